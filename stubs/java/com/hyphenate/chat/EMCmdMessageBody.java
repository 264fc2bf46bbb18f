// Stand-in for the Hyphenate (Easemob) IM SDK's EMCmdMessageBody (io.hyphenate:hyphenate-chat, not on the class path):
// the body of a command message (e.g. the other side's typing notice), which is delivered but never stored.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    EMMessageBody copy() {
        return new EMCmdMessageBody(action);
    }
}
