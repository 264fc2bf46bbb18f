/*
 * Shows the signed-in user's own profile screen. It has a header filled from a profile request, a
 * left drawer of menu rows, and a two-page pager holding the user's posts page and photo album.
 * initView and initLeftView bind the views and bindListener registers the taps. initData builds
 * the pager and the topic list, and each onResume reloads the profile through getData, whose reply
 * setData spreads over the header, drawer and counters and caches as JSON. Fields such as isVip,
 * isLookVisior, myLevel, headphoto and globalAuthtype hold values from the last reply, and later
 * onClick cases and dialogs read them. Most taps either start another activity or post a request
 * whose OK path reloads the profile.
 */
package com.valbevio.bjss.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hyphenate.EMCallBack;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMeYingxiang;
import com.valbevio.bjss.adapter.AdapterMyTribalTopic;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.db.DataBaseHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.jpush.JPushHelper;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.homepage.FragmentHomePageJx;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengChoose;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.view.wode.ActivityBeiGuanZhu;
import com.valbevio.bjss.view.wode.ActivityCollection;
import com.valbevio.bjss.view.wode.ActivityEditInfo;
import com.valbevio.bjss.view.wode.ActivityGuanZhu;
import com.valbevio.bjss.view.wode.ActivityHelpFeedback;
import com.valbevio.bjss.view.wode.ActivityImpression;
import com.valbevio.bjss.view.wode.ActivityInvited;
import com.valbevio.bjss.view.wode.ActivityLevel;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.view.wode.ActivityMyBuLuo;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityMyFlagList;
import com.valbevio.bjss.view.wode.ActivityMyInfoDetail;
import com.valbevio.bjss.view.wode.ActivityMyPhoto;
import com.valbevio.bjss.view.wode.ActivityMySetting;
import com.valbevio.bjss.view.wode.ActivityNightSetting;
import com.valbevio.bjss.view.wode.ActivityNote;
import com.valbevio.bjss.view.wode.ActivityRecycling;
import com.valbevio.bjss.view.wode.ActivitySwitchUser;
import com.valbevio.bjss.view.wode.ActivityTaskCenter;
import com.valbevio.bjss.view.wode.ActivityTempSpace;
import com.valbevio.bjss.view.wode.ActivityVisitors;
import com.valbevio.bjss.view.wode.ActivityWhisperMy;
import com.valbevio.bjss.view.wode.ActivityZanCollection;
import com.valbevio.bjss.view.wode.AuthListAdapter;
import com.valbevio.bjss.view.wode.FragmentPhotoAlbum;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.voiceroom.ActivityMyRoom;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;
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

public class FragmentWode extends BaseFragment {


    private ImageView img_active;
    private ImageView img_creator;
    private ImageView img_left_active;
    private ImageView img_left_creator;
    private BaseTextView activity_home_page_dongtai_tv;
    private BaseTextView activity_home_page_dongtai_line;
    private BaseTextView activity_home_page_dongtai_icon;
    private RelativeLayout activity_home_page_dongtai_rl;
    private BaseTextView activity_home_page_photo_line;
    private BaseTextView activity_home_page_photo_tv;
    private RelativeLayout activity_home_page_photo_rl;
    private NoScrollViewPager activity_home_page_vp;
    private DrawerLayout fragment_wode_dl;
    /**
     * Pager pages in index order. setStyleByPageType and dongtai read index 0 as
     * FragmentHomePageJx, and onResume also casts index 1 to FragmentPhotoAlbum, so the order set
     * in loadPageData must be kept.
     */
    private List<Fragment> fragments;
    /**
     * Set from the profile reply in setData and passed to ActivityLevel by autherCenter; it is
     * null until the first reply arrives.
     */
    private String headphoto;
    private ImageView img_user_wodependant;
    private BaseTextView activity_wode_left_level;
    private BaseTextView activity_wode_level;
    private LinearLayout fragment_wode_addactivity_ll;
    private LinearLayout fragment_wode_auther_center_ll;
    private LinearLayout fragment_wode_beiguanzhu_ll;
    private BaseTextView fragment_wode_beiguanzhu_tv;
    private LinearLayout fragment_wode_biji_ll;
    private BaseTextView fragment_wode_biji_tv;
    private LinearLayout fragment_wode_chexiao_ll;
    private TextView fragment_wode_dl_loginout;
    private LinearLayout fragment_wode_exit;
    private LinearLayout fragment_wode_fabu_ll;
    private BaseTextView fragment_wode_fabu_tv;
    private LinearLayout fragment_wode_footprint_ll;
    private LinearLayout fragment_wode_guanzhu_ll;
    private BaseTextView fragment_wode_guanzhu_tv;
    private LinearLayout fragment_wode_help_feedback;
    private LinearLayout fragment_wode_help_recycling;
    private LinearLayout fragment_wode_help_tempspace;
    private BaseTextView fragment_wode_help_tempspace_num;
    private LinearLayout fragment_wode_help_yaoqingma;
    private ImageView fragment_wode_info_bg;
    private LinearLayout fragment_wode_info_edit;
    private ImageView fragment_wode_info_icon;
    private RelativeLayout fragment_wode_info_menu;
    private BaseTextView fragment_wode_info_nickName;
    private BaseTextView fragment_wode_info_renzheng;
    private TextView fragment_wode_info_renzhengIcon;
    private BaseTextView fragment_wode_info_sign;
    private BaseTextView fragment_wode_join_tv;
    private ImageView fragment_wode_left_icon;
    private BaseTextView fragment_wode_left_nickName;
    private TextView fragment_wode_left_renzhengIcon;
    private BaseTextView fragment_wode_left_sign;
    private LinearLayout fragment_wode_member_center;
    private LinearLayout fragment_wode_mycount_ll;
    private LinearLayout fragment_wode_night;
    private BaseTextView fragment_wode_qm;
    private LinearLayout fragment_wode_setting;
    private ImageView fragment_wode_switch_user;
    private LinearLayout fragment_wode_visitors_ll;
    private BaseTextView fragment_wode_visitors_tv;
    private LinearLayout fragment_wode_zan_collection_ll;
    /**
     * The only view field here that initView and initLeftView do not look up with findViewById;
     * setData shows or hides it from writtenoffAccount.
     */
    @Aiv(R.id.fragment_wode_zhuxiao_ll)
    private LinearLayout fragment_wode_zhuxiao_ll;
    private BaseTextView fragment_xuefu_msg_num;
    private LinearLayout ll_myonclick_caogao;
    private LinearLayout ll_myonclick_create_biji;
    private LinearLayout ll_myonclick_create_shuyin;
    private LinearLayout ll_myonclick_photo;
    private LinearLayout ll_myonclick_room;
    private LinearLayout ll_myonclick_task;
    private BaseTextView pop_userinfo_me_more;
    private TextView tv_top_folding;
    private TextView tv_unread;

