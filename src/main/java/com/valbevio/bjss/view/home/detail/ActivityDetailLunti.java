/*
 * Opens a one-page detail screen. Static launchers put an id and optional title, thesistype and
 * daily extras into an Intent, and initData copies them into the arguments of one
 * FragmentDetailLunti shown in a NoScrollViewPager. Result forwarding, refresh and finish all
 * reach that fragment through the shared fragments list, so they rely on initData having filled
 * it. On finish, the fragment's return map goes back as JSON with RESULT_OK.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.home.detail.lunti.FragmentDetailLunti;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailLunti extends BaseActivity {

    private NoScrollViewPager activity_detail_lunti_vp;

    private List<Fragment> fragments;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_lunti);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity_detail_lunti_vp = findViewById(R.id.activity_detail_lunti_vp);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarTextColorBlack();

        fragments = new ArrayList<>();

        FragmentDetailLunti fragmentDetailLunti = new FragmentDetailLunti();
        Bundle bundle = new Bundle();
        // Adding "" turns a missing extra into the text "null", so a launch through
        // showWithoutResult, which sets no title, passes "null" as the title; thesistype is stored
        // as is and may be null.
        bundle.putString("id",""+getIntent().getStringExtra("id"));
        bundle.putString("title",""+getIntent().getStringExtra("title"));
        bundle.putString("thesistype",getIntent().getStringExtra("thesistype"));

        // getBooleanExtra defaults to false, so only a showDaily launch reaches the branch that
        // also copies dailyId.
        boolean isDaily = getIntent().getBooleanExtra("isDaily",false);
        if(isDaily) {
            bundle.putBoolean("isDaily",true);
            bundle.putString("dailyId",""+getIntent().getStringExtra("dailyId"));
        }else{
            bundle.putBoolean("isDaily",false);
        }

        fragmentDetailLunti.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is handed to the base helper with the list; the adapter and every later
        // index into fragments expect it at position 0.
        addFragmentToList(activity,fragments,fragmentManager,fragmentDetailLunti);

        CFragmentPagerAdapter cFragmentPagerAdapter = new CFragmentPagerAdapter(fragmentManager, 1,fragments);
        activity_detail_lunti_vp.setOffscreenPageLimit(1);
        activity_detail_lunti_vp.setAdapter(cFragmentPagerAdapter);
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first page gets forwarded results, and the guard skips forwarding while the
        // list is not yet built.
        if(fragments!=null && fragments.size()!=0){
            fragments.get(0).onActivityResult(requestCode,resultCode,data);
        }
    }

    public static void show(Activity activity,String id,String title,String thesistype){
        Intent i = new Intent(activity, ActivityDetailLunti.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        i.putExtra("thesistype", thesistype);
        // Only this launcher waits for a result, which arrives with request code 6620 and carries
        // the JSON set in finish; the other launchers use startActivity and get nothing back.
        activity.startActivityForResult(i, 6620);
    }

    public static void showWithoutResult(Context context,String id){
        Intent i = new Intent(context, ActivityDetailLunti.class);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    public static void showWithoutResult(Context context,String id,String thesistype){
        Intent i = new Intent(context, ActivityDetailLunti.class);
        i.putExtra("id", id);
        i.putExtra("thesistype", thesistype);
        context.startActivity(i);
    }

    public static void showDaily(Activity activity,String id,String dailyId,String thesistype) {
        Intent i = new Intent(activity,ActivityDetailLunti.class);
        i.putExtra("id",id);
        i.putExtra("isDaily",true);
        i.putExtra("dailyId", dailyId);
        i.putExtra("thesistype", thesistype);
        activity.startActivity(i);
    }


    @Override
    public void finish() {
        // The current pager item is cast directly, so this expects initData to have run and the
        // page to be a FragmentDetailLunti.
        FragmentDetailLunti fragmentDetailLunti = (FragmentDetailLunti) fragments.get(activity_detail_lunti_vp.getCurrentItem());
        Intent returnIntent = new Intent();
        // setResult runs before super.finish so the returnData JSON is attached before the
        // activity closes.
        returnIntent.putExtra("returnData", JsonHelper.getInstance().mapToJson(fragmentDetailLunti.getReturnData()));
        setResult(RESULT_OK,returnIntent);
        super.finish();
    }

    public void refresh() {
        FragmentDetailLunti fragmentDetailLunti = (FragmentDetailLunti) fragments.get(activity_detail_lunti_vp.getCurrentItem());
        fragmentDetailLunti.updateData();
    }

    /**
     * 赞赏成功
     */
    public void zanShangSuccess(Object data){
        // The data argument is ignored; a success only reloads the current page.
        refresh();
    }

}
