/*
 * Shows one saved bookmark's contents by setting the bookmark name as the title and hosting a
 * single collection-list fragment in a pager that cannot be swiped. show() packs the bookmark id
 * and name into the Intent. initData reads them back, stores the id in bookmarkId, and builds the
 * fragment's arguments from it. onClick only handles the two header areas; everything else goes to
 * the base class.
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
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.view.home.FragmentInfo;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CFragmentPagerAdapter;
import com.valbevio.bjss.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 收藏详情
 *
 */

public class ActivityCollectionDetail extends BaseActivity {

    private BaseTextView activity_zan_collection_collection;
    private NoScrollViewPager activity_zan_collection_vp;
    private List<Fragment> fragments;
    private RelativeLayout ui_header_titleBar_leftrl;
    private LinearLayout ll_cc_a, ll_cc_b, ll_cc_c;
    private BaseTextView tv_col_name_a, tv_col_name_b, tv_col_name_c;
    private BaseTextView tv_col_contont_a, tv_col_contont_b, tv_col_contont_c;
    private RelativeLayout ui_header_titleBar_rightrl;
    private HorizontalScrollView hsc_collection;

    /**
     * Stays empty until initData copies the Intent extra into it, and setFragmentData reads it, so
     * the fragment only gets the real id if initData assigns this first.
     */
    private String bookmarkId = "";

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collection);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		activity_zan_collection_vp = findViewById(R.id.activity_zan_collection_vp);
		activity_zan_collection_collection = findViewById(R.id.activity_zan_collection_collection);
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
	protected void bindListener(Bundle bundle) {
	    setClickListener(ll_cc_a, true);
        setClickListener(ll_cc_b, true);
        setClickListener(ll_cc_c, true);
        setClickListener(ui_header_titleBar_rightrl, true);
        setClickListener(ui_header_titleBar_leftrl, true);
	}


    /**
     * Both values travel as String extras, and initData reads them back under the same two keys,
     * so the keys here and there must match.
     */
    public static void show(Context context, String bookmarkId, String bookmarkName){
        Intent intent = new Intent();
        intent.setClass(context, ActivityCollectionDetail.class);
        intent.putExtra("bookmarkId", bookmarkId);
        intent.putExtra("bookmarkName", bookmarkName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The three ll_cc rows have click listeners too, but no case here matches them, so their
        // clicks only reach super.onClick.
        switch (v.getId()){
            case R.id.ui_header_titleBar_leftrl:
                onBackPressed();
                break;
            case R.id.ui_header_titleBar_rightrl:
                // initData hides this header area, so it only takes taps if something makes it
                // visible again.
                startActivity(ActivityAddCollection.class, false);
                break;
        }
    }

	@Override
	protected void setFieldData(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        ui_header_titleBar_rightrl.setVisibility(View.GONE);

        // Concatenating with "" turns a missing extra into the text "null", not a Java null, so
        // bookmarkId is never null from here on.
        bookmarkId = ""+getIntent().getStringExtra("bookmarkId");
        String bookmarkName = ""+getIntent().getStringExtra("bookmarkName");
        // The title shows the name just as it was passed; a missing name shows as the word null.
        activity_zan_collection_collection.setText(bookmarkName);
		fragments = new ArrayList<>();

		// The pager holds exactly one page: type "11" sets showCollectionLl, and the fragment gets
		// this screen's bookmarkId.
		FragmentInfo fragmentInfo = new FragmentInfo();
		setFragmentData(fragmentInfo,"11");
		FragmentManager fragmentManager = getSupportFragmentManager();
		addFragmentToList(ActivityCollectionDetail.this, fragments, fragmentManager, fragmentInfo);

		CFragmentPagerAdapter adapter = new CFragmentPagerAdapter(fragmentManager,
				FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        // The limit equals the page count, which is 1 here, so every page stays loaded off-screen.
        activity_zan_collection_vp.setOffscreenPageLimit(fragments.size());
        activity_zan_collection_vp.setAdapter(adapter);
	}

	/**
	 * Builds the fragment's arguments: "10" sets showZanLl, "11" sets showCollectionLl, any other
	 * type sets neither, and showOperll is always false; a null type would throw at equals.
	 */
	private void setFragmentData(Fragment fragmentInfo,String type) {
		Bundle data = new Bundle();
		data.putString("type", type);
		data.putBoolean("showOperll", false);
		if(type.equals("10")){
            data.putBoolean("showZanLl", true);
        }else if(type.equals("11")){
            data.putBoolean("showCollectionLl", true);
        }
        data.putString("bookmarkId", bookmarkId);
        fragmentInfo.setArguments(data);
	}

}
