package com.valbevio.bjss.voiceroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valbevio.bjss.base.BaseActivity;

//房间
public class ActivityRoom extends BaseActivity{


    /**
     * Opens a room with roomId only. The isClose extra is left absent, so reading it falls back to
     * its default.
     */
    public static void show(Context act,String roomId) {
        Intent intent = new Intent(act, ActivityRoom.class);
        intent.putExtra("roomId", roomId);
        act.startActivity(intent);
    }

    /**
     * isClose comes from ActivityMyRoom and is true when the room's flag is "2".
     */
    public static void show(Context act,String roomId,boolean isClose) {
        Intent intent = new Intent(act, ActivityRoom.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isClose",isClose);
        act.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
