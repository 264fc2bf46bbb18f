/*
 * Shows a paged list of tribes, loaded from a search endpoint or a recommendation endpoint
 * depending on the isSearch extra. The refresh and load-more listeners set the inherited page and
 * isRefresh state and call getData, and a successful response goes to setData. setData flattens
 * each row into one item map, chosen by the row's dataType, and copies the row's group fields onto
 * it. Every item in list therefore carries the same group keys whatever its type, before list is
 * replaced or extended.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoTuiJian;
import com.valbevio.bjss.base.BaseActivity;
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

public class ActivityMoreTribesList extends BaseActivity {

    private RecyclerView activity_blacklist_rv;

    private List list;
    
    private AdapterBuluoTuiJian adapterBuluoTuiJian;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moretribes_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("更多部落", null, null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);

        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
        // list is the adapter's backing list. setData changes it in place and then notifies the
        // adapter, so the field must never be replaced by a new list object.
        list = new ArrayList();
        adapterBuluoTuiJian = new AdapterBuluoTuiJian(activity, list);
        activity_blacklist_rv.setAdapter(adapterBuluoTuiJian);
        adapterBuluoTuiJian.setMore(true);
        refreshLoadmoreLayout.autoRefresh();
    }


    /**
     * 获取数据
     */
    private void getData() {
        Map map = askServer.getUserId();
        String url;
        // isSearch defaults to 0, so only an explicit 1 selects the search endpoint and adds
        // showContentType; any other value loads recommendations.
        if(getIntent().getIntExtra("isSearch",0)==1){//是否来自搜索
            map.put("showContentType",true);
            url="/officeSchool/getSearchGroupListByPage";
        }else {
            url="/officeSchool/getIndexReCommendListByPage";
        }
        map.put("currentPage", page);
        // Pages hold 10 rows here, and the inherited page counter is sent as currentPage.
        map.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro +url, map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response arg2) {
                onFailer(call, e, arg2);
            }
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(resultEntity.getData());
                    setData(map);
                } else {
                    // A non-OK status only shows the server's message, and list keeps its current
                    // items.
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }
            @Override
            public void complete() {
                // Both finish calls run for either kind of request, since one callback serves
                // refresh and load-more.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private void setData(Map map) {
        // The result of objToMap is used directly here. A missing rows key returns before list or
        // the adapter are touched.
        List rows = (List) map.get("rows");
        if (rows == null) return;
        
        // Rows are converted into newList first and merged only after the loop, so list changes in
        // one step just before the adapter is notified.
        List newList = new ArrayList();
        for (int i=0; i<rows.size(); i++){
            Map  map1 = (Map) rows.get(i);
           // ""+ turns a null or missing dataType into the string "null". Such a row falls to the
           // default branch instead of failing in the string switch.
           switch (""+map1.get("dataType")){
               case "thesis":
                   // The nested map from the row is reused, and the group fields are added to it
                   // in place. When the row has no thesisListDTO, a fresh map is used, so the item
                   // holds only the group fields.
                   Map thesisMap =(Map) map1.get("thesisListDTO");
                   if (thesisMap==null){
                       thesisMap = new HashMap();
                   }
                   // These text fields are stored as strings through ""+, so an absent value
                   // becomes "null". groupUserList, tribeType, joinType, level and groupType keep
                   // their original objects, including null.
                   thesisMap.put("groupIcon",""+map1.get("groupIcon"));
                   thesisMap.put("groupId",""+map1.get("groupId"));
                   thesisMap.put("groupLayerName",""+map1.get("groupLayerName"));
                   thesisMap.put("contentCount",""+map1.get("contentCount"));
                   thesisMap.put("joinCount",""+map1.get("joinCount"));
                   thesisMap.put("remark",""+map1.get("remark"));
                   thesisMap.put("groupUserList",map1.get("groupUserList"));
                   thesisMap.put("tribeType",map1.get("tribeType"));
                   thesisMap.put("joinType",map1.get("joinType"));
                   thesisMap.put("level",map1.get("level"));
                   thesisMap.put("groupType",map1.get("groupType"));
                   newList.add(thesisMap);
                   break;
               case "article":
                   // Works like the thesis branch, but takes the item from articleListDataDTO, or
                   // uses a fresh map when that is missing.
                   Map articleMap =(Map) map1.get("articleListDataDTO");
                   if (articleMap==null){
                       articleMap = new HashMap();
                   }
                   articleMap.put("groupIcon",""+map1.get("groupIcon"));
                   articleMap.put("groupId",""+map1.get("groupId"));
                   articleMap.put("groupLayerName",""+map1.get("groupLayerName"));
                   articleMap.put("contentCount",""+map1.get("contentCount"));
                   articleMap.put("joinCount",""+map1.get("joinCount"));
                   articleMap.put("remark",""+map1.get("remark"));
                   articleMap.put("groupUserList",map1.get("groupUserList"));
                   articleMap.put("tribeType",map1.get("tribeType"));
                   articleMap.put("joinType",map1.get("joinType"));
                   articleMap.put("level",map1.get("level"));
                   articleMap.put("groupType",map1.get("groupType"));
                   newList.add(articleMap);
                   break;
               case "xunsi":
                   // Works like the thesis branch, but takes the item from xunSiListDTO, or uses a
                   // fresh map when that is missing.
                   Map xunsiMap =(Map) map1.get("xunSiListDTO");
                   if (xunsiMap==null){
                       xunsiMap = new HashMap();
                   }
                   xunsiMap.put("groupIcon",""+map1.get("groupIcon"));
                   xunsiMap.put("groupId",""+map1.get("groupId"));
                   xunsiMap.put("groupLayerName",""+map1.get("groupLayerName"));
                   xunsiMap.put("contentCount",""+map1.get("contentCount"));
                   xunsiMap.put("joinCount",""+map1.get("joinCount"));
                   xunsiMap.put("remark",""+map1.get("remark"));
                   xunsiMap.put("groupUserList",map1.get("groupUserList"));
                   xunsiMap.put("tribeType",map1.get("tribeType"));
                   xunsiMap.put("joinType",map1.get("joinType"));
                   xunsiMap.put("level",map1.get("level"));
                   xunsiMap.put("groupType",map1.get("groupType"));
                   newList.add(xunsiMap);
                   break;
               default:
                   // An unrecognized type gets a new map holding only the group fields, plus
                   // replaytype set to 0, which none of the typed branches add.
                   Map defaultMap = new HashMap();
                   defaultMap.put("groupIcon",""+map1.get("groupIcon"));
                   defaultMap.put("groupId",""+map1.get("groupId"));
                   defaultMap.put("groupLayerName",""+map1.get("groupLayerName"));
                   defaultMap.put("contentCount",""+map1.get("contentCount"));
                   defaultMap.put("joinCount",""+map1.get("joinCount"));
                   defaultMap.put("remark",""+map1.get("remark"));
                   defaultMap.put("groupUserList",map1.get("groupUserList"));
                   defaultMap.put("tribeType",map1.get("tribeType"));
                   defaultMap.put("joinType",map1.get("joinType"));
                   defaultMap.put("level",map1.get("level"));
                   defaultMap.put("groupType",map1.get("groupType"));
                   defaultMap.put("replaytype", 0);
                   newList.add(defaultMap);
                   break;
           }
        }

        // On refresh the old items are dropped here. An empty rows list therefore empties the
        // screen, while a missing rows key has already returned and kept the old items.
        if(isRefresh)
            list.clear();
        list.addAll(newList);
        adapterBuluoTuiJian.notifyDataSetChanged();
    }
}
