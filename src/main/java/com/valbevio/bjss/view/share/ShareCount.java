/*
 * Tells the server that a share happened by posting an empty map to its updateShareCount endpoint.
 * Every callback is empty, so the result, any failure and completion are all ignored and nothing
 * reaches the caller.
 */
package com.valbevio.bjss.view.share;

import android.app.Activity;

import com.valbevio.bjss.http.AskServer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ShareCount {
    /**
     * 增加分享次数
     * */
    public static void share(Activity activity){
        // Uses the shared AskServer instance for the given activity rather than an activity-held
        // askServer.
        AskServer.getInstance(activity).request_content(activity,"POST_CONTENT","api",AskServer.url_pro+"/mycreatorcenter/updateShareCount",new HashMap(),null,new AskServer.OnResult() {
            @Override
            public void success(Object obj) {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }

            @Override
            public void complete() {

            }
        },0);
    }
}
