/*
 * Shows a paged list of the users followed by the user whose id arrives in the "userId" argument,
 * and lets the viewer set a short remark on any entry. Pull-to-refresh resets to page 1 and
 * load-more advances the page; both call getData, which posts to the concern-list endpoint and
 * passes the reply's "rows" to setData, which replaces or extends the shared list behind the
 * adapter. The adapter is given this fragment, and onItemClick opens a dialog whose confirm button
 * calls note; on success, note writes the remark into that same row map and redraws. bindListener
 * and initData rely on the views that initView finds, so initView must run first.
 */
package com.valbevio.bjss.view.wode;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanzhuUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.CopyUtil;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关注的人
 */
public class FragmentGuanzhuUser extends BaseFragment {
	private RecyclerView fragment_guanzhu_topic_rv;
	private AdapterGuanzhuUser adapterGuanzhuUser;
	/**
	 * Raw list of row maps shared by reference with the adapter; setData changes it in place, so
	 * the adapter only needs a notify call to show new rows.
	 */
	private List 			   list;
	/**
	 * Placeholder shown instead of the list when a refresh returns no rows.
	 */
	private LinearLayout fragment_info_zhanwei_ll;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated into the inherited mView before the base call, because initView and the later
		// methods look up their views from mView.
		mView = inflater.inflate(R.layout.fragment_guanzhu_user,null);
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
		fragment_guanzhu_topic_rv = mView.findViewById(R.id.fragment_guanzhu_topic_rv);
		fragment_info_zhanwei_ll = mView.findViewById(R.id.fragment_info_zhanwei_ll);//页面空置
		// A vertical list; the next line turns off change animations on the item animator.
		fragment_guanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
		((SimpleItemAnimator)fragment_guanzhu_topic_rv.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLoadmoreLayout layout) {
				page = 1;
				isRefresh = true;
				getData();
			}
		});
		refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLoadmoreLayout layout) {
				// The page is advanced before the request, and both failure paths in getData step
				// it back.
				page++;
				isRefresh = false;
				getData();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// needRefresh is cleared once getData succeeds, so resuming triggers an automatic refresh
		// only while it is still set.
		if(needRefresh){
			refreshLoadmoreLayout.autoRefresh();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		list 				 = new ArrayList();
		adapterGuanzhuUser = new AdapterGuanzhuUser(activity, list,this);
		fragment_guanzhu_topic_rv.setAdapter(adapterGuanzhuUser);

		// Compares the signed-in id with the "userId" argument; if the argument is missing, the
		// result is false.
		adapterGuanzhuUser.setSelf(spUtil.getUserId().equals(getArguments().getString("userId")));//是否是我自己的关注列表
	}

	/**
	 * 获取关注的人
	 */
	private void getData() {
		Map  params = askServer.getUserId();
		// Concatenating with "" turns a missing argument into the text "null", so both "" and
		// "null" mean no userId is sent.
		String userId = ""+getArguments().getString("userId");
		if(!userId.equals("") && !userId.equals("null")){
			params.put("userId",userId);
		}
		// The page number comes from the inherited page field, with a fixed page size of 20.
		params.put("currentPage", page);
		params.put("pageSize", 20);
		params.put("concernType", "0");
		askServer.request_content(
				activity,
				"POST_CONTENT",
				"api",
				AskServer.url_pro + "/mycenter/getMyConcernPageList",
				params,
				null, new AskServer.OnResult() {
					@Override
					public void fail(Call call, IOException e, Response response) {
						// Only a load-more rolls back, so a failure at page 3 returns the page to
						// 2 and the next load-more asks for 3 again; a refresh stays at 1.
						if(!isRefresh){
							page--;
						}
						onFailer(call, e, response);
					}

					@Override
					public void success(Object resultBean) {
						ApiResultEntity apiResultEntity = (ApiResultEntity) resultBean;
						if (apiResultEntity.getStatus() == AskServer.OK) {
							setNeedRefresh(false);
							Map map = objToMap(apiResultEntity.getData());
							setData(map);
						} else {
							if(!isRefresh){
								page--;
							}
							apiNotDone(apiResultEntity);
						}
					}

					@Override
					public void complete() {
						// Both indicators are finished whichever one started the request.
						refreshLoadmoreLayout.finishRefresh();
						refreshLoadmoreLayout.finishLoadMore();
					}
				}, 0);
	}

	private void setData(Map map) {
		// If the map or its "rows" is null, the method returns without touching the list or the
		// placeholder.
		if(null == map){
			return;
		}
		List rows = (List)map.get("rows");
		if(null == rows){
			return;
		}
		// A refresh replaces the list; a load-more appends to it.
		if(isRefresh){
			list.clear();
		}
		list.addAll(rows);
		
		int size = list.size();//是否是我自己的关注列表
		// Uses the same comparison as initData and stamps isSelf onto every row in the list,
		// including earlier pages; each element must be a Map.
		String userId = ""+getArguments().getString("userId");
		boolean isSelf = spUtil.getUserId().equals(userId);
		for(int i = 0; i < size; i++){
			Map map1 = (Map) list.get(i);
			map1.put("isSelf",isSelf);
		}
		
		
		adapterGuanzhuUser.notifyDataSetChanged();

		// The placeholder appears only when a refresh leaves the list empty; an empty load-more
		// page keeps the list showing.
		if(isRefresh && list.size() == 0){//页面空置
			fragment_info_zhanwei_ll.setVisibility(View.VISIBLE);
			fragment_guanzhu_topic_rv.setVisibility(View.GONE);
		}else{
			fragment_info_zhanwei_ll.setVisibility(View.GONE);
			fragment_guanzhu_topic_rv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the remark for the row's "userId". On success it hides the keyboard, closes the dialog
	 * and writes the remark into the row map, so the list updates without a reload. On failure the
	 * dialog stays open.
	 */
	private void note(String note, final Map map, final Dialog jibijiDialog){
		Map  params = askServer.getUserId();
		params.put("userId",""+map.get("userId"));
		params.put("userRemark",note);
		askServer.request_content(
				activity,
				"POST_CONTENT",
				"api",
				AskServer.url_pro + "/mycenter/addRemarkByUserId",
				params,
				null, new AskServer.OnResult() {
					@Override
					public void fail(Call call, IOException e, Response response) {
						onFailer(call, e, response);
					}

					@Override
					public void success(Object resultBean) {
						ApiResultEntity apiResultEntity = (ApiResultEntity) resultBean;
						if (apiResultEntity.getStatus() == AskServer.OK) {
							new InputManager(activity).hideSoftInputInDialog(jibijiDialog);
							jibijiDialog.dismiss();
							ToastUtil.showToast("备注设置成功");
							map.put("userRemark",note);
							adapterGuanzhuUser.notifyDataSetChanged();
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
	 * Opens the remark dialog for one row map and ignores null.
	 */
	public void onItemClick(Map map) {
		if(null == map) return;
		DiyDialog.show(activity, R.layout.dialog_setnote, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View dialogView, final DiyDialog diyDialog) {
				final BaseEditText dialog_jibiji_et = dialogView.findViewById(R.id.dialog_jibiji_et);
				BaseTextView cancelBtn = dialogView.findViewById(R.id.dialog_jibiji_cancel);
				BaseTextView okBtn = dialogView.findViewById(R.id.dialog_jibiji_ok);
				BaseTextView titleTv = dialogView.findViewById(R.id.btv_note_title);
				final TextView tv_note_num = dialogView.findViewById(R.id.tv_note_num);
				CopyUtil.setEditTextInputSpace(dialog_jibiji_et,10);
				final String userRemark = ""+map.get("userRemark");
				// An existing remark fills the field and the counter and puts the cursor at the
				// end; otherwise only the title changes.
				if(StringUtil.isEmpty(userRemark)){
					titleTv.setText("设置备注");
				}else{
					titleTv.setText("修改备注");
					dialog_jibiji_et.setText(userRemark);
					tv_note_num.setText( dialog_jibiji_et.length() + "/10");
					dialog_jibiji_et.setSelection(dialog_jibiji_et.length()); //将光标移至文字末尾
				}
				//弹出软件盘
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 300 ms later through a Handler, after this setup has returned, and
						// requests focus before showing the keyboard.
						dialog_jibiji_et.requestFocus();
						new InputManager(activity).showSoftInput(dialog_jibiji_et);
					}
				},300);

				dialog_jibiji_et.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The counter reads the field's whole text after each change.
						String textEn = dialog_jibiji_et.getText().toString();
						tv_note_num.setText( textEn.length() + "/10");
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						diyDialog.dismiss();
						// The dialog is dismissed first, then the keyboard is hidden through the
						// dialog's underlying Dialog.
						new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
					}
				});
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is trimmed, so an all-space entry is sent as an empty remark;
						// the dialog closes only when note succeeds.
						String s = dialog_jibiji_et.getText().toString().trim();
						note(s,map,diyDialog.getDialog());
					}
				});
			}
		}, true);
	}

}
