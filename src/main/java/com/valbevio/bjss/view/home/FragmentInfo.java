package com.valbevio.bjss.view.home;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.adapter.AdapterInfoComment;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.adapter.AdapterVoteListUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.FragmentHome;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;
import com.valbevio.bjss.widget.Icons5;
import com.valbevio.bjss.widget.XRecyclerView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Response;
import android.app.Activity;
import android.content.Intent;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.util.AppUtil;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.rule.RuleContent;
import com.valbevio.bjss.view.wode.ActivityMembers;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.GridLayoutManager;
import com.valbevio.bjss.adapter.AdapterMaiMang;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.widget.BaseEditText;
import com.baidu.mobstat.StatService;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.search.ActivitySearch;
import android.os.Handler;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityCommentDetail;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import androidx.annotation.NonNull;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;

/**
 数据展示页面
 */
public class FragmentInfo extends BaseFragment {

    /**
     * Key of a boolean in the shared preferences that onResume reads by its literal value; when it
     * is true, the next onResume calls refreshForce and writes it back to false, so any screen can
     * ask for one forced reload of this feed.
     */
    public static final String REFRESH_TAG = "needFragmentInfoRefresh";

    /**
     * Main feed list. Its layout manager, set in initView, is cast back to LinearLayoutManager by
     * setData and by the auto-play scroll branch.
     */
    private XRecyclerView fragment_info_rv;
    /**
     * Only read in this class and never assigned, so it stays false: the VideoConfig prepare step
     * is skipped and onScrolled always takes the select-mode video branch.
     */
    private boolean autoPlay = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Bound to list in initData. Code that changes list follows the change with a notify on this
     * adapter, since the adapter reads the same List object.
     */
    private AdapterInfo adapterInfo;
    /**
     * Recreated each time the comment sheet opens; onActivityResult for request code 20 uses it to
     * redraw the comment whose reply count it raises, and returns early while it is still null.
     */
    private AdapterInfoComment adapterInfoComment;
    /**
     * Recreated each time the room sheet opens, so onlookersClick always notifies the adapter of
     * the sheet opened most recently.
     */
    private AdapterRoomItem adapterRoomItem;
    /**
     * Rows of the feed as raw Maps. The same List is handed to AdapterInfo and to the audio player
     * view in initData, so it is only ever cleared and refilled, never replaced.
     */
    private List list;
    /**
     * Filled by setDataFriend; friendsMap stores this same List under "list", so refilling it
     * changes the contents of a friends row that is already in the feed.
     */
    private List listFriend;
    /**
     * Rows of the comment sheet opened most recently; onActivityResult searches it by comment id
     * for request code 20.
     */
    private List comments;
    /**
     * Rows of the room sheet, replaced with a fresh List each time showRoomDialog runs and filled
     * by getRooms.
     */
    private List roomList;
    /*
     * 0 关注的 Guan
     * 1 推荐的 Rec
     * 2 最新的 New
     * 3 精选的 Jin
     * 4 标签
     * 5 话题
     * 6 量子部落-推荐
     * 7 量子部落-动态
     * 8 量子部落-内容
     * 9 搜索
     * 10 我的热在
     * 11 我的收藏
     * 12 达人-推送
     * 13 最新 的点赞
     * 14 书影
     * 15 历史
     * 20 创作
     * 21 首页-文章流
     * 22 社团
     * 23 语音小说
     * 24 官方精选
     * */
    private String type = "1";//主页面类型
    /**
     * Second selector read from the arguments. In getData it picks the dataType for types "1" and
     * "2"; in initData, for type "1", any value except "3" hides the new/hot bar and loads the
     * friends row, and setData inserts that row only for range "0". Every row gets it stamped as
     * dataRange.
     */
    private String range = "";//主页面推荐类型
    private BaseSwipRecyclerView rv_home_fridens;
    /**
     * Floating audio player shared by feed rows and comment rows; it is told to hide when a scroll
     * starts and closed by stopVideoAudios.
     */
    private AudioPlayerView fragment_info_audioplayerView;
    /**
     * Container that lets the audio player be dragged; the player is registered with it as its
     * drag child in initView.
     */
    private DragChildRelativeLayout fragment_info_rl;
    /**
     * The string "true" lets the feed page freely with a page size of 10. Any other value, when
     * the userId argument differs from the signed-in user, makes load-more show the pay area and
     * then open the unlock dialog. A successful payingPost and setIsLock both set it back to
     * "true".
     */
    public String isLock = "true";//是否加锁，默认加锁
    /**
     * Adapter of the vote-user sheet opened most recently; payingPostTwo redraws friednPosi in it
     * after a paid invite.
     */
    private AdapterVoteListUser adapterVoteUser;
    private BaseTextView txt_select_all;
    /**
     * rl_unlock starts the unlock request when tapped; fragment_home_rl_pay is the pay area that
     * load-more shows, with alpha 1, or hides, with alpha 0, depending on unLockNum.
     */
    private RelativeLayout rl_unlock, fragment_home_rl_pay;
    /**
     * Banner reporting how many items a refresh brought; setData shows it once and hideRef hides
     * it again after 1800 ms.
     */
    private BaseTextView btv_ref_num;
    /**
     * Create-room button on the page. setIconRoom decides its visibility; a tap shows the rule
     * dialog first unless the "create_room_rule" preference is already true.
     */
    private BaseTextView btv_create_room;
    private RelativeLayout rl_room_id;
    /**
     * Row of avatars from createAudioUserList filled by setIconRoom; a tap on any avatar opens the
     * room sheet.
     */
    private Icons5 activity_room_icons5;
    /**
     * Comment input of the comment sheet opened most recently; onActivityResult forwards every
     * result to it before its own request-code handling.
     */
    private CommentView dialog_info_commentview;
    /**
     * Placeholder views shown by setZhanWei when the list is empty or the request failed; the
     * image and text depend on type and on whether a result arrived.
     */
    private LinearLayout fragment_info_zhanwei_ll;
    private NestedScrollView fragment_info_zhanwei_sv;
    private ImageView fragment_info_zhanwei_img;
    private BaseTextView fragment_info_zhanwei_tv;
    /**
     * Bar whose selection is held in recNewType; its visibility comes from the showRec_New
     * argument in setRecNewStyle.
     */
    private LinearLayout fragment_info_rec_new_ll;//推荐，最新
    private BaseTextView fragment_info_rec_new_rectv, fragment_info_rec_new_newtv;
    /**
     * Bar whose selection is held in newHotType; visible only with the showNew_Hot argument, and
     * initData or showNewHot may hide it again.
     */
    private LinearLayout fragment_info_new_hot_ll;//热门，最新
    private BaseTextView fragment_info_new_hot_latesttv, fragment_info_new_hot_hottv;
    /**
     * Bar whose selection is held in hotJxType; visible only with the showHot_Jx argument.
     */
    private LinearLayout fragment_info_hot_jx_ll;//热门，精选
    private BaseTextView fragment_info_hot, fragment_info_jx;
    /**
     * Sort bar container, shown by initData for types "5", "8", "14", "20" and "24" and hidden for
     * all other types.
     */
    private LinearLayout fragment_info_sort_ll;
    /**
     * Alternative sort bar for type "20" with hot, reverse-order and newest options; all three
     * write newHotType and setCzjBy highlights the one tapped.
     */
    private RelativeLayout rl_czj_by;
    private LinearLayout ll_czj_hot, ll_czj_flashback, ll_czj_new;
    private TextView tv_czj_hot, tv_czj_flashbacktxt, tv_czj_flashbackicon, tv_czj_newtxt, tv_czj_newicon;
    /**
     * Each selector is set by its tab taps below. When the "hasAll" argument allows it, a second
     * tap on the active option puts the selector back to 3. newHotType also takes 4 for the
     * flashback order.
     *
     * The default 3 selects "all", which sends an empty sortParam. The same default applies to
     * newHotType and recNewType.
     */
    //0表示热门，1表示精选，3表示都不是
    private int hotJxType = 3;// 0 热点 1 精选 3 全部
    //0表示最新，1表示热门,3都不是
    private int newHotType = 3;// 0 最新 1 热点 4 加入时间 3 全部
    //0表示推荐，1表示最新,3都不是
    private int recNewType = 3;// 0 热点 1 最新 3 全部
    /**
     * Set to true by every tab tap except the reverse-order one, and by refreshForce,
     * refreshOnClick, res and ref. This class never reads it itself; it is exposed through
     * isNeedCleanList and setNeedCleanList.
     */
    private boolean needCleanList = false;
    /**
     * Lets onResume skip the very first refresh of the search tab with searchType "all"; it turns
     * false on that first resume and is never set back.
     */
    private boolean isFirseLoadData = true;
    /**
     * Makes the update-count banner appear at most once per fragment instance; setData clears it
     * the first time it shows the banner.
     */
    private boolean isHintRef = true;
    /**
     * Amount picked in the unlock dialog, 20, 30 or 50. It is a field, so the last choice carries
     * over into the next dialog; paying() hands it to the fixed-amount password dialog.
     */
    private int tat = 20;
    /**
     * Row total of the last page parsed by setData, kept unchanged when "total" is not numeric and
     * not updated for type "24". The load-more gate compares it with 5, or with 3 for type "20",
     * and the type "20" unlock text shows mTotal minus 3.
     */
    private int mTotal = 0;
    /**
     * The "expand" map of the last page for types "5", "8" and "14"; setIconRoom reads createAudio
     * and createAudioUserList from it, and showRoomDialog reads createAudio for the sheet's own
     * create button.
     */
    private Map expandMap = null;
    /**
     * Topic id set from outside through setTopicId; for type "5", getRooms and create return
     * without doing anything while it is empty.
     */
    private String mTopicId = "";
    private boolean isHideCreate = false;
    //需要外层id
    private String outerId = "";
    /**
     * Recommendation row built by getDataGuanDianTop for type "0"; setData puts it at the head of
     * each refreshed page once it exists.
     */
    private Map recommendMap;
    /**
     * Row of paired related topics built by getRelateRecommond; setData inserts it on refresh for
     * types "5", "19" and "0".
     */
    private Map relateTopicMap;
    /**
     * Vote-user row and its adapter position stored by paying(Map, int); payingPostTwo reads the
     * row's userId and, on success, marks that row and redraws that position.
     */
    private Map friednMap;
    private int friednPosi;

