/*
 * Shows one user's content in a tabbed page: creative notes, joined tribes, and book, movie, TV
 * and document entries, each fetched page by page from the server. Tab taps in onClick set
 * thisType and queryType, restyle the tabs through setTabStatus and call autoRefresh, while
 * pull-to-refresh and load-more set page and isRefresh and call getData. getData picks the
 * endpoint and grid layout for the current tab, posts the request, and hands a successful reply to
 * setData, which tags the rows and fills either list or listBuluo. The two lists feed two
 * RecyclerViews, and only one of them is made visible per tab. The lists and adapters are created
 * in initData, so no load may start before it has run.
 */
package com.valbevio.bjss.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterNewShuYing;
import com.valbevio.bjss.adapter.AdapterUserBuLuo;
import com.valbevio.bjss.base.BaseFragment;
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

public class FragmentCreatorTribal extends BaseFragment {
    private AdapterNewShuYing adapterShuYingInPage;
    private RecyclerView activity_add_shu_ying_rv;
    /**
     * Backs adapterShuYingInPage for every tab except tribes; on page 1 of the notes tab it may
     * also hold a header map at index 0.
     */
    private List list;
    private TextView tv_czj_self;
    private TextView tv_czj_selflin;
    private TextView tv_czj_book;
    private TextView tv_czj_video;
    private LinearLayout ll_tv_click;
    private LinearLayout ll_doc_click;
    private String search = "";
    private LinearLayout ll_book_click;
    private LinearLayout ll_video_click;
    private RecyclerView activity_add_Bl_rv;
    private LinearLayout fragment_info_zhanwei_ll;
    private HorizontalScrollView mHsv;
    private TextView tv_czj_tv;
    private TextView tv_czj_doc;
    private TextView tv_czj_notes;
    private LinearLayout ll_book_notes;
    /**
     * Sent as queryType for tabs 2 to 5; onClick sets it to book, movie, tv or doc together with
     * thisType.
     */
    private String queryType = "book";
    private TextView tv_czj_tribal;
    private LinearLayout ll_book_tribal;
    /**
     * Rows of the tribe tab only, shown by adapterUserBuLuo in the two-column grid.
     */
    private List listBuluo;
    private AdapterUserBuLuo adapterUserBuLuo;
    private boolean needCleanData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is assigned before the super call because initView reads every view from it.
        mView = inflater.inflate(R.layout.fragment_creative_tribal, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume of this instance; later resumes keep the data already
        // shown, and further loads come from tab taps, pull gestures or refresh().
        if (isFirst) {
            getData();
            isFirst = false;
        }
    }

    /**
     * 初始化页面上的控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_add_shu_ying_rv = mView.findViewById(R.id.activity_add_shu_ying_rv);
        refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
        mHsv = mView.findViewById(R.id.mHsv);
        tv_czj_self = mView.findViewById(R.id.tv_czj_self);
        tv_czj_selflin = mView.findViewById(R.id.tv_czj_selflin);
        tv_czj_book =  mView.findViewById(R.id.tv_czj_book);
        tv_czj_video = mView.findViewById(R.id.tv_czj_video);
        ll_book_click =   mView.findViewById(R.id.ll_book_click);
        ll_video_click =   mView.findViewById(R.id.ll_video_click);
        ll_tv_click =   mView.findViewById(R.id.ll_tv_click);
        ll_doc_click =   mView.findViewById(R.id.ll_doc_click);
        tv_czj_tv =  mView.findViewById(R.id.tv_czj_tv);
        tv_czj_doc =  mView.findViewById(R.id.tv_czj_doc);
        ll_book_notes = mView.findViewById(R.id.ll_book_notes);
        tv_czj_notes = mView.findViewById(R.id.tv_czj_notes);
        ll_book_tribal = mView.findViewById(R.id.ll_book_tribal);
        tv_czj_tribal = mView.findViewById(R.id.tv_czj_tribal);
        fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);
        activity_add_Bl_rv = mView.findViewById(R.id.activity_add_Bl_rv);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_book_click, true);
        setClickListener(ll_video_click, true);
        setClickListener(ll_tv_click, true);
        setClickListener(ll_doc_click, true);
        setClickListener(ll_book_notes, true);
        setClickListener(ll_book_tribal, true);

        // A pull resets paging to the first page and marks the result as a replacement, so setData
        // clears both lists before adding rows.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                if(needCleanData){
                    list.clear();
                    adapterShuYingInPage.notifyDataSetChanged();
                }
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Load-more advances the page and appends: with page 2 the request sends
                // currentPage 2 and setData adds the rows after the existing ones without
                // clearing.
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * Reloads with whatever page and isRefresh hold now, without resetting them; after a load-more
     * it requests the last loaded page again and appends it.
     */
    public  void refresh(){
        getData();
    }

