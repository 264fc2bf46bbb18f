/*
 * Shows one article in a collapsing-header screen: it fetches the article detail, turns it into an
 * ordered list of typed row maps for AdapterXueFuDetail, and mirrors its like, comment, forward
 * and collect counts in a bottom bar. contentMap holds the latest detail response and is the
 * shared state that every action reads and updates in place. list is the same object the adapter
 * and audio player render, so it is cleared and refilled rather than replaced. A related-id list
 * fetched at start lets pull-to-refresh, load-more and the "continue reading" button step through
 * neighbouring articles via the inherited indexID. A separate request, repeated on every resume,
 * drives the paywall overlay, review-state bar and reward label.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.adapter.AdapterXueFuDetail;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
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
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;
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
 * 学府详情1：学府
 */

public class FragmentDetailXueFuType extends BaseFragment {
    private RecyclerView fragment_detail_xuefu_rv;
    private AdapterXueFuDetail adapterXueFuDetail;
    /**
     * Row maps rendered by the adapter; each carries a "type" key that picks its row layout. The
     * same instance goes to the adapter and the audio player, so setData clears and refills it and
     * never reassigns it.
     */
    private List list;
    /**
     * Detail map of the article on screen, taken from the last successful setData. Counters are
     * changed directly in this map, and every user action returns early while it is still null.
     */
    private Map contentMap = null;
    private RelativeLayout fragment_detail_xuefu_menu;//菜单
    private RelativeLayout fragment_detail_xuefu_back;//返回
    private BaseTextView btv_detail_next;//继续阅读

    private BaseTextView fragment_detail_xuefu_title_nickName;//用户名设置
    private BaseTextView fragment_detail_xuefu_title_guanzhu;//用户关注

    private CommentView fragment_detail_xuefu_commentView;//评论
    private CommentListView fragment_detail_xuefu_commentlistview;

    private LinearLayout fragment_xuefu_operll;

    private MRefreshHeader mRefreshHeader;
    private MRefreshFooter mRefreshFooter;
    private AppBarLayout fragment_detail_appbarLayout;

    private DragChildRelativeLayout fragment_detail_xuefu_dcrl;
    private LinearLayout fragment_xuefu_detail_oper_ll;//底部 收藏点赞评论

    private AppBarLayout activity_xufu_detail_appBarLayout;
    private TextView activity_xufu_detail_menu;//菜单
    private TextView activity_xufu_detail_title_bg;//顶部view

    private TextView ui_header_titleBar_lefttv;//返回


    private FrameLayout above_fl;
    private RelativeLayout rl_discuss;

    /**
     * Points to the same object that setData adds to list as the "TYPE_XUEFU_USERINFO" row, so
     * userGuanZhu changing "isFollow" here also changes that row before notifyItemChanged redraws
     * it.
     */
    private Map userInfoMap = null; // 详情列表中userinfo的map引用
    private CollapsingToolbarLayout activity_xuefu_detail_coll;//标题

    private RelativeLayout ui_header_titleBar;

    private LinearLayout fragment_detail_xuefu_money_ll;
    private BaseTextView fragment_detail_xuefu_money_tv;

    /**
     * Set by setData from "secretSettingStatus". While false, the comment entry points show
     * secretSettingMsg as a toast instead of opening the comment input.
     */
    private boolean isComment = true;
    private String secretSettingMsg = "";

    private RelativeLayout fragment_detail_xuefu_fufei_rl;//付费阅读
    private BaseTextView fragment_detail_xuefu_fufei_money;//付费阅读
    private BaseTextView fragment_detail_xuefu_fufei_pay;//付费阅读

    private ImageView fragment_xuefu_pinglunicon;//评论icon
    private BaseTextView fragment_xuefu_pinglunnum;//评论数


    private LinearLayout fragment_xuefu_zanll;//点赞布局
    private BaseTextView fragment_xuefu_zannum;//点赞数
    private ImageView fragment_xuefu_zanicon;//点赞icon


    private LinearLayout fragment_xuefu_zhuanfall;//转发布局
    private BaseTextView fragment_xuefu_zhuanfanum;//转发数
    private ImageView fragment_xuefu_zhuanfaicon;//转发icon

    private LinearLayout fragment_oper_shoucang;
    private BaseTextView fragment_xunsi_coll_num;
    private ImageView fragment_guandian_shoucangicon;

    private LinearLayout fragment_xuefu_pinglunll;//评论布局

    private AudioPlayerView fragment_detail_xuefu_audioPlayerview;//音频播放view

    /**
     * Article ids from the related-list request, in server order; indexID indexes into it when
     * paging. It stays empty until that request succeeds.
     */
    private List<String> iDList;

    /**
     * Static, so it is shared by every instance of this fragment: taps on titles in two different
     * instances within the interval also count as a double tap.
     */
    private static long lastClickTime;//最后点击的时间

