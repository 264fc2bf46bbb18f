/*
 * Callbacks through which room events reach the UI. User ids arrive as strings, and in
 * onUserStatusChanged a null muted value means the user went offline or lost the network, as
 * ChatRoomManager sends it.
 */
package com.valbevio.bjss.voiceroom.manager;

import com.valbevio.bjss.voiceroom.model.Message;

public interface ChatRoomEventListener {
    void onMessageAdded(int index);

    void onUserStatusChanged(String uid, Boolean muted);

    void onSeatUpdated(int index);

    void onAudioMixingStateChanged(boolean state);

    void onAudioVolumeIndication(String id, int volume);

    void onCloseRoom();//房间关闭

    void onOpenRoom();//房间开启

    void onUserGivingGift(String userId, String toReportUserId, String giftid);//礼物

    void onDimsRoom();

    void onRefToken(int type);

    void onKickedRoom();//踢出房间

    void onRoomError(int type);

    void onAgreeApply(String msg);

    void onApply(Message apply);//申请

    void onCloseMic(Message msg);

    void onMemberListUpdated(String msg);//房间成员更新
}
