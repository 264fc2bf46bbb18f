// Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageBody (io.hyphenate:hyphenate-chat, not on the class path):
// the content part of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** a copy for the receiver's side of a message */
    abstract EMMessageBody copy();
}
