/*
 * Shows one album's detail screen: a collapsing header with cover, name and counts, a paged photo
 * list, likes, a bottom-sheet comment thread, and an owner menu for editing, deleting and
 * uploading photos. Each server call reads the album id from the launching intent, so the screen
 * works only when started through show. The main load runs onResume → getData → setData →
 * getListData → setListData, and an upload or a new comment re-enters at getData. Fields such as
 * isZan, photoHeatCount and secretSettingStatus are filled by responses and read later by click
 * handlers, so their values are stale until the matching request returns.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAlbumDetails;
import com.valbevio.bjss.adapter.AdapterInfoImageComment;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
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

/**
 * Besides its own views, the activity uses inherited state (page, isRefresh,
 * refreshLoadmoreLayout, askServer, spUtil). It also receives row callbacks from
 * AdapterAlbumDetails through focus and itemListener.
 */
public class ActivityAlbumDetails extends BaseActivity implements AdapterAlbumDetails.ReadFriendsListener {
    /**
     * True only when the logged-in user id matches the album's userId in the last setData.
     * itemListener passes it on to the photo preview.
     */
    private boolean isSelf = false;
    /**
     * Whether the current user has liked the album. setData sets it from loginUserIsHeat and zan
     * flips it, and it picks both the heatType sent and the icon shown.
     */
    private boolean isZan = false;
    /**
     * Local like counter. It is seeded from photoHeatCount in setData and moved by ±1 after each
     * successful zan, so the counter label changes without reloading the header.
     */
    private int photoHeatCount = 0;
    private ImageView activity_photo_detail_bg, fragment_guandian_zanicon;
    private BaseTextView activity_photo_detail_menu, activity_photo_detail_name, activity_buluo_detail_info, activity_add_img, fragment_xunsi_commit_num, fragment_zan_num;
    private AppBarLayout activity_photo_detail_appBarLayout;
    private CollapsingToolbarLayout activity_photo_detail_coll;
    private TextView ui_header_titleBar_lefttv, ui_header_titleBar_midtv, activity_photo_detail_title_bg;
    private RelativeLayout activity_photo_detail_title, rl_discuss, ui_header_titleBar, ui_header_titleBar_rightrl;
    private RecyclerView activity_blacklist_rv;
    private LinearLayout fragment_oper_comm, fragment_oper_zanll;
    private AdapterAlbumDetails adapterAlbumDetails;
    private List list;
    /**
     * Last non-null album info map from setData. The comment dialog reads nickName from it and
     * skips that label if no info has arrived yet.
     */
    private Map contentMap = null;//相册基本信息

    /**
     * Entry point. The id stored under "albumId" is read back with getIntent().getStringExtra in
     * every request below, so starting this activity without it sends a null id.
     */
    public static void show(Context ctx, String albumId) {
        Intent intent = new Intent(ctx, ActivityAlbumDetails.class);
        intent.putExtra("albumId", albumId);
        ctx.startActivity(intent);
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_details);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout's title bar is sized to the status bar plus 44dp. This must match the 44dp
        // used in bindListener to work out how far the header can collapse.
        setTitleParams("相册", null, null);
        activity_photo_detail_bg = findViewById(R.id.activity_photo_detail_bg);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        activity_add_img = findViewById(R.id.activity_add_img);
        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        //设置布局管理器
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        fragment_oper_comm = findViewById(R.id.fragment_oper_comm);
        fragment_oper_zanll = findViewById(R.id.fragment_oper_zanll);

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        activity_photo_detail_name = findViewById(R.id.activity_photo_detail_name);
        activity_buluo_detail_info = findViewById(R.id.activity_buluo_detail_info);
        activity_photo_detail_coll = findViewById(R.id.activity_photo_detail_coll);
        activity_photo_detail_appBarLayout = findViewById(R.id.activity_photo_detail_appBarLayout);
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        activity_photo_detail_menu = findViewById(R.id.activity_photo_detail_menu);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_photo_detail_title_bg = findViewById(R.id.activity_photo_detail_title_bg);
        activity_photo_detail_title = findViewById(R.id.activity_photo_detail_title);
        fragment_guandian_zanicon = findViewById(R.id.fragment_guandian_zanicon);
        rl_discuss = findViewById(R.id.rl_discuss);
        fragment_xunsi_commit_num = findViewById(R.id.fragment_xunsi_commit_num);
        fragment_zan_num = findViewById(R.id.fragment_zan_num);
        ui_header_titleBar = findViewById(R.id.ui_header_titleBar);

