/*
 * Shows the detail page of one item whose id arrives in the launching Intent: a collapsing header
 * with cover, title, author and counts, a row of recent visitors, and a pager with a single
 * FragmentInfo. getData posts the id to /creative/getCreativeBasicInfoById, and setData turns the
 * response into views, switching between an owner layout (settings, edit, release) and a visitor
 * layout (subscribe, cuigao). The latest response is kept in contentMap, which click handlers,
 * setParams and the release flows read. Settings changes, subscribing and results from the release
 * screens each end in getData(true), which refreshes the header but keeps the pager.
 */
package com.valbevio.bjss.view.home.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.span.MyImageSpan;
import com.valbevio.bjss.span.XLinkMovementMethod;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.homepage.FragmentHomePageJx;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.EllipsizeTexHelper;
import com.valbevio.bjss.widget.NoScrollViewPager;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityCzjContent extends BaseActivity {
    /**
     * Set by setFieldData from the Intent extra. Because of the string concatenation there, a
     * missing extra yields the text "null", not an empty id.
     */
    private String id="";
    /**
     * Null until setData builds the pager. It then holds exactly one FragmentInfo, which share,
     * onActivityResult and paySuccess reach as element 0.
     */
    private List<Fragment> fragments;
    /**
     * Lets onResume skip the reload on the first resume, right after initData has already started
     * the initial load.
     */
    private boolean isFirst = true;
    /**
     * Copied from the load response. A value of 1 makes release() treat the user as allowed and
     * keeps setUserPermission from hiding the release button. Any value other than 0 hides two
     * rows of the settings dialog.
     */
    private int systemNoteStatus=0;
    private int level=0;
    /**
     * Raw map of the latest successful load, null before that. dingyue, cuigao and payDingYue read
     * it directly and expect a load to have finished first.
     */
    private Map contentMap;

    private FrameLayout frl_top;
    private RelativeLayout back,ui_header_titleBar;
    private BaseTextView activity_buluo_detail_menu;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private TextView ui_header_titleBar_lefttv,ui_header_titleBar_midtv;
    private RelativeLayout activity_buluo_detail_title;
    private TextView activity_buluo_detail_title_bg;
    private ImageView img_active,img_creator,activity_shuying_content_media_img,img_csj_topbg;
    private LinearLayout activity_shuying_content_ll,activity_czj_content_cuigao,ll_guanzhu_list;
    private NoScrollViewPager activity_shuying_content_vp;
    private BaseTextView activity_shuying_content_fabu,item_detail_lunti_guanzhu_num,activity_czj_content_nickName;
    private ImageView item_detail_lunti_img1,item_detail_lunti_img2,item_detail_lunti_img3,item_detail_lunti_img4,item_detail_lunti_img5;
    private BaseTextView activity_shuying_content_title,activity_shuying_content_author,activity_shuying_content_info,
        activity_shuying_content_guanzhu;
    private EllipsizeEndTextView activity_shuying_content_des;
    /**
     * Owner's user id as text. setData sets it before setParams copies it into the fragment
     * arguments.
     */
    private String czjUserId="";
    private LinearLayout activity_czj_content_sharecontainer;
    private RelativeLayout activity_czj_content_userinfo_rl;//用户信息
    private TextView activity_czj_content_renzheng,activity_czj_content_shengming;//认证，说明
    private ImageView activity_czj_content_icon;//头像
    private BaseTextView include_userinfo_level;//等级
    private BaseTextView activity_czj_content_unit;//单位
    private TextView tv_czj_setting;
    private RelativeLayout activity_czj_content_search,activity_czj_content_setting,activity_czj_content_share;

    @Override
    protected void setView(Bundle savedInstanceState) {
        // White status-bar text suits the expanded header over the cover image. The offset
        // listener switches it to black once the header is more than half collapsed.
        setStatusBarTextColorWhite();
        setContentView(R.layout.activity_czj_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        frl_top = findViewById(R.id.frl_top);
        tv_czj_setting = findViewById(R.id.tv_czj_setting);
        activity_czj_content_sharecontainer = findViewById(R.id.activity_czj_content_sharecontainer);
        activity_czj_content_share = findViewById(R.id.activity_czj_content_share);
        activity_czj_content_userinfo_rl = findViewById(R.id.activity_czj_content_userinfo_rl);
        activity_czj_content_shengming = findViewById(R.id.activity_czj_content_shengming);
        activity_czj_content_search = findViewById(R.id.activity_czj_content_search);
        activity_czj_content_setting = findViewById(R.id.activity_czj_content_setting);
        activity_czj_content_icon = findViewById(R.id.activity_czj_content_icon);
        activity_czj_content_renzheng = findViewById(R.id.activity_czj_content_renzheng);
        activity_czj_content_nickName = findViewById(R.id.activity_czj_content_nickName);
        include_userinfo_level = findViewById(R.id.include_userinfo_level);
        activity_czj_content_unit = findViewById(R.id.activity_czj_content_unit);
        activity_czj_content_cuigao = findViewById(R.id.activity_czj_content_cuigao);
        ll_guanzhu_list = findViewById(R.id.ll_guanzhu_list);
        back = findViewById(R.id.ui_header_titleBar_leftrl);
        activity_shuying_content_vp = findViewById(R.id.activity_shuying_content_vp);
        activity_shuying_content_fabu = findViewById(R.id.activity_shuying_content_fabu);
        activity_shuying_content_ll = findViewById(R.id.activity_shuying_content_ll);
        activity_shuying_content_media_img = findViewById(R.id.activity_shuying_content_media_img);
        img_csj_topbg = findViewById(R.id.img_csj_topbg);
        activity_shuying_content_title = findViewById(R.id.activity_shuying_content_title);
        activity_shuying_content_author = findViewById(R.id.activity_shuying_content_author);
        activity_shuying_content_des = findViewById(R.id.activity_shuying_content_des);
        activity_shuying_content_info = findViewById(R.id.activity_shuying_content_info);
        activity_shuying_content_guanzhu = findViewById(R.id.activity_shuying_content_guanzhu);
        // Hidden until setData knows whether the viewer is the owner. Only visitors then see it.
        activity_shuying_content_guanzhu.setVisibility(View.GONE);

        item_detail_lunti_img1 = findViewById(R.id.item_detail_lunti_img1);
        item_detail_lunti_img2 = findViewById(R.id.item_detail_lunti_img2);
        item_detail_lunti_img3 = findViewById(R.id.item_detail_lunti_img3);
        item_detail_lunti_img4 = findViewById(R.id.item_detail_lunti_img4);
        item_detail_lunti_img5 = findViewById(R.id.item_detail_lunti_img5);
        item_detail_lunti_guanzhu_num = findViewById(R.id.item_detail_lunti_guanzhu_num);

        img_active = findViewById(R.id.img_active);
        img_creator = findViewById(R.id.img_creator);

        activity_buluo_detail_coll = findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_appBarLayout = findViewById(R.id.activity_buluo_detail_appBarLayout);
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        activity_buluo_detail_menu = findViewById(R.id.activity_buluo_detail_menu);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_title_bg = findViewById(R.id.activity_buluo_detail_title_bg);
        activity_buluo_detail_title = findViewById(R.id.activity_buluo_detail_title);
        ui_header_titleBar = findViewById(R.id.ui_header_titleBar);
        // The title bar is the status bar height plus 44 dp, so its content sits below the status
        // bar. For example, with statusBarHeight 60 and dp2dx(44) returning 132, the bar is 192
        // pixels tall.
        ViewGroup.LayoutParams layoutParams = activity_buluo_detail_title.getLayoutParams();
        layoutParams.height = (statusBarHeight + (int) dp2dx(44));
        activity_buluo_detail_title.setLayoutParams(layoutParams);
        // The collapsing layout gets a minimum height of status bar plus 37 dp, which is 7 dp less
        // than the title bar height set above.
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Clicks on each view registered here are dispatched by view id in onClick.
        setClickListener(back,true);
        setClickListener(activity_shuying_content_guanzhu,true);
        setClickListener(activity_shuying_content_fabu,true);
        setClickListener(activity_czj_content_cuigao,true);
        setClickListener(activity_czj_content_search,true);
        setClickListener(activity_czj_content_setting,true);
        setClickListener(activity_czj_content_share,true);
        setClickListener(ll_guanzhu_list,true);

        // Posted so that the collapsing layout has been measured. Read any earlier, getHeight
        // would still be 0 and canMoveHeight would come out wrong.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // This is the scroll distance over which the title fades in: the collapsing
                // layout's height minus the title bar height. With a height of 600, a status bar
                // of 60 and dp2dx(44) of 132, canMoveHeight is 408.
                int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when fully expanded and grows more negative while
                        // collapsing. With canMoveHeight 408, an offset of -204 gives exactly 0.5,
                        // which still counts as the light state because the test below is strictly
                        // greater than.
                        float percent = Math.abs(verticalOffset) * 1.0f / canMoveHeight;

                        // Capped so that the alpha stays within 0 to 1 when the offset passes
                        // canMoveHeight.
                        if (percent > 1f) {
                            percent = 1f;
                        }
                        // Past halfway, dark icons and black status-bar text suit the increasingly
                        // opaque title background. Otherwise the white variants are used over the
                        // cover. These calls run on every offset change, not only when crossing
                        // 0.5.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            tv_czj_setting.setBackgroundResource(R.mipmap.shezhi5_12);
                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            tv_czj_setting.setBackgroundResource(R.mipmap.shezhi8_10);
                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + percent);

                        // The title background and the centre title fade in together and are fully
                        // opaque at percent 1.
                        activity_buluo_detail_title_bg.setAlpha(percent);
                        ui_header_titleBar_midtv.setAlpha(percent);
                    }
                });
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // This must run before initData, because getData sends id as creativeId.
        id="" + getIntent().getStringExtra("id");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorWhite();
        // false marks the initial load. It sends browseStatus and lets setData build the pager.
        getData(false);
        // This request and getData run in parallel, and both callbacks set the visibility of
        // activity_shuying_content_fabu. Whichever response arrives last decides the final state,
        // but the permission answer shows the button only on the user's own item.
        setUserPermission();
    }

    /**
     * Loads the item's basic info. is_updata_czj_data is false only for the first load from
     * initData. Every other caller passes true, which omits browseStatus and makes setData stop
     * before rebuilding the pager.
     */
    private void getData(boolean is_updata_czj_data){
        Map params = askServer.getUserId();
        params.put("creativeId",id);
        if(!is_updata_czj_data) {
            // Sent only on the initial load, so returning to the page or reloading after an action
            // never sends it again.
            params.put("browseStatus", "1");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getCreativeBasicInfoById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                // Only a status of AskServer.OK reaches setData. Any other status shows the
                // server's message and leaves the page as it was.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map,is_updata_czj_data);
                } else {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        },0);

    }

    /**
     * Applies one response to the views. It runs on every successful load, so each listener set
     * here replaces the one from the previous response, and each click handler captures this
     * response's map.
     */
    private void setData(Map map,boolean is_updata_czj_data){
        // A null payload leaves every view and contentMap untouched.
        if(map==null)    return;

        if(map.get("systemNoteStatus")!=null) {
            // When the key is absent, the value from the previous response is kept.
            systemNoteStatus=Integer.parseInt(map.get("systemNoteStatus").toString());
        }
        if(map.get("level")!=null) {
            level=Integer.parseInt(map.get("level").toString());
        }

        // The visitor block is optional. Without it, the visitor row keeps whatever state it
        // already had.
        Map visitsUserInfo = (Map) map.get("visitsUserInfo");
        if(visitsUserInfo!=null){
            setTodayUserList(visitsUserInfo);
        }

        // A missing userId becomes the text "null" here.
        czjUserId=""+map.get("userId");
        ui_header_titleBar_midtv.setText(""+map.get("creativeName"));

        activity_czj_content_userinfo_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHomePage.show(activity,""+map.get("userId"));
            }
        });
        //是否完结
        String isFinish=""+map.get("isFinish");
        // Owner view: settings are shown, and subscribe, cuigao and the statement are hidden. The
        // release button appears only when isFinish is not "0". The settings dialog checks its
        // wanjie switch for "0", and the info line below adds a suffix for it.
        if(spUtil.getUserId().equals(map.get("userId"))) {
            activity_shuying_content_guanzhu.setVisibility(View.GONE);
            if(isFinish.equals("0")){
                activity_shuying_content_fabu.setVisibility(View.GONE);
            }else{
                activity_shuying_content_fabu.setVisibility(View.VISIBLE);
            }
            activity_czj_content_setting.setVisibility(View.VISIBLE);
            activity_czj_content_cuigao.setVisibility(View.GONE);
            activity_czj_content_shengming.setVisibility(View.GONE);
        }else{
            // Visitors see the cuigao button only when draftStatus is exactly "0".
            String draftStatus=""+map.get("draftStatus");
            if(draftStatus.equals("0")){
                activity_czj_content_cuigao.setVisibility(View.VISIBLE);
            }else{
                activity_czj_content_cuigao.setVisibility(View.GONE);
            }
            activity_shuying_content_guanzhu.setVisibility(View.VISIBLE);
            activity_shuying_content_fabu.setVisibility(View.GONE);
            activity_czj_content_setting.setVisibility(View.GONE);
            activity_czj_content_shengming.setVisibility(View.VISIBLE);
        }

        // AppUtil fills the media image, title, author and info views. The title and info text are
        // then written again below, so their final text comes from this method.
        AppUtil.setCzjAn(activity,map,activity_shuying_content_media_img,activity_shuying_content_title,
                activity_shuying_content_author,activity_shuying_content_info);

        String creativeCover=""+map.get("creativeCover");
        GlideUtil.setNormalBmp_centerCrop(activity,creativeCover,R.drawable.def_icon,R.drawable.def_icon, img_csj_topbg,true,
                true,false,null );
        String verifyStatus=""+map.get("verifyStatus");
        // A verifyStatus of "0" prefixes the title. xuefu() treats only "1" as passed review.
        if(verifyStatus.equals("0")){
            activity_shuying_content_title.setText("（审核中）"+map.get("creativeName"));
        }

        // Owners get an edit icon after the title. The title is read back from the view, so the
        // review prefix set just above is kept. The matching edit listener is attached further
        // down.
        if(spUtil.getUserId().equals(map.get("userId"))) {

            final SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString string = new SpannableString(activity_shuying_content_title.getText().toString() + "  ");
            builder.append(string);
            // The four placeholder characters are drawn as a 33 by 33 pixel image through
            // MyImageSpan instead of as text. The two spaces appended before them separate the
            // icon from the title.
            SpannableString editIcon = new SpannableString("edit");

            Drawable d = activity.getResources().getDrawable(R.mipmap.ic_riji_edtnight);
            d.setBounds(0, 0, 33, 33);
            editIcon.setSpan(new MyImageSpan(d), 0, editIcon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(editIcon);
            activity_shuying_content_title.setText(builder);
        }

        String n="";
        if(isFinish.equals("0")){
            n="(已完结)";
        }
        // Example: counts of 12, 340 and 5 with isFinish "0" give 12内容 · 340浏览(已完结) · 5订阅. A
        // missing count prints as null.
        activity_shuying_content_info.setText(""+map.get("contentCount")+"内容 · "+map.get("browseCount")+
                "浏览"+n+" · "+map.get("topicCount")+"订阅");

        // One listener opens ActivityCzjSyInfo with the name, author and description. It is shared
        // by the media image, the info line and, for visitors only, the title.
        View.OnClickListener showOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCzjSyInfo.showCzj(activity,""+map.get("creativeName"),""+map.get("creativeAuthor"),""+map.get("creativeDescr"));
            }
        };
        activity_shuying_content_media_img.setOnClickListener(showOnClickListener);
        // For owners, the title opens the edit screen instead, which matches the edit icon
        // appended above.
        if (spUtil.getUserId().equals(map.get("userId"))) {
            activity_shuying_content_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCreateSy_Czj.showEditCzj(activity,id);
                }
            });
        }else {
            activity_shuying_content_title.setOnClickListener(showOnClickListener);
        }
        activity_shuying_content_info.setOnClickListener(showOnClickListener);
        setEllText(""+map.get("creativeDescr"));

        activity_shuying_content_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtil.canInUserInfo decides from the response whether the author profile may
                // be opened. When it returns false, the tap is ignored.
                if(!AppUtil.canInUserInfo(map))    return;
                ActivityHomePage.show(activity,""+map.get("userId"));
            }
        });

        // Saved here, before the pager is built below, because setParams reads contentMap for
        // payAmount and isLock. Otherwise the first load's fragment would get neither.
        contentMap=map;

        String loguserTopicStatus=""+map.get("loguserTopicStatus");//用户是否订阅：0 否 1是
        // "1" shows the subscribed style, "2" a paid-subscription label, and anything else the
        // plain label. dingyue() branches on the same three cases.
        if(loguserTopicStatus.equals("1")){
            activity_shuying_content_guanzhu.setText("已订阅");
            activity_shuying_content_guanzhu.setTextColor(getResources().getColor(R.color.white_night));
            activity_shuying_content_guanzhu.setBackgroundResource(R.drawable.bg_white_line_cor60);
        }else if(loguserTopicStatus.equals("2")){
            activity_shuying_content_guanzhu.setText("付费订阅");
            AppUtil.setWGZ(activity,activity_shuying_content_guanzhu);
            activity_shuying_content_guanzhu.setTextColor(getResources().getColor(R.color.textblack));
            activity_shuying_content_guanzhu.setBackgroundResource(R.drawable.bg_white_night_cor60);
        }else {
            activity_shuying_content_guanzhu.setText("订阅");
            AppUtil.setWGZ(activity,activity_shuying_content_guanzhu);
            activity_shuying_content_guanzhu.setTextColor(getResources().getColor(R.color.textblack));
            activity_shuying_content_guanzhu.setBackgroundResource(R.drawable.bg_white_night_cor60);
        }
        // The owner's avatar, badges, nickname, unit and level all come from the same response
        // map.
        AppUtil.setUserInfo(activity,map,activity_czj_content_icon,activity_czj_content_renzheng,activity_czj_content_nickName,
                activity_czj_content_unit,include_userinfo_level,img_active,img_creator,true,false);

        // Refreshes stop here once the pager exists, so the existing fragment and its scroll
        // position survive. Only the first successful load builds the pager.
        if (is_updata_czj_data && fragments != null){
            return;
        }

        // Single page: one FragmentInfo whose arguments come from setParams.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT limits the resumed lifecycle state to the visible
        // page.
        fragments=new ArrayList<>();
        FragmentInfo fragment_detail = new FragmentInfo();//目录
        setParams(fragment_detail);

        FragmentManager fragmentManager=getSupportFragmentManager();
        addFragmentToList(this, fragments,fragmentManager, fragment_detail);
        CFragmentPagerAdapter fragmentPagerAdapter=new CFragmentPagerAdapter(fragmentManager,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);
        activity_shuying_content_vp.setAdapter(fragmentPagerAdapter);

    }

    /**
     * Shows the text collapsed to four lines with an expand link. Tapping it replaces the text
     * with the full description plus a two-character collapse link. Tapping that link calls this
     * method again with the same text, so the two states keep alternating.
     */
    public void setEllText(String text){
        EllipsizeTexHelper.OnEllipsizeClickListener onEllipsizeClickListener = new EllipsizeTexHelper.OnEllipsizeClickListener() {
            @Override
            public void onClick() {
                activity_shuying_content_des.setMaxLines(Integer.MAX_VALUE);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        setEllText(text);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cheng));
                SpannableString spannableContentStr = new SpannableString(text+"收起");
                // The range length - 2 to length covers exactly the two appended characters. For
                // example, a 10-character text gives a 12-character string, with both spans over
                // indices 10 to 12.
                spannableContentStr.setSpan(foregroundColorSpan, spannableContentStr.length() - 2, spannableContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableContentStr.setSpan(clickableSpan, spannableContentStr.length() - 2, spannableContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan receives taps only when the TextView has a movement method that
                // dispatches them.
                activity_shuying_content_des.setMovementMethod(XLinkMovementMethod.getInstance());
                activity_shuying_content_des.setMaxLines(Integer.MAX_VALUE);
                activity_shuying_content_des.setText(spannableContentStr);
            }
        };
        activity_shuying_content_des.setMaxLines(4);
        // EllipsizeEndTextView's own setText takes the suffix text, its color and the click
        // callback used when the suffix is tapped.
        activity_shuying_content_des.setText(text, "...展开", getResources().getColor(R.color.cheng), onEllipsizeClickListener);
    }

    /**
     * Fills the recent-visitors row from visitsUserInfo: up to five avatars plus today's visit
     * count. A missing userInfoList is treated as empty.
     */
    private void setTodayUserList(Map map){
        List userInfoList= (List) map.get("userInfoList");
        if(userInfoList==null){
            userInfoList=new ArrayList();
        }
        // Visibility of the whole row uses the full list size, measured before trimming.
        if(userInfoList.size()>=1){
            ll_guanzhu_list.setVisibility(View.VISIBLE);
        }else{
            ll_guanzhu_list.setVisibility(View.GONE);
        }
        // keep only the last five visitors
        if(userInfoList.size()>5){
            List list=new ArrayList();
            for (int i = 0; i < userInfoList.size(); i++) {
                // Keeps indices greater than size - 6. With 8 entries, that is indices 3 through
                // 7, the final five in server order.
                if(i>(userInfoList.size()-1)-5){
                    list.add(userInfoList.get(i));
                }
            }

            userInfoList=list;
        }

        // After trimming the size is at most 5. Each case shows that many slots from the left,
        // loads the matching avatars and hides the remaining slots.
        switch (userInfoList.size()){
            case 0:
                item_detail_lunti_img1.setVisibility(View.GONE);
                item_detail_lunti_img2.setVisibility(View.GONE);
                item_detail_lunti_img3.setVisibility(View.GONE);
                item_detail_lunti_img4.setVisibility(View.GONE);
                item_detail_lunti_img5.setVisibility(View.GONE);
                break;
            case 1:
                item_detail_lunti_img1.setVisibility(View.VISIBLE);
                item_detail_lunti_img2.setVisibility(View.GONE);
                item_detail_lunti_img3.setVisibility(View.GONE);
                item_detail_lunti_img4.setVisibility(View.GONE);
                item_detail_lunti_img5.setVisibility(View.GONE);

                setClickListener(item_detail_lunti_img1,userInfoList,0);
                break;
            case 2:
                item_detail_lunti_img1.setVisibility(View.VISIBLE);
                item_detail_lunti_img2.setVisibility(View.VISIBLE);
                item_detail_lunti_img3.setVisibility(View.GONE);
                item_detail_lunti_img4.setVisibility(View.GONE);
                item_detail_lunti_img5.setVisibility(View.GONE);

                setClickListener(item_detail_lunti_img1,userInfoList,0);
                setClickListener(item_detail_lunti_img2,userInfoList,1);
                break;
            case 3:
                item_detail_lunti_img1.setVisibility(View.VISIBLE);
                item_detail_lunti_img2.setVisibility(View.VISIBLE);
                item_detail_lunti_img3.setVisibility(View.VISIBLE);
                item_detail_lunti_img4.setVisibility(View.GONE);
                item_detail_lunti_img5.setVisibility(View.GONE);

                setClickListener(item_detail_lunti_img1,userInfoList,0);
                setClickListener(item_detail_lunti_img2,userInfoList,1);
                setClickListener(item_detail_lunti_img3,userInfoList,2);
                break;
            case 4:
                item_detail_lunti_img1.setVisibility(View.VISIBLE);
                item_detail_lunti_img2.setVisibility(View.VISIBLE);
                item_detail_lunti_img3.setVisibility(View.VISIBLE);
                item_detail_lunti_img4.setVisibility(View.VISIBLE);
                item_detail_lunti_img5.setVisibility(View.GONE);

                setClickListener(item_detail_lunti_img1,userInfoList,0);
                setClickListener(item_detail_lunti_img2,userInfoList,1);
                setClickListener(item_detail_lunti_img3,userInfoList,2);
                setClickListener(item_detail_lunti_img4,userInfoList,3);
                break;
            case 5:
                item_detail_lunti_img1.setVisibility(View.VISIBLE);
                item_detail_lunti_img2.setVisibility(View.VISIBLE);
                item_detail_lunti_img3.setVisibility(View.VISIBLE);
                item_detail_lunti_img4.setVisibility(View.VISIBLE);
                item_detail_lunti_img5.setVisibility(View.VISIBLE);

                setClickListener(item_detail_lunti_img1,userInfoList,0);
                setClickListener(item_detail_lunti_img2,userInfoList,1);
                setClickListener(item_detail_lunti_img3,userInfoList,2);
                setClickListener(item_detail_lunti_img4,userInfoList,3);
                setClickListener(item_detail_lunti_img5,userInfoList,4);
                break;
            default:
                item_detail_lunti_img1.setVisibility(View.GONE);
                item_detail_lunti_img2.setVisibility(View.GONE);
                item_detail_lunti_img3.setVisibility(View.GONE);
                item_detail_lunti_img4.setVisibility(View.GONE);
                item_detail_lunti_img5.setVisibility(View.GONE);
                break;
        }
        try {
            // The count is parsed from its text. A missing value reads as null, throws
            // NumberFormatException and is only logged. In that case, as with a count of 0, the
            // label keeps its previous text.
            if(Integer.parseInt(""+map.get("todaylookUpCount"))>0){
                item_detail_lunti_guanzhu_num.setText("今日来访"+map.get("todaylookUpCount"));
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * Loads the headphoto of the list entry at position into view as a rounded, center-cropped
     * image. It attaches no listener. Each list entry must be a Map.
     */
    private void setClickListener(ImageView view,List list,int position){
        GlideUtil.setRoundBmp_centerCrop(this,""+((Map)list.get(position)).get("headphoto"), view,true);
    }

    /**
     * Asks whether the user may release content and records the answer as the release button's
     * tag, "yes" or "no", which release() reads. A failed request sets no tag, so release() then
     * shows the retry toast.
     */
    private void setUserPermission(){
        Map params = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getUserLevelPushContentAuth", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {

            }
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    // A null payload counts as no permission.
                    boolean articleAuth= map!=null && (boolean) map.get("articleAuth");//true有权限、false无权限
                    if(articleAuth) {
                        // The button is shown only once setData has stored contentMap and the
                        // viewer owns the item. If this answer arrives first, setData decides the
                        // visibility by itself.
                        if(contentMap!=null && spUtil.getUserId().equals(contentMap.get("userId")))    activity_shuying_content_fabu.setVisibility(View.VISIBLE);
                        activity_shuying_content_fabu.setTag("yes");
                    }else {
                        activity_shuying_content_fabu.setTag("no");
                        // With systemNoteStatus 1, the button keeps whatever setData gave it, and
                        // release() overrides the "no" tag.
                        if(systemNoteStatus!=1){
                            activity_shuying_content_fabu.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows initData's load and is skipped. Later resumes, such as
        // returning from another screen, reload with true, so the pager is kept.
        if(!isFirst){
            getData(true);
        }
        // Restores the title bar that share() hides.
        ui_header_titleBar.setVisibility(View.VISIBLE);
        isFirst=false;
    }

    /**
     * Builds the arguments for FragmentInfo. isLock is passed as a string: for a paid item (isfree
     * "1") it is "true" only for the owner and "false" for others, and a free item always gets
     * "true". While contentMap is still null, payAmount and isLock are left out.
     */
    private void setParams(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("type","20");
        bundle.putString("id",id);
        bundle.putBoolean("showNew_Hot",true);
        bundle.putInt("newHotType",0);
        bundle.putBoolean("hasAll_new_hot",false);
        bundle.putString("userId",czjUserId);
        if(contentMap!=null){
            bundle.putString("payAmount",""+contentMap.get("payAmount"));
            String isfree=""+contentMap.get("isfree");//是否收费：1是 0否
            if(isfree.equals("1")){
                if(czjUserId.equals(spUtil.getUserId())){
                    bundle.putString("isLock","true");
                }else {
                    bundle.putString("isLock","false");
                }
            }else {
                bundle.putString("isLock","true");
            }
        }
        fragment.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_czj_content_share:share();break;//分享
            case R.id.activity_czj_content_search:search();break;//搜索
            case R.id.activity_czj_content_setting:getPermissionSetting();break;//设置
            case R.id.ui_header_titleBar_leftrl:finish();break;
            case R.id.activity_shuying_content_guanzhu:dingyue();break;
            case R.id.activity_shuying_content_fabu:release();break;
            case R.id.activity_czj_content_cuigao:cuigao();break;
            case R.id.ll_guanzhu_list:
                ActivityCreativeToday.show(activity,id);
                break;
        }
    }

    /**
     * Builds a vertical strip of the header bitmap followed by the current page's list, and hands
     * it to AppUtil.shareImg once it has been laid out.
     */
    private void share(){
        // Clears the views from an earlier share so that the container holds only one strip.
        activity_czj_content_sharecontainer.removeAllViews();
        final LinearLayout linearLayout=new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        activity_czj_content_sharecontainer.addView(linearLayout);
        // The container must be visible so the new views get measured and laid out before the
        // posted capture runs.
        activity_czj_content_sharecontainer.setVisibility(View.VISIBLE);
        // The title bar stays hidden until onResume shows it again.
        ui_header_titleBar.setVisibility(View.GONE);

        ImageView imageView_top=new ImageView(activity);
        Bitmap bitmap_frl_top = ImgUtil.convertViewToBitmap(activity_buluo_detail_appBarLayout);
        imageView_top.setImageBitmap(bitmap_frl_top);
        linearLayout.addView(imageView_top);
        // The cast works because addView without explicit params gives the child the parent's
        // LayoutParams type.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) imageView_top.getLayoutParams();
        layoutParams.width=LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView_top.setLayoutParams(layoutParams);

        // With the single-page pager, the current item is 0. A fragment of any other type yields
        // no list, and the image then holds only the header.
        Fragment fragment = fragments == null ? null : fragments.get(activity_shuying_content_vp.getCurrentItem());
        RecyclerView scrollView_bottom = null;
        if(fragment instanceof FragmentHomePageJx){
            scrollView_bottom=((FragmentHomePageJx)fragment).capt();
        }else if(fragment instanceof FragmentInfo){
            scrollView_bottom=((FragmentInfo)fragment).capt();
        }

        if(scrollView_bottom!=null) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            relativeLayout.addView(scrollView_bottom);
            // This cast holds for the same reason as the header image's: addView gave the child
            // the RelativeLayout's own LayoutParams type.
            RelativeLayout.LayoutParams layoutParams_sc = (RelativeLayout.LayoutParams) scrollView_bottom.getLayoutParams();
            layoutParams_sc.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams_sc.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            scrollView_bottom.setLayoutParams(layoutParams_sc);

            linearLayout.addView(relativeLayout);
            LinearLayout.LayoutParams layoutParams_rl=(LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams_rl.width=LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams_rl.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            relativeLayout.setLayoutParams(layoutParams_rl);
        }

        // Posted so that shareImg runs after the strip has been laid out. The container is hidden
        // again right afterwards.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.shareImg(activity,linearLayout,"分享原创");
                activity_czj_content_sharecontainer.setVisibility(View.GONE);
            }
        });
    }

    private void cuigao(){
        // Passes the item id and the headphoto from the last response to ZanShangUtil.cuiGao.
        ZanShangUtil.cuiGao(this,id,""+contentMap.get("headphoto"));
    }

    private void search(){

    }

    private void getPermissionSetting(){
        // The settings button is disabled for the duration of the request, so repeated taps cannot
        // start parallel requests or open several dialogs. complete() enables it again.
        disabled(activity_czj_content_setting);
        Map params = askServer.getUserId();
        params.put("creativeId",id);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getSettingCreativeInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    // An OK status with a null payload shows the error toast and opens no dialog.
                    if(map==null){
                        ToastUtil.showToast("参数错误");
                    }else {
                        showSettingDialog(map);
                    }
                }else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                enabled(activity_czj_content_setting);
            }
        },0);
    }

    /**
     * Bottom sheet for the owner's settings. Each switch mirrors one response field, and
     * setPermission writes them back with the inverse mapping, so both sides must change together.
     */
    public void showSettingDialog(Map map) {
        if(map==null){
            return;
        }

        InputManager inputManager=new InputManager(activity);
        inputManager.hideSoftInput(50);
        BottomSheetDialogHelper dialog = new BottomSheetDialogHelper();
        // The sheet height is 290 converted by ScreenUtil.dp2dx, plus 3.
        dialog.show(activity, R.layout.dialog_setting_czj,
                ScreenUtil.dp2dx(activity,290) + 3, true, true, true, true, true
                , new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(final View view) {
                        // The content starts offset downward by the same height as the sheet and
                        // slides up to 0 over 300 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                                ScreenUtil.dp2dx(activity,290) + 3, 0);
                        animator.setDuration(300);
                        animator.start();
                        final SwitchCompat dialog_setting_czj_xunsi = view.findViewById(R.id.dialog_setting_czj_xunsi);
                        final SwitchCompat dialog_setting_czj_dingyue = view.findViewById(R.id.dialog_setting_czj_dingyue);
                        final SwitchCompat dialog_setting_czj_wanjie = view.findViewById(R.id.dialog_setting_czj_wanjie);
                        final SwitchCompat dialog_setting_czj_fufei = view.findViewById(R.id.dialog_setting_czj_fufei);
                        BaseTextView dialog_setting_czj_ok = view.findViewById(R.id.dialog_setting_czj_ok);
                        BaseTextView dialog_setting_czj_money = view.findViewById(R.id.dialog_setting_czj_money);
                        RelativeLayout rl_rj_hidetwo=view.findViewById(R.id.rl_rj_hidetwo);
                        RelativeLayout rl_rj_hide=view.findViewById(R.id.rl_rj_hide);
                        RelativeLayout rl_is_xunsi=view.findViewById(R.id.rl_is_xunsi);
                        new SwitchHelper(dialog_setting_czj_xunsi).setClassicalStyle();
                        new SwitchHelper(dialog_setting_czj_dingyue).setClassicalStyle();
                        new SwitchHelper(dialog_setting_czj_wanjie).setClassicalStyle();
                        new SwitchHelper(dialog_setting_czj_fufei).setClassicalStyle();
                        String isPushPic =""+ map.get("isPushPic");
                        String topicTag =""+ map.get("topicTag");
                        String isFinish =""+ map.get("isFinish");
                        String isfree =""+ map.get("isfree");
                        //0时可更改，其他值时一个月内不可更改
                        String freeSettingStatus =""+ map.get("freeSettingStatus");

                        // isPushPic "0" checks xunsi, topicTag "0" checks dingyue, isFinish "0"
                        // checks wanjie, and isfree "1" checks fufei. Any other value, including a
                        // missing one read as null, leaves that switch off.
                        if(isPushPic.equals("0")){
                            dialog_setting_czj_xunsi.setChecked(true);
                        }else {
                            dialog_setting_czj_xunsi.setChecked(false);
                        }

                        if(topicTag.equals("0")){
                            dialog_setting_czj_dingyue.setChecked(true);
                        }else {
                            dialog_setting_czj_dingyue.setChecked(false);
                        }

                        if(isFinish.equals("0")){
                            dialog_setting_czj_wanjie.setChecked(true);
                        }else {
                            dialog_setting_czj_wanjie.setChecked(false);
                        }

                        if(isfree.equals("1")){
                            dialog_setting_czj_fufei.setChecked(true);
                        }else {
                            dialog_setting_czj_fufei.setChecked(false);
                        }

                        if(freeSettingStatus.equals("0")){
                            dialog_setting_czj_fufei.setEnabled(true);
                        }else {
                            // In the locked state, every change is reverted with a toast. The
                            // nested setChecked inside the callback does not trigger this listener
                            // again, because CompoundButton skips notification while it is already
                            // dispatching, so the switch flips back exactly once.
                            dialog_setting_czj_fufei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    ToastUtil.showToast("一个月内不可更改哦~");
                                    dialog_setting_czj_fufei.setChecked(!isChecked);
                                }
                            });
                        }

                        // Shows payAmount from the settings response in brackets. A missing amount
                        // shows null.
                        dialog_setting_czj_money.setText("("+map.get("payAmount")+")麦芒");

                        dialog_setting_czj_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switch states are read only when OK is tapped, so toggling a
                                // switch alone sends nothing.
                                boolean dialog_setting_czj_xunsi_checked = dialog_setting_czj_xunsi.isChecked();
                                boolean dialog_setting_czj_dingyue_checked = dialog_setting_czj_dingyue.isChecked();
                                boolean dialog_setting_czj_wanjie_checked = dialog_setting_czj_wanjie.isChecked();
                                boolean dialog_setting_czj_fufei_checked = dialog_setting_czj_fufei.isChecked();
                                setPermission(dialog_setting_czj_xunsi_checked,dialog_setting_czj_dingyue_checked,
                                        dialog_setting_czj_wanjie_checked,dialog_setting_czj_fufei_checked,dialog);
                            }
                        });

                        // Uses systemNoteStatus from the last load. A value of 0 shows both hide
                        // rows. Any other value hides them and shows rl_is_xunsi.
                        if(systemNoteStatus==0){
                            rl_rj_hidetwo.setVisibility(View.VISIBLE);
                            rl_rj_hide.setVisibility(View.VISIBLE);
                        }else {
                            rl_rj_hidetwo.setVisibility(View.GONE);
                            rl_rj_hide.setVisibility(View.GONE);
                            rl_is_xunsi.setVisibility(View.VISIBLE);
                        }
                    }
                }
                , new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully down dismisses the dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

        dialog.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Sends the four switch states as strings. Checked xunsi, dingyue and wanjie become "0" and
     * unchecked ones "1", while fufei is reversed, with checked sent as "1". On success the sheet
     * closes, the server message is toasted and the page reloads with true. That reload refreshes
     * the header but keeps the pager and the fragment arguments built on the first load.
     */
    private void setPermission(boolean dialog_setting_czj_xunsi_checked, boolean dialog_setting_czj_dingyue_checked
            , boolean dialog_setting_czj_wanjie_checked, boolean dialog_setting_czj_fufei_checked, BottomSheetDialogHelper dialog){

        Map params = askServer.getUserId();
        params.put("creativeId",id);
        if(dialog_setting_czj_xunsi_checked){
            params.put("isPushPic","0");
        }else {
            params.put("isPushPic","1");
        }
        if(dialog_setting_czj_dingyue_checked){
            params.put("topicTag","0");
        }else {
            params.put("topicTag","1");
        }
        if(dialog_setting_czj_wanjie_checked){
            params.put("isFinish","0");
        }else {
            params.put("isFinish","1");
        }
        if(dialog_setting_czj_fufei_checked){
            params.put("isfree","1");
        }else {
            params.put("isfree","0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/settingCreativeInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {

                    dialog.dismiss();
                    ToastUtil.showToast(apiResultEntity.getMsg());

                    getData(true);
                }else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    /**
     * Subscribe button: status "1" sends followType "0", and status "2" goes to payment instead of
     * this request. Anything else sends followType "1". A successful request reloads the page so
     * the button's label and style follow the new status.
     */
    private void dingyue(){
        Map params = askServer.getUserId();
        params.put("creativeId",id);
        String s=""+contentMap.get("loguserTopicStatus");
        if(s.equals("1")){
            params.put("followType","0");
        }else if(s.equals("2")){
            payDingYue();
            return;
        }else {
            params.put("followType","1");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/followCreativeById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    getData(true);
                }else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void payDingYue() {
        // Starts payment through ZanShangUtil with the item id and payAmount from the last
        // response. The public paySuccess reloads the page and calls setIsLock on the fragment.
        ZanShangUtil.payXueFu(activity,id, ""+contentMap.get("payAmount"));
    }

    /**
     * Puts the item id under the extra key "id", which setFieldData reads.
     */
    public static void show(Context context,String id){
        Intent intent=new Intent(context,ActivityCzjContent.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    /**
     * Same extra as show, but the result comes back to the calling activity under requestCode.
     */
    public static void showForResult(Activity activity,String czjId,int requestCode){
        Intent intent=new Intent(activity,ActivityCzjContent.class);
        intent.putExtra("id",czjId);
        activity.startActivityForResult(intent,requestCode);
    }
    private void release() {
        // systemNoteStatus 1 forces the tag to "yes". Otherwise a "no" tag shows the level toast
        // and a "yes" tag opens xuefu(). A missing tag, for example before setUserPermission
        // answers, reads as null and shows the retry toast.
        if(systemNoteStatus==1){
            activity_shuying_content_fabu.setTag("yes");
        }
        String s=""+activity_shuying_content_fabu.getTag();
        if(s.equals("no")){
            ToastUtil.showToast("达到v1才可以发布学富哦～");
        }else if(s.equals("yes")){
            xuefu();
        }else {
            ToastUtil.showToast("参数错误，请关闭页面后重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 carries a type extra that chooses what to release next. Requests 3, 4 and 5
        // are the codes that releaseXunSi, lunti and xuefu start with. Their results force a
        // fragment refresh plus a header reload.
        int result_code=1;
        // Any result code other than RESULT_OK is ignored.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if(data!=null){
                        String type=""+data.getStringExtra("type");
                        // Type "1" leads to releaseXunSi, "2" to lunti and "3" to xuefu. "4" maps
                        // to 3 and any other value to -1, and neither starts anything. The initial
                        // 1 in result_code is always replaced here.
                        switch (type){
                            case "1" : result_code=0;break;
                            case "2" : result_code=1;break;
                            case "3" : result_code=2;break;
                            case "4" : result_code=3;break;
                            default:result_code=-1;break;
                        }
                        switch (result_code) {
                            case 0:
                                releaseXunSi();
                                break;
                            case 1:lunti();break;
                            case 2:xuefu();break;
                            default:break;
                        }
                    }

                    break;
                case 3:
                case 4:
                case 5:
                    // Returns from the whole method when the pager has not been built yet.
                    if (fragments == null || fragments.size() == 0) return;
                    // Element 0 is the FragmentInfo created in setData.
                    FragmentInfo fragmentInfo = (FragmentInfo) fragments.get(0);
                    fragmentInfo.refreshForce();
                    getData(true);
                    break;
                default: break;
            }
        }
    }
    private void xuefu(){
        // Opens the release screen with request code 5, but only after a load has succeeded and
        // verifyStatus is "1". Any other status, including a missing one, shows the review toast.
        if(contentMap==null)    return;
        String verifyStatus=""+contentMap.get("verifyStatus");//0审核中 1审核通过
        if(!verifyStatus.equals("1")) {
            ToastUtil.showToast("原创审核中");
            return;
        }
        ActivityReleaseXueFu.showInCzj(activity,contentMap,5);
    }

    private void releaseXunSi(){
        // Request code 3 brings the result back to the refresh branch in onActivityResult.
        ActivityReleaseXunSi.showInShuYing(activity,contentMap,3);
    }

    private void lunti(){
        // Request code 4 is handled like 3 and 5 in onActivityResult.
        ActivityReleaseLunTi.showInShuYing(activity,contentMap,4);
    }

    /**
     * Reloads with true and, once the pager exists, calls setIsLock on its FragmentInfo. Before
     * the pager is built, only the reload happens.
     */
    public void paySuccess(Object data) {
        getData(true);
        if(fragments==null || fragments.size()==0)  return;
        FragmentInfo fragmentInfo = (FragmentInfo) fragments.get(0);
        fragmentInfo.setIsLock();
    }
}
