/*
 * Receives alias operation results from the JPush service and passes each one to
 * JPushHelper.onAliasOperatorResult, which may end the session on the page that asked for the
 * alias deletion. It also keeps one static listener slot that callers can set and clear.
 */
package com.valbevio.bjss.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JpushReceiver extends JPushMessageReceiver {

    public  interface OnPushReceivedListener {

    }

    private static OnPushReceivedListener listener;

    public static void setOnPushReceivedListener(OnPushReceivedListener listener) {
        JpushReceiver.listener = listener;
    }

    /**
     * 取消注册
     */
    public static void unRegisterListener() {
        listener = null;
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushHelper.onAliasOperatorResult(jPushMessage);
    }
}
