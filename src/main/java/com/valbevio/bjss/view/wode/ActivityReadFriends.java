/*
 * Shows one shadow item, chosen by the "shadowId" intent extra: a header card with its details,
 * then a paged list of related users that the user can follow or unfollow. initData creates the
 * shared list and adapter, then fires two independent requests: getData fills the header through
 * setData, and getUserData fills the list through setUserData. Pull-to-refresh resets page to 1
 * with isRefresh set, load-more advances page, and a failed load-more steps page back. The adapter
 * calls focus for a row, and the follow response updates that row's map in place before only that
 * item is rebound.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterReadWillFriends;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the adapter's listener so the adapter, built with this as its third argument, can
 * route follow taps to focus.
 */
public class ActivityReadFriends extends BaseActivity implements AdapterReadWillFriends.ReadFriendsListener{

    private RecyclerView activity_blacklist_rv;
    private AdapterReadWillFriends adapterReadWillFriends;
    /**
     * Same instance is handed to the adapter, so rows are changed here and then announced with
     * notify calls rather than passed again.
     */
    private List list;
    private BaseTextView item_add_sy_media_info,btv_readfriends_title;
    private BaseTextView item_add_sy_media_des,item_add_sy_media_author,item_add_sy_media_title;
    private ImageView item_add_sy_media_img;
    private TextView ui_header_titleBar_midtv;
    private LinearLayout item_add_sy_media_ll;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read_friendslist);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Provisional title; setData replaces it with read or seen wording once the header info
        // arrives.
        setTitleParams("必友已读",null,null);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        item_add_sy_media_img = findViewById(R.id.item_add_sy_media_img);
        item_add_sy_media_title = findViewById(R.id.item_add_sy_media_title);
        item_add_sy_media_author = findViewById(R.id.item_add_sy_media_author);
        item_add_sy_media_des = findViewById(R.id.item_add_sy_media_des);
        item_add_sy_media_info = findViewById(R.id.item_add_sy_media_info);
        btv_readfriends_title = findViewById(R.id.btv_readfriends_title);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        item_add_sy_media_ll = findViewById(R.id.item_add_sy_media_ll);
    }

    /**
     * The shadowId put here is read back from the intent by getData, getUserData and onClick, so
     * every request and the header tap use the same id.
     */
    public static void show(Context context,String shadowId){
        Intent intent = new Intent(context, ActivityReadFriends.class);
        intent.putExtra("shadowId",shadowId);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Refresh requests only the user list again; the header card is loaded once, in
                // initData.
                page = 1;
                isRefresh = true;
                getUserData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // Page is advanced before the request and stepped back in getUserData's failure
                // paths.
                page++;
                isRefresh = false;
                getUserData();
            }
        });


        setClickListener(item_add_sy_media_ll,true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.item_add_sy_media_ll:
                // Tapping the header card opens the content screen for the same shadowId this
                // screen was started with.
                ActivityShuYingContent.show(activity,getIntent().getStringExtra("shadowId"));
            break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        adapterReadWillFriends = new AdapterReadWillFriends(activity,list,this);
        activity_blacklist_rv.setAdapter(adapterReadWillFriends);
        // The list and adapter must exist before these calls, because getUserData's success
        // appends into list and notifies the adapter.
        getData();
        getUserData();
    }

    private void getData(){

        Map map = askServer.getUserId();
        map.put("shadowId",getIntent().getStringExtra("shadowId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getRelateGroupBookBasicInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if(apiResultEntity.getStatus() == AskServer.OK){
                    setData(objToMap(apiResultEntity.getData()));
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                // Also stops both indicators, so whichever of the two requests finishes last
                // leaves the layout idle.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    private void setData(Map map) {
        item_add_sy_media_title.setText(""+map.get("shadowName"));
        item_add_sy_media_author.setText(""+map.get("shadowAuthor"));
        item_add_sy_media_des.setText(""+map.get("shadowDescr"));
        // Joins followCount and contentCount into one summary line, with the fixed wording between
        // them.
        item_add_sy_media_info.setText(map.get("followCount")+"关注·近期更新"+map.get("contentCount")+"内容");
        // Loads the cover center-cropped with rounded corners; the 5dp radius is converted to
        // pixels for the current screen density first.
        GlideUtil.setCornerBmp_centerCrop(activity, ""+map.get("shadowCover"), item_add_sy_media_img, ScreenUtil.dp2dx(activity,5),true);

        // Compares the value's string form, so "1" picks the read wording and any other value,
        // including a missing one, picks the seen wording for both the title bar and the list
        // heading.
        if((""+map.get("shadowType")).equals("1")){
            ui_header_titleBar_midtv.setText("必友已读");
            btv_readfriends_title.setText("已读必友列表");
        }else{
            ui_header_titleBar_midtv.setText("必友已看");
            btv_readfriends_title.setText("已看必友列表");
        }
    }

    private void getUserData(){

        Map map = askServer.getUserId();
        map.put("shadowId",getIntent().getStringExtra("shadowId"));
        map.put("currentPage",page);
        // Ten users per page; currentPage carries the page counter shared with the refresh and
        // load-more listeners.
        map.put("pageSize",10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getRelateGroupBookUserInfoListByPage", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
                // Undoes only a load-more step, so the next load-more asks for the same page
                // again: if page 3 fails it drops to 2, and the next load-more requests 3 again.
                if(!isRefresh && page > 1){ page--; }
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if(apiResultEntity.getStatus() == AskServer.OK){
                    setUserData(objToMap(apiResultEntity.getData()));
                }else{
                    apiNotDone(apiResultEntity);
                    if(!isRefresh && page > 1){ page--; }
                }
            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();

            }
        },0);
    }

    /**
     * A null map or a missing "rows" key leaves the list as it was; refresh clears the list before
     * adding so it replaces it, while load-more appends.
     */
    private void setUserData(Map map) {
        if(map == null){}else{
            List newList = (List) map.get("rows");
            if(newList == null){

            }else{
                if(isRefresh){
                    list.clear();
                }

                list.addAll(newList);
                adapterReadWillFriends.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void focus(Map userMap) {
        Map map = askServer.getUserId();
        map.put("aimUserId",userMap.get("userId"));
        if((Boolean) userMap.get("followStatus")){
            map.put("operationType","no");
        }else{
            map.put("operationType","yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) result;
                if(apiResultEntity.getStatus() == AskServer.OK){
                    Map map = objToMap(apiResultEntity.getData());
                    if (map == null) {

                    } else {
                        // Reads the lowercase "followstatus" key from the response: "1" and "2"
                        // both mark the row as followed, "0" as not followed, and any other value
                        // leaves the row unchanged.
                        String followStatus = ""+map.get("followstatus");
                        switch (followStatus){
                            case "1":
                                userMap.put("followStatus",true);
                                break;
                            case "0":
                                userMap.put("followStatus",false);
                                break;
                            case "2":
                                userMap.put("followStatus",true);
                                break;
                        }

                        // Finds the row by Map equality, so only that position is rebound instead
                        // of the whole list.
                        int indexOf = list.indexOf(userMap);
                        adapterReadWillFriends.notifyItemChanged(indexOf);
                    }
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

}
