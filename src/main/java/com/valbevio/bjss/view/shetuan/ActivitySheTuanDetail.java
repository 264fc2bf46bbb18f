/*
 * Shows one association's detail page and its content tabs, in either a normal header mode or a
 * search mode chosen by the "searchMode" extra. Each onResume calls getData, whose server reply
 * goes to setData; setData stores the reply in buluoMap, fills the header, sets the buttons for
 * the user's role, and then calls loadPageData to build the five FragmentInfo tabs on the first
 * successful load. buluoMap is shared state: the scroll listener, onClick, handleRight (through
 * manage's tag), fabu and the release helpers all read it, and until the first load it is null.
 * Publishing goes through fabu, which opens ActivityReleaseContent with request code 1.
 * onActivityResult then opens the matching release screen with code 3, 4 or 5, and an OK result
 * from any of those jumps back to the first tab.
 */
package com.valbevio.bjss.view.shetuan;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.view.ActivityReleaseContent;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.buluo.ActivityBuluoEdit;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.release_content.release_lunti.ActivityReleaseLunTi;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.renzheng.ActivityRenZhengSchool;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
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

public class ActivitySheTuanDetail extends BaseActivity {

    /**
     * Opens the page in normal mode; the id extra becomes the id field in setFieldData and is sent
     * as assocId with every request.
     */
    public static void show(Context c, String id) {
        Intent i = new Intent(c, ActivitySheTuanDetail.class);
        i.putExtra("id", id);
        c.startActivity(i);
    }

    /**
     * Same as show but with searchMode true, so setFieldData hides the collapsing header and
     * focuses the search box; onClick uses this to open the search view on top of the normal page.
     */
    public static void showSearchMode(Context c, String id) {
        Intent i = new Intent(c, ActivitySheTuanDetail.class);
        i.putExtra("id", id);
        i.putExtra("searchMode", true);
        c.startActivity(i);
    }

    @Override
    protected void setView(Bundle b) {
        setContentView(R.layout.activity_shetuan_detail);
    }

    /**
     * View references below are filled by findViewById in initView, so they are null until
     * initView has run.
     */
    private TextView ui_header_titleBar_lefttv;
    private RelativeLayout activity_buluo_detail_title;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private LinearLayout activity_buluo_detail_oper_ll;
    private TextView activity_buluo_detail_title_bg;

    private BaseEditText activity_search_et;
    private RelativeLayout activity_buluo_detail_titlesearch_rl;
    private RelativeLayout activity_buluo_detail_search_rl;

    @Override
    protected void initView(Bundle b) {
        activity_buluo_detail_membernum = findViewById(R.id.activity_buluo_detail_membernum);
        activity_shetuan_detail_name = findViewById(R.id.activity_shetuan_detail_name);

        activity_buluo_detail_share = findViewById(R.id.activity_buluo_detail_share);

        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);

        activity_buluo_detail_search_back = findViewById(R.id.activity_buluo_detail_search_back);
        activity_buluo_detail_search_bg = findViewById(R.id.activity_buluo_detail_search_bg);

        activity_buluo_detail_search_rl = findViewById(R.id.activity_buluo_detail_search_rl);
        activity_buluo_detail_titlesearch_rl = findViewById(R.id.activity_buluo_detail_titlesearch_rl);
        activity_search_et = findViewById(R.id.activity_search_et);

