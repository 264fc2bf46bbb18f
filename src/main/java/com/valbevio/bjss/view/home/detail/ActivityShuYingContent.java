/*
 * Shows the detail screen for the record named by the shadowId intent extra. The screen has a
 * collapsing header with cover, counts, contributor and flag avatars, a three-tab pager of
 * FragmentInfo lists, and a summary of score entries. getData loads the basic detail into setData,
 * which stores it in contentMap and builds the tab indicator and pager only on a non-refresh load;
 * later refreshes rewrite only the header. getBookShadowScore runs on every onResume and fills the
 * shared score list through setScoreData. Header buttons post follow, flag and score requests or
 * open release screens with contentMap. Their results come back through onActivityResult or
 * onResume, which trigger the refreshes.
 */
package com.valbevio.bjss.view.home.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShuYinTiYan;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.util.ImgUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.homepage.FragmentHomePageJx;
import com.valbevio.bjss.view.wode.ActivityFlagList;
import com.valbevio.bjss.view.wode.tab.ExperienceAdapter;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.EllipsizeEndTextView;
import com.valbevio.bjss.widget.Icons5;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Overrides the BaseActivity hooks setView, initView, bindListener, setFieldData and initData.
 * Views are looked up in initView. Most click handlers check contentMap, which stays null until
 * the first detail response arrives.
 */
public class ActivityShuYingContent extends BaseActivity {

    /**
     * Floating button that can be dragged anywhere on the display and snaps to the nearer side
     * edge on release. A gesture that ends at its starting x opens the XunSi release screen.
     */
    private BaseTextView activity_shuying_content_fabu;
    private RelativeLayout activity_shuying_content_edit;
    private RelativeLayout back;
    /**
     * Pager for the three FragmentInfo tabs; its adapter is set only on the first non-refresh
     * detail load.
     */
    private NoScrollViewPager activity_shuying_content_vp;
    private RelativeLayout activity_shuying_content_share;
    private LinearLayout activity_shuying_content_ll;

    //详情
    private ImageView activity_shuying_content_media_img;
    private BaseTextView activity_shuying_content_title;
    private BaseTextView activity_shuying_content_author;
    private EllipsizeEndTextView activity_shuying_content_des;
    private BaseTextView activity_shuying_content_info;
    private BaseTextView activity_shuying_content_ln;
    private BaseTextView activity_shuying_content_gz;

    //关注
    private BaseTextView activity_shuying_content_guanzhu;
    /**
     * Built as "" + intent extra in setFieldData, so a missing extra yields the text null rather
     * than a null reference, and that text is what the requests post.
     */
    private String shadowId = "";
    /**
     * Filled from the detail response before the tab fragments are created, so setParams can copy
     * it into each tab's arguments.
     */
    private String shadowName = "";
    private BaseTextView tv_tiyan_title;
    private RelativeLayout rl_useful;
    private RelativeLayout rl_useless;
    private RelativeLayout rl_ribs;
    private BaseTextView btv_shuying_a;
    private BaseTextView btv_shuying_b;
    private BaseTextView btv_shuying_c;
    private RelativeLayout ui_header_titleBar;
    private LinearLayout activity_shuying_content_gongxian_ll;
    private ImageView activity_shuying_content_gongxian_icon;
    private BaseTextView activity_shuying_content_gongxian_nickName;
    private Icons5 activity_shuying_content_gongxian_icons5;
    private Icons5 activity_shuying_content_flag_icons5;
    private BaseRecyclerView rv_tiyan_list;
    /**
     * Backing list shared by reference with adapterShuYinTiYan. setScoreData clears and refills it
     * in place, so the adapter sees the same object; assigning a new list after initData would
     * leave the adapter on the old one.
     */
    private List list;
    private AdapterShuYinTiYan adapterShuYinTiYan;
    private LinearLayout ll_tiyan_jindu;
    private BaseTextView activity_shuying_add_flag;
    private ImageView activity_tiyan_detail_bg;
    private BaseTextView activity_shuying_content_flag_Num;
    private RelativeLayout rl_flag_icon;

    private boolean isFirst = true;
    /**
     * Set just before ActivityAddFlag opens. onResume sees it on return, reloads the detail once
     * with refresh true, and clears it so later resumes do not reload again.
     */
    private boolean isAddFlag = false;
    private MagicIndicator activity_shuyin_detail_indicator;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private TextView ui_header_titleBar_lefttv;
    private TextView activity_buluo_detail_title_bg;
    private BaseTextView activity_buluo_detail_menu;
    private TextView ui_header_titleBar_midtv;
    /**
     * Choice made in the open experience dialog. 0 means nothing chosen, 1 to 5 come from the
     * fixed options, and a custom chip stores its scoreId. All dialog listeners share it, and the
     * ok and close buttons send it through experience.
     */
    private int bookShadowScoreStatus = 0;
    /**
     * Parsed from each detail response in setData; the experience dialog reads its own copy from
     * bookMap instead.
     */
    private int shadowType = 1;
    /**
     * Custom score maps for the dialog currently built, replaced on each new dialog; each entry's
     * impressionNum is 1 when selected and 0 otherwise.
     */
    private List mDialogList;
    /**
     * True when the response's bookIsEdit converts to true; together with the creator check it
     * decides whether the edit button is shown.
     */
    private boolean bookIsEdit = false;


    /**
     * Container used only while share builds its image; it is made visible for one layout pass and
     * hidden again after the image is handed off.
     */
    private NestedScrollView activity_shuying_content_sharecontainer;
    /**
     * Null until the first non-refresh detail load, which is how share and onActivityResult know
     * the pager exists. Its order matches the three tab titles.
     */
    private List<Fragment> fragments;
    /**
     * Last detail response. onClick and guanzhu also write into it (book_useful,
     * shadowFollowStatus) before passing it to release screens or reading it back.
     */
    private Map contentMap;

