/*
 * Routes activity results back into ActivityReleaseXunSi. A RESULT_OK result is dispatched by
 * request code to one handler, and any other result or code is ignored. Image and video picks are
 * uploaded before the screen's media state changes. Topic, book and czj picks arrive as a JSON
 * string in the "data" extra and go to the handler from getHandlerXunSi. Book and czj picks
 * exclude each other. Code 280 copies four setting strings onto the screen.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi.handler;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.VideoUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.zhihu.matisse.Matisse;

import java.util.List;
import java.util.Map;

public class HandlerActivityResult {

    /**
     * Screen that owns every piece of state this class reads and writes.
     */
    private ActivityReleaseXunSi activityReleaseXunSi;

    public HandlerActivityResult(ActivityReleaseXunSi activityReleaseXunSi) {
        this.activityReleaseXunSi = activityReleaseXunSi;
    }

    /**
     * Codes 1, 2, 3, 5, 6 and 280 each map to one handler. requestCode and resultCode are passed
     * along, but no handler reads them.
     */
    public void handOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            uploadImgs(requestCode, resultCode, data);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            uploadVideo(requestCode, resultCode, data);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            setTopicData(requestCode, resultCode, data);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            setShuYing(requestCode, resultCode, data);
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            setCzj(requestCode, resultCode, data);
        } else if (requestCode == 280 && resultCode == RESULT_OK) {
            setting(requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImgs(int requestCode, int resultCode, Intent data) {
        // Taken before the upload starts, so the callback appends to this same container.
        MediaContainer activity_release_xunsi_mc = activityReleaseXunSi.getActivity_release_xunsi_mc();
        Upload.uploadImgs(activityReleaseXunSi, data, true, new Upload.OnResult() {
            @Override
            public void onSuccess(List imgs) {
                // Tags each returned map with type "type_img" before appending. Every element must
                // be a Map or the cast fails. The adapter is then refreshed and the visibility
                // update runs.
                for (int i = 0; i < imgs.size(); i++) {
                    ((Map) imgs.get(i)).put("type", "type_img");
                }
                activity_release_xunsi_mc.addAll(imgs);
                activity_release_xunsi_mc.getAdapterImgVideo().notifyDataSetChanged();
                activityReleaseXunSi.getHandlerXunSi().setMCVisibility();
            }

            @Override
            public void onFail(Object imgs) {
                ToastUtil.showToast("图片上传失败");
            }
        });
    }

    /**
     * 上传视频
     */
    private void uploadVideo(int requestCode, int resultCode, Intent data) {
        // Only a pick of exactly one path is handled. The preview is built from the local file
        // before the upload, and the uploaded map is stored only when the server returns exactly
        // one entry.
        if (data == null) {
            return;
        }
        List<String> list = Matisse.obtainPathResult(data);
        FrameLayout activity_release_video_fl = activityReleaseXunSi.getActivity_release_video_fl();
        PlayerView activity_release_playerView = activityReleaseXunSi.getActivity_release_playerView();
        VideoConfig videoConfig = activityReleaseXunSi.getVideoConfig();

        if (list.size() == 1) {
            String videoPath = list.get(0);
            // Sizes the player from the video's own info and the screen width.
            VideoUtil.setPlayViewSize(VideoUtil.getVideoInfo(videoPath), activity_release_playerView, activityReleaseXunSi.mScreenWidth);
            videoConfig.setPlayerStyleNotitleNoback();
            //本地添加视频
            ImageView imageView = new ImageView(activityReleaseXunSi);
            //获取第一帧图像的文件路径,并显示
            String firstFramePath = VideoUtil.getFirstImgFromVideo(videoPath, activityReleaseXunSi.getExternalFilesDir(
                    "firstImgOfVideo").getPath());
            GlideUtil.setNormalBmp_fitCenter(activityReleaseXunSi, firstFramePath, imageView, true);
            activityReleaseXunSi.initPlayer(activity_release_playerView,
                    videoConfig.getVideoOptionsInPage(videoPath, imageView, ""));
            videoConfig.setPlayerStyleNotitleNoback();
            //上传视频
            Upload.uploadVideo(activityReleaseXunSi, videoPath, new Upload.OnResult() {
                @Override
                public void onSuccess(List mapList) {
                    if (mapList.size() == 1) {
                        activityReleaseXunSi.setVideoMap((Map) mapList.get(0));
                    }
                    // The video frame becomes visible after any successful upload, even when the
                    // result list does not have exactly one entry.
                    activity_release_video_fl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(Object failMsg) {
                    // A failed upload removes the local video through delVideo, then shows the
                    // toast.
                    activityReleaseXunSi.getHandlerXunSi().delVideo();
                    ToastUtil.showToast("视频上传失败");
                }
            }, false);
        }

    }

    private void setTopicData(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // The "" prefix turns a missing extra into the text "null" before parsing. A null parse
        // result ends the method.
        Map map = JsonHelper.getInstance().jsonToMap("" + data.getStringExtra("data"));
        if (map == null) {
            return;
        }
        activityReleaseXunSi.getHandlerXunSi().setTopicData(map);
    }

    private void setShuYing(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        Map map = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data"));
        if (map == null) {
            return;
        }
        // A book pick is refused with a toast while a czj map is set, and setCzj refuses a czj
        // pick while a book map is set.
        if (activityReleaseXunSi.getCzjMap() != null) {
            ToastUtil.showToast("原创和书影只能添加一种哦");
            return;
        }

        activityReleaseXunSi.getHandlerXunSi().setShuYingData(map);
    }

    private void setCzj(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        Map map = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data"));
        if (map == null) {
            return;
        }
        if (activityReleaseXunSi.getShuYingMap() != null) {
            ToastUtil.showToast("原创和书影只能添加一种哦");
            return;
        }
        activityReleaseXunSi.getHandlerXunSi().setCzjData(map);
    }

    private void setting(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // The "" prefix turns missing extras into the text "null", so the screen always receives
        // non-null strings.
        String groupId = "" + data.getStringExtra("groupId");
        String groupName = "" + data.getStringExtra("groupName");
        String isAnon = "" + data.getStringExtra("isAnon");
        String accessId = "" + data.getStringExtra("accessId");
        activityReleaseXunSi.setGroupId(groupId);
        activityReleaseXunSi.setGroupName(groupName);
        activityReleaseXunSi.setIsAnon(isAnon);
        activityReleaseXunSi.setAccessId(accessId);
    }

}
