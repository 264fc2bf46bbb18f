/*
 * Shows a paged list of speeches for one thesis, fetched from
 * /thesisdetail/getThesisSpeechListByType, with a draggable audio player floating over the list.
 * Pull-to-refresh sets page to 1 and empties the shared list before requesting, while load-more
 * increments page and appends. Each successful response appends rows to the list the adapter was
 * built on. When a CommentListView has been supplied through setCommentListView, the response also
 * rewrites that view's header counts. The adapter is given this fragment, and onVoiceClick passes
 * an item's audio list and the player view to AppUtil.playVoice.
 */
package com.valbevio.bjss.view.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuandianInLT;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 论题观点列表fragment
 */
public class FragmentGuandianInLunti extends BaseFragment {

    /**
     * 论题类型
     */
    private String thesistype;
    /**
     * 使用处
     */
    private int useIn = 0;
    /**
     * 评论显示类型(0热门1左2右3我参与的)
     */
    private int commentType = 0;
    /**
     * 排序类型(0最新1最热)
     */
    private int sortType = 0;

    /**
     * 数据列表
     */
    private List list;
    /**
     * 适配器
     */
    private AdapterGuandianInLT adapterGuandianInLT;

    private RecyclerView fragment_guandian_inlunti_rv;
    private CommentListView commentListView;

    /**
     * Player view that the drag layout moves and that the scroll listener collapses when the list
     * starts being dragged.
     */
    private AudioPlayerView fragment_guandian_inlunti_av;

