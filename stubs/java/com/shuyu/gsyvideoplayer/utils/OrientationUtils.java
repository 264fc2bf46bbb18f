// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils (not served by any registry):
// turns the activity with the device while enabled (landscape when the phone lies on its side, portrait when
// upright), turns it to landscape when its player goes full screen and back to portrait with backToProtVideo().
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private OrientationEventListener mOrientationEventListener;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        if (videoPlayer != null) {
            videoPlayer.setOrientationUtils(this);
        }
        if (activity == null) {
            return;
        }
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation >= 330 || rotation <= 30) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 230 && rotation <= 310) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 50 && rotation <= 130) {
                    setScreenType(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setScreenType(int screenType) {
        if (mScreenType == screenType || mActivity == null) {
            return;
        }
        mScreenType = screenType;
        mActivity.setRequestedOrientation(screenType);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (mOrientationEventListener == null) {
            return;
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** Turns the activity to landscape (used when the player goes full screen). */
    public void resolveToLandscape() {
        setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Back to portrait when the activity was turned. */
    public void backToProtVideo() {
        setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    public int getScreenType() {
        return mScreenType;
    }
}
