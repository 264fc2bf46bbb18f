// Stand-in for the China Mobile SSO SDK (com.cmic.sso.sdk), which no registry serves: its one-key login
// screen, which BaseApp only tests with instanceof. One-key login is not offered here.
package com.cmic.sso.sdk.view;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
