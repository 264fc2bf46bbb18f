// Stand-in for the voice engine SDK's event handler, which no registry serves. The engine
// (RtcEngine in this folder) calls these on the main thread; every method does nothing unless
// overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    /** A broadcaster of the channel is there (joined before us, or became a broadcaster). */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A broadcaster left the channel (reason USER_OFFLINE_QUIT) or became audience. */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }
}
