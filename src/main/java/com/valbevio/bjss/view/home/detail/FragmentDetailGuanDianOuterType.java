/*
 * Runs a detail screen for one speech under a thesis. A collapsing header shows the thesis, a
 * RecyclerView shows rows built from the speech answer, and a comment list and action bar sit
 * below. initView binds the views and bindListener wires clicks, scrolling and paging. initData
 * asks for the thesis, builds the adapter over the shared list and fetches the related id list,
 * and onResume then fetches the speech itself. The two answers are merged into contentMap, which
 * most click handlers read and several write back to, while paging moves indexID through iDList
 * and loads neighbouring speeches with getIDData.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanDianDetail;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.shetuan.ActivityAskSheTuan;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.xlist.MRefreshFooter;
import com.valbevio.bjss.widget.xlist.MRefreshHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 详情---观点
 */
public class FragmentDetailGuanDianOuterType extends BaseFragment {

    /**
     * Each view field is bound once in initView, and most are wired to onClick in bindListener;
     * they stay valid for the life of mView.
     */
    private RelativeLayout fragment_detail_guandian_back;

    private RelativeLayout fragment_detail_guandian_menu;

    private BaseTextView fragment_detail_guandian_title;

    private ImageView fragment_guandian_shoucangicon;

    private BaseTextView fragment_guandian_zannum;

    private BaseTextView fragment_guandian_pinglunnum;

    private BaseTextView fragment_guandian_zhiyinum;

    private BaseTextView fragment_guandian_zhuanfanum;

    private BaseTextView fragment_xunsi_coll_num;

    private LinearLayout fragment_guandian_zanll;

    private ImageView fragment_guandian_zanicon;

    private LinearLayout fragment_guandian_zhuanfall;

    private LinearLayout fragment_guandian_pinglunll;
    private LinearLayout fragment_oper_shoucang;

    /**
     * Backing rows shared by the adapter and the audio player view (setList in initData). Each row
     * built here is a Map with a "type" key naming its row kind. setData clears and refills this
     * same object, so both holders see the new rows after notifyDataSetChanged without being
     * handed a new list.
     */
    private List list;

    private TextView ui_header_titleBar_lefttv;

    private List<Fragment> fragments;

    private AdapterGuanDianDetail adapterGuanDianDetail;

    private AudioPlayerView fragment_detail_guandian_audioPlayerview;

    private LinearLayout fragment_detail_guandian_up_ll;

    private LinearLayout fragment_detail_guandian_title_ll;

    private ImageView img_double_zan;

    /**
     * Shared screen state. It starts null, takes whichever of the thesis answer (setLunTiData) or
     * the speech answer (setData) arrives first, and is merged with the other when it arrives.
     * Many handlers below return early while it is still null.
     */
    private Map contentMap = null;

    private BaseTextView btv_detail_next;

    private int pageIndex = 0;

    /**
     * Cleared by setData when secretSettingStatus is false. While it is false, the adapter's
     * long-text callback shows secretSettingMsg as a toast instead of opening the release screen.
     */
    private boolean isComment = true;

    private String secretSettingMsg = "";

    /**
     * Related speech ids filled by setIdList and read by position through the inherited indexID
     * whenever paging happens. It is created in initData and afterwards only has its contents
     * replaced, never its reference.
     */
    private List<String> iDList;

    /**
     * The speech last loaded through getIDData, or null while the entry speech is shown.
     */
    private String shownSpeechId = null;

    /**
     * Holds the same map that setData adds as the user-info row, so it reflects the most recently
     * built speech.
     */
    private Map userInfoMap = null;

    /**
     * Last cancel flag seen by votIng, first from the row data and then from the server answer
     * after a successful vote or cancel.
     */
    private boolean speechPositionIsCancel;