    private void setTabStatus(boolean notes,boolean tribal,boolean book,boolean video,boolean tv,boolean doc){

        // Each tab gets the highlight color and rounded background when its flag is true,
        // otherwise black text and background resource 0, which clears the background; every
        // caller in onClick passes exactly one true flag.
        tv_czj_notes.setTextColor(notes?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_book_notes.setBackgroundResource(notes?R.drawable.bg_chengse10_cor15:0);

        tv_czj_tribal.setTextColor(tribal?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_book_tribal.setBackgroundResource(tribal?R.drawable.bg_chengse10_cor15:0);

        tv_czj_book.setTextColor(book?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_book_click.setBackgroundResource(book?R.drawable.bg_chengse10_cor15:0);

        tv_czj_video.setTextColor(video?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_video_click.setBackgroundResource(video?R.drawable.bg_chengse10_cor15:0);

        tv_czj_tv.setTextColor(tv?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_tv_click.setBackgroundResource(tv?R.drawable.bg_chengse10_cor15:0);

        tv_czj_doc.setTextColor(doc?getResources().getColor(R.color.cheng):getResources().getColor(R.color.textblack));
        ll_doc_click.setBackgroundResource(doc?R.drawable.bg_chengse10_cor15:0);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The handler is created on the thread running initData and is later used by setData to
        // post adapter notifications.
        handler = new Handler();
        list = new ArrayList();
        listBuluo = new ArrayList();

        // list and listBuluo are handed to the adapters here and afterwards only changed in place,
        // never reassigned.
        adapterShuYingInPage = new AdapterNewShuYing(activity, list);
        activity_add_shu_ying_rv.setAdapter(adapterShuYingInPage);

       // Tribe rows use a fixed two-column grid; the other grid gets its layout manager per tab in
       // getData.
       activity_add_Bl_rv.setLayoutManager(new GridLayoutManager(activity, 2));
        adapterUserBuLuo = new AdapterUserBuLuo(activity, listBuluo);
        activity_add_Bl_rv.setAdapter(adapterUserBuLuo);
    }

    private int thisType = 0; //0创意笔记 1部落 2书本 3电影 4电视剧 5文档

    private void getData(){
        // The request map starts from the user id map supplied by askServer; tab-specific and
        // paging keys are added to it.
        Map map = askServer.getUserId();
        String url = "";
        //创意笔记
        if (thisType == 0) {
            // The layout manager is replaced only on the first page, so load-more leaves the
            // existing one in place.
            if(page==1) {
                GridLayoutManager mLayoutManagerT = new GridLayoutManager(activity, 3);
                //第一个item布局占3个
                GridLayoutManager.SpanSizeLookup sizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Position 0 is where setData inserts the monthly header, so it spans all
                        // three columns while other rows take one each; if no header was inserted,
                        // the first data row takes the full width instead.
                        if (position == 0) {
                            return 3;
                        } else {
                            return 1;
                        }
                    }
                };
                mLayoutManagerT.setSpanSizeLookup(sizeLookup);
                activity_add_shu_ying_rv.setLayoutManager(mLayoutManagerT);
            }
            url = "/creative/getMyCreateiveListByPageV21";
        }
        //部落
        if (thisType == 1) {
            url = "/myaceauth/getMyJoinTribeListV21";
        }
        // Books, movies, TV and documents share one endpoint and differ only by queryType; search
        // is sent as searchKey.
        if( thisType == 2 || thisType == 3 || thisType == 4 || thisType == 5 ){
            if(page==1) {
                GridLayoutManager mLayoutManagerT = new GridLayoutManager(activity, 3);
                activity_add_shu_ying_rv.setLayoutManager(mLayoutManagerT);
            }
            map.put("queryType", queryType);
            map.put("searchKey", search );
            url = "/bookshadow/getMyBookShadowByTypeV21";
        }
        // Twenty rows per page; currentPage follows the page counter set by the refresh and
        // load-more listeners.
        map.put("currentPage", page);
        map.put("pageSize", 20);
        // Requires an arguments bundle holding userId; without one getArguments returns null and
        // this line throws.
        map.put("queryUserId", getArguments().getString("userId"));
        // Captures the tab at request time so a late reply can be matched against the tab shown
        // when it arrives.
        final int requestType = thisType;
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                // Example: the notes tab sends a request, the user taps tribes before the reply,
                // so requestType 0 differs from thisType 1 and the notes rows are dropped instead
                // of landing in listBuluo.
                if (requestType != thisType) return;
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    Map data = objToMap(entity.getData());
                    setData(data);
                } else {
                    // A non-OK status leaves both lists unchanged and only shows the server
                    // message.
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                // Stops both the refresh and the load-more indicators, whichever of them started
                // this load.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(final Map data) {
        // A missing data map or rows list returns before anything is cleared, so the previous rows
        // stay on screen.
        if(data == null) return;
        final List data_rows = (List) data.get("rows");
        if(data_rows == null) return;
        Map data_expand = (Map) data.get("expand");
        Map data_oneMonth = null;
        if(data_expand != null){
            // The header map comes from expand.oneMonthMaxCount and is tagged itemType 0,
            // distinguishing it from data rows, which get itemType 1.
            data_oneMonth = (Map) data_expand.get("oneMonthMaxCount");
            if(data_oneMonth != null)  data_oneMonth.put("itemType", "0");
        }
        for(int i=0;i<data_rows.size();i++){
            Map map = (Map) data_rows.get(i);
            map.put("itemType","1");
        }
        // Clearing happens here, after a successful reply, so a failed refresh keeps the old rows.
        if (isRefresh) {
            list.clear();
            listBuluo.clear();
        }
        // Placeholder visibility changes only on page 1; an empty later page changes nothing here.
        if(data_rows.size() == 0){
            if(page==1){
                fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
                activity_add_shu_ying_rv.setVisibility(View.GONE);
            }
        }else{
            if(page == 1){
                fragment_info_zhanwei_ll.setVisibility(View.GONE);
                activity_add_shu_ying_rv.setVisibility(View.VISIBLE);
            }
        }
        //"部落"不要总数行
        if (thisType != 1) {
            list.addAll(data_rows);
        }else {
            listBuluo.addAll(data_rows);
        }
        //第一页有总数行  创意笔记
        if (page == 1 && thisType == 0) {
            if(list.size() > 0) {
                if (data_oneMonth != null) {
                    //必须在addAll(data_rows)完成之后
                    list.add(0, data_oneMonth);
                }
            }
        }
        //创意笔记划痕书影
        if (thisType != 1) {
            activity_add_shu_ying_rv.setVisibility(View.VISIBLE);
            activity_add_Bl_rv.setVisibility(View.GONE);
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterShuYingInPage.notifyDataSetChanged();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {//部落
            activity_add_shu_ying_rv.setVisibility(View.GONE);
            activity_add_Bl_rv.setVisibility(View.VISIBLE);
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapterUserBuLuo.notifyDataSetChanged();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_book_notes://笔记
                // thisType is set before autoRefresh so any load started from here uses the new
                // tab and its reply passes the check in getData.
                thisType = 0;
                setTabStatus(true,false,false,false,false,false);
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.ll_book_tribal://部落
                thisType = 1;
                setTabStatus(false,true,false,false,false,false);
                refreshLoadmoreLayout.autoRefresh();
                // The tribe tab scrolls the strip to its left edge and the book, movie and TV tabs
                // to its right edge; notes and documents leave the scroll position as it is.
                mHsv.fullScroll(HorizontalScrollView.FOCUS_LEFT);//ScrollView移动到最左端
                break;
            case R.id.ll_book_click://书本
                thisType = 2;
                setTabStatus(false,false,true,false,false,false);
                // queryType is only read for tabs 2 to 5, so the notes and tribe cases leave its
                // previous value untouched.
                queryType = "book";
                refreshLoadmoreLayout.autoRefresh();
                mHsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);//ScrollView移动到最右端
                break;
            case R.id.ll_video_click://电影
                thisType = 3;
                setTabStatus(false,false,false,true,false,false);
                queryType = "movie";
                refreshLoadmoreLayout.autoRefresh();
                mHsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);//ScrollView移动到最右端
                break;
            case R.id.ll_tv_click://电视剧
                thisType = 4;
                setTabStatus(false,false,false,false,true,false);
                queryType = "tv";
                refreshLoadmoreLayout.autoRefresh();
                mHsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);//ScrollView移动到最右端
                break;
            case R.id.ll_doc_click://文档
                thisType = 5;
                setTabStatus(false,false,false,false,false,true);
                queryType = "doc";
                refreshLoadmoreLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {}

}
