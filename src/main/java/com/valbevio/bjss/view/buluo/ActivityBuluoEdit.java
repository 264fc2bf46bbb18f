/*
 * Loads one tribe's settings into an edit form, lets the user change them, and posts them back.
 * Both requests use the "groupId" intent extra. initData builds the image maps and the level list,
 * then getData fetches the current values, and setData fills the fields and may change leimu, type
 * and level. Clicks switch between the two mode rows (leimu), between the two join modes (type),
 * and start image picks whose results go through Upload.uploadImg together with the icon or bg
 * map. save checks the form, sends every field with the icon and bg "img_url_small" values, and
 * closes the screen on success.
 */
package com.valbevio.bjss.view.buluo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterLevel;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.imgselector.ImgSelector;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.zhihu.matisse.MimeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityBuluoEdit extends BaseActivity {

	/**
	 * The two mode rows start disabled in initView and become clickable only when setData reads
	 * "canPicArticleEdit" as "yes".
	 */
	private LinearLayout activity_buluo_edit_xunsi_ll;
	private BaseEditText activity_buluo_edit_xunsi_et;
	private LinearLayout activity_buluo_edit_xuefu_ll;
	private BaseEditText activity_buluo_edit_xuefu_et;
	private ImageView activity_buluo_edit_icon;
	private ImageView activity_buluo_edit_bg;
	private RecyclerView activity_buluo_edit_rv;
	private BaseEditText activity_buluo_edit_des;
	private BaseEditText activity_buluo_edit_name;
	private BaseTextView activity_buluo_edit_add_level;
	private BaseTextView activity_buluo_edit_add_request;

	/**
	 * Shown in place of a row's text editor while that row is not the selected mode.
	 */
	private BaseTextView activity_buluo_edit_xunsi_icon;
	private BaseTextView activity_buluo_edit_xuefu_icon;


	@Override
	protected void setView(Bundle bundle) {
		setContentView(R.layout.activity_buluo_edit);
	}

	@Override
	protected void initView(Bundle bundle) {
		// The right title action runs save, which checks the form before any request is sent.
		setTitleParams("编辑基本信息","提交",new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});

		activity_buluo_edit_xunsi_ll = findViewById(R.id.activity_buluo_edit_xunsi_ll);
		activity_buluo_edit_xunsi_ll.setEnabled(false);
		activity_buluo_edit_xuefu_ll = findViewById(R.id.activity_buluo_edit_xuefu_ll);
		activity_buluo_edit_xuefu_ll.setEnabled(false);
		activity_buluo_edit_xunsi_icon = findViewById(R.id.activity_buluo_edit_xunsi_icon);
		activity_buluo_edit_xunsi_et = findViewById(R.id.activity_buluo_edit_xunsi_et);
		activity_buluo_edit_xuefu_icon = findViewById(R.id.activity_buluo_edit_xuefu_icon);
		activity_buluo_edit_xuefu_et = findViewById(R.id.activity_buluo_edit_xuefu_et);
		activity_buluo_edit_rv = findViewById(R.id.activity_buluo_edit_rv);
		// Horizontal, so the level chips from loadLevelData sit in one scrolling row.
		activity_buluo_edit_rv.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
		activity_buluo_edit_name = findViewById(R.id.activity_buluo_edit_name);
		activity_buluo_edit_icon = findViewById(R.id.activity_buluo_edit_icon);
		activity_buluo_edit_bg = findViewById(R.id.activity_buluo_edit_bg);
		activity_buluo_edit_des = findViewById(R.id.activity_buluo_edit_des);
		activity_buluo_edit_add_level = findViewById(R.id.activity_buluo_edit_add_level);
		activity_buluo_edit_add_request = findViewById(R.id.activity_buluo_edit_add_request);
	}

	@Override
	protected void bindListener(Bundle bundle) {
		setClickListener(activity_buluo_edit_xunsi_ll,true);
		setClickListener(activity_buluo_edit_xuefu_ll,true);
		setClickListener(activity_buluo_edit_icon,true);
		setClickListener(activity_buluo_edit_bg,true);
		setClickListener(activity_buluo_edit_add_level,true);
		setClickListener(activity_buluo_edit_add_request,true);
	}

	@Override
	protected void initData(Bundle bundle) {
		// Both maps start empty and save refuses to submit while either is empty; setData fills
		// them from the server, and a picked image passes them to Upload.uploadImg.
		icon = new HashMap();
		bg = new HashMap();
		// The level list must exist before getData's response, because setData marks its entries;
		// setAddStyle here reads the field type, which is 0 at start, so the level chips show
		// first.
		loadLevelData();
		setAddStyle(type);
		setLeiMuStyle();
		getData();
	}

	/**
	 * Shows the text editor and the highlighted border for the selected mode and the marker for
	 * the other; with leimu -1 both rows show markers. Only -1, 0 and 1 are ever assigned.
	 */
	private void setLeiMuStyle(){
		if(leimu!=-1){
			if(leimu==0){
				activity_buluo_edit_xunsi_icon.setVisibility(View.GONE);
				((ViewGroup)activity_buluo_edit_xunsi_et.getParent()).setVisibility(View.VISIBLE);

				activity_buluo_edit_xuefu_icon.setVisibility(View.VISIBLE);
				((ViewGroup)activity_buluo_edit_xuefu_et.getParent()).setVisibility(View.GONE);

				activity_buluo_edit_xunsi_ll.setBackgroundResource(R.drawable.bg_chengline_cor60);
				activity_buluo_edit_xuefu_ll.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
			}else if(leimu==1){
				activity_buluo_edit_xunsi_icon.setVisibility(View.VISIBLE);
				((ViewGroup)activity_buluo_edit_xunsi_et.getParent()).setVisibility(View.GONE);

				activity_buluo_edit_xuefu_icon.setVisibility(View.GONE);
				((ViewGroup)activity_buluo_edit_xuefu_et.getParent()).setVisibility(View.VISIBLE);

				activity_buluo_edit_xunsi_ll.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
				activity_buluo_edit_xuefu_ll.setBackgroundResource(R.drawable.bg_chengline_cor60);
			}
		} else {
			activity_buluo_edit_xunsi_icon.setVisibility(View.VISIBLE);
			((ViewGroup)activity_buluo_edit_xunsi_et.getParent()).setVisibility(View.GONE);

			activity_buluo_edit_xuefu_icon.setVisibility(View.VISIBLE);
			((ViewGroup)activity_buluo_edit_xuefu_et.getParent()).setVisibility(View.GONE);

			activity_buluo_edit_xunsi_ll.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
			activity_buluo_edit_xuefu_ll.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
		}
	}

	/**
	 * The tribe is looked up by the "groupId" extra; the loading indicator is cleared in complete
	 * whether the request succeeds or fails.
	 */
	private void getData(){
		Map map = askServer.getUserId();
		map.put("tribeId",getIntent().getStringExtra("groupId"));
		showLoading();
		askServer.request_content(activity, "POST_CONTENT","api",AskServer.url_pro+"/tribe/getTribeInfoByUserId", map,null, new AskServer.OnResult() {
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
				stopLoading();
			}
		},0);
	}

	/**
	 * Each value goes through "+\"\"", so a missing key gives the text "null" instead of a null
	 * reference.
	 */
	private void setData(Map m){
		if(m == null) return;
		activity_buluo_edit_name.setText(StringUtil.formatNull(m.get("name")+"","",false));

		String picAlias = m.get("picAlias")+"";
		String articleAlias = m.get("articleAlias")+"";
		String canPicArticleEdit = m.get("canPicArticleEdit")+"";

		// Exactly one alias filled picks its mode: picAlias "abc" with an empty articleAlias gives
		// leimu 0; both filled or both empty gives -1, and the editors are left as they were.
		boolean a = !StringUtil.isEmpty(picAlias);
		boolean b = StringUtil.isEmpty(articleAlias);
		if(a && b){
			leimu = 0;
			setLeiMuStyle();
			activity_buluo_edit_xunsi_et.setText(picAlias);
		}else if(!a && !b){
			leimu = 1;
			setLeiMuStyle();
			activity_buluo_edit_xuefu_et.setText(articleAlias);
		} else {
			leimu = -1;
			setLeiMuStyle();
		}

		if(canPicArticleEdit.equals("yes")){
			activity_buluo_edit_xunsi_ll.setEnabled(true);
			activity_buluo_edit_xuefu_ll.setEnabled(true);
		}else{
			activity_buluo_edit_xunsi_ll.setEnabled(false);
			activity_buluo_edit_xuefu_ll.setEnabled(false);
		}

		String iconurl = m.get("icon")+"";
		// The map gets the value only when the server sent a real url, so the size checks in save
		// still ask for an upload otherwise.
		if(!iconurl.equals("null") && !iconurl.equals(""))icon.put("img_url_small",iconurl);
		if(!iconurl.equals("null") && !iconurl.equals(""))GlideUtil.setNormalBmp_centerCrop(activity,iconurl,activity_buluo_edit_icon,true);

		String bgurl = m.get("backgroundIcon")+"";
		if(!bgurl.equals("null") && !bgurl.equals(""))bg.put("img_url_small",bgurl);
		if(!bgurl.equals("null") && !bgurl.equals(""))GlideUtil.setNormalBmp_centerCrop(activity,bgurl,activity_buluo_edit_bg,true);

		activity_buluo_edit_des.setText(StringUtil.formatNull(m.get("remark")+"","",false));

		// Values other than "0" and "1" keep the style set in initData. A "1" also sets type so
		// save keeps the loaded join mode.
		String join = m.get("joinType")+"";
		if(join.equals("0")){
			setAddStyle(0);
			try {
				// A missing "level" parses "null", throws, and is swallowed, which leaves level
				// and the chip flags unchanged; level 3 marks only the entry with id 3.
				level = Integer.parseInt(m.get("level")+"");
				for(int i = 0;i<levelList.size();i++){
					Map map = (Map) levelList.get(i);
					if((Integer)map.get("id") == level){
						map.put("c",true);
					}else{
						map.put("c",false);
					}
				}
				adapterLevel.notifyDataSetChanged();
			}catch (Exception e){}
		}else if(join.equals("1")){
			type = 1;
			setAddStyle(1);
		}
	}

	/**
	 * The field is the join mode that save sends; setAddStyle only restyles, so each caller that
	 * changes the mode sets this first.
	 */
	private int type = 0;//0添加等级 1添加申请
	private int level = 0;//等级
	private List levelList;
	private AdapterLevel adapterLevel;
	/**
	 * Builds eight entries V0 to V7 with ids 0 to 7, each with a "c" selection flag, and routes
	 * chip taps to onLevelClick.
	 */
	private void loadLevelData(){
		levelList = new ArrayList();
		for(int i = 0;i<8;i++){
			Map map = new HashMap();
			map.put("c",false);
			map.put("name","V"+i);
			map.put("id",i);
			levelList.add(map);
		}
		adapterLevel = new AdapterLevel(this, levelList, new AdapterLevel.OnLevelClickListener() {
			@Override
			public void onClick(Map map) {
				onLevelClick(map);
			}
		});
		activity_buluo_edit_rv.setAdapter(adapterLevel);
	}

	private Map icon;
	private Map bg;
	private int leimu = -1;//-1都未选 0选中xunsi 1选中xuefu

	@Override
	public void onClick(View v) {
		// Mode rows only take clicks once setData has enabled them; the image views pass their own
		// request code so onActivityResult knows which map to fill.
		super.onClick(v);
		switch (v.getId()){
			case R.id.activity_buluo_edit_xunsi_ll:
				leimu = 0;
				setLeiMuStyle();
				break;
			case R.id.activity_buluo_edit_xuefu_ll:
				leimu = 1;
				setLeiMuStyle();
				break;
			case R.id.activity_buluo_edit_icon:
				selectImg(0);
				break;
			case R.id.activity_buluo_edit_bg:
				selectImg(1);
				break;
			case R.id.activity_buluo_edit_add_level:
				type = 0;
				setAddStyle(0);
				break;
			case R.id.activity_buluo_edit_add_request:
				type = 1;
				setAddStyle(1);
				break;
		}
	}

	private void selectImg(int requestCode){
		// Hides the keyboard first so it does not stay over the picker.
		new InputManager(activity).hideSoftInput(50);
		ImgSelector.select(activity, MimeType.ofImage(),true,true,false,1,requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from the icon and 1 from the background, as passed by selectImg; a
		// cancelled pick changes nothing.
		if(requestCode == 0 && resultCode == RESULT_OK) {
			Upload.uploadImg(this, data, activity_buluo_edit_icon,icon,true);
		}else if(requestCode == 1 && resultCode  == RESULT_OK) {
			Upload.uploadImg(this, data, activity_buluo_edit_bg,bg,true);
		}
	}

	/**
	 * The parameter shadows the type field and does not change it.
	 */
	private void setAddStyle(int type){
		switch (type){
			case 0:
				activity_buluo_edit_add_level.setBackgroundResource(R.drawable.bg_chengse_cor60);
				activity_buluo_edit_add_level.setTextColor(getResources().getColor(R.color.white));
				activity_buluo_edit_add_request.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
				activity_buluo_edit_add_request.setTextColor(getResources().getColor(R.color.gray888888));
				activity_buluo_edit_rv.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity_buluo_edit_add_level.setBackgroundResource(R.drawable.bg_lightgray_cor60_line);
				activity_buluo_edit_add_level.setTextColor(getResources().getColor(R.color.gray888888));
				activity_buluo_edit_add_request.setBackgroundResource(R.drawable.bg_chengse_cor60);
				activity_buluo_edit_add_request.setTextColor(getResources().getColor(R.color.white));
				activity_buluo_edit_rv.setVisibility(View.GONE);
				break;
		}
	}

	public void onLevelClick(Map m){
		// Only stores the id; save sends it when the join mode is 0.
		level = (int)m.get("id");
	}

	private void save(){
		String name = activity_buluo_edit_name.getText().toString();
		// Checks run in order (name, icon, background, description), and the first one that fails
		// shows its message and stops.
		if(name.equals("")){
			ToastUtil.showToast("名称不能为空");
			return;
		}
		String xunsi = activity_buluo_edit_xunsi_et.getText().toString().trim();
		String xuefu = activity_buluo_edit_xuefu_et.getText().toString().trim();
		if(icon.size() == 0){
			ToastUtil.showToast("请上传图标");
			return;
		}
		if(bg.size() == 0){
			ToastUtil.showToast("请上传背景");
			return;
		}
		String desc = activity_buluo_edit_des.getText().toString();
		if(desc.equals("")){
			ToastUtil.showToast("简介不能为空");
			return;
		}

		Map params = askServer.getUserId();
		params.put("id",getIntent().getStringExtra("groupId"));
		params.put("icon",icon.get("img_url_small"));
		params.put("backgroundIcon",bg.get("img_url_small"));
		params.put("name",name);

		// Both aliases are always sent, whatever leimu is, so text left in a hidden editor is
		// submitted as well.
		params.put("picAlias",xunsi);
		params.put("articleAlias",xuefu);
		params.put("remark",desc);
		params.put("joinType",type);
		// "level" goes only with join mode 0; mode 1 sends no level.
		if(type == 0){
			params.put("level",level);
		}
		// The submit action stays disabled until complete runs, which blocks a second submit while
		// one is in flight.
		disabled(findViewById(R.id.ui_header_titleBar_rightrl));
		askServer.request_content(activity, "POST_CONTENT","api",AskServer.url_pro+"/tribe/editTribeInfoById", params,null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object object) {
				ApiResultEntity apiResultEntity = (ApiResultEntity) object;
				if(apiResultEntity.getStatus() == AskServer.OK){
					ToastUtil.showToast(apiResultEntity.getMsg());
					finish();
				}else{
					apiNotDone(apiResultEntity);
				}
			}

			@Override
			public void complete() {
				enabled(findViewById(R.id.ui_header_titleBar_rightrl));
			}
		},0);
	}

	@Override
	protected void setFieldData(Bundle bundle) {

	}
}
