/*
 * Shows one match. The first list row is its detail map, and the later rows are users signed up to
 * it, loaded page by page. A refresh chains three requests: getData fetches the detail and setData
 * makes it the only row, getWeiGuan merges viewing info into that row, and its complete callback
 * calls getUsers, which appends signup rows and ends both spinners. Load-more calls only getUsers
 * with the next page. Most public row actions take a row map and position, send one request, and
 * on success edit that map in place and redraw just that row.
 */
package com.valbevio.bjss.view.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMatchSign;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.rule.ActivityRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityMatchSign extends BaseActivity {

    private RecyclerView activity_match_sign_rv; //列表
    private AdapterMatchSign adapterMatchSign;
    /**
     * Raw list shared with adapterMatchSign, so edits here followed by a notify call change what
     * is drawn. Index 0 is the detail map (itemType 0), and the entries after it are signup rows
     * (itemType 1).
     */
    private List list;

    /**
     * Stays null until setData receives a non-null detail map, and invite does nothing before
     * then.
     */
    private Map contentMap = null;

    /**
     * thesisId is the only extra and most requests read it back. If it is absent, string
     * concatenation turns it into the text "null", which is still sent.
     */
    public static void show(Context context,String thesisId){
        Intent intent = new Intent(context,ActivityMatchSign.class);
        intent.putExtra("thesisId",thesisId);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_sign);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", "比赛规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRule.show(activity,"6");
            }
        });

        activity_match_sign_rv = findViewById(R.id.activity_match_sign_rv);
        // The cast that follows turns off change animations, so notifyItemChanged on a single row
        // redraws it without the default change animation. The cast assumes the default item
        // animator.
        activity_match_sign_rv.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator)activity_match_sign_rv.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refresh) {
                // A pull-to-refresh restarts at page 1 and reloads the detail first, because
                // setData clears the list before signup rows are added again.
                isRefresh = true;
                page = 1;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout loadmore) {
                // Load-more advances page and only fetches signup rows, which setUsers appends
                // after those already shown. The detail row is not reloaded.
                isRefresh = false;
                page ++;
                getUsers();
            }
        });

        VideoConfig videoConfig = new VideoConfig();
        activity_match_sign_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                videoConfig.mMode_1_1_setIn_onScrolled(activity, recyclerView,"AdapterMatchSign");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setStatusBarTextColorBlack();

        // The list and adapter must exist before autoRefresh, because every refresh callback
        // writes into list and notifies adapterMatchSign.
        list = new ArrayList();
        adapterMatchSign = new AdapterMatchSign(activity,list);
        activity_match_sign_rv.setAdapter(adapterMatchSign);

        refreshLoadmoreLayout.autoRefresh();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    /**
     * Requests the detail with queryId set to the thesis and idType "thesis". A non-OK status or a
     * network failure ends the chain here, so those branches stop the spinners themselves. A
     * successful call leaves that to getUsers.
     */
    private void getData(){
        String thesisId = ""+getIntent().getStringExtra("thesisId");

        Map reqParams = askServer.getUserId();
        reqParams.put("queryId",thesisId);
        reqParams.put("idType","thesis");

        String url = AskServer.url_pro+"/thesisdetail/getThesisDetailInfo";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    setData(objToMap(apiResultEntity.getData()));
                }else{
                    apiNotDone(apiResultEntity);
                    refreshLoadmoreLayout.finishRefresh();
                    refreshLoadmoreLayout.finishLoadMore();
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void setData(Map map){
        // A null detail also ends the chain, so both spinners are stopped here.
        if (map == null){
            refreshLoadmoreLayout.finishRefresh();
            refreshLoadmoreLayout.finishLoadMore();
            return;
        }

        String isanon = ""+map.get("isanon");
        if(isanon.equals("null")){
            isanon = ""+ map.get("isAnon");
        }
        boolean isNiMing = isanon.equals("yes");

        // The detail map is tagged itemType 0 and becomes the only row. Clearing old signup rows
        // here is why a refresh resets page to 1.
        contentMap = map;
        map.put("xunSiContType","0");
        map.put("replaytype","1");
        map.put("itemType","0");
        list.clear();
        list.add(map);
        adapterMatchSign.notifyDataSetChanged();

        getWeiGuan();
    }

    /**
     * Fetches the viewing info for the thesis. getUsers is started from the complete callback
     * rather than from success, so signup rows are requested even when this call returns a non-OK
     * status.
     */
    private void getWeiGuan(){
        String thesisId = ""+getIntent().getStringExtra("thesisId");

        Map reqParams = askServer.getUserId();
        reqParams.put("thesisId",thesisId);

        String url = AskServer.url_pro+"/thesisGame/getLookOnGameInfoById";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    setWeiGuan(objToMap(apiResultEntity.getData()));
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
                getUsers();
            }
        },0);
    }

    private void setWeiGuan(Map map){
        if (map == null)return;

        // Merges the returned keys into the detail row, overwriting any key with the same name. If
        // the list is empty nothing is stored, but the adapter is still notified.
        if (list.size() != 0){
            Map m = (Map) list.get(0);
            m.putAll(map);
        }

        adapterMatchSign.notifyDataSetChanged();
    }

    /**
     * Requests the current page at 20 rows per page. complete ends both spinners, which closes
     * either a refresh chain or a load-more.
     */
    private void getUsers(){
        String thesisId = ""+getIntent().getStringExtra("thesisId");

        Map reqParams = askServer.getUserId();
        reqParams.put("thesisId",thesisId);
        reqParams.put("currentPage",page);
        reqParams.put("pageSize",20);

        String url = AskServer.url_pro+"/thesisGame/getGameSignUpUserListByPage";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    setUsers(objToMap(apiResultEntity.getData()));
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
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        },0);
    }

    private void setUsers(Map map){
        if (map == null)return;

        // total is copied onto the detail row as text, and a missing total becomes "null". This
        // happens even when rows is absent, in which case the method returns without notifying the
        // adapter.
        String total = ""+map.get("total");
        if (list.size() != 0 ){
            Map m = (Map) list.get(0);
            m.put("total",""+total);
        }

        List rows = (List) map.get("rows");
        if (rows == null)return;

        // Tags each signup row itemType 1. With full pages of 20, page 2 lands at list positions
        // 21 to 40, behind the detail row at 0.
        for(int i = 0;i<rows.size();i++){
            ((Map)rows.get(i)).put("itemType","1");
        }

        list.addAll(rows);
        adapterMatchSign.notifyDataSetChanged();
    }

    /**
     * 推荐
     *
     */
    public void tuijian(final Map data, final int posi){
        Map reqParams = askServer.getUserId();

        // Only an isFeatured value of exactly "yes" skips the request.
        boolean recommendshop = (""+data.get("isFeatured")).equals("yes");

        if(recommendshop){
            ToastUtil.showToast("已经推荐过了");
            return;
        }

        reqParams.put("thesisId",""+data.get("thesisId") );

        String url = AskServer.url_pro+"/thesisdetail/pushThesisUpFeaturedById";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data1) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data1;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    try {
                        // The local count changes only after the server accepts, so "4" becomes
                        // the Integer 5. A missing or non-numeric value makes parseInt throw; the
                        // count stays as it was, but the row is still marked featured.
                        int featuerNum = Integer.parseInt(""+data.get("featured"));
                        featuerNum +=1;
                        data.put("featured",featuerNum);
                    }catch (Exception e){
                    }

                    data.put("isFeatured","yes");
                    adapterMatchSign.notifyItemChanged(posi);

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

            }
        },0);

    }

    /**
     * 报名
     */
    public void sign(final Map userData, final int posi){
        // Only the value "1" counts as already signed up. Anything else, including a missing key,
        // sends the request.
        boolean isSign = (""+userData.get("loginUserIsSignUp")).equals("1");

        if (isSign){
            ToastUtil.showToast("已经报过名了");
            return;
        }

        Map reqParams = askServer.getUserId();
        // The game id sent is the thesisId extra, not a value from the row.
        reqParams.put("gameId",""+getIntent().getStringExtra("thesisId") );

        String url = AskServer.url_pro+"/thesisGame/gameSignUp";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    ToastUtil.showToast("报名成功！");

                    userData.put("loginUserIsSignUp","1");
                    adapterMatchSign.notifyItemChanged(posi);


                    // After a signup the whole screen reloads from page 1 so the new signup shows
                    // in the user rows. The reload rebuilds the list, so posi matters only for the
                    // redraw just above.
                    isRefresh = true;
                    page = 1 ;
                    getData();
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

            }
        },0);
    }

    /**
     * 分享
     */
    public void share(final Map userData, final int posi){
        AppUtil.share(activity,activity_match_sign_rv,null);
    }

    public void weiguan(final Map userData, final int posi){
        //0未围观 1围观完成
        boolean isWeiguan = (""+userData.get("logUserIsLookOnStatus")).equals("1");

        // Only a status of "1" blocks a second viewing request.
        if (isWeiguan)return;

        Map reqParams = askServer.getUserId();
        // Unlike sign and tixing, this takes the thesis id from the row map.
        reqParams.put("thesisId",""+userData.get("thesisId") );

        String url = AskServer.url_pro+"/thesisGame/lookOnGameById";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    try {
                        // Follows the same count rule as tuijian: "9" becomes 10, and a value that
                        // fails to parse is left alone while the status is still set to "1".
                        int featuerNum = Integer.parseInt(""+userData.get("lookonCount"));
                        featuerNum +=1;
                        userData.put("lookonCount",featuerNum);
                    }catch (Exception e){
                    }

                    userData.put("logUserIsLookOnStatus","1");
                    adapterMatchSign.notifyItemChanged(posi);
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

            }
        },0);
    }

    /**
     * 邀请
     */
    public void invite(final Map userData, final int posi){
        // Needs the detail that setData loads. The friend screen opens with type 3 and the
        // thesisId extra, under request code 1.
        if (contentMap == null)return;

        String pushPermissionType = ""+contentMap.get("pushPermissionType");

        Intent intent = new Intent(activity,ActivityAskFriend.class) ;
        intent.putExtra("type", 3);
        intent.putExtra("thesisId",""+getIntent().getStringExtra("thesisId"));

        startActivityForResult(intent, 1);
    }


    /**
     * 提醒
     */
    public void tixing(final Map userData, final int posi){
        //已经提过醒了
        boolean isTixinged = (""+userData.get("remindFlag")).equals("1");
        // A row whose remindFlag is "1" was already reminded, so no request is sent.
        if (isTixinged)return;

        Map reqParams = askServer.getUserId();
        reqParams.put("thesisId",""+getIntent().getStringExtra("thesisId") );
        // The reminded user comes from the row's userId, while the thesis comes from the intent
        // extra.
        reqParams.put("remindUserId",""+userData.get("userId"));

        String url = AskServer.url_pro+"/thesisGame/clickRemindMeById";
        askServer.request_content(activity, "POST_CONTENT", "api", url, reqParams, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK){
                    userData.put("remindFlag","1");
                    adapterMatchSign.notifyItemChanged(posi);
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

            }
        },0);
    }


}
