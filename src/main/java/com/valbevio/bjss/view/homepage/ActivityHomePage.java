/*
 * Shows one user's home page in one of three modes, chosen by the "showUserInfo" and "isSearch"
 * intent extras: a full profile with a collapsing header, a search-only list, or a header-less
 * list with a tab row. In profile mode the header data comes from getUserData. setUserData then
 * either builds the pager through loadPageData or shows a blocked or hidden notice, and onResume
 * refreshes the flag and journal cards and the badge strip on every return. initView binds the
 * view fields and setFieldData reads the intent flags before initData uses them. The fragments
 * list created in initData is shared by the tab handlers, share() and onActivityResult.
 * Connection, black, whisper, impression and comment-permission requests are sent from here, and
 * on success the page either redraws part of the header or relaunches itself.
 */
package com.valbevio.bjss.view.homepage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBadge;
import com.valbevio.bjss.adapter.AdapterRelatePerson;
import com.valbevio.bjss.adapter.AdapterYinXiang;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DiyDialog2;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.util.PopUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.FragmentCreatorTribal;
import com.valbevio.bjss.view.FragmentWillCard;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.detail.ActivitySelectJournal;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengChoose;
import com.valbevio.bjss.view.wode.ActivityBadgeList;
import com.valbevio.bjss.view.wode.ActivityBeiGuanZhu;
import com.valbevio.bjss.view.wode.ActivityEditInfo;
import com.valbevio.bjss.view.wode.ActivityGuanZhu;
import com.valbevio.bjss.view.wode.ActivityImpression;
import com.valbevio.bjss.view.wode.ActivityMyFlagList;
import com.valbevio.bjss.view.wode.ActivityWhisperMy;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.view.wode.FragmentBlack;
import com.valbevio.bjss.view.wode.FragmentPhotoAlbum;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uses BaseActivity members such as askServer, spUtil, inputManager, activity and statusBarHeight,
 * and the helpers objToMap, apiNotDone and onFailer. Every server call in this class follows the
 * same pattern with askServer.request_content and an AskServer.OnResult: fail is passed to
 * onFailer, a status equal to AskServer.OK is handled in place, and any other status goes to
 * apiNotDone. The response callbacks touch views directly, so the views must already have been
 * bound by initView.
 */
public class ActivityHomePage extends BaseActivity {

    private ImageView img_active;
    private ImageView img_creator;
    private FrameLayout ll_my_select_journal;
    private FrameLayout fl_quietly;
    private BaseTextView btv_badge_num;
    private BaseRecyclerView rv_badge;
    private RelativeLayout rl_badge;
    private ImageView image_ribao;
    private ImageView image_flag;
    private ImageView image_quietly;
    private TextView tv_praise_num;
    private BaseTextView tv_myrb_num;
    private LinearLayout ll_flag_rb;
    private BaseTextView btv_gz_icon;
    private LinearLayout rl_guanzhu_show;
    private RelativeLayout activity_home_page_setting;
    private RelativeLayout activity_home_page_share;
    private BaseTextView item_xw_1;
    private BaseTextView item_xw_2;
    private LinearLayout ll_xw_show;
    private ImageView img_user_pendant;
    private BaseTextView activity_home_page_note;
    private FrameLayout ll_my_flag;
    private BaseTextView tv_myflag_num;
    private TextView tv_myflag_txt;
    /**
     * True only when the "userId" extra equals the id from spUtil. It is set in setFieldData and
     * then decides which owner-only or visitor-only controls appear in initData, setBadgeData,
     * setUserData, setFlag and the fl_quietly click.
     */
    private boolean isSelf = false;
    /**
     * 是否搜索的页面
     */
    private boolean isSearch = false;
    /**
     * The header map from the last successful getUserData response. It stays null until that
     * response arrives, so loadPageData, search(), showMenu and guanzhu either check it or
     * tolerate a null. It is the same object that setUserData edits and that guanzhu updates with
     * the new concernFlag.
     */
    private Map contentMap = null;
    /**
     * The last text submitted with the keyboard search action. It starts empty and is exposed
     * through getSearch.
     */
    private String search = "";
    private AppBarLayout activity_home_page_appbar;
    private FrameLayout activity_home_page_fl;
    private LinearLayout ll_usrer_unblock;
    private RelativeLayout rl_img_bg;
    private BaseTextView btv_shielding_status;
    private BaseTextView btv_shielding_hint;
    private LinearLayout ll_shielding_show;
    private RelativeLayout activity_home_page_zlk_rl;
    private BaseTextView activity_home_page_zlk_tv;
    private BaseTextView activity_home_page_zlk_line;
    private BaseTextView activity_home_page_zlk_num;
    private BaseTextView btv_giving_two;
    private Map yinxiang;

    private RelativeLayout ui_header_titleBar_rightrl, ui_header_titleBar;
    private LinearLayout activity_home_page_join_ll;
    private BaseTextView activity_home_page_joinTime;
    private RelativeLayout activity_home_page_searchrl;


    private BaseTextView activity_home_page_dongtai_icon;
    private LinearLayout activity_home_page_menu_ll;
    private RelativeLayout activity_home_page_dongtai_rl;
    private BaseTextView activity_home_page_dongtai_tv;
    private BaseTextView activity_home_page_dongtai_line;
    private BaseTextView activity_home_page_dongtai_num;
    private RelativeLayout activity_home_page_jingxuan_rl;
    private BaseTextView activity_home_page_jingxuan_tv;
    private BaseTextView activity_home_page_jingxuan_line;
    private BaseTextView activity_home_page_jingxuan_num;
    private BaseTextView activity_homepage_search_close;
    private RelativeLayout activity_homepage_search_rl;
    private BaseEditText activity_homepage_search_et;
    private RelativeLayout activity_home_page_search;

    private NestedScrollView activity_home_page_sharecontainer;
    private RelativeLayout activity_home_page_giving;
    private RelativeLayout rl_top_bar;
    /**
     * 0：精选
     * 1：动态
     * 2：照片
     * 3：创作群落
     */
    private int pageType = 0;
    private BaseTextView activity_home_page_guanzhuNum;
    private LinearLayout activity_home_page_guanzhu_ll;
    private BaseTextView activity_home_page_beiguanzhuNum;
    private LinearLayout activity_home_page_beiguanzhu_ll;
    /**
     * Set in setUserData only when "addUserPressionStatus" turns into the text "true". startPer
     * passes it to ActivityImpression.show as the third argument, where addYx always passes true.
     */
    private boolean addUserStatus = false;
    /**
     * Read from "isVip" in setUserData before setLevelIcon runs. setLevelIcon uses it to choose
     * between the VIP and plain level images and their sizes, so it must be set first.
     */
    private boolean isVip = false;
    private RelativeLayout activity_home_page_back;
    private RelativeLayout activity_home_page_menu;
    private BaseTextView activity_home_page_guanzhutv;
    private RelativeLayout activity_home_page_guanzhull;
    private AdapterBadge adapterBadge;
    /**
     * The adapter's backing list. setBadgeData clears and refills this same instance instead of
     * assigning a new list, because adapterBadge was built around this reference in initData.
     */
    private List badgeList;

    @Aiv(R.id.activity_home_page_tips_fl)
    private FrameLayout activity_home_page_tips_fl;
    @Aiv(R.id.activity_home_page_tips_tv)
    private BaseTextView activity_home_page_tips_tv;

    private ImageView activity_home_page_title_bg;
    private ImageView activity_home_page_icon;
    private TextView activity_home_page_renzheng;
    private LinearLayout activity_home_page_edit;
    private BaseTextView activity_home_page_nickName;
    private BaseTextView activity_home_page_level;
    private BaseTextView activity_home_page_unit;
    private BaseTextView activity_home_page_sign;
    private RelativeLayout activity_home_page_photo_rl;
    private RelativeLayout activity_home_page_creator_rl;
    private BaseTextView activity_home_page_photo_line;
    private BaseTextView activity_home_page_creator_line;
    private BaseTextView activity_home_page_photo_tv;
    private BaseTextView activity_home_page_creator_tv;
    private BaseTextView activity_home_page_photo_num;
    private NoScrollViewPager activity_home_page_vp;

