/*
 * Sets up the article release screen and turns the rich editor's item list into request
 * parameters. initData links the editor to the audio player, adds the title and first text block,
 * and applies any topic, shuying or czj map passed in the Intent. It then either loads existing
 * content (entry "3" or "4") or starts the timed draft save. getResultMap sorts the editor items
 * into title, group, markers, topic, shuying, czj and body content. It returns a flat publish map
 * or a draft map wrapping the same content, and release hands off to the activity's release
 * handler.
 */
package com.valbevio.bjss.view.home.release_content.release_xuefu.handler;

import android.text.TextUtils;

import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.util.ReleaseUtil;
import com.valbevio.bjss.widget.AudioPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 学府文章发布的数据处理
* */

public class HandlerXueFu {

    /**
     * Set once in the constructor; the activity also supplies the edit, draft and release handlers
     * and the user map used below.
     */
    private ActivityReleaseXueFu activityReleaseXueFu;
    private RichInfoView activity_release_xuefu_richInfoView;
    private AudioPlayerView activity_release_xuefu_audioPlayerView;

    public HandlerXueFu(ActivityReleaseXueFu activityReleaseXueFu, RichInfoView richInfoView, AudioPlayerView audioPlayerView) {
        this.activityReleaseXueFu = activityReleaseXueFu;
        this.activity_release_xuefu_richInfoView = richInfoView;
        this.activity_release_xuefu_audioPlayerView = audioPlayerView;
    }

    public void initData() {

//        判断用户的发布权限
        ReleaseUtil.checkReleasePermission(activityReleaseXueFu, "article", null);
//        设置键盘
        KeyBoardUtil.setKeyboard(activityReleaseXueFu);
//        添加标题
        activity_release_xuefu_richInfoView.addTitle();
//        添加第一个文字
        activity_release_xuefu_richInfoView.addTextItemInLast(false, false);
//        标题获取焦点
        activity_release_xuefu_richInfoView.requestTitleFocus();

//        设置语音控件
        activity_release_xuefu_richInfoView.setAudioPlayerView(activity_release_xuefu_audioPlayerView);
        // The player gets the editor's item list so it can work with the audio items in it.
        activity_release_xuefu_audioPlayerView.setList(activity_release_xuefu_richInfoView.getList());
        //        设置语音播放控件
        activity_release_xuefu_audioPlayerView.setFragmentAudioIn_initData(new FragmentAudio());

//        获取入口类型
        String from = activityReleaseXueFu.getFrom();

//        接收话题
        Map topicMap = JsonHelper.getInstance().jsonToMap(activityReleaseXueFu.getIntent().getStringExtra("topic"));
        // Each extra is optional; below, only a non-null parsed map is added to the editor.
        Map shuYingMap = JsonHelper.getInstance().jsonToMap(activityReleaseXueFu.getIntent().getStringExtra("shuYingYingMap"));
        Map czjMap = JsonHelper.getInstance().jsonToMap(activityReleaseXueFu.getIntent().getStringExtra("czjMap"));

        //        携带进来的话题
        if (topicMap != null)
            activity_release_xuefu_richInfoView.addTopicData(topicMap);
        //        携带进来的树影
        if (shuYingMap != null)
            activity_release_xuefu_richInfoView.addShuYingData(shuYingMap);
        //        携带进来的创作集
        if (czjMap != null)
            activity_release_xuefu_richInfoView.addCzjData(czjMap);


        // Entries "3" and "4" load existing content for editing instead of starting the periodic
        // draft save; every other value starts the save timer.
        if (from.equals("3") || from.equals("4")) {
//            入口为3或4时加载编辑数据
            activityReleaseXueFu.getHandlerEdit().getEditData();
        } else {
            //            开启定时保存流程
            activityReleaseXueFu.getHandlerDraft().timeDown();
        }

//        发布提示
        ReleaseUtil.showReleaseTips(activityReleaseXueFu, 2);

    }

