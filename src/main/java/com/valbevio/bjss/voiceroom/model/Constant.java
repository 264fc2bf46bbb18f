/*
 * Reads the room user id from SPUtil preferences on every call, defaulting to empty, and checks a
 * given uid against it.
 */
package com.valbevio.bjss.voiceroom.model;

import android.text.TextUtils;

import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.SPUtil;

public class Constant {
    public  String getUid() {
        SPUtil spUtil = new SPUtil(App.getInstance());
        return spUtil.getValue("room_userId","");
    }

    public boolean isMyself(String uid) {
        return TextUtils.equals(uid, String.valueOf(getUid()));
    }
}
