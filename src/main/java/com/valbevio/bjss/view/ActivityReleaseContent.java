/*
 * Shows a menu of content types the user may publish and returns the chosen one to the calling
 * screen as a "type" result extra: "1" xunsi, "2" lunti, "3" yuanchuang, "4" csy, "5" cczj.
 * setFieldData reads the intent flags, sets first visibilities and starts a permission request.
 * Its reply overrides several visibilities and stores the permission map in view tags. onClick
 * later reads those tags to block a choice with a toast or dialog. initData relabels the original
 * option for review modes and loads a hot topic with participant avatars into a horizontal list.
 */
package com.valbevio.bjss.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.SameItemImageAdapter;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityReleaseContent extends BaseActivity {

	/**
	 * Read from the intent in setFieldData; initData changes the text only for values 1 and 2, so
	 * any other value keeps the layout's labels.
	 */
	private int shadowType = 0;
	//发布内容主体
	private LinearLayout activity_release_content_xunsi, activity_release_content_lunti, activity_release_content_yuanchuang;
	//发布内容主题权限
	private LinearLayout activity_release_content_csy, activity_release_content_cczj;
	//背景
	private TextView activity_release_content_bg;
	/**
	 * Intent flags. showXunSi, showLunTi and showXueFu default to true, the rest to false; the
	 * permission reply later replaces the visibility these give to the xunsi, lunti and yuanchuang
	 * rows.
	 */
	private boolean showCzj, showShuYing, showXunSi, showLunTi, showXueFu;
	/**
	 * When true, the permission reply hides the lunti (showTopBuluo) or yuanchuang
	 * (showTopYuanChuang) row whatever the server grants.
	 */
	private boolean showTopYuanChuang, showTopBuluo;

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_release_content);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// setFieldData, initData and the request callbacks all dereference these views, so this
		// lookup has to run before them.
		activity_release_content_xunsi = findViewById(R.id.activity_release_content_xunsi);
		activity_release_content_lunti = findViewById(R.id.activity_release_content_lunti);
		activity_release_content_yuanchuang = findViewById(R.id.activity_release_content_yuanchuang);
		activity_release_content_csy = findViewById(R.id.activity_release_content_csy);
		activity_release_content_cczj = findViewById(R.id.activity_release_content_cczj);
		activity_release_content_bg = findViewById(R.id.activity_release_content_bg);
		btv_yuanchuang = findViewById(R.id.btv_yuanchuang);
		btv_yuanchuang_hint = findViewById(R.id.btv_yuanchuang_hint);
		tv_img_shuyin = findViewById(R.id.tv_img_shuyin);

		mSameitempersion = findViewById(R.id.fragment_participate_imgrv);
		btv_hot_participation = findViewById(R.id.btv_hot_participation);
		btv_hot_topic = findViewById(R.id.btv_hot_topic);
		ll_hot_topic = findViewById(R.id.ll_hot_topic);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(activity_release_content_csy,true);
		setClickListener(activity_release_content_cczj,true);

		setClickListener(activity_release_content_xunsi,true);
		setClickListener(activity_release_content_lunti,true);
		setClickListener(activity_release_content_yuanchuang,true);
		setClickListener(activity_release_content_bg,false);
		setClickListener(ll_hot_topic,false);
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		//创作者众筹
		showCzj = getIntent().getBooleanExtra("showCzj", false);
		//书影
		showShuYing = getIntent().getBooleanExtra("showShuYing", false);
		showXunSi = getIntent().getBooleanExtra("showXunSi", true);
		showLunTi = getIntent().getBooleanExtra("showLunTi", true);
		showXueFu = getIntent().getBooleanExtra("showXueFu", true);
		showTopYuanChuang = getIntent().getBooleanExtra("showTopYuanChuang", false);
		showTopBuluo = getIntent().getBooleanExtra("showTopBuluo", false);
		//0发布 1书评 2观影
		shadowType = getIntent().getIntExtra("shadowType", 0);
		// The visibility set here from intent flags is only provisional until the permission
		// request inside this call succeeds.
		setUserPermission(showXunSi, showCzj, showShuYing, showLunTi, showXueFu);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// For example, shadowType 2 turns the original row into "影评" with the film icon;
		// shadowType 0 changes nothing.
		if (shadowType == 1) {
			btv_yuanchuang.setText("书评");
			btv_yuanchuang_hint.setText("写一篇读书记录");
		}
		if (shadowType == 2) {
			btv_yuanchuang.setText("影评");
			btv_yuanchuang_hint.setText("写一篇观影记录");
			tv_img_shuyin.setBackgroundResource(R.mipmap.ic_video7_10);
		}

		//原创权限返回前不设标记,点击时提示数据获取中
		activity_release_content_yuanchuang.setTag(null);

        list = new ArrayList<String>();
        // Horizontal with stackFromEnd, so the avatars fill from the end of the row rather than
        // from the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        linearLayoutManager.setStackFromEnd(true);
        mSameitempersion.setLayoutManager(linearLayoutManager);
        imageAdapter = new SameItemImageAdapter(activity,list);
        mSameitempersion.setAdapter(imageAdapter);
        imageAdapter.setUserClick(false);

        // Runs independently of the permission request; either reply may arrive first.
        getHotTopic();
	}

	/**
	 * Filled by setHotTopicData and passed to the topic detail screen when ll_hot_topic is
	 * clicked; a missing key becomes the text "null" through string concatenation.
	 */
	private String hotThesisId;
	private String thesistype;
	private BaseTextView btv_hot_participation;
	private BaseTextView btv_hot_topic;
	private LinearLayout ll_hot_topic;
	private BaseTextView btv_yuanchuang;
	private BaseTextView btv_yuanchuang_hint;
	private TextView tv_img_shuyin;

	/**
	 * Raw list held by imageAdapter; setHotTopicData refills this same list in place and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private List list;
	private RecyclerView mSameitempersion;
	private SameItemImageAdapter imageAdapter;

	/**
	 * Posts the user id map and, on an OK status, hands the data map to setHotTopicData; failures
	 * are ignored, so the hot topic row keeps its layout defaults.
	 */
	private void getHotTopic() {
		Map user_id = askServer.getUserId();

		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/pushXunSi/getPushPageApplyThesisUser", user_id,
				null, new AskServer.OnResult() {
					@Override
					public void success(Object obj) {
						ApiResultEntity entity = (ApiResultEntity) obj;
						if (entity.getStatus() == AskServer.OK) {
							setHotTopicData(objToMap(entity.getData()));
						}
					}

					@Override
					public void complete() {
					}

					@Override
					public void fail(Call call, IOException e, Response response) {

					}
				}, 0);
	}

	/**
	 * Every value goes through +"", so an applyCount of 12 shows as "12参与" and a missing title
	 * shows as "null".
	 */
	private void setHotTopicData(Map objToMap) {
		if (objToMap==null){
			return;
		}
		hotThesisId = objToMap.get("thesisId")+"";
		thesistype = objToMap.get("thesistype")+"";
		btv_hot_topic.setText(objToMap.get("thesisTitle")+"");
		btv_hot_participation.setText(objToMap.get("applyCount")+"参与");
		List userHeadList = (List) objToMap.get("userHeadList");
		// An empty avatar list leaves the previously shown avatars in place.
		if (userHeadList.size() > 0) {
			list.clear();
			list.addAll(userHeadList);
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The parameters carry the same values as the fields of the same names; the anonymous callback
	 * reads them after the reply arrives.
	 */
	private void setUserPermission(final boolean showXunSi, final boolean showCzj, final boolean showShuYing, final boolean showLunti, final boolean showXueFu) {

		if (showLunti) {
			activity_release_content_lunti.setVisibility(View.VISIBLE);
		} else {
			activity_release_content_lunti.setVisibility(View.GONE);
		}

		if (showXunSi) {
			activity_release_content_xunsi.setVisibility(View.VISIBLE);
		} else {
			activity_release_content_xunsi.setVisibility(View.GONE);
		}

		if (showXueFu){
			activity_release_content_yuanchuang.setVisibility(View.VISIBLE);
		}else{
			activity_release_content_yuanchuang.setVisibility(View.GONE);
		}

		Map user_id = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/bookshadow/getUserLevelPushContentAuth", user_id,
				null, new AskServer.OnResult() {
					@Override
					public void success(Object obj) {
						ApiResultEntity entity = (ApiResultEntity) obj;
						if (entity.getStatus() == AskServer.OK) {
                            // The map, possibly null, is stored on the lunti row unconditionally
                            // so onClick can check pushThesisStatus.
                            Map data = objToMap(entity.getData());
                            //论题
                            activity_release_content_lunti.setTag(data);

							if (showShuYing) {
								// A missing flag counts as false. The tag is stored only when the flag
								// is true, and onClick reads the reason text from it.
								if (data != null && Boolean.TRUE.equals(data.get("bookShadowAuth"))) {
									//有权限时保存权限数据
									activity_release_content_csy.setVisibility(View.GONE);
									activity_release_content_csy.setTag(data);
								} else {
									activity_release_content_csy.setVisibility(View.GONE);
								}
							} else {
								activity_release_content_csy.setVisibility(View.GONE);
							}

							// Same pattern as csy: the row stays hidden in each branch, and the
							// tag is stored only when creativeAuth is true, which lets onClick
							// read creativeReason and creativeTypeList.
							if (showCzj) {
								if (data != null && Boolean.TRUE.equals(data.get("creativeAuth"))) {
									//有权限时保存权限数据
									activity_release_content_cczj.setVisibility(View.GONE);
									activity_release_content_cczj.setTag(data);
								} else {
									activity_release_content_cczj.setVisibility(View.GONE);
								}
							} else {
								activity_release_content_cczj.setVisibility(View.GONE);
							}
							
							//原创  检测
                            if (data != null && Boolean.TRUE.equals(data.get("articleAuth"))) {
								// "yes" or "no" replaces the null tag set in initData; onClick
								// treats null as still loading and "no" as needing the level
								// dialog.
								activity_release_content_yuanchuang.setTag("yes");
							} else {
								activity_release_content_yuanchuang.setTag("no");
							}

							//寻思
                            if (data != null && Boolean.TRUE.equals(data.get("picAuth"))) {
								activity_release_content_xunsi.setVisibility(View.VISIBLE);
							} else {
								activity_release_content_xunsi.setVisibility(View.GONE);
							}

							//论题,根据查看的话题需求,不一定是可见状态
							if (showTopBuluo){
								activity_release_content_lunti.setVisibility(View.GONE);
							}else {
								// Reached only when showTopBuluo is false; thesisAuth then decides
								// visibility, overriding showLunTi.
								if (data != null && Boolean.TRUE.equals(data.get("thesisAuth"))) {
									activity_release_content_lunti.setVisibility(View.VISIBLE);
								} else {
									activity_release_content_lunti.setVisibility(View.GONE);
								}
							}
							//原创
							if (showTopYuanChuang) {
								activity_release_content_yuanchuang.setVisibility(View.GONE);
							}else{
								// Reached only when showTopYuanChuang is false; articleAuth then
								// overrides showXueFu.
								if (data != null && Boolean.TRUE.equals(data.get("articleAuth"))) {
									activity_release_content_yuanchuang.setVisibility(View.VISIBLE);
								} else {
									activity_release_content_yuanchuang.setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void complete() {
					}

					@Override
					public void fail(Call call, IOException e, Response response) {

					}
				}, 0);
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; the switch then handles this screen's views.
		super.onClick(v);
		// One intent is shared by the branches that return a result; only the "type" extra, plus
		// creativeTypeList for cczj, differs.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.activity_release_content_xunsi:
				getXunsiStatus();
				break;
			case R.id.activity_release_content_lunti:
                Map pushMap = (Map) activity_release_content_lunti.getTag();
				// Compares the string form, so both an Integer 1 and the string "1" block the
				// choice and show pushThesisReason.
				if (pushMap!=null && (pushMap.get("pushThesisStatus")+"").equals("1")){
					ToastUtil.showToast(pushMap.get("pushThesisReason")+"");
					return;
				}
				//论题为 2
				intent.putExtra("type", "2");
				// setResult must come before finish for the caller to receive it;
				// overridePendingTransition after finish applies the fade-out exit.
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
				break;
			case R.id.activity_release_content_yuanchuang:
				Object tag = activity_release_content_yuanchuang.getTag();
				// A null tag means the permission reply has not arrived yet.
				if (tag==null){
					ToastUtil.showToast("数据获取中,请稍后再试");
					return;
				}
				// Any tag other than "yes" shows the level dialog and leaves the screen open.
				if (!tag.equals("yes")){
					showRenZhengDialog();
				}else{
					//原创
					intent.putExtra("type", "3");
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
				}
				break;
			case R.id.activity_release_content_csy:
                Map shadowMap = (Map) activity_release_content_csy.getTag();
				// Without a stored tag the click returns type 4 directly; with one, a non-empty
				// bookShadowReason blocks it with a toast.
				if (shadowMap != null) {
					String shadowReason = shadowMap.get("bookShadowReason")+"";
					if (!StringUtil.isEmpty(shadowReason)) {
						ToastUtil.showToast(shadowReason);
						return;
					}
				}
				//书影为 4
				intent.putExtra("type", "4");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
				break;
			case R.id.activity_release_content_cczj:
                Map creativeMap = (Map) activity_release_content_cczj.getTag();
				if (creativeMap != null) {
					String creativeReason = creativeMap.get("creativeReason")+"";
					if (!StringUtil.isEmpty(creativeReason)) {
						ToastUtil.showToast(creativeReason);
						return;
					}
					// The type list is sent as a JSON string only when present and non-empty.
					List list = (List) creativeMap.get("creativeTypeList");
					if (list!=null && list.size()!=0){
						intent.putExtra("creativeTypeList", JsonHelper.getInstance().listToJson(list));
					}
				}
				//创作者众筹为 5
				intent.putExtra("type", "5");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
				break;
			// Tapping the background closes without setResult, so the caller receives a cancelled
			// result.
			case R.id.activity_release_content_bg:
				finish();
				overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
				break;
			case R.id.ll_hot_topic:
				finish();
				// The detail screen is started without a result request after this screen
				// finishes.
				ActivityDetailLunti.showWithoutResult(activity, hotThesisId, thesistype);
				break;
		}
	}

	/**
	 * 获取讯思状态
	 */
	private void getXunsiStatus() {
		// Unlike the other rows, xunsi is checked with a request on each click; only pushStatus
		// true returns type 1, otherwise notPushMsg is shown.
		Map user_id = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/artcenter/getNewRegUserPushPic", user_id,
				null, new AskServer.OnResult() {
					@Override
					public void success(Object obj) {
						ApiResultEntity entity = (ApiResultEntity) obj;
						if (entity.getStatus() == AskServer.OK) {
                            Map objToMap = objToMap(entity.getData());
							// Precondition: pushStatus must be present as a Boolean, since the
							// cast unboxes it directly.
							boolean pushStatus = (Boolean) objToMap.get("pushStatus");
							if (pushStatus){
								stateXunsi();
							}else{
								ToastUtil.showToast(objToMap.get("notPushMsg"));
							}
						}
					}

					@Override
					public void complete() {
					}

					@Override
					public void fail(Call call, IOException e, Response response) {
						// Failures here go to the base class handler, unlike the two silent
						// requests above.
						onFailer(call, e, response);
					}
				}, 0);
	}

	/**
	 * Returns type 1 with the same fade-out exit as the other rows.
	 */
	private void stateXunsi(){
		Intent intent = new Intent();
		intent.putExtra("type", "1");
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(0, R.anim.anim_alpha_1_0_500);
	}

	/**
	 * 显示认证提示框
	 */
	private void showRenZhengDialog(){
		// Both buttons only dismiss the dialog; neither returns a result or closes the screen.
		DiyDialog.show(this, R.layout.dialog_alert, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View groupView, final DiyDialog dialog) {
				BaseTextView dialog_alert_title = groupView.findViewById(R.id.dialog_alert_title);
				BaseTextView dialog_alert_no = groupView.findViewById(R.id.dialog_alert_no);
				BaseTextView dialog_alert_ok = groupView.findViewById(R.id.dialog_alert_ok);
				//title
				dialog_alert_title.setText("达到v1才可以发布哦～");
				//button1
				dialog_alert_no.setText("取消");
				//button2
				dialog_alert_ok.setText("确定");

				dialog_alert_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog_alert_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
		}, true);
	}
}
