/*
 * Shows one topic's detail screen: a collapsing header with the topic image, title, counts, follow
 * button, background text and creator row, above a pager that holds a single FragmentContentOuter.
 * initData builds the pager and makes the first server load; each later onResume reloads the
 * header. setTopicData fills the views and keeps the response in mContentMap, which the click
 * handlers for applying, publishing and settings read afterwards. Publishing opens one of three
 * release screens with request codes 3 to 5, and their results force a refresh of the matching tab
 * in the fragment and a header reload. A bottom sheet shows a paged list from the topic ranking
 * endpoint.
 */
package com.valbevio.bjss.view.home.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.mobstat.StatService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterTopicSort;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.view.wode.ActivityExclusive;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.CollapsedTextView;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Screen for one topic, identified by the "id" and "topicName" intent extras that the static show
 * methods put in; every server call and launched screen reads the topic from these extras rather
 * than from the loaded data.
 */
public class ActivityTopicContent extends BaseActivity {
    private RelativeLayout activity_topic_content_userinfo_rl;
    private LinearLayout ll_apply_create;
    private NoScrollViewPager activity_topic_content_vp;
    private ImageView activity_topic_content_img;
    private BaseTextView activity_topic_content_title;
    private BaseTextView activity_topic_content_guanzhu;
    private CollapsedTextView activity_tipic_content_beijing;
    private TextView activity_topic_content_fabu;
    private RelativeLayout rl_topic_sort;
    private LinearLayout activity_topic_content_xia_ll;
    private TextView title;
    private RelativeLayout ui_header_titleBar_setting;
    private BaseTextView btv_apply_status;
    private BaseTextView activity_topic_content_num;
    private ImageView activity_topic_content_user_icon;
    private TextView activity_topic_content_user_renzheng;
    private BaseTextView activity_topic_content_user_nickName;
    private BaseTextView include_userinfo_level;
    private BaseTextView activity_topic_content_user_unit;
    private CollapsingToolbarLayout activity_topic_content_ctl;
    private AppBarLayout activity_topic_content_appbar;

    private List<Fragment> fragments;

    /**
     * Backing list for the ranking sheet; it is replaced with a new list, and a new adapter over
     * it, each time the sheet opens.
     */
    private List topicSortList;//话题榜
    private AdapterTopicSort adapterTopicSort;
    /**
     * Last successful topic response; it stays null until the first load succeeds, so apply and
     * settings return early and fabu publishes directly while it is null.
     */
    private Map mContentMap = null;
    /**
     * Holds "0" or "1" and decides which value handleGunzhu sends; setTopicData overwrites it from
     * the server, and handleGunzhu flips it only after a successful reply.
     */
    private String isFollow = "0";//是否关注0不关注，1关注

    private TextView activity_topic_content_jing;
    private ImageView img_active;
    private ImageView img_creator;
    /**
     * Written by the app bar offset listener; 0 means the header is fully expanded, which is the
     * only state in which the creator row opens the home page.
     */
    private float mPercentHight;//toolbar收缩比例，0为完全展开

