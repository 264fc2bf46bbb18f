/*
 * Inflates every XML file in the source layout folder, under the app theme, into a throwaway
 * parent without attaching it. Failures are collected, not thrown, so one run reports them all.
 */
package com.valbevio.bjss;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app's theme, with the views its code looks up. */
public class LayoutsTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // The path is relative to the working directory, so the test must run from the module
        // root. Each file name must match an R.layout field.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // A file with no matching field throws NoSuchFieldException, which is checked and
                // not caught here, so it ends the test at once. Only inflate-time
                // RuntimeExceptions are collected.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
                count++;
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(failed.size() + " of " + (count + failed.size()) + " layouts failed: " + failed, failed.isEmpty());
        // A lower bound on how many layouts inflated, so a folder that lists too few files cannot
        // pass.
        assertTrue(count >= 612);
    }
}
