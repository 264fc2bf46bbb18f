/*
 * Builds and saves a "shadow" account. getData loads the current head image and nickname from the
 * server and shows them. The user can then change the avatar (pick, compress, crop, upload), the
 * top background, the self description and the hope list; each result comes back through
 * onActivityResult, routed by request code. Results are kept in shared state: imgMap, bgMap,
 * impressionIdList and the description text view's tag. save reads all of these and posts them to
 * addAccount, and the screen closes once the server accepts them.
 */
package com.valbevio.bjss.view.wode;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.img_crop.ImgCropHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.picker.wheelpicker.ParsePickerData;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.homepage.ActivitySelfDes;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * ActivityShadow 我的影子
 */
public class ActivityShadow extends BaseActivity {
    /**
     * Shows the round avatar; setData fills it from the loaded head image, and a successful crop
     * upload replaces it.
     */
    ImageView activity_edit_info_icon;//头像
    /**
     * Unlike the views found in initView, these two fields are not assigned in the shown code; a
     * click on the description row opens ActivitySelfDes, and its result returns under request
     * code 186.
     */
    @Aiv(isClickable = true, value = R.id.activity_edit_info_des_ll)
    private LinearLayout activity_edit_info_des_ll;
    /**
     * The tag, not the shown text, holds the raw description: onClick passes it to the editor and
     * save sends it as personProfile.
     */
    @Aiv(R.id.activity_edit_info_des_tv)
    private BaseTextView activity_edit_info_des_tv;
    /**
     * Shows the impression ids returned from ActivityHope, joined by "/".
     */
    private BaseTextView activity_edit_info_hope_tv;
    private LinearLayout activity_edit_info_hope_ll;

    /**
     * Holds the keys of the last uploaded background; while it is empty, save sends no userBgImg,
     * and a new avatar upload is also shown as the background.
     */
    private Map bgMap;//顶部背景图
    private BaseEditText activity_edit_info_nickName;
    private ImageView activity_edit_info_bg;
    private TextView save_user;


