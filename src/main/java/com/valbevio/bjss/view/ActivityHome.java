/*
 * Runs the app's main screen: a pager of four fragments switched by a bottom bar, two draggable
 * floating buttons, and several server calls made on start and resume. Startup in initData sets up
 * analytics and upgrade checks, finishes older activities, fills the fragment list and pager, then
 * schedules room cleanup and deep-link handling on timers. Each onResume restyles the bar, polls
 * unread counts and a notice popup, and shows the room bubble when a room id is stored. Shared
 * preferences carry cross-screen state (room_id, room_img, url_id, url_type), and the code casts
 * list entries by index, so the order handed to addFragmentToList matters.
 */
package com.valbevio.bjss.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.mobstat.StatService;
import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.ActivityManager;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.component.GuideView;
import com.valbevio.bjss.db.CommentDbHelper;
import com.valbevio.bjss.db.DataBaseHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.im.DemoHelper;
import com.valbevio.bjss.im.fragment.VirtualFragment;
import com.valbevio.bjss.im.model.DemoModel;
import com.valbevio.bjss.jpush.JPushHelper;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.login.ActivityLogo;
import com.valbevio.bjss.view.match.ActivityMatchSign;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.view.wode.ActivityAdiary;
import com.valbevio.bjss.voiceroom.ActivityRoom;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;
import com.valbevio.bjss.voiceroom.model.MessageRoomClear;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;
import com.valbevio.bjss.widget.TopWhispersDialog;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view field below is looked up in initView, so listeners, setIconStyle and the touch
 * handlers must not run before that lookup or they dereference null views.
 */
public class ActivityHome extends BaseActivity {
    /**
     * Page indexes of this pager are the same indexes used for fragments, so page N always shows
     * fragments.get(N).
     */
    private NoScrollViewPager activity_home_vp;

    /**
     * The four tab containers map to pages 0 to 3 in onClick; the add container opens the release
     * editor directly instead of changing page.
     */
    private LinearLayout activity_home_operll_1;
    private LinearLayout activity_home_operll_2;
    private LinearLayout activity_home_operll_3;
    private LinearLayout activity_home_operll_4;
    private RelativeLayout activity_home_operll_add;

    /**
     * Icon views whose background drawable swaps between a selected and an unselected image in
     * setIconStyle; only the icon of the current page gets its selected image.
     */
    private BaseTextView activity_home_operll_icon1;
    private BaseTextView activity_home_operll_icon2;
    private BaseTextView activity_home_operll_icon3;
    private BaseTextView activity_home_operll_icon4;
    private BaseTextView activity_home_operll_iconadd;

    /**
     * ll_mb_buluo is the target the guide overlay in showBiyou points at; ll_mb_yuanchuang is only
     * looked up here.
     */
    private LinearLayout ll_mb_yuanchuang;
    private LinearLayout ll_mb_buluo;

    /**
     * Tab labels that setIconStyle rewrites and setTextColorMode recolors each time the page
     * changes.
     */
    private BaseTextView btv_dynamic_biyou;
    private BaseTextView btv_dynamic_my, btv_dynamic_message, btv_dynamic_index;

    /**
     * Filled once in initData; onClick, setMsgCount, setHotSearch and setJpuschData cast entries
     * by position, so reordering this list breaks those casts.
     */
    private List<Fragment> fragments;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always more than 2000 ms later and only shows the hint.
     */
    private long exitTime;
    private boolean isOne = true;
    /**
     * Kept in a field so the overlay's own click listener can reach the instance and hide it.
     */
    private GuideView gvBiyou;
    /**
     * Floating button that can be dragged, snaps to the nearest side on release, and opens the
     * release editor when tapped without moving.
     */
    private ImageView activity_new_replace;

    /**
     * Floating room bubble, visible only while a room id is stored; tapping it reopens that room.
     */
    private RelativeLayout rl_room_show;
    private ImageView img_room_server;


    /**
     * Endless rotation of the room image; showRoom pauses and restarts it with the bubble's
     * visibility, and onDestroy cancels it.
     */
    private ObjectAnimator objectAnimator;
    private DemoModel model;
    /**
     * Close control on the room bubble; its click goes to hideRoom through onClick.
     */
    private RelativeLayout rl_room_show_del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onGetMessage receive MessageRoomClear events; onDestroy unregisters,
        // and the two must stay paired or the bus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);

        L.i("周期onCreate");
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_home_vp = findViewById(R.id.activity_home_vp);
        activity_home_operll_1 = findViewById(R.id.activity_home_operll_1);
        activity_home_operll_2 = findViewById(R.id.activity_home_operll_2);
        activity_home_operll_3 = findViewById(R.id.activity_home_operll_3);
        activity_home_operll_4 = findViewById(R.id.activity_home_operll_4);
        activity_home_operll_add = findViewById(R.id.activity_home_operll_add);

