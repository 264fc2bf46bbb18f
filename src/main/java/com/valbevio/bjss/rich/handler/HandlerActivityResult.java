/*
 * Routes activity results back into the rich editor, sending each accepted request code to a
 * handler that reads the returned Intent. Picked images, and a single picked video, are uploaded
 * first. Each upload result is wrapped in a typed map and given to HandlerRich for insertion at
 * the cursor. For request codes 503, 9 and 10, the JSON in the "data" extra is parsed to a map and
 * passed to HandlerRich. The settings result copies five string extras into RichInfoView.
 */
package com.valbevio.bjss.rich.handler;

import android.app.Activity;
import android.content.Intent;

import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.rich.RichInfoView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandlerActivityResult {
    /**
     * Map keys and type tags used to build the items given to HandlerRich.addItemInCursor.
     */
    private final String TYPE = "type";
    private final String TYPE_IMG = "type_img";
    private final String IMG_INFO = "img_info";
    private final String TYPE_VIDEO = "type_video";
    private final String VIDEO_INFO = "video_info";

    private Activity activity;
    private RichInfoView richInfoView;
    private HandlerRich handlerRich;

    public HandlerActivityResult(Activity activity, RichInfoView richInfoView, HandlerRich handlerRich) {
        this.activity = activity;
        this.richInfoView = richInfoView;
        this.handlerRich = handlerRich;
    }

    /**
     * Only RESULT_OK results with one of these six request codes are handled, and everything else
     * has no effect.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            imgs(requestCode, resultCode, data);
        } else if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
            video(requestCode, resultCode, data);
        } else if (requestCode == 503 && resultCode == Activity.RESULT_OK) {
            topic(requestCode, resultCode, data);
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            shuying(requestCode, resultCode, data);
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            czj(requestCode, resultCode, data);
        } else if (requestCode == 280 && resultCode == Activity.RESULT_OK) {
            setting(requestCode, resultCode, data);
        }
    }

    /**
     * The picked paths are used only to count the images, since the upload itself receives the
     * whole Intent.
     */
    private void imgs(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        List<String> imgPath = Matisse.obtainPathResult(data);
        List<Map<String, Object>> imgs = new ArrayList<>();
        // Adds one placeholder per picked image, shaped {type: type_img, img_info: {type:
        // type_img}}, to be filled later with its upload result.
        for (int i = 0; i < imgPath.size(); i++) {
            Map<String, Object> img_info = new HashMap<>();
            img_info.put(TYPE, TYPE_IMG);
            Map<String, Object> imgItem = new HashMap<>();
            imgItem.put(TYPE, TYPE_IMG);
            imgItem.put(IMG_INFO, img_info);
            imgs.add(imgItem);
        }
        Upload.uploadImgs((BaseActivity) activity, data, false, new Upload.OnResult() {
            @Override
            public void onSuccess(List list) {
                // Results are paired with placeholders by position, and only when the counts
                // match. For example, three picks and three results add three items in order,
                // while a count mismatch adds nothing.
                if (imgs.size() == list.size()) {
                    for (int i = 0; i < imgs.size(); i++) {
                        Map<String, Object> data = (Map<String, Object>) list.get(i);
                        Map<String, Object> img = imgs.get(i);
                        ((Map<String, Object>) img.get(IMG_INFO)).putAll(data);
                        handlerRich.addItemInCursor(img);
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                // Shows a toast with the failure object appended to the prefix.
                ToastUtil.showToast("上传失败:" + o);
            }
        });
    }

    private void video(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        List<String> videoPath = Matisse.obtainPathResult(data);
        // Only a single selection is uploaded, and zero or several paths do nothing.
        if (videoPath.size() == 1) {
            String video = videoPath.get(0);
            Upload.uploadVideo((BaseActivity) activity, video, new Upload.OnResult() {
                @Override
                public void onSuccess(List list) {
                    // The first upload result becomes the video_info entry of a type_video item.
                    Map<String, Object> data = (Map<String, Object>) list.get(0);
                    Map<String, Object> video = new HashMap<>();
                    video.put(TYPE, TYPE_VIDEO);
                    video.put(VIDEO_INFO, data);
                    handlerRich.addItemInCursor(video);
                }

                @Override
                public void onFail(Object o) {
                    ToastUtil.showToast("上传失败:" + o);
                }
            }, true);
        }
    }

    private void topic(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        // Appending "" turns a missing extra into the string "null" before parsing, and a null map
        // ends the handler.
        Map<String, String> topicData = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data") + "");
        if (topicData == null) return;
        handlerRich.addTopicData(topicData);
    }

    private void shuying(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        // The map parsed from the "data" extra is passed on only when it is not null.
        Map<String, String> shuyingData = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data"));
        if (shuyingData == null) return;
        handlerRich.addShuYingData(shuyingData);
    }

    private void czj(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        Map<String, String> czjData = JsonHelper.getInstance().jsonToMap(data.getStringExtra("data"));
        if (czjData == null) return;
        handlerRich.addCzjData(czjData);
    }

    private void setting(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        // Each extra has "" appended, so a missing one reaches RichInfoView as the string "null".
        String groupId = data.getStringExtra("groupId") + "";
        String groupName = data.getStringExtra("groupName") + "";

        String pushTime = data.getStringExtra("pushTime") + "";

        String isAnon = data.getStringExtra("isAnon") + "";
        String accessId = data.getStringExtra("accessId") + "";

        richInfoView.setGroupId(groupId);
        richInfoView.setGroupName(groupName);
        richInfoView.setPushTime(pushTime);
        richInfoView.setIsAnon(isAnon);
        richInfoView.setAccessId(accessId);

    }


}
