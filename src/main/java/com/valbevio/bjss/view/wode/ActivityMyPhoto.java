/*
 * Shows the current user's photo album as a two-column grid with pull-to-refresh and paging. Each
 * resume triggers an auto refresh, whose listener resets page to 1 and marks the load as a
 * refresh; load-more increments page instead. getData posts the page number. setData then replaces
 * or appends rows in the list shared with the adapter, toggles an empty placeholder, and hides the
 * add button once three or more photos are listed.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterPhoto;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMyPhoto extends BaseActivity {
    private RecyclerView fragment_photo_imgrv;
    private BaseTextView btv_add_photo;
    private AdapterPhoto adapterPhoto;
    /**
     * This list is shared with adapterPhoto by reference. setData changes the list and then
     * notifies the adapter, so the list must not be replaced after initData.
     */
    private List list;
    public static void show(Context context){
        Intent  intent = new Intent(context,ActivityMyPhoto.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_photo);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的相册",null,null);

        btv_add_photo = findViewById(R.id.btv_add_photo);
        fragment_photo_imgrv = findViewById(R.id.fragment_photo_imgrv);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2,RecyclerView.VERTICAL,false);
        fragment_photo_imgrv.setLayoutManager(gridLayoutManager);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(btv_add_photo,true);
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshlayout) {
                // Resetting to the first page together with setting isRefresh makes setData clear
                // the old rows before adding the reply.
                page = 1;
                isRefresh = true;
                getData();
            }
        });
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshlayout) {
                // page and isRefresh are inherited fields. page is raised before the request so
                // that the next 10 rows are requested.
                page++;
                isRefresh = false;
                getData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the album reloads from page 1 after returning from
        // the add-photo screen.
        refreshLoadmoreLayout.autoRefresh();
    }

    private void getData() {
        Map map = askServer.getUserId();
        // queryUserId is the logged-in user's own id from spUtil, so the album shown is that
        // user's.
        map.put("queryUserId",spUtil.getUserId());
        map.put("currentPage",page);
        map.put("pageSize",10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getUserPhotoAlbumInfoByPage", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus()==AskServer.OK) {
                    Map map =objToMap(apiResultEntity.getData());
                    setData(map);
                }else{
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {
                // Both the refresh indicator and the load-more indicator are stopped here,
                // whichever of the two started the request.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    /**
     * The add button shows below three photos and hides at three or more. For example, a total of
     * 2 keeps it visible and a total of 3 hides it.
     */
    public void setAdd(int total){
        if(total>=3){
            btv_add_photo.setVisibility(View.GONE);
        }else{
            btv_add_photo.setVisibility(View.VISIBLE);
        }
    }

    private void setData(Map map) {
        if(map==null){
            return;
        }
        List rows = (List) map.get("rows");
        // A missing rows list returns early, so the list, the placeholder and the add button keep
        // their previous state.
        if(rows==null){
            return;
        }
        // On a refresh the old rows are dropped first. On load-more the new page is appended, e.g.
        // two pages of 10 give 20 items.
        if(isRefresh){
            list.clear();
        }
        list.addAll(rows);
        adapterPhoto.notifyDataSetChanged();

        if(list.size()==0){
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
        }else{
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
        }

        // The count passed here is the number of rows loaded so far, not a total reported by the
        // server.
        setAdd(list.size());

    }

    private LinearLayout fragment_info_zhanwei_ll;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setData depends on this list and this adapter, so both have to exist before any response
        // arrives.
        list = new ArrayList();
        adapterPhoto = new AdapterPhoto(activity,list);
        fragment_photo_imgrv.setAdapter(adapterPhoto);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btv_add_photo:
                startActivity(ActivityAddPhoto.class,false);
                break;
        }

    }
}
