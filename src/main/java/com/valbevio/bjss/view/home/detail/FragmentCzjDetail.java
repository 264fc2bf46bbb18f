/*
 * Shows one paged list of creative collection entries, loaded from
 * /creative/getCreativeCollectionList with the queryType, creativeType, sortParam and searchKey
 * arguments, 20 rows per page. A pull to refresh resets page to 1 and replaces the list; load more
 * advances page and appends. page, isRefresh, needRefresh and refreshLoadmoreLayout are not
 * declared here but inherited, and the listeners, getData and setData all read and write them. A
 * failed or rejected load-more request moves page back, so the next attempt asks for the same page
 * again.
 */
package com.valbevio.bjss.view.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShuYingInPage;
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

public class FragmentCzjDetail extends BaseFragment {

    private RecyclerView activity_add_shu_ying_rv;
    /**
     * The same list object is given to the adapter in initData, so setData changes it in place and
     * then notifies the adapter.
     */
    private List list;

    private AdapterShuYingInPage adapterShuYingInPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_czj_detail, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_add_shu_ying_rv = mView.findViewById(R.id.activity_add_shu_ying_rv);
        activity_add_shu_ying_rv.setLayoutManager(new LinearLayoutManager(activity));

        // The inherited refreshLoadmoreLayout must be set here, because bindListener, onResume and
        // refresh all use it.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Restarts at page 1; isRefresh true makes setData clear the list before adding
                // the reply's rows.
                page = 1;
                isRefresh = true;
                getData();

            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is advanced before the request is sent; getData's callbacks move it
                // back if the load fails.
                page += 1;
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
        list = new ArrayList();
        adapterShuYingInPage = new AdapterShuYingInPage(activity, list, false);
        adapterShuYingInPage.setPageType("3");
        activity_add_shu_ying_rv.setAdapter(adapterShuYingInPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setData clears needRefresh once a reply with data arrives, so each resume triggers
        // another reload until then.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    /**
     * Lets an outer screen start a reload the same way onResume does.
     */
    public void refresh() {
        refreshLoadmoreLayout.autoRefresh();
    }


    private void getData() {
        // Mode and page are captured at send time because another refresh or load more can change
        // the shared fields before this reply arrives. For example, load more sends page 3 and
        // fails; page is still 3, so it drops back to 2. If a refresh has meanwhile set page to 1,
        // nothing is rolled back.
        final boolean loadMore = !isRefresh;
        final int requestedPage = page;
        Map map = askServer.getUserId();
        map.put("queryType", getArguments().getString("queryType"));
        map.put("creativeType", getArguments().getString("creativeType"));
        map.put("sortParam", getArguments().getString("sortParam"));
        map.put("searchKey", getArguments().getString("searchKey"));
        map.put("currentPage", page);
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/creative/getCreativeCollectionList"
                , map, null
                , new AskServer.OnResult() {

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (loadMore && page == requestedPage) {
                            page -= 1;
                        }
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            // A reply with a status other than AskServer.OK is treated like a
                            // failure for paging: the load-more page is rolled back and the
                            // server's message is shown.
                            if (loadMore && page == requestedPage) {
                                page -= 1;
                            }
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are stopped because this one callback serves refresh and
                        // load more alike.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * A null data map leaves needRefresh set, while a map without "rows" clears it but leaves the
     * list alone. Whether the list is cleared depends on isRefresh at the moment the reply is
     * handled, not on the mode captured in getData.
     */
    private void setData(Map data) {
        if (data == null) {
            return;
        }
        setNeedRefresh(false);
        List rows = (List) data.get("rows");
        if (rows == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterShuYingInPage.notifyDataSetChanged();
    }

}
