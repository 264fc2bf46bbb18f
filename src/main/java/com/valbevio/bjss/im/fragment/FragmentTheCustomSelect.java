/*
 * Lets the user create or edit a custom character profile made of a nickname, a description and a
 * pair of uploaded images (a head image and a big image). The isEdt argument, read in
 * setFieldData, decides in initData whether the existing profile is fetched from the server or the
 * nickname is prefilled from stored preferences. The same flag later sends the save button to the
 * edit endpoint or the create endpoint. Picking an image goes through a runtime permission request
 * and the image selector. setImg, called with the head and big image URIs, uploads both and stores
 * the resulting URLs in fields that the save methods send.
 */
package com.valbevio.bjss.im.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentTheCustomSelect extends BaseFragment {
    private BaseTextView activity_edit_info_profile_tv;
    private BaseEditText edt_nickname;
    /**
     * Holds the small and big URLs of the uploaded head image; it is filled only in setImg's
     * success callback.
     */
    private Map imgHeadMap = null;;
    /**
     * Set together with imgHeadMap; the save methods check it for null to tell whether new images
     * were uploaded in this session.
     */
    private Map imgbigMap = null;;
    private ImageView img_create;
    private BaseTextView btv_ina_select;
    private TextView tv_update_info;
    private LinearLayout ll_create_info;
    private LinearLayout activity_edit_info_profile_ll;
    /**
     * Read from the fragment arguments in setFieldData; true selects loading and saving an
     * existing profile, false selects creating a new one.
     */
    private boolean isEdt=false;
    /**
     * These URLs are what the save methods send; they start empty and are filled either by a
     * successful upload or, for a system profile in edit mode, by setEditData.
     */
    private String imageheadUrl = "";
    private String imageUrl = "";
    /**
     * Filled only from server data in setEditData, and sent by saveEditData only when no new image
     * was uploaded.
     */
    private String imageId = "";
    private boolean isSystem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into mView before super is called, because initView and the other
        // callbacks look up their views through mView.
        mView = inflater.inflate(R.layout.activity_thecustomselect, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private int getDialogHeight() {
        // The sheet is as tall as the screen less dp2dx(100); for example, if dp2dx(100) gives 300
        // on a 2000 px screen, the sheet is 1700 px.
        return mScreenHeight - (int) dp2dx(100);
    }
    /**
     * Opens a bottom sheet for editing the description, seeded with the current text. Confirming
     * writes the trimmed text back to activity_edit_info_profile_tv, while cancelling or swiping
     * the sheet away leaves that text unchanged.
     */
    private void showAdd() {
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_add_profile, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View v) {
                final BaseTextView item_rich_num = v.findViewById(R.id.item_rich_num);
                BaseTextView cancelBtn = v.findViewById(R.id.dialog_cancel_profile);
                BaseTextView okBtn = v.findViewById(R.id.dialog_ok_profile);
                BaseEditText layout_describe_widget_et = v.findViewById(R.id.layout_describe_widget_et);
                layout_describe_widget_et.setText(activity_edit_info_profile_tv.getText().toString());
                // The counter shows the current length over 100; for example, a 42-character
                // description reads 42/100.
                item_rich_num.setText(activity_edit_info_profile_tv.getText().length()+"/100");
                CopyUtil.setEditTextInputSpace(layout_describe_widget_et, 100);
                layout_describe_widget_et.requestFocus();
                new InputManager(activity).showSoftInput(layout_describe_widget_et);
                layout_describe_widget_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Reads the whole field on every change, so the counter always matches the
                        // current text.
                        String text = layout_describe_widget_et.getText().toString();
                        item_rich_num.setText(text.length()+"/100");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A blank or whitespace-only entry clears the description instead of
                        // storing spaces; only the non-empty branch hides the keyboard before
                        // dismissing.
                        if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim())) {
                            activity_edit_info_profile_tv.setText("");
                        } else {
                            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                            activity_edit_info_profile_tv.setText(layout_describe_widget_et.getText().toString().trim());
                        }
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully down dismisses it without saving and hides the keyboard.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        img_create = mView.findViewById(R.id.img_create);
        edt_nickname = mView.findViewById(R.id.edt_nickname);
        tv_update_info = mView.findViewById(R.id.tv_update_info);
        ll_create_info = mView.findViewById(R.id.ll_create_info);
        btv_ina_select=mView.findViewById(R.id.btv_ina_select);
        activity_edit_info_profile_tv=mView.findViewById(R.id.activity_edit_info_profile_tv);
        activity_edit_info_profile_ll=mView.findViewById(R.id.activity_edit_info_profile_ll);
        CopyUtil.setEditTextInputSpace(edt_nickname,11);

    }

    /**
     * Resolves both URIs to file paths and uploads them in one batch, head first and then the big
     * image. The success handler relies on that order, taking index 0 as the head and index 1 as
     * the big image.
     */
    public void setImg(Uri uri,Uri uri_big){//将头像跟大图建立联系
        List<String> url = new ArrayList<>();
        List<File> f = new ArrayList<>();
        // Both URIs must be non-null, since a null path cannot be turned into a File.
        String img_head_url = getRealPathFromUri(activity,uri);
        url.add(img_head_url);
        f.add(new File(img_head_url));
        String img_big_url = getRealPathFromUri(activity,uri_big);
        url.add(img_big_url);
        f.add(new File(img_big_url));
        Upload.uploadImgs(activity, AskServer.getInstance(activity), url, f, new QiNiuYunUploadHelper.OSSListResultListener() {
            @Override
            public void onGetTokenError() {
                ToastUtil.showToast("上传失败:获取token错误");
            }

            @Override
            public void onSuccess(List<Map> url) {
                // Acts only when at least two results come back; with fewer, nothing is stored and
                // the save methods still see no upload.
                if(url.size()>1){
                    Map head_img = url.get(0);
                    imgHeadMap = new HashMap();
                    // Each stored URL is a domain prefix joined to a key from the upload result:
                    // url2 goes with the small domain and url1 with the big domain.
                    imgHeadMap.put("imgurlsmall",Upload.getImgSmallDomain()+head_img.get("url2"));
                    imgHeadMap.put("imgurlbig",Upload.getImgBigDomain()+head_img.get("url1"));
                    // The head URL that gets saved is the small variant; the big variant is kept
                    // only in the map.
                    imageheadUrl = ""+imgHeadMap.get("imgurlsmall");
                    Map big_img = url.get(1);
                    imgbigMap = new HashMap();
                    imgbigMap.put("imgurlsmall",Upload.getImgSmallDomain()+big_img.get("url2"));
                    imgbigMap.put("imgurlbig",Upload.getImgBigDomain()+big_img.get("url1"));
                    // Shows the big image's small URL with a corner radius of 10 and hides the
                    // create panel that served as a placeholder.
                    GlideUtil.setCornerBmp_centerCrop(activity,imgbigMap.get("imgurlsmall"),img_create,10,false);
                    ll_create_info.setVisibility(View.GONE);
                    imageUrl = ""+imgbigMap.get("imgurlsmall");
                }
            }

            @Override
            public void onFail(List<Map> imgUrlSuccessList, List<Map> imgUrlFailList) {
                // The toast includes the string form of the failed entries.
                ToastUtil.showToast("上传失败:"+imgUrlFailList);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
    /**
     * Turns a URI into a file path. File URIs and URIs without a scheme use their path, and
     * content URIs are queried for the media DATA column. If that yields nothing, it falls back to
     * a file of the same name in the public Pictures directory, or else in the app's own Pictures
     * directory. It returns null only for a null uri.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read; a null cursor, an empty result or a missing column
            // leaves data null, so the fallback below runs.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(data) && uri != null) {
            final String filePath = uri.toString();
            final String imageName = filePath.substring(filePath.lastIndexOf("/"));
            String custompath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File file = new File(custompath,imageName);
            if (file.exists()){
                data = file.getAbsolutePath();
            }else{
                // The app-specific path is returned even when no file exists there, so callers can
                // receive a path to a file that is missing.
                File appFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                file = new File(appFile,imageName);
                data = file.getAbsolutePath();
            }
        }
        return data;
    }

    /**
     * Sends the edited profile to the edit endpoint, stopping with a toast before any request if
     * the nickname is empty. If images were uploaded in this session, the new image and head URLs
     * are sent. Otherwise the stored imageId and image URL are sent, without headImage.
     */
    private void saveEditData() {
        final String biyouName = edt_nickname.getText().toString();
        if (TextUtils.isEmpty(biyouName)) {
            ToastUtil.showToast("起一个神秘的名字吧");
            return;
        }


        // The map returned by askServer.getUserId is the base of the request; the profile fields
        // are added on top of it.
        Map map = askServer.getUserId();
        map.put("biyouName", biyouName);
        // Gender is always sent as an empty string.
        map.put("biyouGender", "");

        if (imgbigMap != null) {//修改了图像的请情况
            map.put("image", imageUrl);
            map.put("headImage", imageheadUrl);
        } else {//没有修改图像的情况
            map.put("imageId", imageId);
            map.put("image", imageUrl);
        }

        map.put("biyouDescr",activity_edit_info_profile_tv.getText().toString());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/editBiyouInfoByToken", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // On OK status the server message is shown and the hosting activity closes; any
                // other status goes to apiNotDone.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    activity.finish();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Creates a new custom profile; unlike editing, it refuses to send until setImg has stored the
     * uploaded images.
     */
    private void saveCreateData() {
        final String biyouName = edt_nickname.getText().toString();
        if (TextUtils.isEmpty(biyouName)) {
            ToastUtil.showToast("起一个神秘的名字吧");
            return;
        }
        if (imgbigMap == null) {
            ToastUtil.showToast("还没有上传哦");
            return;
        }
        Map map = askServer.getUserId();
        map.put("biyouName", biyouName);
        map.put("biyouGender", "");
        map.put("imageId", "");             //创建自定义角色传空字符串
        map.put("image", imageUrl);
        map.put("headImage", imageheadUrl);
        map.put("biyouDescr",activity_edit_info_profile_tv.getText().toString());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/saveBiyouImageInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // On OK status a fixed success toast is shown and the activity closes.
                    ToastUtil.showToast("创建成功");
                    activity.finish();
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }
    /**
     * Requests storage read/write and camera permissions, then opens the selector from the grant
     * callback; the denial callback only shows a toast asking the user to enable them.
     */
    private void changeIcon() {//修改或者添加头像
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object o) {
                        selectIcon();
                    }
                }, new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object o) {
                        ToastUtil.showToast("请开启读写内存卡和相机权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
    private void selectIcon() {
        // Opens the image selector restricted to image MIME types.
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, 0);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // These four views are the ones that onClick below switches on.
        setClickListener(tv_update_info, true);
        setClickListener(ll_create_info,true);
        setClickListener(btv_ina_select,true);
        setClickListener(activity_edit_info_profile_ll,true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The update link and the create panel both start the same permission-and-pick flow.
            case R.id.tv_update_info://修改头像
            changeIcon();
                break;
            case R.id.ll_create_info:
                changeIcon();//更新图片
                break;
            case R.id.btv_ina_select:
                // isEdt picks the endpoint: edit for an existing profile, create otherwise.
                if(isEdt){
                    saveEditData();
                }else{
                    saveCreateData();
                }

                break;
            case R.id.activity_edit_info_profile_ll://编辑人设说明
                showAdd();
                break;
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Arguments must be set; a missing isEdt key reads as false, which means create mode.
        isEdt = getArguments().getBoolean("isEdt");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Edit mode loads the profile from the server; create mode prefills the nickname from
        // stored preferences and shows the create panel instead of the update link.
        if(isEdt){
            getEditData();
        }else{
            edt_nickname.setText(spUtil.getNickname());
            tv_update_info.setVisibility(View.GONE);
            ll_create_info.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the current profile for this user and, on OK status, passes the data converted by
     * objToMap to setEditData.
     */
    private void getEditData(){
        Map map=askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getEditBiyouInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity resultEntity = (ApiResultEntity) o;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setEditData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Only a profile whose isSystem is 1 fills the form, copying cover, image id, head image, name
     * and an optional description into fields and views. Any other value leaves the form empty and
     * shows the create panel, as in create mode.
     */
    private void setEditData(Map objToMap) {
        if (objToMap == null) {
            return;
        }
        // Concatenation turns a missing value into the string "null", so the check below never
        // throws and treats that case as not a system profile.
        String isSystem1 = ""+objToMap.get("isSystem");
      if("1".equals(""+isSystem1)){//官方人设 才能更改头像，（包括历史图片、相册、拍照）
            isSystem = true;
            imageUrl = ""+objToMap.get("biyouCover");//真正显示的图像
            imageId = ""+objToMap.get("imageId");
            imageheadUrl = ""+objToMap.get("headImage");//真正显示的头像
            GlideUtil.setCornerBmp_centerCrop(activity,objToMap.get("biyouCover"),img_create,10,false);
            edt_nickname.setText(""+objToMap.get("biyouName"));
            tv_update_info.setVisibility(View.VISIBLE);
            ll_create_info.setVisibility(View.GONE);
          // The description is set only when present, so a missing key never shows the text
          // "null".
          if(objToMap.get("biyouDescr")!=null){
              activity_edit_info_profile_tv.setText(""+objToMap.get("biyouDescr"));//自己人设形象补充说明
          }
        } else {
            isSystem = false;
            tv_update_info.setVisibility(View.GONE);
            ll_create_info.setVisibility(View.VISIBLE);
        }


    }
}
