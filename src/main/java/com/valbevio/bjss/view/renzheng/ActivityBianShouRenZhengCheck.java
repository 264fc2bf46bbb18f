/*
 * Runs the debater certification screen: it asks the server for three status flags for the current
 * user and shows a met or not-met marker for each. The start button is enabled only when all three
 * flags are true; otherwise the help-me button is shown instead. The user picks specialty tags
 * from the list in sc and must accept the agreement, either by toggling the agreement row or by
 * confirming the dialog. Start posts the chosen tags to authDebaterNow and closes on success.
 * Help-me hands the same comma-joined tags to the debater list screen.
 */
package com.valbevio.bjss.view.renzheng;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterShanChang;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.view.wode.ActivityBianShouList;
import com.valbevio.bjss.widget.BaseTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBianShouRenZhengCheck extends BaseActivity {
	private BaseTextView activity_bianshou_renzheng_xieyi;
	private TextView activity_renzheng_v2_ok, activity_renzheng_v2_no;
	private TextView activity_renzheng_3matches_ok, activity_renzheng_3matches_no;
	private TextView activity_renzheng_guanzhu_ok, activity_renzheng_guanzhu_no;
	private LinearLayout activity_bianshou_renzheng_lawll;
	private TextView activity_bianshou_renzheng_lawtv;
	private RecyclerView activity_renzheng_shanchang_rv;
	private BaseTextView activity_renzheng_helpme;
	private BaseTextView activity_renzheng_start;
	/**
	 * Holds one Map per specialty tag. Each map has a "name" label and a "c" Boolean that helpMe
	 * and start read as the selected flag. It is null until addShanChangData runs.
	 */
	private List sc;
	/**
	 * Gates both start and helpMe. The agreement row flips it, and the dialog's confirm button
	 * forces it to true.
	 */
	private boolean agree = false;

	@Override
	protected void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bianshou_renzheng_check);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setTitleParams("", null, null);
		activity_renzheng_shanchang_rv = findViewById(R.id.activity_renzheng_shanchang_rv);
		// A wrapping flex row lets the short tag chips flow left to right and break onto new
		// lines, instead of stacking one per row.
		FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
		//换行
		manager.setFlexWrap(FlexWrap.WRAP);
		//所有元素按行排
		manager.setFlexDirection(FlexDirection.ROW);
		//居左
		manager.setJustifyContent(JustifyContent.FLEX_START);
		//交叉轴方向拉伸
		manager.setAlignItems(AlignItems.STRETCH);
		activity_renzheng_shanchang_rv.setLayoutManager(manager);

		activity_bianshou_renzheng_xieyi = findViewById(R.id.activity_bianshou_renzheng_xieyi);
		activity_renzheng_v2_ok = findViewById(R.id.activity_renzheng_v2_ok);
		activity_renzheng_v2_no = findViewById(R.id.activity_renzheng_v2_no);
		activity_renzheng_3matches_ok = findViewById(R.id.activity_renzheng_3matches_ok);
		activity_renzheng_3matches_no = findViewById(R.id.activity_renzheng_3matches_no);
		activity_renzheng_guanzhu_ok = findViewById(R.id.activity_renzheng_guanzhu_ok);
		activity_renzheng_guanzhu_no = findViewById(R.id.activity_renzheng_guanzhu_no);
		activity_bianshou_renzheng_lawll = findViewById(R.id.activity_bianshou_renzheng_lawll);
		activity_bianshou_renzheng_lawtv = findViewById(R.id.activity_bianshou_renzheng_lawtv);
		activity_renzheng_start = findViewById(R.id.activity_renzheng_start);
		activity_renzheng_helpme = findViewById(R.id.activity_renzheng_helpme);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(activity_renzheng_start, true);
		setClickListener(activity_renzheng_helpme, true);
		setClickListener(activity_bianshou_renzheng_lawll, true);
		setClickListener(activity_bianshou_renzheng_xieyi, true);
	}

	@Override
	protected void setFieldData(Bundle savedInstanceState) {
		// The button starts disabled. Only setData enables it, and only after the server reports
		// all three requirements as met.
		activity_renzheng_start.setEnabled(false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Building sc here matters because helpMe and start call sc.size() with no null check.
		this.addShanChangData();
		this.getData();
	}

	/**
	 * Fills sc with five fixed tags, all unselected. The padding spaces in two of the names are
	 * never trimmed, so they travel into the joined result. For example, picking the first and
	 * fourth tags gives "政策辩,  哲学  ".
	 */
	private void addShanChangData() {
		sc = new ArrayList();
		Map m = new HashMap();
		m.put("name","政策辩");
		m.put("c", false);
		Map m1 = new HashMap();
		m1.put("name","伦理辩");
		m1.put("c", false);
		Map m2 = new HashMap();
		m2.put("name","时事辩");
		m2.put("c", false);
		Map m3 = new HashMap();
		m3.put("name","  哲学  ");
		m3.put("c", false);
		Map m4 = new HashMap();
		m4.put("name","  法律  ");
		m4.put("c", false);
		sc.add(m);
		sc.add(m1);
		sc.add(m2);
		sc.add(m3);
		sc.add(m4);
		// The same sc list given to the adapter is the one that helpMe and start scan for "c"
		// flags.
		AdapterShanChang adapterShanChang = new AdapterShanChang(activity, sc);
		adapterShanChang.setCanChoose(true);
		activity_renzheng_shanchang_rv.setAdapter(adapterShanChang);
	}

	private void getData() {
		// The request body carries only the user id map. A network failure goes to onFailer, and a
		// non-OK status goes to apiNotDone, so setData runs only on an OK reply.
		Map post = askServer.getUserId();
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/debater/getDebaterStatusById", post, null, new AskServer.OnResult() {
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
	 * Each flag is turned into a String with +"" before the comparison. A Boolean true becomes
	 * "true", while a missing key becomes "null" and counts as not met, the same as false. Only an
	 * exact "true" passes.
	 */
	private void setData(Map data) {
		String levelStatus = data.get("levelStatus")+"";
		if (levelStatus.equals("true")) {
			activity_renzheng_v2_ok.setVisibility(View.VISIBLE);
			activity_renzheng_v2_no.setVisibility(View.GONE);
		} else {
			activity_renzheng_v2_ok.setVisibility(View.GONE);
			activity_renzheng_v2_no.setVisibility(View.VISIBLE);
		}
		String gameStatus = data.get("gameStatus")+"";
		if (gameStatus.equals("true")) {
			activity_renzheng_3matches_ok.setVisibility(View.VISIBLE);
			activity_renzheng_3matches_no.setVisibility(View.GONE);
		} else {
			activity_renzheng_3matches_ok.setVisibility(View.GONE);
			activity_renzheng_3matches_no.setVisibility(View.VISIBLE);
		}
		String fansStatus = data.get("fansStatus")+"";
		if (fansStatus.equals("true")) {
			activity_renzheng_guanzhu_ok.setVisibility(View.VISIBLE);
			activity_renzheng_guanzhu_no.setVisibility(View.GONE);
		} else {
			activity_renzheng_guanzhu_ok.setVisibility(View.GONE);
			activity_renzheng_guanzhu_no.setVisibility(View.VISIBLE);
		}
		// All three must pass to enable start; for example, level and game met with fans not met
		// keeps it disabled. When enabled, the button is restyled with a white label and help-me
		// is hidden. Otherwise start stays visible but disabled, and help-me is offered instead.
		if (levelStatus.equals("true") && gameStatus.equals("true") && fansStatus.equals("true")) {
			activity_renzheng_start.setVisibility(View.VISIBLE);
			activity_renzheng_start.setEnabled(true);
			activity_renzheng_start.setBackgroundResource(R.drawable.bg_chengse_cor60);
			activity_renzheng_start.setTextColor(Color.WHITE);
			activity_renzheng_helpme.setVisibility(View.GONE);
		} else {
			activity_renzheng_start.setVisibility(View.VISIBLE);
			activity_renzheng_start.setEnabled(false);
			activity_renzheng_helpme.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The super call runs first so that BaseActivity can handle its own views before the ids
		// below are matched.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_bianshou_renzheng_xieyi:
				this.showXieYiDialog();
				break;
			case R.id.activity_bianshou_renzheng_lawll:
				// Each tap flips the flag and swaps lawtv to the matching one of the two images.
				agree = !agree;
				if (agree) {
					activity_bianshou_renzheng_lawtv.setBackgroundResource(R.mipmap.gx);
				} else {
					activity_bianshou_renzheng_lawtv.setBackgroundResource(R.mipmap.wgx);
				}
				break;
			case R.id.activity_renzheng_start:
				this.start();
				break;
			case R.id.activity_renzheng_helpme:
				this.helpMe();
				break;
		}

	}

	/**
	 * Shows the agreement text in a dialog. Its confirm button dismisses the dialog and sets agree
	 * to true, so reading the agreement also accepts it without a tap on the row.
	 */
	private void showXieYiDialog() {
		DiyDialog.show(this, R.layout.dialog_bsxy, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View v, final DiyDialog diyDialog) {
				BaseTextView dialog_bsxy_ok = v.findViewById(R.id.dialog_bsxy_ok);
				BaseTextView dialog_bsxy_content = v.findViewById(R.id.dialog_bsxy_content);
				dialog_bsxy_content.setText("辩字双辛含语，但热爱始终。\n" +
						"辩手认证是必加思索平台除学历与个人认证外，通过个人实力所获得的认证。通过辩手认证后，您可以参与组队辩论，并通过组队辩论获得辩手升级从而获得更多的荣誉与权益。 \n\n" +
						"希望您：\n" +
						"1.遵守《隐私协议》，发扬辩手精神，做一个理性且美好的辩手。\n\n" +
						"您将获得：\n" +
						"1.帮他人进行辩手认证的权利（谨慎哦~）\n" +
						"2.写复盘稿并获得收益的权限；\n" +
						"3.其他隐藏权益。\n\n" +
						"关于帮我认证：\n" +
						"帮我认证是辩手的权利，希望您慎重帮助他人认证，若发现对方并非友好辩手，将会取消\n" +
						"认证资格。若您申请帮我认证，对方确认同意后您就会成为必加思索专业辩手。\n\n" +
						"最后祝您在必加思索玩的愉快，小必将继续优化产品与服务，有任何疑问可以加微信一对一解决哦。微信号：example_service01\n");
				dialog_bsxy_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						diyDialog.dismiss();
						// This sets agree outright rather than toggling it, so confirming twice
						// still leaves it true.
						agree = true;
						if (agree) {
							activity_bianshou_renzheng_lawtv.setBackgroundResource(R.mipmap.gx);
						} else {
							activity_bianshou_renzheng_lawtv.setBackgroundResource(R.mipmap.wgx);
						}
					}
				});

			}
		}, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched screen reporting RESULT_OK is passed on to this screen's
		// caller, and this screen closes. The request code is not checked.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Requires agreement and at least one selected tag, and shows a toast and returns otherwise.
	 * It builds the tag string the same way start does.
	 */
	private void helpMe() {
		if (!agree) {
			ToastUtil.showToast("请先同意辩手认证协议");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sc.size(); i++) {
			Map m = (Map) sc.get(i);
			// A map with no "c" value counts as unselected, which also stops the unboxing cast
			// from running on null.
			if (m.get("c") != null && (boolean)m.get("c")) {
				sb.append(m.get("name") + ",");
			}
		}
		String result = "";
		if (sb.length()!=0) {
			// Drops the trailing comma. For example, "政策辩,时事辩," becomes "政策辩,时事辩". With nothing
			// selected sb is empty, result stays "", and the empty check below stops the method.
			result = sb.substring(0, sb.length()-1);
		}
		if (StringUtil.isEmpty(result)) {
			ToastUtil.showToast("请选择擅长领域");
			return;
		}
		ActivityBianShouList.showHelpRenZheng(this, result);
	}

	/**
	 * Unlike helpMe, this method does not require a selected tag. With none chosen, mainlyMainly
	 * is posted as an empty string.
	 */
	private void start() {
		if (!agree) {
			ToastUtil.showToast("请先同意辩手认证协议");
			return;
		}
		Map post = askServer.getUserId();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sc.size(); i++) {
			Map m = (Map) sc.get(i);
			if (m.get("c") != null && (boolean)m.get("c")) {
				sb.append(m.get("name") + ",");
			}
		}
		String result = "";
		if (sb.length()!=0) {
			result = sb.substring(0, sb.length()-1);
		}
		// Adds the joined tags to the same map that getUserId returned, under the key
		// mainlyMainly.
		post.put("mainlyMainly", result);
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/debater/authDebaterNow", post, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object object) {
				ApiResultEntity entity = (ApiResultEntity) object;
				if (entity.getStatus() == AskServer.OK) {
					// On success it shows the server's message and closes without calling
					// setResult, so the caller's onActivityResult does not receive RESULT_OK from
					// this path.
					ToastUtil.showToast(entity.getMsg());
					finish();
				} else {
					apiNotDone(entity);
				}

			}

			@Override
			public void complete() {

			}
		}, 0);
	}
}
