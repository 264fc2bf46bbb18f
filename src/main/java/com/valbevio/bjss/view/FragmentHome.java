/*
 * Home screen fragment: it inflates the home layout, binds the search, message and red-dot views,
 * and fills a view pager with four child pages that are driven by a tab indicator. loadPageData
 * builds the titles and the fragments list in one shared order, so list position, pager position
 * and tab index always name the same page; refresh, hideIndicator and the tab callbacks all depend
 * on that. initView must run before bindListener and loadPageData, because they use the views it
 * looks up. Banner data is fetched once, 1.5 seconds after the pages are built, while
 * focused-topic data is fetched on every onResume. Both results are pushed to each
 * FragmentInfoContainer page.
 */
package com.valbevio.bjss.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.CustomTitleView2;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.FragmentInfoContainer;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.LoadingDialog;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;
import okhttp3.Response;

//首页
public class FragmentHome extends BaseFragment {

    /**
     * App bar that holds the search box and message button; bindListener attaches an offset
     * listener to it.
     */
    private AppBarLayout fragment_home_appbar;
    private RelativeLayout fragment_home_search_rl;//搜索按钮容器
    private BaseTextView fragment_home_search_tv;//搜索按钮显示内容


    private RelativeLayout fragment_home_msg_rl;//消息按钮容器
    private BaseTextView fragment_home_msg_num;//消息数量

    private MagicIndicator fragment_home_indicator;
    private NoScrollViewPager fragment_home_indicator_vp;

    /**
     * Child pages in pager order (0 关注, 1 推荐, 2 动态, 3 书影). It stays null until loadPageData runs,
     * which is why onActivityResult and hideIndicator check it first.
     */
    private ArrayList<Fragment> fragments;
    /**
     * The tab view most recently passed to onInit, onSelected or onItemClick; hideIndicator resets
     * the arrow on this view.
     */
    private View indicatorView;

    /**
     * Red dot on the 关注 tab. setPointLocation anchors it to tab 0, changeMsgNum shows it, and
     * clicking tab 0 hides it.
     */
    private BaseTextView fragment_home_guanzhu_point;//关注红点
    /**
     * Red dot on the 书影 tab, anchored to tab 3 by setPointLocation.
     */
    private BaseTextView fragment_home_guangchang_point;//广场红点

    /**
     * Created lazily by initDialog, so showHomeDialog and hideDialog build it on first use.
     */
    private LoadingDialog homeLoadingDialog;//首页使用的加载器