    /**
     * Inflates with a null parent, so the container's layout params are not applied to the root.
     * The view is stored in mView, which every later lookup in this class reads, before the base
     * implementation runs and its result is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_wode, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_wode_statusbar));
        fragment_wode_biji_ll = mView.findViewById(R.id.fragment_wode_biji_ll);
        fragment_wode_biji_tv = mView.findViewById(R.id.fragment_wode_biji_tv);
        fragment_wode_visitors_tv = mView.findViewById(R.id.fragment_wode_visitors_tv);
        tv_top_folding = mView.findViewById(R.id.tv_top_folding);
        rl_me_show = mView.findViewById(R.id.rl_me_show);
        pop_userinfo_me_more = mView.findViewById(R.id.pop_userinfo_me_more);
        fragment_wode_info_menu = mView.findViewById(R.id.fragment_wode_info_menu);
        activity_wode_level = mView.findViewById(R.id.activity_wode_level);
        fragment_wode_info_bg = mView.findViewById(R.id.fragment_wode_info_bg);
        fragment_wode_info_icon = mView.findViewById(R.id.fragment_wode_info_icon);
        fragment_wode_info_edit = mView.findViewById(R.id.fragment_wode_info_edit);
        fragment_wode_chexiao_ll = mView.findViewById(R.id.fragment_wode_chexiao_ll);
        fragment_wode_info_renzhengIcon = mView.findViewById(R.id.fragment_wode_info_renzhengIcon);
        fragment_wode_info_nickName = mView.findViewById(R.id.fragment_wode_info_nickName);
        fragment_wode_info_renzheng = mView.findViewById(R.id.fragment_wode_info_renzheng);
        fragment_wode_info_sign = mView.findViewById(R.id.fragment_wode_info_sign);
        fragment_wode_qm = mView.findViewById(R.id.fragment_wode_qm);
        fragment_wode_guanzhu_ll = mView.findViewById(R.id.fragment_wode_guanzhu_ll);
        fragment_wode_guanzhu_tv = mView.findViewById(R.id.fragment_wode_guanzhu_tv);
        fragment_xuefu_msg_num = mView.findViewById(R.id.fragment_xuefu_msg_num);
        fragment_wode_beiguanzhu_ll = mView.findViewById(R.id.fragment_wode_beiguanzhu_ll);
        fragment_wode_beiguanzhu_tv = mView.findViewById(R.id.fragment_wode_beiguanzhu_tv);
        fragment_wode_fabu_ll = mView.findViewById(R.id.fragment_wode_fabu_ll);
        fragment_wode_fabu_tv = mView.findViewById(R.id.fragment_wode_fabu_tv);
        fragment_wode_dl = mView.findViewById(R.id.fragment_wode_dl);
        fragment_rv_topic = mView.findViewById(R.id.fragment_rv_topic);
        fragment_rv_imp = mView.findViewById(R.id.fragment_rv_imp);
        activity_home_page_photo_rl = mView.findViewById(R.id.activity_home_page_photo_rl);

        fragment_wode_join_tv = mView.findViewById(R.id.fragment_wode_join_tv);
        img_active = mView.findViewById(R.id.img_active);
        img_creator = mView.findViewById(R.id.img_creator);
        img_user_wodependant = mView.findViewById(R.id.img_user_wodependant);
        fragment_wode_visitors_ll = mView.findViewById(R.id.fragment_wode_visitors_ll);
        tv_selct_rz = mView.findViewById(R.id.tv_selct_rz);
        activity_home_page_vp = mView.findViewById(R.id.activity_home_page_vp);
        activity_home_page_dongtai_tv = mView.findViewById(R.id.activity_home_page_dongtai_tv);
        activity_home_page_dongtai_line = mView.findViewById(R.id.activity_home_page_dongtai_line);
        activity_home_page_dongtai_icon = mView.findViewById(R.id.activity_home_page_dongtai_icon);
        activity_home_page_photo_tv = mView.findViewById(R.id.activity_home_page_photo_tv);
        activity_home_page_photo_line = mView.findViewById(R.id.activity_home_page_photo_line);
        activity_home_page_dongtai_rl = mView.findViewById(R.id.activity_home_page_dongtai_rl);
        fragment_wode_switch_user = mView.findViewById(R.id.fragment_wode_switch_user);

        // Menu views live in a separately inflated layout, so they are bound from that view inside
        // initLeftView rather than from mView.
        initLeftView();
        // Locking the drawer closed stops the user from swiping it open; DrawerLayout still
        // honours programmatic openDrawer calls, which is how openLeft shows it.
        fragment_wode_dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Inflates the drawer menu, binds its rows and user-info views, and attaches it to
     * ll_view_left. The night icon and label are chosen once here from the stored preference, so a
     * change made later shows only when this view is built again.
     */
    private void initLeftView() {
        ll_view_left = mView.findViewById(R.id.ll_left_view);
        View contentView = getLayoutInflater().inflate(R.layout.layout_menu_left, null);
        fragment_wode_mycount_ll = contentView.findViewById(R.id.fragment_wode_mycount_ll);
        fragment_wode_member_center = contentView.findViewById(R.id.fragment_wode_member_center);
        fragment_wode_zan_collection_ll = contentView.findViewById(R.id.fragment_wode_zan_collection_ll);
        fragment_wode_auther_center_ll = contentView.findViewById(R.id.fragment_wode_auther_center_ll);
        fragment_wode_help_tempspace = contentView.findViewById(R.id.fragment_wode_help_tempspace);
        fragment_wode_help_tempspace_num = contentView.findViewById(R.id.fragment_wode_help_tempspace_num);
        fragment_wode_help_feedback = contentView.findViewById(R.id.fragment_wode_help_feedback);
        fragment_wode_help_yaoqingma = contentView.findViewById(R.id.fragment_wode_help_yaoqingma);
        ll_myonclick_create_shuyin = contentView.findViewById(R.id.ll_myonclick_create_shuyin);
        ll_myonclick_create_biji = contentView.findViewById(R.id.ll_myonclick_create_biji);
        fragment_wode_addactivity_ll = contentView.findViewById(R.id.fragment_wode_addactivity_ll);
        fragment_wode_footprint_ll = contentView.findViewById(R.id.fragment_wode_footprint_ll);
        fragment_wode_help_recycling = contentView.findViewById(R.id.fragment_wode_help_recycling);
        fragment_wode_setting = contentView.findViewById(R.id.fragment_wode_setting);
        fragment_wode_night = contentView.findViewById(R.id.fragment_wode_night);
        fragment_wode_exit = contentView.findViewById(R.id.fragment_wode_exit);
        ll_myonclick_task = contentView.findViewById(R.id.ll_myonclick_task);
        ll_myonclick_room = contentView.findViewById(R.id.ll_myonclick_room);
        ll_myonclick_photo = contentView.findViewById(R.id.ll_myonclick_photo);
        tv_unread = contentView.findViewById(R.id.tv_unread);
        ll_myonclick_caogao = contentView.findViewById(R.id.ll_myonclick_caogao);
        rl_whispers_click = contentView.findViewById(R.id.rl_whispers_click);
        btv_my_whispers = contentView.findViewById(R.id.btv_my_whispers);
        rl_close = contentView.findViewById(R.id.rl_close);

        fragment_wode_left_icon = contentView.findViewById(R.id.fragment_wode_left_icon);
        fragment_wode_left_nickName = contentView.findViewById(R.id.fragment_wode_left_nickName);
        activity_wode_left_level = contentView.findViewById(R.id.activity_wode_left_level);
        fragment_wode_left_renzhengIcon = contentView.findViewById(R.id.fragment_wode_left_renzhengIcon);
        img_left_active = contentView.findViewById(R.id.img_left_active);
        img_left_creator = contentView.findViewById(R.id.img_left_creator);
        fragment_wode_left_sign = contentView.findViewById(R.id.fragment_wode_left_sign);
        TextView fragment_wode_night_icon = contentView.findViewById(R.id.tv_night_icon);
        BaseTextView fragment_wode_night_txt = contentView.findViewById(R.id.btv_night_txt);
        //夜间模式图标和文字
        if (spUtil.getIsNight()) {
            fragment_wode_night_icon.setBackgroundResource(R.mipmap.ic_left_14);
            fragment_wode_night_txt.setText("夜间");

        } else {
            fragment_wode_night_icon.setBackgroundResource(R.mipmap.ic_left_13);
            fragment_wode_night_txt.setText("日间");

        }
        ll_view_left.addView(contentView);
    }