    private DragChildRelativeLayout fragment_guandian_inlunti_dcrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_guandian_inlunti, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_guandian_inlunti_rv = mView.findViewById(R.id.fragment_guandian_inlunti_rv);
        fragment_guandian_inlunti_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);

        fragment_guandian_inlunti_av = mView.findViewById(R.id.fragment_guandian_inlunti_av);
        fragment_guandian_inlunti_dcrl = mView.findViewById(R.id.fragment_guandian_inlunti_dcrl);
        //设置需要移动的view
        fragment_guandian_inlunti_dcrl.addDragView(fragment_guandian_inlunti_av);
        //设置是否可以水平拖动
        fragment_guandian_inlunti_dcrl.setCanDragHorizontal(true);
        //设置是否可以竖直拖动
        fragment_guandian_inlunti_dcrl.setCanDragVertical(true);
        //设置view被拖出去的模式
        fragment_guandian_inlunti_dcrl.setDrag_mode(1);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;

                // This is always true here because isRefresh was set just above, so the list is
                // emptied before the request and setData only ever appends.
                if (isRefresh) {
                    list.clear();
                    adapterGuandianInLT.notifyDataSetChanged();
                }

                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // The page advances before the request; if that request fails or the server
                // rejects it, getData's callbacks step page back so the next load-more asks for
                // the same page again.
                page++;
                isRefresh = false;
                getData();
            }
        });

        fragment_guandian_inlunti_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当列表被滑动了,(正在拖动列表哟)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Collapses the player only when it exists and is not already closed, so
                    // dragging the list does not touch a closed player.
                    if (fragment_guandian_inlunti_av != null && !fragment_guandian_inlunti_av.isClose()) {
                        fragment_guandian_inlunti_av.showPlayer(false);
                    }
                }
            }

        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Prefixing "" turns a missing argument into the string "null", so the switch on
        // thesistype in setData falls to default instead of failing on a null string.
        thesistype = "" + getArguments().getString("thesistype");
        //使用处
        useIn = getArguments().getInt("useIn");
        //评论显示类型(0热门1左2右3我参与的)
        commentType = getArguments().getInt("commentType");
        //排序类型(0最新1最热)
        sortType = getArguments().getInt("sortType");

        // Gives the player this fragment and whatever the list field references at this moment.
        fragment_guandian_inlunti_av.setFragment(this);
        fragment_guandian_inlunti_av.setList(list);
        fragment_guandian_inlunti_av.setFragmentAudioIn_initData(new FragmentAudio());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter keeps this same list instance, so refresh and setData change it in place and
        // never replace it.
        list = new ArrayList();
        adapterGuandianInLT = new AdapterGuandianInLT(activity, list);
        adapterGuandianInLT.setFragmentGuandianInLunti(this);
        fragment_guandian_inlunti_rv.setAdapter(adapterGuandianInLT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is cleared by setNeedRefresh(false) after a successful load, so resuming
        // reloads only until the first success.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    public void refresh() {
        if (refreshLoadmoreLayout != null) {
            // Starts a refresh only when the layout is idle, so a call during a running refresh or
            // load-more is ignored.
            if (refreshLoadmoreLayout.getState() == RefreshState.None) {
                refreshLoadmoreLayout.autoRefresh();
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The filter values are read again from the arguments on every request rather than taken
        // from the fields.
        Map map = askServer.getUserId();

        //使用处
        useIn = getArguments().getInt("useIn");

        //评论显示类型(0热门1左2右3我参与的)
        commentType = getArguments().getInt("commentType");
        //排序类型(0最新1最热)
        sortType = getArguments().getInt("sortType");

        // Maps the two filters to request values; for example commentType 1 with sortType 1 gives
        // cons "left" and sortParam "hot", commentType 3 gives sortParam "my" whatever the sort,
        // and unknown values leave both empty.
        String cons = "";
        String sortParam = "";
        if (commentType == 0) {//热门：最新or最热
            cons = "";
            if (sortType == 0) {
                sortParam = "new";
            } else if (sortType == 1) {
                sortParam = "hot";
            }
        } else if (commentType == 1) {//左：最新or最热
            cons = "left";
            if (sortType == 0) {
                sortParam = "new";
            } else if (sortType == 1) {
                sortParam = "hot";
            }
        } else if (commentType == 2) {//右：最新or最热
            cons = "right";
            if (sortType == 0) {
                sortParam = "new";
            } else if (sortType == 1) {
                sortParam = "hot";
            }
        } else if (commentType == 3) {//我参与的
            cons = "";
            sortParam = "my";
        }

        map.put("cons", cons);
        map.put("sortParam", sortParam);
        map.put("thesisId", "" + getArguments().getString("id"));
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Captured when the request is made, so the callbacks act on the mode of this request even
        // if isRefresh changes before the response.
        final boolean loadMore = !isRefresh;

        String url = askServer.url_pro + "/thesisdetail/getThesisSpeechListByType";
        askServer.request_content(activity, "POST_CONTENT", "api",
                url, map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // Undoes the increment from onLoadMore; for example a failed page 3 sets
                        // page back to 2, and the page > 1 guard keeps page at 1 or more.
                        if (loadMore && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity o = (ApiResultEntity) data;
                        if (o.getStatus() == AskServer.OK) {
                            setData(objToMap(o.getData()));
                            setNeedRefresh(false);
                        } else {
                            if (loadMore && page > 1) page--;
                            apiNotDone(((ApiResultEntity) data));
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished because this one request path serves both
                        // refresh and load-more.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * 赋值
     */
    private void setData(Map map) {
        // A missing body or page result leaves both the list and the title untouched.
        if (map == null) return;

        Map pageResult = (Map) map.get("pageResult");
        if (pageResult == null) return;

        //当前用户是否参加论题
        String myCountStr = ("" + map.get("myCount"));
        // Any value other than empty, "null" or "0" counts as taking part; for example myCount 2
        // gives true, and a missing key becomes "null" and gives false.
        boolean isMyCount = (!myCountStr.equals("") && !myCountStr.equals("null") && !myCountStr.equals("0"));

        //赋值
        if (("" + getArguments().getString("inVoice")).equals("true")) {
            // With inVoice exactly "true", only the second title slot is set, showing the page
            // result's total.
            commentListView.setTitle(null, "辩稿" + pageResult.get("total"));
        } else {
            if (commentListView != null) {
                // When btnIsSetValue is true the first slot is left null; otherwise it shows
                // heatUserCount. Types "1" and "2" show left and right totals, "0" shows one
                // viewpoint total with an empty right slot, and any other type leaves the title
                // unchanged.
                if (commentListView.btnIsSetValue()) {
                    switch (thesistype) {
                        case "0":
                            commentListView.setTitle(null, "观点" + map.get("leftTotalCount"), "", isMyCount);
                            break;
                        case "1":
                            commentListView.setTitle(null, "正方" + map.get("leftTotalCount"), "反方" + map.get("rightTotalCount"), isMyCount);
                            break;
                        case "2":
                            commentListView.setTitle(null, "正方" + map.get("leftTotalCount"), "反方" + map.get("rightTotalCount"), isMyCount);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (thesistype) {
                        case "0":
                            commentListView.setTitle("赞" + map.get("heatUserCount"), "观点" + map.get("leftTotalCount"), "", isMyCount);
                            break;
                        case "1":
                            commentListView.setTitle("赞" + map.get("heatUserCount"), "正方" + map.get("leftTotalCount"), "反方" + map.get("rightTotalCount"), isMyCount);
                            break;
                        case "2":
                            commentListView.setTitle("赞" + map.get("heatUserCount"), "正方" + map.get("leftTotalCount"), "反方" + map.get("rightTotalCount"), isMyCount);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The title is already updated before this point, so a response without rows still changes
        // the header counts.
        List data = (List) pageResult.get("rows");
        if (data == null) return;
        this.list.addAll(data);
        adapterGuandianInLT.notifyDataSetChanged();
    }

    public CommentListView getCommentListView() {
        return commentListView;
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

    /**
     * 语音播放/暂停
     */
    public void onVoiceClick(Map item, int pos) {
        // An item without a speechPushcount list does nothing when clicked.
        List<Map> list = (List) item.get("speechPushcount");
        if (list == null) return;

        AppUtil.playVoice(list, fragment_guandian_inlunti_av, item, adapterGuandianInLT, pos);
    }

}
