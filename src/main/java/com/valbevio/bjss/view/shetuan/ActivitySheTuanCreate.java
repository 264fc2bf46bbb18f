/*
 * Collects the fields for a new club, uploads its icon, background and up to three evidence
 * images, and posts everything to the association creation endpoint. Each image pick uses the
 * selector mode 0, 1 or 2 as its request code, so onActivityResult sends each result to the icon
 * map, the background map or the evidence container. The join mode buttons and the horizontal
 * level list set the type and level fields, and save sends both with the upload results. A
 * successful post returns RESULT_OK to the caller that opened the screen through show, then closes
 * it.
 */
package com.valbevio.bjss.view.shetuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterLevel;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivitySheTuanCreate extends BaseActivity {


    private BaseEditText activity_buluo_create_name;
    private ImageView activity_buluo_create_icon;
    private BaseEditText activity_buluo_create_des;
    private BaseEditText activity_buluo_create_fangxiang;
    private MediaContainer activity_buluo_create_mc;
    private BaseTextView activity_buluo_create_level;
    private BaseTextView activity_buluo_create_request;
    private RecyclerView activity_buluo_create_rv;
    private ImageView activity_buluo_create_bg;
    private BaseTextView activity_buluo_create_xieyi;
    /**
     * Holds the uploaded icon's data; save treats an empty map as no icon and reads its
     * img_url_small entry.
     */
    private Map icon;
    /**
     * Same for the optional background image; if nothing was uploaded, get finds no img_url_small
     * key and save sends a null backgroundIcon.
     */
    private Map bg;
    /**
     * Join mode: 0 after tapping the level button, 1 after the request button; it stays -1 until
     * one is tapped, and save sends it as joinType unchanged.
     */
    private int type=-1;
    /**
     * Selected level id, 0 to 7 from loadLevelData; stays 0 if no level item is clicked.
     */
    private int level=0;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivitySheTuanCreate.class);
        // Request code 152 lets the caller recognise this screen's RESULT_OK, which is set only
        // after a successful create.
        activity.startActivityForResult(intent,152);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shetuan_create);
    }

    @Override
    protected void initView(Bundle ss) {
        // The title bar's right-hand action is the submit button; save disables it before the
        // request and re-enables it when the request completes.
        this.setTitleParams("创建社团","提交",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                save();
            }
        });
        activity_buluo_create_rv=findViewById(R.id.activity_buluo_create_rv);
        //横向
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity_buluo_create_rv.setLayoutManager(layoutManager);
        activity_buluo_create_xieyi=findViewById(R.id.activity_buluo_create_xieyi);
        activity_buluo_create_name=findViewById(R.id.activity_buluo_create_name);
        activity_buluo_create_icon=findViewById(R.id.activity_buluo_create_icon);

        activity_buluo_create_bg=findViewById(R.id.activity_buluo_create_bg);

        activity_buluo_create_des=findViewById(R.id.activity_buluo_create_des);
        activity_buluo_create_fangxiang=findViewById(R.id.activity_buluo_create_fangxiang);
        activity_buluo_create_level=findViewById(R.id.activity_buluo_create_level);
        activity_buluo_create_request=findViewById(R.id.activity_buluo_create_request);



        activity_buluo_create_mc=findViewById(R.id.activity_buluo_create_mc);
        activity_buluo_create_mc.setShowAdd(true);
        // The add tile icon follows the night-mode setting.
        if(spUtil.getIsNight()){

            activity_buluo_create_mc.setAddResId(R.mipmap.jiahao7_16);
        }
        else{
            activity_buluo_create_mc.setAddResId(R.mipmap.jiahao7_15);
        }
        activity_buluo_create_mc.setShowDelIcon(true);

        activity_buluo_create_mc.setDelResId(R.mipmap.shanchu7_15);


        // The add tile opens the picker through selectImg(2), so its result arrives with request
        // code 2; any other tile opens a preview instead.
        activity_buluo_create_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {



            @Override
            public void onItemClick(MediaContainer mediaContainer, List list, int pos, Map item) {

                // The add tile is the item whose type is type_add; uploaded images are tagged
                // type_img in onActivityResult, so they take the preview branch.
                if (item.get("type").equals("type_add")) {
                    selectImg(2);
                } else {
                    mediaContainer.showMedia(list,pos,item);
                }
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List list, int pos, Map item) {
            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List list, Map item) {
                mediaContainer.delMedia(list, item);

                // Recomputed after a removal so the add tile comes back once fewer than three
                // images remain.
                setMCVisibility();


            }



        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_buluo_create_icon, true);
        setClickListener(activity_buluo_create_bg, true);
        setClickListener(activity_buluo_create_level, true);
        setClickListener(activity_buluo_create_request, true);
        setClickListener(activity_buluo_create_xieyi, true);
    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle ss) {
        // Created here, before any image result can arrive, because onActivityResult passes these
        // maps to Upload.uploadImg and save reads them.
        icon=new HashMap();
        bg=new HashMap();

        //等级
        this.loadLevelData();

        // type is still -1 here, which matches no case in setAddStyle, so both buttons keep their
        // layout styling and the level list keeps its layout visibility.
        setAddStyle(type);
    }

    private void loadLevelData(){
        // Builds eight level entries, V0 to V7, whose id equals the index; for example, the entry
        // named V3 has id 3, which onLevelClick stores as level.
        List data=new ArrayList();
        for(int i=0;i<8;i++){
            Map obj=new HashMap();
            obj.put("c",false);
            obj.put("name","V"+i);
            obj.put("id",i);
            data.add(obj);
        }
        AdapterLevel adapterLevel=new AdapterLevel(this, data, new AdapterLevel.OnLevelClickListener() {
            @Override
            public void onClick(Map map) {
                onLevelClick(map);
            }
        });
        activity_buluo_create_rv.setAdapter(adapterLevel);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_buluo_create_icon:
                selectImg(0);
                break;
            case R.id.activity_buluo_create_bg:
                selectImg(1);
                break;
            case R.id.activity_buluo_create_level:
                // Choosing level mode shows the level list; choosing request mode hides it, but
                // level keeps whatever was last picked and is still sent.
                type=0;
                setAddStyle(type);
                break;
            case R.id.activity_buluo_create_request:
                type=1;
                setAddStyle(type);
                break;
            case R.id.activity_buluo_create_xieyi:
                ActivityRule.show(activity,"9");
                break;
        }
    }

    private void selectImg(int t) {
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput(50);
        // t doubles as the request code. Evidence picks are capped at the free slots: with one
        // image already in the container the picker allows 3 - 1 = 2 more, while icon and
        // background allow one image each.
        if(t==2){
            ImgSelector.select(activity, MimeType.ofImage(), true,true,false, 3-activity_buluo_create_mc.getPureList().size(), t);
        }
        else {
            ImgSelector. select(activity,MimeType.ofImage(),true,true,false,1, t);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches the t passed to selectImg; results with any other result code,
        // such as a cancelled pick, are ignored.
        if(requestCode==0&&resultCode==RESULT_OK){

            Upload.uploadImg(this,data,activity_buluo_create_icon,icon,true);
        }
        else if(requestCode==1&&resultCode==RESULT_OK){
            Upload.uploadImg(this,data,activity_buluo_create_bg,bg,true);
        }
        else if(requestCode==2&&resultCode==RESULT_OK){
            // Evidence images are uploaded as a batch; on success each returned map is tagged
            // type_img before it is appended, so the container treats it as a media item and not
            // as the add tile.
            Upload.uploadImgs(this, data,true, new Upload.OnResult() {
                @Override
                public void onSuccess(List data) {
                    //照片添加到mc中
                    for(int i=0;i<data.size();i++){
                        Map item=(Map)data.get(i);
                        item.put("type","type_img");
                    }
                    activity_buluo_create_mc.addAll(data);

                    //通知更新适配器
                    activity_buluo_create_mc.getAdapterImgVideo().notifyDataSetChanged();

                    // Hides the add tile once the upload brings the count to three.
                    setMCVisibility();
                }

                @Override
                public void onFail(Object obj) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }

    }


    //设置容器可见性
    private void setMCVisibility(){
        List media_list = activity_buluo_create_mc.getPureList();
        // With no evidence the container stays shown with only the add tile. Otherwise the
        // container is shown and the add tile is hidden at three or more images.
        if (media_list == null || media_list.size() == 0) {
            activity_buluo_create_mc.setVisibility(View.VISIBLE);
            activity_buluo_create_mc.setAddVisibility(true);
        }
        else {
            activity_buluo_create_mc.setVisibility(View.VISIBLE);

            if (activity_buluo_create_mc.getPureList().size() > 2) {
                activity_buluo_create_mc.setAddVisibility(false);
            } else {
                activity_buluo_create_mc.setAddVisibility(true);
            }
        }
    }

    /**
     * Case 1 highlights the request button and hides the level list; case 0 highlights the level
     * button and shows the list. Any other value, such as the initial -1, changes nothing.
     */
    private void setAddStyle(int type){
        switch (type) {
            case 1:
                activity_buluo_create_level.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                activity_buluo_create_level.setTextColor(getResources().getColor(R.color.gray888888));
                activity_buluo_create_request.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_buluo_create_request.setTextColor(getResources().getColor(R.color.white));
                activity_buluo_create_rv.setVisibility(View.GONE);
                break;
            case 0:
                activity_buluo_create_level.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_buluo_create_level.setTextColor(getResources().getColor(R.color.white));
                activity_buluo_create_request.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                activity_buluo_create_request.setTextColor(getResources().getColor(R.color.gray888888));
                activity_buluo_create_rv.setVisibility(View.VISIBLE);
                break;
        }
    }
    public void onLevelClick(Map map){
        // The id was stored as an Integer in loadLevelData, so the cast unboxes it.
        level=(int)map.get("id");

        return;
    }

    /**
     * Validates in order: a non-empty name, an uploaded icon, then at least one evidence image;
     * the first failure shows a toast and returns before any request is sent.
     */
    private void save(){
        String name=activity_buluo_create_name.getText().toString();
        if(name.equals("")){
            ToastUtil.showToast("名称不能为空");
            return;
        }
        if(icon.size()==0){
            ToastUtil.showToast("请上传图标");
            return;
        }
        String des=activity_buluo_create_des.getText().toString();
        String activity_buluo_create_fangxiang2=activity_buluo_create_fangxiang.getText().toString();
        StringBuilder sb=new StringBuilder();
        List list=activity_buluo_create_mc.getPureList();
        // Joins the evidence images' small URLs with commas; for entries a and b the builder holds
        // a,b, with a trailing comma, which is cut below to give a,b.
        for(int i=0;i<list.size();i++){
            Map item=(Map)list.get(i);
            sb.append(item.get("img_url_small")+",");
        }
        String evidence=sb.toString();
        if(evidence.length()!=0) {
            evidence = evidence.substring(0, evidence.length() - 1);
        }
        // An empty string here means the container held no images.
        if(evidence.length()==0){
            ToastUtil.showToast("请上传正面材料");
            return;
        }
        // The request body starts from the map returned by getUserId and adds the club fields to
        // it.
        Map user = askServer.getUserId();
        user.put("assocName",name);
        user.put("assocIcon",icon.get("img_url_small"));
        user.put("assocDescr",des);
        user.put("assocEvidence",evidence);
        user.put("backgroundIcon",bg.get("img_url_small"));
        user.put("direction",activity_buluo_create_fangxiang2);
        user.put("joinType",type);
        user.put("level",level);
        // The submit button stays disabled until complete runs, so it cannot be tapped again while
        // this request is pending.
        disabled(findViewById(R.id.ui_header_titleBar_rightrl));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/association/addAssociation", user, null, new AskServer.OnResult() {
            @Override
            public void success(Object str) {
                ApiResultEntity apiResultEntity=(ApiResultEntity)str;
                if(apiResultEntity.getStatus()==AskServer.OK){
                    Intent intent=new Intent();
                    // RESULT_OK reaches the caller that used request code 152 in show.
                    setResult(RESULT_OK,intent);
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    finish();
                }
                else {
                    // Any non-OK status goes to the base class handler, and the screen stays open
                    // so the user can submit again.
                    apiNotDone(apiResultEntity);
                }
            }
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void complete() {
                enabled(findViewById(R.id.ui_header_titleBar_rightrl));
            }
        }, 0);
    }
}