        activity_home_operll_icon1 = findViewById(R.id.activity_home_operll_icon1);
        activity_home_operll_icon2 = findViewById(R.id.activity_home_operll_icon2);
        activity_home_operll_icon3 = findViewById(R.id.activity_home_operll_icon3);
        activity_home_operll_icon4 = findViewById(R.id.activity_home_operll_icon4);
        activity_home_operll_iconadd = findViewById(R.id.activity_home_operll_iconadd);

        ll_mb_yuanchuang = findViewById(R.id.ll_mb_yuanchuang);
        ll_mb_buluo = findViewById(R.id.ll_mb_buluo);

        btv_dynamic_my = findViewById(R.id.btv_dynamic_my);
        btv_dynamic_message = findViewById(R.id.btv_dynamic_message);
        btv_dynamic_biyou = findViewById(R.id.btv_dynamic_biyou);
        btv_dynamic_index = findViewById(R.id.btv_dynamic_index);
        activity_new_replace = findViewById(R.id.activity_new_replace);
        rl_room_show = findViewById(R.id.rl_room_show);
        img_room_server = findViewById(R.id.img_room_server);

        rl_room_show_del = findViewById(R.id.rl_room_show_del);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Clicks on these six views all arrive in onClick below, which switches on the view id.
        setClickListener(activity_home_operll_1, true);
        setClickListener(activity_home_operll_2, true);
        setClickListener(activity_home_operll_3, true);
        setClickListener(activity_home_operll_4, true);
        setClickListener(activity_home_operll_add, true);
        setClickListener(rl_room_show_del, true);


    }


    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Styles the bar for page 0 before any page is chosen; the helper object is not stored, so
        // only its construction matters here.
        setIconStyle(0);
        new JPushHelper(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //关闭bugly更新的弹出提示框
        Beta.strToastCheckingUpgrade = null;
        Beta.strToastYourAreTheLatestVersion = null;
        Beta.checkUpgrade(true, false);
        //启动百度统计
        StatService.start(this);

        // Finishes every tracked activity except the last entry in the list. With three entries
        // the loop visits indexes 0 and 1 and leaves index 2; with an empty list the bound is -1
        // and the loop does not run.
        for (int x = 0; x < ActivityManager.activities.size() - 1; x++) {
            Activity a = ActivityManager.activities.get(x);
            if (!a.isFinishing()) a.finish();
        }

        // The four fragments are handed over in this order, which fixes their page indexes: home,
        // VirtualFragment, FragmentTribalAndList, then FragmentWode.
        fragments = new ArrayList<>();
        FragmentHome fragmentHome = new FragmentHome();
        VirtualFragment virtualFragment = new VirtualFragment();
        FragmentWode wodeFragment = new FragmentWode();
        FragmentTribalAndList fragmentTribalAndList = new FragmentTribalAndList();
        FragmentManager fm = getSupportFragmentManager();
        addFragmentToList(activity, fragments, fm, fragmentHome, virtualFragment, fragmentTribalAndList, wodeFragment);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, while an offscreen limit equal to the list size keeps all four pages alive so tab
        // switches do not rebuild them.
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        activity_home_vp.setOffscreenPageLimit(fragments.size());
        activity_home_vp.setAdapter(cFragmentPagerAdapter);

        // Both the granted and the denied callback go to next(), so the user's answer does not
        // change what happens after the request, and any exception from the request is printed and
        // ignored.
        try {
            PermissionHelper.requestRuntimePermission(activity, permissionGrantedOn -> next(), permissionDeniedOn -> next(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing preference defaults to "1", so the diary screen opens only when "0" was stored
        // earlier.
        setRiji(SPUtil.getInstance(this).getValue("popSystemNoteStatus", "1"));


        getVip();


        // The preference defaults to true, so the check runs on a fresh install until something
        // stores false.
        if (spUtil.getValue("isUploadFirst", true)) {
            AppUtil.getIsUpdateGif(activity);
        }


        initVoiceState();
        initReplaceImage();

        // Both tasks are posted on a Handler bound to the main looper. Because onResume calls
        // showRoom first, a room stored by an earlier session can appear for about two seconds
        // before initRoom clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRoom();
            }
        }, 2000);
        // Deep-link handling waits five seconds after startup and reads url_id and url_type from
        // preferences at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrlState();
            }
        }, 5000);


    }

    /**
     * Opens the detail screen that matches the stored link type. For example, url_type "xunsi"
     * with url_id "42" calls ActivityDetailXunSi.show(activity, "42"). An empty id leaves both
     * keys untouched; an unknown type opens nothing but still clears them.
     */
    private void initUrlState() {
        String url_id = spUtil.getValue("url_id", "");
        String url_type = spUtil.getValue("url_type", "");
        if (!StringUtil.isEmpty(url_id)) {
            switch (url_type) {
                case "thesis":
                    ActivityDetailLunti.showWithoutResult(activity, url_id);
                    break;
                case "xunsi":
                    ActivityDetailXunSi.show(activity, url_id);
                    break;
                case "speech":
                    ActivityDetailGuanDian.show(activity, url_id);
                    break;
                case "article":
                    ActivityDetailXueFu.show(activity, url_id);
                    break;
                case "challenge":
                    ActivityDetailZhiYi.show(activity, url_id);
                    break;
            }
            // Clearing both keys makes the link one-shot, so the same detail screen does not
            // reopen on the next launch.
            spUtil.setValue("url_id", "");
            spUtil.setValue("url_type", "");
        }
    }


    /**
     * Opens the comment database for the current user id; onResume schedules this three seconds
     * after every resume.
     */
    private void initDb() {
        CommentDbHelper.getInstance(App.getInstance()).initDb(spUtil.getUserId());

    }

    /**
     * Screen size comes from the default display and is used as the clamp bounds for both
     * draggable views, while their positions are set with setX/setY relative to their parent.
     */
    private void initReplaceImage() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        // One turn runs from 0 to 359 degrees over 6000 ms at constant speed and repeats without
        // end, so the end frame does not repeat the start angle.
        objectAnimator = ObjectAnimator.ofFloat(img_room_server, "rotation", 0, 359);

