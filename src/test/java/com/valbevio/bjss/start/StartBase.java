package com.valbevio.bjss.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.dialog.DiyDialog;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the start/home and login tests share: running the looper with the clock moving, reading screens. */
abstract class StartBase extends AppTest {

    /** Waits until the activity has started another one. */
    static void waitForStart(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Waits until the app has shown this toast (ToastUtil posts it from another thread). */
    static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen of this class the activity started, skipping the system's (permission) screens started meanwhile. */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        idleUntil(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        return next(from, expected);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content view of the DiyDialog the activity shows last. */
    static View dialog(FragmentActivity a) {
        View found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiyDialog) {
                found = ((DiyDialog) f).contentView;
            }
        }
        if (found == null) throw new AssertionError("no dialog shown");
        return found;
    }

    /** Every visible text under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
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
