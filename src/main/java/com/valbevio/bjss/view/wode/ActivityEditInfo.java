/*
 * Shows the signed-in user's profile for editing, fills it from one server request, lets each
 * field change through dialogs, pickers and other screens, and posts all fields back in one save
 * request. getData fetches the profile and setData writes it into the views. Several views keep
 * the value that gets saved in their tag rather than their text: the gender code, authtype, the
 * birthday map and the profile text, and save reads those tags back. An avatar change runs as a
 * chain through onActivityResult: pick under request code 0, compress, crop under
 * UCrop.REQUEST_CROP, upload, then setIconToServer posts it at once, apart from save. Background
 * images arrive under request code 3 and wait in bgMap until save sends them; imgMap and bgMap are
 * shared by loading, uploading and saving.
 */
package com.valbevio.bjss.view.wode;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.compress.img_compress.ImgCompressHelper;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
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
import com.valbevio.bjss.picker.wheelpicker.WheelPickerHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.DateUtil;
import com.valbevio.bjss.view.homepage.ActivitySelfDes;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengChoose;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengYulan;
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

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑个人信息
 */

public class ActivityEditInfo extends BaseActivity {
    private LinearLayout activity_edit_info_qgzt_ll, activity_edit_info_sex_ll, activity_edit_info_renzheng_ll, activity_edit_info_birthday_ll, activity_edit_info_hope_ll, activity_edit_info_area_ll;
    private BaseTextView activity_edit_info_qgzt_tv, activity_edit_info_sex_tv, activity_edit_info_renzheng_tv, activity_edit_info_birthday_tv, activity_edit_info_hope_tv, activity_edit_info_area_tv;
    /**
     * Nickname, signature and job inputs; the nickname starts read-only and setData unlocks it
     * unless the server sends canEdit as 0.
     */
    private BaseEditText activity_edit_info_nickName, activity_edit_info_sign, activity_edit_info_job;
    @Aiv(R.id.activity_edit_info_des_tv)
    private BaseTextView activity_edit_info_des_tv;
    @Aiv(value = R.id.activity_edit_info_des_ll, isClickable = true)
    private LinearLayout activity_edit_info_des_ll;
    private ImageView activity_edit_info_bg, activity_edit_info_icon;
    /**
     * Tappable icons beside the birthday and area rows; setDelIcon switches each between a delete
     * cross and an arrow, and tapping clears that field.
     */
    private TextView tv_ic_del, tv_ic_del_address;
    /**
     * Set when the hope screen is opened so onResume reloads the profile on return; setData clears
     * it after each load, so other resumes do not refetch.
     */
    private boolean isRef=false;

    @Override
    protected void setView(Bundle bundle) {
        setContentView(R.layout.activity_edit_info);
    }

