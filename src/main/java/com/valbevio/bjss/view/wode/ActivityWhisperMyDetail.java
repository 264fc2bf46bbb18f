/*
 * Shows one whisper conversation to either its sender or its receiver, as chosen by the isReceived
 * extra, and lets the user reply, end or reopen the conversation, report it, and change its
 * background. initData builds the list and adapter and calls getDataDetail, whose response goes to
 * setDataDetail; that method fills the shared list and caches the conversation state (lastMap,
 * groupId and the expand flags) that the click handlers and dialogs read later. Pulling down
 * raises the page number and puts older messages in front, while sending, ending or reopening
 * resets to page 1 and reloads. A chosen background comes back through onActivityResult, is
 * uploaded, then shown and saved by setBg.
 */
package com.valbevio.bjss.view.wode;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterWsDetail;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.xlist.MRefreshTransparentFooter;
import com.valbevio.bjss.widget.xlist.MRefreshWhispersHeader;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 耳语 发起者和接收者 双方看到的一个页面
 */
public class ActivityWhisperMyDetail extends BaseActivity {

    private RecyclerView activity_whisper_rv;
    private BaseTextView btv_send;
    private RelativeLayout rl_replace_txt;
    private ImageView img_wbg;//背景
    private AdapterWsDetail adapterWsDetail;
    /**
     * Backing list shared by reference with adapterWsDetail; setDataDetail changes it in place and
     * then notifies the adapter, so it must never be replaced by a new list.
     */
    private List list;

