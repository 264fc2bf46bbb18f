/*
 * Entry screen that starts audio playback through AudioPlayManager and opens ActivityHome.
 * Playback starts in setView, and the move to ActivityHome happens in initData. Every playback
 * callback is empty, so start, stop, completion, errors and progress have no effect here.
 */
package com.valbevio.bjss;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.valbevio.bjss.audio.AudioPlayManager;
import com.valbevio.bjss.audio.IAudioPlayListener;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.ActivityHome;

public class MainActivity extends BaseActivity {

    private long time;

    @Override
    protected void setView(Bundle savedInstanceState) {
        Uri uri = Uri.parse("");
        // The listener's callbacks do nothing, so playback errors pass silently and never stop the
        // move to ActivityHome.
        AudioPlayManager.getInstance()
                .startPlay(this, uri, new IAudioPlayListener() {
                    @Override
                    public void onStart(Uri uri) {

                    }

                    @Override
                    public void onStop(Uri uri) {

                    }

                    @Override
                    public void onComplete(Uri uri) {

                    }

                    @Override
                    public void onError(MediaPlayer player, int what, int extra) {

                    }

                    @Override
                    public void onProgress(long cur, long max) {

                    }
                });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Calls BaseActivity's startActivity overload, with true as its second argument, to open
        // the home screen.
        startActivity(ActivityHome.class, true);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

}
