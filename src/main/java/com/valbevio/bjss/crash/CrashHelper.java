/*
 * Catches uncaught exceptions for the whole process once init() installs it as the default
 * handler. Each crash is first written to a log file. Then either the handler that was in place
 * before init takes over, or, when a callback is set, a toast is shown, the thread waits the set
 * time, the callback runs and the process is killed. setMessage and setTime are read at crash
 * time, so they may be called before or after init.
 */
package com.valbevio.bjss.crash;

import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SystemUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's handler for uncaught exceptions. Every crash is written to a log file in the app's
 * "crash" folder. With a CallBack (BaseApp.initCrash) the message is shown, the callback runs
 * after the given time and the process ends; without one (util.CrashHandler) the crash goes on to
 * the handler that was installed before.
 */
public class CrashHelper implements Thread.UncaughtExceptionHandler {

    /**
     * Shared instance, built lazily by getInstance().
     */
    private static CrashHelper instance;

    private Application application;
    private CallBack callBack;
    private String message;
    private long time;
    /**
     * The handler found when init ran; it is used only when no callback is set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHelper() {
    }

    public static CrashHelper getInstance() {
        if (instance == null) {
            synchronized (CrashHelper.class) {
                if (instance == null) {
                    instance = new CrashHelper();
                }
            }
        }
        return instance;
    }

    //崩溃时提示的文字
    public CrashHelper setMessage(String message) {
        this.message = message;
        return this;
    }

    //提示后等待多久（毫秒）再回调
    public CrashHelper setTime(long time) {
        this.time = time;
        return this;
    }

    public void init(Application application, CallBack callBack) {
        this.application = application;
        this.callBack = callBack;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again must not record this object as its own fallback, or the no-callback
        // path would call itself without end.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveCrashLog(thread, throwable);
        // With no callback, the crash is handed to the earlier handler, or the process ends when
        // there was none.
        if (callBack == null) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
            return;
        }
        showMessage();
        // Waits so the toast can appear before the process is killed; time defaults to 0.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        callBack.onCrash();
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * The crashed thread may be the main thread, so the toast gets a looper of its own.
     */
    private void showMessage() {
        if (application == null || message == null || message.length() == 0) {
            return;
        }
        // Looper.loop() does not return, so this thread lives until the process is killed.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(application, message, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Writes time, device, app version, thread and stack trace to crash/crash-yyyyMMdd-HHmmss.log.
     */
    private void saveCrashLog(Thread thread, Throwable throwable) {
        if (application == null) {
            return;
        }
        // App-specific external storage is tried first. getExternalFilesDir gives null when that
        // storage is not available, and internal storage is used instead.
        File dir = application.getExternalFilesDir("crash");
        if (dir == null) {
            dir = new File(application.getFilesDir(), "crash");
        }
        // If the folder cannot be made, the crash is not logged and handling goes on.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String now = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(now).append('\n');
        sb.append("device: ").append(SystemUtil.getDeviceInfo()).append('\n');
        sb.append("android: ").append(SystemUtil.getSystemVersion()).append('\n');
        sb.append("appversion: ").append(SystemUtil.getAppVersionCode(application)).append('\n');
        sb.append("thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        sb.append(stack);
        // File names have second precision and the writer appends, so two crashes in the same
        // second share one file.
        File file = new File(dir, "crash-" + now + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(sb.toString());
        } catch (Exception e) {
            L.i("crash log not written: " + e.getMessage());
        }
    }
}