    /**
     * Touch point inside the fabu button at ACTION_DOWN, in the button's own coordinates;
     * ACTION_MOVE measures the drag from it.
     */
    private float downX;
    private float downY;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shuying_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // statusBarHeight, used below to size the title area and the collapse height, is an
        // inherited field.
        setStatusBarHeight(findViewById(R.id.activity_mark_content_sbar));
        activity_shuying_content_sharecontainer = findViewById(R.id.activity_home_page_sharecontainer);
        back = findViewById(R.id.ui_header_titleBar_leftrl);
        activity_tiyan_detail_bg = findViewById(R.id.activity_tiyan_detail_bg);
        activity_shuying_content_vp = findViewById(R.id.activity_shuying_content_vp);
        activity_shuying_content_share = findViewById(R.id.activity_shuying_content_share);
        activity_shuying_content_edit = findViewById(R.id.activity_shuying_content_edit);
        activity_shuying_content_fabu = findViewById(R.id.activity_shuying_content_fabu);
        activity_shuying_content_ll = findViewById(R.id.activity_shuying_content_ll);
        activity_shuying_content_media_img = findViewById(R.id.activity_shuying_content_media_img);
        activity_shuying_content_title = findViewById(R.id.activity_shuying_content_title);
        activity_shuying_content_author = findViewById(R.id.activity_shuying_content_author);
        activity_shuying_content_des = findViewById(R.id.activity_shuying_content_des);
        activity_shuying_content_info = findViewById(R.id.activity_shuying_content_info);
        activity_shuying_content_ln = findViewById(R.id.activity_shuying_content_ln);
        activity_shuying_content_gz = findViewById(R.id.activity_shuying_content_gz);
        activity_shuying_content_guanzhu = findViewById(R.id.activity_shuying_content_guanzhu);
        tv_tiyan_title = findViewById(R.id.tv_tiyan_title);
        rl_useful = findViewById(R.id.rl_useful);
        rl_useless = findViewById(R.id.rl_useless);
        rl_ribs = findViewById(R.id.rl_ribs);
        btv_shuying_a = findViewById(R.id.btv_shuying_a);
        btv_shuying_b = findViewById(R.id.btv_shuying_b);
        btv_shuying_c = findViewById(R.id.btv_shuying_c);
        ui_header_titleBar = findViewById(R.id.ui_header_titleBar);
        activity_shuying_content_gongxian_ll = findViewById(R.id.activity_shuying_content_gongxian_ll);
        activity_shuying_content_gongxian_icon = findViewById(R.id.activity_shuying_content_gongxian_icon);
        activity_shuying_content_gongxian_nickName = findViewById(R.id.activity_shuying_content_gongxian_nickName);
        activity_shuying_content_gongxian_icons5 = findViewById(R.id.activity_shuying_content_gongxian_icons5);
        activity_shuying_content_flag_icons5 = findViewById(R.id.activity_shuying_content_flag_icons5);
        rv_tiyan_list = findViewById(R.id.rv_tiyan_list);
        ll_tiyan_jindu = findViewById(R.id.ll_tiyan_jindu);
        activity_shuying_add_flag = findViewById(R.id.activity_shuying_add_flag);
        activity_shuying_content_flag_Num = findViewById(R.id.activity_shuying_content_flag_Num);
        rl_flag_icon = findViewById(R.id.rl_flag_icon);
        activity_shuyin_detail_indicator = findViewById(R.id.activity_shuyin_detail_indicator);
        // Each Icons5 row is initialised here, before setData passes it avatar lists.
        activity_shuying_content_gongxian_icons5.init(activity, 30);
        activity_shuying_content_flag_icons5.init(activity, 25);
        // Score rows are stacked vertically; the adapter itself is attached in initData.
        rv_tiyan_list.setLayoutManager(new LinearLayoutManager(activity));

