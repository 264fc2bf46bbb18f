// Stand-in for the Hyphenate (Easemob) IM SDK's HyphenateException (io.hyphenate:hyphenate-chat, not on the class path):
// the error a synchronous SDK call throws, with its code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
