/*
 * Searches users by key page by page, shows them in a RecyclerView inside a refresh/load-more
 * layout, and lets a row follow or unfollow that user. Refresh and load-more set the inherited
 * page and isRefresh, then getData reads the key from the hosting ActivitySearch and posts it to
 * the user search endpoint. setData replaces or extends the shared list from the response.
 * onItemClick sends a follow or unfollow request and, on success, writes the new status into the
 * clicked row's map and redraws only that row. The list is reloaded on every onResume through
 * refresh.
 */
package com.valbevio.bjss.view.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterSearchUser;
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

public class FragmentSearchUser extends BaseFragment {
    /**
     * Found in initView, which has to run before bindListener and initData because both depend on
     * its lookups.
     */
    private RecyclerView fragment_search_user_rv;
    private AdapterSearchUser adapterSearchUser;
    /**
     * Rows are Maps shared with the adapter; onItemClick edits one in place and locates it here
     * with indexOf.
     */
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in the inherited mView before the superclass call, because initView and
        // initData reach views through it.
        mView = inflater.inflate(R.layout.fragment_search_user, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_search_user_rv = mView.findViewById(R.id.fragment_search_user_rv);
        fragment_search_user_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator) fragment_search_user_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // With change animations off, notifyItemChanged in onItemClick rebinds the row without
        // RecyclerView's default cross-fade.
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // A refresh restarts at page 1 and sets isRefresh so setData replaces the current
                // rows.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // The page is advanced before the request and rolled back if the key is empty or
                // the call fails, e.g. 2 becomes 3, then returns to 2.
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
        adapterSearchUser = new AdapterSearchUser(mContext, list);
        // Gives the adapter a reference to this fragment so it can call back into it, such as
        // onItemClick.
        adapterSearchUser.setFragmentSearchUser(this);
        fragment_search_user_rv.setAdapter(adapterSearchUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a refresh, so the results are requested again whenever the fragment
        // comes back to the foreground.
        refresh();
    }

    public void refresh() {
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        final Map request = askServer.getUserId();
        // Captured when the request starts, so the fail callback rolls back only a load-more, even
        // if isRefresh changes before it fires.
        final boolean loadMore = !isRefresh;
        // The host must be an ActivitySearch, or the cast throws ClassCastException.
        String key = ((ActivitySearch) getActivity()).getSearchContent();
        // An empty key sends nothing, so the indicators are closed here, since no complete
        // callback will follow.
        if (key.equals("")) {
            ToastUtil.showToast("搜索内容不能为空");
            if (loadMore) page--;
            refreshLoadmoreLayout.finishRefresh();
            refreshLoadmoreLayout.finishLoadMore();
            return;
        }
        request.put("currentPage", page);
        request.put("pageSize", 20);
        request.put("searchKey", key);

        askServer.request_content(activity, "POST_CONTENT",
                "api", AskServer.url_pro + "/search/getUserInfoBySearchKey", request, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (loadMore) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data1) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data1;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // setNeedRefresh is set true in initData and cleared only after an OK
                            // response.
                            setNeedRefresh(false);
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * Unlike the group and topic searches, rows sit directly under "rows"; null data or missing
     * rows leaves the list untouched.
     */
    private void setData(Map data) {
        if (null == data) return;
        List listTmp = (List) data.get("rows");
        if (null == listTmp) return;
        if (isRefresh) {
            list.clear();
        }
        list.addAll(listTmp);
        adapterSearchUser.notifyDataSetChanged();
    }

    /**
     * 关注 or 取消关注操作
     */
    public void onItemClick(final Map data) {
        Map request = askServer.getUserId();
        request.put("aimUserId", data.get("userId"));
        String followstatus = data.get("followStatus") + "";
        if (followstatus.equals("1")) {
            request.put("operationType", "no");
        } else if (followstatus.equals("2")) {
            request.put("operationType", "no");
        } else {
            request.put("operationType", "yes");
        }

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", request, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data1) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data1;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            data1 = objToMap(apiResultEntity.getData());
                            if (null != data1) {
                                // The response key is lowercase followstatus but is stored back as
                                // followStatus, so the next click reads the updated state.
                                data.put("followStatus", "" + ((Map) data1).get("followstatus"));
                                // The row map was edited in place, so indexOf finds its position
                                // and only that row is redrawn.
                                int index = list.indexOf(data);
                                adapterSearchUser.notifyItemChanged(index);
                            }
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);

    }
}
