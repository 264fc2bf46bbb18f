/*
 * Splash screen that decides where the app opens. It fades the logo in and plays a start GIF once.
 * Then a background thread counts down skipTime seconds on the skip label and calls goTo, unless
 * the user has already tapped skip. The shared volatile isSkip flag lets only the first of the tap
 * and the countdown end navigate. goTo routes a remembered, logged-in user to the home or
 * choose-friends screen. Anyone else goes to the one-key check or to ActivityLoginType. A
 * deep-link URI, if present, is parsed into "url_type" and "url_id" preferences.
 */
package com.valbevio.bjss.view.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hyphenate.util.EMLog;
import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.login.SplashViewModel;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.numiden.NumIdenHelper;
import com.valbevio.bjss.view.ActivityHome;

public class ActivityLogo extends BaseActivity {
    private ImageView                       activity_logo_img;
    private TextView                        activity_logo_skip;
    /**
     * Written on the UI thread (tap, countdown end, onDestroy) and read by the countdown thread,
     * hence volatile. Once true, the countdown loop stops and goTo is not reached again through
     * the guarded paths.
     */
    private volatile boolean                isSkip      = false;
    /**
     * Countdown length in seconds, started after the GIF ends. With 1 the label shows "1" for
     * about one second.
     */
    private final int                       skipTime    = 1;
    private SplashViewModel model;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logo);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_logo_img = findViewById(R.id.activity_logo_img);
        //动画
        ObjectAnimator animator =ObjectAnimator.ofFloat(activity_logo_img,"Alpha",0f,1f);
        animator.setDuration(1*1000);
        animator.start();
        activity_logo_skip = findViewById(R.id.activity_logo_skip);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_logo_skip, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Reset to false on every launch of the splash screen.
        spUtil.setValue("is_checked_user", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        model = new ViewModelProvider(this).get(SplashViewModel.class);
        // The countdown begins only when the GIF reports that it has played once. If that callback
        // never fires, only the skip button leads on.
        GlideUtil.loadOneTimeGif(activity, R.drawable.ic_start, activity_logo_img, new GlideUtil.GifListener() {
            @Override
            public void gifPlayComplete() {
                timeDown(skipTime);
            }
        });
        // Takes the text after "content/" as type/id. For example, ".../content/video/42" stores
        // url_type "video" and url_id "42". A URI without that segment or without a slash throws,
        // and the exception is caught so the splash screen continues.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String id = uri.toString().split("content/")[1];
                String type = id.split("/")[0];
                String dId = id.split("/")[1];
                L.i("type===\t\t\t\t\t" + type);
                L.i("id===\t\t\t\t\t" + dId);

                spUtil.setValue("url_id", dId);
                spUtil.setValue("url_type", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so the countdown thread breaks its loop and its final UI callback
        // does not navigate from a destroyed activity.
        isSkip = true;
        super.onDestroy();
    }

    private void goTo() {
        boolean savePassWord = spUtil.getValue("savePassword", false);
        boolean logined = spUtil.getValue("logined", false);
        L.i("记住密码：" + savePassWord + "____已经登录成功:" + logined);
        // Both flags are written true by HandleLogin.handleSuccess. Only together do they skip the
        // login screens.
        if (savePassWord && logined) {
            App.getInstance().setLogin(true);
            //进入主页
            if ("1".equals(spUtil.getValue("regFollowTopicStatus", "1"))) {
                activity.startActivity(new Intent(activity, ActivityHome.class));
            } else {
                activity.startActivity(new Intent(activity, ActivityChooseFriends.class));
            }
            finish();
        } else {
            if (spUtil.getValue("agreeUseRule", false)) {
                NumIdenHelper.getInstance().checkSupport(this, 2, true, new NumIdenHelper.CheckSupportListener() {
                    @Override
                    public void result(boolean isSupported) {
                        L.i("支持" + isSupported);
                        // If one-key login is supported, this screen only finishes and leaves the
                        // next screen to NumIdenHelper.
                        if (!isSupported) {
                            startActivity(ActivityLoginType.class, true);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                startActivity(ActivityLoginType.class, true);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_logo_skip:
                // Check and set happen together on the UI thread, so a tap and the countdown end
                // cannot both call goTo.
                if (!isSkip) {
                    isSkip = true;
                    goTo();
                }
                break;
        }
    }


    /**
     * Posts the label text as second - i on each pass. For second = 3 it shows 3, 2, 1, one second
     * apart, then calls goTo on the UI thread if nothing has navigated yet.
     */
    private void timeDown(final int second){
        new Thread(){
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < second; i++) {
                    if (isSkip){
                        break;
                    }
                    final int finalI = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity_logo_skip != null){
                                activity_logo_skip.setText(second - finalI + "");
                            }
                        }
                    });
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSkip){
                            isSkip = true;
                            goTo();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 登录sdk
     */
    private void loginSDK() {
        // Observes the view model's login LiveData for the lifetime of this activity. Errors are
        // passed to the base handler and logged with the resource message.
        model.getLoginData().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<Boolean>(true) {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                EMLog.i("TAG", "error message = " + resource.getMessage());
            }
        }));
    }
}
