/*
 * Lets the user pick between real-name and school certification, with real-name as the default,
 * and then opens the chosen screen when they confirm. The debater card skips the confirm step and
 * opens the debater check screen directly. A RESULT_OK from any screen started for a result closes
 * this chooser.
 */
package com.valbevio.bjss.view.renzheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.widget.BaseTextView;

public class ActivityRenZhengChoose extends BaseActivity {
	private RelativeLayout activity_renzheng_choose_shiming, activity_renzheng_choose_school, activity_renzheng_choose_bianshou;
	private TextView tv_checked_school;
	private TextView tv_checked_personal;
	private BaseTextView activity_renzheng_ok;
	/**
	 * The value 1 means real-name and any other value means school. Because it starts at 1,
	 * confirming without tapping a card opens the real-name screen.
	 */
	private int type = 1;

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renzheng_choose);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTitleParams("", "", null);
		activity_renzheng_choose_shiming = findViewById(R.id.activity_renzheng_choose_shiming);
		activity_renzheng_choose_school = findViewById(R.id.activity_renzheng_choose_school);
		activity_renzheng_choose_bianshou = findViewById(R.id.activity_renzheng_choose_bianshou);
		tv_checked_school = findViewById(R.id.tv_checked_school);
		tv_checked_personal = findViewById(R.id.tv_checked_personal);
		activity_renzheng_ok = findViewById(R.id.activity_renzheng_ok);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(activity_renzheng_choose_shiming, true);
		setClickListener(activity_renzheng_choose_school, true);
		setClickListener(activity_renzheng_choose_bianshou, true);
		setClickListener(activity_renzheng_ok, true);
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_renzheng_choose_shiming:
				type = 1;
				this.select(true, false);
				break;
			case R.id.activity_renzheng_choose_school:
				type = 2;
				this.select(false, true);
				break;
			case R.id.activity_renzheng_choose_bianshou:
				this.bianshou();
				break;
			case R.id.activity_renzheng_ok:
				if (type == 1) {
					this.shiming();
				} else {
					this.school();
				}
				break;
		}
	}

	/**
	 * Highlights one card and shows its check mark while clearing the other. The two callers pass
	 * opposite flags, so exactly one card is marked.
	 */
	private void select(boolean p, boolean s) {
		activity_renzheng_choose_shiming.setBackgroundResource(p ? R.drawable.bg_unlock_pay15 : R.drawable.bg_white_ebcor15_lin);
		tv_checked_personal.setVisibility(p ? View.VISIBLE : View.GONE);
		activity_renzheng_choose_school.setBackgroundResource(s ? R.drawable.bg_unlock_pay15 : R.drawable.bg_white_ebcor15_lin);
		tv_checked_school.setVisibility(s ? View.VISIBLE : View.GONE);
	}


	private void school() {
		startActivityForResult(new Intent(activity, ActivityRenZhengSchool.class), 1);
	}

	private void shiming() {
		// This screen is started without asking for a result, so its outcome never reaches
		// onActivityResult and the chooser stays open after it.
		startActivity(new Intent(activity, ActivityRenZhengShiming.class));
	}


	private void bianshou() {
		startActivityForResult(new Intent(activity, ActivityBianShouRenZhengCheck.class), 0);
	}

	/**
	 * Only the school screen (request 1) and the debater check (request 0) are started for a
	 * result, so any RESULT_OK here comes from one of them. The request code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	private void tequan() {
		startActivity(ActivityRenZhengTequan.class, false);
	}
}
