/*
 * Loads an existing article or draft from the server and rebuilds the editor from it. getEditData
 * chooses the endpoint and id from the activity's from value. setEditData converts the reply into
 * the editor's item list: the title first, then label, topic and group entries, followed by side
 * data. Along the way it also sets the activity's dataId, the editor's access setting, its labels
 * and its topic. It finishes by starting draft autosave.
 */
package com.valbevio.bjss.view.home.release_content.release_xuefu.handler;

import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerEdit {

    private ActivityReleaseXueFu activityReleaseXueFu;
    private RichInfoView activity_release_xuefu_richInfoView;

    public HandlerEdit(ActivityReleaseXueFu activityReleaseXueFu, RichInfoView activity_release_xuefu_richInfoView) {
        this.activityReleaseXueFu = activityReleaseXueFu;
        this.activity_release_xuefu_richInfoView = activity_release_xuefu_richInfoView;
    }

    /**
     * Only the from values "3" and "4" select an endpoint: "3" requests the article detail by
     * articleId, and "4" requests the draft by draftId. The request map starts from what
     * askServer.getUserId returns.
     */
    public void getEditData() {
        AskServer askServer = activityReleaseXueFu.askServer;

        String from = activityReleaseXueFu.getFrom();
        String articleId = activityReleaseXueFu.getArticleId();
        String draftId = activityReleaseXueFu.getDraftId();

        String url = "";
        Map<String, Object> par = askServer.getUserId();

        switch (from) {

            case "3":
                url = "/ArticleInfo/getArticleDetailInfoById";
                par.put("articleId", articleId);
                break;
            case "4":
                url = "/mydraftbox/getDraftBoxDataById";
                par.put("draftId", draftId);
                break;
        }

        askServer.request_content(activityReleaseXueFu, "POST_CONTENT", "api", AskServer.url_pro + url, par, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                activityReleaseXueFu.onFailer(call, e, response);
            }

            @Override
            public void success(Object response) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) response;
                // On OK the data is converted to a map and handed to setEditData, which ignores a
                // null map. Other statuses go to the activity's apiNotDone.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setEditData(activityReleaseXueFu.objToMap(apiResultEntity.getData()));
                } else {
                    activityReleaseXueFu.apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    /**
     * Most string fields are read with + "", so absent fields become the text "null" and are
     * compared against it.
     */
    private void setEditData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        // The server's pushContent list is extended in place. An absent list starts empty so the
        // title can still be inserted.
        List<Map<String, Object>> pushContent = (List<Map<String, Object>>) map.get("pushContent");
        if (pushContent == null) {
            pushContent = new ArrayList<>();
        }

        String title = map.get("title") + "";
        if (StringUtil.isEmpty(title)) {
            title = map.get("articleTitle") + "";
        }
        // A title that resolves to the text "null" is replaced by a single space.
        if (title.equals("null")) {
            title = " ";
        }

        Map<String, Object> titleMap = new HashMap<>();
        titleMap.put("type", "type_title");
        titleMap.put("title_content", title);

        // Index 0 puts the title ahead of the server's body items; label, topic and group entries
        // are appended after them.
        pushContent.add(0, titleMap);

        String groupId = map.get("groupId") + "";//部落
        String groupName = map.get("groupName") + "";//部落名

        // dataId is copied to the activity only when present. HandlerRelease.release later uses it
        // to choose between creating and editing.
        if (!"null".equals(map.get("dataId"))) {
            if (map.get("dataId") != null) {
                activityReleaseXueFu.setDataId(map.get("dataId") + "");
            }
        }

        String pushPermissionType = map.get("pushPermissionType") + "";
        activity_release_xuefu_richInfoView.setAccess(pushPermissionType);


        String labelnames = map.get("labelnames") + "";//标签

        // Labels arrive as one comma-separated string: "a,b" yields two markers, {name: a} and
        // {name: b}. The same marker list backs the content item, its adapter and the editor's
        // marker data.
        if (!labelnames.equals("") && !labelnames.equals("null")) {
            List<Map<String, Object>> listMarker = new ArrayList<>();
            String[] split = labelnames.split(",");
            for (int i = 0; i < split.length; i++) {
                Map<String, Object> marker = new HashMap<>();
                marker.put("name", split[i]);
                listMarker.add(marker);
            }
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("type", "type_marker");
            hashMap.put("marker_list", listMarker);
            hashMap.put("adapter", new AdapterReleaseMark(activityReleaseXueFu, listMarker));

            pushContent.add(hashMap);

            activity_release_xuefu_richInfoView.addMarkData(listMarker);
        }

        String toTopicname = map.get("topicname") + "";//话题
        String focus = map.get("focus") + "";//话题
        String topicId = map.get("topicId") + "";//话题

        // Without a topic, the editor still receives a topic map with id "-1", but no type_topic
        // item is added to the content.
        if (toTopicname.equals("") || toTopicname.equals("null")) {
            Map<String, Object> demoMap = new HashMap<>();
            demoMap.put("id", "-1");
            activity_release_xuefu_richInfoView.addTopic(demoMap);
        } else {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("type", "type_topic");
            hashMap.put("topic_content", toTopicname);
            hashMap.put("topic_jujiao", focus);
            hashMap.put("topic_id", topicId);

            pushContent.add(hashMap);

            Map<String, Object> demoMap = new HashMap<>();
            demoMap.put("topicName", toTopicname);
            demoMap.put("focus", focus);
            demoMap.put("id", topicId);
            activity_release_xuefu_richInfoView.addTopic(demoMap);
        }

        // A group item is added only when groupId is present; its name may still be the text
        // "null".
        if (!groupId.equals("") && !groupId.equals("null")) {
            Map<String, Object> buluoMap = new HashMap<>();
            buluoMap.put("type", "type_bu_luo");
            buluoMap.put("buluo_id", groupId);
            buluoMap.put("buluo_name", groupName);
            pushContent.add(buluoMap);
        }

        activity_release_xuefu_richInfoView.setRichData(pushContent);

        Map<String, Object> bookShadow = (Map<String, Object>) map.get("bookShadow");
        if (bookShadow != null) {
            activity_release_xuefu_richInfoView.addShuYingData(bookShadow);
        }

        Map<String, Object> creative = (Map<String, Object>) map.get("creative");
        if (creative != null) {
            activity_release_xuefu_richInfoView.addCzjData(creative);
        }

        // Autosave starts here, after the loaded content is in the editor, so the first timed save
        // sees the restored items.
        activityReleaseXueFu.getHandlerDraft().timeDown();
    }

}
