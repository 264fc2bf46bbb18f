/*
 * Shows a paged list of a tribe's muted members, 20 per request, filtered by a nickname text.
 * Pull-to-refresh requests page 1 and replaces the rows, and load-more requests the next page and
 * appends it; isRefresh tells setData which one happened. A term returned by the search screen
 * becomes the filter and starts a refresh. jiejin unmutes one row on the server, removes it from
 * the list, and may close the screen.
 */
package com.valbevio.bjss.view.buluo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterBlJinyan;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.ActivitySearchInput;
import com.valbevio.bjss.widget.BaseRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBuluoJinyanList extends BaseActivity {
	private BaseRecyclerView activity_buluo_jinyan_list_rv;
	private AdapterBlJinyan adapterBlJinyan;
	private List list;

	@Override
	protected void setView(Bundle bundle) {
		setContentView(R.layout.activity_buluo_jinyan_list);
	}

	@Override
	protected void initView(Bundle bundle) {
		// No right text is given, but the listener still opens the search screen.
		setTitleParams("禁言成员",null,new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search();
			}
		});
		activity_buluo_jinyan_list_rv = findViewById(R.id.activity_buluo_jinyan_list_rv);
		activity_buluo_jinyan_list_rv.setLayoutManager(new LinearLayoutManager(activity));
		refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
	}

	@Override
	protected void bindListener(Bundle bundle) {
		refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
				page = 1;
				isRefresh = true;
				// Set only after a search result arrives, so the old rows vanish at once instead
				// of staying until the filtered page loads.
				if(needCleanData){
					list.clear();
					adapterBlJinyan.notifyDataSetChanged();
				}
				getData();
			}
		});
		refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
				// page goes up before the request, so the request asks for the next page.
				page++;
				isRefresh = false;
				getData();
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
		list = new ArrayList();
		adapterBlJinyan = new AdapterBlJinyan(activity,list);
		activity_buluo_jinyan_list_rv.setAdapter(adapterBlJinyan);
		refreshLoadmoreLayout.autoRefresh();
	}

	private String search = "";
	/**
	 * page, search and the "groupId" extra decide the request; complete ends both the refresh and
	 * the load-more indicators.
	 */
	private void getData(){
		Map map = askServer.getUserId();
		map.put("tribeId",getIntent().getStringExtra("groupId"));
		map.put("nickName",search);
		map.put("currentPage",page);
		map.put("pageSize",20);
		askServer.request_content(activity, "POST_CONTENT","api",AskServer.url_pro+"/tribeuser/getTabooTribeUserList", map,null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object object) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) object;
				if(apiResultEntity.getStatus() == AskServer.OK){
					setData(objToMap(apiResultEntity.getData()));
				}else{
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {
				refreshLoadmoreLayout.finishLoadMore();
				refreshLoadmoreLayout.finishRefresh();
			}
		},0);
	}

	private int total;
	/**
	 * A missing body or missing "rows" leaves the list untouched, even on a refresh.
	 */
	private void setData(Map m){
		if(m == null) return;
		List l = (List) m.get("rows");
		if(l == null) return;
		if(isRefresh){
			list.clear();
		}
		list.addAll(l);
		// total is the server's count across all pages, which jiejin lowers to decide whether to
		// close.
		total = TypeConvertUtil.stringToInt(m.get("total")+"");
		adapterBlJinyan.notifyDataSetChanged();
	}

	/**
	 * Takes the row map itself, so a later indexOf finds it only while the same object is still in
	 * list.
	 */
	public void jiejin(Map m){
		Map map = askServer.getUserId();
		// userId is sent as text and groupId as the row gives it.
		map.put("userId",m.get("userId")+"");
		map.put("groupId",m.get("groupId"));
		showLoading();
		askServer.request_content(activity, "POST_CONTENT","api",AskServer.url_pro+"/tribeuser/openSeasonUserById", map,null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object object) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) object;
				if(apiResultEntity.getStatus() == AskServer.OK){
					// Only a row still held in list is removed; a reload may have replaced it.
					int index = list.indexOf(m);
					if(index >= 0){
						list.remove(index);
						adapterBlJinyan.notifyItemRemoved(index);
						total--;
					}
					ToastUtil.showToast("解禁成功");
					// Tells the caller the muted set changed, and closes once nobody is left. Under a
					// search, or with rows not yet loaded, others may remain, so the list is loaded again.
					setResult(RESULT_OK);
					if(list.size() == 0){
						if(search.length() == 0 && total <= 0){
							finish();
						}else{
							refreshLoadmoreLayout.autoRefresh();
						}
					}
				}else{
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {
				stopLoading();
			}
		},0);
	}

	private void search(){
		ActivitySearchInput.show(this,1);
	}

	private boolean needCleanData;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == RESULT_OK && data != null){
			needCleanData = true;
			// A result without the extra gives the text "null", which is then sent as the nickname
			// filter.
			search = data.getStringExtra("search")+"";
			refreshLoadmoreLayout.autoRefresh();
		}
	}

	@Override
	protected void setFieldData(Bundle bundle) {

	}
}
