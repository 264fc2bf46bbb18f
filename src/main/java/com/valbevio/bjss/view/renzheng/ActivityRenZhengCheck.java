/*
 * Loads the user's head-image and user-name certification flags from getUserAuthStatus and shows a
 * met or not-met marker for each. The start button is enabled only when both flags are true. Start
 * opens the real-name screen for a result, and a RESULT_OK coming back is forwarded to this
 * screen's caller before this screen closes.
 */
package com.valbevio.bjss.view.renzheng;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityRenZhengCheck extends BaseActivity {
	private TextView activity_renzheng_check_icon_ok, activity_renzheng_check_icon_no;
	private TextView activity_renzheng_check_nickName_ok, activity_renzheng_check_nickName_no;
	private TextView activity_renzheng_check_lunti_ok, activity_renzheng_check_lunti_no;
	private BaseTextView activity_renzheng_check_start;
	private String applycert = "";

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renzheng_check);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTitleParams("", null, null);
		activity_renzheng_check_icon_ok = findViewById(R.id.activity_renzheng_check_icon_ok);
		activity_renzheng_check_icon_no = findViewById(R.id.activity_renzheng_check_icon_no);
		activity_renzheng_check_nickName_ok = findViewById(R.id.activity_renzheng_check_nickName_ok);
		activity_renzheng_check_nickName_no = findViewById(R.id.activity_renzheng_check_nickName_no);
		activity_renzheng_check_lunti_ok = findViewById(R.id.activity_renzheng_check_lunti_ok);
		activity_renzheng_check_lunti_no = findViewById(R.id.activity_renzheng_check_lunti_no);
		activity_renzheng_check_start = findViewById(R.id.activity_renzheng_check_start);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(activity_renzheng_check_start, true);
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		// The button stays disabled unless setData finds both flags true and calls hasAccess.
		activity_renzheng_check_start.setEnabled(false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.getData();
	}


	private void getData() {
		// Only an OK status reaches setData. Failures go to onFailer, and other statuses go to
		// apiNotDone.
		Map post = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getUserAuthStatus", post, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object object) {
				ApiResultEntity entity = (ApiResultEntity) object;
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
	 * As in the debater check, each value is converted with +"" and compared to "true". A missing
	 * or null key therefore reads as not met.
	 */
	private void setData(Map data) {
		String headimgCert = data.get("headimgcert") + "";
		if (headimgCert.equals("true")) {
			activity_renzheng_check_icon_ok.setVisibility(View.VISIBLE);
			activity_renzheng_check_icon_no.setVisibility(View.GONE);
		} else {
			activity_renzheng_check_icon_ok.setVisibility(View.GONE);
			activity_renzheng_check_icon_no.setVisibility(View.VISIBLE);
		}
		String unameCert = data.get("unamecert") + "";
		if (unameCert.equals("true")) {
			activity_renzheng_check_nickName_ok.setVisibility(View.VISIBLE);
			activity_renzheng_check_nickName_no.setVisibility(View.GONE);
		} else {
			activity_renzheng_check_nickName_ok.setVisibility(View.GONE);
			activity_renzheng_check_nickName_no.setVisibility(View.VISIBLE);
		}
		// Both flags are required. This code only ever enables the button, so a reply with either
		// flag false leaves it in its initial disabled state.
		if (headimgCert.equals("true") && unameCert.equals("true")) {
			hasAccess();
		}
	}

	/**
	 * Enables the button and gives it the active background and white text. It does not change the
	 * visibility of any status marker.
	 */
	private void hasAccess() {
		activity_renzheng_check_start.setEnabled(true);
		activity_renzheng_check_start.setBackgroundResource(R.drawable.bg_chengse_cor60);
		activity_renzheng_check_start.setTextColor(Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_renzheng_check_start:
				this.start();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success from the real-name screen is passed up to the caller and this
		// screen closes too. The request code is not checked.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The activity is started for a result so that its RESULT_OK reaches onActivityResult here.
	 * The request code 0 is not read back.
	 */
	private void start() {
		startActivityForResult(new Intent(activity, ActivityRenZhengShiming.class), 0);
	}


}
