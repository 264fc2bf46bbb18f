/*
 * Shows a user's posts as a horizontal category menu above a non-swipeable pager of seven
 * FragmentInfo pages. initData builds the pages once and requests per-category counts. Each count
 * response rebuilds the menu adapter and marks the entry matching the current pager page. Menu
 * taps, search() and the capt/res/ref helpers all act on the pager's current page, so menu index
 * and page index have to stay aligned. The search paths and the count badges cast the host to
 * ActivityHomePage.
 */
package com.valbevio.bjss.view.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterHomepageMenu;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 精选
 */
public class FragmentHomePageJx extends BaseFragment {

    private RecyclerView activity_home_page_rv;
    private NoScrollViewPager fragment_buluo_outer_vp;
    /**
     * Raw list of maps with keys id, name, num and c, where c is the checked flag.
     */
    private List menu;
    private AdapterHomepageMenu adapterHomepageMenu;
    /**
     * Index-aligned with the pager pages: fragments.get(getCurrentItem()) is the visible page.
     */
    private List<Fragment> fragments;
    private String userId = "";//用户id
    private boolean isSearch = false;//是否已搜索为入口进入
    private boolean isWode =false;
    /**
     * Kept as a string ("false" or "true") because it is passed on both to the menu adapter and to
     * each page's arguments.
     */
    private String isLock = "false";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_homepage_jx,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragment_buluo_outer_vp = mView.findViewById(R.id.fragment_buluo_outer_vp);
        activity_home_page_rv = mView.findViewById(R.id.activity_home_page_rv);
        activity_home_page_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));


    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // getArguments() must be non-null here. Missing string keys become the text "null" through
        // concatenation.
        userId = ""+getArguments().getString("userId");
        isLock = ""+getArguments().getString("isLock");
        isSearch = getArguments().getBoolean("isSearch",false);
        isWode = getArguments().getBoolean("isWode",false);
        int navStatusHeight=0;
        // In search mode the menu is forced visible and pushed below the status and title bars.
        // For example, statusBarHeight 60 plus dp2dx(titleBarHeight) 132 adds 192 to the existing
        // top margin. Outside search mode, zero is added.
        if(isSearch){
            activity_home_page_rv.setVisibility(View.VISIBLE);
            navStatusHeight = statusBarHeight + (int) dp2dx(titleBarHeight);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity_home_page_rv.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin+navStatusHeight,layoutParams.rightMargin,layoutParams.bottomMargin);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPageData();
        getMenuData();
    }

    //顶部菜单是否显示
    public boolean isMenuRvVisible() {
        // Reports visible before the view exists, so callers treat an uncreated menu as shown.
        if (activity_home_page_rv == null)return true;
        return activity_home_page_rv.getVisibility()==View.VISIBLE;
    }

    public void setMenuRvVisible(boolean b) {
        if (activity_home_page_rv == null)return;
        if (b)activity_home_page_rv.setVisibility(View.VISIBLE);
        else activity_home_page_rv.setVisibility(View.GONE);
    }

    //更新menu列表的ck状态
    private void setCheckedMenu(int index) {
        // Exactly one entry gets c = true. An index outside the menu, such as page 6 of the seven
        // pages against the six menu entries, leaves all of them false.
        if (menu==null)return;
        for (int i=0;i<menu.size();i++){
            Map cur = (Map) menu.get(i);
            if (i==index){
                cur.put("c",true);
            }else{
                cur.put("c",false);
            }
        }
    }

    //获取菜单栏数据
    public void getMenuData(){
        // Re-run on every resume and every search, so the counts follow the latest search term
        // read from the host activity.
        Map params = askServer.getUserId();
        params.put("userId",userId);
        if (isSearch){
            params.put("searchKey",((ActivityHomePage)getActivity()).getSearch());
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro+"/mycenter/getMyPushContentCountList", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object resultEntity) {
                final ApiResultEntity apiResultEntity = (ApiResultEntity) resultEntity;
                if (apiResultEntity.getStatus()==AskServer.OK){
                    Map map = objToMap(apiResultEntity.getData());
                    // An empty map still yields six entries; each count then shows the text
                    // "null".
                    if (map==null)map=new HashMap();
                    addMenuData(map);
                }else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {

            }
        },0);
    }
    /**
     * Rebuilds six entries with ids "1" to "6" in the same order as the first six pager pages, so
     * a menu index doubles as a page index. A new adapter is created each time rather than
     * updating the old one.
     */
    private  void  addMenuData(Map map){
        String  dongtaiNum=""+map.get("dongtaiNum");
        String  jingxuanNum=""+map.get("jingxuanNum");
        L.i("===========存储dongtaiNum==="+dongtaiNum+"jingxuanNum===="+jingxuanNum);
        menu = new ArrayList();
        Map mc;
        mc=new HashMap();
        mc.put("id","1");
        mc.put("name","全部");
        mc.put("num",""+map.get("all"));
        menu.add(mc);
        mc=new HashMap();
        mc.put("id","2");
        mc.put("name","寻思");
        mc.put("num",""+map.get("xunsi"));
        menu.add(mc);
        mc=new HashMap();
        mc.put("id","3");
        mc.put("name","论题");
        mc.put("num",""+map.get("thesis"));
        menu.add(mc);
        mc=new HashMap();
        mc.put("id","4");
        mc.put("name","观点");
        mc.put("num",""+map.get("speech"));
        menu.add(mc);
        mc=new HashMap();
        mc.put("id","5");
        mc.put("name","讨论");
        mc.put("num",""+map.get("challenge"));
        menu.add(mc);
        mc=new HashMap();
        mc.put("id","6");
        mc.put("name","原创");
        mc.put("num",""+map.get("article"));
        menu.add(mc);
        // Caught so that a host other than ActivityHomePage, whose cast would throw, does not stop
        // the menu from being built.
        try{
            ((ActivityHomePage)getActivity()).setNum(map);
        }catch (Exception e){e.printStackTrace();}

        setCheckedMenu(fragment_buluo_outer_vp.getCurrentItem());
        adapterHomepageMenu = new AdapterHomepageMenu(activity, menu);
        //设置当前fragment
        adapterHomepageMenu.setFragmentHomePageJx(this);
        adapterHomepageMenu.setLock(isLock);
        // Self mode compares the stored login id with the profile id, the same test
        // setFragmentData uses.
        adapterHomepageMenu.setIsSelf(spUtil.getUserId().equals(userId));

        activity_home_page_rv.setAdapter(adapterHomepageMenu);
    }
    /**
     * Changes only the current adapter; the isLock field is left as it was.
     */
    public void setLockStatus(){
        adapterHomepageMenu.setLock("true");
    }



    @Override
    public void onResume() {
        super.onResume();
        //更新menu列表的ck状态
        setCheckedMenu(fragment_buluo_outer_vp.getCurrentItem());
        //刷新menu列表数据
        getMenuData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    //当menu item被点击
    public void onItemClick(Map entity, int index) {
        // Menu index is used directly as page index, so the menu entries must keep the pager's
        // page order.
        fragment_buluo_outer_vp.setCurrentItem(index);
        // In search mode only the selected page gets the current search term and a forced refresh;
        // other pages keep their old arguments.
        if (isSearch){
            int currentItem = fragment_buluo_outer_vp.getCurrentItem();
            if (fragments==null || fragments.size()==0)return;
            FragmentInfo presentFragment = ((FragmentInfo) fragments.get(currentItem));
            Bundle arguments = presentFragment.getArguments();
            if (arguments==null)arguments = new Bundle();
            arguments.putString("search",((ActivityHomePage)getActivity()).getSearch());
            presentFragment.setArguments(arguments);
            presentFragment.refreshForce();
        }
    }

    /**
     * Pages 1 to 6 match the menu categories. The seventh page is a second "all" page that has no
     * menu entry.
     */
    private void loadPageData() {
        fragments = new ArrayList<>();
        fragments.clear();

        FragmentInfo fragmentInfo1 = new FragmentInfo();
        setFragmentData(fragmentInfo1,"all");//全部

        FragmentInfo fragmentInfo2 = new FragmentInfo();
        setFragmentData(fragmentInfo2,"xunsi");//寻思

        FragmentInfo fragmentInfo3 = new FragmentInfo();
        setFragmentData(fragmentInfo3,"thesis");//论题

        FragmentInfo fragmentInfo4 = new FragmentInfo();
        setFragmentData(fragmentInfo4,"speech");//观点

        FragmentInfo fragmentInfo5 = new FragmentInfo();
        setFragmentData(fragmentInfo5,"challenge");//讨论

        FragmentInfo fragmentInfo6 = new FragmentInfo();
        setFragmentData(fragmentInfo6,"article");//原创

        FragmentInfo fragmentInfo7 = new FragmentInfo();
        setFragmentData(fragmentInfo7,"all");

        FragmentManager fragmentManager = getChildFragmentManager();
        addFragmentToList( FragmentHomePageJx.this, fragments, fragmentManager, fragmentInfo1,fragmentInfo2,fragmentInfo3,fragmentInfo4,fragmentInfo5,fragmentInfo6,fragmentInfo7);

        // With the resume-only-current behaviour, only the visible page is resumed. The offscreen
        // limit equal to the page count (7) keeps every page alive rather than recreating it on
        // swipe.
        CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragments);
        fragment_buluo_outer_vp.setOffscreenPageLimit(fragments.size());
        fragment_buluo_outer_vp.setAdapter(adapter);
    }
    /**
     * Reads userId, isLock and isSearch, so setFieldData must have filled them before loadPageData
     * runs. Both branches hide user info; only the owner's own pages also get showOperll and
     * selfMode.
     */
    private void setFragmentData(Fragment fragment, String dataType) {
        Bundle arguments = new Bundle();
        arguments.putString("type","12");
        arguments.putString("dataType",dataType);
        arguments.putString("userId",userId);
        arguments.putString("isLock",isLock);
        arguments.putBoolean("isSearch",isSearch);
        if (userId.equals(spUtil.getUserId())){
            //自己的
            arguments.putBoolean("showOperll",true);
            arguments.putBoolean("selfMode",true);
            arguments.putBoolean("showUserInfo",false);
        }else{
            //别人的
            arguments.putBoolean("showUserInfo",false);
        }
        fragment.setArguments(arguments);

    }

    //搜索
    public void search(String s) {
        // Updates only the visible page, then refreshes the menu counts; the counts use the host's
        // search text, not s.
        int currentItem = fragment_buluo_outer_vp.getCurrentItem();
        FragmentInfo presentFragment = ((FragmentInfo) fragments.get(currentItem));
        Bundle arguments = presentFragment.getArguments();
        if (arguments==null)arguments = new Bundle();
        arguments.putString("search",s);
        presentFragment.setArguments(arguments);
        presentFragment.refreshForce();

        //刷新menu列表数据
        getMenuData();
    }

    public RecyclerView capt() {
        // Returns null when no pages exist yet; otherwise it returns the visible page's result.
        if (fragments==null || fragments.size()==0)return null;
        FragmentInfo presentFragment = ((FragmentInfo) fragments.get(fragment_buluo_outer_vp.getCurrentItem()));
        return presentFragment.capt();
    }

    public void res() {
        L.i("res=====");
        if (fragments==null || fragments.size()==0)return;
        FragmentInfo presentFragment = ((FragmentInfo) fragments.get(fragment_buluo_outer_vp.getCurrentItem()));
        presentFragment.res();
    }

    public void ref() {
        if (fragments==null || fragments.size()==0)return;
        userId = ""+getArguments().getString("userId");
        FragmentInfo presentFragment = ((FragmentInfo) fragments.get(fragment_buluo_outer_vp.getCurrentItem()));
        // The new bundle holds only the stored login id, so that page loses the keys set by
        // setFragmentData, such as dataType and type, before ref() runs.
        Bundle arguments =new Bundle();
        arguments.putString("userId",""+spUtil.getUserId());

        presentFragment.setArguments(arguments);
        presentFragment.ref();
    }
}
