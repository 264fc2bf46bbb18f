/*
 * Shows the current user's footprint comments in a paged list with pull-to-refresh and load-more.
 * initView finds the list and the refresh layout. initData then creates the backing list and
 * adapter and starts a refresh. The refresh and load-more listeners set the inherited page and
 * isRefresh fields before calling getData. getData posts one page request, and setData either
 * replaces or appends the returned rows in the list the adapter shares. initData must run after
 * initView, because it uses the RecyclerView and the refresh layout found there.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.Adapter_footprint_comments;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FootprintCommentsFragment extends BaseFragment {
    private RecyclerView activity_blacklist_rv;
    private List list;
    private Adapter_footprint_comments adapterFootprintComments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into mView before the base class is called, because initView looks up
        // its views from mView.
        mView = inflater.inflate(R.layout.fragment_footprint_comments, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_blacklist_rv = mView.findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1 and marks the next result to replace the list.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more moves to the next page and marks the result to be appended.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    private void getData() {
        // The paging keys are added to the map returned by getUserId; each page asks for 10 rows.
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myheatAndCollect/getMyFootPointCommentListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity bean = (ApiResultEntity) result;
                if (bean.getStatus() == AskServer.OK) {
                    setData(objToMap(bean.getData()));
                } else {
                    apiNotDone(bean);
                }
            }

            @Override
            public void complete() {
                // Both finish calls run after every outcome, so whichever indicator is active
                // stops.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }
        // The response data must hold a "rows" list. If the data or the rows are missing, the list
        // is left untouched, even though load-more has already advanced page.
        List rows = (List) data.get("rows");
        if (rows == null) {
            return;
        }
        // The list is cleared only after a refresh response arrives, so the old rows stay visible
        // while loading.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterFootprintComments.notifyDataSetChanged();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapterFootprintComments = new Adapter_footprint_comments(activity, list);
        activity_blacklist_rv.setAdapter(adapterFootprintComments);
        // The first load goes through the refresh layout instead of calling getData directly.
        refreshLoadmoreLayout.autoRefresh();
    }
}
