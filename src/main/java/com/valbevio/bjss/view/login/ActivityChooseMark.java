/*
 * Shows labels fetched from the server in a three-column grid and lets the user send a choice of
 * at least three labels, or skip by sending "-1". initData creates the shared list and adapter
 * before getData fills them. setData gives every label map a false "c" flag, which choose() later
 * reads to collect the picked labels. onClick routes the ok and skip buttons to choose() or
 * skipChoose(), each of which disables its button while the request runs and, on an OK reply,
 * stores "0" under "bcl" and opens ActivityHome.
 */
package com.valbevio.bjss.view.login;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChooseMark;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityChooseMark extends BaseActivity {
    private BaseRecyclerView activity_choose_mark_rv;
    private BaseTextView activity_choose_mark_ok;
    private BaseTextView activity_choose_mark_skip;

    private AdapterChooseMark adapterChooseMark;
    /**
     * Raw list of label maps, the same object passed to the adapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_mark);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_choose_mark_rv = findViewById(R.id.activity_choose_mark_rv);
        activity_choose_mark_rv.setLayoutManager(new GridLayoutManager(activity, 3));

        activity_choose_mark_ok = findViewById(R.id.activity_choose_mark_ok);
        activity_choose_mark_skip = findViewById(R.id.activity_choose_mark_skip);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_choose_mark_ok, true);
        setClickListener(activity_choose_mark_skip, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        // Item size is a third of the screen width less dp2dx(90); for example, if mScreenWidth is
        // 1080 and dp2dx(90) returns 270, each item gets (1080 - 270) / 3 = 270.
        adapterChooseMark = new AdapterChooseMark(activity, list, (int)((mScreenWidth - dp2dx(90)) / 3.0F));
        activity_choose_mark_rv.setAdapter(adapterChooseMark);
        getData();
    }

    private void getData() {
        Map map = askServer.getUserId();
        // Paired with stopLoading() in complete(), so the indicator is removed whatever the
        // outcome.
        showLoading();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/getAllLabel", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiEntity = (ApiResultEntity) o;
                // Only an OK status fills the grid; any other status goes to apiNotDone and leaves
                // the list as it was.
                if (apiEntity.getStatus() == AskServer.OK) {
                    setData(objToList(apiEntity.getData()));
                } else {
                    apiNotDone(apiEntity);
                }
            }

            @Override
            public void complete() {
                stopLoading();
            }
        }, 0);
    }

    private void setData(List temp) {
        if (temp == null) {
            return;
        }
        // The buttons are made visible once a non-null result arrives, even if it holds no labels.
        activity_choose_mark_ok.setVisibility(View.VISIBLE);
        activity_choose_mark_skip.setVisibility(View.VISIBLE);
        list.clear();
        for (int i = 0; i < temp.size(); i++) {
            Map map = (Map) temp.get(i);
            // Every label starts unselected; choose() casts this flag to Boolean, so each map
            // needs it before the user taps ok.
            map.put("c", false);
        }
        list.addAll(temp);
        adapterChooseMark.notifyDataSetChanged();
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
        }
    }

    /**
     * 选择完毕
     */
    private void choose() {
        // Collects the ids of maps whose "c" flag is true into a comma-joined string; for example,
        // ids 4, 7 and 9 give "4,7,9," before the trailing comma is cut.
        List<Map> chooseList = new ArrayList<>();
        String labelId = "";
        Map mapTemp;
        for (int i = 0; i < list.size(); i++) {
            mapTemp = (Map) list.get(i);
            if ((Boolean) mapTemp.get("c")) {
                labelId += mapTemp.get("id") + ",";
                chooseList.add(mapTemp);
            }
        }
        // Fewer than three picks shows a toast and sends nothing, which also guarantees labelId is
        // non-empty for the substring below.
        if(chooseList.size() < 3){
            ToastUtil.showToast("至少选择三个标签");
            return;
        }
        labelId = labelId.substring(0, labelId.length() - 1);
        Map map = askServer.getUserId();
        map.put("labelId", labelId);
        // Disabled to block repeat taps while the request runs; complete() enables it again after
        // success or failure.
        disabled(activity_choose_mark_ok);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/chooseLabel", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiEntity = (ApiResultEntity) o;
                if (apiEntity.getStatus() == AskServer.OK) {
                    // skipChoose() stores the same value, so both paths set "bcl" to "0" before
                    // moving to ActivityHome.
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
        // "-1" goes in place of an id list, using the same chooseLabel endpoint as choose().
        map.put("labelId", "-1");
        disabled(activity_choose_mark_skip);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/chooseLabel", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException throwable, Response response) {
                onFailer(call, throwable, response);
                // Unlike choose(), the skip button is re-enabled only in fail and in the non-OK
                // branch, not in complete(), so it stays disabled after a success.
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
