/*
 * Shows the detail page of one group, picked by the "id" extra, either as a browsing page or, when
 * the "searchMode" extra is true, as a search page with the collapsing header hidden. Each section
 * has its own POST request through askServer, and each success callback hands the parsed data map
 * to a matching set method that fills that section. The sections are the header info, a row of
 * associations, a featured strip chosen by the group id, a creative-content strip, an invite popup
 * and three FragmentInfo tabs. getData stores the basic-info map in buluoMap and in the tag of the
 * manage view. The join, publish, share, member and menu actions all read that map, and the tabs
 * are built only when getData is called with false, which initData does once.
 */
package com.valbevio.bjss.view.buluo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoAsCJ;
import com.valbevio.bjss.adapter.AdapterHotUniversity;
import com.valbevio.bjss.adapter.AdapterTribesBook;
import com.valbevio.bjss.adapter.AdapterTribesImg;
import com.valbevio.bjss.banner.TribalBannerAdapter;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.view.shetuan.ActivitySheTuanDetail;
import com.valbevio.bjss.view.wode.ActivityReadArea;
import com.valbevio.bjss.view.wode.ActivityTribalSelect;
import com.valbevio.bjss.view.wode.ActivityTribalSetting;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.Icons5;
import com.valbevio.bjss.widget.NoScrollViewPager;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Relies on members it does not declare, inherited from BaseActivity: askServer, inputManager,
 * activity, page, statusBarHeight, dp2dx and setClickListener. Clicks registered with
 * setClickListener are handled in onClick by a switch on the view id.
 */
public class ActivityBuluoDetail extends BaseActivity {
    /**
     * Horizontal strip filled from artCenterList by getAsCjData and setCjData, and hidden when the
     * response has no rows.
     */
    private RecyclerView fragment_buluo_ascj_rv;
    /**
     * Shows the association rows returned by getSt; setSt hides its parent view when there are
     * none.
     */
    private Icons5 activity_buluo_detail_icons5;
    /**
     * Header of the featured strip. It is made visible only when a featured request returns at
     * least one row, and tapping it opens a page chosen by shadowType.
     */
    private RelativeLayout rl_buluo_jx;
    /**
     * Visible only while the member's tribeType is not "0". Both setData and the scroll listener
     * apply this rule, so a scroll does not bring it back for non-members.
     */
    private RelativeLayout activity_buluo_detail_share;
    /**
     * Unlock button on the private-group overlay; it runs the same handleRight logic as the manage
     * button.
     */
    private RelativeLayout rl_private_unlock;
    //top
    private TextView ui_header_titleBar_lefttv;
    private RelativeLayout activity_buluo_detail_search_back;
    private RelativeLayout activity_buluo_detail_titlesearch_rl;
    private RelativeLayout activity_buluo_detail_search_bg;
    private RelativeLayout activity_buluo_detail_search_rl;
    private BaseEditText activity_search_et;
    private BaseTextView activity_buluo_detail_des;
    private BaseTextView activity_buluo_detail_info;
    private BaseTextView activity_buluo_detail_name;
    /**
     * Right-hand title-bar text. setData stores the latest basic-info map as its tag and relabels
     * it by membership, and handleRight reads that tag back on click.
     */
    private BaseTextView manage;
    private BaseTextView activity_buluo_detail_fabu;
    /**
     * Menu icon whose drawable is swapped between a light and a dark variant by the scroll
     * listener; setData shows or hides its parent by tribeType.
     */
    private BaseTextView activity_buluo_detail_menu;
    private RelativeLayout activity_buluo_detail_menu_rl;
    /**
     * Featured list whose orientation and adapter depend on which fixed group id setFieldData
     * matched; all of those adapters share eyesList.
     */
    private BaseRecyclerView item_buluo_jx_rv;
    /**
     * Used only when the group id matches none of the fixed ids, in which case loadBanner fills it
     * instead of item_buluo_jx_rv.
     */
    private Banner banner_buluo;

    private ImageView activity_buluo_detail_icon;

    /**
     * Opens the page in browsing mode; searchMode then defaults to false in setFieldData.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, ActivityBuluoDetail.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens another instance of this activity in search mode for the same group. onClick uses it
     * for the search field and the title search, so the search page sits on top of the browsing
     * page and its back button just finishes it.
     */
    public static void showSearchMode(Context context, String id) {
        Intent intent = new Intent(context, ActivityBuluoDetail.class);
        intent.putExtra("id", id);
        intent.putExtra("searchMode", true);
        context.startActivity(intent);
    }

