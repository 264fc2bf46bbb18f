/*
 * Callbacks for a host to follow player state, one per state that PlayerViewAudio forwards.
 */
package com.valbevio.bjss.video;

/**
 * 获取播放器的状态
 */
public interface PlayerViewStateListener {

    void onNormal();

    void onPrepareing();

    void onPlaying();

    void onPlaying_Buffering_Start();

    void onPause();

    void onAutoComplete();

    void onError();

}
