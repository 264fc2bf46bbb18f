package com.valbevio.bjss.voiceroom.manager;

import android.content.Context;

/**
 * Singleton wrapper for the RTC engine. Only the application context is kept, so the caller's
 * Activity is not held.
 */
public final class RtcManager {
    private final String TAG = RtcManager.class.getSimpleName();

    private static RtcManager instance;
    private int mUserId;
    private RtcEventListener mListener;
    private Context mContext;


    private RtcManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static RtcManager instance(Context context) {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Holds a single listener, and ChatRoomManager installs itself in its constructor. Replacing
     * it cuts ChatRoomManager off from RTC events.
     */
    public void setListener(RtcEventListener listener) {
        this.mListener = listener;
    }

    public void init() {
    }

    void joinChannel(String channelId, String token, String username) {
    }

    void leaveChannel() {
    }

    void muteLocalAudioStream(boolean state) {
    }

    public void muteAllRemoteAudioStreams(boolean state) {
    }

    public void setVoiceChanger(int type) {
    }

    public void setReverbPreset(int type) {
    }

    public void setClientRole(int role) {
    }

    public void startAudioMixing(String path) {
    }

    /**
     * User ids are ints here. ChatRoomManager turns them into Strings for its own listener.
     */
    public interface RtcEventListener {
        void onJoinChannelSuccess(String channel);

        void onUserOnlineStateChanged(int uid, boolean online);

        void onUserMuteAudio(int uid, boolean muted);

        void onAudioMixingStateChanged(boolean state);

        void onAudioVolumeIndication(int userId, int volume);

        void onDissolved(int reason);

        void onBrokenNetwork(int uid);

        void onRtcNewToken();
    }
}
