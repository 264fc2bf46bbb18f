/*
 * Shows one topic label's page: a header with the label's image, name, count and follow button
 * above a pager with one FragmentContentOuter tab per label. initData fetches the label list once,
 * and setData stores it in list, builds the tabs and indicator, and opens the tab named by the
 * "labelname" extra. setMark redraws the header from list whenever a tab is chosen. guanzhu flips
 * the follow flag of the current tab's entry in that same list once the server accepts the change.
 * Callers open the screen through show or showForResult, and a successful follow change sets
 * RESULT_OK for the latter.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.indicator.IndicatorHelper;
import com.valbevio.bjss.util.AppUtil;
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

/*
 * 标签内容(话题)
 */
public class ActivityMarkContent extends BaseActivity {
    private RelativeLayout back;
    private MagicIndicator activity_mark_content_indicator;
    private NoScrollViewPager activity_mark_content_vp;
    private ImageView activity_mark_content_img;
    private BaseTextView activity_mark_content_title, activity_mark_content_num, activity_mark_content_guanzhu;
    private List<Fragment> fragments;
    /**
     * Label entries from the server, each a Map read by key (labelname, labelimg, remark,
     * contextCount, isFollow, labelid). Pager index i maps to entry i, and the field stays null
     * until the first successful load, which setMark checks for.
     */
    private List list;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mark_content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(findViewById(R.id.activity_mark_content_sbar));
        back = findViewById(R.id.ui_header_titleBar_leftrl);
        activity_mark_content_indicator = findViewById(R.id.activity_mark_content_indicator);
        activity_mark_content_vp = findViewById(R.id.activity_mark_content_vp);
        activity_mark_content_img = findViewById(R.id.activity_mark_content_img);
        activity_mark_content_title = findViewById(R.id.activity_mark_content_title);
        activity_mark_content_num = findViewById(R.id.activity_mark_content_num);
        activity_mark_content_guanzhu = findViewById(R.id.activity_mark_content_guanzhu);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(activity_mark_content_guanzhu, true);
        setClickListener(back, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getSquareLabels();
    }