//设置动画重复次数  无限重复
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
//同一动画执行的时间
        objectAnimator.setDuration(6000);
//设置动画运动的节奏
        objectAnimator.setInterpolator(new LinearInterpolator());


//开始动画
        objectAnimator.start();

        // The down and move positions come from getX/getY, which are relative to the view; because
        // the view follows the finger, each move delta is the small step since the last frame and
        // is added to the current position.
        activity_new_replace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = activity_new_replace.getX();
                        return true;
                    }
                    // Each axis is clamped to the screen. Example: screen width 1080, view width
                    // 150, x 1000, step +20 gives 1170 > 1080, so x becomes 930; a step that would
                    // go below 0 pins x to 0.
                    case MotionEvent.ACTION_MOVE: {
                        float btnX = event.getX() - downX;
                        float btnY = event.getY() - downY;
                        //getX():距离其父类布局的距离  getRawX():距离屏幕的距离
                        float surplusWidth = activity_new_replace.getX();
                        float surplusHeight = activity_new_replace.getY();
                        int w = activity_new_replace.getWidth();
                        int h = activity_new_replace.getHeight();
                        //移动的距离+按钮的宽高<=控件总宽高
                        if (surplusWidth + btnX + w > screenWidth) {
                            activity_new_replace.setX(screenWidth - w);
                        } else if ((surplusWidth + btnX) <= 0) {
                            activity_new_replace.setX(0);
                        } else {
                            activity_new_replace.setX(surplusWidth + btnX);
                        }
                        if (surplusHeight + btnY + h > screenHeight) {
                            activity_new_replace.setY(screenHeight - h);
                        } else if ((surplusHeight + btnY) <= 0) {
                            activity_new_replace.setY(0);
                        } else {
                            activity_new_replace.setY(surplusHeight + btnY);
                        }
                        return true;
                    }
                    // On release the view snaps to the left edge, or to the right edge when its x
                    // is past half the screen width (540 on a 1080-pixel screen). The x is read
                    // before snapping, and if it still equals the x at touch-down the gesture
                    // counts as a tap and opens the editor; only x is compared, so a purely
                    // vertical drag also counts as a tap.
                    case MotionEvent.ACTION_UP: {
                        float currentViewX = activity_new_replace.getX();
                        if (activity_new_replace.getX() > (screenWidth / 2)) {
                            activity_new_replace.setX(screenWidth - activity_new_replace.getWidth());
                        } else {
                            activity_new_replace.setX(0);
                        }


                        if (downViewX == currentViewX) {
                            releaseXunSi();

                            return false;
                        }

                        return true;
                    }
                    default:
                        break;
                }
                return false;
            }
        });

        // Same drag, clamp and snap rules as the button above; these two listeners share the
        // downX, downY and downViewX fields.
        rl_room_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = rl_room_show.getX();
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float btnX = event.getX() - downX;
                        float btnY = event.getY() - downY;
                        //getX():距离其父类布局的距离  getRawX():距离屏幕的距离
                        float surplusWidth = rl_room_show.getX();
                        float surplusHeight = rl_room_show.getY();
                        int w = rl_room_show.getWidth();
                        int h = rl_room_show.getHeight();
                        //移动的距离+按钮的宽高<=控件总宽高
                        if (surplusWidth + btnX + w > screenWidth) {
                            rl_room_show.setX(screenWidth - w);
                        } else if ((surplusWidth + btnX) <= 0) {
                            rl_room_show.setX(0);
                        } else {
                            rl_room_show.setX(surplusWidth + btnX);
                        }
                        if (surplusHeight + btnY + h > screenHeight) {
                            rl_room_show.setY(screenHeight - h);
                        } else if ((surplusHeight + btnY) <= 0) {
                            rl_room_show.setY(0);
                        } else {
                            rl_room_show.setY(surplusHeight + btnY);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        float currentViewX = rl_room_show.getX();
                        if (rl_room_show.getX() > (screenWidth / 2)) {
                            rl_room_show.setX(screenWidth - rl_room_show.getWidth());
                        } else {
                            rl_room_show.setX(0);
                        }


                        // An unmoved tap reopens the room whose id is stored in preferences.
                        if (downViewX == currentViewX) {
                            String room_id = spUtil.getValue("room_id", "");
                            ActivityRoom.show(activity, room_id);

                            return false;
                        }

                        return true;
                    }
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * When the helper has a model, message notifications and vibration are switched off on it; a
     * null model skips this step.
     */
    private void initVoiceState() {
        model = DemoHelper.getInstance().getModel();
        if (model != null) {
            model.setSettingMsgNotification(false);
            model.setSettingMsgVibrate(false);
            model.setSettingMsgVibrate(false);
        }

    }

    /**
     * Posts the user id map to the VIP status endpoint and stores the result. isVip is turned into
     * text with "" + value before conversion, so a missing key becomes "null"; any conversion
     * exception is printed and the stored flag is left as it was.
     */
    private void getVip() {

        Map<String, Object> getUserId = askServer.getUserId();

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    Map<String, Object> mapData = objToMap(obj.getData());
                    try {
                        boolean isVip = TypeConvertUtil.stringToBoolean("" + mapData.get("isVip"));
                        spUtil.setUserIsVip(isVip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-OK statuses are passed to the base class handlers, and transport
                    // failures go to onFailer.
                    apiNotDone(obj);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Only the value "0" shows the diary screen, and the preference is set to "1" before showing
     * it, so it appears once per "0" stored.
     */
    private void setRiji(String popSystemNoteStatus) {

        if (popSystemNoteStatus.equals("0")) {
            spUtil.setValue("popSystemNoteStatus", "1");
            ActivityAdiary.show(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Falls back to page 0 when the pager is not yet bound.
        if (activity_home_vp == null) {
            setIconStyle(0);
        } else {
            setIconStyle(activity_home_vp.getCurrentItem());
        }

        // Unread counts and the notice popup are fetched again on every resume, so a popup the
        // server still marks with status "0" can reappear each time.
        getMsgCount();

        getDialogData();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDb();
            }
        }, 3000);


        showRoom();
    }

    /**
     * Delivered on the main thread, so hideRoom may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageRoomClear messageRoomClear) {
        hideRoom();
    }

    /**
     * Clears both room keys, leaves the voice channel and hides the bubble; the rotation is not
     * touched here, and showRoom pauses it on the next resume because room_id is then empty.
     */
    private void hideRoom() {
        spUtil.setValue("room_id", "");
        spUtil.setValue("room_img", "");
        ChatRoomManager.instance(activity).leaveChannel();
        rl_room_show.setVisibility(View.GONE);
    }

    /**
     * Runs two seconds after startup and drops any room left stored from an earlier session.
     */
    private void initRoom() {
        hideRoom();
    }


    /**
     * Unregisters before the base teardown, and cancels the endlessly repeating rotation so it
     * does not keep running after the view is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * An empty room_id hides the bubble and pauses a started rotation; otherwise the bubble is
     * shown with the stored image cropped round. A paused rotation is resumed with start(), which
     * begins again from 0 degrees.
     */
    private void showRoom() {
        String room_img = spUtil.getValue("room_img", "");
        String room_id = spUtil.getValue("room_id", "");
        if (StringUtil.isEmpty(room_id)) {
            rl_room_show.setVisibility(View.GONE);
            if (objectAnimator != null) {
                if (objectAnimator.isStarted()) {
                    objectAnimator.pause();
                }
            }

        } else {
            rl_room_show.setVisibility(View.VISIBLE);
            GlideUtil.setRoundBmp_centerCrop(activity, room_img, img_room_server, true);
            if (objectAnimator != null) {
                if (objectAnimator.isPaused()) {
                    objectAnimator.start();
                }
            }

        }
    }

    private void next() {

    }

    /**
     * Jumps to page 1 without animation, refreshes it, then builds a circular guide overlay over
     * ll_mb_buluo with the hint layout; tapping the overlay hides it.
     */
    public void showBiyou() {
        activity_home_vp.setCurrentItem(1, false);
        setIconStyle(1);
        ((VirtualFragment) fragments.get(1)).refresh();
        View view = View.inflate(activity, R.layout.layout_mb_new_tribal, null);
        gvBiyou = new GuideView.Builder(activity).setTargetView(ll_mb_buluo).setHintView(view).setHintViewDirection(21).setmForm(GuideView.FORM_CIRCLE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gvBiyou.hide();
            }
        }).create();
        gvBiyou.show();

    }

    /**
     * Polls follow and message read status. OK data goes to setMsgCount. Status 501 with a
     * non-empty token logs out: the room is dropped, preferences and the local database are
     * cleared, and the logo screen opens. The token check keeps a second 501 after the clear from
     * repeating this. Transport failures are ignored.
     */
    public void getMsgCount() {

        Map<String, Object> getUserId = askServer.getUserId();


        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userMessage/getFollowAndMsgReadStatus", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    Map<String, Object> mapData = objToMap(obj.getData());
                    setMsgCount(mapData);
                } else if (obj.getStatus() == 501) {
                    if (spUtil.getToken() != null && !spUtil.getToken().equals("")) {
                        hideRoom();
                        spUtil.clear();
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(activity);
                        dataBaseHelper.clearAllData();
                        startActivity(ActivityLogo.class, true);
                    }
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    /**
     * Both values are taken as text. A followStatus of "0" passes false to changeMsgNum and any
     * other text, including "null", passes true. msgStatus must be integer text, because it is
     * parsed for the launcher badge; for example "3" shows 3 on the icon.
     */
    private void setMsgCount(Map<String, Object> mapData) {
        if (mapData == null) {
            return;
        }
        FragmentHome fragmentHome = (FragmentHome) fragments.get(0);
        String followStatus = "" + mapData.get("followStatus");
        String msgStatus = "" + mapData.get("msgStatus");

        if (followStatus.equals("0")) {
            fragmentHome.changeMsgNum(msgStatus, false, false);
        } else {
            fragmentHome.changeMsgNum(msgStatus, true, false);
        }
        int count = Integer.parseInt(msgStatus);
        ShortcutBadger.applyCount(activity, count);


        L.i("未读数==" + count);
        // Night mode always uses white status bar text; otherwise page 3 uses white and every
        // other page black.
        if (spUtil.getIsNight()) {
            setStatusBarTextColorWhite();
        } else {
            int currentItem = activity_home_vp.getCurrentItem();
            if (currentItem == 3) {
                setStatusBarTextColorWhite();
            } else if (currentItem == 2) {
                setStatusBarTextColorBlack();
            } else {
                setStatusBarTextColorBlack();
            }
        }


    }

    /**
     * Fetches hot search keys and hands the list to setHotSearch; non-OK and failed calls go to
     * the base class handlers.
     */
    private void getHotSearch() {
        Map<String, Object> getUserId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/search/getHotSearchKey", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    List<Map<String, Object>> lsitData = objToList(obj.getData());
                    setHotSearch(lsitData);
                } else {
                    apiNotDone(obj);
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Waits three seconds and then gives only the first entry to the home fragment; an empty list
     * does nothing and a null list returns at once.
     */
    private void setHotSearch(List<Map<String, Object>> data) {
        if (data == null) {
            return;
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data.size() != 0) {
                    Map<String, Object> map = data.get(0);
                    FragmentHome fragmentHome = (FragmentHome) fragments.get(0);
                    VirtualFragment fragmentBuluo = (VirtualFragment) fragments.get(1);
                    fragmentHome.setHotSearch(map);

                }
            }
        }, 3000);
    }

    /**
     * Touch state shared by both drag listeners: the touch point inside the view and the view's x
     * at touch-down, used to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    float downViewX = 0;

    /**
     * Tab 1 refreshes the home page only when it is already showing; tab 2 refreshes page 1 on
     * every click; tab 3 refreshes only when already on page 2; tab 4 just switches. Pages change
     * without scroll animation, and tabs 2 and 3 also record an analytics event.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_home_operll_1:
                if (activity_home_vp.getCurrentItem() == 0) {
                    ((FragmentHome) fragments.get(0)).refresh();
                }
                activity_home_vp.setCurrentItem(0, false);
                setIconStyle(0);
                break;


            case R.id.activity_home_operll_2:
                int currentItem = activity_home_vp.getCurrentItem();
                ((VirtualFragment) fragments.get(1)).refresh();
                activity_home_vp.setCurrentItem(1, false);
                setIconStyle(1);
                StatService.onEvent(activity, "10001", "[必友]", 1);
                break;
            case R.id.activity_home_operll_3:
                if (activity_home_vp.getCurrentItem() == 2) {
                    ((FragmentTribalAndList) fragments.get(2)).refresh();
                }
                activity_home_vp.setCurrentItem(2, false);

                setIconStyle(2);
                StatService.onEvent(activity, "10002", "[部落]", 1);

                break;

            case R.id.activity_home_operll_4:

                activity_home_vp.setCurrentItem(3, false);

                setIconStyle(3);
                break;

            case R.id.activity_home_operll_add:
                releaseXunSi();
                break;

            case R.id.rl_room_show_del:
                hideRoom();
                break;

            default:
                break;
        }
    }

    /**
     * Posting to ll_mb_buluo runs the guide after that view has been laid out, so the overlay gets
     * a measured target.
     */
    private void showFirst() {
        if (AppUtil.isFirstSettingStart(activity)) {
            ll_mb_buluo.post(new Runnable() {
                @Override
                public void run() {
                    showBiyou();
                }
            });
        }
    }

    /**
     * Reads six permission flags and picks a release path. Each key must hold a Boolean, since the
     * casts unbox them. Only picAuth true with thesis, article, bookShadow and creative all false
     * opens the editor directly; any other mix opens the chooser. videoAuth is read but does not
     * affect the choice.
     */
    private void getReplayStatus() {
        Map<String, Object> getUserId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getUserLevelPushContentAuth", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    Map<String, Object> mapData = objToMap(obj.getData());

                    boolean picAuth = (boolean) mapData.get("picAuth");
                    boolean thesisAuth = (boolean) mapData.get("thesisAuth");
                    boolean articleAuth = (boolean) mapData.get("articleAuth");
                    boolean bookShadowAuth = (boolean) mapData.get("bookShadowAuth");
                    boolean creativeAuth = (boolean) mapData.get("creativeAuth");
                    boolean videoAuth = (boolean) mapData.get("videoAuth");


                    if (picAuth && !thesisAuth && !articleAuth && !bookShadowAuth && !creativeAuth) {
                        releaseXunSi();
                    } else {
                        release();
                    }


                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void fail(Call call, IOException e, Response response) {

            }
        }, 0);
    }

    /**
     * Asks the server for invite popup info and passes OK data to setInviteData; transport
     * failures go to onFailer.
     */
    private void getInviteData() {
        Map<String, Object> getUserId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/inviteCode/getInviteCodePopInfo", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    Map<String, Object> mapData = objToMap(obj.getData());
                    setInviteData(mapData);
                }


            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    private void setInviteData(Map<String, Object> mapData) {
        if (mapData == null) {
            return;
        }
        String status = "" + mapData.get("popUpStatus");
        if (status.equals("0")) {
        }
    }

    /**
     * Fetches the notice popup; OK data goes to setDialogData, which shows the dialog only when
     * popUpStatus is "0".
     */
    private void getDialogData() {
        Map<String, Object> getUserId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisGame/getNoticePopInfoById", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                if (obj.getStatus() == AskServer.OK) {
                    Map<String, Object> mapData = objToMap(obj.getData());
                    setDialogData(mapData);
                }


            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    private void setDialogData(Map<String, Object> mapData) {
        if (mapData == null) {
            return;
        }
        String status = "" + mapData.get("popUpStatus");
        if (status.equals("0")) {
            showDialog(mapData);
        }
    }

    /**
     * Opens the chooser with request code 1, so its answer returns to the type switch in
     * onActivityResult; the chooser fades in over the current screen.
     */
    private void release() {
        Intent intent = new Intent(activity, ActivityReleaseContent.class);
        intent.putExtra("showShuYing", true);
        intent.putExtra("showCzj", true);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.anim_alpha_0_1_500, 0);
    }

    /**
     * Every result, whatever its request code, is first handed to the fragment on the current page
     * before this activity handles codes 1 and 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments != null) {
            if (fragments.size() != 0) {
                fragments.get(activity_home_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // Appending "" turns a missing extra into "null", which falls to default instead
                // of throwing in the string switch. Types "1" to "5" open the xunsi, lunti, xuefu,
                // archive and czj editors; "5" also carries a JSON list decoded here.
                String type = data.getStringExtra("type") + "";
                switch (type) {
                    case "1":
                        releaseXunSi();
                        break;
                    case "2":
                        lunti();
                        break;
                    case "3":
                        xuefu();
                        break;
                    case "4":
                        createShuYingDangAn();
                        break;

                    case "5":
                        String creativeTypeListS = data.getStringExtra("creativeTypeList");
                        createCzj(JsonHelper.getInstance().jsonToList(creativeTypeListS));
                        break;
                    default:
                        break;
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra gives -1, which is passed on unchanged to the page 2 fragment.
                int type = data.getIntExtra("type", -1);
                FragmentMessage fragmentMessage = (FragmentMessage) fragments.get(2);
                fragmentMessage.setTypeSelect(type);
            }
        }

    }

    /**
     * Delegates to the home fragment, which owns the latest-feed logic.
     */
    public void toNew(int currentItem, Intent data) {
        FragmentHome fragmentHome = (FragmentHome) fragments.get(0);
        fragmentHome.toLatestAndRefresh(currentItem, data);
    }

    /**
     * Switches to page 2 with the default scroll animation, unlike the tab clicks.
     */
    public void toXueFuNew() {
        activity_home_vp.setCurrentItem(2);
        FragmentXuefu xuefuFragment = (FragmentXuefu) fragments.get(2);
    }

    private void xuefu() {
        ActivityReleaseXueFu.show(activity, 5);
    }

    /**
     * Reached from the add tab, a tap on the floating button, the permission check and chooser
     * type "1".
     */
    private void releaseXunSi() {
        ActivityReleaseXunSi.show(activity, 3);
    }

    private void lunti() {
        ActivityReleaseLunTi.show(activity, 4);
    }


    private void createShuYingDangAn() {
        ActivityCreateSy_Czj.showShuYing(activity, 0);
    }

    private void createCzj(List czj) {
        ActivityCreateSy_Czj.showCzj(activity, czj, 1);
    }

    /**
     * Resets all four labels, then for a position from 0 to 3 sets the status bar text color, the
     * selected icon and label colors; any other position only resets the labels. Pages 0, 1 and 3
     * also call setGoneStatus on the page 2 fragment inside a try block, so a null list or failed
     * cast is printed rather than crashing.
     */
    private void setIconStyle(int position) {
        btv_dynamic_index.setText("首页");
        btv_dynamic_biyou.setText("必友");
        btv_dynamic_message.setText("部落");
        btv_dynamic_my.setText("我的");
        switch (position) {
            case 0:
                if (spUtil.getIsNight()) {
                    setStatusBarTextColorWhite();
                } else {
                    setStatusBarTextColorBlack();
                }
                activity_home_operll_icon1.setBackgroundResource(R.drawable.zhuye_s);
                activity_home_operll_icon2.setBackgroundResource(R.drawable.ic_home_newfriend_n);
                activity_home_operll_icon3.setBackgroundResource(R.drawable.ic_biyou_no);
                activity_home_operll_icon4.setBackgroundResource(R.drawable.wode_n);
                setTextColorMode(true, false, false, false);
                break;
            case 1:
                if (spUtil.getIsNight()) {
                    setStatusBarTextColorWhite();
                } else {
                    setStatusBarTextColorBlack();
                }
                activity_home_operll_icon1.setBackgroundResource(R.drawable.zhuye_n);
                activity_home_operll_icon2.setBackgroundResource(R.drawable.ic_home_newfriend_y);
                activity_home_operll_icon3.setBackgroundResource(R.drawable.ic_biyou_no);
                activity_home_operll_icon4.setBackgroundResource(R.drawable.wode_n);
                setTextColorMode(false, true, false, false);
                break;
            case 2:
                if (spUtil.getIsNight()) {
                    setStatusBarTextColorWhite();
                } else {
                    setStatusBarTextColorBlack();
                }
                activity_home_operll_icon1.setBackgroundResource(R.drawable.zhuye_n);
                activity_home_operll_icon2.setBackgroundResource(R.drawable.ic_home_newfriend_n);
                activity_home_operll_icon3.setBackgroundResource(R.drawable.ic_biyou);
                activity_home_operll_icon4.setBackgroundResource(R.drawable.wode_n);
                setTextColorMode(false, false, true, false);
                break;
            case 3:
                setStatusBarTextColorWhite();
                activity_home_operll_icon1.setBackgroundResource(R.drawable.zhuye_n);
                activity_home_operll_icon2.setBackgroundResource(R.drawable.ic_home_newfriend_n);
                activity_home_operll_icon3.setBackgroundResource(R.drawable.ic_biyou_no);
                activity_home_operll_icon4.setBackgroundResource(R.drawable.wode_s);
                setTextColorMode(false, false, false, true);
                break;
            default:
                break;
        }
        if (position == 0 || position == 1 || position == 3) {
            try {
                FragmentMessage fragmentMessage = (FragmentMessage) fragments.get(2);
                fragmentMessage.setGoneStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (position == 0) {
            activity_new_replace.setVisibility(View.GONE);
        } else {
            activity_new_replace.setVisibility(View.GONE);
        }
    }

    /**
     * Each true flag colors its label with textblack and each false one with gray888888;
     * setIconStyle always passes exactly one true.
     */
    private void setTextColorMode(boolean index, boolean biyou, boolean message, boolean my) {
        btv_dynamic_index.setTextColor(index ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));

        btv_dynamic_biyou.setTextColor(biyou ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));

        btv_dynamic_message.setTextColor(message ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));

        btv_dynamic_my.setTextColor(my ? getResources().getColor(R.color.textblack) : getResources().getColor(R.color.gray888888));

    }

    /**
     * Back never reaches the base implementation, so the screen closes only through the double
     * press below.
     */
    @Override
    public void onBackPressed() {
        doubleClick();
    }

    /**
     * Example: exitTime 0, press at 10000 ms shows the hint and stores 10000; a press at 11500 is
     * 1500 ms later, within 2000, and finishes; a press at 12500 instead would show the hint again
     * and reset the time.
     */
    private void doubleClick() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * Shows the notice image. Tapping it opens match sign-up for type "0" or the lunti detail for
     * types "1" and "2", using the id and LuntiUtil's title and type; other types open nothing.
     * Both the image and the close control dismiss the dialog and then call closeDialog.
     */
    public void showDialog(Map<String, Object> data) {
        String noticePopType = "" + data.get("noticePopType");
        DiyDialog.show(this, R.layout.dialog_tx, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog dialog) {
                TextView dialog_tx_close = view.findViewById(R.id.dialog_tx_close);
                ImageView dialog_tx_img = view.findViewById(R.id.dialog_tx_img);
                GlideUtil.setNormalBmp_centerCrop(activity, data.get("noticeImg") + "", dialog_tx_img, false);

                dialog_tx_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        closeDialog(data);
                    }
                });
                dialog_tx_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (noticePopType) {
                            case "0":
                                ActivityMatchSign.show(activity, data.get("id") + "");
                                break;
                            case "1":
                                ActivityDetailLunti.show(activity, data.get("id") + "", LuntiUtil.getThesisTitle(data), LuntiUtil.getThesisType(data));

                                break;
                            case "2":
                                ActivityDetailLunti.show(activity, data.get("id") + "", LuntiUtil.getThesisTitle(data), LuntiUtil.getThesisType(data));

                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                        closeDialog(data);
                    }
                });
            }
        }, false);
    }

    private void closeDialog(Map<String, Object> data) {

    }

    /**
     * Fills the invite code and tip text from the map. Copy puts the displayed code on the
     * clipboard as plain text and confirms with a toast, share opens the invite share screen, and
     * every action dismisses the dialog first.
     */
    private void showInviteDialog(Map<String, Object> data) {
        DiyDialog.show(this, R.layout.dialog_invite, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, final DiyDialog dialog) {
                BaseTextView dialog_invite_code = view.findViewById(R.id.dialog_invite_code);
                BaseTextView dialog_invite_copy = view.findViewById(R.id.dialog_invite_copy);
                BaseTextView dialog_invite_share = view.findViewById(R.id.dialog_invite_share);
                TextView dialog_tips_content = view.findViewById(R.id.dialog_tips_content);
                TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);
                LinearLayout dialog_invite_title_img = view.findViewById(R.id.dialog_invite_title_img);

                String dialogType = "" + data.get("dialogType");
                dialog_invite_title_img.setVisibility(View.VISIBLE);

                dialog_invite_code.setText(data.get("inviteCode") + "");
                dialog_tips_content.setText(data.get("content") + "");

                dialog_invite_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", dialog_invite_code.getText());
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.showToast("复制成功");
                    }
                });

                dialog_invite_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityShareInfo.showInviteCode(activity);
                    }
                });

                dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }, false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on every pause, including when another screen of the app opens over this one, so the
     * offline report is sent on each navigation away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setOutIm();
        L.i("ActivityHomeonPause");
    }

    /**
     * Adds onlineStatus 0 to the user id map and posts it; the response status is read but not
     * acted on, and transport failures go to onFailer.
     */
    private void setOutIm() {
        Map<String, Object> getUserId = askServer.getUserId();
        getUserId.put("onlineStatus", 0);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/setLoginUserOnLineStatus", getUserId, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity obj = (ApiResultEntity) data;
                obj.getStatus();
            }

            @Override
            public void complete() {

            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }
        }, 0);
    }

    /**
     * Shows the raw push payload in a top dialog fragment added with an empty tag.
     */
    public void toastPeiDv(String data) {
        TopWhispersDialog.newInstance(activity, data).show(getSupportFragmentManager(), "");
    }

    /**
     * Push types "18" and "19" show the top dialog; the "" + prefix turns a missing key into
     * "null", which matches neither. When page 1 is showing, the payload also goes to that
     * fragment whatever its type, so type 18 on page 1 reaches both.
     */
    public void setJpuschData(String json) {
        Map<String, Object> jsonToMap = JsonHelper.getInstance().jsonToMap(json);
        String pushType = "" + jsonToMap.get("pushType");
        if ("18".equals(pushType) || "19".equals(pushType)) {
            toastPeiDv(json);
        }
        int currentItem = activity_home_vp.getCurrentItem();
        if (currentItem == 1) {
            ((VirtualFragment) fragments.get(1)).toastPeiDv(json);
        }
    }
}
