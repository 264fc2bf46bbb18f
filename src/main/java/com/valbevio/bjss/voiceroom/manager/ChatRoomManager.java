/*
 * Sits between the RTC engine wrapper and the room UI. It registers itself as RtcManager's
 * listener, keeps room state in a ChannelData, and relays events to one ChatRoomEventListener
 * after turning int uids into strings. Chat messages enter through addMessage, which appends only
 * the displayable types to ChannelData and reports the new position. Leaving exits the engine and
 * releases ChannelData. This class and RtcManager are both lazily created singletons, so the
 * Context passed on the first call is the one used.
 */
package com.valbevio.bjss.voiceroom.manager;

import android.content.Context;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.voiceroom.model.ChannelData;
import com.valbevio.bjss.voiceroom.model.Message;

public final class ChatRoomManager {
    private final String TAG = ChatRoomManager.class.getSimpleName();

    private static ChatRoomManager instance;

    private RtcManager mRtcManager;
    private ChatRoomEventListener mListener;
    /**
     * Holds the message list and per-user status tables, and is released on every leave.
     */
    private ChannelData mChannelData = new ChannelData();

    /**
     * Field initializers run before this body, so mRtcListener is already set when it is handed to
     * RtcManager, replacing any listener registered there before.
     */
    private ChatRoomManager(Context context) {
        mRtcManager = RtcManager.instance(context);
        mRtcManager.setListener(mRtcListener);
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    public RtcManager getRtcManager() {
        return mRtcManager;
    }

    void onSeatUpdated(int index) {
        if (mListener != null) {
            mListener.onSeatUpdated(index);
        }
    }


    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static ChatRoomManager instance(Context context) {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is kept. A new one replaces the old, and null makes every relay below a
     * no-op.
     */
    public void setListener(ChatRoomEventListener listener) {
        mListener = listener;
    }

    /**
     * Only channelId, token and username reach the engine, which joins by user account.
     * RtcManager.init must have created the engine first.
     */
    public void joinChannel(final String appId, final String channelId, String token, final String username, String nickname, String realname, final String creator) {
        L.i("声网登录===joinChannel=" + channelId);
        mRtcManager.joinChannel(channelId, token, username);
    }

    private void checkAndBeAnchor() {
    }

    /**
     * Exits the engine channel first, then clears the stored room state.
     */
    public void leaveChannel() {
        mRtcManager.leaveChannel();
        mChannelData.release();
    }

    public void leaveChannelTwo() {
        mRtcManager.leaveChannel();
        mChannelData.release();
    }

    public void addMessage(Message msg) {
        // Types 0 and 2 are always listed. Type 3 is filtered by order type below, and every other
        // type is ignored without a callback.
        if (msg.getMessageType() == 0 || msg.getMessageType() == 2) {
            int position = mChannelData.addMessage(msg);
            if (mListener != null) {
                mListener.onMessageAdded(position);
            }
        } else if (msg.getMessageType() == 3) {
            // Order types map to codes 0 to 8, and unknown ones map to -1. For example, "invite"
            // gives 1 and is listed below, while "closeRoom" gives 5 and is dropped without any
            // callback.
            int what;
            switch (msg.getOrderType()) {
                case "toAudience":// 下麦
                    what = 0;
                    break;
                case "invite":// 邀请
                    what = 1;
                    break;
                case "init":// 初始化
                    what = 2;
                    break;
                case "toBroadcaster":// 上麦
                    what = 3;
                    break;
                case "beReferenced":
                    what = 4;
                    break;
                case "closeRoom":// 关房间
                    what = 5;
                    break;
                case "openRoom":// 开房间
                    what = 6;
                    break;
                case "clearRoom":// 清场
                    what = 7;
                    break;
                case "kickOut":// 踢出
                    what = 8;
                    break;
                default:
                    what = -1;
                    break;
            }
            // only these order types are shown in the message list
            if (what == 0 || what == 1 || what == 2 || what == 3 || what == 4) {
                int position = mChannelData.addMessage(msg);
                if (mListener != null)
                    mListener.onMessageAdded(position);
            }
        }
    }

    public void updateUserApply(String uid) {
    }

    public void sendMessage(String message) {
    }

    public void givingGift(String giftId, String uid) {
    }

    /**
     * Translates engine-level events into ChannelData updates and UI callbacks, converting each
     * int uid with String.valueOf.
     */
    private RtcManager.RtcEventListener mRtcListener = new RtcManager.RtcEventListener() {


        @Override
        public void onJoinChannelSuccess(String channel) {

        }

        @Override
        public void onUserOnlineStateChanged(int uid, boolean online) {
            // A user's broken-network mark is cleared on any online change, so a returning user no
            // longer appears as disconnected.
            mChannelData.removeWorkStatus(String.valueOf(uid));
            if (online) {
                mChannelData.addOrUpdateUserStatus(uid, false);
                if (mListener != null) {
                    mListener.onUserStatusChanged(String.valueOf(uid), false);
                }
            } else {
                // An offline user loses their status entry, and null is sent as muted so the UI
                // can tell leaving apart from muting.
                mChannelData.removeUserStatus(uid);
                if (mListener != null) {
                    mListener.onUserStatusChanged(String.valueOf(uid), null);
                }
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // The status is created if missing, so a mute event for an unseen uid also registers
            // that user.
            mChannelData.addOrUpdateUserStatus(uid, muted);
            L.i("uid" + uid + "muted" + muted);
            if (mListener != null) {
                mListener.onUserStatusChanged(String.valueOf(uid), muted);
            }
        }

        @Override
        public void onAudioMixingStateChanged(boolean state) {
            if (mListener != null) {
                mListener.onAudioMixingStateChanged(state);
            }
        }

        @Override
        public void onAudioVolumeIndication(int uid, int volume) {
            if (mListener != null) {
                mListener.onAudioVolumeIndication(String.valueOf(uid), volume);
            }
        }

        @Override
        public void onDissolved(int code) {
            if (mListener != null) {
                mListener.onRoomError(code);
            }
        }

        // Marks the user's network as broken but keeps their status entry, unlike going offline,
        // while the UI gets the same null muted value.
        @Override
        public void onBrokenNetwork(int uid) {
            mChannelData.addOrWorkStatus(uid, true);
            if (mListener != null) {
                mListener.onUserStatusChanged(String.valueOf(uid), null);
            }
        }

        @Override
        public void onRtcNewToken() {
            // Token refresh is reported as type 1.
            if (mListener != null)
                mListener.onRefToken(1);
        }

    };
}
