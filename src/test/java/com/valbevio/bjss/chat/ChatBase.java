package com.valbevio.bjss.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the chat (chat, biyou) and voice room tests share: a screen's texts, waiting with a report. */
public abstract class ChatBase extends AppTest {

    /** The chat client is one per process: each test starts logged out of it. */
    @Before
    public void logOutOfChat() {
        EMClient.getInstance().logout(false, null);
    }

    /**
     * The next activity, started with the theme the manifest gives the IM pages that hide their action bar
     * (AppTheme.ActionBar).
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T nextWithActionBar(Activity from, Class<T> expected) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return startWithActionBar(expected, intent);
    }

    protected static <T extends Activity> T startWithActionBar(Class<T> expected, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        controller.get().setTheme(R.style.AppTheme_ActionBar);
        controller.setup();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the activity starts one of the given class (passing over other intents it sends), then starts it. */
    protected static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent[] found = new Intent[1];
        until(from, () -> {
            Intent i;
            while (found[0] == null && (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return start(expected, found[0]);
    }

    /** The visible views of the given id under root, in order. */
    protected static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The visible view of the given id whose parent shows the text. */
    protected static View beside(View root, int id, String text) {
        for (View v : views(root, id)) {
            if (texts((View) v.getParent()).stream().anyMatch(t -> t.contains(text))) {
                return v;
            }
        }
        return null;
    }

    /** The view of the given id in the list row that shows the text, scrolling the list to find it; or null. */
    protected static View rowOf(androidx.recyclerview.widget.RecyclerView list, int id, String text) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            list.scrollToPosition(i);
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            View v = beside(list, id, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** idleUntil, telling on a time-out what the screen shows, the calls made and the last toast. */
    protected static void until(Activity shown, BooleanSupplier done) {
        try {
            idleUntil(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; screen shows " + texts(shown) + "; calls " + server.calls()
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