    /**
     * Created empty in initData and filled by loadPageData. In the normal layout the order is the
     * pager position: 0 FragmentWillCard, 1 FragmentHomePageJx, 2 FragmentPhotoAlbum, 3
     * FragmentCreatorTribal. In search mode it holds a single FragmentHomePageJx.
     */
    private List<Fragment> fragments;
    /**
     * Lets the first onResume select position 1, the page loadPageData opens on. Later resumes
     * instead re-read the pager's current item.
     */
    private boolean isFirst = true;
    /**
     * The last getFlag response. The fl_quietly click reads "dialogueStatus" and "whisperConnId"
     * from it and does nothing while it is still null.
     */
    private Map whispersMap = null;
    /**
     * Defaults to true when the extra is absent, which is the case for show(Context, String). So
     * that entry point always opens the full profile with its header.
     */
    private boolean showUserInfo;
    private LinearLayout ui_header_outerlayout;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_page);
    }

    /**
     * Looks up every view field by id. bindListener, initData and the response callbacks
     * dereference these fields without null checks, so this must run before them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_home_page_sharecontainer = findViewById(R.id.activity_home_page_sharecontainer);

        img_active = findViewById(R.id.img_active);
        img_creator = findViewById(R.id.img_creator);

        ll_my_select_journal = findViewById(R.id.ll_my_select_journal);
        fl_quietly = findViewById(R.id.fl_quietly);

        btv_badge_num = findViewById(R.id.btv_badge_num);
        rv_badge = findViewById(R.id.rv_badge);
        rl_badge = findViewById(R.id.rl_badge);

        image_ribao = findViewById(R.id.image_ribao);
        image_flag = findViewById(R.id.image_flag);
        image_quietly = findViewById(R.id.image_quietly);

        tv_praise_num = findViewById(R.id.tv_praise_num);
        tv_myrb_num = findViewById(R.id.tv_myrb_num);

        ll_flag_rb = findViewById(R.id.ll_flag_rb);

        btv_gz_icon = findViewById(R.id.btv_gz_icon);

        rl_guanzhu_show = findViewById(R.id.rl_guanzhu_show);

        activity_home_page_setting = findViewById(R.id.activity_home_page_setting);
        // for generate photo to share
        activity_home_page_share = findViewById(R.id.activity_home_page_share);

        item_xw_1 = findViewById(R.id.item_xw_1);
        item_xw_2 = findViewById(R.id.item_xw_2);
        ll_xw_show = findViewById(R.id.ll_xw_show);


        img_user_pendant = findViewById(R.id.img_user_pendant);
        // user note
        activity_home_page_note = findViewById(R.id.activity_home_page_note);

        tv_myflag_txt = findViewById(R.id.tv_myflag_txt);
        tv_myflag_num = findViewById(R.id.tv_myflag_num);
        ll_my_flag = findViewById(R.id.ll_my_flag);

        rl_img_bg = findViewById(R.id.rl_img_bg);
        btv_shielding_status = findViewById(R.id.btv_shielding_status);
        btv_shielding_hint = findViewById(R.id.btv_shielding_hint);
        ll_shielding_show = findViewById(R.id.ll_shielding_show);

        activity_home_page_zlk_rl = findViewById(R.id.activity_home_page_zlk_rl);
        activity_home_page_zlk_tv = findViewById(R.id.activity_home_page_zlk_tv);
        activity_home_page_zlk_line = findViewById(R.id.activity_home_page_zlk_line);
        activity_home_page_zlk_num = findViewById(R.id.activity_home_page_zlk_num);

        activity_home_page_join_ll = findViewById(R.id.activity_home_page_join_ll);
        activity_home_page_joinTime = findViewById(R.id.activity_home_page_joinTime);
        activity_home_page_searchrl = findViewById(R.id.activity_home_page_searchrl);

        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        ui_header_titleBar = findViewById(R.id.ui_header_titleBar);


        activity_home_page_dongtai_icon = findViewById(R.id.activity_home_page_dongtai_icon);
        activity_home_page_menu_ll = findViewById(R.id.activity_home_page_menu_ll);
        activity_home_page_dongtai_rl = findViewById(R.id.activity_home_page_dongtai_rl);
        activity_home_page_dongtai_tv = findViewById(R.id.activity_home_page_dongtai_tv);
        activity_home_page_dongtai_line = findViewById(R.id.activity_home_page_dongtai_line);
        activity_home_page_dongtai_num = findViewById(R.id.activity_home_page_dongtai_num);
        activity_home_page_jingxuan_rl = findViewById(R.id.activity_home_page_jingxuan_rl);
        activity_home_page_jingxuan_tv = findViewById(R.id.activity_home_page_jingxuan_tv);
        activity_home_page_jingxuan_line = findViewById(R.id.activity_home_page_jingxuan_line);
        activity_home_page_jingxuan_num = findViewById(R.id.activity_home_page_jingxuan_num);
        activity_homepage_search_close = findViewById(R.id.activity_homepage_search_close);
        activity_homepage_search_rl = findViewById(R.id.activity_homepage_search_rl);
        activity_homepage_search_et = findViewById(R.id.activity_homepage_search_et);
        activity_home_page_search = findViewById(R.id.activity_home_page_search);

        activity_home_page_giving = findViewById(R.id.activity_home_page_giving);
        btv_giving_two = findViewById(R.id.btv_giving_two);
        rl_top_bar = findViewById(R.id.rl_top_bar);

        activity_home_page_guanzhu_ll = findViewById(R.id.activity_home_page_guanzhu_ll);
        activity_home_page_beiguanzhu_ll = findViewById(R.id.activity_home_page_beiguanzhu_ll);

        activity_home_page_appbar = findViewById(R.id.activity_home_page_appbar);
        ui_header_outerlayout = findViewById(R.id.ui_header_outerlayout);

        activity_home_page_fl = findViewById(R.id.activity_home_page_fl);
        ll_usrer_unblock = findViewById(R.id.ll_usrer_unblock);
        //  top bar
        setStatusBarHeight(findViewById(R.id.activity_home_page_statusbar));
        activity_home_page_back = findViewById(R.id.activity_home_page_back);
        activity_home_page_menu = findViewById(R.id.activity_home_page_menu);
        activity_home_page_guanzhull = findViewById(R.id.activity_home_page_guanzhull);
        activity_home_page_guanzhutv = findViewById(R.id.activity_home_page_guanzhutv);


        //  user data
        activity_home_page_title_bg = findViewById(R.id.activity_home_page_title_bg);
        activity_home_page_icon = findViewById(R.id.activity_home_page_icon);
        activity_home_page_renzheng = findViewById(R.id.activity_home_page_renzheng);
        activity_home_page_edit = findViewById(R.id.activity_home_page_edit);
        activity_home_page_nickName = findViewById(R.id.activity_home_page_nickName);
        activity_home_page_level = findViewById(R.id.activity_home_page_level);
        activity_home_page_unit = findViewById(R.id.activity_home_page_unit);
        activity_home_page_sign = findViewById(R.id.activity_home_page_sign);


        activity_home_page_guanzhuNum = findViewById(R.id.activity_home_page_guanzhuNum);
        activity_home_page_beiguanzhuNum = findViewById(R.id.activity_home_page_beiguanzhuNum);

        activity_home_page_photo_rl = findViewById(R.id.activity_home_page_photo_rl);
        activity_home_page_creator_rl = findViewById(R.id.activity_home_page_creator_rl);
        activity_home_page_photo_line = findViewById(R.id.activity_home_page_photo_line);
        activity_home_page_creator_line = findViewById(R.id.activity_home_page_creator_line);


        activity_home_page_photo_tv = findViewById(R.id.activity_home_page_photo_tv);
        activity_home_page_creator_tv = findViewById(R.id.activity_home_page_creator_tv);

        activity_home_page_photo_num = findViewById(R.id.activity_home_page_photo_num);

        activity_home_page_vp = findViewById(R.id.activity_home_page_vp);

    }


    /**
     * Registers the views whose ids onClick switches on. Only the settings button is registered
     * with false as the second argument; all the others pass true.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_home_page_setting, false);
        setClickListener(activity_home_page_zlk_rl, true);
        setClickListener(activity_home_page_join_ll, true);
        setClickListener(activity_home_page_dongtai_rl, true);
        setClickListener(activity_home_page_jingxuan_rl, true);
        setClickListener(activity_homepage_search_close, true);
        setClickListener(activity_home_page_search, true);
        setClickListener(activity_home_page_edit, true);
        setClickListener(activity_home_page_guanzhu_ll, true);
        setClickListener(activity_home_page_beiguanzhu_ll, true);
        setClickListener(activity_home_page_back, true);
        setClickListener(activity_home_page_menu, true);
        setClickListener(activity_home_page_guanzhull, true);
        setClickListener(activity_home_page_photo_rl, true);
        setClickListener(activity_home_page_creator_rl, true);
        setClickListener(ll_my_flag, true);
        setClickListener(activity_home_page_share, true);
        setClickListener(ll_my_select_journal, true);
        setClickListener(fl_quietly, true);
        setClickListener(ll_usrer_unblock, true);
        setClickListener(ui_header_titleBar, true);
        setClickListener(rl_badge, true);
        setClickListener(activity_home_page_giving, true);
        setClickListener(btv_giving_two, true);

        // The search box handles only the IME search action below. Any other editor action falls
        // through with nothing done.
        activity_homepage_search_et.showSearchOnKeyboard();
        activity_homepage_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On search, the keyboard is hidden, the text is stored in search, and fragment 0
                // is asked to filter. Fragment 0 is a FragmentHomePageJx only in search mode,
                // where loadPageData adds it alone. In the four-page layout index 0 is
                // FragmentWillCard, and the instanceof check skips the call.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    search = activity_homepage_search_et.getText().toString();
                    if (null != fragments && fragments.size() != 0) {
                        Fragment jingxuanFragment = fragments.get(0);
                        if (jingxuanFragment instanceof FragmentHomePageJx) {
                            ((FragmentHomePageJx) jingxuanFragment).search(search);
                        }
                    }
                }
                // Returns false for every action, including search, so the editor's default
                // handling still runs after this listener.
                return false;
            }
        });
    }


    /**
     * Reads the two mode flags that initData depends on. isSearch defaults to false. isSelf
     * compares the stored user id with the "userId" extra, and equals on a null argument returns
     * false, so a missing extra makes the page a visitor view.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

        isSearch = getIntent().getBooleanExtra("isSearch", false);
        if (spUtil.getUserId().equals(getIntent().getStringExtra("userId"))) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    /**
     * add impression
     */
    public void addYx() {
        // The + "" turns a missing "userId" extra into the text "null" instead of passing null.
        // The same pattern is used for the user id throughout this class. Opens the impression
        // screen with adding enabled unconditionally.
        ActivityImpression.show(activity, getIntent().getStringExtra("userId") + "", true);
    }


    /**
     * Same screen as addYx, but adding is allowed only when the last header response reported
     * "addUserPressionStatus" as true.
     */
    public void startPer() {
        ActivityImpression.show(activity, getIntent().getStringExtra("userId") + "", addUserStatus);
    }

    /**
     * 根据页面的类型，做一些变化
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before any branch below runs, because loadPageData and setStyleByPageType both
        // read this list.
        fragments = new ArrayList<>();
        // 是否显示 个人信息
        showUserInfo = getIntent().getBooleanExtra("showUserInfo", true);
        // Profile mode: white status-bar text over the header image, the search box hidden, and a
        // scroll listener that fades between the header and the compact toolbar.
        if (showUserInfo) {
            setStatusBarTextColorWhite();
            activity_homepage_search_rl.setVisibility(View.GONE);
            activity_homepage_search_close.setVisibility(View.GONE);
            // Posted so it runs after the first layout pass. That way getHeight on the app bar
            // returns its measured height instead of 0 when the scroll range is computed.
            activity_home_page_appbar.post(new Runnable() {
                @Override
                public void run() {
                    // tbh is the pinned part of the bar: the status bar height plus 44dp converted
                    // to pixels. The header can scroll away only by the app bar height minus this
                    // value.
                    int tbh = statusBarHeight + (int) dp2dx(44);
                    activity_home_page_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // precent is the collapsed fraction. For example, with a 600px app bar
                            // and tbh of 200, the range is 400. An offset of -300 gives 0.75:
                            // black status text, header alpha 0.25, toolbar alpha 0.75 and the
                            // toolbar VISIBLE. An offset of -100 gives 0.25: white text and the
                            // toolbar GONE.
                            int targetRefHeightValue = activity_home_page_appbar.getHeight() - tbh - 0;
                            float precent = (float) ((Math.abs(verticalOffset) * 1d) / (float) targetRefHeightValue);
                            // Clamps the fraction at 1 so an offset larger than the range cannot
                            // push the alphas outside 0 to 1.
                            if (precent > 1) {
                                precent = 1;
                            }
                            if (precent > 0.5) {
                                setStatusBarTextColorBlack();
                            } else {
                                setStatusBarTextColorWhite();
                            }
                            activity_home_page_fl.setAlpha(1 - precent);
                            ui_header_outerlayout.setAlpha(precent);

                            if (precent > 0.5) {
                                ui_header_outerlayout.setVisibility(View.VISIBLE);
                            } else {
                                ui_header_outerlayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            // The owner gets the settings and share buttons but no connection button, menu or
            // right title area. Visitors get the connection button, the menu and the right title
            // area. The share button is shown for both.
            if (isSelf) {
                activity_home_page_edit.setVisibility(View.GONE);
                activity_home_page_guanzhull.setVisibility(View.INVISIBLE);
                activity_home_page_menu.setVisibility(View.GONE);
                ui_header_titleBar_rightrl.setVisibility(View.GONE);
                activity_home_page_setting.setVisibility(View.VISIBLE);
                activity_home_page_share.setVisibility(View.VISIBLE);
            } else {
                activity_home_page_edit.setVisibility(View.GONE);
                activity_home_page_guanzhull.setVisibility(View.VISIBLE);
                activity_home_page_menu.setVisibility(View.VISIBLE);
                ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
                activity_home_page_setting.setVisibility(View.GONE);
                activity_home_page_share.setVisibility(View.VISIBLE);
            }

            // contentMap is normally still null when initData runs, because the header request has
            // not answered yet. setUserData repeats this isLock check once the data arrives.
            if (!isSelf) {
                if (contentMap != null && !"false".equals(contentMap.get("isLock"))) {
                    activity_home_page_searchrl.setVisibility(View.VISIBLE);
                }
            }
            // The compact search row acts only when the toolbar alpha is above 0.7, which means
            // the header is more than 70% collapsed. Taps on a faint, mostly transparent row are
            // ignored.
            activity_home_page_searchrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ui_header_outerlayout.getAlpha() > 0.7) {
                        search();
                    }
                }
            });
            // Starts fully expanded: the header is visible and the compact toolbar is transparent
            // until the scroll listener changes the alpha. getUserData(false) then leads to
            // setUserData, which decides whether loadPageData builds the pager.
            activity_home_page_fl.setVisibility(View.VISIBLE);
            ui_header_outerlayout.setAlpha(0);
            getUserData(false);
        } else {
            // Without the header, the compact toolbar is fully opaque from the start and the
            // status-bar text is black.
            setStatusBarTextColorBlack();
            // The search page created by search(): only the search box and its close button remain
            // in the bar, and the tab row is hidden because the pager holds a single list.
            if (isSearch) {
                activity_home_page_fl.setVisibility(View.GONE);
                ui_header_outerlayout.setAlpha(1);
                activity_home_page_menu.setVisibility(View.GONE);
                findViewById(R.id.ui_header_titleBar_leftrl).setVisibility(View.GONE);
                ui_header_titleBar_rightrl.setVisibility(View.GONE);
                activity_home_page_searchrl.setVisibility(View.GONE);
                activity_homepage_search_rl.setVisibility(View.VISIBLE);
                activity_homepage_search_close.setVisibility(View.VISIBLE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
            } else {
                // The header-less list with a fixed title. The listener passed to setTitleParams
                // opens showMenu(1), which anchors the popup on ui_header_titleBar_rightrl.
                activity_home_page_fl.setVisibility(View.GONE);
                ui_header_outerlayout.setAlpha(1);
                setTitleParams("我的发布", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(1);
                    }
                });
                ui_header_titleBar_rightrl.setVisibility(View.GONE);
                activity_home_page_menu.setVisibility(View.GONE);
                activity_homepage_search_rl.setVisibility(View.GONE);
                activity_homepage_search_close.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.VISIBLE);
                activity_home_page_searchrl.setVisibility(View.GONE);
            }
            // Both non-profile modes build the pager here. contentMap is still null, so the normal
            // layout gets no "isLock" argument from it.
            loadPageData();
        }


        // In profile mode the list is still empty, so only the tab colours for pageType 0 are
        // applied. In the other modes loadPageData has already filled the list, and the menu of
        // the FragmentHomePageJx is closed.
        setStyleByPageType(false);
        activity_home_page_dongtai_icon.setRotation(0);
        // The badge adapter is created here. setBadgeData, reached from onResume's getBadgeData
        // response, uses it without a null check.
        badgeList = new ArrayList();
        rv_badge.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapterBadge = new AdapterBadge(activity, badgeList);
        rv_badge.setAdapter(adapterBadge);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Opens or closes the menu list of the FragmentHomePageJx and turns the arrow icon to match.
     * It then colours the tab row from pageType. With one fragment (search mode) the target is
     * index 0; otherwise it is index 1, the position loadPageData gives that fragment. The arrow
     * is at 180 while the menu is open and at 0 when it is closed.
     */
    private void setStyleByPageType(boolean showMenu) {

        // The size check comes first, so when the list is empty both inner checks skip the get
        // calls, and a list with a single entry never reaches get(1).
        if (fragments.size() == 1) {
            if (showMenu) {
                if (null != fragments && fragments.size() != 0) {
                    Fragment jingxuanFragment = fragments.get(0);
                    if (jingxuanFragment instanceof FragmentHomePageJx) {
                        ((FragmentHomePageJx) jingxuanFragment).setMenuRvVisible(true);
                        activity_home_page_dongtai_icon.setRotation(180);
                    }
                }
            } else {
                if (null != fragments && fragments.size() != 0) {
                    Fragment jingxuanFragment = fragments.get(0);
                    if (jingxuanFragment instanceof FragmentHomePageJx) {
                        ((FragmentHomePageJx) jingxuanFragment).setMenuRvVisible(false);
                        activity_home_page_dongtai_icon.setRotation(0);
                    }
                }
            }
        } else {
            if (showMenu) {
                if (null != fragments && fragments.size() != 0) {
                    Fragment jingxuanFragment = fragments.get(1);
                    if (jingxuanFragment instanceof FragmentHomePageJx) {
                        ((FragmentHomePageJx) jingxuanFragment).setMenuRvVisible(true);
                        activity_home_page_dongtai_icon.setRotation(180);
                    }
                }
            } else {
                if (null != fragments && fragments.size() != 0) {
                    Fragment jingxuanFragment = fragments.get(1);
                    if (jingxuanFragment instanceof FragmentHomePageJx) {
                        ((FragmentHomePageJx) jingxuanFragment).setMenuRvVisible(false);
                        activity_home_page_dongtai_icon.setRotation(0);
                    }
                }
            }
        }
        // The selected tab gets textblack text and a VISIBLE underline. The others get gray888888
        // and INVISIBLE, which keeps each underline's space so the row does not shift. A pageType
        // outside 0 to 3 leaves the colours unchanged.
        switch (pageType) {
            case 1:
                activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_page_dongtai_line.setVisibility(View.VISIBLE);

                activity_home_page_jingxuan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_jingxuan_line.setVisibility(View.INVISIBLE);

                activity_home_page_zlk_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_zlk_line.setVisibility(View.INVISIBLE);

                activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_photo_line.setVisibility(View.INVISIBLE);

                activity_home_page_creator_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_creator_line.setVisibility(View.INVISIBLE);

                break;
            // Cases 0, 2 and 3 also reset the arrow to 0. Only case 1 keeps the rotation set
            // above, because the menu belongs to the tab at position 1.
            case 0:
                activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_dongtai_line.setVisibility(View.INVISIBLE);
                activity_home_page_dongtai_icon.setRotation(0);


                activity_home_page_jingxuan_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_page_jingxuan_line.setVisibility(View.VISIBLE);


                activity_home_page_zlk_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_zlk_line.setVisibility(View.INVISIBLE);


                activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_photo_line.setVisibility(View.INVISIBLE);


                activity_home_page_creator_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_creator_line.setVisibility(View.INVISIBLE);


                break;
            case 2:
                activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_dongtai_line.setVisibility(View.INVISIBLE);
                activity_home_page_dongtai_icon.setRotation(0);


                activity_home_page_jingxuan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_jingxuan_line.setVisibility(View.INVISIBLE);


                activity_home_page_zlk_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_zlk_line.setVisibility(View.INVISIBLE);


                activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_page_photo_line.setVisibility(View.VISIBLE);


                activity_home_page_creator_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_creator_line.setVisibility(View.INVISIBLE);


                break;
            case 3:
                activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_dongtai_line.setVisibility(View.INVISIBLE);
                activity_home_page_dongtai_icon.setRotation(0);


                activity_home_page_jingxuan_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_jingxuan_line.setVisibility(View.INVISIBLE);


                activity_home_page_zlk_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_zlk_line.setVisibility(View.INVISIBLE);


                activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_home_page_photo_line.setVisibility(View.INVISIBLE);


                activity_home_page_creator_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_home_page_creator_line.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Requested on every onResume for the viewed user, sent as "queryUserId". A successful status
     * leads to setBadgeData.
     */
    private void getBadgeData() {
        Map map = askServer.getUserId();
        map.put("queryUserId", getIntent().getStringExtra("userId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/badgeHonor/getHomeBadgeHonorList",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            setBadgeData(map);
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
     * A null map leaves the count text and the strip as they were. The count label is built around
     * map.get("total").
     */
    private void setBadgeData(Map map) {
        if (null == map) {
            return;
        }

        btv_badge_num.setText("已获得" + TypeConvertUtil.nullOfString(map.get("total") + "") + "个");

        // The list is replaced only when "rows" is non-empty. An empty reply therefore keeps
        // whatever badges were shown before.
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows.size() > 0) {
            badgeList.clear();
            badgeList.addAll(rows);
        }
        // The owner always sees the strip and never the giving buttons. A visitor sees the strip
        // plus btv_giving_two when there are badges, or only activity_home_page_giving when there
        // are none. The badge count includes entries kept from an earlier reply.
        if (isSelf) {
            rl_badge.setVisibility(View.VISIBLE);
            activity_home_page_giving.setVisibility(View.GONE);
            btv_giving_two.setVisibility(View.GONE);
        } else {
            if (badgeList.size() > 0) {
                rl_badge.setVisibility(View.VISIBLE);
                activity_home_page_giving.setVisibility(View.GONE);
                btv_giving_two.setVisibility(View.VISIBLE);
            } else {
                rl_badge.setVisibility(View.GONE);
                btv_giving_two.setVisibility(View.GONE);
                activity_home_page_giving.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is refreshed after every non-null reply, whether or not the list changed.
        adapterBadge.notifyDataSetChanged();
    }

    /**
     * 获取页面 header 部分数据
     */
    private void getUserData(boolean onlyUpdate) {
        // The user is sent as "userId". onlyUpdate is passed through to setUserData, and the only
        // call here, from initData, passes false, so the page body is always chosen afterwards.
        Map map = askServer.getUserId();
        map.put("userId", getIntent().getStringExtra("userId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getHomePageUserInfo",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            setUserData(map, onlyUpdate);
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
     * 用户信息展示
     *
     * @param map        个人用户信息
     * @param onlyUpdate 是否只更新部分只读属性
     */
    private void setUserData(Map map, boolean onlyUpdate) {
        // A null response returns before contentMap is set and before loadPageData, so in profile
        // mode the pager stays empty and the header keeps its layout defaults.
        if (null == map) {
            return;
        }
        // Stored before anything else, so the click handlers registered later read this same map:
        // the connection button, the menu, the unblock row and search().
        contentMap = map;
        // Visitors see the compact search row unless isLock equals the String "false". A missing
        // key shows it as well, because "false".equals(null) is false.
        if (!isSelf) {
            if (!"false".equals(contentMap.get("isLock"))) {
                activity_home_page_searchrl.setVisibility(View.VISIBLE);
            } else {
                activity_home_page_searchrl.setVisibility(View.GONE);
            }
        }
        // The value is cast directly, so it must be a Boolean when present. When the key is
        // absent, isVip keeps its previous value.
        if (map.get("isVip") != null) {
            isVip = (boolean) map.get("isVip");
        }
        String nickName = map.get("nickName") + "";

        // The owner gets a fixed title with no listener. A visitor gets the nickname as the title,
        // with a listener that runs share().
        if (isSelf) {
            setTitleParams("我的主页", null, null);
        } else {
            setTitleParams(nickName, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    share();
                }
            });
        }
        // Each redirect entry becomes a span descriptor for AppUtil.getSpannableStringBySpans,
        // edited in place. For example, {typeId:7, beginIndex:3, endIndex:8} with redirectType "2"
        // gains type "XReplacementSpan", colour #4894ba, data {type:"2", params:{typeId:"7"}}, and
        // spanStart 3 and spanEnd 8.
        Object o = map.get("forbiddenMsg");
        if (o != null) {
            Map forbiddenMsg = (Map) o;
            String str = forbiddenMsg.get("content") + "";
            //这种title 一般为会有响应跳转动作的 点击块
            List<Map> titleDetailList = (List<Map>) forbiddenMsg.get("msgRedictData");
            // A missing list is treated as empty, so the banner shows the plain content with no
            // clickable spans.
            if (null == titleDetailList) titleDetailList = new ArrayList<>();
            for (int i = 0; i < titleDetailList.size(); i++) {
                Map titleDetail = titleDetailList.get(i);

                Map dataMap = new HashMap();
                Map paramsMap = new HashMap();
                paramsMap.put("typeId", titleDetail.get("typeId") + "");
                dataMap.put("type", forbiddenMsg.get("redirectType") + "");
                dataMap.put("params", paramsMap);

                titleDetail.put("type", "XReplacementSpan");
                titleDetail.put("color", "#4894ba");
                titleDetail.put("data", dataMap);
                titleDetail.put("spanStart", titleDetail.get("beginIndex"));
                titleDetail.put("spanEnd", titleDetail.get("endIndex"));
            }
            activity_home_page_tips_fl.setVisibility(View.VISIBLE);
            SpannableString concernSpanForbiddenInfo = AppUtil.getSpannableStringBySpans(activity, titleDetailList, str, activity_home_page_tips_tv);
            activity_home_page_tips_tv.setText(concernSpanForbiddenInfo);
        } else {
            activity_home_page_tips_fl.setVisibility(View.GONE);
        }
        // Only a value whose text is exactly "true", whether a String or a Boolean, enables adding
        // impressions. Anything else, including a missing key, disables it.
        String addUserPressionStatus = map.get("addUserPressionStatus") + "";
        if (addUserPressionStatus.equals("true")) {
            addUserStatus = true;
        } else {
            addUserStatus = false;
        }
        List<Map> myUserPressionList = (List<Map>) map.get("myUserPressionList");

        activity_home_page_joinTime.setText("" + StringUtil.formatNull(map.get("joinTime") + "", "0", true));

        // The background uses the head photo whenever StringUtil.isEmpty reports the background
        // URL as empty.
        String userBgImg = map.get("userBgImg") + "";
        String headphoto = map.get("headphoto") + "";
        if (StringUtil.isEmpty(userBgImg)) {
            GlideUtil.setNormalBmp_centerCrop(activity, headphoto, 0, 0, activity_home_page_title_bg, true, true, false, null);
        } else {
            GlideUtil.setNormalBmp_centerCrop(activity, userBgImg, 0, 0, activity_home_page_title_bg, true, true, false, null);
        }

        String userRemark = contentMap.get("userRemark") + "";
        if (StringUtil.isEmpty(userRemark)) {
            activity_home_page_note.setVisibility(View.GONE);
        } else {
            // contentMap and map are the same object. The original nickname is therefore read into
            // the note before the remark overwrites it, and setUserInfoWithoutTags below shows the remark
            // as the name.
            activity_home_page_note.setText("昵称：" + contentMap.get("nickName"));
            map.put("nickName", contentMap.get("userRemark") + "");
            activity_home_page_note.setVisibility(View.VISIBLE);
        }

        AppUtil.setUserInfoWithoutTags(activity, map, activity_home_page_icon, activity_home_page_renzheng, activity_home_page_nickName, activity_home_page_unit, true, true);
        String authtype = map.get("authtype") + "";
        // This runs after setUserInfoWithoutTags. For authtype "0" on the viewer's own page, the text
        // replaces whatever was written into the unit field, and tapping it opens
        // ActivityRenZhengChoose.
        if (authtype.equals("0") && (map.get("userId") + "").equals(spUtil.getUserId())) {
            activity_home_page_unit.setText("申请认证");
            activity_home_page_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityRenZhengChoose.class, false);
                }
            });
        }
        // Tapping the avatar opens ActivityScanMedia at index 0 with a one-item list of type
        // "type_img", with the head photo as "img_url_small". The URL is read from map at tap
        // time, not when the listener is set.
        activity_home_page_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Map> mapList = new ArrayList<>();
                Map mapData = new HashMap();
                mapList.add(mapData);
                mapData.put("type", "type_img");
                mapData.put("img_url_small", map.get("headphoto") + "");
                ActivityScanMedia.show(activity, mapList, 0);
            }
        });
        // When the key is missing, activeLevelIcon stays empty, so setLevelIcon takes its no-icon
        // branch for level "0".
        String activeLevelIcon = "";
        if (null != map.get("activeLevelIcon"))
            activeLevelIcon = map.get("activeLevelIcon") + "";
        if (null != map.get("creatorTagIcon")) {
            String creatorTagIcon = map.get("creatorTagIcon") + "";
            if (!TextUtils.isEmpty(creatorTagIcon)) {
                img_creator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                GlideUtil.loadImage(activity, creatorTagIcon, img_creator);
                img_creator.setVisibility(View.GONE);
            } else {
                img_creator.setVisibility(View.GONE);
            }
        }
        // A missing "level" turns into the text "null", which reaches the default case and hides
        // the level view.
        setLevelIcon(map.get("level") + "", activeLevelIcon);

        int heatCount = TypeConvertUtil.stringToInt(contentMap.get("heatCount") + "");

        activity_home_page_guanzhuNum.setText(StringUtil.formatNull(map.get("myconcercount") + "", "0", true));
        activity_home_page_beiguanzhuNum.setText(StringUtil.formatNull(map.get("benoticecount") + "", "0", true));
        tv_praise_num.setText(heatCount + "");
        // The connection button is restyled only when homepageType is "1". "0" gives the filled
        // background with the icon. "1" and "2" give the outlined background with different labels
        // and no icon. Any other flag leaves the button unchanged. guanzhu(Map, boolean) repeats
        // this mapping after a toggle.
        if ((map.get("homepageType") + "").equals("1")) {
            String concernFlag = map.get("concernFlag") + "";
            switch (concernFlag) {
                case "0":
                    activity_home_page_guanzhutv.setText("关注");
                    btv_gz_icon.setVisibility(View.VISIBLE);
                    activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    break;
                case "1":
                    activity_home_page_guanzhutv.setText("已关注");
                    btv_gz_icon.setVisibility(View.GONE);
                    activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_white_line_cor60);
                    break;
                case "2":
                    btv_gz_icon.setVisibility(View.GONE);
                    activity_home_page_guanzhutv.setText("互相关注");
                    activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_white_line_cor60);
                    break;
            }
        }
        // For a visitor, blcakoutType "1" or lookupStatus "false" replaces the three counts with
        // "-". It also disables the two count rows, so their clicks cannot open the lists.
        if (!isSelf) {
            String blackOutType = map.get("blcakoutType") + "";
            String linkman = map.get("lookupStatus") + "";
            if (blackOutType.equals("1") || linkman.equals("false")) {
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_guanzhuNum.setText("-");
                activity_home_page_beiguanzhuNum.setText("-");
                tv_praise_num.setText("-");
                activity_home_page_guanzhu_ll.setEnabled(false);
                activity_home_page_beiguanzhu_ll.setEnabled(false);
            } else {
                Map homeGroupCreative = (Map) map.get("homegroupcreative");
            }
        }

        // With onlyUpdate true, only the header above is refreshed and the page body, tabs and
        // panels below are left as they are.
        if (onlyUpdate) {
            return;
        }

        // The owner always gets the pager and the flag row. A visitor gets the pager only when
        // userSecretType is not "1" and lookupStatus is not "false"; otherwise the private-page
        // panel is shown and the pager, tabs and badges are hidden.
        if (isSelf) {
            loadPageData();
            ll_flag_rb.setVisibility(View.VISIBLE);
        } else {
            String userSecretType = contentMap.get("userSecretType") + "";
            String blackOutType = contentMap.get("blcakoutType") + "";
            String linkman = map.get("lookupStatus") + "";
            if (!userSecretType.equals("1") && !linkman.equals("false")) {
                loadPageData();
            } else {
                btv_shielding_status.setText("该用户设置了个人主页仅自己可见哟~");
                ll_usrer_unblock.setVisibility(View.GONE);
                ll_shielding_show.setVisibility(View.VISIBLE);
                btv_shielding_hint.setVisibility(View.GONE);
                ll_flag_rb.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_vp.setVisibility(View.GONE);
                rl_badge.setVisibility(View.GONE);
            }
            // When blcakoutType is "1", the menu button stays VISIBLE only when blackoutMsg
            // matches that exact text; otherwise it is INVISIBLE but keeps its space. The badge
            // strip is hidden in both cases.
            if (blackOutType.equals("1")) {
                if ("您已经被该用户关进小黑屋了哟~".equals(map.get("blackoutMsg") + "")) {
                    activity_home_page_menu.setVisibility(View.VISIBLE);
                } else {
                    activity_home_page_menu.setVisibility(View.INVISIBLE);
                }
                rl_badge.setVisibility(View.GONE);
            }
            // isDelete "0" shows the closed-account panel and hides almost every control. This
            // runs after loadPageData may already have filled the pager, so it hides the pager
            // instead of skipping the load.
            if ((contentMap.get("isDelete") + "").equals("0")) {
                btv_shielding_status.setText("该账号已注销");
                btv_shielding_hint.setText("抱歉，该用户的账号已注销，现已无法查看");
                ll_usrer_unblock.setVisibility(View.GONE);
                ll_shielding_show.setVisibility(View.VISIBLE);
                btv_shielding_hint.setVisibility(View.VISIBLE);
                ll_flag_rb.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_vp.setVisibility(View.GONE);
                activity_home_page_guanzhull.setVisibility(View.INVISIBLE);
                activity_home_page_giving.setVisibility(View.INVISIBLE);
                activity_home_page_search.setVisibility(View.GONE);
                activity_home_page_setting.setVisibility(View.GONE);
                activity_home_page_share.setVisibility(View.GONE);
                rl_guanzhu_show.setVisibility(View.GONE);
                activity_home_page_menu.setVisibility(View.GONE);
                rl_badge.setVisibility(View.GONE);
            }
        }
        // A visitor with isLock equal to "false" loses the photo and creator tabs and the search
        // button. The owner always gets the search button.
        if (!isSelf) {
            if ("false".equals(contentMap.get("isLock"))) {
                activity_home_page_photo_rl.setVisibility(View.GONE);
                activity_home_page_search.setVisibility(View.GONE);
                activity_home_page_creator_rl.setVisibility(View.GONE);
            }
        } else {
            activity_home_page_search.setVisibility(View.VISIBLE);
        }
        // At most two wish items are filled. For example, ["a"] shows only item 1 and ["a","b"]
        // shows both. With three or more, the container becomes visible, but neither item's
        // visibility or text is set here. With a null or empty list the container is hidden.
        List<String> hopeList = (List<String>) contentMap.get("hopeList");
        if (hopeList == null) {
            item_xw_1.setVisibility(View.GONE);
            item_xw_2.setVisibility(View.GONE);
            ll_xw_show.setVisibility(View.GONE);
        } else {
            if (hopeList.size() > 0) {
                ll_xw_show.setVisibility(View.VISIBLE);
                if (hopeList.size() == 1) {
                    item_xw_1.setVisibility(View.VISIBLE);
                    item_xw_2.setVisibility(View.GONE);
                    item_xw_1.setText(hopeList.get(0) + "");
                }
                if (hopeList.size() == 2) {
                    item_xw_1.setVisibility(View.VISIBLE);
                    item_xw_2.setVisibility(View.VISIBLE);
                    item_xw_1.setText(hopeList.get(0) + "");
                    item_xw_2.setText(hopeList.get(1) + "");
                }

            } else {
                item_xw_1.setVisibility(View.GONE);
                item_xw_2.setVisibility(View.GONE);
                ll_xw_show.setVisibility(View.GONE);
            }
        }

        // The blocks from here on run after the panels above, and each can override visibility set
        // earlier. Their order decides what a visitor finally sees.
        if (!isSelf) {
            String userSecretType = contentMap.get("userSecretType") + "";
            String blackOutType = "" + contentMap.get("blcakoutFlag");
            // blcakoutFlag "0" on a page that is not private shows the tabs, the pager and the
            // flag row again, and hides both shielding panels.
            if ("0".equals(blackOutType) && !"1".equals(userSecretType)) {
                activity_home_page_menu_ll.setVisibility(View.VISIBLE);
                activity_home_page_vp.setVisibility(View.VISIBLE);
                ll_flag_rb.setVisibility(View.VISIBLE);
                ll_usrer_unblock.setVisibility(View.GONE);
                ll_shielding_show.setVisibility(View.GONE);
                int dailyCount = TypeConvertUtil.stringToInt(contentMap.get("dailyCount") + "");
                int bookFlagCount = TypeConvertUtil.stringToInt(contentMap.get("bookFlagCount") + "");
                // The flag row is hidden when whisperSetting is "0" and both the daily count and
                // the flag count are 0, because none of its cards would show. For example,
                // whisperSetting "0", dailyCount 0 and bookFlagCount 2 keep the row.
                if ("0".equals(contentMap.get("whisperSetting") + "") && dailyCount == 0 && bookFlagCount == 0) {
                    ll_flag_rb.setVisibility(View.GONE);
                }
            }
            // blcakoutFlag "2" shows one message pair and hides the content. The unblock row is
            // INVISIBLE, so it keeps its space but cannot be tapped.
            if ("2".equals(contentMap.get("blcakoutFlag") + "")) {
                btv_shielding_status.setText("已被对方拉黑");
                btv_shielding_hint.setText("由于对方的隐私设置，你无法看到TA的作品");
                ll_shielding_show.setVisibility(View.VISIBLE);
                ll_flag_rb.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_vp.setVisibility(View.GONE);
                ll_usrer_unblock.setVisibility(View.INVISIBLE);
                rl_badge.setVisibility(View.GONE);
            }
            // blcakoutFlag "1" or "3" shows the other message pair and a visible unblock row,
            // whose click runs remove().
            if ("1".equals(contentMap.get("blcakoutFlag") + "") || "3".equals(contentMap.get("blcakoutFlag"))) {
                btv_shielding_status.setText("你已拉黑对方");
                btv_shielding_hint.setText("由于你已经拉黑对方，无法看到TA的作品");
                ll_usrer_unblock.setVisibility(View.VISIBLE);
                ll_shielding_show.setVisibility(View.VISIBLE);
                ll_flag_rb.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_vp.setVisibility(View.GONE);
                rl_badge.setVisibility(View.GONE);
            }
        }

        // When an ornament URL is present, it is drawn over the avatar, the renzheng view is
        // hidden if it was visible, and rl_img_bg loses its background resource.
        if (!StringUtil.isEmpty(contentMap.get("userOrnaments") + "")) {
            GlideUtil.setCornerBmp_centerCrop(activity, contentMap.get("userOrnaments") + "", img_user_pendant, 0, true);
            if (activity_home_page_renzheng.getVisibility() == View.VISIBLE) {
                activity_home_page_renzheng.setVisibility(View.GONE);
            }
            img_user_pendant.setVisibility(View.VISIBLE);
            rl_img_bg.setBackgroundResource(0);
        } else {
            img_user_pendant.setVisibility(View.GONE);
        }
        // Runs last, so it wins over the "0" branch above. A visitor with lookupStatus "false" and
        // blcakoutFlag "0" ends with every content view hidden, the counts shown as "-" and the
        // count rows disabled.
        if (!isSelf) {
            String blackOutType = map.get("blcakoutType") + "";
            String linkman = map.get("lookupStatus") + "";
            if (linkman.equals("false") && "0".equals(contentMap.get("blcakoutFlag") + "")) {
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_guanzhuNum.setText("-");
                activity_home_page_beiguanzhuNum.setText("-");
                tv_praise_num.setText("-");
                activity_home_page_guanzhu_ll.setEnabled(false);
                activity_home_page_beiguanzhu_ll.setEnabled(false);
                btv_shielding_status.setText("暂时不能看哦~");
                ll_usrer_unblock.setVisibility(View.GONE);
                ll_shielding_show.setVisibility(View.VISIBLE);
                btv_shielding_hint.setVisibility(View.GONE);
                ll_flag_rb.setVisibility(View.GONE);
                activity_home_page_menu_ll.setVisibility(View.GONE);
                activity_home_page_vp.setVisibility(View.GONE);
                rl_badge.setVisibility(View.GONE);
                L.i("rl_badge====22222");
            }
        }
    }

    private void loadForbidData(String msg, String bijingshi) {
        View tView =
                activity_home_page_appbar.getChildAt(0);
        if (tView != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tView.getLayoutParams();
            params.setScrollFlags(0);
            tView.setLayoutParams(params);
        }
        if (bijingshi.equals("1")) {
            activity_home_page_guanzhull.setVisibility(View.INVISIBLE);
        }

        activity_home_page_search.setVisibility(View.GONE);
        activity_home_page_share.setVisibility(View.GONE);
        fragments.clear();
        FragmentBlack fragmentBlack = new FragmentBlack();
        Bundle bundle = new Bundle();
        bundle.putString("tip", msg);
        fragmentBlack.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(
                activity,
                fragments,
                fragmentManager,
                fragmentBlack);

        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_home_page_vp.setOffscreenPageLimit(fragments.size());
        activity_home_page_vp.setAdapter(cFragmentPagerAdapter);
    }

    /**
     * Rebuilds the pager from scratch: the list is cleared and a new adapter is set, so repeated
     * calls do not stack pages.
     */
    private void loadPageData() {
        fragments.clear();
        // Search mode has one page. Its "isLock" comes from the intent, where search() put the
        // value read from contentMap; a missing extra arrives as the text "null".
        if (isSearch) {
            FragmentHomePageJx fragmentHomePageJx = new FragmentHomePageJx();
            Bundle bundle = new Bundle();
            bundle.putString("userId", getIntent().getStringExtra("userId") + "");
            bundle.putBoolean("isSearch", true);
            bundle.putString("isLock", getIntent().getStringExtra("isLock") + "");
            fragmentHomePageJx.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            addFragmentToList(
                    activity,
                    fragments,
                    fragmentManager,
                    fragmentHomePageJx);

            CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
            activity_home_page_vp.setOffscreenPageLimit(fragments.size());
            activity_home_page_vp.setAdapter(cFragmentPagerAdapter);
        } else {
            // isSearch false tells the fragment it is the tab list rather than the search list.
            FragmentHomePageJx fragmentHomePageJx = new FragmentHomePageJx();
            Bundle bundle = new Bundle();
            bundle.putString("userId", getIntent().getStringExtra("userId") + "");
            bundle.putBoolean("isSearch", false);
            // contentMap is null in the header-less mode, because that mode loads before any
            // header request, so "isLock" is omitted there.
            if (null != contentMap) {
                bundle.putString("isLock", contentMap.get("isLock") + "");
            }
            fragmentHomePageJx.setArguments(bundle);
            FragmentInfo fragmentInfo = new FragmentInfo();
            setFragmentData(fragmentInfo, "jingxuan");

            FragmentPhotoAlbum fragmentPhotoAlbum = new FragmentPhotoAlbum();
            Bundle photoAlbumBundle = new Bundle();
            photoAlbumBundle.putString("userId", getIntent().getStringExtra("userId") + "");
            fragmentPhotoAlbum.setArguments(photoAlbumBundle);

            FragmentCreatorTribal fragmentCreatorTribal = new FragmentCreatorTribal();
            Bundle creatorTribalBundle = new Bundle();
            creatorTribalBundle.putString("userId", getIntent().getStringExtra("userId") + "");
            fragmentCreatorTribal.setArguments(photoAlbumBundle);

            // FragmentWillCard receives the whole header map as JSON when it exists, and always
            // receives the raw "userId" extra.
            FragmentWillCard fragmentWillCard = new FragmentWillCard();
            Bundle willCardBundle = new Bundle();
            if (null != contentMap)
                willCardBundle.putString("contentMap", JsonHelper.getInstance().mapToJson(contentMap));
            willCardBundle.putString("userId", getIntent().getStringExtra("userId"));
            fragmentWillCard.setArguments(willCardBundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            // The argument order here fixes the pager positions that willCard, dongtai, photo and
            // creator pass to setCurrentItem.
            addFragmentToList(
                    activity,
                    fragments,
                    fragmentManager,
                    fragmentWillCard,
                    fragmentHomePageJx,
                    fragmentPhotoAlbum,
                    fragmentCreatorTribal);

            CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
            // An offscreen limit equal to the page count keeps every page attached, so switching
            // tabs does not recreate them. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
            // visible page is resumed.
            activity_home_page_vp.setOffscreenPageLimit(fragments.size());
            activity_home_page_vp.setAdapter(cFragmentPagerAdapter);
            // Opens on position 1, which matches setCheckedMenu(1) in the first onResume.
            activity_home_page_vp.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume selects tab 1. Later resumes restyle the tabs from the pager's real
        // position. Search mode is skipped because it has no tab row.
        if (isFirst) {
            setCheckedMenu(1);
            isFirst = false;
        } else {
            if (!isSearch) {
                int currentItem = activity_home_page_vp.getCurrentItem();
                setCheckedMenu(currentItem);
            }
        }
        // Both requests run on every resume, so flag, journal and badge data changed on other
        // screens show up when the user returns.
        getFlag();

        getBadgeData();
    }

    /**
     * Sends the raw extra as "queryUserId". A successful status leads to setFlag.
     */
    private void getFlag() {
        Map map = askServer.getUserId();
        map.put("queryUserId", getIntent().getStringExtra("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/getHomePageCenterInfo", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            setFlag(map);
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
     * A null response hides the whole flag row. Otherwise the map is kept in whispersMap for the
     * fl_quietly click.
     */
    private void setFlag(Map map) {
        if (null == map) {
            ll_flag_rb.setVisibility(View.GONE);
            return;
        }
        whispersMap = map;
        int dailyCount = TypeConvertUtil.stringToInt(whispersMap.get("dailyCount") + "");
        int bookFlagCount = TypeConvertUtil.stringToInt(whispersMap.get("bookFlagCount") + "");
        tv_myrb_num.setText(dailyCount + "");
        ll_my_flag.setVisibility(View.VISIBLE);
        String name = "";
        if (isSelf) {
            name = "我的";
        } else {
            name = "Ta";
        }

        tv_myflag_txt.setText(name + "的flag");
        tv_myflag_num.setText(bookFlagCount + "");
        // Each card follows its own data: the quiet card when whisperSetting is "1", the flag card
        // when bookFlagCount is above 0, and the journal card when dailyCount is above 0. The
        // earlier VISIBLE on ll_my_flag is overridden here.
        fl_quietly.setVisibility("1".equals(whispersMap.get("whisperSetting") + "") ? View.VISIBLE : View.GONE);
        ll_my_flag.setVisibility(bookFlagCount > 0 ? View.VISIBLE : View.GONE);
        ll_my_select_journal.setVisibility(dailyCount > 0 ? View.VISIBLE : View.GONE);
        // The quiet card's background depends on how many other cards are shown. With both counts
        // above 0 it is qiaobg3 with radius 18, with both 0 it is qiaobg with radius 12, and with
        // exactly one above 0 it is qiaobg2 with radius 18. For example, dailyCount 3 and
        // bookFlagCount 0 picks qiaobg2.
        if ("1".equals(whispersMap.get("whisperSetting") + "") && dailyCount > 0 && bookFlagCount > 0) {
            GlideUtil.setCornerBmp_centerCrop(activity, R.drawable.ic_me_qiaobg3, image_quietly, 18, true);
        }
        if ("1".equals(whispersMap.get("whisperSetting") + "") && dailyCount == 0 && bookFlagCount == 0) {
            GlideUtil.setCornerBmp_centerCrop(activity, R.drawable.ic_me_qiaobg, image_quietly, 12, true);
        }
        if ("1".equals(whispersMap.get("whisperSetting") + "") && dailyCount > 0 && bookFlagCount == 0) {
            GlideUtil.setCornerBmp_centerCrop(activity, R.drawable.ic_me_qiaobg2, image_quietly, 18, true);
        }
        if ("1".equals(whispersMap.get("whisperSetting") + "") && dailyCount == 0 && bookFlagCount > 0) {
            GlideUtil.setCornerBmp_centerCrop(activity, R.drawable.ic_me_qiaobg2, image_quietly, 18, true);
        }
        GlideUtil.setCornerBmp_centerCrop(activity, whispersMap.get("dailyImage") + "", image_ribao, 18, true);
        GlideUtil.setCornerBmp_centerCrop(activity, whispersMap.get("bookFlagImage") + "", image_flag, 18, true);
    }

    /**
     * 根据当前页切换页面样式
     *
     * @param pageType 当前页
     */
    private void setCheckedMenu(int pageType) {
        // Stores the tab, closes the menu, and shows rl_top_bar and, for visitors, the connection
        // button again. share() hides both while it builds its image.
        this.pageType = pageType;

        setStyleByPageType(false);
        rl_top_bar.setVisibility(View.VISIBLE);
        if (!isSelf) {
            activity_home_page_guanzhull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设定 列表 页面的数据 来源
     *
     * @param tFragment 加载列表的 fragment
     * @param dataType  数据类型
     */
    private void setFragmentData(Fragment tFragment, String dataType) {
        // Builds the arguments for a list fragment; "type" is fixed at "12". On the owner's own
        // page, the operation row is turned off and selfMode is set. showUserInfo is false in both
        // branches.
        Bundle bundle = new Bundle();
        bundle.putString("type", "12");
        bundle.putString("dataType", dataType);
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        if (getIntent().getStringExtra("userId").equals(spUtil.getUserId())) {
            bundle.putBoolean("showOperll", false);
            bundle.putBoolean("selfMode", isSelf);
            bundle.putBoolean("showUserInfo", false);
        } else {
            bundle.putBoolean("showUserInfo", false);
        }
        tFragment.setArguments(bundle);
    }


    public static void show(
            Context context,
            String userId
    ) {
        // No "showUserInfo" extra is added, so initData takes its default of true and opens the
        // full profile.
        Intent intent = new Intent(context, ActivityHomePage.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * super.onClick runs first for every view. The switch then maps each registered id to its
     * action, and ids without a case do nothing more.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The zlk tab and the photo tab both lead to position 2, and the jingxuan tab leads to
            // position 0 through willCard.
            case R.id.activity_home_page_zlk_rl:
                zlk();
                break;
            case R.id.activity_home_page_dongtai_rl:
                dongtai();
                break;
            case R.id.activity_home_page_jingxuan_rl:
                willCard();
                break;
            case R.id.activity_home_page_photo_rl:
                photo();
                break;
            case R.id.activity_home_page_search:
                search();
                break;
            case R.id.activity_home_page_edit:
                editInfo();
                break;
            case R.id.activity_home_page_setting:
                getPermissionSetting();
                break;
            case R.id.activity_home_page_share:
                share();
                break;
            case R.id.activity_home_page_guanzhu_ll:
                guanzhu();
                break;
            case R.id.activity_home_page_beiguanzhu_ll:
                beiguanzhu();
                break;
            case R.id.activity_home_page_back:
                finish();
                break;
            case R.id.activity_home_page_menu:
                showMenu(0);
                break;
            case R.id.activity_homepage_search_close:
                finish();
                break;
            // Passes contentMap, so taps before the header response arrive do nothing, because
            // guanzhu returns on a null map.
            case R.id.activity_home_page_guanzhull:
                guanzhu(contentMap, true);
                break;
            case R.id.activity_home_page_creator_rl:
                creator();
                break;
            case R.id.ll_my_flag:
                ActivityMyFlagList.show(activity, getIntent().getStringExtra("userId") + "");
                break;
            case R.id.ll_my_select_journal:
                ActivitySelectJournal.show(activity, getIntent().getStringExtra("userId") + "");
                break;
            // The owner opens their own whisper list. A visitor's action depends on
            // dialogueStatus: "0" opens the compose dialog, "1" shows the server's notDialogueMsg,
            // and "3" opens the existing conversation by whisperConnId. Other values, or a null
            // whispersMap, do nothing.
            case R.id.fl_quietly:
                if (isSelf) {
                    ActivityWhisperMy.show(activity);
                } else {
                    if (whispersMap != null) {
                        if ("0".equals(whispersMap.get("dialogueStatus") + "")) {
                            showWhispers();
                        }
                        if ("1".equals(whispersMap.get("dialogueStatus") + "")) {
                            ToastUtil.showToast(whispersMap.get("notDialogueMsg") + "");
                            return;
                        }
                        if ("3".equals(whispersMap.get("dialogueStatus") + "")) {
                            ActivityWhisperMyDetail.showDetail(activity, whispersMap.get("whisperConnId") + "", false);
                        }
                    }
                }
                break;
            case R.id.ll_usrer_unblock:
                remove();
                break;
            case R.id.rl_badge:
                ActivityBadgeList.show(activity, getIntent().getStringExtra("userId") + "");
                break;
            // Both giving buttons open the giving flow with the signed-in id as giver and the
            // viewed id as receiver.
            case R.id.activity_home_page_giving:
            case R.id.btv_giving_two:
                ActivityBadgeList.showGiving(activity, spUtil.getUserId(), getIntent().getStringExtra("userId") + "");
                break;
        }
    }

    /**
     * The compose dialog for a first whisper to this user. Text is capped at 200 characters, a
     * live counter shows the length, and the send button is enabled only when the box is
     * non-empty.
     */
    private void showWhispers() {
        DiyDialog.show(activity, R.layout.dialog_whispers_item, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText dialog_jibiji_et = view.findViewById(R.id.dialog_jibiji_et);
                RelativeLayout relativeLayout = view.findViewById(R.id.dialog_chongzhi_close);
                BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                BaseTextView btv_edt_num = view.findViewById(R.id.btv_edt_num);
                //设置最大长度
                CopyUtil.setEditTextInputSpace(dialog_jibiji_et, 200);
                // The 500 ms delay lets the dialog attach its window before the field takes focus
                // and the keyboard is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_jibiji_et.requestFocus();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(dialog_jibiji_et);
                    }
                }, 500);
                dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // For example, typing 12 characters shows "12/200" and enables the button
                        // with the shape_select_sex background. Clearing the field greys the
                        // button out and disables it again.
                        btv_edt_num.setText(dialog_jibiji_et.getText().length() + "/200");
                        if (dialog_jibiji_et.getText().length() > 0) {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.shape_select_sex);
                            dialog_chongzhi_ok.setEnabled(true);
                        } else {
                            dialog_chongzhi_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                            dialog_chongzhi_ok.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enable check uses the raw length, but submission trims the text.
                        // Three spaces therefore enable the button, yet pressing it only shows the
                        // toast and keeps the dialog open.
                        String whisperContent = dialog_jibiji_et.getText().toString().trim();
                        if (whisperContent.equals("")) {
                            ToastUtil.showToast("请说出你的心里话");
                            return;
                        }
                        diyDialog.dismiss();
                        addWhispers(whisperContent);
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
            }
        }, true);
    }

    /**
     * Sends the text to the viewed user as "sendUserId". Success only shows a toast; whispersMap
     * is not refreshed until the next onResume calls getFlag.
     */
    private void addWhispers(String whisperContent) {
        Map map = askServer.getUserId();
        map.put("sendUserId", getIntent().getStringExtra("userId"));
        map.put("whisperContent", whisperContent);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/whisper/firstSendWhisperContent", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast("发送成功哦");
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
     * Sends the "blackid" stored in the header map. On success, this page finishes and a fresh
     * instance opens through show(Context, String), always in profile mode, so setUserData redraws
     * with the new state.
     */
    public void remove() {
        Map map = askServer.getUserId();
        map.put("blackId", contentMap.get("blackid") + "");
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/myaceauth/moveBlackInfo", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            finish();
                            ActivityHomePage.show(activity, getIntent().getStringExtra("userId"));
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
     * pageType is set before setStyleByPageType so the tab colours match the page the pager moves
     * to.
     */
    private void photo() {
        pageType = 2;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(2);
    }

    private void creator() {
        pageType = 3;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(3);
    }


    /**
     * 展示弹框，输入印象名称
     *
     * @param adapterYinXiang 添加印象后需要吧印象列表adapter刷新
     */
    public void inputYinXiang(AdapterYinXiang adapterYinXiang) {
        // Used from outside with the impression list's adapter. The dialog's OK button hides the
        // keyboard after 100 ms and dismisses the dialog before validating, so empty input closes
        // the dialog and only shows a toast.
        DiyDialog.show(this, R.layout.dialog_input_yinxiang, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseEditText dialog_apply_joinbuluo_et = view.findViewById(R.id.dialog_apply_joinbuluo_et);
                BaseTextView dialog_apply_joinbuluo_cancel = view.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                BaseTextView dialog_apply_joinbuluo_ok = view.findViewById(R.id.dialog_apply_joinbuluo_ok);

                dialog_apply_joinbuluo_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputManager.hideSoftInput(100);
                        diyDialog.dismiss();
                    }
                });

                dialog_apply_joinbuluo_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputManager.hideSoftInput(100);
                        diyDialog.dismiss();

                        String s = dialog_apply_joinbuluo_et.getText().toString();
                        if (s.equals("")) {
                            ToastUtil.showToast("印象不能为空");
                            return;
                        }
                        addYinXiang(s, diyDialog, adapterYinXiang);
                    }
                });
            }
        }, true);
    }

    /**
     * 添加印象
     *
     * @param s               要添加的 印象
     * @param dialog          展示输入印象的弹框
     * @param adapterYinXiang 添加后刷新列表
     */
    private void addYinXiang(String s, DiyDialog dialog, RecyclerView.Adapter adapterYinXiang) {
        // Sends only "impressName" in addition to the base map from getUserId. A successful reply
        // map gets "c" set to false and is inserted into yinxiang's "allImpression" list, then the
        // adapter redraws.
        Map map = askServer.getUserId();
        map.put("impressName", s);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userImpression/userCustomizeImpression", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            if (null != map) {
                                List<Map> allImpression = null == yinxiang ? null : (List<Map>) yinxiang.get("allImpression");
                                if (null == allImpression) {
                                    allImpression = new ArrayList<>();
                                }
                                // Insertion keeps the first entry in place. For example, [A, B]
                                // becomes [A, new, B], and an empty list becomes [new].
                                map.put("c", false);
                                if (allImpression.size() == 0) {
                                    allImpression.add(map);
                                } else {
                                    allImpression.add(1, map);
                                }
                                adapterYinXiang.notifyDataSetChanged();
                            }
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
     * 根据个人主页的 展示，生成长图
     */
    private void share() {
        // The connection button and top bar are hidden so they do not appear in the image.
        // setCheckedMenu makes them visible again on the next resume.
        activity_home_page_guanzhull.setVisibility(View.INVISIBLE);
        rl_top_bar.setVisibility(View.INVISIBLE);
        activity_home_page_sharecontainer.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        activity_home_page_sharecontainer.addView(linearLayout);
        activity_home_page_sharecontainer.setVisibility(View.VISIBLE);
        ImageView imageView = new ImageView(activity);
        // The first image is a bitmap snapshot of the header frame, taken as it is drawn now.
        imageView.setImageBitmap(ImgUtil.convertViewToBitmap(activity_home_page_fl));
        linearLayout.addView(imageView);
        // The casts work because addView gave each child its parent's default LayoutParams type.
        // The params must therefore be read after addView, not before.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);

        // Only a FragmentHomePageJx or FragmentInfo at the current position adds its list below
        // the header. Any other page, or an empty list, shares the header alone.
        Fragment fragment = fragments.isEmpty() ? null : fragments.get(activity_home_page_vp.getCurrentItem());
        RecyclerView rv = null;
        if (fragment instanceof FragmentHomePageJx) {
            rv = ((FragmentHomePageJx) fragment).capt();
        } else if (fragment instanceof FragmentInfo) {
            rv = ((FragmentInfo) fragment).capt();
        }
        if (null != rv) {
            RelativeLayout rl = new RelativeLayout(activity);
            rl.addView(rv);
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
            linearLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rv.setLayoutParams(linearLayoutParams);
            linearLayout.addView(rl);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rl.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rl.setLayoutParams(layoutParams1);
        }

        // Posted so the container lays out its new children before AppUtil.shareImg renders it.
        // The container is then hidden again.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.shareImg(activity, linearLayout, "分享主页");
                activity_home_page_sharecontainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取个人主页评论转态信息
     */
    private void getPermissionSetting() {
        // The settings button is disabled while the request is pending to block repeated taps, and
        // complete() enables it again.
        disabled(activity_home_page_setting);
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userHomePage/getCommentSettingInfoById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            if (null == map) {
                                ToastUtil.showToast("参数错误");
                                return;
                            }
                            showPermissionDialog(map);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                        enabled(activity_home_page_setting);
                    }
                }, 0);
    }

    /**
     * 展示个人主页评论转态信息
     */
    private void showPermissionDialog(Map map) {
        // isEdit equal to "false" blocks every row tap and the confirm button with a toast, so the
        // current setting can only be viewed.
        String isEdit = map.get("isEdit") + "";
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput(50);
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        // The sheet height is 220dp in pixels plus 3 pixels. The content animates translationY
        // from that same value to 0 over 300 ms, so it slides up from below the sheet's edge.
        int dp = ScreenUtil.dp2dx(activity, 220) + 3;
        dialogHelper.show(
                activity,
                R.layout.dialog_hp_setting,
                dp,
                true, true,
                true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        // A single-element array lets the anonymous listeners change the selected
                        // row. 0 means nothing is selected, and 1 to 3 are the rows.
                        final int[] index = {0};
                        final float from = ScreenUtil.dp2dx(activity, 220) + 3;
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, 0);
                        animator.setDuration(300);
                        animator.start();
                        RelativeLayout dialog_hp_setting_close = view.findViewById(R.id.dialog_hp_setting_close);
                        RelativeLayout dialog_hp_setting_ok = view.findViewById(R.id.dialog_hp_setting_ok);
                        LinearLayout dialog_hp_setting_1_ll = view.findViewById(R.id.dialog_hp_setting_1_ll);
                        TextView dialog_hp_setting_1_tv = view.findViewById(R.id.dialog_hp_setting_1_tv);
                        TextView dialog_hp_setting_1_check = view.findViewById(R.id.dialog_hp_setting_1_check);
                        LinearLayout dialog_hp_setting_2_ll = view.findViewById(R.id.dialog_hp_setting_2_ll);
                        TextView dialog_hp_setting_2_tv = view.findViewById(R.id.dialog_hp_setting_2_tv);
                        TextView dialog_hp_setting_2_check = view.findViewById(R.id.dialog_hp_setting_2_check);
                        LinearLayout dialog_hp_setting_3_ll = view.findViewById(R.id.dialog_hp_setting_3_ll);
                        TextView dialog_hp_setting_3_tv = view.findViewById(R.id.dialog_hp_setting_3_tv);
                        TextView dialog_hp_setting_3_check = view.findViewById(R.id.dialog_hp_setting_3_check);
                        // The server's settingType is one less than the row number. For example,
                        // settingType 1 gives index 2 and highlights the second row. A value that
                        // is not an Integer leaves index 0, with no row checked.
                        if (map.get("settingType") instanceof Integer) {
                            index[0] = (int) map.get("settingType") + 1;
                            setStyleByIndex(index[0], dialog_hp_setting_1_tv, dialog_hp_setting_1_check, dialog_hp_setting_2_tv, dialog_hp_setting_2_check, dialog_hp_setting_3_tv, dialog_hp_setting_3_check);
                        }
                        dialog_hp_setting_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                            }
                        });
                        dialog_hp_setting_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming sends the row number minus one. For example, choosing
                                // row 3 sends "2", and confirming with nothing selected sends
                                // "-1".
                                if (isEdit.equals("false")) {
                                    ToastUtil.showToast("一个月只能设置一次");
                                    return;
                                }
                                int i = index[0] - 1;
                                setPermission(i, dialogHelper);
                            }
                        });
                        dialog_hp_setting_1_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isEdit.equals("false")) {
                                    ToastUtil.showToast("一个月只能设置一次");
                                    return;
                                }
                                index[0] = 1;
                                setStyleByIndex(index[0], dialog_hp_setting_1_tv, dialog_hp_setting_1_check, dialog_hp_setting_2_tv, dialog_hp_setting_2_check, dialog_hp_setting_3_tv, dialog_hp_setting_3_check);
                            }
                        });
                        dialog_hp_setting_2_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isEdit.equals("false")) {
                                    ToastUtil.showToast("一个月只能设置一次");
                                    return;
                                }
                                index[0] = 2;

                                setStyleByIndex(index[0], dialog_hp_setting_1_tv, dialog_hp_setting_1_check, dialog_hp_setting_2_tv, dialog_hp_setting_2_check, dialog_hp_setting_3_tv, dialog_hp_setting_3_check);
                            }
                        });
                        dialog_hp_setting_3_ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isEdit.equals("false")) {
                                    ToastUtil.showToast("一个月只能设置一次");
                                    return;
                                }
                                index[0] = 3;
                                setStyleByIndex(index[0], dialog_hp_setting_1_tv, dialog_hp_setting_1_check, dialog_hp_setting_2_tv, dialog_hp_setting_2_check, dialog_hp_setting_3_tv, dialog_hp_setting_3_check);
                            }
                        });
                    }

                    // Colours the chosen row with cheng and the gx image and resets the other rows
                    // to textblack and wgx. Index 0 resets all three rows.
                    public void setStyleByIndex(int index, TextView dialog_hp_setting_1_tv, TextView dialog_hp_setting_1_check, TextView dialog_hp_setting_2_tv, TextView dialog_hp_setting_2_check, TextView dialog_hp_setting_3_tv, TextView dialog_hp_setting_3_check) {
                        switch (index) {
                            case 0:
                                dialog_hp_setting_1_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_1_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_2_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_2_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_3_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_3_check.setBackgroundResource(R.mipmap.wgx);
                                break;
                            case 1:
                                dialog_hp_setting_1_tv.setTextColor(getResources().getColor(R.color.cheng));
                                dialog_hp_setting_1_check.setBackgroundResource(R.mipmap.gx);

                                dialog_hp_setting_2_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_2_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_3_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_3_check.setBackgroundResource(R.mipmap.wgx);
                                break;
                            case 2:
                                dialog_hp_setting_1_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_1_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_2_tv.setTextColor(getResources().getColor(R.color.cheng));
                                dialog_hp_setting_2_check.setBackgroundResource(R.mipmap.gx);

                                dialog_hp_setting_3_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_3_check.setBackgroundResource(R.mipmap.wgx);
                                break;
                            case 3:
                                dialog_hp_setting_1_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_1_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_2_tv.setTextColor(getResources().getColor(R.color.textblack));
                                dialog_hp_setting_2_check.setBackgroundResource(R.mipmap.wgx);

                                dialog_hp_setting_3_tv.setTextColor(getResources().getColor(R.color.cheng));
                                dialog_hp_setting_3_check.setBackgroundResource(R.mipmap.gx);
                                break;
                        }
                    }
                },
                new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully closed goes through dialogHelper.dismiss, the
                        // same path as the close button.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                        }

                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                }


        );
        dialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void setPermission(int index, BottomSheetDialogHelper dialogHelper) {
        // The value is sent as text. A successful reply closes the sheet and shows the server's
        // message; otherwise the sheet stays open.
        Map map = askServer.getUserId();
        map.put("settingType", index + "");
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userHomePage/settingCommentInfo", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            dialogHelper.dismiss();
                            ToastUtil.showToast(entity.getMsg());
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
     * Tapping this tab from another page goes to position 1 with the menu open. Tapping it again
     * while on position 1 toggles the menu, based on isMenuRvVisible. For example, the first tap
     * from position 0 opens it and the second tap closes it.
     */
    private void dongtai() {
        int currentItem = activity_home_page_vp.getCurrentItem();
        pageType = 1;
        if (currentItem != 1) {
            setStyleByPageType(true);
        } else {
            if (null != fragments && fragments.size() != 0) {
                Fragment jingxuanFragment = fragments.get(1);
                if (jingxuanFragment instanceof FragmentHomePageJx) {
                    boolean menuRvVisible = ((FragmentHomePageJx) jingxuanFragment).isMenuRvVisible();
                    if (menuRvVisible) {
                        setStyleByPageType(false);
                    } else {
                        setStyleByPageType(true);
                    }
                }
            }
        }

        // The pager moves after the menu state is set, so the page opens with the menu already
        // open or closed.
        activity_home_page_vp.setCurrentItem(1);
    }

    /**
     * Goes to position 0, the FragmentWillCard page, and closes the list menu through
     * setStyleByPageType(false).
     */
    private void willCard() {
        pageType = 0;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(0);
    }

    /**
     * Goes to position 2 with pageType 2, the same page and styling as photo().
     */
    private void zlk() {
        pageType = 2;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(2);
    }

    /**
     * Opens another instance of this activity in search mode. It has no header, and its
     * loadPageData builds a single FragmentHomePageJx with isSearch true.
     */
    private void search() {
        Intent intent = new Intent(activity, ActivityHomePage.class);
        intent.putExtra("userId", getIntent().getStringExtra("userId"));
        intent.putExtra("showUserInfo", false);
        intent.putExtra("isSearch", true);

        // Carries the lock state from the loaded header. Before the header response arrives, the
        // extra is left out and the new page reads it as the text "null".
        if (null != contentMap) {
            intent.putExtra("isLock", contentMap.get("isLock") + "");
        }
        activity.startActivity(intent);
    }

    /**
     * 编辑资料
     */
    private void editInfo() {
        startActivity(ActivityEditInfo.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment at the pager's current position; the other pages do
        // not receive it.
        if (null != fragments && fragments.size() != 0) {
            Fragment fragment = fragments.get(activity_home_page_vp.getCurrentItem());
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the last text submitted with the keyboard search action, or the empty string before
     * any search.
     */
    public String getSearch() {
        return search;
    }

    /**
     * 关注与取消关注
     *
     * @param map
     * @param isPageOp
     */
    public void guanzhu(Map map, boolean isPageOp) {
        // Returns early when the header map is not loaded yet. Flags "1" and "2" send
        // operationType "no", and any other value, including a missing key, sends "yes".
        if (null == map) {
            return;
        }
        Map hashMap = askServer.getUserId();
        hashMap.put("aimUserId", getIntent().getStringExtra("userId"));

        String concernFlag = map.get("concernFlag") + "";


        if (concernFlag.equals("1")) {
            hashMap.put("operationType", "no");
        } else if (concernFlag.equals("2")) {
            hashMap.put("operationType", "no");
        } else {
            hashMap.put("operationType", "yes");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith",
                hashMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map1 = objToMap(entity.getData());

                            if (null != map1) {
                                // The server's "followstatus" is written back into the same map,
                                // usually contentMap, so the next tap sends the opposite
                                // operation. For example, flag "2" sends "no", and a reply of 0
                                // restores the filled button with its icon.
                                map.put("concernFlag", map1.get("followstatus") + "");
                                switch (map.get("concernFlag") + "") {
                                    case "0":
                                        activity_home_page_guanzhutv.setText("关注");
                                        btv_gz_icon.setVisibility(View.VISIBLE);
                                        activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_chengse_cor60);
                                        break;
                                    case "1":
                                        activity_home_page_guanzhutv.setText("已关注");
                                        btv_gz_icon.setVisibility(View.GONE);
                                        activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_white_line_cor60);
                                        break;
                                    case "2":
                                        btv_gz_icon.setVisibility(View.GONE);
                                        activity_home_page_guanzhutv.setText("互相关注");
                                        activity_home_page_guanzhull.setBackgroundResource(R.drawable.bg_white_line_cor60);
                                        break;

                                }
                            }
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }


    public void guanzhuRelatePerson(Map map, RecyclerView.Adapter adapter) {
        // Does the same toggle as guanzhu for one entry of another list, using that entry's own
        // "userId". A null or empty map is ignored.
        if (null == map || map.size() == 0) {
            return;
        }
        Map hashMap = askServer.getUserId();
        hashMap.put("aimUserId", map.get("userId"));
        String concernFlag = map.get("concernFlag") + "";
        if (concernFlag.equals("1")) {
            hashMap.put("operationType", "no");
        } else if (concernFlag.equals("2")) {
            hashMap.put("operationType", "no");
        } else {
            hashMap.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith",
                hashMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map1 = objToMap(entity.getData());
                            if (null != map1) {
                                // The entry is updated in place and the whole adapter is
                                // refreshed, so the list redraws the new state.
                                map.put("concernFlag", map1.get("followstatus") + "");
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void getRelatePerson() {
        Map map = askServer.getUserId();
        map.put("queryUserId", getIntent().getStringExtra("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userHomePage/getUserRelateUserList", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            List list = objToList(entity.getData());
                            if (null == list) {
                                return;
                            }
                            showRelatePersonDialog(list);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void showRelatePersonDialog(List list) {
        if (null == list || list.size() == 0) {
            return;
        }
        DiyDialog2.show(this, R.layout.dialog_relate_person, new DiyDialog2.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog2 diyDialog) {
                RelativeLayout dialog_relate_person_close = view.findViewById(R.id.dialog_relate_person_close);
                dialog_relate_person_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                RecyclerView dialog_relate_person_rv = view.findViewById(R.id.dialog_relate_person_rv);
                dialog_relate_person_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                AdapterRelatePerson adapterRelatePerson = new AdapterRelatePerson(activity, list);
                adapterRelatePerson.setDialog(diyDialog);
                dialog_relate_person_rv.setAdapter(adapterRelatePerson);
            }
        }, true);
    }

    /**
     * 拉黑
     */
    public void black() {
        // Sends the viewed user's id. On success, the page shows a toast, finishes, and reopens
        // itself through show(Context, String) so the header reloads with the new black state.
        Map map = askServer.getUserId();
        map.put("userId", getIntent().getStringExtra("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/blackUserById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast("已经把该用户关进小黑屋了！");
                            finish();
                            ActivityHomePage.show(activity, getIntent().getStringExtra("userId"));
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
     * @param activity
     * @param userId       用户id
     * @param showUserInfo 是否显示个人信息
     */
    public static void show(
            Activity activity,
            String userId,
            boolean showUserInfo
    ) {
        // Unlike the two-argument show, this sets "showUserInfo" explicitly, so passing false
        // opens the header-less list mode.
        Intent intent = new Intent(activity, ActivityHomePage.class);
        intent.putExtra("userId", userId);
        intent.putExtra("showUserInfo", showUserInfo);
        activity.startActivity(intent);
    }

    /**
     * Opens the list screen for the viewed user's id; beiguanzhu below does the same for its own
     * list screen.
     */
    private void guanzhu() {
        startActivity(ActivityGuanZhu.class, "userId", getIntent().getStringExtra("userId"), false);
    }

    private void beiguanzhu() {
        startActivity(ActivityBeiGuanZhu.class, "userId", getIntent().getStringExtra("userId"), false);
    }


    /**
     * typeIndex 0 anchors the popup on the menu button and 1 on the right title area; any other
     * value leaves the anchor null. Every item dismisses the popup before it acts.
     */
    private void showMenu(int typeIndex) {
        RelativeLayout showAnchorView = null;
        switch (typeIndex) {
            case 0:
                showAnchorView = activity_home_page_menu;
                break;
            case 1:
                showAnchorView = ui_header_titleBar_rightrl;
                break;
        }
        PopUtil popUtil = new PopUtil();
        popUtil.showAsDropDown(activity, R.layout.pop_userinfo_menu, showAnchorView, 0, 0, new PopUtil.OnGetPopViewListener() {
            @Override
            public void onGetPopView(View view) {
                LinearLayout pop_userinfo_menu_morell = view.findViewById(R.id.pop_userinfo_menu_morell);
                RelativeLayout pop_userinfo_menu_bg = view.findViewById(R.id.pop_userinfo_menu_bg);
                BaseTextView pop_userinfo_menu_more = view.findViewById(R.id.pop_userinfo_menu_more);
                BaseTextView pop_userinfo_menu_black = view.findViewById(R.id.pop_userinfo_menu_black);
                BaseTextView pop_userinfo_menu_jubao = view.findViewById(R.id.pop_userinfo_menu_jubao);

                // When blcakoutType is "1", the "more" row is removed and the background is shrunk
                // to 100dp, leaving only the remaining items.
                if (null != contentMap) {
                    String blackId = contentMap.get("blcakoutType") + "";
                    if (blackId.equals("1")) {
                        pop_userinfo_menu_morell.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = pop_userinfo_menu_bg.getLayoutParams();
                        layoutParams.height = ScreenUtil.dp2dx(activity, 100);
                        pop_userinfo_menu_bg.setLayoutParams(layoutParams);
                    }
                }


                pop_userinfo_menu_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUtil.getmPopWindow().dismiss();
                    }
                });

                pop_userinfo_menu_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUtil.getmPopWindow().dismiss();
                        ActivityMoreInfo.show(activity, getIntent().getStringExtra("userId") + "");
                    }
                });
                pop_userinfo_menu_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Black is not sent directly; showBlackDialog asks for confirmation first,
                        // and only its OK button calls black().
                        popUtil.getmPopWindow().dismiss();
                        showBlackDialog();
                    }
                });
                pop_userinfo_menu_jubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUtil.getmPopWindow().dismiss();
                        ActivityJubao.show(activity, "per", getIntent().getStringExtra("userId") + "");
                    }
                });
            }
        });

    }

    private void showBlackDialog() {
        // Confirmation dialog. Both buttons dismiss it, and only OK goes on to black().
        DiyDialog.show(this, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("确定要把Ta关进小黑屋吗？");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        black();
                    }
                });
            }
        }, false);
    }

    private void addTagToTextView(Map map, TextView textView) {
        String authtype = map.get("authtype") + "";
        if (map.get("hopeList") != null) {
            List<String> titleList = (List<String>) map.get("hopeList");
            if (titleList.size() > 0) {
                if (titleList.size() == 1) {
                    String lv1Hope = titleList.get(0);
                    ImageSpan imageSpan = getHopeImageSpan(lv1Hope, 1);
                    SpannableStringBuilder builder = new SpannableStringBuilder(lv1Hope + "");
                    builder.setSpan(imageSpan, 0, (lv1Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (null != textView) {
                        if (null != textView) {
                            textView.setText(builder);
                        }
                    }
                }
                if (titleList.size() == 2) {
                    String lv1Hope = titleList.get(0);
                    String lv2Hope = titleList.get(1);
                    ImageSpan imageSpan1 = getHopeImageSpan(lv1Hope, 1);
                    ImageSpan imageSpan2 = getHopeImageSpan(lv2Hope, 2);
                    SpannableStringBuilder builder = new SpannableStringBuilder(lv1Hope + lv2Hope);
                    builder.setSpan(imageSpan1, 0, (lv1Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(imageSpan2, (lv1Hope + "").length(), (lv1Hope + lv2Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (null != textView) {
                        textView.setText(builder);
                    }
                }
                if (titleList.size() == 3) {
                    String lv1Hope = titleList.get(0);
                    String lv2Hope = titleList.get(1);
                    String lv3Hope = titleList.get(2);
                    ImageSpan imageSpan1 = getHopeImageSpan(lv1Hope, 1);
                    ImageSpan imageSpan2 = getHopeImageSpan(lv2Hope, 2);
                    ImageSpan imageSpan3 = getHopeImageSpan(lv3Hope, 3);
                    SpannableStringBuilder builder = new SpannableStringBuilder(lv1Hope + lv2Hope + lv3Hope);
                    builder.setSpan(imageSpan1, 0, (lv1Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(imageSpan2, (lv1Hope + "").length(), (lv1Hope + lv2Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(imageSpan3, (lv1Hope + lv2Hope + "").length(), (lv1Hope + lv2Hope + lv3Hope + "").length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (null != textView) {
                        textView.setText(builder);
                    }
                }
            }
        }
    }

    private ImageSpan getHopeImageSpan(String title, int index) {
        LinearLayout linearLayout = new LinearLayout(this);
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_hope_cor10_nonight));
        //文本字号：11sp
        textView.setTextSize(11);

        if (index == 1) {
            textView.setTextColor(getResources().getColor(R.color.cheng));
        }
        if (index == 2) {
            textView.setTextColor(getResources().getColor(R.color.color_hobe_text));
        }
        if (index == 3) {
            textView.setTextColor(getResources().getColor(R.color.color_hobe_text_two));
        }
        textView.setIncludeFontPadding(false);

        textView.setPadding(UIUtil.dip2px(this, 6), 0, UIUtil.dip2px(this, 6), 0);
        //设置的高度和最小高度都在这里，不用给最小高度了
        textView.setHeight(UIUtil.dip2px(this, 15));
        textView.setGravity(Gravity.CENTER_VERTICAL);


        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = UIUtil.dip2px(this, 6);
        layoutParams1.bottomMargin = UIUtil.dip2px(this, 3);
        linearLayout.addView(textView, layoutParams1);

        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, textView.getMeasuredWidth() + UIUtil.dip2px(this, 8), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.destroyDrawingCache();
        return new ImageSpan(this, bitmap);
    }

    /**
     * Draws the level badge from the level text and isVip, so setUserData must set isVip before
     * calling this. For example, level "3" without VIP gets v38_10 at 31x18dp with a 5dp left
     * margin, and with VIP it gets ic_user_vip3 at 37x15dp.
     */
    private void setLevelIcon(String activeLevel, String activeLevelIcon) {
        switch (activeLevel) {
            // Level "0" hides the level view. If a level icon URL exists, img_active shows it at
            // 32x15dp for VIP or 23x13dp otherwise. Without a URL, a VIP user gets the vip0
            // background on the level view instead.
            case "0":
                activity_home_page_level.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(activeLevelIcon)) {
                    GlideUtil.loadImage(activity, activeLevelIcon, img_active);
                    if (isVip) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(activity, 32), ScreenUtil.dp2dx(activity, 15));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        img_active.setLayoutParams(params1);
                    } else {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(activity, 23), ScreenUtil.dp2dx(activity, 13));
                        params1.gravity = Gravity.CENTER_VERTICAL;
                        img_active.setLayoutParams(params1);
                    }
                    img_active.setVisibility(View.VISIBLE);
                } else {
                    img_active.setVisibility(View.GONE);
                    if (isVip) {
                        activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip0);
                        activity_home_page_level.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Cases "1" to "7" only pick the background; they do not change the view's visibility,
            // so it keeps whatever state it already had.
            case "1":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip1);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v18_10);
                }
                break;
            case "2":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip2);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v28_10);
                }
                break;
            case "3":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip3);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v38_10);
                }
                break;
            case "4":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip4);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v48_10);
                }
                break;
            case "5":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip5);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v58_10);
                }
                break;
            case "6":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip6);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v68_10);
                }
                break;
            case "7":
                if (isVip) {
                    activity_home_page_level.setBackgroundResource(R.mipmap.ic_user_vip7);
                } else {
                    activity_home_page_level.setBackgroundResource(R.mipmap.v78_10);
                }
                break;
            // "-1" keeps the badge's space with INVISIBLE and is the only value that skips the
            // size step below. Any unknown value, including "null", hides the view with GONE.
            case "-1":
                activity_home_page_level.setVisibility(View.INVISIBLE);
                break;
            default:
                activity_home_page_level.setVisibility(View.GONE);
                break;
        }

        // The sizes depend on the image set chosen above: 15x15dp for VIP level 0, 37x15dp for
        // other VIP levels, and 31x18dp for every level of a non-VIP user.
        if (!activeLevel.equals("-1")) {
            if (isVip) {
                if (activeLevel.equals("0")) {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(activity, 15), ScreenUtil.dp2dx(activity, 15));
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    activity_home_page_level.setLayoutParams(params1);
                    params1.setMargins(ScreenUtil.dp2dx(activity, 5), 0, 0, 0);
                } else {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(activity, 37), ScreenUtil.dp2dx(activity, 15));
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    params1.setMargins(ScreenUtil.dp2dx(activity, 5), 0, 0, 0);
                    activity_home_page_level.setLayoutParams(params1);
                }
            } else {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(activity, 31), ScreenUtil.dp2dx(activity, 18));
                params2.gravity = Gravity.CENTER_VERTICAL;
                params2.setMargins(ScreenUtil.dp2dx(activity, 5), 0, 0, 0);
                activity_home_page_level.setLayoutParams(params2);
            }
        }
    }

    /**
     * 显示全部菜单，并通知列表刷新锁定状态
     */
    public void showLock() {
        // Shows every tab, hides the search button, and asks each FragmentHomePageJx in the pager
        // to refresh its lock state.
        activity_home_page_photo_rl.setVisibility(View.VISIBLE);
        activity_home_page_jingxuan_rl.setVisibility(View.VISIBLE);
        activity_home_page_creator_rl.setVisibility(View.VISIBLE);
        activity_home_page_search.setVisibility(View.GONE);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentHomePageJx) {
                ((FragmentHomePageJx) fragment).setLockStatus();
            }
        }
    }

    /**
     * 删除后刷新菜单数据
     */
    public void onDel() {
        // Asks each FragmentHomePageJx in the pager to reload its menu data.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentHomePageJx) {
                ((FragmentHomePageJx) fragment).getMenuData();
            }
        }
    }

    /**
     * Fills the tab counters from the given map; a missing key is shown as the text "null".
     */
    public void setNum(Map map) {
        activity_home_page_dongtai_num.setText(map.get("dongtaiNum") + "");
        activity_home_page_jingxuan_num.setText(map.get("jingxuanNum") + "");
        activity_home_page_photo_num.setText(map.get("photoalbumCount") + "");
    }

    /**
     * Entry point for related-person list items; it delegates to guanzhuRelatePerson, which
     * updates the item and refreshes the given adapter.
     */
    public void onRelatePersonGuanZhuClick(Map map, RecyclerView.Adapter adapter) {
        guanzhuRelatePerson(map, adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
