/*
 * Opens a pager that shows one list section. It is chosen by a "type" extra from "0" to "3", which
 * the static show methods set. setFieldData turns that code into the page title. setParams turns
 * it into a second code, "15" to "18", and stores it in the FragmentInfo's arguments. The
 * configured FragmentInfo then goes to addFragmentToList, and the resulting list backs the pager
 * adapter. The arguments are set before the fragment reaches the fragment manager.
 */
package com.valbevio.bjss.view.home.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//精选板块
public class ActivityJingXuan extends BaseActivity {
    private NoScrollViewPager activity_jingxuan_vp;
    /**
     * Section code taken from the intent. setFieldData stores it, and setParams reads it.
     */
    private String type="";
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jingxuan);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_jingxuan_vp=findViewById(R.id.activity_jingxuan_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        type=""+getIntent().getStringExtra("type");
        String title="";
        // A type outside "0" to "3" leaves the title empty.
        switch (type){
            case "0":
                title="历史赛事";
                break;
            case "1":
                title="精选寻思";
                break;
            case "2":
                title="精选论题";
                break;
            case "3":
                title="精选观点";
                break;
        }
        setTitleParams(title,null,null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();
        List<Fragment> fragments=new ArrayList<>();
        FragmentInfo fragmentInfo=new FragmentInfo();

        // The arguments must be in place before the fragment is added to the list and the manager.
        setParams(fragmentInfo);

        FragmentManager fragmentManager = getSupportFragmentManager();
        addFragmentToList(activity,fragments,fragmentManager,fragmentInfo);

        CFragmentPagerAdapter adapter=new CFragmentPagerAdapter(fragmentManager,1,fragments);
        // The offscreen limit equals the fragment count, so every page is kept alive.
        activity_jingxuan_vp.setOffscreenPageLimit(fragments.size());
        activity_jingxuan_vp.setAdapter(adapter);
    }

    //精选寻思
    public static void showXunsi(Context activity){
        Intent intent=new Intent(activity,ActivityJingXuan.class);
        intent.putExtra("type","1");
        activity.startActivity(intent);
    }

     //精选观点
    public static void showGuanDian(Context activity){
        Intent intent=new Intent(activity,ActivityJingXuan.class);
        intent.putExtra("type","3");
        activity.startActivity(intent);
    }
    //精选论题
    public static void showLunTi(Context activity){
        Intent intent=new Intent(activity,ActivityJingXuan.class);
        intent.putExtra("type","2");
        activity.startActivity(intent);
    }
    //历史赛事
    public static void showMatchHistory(Context activity){
        Intent intent=new Intent(activity,ActivityJingXuan.class);
        intent.putExtra("type","0");
        activity.startActivity(intent);
    }
    private void setParams(FragmentInfo fragmentInfo){
        // Existing arguments are reused, so any keys already present are kept.
        Bundle arguments = fragmentInfo.getArguments();
        if(arguments==null){
            arguments=new Bundle();
        }
        // Only section "1" adds hotJxType 1 and sets showHot_Jx to false. An unknown section adds
        // no type key.
        switch (type){
            case "0":
                arguments.putString("type","15");
                break;
            case "1":
                arguments.putString("type","16");
                arguments.putInt("hotJxType",1);
                arguments.putBoolean("showHot_Jx",false);
                break;
            case "2":
                arguments.putString("type","17");
                break;
            case "3":
                arguments.putString("type","18");
                break;
        }
        fragmentInfo.setArguments(arguments);
    }
}
