/*
 * Shows a curated list for one of four content kinds chosen by the "type" extra, "0" to "3": a
 * horizontal strip of users loaded from the officialChoice endpoint sits above a single-page pager
 * holding a FragmentInfo. setFieldData reads the type and sets the title. initData builds the
 * list, adapter and pager, then calls getData, whose success path passes the response map to
 * setData. The same type-to-dataType mapping ("article", "xunsi", "thesis", "speech") is written
 * out separately in onClick, getData and setParams, so adding a kind means changing all three as
 * well as the title switch. The "more" row opens ActivitySelectAll for the current kind.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterJinxuanTop;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityXiaoBiJingXuan extends BaseActivity {
    private NoScrollViewPager activity_jingxuan_vp;
    private BaseSwipRecyclerView rv_jinxuan_list;
    /**
     * Raw list shared with adapterJinxuanTop; setData refills it in place so the adapter keeps
     * working on the same reference.
     */
    private List list;
    private AdapterJinxuanTop adapterJinxuanTop;
    /**
     * Stays in whatever visibility the layout gives it until a load succeeds with a non-null map,
     * when setData makes it visible.
     */
    private LinearLayout rl_genduo;
    /**
     * Assigned from the intent in setFieldData, where concatenation makes it a non-null string.
     */
    private String type = "";

    //type  0 笔记  1 寻思  2论题  3 观点
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jinxuan_new);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_jingxuan_vp = findViewById(R.id.activity_jingxuan_vp);
        rv_jinxuan_list = findViewById(R.id.rv_jinxuan_list);
        rl_genduo = findViewById(R.id.rl_genduo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the user strip scroll sideways rather than down.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_jinxuan_list.setLayoutManager(linearLayoutManager);

        rl_genduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dataTpe = null;
                // An unmatched type, such as the string "null", leaves dataTpe null, and that null
                // is what ActivitySelectAll receives.
                switch (type) {
                    case "0":
                        dataTpe = "article";
                        break;
                    case "1":
                        dataTpe = "xunsi";
                        break;
                    case "2":
                        dataTpe = "thesis";
                        break;
                    case "3":
                        dataTpe = "speech";
                        break;
                }
                ActivitySelectAll.show(ActivityXiaoBiJingXuan.this, dataTpe);
            }
        });

    }

    private void getData() {
        String dataTpe = null;
        switch (type) {
            case "0":
                dataTpe = "article";
                break;
            case "1":
                dataTpe = "xunsi";
                break;
            case "2":
                dataTpe = "thesis";
                break;
            case "3":
                dataTpe = "speech";
                break;
        }
        // Request params start from the map askServer.getUserId returns; page is the inherited
        // paging field and the page size is fixed at 10.
        Map mapParams = askServer.getUserId();
        mapParams.put("currentPage", page);
        mapParams.put("pageSize", 10);
        mapParams.put("dataType", dataTpe);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officialChoice/getOfficialChoiceInfoList", mapParams, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object obj) {
                ApiResultEntity data = (ApiResultEntity) obj;
                // Only an OK status reaches setData; any other status goes to apiNotDone and the
                // strip keeps its previous contents.
                if (data.getStatus() == AskServer.OK) {
                    Map map = objToMap(data.getData());
                    setData(map);
                } else {
                    apiNotDone(data);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    private void setData(Map map) {
        if (map == null) {
            return;
        }
        // Clearing first means each successful load replaces the strip rather than appending to
        // it.
        list.clear();
        List choiceUserList = (List) map.get("choiceUserList");
        list.addAll(choiceUserList);
        adapterJinxuanTop.notifyDataSetChanged();
        rl_genduo.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        // Concatenation turns a missing extra into the string "null", so none of the switches
        // match: the title stays empty, dataType is null and datajinxuanType is never written.
        type = "" + type;
        String title = "";
        switch (type) {
            case "0":
                title = "小必精选(笔记)";
                break;
            case "1":
                title = "小必精选(寻思)";
                break;
            case "2":
                title = "小必精选(论题)";
                break;
            case "3":
                title = "小必精选(观点)";
                break;

        }
        setTitleParams(title, null, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        list = new ArrayList();
        adapterJinxuanTop = new AdapterJinxuanTop(this, list);
        rv_jinxuan_list.setAdapter(adapterJinxuanTop);

        List<Fragment> fragmentList = new ArrayList<>();
        FragmentInfo info = new FragmentInfo();
        setParams(info);
        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(activity, fragmentList, fragmentManager, info);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and an offscreen
        // limit equal to the list size keeps every page attached.
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        activity_jingxuan_vp.setOffscreenPageLimit(fragmentList.size());
        activity_jingxuan_vp.setAdapter(adapter);

        // Runs after list and adapterJinxuanTop exist, because setData writes into both.
        getData();

    }

    /**
     * The four launchers differ only in the type extra they pass: showXunsi "1", showGuanDian "3",
     * showLunTi "2" and showMatchHistory "0".
     */
    public static void showXunsi(Context activity) {
        Intent intent = new Intent(activity, ActivityXiaoBiJingXuan.class);
        intent.putExtra("type", "1");
        activity.startActivity(intent);
    }

    public static void showGuanDian(Context activity) {
        Intent intent = new Intent(activity, ActivityXiaoBiJingXuan.class);
        intent.putExtra("type", "3");
        activity.startActivity(intent);
    }

    public static void showLunTi(Context activity) {
        Intent intent = new Intent(activity, ActivityXiaoBiJingXuan.class);
        intent.putExtra("type", "2");
        activity.startActivity(intent);
    }

    public static void showMatchHistory(Context activity) {
        Intent intent = new Intent(activity, ActivityXiaoBiJingXuan.class);
        intent.putExtra("type", "0");
        activity.startActivity(intent);
    }

    private void setParams(FragmentInfo info) {
        // Reuses any arguments already on the fragment so keys set elsewhere survive, and creates
        // a Bundle only when there are none.
        Bundle param = info.getArguments();
        if (param == null) {
            param = new Bundle();
        }
        switch (type) {
            case "0":
                param.putString("datajinxuanType", "article");
                break;
            case "1":
                param.putString("datajinxuanType", "xunsi");
                break;
            case "2":
                param.putString("datajinxuanType", "thesis");
                break;
            case "3":
                param.putString("datajinxuanType", "speech");
                break;
        }
        // These fixed keys are written for every type; only datajinxuanType varies with the kind.
        param.putString("type", "24");
        param.putBoolean("showNew_Hot", true);
        param.putInt("newHotType", 0);
        param.putBoolean("hasAll_new_hot", false);
        info.setArguments(param);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }
}
