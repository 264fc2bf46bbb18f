/*
 * Wraps a single Agora RtcEngine. init creates it once from the application context, and the join,
 * leave, mute, voice effect, role and mixing calls then pass straight through to it. Engine
 * callbacks arrive in mEventHandler, which reduces them to simpler RtcEventListener calls: remote
 * joins and leaves and local role changes all become online-state changes, and the mixing state
 * becomes a playing flag. The uid from a successful join is remembered so local role and mute
 * changes can be reported under it.
 */
package com.valbevio.bjss.voiceroom.manager;

import android.content.Context;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public final class RtcManager {
    private final String TAG = RtcManager.class.getSimpleName();

    private static RtcManager instance;
    /**
     * Set from onJoinChannelSuccess and 0 until the first join; used to report the local user's
     * own role and mute changes.
     */
    private int mUserId;
    private RtcEventListener mListener;
    private Context mContext;
    private RtcEngine mRtcEngine;


    private RtcManager(Context context) {
        // Only the application context is kept, so the singleton outlives no single screen.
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

    public void setListener(RtcEventListener listener) {
        this.mListener = listener;
    }

    public void init() {
        // Every other engine call assumes this has run, since mRtcEngine is null until then.
        // Repeated calls keep the first engine.
        if (mRtcEngine == null) mRtcEngine = RtcEngine.create(mContext, "YOUR_VOICE_APP_ID", mEventHandler);
    }

    void joinChannel(String channelId, String token, String username) {
        // The engine assigns the numeric uid, which comes back later through onJoinChannelSuccess.
        mRtcEngine.joinChannelWithUserAccount(token, channelId, username);
    }

    void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    void muteLocalAudioStream(boolean state) {
        mRtcEngine.muteLocalAudioStream(state);
        // The local mute is echoed to the listener under mUserId, so it travels the same path as
        // remote users' mute events.
        if (mListener != null) mListener.onUserMuteAudio(mUserId, state);
    }

    public void muteAllRemoteAudioStreams(boolean state) {
        mRtcEngine.muteAllRemoteAudioStreams(state);
    }

    public void setVoiceChanger(int type) {
        mRtcEngine.setLocalVoiceChanger(type);
    }

    public void setReverbPreset(int type) {
        mRtcEngine.setLocalVoiceReverbPreset(type);
    }

    public void setClientRole(int role) {
        mRtcEngine.setClientRole(role);
    }

    public void startAudioMixing(String path) {
        // Agora's arguments here are loopback false, replace false and cycle 1: the file plays
        // once, is mixed with the microphone and is sent to remote users.
        mRtcEngine.startAudioMixing(path, false, false, 1);
    }

    /**
     * The local user counts as online while a broadcaster (on a mic); remote users are announced
     * by the engine only as broadcasters.
     */
    private final IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mUserId = uid;
            if (mListener != null) mListener.onJoinChannelSuccess(channel);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            // The local user counts as online only when the new role is broadcaster; switching to
            // audience reports offline.
            if (mListener != null) mListener.onUserOnlineStateChanged(mUserId, newRole == Constants.CLIENT_ROLE_BROADCASTER);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (mListener != null) mListener.onUserOnlineStateChanged(uid, true);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if (mListener != null) mListener.onUserOnlineStateChanged(uid, false);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if (mListener != null) mListener.onUserMuteAudio(uid, muted);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            // Only the playing state maps to true; paused, stopped or failed states all map to
            // false.
            if (mListener != null) mListener.onAudioMixingStateChanged(state == Constants.AUDIO_MIXING_STATE_PLAYING);
        }
    };

    /**
     * Events use int uids; ChatRoomManager registers the implementation that converts them for the
     * UI.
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
