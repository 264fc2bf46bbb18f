// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: the screen the WeChat
// app returns to after a share or sign-in. No WeChat app answers here, so it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
