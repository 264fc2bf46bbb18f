package com.valbevio.bjss.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared waits of the account tests (me: settings, account, wallet). */
abstract class AccountBase extends AppTest {

    /**
     * AskServer is a process-wide singleton holding the first context it was given; under Robolectric every
     * test has a new application, so a held context from an earlier test would read that test's login.
     */
    @org.junit.Before
    public void freshAskServer() throws Exception {
        java.lang.reflect.Field f = com.valbevio.bjss.http.AskServer.class.getDeclaredField("askServer");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** idleUntil, telling on a time-out which paths the app asked the stand-in for last. */
    static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                List<String> calls = server.calls();
                throw new AssertionError("timed out; last calls: " + calls.subList(Math.max(0, calls.size() - 8), calls.size())
                        + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // the app's delayed posts (refresh layouts, dialogs) need the clock to move
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the answers to requests already sent arrive (nothing on screen tells of them). */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a toast with this text (ToastUtil posts from a thread). */
    static void toast(String text) {
        until(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the stand-in has been asked for this path (after the calls made so far). */
    static void called(String path) {
        int from = server.calls().size();
        idleUntil(() -> server.calls().subList(from, server.calls().size()).contains(path));
    }

    /** Like start(), keeping the controller so the test can take the screen through pause/resume. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> launch(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    /** The user comes back to this screen from the one it started. */
    static void comeBack(org.robolectric.android.controller.ActivityController<?> c) {
        c.pause().stop().restart().start().resume();
    }

    static android.content.Intent intent(Class<?> type) {
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
    }

    static int userId(Map<String, Object> login) {
        return Integer.parseInt("" + login.get("userId"));
    }

    /** The texts a view shows, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
