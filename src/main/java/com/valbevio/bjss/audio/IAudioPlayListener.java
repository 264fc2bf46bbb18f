package com.valbevio.bjss.audio;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Playback events of AudioPlayManager, delivered on the main thread.
 */
public interface IAudioPlayListener {

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);

    void onError(MediaPlayer player, int what, int extra);

    //cur 已播放毫秒数，max 总时长毫秒数
    void onProgress(long cur, long max);
}
