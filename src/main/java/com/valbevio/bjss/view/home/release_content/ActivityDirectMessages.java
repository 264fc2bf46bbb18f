/*
 * Lets the user search a paged server list of one of three kinds, chosen by the "pageType" extra,
 * and returns one selected row to the caller as JSON. The static launchers start it for a result
 * with pageType set. setFieldData reads pageType, and initData attaches the matching adapter and
 * triggers a refresh. The refresh and load-more listeners set page and isRefresh, getData posts
 * the request, and setData merges the returned rows into the list that all three adapters share.
 * save hands back the first row whose "c" flag is true.
 */
package com.valbevio.bjss.view.home.release_content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterIMChooseBuLuo;
import com.valbevio.bjss.adapter.AdapterIMChooseTopic;
import com.valbevio.bjss.adapter.AdapterSelectThesis;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityDirectMessages extends BaseActivity {

	/**
	 * All three adapters are built over the same list, but initData attaches only the one that
	 * matches pageType.
	 */
	private AdapterSelectThesis adapterSelectThesis;
	private AdapterIMChooseBuLuo adapterIMChooseBuLuo;
	private AdapterIMChooseTopic adapterIMChooseTopic;

	private BaseEditText activity_search_et;
	private RelativeLayout activity_shuying_list_search_rl;
	private RelativeLayout activity_add_shu_ying_ok;
	private RecyclerView activity_add_shu_ying_rv;

	/**
	 * Rows shared by the adapters; each element is a Map that setData gives a "c" selection flag.
	 */
	private List list;
	/**
	 * Sent as searchKey with every request; it stays empty until the keyboard search action stores
	 * the typed text.
	 */
	private String search = "";
	private boolean needCleanData = false;
	/**
	 * Decides the title, the endpoint, where the rows sit in the response and which adapter is
	 * shown and notified.
	 */
	private String pageType = "0";//0 论题  1 部落 2 话题

	/**
	 * Each launcher passes the caller's request code, and the chosen row comes back under the
	 * "data" extra with RESULT_OK.
	 */
	public static void showChooseThesis(Activity activity, int CHOOSE_THESIS_REQUEST) {
		Intent intent = new Intent(activity, ActivityDirectMessages.class);
		intent.putExtra("pageType", "0");
		activity.startActivityForResult(intent, CHOOSE_THESIS_REQUEST);
	}

	public static void showChooseTribal(Activity activity, int CHOOSE_TRIBAL_REQUEST) {
		Intent intent = new Intent(activity, ActivityDirectMessages.class);
		intent.putExtra("pageType", "1");
		activity.startActivityForResult(intent, CHOOSE_TRIBAL_REQUEST);
	}

	public static void showChooseTopic(Activity activity, int CHOOSE_TOPIC_REQUEST) {
		Intent intent = new Intent(activity, ActivityDirectMessages.class);
		intent.putExtra("pageType", "2");
		activity.startActivityForResult(intent, CHOOSE_TOPIC_REQUEST);
	}


	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_message);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setStatusBarHeight(findViewById(R.id.ui_header_statusBar));

		activity_search_et = findViewById(R.id.activity_search_et);
		activity_search_et.showSearchOnKeyboard();
		activity_shuying_list_search_rl = findViewById(R.id.activity_shuying_list_search_rl);
		activity_add_shu_ying_ok = findViewById(R.id.activity_add_shu_ying_ok);
		activity_add_shu_ying_rv = findViewById(R.id.activity_add_shu_ying_rv);
		activity_add_shu_ying_rv.setLayoutManager(new LinearLayoutManager(activity));
		refreshLoadmoreLayout = findViewById(R.id.refreshlayout);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(activity_add_shu_ying_ok, true);
		refreshLoadmoreLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLoadmoreLayout layout) {
				// Resetting to page 1 with isRefresh true makes setData clear the old rows before
				// adding the new page.
				page = 1;
				isRefresh = true;
				getData();
			}
		});
		refreshLoadmoreLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLoadmoreLayout layout) {
				// Advancing the page with isRefresh false makes setData append rows to those
				// already shown.
				page++;
				isRefresh = false;
				getData();
			}
		});

		activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other actions return false so the default
				// handling still runs. The refresh re-requests page 1 with the new key and hides
				// the search bar.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					inputManager.hideSoftInput();
					search = activity_search_et.getText().toString();
					refreshLoadmoreLayout.autoRefresh();
					activity_shuying_list_search_rl.setVisibility(View.GONE);
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		// initData and getData compare this value, so it must be set before they run. Any value
		// other than "0", "1" or "2" gives an empty title, no adapter and an empty endpoint path.
		pageType = getIntent().getStringExtra("pageType");

		setTitleParams(pageType.equals("0") ? "论题" : (pageType.equals("1") ? "部落" : (pageType.equals("2") ? "话题" : "")),
				"", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The title button only reveals the search bar, which a search action
						// hides again.
						activity_shuying_list_search_rl.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		list = new ArrayList();
		adapterSelectThesis = new AdapterSelectThesis(activity, list);
		adapterIMChooseBuLuo = new AdapterIMChooseBuLuo(activity, list);
		adapterIMChooseTopic = new AdapterIMChooseTopic(activity, list);
		if (pageType.equals("0")) {
			activity_add_shu_ying_rv.setAdapter(adapterSelectThesis);
		} else if (pageType.equals("1")) {
			activity_add_shu_ying_rv.setAdapter(adapterIMChooseBuLuo);
		} else if (pageType.equals("2")) {
			activity_add_shu_ying_rv.setAdapter(adapterIMChooseTopic);
		}
		// The first load goes through the same refresh path, so it requests page 1 with an empty
		// search key.
		refreshLoadmoreLayout.autoRefresh();
	}

	private void getData() {
		// Starts from the user-id map and adds the paging fields; for example, a refresh followed
		// by one load-more sends currentPage 2 with pageSize 10.
		Map<String, Object> parame = askServer.getUserId();
		String url = pageType.equals("0") ? "/search/getSearchThesisDataByPage" : (pageType.equals("1") ? "/tribe/getAllGroupBySearch" : (pageType.equals("2") ? "/pushXunSi/getMoreTopicInfo" : ""));
		parame.put("searchKey", search);
		parame.put("currentPage", page);
		parame.put("pageSize", 10);
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + url, parame, null, new AskServer.OnResult() {
					public void fail(Call call, IOException e, Response response) {
						onFailer(call, e, response);
					}

					public void success(Object object) {
						ApiResultEntity apiResultEntity = (ApiResultEntity) object;
						// Only an OK status is parsed into rows; any other status just shows the
						// server message.
						if (apiResultEntity.getStatus() == AskServer.OK) {
							setData(objToMap(apiResultEntity.getData()));
						} else {
							ToastUtil.showToast(apiResultEntity.getMsg());
						}
					}

					public void complete() {
						// Both indicators are stopped after each request, whether it succeeded or
						// failed and whichever gesture started it.
						refreshLoadmoreLayout.finishRefresh();
						refreshLoadmoreLayout.finishLoadMore();
					}
				}, 0);
	}

	private void setData(Map data) {
		if (data == null) {
			return;
		}
		//获取list
		List list;
		// Topic responses nest the rows under pageResult, while the other two kinds keep rows at
		// the top level.
		if (pageType.equals("2")) {
			Map pageResult = (Map) data.get("pageResult");
			list = (List) pageResult.get("rows");
		} else {
			list = (List) data.get("rows");
		}
		if (list == null) {
			return;
		}
		// Each incoming row starts unselected, so a selection never carries over into newly loaded
		// rows.
		for (int i = 0; i < list.size(); i++) {
			((Map) list.get(i)).put("c", false);
		}
		if (isRefresh) {
			this.list.clear();
		}
		this.list.addAll(list);
		if (pageType.equals("0")) {
			adapterSelectThesis.notifyDataSetChanged();
		} else if (pageType.equals("1")) {
			adapterIMChooseBuLuo.notifyDataSetChanged();
		} else if (pageType.equals("2")) {
			adapterIMChooseTopic.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.activity_add_shu_ying_ok) {
			save();
		}
	}

	/**
	 * 返回第一个被选中的条目
	 */
	public void save() {
		// Scans the rows in order and stops at the first row whose flag is true. m is reset after
		// each miss, so it ends null when nothing is selected; with flags [false, true, true] the
		// row at index 1 is returned.
		Map m = null;
		for (int i = 0; i < list.size(); i++) {
			m = (Map) list.get(i);
			if (m.get("c") != null && (Boolean) m.get("c") == true) {
				break;
			}
			m = null;
		}
		if (m == null) {
			ToastUtil.showToast("请选择内容");
			return;
		}

		Intent intent = new Intent();
		// The selected row is serialized to JSON and returned to the caller under the "data" key.
		intent.putExtra("data", JsonHelper.getInstance().mapToJson(m));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
