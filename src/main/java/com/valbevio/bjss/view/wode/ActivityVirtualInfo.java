/*
 * Runs a screen for editing a profile's avatar, nickname, birthday, region and description, and
 * shows its current moods and impressions. Each onResume posts to getBiyouUserInfo, passing the
 * biyouId extra when present, and setData fills the form on the first response only but rebuilds
 * both lists on every response. The avatar goes through a permission request, image selection
 * (request code 0), compression, then either a direct upload for GIFs or a UCrop crop followed by
 * an upload; a successful upload stores the URLs in imgMap. Birthday, age and region come from
 * wheel pickers into shared fields, and editInfo checks imgMap, name and description before
 * posting everything to updateBiyouInfo.
 */
package com.valbevio.bjss.view.wode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAboutMe;
import com.valbevio.bjss.adapter.AdapterCurrentMood;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.activity.ActivityAddMood;
import com.valbevio.bjss.img_crop.ImgCropHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.picker.wheelpicker.ParsePickerData;
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityVirtualInfo extends BaseActivity {
    private RecyclerView activity_about_my_rv, rv_dq_item;
    private ImageView img_yx_add, img_xq_add, img_biyou_head;
    private TextView tv_xj_show, rl_imp_ok;
    private RelativeLayout rl_yx_show, rl_xq_show;
    private LinearLayout ll_select_data, ll_select_address;
    private BaseTextView btv_select_address, btv_select_age;
    /**
     * time is the birthday as "yyyy-MM-dd" and address is the region label text; both come from
     * the pickers or the first server load and stay null until one of those sets them, which
     * editInfo sends as is.
     */
    private String time, address;
    private BaseEditText edt_v_name, edt_v_txt;
    private ParsePickerData parsePickerData;
    private AdapterAboutMe adapterAboutMe;
    /**
     * list backs AdapterAboutMe and moodList backs AdapterCurrentMood; the adapters hold these
     * same objects, so setData clears and refills them in place rather than assigning new lists.
     */
    private List list;
    private List moodList;
    /**
     * Holds "imgurlsmall" and, after an upload, "imgurlbig"; editInfo refuses to save unless
     * imgurlsmall is non-empty, and only imgurlsmall is sent as biyouHeadImage.
     */
    private Map imgMap;
    private BaseTextView btv_virtual_num;
    private String currentAgeByBirthdate;
    /**
     * Mood ids as strings, rebuilt by each setData call and handed to ActivityAddMood as a Gson
     * JSON array; it is null until the first response arrives.
     */
    private List mIds;
    private AdapterCurrentMood adapterCurrentMood;

    /**
     * The last server profile map; null means no response has been applied yet, which setData uses
     * to decide whether to fill the form fields.
     */
    private Map infoMao = null;


    /**
     * Set from the server response in setData, and only when that response carries a non-empty
     * biyouId.
     */
    private boolean isEdit = true;
    private String editDay = "";

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_info);
    }


    /**
     * getData forwards biyouId to the server only when it is non-empty, so a null or empty id
     * loads with the user id alone.
     */
    public static void show(Activity act, String biyouId) {
        Intent intent = new Intent(act, ActivityVirtualInfo.class);
        intent.putExtra("biyouId", biyouId);

        act.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.setTitleParams("编辑信息", null, null);
        rl_imp_ok = findViewById(R.id.rl_imp_ok);
        edt_v_txt = findViewById(R.id.edt_v_txt);
        img_biyou_head = findViewById(R.id.img_biyou_head);
        tv_xj_show = findViewById(R.id.tv_xj_show);
        edt_v_name = findViewById(R.id.edt_v_name);
        ll_select_data = findViewById(R.id.ll_select_data);
        ll_select_address = findViewById(R.id.ll_select_address);
        btv_select_address = findViewById(R.id.btv_select_address);
        btv_select_age = findViewById(R.id.btv_select_age);
        img_yx_add = findViewById(R.id.img_yx_add);
        activity_about_my_rv = findViewById(R.id.activity_about_my_rv);
        img_xq_add = findViewById(R.id.img_xq_add);
        rv_dq_item = findViewById(R.id.rv_dq_item);
        rl_yx_show = findViewById(R.id.rl_yx_show);
        rl_xq_show = findViewById(R.id.rl_xq_show);
        btv_virtual_num = findViewById(R.id.btv_virtual_num);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the mood or impression screens refreshes both
        // lists; setData's first-load check keeps unsaved form edits from being overwritten.
        getData();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_select_data, true);
        setClickListener(ll_select_address, true);
        setClickListener(img_yx_add, true);
        setClickListener(img_xq_add, true);
        setClickListener(rl_imp_ok, true);
        setClickListener(tv_xj_show, true);
        setClickListener(rl_yx_show, true);
        setClickListener(rl_xq_show, true);
        edt_v_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Shows the current character count against 100, the same figure passed to
                // CopyUtil.setEditTextInputSpace in initData, e.g. "37/100".
                btv_virtual_num.setText(edt_v_txt.getText().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the mood container and the add icon open the mood screen; setData shows exactly
            // one of the two at a time.
            case R.id.rl_xq_show://心情添加
            case R.id.img_xq_add://心情添加
                // The current mood ids are passed along as a JSON array of strings.
                ActivityAddMood.show(activity, new Gson().toJson(mIds));

                break;
            // The impression container and its add icon likewise share one action.
            case R.id.rl_yx_show://印象
            case R.id.img_yx_add://印象
                ActivityImgfriends.show(activity);

                break;
            case R.id.ll_select_data:
                showDatePicker();
                break;
            case R.id.ll_select_address:
                showAreaPicker();
                break;
            case R.id.tv_xj_show:
                changeIcon();
                break;
            case R.id.rl_imp_ok:
                editInfo();
                break;
        }
    }

    /**
     * Opens a province, city and district picker from the data ParsePickerData parses, which
     * initData starts.
     */
    private void showAreaPicker() {
        inputManager.hideSoftInput(100);
        // If the first-level list is still null or empty, a "please wait" toast is shown and no
        // picker opens.
        if (parsePickerData.getOptions1Items() == null || parsePickerData.getOptions1Items().size() == 0) {
            ToastUtil.showToast("数据解析中,请稍后...");
            return;
        }
        WheelPickerHelper wheelPickerHelper = new WheelPickerHelper();
        wheelPickerHelper.showThreePicker(activity, parsePickerData.getOptions1Items(), parsePickerData.getOptions2Items(), parsePickerData.getOptions3Items(), false, false, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Resolves the three selected indices to names; the label joins them with spaces
                // and address is read back from the label, so the saved value matches what is
                // displayed.
                String[] region = new WheelPickerHelper().getThreeCombinedResult(parsePickerData.getOptions1Items(), parsePickerData.getOptions2Items(), parsePickerData.getOptions3Items(), options1, options2, options3, v);

                btv_select_address.setText(region[0] + " " + region[1] + " " + region[2]);
                address = btv_select_address.getText().toString();
            }
        });
    }

    private void showDatePicker() {
        inputManager.hideSoftInput(100);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this sets the earliest selectable date to 1 February
        // 1900; selectedDate starts at today.
        startDate.set(1900, 1, 1);
        //时间选择器
        WheelPickerHelper wheelPickerHelper = new WheelPickerHelper();
        wheelPickerHelper.showTimePicker(activity, startDate, selectedDate, true, true, true, false, false, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                time = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy-MM-dd");
                int month = DateUtil.getTime(date.getTime(), 0)[1];
                int day = DateUtil.getTime(date.getTime(), 0)[2];
                DateUtil.getAstro(month, day);
                // The age is derived from the same date string twice, once for the label with the
                // "岁" suffix and once as the plain number stored for saving.
                btv_select_age.setText(DateUtil.getCurrentAgeByBirthdate(time) + "岁");
                currentAgeByBirthdate = DateUtil.getCurrentAgeByBirthdate(time) + "";

            }
        });
    }

    /**
     * Needs storage read/write and camera permissions; selectIcon runs only when they are granted,
     * otherwise a toast asks the user to enable them.
     */
    private void changeIcon() {
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                selectIcon();
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                ToastUtil.showToast("请开启读写内存卡和相机权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void selectIcon() {
        // onActivityResult handles request code 0 as this selector's result and reads the chosen
        // paths through Matisse.
        ImgSelector.select(activity, MimeType.ofImage(), false, true, false, 1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the image selector; only a RESULT_OK with non-null data is processed,
        // anything else is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = Matisse.obtainPathResult(data);
                AppUtil.getIsUpdateGif(activity);
                // Compression is asynchronous; from the callback's list only the first file is
                // used.
                ImgCompressHelper.compressImgs(ActivityVirtualInfo.this, pathList, new ImgCompressHelper.OnCompressCompleteListener() {
                    @Override
                    public void OnCompressComplete(List<File> fileList) {
                        if (fileList != null && fileList.size() != 0) {
                            Uri sourceUri = Uri.fromFile(fileList.get(0));
                            File file = fileList.get(0);
                            // A GIF, matched by a case-insensitive path ending, skips cropping and
                            // is uploaded directly, but only when the "isUploadGig" preference is
                            // true; otherwise a toast explains the restriction.
                            if (file.getPath().toLowerCase().endsWith("gif")) {
                                SPUtil spUtil = new SPUtil(activity);
                                boolean isUploadGig = spUtil.getValue("isUploadGig", false);
                                if (isUploadGig) {
                                    List<String> imgList = new ArrayList<>();
                                    List<File> files = new ArrayList();
                                    imgList.add(file.getPath());
                                    files.add(file);
                                    Upload.uploadImgs(activity, AskServer.getInstance(activity), imgList, files, new QiNiuYunUploadHelper.OSSListResultListener() {
                                        @Override
                                        public void onGetTokenError() {
                                            ToastUtil.showToast("上传失败:获取token错误");
                                        }

                                        @Override
                                        public void onSuccess(List<Map> successPicList) {
                                            // Only an exactly one-element success list updates the
                                            // avatar: url2 is prefixed with the small-image domain
                                            // and url1 with the big-image domain, then the small
                                            // URL is shown as a rounded image.
                                            if (successPicList.size() == 1) {
                                                Map items = successPicList.get(0);
                                                imgMap = new HashMap<>();
                                                imgMap.put("imgurlsmall", Upload.getImgSmallDomain() + items.get("url2"));

                                                imgMap.put("imgurlbig", Upload.getImgBigDomain() + items.get("url1"));
                                                GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), img_biyou_head, true);
                                            }

                                        }

                                        @Override
                                        public void onFail(List<Map> successPicList, List<Map> failPicList) {
                                            ToastUtil.showToast("上传失败:" + failPicList);
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast("开通会员或者点亮任务才能上传GIF图");
                                }
                            } else {
                                // Other images are cropped into a new timestamp-named JPEG under
                                // the app's external "img_crop_temp" folder, with a 9:9 (square)
                                // ratio and the options from createOptions; the result returns
                                // with UCrop.REQUEST_CROP.
                                Uri destinationUri = Uri.fromFile(new File(activity.getExternalFilesDir("img_crop_temp"), System.currentTimeMillis() + ".jpg"));
                                ImgCropHelper.start(activity, UCrop.REQUEST_CROP, sourceUri, destinationUri, 9, 9, createOptions());
                            }
                        }
                    }
                });
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped file's path is uploaded as a one-item list, taking the same success
                // path as the GIF branch to fill imgMap.
                final Uri resultUri = UCrop.getOutput(data);
                List<String> imgList = new ArrayList<>();
                List<File> file = new ArrayList();
                imgList.add(resultUri.getPath());
                file.add(new File(resultUri.getPath()));
                Upload.uploadImgs(activity, AskServer.getInstance(activity), imgList, file, new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> successPicList) {
                        if (successPicList.size() == 1) {
                            Map items = successPicList.get(0);
                            imgMap = new HashMap<>();
                            imgMap.put("imgurlsmall", Upload.getImgSmallDomain() + items.get("url2"));

                            imgMap.put("imgurlbig", Upload.getImgBigDomain() + items.get("url1"));
                            GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), img_biyou_head, true);
                        }

                    }

                    @Override
                    public void onFail(List<Map> successPicList, List<Map> failPicList) {
                        ToastUtil.showToast("上传失败:" + failPicList);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // On a crop failure the error from UCrop is shown in the toast text.
                final Throwable cropError = UCrop.getError(data);
                ToastUtil.showToast("剪裁失败:" + cropError);
            }
        }
    }


    /**
     * Validates in order, stopping at the first failure with a toast: an avatar URL in imgMap, a
     * non-empty nickname, and a description of at least 4 characters.
     */
    private void editInfo() {
        if (imgMap == null || StringUtil.isEmpty(imgMap.get("imgurlsmall") + "")) {
            ToastUtil.showToast("请上传头像哦");
            return;
        } else if (StringUtil.isEmpty(edt_v_name.getText().toString())) {
            ToastUtil.showToast("请填写昵称");
            return;
        } else if (StringUtil.isEmpty(edt_v_txt.getText().toString()) || edt_v_txt.getText().length() < 4) {
            ToastUtil.showToast("请填写个人简介且必须大于4个字");
            return;
        }
        // Starts from the map askServer.getUserId supplies and adds the form values; birthday, age
        // and region may still be null if never picked or loaded.
        Map map = askServer.getUserId();
        map.put("biyouName", edt_v_name.getText().toString());
        map.put("biyouBirthday", time);
        map.put("biyouAge", currentAgeByBirthdate);
        map.put("biyouRigion", address);
        map.put("biyouDescr", edt_v_txt.getText().toString());
        map.put("biyouHeadImage", imgMap.get("imgurlsmall"));


        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/updateBiyouInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                // On an OK status the server message is shown and the screen closes; any other
                // status goes to apiNotDone and the screen stays open.
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                    finish();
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
     * Crop screen settings: status and toolbar in the app's cheng colour, frame and grid hidden,
     * fixed aspect ratio, and a circular dimmed overlay in white.
     */
    public UCrop.Options createOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(getResources().getColor(R.color.cheng));
        options.setToolbarColor(getResources().getColor(R.color.cheng));
        options.setShowCropFrame(false);
        options.setCropFrameColor(Color.GREEN);
        options.setCropFrameStrokeWidth(5);
        options.setShowCropGrid(false);
        options.setCropGridColor(Color.GREEN);
        options.setCropGridColumnCount(5);
        options.setCropGridRowCount(5);
        options.setCropGridStrokeWidth(5);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setDimmedLayerColor(Color.WHITE);
        options.setCircleDimmedLayer(true);


        return options;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Impressions wrap across rows left to right in a flexbox layout, while moods use a
        // vertical three-column grid.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        activity_about_my_rv.setLayoutManager(flexboxLayoutManager);
        rv_dq_item.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        // The lists are created empty here and bound to their adapters before any server data
        // arrives.
        list = new ArrayList();
        moodList = new ArrayList();
        adapterAboutMe = new AdapterAboutMe(activity, list);
        adapterCurrentMood = new AdapterCurrentMood(activity, moodList);
        activity_about_my_rv.setAdapter(adapterAboutMe);
        rv_dq_item.setAdapter(adapterCurrentMood);

        KeyBoardUtil.setKeyboard(activity);
        //选择省市区数据解析
        parsePickerData = new ParsePickerData(activity, new ParsePickerData.ParseDataListener() {
            @Override
            public void onSuccess(List<String> provinceItems, List<List<String>> cityItems, List<List<List<String>>> districtItems, List<Map> areaItems) {

            }

            @Override
            public void onFailed() {

            }
        });
        parsePickerData.start();
        // Gives the description field the figure 100 that the counter above displays.
        CopyUtil.setEditTextInputSpace(edt_v_txt, 100);

    }

    /**
     * The request and callbacks are the same as editInfo's; a successful response's data is turned
     * into a Map with objToMap and handed to setData.
     */
    private void getData() {
        Map map = askServer.getUserId();
        if (!StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
            map.put("biyouId", getIntent().getStringExtra("biyouId"));
        }

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getBiyouUserInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object object) {
                ApiResultEntity resultEntity = (ApiResultEntity) object;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map bean = objToMap(resultEntity.getData());
                    setData(bean);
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
     * A null map leaves every field as it was. Otherwise the avatar and profile fields are taken
     * from the server on the first load only, and the mood and impression lists on every load.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // firstLoad must be computed before infoMao is replaced, otherwise every response after
        // the first would look like a first load.
        boolean firstLoad = infoMao == null;
        infoMao = map;

        if (!StringUtil.isEmpty(infoMao.get("biyouId") + "")) {
            isEdit = TypeConvertUtil.stringToBoolean(infoMao.get("isEdit") + "");
            editDay = infoMao.get("editDay") + "";
        }

        // The avatar change action is only shown after a profile response arrives.
        tv_xj_show.setVisibility(View.VISIBLE);
        List mImpList = (List) infoMao.get("imageWords");
        if (firstLoad) {
            GlideUtil.setRoundBmp_centerCrop(activity, infoMao.get("biyouHeadImage"), img_biyou_head, true);
            // Seeds imgMap with the existing head image URL so a save passes the avatar check
            // without a new upload.
            imgMap = new HashMap();
            imgMap.put("imgurlsmall",  infoMao.get("biyouHeadImage")+"");

            edt_v_name.setText(infoMao.get("biyouName") + "");
            // Age and region labels stay blank when the server values are empty.
            btv_select_age.setText(StringUtil.isEmpty(infoMao.get("biyouAge") + "") ? "" : infoMao.get("biyouAge") + "");
            btv_select_address.setText(StringUtil.isEmpty(infoMao.get("biyouRigion") + "") ? "" : infoMao.get("biyouRigion") + "");
            if (!StringUtil.isEmpty(infoMao.get("biyouRigion") + "")) {
                address = infoMao.get("biyouRigion") + "";
            }
            if (!StringUtil.isEmpty(infoMao.get("biyouBirthday") + "")) {
                time = infoMao.get("biyouBirthday") + "";
            }
            if (!StringUtil.isEmpty(infoMao.get("biyouAge") + "")) {
                currentAgeByBirthdate = infoMao.get("biyouAge") + "";
            }

            if (!StringUtil.isEmpty(infoMao.get("biyouDescr") + "")) {//描述
                edt_v_txt.setText(infoMao.get("biyouDescr") + "");
            }
            GlideUtil.setRoundBmp_centerCrop(activity, infoMao.get("biyouHeadImage"), img_biyou_head, true);
        }
        // Both lists are emptied on every load before refilling, so repeated resumes do not
        // duplicate entries.
        list.clear();
        moodList.clear();
        List moodModelList = (List) infoMao.get("moodModelList");
        // When moods exist the mood container is shown and its add icon hidden; with none, the
        // reverse, and mIds becomes an empty list.
        if (moodModelList.size() > 0) {
            List tempList = new ArrayList();
            // mIds is rebuilt from the loaded moods, holding each id as a string for the mood
            // screen.
            mIds=new ArrayList();
            for (int i = 0; i < moodModelList.size(); i++) {
                Map stringObjectMap = (Map) moodModelList.get(i);
                // Each mood map has isAdd set to "1002" in place before being added for the
                // adapter.
                stringObjectMap.put("isAdd", "1002");
                tempList.add(stringObjectMap);
                mIds.add(stringObjectMap.get("id")+"");
            }
            moodList.addAll(tempList);
            adapterCurrentMood.notifyDataSetChanged();
            rl_xq_show.setVisibility(View.VISIBLE);
            img_xq_add.setVisibility(View.GONE);
        } else {
            mIds = new ArrayList();
            adapterCurrentMood.notifyDataSetChanged();
            rl_xq_show.setVisibility(View.GONE);
            img_xq_add.setVisibility(View.VISIBLE);
        }
        // Impressions are copied one by one into the adapter's list; as with moods, the container
        // or the add icon is shown depending on whether any exist.
        if (mImpList.size() > 0) {
            for (int i = 0; i < mImpList.size(); i++) {
                list.add(mImpList.get(i));
            }
            rl_yx_show.setVisibility(View.VISIBLE);
            img_yx_add.setVisibility(View.GONE);
            adapterAboutMe.notifyDataSetChanged();
        } else {
            adapterAboutMe.notifyDataSetChanged();
            rl_yx_show.setVisibility(View.GONE);
            img_yx_add.setVisibility(View.VISIBLE);
        }
    }

}
