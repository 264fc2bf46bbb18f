package com.valbevio.bjss.p06;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared waits of the P06 (me: settings, account, wallet) tests. */
abstract class P06Test extends AppTest {

    /** Waits for a toast with this text (ToastUtil posts from a thread). */
    static void toast(String text) {
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** Waits until the stand-in has been asked for this path (after the calls made so far). */
    static void called(String path) {
        int from = server.calls().size();
        idleUntil(() -> server.calls().subList(from, server.calls().size()).contains(path));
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