    /**
     * @param isPutOut  有groupId时，true=putOut为1，false=putOut为0
     * @param isForPush true=校验并返回发布参数；false=返回草稿参数
     */
    public Map getResultMap(boolean isPutOut, boolean isForPush) {

        String draftId = activityReleaseXueFu.getDraftId();
        String access = activity_release_xuefu_richInfoView.getAccess();
        List list = AppUtil.filter(activity_release_xuefu_richInfoView.getList());
        // Starts from the editor's value and is replaced if a type_bu_luo item is found in the
        // loop.
        String groupId = activity_release_xuefu_richInfoView.getGroupId();
        List listContent = new ArrayList();
        String title = "";
        List listBiaoQian = null;
        String topic_jujiao = "";
        String topic_content = "";
        String topic_id = "";
        String shuyingId = "";
        String czjId = "";

//        取出各类数据进行处理
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Appending "" turns a missing type into "null", so such an item matches no branch and
            // is kept as body content.
            String type = map.get("type") + "";
            if (type.equals("type_title")) {
                title = map.get("title_content").toString().trim();
            } else if (type.equals("type_bu_luo")) {
//                取部落id
                groupId = map.get("buluo_id") + "";
            } else if (type.equals("type_marker")) {
                // If several items share a special type, the last one in the list wins.
                listBiaoQian = (List) map.get("marker_list");
            } else if (type.equals("type_topic")) {
                topic_id = map.get("topic_id") + "";
                topic_content = map.get("topic_content") + "";
                topic_jujiao = map.get("topic_jujiao") + "";
            } else if (type.equals("type_shuying")) {
                shuyingId = ((Map) map.get("shuying_info")).get("shadowId") + "";
            } else if (type.equals("type_chuangzuoji")) {
                czjId = ((Map) map.get("chuangzuoji_info")).get("id") + "";
            } else {
                listContent.add(map);
            }
        }

//          去除列表最后的空格
        AppUtil.removeEndSpace(listContent);

//      发布前校验标题和内容
        if (isForPush) {

            // Checks run only when publishing, so a draft may be saved with no title or body.
            if (title.trim().replace("\n", "").equals("")) {
                ToastUtil.showToast("请输入标题");
                return null;
            }

            if (listContent.size() == 0) {
                ToastUtil.showToast("请输入内容");
                return null;
            }

//            如果只有一个文字框
            if (listContent.size() == 1) {
                Map map = (Map) listContent.get(0);
                if (map.get("type").toString().equals("type_text")) {
                    String text = map.get("text_content").toString().trim();
                    if (TextUtils.isEmpty(text.replace("\n", ""))) {
                        ToastUtil.showToast("请输入内容");
                        return null;
                    }
                }
            }
        }

//        处理标签
        String markers = "";

        if (listBiaoQian == null || listBiaoQian.size() == 0) {
            markers = "";
        } else {
            // Joins the marker names with commas and then drops the trailing comma, e.g. "a" and
            // "b" give "a,b," and then "a,b".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < listBiaoQian.size(); i++) {
                Map map = (Map) listBiaoQian.get(i);
                stringBuilder.append(map.get("name") + ",");
            }
            markers = stringBuilder.toString();
            if (markers.length() != 0) {
                markers = markers.substring(0, markers.length() - 1);
            }
        }

//      聚焦状态修改
        if (topic_jujiao.equals("true")) {
            topic_jujiao = "yes";
        } else if (topic_jujiao.equals("false")) {
            topic_jujiao = "no";
        }


        // The content keys are added on top of the user map returned here, so its existing fields
        // go out with both the publish and the draft request.
        Map pushContent = activityReleaseXueFu.askServer.getUserId();

        try {
//        将白色的字体转成灰色
            if (listContent.size() > 0) {
                for (int i = 0; i < listContent.size(); i++) {
                    Map mapItem = (Map) listContent.get(i);
                    if (mapItem.get("color") != null &&
                            "#ffffff".equals(mapItem.get("color") + ""))
                        mapItem.put("color", "#333333");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pushContent.put("articletitle", title);
        pushContent.put("pushContent", listContent);
        pushContent.put("labelnames", markers);
        pushContent.put("topicname", topic_content);
        pushContent.put("topicId", topic_id);
        pushContent.put("focus", topic_jujiao);
        pushContent.put("delayPush", activity_release_xuefu_richInfoView.getDelayPublishTime());
        pushContent.put("pushPermissionType", access);
        pushContent.put("isanon", activity_release_xuefu_richInfoView.getIsAnon());

//      有groupId就将参数带过去
        if (StringUtil.isEmpty(groupId)) {
            pushContent.put("groupId", "");
        }
        else {
            pushContent.put("groupId", groupId);
            if (isPutOut)
                pushContent.put("putOut", "1");
            else
                pushContent.put("putOut", "0");
        }
        // Publish path: shadowId and creativeId are added only when set, and the flat map is
        // returned.
        if (isForPush) {
//            有树影就将参数带过去
            if (!StringUtil.isEmpty(shuyingId))
                pushContent.put("shadowId", shuyingId);
//            有创作集id就将参数带过去
            if (!StringUtil.isEmpty(czjId))
                pushContent.put("creativeId", czjId);
            return pushContent;
        }


        // Draft path: the content map is nested under pushArticleContentDTO, with the draft id and
        // data type beside it.
        Map map = new HashMap();
        map.put("pushArticleContentDTO", pushContent);//文章内容
        map.put("draftId", draftId);
        map.put("dataType", "article");
        String dataId = activityReleaseXueFu.getArticleId();
        // The literal "null" is excluded as well as empty, so a new article sends no dataId.
        if (!TextUtils.isEmpty(dataId) && !"null".equals(dataId)) {
            map.put("dataId", dataId);//文章id
        }
        map.put("pushPermissionType", access);
//      有树影就将参数带过去
        if (!StringUtil.isEmpty(shuyingId))
            map.put("shadowId", shuyingId);
//      有创作集id就将参数带过去
        if (!StringUtil.isEmpty(czjId))
            map.put("creativeId", czjId);

        return map;
    }

    /**
     * Both branches call release(true), so the entry type does not change what happens.
     */
    public void release() {
        String from = activityReleaseXueFu.getFrom();
        if (from.equals("1")) {
            activityReleaseXueFu.getHandlerRelease().release(true);
        } else {
            activityReleaseXueFu.getHandlerRelease().release(true);
        }
    }
}
