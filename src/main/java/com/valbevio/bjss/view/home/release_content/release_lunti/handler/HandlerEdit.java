/*
 * Fills the release screen from saved data when it opens to edit a draft (from "4") or an existing
 * thesis (from "3"). getEditData picks the endpoint and id for the mode, posts the request, and on
 * an OK status hands the response map to setEditData. setEditData reads each field, often falling
 * back to an alternate key, and pushes the values into the screen's views and fields and through
 * HandlerLunti. It then locks controls that must not change and finally starts HandlerDraft's
 * autosave timer. Missing values mostly become the string "null", because strings are built with
 * "" + value.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti.handler;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.VideoUtil;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.util.MarkUtil;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerEdit {

    private ActivityReleaseLunTi activityReleaseLunTi;

    public HandlerEdit(ActivityReleaseLunTi activityReleaseLunTi) {
        this.activityReleaseLunTi = activityReleaseLunTi;
    }

    /**
     * The request body starts from askServer.getUserId(). Draft mode adds draftId, and thesis mode
     * adds queryId plus idType "thesis".
     */
    public void getEditData() {
        Map map = activityReleaseLunTi.askServer.getUserId();
        String url = "";
        switch (activityReleaseLunTi.getFrom()) {
            case "4": {
                map.put("draftId", activityReleaseLunTi.getDraftId());
                url = "/mydraftbox/getDraftBoxDataById";
                break;
            }
            case "3": {
                map.put("queryId", activityReleaseLunTi.getThesisId());
                map.put("idType", "thesis");
                url = "/thesisdetail/getThesisDetailInfo";
                break;
            }
        }


        activityReleaseLunTi.askServer.request_content(activityReleaseLunTi, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                // Only an OK status reaches setEditData. Other statuses go to apiNotDone and
                // network failures go to onFailer, leaving the form as it was.
                if (entity.getStatus() == AskServer.OK) {
                    Map data = activityReleaseLunTi.objToMap(entity.getData());
                    setEditData(data);
                } else {
                    activityReleaseLunTi.apiNotDone(entity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                activityReleaseLunTi.onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * A null response map returns before anything is touched, so the autosave timer is not started
     * either.
     */
    public void setEditData(Map data) {
        if (data == null) return;
        String from = activityReleaseLunTi.getFrom();
        LinearLayout activity_release_lunti_oper_setting = activityReleaseLunTi.getActivity_release_lunti_oper_setting();
        BaseTextView activity_release_lunti_taolun = activityReleaseLunTi.getActivity_release_lunti_taolun();
        BaseTextView activity_release_lunti_bianlun = activityReleaseLunTi.getActivity_release_lunti_bianlun();
        BaseEditText activity_release_lunti_zheng_et = activityReleaseLunTi.getActivity_release_lunti_zheng_et();
        BaseEditText activity_release_lunti_fan_et = activityReleaseLunTi.getActivity_release_lunti_fan_et();

        // Each value first reads one key and falls back to an alternate key when
        // StringUtil.isEmpty judges the first empty. A title that ends up as the text "null" is
        // cleared so the field is not filled with that word.
        String picId = "" + data.get("fromPicId");
        if (StringUtil.isEmpty(picId)) picId = "" + data.get("thesisQutepicId");
        String picTitle = "" + data.get("fromPicTitle");
        if (StringUtil.isEmpty(picTitle)) picTitle = "" + data.get("thesisQutepicContent");
        String title = "" + data.get("title");
        if (StringUtil.isEmpty(title)) title = "" + data.get("thesistitle");
        if ("null".equals(title)) title = "";
        // dataId is set only when present. Its value later decides whether the taolun and bianlun
        // views are locked.
        if (!"null".equals(data.get("dataId") + "")) activityReleaseLunTi.setDataId("" + data.get("dataId"));
        String thesisType = "" + data.get("thesisType");
        // thesisType falls back only on the literal "null" that a missing key produces, not on an
        // empty value.
        if (thesisType.equals("null")) thesisType = "" + data.get("thesistype");
        String leftOpinion = "" + data.get("leftOpinion");
        if (StringUtil.isEmpty(leftOpinion)) leftOpinion = "" + data.get("thesisLeftopinion");
        String rightOpinion = "" + data.get("rightOpinion");
        if (StringUtil.isEmpty(rightOpinion)) rightOpinion = "" + data.get("thesisRightopinion");
        List contentList = (List) data.get("pushContent");
        if (contentList == null) contentList = (List) data.get("thesisContent");
        if (contentList == null) contentList = new ArrayList();

        activityReleaseLunTi.setQuotexunsiId(picId);
        activityReleaseLunTi.setQuotexunsicont(picTitle);
        activityReleaseLunTi.getHandlerLunti().setFromXunsiTitle();

        // The screen's text watcher is removed while the title is set and re-added afterwards, so
        // this programmatic fill does not trigger it. The counter is written directly instead; for
        // example, a 12-character title shows "12/80".
        activityReleaseLunTi.getActivity_release_lunti_title().removeTextChangedListener(activityReleaseLunTi.getTextWatcher());
        activityReleaseLunTi.getActivity_release_lunti_title().setText(title);
        activityReleaseLunTi.getActivity_release_lunti_tnum().setText(title.length() + "/80");
        activityReleaseLunTi.getActivity_release_lunti_title().addTextChangedListener(activityReleaseLunTi.getTextWatcher());

        // The type is stored first and then setPageByThesisType is called. Pro and con opinions
        // are written only for type "1".
        activityReleaseLunTi.setThesisType(thesisType);
        activityReleaseLunTi.getHandlerLunti().setPageByThesisType();

        if (thesisType.equals("1")) {
            activityReleaseLunTi.getActivity_release_lunti_zheng_et().setText(leftOpinion);
            activityReleaseLunTi.getActivity_release_lunti_fan_et().setText(rightOpinion);
        }

        // Editing a published thesis (from "3") locks the taolun and bianlun views and both
        // opinion fields.
        if (from.equals("3")) {
            activityReleaseLunTi.disabled(activity_release_lunti_taolun);
            activityReleaseLunTi.disabled(activity_release_lunti_bianlun);
            activityReleaseLunTi.disabled(activity_release_lunti_zheng_et);
            activityReleaseLunTi.disabled(activity_release_lunti_fan_et);
        }
        // Since && binds tighter than ||, taolun and bianlun are also locked for any load whose
        // dataId is non-empty and not "null", drafts included.
        if (activityReleaseLunTi.getFrom().equals("3")
                || !TextUtils.isEmpty(activityReleaseLunTi.getDataId()) && !"null".equals(activityReleaseLunTi.getDataId())) {
            activityReleaseLunTi.disabled(activity_release_lunti_taolun);
            activityReleaseLunTi.disabled(activity_release_lunti_bianlun);
        }

        //标签
        String labelNames = "" + data.get("labelnames");
        // Marks are applied only when labelnames holds real text, skipping both an empty value and
        // the "null" produced by a missing key.
        if (!labelNames.equals("") && !labelNames.equals("null")) {
            MarkUtil.setMark(activityReleaseLunTi.getList_mark(), activityReleaseLunTi.getAdapterReleaseMark(), labelNames);
        }

        //书影
        Map bookShadow = (Map) data.get("bookShadow");
        if (bookShadow != null) activityReleaseLunTi.getHandlerLunti().setShuYingData(bookShadow);

        // isVoice is always overwritten. Start time, password and host flag are set only when
        // voiceGameType is "1"; for any other value the screen keeps whatever those fields already
        // held.
        String voiceGameType = "" + data.get("voiceGameType");
        activityReleaseLunTi.setIsVoice(voiceGameType);
        if (voiceGameType.equals("1")) {
            String gameStartDate = "" + data.get("gameStartDate");
            activityReleaseLunTi.setVoiceStartTime(gameStartDate);
            String roomPssword = StringUtil.formatNull("" + data.get("roomPassword"), "", true);
            activityReleaseLunTi.setVoicePwd(roomPssword);
            String isAnchor = "" + data.get("isAnchor");
            activityReleaseLunTi.setIsVoiceZhuChi(isAnchor);
        }

        // groupId, groupName and accessId are copied without checks, so a missing value is stored
        // as "null".
        activityReleaseLunTi.setGroupId("" + data.get("groupId"));
        activityReleaseLunTi.setGroupName("" + data.get("groupName"));

        String accessId = "" + data.get("pushPermissionType");
        activityReleaseLunTi.setAccessId(accessId);

        String topicName = "" + data.get("topicname");
        String focus = "" + data.get("focus");
        String topicId = "" + data.get("topicId");

        // The topic is re-keyed into topicName, jujiaoStatus and topicId before setTopicData. It
        // is passed even when all three read "null".
        Map topicMap = new HashMap();
        topicMap.put("topicName", topicName);
        topicMap.put("jujiaoStatus", focus);
        topicMap.put("topicId", topicId);
        activityReleaseLunTi.getHandlerLunti().setTopicData(topicMap);

        // The lowercase isanon key is tried first; isAnon is read only when that gives the literal
        // "null".
        String isanon = "" + data.get("isanon");
        if (isanon.equals("null")) isanon = "" + data.get("isAnon");
        activityReleaseLunTi.setIsAnon(isanon);

        // Only the first text entry of the content list becomes the body text, rebuilt with its
        // spans into a SpannableString for the content field.
        String firstTextContent = AppUtil.getFirstTextContent(contentList);
        List firstTextSpans = AppUtil.getFirstTextSpans(contentList);
        SpannableString spannableString = AppUtil.getSpannableStringBySpansTwo(activityReleaseLunTi, firstTextSpans, firstTextContent, activityReleaseLunTi.getActivity_release_lunti_content());
        activityReleaseLunTi.getActivity_release_lunti_content().setText(spannableString);
        if (contentList != null) {
            // The media list is cleared before the content's images are added, so reloading does
            // not duplicate them; visibility is then recomputed.
            activityReleaseLunTi.getActivity_release_lunti_mc().clearData();
            activityReleaseLunTi.getActivity_release_lunti_mc().addAll(ReleaseUtil.getMcImgs(contentList));
            activityReleaseLunTi.getActivity_release_lunti_mc().getAdapter().notifyDataSetChanged();
            activityReleaseLunTi.getHandlerLunti().setMCVisibility();

            Map videoInfo = ReleaseUtil.getVideoInfo(contentList);
            // A video entry shows the video frame and is stored as the video map. The player is
            // then prepared from the stored URL and thumbnail, as in the pick-video path but with
            // no upload.
            if (videoInfo != null) {
                activityReleaseLunTi.getActivity_release_video_fl().setVisibility(View.VISIBLE);
                activityReleaseLunTi.setVideoMap(videoInfo);

                String videoUrl = "" + videoInfo.get("video_url");
                try {
                    // Width and height are cast straight to Integer. An absent value, or a number
                    // that is not an Integer such as a Double, throws and is caught, so the player
                    // keeps its default size.
                    VideoUtil.setPlayViewSize(new VideoUtil.VideoInfo((Integer) videoInfo.get("video_width"), (Integer) videoInfo.get("video_height"), 0, 0L), activityReleaseLunTi.getActivity_release_playerView(), ScreenUtil.getScreenWidth(activityReleaseLunTi));
                } catch (Exception e) {
                    //宽高缺失时保持默认尺寸
                }
                activityReleaseLunTi.getVideoConfig().setPlayerStyleNotitleNoback();
                ImageView imageView = new ImageView(activityReleaseLunTi);
                GlideUtil.setNormalBmp_fitCenter(activityReleaseLunTi, "" + videoInfo.get("video_thumb"), imageView, true);
                activityReleaseLunTi.initPlayer(activityReleaseLunTi.getActivity_release_playerView(), activityReleaseLunTi.getVideoConfig().getVideoOptionsInPage(videoUrl, imageView, ""));
                activityReleaseLunTi.getVideoConfig().setPlayerStyleNotitleNoback();
            }
        }

        // The operation-setting area is enabled only after all fields are loaded.
        activityReleaseLunTi.enabled(activity_release_lunti_oper_setting);

        // Autosave starts only after the form has been filled, and timeDown cancels any earlier
        // timer first.
        activityReleaseLunTi.getHandlerDraft().timeDown();
    }
}
