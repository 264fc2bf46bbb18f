package com.valbevio.bjss.view.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.adapter.AdapterInfoComment;
import com.valbevio.bjss.adapter.AdapterRoomItem;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.Icons5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentInfo extends BaseFragment {

    /**
     * Each selector is set by its tab taps below. When the "hasAll" argument allows it, a second
     * tap on the active option puts the selector back to 3. newHotType also takes 4 for the
     * flashback order.
     */
    private int hotJxType = 3, newHotType = 3, recNewType = 3;

    private List list;
    private AdapterInfo adapterInfo;
    private AdapterInfoComment adapterInfoComment;
    private AdapterRoomItem adapterRoomItem;
    private List comments;

    private CommentView dialog_info_commentview;

    private RelativeLayout rl_room_id;
    private Icons5 activity_room_icons5;
    private boolean needCleanList = false;

    private LinearLayout ll_czj_hot;
    private TextView tv_czj_hot;
    private TextView tv_czj_flashbacktxt, tv_czj_flashbackicon;
    private TextView tv_czj_newtxt, tv_czj_newicon;
    private BaseTextView btv_create_room;

    private Map relateTopicMap;
    /**
     * This looks up topics related to the fragment's "name" argument and builds the paired row
     * map.
     */
    private void getRelateRecommond(){
        Map paramMap = askServer.getUserId();
        paramMap.put("topicName", getArguments().getString("name"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/SquareController/getRelatedTopicByName", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == 200){//数据返回
                    List reladata = objToList(entity.getData());
                    if(reladata==null){
                        reladata = new ArrayList();
                    }
                    // 每两个相关话题合并为一行
                    List desList = new ArrayList();
                    // Topics are paired two per row, for example 5 topics become rows [1,2],
                    // [3,4], [5]. Only sizes 1 to 6 are handled; any other count, including an
                    // empty result, leaves desList empty.
                    switch (reladata.size()){
                        case 1:{
                            Map rela1 = new HashMap();
                            Map one = (Map)reladata.get(0);
                            rela1.put("map1", one);
                            desList.add(rela1);
                            break;
                        }
                        case 2:{
                            Map rela1 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);
                            desList.add(rela1);
                            break;
                        }
                        case 3:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            rela2.put("map1", three);

                            desList.add(rela1);
                            desList.add(rela2);
                            break;
                        }
                        case 4:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            desList.add(rela1);
                            desList.add(rela2);
                            break;
                        }
                        case 5:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();
                            Map rela3 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            Map five = (Map)reladata.get(4);
                            rela3.put("map1", five);

                            desList.add(rela1);
                            desList.add(rela2);
                            desList.add(rela3);
                            break;
                        }
                        case 6:{
                            Map rela1 = new HashMap();
                            Map rela2 = new HashMap();
                            Map rela3 = new HashMap();

                            Map one = (Map)reladata.get(0);
                            Map two = (Map)reladata.get(1);
                            rela1.put("map1", one);
                            rela1.put("map2", two);

                            Map three = (Map)reladata.get(2);
                            Map four = (Map)reladata.get(3);
                            rela2.put("map1", three);
                            rela2.put("map2", four);

                            Map five = (Map)reladata.get(4);
                            Map six = (Map)reladata.get(5);
                            rela3.put("map1", five);
                            rela3.put("map2", six);

                            desList.add(rela1);
                            desList.add(rela2);
                            desList.add(rela3);
                            break;
                        }
                    }
                    // This is replaced on every 200 response, even when desList is empty, and is
                    // tagged with row type "208".
                    relateTopicMap = new HashMap();
                    relateTopicMap.put("replaytype", "208");
                    relateTopicMap.put("list", desList);
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                // getData is chained from complete, so the main list loads only after this request
                // finishes.
                getData();
            }
        }, 0);
    }

    /**
     * This builds the movie and book sections from one response and then starts the topic request.
     */
    private void getShuYingList(){
        Map paramMap = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/bookshadow/getSquareBookSHadowList", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == 200){//数据返回
                    Map map = objToMap(entity.getData());
                    if(map != null){
                        Map assomap = new HashMap();//关联
                        assomap.put("replaytype", "211");

                        Map dybmap = new HashMap();//电影
                        dybmap.put("replaytype", "204");

                        Map bookmap = new HashMap();//图书
                        bookmap.put("replaytype", "205");

                        Map association = (Map) map.get("association");//关联
                        if(association==null){
                            association = new HashMap();
                        }
                        List rows = (List) association.get("rows");
                        if(rows==null){
                            rows = new ArrayList();
                        }
                        List assolist = new ArrayList();
                        // Only indices 0 to 4 are kept, at most 5 rows. For example, 8 rows give 5
                        // entries.
                        for(int a=0;a<rows.size();a++){
                            Map one = (Map) rows.get(a);
                            if(a<=4){
                                assolist.add(one);
                            }
                        }
                        // A total above 3 marks the last kept row with "more"; the create entry is
                        // then appended after the rows.
                        if((Integer)association.get("total")>3){
                            Map last = (Map) assolist.get(assolist.size()-1);
                            last.put("more", true);
                        }
                        Map add = new HashMap();
                        add.put("add", true);
                        add.put("createAssociation", ""+map.get("createAssociation"));
                        add.put("createAssocDescr", ""+map.get("createAssocDescr"));
                        assolist.add(add);
                        assomap.put("list", assolist);

                        Map movie = (Map) map.get("movie");//电影
                        if(movie==null){
                            movie = new HashMap();
                        }
                        List bookList = (List) movie.get("bookList");
                        if(bookList == null){
                            bookList = new ArrayList();
                        }
                        // A total above 5 appends a placeholder map holding only "more", so the
                        // adapter gets one extra item after the books.
                        if((Integer)movie.get("total")>5){
                            Map last = new HashMap();
                            last.put("more", true);
                            bookList.add(last);
                        }
                        dybmap.put("list", bookList);

                        Map book = (Map) map.get("book");//图书
                        if(book==null){
                            book = new HashMap();
                        }
                        List bookList1 = (List) book.get("bookList");
                        if(bookList1 == null){
                            bookList1 = new ArrayList();
                        }
                        if((Integer)book.get("total")>5){
                            Map last = new HashMap();
                            last.put("more", true);
                            bookList1.add(last);
                        }
                        bookmap.put("list", bookList1);

                        // The list is cleared here and then gets movie first and book second;
                        // getSquareTopics(true) runs from complete and appends the topic section
                        // after them, so the sections appear in that order.
                        list.clear();
                        list.add(dybmap);
                        list.add(bookmap);
                        adapterInfo.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                getSquareTopics(true);
            }
        }, 0);
    }
    //获取话题列表
    private void getSquareTopics(boolean isNot){
        // This always fetches page 1 of queryType "0".
        Map paramMap = askServer.getUserId();
        paramMap.put("queryType", "0");
        paramMap.put("currentPage", 1);
        // isNot also decides whether this call notifies the adapter and chains getData; with
        // false, 3 topics are fetched and the caller has to refresh and load the rest.
        paramMap.put("pageSize", isNot?4:3);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/SquareController/getTopicInfoList", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == 200){//数据返回
                    Map topicmap = new HashMap();//话题
                    List touplist = objToList(entity.getData());
                    topicmap.put("list", touplist);
                    topicmap.put("replaytype", "101");
                    // This appends and never clears, so running it twice without a clear in
                    // between adds the topic section twice.
                    list.add(topicmap);
                    if(isNot){
                        adapterInfo.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void complete() {
                if(isNot){
                    getData();
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment view sees every result first, whatever the request code.
        if (dialog_info_commentview != null) {
            dialog_info_commentview.handleOnActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The "index" extra points straight into list; -1 means the caller sent no
                    // position.
                    int index = data.getIntExtra("index", -1);
                    if (index == -1) {
                        return;
                    }
                    Map itemMap = (Map) list.get(index);
                    try {
                        // If the count cannot be parsed, the exception is swallowed, so the count
                        // and the row stay unchanged.
                        itemMap.put("relayCount", Integer.parseInt("" + itemMap.get("relayCount")) + 1);
                        adapterInfo.notifyItemChanged(index);
                    } catch (Exception e) {
                    }
                }
            }
        }
        else if(requestCode == 20){
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    if(comments==null){
                        return;
                    }
                    if(adapterInfoComment==null){
                        return;
                    }
                    // A missing extra becomes the string "null" through the concatenation, so it
                    // matches only an item whose id also prints as "null".
                    String commentId = "" + data.getStringExtra("commentId");//评论ID
                    for(int a=0;a<comments.size();a++){
                        Map map = (Map) comments.get(a);
                        String outerId = "" + map.get("id");
                        if(outerId.equals(commentId)){
                            try {
                                map.put("replayCount", Integer.parseInt("" + map.get("replayCount"))+1);
                                adapterInfoComment.notifyItemChanged(a);
                            } catch (Exception e) {
                            }
                            break;
                        }
                    }
                }
            }
        }
        else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if(data == null){
                    return;
                }
                String idStr = "" + data.getStringExtra("id");
                for (int a = 0; a < list.size(); a++) {
                    Map map = (Map) list.get(a);
                    if (AppUtil.getOuterId(map).equals(idStr)) {
                        int count = 0;
                        try {
                            // If the count is missing or cannot be parsed, it starts from 0, so
                            // the stored value becomes 1.
                            count = Integer.parseInt("" + map.get("targetQuoteThesisCount"));
                        } catch (Exception e) {
                        }
                        count += 1;
                        map.put("targetQuoteThesisCount", count);
                        adapterInfo.notifyItemChanged(a);
                        break;
                    }
                }
            }
        }
        else if(requestCode == 6620){
            if(resultCode == Activity.RESULT_OK){
                if (data != null) {
                    String returnData = data.getStringExtra("returnData");
                    Map cmap = JsonHelper.getInstance().jsonToMap(returnData);
                    if (cmap == null) {
                        return;
                    }
                    String cid = "" + cmap.get("id");
                    String type = "" + cmap.get("type");
                    if (list == null) {
                        return;
                    }
                    //找到对应条目并合并回传的数据
                    for (int a = 0; a < list.size(); a++) {
                        Map amap = (Map) list.get(a);
                        String id = AppUtil.getOuterId(amap);
                        if (id.equals(cid)) {
                            if(type.equals("1")){
                                // For type "1", the nested replayThesisContent is merged into the
                                // existing one, not swapped for it.
                                Map curmap1 = (Map) amap.get("replayThesisContent");
                                Map curmap2 = (Map) cmap.get("replayThesisContent");
                                if(curmap1!=null && curmap2!=null){
                                    curmap1.putAll(curmap2);
                                }
                                // The nested content was merged key by key just above, so it is
                                // removed from the returned map; otherwise the putAll below would
                                // replace the whole nested map and drop keys that were not sent
                                // back.
                                cmap.remove("replayThesisContent");
                                amap.putAll(cmap);
                            }else{
                                amap.putAll(cmap);
                            }
                            adapterInfo.notifyItemChanged(a);
                            break;
                        }
                    }
                    L.i("需要更新的ID="+cid);
                }
            }
        }
    }
    /**
     * 切换到最新并强制刷新
     */
    public void setNewStyleParam() {
        this.newHotType = 0;
        setNewHotStyle();
        refreshForce();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The two arguments have different defaults: "hasAll_new_hot" defaults to true and
        // "hasAll_rec_new" to false. When the flag is false, tapping an option always selects it
        // and never returns to 3.
        boolean hasAllNewHot = getArguments().getBoolean("hasAll_new_hot", true);
        boolean hasAllRecNew = getArguments().getBoolean("hasAll_rec_new", false);
        switch (view.getId()) {
            case R.id.rl_room_id: {
                showRoomDialog();
            }
            break;
            case R.id.btv_create_room:{
                // The rule dialog is shown until the "create_room_rule" preference is true; after
                // that, taps go straight to create.
                Boolean botPlay = spUtil.getValue("create_room_rule", false);
                if(botPlay){
                    create();
                }else{
                    showCreateRuleDialog();
                }
            }
            break;
            case R.id.rl_unlock:
                getLock();
                break;
            case R.id.fragment_info_hot:
                // The flag is set before autoRefresh so it is already in place when the refresh
                // runs.
                this.needCleanList = true;
                if (this.hotJxType == 0) {
                    this.hotJxType = 3;
                } else {
                    this.hotJxType = 0;
                }
                setHotJxStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_jx:
                this.needCleanList = true;
                if (this.hotJxType == 1) {
                    this.hotJxType = 3;
                } else {
                    this.hotJxType = 1;
                }
                setHotJxStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_new_hot_hottv:
                this.needCleanList = true;
                if(hasAllNewHot){
                    if (this.newHotType == 1) {
                        this.newHotType = 3;
                    } else {
                        this.newHotType = 1;
                    }
                }else{
                    this.newHotType = 1;
                }
                setNewHotStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_new_hot_latesttv:
                this.needCleanList = true;
                if(hasAllNewHot){
                    if (this.newHotType == 0) {
                        this.newHotType = 3;
                    } else {
                        this.newHotType = 0;
                    }
                }else{
                    this.newHotType = 0;
                }
                setNewHotStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_rec_new_newtv:
                this.needCleanList = true;
                if(hasAllRecNew){
                    if (this.recNewType == 1) {
                        this.recNewType = 3;
                    } else {
                        this.recNewType = 1;
                    }
                }else{
                    this.recNewType = 1;
                }
                setRecNewStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.fragment_info_rec_new_rectv:
                this.needCleanList = true;
                if(hasAllRecNew){
                    if (this.recNewType == 0) {
                        this.recNewType = 3;
                    } else {
                        this.recNewType = 0;
                    }
                }else{
                    this.recNewType = 0;
                }
                setRecNewStyle();
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                break;
            case R.id.ll_czj_hot://最热
                needCleanList = true;
                if(hasAllNewHot){
                    if (newHotType == 1) {
                        newHotType = 3;
                    } else {
                        newHotType = 1;
                    }
                }else{
                    newHotType = 1;
                }
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(true, false, false);
                break;
            case R.id.ll_czj_flashback://倒序
                // Flashback always sets 4; tapping it again does not toggle it off.
                newHotType = 4;
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(false, true, false);
                break;
            case R.id.ll_czj_new://最新
                needCleanList = true;
                if(hasAllNewHot){
                    if (newHotType == 0) {
                        newHotType = 3;
                    } else {
                        newHotType = 0;
                    }
                }else{
                    newHotType = 0;
                }
                if (refreshLoadmoreLayout != null) {
                    refreshLoadmoreLayout.autoRefresh();
                }
                setCzjBy(false, false, true);
                break;
        }
    }

    /**
     * The row is marked "onlookers" only after a 200 response; pos must be the item's position in
     * adapterRoomItem.
     */
    private void onlookersClick(Map map, int pos){
        Map paramMap = askServer.getUserId();
        paramMap.put("roomId", "" + map.get("roomId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/agoraRadio/onlookersRoom", paramMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity entity = (ApiResultEntity) data;
                if(entity.getStatus() == 200){//数据返回
                    map.put("onlookers", true);
                    adapterRoomItem.notifyItemChanged(pos);
                }else{
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Callers pass exactly one true flag, so only one of hot, flashback and new is highlighted at
     * a time.
     */
    private void setCzjBy(boolean hot, boolean backto, boolean isnew){
        ll_czj_hot.setBackgroundResource(hot?R.drawable.bg_chengse10_cor15:R.drawable.bg_commtwo10_cor15);
        tv_czj_hot.setTextColor(hot?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_flashbacktxt.setTextColor(backto?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_flashbackicon.setBackgroundResource(backto?R.mipmap.ic_czj_dxy:R.mipmap.ic_czj_dxn);
        tv_czj_newtxt.setTextColor(isnew?getResources().getColor(R.color.cheng):getResources().getColor(R.color.gray999999));
        tv_czj_newicon.setBackgroundResource(isnew?R.mipmap.ic_czj_newy:R.mipmap.ic_czj_newn);
    }

    /**
     * 设置声聊房间入口
     * @param map
     */
    public void setIconRoom(Map map){
        if(map == null){
            return;
        }
        List userList = (List) map.get("createAudioUserList");
        if(userList == null){
            userList = new ArrayList();
        }
        String createAudio = ""+map.get("createAudio");
        if("1".equals(createAudio)){//创建声聊
            if(userList.size()>0){//有声聊显示
                rl_room_id.setVisibility(View.VISIBLE);
                btv_create_room.setVisibility(View.GONE);
                activity_room_icons5.setData(userList);
            }else{
                rl_room_id.setVisibility(View.GONE);
                btv_create_room.setVisibility(View.VISIBLE);
            }
        }else{
            if(userList.size()>0){//有声聊显示
                rl_room_id.setVisibility(View.VISIBLE);
                btv_create_room.setVisibility(View.GONE);
                activity_room_icons5.setData(userList);
            }else{
                rl_room_id.setVisibility(View.GONE);
                btv_create_room.setVisibility(View.GONE);
            }
        }
    }
}
