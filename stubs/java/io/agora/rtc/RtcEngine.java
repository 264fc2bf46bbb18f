// Stand-in for the voice engine SDK (RtcEngine), which can't be had. No audio is captured or
// played: the engine keeps, in this process, who is in which channel with which role and mute
// state, and reports joining, leaving, role changes and muting to the handlers of the engines in
// the same channel the way the real engine reports them over the network (audience members are
// not announced; broadcasters are). Callbacks arrive later on the main thread, never inside the
// call. A user account is mapped to an int uid: a numeric account is its own uid, any other gets
// the next free number.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Map<String, Integer> ACCOUNTS = new HashMap<>();
    private static int nextUid = 100000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new RtcEngine(handler);
    }

    private static synchronized int uidOf(String account) {
        Integer known = ACCOUNTS.get(account);
        if (known != null) {
            return known;
        }
        int value;
        try {
            value = Integer.parseInt(account);
        } catch (NumberFormatException e) {
            value = nextUid++;
        }
        ACCOUNTS.put(account, value);
        return value;
    }

    private void post(Runnable event) {
        mainHandler.post(event);
    }

    private List<RtcEngine> others() {
        List<RtcEngine> list = new ArrayList<>();
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine engine : members) {
                    if (engine != this) {
                        list.add(engine);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Joins as audience. Joining again first leaves the current channel.
     */
    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(userAccount)) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            leaveChannel();
        }
        channel = channelName;
        uid = uidOf(userAccount);
        role = Constants.CLIENT_ROLE_AUDIENCE;
        localMuted = false;
        final List<RtcEngine> present = others();
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            members.add(this);
        }
        final String joined = channelName;
        final int myUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(joined, myUid, 0);
                for (RtcEngine engine : present) {
                    if (engine.role == Constants.CLIENT_ROLE_BROADCASTER) {
                        handler.onUserJoined(engine.uid, 0);
                        if (engine.localMuted) {
                            handler.onUserMuteAudio(engine.uid, true);
                        }
                    }
                }
            }
        });
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (channel == null) {
            return Constants.ERR_OK;
        }
        final List<RtcEngine> present = others();
        final boolean wasBroadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        final int myUid = uid;
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
        }
        channel = null;
        role = Constants.CLIENT_ROLE_AUDIENCE;
        post(new Runnable() {
            @Override
            public void run() {
                if (wasBroadcaster) {
                    for (RtcEngine engine : present) {
                        engine.handler.onUserOffline(myUid, Constants.USER_OFFLINE_QUIT);
                    }
                }
            }
        });
        return Constants.ERR_OK;
    }

    /**
     * Outside a channel only the role is kept. In a channel the change is reported to this engine
     * and announced to the others: a new broadcaster joins their view, a new audience member
     * leaves it.
     */
    public int setClientRole(final int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return Constants.ERR_INVALID_ARGUMENT;
        }
        final int oldRole = role;
        role = newRole;
        if (channel == null || oldRole == newRole) {
            return Constants.ERR_OK;
        }
        final List<RtcEngine> present = others();
        final int myUid = uid;
        final boolean muted = localMuted;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onClientRoleChanged(oldRole, newRole);
                for (RtcEngine engine : present) {
                    if (newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                        engine.handler.onUserJoined(myUid, 0);
                        if (muted) {
                            engine.handler.onUserMuteAudio(myUid, true);
                        }
                    } else {
                        engine.handler.onUserOffline(myUid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
                    }
                }
            }
        });
        return Constants.ERR_OK;
    }

    /**
     * Stops (or resumes) sending this user's voice; broadcasters in the channel hear of it.
     */
    public int muteLocalAudioStream(final boolean muted) {
        if (localMuted == muted) {
            return Constants.ERR_OK;
        }
        localMuted = muted;
        if (channel != null && role == Constants.CLIENT_ROLE_BROADCASTER) {
            final List<RtcEngine> present = others();
            final int myUid = uid;
            post(new Runnable() {
                @Override
                public void run() {
                    for (RtcEngine engine : present) {
                        engine.handler.onUserMuteAudio(myUid, muted);
                    }
                }
            });
        }
        return Constants.ERR_OK;
    }

    /** Stops (or resumes) receiving the others' voices; no voice is played here, and nothing is announced. */
    public int muteAllRemoteAudioStreams(boolean muted) {
        return Constants.ERR_OK;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return voiceChanger < 0 ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    public int setLocalVoiceReverbPreset(int preset) {
        return preset < 0 ? Constants.ERR_INVALID_ARGUMENT : Constants.ERR_OK;
    }

    /**
     * Reports PLAYING for a readable file and FAILED otherwise; with no audio device nothing is
     * heard. Needs to be in a channel.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (channel == null) {
            return Constants.ERR_NOT_READY;
        }
        final boolean readable = filePath != null && new File(filePath).canRead();
        post(new Runnable() {
            @Override
            public void run() {
                handler.onAudioMixingStateChanged(readable ? Constants.AUDIO_MIXING_STATE_PLAYING
                        : Constants.AUDIO_MIXING_STATE_FAILED, 0);
            }
        });
        return Constants.ERR_OK;
    }
}
