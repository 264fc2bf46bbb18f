/*
 * Fetches page 1, nine users per page, from the getAmusingUserListByPage endpoint and shows them
 * as selectable cards in a three-column grid. setData tags every returned row map with a "c" flag
 * set to false. onSelectAll rewrites that flag on all rows, and getSelectData collects the
 * "userId" of each row whose flag is true. rows and list hold the same map objects, so a flag
 * changed through either one is seen through both.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChooseFriends;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 好友
 */
public class OneFrendsFragment extends BaseFragment {



    private BaseRecyclerView activity_choose_mark_rv;
    private List list;
    private AdapterChooseFriends adapterChooseFriends;
    private List rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_select_friends, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        activity_choose_mark_rv = mView.findViewById(R.id.activity_choose_one);

        // Three columns, to match the item width computed in initData.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        activity_choose_mark_rv.setLayoutManager(manager);



    }


    //全选
    public void onSelectAll(boolean b) {

        // Uses rows from the last successful load, so call it only after a page has arrived; it
        // sets every flag and then redraws the grid.
        for (int s = 0; s < rows.size(); s++) {
            Map map = (Map) rows.get(s);
            map.put("c", b);
        }
        adapterChooseFriends.notifyDataSetChanged();

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // Item width is one third of the screen width minus 90dp, truncated to int; for a 1080px
        // screen where dp2dx(90) gives 270, each card is (1080-270)/3 = 270px.
        adapterChooseFriends = new AdapterChooseFriends(activity, list, (int) ((mScreenWidth - dp2dx(90)) / 3f));
        activity_choose_mark_rv.setAdapter(adapterChooseFriends);

        getData();
    }




    private void getData() {
        Map param = askServer.getUserId();
        // Page 1 of size 9; the sibling fragments ask for pages 2 and 3 with the same size.
        param.put("currentPage", 1);
        param.put("pageSize", 9);

        // Paired with stopLoading in complete() below.
        showLoading();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getAmusingUserListByPage", param, null, new AskServer.OnResult() {


            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity result = (ApiResultEntity) data;
                // Any status other than AskServer.OK goes to apiNotDone and leaves the grid
                // unchanged.
                if (result.getStatus() == AskServer.OK) {

                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                stopLoading();
            }
        }, 0);
    }

    private void setData(Map map) {
        // A null result keeps whatever the grid already showed.
        if (map == null) {
            return;
        }
        // list is cleared and refilled rather than replaced, because the adapter was built around
        // this same list object.
        list.clear();
        rows = (List) map.get("rows");
        //默认均未选中
        for (int i = 0; i < rows.size(); i++) {
            Map map1 = (Map) rows.get(i);
            map1.put("c", false);
        }
        list.addAll(rows);
        adapterChooseFriends.notifyDataSetChanged();

    }

    public List getSelectData() {
        List userIds = new ArrayList();
        for(int s=0;s<list.size();s++){
            Map map1= (Map) list.get(s);
            // Unboxes "c", which setData wrote for every loaded row; before any load, list is
            // empty and an empty list is returned.
            boolean c= (boolean) map1.get("c");
            if(c){
                userIds.add(map1.get("userId"));
            }
        }
        return userIds;
    }
}
