/*
 * Shows the message thread of one bubble conversation, identified by the "dialogId" Intent extra,
 * and lets the user reply, reward the other side with "recognition" and open a report screen.
 * Every server call builds its parameter map from askServer.getUserId() plus dialogId, then posts
 * it through askServer.request_content. getData and setData share the page and isRefresh fields.
 * Page 1 holds the newest messages and is shown scrolled to the bottom, while each pull-down
 * fetches the next page and inserts it above. A successful reply resets page to 1 and reloads, and
 * the "expand" block of each list response decides whether the recognition button is visible.
 */
package com.valbevio.bjss.im.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.adapter.AdapterBubblesDetail;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.jubao.ActivityJubao;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBubblesDetail extends BaseActivity {

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bubbles_detail);
    }

    /**
     * Both extras are read back later: "dialogId" by every request and the report action, and
     * "bubbleContent" as the middle title text in initData.
     */
    public static void show(Context activity, String dialogId, String bubbleContent) {
        Intent intent = new Intent(activity, ActivityBubblesDetail.class);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("bubbleContent", bubbleContent);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The title starts as a fixed string, but initData replaces the middle text with
        // bubbleContent. The right-hand title button opens the report sheet.
        setTitleParams("气泡消息", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetArticalDialog();
            }
        });

        activity_blacklist_rv = findViewById(R.id.activity_blacklist_rv);
        activity_blacklist_rv.setLayoutManager(new LinearLayoutManager(activity));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        btv_send = findViewById(R.id.btv_send);
        btv_recognition = findViewById(R.id.btv_recognition);
        ui_header_titleBar_righttv = findViewById(R.id.ui_header_titleBar_righttv);

        // With load-more switched off, the only way to reach older messages is the pull-down
        // handler below, which pages backwards.
        refreshLoadmoreLayout.setEnableLoadMore(false);

    }

    private RecyclerView activity_blacklist_rv;
    private TextView ui_header_titleBar_midtv;
    private BaseTextView btv_send, btv_recognition;
    private TextView ui_header_titleBar_righttv;

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // Pull-down does not reload here; it asks for the next older page. page goes up and
        // isRefresh is false, so setData prepends the rows. For example, with page 1 shown, a
        // pull-down requests page 2.
        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                page++;
                isRefresh = false;
                getData();
            }
        });
        // Same paging step as pull-down. Load-more is switched off in initView, so this handler
        // stays idle unless that setting changes.
        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                page++;
                isRefresh = false;
                getData();
            }
        });

        btv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScoop();
            }
        });

        btv_recognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recDialog();
            }
        });

    }

    /**
     * Confirmation step before recognition. Only the OK button sends the request, and both buttons
     * close the dialog.
     */
    private void recDialog() {
        DiyDialog.show(activity, R.layout.dialog_alert_contont, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog mAlertDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);// 提示
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                BaseTextView dialog_alert_con = view.findViewById(R.id.dialog_alert_con);//内容
                dialog_alert_title.setText("确认认可TA吗？");
                dialog_alert_con.setText("确认认可TA后，\n奖励TA的麦芒会自动发放哦~");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("确定");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is started before the dialog is dismissed. Its result
                        // arrives later through the callback in recognition.
                        recognition();
                        mAlertDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Posts dialogId to the recognition endpoint. On an OK status it toasts the server message and
     * hides the button, so it cannot be pressed again on this screen. The button returns only if a
     * later setData sees rewardBubble equal to "1".
     */
    private void recognition() {
        Map map = askServer.getUserId();
        map.put("dialogId", getIntent().getStringExtra("dialogId"));

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/recognizedDialog",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity objectApiResultEntity = (ApiResultEntity) data;
                        if (objectApiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(objectApiResultEntity.getMsg());
                            btv_recognition.setVisibility(View.GONE);
                        } else {
                            apiNotDone(objectApiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * Opens a 400-height bottom sheet with a text field for a reply. The send button hands the
     * text to sendMessage, and the keyboard is hidden whenever the sheet goes away.
     */
    private void sendScoop() {
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_add_describe,
                400,
                true,
                true,
                true,
                true,
                true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        BaseTextView btv_all = view.findViewById(R.id.btv_all);
                        BaseTextView dialog_save_describe = view.findViewById(R.id.dialog_save_describe);
                        BaseEditText layout_describe_widget_et = view.findViewById(R.id.layout_describe_widget_et);

                        CopyUtil.setEditTextInputSpace(layout_describe_widget_et, 200);

                        layout_describe_widget_et.setHint("回复内容");
                        dialog_save_describe.setText("发送");

                        layout_describe_widget_et.requestFocus();
                        btv_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        // 设置焦点
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layout_describe_widget_et.requestFocus();
                                new InputManager(activity).showSoftInput(layout_describe_widget_et);
                            }
                        }, 300);

                        dialog_save_describe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sheet closes before the text is checked, whether or not the
                                // check passes. Emptiness is judged on the trimmed text, but the
                                // untrimmed text is sent. "  hi " goes out unchanged, while "   "
                                // only shows the toast.
                                bottomSheetDialogHelper.dismiss();
                                if (TextUtils.isEmpty(layout_describe_widget_et.getText().toString().trim())) {
                                    ToastUtil.showToast("没有内容哦");
                                } else {
                                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                    final String content = layout_describe_widget_et.getText().toString();

                                    sendMessage(content);

                                    // The field is cleared only after its text has been captured
                                    // in content and handed to sendMessage.
                                    layout_describe_widget_et.setText("");
                                }
                            }
                        });

                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet fully down counts as closing it, so it is dismissed
                        // and the keyboard is hidden.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                            new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every kind of dismissal, including the cancel button and
                // the send button, which do not hide it themselves in the empty case.
                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                L.i("隐藏");
            }
        });
    }

    /**
     * Posts one reply. On success the list is reloaded from page 1, which replaces the list and
     * scrolls to the newest item.
     */
    private void sendMessage(String content) {
        Map map = askServer.getUserId();
        map.put("dialogId", getIntent().getStringExtra("dialogId"));
        map.put("content", content);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/chatBubble",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity objectApiResultEntity = (ApiResultEntity) data;
                        if (objectApiResultEntity.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(objectApiResultEntity.getMsg());
                            // Resetting page to 1 drops any older pages loaded by pull-down. The
                            // next pull-down therefore starts again at page 2.
                            page = 1;
                            isRefresh = true;
                            getData();
                        } else {
                            apiNotDone(objectApiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * Report sheet. The keyboard is hidden first, and the height from ScreenUtil.dp2dx(190) + 3 is
     * used both as the sheet height and as the animation start offset.
     */
    public void showSetArticalDialog() {
        new InputManager(activity).hideSoftInput(50);
        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        final int finalHeight = ScreenUtil.dp2dx(activity, 190) + 3;
        bottomSheetDialogHelper.show(activity,
                R.layout.dialog_set_artical,
                finalHeight,
                true,
                true,
                true,
                true,
                true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        // Slides the sheet content from finalHeight below its place up to 0 over
                        // 300 ms, so it rises by exactly its own height.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                                finalHeight,
                                0);
                        animator.setDuration(300);
                        animator.start();

                        BaseTextView dialog_set_artical_cancel = view.findViewById(R.id.dialog_set_artical_cancel);//取消
                        BaseTextView dialog_set_artical_jubao = view.findViewById(R.id.dialog_set_artical_jubao);//举报
                        BaseTextView dialog_set_artical_noInterest = view.findViewById(R.id.dialog_set_artical_noInterest);// 不感兴趣
                        BaseTextView dialog_set_artical_shui = view.findViewById(R.id.dialog_set_artical_shui); //水文

                        // Only the report and cancel entries remain visible in this sheet.
                        dialog_set_artical_noInterest.setVisibility(View.GONE);
                        dialog_set_artical_shui.setVisibility(View.GONE);

                        dialog_set_artical_jubao.setTextColor(getResources().getColor(R.color.textblack));
                        dialog_set_artical_cancel.setTextColor(getResources().getColor(R.color.cheng));

                        dialog_set_artical_jubao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the report screen for this dialogId, then closes the
                                // sheet.
                                ActivityJubao.showScoop(activity, getIntent().getStringExtra("dialogId"));
                                bottomSheetDialogHelper.dismiss();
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

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    private AdapterBubblesDetail adapterBubblesDetail;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setData never replaces this list; it only clears it, adds to it and then notifies
        // adapterBubblesDetail.
        list = new ArrayList();
        adapterBubblesDetail = new AdapterBubblesDetail(activity, list);
        activity_blacklist_rv.setAdapter(adapterBubblesDetail);
        // The first load uses the current page value with isRefresh as it stands, and the title is
        // filled from the bubbleContent extra.
        getData();
        ui_header_titleBar_midtv.setText(getIntent().getStringExtra("bubbleContent"));
        ui_header_titleBar_righttv.setBackgroundResource(R.mipmap.sangedian12_11);
    }

    private List list;

    /**
     * Posts currentPage, dialogId and pageSize 10. If the call fails or returns a non-OK status,
     * page is rolled back (never below 1), so the next pull-down asks for the same page again. For
     * example, page 3 fails, page drops to 2, and the next pull-down requests 3 again. complete
     * stops both spinners in every case.
     */
    private void getData() {
        Map map = askServer.getUserId();
        map.put("currentPage", page);
        map.put("dialogId", getIntent().getStringExtra("dialogId"));
        map.put("pageSize", 10);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyouBubble/chatListPageByChatId",
                map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (page > 1) page--;
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object data) {
                        ApiResultEntity objectApiResultEntity = (ApiResultEntity) data;
                        if (objectApiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(objectApiResultEntity.getData()));
                        } else {
                            if (page > 1) page--;
                            apiNotDone(objectApiResultEntity);
                        }
                    }

                    @Override
                    public void complete() {
                        refreshLoadmoreLayout.finishRefresh();
                        refreshLoadmoreLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * A null map or missing "rows" returns before anything changes, so in those cases the list and
     * the recognition button keep their previous state.
     */
    private void setData(Map map) {
        if (null == map) return;
        List l = (List) map.get("rows");
        Map expand = (Map) map.get("expand");
        if (null == l) return;
        if (null != expand) {
            // Appending "" turns the value into text, so both the String "1" and the Integer 1
            // match. A missing key becomes "null" and hides the button, while a missing expand
            // block leaves the button as it was.
            if ("1".equals(expand.get("rewardBubble") + "")) {
                btv_recognition.setVisibility(View.VISIBLE);
            } else {
                btv_recognition.setVisibility(View.GONE);
            }
        }
        // On page 1 the list is replaced outright. Later pages are inserted at index 0, so older
        // messages sit above newer ones: [c, d] plus page-2 rows [a, b] gives [a, b, c, d].
        if (isRefresh) {
            list.clear();
        }
        if (page == 1) {
            list.clear();
            list.addAll(l);
        } else {
            list.addAll(0, l);
        }
        adapterBubblesDetail.notifyDataSetChanged();
        // Only a page-1 load jumps to the last, newest message. Loads of older pages do not
        // scroll.
        if (page == 1 && list.size() > 0) {
            activity_blacklist_rv.scrollToPosition(list.size() - 1);
        }
    }
}
