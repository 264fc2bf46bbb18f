/*
 * Sends the finished opinion to the server. It takes the validated map from
 * HandlerGuanDian.getResultMap(true), chooses between the new-publish and edit endpoints, and
 * locks the publish button while the request runs. Success deletes the draft, returns RESULT_OK
 * with the chosen side and closes the page; a failure or non-OK status unlocks the button for
 * another try.
 */
package com.valbevio.bjss.view.home.release_content.release_guandian.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.rich.RichInfoView;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HandlerRelease {
    private ActivityReleaseGuanDian activityReleaseGuanDian;
    private RichInfoView activity_release_guandian_richInfoView;

    public HandlerRelease(ActivityReleaseGuanDian activityReleaseGuanDian, RichInfoView activity_release_guandian_richInfoView) {
        this.activityReleaseGuanDian = activityReleaseGuanDian;
        this.activity_release_guandian_richInfoView = activity_release_guandian_richInfoView;
    }

    public void release() {
        activityReleaseGuanDian.inputManager.hideSoftInput(100);
        //获取结果map
        Map params = activityReleaseGuanDian.getHandlerGuanDian().getResultMap(true);
        // A null map means getResultMap has already shown a toast; nothing is sent and the button
        // stays enabled.
        if (params == null) {
            return;
        }
        AskServer askServer = activityReleaseGuanDian.askServer;
        String from = activityReleaseGuanDian.getFrom();
        String speechId = activityReleaseGuanDian.getSpeechId();
        String draftId = activityReleaseGuanDian.getDraftId();
        String speechflag = activityReleaseGuanDian.getSpeechflag();

        String apiUrl;
        // A new publish needs from other than 3 and a dataId that is empty or the literal text
        // null; any other case edits. The edit id is speechId unless that is the text null, in
        // which case dataId is used. For example, from 4 with no dataId posts to pushSpeech.
        if (!from.equals("3") && (TextUtils.isEmpty(activityReleaseGuanDian.getDataId())|| "null".equals(activityReleaseGuanDian.getDataId()))) {
            apiUrl = "/pushSpeech/pushSpeech";//新发布
        } else {
            params.put("id", speechId);
            if (!"null".equals(speechId)) {
                params.put("id", speechId);
            } else {
                params.put("id", activityReleaseGuanDian.getDataId());
            }
            apiUrl = "/pushSpeech/editSpeechById";//编辑已有观点
        }

        //禁用发布按钮
        disableRelease();

        // The button is disabled before the request so repeated taps cannot send twice; every path
        // except success re-enables it, and success leaves it disabled because the page finishes.
        askServer.request_content(activityReleaseGuanDian, "POST_CONTENT", "api", AskServer.url_pro + apiUrl, params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                activityReleaseGuanDian.onFailer(call, e, response);
                enableRelease();
            }

            @Override
            public void success(Object result) {
                ApiResultEntity entity = (ApiResultEntity) result;
                if (entity.getStatus() == AskServer.OK) {
                    //删除草稿（若有草稿）
                    AppUtil.delDraft(activityReleaseGuanDian, draftId);
                    // draftId was read before the request, so the deleted draft is the one the
                    // page held when publish was tapped.
                    ToastUtil.showToast(entity.getMsg());//发布成功
                    Intent intent = new Intent();
                    // The caller receives the published side under the speechflag extra.
                    intent.putExtra("speechflag", speechflag);
                    activityReleaseGuanDian.setResult(Activity.RESULT_OK, intent);
                    activityReleaseGuanDian.finish();
                } else {
                    enableRelease();//让发布可以继续点击
                    activityReleaseGuanDian.apiNotDone(entity);//接口响应不为200
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }


    /**
     * Both helpers fetch the publish button from the activity on each call and let the activity
     * apply the disabled or enabled state.
     */
    private void disableRelease() {
        RelativeLayout activity_release_guandian_release = activityReleaseGuanDian.getActivity_release_guandian_release();
        activityReleaseGuanDian.disabled(activity_release_guandian_release);
    }

    private void enableRelease() {
        RelativeLayout activity_release_guandian_release = activityReleaseGuanDian.getActivity_release_guandian_release();
        activityReleaseGuanDian.enabled(activity_release_guandian_release);
    }

}
