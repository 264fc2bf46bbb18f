/*
 * Publishes the composed post, either directly or after a bottom-sheet prompt. showIsOutDialog
 * first checks that getResultMap(true, true) returns a map and only then shows the sheet, whose
 * yes and no buttons call release with true or false. release checks the excerpt length, builds
 * the request map from HandlerXunSi and picks the edit or new-post endpoint. It disables the
 * release button while the request runs, then either deletes the draft, sets RESULT_OK and
 * finishes, or re-enables the button.
 */
package com.valbevio.bjss.view.home.release_content.release_xunsi.handler;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerRelease {
    private ActivityReleaseXunSi activityReleaseXunSi;


    public HandlerRelease(ActivityReleaseXunSi activityReleaseXunSi) {
        this.activityReleaseXunSi = activityReleaseXunSi;
    }


    /**
     * A null map from getResultMap means no dialog is shown; the map itself is discarded, and
     * release builds a new one with the chosen flag.
     */
    public void showIsOutDialog() {//if out
        Map map = activityReleaseXunSi.getHandlerXunSi().getResultMap(true, true);
        if (map == null) {
            return;
        }
        new InputManager(activityReleaseXunSi).hideSoftInput();
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // Height is 190 dp plus 3 px; the same value is the animation's start offset, so the sheet
        // slides up from its own height to 0 over 300 ms.
        int height = ScreenUtil.dp2dx(activityReleaseXunSi, 190) + 3;
        bottomSheetDialogHelper.show(activityReleaseXunSi, R.layout.dialog_isout, height, true, true, true, true, true
                , new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
                        animator.setDuration(300);
                        animator.start();
                        BaseTextView dialog_isout_yes = view.findViewById(R.id.dialog_isout_yes);
                        BaseTextView dialog_isout_no = view.findViewById(R.id.dialog_isout_no);
                        RelativeLayout dialog_close = view.findViewById(R.id.dialog_close);
                        // Close only dismisses the sheet and sends nothing.
                        dialog_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });

                        // Both buttons dismiss before releasing; yes passes isOut true and no
                        // passes false, which release hands on to getResultMap.
                        dialog_isout_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                release(true);
                            }
                        });

                        dialog_isout_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                release(false);
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        // Dismissing on STATE_HIDDEN closes the dialog when the sheet is swiped
                        // away.
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
    }


    public void release(boolean isOut) {
        String from = activityReleaseXunSi.getFrom();
        RelativeLayout activity_release_xunsi_release = activityReleaseXunSi.getActivity_release_xunsi_release();
        // The edit flag is set before getResultMap is called, so the map is built for an edit when
        // from is "3" or "4".
        if (from.equals("3") || from.equals("4")) {
            activityReleaseXunSi.getHandlerXunSi().setEdit(true);
        }
        // The check runs only when from is "2" and bookTakeType is "1"; content under 50
        // characters, such as 49, shows a toast and returns before any request.
        if (from.equals("2")) {
            boolean excerptState = "1".equals(activityReleaseXunSi.getBookTakeType());
            if (excerptState) {
                //是摘录
                if (activityReleaseXunSi.getActivity_release_xunsi_content().getText().length() < 50) {
                    ToastUtil.showToast("摘录最少50个字");
                    return;
                }
            }
        }

        Map map = activityReleaseXunSi.getHandlerXunSi().getResultMap(true, isOut);
        if (map == null) {
            return;
        }
        String api = "";
        // The edit endpoint is used when from is "3" or when dataId is neither empty nor "null";
        // id is picId unless picId is the string "null", in which case dataId is used. For example
        // dataId "88" with picId "null" sends id "88" to editXunsiById.
        if (from.equals("3") || (!TextUtils.isEmpty(activityReleaseXunSi.getDataId()) && !("null".equals(activityReleaseXunSi.getDataId())))) {
            if (!"null".equals(activityReleaseXunSi.getPicId())) {
                map.put("id", activityReleaseXunSi.getPicId());
            } else {
                map.put("id", activityReleaseXunSi.getDataId());
            }
            api = "/pushXunSi/editXunsiById";
        } else {
            api = "/pushXunSi/pushXunsi";
        }
        // The draft is deleted only once the request returns status 200.
        activityReleaseXunSi.inputManager.hideSoftInput(100);
        activityReleaseXunSi.onStopTime();
        activityReleaseXunSi.disabled(activity_release_xunsi_release);
        activityReleaseXunSi.askServer.request_content(activityReleaseXunSi, "POST_CONTENT",
                "api", AskServer.url_pro + api, map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object o) {
                        ApiResultEntity bean = (ApiResultEntity) o;
                        if (bean.getStatus() == AskServer.OK) {
                            // The draft found by getDraftId is deleted, the server message is
                            // shown, and RESULT_OK is returned to the caller before the activity
                            // finishes.
                            AppUtil.delDraft(activityReleaseXunSi, activityReleaseXunSi.getDraftId());
                            ToastUtil.showToast(bean.getMsg());
                            activityReleaseXunSi.setResult(Activity.RESULT_OK);
                            activityReleaseXunSi.finish();
                        } else {
                            activityReleaseXunSi.apiNotDone(bean);
                            // On a non-OK status, as on a transport failure below, the button is
                            // re-enabled so the user can try again.
                            activityReleaseXunSi.enabled(activity_release_xunsi_release);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        activityReleaseXunSi.onFailer(call, e, response);
                        activityReleaseXunSi.enabled(activity_release_xunsi_release);
                    }
                }, 0);
    }

}
