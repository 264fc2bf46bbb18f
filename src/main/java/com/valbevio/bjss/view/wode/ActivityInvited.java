/*
 * A screen that shows the user's invite code with copy and share actions, plus two tabbed panels:
 * a paged list of invited users and three grids of pendants. initData loads the pendant grids
 * first, and tapping activity_yq_manage starts a refresh that pages invited users through getData
 * and setData. Paging uses the inherited page and isRefresh fields. A pendant choice made through
 * cancel is held in saveImage, saveId and saveMap until the confirm button sends it through
 * cancelData. The AppBarLayout's collapse offset drives the title bar's alpha, icons and status
 * bar text color.
 */
package com.valbevio.bjss.view.wode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterChoosePendant;
import com.valbevio.bjss.adapter.AdapterInvited;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.share.ActivityShareInfo;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity whose setup runs through the BaseActivity hooks setView, initView, bindListener and
 * initData. All views are looked up in initView, so the later hooks depend on it running first.
 */
public class ActivityInvited extends BaseActivity {
    private BaseTextView activity_invited_copy, activity_invited_share, activity_invited_num, activity_invited_ok;
    private BaseTextView activity_invited_code;
    private LinearLayout activity_invited_code_ll;
    private RecyclerView activity_invited_rv;

    private AdapterInvited adapterInvited;
    private List list;

    private CollapsingToolbarLayout activity_photo_detail_coll;
    private AppBarLayout activity_photo_detail_appBarLayout;
    private TextView ui_header_titleBar_lefttv;
    private BaseTextView activity_photo_detail_menu;
    private TextView ui_header_titleBar_midtv;
    private TextView activity_photo_detail_title_bg;
    private RelativeLayout activity_photo_detail_title;

    private LinearLayout fragment_info_zhanwei_ll;
    private BaseTextView activity_home_yq_line;
    private BaseTextView activity_yq_manage;
    private BaseTextView activity_gexin_line;
    private BaseTextView activity_gexin;

    private RecyclerView activity_one, activity_two, activity_three;
    private ImageView item_user_pendant;
    private ImageView item_user_icon;
    private NestedScrollView nv_pendant;
    private LinearLayout ll_yq;

    private int inviteNum = 0;
    private AdapterChoosePendant adapterChoosePendant;
    private AdapterChoosePendant adapterChoosePendantTwo;
    private AdapterChoosePendant adapterChoosePendantThree;
    private List pendantList, pendantListTwo, pendantListThree;

    /**
     * The code is passed in the "code" extra, and initData reads it from the same key. Because
     * initData appends "" to it, a missing extra would show as the text "null".
     */
    public static void show(Context context, String num) {
        Intent intent = new Intent(context, ActivityInvited.class);
        intent.putExtra("code", num);
        context.startActivity(intent);
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invited);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("小必推荐官", null, null);
        activity_invited_rv = findViewById(R.id.activity_invited_rv);
        activity_invited_rv.setLayoutManager(new LinearLayoutManager(this));

        refreshLoadmoreLayout = findViewById(R.id.refreshlayout);

        activity_invited_code_ll = findViewById(R.id.activity_invited_code_ll);
        activity_invited_code = findViewById(R.id.activity_invited_code);
        activity_invited_copy = findViewById(R.id.activity_invited_copy);
        activity_invited_share = findViewById(R.id.activity_invited_share);

        activity_invited_num = findViewById(R.id.activity_invited_num);
        activity_invited_ok = findViewById(R.id.activity_invited_ok);

        activity_home_yq_line = findViewById(R.id.activity_home_yq_line);
        activity_yq_manage = findViewById(R.id.activity_yq_manage);
        activity_gexin_line = findViewById(R.id.activity_gexin_line);
        activity_gexin = findViewById(R.id.activity_gexin);

        item_user_pendant = findViewById(R.id.item_user_pendant);
        item_user_icon = findViewById(R.id.item_user_icon);

        activity_one = findViewById(R.id.activity_one);
        activity_two = findViewById(R.id.activity_two);
        activity_three = findViewById(R.id.activity_three);

        nv_pendant = findViewById(R.id.nv_pendant);
        ll_yq = findViewById(R.id.ll_yq);

