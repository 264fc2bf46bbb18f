/*
 * Builds a feedback screen where the user types a message, can tick feedback categories from a
 * fixed list of five, can attach up to three images and posts it all to the server. Taps on the
 * media container's add tile go to selectImg, which asks for camera and storage permissions and
 * opens the image picker with request code 1. onActivityResult uploads the picked images, tags
 * them as images and adds them to the container. save then reads the ticked categories, the text
 * and the container's small-image list into a single POST request. The text watcher keeps the
 * submit view enabled only while the message is non-empty.
 */
package com.valbevio.bjss.view.wode;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterCheck;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.Upload;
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

public class ActivityFeedback extends BaseActivity {

    private BaseTextView activity_feedback_num;
    private LinearLayout activity_feedback_tel;
    private RecyclerView activity_feedback_rv;
    private BaseEditText activity_feedback_et;
    private BaseTextView activity_feedback;
    /**
     * Category entries built by loadData, each a map with name, c (ticked flag) and id; the same
     * list object is passed to AdapterCheck, so save reads whatever c values the list holds at
     * submit time.
     */
    private List list;
    private AdapterCheck adapterCheck;
    private MediaContainer activity_feedback_mc;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Title bar gets empty texts and a click listener that does nothing.
        setTitleParams("","", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        activity_feedback_num = findViewById(R.id.activity_feedback_num);
        activity_feedback_tel = findViewById(R.id.activity_feedback_tel);
        activity_feedback_rv = findViewById(R.id.activity_feedback_rv);
        activity_feedback_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_feedback_et = findViewById(R.id.activity_feedback_et);
        activity_feedback = findViewById(R.id.activity_feedback);


        activity_feedback_mc = findViewById(R.id.activity_feedback_mc);
        activity_feedback_mc.setShowAdd(true);
        if(spUtil.getIsNight()){
            activity_feedback_mc.setAddResId(R.drawable.ic_new_update_night);
        }else{
            activity_feedback_mc.setAddResId(R.drawable.ic_new_update);
        }
        activity_feedback_mc.setShowDelIcon(true);
        activity_feedback_mc.setDelResId(R.mipmap.shanchu7_15);
        // The listener tells the add tile apart from attached media by the type key of the tapped
        // item map.
        activity_feedback_mc.init(activity, 45, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mediaContainer, List innerList, int position, Map imgVideoMap) {

                Object type = imgVideoMap.get("type");
                // Only the add tile carries type_add; uploaded images are tagged type_img in
                // onActivityResult, so they open the preview instead.
                if (type.equals("type_add")) {
                    selectImg();
                } else {
                    mediaContainer.showMedia(innerList, position, imgVideoMap);
                }
            }

            @Override
            public void onDelete(MediaContainer mediaContainer, List innerList, Map imgVideoMap) {
                // getPureList counts attached media only, so deleting one of three images leaves
                // 2, which is below 3 and brings the add tile back.
                mediaContainer.delMedia(innerList, imgVideoMap);
                //不足3张时重新显示添加按钮
                List imgVideoList = activity_feedback_mc.getPureList();
                if (imgVideoList.size() < 3) {
                    activity_feedback_mc.setAddVisibility(true);
                }
            }

            @Override
            public void onLongItemClick(MediaContainer mediaContainer, List innerList, int position, Map imgVideoMap) {
            }
        });
    }



    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_feedback_tel, true);
        setClickListener(activity_feedback, true);
        activity_feedback_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 500, e.g. 12 characters gives
                // "12/500"; the submit view is styled and enabled only when at least one character
                // is present.
                String content = activity_feedback_et.getText().toString();

                activity_feedback_num.setText(content.length()+"/500");
                if(content.length() > 0) {
                    activity_feedback.setBackgroundResource(R.drawable.bg_chengse_cor20);
                    enabled(activity_feedback);
                }else{
                    // Empty text turns the submit view grey and disabled, so save cannot be
                    // triggered from it until text is typed again.
                    activity_feedback.setEnabled(false);
                    activity_feedback.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        KeyBoardUtil.setKeyboard(activity);

        // The list must be created and filled before AdapterCheck is built, so the adapter starts
        // with all five categories.
        list = new ArrayList();
        loadData();

        adapterCheck = new AdapterCheck(activity, list);
        activity_feedback_rv.setAdapter(adapterCheck);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    /**
     * Called only from the add tile; on granted permissions it opens the picker, on denial it
     * shows a toast asking the user to allow camera and storage access.
     */
    private void selectImg() {

        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                // Remaining slots out of three, e.g. one image already attached gives a picker
                // limit of 2.
                int maxCount = 3 - activity_feedback_mc.getPureList().size();
                // The final argument 1 is the request code that onActivityResult checks for.
                ImgSelector.select(activity, MimeType.ofImage(), true, true, false, maxCount, 1);
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object result) {
                ToastUtil.showToast("请开启相机和读写内存卡权限");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Upload.uploadImgs(ActivityFeedback.this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List list) {

                    // Each uploaded entry is tagged type_img so onItemClick previews it rather
                    // than opening the picker.
                    for (int i = 0; i < list.size(); i++) {
                        Map hashMap = (Map) list.get(i);
                        hashMap.put("type", "type_img");
                    }
                    activity_feedback_mc.addAll(list);
                    activity_feedback_mc.getAdapterImgVideo().notifyDataSetChanged();

                    //满3张时隐藏添加按钮
                    List imgVideoList = activity_feedback_mc.getPureList();
                    // At three or more images the add tile is hidden; onDelete shows it again once
                    // the count drops below 3.
                    if (imgVideoList.size() >= 3) {
                        activity_feedback_mc.setAddVisibility(false);
                    }
                }

                @Override
                public void onFail(Object error) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_feedback_tel:
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "00000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.activity_feedback:
                save();
                break;
        }
    }

    private void save() {


        // Ids of ticked categories are joined with no separator, e.g. ids 2 and 4 ticked give
        // "24"; nothing ticked leaves an empty string.
        String id = "";
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Unboxing needs c to be present in each entry; loadData sets it to false for all
            // five.
            Boolean c = (Boolean) map.get("c");
            if (c) {
                id = id + map.get("id");
            }
        }


        String feedcontent = activity_feedback_et.getText().toString();

        // Empty text stops here with a toast asking for content, so no request is sent.
        if (StringUtil.isEmpty(feedcontent)) {
            ToastUtil.showToast("请输入内容");
            return;
        }

        List photoList = Upload.getSmallImgList(activity_feedback_mc);

        // Request body starts from the user-id map supplied by askServer and then gets the text,
        // photo list and category ids added.
        Map map = askServer.getUserId();
        map.put("feedcontent", feedcontent);
        map.put("feedphotolist", photoList);
        map.put("feedtype", id);

        // The title bar's right view is disabled while the request runs; complete re-enables it
        // after either outcome.
        disabled(findViewById(R.id.ui_header_titleBar_rightrl));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/myaceauth/addFeedbackById", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                // On success the server's message is shown and the screen closes; other statuses
                // are handled by apiNotDone.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(apiResultEntity.getMsg());

                    finish();

                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                enabled(findViewById(R.id.ui_header_titleBar_rightrl));
            }
        }, 0);
    }


    /**
     * Adds five unticked categories with ids 1 to 5, in display order.
     */
    private void loadData() {
        Map map = new HashMap();
        map.put("name", "和我们分享一些想法" );
        map.put("c", false);
        map.put("id", 1);

        Map map1 = new HashMap();
        map1.put("name", "某个功能不知道怎么用" );
        map1.put("c", false);
        map1.put("id", 2);

        Map map2 = new HashMap();
        map2.put("name", "想增加一个什么功能" );
        map2.put("c", false);
        map2.put("id", 3);

        Map map3 = new HashMap();
        map3.put("name", "某个功能故障或不能正常使用" );
        map3.put("c", false);
        map3.put("id", 4);

        Map map4 = new HashMap();
        map4.put("name", "其他");
        map4.put("c", false);
        map4.put("id", 5);

        list.add(map);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
    }

}