        // The header title area is grown to cover the status bar. For example, with a 60px status
        // bar and 44dp = 132px at density 3, the title area becomes 192px tall.
        ViewGroup.LayoutParams layoutParams = activity_photo_detail_title.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) dp2dx(44);
        activity_photo_detail_title.setLayoutParams(layoutParams);
        // The collapsing layout's minimum height is the status bar plus 37dp, which limits how far
        // the header can shrink when the list scrolls.
        activity_photo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // All five clickable views go through setClickListener, and their taps are dispatched by
        // id in onClick below.
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(activity_add_img, true);
        setClickListener(rl_discuss, true);
        setClickListener(fragment_oper_comm, true);
        setClickListener(fragment_oper_zanll, true);
        //下拉刷新
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 and sets isRefresh, so setListData clears
                // the list before it adds the new rows.
                page = 1;
                isRefresh = true;
                getListData();
            }
        });
        //上拉加载
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                // Load-more moves to the next page without clearing, so setListData appends that
                // page's rows to the end of the list.
                page++;
                isRefresh = false;
                getListData();
            }
        });
        // This is posted so that it runs after layout. Before that, getHeight returns 0 and the
        // collapse distance would be wrong.
        activity_photo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // Distance the header scrolls before it is fully collapsed: total header height
                // minus status bar minus the 44dp title bar. Example: 300px − 60px − 132px =
                // 108px.
                final int canMoveHeight = activity_photo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                activity_photo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // The offset i is zero or negative while collapsing, so
                        // abs(i)/canMoveHeight gives progress from 0 to 1. With canMoveHeight 108,
                        // an offset of −54 gives 0.5 and −108 gives 1.0. Any further scroll is
                        // clamped to 1.
                        float rate = Math.abs(i) * 1.0f / canMoveHeight;

                        if (rate > 1.0f) {
                            rate = 1.0f;
                        }
                        // Past half-collapsed, the header uses dark icons, dark title text and
                        // dark status-bar text, because the opaque title background is showing. At
                        // exactly 0.5 or below it keeps white variants over the cover image.
                        if (rate > 0.5) {
                            //收缩
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_photo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                           ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_photo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + rate);
                        // The title background and the mid title fade in linearly with collapse
                        // progress, so they are invisible when expanded and opaque when collapsed.
                        activity_photo_detail_title_bg.setAlpha(rate);
                        ui_header_titleBar_midtv.setAlpha(rate);
                    }
                });
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list and adapter share one list instance. setListData mutates it in place and then
        // calls notifyDataSetChanged, so the list must never be replaced by a new object.
        list = new ArrayList();
        adapterAlbumDetails = new AdapterAlbumDetails(activity, list, this);
        activity_blacklist_rv.setAdapter(adapterAlbumDetails);
        // The comment permission is fetched once, at creation. Until its response arrives
        // secretSettingStatus stays false, so comment entry points show the refusal toast.
        getCommentPerm();
        setStatusBarTextColorWhite();
    }

    /**
     * Server-side permission to comment on this album, filled by getCommentPerm. It gates the
     * discuss button, the dialog's input bar and replies.
     */
    private boolean secretSettingStatus = false;
    /**
     * Text shown when commenting is refused. It is updated only when the server says commenting is
     * not allowed.
     */
    private String secretSettingMsg = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The discuss bar opens the composer for a top-level comment (empty comment id). No
            // comment dialog is passed here, so only the header counts reload afterwards.
            case R.id.rl_discuss:
                if (secretSettingStatus) {
                    showAdd("", false, null);
                } else {
                    ToastUtil.showToast(secretSettingMsg);
                }
                break;
            case R.id.fragment_oper_zanll:
                zan();
                break;
            case R.id.fragment_oper_comm:
                showCommentDialog();
                break;
            case R.id.activity_add_img:
                selectImg();
                break;
            case R.id.ui_header_titleBar_rightrl:
                toastEdit();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the album like. The request asks for the opposite of the current state, and local
     * state changes only after the server accepts. Example: with isZan false and count 5, "yes" is
     * sent, and on OK the icon becomes zan and the label shows 6.
     */
    private void zan() {
        Map api = askServer.getUserId();
        api.put("albumId", getIntent().getStringExtra("albumId"));
        if (isZan) {
            api.put("heatType", "no");
        } else {
            api.put("heatType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/heatOrCancelAlbumById", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // The branch reads isZan as it was when the response arrived. Two quick taps
                    // therefore both send the same heatType, because the flag has not flipped yet.
                    if (isZan) {
                        fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
                        isZan = false;
                        photoHeatCount = photoHeatCount - 1;
                        fragment_zan_num.setText("" + photoHeatCount);
                    } else {
                        isZan = true;
                        photoHeatCount = photoHeatCount + 1;
                        fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
                        fragment_zan_num.setText("" + photoHeatCount);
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
     * Owner menu, shown only when setData made the right title area visible. It reuses the
     * photo-settings sheet: the delete row is made visible and the second row is relabelled as
     * edit.
     */
    private void toastEdit() {
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_set_photo, 450, true, true, true,
                true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        BaseTextView dialog_set_del = view.findViewById(R.id.dialog_set_del_photo);
                        BaseTextView dialog_set_save_photoo = view.findViewById(R.id.dialog_set_save_photoo);
                        BaseTextView dialog_set_cancel = view.findViewById(R.id.dialog_set_artical_cancel);
                        TextView tv_del_lin = view.findViewById(R.id.tv_del_lin);
                        dialog_set_del.setVisibility(View.VISIBLE);
                        tv_del_lin.setVisibility(View.VISIBLE);
                        dialog_set_save_photoo.setText("编辑");
                        dialog_set_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each action dismisses this sheet before opening the next screen
                                // or dialog, so two sheets are never stacked.
                                dialogHelper.dismiss();
                                toastDel();
                            }
                        });
                        dialog_set_save_photoo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                                // Edit opens ActivityAddPhoto for this album. When the user
                                // returns, onResume reloads the header and the list.
                                ActivityAddPhoto.show(activity, getIntent().getStringExtra("albumId"));
                            }
                        });
                        dialog_set_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // A sheet swiped out of view is dismissed explicitly so the dialog does
                        // not linger hidden. The same pattern repeats in every sheet in this
                        // class.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    /**
     * Confirmation sheet before deleting the album. The message states that the album's photos are
     * deleted with it, and only the agree button calls delPhoto.
     */
    private void toastDel() {
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_set_photo_del, 450, true, true,
                true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        BaseTextView tv_del = view.findViewById(R.id.dialog_install_alert_seeDetail);
                        BaseTextView dialog_install_concel = view.findViewById(R.id.dialog_install_alert_donotAgree);
                        BaseTextView dialog_install_agree = view.findViewById(R.id.dialog_install_alert_agree);
                        tv_del.setText("删除后，相册内的图片将一起删除");
                        dialog_install_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                                delPhoto();
                            }
                        });
                        dialog_install_concel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

    }

    /**
     * Deletes the whole album on the server and closes this screen only on an OK status. Any other
     * status goes to apiNotDone and the screen stays open.
     */
    private void delPhoto() {
        Map api = askServer.getUserId();
        api.put("albumId", getIntent().getStringExtra("albumId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/delPhotoalbumById", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    finish();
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
     * Asks the server whether the current user may comment on this album. The type "album" is sent
     * along with the id under the photoalbumId key.
     */
    private void getCommentPerm() {
        Map api = askServer.getUserId();
        api.put("photoalbumId", getIntent().getStringExtra("albumId"));
        api.put("photoalbumType", "album");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getCommentSecretSettingById", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(resultEntity.getData());
                    if (dataMap != null) {
                        try {
                            // The cast requires a Boolean value. A missing or non-boolean value
                            // throws, which the catch below absorbs, leaving the previous
                            // permission unchanged.
                            secretSettingStatus = (boolean) dataMap.get("secretSettingStatus");
                            // The message is read only when commenting is refused. Otherwise
                            // secretSettingMsg keeps its prior value.
                            if (!secretSettingStatus) {
                                secretSettingMsg = dataMap.get("secretSettingMsg") + "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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


    // 选取多张图片的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image picker opened by selectImg. Only request code 1 with RESULT_OK and
        // non-null data is processed; the images are uploaded first and then registered with the
        // album.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Each item in the upload callback list is expected to be a map with the img_height,
            // img_width, img_url_small and img_url_big keys.
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List list) {
                    List imgList = new ArrayList<Map>();
                    for (int i = 0; i < list.size(); i++) {
                        Map item = (Map) list.get(i);
                        item.put("type", "type_img");
                        // Each upload result is reshaped into the field names the album API
                        // expects. Every value is stringified, so a missing key becomes the text
                        // "null" rather than a null value.
                        Map map = new HashMap();
                        map.put("photoHeight", item.get("img_height") + "");
                        map.put("photoWidth", item.get("img_width") + "");
                        map.put("photoUrlSmall", item.get("img_url_small") + "");
                        map.put("photoUrlBig", item.get("img_url_big") + "");
                        imgList.add(map);
                    }
                    // The album registration call is skipped when nothing was uploaded, so an
                    // empty list is never sent.
                    if (imgList.size() > 0) {
                        upladImgMap(imgList);
                    }
                }

                @Override
                public void onFail(Object o) {
                    ToastUtil.showToast("图片上传失败");
                }
            });

        }
    }

    /**
     * Registers already-uploaded photos with the album. On success getData reloads the header, and
     * setData then restarts paging from page 1, so the new photos show up.
     */
    private void upladImgMap(List map) {
        Map api = askServer.getUserId();
        api.put("albumId", getIntent().getStringExtra("albumId"));
        api.put("uploadPhotoList", map);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/uploadPhotoInfo", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    getData();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both refresh and load-more indicators are stopped whatever the outcome, so a
                // spinner started by the user does not stay running.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getData();
    }

    /**
     * Fetches the album's basic info. setData then rebuilds the header and the fixed list entries
     * and starts the first page of photos.
     */
    private void getData() {
        Map api = askServer.getUserId();
        api.put("albumId", getIntent().getStringExtra("albumId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getUserPhtotAlbumBasicInfo", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }

            }

            @Override
            public void complete() {

            }
        }, 0);
    }


    private String photoName, nickName;

    /**
     * Applies album info to the header and prepares the two fixed list entries. A null map (for
     * example an unparseable response) leaves the screen untouched.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        contentMap = map;
        // Ownership is decided by comparing user id strings. The menu is only made visible here,
        // never hidden again, and it starts hidden per the layout.
        if (spUtil.getUserId().equals(map.get("userId") + "")) {
            ui_header_titleBar_rightrl.setVisibility(View.VISIBLE);
            isSelf = true;
        } else {
            isSelf = false;
        }
        fragment_xunsi_commit_num.setText("" + map.get("commentTotalCount"));
        fragment_zan_num.setText("" + map.get("photoHeatCount"));
        photoHeatCount = TypeConvertUtil.stringToInt("" + map.get("photoHeatCount"));
        // loginUserIsHeat must parse as an integer: any value above 0 means the current user has
        // liked the album, and 0 or a negative value means not.
        if (Integer.parseInt("" + map.get("loginUserIsHeat")) > 0) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
            isZan = true;
        } else {
            isZan = false;
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        }
        photoName = map.get("photoName") + "";
        nickName = map.get("nickName") + "";
        ui_header_titleBar_midtv.setText(map.get("photoName") + "");
        activity_photo_detail_name.setText(map.get("photoName") + "");
        // Builds the summary line from three server values. Example: photoCount 12, browseCount 30
        // and photoHeatCount 5 give "12张 · 30浏览 · 5赞".
        activity_buluo_detail_info.setText(map.get("photoCount") + "张 · " + map.get("browseCount") + "浏览 · " + map.get("photoHeatCount") + "赞");
        GlideUtil.setNormalBmp_centerCrop(activity, map.get("photoCover"), R.drawable.def_icon, R.drawable.def_icon, activity_photo_detail_bg, true, true, false, null);
        // The list is cleared here, so the following getListData starts from an empty list even
        // when isRefresh is false.
        list.clear();
        // itemType tags each list entry for the adapter: "0" is this description entry, "1" is a
        // photo row and "2" is the owner entry. Only page 1 places the "0" and "2" entries.
        infoMap = new HashMap<>();
        infoMap.put("photoDescr", map.get("photoDescr"));
        infoMap.put("itemType", "0");
        userMap = new HashMap<>();
        // The whole album info map is nested under "userMap" for the adapter's owner row. That is
        // the same map that focus later updates through followStatus.
        userMap.put("userMap", map);
        userMap.put("itemType", "2");
        // Paging is reset before the list request so that setListData inserts the fixed entries
        // again.
        page = 1;
        getListData();
        if (spUtil.getUserId().equals(map.get("userId") + "")) {
            activity_add_img.setVisibility(View.VISIBLE);
        }
    }

    private void selectImg() {
        // The keyboard is hidden before the picker opens. The result comes back through
        // onActivityResult.
        inputManager.hideSoftInput();
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 9, 1);
    }

    /**
     * Requests one page of 10 photos, using the inherited page counter that the refresh, load-more
     * and setData paths set before calling.
     */
    private void getListData() {
        Map api = askServer.getUserId();
        api.put("currentPage", page);
        api.put("pageSize", 10);
        api.put("albumId", getIntent().getStringExtra("albumId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getUserPhotoListByPage", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setListData(objToMap(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
                }

            }

            @Override
            public void complete() {
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }

    private Map infoMap;
    private Map userMap;

    /**
     * Merges one page into the adapter's list. Page 1 is framed by the description entry first and
     * the owner entry last. Later pages only append their rows to the end of the list.
     */
    private void setListData(Map map) {
        if (map == null) {
            return;
        }
        List rows = (List) map.get("rows");
        // A response without rows changes nothing, not even a refresh clear, so the list keeps its
        // earlier contents.
        if (rows == null) {
            return;
        }
        if (isRefresh) {
            list.clear();
        }
        if (page == 1) {
            list.add(infoMap);
        }
        if (rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                Map map1 = (Map) rows.get(i);
                // Each row map from the server is tagged in place as a photo entry ("1") before it
                // is added.
                map1.put("itemType", "1");
                list.add(map1);
            }
        }
        if (page == 1) {
            list.add(userMap);
        }
        adapterAlbumDetails.notifyDataSetChanged();
    }

    //关注或取消关注用户
    @Override
    public void focus(Map map) {
        // Follows or unfollows the user in the given row: "no" is sent when followStatus is
        // already true and "yes" otherwise. followStatus must be a Boolean or the cast throws.
        Map api = askServer.getUserId();
        api.put("aimUserId", map.get("userId"));
        if ((boolean) map.get("followStatus")) {
            api.put("operationType", "no");
        } else {
            api.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/addOrCancelConnWith", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(resultEntity.getData());
                    if (dataMap != null) {
                        // Server follow codes are mapped back onto the row map: "0" clears
                        // followStatus, while "1" and "2" both set it. Any other code leaves the
                        // map as it was, but the adapter is still redrawn.
                        String followstatus = dataMap.get("followstatus") + "";
                        switch (followstatus) {
                            case "0":
                                map.put("followStatus", false);
                                break;
                            case "1":
                                map.put("followStatus", true);
                                break;
                            case "2":
                                map.put("followStatus", true);
                                break;
                        }
                        adapterAlbumDetails.setHide(false);
                        adapterAlbumDetails.notifyDataSetChanged();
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
     * Opens the comment composer. An empty albumCommentId posts a top-level comment and a
     * non-empty id posts a reply. isRef and the refresh layout are passed on so the open comment
     * dialog can reload after posting.
     */
    private void showAdd(String albumCommentId, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_add_describe, 400, true, true, true,
                true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        BaseTextView btv_all = view.findViewById(R.id.btv_all);
                        BaseTextView dialog_save_describe = view.findViewById(R.id.dialog_save_describe);
                        BaseEditText et_info = view.findViewById(R.id.layout_describe_widget_et);
                        // The input field is focused and the keyboard is shown right away, so the
                        // user can type as soon as the sheet opens.
                        CopyUtil.setEditTextInputSpace(et_info, 200);
                        et_info.setHint("评论内容");
                        et_info.requestFocus();
                        InputManager inputManager = new InputManager(activity);
                        inputManager.showSoftInput(et_info);
                        btv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHelper.dismiss();
                            }
                        });
                        dialog_save_describe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sheet is dismissed before the emptiness check, so submitting
                                // blank or whitespace-only text closes the composer and only shows
                                // a toast.
                                dialogHelper.dismiss();
                                if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
                                    ToastUtil.showToast("没有内容哦");
                                } else {
                                    new InputManager(activity).hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                                    // The text is trimmed again at send time, so leading and
                                    // trailing spaces are never posted.
                                    commentImg(et_info.getText().toString().trim(), albumCommentId, isRef, dialog_info_comment_refreshLayout);
                                }
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                            // Swiping the composer away also hides the keyboard, which would
                            // otherwise stay up after the sheet is gone.
                            InputManager inputManager = new InputManager(activity);
                            inputManager.hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    //删除相册评论
    private void delPhotoCom(String id, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        // Deletes one comment by id. When called from the comment dialog with isRef set and a
        // layout given, that dialog's list reloads; the header count is not reloaded here.
        Map api = askServer.getUserId();
        api.put("albumCommentId", id);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/delAlbumCommentById", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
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

    //相册评论
    private void commentImg(String text, String id, boolean isRef, RefreshLoadmoreLayout dialog_info_comment_refreshLayout) {
        // Posts a comment or a reply. TextUtils.isEmpty treats both null and "" as top-level, so a
        // null id is never sent.
        Map api = askServer.getUserId();
        api.put("albumId", getIntent().getStringExtra("albumId"));
        api.put("commentText", text);
        if (TextUtils.isEmpty(id)) {
            api.put("albumCommentId", "");
        } else {
            api.put("albumCommentId", id);
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/addAlbumComment", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(resultEntity.getMsg());
                    // After a successful post, getData always refreshes the header comment count.
                    // When the dialog is open, it also reloads its comment list.
                    if (isRef) {
                        if (dialog_info_comment_refreshLayout != null) {
                            dialog_info_comment_refreshLayout.autoRefresh();
                        }
                        getData();
                    } else {
                        getData();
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
     * Backing list and adapter for the comment dialog. Both are recreated each time
     * showCommentDialog builds its view, so they always belong to the most recently opened dialog.
     */
    private List comments;
    private AdapterInfoImageComment adapterInfoImageComment;

    /**
     * Full-height comment sheet with its own refresh and paging, a bottom input bar gated by
     * secretSettingStatus, reply and delete actions, and keyboard-aware padding.
     */
    private void showCommentDialog() {
        // A one-element array lets the bottom-sheet callback, created outside onGetView, reach the
        // RecyclerView assigned inside it.
        RecyclerView[] dialog_info_comment_rv = new RecyclerView[1];
        BottomSheetDialogHelper dialogHelper = new BottomSheetDialogHelper();
        dialogHelper.show(activity, R.layout.dialog_info_comment, R.style.bottomSheetComment,
                getDialogHeight(), true, false, true, false, false, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = getDialogHeight();
                        view.setLayoutParams(layoutParams);
                        // The sheet slides up from a full dialog height below to its resting place
                        // over 250ms.
                        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(view, "translationY", getDialogHeight(), 0);
                        mAnimatorTranslateY.setDuration(250);
                        mAnimatorTranslateY.start();
                        // These local one-element arrays hide the activity's page and isRefresh,
                        // so comment paging never disturbs the album list's paging. Being arrays,
                        // they can be changed from the listeners.
                        boolean[] isRefresh = {false};
                        int[] page = {1};
                        comments = new ArrayList();
                        adapterInfoImageComment = new AdapterInfoImageComment(activity, comments);
                        adapterInfoImageComment.setIsXC(true);
                        BaseTextView dialog_info_comment_title = view.findViewById(R.id.dialog_info_comment_title);
                        BaseTextView layout_comment_widget_replayUserTv = view.findViewById(R.id.layout_comment_widget_replayUserTv);
                        RelativeLayout dialog_info_comment_close = view.findViewById(R.id.dialog_info_comment_close);
                        LinearLayout ll_bot_userinfo = view.findViewById(R.id.ll_bot_userinfo);
                        ll_bot_userinfo.setVisibility(View.VISIBLE);
                        RefreshLoadmoreLayout dialog_info_comment_refreshLayout = view.findViewById(R.id.dialog_info_comment_refreshLayout);
                        dialog_info_comment_rv[0] = view.findViewById(R.id.dialog_info_comment_rv);
                        //设置布局管理器并关闭 Item 变化动画
                        dialog_info_comment_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                        ((SimpleItemAnimator) dialog_info_comment_rv[0].getItemAnimator()).setSupportsChangeAnimations(false);
                        dialog_info_comment_rv[0].setAdapter(adapterInfoImageComment);
                        // The bottom bar shows the album's nickName only if setData has already
                        // stored album info.
                        if (contentMap != null) {
                            layout_comment_widget_replayUserTv.setText("" + contentMap.get("nickName"));
                        }
                        ll_bot_userinfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (secretSettingStatus) {
                                    showAdd("", true, dialog_info_comment_refreshLayout);
                                } else {
                                    ToastUtil.showToast(secretSettingMsg);
                                }
                            }
                        });
                        dialog_info_comment_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden with a 100ms argument before the sheet is
                                // dismissed.
                                new InputManager(activity).hideSoftInput(100);
                                dialogHelper.dismiss();
                            }
                        });

                        dialog_info_comment_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                                // Refresh restarts at page 1 and clears comments in getComments.
                                // Load-more increments the page and appends.
                                page[0] = 1;
                                isRefresh[0] = true;
                                getComments(getIntent().getStringExtra("albumId"), dialog_info_comment_title,
                                        comments, adapterInfoImageComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);
                            }
                        });
                        //上拉加载
                        dialog_info_comment_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                                page[0]++;
                                isRefresh[0] = false;
                                getComments(getIntent().getStringExtra("albumId"), dialog_info_comment_title,
                                        comments, adapterInfoImageComment, page[0], dialog_info_comment_refreshLayout, isRefresh[0]);

                            }
                        });
                        adapterInfoImageComment.setListener(new AdapterInfoImageComment.OnItemClickListener() {
                            @Override
                            public void onContentClick(String name, String id) {
                                //回复评论
                                if (secretSettingStatus) {
                                    // A tapped comment opens the composer as a reply to that
                                    // comment id, subject to the same permission check as a new
                                    // comment.
                                    showAdd(id, true, dialog_info_comment_refreshLayout);
                                } else {
                                    ToastUtil.showToast(secretSettingMsg);
                                }

                            }

                            @Override
                            public void onDelComment(Map map, int i) {
                                // The comment id is stringified, so a missing commentId is sent as
                                // the text "null".
                                delPhotoCom("" + map.get("commentId"), true, dialog_info_comment_refreshLayout);
                            }
                        });
                        // The first comment page is loaded by triggering this layout's refresh
                        // once all listeners above are set up.
                        dialog_info_comment_refreshLayout.autoRefresh();
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dialogHelper.dismiss();
                            InputManager inputManager = new InputManager(activity);
                            inputManager.hideSoftInputInDialog(dialogHelper.getBottomSheetDialog());
                        }
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            //上滑到最高时更改peekheight
                            dialogHelper.getBottomSheetBehavior().setPeekHeight(getDialogHeight());
                            dialog_info_comment_rv[0].setNestedScrollingEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
        KeyBoardUtil.setKeyboard(dialogHelper.getBottomSheetDialog(), new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int keyboardHeight) {
                //底部评论框可见
                View mContentView = dialogHelper.getContentView();
                if (mContentView == null) {
                    return;
                }
                // While the keyboard is up, bottom padding keeps the input bar visible: keyboard
                // height minus 100dp. Example: a 900px keyboard with 100dp = 300px gives 600px of
                // padding.
                mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(), mContentView.getPaddingRight(),
                        keyboardHeight - ScreenUtil.dp2dx(activity, 100));
            }

            @Override
            public void keyboardHidden(int keyboardHeight) {
                View mContentView = dialogHelper.getContentView();
                if (mContentView == null) {
                    return;
                }
                // The padding goes back to zero once the keyboard hides.
                mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(), mContentView.getPaddingRight(),
                        0);
            }
        }, false);
    }


    /**
     * Loads one page of 10 comments into the given list and adapter, using the arguments instead
     * of fields so that each call serves the dialog that issued it.
     */
    private void getComments(String id, TextView title, List comments, AdapterInfoImageComment adapterInfoImageComment, int page,
                             RefreshLoadmoreLayout refreshLayout, boolean isRef) {
        Map api = askServer.getUserId();
        api.put("albumId", id);
        api.put("currentPage", page);
        api.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/photoAlbum/getAlbumCommentListByPage", api, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(resultEntity.getData());
                    if (dataMap == null) {
                        return;
                    }
                    // The title shows the server total followed by "条评论", and the same total is
                    // stored as the view's tag.
                    String total = dataMap.get("total") + "";
                    title.setText(total + "条评论");
                    title.setTag("" + total);
                    List infos = (List) dataMap.get("rows");
                    // Missing rows are treated as an empty page, so a refresh still clears stale
                    // comments.
                    if (infos == null) {
                        infos = new ArrayList<Map>();
                    }
                    if (isRef) {
                        comments.clear();
                    }
                    comments.addAll(infos);
                    adapterInfoImageComment.notifyDataSetChanged();
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped after every response, whether it succeeded or
                // failed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, 0);
    }

    /**
     * Dialog height is the screen height minus 100dp. Example: 2400px − 300px at density 3 =
     * 2100px.
     */
    private int getDialogHeight() {
        return mScreenHeight - (int) dp2dx(100);
    }

    @Override
    public void itemListener(Map map, int i) {
        // Before opening the preview at position i, the tapped row map is extended in place with
        // the album name, ownership flag and owner nickname from the last setData.
        map.put("photoName", photoName);
        map.put("isSelf", isSelf);
        map.put("nickName", nickName);
        ActivityPreviewPhotos.show(activity, map, i);
    }
}
