/*
 * Activity whose behaviour all comes from Umeng's WXCallbackActivity.
 */
package com.calrivia.xunsi.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only calls the parent, so this override adds nothing.
        super.onCreate(savedInstanceState);
    }
}
