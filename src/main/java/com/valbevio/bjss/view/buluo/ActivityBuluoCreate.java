/*
 * Gathers the fields for a creation request to /tribe/createTribe and returns a result to the
 * launching screen. An icon, a background and up to three proof images are picked with ImgSelector
 * and uploaded in onActivityResult. They are then held in the icon and bg maps and in the
 * MediaContainer. The two join-mode buttons set type, and setAddStyle shows the level strip only
 * for mode 0, where taps set level. save validates the form in a fixed order, sends one request
 * with the header button disabled, and on success returns index and indexInner from the launch
 * intent.
 */
package com.valbevio.bjss.view.buluo;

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

public class ActivityBuluoCreate extends BaseActivity {


    private ImageView activity_buluo_create_bg;
    private ImageView activity_buluo_create_icon;
    private int type = 0; //0,指定徽章；1、申请
    /**
     * Id picked in the level strip, 0 to 7. It is sent only when type is 0 and stays 0 if nothing
     * is tapped.
     */
    private int level = 0;
    private RecyclerView activity_buluo_create_rv;
    private BaseTextView activity_buluo_create_level;
    private BaseTextView activity_buluo_create_request;
    private BaseEditText activity_buluo_create_des;
    private BaseTextView activity_buluo_create_xieyi;
    private BaseEditText activity_buluo_create_fangxiang;
    private MediaContainer activity_buluo_create_mc;
    private BaseEditText activity_buluo_create_name;

