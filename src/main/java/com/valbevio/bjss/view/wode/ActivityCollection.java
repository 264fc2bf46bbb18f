/*
 * Shows the user's bookmark groups as up to three fixed slots in a horizontal strip, above a pager
 * that holds one FragmentInfo set up with type "11". Each onResume fetches the groups from
 * getMyBookMarkListById. setData uses isCreate to show or hide the header's add button and copies
 * mybookList into cList, and setUI then fills the slots from that list. A slot click reads cList
 * at the same position and opens ActivityCollectionDetail with that group's id and name. cList is
 * the state shared between the fetch and the click handler, so slot positions and list positions
 * must stay in step.
 */
package com.valbevio.bjss.view.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//收藏
public class ActivityCollection extends BaseActivity {
    private NoScrollViewPager activity_zan_collection_vp;
    /**
     * Rebuilt on every setData call. Slots a, b and c read indexes 0, 1 and 2, so the list must
     * hold at least as many groups as there are visible slots.
     */
    private List cList;//收藏组列表
    private HorizontalScrollView hsc_collection;
    private LinearLayout ll_cc_a;
    private LinearLayout ll_cc_b;
    private LinearLayout ll_cc_c;

    private BaseTextView tv_col_name_a;
    private BaseTextView tv_col_name_b;
    private BaseTextView tv_col_name_c;
    private BaseTextView tv_col_contont_a;
    private BaseTextView tv_col_contont_b;
    private BaseTextView tv_col_contont_c;

    private RelativeLayout ui_header_titleBar_leftrl, ui_header_titleBar_rightrl;

