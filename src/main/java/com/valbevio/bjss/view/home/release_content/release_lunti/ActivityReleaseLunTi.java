/*
 * Composes and publishes a lunti post; callers open it for a result through one of the static
 * launchers, and each launcher tags the Intent with a "from" code plus the ids its entry path
 * needs. The activity itself mainly holds state: views bound through @Aiv, the group, thesis and
 * draft ids, the thesis type and the voice, match, anonymity and access settings, all exposed
 * through public getters and setters. The work is delegated to handlers built in onCreate with
 * this activity. HandlerLunti is called for view setup, listeners, page layout, every toolbar
 * click and release; HandlerActivityResult receives onActivityResult; HandlerDraft shows the save
 * dialog on back and owns a countdown timer that onDestroy cancels. setFieldData copies the Intent
 * extras into fields, then asks HandlerLunti to lay the page out for them.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.video.ActivityVideo;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.release_lunti.handler.HandlerActivityResult;
import com.valbevio.bjss.view.home.release_content.release_lunti.handler.HandlerDraft;
import com.valbevio.bjss.view.home.release_content.release_lunti.handler.HandlerEdit;
import com.valbevio.bjss.view.home.release_content.release_lunti.handler.HandlerLunti;
import com.valbevio.bjss.view.home.release_content.release_lunti.handler.HandlerRelease;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.WidgetShuYing;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Members used here but not declared here, such as askServer, activity, videoConfig, onFailer,
 * apiNotDone and objToList, come from the ActivityVideo hierarchy.
 */
public class ActivityReleaseLunTi extends ActivityVideo {

    /**
     * The views flagged isClickable in this block are exactly the ids that have a case in onClick,
     * so adding a clickable view means adding a case there too.
     */
    @Aiv(value = R.id.activity_release_lunti_relateTitle)
    private WidgetRelateTitle activity_release_lunti_relateTitle;
    @Aiv(isClickable = true, value = R.id.activity_release_lunti_release, isClickalpha = false)
    private RelativeLayout activity_release_lunti_release;
    @Aiv(value = R.id.activity_release_lunti_xunsi)
    private BaseTextView activity_release_lunti_xunsi;
    @Aiv(value = R.id.activity_release_lunti_title)
    private BaseEditText activity_release_lunti_title;
    @Aiv(value = R.id.activity_release_lunti_tnum)
    private BaseTextView activity_release_lunti_tnum;
    @Aiv(isClickable = true, value = R.id.activity_release_lunti_taolun)
    private BaseTextView activity_release_lunti_taolun;
    @Aiv(isClickable = true, value = R.id.activity_release_lunti_bianlun)
    private BaseTextView activity_release_lunti_bianlun;
    @Aiv(value = R.id.activity_release_lunti_zheng_ll)
    private LinearLayout activity_release_lunti_zheng_ll;
    @Aiv(value = R.id.activity_release_lunti_zheng_et)
    private BaseEditText activity_release_lunti_zheng_et;
    @Aiv(value = R.id.activity_release_lunti_fan_ll)
    private LinearLayout activity_release_lunti_fan_ll;
    @Aiv(value = R.id.activity_release_lunti_fan_et)
    private BaseEditText activity_release_lunti_fan_et;
    @Aiv(value = R.id.activity_release_lunti_content)
    private BaseEditText activity_release_lunti_content;
    @Aiv(value = R.id.activity_release_lunti_mc)
    private MediaContainer activity_release_lunti_mc;
    @Aiv(value = R.id.activity_release_playerView)
    private PlayerView activity_release_playerView;
    @Aiv(value = R.id.activity_release_video_fl)
    private FrameLayout activity_release_video_fl;
    @Aiv(isClickable = true, value = R.id.activity_release_video_delrl)
    private RelativeLayout activity_release_video_delrl;
    @Aiv(value = R.id.activity_release_lunti_remark_rv)
    private RecyclerView activity_release_lunti_remark_rv;
    @Aiv(isClickable = true, value = R.id.ll_topic__lunti)
    private LinearLayout ll_topic__lunti;

