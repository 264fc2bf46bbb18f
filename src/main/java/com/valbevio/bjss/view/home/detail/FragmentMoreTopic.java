/*
 * Shows a paged list of topics from /SquareController/getTopicInfoList, using the "type" argument
 * as the query type. Pull-to-refresh sets page 1 and marks the load as a refresh, while load-more
 * increments page and marks it as an append. setData clears the shared list only for a refresh,
 * appends the returned rows and notifies the adapter. It then shows the placeholder image and
 * message when the list is empty and hides them otherwise.
 */
package com.valbevio.bjss.view.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMoreTopic;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 话题更多fragment
 */
public class FragmentMoreTopic extends BaseFragment {

    /**
     * 查询类型(queryType)
     */
    private int type = 0;

    /**
     * 占位图
     */
    private ImageView fragment_more_topic_zhanwei_img;
    private BaseTextView fragment_more_topic_zhanwei_tv;
    private LinearLayout fragment_more_topic_zhanwei_ll;
    /**
     * 数据列表
     */
    private List list;
    /**
     * 适配器
     */
    private AdapterMoreTopic adapterMoreTopic;

    private BaseSwipRecyclerView fragment_more_topic_rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_more_topic, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_more_topic_rv = mView.findViewById(R.id.fragment_more_topic_rv);
        fragment_more_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);

        fragment_more_topic_zhanwei_ll = mView.findViewById(R.id.fragment_more_topic_zhanwei_ll);
        fragment_more_topic_zhanwei_img = mView.findViewById(R.id.fragment_more_topic_zhanwei_img);
        fragment_more_topic_zhanwei_tv = mView.findViewById(R.id.fragment_more_topic_zhanwei_tv);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // The list is not cleared here, so the old rows stay visible until the response
                // arrives and setData replaces them.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // isRefresh false makes setData keep the existing rows and add the next page after
                // them.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        //查询类型
        type = getArguments().getInt("type");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterMoreTopic = new AdapterMoreTopic(activity, list);
        fragment_more_topic_rv.setAdapter(adapterMoreTopic);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume until a successful response clears needRefresh.
        if (needRefresh) {
            refreshLoadmoreLayout.autoRefresh();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map map = askServer.getUserId();
        if (type == 0) {
            map.put("queryType", 0);
        } else if (type == 1) {
            map.put("queryType", 1);
        }
        map.put("currentPage", page);
        map.put("pageSize", 20);

        String url = askServer.url_pro + "/SquareController/getTopicInfoList";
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
                            // needRefresh is cleared even when the returned data is null and
                            // setData changes nothing.
                            setNeedRefresh(false);
                            setData(objToList(o.getData()));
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
    private void setData(List data) {
        // A null result leaves the list and the placeholder as they were.
        if (data == null) return;

        // isRefresh is read when the response arrives, not when the request was made.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterMoreTopic.notifyDataSetChanged();

        //占位相关
        if (list.size() == 0) {
            fragment_more_topic_zhanwei_ll.setVisibility(View.VISIBLE);
            GlideUtil.setNormalBmp_centerCrop(mContext, R.mipmap.kongxiangzi8_20, fragment_more_topic_zhanwei_img, true);
            fragment_more_topic_zhanwei_tv.setText("还没有内容哦~");
        } else {
            fragment_more_topic_zhanwei_ll.setVisibility(View.GONE);
        }
    }

}