    private final static long CLICK_INTERVAL_TIME = 300L;//间隔300毫秒内都算双击
    /**
     * Overlay that plays the like animation once on a double tap, then is hidden again.
     */
    private ImageView img_double_zan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the inherited mView before delegating to the base
        // implementation, whose return value becomes the fragment's view.
        mView = inflater.inflate(R.layout.fragment_detail_xuefu_type, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_xuefu_statusbar));
        rl_discuss = mView.findViewById(R.id.rl_discuss);
        fragment_detail_xuefu_fufei_rl = mView.findViewById(R.id.fragment_detail_xuefu_fufei_rl);
        fragment_detail_xuefu_fufei_money = mView.findViewById(R.id.fragment_detail_xuefu_fufei_money);
        fragment_detail_xuefu_fufei_pay = mView.findViewById(R.id.fragment_detail_xuefu_fufei_pay);

        fragment_detail_xuefu_money_tv = mView.findViewById(R.id.fragment_detail_xuefu_money_tv);
        fragment_detail_xuefu_money_ll = mView.findViewById(R.id.fragment_detail_xuefu_money_ll);
        fragment_detail_xuefu_money_ll.setVisibility(View.GONE);

        fragment_xuefu_detail_oper_ll = mView.findViewById(R.id.fragment_xuefu_detail_oper_ll);

        fragment_detail_xuefu_commentView = mView.findViewById(R.id.fragment_detail_xuefu_commentView);

        fragment_detail_xuefu_commentView.init(activity);

        fragment_xuefu_zanll = mView.findViewById(R.id.fragment_xuefu_zanll);//点赞布局
        fragment_xuefu_zanicon = mView.findViewById(R.id.fragment_xuefu_zanicon);//点赞icon
        fragment_xuefu_zannum = mView.findViewById(R.id.fragment_xuefu_zannum);//点赞数

        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);//收藏数

        fragment_xuefu_pinglunll = mView.findViewById(R.id.fragment_xuefu_pinglunll);
        fragment_xuefu_pinglunicon = mView.findViewById(R.id.fragment_xuefu_pinglunicon);//评论数icon
        fragment_xuefu_pinglunnum = mView.findViewById(R.id.fragment_xuefu_pinglunnum);//评论数

        fragment_xuefu_zhuanfall = mView.findViewById(R.id.fragment_xuefu_zhuanfall);//转发布局
        fragment_xuefu_zhuanfaicon = mView.findViewById(R.id.fragment_xuefu_zhuanfaicon);
        fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
        fragment_xuefu_zhuanfanum = mView.findViewById(R.id.fragment_xuefu_zhuanfanum);//转发数

        img_double_zan = mView.findViewById(R.id.img_double_zan);
        above_fl = mView.findViewById(R.id.above_fl);
        fragment_detail_xuefu_audioPlayerview = mView.findViewById(R.id.fragment_detail_xuefu_audioPlayerview);
        fragment_detail_xuefu_rv = mView.findViewById(R.id.fragment_detail_xuefu_rv);
        ((SimpleItemAnimator) fragment_detail_xuefu_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        fragment_detail_xuefu_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_detail_xuefu_back = mView.findViewById(R.id.fragment_detail_xuefu_back);
        fragment_detail_xuefu_menu = mView.findViewById(R.id.fragment_detail_xuefu_menu);
        fragment_detail_xuefu_title_nickName = mView.findViewById(R.id.fragment_detail_xuefu_title_nickName);
        fragment_detail_xuefu_title_guanzhu = mView.findViewById(R.id.fragment_detail_xuefu_title_guanzhu);

        fragment_detail_xuefu_commentlistview = mView.findViewById(R.id.fragment_detail_xuefu_commentlistview);
        fragment_xuefu_operll = mView.findViewById(R.id.fragment_xuefu_operll);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);
        fragment_detail_appbarLayout = mView.findViewById(R.id.fragment_detail_appbarLayout);

        fragment_detail_xuefu_dcrl = mView.findViewById(R.id.fragment_detail_xuefu_dcrl);

        // Makes the floating audio player draggable in both directions inside this container.
        fragment_detail_xuefu_dcrl.addDragView(fragment_detail_xuefu_audioPlayerview);
        fragment_detail_xuefu_dcrl.setCanDragHorizontal(true);//可以水平拖动
        fragment_detail_xuefu_dcrl.setCanDragVertical(true);//可以垂直拖动
        fragment_detail_xuefu_dcrl.setDrag_mode(1);

        activity_xuefu_detail_coll = mView.findViewById(R.id.activity_xuefu_detail_coll);
        activity_xufu_detail_appBarLayout = mView.findViewById(R.id.activity_xufu_detail_appBarLayout);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);//返回
        activity_xufu_detail_menu = mView.findViewById(R.id.activity_xufu_detail_menu);//菜单
        activity_xufu_detail_title_bg = mView.findViewById(R.id.activity_xufu_detail_title_bg);//title背景
        ui_header_titleBar = mView.findViewById(R.id.ui_header_titleBar);
        btv_detail_next = mView.findViewById(R.id.btv_detail_next);//继续阅读
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        mRefreshHeader = new MRefreshHeader(activity);
        mRefreshFooter = new MRefreshFooter(activity);
        refreshLoadmoreLayout.setRefreshHeader(mRefreshHeader);
        refreshLoadmoreLayout.setRefreshFooter(mRefreshFooter);
        // The collapsing toolbar stops shrinking at status bar plus title bar height less 7dp, so
        // the title bar stays on screen when fully collapsed.
        activity_xuefu_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(titleBarHeight - 7));

        // Non-daily articles start with dark icons and a fully opaque title, nickname and follow
        // label. Daily articles start with white status-bar text and let the offset listener fade
        // the title views in.
        if (!getArguments().getBoolean("isDaily")) {
            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
            activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
            fragment_detail_xuefu_title_nickName.setAlpha(1.0f);
            activity_xufu_detail_title_bg.setAlpha(1.0f);
            fragment_detail_xuefu_title_guanzhu.setAlpha(1.0f);
            setStatusBarTextColorBlack();
        } else {
            setStatusBarTextColorWhite();
        }
        fragment_detail_xuefu_commentlistview.setAssociated(true);
        fragment_detail_xuefu_commentlistview.setFragmentDetailXueFuType(this);
    }

    //给recyclerview设置动画
    private void initAinm() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_down);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.1f);
        fragment_detail_xuefu_rv.setLayoutAnimation(controller);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Every view registered here is handled by its id in onClick.
        setClickListener(fragment_detail_xuefu_money_ll, true);
        setClickListener(fragment_xuefu_zanll, true);
        setClickListener(fragment_xuefu_pinglunll, true);
        setClickListener(fragment_xuefu_zhuanfall, true);
        setClickListener(fragment_detail_xuefu_fufei_pay, true);
        setClickListener(fragment_detail_xuefu_back, true);
        setClickListener(fragment_detail_xuefu_menu, true);
        setClickListener(rl_discuss, true);
        setClickListener(btv_detail_next, true);
        setClickListener(fragment_detail_xuefu_title_guanzhu, true);
        setClickListener(fragment_oper_shoucang, true);
        // Tucks the audio player away as soon as the user starts dragging the list, but only while
        // the player has not been closed.
        fragment_detail_xuefu_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//开始滑动
                    if (fragment_detail_xuefu_audioPlayerview != null && !fragment_detail_xuefu_audioPlayerview.isClose()) {
                        fragment_detail_xuefu_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });

        // After a comment is posted, the list inserts it and returns to the first page, the input
        // is hidden and the bottom bar returns.
        fragment_detail_xuefu_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map data) {
                fragment_detail_xuefu_commentlistview.commentSuccess(data);
                fragment_detail_xuefu_commentlistview.refreshCommentIndex0();

                fragment_detail_xuefu_commentView.setVisibility(View.GONE);
                fragment_xuefu_detail_oper_ll.setVisibility(View.VISIBLE);
                // The count is stored as whatever type the server sent, so it is converted to text
                // and parsed; e.g. "12" becomes 13. A missing value gives "null", which fails to
                // parse, and the catch leaves the counter unchanged.
                String commentCount = "" + contentMap.get("commentCount");
                try {
                    contentMap.put("commentCount", Integer.parseInt(commentCount) + 1);
                    fragment_xuefu_pinglunnum.setText("" + contentMap.get("commentCount"));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Map data) {

            }
        });


        // Any touch on this area closes the comment input and the soft keyboard. The action bar
        // comes back only for articles whose flag is "1".
        above_fl.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                fragment_detail_xuefu_commentView.setVisibility(View.GONE);
                if (contentMap != null && ("" + contentMap.get("flag")).equals("1")) {
                    fragment_xuefu_operll.setVisibility(View.VISIBLE);
                }
                InputManager inputManager = new InputManager(activity);
                inputManager.hideSoftInput();
                // Returning false leaves the touch unconsumed, so the views underneath still get
                // it.
                return false;
            }
        });

        fragment_detail_xuefu_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onCommentClick(Map itemData) {
                fragment_xuefu_detail_oper_ll.setVisibility(View.GONE);
                // Hides the bottom bar while the comment input, prefilled for the tapped comment
                // by AppUtil, is shown.
                AppUtil.onCommentClick(itemData, fragment_detail_xuefu_commentView);
            }

            @Override
            public void onBtnClick(int state, int itemType, boolean liked) {

            }

            @Override
            public void onZhiyiClick(Object itemData) {

            }

            @Override
            public void onCommentDel(Map data, int commentType) {
                // Mirrors the increment in the success listener: parses the stored count,
                // subtracts one and shows it; a value that does not parse leaves the counter as it
                // was.
                String commentCount = "" + contentMap.get("commentCount");
                try {
                    contentMap.put("commentCount", Integer.parseInt(commentCount) - 1);
                    fragment_xuefu_pinglunnum.setText("" + contentMap.get("commentCount"));
                } catch (Exception e) {

                }
            }
        });

        // Posted so the collapsing toolbar has been laid out and getHeight() is real when the
        // scroll range is computed.
        activity_xuefu_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // Distance the header can scroll before the title bar is pinned. For example, with
                // a 600px header, 60px status bar and a 140px title bar, it is 400px.
                final int canMoveHeight = activity_xuefu_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(titleBarHeight);
                activity_xufu_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        float verticalOffsetAbsInt = Math.abs(verticalOffset);
                        float verticalOffsetAbs = verticalOffsetAbsInt;
                        // Fraction of the scroll range used, capped at 1. With the 400px example,
                        // an offset of -300 gives 0.75, which is above 0.5, so dark icons and
                        // black status-bar text are used.
                        float percent = verticalOffsetAbs * 1.0f / canMoveHeight;
                        percent = percent > 1 ? 1 : percent;
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            fragment_detail_xuefu_title_nickName.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            // Below the halfway point only daily articles switch back to white
                            // icons; non-daily ones keep the dark icons set in initView.
                            if (getArguments().getBoolean("isDaily")) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                            }
                        }
                        L.i("percent=========" + percent);
                        // The nickname and follow label fade in with scroll progress: 0 when
                        // expanded and 1 when collapsed. The title background fades only for daily
                        // articles.
                        fragment_detail_xuefu_title_nickName.setAlpha(percent);
                        fragment_detail_xuefu_title_guanzhu.setAlpha(percent);
                        if (getArguments().getBoolean("isDaily")) {
                            activity_xufu_detail_title_bg.setAlpha(percent);
                        }

                    }
                });
            }
        });


        // Pulling down steps to the previous related article. If that goes below 0, the index is
        // clamped back to 0, the header shows the top-reached hint and article 0 is reloaded. With
        // no id list, the index is restored and the refresh just ends.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                indexID = indexID - 1;
                isRefresh = true;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID < 0) {
                        indexID = 0;
                        mRefreshHeader.setTitleHit("到顶了哦~");
                    }
                    fragment_detail_xuefu_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    indexID++;
                    layout.finishRefresh();
                }
            }
        });
        // Pushing up steps to the next related article. Past the end, the index is clamped to the
        // last entry, the footer shows the bottom-reached hint and that article is reloaded.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                indexID++;
                isRefresh = false;
                if (iDList != null) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        mRefreshFooter.setTitleHit("到底了哦~");
                    }
                    // Clears the current comments before the new article's comments are loaded in
                    // getIDData.
                    fragment_detail_xuefu_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    layout.finishLoadMore();
                }
            }
        });

        // Load-more stays off until setRefStatus turns it on. getIDData turns it off again at the
        // start of every page change.
        refreshLoadmoreLayout.setEnableLoadMore(false);//默认关闭上拉加载更多

    }

    /**
     * Public hook that turns pull-up paging on; each getIDData call turns it back off.
     */
    public void setRefStatus() {
        refreshLoadmoreLayout.setEnableLoadMore(true);
    }

    //根据id获取数据
    private void getIDData(String id) {
        // Recorded before anything else, so updateData and getXueFuData reload this paged article
        // rather than the original "id" argument.
        currentId = id;

        refreshLoadmoreLayout.setEnableLoadMore(false);//先关闭上拉加载更多


        if (getArguments() == null) {
            return;
        }

        if (getArguments() != null) {
            // Points the comment list and comment input at the new article and shows the first
            // page of its comments.
            fragment_detail_xuefu_commentlistview.setAid(id);
            fragment_detail_xuefu_commentView.setArticalId(id);
            fragment_detail_xuefu_commentView.setShowZanShang(false);
            fragment_detail_xuefu_commentlistview.refreshCommentIndex0();
        }


        Map params = askServer.getUserId();
        params.put("articleId", id);
        // Daily articles also send their daily id; for others the key is left out.
        if (getArguments().getBoolean("isDaily")) {        //判断是否是每日必看
            params.put("dailyId", getArguments().getString("dailyId") + "");
        }
        // Uses the related-article detail endpoint, not the one getXueFuData uses; the response
        // still goes through the same setData.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedArticleDetailInfoById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {

                    setData(objToMap(resultEntity.getData()));
                    // Expands the header without animation so the new article starts at its top.
                    activity_xufu_detail_appBarLayout.setExpanded(true, false);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Stops both the refresh and load-more indicators whichever gesture started the
                // request, and on failure as well.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    //对于上拉加载，获取iDList
    private void getXueFuIdList() {

        // Fetches the ids of articles related to the "id" argument. The request is shaped by four
        // stored flags that say how the screen was entered.
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        Map params = askServer.getUserId();
        params.put("contId", id);
        params.put("contType", "article");
        boolean guan_book = spUtil.getValue("guan_book", false);
        boolean guan_topic = spUtil.getValue("guan_topic", false);
        boolean guan_tribl = spUtil.getValue("guan_tribl", false);
        boolean guan_other = spUtil.getValue("guan_other", false);
        // The checks run in order and each overwrites "enterType", so the last true flag wins:
        // with guan_book and guan_tribl both true the value is "group". With none true it is "".
        if (guan_book) {
            params.put("enterType", "bookshadow");
        }

        if (guan_topic) {
            params.put("enterType", "topic");
        }

        if (guan_tribl) {
            params.put("enterType", "group");
        }

        if (guan_other) {
            params.put("enterType", "");
        }

        if (!guan_book && !guan_topic && !guan_tribl && !guan_other) {

            params.put("enterType", "");

        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedContIdListByParam", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {

                    setIdList(objToList(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    /**
     * A null response leaves the previous ids in place; otherwise the list is replaced in place.
     */
    private void setIdList(List data) {
        if (data != null) {
            iDList.clear();
            iDList.addAll(data);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both lists are created before any request starts, so the callbacks and paging listeners
        // can use them.
        list = new ArrayList();
        iDList = new ArrayList<>();
        adapterXueFuDetail = new AdapterXueFuDetail(activity, list);
        adapterXueFuDetail.setFragmentDetailXueFuType(this);
        adapterXueFuDetail.setUseType("1");

        adapterXueFuDetail.setOnReferenceListener(new AdapterRichShow.OnReferenceListener() {
            @Override
            public void longText(String val) {
                // Long-pressed text in the content is passed to comment as quoted reference text,
                // unless comments are closed for this article.
                if (isComment) {
                    comment(val);

                } else {
                    ToastUtil.showToast(secretSettingMsg);
                }


            }


        });

        adapterXueFuDetail.setOnTitleListener(new AdapterRichShow.OnTitleClickListener() {
            @Override
            public void titleClick() {
                // The adapter reports each title tap; likeDouble turns two taps close together
                // into a like.
                likeDouble();
            }
        });
        adapterXueFuDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
            @Override
            public void playAudil(Map data, int position) {
                // Rows without an "audio_info" map cannot be played and are ignored.
                Map audioInfoMap = (Map) data.get("audio_info");
                if (audioInfoMap == null) {
                    return;
                }
                String audio_url = audioInfoMap.get("audio_url") + "";
                // Relative paths get the audio domain prepended. A value already starting with
                // "http" is used as is.
                if (!audio_url.startsWith("http")) {
                    audio_url = Upload.getAudioDomain() + audio_url;
                }
                fragment_detail_xuefu_audioPlayerview.playAudio(audio_url, data, adapterXueFuDetail, position);

            }

            @Override
            public void onImgClick(List listImg, Map data, int position) {
                ActivityScanMedia.show(activity, listImg, position);
            }
        });


        fragment_detail_xuefu_rv.setAdapter(adapterXueFuDetail);

        // Points the comment widgets at the argument id first; getIDData re-points them when
        // paging.
        if (getArguments() != null) {
            String id = getArguments().getString("id") + "";
            fragment_detail_xuefu_commentlistview.setAid(id);
            fragment_detail_xuefu_commentView.setArticalId(id);
        }
        fragment_detail_xuefu_commentlistview.init(mContext, this, 3);

        fragment_detail_xuefu_audioPlayerview.setFragment(this);
        fragment_detail_xuefu_audioPlayerview.setList(list);
        FragmentAudio fragmentAudio = new FragmentAudio();
        fragment_detail_xuefu_audioPlayerview.setFragmentAudioIn_initData(fragmentAudio);

        // Detail and related ids are requested together and arrive independently; the id list is
        // used only when the user starts paging.
        getXueFuData();//获取学府数据
        getXueFuIdList();//获取学府列表
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment_detail_xuefu_commentlistview.onResume();
        // Refetched on every resume, so the paywall overlay, review bar and reward label reflect
        // changes made while another screen was in front.
        getXueFuPayStatus();//获取付费学府的状态
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each component is offered every result and acts only on the request codes it handles.
        fragment_detail_xuefu_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_xuefu_commentlistview.handleOnActivityResult(requestCode, resultCode, data);

        AppUtil.handleChangeInDetail(getActivity(),requestCode,resultCode,data);
        // 10 is the request code zhuanFa passes to ActivityInfoZhuanFa.show, so a successful
        // forward raises the forward count by one. Any exception, including one from a missing map
        // or an unparsable count, is swallowed.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            try {
                int zifCount = Integer.parseInt("" + contentMap.get("replayCount"));
                contentMap.put("replayCount", zifCount + 1);
                adapterXueFuDetail.notifyDataSetChanged();
                setOperData(contentMap);
            } catch (Exception e) {

            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.fragment_detail_xuefu_fufei_pay://付费点击
                // Amount and id are read from contentMap, which exists once the paywall overlay
                // (shown only by the detail responses) could be tapped.
                ZanShangUtil.payXueFu(activity, "" + contentMap.get("articleId"), "" + contentMap.get("payAmount"));
                break;

            case R.id.fragment_detail_xuefu_back:

                getActivity().finish();
                break;
            case R.id.fragment_detail_xuefu_menu:

                showMenu();

                break;


            case R.id.rl_discuss:

                // Opens the input for a top-level comment with no quoted text, unless comments are
                // closed for this article.
                if (isComment) {
                    comment("");

                } else {
                    ToastUtil.showToast(secretSettingMsg);
                }


                break;

            case R.id.fragment_xuefu_pinglunll:
                // Collapses the header so the content below it moves up.
                activity_xufu_detail_appBarLayout.setExpanded(false);
                break;

            case R.id.fragment_xuefu_zhuanfall:
                zhuanFa();
                break;

            case R.id.fragment_xuefu_zanll:
                zan();
                break;

            case R.id.fragment_detail_xuefu_title_guanzhu:
                handleGuanZhu();
                break;

            case R.id.fragment_detail_xuefu_money_ll:
                ZanShangUtil.zanShang(activity, contentMap.get("articleId") + "", "4", contentMap.get("headphoto") + "");//赞赏点击
                break;
            case R.id.btv_detail_next:
                // Same stepping as load-more, but past the end it shows a toast instead of the
                // footer hint. With 5 ids and indexID 4, the index goes to 5, is clamped back to
                // 4, and article 4 is reloaded.
                indexID = indexID + 1;
                isRefresh = false;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        ToastUtil.showToast("到底了哦~");
                    }
                    fragment_detail_xuefu_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    // With no ids yet, the step is undone so the index does not drift.
                    indexID--;
                    refreshLoadmoreLayout.finishLoadMore();
                }
                break;
            case R.id.fragment_oper_shoucang:
                shouCang();
                break;
        }
    }

    /**
     * Toggles the collection state using "execType": "yes" means collected. Only the relevant
     * callback updates the icon, the stored state and the count, so the map stays in step with the
     * screen.
     */
    private void shouCang() {
        if (contentMap == null) {
            return;
        }
        if ("yes".equals("" + contentMap.get("execType"))) {
            AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
                @Override
                public void collectionSuccess() {

                }

                @Override
                public void cancelSuccess() {
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                    contentMap.put("execType", "no");
                    // The count is parsed back from its stored form, changed by one and stored as
                    // an Integer, so later reads get a number.
                    int newCollCount = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                    newCollCount--;
                    fragment_xunsi_coll_num.setText(newCollCount + "");
                    contentMap.put("collectCount", newCollCount);
                }
            });
        } else {
            AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
                @Override
                public void collectionSuccess() {
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    contentMap.put("execType", "yes");
                    int newCollCount = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                    newCollCount++;
                    fragment_xunsi_coll_num.setText(newCollCount + "");
                    contentMap.put("collectCount", newCollCount);
                }

                @Override
                public void cancelSuccess() {

                }
            });
        }

    }

    //赞赏
    public void zanShang() {
        // Public entry for rewarding the author. It does nothing until the detail has loaded.
        if (contentMap == null) {
            return;
        }
        ZanShangUtil.zanShang(activity, contentMap.get("articleId") + "", "4", contentMap.get("headphoto") + "");
    }

    private void zhuanFa() {
        if (contentMap == null) {
            return;
        }
        // Passes request code 10, which onActivityResult matches to count a finished forward.
        ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 10);
    }

    private void comment(String referenceContent) {
        if (contentMap == null) {
            return;
        }
        // AppUtil decides from the detail map whether commenting is allowed and returns early when
        // it is not.
        if (!AppUtil.checkOperatePermission(activity, contentMap, 0)) return;
        fragment_detail_xuefu_commentView.setVisibility(View.VISIBLE);
        fragment_xuefu_operll.setVisibility(View.GONE);
        // Clearing both ids makes the new comment top-level, not a reply left over from an earlier
        // tap in the comment list.
        fragment_detail_xuefu_commentView.setFirstLevelCommentId("");
        fragment_detail_xuefu_commentView.setParentCommentId("");
        if (!TextUtils.isEmpty(referenceContent)) {
            fragment_detail_xuefu_commentView.setReferenceText(referenceContent);
        }
        // Shows the input addressed to the article's author, using AppUtil's display name for
        // them.
        fragment_detail_xuefu_commentView.setShowState(true, contentMap.get("userId") + "", AppUtil.getNickName(contentMap));

    }

    private void zan() {
        if (contentMap == null) {
            return;
        }
        // ZanUtil toggles the like and reports back the updated map. The bottom counters and the
        // comment list's copy of the like state are then refreshed from it.
        ZanUtil.handleZan(activity, contentMap, 0, adapterXueFuDetail, contentMap.get("articleId") + "", new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map data) {
                setOperData(data);
                fragment_detail_xuefu_commentlistview.onZanChanged(data);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void handleGuanZhu() {
        // Finds the user-info row's position for notifyItemChanged. The map itself comes from
        // userInfoMap, which is that same row object.
        for (int i = 0; i < list.size(); i++) {
            if (("" + ((Map) list.get(i)).get("type")).equals("TYPE_XUEFU_USERINFO")) {
                userGuanZhu(userInfoMap, i);
                break;
            }

        }
    }

    private void showMenu() {
        fragment_detail_xuefu_rv.getLayoutManager().findViewByPosition(0);

        // The whole detail map is handed to the share sheet under "data".
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("data", contentMap);
        AppUtil.share(activity, fragment_detail_xuefu_rv, shareData);
    }

    //获取付费学府状态
    private void getXueFuPayStatus() {
        // Always queries the original "id" argument, even after paging to another article.
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        Map params = askServer.getUserId();
        params.put("articleId", id);
        params.put("notesId", getArguments().getString("noteId") + "");
        if (getArguments().getBoolean("isDaily")) {        //判断是否是每日必看
            params.put("dailyId", getArguments().getString("dailyId") + "");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/ArticleInfo/getArticleDetailInfoById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {

                    setXueFuPayStatus(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //设置付费学府状态
    private void setXueFuPayStatus(Map data) {
        // Applies only visibility and labels from this response; contentMap and the rows are not
        // rebuilt.
        if (data == null) {
            return;
        }
        String isfree = data.get("isfree") + "";
        String verifystatus = data.get("verifystatus") + "";
        String flag = data.get("flag") + "";
        // flag "0" puts the adapter into its deleted-article display.
        if ("0".equals(flag)) {
            adapterXueFuDetail.setDel(true);
        }
        // The action bar shows only when verifystatus is "1" and the flag is not "0", and then
        // only if the loaded detail also has flag "1"; every other case hides it.
        if (verifystatus.equals("1") && !"0".equals("" + data.get("flag"))) {
            //审核通过时显示
            if (contentMap != null && ("" + contentMap.get("flag")).equals("1")) {
                fragment_xuefu_operll.setVisibility(View.VISIBLE);
            }
        } else {
            fragment_xuefu_operll.setVisibility(View.GONE);
        }

        // isfree "1" marks a paid article: the overlay is shown with its price, and the listener
        // below consumes every touch so the content underneath cannot be used.
        if (isfree.equals("1")) {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.VISIBLE);
            fragment_detail_xuefu_fufei_rl.setAlpha(1.0f);
            //绑定数据
            fragment_detail_xuefu_fufei_money.setText("(" + data.get("payAmount") + ")麦芒");
            fragment_detail_xuefu_fufei_rl.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    return true;
                }
            });
        } else {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.GONE);
        }

        // The reward label is set only for another user's article whose isCyber is "yes". The
        // comparison uses the raw userId value from the map.
        boolean isMySelf = spUtil.getUserId().equals(data.get("userId"));
        boolean ziXueTypeXueFu = ("" + data.get("isCyber")).equals("yes");
        if (!isMySelf && ziXueTypeXueFu) {//不是自己
            //自学型学府
            boolean has_zan = ("" + data.get("hasReward")).equals("1");

            if (has_zan) {
                fragment_detail_xuefu_money_tv.setText("已赞赏");
            } else {
                fragment_detail_xuefu_money_tv.setText("赞赏");
            }
        }
    }


    /**
     * Id of the article last loaded by paging; null until getIDData runs.
     */
    private String currentId;

    private void getXueFuData() {
        if (getArguments() == null) {
            return;
        }
        // Prefers the paged id, so updateData reloads whatever the user paged to.
        String id = currentId != null ? currentId : getArguments().getString("id") + "";
        Map params = askServer.getUserId();
        params.put("articleId", id);
        params.put("notesId", getArguments().getString("noteId") + "");
        if (getArguments().getBoolean("isDaily")) {        //判断是否是每日必看
            params.put("dailyId", getArguments().getString("dailyId") + "");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/ArticleInfo/getArticleDetailInfoById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {

                    setData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    //    动态头部内容展示
    private void setData(Map data) {
        // Rebuilds every row from a detail response. It is used both for the first load and for
        // each paged article.
        if (data == null) {
            return;
        }

        isComment = true;
        // Read as a Boolean, so the response must contain this key; false closes comments and
        // keeps the message for the toast.
        if (!(boolean) data.get("secretSettingStatus")) {
            isComment = false;
            secretSettingMsg = "" + data.get("secretSettingMsg");

        }
        // Same paywall handling as setXueFuPayStatus, so the overlay matches each newly loaded
        // article too.
        if (("" + data.get("isfree")).equals("1")) {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.VISIBLE);
            fragment_detail_xuefu_fufei_rl.setAlpha(1.0f);
            //绑定数据
            fragment_detail_xuefu_fufei_money.setText("(" + data.get("payAmount") + ")麦芒");
            fragment_detail_xuefu_fufei_rl.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                    return true;
                }
            });
        } else {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.GONE);
        }

        String title_bg = data.get("dailyCastCover") + "";

        list.clear();


        // From here on every action works against this response map.
        contentMap = data;
        String isfollow = data.get("isFollow") + "";
        // "isFollow" is read before AppUtil.changeIsFollowToNull receives the map.
        AppUtil.changeIsFollowToNull(data);
        String nicknamd = "";
        // Anonymous posts, the viewer's own posts and authors already followed all use the fixed
        // anonymous name as the reply target.
        if (AppUtil.isAnon(data) || spUtil.getUserId().equals(data.get("userId") + "") || isfollow.equals("yes")) {
            fragment_detail_xuefu_title_guanzhu.setVisibility(View.GONE);
            nicknamd = "匿名必友";
        } else {
            nicknamd = data.get("nickName") + "";
            fragment_detail_xuefu_title_guanzhu.setVisibility(View.GONE);
        }

        fragment_detail_xuefu_commentView.setType("3");//设置评论类型
        fragment_detail_xuefu_commentView.setReplayUserId("" + data.get("userId"));
        fragment_detail_xuefu_commentView.setReplayUserName(nicknamd);


        if (StringUtil.isEmpty("" + data.get("groupId"))) {//非小组学府
            fragment_xuefu_zhuanfall.setVisibility(View.VISIBLE);
        } else {
            fragment_xuefu_zhuanfall.setVisibility(View.VISIBLE);
        }

        // The comment list receives this map, and "detail" is set to true on it before the
        // counters are shown.
        fragment_detail_xuefu_commentlistview.setArticalMap(data);
        data.put("detail", true);
        setOperData(data);
        //标题
        String articleTitle = data.get("articleTitle") + "";
        Map itemData_title = new HashMap<>();
        itemData_title.put("type", "type_title");
        itemData_title.put("title_content", articleTitle);
        list.add(itemData_title);


        // Each body block is stamped with the author's id and photo so its row can show them.
        List pushContent = (List) data.get("pushContent");
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map contentItem = (Map) pushContent.get(i);
                contentItem.put("userId", data.get("userId") + "");
                contentItem.put("headphoto", data.get("headphoto") + "");
            }
            list.addAll(pushContent);
        }

        //书影
        Map shuying = (Map) data.get("bookShadow");
        if (shuying != null) {
            Map itemData_shuying = new HashMap<>();
            itemData_shuying.put("type", "type_shuying");
            itemData_shuying.put("shuying_info", shuying);
            list.add(itemData_shuying);
        }

        //创作集
        Map chuangzuoji = (Map) data.get("creative");
        if (chuangzuoji != null) {
            Map map = new HashMap<>();
            map.put("type", "type_chuangzuoji");
            map.put("chuangzuoji_info", chuangzuoji);
            list.add(map);
        }


        //标签
        String labelnames = data.get("labelnames") + "";
        // Concatenating a null with "" yields "null", so both "" and "null" mean there are no
        // tags. "a,b" becomes two marker maps named "a" and "b".
        if (!labelnames.equals("") && !labelnames.equals("null")) {
            String[] labes = labelnames.split(",");
            List markers = new ArrayList();
            for (int i = 0; i < labes.length; i++) {
                Map markerData = new HashMap<>();
                markerData.put("name", labes[i] + "");
                markers.add(markerData);
            }

            Map itemData_markers = new HashMap<>();
            itemData_markers.put("type", "type_marker");
            itemData_markers.put("markers", markers);
            list.add(itemData_markers);
        }

        // A topic gets a full topic row. Without one, an "officialChoice" of "1" adds a plain "jj"
        // row instead.
        String topicname = data.get("topicname") + "";
        if (!topicname.equals("") && !topicname.equals("null")) {
            Map itemData_topic = new HashMap<>();
            itemData_topic.put("type", "type_topic");
            itemData_topic.put("topic_content", topicname);
            itemData_topic.put("topicname", data.get("topicname") + "");
            itemData_topic.put("topicId", data.get("topicId") + "");
            itemData_topic.put("topicImg", data.get("topicImg") + "");
            itemData_topic.put("topicContextCount", data.get("topicContextCount") + "");
            itemData_topic.put("logUserIsFollowTopic", data.get("logUserIsFollowTopic") + "");
            itemData_topic.put("choiceType", data.get("choiceType") + "");
            itemData_topic.put("officialChoice", data.get("officialChoice") + "");
            list.add(itemData_topic);
        } else if ((data.get("officialChoice") + "").equals("1")) {
            Map jjData = new HashMap<>();
            jjData.put("type", "jj");
            list.add(jjData);
        }

        // Every value except "featured" is stored as a string. tuiJian later updates "featured"
        // and "isFeatured" on this same row.
        Map timedata = new HashMap<>();
        timedata.put("type", "TYPE_RELEASE_TIME");
        timedata.put("ptime", data.get("ptime") + "");
        timedata.put("groupId", data.get("groupId") + "");
        timedata.put("groupName", data.get("groupName") + "");
        timedata.put("isRelease", data.get("isRelease") + "");
        timedata.put("isFeatured", data.get("isFeatured") + "");
        timedata.put("featured", data.get("featured"));
        timedata.put("articleId", data.get("articleId") + "");
        timedata.put("rewardCount", data.get("rewardCount") + "");
        timedata.put("isCyber", data.get("isCyber") + "");
        timedata.put("settingReprint", data.get("settingReprint") + "");
        list.add(timedata);

        Map itemData_user = new HashMap<>();
        itemData_user.put("type", "TYPE_XUEFU_USERINFO");
        itemData_user.put("userId", data.get("userId") + "");
        itemData_user.put("headphoto", data.get("headphoto") + "");
        itemData_user.put("nickname", data.get("nickName") + "");
        itemData_user.put("authtype", data.get("authtype") + "");
        itemData_user.put("authname", data.get("authname") + "");
        itemData_user.put("isanon", data.get("isanon") + "");
        itemData_user.put("isFollow", data.get("isFollow") + "");//是否关注
        itemData_user.put("level", data.get("level") + "");

        itemData_user.put("officialChoice", data.get("officialChoice") + "");
        itemData_user.put("activeLevelIcon", data.get("activeLevelIcon"));

        itemData_user.put("hopeList", data.get("hopeList"));
        // "isSelf" is a Boolean computed from the stored user id, unlike the string fields around
        // it.
        itemData_user.put("isSelf", SPUtil.getInstance(activity).getUserId().equals(data.get("userId") + ""));

        list.add(itemData_user);

        spUtil.getUserId().equals(data.get("userId"));

        // The reward row and label are added only for isCyber "yes" with flag "1". The list and
        // count come from contentMap, which is this same response.
        boolean ziXueTypeXueFu = ("" + data.get("isCyber")).equals("yes");
        boolean no_guanzhu = "1".equals("" + data.get("flag"));
        if (ziXueTypeXueFu && no_guanzhu) {
            //自学型学府
            boolean has_zan = ("" + data.get("hasReward")).equals("1");
            if (has_zan) {
                fragment_detail_xuefu_money_tv.setText("已赞赏");
            } else {
                fragment_detail_xuefu_money_tv.setText("赞赏");
            }
            Map itemData_zanshang = new HashMap<>();
            itemData_zanshang.put("type", "TYPE_XUEFU_ZANSHANG");
            itemData_zanshang.put("rewardUserList", contentMap.get("rewardUserList"));
            itemData_zanshang.put("rewardCount", contentMap.get("rewardCount"));
            list.add(itemData_zanshang);
        }


        userInfoMap = itemData_user;
        setUserGuanZhu(itemData_user);
        // Every row is stamped with the article id so row-level actions such as tuiJian can read
        // it from their own map.
        for (int i = 0; i < list.size(); i++) {
            ((Map) list.get(i)).put("articleId", data.get("articleId") + "");
        }


        adapterXueFuDetail.notifyDataSetChanged();
        fragment_detail_xuefu_commentlistview.setVisibility(View.VISIBLE);


        // When opened with toComment "true", the header is pushed up by its full height once laid
        // out, which collapses it.
        String params_toComment = getArguments().getString("toComment") + "";
        if (params_toComment.equals("true")) {
            fragment_detail_appbarLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.setAppBarLayoutOffset(fragment_detail_appbarLayout, -fragment_detail_appbarLayout.getHeight());
                }
            });
        }

        // Deleted articles (flag "0") switch the adapter to its deleted display and hide the
        // action bar. This runs after the rows are built and can hide a bar that other calls
        // showed.
        if ("0".equals("" + data.get("flag"))) {
            adapterXueFuDetail.setDel(true);
            fragment_xuefu_operll.setVisibility(View.GONE);
        }

        getShouCangStatus();
    }

    /**
     * Asks AppUtil whether to offer collecting at all, and which icon matches the returned status.
     */
    public void getShouCangStatus() {
        if (contentMap == null) {
            return;
        }

        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {

            @Override
            public void btnStatus(boolean show, String status) {
                if (show) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (status.equals("yes")) {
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

    //关注用户
    public void userGuanZhu(final Map data, final int position) {
        // Follows the author of the given row map and refreshes that row at position. An author
        // already followed returns before any request, so this path only ever sends "yes".
        Map params = askServer.getUserId();
        params.put("aimUserId", data.get("userId") + "");
        final String isfollow = "" + data.get("isFollow");
        if (isfollow.equals("yes")) {//已关注时不取消关注
            params.put("operationType", "no");
            return;
        } else {
            params.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    if (isfollow.equals("yes")) {
                        data.put("isFollow", "no");
                    } else {
                        data.put("isFollow", "yes");
                    }
                    // Redraws the author row and copies the new state to the title bar.
                    adapterXueFuDetail.notifyItemChanged(position);
                    setUserGuanZhu(data);
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setUserGuanZhu(Map data) {
        // The title shows the row's lowercase "nickname" key. Any "isFollow" other than "yes",
        // null included, is shown as not followed.
        fragment_detail_xuefu_title_nickName.setText("" + data.get("nickname"));
        String isFollow = "" + data.get("isFollow");
        if (isFollow.equals("yes")) {
            fragment_detail_xuefu_title_guanzhu.setText("已关注");
            AppUtil.setYGZ(activity, fragment_detail_xuefu_title_guanzhu);
        } else if (isFollow.equals("no")) {
            fragment_detail_xuefu_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xuefu_title_guanzhu);
        } else {//默认
            fragment_detail_xuefu_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xuefu_title_guanzhu);
        }
    }

    /**
     * Shows the four counters as stored. Only isLike "1" shows the filled icon; "0", null or
     * anything else shows the empty one.
     */
    private void setOperData(Map data) {
        fragment_xuefu_zannum.setText(data.get("heatCount") + "");
        fragment_xuefu_pinglunnum.setText(data.get("commentCount") + "");
        fragment_xuefu_zhuanfanum.setText(data.get("replayCount") + "");
        fragment_xunsi_coll_num.setText(data.get("collectCount") + "");
        String isLike = data.get("isLike") + "";
        if (isLike.equals("0")) {//未赞
            fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else if (isLike.equals("1")) {//点赞过
            fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.zan);
        } else {
            fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.unzan);
        }
    }

    /**
     * Snapshot of the counters as strings for callers. Before any detail has loaded it holds only
     * "type".
     */
    public Map getReturnData() {
        Map data = new HashMap<>();

        if (contentMap != null) {
            data.put("id", contentMap.get("articleId") + "");
            data.put("heatCount", contentMap.get("heatCount") + "");//赞
            data.put("commentCount", contentMap.get("commentCount") + "");//评论
            data.put("readCount", contentMap.get("readCount") + "");//阅读
            data.put("isLike", contentMap.get("isLike") + "");//是否点赞
        }
        data.put("type", "3");
        return data;
    }

    @Override
    public void onDestroy() {
        // Stops the floating audio player and releases all video players when the fragment is
        // destroyed.
        super.onDestroy();
        fragment_detail_xuefu_audioPlayerview.closePlayer();
        PlayerView.releaseAllVideos();
    }

    /**
     * Reloads the article last reached by paging through iDList, or the "id" argument before that.
     */
    public void updateData() {

        getXueFuData();//获取学府数据
    }

    /**
     * Public hook that brings back the bottom bar, which comment input hides.
     */
    public void keyboardHidden() {
        fragment_xuefu_detail_oper_ll.setVisibility(View.VISIBLE);
    }


    //推荐
    public void tuiJian(Map data, int position) {
        // "ca" disables the row's button while the request runs. complete restores it whatever the
        // outcome.
        data.put("ca", false);
        adapterXueFuDetail.notifyItemChanged(position);//开始请求改为不可点击
        Map params = askServer.getUserId();

        //判断是否推荐过   yes是，no否
        if (("" + data.get("isFeatured")).equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            data.put("ca", true);
            adapterXueFuDetail.notifyItemChanged(position);
            return;
        }
        params.put("articleId", data.get("articleId") + "");//文章id
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/ArticleInfo/pushArticleUpFeaturedById", params, null, new AskServer.OnResult() {

            @Override
            public void fail(Call call, IOException e, Response resp) {
                onFailer(call, e, resp);
            }

            @Override
            public void success(Object object) {

                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    try {
                        // Raises the featured count by one. A value that does not parse is left as
                        // it was, but "isFeatured" is still set to "yes".
                        int old = Integer.parseInt("" + data.get("featured"));
                        data.put("featured", old + 1);
                    } catch (Exception e) {

                    }
                    data.put("isFeatured", "yes");
                    adapterXueFuDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                data.put("ca", true);
                adapterXueFuDetail.notifyItemChanged(position);//推荐网络请求结束
            }
        }, 0);
    }

    //双击标题点赞
    public void likeDouble() {
        // Uses uptimeMillis, which counts milliseconds since boot and is not changed by wall-clock
        // adjustments.
        long currentTime = SystemClock.uptimeMillis();
        // Taps at 1000 and 1200 ms are 200 apart, under 300, so they like the article.
        // lastClickTime is not moved on a double tap, so a third tap at 1400 is 400 after 1000 and
        // becomes the first tap of a new pair.
        if (currentTime - lastClickTime < CLICK_INTERVAL_TIME) {
            zanDouble();
            return;
        }
        lastClickTime = currentTime;
    }

    private void zanDouble() {
        if (contentMap == null) {
            return;
        }
        // Likes only when isLike is exactly "0", so a double tap never removes a like, and nothing
        // happens when the value is missing.
        if ("0".equals("" + contentMap.get("isLike"))) {//未点赞时才执行点赞操作
            img_double_zan.setVisibility(View.VISIBLE);
            // The overlay stays visible until the GIF reports its single playthrough complete. zan
            // runs immediately, without waiting for the animation.
            GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                @Override
                public void gifPlayComplete() {
                    img_double_zan.setVisibility(View.GONE);
                }
            });
            zan();
        }

    }
}
