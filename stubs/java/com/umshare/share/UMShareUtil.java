// Stand-in for the app's own share module com.umshare.share (a local Gradle module over the Umeng U-Share SDK,
// never published). Share and third-party sign-in go through the U-Share stand-in, which reaches no platform
// app: a share answers onError, a sign-in answers onError, and removing a sign-in completes because none is
// kept here.
package com.umshare.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;

public class UMShareUtil {
    /** Action codes passed to UMAuthListener. */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    /** Sets up the share service for the application; no platform keys are needed by the stand-in. */
    public static void setPlatformConfig(Context context) {
        UMShareAPI.get(context);
    }

    /** An image share action; the text and the thumbnail resource are not used by the stand-in. */
    public ShareAction getImgShareAction(Activity activity, String text, File file, int thumbRes) {
        return new ShareAction(activity).withMedia(file);
    }

    public void shareNoBoard(ShareAction shareAction, SHARE_MEDIA media, UMShareListener listener) {
        shareAction.setPlatform(media).setCallback(listener).share();
    }

    /** Asks the platform for the user's profile; no platform app can answer here. */
    public void thirdLogin(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        UMShareAPI.get(activity).answer(activity, new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onError(media, ACTION_GET_PROFILE, new Throwable("未安装" + media.getName() + "客户端，无法授权登录"));
            }
        });
    }

    /** Removes the platform's stored authorization; the stand-in keeps none, so it completes. */
    public void delThirdLogin(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        UMShareAPI.get(activity).answer(activity, new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onComplete(media, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void release(Activity activity) {
        UMShareAPI.get(activity).release(activity);
    }
}
