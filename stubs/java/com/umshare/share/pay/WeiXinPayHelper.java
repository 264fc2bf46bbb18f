// Stand-in for the app's own WeChat pay helper in com.umshare.share (a local Gradle module over the WeChat
// pay SDK, never published). A billing service: no WeChat app can take the order here, so every order
// answers unpaid and the wallet is left as the server holds it.
package com.umshare.share.pay;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayHelper {

    /** Hands the order the server created (its "wechat" map as JSON) to WeChat pay. */
    public static void wxPay(final Activity activity, String json) {
        String message;
        try {
            new JSONObject(json);
            message = "未安装微信，支付未完成";
        } catch (JSONException e) {
            message = "支付参数错误，支付未完成";
        }
        final String answer = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, answer, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
