/*
 * Topic picker that searches topics, shows one sectioned list of header rows, recent topics and
 * results, and returns the chosen or newly named topic as JSON with a "focus" flag. initData asks
 * the server whether this user may create topics (isCreate) and for recent topics. The
 * recent-topics answer then starts the first search. setData rebuilds the list and tags every row
 * with an "itemType" so the adapter can draw each section. For super users a top switch and
 * per-row switches move the "showJuJiao" mark, and checkedId remembers the server's focused topic
 * so it can be restored. Replies are dropped when the search text has changed since they were
 * sent.
 */
package com.valbevio.bjss.view.home.release_content;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterTopic;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加话题
 */
public class ActivityAddTopic extends BaseActivity {

    private RelativeLayout activity_add_topic_back;
    private RecyclerView activity_add_topic_rv;
    private AdapterTopic adapterTopic;
    private BaseEditText activity_add_topic_et;
    private LinearLayout activity_add_topic_create_ll;
    private BaseTextView activity_add_topic_createTopic;
    private LinearLayout activity_add_topic_exists_ll;
    private SwitchCompat activity_add_topic_sw;
    /**
     * Current search text; it is sent as searchKey, names a new topic and is compared with each
     * reply's captured key.
     */
    private String content = "";
    /**
     * Id of the row the server marked focus "yes", recorded by setData for super users and used to
     * restore that row's mark when a switch turns off.
     */
    private String checkedId = "";
    private List list;
    /**
     * Recent topics from the server; its row maps are tagged and put back into the list on every
     * page-1 rebuild.
     */
    private List recentlyList;
    /**
     * Stays false until checkUserCreateTopic succeeds; it decides whether the create entry may
     * appear for a search with no match.
     */
    private boolean isCreate = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_topic);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_add_topic_statusbar));
        activity_add_topic_sw = findViewById(R.id.activity_add_topic_sw);
        new SwitchHelper(activity_add_topic_sw).setClassicalStyle();
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        activity_add_topic_back = this.findViewById(R.id.activity_add_topic_back);
        activity_add_topic_rv = this.findViewById(R.id.activity_add_topic_rv);
        activity_add_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_add_topic_et = this.findViewById(R.id.activity_add_topic_et);
        activity_add_topic_create_ll = this.findViewById(R.id.activity_add_topic_create_ll);
        activity_add_topic_createTopic = this.findViewById(R.id.activity_add_topic_createTopic);
        activity_add_topic_exists_ll = this.findViewById(R.id.activity_add_topic_exists_ll);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_add_topic_back, true);
        setClickListener(activity_add_topic_createTopic, true);
        // Top switch on means the new topic takes the focus, so every row loses its mark to keep
        // at most one focus. Off gives the mark back to the row whose id equals checkedId and
        // redraws only that row.
        activity_add_topic_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        map.put("showJuJiao", false);
                    }
                    adapterTopic.notifyDataSetChanged();
                } else {
                    if (!StringUtil.isEmpty(checkedId)) {
                        for (int i = 0; i < list.size(); i++) {
                            Map map = (Map) list.get(i);
                            if (checkedId.equals("" + map.get("id"))) {//选择的id等于获取到有集焦的
                                map.put("showJuJiao", true);
                                adapterTopic.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
        activity_add_topic_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a fresh page-1 search.
                content = activity_add_topic_et.getText().toString();
                isRefresh = true;
                page = 1;
                getData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                isRefresh = true;
                page = 1;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                isRefresh = false;
                // Page is advanced before the request and stepped back if the request fails.
                page++;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        recentlyList = new ArrayList();
        adapterTopic = new AdapterTopic(activity, list);
        activity_add_topic_rv.setAdapter(adapterTopic);
        // Both requests run independently. The first search is sent only from the recent-topics
        // success path.
        getIsCreateTopic();
        getRecentlyData();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getRecentlyData() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getMyRecentTopicInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultBean = (ApiResultEntity) obj;
                if (apiResultBean.getStatus() == AskServer.OK) {
                    // The reply's data is read as a list of recent topic maps.
                    List data = objToList(apiResultBean.getData());
                    setRecentlyData(data);
                } else {
                    apiNotDone(apiResultBean);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void getIsCreateTopic() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/checkUserCreateTopic", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultBean = (ApiResultEntity) obj;
                if (apiResultBean.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultBean.getData());
                    // The value is turned into text before conversion, so a missing key reaches
                    // TypeConvertUtil as "null".
                    isCreate = TypeConvertUtil.stringToBoolean("" + data.get("isCreate"));
                } else {
                    apiNotDone(apiResultBean);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void setRecentlyData(List data) {
        // Starts the first search. An empty recent reply keeps whatever recentlyList already
        // holds.
        getData();
        if (data.size() > 0) {
            recentlyList.clear();
            recentlyList.addAll(data);
        }
    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("searchKey", content);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Search text at send time. Example: typing "ab" then "abc" makes the "ab" reply fail this
        // check and be ignored; returning to the same text would accept an older reply.
        final String key = content;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/pushXunSi/getMoreTopicInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                // onFailer runs for every failure, but the screen is updated only if the search
                // text is unchanged.
                if (!key.equals(content)) return;
                if (!isRefresh) page--;
                // An empty search hides the create entry. A non-empty one shows it only if
                // creating is allowed; otherwise it keeps its current state.
                if (content.equals("")) {
                    activity_add_topic_create_ll.setVisibility(View.GONE);
                } else if (isCreate) {
                    activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                }
                activity_add_topic_createTopic.setText(content);
                // The switch row (the switch's parent) is visible only to super users. onClick
                // later reads that visibility to choose the focus value.
                if (spUtil.isSuper()) {
                    ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.GONE);
                }
            }

            @Override
            public void success(Object obj) {
                if (!key.equals(content)) return;
                ApiResultEntity apiResultBean = (ApiResultEntity) obj;
                if (apiResultBean.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultBean.getData());
                    setData(data);
                } else {
                    if (!isRefresh) page--;
                    if (content.equals("")) {
                        activity_add_topic_create_ll.setVisibility(View.GONE);
                    } else if (isCreate) {
                        activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                    }
                    if (spUtil.isSuper()) {
                        ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.GONE);
                    }
                    activity_add_topic_createTopic.setText(content);
                    apiNotDone(apiResultBean);
                }
            }

            @Override
            public void complete() {
                // Runs for stale replies too, since it does no key check.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    private void setData(Map map) {
        if (map == null) return;
        // "0" means no topic matched. The create entry then appears only for a non-empty search
        // and only when isCreate is true. An empty search or any match hides it.
        String hasTopic = "" + map.get("hasTopic");//0-没找到话题
        if (hasTopic.equals("0")) {
            if (!content.equals("")) {
                if (isCreate) {
                    activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                }
                if (spUtil.isSuper()) {
                    ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((ViewGroup) activity_add_topic_sw.getParent()).setVisibility(View.GONE);
                }
                activity_add_topic_createTopic.setText(content);
            } else {
                activity_add_topic_create_ll.setVisibility(View.GONE);
            }
        } else {
            activity_add_topic_create_ll.setVisibility(View.GONE);
        }

        Map pageResult = (Map) map.get("pageResult");
        // Without "pageResult" only the create entry and switch row change; the list stays as it
        // was.
        if (pageResult == null) return;
        List datas = (List) pageResult.get("rows");
        // Refresh replaces the list; load-more appends.
        if (isRefresh) {
            list.clear();
        }
        // Page 1 lays out sections in order. Type "0" header comes only for an empty search, then
        // "1" header with recent rows as "2", then "3" header with results as "4". Example: empty
        // search, 2 recent, 3 results gives 0,1,2,2,3,4,4,4, eight rows. Later pages add only "4"
        // rows.
        if (page == 1) {
            if (content.equals("")) {//没有搜索内容
                Map emptyQueryHeader = new HashMap();
                emptyQueryHeader.put("itemType", "0");
                list.add(emptyQueryHeader);
            }
            if (recentlyList.size() > 0) {
                Map recentHeader = new HashMap();
                recentHeader.put("itemType", "1");
                list.add(recentHeader);
                List recentRows = new ArrayList();
                for (int i = 0; i < recentlyList.size(); i++) {
                    Map recentTopic = (Map) recentlyList.get(i);
                    // The recent maps are tagged in place, so the same objects are reused each
                    // time page 1 is rebuilt.
                    recentTopic.put("itemType", "2");
                    recentRows.add(recentTopic);
                }
                list.addAll(recentRows);
            }
        }
        if (datas.size() > 0) {
            if (page == 1) {
                Map resultHeader = new HashMap();
                resultHeader.put("itemType", "3");
                list.add(resultHeader);
            }

            List resultRows = new ArrayList();
            for (int i = 0; i < datas.size(); i++) {
                Map resultTopic = (Map) datas.get(i);
                resultTopic.put("itemType", "4");
                resultRows.add(resultTopic);
            }
            list.addAll(resultRows);
        }
        //如果是超管需要筛选选中项
        if (SPUtil.getInstance(this).isSuper()) {
            for (int i = 0; i < list.size(); i++) {
                Map topicRow = (Map) list.get(i);
                String focus = "" + topicRow.get("focus");//yes-聚焦话题
                if (focus.equals("yes")) {
                    topicRow.put("showJuJiao", true);
                    topicRow.put("enable", false);
                    checkedId = "" + topicRow.get("id");
                } else {
                    topicRow.put("showJuJiao", false);
                    topicRow.put("enable", true);
                }
            }
        }
        // The results section shows only while the list has rows, and only then is the search text
        // given to the adapter.
        if (list.size() == 0) {
            activity_add_topic_exists_ll.setVisibility(View.GONE);
        } else {
            activity_add_topic_exists_ll.setVisibility(View.VISIBLE);
            adapterTopic.setSearch(content);
        }
        adapterTopic.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Map param;
        switch (view.getId()) {
            case R.id.activity_add_topic_back:
                finish();
                overridePendingTransition(0, R.anim.anim_translate_0_100_500_out);
                break;
            case R.id.activity_add_topic_createTopic:
                param = new HashMap();
                param.put("name", content);
                // The switch row's visibility stands for super-user status. It returns "yes" or
                // "no" from the top switch, or "" for an ordinary user.
                if (((ViewGroup) activity_add_topic_sw.getParent()).getVisibility() == View.VISIBLE) {//超管
                    if (activity_add_topic_sw.isChecked()) {
                        select(param, "yes");
                    } else {
                        select(param, "no");
                    }
                } else {
                    select(param, "");//普通用户
                }
                break;
        }
    }

    /**
     * 点击了adapter item
     */
    public void onItemClick(Map map) {
        // The row's mark becomes the focus value. true gives "yes", false gives "no", and a
        // missing mark ("null") gives "".
        String type = String.valueOf(map.get("showJuJiao"));
        String focus = "";
        if (type.equals("true")) {
            focus = "yes";
        } else if (type.equals("false")) {
            focus = "no";
        }
        select(map, focus);
    }

    /**
     * sw_check状态改变了
     */
    public void onSwChanged(int position, Map map, boolean isChecked) {
        // Turning a row on turns the top switch off. If the top switch was on, its listener first
        // restores the checkedId row, and the loop below then clears every row but this one. The
        // tapped row is not redrawn because its switch already shows the new state.
        if (isChecked) {//取消之前的
            activity_add_topic_sw.setChecked(false);//关闭顶部的sw
            for (int i = 0; i < list.size(); i++) {
                Map itemMap = (Map) list.get(i);
                if (i == position) {
                    itemMap.put("showJuJiao", true);
                } else {
                    itemMap.put("showJuJiao", false);
                    adapterTopic.notifyItemChanged(i);
                }
            }
        } else {
            // Turning a row off clears its mark and gives the mark back to the server's focused
            // topic, if there is one.
            map.put("showJuJiao", false);
            if (!StringUtil.isEmpty(checkedId)) {
                for (int i = 0; i < list.size(); i++) {
                    Map topicRow = (Map) list.get(i);
                    if (checkedId.equals("" + topicRow.get("id"))) {//选择的id等于获取到有集焦的
                        topicRow.put("showJuJiao", true);
                        adapterTopic.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The row map itself is changed: its "name" is copied to "topicName" and "focus" is added.
     * Then the whole map, including itemType and showJuJiao, is sent back as JSON under "data"
     * with RESULT_OK.
     */
    private void select(Map map, String focus) {
        map.put("topicName", map.get("name"));
        map.put("focus", focus);
        Intent intent = new Intent();
        intent.putExtra("data", JsonHelper.getInstance().mapToJson(map));
        this.setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.anim_translate_0_100_500_out);
    }

}