    @Aiv(value = R.id.activity_release_lunti_submenu_ll)
    private LinearLayout activity_release_lunti_submenu_ll;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_img)
    private LinearLayout activity_release_lunti_oper_img;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_video)
    private LinearLayout activity_release_lunti_oper_video;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_link)
    private LinearLayout activity_release_lunti_oper_link;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_topic)
    private LinearLayout activity_release_lunti_oper_topic;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_menu)
    private LinearLayout activity_release_lunti_oper_menu;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_setting)
    private LinearLayout activity_release_lunti_oper_setting;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_media)
    private LinearLayout activity_release_lunti_oper_media;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_oper_addmark)
    private LinearLayout activity_release_lunti_oper_addmark;

    @Aiv(value = R.id.activity_release_lunti_shuying)
    private WidgetShuYing activity_release_lunti_shuying;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_back)
    private RelativeLayout activity_release_lunti_back;

    @Aiv(value = R.id.activity_release_lunti_huati_ll)
    private LinearLayout activity_release_lunti_huati_ll;

    @Aiv(value = R.id.activity_release_lunti_huati_tv)
    private BaseTextView activity_release_lunti_huati_tv;

    @Aiv(isClickable = true, value = R.id.activity_release_lunti_huati_del)
    private RelativeLayout activity_release_lunti_huati_del;

    /**
     * Unlike the other bound views this one is public; initView and setData put the no-topic
     * placeholder text into it.
     */
    @Aiv(value = R.id.item_topic__lunticontent)
    public BaseTextView item_topic__lunticontent;
    /**
     * Background drawn behind the release button; initView and setReleaseStatus always change it
     * together with the button's enabled state.
     */
    @Aiv(value = R.id.tv_release_bg)
    private TextView tv_release_bg;

    private HandlerRelease handlerRelease;
    private HandlerDraft handlerDraft;
    private HandlerEdit handlerEdit;
    private HandlerLunti handlerLunti;
    private HandlerActivityResult handlerActivityResult;
    private boolean isEdit = false;//是不是修改页面进来的

    private AdapterReleaseMark adapterReleaseMark;
    /**
     * Both mark lists stay null until setList_mark and setList_totalMark are called, so readers
     * must not assume they exist.
     */
    private List list_mark;
    private List list_totalMark;

    /**
     * Starts empty and is overwritten in setFieldData from the Intent's "from" extra.
     */
    private String from = "";//availableValues="0，1，2，3, 4, 5,6"   0、从论题秀板块进入  1、从巷子进入  2、从署影进入  3、修改进入  4、草稿进入  5、话题秀板块进入 6.讯思板块进入
    private String quotexunsiId = "";//属于讯思的id  如果有就是从讯思进入 否则是论题秀 整句能进入
    private String quotexunsicont = "";//属于讯思论题的title   如果有就是从讯思进入 否则是论题秀 整句能进入
    private String groupId = "";//(讯思id)   如果有就是从讯思进入 否则是论题秀
    private String groupName = "";//(讯思标题)
    private String thesisId = "";
    /**
     * Switched between "0" and "1" by the two type buttons in onClick.
     */
    private String thesisType = "1";// 0讨论 1 辩论
    private String draftId = "";
    private String isMatch = "0"; //是否是赛选 0 否  1 是
    private String isVoice = "0"; //是否是语音直播 0 否  1 是
    private String voiceStartTime = "";  //语音直播的时间
    private String voicePwd = "";    //语音直播密码
    private String isVoiceZhuChi = "1";    //语音直播是否是主持人直播
    private String isAnon = "no"; //设置是否为匿名发表 yes 是 no 否
    private String accessId = "0";//访问权限为id

    /**
     * Stays null until setVideoMap is called.
     */
    private Map videoMap = null;//维护器 map [id路径]
    private Map shuYingYingMap = null;//署影id和title

    private Map topicMap = null;//话题
    private String dataId = "";


    /**
     * Only stored here; it stays null until setTextWatcher is called.
     */
    private TextWatcher textWatcher;

    /**
     * Plain entry with from "0"; only the from extra is set, so every id extra read in
     * setFieldData is absent.
     */
    public static void show(Activity ctx, int request) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("from", "0");
        ctx.startActivityForResult(intent, request);
    }

    /**
     * Entry with from "1", carrying only groupId.
     */
    public static void showInBuluo(Activity ctx, String id, int request) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("groupId", id);
        intent.putExtra("from", "1");
        ctx.startActivityForResult(intent, request);
    }

    /**
     * The map is sent as a JSON string because the Intent carries it as a string extra;
     * setFieldData turns it back into a Map with jsonToMap.
     */
    public static void showInShuYing(Activity ctx, Map shuYingYingMap, int request) {

        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("shuYingYingMap", JsonHelper.getInstance().mapToJson(shuYingYingMap));
        intent.putExtra("from", "2");
        ctx.startActivityForResult(intent, request);

    }

    /**
     * Appending "" turns a null argument into the four-character string "null" rather than leaving
     * the extra null.
     */
    public static void showInEdit(Activity ctx, String quotexunsiId, String quotexunsicont, String groupId, String thesisId, int request) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("groupId", groupId + "");
        intent.putExtra("quotexunsiId", quotexunsiId + "");
        intent.putExtra("quotexunsicont", quotexunsicont + "");
        intent.putExtra("thesisId", thesisId + "");
        intent.putExtra("from", "3");
        ctx.startActivityForResult(intent, request);
    }

    /**
     * Same extras as showInEdit except draftId replaces thesisId, with from "4".
     */
    public static void showInCaoGao(Activity ctx, String quotexunsiId, String quotexunsicont, String groupId, String draftId, int request) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("groupId", groupId + "");
        intent.putExtra("quotexunsiId", quotexunsiId + "");
        intent.putExtra("quotexunsicont", quotexunsicont + "");
        intent.putExtra("draftId", draftId + "");
        intent.putExtra("from", "4");
        ctx.startActivityForResult(intent, request);
    }

    /**
     * Like showInShuYing, but the JSON goes under the key "topic".
     */
    public static void showInTopic(Activity ctx, Map topicMap, int request) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("topic", JsonHelper.getInstance().mapToJson(topicMap));
        intent.putExtra("from", "5");
        ctx.startActivityForResult(intent, request);
    }

    /**
     * The request code is fixed at 100, and the arguments are passed without appending "", so a
     * null argument leaves its extra null.
     */
    public static void showInSunsi(Activity ctx, String quotexunsiId, String quotexunsicont, String groupId) {
        Intent intent = new Intent(ctx, ActivityReleaseLunTi.class);
        intent.putExtra("quotexunsiId", quotexunsiId);
        intent.putExtra("quotexunsicont", quotexunsicont);
        intent.putExtra("groupId", groupId);//讯思id
        intent.putExtra("from", "6");
        ctx.startActivityForResult(intent, 100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The overridden hooks below dereference these handlers, so they are built before
        // super.onCreate, ensuring they already exist by the time any of those hooks runs.
        handlerRelease = new HandlerRelease(this);
        handlerDraft = new HandlerDraft(this);
        handlerEdit = new HandlerEdit(this);
        handlerLunti = new HandlerLunti(this);
        handlerActivityResult = new HandlerActivityResult(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_lunti);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Layout setup runs before the from-specific check, so the disabled state set below is not
        // undone by handlerLunti.initView.
        setStatusBarHeight(findViewById(R.id.activity_release_lunti_statusbar));
        handlerLunti.initView();

        // Reads the extra straight from the Intent instead of the from field. For from "0" or "6"
        // the release button starts disabled with the inactive background and the topic label
        // shows the placeholder.
        if ("0".equals(getIntent().getStringExtra("from")) || "6".equals(getIntent().getStringExtra("from"))) {
            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_lunti_release.setEnabled(false);
            item_topic__lunticontent.setText("未选择话题 >");
        }
    }


    /**
     * Keeps the button's enabled state and its background in step: true enables it with the active
     * drawable, false disables it with the light gray one.
     */
    public void setReleaseStatus(boolean isStatus) {

        if (isStatus) {
            tv_release_bg.setBackgroundResource(R.drawable.bg_chengse_cor60);
            activity_release_lunti_release.setEnabled(true);
        } else {
            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_lunti_release.setEnabled(false);
        }
    }


    @Override
    protected void bindListener(Bundle savedInstanceState) {

        handlerLunti.bindListener();

    }



    /**
     * Posts the current user id to the recent-topic endpoint and passes the result list to
     * setData.
     */
    private void getData() {

        Map map = askServer.getUserId();

        // The trailing 0 and the null argument are passed through to request_content unchanged;
        // the tag "POST_CONTENT" identifies the call.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getMyRecentTopicInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object tag) {
                ApiResultEntity e = (ApiResultEntity) tag;
                // Only an AskServer.OK status fills the topic; any other status goes to apiNotDone
                // and the label keeps whatever it already shows.
                if (e.getStatus() == AskServer.OK) {
                    List list = objToList(e.getData());

                    setData(list);

                } else {

                    apiNotDone(e);
                }

            }

            @Override
            public void complete() {


            }
        }, 0);

    }

    /**
     * Uses only the first entry of the list; any further entries are ignored.
     */
    private void setData(List list) {

        if (list.size() > 0) {
            Map topicmap = (Map) list.get(0);

            // Renames the server keys into the shape setTopicData is given here: topicId becomes
            // id and name becomes topicName.
            Map map = new HashMap();
            // Values are stringified, so a topicId of 12 becomes "12", and a missing key becomes
            // "null".
            map.put("id", topicmap.get("topicId") + "");
            map.put("topicName", topicmap.get("name") + "");

            handlerLunti.setTopicData(map);

        } else {
            // An empty list falls back to the no-topic placeholder.
            item_topic__lunticontent.setText("未选择话题 >");

        }


    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

        // getStringExtra returns null for an absent extra, and appending "" turns that into
        // "null". So after a plain show() launch, quotexunsiId, quotexunsicont, thesisId and
        // groupId all hold "null", not "".
        quotexunsiId = getIntent().getStringExtra("quotexunsiId") + "";
        quotexunsicont = getIntent().getStringExtra("quotexunsicont") + "";
        thesisId = getIntent().getStringExtra("thesisId") + "";
        from = getIntent().getStringExtra("from") + "";
        // No "" is appended here, so draftId stays null when the extra is absent, unlike the
        // fields around it.
        draftId = getIntent().getStringExtra("draftId");
        groupId = getIntent().getStringExtra("groupId") + "";
        shuYingYingMap = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("shuYingYingMap"));
        topicMap = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("topic"));

        // The handler calls come only after every field has been assigned, so whatever they read
        // back through this activity's getters is already current. Page layout by from runs last.
        handlerLunti.setFromXunsiTitle();
        handlerLunti.setShuYingData(shuYingYingMap);
        handlerLunti.setTopicData(topicMap);
        handlerLunti.setPageByThesisType();

        handlerLunti.setPageByFrom();


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        handlerLunti.initData();
        // Caps the title at 80 characters; setFilters replaces any filters already on the field,
        // so it runs after handlerLunti.initData.
        activity_release_lunti_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All request codes are handled by HandlerActivityResult after the base class has seen the
        // result.
        handlerActivityResult.handleOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.activity_release_lunti_taolun://讨论
                // The type is assigned before setPageByThesisType so the page refresh sees the new
                // value; discussion passes true to setStatus, debate passes false.
                thesisType = "0";
                handlerLunti.setPageByThesisType();
                handlerLunti.setStatus(true);
                break;
            case R.id.activity_release_lunti_bianlun://辩论

                thesisType = "1";
                handlerLunti.setPageByThesisType();
                handlerLunti.setStatus(false);
                break;

            // The topic row and the toolbar topic button both lead to addTopic.
            case R.id.ll_topic__lunti:
                handlerLunti.addTopic();
                break;

            case R.id.activity_release_lunti_huati_del:
                handlerLunti.delTopic();
                break;

            case R.id.activity_release_lunti_release:
                handlerLunti.release();
                break;


            case R.id.activity_release_lunti_oper_img:
                handlerLunti.selectMedia("img");
                break;
            case R.id.activity_release_lunti_oper_video:
                handlerLunti.selectMedia("video");
                break;
            case R.id.activity_release_lunti_oper_link:
                handlerLunti.showLinkDialog();
                break;
            case R.id.activity_release_lunti_oper_topic:

                handlerLunti.addTopic();
                break;
            // The media and menu buttons both call addShuYingyin.
            case R.id.activity_release_lunti_oper_media:

                handlerLunti.addShuYingyin();
                break;

            case R.id.activity_release_lunti_oper_menu:

                handlerLunti.addShuYingyin();
                break;

            case R.id.activity_release_lunti_oper_addmark:

                handlerLunti.addMark();

                break;

            case R.id.activity_release_lunti_oper_setting:

                handlerLunti.releaseSetting();

                break;

            case R.id.activity_release_video_delrl:

                handlerLunti.delVideo();

                break;

            // The back button and the system back key both open the save dialog instead of closing
            // the screen directly.
            case R.id.activity_release_lunti_back:
                handlerDraft.showSaveDialog();
                break;


        }
    }


    /**
     * super.onBackPressed is not called, so back never finishes the activity by itself; that is
     * left to the save dialog.
     */
    @Override
    public void onBackPressed() {
        handlerDraft.showSaveDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels the draft countdown so it does not keep running after the activity is destroyed.
        super.onDestroy();
        handlerDraft.cancelCountDownTimer();
    }

    /**
     * The handlers receive this activity in their constructors; these public accessors are how the
     * views and fields shared between them are reached.
     */
    public RelativeLayout getActivity_release_lunti_release() {
        return activity_release_lunti_release;
    }

    public BaseTextView getActivity_release_lunti_xunsi() {
        return activity_release_lunti_xunsi;
    }

    public BaseEditText getActivity_release_lunti_title() {
        return activity_release_lunti_title;
    }

    public BaseTextView getActivity_release_lunti_tnum() {
        return activity_release_lunti_tnum;
    }

    public BaseTextView getActivity_release_lunti_taolun() {
        return activity_release_lunti_taolun;
    }

    public BaseTextView getActivity_release_lunti_bianlun() {
        return activity_release_lunti_bianlun;
    }

    public LinearLayout getActivity_release_lunti_zheng_ll() {
        return activity_release_lunti_zheng_ll;
    }

    public BaseEditText getActivity_release_lunti_zheng_et() {
        return activity_release_lunti_zheng_et;
    }

    public LinearLayout getActivity_release_lunti_fan_ll() {
        return activity_release_lunti_fan_ll;
    }

    public BaseEditText getActivity_release_lunti_fan_et() {
        return activity_release_lunti_fan_et;
    }

    public BaseEditText getActivity_release_lunti_content() {
        return activity_release_lunti_content;
    }

    public MediaContainer getActivity_release_lunti_mc() {
        return activity_release_lunti_mc;
    }

    public PlayerView getActivity_release_playerView() {
        return activity_release_playerView;
    }

    public FrameLayout getActivity_release_video_fl() {
        return activity_release_video_fl;
    }

    public RecyclerView getActivity_release_lunti_remark_rv() {
        return activity_release_lunti_remark_rv;
    }

    public List getList_mark() {
        return list_mark;
    }

    public AdapterReleaseMark getAdapterReleaseMark() {
        return adapterReleaseMark;
    }

    public List getList_totalMark() {
        return list_totalMark;
    }

    public LinearLayout getActivity_release_lunti_huati_ll() {
        return activity_release_lunti_huati_ll;
    }

    public BaseTextView getActivity_release_lunti_huati_tv() {
        return activity_release_lunti_huati_tv;
    }

    public RelativeLayout getActivity_release_lunti_huati_del() {
        return activity_release_lunti_huati_del;
    }

    public LinearLayout getActivity_release_lunti_oper_img() {
        return activity_release_lunti_oper_img;
    }

    public LinearLayout getActivity_release_lunti_oper_video() {
        return activity_release_lunti_oper_video;
    }

    public LinearLayout getActivity_release_lunti_oper_link() {
        return activity_release_lunti_oper_link;
    }

    public LinearLayout getActivity_release_lunti_oper_topic() {
        return activity_release_lunti_oper_topic;
    }

    public LinearLayout getActivity_release_lunti_oper_media() {
        return activity_release_lunti_oper_media;
    }


    public LinearLayout getActivity_release_lunti_oper_addmark() {
        return activity_release_lunti_oper_addmark;
    }

    public WidgetShuYing getActivity_release_lunti_shuying() {
        return activity_release_lunti_shuying;
    }

    public WidgetRelateTitle getActivity_release_lunti_relateTitle() {
        return activity_release_lunti_relateTitle;
    }

    /**
     * HandlerRelease and HandlerEdit are not called anywhere in this class; they are only built in
     * onCreate and handed out here.
     */
    public HandlerRelease getHandlerRelease() {
        return handlerRelease;
    }

    public Map getVideoMap() {
        return videoMap;
    }

    public Map getShuYingYingMap() {
        return shuYingYingMap;
    }

    public String getThesisType() {
        return thesisType;
    }

    public String getQuotexunsiId() {
        return quotexunsiId;
    }

    public String getQuotexunsicont() {
        return quotexunsicont;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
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

    public String getGroupId() {
        return groupId;
    }

    public String getThesisId() {
        return thesisId;
    }

    public void setVideoMap(Map videoMap) {
        this.videoMap = videoMap;
    }

    public void setShuYingYingMap(Map shuYingYingMap) {
        this.shuYingYingMap = shuYingYingMap;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }


    public void setQuotexunsiId(String quotexunsiId) {
        this.quotexunsiId = quotexunsiId;
    }

    public void setQuotexunsicont(String quotexunsicont) {
        this.quotexunsicont = quotexunsicont;
    }

    public void setThesisId(String thesisId) {
        this.thesisId = thesisId;
    }

    public void setThesisType(String thesisType) {
        this.thesisType = thesisType;
    }

    /**
     * Returns the videoConfig member this class inherits.
     */
    @Override
    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public HandlerDraft getHandlerDraft() {
        return handlerDraft;
    }

    public HandlerEdit getHandlerEdit() {
        return handlerEdit;
    }

    public HandlerLunti getHandlerLunti() {
        return handlerLunti;
    }

    public void setList_totalMark(List list_totalMark) {
        this.list_totalMark = list_totalMark;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setAdapterReleaseMark(AdapterReleaseMark adapterReleaseMark) {
        this.adapterReleaseMark = adapterReleaseMark;
    }

    public void setList_mark(List list_mark) {
        this.list_mark = list_mark;
    }

    public Map getTopicMap() {
        return topicMap;
    }

    public void setTopicMap(Map topicMap) {
        this.topicMap = topicMap;
    }

    /**
     * Returns the raw "0" or "1" string rather than a boolean, so callers must compare with
     * equals; isVoice and isVoiceZhuChi below work the same way.
     */
    public String isMatch() {
        return isMatch;
    }

    public void setIsMatch(String isMatch) {
        this.isMatch = isMatch;
    }

    public String getVoiceStartTime() {
        return voiceStartTime;
    }

    public void setVoiceStartTime(String voiceStartTime) {
        this.voiceStartTime = voiceStartTime;
    }

    public String getVoicePwd() {
        return voicePwd;
    }

    public void setVoicePwd(String voicePwd) {
        this.voicePwd = voicePwd;
    }

    public String isVoiceZhuChi() {
        return isVoiceZhuChi;
    }

    public void setIsVoiceZhuChi(String isVoiceZhuChi) {
        this.isVoiceZhuChi = isVoiceZhuChi;
    }

    public String isVoice() {
        return isVoice;
    }

    public void setIsVoice(String isVoice) {
        this.isVoice = isVoice;
    }

    /**
     * Holds "yes" or "no", defaulting to "no".
     */
    public String getIsAnon() {
        return isAnon;
    }

    public void setIsAnon(String isAnon) {
        this.isAnon = isAnon;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    /**
     * groupName has no Intent extra behind it; it stays empty unless setGroupName is called.
     */
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public LinearLayout getActivity_release_lunti_oper_menu() {
        return activity_release_lunti_oper_menu;
    }

    public LinearLayout getActivity_release_lunti_oper_setting() {
        return activity_release_lunti_oper_setting;
    }

    public LinearLayout getActivity_release_lunti_submenu_ll() {
        return activity_release_lunti_submenu_ll;
    }
}
