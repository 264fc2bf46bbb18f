/*
 * Shows a paged list of comments for one item inside a fragment, plus a bottom-sheet dialog with
 * its own list, reply box and paging. The fragment arguments pick the item and its kind: useIn
 * selects the endpoint and id key, and commentType with sortType chooses "new" or "hot" ordering.
 * The refresh layout's refresh and load-more listeners call getData, whose response goes through
 * setData into the shared list behind adapterComment and the audio player view. commentMap keeps
 * the last response, so the count helpers and setCounts can edit it and redraw the header titles
 * on the attached CommentListView. That view must be set before a page arrives or an item is
 * clicked, because those paths dereference it.
 */
package com.valbevio.bjss.view.home.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfoComment;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The caller attaches a CommentListView through setCommentListView and may call setHide; both are
 * read when a page arrives or a row is clicked.
 */
public class FragmentComment extends BaseFragment {
    /**
     * Adapter for the fragment's main list. initData builds it over list and hands it this
     * fragment through setFragmentComment.
     */
    private AdapterInfoComment adapterComment;
    /**
     * Adapter for the bottom-sheet dialog's list. It is rebuilt over comments each time the dialog
     * opens.
     */
    private AdapterInfoComment adapterInfoComment;


    /**
     * Main list view; initView sets its layout manager and initData sets its adapter.
     */
    private RecyclerView fragment_comment_rv;
    /**
     * Rows of the main list, shared by reference with adapterComment and the audio player view, so
     * clearing or appending here changes what both see. The dialog also writes commentCount into
     * row posi.
     */
    private List list;
    private AudioPlayerView fragment_detail_comment_audioPlayerview;
    /**
     * Kind of item being commented on, read from the "useIn" argument and reread before every
     * request. Values 0, 2 and 3 have endpoints in getData, and values 0 to 4 map to forward
     * types.
     */
    private int useIn = 0;
    /**
     * commentType and sortType together choose the sortParam sent by getData.
     */
    private int commentType = 0;
    private int sortType = 0;
    /**
     * Passed to adapterComment in initData; it is false when the argument is absent.
     */
    private boolean isOperation = false;
    /**
     * When true, a short page makes setData call commentListView.setRefreshStatus.
     */
    private boolean isHide = false;

    /**
     * Owner view that supplies the article map, the title setters and the result listener used by
     * this fragment.
     */
    private CommentListView commentListView;

