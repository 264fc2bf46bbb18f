/*
 * Lets the user search unit names page by page and hand the chosen name back to the caller through
 * setResult under "data_school". Text edits and pull-to-refresh restart at page 1, and load-more
 * moves to the next page. getData posts the search and setData merges the rows into the list the
 * adapter holds. Each request carries a sequence number, so only the newest request's callbacks
 * touch the screen. A name comes back either from an adapter row (onItemClick) or from tapping the
 * create text, which returns whatever was typed.
 */
package com.valbevio.bjss.view.home.release_content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAddSchool;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加所属单位
 */
public class ActivityAddSchool extends BaseActivity {

    private RelativeLayout activity_add_topic_back;
    private RecyclerView activity_add_topic_rv;
    private AdapterAddSchool adapterAddSchool;
    private BaseEditText activity_add_topic_et;
    private LinearLayout activity_add_topic_create_ll;
    private BaseTextView activity_add_topic_createTopic;
    private LinearLayout activity_add_topic_exists_ll;
    /**
     * Current search text; it is sent as searchKey and is also the name returned by the create
     * text.
     */
    private String content = "";
    /**
     * Same list object the adapter was built with, so it is changed in place and followed by a
     * notify call.
     */
    private List list;
    /**
     * Raised once per getData call; callbacks compare their captured copy with it and drop
     * themselves if a newer request has started.
     */
    private int requestSeq;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityAddSchool.class);
        // Request code 1001; the caller reads the "data_school" extra in its result.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_school);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_add_topic_statusbar));
        // Assigns the inherited refresh layout that the listeners and the request callbacks use.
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
        activity_add_topic_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a fresh page-1 search; older requests still in flight are
                // then ignored by the sequence check.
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
                // Page is advanced before the request and stepped back if it fails, so a failed
                // load-more retries the same page next time.
                isRefresh = false;
                page++;
                getData();
            }
        });
        activity_add_topic_createTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the typed text itself as the unit name, even when it matches no search
                // result.
                select(""+content);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterAddSchool = new AdapterAddSchool(activity, list);
        activity_add_topic_rv.setAdapter(adapterAddSchool);

        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private void getData() {
        Map map = askServer.getUserId();
        map.put("searchKey", content);
        map.put("currentPage", page);
        // Requests 20 rows per page on top of the user map from askServer.getUserId.
        map.put("pageSize", 20);
        final int seq = ++requestSeq;
        // Captured because a later keystroke or refresh can change isRefresh before this request
        // answers.
        final boolean loadMore = !isRefresh;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/searchSchoolName", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Example: page 3 fails, page goes back to 2, and the next load-more asks for 3
                // again. A failure also offers the typed text as a new entry.
                if (seq != requestSeq) return;
                if (loadMore) page--;
                onFailer(call, e, response);
                activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                activity_add_topic_createTopic.setText(content);
            }

            @Override
            public void success(Object obj) {
                // A reply for an older search, such as "ab" arriving after "abc" was typed, is
                // dropped here.
                if (seq != requestSeq) return;
                ApiResultEntity apiResultBean = (ApiResultEntity) obj;
                if (apiResultBean.getStatus() == AskServer.OK) {
                    Map data = objToMap(apiResultBean.getData());
                    setData(data);
                } else {
                    if (loadMore) page--;
                    activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                    activity_add_topic_createTopic.setText(content);
                    apiNotDone(apiResultBean);
                }
            }

            @Override
            public void complete() {
                // Stale requests leave the spinners running; the newest request's complete call
                // stops them.
                if (seq != requestSeq) return;
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    private void setData(Map map){
        // A missing data map or "rows" list leaves the current list and views as they were.
        if(map==null) return;
        List datas = (List) map.get("rows");
        if(datas==null) return;
        // Refresh replaces the list; load-more appends to it.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(datas);
        // Any rows hide the create entry, but a non-empty search whose page comes back empty shows
        // it again. For example, a load-more that returns 0 rows after 15 shown rows still offers
        // the typed text.
        if(list.size()>0){
            activity_add_topic_create_ll.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(content)){
            if(datas.size()==0){
                activity_add_topic_create_ll.setVisibility(View.VISIBLE);
                activity_add_topic_createTopic.setText(content);
            }
        }
        adapterAddSchool.notifyDataSetChanged();

        // The results section shows only while the list has at least one row.
        if (list.size() == 0) {
            activity_add_topic_exists_ll.setVisibility(View.GONE);
        }else{
            activity_add_topic_exists_ll.setVisibility(View.VISIBLE);
        }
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
                break;
        }
    }

    /**
     * 点击了adapter item
     */
    public void onItemClick(Map map) {
        // Called with the adapter's row map; a missing "officeSchoolName" is returned as the text
        // "null".
        select("" + map.get("officeSchoolName"));
    }

    /**
     * Hands the name back with RESULT_OK and closes, so the caller gets exactly one result.
     */
    private void select(String schoolName) {
        Intent intent = new Intent();
        intent.putExtra("data_school", schoolName);
        this.setResult(RESULT_OK, intent);
        finish();
    }

}