    /**
     * Posts the user id map to getLabelInfoList; a non-OK status only shows the server message, so
     * the pager stays empty.
     */
    private void getSquareLabels() {
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/getLabelInfoList", map, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity result = (ApiResultEntity) data;
                if (result.getStatus() == AskServer.OK) {
                    setData(objToList(result.getData()));
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Builds one FragmentContentOuter per entry in list order, so tab, fragment and list positions
     * line up; a null list leaves the screen untouched. Example: entries named X, Y, Z give three
     * tabs titled X, Y, Z whose fragments get type 0, 1 and 2.
     */
    private void setData(final List list) {
        if (list == null) return;
        this.list = list;
        Fragment[] f = new Fragment[list.size()];
        fragments = new ArrayList<>();
        List labelname_list = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Values are joined with "" so a missing key shows as the text null rather than
            // throwing.
            labelname_list.add(map.get("labelname") + "");
            FragmentContentOuter fragmentContentOuter = new FragmentContentOuter();
            setParams(fragmentContentOuter, map.get("labelname") + "", i);
            f[i] = fragmentContentOuter;
        }
        IndicatorHelper.bindIndicator(activity, activity_mark_content_indicator, activity.getResources().getColor(R.color.cheng), activity.getResources().getColor(R.color.gray555555), 0, 16, 15, activity_mark_content_vp, labelname_list, false, new IndicatorHelper.IndicatorListener() {
            @Override
            public void onItemClick(List list, int index, ViewPager viewpager) {
                // Tab clicks both move the pager with animation and call setMark, so the header
                // shows the clicked label.
                viewpager.setCurrentItem(index, true);
                setMark(index);
            }

            @Override
            public void onGetIPagerTitleView(IPagerTitleView iPagerTitleView, int index) {
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(this, fragments, fragmentManager, f);
        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // A limit of 1 keeps one page on each side of the current one alive.
        activity_mark_content_vp.setOffscreenPageLimit(1);
        activity_mark_content_vp.setAdapter(cFragmentPagerAdapter);
        // A missing extra becomes the text null here, so it matches no ordinary label and the
        // first tab opens. Example: extra Y with labels X, Y, Z selects page 1.
        String name = getIntent().getStringExtra("labelname") + "";
        // open the tab whose label matches the requested name, else the first one
        int page = 0;
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String yc = map.get("labelname") + "";
            if (yc.equals(name)) {
                page = i;
                break;
            }
        }
        // setMark is called directly because setting the item here does not go through the
        // indicator click listener.
        activity_mark_content_vp.setCurrentItem(page);
        setMark(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the indicator to the pager's current page, without animation, each time the
        // screen returns to the foreground.
        FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(activity_mark_content_indicator);
        mFragmentContainerHelper.handlePageSelected(activity_mark_content_vp.getCurrentItem(), false);
    }

    /**
     * Fills the header from entry index of list, so index must be a valid pager position; it
     * returns early while list is still null.
     */
    private void setMark(int index) {
        if (list == null) return;
        ViewGroup parent = (ViewGroup) activity_mark_content_img.getParent();
        parent.setVisibility(View.VISIBLE);
        Map map = (Map) list.get(index);
        GlideUtil.setCornerBmp_centerCrop(activity, map.get("labelimg") + "", activity_mark_content_img, 20, true);
        activity_mark_content_title.setText(map.get("labelname") + "");
        // Example: remark Hot and contextCount 12 read Hot(12).
        activity_mark_content_num.setText(map.get("remark") + "(" + map.get("contextCount") + ")");
        String isFollow = map.get("isFollow") + "";
        // Only the exact string 1 counts as followed; any other value, including a missing key,
        // shows the unfollowed label.
        if (isFollow.equals("1")) {
            activity_mark_content_guanzhu.setText("已关注");
            AppUtil.setYGZ(activity, activity_mark_content_guanzhu);
        } else {
            activity_mark_content_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, activity_mark_content_guanzhu);
        }
    }

    /**
     * Each tab fragment gets infoType 4, its label name, and its pager index stored under type.
     */
    private void setParams(Fragment fragment, String s, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("infoType", "4");
        bundle.putString("name", s);
        bundle.putInt("type", index);
        fragment.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_mark_content_guanzhu:
                guanzhu();
                break;
            case R.id.ui_header_titleBar_leftrl:
                finish();
                break;
        }
    }

    // toggles the follow state of the label on the current page
    private void guanzhu() {
        // The current pager position selects the list entry, so this needs list to be loaded
        // already.
        final int page = activity_mark_content_vp.getCurrentItem();
        Map map = (Map) list.get(page);
        Map param = askServer.getUserId();
        param.put("labelId", map.get("labelid") + "");
        // Sends the opposite of the stored flag: a stored 1 sends 0, anything else sends 1.
        if ((map.get("isFollow") + "").equals("1")) {
            param.put("isFollow", "0");
        } else {
            param.put("isFollow", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/SquareController/followLabelById", param, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity result = (ApiResultEntity) data;
                if (result.getStatus() == AskServer.OK) {
                    // The entry is flipped only after an OK reply, so header and list keep the old
                    // state on failure. map is the same object held in list, so later setMark
                    // calls see the new flag.
                    String isFollow = map.get("isFollow") + "";
                    if (isFollow.equals("1")) {
                        map.put("isFollow", "0");
                        activity_mark_content_guanzhu.setText("关注");
                        activity_mark_content_guanzhu.setTextColor(activity.getResources().getColor(R.color.cheng));
                        activity_mark_content_guanzhu.setBackgroundResource(R.drawable.bg_chengline_cor60);
                    } else {
                        activity_mark_content_guanzhu.setText("已关注");
                        activity_mark_content_guanzhu.setTextColor(activity.getResources().getColor(R.color.gray888888));
                        activity_mark_content_guanzhu.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
                        map.put("isFollow", "1");
                    }
                    // Lets a caller that used showForResult know that a follow state changed.
                    setResult(Activity.RESULT_OK);
                } else {
                    apiNotDone(result);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Opens the screen on the tab whose label equals labelname.
     */
    public static void show(Context context, String labelname) {
        Intent intent = new Intent(context, ActivityMarkContent.class);
        intent.putExtra("labelname", labelname);
        context.startActivity(intent);
    }

    /**
     * Same as show, but started for a result with type as the request code; RESULT_OK comes back
     * after any successful follow change.
     */
    public static void showForResult(Activity activity, String labelname, int type) {
        Intent intent = new Intent(activity, ActivityMarkContent.class);
        intent.putExtra("labelname", labelname);
        activity.startActivityForResult(intent, type);
    }
}
