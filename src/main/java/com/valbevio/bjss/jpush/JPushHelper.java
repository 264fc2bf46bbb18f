package com.valbevio.bjss.jpush;

import android.content.Context;

public class JPushHelper {
    private Context context;

    /**
     * The context is stored as passed, with no null check.
     */
    public JPushHelper(Context context) {
        this.context = context;
    }

    public void setAlias(int sequence, String alias) {
    }

    public void delAlias(int sequence) {
    }
}
