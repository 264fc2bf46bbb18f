package com.valbevio.bjss.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.view.share.ActivityArticalOper;
import com.valbevio.bjss.view.share.ActivityShareImg;
import com.valbevio.bjss.view.wode.ActivityAddRoom;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AppUtil {

    public static boolean canInUserInfo(Map map){
        // The lowercase key is read first, and the camel-case key only when the first is missing
        // ("" + null yields "null"). Only the exact value "yes" blocks entry.
        String isAnon=""+map.get("isanon");
        if (isAnon.equals("null")){
            isAnon=""+map.get("isAnon");
        }
        // Every other value, including a missing key, lets the caller open the user info.
        if (isAnon.equals("yes")) {
            return false;
        }
        String uid=""+map.get("nickName");
        if (uid.equals("null")){
            uid=""+map.get("nickName");
        }
        return true;
    }

    /**
     * 获取第一张图片
     */
    public static Map getFirstImgMap(List contentList){
        // Returns the img_info map of the first type_img entry. Returns null for a null list, when
        // no entry has that type, or when the entry lacks img_info.
        Map map = null;
        if (contentList != null) {
            for (int i = 0; i < contentList.size(); i++) {
                Map item = (Map) contentList.get(i);
                String type = "" + item.get("type");
                if (type.equals("type_img")) {
                    map = item;
                    break;
                }
            }
        }
        if (map != null){
            map = (Map) map.get("img_info");
        }
        return map;
    }

    /**
     * 去掉空的文字段，并移除文字与标题的提示字段
     */
    public static List filter(List contentList){
        // The result keeps the input order. Hint keys are removed from the maps in cloneList, not
        // from contentList's entries by name.
        List cloneList = CopyUtil.copyList((contentList));
        List list_final = new ArrayList();
        if (cloneList != null) {
            for (int i = 0; i < cloneList.size(); i++) {
                Map map = (Map)cloneList.get(i);
                String type = ""+map.get("type");
                if (type.equals("type_text")){
                    String text_content = ""+map.get("text_content");
                    // Only an exactly empty string drops a text segment. A missing text_content
                    // turns into "null" and is kept.
                    if (!text_content.equals("")){
                        list_final.add(map);
                    }
                    // The hint is removed even from segments that were just dropped. That has no
                    // effect on the result.
                    map.remove("text_hint");
                }
                else if (type.equals("type_title")){
                    // Title segments are kept even when empty; only their hint is removed.
                    map.remove("title_hint");
                    list_final.add(map);
                }
                else {
                    list_final.add(map);
                }
            }
        }
        return list_final;
    }

    /**
     * @param view  需要保存的view
     */
    public static void share(Activity activity, View view, Map map){
        // The view is captured as a bitmap before permission is asked, so the shared image shows
        // the view as it looked at call time.
        if (view == null) return;
        final Bitmap finalBitmap = ImgUtil.convertViewToBitmap(view);
        if (finalBitmap == null) return;
        // The activity must be a FragmentActivity, or this cast throws before any request is made.
        PermissionHelper.requestExternalFilesDirPermission((FragmentActivity) activity,

                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        String fromPath = activity.getExternalFilesDir("img_temp").getPath();
                        // A UUID name gives each share a new file in img_temp, so earlier images
                        // there are not overwritten.
                        String fileName = StringUtil.UUID()+".jpg";
                        File f_scr = ImgUtil.saveBitmapFile(finalBitmap, fromPath, fileName);
                        ActivityArticalOper.show(activity,f_scr.getPath(), map);
                    }
                },
                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtil.showToast("请开启读写内存卡权限");
                    }
                });
    }

    public static void shareImg(Activity activity, View view, String txt){
        if (view == null) return;
        final Bitmap finalBitmap = ImgUtil.convertViewToBitmap(view);
        if (finalBitmap == null) return;
        PermissionHelper.requestExternalFilesDirPermission((FragmentActivity) activity,

                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        String fromPath =activity.getExternalFilesDir("img_temp").getPath();
                        String fileName = StringUtil.UUID()+".jpg";
                        File f_scr = ImgUtil.saveBitmapFile(finalBitmap, fromPath, fileName);
                        ActivityShareImg.show(activity,f_scr.getPath(), txt);
                    }
                },
                new PermissionHelper.PermissionResult() {
                    @Override
                    public void onResult(Object result) {
                        ToastUtil.showToast("请开启读写内存卡权限");
                    }
                });
    }

    public static void delDraft(final Activity activity, String draftId) {
        final String id = "" + draftId;
        // A null draftId becomes "null" through concatenation and is rejected here along with the
        // empty string.
        if (id.equals("")||id.equals("null")) return;
        Map params = AskServer.getInstance(activity).getUserId();
        params.put("draftId",id);
        // The result is read but never acted on, and failures are ignored, so the caller gets no
        // sign of success.
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/delDraftBoxById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                jo.getStatus();
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    public static void showEditArticalDialog(final FragmentActivity activity, final Map map, final int posi, final List list, final RecyclerView.Adapter adapt, boolean canNiMing){
        // The keyboard is dismissed first so it does not cover the sheet that opens next.
        new InputManager(activity).hideSoftInput(50);
        String topicId="" +map.get("groupId");
        final String isCanTop = "" + map.get("isCanTop");
        final int h1;
        // With a groupId present the sheet is 225dp, otherwise 280dp. A missing key reads as
        // "null" and counts as absent.
        if (!topicId.equals("")&&!topicId.equals("null")){
            h1 = ScreenUtil.dp2dx(activity, 225);
        }
        else {
            h1 = ScreenUtil.dp2dx(activity, 280);
        }
        // h2 is added after the dp2dx conversion, so it counts as 4 pixels, not 4 dp. If dp2dx
        // turns 225 into 675, the sheet is 679 pixels tall.
        final int h2 = 4;

        final int height = h1+h2;

        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_edit_artical, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                // The content starts one full sheet height lower and slides up to its resting
                // place over 300 ms.
                final ObjectAnimator oa = ObjectAnimator.ofFloat(contentView, "translationY", height, 0);
                oa.setDuration(300);
                oa.start();
                final BaseTextView zhiding = (BaseTextView) contentView.findViewById(R.id.dialog_edit_artical_zhiding);
                final BaseTextView edit = (BaseTextView) contentView.findViewById(R.id.dialog_edit_artical_edit);
                final BaseTextView del = (BaseTextView) contentView.findViewById(R.id.dialog_edit_artical_del);
                final BaseTextView niming = (BaseTextView) contentView.findViewById(R.id.dialog_edit_artical_niming);
                final BaseTextView cancel = (BaseTextView) contentView.findViewById(R.id.dialog_edit_artical_cancel);
                // The anonymity option shows only when the caller allows it and the item has no
                // groupId. Its label follows isAnon(map).
                if (canNiMing) {
                    if (!topicId.equals("") && !topicId.equals("null")) {
                        niming.setVisibility(View.GONE);
                    } else {
                        niming.setVisibility(View.VISIBLE);
                    }
                } else {
                    niming.setVisibility(View.GONE);
                }
                if (isAnon(map)) niming.setText("取消匿名");
                else niming.setText("匿名");

                String homePageTopType = "" + map.get("homePageTopType");
                // Only the string "1" counts as pinned. Any other value, including a missing key
                // ("null"), offers to pin.
                if (homePageTopType.equals("1")) {
                    zhiding.setText("取消置顶");
                } else {
                    zhiding.setText("置顶");
                }
                zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every action closes the sheet before starting its own work, so later
                        // dialogs or screens open without it in the way.
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        zhiding(activity, map, list, adapt);
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        edit(activity, map);
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        String type = getOuterType(map);
                        if (type.equals("1")) {
                            showDelLunTiDialog(activity, id, type, posi, list, adapt);
                        } else {
                            showDelLunTiDialog(activity, id, type, posi, list, adapt);
                        }
                    }
                });

                niming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        String id = getOuterId(map);
                        niming(activity, map, list, adapt);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down goes through the same dismiss call as the buttons.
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

    public static void getShowCollectionList(final FragmentActivity activity, final Map map, final int posi, final List list, final RecyclerView.Adapter adapt) {
        Map params = new HashMap();
        params.put("queryType", "bookmark");
        // A missing bookmarkId becomes the string "null". The item's current bookmark is dropped
        // from the choices, so the dialog lists only other bookmarks.
        String collId = "" + map.get("bookmarkId");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                int status = jo.getStatus();
                // The dialog opens only for status 200. Failures and other statuses show nothing.
                if (status == 200) {
                    Map results = (Map) jo.getData();
                    List mybookList = new ArrayList();
                    if (results.get("mybookList") != null) {
                        List mb = (List) results.get("mybookList");
                        if (mb.size() > 0) {
                            for (int i = 0; i < mb.size(); i++) {
                                // Every entry in mybookList must have a bookmarkId, because
                                // toString() on a missing value throws inside this callback.
                                String id = ((Map) (mb.get(i))).get("bookmarkId").toString();
                                if (!id.equals(collId)) {
                                    mybookList.add(mb.get(i));
                                }
                            }
                        }
                    }
                    AppUtil.showCollectionBotDialog(activity, mybookList, map, posi, adapt, list);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
            }
        }, 0);
    }

    public static void showCreateRoomDialog(final FragmentActivity activity, final boolean isTopic,
                                            final String roomTypeId, final String roomType, final String typeName){
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_create_room, ScreenUtil.dp2dx(activity, 233), true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {
                BaseTextView collz = (BaseTextView) contentView.findViewById(R.id.dialog_set_conventional);
                BaseTextView collp = (BaseTextView) contentView.findViewById(R.id.dialog_set_artical_cancel);
                RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_close);
                collp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // Topic rooms pass the room type fields along with the mode; otherwise
                        // only the mode is sent. This option opens mode "1" and the other option
                        // opens mode "2".
                        if(isTopic){
                            ActivityAddRoom.show(activity,"1",roomTypeId,roomType,typeName);
                        }else{
                            ActivityAddRoom.show(activity,"1");
                        }
                    }
                });
                collz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        if(isTopic){
                            ActivityAddRoom.show(activity,"2",roomTypeId,roomType,typeName);
                        }else{
                            ActivityAddRoom.show(activity,"2");
                        }
                    }
                });
                rl_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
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
    }

    /**
     * These are static, so every instance of the bookmark dialog shares them and they keep their
     * value after dismissal. The ok button checks only that bookId is non-empty, so it acts on the
     * last row tapped in any dialog shown so far.
     */
    private static String bookId = "";
    private static String bookName = "";

    public static void showCollectionBotDialog(final FragmentActivity activity, final List cList, final Map map, final int posi, final RecyclerView.Adapter adapt, final List list) {
        // Target heights in dp for zero to three bookmarks: 175, 225, 275 and 325, which is 175
        // plus 50 per visible row. The chain below keeps the first match and converts it with
        // dp2dx. Example: two bookmarks give dp2dx(activity, 275). With more than three entries
        // nothing matches, and h30 stays equal to h4, which is the unconverted value 175 passed on
        // as pixels.
        final int h1 = 175;
        final int h2 = 175+50;
        final int h3 = 175+100;
        final int h5 = 175+150;
        final int h4;
        // h4 is converted only for an empty list; for any other size it holds the raw 175, which
        // later steps replace only when the size is 1, 2 or 3.
        if (cList.size() == 0) {
            h4 = ScreenUtil.dp2dx(activity, h1);
        } else {
            h4 = h1;
        }
        final int h10;
        if (cList.size() == 1) {
            h10 = ScreenUtil.dp2dx(activity, h2);
        } else {
            h10 = h4;
        }
        final int h20;
        if (cList.size() == 2) {
            h20 = ScreenUtil.dp2dx(activity, h3);
        } else {
            h20 = h10;
        }
        final int h30;
        if (cList.size() == 3) {
            h30 = ScreenUtil.dp2dx(activity, h5);
        } else {
            h30 = h20;
        }
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_collection_bot_alert, h30, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View contentView) {

                final RelativeLayout ll_cc_a = (RelativeLayout) contentView.findViewById(R.id.ll_cc_a);
                final RelativeLayout ll_cc_b = (RelativeLayout) contentView.findViewById(R.id.ll_cc_b);
                final RelativeLayout ll_cc_c = (RelativeLayout) contentView.findViewById(R.id.ll_cc_c);

                final BaseTextView tv_col_name_a = (BaseTextView) contentView.findViewById(R.id.tv_col_name_a);
                final BaseTextView tv_col_name_b = (BaseTextView) contentView.findViewById(R.id.tv_col_name_b);
                final BaseTextView tv_col_name_c = (BaseTextView) contentView.findViewById(R.id.tv_col_name_c);

                final BaseTextView tv_col_contont_a = (BaseTextView) contentView.findViewById(R.id.tv_col_contont_a);
                final BaseTextView tv_col_contont_b = (BaseTextView) contentView.findViewById(R.id.tv_col_contont_b);
                final BaseTextView tv_col_contont_c = (BaseTextView) contentView.findViewById(R.id.tv_col_contont_c);

                final BaseTextView dialog_alert_ok = (BaseTextView) contentView.findViewById(R.id.dialog_alert_ok);
                final TextView item_choose_a = (TextView) contentView.findViewById(R.id.item_choose_a);
                final TextView item_choose_b = (TextView) contentView.findViewById(R.id.item_choose_b);
                final TextView item_choose_c = (TextView) contentView.findViewById(R.id.item_choose_c);
                final BaseTextView dialog_cancel_list = (BaseTextView) contentView.findViewById(R.id.dialog_cancel_list);
                final RelativeLayout rl_coll_top = (RelativeLayout) contentView.findViewById(R.id.rl_coll_top);
                final BaseTextView dialog_cancel_cll = (BaseTextView) contentView.findViewById(R.id.dialog_cancel_cll);

                //没有
                if (cList.size() == 0) {
                    rl_coll_top.setVisibility(View.GONE);
                    ll_cc_a.setVisibility(View.GONE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.VISIBLE);
                }
                //一个
                if (cList.size() == 1) {
                    Map a = (Map) cList.get(0);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.GONE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                }
                //两个
                if (cList.size() == 2) {
                    Map a = (Map) cList.get(0);
                    Map b = (Map) cList.get(1);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.GONE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_name_b.setText("" + b.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                    tv_col_contont_b.setText(b.get("bookmarkCount") + "内容");
                }
                //三个
                if (cList.size() == 3) {
                    Map a = (Map) cList.get(0);
                    Map b = (Map) cList.get(1);
                    Map c = (Map) cList.get(2);
                    rl_coll_top.setVisibility(View.VISIBLE);
                    ll_cc_a.setVisibility(View.VISIBLE);
                    ll_cc_b.setVisibility(View.VISIBLE);
                    ll_cc_c.setVisibility(View.VISIBLE);
                    dialog_cancel_list.setVisibility(View.GONE);
                    tv_col_name_a.setText("" + a.get("bookmarkName"));
                    tv_col_name_b.setText("" + b.get("bookmarkName"));
                    tv_col_name_c.setText("" + c.get("bookmarkName"));
                    tv_col_contont_a.setText(a.get("bookmarkCount") + "内容");
                    tv_col_contont_b.setText(b.get("bookmarkCount") + "内容");
                    tv_col_contont_c.setText(c.get("bookmarkCount") + "内容");
                }
                // When the list has at most three entries, each row is visible only if cList has
                // an entry at its index, and a GONE view receives no clicks. So get(0), get(1) and
                // get(2) in these listeners are reached only when that entry exists. Each entry
                // must carry bookmarkId and bookmarkName, or toString() throws.
                ll_cc_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map a = (Map) cList.get(0);
                        //收藏
                        bookId = a.get("bookmarkId").toString();
                        bookName = a.get("bookmarkName").toString();
                        // Exactly one row shows the gx mark and the other two show uncheck, so the
                        // mark always matches the last bookId chosen here.
                        item_choose_a.setBackgroundResource(R.mipmap.gx);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                    }
                });
                ll_cc_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map b = (Map) cList.get(1);
                        //收藏
                        bookId = b.get("bookmarkId").toString();
                        bookName = b.get("bookmarkName").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.gx);
                        item_choose_c.setBackgroundResource(R.mipmap.uncheck);
                    }
                });
                ll_cc_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map c = (Map) cList.get(2);
                        //收藏
                        bookId = c.get("bookmarkId").toString();
                        bookName = c.get("bookmarkName").toString();
                        item_choose_a.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_b.setBackgroundResource(R.mipmap.uncheck);
                        item_choose_c.setBackgroundResource(R.mipmap.gx);
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes even with nothing chosen; then the return skips
                        // mobileCollection and only the dismissal takes effect.
                        bottomSheetDialogHelper.dismiss();
                        if (TextUtils.isEmpty(bookId)) return;
                        AppUtil.mobileCollection(bookId, activity, map, posi, adapt, list);
                    }
                });
                // Both cancel buttons remove the collection. dialog_cancel_list is the only action
                // shown when there are no other bookmarks.
                dialog_cancel_cll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        AppUtil.cancelCollection(activity, map, posi, adapt, list);
                    }
                });
                dialog_cancel_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        AppUtil.cancelCollection(activity, map, posi, adapt, list);
                    }
                });
            }
        }, new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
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
    }

    public static void getShowCollectionList(final FragmentActivity activity, final Map map, final ZanUtilListener zanUtilListener) {
        Map params = new HashMap();
        // "all" is sent here, while the other overload sends "bookmark". The server list is taken
        // without excluding any entry.
        params.put("queryType", "all");
        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object result) {
                ApiResultEntity jo = (ApiResultEntity) result;
                int status = jo.getStatus();
                if (status == 200) {
                    Map results = (Map) jo.getData();
                    List mybookList = new ArrayList();
                    if (results.get("mybookList") != null) {
                        List mb = (List) results.get("mybookList");
                        if (mb.size() > 0) {
                            for (int i = 0; i < mb.size(); i++) {
                                mybookList.add(mb.get(i));
                            }
                        }
                    }
                    // With exactly one bookmark there is nothing to choose, so the item goes
                    // straight to collection with an empty bookmark id. Zero or several bookmarks
                    // open the chooser instead.
                    if (mybookList.size() == 1) {
                        AppUtil.collection(activity, map, "", zanUtilListener);
                    } else {
                        AppUtil.showCollectionDialog(activity, mybookList, map, zanUtilListener);
                    }
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
            }
        }, 0);
    }

}
