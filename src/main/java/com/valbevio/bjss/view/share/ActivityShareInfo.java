/*
 * Builds a shareable card for one of four kinds of content and lets the user save it to the
 * gallery or post it as an image through the UMeng share SDK. Each static launcher starts this
 * activity with a "shareType" string: "0" is the user's invite code, "1" a topic, "2" a group
 * invite code and "3" an association. initData reads the type that setFieldData stored and calls
 * one get*Data method. That method posts a request through askServer, and on an OK status it
 * passes the response map to a set*Data method. The set*Data method inflates a layout, moves its
 * content view into activity_share_container and re-enables activity_share_up5_ll. That enabled
 * state is the flag share() checks before it renders activity_share_ll to a bitmap, writes a temp
 * file and hands it to a platform.
 */
package com.valbevio.bjss.view.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfo;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.Icons5;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umshare.share.UMShareUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 根据shareType判断是 0分享邀请码 1分享话题 2分享部落邀请码 3分享社团
 * */
public class ActivityShareInfo extends BaseActivity {

    /**
     * Type "0" needs no extra: the invite-code request sends only the user-id map.
     */
    public static void showInviteCode(Activity activity){
        Intent intent = new Intent(activity,ActivityShareInfo.class);
        intent.putExtra("shareType","0");
        activity.startActivityForResult(intent,0);
    }

    /**
     * Type "2" carries groupId and groupType, which getBuluoInviteCodeData copies into its
     * request.
     */
    public static void showGroupInviteCode(Activity activity,String groupId,String groupType){
        Intent intent = new Intent(activity,ActivityShareInfo.class);
        intent.putExtra("shareType","2");
        intent.putExtra("groupId",groupId);
        intent.putExtra("groupType",groupType);
        activity.startActivityForResult(intent,0);
    }

    /**
     * Type "1" carries topicId, which getTopicData sends as the topic to look up.
     */
    public static void showTopic(Activity activity, String topicId){
        Intent intent = new Intent(activity,ActivityShareInfo.class);
        intent.putExtra("shareType","1");
        intent.putExtra("topicId",topicId);
        activity.startActivityForResult(intent,0);
    }

    /**
     * Type "3" stores the association id under the plain key "id", which getSheTuanData sends as
     * assocId.
     */
    public static void showSheTuan(Activity activity, String id){
        Intent intent = new Intent(activity,ActivityShareInfo.class);
        intent.putExtra("shareType","3");
        intent.putExtra("id",id);
        activity.startActivityForResult(intent,0);
    }

    /**
     * setFieldData overwrites this with ""+extra, so a missing extra becomes the string "null".
     * That value matches no case in initData, so nothing is loaded and sharing stays disabled.
     */
    private String shareType = "";//0、分享邀请码
    /**
     * Title label whose text initData sets per share type; unknown types leave the layout's own
     * text.
     */
    private BaseTextView activity_share_type;
    /**外部容器*/
    private LinearLayout activity_share_ll;
    /**自定义分享的布局控件*/
    private RelativeLayout activity_share_container;
    /**上传大图的显示icon*/
    private LinearLayout activity_share_up5_ll;
    /**微信*/
    private LinearLayout activity_share_weixin_ll;
    /**微信朋友圈*/
    private LinearLayout activity_share_circle_ll;
    /**新浪微博*/
    private LinearLayout activity_share_weibo_ll;
    /**QQ*/
    private LinearLayout activity_share_qq_ll;
    /**QQ空间*/
    private LinearLayout activity_share_qzone_ll;
    /**保存到相册*/
    private LinearLayout activity_share_save_ll;
    /**关闭*/
    private BaseTextView activity_share_info_close;

