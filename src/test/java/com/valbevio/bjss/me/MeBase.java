package com.valbevio.bjss.me;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.valbevio.bjss.AppTest;
import com.valbevio.bjss.R;
import com.valbevio.bjss.view.ActivityHome;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.BackendStandIn;

/** What the "me" tests share. */
abstract class MeBase extends AppTest {

    private static BackendStandIn before;

    /** Each class of these tests gets a stand-in of its own, so what they seed is theirs alone. */
    @BeforeClass
    public static void ownStandIn() {
        before = server;
        server = BackendStandIn.start();
    }

    @AfterClass
    public static void giveBackStandIn() {
        server.stop();
        server = before;
        if (before != null) {
            System.setProperty("bjss.standin.url", before.url());
        }
    }

    @Before
    public void grantPermissions() {
        // the user has let the app use storage and camera (the pickers ask for them first)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    static org.robolectric.android.controller.ActivityController<ActivityHome> homeController;

    /** Starts home and goes to the "me" tab (index 3), waiting for the header to show the nickname. */
    static ActivityHome openMeTab(String nick) {
        homeController = org.robolectric.Robolectric.buildActivity(ActivityHome.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();
        ActivityHome home = homeController.get();
        home.findViewById(R.id.activity_home_operll_4).performClick();
        TextView shown = home.findViewById(R.id.fragment_wode_info_nickName);
        idleUntil(() -> nick.contentEquals(shown.getText()));
        return home;
    }

    /** Opens the me tab's side menu by its 菜单 button, as a user does (it opens once the server answers), frame by frame. */
    static void openSideMenu(ActivityHome home) {
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.fragment_wode_dl);
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) return;
        home.findViewById(R.id.fragment_wode_info_menu).performClick();
        framesUntil(home, () -> drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));   // frames move the drawer open
    }

    /** Turns a picker wheel to an index as a user's scroll does: the wheel stops there and tells its listener. */
    static void turn(WheelView wheel, int index) throws Exception {
        wheel.setCurrentItem(index);
        Field f = WheelView.class.getDeclaredField("onItemSelectedListener");
        f.setAccessible(true);
        ((OnItemSelectedListener) f.get(wheel)).onItemSelected(wheel.getCurrentItem());
    }

    /** ToastUtil shows its toasts through a handler fed from another thread. */
    static void toastShown(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A JPEG file as the gallery would hand it back. */
    static String imageFile(android.content.Context ctx, String name) throws Exception {
        java.io.File f = new java.io.File(ctx.getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Answers the image picker (Matisse) the activity opened last with the given files, as the user's pick. */
    static void pickImages(android.app.Activity a, String... paths) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick =
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no picker opened", pick);
        org.junit.Assert.assertEquals(com.zhihu.matisse.ui.MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra(com.zhihu.matisse.ui.MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new java.util.ArrayList<>(java.util.Arrays.asList(paths)));
        org.robolectric.Shadows.shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, data);
    }

    /** Runs the activity's onResume again, as returning to it from the screen it opened does. */
    static void resumeAgain(android.app.Activity a) throws Exception {
        java.lang.reflect.Method m = a.getClass().getDeclaredMethod("onResume");
        m.setAccessible(true);
        m.invoke(a);
    }

    /** Like next(), passing over intents the activity sent before (home also starts intents with no component). */
    static <T extends android.app.Activity> T opened(android.app.Activity from, Class<T> expected) {
        Intent intent;
        while ((intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return start(expected, intent);
            }
        }
        throw new AssertionError("expected " + expected.getSimpleName() + " to be started");
    }

    /** Lets answers already on their way reach the main thread. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Home comes back to the front (after a screen it opened closed): paused and resumed with its fragments. */
    static void backToHome() {
        homeController.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    static void clickInLatestDialog(int id) {
        latestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
