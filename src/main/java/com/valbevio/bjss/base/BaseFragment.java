/*
 * Supplies a common base for the app's fragments. onAttach caches the contexts, screen metrics,
 * status-bar height and helper objects. onCreateView then applies the stored night mode and runs
 * the subclass hooks initView, @Aiv field injection, bindListener, setFieldData and initData, in
 * that order, before returning mView. Subclasses must assign mView in initView, because injection
 * and the header helpers search it and it becomes the fragment's view. Loading dialogs and
 * resource parsing are forwarded to the host BaseActivity, and a static handler shared by all
 * instances turns message 0 into a call to ActivityManager.finishAll().
 */
package com.valbevio.bjss.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.anno.Aiv;
import com.valbevio.bjss.db.DataBaseHelper;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.net.Resource;
import com.valbevio.bjss.im.response.OnResourceParseCallback;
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

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    //基本数据------------------------//
    //上下文对象
    protected Context mContext; //当使用Fragment时，Context用此对象，或getActivity()
    /**
     * Application context derived from mContext in onAttach; it is the one handed to
     * AskServer.getInstance.
     */
    protected Context appContext; //应用程序的Context对象
    /**
     * Host activity cast to BaseActivity in onAttach; a host of any other type throws
     * ClassCastException there, and refreshResources, spUtil and parseResource all rely on this
     * field.
     */
    protected BaseActivity activity;

    //事件相关------------------------//
    protected Handler handler;
    /**
     * Notified at the end of each onCreateView, after every init hook has run and before the view
     * is returned.
     */
    private FragmentListener fragmentListener;

    //屏幕密度宽高和标题栏、状态栏的高度------------------------//
    protected float mDensity; // 屏幕的像素密度
    /**
     * Filled from the host activity's default display in onAttach, not from the fragment's own
     * view size; mDensity converts dp to px in dp2dx and setTitleBarHeight.
     */
    protected int mScreenWidth; // 屏幕宽(px)
    protected int mScreenHeight; // 屏幕高(px)
    /**
     * Stays 0 when the platform dimen status_bar_height cannot be found.
     */
    protected int statusBarHeight = 0;
    /**
     * Multiplied by mDensity in setTitleBarHeight, e.g. 44 dp at density 3.0 gives 132 px.
     */
    protected int titleBarHeight = 44; //单位(dp)

    //自定控件------------------------//
    protected LoadingDialog loadingDialog;
    /**
     * When a subclass assigns this, onPause ends any running refresh and load-more on it with zero
     * delay.
     */
    protected RefreshLoadmoreLayout refreshLoadmoreLayout;

    //控制------------------------//
    protected boolean isActive = false; //Fragment是否处于激活状态
    /**
     * Forced to true by onCreateView whenever the fragment is rebuilt from saved state;
     * getSaveInstanceState can also restore it.
     */
    protected boolean needRefresh = true; //是否需要更新显示

    //请求二次确认------------------------//
    protected boolean isRefresh = false;

    //数据请求-接口信息------------------------//
    protected AskServer askServer;

    //数据请求-分页信息------------------------//
    private final int DEFAUT_PAGE_VALUE = 1;
    /**
     * Paging counter that starts at 1; getSaveInstanceState restores it with 1 as the fallback.
     */
    protected int page = DEFAUT_PAGE_VALUE;

    //适配器属性------------------------//
    protected int indexID = 0;

    //工具------------------------//
    protected SPUtil spUtil;
    protected LayoutInflater mInflater;
    protected View mView; //关联View

    //=====================================
    private static Handler handlerBase = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int executeType = msg.what;
            // Only what == 0 is acted on; any other message is ignored.
            switch (executeType) {
                case 0: {
                    ActivityManager.finishAll();
                    break;
                }
            }
        }
    };

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Everything set here must exist before onCreateView, which uses activity, spUtil, the
        // metrics and statusBarHeight.
        mContext = context;
        appContext = mContext.getApplicationContext();

        //AlertDialog的使用获取Activity，或强转为BaseActivity使用内部提供的方法
        activity = (BaseActivity) getActivity();

        //获取运行设备屏幕相关属性
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;

        //初始配置
        mInflater = LayoutInflater.from(mContext);

        //初始化工具类
        spUtil = new SPUtil(activity);

        //数据请求-接口信息
        askServer = AskServer.getInstance(appContext);

        //状态栏高度
        final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, so statusBarHeight keeps its
        // default of 0 in that case.
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Reads the night-mode preference through spUtil and forces the matching night flag into the
     * given activity's resources; onCreateView calls it before initView so layouts inflated there
     * use that mode.
     */
    public void refreshResources(Activity activity) {
        if (spUtil.getIsNight()) {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_YES);
        } else {
            updateConfig(activity, Configuration.UI_MODE_NIGHT_NO);
        }
    }

    private void updateConfig(Activity activity, int code) {
        Configuration newConfig = new Configuration(activity.getResources().getConfiguration());
        // Clears only the night bits and keeps the UI type bits, e.g. uiMode 0x21 (normal type,
        // night yes) becomes 0x01, and ORing UI_MODE_NIGHT_NO (0x10) gives 0x11.
        newConfig.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        newConfig.uiMode |= code;
        // The modified copy is written back to the activity's Resources, so later resource lookups
        // through that activity see the new night mode.
        activity.getResources().updateConfiguration(newConfig, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        refreshResources(activity);

        // Marked active before the hooks run so subclass init code already sees isActive as true.
        isActive = true;

        // Order matters: initView must set mView before autoInitView searches it, and listener and
        // data binding only run after the annotated fields are injected.
        initView(savedInstanceState);
        autoInitView(this, savedInstanceState);
        bindListener(savedInstanceState);
        setFieldData(savedInstanceState);

        initData(savedInstanceState);

        // A non-null bundle means the fragment was recreated, so a refresh is flagged after
        // initData has already run.
        if (savedInstanceState != null) {
            setNeedRefresh(true);
        }

        if (fragmentListener != null) {
            fragmentListener.onReady();
        }

        return mView;
    }

    /**
     * 自动实例化控件，Aiv注解，View属性只能为非基本类型(继承自View或ViewGroup)
     *
     * @param obj
     * @param savedInstanceState
     */
    private void autoInitView(BaseFragment obj, Bundle savedInstanceState) {
        // Only fields declared directly on the concrete subclass are scanned, so @Aiv fields
        // inherited from an intermediate superclass are not injected.
        Field[] fields = obj.getClass().getDeclaredFields();
        if (fields == null) {
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            boolean isAccessible = fields[i].isAccessible();
            // Access is opened for private fields and put back to its previous state at the end of
            // each iteration.
            f.setAccessible(true);
            String valuetype = f.getGenericType() + ""; //获取类型
            String name = f.getName(); //获取属性的名字
            if (f != null) {
                try {
                    if (f.isAnnotationPresent(Aiv.class)) {
                        Aiv anno = f.getAnnotation(Aiv.class);
                        // Looks up the annotation's id in mView; an id that is not found yields
                        // null, which is stored in the field and ignored by setClickListener.
                        View fView = mView.findViewById(anno.value());
                        // A field whose type cannot hold the found view makes set throw; the
                        // exception is printed and the loop moves on to the next field.
                        f.set(obj, fView);

                        // Clickable fields get this fragment as their OnClickListener and, when
                        // isClickalpha is set, the pressed-alpha effect from ClickAlpha.
                        if (anno.isClickable()) setClickListener(fView, anno.isClickalpha());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            f.setAccessible(isAccessible);
        }
    }

    /**
     * 初始化相关数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 绑定监听器
     *
     * @param savedInstanceState
     */
    protected abstract void bindListener(Bundle savedInstanceState);

    /**
     * 绑定数据
     *
     * @param savedInstanceState
     */
    protected abstract void setFieldData(Bundle savedInstanceState);

    /**
     * 通信方法
     */
    public void update() {
    }

    /**
     * 设置在onCreateView完成时回调的监听器
     *
     * @param fragmentListener
     */
    public void setFragmentListener(FragmentListener fragmentListener) {
        // Must be set before onCreateView runs to receive onReady for that view creation.
        this.fragmentListener = fragmentListener;
    }

    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    /**
     * Callback invoked from onCreateView once all init hooks have finished.
     */
    public interface FragmentListener {
        void onReady();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isActive is true from onCreate, onCreateView and onResume until onPause or onStop clears
        // it.
        isActive = true;

    }

    @Override
    public void onResume() {
        super.onResume();

        isActive = true;

    }

    @Override
    public void onPause() {
        super.onPause();

        isActive = false;

        // Zero-delay finish so the refresh and load-more indicators do not stay running while the
        // fragment is paused.
        if (refreshLoadmoreLayout != null) {
            refreshLoadmoreLayout.finishRefresh(0);
            refreshLoadmoreLayout.finishLoadMore(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        isActive = false;

    }

    /**
     * Delegates to the host activity; mContext is null only before the first onAttach, so the call
     * does nothing on a fragment that was never attached.
     */
    public <T> void parseResource(Resource<T> resource, OnResourceParseCallback<T> callback) {
        if (mContext != null) {
            activity.parseResource(resource, callback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Restores the base flags and page, using false and page 1 for missing keys. It then copies
     * every bundle entry into the same-named field declared on the concrete class via
     * ClassFieldUtil. Keys without such a field are skipped.
     */
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The login flag is pushed into the App singleton, not kept on this fragment.
            App.getInstance().setLogin(savedInstanceState.getBoolean("isLogin", false));
            isActive = savedInstanceState.getBoolean("isActive", false);
            isRefresh = savedInstanceState.getBoolean("isRefresh", false);
            needRefresh = savedInstanceState.getBoolean("needRefresh", false);
            page = savedInstanceState.getInt("page", 1);

            ClassFieldUtil util = new ClassFieldUtil();
            util.setBundleDataToField(this, savedInstanceState);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setStatusBarTextColorBlack() {
        try {
            // Replaces the whole system UI visibility with these flags: content lays out under the
            // status bar and LIGHT_STATUS_BAR asks for dark status bar icons; any exception is
            // printed, not thrown.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarTextColorWhite() {
        // Same layout flags without LIGHT_STATUS_BAR, so the icons return to light; unlike the
        // black variant an exception here reaches the caller.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    protected void finishAllActivity() {
        // Posts message 0 to the shared static handler, so the activities are finished
        // asynchronously after this method returns.
        Message msg = handlerBase.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }
    //=====================================

    /**
     * 当存在重叠Fragment时，屏蔽某些fragment的创建。
     * 将需要的fragment添加到reuseFragments中
     *
     * @param crtFragment
     * @param reuseFragments
     * @param fragmentManager
     * @param createSrcFragments reuseFragments中缺少的现成的Fragment，需要新建的Fragment(可变参数)
     * @return
     */
    public boolean addFragmentToList(Fragment crtFragment, List reuseFragments, FragmentManager fragmentManager, Fragment... createSrcFragments) {
        // Returns true only when the manager already holds, for this owner, as many tagged
        // fragments of the requested classes as were supplied. Otherwise it refills reuseFragments
        // with the supplied instances, each tagged with its position, and returns false so the
        // caller adds them.
        if (reuseFragments == null) return false;
        if (fragmentManager == null) return false;

        //当前Fragment
        final String crtFragmentTag = crtFragment.getClass().getPackage().getName() + "." + crtFragment.getClass().getSimpleName();

        //使用createSrcFragments传入的fragments对象构造一个非空的tag list
        List<String> fragmentsTagList = new ArrayList<>();
        // Class tags are package name plus simple name, so two instances of the same class share
        // one tag; the owner's tag built the same way is the argument key.
        for (int i = 0; i < createSrcFragments.length; i++) {
            Fragment f = createSrcFragments[i];
            fragmentsTagList.add(f.getClass().getPackage().getName() + "." + f.getClass().getSimpleName());
        }

        // Only fragments the manager currently holds can be reused.
        if (fragmentManager.getFragments().size() != 0) {
            List<Fragment> fragmentList = fragmentManager.getFragments(); //正在使用的Fragment
            if (fragmentList == null) {
                fragmentList = new ArrayList<>();
            }
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment f = fragmentList.get(i);
                Bundle bundle = f.getArguments();

                if (bundle != null) {
                    // A fragment belongs to this owner when its arguments hold an int under the
                    // owner's tag; that int is its position and -1 means the key is absent.
                    int index = bundle.getInt(crtFragmentTag, -1);
                    if (index != -1) {
                        String fTag = f.getClass().getPackage().getName() + "." + f.getClass().getSimpleName();
                        if (fragmentsTagList.contains(fTag)) {
                            // The list is resorted by stored position after each add, e.g.
                            // positions 2, 0, 1 found in that order end up as 0, 1, 2.
                            reuseFragments.add(f);
                            //根据索引给Fragment排序
                            Collections.sort(reuseFragments, new Comparator<Fragment>() {
                                @Override
                                public int compare(Fragment lhs, Fragment rhs) {
                                    return lhs.getArguments().getInt(crtFragmentTag) - rhs.getArguments().getInt(crtFragmentTag);
                                }
                            });
                        }
                    }
                }
            }

            //拿到了所有要使用的Fragment
            if (reuseFragments.size() != 0 && reuseFragments.size() == createSrcFragments.length) {
                // The check compares counts, e.g. 3 supplied and 3 found returns true with
                // reuseFragments ready to use.
                return true;

            } else { //部分Fragment不是共用的或者部分已被销毁---fragment的引用存在遗漏
                L.i("部分复用：" + reuseFragments.size() + "---" + createSrcFragments.length);

                // Partial reuse is discarded: the found fragments are dropped from fragmentList
                // and reuseFragments is refilled with every supplied new instance.
                for (int i = 0; i < reuseFragments.size(); i++) {
                    fragmentList.remove(reuseFragments.get(i));
                }
                reuseFragments.clear();

                //fragment不可复用
                for (int i = 0; i < createSrcFragments.length; i++) {
                    Fragment addFrg = createSrcFragments[i];
                    Bundle bundle = addFrg.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // Position i under the owner's tag is what a later call reads back with getInt
                    // above to recognize and order this fragment.
                    bundle.putInt(crtFragmentTag, i);
                    addFrg.setArguments(bundle);

                    reuseFragments.add(addFrg);
                }

                return false;
            }
        } else {
            // With no fragments in the manager nothing can be reused, so every supplied fragment
            // gets the same position tagging as the partial case.
            for (int i = 0; i < createSrcFragments.length; i++) {
                Fragment addFrg = createSrcFragments[i];
                Bundle bundle = addFrg.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt(crtFragmentTag, i);
                addFrg.setArguments(bundle);

                reuseFragments.add(addFrg);
            }
            return false;
        }
    }

    public void onFailer(Call call, IOException e, Response response) {
        // Shows a fixed failure toast; the call, exception and response are not inspected.
        ToastUtil.showToast("请求失败");
    }

    /**
     * 登录后返回
     *
     * @param result
     */
    public void apiNotDone(ApiResultEntity result) {
        // Shows the server message. On status 501 while a non-empty token is stored, it clears
        // preferences and the database, keeps a few flags, leaves the voice channel, and opens
        // ActivityLogo while finishing the host.
        if (result == null) {
            return;
        }
        ToastUtil.showToast(result.getMsg());
        if (result.getStatus() == 501 &&
                spUtil.getToken() != null &&
                !spUtil.getToken().equals("")) {

            //清空本地缓存
            boolean isFirstXunsi = spUtil.getValue("isFirstXunsi", true);
            boolean isFirstLunTi = spUtil.getValue("isFirstLunTi", true);
            boolean isFirstXueFu = spUtil.getValue("isFirstXueFu", true);
            boolean blackMode = spUtil.getValue("blackMode", false);

            // clear wipes every stored preference, so the four values read just above are written
            // back afterwards and agreeUseRule is set to true.
            spUtil.clear();

            // Local database content is cleared as well as the preferences.
            DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
            dataBaseHelper.clearAllData();

            spUtil.setValue("isFirstXunsi", isFirstXunsi);
            spUtil.setValue("isFirstLunTi", isFirstLunTi);
            spUtil.setValue("isFirstXueFu", isFirstXueFu);
            spUtil.setValue("blackMode", blackMode);

            spUtil.setValue("agreeUseRule", true);

            //离开通道
            ChatRoomManager.instance(getActivity()).leaveChannel();

            //返回登录界面
            startActivity(ActivityLogo.class, true);
        }
    }

    public void showLoading(String msg, boolean flag) {
        // Forwards only when the host is a BaseActivity; before attach or after detach getActivity
        // is null and the call does nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showLoading(msg, flag);
            }
        }
    }

    public void showLoading(String msg) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showLoading(msg);
            }
        }
    }

    public void showLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showLoading();
            }
        }
    }

    public void stopLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.stopLoading();
            }
        }
    }

    /**
     * 跳转Activity
     */
    protected void startActivity(Class<?> cls, boolean isActivityClose) {
        // Delegates to the Bundle overload with no extras.
        startActivity(cls, null, isActivityClose);
    }

    /**
     * 跳转Activity
     */
    protected void startActivity(Class<?> cls, String key1, Object value1, boolean isActivityClose) {
        // setIntent puts only Integer, Float, Double, Boolean, Short, Byte, Long, Character and
        // String values; a null or any other type adds no extra for that key.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        setIntent(intent, key1, value1);
        mContext.startActivity(intent);
        // The host is finished right after the start request is sent, so it is gone once the new
        // screen appears.
        if (isActivityClose) {
            getActivity().finish();
        }
    }

    /**
     * 跳转Activity
     */
    protected void startActivity(Class<?> cls, String key1, Object value1, String key2, Object value2, boolean isActivityClose) {
        // Same as the single-pair overload with two pairs; a repeated key keeps the later value.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        setIntent(intent, key1, value1);
        setIntent(intent, key2, value2);
        mContext.startActivity(intent);
        if (isActivityClose) {
            getActivity().finish();
        }
    }

    /**
     * 跳转Activity
     */
    protected void startActivity(Class<?> cls, String key1, Object value1, String key2, Object value2, String key3, Object value3, boolean isActivityClose) {
        // Three key/value pairs, written in argument order, so a repeated key keeps the last
        // value.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        setIntent(intent, key1, value1);
        setIntent(intent, key2, value2);
        setIntent(intent, key3, value3);
        mContext.startActivity(intent);
        if (isActivityClose) {
            getActivity().finish();
        }
    }

    /**
     * 跳转Activity
     */
    protected void startActivity(Class<?> cls, Bundle bundle, boolean isActivityClose) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Goes through Fragment.startActivity rather than mContext, so the fragment must be
        // attached.
        startActivity(intent);
        if (isActivityClose) {
            getActivity().finish();
        }
    }

    /**
     * 禁用按钮和点击事件
     *
     * @param view
     */
    protected void disabled(View view) {
        if (view == null) return;

        // Half alpha marks the view as disabled; enabled restores full opacity, not any earlier
        // alpha.
        view.setEnabled(false);
        view.setAlpha(0.5f);
    }

    /**
     * 设置生效按钮和点击事件
     *
     * @param view
     */
    protected void enabled(View view) {
        if (view == null) return;

        view.setEnabled(true);
        view.setAlpha(1f);
    }

    protected Map objToMap(Object obj) {
        // Returns the same object cast, or null when obj is null or not a Map; nothing is
        // converted.
        if (obj == null) return null;

        if (obj instanceof Map) {
            return (Map) obj;
        } else {
            L.i("____类型不是Map____");
        }
        return null;
    }

    protected List objToList(Object obj) {
        // Returns the same object cast, or null when obj is null or not a List.
        if (obj == null) {
            return null;
        }

        if (obj instanceof List) {
            return (List) obj;
        } else {
            L.i("____类型不是List____");
        }
        return null;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 设置标题和状态栏样式
     */
    protected void setHeaderStyle() {
        setHeaderStyle(true);
    }

    /**
     * 设置标题和状态栏样式
     *
     * @param heightSetting
     */
    protected void setHeaderStyle(boolean heightSetting) {
        Window window = getActivity().getWindow();
        // From Lollipop on, the status bar is made transparent and content is laid out beneath it;
        // older versions fall back to the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Sizes the header views with ids ui_header_statusBar and ui_header_titleBar found in
        // mView; layouts lacking them are left alone because both setters ignore null.
        if (heightSetting) {
            setStatusBarHeight(mView.findViewById(R.id.ui_header_statusBar));
            setTitleBarHeight(mView.findViewById(R.id.ui_header_titleBar));
        }
    }

    /**
     * status高度设置
     */
    protected void setStatusBarHeight(View view) {
        // Uses the height read in onAttach, which is 0 if the system dimen was missing.
        if (view == null) return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = statusBarHeight;
        } else {
            layoutParams.height = statusBarHeight;
        }
        view.setLayoutParams(layoutParams);
    }

    protected void setTitleBarHeight(View view) {
        if (view == null) return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return;

        // Converts titleBarHeight from dp to px and truncates, e.g. 44 at density 2.75 gives 121.
        layoutParams.height = (int) (titleBarHeight * mDensity);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 使用当前Fragment作为点击监听器
     *
     * @param view
     * @param isClickalpha
     */
    protected void setClickListener(View view, boolean isClickalpha) {
        setClickListener(view, this, isClickalpha);
    }

    /**
     * 设置视图的点击方法
     *
     * @param view
     * @param listener
     * @param isClickalpha
     */
    protected void setClickListener(View view, View.OnClickListener listener, boolean isClickalpha) {
        // A null view or listener is ignored, which lets @Aiv injection pass views that were not
        // found.
        if (view == null || listener == null) return;

        view.setOnClickListener(listener);
        if (isClickalpha) {
            // ClickAlpha installs its own OnTouchListener, replacing any touch listener already
            // set on the view.
            ClickAlpha.setClickAlpha(view);
        }
    }

    /**
     * Drag state shared by every view passed to dragView on this fragment; each ACTION_DOWN
     * overwrites it.
     */
    private float parentOffsetY = 0f;
    private float touchOffsetY = 0f;
    private float parentOffsetX = 0f;
    private float touchOffsetX = 0f;

    /**
     * View跟随手指使用
     *
     * @param view
     */
    protected void dragView(View view) {
        // Single-element arrays let the anonymous listener update the press times it captures.
        final long[] timeStart = {0};
        final long[] timeEnd = {0};

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        timeStart[0] = System.currentTimeMillis();

                        // Screen offset of the parent's origin, derived from the raw position, the
                        // position in the view and the view's Y, e.g. rawY 800, getY 20 and view Y
                        // 300 give 480.
                        parentOffsetY = event.getRawY() - event.getY() - v.getY();
                        touchOffsetY = event.getY();

                        parentOffsetX = event.getRawX() - event.getX() - v.getX();
                        touchOffsetX = event.getX();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Places the view so the grabbed point stays under the finger, e.g. with
                        // parentOffsetY 480 and touchOffsetY 20, rawY 900 puts the view at y 400.
                        float x = event.getRawX() - parentOffsetX - touchOffsetX;
                        float y = event.getRawY() - parentOffsetY - touchOffsetY;

                        // Each axis moves only while the view stays strictly inside its parent; an
                        // out-of-range value leaves that coordinate as it was.
                        if (x > 0 && x < ((ViewGroup) (view.getParent())).getWidth() - view.getWidth()) {
                            v.setX(x);
                        }

                        if (y > 0 && y < ((ViewGroup) (view.getParent())).getHeight() - view.getHeight()) {
                            v.setY(y);
                        }

                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        timeEnd[0] = System.currentTimeMillis();

                        long timeDur = timeEnd[0] - timeStart[0];
                        L.i(timeDur);
                        // Presses held longer than 150 ms consume the UP event, so the view
                        // performs no click after a drag; shorter touches fall through to normal
                        // click handling.
                        if (timeDur > 150) {
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    protected Bitmap loadBitmapFromView(View v) {
        // Returns null for a null view or one with zero width or height; otherwise it draws the
        // view into a new ARGB_4444 bitmap of its current size.
        if (v == null) {
            return null;
        }

        int w = v.getWidth() > 0 ? v.getWidth() : 0;
        int h = v.getHeight() > 0 ? v.getHeight() : 0;
        if (w == 0 || h == 0) {
            return null;
        }

        L.i("test", "w" + w);
        L.i("test", "h" + h);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        // Translating by the negative scroll offsets places the currently scrolled-to region at
        // the bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return bmp;
    }

    /**
     * 传值，自己传对，必须按顺序传------------------------//
     */
    private Intent setIntent(Intent intent, String key, Object value) {
        // The type checks are independent and at most one matches; a null or any other type, such
        // as a Parcelable or array, adds nothing.
        if (value instanceof Integer) {
            intent.putExtra(key, (int) value);
        }
        if (value instanceof Float) {
            intent.putExtra(key, (float) value);
        }
        if (value instanceof Double) {
            intent.putExtra(key, (double) value);
        }
        if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) value);
        }
        if (value instanceof Short) {
            intent.putExtra(key, (short) value);
        }
        if (value instanceof Byte) {
            intent.putExtra(key, (byte) value);
        }
        if (value instanceof Long) {
            intent.putExtra(key, (long) value);
        }
        if (value instanceof Character) {
            intent.putExtra(key, (char) value);
        }
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        }
        return intent;
    }

    protected float dp2dx(int dp) {
        // Multiplies by density without rounding, e.g. 16 dp at 2.5 gives 40.0 px.
        return dp * mDensity;
    }

    @Override
    public void onDestroy() {
        // Clears pending work on the subclass's handler field, if one was assigned.
        super.onDestroy();

        //销毁handler
        destroyHandler(handler);
        // handlerBase is static and shared by every fragment, so its queue is not cleared here.
    }

    /**
     * 销毁handler避免内存泄漏
     *
     * @param handler
     */
    protected void destroyHandler(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message for this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