    /**
     * Created in initData and released in onDestroy; share() uses it to build and dispatch each
     * ShareAction.
     */
    private UMShareUtil umShareUtil;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_info);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("",null,null);
        activity_share_type = findViewById(R.id.activity_share_type);
        activity_share_ll = findViewById(R.id.activity_share_ll);
        activity_share_container = findViewById(R.id.activity_share_container);
        activity_share_up5_ll = findViewById(R.id.activity_share_up5_ll);
        activity_share_weixin_ll = findViewById(R.id.activity_share_weixin_ll);
        activity_share_circle_ll = findViewById(R.id.activity_share_circle_ll);
        activity_share_weibo_ll = findViewById(R.id.activity_share_weibo_ll);
        activity_share_qq_ll = findViewById(R.id.activity_share_qq_ll);
        activity_share_qzone_ll = findViewById(R.id.activity_share_qzone_ll);
        activity_share_save_ll = findViewById(R.id.activity_share_save_ll);
        activity_share_info_close = findViewById(R.id.activity_share_info_close);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Every share target, the save button and the close button route their taps to onClick.
        // activity_share_up5_ll gets no listener here because it is used only as an
        // enabled/disabled flag.
        setClickListener(activity_share_info_close,true);
        setClickListener(activity_share_weixin_ll,true);
        setClickListener(activity_share_circle_ll,true);
        setClickListener(activity_share_weibo_ll,true);
        setClickListener(activity_share_qq_ll,true);
        setClickListener(activity_share_qzone_ll,true);
        setClickListener(activity_share_save_ll,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        shareType = ""+getIntent().getStringExtra("shareType");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The helper has to exist before any share tap, because share() calls it after the bitmap
        // and file steps.
        umShareUtil = new UMShareUtil();
        // Starts disabled to mean "no card content yet". Each set*Data method enables it only
        // after attaching content, and share() returns early while it is disabled.
        disabled(activity_share_up5_ll);
        // Only the four literal strings load anything, so "null" or any other value leaves an
        // empty container.
        switch (shareType){
            case "0":
                activity_share_type.setText("分享邀请码");
                getInviteCodeData();
                break;
            case "1":
                activity_share_type.setText("分享话题");
                getTopicData();
                break;
            case "2":
                activity_share_type.setText("分享邀请码");
                getBuluoInviteCodeData();
                break;
            case "3":
                activity_share_type.setText("分享邀社团");
                getSheTuanData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every returned result to UMShareAPI so the SDK can finish platform callbacks
        // for shares started here; the base class handling runs first.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    private void getSheTuanData(){
        // Starts from the user-id map supplied by askServer and adds assocId. A missing "id" extra
        // is sent as "null".
        Map map = askServer.getUserId();
        map.put("assocId",""+getIntent().getStringExtra("id"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/association/getShareAssocInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {

            }

            @Override
            public void success(Object object) {
                com.valbevio.bjss.http.ApiResultEntity apiResultEntity = (com.valbevio.bjss.http.ApiResultEntity) object;
                // Any non-OK status goes to apiNotDone and nothing is drawn, so
                // activity_share_up5_ll stays disabled.
                if(apiResultEntity.getStatus()!=AskServer.OK){
                    apiNotDone(apiResultEntity);
                    return;
                }

                // objToMap returning null ends the flow quietly, leaving the card empty and
                // sharing disabled.
                Map map = objToMap(apiResultEntity.getData());
                if(map==null){
                    return;
                }

                setSheTuanData(map);
            }
        },0);
    }

    private void setSheTuanData(Map infoMap){
        if(infoMap==null){
            return;
        }
        // Inflated with no parent; only the inner content layout found below is later moved into
        // activity_share_container.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_shareinfo_shetuan,null);
        LinearLayout layout_shareinfo_shetuan_item_ll = view.findViewById(R.id.activity_share_invitecode_content_ll);
        ImageView icon = view.findViewById(R.id.layout_shareinfo_shetuan_icon);
        TextView name = view.findViewById(R.id.layout_shareinfo_shetuan_name);
        BaseTextView num = view.findViewById(R.id.layout_shareinfo_shetuan_num);
        Icons5 icons5 = view.findViewById(R.id.layout_shareinfo_shetuan_icons5);

        // ""+ turns a missing icon URL into "null" before it reaches GlideUtil.
        GlideUtil.setRoundBmp_centerCrop(activity,""+infoMap.get("assocIcon"),icon,true);
        name.setText(""+infoMap.get("assocName"));
        // The count is concatenated directly, so an assocUserCount of 12 shows "12成员" and a
        // missing one shows "null成员".
        num.setText(infoMap.get("assocUserCount")+"成员");

        int imgSize = 40;
        icons5.init(activity,imgSize);
        // userInfo must be a List or the cast throws; icons5 was initialised just above with the
        // same activity.
        List list = (List) infoMap.get("userInfo");
        icons5.setData(list);

        // Clearing first makes a later load replace the card instead of stacking a second one
        // beside it.
        activity_share_container.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the content is detached from its inflated tree first.
        ViewGroup viewGroup = (ViewGroup) layout_shareinfo_shetuan_item_ll.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(layout_shareinfo_shetuan_item_ll);
        }
        activity_share_container.addView(layout_shareinfo_shetuan_item_ll);
        // Content is attached, so share() may now capture and send it.
        enabled(activity_share_up5_ll);
    }

    private void getInviteCodeData(){
        Map map = askServer.getUserId();
        // Only the user-id map is sent; the server decides whose invite code to return.
        askServer.request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/inviteCode/getShareInviteCodeInfoById",map,null,new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                com.valbevio.bjss.http.ApiResultEntity apiResultEntity = (com.valbevio.bjss.http.ApiResultEntity) obj;
                if(apiResultEntity.getStatus()!=AskServer.OK){
                    apiNotDone(apiResultEntity);
                    return;
                }

                // A null map from objToMap stops here, and the card stays empty.
                Map data = objToMap(apiResultEntity.getData());
                if(data==null){
                    return;
                }

                setInviteCodeData(data);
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

    private void setInviteCodeData(Map map){
        if(map==null){
            return;
        }
        // Same inflate, detach and attach sequence as setSheTuanData, using the invite-code
        // layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_shareinfo_invitecode,null);
        LinearLayout activity_share_invitecode_content_ll = view.findViewById(R.id.activity_share_invitecode_content_ll);
        BaseTextView activity_share_invitecode_content = view.findViewById(R.id.activity_share_invitecode_content);
        BaseTextView activity_share_invitecode_code = view.findViewById(R.id.activity_share_invitecode_code);

        ImageView activity_share_invitecode_icon = view.findViewById(R.id.activity_share_invitecode_icon);
        TextView activity_share_invitecode_renzheng = view.findViewById(R.id.activity_share_invitecode_renzheng);
        BaseTextView activity_share_invitecode_nickName = view.findViewById(R.id.activity_share_invitecode_nickName);
        BaseTextView activity_share_invitecode_unit = view.findViewById(R.id.activity_share_invitecode_unit);
        BaseTextView activity_share_invitecode_time = view.findViewById(R.id.activity_share_invitecode_time);

        // Fills the avatar, certification, nickname and unit views from the same response map.
        AppUtil.setUserInfo(this,map,activity_share_invitecode_icon,activity_share_invitecode_renzheng,activity_share_invitecode_nickName,activity_share_invitecode_unit,true,false);

        // Numbers are inserted verbatim: joinTime 12, pushCodeCount 3400 and pushContentCount 56
        // give "...已经有12天啦...共输出了3400个字，记录了56条思考...". A missing key appears as "null".
        activity_share_invitecode_content.setText("Hi，我在必加思索已经有"+map.get("joinTime")+"天啦，我在这里共输出了"
                +map.get("pushCodeCount")+"个字，记录了"+map.get("pushContentCount")+"条思考...\n"+"欢迎你与我一起记录思考呀~~");
        activity_share_invitecode_code.setText(map.get("inviteCode")+"");
        activity_share_invitecode_time.setText(map.get("createShareTime")+"");

        // Replace the current card with the new content, then re-enable sharing.
        activity_share_container.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) activity_share_invitecode_content_ll.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(activity_share_invitecode_content_ll);
        }
        activity_share_container.addView(activity_share_invitecode_content_ll);

        enabled(activity_share_up5_ll);
    }

    private void getBuluoInviteCodeData(){
        // Both group fields come from the launcher extras; a missing extra is sent as "null".
        Map map = askServer.getUserId();
        map.put("groupId",""+getIntent().getStringExtra("groupId"));
        map.put("groupType",""+getIntent().getStringExtra("groupType"));
        askServer.request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/tribe/getGroupShareInfoByGroupType",map,null,new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                com.valbevio.bjss.http.ApiResultEntity apiResultEntity = (com.valbevio.bjss.http.ApiResultEntity) obj;
                if(apiResultEntity.getStatus()!=AskServer.OK){
                    apiNotDone(apiResultEntity);
                    return;
                }

                Map data = objToMap(apiResultEntity.getData());
                if(data==null){
                    return;
                }

                setBuluoInviteCodeData(data);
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
     * Reuses the personal invite-code layout, but fills the body, code and time from content,
     * groupCode and ptime.
     */
    private void setBuluoInviteCodeData(Map map){
        if(map==null){
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_shareinfo_invitecode,null);
        LinearLayout activity_share_invitecode_content_ll = view.findViewById(R.id.activity_share_invitecode_content_ll);
        BaseTextView activity_share_invitecode_content = view.findViewById(R.id.activity_share_invitecode_content);
        BaseTextView activity_share_invitecode_code = view.findViewById(R.id.activity_share_invitecode_code);

        ImageView activity_share_invitecode_icon = view.findViewById(R.id.activity_share_invitecode_icon);
        TextView activity_share_invitecode_renzheng = view.findViewById(R.id.activity_share_invitecode_renzheng);
        BaseTextView activity_share_invitecode_nickName = view.findViewById(R.id.activity_share_invitecode_nickName);
        BaseTextView activity_share_invitecode_unit = view.findViewById(R.id.activity_share_invitecode_unit);
        BaseTextView activity_share_invitecode_time = view.findViewById(R.id.activity_share_invitecode_time);

        AppUtil.setUserInfo(this,map,activity_share_invitecode_icon,activity_share_invitecode_renzheng,activity_share_invitecode_nickName,activity_share_invitecode_unit,true,false);

        // The server supplies the whole message text here, unlike setInviteCodeData, which
        // composes it.
        activity_share_invitecode_content.setText(""+map.get("content"));
        activity_share_invitecode_code.setText(map.get("groupCode")+"");
        activity_share_invitecode_time.setText(map.get("ptime")+"");

        activity_share_container.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) activity_share_invitecode_content_ll.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(activity_share_invitecode_content_ll);
        }
        activity_share_container.addView(activity_share_invitecode_content_ll);

        enabled(activity_share_up5_ll);
    }

    private void getTopicData(){
        Map map = askServer.getUserId();
        // A missing topicId extra is sent as the string "null".
        map.put("topicId",""+getIntent().getStringExtra("topicId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getBasicTopicInfoById", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                com.valbevio.bjss.http.ApiResultEntity apiResultEntity = (com.valbevio.bjss.http.ApiResultEntity) obj;
                if(apiResultEntity.getStatus()!=AskServer.OK){
                    apiNotDone(apiResultEntity);
                    return;
                }

                Map data = objToMap(apiResultEntity.getData());
                if(data==null){
                    return;
                }

                setTopicData(data);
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

    private void setTopicData(Map map){
        if(map==null){
            return;
        }
        View item_view = LayoutInflater.from(activity).inflate(R.layout.layout_shareinfo_topic,null);
        // The card root here is a NestedScrollView, so long topic content can scroll inside the
        // container.
        NestedScrollView layout_shareinfo_topic_content_ll = item_view.findViewById(R.id.layout_shareinfo_topic_content_ll);
        BaseTextView layout_shareinfo_topic_title = item_view.findViewById(R.id.layout_shareinfo_topic_title);
        BaseTextView layout_shareinfo_topic_content = item_view.findViewById(R.id.layout_shareinfo_topic_content);
        BaseTextView layout_shareinfo_topic_info = item_view.findViewById(R.id.layout_shareinfo_topic_info);
        ImageView layout_shareinfo_topic_icon = item_view.findViewById(R.id.layout_shareinfo_topic_icon);

        BaseTextView layout_shareinfo_topic_nickName = item_view.findViewById(R.id.layout_shareinfo_topic_nickName);
        BaseTextView layout_shareinfo_topic_level = item_view.findViewById(R.id.layout_shareinfo_topic_level);
        BaseTextView layout_shareinfo_topic_unit = item_view.findViewById(R.id.layout_shareinfo_topic_unit);
        TextView layout_shareinfo_topic_renzheng = item_view.findViewById(R.id.layout_shareinfo_topic_renzheng);

        ImageView img_active = item_view.findViewById(R.id.img_active);
        ImageView img_creator = item_view.findViewById(R.id.img_creator);

        RecyclerView layout_shareinfo_topic_rv = item_view.findViewById(R.id.layout_shareinfo_topic_rv);
        // A RecyclerView cannot lay out items without a layout manager; it is set before
        // getTopicList attaches the adapter.
        layout_shareinfo_topic_rv.setLayoutManager(new LinearLayoutManager(activity));

        // The list request finishes on its own schedule. This method attaches the card and enables
        // sharing without waiting for it, so a share made before the rows arrive captures an empty
        // list.
        getTopicList(layout_shareinfo_topic_rv,map);

        // A topic named X is shown as "# X #".
        layout_shareinfo_topic_title.setText("# "+map.get("name")+" #");

        String topicBackground = ""+map.get("topicBackground");
        // When StringUtil.isEmpty reports the background empty, the text view is hidden so no
        // blank block takes space on the card.
        if(StringUtil.isEmpty(topicBackground)){
            layout_shareinfo_topic_content.setVisibility(View.GONE);
        }else{
            layout_shareinfo_topic_content.setVisibility(View.VISIBLE);
            layout_shareinfo_topic_content.setText(topicBackground);
        }

        // Each count passes through StringUtil.formatNull with "0" as its fallback, then is joined
        // as "<count>内容·<count>浏览". The key spelling viewConnt is what the response is read with.
        layout_shareinfo_topic_info.setText(StringUtil.formatNull(""+map.get("topicContextCount"),"0",true)+"内容·"+StringUtil.formatNull(""+map.get("viewConnt"),"0",true)+"浏览");

        // User fields come from a nested shareInfo map when present, otherwise from the topic map
        // itself; a non-map shareInfo would fail the cast.
        Map shareInfo = (Map) map.get("shareInfo");
        if(shareInfo!=null){
            AppUtil.setUserInfo(this,shareInfo,layout_shareinfo_topic_icon,layout_shareinfo_topic_renzheng,layout_shareinfo_topic_nickName,layout_shareinfo_topic_unit,layout_shareinfo_topic_level,img_active,img_creator,true,false);
        }else{
            AppUtil.setUserInfo(this,map,layout_shareinfo_topic_icon,layout_shareinfo_topic_renzheng,layout_shareinfo_topic_nickName,layout_shareinfo_topic_unit,layout_shareinfo_topic_level,img_active,img_creator,true,false);
        }

        activity_share_container.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) layout_shareinfo_topic_content_ll.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(layout_shareinfo_topic_content_ll);
        }
        activity_share_container.addView(layout_shareinfo_topic_content_ll);

        enabled(activity_share_up5_ll);
    }

    private void saveImg(){
        // Renders the whole outer container, not just the inner card. The enabled flag is not
        // checked here, so an empty card can still be saved.
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if(bitmap==null){
            return;
        }

        // A non-null return from saveBitmapToGallery counts as success; the millisecond timestamp
        // keeps file names apart between saves.
        if(ImgUtil.saveBitmapToGallery(activity,System.currentTimeMillis()+".jpg",bitmap)!=null){
            ToastUtil.showToast("保存成功");
        }else{
            ToastUtil.showToast("保存失败");
        }
    }

    private void getTopicList(RecyclerView rv, Map infoMap){
        Map map = askServer.getUserId();
        // Filters the square list by topic name, using the topic map that setTopicData received.
        map.put("queryType","xunsi");
        map.put("topicname",""+infoMap.get("name"));
        Map dataMap = (Map) map.get("shareInfo");
        // An empty queryUserId sends no user filter value.
        map.put("queryUserId","");
        map.put("sortParam","new");
        // Requests page 1 with a page size of 2, sorted by "new", so the card previews the first
        // two rows the server returns.
        map.put("currentPage",1);
        map.put("pageSize",2);
        askServer.request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/SquareController/getSquareTopicListByPage",map,null,new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                com.valbevio.bjss.http.ApiResultEntity apiResultEntity = (com.valbevio.bjss.http.ApiResultEntity) obj;
                if(apiResultEntity.getStatus()!=AskServer.OK){
                    // Unlike the other handlers, a failure here only shows the server message and
                    // leaves the card without rows.
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    return;
                }

                Map map = objToMap(apiResultEntity.getData());
                if(map==null){
                    return;
                }

                // A missing rows list leaves the RecyclerView without an adapter.
                List spaceList = (List) map.get("rows");
                if(spaceList==null){
                    return;
                }

                // Each row map is tagged in place before it reaches AdapterInfo: dataType "5", an
                // empty dataRange, showOperll and showUserInfo true, selfMode false, and showZanLl
                // and showCollectionLl false.
                for(int i = 0;i<spaceList.size();i++){
                    Map item = (Map) spaceList.get(i);
                    item.put("dataType","5");
                    item.put("dataRange","");
                    item.put("showOperll",true);
                    item.put("selfMode",false);
                    item.put("showUserInfo",true);

                    item.put("showZanLl",false);
                    item.put("showCollectionLl",false);
                }

                // The adapter is attached to the RecyclerView inside the card passed in by
                // setTopicData.
                AdapterInfo adapter = new AdapterInfo(activity,spaceList);
                rv.setAdapter(adapter);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Platform buttons map to the flags documented on share(); save and close act at once and
        // never reach the enabled check.
        switch (v.getId()){
            case R.id.activity_share_circle_ll:
                share(2);
                break;
            case R.id.activity_share_info_close:
                finish();
                break;
            case R.id.activity_share_qq_ll:
                share(4);
                break;
            case R.id.activity_share_qzone_ll:
                share(5);
                break;
            case R.id.activity_share_save_ll:
                saveImg();
                break;
            case R.id.activity_share_weibo_ll:
                share(3);
                break;
            case R.id.activity_share_weixin_ll:
                share(1);
                break;
        }
    }

    /**
     * 分享
     * @param flag 1，微信2，朋友圈3，微博4，qq5，qq空间
     * */
    private void share(int flag){
        // The share counter is posted before the enabled check, so every tap is counted, even one
        // that returns immediately because no content has loaded.
        ShareCount.share(this);
        // Disabled means no set*Data method has attached content yet.
        if(!activity_share_up5_ll.isEnabled()){
            return;
        }

        // The outer container is captured, so the card and everything else inside
        // activity_share_ll end up in the image.
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_share_ll);
        if(bitmap==null){
            ToastUtil.showToast("图片转换失败");
            return;
        }
        // A fresh UUID name per tap keeps earlier temp images from being overwritten while a
        // platform may still be reading them.
        String fileName = StringUtil.UUID()+".jpg";

        // Temp images go to the app-specific external "img_temp" directory, not the gallery.
        File shareFile = ImgUtil.saveBitmapFile(bitmap,activity.getExternalFilesDir("img_temp").getPath(), fileName);

        // Without an existing file there is nothing for the ShareAction to attach, so the share
        // stops with a toast.
        if(!shareFile.exists()){
            ToastUtil.showToast("分享的文件不存在");
            return;
        }

        // Only errors are reported to the user; start, success and cancel callbacks do nothing.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtil.showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };

        // One image action is built for every platform: empty text, the temp file, and a drawable
        // resource passed alongside it.
        ShareAction shareAction = umShareUtil.getImgShareAction(activity,"",shareFile,R.mipmap.logo8_10);
        // Flags outside 1–5 build the action but dispatch nothing.
        switch (flag){
            case 1:
                umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.WEIXIN,shareListener);
                break;
            case 2:
                umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.WEIXIN_CIRCLE,shareListener);
                break;
            case 3:
                umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.SINA,shareListener);
                break;
            case 4:
                umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.QQ,shareListener);
                break;
            case 5:
                umShareUtil.shareNoBoard(shareAction, SHARE_MEDIA.QZONE,shareListener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper for this activity after the base teardown.
        umShareUtil.release(activity);
    }
}
