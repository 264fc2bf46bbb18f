/*
 * Lets the user switch between up to two linked accounts, shown as two avatar slots. On each
 * resume getData fetches the account list, and setData fills info, draws both slots and sets
 * selectType to the slot flagged as logged in. Tapping the other slot opens a confirmation through
 * ToastSelect. On confirm, switchUser posts the chosen account's userId, saves the returned
 * session fields to preferences, leaves the voice room channel and reloads the list. With only one
 * account, the second slot opens ActivityShadow instead.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.voiceroom.manager.ChatRoomManager;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ActivitySwitchUser extends BaseActivity {
	private RelativeLayout ui_header_titleBar_leftrl;
	private ImageView img_user_1;
	private ImageView img_user_2;
	private TextView tv_info_name_1;
	private TextView tv_info_name_2;
	private LinearLayout ll_current;
	private LinearLayout ll_current_2;
	/**
	 * Slot of the account currently in use, 1 or 2; tapping that same slot does nothing.
	 */
	private int selectType= 1;
	/**
	 * Account maps from the server in order: index 0 backs slot 1 and index 1 backs slot 2.
	 * setData refills it in place on each load.
	 */
	private List info;
	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_switch_user);
	}
	public static void show(Activity activity){
		Intent intent=new Intent(activity, ActivitySwitchUser.class);
		activity.startActivity(intent);
	}
	@Override
	protected void initView(Bundle savedInstanceState) {
		ui_header_titleBar_leftrl = findViewById(R.id.ui_header_titleBar_leftrl);
		img_user_1 = findViewById(R.id.img_user_1);
		img_user_2 = findViewById(R.id.img_user_2);
		tv_info_name_1 = findViewById(R.id.tv_info_name_1);
		tv_info_name_2 = findViewById(R.id.tv_info_name_2);
		ll_current = findViewById(R.id.ll_current);
		ll_current_2 = findViewById(R.id.ll_current_2);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
	ui_header_titleBar_leftrl.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	img_user_1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectType!=1) {
				ToastSelect(1);
			}
		}
	});
	img_user_2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// With an empty list nothing happens; with one account this slot opens the add screen;
			// with two it asks to switch unless it is already current. Larger lists are ignored.
			if (info.size()==1) {
				ActivityShadow.show(activity);
			}
			if (info.size()==2 ) {
				if (selectType!=2){
					ToastSelect(2);
				}

			}
		}
	});
	}
	/**
	 * Only the confirm button calls switchUser, and it does so before dismissing; cancel just
	 * dismisses the dialog.
	 */
	private void ToastSelect(int type){
		DiyDialog.show(activity, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View v, DiyDialog diyDialog) {
				BaseTextView tv_title = v.findViewById(R.id.dialog_alert_title);
				BaseTextView tv_left = v.findViewById(R.id.dialog_alert_no);
				BaseTextView tv_right = v.findViewById(R.id.dialog_alert_ok);
				tv_title.setText("确定要切换吗？");
				tv_left.setText("取消");
				tv_right.setText("确定");
				tv_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						diyDialog.dismiss();
					}
				});
				//type切换账号
				tv_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switchUser(type);
						diyDialog.dismiss();
					}
				});
			}
		},true);
	}
	/**
	 * Maps the slot to an index in info and returns silently if that slot has no account, for
	 * example type 2 when info holds one entry.
	 */
	private void switchUser(int type) {
		Map userMap=null;
		if (type==1&&info.size()>=1){
			userMap= (Map) info.get(0);
		}
		if (type==2&&info.size()>=2){
			userMap= (Map) info.get(1);
		}
		if (null==userMap){
			return;
		}
		Map params = askServer.getUserId();
		// The userId is turned into a string by concatenation, so a missing value is sent as the
		// text "null".
		params.put("switchUserId",userMap.get("userId")+"" );
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userlogin/switchAccount",
				params, null, new AskServer.OnResult() {
					@Override
					public void fail(Call call, IOException e, okhttp3.Response response) {
						onFailer(call, e, response);
					}
					@Override
					public void success(Object o) {
						ApiResultEntity result = (ApiResultEntity) o;
						if (result.getStatus() == AskServer.OK) {
							// Clears the stored room id and image and leaves the channel, so the
							// previous account's voice room does not carry over to the new one.
							spUtil.setValue("room_id", "");
							spUtil.setValue("room_img", "");
							ChatRoomManager.instance(activity).leaveChannel();
							// This local map hides the info field; it holds the new session's
							// fields, and each one is stored through string concatenation, so a
							// missing key is saved as "null".
							Map info=objToMap(result.getData());
							spUtil.setPhoneNum(""+info.get("phone"));
							spUtil.setHeadImgUrl(info.get("headphoto")+"");
							spUtil.setUserId(info.get("userId")+"");
							spUtil.setToken(info.get("token")+"");
							spUtil.setNickname(info.get("nickName")+"");
							spUtil.setUserRole(info.get("issuperUser")+"");//是否是总管理员
							spUtil.setValue("regFollowTopicStatus",info.get("regFollowTopicStatus")+"");//填写关注的话题
							spUtil.setValue("updateDefaultStatus",info.get("updateDefaultStatus")+"");//修改默认头像昵称
							spUtil.setValue("popMyHopeStatus",info.get("popMyHopeStatus")+"");//新用户弹出对话框
							spUtil.setValue("savePassword",true);
							spUtil.setValue("logined",true);
							App.getInstance().setLogin(true);
							ToastUtil.showToast("切换成功");
							spUtil.setValue("switch_user",true);
							AppUtil.getIsUpdateGif(activity);
							// Reloads the account list so the logining flags, the markers and
							// selectType match the account now in use.
							getData();
						}else {
							apiNotDone(result);
						}
					}
					@Override
					public void complete() {}
				}, 0);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		info=new ArrayList();

	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means an account added in ActivityShadow appears on return.
		getData();
	}
	private void getData() {
		Map params = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/mycenter/getCloneUserInfoList",
				params, null, new AskServer.OnResult() {
					@Override
					public void fail(Call call, IOException e, okhttp3.Response response) {
						onFailer(call, e, response);
					}
					@Override
					public void success(Object o) {
						ApiResultEntity result = (ApiResultEntity) o;
						if (result.getStatus() == AskServer.OK) {
							setData(objToList(result.getData()));
						}else {
							apiNotDone(result);
						}
					}
					@Override
					public void complete() {}
				}, 0);
	}
	/**
	 * A null list leaves everything unchanged; any other list replaces info, but the views are
	 * only redrawn when it holds one or two accounts.
	 */
	private void setData(List data) {
		if (null == data) {
			return;
		}
		info.clear();
		info.addAll(data);
		//只有一个用户
		if (data.size()==1){
			// With one account, slot 2 shows the add icon and label, and the current-account
			// marker and selectType point at slot 1.
			Map info= (Map) data.get(0);
			GlideUtil.setRoundBmp_centerCrop(activity, info.get("headImage") , img_user_1,true);
			GlideUtil.setRoundBmp_centerCrop(activity, R.mipmap.ic_select_add , img_user_2,true);
			tv_info_name_1.setText(info.get("nickName")+"");
			ll_current.setVisibility(View.VISIBLE);
			tv_info_name_2.setText("添加我的影子");
			ll_current_2.setVisibility(View.INVISIBLE);
			selectType=1;
		}
		//两个用户
		if (data.size()==2){
			Map info1= (Map) data.get(0);
			Map info2= (Map) data.get(1);
			GlideUtil.setRoundBmp_centerCrop(activity, info1.get("headImage") , img_user_1,true);
			GlideUtil.setRoundBmp_centerCrop(activity, info2.get("headImage") , img_user_2,true);
			tv_info_name_1.setText(info1.get("nickName")+"");
			tv_info_name_2.setText(info2.get("nickName")+"");
			// The flags are checked in order, so if both are true slot 2 wins; if neither is true,
			// the markers and selectType keep their previous values.
			if (TypeConvertUtil.stringToBoolean(""+info1.get("logining"))){
				ll_current.setVisibility(View.VISIBLE);
				ll_current_2.setVisibility(View.INVISIBLE);
				selectType=1;
			}
			if (TypeConvertUtil.stringToBoolean(""+info2.get("logining"))){
				ll_current.setVisibility(View.INVISIBLE);
				ll_current_2.setVisibility(View.VISIBLE);
				selectType=2;
			}
		}

	}
}
