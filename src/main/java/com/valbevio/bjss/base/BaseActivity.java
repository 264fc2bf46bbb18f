/*
 * Base activity that builds every page in a fixed order, keeps lifecycle state and offers shared
 * page helpers. In onCreate it keeps portrait unless landscape was requested, registers with
 * ActivityManager, measures the screen and creates the preference, server, keyboard and network
 * helpers. It then applies night mode from preferences and calls the subclass hooks and header
 * setup in a set order, ending with a masking overlay placed over the decor view. The lifecycle
 * overrides keep isActive up to date, tint the overlay from the "blackMode" preference, stop the
 * refresh layout and hide the keyboard, and release the dialog, handlers, network helper and
 * ActivityManager registration on destroy. Other helpers fill the title bar, start activities with
 * extras, show a loading dialog, end the session on a 501 status, order fragments by a tag in
 * their arguments, and let views be dragged.
 */
package com.valbevio.bjss.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.db.DataBaseHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.NetStateHelper;
import com.valbevio.bjss.im.net.Resource;
import com.valbevio.bjss.im.net.Status;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.loading_dialog.LoadingDialog;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.view.login.ActivityLogo;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * describe：activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Header ids used by setHeaderStyle and setTitleParams. A layout without one of these views is
     * skipped there, because findViewById gives null and each setter returns early on null.
     */
    public static final int id_statusBar = R.id.ui_header_statusBar;//状态栏id
    public static final int id_titleBar = R.id.ui_header_titleBar;//标题栏id

    public static final int id_leftRl = R.id.ui_header_titleBar_leftrl;//标题左 id
    public static final int id_leftTv = R.id.ui_header_titleBar_lefttv;//标题左文字 id
    public static final int id_midRl = R.id.ui_header_titleBar_midrl;//标题中 id
    public static final int id_midTv = R.id.ui_header_titleBar_midtv;//标题中文字 id
    public static final int id_rightRl = R.id.ui_header_titleBar_rightrl;//标题右 id
    public static final int id_rightTv = R.id.ui_header_titleBar_righttv;//标题右文字 id

    /**
     * setTitleBarHeight multiplies this by mDensity. For example, density 3.0 gives 132 px.
     */
    public static final int titleBarHeight = 44;//标题栏高度，单位dp
    public FragmentActivity activity;
    public Context appContext;//全局上下文
    public LayoutInflater mInflater;
    public AskServer askServer;//请求服务
    /**
     * mDensity and the screen size are read once in onCreate from the default display. dp2dx and
     * setTitleBarHeight use mDensity, so before onCreate they would multiply by 0.
     */
    public float mDensity;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Stays 0 if the framework dimen is not found, so the status bar spacer then gets height 0.
     */
    public int statusBarHeight = 0;//状态栏高度
    /**
     * Set true in onCreate, onStart, onResume and onActivityResult, and false in onPause and
     * onStop.
     */
    public boolean isActive = false;//Activity是否在三大生命周期内
    public NetStateHelper netStateHelper;

    /**
     * isRefresh and page start as false and 1, and getSaveInstanceState can restore them from a
     * bundle.
     */
    public boolean isRefresh = false;
    private final int DEFAUT_PAGE_VALUE = 1;
    public int page = DEFAUT_PAGE_VALUE;
    /**
     * Static handler shared by every instance, bound to the looper of the thread where the class
     * is initialised. A message with what 0 closes every activity registered with ActivityManager.
     */
    private static Handler handlerBase = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 0 is handled, and any other what value is ignored.
                case 0:
                    ActivityManager.finishAll();
                    break;
            }
        }
    };
    /**
     * Given by subclasses, and onDestroy drops its pending messages and callbacks through
     * destroyHandler.
     */
    protected Handler handler;
    protected SPUtil spUtil;//数据存储工具类
    /**
     * Overlay added above the content in the decor view at the end of onCreate, and tinted or
     * hidden in each onResume.
     */
    protected RelativeLayout maskingView;
    protected LoadingDialog loadingDialog;
    /**
     * Drag offsets shared by every view passed to dragView. They are written on ACTION_DOWN and
     * read on ACTION_MOVE, so only one drag at a time gives correct positions.
     */
    private float parentOffsetY = 0;
    private float touchOffsetY = 0;
    private float parentOffsetX = 0;
    private float touchOffsetX = 0;

    /**
     * setView must install the layout, because setHeaderStyle and autoInitView look up views in it
     * right after this hook returns.
     */
    protected abstract void setView(Bundle savedInstanceState);//view视图设置

    protected abstract void initView(Bundle savedInstanceState);//初始化view

    protected abstract void bindListener(Bundle savedInstanceState);//设置监听器

    protected abstract void setFieldData(Bundle savedInstanceState);//获取剩余字段数据

    protected abstract void initData(Bundle savedInstanceState);//数据初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLandscape reads the requested orientation, so a page declared landscape keeps it and
        // any other page is forced to portrait.
        if (!isLandscape())
            portrait();
        isActive = true;
        // Registered here and removed in onDestroy, so finishAllActivity reaches every page that
        // is still alive.
        ActivityManager.addActivity(this);
        activity = this;
        appContext = this.getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        // Created before refreshResources and onResume, which both read preferences from it.
        this.spUtil = new SPUtil(activity);
        askServer = AskServer.getInstance(appContext);
        mInflater = LayoutInflater.from(this.activity);
        //获取statusBarHeight状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        // Created before the subclass hooks, so a finish() called from them can already hide the
        // keyboard through this field.
        inputManager = new InputManager(this);
        netStateHelper = new NetStateHelper(activity);
        netStateHelper.init();
        // Night or day mode is applied before setView inflates the layout, so its resources
        // resolve with the chosen uiMode.
        refreshResources(this.activity);
        setView(savedInstanceState);
        // Header styling comes after setView because it finds the status bar and title views in
        // the inflated layout.
        setHeaderStyle();
        // Overwrites the flags set by setHeaderStyle with the same flags plus the light status bar
        // flag. A page that wants white status bar text must call setStatusBarTextColorWhite after
        // super.onCreate returns.
        setStatusBarTextColorBlack();
        // Fills the Aiv fields before initView, so initView can already use those views.
        autoInitView(this, savedInstanceState);
        initView(savedInstanceState);
        bindListener(savedInstanceState);
        setFieldData(savedInstanceState);
        initData(savedInstanceState);
        // Made after all hooks have run. If the decor view is not a ViewGroup, the overlay is
        // never attached, but onResume can still set its colour and alpha.
        this.maskingView = new RelativeLayout(BaseActivity.this.activity);
        if (getWindow().getDecorView() instanceof ViewGroup) {
            ((ViewGroup) getWindow().getDecorView()).addView(maskingView);
        }
    }

    public void refreshResources(Activity activity) {
        if (spUtil.getIsNight()) {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_YES);
        } else {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_NO);
        }
        L.i("refreshResources===" + spUtil.getIsNight());
    }

    //切换主题
    private void updateConfig(Activity activity, int uiMode) {
        // Works on a copy of the current configuration. It clears the night bits and then ORs in
        // the chosen mode, so only the night setting changes and the other uiMode bits stay as
        // they were.
        Configuration newConfig = new Configuration(activity.getResources().getConfiguration());
        newConfig.uiMode = newConfig.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        newConfig.uiMode = newConfig.uiMode | uiMode;
        activity.getResources().updateConfiguration(newConfig, null);
    }

    private void autoInitView(BaseActivity context, Bundle savedInstanceState) {
        // getDeclaredFields returns only fields declared in the concrete subclass. Aiv fields in
        // an intermediate base class are therefore not bound.
        Field[] fields = context.getClass().getDeclaredFields();
        if (fields == null) return;
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // The old accessibility is saved so it can be restored after private fields have been
            // set.
            boolean isAccessible = fields[i].isAccessible();
            field.setAccessible(true);
            String fieldType = field.getGenericType() + "";
            String fieldName = field.getName();
            if (field != null) {
                try {
                    if (field.isAnnotationPresent(Aiv.class)) {
                        Aiv br = field.getAnnotation(Aiv.class);
                        int id = br.value();//获取控件id
                        // If the id is not in the layout, the field is set to null and
                        // setClickListener returns early on the null view.
                        View view = context.findViewById(id);
                        field.set(context, view);//设置view和id⇆匹配

                        //处理view的⇆点击事件
                        boolean isClickable = br.isClickable();
                        // Clickable fields get this activity as their listener, so their clicks
                        // reach the subclass's onClick.
                        if (isClickable) {
                            boolean isClickAlpha = br.isClickalpha();
                            setClickListener(view, isClickAlpha);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one field is printed and the loop goes on with the next field.
                    // Accessibility is restored either way.
                    e.printStackTrace();
                }
            }
            field.setAccessible(isAccessible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // With "blackMode" on, the overlay is tinted and half transparent. Otherwise alpha 0 makes
        // it invisible while it stays attached.
        if (spUtil.getValue("blackMode", false)) {
            maskingView.setBackgroundColor(Color.parseColor("#181901"));
            maskingView.setAlpha(0.5f);
        } else {
            maskingView.setAlpha(0);
        }
        // Reads the preference again on each resume, so a night mode change saved while this page
        // was in the background is applied on return.
        refreshResources(this.activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // refreshLoadmoreLayout is assigned only by subclasses. Any refresh or load-more still
        // running is ended when the page leaves the foreground.
        if (this.refreshLoadmoreLayout != null) {
            this.refreshLoadmoreLayout.finishRefresh(0);
            this.refreshLoadmoreLayout.finishLoadMore(0);
        }
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput();

    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //获取activity基类的数据
    protected void getSaveInstanceState(Bundle bundle) {
        // onSaveInstanceState here adds none of these keys, so they are found only if a subclass
        // stores them. Otherwise the defaults are used: logged out app-wide, inactive, not
        // refreshing and page 1. The bundle is then passed to ClassFieldUtil for this object's
        // fields.
        if (null != bundle) {
            boolean isLogin = bundle.getBoolean("isLogin", false);
            App.getInstance().setLogin(isLogin);
            isActive = bundle.getBoolean("isActive", false);
            isRefresh = bundle.getBoolean("isRefresh", false);
            page = bundle.getInt("page", DEFAUT_PAGE_VALUE);
            new ClassFieldUtil().setBundleDataToField(this, bundle);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    //状态栏字体-深色
    public void setStatusBarTextColorBlack() {
        //增加SYSTEM_UI_FLAG_LIGHT_STATUS_BAR表示将字体变为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //状态栏字体-浅色
    public void setStatusBarTextColorWhite() {
        //去除 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR表示状态栏字体颜色为白色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    //结束所有的Activity
    protected void finishAllActivity() {
        // Sent to the static handler, so finishAll runs on its looper after the current work and
        // not before this method returns.
        Message msg = handlerBase.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }

    /**
     * describe:展示LoadingDialog
     */
    public void showLoading(String msg, boolean isCancelable) {
        try {
            // The dialog is created only once, so isCancelable takes effect only on the first call
            // and later calls keep that setting.
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(isCancelable);
            }
            // Shows the dialog on each call. Any exception from creating or showing it is
            // swallowed, which leaves no dialog and reports no error.
            loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
        } catch (Exception e) {
        }
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void showLoading() {
        showLoading("", false);
    }

    /**
     * describe:关闭LoadingDialog
     */
    public void stopLoading() {
        // Dismisses without clearing the field, so the next showLoading reuses the same dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 将fragment按顺序添加至集合中[依目标Activity和要添加的Fragment之间的组合来判断]
     * 注意：目标Activity不可为null,fragment不可为null
     *
     * @param fragments 可变参数的Fragment集合 [应按要展示的次序传递]
     * @return 是否已经存在集合中 false不存在，true已存在
     */

    public boolean addFragmentToList(Activity targetActivity, List targetList, FragmentManager fragmentManager, Fragment... fragments) {

        // With a null list or manager, it returns false and tags nothing.
        if (targetList == null)
            return false;
        if (fragmentManager == null)
            return false;

        // Each fragment's arguments hold its display index under this key, the activity's package
        // name plus its simple class name. This lets tags from different activities share one
        // fragment.
        final String key = targetActivity.getClass().getPackage().getName() + "." + targetActivity.getClass().getSimpleName();
        List<String> fragmentNamelist = new ArrayList<>();//Fragment目标名称列表

        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // The fragments passed in must not be null. Two fragments of the same class give the
            // same name.
            fragmentNamelist.add(fragment.getClass().getPackage().getName() + "." + fragment.getClass().getSimpleName());
        }

        //判空
        if (fragmentManager.getFragments().size() != 0) {

            //所有已存在的Fragment
            List<Fragment> existFragmentStream = fragmentManager.getFragments();

            if (existFragmentStream == null) {
                existFragmentStream = new ArrayList<>();
            }

            for (int k = 0; k < existFragmentStream.size(); k++) {

                Fragment existFragment = existFragmentStream.get(k);

                Bundle data = existFragment.getArguments();

                if (data != null) {
                    // An index of -1 means the fragment was never tagged for this activity.
                    int index = data.getInt(key, -1);
                    final String fragmentname = existFragment.getClass().getPackage().getName() + "." + existFragment.getClass().getSimpleName();

                    if (index != -1 && fragmentNamelist.contains(fragmentname)) {

                        targetList.add(existFragment);

                        //按添加时顺序排序
                        Collections.sort(targetList, new Comparator<Fragment>() {
                            @Override
                            public int compare(Fragment h, Fragment l) {
                                int hindex = h.getArguments().getInt(key);
                                int lindex = l.getArguments().getInt(key);
                                return hindex - lindex;
                            }
                        });
                    }
                }
            }

            //与要展示的fragment组合相吻合
            if (targetList.size() != 0 && targetList.size() == fragments.length) {
                return true;
            }

            //移除无效组合
            for (int j = 0; j < targetList.size(); j++) {
                existFragmentStream.remove((Fragment) targetList.get(j));
            }

            //重新添加有效组合
            targetList.clear();

            // Each requested fragment is tagged with its position m, keeping any arguments it
            // already has. The return value of false tells the caller these fragments still need
            // to be added.
            for (int m = 0; m < fragments.length; m++) {
                Fragment fragment = fragments[m];
                Bundle newdata = fragment.getArguments();
                if (newdata == null) {
                    newdata = new Bundle();
                }
                newdata.putInt(key, m);
                fragment.setArguments(newdata);
                targetList.add(fragment);
            }

            return false;

        } else {

            //重新添加有效组合
            for (int m = 0; m < fragments.length; m++) {
                Fragment fragment = fragments[m];
                Bundle newdata = fragment.getArguments();
                if (newdata == null) {
                    newdata = new Bundle();
                }
                newdata.putInt(key, m);
                fragment.setArguments(newdata);
                targetList.add(fragment);
            }

            return false;
        }
    }


    /**
     * describe:设置标题栏参数
     *
     * @param centText     中间标题文字
     * @param rightText    右侧标题文字
     * @param onRightClick 右侧点击事件
     */
    protected void setTitleParams(String centText, String rightText, View.OnClickListener onRightClick) {
        // No left text and no centre click. The left area finishes the page.
        setTitleParams(null, centText, rightText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        }, null, onRightClick);
    }

    /**
     * describe:设置标题栏参数
     *
     * @param leftText     左侧标题文字
     * @param centText     中间标题文字
     * @param rightText    右侧标题文字
     * @param onLeftClick  左侧点击事件
     * @param onCentClick  中间点击事件
     * @param onRightClick 右侧点击事件
     */
    protected void setTitleParams(String leftText, String centText, String rightText, View.OnClickListener onLeftClick, View.OnClickListener onCentClick, View.OnClickListener onRightClick) {
        //获取标题视图View
        TextView tvLeft = findViewById(id_leftTv);
        TextView tvCent = findViewById(id_midTv);
        TextView tvRight = findViewById(id_rightTv);
        RelativeLayout rlLeft = findViewById(id_leftRl);
        RelativeLayout rlCent = findViewById(id_midRl);
        RelativeLayout rlRight = findViewById(id_rightRl);

        //标题内容设置
        if (null != tvLeft) tvLeft.setText(leftText == null ? "" : leftText);
        if (null != tvCent) tvCent.setText(centText == null ? "" : centText);
        if (null != tvRight) tvRight.setText(rightText == null ? "" : rightText);

        //标题事件监听
        if (null != rlLeft && null != onLeftClick) {
            rlLeft.setOnClickListener(onLeftClick);
            ClickAlpha.setClickAlpha(rlLeft);
        }
        if (null != rlCent && null != onCentClick) {
            rlCent.setOnClickListener(onCentClick);
            ClickAlpha.setClickAlpha(rlCent);
        }
        if (null != rlRight && null != onRightClick) {
            rlRight.setOnClickListener(onRightClick);
            ClickAlpha.setClickAlpha(rlRight);
        }
    }

    protected void startActivity(Class<?> cls, boolean isFinish) {
        // A null here selects the Bundle overload, the only one with three arguments, so no extras
        // are added.
        startActivity(cls, null, isFinish);
    }

    protected void startActivity(Class<?> cls, String key1, Object value1, boolean isFinish) {
        final Intent intent = new Intent();
        intent.setClass(activity, cls);
        setIntent(intent, key1, value1);
        activity.startActivity(intent);
        // The new page is requested first, and only then is this page finished when isFinish is
        // true.
        if (isFinish)
            finish();
    }

    protected void startActivity(Class<?> cls, String key1, Object value1, String key2, Object value2, boolean isFinish) {
        final Intent intent = new Intent();
        intent.setClass(activity, cls);
        setIntent(intent, key1, value1);
        setIntent(intent, key2, value2);
        activity.startActivity(intent);
        if (isFinish)
            finish();
    }

    protected void startActivity(Class<?> cls, String key1, Object value1, String key2, Object value2, String key3, Object value3, boolean isFinish) {
        final Intent intent = new Intent();
        intent.setClass(activity, cls);
        setIntent(intent, key1, value1);
        setIntent(intent, key2, value2);
        setIntent(intent, key3, value3);
        activity.startActivity(intent);
        if (isFinish)
            finish();
    }

    protected void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        final Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish)
            finish();
    }

    public void onFailer(Call call, IOException e, Response response) {
        // Shows the same fixed toast for every failure, whatever the call, exception or response.
        ToastUtil.showToast("请求失败");
    }

    /**
     * 接口请求失败，进一步处理
     */
    public void apiNotDone(ApiResultEntity apiResultEntity) {
        if (apiResultEntity == null) return;
        ToastUtil.showToast(apiResultEntity.getMsg());
        // A 501 ends the session only while a non-empty token is stored. Otherwise only the
        // message is shown.
        if (apiResultEntity.getStatus() == 501 && spUtil.getToken() != null && !spUtil.getToken().equals("")) {
            endSession();
        }
    }

    /**
     * Ends the session on this page as a 501 answer does; a logout calls it too (JPushHelper, once
     * the push alias is dropped).
     */
    public void endSession() {
        // These four preferences are read before clear wipes the store and written back
        // afterwards, so they survive the session's end. agreeUseRule is also set to true.
        boolean isFirstStartApp = spUtil.getValue("isFirstXunsi", true);
        boolean isFirstLunTi = spUtil.getValue("isFirstLunTi", true);
        boolean isFirstXueFu = spUtil.getValue("isFirstXueFu", true);
        boolean isBlackMode = spUtil.getValue("blackMode", false);//是否深色
        spUtil.clear();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        dataBaseHelper.clearAllData();
        spUtil.setValue("isFirstXunsi", isFirstStartApp);
        spUtil.setValue("isFirstLunTi", isFirstLunTi);
        spUtil.setValue("isFirstXueFu", isFirstXueFu);
        spUtil.setValue("blackMode", isBlackMode);
        spUtil.setValue("agreeUseRule", true);
        //清空实时语音信息
        ChatRoomManager.instance(this).leaveChannel();
        // Opens the logo page and finishes only this activity. The other pages in ActivityManager
        // are not closed here.
        startActivity(ActivityLogo.class, true);
    }

    /**
     * 将object转换为Map
     */
    public Map objToMap(Object o) {
        // Returns the same object cast, or null for null or for any non-Map value. The List
        // version below works the same way.
        if (o == null) return null;
        if (o instanceof Map) {
            return (Map) o;
        } else {
            L.i("____类型不是Map____");
            return null;
        }
    }

    /**
     * 将object转换为List
     */
    public List objToList(Object o) {
        if (o == null) return null;
        if (o instanceof List) {
            return (List) o;
        } else {
            L.i("____类型不是List____");
            return null;
        }
    }

    /**
     * 设置enabled属性[false]，样式禁用
     *
     * @param view 要改变样式的控件
     */
    public void disabled(View view) {
        if (view == null) return;
        view.setEnabled(false);
        // Half alpha marks the view as disabled, and enabled restores alpha 1.
        view.setAlpha(0.5f);
    }

    /**
     * 设置enabled属性[true]，样式正常
     *
     * @param view 要改变样式的控件
     */
    public void enabled(View view) {
        if (view == null) return;
        view.setEnabled(true);
        view.setAlpha(1f);
    }

    protected void setFullScreen() {
        // Hides the status bar for this window, and cancleFullScreen clears the same flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void cancleFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //横屏
    public void landscape() {
        // Exceptions are swallowed silently here, while portrait logs their message.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
        }
    }

    //竖屏
    public void portrait() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            L.i("错误===" + e.getMessage());
        }
    }

    public boolean isLandscape() {
        // Compares only the requested orientation and not the current rotation. Values such as
        // sensor orientation make both isLandscape and isPortrait false.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    protected void setHeaderStyle() {
        setHeaderStyle(true);
    }

    //设置标头样式（包括状态栏和标题栏）
    protected void setHeaderStyle(boolean fenceStatusBar) {
        Window window = this.getWindow();
        // From SDK 21 the status bar is transparent and content is laid out under it. Older
        // versions use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //设置状态栏和标题栏高度
        if (fenceStatusBar) {
            //状态栏高度
            View statusBarView = findViewById(id_statusBar);
            setStatusBarHeight(statusBarView);
            //标题栏高度
            View titleBar = findViewById(id_titleBar);
            setTitleBarHeight(titleBar);
        }
    }

    //设置状态栏高度
    protected void setStatusBarHeight(View statusBarView) {
        if (null == statusBarView) return;
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        if (null == layoutParams) return;
        // The height is statusBarHeight on every SDK level.
        if (Build.VERSION.SDK_INT >= 21) {
            layoutParams.height = statusBarHeight;
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarView.setLayoutParams(layoutParams);
    }

    //设置标题栏高度
    protected void setTitleBarHeight(View titleBar) {
        if (null == titleBar) return;
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        if (null == layoutParams) return;
        // The cast truncates. For example, density 2.625 gives 44 × 2.625 = 115.5, which becomes
        // 115 px.
        layoutParams.height = (int) (mDensity * titleBarHeight);
        titleBar.setLayoutParams(layoutParams);
    }


    //资源解析
    public <T> void parseResource(Resource<T> resource, OnResourceParseCallback<T> callback) {
        // A null resource is ignored. Otherwise the callback must not be null. Any status other
        // than the three handled here does nothing.
        if (null == resource) {
            return;
        }
        if (resource.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(resource.data);
        } else if (resource.status == Status.ERROR) {
            callback.hideLoading();
            // The loading indicator is hidden before the error is handled. The toast is skipped
            // when hideErrorMsg is set, but onError still gets the code and message.
            if (!callback.hideErrorMsg) {
                ToastUtil.showToast(resource.getMessage());
            }
            callback.onError(resource.errorCode, resource.getMessage());
        } else if (resource.status == Status.LOADING) {
            // The loading indicator stays shown while partial data is passed on.
            callback.onLoading(resource.data);
        }
    }

    /**
     * Empty by default. It receives clicks from clickable Aiv fields and from setClickListener
     * calls without an explicit listener.
     */
    @Override
    public void onClick(View v) {
    }

    protected void setClickListener(View v, boolean isClickAlpha) {
        setClickListener(v, this, isClickAlpha);
    }

    protected void setClickListener(View v, View.OnClickListener onClickListener, boolean isClickAlpha) {
        if (v == null || onClickListener == null) return;
        v.setOnClickListener(onClickListener);
        if (isClickAlpha)
            ClickAlpha.setClickAlpha(v);
    }

    //单位转像素
    protected float dp2dx(int dp) {
        // For example, 16 dp at density 3.0 gives 48.0. The result stays a float, so the caller
        // does any rounding.
        return dp * mDensity;
    }

    private Intent setIntent(Intent intent, String key, Object value) {
        // Only boxed primitives and String are put into the intent under key. Any other type, or
        // null, is left out silently.
        if (value instanceof Integer) intent.putExtra(key, (((Integer) value).intValue()));
        if (value instanceof Float) intent.putExtra(key, (((Float) value).floatValue()));
        if (value instanceof Double) intent.putExtra(key, (((Double) value).doubleValue()));
        if (value instanceof Boolean) intent.putExtra(key, (((Boolean) value).booleanValue()));
        if (value instanceof Short) intent.putExtra(key, (((Short) value).shortValue()));
        if (value instanceof Byte) intent.putExtra(key, (((Byte) value).byteValue()));
        if (value instanceof Long) intent.putExtra(key, (((Long) value).longValue()));
        if (value instanceof Character) intent.putExtra(key, (((Character) value).charValue()));
        if (value instanceof String) intent.putExtra(key, (String) value);
        return intent;
    }

    /**
     * 下拉刷新和加载更多
     */
    protected RefreshLoadmoreLayout refreshLoadmoreLayout;//刷新加载控件

    public InputManager inputManager;//输入法

    public InputManager getInputManager() {
        return inputManager;
    }

    //使View跟随触摸移动

    protected void dragView(View view) {
        // One-element arrays let the anonymous listener update these times, because captured
        // locals must be effectively final.
        long timeStart[] = {0};
        long timeEnd[] = {0};
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        timeStart[0] = System.currentTimeMillis();
                        // parentOffsetY is the parent's offset on screen and touchOffsetY is the touch point
                        // inside the view. For example, with the parent at screen y 200, the view
                        // at y 100 and the touch 30 px into it, rawY is 330 and parentOffsetY is 330 - 30
                        // - 100 = 200.
                        parentOffsetY = event.getRawY() - event.getY() - v.getY();
                        touchOffsetY = event.getY();
                        parentOffsetX = event.getRawX() - event.getX() - v.getX();
                        touchOffsetX = event.getX();
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        //设置位置
                        float x = event.getRawX() - parentOffsetX - touchOffsetX;
                        float y = event.getRawY() - parentOffsetY - touchOffsetY;
                        // The bounds are exclusive and each axis is checked alone. A move past an
                        // edge leaves that axis at its last accepted position. The parent must be
                        // a ViewGroup because of the cast.
                        if (x > 0 && x < ((ViewGroup) view.getParent()).getWidth() - view.getWidth())
                            v.setX(x);
                        if (y > 0 && y < ((ViewGroup) view.getParent()).getHeight() - view.getHeight())
                            v.setY(y);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        timeEnd[0] = System.currentTimeMillis();
                        long duration = timeEnd[0] - timeStart[0];
                        L.i(duration);
                        //处理时间，屏蔽点击
                        if (duration > 150) {
                            return true;
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks the page active, since a result can arrive before onResume runs.
        isActive = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 销毁页面的handler
     */
    protected void destroyHandler(Handler handler) {
        if (null != handler) {
            // Passing null removes every pending message and callback of that handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away. This depends on inputManager having been
        // created in onCreate.
        inputManager.hideSoftInput();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released so it is not kept after the page is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        inputManager.hideSoftInput();
        super.onDestroy();
        destroyHandler(handler);
        // Removes only the messages on the shared handler whose object token is this activity. The
        // handler itself stays for other pages.
        handlerBase.removeCallbacksAndMessages(this);
        netStateHelper.destroy();
        ActivityManager.removeActivity(this);
    }

}
