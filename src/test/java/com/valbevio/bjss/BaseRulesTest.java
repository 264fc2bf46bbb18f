package com.valbevio.bjss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.valbevio.bjss.app.ChangeModeBean;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.CrashHandler;
import com.valbevio.bjss.view.wode.ActivityAbout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

/** The rules of the shared base that every screen rests on. */
public class BaseRulesTest extends AppTest {

    @Test
    public void aRequestAnswersTheServersEnvelopeAndA501WithoutLogin() {
        // The activity only serves as the context and owner of the requests. With no loggedIn
        // call, no token is stored.
        ActivityAbout activity = start(ActivityAbout.class, new Intent());
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000009");
        ApiResultEntity sms = ask(activity, "/userlogin/getSmsCaptcha", map);
        assertEquals(200, sms.getStatus());
        // The same client with no stored login must get the server's 501 back as an ordinary
        // answer through success, not through fail.
        ApiResultEntity mine = ask(activity, "/myaceauth/getMyDataInfoById", new HashMap<>());
        assertEquals(501, mine.getStatus());
    }

    /**
     * Posts through the AskServer singleton and waits on the main looper until a callback fills
     * the reference. If fail ran, the reference holds an IOException, and the cast throws a
     * ClassCastException, which fails the test.
     */
    private ApiResultEntity ask(ActivityAbout activity, String path, Map<String, Object> map) {
        AtomicReference<Object> answer = new AtomicReference<>();
        AskServer.getInstance(activity).request_content(activity, AskServer.METHOD_POST_CONTENT, AskServer.RESULT_API,
                AskServer.url_pro + path, map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object object) {
                        answer.set(object);
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        answer.set(e);
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
        idleUntil(() -> answer.get() != null);
        return (ApiResultEntity) answer.get();
    }

    @Test
    public void aCrashIsLoggedThenHandedToTheHandlerBefore() throws Exception {
        AtomicReference<Throwable> before = new AtomicReference<>();
        // Installed before init so that CrashHandler finds this one as the previous default
        // handler; the assertSame below shows the same throwable was passed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.set(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        assertSame(crash, before.get());
        // The log must appear under the app's external "crash" files directory, and the first file
        // must contain the exception's message.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("crash");
        File[] logs = dir.listFiles();
        assertNotNull(logs);
        assertTrue(logs.length > 0 && new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("boom"));
    }

    @Test
    public void theStoredNightSettingSwitchesTheThemeWhenTheAppIsTold() {
        new SPUtil(RuntimeEnvironment.getApplication()).setValue("is_night", true);
        // The assertion comes straight after post, so this relies on the app's subscriber running
        // on the posting thread during the post call.
        EventBus.getDefault().post(new ChangeModeBean());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        new SPUtil(RuntimeEnvironment.getApplication()).setValue("is_night", false);
        EventBus.getDefault().post(new ChangeModeBean());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
