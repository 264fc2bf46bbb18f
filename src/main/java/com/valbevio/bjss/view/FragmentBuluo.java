/*
 * Builds a tribe screen made of a header bar with search, a message badge and a horizontal list of
 * joined tribes, above a two-page pager of recommended content and a latest feed. Clicks on the
 * header views are routed through onClick, which opens activities or switches the pager page.
 * setStyleByIndex restyles the two tab labels to match the current page. Every onResume moves to
 * the latest page. The arrow icon opens a popup menu. getJoined and getJoinTribalStatus post to
 * the server and then fill the tribe list or choose the page by join status.
 */
package com.valbevio.bjss.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBuluoWebsite;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.PopUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoList;
import com.valbevio.bjss.view.buluo.FragmentBuluoTuijian;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.view.home.HomeMessageActivity;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.view.wode.ActivityMoreTribesList;
import com.valbevio.bjss.view.xuefu.Activityhd;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentBuluo extends BaseFragment {

    private BaseTextView fragment_buluo_search_tv;
    private RelativeLayout fragment_buluo_search_rl;
    private RelativeLayout fragment_buluo_msg_rl;
    private BaseTextView fragment_buluo_msg_num;
    private BaseTextView fragment_buluo_more;
    private RelativeLayout rl_buluo_num;
    private BaseTextView fragment_buluo_add;
    private BaseTextView fragment_buluo_joinnum;
    private RecyclerView fragment_buluo_buluorv;
    private AdapterBuluoWebsite adapterBuluoWebsite;

    private RelativeLayout fragment_buluo_tuijian_rl;
    private BaseTextView fragment_buluo_tuijian_tv;
    private BaseTextView fragment_buluo_tuijian_line;

    private RelativeLayout fragment_buluo_dongtai_rl;
    private BaseTextView fragment_buluo_dongtai_tv;
    private BaseTextView fragment_buluo_dongtai_line;

    /**
     * Opens the same Activityhd screen as the popup's first item.
     */
    private RelativeLayout fragment_buluo_aunched;

    private NoScrollViewPager fragment_buluo_vp;
    /**
     * Page order matters: index 0 is FragmentBuluoTuijian and index 1 is FragmentInfo, and
     * refresh() casts by index on that basis.
     */
    private List<Fragment> fragments;

    // 有没有加入部落
    private boolean isJoin = false;

    /**
     * Shared with adapterBuluoWebsite, so setData refills it in place rather than replacing it.
     */
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        mView = inflater.inflate(R.layout.fragment_buluo, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Sizes the top spacer view to the status bar height so the header sits below it.
        setStatusBarHeight(mView.findViewById(R.id.fragment_buluo_statusbar));

        fragment_buluo_search_tv = mView.findViewById(R.id.fragment_buluo_search_tv);
        fragment_buluo_search_rl = mView.findViewById(R.id.fragment_buluo_search_rl);
        fragment_buluo_msg_rl = mView.findViewById(R.id.fragment_buluo_msg_rl);
        fragment_buluo_msg_num = mView.findViewById(R.id.fragment_buluo_msg_num);
        fragment_buluo_more = mView.findViewById(R.id.fragment_buluo_more);
        rl_buluo_num = mView.findViewById(R.id.rl_buluo_num);
        fragment_buluo_add = mView.findViewById(R.id.fragment_buluo_add);
        fragment_buluo_joinnum = mView.findViewById(R.id.fragment_buluo_joinnum);

        fragment_buluo_buluorv = mView.findViewById(R.id.fragment_buluo_buluorv);
        // Lays the joined-tribe list out as one horizontally scrolling row.
        fragment_buluo_buluorv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        fragment_buluo_tuijian_rl = mView.findViewById(R.id.fragment_buluo_tuijian_rl);
        fragment_buluo_tuijian_tv = mView.findViewById(R.id.fragment_buluo_tuijian_tv);
        fragment_buluo_tuijian_line = mView.findViewById(R.id.fragment_buluo_tuijian_line);

        fragment_buluo_dongtai_rl = mView.findViewById(R.id.fragment_buluo_dongtai_rl);
        fragment_buluo_dongtai_tv = mView.findViewById(R.id.fragment_buluo_dongtai_tv);
        fragment_buluo_dongtai_line = mView.findViewById(R.id.fragment_buluo_dongtai_line);

        fragment_buluo_aunched = mView.findViewById(R.id.fragment_buluo_aunched);

        fragment_buluo_vp = mView.findViewById(R.id.fragment_buluo_vp);

        // One PopUtil serves both popup item handlers, which dismiss the open window through
        // getmPopWindow().
        PopUtil popUtil=new PopUtil();
        mView.findViewById(R.id.jiantou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored directly below the arrow with zero offsets; the callback wires the menu
                // items once pop_buluo has been inflated.
                popUtil.showAsDropDown(activity,R.layout.pop_buluo, mView.findViewById(R.id.jiantou), 0, 0, new PopUtil.OnGetPopViewListener() {
                    @Override
                    public void onGetPopView(View v) {
                        v.findViewById(R.id.id1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup is dismissed before the new activity starts, so it is
                                // not left open on return.
                                popUtil.getmPopWindow().dismiss();
                                Intent intent=new Intent(activity, Activityhd.class);
                                startActivity(intent);
                            }
                        });  v.findViewById(R.id.id2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The second item only closes the menu.
                                popUtil.getmPopWindow().dismiss();

                            }
                        });

                    }
                });

            }
        });
    }

    @Override
    protected void bindListener(Bundle savedInstanceState)
    {
        // Each registered view is dispatched to onClick by its id.
        setClickListener(fragment_buluo_more, true);
        setClickListener(fragment_buluo_add, true);
        setClickListener(fragment_buluo_search_rl, true);

        setClickListener(fragment_buluo_tuijian_rl, true);
        setClickListener(fragment_buluo_dongtai_rl, true);
        setClickListener(fragment_buluo_msg_rl, true);
        setClickListener(fragment_buluo_aunched, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        list = new ArrayList<>();
        adapterBuluoWebsite = new AdapterBuluoWebsite(activity, list);
        fragment_buluo_buluorv.setAdapter(adapterBuluoWebsite);

        // 热门、最近
        fragments = new ArrayList<>();
        FragmentBuluoTuijian fragmentBuluoTuijian = new FragmentBuluoTuijian();
        FragmentInfo fragmentInfo = new FragmentInfo();
        // FragmentInfo receives type "7" in its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("type", "7");
        fragmentInfo.setArguments(bundle);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Uses the child fragment manager so the pages are owned by this fragment; the order
        // passed here sets the pager indices.
        addFragmentToList(this, fragments, fragmentManager, fragmentBuluoTuijian, fragmentInfo);
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, 1, fragments);
        // The limit equals the page count, 2, so neither page is destroyed when the other is
        // shown.
        fragment_buluo_vp.setOffscreenPageLimit(fragments.size());
        fragment_buluo_vp.setAdapter(adapter);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The current page is styled first, and then zuixin moves to page 1 and restyles, so each
        // resume ends on the latest tab.
        setStyleByIndex(fragment_buluo_vp.getCurrentItem());

        zuixin();
    }

    /**
     * 获取已经加入的部落信息
     */
    private void getJoined()
    {
        // Fetches the joined tribes; on success the whole horizontal list is replaced, and
        // complete does nothing.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/getIndexGroupTagListByPage", map, null, new AskServer.OnResult()
        {
            @Override
            public void fail(Call call, IOException e, Response response)
            {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data)
            {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK)
                {
                    setData(objToList(entity.getData()));

                }
                else
                {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete()
            {
            }
        }, 0);
    }

    /**
     * 获取已经加入部落的状态
     */
    private void getJoinTribalStatus()
    {
        // Fetches the join status; the response map's isJoin value decides which pager page and
        // count row are shown.
        Map map = askServer.getUserId();
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/officeSchool/getUserJoinGroupStatus", map, null, new AskServer.OnResult()
        {
            @Override
            public void fail(Call call, IOException e, Response response)
            {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data)
            {
                ApiResultEntity entity = (ApiResultEntity) data;
                if (entity.getStatus() == AskServer.OK)
                {
                    Map map = objToMap(entity.getData());
                    isJoin = (Boolean) map.get("isJoin");
                    // A member lands on the latest page with the count row visible; a non-member
                    // lands on the recommended page with the count row removed from the layout.
                    if (isJoin)
                    {
                        fragment_buluo_vp.setCurrentItem(1);
                    rl_buluo_num.setVisibility(View.VISIBLE);
                    } else
                    {
                        fragment_buluo_vp.setCurrentItem(0);
                       rl_buluo_num.setVisibility(View.GONE);
                    }
                }
                else
                {
                    apiNotDone(entity);
                }
            }

            @Override
            public void complete()
            {
            }
        }, 0);
    }

    /**
     * A null list leaves the current items in place; otherwise every item is replaced and nothing
     * is appended.
     */
    private void setData(List list)
    {
        if (list == null)
            return;
        this.list.clear();
        this.list.addAll(list);
        adapterBuluoWebsite.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.fragment_buluo_more:
                startActivity(ActivityMoreTribesList.class, false);
                break;

            case R.id.fragment_buluo_add:
                join();
                break;

            case R.id.fragment_buluo_search_rl:
                search();
                break;

            case R.id.fragment_buluo_tuijian_rl:
                tuijian();
                break;

            case R.id.fragment_buluo_dongtai_rl:
                zuixin();
                break;

            case R.id.fragment_buluo_msg_rl:
                msg();
                break;
            case R.id.fragment_buluo_aunched:
           Intent intent=new Intent(activity,Activityhd.class);
           startActivity(intent);
           break;
        }
    }

    /**
     * 加入部落
     */
    private void join()
    {
        // Opens the tribe list with the extra type set to "0".
        startActivity(ActivityBuluoList.class,"type","0", false);
    }

    /**
     * 搜索
     */
    private void search()
    {
        ActivitySearch.show(activity, 1);
    }

    /**
     * 热门/推荐
     */
    private void tuijian()
    {
        // The page change is animated, and the tab style is set here directly rather than from a
        // page-change callback.
        fragment_buluo_vp.setCurrentItem(0, true);
        setStyleByIndex(0);
    }

    /**
     * 最近
     */
    private void zuixin()
    {
        fragment_buluo_vp.setCurrentItem(1, true);
        setStyleByIndex(1);
    }

    // 样式
    private void setStyleByIndex(int index)
    {
        // Any index other than 0 or 1 leaves both tab styles unchanged.
        switch (index)
        {
            // 推荐
            case 0:
                fragment_buluo_tuijian_line.setVisibility(View.VISIBLE);
                fragment_buluo_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.textblack));

                fragment_buluo_dongtai_line.setVisibility(View.GONE);
                fragment_buluo_dongtai_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));
                break;

            // 最新
            case 1:
                fragment_buluo_tuijian_line.setVisibility(View.GONE);
                fragment_buluo_tuijian_tv.setTextColor(activity.getResources().getColor(R.color.gray888888));

                fragment_buluo_dongtai_line.setVisibility(View.VISIBLE);
                fragment_buluo_dongtai_tv.setTextColor(activity.getResources().getColor(R.color.textblack));
                break;
        }
    }

    /**
     * 消息
     */
    private void msg()
    {
        startActivity(HomeMessageActivity.class, false);
    }

    /**
     * 设置通知数目
     *
     * @param num
     */
    public void changeMsgNum(String num)
    {
        // Returns quietly before initView has run. num must be a numeric string, otherwise
        // parseInt throws. For example, "0" hides the badge with INVISIBLE (keeping its space),
        // "42" shows 42 and "150" shows "99+".
        if (fragment_buluo_msg_num == null)
            return;
        if (num.equals("0"))
        {
            fragment_buluo_msg_num.setVisibility(View.INVISIBLE);
        } else
        {
            fragment_buluo_msg_num.setVisibility(View.VISIBLE);
        }

        if (Integer.parseInt(num) > 99)
        {
            fragment_buluo_msg_num.setText("99+");
        } else
        {
            fragment_buluo_msg_num.setText(num);
        }
    }

    /**
     * 设置热搜数据【输入框提示文字】
     */
    public void setHotSearch(Map result)
    {
        // result must be non-null; string concatenation turns a missing keyword into the text
        // "null" instead of throwing.
        String text = "" + result.get("keyword");
        if (fragment_buluo_search_tv != null)
        {
            fragment_buluo_search_tv.setText(text);
        }

    }

    /**
     * 在viewpage中调用刷新
     */
    public void refresh()
    {
        // Forwards the refresh to whichever page is showing; pages other than 0 and 1 are ignored.
        int index = fragment_buluo_vp.getCurrentItem();
        switch (index)
        {
            case 0:
                ((FragmentBuluoTuijian) fragments.get(index)).refresh();
                break;

            case 1:
                ((FragmentInfo) fragments.get(index)).refreshOnClick();
                break;
        }
    }
}