    /**
     * Friends row built by setDataFriend around listFriend; setData inserts it for type "1" with
     * range "0".
     */
    private Map friendsMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root element's layout params are not resolved
        // against a container; the view is stored in mView before the base call, and the base
        // call's result is what gets returned.
        mView = inflater.inflate(R.layout.fragment_info, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Counts load-more attempts made while the feed is locked. The gate shows the pay area while
     * it is 0 or 1 and calls getLock once it is above 1; showLunckDialog resets it to 1.
     */
    private int unLockNum;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each view is looked up once here; later methods use these fields without null checks, so
        // every id has to exist in the fragment_info layout.
        fragment_home_rl_pay = mView.findViewById(R.id.fragment_home_rl_pay);
        btv_ref_num = mView.findViewById(R.id.btv_ref_num);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        fragment_info_zhanwei_sv = mView.findViewById(R.id.fragment_info_zhanwei_sv);
        fragment_info_zhanwei_img = mView.findViewById(R.id.fragment_info_zhanwei_img);
        fragment_info_zhanwei_tv = mView.findViewById(R.id.fragment_info_zhanwei_tv);
        fragment_info_rec_new_ll = mView.findViewById(R.id.fragment_info_rec_new_ll);
        fragment_info_rec_new_rectv = mView.findViewById(R.id.fragment_info_rec_new_rectv);
        fragment_info_rec_new_newtv = mView.findViewById(R.id.fragment_info_rec_new_newtv);
        fragment_info_new_hot_ll = mView.findViewById(R.id.fragment_info_new_hot_ll);
        fragment_info_new_hot_latesttv = mView.findViewById(R.id.fragment_info_new_hot_latesttv);
        fragment_info_new_hot_hottv = mView.findViewById(R.id.fragment_info_new_hot_hottv);
        fragment_info_hot_jx_ll = mView.findViewById(R.id.fragment_info_hot_jx_ll);
        fragment_info_hot = mView.findViewById(R.id.fragment_info_hot);
        fragment_info_jx = mView.findViewById(R.id.fragment_info_jx);
        fragment_info_audioplayerView = mView.findViewById(R.id.fragment_info_audioplayerView);
        // The player gets a reference to this fragment and is then registered as the container's
        // drag child, movable both horizontally and vertically.
        fragment_info_audioplayerView.setFragment(this);
        fragment_info_rl = mView.findViewById(R.id.fragment_info_rl);
        fragment_info_rl.addDragView(fragment_info_audioplayerView);
        fragment_info_rl.setCanDragHorizontal(true);
        fragment_info_rl.setCanDragVertical(true);
        fragment_info_rl.setDrag_mode(1);
        refreshLoadmoreLayout = mView.findViewById(R.id.fragment_info_refreshlayout);
        fragment_info_rv = mView.findViewById(R.id.fragment_info_rv);
        txt_select_all = mView.findViewById(R.id.txt_select_all);
        rv_home_fridens = mView.findViewById(R.id.rv_home_fridens);
        rl_unlock = mView.findViewById(R.id.rl_unlock);
        btv_create_room = mView.findViewById(R.id.btv_create_room);
        rl_room_id = mView.findViewById(R.id.rl_room_id);
        activity_room_icons5 = mView.findViewById(R.id.activity_room_icons5);
        // The avatar row needs init with the hosting activity before setIconRoom can give it data.
        activity_room_icons5.init(activity, 25);
        fragment_info_sort_ll = mView.findViewById(R.id.fragment_info_sort_ll);
        rl_czj_by = mView.findViewById(R.id.rl_czj_by);
        ll_czj_hot = mView.findViewById(R.id.ll_czj_hot);
        ll_czj_flashback = mView.findViewById(R.id.ll_czj_flashback);
        ll_czj_new = mView.findViewById(R.id.ll_czj_new);
        tv_czj_hot = mView.findViewById(R.id.tv_czj_hot);
        tv_czj_flashbacktxt = mView.findViewById(R.id.tv_czj_flashbacktxt);
        tv_czj_flashbackicon = mView.findViewById(R.id.tv_czj_flashbackicon);
        tv_czj_newtxt = mView.findViewById(R.id.tv_czj_newtxt);
        tv_czj_newicon = mView.findViewById(R.id.tv_czj_newicon);
        linearLayoutManager = new LinearLayoutManager(mContext);
        // setData casts this manager back to LinearLayoutManager to scroll to the top, and the
        // auto-play scroll branch casts it too, so another manager type would fail both casts.
        fragment_info_rv.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Each registered view sends its taps to onClick below, where the view id picks the
        // action.
        setClickListener(fragment_info_hot, true);
        setClickListener(fragment_info_jx, true);
        setClickListener(fragment_info_new_hot_latesttv, true);
        setClickListener(fragment_info_new_hot_hottv, true);
        setClickListener(fragment_info_rec_new_rectv, true);
        setClickListener(fragment_info_rec_new_newtv, true);
        setClickListener(txt_select_all, true);
        setClickListener(rl_unlock, true);
        setClickListener(btv_create_room, true);
        setClickListener(rl_room_id, true);
        setClickListener(ll_czj_hot, true);
        setClickListener(ll_czj_flashback, true);
        setClickListener(ll_czj_new, true);
        // Every avatar opens the same room sheet; the tapped index and item are not used.
        activity_room_icons5.setListener(new Icons5.OnImgClickListener() {
            @Override
            public void onClick(int index, Map item) {
                showRoomDialog();
            }
        });
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // page and isRefresh are inherited and shared with getData and setData; isRefresh
                // true is what makes setData clear list before appending, so it has to be set
                // before any fetch starts.
                page = 1;
                isRefresh = true;

                // Type "3" pre-loads book and film rows, then topics, and only then the feed;
                // types "5" and "19" pre-load related topics and call getData from that request's
                // completion, so relateTopicMap is ready before setData inserts it. Every other
                // type calls getData straight away.
                if (type.equals("3")) {
                    getShuYingList();
                } else if (type.equals("5") || type.equals("19")) {
                    getRelateRecommond();
                } else if (type.equals("12")) {
                    getData();
                } else {
                    getData();
                }

                // For type "30" the certificate list request runs alongside the getData already
                // started above, and setData inserts whatever cerMap holds at the moment the feed
                // page arrives.
                if(type.equals("30")){
                    getSYList();
                }

            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Gate for a locked view of another user's page. The userId argument is compared
                // with the signed-in user, so a page of one's own always pages freely.
                if (!"true".equals(isLock) && !getArguments().getString("userId").equals(spUtil.getUserId())) {// 进入他人中心页
                    // Because && binds tighter than ||, this reads as (type is not "20" and mTotal
                    // is at most 5) or (type is "20" and mTotal is at most 3). When the whole
                    // total fits in the free rows, load-more behaves as if the feed were unlocked.
                    if (!"20".equals(type) && mTotal <= 5 || "20".equals(type) && mTotal <= 3) {//不具备分页条件，直接加载下一页
                        page++;
                        isRefresh = false;
                        getData();
                        fragment_home_rl_pay.setVisibility(View.GONE);
                        fragment_home_rl_pay.setAlpha(0);
                        return;
                    }
                    // Trace with mTotal 12: the first load-more finds unLockNum 0 and shows the
                    // pay area, the second finds 1 and shows it again, the third finds 2 and calls
                    // getLock. Both indicators are finished here by hand because no request is
                    // made in these branches.
                    if (unLockNum > 1) {//不显示加锁区
                        fragment_home_rl_pay.setVisibility(View.GONE);
                        fragment_home_rl_pay.setAlpha(0);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        getLock();
                    } else {//显示加锁区
                        fragment_home_rl_pay.setVisibility(View.VISIBLE);
                        fragment_home_rl_pay.setAlpha(1);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                    // Counted on every gated attempt, so after showLunckDialog resets it to 1 the
                    // next attempt shows the pay area once more and the one after that asks the
                    // server again.
                    unLockNum++;
                } else {
                    // Unlocked path: advance the page and append; the pay area is hidden in case
                    // an earlier gated attempt had shown it.
                    page++;
                    isRefresh = false;
                    getData();
                    fragment_home_rl_pay.setVisibility(View.GONE);
                    fragment_home_rl_pay.setAlpha(0);
                }
            }
        });

        //视频播放配置
        final VideoConfig videoConfig = new VideoConfig();
        if (autoPlay) videoConfig.autoMode_3_1_prepareAutoPlay(getActivity(), R.id.item_xunsi_playerview, true);


        // On scroll start the audio player is hidden if it is open. When this fragment sits inside
        // a FragmentInfoContainer that sits inside FragmentHome, the home indicator is hidden as
        // well; any other nesting is left alone.
        fragment_info_rv.setScrollListener(new XRecyclerView.ScrollListener() {
            @Override
            public void onStartScroll() {
                if (!fragment_info_audioplayerView.isClose()) fragment_info_audioplayerView.showPlayer(false);
                Fragment fr = getParentFragment();
                if (fr != null) {
                    if (fr instanceof FragmentInfoContainer) {
                        fr = ((FragmentInfoContainer) fr).getParentFragment();
                        if (fr != null && fr instanceof FragmentHome) {
                            ((FragmentHome) fr).hideIndicator();
                        }
                    }
                }
            }

            @Override
            public void onStopScroll() {
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // With autoPlay false, as it always is here, the select-mode handler receives each
                // scroll together with AdapterInfo.TAG.
                if (autoPlay) {//自动模式
                    videoConfig.autoMode_3_3_setIn_onScrolled(rv, (LinearLayoutManager) fragment_info_rv.getLayoutManager());
                } else {//选择模式
                    videoConfig.mMode_1_1_setIn_onScrolled(activity, rv, AdapterInfo.TAG);
                }
            }

            @Override
            public void onChangeDistance(View v, float curfloatY, float topfloatY, int topGrayHeight, int parentRVHeight, int dirction) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                if (autoPlay) videoConfig.autoMode_3_2_setIn_onScrollStateChanged(rv, state);
            }

            @Override
            public void onScrolling(int nextState, int state, int parentDy, int dy) {
            }
        });
    }

    /**
     * Loads the first rows of the book-shadow type list with empty searchKey and shadowType, 10
     * per request, using the shared page. It only builds cerMap through setSYData and does not
     * redraw the list; setData puts cerMap in on the next refresh.
     */
    private void getSYList() {
        String url = AskServer.url_pro + "/bookshadow/getBookShadowyTypeListByPage";
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        params.put("pageSize", 10);
        params.put("searchKey", "");
        params.put("shadowType", "");
        askServer.request_content(activity, "POST_CONTENT", "api", url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == AskServer.OK) {
                    Map m = objToMap(entity.getData());
                        setSYData(m);
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
            }
        }, 0);

    }

    private Map cerMap;

    /**
     * Builds the certificates row for type "30". Trace: 3 rows with an Integer total of 5 get a
     * fourth entry flagged moreAll, and the four become cerMap's certificatesList. No rows with a
     * total of 0 leave the list empty, so cerMap becomes null and setData inserts nothing.
     */
    private void setSYData(Map m) {
        if (m == null) return;
        setNeedRefresh(false);
        List listSI = (List) m.get("rows");
        if (listSI == null) {
            listSI = new ArrayList();
        }
        // The instanceof check means a total that arrives as any type other than Integer never
        // adds the moreAll entry.
        if (m.get("total") instanceof Integer && (Integer) m.get("total") > 1) {
            Map skipAllSite = new HashMap();
            skipAllSite.put("moreAll", true);
            listSI.add(skipAllSite);
        }
        if (listSI.size() != 0) {
            cerMap = new HashMap();
            cerMap.put("replaytype", "233");
            cerMap.put("certificatesList", listSI);
        } else {
            cerMap = null;
        }

    }

    /**
     * Loads the homepage user info for the userId argument. Only a successful answer reaches
     * setUserData, and every branch there ends in getData; a failure or a non-OK status does not
     * load the feed.
     */
    private void getUserData() {
        String url = AskServer.url_pro + "/mycenter/getHomePageUserInfo";
        Map params = askServer.getUserId();
        params.put("userId", "" + getArguments().getString("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api", url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == AskServer.OK) {
                    Map data = objToMap(entity.getData());
                    setUserData(data);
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
     * 创建我的创作聚合信息
     */
    private void setUserData(Map data) {
        // With no data, no homegroupcreative block or a showType of "2", this only loads the feed.
        if (data == null) {
            getData();
        } else {
            Map info = (Map) data.get("homegroupcreative");
            if (info == null) {
                getData();
            } else {
                // showType "0" wraps creativeList and showType "1" wraps groupResult's rows and
                // total, both under yygqlist with replaytype "222" and type 0 or 1. The row goes
                // straight into list without a notify; the list is redrawn when the following
                // getData result is applied.
                String showType = "" + info.get("showType");
                if (showType.equals("2")) {//不展示
                    getData();
                } else if (showType.equals("0")) {//展示列表
                    Map map = new HashMap();
                    List list = (List) info.get("creativeList");
                    if (list != null) {
                        map.put("userId", "" + data.get("userId"));
                        map.put("yygqlist", list);
                        map.put("replaytype", "222");
                        map.put("type", 0);
                        this.list.add(map);
                    }
                    getData();
                } else if (showType.equals("1")) {//展示专属群组
                    Map map = new HashMap();
                    Map temp = (Map) info.get("groupResult");
                    if (temp != null) {
                        map.put("userId", "" + data.get("userId"));
                        map.put("yygqlist", temp.get("rows"));
                        map.put("replaytype", "222");
                        map.put("type", 1);
                        map.put("total", temp.get("total"));
                        this.list.add(map);
                    }
                    getData();
                } else {
                    getData();
                }
            }
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Reads the arguments once. The "" + prefix turns a missing type or range into the text
        // "null", which matches none of the cases in getData and initData.
        if (getArguments() != null) {
            type = "" + getArguments().getString("type");
            range = "" + getArguments().getString("range");
            // isLock is replaced only when the argument is present, so without it the field keeps
            // "true".
            if (getArguments().getString("isLock") != null) {
                isLock = "" + getArguments().getString("isLock");
            }
            if (getArguments() != null) {
                // Sort selectors may start preselected from the arguments; 3 is the no-filter
                // state that sends an empty sortParam.
                newHotType = getArguments().getInt("newHotType", 3);
                hotJxType = getArguments().getInt("hotJxType", 3);
                recNewType = getArguments().getInt("recNewType", 3);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // list must exist before the player and the adapter receive it, because both keep this
        // same object for the life of the fragment.
        list = new ArrayList();
        listFriend = new ArrayList();
        fragment_info_audioplayerView.setList(list);
        fragment_info_audioplayerView.setFragmentAudioIn_initData(new FragmentAudio());
        adapterInfo = new AdapterInfo(activity, list);
        adapterInfo.setFragmentInfo(this);
        fragment_info_rv.setAdapter(adapterInfo);

        // The three bars are styled before the first load so the preselected selectors are
        // visible. The item animator's change animations are also turned off below, so
        // notifyItemChanged redraws a row without the default cross-fade.
        setHotJxStyle();
        setNewHotStyle();
        setRecNewStyle();
        // For type "1" every range except "3" hides the new/hot bar and fetches the friends row;
        // setData only inserts that row for range "0".
        if (type.equals("1")) {
            if (!"3".equals(range)) {
                fragment_info_new_hot_ll.setVisibility(View.GONE);
                getDataFriend();
            }
        }
        // Type "20" relabels the first tab of the rec/new bar as hot, hides the new/hot bar and
        // shows the alternative three-option bar in its place.
        if (type.equals("20")) {
            fragment_info_rec_new_rectv.setText("热门");
            fragment_info_new_hot_ll.setVisibility(View.GONE);
            rl_czj_by.setVisibility(View.VISIBLE);
        }
        ((SimpleItemAnimator) fragment_info_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only these feed types show the sort bar container; all others hide it.
        if ("5".equals(type) || "14".equals(type) || "8".equals(type) || "20".equals(type) || "24".equals(type)) {
            fragment_info_sort_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_sort_ll.setVisibility(View.GONE);
        }
    }




    /**
     * Fetches topics related to the name argument and packs them two per row. getData is called
     * from complete(), so the feed loads whether this request succeeds or fails, and a failure
     * leaves the previous relateTopicMap in place.
     */
    private void getRelateRecommond(){
        Map paramMap = askServer.getUserId();
        paramMap.put("topicName", getArguments().getString("name"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/SquareController/getRelatedTopicByName", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == AskServer.OK){//数据返回
                    List reladata = objToList(entity.getData());
                    if(reladata==null){
                        reladata = new ArrayList();
                    }
                    // 每两个相关话题合并为一行
                    List desList = new ArrayList();
                    // Pairing trace: 5 topics give rows [1,2], [3,4], [5]; 2 give one full row.
                    // Only sizes 1 to 6 have a case, so 0 topics or more than 6 leave desList
                    // empty while relateTopicMap is still built around it.
                    switch (reladata.size()){
                        case 1:{
                            Map rela1 = new HashMap();
                            Map one = (Map)reladata.get(0);
                            rela1.put("map1", one);
                            desList.add(rela1);
                            break;
                        }
                        case 2:{
                            Map rela1 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);
                            desList.add(rela1);
                            break;
                        }
                        case 3:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            rela2.put("map1", three);

                            desList.add(rela1);
                            desList.add(rela2);
                            break;
                        }
                        case 4:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            desList.add(rela1);
                            desList.add(rela2);
                            break;
                        }
                        case 5:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();
                            Map rela3 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            Map five = (Map)reladata.get(4);
                            rela3.put("map1", five);

                            desList.add(rela1);
                            desList.add(rela2);
                            desList.add(rela3);
                            break;
                        }
                        case 6:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();
                            Map rela3 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            Map five = (Map)reladata.get(4);
                            Map six = (Map)reladata.get(5);
                            rela3.put("map1", five);
                            rela3.put("map2", six);

                            desList.add(rela1);
                            desList.add(rela2);
                            desList.add(rela3);
                            break;
                        }
                    }
                    // setData checks the size of this map, which always holds two keys, not the
                    // size of desList.
                    relateTopicMap = new HashMap();
                    relateTopicMap.put("replaytype", "208");
                    relateTopicMap.put("list", desList);
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                getData();
            }
        }, 0);
    }

    /**
     * Builds the book and film rows for type "3". On success list is cleared and refilled with the
     * film row and the book row; complete() then chains getSquareTopics(true), which appends a
     * topic row and calls getData. setData skips its refresh clear for type "3", so these rows
     * stay on top.
     */
    private void getShuYingList(){
        Map paramMap = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/bookshadow/getSquareBookSHadowList", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == AskServer.OK){//数据返回
                    Map map = objToMap(entity.getData());
                    if(map != null){
                        Map assomap = new HashMap();//关联
                        assomap.put("replaytype", "211");

                        Map dybmap = new HashMap();//电影
                        dybmap.put("replaytype", "204");

                        Map bookmap = new HashMap();//图书
                        bookmap.put("replaytype", "205");

                        Map association = (Map) map.get("association");//关联
                        if(association==null){
                            association = new HashMap();
                        }
                        List rows = (List) association.get("rows");
                        if(rows==null){
                            rows = new ArrayList();
                        }
                        // Keeps the association rows at indices 0 to 4, marks the last kept row
                        // "more" when the total exceeds 3, and appends an "add" entry carrying the
                        // createAssociation texts.
                        List assolist = new ArrayList();
                        for(int a=0;a<rows.size();a++){
                            Map one = (Map) rows.get(a);
                            if(a<=4){
                                assolist.add(one);
                            }
                        }
                        if((Integer)association.get("total")>3){
                            Map last = (Map) assolist.get(assolist.size()-1);
                            last.put("more", true);
                        }
                        Map add = new HashMap();
                        add.put("add", true);
                        add.put("createAssociation", ""+map.get("createAssociation"));
                        add.put("createAssocDescr", ""+map.get("createAssocDescr"));
                        assolist.add(add);
                        assomap.put("list", assolist);

                        Map movie = (Map) map.get("movie");//电影
                        if(movie==null){
                            movie = new HashMap();
                        }
                        List movieBookList = (List) movie.get("bookList");
                        if(movieBookList == null){
                            movieBookList = new ArrayList();
                        }
                        // A single extra entry flagged "more" is appended when the film total
                        // exceeds 5; the book list below follows the same rule.
                        if((Integer)movie.get("total")>5){
                            Map last = new HashMap();
                            last.put("more", true);
                            movieBookList.add(last);
                        }
                        dybmap.put("list", movieBookList);

                        Map book = (Map) map.get("book");//图书
                        if(book==null){
                            book = new HashMap();
                        }
                        List bookList = (List) book.get("bookList");
                        if(bookList == null){
                            bookList = new ArrayList();
                        }
                        if((Integer)book.get("total")>5){
                            Map last = new HashMap();
                            last.put("more", true);
                            bookList.add(last);
                        }
                        bookmap.put("list", bookList);

                        // Only the film and book rows are put into list; the association row built
                        // above is not.
                        list.clear();
                        list.add(dybmap);
                        list.add(bookmap);
                        adapterInfo.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                getSquareTopics(true);
            }
        }, 0);
    }
    //获取话题列表
    private void getSquareTopics(boolean isNot){
        Map paramMap = askServer.getUserId();
        paramMap.put("queryType", "0");
        paramMap.put("currentPage", 1);
        // Always the first page; the shared feed page is not used for this request.
        paramMap.put("pageSize", isNot?4:3);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/SquareController/getTopicInfoList", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == AskServer.OK){//数据返回
                    Map topicmap = new HashMap();//话题
                    List touplist = objToList(entity.getData());
                    topicmap.put("list", touplist);
                    topicmap.put("replaytype", "101");
                    list.add(topicmap);
                    if(isNot){
                        adapterInfo.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                if(isNot){
                    getData();
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog_info_commentview != null) {
            dialog_info_commentview.handleOnActivityResult(requestCode, resultCode, data);
        }
        // Request code 10 is the one onZhuanFaClick starts. The returned index points into list;
        // relayCount "7" becomes 8, and a value that does not parse leaves the row unchanged
        // because the exception is swallowed.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int index = data.getIntExtra("index", -1);
                    if (index == -1) {
                        return;
                    }
                    Map itemMap = (Map) list.get(index);
                    try {
                        itemMap.put("relayCount", Integer.parseInt("" + itemMap.get("relayCount")) + 1);
                        adapterInfo.notifyItemChanged(index);
                    } catch (Exception e) {
                    }
                }
            }
        }
        else if(requestCode == 20){
            // Request code 20 is started from the comment sheet's forward action. The comment
            // whose id matches the returned commentId gets replayCount raised by one, and only
            // that comment is redrawn.
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    if(comments==null){
                        return;
                    }
                    if(adapterInfoComment==null){
                        return;
                    }
                    // The local outerId inside the loop hides the field of the same name; the
                    // thesis id field is not touched here.
                    String commentId = "" + data.getStringExtra("commentId");//评论ID
                    for(int a=0;a<comments.size();a++){
                        Map map = (Map) comments.get(a);
                        String outerId = "" + map.get("id");
                        if(outerId.equals(commentId)){
                            try {
                                map.put("replayCount", Integer.parseInt("" + map.get("replayCount"))+1);
                                adapterInfoComment.notifyItemChanged(a);
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }
                }
            }
        }
        else if (requestCode == 100) {
            // Raises targetQuoteThesisCount on the row whose outer id matches the returned id. A
            // missing or non-numeric count is taken as 0, so the row shows 1.
            if (resultCode == Activity.RESULT_OK) {
                if(data == null){
                    return;
                }
                String idStr = "" + data.getStringExtra("id");
                for (int a = 0; a < list.size(); a++) {
                    Map map = (Map) list.get(a);
                    if (AppUtil.getOuterId(map).equals(idStr)) {
                        int count = 0;
                        try {
                            count = Integer.parseInt("" + map.get("targetQuoteThesisCount"));
                        } catch (Exception e) {
                        }
                        count += 1;
                        map.put("targetQuoteThesisCount", count);
                        adapterInfo.notifyItemChanged(a);
                        break;
                    }
                }
            }
        }
        else if(requestCode == 6620){
            // The returned JSON is merged into the row with the same outer id. For type "1" the
            // nested replayThesisContent is merged key by key into the row's existing one and
            // removed from the reply before the flat merge, so the nested map keeps any keys the
            // reply lacks. The local type hides the field of the same name.
            if(resultCode == Activity.RESULT_OK){
                if (data != null) {
                    String returnData = data.getStringExtra("returnData");
                    Map cmap = JsonHelper.getInstance().jsonToMap(returnData);
                    if (cmap == null) {
                        return;
                    }
                    String cid = "" + cmap.get("id");
                    String type = "" + cmap.get("type");
                    if (list == null) {
                        return;
                    }
                    //找到对应条目并合并回传的数据
                    for (int a = 0; a < list.size(); a++) {
                        Map amap = (Map) list.get(a);
                        String id = AppUtil.getOuterId(amap);
                        if (id.equals(cid)) {
                            if(type.equals("1")){
                                Map listedThesisContent = (Map) amap.get("replayThesisContent");
                                Map returnedThesisContent = (Map) cmap.get("replayThesisContent");
                                if(listedThesisContent!=null && returnedThesisContent!=null){
                                    listedThesisContent.putAll(returnedThesisContent);
                                }
                                cmap.remove("replayThesisContent");
                                amap.putAll(cmap);
                            }else{
                                amap.putAll(cmap);
                            }
                            adapterInfo.notifyItemChanged(a);
                            break;
                        }
                    }
                    L.i("需要更新的ID="+cid);
                }
            }
        }
    }
    /**
     * 切换到最新并强制刷新
     */
    public void setNewStyleParam() {
        // Forces the newest option and restyles the bar before reloading, so the refresh that
        // follows sends sortParam "new" when showNew_Hot is the only bar shown.
        this.newHotType = 0;
        setNewHotStyle();
        refreshForce();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Argument defaults differ: the new/hot bar and the three-option bar allow returning to
        // "all" by a second tap unless told otherwise, while the rec/new bar does so only when
        // hasAll_rec_new is true.
        boolean hasAllNewHot = getArguments().getBoolean("hasAll_new_hot", true);
        boolean hasAllRecNew = getArguments().getBoolean("hasAll_rec_new", false);
        switch (view.getId()) {
            case R.id.rl_room_id: {
                showRoomDialog();
            }
            break;
            case R.id.btv_create_room:{
                // The rule dialog appears until the user confirms it once; confirming stores
                // create_room_rule true, after which a tap goes straight to create.
                Boolean botPlay = spUtil.getValue("create_room_rule", false);
                if(botPlay){
                    create();
                }else{
                    showCreateRuleDialog();
                }
            }
            break;
            case R.id.rl_unlock:
                getLock();
                break;
            // Hot and selected toggle without any hasAll check: a second tap on the active option
            // returns hotJxType to 3, so the next request sends an empty sortParam. autoRefresh
            // runs the refresh listener, which resets the page and calls getData with the new
            // selector.
            case R.id.fragment_info_hot:
                this.needCleanList = true;
                if (this.hotJxType == 0) {
                    this.hotJxType = 3;
                } else {
                    this.hotJxType = 0;
                }
                setHotJxStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_jx:
                this.needCleanList = true;
                if (this.hotJxType == 1) {
                    this.hotJxType = 3;
                } else {
                    this.hotJxType = 1;
                }
                setHotJxStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            // Trace with hasAllNewHot true: newHotType 1 and a tap on hot gives 3 (all), any other
            // value gives 1. With hasAllNewHot false a tap always selects hot.
            case R.id.fragment_info_new_hot_hottv:
                this.needCleanList = true;
                if(hasAllNewHot){
                    if (this.newHotType == 1) {
                        this.newHotType = 3;
                    } else {
                        this.newHotType = 1;
                    }
                }else{
                    this.newHotType = 1;
                }
                setNewHotStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_new_hot_latesttv:
                this.needCleanList = true;
                if(hasAllNewHot){
                    if (this.newHotType == 0) {
                        this.newHotType = 3;
                    } else {
                        this.newHotType = 0;
                    }
                }else{
                    this.newHotType = 0;
                }
                setNewHotStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            // Same toggle on recNewType, using hasAll_rec_new, which defaults to false, so by
            // default the tap only selects.
            case R.id.fragment_info_rec_new_newtv:
                this.needCleanList = true;
                if(hasAllRecNew){
                    if (this.recNewType == 1) {
                        this.recNewType = 3;
                    } else {
                        this.recNewType = 1;
                    }
                }else{
                    this.recNewType = 1;
                }
                setRecNewStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_rec_new_rectv:
                this.needCleanList = true;
                if(hasAllRecNew){
                    if (this.recNewType == 0) {
                        this.recNewType = 3;
                    } else {
                        this.recNewType = 0;
                    }
                }else{
                    this.recNewType = 0;
                }
                setRecNewStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            // The three-option bar shares newHotType with the new/hot bar, so getData turns it
            // into sortParam only when showNew_Hot is the only bar flag set.
            case R.id.ll_czj_hot://最热
                needCleanList = true;
                if(hasAllNewHot){
                    if (newHotType == 1) {
                        newHotType = 3;
                    } else {
                        newHotType = 1;
                    }
                }else{
                    newHotType = 1;
                }
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(true, false, false);
                break;
            // Reverse order always sets 4 without a toggle, which getData sends as timeAsc, and
            // unlike the other tabs it leaves needCleanList unchanged.
            case R.id.ll_czj_flashback://倒序
                newHotType = 4;
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(false, true, false);
                break;
            case R.id.ll_czj_new://最新
                needCleanList = true;
                if(hasAllNewHot){
                    if (newHotType == 0) {
                        newHotType = 3;
                    } else {
                        newHotType = 0;
                    }
                }else{
                    newHotType = 0;
                }
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(false, false, true);
                break;
        }
    }

    /**
     * Marks a room as watched: on success the row gets onlookers true and only its position is
     * redrawn in the room sheet's adapter.
     */
    private void onlookersClick(Map map, int pos){
        Map paramMap = askServer.getUserId();
        paramMap.put("roomId", "" + map.get("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/agoraRadio/onlookersRoom", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == AskServer.OK){//数据返回
                    map.put("onlookers", true);
                    adapterRoomItem.notifyItemChanged(pos);
                }else{
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Styles the three-option bar from three flags; every caller sets exactly one of them, so
     * exactly one option is highlighted.
     */
    private void setCzjBy(boolean hot, boolean backto, boolean isnew){
        ll_czj_hot.setBackgroundResource(hot?R.drawable.bg_chengse10_cor15:R.drawable.bg_commtwo10_cor15);
        tv_czj_hot.setTextColor(hot?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_flashbacktxt.setTextColor(backto?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_flashbackicon.setBackgroundResource(backto?R.mipmap.ic_czj_dxy:R.mipmap.ic_czj_dxn);
        tv_czj_newtxt.setTextColor(isnew?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_newicon.setBackgroundResource(isnew?R.mipmap.ic_czj_newy:R.mipmap.ic_czj_newn);
    }

    /**
     * 设置声聊房间入口
     * @param map
     */
    public void setIconRoom(Map map){
        // With createAudio "1" the page offers the create button whenever no room is listed;
        // otherwise, with no room listed, both the avatar row and the button are hidden. Any
        // listed room shows the avatar row and hides the button in either case.
        if(map == null){
            return;
        }
        List userList = (List) map.get("createAudioUserList");
        if(userList == null){
            userList = new ArrayList();
        }
        String createAudio = ""+map.get("createAudio");
        if("1".equals(createAudio)){//创建声聊
            if(userList.size()>0){//有声聊显示
                rl_room_id.setVisibility(View.VISIBLE);
                btv_create_room.setVisibility(View.GONE);
                activity_room_icons5.setData(userList);
            }else{
                rl_room_id.setVisibility(View.GONE);
                btv_create_room.setVisibility(View.VISIBLE);
            }
        }else{
            if(userList.size()>0){//有声聊显示
                rl_room_id.setVisibility(View.VISIBLE);
                btv_create_room.setVisibility(View.GONE);
                activity_room_icons5.setData(userList);
            }else{
                rl_room_id.setVisibility(View.GONE);
                btv_create_room.setVisibility(View.GONE);
            }
        }
    }



    /**
     * The sheet is as tall as getDialogHeight and slides in over 250 ms. page and isRefresh are
     * one-element arrays so the anonymous listeners can change them; the list and its adapter are
     * stored in fields so onlookersClick can reach them.
     */
    private void showRoomDialog() {
        BottomSheetDialogHelper dialog_info_comment = new BottomSheetDialogHelper();
        RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        dialog_info_comment.show(mContext, R.layout.dialog_room_list, R.style.bottomSheetComment, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = getDialogHeight();
                view.setLayoutParams(layoutParams);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();

                boolean[] isRefresh = {false};
                int[] page = {1};
                roomList = new ArrayList();

                adapterRoomItem = new AdapterRoomItem(mContext, roomList);
                adapterRoomItem.setItemListener(new AdapterRoomItem.ItemListener() {
                    @Override
                    public void item(Map map) {
                        //跳转语音间
                        AppUtil.getRoomIsOn(activity, "" + map.get("roomId"), new AppUtil.RoomStatusListener() {
                            @Override
                            public void btnStatus(boolean isOpen) {
                                if (isOpen) {
                                    ActivityRoom.show(activity, "" + map.get("roomId"));
                                } else {
                                    ToastUtil.showToast("不能进入该房间哦~");
                                }
                            }
                        });

                    }

                    @Override
                    public void onlookers(Map map, int position) {
                        onlookersClick(map, position);
                    }
                });

                RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                BaseTextView btv_create_room = view.findViewById(R.id.btv_create_room);
                // The sheet's own create button follows createAudio from the last page's expand
                // map; without that map its visibility stays as the layout defines it.
                if(expandMap!=null){
                    String createAudioSwitch = "" + expandMap.get("createAudio");
                    if("1".equals(createAudioSwitch)){
                        btv_create_room.setVisibility(View.VISIBLE);
                        L.i("==================5555");
                    }else{
                        btv_create_room.setVisibility(View.GONE);
                        L.i("==================6666");
                    }
                }
                RefreshLoadmoreLayout dialog_info_comment_refreshLayout = view.findViewById(R.id.dialog_info_comment_refreshLayout);
                dialog_info_comment_rv[0] = view.findViewById(R.id.dialog_info_comment_rv);
                // Two columns with gap handling off, so items are not shuffled between columns
                // while scrolling.
                StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                linearLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                dialog_info_comment_rv[0].setLayoutManager(linearLayoutManager);
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterRoomItem);


                btv_create_room.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_info_comment.dismiss();
                        boolean create_room_rule = spUtil.getValue("create_room_rule", false);
                        if (create_room_rule) {
                            create();
                        } else {
                            showCreateRuleDialog();
                        }
                    }
                });

                // 关闭评论
                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInput(100);
                        dialog_info_comment.dismiss();
                    }
                });

                //下拉刷新
                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                        page[0] = 1;
                        isRefresh[0] = true;
                        getRooms(roomList, adapterRoomItem, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);

                    }
                });

                //加载
                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                        page[0]++;
                        isRefresh[0] = false;
                        getRooms(roomList, adapterRoomItem, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);

                    }
                });

                // Starts the first page through the refresh listener above, which resets page[0]
                // to 1 and asks getRooms to clear the list.
                dialog_info_comment_refreshLayout.autoRefresh();

            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the sheet is fully expanded its peek height becomes the full height and the
                // room list's nested scrolling is turned off.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog_info_comment.dismiss();
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(dialog_info_comment.getBottomSheetDialog());
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    dialog_info_comment.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }


            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        KeyBoardUtil.setKeyboard(dialog_info_comment.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View view = dialog_info_comment.getContentView();
                if (view == null) return;
                // Bottom padding follows the keyboard height minus 100 dp; for example a 900 px
                // keyboard at 3 px per dp gives 600 px of padding, and it drops back to 0 when the
                // keyboard hides.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyBoardHeight) {
                View view = dialog_info_comment.getContentView();
                if (view == null) return;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            }
        }, false);
    }

    /**
     * Picks the room filter from the feed type: topic rooms by mTopicId for type "5", group rooms
     * by the groupId argument for "8" and book-shadow rooms by the shadowId argument for "14".
     * Other types send no filter. A refresh clears roomList before the new page is appended.
     */
    private void getRooms(List roomList, AdapterRoomItem adapterRoomItem, int p, RefreshLoadmoreLayout dialog_info_comment_refreshLayout, boolean isRefresh) {
        Map params = askServer.getUserId();
        if (type.equals("5")){
            if (TextUtils.isEmpty(mTopicId)){
                return;
            }
            params.put("roomTypeId",mTopicId);
            params.put("roomType","topic");
        }else if (type.equals("8")){
            String userId = getArguments().getString("groupId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            params.put("roomTypeId",userId);
            params.put("roomType","group");
        }else if (type.equals("14")){
            //书影
            String userId = getArguments().getString("shadowId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            params.put("roomTypeId",userId);
            params.put("roomType","bookShadow");
        }

        params.put("currentPage", p);
        params.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/agoraRadio/getAudioRoomListByType", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    Map result = objToMap(entity.getData());
                    if (result == null) return;
                    List result_list = (List) result.get("rows");
                    if (result_list == null) result_list = new ArrayList();

                    if (isRefresh) {
                        roomList.clear();
                    }

                    roomList.addAll(result_list);

                    adapterRoomItem.notifyDataSetChanged();

                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

                dialog_info_comment_refreshLayout.finishRefresh();

                dialog_info_comment_refreshLayout.finishLoadMore();

            }
        }, 0);
    }

    /**
     * Shows the room creation rules; the confirm button stores the create_room_rule flag so the
     * dialog is not shown again, then creates a room.
     */
    private void showCreateRuleDialog() {
        DiyDialog.show(activity, R.layout.dialog_createroom_rules, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {
                BaseTextView dialog_2xieyi_ok = view.findViewById(R.id.dialog_2xieyi_ok);
                BaseTextView dialog_2xieyi_content = view.findViewById(R.id.dialog_2xieyi_content);

                BaseTextView tv_xieyi_name = view.findViewById(R.id.tv_xieyi_name);
                tv_xieyi_name.setText("创建规则");
                String roomRule = RuleContent.getInstance().getRoomRule();
                dialog_2xieyi_content.setText(roomRule);

                //确认
                dialog_2xieyi_ok.setOnClickListener(v -> {
                    dialog.dismiss();
                    spUtil.setValue("create_room_rule", true);
                    create();
                });

            }
        }, false);
    }


    /**
     * Opens the create-room dialog with the id and room kind that match the feed type; for book
     * shadows the shadowName argument is passed too. Other types do nothing.
     */
    public void create() {
        if (type.equals("5")){
            if (TextUtils.isEmpty(mTopicId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,mTopicId,"topic","");
        }else if (type.equals("8")){
            String userId = getArguments().getString("groupId")+"";
            if (TextUtils.isEmpty(userId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,userId,"group","");
        }else if (type.equals("14")){
            //书影
            String shadowId = getArguments().getString("shadowId")+"";
            String shadowName = getArguments().getString("shadowName")+"";
            if (TextUtils.isEmpty(shadowId)){
                return;
            }
            AppUtil.showCreateRoomDialog(activity,true,shadowId,"bookShadow",shadowName);
        }

    }

    /**
     * Type "20" asks about the locked creative given by the id argument; every other type asks
     * about the locked homepage of the userId argument. A successful answer opens the unlock
     * dialog with the counts it carries.
     */
    private void getLock() {
        String userId = getArguments().getString("userId", "");

        Map params = askServer.getUserId();
        String unLockUrl = "/mycenter/getLockUserHomePageInfo";
        if ("20".equals(type)) {
            //原创帖子
            params.put("creativeId", "" + getArguments().getString("id"));
            unLockUrl = "/creative/getLockCreativeInfo";
        } else {
            params.put("userId", userId);
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + unLockUrl, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {

                    Map lockMap = objToMap(entity.getData());

                    showLunckDialog(lockMap);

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
     * unLockNum returns to 1 here, so after the dialog closes the next load-more shows the pay
     * area once more before asking the server again.
     */
    private void showLunckDialog(Map map) {

        unLockNum = 1;
        DiyDialog.show(activity, R.layout.dialog_unlock, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog dialog) {

                TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);

                BaseTextView dialog_tips_content = view.findViewById(R.id.dialog_tips_content);

                RelativeLayout rl_tat_left = view.findViewById(R.id.rl_tat_left);
                RelativeLayout rl_tat_center = view.findViewById(R.id.rl_tat_center);
                RelativeLayout rl_tat_right = view.findViewById(R.id.rl_tat_right);

                BaseTextView btv_tat_num = view.findViewById(R.id.btv_tat_num);

                BaseTextView btv_unlock = view.findViewById(R.id.btv_unlock);
                BaseTextView btv_unlock_vip = view.findViewById(R.id.btv_unlock_vip);
                // For type "20" the unread count is computed locally as mTotal minus the 3 free
                // rows, floored at 0: mTotal 10 shows 7 and mTotal 2 shows 0. Other types show
                // remainCount from the server.
                if ("20".equals(type)) {
                    dialog_tips_content.setText("原创只能免费阅读前3条内容哦~\n还有" + (mTotal > 3 ? mTotal - 3 : 0) + "条内容未阅读，其中" +
                            map.get("officeCount") + "条精选，" + map.get("featuredCount") + "条推荐");
                    btv_tat_num.setText("你的麦芒余额：" + map.get("freezeAmount"));
                } else {
                    //解锁tips
                    dialog_tips_content.setText("非好友只能阅读5条内容哦，还有" + map.get("remainCount") + "条内容未阅读，其中" +
                            map.get("officeCount") + "条精选，" + map.get("featuredCount") + "条推荐，" +
                            map.get("dailyCount") + "篇日报");
                    btv_tat_num.setText("你的麦芒余额：" + map.get("freezeAmount"));
                }
                // The three choices set tat to 20, 30 or 50 and move the highlight; the choice is
                // not reset between dialogs.
                rl_tat_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tat = 20;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                    }
                });

                rl_tat_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tat = 30;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                    }
                });
                rl_tat_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tat = 50;
                        rl_tat_left.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_center.setBackgroundResource(R.drawable.bg_unlock_pay_no);
                        rl_tat_right.setBackgroundResource(R.drawable.bg_unlock_pay);
                    }
                });

                btv_unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The balance check uses the fixed minimum of 20 whatever tat is; type
                        // "20" then pays through payXueFu with the payAmount argument, and every
                        // other type goes through paying() with tat.
                        String freeze_amount = map.get("freezeAmount") + "";
                        double v1 = Double.parseDouble(freeze_amount);
                        if (v1 < 20) {
                            //余额不足
                            ToastUtil.showToast("麦芒不够哦");
                            return;
                        }

                        if ("20".equals(type)) {

                            ZanShangUtil.payXueFu(activity, getArguments().getString("id") + "", getArguments().getString("payAmount") + "");
                        } else {
                            paying();
                        }
                        dialog.dismiss();
                    }
                });
                dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                btv_unlock_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });
            }
        }, true);
    }

    /**
     * Keeps the row and position so payingPostTwo can update them, then checks that a payment
     * password exists: if so, the amount sheet opens with the balance from cyberMoney; if not, the
     * set-password dialog opens. The map inside the callback hides the parameter.
     */
    public void paying(Map map, int p) {
        friednMap = map;
        friednPosi = p;

        Map params = new HashMap();

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK) {
                    if (entity.getData() != null && entity.getData() instanceof Map) {

                        Map map = (Map) entity.getData();

                        if (("" + map.get("setupCyberPwd")).equals("true")) {

                            //弹窗支付
                            showPayMaiMangDialog("" + map.get("cyberMoney"));
                        } else {
                            //设置密码
                            ZanShangUtil.showSetPwdDialog(activity);
                        }
                    }
                } else {
                    //错误
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }




    // 语音-接受音频邀请
    public void showPayMaiMangDialog(String leftMoney) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Fixed height of 580 dp. The OK view at the top is hidden, so btn_new_ok is the path that
        // reaches the password dialog.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_pay_luntimaimang, ScreenUtil.dp2dx(activity, 580), true, true, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView dialog_zanshang_leftMoney = view.findViewById(R.id.dialog_zanshang_leftMoney);
                RelativeLayout dialog_chongzhi_close = view.findViewById(R.id.dialog_chongzhi_close);
                BaseTextView dialog_chongzhi_ok = view.findViewById(R.id.dialog_chongzhi_ok);
                RecyclerView dialog_chongzhi_rv = view.findViewById(R.id.dialog_chongzhi_rv);
                BaseEditText dialog_chongzhi_et = view.findViewById(R.id.dialog_chongzhi_et);
                BaseTextView btn_new_ok = view.findViewById(R.id.btn_new_ok);
                // The pattern admits a number with at most two decimals, such as "25", "25.5" or
                // "3.14".
                dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)", null, false);
                dialog_zanshang_leftMoney.setText("您的麦芒余额：" + leftMoney);
                dialog_chongzhi_ok.setVisibility(View.GONE);
                List moneyList = new ArrayList();
                setZanShangMoney(moneyList);
                AdapterMaiMang adapterMaiMang = new AdapterMaiMang(activity, moneyList);
                dialog_chongzhi_rv.setLayoutManager(new GridLayoutManager(activity, 2));
                dialog_chongzhi_rv.setAdapter(adapterMaiMang);
                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // A lone "0" is cleared so no amount starts with zero; any other typed text
                    // deselects every preset chip, since a typed amount replaces a picked one.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String obj = dialog_chongzhi_et.getText().toString();
                        if (obj.equals("0")) {
                            dialog_chongzhi_et.setText("");
                            return;
                        }
                        if (obj.equals("")) return;
                        for (int i = 0; i < moneyList.size(); i++) {
                            Map map = (Map) moneyList.get(i);
                            map.put("c", false);
                        }
                        adapterMaiMang.notifyDataSetChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            if (Double.parseDouble(s.toString()) > Double.parseDouble(leftMoney)) {
                                btn_new_ok.setText("当前麦芒不足请先充值");
                            } else {
                                btn_new_ok.setText("确定");
                            }
                        }
                    }
                };
                dialog_chongzhi_et.addTextChangedListener(mTextWatcher);
                // The watcher is removed while the chip's value is written, so onTextChanged does
                // not clear the selection the adapter just made, and it is added back afterwards.
                // The button text is then set by hand because afterTextChanged did not run.
                adapterMaiMang.setOnMoneyChangedListener(map -> {
                    dialog_chongzhi_et.removeTextChangedListener(mTextWatcher);
                    String text = "" + map.get("maimang");
                    dialog_chongzhi_et.setText(text);
                    dialog_chongzhi_et.setSelection(text.length());
                    dialog_chongzhi_et.addTextChangedListener(mTextWatcher);
                    if (Double.parseDouble(text) > Double.parseDouble(leftMoney)) {
                        btn_new_ok.setText("当前麦芒不足请先充值");
                    } else {
                        btn_new_ok.setText("确定");
                    }
                });
                dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = dialog_chongzhi_et.getText().toString().trim();
                        if (str.equals("")) {
                            ToastUtil.showToast("请输入赞赏麦芒");
                            return;
                        }
                        if (Integer.parseInt(str) < 20) {
                            ToastUtil.showToast("最少20麦芒");
                            return;
                        }
                        new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                        bottomSheetDialogHelper.dismiss();
                        showInputPwdDialog(str);
                    }
                });
                // Empty or below 20 stops with a toast; an amount above the balance opens the
                // recharge screen instead of paying; otherwise the sheet closes and the password
                // dialog opens with the typed text.
                btn_new_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = dialog_chongzhi_et.getText().toString().trim();
                        if (str.equals("")) {
                            ToastUtil.showToast("请输入赞赏麦芒");
                            return;
                        }
                        if (Integer.parseInt(str) < 20) {
                            ToastUtil.showToast("最少20麦芒");
                            return;
                        }

                        if (Double.parseDouble(str) > Double.parseDouble(leftMoney)) {
                            ActivityMyCount.show(activity);
                        } else {
                            new InputManager(activity).hideSoftInputInDialog((bottomSheetDialogHelper.getBottomSheetDialog()));
                            bottomSheetDialogHelper.dismiss();
                            showInputPwdDialog(str);
                        }
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Appends the four presets 20, 30, 50 and 100, each unselected through "c" false; it adds to
     * whatever the list holds, so callers pass an empty list.
     */
    public static void setZanShangMoney(List moneyList) {
        Map map = new HashMap();
        map.put("maimang", 20);
        Map map1 = new HashMap();
        map1.put("maimang", 30);
        Map map2 = new HashMap();
        map2.put("maimang", 50);
        Map map3 = new HashMap();
        map3.put("maimang", 100);
        moneyList.add(map);
        moneyList.add(map1);
        moneyList.add(map2);
        moneyList.add(map3);
        for (int i = 0; i < moneyList.size(); i++) {
            Map c = (Map) moneyList.get(i);
            c.put("c", false);
        }
    }

    // 支付密码弹窗
    public void showInputPwdDialog(String money) {
        // Shared pattern of both password dialogs: the hidden edit text holds the digits and the
        // six views act as dots. The text is the amount as entered, passed on to payingPostTwo.
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                RelativeLayout ll_close = view.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView tv_show = view.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText et_text = view.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout ll_input = view.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView erroerMsg = view.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView tv_forgetPwd = view.findViewById(R.id.dialog_input_pwd_forgetpwd);
                tv_show.setText(money + "麦芒");
                TextView tv_view1 = view.findViewById(R.id.dialog_input_pwd_1);
                TextView tv_view2 = view.findViewById(R.id.dialog_input_pwd_2);
                TextView tv_view3 = view.findViewById(R.id.dialog_input_pwd_3);
                TextView tv_view4 = view.findViewById(R.id.dialog_input_pwd_4);
                TextView tv_view5 = view.findViewById(R.id.dialog_input_pwd_5);
                TextView tv_view6 = view.findViewById(R.id.dialog_input_pwd_6);
                List viewList = new ArrayList();
                viewList.add(tv_view1);
                viewList.add(tv_view2);
                viewList.add(tv_view3);
                viewList.add(tv_view4);
                viewList.add(tv_view5);
                viewList.add(tv_view6);
                tv_forgetPwd.setText("忘记密码");
                tv_forgetPwd.setVisibility(View.VISIBLE);
                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });
                // Posted so focus and the keyboard are requested after the dialog's view is
                // attached; doing it at once could leave the keyboard closed.
                et_text.post(new Runnable() {
                    @Override
                    public void run() {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                ll_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // One dot per typed digit: with 4 digits the first four views are visible
                        // and the last two gone. At the sixth digit the keyboard is hidden and the
                        // payment request starts with no extra confirm step.
                        String password = et_text.getText().toString();
                        for (int i = 0; i < viewList.size(); i++) {
                            View view = (View) viewList.get(i);
                            if (i < password.length()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (password.length() == 6) {
                            String password1 = et_text.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPostTwo(money, password1, diyDialog, erroerMsg, tv_forgetPwd, et_text);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    // 检查是否已设置支付密码，已设置则弹出输密码弹窗，否则引导设置
    public void paying() {
        // Same password-setup check as paying(Map, int), but on success it goes straight to the
        // fixed-amount password dialog with the amount chosen in the unlock dialog.
        Map resultMap = new HashMap();
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/cyberPay/checkCyberIsSetUp",
                resultMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            if (resultEntity.getData() != null && resultEntity.getData() instanceof Map) {
                                Map map = (Map) resultEntity.getData();
                                String setupCyberPwd = "" + map.get("setupCyberPwd");
                                if (setupCyberPwd.equals("true")) {
                                    showInputPwdDialog(tat);
                                } else {
                                    ZanShangUtil.showSetPwdDialog(activity);
                                }
                            }
                        } else {
                            ToastUtil.showToast(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    // 支付密码弹窗（固定金额）
    public void showInputPwdDialog(int money) {
        // Same dot and auto-submit behaviour as the string version, but the amount is an int and
        // the sixth digit triggers payingPost to unlock the page.
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                RelativeLayout ll_close = view.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView tv_show = view.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText et_text = view.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout ll_input = view.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView erroerMsg = view.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView tv_forgetPwd = view.findViewById(R.id.dialog_input_pwd_forgetpwd);
                tv_show.setText(money + "麦芒");
                TextView tv_view1 = view.findViewById(R.id.dialog_input_pwd_1);
                TextView tv_view2 = view.findViewById(R.id.dialog_input_pwd_2);
                TextView tv_view3 = view.findViewById(R.id.dialog_input_pwd_3);
                TextView tv_view4 = view.findViewById(R.id.dialog_input_pwd_4);
                TextView tv_view5 = view.findViewById(R.id.dialog_input_pwd_5);
                TextView tv_view6 = view.findViewById(R.id.dialog_input_pwd_6);
                List viewList = new ArrayList();
                viewList.add(tv_view1);
                viewList.add(tv_view2);
                viewList.add(tv_view3);
                viewList.add(tv_view4);
                viewList.add(tv_view5);
                viewList.add(tv_view6);
                tv_forgetPwd.setText("忘记密码");
                tv_forgetPwd.setVisibility(View.VISIBLE);
                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                    }
                });
                et_text.post(new Runnable() {
                    @Override
                    public void run() {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String label_text = et_text.getText().toString();
                        if (label_text.length() != 0) {
                            et_text.setSelection(label_text.length());
                        }
                    }
                });
                ll_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_text.requestFocus();
                        new InputManager(activity).showSoftInput(et_text);
                        String text = et_text.getText().toString();
                        if (text.length() != 0) {
                            et_text.setSelection(text.length());
                        }
                    }
                });
                et_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String password = et_text.getText().toString();
                        for (int i = 0; i < viewList.size(); i++) {
                            View view = (View) viewList.get(i);
                            if (i < password.length()) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (password.length() == 6) {
                            String password1 = et_text.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPost(money, password1, diyDialog, erroerMsg, tv_forgetPwd, et_text);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Besides dismissing, the close button hides the keyboard both through the
                // dialog's window and through the 50 ms hide.
                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                        new InputManager(activity).hideSoftInput(50);
                    }
                });
            }
        }, false);
    }

    // 语音-输完密码请求接口（接收音频邀请，支付麦芒）
    public void payingPostTwo(String money, String password, DiyDialog diyDialog, BaseTextView erroerMsg, BaseTextView tv_forgetPwd, BaseEditText et_text) {
        // Pays for inviting one vote user: the applicant comes from friednMap and the thesis from
        // outerId, both set earlier by paying(Map, int) and showVoteDialog.
        Map resultMap = askServer.getUserId();
        resultMap.put("applyUserId", "" + friednMap.get("userId"));
        resultMap.put("cyberAmount", money);
        resultMap.put("thesisId", outerId);
        resultMap.put("cyberPwd", password);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/payApplyUserPushSpeech",
                resultMap, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        // On success the stored row is marked "2" and only its position in the
                        // vote-user adapter is redrawn, so the sheet stays open on the same scroll
                        // position.
                        if (resultEntity.getStatus() == AskServer.OK) {
                            diyDialog.dismiss();
                            friednMap.put("inviteStatus", "2");
                            adapterVoteUser.notifyItemChanged(friednPosi);
                        } else {
                            // Every failure empties the input, which hides all six dots through
                            // the watcher, and shows the server message. Status 579 adds the
                            // forgot-password link, 577 adds a recharge link, and other statuses
                            // hide the link.
                            et_text.setText("");
                            erroerMsg.setText(resultEntity.getMsg());
                            if (resultEntity.getStatus() == 579) {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setText("忘记密码");
                                tv_forgetPwd.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (resultEntity.getStatus() == 577) {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setText("充值");
                                tv_forgetPwd.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            } else {
                                erroerMsg.setVisibility(View.VISIBLE);
                                tv_forgetPwd.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }



    private void payingPost(int cyberAmount, String cyberPwd, DiyDialog diyDialog
            , BaseTextView tv_msg, BaseTextView tv_oper, BaseEditText et) {
        // Pays for access to the homepage of the userId argument; the amount is the int from the
        // unlock dialog.
        String userId = getArguments().getString("userId", "");
        Map p = askServer.getUserId();
        p.put("userId", userId);
        p.put("cyberAmount", cyberAmount);
        p.put("cyberPwd", cyberPwd);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/payLockUserHomePageById", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == AskServer.OK) {
                            diyDialog.dismiss();

                            //data 带入真实数据
                            ToastUtil.showToast("解锁成功");
                            isLock = "true";
                            // After unlocking, the list reloads from page 1 at the unlocked page
                            // size, so no post past the locked page is skipped.
                            page = 1;
                            // Rebuilding from the first page ends the locked paging, and the
                            // hosting activity is cast to ActivityHomePage to update its own lock
                            // display, so this path assumes that host.
                            isRefresh = true;
                            getData();

                            fragment_home_rl_pay.setVisibility(View.GONE);
                            fragment_home_rl_pay.setAlpha(0);
                            ((ActivityHomePage) activity).showLock();
                        } else {
                            et.setText("");
                            tv_msg.setText(er.getMsg());
                            // Same status handling as payingPostTwo: the input is emptied, the
                            // message shown, and 579 or 577 choose the forgot-password or recharge
                            // link.
                            if (er.getStatus() == 579) {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setText("忘记密码");
                                tv_oper.setVisibility(View.VISIBLE);
                                tv_oper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity, 2);
                                    }
                                });
                            } else if (er.getStatus() == 577) {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setText("充值");
                                tv_oper.setVisibility(View.VISIBLE);
                                tv_oper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            } else {
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_oper.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows deleted elsewhere are handled before any reload decision. The preference flag
        // forces a full reload and is cleared; the search tab with searchType "all" skips only its
        // very first resume; everything else goes through refresh, which reloads only when needed.
        AppUtil.handleDelInResume(list, adapterInfo, refreshLoadmoreLayout);
        if (spUtil.getValue("needFragmentInfoRefresh", false)) {
            refreshForce();
            spUtil.setValue("needFragmentInfoRefresh", false);
        } else {
            if (type.equals("9") && getArguments().getString("searchType").equals("all") && isFirseLoadData) {
                isFirseLoadData = false;
            } else {
                refresh();
            }
        }
    }

    public void refresh() {
        // needRefresh is inherited and turned off after each successful load, so a resume only
        // reloads a feed that never loaded or came back empty.
        if (needRefresh || (list.size() == 0))
            refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Reloads from page 1 with isRefresh true, as the home page's paid unlock does.
     */
    public void setIsLock() {
        // The pay area is hidden with its visibility only, while the load-more gate also zeroes
        // its alpha.
        isLock = "true";
        L.i("解锁=====" + isLock);
        page = 1;
        isRefresh = true;
        fragment_home_rl_pay.setVisibility(View.GONE);
        getData();
    }

    /**
     * 强制刷新
     */
    public void refreshForce() {
        // Unlike refresh, this reloads even when data is present; for type "8" it also sets
        // isHideCreate.
        if (refreshLoadmoreLayout != null) {
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
            if ("8".equals(type))
                isHideCreate = true;
        }
    }

    public void refreshOnClick() {
        // Does nothing while needRefresh is still true, as before the first successful load;
        // afterwards it behaves like refreshForce.
        if (refreshLoadmoreLayout != null) {
            if (needRefresh)
                return;
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    private void getData() {
        // When hosted by the home activity, each fetch also refreshes its unread message count,
        // unless the activity is finishing.
        if (getActivity() instanceof ActivityHome) {
            ActivityHome activityHome = (ActivityHome) getActivity();
            if (activityHome != null && !activityHome.isFinishing())
                activityHome.getMsgCount();
        }
        Map p = askServer.getUserId();
        String url = "";

        // Maps the feed type to an endpoint and its extra parameters. Type "0" also starts the
        // recommendation request, whose row setData adds only if it arrived first; unlisted types
        // leave url empty.
        switch (type) {
            case "0": {//关注的
                getDataGuanDianTop();
                url = "/myfollow/getMyNewFollowListByPage";
                break;
            }

            case "1": {//量子推荐
                url = "/myfollow/getIndexRecommendContentListByPage";
                // range picks the dataType; "4" switches to the challenge endpoint without a
                // dataType, and any range not listed empties url.
                switch (range) {
                    case "0"://全部
                        p.put("dataType", "all");
                        break;
                    case "1"://荀思
                        p.put("dataType", "xunsi");
                        break;
                    case "2"://论文
                        p.put("dataType", "thesis");
                        break;
                    case "3"://演说
                        p.put("dataType", "speech");
                        break;
                    case "4"://挑战
                        url = "/challenge/getIndexChallengeListByPage";
                        break;
                    case "5":   //默认
                        p.put("dataType", "default");
                        break;
                    default:
                        url = "";
                        break;
                }
                break;
            }

            case "2": {  //量子最新
                url = "/myfollow/getNewContentListByPage";
                switch (range) {
                    case "0"://全部
                        p.put("dataType", "all");
                        break;
                    case "1"://荀思
                        p.put("dataType", "xunsi");
                        break;
                    case "2"://论文
                        p.put("dataType", "thesis");
                        break;
                    case "3"://演说
                        p.put("dataType", "speech");
                        break;
                    // range "4" keeps the newest endpoint but sends no dataType.
                    case "4"://社团
                        break;
                    default:
                        url = "";
                        break;
                }
                break;
            }

            case "3": {//量子精选
                url = "/SquareController/getChoiceContentListByPage";
                break;
            }
            case "4": {//量子标签
                // getInt returns 0 when the argument is missing, so a label feed without typeInner
                // queries xunsi; values other than 0, 1 and 2 send no queryType.
                int typeInner = getArguments().getInt("typeInner");
                switch (typeInner) {
                    case 0:
                        p.put("queryType", "xunsi");
                        break;
                    case 1:
                        p.put("queryType", "thesis");
                        break;
                    case 2:
                        p.put("queryType", "article");
                        break;
                }
                p.put("labelname", getArguments().getString("name"));
                url = "/SquareController/getSquareLabelListByPage";
                break;
            }
            case "5": {//量子话题
                p.put("topicname", getArguments().getString("name"));
                p.put("queryType", "all");
                url = "/SquareController/getSquareTopicAllListByPage";
                break;
            }
            case "6"://推荐4
            {
                url = "/tribe/getTribeReCommendListByPage";
                break;
            }
            case "7"://动态5
            {
                url = "/tribe/getTribeTrendsListByPage";
                break;
            }

            case "8": {//内容6
                String groupId = "" + getArguments().getString("groupId");
                String searchKey = "" + getArguments().getString("searchKey");
                String dataType = "" + getArguments().getString("dataType");//类型
                p.put("groupId", groupId);
                p.put("searchKey", searchKey);
                p.put("dataType", dataType);
                url = "/tribe/getTribeDataInfoListByPage";
                break;
            }

            // The search text comes from the hosting ActivitySearch; under any other host it stays
            // empty and the search stops below.
            case "9": {//搜索
                p.put("dataType", getArguments().getString("searchType"));
                String searchContent = "";
                if (getActivity() instanceof ActivitySearch) {
                    searchContent = ((ActivitySearch) getActivity()).getSearchContent();
                    p.put("searchKey", searchContent);
                }
                // An empty search shows a toast and returns before any request, so none of the
                // callbacks below run; the indicators are finished here instead.
                if (searchContent.equals("")) {
                    ToastUtil.showToast("搜索内容不能为空");
                    // Load-more already advanced page before calling here; stepping back means the
                    // next attempt asks for the same page again.
                    if (!isRefresh) page--;
                    refreshLoadmoreLayout.finishRefresh();
                    refreshLoadmoreLayout.finishLoadMore();
                    return;
                }
                url = "/search/getSearchDataInfoByPage";
                break;

            }

            case "10": {//我的热在
                url = "/myheatAndCollect/getMyHeatDataInfoByPage";
                break;

            }

            case "11": {//我的收藏
                if (getArguments().getString("bookmarkId") != null) {
                    p.put("bookmarkId", "" + getArguments().getString("bookmarkId"));
                }
                url = "/myheatAndCollect/getMyCollectDataInfoByPage";
                break;
            }

            case "12": { //12 达人-推送
                String queryType = "" + getArguments().getString("dataType");//类型
                // The "jingxuan" dataType has its own endpoint that takes only the user id; other
                // values page the user's pushed content, with searchKey only when the search
                // argument is not empty.
                if (queryType.equals("jingxuan")) {
                    p.put("userId", getArguments().getString("userId"));
                    url = "/mycenter/getChoiceContentById";
                } else {
                    p.put("dataType", queryType);
                    p.put("userId", getArguments().getString("userId"));
                    String search = "" + getArguments().getString("search");
                    if (!StringUtil.isEmpty(search)) {
                        p.put("searchKey", search);
                    }
                    url = "/mycenter/getMyPushContentListByPage";
                }
                break;
            }
            case "13": {//【最新】的点赞
                String dataType = "" + getArguments().getString("dataType");//类型
                p.put("dataType", dataType);
                url = "/mycreatorcenter/getSelectContentListByPage";
                break;
            }
            case "14": {//书影
                String shadowId = "" + getArguments().getString("shadowId");
                String bookTakeType = getArguments().getString("bookTakeType");
                p.put("shadowId", shadowId);
                p.put("bookTakeType", bookTakeType);
                url = "/bookshadow/getBookShadowTakeListByPage";
                break;
            }
            case "15":
                url = "/pushThesisController/getHistoryGameThesisListByPage";
                break;
            // Types "16", "17" and "18" preset sortParam to "choice", which makes the sort
            // selector block below skip them.
            case "16": {//首页-荀思
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushXunSi/getIndexPushXunSiInfoByPage";
                break;
            }
            case "17": { //首页-论文
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushThesisController/getIndexPushAndNewThesisListByPage";
                break;
            }
            case "18":
                p.put("queryType", "0");
                p.put("sortParam", "choice");
                url = "/pushSpeech/getIndexPushAndNewSpeechListByPage";
                break;
            case "19": //话题－关注
                p.put("topicname", getArguments().getString("name"));
                url = "/SquareController/getFocusTopicInfoListByTopicName";
                break;
            case "20": //灵感创作tab
                p.put("creativeId", "" + getArguments().getString("id"));
                url = "/creative/getCreativeContextListById";
                break;
            case "21": //首页文章流
                p.put("creativeType", "" + getArguments().getString("creativeType"));
                url = "/creative/getArticleIndexListPage";
                break;
            case "22": //社团
                p.put("dataType", "" + getArguments().getString("dataType"));
                p.put("assocId", "" + getArguments().getString("assocId"));
                url = "/association/getAssociationContentByPage";
                break;
            case "23": //语音小说
                p.put("gameStatus", "" + getArguments().getString("gameStatus"));
                url = "/vioceThesis/getVoiceThesisRoomList";
                break;
            case "24": //官方精选
                p.put("dataType", "" + getArguments().getString("datajinxuanType"));
                url = "/officialChoice/getOfficialChoiceInfoList";
                break;
            case "30":
                p.put("shadowId", "");
                p.put("bookTakeType", "");
                // A statistics event is recorded on every type "30" fetch, refreshes and load-more
                // alike.
                StatService.onEvent(activity, "10003", "[书影]", 1);
                url = "/bookshadow/getBookShadowListByPage";
                break;
            case "31":
                url = "/SquareController/getIndexTopicInfoListByPage";
                break;
            case "32":
                url = "/pushThesisController/getIndexThesisTagListByPage";
                break;
            case "33":
                p.put("groupId", getArguments().getString("groupId_tribal"));//社区id
                url = "/tribe/getTribeChoiceDataInfoListByPage";
                break;
        }

        // Page size: 10 when unlocked, 3 for a locked type "20" creative, otherwise 6 for a locked
        // homepage.
        p.put("currentPage", page);
        if ("true".equals(isLock))
            p.put("pageSize", 10);
        else if ("20".equals(type))
            p.put("pageSize", 3);
        else
            p.put("pageSize", 6);

        // The selectors count only when exactly one of the three bars is enabled. For example,
        // showNew_Hot alone with newHotType 4 sends "timeAsc", while two bars enabled at once
        // always send "". A hotJxType other than 0, 1 or 3 leaves sortParam unset.
        if (p.get("sortParam") == null) {
            boolean showHot_Jx = getArguments().getBoolean("showHot_Jx", false);
            boolean showNew_Hot = getArguments().getBoolean("showNew_Hot", false);
            boolean showRec_New = getArguments().getBoolean("showRec_New", false);
            if (showHot_Jx && !showNew_Hot && !showRec_New) {
                if (hotJxType == 0)
                    p.put("sortParam", "hot");
                else if (hotJxType == 1)
                    p.put("sortParam", "choice");
                else if (hotJxType == 3)
                    p.put("sortParam", "");
            } else if (showNew_Hot && !showHot_Jx && !showRec_New) {
                if (newHotType == 0)
                    p.put("sortParam", "new");
                else if (newHotType == 1)
                    p.put("sortParam", "hot");
                else if (newHotType == 4)
                    p.put("sortParam", "timeAsc");
                else
                    p.put("sortParam", "");
            } else if (showRec_New && !showHot_Jx && !showNew_Hot) {
                if (recNewType == 0)
                    p.put("sortParam", "hot");
                else if (recNewType == 1)
                    p.put("sortParam", "new");
                else
                    p.put("sortParam", "");
            } else {
                p.put("sortParam", "");
            }
            // Type "2" always sends an empty sortParam, overriding any selector.
            if (type.equals("2"))
                p.put("sortParam", "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        // A failed request also shows the network placeholder, which hides the
                        // list until the user taps retry.
                        setZhanWei(null);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == AskServer.OK) {
                            // Only a successful answer applies data; both indicators are finished
                            // in complete() whatever the outcome.
                            setNeedRefresh(false);
                            //data 带入真实数据
                            setData(objToMap(er.getData()));


                        } else {
                            ToastUtil.showToast(er.getMsg());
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
     * Fetches the friends list with the shared page at call time, 15 per page. The result only
     * becomes friendsMap; setData puts it into the feed on a later refresh.
     */
    private void getDataFriend() {
        Map p = askServer.getUserId();
        //数据填充
        p.put("currentPage", page);
        p.put("pageSize", 15);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getAmusingUserListByPage", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == AskServer.OK) {
                            //data 带入真实数据
                            setDataFriend(objToMap(er.getData()));
                        } else {
                            apiNotDone(er);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * 关注
     */
    private void getDataGuanDianTop() {
        // Runs alongside the feed request for type "0"; its answer only sets recommendMap through
        // setGuanDianData.
        Map p = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getMyFollowContInfoById", p, null
                , new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object object) {
                        ApiResultEntity er = (ApiResultEntity) object;
                        if (er.getStatus() == AskServer.OK) {
                            //data 带入真实数据
                            setGuanDianData(objToList(er.getData()));
                        } else {
                            apiNotDone(er);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    private void setGuanDianData(List mList) {
        // A new map is built each time, so a row already inserted keeps the list it was built
        // with.
        recommendMap = new HashMap();
        recommendMap.put("replaytype", "223");
        recommendMap.put("list", mList);
    }

    private void setDataFriend(Map map) {
        // A null answer keeps the previous friends rows.
        if (map == null) {
            return;
        }
        // listFriend is cleared and refilled in place instead of replaced, so friendsMap and any
        // row already showing it hold the new contents at once.
        listFriend.clear();
        List list = (List) map.get("rows");
        listFriend.addAll(list);
        friendsMap = new HashMap();
        friendsMap.put("replaytype", "224");
        friendsMap.put("list", listFriend);
    }


    private void setData(Map map){
        if(map==null){
            return;
        }
        // Types "5", "8" and "14" carry an expand map for the voice room entry; "5" and "14"
        // always apply it, and "8" only when the new/hot bar is enabled.
        if(type.equals("5")||type.equals("8")||type.equals("14")){
            expandMap= (Map<String, String>) map.get("expand");
            if(type.equals("8")&&getArguments().getBoolean("showNew_Hot",false)){
                setIconRoom(expandMap);
            }

            if(type.equals("5")||type.equals("14")){
                setIconRoom(expandMap);
            }
        }

        // Type "3" has no paging. The page's rows are replaced by listA, holding the game header
        // and the games when any exist, so the later rows lookup reads listA.
        if(type.equals("3")){
            refreshLoadmoreLayout.setEnableLoadMore(false);
            List listA=new ArrayList();
            map.put("rows",listA);
            Map<String, String> debaterHeader=new HashMap<>();
            debaterHeader.put("name","辩手");
            debaterHeader.put("replaytype","207");
            debaterHeader.put("id","-1");
            debaterHeader.put("num",""+map.get("debaterCount"));
            List<Map<String, String>> debaterList= (List) map.get("debater");
            if(debaterList==null){debaterList=new ArrayList<>();}
            // The debater maps are tagged in place with replaytype "209".
            for (int i = 0; i < debaterList.size(); i++) {
                debaterList.get(i).put("replaytype","209");
            }

            Map<String, String> gameHeader=new HashMap<>();
            gameHeader.put("name","历史赛事");
            gameHeader.put("replaytype","207");
            gameHeader.put("id","0");
            gameHeader.put("num",""+map.get("gameCount"));
            List<Map<String, String>> gameList= (List) map.get("game");
            if(gameList==null){gameList=new ArrayList<>();}


            Map<String, String> xunsiHeader=new HashMap<>();
            xunsiHeader.put("name","寻思精选");
            xunsiHeader.put("replaytype","207");
            xunsiHeader.put("id","1");
            xunsiHeader.put("num",""+map.get("xunsiCount"));
            List<Map<String, String>> xunsiList= (List) map.get("xunsi");
            if(xunsiList==null){xunsiList=new ArrayList<>();}


            Map<String, String> thesisHeader=new HashMap<>();
            thesisHeader.put("name","论题精选");
            thesisHeader.put("replaytype","207");
            thesisHeader.put("id","2");
            thesisHeader.put("num",""+map.get("thesisCount"));
            List<Map<String, String>> thesisList= (List) map.get("thesis");
            if(thesisList==null){thesisList=new ArrayList<>();}


            Map<String, String> speechHeader=new HashMap<>();
            speechHeader.put("name","观点精选");
            speechHeader.put("replaytype","207");
            speechHeader.put("id","3");
            speechHeader.put("num",""+map.get("speechCount"));
            List<Map<String, String>> speechList= (List) map.get("speech");
            if(speechList==null){speechList=new ArrayList<>();}


            if(gameList.size()!=0){
                listA.add(gameHeader);
                listA.addAll(gameList);
            }

        }

        Map m1=new HashMap<>();
        Map m2=new HashMap<>();
        // Search with a user section: more than 10 matching users add a trailing entry flagged
        // "more"; the users and the book-shadow results become rows m1 and m2, and map then points
        // to the nested dataInfo page so the rest of the method works on it.
        if(type.equals("9")){
            Map userMap = (Map) map.get("userInfo");
            if(userMap==null){
                userMap=new HashMap<>();
            }
            List listA= (List) userMap.get("rows");
            if(listA==null){listA=new ArrayList();}

            if(((Integer) userMap.get("total"))>10){
                Map<String, String> m22=new HashMap<>();
                m22.put("more","more");
                listA.add(m22);
            }


            m1.put("replaytype","201");
            m1.put("list",listA);

            Map ShadowMap = (Map) map.get("bookShadow");
            if(ShadowMap==null){
                ShadowMap=new HashMap<>();
            }
            List listB= (List) ShadowMap.get("rows");
            if(listB==null){listB=new ArrayList();}

            m2.put("replaytype","238");
            m2.put("rows",listB);

            map= (Map) map.get("dataInfo");
        }
        // A refresh clears list for every type except "3", whose book, film and topic rows were
        // loaded before this page and must stay. The type "12" branches clear the same way.
        if (isRefresh) {
            if (!type.equals("3")) {
                if (type.equals("12")) {
                    if (getArguments().getBoolean("isSearch", false)) {
                        list.clear();
                    } else {
                        list.clear();
                    }
                } else {
                    list.clear();
                }
            }
            String searchType = getArguments().getString("searchType");
            // On a refresh of the search tab with searchType "all", the user row and the
            // book-shadow row go to the top before the page rows are appended.
            if (type.equals("9") && searchType.equals("all")) {
                list.add(m1);
                list.add(m2);
            }
        }


        List infoList;
        // Type "24" nests its rows under choiceContList and leaves mTotal unchanged; every other
        // type also updates mTotal, keeping the old value when total does not parse.
        if(type.equals("24")){
            infoList= (List) ((Map) map.get("choiceContList")).get("rows");
        }else{
            infoList= (List) map.get("rows");
            try {
                mTotal=Integer.parseInt(""+map.get("total"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Without rows the method returns before appending, redrawing or updating the placeholder.
        if(infoList==null){
            return;
        }

        // Followed content: usageType "1" or "2" sets isTjpl. For "2" the pushContent parts of the
        // comment are split, text parts merged into textMap and image parts gathered into imgList,
        // and both are written into the comment map.
        if(type.equals("0")){
            for (int i = 0; i < infoList.size(); i++) {
                Map map_= (Map) infoList.get(i);
                String usageType=""+map_.get("usageType");
                if(usageType.equals("1")){
                    map_.put("isTjpl",true);
                }else if(usageType.equals("2")){
                    map_.put("isTjpl",true);
                    Map<String, Map> followUserMap= (Map) map_.get("followUserInfo");
                    if(followUserMap==null){followUserMap=new HashMap<>();}
                    Map m = followUserMap.get("followUserComment");
                    if(m==null){m= new HashMap<>();}
                    List<Map<String,String>> l = (List) m.get("pushContent");
                    if(l==null){
                        l=new ArrayList<>();
                    }
                    Map<String,String> textMap=new HashMap<>();
                    List<Map> imgList=new ArrayList<>();
                    List<Map> audioList=new ArrayList<>();
                   for (int j = 0; j < l.size(); j++) {
                       Map<String, String> m22 = l.get(j);
                       String type = "" + m22.get("type");
                       if (type.equals("type_text")) {
                           textMap.putAll(m22);
                       }else if(type.equals("type_img")){
                           imgList.add(m22);
                       }else if(type.equals("type_audio")){
                           audioList.add(map_);
                       }
                   }
                    m.put("textMap",textMap);
                    m.put("imgList",imgList);
                }
            }
        }


        List datatList;
        // For the listed types each server row is a wrapper whose dataType names the key of the
        // inner map; the inner map becomes the feed row, with replaytype, usageType,
        // followUserInfo and isTjpl copied in as each case needs. Types not listed use the rows as
        // they come.
        if(type.equals("0")||type.equals("1")||type.equals("2")||type.equals("5")||type.equals("7")
                ||type.equals("8")||type.equals("9")||type.equals("10")||type.equals("11")
                ||type.equals("12")||type.equals("13")||type.equals("14")||type.equals("19")
                ||type.equals("22")||type.equals("24")||type.equals("30")||type.equals("31")
                ||type.equals("32")||type.equals("33")){
            datatList=new ArrayList<>();
            for (int i = 0; i < infoList.size(); i++) {
                Map wrapperRow = (Map) infoList.get(i);
                String dataType=""+wrapperRow.get("dataType");
                // Example: a wrapper with dataType "xunsi", usageType 2 and xunSiListDTO yields
                // the xunSiListDTO map with usageType "2". A dataType with no case is dropped, and
                // a missing inner map becomes an empty row of that kind.
                switch (dataType){
                    case "impression":{
                        // 印象
                        Map mm= (Map) wrapperRow.get("userImpress");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","232");
                        datatList.add(mm);
                    }
                    break;
                    case "bookFlag":{
                        // 书影
                        Map mm= (Map) wrapperRow.get("followUserBookflag");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","234");
                        datatList.add(mm);
                    }
                    break;
                    case "article":{
                        //article;文章
                        Map mm= (Map) wrapperRow.get("articleListDataDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + wrapperRow.get("usageType"));
                        mm.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        mm.put("isTjpl", wrapperRow.get("isTjpl"));
                        // Collection feeds (type "11") also carry collectXsId and the bookmarkId
                        // argument, which later actions on the row use.
                        if (type.equals("11")) {
                            mm.put("collectXsId", wrapperRow.get("collectXsId"));
                          if(getArguments().getString("bookmarkId")!=null){
                              mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                          }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "creative":{
                        // 创作
                        Map singleContentMap= (Map) wrapperRow.get("creative");
                        if(singleContentMap==null){singleContentMap=new HashMap<>();}
                        singleContentMap.put("usageType", "" + wrapperRow.get("usageType"));
                        singleContentMap.put("isTjpl", wrapperRow.get("isTjpl"));
                        singleContentMap.put("messageTitle", wrapperRow.get("messageTitle"));
                        singleContentMap.put("replaytype", "210");
                        datatList.add(singleContentMap);
                    }
                    break;
                    case "challenge":{
                        //challenge挑战
                        Map mm= (Map) wrapperRow.get("challengeListDTO");
                        // A challenge wrapper may hold challengeListDTO or challengeDetailDTO; the
                        // list form is tried first.
                        if(mm==null){mm= (Map) wrapperRow.get("challengeDetailDTO");}
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + wrapperRow.get("usageType"));
                        mm.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        mm.put("isTjpl", wrapperRow.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", wrapperRow.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "speech":{
                        //speech
                        Map mm= (Map) wrapperRow.get("speechListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + wrapperRow.get("usageType"));
                        mm.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        mm.put("isTjpl", wrapperRow.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", wrapperRow.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "thesis":{
                        //thesis
                        Map mm= (Map) wrapperRow.get("thesisListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + wrapperRow.get("usageType"));
                        mm.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        mm.put("isTjpl", wrapperRow.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", wrapperRow.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "commentAlbum":{
                        // 评论相册
                        Map mm= (Map) wrapperRow.get("userCommentAlbum");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","229");
                        datatList.add(mm);
                    }
                    break;
                    case "commentPhoto":{
                        // 评论照片
                        Map mm= (Map) wrapperRow.get("userCommentPhoto");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","230");
                        datatList.add(mm);
                    }
                    break;
                    case "group":{
                        // 共同关注
                        Map singleContentMap= (Map) wrapperRow.get("myFollowGroupDataDTO");
                        if(singleContentMap==null){singleContentMap=new HashMap<>();}
                        singleContentMap.put("xunSiContType", "0");
                        singleContentMap.put("replaytype", "202");
                        singleContentMap.put("usageType", "" + wrapperRow.get("usageType"));
                        singleContentMap.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        singleContentMap.put("isTjpl", wrapperRow.get("isTjpl"));
                        datatList.add(singleContentMap);
                    }
                    break;
                    case "xunsi":{
                        //xunsi
                        Map mm= (Map) wrapperRow.get("xunSiListDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("usageType", "" + wrapperRow.get("usageType"));
                        mm.put("followUserInfo", wrapperRow.get("followUserInfo"));
                        mm.put("isTjpl", wrapperRow.get("isTjpl"));
                        if (type.equals("11")) {
                            mm.put("collectXsId", wrapperRow.get("collectXsId"));
                            if(getArguments().getString("bookmarkId")!=null){
                                mm.put("bookmarkId",""+getArguments().getString("bookmarkId"));
                            }
                        }
                        datatList.add(mm);
                    }
                    break;
                    case "topic":{
                        //热门话题
                        Map mm= (Map) wrapperRow.get("searchTopicInfoDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","237");
                        datatList.add(mm);
                    }
                    break;
                    case "uploadPhoto":{
                        // 上传照片
                        Map mm= (Map) wrapperRow.get("uploadPhotoList");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","228");
                        datatList.add(mm);
                    }
                    break;
                    case "createPhotoAlbum":{
                        // 创建相册
                        Map mm= (Map) wrapperRow.get("createPhotoAlbum");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","227");
                        datatList.add(mm);
                    }
                    break;
                    case "todayFollowTopic":{
                        // 今日关注话题
                        Map mm= (Map) wrapperRow.get("todayFollowTopic");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","235");
                        mm.put("todayTopicTotalCount",mm.get("todayTopicTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "todayGroup":{
                        //今日小组
                        Map mm= (Map) wrapperRow.get("myfollowTodayGroup");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","226");
                        // The group total from the wrapper is stored under
                        // todayFollowUserTotalCount, the same key the today-follow-user rows use.
                        mm.put("todayFollowUserTotalCount",wrapperRow.get("todayGroupTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "audioFollowtRoom":{
                        //今日关注房间
                        Map mm= (Map) wrapperRow.get("audioRoomDTO");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","236");
                        datatList.add(mm);
                    }
                    break;
                    case "followUser":{
                        Map mm= (Map) wrapperRow.get("followUserInfo");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype","206");
                        datatList.add(mm);
                    }
                    break;
                    case "toadyFollowUser":{
                        //今日关注用户
                        Map mm= (Map) wrapperRow.get("followUserInfo");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype", "225");
                        mm.put("todayFollowUserTotalCount",wrapperRow.get("todayFollowUserTotalCount"));
                        datatList.add(mm);
                    }
                    break;
                    case "todayBatchImpression":{
                        //今日批量印象
                        Map mm= (Map) wrapperRow.get("userImpress");
                        if(mm==null){mm= new HashMap<>();}
                        mm.put("replaytype", "232");
                        datatList.add(mm);
                    }
                    break;
                    // This row is built fresh and holds only the message and its replaytype.
                    case "lookHere":{
                        Map<String, String> singleContentMap = new HashMap<>();
                        singleContentMap.put("lookHereMsg", "" + wrapperRow.get("lookHereMsg"));
                        singleContentMap.put("replaytype", "231");
                        datatList.add(singleContentMap);
                    }break;
                }
            }
        }else {
            datatList=infoList;
        }

        // For type "0" rows other than "206" that carry followUserInfo: copyMap is taken from
        // myFollowUser before the content author's id, name, auth fields, head photo and level are
        // written into myFollowUser. The row's anonymity flags become "no", with the former isanon
        // kept in isOnClickAnon, and copyMap is merged into the row last, so its keys take
        // precedence over the row's own.
        if(type.equals("0")){
            for (int i = 0; i < datatList.size(); i++) {
                Map singleContentMap = (Map) datatList.get(i);
                if((""+singleContentMap.get("replaytype")).equals("206")){
                    continue;
                }
                Map followUserInfo = (Map) singleContentMap.get("followUserInfo");
               if(followUserInfo!=null){
                   Map myFollowUser = (Map) followUserInfo.get("myFollowUser");
                   if(myFollowUser==null){   myFollowUser=new HashMap<>();}
                   Map copyMap= CopyUtil.copyMap(myFollowUser);

                       myFollowUser.put("userId",singleContentMap.get("userId"));
                       myFollowUser.put("nickname",singleContentMap.get("nickName"));
                       myFollowUser.put("authtype",singleContentMap.get("authtype"));
                       myFollowUser.put("authname",singleContentMap.get("authname"));
                       myFollowUser.put("headphoto",singleContentMap.get("headphoto"));
                       myFollowUser.put("level",singleContentMap.get("level"));

                    singleContentMap.put("isOnClickAnon",singleContentMap.get("isanon"));
                    singleContentMap.put("isAnon","no");
                       singleContentMap.put("isanon","no");
                       singleContentMap.putAll(copyMap);
               }
            }
        }

        // adapterList is the same List as datatList, so the insertions below change the rows that
        // will be appended.
        List adapterList=datatList;
        // Each replaytype "0" item of type "6" keeps at most three images and every non-image
        // part, in order: five images and two text parts become three images and two text parts.
        if(type.equals("6")){
            // 每条内容最多保留三张图片
            for (int i = 0; i < datatList.size(); i++) {
                Map contentItem = (Map) datatList.get(i);
                String replaytype=""+contentItem.get("replaytype");
                if(replaytype.equals("0")){
                    List<Map<String,String >> list= (List) contentItem.get("pushContent");
                    if(list==null){
                        list=new ArrayList<>();
                    }
                    List<Map<String,String >> keptParts=new ArrayList<>();
                    int imageCount=0;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        Map<String, String> pushPart = list.get(i1);
                        if((""+pushPart.get("type")).equals("type_img")){
                            imageCount++;
                            if(imageCount<4){
                                keptParts.add(pushPart);
                            }
                        }else{
                            keptParts.add(pushPart);
                        }
                    }
                    contentItem.put("pushContent",keptParts);

                }
            }
        }


        // Related-topic row positions on refresh: an empty page gets it as its only row, 1 row
        // puts it first, 2 rows second, 3 rows third; 4 or more put it first for type "0" and
        // third otherwise.
        if(type.equals("5")||type.equals("19")||type.equals("0")){
            if(isRefresh) {
                if (relateTopicMap != null) {
                    if (relateTopicMap.size() != 0) {
                        switch (adapterList.size()) {
                            case 0:
                                adapterList.add(relateTopicMap);
                                break;
                            case 1:
                                adapterList.add(0, relateTopicMap);
                                break;
                            case 2:
                                adapterList.add(1, relateTopicMap);
                                break;
                            case 3:
                                adapterList.add(2, relateTopicMap);
                                break;
                            default:
                                if(type.equals("0")){
                                    adapterList.add(0, relateTopicMap);
                                }else {
                                    adapterList.add(2, relateTopicMap);
                                }
                                break;
                        }
                    }
                }
            }
        }


        // Display flags from the arguments, with their defaults, are stamped on every row below
        // together with the feed type and range; the type replaces any dataType the server put on
        // the row.
        boolean showOperll = getArguments().getBoolean("showOperll", true);
        boolean selfMode = getArguments().getBoolean("selfMode", false);
        boolean showUserInfo = getArguments().getBoolean("showUserInfo", true);
        boolean showZanLl = getArguments().getBoolean("showZanLl", false);
        boolean showCollectionLl = getArguments().getBoolean("showCollectionLl", false);


        // Synthetic rows are inserted before the stamping loop so they get the same flags.
        if (type.equals("0") && isRefresh) {
            //添加推荐用户
            if (recommendMap!=null) {
                adapterList.add(0, recommendMap);
            }
        }
        if (type.equals("1") && isRefresh) {
            //添加朋友圈默认数据
            if (range.equals("0")) {
                if(friendsMap!=null){
                    // The friends row goes after the fifth row or at the end: with 3 rows it
                    // becomes index 3, with 12 rows index 5.
                    adapterList.add(Math.min(5, adapterList.size()), friendsMap);
                }
            }
        }

        if(type.equals("30")&&isRefresh){
            //认证
            if(cerMap!=null){
                adapterList.add(0,cerMap);
            }
        }


        // A row map that rejects put is skipped with a stack trace instead of stopping the page.
        for (int i = 0; i < adapterList.size(); i++) {
            Map stringStringMap = (Map) adapterList.get(i);
            try {
                stringStringMap.put("dataType", type);
                stringStringMap.put("dataRange", range);
                stringStringMap.put("showOperll", showOperll);
                stringStringMap.put("selfMode", selfMode);
                stringStringMap.put("showUserInfo", showUserInfo);
                stringStringMap.put("showZanLl", showZanLl);
                stringStringMap.put("showCollectionLl", showCollectionLl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Appended after any refresh clear and after the search rows, so a load-more page extends
        // the feed in order.
        list.addAll(adapterList);

        // Type "31" adds its topic row only on refresh, and it lands after the page rows when its
        // request returns.
        if (type.equals("31") && isRefresh) {
            getSquareTopics(false);
        }

        adapterInfo.notifyDataSetChanged();

        // 刷新时回滚到顶部
        if(isRefresh&&list.size()!=0){
            // After a refresh with content the list returns to the top so the new first rows are
            // in view.
            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) fragment_info_rv.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        // For search, map is the nested dataInfo page by now; a non-null map means the placeholder
        // shows only when list is empty.
        setZhanWei(map);

        // For types "14", "8", "5" and "20" the first refreshed page reports an update count read
        // from groupId: 0 shows the no-update text and 7 shows that 7 items were updated. The
        // banner hides after 1800 ms and isHintRef stops it from appearing again.
        if(isRefresh&&isHintRef){
           if(type.equals("14")
                   ||type.equals("8")
                   ||type.equals("5")
                   ||type.equals("20")){
               int groupId=Integer.parseInt(""+map.get("groupId"));
               if(groupId==0){
                   btv_ref_num.setText("当前暂无内容更新~");
                   btv_ref_num.setVisibility(View.VISIBLE);
                   hideRef(btv_ref_num);
                   isHintRef=false;
               }else {
                   btv_ref_num.setText("已为您更新了"+groupId+"条内容~");
                   btv_ref_num.setVisibility(View.VISIBLE);
                   hideRef(btv_ref_num);
                   isHintRef=false;
               }
           }

        }
    }

    /**
     * Hides the given view 1800 ms later through a Handler bound to the calling thread's looper.
     */
    private void hideRef(final TextView tv){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        },1800);
    }


    private void setZhanWei(Map result) {
        // A null result means the request failed: the list is hidden, the network picture shown,
        // and a tap on the placeholder makes the list visible again and forces a reload.
        if (null == result) {
            refreshLoadmoreLayout.setVisibility(View.GONE);
            fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
            GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.meiwangluo8_20, fragment_info_zhanwei_img, true);
            fragment_info_zhanwei_tv.setText("网络偷懒啦，点击重新加载~");

            fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);

                    refreshForce();
                }
            });
        } else {
            // With a result the old retry handler is replaced by one that does nothing, so only
            // the empty states below can make a tap reload.
            fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Type "0" and type "7" offer a tap-to-reload on an empty page; type "7" tells apart a
            // total of "-1", which gets the not-joined text, from an ordinary empty feed. Other
            // types show the empty box with no tap action.
            if (type.equals("0")) {
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    GlideUtil.setNormalBmp_centerCrop(mContext, R.drawable.ono, fragment_info_zhanwei_img, true);
                    fragment_info_zhanwei_tv.setText("暂时还没有关注的人发布内容哦~");

                    fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                            fragment_info_zhanwei_sv.setVisibility(View.GONE);

                            refreshForce();
                        }
                    });
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            } else if (type.equals("7")) {
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    if ((result.get("total") + "").equals("-1")) {
                        GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.buluo8_20, fragment_info_zhanwei_img, true);
                        fragment_info_zhanwei_tv.setText("你还没有加入部落，快去加入吧~");
                    } else {
                        GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.buluo8_20, fragment_info_zhanwei_img, true);
                        fragment_info_zhanwei_tv.setText("暂时还没有内容哦");
                    }

                    fragment_info_zhanwei_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLoadmoreLayout.setVisibility(View.VISIBLE);
                            fragment_info_zhanwei_sv.setVisibility(View.GONE);

                            refreshForce();
                        }
                    });
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            } else {
                if (list.size() == 0) {
                    fragment_info_zhanwei_sv.setVisibility(View.VISIBLE);
                    GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.kongxiangzi8_20, fragment_info_zhanwei_img, true);
                    fragment_info_zhanwei_tv.setText("空空如也~");
                } else {
                    fragment_info_zhanwei_sv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Rows from AdapterInfo play through the shared floating player with their adapter and
     * position, so the player can redraw that row.
     */
    public void getVoiceUrl(Map item, String audioUrl, AdapterInfo adapterInfo, int posi) {
        fragment_info_audioplayerView.playAudio(audioUrl, item, adapterInfo, posi);
    }

    /**
     * Closes the floating player and releases every video; any exception is logged and swallowed
     * so callers can call this freely.
     */
    public void stopVideoAudios() {
        try {
            fragment_info_audioplayerView.closePlayer();
            PlayerView.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen height minus 100 dp: a 2000 px screen at 3 px per dp gives 1700 px.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }

    public void onCommentClick(Map item, int posi) {
        showCommentDialog(item, posi);
    }


    private void showCommentDialog(Map map, int posi) {
        // A one-element array, so the sheet callbacks registered below can read the list view
        // assigned later in onGetView.
        RecyclerView[] dialog_info_comment_rv = {null};

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(mContext, R.layout.dialog_info_comment, R.style.bottomSheetComment, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = getDialogHeight();
                contentView.setLayoutParams(layoutParams);

                ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();

                boolean[] isRefresh = {false};
                int[] page = {1};

                BaseTextView dialog_info_comment_title;
                RelativeLayout dialog_info_comment_close;
                RefreshLoadmoreLayout dialog_info_comment_refreshLayout;

                // comments and adapterInfoComment are replaced each time the sheet opens, so
                // onActivityResult for request code 20 works on the most recent sheet. The adapter
                // type comes from the row's replaytype, which has to parse as an int.
                comments = new ArrayList();
                adapterInfoComment = new AdapterInfoComment(mContext, comments);
                adapterInfoComment.setType(Integer.parseInt(map.get("replaytype").toString()));

                dialog_info_comment_title = contentView.findViewById(R.id.dialog_info_comment_title);
                dialog_info_comment_close = contentView.findViewById(R.id.dialog_info_comment_close);
                dialog_info_comment_refreshLayout = contentView.findViewById(R.id.dialog_info_comment_refreshLayout);
                dialog_info_comment_rv[0] = contentView.findViewById(R.id.dialog_info_comment_rv);
                dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(mContext));
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterInfoComment);

                // The input starts as a top-level comment on the row, with no first-level or
                // parent id; tapping a comment below switches it to a reply.
                dialog_info_commentview = contentView.findViewById(R.id.dialog_info_commentview);
                dialog_info_commentview.init(getActivity());
                dialog_info_commentview.setBottomSheetDialogHelper(bottomSheetDialogHelper);
                dialog_info_commentview.setType(map.get("type") + "");
                dialog_info_commentview.setReplaytype(map.get("replaytype") + "");
                dialog_info_commentview.setReplayXunsiId(map.get("innerId") + "");
                dialog_info_commentview.setArticalId(map.get("id") + "");
                dialog_info_commentview.setFirstLevelCommentId("");
                dialog_info_commentview.setParentCommentId("");
                dialog_info_commentview.setShowState(false, map.get("userId") + "", map.get("userNickName") + "");
                dialog_info_commentview.setOnCommentResultListener(new CommentView.OnCommentResultListener() {

                    @Override
                    public void onSuccess(Map result) {
                        // The title's tag holds the count as text, set by getComments. Tag "4"
                        // becomes "5条评论", and the same count is written to the feed row at posi
                        // and redrawn; a tag that does not parse skips the update.
                        AppUtil.commentSuccess(dialog_info_comment_rv[0], result, comments, adapterInfoComment, 0);

                        String comment_count = dialog_info_comment_title.getTag() + "";

                        try {
                            int count = Integer.parseInt(comment_count) + 1;
                            dialog_info_comment_title.setText(count + "条评论");
                            dialog_info_comment_title.setTag(count + "");

                            ((Map) list.get(posi)).put("commentCount", count + "");
                            adapterInfo.notifyItemChanged(posi);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Map result) {

                    }
                });

                adapterInfoComment.setListener(new AdapterInfoComment.OnItemClickListener() {
                    @Override
                    public void onContentClick(String userNickName, String userId, String firstLevelCommentId, String parentCommentId) {
                        // A parent id of "" or the text "null" means the tapped comment is
                        // top-level, so the reply's parent is cleared; the sheet is expanded so
                        // the input is visible.
                        if ((parentCommentId + "").equals("") || (parentCommentId + "").equals("null")) {
                            dialog_info_commentview.setParentCommentId("");
                        } else {
                            dialog_info_commentview.setParentCommentId(parentCommentId);
                        }

                        if (bottomSheetDialogHelper.getBottomSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetDialogHelper.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        dialog_info_commentview.setFirstLevelCommentId(firstLevelCommentId);
                        dialog_info_commentview.setShowState(true, userId, userNickName);
                    }

                    @Override
                    public void onZhuanFaClick(Map comment) {
                        // Outer types "-1", "-2" and "-3" are replaced by "20", "22" and "23"
                        // before forwarding; other values pass unchanged. Request code 20 brings
                        // the result back to onActivityResult.
                        String zhuanFaType = AppUtil.getOuterType(comment);

                        switch (zhuanFaType) {
                            case "-1":
                                zhuanFaType = "20";
                                break;
                            case "-2":
                                zhuanFaType = "22";
                                break;
                            case "-3":
                                zhuanFaType = "23";
                                break;
                        }

                        ActivityInfoZhuanFa.showInComment(activity, zhuanFaType, comment.get("id") + "", 20);
                    }

                    @Override
                    public void onMoreCommentClick(Map comment, String comment_id) {
                        String zhuanFaType = AppUtil.getOuterType(comment);

                        ActivityCommentDetail.show(activity, comment.get("id") + "", zhuanFaType);
                    }

                    @Override
                    public void onZanClick(Map item, int posi, RecyclerView.Adapter adapter) {
                        ZanUtil.handleZan(activity, item, posi, adapter, item.get("id") + "");
                    }

                    @Override
                    public void onDelComment(Map item, int commentPosi) {
                        // Mirror of onSuccess: the tag count drops by one and the feed row at posi
                        // is updated.
                        String comment_count = dialog_info_comment_title.getTag() + "";

                        try {
                            int count = Integer.parseInt(comment_count) - 1;
                            dialog_info_comment_title.setText(count + "条评论");
                            dialog_info_comment_title.setTag(count + "");

                            ((Map) list.get(posi)).put("commentCount", count + "");
                            adapterInfo.notifyItemChanged(posi);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void comment_Voice_Click(Map item, int posi) {
                        // Plays the first audio part of the comment; a comment without
                        // pushContent, an audio part or audio_info plays nothing.
                        List pushContent = (List) item.get("pushContent");
                        if (pushContent == null) {
                            return;
                        }

                        Map voiceMap = null;

                        for (int i = 0; i < pushContent.size(); i++) {
                            Map temp = (Map) pushContent.get(i);
                            String type = temp.get("type") + "";
                            if (type.equals("type_audio")) {
                                voiceMap = temp;
                                break;
                            }
                        }

                        if (voiceMap == null) {
                            return;
                        }

                        Map audio_info = (Map) voiceMap.get("audio_info");
                        if (audio_info == null) {
                            return;
                        }

                        String audio_url = audio_info.get("audio_url") + "";
                        // A relative audio path is prefixed with the audio domain; a full http or
                        // https URL is used as is.
                        if (!audio_url.startsWith("http")) {
                            audio_url = Upload.getAudioDomain() + audio_url;
                        }

                        fragment_info_audioplayerView.playAudio(audio_url, item, adapterInfoComment, posi);
                    }
                });

                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new InputManager(activity).hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });

                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                        // Both listeners keep paging in the arrays and pass the sheet's own list
                        // and title, so a reload never touches the feed's page.
                        page[0] = 1;
                        isRefresh[0] = true;
                        getComments(posi, dialog_info_commentview, map.get("id") + "", dialog_info_comment_title, comments, adapterInfoComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);
                    }
                });
                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                        page[0]++;
                        isRefresh[0] = false;
                        getComments(posi, dialog_info_commentview, map.get("id") + "", dialog_info_comment_title, comments, adapterInfoComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);
                    }
                });
                // Loads the first page at once through the refresh listener.
                dialog_info_comment_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Fully expanded, the peek height becomes the full height and the comment list
                    // stops nested scrolling.
                    bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }

                int paddingLeft = contentView.getPaddingLeft();
                int paddingTop = contentView.getPaddingTop();
                int paddingRight = contentView.getPaddingRight();
                contentView.setPadding(paddingLeft, paddingTop, paddingRight, keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyboardHeight) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }

                int paddingLeft = contentView.getPaddingLeft();
                int paddingTop = contentView.getPaddingTop();
                int paddingRight = contentView.getPaddingRight();
                contentView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            }
        }, false);
    }


    /**
     * Comments are fetched newest first, 20 per page, for the row id sent as picId. A refresh
     * clears the sheet's list before the page is appended.
     */
    private void getComments(int posi, CommentView commentview, String xunsiId, TextView title, List comments, AdapterInfoComment adapterInfoComment, int page, RefreshLoadmoreLayout refreshLoadmoreLayout, boolean isRefresh) {
        Map param = askServer.getUserId();
        param.put("picId", xunsiId);
        param.put("currentPage", page);
        param.put("pageSize", 20);
        param.put("sortParam", "new");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsicomment/getXunSiCommentList", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    if (map == null) {
                        return;
                    }

                    // secretSettingStatus false turns off commenting in both the input and the
                    // adapter, with the server's message; a missing value leaves commenting on.
                    if (null != map.get("secretSettingStatus")) {
                        L.i("详情是不是可以评论333" + ((Boolean) map.get("secretSettingStatus")));
                        if (!(Boolean) map.get("secretSettingStatus")) {
                            commentview.setIsComment(false, map.get("secretSettingMsg") + "");
                            adapterInfoComment.setIsComment(false, map.get("secretSettingMsg") + "");
                        }
                    }

                    // The total from the server replaces the title, the tag that onSuccess and
                    // onDelComment count from, and the feed row's commentCount.
                    String totalCommentCount = map.get("totalCommentCount") + "";
                    title.setText(totalCommentCount + "条评论");
                    title.setTag(totalCommentCount + "");

                    ((Map) list.get(posi)).put("commentCount", totalCommentCount);
                    adapterInfo.notifyItemChanged(posi);

                    // With no comments yet the keyboard opens at once so the user can write the
                    // first one.
                    if (totalCommentCount.equals("0")) {
                        commentview.showKeyBoard();
                    }
                    commentview.setVisibility(View.VISIBLE);

                    // Without pageResult the method returns after the title update and appends
                    // nothing.
                    Map pageResult = (Map) map.get("pageResult");
                    if (pageResult == null) {
                        return;
                    }

                    List rows = (List) pageResult.get("rows");
                    if (rows == null) {
                        rows = new ArrayList();
                    }

                    if (isRefresh) {
                        comments.clear();
                    }
                    comments.addAll(rows);
                    adapterInfoComment.notifyDataSetChanged();
                } else {
                    apiNotDone(apiResultEntity);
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
     * Request code 10 brings the index back to onActivityResult, which raises relayCount on that
     * row.
     */
    public void onZhuanFaClick(String zhuanFaType, String id) {
        ActivityInfoZhuanFa.show(activity, zhuanFaType, id, 10);
    }

    public void onWritingClick(Map item, AdapterInfo adapterInfo, int posi) {
        if (item == null) {
            return;
        }

        // The "" + prefix turns a missing status into the text "null"; when StringUtil.isEmpty
        // reports the status empty, the user picks a side first through toastSelect, otherwise
        // zhiyi opens the release screen directly.
        String speechPositionStatus = item.get("speechPositionStatus") + "";
        if (StringUtil.isEmpty(speechPositionStatus)) {//用户没有选择状态
            toastSelect(item, adapterInfo, posi);
        } else {
            zhiyi("", item);
        }
    }


    public void showVoteDialog(Map map, boolean isZheng) {//投票用户弹窗
        String voteType = map.get("voteType") + "";
        L.i("=====" + map);
        // outerId is set before the checks below, so even a sheet that does not open changes the
        // thesis id used by later invite requests.
        outerId = map.get("thesisId") + "";

        if (null != map) {
            // Rows with pushPermissionType "4" and rows without a voteType open no sheet.
            if ((map.get("pushPermissionType") + "").equals("4")) {
                return;
            }
        }

        if (StringUtil.isEmpty(voteType)) {
            return;
        }

        RecyclerView[] dialog_vote_users_rv = new RecyclerView[1];

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet is a fixed 680 dp tall; paging lives in the arrays below so the listeners can
        // update it.
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_vote_users,
                ScreenUtil.dp2dx(activity, 680)
                , true
                , true
                , true
                , true
                , true
                , new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        List data = new ArrayList<>();

                        final int[] page = {1};
                        final boolean[] isRefresh = {false};

                        BaseTextView chifangTv = view.findViewById(R.id.dialog_vote_users_chifang);
                        RelativeLayout layout = view.findViewById(R.id.dialog_vote_users_close);
                        BaseTextView oneKeyTv = view.findViewById(R.id.dialog_vote_users_oneKey);
                        RefreshLoadmoreLayout dialog_vote_users_refreshLayout = view.findViewById(R.id.dialog_vote_users_refreshLayout);
                        boolean bisao = false;
                        if (null != map) {
                            // gameType "1" shows the invite-all button and passes the matching
                            // flag to the adapter.
                            if ((map.get("gameType") + "").equals("1")) {
                                oneKeyTv.setVisibility(View.VISIBLE);
                                bisao = true;
                            } else {
                                bisao = false;
                            }
                        }
                        dialog_vote_users_rv[0] = view.findViewById(R.id.dialog_vote_users_rv);
                        dialog_vote_users_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                        adapterVoteUser = new AdapterVoteListUser(activity, data, FragmentInfo.this);
                        adapterVoteUser.setBisao(bisao);
                        dialog_vote_users_rv[0].setAdapter(adapterVoteUser);

                        // isZheng picks the label and also decides whether requests ask for the
                        // left or right voters.
                        if (isZheng) {
                            chifangTv.setText("正方");
                        } else {
                            chifangTv.setText("反方");
                        }

                        dialog_vote_users_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                                page[0] = 1;
                                isRefresh[0] = true;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, data);
                            }
                        });

                        dialog_vote_users_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                                page[0]++;
                                isRefresh[0] = false;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, data);
                            }
                        });


                        // Loads the first page at once through the refresh listener.
                        dialog_vote_users_refreshLayout.autoRefresh();

                        //一键邀请谢关点
                        oneKeyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                                // Invite-all sends the side as votersflag; the sheet is already
                                // closed here, and askXieGuanDianInDialog dismisses it again on
                                // success.
                                Map map = new HashMap();
                                if (isZheng) {
                                    map.put("votersflag", "left");
                                } else {
                                    map.put("votersflag", "right");
                                }
                                askXieGuanDianInDialog(map, 0, true, adapterVoteUser, bottomSheetDialogHelper);
                            }
                        });

                        //关闭
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Fully expanded, the peek height becomes 480 dp and the list stops
                            // nested scrolling.
                            bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight((int) dp2dx(480));
                            dialog_vote_users_rv[0].setNestedScrollingEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }


    public void askXieGuanDianInDialog(Map map, int posi, boolean isAskAll, RecyclerView.Adapter adapter, BottomSheetDialogHelper bottomSheetDialogHelper) {
        // Despite its name, userId is the whole request body, starting from the signed-in user's
        // parameters.
        Map userId = askServer.getUserId();
        userId.put("thesisId", outerId);
        userId.put("votersflag", map.get("votersflag") + "");

        // Invite-all sends inviteType "all" with an empty user list; a single invite sends "user"
        // with the row's userId.
        if (isAskAll) {
            userId.put("inviteType", "all");
            userId.put("inviteUserId", new ArrayList<>());
        } else {
            userId.put("inviteType", "user");
            userId.put("inviteUserId", map.get("userId") + "");
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/inviteVoteThesisUser", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {

                    // Invite-all, or a row whose inviteStatus is "0", reacts to success. A single
                    // invite marks the row "2" and redraws that one position. Invite-all closes the sheet.
                    if (isAskAll || (map.get("inviteStatus") + "").equals("0")) {
                        ToastUtil.showToast(apiResultEntity.getMsg());
                        if (isAskAll) {
                            bottomSheetDialogHelper.dismiss();
                        } else {
                            map.put("inviteStatus", "2");
                            adapter.notifyItemChanged(posi);
                        }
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
     * Asks for one side's voters of the thesis in outerId, 20 per page; the sheet's own list and
     * adapter are passed in so the feed list is never touched.
     */
    private void getVoteUsers(boolean isZheng, int page, boolean isRefresh, RefreshLoadmoreLayout refreshLayout, RecyclerView.Adapter adapter, List list) {
        Map userId = askServer.getUserId();
        userId.put("thesisId", outerId);
        if (isZheng) {
            userId.put("votersflag", "left");
        } else {
            userId.put("votersflag", "right");
        }
        userId.put("currentPage", page);
        userId.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/getInviteVoteUserList", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setVoteUsers(objToMap(apiResultEntity.getData()), isRefresh, list, adapter, isZheng);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * A refresh clears the sheet's list first. Each row is tagged with its side so an invite from
     * that row sends the right votersflag, and anonymous users get a fixed placeholder head photo.
     */
    private void setVoteUsers(Map data, boolean isRefresh, List list, RecyclerView.Adapter adapter, boolean isZheng) {
        if (null == data) {
            return;
        }
        List rows = (List) data.get("rows");


        if (isRefresh) {
            list.clear();
        }

        for (int i = 0; i < rows.size(); i++) {
            Map m = (Map) rows.get(i);
            if (AppUtil.isAnon(m)) {
                m.put("headphoto", "http://images.example/anonhead.png");
            }
            if (isZheng) {
                m.put("votersflag", "left");
            } else {
                m.put("votersflag", "right");
            }
        }

        list.addAll(rows);
        adapter.notifyDataSetChanged();
    }


    /**
     * Side picker for a post with no chosen position: the close view only dismisses, the view with
     * id ll votes with positionStatus 2 and the view with id fh with positionStatus 1. Both open
     * the release screen after voting.
     */
    private void toastSelect(Map data, AdapterInfo adapterInfo, int posi) {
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
                        votIng(data, adapterInfo, posi, 2, true);
                    }
                });

                view.findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        votIng(data, adapterInfo, posi, 1, true);
                    }
                });
            }
        }, true);
    }

    //对观点投票或取消投票
    public void votIng(Map data, AdapterInfo adapterInfo, int posi, int positionStatus, boolean isAdapter) {
        // Chooses vote or cancel: with no current status it votes; with a status it cancels when
        // speechPositionIsCancel is true and votes otherwise. finalVoteType remembers the choice
        // for the success branch.
        Map userId = askServer.getUserId();
        userId.put("speechId", AppUtil.getOuterId(data));

        int finalVoteType;
        String speechPositionStatus = data.get("speechPositionStatus") + "";
        boolean speechPositionIsCancel = TypeConvertUtil.stringToBoolean(data.get("speechPositionIsCancel") + "");
        if ("null".equals(speechPositionStatus) || TextUtils.isEmpty(speechPositionStatus)) {
            userId.put("voteType", "vote");
            finalVoteType = 1;
        } else {
            if (speechPositionIsCancel) {
                userId.put("voteType", "cancel");
                finalVoteType = 0;
            } else {
                userId.put("voteType", "vote");
                finalVoteType = 1;
            }
        }

        userId.put("positionStatus", positionStatus);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/voteSpeechById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                FragmentInfo.this.onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    // A vote refreshes both side counts from supportStr and opponentStr; a cancel
                    // only stores the new position and cancel flag. Only the one row is redrawn.
                    if (finalVoteType == 1) {
                        data.put("supporter", map.get("supportStr") + "");//正
                        data.put("opponent", map.get("opponentStr") + "");//负
                        data.put("speechPositionStatus", positionStatus);
                        data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
                    } else {
                        data.put("speechPositionStatus", positionStatus);
                        data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
                    }

                    adapterInfo.notifyItemChanged(posi);
                    // With isAdapter true the release screen opens with the updated status;
                    // anonymity falls back from isAnon to isanon when the first is missing or
                    // empty.
                    if (isAdapter) {
                        String isAnon = data.get("isAnon") + "";
                        if (isAnon.equals("null") || isAnon.equals("")) {
                            isAnon = "" + data.get("isanon");
                        }

                        String speechPositionStatus = data.get("speechPositionStatus") + "";
                        ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                                isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"));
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
     * Opens the release screen for the row; the extra text is passed only when it is not empty,
     * choosing between the two showInGuandian overloads.
     */
    public void zhiyi(String extra, Map data) {
        if (null == data) {
            return;
        }
        String isAnon = data.get("isAnon") + "";
        if (isAnon.equals("null") || isAnon.equals("")) {
            isAnon = "" + data.get("isanon");
        }

        String speechPositionStatus = data.get("speechPositionStatus") + "";

        if (TextUtils.isEmpty(extra)) {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                    isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"));

        } else {
            ActivityReleaseZhiYi.showInGuandian(activity, (List) data.get("speechPushcount"), data.get("speechId") + "", data.get("nickName") + "", data.get("userId") + "",
                    isAnon, speechPositionStatus, (Boolean) data.get("speechPositionIsCancel"), extra);
        }
    }

    private void setHotJxStyle() {
        // The bar is shown only with the showHot_Jx argument; the selector then picks which side
        // is highlighted, and a value other than 0, 1 or 3 leaves the styles as they were.
        if (!getArguments().getBoolean("showHot_Jx", false)) {
            fragment_info_hot_jx_ll.setVisibility(View.GONE);
        } else {
            fragment_info_hot_jx_ll.setVisibility(View.VISIBLE);

            switch (hotJxType) {
                case 0: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.white));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }

                case 1: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_chengse_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.white));
                    break;
                }

                case 3: {
                    fragment_info_hot.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_hot.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_jx.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_jx.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }
            }
        }
    }

    private void setNewHotStyle() {
        // Same scheme for the new/hot bar. Value 4, set by the reverse-order tab, matches no case,
        // so the bar keeps its previous styling.
        if (!getArguments().getBoolean("showNew_Hot", false)) {
            fragment_info_new_hot_ll.setVisibility(View.GONE);
        } else {
            fragment_info_new_hot_ll.setVisibility(View.VISIBLE);

            switch (newHotType) {
                case 0: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_tuijian_cor60_bg_left_withgray);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack_33));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack));
                    break;
                }
                case 1: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_tuijian_cor60_bg_right_withgray);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack_33));
                    break;
                }
                case 3: {
                    fragment_info_new_hot_latesttv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_new_hot_hottv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);

                    fragment_info_new_hot_latesttv.setTextColor(getResources().getColor(R.color.textblack));
                    fragment_info_new_hot_hottv.setTextColor(getResources().getColor(R.color.textblack));
                    break;
                }
            }
        }
    }

    private void setRecNewStyle() {
        // Same scheme for the rec/new bar, driven by recNewType.
        if (!getArguments().getBoolean("showRec_New", false)) {
            fragment_info_rec_new_ll.setVisibility(View.GONE);
        } else {
            fragment_info_rec_new_ll.setVisibility(View.VISIBLE);

            switch (recNewType) {
                case 0: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.white));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }

                case 1: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_chengse_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.white));
                    break;
                }

                case 3: {
                    fragment_info_rec_new_rectv.setBackgroundResource(R.drawable.bg_lightgray_left_cor60);
                    fragment_info_rec_new_rectv.setTextColor(getResources().getColor(R.color.gray888888));

                    fragment_info_rec_new_newtv.setBackgroundResource(R.drawable.bg_lightgray_right_cor60);
                    fragment_info_rec_new_newtv.setTextColor(getResources().getColor(R.color.gray888888));
                    break;
                }
            }
        }
    }

    public boolean isNeedCleanList() {
        return needCleanList;
    }

    public void setNeedCleanList(boolean needCleanList) {
        this.needCleanList = needCleanList;
    }

    /**
     * Lets the host show or hide the new/hot bar after initData has set it.
     */
    public void showNewHot(boolean show) {
        if (show) {
            fragment_info_new_hot_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_new_hot_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an unattached list view with a new AdapterInfo over at most the first two rows; the
     * loop stops once the copy holds two. The rows are the same Map objects as in list, and an
     * empty feed gives null.
     */
    public RecyclerView capt() {
        if (null == list || list.size() == 0) {
            return null;
        }

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        List list2 = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Map m = (Map) list.get(i);
            list2.add(m);

            if (list2.size() > 1) {
                break;
            }
        }

        recyclerView.setAdapter(new AdapterInfo(activity, list2));

        return recyclerView;
    }


    /**
     * Same as refreshOnClick: no reload while needRefresh is true, otherwise the list is flagged
     * for cleaning and refreshed.
     */
    public void res() {
        if (null != refreshLoadmoreLayout) {
            if (needRefresh) {
                return;
            } else {
                needCleanList = true;
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /**
     * Same as refreshForce without the type "8" isHideCreate step.
     */
    public void ref() {
        if (null != refreshLoadmoreLayout) {
            needCleanList = true;
            refreshLoadmoreLayout.autoRefresh();
        }
    }


    /**
     * Needed for type "5" before the room sheet or room creation can do anything, since both
     * return early while the id is empty.
     */
    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }
}
