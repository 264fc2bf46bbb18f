/*
 * Routes results that come back to the release screen (ActivityReleaseLunTi) to one handler per
 * request code, and applies each result to that screen. Image and video picks are uploaded through
 * Upload and added to the screen's media views. Topic and ShuYing picks arrive as a JSON string in
 * the "data" extra and are passed to the screen's HandlerLunti. A settings result copies its
 * extras into the screen's fields. The class keeps only the screen reference and holds no state of
 * its own.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti.handler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.VideoUtil;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.zhihu.matisse.Matisse;

import java.util.List;
import java.util.Map;

public class HandlerActivityResult {

    private ActivityReleaseLunTi activityReleaseLunTi;

    public HandlerActivityResult(ActivityReleaseLunTi activityReleaseLunTi) {
        this.activityReleaseLunTi = activityReleaseLunTi;
    }

    /**
     * Each request code selects one handler. A result that is not RESULT_OK, or whose code matches
     * none of the six branches, is dropped without effect; code 6620 only disables the screen's
     * xunsi view and ignores the returned intent.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            uploadImgs(requestCode, resultCode, data);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            uploadVideo(requestCode, resultCode, data);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            setTopic(requestCode, resultCode, data);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            setShuYing(requestCode, resultCode, data);
        } else if (requestCode == 6620 && resultCode == Activity.RESULT_OK) {
            disableXunsi(requestCode, resultCode, data);
        } else if (requestCode == 280 && resultCode == Activity.RESULT_OK) {
            setting(requestCode, resultCode, data);
        }
    }

    /**
     * Upload.uploadImgs receives the raw intent. On success each returned map is tagged with type
     * "type_img" before the whole list is appended to the mc list, the adapter is refreshed and
     * HandlerLunti recomputes the media area's visibility.
     */
    private void uploadImgs(int requestCode, int resultCode, Intent data) {
        Upload.uploadImgs(activityReleaseLunTi, data, true, new Upload.OnResult() {
            @Override public void onSuccess(List list) {
                for (int i = 0; i < list.size(); i++) {
                    Map map = (Map) list.get(i);
                    map.put("type", "type_img");
                }
                activityReleaseLunTi.getActivity_release_lunti_mc().addAll(list);
                activityReleaseLunTi.getActivity_release_lunti_mc().getAdapterImgVideo().notifyDataSetChanged();
                activityReleaseLunTi.getHandlerLunti().setMCVisibility();
            }

            @Override public void onFail(Object msg) {
                ToastUtil.showToast("图片上传失败");
            }
        });
    }

    /**
     * Shows and plays the picked video locally before its upload finishes. The player is sized
     * from the file's own dimensions to the screen width, and a first frame extracted into the
     * app's "firstImgOfVideo" external-files folder becomes its cover image.
     */
    private void uploadVideo(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        List<String> paths = Matisse.obtainPathResult(data);
        // Exactly one path is required; an empty result or a multi-selection returns before any
        // view changes.
        if (paths.size() != 1) return;
        activityReleaseLunTi.getActivity_release_video_fl().setVisibility(View.VISIBLE);

        String videoUrl = paths.get(0);

        VideoUtil.VideoInfo videoInfo = VideoUtil.getVideoInfo(paths.get(0));
        VideoUtil.setPlayViewSize(videoInfo, activityReleaseLunTi.getActivity_release_playerView(), ScreenUtil.getScreenWidth(activityReleaseLunTi));
        activityReleaseLunTi.getVideoConfig().setPlayerStyleNotitleNoback();

        ImageView imageView = new ImageView(activityReleaseLunTi);
        String firstImgPath = activityReleaseLunTi.getExternalFilesDir("firstImgOfVideo").getPath();
        String firstBmpPath = VideoUtil.getFirstImgFromVideo(paths.get(0), firstImgPath);
        GlideUtil.setNormalBmp_fitCenter(activityReleaseLunTi, firstBmpPath, imageView, true);

        activityReleaseLunTi.initPlayer(activityReleaseLunTi.getActivity_release_playerView(), activityReleaseLunTi.getVideoConfig().getVideoOptionsInPage(videoUrl, imageView, ""));
        activityReleaseLunTi.getVideoConfig().setPlayerStyleNotitleNoback();

        // On success only a one-element result is stored as the screen's video map. On failure
        // HandlerLunti.delVideo is called and a toast is shown.
        Upload.uploadVideo(activityReleaseLunTi, paths.get(0), new Upload.OnResult() {
            @Override
            public void onSuccess(List list) {
                if (list.size() == 1) activityReleaseLunTi.setVideoMap((Map) list.get(0));
                activityReleaseLunTi.getActivity_release_video_fl().setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Object msg) {
                activityReleaseLunTi.getHandlerLunti().delVideo();
                ToastUtil.showToast("视频上传失败");
            }
        }, true);
    }

    private void setTopic(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        // Prefixing "" turns a missing extra into the string "null" before it is parsed. A null
        // map from jsonToMap leaves the topic unchanged.
        Map map = JsonHelper.getInstance().jsonToMap("" + data.getStringExtra("data"));
        if (map == null) return;
        activityReleaseLunTi.getHandlerLunti().setTopicData(map);
    }

    private void setShuYing(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        Map map = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data"));
        if (map == null) return;
        activityReleaseLunTi.getHandlerLunti().setShuYingData(map);
    }

    private void disableXunsi(int requestCode, int resultCode, Intent data) {
        activityReleaseLunTi.disabled(activityReleaseLunTi.getActivity_release_lunti_xunsi());
    }

    /**
     * Every extra is prefixed with "" so a missing one is stored as the text "null" rather than
     * null. Nothing here checks or converts the values, so the screen receives them all as
     * strings.
     */
    private void setting(int requestCode, int resultCode, Intent data) {
        //这里就接收了value
        String isMatch = "" + data.getStringExtra("isMatch");
        String isvoice = "" + data.getStringExtra("isVoice");
        String voiceStartTime = "" + data.getStringExtra("startTime");
        String voicePwd = "" + data.getStringExtra("pwd");
        String isVoiceZhuChi = "" + data.getStringExtra("isZhuChi");
        String groupId = "" + data.getStringExtra("groupId");
        String groudName = "" + data.getStringExtra("groupName");
        String isanon = "" + data.getStringExtra("isAnon");
        String accessId = "" + data.getStringExtra("accessId");

        activityReleaseLunTi.setIsMatch(isMatch);
        activityReleaseLunTi.setIsVoice(isvoice);
        activityReleaseLunTi.setVoiceStartTime(voiceStartTime);
        activityReleaseLunTi.setVoicePwd(voicePwd);
        activityReleaseLunTi.setIsVoiceZhuChi(isVoiceZhuChi);
        activityReleaseLunTi.setGroupId(groupId);
        activityReleaseLunTi.setGroupName(groudName);
        activityReleaseLunTi.setIsAnon(isanon);
        activityReleaseLunTi.setAccessId(accessId);
    }
}