    public CommentListView getCommentListView() {
        return commentListView;
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into mView first, because initView looks up every view through mView.
        mView = inflater.inflate(R.layout.fragment_comment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // bindListener and initData attach listeners, adapters and the player setup to these three
        // references.
        refreshLoadmoreLayout = mView.findViewById(R.id.fragment_comment_refreshLayout);
        fragment_comment_rv = mView.findViewById(R.id.fragment_comment_rv);
        fragment_detail_comment_audioPlayerview = mView.findViewById(R.id.fragment_detail_comment_audioPlayerview);

        // Vertical layout, not reversed, so the first row in list is drawn at the top.
        fragment_comment_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SimpleItemAnimator animator = (SimpleItemAnimator) fragment_comment_rv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows without
        // animation, for example when onActivityResult bumps replayCount.
        fragment_comment_rv.setItemAnimator(null);
    }

    /**
     * Opens the dialog for the item currently held by commentListView and does nothing when no
     * article map is set. Position 0 is passed, so the dialog's count changes go to the first row
     * of list.
     */
    public void showDialog() {
        Map articalMap = commentListView.getArticalMap();
        if (articalMap == null) {
            return;
        }
        showCommentDialog(articalMap,0);
    }
    /**
     * Last getData response, as stored by setData. addCommentCount, reduceCommentCount and
     * setCounts read and edit its totalCommentCount. It stays null until a page loads or
     * setCommentMap is called.
     */
    private Map commentMap = null;

    /**
     * Builds the comment bottom sheet for one item. map supplies replaytype, userId, the nickname,
     * the inner id and optional secret settings. posi indexes the row of list whose commentCount
     * mirrors the dialog's count. Pages of 20 newest comments are loaded through getComments.
     */
    private void showCommentDialog(Map map,int posi) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // A one-element array lets the view callback assign the list view and the sheet-state
        // callback read it, since locals captured by anonymous classes must be effectively final.
        final RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        bottomSheetDialogHelper.show(mContext, R.layout.dialog_info_comment, R.style.bottomSheetComment,
                getDialogHeight(), true, false, true, false,false,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {

                        // Forces the sheet content to the full dialog height computed by
                        // getDialogHeight.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = getDialogHeight();
                        view.setLayoutParams(layoutParams);


                        // Slides the content up from one dialog height below its place to rest,
                        // over 250 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0F);
                        animator.setDuration(250);
                        animator.start();
                        // The page number and refresh flag are held in one-element arrays so the
                        // refresh and load-more listeners can change them. They belong to this
                        // dialog alone and are independent of the fragment's paging.
                        final boolean[] isRefresh = {false};
                        final int[] page = {1};
                        // Each opening gets a fresh list shared with adapterInfoComment;
                        // getComments and AppUtil.commentSuccess add rows to it.
                        comments = new ArrayList();
                        adapterInfoComment = new AdapterInfoComment(mContext, comments);
                        // replaytype must be present and numeric: a null value throws
                        // NullPointerException and other text throws NumberFormatException, either
                        // of which aborts the rest of the setup.
                        adapterInfoComment.setType(Integer.parseInt(map.get("replaytype").toString()));
                        BaseTextView dialog_info_comment_title = view.findViewById(R.id.dialog_info_comment_title);
                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                        RefreshLoadmoreLayout dialog_info_comment_refreshLayout = view.findViewById(R.id.dialog_info_comment_refreshLayout);
                        dialog_info_comment_rv[0] = view.findViewById(R.id.dialog_info_comment_rv);


                        dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(mContext));
                        ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                        dialog_info_comment_rv[0].setAdapter(adapterInfoComment);


                        //CreateCommentView

                        dialog_info_commentview = view.findViewById(R.id.dialog_info_commentview);
                        dialog_info_commentview.init(getActivity());
                        dialog_info_commentview.setBottomSheetDialogHelper(bottomSheetDialogHelper);
                        // When secretSettingStatus is present and false, the comment box is
                        // disabled and shows secretSettingMsg. The value must be a Boolean or the
                        // cast throws.
                        if(map.get("secretSettingStatus")!=null){
                            L.i("详情是不是可以评论444"+(Boolean)map.get("secretSettingStatus"));
                            if(!(Boolean)map.get("secretSettingStatus")){
                                dialog_info_commentview.setIsComment(false,""+map.get("secretSettingMsg"));
                            }
                        }

                        //  参数设置
                        useIn = getArguments().getInt("useIn");
                        // Only 0 and 3 set a type. For 0 the box also checks the article map and
                        // takes replaytype and the xunsi id from the item; other values leave
                        // these unset.
                        switch (useIn){
                            case 0:{
                                dialog_info_commentview.setType("0");
                                dialog_info_commentview.setNeedCheckArticalMap(true);
                                dialog_info_commentview.setReplaytype(""+map.get("replaytype"));
                                dialog_info_commentview.setReplayXunsiId(AppUtil.getInnerId(map));
                                break;
                            }
                            case 3:{
                                dialog_info_commentview.setType("3");
                                break;
                            }
                        }
                        dialog_info_commentview.setArticalMap(map);
                        dialog_info_commentview.setReplayUserId(""+map.get("userId"));
                        dialog_info_commentview.setReplayUserName(AppUtil.getNickName(map));
                        dialog_info_commentview.setArticalId(AppUtil.getInnerId(map));
                        // The box starts with the item author as reply target and its show state
                        // off.
                        dialog_info_commentview.setShowState(false,""+map.get("userId"),AppUtil.getNickName(map));

                        dialog_info_commentview.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
                            // The map parameter here is the posted comment and shadows the item
                            // map.
                            @Override
                            public void onSuccess(Map map) {
                                // 评论成功
                                AppUtil.commentSuccess(dialog_info_comment_rv[0],map,comments,adapterInfoComment,0);
                                // The title's tag holds the count as text, written by getComments.
                                // Example: tag "5" gives title "6条评论", tag "6" and commentCount
                                // "6" on row posi. A non-numeric tag or a missing row throws and
                                // is swallowed; in the missing-row case the title is already
                                // updated.
                                String string = dialog_info_comment_title.getTag() + "";
                                try {
                                    int i = Integer.parseInt(string);
                                    int ii = i+1;
                                    dialog_info_comment_title.setText(ii+"条评论");
                                    dialog_info_comment_title.setTag(ii+"");
                                    ((Map)list.get(posi)).put("commentCount",""+ii);
                                }catch (Exception e){

                                }
                                // After posting, the reply target returns to top level: both
                                // comment ids are cleared and the show state names the poster from
                                // the success payload.
                                dialog_info_commentview.setVisibility(View.VISIBLE);
                                dialog_info_commentview.setFirstLevelCommentId("");
                                dialog_info_commentview.setParentCommentId("");
                                dialog_info_commentview.setShowState(true,""+map.get("userId"),""+map.get("nickName"));

                            }

                            @Override
                            public void onFail(Map map) {
                            }
                        });