    /**
     * Filled by the upload helper after a pick. save treats an empty map as not yet uploaded and
     * sends its img_url_small value.
     */
    private Map icon;
    private Map bg;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buluo_create);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("创建部落", "提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        activity_buluo_create_rv = findViewById(R.id.activity_buluo_create_rv);
        activity_buluo_create_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity_buluo_create_xieyi = findViewById(R.id.activity_buluo_create_xieyi);
        activity_buluo_create_name = findViewById(R.id.activity_buluo_create_name);
        activity_buluo_create_icon = findViewById(R.id.activity_buluo_create_icon);
        activity_buluo_create_bg = findViewById(R.id.activity_buluo_create_bg);
        activity_buluo_create_des = findViewById(R.id.activity_buluo_create_des);
        activity_buluo_create_fangxiang = findViewById(R.id.activity_buluo_create_fangxiang);
        activity_buluo_create_level = findViewById(R.id.activity_buluo_create_level);
        activity_buluo_create_request = findViewById(R.id.activity_buluo_create_request);
        activity_buluo_create_mc = findViewById(R.id.activity_buluo_create_mc);

        activity_buluo_create_mc.setShowAdd(true);
        // The add icon follows the night-mode setting.
        if (spUtil.getIsNight()) {
            activity_buluo_create_mc.setAddResId(R.mipmap.jiahao7_16);
        } else {
            activity_buluo_create_mc.setAddResId(R.mipmap.jiahao7_15);
        }
        activity_buluo_create_mc.setShowDelIcon(true);
        activity_buluo_create_mc.setDelResId(R.mipmap.shanchu7_15);
        activity_buluo_create_mc.init(activity, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List data, int adapterPosition, Map itemData) {
                // Items tagged type_add are the add tile and open the proof picker; any other item
                // opens in the viewer. Uploaded images are tagged type_img in onActivityResult, so
                // they never match.
                if (itemData.get("type").equals("type_add")) {
                    selectImg(2);
                } else {
                    mediaContainer.showMedia(data, adapterPosition, itemData);
                }
            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List data, Map itemData) {
                mediaContainer.delMedia(data, itemData);
                // After a delete, the add tile is shown again once fewer than three images remain.
                setMCVisibility();
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List data, int adapterPosition, Map itemData) {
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
    protected void initData(Bundle savedInstanceState) {
        icon = new HashMap();
        bg = new HashMap();
        loadLevelData();
        // Applies the default mode 0 styling, so the level strip is visible on first display.
        setAddStyle(type);
    }

    private void loadLevelData() {
        List<Map> data = new ArrayList<>();
        // Builds eight levels, V0 to V7, whose id equals the loop index, all unselected;
        // onLevelClick copies the tapped id into level.
        for (int i = 0; i < 8; i++) {
            Map map = new HashMap();
            map.put("c", false);
            map.put("name", "V" + i);
            map.put("id", i);
            data.add(map);
        }

        AdapterLevel adapterLevel = new AdapterLevel(this, data, new AdapterLevel.OnLevelClickListener() {
            @Override
            public void onClick(Map map) {
                onLevelClick(map);
            }
        });
        activity_buluo_create_rv.setAdapter(adapterLevel);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_buluo_create_icon:
                selectImg(0);
                break;
            case R.id.activity_buluo_create_bg:
                selectImg(1);
                break;
            case R.id.activity_buluo_create_level:
                // type is set before restyling because save reads it to choose joinType and
                // whether to send level.
                type = 0;
                setAddStyle(0);
                break;
            case R.id.activity_buluo_create_request:
                type = 1;
                setAddStyle(1);
                break;
            case R.id.activity_buluo_create_xieyi:
                ActivityRule.show(activity, "3");
                break;
        }

    }

    // requestCode: 0 icon, 1 background, 2 proof images
    private void selectImg(int requestCode) {
        InputManager inputManager = new InputManager(activity);
        // Hides the keyboard before the picker opens.
        inputManager.hideSoftInput(50);
        if (requestCode == 2) {
            // Limits the pick to the slots left out of three, e.g. one held image allows two more.
            ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 3 - activity_buluo_create_mc.getPureList().size(), requestCode);
        } else {
            ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, requestCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the maps and images as they
        // were. The request codes match those passed by selectImg.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Upload.uploadImg(this, data, activity_buluo_create_icon, icon, true);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Upload.uploadImg(this, data, activity_buluo_create_bg, bg, true);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List result) {
                    // Tags each uploaded map as type_img, so the container's click handler shows
                    // it instead of opening the picker.
                    for (int i = 0; i < result.size(); i++) {
                        ((Map) result.get(i)).put("type", "type_img");
                    }
                    // Appends the new images, redraws, and hides the add tile once three are held.
                    activity_buluo_create_mc.addAll(result);
                    activity_buluo_create_mc.getAdapterImgVideo().notifyDataSetChanged();
                    setMCVisibility();
                }

                @Override
                public void onFail(Object result) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }
    }

    /**
     * Keeps the container and its add tile shown when it holds no images. Hides the add tile once
     * 3 are held, since size > 2 means 3 or more.
     */
    private void setMCVisibility() {
        List dataList = activity_buluo_create_mc.getPureList();
        if (dataList == null || dataList.size() == 0) {
            activity_buluo_create_mc.setVisibility(View.VISIBLE);
            activity_buluo_create_mc.setAddVisibility(true);
        } else {
            activity_buluo_create_mc.setVisibility(View.VISIBLE);
            if (activity_buluo_create_mc.getPureList().size() > 2) {
                activity_buluo_create_mc.setAddVisibility(false);
            } else {
                activity_buluo_create_mc.setAddVisibility(true);
            }
        }
    }

    private void setAddStyle(int type) {
        // Highlights the chosen mode's button and greys the other; the level strip is GONE in mode
        // 1, so no level is picked there.
        switch (type) {
            case 0:
                activity_buluo_create_level.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_buluo_create_level.setTextColor(getResources().getColor(R.color.white_night));
                activity_buluo_create_request.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                activity_buluo_create_request.setTextColor(getResources().getColor(R.color.gray888888));
                activity_buluo_create_rv.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity_buluo_create_level.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                activity_buluo_create_level.setTextColor(getResources().getColor(R.color.gray888888));
                activity_buluo_create_request.setBackgroundResource(R.drawable.bg_chengse_cor60);
                activity_buluo_create_request.setTextColor(getResources().getColor(R.color.white_night));
                activity_buluo_create_rv.setVisibility(View.GONE);
                break;
        }
    }

    public void onLevelClick(Map map) {
        // Relies on id being an Integer, as built in loadLevelData.
        level = (int) map.get("id");
    }

    private void save() {
        // Checks run in the order name, icon, background, description, direction, then proofs. The
        // first empty one shows its toast and stops the save.
        String name = activity_buluo_create_name.getText().toString().trim();
        if (name.equals("")) {
            ToastUtil.showToast("名称不能为空");
            return;
        }

        if (icon.size() == 0) {
            ToastUtil.showToast("请上传图标");
            return;
        }

        if (bg.size() == 0) {
            ToastUtil.showToast("请上传背景");
            return;
        }

        String remark = activity_buluo_create_des.getText().toString().trim();
        String direction = activity_buluo_create_fangxiang.getText().toString().trim();
        if (remark.equals("")) {
            ToastUtil.showToast("简介不能为空");
            return;
        }

        if (direction.equals("")) {
            ToastUtil.showToast("部落方向不能为空");
            return;
        }

        StringBuilder prove = new StringBuilder();
        List imgs = activity_buluo_create_mc.getPureList();
        // Joins each image's img_url_small with commas and drops the trailing comma, e.g. two
        // images a and b give a,b, and then a,b. No images give an empty string, which stops the
        // save.
        for (int i = 0; i < imgs.size(); i++) {
            prove.append(((Map) imgs.get(i)).get("img_url_small") + ",");
        }
        String proveStr = prove.toString();
        if (proveStr.length() != 0) {
            proveStr = proveStr.substring(0, proveStr.length() - 1);
        }
        if (proveStr.equals("")) {
            ToastUtil.showToast("相关证明不能为空");
            return;
        }

        Map<String, Object> paramsMap = askServer.getUserId();
        paramsMap.put("name", name);
        paramsMap.put("icon", icon.get("img_url_small"));
        paramsMap.put("backgroundIcon", bg.get("img_url_small"));
        paramsMap.put("remark", remark);
        paramsMap.put("direction", direction);
        paramsMap.put("prove", proveStr);
        paramsMap.put("joinType", type);
        // level is sent only for mode 0; mode 1 requests carry joinType alone.
        if (type == 0) {
            paramsMap.put("level", level);
        }
        // A missing msgId extra is sent as the text null, because the value is concatenated onto
        // an empty string.
        paramsMap.put("msgId", "" + getIntent().getStringExtra("msgId"));
        // The header button stays disabled while the request is in flight, so a second tap cannot
        // send a duplicate; complete re-enables it.
        disabled(findViewById(R.id.ui_header_titleBar_rightrl));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/createTribe", paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object result) {
                ApiResultEntity resultEntity = (ApiResultEntity) result;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Intent data = new Intent();
                    // Echoes the index and indexInner extras back with RESULT_OK, or -1 when they
                    // were absent, and then finishes.
                    data.putExtra("index", getIntent().getIntExtra("index", -1));
                    data.putExtra("indexInner", getIntent().getIntExtra("indexInner", -1));
                    setResult(Activity.RESULT_OK, data);
                    ToastUtil.showToast(resultEntity.getMsg());
                    finish();
                } else {
                    // A non-OK status is handed to apiNotDone, and the screen stays open for
                    // another try.
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                enabled(findViewById(R.id.ui_header_titleBar_rightrl));
            }
        }, 0);
    }

    /**
     * Starts the screen for result with request code 9, passing msgId for the request and index
     * and indexInner for the returned result.
     */
    public static void show(Activity activity, String msgId, int index, int indexInner) {
        Intent intent = new Intent(activity, ActivityBuluoCreate.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("index", index);
        intent.putExtra("indexInner", indexInner);
        activity.startActivityForResult(intent, 9);
    }
}
