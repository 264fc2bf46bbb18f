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

public class FragmentInfo extends BaseFragment {

    public static final String REFRESH_TAG = "needFragmentInfoRefresh";

    private XRecyclerView fragment_info_rv;
    private boolean autoPlay = false;
    private LinearLayoutManager linearLayoutManager;
    private AdapterInfo adapterInfo;
    private AdapterInfoComment adapterInfoComment;
    private AdapterRoomItem adapterRoomItem;
    private List list;
    private List listFriend;
    private List comments;
    private List roomList;
    private String type = "1";
    private String range = "";
    private BaseSwipRecyclerView rv_home_fridens;
    private AudioPlayerView fragment_info_audioplayerView;
    private DragChildRelativeLayout fragment_info_rl;
    public String isLock = "true";//是否加锁，默认加锁
    private AdapterVoteListUser adapterVoteUser;
    private BaseTextView txt_select_all;
    private RelativeLayout rl_unlock, fragment_home_rl_pay;
    private BaseTextView btv_ref_num;
    private BaseTextView btv_create_room;
    private RelativeLayout rl_room_id;
    private Icons5 activity_room_icons5;
    private CommentView dialog_info_commentview;
    private LinearLayout fragment_info_zhanwei_ll;
    private NestedScrollView fragment_info_zhanwei_sv;
    private ImageView fragment_info_zhanwei_img;
    private BaseTextView fragment_info_zhanwei_tv;
    private LinearLayout fragment_info_rec_new_ll;
    private BaseTextView fragment_info_rec_new_rectv, fragment_info_rec_new_newtv;
    private LinearLayout fragment_info_new_hot_ll;
    private BaseTextView fragment_info_new_hot_latesttv, fragment_info_new_hot_hottv;
    private LinearLayout fragment_info_hot_jx_ll;
    private BaseTextView fragment_info_hot, fragment_info_jx;
    private LinearLayout fragment_info_sort_ll;
    private RelativeLayout rl_czj_by;
    private LinearLayout ll_czj_hot, ll_czj_flashback, ll_czj_new;
    private TextView tv_czj_hot, tv_czj_flashbacktxt, tv_czj_flashbackicon, tv_czj_newtxt, tv_czj_newicon;
    private int hotJxType = 3;
    private int newHotType = 3;
    private int recNewType = 3;
    private boolean needCleanList = false;
    private boolean isFirseLoadData = true;
    private boolean isHintRef = true;
    private int tat = 20;
    private int mTotal = 0;
    private Map expandMap = null;
    private String mTopicId = "";
    private boolean isHideCreate = false;
    private String outerId = "";
    private Map recommendMap;
    private Map relateTopicMap;
    private Map friednMap;
    private int friednPosi;

