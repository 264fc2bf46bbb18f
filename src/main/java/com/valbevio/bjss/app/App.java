/*
 * Sets up the app's SDKs when the process starts and keeps the day/night theme in line with a
 * saved preference. onCreate runs the base setup and stores itself as the static instance. It then
 * starts sharing, the web engine, messaging, statistics, crash reporting and the voice-room engine
 * in a fixed order. Finally it registers on the default EventBus, so each ChangeModeBean event
 * makes setNight re-apply the saved night mode on the main thread.
 */
package com.valbevio.bjss.app;

import androidx.appcompat.app.AppCompatDelegate;

import com.baidu.mobstat.StatService;
import com.hyphenate.util.EMLog;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.mutil.PreferenceManager;
import com.valbevio.bjss.util.CrashHandler;
import com.valbevio.bjss.voiceroom.manager.RtcManager;
import com.valbevio.bjss.web.WebHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umshare.share.UMShareUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends BaseApp {


    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before any init step, so a later step that calls getInstance gets
        // this object rather than null.
        instance = this;
        initUM();
        initTBS();
        initIM();
        initBaiDu();
        initLeaks();
        // The local CrashHandler is installed only in debug builds, while Bugly below is set up in
        // every build.
        if(L.isApkInDebug()) {
            CrashHandler.getInstance().init(this);
        }
        initBugly();
        initJPush();
        setNightMode();
        // Registration lets setNight receive ChangeModeBean events. There is no matching
        // unregister, since the Application object lasts as long as the process.
        EventBus.getDefault().register(this);
        initRoom();
    }

    private void initRoom() {
        RtcManager.instance(this).init();
    }

    private void initBaiDu() {
        StatService.setAuthorizedState(this,false);
    }

    private void initIM() {
        PreferenceManager.init(this);
        DemoHelper.getInstance().getAutoLogin();
        EMLog.i("DemoApplication", "application initHx");
        DemoHelper.getInstance().init(this);
    }

    public void initJPush() {
    }
    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where AppCompat applies the night mode
     * to running activities. The event carries no data, so its arrival alone triggers a fresh read
     * of the preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNight(ChangeModeBean changeModeBean) {
             setNightMode();
    }

    public void setNightMode() {
        L.i("接收到消息");
        SPUtil  spUtil=new SPUtil(this);
        // Only two modes are ever set here: a stored true forces dark and anything else forces
        // light. Following the system setting (the -1 noted in the log below) is never chosen.
        if (spUtil.getIsNight()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        L.i("setNightMode======"+AppCompatDelegate.getDefaultNightMode());
        L.i("setNightMode===AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM===-1");
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Beta.autoCheckUpgrade = true;
        Beta.checkUpgrade(false, false);
        // These user fields are read from SPUtil once, at startup, so values saved later are not
        // attached to crash reports until the next launch.
        CrashReport.putUserData(getApplicationContext(), "userId", SPUtil.getInstance(getApplicationContext()).getUserId());
        CrashReport.putUserData(getApplicationContext(), "phone", SPUtil.getInstance(getApplicationContext()).getPhoneNum());
        CrashReport.putUserData(getApplicationContext(), "nickName", SPUtil.getInstance(getApplicationContext()).getNickname());
    }

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    private void initTBS() {
        WebHelper.initInAppOnCreate(this);
    }

    private void initUM() {
        UMShareUtil.setPlatformConfig(this);
    }

    private void initLeaks() {

    }

    public static int Dmaintype = 0;
}