                        adapterInfoComment.setListener(new AdapterInfoComment.OnItemClickListener() {
                            @Override
                            public void onContentClick(String nickName, String userId,String firstLevelCommentId,String parentCommentId) {
                                String string = parentCommentId+"";
                                if(string.equals("")||string.equals("null")){
                                    dialog_info_commentview.setParentCommentId("");
                                }else{
                                    dialog_info_commentview.setParentCommentId(string);
                                }
                                // The sheet is expanded when it is not already, so the input stays
                                // on screen while replying.
                                if(bottomSheetDialogHelper.getBottomSheetBehavior().getState()!=BottomSheetBehavior.STATE_EXPANDED){
                                    bottomSheetDialogHelper.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                                dialog_info_commentview.setFirstLevelCommentId(firstLevelCommentId);
                                dialog_info_commentview.setShowState(true,userId,nickName);
                            }

                            @Override
                            public void onZhuanFaClick(Map map) {
                                // Outer types are mapped as "-1" to "20", "-2" to "22" and "-3" to
                                // "23"; any other value passes unchanged. Request code 20 routes
                                // the result to onActivityResult.
                                String innerType = AppUtil.getOuterType(map);
                                switch (innerType){
                                    case "-1":{
                                        innerType = "20";
                                        break;
                                    }
                                    case "-2":{
                                        innerType = "22";
                                        break;
                                    }
                                    case "-3":{
                                        innerType = "23";
                                        break;
                                    }
                                }
                                ActivityInfoZhuanFa.showInComment(activity,innerType,""+map.get("id"),20);
                            }

                            @Override
                            public void onMoreCommentClick(Map map,String from) {
                                String innerType = AppUtil.getOuterType(map);
                                // Opens the detail screen for the tapped comment with its outer
                                // type.
                                ActivityCommentDetail.show(activity,""+map.get("id"),innerType);
                            }

                            @Override
                            public void onZanClick(Map map,int posi, RecyclerView.Adapter adapter) {
                                // Likes are handled by ZanUtil, which gets the adapter and
                                // position so it can redraw that row.
                                ZanUtil.handleZan(activity,map,posi,adapter,""+map.get("id"));
                            }

                            @Override
                            public void onDelComment(Map map,int position) {
                                // Mirrors onSuccess in reverse: tag "5" gives "4条评论". posi here is
                                // the dialog's row index, not the deleted comment's position
                                // parameter.
                                String string = dialog_info_comment_title.getTag() + "";
                                try {
                                    int i = Integer.parseInt(string);
                                    int ii = i-1;
                                    dialog_info_comment_title.setText(ii+"条评论");
                                    dialog_info_comment_title.setTag(ii+"");
                                    ((Map)list.get(posi)).put("commentCount",""+ii);
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void comment_Voice_Click(Map podcastMap, int posi) {
                                // 点击的是语言
                                Map audio_info = (Map) podcastMap.get("audio_info");
                                // Voice comments in the dialog carry audio_info directly on the
                                // row; without it nothing plays.
                                if (audio_info == null) {
                                    return;
                                }
                                String url = audio_info.get("audio_url") + "";
                                // Relative audio paths get the domain from Upload.getAudioDomain,
                                // so "a/b.mp3" becomes that domain followed by "a/b.mp3". Paths
                                // already starting with "http" are left as they are.
                                if (!url.startsWith("http")) {
                                    url = Upload.getAudioDomain() + url;
                                }

                                // Plays through the fragment's player view, given the dialog
                                // adapter and position so the player can update that row.
                                fragment_detail_comment_audioPlayerview.playAudio(url, podcastMap, adapterInfoComment, posi);
                            }
                        });


                        // The close button hides the keyboard and then dismisses the sheet.
                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 隐藏键盘
                                InputManager inputManager = new InputManager(activity);
                                inputManager.hideSoftInput(100);

                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                                // A refresh resets to page 1 and sets the clear flag; load-more
                                // increments instead. Example: after two load-mores the request
                                // sends currentPage 3.
                                page[0] = 1;
                                isRefresh[0] = true;
                                getComments(posi,dialog_info_commentview,""+AppUtil.getInnerId(map),dialog_info_comment_title,comments,adapterInfoComment,page[0],dialog_info_comment_refreshLayout,isRefresh[0]);
                            }
                        });
                        dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                                page[0]++;
                                isRefresh[0] = false;
                                getComments(posi,dialog_info_commentview,""+AppUtil.getInnerId(map),dialog_info_comment_title,comments,adapterInfoComment,page[0],dialog_info_comment_refreshLayout,isRefresh[0]);
                            }
                        });
                        // Starts the initial load as soon as the sheet's view exists.
                        dialog_info_comment_refreshLayout.autoRefresh();

                    }
                },
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // When the sheet is dragged fully hidden, it is dismissed and the keyboard
                        // is hidden through the dialog's window.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                            // 隐藏键盘
                            InputManager inputManager = new InputManager(activity);
                            inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        }

                        // 不让上下滚动
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Once expanded, the peek height equals the full dialog height and the
                            // list stops passing nested scrolls to the sheet.
                            bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                            dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });

        // 监听软键盘
        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int height) {
                // Bottom padding becomes the keyboard height minus 100 dp as converted by
                // ScreenUtil.dp2dx. Example: with a keyboard of 900 and a conversion result of
                // 300, the padding is 600. A keyboard shorter than 100 dp gives a negative value.
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), height - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int height) {
                // Resets only the bottom padding to 0 and keeps the other sides.
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), 0);
            }
        }, false);
    }

    // 评论

    private CommentView dialog_info_commentview;
    /**
     * Rows of the dialog opened most recently; reassigned each time a dialog opens.
     */
    private List comments;

    /**
     * Loads one page of dialog comments. The parameters list and refreshLoadmoreLayout shadow the
     * fields of the same name, so inside this method they refer to the dialog's list and layout,
     * and the fragment's list is reached through FragmentComment.this.list.
     */
    private void getComments(int posi,CommentView dialog_info_commentview, String articalId, TextView dialog_info_comment_title,
                             List list, AdapterInfoComment adapter, int page , RefreshLoadmoreLayout refreshLoadmoreLayout, boolean isRefresh) {



        // The map from askServer.getUserId() is the request body, to which the paging keys are
        // added: currentPage, pageSize 20 and sortParam "new".
        Map userId = askServer.getUserId();
        String path = "";
        getArguments().getString("id");
        userId.put("currentPage", page);
        userId.put("pageSize", 20);
        userId.put("sortParam", "new");

        useIn = getArguments().getInt("useIn");
        // useIn 0 sends picId to the xunsi endpoint and 3 sends articleId to the article endpoint.
        // Other values leave path empty.
        switch (useIn){
            case 0:{
                userId.put("picId", articalId);
                path = "/xunsicomment/getXunSiCommentList";
                break;
            }
            case 3:{
                userId.put("articleId", articalId);
                path = "/articleComment/getArticleCommentList";
                break;
            }
        }


        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + path, userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // 失败的回调
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                // 成功的回调
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if(apiResultEntity.getStatus()  == AskServer.OK){
                    // This local commentMap shadows the field, so dialog loads never change the
                    // fragment's commentMap.
                    Map  commentMap = objToMap(apiResultEntity.getData());
                    if (commentMap == null) {
                        return;
                    }
                    if(commentMap.get("secretSettingStatus")!=null){
                        L.i("详情是不是可以评论333"+(Boolean)commentMap.get("secretSettingStatus"));
                        if(!(Boolean)commentMap.get("secretSettingStatus")){
                            dialog_info_commentview.setIsComment(false,""+commentMap.get("secretSettingMsg"));
                        }
                    }
                    // A missing count becomes the text "null". The title then shows it, and the
                    // tag "null" makes later increments fail to parse, leaving the title
                    // unchanged.
                    String totalCommentCount = commentMap.get("totalCommentCount") + "";
                    dialog_info_comment_title.setText(totalCommentCount + "条评论");
                    dialog_info_comment_title.setTag(totalCommentCount + "");
                    // Bounds-checked, so a posi past the end of list writes nothing.
                    if (posi < FragmentComment.this.list.size()) {
                        ((Map)FragmentComment.this.list.get(posi)).put("commentCount",""+totalCommentCount);
                    }
                    // An empty thread opens the keyboard, ready for the first comment.
                    if (totalCommentCount.equals("0")) {
                        dialog_info_commentview.showKeyBoard();
                    }
                    dialog_info_commentview.setVisibility(View.VISIBLE);
                    Map pageResult = (Map)commentMap.get("pageResult");
                    // A missing pageResult returns before the list is touched, after the title has
                    // been updated.
                    if (pageResult == null) {
                        return;
                    }

                    List childrenList = (List)pageResult.get("rows");

                    if (childrenList == null) {
                        childrenList = new ArrayList();
                    }
                    // A refresh replaces the rows and load-more appends. A missing rows value
                    // appends nothing.
                    if (isRefresh) {
                        list.clear();
                    }
                    list.addAll(childrenList);
                    adapter.setLinNum(15);
                    adapter.notifyDataSetChanged();

                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // 无论无何都会调用的
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Screen height minus 100 dp. Example: 2400 and a conversion result of 300 give 2100. Both the
     * sheet size and the opening animation use this value.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }



    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // A pull-to-refresh restarts at page 1 and empties and redraws the list before requesting,
        // so old rows do not linger; setData then appends the fresh page.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                if (isRefresh) {
                    list.clear();
                    adapterComment.notifyDataSetChanged();
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more advances the page and keeps the existing rows, and setData appends the
                // next page.
                page++;
                isRefresh = false;
                getData();
            }
        });

        // 拖动列表时收起播放器
        fragment_comment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the user starts dragging the list, the player collapses unless it is
                // missing or already closed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_comment_audioPlayerview == null) {
                        return;
                    }
                    if (fragment_detail_comment_audioPlayerview.isClose()) {
                        return;
                    }
                    fragment_detail_comment_audioPlayerview.showPlayer(false);
                }
            }
        });

        // A second listener with the same check; both run on each scroll-state change.
        fragment_comment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_comment_audioPlayerview == null) {
                        return;
                    }
                    if (fragment_detail_comment_audioPlayerview.isClose()) {
                        return;
                    }
                    fragment_detail_comment_audioPlayerview.showPlayer(false);
                }
            }
        });


    }




    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // getData rereads useIn, commentType and sortType on every request, so these are refreshed
        // there too.
        useIn = getArguments().getInt("useIn");
        commentType = getArguments().getInt("commentType");
        sortType = getArguments().getInt("sortType");
        isOperation = getArguments().getBoolean("isOperation",false);
        if(getArguments()!=null){
            getArguments().getString("id");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // list is created here, so the refresh listener and setData, which clear and append it,
        // depend on initData having run.
        list = new ArrayList();
        adapterComment = new AdapterInfoComment(mContext, list);
        adapterComment.setFragmentComment(this);
        fragment_comment_rv.setAdapter(adapterComment);
        adapterComment.setIsOperation(isOperation);
        // Clicks on the main list are reported to commentListView rather than handled locally.
        adapterComment.setListener(new AdapterInfoComment.OnItemClickListener() {
            @Override
            public void onContentClick(String nickName, String userId,String firstLevelCommentId,String parentCommentId) {
                // 点击了评论
                if(commentListView.getOnOperResultListener()!=null) {

                    // The parent comment id is passed under the key "parentId".
                    Map responseMap = new HashMap();
                    responseMap.put("nickName", nickName);
                    responseMap.put("userId", userId);
                    responseMap.put("firstLevelCommentId", firstLevelCommentId);
                    responseMap.put("parentId", parentCommentId);
                    commentListView.getOnOperResultListener().onCommentClick(responseMap);
                }
            }

            @Override
            public void onZhuanFaClick(Map map) {
                // Forwarding needs an article map. useIn 0 to 4 map to "20" to "24", and any other
                // value gives "". Request code 20 routes the result to onActivityResult.
                if(commentListView.getArticalMap()==null){
                    return;
                }
                String innerType = "";
                switch (useIn){
                    case 0:{
                        innerType = "20";
                        break;
                    }
                    case 1:{
                        innerType = "21";
                        break;
                    }
                    case 2:{
                        innerType = "22";
                        break;
                    }
                    case 3:{
                        innerType = "23";
                        break;
                    }
                    case 4:{
                        innerType = "24";
                        break;
                    }
                }
                ActivityInfoZhuanFa.showInComment(activity,innerType,""+map.get("id"),20);
            }

            @Override
            public void onMoreCommentClick(Map map,String type) {
                // Same guard as forwarding; the type reported by the adapter is passed on as an
                // extra argument.
                if(commentListView.getArticalMap()==null){
                    return;
                }
                String innerType = AppUtil.getOuterType(map);
                ActivityCommentDetail.show(activity,""+map.get("id"),innerType,type);
            }

            @Override
            public void onZanClick(Map map, int posi, RecyclerView.Adapter adapter) {
                ZanUtil.handleZan(activity,map,posi,adapter,""+map.get("id"));
            }

            @Override
            public void onDelComment(Map map, int posi) {
                // 删除评论，，要重置最热最新的，评论数减一
                commentListView.refreshCommentIndex0();
                reduceCommentCount(commentMap);
                setCounts(commentMap);
                if(commentListView.getOnOperResultListener()!=null) {
                    commentListView.getOnOperResultListener().onCommentDel(map, posi);
                }
            }

            @Override
            public void comment_Voice_Click(Map podcastMap, int posi) {
                // 点击的是语言
                List pushContent = (List) podcastMap.get("pushContent");
                // Here the audio sits inside the pushContent list, and the first entry whose type
                // is "type_audio" is used. If there is none, nothing plays.
                if (pushContent == null) {
                    return;
                }
                Map map = null;
                for (int i = 0; i < pushContent.size(); i++) {
                    Map o = (Map) pushContent.get(i);
                    if ((o.get("type") + "").equals("type_audio")) {
                        map = o;
                        break;
                    }

                }
                if (map == null) {
                    return;
                }
                Map audio_info = (Map) map.get("audio_info");
                if (audio_info == null) {
                    return;
                }
                String url = audio_info.get("audio_url") + "";
                // Same relative-path rule as in the dialog: paths not starting with "http" get the
                // audio domain prefixed.
                if (!url.startsWith("http")) {
                    url = Upload.getAudioDomain() + url;
                }

                fragment_detail_comment_audioPlayerview.playAudio(url, podcastMap, adapterComment, posi);
            }
        });
        // The player view gets this fragment, the same list object and a new FragmentAudio.
        fragment_detail_comment_audioPlayerview.setFragment(this);
        fragment_detail_comment_audioPlayerview.setList(list);
        fragment_detail_comment_audioPlayerview.setFragmentAudioIn_initData(new FragmentAudio());

    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is cleared only after a successful getData, so the fragment reloads on
        // resume until a page has arrived.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment_detail_comment_audioPlayerview.closePlayerOndestroy();
    }

    /**
     * Starts only when the layout is idle (RefreshState.None), so a running refresh or load-more
     * is not restarted. Before initView it does nothing.
     */
    public void refresh() {
        if (refreshLoadmoreLayout != null) {
            if (refreshLoadmoreLayout.getState() == RefreshState.None) {
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /**
     * Empties the main list and redraws it; before initData it does nothing.
     */
    public void clearData() {
        if (adapterComment != null) {
            if (list != null) {
                list.clear();
                adapterComment.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog's comment box sees every result first, for its own requests, and then request
        // 20 is checked.
        if(dialog_info_commentview!=null){
            dialog_info_commentview.handleOnActivityResult(requestCode,resultCode,data);
        }

        if (requestCode == 20) {
            // 从转发界面过来的
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // getStringExtra+"" turns a missing id into "null". Every row is checked, and each
                // row with a matching id has replayCount increased (for example "3" becomes
                // Integer 4) and is redrawn. A non-numeric count leaves that row unchanged.
                String sendId = data.getStringExtra("commentId")+"";
                for(int posi = 0;posi<list.size();posi++){
                    Map map = (Map) list.get(posi);
                    String id = map.get("id")+"";
                    if(id.equals(sendId)){
                        try {
                            int replayCount = Integer.parseInt(map.get("replayCount")+"");
                            replayCount = replayCount + 1;
                            map.put("replayCount",replayCount);
                            adapterComment.notifyItemChanged(posi);
                        } catch (Exception e) {

                        }
                        continue;
                    }
                }

            }
        }
    }


    /**
     * Loads one page of the main list with the current page number and the flags set by the
     * refresh listeners.
     */
    private void getData() {
        if (getArguments() == null) {
            return;
        }
        Map userId = askServer.getUserId();
        // The id travels as text, and a missing argument gives "null".
        Object id = getArguments().getString("id");
        id = id + "";

        useIn = getArguments().getInt("useIn");
        commentType = getArguments().getInt("commentType");
        sortType = getArguments().getInt("sortType");
        String path = "";
        String paramSort = "";
        // sortParam is "new" or "hot" for sortType 0 or 1, but only when commentType is 0 for
        // useIn 0 and 3, or 1 for useIn 2; otherwise it is empty. Example: useIn 2, commentType 1
        // and sortType 1 send speechId with "hot". Any other useIn sends no paging keys and uses
        // an empty path.
        switch (useIn){
            case 0:{
                if (commentType == 0) {
                    if (sortType == 0) {
                        paramSort = "new";
                    } else if (sortType == 1) {
                        paramSort = "hot";
                    }
                }
                userId.put("currentPage", page);
                userId.put("pageSize", 20);
                userId.put("picId", id);
                userId.put("sortParam", paramSort);
                path = "/xunsicomment/getXunSiCommentList";
                break;
            }
            case 2:{
                if (commentType == 1) {
                    if (sortType == 0) {
                        paramSort = "new";
                    } else if (sortType == 1) {
                        paramSort = "hot";
                    }
                }
                userId.put("currentPage", page);
                userId.put("pageSize", 20);
                userId.put("speechId", id);
                userId.put("sortParam", paramSort);

                path = "/speechcomment/getSpeechCommentList";
                break;
            }
            case 3:{
                path = "/articleComment/getArticleCommentList";
                if (commentType == 0) {
                    if (sortType == 0) {
                        paramSort = "new";
                    } else if (sortType == 1) {
                        paramSort = "hot";
                    }
                }
                userId.put("currentPage", page);
                userId.put("pageSize", 20);
                userId.put("articleId", id);
                userId.put("sortParam", paramSort);
               break;
            }
        }


        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + path, userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // 失败的回调
                onFailer(call,e,response);
            }

            @Override
            public void success(Object o) {
                // 成功的回调
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // A non-OK status goes to apiNotDone and leaves needRefresh as it is, so onResume
                // tries again.
                if (apiResultEntity.getStatus() != AskServer.OK) {
                    apiNotDone(apiResultEntity);
                    return;
                }
                setNeedRefresh(false);
                Map map = objToMap(apiResultEntity.getData());
                setData(map);
            }

            @Override
            public void complete() {
                // 无论无何都会调用的
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    // 拿到的评论信息
    private void setData(Map map) {
        // Stores the response as commentMap and updates the titles, then appends the rows. It
        // returns early on a null map, pageResult or rows; in the last two cases the titles are
        // already updated.
        if (map == null) {
            return;
        }
        commentMap = map;
        setCounts(map);
        Map pageResult = (Map) map.get("pageResult");
        if (pageResult == null) {
            return;
        }
        List rows = (List) pageResult.get("rows");
        if (rows == null) {
            return;
        }
        if (rows.size() == 0) {
            if (isHide()) {
                // 隐藏的，就设置刷新状态
                commentListView.setRefreshStatus();
            }
        }
        // A page shorter than 20 rows, including an empty one, means no further pages; in hidden
        // mode commentListView.setRefreshStatus is called.
        if (rows.size() < 20) {
            if (isHide()) {
                // 隐藏的，就设置刷新状态
                commentListView.setRefreshStatus();
            }
        }
        // Each row is tagged selectAll "1002" before being appended. Rows are appended rather than
        // replaced, since the refresh listener already cleared the list.
        for (int i = 0; i < rows.size(); i++) {
            Map o = (Map) rows.get(i);
            o.put("selectAll", "1002");
            list.add(o);
        }
        adapterComment.setType(useIn);
        pageResult.get("rows");
        // A false secretSettingStatus disables commenting in the adapter and shows the message;
        // the value must be a Boolean.
        if(map.get("secretSettingStatus")!=null){
            L.i("是不是可以评论"+(Boolean)map.get("secretSettingStatus"));
            if(!(Boolean)map.get("secretSettingStatus")){
                adapterComment.setIsComment(false,""+map.get("secretSettingMsg"));
            }
        }
        adapterComment.notifyDataSetChanged();
    }


    // 增加评论数量
    private void addCommentCount(Map map) {
        // Increments totalCommentCount in place and ignores a null map. Example: "7" is stored as
        // Integer 8. A missing or unparsable value, or a useIn other than 0, 2 or 3, counts up
        // from 0 to 1.
        if (map == null) {
            return;
        }
        int i = 0;
        switch (useIn){
            case 0:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }
                break;
            }
            case 2:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }

                break;
            }
            case 3:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }
               break;
            }
        }
        i++;
        map.put("totalCommentCount", i);
    }

    // 减少评论数
    private void reduceCommentCount(Map map) {
        // The reverse of addCommentCount: "7" becomes 6, and an unparsable value becomes -1. The
        // count has no lower bound at zero.
        if (map == null) {
            return;
        }
        int i = 0;
        switch (useIn){
            case 0:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }
                break;
            }
            case 2:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }

                break;
            }
            case 3:{
                try {
                    i = Integer.parseInt(map.get("totalCommentCount") + "");
                } catch (Exception e) {
                }
                break;
            }
        }
        i--;
        map.put("totalCommentCount", i);
    }


    // 评论后设置评论数
    private void setCounts(Map map) {
        // Redraws the header titles from map; a null map changes nothing.
        if (map == null) {
            return;
        }
        // For useIn 0 and 3, the comment title is set alone when btnIsSetValue holds, and with the
        // like title from totalHeatCount otherwise. Example: counts 12 and 4 give "评论12" and "赞4".
        // useIn 2 uses the four-argument setTitle, with the comment title in the middle. Other
        // values leave the titles unchanged.
        switch (useIn){
            case 0:{
                if (commentListView.btnIsSetValue()) {
                    commentListView.setTitle("评论" + map.get("totalCommentCount"), null);
                } else {
                    commentListView.setTitle("评论" + map.get("totalCommentCount"), "赞" + map.get("totalHeatCount"));
                }
                break;
            }
            case 2:{
                if (commentListView.btnIsSetValue()) {
                    commentListView.setTitle(null, "评论" + map.get("totalCommentCount"), null, false);
                } else {
                    commentListView.setTitle("质疑" + map.get("totalQuestionXsCount"), "评论" + map.get("totalCommentCount")
                            , "赞" + map.get("heatSpeechCount"), false);
                }
                break;
            }
            case 3:{
                if (commentListView.btnIsSetValue()) {
                    commentListView.setTitle("评论" + map.get("totalCommentCount"), null);
                } else {
                    commentListView.setTitle("评论" + map.get("totalCommentCount"), "赞" + map.get("totalHeatCount"));
                }
               break;
            }
        }

    }

    /**
     * Entry point for a comment posted from outside: AppUtil.commentSuccess gets the main list and
     * adapter, then the count is incremented and the titles redrawn. A null commentMap skips the
     * count steps.
     */
    public void commentSuccess(Map map) {
        AppUtil.commentSuccess(fragment_comment_rv, map, list, adapterComment,0);
        addCommentCount(commentMap);
        setCounts(commentMap);
    }

    /**
     * Overwrites totalCommentCount with the given text without redrawing. commentMap must be
     * non-null here or a NullPointerException follows.
     */
    public void updateZanNum(String num) {
        commentMap.put("totalCommentCount", num);
    }

    public Map getCommentMap() {
        return commentMap;
    }

    /**
     * Replaces the map that the count helpers edit; the next setData replaces it again.
     */
    public void setCommentMap(Map commentMap) {
        this.commentMap = commentMap;
    }
}