    /**
     * Registers the tappable views whose ids onClick switches on. The header icon and the drawer
     * icon both lead to myHomePage.
     */
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_wode_addactivity_ll, true);
        setClickListener(fragment_wode_footprint_ll, true);
        setClickListener(fragment_wode_biji_ll, true);
        setClickListener(fragment_wode_help_yaoqingma, true);
        setClickListener(fragment_wode_mycount_ll, true);
        setClickListener(fragment_wode_member_center, true);
        setClickListener(fragment_wode_info_renzheng, true);
        setClickListener(fragment_wode_info_icon, true);
        setClickListener(fragment_wode_info_edit, true);
        setClickListener(fragment_wode_chexiao_ll, true);
        setClickListener(fragment_wode_auther_center_ll, true);
        setClickListener(fragment_wode_zan_collection_ll, true);
        setClickListener(fragment_wode_help_feedback, true);
        setClickListener(rl_close, true);
        setClickListener(fragment_wode_help_tempspace, true);
        setClickListener(fragment_wode_guanzhu_ll, true);
        setClickListener(fragment_wode_beiguanzhu_ll, true);
        setClickListener(fragment_wode_fabu_ll, true);
        setClickListener(fragment_wode_help_recycling, true);
        setClickListener(fragment_wode_setting, true);
        setClickListener(fragment_wode_night, true);
        setClickListener(fragment_wode_exit, true);
        setClickListener(fragment_wode_dl_loginout, true);
        setClickListener(fragment_wode_info_menu, true);
        setClickListener(activity_home_page_dongtai_rl, true);
        setClickListener(activity_home_page_photo_rl, true);
        setClickListener(fragment_wode_visitors_ll, true);
        setClickListener(ll_myonclick_photo, true);
        setClickListener(ll_myonclick_caogao, true);
        setClickListener(ll_myonclick_task, true);
        setClickListener(ll_myonclick_room, true);
        setClickListener(ll_myonclick_create_biji, true);
        setClickListener(ll_myonclick_create_shuyin, true);
        setClickListener(rl_whispers_click, true);


        setClickListener(tv_selct_rz, true);
        setClickListener(tv_top_folding, true);
        setClickListener(rl_me_show, true);
        setClickListener(pop_userinfo_me_more, true);
        setClickListener(fragment_wode_switch_user, true);
        setClickListener(fragment_wode_left_icon, true);
    }

    /**
     * Shows the default round avatar until setData loads the user's photo.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        GlideUtil.setRoundBmp_centerCrop(mContext, R.drawable.def_icon, fragment_wode_info_icon, true);
    }

    /**
     * Order matters here. fragments must exist before loadPageData fills it, and
     * setStyleByPageType(true) runs after that so fragments.get(0) is the posts page whose menu
     * list it opens. The topic adapter is given myTribalTopicList itself, so setTopicList refills
     * that same list instead of replacing it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        dataBaseHelper = new DataBaseHelper(mContext);
        fragments = new ArrayList<Fragment>();
        setStatusBarTextColorBlack();
        loadPageData();
        setStyleByPageType(true);
        fragment_rv_topic.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        fragment_rv_imp.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        myTribalTopicList = new ArrayList();
        adapterMyTribalTopic = new AdapterMyTribalTopic(activity, myTribalTopicList);
        fragment_rv_topic.setAdapter(adapterMyTribalTopic);

    }
    /**
     * Builds the two pages for the current user id: first the posts page with isWode true and
     * isSearch false, then the photo album. The offscreen limit equals the page count, 2, so both
     * pages stay alive while switching. The adapter behaviour lets only the page on screen reach
     * the resumed state.
     */
    private void loadPageData() {
        fragments.clear();
        FragmentHomePageJx fragmentHomePageJx = new FragmentHomePageJx();
        Bundle bundle = new Bundle();
        bundle.putString("userId", spUtil.getUserId() + "");
        bundle.putBoolean("isSearch", false);
        bundle.putBoolean("isWode", true);
        fragmentHomePageJx.setArguments(bundle);
        FragmentPhotoAlbum fragmentPhotoAlbum = new FragmentPhotoAlbum();
        Bundle photoAlbumBundle = new Bundle();
        photoAlbumBundle.putString("userId", spUtil.getUserId() + "");
        fragmentPhotoAlbum.setArguments(photoAlbumBundle);

        FragmentManager childFragmentManager = getChildFragmentManager();
        addFragmentToList(this, fragments, childFragmentManager, fragmentHomePageJx,
                fragmentPhotoAlbum);
        CFragmentPagerAdapter pagerAdapter = new CFragmentPagerAdapter(childFragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_home_page_vp.setOffscreenPageLimit(fragments.size());
        activity_home_page_vp.setAdapter(pagerAdapter);
    }

    /**
     * @param isShowMenuRv 是否显示动态页的菜单列表
     */
    private void setStyleByPageType(boolean isShowMenuRv) {
        if (isShowMenuRv) {
            if (fragments != null && fragments.size() != 0) {
                Fragment fragment0 = fragments.get(0);
                if (fragment0 instanceof FragmentHomePageJx) {
                    FragmentHomePageJx fragmentHomePageJx = (FragmentHomePageJx) fragment0;
                    fragmentHomePageJx.setMenuRvVisible(true);
                    activity_home_page_dongtai_icon.setRotation(180f);
                }
            }
        } else {
            if (fragments != null && fragments.size() != 0) {
                Fragment fragment0 = fragments.get(0);
                if (fragment0 instanceof FragmentHomePageJx) {
                    FragmentHomePageJx fragmentHomePageJx = (FragmentHomePageJx) fragment0;
                    fragmentHomePageJx.setMenuRvVisible(false);
                    activity_home_page_dongtai_icon.setRotation(0f);
                }
            }
        }
        if (pageType == 0) {
            activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.textblack));
            activity_home_page_dongtai_line.setVisibility(View.VISIBLE);
            activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.gray888888));
            activity_home_page_photo_line.setVisibility(View.INVISIBLE);
        } else if (pageType == 2) {
            activity_home_page_dongtai_tv.setTextColor(getResources().getColor(R.color.gray888888));
            activity_home_page_dongtai_line.setVisibility(View.INVISIBLE);
            activity_home_page_dongtai_icon.setRotation(0f);
            activity_home_page_photo_tv.setTextColor(getResources().getColor(R.color.textblack));
            activity_home_page_photo_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private int pageType = 0;//0动态 1精选 2相册
    /**
     * Visitor-list access from the last profile reply. It is false before the first reply, so
     * early taps on the visitor row show the membership dialog.
     */
    private boolean isLookVisior = false;
    /**
     * Kept from earlier replies when a reply has no isVip key. setData must set it before calling
     * setLevelIcon, which reads it.
     */
    private boolean isVip = false;
    /**
     * Lets onResume request the invite popup status only on the first resume of this fragment
     * instance.
     */
    private boolean isFirst = true;
    private BaseTextView btv_my_whispers;
    private RelativeLayout rl_whispers_click;
    /**
     * Shows the first page. Coming from pager index 1, it always opens the menu list. Otherwise
     * the tap toggles the list: if it is visible it is hidden and the arrow turns to 0 degrees,
     * and if it is hidden it is shown and the arrow turns to 180. pageType is set to 0 before any
     * styling so the tab colours match.
     */
    private void dongtai() {
        //动态
        activity_home_page_dongtai_icon.setVisibility(View.VISIBLE);
        // Read before setCurrentItem so the branch below knows which page was showing before the
        // tap.
        int currentItem = activity_home_page_vp.getCurrentItem();
        pageType = 0;
        if (currentItem == 1) {
            setStyleByPageType(true);
        } else {
            if (fragments != null && fragments.size() != 0) {
                Fragment fragment0 = fragments.get(0);
                if (fragment0 instanceof FragmentHomePageJx) {
                    FragmentHomePageJx fragmentHomePageJx = (FragmentHomePageJx) fragment0;
                    boolean menuRvVisible = fragmentHomePageJx.isMenuRvVisible();
                    if (menuRvVisible) {
                        setStyleByPageType(false);
                    }else{
                        setStyleByPageType(true);}
                }
            }
        }

        activity_home_page_vp.setCurrentItem(0);
    }

    /**
     * Sets pageType 1, hides the arrow and the menu list, and moves to pager index 1.
     * setStyleByPageType has no tab styling for pageType 1, so the titles keep their previous
     * look.
     */
    private void jingxuan() {
        //精选
        activity_home_page_dongtai_icon.setVisibility(View.GONE);
        pageType = 1;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(1);
    }

    /**
     * Sets pageType 2 so the photo tab is highlighted and the menu list closed, then asks for
     * index 2. ViewPager clamps the index to the last page, so with two pages it lands on index 1,
     * the photo album.
     */
    private void photo() {
        //照片
        activity_home_page_dongtai_icon.setVisibility(View.GONE);

        pageType = 2;
        setStyleByPageType(false);
        activity_home_page_vp.setCurrentItem(2);
    }

    /**
     * Reloads profile and topic data on every resume, so changes made in launched activities show
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        if(isFirst){
            getPopStatusById();
            isFirst=false;
        }

        getTopicTriel();
        // When the switch_user preference is true, both child pages get a bundle carrying only the
        // current user id and are refreshed. The casts rely on the page order from loadPageData.
        boolean switch_user = spUtil.getValue("switch_user", false);
        if(switch_user){
            FragmentHomePageJx fragmentHomePageJx = (FragmentHomePageJx) fragments.get(0);
            Bundle bundle = new Bundle();
            bundle.putString("userId", spUtil.getUserId() + "");
            fragmentHomePageJx.setArguments(bundle);
            fragmentHomePageJx.ref();

            FragmentPhotoAlbum fragmentPhotoAlbum = (FragmentPhotoAlbum) fragments.get(1);
            Bundle photoAlbumBundle = new Bundle();
            photoAlbumBundle.putString("userId", spUtil.getUserId() + "");
            fragmentPhotoAlbum.setArguments(photoAlbumBundle);
            fragmentPhotoAlbum.refreshOnClick();
            // The flag is cleared only after both pages are refreshed, so later resumes skip this
            // block until the flag is set again.
            spUtil.setValue("switch_user", false);
            L.i("刷新=======");
        }

    }
    /**
     * Owned by adapterMyTribalTopic once initData creates the adapter; only its contents are
     * replaced after that.
     */
    private List myTribalTopicList;
    private AdapterMyTribalTopic adapterMyTribalTopic;

    /**
     * Posts the user id with an empty queryUserId to the classification list endpoint. An OK reply
     * is converted to a list and handed to setTopicList, and any other status goes to apiNotDone.
     */
    private void getTopicTriel() {
        Map user = askServer.getUserId();
        user.put("queryUserId","");
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/myaceauth/getClassificationList", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {

                            List myTribalTopicList = objToList(apiResultEntity.getData());
                            setTopicList(myTribalTopicList);
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }
                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * A null list leaves the current items on screen. Otherwise the adapter's own list is cleared
     * and refilled before notifying. For example, three old items and two new ones leave exactly
     * the two new ones.
     */
    private void setTopicList(List myTribalTopicList) {
        if(myTribalTopicList == null){
            return;
        }
        this.myTribalTopicList.clear();
        this.myTribalTopicList.addAll(myTribalTopicList);
        adapterMyTribalTopic.notifyDataSetChanged();

    }

    /**
     * Reads the invite popup status. A popUpStatus of "1" shows nothing. Any other value,
     * including a missing key that reads as "null", opens the dialog built in
     * ToastRecommendedHint.
     */
    private void getPopStatusById() {
        Map user = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/inviteCode/getInviteCodeInfo", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map myTribalTopicList = objToMap(apiResultEntity.getData());
                            if(myTribalTopicList == null ){
                                return;
                            }
                            // The status is compared as text, so a numeric 1 and the string "1"
                            // both suppress the dialog.
                            if(!"1".equals(""+myTribalTopicList.get("popUpStatus")) ){
                                ToastRecommendedHint(myTribalTopicList);
                            }

                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }
                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * The confirm button's label and action both depend on popUpStatus. "2" opens the invite-code
     * share, and "3" and "4" open the verification chooser. Any other value keeps the label from
     * the dialog layout, and the button then only dismisses. The close image always just
     * dismisses.
     */
    private void ToastRecommendedHint(Map map) {

        DiyDialog.OnGetViewListener onGetViewListener = new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView activity_invited_ok = view.findViewById(R.id.activity_invited_ok);
                ImageView img_close = view.findViewById(R.id.img_close);
                if("2".equals(""+String.valueOf(map.get("popUpStatus")))){
                    activity_invited_ok.setText("去邀请");
                }
                if("3".equals(""+String.valueOf(map.get("popUpStatus")))){
                    activity_invited_ok.setText("认证中");
                }
                if("4".equals(""+String.valueOf(map.get("popUpStatus")))){
                    activity_invited_ok.setText("去认证");
                }
                activity_invited_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        if("2".equals(""+String.valueOf(map.get("popUpStatus")))){
                            activity_invited_ok.setText("去邀请");
                            ActivityShareInfo.showInviteCode(activity);
                        }
                        if("3".equals(""+String.valueOf(map.get("popUpStatus")))){
                            activity_invited_ok.setText("认证中");
                            startActivity(ActivityRenZhengChoose.class,false);
                        }
                        if("4".equals(""+String.valueOf(map.get("popUpStatus")))){
                            activity_invited_ok.setText("去认证");
                            startActivity(ActivityRenZhengChoose.class,false);
                        }

                    }
                });
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        }
                        });

            }
        };
            DiyDialog.show(activity, R.layout.dialog_whispers_prompt, onGetViewListener, true);

    }


    /**
     * Requests the profile and passes an OK reply to setData. It is called from onResume and after
     * a successful auth-type change or write-off undo, so it is the single path that refreshes the
     * header.
     */
    private void getData() {
        Map user = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/mycenter/getMyCenterInfo", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map objToMap = objToMap(apiResultEntity.getData());
                            setData(objToMap);
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Current verification type as text. setData sets it from authtype, ToastAuthList rewrites "4"
     * to "3", addOrRemove sets it to the tapped row's status, and setMyAuthListById sends it as
     * authStatus.
     */
    private String globalAuthtype = "";
    /**
     * Level from the last reply, 0 when the value is missing or unparsable. It is passed to the
     * settings screen and to ActivityLevel.
     */
    private int myLevel=0;

    private TextView tv_selct_rz;
    private DataBaseHelper dataBaseHelper;
    private RecyclerView fragment_rv_topic;
    private RecyclerView fragment_rv_imp;


    /**
     * Spreads one profile reply over the header, drawer and counters, and stores the whole reply
     * as JSON under cache_FragmentWode. A null map changes nothing.
     */
    private void setData(Map data) {
        if (data == null) {
            return;
        }
        // A missing level reads as 0.
        // If the level conversion throws NumberFormatException, level and visitor access fall back
        // to 0 and false, and headphoto keeps its previous value. isLookVisior is true only when
        // the value reads "true", ignoring case.
        try{
            myLevel = TypeConvertUtil.stringToInt("" + data.get("level"));//级别
            headphoto = "" + data.get("headphoto");//头像
            isLookVisior = Boolean.valueOf(""+data.get("isLookVisior")); //会员权限
        }catch (NumberFormatException e){
            myLevel = 0;//级别
            isLookVisior = false; //会员权限
        }

        // tv_selct_rz opens the auth-type picker, and it is shown only when the reply allows
        // changing the type.
        boolean userChangeAuthStatus = TypeConvertUtil.stringToBoolean("" + data.get("userChangeAuthStatus"));
        if (userChangeAuthStatus) {
            tv_selct_rz.setVisibility(View.VISIBLE);
        } else {
            tv_selct_rz.setVisibility(View.GONE);
        }
        // The row whose tap runs chexiao appears only when writtenoffAccount reads exactly "true".
        if ((""+data.get("writtenoffAccount")).equals("true")) {
            fragment_wode_zhuxiao_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_wode_zhuxiao_ll.setVisibility(View.GONE);

        }
        dataBaseHelper.setKeyValue("cache_FragmentWode", JsonHelper.getInstance().mapToJson(data));

        //左侧&右上侧用户信息
        String activeLevelIconUrl ="";
        if(data.get("activeLevelIcon")!=null){
           activeLevelIconUrl = "" + data.get("activeLevelIcon");
       }

        // The cast expects a JSON boolean. When the key is absent, isVip keeps its previous value.
        if (data.get("isVip") != null) {
            isVip = (boolean) data.get("isVip");
        }
        // tlsShow "1" shows the room entry in the drawer, and any other value hides it.
        if("1".equals(""+data.get("tlsShow"))){
            ll_myonclick_room.setVisibility(View.VISIBLE);
        }else{
            ll_myonclick_room.setVisibility(View.GONE);
        }
        // Members get a different visitor-badge background and no task row.
        if(isVip){
            fragment_xuefu_msg_num.setBackgroundResource(R.drawable.bg_chengse_cor60);
            ll_myonclick_task.setVisibility(View.GONE);
        }else{
            ll_myonclick_task.setVisibility(View.VISIBLE);
        }

        // draftBoxReadStatus "1" shows the unread mark on the drafts row.
        if("1".equals(""+data.get("draftBoxReadStatus"))){
            tv_unread.setVisibility(View.VISIBLE);
        }else{
            tv_unread.setVisibility(View.GONE);
        }

        // A missing creatorTagIcon gives an empty string, which hides the tag image instead of
        // loading "null".
        String creatorTagIconUrl = data.get("creatorTagIcon") == null ? "" : "" + data.get("creatorTagIcon");
        if (!TextUtils.isEmpty(creatorTagIconUrl)) {
            img_creator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideUtil.loadImage(activity,creatorTagIconUrl, img_creator);
            img_creator.setVisibility(View.VISIBLE);
        } else {
            img_creator.setVisibility(View.GONE);
        }
        // Passes the raw level text. A missing level becomes "null", which falls to the default
        // case in setLevelIcon.
        setLevelIcon("" + data.get("level"), activeLevelIconUrl);

        fragment_wode_info_nickName.setText(StringUtil.formatNull("" + data.get("nickName"), "未设置", true));

        AppUtil.setUserInfoWithoutTags(activity, data,
                fragment_wode_left_icon, fragment_wode_left_renzhengIcon, fragment_wode_left_nickName,
                fragment_wode_left_sign, activity_wode_left_level, img_left_active, img_left_creator, true, true);

        // Hope tags are drawn as image chips in the sign view. fragment_wode_qm holds the profile
        // text, with a fixed fallback handed to formatNull.
        addTagToTextView(data, fragment_wode_info_sign);
        fragment_wode_qm.setText(StringUtil.formatNull("" + data.get("personProfile"), "还没有简介哦", true));
        // The tag keeps authtype for renzheng, which chooses the verification screen from it.
        fragment_wode_info_renzheng.setTag("" + data.get("authtype"));

        AppUtil.setUserInfoWithoutTags(mContext, data,
                fragment_wode_info_icon, fragment_wode_info_renzhengIcon, fragment_wode_info_nickName,
                fragment_wode_info_renzheng, true, true);

        // This runs after the left-panel setUserInfoWithoutTags call. If that call also sets the left icon
        // or name, the values set here are the ones shown.
        GlideUtil.setRoundBmp_centerCrop(activity, "" + data.get("headphoto"), fragment_wode_left_icon, true);

        fragment_wode_left_nickName.setText("" + data.get("nickName"));
        globalAuthtype = "" + data.get("authtype");
        // Runs after setUserInfoWithoutTags has filled the same view, so the apply label for type
        // "0" is the one shown.
        if (globalAuthtype.equals("0")) {
            fragment_wode_info_renzheng.setText("申请认证");
        }

        // When myUserPressionList is absent, the impressions row keeps whatever state it had.
        List myUserPressionList = (List) data.get("myUserPressionList");
        if (myUserPressionList != null){
            setYinXiang(myUserPressionList);
        }
        String personProfile = "" + data.get("personProfile");

        fragment_wode_guanzhu_tv.setText(StringUtil.formatNull("" + data.get("myconcercount"), "0", true));
        fragment_wode_join_tv.setText(""+StringUtil.formatNull("" + data.get("joinTime"), "0", true));
        fragment_wode_beiguanzhu_tv.setText(StringUtil.formatNull("" + data.get("benoticecount"), "0", true));
        fragment_wode_fabu_tv.setText(StringUtil.formatNull("" + data.get("pushcount"), "0", true));
        fragment_wode_biji_tv.setText(StringUtil.formatNull("" + data.get("notecount"), "0", true));
        fragment_wode_visitors_tv.setText(StringUtil.formatNull("" + data.get("totalVisiorCount"), "0", true));
        // noViewVisiorCount goes through formatNull with default "0" before Integer.parseInt. The
        // badge shows only for a positive count and a member. For example, 120 for a member shows
        // "99+" and 5 shows "5", while a non-member's badge stays invisible for any count.
        int num = Integer.parseInt(StringUtil.formatNull("" + data.get("noViewVisiorCount"), "0", true));
        if (num > 0) {
            fragment_xuefu_msg_num.setVisibility( View.VISIBLE);
            String unreadMessageText = getUnreadCount( num);
            fragment_xuefu_msg_num.setText(unreadMessageText);
        } else {
            fragment_xuefu_msg_num.setVisibility(View.INVISIBLE);
        }
        if (!isVip) {
            fragment_xuefu_msg_num.setVisibility(View.INVISIBLE);
        }


        List tribelist = (List) data.get("tribelist");
        if (tribelist == null) {
            tribelist = new ArrayList();
        }
        for (int i = 0; i < tribelist.size(); i++) {
            Map ma = (Map) tribelist.get(i);
            ma.put("itemType", "0");
        }
        String inviteCodeIsShow = "" + data.get("inviteCodeIsShow");//邀请码是否展示

        // Code "0" shows the invite row and stores the invite code in its tag for the onClick
        // case; other values hide the row.
        if (inviteCodeIsShow.equals("0")) {
            fragment_wode_help_yaoqingma.setVisibility(View.VISIBLE);

            fragment_wode_help_yaoqingma.setTag("" + data.get("inviteCode"));
        } else {
            fragment_wode_help_yaoqingma.setVisibility(View.GONE);
        }
        // This local headphoto shadows the field. It becomes the background image when userBgImg
        // is empty.
        String headphoto = "" + data.get("headphoto");
        String userBgImg = "" + data.get("userBgImg");
        if(StringUtil.isEmpty(userBgImg)){
            GlideUtil.setNormalBmp_centerCrop(mContext, headphoto,R.drawable.def_icon,R.drawable.def_icon, fragment_wode_info_bg,
                    true, true, false, null);
        }else {
            GlideUtil.setNormalBmp_centerCrop(mContext, userBgImg,R.drawable.def_icon,R.drawable.def_icon, fragment_wode_info_bg,
                    true, true, false, null);
        }
        // A count above 0 produces the received-messages text with that count; otherwise the
        // no-messages text is shown.
        if(TypeConvertUtil.stringToInt(""+data.get("whisperRecvMsgCount"))>0){
            btv_my_whispers.setText( "叮咚！您收到了"+TypeConvertUtil.stringToInt(""+data.get("whisperRecvMsgCount"))+"条悄悄话");
        }else{
            btv_my_whispers.setText( "您暂时还没有悄悄话哦~");
        }
        boolean switchAccount = TypeConvertUtil.stringToBoolean(""+data.get("switchAccount"));
        fragment_wode_switch_user.setVisibility(switchAccount?View.VISIBLE:View.GONE);

        // A pendant image replaces the verification icon. When userOrnaments is set, the icon that
        // setUserInfoWithoutTags showed above is hidden, so this block must stay after that call.
        if(!StringUtil.isEmpty(""+data.get("userOrnaments"))){
            GlideUtil.setCornerBmp_centerCrop(activity, "" +  data.get("userOrnaments"), img_user_wodependant,0, true);
            if(fragment_wode_info_renzhengIcon.getVisibility()==View.VISIBLE){
                fragment_wode_info_renzhengIcon.setVisibility(View.GONE);
            }
            img_user_wodependant.setVisibility(View.VISIBLE);

        }else{
            img_user_wodependant.setVisibility(View.GONE);

        }
    }

    /**
     * Joins up to three hopeList entries into one string and covers each entry's characters with
     * an image span from getHopeImageSpan, so every entry shows as a chip. For example, ["ab","c"]
     * gives "abc" with spans over 0–2 and 2–3. A missing or empty list clears and hides the view.
     * A list with more than three entries matches no branch, so the view keeps its earlier text
     * and visibility.
     */
    private void addTagToTextView(Map data, TextView view) {
        String content = "";
          String  authtype= ""+data.get("authtype");
        if (data.get("hopeList") == null) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            List hopeList = (List) data.get("hopeList");
            if (hopeList.size() > 0) {
                if (hopeList.size() == 1) {
                    content = "" + hopeList.get(0);
                    ImageSpan hopeImageSpan = getHopeImageSpan((String) hopeList.get(0), 1);

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                     spannableString.setSpan(hopeImageSpan,
                             0, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if (view != null) {
                            if (view == null) {
                                return;
                            }
                        view.setText(spannableString);
                            view.setVisibility(View.VISIBLE);

                                        }

                }
                if (hopeList.size() == 2) {
                    content = hopeList.get(0)+ ""+hopeList.get(1);
                    ImageSpan hopeImageSpan = getHopeImageSpan((String) hopeList.get(0), 1);
                    ImageSpan hopeImageSpan2 = getHopeImageSpan((String) hopeList.get(1), 2);

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                       spannableString.setSpan(hopeImageSpan,
                             0, ("" + hopeList.get(0)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                       spannableString.setSpan(hopeImageSpan2,("" + hopeList.get(0)).length(), content.length(),  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if (view != null) {
                                    view.setText(spannableString);
                                    view.setVisibility(View.VISIBLE);

                                        }



                }
                if (hopeList.size() == 3) {

                    content = hopeList.get(0) +""+ hopeList.get(1) +""+ hopeList.get(2);
                    ImageSpan hopeImageSpan = getHopeImageSpan((String) hopeList.get(0), 1);
                    ImageSpan hopeImageSpan2 = getHopeImageSpan((String) hopeList.get(1), 2);
                    ImageSpan hopeImageSpan3 = getHopeImageSpan((String) hopeList.get(2), 3);

                        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                        spannableString.setSpan(hopeImageSpan,
                                0, ("" + hopeList.get(0)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(hopeImageSpan2,("" + hopeList.get(0)).length(), (hopeList.get(0)+""+ hopeList.get(1)).length(),  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(hopeImageSpan3,(hopeList.get(0)+""+ hopeList.get(1)).length(), content.length(),  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        if (view != null) {

                                    view.setText(spannableString);
                                    view.setVisibility(View.VISIBLE);

                           }

                }




            } else {
                view.setText("");
                view.setVisibility(View.GONE);
            }


        }
    }
    /**
     * Renders one chip off screen. A TextView with 11sp text, 12dp side padding and 25dp height
     * sits inside a LinearLayout with a 6dp right margin and 3dp bottom margin. The layout is laid
     * out 8dp wider than the measured text, room for the right margin, and its drawing cache
     * becomes the bitmap of an ImageSpan.
     */
    private ImageSpan getHopeImageSpan(String text, int imgPosition) {
        LinearLayout backgroundView = new LinearLayout(activity);

        //创建文字
        LinearLayout.LayoutParams backgroundViewLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_black20_cor12));
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.white_night));
        textView.setIncludeFontPadding(false);
        textView.setPadding(UIUtil.dip2px(activity, 12), 0, UIUtil.dip2px(activity, 12), 0);
        textView.setHeight(UIUtil.dip2px(activity, 25));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        backgroundViewLParams.rightMargin = UIUtil.dip2px(activity, 6);
        backgroundViewLParams.bottomMargin = UIUtil.dip2px(activity, 3);
        backgroundView.addView(textView, backgroundViewLParams);

        //绘制
        backgroundView.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the TextView take its natural width for the text.
        backgroundView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        backgroundView.layout(0, 0, textView.getMeasuredWidth() + UIUtil.dip2px(activity, 8), textView.getMeasuredHeight());
        // The bitmap is created from the cache before destroyDrawingCache releases it.
        Bitmap bitmap = Bitmap.createBitmap(backgroundView.getDrawingCache());
        backgroundView.destroyDrawingCache();
        return new ImageSpan(activity, bitmap);
    }
    /**
     * Caps the badge text at 99. A value of 0 or less gives null, 100 gives "99+", and 42 gives
     * "42". setData calls it only with positive counts.
     */
    private String getUnreadCount(int unreadCount) {
        if (unreadCount <= 0) {
            return null;
        } else if (unreadCount > 99) {
            return "99+";
        } else {
            return String.valueOf(unreadCount);
        }
    }

    /**
     * Builds the impressions row from at most the first four entries, each marked replaytype "0",
     * followed by one extra entry marked "1". For example, six impressions give five rows and two
     * give three. The incoming maps are changed in place, and a null or empty list hides the row.
     * Each call creates a new adapter linked back to this fragment.
     */
    private void setYinXiang(List myUserPressionList) {
        if (myUserPressionList == null) {
            fragment_rv_imp.setVisibility(View.GONE);
            return;
        }
        if (myUserPressionList.size() == 0){
            fragment_rv_imp.setVisibility(View.GONE);
            return;
        }
        List myUserPressionList2 = new ArrayList();

        if(myUserPressionList.size()>0){
            for (int i = 0; i < myUserPressionList.size(); i++) {
                Map ma = (Map) myUserPressionList.get(i);
                ma.put("replaytype", "0");
                myUserPressionList2.add(ma);
                // Breaking after index 3 keeps four entries.
                if(i==3){
                    break;
                }
            }
            Map ma = new HashMap();
            ma.put("replaytype", "1");
            if(myUserPressionList2.size()>0){
                myUserPressionList2.add(ma);
            }

        }

        AdapterMeYingxiang adapterMeYingxiang = new AdapterMeYingxiang(mContext, myUserPressionList2);
        adapterMeYingxiang.setFragmentWode(this);
        fragment_rv_imp.setAdapter(adapterMeYingxiang);
        fragment_rv_imp.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the level badge from the level text and membership. Level "0" hides the badge and
     * shows the active icon when a URL exists, sized 32x15 dp for members and 23x13 dp otherwise;
     * without a URL, members see the level-0 member badge instead. Levels "1" to "7" only change
     * the background, so visibility stays as set earlier. "-1" makes the badge invisible, and
     * anything else hides it.
     */
    private void setLevelIcon(String level, String activeLevelIconUrl) {
        switch (level) {
            case "0":
                activity_wode_level.setVisibility(View.GONE);
                //活跃图标
                if(!TextUtils.isEmpty(activeLevelIconUrl)){
                    GlideUtil.loadImage(mContext, activeLevelIconUrl, img_active);
                    if(isVip){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext,32), ScreenUtil.dp2dx(mContext,15));
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        img_active.setLayoutParams(layoutParams);
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext,23), ScreenUtil.dp2dx(mContext,13));
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        img_active.setLayoutParams(layoutParams);
                    }

                    img_active.setVisibility(View.VISIBLE);
                }else{
                    img_active.setVisibility(View.GONE);
                    if(isVip){
                        activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip0);
                        activity_wode_level.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case "1":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip1);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v18_10);
                }
                break;
            case "2":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip2);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v28_10);
                }
                break;
            case "3":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip3);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v38_10);
                }
                break;
            case "4":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip4);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v48_10);
                }
                break;
            case "5":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip5);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v58_10);
                }
                break;
            case "6":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip6);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v68_10);
                }
                break;
            case "7":
                if(isVip){
                    activity_wode_level.setBackgroundResource(R.mipmap.ic_user_vip7);
                }else{
                    activity_wode_level.setBackgroundResource(R.mipmap.v78_10);
                }
                break;
            case "-1":
                activity_wode_level.setVisibility(View.INVISIBLE);
                break;
            default:
                activity_wode_level.setVisibility(View.GONE);
                break;
        }
        // Every level except "-1" then resizes the badge, even a hidden one. The size is 15x15 dp
        // for a level-0 member, 37x15 dp for other members and 31x18 dp for non-members.
        if (!"-1".equals(level)) {
            if(isVip){
                if(level.equals("0")){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext,15), ScreenUtil.dp2dx(mContext,15));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    activity_wode_level.setLayoutParams(layoutParams);
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext,37), ScreenUtil.dp2dx(mContext,15));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    activity_wode_level.setLayoutParams(layoutParams);
                }

            }else{
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2dx(mContext,31), ScreenUtil.dp2dx(mContext,18));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                activity_wode_level.setLayoutParams(layoutParams);
            }

        }
    }



    private LinearLayout ll_view_left;
    private RelativeLayout rl_close;
    private RelativeLayout rl_me_show;

    /**
     * Routes taps by view id. Many cases start activities that receive the current user id from
     * spUtil.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.fragment_wode_visitors_ll:
                // Depends on isLookVisior from the last reply; without it the membership dialog is
                // shown instead.
                if(isLookVisior){
                    ActivityVisitors.show(activity);
                }else{

                    toastVip();
                }

                break;
            case R.id.fragment_wode_addactivity_ll:
                ToastUtil.showToast("活动");
                break;
            case R.id.fragment_wode_mycount_ll:
                mycount();
                break;
            case R.id.fragment_wode_info_renzheng:
                renzheng();
                break;
            case R.id.fragment_wode_member_center:
                ActivityMembers.show(activity);
                break;
            case R.id.fragment_wode_help_recycling:
                ActivityRecycling.show(activity);
                break;
            case R.id.fragment_wode_info_menu:
                openDrawer(true);
                break;
            case R.id.fragment_wode_setting:
                // myLevel is sent as text, "0" before the first reply.
                ActivityMySetting.show(activity, myLevel+"");
                break;
            case R.id.fragment_wode_night:
                ActivityNightSetting.show(activity);
                break;
            // The code comes from the tag that setData sets while it makes this row visible.
            case R.id.fragment_wode_help_yaoqingma:
                inviteCode("" + fragment_wode_help_yaoqingma.getTag());
                break;
            case R.id.fragment_wode_info_icon:
            case R.id.fragment_wode_left_icon:
                myHomePage();
                break;
            case R.id.fragment_wode_info_edit:
                editInfo();
                break;
            case R.id.fragment_wode_beiguanzhu_ll:
                beiguanzhu();
                break;
            case R.id.fragment_wode_chexiao_ll:
                chexiao();
                break;
            case R.id.fragment_wode_guanzhu_ll:
                guanzhu();
                break;
            case R.id.fragment_wode_footprint_ll:
                startActivity(ActivityZanCollection.class, false);
                break;
            case R.id.fragment_wode_biji_ll:
                note();
                break;
            case R.id.fragment_wode_help_feedback:
                help_feedback();
                break;
            case R.id.fragment_wode_exit:
                loginOut();
                break;
            case R.id.fragment_wode_fabu_ll:
                fabu();
                break;

            case R.id.ll_caogao:
                tempSpace();
                break;
            case R.id.fragment_wode_auther_center_ll:
                autherCenter();
                break;
            case R.id.fragment_wode_zan_collection_ll:
                zanCollection();
                break;
            case R.id.rl_close:
                // The menu's close row shuts every open drawer.
                fragment_wode_dl.closeDrawers();
                break;
            case R.id.activity_home_page_dongtai_rl:
                dongtai();
                break;
            case R.id.activity_home_page_jingxuan_rl:
                jingxuan();
                break;

            case R.id.activity_home_page_photo_rl:
                photo();
                break;
            case R.id.ll_myonclick_caogao:
                //草稿箱
                tempSpace();
                break;
            case R.id.ll_myonclick_task:
                //任务中心
                startActivity(ActivityTaskCenter.class,false);

                break;
            case R.id.ll_myonclick_room:
                // The room row is visible only when tlsShow was "1".
                ActivityMyRoom.show(activity);
                break;
            case  R.id.ll_myonclick_create_shuyin:
                // Both creation entries are visible only when openLeft found the matching
                // permission flag.
                ActivityCreateSy_Czj.showShuYing(activity, 0);
                break;
            case  R.id.ll_myonclick_create_biji:
                ActivityCreateSy_Czj.showCzj(activity, new ArrayList<>(), 1);
                break;
            case R.id.ll_myonclick_photo:
                //我的相册
                ActivityMyPhoto.show(activity);
                break;

            case R.id.rl_whispers_click:
                ActivityWhisperMy.show(activity);
                break;
            // Starts the auth-type change flow: fetch the list, pick a type in a dialog, then
            // confirm to post it.
            case R.id.tv_selct_rz:
                getMyAuthListById();
                break;
            case R.id.tv_top_folding:
               // Toggles the header section and swaps the arrow image to match its new state.
               if(rl_me_show.getVisibility()==View.VISIBLE){
                   rl_me_show.setVisibility(View.GONE);
                   tv_top_folding.setBackgroundResource(R.mipmap.ic_wode_showbot);
               }else{
                   rl_me_show.setVisibility(View.VISIBLE);
                   tv_top_folding.setBackgroundResource(R.mipmap.ic_wode_showtop);
               }
                break;
            case R.id.pop_userinfo_me_more:
                ActivityMyInfoDetail.show(activity, spUtil.getUserId());
                break;
            case  R.id.img_yx_right:
                //印象
                ActivityImpression.show(activity, spUtil.getUserId() + "", false);
                break;
            case  R.id.fragment_wode_switch_user:
                ActivitySwitchUser.show(activity);
                break;
            case R.id.ll_my_flag:
                ActivityMyFlagList.show(activity, spUtil.getUserId()+"");
                break;

        default:
            break;
        }
    }

    /**
     * Fetches the user's verification types. An OK reply goes to setAuthList, which opens the
     * picker only for a non-empty list.
     */
    private void getMyAuthListById() {

        Map user = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/mycenter/getMyAuthListById", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }
                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            List objToList = objToList(apiResultEntity.getData());
                            setAuthList(objToList);
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }
                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Sends globalAuthtype as authStatus, so it must run after the picker has set the chosen type.
     * On OK it shows the server message and reloads, which rewrites globalAuthtype from the new
     * authtype.
     */
    private void setMyAuthListById() {
        Map user = askServer.getUserId();
        user.put("authStatus", globalAuthtype);
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/mycenter/changeAuthStatusById", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            getData();
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * A null or empty list opens nothing.
     */
    private void setAuthList(List objToList) {
        if (objToList == null) {
            return;
        }
        if (objToList.size() > 0) {
            ToastAuthList(objToList);
        }

    }

    /**
     * Shows the types in a wrapping flex grid. Each row gets impressionNum 1 when its
     * userAuthStatus matches globalAuthtype and 0 otherwise. A current type of "4" is first
     * rewritten to "3" in the field itself, so rows with status "3" start selected. A tap updates
     * globalAuthtype at once, so closing after a tap leaves the tapped type in the field until the
     * next setData.
     */
    private void ToastAuthList(final List objToList) {

        DiyDialog.OnGetViewListener onGetViewListener = new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView btv_setting_ok = view.findViewById(R.id.btv_setting_ok);
                RelativeLayout item_tab_clear = view.findViewById(R.id.item_tab_clear);
                RecyclerView recyclview_main = view.findViewById(R.id.recyclview_main);
                // Returning false from canScrollVertically stops the grid from scrolling, and rows
                // wrap across lines instead.
                recyclview_main .setLayoutManager(new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                List mDialogList =new ArrayList<>();
                for (int i = 0; i < objToList.size(); i++) {
                    Map ma = (Map) objToList.get(i);
                    if("4".equals(globalAuthtype)){
                        globalAuthtype="3";
                    }

                    // Values are compared as text, so a numeric status matches its string form.
                    if(globalAuthtype.equals(""+ma.get("userAuthStatus"))){
                        ma.put("impressionNum", 1);
                    }else{
                        ma.put("impressionNum", 0);
                    }
                    mDialogList.add(ma);
                }
                AuthListAdapter adapterExperience = new AuthListAdapter(activity, mDialogList);
                recyclview_main.setAdapter(adapterExperience);
                adapterExperience.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(View itemview, int position, Map maps) {
                        addOrRemove(position, maps,mDialogList, adapterExperience);
                    }

                    @Override
                    public void OnItemLongClick(View itemview, int position, Map maps) {

                    }
                    @Override
                    public void OnItemAddClick(View itemview, int position, Map maps) {

                    }
                    @Override
                    public void OnItemRemoveClick(View itemview, int position, Map maps) {

                    }
                });

                item_tab_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                btv_setting_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then posts the globalAuthtype chosen in this dialog.
                        diyDialog.dismiss();
                        setMyAuthListById();
                    }
                });

            }
        };

        DiyDialog.show(activity, R.layout.dialog_my_authlist, onGetViewListener, false);
    }

    /**
     * Single selection by status. The tapped row gets impressionNum 1 and its userAuthStatus
     * becomes globalAuthtype, then every row with a different status is set to 0. Rows that share
     * the tapped status keep their value. For example, tapping the "2" row among rows "1", "2" and
     * "3" leaves only that row selected.
     */
    private void addOrRemove(int position, Map clickedRow, List myDialogList, AuthListAdapter adapterExperience) {
        clickedRow.put("impressionNum", 1);
        myDialogList.set(position, clickedRow);
        globalAuthtype = ""+clickedRow.get("userAuthStatus");
        for (int i = 0; i < myDialogList.size(); i++) {
            Map ma = (Map) myDialogList.get(i);
            if(!(""+clickedRow.get("userAuthStatus")).equals(""+ma.get("userAuthStatus"))){

                ma.put("impressionNum", 0);
            }
        }
        adapterExperience.notifyDataSetChanged();
    }


    /**
     * Membership prompt shown when the visitor list is not allowed. The member button dismisses
     * and opens the member centre; cancel only dismisses.
     */
    public void toastVip() {
        DiyDialog.OnGetViewListener onGetViewListener = new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {

                TextView btv_setting_ok = view.findViewById(R.id.img_jia);
                BaseTextView dialog_fr_cancel = view.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = view.findViewById(R.id.dialog_fr_vip);
                BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                dialog_bj_show_title.setText("「查看个人主页来访人数」为会员功能。\n" +
                        "成为会员后，还可享有更多权益。");
                btv_setting_ok.setBackgroundResource(R.drawable.ic_vip2);
                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });

            }
        };

        DiyDialog.show(activity, R.layout.dialog_friends_vip, onGetViewListener, false);
    }

    /**
     * Posts an empty parameter map to the cancel write-off endpoint. On OK it shows the server
     * message and reloads, so the row's visibility follows the new writtenoffAccount.
     */
    private void chexiao() {


        Map user =new HashMap();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/writtenoff/cancelWrittenOffAccount", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(apiResultEntity.getMsg());
                            getData();
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void note() {
        //笔记
        startActivity(ActivityNote.class, false);
    }

    private void inviteCode(String s) {
        //邀请码
        ActivityInvited.show(activity, s);
    }

    private void mycount() {
        ActivityMyCount.show(activity);
    }

    /**
     * Picks the verification screen from the authtype stored in the tag. "0" and "4" open the
     * chooser, "1" and "2" open the preview with type shiming or school, and "3" opens nothing.
     * Any other tag, including "null" before data arrives, opens the preview without a type.
     */
    private void renzheng() {
        String tag = "" + fragment_wode_info_renzheng.getTag();
        //认证
        String type = null;
        Intent intent = new Intent(activity, ActivityRenZhengYulan.class);
        if (tag.equals("0")) {
            intent.setClass(activity, ActivityRenZhengChoose.class);
        } else if (tag.equals("1")) {
            type = "shiming";
            intent.putExtra("type", type);
        } else if (tag.equals("2")) {
            type = "school";
            intent.putExtra("type", type);
        } else if (tag.equals("3")) {
            return;
        } else if (tag.equals("4")) {
            intent.setClass(activity, ActivityRenZhengChoose.class);
        }
        startActivity(intent);
    }


    /**
     * Both follow-list screens receive the current user id under the key userId.
     */
    private void guanzhu() {
        //关注
        startActivity(ActivityGuanZhu.class, "userId", spUtil.getUserId(),false);
    }

    private void beiguanzhu() {
        //被关注
        startActivity(ActivityBeiGuanZhu.class, "userId", spUtil.getUserId(), false);

    }

    /**
     * Same screen as myHomePage, but with false as the last argument instead of true.
     */
    private void fabu() {
        //发布
        ActivityHomePage.show(activity, spUtil.getUserId(), false);
    }

    private void zanCollection() {
        //赞过的
        startActivity(ActivityCollection.class, false);
    }

    private void myHomePage() {
        //主页
        ActivityHomePage.show(activity, spUtil.getUserId(), true);
    }

    private void tempSpace() {
        //草稿箱

        startActivity(ActivityTempSpace.class, false);
    }

    private void help_feedback() {
        //帮助反馈
        startActivity(ActivityHelpFeedback.class, false);
    }

    private void editInfo() {
        //编辑资料
        startActivity(ActivityEditInfo.class, false);
    }

    private void buluo() {
        startActivity(ActivityMyBuLuo.class, false);
    }

    /**
     * Logout order: leave the voice room channel, log out of the IM SDK (its callbacks only log),
     * then call the server. The reply status is not checked. In complete, the button is
     * re-enabled, and the push alias is deleted only after the drawer finishes closing; once the
     * push service has dropped it, the session ends (BaseActivity.endSession) at ActivityLogo.
     */
    private void loginOut() {
        ChatRoomManager.instance(getActivity()).leaveChannel();

        //环信登出
        DemoHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                L.i("退出环信onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {
                L.i("退出环信onProgress==="+progress +"----"+status);
            }

            @Override
            public void onError(int code, String message) {
                L.i("退出环信onError"+code+"----"+message);
            }
        });
        // Disabling the button before the request blocks repeated logouts until complete
        // re-enables it.
        disabled(fragment_wode_dl_loginout);
        Map user = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/userlogin/loginOut", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        apiResultEntity.getStatus();

                    }

                    @Override
                    public void complete() {

                        enabled(fragment_wode_dl_loginout);

                        // The listener removes itself on the first close, so each logout leaves at
                        // most one pending alias deletion.
                        fragment_wode_dl.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

                            @Override
                            public void onDrawerClosed(View drawerView) {
                                super.onDrawerClosed(drawerView);
                                fragment_wode_dl.removeDrawerListener(this);

                                JPushHelper jPushHelper = new JPushHelper(activity);
                                jPushHelper.delAlias(0);
                            }
                        });
                        fragment_wode_dl.closeDrawers();
                    }
                }, 0);
    }

    /**
     * The drawer opens only after getCjStatus receives an OK reply, so a failed request leaves it
     * closed.
     */
    private void openDrawer(boolean isleft) {

        getCjStatus();
    }

    /**
     * Fetches the creation permissions. The reply data passes through objToMap twice before
     * openLeft reads it.
     */
    private void getCjStatus() {
        Map user = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT",
                "api", askServer.url_pro + "/artcenter/getBookShadowCreativeAuth", user, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map data1 = objToMap(apiResultEntity.getData());
                            Map data2 = objToMap(data1);
                            openLeft(data2);
                        } else {
                            apiNotDone(apiResultEntity);
                        }

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Hides the add-activity row, opens the left drawer, and shows each creation row only when its
     * permission flag reads true.
     */
    private void openLeft(Map map) {

        boolean bookShadowAuth = TypeConvertUtil.stringToBoolean(""+map.get("bookShadowAuth"));
        boolean creativeAuth = TypeConvertUtil.stringToBoolean(""+map.get("creativeAuth"));
        boolean isCreateActivity = TypeConvertUtil.stringToBoolean(""+map.get("createActivity"));
        //隐藏发布活动入口
        fragment_wode_addactivity_ll.setVisibility(View.GONE);
        fragment_wode_dl.openDrawer(ll_view_left);
        ll_myonclick_create_shuyin.setVisibility(bookShadowAuth?View.VISIBLE:View.GONE);
        ll_myonclick_create_biji.setVisibility(creativeAuth?View.VISIBLE:View.GONE);

    }


    /**
     * Passes myLevel and headphoto from the last reply; headphoto is null before any reply.
     */
    private void autherCenter() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityLevel.class);
        intent.putExtra("myLevel", myLevel);
        intent.putExtra("headphoto", headphoto);
        startActivity(intent);
    }


    /**
     * Releases the database helper created in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataBaseHelper.close();
    }

    public void onDel() {

    }
    /**
     * Opens the impressions screen for the current user, the same action as the img_yx_right case
     * in onClick.
     */
    public void startPer(){
        ActivityImpression.show(activity, spUtil.getUserId() + "", false);
    }

    public void addYx() {

    }
}
