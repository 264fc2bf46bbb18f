/*
 * Lists the debaters of one thesis, whose id comes from the fragment's "id" argument, loading 20
 * per page from vioceThesis/getvoiceDebaterUserList. A refresh can come from a pull, from onResume
 * while needRefresh is set, or from refresh(). Each one resets to page 1 and calls getData, and a
 * successful result goes to setData and clears needRefresh. setData also pushes the debater and
 * argument counts into an optional CommentListView supplied through setCommentListView.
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
import com.valbevio.bjss.adapter.AdapterBianShou;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.CommentListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentBianShou extends BaseFragment {

    private RecyclerView fragment_bianshou_rv;
    private List list;
    private AdapterBianShou adapterBianShou;
    /**
     * Optional; while null, setData skips the title update.
     */
    private CommentListView commentListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited mView before super.onCreateView runs.
        mView = inflater.inflate(R.layout.fragment_bianshou, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_bianshou_rv = mView.findViewById(R.id.fragment_bianshou_rv);
        fragment_bianshou_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        // Load more is switched off here, so the load-more listener bound below only fires if
        // something turns it back on.
        refreshLoadmoreLayout.setEnableLoadMore(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterBianShou = new AdapterBianShou(activity, list);
        fragment_bianshou_rv.setAdapter(adapterBianShou);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only while needRefresh is set; a successful getData clears it, so
        // later resumes keep the current list.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    public void refresh() {
        // Starts a refresh only when the layout exists and is idle, so a call before initView, or
        // during a refresh or load, does nothing.
        if (refreshLoadmoreLayout != null && refreshLoadmoreLayout.getState() == RefreshState.None) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }


    private void getData() {
        Map mapParams = askServer.getUserId();
        // A missing id argument becomes the string "null" through the concatenation.
        mapParams.put("thesisId", getArguments().getString("id") + "");
        mapParams.put("currentPage", page);
        mapParams.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vioceThesis/getvoiceDebaterUserList", mapParams, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity data = (ApiResultEntity) obj;
                if (data.getStatus() == AskServer.OK) {
                    Map map = objToMap(data.getData());
                    setData(map);
                    // Not cleared on a failure or a non-OK status, so the next resume tries again.
                    setNeedRefresh(false);
                } else {
                    apiNotDone(data);

                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // The old rows are cleared and the adapter notified before the debater check, so a refresh
        // whose response has no debater block still empties the list.
        if (isRefresh) {
            list.clear();
            adapterBianShou.notifyDataSetChanged();
        }
        Map debater = (Map) map.get("debater");
        if (debater == null) {
            return;
        }
        if (commentListView != null) {
            // Titles are built by concatenation, e.g. a total of 5 and an argumentCount of 12 give
            // "辩手5" and "辩稿12"; a missing value prints as "null".
            commentListView.setTitle("辩手" + debater.get("total"), "辩稿" + map.get("argumentCount"));
        }
        List rows = (List) debater.get("rows");
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            Map map1 = (Map) rows.get(i);
            // Each row gets the thesis id copied in, so every list item carries it.
            map1.put("thesisId", getArguments().getString("id") + "");
        }
        list.addAll(rows);
        adapterBianShou.notifyDataSetChanged();
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }
}
