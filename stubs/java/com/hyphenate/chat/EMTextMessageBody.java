// Stand-in for the Hyphenate (Easemob) IM SDK's EMTextMessageBody (io.hyphenate:hyphenate-chat, not on the class path):
// the body of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessageBody copy() {
        return new EMTextMessageBody(message);
    }
}
