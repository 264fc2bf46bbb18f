/*
 * Keeps one process-wide player through getInstance and drives it with callbacks. startPlay stops
 * any current clip, then prepares the new one asynchronously. onPrepared starts it and begins a
 * progress loop on the main thread. Completion, error and stopPlay each end in release, which
 * clears the player, listener and uri together. Every callback first checks that its player is
 * still the current one, so callbacks from a replaced player change nothing.
 */
package com.valbevio.bjss.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip at a time with MediaPlayer. Starting a clip stops the one playing; the
 * listener hears start, progress (every 200 ms), completion, stop and errors.
 */
public class AudioPlayManager {

    /**
     * Milliseconds between progress reports while a clip plays.
     */
    private static final long PROGRESS_INTERVAL = 200;

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static AudioPlayManager instance;

    /**
     * Bound to the main looper, so progress reports run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private IAudioPlayListener listener;
    private Uri playingUri;

    /**
     * Keeps reposting itself while a player and listener exist. It reports only while playing, and
     * stops when release nulls the player or the player throws IllegalStateException.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && listener != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                } catch (IllegalStateException e) {
                    return;
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private AudioPlayManager() {
    }

    /**
     * Checked again inside the lock, so two threads racing here still create only one instance.
     */
    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener playListener) {
        // Stopping first means the previous clip's listener receives onStop before the new
        // listener replaces it.
        stopPlay();
        listener = playListener;
        playingUri = uri;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores preparation of a player that is no longer the current one.
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (listener != null) {
                    listener.onStart(playingUri);
                }
                handler.post(progressRunnable);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                // Listener and uri are copied first because release nulls both fields.
                IAudioPlayListener l = listener;
                Uri u = playingUri;
                release();
                if (l != null) {
                    l.onComplete(u);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }
                IAudioPlayListener l = listener;
                release();
                if (l != null) {
                    l.onError(mp, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (Exception e) {
            // An unreadable source (for example an empty uri) is reported as an IO error.
            IAudioPlayListener l = listener;
            release();
            if (l != null) {
                l.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Stops the clip that is playing, if any, and tells its listener.
     */
    public void stopPlay() {
        // Idle: nothing to stop and no onStop callback.
        if (mediaPlayer == null) {
            return;
        }
        IAudioPlayListener l = listener;
        Uri u = playingUri;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        release();
        if (l != null) {
            l.onStop(u);
        }
    }

    /**
     * The shared cleanup for stop, completion and error. Removing the callbacks first ends the
     * progress loop before the player goes away.
     */
    private void release() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
        playingUri = null;
    }
}
