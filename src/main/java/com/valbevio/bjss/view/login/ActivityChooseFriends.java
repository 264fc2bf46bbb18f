package com.valbevio.bjss.view.login;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChooseTopicTribal;
import com.valbevio.bjss.adapter.AdapterChooseTopicTribalTwo;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registration step where the user picks topics (list) and groups (listTwo). Each grid shows one
 * full-width header row followed by three-column item rows.
 */
public class ActivityChooseFriends extends BaseActivity {
    private BaseTextView activity_choose_mark_ok;
    private BaseTextView activity_choose_mark_skip;

    private BaseRecyclerView activity_choose_topic;
    private BaseRecyclerView activity_choose_tribal;
    private AdapterChooseTopicTribal adapterChooseTopicTribal;
    private AdapterChooseTopicTribalTwo adapterChooseTopicTribalTwo;
    private List list;

    private List listTwo;

    private BaseTextView btv_select_all;

    private boolean isSelectAll = false;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_friends);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btv_select_all = findViewById(R.id.btv_select_all);

        activity_choose_mark_ok = findViewById(R.id.activity_choose_mark_ok);
        activity_choose_mark_skip = findViewById(R.id.activity_choose_mark_skip);

        activity_choose_topic = findViewById(R.id.activity_choose_topic);
        activity_choose_tribal = findViewById(R.id.activity_choose_tribal);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Row 0 is always the header map that setData inserts, so it spans all 3 columns;
                // every other row takes one column.
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        // The group grid has its own lookup, with the same header-at-row-0 rule for listTwo.
        GridLayoutManager gridLayoutManagerTwo = new GridLayoutManager(this, 3);
        gridLayoutManagerTwo.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        activity_choose_topic.setLayoutManager(gridLayoutManager);
        activity_choose_tribal.setLayoutManager(gridLayoutManagerTwo);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_choose_mark_ok, true);
        setClickListener(activity_choose_mark_skip, true);
        setClickListener(btv_select_all, true);
    }

    /**
     * Only the label changes here; isSelectAll keeps its current value.
     */
    public void noticeRefresh(){
        btv_select_all.setText("取消全选");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The follow-topic status is stored before any request is made, so it is saved even if the
        // list request fails.
        spUtil.setValue("regFollowTopicStatus", "1");
        list = new ArrayList();
        listTwo = new ArrayList();
        // Item width is the screen width minus 90dp, split into three columns. For example, a
        // 1080px screen at density 3 gives (1080 - 270) / 3 = 270px.
        adapterChooseTopicTribal = new AdapterChooseTopicTribal(activity, list, (int) ((mScreenWidth - dp2dx(90)) / 3.0F));
        activity_choose_topic.setAdapter(adapterChooseTopicTribal);

        adapterChooseTopicTribalTwo = new AdapterChooseTopicTribalTwo(activity, listTwo, (int) ((mScreenWidth - dp2dx(90)) / 3.0F));
        activity_choose_tribal.setAdapter(adapterChooseTopicTribalTwo);


        getData();
    }

    private void getData() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/index/registerShowList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiEntity = (ApiResultEntity) o;
                if (apiEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(apiEntity.getData()));
                } else {
                    apiNotDone(apiEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * 设置recycleerview
     *
     * @param map
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // Both lists are cleared up front, so a response that lacks one key still leaves no stale
        // rows from an earlier load.
        list.clear();
        listTwo.clear();
        List topicInfoList = (List) map.get("topicInfoList");
        List groupLayerList = (List) map.get("groupLayerList");


        if (topicInfoList != null) {
            for (int i = 0; i < topicInfoList.size(); i++) {
                Map mapTemp = (Map) topicInfoList.get(i);
                // The server's maps are changed in place and then added. Every item starts
                // unselected, and itemType 1 marks a topic row.
                mapTemp.put("c", false);
                mapTemp.put("itemType", 1);
            }
        }
        // The header (itemType 0) is added only when at least one topic exists, so an empty
        // response leaves the grid empty.
        if (topicInfoList != null && topicInfoList.size() > 0) {
            Map mapTemp = new HashMap();
            mapTemp.put("itemType", 0);
            mapTemp.put("c", false);
            list.add(mapTemp);
            list.addAll(topicInfoList);
        }

        if (groupLayerList != null) {
            for (int i = 0; i < groupLayerList.size(); i++) {
                Map mapTemp = (Map) groupLayerList.get(i);
                mapTemp.put("c", false);
                // Group rows are itemType 3 under a type-2 header, so choose() can tell them apart
                // from topics.
                mapTemp.put("itemType", 3);
            }
        }
        if (groupLayerList != null && groupLayerList.size() > 0) {
            Map mapTemp = new HashMap();
            mapTemp.put("itemType", 2);
            mapTemp.put("c", false);
            listTwo.add(mapTemp);
            listTwo.addAll(groupLayerList);
        }

        adapterChooseTopicTribal.notifyDataSetChanged();
        adapterChooseTopicTribalTwo.notifyDataSetChanged();
    }

    /**
     * 获取选择的
     */
    public List getSelectData() {
        // Only list (topics) is read here; listTwo is not. The Boolean cast relies on every entry
        // having "c" set, which setData and setChecked ensure.
        List temp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if ((Boolean) map.get("c")) {
                temp.add(map.get("userId"));
            }
        }
        return temp;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_choose_mark_skip:
                skipChoose();
                break;
            case R.id.activity_choose_mark_ok:
                choose();
                break;
            case R.id.btv_select_all:
                // The flag and the label flip together, and setChecked then applies the new flag
                // to every row.
                if(isSelectAll){
                    isSelectAll = false;
                    btv_select_all.setText("全选");
                }else{
                    isSelectAll = true;
                    btv_select_all.setText("取消全选");
                }
                setChecked(isSelectAll);
                break;
        }
    }

    /**
     * 设置所有item的选中状态
     */
    private void setChecked(boolean isSelectAll) {
        if(list==null || listTwo == null){
            return;
        }

        // Header rows get "c" as well. choose() ignores them because it filters by itemType.
        for(int i = 0; i < list.size(); i++){
            Map map = (Map)list.get(i);
            map.put("c", isSelectAll);
        }

        for(int i = 0; i < listTwo.size() ; i ++){
            Map map = (Map)listTwo.get(i);
            map.put("c", isSelectAll);
        }


       adapterChooseTopicTribalTwo.notifyDataSetChanged();
        adapterChooseTopicTribal.notifyDataSetChanged();
    }


    /**
     * 选择完毕
     */
    private void choose() {
        Map mapTemp;
        List<String> topArr = new ArrayList<>();
        List<String> groupArr = new ArrayList<>();
        if (list == null || listTwo == null) {
            return;
        }
        // Only itemType 1 rows count, so a checked header never adds an id to the request.
        for (int i = 0; i < list.size(); i++) {
            mapTemp = (Map) list.get(i);
            if (TypeConvertUtil.stringToBoolean(mapTemp.get("c") + "")) {
                if ("1".equals(mapTemp.get("itemType") + "")) {
                    topArr.add(mapTemp.get("id") + "");
                }
            }
        }


        for (int i = 0; i < listTwo.size(); i++) {
            mapTemp = (Map) listTwo.get(i);
            if (TypeConvertUtil.stringToBoolean(mapTemp.get("c") + "")) {
                if ("3".equals(mapTemp.get("itemType") + "")) {
                    groupArr.add(mapTemp.get("id") + "");
                }
            }
        }

        // At least three picks are needed across topics and groups combined. For example, 2 topics
        // plus 1 group passes, but 2 topics alone do not.
        if((topArr.size() + groupArr.size()) < 3 ){
            ToastUtil.showToast("至少选三个哦~");
            return;
        }

        // The button is disabled before the request and re-enabled in complete(), so repeated taps
        // cannot send a second save while one is pending.
        disabled(activity_choose_mark_ok);
        Map map = askServer.getUserId();
        map.put("topicIdList", topArr);
        map.put("groupIdList", groupArr);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/index/saveTopicAndGroup", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiEntity = (ApiResultEntity) o;
                if (apiEntity.getStatus() == AskServer.OK) {
                    // A successful save and a successful skip both set "bcl" to "0" before opening
                    // the home screen.
                    spUtil.setValue("bcl", "0");
                    setStatusTab();
                } else {
                    apiNotDone(apiEntity);
                }
            }

            @Override
            public void complete() {
                enabled(activity_choose_mark_ok);
            }
        }, 0);
    }

    private void setStatusTab() {
        startActivity(ActivityHome.class, true);
    }

    /**
     * 跳过选择
     */
    private void skipChoose() {
        Map map = askServer.getUserId();
        // The skip button is re-enabled only on failure or a non-200 status. On success it stays
        // disabled while the home screen opens.
        disabled(activity_choose_mark_skip);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/changeRegFollowUserById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
                enabled(activity_choose_mark_skip);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiEntity = (ApiResultEntity) o;
                if (apiEntity.getStatus() == AskServer.OK) {
                    spUtil.setValue("bcl", "0");
                    setStatusTab();
                } else {
                    apiNotDone(apiEntity);
                    enabled(activity_choose_mark_skip);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
