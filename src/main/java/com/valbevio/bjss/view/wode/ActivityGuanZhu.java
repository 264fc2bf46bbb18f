/*
 * Shows the four categories a user follows as tabs, each a header row with a label, an underline
 * and a count, above a ViewPager2 that holds one fragment per tab. The base activity's hooks build
 * the views, register the tab clicks and create the pages. Each onResume re-applies the highlight
 * for the current page and asks the server again for the four counts. Swiping is turned off, so a
 * tab click moves the highlight and the pager together. The "userId" intent extra goes to every
 * fragment and, when present, is sent with the count request.
 */
package com.valbevio.bjss.view.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName :ActivityGuanZhu
 * @Description：我的-关注
 */
public class ActivityGuanZhu extends BaseActivity {

    /**
     * Each tab has a clickable row, a label whose color marks the selection, an underline that
     * shows only under the selected tab, and a count view filled by setData; the tab order user,
     * lunti, mark, topic matches pager indices 0 to 3.
     */
    private LinearLayout activity_guanzhu_user_rl;
    private BaseTextView activity_guanzhu_user_tv, activity_guanzhu_user_line, activity_guanzhu_user_num;
    private LinearLayout activity_guanzhu_lunti_rl;
    private BaseTextView activity_guanzhu_lunti_tv, activity_guanzhu_lunti_line, activity_guanzhu_lunti_num;
    private LinearLayout activity_guanzhu_mark_rl;
    private BaseTextView activity_guanzhu_mark_tv, activity_guanzhu_mark_line, activity_guanzhu_mark_num;
    private LinearLayout activity_guanzhu_topic_rl;
    private BaseTextView activity_guanzhu_topic_tv, activity_guanzhu_topic_line, activity_guanzhu_topic_num;
    private ViewPager2 activity_guanzhu_vp;

