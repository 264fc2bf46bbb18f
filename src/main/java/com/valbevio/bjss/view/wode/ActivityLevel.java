/*
 * Renders a creator's level-and-privileges page from one server response and sends its buttons to
 * the matching creation screens. Each onResume calls getData, which posts the user id to the
 * creator-center endpoint and hands a successful map to setData. setData stores the map in
 * titleMap, derives scaleValue and sum_txt, writes the progress caption, calls setLevelUi for the
 * returned level and then saves that level. setLevelUi repaints the badge, colours, privilege rows
 * and progress for one level. onClick reuses setLevelUi so a tap on a level chip previews any
 * level up to the stored one, and a collapsing header fades in the title bar as it scrolls.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoCreate;
import com.valbevio.bjss.view.home.release_content.create_shu_ying_dangan.ActivityCreateSy_Czj;
import com.valbevio.bjss.view.home.release_content.release_xuefu.ActivityReleaseXueFu;
import com.valbevio.bjss.view.home.release_content.release_xunsi.ActivityReleaseXunSi;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.Call;
import okhttp3.Response;

//等级权益
public class ActivityLevel extends BaseActivity {
    /**
     * Header views. The AppBarLayout reports scroll offsets, the collapsing layout gets a minimum
     * collapsed height in initView, and the title bar background's alpha tracks the collapse
     * fraction computed in bindListener.
     */
    private AppBarLayout activity_photo_detail_appBarLayout;
    private CollapsingToolbarLayout activity_photo_detail_coll;
    /**
     * Level artwork that setLevelUi swaps as a set for each level 0 to 6: the badge image, the
     * number badge background and the header background.
     */
    private ImageView img_level_head, img_level;
    private LinearLayout ll_level_bg;
    private BaseTextView btv_level_num;
    private RelativeLayout activity_photo_detail_title;
    private TextView activity_photo_detail_title_bg, ui_header_titleBar_lefttv, ui_header_titleBar_midtv;
    /**
     * tv_level_color1 to 6 are the level chips that preview a level when tapped. The
     * tv_release_img_* icons open point-rule dialogs. tv_integral_sum holds the progress caption
     * and tv_level_num the point total, which opens the points history when tapped.
     */
    private TextView tv_integral_sum, tv_level_num, tv_release_img_e, tv_release_img_f, tv_release_img_a,
            tv_release_img_d, tv_release_img_c,tv_release_img_g, tv_level_color, tv_level_color1, tv_level_color2, tv_level_color3,
            tv_level_color4, tv_level_color5, tv_level_color6, tv_level_show;
    /**
     * Privilege panels. setLevelUi makes only the panel whose number equals the level being shown
     * visible, and shows none of them for level 0.
     */
    private LinearLayout ll_v1_view, ll_v2_view, ll_v3_view, ll_v4_view, ll_v5_view, ll_v6_view;
    /**
     * Release buttons that launch creation screens. setData hides e, f and d when their server
     * flags are false, and sets g's label, colour and enabled state.
     */
    private BaseTextView bt_release_e, bt_release_f, bt_release_d, bt_release_c,bt_release_g, bt_release_a;
    /**
     * Rows holding each release button. setLevelUi shows row a at every level, rows c and d from
     * level 2, row e from level 3 and row f from level 4. It never changes row g.
     */
    private RelativeLayout rl_release_e, rl_release_f, rl_release_d, rl_release_c, rl_release_a, rl_release_g;
    private ZzHorizontalProgressBar pb_level;
    /**
     * Last level stored by setData, 0 until the first response arrives. onClick reads it to choose
     * the bt_release_a path and to ignore taps on chips above it. setLevelUi compares against it
     * to choose between a full bar and the live progress.
     */
    private int level=0 ;
    /**
     * Caption that setData wrote into tv_integral_sum. It is kept so that setLevelUi can put it
     * back after the user has previewed a lower level.
     */
    private CharSequence sum_txt;
    /**
     * Progress toward the next level as a whole-number percentage. It is 10 until the first
     * response, then the server's fraction times 100, so 0.37 becomes 37.
     */
    private int scaleValue = 10;
    /**
     * Raw response map from the last successful load. It is null until then, and onClick checks
     * that null to know whether the points-history screen has data to pass.
     */
    private Map titleMap;
    /**
     * Starts this screen from any Context, with the given id stored under the "biyouId" extra.
     */
    public static void show(Context context, String biyouId) {
        Intent intent = new Intent(context, ActivityLevel.class);
        intent.putExtra("biyouId", biyouId);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_level);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This first call sets an empty title. It is made again below, after the views are found,
        // with the page title and a right-side action.
        setTitleParams("", null, null);
        activity_photo_detail_appBarLayout = findViewById(R.id.activity_photo_detail_appBarLayout);
        activity_photo_detail_coll = findViewById(R.id.activity_photo_detail_coll);
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        ui_header_titleBar_midtv = findViewById((R.id.ui_header_titleBar_midtv));
        activity_photo_detail_title_bg = findViewById(R.id.activity_photo_detail_title_bg);
        activity_photo_detail_title = findViewById(R.id.activity_photo_detail_title);

        img_level_head = findViewById(R.id.img_level_head);
        img_level = findViewById(R.id.img_level);
        ll_level_bg = findViewById(R.id.ll_level_bg);
        btv_level_num = findViewById(R.id.btv_level_num);
        pb_level = findViewById(R.id.pb_level);

        tv_integral_sum = findViewById(R.id.tv_integral_sum);
        tv_level_show = findViewById(R.id.tv_level_show);
        ll_v1_view = findViewById(R.id.ll_v1_view);
        ll_v2_view = findViewById(R.id.ll_v2_view);
        ll_v3_view = findViewById(R.id.ll_v3_view);
        ll_v4_view = findViewById(R.id.ll_v4_view);
        ll_v5_view = findViewById(R.id.ll_v5_view);
        ll_v6_view = findViewById(R.id.ll_v6_view);
        rl_release_e = findViewById(R.id.rl_release_e);
        tv_release_img_e = findViewById(R.id.tv_release_img_e);
        bt_release_e = findViewById(R.id.bt_release_e);
        rl_release_f = findViewById(R.id.rl_release_f);
        tv_release_img_f = findViewById(R.id.tv_release_img_f);
        bt_release_f = findViewById(R.id.bt_release_f);
        rl_release_d = findViewById(R.id.rl_release_d);
        tv_release_img_d = findViewById(R.id.tv_release_img_d);
        bt_release_d = findViewById(R.id.bt_release_d);
        rl_release_c = findViewById(R.id.rl_release_c);
        tv_release_img_c = findViewById(R.id.tv_release_img_c);
        bt_release_c = findViewById(R.id.bt_release_c);
        rl_release_a = findViewById(R.id.rl_release_a);
        tv_release_img_a = findViewById(R.id.tv_release_img_a);
        bt_release_a = findViewById(R.id.bt_release_a);
        rl_release_g = findViewById(R.id.rl_release_g);
        tv_release_img_g = findViewById(R.id.tv_release_img_g);
        bt_release_g = findViewById(R.id.bt_release_g);
        tv_level_num = findViewById(R.id.tv_level_num);
        tv_level_color = findViewById(R.id.tv_level_color);
        tv_level_color1 = findViewById(R.id.tv_level_color1);
        tv_level_color2 = findViewById(R.id.tv_level_color2);
        tv_level_color3 = findViewById(R.id.tv_level_color3);
        tv_level_color4 = findViewById(R.id.tv_level_color4);
        tv_level_color5 = findViewById(R.id.tv_level_color5);
        tv_level_color6 = findViewById(R.id.tv_level_color6);

        // The second setTitleParams call supplies the title, a right-side label and its click
        // action, which opens ActivityRule with the fixed argument "12".
        setTitleParams("创作者中心", "等级规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRule.show(activity,"12");

            }
        });

        //状态栏高度+标题栏高度
        ViewGroup.LayoutParams params = activity_photo_detail_title.getLayoutParams();
        // The custom title bar spans the status bar plus a 44dp toolbar, which keeps its contents
        // below the status bar. For example, a 72px status bar on a 3x-density screen gives 72 +
        // 132 = 204px.
        params.height = statusBarHeight + (int) dp2dx(44);
        // The collapsing layout's minimum height is then set to the status bar plus 37dp, so the
        // collapsed header never shrinks below that. The 44dp toolbar height appears again in the
        // scroll range worked out in bindListener.
        activity_photo_detail_title.setLayoutParams(params);

        //折叠后的最小高度
        activity_photo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));

    }

    /**
     * Nothing loads here. The first request is sent from onResume, so the page also refetches
     * every time it returns to the foreground.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

        // Registers the views whose ids onClick switches on: the release buttons, their info
        // icons, the six level chips and the point total.
        setClickListener(bt_release_e,true);
        setClickListener(bt_release_f,true);
        setClickListener(bt_release_d,true);
        setClickListener(bt_release_c,true);
        setClickListener(bt_release_a,true);
        setClickListener(bt_release_g,true);
        setClickListener(tv_release_img_e,true);
        setClickListener(tv_release_img_f,true);
        setClickListener(tv_release_img_d,true);
        setClickListener(tv_release_img_c,true);
        setClickListener(tv_release_img_a,true);
        setClickListener(tv_release_img_g,true);
        setClickListener(tv_level_color1,true);
        setClickListener(tv_level_color2,true);
        setClickListener(tv_level_color3,true);
        setClickListener(tv_level_color4,true);
        setClickListener(tv_level_color5,true);
        setClickListener(tv_level_color6,true);
        setClickListener(tv_level_num,true);

        // Posting defers the work until the collapsing layout has been laid out. Read straight
        // away, its height could still be 0, which would make the scroll range negative.
        activity_photo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                //CollapsingToolbarLayout高度 - 状态栏高度 - Toolbar高度 = 可以滑动的最大高度
                final int canMoveHeight = activity_photo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                // canMoveHeight is the distance the header scrolls before it is fully collapsed:
                // the layout height minus the status bar minus the 44dp toolbar. For example, a
                // 600px layout, a 72px status bar and a 132px toolbar give 396px.
                activity_photo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when expanded and grows more negative as the header
                        // collapses, so its absolute value is the distance scrolled. Dividing by
                        // canMoveHeight gives a fraction that is clamped at 1 when the offset
                        // overshoots.
                        int offset = Math.abs(verticalOffset);
                        float percent = offset * 1.0f / canMoveHeight;
                        if (percent > 1) percent = 1f;
                        // Above one half, the back button switches to the fanhui background, the
                        // title text to white_night and the status-bar text to black. At or below
                        // one half it is fanhui8_13 with white status-bar text. With canMoveHeight
                        // 396, an offset of 198 gives exactly 0.5 and stays in the second branch,
                        // while 300 gives about 0.76 and takes the first.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.white_night));
                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui8_13);
                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + percent);
                        // The title bar background's opacity follows the same fraction: fully
                        // transparent when expanded and opaque once collapsed.
                        activity_photo_detail_title_bg.setAlpha(percent);
                    }
                });
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up new level, points and task flags after the user
        // comes back from a creation or profile screen launched from here.
        getData();
    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            // At level 0 the server is asked first whether this user may publish. Any higher
            // stored level opens the publish screen straight away.
            case R.id.bt_release_a:
                if (level==0){
                    getXunsiStatus();
                }else {
                    stateXunsi();
                }

                break;
            // The remaining release buttons open their creation screens directly with fixed
            // arguments. Only bt_release_a depends on the level.
            case R.id.bt_release_c:
                ActivityReleaseXueFu.show(activity, 5);
                break;
            case R.id.bt_release_d:
                ActivityCreateSy_Czj.showShuYing(activity,0);

                break;
            case R.id.bt_release_e:
                ActivityCreateSy_Czj.showCzj(activity,new ArrayList<>(),1);
                break;
            case R.id.bt_release_f:
                ActivityBuluoCreate.show(activity, "",0,0);
                break;
            case R.id.bt_release_g:
               // Opens profile editing. setData disables this button once the profile task is
               // done, so in that state the tap never reaches here.
               startActivity(ActivityEditInfo.class,false);
                break;
            // Each info icon opens the same rule dialog with its own type: icon a uses 1, c uses
            // 2, e uses 3, f uses 4 and d uses 5.
            case R.id.tv_release_img_a:
                toastUpgradeVip(1);
                break;
            case R.id.tv_release_img_c:
                toastUpgradeVip(2);
                break;
            case R.id.tv_release_img_d:
                toastUpgradeVip(5);
                break;
            case R.id.tv_release_img_e:
                toastUpgradeVip(3);
                break;
            case R.id.tv_release_img_f:
                toastUpgradeVip(4);
                break;
            // Chips respond only up to the stored level. A level-3 user can preview V1 to V3,
            // while taps on V4 to V6 do nothing. A preview repaints the whole page through
            // setLevelUi, and the next resume repaints it for the real level.
            case R.id.tv_level_color1:
                if (level>=1){
                    setLevelUi(1);
                }

                break;
            case R.id.tv_level_color2:
                if (level>=2){
                    setLevelUi(2);
                }

                break;
            case R.id.tv_level_color3:
                if (level>=3){
                    setLevelUi(3);
                }

                break;
            case R.id.tv_level_color4:
                if (level>=4){
                    setLevelUi(4);
                }

                break;
            case R.id.tv_level_color5:
                if (level>=5){
                    setLevelUi(5);
                }

                break;
            case R.id.tv_level_color6:
                if (level>=6){
                    setLevelUi(6);
                }

                break;
            // The points-history screen is built from the loaded map, so taps before the first
            // successful response are ignored.
            case R.id.tv_level_num:
                if (titleMap!=null){
                    score();
                }
                break;
        }
    }
    private void score(){
        // Passes the whole response map, serialized to JSON by JsonHelper, under the "title"
        // extra.
        startActivity(ActivityScoreHistory.class,"title",JsonHelper.getInstance().mapToJson(titleMap),false);
    }
    /**
     * 查看注册用户是否被推送
     */
    private void getXunsiStatus() {
        // Posts the user id to the push-status endpoint. onClick calls this only for level-0
        // users, before the publish screen opens.
        Map userId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/artcenter/getNewRegUserPushPic",
                userId, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        // Other statuses and network failures go to the shared handlers, as in
                        // getData.
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // The response map decides the outcome: a true pushStatus opens the
                            // publish screen, and a false one shows the server's notPushMsg as a
                            // toast. The response must contain pushStatus as a Boolean, because
                            // the cast and unboxing have no fallback.
                            Map userInfo = objToMap(apiResultEntity.getData());
                             if ((Boolean) userInfo.get("pushStatus")) {
                                 stateXunsi();
                             } else {
                                 ToastUtil.showToast(userInfo.get("notPushMsg"));
                             }
                        } else {
                            apiNotDone(apiResultEntity);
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
     * The one place that opens the publish screen, always with argument 0. Both the direct path in
     * onClick and the server-approved path in getXunsiStatus go through it.
     */
    private void stateXunsi(){
       ActivityReleaseXunSi.show(activity,0);
    }
    /**
     * Shows the dialog_inquisitiveness layout with its title text chosen by type, one rule text
     * for each of 1 to 5. Any other type keeps the layout's own text. The text is left-aligned and
     * grey, and the 我知道了 button only dismisses the dialog.
     */
    private void toastUpgradeVip(int type) {
        DiyDialog.show(activity, R.layout.dialog_inquisitiveness, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View v, DiyDialog dialog) {
                BaseTextView dialog_bj_show_title = v.findViewById(R.id.dialog_bj_show_title);
                BaseTextView dialog_status = v.findViewById(R.id.dialog_status);
                dialog_bj_show_title.setGravity(Gravity.LEFT);
                // The separate ifs compare against distinct constants, so at most one of them sets
                // the text. Type 1 explains points for posts that are or are not marked original,
                // and type 2 explains points for publishing originals and for being recommended.
                if (type == 1) {
                    dialog_bj_show_title.setText("1.未注明原创的获得1积分\n2.注明原创的获得2积分");
                }
                if (type == 2) {
                    dialog_bj_show_title.setText("1.发布原创获得10积分\n2.推荐至精选1次获得5积分，2次获得10积分；3次以上每次推荐获得5积分");
                }
                if (type == 3) {
                    //等级-笔记
                    dialog_bj_show_title.setText("1.创建笔记获得20积分\n2.每被1个必友订阅即可获得5积分");
                }
                // Points grow with membership: the thresholds of 20, 40, 80 and 160 members pay
                // 40, 160, 640 and 2560 points, each step being four times the previous.
                if (type == 4) {
                    //等级-部落
                    dialog_bj_show_title.setText("1.创建部落获得20积分\n2.创建部落并有20个人加入获得40积分；有40人加入获得160积分；有80人加入获得640积分；有160加入获得2560积分。");
                }
                if (type == 5) {
                    //等级-书影档案
                    dialog_bj_show_title.setText("1.创建书影档案获得10积分\n2.创建的书影档案产生10个内容获得20积分；产生20个内容获得40积分；产生40个内容获取160积分；产生80个内容获得640积分；产生160个内容获得2560积分。");
                }
                dialog_bj_show_title.setTextColor(getResources().getColor(R.color.gray999999));
                dialog_status.setText("我知道了");
                dialog_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Loads the page. A successful status sends the payload to setData, and nothing runs on
     * complete. The final 0 is passed to request_content unchanged.
     */
    private void getData() {
        Map userId = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycreatorcenter/getCreatorCenter"
                , userId, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            setData(objToMap(apiResultEntity.getData()));
                        } else {
                            apiNotDone(apiResultEntity);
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
     * Applies one creator-center response. A null map returns at once and leaves every field and
     * view as it was.
     */
    private void setData(Map map) {
        if (map==null){
            return;
        }
        // Stored first so the point-total tap can open the history from now on.
        titleMap = map;
        // Each map value is turned into a string before parsing, so any value type goes through
        // the same converters. The server's fraction becomes a percentage for the bar: "0.37"
        // gives 37.
        scaleValue =TypeConvertUtil.doubleToInt(TypeConvertUtil.stringToDouble(""+map.get("scaleValue"))*100);
        // Below level 6 the bar shows progress, and the caption is the current level, the server's
        // nextLevelMsg and the next level, separated by four tabs. For example, level 2 gives V2,
        // the message, then V3. At level 6 or higher the bar is hidden and a top-level message
        // replaces the caption.
        if (TypeConvertUtil.stringToInt("" + map.get("level")) < 6) {
            pb_level.setProgress(scaleValue);
            tv_integral_sum.setText("V" + map.get("level") + "\t\t\t\t"+map.get("nextLevelMsg")+"\t\t\t\tV" + (TypeConvertUtil.stringToInt("" + map.get("level")) + 1));

        } else {
            pb_level.setVisibility(View.GONE);
            tv_integral_sum.setText("V" + map.get("level") + "\t\t\t\t恭喜您当前已是最高等级！");
        }
        // Captured after the caption is written and before setLevelUi runs, because setLevelUi
        // writes this saved text back whenever it shows the live progress.
        sum_txt = tv_integral_sum.getText();
        GlideUtil.setRoundBmp_centerCrop(this,map.get("headImage"),img_level_head,true);
        // targetPoints is shown as the current point total on the view that opens the points
        // history.
        tv_level_num.setText("当前积分值："+map.get("targetPoints"));
        // Paints the page for the returned level, then stores that level for onClick. After that,
        // each create*Status flag shows its release button only when it parses as true, regardless
        // of which rows setLevelUi made visible.
        setLevelUi(TypeConvertUtil.stringToInt("" + map.get("level")));
        level = TypeConvertUtil.stringToInt("" + map.get("level"));

        //发布创作
        bt_release_e.setVisibility(TypeConvertUtil.stringToBoolean(""+map.get("createCreativeStatus"))?View.VISIBLE:View.GONE);

        //创建部落
        bt_release_f.setVisibility(TypeConvertUtil.stringToBoolean(""+map.get("createGroupStatus"))?View.VISIBLE:View.GONE);

        //创建书影档案
        bt_release_d.setVisibility(TypeConvertUtil.stringToBoolean(""+map.get("createBookShadowStatus"))?View.VISIBLE:View.GONE);

        //完善个人信息
        bt_release_g.setBackgroundResource(TypeConvertUtil.stringToBoolean(""+map.get("completeUserInfoStatus"))?R.drawable.bg_chengse_cor60:R.drawable.bg_chengse10_nightcor60);
        // A true completeUserInfoStatus means the profile task is still open: the button is
        // enabled, labelled 去完成 and given the bg_chengse_cor60 background. A false value disables
        // it with the 已完成 label and the other background and text colour.
        bt_release_g.setEnabled(TypeConvertUtil.stringToBoolean(""+map.get("completeUserInfoStatus")));
        bt_release_g.setText(TypeConvertUtil.stringToBoolean(""+map.get("completeUserInfoStatus"))?"去完成":"已完成");
        bt_release_g.setTextColor(TypeConvertUtil.stringToBoolean(""+map.get("completeUserInfoStatus"))?getResources().getColor(R.color.white_night):getResources().getColor(R.color.cheng_white));
    }

    /**
     * Repaints the page for status 0 to 6; any other value changes nothing. Each branch swaps the
     * artwork and colours for that level, shows the release rows unlocked at it, opens only its
     * privilege panel, and highlights chips 1 to status while dimming the rest. When status is
     * below the stored level, the bar is full and the caption just names status and status + 1.
     * Otherwise sum_txt and scaleValue restore the live progress.
     */
    private void setLevelUi(int status) {
        // Level 0 shows only the publish row, no privilege panel and no tv_level_show heading, and
        // every chip is dimmed.
        if (status == 0) {
            img_level.setBackgroundResource(R.mipmap.ic_lv0);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v0);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v0);
            pb_level.setBgColor(getResources().getColor(R.color.color_ca));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.gray85));
            tv_level_color.setTextColor(getResources().getColor(R.color.gray85));
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.GONE);
            rl_release_c.setVisibility(View.GONE);
            rl_release_a.setVisibility(View.VISIBLE);
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_show.setVisibility(View.GONE);
            tv_level_color1.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color2.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color3.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color4.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color5.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            // For example, with a stored level of 2, previewing V0 shows a full bar and the
            // caption "V0 … V1". With a stored level of 0, the saved caption and scaleValue come
            // back.
            if (level>0){
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText("V0\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV1");
                pb_level.setProgress(100);
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }

        }
        // Level 1 unlocks no rows beyond publishing, but it shows the V1 panel, the heading text
        // and the first highlighted chip.
        if (status == 1) {
            img_level.setBackgroundResource(R.mipmap.ic_lv1);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v1);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v1);
            pb_level.setBgColor(getResources().getColor(R.color.color_level_progress_v1));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v1));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v1));
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.GONE);
            rl_release_c.setVisibility(View.GONE);
            rl_release_a.setVisibility(View.VISIBLE);
            ll_v1_view.setVisibility(View.VISIBLE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_show.setVisibility(View.VISIBLE);
            tv_level_show.setText("我的V1特权");
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color3.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color4.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color5.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            // The same rule as at level 0, one step up: with a stored level of 3, previewing V1
            // gives a full bar captioned "V1 … V2".
            if (level>1){
                tv_integral_sum.setVisibility(View.VISIBLE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV2");
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }

        }
        // From level 2, rows c and d appear next to row a, and chips 1 and 2 are highlighted.
        if (status == 2) {
            img_level.setBackgroundResource(R.mipmap.ic_lv2);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v2);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v2);
            pb_level.setBgColor(getResources().getColor(R.color.color_level_progress_v2));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v2));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v2));
            rl_release_e.setVisibility(View.GONE);
            rl_release_f.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_a.setVisibility(View.VISIBLE);
            tv_level_show.setVisibility(View.VISIBLE);
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.VISIBLE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_show.setText("我的V2特权");
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color3.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color4.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color5.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            if (level>2){
                tv_integral_sum.setVisibility(View.VISIBLE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V2\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV3");
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }

        }
        // Level 3 adds row e, leaving only row f hidden.
        if (status == 3) {
            img_level.setBackgroundResource(R.mipmap.ic_lv3);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v3);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v3);
            pb_level.setBgColor(getResources().getColor(R.color.color_level_progress_v3));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v3));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v3));
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.GONE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_a.setVisibility(View.VISIBLE);
            tv_level_show.setVisibility(View.VISIBLE);
            tv_level_show.setText("我的V3特权");
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.VISIBLE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color3.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color4.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color5.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            if (level>3){
                tv_integral_sum.setVisibility(View.VISIBLE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V3\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV4");
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }

        }
        // Level 4 is the first level that shows all five rows a, c, d, e and f. Levels 5 and 6
        // keep them all visible.
        if (status == 4) {
            img_level.setBackgroundResource(R.mipmap.ic_lv4);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v4);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v4);
            pb_level.setBgColor(getResources().getColor(R.color.color_level_progress_v4));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v4));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v4));
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_a.setVisibility(View.VISIBLE);
            tv_level_show.setVisibility(View.VISIBLE);
            tv_level_show.setText("我的V4特权");
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.VISIBLE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color3.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color4.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color5.setTextColor(getResources().getColor(R.color.white_50));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            if (level>4){
                tv_integral_sum.setVisibility(View.VISIBLE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V4\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV5");
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }

        }
        // Level 5 differs from level 4 only in its artwork, colours, panel and heading, and in
        // highlighting chip 5.
        if (status == 5) {
            img_level.setBackgroundResource(R.mipmap.ic_lv5);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v5);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v5);
            pb_level.setBgColor(getResources().getColor(R.color.color_level_progress_v5));
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v5));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v5));
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_a.setVisibility(View.VISIBLE);
            tv_level_show.setVisibility(View.VISIBLE);
            tv_level_show.setText("我的V5特权");
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.VISIBLE);
            ll_v6_view.setVisibility(View.GONE);
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_level_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color3.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color4.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color5.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color6.setTextColor(getResources().getColor(R.color.white_50));
            if (level>5){
                tv_integral_sum.setVisibility(View.VISIBLE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V5\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tV6");

            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }
        }
        // Level 6 is the top and highlights all six chips. setData hides the bar at this level, so
        // when level equals 6 the branch below only restores the saved top-level caption.
        if (status == 6) {
            img_level.setBackgroundResource(R.mipmap.ic_lv6);
            btv_level_num.setBackgroundResource(R.drawable.ic_levelnum_v6);
            ll_level_bg.setBackgroundResource(R.drawable.ic_level_v6);
            tv_integral_sum.setTextColor(getResources().getColor(R.color.color_level_v6));
            tv_level_color.setTextColor(getResources().getColor(R.color.color_level_v6));
            rl_release_e.setVisibility(View.VISIBLE);
            rl_release_f.setVisibility(View.VISIBLE);
            rl_release_d.setVisibility(View.VISIBLE);
            rl_release_c.setVisibility(View.VISIBLE);
            rl_release_a.setVisibility(View.VISIBLE);
            tv_level_show.setVisibility(View.VISIBLE);
            tv_level_show.setText("我的V6特权");
            ll_v1_view.setVisibility(View.GONE);
            ll_v2_view.setVisibility(View.GONE);
            ll_v3_view.setVisibility(View.GONE);
            ll_v4_view.setVisibility(View.GONE);
            ll_v5_view.setVisibility(View.GONE);
            ll_v6_view.setVisibility(View.VISIBLE);
            tv_level_color1.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color2.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color3.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color4.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color5.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color6.setBackgroundResource(R.drawable.bg_white_night_cor60);
            tv_level_color1.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color2.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color3.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color4.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color5.setTextColor(getResources().getColor(R.color.textblack_night));
            tv_level_color6.setTextColor(getResources().getColor(R.color.textblack_night));
            if (level>6){
                tv_integral_sum.setVisibility(View.GONE);
                pb_level.setProgress(100);
                tv_integral_sum.setText("V6\t\t\t\t恭喜您当前已是最高等级！");
            }else {
                tv_integral_sum.setVisibility(View.VISIBLE);
                tv_integral_sum.setText(sum_txt);
                pb_level.setProgress(scaleValue);
            }
        }
    }

}