    /**
     * Passed into the fragment's arguments by setFragmentData, with whatever value it holds when
     * initData runs.
     */
    private String bookmarkId = "";
    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_zan_collection_vp = findViewById(R.id.activity_zan_collection_vp);

        ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
        hsc_collection = findViewById(R.id.hsc_collection);
        ll_cc_a = findViewById(R.id.ll_cc_a);
        ll_cc_b = findViewById(R.id.ll_cc_b);
        ll_cc_c = findViewById(R.id.ll_cc_c);
        tv_col_name_a = findViewById(R.id.tv_col_name_a);
        tv_col_name_b = findViewById(R.id.tv_col_name_b);
        tv_col_name_c = findViewById(R.id.tv_col_name_c);
        tv_col_contont_a = findViewById(R.id.tv_col_contont_a);
        tv_col_contont_b = findViewById(R.id.tv_col_contont_b);
        tv_col_contont_c = findViewById(R.id.tv_col_contont_c);
        ui_header_titleBar_rightrl = findViewById(R.id.ui_header_titleBar_rightrl);
        activity_zan_collection_vp.setScanScroll(false);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(ll_cc_a, true);
        setClickListener(ll_cc_b, true);
        setClickListener(ll_cc_c, true);
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(ui_header_titleBar_leftrl, true);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }


    public static void show(Context context, String bookmarkId) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityCollection.class);
        intent.putExtra("bookmarkId", bookmarkId);
        context.startActivity(intent);

    }

    /**
     * Shows the strip only when there are groups, fills one slot per group for one to three
     * groups, and hides the unused slots.
     */
    private void setUI(List list) {
        if (list.size() == 0) {
            hsc_collection.setVisibility(View.GONE);
            return;
        }
        hsc_collection.setVisibility(View.VISIBLE);
        // With three groups the header's add button is hidden even if isCreate showed it, because
        // setData calls this method after setting that visibility.
        if (list.size() == 3) {
            Map a = (Map) list.get(0);
            Map b = (Map) list.get(1);
            Map c = (Map) list.get(2);


            ui_header_titleBar_rightrl.setVisibility(View.GONE);
            ll_cc_a.setVisibility(View.VISIBLE);
            ll_cc_b.setVisibility(View.VISIBLE);
            ll_cc_c.setVisibility(View.VISIBLE);
            tv_col_name_a.setText(a.get("bookmarkName") + "");
            tv_col_name_b.setText(b.get("bookmarkName") + "");
            tv_col_name_c.setText(c.get("bookmarkName") + "");
            // The count and the label are joined into one text: for example, a bookmarkCount of 5
            // shows "5内容", and a missing count shows "null内容".
            tv_col_contont_a.setText(a.get("bookmarkCount") + "" + "内容");
            tv_col_contont_b.setText(b.get("bookmarkCount") + "" + "内容");
            tv_col_contont_c.setText(c.get("bookmarkCount") + "" + "内容");
        }
        // With two groups slot c is hidden; its old text stays in place but is not visible.
        if (list.size() == 2) {

            Map a = (Map) list.get(0);
            Map b = (Map) list.get(1);
            ll_cc_a.setVisibility(View.VISIBLE);
            ll_cc_b.setVisibility(View.VISIBLE);
            ll_cc_c.setVisibility(View.GONE);
            tv_col_name_a.setText(a.get("bookmarkName") + "");
            tv_col_name_b.setText(b.get("bookmarkName") + "");
            tv_col_contont_a.setText(a.get("bookmarkCount") + "" + "内容");
            tv_col_contont_b.setText(b.get("bookmarkCount") + "" + "内容");
        }
        if (list.size() == 1) {
            Map a = (Map) list.get(0);
            ll_cc_a.setVisibility(View.VISIBLE);
            ll_cc_b.setVisibility(View.GONE);
            ll_cc_c.setVisibility(View.GONE);
            tv_col_name_a.setText(a.get("bookmarkName") + "");
            tv_col_contont_a.setText(a.get("bookmarkCount") + "" + "内容");
        }

    }


    @Override
    public void onClick(View v) {
        // The base class handler runs first, then this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ui_header_titleBar_leftrl:
                onBackPressed();
                break;
            case R.id.ui_header_titleBar_rightrl:
                startActivity(ActivityAddCollection.class, false);
                break;
            // Each slot maps to the group at the same position in cList, the one setUI used to
            // fill it. The id and name are passed on as text.
            case R.id.ll_cc_a:
                Map a = (Map) cList.get(0);
                ActivityCollectionDetail.show(this, a.get("bookmarkId") + "", a.get("bookmarkName") + "");
                break;
            case R.id.ll_cc_b:
                Map b = (Map) cList.get(1);
                ActivityCollectionDetail.show(this, b.get("bookmarkId") + "", b.get("bookmarkName") + "");
                break;
            case R.id.ll_cc_c:
                Map c = (Map) cList.get(2);
                ActivityCollectionDetail.show(this, c.get("bookmarkId") + "", c.get("bookmarkName") + "");
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One fragment is built, given its arguments, added to the list and handed to the pager.
        fragments = new ArrayList<>();
        FragmentInfo fragmentInfo = new FragmentInfo();
        // Type "11" makes setFragmentData set showCollectionLl; showOperll is always set to false.
        setFragmentData(fragmentInfo, "11");


        FragmentManager fragmentManager = getSupportFragmentManager();

        addFragmentToList(this, fragments, fragmentManager, fragmentInfo);
        CFragmentPagerAdapter mAdapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The offscreen limit follows the fragment count, so every page stays loaded.
        activity_zan_collection_vp.setOffscreenPageLimit(fragments.size());
        activity_zan_collection_vp.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, rather than once, means that groups added or changed on a
        // screen opened from here show up on return.
        getCollection();
    }

    private void getCollection() {
        Map params = askServer.getUserId();
        // Adds queryType "bookmark" to the user-id parameters.
        params.put("queryType", "bookmark");
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookMark/getMyBookMarkListById", params, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object res) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) res;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(apiResultEntity.getData());
                    setData(dataMap);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }

    private void setFragmentData(Fragment fragment, String type) {
        Bundle fragmentData = new Bundle();
        fragmentData.putString("type", type);
        fragmentData.putBoolean("showOperll", false);
        // Type "10" sets showZanLl instead, and any other type sets neither flag.
        if (type.equals("10")) {
            fragmentData.putBoolean("showZanLl", true);
        } else if (type.equals("11")) {
            fragmentData.putBoolean("showCollectionLl", true);
        }
        fragmentData.putString("bookmarkId", bookmarkId);
        fragment.setArguments(fragmentData);
    }

    public void setData(Map dataMap) {
        // isCreate must be present as a boolean, because the cast unboxes it and would throw on
        // null.
        boolean isCreate = (boolean) dataMap.get("isCreate");
        ui_header_titleBar_rightrl.setVisibility(isCreate ? View.VISIBLE : View.GONE);
        // A fresh list replaces the old one, so slot clicks after this read the new groups.
        cList = new ArrayList();

        // When mybookList is absent, setUI is not called and the strip keeps its previous state.
        if (dataMap.get("mybookList") != null) {
            List list = (List) dataMap.get("mybookList");
            if (list.size() > 0) {

                // Copies each group into cList; the list from the response itself is not kept.
                for (int i = 0; i < list.size(); i++) {
                    cList.add(list.get(i));
                }
            } else {
                // An empty group list hides the header strip before returning.
                hsc_collection.setVisibility(View.GONE);
                return;
            }
            setUI(cList);
        }


    }
}