        activity_buluo_detail_des = findViewById(R.id.activity_buluo_detail_des);
        activity_buluo_detail_info = findViewById(R.id.activity_buluo_detail_info);
        activity_buluo_detail_name = findViewById(R.id.activity_buluo_detail_name);
        manage = findViewById(R.id.ui_header_titleBar_righttv);
        activity_buluo_detail_fabu = findViewById(R.id.activity_buluo_detail_fabu);
        activity_buluo_detail_menu = findViewById(R.id.activity_buluo_detail_menu);
        activity_buluo_detail_icon = findViewById(R.id.activity_buluo_detail_icon);
        activity_buluo_detail_indicator = findViewById(R.id.activity_buluo_detail_indicator);
        activity_buluo_detail_oper_ll = findViewById(R.id.activity_buluo_detail_oper_ll);
        activity_buluo_detail_title_bg = findViewById(R.id.activity_buluo_detail_title_bg);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);
        activity_buluo_detail_appBarLayout = findViewById(R.id.activity_buluo_detail_appBarLayout);
        activity_buluo_detail_title = findViewById(R.id.activity_buluo_detail_title);
        activity_buluo_detail_coll = findViewById(R.id.activity_buluo_detail_coll);
        // The collapsing header cannot shrink below the status bar plus 37dp, which keeps a band
        // under the status bar visible when fully collapsed. Example: statusBarHeight 60px at
        // density 3 gives a minimum of 60 + 111 = 171px.
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));
        //设置title高度
        ViewGroup.LayoutParams lp = activity_buluo_detail_title.getLayoutParams();
        // The title bar is the status bar plus 44dp tall, e.g. 60 + 132 = 192px at density 3;
        // bindListener subtracts this same 44dp to find how far the header can scroll.
        lp.height = statusBarHeight + (int) dp2dx(39 + 5);
        activity_buluo_detail_title.setLayoutParams(lp);

        activity_buluo_detail_vp = findViewById(R.id.activity_buluo_detail_vp);
    }

    @Override
    protected void initData(Bundle b) {

    }

    private RelativeLayout activity_buluo_detail_search_back;
    private RelativeLayout activity_buluo_detail_search_bg;

    private NoScrollViewPager activity_buluo_detail_vp;
    private BaseTextView activity_shetuan_detail_name;
    private RelativeLayout activity_buluo_detail_share;

    @Override
    protected void bindListener(Bundle b) {
        setClickListener(activity_buluo_detail_titlesearch_rl, true);
        setClickListener(activity_buluo_detail_share, true);
        setClickListener(activity_buluo_detail_search_back, true);
        setClickListener(activity_buluo_detail_fabu, true);
        setClickListener(manage, true);
        setClickListener(activity_buluo_detail_icon, true);
        setClickListener(activity_buluo_detail_menu, true);
        setClickListener(activity_buluo_detail_info, true);

        // The rest of the setup here depends on the views found in initView, so initView must run
        // before bindListener.
        activity_search_et.showSearchOnKeyboard();
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so the default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    inputManager.hideSoftInput();
                    //搜索关键词
                    String searchKey = activity_search_et.getText().toString();
                    //更新列表
                    if (fragments == null || fragments.size() == 0) {
                        return true;
                    }
                    // Only the visible tab gets the new searchKey in its existing argument bundle;
                    // the other tabs keep whatever key they had. The cast relies on every tab
                    // built in loadPageData being a FragmentInfo.
                    FragmentInfo fragment = (FragmentInfo) fragments.get(activity_buluo_detail_vp.getCurrentItem());
                    Bundle bundle = fragment.getArguments();
                    bundle.putString("searchKey", searchKey);
                    fragment.setArguments(bundle);
                    fragment.setNeedCleanList(true);
                    fragment.refreshForce();
                    return true;
                }
                return false;
            }
        });

        // Posting delays the measurement until after layout, when getHeight returns the real
        // header height; read earlier it could still be zero.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                //计算得到滚动到顶部需要滚动的距离
                int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(39 + 5);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        //求百分比
                        float alphaPercent = Math.abs(verticalOffset) * 1.0f / canMoveHeight;
                        if (alphaPercent > 1) {
                            alphaPercent = 1;
                        }
                        // Above 0.9 the tab strip gets a plain white background; below that it
                        // uses the rounded drawable that matches the expanded header.
                        if (alphaPercent > 0.9f) {
                            activity_buluo_detail_oper_ll.setBackgroundColor(Color.WHITE);
                        } else {
                            activity_buluo_detail_oper_ll.setBackgroundResource(R.drawable.bg_white_cor10_nobtm);
                        }
                        // Past half the scroll the back and menu icons switch to their dark
                        // variants and the status bar text turns black to match the white title
                        // background. Exactly 0.5 still counts as expanded, with white icons. The
                        // search entry is hidden in both branches.
                        if (alphaPercent > 0.5f) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            setStatusBarTextColorBlack();
                            activity_buluo_detail_titlesearch_rl.setVisibility(View.GONE);
                            activity_buluo_detail_share.setVisibility(View.GONE);
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            setStatusBarTextColorWhite();
                            activity_buluo_detail_titlesearch_rl.setVisibility(View.GONE);
                            // buluoMap is null until the first setData, so share stays hidden
                            // until the role is known. Otherwise this repeats setData's rule that
                            // only members (assocRole other than "0") see share.
                            if (buluoMap == null) {
                                activity_buluo_detail_share.setVisibility(View.GONE);
                            } else {
                                String assocRole = buluoMap.get("assocRole") + "";
                                if (assocRole.equals("0")) {
                                    //不是部落成员
                                    activity_buluo_detail_share.setVisibility(View.GONE);
                                } else {
                                    activity_buluo_detail_share.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The title text and its background fade in together, driven by the same
                        // 0-to-1 ratio.
                        ui_header_titleBar_midtv.setAlpha(alphaPercent);
                        activity_buluo_detail_title_bg.setAlpha(alphaPercent);
                    }
                });


            }
        });


    }

    /**
     * Association id from the intent. Because of the string concatenation in setFieldData it is
     * the text "null", not a null reference, when the extra is missing.
     */
    private String id = "";
    /**
     * Fixed for the life of the page; setParams also reads it to decide whether tabs show the
     * new/hot switch.
     */
    private boolean searchMode = false;

    @Override
    protected void setFieldData(Bundle b) {
        // "" + a missing extra yields the four-character string "null", which is then sent to the
        // server as-is.
        id = ("" + getIntent().getStringExtra("id"));
        searchMode = getIntent().getBooleanExtra("searchMode", false);

        if (searchMode) {
            setStatusBarTextColorBlack();
            // Search mode: the header is collapsed away, a status-bar spacer takes its place, and
            // the search box is focusable so it can take typing.
            activity_search_et.setFocusable(true);
            activity_buluo_detail_search_back.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_bg.setBackgroundColor(getResources().getColor(R.color.lightlightgray));

            findViewById(R.id.activity_buluo_detail_sbar).setVisibility(View.VISIBLE);
            setStatusBarHeight(findViewById(R.id.activity_buluo_detail_sbar));
            activity_buluo_detail_coll.setVisibility(View.GONE);

            activity_buluo_detail_search_bg.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_rl.setBackgroundResource(R.drawable.bg_white_cor60);

            activity_buluo_detail_fabu.setVisibility(View.GONE);

            // The focus request and the keyboard are delayed by 500ms on a new Handler, which lets
            // the layout settle before the keyboard opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity_search_et.requestFocus();
                    inputManager.showSoftInput(activity_search_et);
                }
            }, 500);
        } else {
            setStatusBarTextColorWhite();
            // Normal mode: the search box cannot take focus and is registered as a click target,
            // so a tap reaches onClick and opens a separate search-mode page instead of typing
            // here.
            activity_search_et.setFocusable(false);
            activity_buluo_detail_search_back.setVisibility(View.GONE);
            activity_buluo_detail_search_bg.setBackgroundColor(getResources().getColor(R.color.white));
            setClickListener(activity_search_et, true);

            activity_buluo_detail_coll.setVisibility(View.VISIBLE);
            activity_buluo_detail_search_bg.setVisibility(View.GONE);
            activity_buluo_detail_search_rl.setBackgroundResource(R.drawable.bg_searchgray_cor60);

            activity_buluo_detail_fabu.setVisibility(View.GONE);
        }

    }

    private void getInviteData() {
        Map map = askServer.getUserId();
        map.put("groupId", id);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/inviteCode/getGroupInviteCodePopInfo", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity api = (ApiResultEntity) o;
                        if (api.getStatus() == AskServer.OK) {
                            Map data = objToMap(api.getData());
                            setInviteData(data);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void setInviteData(Map data) {
        if (data == null) {
            return;
        }
        String popUpStatus = data.get("popUpStatus") + "";
        if (popUpStatus.equals("0")) {
            //展示弹窗
            showInviteDialog(data);
        }
    }

    private void showInviteDialog(Map data) {
        //展示弹窗
        DiyDialog.show(this, R.layout.dialog_invite, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_invite_code = view.findViewById(R.id.dialog_invite_code);
                BaseTextView dialog_invite_copy = view.findViewById(R.id.dialog_invite_copy);
                BaseTextView dialog_invite_share = view.findViewById(R.id.dialog_invite_share);
                TextView dialog_tips_content = view.findViewById(R.id.dialog_tips_content);
                TextView dialog_invite_close = view.findViewById(R.id.dialog_invite_close);
                LinearLayout dialog_invite_title_img = view.findViewById(R.id.dialog_invite_title_img);

                String dialogType = data.get("dialogType") + "";

                dialog_invite_title_img.setVisibility(View.GONE);

                dialog_invite_code.setText(data.get("inviteCode") + "");
                dialog_tips_content.setText(data.get("content") + "");

                //复制
                dialog_invite_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        //保存到剪切板
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", dialog_invite_code.getText()));
                        ToastUtil.showToast("复制成功");
                    }
                });

                dialog_invite_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        ActivityShareInfo.showSheTuan(activity, id);
                    }
                });

                dialog_invite_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Each call creates a new Bundle, so any arguments the fragment already had are replaced.
     * showNew_Hot is false only in search mode. type "22" and assocId are the same for all tabs;
     * dataType is what tells the tabs apart.
     */
    private void setParams(Fragment fragment, String dataType, String searchKey) {
        Bundle bundle = new Bundle();
        if (searchMode) {
            //搜索模式
            bundle.putBoolean("showNew_Hot", false);
        } else {
            //展示新热度
            bundle.putBoolean("showNew_Hot", true);
        }
        bundle.putInt("newHotType", 0);
        bundle.putBoolean("hasAll_new_hot", false);
        bundle.putString("type", "22");
        bundle.putString("assocId", id);
        bundle.putString("dataType", dataType);
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
    }

    /**
     * Loads the association's basic info. An OK status goes to setData, any other status goes to
     * the inherited apiNotDone, and a network failure goes to onFailer. It runs on every onResume
     * and again after a successful join.
     */
    public void getData() {
        Map map = askServer.getUserId();
        map.put("assocId", id);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/association/getBasicAssociactionInfo", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity api = (ApiResultEntity) o;
                        if (api.getStatus() == AskServer.OK) {
                            Map data = objToMap(api.getData());
                            setData(data);
                        } else {
                            apiNotDone(api);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * A null map, e.g. when objToMap could not turn the reply into a map, leaves the page as it
     * was.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }

        // Map values are joined with "" throughout, so a missing key or a null value becomes the
        // text "null". Here only the literal text "false" blocks the page.
        String redirectStatus = map.get("redirectStatus") + "";
        if (redirectStatus.equals("false")) {
            String notRedirectMsg = map.get("notRedirectMsg") + "";
            //弹出解散弹窗
            showJieSanDialog(notRedirectMsg);
            return;
        }

        // Stored before any view work so listeners that run later (scroll, onClick, fabu) see the
        // latest reply.
        buluoMap = map;

        setTitleParams(map.get("assocName") + "", null, null);

        activity_buluo_detail_name.setText("" + map.get("assocName"));
        GlideUtil.setCornerBmp_centerCrop(activity, map.get("assocIcon"), activity_buluo_detail_icon, 10, true);
        activity_buluo_detail_membernum.setText(map.get("assocUserCount") + "成员");

        activity_buluo_detail_membernum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener uses the "id" field from the reply, while the info view in onClick
                // passes the intent id; both open the same member screen.
                ActivitySheTuanMember.showSheTuanMember(activity, "" + map.get("id"), false);
            }
        });

        activity_shetuan_detail_name.setText("" + map.get("assocName"));

        String bgUrl = map.get("backgroundIcon") + "";
        // A missing or null backgroundIcon turns into "null", and the association icon is used as
        // the background instead.
        if (bgUrl.equals("null")) {
            bgUrl = map.get("assocIcon") + "";
        }

        //加载背景图
        GlideUtil.setNormalBmp_centerCrop(this.activity, bgUrl,
                R.drawable.def_icon, R.drawable.def_icon, (ImageView) findViewById(R.id.activity_buluo_detail_bg), true, true, false, null);

        activity_buluo_detail_info.setText(map.get("assocUserCount") + "成员");

        activity_buluo_detail_des.setText("社团简介：" + map.get("assocDescr") + "");

        String buluoRole = map.get("assocRole") + "";
        //如果不是部落成员，则不能分享
        if (buluoRole.equals("0")) {
            //不是部落成员
            activity_buluo_detail_share.setVisibility(View.GONE);
        } else {
            activity_buluo_detail_share.setVisibility(View.VISIBLE);
        }

        // handleRight reads this map back from the tag, so the right-hand button acts on the data
        // from the latest load.
        manage.setTag(map);
        // Role "0" shows the right-hand button labelled as a join request and hides the member
        // menu; "1" shows the menu and hides the button; "2" hides both and also the title text;
        // any other value hides both. Only the "0" case makes the button visible, so only that
        // case can reach handleRight.
        switch (buluoRole) {
            case "0":
                //不是部落成员
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                manage.setVisibility(View.VISIBLE);
                manage.setText("申请加入");
                break;
            case "1":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.VISIBLE);
                manage.setVisibility(View.GONE);
                break;
            case "2":
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                manage.setVisibility(View.GONE);
                manage.setText("管理");
                ui_header_titleBar_midtv.setVisibility(View.GONE);
                break;
            default:
                ((ViewGroup) activity_buluo_detail_menu.getParent()).setVisibility(View.GONE);
                manage.setVisibility(View.GONE);
                break;
        }

        // Runs on every successful load, but loadPageData returns early once the tabs exist, so
        // repeated onResume calls refresh the header without rebuilding the pager.
        loadPageData();
    }

    /**
     * Latest association map accepted by setData; null until the first load that is not blocked by
     * redirectStatus.
     */
    private Map buluoMap = null;

    /**
     * Single-button alert with the server's message; the cancel button is hidden, so the only way
     * forward is closing the page.
     */
    private void showJieSanDialog(String notRedirectMsg) {
        //展示弹窗
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);

                dialog_alert_title.setText(notRedirectMsg);
                dialog_alert_no.setVisibility(View.GONE);
                dialog_alert_ok.setText("确定");
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        //关闭Activity
                        finish();
                    }
                });
            }
        }, false);
    }

    private BaseTextView manage;
    private BaseTextView activity_buluo_detail_membernum;
    /**
     * The five tab fragments in pager order; null until loadPageData. Indexes into it come from
     * the pager's current item.
     */
    private List<Fragment> fragments;
    private BaseTextView activity_buluo_detail_menu;
    private BaseTextView activity_buluo_detail_fabu;
    private ImageView activity_buluo_detail_icon;
    private MagicIndicator activity_buluo_detail_indicator;
    private TextView ui_header_titleBar_midtv;
    private BaseTextView activity_buluo_detail_name;
    private BaseTextView activity_buluo_detail_info;
    private BaseTextView activity_buluo_detail_des;

    /**
     * Guard keeps the tabs from being rebuilt on later loads; otherwise every onResume would
     * create five new fragments and a new adapter.
     */
    private void loadPageData() {
        if (fragments != null && fragments.size() != 0) {
            //已返回数据
            return;
        }
        // Titles and fragments must stay in the same order: index 0 "all", 1 "xunsi", 2 "thesis",
        // 3 "speech", 4 "article". toAll relies on index 0 being the "all" tab.
        List<String> mTabTitles = new ArrayList<>();
        mTabTitles.add("全部");
        mTabTitles.add("寻思");
        mTabTitles.add("论题");
        mTabTitles.add("观点");
        mTabTitles.add("学富");

        IndicatorHelper.bindIndicator(activity, activity_buluo_detail_indicator,
                getResources().getColor(R.color.cheng), getResources().getColor(R.color.gray888888),
                activity_buluo_detail_vp, mTabTitles, false, new IndicatorHelper.IndicatorListener() {
                    @Override
                    public void onItemClick(List list, int i, ViewPager viewPager) {
                        // A tap on an indicator title moves the pager, and the helper links the
                        // indicator to the pager.
                        viewPager.setCurrentItem(i);
                    }

                    @Override
                    public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int i) {

                    }
                });

        this.fragments = new ArrayList<Fragment>();
        FragmentInfo f1 = new FragmentInfo();
        setParams(f1, "all", "");
        FragmentInfo f2 = new FragmentInfo();
        setParams(f2, "xunsi", "");
        FragmentInfo f3 = new FragmentInfo();
        setParams(f3, "thesis", "");
        FragmentInfo f4 = new FragmentInfo();
        setParams(f4, "speech", "");
        FragmentInfo f5 = new FragmentInfo();
        setParams(f5, "article", "");

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        addFragmentToList(activity, fragments, supportFragmentManager, f1, f2, f3, f4, f5);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches the resumed
        // state, while the others stay created.
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the tab count (5), so every tab stays in memory; the search and result
        // handlers index straight into fragments for the current page.
        activity_buluo_detail_vp.setOffscreenPageLimit(fragments.size());
        activity_buluo_detail_vp.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first, then the switch on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_buluo_detail_info:
                // The member list needs a loaded association, so before the first setData this
                // only shows a parameter-error toast.
                if (buluoMap == null) {
                    ToastUtil.showToast("参数错误");
                    return;
                }
                ActivitySheTuanMember.showSheTuanMember(activity, id, false);
                break;
            case R.id.activity_buluo_detail_share:
                share();
                break;
            case R.id.activity_buluo_detail_search_back:
                finish();
                break;
            case R.id.activity_buluo_detail_titlesearch_rl:
            case R.id.activity_search_et:
                // Passes the raw intent extra rather than the id field, so the new search page
                // repeats the same "null" conversion on its own.
                showSearchMode(activity, getIntent().getStringExtra("id"));
                break;
            case R.id.ui_header_titleBar_righttv:
                handleRight();
                break;
            case R.id.activity_buluo_detail_menu:
                showMenu();
                break;
            case R.id.activity_buluo_detail_fabu:
                //发布
                fabu();
                break;
        }
    }

    private void share() {
        ActivityShareInfo.showSheTuan(activity, id);
    }

    /**
     * The tag holds the map from setData, or null before the first load, in which case nothing
     * happens.
     */
    private void handleRight() {
        Map data = (Map) manage.getTag();
        if (data == null) {
            return;
        }
        String assocRole = data.get("assocRole") + "";
        manage.setTag(data);

        // The role text is mapped to 0, 1, 2 or -1 for anything else, but only 0 (not a member)
        // does anything: it sends a join request.
        int buluoRole = -1;
        switch (assocRole) {
            case "0":
                buluoRole = 0;
                break;
            case "1":
                buluoRole = 1;
                break;
            case "2":
                buluoRole = 2;
                break;
        }

        if (buluoRole == 0) {
            joinSheTuan();
        }
    }

    private void showSchoolRenZhengDialog() {
        //展示弹窗
        DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);

                dialog_alert_title.setText("需要认证为该学校的学生才能加入哦～");
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去认证");
                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                    }
                });

                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diyDialog.dismiss();
                        //跳转到认证学校
                        startActivity(ActivityRenZhengSchool.class, false);
                    }
                });
            }
        }, false);
    }

    /**
     * On success the message is shown and getData reloads the page, so the new role reaches
     * setData and the buttons change.
     */
    private void joinSheTuan() {
        Map map = askServer.getUserId();
        map.put("assocId", id);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/association/applyAssociactionByUserId", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity api = (ApiResultEntity) o;
                        if (api.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(api.getMsg());
                            getData();
                        } else {
                            DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
                                @Override
                                public void getView(View view, DiyDialog diyDialog) {
                                    BaseTextView dialog_alert_title = view.findViewById(R.id.dialog_alert_title);
                                    dialog_alert_title.setText(api.getMsg());
                                    BaseTextView dialog_alert_no = view.findViewById(R.id.dialog_alert_no);
                                    BaseTextView dialog_alert_ok = view.findViewById(R.id.dialog_alert_ok);
                                    // Status 597 and any other non-OK status show the server
                                    // message with a single OK button. Status 596 adds a cancel
                                    // button and an OK that opens ActivityRenZhengSchool.
                                    if (api.getStatus() == 597) {
                                        dialog_alert_no.setVisibility(View.GONE);
                                        dialog_alert_ok.setText("确定");
                                        dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                diyDialog.dismiss();
                                            }
                                        });
                                    } else if (api.getStatus() == 596) {
                                        //需要认证
                                        dialog_alert_no.setVisibility(View.VISIBLE);
                                        dialog_alert_no.setText("取消");
                                        dialog_alert_ok.setText("去认证");
                                        dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                diyDialog.dismiss();
                                            }
                                        });

                                        dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                diyDialog.dismiss();
                                                //跳转到认证页面
                                                startActivity(ActivityRenZhengSchool.class, false);
                                            }
                                        });
                                    } else {
                                        dialog_alert_no.setVisibility(View.GONE);
                                        dialog_alert_ok.setText("确定");
                                        dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                diyDialog.dismiss();
                                            }
                                        });
                                    }

                                }
                            }, false);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * The checks run in this order: nothing loaded, not joined ("0"), tribeType empty or missing
     * (a missing key becomes "null"), then isforbid "1". Only when all pass does the release
     * picker open.
     */
    private void fabu() {
        if (buluoMap == null) {
            ToastUtil.showToast("参数错误");
            return;
        }

        String tribeType = buluoMap.get("tribeType") + "";
        if (tribeType.equals("0")) {
            //没有加入该部落
            ToastUtil.showToast("只有加入了该部落才能发布内容哦");
            return;
        }

        if (tribeType.equals("") || tribeType.equals("null")) {
            ToastUtil.showToast("参数错误");
            return;
        }

        String isforbid = buluoMap.get("isforbid") + "";
        if (isforbid.equals("1")) {
            //被禁言了
            ToastUtil.showToast("您已经被禁言，暂时不能发布内容哦");
            return;
        }

        //发布内容
        Intent i = new Intent(activity, ActivityReleaseContent.class);
        // The three false flags are read by ActivityReleaseContent. Request code 1 is matched in
        // onActivityResult, where the returned type picks the release screen.
        i.putExtra("showLunTi", false);
        i.putExtra("showShuYing", false);
        i.putExtra("showCzj", false);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.anim_alpha_0_1_500, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the visible tab first, including codes 1, 3, 4 and 5
        // handled below, so that fragment sees this page's own results too.
        if (fragments != null && fragments.size() != 0) {
            fragments.get(activity_buluo_detail_vp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //发布内容
            String type = data.getStringExtra("type") + "";
            switch (type) {
                case "1":
                    //寻思
                    releaseXunSi();
                    break;
                case "2":
                    //论题
                    lunti();
                    break;
                case "3":
                    //学富
                    xuefu();
                    break;
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            toAll();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            toAll();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            toAll();
        }
    }

    /**
     * Assumes loadPageData has already filled fragments, since index 0 is read without a check;
     * that holds whenever this is reached through fabu, which needs buluoMap.
     */
    private void toAll() {
        activity_buluo_detail_vp.setCurrentItem(0);
        //值更新最新
        FragmentInfo fragment = (FragmentInfo) fragments.get(0);
        // The first tab is the "all" list built in loadPageData, so it is the one asked to show
        // newest content after a post.
        fragment.setNewStyleParam();
    }

    private void xuefu() {
        // Request code 5 must match the xuefu branch of onActivityResult. buluoMap is read without
        // a null check, which is reached only after fabu confirmed it was loaded.
        ActivityReleaseXueFu.showInBuluo(this, id, buluoMap.get("groupName") + "", 5);
    }

    private void releaseXunSi() {
        // Request code 3 pairs with the first of the three toAll branches in onActivityResult; the
        // group name comes from the loaded map, as in xuefu.
        ActivityReleaseXunSi.showInBuluo(this, id, buluoMap.get("groupName") + "", 3);
    }

    private void lunti() {
        // Request code 4; unlike the other two release screens this one gets no group name.
        ActivityReleaseLunTi.showInBuluo(this, id, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新指示器
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(activity_buluo_detail_indicator);
        fragmentContainerHelper.handlePageSelected(activity_buluo_detail_vp.getCurrentItem(), false);
        //加载数据
        getData();
    }

    /**
     * 成员身份时显示的菜单
     */
    private void showMenu() {
        // The keyboard is closed first so it does not cover the bottom sheet.
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();

        // The sheet height is 110dp plus 3px, e.g. 330 + 3 = 333px at density 3; the same value is
        // computed again below as the start offset of the slide-in animation, so the two must be
        // changed together.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_shetuan_out, ScreenUtil.dp2dx(activity, 110) + 3,
                true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        final int finalHeight = ScreenUtil.dp2dx(activity, 110) + 3;
                        //开始动画，进入
                        ObjectAnimator translation_card = ObjectAnimator.ofFloat(view, "translationY", new float[]{finalHeight, 0});
                        translation_card.setDuration(300);
                        translation_card.start();

                        BaseTextView dialog_buluo_out_out = view.findViewById(R.id.dialog_buluo_out_out);
                        BaseTextView dialog_buluo_out_cancel = view.findViewById(R.id.dialog_buluo_out_cancel);

                        //退出社团
                        dialog_buluo_out_out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quitting dismisses this sheet itself, so the helper is passed
                                // along.
                                outSheTuan(bottomSheetDialogHelper);
                            }
                        });
                        //取消
                        dialog_buluo_out_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        // Dragging the sheet fully down (STATE_HIDDEN) also dismisses the helper,
                        // the same as the cancel button.
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
    }

    /**
     * The sheet is dismissed before the request starts. On OK the page closes, since the user is
     * no longer a member. Other statuses go to apiNotDone and network failures to onFailer, and
     * the page stays open.
     */
    private void outSheTuan(BottomSheetDialogHelper bottomSheetDialogHelper) {
        bottomSheetDialogHelper.dismiss();
        Map map = askServer.getUserId();
        map.put("assocId", id);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/association/quitAssociationById", map, null, new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity api = (ApiResultEntity) o;
                        if (api.getStatus() == AskServer.OK) {
                            ToastUtil.showToast(api.getMsg());
                            finish();
                        } else {
                            apiNotDone(api);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void manage() {
        showManageDialog();
    }

    private void showManageDialog() {
        new InputManager(activity).hideSoftInput(50);
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        String groupType = buluoMap.get("groupType") + "";

        int height;
        if (groupType.equals("0")) {
            height = ScreenUtil.dp2dx(activity, 170) + 2;
        } else {
            if (groupType.equals("2")) {
                height = ScreenUtil.dp2dx(activity, 225);
            } else {
                height = ScreenUtil.dp2dx(activity, 225);
            }
            height += 3;
        }
        int finalHeight = height;

        bottomSheetDialogHelper.show(activity, R.layout.dialog_manage, finalHeight,
                true, true, true, true, true, new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View view) {
                        //开始动画，进入
                        ObjectAnimator translation_card = ObjectAnimator.ofFloat(view, "translationY", new float[]{finalHeight, 0});
                        translation_card.setDuration(300);
                        translation_card.start();

                        BaseTextView dialog_manage_join = view.findViewById(R.id.dialog_manage_join);
                        BaseTextView dialog_manage_edit = view.findViewById(R.id.dialog_manage_edit);
                        BaseTextView dialog_manage_manage = view.findViewById(R.id.dialog_manage_manage);
                        BaseTextView dialog_manage_cancel = view.findViewById(R.id.dialog_manage_cancel);
                        TextView dialog_manage_join_line = view.findViewById(R.id.dialog_manage_join_line);

                        if (groupType.equals("0")) {
                            dialog_manage_join.setVisibility(View.GONE);
                            dialog_manage_join_line.setVisibility(View.GONE);
                        } else if (groupType.equals("2")) {
                            dialog_manage_join.setVisibility(View.VISIBLE);
                            dialog_manage_join_line.setVisibility(View.VISIBLE);
                        } else {
                            dialog_manage_join.setVisibility(View.VISIBLE);
                            dialog_manage_join_line.setVisibility(View.VISIBLE);
                        }

                        //邀请加入
                        dialog_manage_join.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                startActivity(ActivityAskFriend.class, "type", 0, "groupId", id, false);
                            }
                        });
                        //编辑
                        dialog_manage_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                                startActivity(ActivityBuluoEdit.class, "groupId", id, false);
                            }
                        });
                        //管理
                        dialog_manage_manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();

                                if (buluoMap == null) {
                                    ToastUtil.showToast("参数错误");
                                    return;
                                }

                                ActivitySheTuanMember.showSheTuanMember(activity, id, false);
                            }
                        });
                        //取消
                        dialog_manage_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }


}
