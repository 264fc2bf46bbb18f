/*
 * Shows a bottom-sheet grid of fixed GIF stickers and adds the chosen ones to a MediaContainer as
 * image entries. An instance keeps the sticker list, its adapter and the sheet's views in fields,
 * so each dialog should use its own instance, which getInstance supplies. The use argument picks
 * the mode: 0 allows several stickers up to nine items in the container in total, 1 allows one
 * sticker and refuses to open when the container already holds one. In onGetView, initView must
 * run first because it fills the view fields that bindListener and initData read, and selection
 * lives in each sticker map's "c" flag until confirm.
 */
package com.valbevio.bjss.view.home.release_content.util;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.AdapterGif;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemeUtil {

    /**
     * Returns a fresh object on every call rather than a shared one, so field state from one
     * dialog does not leak into the next.
     */
    public static MemeUtil getInstance() {
        return new MemeUtil();
    }
    //表情回调
    public interface OnAddMemeSuccessListener{
        /**
         * Receives the newly built entries and the container they were appended to, after the
         * container's adapter has been notified.
         */
        void onSuccess(List list_choosed, MediaContainer mc);
    }
    public static String[] memeUrls = new String[]{
            "https://cdn.example/lihai.gif",
            "https://cdn.example/bixin.gif",
            "https://cdn.example/hainianqing.gif",
            "https://cdn.example/jiayou.gif",
            "https://cdn.example/xiangdaozhuyi.gif",
            "https://cdn.example/ciya.gif",
            "https://cdn.example/shehui.gif",
            "https://cdn.example/wuyu.gif",
            "https://cdn.example/yuandishengtian.gif",
            "https://cdn.example/fangqisikao.gif",
            "https://cdn.example/goutou.gif",
            "https://cdn.example/heihua.gif",
            "https://cdn.example/jichou.gif",
            "https://cdn.example/jingxia.gif",
            "https://cdn.example/lengfengchui.gif",
            "https://cdn.example/miaohua.gif",
            "https://cdn.example/nidongde.gif",
            "https://cdn.example/ninmeng.gif",
            "https://cdn.example/wufaget.gif",
            "https://cdn.example/yiwen.gif"
    };
    /**
     * A map counts as a sticker when either image URL equals an entry of memeUrls; a missing key
     * becomes the text "null" through string concatenation and so never matches.
     */
    public static boolean isMeme(Map targetGifBean) {
        String img_url_small = "" + targetGifBean.get("img_url_small");
        String img_url_big = "" + targetGifBean.get("img_url_big");
        for (int i = 0; i < memeUrls.length; i++) {
            if (memeUrls[i].equals(img_url_small) || memeUrls[i].equals(img_url_big)) {
                return true;
            }
        }
        return false;
    }
    //表情列表
    private List gifList;
    private AdapterGif adapterGif;
    //表情
    public void showMemeDialog(final FragmentActivity activity, final MediaContainer mc, final OnAddMemeSuccessListener addMemeSuccessListener) {
        // Post mode: use 0, and the keyboard is always hidden.
        showMemeDialog(activity, mc,0, true ,addMemeSuccessListener);
    }
    public void showMemeDialogInComment(final FragmentActivity activity, final MediaContainer mc, boolean ifClearkeyboard , final OnAddMemeSuccessListener addMemeSuccessListener) {
        // Comment mode: use 1, single choice, and the caller decides whether to hide the keyboard.
        showMemeDialog(activity, mc,1, ifClearkeyboard ,addMemeSuccessListener);
    }

    public void showMemeDialog(final FragmentActivity activity, final MediaContainer mc, final int use, final boolean ifClearkeyboard , final OnAddMemeSuccessListener addMemeSuccessListener) {
       // Runs before anything is built, so a refused request shows only a toast.
       if(!checkIfCanAdd(use,mc)){
           return;
       }
        // A new list each time, filled with unchecked stickers, so earlier choices are not carried
        // over.
        gifList = new ArrayList();
        loadGifData();
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_gif, ScreenUtil.dp2dx(activity, 550), true, true, true, true,true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                if (ifClearkeyboard){
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
                initView(activity, view);
                bindListener(mc, addMemeSuccessListener, bottomSheetDialogHelper);
                initData(activity, mc, use);
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }else if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    //这里让嵌套滑动无效
                    dialog_gif_rv.setNestedScrollingEnabled(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private RefreshLoadmoreLayout dialog_gif_refreshLayout;
    private RecyclerView dialog_gif_rv;

    private BaseTextView dialog_gif_ok;

    private void initView(Activity activity, View view) {
        dialog_gif_refreshLayout = view.findViewById(R.id.dialog_gif_refreshLayout);
        // The layout serves only as a container; both pull gestures are off because the sticker
        // list is fixed.
        dialog_gif_refreshLayout.setEnableRefresh(false);
        dialog_gif_refreshLayout.setEnableLoadMore(false);
        dialog_gif_ok = view.findViewById(R.id.dialog_gif_ok);
        dialog_gif_rv = view.findViewById(R.id.dialog_gif_rv);
        // Four stickers per row.
        dialog_gif_rv.setLayoutManager(new GridLayoutManager(activity, 4));
    }

    private void bindListener(final MediaContainer mc, final OnAddMemeSuccessListener addMemeSuccessListener, final BottomSheetDialogHelper bottomSheetDialogHelper) {
        dialog_gif_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no container, confirm just closes the sheet.
                if (mc != null) {
                    //添加到返回的列表
                    List list_choosed = new ArrayList();
                    for (int i = 0; i < gifList.size(); i++) {
                        Map map = (Map) gifList.get(i);
                        if (map.get("c") != null && (boolean) map.get("c")) {
                            Map targetMap = new HashMap();
                            // Each chosen sticker becomes a 200 by 200 image entry whose big and
                            // small URLs are both the sticker URL, which is what lets isMeme
                            // recognize it later in the container.
                            targetMap.put("type", "type_img");
                            targetMap.put("img_width", 200);
                            targetMap.put("img_height", 200);
                            targetMap.put("img_url_big", map.get("url") + "");
                            targetMap.put("img_url_small", map.get("url") + "");
                            list_choosed.add(targetMap);
                        }
                    }
                    // Appended after existing items; the adapter is notified before the listener
                    // runs, so the listener sees the updated list.
                    mc.addAll(list_choosed);
                    mc.getAdapter().notifyDataSetChanged();
                    if (addMemeSuccessListener != null) {
                        addMemeSuccessListener.onSuccess(list_choosed, mc);
                    }
                }
                bottomSheetDialogHelper.dismiss();
            }
        });
    }

    private void initData(final Activity activity, final MediaContainer mc, final int use) {
        adapterGif = new AdapterGif(activity, gifList);
        dialog_gif_rv.setAdapter(adapterGif);
        adapterGif.setOnGifClickListener(new AdapterGif.OnGifClickListener() {
            @Override
            public void onClick(Map targetMap) {
                // Post mode toggles the tapped sticker, limited by the space left in the
                // container.
                if (use == 0) {
                    if (mc == null) {
                        return;
                    }
                    //判断下总的数量
                    int choosed = 0;
                    for (int i = 0; i < gifList.size(); i++) {
                        Map map = (Map) gifList.get(i);
                        if (map.get("c") != null && (boolean) map.get("c")) {
                            choosed++;
                        }
                    }
                    boolean wasChecked = (boolean) targetMap.get("c");
                    //已选中的可以随时取消，只有新增选中才受上限限制
                    if (!wasChecked && choosed >= 9 - mc.getPureList().size()) {
                        ToastUtil.showToast("添加数量已经到达上限啦");
                        return;
                    } else {
                        boolean ifChecked = !wasChecked;
                        targetMap.put("c", ifChecked);
                    }
                    // indexOf compares maps by content; every sticker map differs by its url, so
                    // the position found is unique.
                    adapterGif.notifyItemChanged(gifList.indexOf(targetMap));
                }else if(use == 1){
                    // Comment mode is single choice: clear every flag, then check only the tapped
                    // sticker, and refresh the whole grid since two cells may change.
                    for (int i = 0; i < gifList.size(); i++) {
                        Map map = (Map) gifList.get(i);
                        if (map.get("c") == null) {
                            continue;
                        }
                        map.put("c",false);
                    }
                    targetMap.put("c",true);
                    adapterGif.notifyDataSetChanged();
                }
            }
        });
    }

    private boolean checkIfCanAdd(int use , MediaContainer mc) {
        if (use == 0) {
            // More than eight items means the container already holds nine, the post limit, so the
            // sheet is not opened.
            if(mc != null && mc.getPureList().size() > 8){
                ToastUtil.showToast("添加数量已经到达上限啦");
                return false;
            }
        }else if(use == 1){
            if(mc != null){
                List pureList = mc.getPureList();
                // A comment may carry one sticker, so any existing sticker entry blocks opening.
                for (int i = 0; i < pureList.size(); i++) {
                    Map map = (Map) pureList.get(i);
                    if(isMeme(map)){
                        ToastUtil.showToast("评论只能添加一个表情哦");
                        return false;
                    }
                }
                return true;
            }
        }
        // Any other use value, or a null container, is allowed.
        return true;
    }

    private void loadGifData() {
        for (int i = 0; i < memeUrls.length; i++) {
            Map map = new HashMap();
            map.put("url", memeUrls[i]);
            // Every sticker starts unchecked with its check mark shown, so the "c" casts elsewhere
            // never meet null for these maps.
            map.put("c", false);
            map.put("showCheck", true);
            gifList.add(map);
        }
    }
}
