/*
 * Loads an existing post or a saved draft from the server and fills the release screen with it.
 * getEditData picks the endpoint from the activity's from value ("3" sends picId, "4" sends
 * draftId) and posts the user-id map. On an OK status it converts the data with objToMap and
 * passes it to setEditData. setEditData reads each field as map.get(key) + "", so a missing key
 * becomes the string "null". It writes the values into the activity, its widgets and HandlerXunSi,
 * then re-enables the settings panel and starts the draft handler's timeDown.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi.handler;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.VideoUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.home.release_content.util.MarkUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerEdit {
    private ActivityReleaseXunSi activityReleaseXunSi;


    /**
     * Only the activity is kept; widgets, state and the server client are read through it on every
     * call, so this handler holds no state of its own.
     */
    public HandlerEdit(ActivityReleaseXunSi activityReleaseXunSi) {
        this.activityReleaseXunSi = activityReleaseXunSi;
    }


    public void getEditData() {
        AskServer askServer = activityReleaseXunSi.askServer;
        String from = activityReleaseXunSi.getFrom();
        String picId = activityReleaseXunSi.getPicId();
        String draftId = activityReleaseXunSi.getDraftId();
        // The request body starts from the map askServer.getUserId returns, and only the id key
        // that matches from is added to it.
        Map map = askServer.getUserId();
        String api;
        switch (from) {
            case "3":
                api = "/xunsidetail/getXunSiDetailInfo";
                map.put("picId", picId);
                break;
            case "4":
                api = "/mydraftbox/getDraftBoxDataById";
                map.put("draftId", draftId);
                break;
            // For any other from value api stays empty, so the request goes to AskServer.url_pro
            // with no path added.
            default:
                api = "";
        }
        // An OK status goes to setEditData, any other status to apiNotDone, and a transport
        // failure to onFailer; complete does nothing.
        askServer.request_content(activityReleaseXunSi, "POST_CONTENT",
                "api", AskServer.url_pro + api, map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity bean = (ApiResultEntity) o;
                        if (bean.getStatus() == AskServer.OK) {
                            // When objToMap yields null, setEditData returns at once and the
                            // screen is left unchanged.
                            setEditData(activityReleaseXunSi.objToMap(bean.getData()));
                        } else {
                            activityReleaseXunSi.apiNotDone(bean);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        activityReleaseXunSi.onFailer(call, e, response);
                    }
                }, 0);
    }


    @SuppressLint({"SetTextI18n", "WrongViewCast"})
    public void setEditData(Map map) {
        if (map == null) {
            return;
        }
        BaseEditText activity_release_xunsi_title = activityReleaseXunSi.getActivity_release_xunsi_title();
        List<Map> list_mark = activityReleaseXunSi.getList_mark();
        AdapterReleaseMark adapterReleaseMark = activityReleaseXunSi.getAdapterReleaseMark();
        BaseEditText activity_release_xunsi_content = activityReleaseXunSi.getActivity_release_xunsi_content();
        MediaContainer activity_release_xunsi_mc = activityReleaseXunSi.getActivity_release_xunsi_mc();
        FrameLayout activity_release_video_fl = activityReleaseXunSi.getActivity_release_video_fl();
        LinearLayout activity_release_xunsi_oper_setting = activityReleaseXunSi.getActivity_release_xunsi_oper_setting();
        PlayerView activity_release_playerView = activityReleaseXunSi.getActivity_release_playerView();
        VideoConfig videoConfig = activityReleaseXunSi.getVideoConfig();
        HandlerXunSi handlerXunSi = activityReleaseXunSi.getHandlerXunSi();

        /**
         * dataId
         */
        if (!"null".equals(map.get("dataId") + "")) {
            activityReleaseXunSi.setDataId(map.get("dataId") + "");
        }
        // bookTakeType is stored even when missing, as "null"; only "1" shows the title, and
        // release later uses the same value to require 50 characters when from is "2".
        activityReleaseXunSi.setBookTakeType(map.get("bookTakeType") + "");
        if ("1".equals(map.get("bookTakeType") + "")) {
            activityReleaseXunSi.setTitleVisible();
        }
        /**
         * 标题
         */
        String xunsiTitle = map.get("title") + "";
        // The key title is tried first and xunsiTitle is used only when StringUtil.isEmpty reports
        // the first as empty; the result goes through StringUtil.formatNull with an empty default
        // before display.
        if (StringUtil.isEmpty(xunsiTitle)) {
            xunsiTitle = map.get("xunsiTitle") + "";
        }
        activity_release_xunsi_title.setText(StringUtil.formatNull(xunsiTitle, "", true));

        /**
         * 标签
         */
        MarkUtil.setMark(list_mark, adapterReleaseMark, map.get("labelnames") + "");

        /**
         * 话题
         */
        String topicname = map.get("topicname") + "";
        // Topic fields are repacked under the keys setTopicData receives, with topicname renamed
        // to topicName; missing fields arrive as "null".
        String focus = map.get("focus") + "";
        String topicId = map.get("topicId") + "";
        Map mapTopic = new HashMap();
        mapTopic.put("topicName", topicname);
        mapTopic.put("focus", focus);
        mapTopic.put("topicId", topicId);
        handlerXunSi.setTopicData(mapTopic);

        /**
         * 书影
         */
        handlerXunSi.setShuYingData((Map) map.get("bookShadow"));

        /**
         * 创作
         */
        handlerXunSi.setCzjData((Map) map.get("creative"));

        /**
         * 原创
         */
        activityReleaseXunSi.setOriginalStatus(map.get("originalStatus") + "");
        // The status is stored on the activity before setYuanChuangStyle runs.
        handlerXunSi.setYuanChuangStyle();

        /**
         * 部落
         */
        activityReleaseXunSi.setGroupId(map.get("groupId") + "");
        activityReleaseXunSi.setGroupName(map.get("groupName") + "");

        /**
         * 权限
         */
        String quanxian = map.get("pushPermissionType") + "";
        activityReleaseXunSi.setAccessId(quanxian);

        /**
         * 匿名
         */
        String isNiming = map.get("isanon") + "";
        // The lower-case isanon key wins and isAnon is read only when it is missing; when both are
        // missing the activity stores "null".
        if (isNiming.equals("null")) {
            isNiming = map.get("isAnon") + "";
        }
        activityReleaseXunSi.setIsAnon(isNiming);

        /**
         * content
         */
        List<Map> listContent = (List<Map>) map.get("pushContent");
        // A missing pushContent becomes an empty list, so the content helpers below always get a
        // list.
        if (listContent == null) {
            listContent = new ArrayList<>();
        }

        String groupId = "" + map.get("groupId");
        String groupName = "" + map.get("groupName");
        // A present group (neither "" nor "null") is appended to listContent as a type_bu_luo
        // entry and handed to setBuluoData; for example groupId 12 and groupName "A" give {type:
        // type_bu_luo, buluo_id: "12", buluo_name: "A"}.
        if (!groupId.equals("") && !groupId.equals("null")) {
            Map mapBuluo = new HashMap();
            mapBuluo.put("type", "type_bu_luo");
            mapBuluo.put("buluo_id", groupId);
            mapBuluo.put("buluo_name", groupName);
            listContent.add(mapBuluo);
            handlerXunSi.setBuluoData(mapBuluo);
        }
        /**
         * 巡思内容
         */
        String firstTextContent = AppUtil.getFirstTextContent(listContent);
        List<Map> firstTextSpans = AppUtil.getFirstTextSpans(listContent);
        // Only the first text item and its spans are shown, built by AppUtil into styled text for
        // the content box.
        activity_release_xunsi_content.setText(AppUtil.getSpannableStringBySpansTwo(activityReleaseXunSi, firstTextSpans, firstTextContent, activity_release_xunsi_content));

        /**
         * 图片
         */
        activity_release_xunsi_mc.clearData();
        // The container was cleared before this, so calling setEditData again replaces the images
        // instead of stacking them; the adapter is then refreshed and visibility recomputed.
        activity_release_xunsi_mc.addAll(ReleaseUtil.getMcImgs(listContent));
        activity_release_xunsi_mc.getAdapter().notifyDataSetChanged();
        handlerXunSi.setMCVisibility();
        /**
         * 视频
         */
        Map videoInfo = ReleaseUtil.getVideoInfo(listContent);
        // The video frame is made visible only when getVideoInfo finds a video; otherwise it is
        // left as it was.
        if (videoInfo != null) {
            activity_release_video_fl.setVisibility(View.VISIBLE);
            activityReleaseXunSi.setVideoMap(videoInfo);
            String url_video = videoInfo.get("video_url") + "";
            try {
                // Width and height are cast to Integer; when either is missing or of another type
                // the exception is swallowed, the player keeps its current size and loading
                // continues.
                VideoUtil.VideoInfo videoInfo1 = new VideoUtil.VideoInfo((Integer) videoInfo.get("video_width"), (Integer) videoInfo.get("video_height"), 0, 0L);
                VideoUtil.setPlayViewSize(videoInfo1, activity_release_playerView, activityReleaseXunSi.mScreenWidth);
            } catch (Exception e) {

            }
            videoConfig.setPlayerStyleNotitleNoback();
            // The thumbnail is loaded into a new ImageView that is passed as the cover in the
            // player options along with video_url.
            ImageView imageView = new ImageView(activityReleaseXunSi);
            GlideUtil.setNormalBmp_fitCenter(activityReleaseXunSi, videoInfo.get("video_thumb") + "", imageView, true);
            activityReleaseXunSi.initPlayer(activity_release_playerView, videoConfig.getVideoOptionsInPage(url_video, imageView, ""));
            videoConfig.setPlayerStyleNotitleNoback();
        }

        /**
         * 恢复点击
         */
        activityReleaseXunSi.enabled(activity_release_xunsi_oper_setting);
        /**
         * 草稿箱
         */
        activityReleaseXunSi.getHandlerDraft().timeDown();
    }
}
