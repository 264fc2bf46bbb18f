/*
 * Lists the users who liked an item, with the "useIn" argument choosing both the endpoint and the
 * id parameter. Value 0 uses /xunsidetail/getHeatUserListByType with heatType "xunsi", and 3 uses
 * the same endpoint with "article". Value 1 queries the thesis endpoint and 2 the speech endpoint.
 * Every onResume starts a refresh, and the adapter receives this fragment so that onZanChanged can
 * reload the list. Each response writes the like total into one title slot of the supplied
 * CommentListView, chosen by useIn, and on refresh replaces the rows.
 */
package com.valbevio.bjss.view.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterZanUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.CommentListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 赞用户列表fragment
 */
public class FragmentZanUsers extends BaseFragment {

    /**
     * 使用处(0寻思1论题2发言3文章(article))
     */
    private int useIn = 0;

    /**
     * 数据列表
     */
    private List list;
    /**
     * 适配器
     */
    private AdapterZanUser adapterZanUser;

    private RecyclerView fragment_zan_users_rv;
    /**
     * 自定义标题布局
     */
    private CommentListView commentListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zan_users, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_zan_users_rv = mView.findViewById(R.id.fragment_zan_users_rv);
        fragment_zan_users_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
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
    protected void setFieldData(Bundle savedInstanceState) {
        //使用处(0寻思1论题2发言3文章(article))
        useIn = getArguments().getInt("useIn");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterZanUser = new AdapterZanUser(activity, list, this);
        fragment_zan_users_rv.setAdapter(adapterZanUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no needRefresh check here, so the list reloads on every resume.
        refreshLoadmoreLayout.autoRefresh();
    }

    public CommentListView getCommentListView() {
        return commentListView;
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

    public void refresh() {
        // Starts a refresh without checking the layout's current state.
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Without arguments, no request is sent.
        if (getArguments() == null) return;
        String id = "" + getArguments().getString("id");

        // The map starts empty rather than from askServer.getUserId() as the other lists here do,
        // so only the paging fields and the id parameter are sent.
        Map map = new HashMap();
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // A useIn outside 0 to 3 leaves the base URL with only the paging parameters.
        String url = askServer.url_pro;
        if (useIn == 0) {
            map.put("heatType", "xunsi");
            map.put("heatTypeId", id);
            url = askServer.url_pro + "/xunsidetail/getHeatUserListByType";
        } else if (useIn == 1) {
            map.put("thesisId", id);
            url = askServer.url_pro + "/thesisdetail/getThesisHeatUserListById";
        } else if (useIn == 2) {
            map.put("speechId", id);
            url = askServer.url_pro + "/speechdetail/getSpeechHeatUserInfoById";
        } else if (useIn == 3) {
            map.put("heatType", "article");
            map.put("heatTypeId", id);
            url = askServer.url_pro + "/xunsidetail/getHeatUserListByType";
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                url, map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity o = (ApiResultEntity) data;
                        if (o.getStatus() == AskServer.OK) {
                            setNeedRefresh(false);
                            setData(objToMap(o.getData()));
                        } else {
                            apiNotDone(((ApiResultEntity) data));
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    /**
     * 赋值
     */
    private void setData(Map map) {
        if (map == null) return;
        // A missing total becomes the string "null", giving a title of "赞null".
        String zan = "" + map.get("total");

        if (commentListView != null) {
            // The slot depends on useIn; for example useIn 2 with a total of 5 sets only the third
            // slot to "赞5".
            if (useIn == 0) {
                commentListView.setTitle(null, "赞" + zan, null);
            } else if (useIn == 1) {
                commentListView.setTitle("赞" + zan, null, null);
            } else if (useIn == 2) {
                commentListView.setTitle(null, null, "赞" + zan);
            } else if (useIn == 3) {
                commentListView.setTitle(null, "赞" + zan, null);
            }
        }

        // The title is set before this check, so a response without rows still updates the like
        // count.
        List data = (List) map.get("rows");
        if (data == null) return;

        // isRefresh is read when the response arrives, so a refresh replaces the rows and a
        // load-more appends to them.
        if (isRefresh) {
            list.clear();
        }
        this.list.addAll(data);
        adapterZanUser.notifyDataSetChanged();
    }

    /**
     * The map argument is ignored; any like change reloads the whole list from page 1 through
     * refresh.
     */
    public void onZanChanged(Map map) {
        refresh();
    }

}
