/*
 * Shows the images of one collection as a horizontal, page-snapping list with a "(current/total)"
 * title, and lets the user save the visible image to the gallery from a bottom sheet. show starts
 * the screen with collectId and collectType extras, which getListData sends to the server.
 * setListData puts the response's imageInfoList into the list shared with the adapter and keeps
 * the whole response in userMap. The header's right button runs showBot, which records the current
 * page's image and, once the storage permission is granted, downloads its big image URL.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.Adapter_tribes_select;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.GalleryFileSaver;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.recyclerviewpager.RecyclerViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivitySelectImg extends BaseActivity {
    private Adapter_tribes_select adapterTribesSelect;
    private RecyclerViewPager activity_blacklist_rv;
    private List list;
    private TextView ui_header_titleBar_midtv;
    private RelativeLayout ui_header_titleBar_rightrl;
    /**
     * Whole response of the last successful load; the save action reads its nickName.
     */
    private Map userMap;

    /**
     * Index and map of the page chosen when the sheet was last opened; the save handler reads
     * imgMap, not the pager's live position.
     */
    private int indexOf = 0;
    private Map imgMap;

    @Override
    protected void setView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_preview_photos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is applied to the window before super.onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setStatusbar();
    }

    /**
     * Makes the status bar transparent with content drawn under it (translucent below Lollipop),
     * then ORs in the fullscreen flag so the layout flags set just before are kept rather than
     * replaced.
     */
    private void setStatusbar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 以上版本，使用该方法直接设置状态栏颜色
            //1、状态栏颜色设置为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //2、View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：布局内容会全屏展示，并且会延伸到状态栏区域.
            // View.SYSTEM_UI_FLAG_LAYOUT_STABLE：保持布局稳定
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            //5.0 以下设置透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 隐藏状态栏
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void setFieldData(Bundle mBundle) {

    }

    @Override
    protected void initView(Bundle mBundle) {
        setTitleParams("相册名", null, null);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        // Horizontal, unreversed layout so the pager moves sideways from the first image.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity_blacklist_rv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Entry point; both extras are read back by getListData and sent as they are.
     */
    public static void show(Context context, String collectId, String collectType) {
        Intent intent = new Intent(context, ActivitySelectImg.class);
        intent.putExtra("collectType", collectType);
        intent.putExtra("collectId", collectId);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle mBundle) {
        setClickListener(ui_header_titleBar_rightrl, true);
        activity_blacklist_rv.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // The title shows the 1-based page over the list size, e.g. the second of five
                // images reads (2/5).
                ui_header_titleBar_midtv.setText("(" + (newPosition + 1) + "/" + list.size() + ")");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ui_header_titleBar_rightrl:
                showBot();
                break;
        }
    }

    private void showBot() {
        // The sheet only opens when the list holds the current page.
        int indexOf = activity_blacklist_rv.getCurrentPosition();
        if (indexOf < 0 || indexOf >= list.size()) {
            return;
        }
        // Copied into the fields so the dialog handlers use the page chosen now.
        this.indexOf = indexOf;
        Map map = (Map) list.get(indexOf);
        imgMap = map;
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_set_photo, 450, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View inflate) {
                BaseTextView dialog_set_save_photoo = inflate.findViewById(R.id.dialog_set_save_photoo);
                BaseTextView dialog_set_artical_cancel = inflate.findViewById(R.id.dialog_set_artical_cancel);
                dialog_set_save_photoo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // The download runs only in the granted callback; denial shows a toast and
                        // closes the sheet.
                        PermissionHelper.requestExternalFilesDirPermission(activity, new PermissionHelper.PermissionResult() {
                            @Override
                            public void onResult(Object o) {
                                bottomSheetDialogHelper.dismiss();
                                // String concatenation turns a missing key into the text "null"
                                // rather than a null argument.
                                GalleryFileSaver.download(activity, "" + imgMap.get("imgurlbig"), "" + userMap.get("nickName"));
                            }
                        }, new PermissionHelper.PermissionResult() {
                            @Override
                            public void onResult(Object o) {
                                ToastUtil.showToast("请开启读写内存卡权限");
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                });
                dialog_set_artical_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet away still goes through the helper's dismiss.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        list = new ArrayList();
        adapterTribesSelect = new Adapter_tribes_select(activity, list);
        activity_blacklist_rv.setAdapter(adapterTribesSelect);
        ((SimpleItemAnimator) activity_blacklist_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        getListData();
    }

    /**
     * Loads the collection once; there is no loading indicator, so complete has nothing to stop,
     * and a non-OK status goes to apiNotDone with the list left as it was.
     */
    private void getListData() {
        Map map = askServer.getUserId();
        map.put("collectId", getIntent().getStringExtra("collectId"));
        map.put("collectType", getIntent().getStringExtra("collectType"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/tribe/getMyeysGroupDetailInfo", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) o;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    setListData(objToMap(apiResultEntity.getData()));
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
     * Replaces the list with imageInfoList; an empty image list leaves the pager empty and the
     * title text untouched.
     */
    private void setListData(Map data) {
        if (data == null) {
            return;
        }
        list.clear();
        userMap = data;
        List imageList = (List) data.get("imageInfoList");
        if (imageList.size() > 0) {
            list.addAll(imageList);
            ui_header_titleBar_midtv.setText(" (1/" + list.size() + ")");
        }
        // The adapter gets the whole response as well as the shared image list.
        adapterTribesSelect.setSelf(data);
        adapterTribesSelect.notifyDataSetChanged();
    }
}
