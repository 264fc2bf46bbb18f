package com.valbevio.bjss.im.fragment;

import android.content.Context;

import com.valbevio.bjss.im.adapter.EaseChatRowCustom;

/**
 * 名片消息 row: drawn as the custom card row (EaseChatRowCustom).
 */
public class chatRowUserCard extends EaseChatRowCustom {
    public chatRowUserCard(Context context, boolean isSender) {
        super(context, isSender);
    }
}