    @Override
    protected void initView(Bundle bundle) {
        // The right-hand title button saves; save disables that button's container while its
        // request runs.
        setTitleParams("", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        activity_edit_info_qgzt_ll = findViewById(R.id.activity_edit_info_qgzt_ll);
        activity_edit_info_qgzt_tv = findViewById(R.id.activity_edit_info_qgzt_tv);
        activity_edit_info_bg = findViewById(R.id.activity_edit_info_bg);
        activity_edit_info_nickName = findViewById(R.id.activity_edit_info_nickName);
        // Locked until setData reads canEdit from the server.
        activity_edit_info_nickName.setEditable(false);

        activity_edit_info_icon = findViewById(R.id.activity_edit_info_icon);
        activity_edit_info_sex_ll = findViewById(R.id.activity_edit_info_sex_ll);
        activity_edit_info_sex_tv = findViewById(R.id.activity_edit_info_sex_tv);
        activity_edit_info_renzheng_ll = findViewById(R.id.activity_edit_info_renzheng_ll);
        activity_edit_info_renzheng_tv = findViewById(R.id.activity_edit_info_renzheng_tv);

        activity_edit_info_sign = findViewById(R.id.activity_edit_info_sign);
        activity_edit_info_birthday_ll = findViewById(R.id.activity_edit_info_birthday_ll);
        activity_edit_info_birthday_tv = findViewById(R.id.activity_edit_info_birthday_tv);
        activity_edit_info_hope_ll = findViewById(R.id.activity_edit_info_hope_ll);
        activity_edit_info_hope_tv = findViewById(R.id.activity_edit_info_hope_tv);
        activity_edit_info_area_ll = findViewById(R.id.activity_edit_info_area_ll);
        activity_edit_info_area_tv = findViewById(R.id.activity_edit_info_area_tv);
        tv_ic_del = findViewById(R.id.tv_ic_del);
        tv_ic_del_address = findViewById(R.id.tv_ic_del_address);
        activity_edit_info_job = findViewById(R.id.activity_edit_info_job);
        CopyUtil.setEditTextInputSpace(activity_edit_info_sign, 20);
        CopyUtil.setEditTextInputSpace(activity_edit_info_job, 20);
        CopyUtil.setEditTextInputSpace(activity_edit_info_nickName, 10);
    }

    @Override
    protected void bindListener(Bundle bundle) {
        // Relies on the fields assigned in initView.
        setClickListener(activity_edit_info_qgzt_ll, true);
        setClickListener(activity_edit_info_bg, false);
        setClickListener(activity_edit_info_icon, true);
        setClickListener(activity_edit_info_sex_ll, true);
        setClickListener(activity_edit_info_renzheng_ll, true);
        setClickListener(activity_edit_info_birthday_ll, true);
        setClickListener(activity_edit_info_area_ll, true);
        setClickListener(activity_edit_info_hope_ll, true);
        setClickListener(tv_ic_del, true);
        setClickListener(tv_ic_del_address, true);
    }

    /**
     * Parses region data for the three-level area picker; showAreaPicker reads its lists and
     * refuses to open while the first list is still empty.
     */
    private ParsePickerData parsePickerData;

    @Override
    protected void setFieldData(Bundle bundle) {


    }

    @Override
    protected void initData(Bundle bundle) {
        // Starts empty so save sends no background until one is loaded or uploaded.
        bgMap = new HashMap();
        KeyBoardUtil.setKeyboard(activity);
        // The listener bodies are empty: results are not pushed here, and showAreaPicker pulls the
        // lists from the parser's getters when tapped.
        parsePickerData = new ParsePickerData(activity, new ParsePickerData.ParseDataListener() {
            @Override
            public void onSuccess(List<String> options1Items, List<List<String>> options2Items, List<List<List<String>>> options3Items, List<Map> mapList) {
            }

            @Override
            public void onFailed() {
            }
        });
        parsePickerData.start();
        setStatusBarTextColorWhite();
        // First profile load; later loads come from onResume only when isRef is set.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after the hope row was tapped, because hopeList is shown but not edited on
        // this screen and must be reread after returning.
        if(isRef){
            getData();
        }
    }

    /**
     * Posts the user id map to getMyDataInfoById; an OK status converts the data object with
     * objToMap and hands it to setData, any other status goes to apiNotDone, and transport
     * failures go to onFailer.
     */
    private void getData(){
        Map userId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/getMyDataInfoById", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity entity = (ApiResultEntity) json;
                if (entity.getStatus() == AskServer.OK) {
                    setData(objToMap(entity.getData()));
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Writes one profile map into the views and tags; a null map leaves every view as it was.
     */
    private void setData(Map map) {
        if (map == null) return;

        // Kept for viewBigIcon and replaced after an avatar upload; with no headphoto entry the
        // big preview shows a toast instead.
        imgMap = (Map) map.get("headphoto");
        if (imgMap != null) {
            GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), activity_edit_info_icon, true);
        }
        // Any canEdit other than the text 0, including a missing value, makes the nickname
        // editable.
        if((""+map.get("canEdit")).equals("0")){
            activity_edit_info_nickName.setEditable(false);
        }else{
            activity_edit_info_nickName.setEditable(true);
        }
        // Reset on every load so a background uploaded before a refresh is not sent again unless
        // the server returned it.
        bgMap = new HashMap();
        activity_edit_info_des_tv.setText(StringUtil.formatNull(map.get("personProfile") + "", "", true));
        activity_edit_info_des_tv.setTag(StringUtil.formatNull(map.get("personProfile") + "", "", true));
        // With no background of its own, the small avatar URL is shown in its place; for example
        // an empty userBgImg and a headphoto imgurlsmall of X puts X on screen.
        String userBgImg = map.get("userBgImg") + "";
        if (StringUtil.isEmpty(userBgImg + "")) {
            Map m = (Map) map.get("headphoto");
            if (m != null) {
                userBgImg = m.get("imgurlsmall") + "";
            }
        }
        // False after a fallback to the avatar, which leaves bgMap empty, so save then omits
        // userBgImg instead of saving the avatar as background.
        if (userBgImg.equals("" + map.get("userBgImg"))) {
            bgMap.put("img_url_small", userBgImg);
            bgMap.put("img_url_big", userBgImg);
        }
        // Loads whichever URL was chosen above, the server background or the avatar fallback.
        GlideUtil.setNormalBmp_centerCrop(activity, userBgImg, 0, 0, activity_edit_info_bg, true, true, false, null);
        activity_edit_info_nickName.setText("" + map.get("nickName"));
        // authtype 0 shows the apply prompt in the accent color, and other values show authname;
        // the raw authtype goes into the tag, which renzheng uses to pick the next screen.
        String autttype = "" + map.get("authtype");
            if(autttype.equals("0")){
                activity_edit_info_renzheng_tv.setText("申请认证");
                activity_edit_info_renzheng_tv.setTextColor(getResources().getColor(R.color.cheng));
            }else{
                activity_edit_info_renzheng_tv.setText("" + map.get("authname"));
            }
        activity_edit_info_renzheng_tv.setTag(autttype);
        // A missing gender becomes an empty string rather than the text null; the tag keeps the
        // code female, male or thirdSex for save, and any other code shows an empty label.
        String gender = map.get("gender") == null ? "" : "" + map.get("gender");
        activity_edit_info_sex_tv.setTag("" + gender);
        String sex = gender.equals("female") ? "女" : gender.equals("male") ? "男" : gender.equals("thirdSex") ? "保密" : "";
        activity_edit_info_sex_tv.setText(sex);
        activity_edit_info_qgzt_tv.setText(StringUtil.formatNull("" + map.get("emotion"), "", true));

        // The server sends dots as separators; they become dashes and only a 10-character result
        // is parsed. Example: 1995.03.08 becomes 1995-03-08 and is parsed, and elements 1 and 2 of
        // DateUtil.getTime feed getAstro. A missing birthday reads as null, 4 characters long, and
        // clears the field.
        String timeStr = "" + map.get("birthday");
        try {
            String newTimeStr = timeStr.replaceAll("\\.", "-");
            if (newTimeStr.length() == 10) {
                Date date = DateUtil.formate_yyyyMMddHHmmssToDate("yyyy-MM-dd", newTimeStr);
                String xingzuo = DateUtil.getAstro(DateUtil.getTime(date.getTime(), 0)[1], DateUtil.getTime(date.getTime(), 0)[2]);
                // The trailing space is only for display; save reads the birthday from the tag,
                // never from this text.
                activity_edit_info_birthday_tv.setText(newTimeStr + " ");
                setDelIcon(true, activity_edit_info_birthday_tv, tv_ic_del, 0);
                setBirthdayTag(newTimeStr, xingzuo);
            } else {
                activity_edit_info_birthday_tv.setText("");
                setBirthdayTag(null, null);
            }
        } catch (Exception e) {
            // Any parse failure clears both text and tag, so save sends an empty birthday.
            activity_edit_info_birthday_tv.setText("");
            setBirthdayTag(null, null);
        }

        // The area row shows the delete cross only when a region is present; otherwise setDelIcon
        // with type 1 leaves the text empty so save sends an empty region.
        activity_edit_info_area_tv.setText(StringUtil.formatNull("" + map.get("rigion"), "", true));
        if(!TextUtils.isEmpty(StringUtil.formatNull("" + map.get("rigion"), "", true))){
            setDelIcon(true, activity_edit_info_area_tv, tv_ic_del_address, 1);
        }else{
            setDelIcon(false, activity_edit_info_area_tv, tv_ic_del_address, 1);
        }
        activity_edit_info_job.setText(StringUtil.formatNull("" + map.get("hangye"), "", true));
        activity_edit_info_sign.setText(StringUtil.formatNull("" + map.get("signature"), "", true));
        // hopeList is joined with slashes for display only and save never sends it. Example: [a,
        // b, c] shows a/b/c; a missing or empty list shows the fill-in prompt.
        if (map.get("hopeList") != null) {
            List list = objToList(map.get("hopeList"));
            StringBuffer stringBuffer = new StringBuffer();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    stringBuffer.append(String.valueOf(list.get(i)));
                    if (i != list.size() - 1) {
                        stringBuffer.append("/");
                    }
                }
                activity_edit_info_hope_tv.setText(stringBuffer);
            } else {
                activity_edit_info_hope_tv.setText("点击填写");
            }
        } else {
            activity_edit_info_hope_tv.setText("点击填写");
        }
        // Clears the refresh flag so the next onResume does not reload unless the hope row is
        // tapped again.
        isRef=false;
    }

    /**
     * Changes only the right margin and keeps the other three; the view's layout params must be
     * MarginLayoutParams or the cast throws.
     */
    public void setRightMargin(View v,int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, margin, layoutParams.bottomMargin);
        v.setLayoutParams(layoutParams);
    }

    /**
     * Switches a row's trailing icon between a 17dp square delete cross with a 25dp right margin
     * on the text, and a 7 by 12dp arrow with a 15dp margin. In the arrow state type 0 writes the
     * not-set label as real text, while any other type clears the text and shows the label as a
     * hint. Area uses type 1 because save sends the area text as it is, whereas the birthday is
     * read from its tag.
     */
    private void setDelIcon(boolean isDelIcon, BaseTextView tv, TextView iv, int type) {
        if (isDelIcon) {
            ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
            ivParams.width = UIUtil.dip2px(activity, 17);
            ivParams.height = UIUtil.dip2px(activity, 17);
            iv.setLayoutParams(ivParams);
            iv.setBackgroundResource(R.mipmap.cha8_14);
            setRightMargin(tv, UIUtil.dip2px(activity, 25));
        } else {
            ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
            ivParams.width = UIUtil.dip2px(activity, 7);
            ivParams.height = UIUtil.dip2px(activity, 12);
            iv.setLayoutParams(ivParams);
            iv.setBackgroundResource(R.mipmap.jiantou8_10);
            if(type==0){
                tv.setText("未设置");
            }else{
                tv.setText("");
                tv.setHint("未设置");
            }
            setRightMargin(tv, UIUtil.dip2px(activity, 15));
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_edit_info_des_ll:
                String des = activity_edit_info_des_tv.getTag() + "";
                ActivitySelfDes.showEdit(activity, des);
                break;
            case R.id.activity_edit_info_qgzt_ll:
                showQgztDialog();
                break;
            case R.id.activity_edit_info_bg:
                selectImg(3);
                break;
            case R.id.activity_edit_info_icon:
                showIconDialog();
                break;
            case R.id.activity_edit_info_sex_ll:
                showSexDialog();
                break;
            case R.id.activity_edit_info_renzheng_ll:
                renzheng();
                break;
            case R.id.activity_edit_info_birthday_ll:
                showDatePicker();
                break;
            case R.id.activity_edit_info_hope_ll:
                // Marks the screen for reload so the hope list is refetched in onResume after that
                // screen closes.
                isRef = true;
                ActivityHope.show(activity);
                break;
            case R.id.activity_edit_info_area_ll:
                showAreaPicker();
                break;
            case R.id.tv_ic_del:
                // Clearing the tag is what removes the birthday from save; changing the text alone
                // would not.
                setBirthdayTag(null, null);
                setDelIcon(false, activity_edit_info_birthday_tv, tv_ic_del, 0);
                break;
            case R.id.tv_ic_del_address:
                // Only the view is reset, because the area value is the text itself, which type 1
                // empties.
                setDelIcon(false, activity_edit_info_area_tv, tv_ic_del_address, 1);
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectImg(int requestCode) {
        new InputManager(activity).hideSoftInput(50);
        // The request code decides which onActivityResult branch gets the pick; the background row
        // passes 3, and only JPEG is offered.
        ImgSelector.select(activity, MimeType.of(MimeType.JPEG), true, true, false, 1, requestCode);
    }

    private void showAreaPicker() {
        inputManager.hideSoftInput(100);
        // Guard so the picker never opens with an empty first-level list while parsing is still
        // running.
        if (parsePickerData.getOptions1Items() == null || parsePickerData.getOptions1Items().size() == 0) {
            ToastUtil.showToast("数据解析中,请稍后...");
            return;
        }
        new WheelPickerHelper().showThreePicker(activity,
                parsePickerData.getOptions1Items(),
                parsePickerData.getOptions2Items(),
                parsePickerData.getOptions3Items(),
                false, false, false,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The three picked indexes are turned into names and joined with single
                        // spaces; save later sends exactly that string as rigion.
                        String[] s = new WheelPickerHelper().getThreeCombinedResult(
                                parsePickerData.getOptions1Items(),
                                parsePickerData.getOptions2Items(),
                                parsePickerData.getOptions3Items(),
                                options1, options2, options3, v);
                        activity_edit_info_area_tv.setText(s[0] + " " + s[1] + " " + s[2]);
                        setDelIcon(true, activity_edit_info_area_tv, tv_ic_del_address, 1);
                    }
                });
    }

    /**
     * Routes by the authtype kept in the tag: 1 opens the preview with type shiming, 2 opens it
     * with school, and anything else, including 0, 3 or a missing tag read as the text null, opens
     * the choose screen.
     */
    private void renzheng() {
        String tag = "" + activity_edit_info_renzheng_tv.getTag();
        switch (tag) {
            case "1":
                startActivity(ActivityRenZhengYulan.class,"type","shiming",false);
                break;
            case "2":
                startActivity(ActivityRenZhengYulan.class,"type","school",false);
                break;
            case "0":
                startActivity(ActivityRenZhengChoose.class,false);
                break;
            case "3":
                startActivity(ActivityRenZhengChoose.class,false);
                break;
            default:
                startActivity(ActivityRenZhengChoose.class,false);
                break;
        }
    }

    private void showDatePicker() {
        inputManager.hideSoftInput(100);
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        new WheelPickerHelper().showTimePicker(activity, startDate, calendar, true, true, true, false, false, false, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is formatted with dashes to match the form setData parses, and the tag
                // gets both the date and the getAstro result so save can read them.
                String time = DateUtil.formateLongTo_yyyyMMddHHmmss(date.getTime(), "yyyy-MM-dd");
                String xingzuo = DateUtil.getAstro(DateUtil.getTime(date.getTime(), 0)[1], DateUtil.getTime(date.getTime(), 0)[2]);
                activity_edit_info_birthday_tv.setText(time + " ");
                setBirthdayTag(time, xingzuo);
                setDelIcon(true, activity_edit_info_birthday_tv, tv_ic_del, 0);
            }
        });
    }

    private void showSexDialog() {
        // Each choice sets the visible label and the gender code in the tag together, then
        // dismisses; save reads only the tag.
        new InputManager(activity).hideSoftInput(50);
        DiyDialog.show(activity, R.layout.dialog_wode_sex, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog diyDialog) {
                LinearLayout nan = view.findViewById(R.id.dialog_wode_sex_nan);
                LinearLayout nv = view.findViewById(R.id.dialog_wode_sex_nv);
                LinearLayout third = view.findViewById(R.id.dialog_wode_sex_3);
                nan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity_edit_info_sex_tv.setText("男");
                        activity_edit_info_sex_tv.setTag("male");
                        diyDialog.dismiss();
                    }
                });
                nv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity_edit_info_sex_tv.setText("女");
                        activity_edit_info_sex_tv.setTag("female");
                        diyDialog.dismiss();
                    }
                });
                third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity_edit_info_sex_tv.setText("保密");
                        activity_edit_info_sex_tv.setTag("thirdSex");
                        diyDialog.dismiss();
                    }
                });
            }
        }, true);
    }

    private void showIconDialog() {
        new InputManager(activity).hideSoftInput(50);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet is 170dp plus one pixel tall, and the same amount is the start offset of the
        // slide-in animation, so the content rises from fully below into place over 300 ms.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_wode_icon, ScreenUtil.dp2dx(activity, 170) + 1, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dp2dx(activity, 170) + 1, 0).setDuration(300);
                objectAnimator.start();
                BaseTextView change = view.findViewById(R.id.dialog_wode_icon_change);
                BaseTextView big = view.findViewById(R.id.dialog_wode_icon_big);
                BaseTextView cancle = view.findViewById(R.id.dialog_wode_icon_cancle);
                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the chosen action starts.
                        bottomSheetDialogHelper.dismiss();
                        changeIcon();
                    }
                });
                big.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        viewBigIcon();
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses the dialog as well.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void showQgztDialog() {
        new InputManager(activity).hideSoftInput(50);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Same sheet pattern as showIconDialog, 445dp plus 5 pixels tall.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_qgzt, ScreenUtil.dp2dx(activity, 445) + 5, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", ScreenUtil.dp2dx(activity, 445)+5, 0).setDuration(300);
                objectAnimator.start();
                BaseTextView danshen = view.findViewById(R.id.dialog_qgzt_danshen);
                BaseTextView lianai = view.findViewById(R.id.dialog_qgzt_lianai);
                BaseTextView yihun = view.findViewById(R.id.dialog_qgzt_yihun);
                BaseTextView dushen = view.findViewById(R.id.dialog_qgzt_dushen);
                BaseTextView shilian = view.findViewById(R.id.dialog_qgzt_shilian);
                BaseTextView liyi = view.findViewById(R.id.dialog_qgzt_liyi);
                BaseTextView cancle = view.findViewById(R.id.dialog_qgzt_cancel);
                BaseTextView cancle_setting = view.findViewById(R.id.dialog_qgzt_cancel_setting);
                // Shared by all six status options: the tapped view's own text becomes the value,
                // so the labels in dialog_qgzt are what save sends as emotion.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        activity_edit_info_qgzt_tv.setText(((TextView) v).getText().toString());
                    }
                };
                danshen.setOnClickListener(onClickListener);
                lianai.setOnClickListener(onClickListener);
                yihun.setOnClickListener(onClickListener);
                dushen.setOnClickListener(onClickListener);
                shilian.setOnClickListener(onClickListener);
                liyi.setOnClickListener(onClickListener);
                // Leaves an empty text with the not-set hint, so save sends an empty emotion.
                cancle_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        activity_edit_info_qgzt_tv.setText("");
                        activity_edit_info_qgzt_tv.setHint("未设置");
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 预览大头像
     */
    private void viewBigIcon() {
        // imgMap stays null until setData finds a headphoto or an avatar upload succeeds.
        if (imgMap == null) {
            ToastUtil.showToast("获取图片数据失败");
            return;
        }
        // ActivityScanMedia gets a one-item list opened at index 0, with the keys type,
        // img_url_big and img_url_small.
        List<Map> mapList = new ArrayList<>();
        Map m = new HashMap();
        mapList.add(m);
        m.put("type", "type_img");
        m.put("img_url_big", imgMap.get("imgurlbig") + "");
        m.put("img_url_small", imgMap.get("imgurlsmall") + "");
        ActivityScanMedia.show(activity, mapList, 0);
    }

    private void changeIcon() {
        // selectIcon runs only from the granted callback; the denied callback shows a toast asking
        // for storage and camera permissions.
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object obj) {
                selectIcon();
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object obj) {
                ToastUtil.showToast("请开启读写内存卡和相机权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private void selectIcon() {
        // Request code 0 sends the pick into the crop branch of onActivityResult; ofImage can
        // include GIFs, which that branch rejects by file name.
        ImgSelector.select(activity, MimeType.ofImage(), false, true, false, 1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Avatar step one: compress the pick and open the cropper; a null intent or a non-OK
        // result ends the chain.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (result != null) {
                ImgCompressHelper.compressImgs(this, Matisse.obtainPathResult(result), new ImgCompressHelper.OnCompressCompleteListener() {
                    @Override
                    public void OnCompressComplete(List<File> fileList) {
                        // Only the first compressed file is used, and an empty result ends the
                        // chain without a message.
                        if (fileList == null || fileList.size() == 0) {
                            return;
                        }
                        Uri source = Uri.fromFile(fileList.get(0));
                        String path = fileList.get(0).getPath();
                        // Paths ending in gif, in any letter case, are refused with a toast.
                        if (path.toLowerCase().endsWith("gif")) {
                            ToastUtil.showToast("头像不能上传动图哦");
                            return;
                        }
                        // Each crop writes a new file named by the current time in milliseconds
                        // under the app's img_crop_temp folder; the 9 and 9 arguments give a
                        // square ratio.
                        File destinationFile = new File(activity.getExternalFilesDir("img_crop_temp"), System.currentTimeMillis() + ".jpg");
                        Uri dest = Uri.fromFile(destinationFile);
                        UCrop.Options options = createOptions();
                        ImgCropHelper.start(activity, UCrop.REQUEST_CROP, source, dest, 9, 9, options);
                    }
                });

            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Avatar step two: upload the cropped file. A cancelled crop matches neither branch
            // and ends silently, and an error result shows UCrop's error.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = UCrop.getOutput(result);
                List<String> paths = new ArrayList<>();
                List<File> files = new ArrayList<>();
                // The same cropped path is passed both as a string and as a File.
                paths.add(resultUri.getPath());
                files.add(new File(resultUri.getPath()));
                Upload.uploadImgs(activity, AskServer.getInstance(activity), paths, files, new QiNiuYunUploadHelper.OSSListResultListener() {
                    @Override
                    public void onGetTokenError() {
                        ToastUtil.showToast("上传失败:获取token错误");
                    }

                    @Override
                    public void onSuccess(List<Map> list) {
                        // A result with anything other than exactly one item is ignored.
                        if (list.size() == 1) {
                            Map map = list.get(0);
                            imgMap = new HashMap<>();
                            // url2 and url1 are prefixed with the small and big image domains,
                            // building the same keys setData reads from headphoto.
                            imgMap.put("imgurlsmall", Upload.getImgSmallDomain() + "" + map.get("url2"));
                            imgMap.put("imgurlbig", Upload.getImgBigDomain() + "" + map.get("url1"));
                            // With no background of the user's own, the background view follows
                            // the new avatar, matching the fallback in setData.
                            if(bgMap==null||bgMap.size()==0) {
                                GlideUtil.setNormalBmp_centerCrop(activity, Upload.getImgSmallDomain() + "" + map.get("url2"), 0, 0, activity_edit_info_bg, true, true, false, null);
                            }
                            // The avatar is saved right away, independent of the save button.
                            setIconToServer();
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
                ToastUtil.showToast("剪裁失败:" + UCrop.getError(result));
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Upload.uploadImgs(this, result, true, new Upload.OnResult() {
                    @Override
                    public void onSuccess(List list) {
                        // Each result map is merged into bgMap in turn, so with several results
                        // the last one's keys win and its small image stays on screen.
                        for (int i = 0; i < list.size(); i++) {
                            Map m = (Map) list.get(i);
                            bgMap.putAll(m);
                            GlideUtil.setNormalBmp_centerCrop(activity, m.get("img_url_small") + "", 0, 0, activity_edit_info_bg, true, true, false, null);
                        }
                    }

                    @Override
                    public void onFail(Object o) {

                    }
                });
            }
        } else if (requestCode == 186) {
            // Description result: the des extra becomes both the shown text and the tag that save
            // reads.
            if (resultCode == Activity.RESULT_OK && result != null) {
                String des = StringUtil.formatNull(result.getStringExtra("des") + "", "", true);
                activity_edit_info_des_tv.setText(des);
                activity_edit_info_des_tv.setTag(des + "");
            }
        }

    }

    /**
     * Holds imgurlsmall and imgurlbig of the current avatar; set in setData and after an upload,
     * read by viewBigIcon and setIconToServer.
     */
    Map imgMap;

    /**
     * 设置头像到服务器并更新到本地
     */
    final void setIconToServer() {
        // Adds the whole imgMap as imageInfo to the user id map and posts it to addUserHeadImage;
        // on OK the avatar view and the stored head image URL both switch to the new small URL.
        Map userId = askServer.getUserId();
        userId.put("imageInfo", imgMap);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/addUserHeadImage", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity entity = (ApiResultEntity) json;
                if (entity.getStatus() == AskServer.OK) {
                    GlideUtil.setRoundBmp_centerCrop(activity, imgMap.get("imgurlsmall"), activity_edit_info_icon, true);
                    spUtil.setHeadImgUrl("" + imgMap.get("imgurlsmall"));
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Keys img_url_small and img_url_big; while empty there is no background of the user's own,
     * and save sends userBgImg only when it has entries.
     */
    private Map bgMap;

    /**
     * 初始化截图工具配置
     */
    public UCrop.Options createOptions() {
        UCrop.Options options = new UCrop.Options();
        // The status and toolbar colors use R.color.cheng, the same color as the apply prompt in
        // setData.
        options.setStatusBarColor(getResources().getColor(R.color.cheng));
        options.setToolbarColor(getResources().getColor(R.color.cheng));
        options.setShowCropFrame(false);//显示裁切框
        options.setCropFrameColor(Color.GREEN);//裁切框颜色
        options.setCropFrameStrokeWidth(5);//裁切框宽度
        options.setShowCropGrid(false);//显示网格线
        options.setCropGridColor(Color.GREEN);//网格线颜色
        options.setCropGridColumnCount(5);//网格线列数
        options.setCropGridRowCount(5);//网格线行数
        options.setCropGridStrokeWidth(5);//网格线宽度
        options.setHideBottomControls(false);//隐藏缩放,裁切等工具
        options.setFreeStyleCropEnabled(false);//设置裁切框不能拖拽
        options.setDimmedLayerColor(Color.WHITE);//裁切框外颜色
        options.setCircleDimmedLayer(true);//圆形裁切框
        return options;
    }

    /**
     * 设置生日的标签
     * time.xingzuo
     */
    private void setBirthdayTag(String time, String xingzuo) {
        // A new map on each call; null time and xingzuo mean no birthday, and save then sends an
        // empty string.
        Map m = new HashMap();
        m.put("time", time);
        m.put("xingzuo", xingzuo);
        activity_edit_info_birthday_tv.setTag(m);
    }

    /**
     * 保存基本信息修改
     */
    private void save() {
        // Every field is read back from its view at this point; apart from the avatar, no edit
        // reaches the server before this request.
        String qgzt = activity_edit_info_qgzt_tv.getText().toString();
        // Spaces at the ends and all newlines are removed; an empty result stops the save with a
        // toast.
        String nickName = activity_edit_info_nickName.getText().toString().trim().replaceAll("\n", "");
        if (nickName.equals("")) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        String profile = activity_edit_info_des_tv.getTag().toString();
        String signate = activity_edit_info_sign.getText().toString();
        String gender = activity_edit_info_sex_tv.getTag() + "";
        Map m = (Map) activity_edit_info_birthday_tv.getTag();
        String birthday = "";
        // Dashes go back to dots, the separator setData received. Example: 1995-03-08 becomes
        // 1995.03.08.
        if (m != null && m.get("time") != null) {
            birthday = m.get("time") + "";
            birthday = birthday.replaceAll("-", ".");
            String xingzuo = m.get("xingzuo") + "";
        }
        String area = activity_edit_info_area_tv.getText().toString();
        String hangye = activity_edit_info_job.getText().toString().trim().replaceAll("\n", "");
        Map userId = askServer.getUserId();
        userId.put("nickName", nickName);
        userId.put("birthday", birthday);
        userId.put("gender", gender);
        userId.put("personProfile", profile);
        userId.put("signature", signate);
        userId.put("rigion", area);
        userId.put("hangye", hangye);
        userId.put("emotion", qgzt);
        // constellation is always sent empty.
        userId.put("constellation", "");
        if (bgMap != null && bgMap.size() != 0) {
            userId.put("userBgImg", bgMap.get("img_url_small") + "");
        }
        // The title bar's right button is disabled to block repeat saves and is enabled again in
        // complete.
        disabled(findViewById(R.id.ui_header_titleBar_rightrl));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/editUserInfo", userId, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object json) {
                ApiResultEntity entity = (ApiResultEntity) json;
                if (entity.getStatus() == AskServer.OK) {
                    // On success the locally stored nickname is updated and the screen closes.
                    spUtil.setNickname(nickName);
                    ToastUtil.showToast("保存成功");
                    finish();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
                enabled(findViewById(R.id.ui_header_titleBar_rightrl));
            }
        }, 0);
    }
}
