/*
 * Creates or edits a photo album, with the mode taken from the albumId extra. An empty or missing
 * value means create; any other value means edit, which loads the album's name, description and
 * cover from the server. Tapping the cover opens an image picker, and a picked image comes back
 * through onActivityResult to Upload.uploadImg together with imgMap and the cover view. Saving
 * reads img_url_small from imgMap, posts to the add or edit endpoint depending on isEdit, and
 * finishes on success.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建相册
 */
public class ActivityAddPhoto extends BaseActivity {
    private BaseEditText activity_photo_name;
    private BaseEditText activity_photo_js;
    private BaseTextView tv_save_photo;
    private BaseTextView btv_edit_cover;
    private ImageView activity_create_photo_img;
    /**
     * Set in initData from the albumId extra; saveColl reads it to choose the endpoint and the
     * cover rule.
     */
    private boolean isEdit = false;
    /**
     * Created in initData and passed to Upload.uploadImg; saveColl treats a non-null img_url_small
     * entry as an uploaded cover.
     */
    private Map imgMap;
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_photo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_photo_name = findViewById(R.id.activity_photo_name);
        activity_photo_js = findViewById(R.id.activity_photo_js);
        btv_edit_cover = findViewById(R.id.btv_edit_cover);
        tv_save_photo = findViewById(R.id.tv_save_photo);
        activity_create_photo_img = findViewById(R.id.activity_create_photo_img);
        CopyUtil.setEditTextInputSpace(activity_photo_name, 15);
        CopyUtil.setEditTextInputSpace(activity_photo_js, 200);
    }

    /**
     * A null or empty albumId opens the screen in create mode.
     */
    public static void show(Context context,String albumId){
        Intent intent = new Intent(context,ActivityAddPhoto.class);
        intent.putExtra("albumId",albumId);
        context.startActivity(intent);
    }


    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_save_photo,true);
        setClickListener(activity_create_photo_img,true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // imgMap is created before the mode branch, so it exists in both modes.
        imgMap = new HashMap();
        if (TextUtils.isEmpty(getIntent().getStringExtra("albumId"))){
            isEdit = false;
            setTitleParams("创建相册", "", null);
        }else {
            isEdit = true;
            setTitleParams("编辑相册", "", null);
            btv_edit_cover.setText("更换封面");
            // The title and button text are set before the fetch, so they show edit mode even if
            // the request fails.
            getData();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_create_photo_img:
                selectImg();
                break;
            case R.id.tv_save_photo:
                saveColl();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://相册返回选择图片
                // Only request code 1 with RESULT_OK and non-null data goes to the upload; a
                // cancelled pick leaves imgMap and the cover untouched here.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Upload.uploadImg(this, data, activity_create_photo_img, imgMap,true);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**获取个人相册*/
    private void getData() {
        Map userId = askServer.getUserId();
        userId.put("albumId",getIntent().getStringExtra("albumId"));
        askServer.request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/photoAlbum/getUserPhtotAlbumBasicInfo",userId,null,new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call,e,response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus()==AskServer.OK){
                    // objToMap converts the response data for setData, which returns early on
                    // null.
                    setData(objToMap(entity.getData()));
                }else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        },0);
    }

    private void setData(Map data) {
        if (data==null){
            return;
        }
        // photoName is always set, but photoDescr is set only when present, so otherwise the field
        // stays as it was.
        activity_photo_name.setText(data.get("photoName")+"");
        if (data.get("photoDescr")!=null){
            activity_photo_js.setText(data.get("photoDescr")+"");
        }
        // The cover is loaded from the photoCover value into the same view that later shows a
        // picked image, with a corner size of dp2dx of 0.
        GlideUtil.setCornerBmp_centerCrop(activity, data.get("photoCover") + "", activity_create_photo_img, ScreenUtil.dp2dx(activity,0),true);
    }

    private void selectImg() {
        inputManager.hideSoftInput();
        // The numeric and boolean options are passed to ImgSelector.select as given; the pick
        // returns through onActivityResult.
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, 1);
    }

    private void saveColl() {
        String name = activity_photo_name.getText().toString().trim();
        String js = activity_photo_js.getText().toString();
        if (TextUtils.isEmpty(name)){
            ToastUtil.showToast("为你的相册起一个名字");
            return;
        }
        Map userId = askServer.getUserId();
        userId.put("photoName",name);
        userId.put("photoDescr",js);
        // In edit mode photoCover is added only when imgMap holds img_url_small, and the album is
        // identified by photoId, taken from the albumId extra.
        if (isEdit){//编辑
            if (imgMap.get("img_url_small")!=null){
                userId.put("photoCover", imgMap.get("img_url_small") + "");
            }
            userId.put("photoId",getIntent().getStringExtra("albumId"));
        }else {//创建
            // In create mode a cover is required; without an img_url_small entry the save stops
            // with a toast before any request is sent.
            if (imgMap.get("img_url_small")==null){
                ToastUtil.showToast("请上传封面");
                return;
            }
            userId.put("photoCover",imgMap.get("img_url_small")+"");
        }
        // For example, with albumId set the POST goes to /photoAlbum/editPhotoAlbum, and with it
        // empty it goes to /photoAlbum/addPhotoAlbum.
        String url = isEdit?"/photoAlbum/editPhotoAlbum":"/photoAlbum/addPhotoAlbum";
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                // Success only closes the screen; no result is set for the caller.
                if (entity.getStatus() == AskServer.OK) {
                    finish();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
}
