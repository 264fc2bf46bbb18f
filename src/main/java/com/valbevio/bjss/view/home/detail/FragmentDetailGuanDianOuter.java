/*
 * Shows one speech together with the thesis it belongs to, and sends the votes, follows,
 * collection, featured, ZanUtil and comment actions a reader takes on it. Two POST requests fill
 * the shared contentMap: getLunTiData, started in initData, fetches the thesis and setLunTiData
 * draws the header; getGuanDianData, started in onResume and after most actions, fetches the
 * speech and setData rebuilds the adapter rows, bottom bar and comment box. Either answer may
 * arrive first, so both merge into contentMap, the speech's value winning on a shared key. setData
 * needs initData to have created list and adapterGuanDianDetail first. Click handlers send a
 * request, then patch a map and refresh one adapter row, the header or the bottom bar.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanDianDetail;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.shetuan.ActivityAskSheTuan;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentDetailGuanDianOuter extends BaseFragment{
	private RecyclerView fragment_detail_guandian_rv; //内容列表
	/**
	 * Merged speech and thesis answers; null until the first answer arrives, which is why most
	 * click handlers below return early while it is null.
	 */
	private Map contentMap = null;
	/**
	 * Row maps shown by adapterGuanDianDetail, created in initData. The same instance is handed to
	 * the adapter and to the audio player, so setData clears and refills it in place instead of
	 * assigning a new list, which would leave both holding the old one.
	 */
	private List list;
	private List<Fragment> fragments;
	private AdapterGuanDianDetail adapterGuanDianDetail;
	private int pageIndex = 0;
	private BaseTextView fragment_detail_guandian_title;//顶部标题
	private LinearLayout fragment_detail_guandian_title_ll;//顶部标题背景
	private LinearLayout fragment_detail_guandian_oper_ll;//底部按钮

	private RelativeLayout fragment_detail_guandian_back; //返回
	private RelativeLayout fragment_detail_guandian_menu; //菜单
	private CommentView fragment_detail_guandian_commentView;//评论框

	private LinearLayout fragment_detail_guandian_up_ll;//点击向上滑动整个列表
	private CommentListView fragment_detail_guandian_commentlistview;//评论列表
	private BaseTextView fragment_detail_guandian_outer_misk;//遮罩
	private LinearLayout fragment_detail_guandian_lunti_ll;//点击向上滑动的列表背景色
	/**
	 * Starts true and is set to false by setData when the speech answer has secretSettingStatus
	 * false; nothing in this class sets it back to true. It gates the adapter's longText callback.
	 */
	private boolean isComment = true;//是否能评论
	/**
	 * Filled from secretSettingMsg at the same moment isComment turns false, and shown as the
	 * toast when longText is refused.
	 */
	private String secretSettingMsg = "";//不能评论的消息
	/**
	 * The TYPE_USER_INFO row map that setData puts first in list; it is replaced on every rebuild.
	 */
	private Map userInfoMap = null;
	private CollapsingToolbarLayout activity_guandian_detail_coll;
	private RelativeLayout activity_buluo_detail_title;
	private AppBarLayout activity_guandian_detail_appBarLayout;
	private AudioPlayerView fragment_detail_guandian_audioPlayerview;//语音播放工具
	private TextView ui_header_titleBar_lefttv;//返回
	private TextView activity_guandian_detail_title_bg,activity_guandian_detail_menu;
	/**
	 * Layout params of activity_buluo_detail_title, kept after initView resizes that view to cover
	 * the status bar plus the title bar.
	 */
	private ViewGroup.LayoutParams params;
	private LinearLayout fragment_detail_guandian_money_ll;
	private ImageView activity_guandian_bg;//顶部日报背景图片


	//论题相关
	private BaseTextView item_guandian_top_title; //顶部标题
	private LinearLayout item_guandian_top_zheng_ll;//正方布局
	private LinearLayout item_guandian_top_fan_ll;//反方布局
	private BaseTextView item_guandian_top_zheng_num;//正方投票数
	private BaseTextView item_guandian_top_zheng_guandian;//正方观点
	private BaseTextView item_guandian_top_zheng_addNum;//点击+1投票(正方)
	private BaseTextView item_guandian_top_fan_num;//反方投票数
	private BaseTextView item_guandian_top_fan_guandian;//反方观点
	private BaseTextView item_guandian_top_fan_addNum;//点击+1投票(反方)
	private LinearLayout item_guandian_top_yaoqing_ll;//邀请(日报中是岀智/发文)
	private LinearLayout item_guandian_top_create_ll;//岀智
	private LinearLayout item_guandian_top_guanzhu_ll;//关注
	private BaseTextView item_guandian_top_guanzhu_icon;//关注图标
	private BaseTextView item_guandian_top_guanzhu_tv;//已关注/关注论题文字

	//操作
	private LinearLayout fragment_guandian_zhuanfall;//点击转发区域
	private BaseTextView  fragment_guandian_zhuanfanum;//转发数量
	private LinearLayout fragment_guandian_pinglunll;//点击评论区域
	private BaseTextView fragment_guandian_pinglunnum;//评论数量
	private LinearLayout fragment_guandian_zanll;//点击点赞区域
	private BaseTextView fragment_guandian_zannum;//点赞数量
	private BaseTextView fragment_guandian_zhiyinum;//岀智数量
	private ImageView fragment_guandian_zanicon;//点赞或取消点赞图标
	private LinearLayout fragment_oper_shoucang;//收藏
	private ImageView fragment_guandian_shoucangicon;//收藏图标
	private BaseTextView fragment_xunsi_coll_num;//收藏数量
	private BaseTextView fragment_detail_guandian_money_tv;//赞赏数量
	private RelativeLayout rl_discuss;
	private ImageView img_bi;
	private ImageView img_double_zan;//双击点赞
	/**
	 * Two title taps less than this many milliseconds of uptime apart count as a double tap in
	 * likeDouble.
	 */
	private static final long CLICK_INTERVAL_TIME = 300;//双击间隔时间
	/**
	 * Uptime of the last tap that did not complete a double tap. Being static, it is shared by
	 * every instance of this fragment.
	 */
	private static long  lastClickTime = 0;//上一次点击事件
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        //返回mView
		// The layout is inflated into mView before calling the superclass, whose return value is
		// passed back; with a null root, no parent layout params are applied at inflation time.
		mView = inflater.inflate(R.layout.fragment_detail_guandian_outer, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Sizes the status bar placeholder view so the content below starts under the system
		// status bar.
		setStatusBarHeight(mView.findViewById(R.id.fragment_detail_guandian_statusbar));
		fragment_detail_guandian_lunti_ll = mView.findViewById(R.id.fragment_detail_guandian_lunti_ll);


		item_guandian_top_zheng_ll = mView.findViewById(R.id.item_guandian_top_zheng_ll);
		item_guandian_top_fan_ll = mView.findViewById(R.id.item_guandian_top_fan_ll);
		item_guandian_top_title = mView.findViewById(R.id.item_guandian_top_title);
		item_guandian_top_zheng_num = mView.findViewById(R.id.item_guandian_top_zheng_num);
		item_guandian_top_zheng_guandian = mView.findViewById(R.id.item_guandian_top_zheng_guandian);
		item_guandian_top_zheng_addNum = mView.findViewById(R.id.item_guandian_top_zheng_addNum);
		item_guandian_top_fan_num = mView.findViewById(R.id.item_guandian_top_fan_num);
		item_guandian_top_fan_guandian = mView.findViewById(R.id.item_guandian_top_fan_guandian);
		item_guandian_top_fan_addNum = mView.findViewById(R.id.item_guandian_top_fan_addNum);
		item_guandian_top_yaoqing_ll = mView.findViewById(R.id.item_guandian_top_yaoqing_ll);
		item_guandian_top_create_ll = mView.findViewById(R.id.item_guandian_top_create_ll);
		item_guandian_top_guanzhu_ll = mView.findViewById(R.id.item_guandian_top_guanzhu_ll);
		item_guandian_top_guanzhu_icon = mView.findViewById(R.id.item_guandian_top_guanzhu_icon);
		item_guandian_top_guanzhu_tv = mView.findViewById(R.id.item_guandian_top_guanzhu_tv);
		fragment_detail_guandian_back = mView.findViewById(R.id.fragment_detail_guandian_back);
		fragment_detail_guandian_menu = mView.findViewById(R.id.fragment_detail_guandian_menu);
		fragment_detail_guandian_title = mView.findViewById(R.id.fragment_detail_guandian_title);
		fragment_detail_guandian_outer_misk = mView.findViewById(R.id.fragment_detail_guandian_outer_misk);
		fragment_detail_guandian_up_ll = mView.findViewById(R.id.fragment_detail_guandian_up_ll);
		fragment_detail_guandian_title_ll = mView.findViewById(R.id.fragment_detail_guandian_title_ll);

		fragment_detail_guandian_commentlistview = mView.findViewById(R.id.fragment_detail_guandian_commentlistview);
		fragment_detail_guandian_oper_ll = mView.findViewById(R.id.fragment_detail_guandian_oper_ll);
		activity_guandian_bg = mView.findViewById(R.id.activity_guandian_bg);
		fragment_detail_guandian_money_tv = mView.findViewById(R.id.fragment_detail_guandian_money_tv);
		fragment_detail_guandian_money_ll = mView.findViewById(R.id.fragment_detail_guandian_money_ll);

		fragment_detail_guandian_commentView = mView.findViewById(R.id.fragment_detail_guandian_commentView);
		activity_guandian_detail_appBarLayout = mView.findViewById(R.id.activity_guandian_detail_appBarLayout);

		fragment_guandian_zanll = mView.findViewById(R.id.fragment_guandian_zanll);
		fragment_guandian_zannum  = mView.findViewById(R.id.fragment_guandian_zannum);
		fragment_guandian_pinglunnum = mView.findViewById(R.id.fragment_guandian_pinglunnum);
		fragment_guandian_zhiyinum = mView.findViewById(R.id.fragment_guandian_zhiyinum);
		fragment_guandian_zhuanfanum = mView.findViewById(R.id.fragment_guandian_zhuanfanum);
		fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);
		fragment_guandian_zanicon = mView.findViewById(R.id.fragment_guandian_zanicon);
		fragment_guandian_zhuanfall = mView.findViewById(R.id.fragment_guandian_zhuanfall);
		fragment_guandian_pinglunll = mView.findViewById(R.id.fragment_guandian_pinglunll);
		fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);
		fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
		img_double_zan = mView.findViewById(R.id.img_double_zan);//双击点赞
		rl_discuss = mView.findViewById(R.id.rl_discuss);
		img_bi = mView.findViewById(R.id.img_bi);
		fragment_detail_guandian_commentView.init(activity);
		activity_guandian_detail_coll = mView.findViewById(R.id.activity_guandian_detail_coll);
		activity_guandian_detail_appBarLayout = mView.findViewById(R.id.activity_guandian_detail_appBarLayout);
		ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);
		activity_guandian_detail_title_bg = mView.findViewById(R.id.activity_guandian_detail_title_bg);
		activity_guandian_detail_menu = mView.findViewById(R.id.activity_guandian_detail_menu);
		activity_buluo_detail_title = mView.findViewById(R.id.activity_buluo_detail_title);
		// The title bar is grown by the status bar height; for example, with statusBarHeight 72
		// and dp2dx(titleBarHeight) returning 135, its height becomes 207.
		params = activity_buluo_detail_title.getLayoutParams();
		params.height = statusBarHeight+(int)dp2dx(titleBarHeight);
		activity_buluo_detail_title.setLayoutParams(params);
		//设置CollapsingToolbarLayout最小高度 为(标题高度+状态栏)
		activity_guandian_detail_coll.setMinimumHeight(statusBarHeight+(int)dp2dx(titleBarHeight-7));
		// Reads the isDaily argument, so arguments must be set before initView runs. Outside daily
		// mode the cover image is hidden and the title row starts visible, with dark icons, opaque
		// title background and dark status bar text; in daily mode the status bar text is white
		// and the comment box starts hidden.
		if (!getArguments().getBoolean("isDaily")){
			activity_guandian_bg.setVisibility(View.GONE);
			ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
			activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
			fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
			activity_guandian_detail_title_bg.setAlpha(1.0f);
			setStatusBarTextColorBlack();
		}else {
			setStatusBarTextColorWhite();
			fragment_detail_guandian_commentView.setVisibility(View.GONE);
		}
		// Returning true consumes every touch on the overlay so it does not fall through to the
		// views beneath it.
		fragment_detail_guandian_lunti_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Any touch on the mask closes the overlay and brings back the title row's parent,
		// consuming the event so nothing below reacts.
		fragment_detail_guandian_outer_misk.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fragment_detail_guandian_lunti_ll.setVisibility(View.GONE);
				((ViewGroup)fragment_detail_guandian_title.getParent()).setVisibility(View.VISIBLE);
				return true;
			}
		});

		fragment_detail_guandian_audioPlayerview = mView.findViewById(R.id.fragment_detail_guandian_audioPlayerview);
		fragment_detail_guandian_rv = mView.findViewById(R.id.fragment_detail_guandian_rv);
		((SimpleItemAnimator)fragment_detail_guandian_rv.getItemAnimator()).setSupportsChangeAnimations(false);
		fragment_detail_guandian_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));

	}

	@Override
	protected void bindListener(Bundle savedInstanceState) {
		setClickListener(item_guandian_top_title, true);
		setClickListener(fragment_detail_guandian_up_ll, true);
		setClickListener(fragment_detail_guandian_title_ll, true);
		setClickListener(item_guandian_top_create_ll, true);
		setClickListener(item_guandian_top_guanzhu_ll, true);
		setClickListener(item_guandian_top_yaoqing_ll, true);
		setClickListener(item_guandian_top_zheng_addNum, true);
		setClickListener(item_guandian_top_fan_addNum, true);
		setClickListener(fragment_detail_guandian_back, true);
		setClickListener(fragment_detail_guandian_menu, true);
		setClickListener(fragment_detail_guandian_money_ll, true);

		setClickListener(fragment_guandian_zanll, true);
		setClickListener(fragment_guandian_pinglunll, true);
		setClickListener(fragment_guandian_zhuanfall, true);
		setClickListener(rl_discuss, true);
		setClickListener(fragment_oper_shoucang, true);
		// Once the user starts dragging the list, an audio player that is open is collapsed with
		// showPlayer(false); settling and idle states are ignored.
		fragment_detail_guandian_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//当屏幕停止滚动-SCROLL_STATE_IDLE 当屏幕滚动且用户使用的触碰或手指还在屏幕上-SCROLL_STATE_DRAGGING 由于用户的操作，屏幕产生惯性滑动-SCROLL_STATE_SETTLING
					if (fragment_detail_guandian_audioPlayerview != null && !fragment_detail_guandian_audioPlayerview.isClose()) {
						fragment_detail_guandian_audioPlayerview.showPlayer(false);
					}
				}
			}
		});
		fragment_detail_guandian_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//当屏幕停止滚动-SCROLL_STATE_IDLE 当屏幕滚动且用户使用的触碰或手指还在屏幕上-SCROLL_STATE_DRAGGING 由于用户的操作，屏幕产生惯性滑动-SCROLL_STATE_SETTLING
					if (fragment_detail_guandian_audioPlayerview != null && !fragment_detail_guandian_audioPlayerview.isClose()) {
						fragment_detail_guandian_audioPlayerview.showPlayer(false);
					}
				}
			}
		});
		//评论结果回调
		fragment_detail_guandian_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
			@Override
			public void onSuccess(Map map) {//成功
				// After a posted comment, the comment list gets the new entry, the input box gives
				// way to the bottom bar, and the speech is fetched again so the counts catch up.
				fragment_detail_guandian_commentlistview.commentSuccess(map);
				fragment_detail_guandian_commentView.setVisibility(View.GONE);
				fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
				getGuanDianData(false,false);
			}

			@Override
			public void onFail(Map map) {
			}
		});
		//获取appbar滑动的距离并对头部做缩放
		activity_guandian_detail_coll.post(new Runnable() {
			@Override
			public void run() {
				// Measured inside post() because getHeight() is still 0 before the first layout
				// pass; the result is how far the collapsing layout can move before only the
				// status and title bars remain.
				int canMoveHeight = activity_guandian_detail_coll.getHeight()-statusBarHeight-(int)dp2dx(titleBarHeight);
				activity_guandian_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
					@Override
					public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
						// Scroll progress from 0 to 1, clamped at 1: with canMoveHeight 600 and
						// verticalOffset -450 it is 0.75, so dark icons and the title row are
						// used. If canMoveHeight is 0, float division gives Infinity (clamped to
						// 1) or NaN for offset 0, which fails both comparisons.
						float percent = Math.abs(verticalOffset)*1.0f/canMoveHeight;
						if (percent>1){
							percent = 1;
						}
						if (percent>0.5){
							ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
							activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
							fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
							setStatusBarTextColorBlack();
						}else {
                            // Below half way only daily mode switches back to white icons and
                            // hides the title row; outside daily mode the dark styling set in
                            // initView stays.
                            if (getArguments().getBoolean("isDaily")) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_guandian_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                                fragment_detail_guandian_title_ll.setVisibility(View.GONE);
                            }
                        }
						L.i("percent========="+percent);
						// Only daily mode fades the title background with the scroll; outside
						// daily mode it stays at the alpha 1 set in initView.
						if (getArguments().getBoolean("isDaily")){
							activity_guandian_detail_title_bg.setAlpha(percent);
						}
					}
				});
			}
		});

		//评论列表点击操作结果回调
		fragment_detail_guandian_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
			//点击按钮 handler+type+type
			@Override
			public void onBtnClick(int handler, int position, boolean result) {
				// A button in the comment list that reports success triggers a fresh fetch of the
				// speech so the counts shown here match the server.
				if (result) {
					getGuanDianData(false,false);
				}
			}

			//回复框回复
			@Override
			public void onCommentClick(Map commentMap) {
				// Replying opens the input box and bottom bar, and AppUtil.onCommentClick points
				// the box at the chosen comment.
				fragment_detail_guandian_commentView.setVisibility(View.VISIBLE);
				fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
				AppUtil.onCommentClick(commentMap,fragment_detail_guandian_commentView);
			}
			//点击申手
			@Override
			public void onZhiyiClick(Object obj) {
				//滑动appbar到100%
				activity_guandian_detail_appBarLayout.post(new Runnable() {
					@Override
					public void run() {
						// Passing the negative full height of the app bar asks for the fully
						// collapsed offset, so the comment list fills the screen.
						AppUtil.setAppBarLayoutOffset(activity_guandian_detail_appBarLayout,
								-activity_guandian_detail_appBarLayout.getHeight());
					}
				});
			}
			//删除评论
			@Override
			public void onCommentDel(Map commentMap, int pageIndex) {
				// After a comment is deleted the speech is fetched again so the counts drop.
				getGuanDianData(false,false);
			}
		});
	}


	@Override
	protected void setFieldData(Bundle savedInstanceState) {
	}

    /**
     * True until the first onResume, which then asks for browseStatus and toComment handling; the
     * method parameter of the same name below shadows this field.
     */
    private boolean isFirst = true;
	/**
	 * Posts speechId and notesId taken from the arguments; "" + null turns a missing argument into
	 * the text "null". On an OK status the converted data goes to setData, otherwise apiNotDone
	 * handles the entity.
	 */
	private void getGuanDianData(boolean isToComment, final boolean isFirst) {
		if (getArguments() == null) {
			return;
		}
		String speechId = "" + getArguments().getString("id");
		Map map = askServer.getUserId();
		map.put("speechId", speechId);
		map.put("notesId", "" + getArguments().getString("noteId"));
		// browseStatus is sent only on the first load, so later refreshes within the same fragment
		// do not send it.
		if (isFirst)
			map.put("browseStatus", "1");
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/speechdetail/getSpeechDetailInfo", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}
			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					setData(objToMap(entity.getData()), isToComment,isFirst);

				} else {
					apiNotDone(entity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);
	}

	private void setData(Map data, boolean isToComment,boolean isFirst) {
		if (data == null) {
			return;
		}
		// The first load adopts the response map as contentMap. Later loads merge into it, so the
		// thesis keys that setLunTiData put there are kept, and the speech's value wins on a key
		// both answers carry.
		if (contentMap == null)
			contentMap = data;
		else
			contentMap.putAll(data);
		// Rows are rebuilt from scratch on every answer, so any row flag patched earlier by a
		// click handler is replaced by the server's value.
		list.clear();
		//判断是否已经被禁止了
		String flag = contentMap.get("flag") + "";
		if ("0".equals(flag)) {
			adapterGuanDianDetail.setDel(true);
			fragment_detail_guandian_oper_ll.setVisibility(View.GONE);
		}
		// The value is cast to boolean, so the answer must carry secretSettingStatus as a Boolean.
		boolean secretSettingStatus = (boolean) data.get("secretSettingStatus");
		if (secretSettingStatus == false) {
			isComment = false;
			secretSettingMsg = data.get("secretSettingMsg") + "";
		}
		ActivityDetailGuanDian activityDetailGuanDian = (ActivityDetailGuanDian) getActivity();
		// Only when the host activity was opened for this same speechId are the counts handed back
		// to it; browserCount is raised by one for the current view, so "41" becomes 42, and a
		// value that does not parse leaves 0.
		if (activityDetailGuanDian != null && activityDetailGuanDian.getEnterGuanDianId().equals(data.get("speechId") + "")) {
			Map returnMap = new HashMap<>();
			returnMap.put("heatCount", data.get("heatCount"));
			returnMap.put("commentCount", data.get("commentCount"));
			returnMap.put("speechQuesCount", data.get("speechQuesCount"));
			returnMap.put("runTicketCount", data.get("runTicketCount"));
			int browserCount = 0;
			try {
				browserCount = Integer.parseInt(data.get("browserCount") + "") + 1;
			} catch (Exception e) {
			}
			returnMap.put("browserCount", browserCount);
			//更新数据
			activityDetailGuanDian.setReturnMap(returnMap);
		}
		// Loads the signed-in user's head image into img_bi as a rounded, center-cropped bitmap.
		GlideUtil.setRoundBmp_centerCrop(activity,spUtil.getHeadImgUrl(),img_bi,true);
		//设置评论和操作按钮数据
		AppUtil.changeIsFollowToNull(data);
		fragment_detail_guandian_commentlistview.setArticalMap(data);

		// Prefers isanon and falls back to isAnon only when isanon is missing, i.e. when its text
		// form is "null"; on "yes" the comment box shows a fixed anonymous label instead of
		// nickName.
		String anon = (data.get("isanon") + "").equals("null") ? data.get("isAnon") + "" : data.get("isanon") + "";
		String showName = data.get("nickName") + "";
		if (anon.equals("yes")) {
			showName = "匿名必友";
		}
		// The comment box is set to reply to the speech's author, using the display name chosen
		// above.
		fragment_detail_guandian_commentView.setType("2");
		fragment_detail_guandian_commentView.setReplayUserId(data.get("userId") + "");
		fragment_detail_guandian_commentView.setReplayUserName(showName);

		// The detail flag is written into the answer map before setOperData reads the same map.
		data.put("detail", true);
		setOperData(data);
		//用户信息
		Map userInfoMap = new HashMap<>();
		userInfoMap.put("userId", "" + data.get("userId"));
		userInfoMap.put("headphoto", "" + data.get("headphoto"));
		userInfoMap.put("nickName", "" + data.get("nickName"));
		userInfoMap.put("authtype", "" + data.get("authtype"));
		userInfoMap.put("authname", "" + data.get("authname"));
		userInfoMap.put("isanon", "" + data.get("isanon"));
		userInfoMap.put("isAnon", "" + data.get("isAnon"));
		userInfoMap.put("cons", "" + data.get("cons"));
		userInfoMap.put("isFollow", "" + data.get("isFollow"));
		userInfoMap.put("isSelf", SPUtil.getInstance(activity).getUserId().equals("" + data.get("userId")));
		userInfoMap.put("level", "" + data.get("level"));
		userInfoMap.put("officialChoice", "" + data.get("officialChoice"));
		userInfoMap.put("beInvigtePushSpeechCount", "" + data.get("beInvigtePushSpeechCount"));
		userInfoMap.put("applyPushSpeechUserList", data.get("applyPushSpeechUserList"));
		userInfoMap.put("activeLevelIcon", data.get("activeLevelIcon"));
		userInfoMap.put("hopeList", data.get("hopeList"));
		userInfoMap.put("type", "TYPE_USER_INFO");
		this.userInfoMap = userInfoMap;
		list.add(userInfoMap);

		//岀智人
		List<Map> speechPushcount = (List<Map>) data.get("speechPushcount");
		if (speechPushcount!=null){
			for (int i = 0; i < speechPushcount.size(); i++) {
				Map map = speechPushcount.get(i);
				map.put("userId",""+data.get("userId"));
				map.put("headphoto",""+data.get("headphoto"));
			}
			list.addAll(speechPushcount);
		}

		//以及支持
		if ((data.get("officialChoice") + "").equals("1")) {
			Map map = new HashMap();
			map.put("type", "jj");
			list.add(map);
		}
		//发布时间分割对象
		Map timeMap = new HashMap<>();
		timeMap.put("ptime", "" + data.get("ptime"));
		timeMap.put("featured", "" + data.get("featured"));
		timeMap.put("isFeatured", "" + data.get("isFeatured"));
		timeMap.put("isRelease", "" + data.get("isRelease"));
		timeMap.put("rewardCount", "" + data.get("rewardCount"));
		timeMap.put("isCyber",data.get("isCyber"));
		timeMap.put("settingReprint", "" + data.get("settingReprint"));
		timeMap.put("type", "TYPE_RELEASE_TIME");
		list.add(timeMap);

		String userId = spUtil.getUserId();
		//悄悄悄悄话
		if (userId.equals(data.get("userId"))) {
		} else {
		}
		// Read from contentMap, not data, so values a thesis answer put there also count; the row
		// is only added for a viewer who is not the author.
		String whisperSetting = contentMap.get("whisperSetting") + "";
		if ("1".equals(whisperSetting)) {//必友是否同意
			L.i("whisperSetting====="+whisperSetting);
			Map whisperMap = new HashMap<>();
			whisperMap.put("type", "TYPE_WHISPERS");
			whisperMap.put("whisperConnId", contentMap.get("whisperConnId"));
			whisperMap.put("notDialogueMsg", contentMap.get("notDialogueMsg"));
			whisperMap.put("dialogueStatus", contentMap.get("dialogueStatus"));
			whisperMap.put("whisperSetting", contentMap.get("whisperSetting"));
			whisperMap.put("userId", contentMap.get("userId"));
			if (!spUtil.getUserId().equals(data.get("userId"))){
				list.add(whisperMap);
				L.i("whisperSetting===add=="+whisperSetting);
			}
		}
		// Applies only when isCyber is "yes" and flag is "1": the label reflects hasReward "1",
		// and the TYPE_ZANSHANG row is added only for non-authors, although the label is set for
		// everyone.
		if (("" + data.get("isCyber")).equals("yes")&&"1".equals(""+data.get("flag"))){
			if (("" + data.get("hasReward")).equals("1")){
				fragment_detail_guandian_money_tv.setText("已赞赏");
			}else {
				fragment_detail_guandian_money_tv.setText("赞赏");
			}
			Map moneyMap = new HashMap<>();
			moneyMap.put("type", "TYPE_ZANSHANG");
			moneyMap.put("rewardUserList", contentMap.get("rewardUserList"));
			moneyMap.put("rewardCount",contentMap.get("rewardCount"));
			if (!spUtil.getUserId().equals(data.get("userId")))
				list.add(moneyMap);
		}
		// Every row map, including the response-owned speechPushcount maps, gets speechId as text.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			map.put("speechId", data.get("speechId")+"");
		}
		// A whole-list refresh is used because the rows were rebuilt rather than changed one by
		// one.
		adapterGuanDianDetail.notifyDataSetChanged();
		fragment_detail_guandian_commentlistview.setVisibility(View.VISIBLE);
		// Only the first load passes isToComment true, so the jump to comments happens at most
		// once, and only when the toComment argument is "true". The comment page index is set
		// before the app bar is collapsed, both inside post() so the bar is measured.
		if (isToComment && ("" + getArguments().getString("toComment")).equals("true")) {
			//滑动appbar到底部
			activity_guandian_detail_appBarLayout.post(new Runnable() {
				@Override
				public void run() {
					int pageIndex = getArguments().getInt("pageIndex", 0);
					fragment_detail_guandian_commentlistview.setGuanDianPageIndex(pageIndex);
					AppUtil.setAppBarLayoutOffset(activity_guandian_detail_appBarLayout,
							-activity_guandian_detail_appBarLayout.getHeight());
				}
			});
		}
		// Runs last so the button status is computed from contentMap after this answer was merged.
		getShouCangStatus();
	}
	/**
	 * Asks AppUtil.getBtnStatus whether the collection button should show; when shown, status
	 * "yes" picks the pingfen8_10 icon and any other status picks ic_newshoucang, otherwise the
	 * button is hidden.
	 */
	public void getShouCangStatus(){
		if (contentMap == null) {
			return;
		}
		AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
			@Override
			public void btnStatus(boolean isShow, String status) {
				if (isShow){
					fragment_oper_shoucang.setVisibility(View.VISIBLE);
					if (status.equals("yes")){
						fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
					}else {
						fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
					}
				}else {
					fragment_oper_shoucang.setVisibility(View.GONE);
				}
			}
		});
	}
	//设置底部数据
	private void setOperData(Map map) {
		//评论总数
		fragment_guandian_pinglunnum.setText(map.get("commentCount")+"");
		//岀智数量
		fragment_guandian_zhiyinum.setText(map.get("speechQuesCount")+"");
		//收藏数量
		fragment_xunsi_coll_num.setText(map.get("collectCount")+"");
		//点击数量
		fragment_guandian_zannum.setText(map.get("heatCount")+"");
		//转发数量
		fragment_guandian_zhuanfanum.setText(map.get("relaySpeechCount")+"");
		// isLike "1" shows the zan icon; "0" and every other value, including a missing key, show
		// unzan.
		String isLike = map.get("isLike")+"";
		if (isLike.equals("0")){//未点赞
			fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
		}else if (isLike.equals("1")){
			fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
		}else {
			fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
		}
		// Whatever the helper decided, the forward area ends up hidden after this method.
		AppUtil.setButtonInGroupVisibility(fragment_guandian_zhuanfall, map);
		fragment_guandian_zhuanfall.setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle bundle) {
		// The thesis request is started before list exists; this works because setLunTiData only
		// touches header views, never list or the adapter.
		getLunTiData();
		list = new ArrayList<>();
		adapterGuanDianDetail = new AdapterGuanDianDetail(activity, list);
		adapterGuanDianDetail.setIsGuanDian(true);
		adapterGuanDianDetail.setFragmentDetailGuanDianOuter(this);
		adapterGuanDianDetail.setUseType("0");
		adapterGuanDianDetail.setOnReferenceListener(new AdapterRichShow.OnReferenceListener() {
			@Override
			public void longText(String content) {
				// Long-pressed text from the content goes to zhiyi as quoted text while commenting
				// is allowed, otherwise the stored refusal message is toasted.
				if (isComment)
					zhiyi(content);
				else
					ToastUtil.showToast(secretSettingMsg);
			}
		});
		//双击点赞
		adapterGuanDianDetail.setOnTitleListener(new AdapterRichShow.OnTitleClickListener() {
			@Override
			public void titleClick() {
				// Each title tap goes through likeDouble, which acts only on the second tap of a
				// quick pair.
				likeDouble();
			}
		});
		adapterGuanDianDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
			@Override
			public void playAudil(Map detailAudioRelates, int position) {
				Map audioinfo = (Map) detailAudioRelates.get("audio_info");
				if (audioinfo == null)
					return;
				// A relative audio_url gets the upload audio domain prepended: "a/b.mp3" becomes
				// Upload.getAudioDomain() + "a/b.mp3", while a value starting with "http" is used
				// as is. Rows without audio_info do nothing.
				String audioUrl = audioinfo.get("audio_url") + "";
				if (!audioUrl.startsWith("http"))
					audioUrl = Upload.getAudioDomain() + audioUrl;
				fragment_detail_guandian_audioPlayerview.playAudio(audioUrl, detailAudioRelates, adapterGuanDianDetail, position);
			}
			@Override
			public void onImgClick(List imgMapList, Map item, int position) {
				// Opens the media viewer on the tapped image's position within the list it was
				// given.
				ActivityScanMedia.show(activity,imgMapList,position);
			}
		});
		fragment_detail_guandian_rv.setAdapter(adapterGuanDianDetail);
		// Both the comment list and the comment box are keyed by the same id argument that
		// getGuanDianData sends as speechId.
		if (getArguments() != null) {
			String aid = "" + getArguments().getString("id");
			fragment_detail_guandian_commentlistview.setAid(aid);
			fragment_detail_guandian_commentView.setArticalId(aid);
		}
		fragment_detail_guandian_commentlistview.init(mContext, this, 2);
		//语音播放器设置
		fragment_detail_guandian_audioPlayerview.setFragment(this);
		// The player gets the same list instance as the adapter, so setData's in-place rebuilds
		// reach it too.
		fragment_detail_guandian_audioPlayerview.setList(list);
		fragment_detail_guandian_audioPlayerview.setFragmentAudioIn_initData(new FragmentAudio());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to AppUtil.handleChangeInDetail, whatever its request
		// code.
		AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);
		// Request code 1 is the one invite uses. On OK the local map is marked as having a pushed
		// speech and a followed thesis and pushSpeechBtn becomes false, so a later createNew shows
		// speechNotPushMsg; the header is updated directly without a request.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// With request code 1, OK and no intent, the method returns here, so the comment box
			// and list never see that result.
			if (data == null) {
				return;
			}
			contentMap.put("speechflag", data.getStringExtra("speechflag") + "");
			contentMap.put("isPushSheech","1");
			contentMap.put("isfollowThesis","yes");
			contentMap.put("pushSpeechBtn",false);
			contentMap.put("speechNotPushMsg","您已经写过观点了,如需修改可以进行编辑哟~");
			item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti7_28);
			item_guandian_top_guanzhu_tv.setText("已关注");
			item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.cheng));
			item_guandian_top_create_ll.setAlpha(0.5f);
		}
		// Comment box and list check the request code themselves; they are called for every result
		// that got this far.
		fragment_detail_guandian_commentView.handleOnActivityResult(requestCode, resultCode, data);
		fragment_detail_guandian_commentlistview.handleOnActivityResult(requestCode, resultCode, data);

		// Code 100 refreshes the comment list and the speech; code 11 is the one zhuanFa uses,
		// raising relaySpeechCount locally ("7" becomes 8, an unparsable value stays unchanged);
		// code 6630 just fetches the speech again.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			fragment_detail_guandian_commentlistview.toZhiYiInGuanDianAndRefresh();
			getGuanDianData(false,false);
		} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			//转发成功
			try {
				int zhuanfanum = Integer.parseInt(""+contentMap.get("relaySpeechCount"));
				contentMap.put("relaySpeechCount", zhuanfanum+1);
				setOperData(contentMap);
			} catch (Exception e) {
			}
		}else if (requestCode == 6630&& resultCode == Activity.RESULT_OK) {
			getGuanDianData(false,false);
		}
	}

	/**
	 * Last known speechPositionIsCancel, overwritten from the row map on every votIng call and
	 * again from the server answer.
	 */
	private boolean speechPositionIsCancel;//岀智取消

	/**
	 * The request kind comes from the row: an empty or missing speechPositionStatus means vote;
	 * otherwise speechPositionIsCancel true means cancel and false means vote. type is sent as
	 * positionStatus and, after a vote, stored as the new status.
	 */
	public void votIng(final Map data, final int position, int type, final boolean isAdapter) {
		Map map = askServer.getUserId();
		map.put("speechId", "" + getArguments().getString("id"));
		int voteType = 1;//0: 取消，1：岀智
		String s = "" + data.get("speechPositionStatus");
		// Cast to boolean, so the map must hold speechPositionIsCancel as a Boolean before this
		// runs.
		speechPositionIsCancel = (boolean) data.get("speechPositionIsCancel");
		if ("null".equals(s) || TextUtils.isEmpty(s)) {
			map.put("voteType", "vote");//申智
			voteType = 1;
		} else if (speechPositionIsCancel) {
			map.put("voteType", "cancel");
			voteType = 0;
		} else if (!speechPositionIsCancel) {
			map.put("voteType", "vote");//申智
			voteType = 1;
		}
		map.put("positionStatus", type);
		//请求接口，更新ui
		final int finalVoteType = voteType;
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/speechdetail/voteSpeechById", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}
			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					Map map = objToMap(entity.getData());
					// A vote copies supportStr and opponentStr into the row and stores the side; a
					// cancel clears the side. Both paths mirror the side and the cancel flag into
					// contentMap so zhiyi later reads the same state.
					if (finalVoteType == 1) {
						data.put("supporter", map.get("supportStr") + "");
						data.put("opponent", map.get("opponentStr") + "");
						data.put("speechPositionStatus", type);
						data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
						speechPositionIsCancel = (boolean) map.get("speechPositionIsCancel");
						contentMap.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
						contentMap.put("speechPositionStatus",type);
					} else {
						data.put("speechPositionStatus", "");
						data.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
						speechPositionIsCancel = (boolean) map.get("speechPositionIsCancel");
						contentMap.put("speechPositionStatus", "");
						contentMap.put("speechPositionIsCancel", map.get("speechPositionIsCancel"));
					}
					adapterGuanDianDetail.notifyItemChanged(position);
					// With isAdapter true the release screen is opened right after voting. Here
					// isAnon is preferred and isanon is the fallback when isAnon is missing or
					// empty, the reverse of the order used in zhiyi.
					if (isAdapter) {
						String anon = (contentMap.get("isAnon") + "").equals("null") ||
								(contentMap.get("isAnon") + "").equals("") ? contentMap.get("isanon") + "" : contentMap.get("isAnon") + "";
						ActivityReleaseZhiYi.showInGuandian(activity, (List<Map>) contentMap.get("speechPushcount"), contentMap.get("speechId") + "",
								contentMap.get("nickName") + "", contentMap.get("userId") + "",
								anon, contentMap.get("speechPositionStatus") + "",
								(boolean) contentMap.get("speechPositionIsCancel"));
					}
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
	 * concernType 1 is sent when the thesis is followed ("yes") and 0 when it is not ("no"); any
	 * other value toasts and sends nothing.
	 */
	public void onGuanZhuClick(final Map data, final int position) {
		final String isFollow = "" + data.get("isfollowThesis");
		Map map = askServer.getUserId();
		map.put("thesisId", "" + data.get("thesisId"));
		if (isFollow.equals("yes")) {
			map.put("concernType", 1);//0是新增关注，1是取消关注
		} else if (isFollow.equals("no")) {
			map.put("concernType", 0);
		} else {
			ToastUtil.showToast("参数错误");
			return;
		}
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/thesisdetail/followThesisById", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					// The flag flips locally and followCount moves by one, e.g. 12 becomes 11 on
					// unfollow; an unparsable count is left as it was. Only the adapter row at
					// position is redrawn.
					if (isFollow.equals("yes")) {
						data.put("isfollowThesis", "no");
						try {
							int followCount = Integer.parseInt(data.get("followCount") + "");
							data.put("followCount", followCount - 1);
						} catch (Exception e) {
						}
					} else if (isFollow.equals("no")) {
						data.put("isfollowThesis", "yes");
						try {
							int followCount = Integer.parseInt(data.get("followCount") + "");
							data.put("followCount", followCount + 1);
						} catch (Exception e) {
						}
					}
					adapterGuanDianDetail.notifyItemChanged(position);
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
	 * 论题操作:
	 *
	 * @param data
	 * @param position 位置
	 * @param type     正反
	 * @param isAdd    是否添加
	 */
	public void vote(final Map data, final int position, final String type, final boolean isAdd) {
		Map map = askServer.getUserId();
		map.put("thesisId", "" + data.get("thesisId"));
		if (type.equals("zheng"))
			map.put("cons", "left");
		else if (type.equals("fan"))
			map.put("cons", "right");
		else {
			ToastUtil.showToast("参数错误");
			return;
		}
		if (isAdd) {
			map.put("voteType", 0); //投票
		} else {
			map.put("voteType", 1); //取消
		}
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					// An add stores the side and raises its count by one; a cancel clears voteType
					// and lowers the count only when it is above 0, so a count of 0 stays 0. An
					// unparsable count is left untouched.
					if (isAdd) {
						if (type.equals("zheng")) {
							data.put("voteType", "left");
							try {
								int leftVoteCount = Integer.parseInt(data.get("leftVoteCount") + "");
								data.put("leftVoteCount", leftVoteCount + 1);
							} catch (Exception e) {
							}
						} else if (type.equals("fan")) {
							data.put("voteType", "right");
							try {
								int rightVoteCount = Integer.parseInt(data.get("rightVoteCount") + "");
								data.put("rightVoteCount", rightVoteCount + 1);
							} catch (Exception e) {
							}
						}
					} else {
						data.put("voteType", "");
						if (type.equals("zheng")) {
							try {
								int leftVoteCount = Integer.parseInt(data.get("leftVoteCount") + "");
								if (leftVoteCount > 0)
									data.put("leftVoteCount", leftVoteCount - 1);
							} catch (Exception e) {
							}
						} else if (type.equals("fan")) {
							try {
								int rightVoteCount = Integer.parseInt(data.get("rightVoteCount") + "");
								if (rightVoteCount > 0)
									data.put("rightVoteCount", rightVoteCount - 1);
							} catch (Exception e) {
							}
						}
					}

					adapterGuanDianDetail.notifyItemChanged(position);
				} else {
					apiNotDone(entity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);

	}

	//岀智
	public void zhiyi(String content) {
		// Needs contentMap, and its speechPositionIsCancel must be a Boolean for the cast below.
		if (contentMap == null) {
			return;
		}
		// isanon is preferred here, isAnon being used only when isanon is missing.
		String anon = (contentMap.get("isanon") + "").equals("null") ? contentMap.get("isAnon") + "" : contentMap.get("isanon") + "";
		L.i("isAnon======" + anon);
		String type = ""+contentMap.get("speechPositionStatus");
		// An empty content opens the release screen without quoted text; otherwise the selected
		// text from the adapter's longText is passed along.
		if (TextUtils.isEmpty(content)){
			ActivityReleaseZhiYi.showInGuandian(activity, (List<Map>) contentMap.get("speechPushcount"), contentMap.get("speechId") + "",
					contentMap.get("nickName")+"", contentMap.get("userId")+"", anon,type,
					(boolean)contentMap.get("speechPositionIsCancel"));
		}else {
			ActivityReleaseZhiYi.showInGuandian(activity, (List<Map>) contentMap.get("speechPushcount"), contentMap.get("speechId") + "",
					contentMap.get("nickName")+"", contentMap.get("userId")+"", anon,type,
					(boolean)contentMap.get("speechPositionIsCancel"),content);
		}
	}

	//转发
	private void zhuanFa() {
		if (contentMap == null) {
			return;
		}
		// Request code 11 matches the onActivityResult branch that raises relaySpeechCount.
		ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 11);
	}

	/**
	 * Posts the speechId held in contentMap rather than the id argument. On OK the thesis is
	 * reloaded, through the parent fragment when that is also this class, otherwise through this
	 * instance.
	 */
	public void paopiao(final Map data, final int position) {
		if (contentMap == null) {
			return;
		}
		Map map = askServer.getUserId();
		map.put("speechId", "" + contentMap.get("speechId"));
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/speechdetail/runTicketByUserId", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}
			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					if (getParentFragment() instanceof FragmentDetailGuanDianOuter) {
						((FragmentDetailGuanDianOuter) getParentFragment()).paoPiaoSuccess();
					} else {
						paoPiaoSuccess();
					}
					// The row records the signed-in user's nickname and raises runTicketCount by
					// one; a missing or unparsable count becomes 1 instead of being left alone.
					data.put("isRunningTickets", "0");
					data.put("runningTicketNickName", spUtil.getNickname());
					try {
						int runTicketCount = Integer.parseInt(data.get("runTicketCount") + "");
						data.put("runTicketCount", runTicketCount + 1);
					} catch (Exception e) {
						data.put("runTicketCount", 1);
					}
					adapterGuanDianDetail.notifyItemChanged(position);
					//更新列表显示数量
					ToastUtil.showToast("跑票成功");
				} else {
					// A non-OK status shows the server's message directly instead of going through
					// apiNotDone.
					ToastUtil.showToast(entity.getMsg());
				}
			}

			@Override
			public void complete() {
			}
		}, 0);
	}

	public void tuijian(final Map data, final int position) {
		// A row already featured gets a toast and no request is sent.
		if (("" + data.get("isFeatured")).equals("yes")) {
			ToastUtil.showToast("已经推荐过了");
			return;
		}
		// ca is set to false and the row redrawn before the request; complete() puts it back to
		// true. featured rises by one only on an OK status.
		data.put("ca", false);
		adapterGuanDianDetail.notifyItemChanged(position);
		Map map = askServer.getUserId();
		map.put("speechId", "" + getArguments().getString("id"));
		askServer.request_content(activity, "POST_CONTENT", "api", askServer.url_pro + "/speechdetail/pushSpeechUpFeaturedById", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					//比数量+1
					try {
						int featured = Integer.parseInt(data.get("featured") + "");
						data.put("featured", featured + 1);
					} catch (Exception e) {
					}
					data.put("isFeatured", "yes");
					adapterGuanDianDetail.notifyItemChanged(position);
				} else {
					apiNotDone(entity);
				}
			}

			@Override
			public void complete() {
				data.put("ca", true);
				adapterGuanDianDetail.notifyItemChanged(position);
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Computed once from contentMap, which may still be null, before the switch; only the
		// title, follow, invite and the two vote buttons check it.
		boolean canOperInLunti = LuntiUtil.canOperInLunti(contentMap);
		switch (v.getId()) {
			//点击头部触发动画
			case R.id.fragment_detail_guandian_title_ll:
				// Opening the overlay makes the title row's parent INVISIBLE, which keeps its
				// space, whereas closing it through the up button or the mask makes it VISIBLE
				// again.
				fragment_detail_guandian_lunti_ll.setVisibility(View.VISIBLE);
				((ViewGroup)fragment_detail_guandian_title.getParent()).setVisibility(View.INVISIBLE);
				break;
			//收起整个列表
			case R.id.fragment_detail_guandian_up_ll:
				fragment_detail_guandian_lunti_ll.setVisibility(View.GONE);
				((ViewGroup)fragment_detail_guandian_title.getParent()).setVisibility(View.VISIBLE);
				break;
			case R.id.fragment_detail_guandian_back:
				getActivity().finish();
				break;
			case R.id.fragment_guandian_zhuanfall:
				zhuanFa();
				break;
			case R.id.fragment_detail_guandian_menu:
				showMenu();
				break;
			case R.id.fragment_detail_guandian_money_ll:
				zanShang();
				break;
			case R.id.fragment_oper_shoucang:
				shouCang();
				break;
			case R.id.fragment_guandian_zanll:
				onArticalZanButtonClick();
				break;

			case R.id.item_guandian_top_title:
				if (!canOperInLunti){
					ToastUtil.showToast("该论题已锁定，不可操作");
					return;
				}
				toLuntiDetail();
				break;
			case R.id.item_guandian_top_create_ll:
				// No lock check here; createNew applies its own check on pushSpeechBtn.
				createNew();
				break;
			case R.id.item_guandian_top_fan_addNum:
				if (!canOperInLunti){
					ToastUtil.showToast("该论题已锁定，不可操作");
					return;
				}
				fan();
				break;
			case R.id.item_guandian_top_guanzhu_ll:
				if (!canOperInLunti){
					ToastUtil.showToast("该论题已锁定，不可操作");
					return;
				}
				onGuanZhuClick(contentMap);
				break;
			case R.id.item_guandian_top_yaoqing_ll:
				if (!canOperInLunti){
					ToastUtil.showToast("该论题已锁定，不可操作");
					return;
				}
				invite(contentMap);
				break;
			case R.id.item_guandian_top_zheng_addNum:
				if (!canOperInLunti){
					ToastUtil.showToast("该论题已锁定，不可操作");
					return;
				}
				zheng();
				break;
			case R.id.rl_discuss:
				if (contentMap == null)return;
				// With no side chosen yet the side dialog appears first; once a side exists, the
				// release screen opens without quoted text.
				String status = ""+contentMap.get("speechPositionStatus");
				if (StringUtil.isEmpty(status)){
					toastSelect();
				}else {
					zhiyi("");
				}
				break;
			default:
				break;
		}
	}

	private void toastSelect(){
		// The dialog's close button only dismisses; the ll button calls votIng with type 2 and the
		// fh button with type 1, both on contentMap at adapter position 0 and with isAdapter true,
		// so the release screen opens after a successful vote.
		DiyDialog.show(activity, R.layout.dialog_select_guandian, new DiyDialog.OnGetViewListener() {
			@Override
			public void getView(View view, final DiyDialog diyDialog) {
				view.findViewById(R.id.cha).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						diyDialog.dismiss();
					}
				});
				view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						diyDialog.dismiss();
						votIng(contentMap,0,2,true);
					}
				});
				view.findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						diyDialog.dismiss();
						votIng(contentMap,0,1,true);
					}
				});
			}
		},true);
	}
	/**
	 * Public entry for other classes to refetch the speech without browse or comment jump.
	 */
	public void updateData(){
		getGuanDianData(false,false);
	}
	private void shouCang(){
		if (contentMap == null) {
			return;
		}
		// execType "yes" takes the cancel path and any other value the collect path; each callback
		// flips execType so the next tap takes the other path.
		if ("yes".equals(""+contentMap.get("execType"))){
			AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
				@Override
				public void collectionSuccess() {

				}

				@Override
				public void cancelSuccess() {
					fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
					contentMap.put("execType","no");
					// The count comes from TypeConvertUtil.stringToInt: "5" shows and stores 4
					// after a cancel, and 6 after a collect.
					int collectCount = TypeConvertUtil.stringToInt(""+contentMap.get("collectCount"));
					fragment_xunsi_coll_num.setText(""+(collectCount-1));
					contentMap.put("collectCount",collectCount-1);
				}
			});
		}else {
			AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
				@Override
				public void collectionSuccess() {
					fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
					contentMap.put("execType","yes");
					int collectCount = TypeConvertUtil.stringToInt(""+contentMap.get("collectCount"));
					fragment_xunsi_coll_num.setText(""+(collectCount+1));
					contentMap.put("collectCount",collectCount+1);
				}

				@Override
				public void cancelSuccess() {

				}
			});
		}

	}
	//赞赏
	public void zanShang(){
		if (contentMap == null) {
			return;
		}
		// Hands the speechId and author headphoto of contentMap to ZanShangUtil with the type
		// argument "3".
		ZanShangUtil.zanShang(activity,""+contentMap.get("speechId"), "3",""+contentMap.get("headphoto"));
	}
	//点赞
	private void onArticalZanButtonClick(){
		if (contentMap == null)return;
		// On success the bottom bar is redrawn from the returned map and the comment list is told
		// about the change; failure does nothing.
		ZanUtil.handleZan(activity, contentMap, 0, adapterGuanDianDetail, ""+contentMap.get("speechId"), new ZanUtil.OnResultListenre() {
			@Override
			public void onSuccess(Map resultMap) {
				setOperData(resultMap);
				//通知评论列表
				fragment_detail_guandian_commentlistview.onZanChanged(resultMap);
			}
			@Override
			public void onFail() {

			}
		});
	}

	private void toLuntiDetail(){
		if (contentMap == null)return;
		// Thesis id, title and type are read through LuntiUtil from the merged map before opening
		// the thesis screen.
		String thesisid = LuntiUtil.getThesisId(contentMap);
		String thesistitle = LuntiUtil.getThesisTitle(contentMap);
		String thesisType = LuntiUtil.getThesisType(contentMap);
		ActivityDetailLunti.show(activity,thesisid,thesistitle,thesisType);
	}


	//反方
	private void fan(){
		// voteType "" or any unknown value (a missing key reads as "null") adds a vote for this
		// side; "right" cancels it; "left" means the other side is taken, so only a toast is
		// shown.
		Map map = contentMap;
		String voteType = "" + map.get("voteType");
		if (voteType.equals("")) {
			vote(map, "fan", true);
		} else if (voteType.equals("left")) {
			ToastUtil.showToast("您已经投了正方，请先取消正方投票");
		} else if (voteType.equals("right")) {
			vote(contentMap, "fan", false);
		} else {
			vote(map, "fan", true);
		}
	}

	//正方
	private void zheng(){
		// Mirror of fan: "" or unknown adds, "left" cancels, "right" only toasts.
		Map map = contentMap;
		String voteType = "" + map.get("voteType");
		if (voteType.equals("")) {
			vote(map, "zheng", true);
		} else if (voteType.equals("left")) {
			vote(contentMap, "zheng", false);
		} else if (voteType.equals("right")) {
			ToastUtil.showToast("您已经投了反方，请先取消反方投票");
		} else {
			vote(map, "zheng", true);
		}
	}

	//岀智(发布观点)
	private void createNew(){
		// pushSpeechBtn must read "true" in text form; otherwise speechNotPushMsg is toasted.
		Map map = contentMap;
		if (contentMap==null)return;
		String status = ""+contentMap.get("pushSpeechBtn");
		if (!status.equals("true")){
			ToastUtil.showToast(""+contentMap.get("speechNotPushMsg"));
			return;
		}
		String side = "";
		// Thesis type "0" sends an empty side; other types take the voted side, falling back to
		// speechflag when no side has been voted.
		if (!LuntiUtil.getThesisType(contentMap).equals("0")){
			String voteType = "" + map.get("voteType");
			if (voteType.equals("left")) {
				side = "left";
			} else if (voteType.equals("right")) {
				side = "right";
			} else {
				side = "" + map.get("speechflag");
			}
		}
		String thesisid = LuntiUtil.getThesisId(map);
		String thesistitle = LuntiUtil.getThesisTitle(map);
		String thesisType = LuntiUtil.getThesisType(map);
		String groupId = ""+contentMap.get("groupId");
		// Passes groupId from contentMap and 1 as the last argument.
		ActivityReleaseGuanDian.show(activity,thesisid,thesistitle,thesisType,side,groupId,1);
	}

	private void showMenu(){
		if (contentMap == null) {
			ToastUtil.showToast("数据异常");
			return;
		}
		// AppUtil.share gets contentMap wrapped under the key "data", with the list view as
		// anchor.
		Map map = new HashMap<>();
		map.put("data", contentMap);
		AppUtil.share(activity, fragment_detail_guandian_rv, map);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The comment list is resumed first. Since onResume also runs when returning from any
		// launched screen, the speech is refreshed after each such return as well.
		fragment_detail_guandian_commentlistview.onResume();
		if (isFirst) {
			getGuanDianData(true, true);
			isFirst = false;
		} else {
			getGuanDianData(false, false);
		}
	}

	//邀请
	public void invite(Map map){
		if (contentMap==null)return;
		String pushPermissionType = ""+contentMap.get("pushPermissionType");
		// pushPermissionType "4" opens ActivityAskSheTuan; every other value opens
		// ActivityAskFriend.
		if (pushPermissionType.equals("4")){
			Intent intent = new Intent(activity,ActivityAskSheTuan.class);
			intent.putExtra("type",2);
			intent.putExtra("thesisId", "" + map.get("thesisId"));
			startActivityForResult(intent,1);
		}else {
			//普通必友
			Intent intent = new Intent(activity, ActivityAskFriend.class);
			intent.putExtra("type",2);
			intent.putExtra("thesisId", "" + map.get("thesisId"));
			startActivityForResult(intent,1);
		}
	}

	/**
	 * 论题操作:
	 *
	 * @param data
	 * @param type     正反
	 * @param isAdd    是否添加
	 */
	public void vote(final Map data, final String type, final boolean isAdd) {
		Map map = askServer.getUserId();
		map.put("thesisId", "" + data.get("thesisId"));
		if (type.equals("zheng"))
			map.put("cons", "left");
		else if (type.equals("fan"))
			map.put("cons", "right");
		else {
			ToastUtil.showToast("参数错误");
			return;
		}
		if (isAdd) {
			map.put("voteType", 0); //投票
		} else {
			map.put("voteType", 1); //取消
		}
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					// Same count rules as the other overload: an add raises the count by one, a
					// cancel clears voteType and never takes the count below 0.
					if (isAdd) {
						if (type.equals("zheng")) {
							data.put("voteType", "left");
							try {
								int leftVoteCount = Integer.parseInt(data.get("leftVoteCount") + "");
								data.put("leftVoteCount", leftVoteCount + 1);
							} catch (Exception e) {
							}
						} else if (type.equals("fan")) {
							data.put("voteType", "right");
							try {
								int rightVoteCount = Integer.parseInt(data.get("rightVoteCount") + "");
								data.put("rightVoteCount", rightVoteCount + 1);
							} catch (Exception e) {
							}
						}
					} else {
						data.put("voteType", "");
						if (type.equals("zheng")) {
							try {
								int leftVoteCount = Integer.parseInt(data.get("leftVoteCount") + "");
								if (leftVoteCount > 0)
									data.put("leftVoteCount", leftVoteCount - 1);
							} catch (Exception e) {
							}
						} else if (type.equals("fan")) {
							try {
								int rightVoteCount = Integer.parseInt(data.get("rightVoteCount") + "");
								if (rightVoteCount > 0)
									data.put("rightVoteCount", rightVoteCount - 1);
							} catch (Exception e) {
							}
						}
					}

					setLunTiData(data);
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
	 * Reloads only the thesis header; the speech rows are left as they are.
	 */
	public void paoPiaoSuccess() {
		getLunTiData();
	}


	/**
	 * The speech's own id argument is sent as queryId with idType "speech"; in daily mode dailyId
	 * is added.
	 */
	private void getLunTiData() {
		if (getArguments() == null) {
			return;
		}
		String thesisId = "" + getArguments().getString("id");
		Map map = askServer.getUserId();
		map.put("queryId", ""+thesisId);
		map.put("idType", "speech");
		if (getArguments().getBoolean("isDaily")){
			map.put("dailyId", ""+getArguments().getString("dailyId"));
		}
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/getThesisDetailInfo", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					setLunTiData(objToMap(entity.getData()));
				} else {
					apiNotDone(entity);
				}
			}

			@Override
			public void complete() {

			}
		}, 0);

	}

	private void setLunTiData(Map data) {
		if (data == null)
			return;
		// An answer that arrives after the host activity is finishing or destroyed is dropped
		// before any view or resource is touched.
		if (getActivity() == null || getActivity().isFinishing()||getActivity().isDestroyed())
			return;
		// contentMap takes the thesis's fields and keeps the speech's that setData put there, the
		// speech's value winning on a key both answers carry, whichever answer comes first. data
		// itself stays the thesis's answer, which the header below shows.
		Map speech = contentMap;
		// When fan, zheng or the follow handler pass contentMap itself as data, this copy merges
		// it with itself, so the header draws the values they just patched.
		contentMap = new HashMap(data);
		if (speech != null)
			contentMap.putAll(speech);
		item_guandian_top_title.setText(data.get("thesistitle") + "");
		fragment_detail_guandian_title.setText(""+data.get("thesistitle"));
		//设置头部布局
		if (fragment_detail_guandian_lunti_ll.getVisibility()!=View.VISIBLE){
			fragment_detail_guandian_title_ll.setVisibility(View.VISIBLE);
		}
		// isPushSheech "1" dims the create button to half alpha; any other value shows it fully.
		if (("" + contentMap.get("isPushSheech")).equals("1")){
			item_guandian_top_create_ll.setAlpha(0.5f);
		}else {
			item_guandian_top_create_ll.setAlpha(1.0f);
		}

		String voteType = data.get("voteType") + "";
		//论题背景
		String imgUrl = ""+data.get("dailyCastCover");
		GlideUtil.setCornerBmp_centerCrop(activity, imgUrl, activity_guandian_bg, 0, false);
		String thesisType = data.get("thesistype") + "";
		// Thesis type "0" hides both sides, "1" and "2" show them, and any other type leaves their
		// visibility as it was.
		if (thesisType.equals("0")) {
			item_guandian_top_zheng_ll.setVisibility(View.GONE);
			item_guandian_top_fan_ll.setVisibility(View.GONE);
		} else if (thesisType.equals("1") || thesisType.equals("2")) {
			item_guandian_top_zheng_ll.setVisibility(View.VISIBLE);
			item_guandian_top_fan_ll.setVisibility(View.VISIBLE);
			//正方数量
			if (StringUtil.isEmpty(voteType)){
				item_guandian_top_zheng_num.setText("正方(**)");
			}else {
				item_guandian_top_zheng_num.setText("正方("+StringUtil.formatNull(""+data.get("leftVoteCount"),"0",true)+")");
			}
			item_guandian_top_zheng_guandian.setText("" + data.get("leftOpinion"));
			//反方数量
			if (StringUtil.isEmpty(voteType)){
				item_guandian_top_fan_num.setText("反方(**)");
			}else {
				item_guandian_top_fan_num.setText("反方("+StringUtil.formatNull(""+data.get("rightVoteCount"),"0",true)+")");
			}
			item_guandian_top_fan_guandian.setText("" + data.get("rightOpinion"));
		}
		//投票的4种状态 未投票-已投正方-已投反方-已经异常
		if (voteType.equals("")) {
			item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
			item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
		} else if (voteType.equals("left")) {
			item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_chengse_cor15);
			item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.white));
			item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
		} else if (voteType.equals("right")) {
			item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgreen_cornight20);
			item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
			item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.white));
		} else {
			item_guandian_top_zheng_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_fan_addNum.setBackgroundResource(R.drawable.bg_lightgray_cor20);
			item_guandian_top_zheng_addNum.setTextColor(getResources().getColor(R.color.gray555555));
			item_guandian_top_fan_addNum.setTextColor(getResources().getColor(R.color.gray555555));
		}
		//已关注 关注论题 已锁定
		String isfootlunti = data.get("isfollowThesis") + "";
		// "yes" shows the followed icon and cheng-colored text; "no" and every other value show
		// the same unfollowed look.
		if (isfootlunti.equals("yes")) {
			//已关注
			item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti7_28);
			item_guandian_top_guanzhu_tv.setText("已关注");
			item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.cheng));
		} else if (isfootlunti.equals("no")) {
			//未关注
			item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
			item_guandian_top_guanzhu_tv.setText("关注论题");
			item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.gray555555));
		} else {
			//已锁定
			item_guandian_top_guanzhu_icon.setBackgroundResource(R.mipmap.guanzhulunti9_23);
			item_guandian_top_guanzhu_tv.setText("关注论题");
			item_guandian_top_guanzhu_tv.setTextColor(getResources().getColor(R.color.gray555555));
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the audio player for this fragment and calls PlayerView.releaseAllVideos after
		// the superclass teardown.
		fragment_detail_guandian_audioPlayerview.closePlayerOndestroy();
		PlayerView.releaseAllVideos();
	}


	//关注
	public void onGuanZhuClick(final Map data) {
		final String isFollow = "" + data.get("isfollowThesis");
		Map map = askServer.getUserId();
		map.put("thesisId", "" + data.get("thesisId"));
		if (isFollow.equals("yes")) {
			map.put("concernType", 1);//0是新增关注，1是取消关注
		} else if (isFollow.equals("no")) {
			map.put("concernType", 0);
		} else {
			ToastUtil.showToast("参数错误");
			return;
		}
		askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/followThesisById", map, null, new AskServer.OnResult() {
			@Override
			public void fail(Call call, IOException e, Response response) {
				onFailer(call, e, response);
			}

			@Override
			public void success(Object obj) {
				ApiResultEntity entity = (ApiResultEntity) obj;
				if (entity.getStatus() == AskServer.OK) {
					if (isFollow.equals("yes")) {
						data.put("isfollowThesis", "no");
						try {
							int followCount = Integer.parseInt(data.get("followCount") + "");
							data.put("followCount", followCount - 1);
						} catch (Exception e) {
						}
					} else if (isFollow.equals("no")) {
						data.put("isfollowThesis", "yes");
						try {
							int followCount = Integer.parseInt(data.get("followCount") + "");
							data.put("followCount", followCount + 1);
						} catch (Exception e) {
						}
					}
					setLunTiData(data);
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
	 * A tap less than 300 ms after the recorded one triggers zanDouble without updating
	 * lastClickTime. Taps at 0, 100 and 250 ms fire twice, since 250 is also under 300 from 0;
	 * taps at 0, 200 and 350 ms fire once and record 350.
	 */
	public void likeDouble(){
		long currentTime = SystemClock.uptimeMillis();
		if ((currentTime -lastClickTime)<CLICK_INTERVAL_TIME){
			zanDouble();
			return;
		}
		lastClickTime = currentTime;
	}
	private void zanDouble(){
		if (contentMap== null)return;
		// Only isLike "0" acts, so a double tap can add a zan but never remove one. The gif plays
		// once and hides itself when done, while ZanUtil.handleZan runs as for the bottom-bar
		// button.
		if ("0".equals(""+contentMap.get("isLike"))){
			img_double_zan.setVisibility(View.VISIBLE);
			GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
				@Override
				public void gifPlayComplete() {
					img_double_zan.setVisibility(View.GONE);
				}
			});
			ZanUtil.handleZan(activity, contentMap, 0, adapterGuanDianDetail, ""+contentMap.get("speechId"), new ZanUtil.OnResultListenre() {
				@Override
				public void onSuccess(Map resultMap) {
					setOperData(resultMap);
					//通知评论列表
					fragment_detail_guandian_commentlistview.onZanChanged(resultMap);
				}
				@Override
				public void onFail() {

				}
			});
		}
	}
}
