/*
 * Shows a paged, server-backed list of book/film entries or creative collections. It can also let
 * the user pick one entry and return it to the caller as JSON. Intent extras read in setFieldData
 * decide the mode (search or browse, choosing or viewing), the title, and whether the tab strip is
 * shown. initData then builds the shared row list and adapter and starts a refresh. The refresh
 * and load-more listeners adjust the inherited page and isRefresh fields and call getData, which
 * picks an endpoint from showCheck and pageType and merges the returned rows through setData.
 * Searching opens a nested copy of this activity with request code 2, and whatever that copy
 * returns is passed straight back to the caller.
 */
package com.valbevio.bjss.view.home.release_content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShuYingInPage;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创作集
 */
public class ActivitySy_CzjList extends BaseActivity {
    private BaseEditText activity_search_et;
    private RelativeLayout activity_shuying_list_search_rl;
    private RelativeLayout activity_add_shu_ying_ok;
    private RecyclerView activity_add_shu_ying_rv;
    /**
     * Rows are Maps taken from the server's "rows" array. The same list object is handed to the
     * adapter, so it is only mutated in place (clear/addAll) and never reassigned after initData.
     */
    private List list;
    private AdapterShuYingInPage adapterShuYingInPage;
    /**
     * True when the screen is used to choose an entry. It shows the confirm button and selects the
     * endpoints in the showCheck branch of getData.
     */
    private boolean showCheck;
    /**
     * Search mode hides the title bar's middle and right parts and shows the search box instead.
     */
    private boolean isSearch;
    private boolean showHome;
    /**
     * Read as "" + extra, so a missing extra becomes the string "null", which matches none of the
     * "0" to "4" branches.
     */
    private String pageType;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sy_czj_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.ui_header_statusBar));
        activity_search_et = findViewById(R.id.activity_search_et);
        activity_search_et.showSearchOnKeyboard();
        activity_shuying_list_search_rl = findViewById(R.id.activity_shuying_list_search_rl);
        activity_add_shu_ying_ok = findViewById(R.id.activity_add_shu_ying_ok);
        activity_add_shu_ying_rv = findViewById(R.id.activity_add_shu_ying_rv);
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before the adapter is attached in initData.
        activity_add_shu_ying_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        ll_czj_tab = findViewById(R.id.ll_czj_tab);
        tv_czj_self = findViewById(R.id.tv_czj_self);
        tv_czj_selflin = findViewById(R.id.tv_czj_selflin);
        tv_czj_book = findViewById(R.id.tv_czj_book);
        tv_czj_booklin = findViewById(R.id.tv_czj_booklin);
        tv_czj_video = findViewById(R.id.tv_czj_video);
        tv_czj_videolin = findViewById(R.id.tv_czj_videolin);
        ll_self_click = findViewById(R.id.ll_self_click);
        ll_book_click = findViewById(R.id.ll_book_click);
        ll_video_click = findViewById(R.id.ll_video_click);
        ll_tv_click = findViewById(R.id.ll_tv_click);
        ll_doc_click = findViewById(R.id.ll_doc_click);
        tv_czj_tvlin = findViewById(R.id.tv_czj_tvlin);
        tv_czj_tv = findViewById(R.id.tv_czj_tv);
        tv_czj_doc = findViewById(R.id.tv_czj_doc);
        tv_czj_doclin = findViewById(R.id.tv_czj_doclin);

    }

    private LinearLayout ll_czj_tab;
    private TextView tv_czj_self;
    private TextView tv_czj_selflin;
    private TextView tv_czj_book;
    private TextView tv_czj_booklin;
    private TextView tv_czj_video;
    private TextView tv_czj_videolin;
    private LinearLayout ll_self_click;
    private LinearLayout ll_book_click;
    private LinearLayout ll_video_click;
    private TextView tv_czj_tvlin;
    private TextView tv_czj_tv;
    private LinearLayout ll_tv_click;
    private LinearLayout ll_doc_click;
    private TextView tv_czj_doc;
    private TextView tv_czj_doclin;

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // The second argument is passed through to the inherited setClickListener. Clicks on these
        // views are routed by id in onClick below.
        setClickListener(activity_add_shu_ying_ok, true);
        setClickListener(ll_self_click, true);
        setClickListener(ll_book_click, true);
        setClickListener(ll_video_click, true);
        setClickListener(ll_tv_click, true);
        setClickListener(ll_doc_click, true);
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Pull-to-refresh always restarts at page 1. Setting isRefresh makes setData
                // replace the list rather than append to it.
                page = 1;
                isRefresh = true;
                // needCleanData becomes true only after a search result arrives in
                // onActivityResult. From then on, refreshing empties the list at once instead of
                // keeping old rows until the reply comes.
                if (needCleanData) {
                    list.clear();
                    adapterShuYingInPage.notifyDataSetChanged();
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more advances page before requesting it; the fail callback in getData steps
                // it back if that request fails.
                page++;
                isRefresh = false;
                getData();
            }
        });
        activity_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a fresh page-1 request with the current text, so several
                // requests can be in flight at once.
                search = activity_search_et.getText().toString();
                page = 1;
                isRefresh = true;
                if (needCleanData) {
                    list.clear();
                    adapterShuYingInPage.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    search = activity_search_et.getText().toString();
                    // An empty query is rejected with a toast. The event is still consumed, so the
                    // keyboard action does nothing further.
                    if (search.equals("")) {
                        ToastUtil.showToast("搜索内容不能为空");
                        return true;
                    }
                    // Loading goes through the refresh layout rather than calling getData
                    // directly, so its refresh indicator and listener stay in step.
                    refreshLoadmoreLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        showCheck = getIntent().getBooleanExtra("showCheck", false);
        showHome = getIntent().getBooleanExtra("showHome", false);
        pageType = "" + getIntent().getStringExtra("pageType");
        if (isSearch) {
            // Only a search-mode launch overrides the default "my" queryType, taking the tab that
            // was active in the launching screen.
            queryType = "" + getIntent().getStringExtra("queryType");
        }
        if (isSearch) {
            setTitleParams("", null, null);
            activity_shuying_list_search_rl.setVisibility(View.VISIBLE);
            findViewById(R.id.ui_header_titleBar_midrl).setVisibility(View.GONE);
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.GONE);
            if (showCheck) {
                activity_add_shu_ying_ok.setVisibility(View.VISIBLE);
            } else {
                activity_add_shu_ying_ok.setVisibility(View.GONE);
            }
        } else {
            activity_shuying_list_search_rl.setVisibility(View.GONE);
            findViewById(R.id.ui_header_titleBar_midrl).setVisibility(View.VISIBLE);
            findViewById(R.id.ui_header_titleBar_rightrl).setVisibility(View.VISIBLE);
            String title = "书影";
            if (showCheck) {
                // pageType "0" while choosing shows the five-tab strip with the first tab active,
                // matching the default queryType "my".
                if (pageType.equals("0")) {
                    ll_czj_tab.setVisibility(View.VISIBLE);
                    setTabStatus(true, false, false, false, false);
                    title = "添加书籍/电影";
                } else if (pageType.equals("1")) {
                    title = "添加书籍";
                } else if (pageType.equals("2")) {
                    title = "添加电影";
                } else if (pageType.equals("3")) {
                    title = "添加笔记";
                } else {
                    title = "";
                }
                activity_add_shu_ying_ok.setVisibility(View.VISIBLE);
            } else {
                activity_add_shu_ying_ok.setVisibility(View.GONE);
                if (pageType.equals("0")) {
                    // keeps the default title
                } else if (pageType.equals("1")) {
                    title = "书籍";
                } else if (pageType.equals("2")) {
                    title = "电影";
                } else if (pageType.equals("3")) {
                    title = "创作中心";
                } else if (pageType.equals("4")) {
                    if (showHome) {
                        ll_czj_tab.setVisibility(View.VISIBLE);
                        setTabStatus(true, false, false, false, false);
                    }
                } else {
                    title = "";
                }
            }
            // The title bar's right action opens the nested search screen through search().
            setTitleParams(title, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search();
                }
            });
        }
    }

    /**
     * Exactly the flagged tab gets the dark text colour and its underline view; every other tab is
     * greyed and its underline hidden. Callers pass a single true.
     */
    private void setTabStatus(boolean self, boolean book, boolean video, boolean tv, boolean document) {
        tv_czj_self.setTextColor(self ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        tv_czj_selflin.setVisibility(self ? View.VISIBLE : View.GONE);
        tv_czj_book.setTextColor(book ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        tv_czj_booklin.setVisibility(book ? View.VISIBLE : View.GONE);
        tv_czj_video.setTextColor(video ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        tv_czj_videolin.setVisibility(video ? View.VISIBLE : View.GONE);
        tv_czj_tv.setTextColor(tv ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        tv_czj_tvlin.setVisibility(tv ? View.VISIBLE : View.GONE);
        tv_czj_doc.setTextColor(document ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));
        tv_czj_doclin.setVisibility(document ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Depends on showCheck and pageType already being read in setFieldData, since both are
        // handed to the adapter here.
        list = new ArrayList();
        adapterShuYingInPage = new AdapterShuYingInPage(activity, list, showCheck);
        adapterShuYingInPage.setPageType(pageType);
        activity_add_shu_ying_rv.setAdapter(adapterShuYingInPage);
        refreshLoadmoreLayout.autoRefresh();
    }

    /**
     * Stays false until a search result is returned with request code 1.
     */
    private boolean needCleanData = false;

    private String search = "";
    /**
     * Sent as the "queryType" parameter only for the tabbed endpoint (pageType "0" when choosing,
     * "4" otherwise). Tab clicks switch it between my/book/movie/tv/doc.
     */
    private String queryType = "my";
    /**
     * Remembers that this screen lists all collections, so search() passes isAll on to the nested
     * search screen.
     */
    private boolean isAllSearch = false;

    private void getData() {
        Map param = askServer.getUserId();
        String url = "";
        if (showCheck) {
            if (pageType.equals("0")) {
                param.put("queryType", queryType);
                url = "/bookshadow/pushContentChooseBookShadow";
            } else if (pageType.equals("3")) {
                // isAll selects queryType "all" instead of "me". Only this choosing branch records
                // it in isAllSearch for later searches.
                boolean czj_all = getIntent().getBooleanExtra("isAll", false);
                if (czj_all)
                    isAllSearch = true;
                if (czj_all) {
                    param.put("queryType", "all");
                } else {
                    param.put("queryType", "me");
                }
                param.put("creativeType", "");
                param.put("sortParam", "hot");
                url = "/creative/getCreativeCollectionList";
            } else if (pageType.equals("1")) {
                param.put("shadowType", pageType);
                url = "/bookshadow/getBookShadowyTypeListByPage";
            } else if (pageType.equals("2")) {
                param.put("shadowType", pageType);
                url = "/bookshadow/getBookShadowyTypeListByPage";
            }
        } else {
            if (pageType.equals("0")) {
                url = "/bookshadow/getBookShadowyTypeListByPage";
            } else if (pageType.equals("1")) {
                param.put("shadowType", pageType);
                url = "/bookshadow/getBookShadowyTypeListByPage";
            } else if (pageType.equals("2")) {
                param.put("shadowType", pageType);
                url = "/bookshadow/getBookShadowyTypeListByPage";
            } else if (pageType.equals("3")) {
                boolean czj_all = getIntent().getBooleanExtra("isAll", false);
                if (czj_all) {
                    param.put("queryType", "all");
                } else {
                    param.put("queryType", "me");
                }
                param.put("creativeType", "");
                param.put("sortParam", "hot");
                url = "/creative/getCreativeCollectionList";
            } else if (pageType.equals("4")) {
                param.put("queryType", queryType);
                url = "/bookshadow/pushContentChooseBookShadow";
            } else {
                url = "/bookshadow/getBookShadowyTypeListByPage";
            }
        }
        // Every endpoint gets the same paging parameters. For example, the second load-more after
        // a refresh sends currentPage 3 with pageSize 20.
        param.put("searchKey", search);
        param.put("currentPage", page);
        param.put("pageSize", 20);
        // The flag and page are copied because more requests may start before this one replies and
        // change the shared fields.
        final boolean refresh = isRefresh;
        final int requestPage = page;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Only a failed load-more is rolled back, and only if no later request has moved
                // page since. For example, a failed request for page 3 sets page back to 2, so the
                // next load-more asks for 3 again.
                if (!refresh && page == requestPage) {
                    page--;
                }
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // Restores this request's own refresh flag before merging, so a reply is not
                    // appended or replaced according to some other request's flag.
                    isRefresh = refresh;
                    setData(objToMap(apiResultEntity.getData()));
                } else {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped whether the request succeeded or failed, since the
                // same completion serves refresh and load-more.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Does nothing when the reply has no data or no "rows" list, leaving the current rows
     * unchanged.
     */
    private void setData(Map map) {
        if (map == null) return;
        List rows = (List) map.get("rows");
        if (rows == null) return;
        for (int i = 0; i < rows.size(); i++) {
            Map item = (Map) rows.get(i);
            // Marks each row's selection state in "c". A row whose isFinish is "0" gets null,
            // which save() skips. Every other row starts unselected (false).
            if (("" + item.get("isFinish")).equals("0")) {
                item.put("c", null);
            } else {
                item.put("c", false);
            }
        }
        // A refresh replaces the list; a load-more appends the new page after the rows already
        // shown.
        if (isRefresh) {
            list.clear();
        }
        list.addAll(rows);
        adapterShuYingInPage.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click marks its tab, switches queryType, and reloads from page 1 through the
        // refresh layout.
        switch (v.getId()) {
            case R.id.activity_add_shu_ying_ok: {
                save();
                break;
            }
            case R.id.ll_self_click: {
                setTabStatus(true, false, false, false, false);
                queryType = "my";
                refreshLoadmoreLayout.autoRefresh();
                break;
            }
            case R.id.ll_book_click: {
                setTabStatus(false, true, false, false, false);
                queryType = "book";
                refreshLoadmoreLayout.autoRefresh();
                break;
            }
            case R.id.ll_video_click: {
                setTabStatus(false, false, true, false, false);
                queryType = "movie";
                refreshLoadmoreLayout.autoRefresh();
                break;
            }
            case R.id.ll_tv_click: {
                setTabStatus(false, false, false, true, false);
                queryType = "tv";
                refreshLoadmoreLayout.autoRefresh();
                break;
            }
            case R.id.ll_doc_click: {
                setTabStatus(false, false, false, false, true);
                queryType = "doc";
                refreshLoadmoreLayout.autoRefresh();
                break;
            }
        }
    }

    /**
     * Returns the first row whose "c" is true, serialized to JSON under "data", and closes the
     * screen. Rows with null or false "c" are never returned.
     */
    public void save() {
        Map data = null;
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            // The null check comes first because unfinished rows hold null, and unboxing null
            // would throw.
            if (item.get("c") != null && (Boolean) item.get("c")) {
                data = item;
                break;
            }
        }
        if (data == null) {
            ToastUtil.showToast("请选择内容");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", JsonHelper.getInstance().mapToJson(data));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts the nested search screen from this activity.
     */
    private void search() {
        search(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a search term back. It is applied to the list and shown in a
        // removable label above it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                needCleanData = true;
                // Again "" + extra, so a result without "search" becomes the text "null".
                search = "" + data.getStringExtra("search");
                refreshLoadmoreLayout.autoRefresh();
                TextView activity_add_shu_ying_searchtv = findViewById(R.id.activity_add_shu_ying_searchtv);
                activity_add_shu_ying_searchtv.setText(search);
                ((ViewGroup) activity_add_shu_ying_searchtv.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup) activity_add_shu_ying_searchtv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        needCleanData = true;
                        search = "";
                        refreshLoadmoreLayout.autoRefresh();
                    }
                });
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                String str = "" + data.getStringExtra("data");
                if (!StringUtil.isEmpty(str)) {
                    Intent intent = new Intent();
                    intent.putExtra("data", str);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Opens the chooser for all creative collections (pageType "3", isAll true). The chosen entry
     * comes back to the caller as "data".
     */
    public static void showChooseCzjAll(Activity activity, int code) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", true);
        intent.putExtra("pageType", "3");
        intent.putExtra("isAll", true);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Opens the chooser for the user's own creative collections (queryType "me").
     */
    public static void showChooseCzjSelf(Activity activity, int code) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", true);
        intent.putExtra("pageType", "3");
        intent.putExtra("isAll", false);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Same as showChooseCzjSelf, with an extra isNew flag added to the intent.
     */
    public static void showChooseCzjNew(Activity activity, int code, boolean isNew) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", true);
        intent.putExtra("pageType", "3");
        intent.putExtra("isAll", false);
        intent.putExtra("isNew", isNew);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Opens the chooser for the given pageType: "0" tabbed, "1" books, "2" films, "3" collections.
     */
    public static void showChooseShuYing(Activity activity, String pageType, int code) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", true);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Opens a browse-only list with no confirm button for the given pageType.
     */
    public static void showScan(Activity activity, int code, String pageType) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", false);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Like showScan, but with showHome set, so pageType "4" also shows the tab strip.
     */
    public static void showScanHome(Activity activity, int code, String pageType) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", false);
        intent.putExtra("showHome", true);
        intent.putExtra("pageType", pageType);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Copies the current mode, pageType, active queryType and, when set, isAll into a search-mode
     * copy of this activity. Request code 2 makes its result pass through onActivityResult.
     */
    private void search(Activity activity) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", getIntent().getBooleanExtra("showCheck", false));
        intent.putExtra("pageType", getIntent().getStringExtra("pageType"));
        if (isAllSearch)
            intent.putExtra("isAll", true);
        intent.putExtra("queryType", queryType);
        intent.putExtra("isSearch", true);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Opens creative-collection search directly, without a selection step. The caller receives
     * request code 2.
     */
    public static void searchCzj(Activity activity, boolean isAll) {
        Intent intent = new Intent(activity, ActivitySy_CzjList.class);
        intent.putExtra("showCheck", false);
        intent.putExtra("pageType", "3");
        intent.putExtra("isSearch", true);
        intent.putExtra("isAll", isAll);
        activity.startActivityForResult(intent, 2);
    }

}
