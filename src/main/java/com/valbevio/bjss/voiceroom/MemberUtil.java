/*
 * Saves the current user's id under "room_userId" in an SPUtil, which init must supply before
 * setMyInfo is called.
 */
package com.valbevio.bjss.voiceroom;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;

public class MemberUtil {
    private SPUtil sp = null;


    public void setMyInfo(String myuserid) {
        sp.setValue("room_userId", myuserid);
        L.i("声网登录===setMyInfo=" + myuserid);
    }

    public void init(SPUtil sp) {
        this.sp = sp;
    }
}
