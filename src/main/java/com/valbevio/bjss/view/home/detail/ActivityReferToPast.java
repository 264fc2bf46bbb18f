/*
 * Lists past daily reports ten at a time, with pull to refresh, load more and a search box. A
 * refresh sets page to 1 and isRefresh to true, while load more increments page and clears
 * isRefresh; both then call getData. The reply goes through setData, which replaces or extends the
 * shared list behind the adapter. Submitting a search stores the text in content, which every
 * later request sends as searchKey, and then triggers a refresh.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterToIssueDaily;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 往期日报
 */
public class ActivityReferToPast extends BaseActivity {
    private RecyclerView fragment_refertopast_rv;
    /**
     * Backing list shared with adapterToIssueDaily; it is changed in place, so the adapter keeps
     * the same reference.
     */
    private List list;
    private AdapterToIssueDaily adapterToIssueDaily;
    private BaseEditText activity_search_user_et;
    private RelativeLayout rl_search_user_et;
    /**
     * Last submitted search text; it persists across refreshes and load-more pages until another
     * search replaces it.
     */
    private String content = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refertopast_item);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // the title bar's right button shows the search box
        setTitleParams("往期日报", "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_search_user_et.setVisibility(View.VISIBLE);
            }
        });
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_refertopast_rv = findViewById(R.id.fragment_refertopast_rv);
        rl_search_user_et = findViewById(R.id.rl_search_user_et);
        activity_search_user_et = findViewById(R.id.activity_search_user_et);
        activity_search_user_et.showSearchOnKeyboard();
        fragment_refertopast_rv.setLayoutManager(new LinearLayoutManager(activity));
        SimpleItemAnimator animator = (SimpleItemAnimator) fragment_refertopast_rv.getItemAnimator();
        // With change animations off, rebinding rows does not cross-fade them.
        animator.setSupportsChangeAnimations(false);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    public static void show(Context context) {
        Intent intent = new Intent(context, ActivityReferToPast.class);
        context.startActivity(intent);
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

        activity_search_user_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    content = activity_search_user_et.getText().toString();
                    // autoRefresh goes through the refresh listener, so a new search restarts from
                    // page 1 and clears the old rows.
                    refreshLoadmoreLayout.autoRefresh();
                    rl_search_user_et.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list=new ArrayList();
        adapterToIssueDaily=new AdapterToIssueDaily(activity,list);
        fragment_refertopast_rv.setAdapter(adapterToIssueDaily);
        // The first load also goes through the refresh listener rather than calling getData
        // directly, so page and isRefresh are set first.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();
        // Example: the third load-more after a refresh sends currentPage 4 with pageSize 10.
        map.put("currentPage", page);
        map.put("pageSize", 10);
        map.put("searchKey",content);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/dailyCast/getHistoryDailyCastList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // A failed load-more gives its page back so the next attempt asks for it again.
                if (!isRefresh && page > 1) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity result = (ApiResultEntity) data;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToMap(result.getData()));
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {
                // Stops both spinners, since this handler does not track whether a refresh or a
                // load more started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Takes the rows list from the page map; a missing map or missing rows leaves the list
     * unchanged. A refresh clears before appending, so page 1 replaces the old rows while later
     * pages add to the end.
     */
    private void setData(Map m) {
        if (m == null) return;
        List data = (List) m.get("rows");
        if (data == null) return;
        if (isRefresh) {
            list.clear();
        }
        list.addAll(data);
        adapterToIssueDaily.notifyDataSetChanged();
    }
}