        activity_buluo_detail_coll = findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_appBarLayout = findViewById(R.id.activity_buluo_detail_appBarLayout);
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_title_bg = findViewById(R.id.activity_buluo_detail_title_bg);
        activity_buluo_detail_menu = findViewById(R.id.activity_buluo_detail_menu);
        RelativeLayout activity_buluo_detail_title = findViewById(R.id.activity_buluo_detail_title);
        // The pinned title area gets status bar plus 44 through dp2dx, and the collapsing layout
        // may not shrink below status bar plus 37. With a 72px status bar and a factor of 3, that
        // is 204px for the title and 183px as the minimum.
        ViewGroup.LayoutParams layoutParams = activity_buluo_detail_title.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) dp2dx(44);
        activity_buluo_detail_title.setLayoutParams(layoutParams);
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // Each view passed to setClickListener here has a matching case in onClick below, keyed by
        // its id.
        setClickListener(back, true);
        setClickListener(back, true);
        setClickListener(activity_shuying_content_share, true);
        setClickListener(activity_shuying_content_edit, true);
        setClickListener(activity_shuying_content_guanzhu, true);
        setClickListener(activity_shuying_content_fabu, true);
        setClickListener(ll_tiyan_jindu, true);
        setClickListener(activity_shuying_add_flag, true);

        setClickListener(rl_useful, true);
        setClickListener(rl_useless, true);
        setClickListener(rl_ribs, true);
        // Tapping any avatar in the contributor row opens that user's home page, using the userId
        // of the tapped entry.
        activity_shuying_content_gongxian_icons5.setListener(new Icons5.OnImgClickListener() {
            @Override
            public void onClick(int index, Map map) {
                ActivityHomePage.show(activity, "" + map.get("userId"));
            }
        });
        // A tap on the flag avatars opens the flag list for this record. Nothing happens until the
        // first detail load has filled contentMap.
        activity_shuying_content_flag_icons5.setListener(new Icons5.OnImgClickListener() {
            @Override
            public void onClick(int index, Map map) {
                if (contentMap != null) {
                    ActivityFlagList.show(activity, "" + getIntent().getStringExtra("shadowId"), "" + contentMap.get("shadowName"));
                }
            }
        });

        // Posted so the collapsing layout has been measured. canMoveHeight is the scroll range
        // left after the title area is subtracted: a 900px layout with a 72px status bar and 44
        // converting to 132px gives 696px.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Maps the collapse offset to a fraction, e.g. offset -348 over 696 gives
                        // 0.5. Larger offsets are clamped to 1, so the alpha set below never goes
                        // past 1.
                        float percent = Math.abs(verticalOffset) * 1.0f / canMoveHeight;
                        if (percent > 1) {
                            percent = 1;
                        }
                        // Past halfway the title background is mostly opaque, so the dark back
                        // icon, dark title text and dark status bar text are used. Otherwise the
                        // light variants are used. Exactly 0.5 falls in the lower branch.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.ic_book_share);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.ic_book_share);
                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + percent);
                        // The title background fades in linearly with the collapse fraction, fully
                        // transparent when expanded.
                        activity_buluo_detail_title_bg.setAlpha(percent);
                    }
                });

            }
        });
        // Drag limits come from the full display size in pixels, so the button is clamped to the
        // screen, not to its parent view.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Returning true on ACTION_DOWN claims the gesture, so the move and up events that follow
        // arrive at this listener.
        activity_shuying_content_fabu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger touched inside the button and where the button
                        // sat; the button x is kept for tap detection on ACTION_UP.
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = activity_shuying_content_fabu.getX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // Event coordinates are relative to the button, and the button moves with
                        // each step. The offset from the down point is therefore the movement
                        // since the button was last placed, which is added to its current
                        // position.
                        float xMoveDistance = moveX - downX;
                        float yMoveDistance = moveY - downY;

                        float currentY = activity_shuying_content_fabu.getY();
                        float currentX = activity_shuying_content_fabu.getX();

                        int width = activity_shuying_content_fabu.getWidth();
                        int height = activity_shuying_content_fabu.getHeight();

                        // Clamps x to the range from 0 to screenWidth minus width. With a 1080px
                        // screen, a 150px button at x 900 moved by 100 would reach 1000 and
                        // overflow, so it is placed at 930.
                        float newX = currentX + xMoveDistance;
                        if (newX + width > screenWidth) {
                            activity_shuying_content_fabu.setX(screenWidth - width);
                        } else if (newX <= 0) {
                            activity_shuying_content_fabu.setX(0);
                        } else {
                            activity_shuying_content_fabu.setX(newX);
                        }
                        // The same clamp applies vertically against the full display height: a
                        // 2340px display and a 150px button cap y at 2190.
                        float newY = currentY + yMoveDistance;
                        if (newY + height > screenHeight) {
                            activity_shuying_content_fabu.setY(screenHeight - height);
                        } else if (newY <= 0) {
                            activity_shuying_content_fabu.setY(0);
                        } else {
                            activity_shuying_content_fabu.setY(newY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Read before the edge snap below, so it holds where the drag ended.
                        float upViewX = activity_shuying_content_fabu.getX();
                        // Snaps to the side nearer the left edge, using integer half width. With a
                        // 1080px screen and a 150px button, x 541 goes to 930 and x 540 goes to 0.
                        if (activity_shuying_content_fabu.getX() > screenWidth / 2) {
                            activity_shuying_content_fabu.setX(screenWidth - activity_shuying_content_fabu.getWidth());
                        } else {
                            activity_shuying_content_fabu.setX(0);
                        }
                        // Only the x position is compared. A gesture whose x did not change counts
                        // as a tap and opens the release screen, returning false.
                        if (downViewX == upViewX) {
                            releaseXunSi();
                            return false;
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Button x at ACTION_DOWN, compared with the x at ACTION_UP to tell a tap from a drag.
     */
    float downViewX = 0;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // getData, create, guanzhu and setParams post this field. getBookShadowScore and userFlag
        // read the intent extra directly, producing the same text.
        shadowId = "" + getIntent().getStringExtra("shadowId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list is created and bound to the adapter before any request, so setScoreData only
        // has to refill it.
        list = new ArrayList();
        adapterShuYinTiYan = new AdapterShuYinTiYan(activity, list);
        rv_tiyan_list.setAdapter(adapterShuYinTiYan);
        setStatusBarTextColorWhite();
        // The first load passes refresh false, which sends browseStatus and lets setData build the
        // tabs.
        getData(false);
    }

    /**
     * Loads the basic detail. refresh false adds browseStatus "1" and triggers the one-time tab
     * setup in setData; refresh true updates only the header. A non-OK status shows the server
     * message in a toast.
     */
    private void getData(boolean refresh) {
        Map mapPost = askServer.getUserId();
        mapPost.put("shadowId", shadowId);
        if (!refresh) {
            mapPost.put("browseStatus", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookshadow/getBookShadowBasicDetail", mapPost, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        // Only status AskServer.OK reaches setData; the data object is converted
                        // to a Map first.
                        if (entityResult.getStatus() == AskServer.OK) {
                            Map map = objToMap(entityResult.getData());
                            setData(map, refresh);
                        } else {
                            ToastUtil.showToast(entityResult.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Fetches the score types available for this record, then opens the experience dialog with
     * both the detail map and the type list. The dialog does not open when the status is not OK.
     */
    private void getCreateBookScoreType(Map bookMap) {
        Map mapPost = askServer.getUserId();
        mapPost.put("shadowId", shadowId);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookShadowScore/getBookShadowScoreTypeListByBookId", mapPost, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            Map map = objToMap(entityResult.getData());
                            showDelLunTiDialog(bookMap, map);
                        } else {
                            ToastUtil.showToast(entityResult.getMsg());
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Builds the experience dialog from dialog_alert_viewing. Two groups of five fixed options
     * exist, with one group shown per shadowType, plus server-sent custom chips and a free-text
     * field. Choosing any of these clears the others and records the choice in
     * bookShadowScoreStatus or in the text. The ok button then sends either the status or the
     * text.
     */
    public void showDelLunTiDialog(Map bookMap, Map scoreTypeMap) {
        L.i("showDelLunTiDialog=====" + (boolean) bookMap.get("popBookScoreStatus"));
        DiyDialog.show(activity, R.layout.dialog_alert_viewing, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                RelativeLayout dialog_bj_show_close = view.findViewById(R.id.dialog_bj_show_close);
                BaseEditText edt_custom = view.findViewById(R.id.edt_custom);
                RecyclerView rv_yx_bot = view.findViewById(R.id.rv_yx_bot);
                RelativeLayout rl_edt_add = view.findViewById(R.id.rl_edt_add);
                TextView tv_edt_num = view.findViewById(R.id.tv_edt_num);
                LinearLayout ll_vw_xiyue = view.findViewById(R.id.ll_vw_xiyue);
                LinearLayout ll_vw_tongku = view.findViewById(R.id.ll_vw_tongku);
                LinearLayout ll_vw_jindian = view.findViewById(R.id.ll_vw_jindian);
                LinearLayout ll_vw_wugan = view.findViewById(R.id.ll_vw_wugan);
                LinearLayout ll_vw_buhege = view.findViewById(R.id.ll_vw_buhege);
                ImageView img_vw_xiyue = view.findViewById(R.id.img_vw_xiyue);
                ImageView img_vw_tongku = view.findViewById(R.id.img_vw_tongku);
                ImageView img_vw_jindian = view.findViewById(R.id.img_vw_jindian);
                ImageView img_vw_wugan = view.findViewById(R.id.img_vw_wugan);
                ImageView img_vw_buhege = view.findViewById(R.id.img_vw_buhege);
                BaseTextView btv_vw_xiyue = view.findViewById(R.id.btv_vw_xiyue);
                BaseTextView btv_vw_tongku = view.findViewById(R.id.btv_vw_tongku);
                BaseTextView btv_vw_jindian = view.findViewById(R.id.btv_vw_jindian);
                BaseTextView btv_vw_wugan = view.findViewById(R.id.btv_vw_wugan);
                BaseTextView btv_vw_buhege = view.findViewById(R.id.btv_vw_buhege);

                // Chips wrap into rows and the list does not scroll vertically, so every custom
                // entry is laid out inside the dialog.
                FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                // Each custom entry starts unselected with impressionNum 0, whatever value the
                // server sent.
                mDialogList = new ArrayList();
                if (scoreTypeMap != null) {
                    // When addCustomStatus converts to true the free-text row is shown. Otherwise
                    // it is INVISIBLE, which keeps its space in the layout.
                    String addCustomStatus = "" + scoreTypeMap.get("addCustomStatus");
                    if (TypeConvertUtil.stringToBoolean(addCustomStatus)) {
                        rl_edt_add.setVisibility(View.VISIBLE);
                    } else {
                        rl_edt_add.setVisibility(View.INVISIBLE);
                    }
                    List customScoreList = (List) scoreTypeMap.get("customScoreList");
                    if (customScoreList != null && customScoreList.size() > 0) {
                        for (int i = 0; i < customScoreList.size(); i++) {
                            Map map = (Map) customScoreList.get(i);
                            map.put("impressionNum", 0);
                            mDialogList.add(map);
                        }
                    }
                }

                rv_yx_bot.setLayoutManager(flexLayoutManager);
                // The chip list is made visible only when at least one custom type exists; with
                // none, it keeps its layout visibility.
                if (mDialogList.size() > 0) {
                    rv_yx_bot.setVisibility(View.VISIBLE);
                }
                ExperienceAdapter adapter = new ExperienceAdapter(activity, mDialogList);
                rv_yx_bot.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position, Map map) {
                        // A chip click selects or deselects through addOrRemove, then clears all
                        // fixed options and the text field. The text is cleared after addOrRemove,
                        // so the watcher sees an empty field and disables ok only if addOrRemove
                        // left the status at 0.
                        addOrRemove(position, map, mDialogList, adapter, dialog_alert_ok);
                        img_vw_xiyue.setSelected(false);
                        img_vw_tongku.setSelected(false);
                        img_vw_jindian.setSelected(false);
                        img_vw_wugan.setSelected(false);
                        img_vw_buhege.setSelected(false);
                        btv_vw_xiyue.setSelected(false);
                        btv_vw_tongku.setSelected(false);
                        btv_vw_jindian.setSelected(false);
                        btv_vw_wugan.setSelected(false);
                        btv_vw_buhege.setSelected(false);
                        edt_custom.setText("");
                    }

                    @Override
                    public void OnItemLongClick(View view, int position, Map map) {

                    }

                    @Override
                    public void OnItemRemoveClick(View view, int position, Map map) {

                    }

                    @Override
                    public void OnItemAddClick(View view, int position, Map map) {

                    }

                });

                // The length counter set in the watcher shows n/4, matching the 4 passed here.
                CopyUtil.setEditTextInputSpace(edt_custom, 4);

                LinearLayout ll_guanying = view.findViewById(R.id.ll_guanying);
                LinearLayout ll_shuying = view.findViewById(R.id.ll_shuying);
                // Type 1 shows the first option group with its title; any other value shows the
                // second group. Integer.parseInt throws on a missing or non-numeric shadowType,
                // since "" + null gives the text null.
                int shadowType = Integer.parseInt("" + bookMap.get("shadowType"));
                if (shadowType == 1) {
                    dialog_alert_title.setText("添加阅读体验");
                    ll_guanying.setVisibility(View.GONE);
                    ll_shuying.setVisibility(View.VISIBLE);
                } else {
                    dialog_alert_title.setText("添加观影体验");
                    ll_guanying.setVisibility(View.VISIBLE);
                    ll_shuying.setVisibility(View.GONE);
                }

                // Closing resets the choice to 0 and still calls experience with that 0 before
                // hiding the keyboard.
                dialog_bj_show_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bookShadowScoreStatus = 0;
                        diyDialog.dismiss();
                        experience("" + bookMap.get("bookScorePkId"), bookShadowScoreStatus);
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });

                // Typing anything switches the dialog to custom-text mode: ok is enabled, fixed
                // options and chips are cleared, and the status is reset to 0. Emptying the field
                // disables ok only when no option is chosen, which is why every option handler
                // sets the status before it clears the text.
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String newContent = edt_custom.getText().toString();
                        if (newContent.length() > 0) {
                            setStatus(dialog_alert_ok);
                            img_vw_xiyue.setSelected(false);
                            img_vw_tongku.setSelected(false);
                            img_vw_jindian.setSelected(false);
                            img_vw_wugan.setSelected(false);
                            img_vw_buhege.setSelected(false);
                            btv_vw_xiyue.setSelected(false);
                            btv_vw_tongku.setSelected(false);
                            btv_vw_jindian.setSelected(false);
                            btv_vw_wugan.setSelected(false);
                            btv_vw_buhege.setSelected(false);
                            bookShadowScoreStatus = 0;
                            for (int i = 0; i < mDialogList.size(); i++) {
                                Map map = (Map) mDialogList.get(i);
                                map.put("impressionNum", 0);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (bookShadowScoreStatus == 0) {
                                setStatusNo(dialog_alert_ok);
                            }
                        }
                        // Counter text, e.g. three characters gives 3/4.
                        tv_edt_num.setText(newContent.length() + "/4");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                BaseEditText editText = edt_custom;
                edt_custom.addTextChangedListener(watcher);
                // Fixed options of the first group send status 1 to 5 in on-screen order. Each
                // handler marks itself selected, deselects the other four, resets every chip to 0
                // and clears the text.
                ll_vw_xiyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_xiyue.setSelected(true);
                        img_vw_tongku.setSelected(false);
                        img_vw_jindian.setSelected(false);
                        img_vw_wugan.setSelected(false);
                        img_vw_buhege.setSelected(false);
                        btv_vw_xiyue.setSelected(true);
                        btv_vw_tongku.setSelected(false);
                        btv_vw_jindian.setSelected(false);
                        btv_vw_wugan.setSelected(false);
                        btv_vw_buhege.setSelected(false);
                        bookShadowScoreStatus = 1;
                        setStatus(dialog_alert_ok);
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        // Cleared last, after the status is already non-zero, so the watcher's
                        // empty-text branch leaves ok enabled.
                        editText.setText("");
                    }
                });
                ll_vw_tongku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_xiyue.setSelected(false);
                        img_vw_tongku.setSelected(true);
                        img_vw_jindian.setSelected(false);
                        img_vw_wugan.setSelected(false);
                        img_vw_buhege.setSelected(false);
                        btv_vw_xiyue.setSelected(false);
                        btv_vw_tongku.setSelected(true);
                        btv_vw_jindian.setSelected(false);
                        btv_vw_wugan.setSelected(false);
                        btv_vw_buhege.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 2;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_jindian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_xiyue.setSelected(false);
                        img_vw_tongku.setSelected(false);
                        img_vw_jindian.setSelected(true);
                        img_vw_wugan.setSelected(false);
                        img_vw_buhege.setSelected(false);
                        btv_vw_xiyue.setSelected(false);
                        btv_vw_tongku.setSelected(false);
                        btv_vw_jindian.setSelected(true);
                        btv_vw_wugan.setSelected(false);
                        btv_vw_buhege.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 3;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_wugan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_xiyue.setSelected(false);
                        img_vw_tongku.setSelected(false);
                        img_vw_jindian.setSelected(false);
                        img_vw_wugan.setSelected(true);
                        img_vw_buhege.setSelected(false);
                        btv_vw_xiyue.setSelected(false);
                        btv_vw_tongku.setSelected(false);
                        btv_vw_jindian.setSelected(false);
                        btv_vw_wugan.setSelected(true);
                        btv_vw_buhege.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 4;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_buhege.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_xiyue.setSelected(false);
                        img_vw_tongku.setSelected(false);
                        img_vw_jindian.setSelected(false);
                        img_vw_wugan.setSelected(false);
                        img_vw_buhege.setSelected(true);
                        btv_vw_xiyue.setSelected(false);
                        btv_vw_tongku.setSelected(false);
                        btv_vw_jindian.setSelected(false);
                        btv_vw_wugan.setSelected(false);
                        btv_vw_buhege.setSelected(true);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 5;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });

                // The second group, shown when shadowType is not 1, mirrors the first: the same
                // status values 1 to 5 in on-screen order and the same reset of chips and text.
                ImageView img_vw_wuyong = view.findViewById(R.id.img_vw_wuyong);
                ImageView img_vw_youyong = view.findViewById(R.id.img_vw_youyong);
                ImageView img_vw_jilei = view.findViewById(R.id.img_vw_jilei);
                ImageView img_vw_tihu = view.findViewById(R.id.img_vw_tihu);
                ImageView img_vw_zhuanye = view.findViewById(R.id.img_vw_zhuanye);
                LinearLayout ll_vw_wuyong = view.findViewById(R.id.ll_vw_wuyong);
                LinearLayout ll_vw_youyong = view.findViewById(R.id.ll_vw_youyong);
                LinearLayout ll_vw_jilei = view.findViewById(R.id.ll_vw_jilei);
                LinearLayout ll_vw_tihu = view.findViewById(R.id.ll_vw_tihu);
                LinearLayout ll_vw_zhuanye = view.findViewById(R.id.ll_vw_zhuanye);
                BaseTextView btv_vw_wuyong = view.findViewById(R.id.btv_vw_wuyong);
                BaseTextView btv_vw_youyong = view.findViewById(R.id.btv_vw_youyong);
                BaseTextView btv_vw_jilei = view.findViewById(R.id.btv_vw_jilei);
                BaseTextView btv_vw_tihu = view.findViewById(R.id.btv_vw_tihu);
                BaseTextView btv_vw_zhuanye = view.findViewById(R.id.btv_vw_zhuanye);
                ll_vw_wuyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_wuyong.setSelected(true);
                        img_vw_youyong.setSelected(false);
                        img_vw_jilei.setSelected(false);
                        img_vw_tihu.setSelected(false);
                        img_vw_zhuanye.setSelected(false);
                        btv_vw_wuyong.setSelected(true);
                        btv_vw_youyong.setSelected(false);
                        btv_vw_jilei.setSelected(false);
                        btv_vw_tihu.setSelected(false);
                        btv_vw_zhuanye.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 1;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_youyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_wuyong.setSelected(false);
                        img_vw_youyong.setSelected(true);
                        img_vw_jilei.setSelected(false);
                        img_vw_tihu.setSelected(false);
                        img_vw_zhuanye.setSelected(false);
                        btv_vw_wuyong.setSelected(false);
                        btv_vw_youyong.setSelected(true);
                        btv_vw_jilei.setSelected(false);
                        btv_vw_tihu.setSelected(false);
                        btv_vw_zhuanye.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 2;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_jilei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_wuyong.setSelected(false);
                        img_vw_youyong.setSelected(false);
                        img_vw_jilei.setSelected(true);
                        img_vw_tihu.setSelected(false);
                        img_vw_zhuanye.setSelected(false);
                        btv_vw_wuyong.setSelected(false);
                        btv_vw_youyong.setSelected(false);
                        btv_vw_jilei.setSelected(true);
                        btv_vw_tihu.setSelected(false);
                        btv_vw_zhuanye.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 3;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_tihu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_wuyong.setSelected(false);
                        img_vw_youyong.setSelected(false);
                        img_vw_jilei.setSelected(false);
                        img_vw_tihu.setSelected(true);
                        img_vw_zhuanye.setSelected(false);
                        btv_vw_wuyong.setSelected(false);
                        btv_vw_youyong.setSelected(false);
                        btv_vw_jilei.setSelected(false);
                        btv_vw_tihu.setSelected(true);
                        btv_vw_zhuanye.setSelected(false);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 4;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });
                ll_vw_zhuanye.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_vw_wuyong.setSelected(false);
                        img_vw_youyong.setSelected(false);
                        img_vw_jilei.setSelected(false);
                        img_vw_tihu.setSelected(false);
                        img_vw_zhuanye.setSelected(true);
                        btv_vw_wuyong.setSelected(false);
                        btv_vw_youyong.setSelected(false);
                        btv_vw_jilei.setSelected(false);
                        btv_vw_tihu.setSelected(false);
                        btv_vw_zhuanye.setSelected(true);
                        setStatus(dialog_alert_ok);
                        bookShadowScoreStatus = 5;
                        for (int i = 0; i < mDialogList.size(); i++) {
                            Map map = (Map) mDialogList.get(i);
                            map.put("impressionNum", 0);
                        }
                        adapter.notifyDataSetChanged();
                        editText.setText("");
                    }
                });

                // With no custom text, the chosen status goes to experience. With text, create
                // sends the text and the status is not used. Either path reloads the score summary
                // on success.
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        String customContent = editText.getText().toString();
                        if (TextUtils.isEmpty(customContent)) {
                            experience("" + bookMap.get("bookScorePkId"), bookShadowScoreStatus);
                        } else {
                            create("" + bookMap.get("bookScorePkId"), customContent);
                        }
                        inputManager.hideSoftInputInDialog(diyDialog.getDialog());
                    }
                });
            }
        }, false);
    }

    /**
     * Toggles one chip. A chip already at impressionNum 1 or more is turned off, the status drops
     * to 0 and ok is disabled. Otherwise every chip with a different scoreId is turned off, this
     * one is set to 1, and its scoreId becomes the status that experience later sends; scoreId
     * "12" gives 12.
     */
    private void addOrRemove(int position, Map map, List mDialogList, ExperienceAdapter adapter, BaseTextView dialog_alert_ok) {
        int impressionNum = Integer.parseInt("" + map.get("impressionNum"));
        if (impressionNum >= 1) {
            map.put("impressionNum", 0);
            mDialogList.set(position, map);
            // Deselecting changes only the clicked row, so a single-item notify is enough.
            adapter.notifyItemChanged(position);
            bookShadowScoreStatus = 0;
            setStatusNo(dialog_alert_ok);
        } else {
            for (int i = 0; i < mDialogList.size(); i++) {
                Map map_dialog = (Map) mDialogList.get(i);
                // Compared by scoreId text, so entries sharing the clicked chip's scoreId keep
                // their current state.
                if (!("" + map.get("scoreId")).equals("" + map_dialog.get("scoreId"))) {
                    map_dialog.put("impressionNum", 0);
                }
            }
            map.put("impressionNum", 1);
            mDialogList.set(position, map);
            bookShadowScoreStatus = TypeConvertUtil.stringToInt("" + map.get("scoreId"));
            // Selecting can change several rows at once, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
            setStatus(dialog_alert_ok);
        }
    }

    /**
     * Enables ok with the active background. This method and setStatusNo are the only places in
     * this class that change the ok button's enabled state.
     */
    public void setStatus(BaseTextView dialog_alert_ok) {
        dialog_alert_ok.setBackgroundResource(R.drawable.bg_chengse_cor20);
        dialog_alert_ok.setEnabled(true);
    }

    public void setStatusNo(BaseTextView dialog_alert_ok) {
        dialog_alert_ok.setBackgroundResource(R.drawable.bg_lightgraycode_cor20);
        dialog_alert_ok.setEnabled(false);
    }

    /**
     * Applies one detail response. It stores shadowType, shadowName, bookIsEdit and contentMap for
     * later handlers, then fills the header views. With refresh true it returns after the header,
     * so the indicator and pager are created only on a non-refresh load.
     */
    private void setData(Map map, boolean refresh) {
        if (map == null) {
            return;
        }
        TypeConvertUtil.stringToBoolean("" + map.get("popBookScoreStatus"));
        // Integer.parseInt throws when shadowType is missing, because "" + null gives the text
        // null.
        shadowType = Integer.parseInt("" + map.get("shadowType"));
        AppUtil.setShuYingZhe(activity, map, activity_shuying_content_media_img,
                activity_shuying_content_title, activity_shuying_content_author,
                activity_shuying_content_des, activity_shuying_content_info);

        String shadowCover = "" + map.get("shadowCover");
        // The same cover URL feeds both the rounded cover and the full-width background image.
        GlideUtil.setCornerBmp_centerCrop(activity, shadowCover, activity_shuying_content_media_img, 12, true);

        GlideUtil.setNormalBmp_centerCrop(activity, shadowCover, R.drawable.def_icon, R.drawable.def_icon
                , activity_tiyan_detail_bg, true, true, false, null);

        activity_shuying_content_info.setText("" + map.get("shadowContentCount"));
        activity_shuying_content_ln.setText("" + map.get("browseCount"));
        activity_shuying_content_gz.setText("" + map.get("followUserCount"));
        // The cover, title, author and info views all open the same info screen with the record's
        // name, author and description.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCzjSyInfo.showShuYing(activity, "" + map.get("shadowName"), "" + map.get("shadowAuthor")
                        , "" + map.get("shadowDescr"));
            }
        };
        // Set before setParams runs further down, because each tab copies shadowName into its
        // arguments when it is created.
        shadowName = "" + map.get("shadowName");
        this.bookIsEdit = TypeConvertUtil.stringToBoolean("" + map.get("bookIsEdit"));
        activity_shuying_content_media_img.setOnClickListener(onClickListener);
        activity_shuying_content_author.setOnClickListener(onClickListener);
        activity_shuying_content_info.setOnClickListener(onClickListener);
        activity_shuying_content_title.setOnClickListener(onClickListener);

        // Stored before the flag and follow checks below, which read from it.
        contentMap = map;

        // The edit button is shown only to the creator and only when bookIsEdit is true; this
        // method never sets it back to hidden on a refresh.
        if (spUtil.getUserId().equals(map.get("createBookUserId")) && this.bookIsEdit) {
            activity_shuying_content_edit.setVisibility(View.VISIBLE);
        }


        List userList = (List) map.get("shadowUserList");

        // The flag row is shown only when joinFlagCount converts to a value above 0. Its avatars
        // are set only when the head photo list is non-empty.
        int flagCount = TypeConvertUtil.stringToInt("" + map.get("joinFlagCount"));

        if (flagCount > 0) {
            rl_flag_icon.setVisibility(View.VISIBLE);
            activity_shuying_content_flag_Num.setText("" +map.get("joinFlagCount"));
            List headphotoList = (List) map.get("joinFlagUserheadphotoList");
            if (headphotoList != null && headphotoList.size() != 0) {
                activity_shuying_content_flag_icons5.setData(headphotoList);
            }
        }else{
            rl_flag_icon.setVisibility(View.GONE);
        }
        // The first contributor gets a large avatar and name that both open their home page. The
        // full list, first entry included, also goes to the avatar row.
        if (userList != null && userList.size() != 0) {
            activity_shuying_content_gongxian_ll.setVisibility(View.VISIBLE);
            Map firstUser = (Map) userList.get(0);
            GlideUtil.setRoundBmp_centerCrop(activity, "" + firstUser.get("headphoto"),
                    activity_shuying_content_gongxian_icon, true);
            String nickName = "" + firstUser.get("nickName");
            activity_shuying_content_gongxian_nickName.setText(nickName);
            activity_shuying_content_gongxian_icons5.setData(userList);
            View.OnClickListener firstUserClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHomePage.show(activity, "" + firstUser.get("userId"));
                }
            };
            activity_shuying_content_gongxian_icon.setOnClickListener(firstUserClickListener);
            activity_shuying_content_gongxian_nickName.setOnClickListener(firstUserClickListener);
        } else {
            activity_shuying_content_gongxian_ll.setVisibility(View.GONE);
        }
        // The follow label depends on shadowFollowStatus "1", and the button is hidden when the
        // current user created the record.
        if (("" + map.get("shadowFollowStatus")).equals("1")) {
            activity_shuying_content_guanzhu.setText("已关注");
        } else {
            activity_shuying_content_guanzhu.setText("+ 关注");
        }
        if (("" + map.get("createBookUserId")).equals(spUtil.getUserId())) {
            activity_shuying_content_guanzhu.setVisibility(View.GONE);
        } else {
            activity_shuying_content_guanzhu.setVisibility(View.VISIBLE);
        }
        // Status "2" shows a fixed label on the flag button; any other status shows the server's
        // bookFlagBtnTag text. onClick uses the same field, values "0" and "1", to decide what a
        // tap does.
        if ("2".equals("" + contentMap.get("bookFlagStatus"))) {
            activity_shuying_add_flag.setText("已完结");
        } else {
            activity_shuying_add_flag.setText("" + map.get("bookFlagBtnTag"));
        }
        // Refreshes stop here, leaving the existing tabs and their fragments untouched.
        if (refresh) {
            return;
        }
        activity_shuying_content_des.post(new Runnable() {
            @Override
            public void run() {
                activity_shuying_content_des.getLineCount();
            }
        });

        // Tab titles, in the same order as the fragments created below.
        List<String> title = new ArrayList<>();
        title.add("全部");
        title.add("读后感");
        title.add("摘录");

        // Tapping a title switches the pager to the same index.
        IndicatorHelper.bindIndicator(activity, activity_shuyin_detail_indicator, activity.getResources().getColor(R.color.textblack),
                activity.getResources().getColor(R.color.gray888888)
                , activity.getResources().getColor(R.color.lightgreen), 18, 17,
                activity_shuying_content_vp, title, false, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onItemClick(List list, int index, ViewPager viewPager) {
                        viewPager.setCurrentItem(index);
                    }

                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView simplePagerTitleView, int index) {
                    }
                });

        // The tabs differ only in bookTakeType: empty for the first, then "0" and "1".
        // onActivityResult later refreshes index 0 after a release.
        fragments = new ArrayList<>();
        FragmentInfo allFragment = new FragmentInfo();
        setParams(allFragment, "");
        FragmentInfo spFragment = new FragmentInfo();
        setParams(spFragment, "0");
        FragmentInfo minipFragment = new FragmentInfo();
        setParams(minipFragment, "1");
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this, fragments, fragmentManager, allFragment, spFragment, minipFragment);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab in the resumed state.
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager,
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragments);
        activity_shuying_content_vp.setAdapter(cFragmentPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from ActivityAddFlag reloads the header once, so the flag label and avatars
        // reflect the new flag.
        if (isAddFlag) {
            getData(true);
            isAddFlag = false;
        }
        // The score summary is reloaded on every resume, the first one included.
        getBookShadowScore();
        // Re-applies the pager's current page to the indicator, so the highlighted title matches
        // the shown tab after returning.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(activity_shuyin_detail_indicator);
        fragmentContainerHelper.handlePageSelected(activity_shuying_content_vp.getCurrentItem(), false);
        // Restores the title bar that share hides while it builds the image.
        ui_header_titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the arguments shared by all tabs; only bookTakeType differs. It reads the shadowId
     * and shadowName fields at call time, so it runs after setData has set shadowName.
     */
    private void setParams(Fragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bookTakeType", type);
        bundle.putString("type", "14");
        bundle.putString("shadowId", shadowId);
        bundle.putString("shadowName", shadowName);
        bundle.putBoolean("showNew_Hot", true);
        bundle.putInt("newHotType", 0);
        bundle.putBoolean("hasAll_new_hot", false);
        fragment.setArguments(bundle);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.activity_shuying_add_flag:
                // bookFlagStatus "0" opens ActivityAddFlag and marks isAddFlag for the reload in
                // onResume. "1" opens the bottom sheet from showIsPushHomepageDialog. Other values
                // do nothing.
                if (contentMap != null) {
                    if ("0".equals("" + contentMap.get("bookFlagStatus"))) {
                        isAddFlag = true;
                        if (contentMap != null) {
                            ActivityAddFlag.show(activity, "" + getIntent().getStringExtra("shadowId"), "" + contentMap.get("shadowType"));
                        }
                    } else if ("1".equals("" + contentMap.get("bookFlagStatus"))) {
                        showIsPushHomepageDialog();
                    }
                }

                break;
            // The three score rows and the fabu button all open the same release screen. They
            // differ only in the book_useful value written into contentMap first: 1 for
            // rl_useless, 2 for rl_useful, 3 for rl_ribs and 0 for fabu.
            case R.id.rl_useless:
                if (contentMap != null) {
                    contentMap.put("book_useful", 1);
                    release();
                }
                break;
            case R.id.rl_useful:
                if (contentMap != null) {
                    contentMap.put("book_useful", 2);
                    release();
                }
                break;
            case R.id.rl_ribs:
                if (contentMap != null) {
                    contentMap.put("book_useful", 3);
                    release();
                }
                break;
            // Opens the score detail screen using the shadowId from the loaded detail.
            case R.id.ll_tiyan_jindu:
                if (contentMap != null) {
                    ActivityTiyanDetail.show(activity, "" + contentMap.get("shadowId"));
                }
                break;
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
            // The edit button is visible only to the creator when bookIsEdit is true; see setData.
            case R.id.activity_shuying_content_edit:
                ActivityCreateSy_Czj.showEditBook(activity, shadowId);
                break;
            case R.id.activity_shuying_content_fabu:
                if (contentMap != null) {
                    contentMap.put("book_useful", 0);
                    release();
                }
                break;
            case R.id.activity_shuying_content_guanzhu:
                if (contentMap != null) {
                    guanzhu();
                }
                break;
            // Sharing needs the pager's fragments, which exist only after the first non-refresh
            // detail load.
            case R.id.activity_shuying_content_share:
                if (fragments != null) {
                    share();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom sheet for a record whose bookFlagStatus is "1". The title and the no label are built
     * from getBookType and getBookTypeStatus, so the wording follows the record type. The yes view
     * posts userFlag; close, no and swiping away only dismiss.
     */
    public void showIsPushHomepageDialog() {
        new InputManager(activity).hideSoftInput();
        BottomSheetDialogHelper helper = new BottomSheetDialogHelper();
        // The sheet height is 190 through ScreenUtil.dp2dx plus 3 pixels. The content slides up
        // from that offset to 0 over 300 ms.
        int dargHeight = ScreenUtil.dp2dx(activity, 190) + 3;
        helper.show(activity, R.layout.dialog_isout, dargHeight, true
                , true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", dargHeight, 0);
                        translationY.setDuration(300);
                        translationY.start();
                        BaseTextView dialog_isout_yes = view.findViewById(R.id.dialog_isout_yes);
                        BaseTextView dialog_isout_no = view.findViewById(R.id.dialog_isout_no);
                        RelativeLayout relativeLayout = view.findViewById(R.id.dialog_close);
                        BaseTextView btv_title = view.findViewById(R.id.btv_title);

                        btv_title.setText(getBookType() + "了吗？");
                        dialog_isout_no.setText("没" + getBookTypeStatus() + "呢");
                        dialog_isout_yes.setText("完结flag");
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                helper.dismiss();
                            }
                        });
                        dialog_isout_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.dismiss();
                                userFlag();

                            }
                        });
                        dialog_isout_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Swiping the sheet away dismisses the dialog.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            helper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
        helper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Picks a phrase by shadowType "1" to "4". Any other value, or no detail yet, falls back to
     * the type 1 phrase. The checks are separate ifs, but a single value can match at most one.
     */
    private String getBookType() {
        String txt = "读完这本书";
        if (contentMap != null) {
            if ("1".equals("" + contentMap.get("shadowType"))) {
                txt = "读完这本书";
            }
            if ("2".equals("" + contentMap.get("shadowType"))) {
                txt = "看完这部电影";
            }
            if ("3".equals("" + contentMap.get("shadowType"))) {
                txt = "看完这部电视剧";
            }
            if ("4".equals("" + contentMap.get("shadowType"))) {
                txt = "看完这部纪录片";
            }
        }

        return txt;
    }

    /**
     * Word for the no label: type 1 and the fallback share one word, and types 2 to 4 share the
     * other.
     */
    private String getBookTypeStatus() {
        String txt = "读完";
        if (contentMap != null) {
            if ("1".equals("" + contentMap.get("shadowType"))) {
                txt = "读完";
            }
            if ("2".equals("" + contentMap.get("shadowType"))) {
                txt = "看完";
            }
            if ("3".equals("" + contentMap.get("shadowType"))) {
                txt = "看完";
            }
            if ("4".equals("" + contentMap.get("shadowType"))) {
                txt = "看完";
            }
        }

        return txt;
    }

    /**
     * Loads the score summary for this record and passes it to setScoreData. Called from onResume
     * and after create or experience succeeds.
     */
    public void getBookShadowScore() {
        Map map = askServer.getUserId();
        map.put("shadowId", "" + getIntent().getStringExtra("shadowId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookShadowScore/getBookShadowCustomScoreDetail", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            Map map = objToMap(entityResult.getData());
                            setScoreData(map);
                        } else {
                            apiNotDone(entityResult);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);

    }

    /**
     * Refills the shared list with at most the first three score entries; five entries keep
     * indices 0 to 2. A null response or missing list returns early and leaves the previous rows
     * in place.
     */
    private void setScoreData(Map newData) {
        if (newData == null) {
            return;
        }
        List list_new = (List) newData.get("bookShadowScoreList");
        if (list_new == null) {
            return;
        }
        list.clear();
        for (int i = 0; i < list_new.size(); i++) {
            Map map = (Map) list_new.get(i);
            if (i < 3) {
                list.add(map);
            }
        }

        // bookshadowType 1 uses the first set of three labels and the first title; any other value
        // uses the second set and second title.
        int bookshadowType = TypeConvertUtil.stringToInt("" + newData.get("bookshadowType"));
        if (bookshadowType == 1) {
            btv_shuying_a.setText("有用");
            btv_shuying_b.setText("无用");
            btv_shuying_c.setText("鸡肋");
        } else {
            btv_shuying_a.setText("喜悦");
            btv_shuying_b.setText("痛苦");
            btv_shuying_c.setText("经典");
        }

        // The summary row shows only if at least one kept entry has a percent above 0. Entries of
        // 0%, 35% and 0% show it; three 0% entries hide it.
        if (list.size() > 0) {
            boolean isHaveData = false;
            for (int i = 0; i < list.size(); i++) {
                Map schedule = (Map) list.get(i);
                // scorePercent must be present and be an integer once the % sign is removed: "35%"
                // gives 35, while a null value or a decimal throws.
                String scorePercent = schedule.get("scorePercent").toString().replace("%", "");

                int scorePercent_int = Integer.parseInt(scorePercent);
                if (scorePercent_int > 0) {
                    isHaveData = true;
                }
            }
            if (isHaveData) {
                ll_tiyan_jindu.setVisibility(View.VISIBLE);
            } else {
                ll_tiyan_jindu.setVisibility(View.GONE);
            }
            if (bookshadowType == 1) {
                tv_tiyan_title.setText("阅读体验");
                // Tells the adapter which label set to use before it redraws.
                adapterShuYinTiYan.setBookIs(true);
            } else {
                tv_tiyan_title.setText("观影体验");
                adapterShuYinTiYan.setBookIs(false);
            }

            adapterShuYinTiYan.notifyDataSetChanged();
        } else {
            ll_tiyan_jindu.setVisibility(View.GONE);
        }


    }

    /**
     * Posts the finish request for this record's flag. On success the detail reloads with refresh
     * true so the flag button label updates.
     */
    public void userFlag() {
        Map map = askServer.getUserId();
        map.put("shadowId", "" + getIntent().getStringExtra("shadowId"));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/userFlag/finishBookFlagById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            getData(true);
                        } else {
                            apiNotDone(entityResult);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Builds a tall share image by stacking, in a vertical layout inside the hidden container, a
     * snapshot of the collapsing header and the current tab's list from capt(). The title bar is
     * hidden first and restored by onResume.
     */
    private void share() {
        ui_header_titleBar.setVisibility(View.INVISIBLE);
        activity_shuying_content_sharecontainer.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        activity_shuying_content_sharecontainer.addView(linearLayout);
        activity_shuying_content_sharecontainer.setVisibility(View.VISIBLE);

        ImageView imageView = new ImageView(activity);
        // The snapshot is taken now, so it shows the header as currently scrolled.
        Bitmap bitmap = ImgUtil.convertViewToBitmap(activity_buluo_detail_coll);
        imageView.setImageBitmap(bitmap);
        linearLayout.addView(imageView);
        // addView without params gives the child the parent's default LinearLayout.LayoutParams,
        // so this cast matches the parent type. The same holds for the RelativeLayout and
        // LinearLayout casts below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);

        // Only FragmentHomePageJx and FragmentInfo provide capt(). For other fragment types, or a
        // null result, the image holds just the header.
        Fragment fragment = fragments.get(activity_shuying_content_vp.getCurrentItem());
        RecyclerView re=null;
        if (fragment instanceof FragmentHomePageJx) {
            FragmentHomePageJx fragmentHomePageJx = (FragmentHomePageJx) fragment;
           re= fragmentHomePageJx.capt();
        } else if (fragment instanceof FragmentInfo) {
            FragmentInfo fragmentInfo = (FragmentInfo) fragment;
            re=fragmentInfo.capt();
        }
        if (re != null) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            // The list from capt() is wrapped in a RelativeLayout with full width and wrapped
            // height before it joins the vertical stack.
            relativeLayout.addView(re);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) re.getLayoutParams();
            layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            re.setLayoutParams(layoutParams1);
            linearLayout.addView(relativeLayout);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            relativeLayout.setLayoutParams(layoutParams2);
        }

        // Posted so the container finishes layout before AppUtil.shareImg receives it; the
        // container is hidden again right after that call.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                AppUtil.shareImg(activity, linearLayout, "分享书影");
                activity_shuying_content_sharecontainer.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Sends the custom text as scoreType for this record and bookScorePkId. On success the score
     * summary reloads.
     */
    private void create(String bookScorePkId, String scoreType) {
        Map mapPost = askServer.getUserId();
        mapPost.put("shadowId", shadowId);
        mapPost.put("bookScorePkId", bookScorePkId);
        mapPost.put("scoreType", scoreType);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookShadowScore/addCustomScoreTypeByBookId", mapPost, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            getBookShadowScore();
                        } else {
                            apiNotDone(entityResult);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Posts the chosen status for bookScorePkId, including 0 from the dialog's close button, and
     * reloads the summary on success. The parameter hides the field of the same name, so the value
     * sent is the one passed in.
     */
    private void experience(String bookScorePkId, int bookShadowScoreStatus) {
        Map mapPost = askServer.getUserId();
        mapPost.put("bookScorePkId", bookScorePkId);
        mapPost.put("bookShadowScoreStatus", bookShadowScoreStatus);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookShadowScore/addBookShadowScoreById", mapPost, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            getBookShadowScore();
                        } else {
                            apiNotDone(entityResult);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * followType is "1" when the current state is "1" and "0" otherwise. On success the local
     * state and label flip at once. getData(true) then rewrites the header from the server, and
     * RESULT_OK is set for callers that used showForResult.
     */
    private void guanzhu() {
        Map map = askServer.getUserId();
        map.put("shadowId", shadowId);
        if (("" + contentMap.get("shadowFollowStatus")).equals("1")) {
            map.put("followType", "1");
        } else {
            map.put("followType", "0");
        }

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/bookshadow/followOrCancelFollowShadowById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object entity) {
                        ApiResultEntity entityResult = (ApiResultEntity) entity;
                        if (entityResult.getStatus() == AskServer.OK) {
                            if (("" + contentMap.get("shadowFollowStatus")).equals("1")) {
                                contentMap.put("shadowFollowStatus", "0");
                                activity_shuying_content_guanzhu.setText("关注");
                            } else {
                                contentMap.put("shadowFollowStatus", "1");
                                activity_shuying_content_guanzhu.setText("已关注");
                            }
                            getData(true);
                            setResult(RESULT_OK);
                        } else {
                            apiNotDone(entityResult);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }


    /**
     * Starts the screen for one record id, which setFieldData reads back as shadowId.
     */
    public static void show(Context context, String shadowId) {
        Intent intent = new Intent(context, ActivityShuYingContent.class);
        intent.putExtra("shadowId", shadowId);
        context.startActivity(intent);
    }

    /**
     * The screen calls setResult(RESULT_OK) after a follow change.
     */
    public static void showForResult(Activity activity, String shadowId, int requestCode) {
        Intent intent = new Intent(activity, ActivityShuYingContent.class);
        intent.putExtra("shadowId", shadowId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every release path in this class opens the XunSi screen; the book_useful value set in
     * onClick travels with contentMap.
     */
    private void release() {
        releaseXunSi();
    }

    /**
     * Request 1 with a type extra opens a release screen: type "1" opens XunSi, "2" LunTi and "3"
     * XueFu. Requests 3, 4 and 5 are the codes used by releaseXunSi, lunti and xuefu. After a
     * successful release from one of them, the first tab is force-refreshed and the header
     * reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing type extra becomes the text null, matches no case, and leaves i at -1.
                String type = "" + data.getStringExtra("type");
                int i = -1;
                switch (type) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        releaseXunSi();
                        break;
                    case 1:
                        lunti();
                        break;
                    case 2:
                        xuefu();
                        break;
                }
            }
        } else if ((requestCode == 3 || requestCode == 4 || requestCode == 5) && resultCode == RESULT_OK) {
            if (fragments != null && fragments.size() != 0) {
                // Index 0 is the first tab. All three tabs are FragmentInfo, so the cast matches.
                FragmentInfo fragmentInfo = (FragmentInfo) fragments.get(0);
                fragmentInfo.refreshForce();
                getData(true);
            }
        }
    }

    /**
     * Request code 5, matched in onActivityResult.
     */
    private void xuefu() {
        ActivityReleaseXueFu.showInShuYing(activity, contentMap, 5);
    }

    /**
     * Request code 3, matched in onActivityResult.
     */
    private void releaseXunSi() {
        ActivityReleaseXunSi.showInShuYing(activity, contentMap, 3);
    }

    /**
     * Request code 4, matched in onActivityResult.
     */
    private void lunti() {
        ActivityReleaseLunTi.showInShuYing(activity, contentMap, 4);
    }

    private void createShuYingDangAn() {
    }

}
