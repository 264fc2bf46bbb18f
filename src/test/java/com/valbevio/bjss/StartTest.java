/*
 * Runs the launcher the way the start command does. It creates ActivityLogo with ACTION_MAIN and
 * drives the main looper in real time until the splash starts its next activity. It then builds
 * that activity from the intent's class name and prints the visible texts it shows. The two tests
 * differ only in whether a login was stored first, which decides the destination.
 */
package com.valbevio.bjss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevio.bjss.view.ActivityHome;
import com.valbevio.bjss.view.login.ActivityLoginType;
import com.valbevio.bjss.view.login.ActivityLogo;

import org.junit.Test;

/**
 * The start command (README): app.App is created, the launcher view.login.ActivityLogo plays its
 * splash to the end and goes on; this prints the screen reached and the texts it shows.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartGoesFromTheSplashToTheLoginChoice() {
        Activity reached = runSplash();
        assertEquals(ActivityLoginType.class, reached.getClass());
    }

    @Test
    public void aStoredLoginGoesFromTheSplashToHome() {
        loggedIn("13800000001", "start");
        Activity reached = runSplash();
        assertEquals(ActivityHome.class, reached.getClass());
    }

    private Activity runSplash() {
        ActivityLogo logo = start(ActivityLogo.class, new Intent(Intent.ACTION_MAIN));
        // peek does not consume the intent, so the get call below still finds it.
        idleUntil(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent intent = shadowOf(logo).getNextStartedActivity();
        Activity reached;
        try {
            // The destination is taken from the intent instead of being assumed, so a wrong screen
            // still opens and the assertion reports its class.
            reached = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        System.out.println("Started app.App, then " + logo.getClass().getName() + "; the splash went on to "
                + reached.getClass().getName() + ", which shows:");
        print(reached.getWindow().getDecorView(), "  ");
        return reached;
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels print as well. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children print at the same indent, so the output is a flat list in layout order, not
            // a tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
