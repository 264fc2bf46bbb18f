/*
 * Shows one comment thread, the root comment followed by its replies, fetched page by page from
 * one of three endpoints picked by the "type" extra, and lets the user reply through a CommentView
 * and play voice comments in an AudioPlayerView. Everything works on the shared list of maps:
 * after a refresh index 0 holds a copy of the root tagged type "0", and replies follow tagged type
 * "1". A refresh reloads page 1 and rebuilds the list, a load-more appends the next page's
 * replies. Reply and participant counts are patched in place after a successful comment or a
 * returning activity result, without refetching.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCommentDetail;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityCommentDetail extends BaseActivity {

    private RecyclerView activity_comment_detail_rv;
    private AudioPlayerView fragment_detail_comment_audioPlayerview;
    private AdapterCommentDetail adapterCommentDetail;
    /**
     * Raw list of maps shared by reference with the adapter and the audio player, so in-place
     * edits show after a notify call.
     */
    private List list;
    private CommentView activity_comment_detail_commentView;
    /**
     * "" is prepended to the extra, so a missing type becomes "null", matches no switch case and
     * leaves the endpoint path empty.
     */
    private String type = "";

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        type = "" + getIntent().getStringExtra("type");
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        activity_comment_detail_rv = findViewById(R.id.activity_comment_detail_rv);
        fragment_detail_comment_audioPlayerview = findViewById(R.id.fragment_detail_comment_audioPlayerview);
        activity_comment_detail_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) activity_comment_detail_rv.getItemAnimator()).setSupportsChangeAnimations(false);// 去掉notify刷新的动画
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        activity_comment_detail_commentView = findViewById(R.id.activity_comment_detail_commentView);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Refresh resets to page 1 and sets isRefresh so setData replaces the list instead of
        // appending.
        refreshLoadmoreLayout.addOnRefreshListener((RefreshLoadmoreLayout refreshLayout) -> {
            page = 1;
            isRefresh = true;
            getData();
        });
        // page is raised before the request; getData lowers it again if this load-more fails.
        refreshLoadmoreLayout.addOnLoadMoreListener((RefreshLoadmoreLayout refreshLayout) -> {
            page++;
            isRefresh = false;
            getData();
        });

        activity_comment_detail_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//当屏幕滚动且用户使用的触碰或手指还在屏幕上
                    // Starting a drag hides the player when it is open.
                    if(null != fragment_detail_comment_audioPlayerview && !fragment_detail_comment_audioPlayerview.isClose()) {
                        fragment_detail_comment_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });

        activity_comment_detail_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//当屏幕滚动且用户使用的触碰或手指还在屏幕上
                    if(null != fragment_detail_comment_audioPlayerview && !fragment_detail_comment_audioPlayerview.isClose()) {
                        fragment_detail_comment_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        KeyBoardUtil.setKeyboard(activity);//软键盘监听
        // The view is initialised before its result listener is attached.
        activity_comment_detail_commentView.init(this);

        activity_comment_detail_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map map) {
                AppUtil.commentSuccess(activity_comment_detail_rv, map, list, adapterCommentDetail, 1);
                //如果是一级评论   点评论按钮评论,自动刷新评论
                Map m = (Map) list.get(0);
                try {
                    int count = Integer.parseInt("" + m.get("commentUserCount")) + 1;
                    m.put("commentUserCount", count);
                    adapterCommentDetail.notifyItemChanged(0);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Map map) {

            }
        });


        // Built after the comment listener is registered but before any data loads; the listener
        // only runs after a reply, when list already exists.
        list = new ArrayList();
        adapterCommentDetail = new AdapterCommentDetail(activity, list);
        activity_comment_detail_rv.setAdapter(adapterCommentDetail);
        String typeId = getIntent().getStringExtra("typeId");
        adapterCommentDetail.setTypeId(typeId);
        adapterCommentDetail.setOnCommentClickListener(new AdapterCommentDetail.OnCommentClickListener() {
            @Override
            public void onCommentClick(String nickName, String userId, String firstLevelCommentId, String parentCommentId) {
                // A null id becomes "null"; both that and "" are treated as "no parent" and sent
                // as "".
                String pid = "" + parentCommentId;
                if (!pid.equals("") && !pid.equals("null")) {
                    activity_comment_detail_commentView.setParentCommentId(pid);//父评论id
                } else {
                    activity_comment_detail_commentView.setParentCommentId("");//父评论id
                }
                activity_comment_detail_commentView.setFirstLevelCommentId(firstLevelCommentId);//一级评论id
                activity_comment_detail_commentView.setShowState(true, userId, nickName);
            }

            @Override
            public void comment_Voice_Click(String url, Map map, int p) {
                if (map == null){
                    return;
                }
                fragment_detail_comment_audioPlayerview.playAudio(url, map, adapterCommentDetail, p);
            }

            @Override
            public void longView(boolean isUser) {
                // A true flag clears "l" on every entry not of type "0", i.e. the replies;
                // otherwise it clears "l" on every entry not of type "1", i.e. the root. The whole
                // list is redrawn afterwards.
                if (isUser) {
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (!"0".equals("" + map.get("type"))) {
                            map.put("l", false);
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (!"1".equals("" + map.get("type"))) {
                            map.put("l", false);
                        }
                    }
                }

                adapterCommentDetail.notifyDataSetChanged();
            }
        });

        //初始化播放控件
        fragment_detail_comment_audioPlayerview.setActivity(activity);

        // The player receives the same list instance the adapter shows.
        fragment_detail_comment_audioPlayerview.setList(list);
        fragment_detail_comment_audioPlayerview.setFragmentAudioIn_initData(new FragmentAudio());


        refreshLoadmoreLayout.autoRefresh();
    }


    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        // Pages of 20 replies under the root comment whose id came in as the "parentId" extra.
        map.put("pageSize", 20);
        map.put("rootCommentId", getIntent().getStringExtra("parentId"));

        String url = "";
        // Each positive type and its negative twin share an endpoint; setData's switch must map
        // the same pairs.
        switch (type) {
            case "-1":
            case "0":
                url = "/xunsicomment/getXunSiDetailCommentList";
                break;
            case "-2":
            case "2":
                url = "/speechcomment/getSpeechDetailCommentList";
                break;
            case "-3":
            case "3":
                url = "/articleComment/getArticleDetailCommentList";
                break;
        }

        //请求数据
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == AskServer.OK) {
                    setData(objToMap(entity.getData()));
                } else {
                    // Rolling page back on a failed load-more makes the next load-more ask for the
                    // same page again, e.g. page 3 fails, page returns to 2, the retry requests 3.
                    if (!isRefresh) page--;
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped whichever one started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                if (!isRefresh) page--;
                onFailer(call, e, response);
            }

            ;
        }, 0);
    }


    private void setData(Map m) {
        // Missing data empties the thread rather than keeping stale entries.
        if (m == null) {
            list.clear();
            adapterCommentDetail.notifyDataSetChanged();
            return;
        }

        // The anonymous nickname is written into m before copying, so both the copy and the
        // CommentView get it.
        if (AppUtil.isAnon(m)) {
            m.put("nickName", "匿名必友");
        }

        // The copy is stripped and tagged, while m keeps its childCommentList for the append step
        // below.
        Map copyMap = CopyUtil.copyMap(m);
        if (isRefresh) {
            //更新数据
            if(m.get("secretSettingStatus") != null){
                L.i("详情是不是可以评论222" + (boolean) m.get("secretSettingStatus"));
                if(!(boolean) m.get("secretSettingStatus")){
                    activity_comment_detail_commentView.setIsComment(false, "" + m.get("secretSettingMsg"));
                }
            }

            activity_comment_detail_commentView.setType(type);
            switch (type) {//这里要跟getData 保持一致
                case "-1":
                case "0":
                    activity_comment_detail_commentView.setArticalId("" + m.get("picId"));
                    activity_comment_detail_commentView.setReplaytype("" + m.get("replaytype"));
                    activity_comment_detail_commentView.setReplayXunsiId("" + m.get("replayXunsiId"));
                    break;
                case "-2":
                case "2":
                    activity_comment_detail_commentView.setArticalId("" + m.get("speechId"));
                    break;
                case "-3":
                case "3":
                    activity_comment_detail_commentView.setArticalId("" + m.get("articleId"));
                    break;
            }
            // By default a reply targets the root comment itself, as both first-level and parent
            // comment.
            activity_comment_detail_commentView.setFirstLevelCommentId("" + m.get("id"));//一级评论id
            activity_comment_detail_commentView.setParentCommentId("" + m.get("id"));//父评论id
            activity_comment_detail_commentView.setShowState(false, "" + m.get("userId"), "" + m.get("nickName"));
            activity_comment_detail_commentView.setmCommentImgDetail("" + m.get("headphoto"));
            list.clear();
            copyMap.remove("childCommentList");
            copyMap.put("type", "0");
            list.add(copyMap);
        }

        // On refresh the replies follow the new root; on load-more they are appended after the
        // existing entries. Each reply map is tagged type "1" in place before adding.
        List checkList = (List) m.get("childCommentList");
        if (checkList != null) {
            //标记数据的类型type  0 是 主评论   1 是 子评论
            for (int i = 0; i < checkList.size(); i++) {
                Map child = (Map) checkList.get(i);
                child.put("type", "1");
            }
            list.addAll(checkList);
        }
        adapterCommentDetail.notifyDataSetChanged();
    }


    //回调里面一部分处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CommentView handles its own results first; reply counts are updated only for request
        // code 20 with an OK result and data.
        activity_comment_detail_commentView.handleOnActivityResult(requestCode, resultCode, data);
        //更新对应评论的回复数
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            String id = "" + data.getStringExtra("commentId");//数据的id
            for (int i = 0; i < list.size(); i++) {//更新数据
                Map m = (Map) list.get(i);
                // Only the first entry whose id matches is updated, e.g. replayCount "2" becomes
                // 3; a count that does not parse is left unchanged.
                if (("" + m.get("id")).equals(id)) {
                    try {
                        int count = Integer.parseInt("" + m.get("replayCount")) + 1;
                        m.put("replayCount", count);
                        adapterCommentDetail.notifyItemChanged(i);
                    } catch (Exception e) {

                    }

                    return;
                }
            }
        }
    }


    /**
     * 评论详情
     */
    public static void show(Context activity, String parentId, String type) {
        Intent i = new Intent(activity, ActivityCommentDetail.class);
        i.putExtra("parentId", parentId);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    /**
     * 评论详情
     */
    public static void show(Context activity, String parentId, String type, String typeId) {
        Intent i = new Intent(activity, ActivityCommentDetail.class);
        i.putExtra("parentId", parentId);
        i.putExtra("type", type);
        i.putExtra("typeId", typeId);
        activity.startActivity(i);
    }


    /**
     * Opens the report screen for the given comment map, passing a report type computed from the
     * map and the comment id as text.
     */
    public void jubao(Map map) {
        ActivityJubao.show(activity, AppUtil.getCommentJuBaoType(map), "" + map.get("id"));
    }

}
