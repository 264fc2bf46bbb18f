package com.valbevio.bjss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hyphenate.chat.ChatServer;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.TimeDown;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;

/**
 * Base of the tests: the app (app.App) runs under Robolectric against the backend stand-in, whose
 * address is put in AskServer.url_pro as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStandIn server;

    /**
     * Each test class gets a stand-in of its own, so what one class seeds never shows in another's screens, and
     * an empty chat server: the chat accounts ("hx" + user id) of another class's users are not its users'.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        server = BackendStandIn.start();
        for (Field store : ChatServer.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(store.getType())) {
                store.setAccessible(true);
                ((Map<?, ?>) store.get(ChatServer.get())).clear();
            }
        }
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
        server = null;
    }

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            server = BackendStandIn.start();
        }
        AskServer.url_pro = server.url();
        // the media hosts of uploads (qiniuyun.Upload's http://...media-cdn.example/KEY) are reached through the stand-in
        // as their HTTP proxy; 127.0.0.1 stays direct (the JVM's default http.nonProxyHosts)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().replaceAll(".*:", ""));
        // each test is a new process to the app: its request singleton must not keep the last test's app
        Field askServer = AskServer.class.getDeclaredField("askServer");
        askServer.setAccessible(true);
        askServer.set(null, null);
    }

    /**
     * The test's process ends with it: the looper threads the statistics SDKs started stop, so that none of
     * them is still at work on this test's screens while the next test sets up its app.
     */
    @After
    public void endLooperThreads() throws Exception {
        // what the app's threads, answers and pictures still on their way post reaches this test's main looper
        // rather than the next test's setup (where it would lay out this test's views)
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            quiet = busy() ? 0 : quiet + 1;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && !"queued-work-looper".equals(looper.getThread().getName())) {
                looper.quit();
                looper.getThread().join(2000);
            }
        }
    }

    /**
     * Whether the app's own threads (a toast's post, the splash's count, a code button's 60 s countdown, which
     * is ended as its skip() does), its requests to the stand-in or Glide's loads (Glide is one for the process)
     * are at work.
     */
    private static boolean busy() throws Exception {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()
                    && Arrays.stream(thread.getValue()).anyMatch(e -> e.getClassName().startsWith("com.valbevio.bjss."))) {
                if (Arrays.stream(thread.getValue()).anyMatch(e -> e.getClassName().startsWith(TimeDown.class.getName()))) {
                    TimeDown.skip();
                    thread.getKey().interrupt();
                }
                return true;
            }
        }
        Field field = AskServer.class.getDeclaredField("askServer");
        field.setAccessible(true);
        Object ask = field.get(null);
        if (ask != null) {
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ReflectionHelpers.getField(ReflectionHelpers.getField(ask, "client"), "client")).dispatcher();
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return true;
            }
        }
        Object glide = ReflectionHelpers.getStaticField(com.bumptech.glide.Glide.class, "glide");
        if (glide != null) {
            Object jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "engineJobFactory");
            for (String name : new String[]{"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor"}) {
                java.util.concurrent.ThreadPoolExecutor pool = ReflectionHelpers.getField(ReflectionHelpers.getField(jobs, name), "delegate");
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the main looper, while the app's requests go to the stand-in on other threads, until done()
     * holds; the looper's clock moves on with real time, so the app's delayed posts run as on a phone.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame, as the phone does, until done() holds. */
    protected static void framesUntil(android.app.Activity a, java.util.function.BooleanSupplier done) {
        android.view.View screen = a.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            screen.draw(frame);
            return done.getAsBoolean();
        });
    }

    /** Stores a login as view.login.HandleLogin does after the server answers one. */
    protected Map<String, Object> loggedIn(String phone, String nickName) {
        Map<String, Object> login = server.register(phone, nickName);
        SPUtil spUtil = new SPUtil(RuntimeEnvironment.getApplication());
        spUtil.setPhoneNum(phone);
        spUtil.setUserId("" + login.get("userId"));
        spUtil.setToken("" + login.get("token"));
        spUtil.setNickname(nickName);
        spUtil.setValue("savePassword", true);
        spUtil.setValue("logined", true);
        return login;
    }

    /** Sends a request to the stand-in as the app sends it (a JSON body, the user's token) and checks that it answered 200. */
    protected static void send(String path, Object token, Map<String, Object> body) {
        try {
            HttpURLConnection send = (HttpURLConnection) new URL(server.url() + path).openConnection();
            send.setRequestMethod("POST");
            send.setDoOutput(true);
            send.setRequestProperty("Authorization", "" + token);
            send.setRequestProperty("Content-Type", "application/json");
            send.getOutputStream().write(new ObjectMapper().writeValueAsBytes(body));
            Map<?, ?> answer = new ObjectMapper().readValue(send.getInputStream(), Map.class);
            if (!"200".equals("" + answer.get("status"))) throw new AssertionError(path + " answered " + answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, created and resumed as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return start(expected, intent);
    }
}