    /**
     * Set true when the hope screen is opened and reset to false by setData.
     */
    private boolean isRef = false;
    private ParsePickerData parsePickerData;


    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_the_shadow);
    }

    /**
     * Starts the screen with no extras, because everything it shows is loaded by getData.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityShadow.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("我的影子", "", null);
        activity_edit_info_bg = findViewById(R.id.activity_edit_info_bg);
        activity_edit_info_nickName = findViewById(R.id.activity_edit_info_nickName);
        activity_edit_info_icon = findViewById(R.id.activity_edit_info_icon);
        activity_edit_info_hope_ll = findViewById(R.id.activity_edit_info_hope_ll);
        activity_edit_info_hope_tv = findViewById(R.id.activity_edit_info_hope_tv);
        save_user = findViewById(R.id.save_user);
        CopyUtil.setEditTextInputSpace(activity_edit_info_nickName, 10);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_edit_info_bg, false);
        setClickListener(activity_edit_info_icon, true);
        setClickListener(activity_edit_info_hope_ll, true);
        setClickListener(save_user, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must exist before any background result arrives, because the request code 3 branch
        // merges into it with putAll.
        bgMap = new HashMap();
        KeyBoardUtil.setKeyboard(activity);
        parsePickerData = new ParsePickerData(activity, new ParsePickerData.ParseDataListener() {
            @Override
            public void onSuccess(List<String> provinceList, List<List<String>> cityList, List<List<List<String>>> areaList, List<Map> resultList) {

            }

            @Override
            public void onFailed() {

            }
        });
        // The listener methods are empty, so the parsed province, city and area lists are not used
        // on this screen.
        parsePickerData.start();
        setStatusBarTextColorWhite();

        // getData returns at once and fills the views later in its callback; impressionIdList is
        // created right after, before any activity result can reach the 1001 branch.
        getData();
        impressionIdList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取资料
     */
    private void getData() {
        // The map from getUserId is the request body; no other keys are added.
        Map map = askServer.getUserId();

        // On an OK status the data object is converted to a map and shown by setData; any other
        // status goes to apiNotDone, and transport errors go to onFailer.
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/getNewAccount", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity resultEntity = (ApiResultEntity) entity;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setData(map);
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
     * 将数据展示在UI上
     *
     * @param map
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // The same headImage URL is stored as both the small and the big image, so viewBigIcon and
        // save have an avatar even if the user never changes it; concatenating with "" turns a
        // missing key into the string "null".
        imgMap = new HashMap<>();
        imgMap.put("imgurlsmall", map.get("headImage") + "");
        imgMap.put("imgurlbig", map.get("headImage") + "");
        GlideUtil.setRoundBmp_centerCrop(activity, map.get("headImage"), activity_edit_info_icon, true);

        activity_edit_info_nickName.setText(map.get("nickName") + "");

        isRef = false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_edit_info_bg:
                // Request code 3 routes the picked JPEG to the background upload branch of
                // onActivityResult.
                selectImg(3);
                break;
            case R.id.activity_edit_info_icon:
                showIconDialog();
                break;
            case R.id.activity_edit_info_des_ll:
                // Concatenating the tag with "" gives the string "null" when no description has
                // been set yet.
                String des = activity_edit_info_des_tv.getTag() + "";
                ActivitySelfDes.showEdit(activity, des);
                break;
            case R.id.activity_edit_info_hope_ll:
                // The hope list is not returned in this switch; it arrives in onActivityResult
                // under request code 1001.
                isRef = true;
                ActivityHope.showShadow(activity, true);
                break;
            case R.id.save_user:
                save();
                break;
        }
    }

    private void selectImg(int requestcode) {
        // Hides the soft keyboard before the picker opens.
        new InputManager(activity).hideSoftInput(50);
        // The request code is passed through so that onActivityResult can tell this pick from the
        // avatar pick.
        ImgSelector.select(activity, MimeType.of(MimeType.JPEG), true, true, false, 1, requestcode);

    }

    /**
     * 上下换头像的dialog
     */
    private void showIconDialog() {
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet height is 170 dp converted to pixels plus one; the animator below starts at
        // that same offset, so the content slides up from fully below into place over 300 ms.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_wode_icon, ScreenUtil.dp2dx(activity, 170) + 1, true,
                true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {

                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dp2dx(activity, 170) + 1, 0);
                        objectAnimator.setDuration(300);

                        objectAnimator.start();
                        BaseTextView dialog_wode_icon_change = view.findViewById(R.id.dialog_wode_icon_change);
                        BaseTextView dialog_wode_icon_big = view.findViewById(R.id.dialog_wode_icon_big);
                        BaseTextView dialog_wode_icon_cancle = view.findViewById(R.id.dialog_wode_icon_cancle);

                        dialog_wode_icon_change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each button dismisses the sheet first and then runs its action,
                                // so the picker or viewer opens with the sheet already closed.
                                bottomSheetDialogHelper.dismiss();
                                changeIcon();
                            }
                        });

                        dialog_wode_icon_big.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                viewBigIcon();
                            }
                        });
                        dialog_wode_icon_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Dragging the sheet fully down dismisses the dialog through the helper
                        // instead of leaving a hidden sheet open.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 查看大图展示
     */
    private void viewBigIcon() {
        // imgMap stays null until setData or an avatar upload fills it; until then only a toast is
        // shown.
        if (imgMap == null) {
            ToastUtil.showToast("获取图片数据失败");
            return;
        }
        List<Map> list = new ArrayList<>();

        // ActivityScanMedia receives a single-entry list of type type_img and opens it at index 0.
        Map map = new HashMap<>();
        list.add(map);
        map.put("type", "type_img");
        map.put("img_url_big", imgMap.get("imgurlbig") + "");
        map.put("img_url_small", imgMap.get("imgurlsmall") + "");

        ActivityScanMedia.show(activity, list, 0);
    }

    /**
     * 更换头像
     */
    private void changeIcon() {
        // Storage read, storage write and camera permission are requested together; when granted,
        // the picker opens, and when denied, only a toast asks the user to enable them.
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
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private void selectIcon() {
        // Request code 0 sends the picked image to the compress-and-crop branch of
        // onActivityResult.
        ImgSelector.select(activity, MimeType.ofImage(), false, true, false, 1, 0);
    }

    /**
     * Keys are imgurlsmall and imgurlbig; it is sent unchanged as imageInfo by save.
     */
    Map imgMap;

    /**
     * 接收图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code: 0 compresses the picked avatar and starts the
        // crop, REQUEST_CROP uploads the cropped file, 3 uploads the background, 186 stores the
        // description and 1001 stores the hope list.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 头像截图
         */
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ImgCompressHelper.compressImgs(this, Matisse.obtainPathResult(data), new ImgCompressHelper.OnCompressCompleteListener() {
                    @Override
                    public void OnCompressComplete(List<File> compressfiles) {
                        // An empty or null compression result stops the flow silently, without
                        // starting a crop.
                        if (compressfiles == null || compressfiles.size() == 0) {
                            return;
                        }
                        Uri sourceUri = Uri.fromFile(compressfiles.get(0));
                        // The lowercase path is checked for a gif ending, so for example "A.GIF"
                        // becomes "a.gif" and is rejected with a toast.
                        if (compressfiles.get(0).getPath().toLowerCase().endsWith("gif")) {
                            ToastUtil.showToast("头像不能上传动图哦");
                            return;
                        }
                        // Each crop writes to a new file named by the current time in milliseconds
                        // under the app's img_crop_temp folder, so earlier crops are not
                        // overwritten. UCrop.REQUEST_CROP is the request code handled by the crop branch below,
                        // and 9, 9 fixes a square aspect.
                        Uri desink = Uri.fromFile(new File(activity.getExternalFilesDir("img_crop_temp"), System.currentTimeMillis() + ".jpg"));
                        ImgCropHelper.start(activity, UCrop.REQUEST_CROP, sourceUri, desink, 9, 9, createOptions());
                    }
                });
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The crop output path is wrapped as a one-element path list and a one-element
                // file list for the upload helper.
                final Uri resultUri = UCrop.getOutput(data);
                List<String> paths = new ArrayList();
                List<File> files = new ArrayList<>();
                paths.add(resultUri.getPath());
                files.add(new File(resultUri.getPath()));
                Upload.uploadImgs(activity, AskServer.getInstance(activity), paths, files, new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> list) {
                        // Only a result with exactly one entry updates the avatar; url2 is
                        // prefixed with the small-image domain and url1 with the big-image domain.
                        if (list.size() == 1) {
                            Map map = list.get(0);
                            imgMap = new HashMap<>();

                            imgMap.put("imgurlsmall", Upload.getImgSmallDomain() + map.get("url2"));
                            imgMap.put("imgurlbig", Upload.getImgBigDomain() + map.get("url1"));


                            // If no background has been uploaded yet, the new avatar's small image
                            // is also shown as the top background.
                            if (bgMap == null || bgMap.size() == 0) {
                                GlideUtil.setNormalBmp_centerCrop(activity, Upload.getImgSmallDomain() + map.get("url2"), 0, 0, activity_edit_info_bg, true, true, false, null);
                            }

                            GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), activity_edit_info_icon, true);
                        }

                    }

                    @Override
                    public void onFail(List<Map> list, List<Map> failed) {
                        ToastUtil.showToast("上传失败:" + failed);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A cancelled crop, with neither RESULT_OK nor RESULT_ERROR, is ignored.
                ToastUtil.showToast("剪裁失败:" + UCrop.getError(data));
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The picker intent is handed to Upload directly; each returned map is merged into
            // bgMap, so later entries overwrite earlier keys and the background shows the last
            // image.
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List list) {
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        bgMap.putAll(map);
                        GlideUtil.setNormalBmp_centerCrop(activity, map.get("img_url_small") + "", 0, 0, activity_edit_info_bg, true, true, false, null);
                    }
                }

                @Override
                public void onFail(Object err) {

                }
            });
        } else if (requestCode == 186 && resultCode == RESULT_OK) {//个人说明
            if (data != null) {
                String desc = data.getStringExtra("des");
                // The tag is set to the same formatted text, so save and the next edit read what
                // is shown.
                desc = StringUtil.formatNull(desc + "", "", true);

                activity_edit_info_des_tv.setText(desc);
                activity_edit_info_des_tv.setTag(desc + "");
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {//希望变成我的影子

            if (data != null) {
                Bundle bundles = data.getExtras();
                // Every id is copied into impressionIdList after clearing it and joined for
                // display, so for example ids a, b and c show as "a/b/c"; an empty list clears
                // both the list and the text.
                ArrayList<String> impressionId = bundles.getStringArrayList("impressionIdList");
                L.i("impressionIdList======" + impressionId.size());
                impressionIdList.clear();
                if (impressionId.size() > 0) {
                    for (int i = 0; i < impressionId.size(); i++) {
                        impressionIdList.add(impressionId.get(i));
                    }
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < impressionId.size(); i++) {
                        buffer.append(impressionId.get(i));
                        if (i != impressionId.size() - 1) {
                            buffer.append("/");
                        }
                    }
                    activity_edit_info_hope_tv.setText(buffer);

                } else {
                    impressionIdList.clear();
                    activity_edit_info_hope_tv.setText("");
                }


            }
        }

    }

    /**
     * Builds the crop screen style: bars use the cheng color, the frame and grid are hidden,
     * free-style crop is off so the 9:9 aspect passed in stays fixed, and the dimmed layer is
     * circular to match the round avatar display.
     */
    public UCrop.Options createOptions() {
        UCrop.Options options = new UCrop.Options();
        //设置状态栏颜色
        options.setStatusBarColor(getResources().getColor(R.color.cheng));
        //设置顶部操作栏颜色
        options.setToolbarColor(getResources().getColor(R.color.cheng));
        //设置是否显示边框
        options.setShowCropFrame(false);
        //设置边框颜色
        options.setCropFrameColor(0xFF00FF00);
        //设置边框粗细
        options.setCropFrameStrokeWidth(5);
        //设置是否显示网格
        options.setShowCropGrid(false);

        options.setCropGridColor(0xFF00FF00);

        options.setCropGridColumnCount(5);

        options.setCropGridRowCount(5);

        options.setCropGridStrokeWidth(5);

        options.setHideBottomControls(false);

        options.setFreeStyleCropEnabled(false);

        options.setDimmedLayerColor(0xFFFFFFFF);

        options.setCircleDimmedLayer(true);
        return options;
    }

    /**
     * 保存用户信息
     */
    private void save() {
        // After trimming, inner newlines are removed as well, so for example " To\nm " becomes
        // "Tom"; a name left empty stops the save with a toast.
        String nickName = activity_edit_info_nickName.getText().toString().trim().replaceAll("\n", "");
        if (nickName.equals("")) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        String personProfile = "";
        // personProfile stays "" unless the description tag holds text.
        if (!StringUtil.isEmpty(activity_edit_info_des_tv.getTag() + "")) {
            personProfile = activity_edit_info_des_tv.getTag().toString();
        }
        Map map = askServer.getUserId();
        map.put("nickName", nickName);
        map.put("personProfile", personProfile);
        // The hope list is sent as the list object itself, empty if no ids were chosen.
        map.put("hopeList", impressionIdList);

        // userBgImg is sent only after a background upload has filled bgMap.
        if (bgMap == null || bgMap.size() == 0) {

        } else {
            map.put("userBgImg", bgMap.get("img_url_small") + "");
        }
        // imageInfo is null if neither getData nor an avatar upload filled imgMap.
        map.put("imageInfo", imgMap);
        // The save button stays disabled while the request runs and is enabled again in
        // complete().
        disabled(save_user);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/addAccount", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity resultEntity = (ApiResultEntity) entity;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            // The screen closes only on an OK status; any other status goes to
                            // apiNotDone, and the user stays on the screen to retry.
                            finish();
                            ToastUtil.showToast("创建成功");

                        } else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        enabled(save_user);
                    }
                }, 0);
    }


    /**
     * Created in initData, refilled by the 1001 result and sent as hopeList by save.
     */
    private List impressionIdList;//影子印象
}
