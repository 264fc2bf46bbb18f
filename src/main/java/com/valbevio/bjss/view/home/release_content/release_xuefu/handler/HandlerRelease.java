/*
 * Publishes the editor's content, either as a new article or as an edit of an existing one.
 * showIsOutDialog checks the content, then opens a bottom sheet whose two choices call release
 * with isOut true or false. release picks the endpoint and id from the activity's from, dataId and
 * articleId values. It disables the release button during the request and re-enables it on
 * failure. On success it deletes the draft, shows the server message and closes the activity with
 * RESULT_OK.
 */
package com.valbevio.bjss.view.home.release_content.release_xuefu.handler;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerRelease {

    private ActivityReleaseXueFu activityReleaseXueFu;

    public HandlerRelease(ActivityReleaseXueFu activityReleaseXueFu) {
        this.activityReleaseXueFu = activityReleaseXueFu;
    }


    public void showIsOutDialog() {
        // The map is built here only as a check: a null result stops before the sheet opens, and
        // release builds it again with the chosen isOut.
        Map<String, Object> resultMap = activityReleaseXueFu.getHandlerXueFu().getResultMap(true, true);
        if (resultMap == null) {
            return;
        }
        new InputManager(activityReleaseXueFu).hideSoftInput();

        final BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        // 190 dp plus 3 px; the same value serves as the sheet height and as the start offset of
        // the slide-in animation.
        final int height = ScreenUtil.dp2dx(activityReleaseXueFu, 190) + 3;
        bottomSheetDialogHelper.show(activityReleaseXueFu, R.layout.dialog_isout, height, true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {

                // Slides the sheet up from a full sheet height below its position to 0 over 300
                // ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", height, 0f);
                animator.setDuration(300);
                animator.start();

                BaseTextView dialog_isout_yes = view.findViewById(R.id.dialog_isout_yes);
                BaseTextView dialog_isout_no = view.findViewById(R.id.dialog_isout_no);

                RelativeLayout dialog_close = view.findViewById(R.id.dialog_close);

                dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialogHelper.dismiss();
                    }
                });
                // Both choices dismiss the sheet first; the yes button then publishes with isOut
                // true and the no button with isOut false.
                dialog_isout_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //外网
                        bottomSheetDialogHelper.dismiss();
                        release(true);
                    }
                });
                dialog_isout_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //内网
                        bottomSheetDialogHelper.dismiss();
                        release(false);
                    }
                });
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down counts as closing it, so the helper is dismissed
                // too.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


    /**
     * Hides the keyboard, builds the result map for isOut and posts it to the create or edit
     * endpoint.
     */
    public void release(boolean isOut) {

        activityReleaseXueFu.inputManager.hideSoftInput(100);

        // For from "3" and "4" the activity is marked as editing, and this happens before the
        // result map is built.
        if (activityReleaseXueFu.getFrom().equals("3") || activityReleaseXueFu.getFrom().equals("4")) {
            activityReleaseXueFu.setEdit(true);
        }

        Map<String, Object> resultMap = activityReleaseXueFu.getHandlerXueFu().getResultMap(isOut, true);
        if (resultMap == null) {
            return;
        }

        String interFaec = "";
        // With from "3" the edit endpoint is used, with the article id unless it is the text
        // "null", in which case dataId is used. For any other from value: dataId empty or "null"
        // goes to pushArtic without an id, and otherwise the request goes to editArticById with
        // the same id rule. For example, from "4", dataId "12" and articleId "null" give
        // editArticById with id "12".
        if (activityReleaseXueFu.getFrom().equals("3")) {
            interFaec = "/ArticleInfo/editArticById";
            if (!"null".equals(activityReleaseXueFu.getArticleId())) {
                resultMap.put("id", activityReleaseXueFu.getArticleId());
            } else {
                resultMap.put("id", activityReleaseXueFu.getDataId());
            }
        } else {
            if (TextUtils.isEmpty(activityReleaseXueFu.getDataId()) || "null".equals(activityReleaseXueFu.getDataId())) {
                interFaec = "/ArticleInfo/pushArtic";
            } else {
                interFaec = "/ArticleInfo/editArticById";
                if (!"null".equals(activityReleaseXueFu.getArticleId())) {
                    resultMap.put("id", activityReleaseXueFu.getArticleId());
                } else {
                    resultMap.put("id", activityReleaseXueFu.getDataId());
                }
            }
        }

        // Disabled before sending, so a second tap cannot post again while the request runs. The
        // fail path and the non-OK path both re-enable it.
        disableRelease();
        activityReleaseXueFu.askServer.request_content(activityReleaseXueFu, "POST_CONTENT", "api", AskServer.url_pro + interFaec, resultMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                activityReleaseXueFu.onFailer(call, e, response);
                enableRelease();
            }

            @Override
            public void success(Object response) {

                ApiResultEntity apiResultEntity = (ApiResultEntity) response;
                // On success the button stays disabled because the activity finishes.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // The draft is deleted only once publishing succeeds.
                    AppUtil.delDraft(activityReleaseXueFu, activityReleaseXueFu.getDraftId());//删除草稿

                    ToastUtil.showToast(apiResultEntity.getMsg());

                    if (activityReleaseXueFu.getFrom().equals("3")) {//编辑的
                        activityReleaseXueFu.setResult(Activity.RESULT_OK);
                    }

                    activityReleaseXueFu.setResult(Activity.RESULT_OK);
                    activityReleaseXueFu.finish();
                } else {
                    activityReleaseXueFu.apiNotDone(apiResultEntity);
                    enableRelease();
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Both helpers act on the activity's release button through its disabled and enabled methods.
     */
    private void disableRelease() {
        activityReleaseXueFu.disabled(activityReleaseXueFu.getActivity_release_xuefu_release());
    }

    private void enableRelease() {
        activityReleaseXueFu.enabled(activityReleaseXueFu.getActivity_release_xuefu_release());
    }


}