    private MagicIndicator activity_buluo_detail_indicator;
    private NoScrollViewPager activity_buluo_detail_vp;
    /**
     * Null until loadPageData builds the tabs. The search listener and onActivityResult check for
     * null because a search or a result can arrive before the first basic-info response.
     */
    private List<Fragment> fragments;
    private LinearLayout activity_buluo_detail_oper_ll;
    private TextView activity_buluo_detail_title_bg;
    private TextView ui_header_titleBar_midtv;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private RelativeLayout activity_buluo_detail_title;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    /**
     * Raw basic-info map from getTribebasicInfo, replaced on every successful getData. It stays
     * null until the first success, and most actions show an error toast or do nothing while it is
     * null.
     */
    private Map buluoMap = null;
    /**
     * Set in setFieldData by string concatenation, so a missing extra becomes the text "null"
     * rather than a null reference. Every request sends it as groupId.
     */
    private String id = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_detail);
    }

    /**
     * Label above the featured strip; its text is set per branch in setFieldData.
     */
    private BaseTextView btv_tribal_type;
    /**
     * Overlay shown instead of the publish button when the group is private at layer "1" and the
     * user has not joined.
     */
    private RelativeLayout fragment_home_rl_private;
    private BaseTextView btv_private;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only looks up views here; their content comes from the requests started in setFieldData
        // and initData.
        fragment_buluo_ascj_rv = findViewById(R.id.fragment_buluo_ascj_rv);
        activity_buluo_detail_icons5 = findViewById(R.id.activity_buluo_detail_icons5);
        activity_buluo_detail_share = findViewById(R.id.activity_buluo_detail_share);
        //top
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        activity_buluo_detail_search_back = findViewById(R.id.activity_buluo_detail_search_back);
        activity_buluo_detail_search_bg = findViewById(R.id.activity_buluo_detail_search_bg);
        activity_buluo_detail_search_rl = findViewById(R.id.activity_buluo_detail_search_rl);
        activity_buluo_detail_titlesearch_rl = findViewById(R.id.activity_buluo_detail_titlesearch_rl);
        activity_search_et = findViewById(R.id.activity_search_et);

        activity_buluo_detail_des = findViewById(R.id.activity_buluo_detail_des);
        activity_buluo_detail_info = findViewById(R.id.activity_buluo_detail_info);
        activity_buluo_detail_name = findViewById(R.id.activity_buluo_detail_name);
        manage = findViewById(R.id.ui_header_titleBar_righttv);
        activity_buluo_detail_fabu = findViewById(R.id.activity_buluo_detail_fabu);
        activity_buluo_detail_menu = findViewById(R.id.activity_buluo_detail_menu);
        activity_buluo_detail_menu_rl = findViewById(R.id.activity_buluo_detail_menu_rl);

        activity_buluo_detail_icon = findViewById(R.id.activity_buluo_detail_icon);
        activity_buluo_detail_indicator = findViewById(R.id.activity_buluo_detail_indicator);
        activity_buluo_detail_oper_ll = findViewById(R.id.activity_buluo_detail_oper_ll);
        activity_buluo_detail_title_bg = findViewById(R.id.activity_buluo_detail_title_bg);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_appBarLayout = findViewById(R.id.activity_buluo_detail_appBarLayout);
        activity_buluo_detail_title = findViewById(R.id.activity_buluo_detail_title);
        activity_buluo_detail_coll = findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));//min高度-1头像height
        // Makes the title bar exactly the status-bar height plus 44dp tall. The scroll listener
        // subtracts the same 44dp when it computes how far the header can collapse.
        ViewGroup.LayoutParams llParams = activity_buluo_detail_title.getLayoutParams();
        llParams.height = statusBarHeight + (int) dp2dx(44);//title高度
        activity_buluo_detail_title.setLayoutParams(llParams);

        activity_buluo_detail_vp = findViewById(R.id.activity_buluo_detail_vp);

        item_buluo_jx_rv = findViewById(R.id.item_buluo_jx_rv);
        btv_tribal_type = findViewById(R.id.btv_tribal_type);
        rl_buluo_jx = findViewById(R.id.rl_buluo_jx);
        banner_buluo = findViewById(R.id.banner_buluo);
        fragment_home_rl_private = findViewById(R.id.fragment_home_rl_private);
        rl_private_unlock = findViewById(R.id.rl_private_unlock);
        btv_private = findViewById(R.id.btv_private);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_buluo_detail_titlesearch_rl, true);
        setClickListener(activity_buluo_detail_share, true);
        setClickListener(activity_buluo_detail_search_back, true);
        setClickListener(activity_buluo_detail_fabu, true);
        setClickListener(manage, true);
        setClickListener(activity_buluo_detail_icon, true);
        setClickListener(activity_buluo_detail_menu_rl, true);
        setClickListener(activity_buluo_detail_info, true);
        setClickListener(rl_buluo_jx, true);
        setClickListener(fragment_home_rl_private, true);
        setClickListener(rl_private_unlock, true);
        // In search mode the Enter key is expected to fire IME_ACTION_SEARCH, which the listener
        // below handles.
        activity_search_et.showSearchOnKeyboard();
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    String keyword = activity_search_et.getText().toString();
                    // Before the tabs exist there is no fragment to search in, so the action is
                    // consumed and the keyword is dropped.
                    if (fragments == null) {
                        return true;
                    }
                    int position = activity_buluo_detail_vp.getCurrentItem();
                    // The cast holds because loadPageData fills fragments only with FragmentInfo
                    // instances. Only the visible tab receives the keyword; the other tabs keep
                    // the searchKey they already had.
                    FragmentInfo fragmentInfo = (FragmentInfo) fragments.get(position);
                    Bundle bundle = fragmentInfo.getArguments();
                    // Writes into the existing arguments bundle rather than a new one, so
                    // showNew_Hot, type, groupId and dataType from setParams are kept.
                    bundle.putString("searchKey", keyword);
                    fragmentInfo.setArguments(bundle);
                    // The list is marked for clearing before the forced refresh, so results for
                    // the new keyword replace the old rows instead of being appended to them.
                    fragmentInfo.setNeedCleanList(true);
                    fragmentInfo.refreshForce();
                    return true;
                }
                return false;
            }
        });
        // Posted so that the collapsing layout has been laid out and getHeight returns its real
        // height rather than 0.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                //更改collapse的min height，搜索与顶部实际有距离，所以-statusBarHeight
                int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);//actionBar=44dp
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                        // The offset is 0 when the header is fully expanded and grows more
                        // negative as it collapses, so its absolute value is the scrolled
                        // distance.
                        int scrollY = Math.abs(offset);
                        float alpha = scrollY * 1.0f / (canMoveHeight);
                        // Clamped to 1 so the title and background alpha never exceed fully
                        // opaque.
                        alpha = alpha > 1 ? 1 : alpha;
                        // Above 0.9 the rounded-corner background is replaced by plain white, so
                        // the bar looks seamless once the header is almost collapsed.
                        if (alpha > 0.9) {
                            activity_buluo_detail_oper_ll.setBackgroundColor(Color.WHITE);
                        } else {
                            activity_buluo_detail_oper_ll.setBackgroundResource(R.drawable.bg_white_cor10_nobtm);
                        }
                        // Past the halfway point the icons and status-bar text switch to dark ones
                        // to show on the fading-in white title background; the search and share
                        // buttons are hidden there.
                        if (alpha > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            setStatusBarTextColorBlack();
                            activity_buluo_detail_titlesearch_rl.setVisibility(View.GONE);
                            activity_buluo_detail_share.setVisibility(View.GONE);
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            setStatusBarTextColorWhite();
                            activity_buluo_detail_titlesearch_rl.setVisibility(View.VISIBLE);
                            // Before basic info has loaded, membership is unknown and share stays
                            // hidden.
                            if (buluoMap == null) {
                                activity_buluo_detail_share.setVisibility(View.GONE);
                            } else {
                                String tribeType = "" + String.valueOf(buluoMap.get("tribeType"));
                                String groupType = "" + buluoMap.get("groupType");
                                if (tribeType.equals("0")) {
                                    activity_buluo_detail_share.setVisibility(View.GONE);
                                } else {
                                    activity_buluo_detail_share.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The title text and its background fade in together, in step with the
                        // scroll distance.
                        ui_header_titleBar_midtv.setAlpha(alpha);
                        activity_buluo_detail_title_bg.setAlpha(alpha);
                    }
                });
            }
        });
    }

    //获取banner数据
    private void loadBanner() {
        // Called only for groups that match none of the fixed ids. It asks for the first page of
        // up to 5 featured items of this group.
        Map map = askServer.getUserId();
        map.put("pageSize", 5);
        map.put("currentPage", 1);
        map.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/getTribeChoiceDataInfoListByPage",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            // objToMap may yield null, which setDailyData checks before reading
                            // rows.
                            setDailyData(objToMap(entity.getData()));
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
     * A null map or missing rows leaves the banner and its header as they are. An empty list hides
     * both, and a non-empty one shows them and configures the banner.
     */
    private void setDailyData(Map map) {

        if (map == null) {
            return;
        }
        List<Map> list = (List) map.get("rows");
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            banner_buluo.setVisibility(View.VISIBLE);
            rl_buluo_jx.setVisibility(View.VISIBLE);
            banner_buluo.setBannerRound(12.0F);
            banner_buluo.setIndicator(new CircleIndicator(activity));
            TribalBannerAdapter bannerAdapter = new TribalBannerAdapter(activity, list);
            banner_buluo.setAdapter(bannerAdapter);
            // Unselected dots are drawn 12 wide and the selected dot 18 wide, in the grey and
            // orange colours set below.
            banner_buluo.setIndicatorNormalWidth(12);
            banner_buluo.setIndicatorSelectedWidth(18);
            banner_buluo.setIndicatorGravity(IndicatorConfig.Direction.LEFT);
            // The banner advances every 5000 ms, that is every 5 seconds.
            banner_buluo.setLoopTime(5000L);
            banner_buluo.setIndicatorNormalColor(getResources().getColor(R.color.gray999999));
            banner_buluo.setIndicatorSelectedColor(getResources().getColor(R.color.cheng));
        } else {
            banner_buluo.setVisibility(View.GONE);
            rl_buluo_jx.setVisibility(View.GONE);
        }
    }

    private AdapterTribesImg adapterTribesImg;
    private List eyesList;
    private AdapterHotUniversity adapterHotUniversity;
    private AdapterTribesBook adapterTribesBook;

    /**
     * Set in setFieldData to 0 through 5. In onClick, 5 opens ActivityTribalSelect for this group
     * and any other value is passed to ActivityReadArea.
     */
    private int shadowType;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Must run before any request is built, because every request reads id as its groupId.
        id = "" + getIntent().getStringExtra("id");

        eyesList = new ArrayList();
        // Each branch that matches a fixed group id sets the label, a list orientation, an adapter
        // over the shared eyesList and the loader that fills it. Only one loader runs per page.
        if (id.equals("fea39a6fe5fb4306abbf0412e167cf67")) {
            shadowType = 0;
            btv_tribal_type.setText("精选区");//必友力荐-榜
            item_buluo_jx_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            adapterTribesImg = new AdapterTribesImg(activity, eyesList);
            item_buluo_jx_rv.setAdapter(adapterTribesImg);
            getEyes();
        } else if (id.equals("07859c6067e4471890c2865742dbeb61")) {
            btv_tribal_type.setText("必友已读");
            item_buluo_jx_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            adapterTribesBook = new AdapterTribesBook(activity, eyesList);
            item_buluo_jx_rv.setAdapter(adapterTribesBook);
            getBookVideo(1);
            shadowType = 1;
        } else if (id.equals("7954c9a959494b3695c7f7225d348959")) {
            btv_tribal_type.setText("必友已看");
            item_buluo_jx_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            adapterTribesBook = new AdapterTribesBook(activity, eyesList);
            item_buluo_jx_rv.setAdapter(adapterTribesBook);
            getBookVideo(2);
            shadowType = 2;
        } else if (id.equals("07859c6067e4471890c2865742d99991")) {//热门院校
            item_buluo_jx_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            btv_tribal_type.setText("热门院校");
            adapterHotUniversity = new AdapterHotUniversity(activity, eyesList);
            item_buluo_jx_rv.setAdapter(adapterHotUniversity);
            getHotUniversity(1);
            shadowType = 3;
        } else if (id.equals("07859c6067e4471890c2865742d99992")) {//理想院校
            item_buluo_jx_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            btv_tribal_type.setText("理想院校");
            adapterHotUniversity = new AdapterHotUniversity(activity, eyesList);
            item_buluo_jx_rv.setAdapter(adapterHotUniversity);
            getHotUniversity(2);
            shadowType = 4;
        } else {
            item_buluo_jx_rv.setVisibility(View.GONE);
            btv_tribal_type.setText("精选内容区");
            loadBanner();
            shadowType = 5;
        }

        searchMode = getIntent().getBooleanExtra("searchMode", false);
        // Search mode hides the collapsing header and the publish button. It shows the status-bar
        // spacer and a back button, and gives the search box a white rounded background.
        if (searchMode) {
            setStatusBarTextColorBlack();
            activity_search_et.setFocusable(true);
            activity_buluo_detail_search_back.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_bg.setBackgroundColor(getResources().getColor(R.color.lightlightgray));
            findViewById(R.id.activity_buluo_detail_sbar).setVisibility(View.VISIBLE);
            setStatusBarHeight(findViewById(R.id.activity_buluo_detail_sbar));//设置沉浸后状态栏高度
            activity_buluo_detail_coll.setVisibility(View.GONE);
            activity_buluo_detail_search_bg.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_rl.setBackgroundResource(R.drawable.bg_white_cor60);
            activity_buluo_detail_fabu.setVisibility(View.GONE);
            // Focus and the keyboard are requested after 500 ms, presumably once the window is
            // ready to accept input focus; requesting them straight away may not raise the
            // keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity_search_et.requestFocus();
                    inputManager.showSoftInput(activity_search_et);
                }
            }, 500);
        } else {
            setStatusBarTextColorWhite();
            // In browsing mode the search box cannot take focus. A tap on it goes through the
            // click listener to onClick, which opens the search-mode page.
            activity_search_et.setFocusable(false);
            activity_buluo_detail_search_back.setVisibility(View.GONE);
            activity_buluo_detail_search_bg.setBackgroundColor(getResources().getColor(R.color.white));
            setClickListener(activity_search_et, true);
            activity_buluo_detail_coll.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_bg.setVisibility(View.GONE);
            activity_buluo_detail_search_rl.setBackgroundResource(R.drawable.bg_searchgray_cor60);
            activity_buluo_detail_fabu.setVisibility(View.VISIBLE);
        }
    }


    //热门/理想院校
    private void getHotUniversity(int type) {
        // Type 1 asks the first endpoint and any other value asks the second. Both use the
        // inherited page number and a page size of 10.
        Map biz_map = askServer.getUserId();
        biz_map.put("currentPage", page);
        biz_map.put("pageSize", 10);
        String url = "";
        if (type == 1) {
            url = "/officeSchool/officeSchoolGroupListByPage";
        } else {
            url = "/officeSchool/getHighSchoolListByPage";
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url,
                biz_map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            setHotSchoolData(objToMap(entity.getData()));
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
     * Clears the shared eyesList before refilling it. The header is shown only for a non-empty
     * result, and an empty result leaves the header visibility as it was.
     */
    private void setHotSchoolData(Map map) {
        List<Map> list = (List<Map>) map.get("rows");
        eyesList.clear();
        if (list.size() > 0) {
            eyesList.addAll(list);
            rl_buluo_jx.setVisibility(View.VISIBLE);
        }
        adapterHotUniversity.notifyDataSetChanged();
    }

    //必友已读/必友已看
    private void getBookVideo(int type) {
        Map biz_map = askServer.getUserId();
        // Passes through 1 or 2 from setFieldData, and asks for 2 items per page.
        biz_map.put("shadowType", type);
        biz_map.put("currentPage", page);
        biz_map.put("pageSize", 2);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getRelateGroupBookShadowInfoByPage",
                biz_map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        // A status other than OK is dropped here without calling apiNotDone,
                        // unlike loadBanner and getHotUniversity.
                        if (entity.getStatus() == AskServer.OK) {
                            setBookVideoData(objToMap(entity.getData()));
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Same refresh pattern as setHotSchoolData, but it notifies adapterTribesBook, which exists
     * only in the two branches that call getBookVideo.
     */
    private void setBookVideoData(Map map) {
        List<Map> list = (List<Map>) map.get("rows");
        eyesList.clear();
        if (list.size() > 0) {
            eyesList.addAll(list);
            rl_buluo_jx.setVisibility(View.VISIBLE);
        }
        adapterTribesBook.notifyDataSetChanged();
    }

    //必友力荐 榜
    private void getEyes() {
        // Fills the horizontal image strip used by the first fixed-id branch, 10 items per page.
        Map biz_map = askServer.getUserId();
        biz_map.put("currentPage", page);
        biz_map.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/getMyeysGroupInfoByPage",
                biz_map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            setEyesData(objToMap(entity.getData()));
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Same pattern again for adapterTribesImg; the header becomes visible before the rows are
     * added, and the adapter is notified once at the end.
     */
    private void setEyesData(Map map) {
        List<Map> list = (List<Map>) map.get("rows");
        eyesList.clear();
        if (list.size() > 0) {
            rl_buluo_jx.setVisibility(View.VISIBLE);
            eyesList.addAll(list);
        }
        adapterTribesImg.notifyDataSetChanged();
    }

    private boolean searchMode = false;
    private AdapterBuluoAsCJ adapterBuluoAsCJ;
    /**
     * Backing list of adapterBuluoAsCJ. It holds server rows marked isAll false, plus at most one
     * trailing marker marked isAll true.
     */
    private List artCenterList;

    @Override
    protected void initData(Bundle savedInstanceState) {
        artCenterList = new ArrayList();
        fragment_buluo_ascj_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapterBuluoAsCJ = new AdapterBuluoAsCJ(activity, artCenterList);
        // The adapter is given the group id directly, since artCenterList rows alone do not carry
        // it here.
        adapterBuluoAsCJ.setGroupId(id);
        fragment_buluo_ascj_rv.setAdapter(adapterBuluoAsCJ);

        getInviteData();
        getSt();
        getData(false);
        getAsCjData();
    }

    //以原创中心形式展示
    private void getAsCjData() {
        // Starts from a new HashMap rather than askServer.getUserId() as the other requests do, so
        // only the page, the page size and groupId are sent.
        Map map = new HashMap();
        map.put("currentPage", page);
        map.put("pageSize", 10);
        map.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api",
                askServer.url_pro + "/tribe/getGroupRelateCreativeInfoByPage", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            if (map == null) {
                                return;
                            }
                            setCjData(map);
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
     * Marks each row isAll false and appends one isAll true marker when total is above 2. Example:
     * 10 rows with total 12 give 11 items, the last being the marker. An empty list hides the
     * strip but leaves artCenterList untouched.
     */
    private void setCjData(Map map) {
        List<Map> list = (List<Map>) map.get("rows");
        int total = TypeConvertUtil.stringToInt("" + map.get("total"));
        if (list.size() > 0) {
            artCenterList.clear();
            for (int i = 0; i < list.size(); i++) {
                Map row = list.get(i);
                row.put("isAll", false);
                artCenterList.add(row);
            }
            if (total > 2) {
                Map mshow = new HashMap();
                mshow.put("isAll", true);
                artCenterList.add(mshow);
            }
            adapterBuluoAsCJ.notifyDataSetChanged();
        } else {
            fragment_buluo_ascj_rv.setVisibility(View.GONE);
        }
    }

    //获取可邀请bean
    private void getInviteData() {
        // Asks whether an invite popup should be shown for this group; the answer is handled by
        // setInviteData.
        Map paramsMap = askServer.getUserId();
        paramsMap.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/inviteCode/getGroupInviteCodePopInfo", paramsMap,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            setInviteData(objToMap(entity.getData()));
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void setInviteData(Map map) {
        if (map == null) {
            return;
        }
        //0，要弹 1，不用弹窗
        String popUpStatus = "" + map.get("popUpStatus");
        // Any value other than "0", including "null" when the key is missing, shows nothing.
        if (popUpStatus.equals("0")) {
            showInviteDialog(map);
        }
    }

    /**
     * Fills the dialog from the invite map: the code and the message, with the title image hidden.
     * Copy puts the code on the clipboard. Share opens ActivityShareInfo with the groupType taken
     * from buluoMap when the button is tapped.
     */
    private void showInviteDialog(Map map) {
        DiyDialog.show(ActivityBuluoDetail.this, R.layout.dialog_invite, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View vw, DiyDialog diyDialog) {
                BaseTextView dialog_invite_code = vw.findViewById(R.id.dialog_invite_code);
                BaseTextView dialog_invite_copy = vw.findViewById(R.id.dialog_invite_copy);
                BaseTextView dialog_invite_share = vw.findViewById(R.id.dialog_invite_share);
                TextView dialog_tips_content = vw.findViewById(R.id.dialog_tips_content);
                TextView dialog_invite_close = vw.findViewById(R.id.dialog_invite_close);
                LinearLayout ll_title = vw.findViewById(R.id.dialog_invite_title_img);
                //2:用户标签 3：学校标签 4：星球标签
                String dialogType = "" + map.get("dialogType");
                ll_title.setVisibility(View.GONE);

                dialog_invite_code.setText("" + String.valueOf(map.get("inviteCode")));
                dialog_tips_content.setText("" + String.valueOf(map.get("content")));
                dialog_invite_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // 将文本内容放到系统剪贴板
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text that is displayed, which is the inviteCode value after
                        // string conversion.
                        ClipData clipData = ClipData.newPlainText("Label", dialog_invite_code.getText());
                        cm.setPrimaryClip(clipData);
                        ToastUtil.showToast("复制成功");
                    }
                });

                dialog_invite_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        // Reads buluoMap at tap time rather than from the invite map, so it
                        // depends on getData having succeeded by then.
                        ActivityShareInfo.showGroupInviteCode(activity, id, "" + buluoMap.get("groupType"));
                    }
                });

                dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Builds a new Bundle each time, so whatever arguments the fragment had before are replaced.
     * In search mode the new/hot tab row is turned off, and the existing comments give the other
     * keys' values.
     */
    private void setParams(Fragment fragment, String dataType, String searchKey) {
        Bundle bundle = new Bundle();
        if (searchMode) {
            bundle.putBoolean("showNew_Hot", false);//true，上面有new和hot的tab，searchMode：false
        } else {
            bundle.putBoolean("showNew_Hot", true);//true，上面有new和hot的tab，searchMode：false  *仅在初始化时有效
        }
        bundle.putString("type", "8");//8，部落，5学府
        bundle.putString("groupId", id);//部落id-groupId不为空，只显示部落数据，否则显示所有数据
        bundle.putString("dataType", dataType);//all,xunsi,article
        bundle.putString("searchKey", searchKey);//搜索词
        fragment.setArguments(bundle);
    }

    //获取部落圈子
    private void getSt() {
        // Asks for the first page of at most 5 associations with showGroup set to 1, and an empty
        // searchKey so none are filtered out.
        Map map = askServer.getUserId();
        map.put("groupId", id);
        map.put("showGroup", 1);
        map.put("searchKey", "");
        map.put("currentPage", page);
        map.put("pageSize", 5);//默认最多5个
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/association/getAssociationListByPage", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            setSt(objToMap(entity.getData()));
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
     * A null map returns at once. No rows or an empty list hide the parent container. Otherwise
     * the container is shown, each icon opens ActivitySheTuanDetail for its row's id, and init is
     * called before setData with the rows.
     */
    private void setSt(Map map) {
        if (map == null) {
            return;
        }
        List<Map> rows = (List) map.get("rows");
        if (rows == null || rows.size() == 0) {
            ((ViewGroup) activity_buluo_detail_icons5.getParent()).setVisibility(View.GONE);
            return;
        }
        ((ViewGroup) activity_buluo_detail_icons5.getParent()).setVisibility(View.VISIBLE);
        activity_buluo_detail_icons5.setListener(new Icons5.OnImgClickListener() {
            @Override
            public void onClick(int index, Map map) {
                ActivitySheTuanDetail.show(activity, "" + map.get("id"));
            }
        });
        activity_buluo_detail_icons5.init(activity, 30);
        activity_buluo_detail_icons5.setData(rows);
    }

    //*************************常用
    public void getData(boolean onlyUpdatePageData) {
        Map map = askServer.getUserId();
        map.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/getTribebasicInfo", map,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            setData(objToMap(entity.getData()), onlyUpdatePageData);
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
     * Stores the map in buluoMap and fills the name, icon, background, counts and description. It
     * then applies the tribeType rules to the menu, manage and share views and the private
     * overlay. Tabs are built only when onlyUpdatePageData is false.
     */
    private void setData(Map map, boolean onlyUpdatePageData) {
        if (map == null) {
            return;
        }
        this.buluoMap = map;
        setTitleParams(map.get("groupName") + "", null, null);

        activity_buluo_detail_name.setText(map.get("groupName") + "");
        GlideUtil.setCornerBmp_centerCrop(activity, map.get("icon"), activity_buluo_detail_icon, 10, true);

        String backgroundIcon = "" + map.get("backgroundIcon");
        // String concatenation turns a missing or null backgroundIcon into the text "null", which
        // is the case that falls back to the icon.
        if (backgroundIcon.equals("null")) {//没有背景图用头像图片
            backgroundIcon = "" + map.get("icon");
        }
        GlideUtil.setNormalBmp_centerCrop(activity, backgroundIcon, R.drawable.def_icon, R.drawable.def_icon,
                ((ImageView) findViewById(R.id.activity_buluo_detail_bg)), true, true, false, null);

        // Null counts appear as the text "null", because the values are joined by string
        // concatenation.
        activity_buluo_detail_info.setText(map.get("joinCount") + "成员," + map.get("contentCount") + "内容");
        activity_buluo_detail_des.setText("部落简介：" + map.get("remark") + "");

        String joinType = "" + map.get("joinType");//0:等级加入，1：申请加入
        String tribeType = "" + map.get("tribeType");//0：未加入，//1：加入，//2：管理员，//3：创建者,
        String groupType = "" + map.get("groupType");//0:学校认证部落-label=uid的加入，//1：普通部落，//2：官方部落-等级加入
        if (tribeType.equals("0")) {
            activity_buluo_detail_share.setVisibility(View.GONE);
        } else {
            activity_buluo_detail_share.setVisibility(View.VISIBLE);
        }
        //管理或加入
        manage.setTag(map);
        // The switch compares strings, so a missing tribeType ("null") or an unknown value falls
        // to default and hides both the menu and manage.
        switch (tribeType) {
            //0：未加入，1：加入，2：管理员，3：创建者【按钮颜色】
            case "0":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                String authType = "" + map.get("authtype");//0：公共部落，//1：认证部落，（学校认证-城市认证）//隐藏类型，3：私密部落【权限处理】
                // For school groups a non-member sees the join label unless authtype is "2", in
                // which case the button is hidden.
                if (groupType.equals("0")) {//学校部落，只要未加入就显示加入（认证），如果加入就右上角就隐藏了
                    if (authType.equals("2")) {//只有城市隐藏
                        manage.setVisibility(View.GONE);
                    } else {//公共和学校显示
                        manage.setVisibility(View.VISIBLE);
                        manage.setText("加入");
                        btv_private.setText("加入");
                    }
                } else {//公共部落，加入
                    manage.setVisibility(View.VISIBLE);
                    // Example: joinType "0" with level 3 gives the label "V3加入". A joinType other
                    // than "0" or "1" leaves the text unchanged while still showing the button.
                    if (joinType.equals("0")) {//0:等级加入，1：申请加入
                        manage.setText("V" + map.get("level") + "加入");
                        btv_private.setText("V" + map.get("level") + "加入");
                    } else if (joinType.equals("1")) {
                        manage.setText("申请加入");
                        btv_private.setText("申请加入");
                    }
                }
                break;
            // A plain member sees the menu, which offers leaving the group, and no manage button.
            case "1":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.VISIBLE);
                manage.setVisibility(View.GONE);
                break;
            // Admins get the member-management label, and the middle title is hidden, presumably
            // to leave room for it.
            case "2":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.VISIBLE);
                manage.setVisibility(View.VISIBLE);
                manage.setText("管理成员");
                ui_header_titleBar_midtv.setVisibility(View.GONE);
                break;
            // Creators see manage but no menu, so they have no leave option from this page.
            case "3":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                manage.setVisibility(View.VISIBLE);
                manage.setText("管理");
                ui_header_titleBar_midtv.setVisibility(View.GONE);
                break;
            default:
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                manage.setVisibility(View.GONE);
                break;
        }

        // Only the first getData call, from initData, builds the tabs. Later refreshes keep the
        // existing fragments and their state.
        if (!onlyUpdatePageData) {
            loadPageData(map);
        }
        String privateGroupLayer = "" + map.get("privateGroupLayer");//私密部落层级
        // The private overlay takes the publish button's place only for non-members of a layer "1"
        // private group. Otherwise publish is visible except in search mode.
        if (privateGroupLayer.equals("1") && tribeType.equals("0")) {
            fragment_home_rl_private.setVisibility(View.VISIBLE);
            activity_buluo_detail_fabu.setVisibility(View.GONE);
        } else {
            fragment_home_rl_private.setVisibility(View.GONE);
            activity_buluo_detail_fabu.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds three tab titles in a fixed order. The second and third titles use the group's alias
     * fields when StringUtil.isEmpty says they are set, and default labels otherwise.
     */
    private void loadPageData(Map map) {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        if (StringUtil.isEmpty("" + map.get("picAlias"))) {
            titles.add("寻思");
        } else {
            titles.add("" + map.get("picAlias"));
        }
        if (StringUtil.isEmpty("" + map.get("articleAlias"))) {
            titles.add("原创");
        } else {
            titles.add("" + map.get("articleAlias"));
        }
        // Binds the indicator to the ViewPager with the orange selected and grey normal colours;
        // tapping a title jumps straight to that page.
        IndicatorHelper.bindIndicator(activity, activity_buluo_detail_indicator, getResources().getColor(R.color.cheng),
                getResources().getColor(R.color.gray888888), activity_buluo_detail_vp, titles, false, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onItemClick(List strings, int index, ViewPager vp) {
                        vp.setCurrentItem(index);
                    }

                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int index) {

                    }
                });

        // The order must stay all, xunsi, article: toAll assumes index 0 is the all tab, and the
        // search listener uses the pager index to find its fragment.
        fragments = new ArrayList<>();
        FragmentInfo fragmentInfo1 = new FragmentInfo();
        setParams(fragmentInfo1, "all", "");
        FragmentInfo fragmentInfo2 = new FragmentInfo();
        setParams(fragmentInfo2, "xunsi", "");
        FragmentInfo fragmentInfo3 = new FragmentInfo();
        setParams(fragmentInfo3, "article", "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(activity, fragments, fragmentManager, fragmentInfo1, fragmentInfo2, fragmentInfo3);
        // Only the visible page is brought to the resumed state. The offscreen limit equals the
        // number of fragments, which keeps all three pages alive while switching.
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_buluo_detail_vp.setOffscreenPageLimit(fragments.size());
        activity_buluo_detail_vp.setAdapter(cFragmentPagerAdapter);

    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own views first; this switch adds the ids registered in
        // bindListener and setFieldData.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_buluo_detail_fabu://发布
                fabu();
                break;
            case R.id.activity_buluo_detail_info://查看成员
                // Member list needs tribeType from buluoMap, so it is refused until basic info has
                // loaded.
                if (buluoMap == null) {
                    ToastUtil.showToast("参数错误");
                    return;
                }
                ActivityBuluoMember.showBuluoMember(activity, id, true, "" + buluoMap.get("tribeType"));
                break;
            case R.id.activity_buluo_detail_menu_rl://菜单
                showMenu();
                break;
            case R.id.activity_buluo_detail_search_back://搜索->返回
                finish();
                break;
            // The search box and the title search both open a new search-mode instance, using the
            // raw extra rather than the id field.
            case R.id.activity_search_et:
            case R.id.activity_buluo_detail_titlesearch_rl://标题栏搜索
                showSearchMode(activity, getIntent().getStringExtra("id"));
                break;
            case R.id.activity_buluo_detail_share://分享部落
                share();
                break;
            case R.id.rl_buluo_jx://精选区
                // The fallback group opens the featured-content page for this group; every other
                // group passes its shadowType to the read area page.
                if (shadowType == 5) {//精选内容区
                    ActivityTribalSelect.show(activity, id);
                    return;
                }
                ActivityReadArea.show(activity, shadowType);//已读已经看
                break;
            // The unlock button and the manage button share handleRight, which decides by
            // membership what to do.
            case R.id.rl_private_unlock://私密解锁
                handleRight();
                break;
            case R.id.ui_header_titleBar_righttv://管理
                handleRight();
                break;
        }
    }

    /**
     * Reads groupType from buluoMap; the share button is shown only after setData has filled it.
     */
    private void share() {
        ActivityShareInfo.showGroupInviteCode(activity, id, "" + buluoMap.get("groupType"));
    }

    /**
     * Acts on the map stored as the manage tag by setData. A non-member is sent to school
     * verification when groupType is "0"; otherwise they level-join for joinType "0" or get the
     * apply dialog for "1". Admins open the member list, creators open settings, and other values
     * do nothing.
     */
    private void handleRight() {
        Map map = (Map) manage.getTag();
        if (map == null) {
            return;
        }
        String joinType = "" + map.get("joinType");//0:等级加入，1：申请加入
        String tribeType = "" + map.get("tribeType");//0：未加入，//1：//加入，2：管理员，3：创建者,
        String groupType = "" + map.get("groupType");//0:学校认证部落，//1：普通部落，2：官方部落，
        manage.setTag(map);
        switch (tribeType) {
            //0：未加入，1：//加入，2：管理员，3：创建者,
            case "0":
                manage.setVisibility(View.VISIBLE);
                if (groupType.equals("0")) {//0:学校认证部落，
                    if (tribeType.equals("0")) {
                        showSchoolRenZhengDialog();
                    }
                } else {
                    if (joinType.equals("0")) {
                        levelJoin();
                    } else if (joinType.equals("1")) {
                        applyJoin();
                    }
                }
                break;
            case "1":
                manage.setVisibility(View.GONE);
                break;
            case "2":
                if (buluoMap == null) {
                    ToastUtil.showToast("参数错误");
                    return;
                }
                ActivityBuluoMember.showBuluoMember(activity, id, true, "" + buluoMap.get("tribeType"));
                break;
            case "3":
                // Passes whether the group is private at layer "1" as a boolean, along with the
                // member's tribeType.
                ActivityTribalSetting.showBuluoSetting(activity, id, "1".equals("" + buluoMap.get("privateGroupLayer")), "" + buluoMap.get("tribeType"));//1部落管理
                break;
        }
    }

    //学校认证
    private void showSchoolRenZhengDialog() {
        // Offers to cancel or to go to the school verification page; both buttons close the dialog
        // first.
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View vw, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = vw.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = vw.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = vw.findViewById(R.id.dialog_alert_ok);
                dialog_alert_title.setText("需要认证为该学校的学生才能加入哦～");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去认证");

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
                        startActivity(ActivityRenZhengSchool.class, false);
                    }
                });
            }
        }, false);

    }

    /**
     * Collects a reason for joining. Both buttons hide the keyboard after a 100 ms delay and close
     * the dialog, and only a non-empty reason is sent.
     */
    private void applyJoin() {
        DiyDialog.show(ActivityBuluoDetail.this, R.layout.dialog_apply_joinbuluo, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View vw, DiyDialog diyDialog) {
                BaseEditText dialog_apply_joinbuluo_et = vw.findViewById(R.id.dialog_apply_joinbuluo_et);
                BaseTextView dialog_apply_joinbuluo_cancel = vw.findViewById(R.id.dialog_apply_joinbuluo_cancel);
                BaseTextView dialog_apply_joinbuluo_ok = vw.findViewById(R.id.dialog_apply_joinbuluo_ok);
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
                        String content = dialog_apply_joinbuluo_et.getText().toString();
                        // Only an exactly empty string is refused; a reason made only of spaces is
                        // still sent.
                        if (content.equals("")) {
                            ToastUtil.showToast("申请理由不能为空");
                        } else {
                            joinBuluo(content);
                        }
                    }
                });
            }
        }, true);
    }

    //0:等级加入
    private void levelJoin() {
        joinBuluo("");
    }

    /**
     * 1.申请加入,reason：申请理由，不能为空
     * 0.等级加入,reason：传空值
     */
    private void joinBuluo(String reason) {
        Map map = askServer.getUserId();
        map.put("groupId", id);
        map.put("reason", reason);//申请时，该字段不能为空
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribeuser/applyJoinTribe",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            if (reason.equals("")) {
                                ToastUtil.showToast("加入成功");
                            } else {
                                ToastUtil.showToast("申请成功");
                            }
                            getData(true);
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
     * Checks in order: basic info has loaded, the user has joined, tribeType is present, and the
     * user is not muted. Only then does it choose a publish page. The groupId from buluoMap is
     * compared with a fixed id to pick lunti over releaseXunSi.
     */
    private void fabu() {
        if (buluoMap == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        String tribeType = "" + buluoMap.get("tribeType");//0：非法，//1：加入，2：管理员，
        String isforbid = "" + buluoMap.get("isforbid");//0：允许发布内容，//1：禁止发布
        if (tribeType.equals("0")) {
            ToastUtil.showToast("只有加入了该部落才能发布内容哦");
            return;
        }
        if (tribeType.equals("") || tribeType.equals("null")) {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isforbid.equals("1")) {
            ToastUtil.showToast("您已经被禁言，暂时不能发布内容哦");
            return;
        }
        String buluoId = "881b43e915094d078dc1844e3c1a204f";
        String groupId = "" + buluoMap.get("groupId");
        if (buluoId.equals(groupId)) {//论坛
            lunti();
        } else {
            releaseXunSi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current tab's fragment sees every result first, whatever its request code, before
        // this activity handles the codes below.
        if (fragments != null && fragments.size() != 0) {
            fragments.get(activity_buluo_detail_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
        // Code 1 carries the type of release to start in its "type" extra. Codes 3, 4 and 5 match
        // the request codes that releaseXunSi, lunti and xuefu pass, and each one jumps to the all
        // tab after a successful publish.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String type = "" + data.getStringExtra("type");//1，寻思，2，论坛，3，学府
            switch (type) {
                case "1":
                    releaseXunSi();
                    break;
                case "2":
                    lunti();
                    break;
                case "3":
                    xuefu();
                    break;
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            toAll();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            toAll();
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            toAll();
        }
    }

    /**
     * Selects index 0, which loadPageData sets up as the all tab, and sets that fragment's
     * new-style parameter so the fresh post can be seen there.
     */
    private void toAll() {
        activity_buluo_detail_vp.setCurrentItem(0);
        FragmentInfo fragmentInfo = (FragmentInfo) fragments.get(0);
        fragmentInfo.setNewStyleParam();
    }

    private void xuefu() {
        // Request code 5 makes a successful result go to toAll in onActivityResult.
        ActivityReleaseXueFu.showInBuluo(this, id, buluoMap.get("groupName") + "", 5);
    }

    private void releaseXunSi() {
        // Request code 3, handled by onActivityResult like codes 4 and 5.
        ActivityReleaseXunSi.showInBuluo(this, id, buluoMap.get("groupName") + "", 3);
    }

    private void lunti() {
        // Request code 4; unlike the other two release pages it is not given the group name.
        ActivityReleaseLunTi.showInBuluo(this, id, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the pager's current index to the indicator without a smooth scroll, so the
        // highlighted title matches the page after returning from another screen.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(activity_buluo_detail_indicator);
        int cIndex = activity_buluo_detail_vp.getCurrentItem();
        fragmentContainerHelper.handlePageSelected(cIndex, false);
        // Refreshes only the header data on every resume, which picks up membership or settings
        // changes made elsewhere.
        getData(true);

    }

    /**
     * Opens a bottom sheet 110dp plus 3px tall. The content slides up from that same distance to 0
     * over 300 ms. Leave calls outBuluo, and cancel or swiping the sheet hidden dismisses it.
     */
    private void showMenu() {
        new InputManager(activity).hideSoftInput(50);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_buluo_out, ScreenUtil.dp2dx(activity, 110) + 3, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        //点击事件处理
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dp2dx(activity, 110) + 3, 0);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                        BaseTextView dialog_buluo_out_out = view.findViewById(R.id.dialog_buluo_out_out);
                        BaseTextView dialog_buluo_out_cancel = view.findViewById(R.id.dialog_buluo_out_cancel);

                        dialog_buluo_out_out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                outBuluo(bottomSheetDialogHelper);
                            }
                        });

                        dialog_buluo_out_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {


                    }
                }
        );
    }

    /**
     * Closes the sheet before the request. On success the page finishes, because a user who has
     * left no longer belongs on the member view.
     */
    private void outBuluo(BottomSheetDialogHelper bottomSheetDialogHelper) {
        bottomSheetDialogHelper.dismiss();
        Map param = askServer.getUserId();
        param.put("groupId", id);
        askServer.request_content(activity, "POST_CONTENT", "api",
                askServer.url_pro + "/tribeuser/quitGroupByUserId", param,
                null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast("已退出部落");
                            finish();
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    private void manage() {
        showManageDialog();
    }

    /**
     * Sizes the sheet to its rows: for groupType "0" it is 170dp plus 2 with three rows and the
     * invite row hidden, otherwise 225dp plus 3 with four rows. Example: at 2px per dp that is
     * 342px or 453px. It reads buluoMap directly.
     */
    private void showManageDialog() {
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        String groupType = "" + buluoMap.get("groupType");
        int dialogHeight = 0;
        if (groupType.equals("0")) {
            dialogHeight = ScreenUtil.dp2dx(activity, 170) + 2;//显示3条
        } else {
            if (groupType.equals("2")) {
                dialogHeight = ScreenUtil.dp2dx(activity, 225);//显示4条
            } else {
                dialogHeight = ScreenUtil.dp2dx(activity, 225);//显示4条
            }
            dialogHeight += 3;
        }
        int finalDialogHeight = dialogHeight;
        bottomSheetDialogHelper.show(activity, R.layout.dialog_manage, dialogHeight, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        //点击事件处理
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", finalDialogHeight, 0);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();

                        BaseTextView dialog_manage_join = view.findViewById(R.id.dialog_manage_join);
                        BaseTextView dialog_manage_edit = view.findViewById(R.id.dialog_manage_edit);
                        BaseTextView dialog_manage_manage = view.findViewById(R.id.dialog_manage_manage);
                        BaseTextView dialog_manage_cancel = view.findViewById(R.id.dialog_manage_cancel);
                        TextView dialog_manage_join_line = view.findViewById(R.id.dialog_manage_join_line);
                        if (groupType.equals("0")) {//不显示邀请好友
                            dialog_manage_join.setVisibility(View.GONE);
                            dialog_manage_join_line.setVisibility(View.GONE);
                        } else {
                            if (groupType.equals("2")) {
                                dialog_manage_join_line.setVisibility(View.VISIBLE);
                                dialog_manage_join.setVisibility(View.VISIBLE);
                            } else {//普通
                                dialog_manage_join.setVisibility(View.VISIBLE);
                                dialog_manage_join_line.setVisibility(View.VISIBLE);
                            }
                        }
                        dialog_manage_join.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                // Opens the friend invite page with type 0 and this group's id.
                                startActivity(ActivityAskFriend.class, "type", 0, "groupId", id, false);
                            }
                        });

                        dialog_manage_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                // Opens the edit page for this group; the sheet is dismissed first
                                // so it is not left open underneath.
                                startActivity(ActivityBuluoEdit.class, "groupId", id, false);
                            }
                        });

                        dialog_manage_manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialogHelper.dismiss();
                                // Checks for loaded basic info because the member page needs
                                // tribeType from it.
                                if (buluoMap == null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }
                                ActivityBuluoMember.showBuluoMember(activity, id, true, "" + buluoMap.get("tribeType"));
                            }
                        });

                        dialog_manage_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {


                    }
                }
        );
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }
}
