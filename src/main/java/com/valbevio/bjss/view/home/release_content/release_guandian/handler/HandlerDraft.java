/*
 * Saves the unpublished content of the release activity as a server draft, both as a periodic
 * autosave and when the user leaves. timeDown starts a timer that calls saveDraft silently every
 * 10 seconds, and cancelCountDownTimer stops it. showSaveDialog asks on exit whether to save the
 * draft, delete it, or stay. Both paths go through canSave, which skips the request when the rich
 * editor holds nothing after AppUtil.filter. saveDraft stores the returned draft id on the
 * activity.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian.handler;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerDraft {
    private ActivityReleaseGuanDian activityReleaseGuanDian;
    private RichInfoView activity_release_guandian_richInfoView;

    public HandlerDraft(ActivityReleaseGuanDian activityReleaseGuanDian, RichInfoView activity_release_guandian_richInfoView) {
        this.activityReleaseGuanDian = activityReleaseGuanDian;
        this.activity_release_guandian_richInfoView = activity_release_guandian_richInfoView;
    }

    /**
     * Holds only the timer last created by timeDown and is null until timeDown runs, so
     * cancelCountDownTimer does nothing before then.
     */
    private CountDownTimer countDownTimer;

    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void timeDown() {
        // A total of Integer.MAX_VALUE ms (about 24.8 days) with a 10000 ms interval makes the
        // timer tick every 10 seconds until it is cancelled, so onFinish is left empty.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This is a silent save: non-OK replies and network failures are not reported, and
                // the activity stays open.
                saveDraft(false);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * from is read once here. The "不保存" branch reads the draft id when pressed, so a draft id
     * set by a later autosave is seen.
     */
    public void showSaveDialog() {
        String from = activityReleaseGuanDian.getFrom();
        // When there is nothing to save, the activity finishes at once and no dialog is shown.
        if (canSave()) {
            DiyDialog.show(activityReleaseGuanDian, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View v, DiyDialog diyDialog) {
                    BaseTextView dialog_alert_title = v.findViewById(R.id.dialog_alert_title);
                    BaseTextView dialog_alert_no = v.findViewById(R.id.dialog_alert_no);
                    BaseTextView dialog_alert_ok = v.findViewById(R.id.dialog_alert_ok);
                    TextView dialog_invite_close = v.findViewById(R.id.dialog_invite_close);
                    // The close control only dismisses the dialog, which leaves the user on the
                    // editing screen with the draft untouched.
                    dialog_invite_close.setVisibility(View.VISIBLE);
                    dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                        }
                    });


                    dialog_alert_title.setText("你还有未发布的观点，是否保存草稿？");
                    dialog_alert_no.setText("不保存");
                    dialog_alert_ok.setText("保存");
                    dialog_alert_no.setPadding(ScreenUtil.dp2dx(activityReleaseGuanDian, 50), 0, 0, 0);
                    dialog_alert_ok.setPadding(0, 0, ScreenUtil.dp2dx(activityReleaseGuanDian, 50), 0);
                    dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When from is "4" the existing draft is kept; for any other value the
                            // draft with the current id is deleted before the activity finishes.
                            if (!from.equals("4")) {
                                AppUtil.delDraft(activityReleaseGuanDian, activityReleaseGuanDian.getDraftId());
                            }

                            diyDialog.dismiss();
                            activityReleaseGuanDian.finish();
                        }
                    });


                    dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();

                            // The activity is not finished here; saveDraft(true) finishes it only
                            // after an OK reply, so a failed save leaves the user on the screen
                            // with the error shown.
                            saveDraft(true);

                        }
                    });

                }
            }, true);
        } else {
            activityReleaseGuanDian.finish();
        }

    }

    /**
     * Returns true when AppUtil.filter leaves at least one entry of the editor's list; a list
     * whose entries are all filtered out gives size 0 and false.
     */
    private boolean canSave() {
        if (AppUtil.filter(activity_release_guandian_richInfoView.getList()).size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /*****
     * 保存草稿
     *****/
    private void saveDraft(boolean saveToast) {
        // The check is repeated here because timer ticks call saveDraft without going through
        // showSaveDialog.
        if (!canSave()) {
            return;
        }

        Map<String, Object> map = activityReleaseGuanDian.getHandlerGuanDian().getResultMap(false);
        // A null map from getResultMap(false) ends the save with no request and no message.
        if (map == null) {
            return;
        }
        activityReleaseGuanDian.askServer.request_content(activityReleaseGuanDian, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/saveMyDraftBoxByParam", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map mapData = activityReleaseGuanDian.objToMap(apiResultEntity.getData());
                    if (mapData == null) {
                        return;
                    }
                    String draftId = mapData.get("draftId") + "";
                    // Every OK reply, including a silent autosave, replaces the activity's draft
                    // id with the returned one.
                    activityReleaseGuanDian.setDraftId(draftId);
                    // Only the explicit save from the dialog shows the toast and closes the
                    // activity.
                    if (saveToast) {
                        ToastUtil.showToast("保存成功");
                        activityReleaseGuanDian.finish();
                    }
                } else if (saveToast) {
                    activityReleaseGuanDian.apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                // Network failures are reported only for the dialog save; autosave failures pass
                // silently, and the timer simply tries again on its next tick.
                if (saveToast) {
                    activityReleaseGuanDian.onFailer(call, e, response);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
