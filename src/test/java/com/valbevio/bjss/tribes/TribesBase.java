package com.valbevio.bjss.tribes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * What the tribes, home page, report and verification tests share: reading a screen's texts, waiting for a
 * toast, a picked picture.
 * The screen is tall, as the generated layouts stack every view in one column.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h4000dp")
public abstract class TribesBase extends AppTest {

    /** The texts of the visible TextViews under the view, in order. */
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

    protected static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** idleUntil, telling on a time-out what the screen shows, the calls made and the last toast. */
    protected static void until(Activity shown, java.util.function.BooleanSupplier done) {
        try {
            settle(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; screen shows " + texts(shown) + "; calls " + server.calls()
                    + "; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Like idleUntil, but lets the main looper's clock run on too, so that delayed posts and animations
     * (a pull-to-refresh started by autoRefresh) come due.
     */
    protected static void settle(java.util.function.BooleanSupplier done) {
        settle(done, 15000);
    }

    protected static void settle(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view of the DiyDialog the activity shows last, once it is shown. */
    protected static View dialog(Activity activity) {
        List<androidx.fragment.app.Fragment> shown = ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof com.valbevio.bjss.dialog.DiyDialog && shown.get(i).getView() != null) {
                return shown.get(i).getView();
            }
        }
        return null;
    }

    /** The loading dialog is not up, counting a show or dismiss still queued. */
    protected static boolean loadingClosed(Activity activity) {
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        fm.executePendingTransactions();
        return fm.findFragmentByTag("LoadingDialog") == null;
    }

    protected static void awaitToast(String text) {
        try {
            idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + "; last toast " + ShadowToast.getTextOfLatestToast()
                    + "; calls " + server.calls());
        }
    }

    /** The answer the picture picker (Matisse) gives for one picked PNG file. */
    protected static Intent pickedPicture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        Intent data = new Intent();
        data.putStringArrayListExtra("extra_result_selection_path", paths);
        return data;
    }
}
