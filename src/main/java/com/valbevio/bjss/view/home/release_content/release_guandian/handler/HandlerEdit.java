/*
 * Loads existing content into the release screen for editing, filling both the activity and the
 * rich editor. getEditData picks an endpoint and id from the activity's from value and posts the
 * request. On an OK status it converts the response data with objToMap and passes it to
 * setEditData. setEditData reads each field under one key, with a fallback key, then sets the
 * activity state and the editor's thesis id, anonymity flag, content and bound 书影 data.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian.handler;

import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerEdit {
    private ActivityReleaseGuanDian activityReleaseGuanDian;
    private RichInfoView activity_release_guandian_richInfoView;
    public HandlerEdit(ActivityReleaseGuanDian activityReleaseGuanDian, RichInfoView activity_release_guandian_richInfoView) {
        this.activityReleaseGuanDian = activityReleaseGuanDian;
        this.activity_release_guandian_richInfoView = activity_release_guandian_richInfoView;

    }

    /******
     * 回显
     ******/
    public void getEditData() {
        AskServer askServer = activityReleaseGuanDian.askServer;
        String from = activityReleaseGuanDian.getFrom();
        String speechId = activityReleaseGuanDian.getSpeechId();
        String draftId = activityReleaseGuanDian.getDraftId();
        String url = "";
        // The request map starts from askServer.getUserId(); speechId is added when from is "3"
        // and draftId when from is "4".
        Map<String, Object> map = askServer.getUserId();
        switch (from) {
            case "3":
                url = "/speechdetail/getSpeechDetailInfo";
                map.put("speechId", speechId);
                break;
            case "4":
                url = "/mydraftbox/getDraftBoxDataById";
                map.put("draftId", draftId);
                break;
        }


        askServer.request_content(activityReleaseGuanDian, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // 获取回显数据

                    setEditData(activityReleaseGuanDian.objToMap(apiResultEntity.getData()));
                } else {
                    // Non-OK statuses and network failures go to the activity's shared handlers,
                    // and no field is filled in.
                    activityReleaseGuanDian.apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                activityReleaseGuanDian.onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setEditData(Map map) {
        // objToMap may return null, in which case no field is changed.
        if (map == null) {
            return;
        }
        // A missing dataId and the literal string "null" both fall back to speechId; for example,
        // {dataId: null, speechId: 12} sets the data id to "12".
        if ("null".equals(map.get("dataId")) || map.get("dataId") == null) {
            activityReleaseGuanDian.setDataId(map.get("speechId") + "");
        } else {
            activityReleaseGuanDian.setDataId(map.get("dataId") + "");
        }
        // 书籍 id
        String thesisId = map.get("thesisId") + "";
        // Each field below reads its first key and switches to a second key when
        // StringUtil.isEmpty reports the first value as empty.
        if (StringUtil.isEmpty(thesisId)) {
            thesisId = map.get("spheedThesisId") + "";
        }

        // The thesis id is set on both the editor and the activity.
        activity_release_guandian_richInfoView.setThesisId(thesisId);
        activityReleaseGuanDian.setThesisId(thesisId);
        // 书籍名
        String title = map.get("thesisTitle") + "";
        if (StringUtil.isEmpty(title)) {
            title = map.get("title") + "";
        }
        activityReleaseGuanDian.setThesisTitle(title);
        //观点性质
        String cons = map.get("cons") + "";
        if (StringUtil.isEmpty(cons)) {
            cons = map.get("peechFlag") + "";
        }
        activityReleaseGuanDian.setSpeechflag(cons);

        //是否匿名
        String isAnon = map.get("isanon") + "";
        if (StringUtil.isEmpty(isAnon)) {
            isAnon = map.get("isAnon") + "";
        }
        activity_release_guandian_richInfoView.setIsAnon(isAnon);
        //内容
        List<Object> pushContent = (List<Object>) map.get("pushContent");
        // Content is taken from pushContent, otherwise from speechPushcount, otherwise an empty
        // list is used, so setRichData never receives null.
        if (pushContent == null) {
            pushContent = (List<Object>) map.get("speechPushcount");

        }
        if (pushContent == null) {
            pushContent = new ArrayList<>();
        }

        activity_release_guandian_richInfoView.setRichData(pushContent);

        //绑定的书影
        Map bookShadow = (Map) map.get("bookShadow");
        // Bound 书影 data is added only when the map has it; otherwise the editor keeps what it
        // already had.
        if (bookShadow != null) {
            activity_release_guandian_richInfoView.addShuYingData(bookShadow);
        }

    }
}
