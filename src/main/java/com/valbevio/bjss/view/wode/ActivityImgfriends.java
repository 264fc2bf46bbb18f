/*
 * Shows two wrapping grids of words: the user's own image words on top, and suggested words below
 * that the user can select and submit together. initData starts both fetches and binds each
 * adapter to its own list. The success callbacks refill those lists in place and notify the
 * adapters. Each suggestion's selection lives in its map's "impressionNum" (0 or 1), which
 * addYinXiang() reads back before it posts. The VIP flag is fetched on every resume and decides
 * whether adding words opens an input dialog or an upsell dialog.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.view.wode.tab.MultipleBanFriendsAdapter;
import com.valbevio.bjss.view.wode.tab.MultipleFrAddRecyclerAdapter;
import com.valbevio.bjss.view.wode.tab.OnItemClickListener;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityImgfriends extends BaseActivity {

	private RecyclerView rv_yx_top;
	private RecyclerView rv_yx_bot;
	private RelativeLayout rl_imp_bot;
	private TextView rl_imp_ok;
	private LinearLayout ll_imp_center;
	private MultipleBanFriendsAdapter mBanAdapter;
	private MultipleFrAddRecyclerAdapter mAdapter;
	/**
	 * Backs the top adapter. When the list is non-empty, index 0 is the header map and the words
	 * follow it, so any position used to remove from this list has to count that header.
	 */
	private List mListData;
	/**
	 * Backs the bottom adapter. Index 0 is the add entry (isImperAdd "1"). Every later entry holds
	 * "str", isImperAdd "0" and an impressionNum selection flag.
	 */
	private List mListDataTwo;
	private RelativeLayout rl_imp_hint;
	/**
	 * Stays false until getVip succeeds. The confirm button and the add entry both read it, so a
	 * failed status request leaves both on the upsell path.
	 */
	private boolean isVip=false;
	@Override
	protected void setView(Bundle paramBundle) {
		setContentView(R.layout.activity_img_friends);
	}
	public static void show(Activity act){
		Intent it = new Intent(act, ActivityImgfriends.class);
		act.startActivity(it);
	}
	@Override
	protected void initView(Bundle paramBundle) {
		setTitleParams("必友印象", null, null);
		rv_yx_top = findViewById(R.id.rv_yx_top);
		rv_yx_bot = findViewById(R.id.rv_yx_bot);
		rl_imp_bot = findViewById(R.id.rl_imp_bot);
		rl_imp_hint = findViewById(R.id.rl_imp_hint);
		rl_imp_ok = findViewById(R.id.rl_imp_ok);
		ll_imp_center = findViewById(R.id.ll_imp_center);
		// Items flow left to right and wrap onto new rows. Vertical scrolling is switched off, so
		// neither grid scrolls on its own.
		FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		FlexboxLayoutManager managerTwo=new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};

		rv_yx_top.setLayoutManager(manager);
		rv_yx_bot.setLayoutManager(managerTwo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status is read again on every resume, including after returning from the
		// ActivityMembers page that toastVip opens.
		getVip();
	}

	private void getVip() {
		Map<String,Object> param= askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/getLoginUserVipStatus", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call,e,response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity)data;
				if (apiResultEntity.getStatus()==AskServer.OK){
					Map<String,Object> map_v = objToMap(apiResultEntity.getData());
					// The flag is passed to both adapters as well as stored, so each adapter can
					// render the rows that depend on VIP status.
					isVip = (Boolean)map_v.get("isVip");
					mAdapter.setVip(isVip);
					mBanAdapter.setVip(isVip);
				}else{
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		},0);
	}

	/**
	 * Opens a dialog with two buttons. Cancel only dismisses it. The other button dismisses it and
	 * opens ActivityMembers.
	 */
	public void toastVip() {
		DiyDialog.show(activity, R.layout.dialog_friends_vip, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View view, DiyDialog diyDialog) {
				TextView img_jia = view.findViewById(R.id.img_jia);
				BaseTextView cancel = view.findViewById(R.id.dialog_fr_cancel);
				BaseTextView vip = view.findViewById(R.id.dialog_fr_vip);
				BaseTextView title = view.findViewById(R.id.dialog_bj_show_title);
				title.setText("「为自己添加形象词」为会员功能。\n成为会员后，还可享有更多高级权益。");
				img_jia.setBackgroundResource(R.drawable.ic_vip3);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						diyDialog.dismiss();
					}
				});
				vip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						diyDialog.dismiss();
						ActivityMembers.show(activity);
					}
				});
			}
		},false);
	}

	/**
	 * Fetches the user's current words as a list of maps and hands them to setInfo.
	 */
	private void getYinXiang() {
		Map<String, Object> param = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getMyImageWord", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					List<Map<String, Object>> map_v = objToList(apiResultEntity.getData());
					setInfo(map_v);
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}
	/**
	 * A null list leaves the top grid unchanged. For example, three words rebuild mListData as
	 * [header, w1, w2, w3], four entries in all.
	 */
	private void setInfo(List<Map<String,Object>> map_v) {
		if (map_v==null) return;
		mListData.clear();
		if (map_v.size()>0) {
			// header entry shown before the user's own impression words
			Map<String,Object> mapType=new HashMap<>();
			mapType.put("itemType","111");
			mListData.add(0,mapType);
			mListData.addAll(map_v);
			mBanAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * The word and its isSystem value are sent as text. Only after the server reports success is
	 * the entry at position removed and the grid redrawn.
	 */
	public void delYx(Map<String,Object> map,int position){
		Map<String, Object> param = askServer.getUserId();
		param.put("imageKeyWord",""+map.get("keyWords"));
		param.put("isSystem",""+map.get("isSystem"));
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vip/delImageKeyById", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					ToastUtil.showToast(apiResultEntity.getMsg());
					mListData.remove(position);
					mBanAdapter.notifyDataSetChanged();
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);

	}
	/**
	 * Fetches suggested words, which setAddInfo casts as plain strings.
	 */
	private void getAddYinXiang(){
		Map<String, Object> param = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/getVipTobeAddKeyWords", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					List<Map<String, Object>> map_v = objToList(apiResultEntity.getData());
					setAddInfo(map_v);
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}
	/**
	 * For example, ["a","b"] becomes [add entry, a, b], with both words unselected. Because the
	 * adapter is notified outside the size check, an empty response also redraws the cleared grid.
	 */
	private void setAddInfo(List map_v) {
		// A null response keeps the old suggestions. An empty one clears them.
		if (map_v==null) return;
		mListDataTwo.clear();
		if (map_v.size()>0) {
			for (int i = 0; i < map_v.size(); i++) {
				String str = (String) map_v.get(i);
				Map<String,Object> map=new HashMap<>();
				map.put("str",str);
				map.put("isImperAdd","0");
				map.put("impressionNum",0);
				mListDataTwo.add(map);
			}
			// leading "add" entry of the suggestion list
			Map<String,Object> mapType=new HashMap<>();
			mapType.put("isImperAdd","1");
			mListDataTwo.add(0,mapType);
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void bindListener(Bundle paramBundle) {
		setClickListener(rl_imp_ok,true);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A VIP user submits the selected suggestions. Any other user sees the upsell dialog
		// instead.
		if (v.getId() == rl_imp_ok.getId()){
			if (isVip){
				addYinXiang();
			}else{
				toastVip();
			}
		}
	}

	@Override
	protected void setFieldData(Bundle paramBundle) {

	}

	@Override
	protected void initData(Bundle paramBundle) {
		getYinXiang();
		getAddYinXiang();
		// The adapters keep these same list objects, and setInfo and setAddInfo only clear and
		// refill them. Reassigning either field later would leave its adapter showing a stale
		// list.
		mListData = new ArrayList<>();
		mListDataTwo=new ArrayList<>();
		mBanAdapter = new MultipleBanFriendsAdapter(this,mListData);
		rv_yx_top.setAdapter(mBanAdapter);

		mAdapter=new MultipleFrAddRecyclerAdapter(this,mListDataTwo);
		rv_yx_bot.setAdapter(mAdapter);
		// This runs last because it registers on mAdapter, which must already exist.
		initListener();
	}

	private void initListener() {
		mAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void OnItemClick(View view, int position, Map map) {
				// Tapping a word flips its selection. The long-click and remove callbacks do
				// nothing.
				addOrRemove(position,map);
			}

			@Override
			public void OnItemLongClick(View view, int position,Map map) {

			}

			@Override
			public void OnItemAddClick(View view, int position,Map map) {
				// The add entry opens the free-text dialog only for VIP users.
				if (isVip) addTab();
				else toastVip();
			}

			@Override
			public void OnItemRemoveClick(View view, int position,Map map) {
			}
		});

	}

	/**
	 * Opens a dialog for typing one word and submits it through addYinXiang(String).
	 */
	private void addTab() {
		DiyDialog.show(this, R.layout.dialog_input_yinxiang, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View view, DiyDialog diyDialog) {
				BaseEditText dialog_apply_joinbuluo_et = view.findViewById(R.id.dialog_apply_joinbuluo_et);
				BaseTextView dialog_apply_joinbuluo_cancel = view.findViewById(R.id.dialog_apply_joinbuluo_cancel);
				BaseTextView dialog_apply_joinbuluo_ok = view.findViewById(R.id.dialog_apply_joinbuluo_ok);
				CopyUtil.setEditTextInputSpace(dialog_apply_joinbuluo_et, 5);
				Handler handle_input = new Handler();
				// Focus and the soft keyboard are requested 300 ms later, once the dialog has been
				// shown.
				handle_input.postDelayed(new Runnable() {
					public void run() {
						dialog_apply_joinbuluo_et.requestFocus();
						new InputManager(activity).showSoftInput(dialog_apply_joinbuluo_et);
					}
				}, 300);
				dialog_apply_joinbuluo_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						inputManager.hideSoftInput(100);
						diyDialog.dismiss();
					}
				});
				dialog_apply_joinbuluo_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before the text is checked, so empty input only shows
						// a toast and the user has to reopen the dialog.
						inputManager.hideSoftInput(100);
						diyDialog.dismiss();
						String input_str = dialog_apply_joinbuluo_et.getText().toString();
						if (input_str.equals("")) {
							ToastUtil.showToast("印象不能为空");
							return;
						}
						addYinXiang(input_str);
					}
				});
			}
		}, true);
	}

	/**
	 * Submits a single typed word. On success only the top list is refetched, because the
	 * suggestions did not change.
	 */
	private void addYinXiang(String info) {
		Map<String, Object> param = askServer.getUserId();
		param.put("word",info);
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/vipAddMyKeyWord", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					ToastUtil.showToast(apiResultEntity.getMsg());
					getYinXiang();
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}

	/**
	 * Deletes a custom impression by its impressionId. On success the entry at position is removed
	 * from the suggestion list and the grid is redrawn.
	 */
	private void delItem(int position, Map<String, Object> map) {
		Map<String, Object> param = askServer.getUserId();
		param.put("impressId",map.get("impressionId"));
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/userImpression/delUserCustomImpress", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					ToastUtil.showToast(apiResultEntity.getMsg());
					mListDataTwo.remove(position);
					mAdapter.notifyDataSetChanged();
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}

	/**
	 * Clears the selection only when it is set. An entry that is already unselected is left alone
	 * and not redrawn.
	 */
	private void removeSelect(int position, Map<String, Object> map) {
		if (Integer.parseInt(""+map.get("impressionNum"))>0){
			map.put("impressionNum",0);
			mListDataTwo.set(position,map);
			mAdapter.notifyItemChanged(position);
		}
	}

	/**
	 * Collects the text of every selected suggestion. For example, [add, a(1), b(0), c(1)] yields
	 * ["a","c"].
	 */
	private void addYinXiang() {
		List<String> list_str=new ArrayList<>();
		for (int i = 0; i < mListDataTwo.size(); i++) {
			Map<String,Object> map= (Map<String, Object>) mListDataTwo.get(i);
			// The isImperAdd test runs first and short-circuits. The add entry therefore never
			// reaches parseInt, where its missing impressionNum would become the text "null" and
			// throw.
			if ("0".equals(""+map.get("isImperAdd"))&&Integer.parseInt(""+map.get("impressionNum"))>0){
				list_str.add(""+map.get("str"));
			}
		}
		// If nothing is selected, a toast is shown and no request is sent.
		if (list_str.size()==0){
			ToastUtil.showToast("没有选择印象哦");
			return;
		}
		Map<String, Object> param = askServer.getUserId();
		param.put("wordsArray",list_str);
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/biyou/vipBatchAddMyKeyWord", param, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object data) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) data;
				if (apiResultEntity.getStatus() == AskServer.OK) {
					ToastUtil.showToast(apiResultEntity.getMsg());
					// Both lists are refetched. The new words appear on top, and the rebuilt
					// suggestions all start unselected again.
					getYinXiang();
					getAddYinXiang();
				} else {
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}

	// toggles the selection state of a suggested word
	private void addOrRemove(int position,Map<String,Object> map) {
		// For example, 0 becomes 1 and 1 becomes 0. The map is changed in place and only that one
		// cell is redrawn.
		if (Integer.parseInt(""+map.get("impressionNum"))>0){
			map.put("impressionNum",0);
		}else
			map.put("impressionNum",1);
		mListDataTwo.set(position,map);
		mAdapter.notifyItemChanged(position);
	}
}
