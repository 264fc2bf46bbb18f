/*
 * Collects identity-card details by camera OCR and submits them as a personal authentication
 * request. initData starts the OCR token request and fills the profile header, first from local
 * prefs and then from the server. Tapping a card image asks for camera and storage permission and,
 * once a token is held, launches a scan with request code 0 or 1; onActivityResult parses the
 * saved image and fills the name, ID number or issuing authority. Submitting needs the agreement
 * toggle on and all three fields filled, then posts them and returns RESULT_OK to the caller. The
 * tokenPending flag is shared by requestAccessToken and idImg so that only one token request runs
 * at a time.
 */
package com.valbevio.bjss.view.renzheng;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.mz.bdocr.BaiDuOcrHelper;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityRenZhengShiming extends BaseActivity {
    private TextView activity_renzheng_shiming_unit;
    private BaseTextView activity_renzheng_shiming_nickName;
    private BaseTextView activity_renzheng_shiming_tel;
    private ImageView activity_renzheng_shiming_idImgZheng;
    private ImageView activity_renzheng_shiming_idImgFan;
    private BaseTextView activity_renzheng_shiming_trueName;
    private BaseTextView activity_renzheng_shiming_idNum;
    private BaseTextView activity_renzheng_shiming_fazhengJG;
    private BaseTextView activity_renzheng_shiming_nickName2;
    private ImageView activity_renzheng_shiming_Icon;
    private BaseTextView activity_renzheng_shiming_ok;
    private TextView activity_renzheng_shiming_lawTv;
    private LinearLayout activity_renzheng_shiming_lawll;
    private BaseTextView activity_renzheng_shiming_xieyi;
    /**
     * Agreement toggle state, flipped by taps on the lawll row. It starts false, so next refuses
     * to submit until the user has tapped the row at least once.
     */
    private boolean checked = false;

    private BaiDuOcrHelper baiDuOcrHelper;
    /**
     * True from the start of a token request until either callback runs. idImg reads it so
     * repeated taps while waiting do not start further requests.
     */
    private boolean tokenPending = false;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_renzheng_shiming);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("实名认证", null, null);
        activity_renzheng_shiming_unit = findViewById(R.id.activity_renzheng_shiming_unit);
        activity_renzheng_shiming_nickName = findViewById(R.id.activity_renzheng_shiming_nickName);
        activity_renzheng_shiming_tel = findViewById(R.id.activity_renzheng_shiming_tel);
        activity_renzheng_shiming_idImgZheng = findViewById(R.id.activity_renzheng_shiming_idImgZheng);
        activity_renzheng_shiming_idImgFan = findViewById(R.id.activity_renzheng_shiming_idImgFan);
        activity_renzheng_shiming_trueName = findViewById(R.id.activity_renzheng_shiming_trueName);
        activity_renzheng_shiming_idNum = findViewById(R.id.activity_renzheng_shiming_idNum);
        activity_renzheng_shiming_fazhengJG = findViewById(R.id.activity_renzheng_shiming_fazhengJG);
        activity_renzheng_shiming_nickName2 = findViewById(R.id.activity_renzheng_shiming_nickName2);
        activity_renzheng_shiming_Icon = findViewById(R.id.activity_renzheng_shiming_Icon);
        activity_renzheng_shiming_ok = findViewById(R.id.activity_renzheng_shiming_ok);
        activity_renzheng_shiming_lawTv = findViewById(R.id.activity_renzheng_shiming_lawTv);
        activity_renzheng_shiming_lawll = findViewById(R.id.activity_renzheng_shiming_lawll);
        activity_renzheng_shiming_xieyi = findViewById(R.id.activity_renzheng_shiming_xieyi);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_renzheng_shiming_idImgZheng, true);
        setClickListener(activity_renzheng_shiming_idImgFan, true);
        setClickListener(activity_renzheng_shiming_ok, true);
        setClickListener(activity_renzheng_shiming_lawll, true);
        setClickListener(activity_renzheng_shiming_xieyi, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        baiDuOcrHelper = new BaiDuOcrHelper();
        // The OCR access token is fetched asynchronously. Scans are refused until onResult sets
        // the flag. If onError fires, the next scan tap asks again.
        requestAccessToken();
        // Called here so the unchecked image shows on open, because checked starts false.
        setCheckStyle();

        // Local prefs give the header something to show during the getData round trip; setData
        // overwrites these same views when the server answers OK.
        activity_renzheng_shiming_nickName.setText(spUtil.getNickname());
        activity_renzheng_shiming_tel.setText(spUtil.getPhoneNum());
        activity_renzheng_shiming_nickName2.setText(spUtil.getNickname());
        GlideUtil.setRoundBmp_centerCrop(activity, spUtil.getHeadImgUrl(), activity_renzheng_shiming_Icon, true);

        getData();
    }

    private void requestAccessToken() {
        // Set before the call rather than in a callback, so a scan tap made while the request is
        // in flight sees it as pending.
        tokenPending = true;
        baiDuOcrHelper.initAccessToken(activity, new OnResultListener<AccessToken>() {//获取授权
            @Override
            public void onResult(AccessToken result) {
                tokenPending = false;
                baiDuOcrHelper.setHasAccessToken(true);
                // Only after a token arrives is the helper marked as holding one and prepared for
                // scanning; isHasAccessToken in idImg reads that mark.
                baiDuOcrHelper.initBeforeScan(activity);
            }

            @Override
            public void onError(OCRError error) {
                tokenPending = false;
                baiDuOcrHelper.setHasAccessToken(false);
            }
        });
    }

    /**
     * Posts the user id map to the center-info endpoint. An OK status converts the payload to a
     * Map for setData; any other status goes to apiNotDone. complete does nothing because no view
     * is disabled for this request.
     */
    private void getData() {
        Map<String, Object> map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyCenterInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity info = (ApiResultEntity) data;
                if (info.getStatus() == AskServer.OK) {
                    setData(objToMap(info.getData()));
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // Concatenating with "" turns a missing key into the text "null" before formatNull sees
        // it, with "" as the fallback.
        activity_renzheng_shiming_nickName.setText(StringUtil.formatNull(data.get("nickName") + "", "", true));
        activity_renzheng_shiming_nickName2.setText(StringUtil.formatNull(data.get("nickName") + "", "", true));
        activity_renzheng_shiming_tel.setText(data.get("phone") + "");
        GlideUtil.setRoundBmp_centerCrop(activity, data.get("headphoto") + "", activity_renzheng_shiming_Icon, true);

        String unitinfo = data.get("authname") + ""; //用户所属单位信息
        String roleinfo = ""; //用户角色信息
        // Read as text, so both a Boolean true and the string "true" match. For example, authname
        // "A" with debaterStatus true shows "A · 辩手"; any other value shows just "A".
        String debaterStatus = data.get("debaterStatus") + "";
        if (debaterStatus.equals("true")) { //判断用户是否为辩手
            roleinfo = " · " + "辩手";
            unitinfo = unitinfo + roleinfo;
        }

        activity_renzheng_shiming_unit.setText(unitinfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_renzheng_shiming_idImgZheng:
                idImg(true);
                break;
            case R.id.activity_renzheng_shiming_idImgFan:
                idImg(false);
                break;
            case R.id.activity_renzheng_shiming_ok:
                next();
                break;
            case R.id.activity_renzheng_shiming_lawll:
                checked = !checked;
                setCheckStyle();
                break;
            case R.id.activity_renzheng_shiming_xieyi:
                ActivityRule.show(activity, "4");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: agreement first, then the three OCR-filled fields. An empty field means
     * the matching card side has not been parsed successfully yet.
     */
    private void next() {
        if (!checked) {
            ToastUtil.showToast("请先同意协议");
            return;
        }

        String trueName = activity_renzheng_shiming_trueName.getText().toString();
        String idNum = activity_renzheng_shiming_idNum.getText().toString();
        String licAuthority = activity_renzheng_shiming_fazhengJG.getText().toString();
        if (trueName.equals("") || idNum.equals("") || licAuthority.equals("")) {
            ToastUtil.showToast("请先识别身份证");
            return;
        }

        Map<String, Object> map = askServer.getUserId();
        map.put("realname", trueName);
        map.put("idnumber", idNum);
        map.put("licauthority", licAuthority);
        // authtype 0 with empty school fields marks this as the personal path;
        // ActivityRenZhengYulan opens this screen when the status is "2".
        map.put("authtype", 0);
        map.put("schoolname", "");
        map.put("schoolauthphoto", "");

        // The button stays disabled until complete runs, so repeated taps cannot send the request
        // twice.
        disabled(activity_renzheng_shiming_ok);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/addUserAuthInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity info = (ApiResultEntity) data;
                if (info.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("资料提交成功！");
                    // ActivityRenZhengYulan starts this screen for result and closes itself on
                    // RESULT_OK, so a successful submit also closes that preview.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    apiNotDone(info);
                }
            }

            @Override
            public void complete() {
                enabled(activity_renzheng_shiming_ok);
            }
        }, 0);
    }

    /**
     * Both sides share the permission request for camera, read storage and write storage. If
     * permission is granted but no token is held yet, a new token request starts unless one is
     * already pending, and the user is asked to wait and tap again.
     */
    private void idImg(final boolean isZheng) {
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                if (isZheng) {
                    if (baiDuOcrHelper.isHasAccessToken()) {
                        baiDuOcrHelper.createFilePath(activity);
                        // Request code 0 marks the front side; onActivityResult uses that code to
                        // parse with "front" and fill the name and ID number.
                        baiDuOcrHelper.ocr_idcard_forground_scan(activity, 0);
                    } else {//相机调起需要获取百度授权，如果未获取授权，不可调取相机功能
                        if (!tokenPending) {
                            requestAccessToken();
                        }
                        ToastUtil.showToast("获取授权中，请稍后...");
                    }
                } else {
                    if (baiDuOcrHelper.isHasAccessToken()) {
                        baiDuOcrHelper.createFilePath(activity);
                        // Request code 1 marks the back side, which onActivityResult parses with
                        // "back" for the issuing authority.
                        baiDuOcrHelper.ocr_idcard_background_scan(activity, 1);
                    } else {//相机调起需要获取百度授权，如果未获取授权，不可调取相机功能
                        if (!tokenPending) {
                            requestAccessToken();
                        }
                        ToastUtil.showToast("获取授权中，请稍后...");
                    }
                }
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                ToastUtil.showToast("请开启相机和读写内存卡权限");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {//身份证正面
            // The image is read back through getSaveFile, the helper state that createFilePath set
            // up before the scan.
            final File resultImg = baiDuOcrHelper.getSaveFile();

            baiDuOcrHelper.parseIdData(activity, 20, "front", resultImg.getPath(), new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    // The preview changes only on a successful parse. Each field is overwritten
                    // only when OCR returned a value, so a partial read keeps what an earlier scan
                    // filled in.
                    GlideUtil.setNormalBmp_centerCrop(activity, resultImg, activity_renzheng_shiming_idImgZheng, false);
                    if (result.getName() != null) {
                        activity_renzheng_shiming_trueName.setText(result.getName() + "");
                    }
                    if (result.getIdNumber() != null) {
                        activity_renzheng_shiming_idNum.setText(result.getIdNumber() + "");
                    }
                }

                @Override
                public void onError(OCRError error) {
                }
            });
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            final File resultImg = baiDuOcrHelper.getSaveFile();
            baiDuOcrHelper.parseIdData(activity, 20, "back", resultImg.getPath(), new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    GlideUtil.setNormalBmp_centerCrop(activity, resultImg, activity_renzheng_shiming_idImgFan, false);
                    if (result.getIssueAuthority() != null) {
                        // Only the issuing authority is taken from the back side; name and ID
                        // number come from the front scan alone.
                        activity_renzheng_shiming_fazhengJG.setText(result.getIssueAuthority() + "");
                    }
                }

                @Override
                public void onError(OCRError error) {
                }
            });
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void setCheckStyle() {
        if (checked) {
            // The background image is the only visual for the toggle, so this must run after every
            // change to checked.
            activity_renzheng_shiming_lawTv.setBackgroundResource(R.mipmap.gx);
        } else {
            activity_renzheng_shiming_lawTv.setBackgroundResource(R.mipmap.wgx);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; baiDuOcrHelper is created in initData.
        baiDuOcrHelper.release(activity);
    }
}
