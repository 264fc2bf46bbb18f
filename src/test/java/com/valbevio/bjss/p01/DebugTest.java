package com.valbevio.bjss.p01;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.view.login.ActivityLogo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DebugTest extends AppTest {
    @Test
    public void stored() {
        ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        loggedIn("13800000001", "start");
        ActivityLogo logo = start(ActivityLogo.class, new Intent(Intent.ACTION_MAIN));
        try { idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null); } catch (AssertionError e) { System.out.println("TIMEOUT"); }
        android.widget.ImageView img = logo.findViewById(com.valbevio.bjss.R.id.activity_logo_img); System.out.println("DRAWABLE " + img.getDrawable() + " skip=" + ((android.widget.TextView)logo.findViewById(com.valbevio.bjss.R.id.activity_logo_skip)).getText());
        System.out.println("NEXT " + shadowOf(logo).peekNextStartedActivity());
    }
}
