package com.valbevio.bjss.jpush;

import android.content.Context;
import android.util.SparseArray;

import com.valbevio.bjss.base.BaseActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public class JPushHelper {
    /** The pages whose logout waits for the push service to drop the alias, by sequence. */
    private static final SparseArray<Context> deleting = new SparseArray<>();
    private Context context;

    /**
     * The context is stored as passed, with no null check.
     */
    public JPushHelper(Context context) {
        this.context = context;
    }

    public void setAlias(int sequence, String alias) {
    }

    /**
     * Drops this install's push alias (退出登录); when the push service answers, the session ends
     * on the page that asked.
     */
    public void delAlias(int sequence) {
        deleting.put(sequence, context);
        JPushInterface.deleteAlias(context, sequence);
    }

    /** The push service's answer to an alias operation, handed over by JpushReceiver. */
    static void onAliasOperatorResult(JPushMessage jPushMessage) {
        Context asked = deleting.get(jPushMessage.getSequence());
        deleting.remove(jPushMessage.getSequence());
        if (asked instanceof BaseActivity) {
            ((BaseActivity) asked).endSession();
        }
    }
}