    /**
     * Stays null until a page with at least one row arrives, and onClick and addWhispers do
     * nothing while it is null; its whisperConnId is the id used when sending a reply.
     */
    private Map lastMap = null;//列表最后面的一条数据
    /**
     * Read from the top level of each response; onClick compares it with "0" and "1" to decide
     * whether this side may reply now or must wait for the other side.
     */
    private String groupId = "0";
    /**
     * Copied from the response's expand map; "1" makes the report option show a toast instead of
     * opening the report screen.
     */
    private String myReportStatus = "0";//0未举报
    /**
     * Copied from the expand map; it chooses both the label and the action of the end/open option
     * in the settings sheet.
     */
    private String finishStatus = "0";//1表示会话进行中
    /**
     * Copied from the expand map; reopening is only requested when StringUtil.isEmpty judges it
     * empty, otherwise the 48-hour toast is shown.
     */
    private String openWhisper = "0";//为空时可以重新开启

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_whisper_mydetail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar's right-hand action opens the settings bottom sheet.
        setTitleParams("", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetArticalDialog();
            }
        });
        activity_whisper_rv = findViewById(R.id.activity_whisper_rv);
        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        btv_send = findViewById(R.id.btv_send);
        rl_replace_txt = findViewById(R.id.rl_replace_txt);
        img_wbg = findViewById(R.id.img_wbg);
        activity_whisper_rv.setLayoutManager(new LinearLayoutManager(activity));
        setStatusBarTextColorWhite();//设置状态栏图标白色
    }

    /**
     * Entry point for this screen; the two extras set here are read again through getIntent
     * throughout the class, so every caller must supply the conversation id and the role flag.
     */
    public static void showDetail(Context context, String whisperConnId,boolean isReceived) {
        Intent intent = new Intent(context, ActivityWhisperMyDetail.class);
        intent.putExtra("whisperConnId", whisperConnId);
        intent.putExtra("isReceived", isReceived);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Older history is loaded by pulling down, so a pull-up load is never needed.
        refreshLoadmoreLayout.setEnableLoadMore(false);//只要下拉 不需要上拉
        setClickListener(rl_replace_txt, true);
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                // Each pull down asks for the next page, which is older history; setDataDetail
                // puts it in front of the messages already shown. For example, a pull while page
                // is 1 requests page 2.
                page++;
                isRefresh = false;
                getDataDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_replace_txt) {
            // Nothing can be decided before the first page has loaded, so a tap at that point is
            // ignored.
            if (lastMap == null) {
                return;
            }
            // The two branches are mirror images: the receiver may reply when groupId is "0", the
            // sender when it is "1", and the other value means the turn belongs to the other side.
            if(getIntent().getBooleanExtra("isReceived", false)){
                //接受的一方
                if (!"1".equals(""+lastMap.get("finishStatus"))) {
                    ToastUtil.showToast("会话已结束~");
                    return;
                }
                // groupId "0" means it is the receiver's turn, so the reply sheet opens.
                if ("0".equals(groupId)) {
                    //这个应该显示 因为自己是被动接收耳语的
                    showWhispers();
                } else if ("1".equals(groupId)) {

                    ToastUtil.showToast("请等待对方回复~");
                    //对方等待自己回复
                }
            }else{
                // 发起的一方
                if (!"1".equals(""+lastMap.get("finishStatus"))) {
                    ToastUtil.showToast("会话已结束~");
                    return;
                }
                // groupId "1" means it is the sender's turn to reply.
                if ("1".equals(groupId)) {
                    //这个应该显示 因为自己是主动发起耳语的
                    showWhispers();
                } else if ("0".equals(groupId)) {
                    //自己等待对方回复
                    ToastUtil.showToast("请等待对方回复~");
                }
            }

        }
    }

    /**
     * 设置弹窗
     */
    public void showSetArticalDialog() {
        // Hides the keyboard before the sheet opens; the 50 is passed straight to InputManager.
        new InputManager(activity).hideSoftInput(50);//隐藏键盘
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Start offset for the slide-in animation; if 225 dp converts to 675 px, the sheet starts
        // 678 px lower and rises to its resting place.
        final int finalHeight = ScreenUtil.dp2dx(activity, 225) + 3;
        bottomSheetDialogHelper.show(
                activity,
                R.layout.dialog_set_artical,
                ScreenUtil.dp2dx(activity, 225) + 3,
                true,
                true,
                true,
                true,
                true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(final View view) {
                        // Moves the sheet up from finalHeight to 0 over 300 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", finalHeight, 0);
                        animator.setDuration(300);
                        animator.start();

                        BaseTextView dialog_set_artical_cancel = view.findViewById(R.id.dialog_set_artical_cancel);
                        BaseTextView dialog_set_artical_jubao = view.findViewById(R.id.dialog_set_artical_jubao);
                        BaseTextView dialog_set_artical_noInterest = view.findViewById(R.id.dialog_set_artical_noInterest);
                        BaseTextView dialog_set_artical_shui = view.findViewById(R.id.dialog_set_artical_shui);

                        // Only the sender sees the background option; for the receiver it is
                        // hidden.
                        if(getIntent().getBooleanExtra("isReceived", false)){
                            dialog_set_artical_noInterest.setVisibility(View.GONE);
                        }else{
                            dialog_set_artical_noInterest.setVisibility(View.VISIBLE);
                            dialog_set_artical_noInterest.setText("设置当前聊天背景");
                        }

                        dialog_set_artical_shui.setTextColor(getResources().getColor(R.color.textblack));
                        // The label follows the cached finishStatus, which changes only after a
                        // reload, so it shows the state from the last loaded page.
                        dialog_set_artical_shui.setText("1".equals(finishStatus)?"结束悄悄话":"打开悄悄话");
                        dialog_set_artical_jubao.setTextColor(getResources().getColor(R.color.textblack));
                        dialog_set_artical_cancel.setTextColor(getResources().getColor(R.color.cheng));

                        dialog_set_artical_jubao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When nothing has loaded yet the report screen still opens,
                                // because the already-reported check only applies once lastMap is
                                // set.
                                if(lastMap!=null&&"1".equals(myReportStatus)){
                                    ToastUtil.showToast("已举报");
                                    return;
                                }
                                ActivityJubao.showWhispers(activity,getIntent().getStringExtra("whisperConnId"));
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        dialog_set_artical_shui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An ongoing conversation asks for confirmation before it is
                                // ended; an ended one is reopened at once, with no dialog, if the
                                // server flag allows it.
                                if("1".equals(finishStatus)){
                                    closeDialog(bottomSheetDialogHelper);
                                }else{
                                    if (StringUtil.isEmpty(openWhisper)) {
                                        openEndOf();
                                    } else {
                                        ToastUtil.showToast("结束未到48小时,不能开启哦");
                                    }
                                }

                            }
                        });
                        dialog_set_artical_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        dialog_set_artical_noInterest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image result arrives later in onActivityResult, so closing
                                // the sheet here does not cancel the pick.
                                selectImg();
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                },
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Dragging the sheet fully down dismisses it as well, so it does not stay
                        // attached while hidden.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                }
        );
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Confirmation dialog for ending the conversation; it takes the settings sheet so that both
     * can be closed together on confirm.
     */
    private void closeDialog(final BottomSheetDialogHelper bottomSheetDialogHelper){
        DiyDialog.show(
                activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                    @Override
                    public void getView(View view, final DiyDialog diyDialog) {
                        BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                        BaseTextView dialog_alert_content = view.findViewById(R.id.dialog_alert_content);
                        BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                        BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                        dialog_alert_title.setText("确认结束吗？");
                        dialog_alert_content.setText("结束后需要四十八小时之后\n才能再次开启哦~？");
                        dialog_alert_content.setTextColor(getResources().getColor(R.color.gray999999));
                        dialog_alert_content.setTextSize(14f);
                        dialog_alert_content.setVisibility(View.VISIBLE);
                        dialog_alert_no.setText("取消");
                        dialog_alert_ok.setText("确定结束");
                        dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diyDialog.dismiss();
                            }
                        });
                        dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both dialogs are closed before saveEndOf starts, so the request
                                // runs after the UI has closed.
                                bottomSheetDialogHelper.dismiss();
                                diyDialog.dismiss();
                                saveEndOf();
                            }
                        });
                    }
                }, false);
    }

    /**
     * Hides the keyboard and opens the image picker with single selection; the chosen file comes
     * back through onActivityResult.
     */
    private void selectImg() {
        inputManager.hideSoftInput();
        ImgSelector.select(activity, MimeType.ofImage(), true, true, false, 1, 1);
    }

    /**
     * 设置背景
     */
    private void setBg(List list) {
        // An empty list leaves the current background and the server value unchanged.
        if (list.size() == 0) {
            return;
        }
        // Only the first photo is used, and its small URL serves as both the displayed image and
        // the saved value.
        Map map = (Map) list.get(0);
        // The image is shown before the server confirms, so if the save fails the new background
        // stays on screen until the next reload replaces it.
        GlideUtil.setNormalBmp_centerCrop(activity, "" + map.get("photoUrlSmall") + "", img_wbg, true);
        Map basePar = askServer.getUserId();
        basePar.put("whisperConnId", getIntent().getStringExtra("whisperConnId"));
        basePar.put("backgroundPicture", "" + map.get("photoUrlSmall"));
        // Saves the background for this conversation; on success only the server's message is
        // shown, and nothing is reloaded.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/updateWhisperBackgroundPicture", basePar, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(entity.getMsg());
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and data is handled; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Upload.uploadImgs(this, data, true, new Upload.OnResult() {
                @Override
                public void onSuccess(List list) {
                    // Converts each uploaded entry from the uploader's img_* keys to the photo*
                    // keys that setBg reads.
                    List photoList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        // This changes the uploader's own map, which is not read again in this
                        // class.
                        map.put("type", "type_img");
                        Map photoMap = new HashMap();
                        photoMap.put("photoHeight", "" + map.get("img_height"));
                        photoMap.put("photoWidth", "" + map.get("img_width"));
                        photoMap.put("photoUrlSmall", "" + map.get("img_url_small"));
                        photoMap.put("photoUrlBig", "" + map.get("img_url_big"));
                        photoList.add(photoMap);
                    }
                    // setBg is only called when the upload returned at least one image.
                    if (photoList.size() > 0) {
                        setBg(photoList);
                    }
                }
                @Override
                public void onFail(Object obj) {
                    ToastUtil.showToast("图片上传失败");
                }
            });
        }
    }

    /**
     * 确认结束
     */
    private void saveEndOf() {
        // Ends the conversation on the server; on success it reloads from page 1 so that
        // finishStatus and openWhisper are refreshed from the new expand data.
        Map basePar = askServer.getUserId();
        basePar.put("whisperConnId", getIntent().getStringExtra("whisperConnId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/finishWhisperById", basePar, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(entity.getMsg());
                    // Reloads from the first page, replacing the whole list.
                    isRefresh = true;
                    page = 1;
                    getDataDetail();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
                // Both indicators are stopped in any case, whether the request succeeded or
                // failed.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }


    /**
     * 打开结束
     */
    private void openEndOf() {
        // Reopens the conversation; like saveEndOf, on success it reloads page 1 so the cached
        // flags and the sheet label match the server.
        Map basePar = askServer.getUserId();
        basePar.put("whisperConnId", getIntent().getStringExtra("whisperConnId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/openWhisperById", basePar, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast(entity.getMsg());
                    // Same reload rule as saveEndOf: reloads from the first page.
                    isRefresh = true;
                    page = 1;
                    getDataDetail();
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // The isWhispers preference stays true while this screen is open.
        spUtil.setValue("isWhispers", true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared here and again in onDestroy, so leaving by either path resets the flag.
        spUtil.setValue("isWhispers", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        spUtil.setValue("isWhispers", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The header and footer must be installed before the first load, which starts at the end
        // of this method.
        MRefreshWhispersHeader mRefreshWhispersHeader = new MRefreshWhispersHeader(appContext);
        refreshLoadmoreLayout.setRefreshHeader(mRefreshWhispersHeader);
        MRefreshTransparentFooter mRefreshTransparentFooter = new MRefreshTransparentFooter(appContext);
        refreshLoadmoreLayout.setRefreshFooter(mRefreshTransparentFooter);
        list = new ArrayList();
        adapterWsDetail = new AdapterWsDetail(activity, list);
        // The adapter needs the role flag to lay out messages as sender or receiver.
        adapterWsDetail.setReceived(getIntent().getBooleanExtra("isReceived", false));
        activity_whisper_rv.setAdapter(adapterWsDetail);
        // The first fetch uses whatever page value the base class holds at this point.
        getDataDetail();
    }

    /**
     * 聊天记录
     */
    private void getDataDetail() {
        Map basePar = askServer.getUserId();
        String interfuce = "";
        // Sender and receiver read the same conversation through different endpoints, chosen by
        // the isReceived extra.
        if(getIntent().getBooleanExtra("isReceived", false)){
            interfuce = "/whisper/getReceiveWhisperDetailListByPage21";
        }else{
            interfuce = "/whisper/getSendWhisperDetailListByPage21";
        }
        basePar.put("whisperConnId", getIntent().getStringExtra("whisperConnId"));
        basePar.put("currentPage", page);
        // Pages hold 20 messages; page 1 is the newest and higher pages are older.
        basePar.put("pageSize", 20);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + interfuce, basePar, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Undoes the increment made by a pull so the next pull asks for the same page
                // again; for example, a failed page 3 sets page back to 2 and the next pull
                // requests 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                onFailer(call, e, response);
            }
            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    setDataDetail(objToMap(entity.getData()));
                } else {
                    apiNotDone(entity);
                }
            }
            @Override
            public void complete() {
                // Ends both the refresh and load-more indicators, however the request ended.
                refreshLoadmoreLayout.finishRefresh();
                refreshLoadmoreLayout.finishLoadMore();
            }
        }, 0);
    }


    /**
     * 主动对耳语系统发布一条信息
     */
    private void showWhispers() {
        // Reply sheet; the text is sent only from its send button, and the sheet closes before the
        // request starts.
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(
                activity,
                R.layout.dialog_add_describe,
                400,
                true,
                true,
                true,
                true,
                true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        BaseTextView btv_all = view.findViewById(R.id.btv_all);
                        BaseTextView dialog_save_describe = view.findViewById(R.id.dialog_save_describe);
                        final BaseEditText layout_describe_widget_et = view.findViewById(R.id.layout_describe_widget_et);
                        final BaseTextView dialog_num = view.findViewById(R.id.dialog_num);
                        dialog_num.setVisibility(View.VISIBLE);
                        // The counter starts at 0 out of a 200-character limit.
                        dialog_num.setText("0/" + 200);
                        dialog_save_describe.setText("发送");
                        // While the box is empty, the space filter from CopyUtil applies, with the
                        // same 200 limit.
                        CopyUtil.setEditTextInputSpace(layout_describe_widget_et,200);//设置空格监听 最多200空格
                        // Focus and the keyboard are asked for at once and again after 500 ms, so
                        // the keyboard still shows if the first request comes before the sheet is
                        // laid out.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                layout_describe_widget_et.requestFocus();
                                inputManager.showSoftInput(layout_describe_widget_et);
                            }
                        }, 500);//延迟弹出键盘
                        layout_describe_widget_et.setHint("回复内容");
                        layout_describe_widget_et.requestFocus();
                        new InputManager(activity).showSoftInput(layout_describe_widget_et);
                        btv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        layout_describe_widget_et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The counter counts raw characters, including leading and
                                // trailing spaces that are trimmed when the reply is sent.
                                dialog_num.setText(layout_describe_widget_et.getText().length() + "/" + 200);

                                // When only whitespace is left, the space filter is applied again;
                                // once there is real text it is replaced by the pair below.
                                if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim())) {
                                    CopyUtil.setEditTextInputSpace(layout_describe_widget_et, 200);
                                } else {
                                    InputFilter lengthfilter = new InputFilter.LengthFilter(200);// 最多输入200个字符
                                    // The first filter returns null, which by the InputFilter
                                    // contract keeps the input unchanged, so only the
                                    // 200-character LengthFilter limits the text.
                                    layout_describe_widget_et.setFilters(new InputFilter[]{new InputFilter() {

                                        @Override
                                        public CharSequence filter(CharSequence source, int start, int end,
                                                                   Spanned dest, int dstart, int dend) {
                                            return null;
                                        }
                                    }, lengthfilter});
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        dialog_save_describe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text is trimmed before it is checked and sent, so an entry
                                // made only of spaces counts as empty and shows the prompt toast.
                                String content = layout_describe_widget_et.getText().toString().trim();
                                if (content
                                        .equals("")) {
                                    ToastUtil.showToast("请说出你的心里话");
                                } else {
                                    bottomSheetDialogHelper.dismiss();
                                    //请求网络 发送一条
                                    addWhispers(content, bottomSheetDialogHelper.getBottomSheetDialog());
                                }
                            }
                        });
                    }
                },
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // A drag-to-hide closes the sheet and hides the keyboard tied to the
                        // dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                }
        ).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the sheet hides its keyboard here, including a successful
                // send.
                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
            }
        });
    }


    /**
     * 回复耳语内容（不论是否主动发起 都是同一个接口）
     */
    private void addWhispers(String content,BottomSheetDialog bottomSheetDialog) {
        // Does nothing until a page has loaded, because the conversation id comes from the newest
        // loaded row and not from the intent.
        if (lastMap == null) {
            return;
        }
        Map basePar = askServer.getUserId();
        basePar.put("whisperConnId", lastMap.get("whisperConnId") + "");
        basePar.put("whisperContent", content);
        // The same endpoint is used for the sender and the receiver.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/whisper/replayWhisperMsgById", basePar, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                if (entity.getStatus() == AskServer.OK) {
                    ToastUtil.showToast("发送成功哦");
                    // The keyboard is hidden both through the dialog and through the activity, so
                    // it closes wherever it is attached.
                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialog);
                    new InputManager(activity).hideSoftInput(50);//隐藏键盘
                    // A successful send reloads from page 1 so the new message appears at the end
                    // of the list.
                    isRefresh = true;
                    page = 1;
                    getDataDetail();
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
     * 接口返回数据
     */
    private void setDataDetail(Map map) {
        // A missing map or missing rows leaves the list and every cached flag unchanged.
        if (map == null) {
            return;
        }
        List pageData = (List) map.get("rows");
        if (pageData == null) {
            return;
        }
        // An empty page keeps the lastMap from the previous load.
        if (pageData.size() > 0) {
            lastMap = (Map) pageData.get(pageData.size() - 1);
        }
        groupId = "" + map.get("groupId");
        Map expandMap = (Map) map.get("expand");
        // The status flags and the background are updated only when the response contains an
        // expand map; without one the earlier values stay.
        if (expandMap != null) {
            myReportStatus = "" + expandMap.get("myReportStatus");
            finishStatus = "" + expandMap.get("finishStatus");
            openWhisper = "" + expandMap.get("openWhisper");
            String backgroundPicture = "" + expandMap.get("backgroundPicture");
            String isOwner = "" + expandMap.get("isOwner");
            if ("send".equals(isOwner)) {
            }
            // The server background is applied on every load that has expand data, replacing any
            // image set locally by setBg.
            GlideUtil.setNormalBmp_centerCrop(activity, backgroundPicture, img_wbg, true);
        }

        // A reload from sending, ending or reopening always clears the list first.
        if (isRefresh) {
            //代表是刷新数据
            list.clear();
        }
        // Page 1 replaces everything; any later page holds older messages and is inserted at index
        // 0. For example, with 20 newest rows shown, a 20-row page 2 goes into positions 0 to 19
        // and the earlier rows move to 20 to 39.
        if (page == 1) {
            list.clear();
            list.addAll(pageData);

        } else {
            list.addAll(0, pageData);
        }
        adapterWsDetail.notifyDataSetChanged();
        // Only a page 1 load jumps to the newest message at the bottom; loading older pages does
        // not scroll.
        if (page == 1 && list.size() > 0) {
            activity_whisper_rv.scrollToPosition(list.size() - 1);
        }
    }
}
