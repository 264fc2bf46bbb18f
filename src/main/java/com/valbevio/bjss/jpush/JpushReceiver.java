package com.valbevio.bjss.jpush;

public class JpushReceiver {

    public  interface OnPushReceivedListener {

    }

    private static OnPushReceivedListener listener;

    /**
     * One static listener for all callers; a later call replaces the earlier one.
     */
    public static void setOnPushReceivedListener(OnPushReceivedListener listener) {
        JpushReceiver.listener = listener;
    }

    /**
     * 取消注册
     */
    public static void unRegisterListener() {
        listener = null;
    }
}
