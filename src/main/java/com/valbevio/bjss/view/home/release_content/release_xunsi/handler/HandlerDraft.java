/*
 * Keeps an unpublished post of ActivityReleaseXunSi as a server-side draft. timeDown starts a
 * repeating timer that saves quietly every ten seconds, cancelCountDownTimer stops it, and
 * showSaveDialog asks on leaving whether to keep or delete the draft. Every save must first pass
 * canSave and builds its body with getResultMap(false, true). On an OK reply it stores the
 * returned draftId on the screen. Only saves started from the dialog report errors or close the
 * screen.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi.handler;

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
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerDraft {

    private ActivityReleaseXunSi activityReleaseXunSi;

    /**
     * At most one timer is live, because timeDown cancels the previous one before replacing it.
     */
    private CountDownTimer countDownTimer;

    public HandlerDraft(ActivityReleaseXunSi activityReleaseXunSi) {
        this.activityReleaseXunSi = activityReleaseXunSi;
    }

    public void timeDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total duration is Integer.MAX_VALUE milliseconds, about 24.8 days, so in practice
        // the timer ends only through cancel. With a 10,000 ms interval that gives one save
        // attempt every ten seconds. onFinish does nothing.
        countDownTimer = new CountDownTimer(2147483647, 1000 * 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Passing false keeps autosave quiet: no toast, no error report and no finish.
                saveDraft(false);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Stops autosave. The timer object is kept, and a later timeDown cancels it again before
     * starting a new one.
     */
    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * With nothing worth saving, the screen finishes at once. Otherwise a dialog appears. Its
     * close button only dismisses it and leaves the screen open. "不保存" deletes the draft and
     * finishes. "保存" saves and finishes only after the server accepts the draft.
     */
    public void showSaveDialog() {
        if (canSave()) {
            new InputManager(activityReleaseXunSi).hideSoftInput(50);
            DiyDialog.show(activityReleaseXunSi,
                    R.layout.dialog_alert,
                    new DiyDialog.OnGetViewListener() {
                        @Override
                        public void getView(View view, DiyDialog dfd) {

                            BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                            BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                            BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                            TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);
                            dialog_invite_close.setVisibility(View.VISIBLE);
                            dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dfd.dismiss();
                                }
                            });
                            dialog_alert_title.setText("你还有未发布的寻思，是否保存草稿？");
                            dialog_alert_no.setText("不保存");
                            dialog_alert_ok.setText("保存");
                            dialog_alert_no.setPadding(ScreenUtil.dp2dx(activityReleaseXunSi, 50), 0, 0, 0);
                            dialog_alert_ok.setPadding(0, 0, ScreenUtil.dp2dx(activityReleaseXunSi, 50), 0);

                            dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When getFrom() is "4", the stored draft is kept. For any
                                    // other origin, the draft with getDraftId() is deleted before
                                    // finishing.
                                    if (!activityReleaseXunSi.getFrom().equals("4")) {
                                        AppUtil.delDraft(activityReleaseXunSi, activityReleaseXunSi.getDraftId());
                                    }
                                    dfd.dismiss();
                                    activityReleaseXunSi.finish();
                                }
                            });
                            dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dfd.dismiss();
                                    // The dialog is dismissed first, so if the save fails the
                                    // screen stays open and the error is shown.
                                    saveDraft(true);
                                }
                            });
                        }
                    }, true);
        } else {
            activityReleaseXunSi.finish();
        }
    }

    /**
     * Returns false only when title and content are both empty, the media list is null or empty,
     * the video map is null or empty, and the mark list is null or empty. Any one of them filled
     * gives true. Example: empty texts, no media, no video and one mark fall through to the final
     * true.
     */
    public boolean canSave() {
        BaseEditText activity_release_xunsi_title = activityReleaseXunSi.getActivity_release_xunsi_title();
        BaseEditText activity_release_xunsi_content = activityReleaseXunSi.getActivity_release_xunsi_content();
        List listImgVideo = activityReleaseXunSi.getActivity_release_xunsi_mc().getPureList();
        List listMark = activityReleaseXunSi.getList_mark();
        Map map_video = activityReleaseXunSi.getVideoMap();
        activityReleaseXunSi.getTopicMap();
        String title = activity_release_xunsi_title.getText().toString();
        String content = activity_release_xunsi_content.getText().toString();
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)) {
            if (listImgVideo == null || listImgVideo.size() == 0) {
                if (map_video != null && map_video.size() != 0) {
                    return true;
                }
                if (listMark == null || listMark.size() == 0) {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return true;
    }

    public void saveDraft(final boolean successFinish) {
        if (!canSave()) {
            return;
        }
        // getResultMap builds the request body. A null result means nothing is sent.
        Map map = activityReleaseXunSi.getHandlerXunSi().getResultMap(false, true);
        if (map == null) {
            return;
        }
        activityReleaseXunSi.askServer.request_content(activityReleaseXunSi, "POST_CONTENT",
                "api", AskServer.url_pro + "/mydraftbox/saveMyDraftBoxByParam", map, null, new AskServer.OnResult() {

                    @Override
                    public void complete() {
                    }

                    @Override
                    public void success(Object result) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) result;

                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            Map data = activityReleaseXunSi.objToMap(apiResultEntity.getData());
                            // With no data, draftId is not updated and the screen stays open, even
                            // for a dialog save.
                            if (data == null) {
                                return;
                            }
                            // The returned id is kept on the screen. A missing draftId is stored
                            // as the text "null".
                            activityReleaseXunSi.setDraftId("" + data.get("draftId"));
                            if (successFinish) {
                                ToastUtil.showToast("保存成功");
                                activityReleaseXunSi.finish();
                            }
                        } else {
                            // Errors from quiet autosaves are dropped. Only dialog saves report
                            // them.
                            if (successFinish) {
                                activityReleaseXunSi.apiNotDone(apiResultEntity);
                            }
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        if (successFinish) {
                            activityReleaseXunSi.onFailer(call, e, response);
                        }
                    }
                }, 0);
    }

}