        fragment_info_zhanwei_ll = findViewById(R.id.fragment_info_zhanwei_ll);

        activity_photo_detail_coll = findViewById(R.id.activity_photo_detail_coll);
        activity_photo_detail_appBarLayout = findViewById(R.id.activity_photo_detail_appBarLayout);

        ui_header_titleBar_lefttv = findViewById(R.id.ui_header_titleBar_lefttv);
        activity_photo_detail_menu = findViewById(R.id.activity_photo_detail_menu);

        ui_header_titleBar_midtv = findViewById(R.id.ui_header_titleBar_midtv);

        activity_photo_detail_title_bg = findViewById(R.id.activity_photo_detail_title_bg);

        activity_photo_detail_title = findViewById(R.id.activity_photo_detail_title);
        ViewGroup.LayoutParams layoutParams = activity_photo_detail_title.getLayoutParams();
        // The title bar is statusBarHeight plus dp2dx(44) tall. The same 44 is subtracted when
        // maxScroll is computed in bindListener, so the fade reaches full opacity when the header
        // has shrunk to this bar's height.
        layoutParams.height = statusBarHeight + (int) dp2dx(44);
        activity_photo_detail_title.setLayoutParams(layoutParams);

        // The collapsing layout may shrink to statusBarHeight plus dp2dx(37). This is a little
        // less than the title bar height, so the offset can pass maxScroll, which is why the scale
        // is clamped later.
        activity_photo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(37));

        // the first item of each grid is a header spanning the full row
        GridLayoutManager grid_one = new GridLayoutManager(this, 3);
        // With 3 columns and position 0 taking all 3, a list of 1 header and 7 pendants lays out
        // as a header row, then rows of 3, 3 and 1.
        grid_one.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        GridLayoutManager grid_two = new GridLayoutManager(this, 3);
        grid_two.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        GridLayoutManager grid_three = new GridLayoutManager(this, 3);
        grid_three.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });

        // Each grid gets its own manager instance, because a RecyclerView cannot share a layout
        // manager with another one.
        activity_one.setLayoutManager(grid_one);
        activity_two.setLayoutManager(grid_two);
        activity_three.setLayoutManager(grid_three);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Taps on these five views arrive in onClick below, which switches on the view id.
        setClickListener(activity_invited_copy, true);
        setClickListener(activity_invited_share, true);
        setClickListener(activity_yq_manage, true);
        setClickListener(activity_gexin, true);
        setClickListener(activity_invited_ok, true);

        // Posting delays the work until after layout. Before layout getHeight returns 0, which
        // would make maxScroll negative.
        activity_photo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 600px header with a 60px status bar and dp2dx(44) of 132 gives
                // maxScroll = 408.
                int maxScroll = activity_photo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(44);
                // fade the title bar in as the header collapses
                activity_photo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when fully expanded and grows more negative as the
                        // bar collapses. With maxScroll 408, an offset of -204 gives exactly 0.5,
                        // which keeps the light icons, while -300 gives about 0.74 and switches to
                        // the dark ones.
                        float scale = Math.abs(verticalOffset) * 1.0f / maxScroll;
                        if (scale > 1) {
                            scale = 1;
                        }
                        // Halfway through the collapse the title background is mostly opaque, so
                        // the icons, title text and status bar text flip to dark for contrast.
                        if (scale > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.textblack));

                            setStatusBarTextColorBlack();
                        } else {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                            activity_photo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                            ui_header_titleBar_midtv.setTextColor(getResources().getColor(R.color.white_night));

                            setStatusBarTextColorWhite();
                        }
                        L.i("percent=========" + scale);
                        // Alpha follows the clamped scale, from 0 when expanded to 1 at maxScroll
                        // and beyond.
                        activity_photo_detail_title_bg.setAlpha(scale);
                    }
                });
            }
        });

        refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadmoreLayout layout) {
                // A refresh restarts at page 1, and isRefresh makes setData clear the list before
                // adding the new rows.
                isRefresh = true;
                page = 1;
                getData();
            }
        });

        refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLoadmoreLayout layout) {
                // page is incremented before the request, so the first load-more after a refresh
                // asks for page 2, and setData appends rather than replaces.
                isRefresh = false;
                page++;
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter keeps this same list instance, so setData mutates it in place and then
        // notifies the adapter rather than replacing it.
        list = new ArrayList();
        adapterInvited = new AdapterInvited(activity, list);
        activity_invited_rv.setAdapter(adapterInvited);
        activity_invited_code_ll.setVisibility(View.VISIBLE);
        activity_invited_num.setVisibility(View.VISIBLE);
        activity_invited_code.setText(getIntent().getStringExtra("code") + "");

        // The screen opens on the pendant panel. The invited-user panel ll_yq stays hidden and
        // unloaded until activity_yq_manage is tapped.
        nv_pendant.setVisibility(View.VISIBLE);
        ll_yq.setVisibility(View.GONE);

        pendantList = new ArrayList();
        pendantListTwo = new ArrayList();
        pendantListThree = new ArrayList();

        // Cell width is a third of the screen width minus dp2dx(90). For example, 1080px minus
        // 270px gives 810, so each cell is 270px.
        adapterChoosePendant = new AdapterChoosePendant(activity, pendantList, (int) ((mScreenWidth - dp2dx(90)) / 3));
        adapterChoosePendantTwo = new AdapterChoosePendant(activity, pendantListTwo, (int) ((mScreenWidth - dp2dx(90)) / 3));
        adapterChoosePendantThree = new AdapterChoosePendant(activity, pendantListThree, (int) ((mScreenWidth - dp2dx(90)) / 3));
        activity_one.setAdapter(adapterChoosePendant);
        activity_two.setAdapter(adapterChoosePendantTwo);
        activity_three.setAdapter(adapterChoosePendantThree);

        // Only pendant data is requested at startup. getData first runs from the refresh listener.
        getPendantData();
    }

    /**
     * Requests the user's pendant data with the user id parameters. A success with status OK goes
     * to setPendantData, a non-OK status goes to apiNotDone, and a transport failure goes to
     * onFailer. cancelData also calls this to reload after a pendant is saved.
     */
    private void getPendantData() {
        Map param = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/systemDict/getDictList/userOrnaments", param, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity a = (ApiResultEntity) o;
                        if (a.getStatus() == AskServer.OK) {
                            Map map = objToMap(a.getData());
                            setPendantData(map);
                        } else {
                            apiNotDone(a);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * A null map leaves the current grids unchanged. Otherwise each grid is rebuilt from the
     * response's invite1List, invite3List and invite10List.
     */
    private void setPendantData(Map map) {
        if (map == null) {
            return;
        }
        // The lists are cleared first so that a reload from cancelData replaces the entries
        // instead of appending a second copy.
        pendantList.clear();
        pendantListTwo.clear();
        pendantListThree.clear();

        GlideUtil.setRoundBmp_centerCrop(activity, map.get("headImage") + "", item_user_icon, true);

        // The pendant overlay is loaded only when the value is non-empty. Otherwise
        // item_user_pendant keeps whatever image and visibility it already had.
        if (!StringUtil.isEmpty(map.get("userOrnaments") + "")) {
            GlideUtil.setCornerBmp_centerCrop(activity, map.get("userOrnaments") + "", item_user_pendant, 0, true);
        }

        inviteNum = TypeConvertUtil.stringToInt(map.get("inviteNum") + "");

        List invite1List = (List) map.get("invite1List");
        List invite3List = (List) map.get("invite3List");
        List invite10List = (List) map.get("invite10List");

        // The response's own item maps are changed in place. Each item gets c set to false and
        // itemType set to 3, and those same map objects end up in pendantList.
        if (invite1List != null) {
            for (int i = 0; i < invite1List.size(); i++) {
                Map map1 = (Map) invite1List.get(i);
                map1.put("c", false);
                map1.put("itemType", 3);
            }
        }
        // A header entry is added only when the group has items. For example, an invite1List of 4
        // items gives pendantList = [header(itemType 0), 4 items], 5 entries in all, while an
        // empty or missing group leaves its grid with no entries at all.
        if (invite1List != null && invite1List.size() > 0) {
            Map map2 = new HashMap();
            map2.put("itemType", 0);
            map2.put("c", false);
            pendantList.add(map2);
            pendantList.addAll(invite1List);
        }

        if (invite3List != null) {
            for (int i = 0; i < invite3List.size(); i++) {
                Map map1 = (Map) invite3List.get(i);
                map1.put("c", false);
                map1.put("itemType", 3);
            }
        }
        // The same pattern as the first group, but the header uses itemType 1, and the entries go
        // to pendantListTwo.
        if (invite3List != null && invite3List.size() > 0) {
            Map map2 = new HashMap();
            map2.put("itemType", 1);
            map2.put("c", false);
            pendantListTwo.add(map2);
            pendantListTwo.addAll(invite3List);
        }

        if (invite10List != null) {
            for (int i = 0; i < invite10List.size(); i++) {
                Map map1 = (Map) invite10List.get(i);
                map1.put("c", false);
                map1.put("itemType", 3);
            }
        }
        // The header for the third group uses itemType 2. The header types 0, 1 and 2 therefore
        // tell the three groups apart, while every pendant item shares itemType 3.
        if (invite10List != null && invite10List.size() > 0) {
            Map map2 = new HashMap();
            map2.put("itemType", 2);
            map2.put("c", false);
            pendantListThree.add(map2);
            pendantListThree.addAll(invite10List);
        }

        // All three adapters are refreshed, because any of the three lists may have changed,
        // including to empty.
        adapterChoosePendant.notifyDataSetChanged();
        adapterChoosePendantTwo.notifyDataSetChanged();
        adapterChoosePendantThree.notifyDataSetChanged();
    }

    /**
     * Requests one page of 10 invited users, using the inherited page counter set by the refresh
     * and load-more listeners.
     */
    public void getData() {
        Map param = askServer.getUserId();
        param.put("currentPage", page);
        param.put("pageSize", 10);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/inviteCode/getApplyUserInfoListByPage", param, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity a = (ApiResultEntity) o;
                        if (a.getStatus() == AskServer.OK) {
                            Map map = objToMap(a.getData());
                            setData(map);
                        } else {
                            apiNotDone(a);
                        }
                    }

                    @Override
                    public void complete() {
                        // Both indicators are finished because the same request serves either
                        // gesture. This runs in complete, so the spinner stops on failure as well
                        // as on success.
                        refreshLoadmoreLayout.finishLoadMore();
                        refreshLoadmoreLayout.finishRefresh();
                    }
                }, 0);
    }

    /**
     * The invite count text is updated before the rows are checked, so a response without rows
     * still updates the count but leaves the list unchanged.
     */
    private void setData(Map map) {
        if (map == null) {
            return;
        }
        activity_invited_num.setText("您已邀请" + map.get("total") + "人");
        List<Map> rows = (List<Map>) map.get("rows");
        if (rows == null) {
            return;
        }
        // Rows are cleared only on a refresh. A load-more keeps earlier pages and adds this page
        // after them.
        if (isRefresh) {
            list.clear();
        }
        // A missing followStatus is blanked to an empty string before display. Rows with "1" or
        // "2" keep the following state, and a tap that reaches guanzhu sends operationType "no"
        // for them.
        for (int i = 0; i < rows.size(); i++) {
            Map map2 = rows.get(i);
            String followStatus = map2.get("followStatus") + "";
            // Appending "" turns a null or absent value into the text "null", which is what this
            // compares against.
            if (followStatus.equals("null")) {
                map2.put("followStatus", "");
            }
        }
        list.addAll(rows);
        // An empty list after a refresh, for example 0 rows on page 1, swaps the list for the
        // placeholder. A load-more that returns 0 rows leaves earlier rows showing.
        if (list.size() > 0) {
            adapterInvited.notifyDataSetChanged();
            fragment_info_zhanwei_ll.setVisibility(View.GONE);
            activity_invited_rv.setVisibility(View.VISIBLE);
        } else {
            activity_invited_rv.setVisibility(View.GONE);
            fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the id switch handles the views
        // registered in bindListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_invited_copy:
                copy(activity_invited_code);
                break;
            case R.id.activity_invited_share:
                share();
                break;
            case R.id.activity_yq_manage:
                setStyleByType(0);
                // This runs on every tap of the tab, so the invited-user list is requested again
                // from page 1 each time it is selected.
                refreshLoadmoreLayout.autoRefresh();
                break;
            case R.id.activity_gexin:
                setStyleByType(1);
                break;
            case R.id.activity_invited_ok:
                // saveMap is set only by cancel with type 1 and is cleared by type 2. Without a
                // pending choice, the tap sends nothing.
                if (saveMap == null) {
                    return;
                }
                cancelData(saveImage, saveId, saveMap);
                break;
        }
    }

    /**
     * Type 0 shows the ll_yq panel and type 1 shows the nv_pendant panel. Any other value changes
     * nothing. Underlines use INVISIBLE, which keeps their space in the layout, while the panels
     * use GONE.
     */
    private void setStyleByType(int i) {
        if (i == 0) {//邀请管理
            activity_yq_manage.setTextColor(getResources().getColor(R.color.textblack));
            activity_gexin.setTextColor(getResources().getColor(R.color.gray999999));
            activity_home_yq_line.setVisibility(View.VISIBLE);
            activity_gexin_line.setVisibility(View.INVISIBLE);
            nv_pendant.setVisibility(View.GONE);
            ll_yq.setVisibility(View.VISIBLE);
        }

        if (i == 1) {//个性化设置
            activity_yq_manage.setTextColor(getResources().getColor(R.color.gray999999));
            activity_gexin.setTextColor(getResources().getColor(R.color.textblack));
            activity_home_yq_line.setVisibility(View.INVISIBLE);
            activity_gexin_line.setVisibility(View.VISIBLE);
            nv_pendant.setVisibility(View.VISIBLE);
            ll_yq.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the follow request for one row of list. A followStatus of "1" or "2" sends
     * operationType "no", and anything else sends "yes", including the empty string that setData
     * puts in place of a missing value.
     */
    public void guanzhu(Map map) {
        Map param = askServer.getUserId();
        param.put("aimUserId", map.get("userId"));
        String followStatus = map.get("followStatus") + "";
        if (followStatus.equals("1")) {
            param.put("operationType", "no");
        } else if (followStatus.equals("2")) {
            param.put("operationType", "no");
        } else {
            param.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", param, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity a = (ApiResultEntity) o;
                        if (a.getStatus() == AskServer.OK) {
                            Map map2 = objToMap(a.getData());
                            if (map2 != null) {
                                // The server's "followstatus" value is written back under the
                                // row's "followStatus" key, so a following tap on the same row
                                // picks the opposite operation.
                                map.put("followStatus", map2.get("followstatus") + "");
                                // The row's position is found by searching list for the same map,
                                // so only that item is rebound instead of the whole list.
                                int index = list.indexOf(map);
                                adapterInvited.notifyItemChanged(index);
                            }
                        } else {
                            apiNotDone(a);
                        }
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    public void share() {
        ActivityShareInfo.showInviteCode(activity);
    }

    /**
     * Copies whatever text the given view shows. Here that is the invite code set in initData. A
     * toast follows once the clip is set.
     */
    public void copy(TextView textView) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", textView.getText()));
        ToastUtil.showToast("复制成功");
    }

    /**
     * This is the pending pendant choice. An empty saveId with a null saveMap means nothing is
     * pending, and the confirm button checks saveMap for that.
     */
    private String saveImage = "";
    private String saveId = "";
    private Map saveMap = null;

    /**
     * The type decides the action. Type 0 sends an empty id straight away for the given map. Type
     * 2 drops the pending choice and hides the preview without any request. Type 1 records a
     * pending choice and previews it. Any other type does nothing.
     */
    public void cancel(Map map, int type) {
        if (type == 0) {//取消
            cancelData("", "", map);
        }

        if (type == 2) {//重置
            saveImage = "";
            saveId = "";
            saveMap = null;
            // Hiding the overlay here is only local. The pendant on record changes only through
            // cancelData.
            item_user_pendant.setVisibility(View.INVISIBLE);
            nv_pendant.fullScroll(NestedScrollView.FOCUS_UP);

            adapterChoosePendant.notifyDataSetChanged();
            adapterChoosePendantTwo.notifyDataSetChanged();
            adapterChoosePendantThree.notifyDataSetChanged();
        }

        if (type == 1) {//保存
            saveImage = map.get("image") + "";
            saveId = map.get("id") + "";
            saveMap = map;
            // The preview shows the chosen image right away, but nothing is sent until the confirm
            // button routes saveImage, saveId and saveMap to cancelData.
            GlideUtil.setCornerBmp_centerCrop(activity, saveImage, item_user_pendant, 0, true);
            item_user_pendant.setVisibility(View.VISIBLE);
            nv_pendant.fullScroll(NestedScrollView.FOCUS_UP);

            // Every entry whose id differs from saveId gets c set to false, including the header
            // maps, whose missing id reads as "null". The matching entry's c is left as it was.
            // For example, with saveId "7", only the entry with id 7 keeps its value.
            for (int i = 0; i < pendantList.size(); i++) {
                Map map1 = (Map) pendantList.get(i);
                String id = map1.get("id") + "";
                if (!saveId.equals(id)) {
                    map1.put("c", false);
                }
            }
            for (int i = 0; i < pendantListTwo.size(); i++) {
                Map map1 = (Map) pendantListTwo.get(i);
                String id = map1.get("id") + "";
                if (!saveId.equals(id)) {
                    map1.put("c", false);
                }
            }
            for (int i = 0; i < pendantListThree.size(); i++) {
                Map map1 = (Map) pendantListThree.get(i);
                String id = map1.get("id") + "";
                if (!saveId.equals(id)) {
                    map1.put("c", false);
                }
            }
            adapterChoosePendant.notifyDataSetChanged();
            adapterChoosePendantTwo.notifyDataSetChanged();
            adapterChoosePendantThree.notifyDataSetChanged();
        }
    }

    /**
     * Only the id is sent. The image argument just picks what happens after a success. A non-empty
     * image reloads the pendant data, while an empty image hides the overlay and sets using to "0"
     * on the given map.
     */
    public void cancelData(String image, String id, Map map) {
        Map param = askServer.getUserId();
        param.put("id", id);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/inviteCode/saveUserOrnaments", param, null,
                new AskServer.OnResult() {
                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void success(Object o) {
                        ApiResultEntity a = (ApiResultEntity) o;
                        if (a.getStatus() == AskServer.OK) {

                            if (!StringUtil.isEmpty(image)) {
                                // The reload rebuilds all three grids and the overlay from fresh
                                // server data. When it arrives, setPendantData notifies the
                                // adapters again.
                                getPendantData();
                                ToastUtil.showToast(a.getMsg());
                            } else {
                                item_user_pendant.setVisibility(View.INVISIBLE);
                                map.put("using", "0");
                                ToastUtil.showToast("取消挂件成功");
                            }

                            // Both branches notify the adapters at once. For the empty-image
                            // branch, this is what shows the changed using value.
                            adapterChoosePendant.notifyDataSetChanged();
                            adapterChoosePendantTwo.notifyDataSetChanged();
                            adapterChoosePendantThree.notifyDataSetChanged();
                        } else if (a.getStatus() == 500) {
                            //邀请码数量不足
                            showYq(a.getMsg());
                        } else {
                            apiNotDone(a);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                }, 0);
    }

    /**
     * Shows a two-button alert with the server message after a fixed first line. The left button
     * only dismisses. The right button dismisses and then calls share, opening the invite-code
     * share screen.
     */
    private void showYq(String yq) {

        com.valbevio.bjss.dialog.DiyDialog.show(activity, R.layout.dialog_alert_contont, new com.valbevio.bjss.dialog.DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View rootView, final DiyDialog diyDialog) {
                BaseTextView dialog_alert_title = rootView.findViewById(R.id.dialog_alert_title);
                BaseTextView dialog_alert_no = rootView.findViewById(R.id.dialog_alert_no);
                BaseTextView dialog_alert_ok = rootView.findViewById(R.id.dialog_alert_ok);
                BaseTextView dialog_alert_con = rootView.findViewById(R.id.dialog_alert_con);

                dialog_alert_title.setText("抱歉，您暂时使用不了？");
                dialog_alert_con.setText("使用此挂件需要邀请\n" + yq);
                dialog_alert_no.setText("取消");
                dialog_alert_ok.setText("去邀请");

                dialog_alert_no.setTextColor(getResources().getColor(R.color.textblack));

                dialog_alert_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                        share();
                    }
                });
            }
        }, true);

    }

    /**
     * Left empty. All field setup for this screen happens in initView and initData.
     */
    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }
}