    private Map friendsMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied. mView
        // is assigned before super.onCreateView is called.
        mView = inflater.inflate(R.layout.fragment_info, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private int unLockNum;

    @Override
    protected void initView(Bundle savedInstanceState) {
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
        fragment_info_audioplayerView.setFragment(this);
        fragment_info_rl = mView.findViewById(R.id.fragment_info_rl);
        // The audio player is registered as the draggable child of fragment_info_rl and can be
        // dragged on both axes.
        fragment_info_rl.addDragView(fragment_info_audioplayerView);
        fragment_info_rl.setCanDragHorizontal(true);
        fragment_info_rl.setCanDragVertical(true);
        fragment_info_rl.setDrag_mode(1);
        refreshLoadmoreLayout = mView.findViewById(R.id.fragment_info_refreshlayout);
        fragment_info_rv = mView.findViewById(R.id.fragment_info_rv);
        txt_select_all = (BaseTextView) mView.findViewById(R.id.txt_select_all);
        rv_home_fridens = mView.findViewById(R.id.rv_home_fridens);
        rl_unlock = mView.findViewById(R.id.rl_unlock);
        btv_create_room = mView.findViewById(R.id.btv_create_room);
        rl_room_id = mView.findViewById(R.id.rl_room_id);
        activity_room_icons5 = mView.findViewById(R.id.activity_room_icons5);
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
        fragment_info_rv.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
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
        activity_room_icons5.setListener(new Icons5.OnImgClickListener() {
            @Override
            public void onClick(int index, Map item) {
                showRoomDialog();
            }
        });
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh always restarts from page 1. Load-more increments the same page counter,
                // and getSYList() also sends it as currentPage.
                page = 1;
                isRefresh = true;

                if (type.equals("3")) {
                    getShuYingList();
                } else if (type.equals("5") || type.equals("19")) {
                    getRelateRecommond();
                } else if (type.equals("12")) {
                    getData();
                } else {
                    getData();
                }

                // Type "30" also reaches the else branch above, so a refresh for it sends two
                // requests: getData() and getSYList().
                if(type.equals("30")){
                    getSYList();
                }

            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Runs only when isLock is not "true" and the userId argument differs from the
                // signed-in user. It needs non-null arguments holding "userId", or it throws
                // before any paging happens.
                if (!"true".equals(isLock) && !getArguments().getString("userId").equals(spUtil.getUserId())) {// 进入他人中心页
                    // && binds tighter than ||, so this reads as (type is not "20" and mTotal <=
                    // 5) or (type is "20" and mTotal <= 3). Small totals skip the lock handling
                    // and page normally.
                    if (!"20".equals(type) && mTotal <= 5 || "20".equals(type) && mTotal <= 3) {//不具备分页条件，直接加载下一页
                        page++;
                        isRefresh = false;
                        getData();
                        fragment_home_rl_pay.setVisibility(View.GONE);
                        fragment_home_rl_pay.setAlpha(0);
                        return;
                    }
                    // unLockNum is checked before the increment at the end. From 0, the first two
                    // load-more pulls show the pay area and the third and later ones call
                    // getLock(). Resetting unLockNum restarts that count.
                    if (unLockNum > 1) {//不显示加锁区
                        fragment_home_rl_pay.setVisibility(View.GONE);
                        fragment_home_rl_pay.setAlpha(0);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        getLock();
                    } else {//显示加锁区
                        fragment_home_rl_pay.setVisibility(View.VISIBLE);
                        fragment_home_rl_pay.setAlpha(1);
                        // No request starts in this branch, so both refresh and load-more are
                        // finished here to stop the loading indicator.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                    unLockNum++;
                } else {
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


        fragment_info_rv.setScrollListener(new XRecyclerView.ScrollListener() {
            @Override
            public void onStartScroll() {
                // Any scroll start collapses the audio player unless it is already closed.
                if (!fragment_info_audioplayerView.isClose()) fragment_info_audioplayerView.showPlayer(false);
                Fragment fr = getParentFragment();
                if (fr != null) {
                    // The home indicator is hidden only when this fragment sits in a
                    // FragmentInfoContainer whose own parent is FragmentHome. Other nestings skip
                    // it.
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
                // autoPlay picks one video mode for the whole list. The same flag must be used in
                // the prepare call above and in the state-change hook below.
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

    private void getSYList() {
        String url = AskServer.url_pro + "/bookshadow/getBookShadowyTypeListByPage";
        Map params = askServer.getUserId();
        params.put("currentPage", page);
        // Fixed page size of 10, with an empty search key and empty shadow type.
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
                if (entity.getStatus() == 200) {
                    Map m = objToMap(entity.getData());
                        setSYData(m);
                } else {
                    // A non-200 status only shows the server message. setSYData() is not called,
                    // so cerMap keeps its previous value.
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
            }
        }, 0);

    }

    private Map cerMap;

    private void setSYData(Map m) {
        if (m == null) return;
        // Runs before the rows are checked, so the refresh flag is cleared even when the response
        // holds no rows.
        setNeedRefresh(false);
        List listSI = (List) m.get("rows");
        if (listSI == null) {
            listSI = new ArrayList();
        }
        // Only a boxed Integer counts. A total parsed as Long or Double never adds the "moreAll"
        // entry, even when it is above 1.
        if (m.get("total") instanceof Integer && (Integer) m.get("total") > 1) {
            // Marker entry appended after the real rows. It goes into the list taken from the
            // response map, so that list is changed too.
            Map skipAllSite = new HashMap();
            skipAllSite.put("moreAll", true);
            listSI.add(skipAllSite);
        }
        // cerMap stays null when there are no rows and no marker. Any reader of cerMap must allow
        // for null.
        if (listSI.size() != 0) {
            cerMap = new HashMap();
            cerMap.put("replaytype", "233");
            cerMap.put("certificatesList", listSI);
        } else {
            cerMap = null;
        }

    }

    private void getUserData() {
        String url = AskServer.url_pro + "/mycenter/getHomePageUserInfo";
        Map params = askServer.getUserId();
        // A missing "userId" argument is sent as the string "null", not omitted.
        params.put("userId", "" + getArguments().getString("userId"));
        askServer.request_content(activity, "POST_CONTENT", "api", url, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == 200) {
                    Map data = objToMap(entity.getData());
                    setUserData(data);
                } else {
                    // A non-200 status goes to apiNotDone() and getData() is not called. The same
                    // holds for a network failure in fail().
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
        if (data == null) {
            getData();
        } else {
            Map info = (Map) data.get("homegroupcreative");
            if (info == null) {
                getData();
            } else {
                // String concatenation turns a missing showType into "null", which falls through
                // to the final else branch.
                String showType = "" + info.get("showType");
                if (showType.equals("2")) {//不展示
                    getData();
                } else if (showType.equals("0")) {//展示列表
                    // Every branch ends by calling getData() exactly once. A creative or group
                    // entry is added to list before that call, and only when its source data is
                    // present.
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
                        // type 1 marks the group form, which also carries "total". type 0 above
                        // marks the plain creative list.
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
        if (getArguments() != null) {
            // "" + null gives "null", so with no "type" or "range" argument, type equals "null"
            // and range equals "null". Then range counts as not "3" in initData.
            type = "" + getArguments().getString("type");
            range = "" + getArguments().getString("range");
            // isLock is only replaced when the argument is present. Otherwise it keeps the default
            // "true", which turns off the lock handling in onLoadMore.
            if (getArguments().getString("isLock") != null) {
                isLock = "" + getArguments().getString("isLock");
            }
            if (getArguments() != null) {
                // Each sort selector defaults to 3 when the argument is absent.
                newHotType = getArguments().getInt("newHotType", 3);
                hotJxType = getArguments().getInt("hotJxType", 3);
                recNewType = getArguments().getInt("recNewType", 3);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        listFriend = new ArrayList();
        // The player and adapterInfo are given the same list object, so entries added to list
        // later are seen by both.
        fragment_info_audioplayerView.setList(list);
        fragment_info_audioplayerView.setFragmentAudioIn_initData(new FragmentAudio());
        adapterInfo = new AdapterInfo(activity, list);
        adapterInfo.setFragmentInfo(this);
        fragment_info_rv.setAdapter(adapterInfo);

        setHotJxStyle();
        setNewHotStyle();
        setRecNewStyle();
        // For type "1", every range except "3" hides the new/hot switch and loads the friend row.
        if (type.equals("1")) {
            if (!"3".equals(range)) {
                fragment_info_new_hot_ll.setVisibility(View.GONE);
                getDataFriend();
            }
        }
        // Type "20" reuses the recommend tab as a "热门" (hot) tab and shows the czj sort bar in
        // place of new/hot.
        if (type.equals("20")) {
            fragment_info_rec_new_rectv.setText("热门");
            fragment_info_new_hot_ll.setVisibility(View.GONE);
            rl_czj_by.setVisibility(View.VISIBLE);
        }
        ((SimpleItemAnimator) fragment_info_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The sort bar is shown only for types 5, 8, 14, 20 and 24.
        if ("5".equals(type) || "14".equals(type) || "8".equals(type) || "20".equals(type) || "24".equals(type)) {
            fragment_info_sort_ll.setVisibility(View.VISIBLE);
        } else {
            fragment_info_sort_ll.setVisibility(View.GONE);
        }
    }


}
