/*
 * Sends the post built by the release activity's content handler to the server and handles the
 * reply. release picks the edit endpoint or the create endpoint from the activity's from code,
 * data id and thesis id. It disables the release button while the request runs and re-enables it
 * on a non-OK status or a network failure. On success it deletes the local draft, shows the server
 * message and finishes the activity, setting RESULT_OK only when the server reports verifyStatus
 * "1".
 */
package com.valbevio.bjss.view.home.release_content.release_lunti.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public class HandlerRelease {

    private ActivityReleaseLunTi activityReleaseLunTi;

    public HandlerRelease(ActivityReleaseLunTi activityReleaseLunTi) {
        this.activityReleaseLunTi = activityReleaseLunTi;
    }

    public void release(boolean isRelease) {
        activityReleaseLunTi.inputManager.hideSoftInput(100);
        // From codes "3" and "4" put the activity into edit state before the map is built; other
        // codes leave the flag unchanged.
        if (activityReleaseLunTi.getFrom().equals("3") ||
                activityReleaseLunTi.getFrom().equals("4")) {
            activityReleaseLunTi.setEdit(true);
        }

        // isRelease is passed straight to getResultMap; a null map means nothing is sent and the
        // button keeps its current state.
        Map map = activityReleaseLunTi.getHandlerLunti().getResultMap(true, isRelease);
        if (map == null) return;

        // 调用接口
        String apiStr;
        L.i("是否-1==isRelease=" + "ReleaseLunTi.getFrom()+++++" +
                activityReleaseLunTi.getFrom());
        // Edit path: taken for from "3", or when the data id is neither empty nor the literal text
        // "null". Example: from "0" with dataId "" creates a new post through pushThesis.
        if (activityReleaseLunTi.getFrom().equals("3") ||
                ((!TextUtils.isEmpty(activityReleaseLunTi.getDataId()))
                        && (!"null".equals(activityReleaseLunTi.getDataId())))) {

            // The thesis id is the target id unless it is the text "null", in which case the data
            // id is used instead.
            if (!"null".equals(activityReleaseLunTi.getThesisId()))
                map.put("id", activityReleaseLunTi.getThesisId());
            else
                map.put("id", activityReleaseLunTi.getDataId());

            apiStr = "/pushThesisController/editThesisById";


        } else {
            apiStr = "/pushThesisController/pushThesis";
        }

        // Disabled before the request so a second tap cannot submit again; only the failure
        // branches re-enable it, because success finishes the activity.
        disableRelease();
        activityReleaseLunTi.askServer.request_content(activityReleaseLunTi,
                "POST_CONTENT",
                "api",
                AskServer.url_pro + apiStr, map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) obj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            //删除草稿
                            AppUtil.delDraft(activityReleaseLunTi,
                                    activityReleaseLunTi.getDraftId());
                            Map dtatMap = activityReleaseLunTi.objToMap(apiResultEntity.getData());
                            // Read from the request map, not the reply; a missing key becomes
                            // "null", which releaseSuccess treats as not voice.
                            String voiceGameTypeStr = "" + map.get("voiceGameType");
                            releaseSuccess(voiceGameTypeStr, dtatMap, apiResultEntity);
                        } else {
                            activityReleaseLunTi.apiNotDone(apiResultEntity);
                            enableRelease();
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void fail(final okhttp3.Call call, final IOException e, final Response response) {
                        activityReleaseLunTi.onFailer(call, e, response);
                        enableRelease();
                    }

                }, 0);
    }

    private void releaseSuccess(String voiceGameTypeStr, Map dtatMap, ApiResultEntity apiResultEntity) {
        ToastUtil.showToast(apiResultEntity.getMsg());
        Intent intent = new Intent();
        if (voiceGameTypeStr.equals("1")) {
            intent.putExtra("isVoice", true);
        } else {
            intent.putExtra("isVoice", false);
        }
        if (dtatMap != null) {
            String verifyStatus = "" + dtatMap.get("verifyStatus");
            // RESULT_OK with the isVoice extra is set only when verifyStatus is "1"; any other
            // value or a null data map finishes without calling setResult here.
            if (verifyStatus.equals("1")) {
                activityReleaseLunTi.setResult(Activity.RESULT_OK, intent);
            }
        }

        activityReleaseLunTi.finish();

    }

    public void disableRelease() {
        activityReleaseLunTi.disabled(activityReleaseLunTi.getActivity_release_lunti_release());
    }


    public void enableRelease() {
        activityReleaseLunTi.enabled(activityReleaseLunTi.getActivity_release_lunti_release());
    }

}