    private RelativeLayout tv_home_seach; //搜索布局

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout goes into the shared mView field before the base class is called, because
        // every later findViewById here reads from mView.
        mView = inflater.inflate(R.layout.fragment_home, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置顶部空白区域高度
        setStatusBarHeight(mView.findViewById(R.id.fragment_home_statusbar));

        fragment_home_guangchang_point = mView.findViewById(R.id.fragment_home_guangchang_point);

        fragment_home_appbar = mView.findViewById(R.id.fragment_xuefu_appbar);
        fragment_home_search_rl = mView.findViewById(R.id.fragment_buluo_search_rl);
        fragment_home_search_tv = mView.findViewById(R.id.fragment_home_search_tv);
        fragment_home_msg_rl = mView.findViewById(R.id.fragment_xuefu_msg_rl);
        fragment_home_msg_num = mView.findViewById(R.id.fragment_xuefu_msg_num);
        fragment_home_guanzhu_point = mView.findViewById(R.id.fragment_home_guanzhu_point);

        tv_home_seach = mView.findViewById(R.id.tv_home_seach);

        fragment_home_indicator = mView.findViewById(R.id.fragment_xuefu_indicator);
        fragment_home_indicator_vp = mView.findViewById(R.id.fragment_home_indicator_vp);
        fragment_home_indicator_vp.setScanScroll(true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Each view registered here is handled by its id in onClick below.
        setClickListener(fragment_home_search_rl, true);
        setClickListener(fragment_home_msg_rl, true);
        setClickListener(tv_home_seach, true);
        fragment_home_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                fragment_home_indicator_vp.getCurrentItem();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Page and indicator setup happens only here, so the fragments list and tab callbacks
        // exist after initData.
        loadPageData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, a fresh FragmentContainerHelper re-marks the pager's current page as
        // selected without animation, so the tab styling matches the page shown.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(fragment_home_indicator);
        mFragmentContainerHelper.handlePageSelected(fragment_home_indicator_vp.getCurrentItem(), false);
        // Focused topics are reloaded on each resume, unlike the banner, which loads only once.
        getJuJiaoData();
    }

    /**
     * 将result数据转发给当前显示的子fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a pager or pages there is nowhere to forward the result. Otherwise only the
        // visible page gets it: if page 2 is current, fragments.get(2) receives the call.
        if (fragment_home_indicator_vp == null || fragments == null || fragments.size() == 0) {
            return;
        }
        int curPosition = fragment_home_indicator_vp.getCurrentItem();
        fragments.get(curPosition).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the titles and pages in matching order, wires the pager and indicator, then schedules
     * the banner request.
     */
    private void loadPageData() {
        final List<String> indicatorTitle = new ArrayList<>();
        indicatorTitle.add("关注");
        indicatorTitle.add("推荐");
        indicatorTitle.add("动态");
        indicatorTitle.add("书影");

        FragmentInfo fGZ = new FragmentInfo();
        Bundle gzData = new Bundle();
        // The "type" argument tells each child page which feed to load; the two container pages
        // get "recommend" and "latest".
        gzData.putString("type", "0");
        fGZ.setArguments(gzData);
        FragmentInfoContainer fRM = new FragmentInfoContainer();
        Bundle rmData = new Bundle();
        rmData.putString("type", "recommend");
        fRM.setArguments(rmData);
        FragmentInfoContainer fZX = new FragmentInfoContainer();
        Bundle zxData = new Bundle();
        zxData.putString("type", "latest");
        fZX.setArguments(zxData);
        FragmentInfo fFCJD = new FragmentInfo();
        Bundle fcjdData = new Bundle();
        fcjdData.putString("type", "30");
        fcjdData.putBoolean("showNew_Hot", true);
        fcjdData.putInt("newHotType", 0);
        fFCJD.setArguments(fcjdData);
        new FragmentRoom();
        FragmentBook fFC = new FragmentBook();

        fragments = new ArrayList<>();
        final FragmentManager manager = getChildFragmentManager();
        // The argument order fixes the positions: fGZ at 0, fRM at 1, fZX at 2, fFC at 3.
        // Reordering it breaks the index checks in the tab callbacks and the casts in refresh and
        // toLatestAndRefresh.
        addFragmentToList(this, fragments, manager, fGZ, fRM, fZX, fFC);
        // With this behavior, only the current page is moved to the resumed state; the others stay
        // started.
        CFragmentPagerAdapter pager_adapter = new CFragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the page count (4), so every page stays alive when it is scrolled away
        // instead of being destroyed and rebuilt.
        fragment_home_indicator_vp.setOffscreenPageLimit(fragments.size());
        fragment_home_indicator_vp.setAdapter(pager_adapter);
        // The home screen opens on page 1 (推荐), not page 0.
        fragment_home_indicator_vp.setCurrentItem(1);

        // Each tab view comes from custom_indicator_title. Its callbacks style the tabs, toggle
        // the per-page dropdown arrows and switch pages.
        IndicatorHelper.bindIndicator(mContext, R.layout.custom_indicator_title, new CustomTitleView2.TitleViewListener() {
            @Override
            public void onSelected(View view, int index, int total) {
                indicatorView = view;
                BaseTextView tv = view.findViewById(R.id.custom_indicator_title_tv);
                BaseTextView icon = view.findViewById(R.id.custom_indicator_title_icon);
                tv.setTextColor(mContext.getResources().getColor(R.color.textblack));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // Only container pages at 1 or 2 and the book page at 3 show an arrow. Its
                // rotation reflects that page's dropdown: 180 when open, 0 when closed.
                if ((index == 1 || index == 2) && fragments.get(index) instanceof FragmentInfoContainer) {
                    FragmentInfoContainer containerFragment = (FragmentInfoContainer) fragments.get(index);
                    icon.setVisibility(View.VISIBLE);
                    if (containerFragment.isIndicatorVisible()) {
                        icon.setRotation(180);
                    } else {
                        icon.setRotation(0);
                    }
                }
                if (index == 3 && fragments.get(index) instanceof FragmentBook) {
                    FragmentBook book = (FragmentBook) fragments.get(index);
                    icon.setVisibility(View.VISIBLE);
                    if (book.isIndicatorVisible()) {
                        icon.setRotation(180);
                    } else {
                        icon.setRotation(0);
                    }
                }
            }

            @Override
            public void onDeselected(View view, int index, int total) {
                // A deselected tab drops back to grey 16sp text and loses its arrow, so only the
                // selected tab can show one.
                BaseTextView tv = view.findViewById(R.id.custom_indicator_title_tv);
                BaseTextView icon = view.findViewById(R.id.custom_indicator_title_icon);
                tv.setTextColor(mContext.getResources().getColor(R.color.gray888888));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                //隐藏下拉箭头
                icon.setVisibility(View.GONE);
            }

            @Override
            public void onEnter(View view, int index, int total, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(View view, int index, int total, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onItemClick(View view, List titles, int index, ViewPager vp) {
                indicatorView = view;
                final BaseTextView icon = view.findViewById(R.id.custom_indicator_title_icon);
                FragmentInfoContainer fragmentContainer = null;
                // Tapping tab 0 only clears the 关注 red dot, then falls through to the page switch
                // below.
                if (index == 0) {
                    fragment_home_guanzhu_point.setVisibility(View.GONE);

                } else if (index == 1 && fragment_home_indicator_vp.getCurrentItem() == 1) {
                    if (fragments.get(index) instanceof FragmentInfoContainer) {
                        fragmentContainer = (FragmentInfoContainer) fragments.get(index);
                        if (fragmentContainer.isIndicatorVisible()) {
                            fragmentContainer.setIndicatorVisible(false, index);
                            icon.setRotation(0);
                        } else {
                            fragmentContainer.setIndicatorVisible(true, index);
                            icon.setRotation(180);
                        }
                        return;
                    }
                } else if (index == 2 && fragment_home_indicator_vp.getCurrentItem() == 2) {
                    if (fragments.get(index) instanceof FragmentInfoContainer) {
                        fragmentContainer = (FragmentInfoContainer) fragments.get(index);
                        if (fragmentContainer.isIndicatorVisible()) {
                            fragmentContainer.setIndicatorVisible(false, index);
                            icon.setRotation(0);
                        } else {
                            fragmentContainer.setIndicatorVisible(true, index);
                            icon.setRotation(180);
                        }
                        return;
                    }
                } else if (index == 3 && fragment_home_indicator_vp.getCurrentItem() == 3) {
                    // The 书影 red dot is cleared only when tab 3 is tapped while page 3 is already
                    // current.
                    fragment_home_guangchang_point.setVisibility(View.GONE);
                    if (fragments.get(index) instanceof FragmentBook) {
                        FragmentBook book = (FragmentBook) fragments.get(index);
                        if (book.isIndicatorVisible()) {
                            book.setIndicatorVisible(false, index);
                            icon.setRotation(0);
                        } else {
                            book.setIndicatorVisible(true, index);
                            icon.setRotation(180);
                        }
                        return;
                    }
                } else if (index == 4 && fragment_home_indicator_vp.getCurrentItem() == 4) {
                    if (fragments.get(index) instanceof FragmentInfoContainer) {
                        fragmentContainer = (FragmentInfoContainer) fragments.get(index);
                        if (fragmentContainer.isIndicatorVisible()) {
                            fragmentContainer.setIndicatorVisible(false, index);
                            icon.setRotation(0);
                        } else {
                            fragmentContainer.setIndicatorVisible(true, index);
                            icon.setRotation(180);
                        }
                        return;
                    }
                }

                // Playback in the page being left is stopped before the pager moves to the
                // clicked one.
                if (fragments.get(vp.getCurrentItem()) instanceof FragmentInfo) {
                    ((FragmentInfo) fragments.get(vp.getCurrentItem())).stopVideoAudios();
                } else if (fragments.get(vp.getCurrentItem()) instanceof FragmentInfoContainer) {
                    ((FragmentInfoContainer) fragments.get(vp.getCurrentItem())).stopVideoAudios();
                }

                // This is reached only when no dropdown toggle returned early, meaning a different
                // tab was tapped.
                vp.setCurrentItem(index);
            }

            @Override
            public void onInit(View view, int index) {
                // Runs once per tab while the indicator is built. It sets the title from
                // indicatorTitle, shows the arrow initially only on tab 1 (the start page), and
                // anchors the two red dots to tabs 0 and 3.
                indicatorView = view;
                BaseTextView tv = view.findViewById(R.id.custom_indicator_title_tv);
                BaseTextView icon = view.findViewById(R.id.custom_indicator_title_icon);
                tv.setText("" + indicatorTitle.get(index));
                if (index == 1) {
                    icon.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.GONE);
                }

                if (index == 0) {
                    setPointLocation(view, fragment_home_guanzhu_point);
                } else if (index == 3) {
                    setPointLocation(view, fragment_home_guangchang_point);
                }
            }
        }, fragment_home_indicator, mContext.getResources().getColor(R.color.cheng), -10, fragment_home_indicator_vp, indicatorTitle);

        // The banner request runs 1500 ms after the pages are created, on the thread that created
        // this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBannerData();
            }
        }, 1500);
    }

    /**
     * 获取轮播图列表
     */
    public void getBannerData() {
        // Request parameters come from askServer.getUserId(). An OK status turns the data into a
        // list for setBannerData; any other status goes to apiNotDone, and transport errors go to
        // onFailer.
        final Map<String, String> p = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/activity/getIndexBannerListInfo", p, null, new AskServer.OnResult() {
            @Override
            public void success(Object resultObject) {
                ApiResultEntity request_result = (ApiResultEntity) resultObject;
                if (request_result.getStatus() == AskServer.OK) {
                    List<Map> dataList = objToList(request_result.getData());
                    setBannerData(dataList);
                } else {
                    //若有提示信息则显示
                    apiNotDone(request_result);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * 设置活动图片数据
     */
    private void setBannerData(List<Map> dataList) {
        // The same banner list goes to every FragmentInfoContainer page, which with the current
        // page order means pages 1 and 2.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentInfoContainer) {
                ((FragmentInfoContainer) fragment).setBannerData(dataList);
            }
        }
    }

    /**
     * 获取聚焦话题列表
     */
    private void getJuJiaoData() {
        // Uses the same user-id parameters as the banner request. A non-OK status is dropped here
        // without calling apiNotDone.
        final Map<String, String> p = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myfollow/getTopicFocusInfo", p, null, new AskServer.OnResult() {
            @Override
            public void success(Object resultObject) {
                ApiResultEntity request_result = (ApiResultEntity) resultObject;
                if (request_result.getStatus() == AskServer.OK) {
                    List<Map> dataList = new ArrayList<>();
                    // The server may return a single map or a list. A map is wrapped into a
                    // one-element list; any other type leaves the list empty, and the empty list
                    // is still passed on.
                    if (request_result.getData() instanceof Map) {
                        dataList.add(objToMap(request_result.getData()));

                    } else if (request_result.getData() instanceof List) {
                        dataList.addAll(objToList(request_result.getData()));
                    }
                    setJuJiaoData(dataList);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    private void setJuJiaoData(List<Map> dataList) {
        // As with the banner, each FragmentInfoContainer page receives the same topic list.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof FragmentInfoContainer) {
                ((FragmentInfoContainer) fragment).setJuJiaoData(dataList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both search views open the same search screen; the message container opens the message
        // activity.
        switch (view.getId()) {
            case R.id.fragment_buluo_search_rl:
                //搜索
                search();
                break;
            case R.id.tv_home_seach:
                //搜索
                search();
                break;
            case R.id.fragment_xuefu_msg_rl:
                //消息
                msg();
                break;
        }
    }

    private void initDialog() {
        // Creates the loading dialog only once and reuses it afterwards.
        if (homeLoadingDialog == null) {
            homeLoadingDialog = new LoadingDialog(mContext);
        }
    }

    private void showHomeDialog() {
        if (homeLoadingDialog == null) {
            initDialog();
        }
        // If the dialog is already up, it is dismissed and hidden first, so the show() below
        // always starts from a hidden dialog.
        if (homeLoadingDialog.isShowing()) {
            homeLoadingDialog.dismiss();
            homeLoadingDialog.hide();
        }
        homeLoadingDialog.show();
    }


    private void hideDialog() {
        // The dialog is created even on a hide request, so the isShowing check below never sees
        // null.
        if (homeLoadingDialog == null) {
            initDialog();
        }
        if (homeLoadingDialog.isShowing()) {
            homeLoadingDialog.dismiss();
            homeLoadingDialog.hide();
        }
    }

    /**
     * 隐藏下拉头
     */
    public void hideIndicator() {
        // Only a FragmentInfoContainer page has its dropdown closed here. The arrow reset then
        // applies to indicatorView, whichever tab view the indicator callbacks stored last.
        if (fragments == null || fragments.size() == 0) return;
        int currentPosition = fragment_home_indicator_vp.getCurrentItem();
        if (fragments.get(currentPosition) instanceof FragmentInfoContainer) {
            FragmentInfoContainer fragmentContainer = (FragmentInfoContainer) fragments.get(currentPosition);
            if (fragmentContainer.isIndicatorVisible()) {
                fragmentContainer.setIndicatorVisible(false, currentPosition);
            }
        }
        //箭头图标重置
        if (indicatorView != null) {
            BaseTextView icon = indicatorView.findViewById(R.id.custom_indicator_title_icon);
            if (icon != null) {
                icon.setRotation(0);
            }
        }
    }

    /**
     * 搜索功能
     */
    private void search() {
        // Opens the search screen with 0 as its second argument.
        ActivitySearch.show(activity, 0);
    }

    /**
     * 消息功能
     */
    private void msg() {
        startActivity(HomeMessageActivity.class, false);
    }

    /**
     * 切换至对应index的fragment，然后刷新其数据
     */
    public void toLatestAndRefresh(int index, Intent data) {
        // Maps the caller's index onto a pager page: 3 and 4 go to page 2 (动态). The voice channel
        // is not one of the four pages, so isVoice=true lands on 动态 as well.
        if (index == 3) {
            fragment_home_indicator_vp.setCurrentItem(2);
        } else if (index == 4) {
            if (data != null && data.getBooleanExtra("isVoice", false)) {
                //声音频道不在分页中，同样跳转至动态
                fragment_home_indicator_vp.setCurrentItem(2);
            } else {
                fragment_home_indicator_vp.setCurrentItem(2);
            }
        }
        // The cast requires the current page to be a FragmentInfoContainer, meaning position 1 or
        // 2. For index 3 or 4 that is page 2; any other index keeps the current page.
        int curPosition = fragment_home_indicator_vp.getCurrentItem();
        FragmentInfoContainer fragmentContainer = (FragmentInfoContainer) fragments.get(curPosition);
        // Resets the container to its first inner tab and reloads it.
        fragmentContainer.toIndexAndRefresh(0);
    }

    public void refresh() {
        int curPosition = fragment_home_indicator_vp.getCurrentItem();
        // Each case casts to the type that loadPageData placed at that position. Any position
        // outside 0 to 3 is ignored.
        switch (curPosition) {
            case 0:
                ((FragmentInfo) fragments.get(curPosition)).refreshOnClick();
                break;
            case 1:
            case 2:
                ((FragmentInfoContainer) fragments.get(curPosition)).refresh();
                break;
            case 3:
                ((FragmentBook) fragments.get(curPosition)).refresh();
                break;
        }
    }

    /**
     * 更新顶部消息数量及关注、广场红点
     */
    public void changeMsgNum(String num, boolean guanzhu_point, boolean guangchang_point) {
        // Calls made before initView has found the badge view are ignored. num must not be null,
        // because equals is called on it.
        if (fragment_home_msg_num == null) {
            return;
        }
        // "0" hides the badge with INVISIBLE, which keeps its layout space. Any other string is
        // shown as is, including an empty one.
        if (num.equals("0")) {
            fragment_home_msg_num.setVisibility(View.INVISIBLE);
        } else {
            fragment_home_msg_num.setVisibility(View.VISIBLE);
        }
        fragment_home_msg_num.setText(num);

        //关注红点
        if (guanzhu_point) {
            // A dot is not raised for the page the user is already on, so 关注 stays clear while
            // page 0 is current. Passing false always hides it.
            if (fragment_home_indicator_vp.getCurrentItem() != 0) {
                fragment_home_guanzhu_point.setVisibility(View.VISIBLE);
            }
        } else {
            fragment_home_guanzhu_point.setVisibility(View.GONE);
        }

        //广场红点
        if (guangchang_point) {
            // Same rule for the 书影 dot and page 3.
            if (fragment_home_indicator_vp.getCurrentItem() != 3) {
                fragment_home_guangchang_point.setVisibility(View.VISIBLE);
            }
        } else {
            fragment_home_guangchang_point.setVisibility(View.GONE);
        }

    }

    /**
     * Places the red dot dotView at 80 percent of tabView's width; for a tab at x=200 that is
     * 100 px wide, the dot's x becomes 280.
     */
    public void setPointLocation(final View tabView, final View dotView) {
        // Posting defers the measurement until the tab has been laid out; before that, getWidth
        // and the screen location would still be zero.
        tabView.post(new Runnable() {
            @Override
            public void run() {
                final int[] number = new int[2];
                tabView.getLocationOnScreen(number);
                int x = number[0];
                int y = number[1];

                // The dot's x is taken from the tab's on-screen x plus 80 percent of its width,
                // truncated to an int.
                dotView.setX(x + (int) (tabView.getWidth() * 0.8));
            }
        });
    }

    /**
     * 设置热词
     */
    public void setHotSearch(Map data) {
        // A missing "keyword" entry yields the text "null", because null is concatenated with an
        // empty string. The null check on the view skips calls made before initView.
        String hot = data.get("keyword") + "";
        if (fragment_home_search_tv != null) {
            fragment_home_search_tv.setText(hot);
        }
    }

}
