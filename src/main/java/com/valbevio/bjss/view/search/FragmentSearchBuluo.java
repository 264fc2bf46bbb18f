/*
 * Runs a paged search for results of data type "group" and shows them in a RecyclerView wrapped by
 * a refresh/load-more layout. Pull-to-refresh resets the inherited page counter to 1 and load-more
 * advances it; both then call getData, which reads the search key from the hosting ActivitySearch
 * and posts it to the search endpoint. A successful response goes to setData, which replaces the
 * rows on refresh or appends them on load-more, then notifies the adapter. initView has to run
 * before bindListener and initData, because both use the layout and RecyclerView it looks up.
 */
package com.valbevio.bjss.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSearchBuluo;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSearchBuluo extends BaseFragment {
    private RecyclerView fragment_search_buluo_rv;
    /**
     * Raw list handed to the adapter in initData; setData only clears and appends to this same
     * instance and never replaces it.
     */
    private List list;
    private AdapterSearchBuluo adapterSearchBuluo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent and stores the root in the inherited mView before
        // delegating, because initView and initData find their views through mView.
        mView = inflater.inflate(R.layout.fragment_search_buluo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_search_buluo_rv = mView.findViewById(R.id.fragment_search_buluo_rv);
        fragment_search_buluo_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh always restarts at page 1 and sets isRefresh so setData drops the old
                // rows before adding the first page.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more advances the page before requesting; getData and the fail callback
                // step it back when no page arrives, e.g. page 3 becomes 4, returns to 3 on
                // failure, and the next load-more asks for 4 again.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setNeedRefresh(true);

        list = new ArrayList();
        adapterSearchBuluo = new AdapterSearchBuluo(mContext, list);
        fragment_search_buluo_rv.setAdapter(adapterSearchBuluo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refresh() {
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        final Map request = askServer.getUserId();
        // The cast requires this fragment to be hosted by ActivitySearch; any other host throws
        // ClassCastException.
        String key = ((ActivitySearch) getActivity()).getSearchContent();
        // An empty key sends no request, so the load-more increment is undone and both indicators
        // are closed here, as no complete callback will follow.
        if (key.equals("")) {
            ToastUtil.showToast("搜索内容不能为空");
            if (!isRefresh) page--;
            refreshLoadmoreLayout.finishRefresh();
            refreshLoadmoreLayout.finishLoadMore();
            return;
        }
        // Paging fields are added to the map from getUserId: 20 rows per page, with dataType
        // selecting group results.
        request.put("currentPage", page);
        request.put("pageSize", 20);
        request.put("searchKey", key);
        request.put("dataType", "group");

        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/search/getSearchDataInfoByPage", request, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // isRefresh is read when the callback fires, so the rollback follows
                        // whichever action last set it.
                        if (!isRefresh) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data1) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data1;
                        // setNeedRefresh is set true in initData and cleared only here, after a
                        // response with OK status.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setNeedRefresh(false);
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished because this one callback serves refresh
                        // and load-more alike.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * Rows are expected under dataInfo.rows; a null body or missing rows returns early, leaving
     * the current list and adapter unchanged.
     */
    private void setData(Map data) {
        if (null == data) return;
        data = (Map) data.get("dataInfo");
        List listTmp = (List) data.get("rows");
        if (null == listTmp) return;
        if (isRefresh) {
            list.clear();
        }
        list.addAll(listTmp);
        adapterSearchBuluo.notifyDataSetChanged();
    }
}
