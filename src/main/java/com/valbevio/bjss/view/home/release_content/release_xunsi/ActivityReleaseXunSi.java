/*
 * Screen for composing and publishing a XunSi post, which can hold a title, body, media, a video,
 * a topic, a group, marks, and a feeling and tab choice. Callers open it through the static show
 * methods. Each of these tags the intent with a "from" code from 0 to 6 plus any extras, and
 * initView, setFieldData and initData read them back to decide which requests to make and which
 * rows to show. The post state lives in fields that are exposed through public getters and
 * setters. Five handler objects, built in onCreate and each given this activity, receive most of
 * the work that onClick, onBackPressed and onActivityResult pass on.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReleaseMark;
import com.valbevio.bjss.adapter.AdapterSelectUserList;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.video.ActivityVideo;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.release_content.release_xunsi.handler.HandlerActivityResult;
import com.valbevio.bjss.view.home.release_content.release_xunsi.handler.HandlerDraft;
import com.valbevio.bjss.view.home.release_content.release_xunsi.handler.HandlerEdit;
import com.valbevio.bjss.view.home.release_content.release_xunsi.handler.HandlerRelease;
import com.valbevio.bjss.view.home.release_content.release_xunsi.handler.HandlerXunSi;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.WidgetCzj;
import com.valbevio.bjss.widget.WidgetShuYing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityReleaseXunSi extends ActivityVideo {

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_back)
    private RelativeLayout activity_release_xunsi_back;
    /**
     * Release button. It accepts taps only after setReleaseStatus(true), and its look comes from
     * the tv_release_bg background behind it.
     */
    @Aiv(isClickable = true, isClickalpha = false, value = R.id.activity_release_xunsi_release)
    private RelativeLayout activity_release_xunsi_release;

    @Aiv(R.id.tv_release_bg)
    private TextView tv_release_bg;

    @Aiv(R.id.activity_release_xunsi_title)
    private BaseEditText activity_release_xunsi_title;

    @Aiv(R.id.activity_release_xunsi_tnum)
    private BaseTextView activity_release_xunsi_tnum;

    @Aiv(R.id.activity_release_xunsi_content)
    private BaseEditText activity_release_xunsi_content;

    @Aiv(R.id.activity_release_xunsi_huati_ll)
    private LinearLayout activity_release_xunsi_huati_ll;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_huati_del)
    private RelativeLayout activity_release_xunsi_huati_del;

    @Aiv(R.id.activity_release_xunsi_huati_tv)
    private BaseTextView activity_release_xunsi_huati_tv;

    @Aiv(isClickable = true, value = R.id.ll_topic__xunsi)
    private LinearLayout ll_topic__xunsi;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_buluo_ll)
    private LinearLayout activity_release_xunsi_buluo_ll;

    @Aiv(R.id.activity_release_xunsi_buluo_tv)
    private BaseTextView activity_release_xunsi_buluo_tv;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_buluo_del)
    private RelativeLayout activity_release_xunsi_buluo_del;
    @Aiv(isClickable = true, value = R.id.activity_home_page_menu_ll)
    private LinearLayout activity_home_page_menu_ll;
    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_img)
    private LinearLayout activity_release_xunsi_oper_img;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_gif)
    private LinearLayout activity_release_xunsi_oper_gif;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_video)
    private LinearLayout activity_release_xunsi_oper_video;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_aite)
    private LinearLayout activity_release_xunsi_oper_aite;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_topic)
    private LinearLayout activity_release_xunsi_oper_topic;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_link)
    private LinearLayout activity_release_xunsi_oper_link;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_media)
    private LinearLayout activity_release_xunsi_oper_media;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_czj)
    private LinearLayout activity_release_xunsi_oper_czj;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_addmark)
    private LinearLayout activity_release_xunsi_oper_addmark;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_setting)
    private LinearLayout activity_release_xunsi_oper_setting;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_oper_menu)
    private LinearLayout activity_release_xunsi_oper_menu;


    @Aiv(R.id.activity_release_xunsi_submenu_ll)
    private LinearLayout activity_release_xunsi_submenu_ll;

    @Aiv(R.id.activity_release_xunsi_sm_icon)
    private BaseTextView activity_release_xunsi_sm_icon;

    /**
     * Topic row label. initView and setData set it to the unselected placeholder; it is public and
     * also has a getter.
     */
    @Aiv(R.id.item_topic__xunsicontent)
    public BaseTextView item_topic__xunsicontent;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_sm_ll)
    private LinearLayout activity_release_xunsi_sm_ll;

    @Aiv(isClickable = true, value = R.id.activity_release_xunsi_sm_des)
    private BaseTextView activity_release_xunsi_sm_des;

    @Aiv(R.id.activity_release_widget_shuying)
    private WidgetShuYing activity_release_widget_shuying;

    @Aiv(R.id.activity_release_widget_czj)
    private WidgetCzj activity_release_widget_czj;


    @Aiv(R.id.activity_release_xunsi_mc)
    private MediaContainer activity_release_xunsi_mc;

    @Aiv(R.id.activity_release_xunsi_remark_rv)
    private RecyclerView activity_release_xunsi_remark_rv;

    @Aiv(R.id.activity_release_playerView)
    private PlayerView activity_release_playerView;

    @Aiv(R.id.activity_release_video_fl)
    private FrameLayout activity_release_video_fl;

    @Aiv(isClickable = true, value = R.id.activity_release_video_delrl)
    private RelativeLayout activity_release_video_delrl;

    /**
     * Chosen video, or null when there is none. checkout lets a release through on a non-null
     * value even when the text is blank.
     */
    private Map videoMap = null;
    /**
     * Book or film data passed as JSON by showInShuYing and showInShuYingAndTopic. setFieldData
     * only shows and relabels the feeling row when this map is non-null.
     */
    private Map shuYingMap = null;
    private Map czjMap = null;
    private List list_mark;
    private AdapterReleaseMark adapterReleaseMark;
    private List list_totalMark;
    /**
     * Topic passed as JSON by showInTopic or showInShuYingAndTopic. It is parsed in setFieldData
     * and handed to handlerXunSi.setTopicData.
     */
    private Map topicMap = null;
    /**
     * Launch code set by the show method used: "0" plain, "1" group, "2" book/film, "3" edit by
     * picId, "4" draft, "5" topic, "6" book/film plus topic.
     */
    private String from = "";

    private HandlerActivityResult handlerActivityResult;
    private HandlerXunSi handlerXunSi;
    private HandlerEdit handlerEdit;
    private HandlerDraft handlerDraft;
    private HandlerRelease handlerRelease;

    /**
     * Starts at "0"; within this class only setOriginalStatus changes it.
     */
    private String originalStatus = "0";
    private String draftId = "";

    private String groupId = "";
    private String groupName = "";
    private String picId = "";
    @Aiv(R.id.ui_header_titleBar_midtv)
    private TextView ui_header_titleBar_midtv;

    @Aiv(R.id.ll_select_feel)
    private LinearLayout ll_select_feel;
    @Aiv(isClickable = true, value = R.id.rl_ribs)
    private RelativeLayout rl_ribs;
    @Aiv(isClickable = true, value = R.id.rl_useful)
    private RelativeLayout rl_useful;
    @Aiv(isClickable = true, value = R.id.rl_useless)
    private RelativeLayout rl_useless;

    @Aiv(isClickable = true, value = R.id.rl_footprint_com)
    private RelativeLayout rl_footprint_com;

    @Aiv(isClickable = true, value = R.id.rl_footprint_zan)
    private RelativeLayout rl_footprint_zan;

    @Aiv(R.id.btv_shuying_a)
    public BaseTextView btv_shuying_a;

    @Aiv(R.id.btv_shuying_b)
    public BaseTextView btv_shuying_b;

    @Aiv(R.id.btv_shuying_c)
    public BaseTextView btv_shuying_c;
    private BaseTextView activity_footprint_com_tv;
    private BaseTextView activity_home_footprint_com_line;
    private BaseTextView activity_footprint_excerpts_tv;
    private BaseTextView activity_home_excerpts_line;

    @Aiv(R.id.ll_xunsi_title)
    private LinearLayout ll_xunsi_title;
    /**
     * isAnon defaults to "no" and accessId to "0"; both change only through their setters in this
     * class.
     */
    private String isAnon = "no";
    private String accessId = "0";
    private String dataId = "";
    /**
     * Selected feeling: "0" none, "1" from rl_useless, "2" from rl_useful, "3" from rl_ribs.
     * setFeelStatus is its only writer here.
     */
    private String feelStatus = "0";
    /**
     * "0" while the comment tab rl_footprint_com is active, "1" for the rl_footprint_zan excerpt
     * tab.
     */
    private String bookTakeType = "0";

    /**
     * Plain entry with from "0". The outcome returns to the caller's onActivityResult under the
     * given code.
     */
    public static void show(Activity activity, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("from", "0");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "1" carries the group for initData to fill the group row. The "" + prefix turns a null
     * id or name into the text "null".
     */
    public static void showInBuluo(Activity activity, String groupId, String groupName, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("groupId", "" + groupId);
        intent.putExtra("groupName", "" + groupName);
        intent.putExtra("from", "1");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "2". The map travels as JSON under the key "shuYingYingMap", and setFieldData reads it
     * back using that exact spelling.
     */
    public static void showInShuYing(Activity activity, Map shuYingMap, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("shuYingYingMap", JsonHelper.getInstance().mapToJson(shuYingMap));
        intent.putExtra("from", "2");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "6" sends both the book/film map and a topic, each serialized to JSON.
     */
    public static void showInShuYingAndTopic(Activity activity, Map shuYingMap, Map topic, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("shuYingYingMap", JsonHelper.getInstance().mapToJson(shuYingMap));
        intent.putExtra("topic", JsonHelper.getInstance().mapToJson(topic));
        intent.putExtra("from", "6");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "3" opens the screen on an existing post identified by picId.
     */
    public static void showInEdit(Activity activity, String picId, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("picId", "" + picId);
        L.i("picId====" + picId);
        intent.putExtra("from", "3");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "4" reopens a saved draft by id. In initView this code also triggers the user list
     * fetch.
     */
    public static void showInCaoGao(Activity activity, String draftId, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("draftId", "" + draftId);
        intent.putExtra("from", "4");
        activity.startActivityForResult(intent, code);
    }

    /**
     * from "5" preselects a topic, and initView sets the release title in the header for it.
     */
    public static void showInTopic(Activity activity, Map topicMap, int code) {
        Intent intent = new Intent(activity, ActivityReleaseXunSi.class);
        intent.putExtra("topic", JsonHelper.getInstance().mapToJson(topicMap));
        intent.putExtra("from", "5");
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handlers are built before super.onCreate so they already exist if the base class
        // runs the setView, initView, bindListener, setFieldData or initData hooks from it,
        // because those hooks call into handlerXunSi.
        handlerActivityResult = new HandlerActivityResult(ActivityReleaseXunSi.this);
        handlerXunSi = new HandlerXunSi(ActivityReleaseXunSi.this);
        handlerEdit = new HandlerEdit(ActivityReleaseXunSi.this);
        handlerDraft = new HandlerDraft(ActivityReleaseXunSi.this);
        handlerRelease = new HandlerRelease(ActivityReleaseXunSi.this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_xunsi);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pads the status bar spacer. The four footprint views that follow carry no @Aiv tag, so
        // they are looked up by hand.
        setStatusBarHeight(findViewById(R.id.activity_release_xunsi_statusbar));
        activity_footprint_com_tv = findViewById(R.id.activity_footprint_com_tv);
        activity_home_footprint_com_line = findViewById(R.id.activity_home_footprint_com_line);
        activity_footprint_excerpts_tv = findViewById(R.id.activity_footprint_excerpts_tv);
        activity_home_excerpts_line = findViewById(R.id.activity_home_excerpts_line);

        //话题数组
        tv_topic_one = findViewById(R.id.tv_topic_one);
        tv_topic_two = findViewById(R.id.tv_topic_two);
        //切换用户
        img_select_user = findViewById(R.id.img_select_user);
        tv_switch_user = findViewById(R.id.tv_switch_user);

        handlerXunSi.initView();
        L.i("handlerRelease====" + from);
        L.i("handlerRelease====" + getIntent().getStringExtra("from"));
        // from drives the setup below. Codes 0, 1, 2 and 6 load recent topics and start with
        // release disabled. Codes 0 and 4 load the switchable user list. Codes 1 and 5 set the
        // header title. Code 2 swaps the header title for the menu row.
        from = getIntent().getStringExtra("from");
        // The release button stays disabled until setReleaseStatus(true) is called. topicList
        // starts empty here and setData fills it from the topic response.
        if ("0".equals(from) || "1".equals(from) || "2".equals(from) || "6".equals(from)) {
            getData();

            topicList = new ArrayList();

            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_xunsi_release.setEnabled(false);
            item_topic__xunsicontent.setText("未选择话题 >");
        }
        if ("0".equals(from) || "1".equals(from) || "2".equals(from) || "6".equals(from)) {
            getData();

            topicList = new ArrayList();

            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_xunsi_release.setEnabled(false);
            item_topic__xunsicontent.setText("未选择话题 >");
        }
        // userList is only created for codes 0 and 4, and both setUser and toastSelectUser read
        // it.
        if ("0".equals(from) || "4".equals(from)) {
            userList = new ArrayList();
            getUserList(); //获取用户列表
        }

        // Header text for the group launch and the topic launch.
        if ("1".equals(getIntent().getStringExtra("from")) || "5".equals(getIntent().getStringExtra("from"))) {
            ui_header_titleBar_midtv.setText("发布寻思");
        }
        // The book/film launch hides the header title and shows the menu row instead.
        if ("2".equals(getIntent().getStringExtra("from"))) {
            ui_header_titleBar_midtv.setVisibility(View.GONE);
            activity_home_page_menu_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accounts returned by getUserList. Each entry is a map read for "logining", "headImage" and
     * "token".
     */
    private List userList;

    //获取用户列表
    private void getUserList() {
        // Posts the current user id to the clone-user list endpoint. An OK status turns the data
        // into a list for setUser, any other status goes to apiNotDone, and transport failures go
        // to onFailer. complete does nothing.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getCloneUserInfoList", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object t) {

                        ApiResultEntity entity = (ApiResultEntity) t;
                        if (entity.getStatus() == AskServer.OK) {
                            List dataList = objToList(entity.getData());
                            setUser(dataList);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    //设置用户数据
    private void setUser(List list) {
        // A null list leaves userList and both switch icons untouched.
        if (list == null) {
            return;
        }
        // Replaces the contents rather than appending, so a repeated fetch does not duplicate
        // accounts.
        userList.clear();
        userList.addAll(list);

        // With exactly one account both icons are hidden. Counts other than one or two leave the
        // icons as the layout set them.
        if (userList.size() == 1) {//如果用户仅有一个，两个图标隐藏
            img_select_user.setVisibility(View.GONE);
            tv_switch_user.setVisibility(View.GONE);
        }
        if (userList.size() == 2) {//如果有两个用户，显示两个图标

            Map userMap1 = (Map) list.get(0);
            Map userMap2 = (Map) list.get(1);
            // Loads the avatar of whichever account is flagged as logged in. If both are flagged,
            // the second entry's avatar is requested last.
            if (TypeConvertUtil.stringToBoolean("" + userMap1.get("logining"))) {
                GlideUtil.setRoundBmp_centerCrop(activity, userMap1.get("headImage"), img_select_user, true);
            }
            if (TypeConvertUtil.stringToBoolean("" + userMap2.get("logining"))) {
                GlideUtil.setRoundBmp_centerCrop(activity, userMap2.get("headImage"), img_select_user, true);
            }
            img_select_user.setVisibility(View.VISIBLE);
            tv_switch_user.setVisibility(View.VISIBLE);
        }

    }

    //可点击状态
    public void setReleaseStatus(boolean b) {
        // Keeps background and enabled state in step. true gives bg_chengse_cor60 and accepts
        // taps; false gives the grey background and a disabled view, so its clicks never reach
        // onClick.
        if (b) {//可点击
            tv_release_bg.setBackgroundResource(R.drawable.bg_chengse_cor60);
            activity_release_xunsi_release.setEnabled(true);
        } else {
            tv_release_bg.setBackgroundResource(R.drawable.bg_lightgraycode_cor60);
            activity_release_xunsi_release.setEnabled(false);
        }
    }

    //接口请求 话题数据
    private void getData() {
        // Same request pattern as getUserList, aimed at the recent-topics endpoint; results go to
        // setData.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getMyRecentTopicInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object t) {
                ApiResultEntity entity = (ApiResultEntity) t;
                if (entity.getStatus() == AskServer.OK) {
                    List dataList = objToList(entity.getData());
                    setData(dataList);
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Up to two recent topics reshaped into maps with "id" and "topicName", kept in the same order
     * as the tv_topic_one and tv_topic_two chips.
     */
    private List topicList;

    //设置话题数据
    private void setData(List list) {

        //接口里是最新的 话题数据 话题数组


        if (list.size() > 0) {
            // Only the first two entries are used. With one topic only tv_topic_one is shown; with
            // three or more, entries after index 1 are ignored. Keys are renamed from topicId and
            // name to id and topicName, the shape handlerXunSi.setTopicData receives when a chip
            // is tapped. "" + shows a missing name as "null".
            if (list.size() == 1) {
                Map firstTopic = (Map) list.get(0);
                Map map = new HashMap();
                map.put("id", "" + firstTopic.get("topicId"));
                map.put("topicName", "" + firstTopic.get("name"));
                topicList.add(map);

                tv_topic_one.setVisibility(View.VISIBLE);
                tv_topic_one.setText("" + firstTopic.get("name"));
            }

            if (list.size() >= 2) {
                Map firstTopic = (Map) list.get(0);//最新的一条话题数据

                Map map = new HashMap();
                map.put("id", "" + firstTopic.get("topicId"));
                map.put("topicName", "" + firstTopic.get("name"));
                topicList.add(map);


                Map secondTopic = (Map) list.get(1);

                Map secondMap = new HashMap();
                secondMap.put("id", "" + secondTopic.get("topicId"));
                secondMap.put("topicName", "" + secondTopic.get("name"));
                topicList.add(secondMap);

                tv_topic_one.setVisibility(View.VISIBLE);
                tv_topic_one.setText("" + firstTopic.get("name"));

                tv_topic_two.setVisibility(View.VISIBLE);
                tv_topic_two.setText("" + secondTopic.get("name"));
            }

        } else {
            // No recent topics: only the placeholder is set, and both chips keep their layout
            // visibility.
            item_topic__xunsicontent.setText("未选择话题 >");
        }
    }

    //话题数组
    private TextView tv_topic_one, tv_topic_two;
    //切换用户
    @Aiv(R.id.img_select_user)
    private ImageView img_select_user;
    @Aiv(isClickable = true, value = R.id.tv_switch_user)
    private TextView tv_switch_user;

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // Handler listeners are attached first, then the two quick-pick topic chips.
        handlerXunSi.bindListener();
        //话题数组

        //添加最新的话题
        tv_topic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topicList is null for launch codes other than 0, 1, 2 and 6, and empty when the
                // fetch returned nothing.
                if (topicList == null) {
                    return;
                }
                if (topicList.size() < 1) {
                    return;
                }
                Map topic = (Map) topicList.get(0);
                handlerXunSi.setTopicData(topic);
                // Both chips hide after any pick, so only one recent topic can be applied this
                // way.
                tv_topic_one.setVisibility(View.GONE);
                tv_topic_two.setVisibility(View.GONE);
            }
        });
        //添加第二条话题
        tv_topic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicList == null) {
                    return;
                }
                if (topicList.size() < 1) {
                    return;
                }
                // setData only makes this chip visible when two or more topics were loaded, so
                // index 1 is filled in that case.
                Map topic = (Map) topicList.get(1);
                handlerXunSi.setTopicData(topic);
                tv_topic_one.setVisibility(View.GONE);
                tv_topic_two.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

        // A missing extra becomes the text "null" through the "" + prefix. draftId is read without
        // it and stays null when absent.
        from = "" + getIntent().getStringExtra("from");
        picId = "" + getIntent().getStringExtra("picId");
        draftId = getIntent().getStringExtra("draftId");
        groupId = "" + getIntent().getStringExtra("groupId");
        groupName = "" + getIntent().getStringExtra("groupName");
        // Both maps are parsed back from the JSON the show methods wrote. The handler calls below
        // then apply the original-declaration style, the book/film data, the topic and the
        // from-specific page layout, in that order.
        shuYingMap = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("shuYingYingMap"));
        topicMap = JsonHelper.getInstance().jsonToMap(getIntent().getStringExtra("topic"));
        handlerXunSi.setYuanChuangStyle();
        handlerXunSi.setShuYingData(shuYingMap);
        handlerXunSi.setTopicData(topicMap);
        handlerXunSi.setPageByFrom();

        //设置有用和无用文字
        if (shuYingMap != null) {
            // shadowType "1" gives the reading labels and "2", "3" or "4" give the viewing labels.
            // Any other value keeps the layout text.
            if ("1".equals("" + shuYingMap.get("shadowType"))) {
                activity_footprint_com_tv.setText("读后感");
                btv_shuying_a.setText("有用");
                btv_shuying_b.setText("无用");
                btv_shuying_c.setText("鸡肋");
            }
            if ("2".equals("" + shuYingMap.get("shadowType")) || "3".equals("" + shuYingMap.get("shadowType")) || "4".equals("" + shuYingMap.get("shadowType"))) {
                activity_footprint_com_tv.setText("观后感");
                btv_shuying_a.setText("喜悦");
                btv_shuying_b.setText("痛苦");
                btv_shuying_c.setText("经典");
            }

            // Seeds the feeling from "book_useful". Since feelStatus starts at "0", a value of "0"
            // takes the toggle branch and stays "0". A value of "2" becomes feelStatus "2" and
            // highlights rl_useful.
            setFeelStatus("" + shuYingMap.get("book_useful"));
            ll_select_feel.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only for the group launch with a non-empty id. The single key buluo_name is what
        // handlerXunSi.setBuluoData receives from here.
        if ("1".equals(from) && !TextUtils.isEmpty(groupId)) {
            Map buluoMap = new HashMap();
            buluoMap.put("buluo_name", groupName);
            handlerXunSi.setBuluoData(buluoMap);
        }
        handlerXunSi.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees the result first, then every request code is forwarded to
        // handlerActivityResult.
        handlerActivityResult.handOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the cases below are matched by view id.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.activity_release_xunsi_back:
                // The header back button behaves like the system back key: both open the
                // save-draft dialog instead of closing.
                handlerDraft.showSaveDialog();
                break;
            case R.id.activity_release_xunsi_release:
                // checkout refuses a release that has no media, no video and blank text.
                if (checkout()) {
                    handlerXunSi.release();
                }
                break;
            case R.id.activity_release_xunsi_huati_del:
                handlerXunSi.delTopic();
                break;
            case R.id.activity_release_xunsi_buluo_ll:
                // Opens the detail page for the current groupId.
                ActivityBuluoDetail.show(activity, groupId);
                break;
            case R.id.activity_release_xunsi_buluo_del:
                // Clearing id and name detaches the post from the group, and the row is hidden.
                setGroupId("");
                setGroupName("");
                activity_release_xunsi_buluo_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_release_xunsi_oper_img:
                handlerXunSi.selectMedia("img");
                break;
            case R.id.activity_release_xunsi_oper_gif:
                handlerXunSi.chooseMeme();
                break;
            case R.id.activity_release_xunsi_oper_video:
                handlerXunSi.selectMedia("video");
                break;
            case R.id.activity_release_xunsi_oper_aite:
                handlerXunSi.aite();
                break;
            case R.id.activity_release_xunsi_oper_topic:
                handlerXunSi.chooseTopic();
                break;
            // The topic row and the toolbar topic button open the same chooser.
            case R.id.ll_topic__xunsi:
                handlerXunSi.chooseTopic();
                break;
            case R.id.activity_release_xunsi_oper_link:
                handlerXunSi.showLinkDialog();
                break;
            case R.id.activity_release_xunsi_oper_media:
                handlerXunSi.chooseShuYing();
                break;
            case R.id.activity_release_xunsi_oper_czj:
                handlerXunSi.chooseCzj();
                break;
            case R.id.activity_release_xunsi_oper_addmark:
                handlerXunSi.addMark();
                break;
            case R.id.activity_release_xunsi_oper_menu:
                handlerXunSi.subMenu();
                break;
            case R.id.activity_release_xunsi_oper_setting:
                handlerXunSi.releaseSetting();
                break;
            case R.id.activity_release_xunsi_sm_ll:
                handlerXunSi.onYuanChuangShengMingClick();
                break;
            case R.id.activity_release_xunsi_sm_des:
                handlerXunSi.showYuanChuangDialog();
                break;
            case R.id.activity_release_video_delrl:
                handlerXunSi.delVideo();
                break;

            // The three feeling buttons map to codes 2, 1 and 3. Tapping the active one again
            // clears it to "0" inside setFeelStatus.
            case R.id.rl_useful:
                setFeelStatus("2");
                break;
            case R.id.rl_useless:
                setFeelStatus("1");
                break;
            case R.id.rl_ribs:
                setFeelStatus("3");
                break;
            case R.id.tv_switch_user:
                toastSelectUser();
                break;
            // The two tabs set bookTakeType and restyle the screen. The comment tab "0" shows the
            // title; the excerpt tab "1" hides and empties it.
            case R.id.rl_footprint_com:
                setBookTakeType("0");
                slectType(true, false);
                break;
            case R.id.rl_footprint_zan:
                setBookTakeType("1");
                slectType(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom sheet listing userList so another account can be chosen. With an empty list
     * nothing happens; otherwise the soft keyboard is hidden first.
     */
    private void toastSelectUser() {
        if (userList.size() == 0) {
            return;
        }
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Sheet height is 240 dp in pixels plus one. The animation below starts from the same
        // figure.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_home_tab,
                ScreenUtil.dp2dx(activity, 240) + 1, true, true, true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View v) {
                        //从下往上查看
                        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", ScreenUtil.dp2dx(activity, 240) + 1, 0);
                        animator.setDuration(300);
                        animator.start();

                        AdapterSelectUserList adapterSelectUserList = new AdapterSelectUserList(activity, userList);
                        RelativeLayout relativeLayout = v.findViewById(R.id.item_tab_clear);
                        RecyclerView recyclerView = v.findViewById(R.id.recyclview_user);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                        recyclerView.setAdapter(adapterSelectUserList);


                        adapterSelectUserList.setUserSelectListener(new AdapterSelectUserList.UserSelectListener() {
                            @Override
                            public void setUser(int position, Map userMap) {
                                // Only the tapped position ends with logining true. Its token is
                                // stored as the checked user, is_checked_user becomes true and the
                                // header avatar is reloaded; every other entry is set to false.
                                for (int i = 0; i < userList.size(); i++) {
                                    Map map = (Map) userList.get(i);
                                    if (position == i) {

                                        map.put("logining", true);
                                        spUtil.setCheckedUserToken("" + map.get("token"));
                                        ToastUtil.showToast("切换成功");
                                        spUtil.setValue("is_checked_user", true);
                                        GlideUtil.setRoundBmp_centerCrop(activity, map.get("headImage"), img_select_user, true);
                                    } else {
                                        map.put("logining", false);
                                    }
                                }

                                // Redraws the list with the new flags, then closes the sheet.
                                adapterSelectUserList.notifyDataSetChanged();
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View v, int newState) {
                        // Dragging the sheet fully down also dismisses the dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View v, float slideOffset) {

                    }
                });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


    }

    /**
     * Works as a toggle. Passing the current code resets all three buttons to bg_f7_cor12 and
     * feelStatus to "0"; any other code becomes feelStatus and only its button gets bg_mood_cor10.
     * Example: with feelStatus "2", tapping rl_useful ("2") clears it to "0"; tapping rl_ribs next
     * gives "3" with rl_ribs highlighted. A code outside 0 to 3 is stored but changes no
     * background.
     */
    private void setFeelStatus(String status) {
        L.i("setFeelStatus====" + status);
        if (feelStatus.equals(status)) {
            rl_useful.setBackgroundResource(R.drawable.bg_f7_cor12);
            rl_useless.setBackgroundResource(R.drawable.bg_f7_cor12);
            rl_ribs.setBackgroundResource(R.drawable.bg_f7_cor12);
            feelStatus = "0";
        } else {
            feelStatus = status;

            if ("0".equals(status)) {
                rl_useful.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_useless.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_ribs.setBackgroundResource(R.drawable.bg_f7_cor12);
            }
            if ("1".equals(status)) {
                rl_useful.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_useless.setBackgroundResource(R.drawable.bg_mood_cor10);
                rl_ribs.setBackgroundResource(R.drawable.bg_f7_cor12);
            }
            if ("2".equals(status)) {
                rl_useful.setBackgroundResource(R.drawable.bg_mood_cor10);
                rl_useless.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_ribs.setBackgroundResource(R.drawable.bg_f7_cor12);
            }
            if ("3".equals(status)) {
                rl_useful.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_useless.setBackgroundResource(R.drawable.bg_f7_cor12);
                rl_ribs.setBackgroundResource(R.drawable.bg_mood_cor10);
            }
        }
    }

    /**
     * Switches between the comment tab (a) and the excerpt tab (b); callers pass opposite values.
     * The active tab gets the textblack label and a visible underline. Choosing a shows the title
     * row and the thinking hint. Choosing b hides the title row, uses the paragraph hint, empties
     * the title and runs handlerXunSi.onYuanChuangShengMingClick, the same call made when
     * activity_release_xunsi_sm_ll is tapped.
     */
    private void slectType(boolean a, boolean b) {
        //足迹评论
        activity_footprint_com_tv.setTextColor(a ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        activity_home_footprint_com_line.setVisibility(a ? View.VISIBLE : View.INVISIBLE);
        //标题是否显示
        ll_xunsi_title.setVisibility(a ? View.VISIBLE : View.GONE);
        activity_release_xunsi_content.setHint(a ? "我们都是思考者、我们都是记录者" : "分享你喜欢的段落");
        //书摘段落
        activity_footprint_excerpts_tv.setTextColor(b ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        activity_home_excerpts_line.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        if (b) {//原创书摘
            activity_release_xunsi_title.setText("");
            handlerXunSi.onYuanChuangShengMingClick();
        }

    }


    /**
     * Hides the title row whatever the method's name says. It is public so code holding this
     * activity can call it.
     */
    public void setTitleVisible() {//应该是隐藏
        ll_xunsi_title.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as the media container reports items or a video map is set; only when
     * both are empty does it check the text. The title is trimmed and stripped of newlines, the
     * content trimmed and stripped of tabs, and if both end up empty a toast asks for content.
     * Example: title " \n " and content "\t" both become "", so the release is refused; a title of
     * "a" alone is enough.
     */
    private boolean checkout() {

        List infoDataList = activity_release_xunsi_mc.getPureList();

        if (infoDataList != null && infoDataList.size() != 0) {
            return true;
        } else {

            if (getVideoMap() != null) {
                return true;
            }
            String title = activity_release_xunsi_title.getText().toString();
            String content = activity_release_xunsi_content.getText().toString();

            if (title.trim().replace("\n", "").equals("") &&
                    content.trim().replace("\t", "").equals("")) {
                ToastUtil.showToast("请输入内容");
                return false;
            } else {
                return true;
            }

        }


    }

    @Override
    public void onBackPressed() {
        handlerDraft.showSaveDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft timer is cancelled after super.onDestroy. is_checked_user is reset so an
        // account switch made in toastSelectUser is not kept after this screen.
        handlerDraft.cancelCountDownTimer();
        spUtil.setValue("is_checked_user", false);
    }

    /**
     * Lets code holding this activity stop the draft timer without destroying the screen.
     */
    public void onStopTime() {
        handlerDraft.cancelCountDownTimer();
    }

    /**
     * The public accessors below let code holding this activity, as each handler built in onCreate
     * does, read the bound views and replace the post state.
     */
    public RelativeLayout getActivity_release_xunsi_back() {
        return activity_release_xunsi_back;
    }

    public RelativeLayout getActivity_release_xunsi_release() {
        return activity_release_xunsi_release;
    }

    public BaseEditText getActivity_release_xunsi_title() {
        return activity_release_xunsi_title;
    }

    public BaseTextView getActivity_release_xunsi_tnum() {
        return activity_release_xunsi_tnum;
    }

    public BaseEditText getActivity_release_xunsi_content() {
        return activity_release_xunsi_content;
    }


    public LinearLayout getActivity_release_xunsi_huati_ll() {
        return activity_release_xunsi_huati_ll;
    }

    public BaseTextView getActivity_release_xunsi_huati_tv() {
        return activity_release_xunsi_huati_tv;
    }

    public RelativeLayout getActivity_release_xunsi_huati_del() {
        return activity_release_xunsi_huati_del;
    }


    public LinearLayout getActivity_release_xunsi_oper_gif() {
        return activity_release_xunsi_oper_gif;
    }

    public LinearLayout getActivity_release_xunsi_oper_img() {
        return activity_release_xunsi_oper_img;
    }

    public LinearLayout getActivity_release_xunsi_oper_video() {
        return activity_release_xunsi_oper_video;
    }

    public LinearLayout getActivity_release_xunsi_oper_link() {
        return activity_release_xunsi_oper_link;
    }

    public LinearLayout getActivity_release_xunsi_oper_topic() {
        return activity_release_xunsi_oper_topic;
    }

    public LinearLayout getActivity_release_xunsi_oper_aite() {
        return activity_release_xunsi_oper_aite;
    }

    public LinearLayout getActivity_release_xunsi_oper_media() {
        return activity_release_xunsi_oper_media;
    }

    public LinearLayout getActivity_release_xunsi_oper_addmark() {
        return activity_release_xunsi_oper_addmark;
    }

    public WidgetShuYing getActivity_release_widget_shuying() {
        return activity_release_widget_shuying;
    }

    public WidgetCzj getActivity_release_widget_czj() {
        return activity_release_widget_czj;
    }

    public LinearLayout getActivity_release_xunsi_oper_czj() {
        return activity_release_xunsi_oper_czj;
    }

    public BaseTextView getActivity_release_xunsi_sm_des() {
        return activity_release_xunsi_sm_des;
    }

    public BaseTextView getActivity_release_xunsi_sm_icon() {
        return activity_release_xunsi_sm_icon;
    }

    public BaseTextView getItem_topic__xunsicontent() {
        return item_topic__xunsicontent;
    }

    public LinearLayout getActivity_release_xunsi_sm_ll() {
        return activity_release_xunsi_sm_ll;
    }

    public MediaContainer getActivity_release_xunsi_mc() {
        return activity_release_xunsi_mc;
    }

    public RecyclerView getActivity_release_xunsi_remark_rv() {
        return activity_release_xunsi_remark_rv;
    }

    /**
     * list_mark, adapterReleaseMark and list_totalMark are only assigned through their setters in
     * this class and are null until then.
     */
    public List getList_mark() {
        return list_mark;
    }

    public AdapterReleaseMark getAdapterReleaseMark() {
        return adapterReleaseMark;
    }

    public List getList_totalMark() {
        return list_totalMark;
    }

    public PlayerView getActivity_release_playerView() {
        return activity_release_playerView;
    }

    public FrameLayout getActivity_release_video_fl() {
        return activity_release_video_fl;
    }

    public RelativeLayout getActivity_release_video_delrl() {
        return activity_release_video_delrl;
    }

    public HandlerActivityResult getHandlerActivityResult() {
        return handlerActivityResult;
    }

    public HandlerXunSi getHandlerXunSi() {
        return handlerXunSi;
    }

    /**
     * Also read by checkout to let a video-only post through.
     */
    public Map getVideoMap() {
        return videoMap;
    }

    public Map getShuYingMap() {
        return shuYingMap;
    }

    public Map getCzjMap() {
        return czjMap;
    }

    /**
     * Returns the launch code last stored by initView or setFieldData.
     */
    public String getFrom() {
        return from;
    }

    public String getBookTakeType() {
        return bookTakeType;
    }

    public void setBookTakeType(String bookTakeType) {
        this.bookTakeType = bookTakeType;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Read-only from outside; feelStatus changes only through the feeling buttons, setFieldData
     * and setFeelStatus.
     */
    public String getFeelStatus() {
        return feelStatus;
    }

    public String getOriginalStatus() {
        return originalStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPicId() {
        return picId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setShuYingMap(Map shuYingMap) {
        this.shuYingMap = shuYingMap;
    }

    public void setCzjMap(Map czjMap) {
        this.czjMap = czjMap;
    }

    public void setVideoMap(Map videoMap) {
        this.videoMap = videoMap;
    }

    public Map getTopicMap() {
        return topicMap;
    }

    public void setTopicMap(Map topicMap) {
        this.topicMap = topicMap;
    }

    public void setOriginalStatus(String originalStatus) {
        this.originalStatus = originalStatus;
    }

    /**
     * The group delete button in onClick clears the group through this setter and setGroupName.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setList_mark(List list_mark) {
        this.list_mark = list_mark;
    }

    public void setList_totalMark(List list_totalMark) {
        this.list_totalMark = list_totalMark;
    }

    public HandlerEdit getHandlerEdit() {
        return handlerEdit;
    }

    public HandlerDraft getHandlerDraft() {
        return handlerDraft;
    }

    public void setAdapterReleaseMark(AdapterReleaseMark adapterReleaseMark) {
        this.adapterReleaseMark = adapterReleaseMark;
    }

    public HandlerRelease getHandlerRelease() {
        return handlerRelease;
    }

    public LinearLayout getActivity_release_xunsi_oper_menu() {
        return activity_release_xunsi_oper_menu;
    }

    public LinearLayout getActivity_release_xunsi_buluo_ll() {
        return activity_release_xunsi_buluo_ll;
    }

    public BaseTextView getActivity_release_xunsi_buluo_tv() {
        return activity_release_xunsi_buluo_tv;
    }

    public RelativeLayout getActivity_release_xunsi_buluo_del() {
        return activity_release_xunsi_buluo_del;
    }

    public LinearLayout getActivity_release_xunsi_oper_setting() {
        return activity_release_xunsi_oper_setting;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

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

    public LinearLayout getActivity_release_xunsi_submenu_ll() {
        return activity_release_xunsi_submenu_ll;
    }

}
