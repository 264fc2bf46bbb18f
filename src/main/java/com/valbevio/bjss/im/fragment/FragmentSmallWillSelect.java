/*
 * Lets the user pick a character image, name it and give it a description, then either create a
 * new one or edit an existing one, depending on the "isEdt" argument. initData chooses the mode.
 * Edit mode first loads the saved record through getEditData and setEditData. Create mode prefills
 * the nickname and loads images through getData. getData fetches the images for the current
 * biyouGender into img_List, and setData shows a random one whose index is kept in ran_num.
 * Swipes, the switch button and the gender buttons change the shown image, and the select button
 * sends the chosen list entry, name, gender and description to the create or edit endpoint, then
 * finishes the activity on status 200.
 */
package com.valbevio.bjss.im.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSmallWillSelect extends BaseFragment {
    private BaseEditText edt_nickname;
    private TextView tv_select_men, tv_select_women, tv_select_animal;
    private ImageView img_create;
    private BaseTextView btv_ina, btv_ina_select;
    private BaseTextView activity_edit_info_profile_tv;
    private LinearLayout activity_edit_info_profile_ll;
    /**
     * Holds "male", "female" or "oteher", exactly as compared in setEditData and sent as the
     * gender filter and the saved biyouGender; it starts as "male", so the first image request
     * asks for that set.
     */
    private String biyouGender = "male";
    /**
     * Stays inside img_List's bounds because it is reassigned by getRandom each time setData
     * refills the list, and the list is only replaced by a non-empty one.
     */
    private int ran_num;//当前选中角色的position
    private List img_List;
    /**
     * The point where the finger went down on img_create; each later move event is measured from
     * it, not from the previous move.
     */
    private float mPosX, mPosY;
    private boolean isEdt = false;
    /**
     * Together with imageId below, it is filled only by setEditData when the record is not a
     * system one, and saveEditData sends both when no fetched image is available; otherwise both
     * stay empty.
     */
    private String imageUrl = "";
    private String imageId = "";
    private float mCurrentPosX, mCurrentPosY;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited mView field before the base class is called, and
        // initView later finds every widget through mView.
        mView = inflater.inflate(R.layout.activity_smallselect, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edt_nickname = mView.findViewById(R.id.edt_nickname);
        tv_select_women = mView.findViewById(R.id.tv_select_women);
        tv_select_men = mView.findViewById(R.id.tv_select_men);
        img_create = mView.findViewById(R.id.img_create);
        btv_ina = mView.findViewById(R.id.btv_ina);
        btv_ina_select = mView.findViewById(R.id.btv_ina_select);
        tv_select_animal = mView.findViewById(R.id.tv_select_animal);
        activity_edit_info_profile_tv = mView.findViewById(R.id.activity_edit_info_profile_tv);
        activity_edit_info_profile_ll = mView.findViewById(R.id.activity_edit_info_profile_ll);
        CopyUtil.setEditTextInputSpace(edt_nickname, 11);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        img_List = new ArrayList();
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments Bundle; a missing "isEdt" key reads as false, which means create mode.
        isEdt = getArguments().getBoolean("isEdt");
        if (isEdt) {
            getEditData();
        } else {
            // Create mode starts from the stored nickname and the image set for the default "male"
            // gender; edit mode waits for the server record instead.
            edt_nickname.setText(spUtil.getNickname());
            getData();
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(tv_select_men, true);
        setClickListener(tv_select_women, true);
        setClickListener(tv_select_animal, true);
        setClickListener(btv_ina_select, true);
        setClickListener(btv_ina, true);
        setClickListener(activity_edit_info_profile_ll, true);
        // Each ACTION_MOVE is compared with the down point, and a mostly horizontal or mostly
        // vertical drift (the other axis under 10 px) switches the image, so one long drag can
        // switch several times. Example: down at (100,200), move to (130,205) gives dx 30 and |dy|
        // 5, so it switches; a move to (130,230) has |dy| 30 and |dx| 30, so no branch matches. A
        // move with no drift at all also matches nothing, since each test is strict.
        img_create.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //当手指按下的时候
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        if (mCurrentPosX - mPosX > 0 && (Math.abs(mCurrentPosY - mPosY) < 10)) {
                            switchImg();
                        } else if (mCurrentPosX - mPosX < 0 && (Math.abs(mCurrentPosY - mPosY) < 10)) {
                            switchImg();
                        } else if (mCurrentPosY - mPosY > 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            switchImg();
                        } else if (mCurrentPosY - mPosY < 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            switchImg();
                        }
                        break;
                }
                // Returning true consumes every touch on the image, including the down event, so
                // the later move events keep arriving here.
                return true;
            }
        });
    }

    /**
     * In edit mode this does not pick locally but refetches from the server, and setData then
     * makes the random pick. In create mode it draws a new random index over the loaded list,
     * which can be the same image again; with an empty list it does nothing.
     */
    private void switchImg() {
        if (isEdt) {
            getData();
        } else {
            if (img_List.size() > 0) {
                ran_num = getRandom(img_List);
                Map stringMap = (Map) img_List.get(ran_num);
                String image = stringMap.get("image") + "";
                GlideUtil.setCornerBmp_centerCrop(activity, image, img_create, 10, false);
            }
        }
    }

    private int getDialogHeight() {
        // The bottom sheet gets the full screen height minus whatever dp2dx returns for 100.
        return mScreenHeight - (int) dp2dx(100);
    }

    // 设置备注
    private void showAdd() {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // The sheet edits the text shown in activity_edit_info_profile_tv and writes back to it
        // only when OK is pressed; cancelling or swiping it away leaves the text unchanged.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_add_profile, getDialogHeight(), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView item_rich_num = view.findViewById(R.id.item_rich_num);
                BaseTextView btv_cancel = view.findViewById(R.id.dialog_cancel_profile);
                BaseTextView btv_ok = view.findViewById(R.id.dialog_ok_profile);
                BaseEditText layout_describe_widget_et = view.findViewById(R.id.layout_describe_widget_et);
                layout_describe_widget_et.setText(activity_edit_info_profile_tv.getText().toString());
                // The counter starts from the current text's length, for example "12/100" for a
                // 12-character description, and is kept up to date by the watcher below.
                item_rich_num.setText(activity_edit_info_profile_tv.getText().length()+"/100");
                CopyUtil.setEditTextInputSpace(layout_describe_widget_et, 100);
                layout_describe_widget_et.requestFocus();
                InputManager inputManager = new InputManager(activity);
                inputManager.showSoftInput(layout_describe_widget_et);
                layout_describe_widget_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Counts the whole field's text again on every change instead of using the
                        // change counts, so pastes and deletions both show the true length.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(layout_describe_widget_et.getText().toString());
                        item_rich_num.setText(stringBuilder.length()+"/100");
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                btv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input clears the description. Any other input
                        // is trimmed before being stored, so the text the save methods send never
                        // has leading or trailing spaces.
                        if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim())) {
                            activity_edit_info_profile_tv.setText("");
                        } else {
                            InputManager inputManager = new InputManager(activity);
                            inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                            activity_edit_info_profile_tv.setText(layout_describe_widget_et.getText().toString().trim());
                        }
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                btv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputManager inputManager = new InputManager(activity);
                        inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet down to hidden is handled like cancel: the dialog is dismissed
                // and the keyboard is hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    InputManager inputManager = new InputManager(activity);
                    inputManager.hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each gender button restyles all three buttons, stores its gender and reloads the
            // image list for it; the previously shown image stays until a non-empty reply arrives.
            case R.id.tv_select_women:
                setStyleSelect(true, false, false);
                biyouGender = "female";
                getData();
                break;
            case R.id.tv_select_men:
                setStyleSelect(false, true, false);
                biyouGender = "male";
                getData();
                break;
            case R.id.tv_select_animal:
                setStyleSelect(false, false, true);
                biyouGender = "oteher";
                getData();
                break;
            case R.id.btv_ina_select:
                // In edit mode, an empty list still saves, passing null so saveEditData falls back
                // to the stored imageId and imageUrl. In create mode, an empty list (or a null
                // entry) sends nothing and gives the user no message.
                if (isEdt) {
                    if (img_List.size() > 0) {
                        Map stringMap = (Map) img_List.get(ran_num);
                        if (stringMap != null) {
                            saveEditData(stringMap);
                        }
                    } else {
                        saveEditData(null);
                    }
                } else {
                    if (img_List.size() > 0) {
                        Map stringMap = (Map) img_List.get(ran_num);
                        if (stringMap != null) {
                            saveCreateData(stringMap);
                        }
                    }
                }
                break;
            case R.id.btv_ina:
                switchImg();
                break;
            case R.id.activity_edit_info_profile_ll:
                showAdd();
                break;
            default:
                break;
        }
    }


    private void setStyleSelect(boolean woman, boolean men, boolean anim) {
        // Exactly one flag is true in every call, so one button gets white text on
        // shape_select_sex and the other two get gray text on the light gray background.
        tv_select_men.setTextColor(men ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray888888));
        tv_select_men.setBackgroundResource(men ? R.drawable.shape_select_sex : R.drawable.bg_lightgraycode_cor20);
        tv_select_women.setTextColor(woman ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray888888));
        tv_select_women.setBackgroundResource(woman ? R.drawable.shape_select_sex : R.drawable.bg_lightgraycode_cor20);
        tv_select_animal.setTextColor(anim ? getResources().getColor(R.color.white) : getResources().getColor(R.color.gray888888));
        tv_select_animal.setBackgroundResource(anim ? R.drawable.shape_select_sex : R.drawable.bg_lightgraycode_cor20);
    }

    /**
     * Asks for the current user's saved record. Status 200 passes its data, converted to a map, to
     * setEditData, any other status goes to apiNotDone, and a transport failure goes to onFailer.
     */
    private void getEditData() {
        Map params = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getEditBiyouInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                switch (apiResultEntity.getStatus()) {
                    case 200:
                        setEditData(objToMap(apiResultEntity.getData()));
                        break;
                    default:
                        apiNotDone(apiResultEntity);
                        break;
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setEditData(Map data) {
        if (data == null) return;
        // Values are turned into text with + "", so a missing isSystem becomes "null" rather than
        // "0" and takes the else branch like a system record.
        if ("0".equals(data.get("isSystem") + "")) {
            // A record whose isSystem is "0" keeps its own cover and imageId, so the image is
            // shown directly and no list is fetched.
            imageUrl = data.get("biyouCover") + "";
            GlideUtil.setCornerBmp_centerCrop(activity, imageUrl, img_create, 10, false);
            edt_nickname.setText(data.get("biyouName") + "");
            if ("female".equals(data.get("biyouGender") + "")) {
                setStyleSelect(true, false, false);
                biyouGender = "female";
            } else if ("male".equals(data.get("biyouGender") + "")) {
                setStyleSelect(false, true, false);
                biyouGender = "male";
            } else if ("oteher".equals(data.get("biyouGender") + "")) {
                setStyleSelect(false, false, true);
                biyouGender = "oteher";
            }
            imageId = data.get("imageId") + "";
            if (data.get("biyouDescr") != null) {
                activity_edit_info_profile_tv.setText(data.get("biyouDescr") + "");
            }
        } else {
            edt_nickname.setText(data.get("biyouName") + "");
            if (data.get("biyouDescr") != null) {
                activity_edit_info_profile_tv.setText(data.get("biyouDescr") + "");
            }
            // Any other record shows only its name and description. It then loads a fresh list for
            // the current biyouGender (still "male" at this point), so the saved image is replaced
            // by a random pick.
            getData();
        }
    }

    private void getData() {
        Map params = askServer.getUserId();
        // The gender is added to the user-id parameter map, so the server returns the images for
        // the selected button.
        params.put("gender", biyouGender);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getCreateImageBygender", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                switch (apiResultEntity.getStatus()) {
                    case 200:
                        setData(objToList(apiResultEntity.getData()));
                        break;
                    default:
                        apiNotDone(apiResultEntity);
                        break;
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void setData(List data) {
        // A null or empty reply keeps the old list, index and image, so a gender with no images
        // leaves the previous gender's picture on screen and still selectable.
        if (data == null) return;
        if (data.size() > 0) {
            if (img_List.size() > 0) {
                // The list is cleared before adding so that ran_num indexes only the new gender's
                // images, not old ones appended after them.
                img_List.clear();
            }
            img_List.addAll(data);
            ran_num = getRandom(img_List);
            Map stringMap = (Map) img_List.get(ran_num);
            L.i("ran_num==" + ran_num);
            L.i("image==" + stringMap.get("image"));
            String image = stringMap.get("image") + "";
            // Loads the chosen entry's "image" value into img_create, center-cropped with a corner
            // value of 10.
            GlideUtil.setCornerBmp_centerCrop(activity, image, img_create, 10, false);
        }
    }

    private void saveCreateData(Map data) {
        String name = edt_nickname.getText().toString();
        // Only a truly empty name is refused; a name of only spaces passes this check and is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("起一个神秘的名字吧");
            return;
        }
        Map params = askServer.getUserId();
        params.put("biyouName", name);
        params.put("biyouGender", biyouGender);
        // The chosen list entry supplies both imageId and image; headImage is always sent as an
        // empty string, and the description is sent even when empty.
        params.put("imageId", data.get("imageId") + "");
        params.put("image", data.get("image") + "");
        params.put("headImage", "");
        params.put("biyouDescr", activity_edit_info_profile_tv.getText().toString());
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/saveBiyouImageInfo", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                switch (apiResultEntity.getStatus()) {
                    case 200:
                        ToastUtil.showToast("创建成功");
                        // Closes the hosting activity only on status 200; other statuses show the
                        // server's result through apiNotDone and keep the screen open.
                        activity.finish();
                        break;
                    default:
                        apiNotDone(apiResultEntity);
                        break;
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    private void saveEditData(Map data) {
        String name = edt_nickname.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("起一个神秘的名字吧");
            return;
        }
        Map params = askServer.getUserId();
        params.put("biyouName", name);
        params.put("biyouGender", biyouGender);
        // A fetched list entry, when there is one, takes priority over the record's original
        // imageId and imageUrl; with no entry, the stored values are sent, which are empty strings
        // unless setEditData saw an isSystem of "0".
        if (data != null) {
            params.put("imageId", data.get("imageId") + "");
            params.put("image", data.get("image") + "");
        } else {
            params.put("imageId", imageId);
            params.put("image", imageUrl);
        }
        params.put("biyouDescr", activity_edit_info_profile_tv.getText().toString());

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/editBiyouInfoByToken", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                switch (apiResultEntity.getStatus()) {
                    case 200:
                        // In edit mode the success toast is the server's message, not fixed text,
                        // before the activity closes.
                        ToastUtil.showToast(apiResultEntity.getMsg());
                        activity.finish();
                        break;
                    default:
                        apiNotDone(apiResultEntity);
                        break;
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public int getRandom(List arr) {
        int min = 0;
        int max = arr.size();
        // Math.random() is in [0,1), so scaling by the size and truncating gives an index from 0
        // to size-1. For example, with 5 images a draw of 0.93 gives 4.65, which becomes 4. An
        // empty list yields 0, which is not a valid index, and that is why every caller checks
        // size > 0 first.
        return (int) (min + Math.random() * (max - min));
    }
}
