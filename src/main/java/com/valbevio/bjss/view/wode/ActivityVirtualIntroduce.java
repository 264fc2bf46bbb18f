/*
 * Shows a profile screen for one user: the signed-in user's own profile when the launch intent has
 * no "biyouId" extra, and someone else's profile when it has one. On every onResume, getData posts
 * to getBiyouUserInfo and hands the returned map to setData. setData fills the header, the
 * description, the mood strip and the image-word grid, and keeps the map in infoMao for the click
 * handlers. The bottom button either opens the editor or, for another user, sends a curiosity
 * request, shows a result dialog and reloads the profile. In bindListener, an app-bar offset
 * listener fades the title bar in as the header collapses.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterAboutMe;
import com.valbevio.bjss.adapter.AdapterCurrentMood;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.im.activity.ActivityAddMood;
import com.valbevio.bjss.im.activity.ActivityAddVirtual;
import com.valbevio.bjss.im.activity.ChatActivity;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Most decisions in this class test whether the "biyouId" extra is empty. An empty or missing
 * extra means own-profile mode, and any other value means another user's profile; both the UI and
 * the request body depend on that test.
 */
public class ActivityVirtualIntroduce extends BaseActivity {
    private RecyclerView activity_about_my_rv;
    private BaseTextView activity_biyou_content_des;
    private ImageView img_biyou_head;
    private ImageView img_biyou;
    private TextView rl_imp_ok;
    private BaseTextView btv_self_age;
    private BaseTextView btv_self_address;
    private BaseTextView item_fr_name;
    /**
     * Backs adapterAboutMe. It is the same instance the adapter was built with, so setData refills
     * it in place instead of replacing it.
     */
    private List list;
    /**
     * Backs adapterCurrentMood. Like list, it must be cleared and refilled, never reassigned, or
     * the adapter would keep showing the old instance.
     */
    private List moodList;
    private RelativeLayout rl_add_img;
    private AdapterAboutMe adapterAboutMe;
    private AdapterCurrentMood adapterCurrentMood;
    private TextView ui_header_titleBar_lefttv;
    private TextView ui_header_titleBar_midtv;
    private AppBarLayout activity_photo_detail_appBarLayout;
    private RelativeLayout activity_photo_detail_title;

    private RelativeLayout rl_yx_show;
    private RelativeLayout rl_xq_show;
    private CollapsingToolbarLayout activity_photo_detail_coll;
    private BaseTextView activity_photo_detail_menu;

    private TextView activity_photo_detail_title_bg;
    private BaseTextView btv_jianjie_hint;
    private BaseTextView btv_xq_hint;
    private BaseTextView btv_yx_hint;
    /**
     * Mood ids as strings, rebuilt by setData. It is null when the profile has no moods, and
     * rl_xq_show serialises it to JSON for ActivityAddMood.
     */
    private List mIds;

