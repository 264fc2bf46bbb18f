/*
 * Collects a new user's avatar, nickname, signature, gender and hope entries, saves them to the
 * server, then sends the user to the next screen. Each resume reloads the profile through getData.
 * setData fills the avatar, signature and gender only once, guarded by loaded, but refreshes the
 * hope label every time. Tapping the avatar runs a chain of steps: pick an image, compress it,
 * crop it square with a round preview, and upload it. The uploaded URLs end up in imgMap. save
 * sends either a skip request or the full form, and after a successful save next picks the
 * following screen from stored flags and finishes this one.
 */
package com.valbevio.bjss.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.img_crop.ImgCropHelper;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.wode.ActivityHope;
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

public class ActivityCompleteUserInfo extends BaseActivity {
    private ImageView activity_c_userinfo_icon;
    private BaseTextView activity_c_userinfo_skip;
    private BaseTextView activity_c_userinfo_enter;
    private BaseEditText activity_c_userinfo_name, activity_c_userinfo_sign;
    private LinearLayout activity_c_userinfo_boy_ll, activity_c_userinfo_girl_ll;
    private TextView activity_c_userinfo_boy_check, activity_c_userinfo_girl_check;
    /**
     * Holds "male" or "female" from a gender tap, or whatever the server returned on first load
     * (including "thirdSex"), or empty; it is sent as "gender" only on a full save.
     */
    private String sex = "";
    /**
     * Avatar URLs under "imgurlsmall" and "imgurlbig", taken from the server's "headphoto" on
     * first load or rebuilt after an upload; null means no avatar, and only the small URL is ever
     * sent by save.
     */
    private Map imgMap;
    private LinearLayout activity_edit_info_hope_ll;
    private BaseTextView activity_edit_info_hope_tv;
    /**
     * The current hope list serialised by Gson as a JSON array, or empty when the server has none;
     * rewritten on every setData.
     */
    private String select_hope = "";
    private ImageView activity_update_userinfo_icon;
    /**
     * Set on the first successful setData so later resumes do not overwrite avatar, signature and
     * gender choices the user has made since.
     */
    private boolean loaded;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_c_userinfo);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_c_userinfo_name = findViewById(R.id.activity_c_userinfo_name);
        activity_c_userinfo_icon = findViewById(R.id.activity_c_userinfo_icon);
        activity_c_userinfo_sign = findViewById(R.id.activity_c_userinfo_sign);
        activity_c_userinfo_boy_ll = findViewById(R.id.activity_c_userinfo_boy_ll);
        activity_c_userinfo_boy_check = findViewById(R.id.activity_c_userinfo_boy_check);
        activity_c_userinfo_girl_ll = findViewById(R.id.activity_c_userinfo_girl_ll);
        activity_c_userinfo_girl_check = findViewById(R.id.activity_c_userinfo_girl_check);
        activity_c_userinfo_enter = findViewById(R.id.activity_c_userinfo_enter);
        activity_c_userinfo_skip = findViewById(R.id.activity_c_userinfo_skip);
        activity_edit_info_hope_ll = findViewById(R.id.activity_edit_info_hope_ll);
        activity_update_userinfo_icon = findViewById(R.id.activity_update_userinfo_icon);
        activity_edit_info_hope_tv = findViewById(R.id.activity_edit_info_hope_tv);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_c_userinfo_icon, true);
        setClickListener(activity_c_userinfo_boy_ll, true);
        setClickListener(activity_c_userinfo_girl_ll, true);
        setClickListener(activity_c_userinfo_enter, false);
        setClickListener(activity_c_userinfo_skip, false);
        setClickListener(activity_edit_info_hope_ll, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refreshes the hope label from the
        // server. Avatar, signature and gender are filled from the server only on the first load.
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_c_userinfo_icon:
                changeIcon();
                break;
            case R.id.activity_c_userinfo_boy_ll:
                // The chosen row gets the ic_loggin_xbxz image and the other row gets
                // ic_loggin_xb, so exactly one mark shows after any tap.
                sex = "male";
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xbxz);
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
                break;
            case R.id.activity_c_userinfo_girl_ll:
                sex = "female";
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xbxz);
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
                break;
            case R.id.activity_c_userinfo_enter:
                // Both buttons go through save, so even skipping requires a non-empty nickname;
                // the button is passed along so it can be disabled during the request.
                save(false, activity_c_userinfo_enter);
                break;
            case R.id.activity_c_userinfo_skip:
                save(true, activity_c_userinfo_skip);

                break;

            case R.id.activity_edit_info_hope_ll:
                // No result is read back here; the hope label updates because onResume calls
                // getData again when this screen returns.
                ActivityHope.show(activity);
                break;
        }
    }

    // Opens the next registration step depending on stored flags
    private void next() {
        // Both flags default to "1" when unset, which leads to the home screen. A stored
        // popMyHopeStatus of "0" opens the hope screen with the true flag instead, and a
        // regFollowTopicStatus other than "1" opens ActivityChooseFriends.
        if ("0".equals(spUtil.getValue("popMyHopeStatus", "1"))) {
            ActivityHope.show(activity, true);
        } else {
            if ("1".equals(spUtil.getValue("regFollowTopicStatus", "1"))) {
                setStatusTab();
            } else {
                activity.startActivity(new Intent(activity, ActivityChooseFriends.class));
            }
        }
        // Runs after every branch, so this screen is always closed once the next one starts.
        finish();
    }

    private void setStatusTab() {
        activity.startActivity(new Intent(activity, ActivityHome.class));
    }

    private void getData() {
        // The user-id map is the whole request body. A transport failure goes to onFailer, a
        // non-OK status goes to apiNotDone, and only an OK response reaches setData.
        Map userId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/myaceauth/getMyDataInfoById", userId, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void setData(Map map) {
        // A response without usable data leaves every field as it was.
        if (map == null) {
            return;
        }
        if (!loaded) {
            loaded = true;
            // headphoto is expected to be a map; when present, its small URL is drawn rounded and
            // centre-cropped and the edit badge is shown.
            imgMap = (Map) map.get("headphoto");
            if (imgMap != null) {
                GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), activity_c_userinfo_icon, true);
                activity_update_userinfo_icon.setVisibility(View.VISIBLE);
            }
            // A missing signature is concatenated into the text "null" before formatNull sees it.
            activity_c_userinfo_sign.setText(StringUtil.formatNull("" + map.get("signature"), "", true));
            // A missing gender becomes an empty string here and falls to the last branch, which
            // clears both marks.
            sex = map.get("gender") == null ? "" : "" + map.get("gender");
            if (sex.equals("female")) {
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xbxz);
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
            } else if (sex.equals("male")) {
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xbxz);
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
            } else if (sex.equals("thirdSex")) {
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
            } else {
                activity_c_userinfo_boy_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
                activity_c_userinfo_girl_check.setBackgroundResource(R.mipmap.ic_loggin_xb);
            }
        }
        // For a list of "a", "b", "c" the label reads a/b/c and select_hope becomes ["a","b","c"];
        // an empty or missing list shows the placeholder text and clears select_hope.
        if (map.get("hopeList") != null) {
            List list = objToList(map.get("hopeList"));
            StringBuffer sb = new StringBuffer();
            if (list.size() > 0) {
                Gson gson = new Gson();
                select_hope = gson.toJson(list);
                for (int i = 0; i < list.size(); i++) {
                    sb.append(String.valueOf(list.get(i)));
                    if (i != list.size() - 1) {
                        sb.append("/");
                    }
                }
                activity_edit_info_hope_tv.setText(sb);
            } else {
                activity_edit_info_hope_tv.setText("\u70b9\u51fb\u586b\u5199");
                select_hope = "";
            }
        } else {
            activity_edit_info_hope_tv.setText("\u70b9\u51fb\u586b\u5199");
            select_hope = "";
        }
    }

    private void changeIcon() {
        // The last argument 0 is the request code that onActivityResult matches for the picker
        // result.
        ImgSelector.select(activity, MimeType.ofImage(), false, true, false, 1, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results are handled: request code 0 comes from the image picker, and
        // UCrop.REQUEST_CROP comes from the cropper started below.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                ImgCompressHelper.compressImgs(this, Matisse.obtainPathResult(data), new ImgCompressHelper.OnCompressCompleteListener() {
                    @Override
                    public void OnCompressComplete(List<File> files) {
                        // Only the first compressed file is used; an empty result stops the flow
                        // without a message.
                        if (files == null || files.size() == 0) return;
                        Uri startUri = Uri.fromFile(files.get(0));
                        // The check is a case-insensitive test of the path ending, so a GIF whose
                        // file name ends differently passes through.
                        if (files.get(0).getPath().toLowerCase().endsWith("gif")) {
                            ToastUtil.showToast("\u5934\u50cf\u4e0d\u80fd\u4e0a\u4f20GIF");
                            return;
                        }
                        // The crop output goes to a new .jpg in the app's external img_crop_temp
                        // folder, named by the current time in milliseconds so repeated crops do
                        // not overwrite each other.
                        Uri endUri = Uri.fromFile(new File(activity.getExternalFilesDir("img_crop_temp"), System.currentTimeMillis() + ".jpg"));
                        // UCrop.REQUEST_CROP must match the branch below that handles the crop
                        // result. The 9:9 ratio forces a square crop.
                        ImgCropHelper.start(activity, UCrop.REQUEST_CROP, startUri, endUri, 9f, 9f, createOptions());
                    }
                });
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped file is wrapped as a one-element path list and a one-element file
                // list, the form Upload.uploadImgs takes.
                Uri resultUri = UCrop.getOutput(data);
                List<String> urls = new ArrayList();
                List<File> imgs = new ArrayList();
                urls.add(resultUri.getPath());
                imgs.add(new File(resultUri.getPath()));
                Upload.uploadImgs(activity, AskServer.getInstance(activity), urls, imgs, new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("\u4e0a\u4f20\u5931\u8d25:\u83b7\u53d6token\u9519\u8bef");
                    }

                    @Override
                    public void onSuccess(List<Map> successList) {
                        // Acts only when exactly one upload succeeded. The server's url2 becomes
                        // the small URL and url1 the big URL, each prefixed with its domain. The
                        // new avatar is shown at once but reaches the profile only when the form
                        // is saved.
                        if (successList.size() == 1) {
                            Map map = successList.get(0);
                            imgMap = new HashMap();
                            imgMap.put("imgurlsmall", Upload.getImgSmallDomain() + map.get("url2"));
                            imgMap.put("imgurlbig", Upload.getImgBigDomain() + map.get("url1"));
                            GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), activity_c_userinfo_icon, true);
                            activity_update_userinfo_icon.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFail(List<Map> successList, List<Map> failList) {
                        ToastUtil.showToast("\u4e0a\u4f20\u5931\u8d25:" + failList);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A cancelled crop matches neither branch and leaves the current avatar untouched.
                ToastUtil.showToast("\u526a\u88c1\u5931\u8d25:" + UCrop.getError(data));
            }
        }
    }

    /**
     * Frame and grid are hidden, so their green colour, stroke and 5x5 count settings are not
     * seen. Free-style cropping is off, so the 9:9 ratio stays fixed, and the white circular
     * dimmed layer previews the square crop as a round avatar.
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

    private void save(final boolean isSkip, final View v) {
        // Trimmed and stripped of newlines; an empty result shows a toast and sends nothing, for
        // skip as well as for a full save.
        final String nickName = activity_c_userinfo_name.getText().toString().trim().replaceAll("\n", "");
        if (nickName.equals("")) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u6635\u79f0");
            return;
        }
        // The signature is sent as typed, without trimming.
        final String signature = activity_c_userinfo_sign.getText().toString();
        Map params = askServer.getUserId();
        // A skip sends only the user id and operType "0". A full save sends operType "1" with the
        // form fields, where hopeList is always an empty string and headphoto is the small URL, or
        // empty when no avatar is known.
        if (isSkip) {
            params.put("operType", "0");
        } else {
            params.put("operType", "1");
            params.put("nickName", nickName);
            params.put("gender", sex);
            params.put("signature", signature);
            params.put("hopeList", "");
            params.put("headphoto", imgMap == null ? "" : "" + imgMap.get("imgurlsmall"));
        }
        // The button stays disabled until complete re-enables it, so repeated taps cannot start
        // parallel saves.
        disabled(v);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userlogin/saveImproveUserInfoById", params, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        // After a transport failure, skipping still moves on to the next screen,
                        // while a full save leaves the user here to try again.
                        if (isSkip) {
                            next();
                        }
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // The nickname is stored locally only after the server accepts it,
                            // before the next screen opens.
                            spUtil.setNickname(nickName);
                            ToastUtil.showToast("\u8bbe\u7f6e\u6210\u529f");
                            next();
                        } else {
                            apiNotDone(apiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        enabled(v);
                    }
                }, 0);


    }



}
