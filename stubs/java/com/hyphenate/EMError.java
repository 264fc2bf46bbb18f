// Stand-in for the Hyphenate (Easemob) IM SDK's error codes (io.hyphenate:hyphenate-chat, not on the class path):
// the codes the in-memory chat server of this stand-in answers.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_PARAM = 2;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    /** wrong password or token; the app shows demo_error_user_authentication_failed for it */
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    /** the receiver has put the sender on its blacklist */
    public static final int USER_PERMISSION_DENIED = 210;
    public static final int GROUP_INVALID_ID = 600;
    public static final int CHATROOM_INVALID_ID = 700;
}
