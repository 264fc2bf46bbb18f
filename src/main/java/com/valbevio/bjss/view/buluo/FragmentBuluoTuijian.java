/*
 * Shows a paged feed in a RecyclerView inside a RefreshLoadmoreLayout: pull-to-refresh resets to
 * page 1, load-more moves to the next page, and both call getData, which posts the page number and
 * a page size of 10 to the recommend-list endpoint. On success, setData turns each returned row
 * into one map per item by writing the group fields into the row's nested content map, chosen by
 * dataType. It then either replaces the list shared with AdapterBuluoTuiJian or appends to it.
 * Failed requests roll the page counter back, and two flags control reloading: needRefresh makes
 * onResume trigger a refresh, and needCleanData, set by the public refresh method, makes that
 * refresh empty the list first.
 */
package com.valbevio.bjss.view.buluo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoTuiJian;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 部落
 */
public class FragmentBuluoTuijian extends BaseFragment {

    private RecyclerView fragment_info_rv;

    /**
     * Holds the item maps built by setData; it is the list the adapter was constructed with, and
     * it is only assigned in initData, so every later change happens in place.
     */
    private List list;
    private AdapterBuluoTuiJian adapterBuluoTuiJian;

    /**
     * A one-shot flag: set by refresh, then read and cleared by the next onRefresh, which empties
     * the list before loading.
     */
    private boolean needCleanData = false;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_buluo_tuijian, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLoadmoreLayout = mView.findViewById(R.id.fragment_info_refreshlayout);
        fragment_info_rv = mView.findViewById(R.id.fragment_info_rv);
        // Change animations are turned off next, so notifyDataSetChanged redraws rows without the
        // default cross-fade; the cast relies on the item animator being a SimpleItemAnimator.
        fragment_info_rv.setLayoutManager(new LinearLayoutManager(mContext));
        ((SimpleItemAnimator) fragment_info_rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        //刷新页面
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // A refresh always restarts at page 1 and sets isRefresh, so setData replaces the
                // list instead of appending to it.
                page = 1;
                isRefresh = true;
                // The list is emptied before the request only when refresh asked for it; otherwise
                // the old rows stay visible until a successful setData clears them.
                if(needCleanData){//需要清除数据
                    list.clear();
                    adapterBuluoTuiJian.notifyDataSetChanged();
                    needCleanData = false;
                }
                FragmentBuluoTuijian.this.getData();
            }
        });
        //加载页面
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // The page is advanced before the request is sent; if the request fails,
                // rollBackPage undoes this step.
                page++;
                isRefresh = false;
                FragmentBuluoTuijian.this.getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterBuluoTuiJian = new AdapterBuluoTuiJian(activity, list);
        adapterBuluoTuiJian.setFragmentBuluoTuijian(this);
        fragment_info_rv.setAdapter(adapterBuluoTuiJian);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData calls setNeedRefresh(false) only after a successful load, so this check can
        // trigger another refresh after a failed one.
        if(needRefresh){
            refreshLoadmoreLayout.autoRefresh();
        }
    }
    /**
     * 获取数据 getIndexReCommendListByPage
     */
    private void getData(){
        Map userId = askServer.getUserId();
        // The page is captured at send time so the callbacks can tell whether a later refresh or
        // load-more has changed page since.
        final int requestPage = page;
        // currentPage and pageSize are added to the map from getUserId, which is then passed to
        // request_content as the request parameters.
        userId.put("currentPage", page);
        userId.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/getIndexReCommendListByPage", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // The page step is undone before the base class's onFailer handles the error.
                rollBackPage(requestPage);
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity datas = (ApiResultEntity) data;
                // Only AskServer.OK counts as success. Any other status is treated like a failure:
                // the page is rolled back, the server message is shown and the list stays
                // unchanged.
                if (datas.getStatus() == AskServer.OK) {
                    setNeedRefresh(false);
                    setData(objToMap(datas.getData()));
                } else {
                    rollBackPage(requestPage);
                    ToastUtil.showToast(datas.getMsg());
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped on completion, whichever action started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * 加载更多失败时回退页码
     */
    private void rollBackPage(int requestPage) {
        // Example: load-more moves page from 2 to 3 and the page-3 request fails; page still
        // equals 3, so it goes back to 2 and the next load-more asks for 3 again. A page-1 request
        // is never rolled back, and if a refresh has reset page to 1 in the meantime, page no
        // longer equals requestPage and is left alone.
        if (requestPage > 1 && page == requestPage) {
            page = requestPage - 1;
        }
    }

    /**
     * 设置数据
     * @param data
     */
    private void setData(Map data) {
        // When there is no rows entry this returns before isRefresh is checked, so such a refresh
        // keeps the current list.
        List rows = (List) data.get("rows");
        if (rows == null) {
            return;
        }
        List resultRows = new ArrayList();
        for (int i =0; i < rows.size(); i++) {
            Map map = (Map)rows.get(i);
            // Joining with an empty string turns a null dataType into the text "null", which falls
            // to the default branch instead of making the string switch throw.
            String dataType = ""+map.get("dataType");
            switch (dataType) {
                case "thesis":
                    // The row's nested content map is reused and the group fields are written into
                    // it; when it is absent, an empty map takes its place so the item still
                    // carries the group data.
                    Map thesisMap = (Map)map.get("thesisListDTO");
                    if(thesisMap == null) {
                        thesisMap = new HashMap();
                    }
                    // The first six group fields are stored as strings, so a missing value becomes
                    // the text "null"; groupUserList, tribeType, joinType, level and groupType
                    // keep their original objects and may be null.
                    thesisMap.put("groupIcon", ""+map.get("groupIcon"));
                    thesisMap.put("groupId", ""+map.get("groupId"));
                    thesisMap.put("groupLayerName", ""+map.get("groupLayerName"));
                    thesisMap.put("contentCount", ""+map.get("contentCount"));
                    thesisMap.put("joinCount", ""+map.get("joinCount"));
                    thesisMap.put("remark", ""+map.get("remark"));
                    thesisMap.put("groupUserList", map.get("groupUserList"));
                    thesisMap.put("tribeType", map.get("tribeType"));
                    //tribeType 是否热门 1 2 3 热门
                    //joinType 加入状态
                    thesisMap.put("joinType", map.get("joinType"));
                    //group_type 开头
                    thesisMap.put("level", map.get("level"));
                    //SC社长 QCA前辈 QC资深精英 SE学霸 E精英

                    //普通会员 社长 部落元老 大学三甲的前辈 资深精英 研究大师 优秀导师
                    thesisMap.put("groupType", map.get("groupType"));
                    resultRows.add(thesisMap);
                    break;
                case "article":
                    Map articleMap = (Map)map.get("articleListDataDTO");
                    if(articleMap == null) {
                        articleMap = new HashMap();
                    }
                    articleMap.put("groupIcon", ""+map.get("groupIcon"));
                    articleMap.put("groupId", ""+map.get("groupId"));
                    articleMap.put("groupLayerName", ""+map.get("groupLayerName"));
                    articleMap.put("contentCount", ""+map.get("contentCount"));
                    articleMap.put("joinCount", ""+map.get("joinCount"));
                    articleMap.put("remark", ""+map.get("remark"));
                    articleMap.put("groupUserList", map.get("groupUserList"));
                    articleMap.put("tribeType", map.get("tribeType"));
                    //tribeType 是否热门 1 2 3 热门
                    //joinType 加入状态
                    articleMap.put("joinType", map.get("joinType"));
                    //group_type 开头
                    articleMap.put("level", map.get("level"));
                    //SC社长 QCA前辈 QC资深精英 SE学霸 E精英

                    //普通会员 社长 部落元老 大学三甲的前辈 资深精英 研究大师 优秀导师
                    articleMap.put("groupType", map.get("groupType"));
                    resultRows.add(articleMap);
                    break;
                case "xunsi":
                    Map xunSiMap = (Map)map.get("xunSiListDTO");
                    if(xunSiMap == null) {
                        xunSiMap = new HashMap();
                    }
                    xunSiMap.put("groupIcon", ""+map.get("groupIcon"));
                    xunSiMap.put("groupId", ""+map.get("groupId"));
                    xunSiMap.put("groupLayerName", ""+map.get("groupLayerName"));
                    xunSiMap.put("contentCount", ""+map.get("contentCount"));
                    xunSiMap.put("joinCount", ""+map.get("joinCount"));
                    xunSiMap.put("remark", ""+map.get("remark"));
                    xunSiMap.put("groupUserList", map.get("groupUserList"));
                    xunSiMap.put("tribeType", map.get("tribeType"));
                    //tribeType 是否热门 1 2 3 热门
                    //joinType 加入状态
                    xunSiMap.put("joinType", map.get("joinType"));
                    //group_type 开头
                    xunSiMap.put("level", map.get("level"));
                    //SC社长 QCA前辈 QC资深精英 SE学霸 E精英

                    //普通会员 社长 部落元老 大学三甲的前辈 资深精英 研究大师 优秀导师
                    xunSiMap.put("groupType", map.get("groupType"));
                    resultRows.add(xunSiMap);
                    break;
                default://热聊 //未知
                    // Rows with any other dataType get a fresh map holding only the group fields,
                    // plus replaytype 0, which none of the three content branches set.
                    Map map1 = new HashMap();
                    map1.put("groupIcon", ""+map.get("groupIcon"));
                    map1.put("groupId", ""+map.get("groupId"));
                    map1.put("groupLayerName", ""+map.get("groupLayerName"));
                    map1.put("contentCount", ""+map.get("contentCount"));
                    map1.put("joinCount", ""+map.get("joinCount"));
                    map1.put("remark", ""+map.get("remark"));
                    map1.put("groupUserList", map.get("groupUserList"));
                    map1.put("tribeType", map.get("tribeType"));
                    //tribeType 是否热门 1 2 3 热门
                    //joinType 加入状态
                    map1.put("joinType", map.get("joinType"));
                    //group_type 开头
                    map1.put("level", map.get("level"));
                    //SC社长 QCA前辈 QC资深精英 SE学霸 E精英

                    //普通会员 社长 部落元老 大学三甲的前辈 资深精英 研究大师 优秀导师
                    map1.put("groupType", map.get("groupType"));
                    map1.put("replaytype",0);
                    resultRows.add(map1);
                    break;
            }
        }
        // Clearing waits until new rows have arrived, so a failed refresh leaves the old list on
        // screen, while a load-more appends after the existing rows.
        if(isRefresh){
            this.list.clear();
        }
        this.list.addAll(resultRows);
        adapterBuluoTuiJian.notifyDataSetChanged();
    }

    /**
     * 清除数据后重新刷新
     */
    public void refresh(){
        // While needRefresh is set this call does nothing, since onResume auto-refreshes whenever
        // that flag is set.
        if(needRefresh){
            return;
        }
        // The flag makes the refresh listener empty the list before it fetches, so old rows
        // disappear at once instead of when the reply arrives.
        needCleanData = true;
        refreshLoadmoreLayout.autoRefresh();
    }
}
