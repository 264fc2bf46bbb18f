/*
 * Shows an album's photos full screen in a horizontal pager. The owner can edit a photo's
 * description or delete it, and any viewer can save it, like it or open its comment thread. show()
 * packs the album map into the Intent, and initData unpacks it into list, which the pager adapter
 * shares. The adapter calls back into giveLike, introduce, commentImg and commentList, and each of
 * these posts to the server and patches the shared photo map or list when the call succeeds.
 * getCommentPerm runs once from initData for the first photo and sets the flag that checkedPer
 * reads before any comment sheet opens.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterInfoImageComment;
import com.valbevio.bjss.adapter.Adapter_pr_photosList;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.media_scan.GalleryFileSaver;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.recyclerviewpager.RecyclerViewPager;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the adapter's listener so that taps on the like, description, comment and
 * comment-list controls of each page come back here with the page's photo map and adapter
 * position.
 */
public class ActivityPreviewPhotos extends BaseActivity implements Adapter_pr_photosList.GiveLikeListener {
    private RecyclerViewPager activity_blacklist_rv;
    private RelativeLayout ui_header_titleBar_rightrl;
    private Adapter_pr_photosList adapterPrPhotosList;
    /**
     * Backing list of the pager, shared by reference with adapterPrPhotosList, so any add or
     * remove must be followed by a notify call on that adapter. initData fills it from detailList
     * and delImg shrinks it.
     */
    private List list;
    /**
     * Raw photo list taken from the launch map. Its entries are copied into list, so later
     * removals from list leave this one unchanged.
     */
    private List detailList;
    /**
     * Comment rows of the comment sheet that is open. Each showCommentDialog replaces it with a
     * new list bound to a new AdapterInfoImageComment.
     */
    private List comments;
    /**
     * Whether the viewer owns the album. It controls the delete row in the menu and whether
     * introduce opens the description editor.
     */
    private boolean isSelf = false;
    /**
     * Index in list that delImg removes. showBot copies the pager's current position into it
     * before the menu opens.
     */
    private int indexOf = 0;
    private AdapterInfoImageComment adapterInfoImageComment;
    private TextView ui_header_titleBar_midtv;
    private BaseEditText layout_describe_widget_et;
    private String photoName;
    private String nickName;
    /**
     * Photo map the menu acts on. It is set to the first photo in initData for getCommentPerm,
     * then reset to the visible photo by showBot.
     */
    private Map imgMap;
    /**
     * Starts false, so checkedPer refuses comments until getCommentPerm gets a true value from the
     * server.
     */
    private boolean secretSettingStatus = false;
    /**
     * Reason shown by checkedPer when commenting is refused. It stays empty unless the server
     * sends one.
     */
    private String secretSettingMsg = "";
    /**
     * Photo map and adapter position saved when the full-screen description editor is launched, so
     * onActivityResult knows which item to patch.
     */
    private Map callbackData;
    private int callbackPosition;
    /**
     * Request code that ties the ActivityAddIntroduce result back to onActivityResult.
     */
    public static int CODE_ADD_DESCRIPTION = 11002;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_photos);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set on the window before super.onCreate runs. Pan mode moves the window up when the
        // keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the window flags are applied once the base activity has
        // set itself up.
        setStatusbar();
    }

    /**
     * On Lollipop and later, makes the status bar transparent and lays content out beneath it.
     * Older versions get the translucent-status flag instead. Both paths then hide the status bar.
     */
    private void setStatusbar() {
        Window window = getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //隐藏状态栏
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Placeholder title. initData replaces it with the album name and page counter.
        setTitleParams("相册名", null, null);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        // Horizontal, not reversed, so the pager scrolls sideways with the first photo on the
        // left.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity_blacklist_rv.setLayoutManager(linearLayoutManager);
    }

    /**
     * The map must be Serializable and must hold photoList, a boolean isSelf, photoName and
     * nickName, because initData casts it to HashMap and unboxes isSelf. currentPosition is the
     * page to open on.
     */
    public static void show(Context activity, Map detailMap, int currentPosition) {
        Intent intent = new Intent(activity, ActivityPreviewPhotos.class);
        intent.putExtra("detail_info", (Serializable) detailMap);
        intent.putExtra("currentPosition", currentPosition);
        activity.startActivity(intent);
    }

    /**
     * Asks the server whether imgMap's photo may be commented on. It returns without a request
     * when no photo is selected. On success it stores the answer in secretSettingStatus and, when
     * commenting is refused, the server's reason in secretSettingMsg.
     */
    private void getCommentPerm() {
        if (imgMap == null) {
            return;
        }
        Map param = askServer.getUserId();
        param.put("photoalbumId", "" + imgMap.get("photoDetailId"));
        param.put("photoalbumType", "photo");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getCommentSecretSettingById", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity resultEntity = (ApiResultEntity) paramObject;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map objToMap = objToMap(resultEntity.getData());
                    if (objToMap != null) {
                        try {
                            //是否允许评论
                            secretSettingStatus = (Boolean) objToMap.get("secretSettingStatus");
                            if (!secretSettingStatus) {
                                // Only read when commenting is refused, so a message sent
                                // alongside a true status is ignored.
                                secretSettingMsg = "" + objToMap.get("secretSettingMsg");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Non-OK statuses go to the base class handler, and the flag keeps its
                    // default.
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ui_header_titleBar_rightrl, true);
        // Rebuilds the title on every page change. For example, moving to newPosition 2 in a
        // five-photo album shows "name(3/5)".
        activity_blacklist_rv.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                ui_header_titleBar_midtv.setText(photoName + "(" + (newPosition + 1) + "/" + list.size() + ")");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The right title-bar button is the only view this class handles here. Other clicks go
        // only to the base class.
        if (id == R.id.ui_header_titleBar_rightrl) {
            showBot();

        }
    }

    //照片操作底部弹起菜单
    private void showBot() {
        // Captures the visible page into indexOf and imgMap before the sheet opens, so delete and
        // save act on that photo even if the pager moves afterwards.
        int currentPosition = activity_blacklist_rv.getCurrentPosition();
        indexOf = currentPosition;
        imgMap = (Map) list.get(currentPosition);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_set_photo, 450, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView btvDelPhoto = view.findViewById(R.id.dialog_set_del_photo);
                BaseTextView btvAlbumPhoto = view.findViewById(R.id.dialog_set_save_photoo);
                BaseTextView btvCancle = view.findViewById(R.id.dialog_set_artical_cancel);
                View tvLine = view.findViewById(R.id.tv_del_lin);
                // The delete row and its divider are made visible only for the album owner, so
                // other viewers see only save and cancel.
                if (isSelf) {
                    btvDelPhoto.setVisibility(View.VISIBLE);
                    tvLine.setVisibility(View.VISIBLE);
                }
                btvDelPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        toastDel();
                    }
                });
                btvAlbumPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // On grant, saves the photo's photoUrlSmall image with nickName passed to
                        // GalleryFileSaver. On denial, shows a toast asking the user to enable
                        // storage read and write permission.
                        PermissionHelper.requestExternalFilesDirPermission(activity, new PermissionHelper.PermissionResult() {
                            @Override
                            public void onResult(@NonNull Object permissionResult) {
                                bottomSheetDialogHelper.dismiss();
                                GalleryFileSaver.download(activity, imgMap.get("photoUrlSmall") + "", nickName);
                            }
                        }, new PermissionHelper.PermissionResult() {
                            @Override
                            public void onResult(@NonNull Object permissionResult) {
                                ToastUtil.showToast("请开启读写内存卡权限");
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                });
                btvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dismisses the sheet once the user swipes it fully down.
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
     * Confirmation dialog ("Are you sure you want to delete?"). Only the confirm button reaches
     * delImg, and cancel just closes the dialog.
     */
    private void toastDel() {
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDailog) {
                BaseTextView tvTitle = view.findViewById(R.id.dialog_alert_title);
                BaseTextView tvNo = view.findViewById(R.id.dialog_alert_no);
                BaseTextView tvOk = view.findViewById(R.id.dialog_alert_ok);
                tvTitle.setText("确定要删除吗？");
                tvNo.setText("取消");
                tvOk.setText("确定");
                tvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDailog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDailog.dismiss();
                        //删除照片
                        delImg();
                    }


                });
            }
        }, false);
    }

    /**
     * Deletes imgMap's photo on the server. On success it removes indexOf from list and keeps the
     * counter in range. For example, deleting index 4 of 5 leaves 4 photos, clamps indexOf to 3
     * and shows "(4/4)". Deleting the last remaining photo closes the activity.
     */
    private void delImg() {
        Map  param= askServer.getUserId();
        param.put("photoDetailId", "" + imgMap.get("photoDetailId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/delPhotoDetailById", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity resultEntity = (ApiResultEntity) paramObject;
                if (resultEntity.getStatus() == AskServer.OK) {
                    list.remove(indexOf);
                    if (list.size() > 0) {
                        // 删除的是最后一张时，指向新的最后一张
                        if (indexOf >= list.size()) {
                            indexOf = list.size() - 1;
                        }
                        // A full rebind, because removing an item shifts every later position.
                        adapterPrPhotosList.notifyDataSetChanged();
                        ui_header_titleBar_midtv.setText(photoName + "(" + (indexOf + 1) + "/" + list.size() + ")");
                    } else {
                        finish();
                    }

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
     * The adapter is attached over an empty list first, then filled from the launch map. With an
     * empty photoList nothing is added and getCommentPerm never runs, so comments stay refused.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        adapterPrPhotosList = new Adapter_pr_photosList(activity, list, this);
        activity_blacklist_rv.setAdapter(adapterPrPhotosList);
        Intent intent = getIntent();
        Map detailMap = (HashMap) intent.getSerializableExtra("detail_info");
        detailList = (List) detailMap.get("photoList");
        isSelf = (boolean) detailMap.get("isSelf");
        adapterPrPhotosList.setSelf(isSelf);
        photoName = "" + detailMap.get("photoName");
        nickName = "" + detailMap.get("nickName");
        if (detailList.size() > 0) {
            indexOf = 0;
            imgMap = (Map) detailList.get(0);
            getCommentPerm();
            // The counter starts at 1 regardless of currentPosition, and the page-change listener
            // updates it from then on.
            ui_header_titleBar_midtv.setText(photoName + " (" + 1 + "/" + detailList.size() + ")");
            list.addAll(detailList);
            adapterPrPhotosList.notifyDataSetChanged();
        }
        ((SimpleItemAnimator) activity_blacklist_rv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Jumps to the page the caller asked for, or the first page when the extra is absent.
        activity_blacklist_rv.scrollToPosition(getIntent().getIntExtra("currentPosition", 0));
        // The operations menu in the title bar is shown to every viewer; delete inside it is owner-only.
        ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the viewer's like on a photo. A loginUserIsHeat above 0 means already liked, so
     * heatType "no" is sent, otherwise "yes". On success the local map mirrors the change. For
     * example, a liked photo with count 7 becomes unliked with count 6. Both fields must parse as
     * integers.
     */
    @Override
    public void giveLike(final Map m, final int position) {
        Map param = askServer.getUserId();
        param.put("photoDetailId", m.get("photoDetailId") + "");
        if (Integer.parseInt(m.get("loginUserIsHeat") + "") > 0) {
            param.put("heatType", "no");
        } else {
            param.put("heatType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/heatOrCancelPhotoDetailById", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) paramObject;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // The counter is adjusted locally, not read from the response, and the flag is
                    // read again at this point to decide the direction.
                    int likeCount = Integer.parseInt(m.get("photoHeatCount") + "");
                    if (Integer.parseInt(m.get("loginUserIsHeat") + "") > 0) {
                        m.put("loginUserIsHeat", 0);
                        likeCount--;
                    } else {
                        m.put("loginUserIsHeat", 1);
                        likeCount++;
                    }
                    m.put("photoHeatCount", likeCount);
                    // Redraws only this page, using the position the adapter passed in.
                    adapterPrPhotosList.notifyItemChanged(position);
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
     * Non-owners get no response from the description control.
     */
    @Override
    public void introduce(Map m, int position) {
        if (isSelf) {
            showAdd(m, position);
        }
    }

    /**
     * Opens a top-level comment sheet only when commenting is allowed. isRef is false because no
     * comment list is open to refresh.
     */
    @Override
    public void commentImg(Map m, int position) {
        if (checkedPer()) {
            showAddComment("", m, false, null);
        }
    }

    /**
     * Returns the permission fetched by getCommentPerm. When it is false, the server's reason (or
     * an empty text) is shown as a toast.
     */
    private boolean checkedPer() {
        if (secretSettingStatus) {
            return true;
        } else {
            ToastUtil.showToast(secretSettingMsg);
            return false;
        }

    }

    /**
     * Bottom sheet for writing a comment or reply. commentId is empty for a top-level comment, or
     * the reply target. isRef and the refresh layout tell commentImage whether to reload an open
     * comment list. btvAll only closes the sheet here.
     */
    private void showAddComment(String commentId, Map m, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_add_describe, 400, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView btvAll = view.findViewById(R.id.btv_all);
                BaseTextView btvSava = view.findViewById(R.id.dialog_save_describe);
                BaseEditText etvInfo = view.findViewById(R.id.layout_describe_widget_et);
                // Applies CopyUtil's input rule to the field, with 200 as its argument.
                CopyUtil.setEditTextInputSpace(etvInfo, 200);
                etvInfo.setHint("评论内容");
                btvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                btvSava.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        // Text is trimmed first, so whitespace-only input counts as empty and
                        // shows the "no content" toast instead of being posted.
                        if (TextUtils.isEmpty(etvInfo.getText().toString().trim())) {
                            ToastUtil.showToast("没有内容哦");
                        } else {
                            // The keyboard is hidden through the sheet's dialog before the
                            // request, because the sheet has just been dismissed.
                            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                            commentImage(commentId, etvInfo.getText().toString().trim(), m, isRef, dialog_info_comment_refreshLayout);
                        }

                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    // Hides the keyboard as well when the sheet is swiped away, since the field
                    // may still hold focus.
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Posts a comment on m's photo. An empty commentId sends an empty albumCommentId (top-level
     * comment), otherwise the id of the comment being answered. The parameter named String holds
     * the comment text.
     */
    private void commentImage(String commentId, String String, Map m, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        Map param = askServer.getUserId();
        if (TextUtils.isEmpty(commentId)) {
            param.put("albumCommentId", "");
        } else {
            param.put("albumCommentId", commentId);
        }
        param.put("albumPhotoId", m.get("photoDetailId") + "");
        param.put("commentText", String);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/addPhotoalbumComment", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) paramObject;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    inputManager.hideSoftInput();
                    ToastUtil.showToast(apiResultEntity.getMsg());
                    // Only callers from the comment sheet pass true with a refresh layout.
                    // autoRefresh reloads page 1 so the new comment appears.
                    if (isRef) {
                        if (dialog_info_comment_refreshLayout != null) {
                            dialog_info_comment_refreshLayout.autoRefresh();
                        }
                    }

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
     * Receives the description saved in ActivityAddIntroduce, writes it into the photo map
     * remembered by showAdd and redraws that page. Other request codes, cancelled results and null
     * data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_ADD_DESCRIPTION) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    callbackData.put("photoDescr", data.getExtras().getString("photoDetailDescr"));
                    adapterPrPhotosList.notifyItemChanged(callbackPosition);
                }

            }
        }
    }

    /**
     * Owner-only bottom sheet for a photo's description, pre-filled from photoDescr. btvAll hands
     * the current text to the full-screen editor. Save posts the trimmed text and, on success,
     * stores it in the photo map and redraws that page.
     */
    private void showAdd(final Map data, final int position) {
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_add_describe, 400, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                BaseTextView btvAll = view.findViewById(R.id.btv_all);
                BaseTextView btvSava = view.findViewById(R.id.dialog_save_describe);
                // Kept in a field so the save and expand handlers read the field of the sheet that
                // is open. Each new sheet overwrites it.
                layout_describe_widget_et = view.findViewById(R.id.layout_describe_widget_et);

                if (data.get("photoDescr") != null) {
                    layout_describe_widget_et.setText("" + data.get("photoDescr"));
                }
                btvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        Intent intent = new Intent(activity, ActivityAddIntroduce.class);
                        intent.putExtra("photoDetailId", "" + data.get("photoDetailId"));
                        intent.putExtra("photoDetailDescr", layout_describe_widget_et.getText().toString().trim());
                        // Started from activity with CODE_ADD_DESCRIPTION, so the result comes
                        // back through onActivityResult.
                        activity.startActivityForResult(intent, CODE_ADD_DESCRIPTION);
                        activity.overridePendingTransition(R.anim.anim_scale_0_100_500, 0);
                        // The result arrives only after this handler returns, so the target map
                        // and position are already recorded when onActivityResult reads them.
                        callbackData = data;
                        callbackPosition = position;
                    }
                });
                btvSava.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                        if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim())) {
                            ToastUtil.showToast("没有内容哦");
                        } else {
                            Map param = askServer.getUserId();
                            param.put("photoDetailId", "" + data.get("photoDetailId"));
                            param.put("photoDetailDescr", layout_describe_widget_et.getText().toString().trim());
                            askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/editPhotoDescrById", param, null, new AskServer.OnResult() {
                                @Override
                                public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                                    onFailer(paramCall, paramIOException, paramResponse);
                                }

                                @Override
                                public void success(Object paramObject) {
                                    ApiResultEntity apiResultEntity = (ApiResultEntity) paramObject;
                                    if (apiResultEntity.getStatus() == AskServer.OK) {
                                        // Reads the field again at response time and stores the
                                        // same trimmed text that was sent.
                                        data.put("photoDescr", layout_describe_widget_et.getText().toString().trim());
                                        adapterPrPhotosList.notifyItemChanged(position);
                                    } else {
                                        apiNotDone(apiResultEntity);
                                    }
                                }

                                @Override
                                public void complete() {

                                }
                            }, 0);
                        }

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
    }

    /**
     * Opens the comment sheet for the photo whose comment-list control was tapped. The position is
     * not used.
     */
    @Override
    public void commentList(Map m, int position) {
        showCommentDialog(m);

    }

    /**
     * Comment thread sheet for one photo. The one-element arrays let the anonymous callbacks share
     * mutable page, mode and RecyclerView references, because captured locals must be effectively
     * final. The RecyclerView slot is filled in onGetView and read later by the state callback.
     */
    private void showCommentDialog(final Map m) {
        final RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_info_comment, R.style.bottomSheetComment, getDialogHeight(), true, false, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Forces the sheet to getDialogHeight and slides it up from that offset to 0 over
                // 250 ms.
                layoutParams.height = getDialogHeight();
                view.setLayoutParams(layoutParams);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                animator.setDuration(250);
                animator.start();
                final boolean[] isRefreshList = {false};
                final int[] page = {1};
                // A fresh list and adapter per opening, so comments from a previously viewed photo
                // do not carry over.
                comments = new ArrayList<>();
                adapterInfoImageComment = new AdapterInfoImageComment(activity, comments);
                BaseTextView dialog_info_comment_title = view.findViewById(R.id.dialog_info_comment_title);
                BaseTextView layout_comment_widget_replayUserTv = view.findViewById(R.id.layout_comment_widget_replayUserTv);
                RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                LinearLayout llUserInfo = view.findViewById(R.id.ll_bot_userinfo);
                llUserInfo.setVisibility(View.VISIBLE);
                final RefreshLoadmoreLayout dialog_info_comment_refreshLayout = view.findViewById(R.id.dialog_info_comment_refreshLayout);
                //评论列表
                dialog_info_comment_rv[0] = view.findViewById(R.id.dialog_info_comment_rv);
                dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                dialog_info_comment_rv[0].setAdapter(adapterInfoImageComment);
                //昵称
                layout_comment_widget_replayUserTv.setText("" + m.get("nickName"));
                // Tapping the user row starts a top-level comment and reloads this sheet's list
                // after posting.
                llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkedPer()) {
                            showAddComment("", m, true, dialog_info_comment_refreshLayout);
                        }
                    }
                });
                dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInput(100);
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                        // A refresh resets to page 1 and clears the list. A load-more increments
                        // the page and appends. For example, two load-mores after the first load
                        // request page 3, rows 21 to 30 at 10 per page.
                        page[0] = 1;
                        isRefreshList[0] = true;
                        getComments(m.get("photoDetailId") + "", dialog_info_comment_title
                                , comments, adapterInfoImageComment, page[0], dialog_info_comment_refreshLayout, isRefreshList[0]);
                    }
                });
                dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                        page[0]++;
                        isRefreshList[0] = false;
                        getComments(m.get("photoDetailId") + "", dialog_info_comment_title
                                , comments, adapterInfoImageComment, page[0], dialog_info_comment_refreshLayout, isRefreshList[0]);
                    }
                });
                adapterInfoImageComment.setListener(new AdapterInfoImageComment.OnItemClickListener() {
                    @Override
                    public void onContentClick(String commentId, String replayId) {
                        if (checkedPer()) {
                            // A reply passes replayId as the comment id, so the new comment is
                            // attached to that entry.
                            showAddComment(replayId, m, true, dialog_info_comment_refreshLayout);
                        }
                    }

                    @Override
                    public void onDelComment(Map mm, int position) {
                        // Deletes the tapped comment by its commentId, then reloads the list from
                        // page 1.
                        delPhotoCom("" + mm.get("commentId"), true, dialog_info_comment_refreshLayout);
                    }
                });
                // Triggers the refresh listener above, which loads page 1 when the sheet opens.
                dialog_info_comment_refreshLayout.autoRefresh();
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                }
                // When fully expanded, the peek height is set to the full sheet height and nested
                // scrolling on the list is turned off.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                    dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Pads the sheet's bottom by the keyboard height minus 100 dp so the input row stays above
        // the keyboard. For example, an 800 px keyboard with 100 dp converting to 300 px gives 500
        // px. The padding goes back to 0 when the keyboard closes, and a missing content view is
        // skipped.
        KeyBoardUtil.setKeyboard(bottomSheetDialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int height) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }

                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), height - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int height) {
                View contentView = bottomSheetDialogHelper.getContentView();
                if (contentView == null) {
                    return;
                }
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), 0);
            }
        }, false);
    }

    /**
     * Deletes one comment by id. On success it shows the server's message and, when isRef is set
     * and a layout is given, reloads the list.
     */
    private void delPhotoCom(String strId, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        Map param = askServer.getUserId();
        param.put("commentId", strId);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/delPhotoalbumCommentById", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity resultEntity = (ApiResultEntity) paramObject;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                    if (isRef) {
                        if (dialog_info_comment_refreshLayout != null) {
                            dialog_info_comment_refreshLayout.autoRefresh();
                        }
                    }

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
     * Loads one page of 10 comments for a photo. The list parameter is the sheet's comment list,
     * not the pager's list. The title shows the server's total followed by "comments", and the
     * same total is stored in the view's tag. A refresh clears the list before appending, a
     * load-more only appends, and null rows count as an empty page.
     */
    private void getComments(String id, TextView dialog_info_comment_title, List list, AdapterInfoImageComment adapterInfoImageComment, int page, RefreshLoadmoreLayout dialog_info_comment_refreshLayout, boolean isRefreshList) {
        Map param = askServer.getUserId();
        param.put("albumPhotoId", id);
        param.put("currentPage", page);
        param.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getPhotoalbumCommentListByPage", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call paramCall, IOException paramIOException, Response paramResponse) {
                onFailer(paramCall, paramIOException, paramResponse);
            }

            @Override
            public void success(Object paramObject) {
                ApiResultEntity resultEntity = (ApiResultEntity) paramObject;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map objToMap = objToMap(resultEntity.getData());
                    // Returns before the title or list change when the payload cannot be turned
                    // into a map.
                    if (objToMap == null) {
                        return;
                    }
                    String total = "" + objToMap.get("total");
                    dialog_info_comment_title.setText(total + "条评论");
                    dialog_info_comment_title.setTag("" + total);

                    List rows = (List) objToMap.get("rows");
                    if (rows == null) {
                        rows = new ArrayList();
                    }
                    if (isRefreshList) {
                        list.clear();
                    }
                    list.addAll(rows);
                    adapterInfoImageComment.notifyDataSetChanged();

                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped because this method serves both refresh and
                // load-more, and only one of them is running.
                dialog_info_comment_refreshLayout.finishRefresh();
                dialog_info_comment_refreshLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Screen height minus 100 dp. For example, a 2000 px screen with 100 dp converting to 300 px
     * gives 1700 px. Used for the sheet height, its slide-in offset and its peek height.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }

    /**
     * All setup happens in initView, bindListener and initData, so this override is left empty.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }
}