    /**
     * Lets the first onResume skip a reload, because initData has already made the first load with
     * the browse flag; later resumes reload without it.
     */
    private boolean isFirst = true;
    /**
     * Collapsed toolbar height, used both as the collapsing layout's minimum height and as the
     * divisor that turns the scroll offset into a fraction.
     */
    private int titleHeight;
    /**
     * Background text from the last load, passed to the edit screen; for an editor with no text it
     * holds the edit prompt that is shown instead.
     */
    private String topicBackground = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Title comes from the intent's topic name, and the right-hand button shares the topic by
        // the intent's id, so both work before any server data arrives.
        setTitleParams(getIntent().getStringExtra("topicName") + "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享内容
                ActivityShareInfo.showTopic(activity, getIntent().getStringExtra("id") + "");
            }
        });
        img_active = findViewById(R.id.img_active);
        img_creator = findViewById(R.id.img_creator);

        title = findViewById(R.id.ui_header_titleBar_midtv);
        activity_topic_content_fabu = findViewById(R.id.activity_topic_content_fabu);
        activity_tipic_content_beijing = findViewById(R.id.activity_tipic_content_beijing);
        activity_topic_content_appbar = findViewById(R.id.activity_topic_content_appbar);
        activity_topic_content_xia_ll = findViewById(R.id.activity_topic_content_xia_ll);

        activity_topic_content_ctl = findViewById(R.id.activity_topic_content_ctl);
        activity_topic_content_vp = findViewById(R.id.activity_topic_content_vp);
        activity_topic_content_title = findViewById(R.id.activity_topic_content_title);
        activity_topic_content_num = findViewById(R.id.activity_topic_content_num);
        activity_topic_content_guanzhu = findViewById(R.id.activity_topic_content_guanzhu);
        activity_topic_content_img = findViewById(R.id.activity_topic_content_img);
        activity_topic_content_userinfo_rl = findViewById(R.id.activity_topic_content_userinfo_rl);
        activity_topic_content_user_icon = findViewById(R.id.activity_topic_content_user_icon);
        activity_topic_content_user_renzheng = findViewById(R.id.activity_topic_content_user_renzheng);
        activity_topic_content_user_nickName = findViewById(R.id.activity_topic_content_user_nickName);
        include_userinfo_level = findViewById(R.id.include_userinfo_level);
        activity_topic_content_user_unit = findViewById(R.id.activity_topic_content_user_unit);

        rl_topic_sort = findViewById(R.id.rl_topic_sort);
        ll_apply_create = findViewById(R.id.ll_apply_create);
        ui_header_titleBar_setting = findViewById(R.id.ui_header_titleBar_setting);

        // Example: if statusBarHeight is 72 and dp2dx(44) returns 132, titleHeight is 204, so the
        // header stops collapsing with 204 pixels left for the status bar and title bar.
        titleHeight = statusBarHeight + (int) dp2dx(44);
        //让toolbar最小为titleHeight
        activity_topic_content_ctl.setMinimumHeight(titleHeight);
        //让以下内容为底部内容高度，这样才能让内容完全显示
        ViewGroup.MarginLayoutParams  layoutParams = (ViewGroup.MarginLayoutParams) activity_topic_content_xia_ll.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;


        activity_topic_content_jing = findViewById(R.id.activity_topic_content_jing);
        btv_apply_status = findViewById(R.id.btv_apply_status);

    }


    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // These views send their clicks to onClick; the background text view is registered later,
        // in setTopicData, and only when the user may edit it.
        setClickListener(activity_topic_content_userinfo_rl, true);
        setClickListener(activity_topic_content_fabu, true);
        setClickListener(activity_topic_content_guanzhu, true);
        setClickListener(rl_topic_sort, true);
        setClickListener(ll_apply_create, true);
        setClickListener(ui_header_titleBar_setting, true);


        //toolbar展开的收缩监听
        activity_topic_content_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when fully expanded and grows negative while collapsing. With
                // titleHeight 204, i = -102 gives 0.5, and any offset beyond -204 is clamped to 1.
                float percent = Math.abs(i) * 1.0f / titleHeight;
                if (percent > 1) percent = 1f;
                L.i("percent====" + percent);
                mPercentHight = percent;
                // Once less than 0.3 of the fraction remains (percent above 0.7), the header
                // content is hidden and the title is fully shown; below that both fade linearly,
                // e.g. at 0.5 the header and title are each at alpha 0.5.
                if (1 - percent < 0.3) {
                    activity_topic_content_xia_ll.setAlpha(0);
                    activity_tipic_content_beijing.setAlpha(0);
                    activity_topic_content_userinfo_rl.setAlpha(0);
                    title.setAlpha(1f);
                } else {
                    activity_topic_content_xia_ll.setAlpha(1 - percent);
                    activity_tipic_content_beijing.setAlpha(1 - percent);
                    activity_topic_content_userinfo_rl.setAlpha(1 - percent);
                    title.setAlpha(percent);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorWhite();
        fragments = new ArrayList<>();
        FragmentManager manager = getSupportFragmentManager();
        // Only one page is ever added, and setTopicData and onActivityResult cast fragments.get(0)
        // to FragmentContentOuter, so the list must keep this fragment at index 0.
        FragmentContentOuter fragmentContent = new FragmentContentOuter();
        // Arguments are attached before the fragment is added to the list and the pager, so they
        // exist when the fragment is created.
        setParams(fragmentContent);
        addFragmentToList(this, fragments, manager, fragmentContent);
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(
                manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_topic_content_vp.setOffscreenPageLimit(1);
        activity_topic_content_vp.setAdapter(cFragmentPagerAdapter);
        // The first load passes true, so the request carries browseStatus; reloads from onResume,
        // following, applying and returning results pass false.
        getTopicData(true);
        // The background text folds to 4 lines, with an arrow icon and a colored tip to expand or
        // collapse it.
        activity_tipic_content_beijing.setExpandedDrawableRes(R.mipmap.ic_topic_arrow_down);
        activity_tipic_content_beijing.setCollapsedLines(4);
        activity_tipic_content_beijing.setCollapsedText("收起");
        activity_tipic_content_beijing.setTipsColor(getResources().getColor(R.color.cheng));
        // Reports one statistics event each time the screen is created.
        StatService.onEvent(activity, "10005", "[话题]", 1);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from any launched screen, including the publish and edit screens, reloads the
        // header, so counts and status labels catch up with server changes.
        if (!isFirst) {
            getTopicData(false);
        }
        isFirst = false;
    }

    /**
     * 获取话题信息
     */
    private void getTopicData(boolean isBrowse) {
        // Starts from the map returned by askServer.getUserId() and adds the topic id; queryUserId
        // is sent as an empty string when the intent has no userId, which is the case for every
        // launcher except showWithUserId.
        Map<String, Object> params = askServer.getUserId();
        params.put("topicId", getIntent().getStringExtra("id") + "");
        if (isBrowse) {
            params.put("browseStatus", "1");
        }
        String userId = getIntent().getStringExtra("userId");
        if (!StringUtil.isEmpty(userId)) {
            params.put("queryUserId", userId);
        } else {
            params.put("queryUserId", "");
        }
        // On an OK status the data is converted to a map and handed to setTopicData; any other
        // status goes to apiNotDone, and transport failures go to onFailer, leaving the views as
        // they were.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getBasicTopicInfoById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object r) {
                ApiResultEntity data = (ApiResultEntity) r;
                if (data.getStatus() == AskServer.OK) {
                    Map map = objToMap(data.getData());
                    setTopicData(map);
                } else {
                    apiNotDone(data);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Fills the header from one server response; a null map changes nothing, so the previous data
     * and mContentMap stay in place.
     */
    private void setTopicData(Map map) {
        if (map != null) {
            mContentMap = map;
            // Loads the topic image center-cropped, with topic_bg as both placeholder and error
            // image.
            GlideUtil.setCornerBmp_centerCrop(activity, map.get("topicbackgroundIcon"), R.drawable.topic_bg, R.drawable.topic_bg, activity_topic_content_img, 0, false, false, true, null);
            // choiceType "1" shows both the badge and the ranking entry; any other value,
            // including a missing one, hides both.
            if ((map.get("choiceType") + "").equals("1")) {
                activity_topic_content_jing.setVisibility(View.VISIBLE);
                rl_topic_sort.setVisibility(View.VISIBLE);
            } else {
                activity_topic_content_jing.setVisibility(View.GONE);
                rl_topic_sort.setVisibility(View.GONE);
            }
            // AppUtil.setUserInfo fills the creator row from the same map, and the map is kept as
            // the row's tag so the click handler can read userId from it.
            AppUtil.setUserInfo(activity, map, activity_topic_content_user_icon, activity_topic_content_user_renzheng, activity_topic_content_user_nickName, activity_topic_content_user_unit, include_userinfo_level, img_active, img_creator, true, false);
            activity_topic_content_userinfo_rl.setTag(map);

            activity_topic_content_title.setText(map.get("name") + "");
            // The content count prefix appears only when topicContextCount parses above 0.
            // Example: 12, 340 and 5 give "12内容 · 340浏览 · 5关注"; with a count of 0 the text starts
            // at the browse count.
            String s = TypeConvertUtil.stringToInt(map.get("topicContextCount") + "") > 0 ? map.get("topicContextCount") + "内容 · " : "";
            activity_topic_content_num.setText(s + map.get("browseCount") + "浏览 · " + map.get("followUserCount") + "关注");

            // The assignment inside the condition stores the server's follow state in isFollow
            // before the button style is chosen, so the next tap sends the opposite value.
            if (((isFollow = map.get("isFollow") + "").equals("1"))) {
                activity_topic_content_guanzhu.setText("已关注");
                activity_topic_content_guanzhu.setTextColor(activity.getResources().getColor(R.color.gray888888));
                activity_topic_content_guanzhu.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
            } else {
                activity_topic_content_guanzhu.setText("关注");
                activity_topic_content_guanzhu.setTextColor(activity.getResources().getColor(R.color.cheng));
                activity_topic_content_guanzhu.setBackgroundResource(R.drawable.bg_chengline_cor60);
            }
            topicBackground = map.get("topicBackground") + "";
            // isEdit "1" shows the text, or the edit prompt when empty, followed by an icon, and
            // makes the view clickable so it opens editBg; this is the only place that listener is
            // attached.
            if ((map.get("isEdit") + "").equals("1")) {
                //自己
                if (StringUtil.isEmpty(topicBackground)) {
                    topicBackground = "编辑话题背景";
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                //1、内容
                SpannableString contentText = new SpannableString(topicBackground + "  ");
                builder.append(contentText);
                //2、添加标签icon
                SpannableString svIcon = new SpannableString("edit");
                // The whole "edit" placeholder is covered by the image span, so the icon is drawn
                // in place of those four characters.
                ImageSpan imgSpan = new ImageSpan(activity, R.mipmap.bi8_10);
                svIcon.setSpan(imgSpan, 0, svIcon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(svIcon);
                //设置
                activity_tipic_content_beijing.setVisibility(View.VISIBLE);
                activity_tipic_content_beijing.setText(builder);
                setClickListener(activity_tipic_content_beijing, true);
            } else {
                // For users who cannot edit, an empty background hides the view entirely.
                if (StringUtil.isEmpty(topicBackground)) {
                    //设置不可见
                    activity_tipic_content_beijing.setVisibility(View.GONE);
                } else {
                    //设置可以见
                    activity_tipic_content_beijing.setVisibility(View.VISIBLE);
                    activity_tipic_content_beijing.setText(topicBackground);
                }
            }



            String str_isCreateUser = map.get("isCreateUser")  + "";        //是否是本人
            String str_exclusiveStatus = map.get("exclusiveStatus")  + "";  //0关闭，1开启话题专属
            String str_applyTopicStatus = map.get("applyTopicStatus") + ""; //是否可申请话题，0申请中，1申请通过，2申请未通过（未失效），3可申请
            String str_applyMinDay = map.get("applyMinDay")  + "";          //允许申请的最小天数
            // Values are compared as strings; a missing key becomes "null" and matches none of the
            // branches. The creator gets the settings button and loses the apply row and follow
            // button.
            if ("1".equals(str_isCreateUser)) {
                ui_header_titleBar_setting.setVisibility(View.VISIBLE);
                ll_apply_create.setVisibility(View.GONE);
                activity_topic_content_guanzhu.setVisibility(View.GONE);
            }
            // A non-creator on an exclusive topic sees the apply row, labeled by applyTopicStatus
            // 0 to 3; any other status leaves the label text unchanged.
            if ("0".equals(str_isCreateUser) && "1".equals(str_exclusiveStatus)) {
                ui_header_titleBar_setting.setVisibility(View.GONE);
                ll_apply_create.setVisibility(View.VISIBLE);
                if ("0".equals(str_applyTopicStatus)) {
                    btv_apply_status.setText("申请中");
                }
                if ("1".equals(str_applyTopicStatus)) {
                    btv_apply_status.setText("申请通过");
                }
                if ("2".equals(str_applyTopicStatus)) {
                    btv_apply_status.setText("申请未通过");
                }
                if ("3".equals(str_applyTopicStatus)) {
                    btv_apply_status.setText("申请创作");
                }
            }

            // Passes the server's topic id to the single content fragment after each load.
            if (fragments.size() > 0) {
                FragmentContentOuter fragmentContent = (FragmentContentOuter) fragments.get(0);
                fragmentContent.setTopicId(mContentMap.get("id") + "");
            }
        }
    }

    /**
     * Builds the content fragment's arguments: infoType "5" plus the topic name and userId taken
     * from the intent.
     */
    private void setParams(Fragment fragmentSetNote) {
        Bundle bundle = new Bundle();
        bundle.putString("infoType", "5");
        bundle.putString("name", getIntent().getStringExtra("topicName"));
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        fragmentSetNote.setArguments(bundle);
    }


    /**
     * The only launcher that passes userId, which getTopicData sends as queryUserId and setParams
     * passes to the fragment.
     */
    public static void showWithUserId(Context context, String id, String topicName, String userId) {
        Intent intent = new Intent(context, ActivityTopicContent.class);
        intent.putExtra("topicName", topicName);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param id          话题id
     * @param isFollow    是否关注
     * @param topicImg    话题图片
     * @param topicName   话题名称
     * @param topicLabels 话题内容数
     */
    public static void show(Context context, String id, String topicName, String topicLabels, String topicImg, String isFollow) {
        // Also stores topicContextCount, topicImg and isFollow extras; the header text and follow
        // state on this screen come from the server load.
        Intent intent = new Intent(context, ActivityTopicContent.class);
        intent.putExtra("id", id);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicContextCount", topicLabels);
        intent.putExtra("topicImg", topicImg);
        intent.putExtra("isFollow", isFollow);
        context.startActivity(intent);
    }

    public static void showGuanzhu(Context context, String id, String topicName) {

        Intent intent = new Intent(context, ActivityTopicContent.class);
        intent.putExtra("id", id);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }

    /**
     * Same extras as show, started for a result; handleGunzhu sets RESULT_OK after a successful
     * follow change, so the caller learns of it.
     */
    public static void showForResult(Activity context, String id, String topicName, String topicLabels, String topicImg, String isFollow, int requestCode) {
        Intent intent = new Intent(context, ActivityTopicContent.class);
        intent.putExtra("id", id);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicContextCount", topicLabels);
        intent.putExtra("topicImg", topicImg);
        intent.putExtra("isFollow", isFollow);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_topic_content_guanzhu:
                handleGunzhu();
                break;
            case R.id.activity_topic_content_fabu:
                //发布讨论
                fabu();
                break;
            case R.id.activity_tipic_content_beijing: //编辑话题背景
                editBg();
                break;
            case R.id.activity_topic_content_userinfo_rl: //头像
                // Uses the tag set in setTopicData; when AppUtil.canInUserInfo rejects the map,
                // the method returns at once.
                Map map = (Map) activity_topic_content_userinfo_rl.getTag();
                boolean canInUserInfo = AppUtil.canInUserInfo(map);
                if (!canInUserInfo) {
                    return;
                }
                // Opens the home page only when the header is fully expanded, so taps on the faded
                // row while collapsed do nothing.
                if (mPercentHight == 0) {
                    ActivityHomePage.show(activity, map.get("userId") + "");
                }
                break;
            case R.id.rl_topic_sort:  //点击进入话题榜
                showTopicSortDialog();
                break;
            case R.id.ll_apply_create:
                apply();
                break;
            case R.id.ui_header_titleBar_setting:
                // Needs loaded data, because the exclusive settings screen is given the current
                // exclusiveStatus along with the topic id.
                if (null == mContentMap) return;
                ActivityExclusive.show(activity, getIntent().getStringExtra("id") + "", mContentMap.get("exclusiveStatus") + "");
                break;
        }
    }

    /**
     * Acts only for a non-creator on an exclusive topic. Statuses 0 and 1 toast and return, 2
     * toasts the wait, e.g. applyMinDay 7 gives "7天后才能重新申请", and 3 opens the application dialog;
     * every other combination does nothing.
     */
    private void apply() {
        if (null == mContentMap) return;
        String str_isCreateUser = mContentMap.get("isCreateUser")  + "";        //是否是本人
        String str_exclusiveStatus = mContentMap.get("exclusiveStatus") + "";  //0关闭，1开启话题专属
        String str_applyTopicStatus = mContentMap.get("applyTopicStatus")  + "";//是否可申请话题，0申请中，1申请通过，2申请未通过（未失效），3可申请
        String str_applyMinDay = mContentMap.get("applyMinDay")  + "";         //允许申请的最小天数

        if ("0".equals(str_isCreateUser) && "1".equals(str_exclusiveStatus)) {
            ui_header_titleBar_setting.setVisibility(View.GONE);
            ll_apply_create.setVisibility(View.VISIBLE);
            if ("0".equals(str_applyTopicStatus)) {
                ToastUtil.showToast("申请中");
                return;
            }
            if ("1".equals(str_applyTopicStatus)) {
                ToastUtil.showToast("申请通过");
                return;
            }
            if ("2".equals(str_applyTopicStatus)) {
                ToastUtil.showToast(str_applyMinDay + "天后才能重新申请");
            }
            if ("3".equals(str_applyTopicStatus)) {
                applyDialog();
            }
        }
    }

    /**
     * Application dialog with a 50-character reason box; focus and the soft keyboard are requested
     * 300 ms after the dialog view is built.
     */
    private void applyDialog() {
        DiyDialog.show(activity, R.layout.dialog_setnote, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {

                BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                BaseTextView dialog_jibiji_cancel = view.findViewById(R.id.dialog_jibiji_cancel);
                BaseTextView dialog_jibiji_ok = view.findViewById(R.id.dialog_jibiji_ok);
                BaseTextView btv_note_title = view.findViewById(R.id.btv_note_title);

                TextView tv_note_num = view.findViewById(R.id.tv_note_num);
                tv_note_num.setText("0/50");
                dialog_jibiji_et.setHint("请输入申请理由(50字)");

                // Limits the input to 50 characters through CopyUtil, matching the hint and the
                // counter.
                CopyUtil.setEditTextInputSpace(dialog_jibiji_et, 50);
                btv_note_title.setText("申请创作");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_jibiji_et.requestFocus();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(dialog_jibiji_et);
                    }
                }, 300);
                dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter uses the untrimmed text, e.g. 12 typed characters show
                        // "12/50".
                        String content = dialog_jibiji_et.getText().toString();
                        tv_note_num.setText(content.length() + "/50");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                dialog_jibiji_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
                dialog_jibiji_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reason is trimmed, and blank input is rejected with a toast; the
                        // dialog stays open until note succeeds.
                        String content = dialog_jibiji_et.getText().toString().trim();
                        if (content.equals("")) {
                            ToastUtil.showToast("请输入申请理由");
                            return;
                        }
                        note(content, diyDialog.getDialog());
                    }
                });

            }
        }, true);
    }

    /**
     * Submits the reason for the exclusive topic. On success the keyboard is hidden, the dialog is
     * dismissed and the header reloads, so the apply label shows the new status; on failure the
     * dialog stays open for another try.
     */
    private void note(String content, Dialog dialog) {
        Map<String, Object> params = askServer.getUserId();
        params.put("topicId", getIntent().getStringExtra("id") + "");
        params.put("applyReason", content);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/applyTopicExclusiveById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object r) {
                ApiResultEntity data = (ApiResultEntity) r;
                if (data.getStatus() == AskServer.OK) {
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(dialog);
                    dialog.dismiss();
                    ToastUtil.showToast("申请成功");
                    getTopicData(false);
                } else {
                    apiNotDone(data);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void showTopicSortDialog() {
        // One-element arrays let the anonymous callbacks share values: the list view is found in
        // onGetView and later read by the state callback when the sheet expands.
        RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet is sized to getDialogHeight, and onGetView applies the same height to the
        // sheet view.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_info_sorttopic, R.style.bottomSheetComment, getDialogHeight(), true, false, true, false,false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View sheetView) {
                //设置BottomSheet高度
                ViewGroup.LayoutParams params = sheetView.getLayoutParams();
                params.height = getDialogHeight();
                sheetView.setLayoutParams(params);
                // Slides the sheet up from its own height to its resting place over 250 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(sheetView, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();
                // page holds the current page number and b whether the next result replaces the
                // list; both are shared by the refresh and load-more listeners.
                boolean[] b = new boolean[1];
                int[] page = {1};
                topicSortList = new ArrayList();
                adapterTopicSort = new AdapterTopicSort(activity, topicSortList);

                RelativeLayout dialog_info_comment_close = sheetView.findViewById(R.id.dialog_info_comment_close);
                RefreshLoadmoreLayout dialog_info_comment_refreshLayout = sheetView.findViewById(R.id.dialog_info_comment_refreshLayout);

                dialog_info_comment_rv[0] = sheetView.findViewById(R.id.dialog_info_comment_rv);
                dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterTopicSort);
                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });


                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                        // A refresh restarts at page 1 and asks getTopicSort to clear the list
                        // before adding rows.
                        page[0] = 1;
                        b[0] = true;
                        getTopicSort(topicSortList, adapterTopicSort, page[0], dialog_info_comment_refreshLayout, b[0]);
                    }
                });

                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                        // Load-more asks for the next page and appends it without clearing.
                        page[0] += 1;
                        b[0] = false;
                        getTopicSort(topicSortList, adapterTopicSort, page[0], dialog_info_comment_refreshLayout, b[0]);
                    }
                });


                dialog_info_comment_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                //隐藏时关闭弹窗并收起键盘
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
                // Once expanded, the peek height is set to the full dialog height and nested
                // scrolling of the list is switched off.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //slideOffset为: -1到1;    -1到0为折叠到隐藏时的回调,0到1为折叠到展开的回调
            }
        });

        // Pads the sheet content above the keyboard. Example: keyboard height 800 and
        // ScreenUtil.dp2dx(activity, 100) returning 300 give a bottom padding of 500; hiding the
        // keyboard resets it to 0.
        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int h) {
                View view = bottomSheetDialogHelper.getContentView();
                if (view == null) return;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), h - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int h) {
                View view = bottomSheetDialogHelper.getContentView();
                if (view == null) return;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            }
        }, false);

    }

    /**
     * Screen height minus 100 converted by dp2dx, e.g. 2340 minus 300 gives 2040 for the sheet and
     * its peek height.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }


    /**
     * 获取话题榜
     *
     * @param page
     * @param refreshLoadmoreLayout
     * @param b
     */
    private void getTopicSort(List list, AdapterTopicSort adapterSquare, int page, RefreshLoadmoreLayout refreshLoadmoreLayout, boolean b) {
        Map<String, Object> params = askServer.getUserId();
        params.put("topicname", getIntent().getStringExtra("topicName") + "");
        params.put("currentPage", page);
        params.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getChoiceTopicUserList", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object r) {
                ApiResultEntity data = (ApiResultEntity) r;
                if (data.getStatus() == AskServer.OK) {
                    Map map = objToMap(data.getData());
                    // A missing data map leaves the list as it was.
                    if (map == null) {
                        return;
                    }

                    List arrayList = (List) map.get("rows");
                    // A missing "rows" entry is treated as an empty page, so a refresh with no
                    // rows still clears the list.
                    if (arrayList == null) arrayList = new ArrayList();
                    if (b) {
                        list.clear();
                    }
                    //除首条外，去掉本人的数据
                    if (arrayList.size()>0){
                        for (int i =0;i<arrayList.size();i++){
                            if ((i!=0)){
                                String userId = "" + ((Map) arrayList.get(i)).get("userId");
                                if (spUtil.getUserId().equals(userId)){
                                    arrayList.remove(i);
                                    i--;
                                }
                            }

                        }
                    }

                    list.addAll(arrayList);
                    adapterSquare.notifyDataSetChanged();
                } else {
                    apiNotDone(data);
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Decides whether publishing is allowed. Without loaded data, for the creator, on a
     * non-exclusive topic, or with applyTopicStatus 1, it opens releaseXunSi; status 0 and 2 only
     * toast, 3 opens the application dialog, and any other status does nothing.
     */
    private void fabu() {
        if (null == mContentMap) {
            releaseXunSi();
            return;
        }
        String str_isCreateUser = mContentMap.get("isCreateUser") + "";        //是否是本人
        String str_exclusiveStatus = mContentMap.get("exclusiveStatus") + "";  //0关闭，1开启话题专属
        String str_applyTopicStatus = mContentMap.get("applyTopicStatus") + "";//是否可申请话题，0申请中，1申请通过，2申请未通过（未失效），3可申请
        if ("1".equals(str_isCreateUser)) {
            releaseXunSi();
        } else if ("1".equals(str_exclusiveStatus)) {
            if ("0".equals(str_applyTopicStatus)) {
                ToastUtil.showToast("申请审核中");
                return;
            }
            if ("1".equals(str_applyTopicStatus)) {
                releaseXunSi();
            }
            if ("2".equals(str_applyTopicStatus)) {
                // The wait is read only here, e.g. applyMinDay 7 gives "申请审核未通过，7天后可重新申请".
                String str_applyMinDay = mContentMap.get("applyMinDay") + "";  //允许申请的最小天数
                ToastUtil.showToast("申请审核未通过，" + str_applyMinDay + "天后可重新申请");
                return;
            }
            if ("3".equals(str_applyTopicStatus)) {
                applyDialog();
            }
        } else {
            releaseXunSi();   //发布
        }
    }

    private void editBg() {
        // Opens the background editor with request code 1, passing the id and the current
        // background text.
        ActivityEditBg.show(activity, getIntent().getStringExtra("id") + "", topicBackground, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 hides the background view; since onResume runs after this result, the reload
        // that follows shows it again with the server's new text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            activity_tipic_content_beijing.setVisibility(View.GONE);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            // A missing type becomes "null" and matches no case, so nothing is opened; "1", "2"
            // and "3" open the three publish screens, whose request codes are 3, 4 and 5.
            String type = data.getStringExtra("type") + "";

            switch (type) {
                case "1":   //讯思
                    releaseXunSi();
                    break;
                case "2":   //论题
                    lunti();
                    break;
                case "3":   //学辩
                    xuefu();
                    break;
            }

        } else if ((requestCode >= 3 && requestCode <= 5) && resultCode == RESULT_OK) {
            // Without the content fragment there is nothing to refresh, so the header reload is
            // skipped as well.
            if (null == fragments || fragments.size() == 0) {
                return;
            }
            if (requestCode == 3) {
                FragmentContentOuter fragmentContentOuter = (FragmentContentOuter) fragments.get(0);
                fragmentContentOuter.refreshForce(0);
            } else if (requestCode == 4) {
                FragmentContentOuter fragmentContentOuter = (FragmentContentOuter) fragments.get(0);
                fragmentContentOuter.refreshForce(1);
            } else if (requestCode == 5) {
                FragmentContentOuter fragmentContentOuter = (FragmentContentOuter) fragments.get(0);
                fragmentContentOuter.refreshForce(2);
            }
            getTopicData(false);
        }
    }

    /**
     * 发布讯思
     */
    private void releaseXunSi() {
        // Hands the topic name and focus "no" to the release screen; request code 3 makes
        // onActivityResult refresh tab 0.
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "no");
        ActivityReleaseXunSi.showInTopic(activity, map, 3);
    }

    /**
     * 发布论题
     */
    private void lunti() {
        // Same map as releaseXunSi; request code 4 refreshes tab 1 on return.
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "no");
        ActivityReleaseLunTi.showInTopic(activity, map, 4);
    }

    /**
     * 发布学辩
     */
    private void xuefu() {
        // Same map as releaseXunSi; request code 5 refreshes tab 2 on return.
        Map map = new HashMap();
        map.put("topicName", getIntent().getStringExtra("topicName") + "");
        map.put("focus", "no");
        ActivityReleaseXueFu.showInTopic(activity, map, 5);
    }

    /**
     * Sends the opposite of the current isFollow ("1" sends "0", anything else sends "1"). The
     * button and isFollow change only in the success callback, so a failed call leaves both as
     * they were.
     */
    private void handleGunzhu() {
        Map<String, Object> params = askServer.getUserId();
        params.put("topicId", getIntent().getStringExtra("id") + "");
        if (isFollow.equals("1")) {
            params.put("isFollow", "0");
        } else {
            params.put("isFollow", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/followTopicByTopId", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object r) {
                ApiResultEntity data = (ApiResultEntity) r;
                if (data.getStatus() == AskServer.OK) {
                    if (isFollow.equals("1")) {//点击前已关注
                        isFollow = "0";
                        activity_topic_content_guanzhu.setText("关注");
                        AppUtil.setWGZ(activity, activity_topic_content_guanzhu);
                    } else {
                        activity_topic_content_guanzhu.setText("已关注");
                        isFollow = "1";
                        AppUtil.setYGZ(activity, activity_topic_content_guanzhu);
                    }
                    // RESULT_OK tells a caller that used showForResult that the follow state
                    // changed, and the reload refreshes the follower count shown in the header.
                    setResult(RESULT_OK);
                    getTopicData(false);
                } else {
                    apiNotDone(data);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
