// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: the screen a share
// platform app returns to. No platform app answers here, so it has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
