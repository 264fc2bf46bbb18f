/*
 * Keeps unpublished input on the release screen from being lost. While it runs, a CountDownTimer
 * calls saveDraft every 10 seconds, and leaving the screen goes through showSaveDialog, which asks
 * whether to keep a draft. Both paths first check canSave, so nothing is sent while the form is
 * blank. saveDraft posts the map built by HandlerLunti.getResultMap to the draft-box endpoint and
 * stores the returned draftId on the screen; only a save started from the dialog reports errors
 * and closes the screen. The timer is the only state held here, and cancelCountDownTimer stops it.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti.handler;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerDraft {

    private ActivityReleaseLunTi activityReleaseLunTi;
    private CountDownTimer countDownTimer;

    public HandlerDraft(ActivityReleaseLunTi activityReleaseLunTi) {
        this.activityReleaseLunTi = activityReleaseLunTi;
    }

    /**
     * Any running timer is cancelled first, so calling this again restarts the cycle instead of
     * stacking a second timer. A total of Integer.MAX_VALUE ms (about 24.9 days) with a 10000 ms
     * interval makes it tick every 10 seconds, and onFinish does nothing.
     */
    public void timeDown() {
        if (countDownTimer != null) countDownTimer.cancel();

        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 10000) {
            @Override public void onTick(long millisUntilFinished) {
                saveDraft(false);
            }

            @Override public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void cancelCountDownTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * When canSave is false the screen finishes at once with no dialog. Otherwise the soft
     * keyboard is hidden first and a dialog offers three choices: close (dismiss only, the user
     * stays on the screen), do-not-save and save.
     */
    public void showSaveDialog() {
        if (canSave()) {
            InputManager inputManager = new InputManager(activityReleaseLunTi);
            inputManager.hideSoftInput(50);

            DiyDialog.show(activityReleaseLunTi, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View dialogView, DiyDialog diyDialog) {
                    BaseTextView dialog_alert_title = dialogView.findViewById(R.id.dialog_alert_title);
                    BaseTextView dialog_alert_no = dialogView.findViewById(R.id.dialog_alert_no);
                    BaseTextView dialog_alert_ok = dialogView.findViewById(R.id.dialog_alert_ok);
                    TextView dialog_invite_close = dialogView.findViewById(R.id.dialog_invite_close);
                    dialog_invite_close.setVisibility(View.VISIBLE);

                    dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                        }
                    });

                    dialog_alert_title.setText("你还有未发布的论题，是否保存草稿？");
                    dialog_alert_no.setText("不保存");
                    dialog_alert_ok.setText("保存");

                    // The 50 dp padding is converted to pixels for the device and pushes the two
                    // button labels inward from the dialog's outer edges.
                    dialog_alert_no.setPadding(ScreenUtil.dp2dx(activityReleaseLunTi, 50), 0, 0, 0);
                    dialog_alert_ok.setPadding(0, 0, ScreenUtil.dp2dx(activityReleaseLunTi, 50), 0);

                    dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果不是修改草稿，不保存就直接删除草稿
                            if (!activityReleaseLunTi.getFrom().equals("4"))
                                AppUtil.delDraft(activityReleaseLunTi, activityReleaseLunTi.getDraftId());
                            diyDialog.dismiss();
                            activityReleaseLunTi.finish();
                        }
                    });

                    dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                            // Save dismisses the dialog first and passes true. The screen then
                            // closes only once the server confirms an OK status; otherwise the
                            // user stays on the screen.
                            saveDraft(true);
                        }
                    });
                }
            }, true);
        } else {
            activityReleaseLunTi.finish();
        }
    }

    /**
     * Returns true as soon as any of title, content, or trimmed pro/con text is non-empty. With
     * all four blank, it is true only if the media list, the video map or the mark list has at
     * least one entry. For example, blank text plus one picked image gives true, while blank text
     * with nothing else gives false, which makes both saving paths skip.
     */
    public boolean canSave() {
        String title = activityReleaseLunTi.getActivity_release_lunti_title().getText().toString();
        String content = activityReleaseLunTi.getActivity_release_lunti_content().getText().toString();
        String zhengFang = activityReleaseLunTi.getActivity_release_lunti_zheng_et().getText().toString().trim();
        String fanFang = activityReleaseLunTi.getActivity_release_lunti_fan_et().getText().toString().trim();

        List list_mark = activityReleaseLunTi.getList_mark();
        Map videoMap = activityReleaseLunTi.getVideoMap();
        activityReleaseLunTi.getTopicMap();
        List listImg = activityReleaseLunTi.getActivity_release_lunti_mc().getPureList();

        if (StringUtil.isEmpty(title)
                && StringUtil.isEmpty(content)
                && StringUtil.isEmpty(zhengFang)
                && StringUtil.isEmpty(fanFang)) {
            if (listImg != null && listImg.size() != 0) return true;
            if (videoMap != null && videoMap.size() != 0) return true;
            return list_mark != null && list_mark.size() != 0;
        } else {
            return true;
        }
    }

    /**
     * Returns at once for a blank form, so the periodic autosave sends nothing until there is
     * input. successFinish is true for the dialog's save and false for the timer's.
     */
    public void saveDraft(final boolean successFinish) {
        if (!canSave()) return;

        // The two flags are passed to HandlerLunti.getResultMap, which builds the draft body from
        // the current form.
        Map map = activityReleaseLunTi.getHandlerLunti().getResultMap(false, true);

        activityReleaseLunTi.askServer.request_content(activityReleaseLunTi, "POST_CONTENT", "api", AskServer.url_pro + "/mydraftbox/saveMyDraftBoxByParam", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity entity = (ApiResultEntity) obj;
                // On OK the returned draftId is stored on the screen, whether or not the user
                // asked for the save. A data object that does not convert to a map stops here, so
                // even a user-started save then leaves the screen open.
                if (entity.getStatus() == AskServer.OK) {
                    //插入唯一id
                    Map data = activityReleaseLunTi.objToMap(entity.getData());
                    if (data == null) return;
                    activityReleaseLunTi.setDraftId("" + data.get("draftId"));
                    if (successFinish) {
                        ToastUtil.showToast(entity.getMsg());
                        activityReleaseLunTi.finish();
                    }
                } else if (successFinish) {
                    // A non-OK status is shown only for the user's save; a non-OK status from an
                    // autosave is ignored.
                    activityReleaseLunTi.apiNotDone(entity);
                }

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                // Network failures are reported only for a save the user asked for. Failed
                // autosaves stay silent.
                if (successFinish) activityReleaseLunTi.onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }


}
