/*
 * Lists the tribes the current user has joined in one of two modes, chosen by the int "type"
 * argument. setFieldData reads type before getData uses it to set searchType. Refresh and
 * load-more move the inherited page and call getData, which posts the request and hands the
 * reply's "rows" to setData to replace or extend the list behind the adapter.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMyBuLuo;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的部落 界面
 */
public class FragmentMyBuLuo extends BaseFragment {
	private BaseSwipRecyclerView fragment_mybuluo_rv;
	private AdapterMyBuLuo       adapterMyBuLuo;
	/**
	 * Only 0 and 1 select a branch in getData.
	 */
	private int                  type = 0;//searchType：0 或 1
	private List 				 list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated into the inherited mView so initView can find the list and refresh layout
		// there.
		mView = inflater.inflate(R.layout.fragment_mybuluo,null);
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragment_mybuluo_rv     = mView.findViewById(R.id.fragment_mybuluo_rv);
		fragment_mybuluo_rv.setLayoutManager(new LinearLayoutManager(activity));
		refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);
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
				page++;
				isRefresh = false;
				getData();
			}
		});
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		type = getArguments().getInt("type");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		list = new ArrayList();
		adapterMyBuLuo = new AdapterMyBuLuo(activity, list);
		fragment_mybuluo_rv.setAdapter(adapterMyBuLuo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// needRefresh is cleared after a successful load, so a resume auto-refreshes only until
		// the first load succeeds.
		if(needRefresh){
			refreshLoadmoreLayout.autoRefresh();
		}
	}

	private void getData() {
		Map params = askServer.getUserId();
		String url = "";
		// Both modes call the same path and differ only in searchType, "0" or "1".
		if(type == 0){
			url = "/myaceauth/getMyJoinTribeList";
			params.put("searchType", "0");
		}else if(type == 1){
			url = "/myaceauth/getMyJoinTribeList";
			params.put("searchType", "1");
		}

		// The page comes from the inherited page field, 20 rows per page.
		params.put("currentPage", page);
		params.put("pageSize", 20);
		askServer.request_content(
				activity,
				"POST_CONTENT",
				"api",
				AskServer.url_pro + url,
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
							setNeedRefresh(false);
							Map map = objToMap(apiResultEntity.getData());
							setData(map);
						} else {
							apiNotDone(apiResultEntity);
						}
					}
					@Override
					public void complete() {
						// Ends both indicators whichever one started the request.
						refreshLoadmoreLayout.finishLoadMore();
						refreshLoadmoreLayout.finishRefresh();
					}
				}, 0);
	}

	private void setData(Map map){
		// A null map or missing "rows" leaves the list unchanged.
		if(null == map){
			return;
		}

		List          rows   = (List)map.get("rows");
		if(null == rows){
			return;
		}
		// A refresh clears the list first; a load-more appends the new rows after the existing
		// ones.
		if(isRefresh){
			list.clear();
		}
		list.addAll(rows);
		adapterMyBuLuo.notifyDataSetChanged();
	}
}
