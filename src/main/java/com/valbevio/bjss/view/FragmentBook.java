/*
 * Shows the server's paged book-shadow items in a three-column grid, filtered by the selected
 * tab's queryType. Pull-to-refresh resets page to 1 and sets isRefresh; load-more increments page.
 * Both paths go through getData, which posts the query. On success, setData tags each row,
 * optionally puts a full-width header row first, and updates the list that the adapter shares. A
 * failed load-more lowers page again, and the refresh layout's spinners are stopped in complete.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterNewShuYing;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加书影图书
 */

public class FragmentBook extends BaseFragment {
    /**
     * Tab bar container; isIndicatorVisible reads its visibility and setIndicatorVisible changes
     * it.
     */
    private LinearLayout ll_czj_tab;
    private TextView tv_czj_self;
    private TextView tv_czj_selflin;
    private TextView tv_czj_book;
    private TextView tv_czj_video;
    private LinearLayout ll_self_click;
    private LinearLayout ll_book_click;
    private LinearLayout ll_video_click;
    private LinearLayout ll_tv_click;
    private LinearLayout ll_doc_click;
    private TextView tv_czj_tv;
    private TextView tv_czj_doc;
    private AdapterNewShuYing adapterShuYingInPage;
    private RecyclerView activity_add_shu_ying_rv;
    /**
     * The same instance is handed to the adapter in initData, so it is only ever cleared or
     * appended to, never reassigned, or the adapter would keep showing the old data.
     */
    private List list;
    private String search = "";
    /**
     * Sent as queryType on every request; starts as "book" and each tab click in onClick replaces
     * it.
     */
    private String queryType = "book";

