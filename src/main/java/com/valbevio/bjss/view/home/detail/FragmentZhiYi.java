/*
 * Shows a paged list of challenge entries for one speech id, fetched from the server 20 at a time,
 * with pull-to-refresh and load-more. getData builds the request from the fragment arguments and
 * the inherited page counter, and setData appends the returned row maps to one list that the
 * adapter and the audio player view both hold. Each response body is also kept so that its totals
 * can label the attached CommentListView through setCounts. The public handlers take an entry map
 * and its position, change that map in place, then redraw the row. onContentClick stores the
 * tapped entry as the tag of the challenge button, and tapping that button opens the release
 * screen for it.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterZhiyi;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.wode.ActivityGuanAllRead;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentZhiYi extends BaseFragment {

    private RecyclerView fragment_zhiyi_rv;
    private BaseTextView fragment_zhiyi_zhiyi;
    private AudioPlayerView fragment_zhiyi_av;
    private AdapterZhiyi adapterZhiyi;
    /**
     * Holds Map rows; the adapter and the audio player view hold this same instance, so clearing
     * or adding here changes what both of them show.
     */
    private List list;
    private DragChildRelativeLayout fragment_zhiyi_dcrl;

    private int useIn = 2;
    /**
     * Re-read from the arguments on every request; a sort parameter is only sent when this is 0.
     */
    private int commentType = 0;
    private int sortType = 0;//0=最新，1=热门
    /**
     * Last response data map. reduceCount and updateZanNum change its counts in place, and
     * setCounts reads them back for the title.
     */
    private Map body;
    private CommentListView commentListView;
    private boolean isLineMax = false;//是否控制文本行数
    /**
     * When true, a page with fewer than 20 rows makes setData call
     * commentListView.setRefreshStatus.
     */
    private boolean isHide=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout goes into the inherited mView, which initView reads every child view
        // from.
        mView = inflater.inflate(R.layout.fragment_zhiyi, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_zhiyi_zhiyi = mView.findViewById(R.id.fragment_zhiyi_zhiyi);
        fragment_zhiyi_av = mView.findViewById(R.id.fragment_zhiyi_av);
        refreshLoadmoreLayout = mView.findViewById(R.id.fragment_zhiyi_refreshLayout);
        fragment_zhiyi_rv = mView.findViewById(R.id.fragment_zhiyi_rv);
        fragment_zhiyi_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // With change animations off, the notifyItemChanged calls made after votes or reply counts
        // redraw the row in place. The cast holds for the default animator, which extends
        // SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = fragment_zhiyi_rv.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        fragment_zhiyi_dcrl = mView.findViewById(R.id.fragment_zhiyi_dcrl);
        // The audio player becomes draggable both horizontally and vertically inside this
        // container.
        fragment_zhiyi_dcrl.addDragView(fragment_zhiyi_av);
        fragment_zhiyi_dcrl.setCanDragHorizontal(true);
        fragment_zhiyi_dcrl.setCanDragVertical(true);
        fragment_zhiyi_dcrl.setDrag_mode(1);
    }

    /**
     * Opens the reading screen for the CommentListView's article map, and does nothing when that
     * map is null.
     */
    public void showDialog() {
        Map articalMap = commentListView.getArticalMap();
        if (articalMap == null) {
            return;
        }
        ActivityGuanAllRead.show(activity, articalMap, AppUtil.getInnerId(articalMap));
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_zhiyi_zhiyi, true);
        fragment_zhiyi_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the user starts dragging the list, a player that is not closed gets
                // showPlayer(false).
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_zhiyi_av != null) {
                        if (!fragment_zhiyi_av.isClose()) {
                            fragment_zhiyi_av.showPlayer(false);
                        }
                    }
                }
            }
        });
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // The list is emptied at once so old rows vanish while the request runs; setData
                // clears it again when page 1 arrives.
                page = 1;
                isRefresh = true;
                if (isRefresh) {
                    list.clear();
                    adapterZhiyi.notifyDataSetChanged();
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // The page is advanced before the request. Both failure paths in getData step it
                // back, so if page 3 fails it returns to 2 and the next load-more asks for 3
                // again.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    //点赞
    public void onDianZan(Map data, int posi) {
        // The like is handled by ZanUtil, keyed by challengeId as a string; a missing id becomes
        // "null".
        ZanUtil.handleZan(activity, data, posi, adapterZhiyi, data.get("challengeId") + "");
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, unlike getData, which checks for it.
        useIn = getArguments().getInt("useIn");
        commentType = getArguments().getInt("commentType");
        sortType = getArguments().getInt("sortType");
        isLineMax = getArguments().getBoolean("isLineMax", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here and shared by reference, so the refresh, load and result handlers depend on
        // initData having run first.
        list = new ArrayList();
        adapterZhiyi = new AdapterZhiyi(mContext, list);
        adapterZhiyi.setFragmentZhiYi(this);
        fragment_zhiyi_rv.setAdapter(adapterZhiyi);
        adapterZhiyi.setZanAdapter(adapterZhiyi);
        fragment_zhiyi_av.setFragment(this);
        fragment_zhiyi_av.setFragmentAudioIn_initData(new FragmentAudio());
        fragment_zhiyi_av.setList(list);
    }

    /**
     * Does nothing if initData has not yet created the adapter or the list.
     */
    public void clearData() {
        if (adapterZhiyi == null || list == null) {
            return;
        }
        list.clear();
        adapterZhiyi.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A successful load sets needRefresh to false, so later resumes do not reload unless it is
        // set true again.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    public void refresh() {
        // A refresh starts only from the idle state, so calls made during a refresh or load-more
        // are ignored.
        if (refreshLoadmoreLayout != null && refreshLoadmoreLayout.getState() == RefreshState.None) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries the challenge id of the entry that got a reply. Only the first
        // entry whose challengeId matches has its replayChallengeCount raised, for example from 3
        // to 4. A count that cannot be parsed leaves the row unchanged.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            String id = data.getStringExtra("id") + "";
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                if ((map.get("challengeId") + "").equals(id)) {
                    try {
                        map.put("replayChallengeCount", Integer.parseInt(map.get("replayChallengeCount") + "") + 1);
                        adapterZhiyi.notifyItemChanged(i);
                    } catch (Exception e) {

                    }
                    break;
                }
            }
        }
    }

    private void getData() {
        if (getArguments() == null) {
            return;
        }
        // The base map comes from askServer.getUserId(); the paging and filter fields are added to
        // it.
        Map param = askServer.getUserId();
        Bundle argument = getArguments();
        String speechId = argument.getString("id");
        speechId = speechId + "";
        commentType = argument.getInt("commentType");
        sortType = argument.getInt("sortType");
        String sortParam = "";
        // "new" for sortType 0 and "hot" for 1, and only when commentType is 0. Any other
        // combination sends an empty string.
        if (commentType == 0) {
            if (sortType == 0) {
                sortParam = "new";
            } else if (sortType == 1) {
                sortParam = "hot";
            }
        }
        param.put("currentPage", page);
        // Matches the page size that setData compares against when it checks for a short page.
        param.put("pageSize", 20);
        param.put("speechId", speechId);
        param.put("sortParam", sortParam);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/challenge/getChallengeBySpeechId", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only a load-more steps the page back; a refresh stays on page 1.
                if (!isRefresh && page > 1) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity res = (ApiResultEntity) result;
                if (res.getStatus() == AskServer.OK) {
                    // Stops onResume from reloading again after this success.
                    setNeedRefresh(false);
                    setData(objToMap(res.getData()));
                } else {
                    if (!isRefresh && page > 1) {
                        page--;
                    }
                    apiNotDone(res);
                }
            }

            @Override
            public void complete() {
                // Both animations are finished whether the request came from a refresh or a
                // load-more.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }
        // The body is kept and the counts are shown before the rows are unpacked, so the title
        // updates even when pageResult or rows is missing.
        body = data;
        setCounts(data);
        Map pageResult = (Map) data.get("pageResult");
        if (pageResult == null) {
            return;
        }
        List rows = (List) pageResult.get("rows");
        if (rows == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }

        // An empty page passes both checks below, so setRefreshStatus is called twice in that
        // case; a page of 7 rows triggers only the second check.
        if (rows.size() == 0&& isHide) {
            commentListView.setRefreshStatus();
        }

        if (rows.size() < 20&& isHide) {
            commentListView.setRefreshStatus();
        }
        for (int i = 0; i < rows.size(); i++) {
            Map map = (Map) rows.get(i);
            // Each row is given the same fixed itemType, selectAll and inDetail values before it
            // is added.
            map.put("itemType", "0");
            map.put("selectAll", "1002");
            map.put("inDetail", false);
            list.add(map);
        }
        if (isLineMax) {
            // With isLineMax on, the adapter limits entry text to 15 lines.
            adapterZhiyi.setLinNum(15);
        }
        adapterZhiyi.notifyDataSetChanged();
    }

    private void reduceCount(Map body) {
        if (body == null) {
            return;
        }
        // Expects totalQuestionXsCount to parse as an integer; for example "12" is stored back as
        // 11.
        body.put("totalQuestionXsCount", Integer.parseInt(String.valueOf(body.get("totalQuestionXsCount"))) - 1);
    }

    private void setCounts(Map data) {
        if (data == null) {
            return;
        }
        if (commentListView == null) {
            return;
        }
        // If btnIsSetValue is true, only the discussion count is shown. Otherwise the discussion,
        // comment and like labels are all set, along with the comment number. A missing value is
        // concatenated as "null".
        if (commentListView.btnIsSetValue()) {
            commentListView.setTitle("讨论" + data.get("totalQuestionXsCount"), null, null, false);
        } else {
            String questionCount = data.get("totalQuestionXsCount") + "";
            String commentCount = data.get("totalCommentCount") + "";
            commentListView.setTitle("讨论" + questionCount, "评论" + commentCount, "赞" + data.get("heatSpeechCount"), false);
            commentListView.setCommentsNum(commentCount);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_zhiyi_zhiyi:
                zhiyi();
                break;

        }
    }

    private void zhiyi() {
        ((ViewGroup) fragment_zhiyi_zhiyi.getParent()).setVisibility(View.GONE);
        Object tag = fragment_zhiyi_zhiyi.getTag();
        if (tag == null) {
            return;
        }
        if (tag instanceof Map) {
            Map map = (Map) tag;
            // Repeats the self-check, because onContentClick sets the tag even for the user's own
            // entries.
            if ((map.get("userId") + "").equals(spUtil.getUserId())) {
                ToastUtil.showToast("自己不能质疑自己~");
                return;
            }
            String isAnon = map.get("isAnon") + "";
            // The anonymity flag falls back to the lowercase "isanon" key when "isAnon" is absent
            // or empty.
            if (isAnon.equals("null") || isAnon.equals("")) {
                isAnon = map.get("isanon") + "";
            }
            String flag = map.get("flag") + "";
            // For a top-level entry the speech id is read from the entry itself; for a reply it is
            // read from its parent map.
            if (map.get("parent") == null) {
                ActivityReleaseZhiYi.showInZhiYi(activity, (List) map.get("pushContent"), map.get("speechId") + "", map.get("rootChallengeId") + "", map.get("challengeId") + "", map.get("nickName") + "", map.get("userId") + "", isAnon, flag);
            } else {
                Map parent = (Map) map.get("parent");
                ActivityReleaseZhiYi.showInZhiYi(activity, (List) map.get("pushContent"), parent.get("speechId") + "", map.get("rootChallengeId") + "", map.get("challengeId") + "", map.get("nickName") + "", map.get("userId") + "", isAnon, flag);
            }
        }
    }

    public CommentListView getCommentListView() {
        return commentListView;
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

    public void onVoiceClick(Map data, int posi) {
        List pushContent = (List) data.get("pushContent");
        // Entries without a pushContent list have nothing to play.
        if (pushContent == null) {
            return;
        }
        AppUtil.playVoice(pushContent, fragment_zhiyi_av, data, adapterZhiyi, posi);
    }

    public void onZhiChiFanDuiClick(Map data, int posi, boolean isZhiChi) {
        Map params = askServer.getUserId();
        params.put("challengeId", data.get("challengeId") + "");
        // isClick "1" means the user has already voted, and clickType "1" or "0" means support or
        // oppose. Repeating the same choice sends challengeType "1", which undoes the vote.
        // Choosing the opposite of an existing vote shows a toast and sends nothing. Without a
        // prior vote, challengeType is "0".
        if ((data.get("isClick") + "").equals("1")) {//点过赞
            String clickType = data.get("clickType") + "";

            if (clickType.equals("1")) {//支持了
                if (!isZhiChi) {
                    ToastUtil.showToast("请先取消支持");
                    return;
                } else {
                    params.put("clickType", "yes");
                    params.put("challengeType", "1");
                }
            } else if (clickType.equals("0")) {//反对了
                if (isZhiChi) {
                    ToastUtil.showToast("请先取消反对");
                    return;
                } else {
                    params.put("clickType", "no");
                    params.put("challengeType", "1");
                }
            } else {
                ToastUtil.showToast("数据错误");
                return;
            }
        } else {
            if (isZhiChi) {
                params.put("clickType", "yes");
                params.put("challengeType", "0");
            } else {
                params.put("clickType", "no");
                params.put("challengeType", "0");
            }
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/challenge/supportOrOpposeChallengeById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity res = (ApiResultEntity) result;
                if (res.getStatus() == AskServer.OK) {
                    // agreeCount counts only supports: undoing a support turns 5 into 4, and a new
                    // support turns 5 into 6. Opposing, or undoing an opposition, changes only the
                    // flags. A count that cannot be parsed is treated as 0.
                    int val = 0;
                    try {
                        val = Integer.parseInt(data.get("agreeCount") + "");
                    } catch (Exception e) {
                    }
                    if ((data.get("isClick") + "").equals("1")) {//点过赞
                        String clickType = data.get("clickType") + "";
                        if (clickType.equals("1")) {//支持了
                            if (isZhiChi) {
                                val--;
                                data.put("isClick", "0");
                                data.put("agreeCount", val);
                            } else {
                                ToastUtil.showToast("请先取消支持");
                            }
                        } else if (clickType.equals("0")) {//反对了
                            if (isZhiChi) {
                                ToastUtil.showToast("请先取消反对");
                            } else {
                                data.put("isClick", "0");
                            }
                        } else {
                            ToastUtil.showToast("数据错误");
                            return;
                        }
                    } else {
                        if (isZhiChi) {
                            val++;
                            data.put("isClick", "1");
                            data.put("clickType", "1");
                            data.put("agreeCount", val);
                        } else {
                            data.put("isClick", "1");
                            data.put("clickType", "0");
                        }
                    }
                    adapterZhiyi.notifyItemChanged(posi);
                } else {
                    apiNotDone(res);
                }
            }

            @Override
            public void complete() {
                // Finishes the list's refresh and load animations here as well.
                refreshLoadmoreLayout.finishLoadMore();
                refreshLoadmoreLayout.finishRefresh();
            }
        }, 0);
    }

    public void onContentClick(Map data, int posi) {
        ((ViewGroup) fragment_zhiyi_zhiyi.getParent()).setVisibility(View.VISIBLE);
        fragment_zhiyi_zhiyi.setText("@ " + data.get("nickName"));
        fragment_zhiyi_zhiyi.setTag(data);
        String uid = data.get("userId") + "";
        if (uid.equals(spUtil.getUserId())) {
            ToastUtil.showToast("自己不能质疑自己~");
            return;
        }
        // For another user's entry, the listener's onZhiyiClick is called if a listener is set.
        if (commentListView.getOnOperResultListener() != null) {
            commentListView.getOnOperResultListener().onZhiyiClick(data);
        }
    }

    public void closeVoice() {
        if (fragment_zhiyi_av != null) {
            fragment_zhiyi_av.closePlayer();
        }
    }

    public void updateZanNum(String total) {
        if (body == null) {
            return;
        }
        // Only the stored body is updated; the like label shows the new total the next time
        // setCounts runs.
        body.put("heatSpeechCount", total);
    }

    public void onDel(Map data, int posi) {
        // The discussion total drops by one and the title is redrawn. The entry itself stays in
        // the list, and the deletion is passed to the CommentListView listener.
        reduceCount(body);
        setCounts(body);
        if (commentListView != null) {
            commentListView.getOnOperResultListener().onCommentDel(data, posi);
        }
    }

    public void setHide(boolean hide) {
        // Read by setData when deciding whether a short page calls setRefreshStatus.
        isHide = hide;
    }
}
