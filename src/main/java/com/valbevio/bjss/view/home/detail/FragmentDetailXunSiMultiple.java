/*
 * Shows a detail screen for one content entry loaded from the server by id. The screen has the
 * entry's comments, a comment input box, a bar for like, collect, forward and appreciate, an audio
 * player and a collapsing title bar whose icons change as it folds. initData gives the adapter a
 * list that setData rebuilds from the server map, and it sends two requests: one for the entry's
 * detail and one for a list of related entry ids. Pull-to-refresh, load-more and the next button
 * move indexID through that id list and reload through getIDData, which records currentId so later
 * reloads through getXunSiData fetch the same entry. The loaded entry map is kept in contentMap,
 * which click handlers edit in place for counts and states before redrawing the adapter; while it
 * is null, most of those handlers return without doing anything.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.valbevio.bjss.adapter.AdapterXunSiDetail;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.component.GuideView;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.DragFloatActionButton;
import com.valbevio.bjss.widget.xlist.MRefreshFooter;
import com.valbevio.bjss.widget.xlist.MRefreshHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentDetailXunSiMultiple extends BaseFragment {

    private DragFloatActionButton darg_fab;
    private RelativeLayout rl_discuss;
    private RelativeLayout rl_share_ovel;
    private CommentView fragment_detail_xunsi_commentView;
    private RelativeLayout fragment_detail_xunsi_back;
    private RelativeLayout fragment_detail_xunsi_menu;
    private RecyclerView fragment_detail_xunsi_rv;
    /**
     * Backing list shared by the adapter and the audio player view. setData clears it and refills
     * it with the entry map at index 0, plus an optional reward row, so both views always read the
     * same items.
     */
    private List list;
    private AdapterXunSiDetail adapterXunSiDetail;
    private BaseTextView fragment_detail_xunsi_title_guanzhu;
    private BaseTextView fragment_detail_xunsi_title_nickName;
    private CommentListView fragment_detail_xunsi_commentlistview;
    private MRefreshHeader mRefreshHeader;
    private MRefreshFooter mRefreshFooter;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private TextView ui_header_titleBar_lefttv;
    private BaseTextView ui_header_titleBar_midtv;
    private TextView activity_buluo_detail_menu;
    private LinearLayout fragment_oper_comm;
    private LinearLayout fragment_oper_zanll;
    private LinearLayout fragment_detail_oper_money_ll;
    private LinearLayout fragment_oper_zhuanfall;
    private LinearLayout fragment_oper_shoucang;
    private LinearLayout ll_xun_all;
    private RelativeLayout rl_ice_oper;
    private FrameLayout above_fl;
    private AudioPlayerView fragment_detail_xunsi_audioPlayerview;
    private BaseTextView btv_detail_next;

    private BaseTextView fragment_xunsi_commit_num;
    private BaseTextView fragment_xunsi_zan_num;
    private BaseTextView fragment_xunsi_coll_num;
    private BaseTextView fragment_oper_zhuanfanum;


    /**
     * Related entry ids returned by getRelatedContIdListByParam. indexID points into this list
     * when refresh, load-more or the next button changes entries.
     */
    private List<String> iDList;
    /**
     * Overlay that shows the one-shot double-tap like animation; zanDouble shows it and hides it
     * again when the gif ends.
     */
    private ImageView img_double_zan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle mSavedState) {
        // mView is set before the superclass call, and every findViewById in initView goes through
        // it.
        mView = inflater.inflate(R.layout.fragment_detail_xunsi_type, null);
        return super.onCreateView(inflater, container, mSavedState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View statusbar = mView.findViewById(R.id.fragment_detail_xunsi_statusbar);
        // Sizes the spacer view at the top of the layout to the status bar height, so the header
        // content starts below the system bar.
        setStatusBarHeight(statusbar);
        darg_fab = mView.findViewById(R.id.darg_fab);

        rl_discuss = mView.findViewById(R.id.rl_discuss);


        fragment_oper_comm = mView.findViewById(R.id.fragment_oper_comm);
        fragment_oper_zanll = mView.findViewById(R.id.fragment_oper_zanll);
        fragment_guandian_zanicon = mView.findViewById(R.id.fragment_guandian_zanicon);
        fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
        fragment_detail_oper_money_ll = mView.findViewById(R.id.fragment_detail_oper_money_ll);
        fragment_oper_zhuanfall = mView.findViewById(R.id.fragment_oper_zhuanfall);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);

        rl_ice_oper = mView.findViewById(R.id.rl_ice_oper);
        above_fl = mView.findViewById(R.id.above_fl);

        fragment_xunsi_commit_num = mView.findViewById(R.id.fragment_xunsi_commit_num);
        fragment_xunsi_zan_num = mView.findViewById(R.id.fragment_xunsi_zan_num);
        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);
        fragment_oper_zhuanfanum = mView.findViewById(R.id.fragment_oper_zhuanfanum);
        img_double_zan = mView.findViewById(R.id.img_double_zan);

        btv_detail_next = mView.findViewById(R.id.btv_detail_next);

        rl_share_ovel = mView.findViewById(R.id.rl_share_ovel);
        fragment_detail_xunsi_commentView = mView.findViewById(R.id.fragment_detail_xunsi_commentView);
        // The comment view is initialised with the host activity before any setter in initData or
        // setData runs on it.
        fragment_detail_xunsi_commentView.init(activity);

        fragment_detail_xunsi_audioPlayerview = mView.findViewById(R.id.fragment_detail_xunsi_audioPlayerview);

        fragment_detail_xunsi_rv = mView.findViewById(R.id.fragment_detail_xunsi_rv);
        ((SimpleItemAnimator) fragment_detail_xunsi_rv.getItemAnimator()).setSupportsChangeAnimations(false); //防止刷新闪屏
        fragment_detail_xunsi_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_detail_xunsi_back = mView.findViewById(R.id.fragment_detail_xunsi_back);
        fragment_detail_xunsi_menu = mView.findViewById(R.id.fragment_detail_xunsi_menu);
        fragment_detail_xunsi_title_nickName = mView.findViewById(R.id.fragment_detail_xunsi_title_nickName);
        fragment_detail_xunsi_title_guanzhu = mView.findViewById(R.id.fragment_detail_xunsi_title_guanzhu);
        fragment_detail_xunsi_commentlistview = mView.findViewById(R.id.fragment_detail_xunsi_commentlistview);
        // The header and footer are kept in fields so the refresh listeners can later change their
        // hint text with setTitleHit.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        mRefreshHeader = new MRefreshHeader(activity);
        mRefreshFooter = new MRefreshFooter(activity);
        refreshLoadmoreLayout.setRefreshHeader(mRefreshHeader);
        refreshLoadmoreLayout.setRefreshFooter(mRefreshFooter);

        activity_buluo_detail_coll = mView.findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_appBarLayout = mView.findViewById(R.id.activity_buluo_detail_appBarLayout);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);
        // This looks up the same view id as fragment_detail_xunsi_title_nickName, so both fields
        // refer to one widget; the offset listener recolours and fades that single view.
        ui_header_titleBar_midtv = mView.findViewById(R.id.fragment_detail_xunsi_title_nickName);
        activity_buluo_detail_menu = mView.findViewById(R.id.activity_buluo_detail_menu);

        ll_xun_all = mView.findViewById(R.id.ll_xun_all);
        // Links the comment list to this fragment so it can call back into it.
        fragment_detail_xunsi_commentlistview.setAssociated(true);
        fragment_detail_xunsi_commentlistview.setFragmentDetailXunSiMultiple(this);
    }

    private GuideView gvShare;

    /**
     * Highlights the share button with a circular guide and a hint layout. Tapping the guide hides
     * it and opens the share menu, which does nothing until contentMap is loaded.
     */
    public void showGuideView() {
        View view = View.inflate(activity, R.layout.layout_mb_share, null);
        gvShare = new GuideView.Builder(activity)
                .setTargetView(rl_share_ovel)
                .setHintView(view)
                .setHintViewDirection(12)
                .setmForm(GuideView.FORM_CIRCLE)
         .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gvShare.hide();
                showMenu();
            }
        }).create();
        gvShare.show();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Each view registered here is dispatched by id to onClick below.
        setClickListener(fragment_detail_xunsi_back, true);
        setClickListener(fragment_detail_xunsi_menu, true);
        setClickListener(fragment_detail_xunsi_title_guanzhu, true);
        setClickListener(rl_discuss, true);

        setClickListener(fragment_oper_comm, true);
        setClickListener(fragment_oper_zanll, true);
        setClickListener(fragment_detail_oper_money_ll, true);
        setClickListener(fragment_oper_zhuanfall, true);
        setClickListener(fragment_oper_shoucang, true);
        setClickListener(darg_fab, true);
        setClickListener(btv_detail_next, true);


        // Touching the area above the comment box closes the comment input, brings the operation
        // bar back for entries whose flag is "1", and hides the keyboard. Returning false lets the
        // touch still reach the views underneath.
        above_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fragment_detail_xunsi_commentView.setVisibility(View.GONE);
                if (contentMap != null) {
                    // Prefixing with "" turns a null or non-String flag into text, so the
                    // comparison works whether the server sent 1, "1" or nothing.
                    if ("1".equals("" + contentMap.get("flag"))) {
                        rl_ice_oper.setVisibility(View.VISIBLE);
                    }
                }
                new InputManager(activity).hideSoftInput();
                return false;
            }
        });


        // When the user starts dragging the list, an open audio player shrinks back with
        // showPlayer(false) instead of covering the content.
        fragment_detail_xunsi_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_xunsi_audioPlayerview != null && !fragment_detail_xunsi_audioPlayerview.isClose()) {
                        fragment_detail_xunsi_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });

        // After a comment is posted, the comment list inserts it and refreshes, commentCount in
        // contentMap goes up by one, and the adapter redraws. For example, "12" becomes the
        // Integer 13, which prints as "13" next time. If the stored count is not numeric, the
        // exception is swallowed and the count stays as it was.
        fragment_detail_xunsi_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map data) {
                fragment_detail_xunsi_commentlistview.commentSuccess(data);
                fragment_detail_xunsi_commentlistview.refreshCommentIndex0();
                String commentCount = "" + contentMap.get("commentCount");
                try {
                    contentMap.put("commentCount", Integer.parseInt(commentCount) + 1);
                    adapterXunSiDetail.notifyDataSetChanged();
                } catch (Exception e) {

                }

                // Posting closes the input box and restores the operation bar for flag "1"
                // entries, the same as touching above_fl does.
                fragment_detail_xunsi_commentView.setVisibility(View.GONE);
                if (contentMap != null) {
                    if ("1".equals("" + contentMap.get("flag"))) {
                        rl_ice_oper.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Map data) {
            }
        });
        // Of these callbacks, only comment deletion and comment click change anything here.
        fragment_detail_xunsi_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onBtnClick(int index, int type, boolean isDel) {
            }

            @Override
            public void onZhiyiClick(Object obj) {

            }

            @Override
            public void onCommentDel(Map commentMap, int commentCountAfter) {
                String commentCount = "" + contentMap.get("commentCount");
                try {
                    contentMap.put("commentCount", Integer.parseInt(commentCount) - 1);
                    adapterXunSiDetail.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }


            @Override
            public void onCommentClick(Map data) {
                // The operation bar is hidden while the reply box is open, and AppUtil sets up the
                // comment view to reply to the tapped comment.
                rl_ice_oper.setVisibility(View.GONE);
                AppUtil.onCommentClick(data, fragment_detail_xunsi_commentView);
            }
        });


        // Posting the work until after layout means getHeight returns the measured collapsing
        // height. canMoveHeight is that height minus the status bar and the converted title bar
        // height. For example, 900 - 60 - 150 gives 690 px of travel, and an offset of -345 gives
        // percent 0.5.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(titleBarHeight);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // percent is how far the bar has collapsed, from 0 to 1 and capped at 1.
                        // Above 0.5 the icons switch to the dark set, the title turns black and
                        // the status bar text turns black.
                        float percent = Math.abs(verticalOffset) * 1f / canMoveHeight;
                        if (percent > 1) percent = 1f;
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));
                            fragment_detail_xunsi_title_nickName.setAlpha(percent);
                            setStatusBarTextColorBlack();
                        } else {
                            // Below halfway, the white icons and white status bar text are
                            // restored only for daily entries; for other entries the icons keep
                            // whatever they last had.
                            if (getArguments().getBoolean("isDaily")) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                            }
                            fragment_detail_xunsi_title_nickName.setAlpha(percent);
                        }
                        L.i("percent=========" + percent);
                        // For daily entries, the follow button and nickname fade in together with
                        // the collapse, reaching full opacity when fully collapsed.
                        if (getArguments().getBoolean("isDaily")) {
                            fragment_detail_xunsi_title_guanzhu.setAlpha(percent);
                            fragment_detail_xunsi_title_nickName.setAlpha(percent);
                        }
                    }
                });
            }
        });


        // Pull-to-refresh steps back one entry. On an empty id list the decrement is undone and
        // the spinner stops. At the top the index is clamped to 0, the header hint is changed and
        // the first entry is reloaded; for example, indexID 0 goes to -1, back to 0, and iDList[0]
        // is fetched again.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLoadmore) {
                indexID--;
                isRefresh = true;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID < 0) {
                        indexID = 0;
                        mRefreshHeader.setTitleHit("到顶了哦~");
                    }
                    // Old comments are cleared before the new entry's comments load, so the two
                    // entries' comments never mix.
                    fragment_detail_xunsi_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    indexID++;
                    refreshLoadmore.finishRefresh();
                }
            }
        });
        // Load-more steps forward one entry. Past the end, the index is clamped to the last
        // position and the footer hint is changed; for example, with 3 ids, indexID 2 goes to 3,
        // back to 2, and iDList[2] is reloaded.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLoadmore) {
                indexID++;
                isRefresh = false;
                if (iDList != null) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        mRefreshFooter.setTitleHit("到底了哦~");
                    }
                    fragment_detail_xunsi_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    refreshLoadmore.finishLoadMore();
                }
            }
        });

        // Load-more starts disabled. setRefStatus turns it on, and every getIDData call turns it
        // off again.
        refreshLoadmoreLayout.setEnableLoadMore(false);
    }

    /**
     * Turns load-more back on; it stays on only until the next getIDData call.
     */
    public void setRefStatus() {
        refreshLoadmoreLayout.setEnableLoadMore(true);
    }

    /**
     * Loads the entry with the given id. currentId is recorded so that later getXunSiData reloads
     * fetch this entry instead of the argument id. The comment list and comment box are pointed at
     * the new id before the request, so their data belongs to it.
     */
    private void getIDData(String id) {
        currentId = id;
        refreshLoadmoreLayout.setEnableLoadMore(false);
        if (getArguments() == null) {
            return;
        }
        if (getArguments() != null) {
            fragment_detail_xunsi_commentlistview.setAid(id);
            fragment_detail_xunsi_commentView.setArticalId(id);
            fragment_detail_xunsi_commentView.setShowZanShang(false);
            fragment_detail_xunsi_commentlistview.refreshCommentIndex0();
        }
        // The request map starts from askServer.getUserId and then gets the content keys. Because
        // of the "" prefix, a missing noteId or dailyId argument is sent as the text "null".
        Map objectMap = askServer.getUserId();
        objectMap.put("picId", id);
        objectMap.put("notesId", "" + getArguments().getString("noteId"));
        if (getArguments().getBoolean("isDaily")) {
            objectMap.put("dailyId", "" + getArguments().getString("dailyId"));
        }
        // On success, setData redraws everything and the app bar jumps open without animation, so
        // each new entry starts at the top.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedPicDetailInfoById", objectMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map);
                    activity_buluo_detail_appBarLayout.setExpanded(true, false);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Both spinners are stopped on every outcome, because this load can be started by
                // either a refresh or a load-more.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

        }, 0);


    }

    /**
     * The entry map currently shown, taken straight from the server. It is the same object as list
     * item 0, so edits to its counts, execType or isFollow appear after notifyDataSetChanged. It
     * stays null until the first successful setData.
     */
    private Map contentMap = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // list and iDList are created here, and the same list object is handed to the adapter and
        // the audio player view.
        list = new ArrayList();
        iDList = new ArrayList<>();
        adapterXunSiDetail = new AdapterXunSiDetail(activity, list);
        adapterXunSiDetail.setFragmentDetailXunSiMultiple(this);
        fragment_detail_xunsi_rv.setAdapter(adapterXunSiDetail);
        if (getArguments() != null) {
            // Because of the "" prefix, a missing id argument becomes the text "null" and is sent
            // as such.
            String id = "" + getArguments().getString("id");
            fragment_detail_xunsi_commentlistview.setAid(id);
            fragment_detail_xunsi_commentView.setArticalId(id);
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }
        fragment_detail_xunsi_commentlistview.init(mContext, this, 0);
        fragment_detail_xunsi_audioPlayerview.setFragment(this);
        fragment_detail_xunsi_audioPlayerview.setList(list);
        FragmentAudio audio = new FragmentAudio();
        fragment_detail_xunsi_audioPlayerview.setFragmentAudioIn_initData(audio);
        // Registers a keyboard listener whose show and hide callbacks are empty.
        KeyBoardUtil.setKeyboard(activity, new KeyBoardUtil.KeyboardListener() {

            @Override
            public void keyboardShow(int keyboardHeight) {
            }

            @Override
            public void keyboardHidden(int keyboardHeight) {
            }

        }, false);
        // These two requests run independently, and either response may arrive first: one fills
        // contentMap, the other fills iDList for paging.
        getXunSiData();
        getXunSiIdList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards onResume so the comment list can update itself when the screen returns.
        fragment_detail_xunsi_commentlistview.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is first passed to the comment box, the comment list and AppUtil. Then
        // request 100 reloads the current entry, and request 10, the forward screen opened with
        // code 10, raises relayCount by one; for example, "4" becomes 5.
        super.onActivityResult(requestCode, resultCode, data);
        fragment_detail_xunsi_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_xunsi_commentlistview.handleOnActivityResult(requestCode, resultCode, data);
        AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getXunSiData();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // If contentMap is still null or relayCount is not numeric, the exception is caught
            // and the count is left as it was.
            try {
                String relayCount = "" + contentMap.get("relayCount");
                contentMap.put("relayCount", Integer.parseInt(relayCount) + 1);
                adapterXunSiDetail.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
        // The comment box is closed, then reopened only when the result comes from CommentView's
        // image request, so an unfinished comment stays visible; otherwise flag "1" entries get
        // their operation bar back.
        fragment_detail_xunsi_commentView.setVisibility(View.GONE);
        if (contentMap != null) {
            if (requestCode == CommentView.COMMENT_VIEW_REQUEST_IMG) {
                fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals("" + contentMap.get("flag"))) {
                    rl_ice_oper.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The next button moves forward like load-more. At the end it clamps to the last id
            // and shows a toast. With an empty id list it undoes the increment.
            case R.id.btv_detail_next:
                indexID++;
                isRefresh = false;
                if (iDList != null && !iDList.isEmpty()) {
                    if (indexID >= iDList.size()) {
                        indexID = iDList.size() - 1;
                        ToastUtil.showToast("到底了哦~");
                    }
                    fragment_detail_xunsi_commentlistview.refreshClearData();
                    getIDData(iDList.get(indexID));
                } else {
                    indexID--;
                    refreshLoadmoreLayout.finishLoadMore();
                }
                break;
            case R.id.rl_discuss:
                if (contentMap != null) {
                    // A secretSettingStatus of false means commenting is closed, so the server's
                    // message is shown and the box does not open. A missing key allows commenting.
                    // The cast expects the server to send a boolean.
                    if (contentMap.get("secretSettingStatus") != null && !(Boolean) contentMap.get("secretSettingStatus")) {
                        ToastUtil.showToast("" + contentMap.get("secretSettingMsg"));
                        return;
                    }
                    rl_ice_oper.setVisibility(View.GONE);
                    onArticalCommentButtonClick(contentMap, 0);
                }
                break;


            case R.id.fragment_detail_xunsi_back:


                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

            case R.id.fragment_detail_xunsi_menu:
                showMenu();
                break;
            case R.id.fragment_detail_xunsi_title_guanzhu://绑定关注按钮点击事件
                handleGuanZhu();
                break;
            case R.id.darg_fab:
                if (contentMap == null) {
                    return;
                }
                // Hands the loaded entry map to AppUtil.createLuntiByXunsi; nothing happens before
                // the entry has loaded.
                AppUtil.createLuntiByXunsi(getActivity(), contentMap);
                break;
            case R.id.fragment_oper_comm:
                // The comment icon collapses the app bar with animation.
                activity_buluo_detail_appBarLayout.setExpanded(false);
                break;
            case R.id.fragment_oper_zhuanfall://转发
                if (contentMap != null) {
                    // Opens the forward screen with request code 10; its OK result is what
                    // onActivityResult counts into relayCount.
                    ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 10);
                }
                break;
            case R.id.fragment_detail_oper_money_ll://赞赏
                // Shows the appreciation state of the comment box; zanShang does the same for
                // callers outside this class.
                fragment_detail_xunsi_commentView.stateAppreciates();
                break;
            case R.id.fragment_oper_zanll:
                if (contentMap != null) {
                    // Toggles the like through ZanUtil. On success the comment list is told about
                    // it, the icon follows isLike from the result data, and the number shown is
                    // heatCount read back from contentMap after the call.
                    ZanUtil.handleZan(activity, contentMap, 0, adapterXunSiDetail, AppUtil.getOuterId(contentMap), new ZanUtil.OnResultListenre() {
                        @Override
                        public void onSuccess(Map data) {
                            onZanChanged(data);
                            String isLike = "" + data.get("isLike");
                            int heatCount = 0;
                            if (contentMap != null) {
                                String stringHeatCount = "" + contentMap.get("heatCount");
                                heatCount = TypeConvertUtil.stringToInt(stringHeatCount);
                            }
                            if (isLike.equals("0")) {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
                            } else {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
                            }
                            fragment_xunsi_zan_num.setText("" + heatCount);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.fragment_oper_shoucang:
                if (contentMap != null) {
                    // execType "yes" means the entry is already collected. In that case
                    // AppUtil.collection is called and only cancelSuccess reacts; otherwise
                    // AppUtil.getShowCollectionList is called and only collectionSuccess reacts.
                    // Each success flips execType and moves collectCount by one, for example "7"
                    // becomes 6 or 8, in both the label and the map.
                    String execType = "" + contentMap.get("execType");
                    if ("yes".equals(execType)) {
                        ZanUtilListener zanUtilListener = new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {

                            }

                            @Override
                            public void cancelSuccess() {
                                fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                                contentMap.put("execType", "no");
                                String stringCollectCount = "" + contentMap.get("collectCount");
                                int collectCount = TypeConvertUtil.stringToInt(stringCollectCount);
                                fragment_xunsi_coll_num.setText("" + (collectCount - 1));
                                contentMap.put("collectCount", collectCount - 1);
                            }
                        };
                        AppUtil.collection(activity, contentMap, "", zanUtilListener);
                    } else {
                        ZanUtilListener zanUtilListener = new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                                fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                                contentMap.put("execType", "yes");
                                String stringCollectCount = "" + contentMap.get("collectCount");
                                int collectCount = TypeConvertUtil.stringToInt(stringCollectCount);
                                fragment_xunsi_coll_num.setText("" + (collectCount + 1));
                                contentMap.put("collectCount", collectCount + 1);
                            }

                            @Override
                            public void cancelSuccess() {

                            }
                        };
                        AppUtil.getShowCollectionList(activity, contentMap, zanUtilListener);
                    }
                }
                break;
        }
    }

    /**
     * Follow is handled by the adapter's handler, with contentMap passed as the item at position
     * 0.
     */
    private void handleGuanZhu() {
        if (contentMap == null) {
            return;
        }
        adapterXunSiDetail.onGuanZhuClick(contentMap, 0, adapterXunSiDetail);

    }

    /**
     * Opens the share popup for the loaded entry, with the entry under the "data" key and the
     * recycler view as anchor.
     */
    private void showMenu() {
        if (contentMap == null) {
            return;
        }
        View view = fragment_detail_xunsi_rv.getLayoutManager().findViewByPosition(0);
        Map popMap = new HashMap();
        // The marker is written into contentMap itself, so it stays on the map after the popup
        // closes.
        contentMap.put("show_tilunti", "1001");
        popMap.put("data", contentMap);
        AppUtil.share(activity, fragment_detail_xunsi_rv, popMap);
    }



    /**
     * Id of the entry loaded through getIDData; it stays null until the user pages, so
     * getXunSiData falls back to the id argument.
     */
    private String currentId;

    /**
     * Reloads the entry with the same request getIDData sends. It leaves the comment widgets, app
     * bar and spinners alone and only calls setData on success.
     */
    private void getXunSiData() {
        if (getArguments() == null) {
            return;
        }
        // Prefers the id last reached by paging, so reloads after results or updateData stay on
        // the entry being viewed.
        String id = currentId != null ? currentId : "" + getArguments().getString("id");
        Map objectMap = askServer.getUserId();//得到用户信息
        objectMap.put("picId", id);
        objectMap.put("notesId", "" + getArguments().getString("noteId"));
        if (getArguments().getBoolean("isDaily")) {
            objectMap.put("dailyId", "" + getArguments().getString("dailyId"));
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedPicDetailInfoById", objectMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map);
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
     * Asks for the ids of related entries to page through, keyed by the argument id, contType
     * "xunsi" and an enterType chosen from four saved flags.
     */
    private void getXunSiIdList() {
        if (getArguments() == null) {
            return;
        }
        String id = "" + getArguments().getString("id");
        Map objectMap = askServer.getUserId();//得到用户信息
        objectMap.put("contId", id);
        objectMap.put("contType", "xunsi");
        // Each flag read defaults to false when it has never been saved.
        boolean guan_book = spUtil.getValue("guan_book", false);
        boolean guan_topic = spUtil.getValue("guan_topic", false);
        boolean guan_tribl = spUtil.getValue("guan_tribl", false);
        boolean guan_other = spUtil.getValue("guan_other", false);


        // Later checks overwrite earlier ones, so guan_other wins over guan_tribl, which wins over
        // guan_topic, which wins over guan_book. For example, if both book and topic are set,
        // "topic" is sent. If no flag is set, the value is empty.
        if (guan_book) {
            objectMap.put("enterType", "bookshadow");
        }
        if (guan_topic) {
            objectMap.put("enterType", "topic");
        }
        if (guan_tribl) {
            objectMap.put("enterType", "group");
        }
        if (guan_other) {
            objectMap.put("enterType", "");
        }
        if (!guan_book && !guan_topic && !guan_tribl && !guan_other) {
            objectMap.put("enterType", "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/relateCont/getRelatedContIdListByParam", objectMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setIdList(objToList(apiResultEntity.getData()));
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
     * The existing list object is refilled in place, so the listeners and indexID keep working on
     * the same list. A null response leaves the previous ids unchanged.
     */
    private void setIdList(List ids) {
        if (ids != null) {
            iDList.clear();
            iDList.addAll(ids);
        }
    }


    /**
     * Copied from the server map in setData.
     */
    private boolean showPushThesisBtn = false;

    /**
     * Shows an entry map from the server: it stores it as contentMap, updates the icons, counters,
     * title bar and comment box, rebuilds the adapter list, then loads related data and the
     * collect state. A null map leaves the screen unchanged.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }

        // Flag "0" puts the adapter in daily mode and hides the operation bar. Any other flag
        // clears daily mode, but only "1" shows the bar; other values leave its visibility as it
        // was.
        if ("0".equals("" + map.get("flag"))) {
            adapterXunSiDetail.setDaily(true);
            rl_ice_oper.setVisibility(View.GONE);
        } else {
            adapterXunSiDetail.setDaily(false);
            if ("1".equals("" + map.get("flag"))) {
                rl_ice_oper.setVisibility(View.VISIBLE);
            }
        }
        contentMap = map;
        if (("" + map.get("isLike")).equals("0")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        }
        // Every counter goes through the "" prefix and TypeConvertUtil.stringToInt, so Integer and
        // String values from the server are handled the same way.
        int commentCount = TypeConvertUtil.stringToInt("" + map.get("commentCount"));
        int heatCount = TypeConvertUtil.stringToInt("" + map.get("heatCount"));
        int collectCount = TypeConvertUtil.stringToInt("" + map.get("collectCount"));
        int relayCount = TypeConvertUtil.stringToInt("" + map.get("relayCount"));
        fragment_xunsi_commit_num.setText("" + commentCount);
        fragment_xunsi_zan_num.setText("" + heatCount);
        fragment_xunsi_coll_num.setText("" + collectCount);
        fragment_oper_zhuanfanum.setText("" + relayCount);


        // isFollow is read into a local first. The follow-button check further down uses this
        // local, not the map after AppUtil.changeIsFollowToNull.
        String isFollow = "" + map.get("isFollow");
        AppUtil.changeIsFollowToNull(map);
        // Commenting is allowed unless secretSettingStatus is present and false; the message is
        // passed through either way, so the box can show it.
        if (map.get("secretSettingStatus")!=null) {
            L.i("详情是不是可以评论444"+((Boolean)map.get("secretSettingStatus")).booleanValue());
            if(!(Boolean)map.get("secretSettingStatus")){
                fragment_detail_xunsi_commentView.setIsComment(false,""+map.get("secretSettingMsg"));
            } else {
                fragment_detail_xunsi_commentView.setIsComment(true,""+map.get("secretSettingMsg"));
            }
        } else {
            fragment_detail_xunsi_commentView.setIsComment(true,""+map.get("secretSettingMsg"));
        }


        String dailyCastCover = "" + map.get("dailyCastCover");
        // The comment box is configured to reply to the entry's author, with the author's id,
        // nickname and reply type, and the entry's inner id.
        fragment_detail_xunsi_commentView.setType("0");
        fragment_detail_xunsi_commentView.setArticalMap(map);
        fragment_detail_xunsi_commentView.setNeedCheckArticalMap(true);
        fragment_detail_xunsi_commentView.setReplayUserId("" + map.get("userId"));
        fragment_detail_xunsi_commentView.setReplayUserName(AppUtil.getNickName(map));
        fragment_detail_xunsi_commentView.setReplaytype("" + map.get("replaytype"));
        fragment_detail_xunsi_commentView.setReplayXunsiId(AppUtil.getInnerId(map));
        fragment_detail_xunsi_commentView.setShowState(false, "" + map.get("userId"), AppUtil.getNickName(map));

        // The follow button shows only for a non-anonymous entry by another user who is not yet
        // followed. For example, another user's post with isFollow "no" shows it, and one with
        // "yes" hides it.
        if (!AppUtil.isAnon(map) && !spUtil.getUserId().equals("" + map.get("userId")) && !isFollow.equals("yes")) {
            fragment_detail_xunsi_title_guanzhu.setVisibility(View.VISIBLE);
        } else {
            fragment_detail_xunsi_title_guanzhu.setVisibility(View.GONE);
        }
        fragment_detail_xunsi_title_nickName.setText(AppUtil.getNickName(map));
        // Sets the follow button text and style from contentMap's isFollow as it stands after the
        // AppUtil call.
        setTitleBarGuanZhu(contentMap);
        // These keys are display switches for the adapter row; "detail" is added only when
        // xunSiContType is "0".
        if (("" + map.get("xunSiContType")).equals("0")) {
            map.put("detail", true);
        }
        map.put("showOperll", true);
        map.put("showUserInfo", true);
        // isSelf compares the signed-in user id with the entry's userId as text.
        boolean isSelf = SPUtil.getInstance(activity).getUserId().equals("" + map.get("userId"));
        map.put("isSelf", isSelf);
        // The list is rebuilt from scratch, so a page change never leaves the previous entry's
        // rows behind.
        list.clear();
        list.add(map);
        // Appreciation is hidden when the entry's userId equals the signed-in user's id.
        if(spUtil.getUserId().equals(map.get("userId"))){
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }
        // A second row with replaytype "-2" carrying the reward users and count is added only when
        // isCyber is "yes" and flag is "1"; otherwise appreciation is also turned off in the
        // comment box.
        if (("" + map.get("isCyber")).equals("yes") && "1".equals("" + map.get("flag"))) {
            Map mapd = new HashMap<>();
            mapd.put("replaytype", "-2");
            mapd.put("rewardUserList", contentMap.get("rewardUserList"));
            mapd.put("rewardCount", contentMap.get("rewardCount"));
            list.add(mapd);
        } else {
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }
        adapterXunSiDetail.notifyDataSetChanged();
        showPushThesisBtn = (Boolean) map.get("showPushThesisBtn");

        // The comment list receives the new map before the related request starts, then the
        // collect button state is fetched separately.
        fragment_detail_xunsi_commentlistview.setArticalMap(contentMap);
        getRelate();
        getShouCangStatus();
    }
    /**
     * Asks AppUtil whether the collect button applies to this entry. If not, the button is hidden.
     * If it does, the icon is filled when execType is "yes" and outlined for any other value.
     */
    public void getShouCangStatus() {
        if (contentMap == null)
            return;
        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
            @Override
            public void btnStatus(boolean show, String execType) {
                if (show) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (execType.equals("yes")) {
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

    private void scrollUp() {
        // A missing toComment argument becomes the text "null".
        String toComment = "" + getArguments().getString("toComment");
        toComment.equals("true");
    }

    /**
     * Tags the nickname view with the follow state as text. "yes" gives the followed label and
     * style; "no", null or any other value gives the unfollowed ones.
     */
    public void setTitleBarGuanZhu(Map contentMap) {
        if (contentMap == null) {
            return;
        }
        String follow = "" + contentMap.get("isFollow");
        fragment_detail_xunsi_title_nickName.setTag(follow);
        if (follow.equals("yes")) {
            fragment_detail_xunsi_title_guanzhu.setText("已关注");
            AppUtil.setYGZ(activity, fragment_detail_xunsi_title_guanzhu);
        } else if (follow.equals("no")) {
            fragment_detail_xunsi_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xunsi_title_guanzhu);
        } else {
            fragment_detail_xunsi_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xunsi_title_guanzhu);
        }
    }


    /**
     * Requests the first page, two items, of related theses for the entry. The id comes from the
     * arguments, not from currentId.
     */
    private void getRelate() {
        if (getArguments() == null) {
            return;
        }
        String id = "" + getArguments().getString("id");
        Map objectMap = askServer.getUserId();//得到用户信息
        objectMap.put("picId", id);
        objectMap.put("currentPage", 1);
        objectMap.put("pageSize", 2);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsidetail/getXunsiThesisDetailByPage", objectMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                // scrollUp also runs on failure, so the same step follows whatever the outcome.
                scrollUp();
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setRelate(map);
                } else {
                    apiNotDone(apiResultEntity);
                    scrollUp();
                }
            }

            @Override
            public void complete() {
                // The comment list is made visible once this request ends, whether it succeeded or
                // failed.
                fragment_detail_xunsi_commentlistview.setVisibility(View.VISIBLE);
            }
        }, 0);

    }

    /**
     * Only a null check is made on the response; the adapter is then redrawn and scrollUp runs.
     */
    private void setRelate(Map map) {
        if (map == null) {
            return;
        }

        adapterXunSiDetail.notifyDataSetChanged();
        scrollUp();
    }


    //更多关联讯思
    public void moreLunTi(Map xunSiMap, int position) {
        // Opens the related-content screen for the argument id; the map and position passed in are
        // not read.
        if (getArguments() == null) {
            return;
        }
        String id = "" + getArguments().getString("id");
        ActivityRelate.show(mContext, id);
    }

    /**
     * Public entry to the comment box's appreciation state, the same action as the money button.
     */
    public void zanShang() {
        fragment_detail_xunsi_commentView.stateAppreciates();
    }

    //创建议题/论题
    public void createLuntiByXunsi(Map xunSiMap, int position) {
        // Acts on the loaded contentMap rather than the map passed in, so it does nothing before
        // the entry loads.
        if (contentMap == null) {
            return;
        }
        AppUtil.createLuntiByXunsi(getActivity(), contentMap);
    }

    /**
     * Opens the comment box with ownComment preset as quoted text, using the same closed-comment
     * check and operation-bar hiding as the discuss button.
     */
    public void createReference(String ownComment) {

        if (contentMap != null) {
            if (contentMap.get("secretSettingStatus")!=null && !(Boolean)contentMap.get("secretSettingStatus")) {
                ToastUtil.showToast(""+contentMap.get("secretSettingMsg"));
                return;
            }
            rl_ice_oper.setVisibility(View.GONE);
            onArticalCommentButtonClick(contentMap, 0, ownComment);
        }
    }

    /**
     * 这个就是文章的评论按钮点击之后的逻辑
     */
    public void onArticalCommentButtonClick(Map map, int objectType) {

        // AppUtil's permission check can stop the box from opening. The first-level and parent
        // comment ids are then emptied, so the next post is addressed to the entry author given in
        // setShowState.
        if (!AppUtil.checkOperatePermission(activity, map, -1)) return;
        fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
        fragment_detail_xunsi_commentView.setFirstLevelCommentId("");
        fragment_detail_xunsi_commentView.setParentCommentId("");
        fragment_detail_xunsi_commentView.setShowState(true, "" + map.get("userId"), "" + map.get("nickName"));
    }

    /**
     * Same as the overload above, but also presets the reference text before the box is shown.
     */
    public void onArticalCommentButtonClick(Map map, int objectType, String ownComment) {
        if (!AppUtil.checkOperatePermission(activity, map, -1)) return;
        fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
        fragment_detail_xunsi_commentView.setFirstLevelCommentId("");
        fragment_detail_xunsi_commentView.setParentCommentId("");
        fragment_detail_xunsi_commentView.setReferenceText(ownComment);
        fragment_detail_xunsi_commentView.setShowState(true, "" + map.get("userId"), "" + map.get("nickName"));

    }


    /**
     * Forwards playback of a voice URL to the audio player view, passing the adapter and position
     * along with it.
     */
    public void playVoice(Map map, String xunSiVoiceUrl, AdapterXunSiDetail adapter, int position) {
        fragment_detail_xunsi_audioPlayerview.playAudio(xunSiVoiceUrl, map, adapter, position);
    }

    /**
     * Public reload of the entry currently in view, through getXunSiData and so through currentId.
     */
    public void updateData() {
        getXunSiData();
    }

    /**
     * Builds a summary of the entry's counts and like state, all as text, with type "0". If
     * contentMap is null, only type is set; keys missing from the map come out as "null".
     */
    public Map getReturnData() {
        Map map = new HashMap();
        if (contentMap != null) {
            map.put("id", "" + contentMap.get("targetXunSiId"));
            map.put("heatCount", "" + contentMap.get("heatCount"));
            map.put("commentCount", "" + contentMap.get("commentCount"));
            map.put("targetQuoteThesisCount", "" + contentMap.get("targetQuoteThesisCount"));
            map.put("relayCount", "" + contentMap.get("relayCount"));
            map.put("isLike", "" + contentMap.get("isLike"));
        }
        map.put("type", "0");
        return map;
    }

    /**
     * Forwards a like change to the comment list.
     */
    public void onZanChanged(Map map) {
        fragment_detail_xunsi_commentlistview.onZanChanged(map);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the audio player, then releases every video that PlayerView tracks through its
        // static release call.
        fragment_detail_xunsi_audioPlayerview.closePlayer();
        PlayerView.releaseAllVideos();
    }

    private ImageView fragment_guandian_zanicon;
    private ImageView fragment_guandian_shoucangicon;



    //双击点赞
    public void doubleLike() {
        // Two calls less than 300 ms apart count as a double tap. lastClickTime is not updated
        // when a double tap fires, so with taps at 1000, 1200 and 1250 ms both the second and
        // third tap trigger zanDouble.
        long currentClickTime = SystemClock.uptimeMillis();
        if (currentClickTime - lastClickTime < CLICK_INTERVAL_TIME) {
            zanDouble();
        } else {
            lastClickTime = currentClickTime;
        }
    }
    /**
     * Static, so the last tap time is shared by all instances of this fragment.
     */
    private static long lastClickTime;
    private static final long CLICK_INTERVAL_TIME = 300; //点击间隔时间

    /**
     * Likes the entry only while isLike is "0", so a double tap never removes a like. The one-shot
     * gif overlay is shown and hidden again when it finishes, while the like request runs at the
     * same time.
     */
    private void zanDouble() {
        if (contentMap == null) {
            return;
        }
        String isLike = "" + contentMap.get("isLike");
        if ("0".equals(isLike)) {
            img_double_zan.setVisibility(View.VISIBLE);
            GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                @Override
                public void gifPlayComplete() {
                    img_double_zan.setVisibility(View.GONE);
                }
            });
            ZanUtil.handleZan(activity,contentMap, 0, adapterXunSiDetail, AppUtil.getOuterId(contentMap), new ZanUtil.OnResultListenre() {
                        @Override
                        public void onSuccess(Map data) {
                            onZanChanged(data);

                            String isLike = "" + data.get("isLike");
                            int heatCount = 0;
                            if (contentMap != null) {
                                String stringHeatCount = "" + contentMap.get("heatCount");
                                heatCount = TypeConvertUtil.stringToInt(stringHeatCount);
                            }
                            // The like count label is updated only when the result reports the
                            // entry as liked.
                            if (isLike.equals("0")) {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
                            } else {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
                                fragment_xunsi_zan_num.setText("" + heatCount);
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });

        }

    }


}