    /**
     * Reports false before initView has assigned the tab bar, rather than throwing.
     */
    public boolean isIndicatorVisible() {
        return ll_czj_tab == null ? false : ll_czj_tab.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs initView to have run, since ll_czj_tab is used here without the null check that
     * isIndicatorVisible has; the index argument is not read.
     */
    public void setIndicatorVisible(boolean visible, int index) {
        if (visible) {
            ll_czj_tab.setVisibility(View.VISIBLE);
        } else {
            ll_czj_tab.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against container.
        mView = inflater.inflate(R.layout.fragment_book, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * This field is private and nothing in this class sets it to true, so onRefresh keeps the old
     * rows visible until setData clears them.
     */
    private boolean needCleanData = false;

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume loads data; later resumes keep the loaded list until the user
        // refreshes or switches tab.
        if (isFirst) {
            getData();
            isFirst = false;
        }
        L.i("FragmentTest1");
    }

    private boolean isFirst=true;
    @Override
    protected void initView(Bundle savedInstanceState) {
        L.i("FragmentTestinitView");

        // The span lookup gives position 0 all 3 columns so a header row fills the width; with a
        // header, positions 1 to 3 form the first full row of items.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        activity_add_shu_ying_rv = mView.findViewById(R.id.activity_add_shu_ying_rv);
        activity_add_shu_ying_rv.setLayoutManager(manager);

        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        ll_czj_tab = mView.findViewById(R.id.ll_czj_tab);
        tv_czj_self = mView.findViewById(R.id.tv_czj_self);
        tv_czj_selflin = mView.findViewById(R.id.tv_czj_selflin);
        tv_czj_book = mView.findViewById(R.id.tv_czj_book);
        tv_czj_video = mView.findViewById(R.id.tv_czj_video);
        ll_self_click = mView.findViewById(R.id.ll_self_click);
        ll_book_click = mView.findViewById(R.id.ll_book_click);
        ll_video_click = mView.findViewById(R.id.ll_video_click);
        ll_tv_click = mView.findViewById(R.id.ll_tv_click);
        ll_doc_click = mView.findViewById(R.id.ll_doc_click);
        tv_czj_tv = mView.findViewById(R.id.tv_czj_tv);
        tv_czj_doc = mView.findViewById(R.id.tv_czj_doc);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_self_click, true);
        setClickListener(ll_book_click, true);
        setClickListener(ll_video_click, true);
        setClickListener(ll_tv_click, true);
        setClickListener(ll_doc_click, true);
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // Page 1 plus isRefresh makes setData clear the old rows before adding the new
                // ones instead of appending.
                page = 1;
                isRefresh = true;
                if (needCleanData) {
                    list.clear();
                    adapterShuYingInPage.notifyDataSetChanged();
                }
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // The page is advanced before the request; fail and non-OK responses step it back.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * Reloads with the current page and isRefresh left as they are, so after a load-more to page 3
     * this fetches page 3 again and appends it.
     */
    public void refresh() {
        getData();
    }

    /**
     * Callers pass exactly one true; that tab gets the highlight color and background, and the
     * others get black text and background resource 0, which removes the background.
     */
    private void setTabStatus(boolean self, boolean book, boolean video, boolean tv, boolean doc) {
        tv_czj_self.setTextColor(self?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_self_click.setBackgroundResource(self?R.drawable.bg_chengse10_cor15:0);
        tv_czj_book.setTextColor( book?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_book_click.setBackgroundResource( book? R.drawable.bg_chengse10_cor15:0);
        tv_czj_video.setTextColor(video?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_video_click.setBackgroundResource(video?R.drawable.bg_chengse10_cor15:0);
        tv_czj_tv.setTextColor( tv?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_tv_click.setBackgroundResource(tv? R.drawable.bg_chengse10_cor15:0);
        tv_czj_doc.setTextColor(doc?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_doc_click.setBackgroundResource( doc?R.drawable.bg_chengse10_cor15:0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must exist before any response arrives, because setData writes into it and
        // calls notifyDataSetChanged on this adapter.
        list = new ArrayList<>();
        adapterShuYingInPage = new AdapterNewShuYing(activity, list);
        activity_add_shu_ying_rv.setAdapter(adapterShuYingInPage);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    private void getData() {
        // Starts from the user-id map and adds paging with a fixed pageSize of 20.
        Map map = askServer.getUserId();
        map.put("queryType", queryType);
        map.put("searchKey", search);
        map.put("currentPage", page);
        map.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookshadow/pushContentChooseBookShadow", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        // The rollback applies only to a load-more past page 1. For example, page
                        // 3 failing returns page to 2, so the next load-more asks for 3 again.
                        if (!isRefresh && page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity entity = (ApiResultEntity) data;
                        if (entity.getStatus() == AskServer.OK) {
                            setData(objToMap(entity.getData()));
                        } else {
                            if (!isRefresh && page > 1) page--;
                            ToastUtil.showToast(entity.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished, whichever gesture started the request.
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    private void setData(Map map) {
        // A null response map or a missing rows list returns early, leaving the displayed list
        // unchanged.
        if(map == null)return;
        List list = (List) map.get("rows");
        if(list == null)return;

        Map expand = (Map) map.get("expand");
        Map oneMonth = null;
        if(expand!=null){
            // The optional oneMonthMaxCount map becomes the header row and is tagged itemType "0";
            // the normal rows are tagged "1" below.
            oneMonth = (Map) expand.get("oneMonthMaxCount");
            if(oneMonth!=null){
                oneMonth.put("itemType","0");
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Map item = (Map)list.get(i);
            item.put("itemType","1");
        }

        // A refresh replaces the rows; any other load appends them after the existing ones.
        if (isRefresh) {
            this.list.clear();
        }
        this.list.addAll(list);
        // The header is inserted only for page-1 loads that produced at least one row, so an empty
        // first page shows neither header nor items.
        if (page == 1) {
            if (this.list.size() > 0) {
                if(oneMonth!=null){
                    this.list.add(0, oneMonth);
                    // A fresh manager is installed whenever a header is inserted, so that the
                    // full-width span lookup applies to position 0.
                    GridLayoutManager manager = new GridLayoutManager(activity, 3);
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0) {
                                return 3;
                            }
                            return 1;
                        }
                    });
                    activity_add_shu_ying_rv.setLayoutManager(manager);
                }
            }

            // Without a header, a plain three-column manager replaces the one from initView;
            // otherwise the first real item would be stretched across all 3 columns.
            if(oneMonth == null){
                GridLayoutManager manager = new GridLayoutManager(activity, 3);
                activity_add_shu_ying_rv.setLayoutManager(manager);
            }
        }
        adapterShuYingInPage.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 自己
            case R.id.ll_self_click:
                // 切换整个tab
                setTabStatus(true,false,false,false,false);
                // queryType is set before autoRefresh so the request that the refresh starts
                // carries the new type.
                queryType = "my";
                refreshLoadmoreLayout.autoRefresh();
                break;
            // 书
            case R.id.ll_book_click:
                setTabStatus(false,true,false,false,false);
                queryType = "book";
                refreshLoadmoreLayout.autoRefresh();
                break;
            // 影
            case R.id.ll_video_click:
                setTabStatus(false,false,true,false,false);
                queryType = "movie";
                refreshLoadmoreLayout.autoRefresh();
                break;
            // tv
            case R.id.ll_tv_click:
                setTabStatus(false,false,false,true,false);
                queryType = "tv";
                refreshLoadmoreLayout.autoRefresh();
                break;
            // 文档
            case R.id.ll_doc_click:
                setTabStatus(false,false,false,false,true);
                queryType = "doc";
                refreshLoadmoreLayout.autoRefresh();
                break;
        }
    }
}
