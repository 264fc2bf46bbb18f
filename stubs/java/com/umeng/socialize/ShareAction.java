// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: one share of an image
// to one platform. No platform client (WeChat, Weibo, QQ) is reachable here, so share() answers the listener
// with onStart and then onError, on the main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class ShareAction {
    private final Activity activity;
    private File image;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(File image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        final Throwable error = (image == null || !image.exists())
                ? new Throwable("分享的文件不存在")
                : new Throwable("未安装" + media.getName() + "客户端，无法分享");
        UMShareAPI.get(activity).answer(activity, new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onError(media, error);
            }
        });
    }
}