    /**
     * Pages in tab order, built in initData and read by onActivityResult, which checks the list
     * for null and empty before using it.
     */
    private List<Fragment> fragments;

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guanzhu);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleParams("关注", null, null);
        activity_guanzhu_user_rl = findViewById(R.id.activity_guanzhu_user_rl);
        activity_guanzhu_user_tv = findViewById(R.id.activity_guanzhu_user_tv);
        activity_guanzhu_user_line = findViewById(R.id.activity_guanzhu_user_line);
        activity_guanzhu_user_num = findViewById(R.id.activity_guanzhu_user_num);
        activity_guanzhu_lunti_rl = findViewById(R.id.activity_guanzhu_lunti_rl);
        activity_guanzhu_lunti_tv = findViewById(R.id.activity_guanzhu_lunti_tv);
        activity_guanzhu_lunti_line = findViewById(R.id.activity_guanzhu_lunti_line);
        activity_guanzhu_lunti_num = findViewById(R.id.activity_guanzhu_lunti_num);
        activity_guanzhu_mark_rl = findViewById(R.id.activity_guanzhu_mark_rl);
        activity_guanzhu_mark_tv = findViewById(R.id.activity_guanzhu_mark_tv);
        activity_guanzhu_mark_line = findViewById(R.id.activity_guanzhu_mark_line);
        activity_guanzhu_mark_num = findViewById(R.id.activity_guanzhu_mark_num);
        activity_guanzhu_topic_rl = findViewById(R.id.activity_guanzhu_topic_rl);
        activity_guanzhu_topic_tv = findViewById(R.id.activity_guanzhu_topic_tv);
        activity_guanzhu_topic_line = findViewById(R.id.activity_guanzhu_topic_line);
        activity_guanzhu_topic_num = findViewById(R.id.activity_guanzhu_topic_num);
        activity_guanzhu_vp = findViewById(R.id.activity_guanzhu_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // Registers the four tab rows with setClickListener; onClick then tells them apart by view
        // id.
        setClickListener(activity_guanzhu_user_rl, true);
        setClickListener(activity_guanzhu_lunti_rl, true);
        setClickListener(activity_guanzhu_mark_rl, true);
        setClickListener(activity_guanzhu_topic_rl, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        Bundle bundleGuan = new Bundle();
        // Concatenating "" turns a missing extra into the text "null", so the fragments receive
        // "null" instead of no value.
        bundleGuan.putString("userId", getIntent().getStringExtra("userId") + "");
        // All four pages get the same Bundle instance as their arguments.
        FragmentGuanzhuUser guanzhuUser = new FragmentGuanzhuUser();
        guanzhuUser.setArguments(bundleGuan);
        FragmentGuanzhuLunti guanzhuLunti = new FragmentGuanzhuLunti();
        guanzhuLunti.setArguments(bundleGuan);
        FragmentGuanzhuMark guanzhuMark = new FragmentGuanzhuMark();
        guanzhuMark.setArguments(bundleGuan);
        FragmentGuanzhuTopic guanzhuTopic = new FragmentGuanzhuTopic();
        guanzhuTopic.setArguments(bundleGuan);
        FragmentManager fm = getSupportFragmentManager();
        // The order given here sets each page's index, which onClick and setIndicator rely on: 0
        // user, 1 lunti, 2 mark, 3 topic.
        addFragmentToList(activity, fragments, fm, guanzhuUser, guanzhuLunti, guanzhuMark, guanzhuTopic);
        CFragmentPagerAdapter2 adapter = new CFragmentPagerAdapter2(this, fragments);
        // Keeps one page on each side of the visible page alive.
        activity_guanzhu_vp.setOffscreenPageLimit(1);
        activity_guanzhu_vp.setAdapter(adapter);
        activity_guanzhu_vp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With swiping off, pages change only through onClick, so the highlight set there stays in
        // step with the visible page.
        activity_guanzhu_vp.setUserInputEnabled(false);//禁止左右滑;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the highlight for the page being shown, for example page 2 after coming back
        // from another screen, then refreshes the counts.
        setIndicator(activity_guanzhu_vp.getCurrentItem());
        getNums();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result only to the fragment of the visible page, found by the pager's current
        // index; the guard skips this when the list was never built or is empty.
        if (fragments!=null && fragments.size()!=0){
            fragments.get(activity_guanzhu_vp.getCurrentItem()).onActivityResult(requestCode,resultCode,data);
        }
    }

    //各项数量
    public void getNums() {
        // Starts from the parameter map given by askServer.getUserId() and adds the intent's
        // userId only when one was passed; a missing extra becomes "null" through the
        // concatenation, and both "null" and an empty string leave the map as it was.
        Map maps = askServer.getUserId();
        String userId = getIntent().getStringExtra("userId") + "";
        if (!userId.equals("") && !userId.equals("null")) {
            maps.put("userId", userId);
        }
        // Posts the map to the concern-count endpoint. A success with status OK turns the data
        // into a map for setData, any other status goes to apiNotDone, and transport failures go
        // to onFailer.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getMyConcernCountList", maps, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object o) {
                ApiResultEntity entity = (ApiResultEntity) o;
                if (entity.getStatus() == AskServer.OK) {
                    setData(objToMap(entity.getData()));
                } else {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Copies four counts from the response map into the tab count views. concernThesiscount goes
     * to the user tab, myconcerncount to lunti, followLabelcount to mark and followTopiccount to
     * topic. A missing key becomes "null" through the concatenation, and each value passes through
     * StringUtil.formatNull with "0" as its fallback text.
     */
    private void setData(Map map) {
        String thesisCount = map.get("concernThesiscount") + "";
        thesisCount = StringUtil.formatNull(thesisCount, "0", true);
        String lableCount = map.get("myconcerncount") + "";
        lableCount = StringUtil.formatNull(lableCount, "0", true);
        String topicCount = map.get("followLabelcount") + "";
        topicCount = StringUtil.formatNull(topicCount, "0", true);
        String userCount = map.get("followTopiccount") + "";
        userCount = StringUtil.formatNull(userCount, "0", true);
        activity_guanzhu_user_num.setText(thesisCount);
        activity_guanzhu_lunti_num.setText(lableCount);
        activity_guanzhu_mark_num.setText(topicCount);
        activity_guanzhu_topic_num.setText(userCount);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; a tab-row id then sets both the highlight and
        // the page, and any other id changes nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_guanzhu_user_rl:
                setIndicator(0);
                activity_guanzhu_vp.setCurrentItem(0);
                break;
            case R.id.activity_guanzhu_lunti_rl:
                setIndicator(1);
                activity_guanzhu_vp.setCurrentItem(1);
                break;
            case R.id.activity_guanzhu_mark_rl:
                setIndicator(2);
                activity_guanzhu_vp.setCurrentItem(2);
                break;
            case R.id.activity_guanzhu_topic_rl:
                setIndicator(3);
                activity_guanzhu_vp.setCurrentItem(3);
                break;
        }
    }

    /**
     * Colors the selected tab's label textblack and the others gray888888, and shows only the
     * selected underline. The others are set INVISIBLE rather than GONE, so they keep their space
     * and the rows do not shift. An index outside 0 to 3 changes nothing.
     */
    private void setIndicator(int index) {
        switch (index) {
            case 0:
                activity_guanzhu_user_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_guanzhu_lunti_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_mark_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_topic_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_user_line.setVisibility(View.VISIBLE);
                activity_guanzhu_lunti_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_mark_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_topic_line.setVisibility(View.INVISIBLE);
                break;
            case 1:
                activity_guanzhu_user_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_lunti_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_guanzhu_mark_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_topic_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_user_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_lunti_line.setVisibility(View.VISIBLE);
                activity_guanzhu_mark_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_topic_line.setVisibility(View.INVISIBLE);
                break;
            case 2:
                activity_guanzhu_user_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_lunti_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_mark_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_guanzhu_topic_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_user_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_lunti_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_mark_line.setVisibility(View.VISIBLE);
                activity_guanzhu_topic_line.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity_guanzhu_user_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_lunti_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_mark_tv.setTextColor(getResources().getColor(R.color.gray888888));
                activity_guanzhu_topic_tv.setTextColor(getResources().getColor(R.color.textblack));
                activity_guanzhu_user_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_lunti_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_mark_line.setVisibility(View.INVISIBLE);
                activity_guanzhu_topic_line.setVisibility(View.VISIBLE);
                break;
        }
    }
}
