/*
 * Serves six lists with one fragment, chosen by the "type" argument: topics, book-and-film items
 * and creations, each as followed or created. type picks the adapter in initData and the endpoint
 * and queryType in getData; even values send "follow" and odd values send "create". Refresh and
 * load-more run getData, and setData replaces or extends the shared list, notifies whichever
 * adapter exists and toggles an empty placeholder.
 */
package com.valbevio.bjss.view.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMoreTopic;
import com.valbevio.bjss.adapter.AdapterMyShuYing;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.widget.BaseSwipRecyclerView;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的主题/书影/创作 列表界面
 */
public class FragmentMyCreateTopic extends BaseFragment {
	private BaseSwipRecyclerView fragment_mybuluo_rv;
	/**
	 * Only one of these two adapters is created, depending on type; setData notifies the same one.
	 */
	private AdapterMoreTopic adapterMoreTopic;
	private AdapterMyShuYing adapterMyShuYing;
	private int                  type = 0;//0 我关注的主题， 1 我创建的主题 2 我关注的书影  3 我创作的书影  4 我关注的创作 5 我的创作
	private List 				 list;
	private LinearLayout fragment_more_topic_zhanwei_ll;
	private ImageView fragment_more_topic_zhanwei_img;
	private BaseTextView fragment_more_topic_zhanwei_tv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the tribe layout, which must also hold the placeholder views found in initView.
		mView = inflater.inflate(R.layout.fragment_mybuluo,null);
		return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fragment_mybuluo_rv     = mView.findViewById(R.id.fragment_mybuluo_rv);
		fragment_mybuluo_rv.setLayoutManager(new LinearLayoutManager(activity));
		refreshLoadmoreLayout = mView.findViewById(R.id.refreshlayout);

		fragment_more_topic_zhanwei_ll = mView.findViewById(R.id.fragment_more_topic_zhanwei_ll);
		fragment_more_topic_zhanwei_img = mView.findViewById(R.id.fragment_more_topic_zhanwei_img);
		fragment_more_topic_zhanwei_tv = mView.findViewById(R.id.fragment_more_topic_zhanwei_tv);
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
		// Read in setFieldData so that initData and getData see the chosen type.
		type =   getArguments().getInt("type");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		list = new ArrayList();

		// Types 0–1 use the topic adapter in "my topic" mode; types 2–3 pass true and types 4–5
		// pass false to the same second adapter.
		if(type == 0 || type == 1){
			adapterMoreTopic = new AdapterMoreTopic(activity, list);
			adapterMoreTopic.setMyTopic(true);
			fragment_mybuluo_rv.setAdapter(adapterMoreTopic);
		}
		if(type == 2 || type == 3){
			adapterMyShuYing = new AdapterMyShuYing(activity, list,true);
			fragment_mybuluo_rv.setAdapter(adapterMyShuYing);
		}

		if(type == 4 || type == 5){
			adapterMyShuYing = new AdapterMyShuYing(activity, list,false);
			fragment_mybuluo_rv.setAdapter(adapterMyShuYing);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(needRefresh){
			refreshLoadmoreLayout.autoRefresh();
		}
	}

	private void getData() {
		Map params = askServer.getUserId();
		String url = "";
		// For example, type 3 posts to /bookshadow/getMyBookShadowByType with queryType "create".
		if(type == 0){
			url = "/mycenter/getMyTopicInfoListById";
			params.put("queryType", "follow");
		}else if(type == 1){
			url = "/mycenter/getMyTopicInfoListById";
			params.put("queryType", "create");
		}else if(type == 2){
			url = "/bookshadow/getMyBookShadowByType";
			params.put("queryType", "follow");
		}else if(type == 3){
			url = "/bookshadow/getMyBookShadowByType";
			params.put("queryType", "create");
		}else if(type == 4){
			url = "/creative/getMyCreateiveListByPage";
			params.put("queryType", "follow");
		}else if(type == 5){
			url = "/creative/getMyCreateiveListByPage";
			params.put("queryType", "create");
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
		// A null map or missing "rows" returns early, leaving the list and the placeholder
		// unchanged.
		if(null == map){
			return;
		}

		List          rows   = (List)map.get("rows");
		if(null == rows){
			return;
		}
		if(isRefresh){
			list.clear();
		}
		list.addAll(rows);


		// The adapter to notify is chosen by the same type groups as in initData.
		if(type == 0 || type == 1){
			adapterMoreTopic.notifyDataSetChanged();
		}
		if(type == 2 || type == 3 || type == 4 || type == 5){
			adapterMyShuYing.notifyDataSetChanged();
		}
		//置空判断
		if(list.size() == 0){
			// Checked after every successful page, whether refresh or load-more. When the list is
			// empty the placeholder image and text are shown; the list view's own visibility is
			// never changed.
			fragment_more_topic_zhanwei_ll.setVisibility(View.VISIBLE);
			GlideUtil.setNormalBmp_centerCrop(mContext,R.mipmap.kongxiangzi8_20,fragment_more_topic_zhanwei_img,true);
			fragment_more_topic_zhanwei_tv.setText("暂时为空哦~");
		}else{
			fragment_more_topic_zhanwei_ll.setVisibility(View.GONE);
		}
	}
}
