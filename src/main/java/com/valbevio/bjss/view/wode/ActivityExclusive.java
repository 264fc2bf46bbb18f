/*
 * Lets a topic owner turn a topic's exclusive setting on or off and see a paged list of users tied
 * to it. The switch and the list's visibility start from the exclusiveStatus extra ("1" means on),
 * and tapping the switch posts the new state. The list only changes its visibility once the server
 * confirms. Pull-to-refresh and load-more call getData, which share the inherited page and
 * isRefresh fields with setData. setData clears list on a refresh and appends otherwise, and
 * remove() deletes a single row after the server accepts it.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterExclusiveUser;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述: 圈子精英收回通道设置及收回列表
 *
 */

public class ActivityExclusive extends BaseActivity {

    private RecyclerView activity_blacklist_rv;
    /**
     * The same list object is handed to the adapter in initData, so setData and remove change it
     * in place and then notify the adapter.
     */
    private List list;
    private AdapterExclusiveUser adapterExclusiveUser;
    private BaseTextView btv_user_title;
    private SwitchCompat activity_yinsi_setting_a;
    /**
     * The "1" default does not last: setFieldData overwrites it with the extra, which may be null.
     */
    private String exclusiveStatus = "1";


	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exclusive);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        setTitleParams("设置", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_yinsi_setting_a = findViewById(R.id.activity_yinsi_setting_a);
        btv_user_title = findViewById(R.id.btv_user_title);

        new SwitchHelper(activity_yinsi_setting_a).setClassicalStyle();
	}

	@Override
	protected void bindListener(Bundle bundle) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout garlicRefreshLayout) {
                // Going back to page 1 with isRefresh true makes setData clear the old rows before
                // adding new ones.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLoadmoreLayout) {
                // Moves to the next page and keeps existing rows, so setData appends.
                page++;
                isRefresh = false;
                getData();
            }
        });
        // A click listener, not a checked-change one, means the setChecked call in initData does
        // not send a request; only a user tap calls setting().
        activity_yinsi_setting_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting();
            }
        });
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		exclusiveStatus = getIntent().getStringExtra("exclusiveStatus");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterExclusiveUser = new AdapterExclusiveUser(activity, list);
        activity_blacklist_rv.setAdapter(adapterExclusiveUser);
        refreshLoadmoreLayout.autoRefresh();
        // "1".equals is null-safe: a missing extra leaves the switch off and the list hidden.
        activity_yinsi_setting_a.setChecked("1".equals(exclusiveStatus));
        showList("1".equals(exclusiveStatus));
	}

    private void showList(boolean isShow){
        if(isShow){
            btv_user_title.setVisibility(View.VISIBLE);
            refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        }else{
            btv_user_title.setVisibility(View.GONE);
            refreshLoadmoreLayout.setVisibility(View.GONE);
        }
    }



    public static void show(Context context, String topicId, String exclusiveStatus){
        Intent intent = new Intent(context, ActivityExclusive.class);
        intent.putExtra("topicId",topicId);
        intent.putExtra("exclusiveStatus",exclusiveStatus);
        context.startActivity(intent);
    }

    private void getData() {
        Map parameters = askServer.getUserId();
        parameters.put("currentPage", page);
        // Pages hold 20 rows each, so page 3 asks for the third block of 20 for this topic.
        parameters.put("pageSize", 20);
        parameters.put("topicId", ""+getIntent().getStringExtra("topicId"));
        askServer.request_content(activity, "POST_CONTENT"
                , "api", AskServer.url_pro+"/SquareController/getApplyTopicExclusiveUserList", parameters, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object returnStr) {
                        ApiResultEntity resultStr = (ApiResultEntity) returnStr;
                        if(resultStr.getStatus() == AskServer.OK){
                            setData(objToMap(resultStr.getData()));
                        }else{
                            apiNotDone(resultStr);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are stopped whatever the result, because one callback
                        // serves both refresh and load-more.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * If the map or its rows are missing, list is left as it was, even on a refresh, so old rows
     * stay on screen.
     */
    private void setData(Map map) {
        if(map == null){
            return;
        }
        List<Map> rows = (List<Map>) map.get("rows");
        if(rows == null){
            return;
        }
        if(isRefresh){
            list.clear();
        }
        list.addAll(rows);
        adapterExclusiveUser.notifyDataSetChanged();
    }

    public void setting() {
        Map parameters = askServer.getUserId();
        parameters.put("topicId", ""+getIntent().getStringExtra("topicId"));
        // Sends the switch's state after the tap, as "1" or "0".
        parameters.put("exclusiveStatus", activity_yinsi_setting_a.isChecked()?"1":"0");
        askServer.request_content(activity, "POST_CONTENT"
                , "api", AskServer.url_pro+"/SquareController/settingTopicExclusiveStatus", parameters, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object returnStr) {
                        ApiResultEntity resultStr = (ApiResultEntity) returnStr;
                        if(resultStr.getStatus() == AskServer.OK){
                            ToastUtil.showToast("设置成功");
                            // Visibility follows the switch only after the server agrees; on a
                            // failure the switch keeps its new position but the list stays as it
                            // was.
                            showList(activity_yinsi_setting_a.isChecked());
                        }else{
                            apiNotDone(resultStr);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * The row is removed locally only after the server reports status 200, found again by its
     * map.
     */
    public void remove(Map map, int posi) {
        Map parameters = askServer.getUserId();
        // The server finds the user by the row's userId, turned into a string, within this
        // screen's topic.
        parameters.put("removeUserId", ""+map.get("userId"));
        parameters.put("topicId", ""+getIntent().getStringExtra("topicId"));
        askServer.request_content(activity, "POST_CONTENT"
                , "api", AskServer.url_pro+"/SquareController/removeApplyTopicById", parameters, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object returnStr) {
                        ApiResultEntity resultStr = (ApiResultEntity) returnStr;
                        if(resultStr.getStatus() == AskServer.OK){
                            // The row is looked up again by its map, since posi may be stale by now.
                            int index = list.indexOf(map);
                            // indexOf gives -1 if the row is gone, for example when a refresh
                            // cleared the list during the request; then nothing is removed.
                            if(index >= 0){
                                list.remove(index);
                                // Only that row is notified, so the rows after it shift up without
                                // rebinding the whole list.
                                adapterExclusiveUser.notifyItemRemoved(index);
                            }
                        }else{
                            apiNotDone(resultStr);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }
}
