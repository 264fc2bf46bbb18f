/*
 * Autosaves the rich-text editor's content as a server-side draft, and on exit can save it once
 * more. The editor and its host activity are passed in. canSave inspects the editor's item list.
 * saveDraft posts the activity's result map and stores the returned draft id back on the activity.
 * showSaveDialog decides on exit whether to ask the user, delete the draft or just close. timeDown
 * starts a repeating timer that calls saveDraft silently, and cancelCountDownTimer stops it.
 */
package com.valbevio.bjss.view.home.release_content.release_xuefu.handler;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerDraft {

    private ActivityReleaseXueFu activityReleaseXueFu;
    private RichInfoView activity_release_xuefu_richInfoView;

    /**
     * Set by timeDown and null until then; cancelCountDownTimer relies on that null check.
     */
    private CountDownTimer countDownTimer;


    public HandlerDraft(ActivityReleaseXueFu activityReleaseXueFu, RichInfoView activity_release_xuefu_richInfoView) {
        this.activityReleaseXueFu = activityReleaseXueFu;
        this.activity_release_xuefu_richInfoView = activity_release_xuefu_richInfoView;
    }

    //定时保存草稿
    public void timeDown() {
        // A total of Integer.MAX_VALUE ms (about 24.8 days) with a 10000 ms interval makes the
        // timer tick every 10 seconds for as long as a screen normally stays open; onFinish does
        // nothing.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passing false keeps the periodic save silent: network errors and non-OK replies
                // show nothing, and the activity is not closed.
                saveDraft(false);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void cancelCountDownTimer(){
        // Guards against cancelling before timeDown has created the timer.
        if (null != countDownTimer){
            countDownTimer.cancel();
        }
    }


    /**
     * Decides whether there is content worth saving, working from the filtered editor item list.
     * No items gives false, and a single item counts only if it is a title or text entry with real
     * content.
     */
    private boolean canSave() {
        List<Map<String, Object>> list = AppUtil.filter(activity_release_xuefu_richInfoView.getList());

        if (list.size() > 1) {
            //多于一项时，只有首项为空的标题或正文才不计入
            if (list.size() > 0) {
                Map<String, Object> map = list.get(0);
                boolean zBt = true;
                boolean zZw = true;

                if ("type_title".equals(map.get("type"))) {
                    String btContent = map.get("title_content") + "";
                    btContent = btContent.replace("\n", "");
                    zBt = !TextUtils.isEmpty(btContent);
                    if ("null".equals(btContent)) {
                        zBt = false;
                    }
                }

                if ("type_text".equals(map.get("type"))) {
                    String zwContent = map.get("text_content") + "";
                    zwContent = zwContent.replace("\n", "");
                    zZw = !TextUtils.isEmpty(zwContent);
                    if ("null".equals(zwContent)) {
                        zZw = false;
                    }
                }
                return zBt || zZw;
            } else {
                return false;
            }
        } else if (list.size() == 1){
            //只有一项时，该项为不为空的标题或正文才可保存草稿
            if (list.size() > 0) {
                Map<String, Object> map = list.get(0);
                // Both flags start false in this branch, so a single item that is neither title
                // nor text returns false.
                boolean zBt = false;
                boolean zZw = false;

                if ("type_title".equals(map.get("type"))) {
                    // The value is concatenated with "" so a missing entry becomes the text
                    // "null", which is rejected explicitly. Newlines are stripped first, so a
                    // title of "\n\n" becomes "" and fails, while text "abc\n" becomes "abc" and
                    // passes.
                    String btContent = map.get("title_content") + "";
                    btContent = btContent.replace("\n", "");
                    zBt = !TextUtils.isEmpty(btContent);
                    if ("null".equals(btContent)) {
                        zBt = false;
                    }
                }

                if ("type_text".equals(map.get("type"))) {
                    String zwContent = map.get("text_content") + "";
                    zwContent = zwContent.replace("\n", "");
                    zZw = !TextUtils.isEmpty(zwContent);
                    if ("null".equals(zwContent)) {
                        zZw = false;
                    }
                }
                return zBt || zZw;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void showSaveDialog() {

        // Read before the dialog opens and captured by the discard handler below.
        String from = activityReleaseXueFu.getFrom();

        // With nothing to save, the screen closes at once without a dialog.
        if (canSave()) {
            new InputManager(activityReleaseXueFu).hideSoftInput(50);
            DiyDialog.show(activityReleaseXueFu, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, final DiyDialog diyDialog) {

                    BaseTextView dialog_alert_title_ = view.findViewById(R.id.dialog_alert_title);
                    BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                    BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);

                    TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);
                    dialog_invite_close.setVisibility(View.VISIBLE);
                    dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The close button only dismisses the dialog, leaving the user on the
                            // editing screen.
                            diyDialog.dismiss();
                        }
                    });

                    dialog_alert_title_.setText("你还有未发布的原创，是否保存草稿？");
                    dialog_alert_no.setText("不保存");
                    dialog_alert_ok.setText("保存");

                    dialog_alert_no.setPadding(ScreenUtil.dp2dx(activityReleaseXueFu, 50), 0, 0, 0);
                    dialog_alert_ok.setPadding(0, 0, ScreenUtil.dp2dx(activityReleaseXueFu, 50), 0);

                    dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When from is "4" the existing draft is kept on discard. For any
                            // other from value, the draft with the activity's current draft id is
                            // deleted before closing.
                            if (!from.equals("4")) {
                                AppUtil.delDraft(activityReleaseXueFu, activityReleaseXueFu.getDraftId());
                            }//删除草稿
                            diyDialog.dismiss();
                            activityReleaseXueFu.finish();
                        }
                    });
                    dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The screen is not closed here; saveDraft(true) closes it only after
                            // the server reports OK.
                            diyDialog.dismiss();
                            saveDraft(true);
                        }
                    });
                }
            }, true);
        } else {
            activityReleaseXueFu.finish();
        }
    }

    /**
     * Posts the activity's result map to the draft-box endpoint. successFinish separates two kinds
     * of save: a user-requested save reports errors and closes the screen on success, while a
     * timer save does neither.
     */
    private void saveDraft(final boolean successFinish) {
        // Rechecked on every call, so a timer tick with an empty editor sends nothing.
        if (!canSave()) {
            return;
        }
        Map<String, Object> resultMap = activityReleaseXueFu.getHandlerXueFu().getResultMap(false, false);
        activityReleaseXueFu.askServer.request_content(activityReleaseXueFu, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/saveMyDraftBoxByParam", resultMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                // Timer saves swallow network errors.
                if (successFinish) {
                    activityReleaseXueFu.onFailer(call, e, response);
                }
            }

            @Override
            public void success(Object response) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) response;
                // On a non-200 status the activity stays open and a user save shows the server's
                // message. Data that doesn't convert to a map shows nothing.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map<String, Object> hashMap = activityReleaseXueFu.objToMap(apiResultEntity.getData());
                    if (hashMap == null) {
                        return;
                    }
                    // A missing draftId is stored as the text "null". Storing the id here is what
                    // gives the discard path in showSaveDialog a draft id to delete.
                    String draftId = hashMap.get("draftId") + "";
                    activityReleaseXueFu.setDraftId(draftId);

                    if (successFinish) {
                        ToastUtil.showToast("保存成功");
                        activityReleaseXueFu.finish();
                    }
                } else if (successFinish) {
                    activityReleaseXueFu.apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
