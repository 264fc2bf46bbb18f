/*
 * Shows a three-column grid of mood models fetched from the server, lets the user toggle up to
 * three of them, and posts the chosen ids. Selection state is kept in each item map under the
 * "impressionNum" key: 1 means picked and 0 means not. Ids passed in through the "select_id" extra
 * as a JSON string array are parsed into idList, and setInfo uses them to pre-mark matching items
 * once the list arrives. Tapping the confirm view sends every marked id as a JSON array, and the
 * screen closes when the server answers OK.
 */
package com.valbevio.bjss.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAddMood;
import com.valbevio.bjss.adapter.AdapterCurrentMood;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加心情
 */
public class ActivityAddMood extends BaseActivity {
    private RecyclerView activity_blacklist_rv;
    private RecyclerView rv_dq_item;
    private BaseTextView rv_no_data;
    private AdapterAddMood adapterAddMood;
    private AdapterCurrentMood adapterCurrentMood;
    /**
     * Server item maps, each carrying its "id" plus an "impressionNum" flag added locally in
     * setInfo.
     */
    private List list;
    /**
     * Filled only in setInfo from items whose id is in idList; taps in the grid do not change it.
     */
    private List selectList;
    /**
     * Stays null when the extra is empty, and setInfo then marks nothing as pre-selected.
     */
    private List<String> idList = null;
    private TextView rl_addmood_ok;

    /**
     * select_id is expected to be a JSON array of strings, such as ["3","7"], which setFieldData
     * parses into idList.
     */
    public static void show(Activity activity, String select_id) {
        Intent intent = new Intent(activity, ActivityAddMood.class);
        intent.putExtra("select_id", select_id);
        activity.startActivity(intent);
    }

    /**
     * 加载布局
     */
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_mood);
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        rv_dq_item = findViewById(R.id.rv_dq_item);
        rv_no_data = findViewById(R.id.rv_no_data);
        activity_blacklist_rv.setLayoutManager(new GridLayoutManager(activity, 3, OrientationHelper.VERTICAL, false));
        rv_dq_item.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
        rl_addmood_ok = findViewById(R.id.rl_addmood_ok);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        rl_addmood_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addModel();
            }
        });
    }

    /**
     * Collects ids whose flag is above 0, in list order; for example, flags 1,0,1 on ids a,b,c
     * give ["a","c"]. With nothing marked, "[]" is still sent.
     */
    private void addModel() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (Integer.parseInt("" + map.get("impressionNum")) > 0) {
                strings.add("" + map.get("id"));
            }
        }

        // Repeats the three-item limit that addOrRemove applies on each tap.
        if (strings.size() > 3) {
            ToastUtil.showToast("最多添加三个哦");
            return;
        }

        // The body is the JSON array itself, not the user-id map the other requests use.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/editOrAddBiyouMood", new Gson().toJson(strings), null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity entity = (ApiResultEntity) object;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(entity.getMsg());
                    // Only an OK status closes the screen; any other status goes to apiNotDone and
                    // the selection stays as it is.
                    finish();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * 设置参数(从跳转界面获取数据)
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        String select_id = getIntent().getStringExtra("select_id");
        if (!TextUtils.isEmpty(select_id)) {
            idList = new Gson().fromJson(select_id, new TypeToken<List<String>>() {
            }.getType());

        }

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // These lists are handed to the adapters, and setInfo later changes them in place before
        // calling notify, so they are never reassigned.
        list = new ArrayList();
        selectList = new ArrayList();
        adapterAddMood = new AdapterAddMood(activity, list);
        adapterCurrentMood = new AdapterCurrentMood(activity, selectList);
        activity_blacklist_rv.setAdapter(adapterAddMood);
        rv_dq_item.setAdapter(adapterCurrentMood);
        adapterAddMood.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemAddClick(View view, int position, Map dynamicMap) {

            }

            @Override
            public void OnItemRemoveClick(View view, int position, Map dynamicMap) {

            }

            @Override
            public void OnItemClick(View view, int position, Map dynamicMap) {
                addOrRemove(position, dynamicMap);
            }

            @Override
            public void OnItemLongClick(View view, int position, Map map) {

            }
        });
        // Loading starts only after the click listener is set.
        getSystemAddMood();
    }

    /**
     * Toggles one item. A picked item is cleared straight away. An unpicked item is counted
     * against the others: with two already picked it becomes the third, and with three picked a
     * toast is shown and it stays 0. The tapped item is never part of its own count, because its
     * flag is 0 in that branch.
     */
    private void addOrRemove(int position, Map map) {
        if (Integer.parseInt("" + map.get("impressionNum")) >= 1) {
            map.put("impressionNum", 0);
            // The map is already changed in place, so setting it back keeps the list the same and
            // notifyItemChanged redraws only that cell.
            list.set(position, map);
            adapterAddMood.notifyItemChanged(position);
        } else {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map  item = (Map) list.get(i);
                if (Integer.parseInt("" + item.get("impressionNum")) > 0) {
                    strings.add("" + item.get("id"));
                }
            }
            if (strings.size() < 3) {
                map.put("impressionNum", 1);
                list.set(position, map);
                adapterAddMood.notifyItemChanged(position);

            } else {
                ToastUtil.showToast("最多添加三个哦");
                map.put("impressionNum", 0);
                list.set(position, map);
                adapterAddMood.notifyItemChanged(position);

            }
        }
    }

    /**
     * Sends the user-id params, and on OK passes the data map to setInfo.
     */
    private void getSystemAddMood() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getBiyouMoodModelList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity info = (ApiResultEntity) object;
                if (info.getStatus() == AskServer.OK) {
                    setInfo(objToMap(info.getData()));
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setInfo(Map map) {
        // Without data there is nothing to show, so the screen closes.
        if (map == null) {
            finish();
            return;
        }
        List moodModelList = (List) map.get("moodModelList");
        list.clear();

        if (moodModelList != null && moodModelList.size() > 0) {
            for (int i = 0; i < moodModelList.size(); i++) {
                Map item = (Map) moodModelList.get(i);
                // Every item starts unpicked, so only ids from idList end up marked.
                item.put("impressionNum", 0);
                list.add(item);
            }
        }
        if (idList != null) {
            for (int i = 0; i < list.size(); i++) {
                // An id repeated in idList adds the same item to selectList once per repeat.
                for (int j = 0; j < idList.size(); j++) {
                    // moodModelList holds the same map objects just added to list, so setting
                    // impressionNum here also changes the entries in list.
                    Map  item=(Map) moodModelList.get(i);
                    // Both sides are compared as strings, so a numeric id and its text form match.
                    if (("" + idList.get(j)).equals("" + item.get("id"))) {
                        item.put("impressionNum", 1);
                        selectList.add(item);
                    }
                }
            }
        }

        adapterAddMood.notifyDataSetChanged();

        // The placeholder shows only when no item was pre-selected.
        rv_no_data.setVisibility(selectList.size() == 0 ? View.VISIBLE : View.GONE);
        adapterCurrentMood.notifyDataSetChanged();
    }
}