    private ViewGroup.LayoutParams params;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited mView field before the base call. With a null parent,
        // the root's layout attributes have no container to resolve against.
        mView = inflater.inflate(R.layout.fragment_detail_guandian_outertype, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private LinearLayout fragment_detail_guandian_money_ll;

    private CommentView fragment_detail_guandian_commentView;

    private LinearLayout fragment_detail_guandian_oper_ll;

    private BaseTextView fragment_detail_guandian_money_tv;

    private RecyclerView fragment_detail_guandian_rv;

    private CommentListView fragment_detail_guandian_commentlistview;

    private RelativeLayout rl_discuss;

    private TextView activity_guandian_detail_menu;

    private TextView activity_guandian_detail_title_bg;

    private AppBarLayout activity_guandian_detail_appBarLayout;

    private CollapsingToolbarLayout activity_guandian_detail_coll;

    private LinearLayout item_guandian_top_zheng_ll;

    private LinearLayout item_guandian_top_fan_ll;

    private MRefreshHeader mRefreshHeader;
    private MRefreshFooter mRefreshFooter;

    private BaseTextView item_guandian_top_title;

    private BaseTextView item_guandian_top_zheng_num;

    private BaseTextView item_guandian_top_zheng_guandian;

    private BaseTextView item_guandian_top_zheng_addNum;

    private BaseTextView item_guandian_top_fan_num;

    private BaseTextView item_guandian_top_fan_guandian;

    private BaseTextView item_guandian_top_fan_addNum;

    private LinearLayout item_guandian_top_create_ll;

    private LinearLayout item_guandian_top_guanzhu_ll;

    private BaseTextView item_guandian_top_guanzhu_icon;

    private BaseTextView item_guandian_top_guanzhu_tv;

    private LinearLayout item_guandian_top_yaoqing_ll;

    private LinearLayout fragment_detail_guandian_lunti_ll;

    /**
     * Stays true until the first onResume has requested the speech with the browse flag. getIDData
     * also reads it, so a page change before that first request would also send browseStatus.
     */
    private boolean isFirst = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        /*顶部状态栏高度*/
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_guandian_statusbar));

        fragment_detail_guandian_lunti_ll = mView.findViewById(R.id.fragment_detail_guandian_lunti_ll);

        item_guandian_top_zheng_ll = mView.findViewById(R.id.item_guandian_top_zheng_ll);
        item_guandian_top_fan_ll = mView.findViewById(R.id.item_guandian_top_fan_ll);

        item_guandian_top_title = mView.findViewById(R.id.item_guandian_top_title);
        item_guandian_top_zheng_num = mView.findViewById(R.id.item_guandian_top_zheng_num);
        item_guandian_top_zheng_guandian = mView.findViewById(R.id.item_guandian_top_zheng_guandian);
        item_guandian_top_zheng_addNum = mView.findViewById(R.id.item_guandian_top_zheng_addNum);
        item_guandian_top_fan_num = mView.findViewById(R.id.item_guandian_top_fan_num);
        item_guandian_top_fan_guandian = mView.findViewById(R.id.item_guandian_top_fan_guandian);
        item_guandian_top_fan_addNum = mView.findViewById(R.id.item_guandian_top_fan_addNum);
        item_guandian_top_yaoqing_ll = mView.findViewById(R.id.item_guandian_top_yaoqing_ll);
        item_guandian_top_create_ll = mView.findViewById(R.id.item_guandian_top_create_ll);
        item_guandian_top_guanzhu_ll = mView.findViewById(R.id.item_guandian_top_guanzhu_ll);
        item_guandian_top_guanzhu_icon = mView.findViewById(R.id.item_guandian_top_guanzhu_icon);
        item_guandian_top_guanzhu_tv = mView.findViewById(R.id.item_guandian_top_guanzhu_tv);

        fragment_detail_guandian_back = mView.findViewById(R.id.fragment_detail_guandian_back);
        fragment_detail_guandian_menu = mView.findViewById(R.id.fragment_detail_guandian_menu);
        fragment_detail_guandian_title = mView.findViewById(R.id.fragment_detail_guandian_title);
        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);

        fragment_detail_guandian_up_ll = mView.findViewById(R.id.fragment_detail_guandian_up_ll);
        fragment_detail_guandian_title_ll = mView.findViewById(R.id.fragment_detail_guandian_title_ll);
        fragment_detail_guandian_commentlistview = mView.findViewById(R.id.fragment_detail_guandian_commentlistview);
        fragment_detail_guandian_oper_ll = mView.findViewById(R.id.fragment_detail_guandian_oper_ll);
        fragment_detail_guandian_money_tv = mView.findViewById(R.id.fragment_detail_guandian_money_tv);
        fragment_detail_guandian_money_ll = mView.findViewById(R.id.fragment_detail_guandian_money_ll);
        fragment_detail_guandian_commentView = mView.findViewById(R.id.fragment_detail_guandian_commentView);
        activity_guandian_detail_appBarLayout = mView.findViewById(R.id.activity_guandian_detail_appBarLayout);

        fragment_guandian_zanll = mView.findViewById(R.id.fragment_guandian_zanll);
        fragment_guandian_zannum = mView.findViewById(R.id.fragment_guandian_zannum);
        fragment_guandian_pinglunnum = mView.findViewById(R.id.fragment_guandian_pinglunnum);
        fragment_guandian_zhiyinum = mView.findViewById(R.id.fragment_guandian_zhiyinum);
        fragment_guandian_zhuanfanum = mView.findViewById(R.id.fragment_guandian_zhuanfanum);
        fragment_guandian_zanicon = mView.findViewById(R.id.fragment_guandian_zanicon);
        fragment_guandian_zhuanfall = mView.findViewById(R.id.fragment_guandian_zhuanfall);
        fragment_guandian_pinglunll = mView.findViewById(R.id.fragment_guandian_pinglunll);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);
        fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
        img_double_zan = mView.findViewById(R.id.img_double_zan);
        rl_discuss = mView.findViewById(R.id.rl_discuss);
        btv_detail_next = mView.findViewById(R.id.btv_detail_next);

        // The comment input is initialised with the host activity before its listeners and ids are
        // set later in bindListener and initData.
        fragment_detail_guandian_commentView.init(activity);
        // The comment list gets a back reference to this fragment so it can call public methods
        // such as updateData or setRefStatus from its own code.
        fragment_detail_guandian_commentlistview.setAssociated(true);
        fragment_detail_guandian_commentlistview.setFragmentDetailGuanDianOuterType(this);

        activity_guandian_detail_coll = mView.findViewById(R.id.activity_guandian_detail_coll);
        activity_guandian_detail_appBarLayout = mView.findViewById(R.id.activity_guandian_detail_appBarLayout);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);

        activity_guandian_detail_title_bg = mView.findViewById(R.id.activity_guandian_detail_title_bg);
        activity_guandian_detail_menu = mView.findViewById(R.id.activity_guandian_detail_menu);

        /*设置最小高度*/
        activity_guandian_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(titleBarHeight - 7));

        // refreshLoadmoreLayout is an inherited field; it gets custom header and footer instances
        // so their hint text can be changed when paging reaches either end.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        mRefreshHeader = new MRefreshHeader(activity);
        mRefreshFooter = new MRefreshFooter(activity);
        refreshLoadmoreLayout.setRefreshHeader(mRefreshHeader);
        refreshLoadmoreLayout.setRefreshFooter(mRefreshFooter);

        // getArguments() is dereferenced without a check here, so the fragment must be created
        // with arguments. Non-daily screens start in the collapsed look (dark icons, visible title
        // row, opaque title background) because the offset listener never restores the light look
        // for them. Daily screens start light and hide the comment input.
        if (!getArguments().getBoolean("isDaily")) {
            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
            activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
            fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
            activity_guandian_detail_title_bg.setAlpha(1F);
            setStatusBarTextColorBlack();
        } else {
            setStatusBarTextColorWhite();
            fragment_detail_guandian_commentView.setVisibility(View.GONE);
        }


        // Returning true consumes every touch that lands on the thesis overlay, so taps on it are
        // not passed on to the list or header beneath.
        fragment_detail_guandian_lunti_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        fragment_detail_guandian_audioPlayerview = mView.findViewById(R.id.fragment_detail_guandian_audioPlayerview);

        fragment_detail_guandian_rv = mView.findViewById(R.id.fragment_detail_guandian_rv);
        /* 防止闪烁 */
        ((SimpleItemAnimator) fragment_detail_guandian_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Rows are stacked vertically and not reversed, so the user-info row built first in
        // setData appears at the top.
        fragment_detail_guandian_rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

    }

    /**
     * Builds a layout animation from out_to_down in which children start in list order. The 0.1
     * delay is a fraction of the animation's duration, so a 300ms animation starts each child 30ms
     * after the previous one.
     */
    private void initAinm() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_down);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        lac.setDelay(0.1f);
        fragment_detail_guandian_rv.setLayoutAnimation(lac);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Every view listed here routes its click to onClick below, which switches on the view id.
        setClickListener(item_guandian_top_title, true);
        setClickListener(fragment_detail_guandian_up_ll, true);
        setClickListener(fragment_detail_guandian_title_ll, true);
        setClickListener(item_guandian_top_create_ll, true);
        setClickListener(item_guandian_top_guanzhu_ll, true);
        setClickListener(item_guandian_top_yaoqing_ll, true);
        setClickListener(item_guandian_top_zheng_addNum, true);
        setClickListener(item_guandian_top_fan_addNum, true);
        setClickListener(fragment_detail_guandian_back, true);
        setClickListener(fragment_detail_guandian_menu, true);
        setClickListener(fragment_detail_guandian_money_ll, true);
        setClickListener(fragment_guandian_zanll, true);
        setClickListener(fragment_guandian_pinglunll, true);
        setClickListener(fragment_guandian_zhuanfall, true);
        setClickListener(rl_discuss, true);
        setClickListener(fragment_oper_shoucang, true);
        setClickListener(btv_detail_next, true);
        // When the user starts dragging the list, an open audio player is collapsed with
        // showPlayer(false); isClose() guards against acting on a player that is already closed.
        fragment_detail_guandian_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_guandian_audioPlayerview != null && !fragment_detail_guandian_audioPlayerview.isClose()) {
                        fragment_detail_guandian_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });

        //  RecyclerView滑动监听事件
        fragment_detail_guandian_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //观点的音頻控件
                    if (fragment_detail_guandian_audioPlayerview != null && !fragment_detail_guandian_audioPlayerview.isClose()) {
                        fragment_detail_guandian_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });


        /*评论结果的回调*/
        fragment_detail_guandian_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map map) {
                fragment_detail_guandian_commentlistview.commentSuccess(map);
                fragment_detail_guandian_commentView.setVisibility(View.GONE);
                fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
                getGuanDianData(false, false);
            }

            @Override
            public void onFail(Map map) {
            }
        });
        /*向上滚动*/
        // CollapsingToolbarLayout 渲染完成后回调
        activity_guandian_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // CollapsingToolbarLayout 真实高度 - 状态栏高度 - titleBar高度   得到 CollapsingToolbarLayout 可以上移的高度
                final int canMoveHeight = activity_guandian_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(titleBarHeight);

                // AppBarLayout 滑动监听事件
                activity_guandian_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // 当前须要上移的高度比，如果 > 1 就设为 1
                        float percent = 1.0f * Math.abs(i) / canMoveHeight;
                        if (percent > 1) {
                            percent = 1;
                        }
                        // Past half way, the dark back and menu icons and the title row are shown.
                        // Below half way only daily screens switch back to white icons and hide
                        // the title, so non-daily screens keep the collapsed look from initView.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
                            setStatusBarTextColorBlack();
                        } else {
                            if (getArguments().getBoolean("isDaily")) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                                fragment_detail_guandian_title_ll.setVisibility(View.GONE);
                            }
                        }

                        L.i("percent=========" + percent);
                        // The title background fades with the scroll only on daily screens.
                        // Non-daily screens keep the alpha of 1 set in initView.
                        if (getArguments().getBoolean("isDaily")) {
                            /*透明度*/
                            activity_guandian_detail_title_bg.setAlpha(percent);
                        }

                    }
                });
            }
        });
        // Load more steps forward through iDList. For example, with 3 ids and indexID at 2, the
        // step makes it 3, which is clamped back to 2 with the footer hint, and the last speech is
        // reloaded. The comment list is cleared first so old comments do not remain beside the new
        // speech.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                indexID++;
                isRefresh = false;
                if (iDList != null) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        mRefreshFooter.setTitleHit("到底了哦~");
                    }
                    fragment_detail_guandian_commentlistview.clearGuanDianData();
                    getIDData(iDList.get(indexID));
                } else {
                    // Without an id list the spinner is stopped at once and nothing is requested.
                    refreshlayout.finishLoadMore();
                }
            }
        });
        // Callbacks from the comment list: a successful operation, a deleted comment and the count
        // changes they cause are all handled by refetching the current speech.
        fragment_detail_guandian_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onBtnClick(int index, int operType, boolean isSuccess) {
                if (isSuccess)
                    getGuanDianData(false, false);
            }

            @Override
            public void onZhiyiClick(Object index) {
                // After layout, the app bar is moved up by its full height so the list starts at
                // the comments; the height is read inside the posted run so it is measured.
                activity_guandian_detail_appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalScrollRange = activity_guandian_detail_appBarLayout.getHeight();
                        AppUtil.setAppBarLayoutOffset(activity_guandian_detail_appBarLayout, -totalScrollRange);
                    }
                });
            }

            @Override
            public void onCommentClick(Map commentMap) {
                // Tapping a comment shows the input and the action bar, and AppUtil.onCommentClick
                // prepares the input from that comment's map.
                fragment_detail_guandian_commentView.setVisibility(View.VISIBLE);
                fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
                AppUtil.onCommentClick(commentMap, fragment_detail_guandian_commentView);
            }

            @Override
            public void onCommentDel(Map map, int index) {
                getGuanDianData(false, false);
            }
        });
        // Pull to refresh steps back through iDList. For example, at indexID 0 the step gives -1,
        // which is clamped to 0 with the header hint, and the first speech is reloaded. When there
        // is no usable list, the step is undone so the index does not drift below its start.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                indexID--;
                isRefresh = true;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID < 0) {
                        indexID = 0;
                        mRefreshHeader.setTitleHit("到顶了哦~");
                    }
                    fragment_detail_guandian_commentlistview.clearGuanDianData();
                    getIDData(iDList.get(indexID));
                } else {
                    indexID++;
                    refreshlayout.finishRefresh();
                }
            }
        });
        // Load more starts disabled. setRefStatus turns it on, and each getIDData turns it off
        // again as it begins a load.
        refreshLoadmoreLayout.setEnableLoadMore(false);
    }

    /**
     * Public so outside code such as the comment list can re-enable the load-more gesture.
     */
    public void setRefStatus() {
        refreshLoadmoreLayout.setEnableLoadMore(true);
    }

    /**
     * Loads a neighbouring speech by id. It points the comment list and comment input at the new
     * id and records it in shownSpeechId, so getGuanDianData refreshes this speech from then on.
     * browseStatus follows the isFirst field, not a parameter.
     */
    private void getIDData(String speechId) {
        refreshLoadmoreLayout.setEnableLoadMore(false);
        if (getArguments() == null) {
            return;
        }
        fragment_detail_guandian_commentlistview.setAid(speechId);
        fragment_detail_guandian_commentView.setArticalId(speechId);
        shownSpeechId = speechId;
        // The comment list is refreshed for the new id before the request is sent, so it does not
        // wait for the speech detail.
        fragment_detail_guandian_commentlistview.refreshZhiyiInGuanDian();
        Map map = askServer.getUserId();
        map.put("speechId", speechId);
        map.put("notesId", getArguments().getString("noteId") + "");
        if (isFirst) {
            map.put("browseStatus", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedSpeechDetailInfoById", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        // On success the rows are rebuilt without scrolling to comments, and the
                        // app bar is expanded without animation so the new speech starts at its
                        // top.
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            setData(objToMap(ara.getData()), false, true);
                            activity_guandian_detail_appBarLayout.setExpanded(true, false);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished in complete, whichever gesture or button
                        // started the load.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                },
                0);
    }

    /**
     * Asks for the ids of speeches related to the one in the arguments; the answer replaces iDList
     * through setIdList.
     */
    private void getGuanDianIdList() {
        if (getArguments() == null) {
            return;
        }
        String contId = getArguments().getString("id") + "";
        Map map = askServer.getUserId();
        map.put("contId", contId);
        map.put("contType", "speech");
        boolean guanBook = spUtil.getValue("guan_book", false);
        boolean guanTopic = spUtil.getValue("guan_topic", false);
        boolean guanTribl = spUtil.getValue("guan_tribl", false);
        boolean guanOther = spUtil.getValue("guan_other", false);
        // enterType comes from four stored flags checked in order, and a later true flag
        // overwrites an earlier one. With guan_book and guan_tribl both true, "group" is sent. If
        // guan_other is true, or none is true, an empty enterType is sent.
        if (guanBook) {
            map.put("enterType", "bookshadow");
        }
        if (guanTopic) {
            map.put("enterType", "topic");
        }
        if (guanTribl) {
            map.put("enterType", "group");
        }
        if (guanOther) {
            map.put("enterType", "");
        }
        if (!guanBook && !guanTopic && !guanTribl && !guanOther) {
            map.put("enterType", "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedContIdListByParam", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            setIdList(objToList(ara.getData()));
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                },
                0);
    }

    /**
     * A null answer keeps the previous ids. Otherwise the contents are swapped in place so every
     * holder of iDList sees the new ids.
     */
    private void setIdList(List data) {
        if (data != null) {
            iDList.clear();
            iDList.addAll(data);
        }
    }

    /**
     * This requests the speech last loaded by getIDData, or the fragment arguments id before that. The
     * isFirst parameter hides the field of the same name and only decides whether browseStatus is
     * sent.
     */
    private void getGuanDianData(boolean isToTop, boolean isFirst) {
        if (getArguments() == null) {
            return;
        }
        // Before any page change this falls back to the arguments id; the + "" turns a missing id
        // into the text "null".
        String id = shownSpeechId != null ? shownSpeechId : getArguments().getString("id") + "";
        Map map = askServer.getUserId();
        map.put("speechId", id);
        map.put("notesId", getArguments().getString("noteId") + "");
        if (isFirst) {
            map.put("browseStatus", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/getSpeechDetailInfo", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            setData(objToMap(ara.getData()), isToTop, isFirst);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                },
                0);
    }

    /**
     * Rebuilds the adapter rows from one speech answer in a fixed order: the user-info row, the
     * entries of speechPushcount, an optional "jj" row, the release-time row, an optional
     * TYPE_ZANSHANG row and, unless flag is "0", a TYPE_PROGRESS row. It also updates the bottom
     * bar, the comment targets and the collect button, and may hand counts back to the host
     * activity.
     */
    private void setData(Map data, boolean isToTop, boolean isFirst) {
        if (data == null) {
            return;
        }
        // The rows are cleared before any check on the answer below, so an exception part way
        // through leaves the list partly rebuilt.
        list.clear();
        // Merged into what setLunTiData put there, the speech's value winning on a key both carry.
        if (contentMap == null)
            contentMap = data;
        else
            contentMap.putAll(data);
        String flag = contentMap.get("flag") + "";
        // flag is read from the merged contentMap, so after the putAll it is the speech's value
        // whenever the speech answer carries it. A value of "0" marks the adapter as deleted and
        // hides the action bar.
        if ("0".equals(flag)) {
            adapterGuanDianDetail.setDel(true);
            fragment_detail_guandian_oper_ll.setVisibility(View.GONE);
        }
        // The cast unboxes the value, so the speech answer must carry secretSettingStatus as a
        // Boolean.
        if (!(boolean) data.get("secretSettingStatus")) {
            isComment = false;
            secretSettingMsg = data.get("secretSettingMsg") + "";
        } else {
            isComment = true;
        }

        // Counts are handed to the host activity only when the shown speech is the one the
        // activity was entered with. browserCount is raised by one for this view: "41" is returned
        // as 42, and a missing or non-numeric value becomes 0. The cast requires the host to be
        // ActivityDetailGuanDian.
        ActivityDetailGuanDian podcastDetail = (ActivityDetailGuanDian) getActivity();
        if (podcastDetail != null && podcastDetail.getEnterGuanDianId().equals(data.get("speechId") + "")) {
            Map returnMap = new HashMap();
            returnMap.put("heatCount", data.get("heatCount"));
            returnMap.put("commentCount", data.get("commentCount"));
            returnMap.put("speechQuesCount", data.get("speechQuesCount"));
            returnMap.put("runTicketCount", data.get("runTicketCount"));
            int browseCountI = 0;
            try {
                browseCountI = Integer.parseInt(data.get("browserCount") + "");
                browseCountI++;
            } catch (Exception e) {
            }
            returnMap.put("browserCount", browseCountI);
            podcastDetail.setReturnMap(returnMap);
        }
        AppUtil.changeIsFollowToNull(data);
        fragment_detail_guandian_commentlistview.setArticalMap(data);
        // The lower-case key isanon is tried first and isAnon only when it is missing. When the
        // result is "yes", replies address a fixed anonymous display name instead of nickName.
        String isAnon = data.get("isanon") + "";
        if (isAnon.equals("null")) {
            isAnon = data.get("isAnon") + "";
        }
        String nickName = data.get("nickName") + "";
        if (isAnon.equals("yes")) {
            nickName = "匿名必友";
        }
        // The comment input is set to type "2" and told which user it replies to, before the rows
        // are built.
        fragment_detail_guandian_commentView.setType("2");
        fragment_detail_guandian_commentView.setReplayUserId(data.get("userId") + "");
        fragment_detail_guandian_commentView.setReplayUserName(nickName);

        // The speech map is flagged as detail before setOperData paints the bottom counts from it.
        data.put("detail", true);
        setOperData(data);

        // The user-info row holds string copies of the author fields, so missing keys become the
        // text "null". isSelf is a real boolean from comparing the stored user id with the
        // author's.
        Map userInfo = new HashMap();
        userInfo.put("userId", data.get("userId") + "");
        userInfo.put("headphoto", data.get("headphoto") + "");
        userInfo.put("nickName", data.get("nickName") + "");
        userInfo.put("authtype", data.get("authtype") + "");
        userInfo.put("authname", data.get("authname") + "");
        userInfo.put("isanon", data.get("isanon") + "");
        userInfo.put("isAnon", data.get("isAnon") + "");
        userInfo.put("cons", data.get("cons") + "");
        userInfo.put("isFollow", data.get("isFollow") + "");
        userInfo.put("isSelf", SPUtil.getInstance(activity).getUserId().equals(data.get("userId") + ""));
        userInfo.put("level", data.get("level") + "");
        userInfo.put("officialChoice", data.get("officialChoice") + "");
        userInfo.put("beInvigtePushSpeechCount", data.get("beInvigtePushSpeechCount") + "");
        userInfo.put("applyPushSpeechUserList", data.get("applyPushSpeechUserList"));
        userInfo.put("activeLevelIcon", data.get("activeLevelIcon"));
        userInfo.put("hopeList", data.get("hopeList"));
        userInfo.put("type", "TYPE_USER_INFO");
        userInfoMap = userInfo;
        list.add(userInfo);

        // Each push entry is stamped with the author's userId and headphoto before the entries are
        // added as rows. These are the same map objects held in the answer's speechPushcount list.
        List castList = (List) data.get("speechPushcount");
        if (castList != null) {
            // 循环赋值userId headphoto
            for (int i = 0; i < castList.size(); i++) {
                Map castMap = (Map) castList.get(i);
                castMap.put("userId", data.get("userId") + "");
                castMap.put("headphoto", data.get("headphoto") + "");
            }
            list.addAll(castList);
        }

        // An extra "jj" row is added only when officialChoice is exactly "1".
        String officialChoice = data.get("officialChoice") + "";
        if (officialChoice.equals("1")) {
            Map ldMap = new HashMap();
            ldMap.put("type", "jj");
            list.add(ldMap);
        }

        Map time = new HashMap();
        time.put("ptime", data.get("ptime") + "");
        time.put("featured", data.get("featured") + "");
        time.put("isFeatured", data.get("isFeatured") + "");
        time.put("isRelease", data.get("isRelease") + "");
        time.put("rewardCount", data.get("rewardCount") + "");
        time.put("isCyber", data.get("isCyber"));
        time.put("settingReprint", data.get("settingReprint") + "");
        time.put("type", "TYPE_RELEASE_TIME");
        list.add(time);

        spUtil.getUserId().equals(data.get("userId"));
        String isCyber = data.get("isCyber") + "";
        // The reward row appears only for a speech with isCyber "yes" and flag "1". Its label
        // follows hasReward, and its list and count are read from contentMap rather than from
        // data.
        if (isCyber.equals("yes") && "1".equals(data.get("flag") + "")) {
            String hasReward = data.get("hasReward") + "";
            if (hasReward.equals("1")) {
                fragment_detail_guandian_money_tv.setText("已赞赏");
            } else {
                fragment_detail_guandian_money_tv.setText("赞赏");
            }
            Map zsMap = new HashMap();
            zsMap.put("type", "TYPE_ZANSHANG");
            zsMap.put("rewardUserList", contentMap.get("rewardUserList"));
            zsMap.put("rewardCount", contentMap.get("rewardCount"));
            list.add(zsMap);
        }

        /*观点进度*/
        Map progressMap = new HashMap();
        progressMap.put("supporter", data.get("supporter") + "");
        progressMap.put("opponent", data.get("opponent") + "");
        progressMap.put("speechPositionStatus", data.get("speechPositionStatus") + "");
        progressMap.put("speechPositionIsCancel", data.get("speechPositionIsCancel"));//是否可以取消立场
        progressMap.put("type", "TYPE_PROGRESS");
        // The progress row carries the vote split and position state that votIng later changes in
        // place.
        if (!"0".equals(flag)) {
            list.add(progressMap);
        }

        // Every row, including the push entries, gets the speechId so adapter callbacks can tell
        // which speech a row belongs to.
        for (int i = 0; i < list.size(); i++) {
            Map maps = (Map) list.get(i);
            maps.put("speechId", data.get("speechId") + "");
        }
        adapterGuanDianDetail.notifyDataSetChanged();
        fragment_detail_guandian_commentlistview.setVisibility(View.VISIBLE);
        // Only the first onResume passes isToTop true. If the arguments also ask for comments, the
        // comment page index is taken from the arguments and the app bar is collapsed after
        // layout, as in onZhiyiClick.
        if (isToTop) {
            if ((getArguments().getString("toComment") + "").equals("true")) {
                activity_guandian_detail_appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int pageIndex = getArguments().getInt("pageIndex", 0);
                        fragment_detail_guandian_commentlistview.setGuanDianPageIndex(pageIndex);
                        int totalScrollRange = activity_guandian_detail_appBarLayout.getHeight();
                        AppUtil.setAppBarLayoutOffset(activity_guandian_detail_appBarLayout, -totalScrollRange);
                    }
                });
            }
        }

        // The collect button is reset last, once contentMap holds the merged answer.
        getShouCangStatus();
    }

    /**
     * Public so outside code can repaint the collect button. AppUtil.getBtnStatus decides from
     * contentMap whether the button shows, and a type of "yes" picks the collected icon.
     */
    public void getShouCangStatus() {
        if (contentMap == null) return;
        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
            @Override
            public void btnStatus(boolean isShowBtn, String type) {
                if (isShowBtn) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (type.equals("yes")) {
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    } else {
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                    }
                } else {
                    fragment_oper_shoucang.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Paints the five counters from the given map and sets the like icon: "1" shows the liked icon
     * and any other value, including a missing one, shows the unliked icon.
     * AppUtil.setButtonInGroupVisibility decides from the same map whether the forward button
     * shows.
     */
    private void setOperData(Map data) {
        fragment_guandian_zannum.setText(data.get("heatCount") + "");
        fragment_guandian_pinglunnum.setText(data.get("commentCount") + "");
        fragment_guandian_zhiyinum.setText(data.get("speechQuesCount") + "");
        fragment_guandian_zhuanfanum.setText(data.get("relaySpeechCount") + "");
        fragment_xunsi_coll_num.setText(data.get("collectCount") + "");

        String isLike = data.get("isLike") + "";
        if (isLike.equals("0")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else if (isLike.equals("1")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        } else {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        }
        AppUtil.setButtonInGroupVisibility(fragment_guandian_zhuanfall, data);
    }

    /**
     * Runs the startup requests and creates the shared state. getLunTiData is sent first but
     * answers asynchronously, and list and iDList are created here, so anything that touches them
     * must run after initData. The id list is requested last, once the adapter and player are
     * wired.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLunTiData();
        list = new ArrayList();
        iDList = new ArrayList<>();
        adapterGuanDianDetail = new AdapterGuanDianDetail(activity, list);
        adapterGuanDianDetail.setIsGuanDian(true);
        adapterGuanDianDetail.setFragmentDetailGuanDianOuterType(this);
        adapterGuanDianDetail.setUseType("0");
        // A long text selection in a row opens the release screen with that text, unless setData
        // has found commenting closed.
        adapterGuanDianDetail.setOnReferenceListener(new AdapterRichShow.OnReferenceListener() {
            @Override
            public void longText(String text) {
                if (isComment) {
                    zhiyi(text);
                } else {
                    ToastUtil.showToast(secretSettingMsg);
                }
            }
        });
        adapterGuanDianDetail.setOnTitleListener(new AdapterRichShow.OnTitleClickListener() {
            @Override
            public void titleClick() {
                // A tap on the rich-text title goes to likeDouble, which only acts on the second
                // of two quick taps.
                likeDouble();
            }
        });
        adapterGuanDianDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
            @Override
            public void playAudil(Map map, int position) {
                // Rows without audio_info are ignored. A relative audio_url gets the upload audio
                // domain prefixed: for example "x/a.mp3" becomes domain + "x/a.mp3", while a value
                // starting with "http" is used as is.
                Map audioInfo = (Map) map.get("audio_info");
                if (audioInfo == null) return;
                String audioUrl = audioInfo.get("audio_url") + "";
                if (!audioUrl.startsWith("http")) {
                    audioUrl = Upload.getAudioDomain() + audioUrl;
                }
                fragment_detail_guandian_audioPlayerview.playAudio(audioUrl, map, adapterGuanDianDetail, position);
            }

            @Override
            public void onImgClick(List picList, Map map, int position) {
                ActivityScanMedia.show(activity, picList, position);
            }
        });


        fragment_detail_guandian_rv.setAdapter(adapterGuanDianDetail);
        // The comment list and comment input first point at the arguments id; getIDData repoints
        // them on a page change.
        if (getArguments() != null) {
            String id = getArguments().getString("id") + "";
            fragment_detail_guandian_commentlistview.setAid(id);
            fragment_detail_guandian_commentView.setArticalId(id);
        }
        // The comment list is initialised with this fragment, and the player gets the fragment,
        // the shared row list and a new FragmentAudio before any row can ask it to play.
        fragment_detail_guandian_commentlistview.init(mContext, this, 2);
        fragment_detail_guandian_audioPlayerview.setFragment(this);
        fragment_detail_guandian_audioPlayerview.setList(list);
        //初始化碎片
        fragment_detail_guandian_audioPlayerview.setFragmentAudioIn_initData(new FragmentAudio());
        getGuanDianIdList();
    }

    /**
     * Every result first goes to AppUtil.handleChangeInDetail, and then to the comment input and
     * comment list, whatever its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);
        // Request code 1 is the one invite passes to both invite screens. A successful result
        // records the returned speechflag and isPushSheech "1" in contentMap, which createNew and
        // the header read, and dims the create button. contentMap must be non-null by then.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                /*处理推送状态*/
                contentMap.put("speechflag", data.getStringExtra("speechflag") + "");
                contentMap.put("isPushSheech", "1");
                item_guandian_top_create_ll.setAlpha(0.5f);
            }
        }

        fragment_detail_guandian_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_guandian_commentlistview.handleOnActivityResult(requestCode, resultCode, data);

        // After a result with code 100, the comment list switches to its zhiyi view and refreshes,
        // and the speech is refetched for new counts.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {/*质疑成功*/
            fragment_detail_guandian_commentlistview.toZhiYiInGuanDianAndRefresh();
            /*数据还是需要刷新的 质疑/回复*/
            getGuanDianData(false, false);

        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {/*转发*/
            try {
                int relaySpeechCount = Integer.parseInt(contentMap.get("relaySpeechCount") + "");
                contentMap.put("relaySpeechCount", ++relaySpeechCount);
                setOperData(contentMap);
            } catch (Exception e) {
            }

        } else if (requestCode == 6630 && resultCode == Activity.RESULT_OK) {
            getGuanDianData(false, false);
        }

    }

    /**
     * 创建观点投票
     *
     * @param data      投票的数据总集合
     */
    public void votIng(Map data, final int position, final int voteType, final boolean isAdapter) {
        // Chooses between voting and cancelling from the position already held in data. No
        // position ("null" or empty) sends "vote" with finalVoteType 1. A position with a cancel
        // flag of true sends "cancel" with finalVoteType 0. A position with a flag of false sends
        // "vote" again. speechId comes from the fragment arguments, and data must hold
        // speechPositionIsCancel as a Boolean.
        Map map = askServer.getUserId();
        map.put("speechId", getArguments().getString("id") + "");
        String speechPositionStatus = data.get("speechPositionStatus") + "";
        speechPositionIsCancel = (boolean) data.get("speechPositionIsCancel");
        final int finalVoteType;
        if ("null".equals(speechPositionStatus) || TextUtils.isEmpty(speechPositionStatus)) {
            // 没有投票，设置为投票
            map.put("voteType", "vote");
            finalVoteType = 1;
        } else {
            // 已投票
            if (speechPositionIsCancel) {
                // 可以取消投票的情况下
                map.put("voteType", "cancel");
                finalVoteType = 0;
            } else {
                // 不可以取消投票的情况下，强制改变状态
                map.put("voteType", "vote");
                finalVoteType = 1;
            }
        }
        // positionStatus is sent in every case, so a cancel still names the side passed in.
        map.put("positionStatus", voteType);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/voteSpeechById", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity ara = (ApiResultEntity) result;
                        if (ara.getStatus() == AskServer.OK) {
                            Map dataMap = objToMap(ara.getData());
                            // After a vote, the split strings, the chosen side and the server's
                            // cancel flag are written to both data and contentMap. After a cancel,
                            // the side is cleared to "" in both. contentMap is updated too because
                            // zhiyi and rl_discuss read the position from it.
                            if (finalVoteType == 1) {
                                // 投票成功
                                data.put("supporter", dataMap.get("supportStr") + "");
                                data.put("opponent", dataMap.get("opponentStr") + "");
                                data.put("speechPositionStatus", voteType);
                                data.put("speechPositionIsCancel", dataMap.get("speechPositionIsCancel"));
                                speechPositionIsCancel = (boolean) dataMap.get("speechPositionIsCancel");
                                contentMap.put("speechPositionIsCancel", dataMap.get("speechPositionIsCancel"));
                                contentMap.put("speechPositionStatus", voteType);
                            } else {
                                // 取消投票
                                data.put("speechPositionStatus", "");
                                // 是否可以取消投票后端返回
                                data.put("speechPositionIsCancel", dataMap.get("speechPositionIsCancel"));
                                speechPositionIsCancel = (boolean) dataMap.get("speechPositionIsCancel");
                                contentMap.put("speechPositionStatus", "");
                                contentMap.put("speechPositionIsCancel", dataMap.get("speechPositionIsCancel"));
                            }
                            // position is 0 when the call comes from toastSelect. With isAdapter
                            // true, the release screen then opens with the new position, using the
                            // same anonymous-key order as zhiyi.
                            adapterGuanDianDetail.notifyItemChanged(position);
                            if (isAdapter) {
                                String isAnon = contentMap.get("isAnon") + "";//匿名设置
                                if (isAnon.equals("null") || isAnon.equals("")) {
                                    isAnon = contentMap.get("isanon") + "";
                                }
                                String speechPositionStatus = contentMap.get("speechPositionStatus") + "";
                                ActivityReleaseZhiYi.showInGuandian(activity, (List) contentMap.get("speechPushcount"),
                                        contentMap.get("speechId") + "", contentMap.get("nickName") + "", contentMap.get("userId") + "", isAnon, speechPositionStatus, (boolean) contentMap.get("speechPositionIsCancel"));
                            }
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                },
                0);
    }

    /**
     * Follows or unfollows the thesis in map and repaints the row at position. isfollowThesis
     * "yes" sends concernType 1 and "no" sends 0; any other value shows a toast and sends nothing.
     */
    public void onGuanZhuClick(final Map map, final int position) {
        String isfollowThesis = map.get("isfollowThesis") + "";
        Map objectMap = askServer.getUserId();
        objectMap.put("thesisId", map.get("thesisId") + "");
        if (isfollowThesis.equals("yes")) {//取消
            objectMap.put("concernType", 1);
        } else if (isfollowThesis.equals("no")) {
            objectMap.put("concernType", 0);
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/followThesisById", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {//成功
                            // The flag flips and followCount moves by one, for example from "12"
                            // to 13 on a follow. A count that cannot be parsed is left as it was.
                            if (isfollowThesis.equals("yes")) {
                                map.put("isfollowThesis", "no");
                                try {
                                    int followCount = Integer.parseInt(map.get("followCount") + "");
                                    map.put("followCount", --followCount);
                                } catch (Exception e) {
                                }
                            } else if (isfollowThesis.equals("no")) {
                                map.put("isfollowThesis", "yes");
                                try {
                                    int followCount = Integer.parseInt(map.get("followCount") + "");
                                    map.put("followCount", ++followCount);
                                } catch (Exception e) {
                                }
                            }
                            adapterGuanDianDetail.notifyItemChanged(position);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);

    }

    /**
     * 创建话题投票
     */
    public void vote(final Map map, final int position, final String consType, final boolean isAdd) {
        // Votes on or withdraws from one side of the thesis for a list row. "zheng" maps to cons
        // "left" and "fan" to "right", and any other type returns after a toast. isAdd sends
        // voteType 0, otherwise 1.
        Map objectMap = askServer.getUserId();
        objectMap.put("thesisId", map.get("thesisId") + "");
        if (consType.equals("zheng")) {
            objectMap.put("cons", "left");
        } else if (consType.equals("fan")) {
            objectMap.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isAdd) {
            objectMap.put("voteType", 0);
        } else {
            objectMap.put("voteType", 1);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            // The row map is changed locally after success. Adding sets voteType
                            // to the side and raises its count; withdrawing clears voteType and
                            // lowers the count only when it is above 0, so "0" stays 0.
                            if (isAdd) {
                                if (consType.equals("zheng")) {
                                    map.put("voteType", "left");
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        map.put("leftVoteCount", ++leftVoteCount);
                                    } catch (Exception e) {
                                    }
                                } else if (consType.equals("fan")) {
                                    map.put("voteType", "right");
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        map.put("rightVoteCount", ++leftVoteCount);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                map.put("voteType", "");
                                if (consType.equals("zheng")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        if (leftVoteCount > 0) {
                                            map.put("leftVoteCount", --leftVoteCount);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (consType.equals("fan")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        if (leftVoteCount > 0) {
                                            map.put("rightVoteCount", --leftVoteCount);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            adapterGuanDianDetail.notifyItemChanged(position);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);

    }

    /**
     * Opens the release screen for this speech. Unlike setData, isAnon is tried first and the
     * lower-case isanon only when that is "null" or empty. An empty title uses the overload
     * without quoted text. contentMap must hold speechPositionIsCancel as a Boolean.
     */
    public void zhiyi(String title) {
        if (contentMap == null) return;
        // 是否匿名
        String isAnon = contentMap.get("isAnon") + "";
        if (isAnon.equals("null") || isAnon.equals("")) {
            isAnon = contentMap.get("isanon") + "";
        }
        String speechPositionStatus = contentMap.get("speechPositionStatus") + "";
        if (TextUtils.isEmpty(title)) {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) contentMap.get("speechPushcount"),
                    contentMap.get("speechId") + "", contentMap.get("nickName") + "", contentMap.get("userId") + "",
                    isAnon, speechPositionStatus, (boolean) contentMap.get("speechPositionIsCancel"));
        } else {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) contentMap.get("speechPushcount"),
                    contentMap.get("speechId") + "", contentMap.get("nickName") + "", contentMap.get("userId") + ""
                    , isAnon, speechPositionStatus, (boolean) contentMap.get("speechPositionIsCancel"), title);
        }
    }

    /**
     * The outer type and id come from contentMap through AppUtil. Request code 11 ties the result
     * to the forward-count update in onActivityResult.
     */
    private void zhuanFa() {
        if (contentMap == null) return;
        String outerType = AppUtil.getOuterType(contentMap);
        String outerId = AppUtil.getOuterId(contentMap);
        ActivityInfoZhuanFa.show(activity, outerType, outerId, 11);
    }

    /**
     * Sends this for the speech in contentMap and updates the row map at position on success.
     */
    public void paopiao(final Map map, final int position) {
        if (contentMap == null) return;
        Map objectMap = askServer.getUserId();
        objectMap.put("speechId", contentMap.get("speechId") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/runTicketByUserId", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            //成功
                            if (getParentFragment() instanceof FragmentDetailGuanDianOuterType) {
                                ((FragmentDetailGuanDianOuterType) getParentFragment()).paoPiaoSuccess();
                            } else {
                                paoPiaoSuccess();
                            }
                            // The row is marked with the stored nickname and its count is raised
                            // by one. A count that cannot be parsed is replaced by 1 instead of
                            // being left alone.
                            map.put("isRunningTickets", "0");
                            map.put("runningTicketNickName",spUtil.getNickname());
                            try{
                                int runTicketCount = Integer.parseInt(map.get("runTicketCount") + "");
                                map.put("runTicketCount",++runTicketCount);
                            }catch (Exception e){
                                map.put("runTicketCount",1);
                            }
                            adapterGuanDianDetail.notifyItemChanged(position);
                            ToastUtil.showToast("跑票成功");
                        } else {
                            // Unlike the other requests, a non-OK answer shows the server message
                            // directly instead of going through apiNotDone.
                            ToastUtil.showToast(ara.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);
    }

    /**
     * The row's "ca" value is set false at once and set true again in complete, or straight away
     * when the row is already featured. The adapter therefore sees it false only while a request
     * is running. Success raises featured by one and marks isFeatured "yes".
     */
    public void tuijian(final Map map, final int position) {
        map.put("ca", false);
        adapterGuanDianDetail.notifyItemChanged(position);
        Map objectMap = askServer.getUserId();
        String isFeatured = map.get("isFeatured") + "";
        if (isFeatured.equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            map.put("ca", true);
            adapterGuanDianDetail.notifyItemChanged(position);
            return;
        }
        // The speechId is the arguments id, not shownSpeechId.
        objectMap.put("speechId", getArguments().getString("id") + "");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/pushSpeechUpFeaturedById", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            try {
                                int featured = Integer.parseInt(map.get("featured") + "");
                                map.put("featured", ++featured);
                            } catch (Exception e) {
                            }
                            map.put("isFeatured", "yes");
                            adapterGuanDianDetail.notifyItemChanged(position);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                        map.put("ca", true);
                        adapterGuanDianDetail.notifyItemChanged(position);
                    }
                },
                0);

    }

    /**
     * canOperInLunti is worked out from contentMap once per click, before the switch. The four
     * thesis actions check it and show a locked toast instead of acting.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final boolean canOperInLunti = LuntiUtil.canOperInLunti(contentMap);
        switch (v.getId()) {
            case R.id.fragment_detail_guandian_back:
                getActivity().finish();
                break;
            case R.id.fragment_detail_guandian_menu:
                showMenu();
                break;
            case R.id.item_guandian_top_title:
                if (!canOperInLunti) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                    return;
                }
                toLuntiDetail();
                break;
            // Shows the thesis overlay and makes the title's parent INVISIBLE rather than GONE, so
            // it keeps its space; the up row below reverses both.
            case R.id.fragment_detail_guandian_title_ll://切换
                fragment_detail_guandian_lunti_ll.setVisibility(View.VISIBLE);
                ((ViewGroup) fragment_detail_guandian_title.getParent()).setVisibility(View.INVISIBLE);
                break;
            case R.id.fragment_detail_guandian_up_ll:
                fragment_detail_guandian_lunti_ll.setVisibility(View.GONE);
                ((ViewGroup) fragment_detail_guandian_title.getParent()).setVisibility(View.VISIBLE);
                break;
            case R.id.item_guandian_top_create_ll:/*新建观点*/
                createNew();
                break;
            case R.id.item_guandian_top_guanzhu_ll:
                if (!canOperInLunti) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                    return;
                }
                // Called with the whole contentMap, so the follow result is repainted through
                // setLunTiData rather than a list row.
                onGuanZhuClick(contentMap);
                break;
            case R.id.item_guandian_top_yaoqing_ll:
                if (!canOperInLunti) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                    return;
                }
                invite(contentMap);
                break;
            case R.id.item_guandian_top_zheng_addNum:
                if (!canOperInLunti) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                    return;
                }
                zheng();
                break;
            case R.id.item_guandian_top_fan_addNum:
                if (!canOperInLunti) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                    return;
                }
                fan();
                break;
            case R.id.fragment_detail_guandian_money_ll:
                zanShang();
                break;
            case R.id.fragment_guandian_zanll:
                onArticalZanButtonClick();
                break;
            // The comment button has no action of its own here.
            case R.id.fragment_guandian_pinglunll:
                break;
            case R.id.rl_discuss:
                if (contentMap == null) return;
                String status = contentMap.get("speechPositionStatus") + "";
                // Without a chosen position the side dialog opens first; with one, the release
                // screen opens directly with no quoted text.
                if (StringUtil.isEmpty(status)) {
                    // 无立场选择对话框
                    toastSelect();
                } else {
                    // 有立场 直接评论
                    zhiyi("");
                }
                break;
            case R.id.fragment_guandian_zhuanfall:
                zhuanFa();
                break;
            case R.id.fragment_oper_shoucang:
                shouCang();
                break;
            // Works like load more but shows the end hint as a toast. For example, with 4 ids and
            // indexID 3, the step gives 4, which is clamped to 3 and the last speech reloads. With
            // no ids the step is undone.
            case R.id.btv_detail_next:
                indexID++;
                isRefresh = false;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        ToastUtil.showToast("到底了哦~");
                    }
                    fragment_detail_guandian_commentlistview.clearGuanDianData();
                    getIDData(iDList.get(indexID));
                } else {
                    indexID--;
                    refreshLoadmoreLayout.finishLoadMore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The close view only dismisses the dialog. The two side views dismiss it and call votIng on
     * contentMap with row 0 and isAdapter true, sending 2 or 1 as positionStatus, so the release
     * screen opens after a successful vote.
     */
    private void toastSelect() {
        DiyDialog.show(activity, R.layout.dialog_select_guandian, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                view.findViewById(R.id.cha).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // 赞成
                        votIng(contentMap, 0, 2, true);
                    }
                });
                view.findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        // 反方
                        votIng(contentMap, 0, 1, true);
                    }
                });
            }
        }, true);
    }

    /**
     * Public entry for outside code to refetch the current speech without the browse flag or the
     * scroll to comments.
     */
    public void updateData() {
        getGuanDianData(false, false);
    }

    /*收藏*/
    private void shouCang() {
        // execType "yes" takes the cancel path through AppUtil.collection, and anything else takes
        // the collect path through AppUtil.getShowCollectionList. Each success flips execType and
        // moves collectCount by one, for example "5" to 6 on collect, and repaints the icon and
        // counter. The callbacks for the other direction are left empty.
        if (contentMap == null) return;
        String execType = contentMap.get("execType") + "";
        if ("yes".equals(execType)) {
            AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
                @Override
                public void cancelSuccess() {
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                    contentMap.put("execType", "no");
                    int collectCount = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                    collectCount--;
                    fragment_xunsi_coll_num.setText(collectCount + "");
                    contentMap.put("collectCount", collectCount);
                }

                @Override
                public void collectionSuccess() {
                }
            });
        } else {
            AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
                @Override
                public void collectionSuccess() {
                    /*收藏成功*/
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    contentMap.put("execType", "yes");
                    int collectCount = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                    collectCount++;
                    fragment_xunsi_coll_num.setText(collectCount + "");
                    contentMap.put("collectCount", collectCount);
                }

                @Override
                public void cancelSuccess() {
                }
            });
        }

    }

    /*赞赏*/
    public void zanShang() {
        // Hands the speech id, the fixed type "3" and the author photo to ZanShangUtil; nothing
        // here updates the reward label afterwards.
        if (contentMap == null) {
            return;
        }
        ZanShangUtil.zanShang(activity, contentMap.get("speechId") + "", "3", contentMap.get("headphoto") + "");
    }

    /**
     * ZanUtil.handleZan works on contentMap and the adapter. The map it returns on success
     * repaints the bottom counts and is passed to the comment list.
     */
    private void onArticalZanButtonClick() {
        if (contentMap == null) return;
        ZanUtil.handleZan(activity, contentMap, 0, adapterGuanDianDetail, contentMap.get("speechId") + "", new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map m) {
                setOperData(m);
                fragment_detail_guandian_commentlistview.onZanChanged(m);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Opens the thesis detail with the id, title and type that LuntiUtil reads from contentMap.
     */
    private void toLuntiDetail() {
        if (contentMap == null) return;
        ActivityDetailLunti.show(activity, LuntiUtil.getThesisId(contentMap), LuntiUtil.getThesisTitle(contentMap)
                , LuntiUtil.getThesisType(contentMap));
    }

    /**
     * Reads the current side from contentMap, where a speech value wins over the thesis value for
     * the same key. No vote, or any unknown value including a missing one ("null"), adds a "fan"
     * vote. A "right" vote is withdrawn, and a "left" vote blocks with a toast.
     */
    private void fan() {
        Map map = contentMap;
        String type = map.get("voteType") + "";
        if (type.equals("")) {
            vote(map, "fan", true);
        } else if (type.equals("left")) {
            ToastUtil.showToast("您已经投了正方，请先取消正方投票");
        } else if (type.equals("right")) {
            vote(map, "fan", false);
        } else {
            vote(map, "fan", true);
        }
    }

    /**
     * Mirrors fan: no vote or an unknown value adds a "zheng" vote, a "left" vote is withdrawn,
     * and a "right" vote blocks with a toast.
     */
    private void zheng() {
        Map map = contentMap;
        String type = map.get("voteType") + "";
        if (type.equals("")) {
            vote(map, "zheng", true);
        } else if (type.equals("left")) {
            vote(map, "zheng", false);
        } else if (type.equals("right")) {
            ToastUtil.showToast("您已经投了反方，请先取消反方投票");
        } else {
            vote(map, "zheng", true);
        }
    }

    /**
     * pushPermissionType "4" opens the community invite screen and any other value opens the
     * friend invite screen. Both get type 2 and the thesis id from map and use request code 1,
     * which onActivityResult treats as a successful push.
     */
    public void invite(Map map) {
        if (contentMap == null) return;
        String pushPermissionType = contentMap.get("pushPermissionType") + "";
        if (pushPermissionType.equals("4")) {
            /*邀请社团*/
            Intent intent = new Intent(activity, ActivityAskSheTuan.class);
            intent.putExtra("type", 2);
            intent.putExtra("thesisId", "" + map.get("thesisId"));
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(activity, ActivityAskFriend.class);
            intent.putExtra("type", 2);
            intent.putExtra("thesisId", "" + map.get("thesisId"));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Starts a new speech under the same thesis. pushSpeechBtn must be the text "true", otherwise
     * speechNotPushMsg is shown. For thesis type "0" no side is sent. Otherwise the current vote
     * side is sent, or, without one, the stored speechflag, which a code 1 result may have set.
     * For example, voteType "left" sends "left".
     */
    private void createNew() {
        Map data = contentMap;
        if (data == null) {
            return;
        }
        String pushSpeechBtn = data.get("pushSpeechBtn") + "";
        if (!pushSpeechBtn.equals("true")) {
            ToastUtil.showToast(contentMap.get("speechNotPushMsg") + "");
            return;
        }
        String thesisType = LuntiUtil.getThesisType(data);
        String speechFlag = "";
        if (thesisType.equals("0")) {
            speechFlag = "";
        } else {
            String voteType = data.get("voteType") + "";
            if (voteType.equals("left")) {
                speechFlag = "left";
            } else if (voteType.equals("right")) {
                speechFlag = "right";
            } else {
                speechFlag = data.get("speechflag") + "";
            }
        }

        ActivityReleaseGuanDian.show(activity, LuntiUtil.getThesisId(data), LuntiUtil.getThesisTitle(data),
                LuntiUtil.getThesisType(data), speechFlag, "" + contentMap.get("groupId"), 1);
    }

    /**
     * The share helper receives contentMap wrapped under the "data" key, with the list as the
     * anchor view.
     */
    private void showMenu() {
        if (contentMap == null) {
            ToastUtil.showToast("数据异常");
            return;
        }

        Map map = new HashMap();
        map.put("data", contentMap);

        AppUtil.share(activity, fragment_detail_guandian_rv, map);
    }

    /**
     * The comment list resumes first. The first resume requests the speech with the scroll and
     * browse flags and then clears isFirst. Every later resume, such as a return from another
     * screen, refetches quietly.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragment_detail_guandian_commentlistview.onResume();
        if (isFirst) {// 仅首次进入详情需要调用浏览
            getGuanDianData(true, true);
            isFirst = false;
        } else {
            getGuanDianData(false, false);
        }
    }


    /**
     * Asks for the thesis that owns the arguments id, with idType "speech". Daily screens add the
     * dailyId argument. The answer goes to setLunTiData.
     */
    private void getLunTiData() {
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        Map map = askServer.getUserId();
        map.put("queryId", id);
        map.put("idType", "speech");
        if (getArguments().getBoolean("isDaily")) {
            /*每日一辩*/
            map.put("dailyId", getArguments().getString("dailyId") + "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/getThesisDetailInfo", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            /*成功*/
                            setLunTiData(objToMap(ara.getData()));
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                },
                0);
    }

    /**
     * Redraws the thesis header. A detached, finishing or destroyed host is skipped, because the
     * views and resources would be read after the screen has gone.
     */
    private void setLunTiData(Map data) {
        if (data == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // contentMap takes the thesis's fields and keeps the speech's that setData put there,
        // whichever answer comes first; data stays the thesis's answer, which the header shows.
        Map speech = contentMap;
        // A new HashMap is made so the thesis answer itself is not changed by the merge; putAll
        // copies entry references, so nested lists are shared with the speech map.
        contentMap = new HashMap(data);
        if (speech != null)
            contentMap.putAll(speech);
        item_guandian_top_title.setText(data.get("thesistitle") + "");
        fragment_detail_guandian_title.setText(data.get("thesistitle") + "");
        // The title row is revealed only while the thesis overlay is hidden, so an open overlay is
        // not covered.
        if (fragment_detail_guandian_lunti_ll.getVisibility() != View.VISIBLE) {
            fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
        }
        // isPushSheech "1" dims the create button; any other value restores full opacity.
        String isPushSheech = data.get("isPushSheech") + "";
        if (isPushSheech.equals("1")) {
            item_guandian_top_create_ll.setAlpha(0.5f);
        } else {
            item_guandian_top_create_ll.setAlpha(1f);
        }

        String voteType = data.get("voteType") + "";
        String dailyCastCover = data.get("dailyCastCover") + "";
        String thesistype = data.get("thesistype") + "";//论题类型
        // Type "0" hides both side blocks. Types "1" and "2" show them, and the counts stay hidden
        // as "**" until the user has a vote. Any other type leaves the blocks as they were.
        if (thesistype.equals("0")) {//开放式
            item_guandian_top_zheng_ll.setVisibility(View.GONE);
            item_guandian_top_fan_ll.setVisibility(View.GONE);
        } else if (thesistype.equals("1") || thesistype.equals("2")) {//辩论式
            item_guandian_top_zheng_ll.setVisibility(View.VISIBLE);
            item_guandian_top_fan_ll.setVisibility(View.VISIBLE);

            if (StringUtil.isEmpty(voteType)) {
                item_guandian_top_zheng_num.setText("正方(**)");
            } else {
                item_guandian_top_zheng_num.setText("正方(" + StringUtil.formatNull(data.get("leftVoteCount") + "", "0", true) + ")");
            }
            item_guandian_top_zheng_guandian.setText(data.get("leftOpinion") + "");

            if (StringUtil.isEmpty(voteType)) {
                item_guandian_top_fan_num.setText("反方(**)");
            } else {
                item_guandian_top_fan_num.setText("反方(" + StringUtil.formatNull(data.get("rightVoteCount") + "", "0", true) + ")");
            }
            item_guandian_top_fan_guandian.setText(data.get("rightOpinion") + "");
        }
        // The buttons are highlighted by side: "left" highlights the first button, "right" the
        // second, and "" or any other value leaves both neutral.
        if (voteType.equals("")) {
            item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
            item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
        } else if (voteType.equals("left")) {
            item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_chengse_cor15);
            item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.white));
            item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
        } else if (voteType.equals("right")) {
            item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgreen_cornight20);
            item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
            item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.white));
        } else {
            item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
            item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
            item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
        }

        String isfollowThesis = data.get("isfollowThesis") + "";
        // Only "yes" shows the followed icon and text; "no" and any other value show the default
        // follow button.
        if (isfollowThesis.equals("yes")) {
            item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti7_28);
            item_guandian_top_guanzhu_tv.setText("已关注");
            item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.cheng));
        } else if (isfollowThesis.equals("no")) {
            item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
            item_guandian_top_guanzhu_tv.setText("关注论题");
            item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.gray555555));
        } else {
            item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
            item_guandian_top_guanzhu_tv.setText("关注论题");
            item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.gray555555));
        }

    }

    /**
     * Closes the audio player and releases every video player once the fragment is destroyed, so
     * playback does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment_detail_guandian_audioPlayerview.closePlayerOndestroy();
        PlayerView.releaseAllVideos();
    }

    /**
     * Same request as the positional overload, but on success the changed map is passed back
     * through setLunTiData to repaint the header. With contentMap as the argument, contentMap is
     * rebuilt from itself.
     */
    public void onGuanZhuClick(final Map map) {
        String isfollowThesis = map.get("isfollowThesis") + "";
        Map objectMap = askServer.getUserId();
        objectMap.put("thesisId", map.get("thesisId") + "");
        if (isfollowThesis.equals("yes")) {//取消
            objectMap.put("concernType", 1);
        } else if (isfollowThesis.equals("no")) {
            objectMap.put("concernType", 0);
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/followThesisById", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {//成功
                            if (isfollowThesis.equals("yes")) {
                                map.put("isfollowThesis", "no");
                                try {
                                    int followCount = Integer.parseInt(map.get("followCount") + "");
                                    map.put("followCount", --followCount);
                                } catch (Exception e) {
                                }
                            } else if (isfollowThesis.equals("no")) {
                                map.put("isfollowThesis", "yes");
                                try {
                                    int followCount = Integer.parseInt(map.get("followCount") + "");
                                    map.put("followCount", ++followCount);
                                } catch (Exception e) {
                                }
                            }
                            setLunTiData(map);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);

    }

    /**
     * 创建话题投票
     */
    public void vote(final Map map, final String consType, final boolean isAdd) {
        // Header version of vote: the same request and count rules, but the result repaints the
        // thesis header through setLunTiData instead of notifying a row.
        Map objectMap = askServer.getUserId();
        objectMap.put("thesisId", map.get("thesisId") + "");
        if (consType.equals("zheng")) {
            objectMap.put("cons", "left");
        } else if (consType.equals("fan")) {
            objectMap.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isAdd) {
            objectMap.put("voteType", 0);
        } else {
            objectMap.put("voteType", 1);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", objectMap, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity ara = (ApiResultEntity) data;
                        if (ara.getStatus() == AskServer.OK) {
                            if (isAdd) {
                                if (consType.equals("zheng")) {
                                    map.put("voteType", "left");
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        map.put("leftVoteCount", ++leftVoteCount);
                                    } catch (Exception e) {
                                    }
                                } else if (consType.equals("fan")) {
                                    map.put("voteType", "right");
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        map.put("rightVoteCount", ++leftVoteCount);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                map.put("voteType", "");
                                if (consType.equals("zheng")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("leftVoteCount") + "");
                                        if (leftVoteCount > 0) {
                                            map.put("leftVoteCount", --leftVoteCount);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (consType.equals("fan")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt(map.get("rightVoteCount") + "");
                                        if (leftVoteCount > 0) {
                                            map.put("rightVoteCount", --leftVoteCount);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            setLunTiData(map);
                        } else {
                            apiNotDone(ara);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                },
                0);

    }

    /**
     * Public so a nested fragment's paopiao can have its parent reload the thesis header.
     */
    public void paoPiaoSuccess() {
        getLunTiData();
    }

    /** 双击间隔时间 */
    private static final long CLICK_INTERVAL_TIME = 300L;
    /**
     * Static, so the last tap time is shared by every instance of this fragment in the process.
     */
    private static long lastClickTime;

    /* 双击动画 */
    public void likeDouble() {
        // Uses uptime, which does not jump when the wall clock changes. For example, taps at
        // 1000ms and 1200ms differ by 200, which is under 300, so zanDouble runs. lastClickTime is
        // not updated on that branch, so a third tap at 1250ms also qualifies.
        long nowTime = SystemClock.uptimeMillis();
        if (nowTime - lastClickTime < CLICK_INTERVAL_TIME) {
            // 如果上次点击的时间，与当前事件差小于双击间隔时间
            zanDouble();
        } else {
            // 否则以当前时间为点击时间
            lastClickTime = nowTime;
        }
    }

    /** 双击点赞操作 */
    private void zanDouble(){
        // Acts only when isLike is exactly "0", so a second double tap does not remove a like. The
        // like gif plays once and hides itself, and the like request runs alongside it like the
        // bottom like button.
        if (contentMap == null) return;
        String isLike = contentMap.get("isLike")+"";
        if ("0".equals(isLike)) {
            img_double_zan.setVisibility(View.VISIBLE);
            GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                @Override
                public void gifPlayComplete() {
                    img_double_zan.setVisibility(View.GONE);
                }
            });
            ZanUtil.handleZan(activity, contentMap, 0, adapterGuanDianDetail, contentMap.get("speechId") + "", new ZanUtil.OnResultListenre() {
                @Override
                public void onSuccess(Map m) {
                    setOperData(m);
                    fragment_detail_guandian_commentlistview.onZanChanged(m);
                }

                @Override
                public void onFail() {

                }
            });
        }
    }
}