    /**
     * Pass an empty or null Id to open the caller's own profile; any other value opens that user's
     * profile in read-only mode.
     */
    public static void show(Context mContext, String Id) {
        Intent intent = new Intent(mContext, ActivityVirtualIntroduce.class);
        intent.putExtra("biyouId", Id);
        mContext.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_introduce);
    }

    @Override
    protected void setFieldData(Bundle bundle) {

    }

    /**
     * Binds the views, sets up the two lists (the image words wrap across rows in a flexbox, the
     * moods scroll horizontally) and sizes the title bar to sit below the status bar.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("", null, null);

        activity_photo_detail_appBarLayout = findViewById(R.id.activity_photo_detail_appBarLayout);
        activity_photo_detail_coll = findViewById(R.id.activity_photo_detail_coll);
        activity_photo_detail_title = findViewById(R.id.activity_photo_detail_title);
        img_biyou_head = findViewById(R.id.img_biyou_head);
        item_fr_name = findViewById(R.id.item_fr_name);
        btv_self_age = findViewById(R.id.btv_self_age);
        btv_self_address = findViewById(R.id.btv_self_address);
        img_biyou = findViewById(R.id.img_biyou);
        rl_add_img = findViewById(R.id.rl_add_img);
        activity_biyou_content_des = findViewById(R.id.activity_biyou_content_des);
        rl_yx_show = findViewById(R.id.rl_yx_show);
        activity_about_my_rv = findViewById(R.id.activity_about_my_rv);
        rv_dq_item = findViewById(R.id.rv_dq_item);
        rl_imp_ok = findViewById(R.id.rl_imp_ok);
        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);

        activity_photo_detail_menu = findViewById(R.id.activity_photo_detail_menu);
        activity_photo_detail_title_bg = findViewById(R.id.activity_photo_detail_title_bg);
        btv_xq_hint = findViewById(R.id.btv_xq_hint);
        btv_yx_hint = findViewById(R.id.btv_yx_hint);
        btv_jianjie_hint = findViewById(R.id.btv_jianjie_hint);
        btv_hq_num = findViewById(R.id.btv_hq_num);
        rl_xq_show = findViewById(R.id.rl_xq_show);
        btv_jj_title = findViewById(R.id.btv_jj_title);
        btv_xq_title = findViewById(R.id.btv_xq_title);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        activity_about_my_rv.setLayoutManager(flexboxLayoutManager);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_dq_item.setLayoutManager(mLinearLayoutManager);
        ViewGroup.LayoutParams layoutParams = activity_photo_detail_title.getLayoutParams();
        // The title bar is the status bar height plus 44dp, so its content clears the system
        // status bar.
        layoutParams.height = statusBarHeight + (int) dp2dx(44);
        activity_photo_detail_title.setLayoutParams(layoutParams);
        // The collapsing layout keeps at least status bar plus 37dp of height, which leaves room
        // for the title bar when fully collapsed.
        activity_photo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on create, so edits made in ActivityAddVirtual,
        // ActivityAddMood or ActivityVirtualInfo appear on return.
        getData();
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(rl_imp_ok, true);
        setClickListener(rl_add_img, true);
        setClickListener(img_biyou, true);
        setClickListener(rl_xq_show, true);
        setClickListener(rl_yx_show, true);
        setClickListener(btv_hq_num, true);
        // The height is read inside post() because the collapsing layout has no measured height
        // until the first layout pass.
        activity_photo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // Scroll distance over which the title fades, which is the collapsing height minus
                // the title bar area. Example: an 800px layout with a 60px status bar and 44dp =
                // 132px gives 608px.
                int height = activity_photo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                activity_photo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        int absValue = Math.abs(i);
                        // Fraction of that distance scrolled, capped at 1. Example: an offset of
                        // -304 over 608px gives 0.5, which still takes the white-icon branch
                        // because the test is strictly greater than 0.5.
                        float v2 = absValue * 1.0f / height;
                        float percent = v2 > 1 ? 1 : v2;
                        // Past halfway, the title background is mostly opaque, so the menu icon
                        // and status bar text switch to dark; below halfway they stay white over
                        // the header image.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_photo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_photo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + percent);
                        // The title background and middle title fade in together, from fully
                        // transparent at rest to opaque once fully collapsed.
                        activity_photo_detail_title_bg.setAlpha(percent);
                        ui_header_titleBar_midtv.setAlpha(percent);
                    }
                });
            }
        });

    }

    private RecyclerView rv_dq_item;
    private BaseTextView btv_hq_num;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btv_hq_num:
                // The curious-count link only opens ActivityInqui on the own profile; for another
                // user the tap does nothing.
                if (StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
                    ActivityInqui.show(activity);
                }
                break;
            case R.id.rl_xq_show:
                // Sends the ids gathered by setData; with no moods, mIds is null and that null is
                // what Gson serialises.
                ActivityAddMood.show(activity, new Gson().toJson(mIds));
                break;
            case R.id.rl_yx_show:
                ActivityImgfriends.show(activity);
                break;
            case R.id.img_biyou:
            case R.id.rl_add_img:
                // Cartoon image editing is only offered on the own profile. Taps before the first
                // successful load are ignored because infoMao is still null.
                if (StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
                    if (infoMao == null) {
                        return;
                    }
                    // With no cartoon id, the editor opens empty; otherwise the current sex and id
                    // are passed so it starts from the existing cartoon.
                    if (StringUtil.isEmpty("" + infoMao.get("biyouCartoonId"))) {
                        ActivityAddVirtual.show(activity);
                    } else {
                        ActivityAddVirtual.show(activity, "" + infoMao.get("biyouCartoonSex"), "" + infoMao.get("biyouCartoonId"));
                    }
                }
                break;
            case R.id.rl_imp_ok:
                // infoMao is null until setData has run, so early taps do nothing.
                if (infoMao == null) {
                    return;
                }
                if (StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
                    boolean isEdit = TypeConvertUtil.stringToBoolean("" + infoMao.get("isEdit"));
                    String editDay = "" + infoMao.get("editDay");
                    // On the own profile this button is the edit button and always opens
                    // ActivityVirtualInfo with an empty argument.
                    ActivityVirtualInfo.show(activity, "");
                } else {
                    // Curious types 1 and 3 mean this user already shows curiosity. Chat opens
                    // only when chatBtnStatus is "2"; otherwise a toast says curiosity was already
                    // sent. All other types send a curiosity request.
                    if ("3".equals("" + infoMao.get("logUserCuriousType")) || "1".equals("" + infoMao.get("logUserCuriousType"))) {
                        if ("2".equals("" + infoMao.get("chatBtnStatus"))) {
                            ChatActivity.actionStart(activity, "" + infoMao.get("biyouHuanxinId"), 1, "" + infoMao.get("biyouName"));
                        } else {
                            ToastUtil.showToast("已好奇");
                        }
                    } else {
                        setInquisitiveness(infoMao);
                    }
                }
                break;
        }
    }

    /**
     * Creates both adapters over the shared lists before any data arrives. For another user's
     * profile, the section titles switch to third-person wording.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        list = new ArrayList();
        moodList = new ArrayList();
        adapterAboutMe = new AdapterAboutMe(activity, list);
        adapterCurrentMood = new AdapterCurrentMood(activity, moodList);
        activity_about_my_rv.setAdapter(adapterAboutMe);
        rv_dq_item.setAdapter(adapterCurrentMood);
        // The mood strip's text display is turned off for this screen.
        adapterCurrentMood.setTextShow(false);
        if (!StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
            btv_jj_title.setText("TA的个人简介");
            btv_xq_title.setText("TA的今日心情");
        }
    }

    /**
     * 好奇或取消好奇该必友
     */

    public void setInquisitiveness(Map detailsObj) {
        // Logs a statistics event, then posts the curiosity change for detailsObj's biyouId.
        // operateType is "add" for curious types 0 and 2 and "cancel" for any other value. onClick
        // only reaches this when the type is neither 1 nor 3, so types 0 and 2 send "add".
        StatService.onEvent(activity, "10006", "[好奇]", 1);
        Map map = askServer.getUserId();
        map.put("biyouId", "" + detailsObj.get("biyouId"));
        if ("0".equals("" + detailsObj.get("logUserCuriousType")) || "2".equals("" + detailsObj.get("logUserCuriousType"))) {
            map.put("operateType", "add");
        } else {
            map.put("operateType", "cancel");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/curiosityBiyouById", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                // Status 200 and 693 get a specific response here. Other statuses and network
                // failures are reported through the base activity handlers.
                if (resultEntity.getStatus() == AskServer.OK) {
                    // A null data map skips the dialog. In that case getData is not called either,
                    // so the screen is not refreshed after the change.
                    Map mapObj = objToMap(resultEntity.getData());
                    if (mapObj != null) {
                        toastDialog(mapObj);
                    }
                }
                // 693: 需要升级会员等级
                if (resultEntity.getStatus() == 693) {
                    Map vipIfon = objToMap(resultEntity.getData());
                    toastUpgradeVip(vipIfon);
                } else if (resultEntity.getStatus() != AskServer.OK) {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Tells the user which level (biyouLevel from the 693 response data) is needed. Cancel only
     * closes the dialog, and the other button closes it and opens ActivityMembers.
     */
    private void toastUpgradeVip(Map vipIfon) {
        DiyDialog.show(activity, R.layout.dialog_upgrade_vip, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View view, DiyDialog diyDialog) {
                BaseTextView dialog_fr_cancel = view.findViewById(R.id.dialog_fr_cancel);
                BaseTextView dialog_fr_vip = view.findViewById(R.id.dialog_fr_vip);
                BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                // vipIfon is read without a null check, so a 693 response is expected to carry a
                // data map.
                dialog_bj_show_title.setText("好奇该必友需要升级到V" + vipIfon.get("biyouLevel") + "等级或\n开启会员模式哦");
                dialog_fr_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_fr_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        ActivityMembers.show(activity);
                    }
                });

            }
        }, false);
    }

    /**
     * Shows the outcome of a successful curiosity request, then always reloads the profile so the
     * bottom button reflects the new curious type and chat status.
     */
    private void toastDialog(Map map) {
        String popCuriosityStatus = "" + map.get("popCuriosityStatus");
        String logUserCuriousType = "" + map.get("logUserCuriousType");
        // The dialog only appears when popCuriosityStatus is "0"; for any other value the reload
        // still happens but nothing pops up.
        if ("0".equals(popCuriosityStatus)) {
            DiyDialog.show(activity, R.layout.dialog_inquisitiveness, new DiyDialog.OnGetViewListener() {
                @Override
                public void getView(View view, DiyDialog diyDialog) {
                    BaseTextView dialog_bj_show_title = view.findViewById(R.id.dialog_bj_show_title);
                    BaseTextView dialog_status = view.findViewById(R.id.dialog_status);
                    // Type 3 after the request means the curiosity is mutual and chat is
                    // available; any other type means waiting for the other user to respond.
                    if ("3".equals(logUserCuriousType)) {
                        dialog_bj_show_title.setText("您与对方双向好奇，可以聊天啦～");
                        dialog_status.setText("已阅");
                    } else {
                        dialog_bj_show_title.setText("等待对方好奇您之后就可以开启聊天咯");
                        dialog_status.setText("已阅");
                    }
                    dialog_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.dismiss();
                        }
                    });

                }
            }, true);
        }
        getData();

    }

    /**
     * Fetches the profile and passes the data map to setData on status OK. Any other status goes
     * to apiNotDone, and transport failures go to onFailer.
     */
    private void getData() {
        Map map = askServer.getUserId();
        // On the own profile the request carries only the fields from getUserId, with no biyouId.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
            map.put("biyouId", getIntent().getStringExtra("biyouId"));
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getBiyouUserInfo", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object obj) {
                ApiResultEntity resultEntity = (ApiResultEntity) obj;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map mapObjs = objToMap(resultEntity.getData());
                    setData(mapObjs);

                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Last profile map loaded by setData. It stays null until the first successful load and is
     * read by onClick for ids, curious type and chat status.
     */
    private Map infoMao;
    private BaseTextView btv_jj_title;
    private BaseTextView btv_xq_title;

    /**
     * Redraws the whole screen from one profile map and saves it in infoMao. A null map is ignored
     * and leaves the previous state in place. "imageWords" and "moodModelList" are cast to List
     * and their sizes are read directly, so both keys must be present.
     */
    private void setData(Map mapObjs) {
        if (mapObjs == null) {
            return;
        }
        infoMao = mapObjs;
        List imageWords = (List) mapObjs.get("imageWords");
        GlideUtil.setRoundBmp_centerCrop(activity, mapObjs.get("biyouHeadImage"), img_biyou_head, true);
        // With no cartoon image, the add placeholder replaces the image view, and both are
        // clickable entry points to the cartoon editor.
        if (StringUtil.isEmpty("" + mapObjs.get("biyouCartoon"))) {
            img_biyou.setVisibility(View.GONE);
            rl_add_img.setVisibility(View.VISIBLE);
        } else {
            GlideUtil.setCornerBmp_fitCenter(activity, "" + mapObjs.get("biyouCartoon"), img_biyou, 0, true);
            img_biyou.setVisibility(View.VISIBLE);
            rl_add_img.setVisibility(View.GONE);
        }
        item_fr_name.setText("" + mapObjs.get("biyouName"));
        // The age gets the "岁" suffix only when biyouAge is non-empty; otherwise the label is
        // cleared.
        btv_self_age.setText(StringUtil.isEmpty("" + mapObjs.get("biyouAge")) ? "" : mapObjs.get("biyouAge") + "岁");
        btv_self_address.setText(StringUtil.isEmpty("" + mapObjs.get("biyouRigion")) ? "" : "" + mapObjs.get("biyouRigion"));
        if (!StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
            btv_hq_num.setText("已有" + mapObjs.get("curiousCount") + "人好奇TA");
        } else {
            btv_hq_num.setText("已有" + mapObjs.get("curiousCount") + "人好奇");
        }
        // A non-empty description replaces the hint; an empty one shows the hint and hides the
        // description text.
        if (!StringUtil.isEmpty("" + mapObjs.get("biyouDescr"))) {
            btv_jianjie_hint.setVisibility(View.GONE);
            activity_biyou_content_des.setVisibility(View.VISIBLE);
            activity_biyou_content_des.setText("" + mapObjs.get("biyouDescr"));
        } else {
            btv_jianjie_hint.setVisibility(View.VISIBLE);
            activity_biyou_content_des.setVisibility(View.GONE);
        }
        GlideUtil.setRoundBmp_centerCrop(activity, mapObjs.get("biyouHeadImage"), img_biyou_head, true);
        // Both adapter lists are emptied before refilling so that repeated loads on resume don't
        // append duplicates.
        list.clear();
        moodList.clear();
        // This local moodList hides the field of the same name, which is why the field is reached
        // through this.moodList further down.
        List moodList = (List) mapObjs.get("moodModelList");
        if (moodList.size() > 0) {
            // mIds is rebuilt when moods exist and reset to null when there are none. Its value
            // is what rl_xq_show passes to ActivityAddMood.
            mIds = new ArrayList();
            List mols=new ArrayList();
            for (int i = 0; i < moodList.size(); i++) {
                Map mapA = (Map) moodList.get(i);
                // Every mood map is tagged with isAdd "1002" before it reaches the adapter; the
                // map is changed in place, so the response data carries the tag too.
                mapA.put("isAdd", "1002");
                mols.add(mapA);
                mIds.add("" + mapA.get("id"));
            }
            this.moodList.addAll(mols);
            adapterCurrentMood.notifyDataSetChanged();
            btv_xq_hint.setVisibility(View.GONE);
            rv_dq_item.setVisibility(View.VISIBLE);
        } else {
            mIds = null;
            btv_xq_hint.setVisibility(View.VISIBLE);
            rv_dq_item.setVisibility(View.GONE);
        }
        // Image words are copied into the shared list and shown. When there are none, the grid is
        // left hidden, and adapterAboutMe gets no notify after the clear above.
        if (imageWords.size() > 0) {
            for (int i = 0; i < imageWords.size(); i++) {
                list.add(imageWords.get(i));
            }
            rl_yx_show.setVisibility(View.VISIBLE);
            btv_yx_hint.setVisibility(View.GONE);
            adapterAboutMe.notifyDataSetChanged();
        } else {
            btv_yx_hint.setVisibility(View.VISIBLE);
        }

        // The final block overrides the visibility of rl_yx_show set above: both sections always
        // show on the own profile and are always hidden for another user, whatever the data.
        if (StringUtil.isEmpty(getIntent().getStringExtra("biyouId"))) {
            rl_imp_ok.setText("编辑信息");
            rl_yx_show.setVisibility(View.VISIBLE);
            rl_xq_show.setVisibility(View.VISIBLE);
        } else {
            rl_yx_show.setVisibility(View.GONE);
            rl_xq_show.setVisibility(View.GONE);
            // Types 1 and 3 show the already-curious state, upgraded to the chat label and style
            // when chatBtnStatus is "2"; this mirrors the branching in onClick.
            if ("3".equals("" + mapObjs.get("logUserCuriousType")) || "1".equals("" + mapObjs.get("logUserCuriousType"))) {
                rl_imp_ok.setText("已好奇");
                rl_imp_ok.setBackgroundResource(R.drawable.bg_hq_cor20);
                if ("2".equals("" + mapObjs.get("chatBtnStatus"))) {
                    rl_imp_ok.setText("私聊");
                    rl_imp_ok.setBackgroundResource(R.drawable.bg_chengse_cor20);
                }
            } else {
                // Only the text is reset here, so a background set on an earlier load stays on the
                // button.
                rl_imp_ok.setText("好奇");
            }
        }
    }
}
