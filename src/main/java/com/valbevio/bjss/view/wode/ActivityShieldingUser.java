/*
 * Shows a paged list of shielded entries from the server and lets the user lift a shield on one of
 * them. Pull-to-refresh sets page to 1 and load-more advances it, and both then call getData. A
 * successful getData passes the rows to setData, which replaces or appends them in the list the
 * adapter also holds. The adapter calls onItemClick, which posts an unlock request and, on
 * success, removes that entry from the same list. onResume asks the refresh layout to auto-refresh
 * each time the screen comes back.
 */
package com.valbevio.bjss.view.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShielding;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registers itself with the adapter as its OperationListener, so item taps arrive at onItemClick.
 */
public class ActivityShieldingUser  extends BaseActivity implements AdapterShielding.OperationListener {
	private BaseSwipRecyclerView fragment_beiguanzhu_topic_rv;
	private AdapterShielding adapterShielding;
	
	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wode_shielding);  
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTitleParams("屏蔽列表", "", null);
		refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
		fragment_beiguanzhu_topic_rv = findViewById(R.id.fragment_beiguanzhu_topic_rv);
		fragment_beiguanzhu_topic_rv.setLayoutManager(new LinearLayoutManager(activity));
		((SimpleItemAnimator)fragment_beiguanzhu_topic_rv.getItemAnimator()).setSupportsChangeAnimations(false);
	}
	public static void show(Activity activity){
		Intent intent=new Intent(activity, ActivityShieldingUser.class);
		activity.startActivity(intent);
	}
	@Override
	protected void bindListener(Bundle savedInstanceState) {
		refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLoadmoreLayout refreshLoadmoreLayout) {
				// Setting isRefresh tells setData to clear the list before adding the first page.
				page=1;
				isRefresh = true;
				getData();
			}
		});
		refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLoadmoreLayout refreshLoadmoreLayout) {
				// The page is advanced before the request is sent; the fail callback in getData
				// rolls it back.
				page++;
				isRefresh = false;
				getData();
			}
		});
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLoadmoreLayout.autoRefresh();
	}

	private List list;
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The list is created once and shared with the adapter; later code changes it in place and
		// notifies the adapter, so it must not be reassigned.
		list = new ArrayList();
		collectPkId =getIntent().getStringExtra("collectPkId");
		adapterShielding = new AdapterShielding(activity, list, ActivityShieldingUser.this);
		fragment_beiguanzhu_topic_rv.setAdapter(adapterShielding);
	
	}
	/**
	 * Posts the user map plus currentPage and a fixed pageSize of 20; a successful response with
	 * status OK is converted to a map and handed to setData.
	 */
	private void getData() {
		Map params = askServer.getUserId();
		params.put("currentPage",page);
		params.put("pageSize", 20);
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/indexshield/getShieldIndexContentList",
							params, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, okhttp3.Response response) {
				// Only a failed load-more rolls the page back; for example, a failure while
				// loading page 3 returns page to 2, so the next load-more asks for 3 again.
				if (!isRefresh && page > 1) {
					page--;
				}
				onFailer(call, e, response);
			}
			@Override
			public void success(Object o) {
				ApiResultEntity result = (ApiResultEntity) o;
				if (result.getStatus() == AskServer.OK) {
					setData(objToMap(result.getData()));
				}else {
					apiNotDone(result);
				}
			}
			@Override
			public void complete() {
				// Both spinners are stopped because this callback does not know which gesture
				// started the request.
				refreshLoadmoreLayout.finishRefresh();
				refreshLoadmoreLayout.finishLoadMore();
			}
		}, 0);
	}
	/**
	 * Returns without changes when the map or its rows entry is missing; otherwise a refresh
	 * clears and refills the list and a load-more appends to it.
	 */
	private void setData(Map map) {
		if (null == map) {
			return;
		}
		List rows =(List) map.get("rows");
		if (null == rows) {
			return;
		}
		if (isRefresh) {
			list.clear();
		}
		list.addAll(rows);
		adapterShielding.notifyDataSetChanged();
	}
	private String collectPkId;
	@Override
	public void onItemClick(Map data) {
		Map params = askServer.getUserId();
		params.put("shieldPrimaryId",data.get("shieldPrimaryId"));
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/indexshield/unLockShieldById",
							params, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, okhttp3.Response response) {
				onFailer(call, e, response);
			}
			@Override
			public void success(Object o) {
				ApiResultEntity result = (ApiResultEntity) o;
				if (result.getStatus() == AskServer.OK) {
					// Looks up the same map instance the adapter passed in; if it is not found,
					// nothing is removed but the adapter is still notified.
					int dex=list.indexOf(data);
					if (dex >= 0) {
						list.remove(dex);
					}
					adapterShielding.notifyDataSetChanged();
				}else {
					apiNotDone(result);
				}
			}
			@Override
			public void complete() {}
		}, 0);
	}

}
