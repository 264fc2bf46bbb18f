/*
 * Hosts the editor screen for composing a post with rich text, topics and a draggable audio
 * player. Static launchers start it for a result, and each one tags the intent with a from code
 * between "0" and "6" plus the extras that entry path needs: a group, an article, a draft, or a
 * map serialized to JSON. The base activity's hooks build the views, copy intent extras into
 * fields and the rich view, and create the draft, release, edit and content handlers, which read
 * state back through the public getters. Taps on back and release, and the system back key, are
 * routed to the draft and content handlers.
 */
package com.valbevio.bjss.view.home.release_content.release_xuefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.view.home.release_content.release_xuefu.handler.HandlerDraft;
import com.valbevio.bjss.view.home.release_content.release_xuefu.handler.HandlerEdit;
import com.valbevio.bjss.view.home.release_content.release_xuefu.handler.HandlerRelease;
import com.valbevio.bjss.view.home.release_content.release_xuefu.handler.HandlerXueFu;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ActivityReleaseXueFu extends BaseActivity {
    /**
     * Aiv ties each field to the given view id; the back and release views are marked clickable
     * and are the ones onClick dispatches on.
     */
    @Aiv(value = R.id.activity_release_xuefu_rich)
    private RichInfoView activity_release_xuefu_richInfoView;
    @Aiv(value = R.id.activity_release_xuefu_back,
            isClickable = true)
    private RelativeLayout activity_release_xuefu_back;
    @Aiv(value = R.id.activity_release_xuefu_audioPlayerView)
    private AudioPlayerView activity_release_xuefu_audioPlayerView;
    @Aiv(value = R.id.activity_release_xuefu_release,
            isClickalpha = false,
            isClickable = true)
    private RelativeLayout activity_release_xuefu_release;
    /**
     * Mode string exposed only through getMode and setMode; it starts as "mode_edit" and nothing
     * else in this class reads it.
     */
    private String mode = "mode_edit";
    private HandlerXueFu handlerXueFu;
    private HandlerDraft handlerDraft;

    /**
     * State shared with the handlers through the accessors below. setFieldData overwrites from,
     * articleId and draftId from the intent, while dataId and isEdit change only through their
     * setters.
     */
    private boolean isEdit = false;
    private String from = "";
    private String draftId = "";
    private String articleId = "";
    private String dataId = "";

    @Aiv(value = R.id.activity_release_xuefu_dragrl)
    private DragChildRelativeLayout activity_release_xuefu_dragrl;

    private HandlerRelease handlerRelease;
    private HandlerEdit handlerEdit;

    @Aiv(value = R.id.tv_release_bg)
    private TextView tv_release_bg;

    /**
     * Plain entry with from "0" and no group or topic, so initView starts with the release button
     * disabled.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("from", "0");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Group id and name are concatenated with "", so a null argument arrives as the text "null".
     */
    public static void showInBuluo(Activity activity, String groupId, String groupName, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("groupId", "" + groupId);
        intent.putExtra("groupName", "" + groupName);
        intent.putExtra("from", "1");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The map is serialized to a JSON string extra under "shuYingYingMap", and the from code is
     * "2".
     */
    public static void showInShuYing(Activity activity, Map shuYingYingMap, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("shuYingYingMap", JsonHelper.getInstance().mapToJson(shuYingYingMap));
        intent.putExtra("from", "2");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showInEdit(Activity activity, String groupId, String articleId, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("groupId", "" + groupId);
        intent.putExtra("articleId", "" + articleId);
        intent.putExtra("from", "3");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showInCaoGao(Activity activity, String groupId, String draftId, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("groupId", "" + groupId);
        intent.putExtra("draftId", "" + draftId);
        intent.putExtra("from", "4");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showInTopic(Activity activity, Map topicMap, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("topic", JsonHelper.getInstance().mapToJson(topicMap));
        intent.putExtra("from", "5");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * From "6" is handled like "0" in initView: release stays disabled until
     * setReleaseStatus(true) is called.
     */
    public static void showInCzj(Activity activity, Map czjMap, int requestCode) {
        Intent intent = new Intent(activity, ActivityReleaseXueFu.class);
        intent.putExtra("czjMap", JsonHelper.getInstance().mapToJson(czjMap));
        intent.putExtra("from", "6");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_xuefu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_release_xuefu_statusbar));
        activity_release_xuefu_richInfoView.setUse(1);
        activity_release_xuefu_richInfoView.init(ActivityReleaseXueFu.this);
        activity_release_xuefu_audioPlayerView.setActivity(this);
        // The drag container takes the audio player as its draggable child, which can move both
        // horizontally and vertically.
        activity_release_xuefu_dragrl = findViewById(R.id.activity_release_xuefu_dragrl);
        activity_release_xuefu_dragrl.addDragView(activity_release_xuefu_audioPlayerView);
        activity_release_xuefu_dragrl.setCanDragHorizontal(true);
        activity_release_xuefu_dragrl.setCanDragVertical(true);
        activity_release_xuefu_dragrl.setDrag_mode(1);

        activity_release_xuefu_richInfoView.showTopic();

        // Entry codes "0" and "6" start with the release button disabled, a gray background and
        // the placeholder topic label. The code is read from the intent directly here, not from
        // the from field.
        if ("0".equals(getIntent().getStringExtra("from")) || "6".equals(getIntent().getStringExtra("from"))) {
            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_xuefu_release.setEnabled(false);
            activity_release_xuefu_richInfoView.item_topic__xuefucontent.setText("未选择话题 >");
        }

    }

    /**
     * Changes the enabled state and the background drawable together, so the button's look always
     * matches whether it can be tapped.
     */
    public void setReleaseStatus(boolean is) {
        if (is) {
            tv_release_bg.setBackgroundResource(R.drawable.bg_chengse_cor60);
            activity_release_xuefu_release.setEnabled(true);
        } else {
            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_xuefu_release.setEnabled(false);
        }
    }

    /**
     * Posts the user id map to the recent-topic endpoint. On an OK status the data is turned into
     * a list and passed to setData; otherwise the base error handlers run, and the release button
     * is not touched.
     */
    private void getData() {
        Map map = askServer.getUserId();
        askServer.request_content(activity,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + "/SquareController/getMyRecentTopicInfoById", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToList(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(final okhttp3.Call call, final IOException e, final Response response) {
                        onFailer(call, e, response);
                    }

                }, 0);
    }

    /**
     * Only the first entry is used, as the preselected topic; its topicId and name are
     * stringified, so a missing key becomes "null". Example: a first entry with topicId 7 and name
     * "x" adds the topic with id "7" and topicName "x". An empty list restores the placeholder
     * label.
     */
    private void setData(List list) {
        if (list.size() > 0) {
            Map dataMap = (Map) list.get(0);
            Map topicMap = new HashMap();
            topicMap.put("id", "" + dataMap.get("topicId"));
            topicMap.put("topicName", "" + dataMap.get("name"));

            activity_release_xuefu_richInfoView.addTopic(topicMap);
        } else {
            activity_release_xuefu_richInfoView.item_topic__xuefucontent.setText("未选择话题 >");

        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {


    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Extras are concatenated with "", so absent ones read as "null". draftId is the
        // exception: it stays Java null unless the intent was built by showInCaoGao, the only
        // launcher that sets it.
        from = "" + getIntent().getStringExtra("from");
        articleId = "" + getIntent().getStringExtra("articleId");
        draftId = getIntent().getStringExtra("draftId");
        String groupId = "" + getIntent().getStringExtra("groupId");
        String groupName = "" + getIntent().getStringExtra("groupName");

        // The rich view keeps the group id and name, and getGroupId and getGroupName read them
        // back from it.
        activity_release_xuefu_richInfoView.setGroupId(groupId);
        activity_release_xuefu_richInfoView.setGroupName(groupName);
        activity_release_xuefu_richInfoView.setFrom(from);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setStatusBarTextColorBlack();
        // Each handler gets this activity. handlerXueFu is built last, and its initData runs at
        // once, after the draft, release and edit handlers already exist.
        handlerDraft = new HandlerDraft(ActivityReleaseXueFu.this,
                activity_release_xuefu_richInfoView);

        handlerRelease = new HandlerRelease(this);
        handlerEdit = new HandlerEdit(this, activity_release_xuefu_richInfoView);

        handlerXueFu = new HandlerXueFu(ActivityReleaseXueFu.this,
                activity_release_xuefu_richInfoView,
                activity_release_xuefu_audioPlayerView);
        handlerXueFu.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the rich view once the base class has seen it.
        activity_release_xuefu_richInfoView.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back taps go through the draft save dialog instead of closing the screen directly.
            case R.id.activity_release_xuefu_back:
                handlerDraft.showSaveDialog();
                break;
            // Release taps call handlerXueFu.release(); this activity's HandlerRelease is not
            // called from here.
            case R.id.activity_release_xuefu_release:
                //提交数据
                handlerXueFu.release();
                break;
        }
    }

    /**
     * Overridden without calling super, so leaving the screen by the system back key depends on
     * the save dialog.
     */
    @Override
    public void onBackPressed() {
        handlerDraft.showSaveDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft countdown timer is cancelled after the base teardown; onStopTime offers the
        // same cancellation to callers before the activity is destroyed.
        handlerDraft.cancelCountDownTimer();
    }

    public void onStopTime() {
        handlerDraft.cancelCountDownTimer();
    }


    public RelativeLayout getActivity_release_xuefu_release() {
        return activity_release_xuefu_release;
    }

    public RichInfoView getActivity_release_xuefu_richInfoView() {
        return activity_release_xuefu_richInfoView;
    }

    public void setActivity_release_xuefu_richInfoView(RichInfoView activity_release_xuefu_richInfoView) {
        this.activity_release_xuefu_richInfoView = activity_release_xuefu_richInfoView;
    }

    public AudioPlayerView getActivity_release_xuefu_audioPlayerView() {
        return activity_release_xuefu_audioPlayerView;
    }

    public void setActivity_release_xuefu_audioPlayerView(AudioPlayerView activity_release_xuefu_audioPlayerView) {
        this.activity_release_xuefu_audioPlayerView = activity_release_xuefu_audioPlayerView;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public HandlerXueFu getHandlerXueFu() {
        return handlerXueFu;
    }

    public void setHandlerXueFu(HandlerXueFu handlerXueFu) {
        this.handlerXueFu = handlerXueFu;
    }

    public HandlerDraft getHandlerDraft() {
        return handlerDraft;
    }

    public void setHandlerDraft(HandlerDraft handlerDraft) {
        this.handlerDraft = handlerDraft;
    }

    public String getFrom() {
        return from;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean getEdit() {
        return isEdit;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Group id and name live in the rich view; these accessors only delegate to it.
     */
    public String getGroupId() {
        return activity_release_xuefu_richInfoView.getGroupId();
    }

    public void setGroupId(String groupId) {
        activity_release_xuefu_richInfoView.setGroupId(groupId);
    }

    public String getGroupName() {
        return activity_release_xuefu_richInfoView.getGroupName();
    }

    public HandlerEdit getHandlerEdit() {
        return handlerEdit;
    }

    public HandlerRelease getHandlerRelease() {
        return handlerRelease;
    }
}
