/*
 * Shows the detail screen for one XunSi item and the actions around it: liking, collecting,
 * relaying, following, commenting (text, reference or voice) and sharing. initView binds the views
 * and sizes the collapsing title bar, bindListener wires clicks, touches, list scrolling and the
 * app-bar fade, and initData builds the adapter over a shared list before starting getXunSiData. A
 * successful load goes through setData, which stores the reply as contentMap, fills the counter
 * labels, configures the comment input and rebuilds the list rows, then chains getRelate and
 * getShouCangStatus. Most handlers read and change contentMap in place and then refresh a label or
 * the adapter, so they do nothing until a load has succeeded. The onArticalCommentButtonClick
 * overloads open the comment input; recordAudio reaches the same input after recording and
 * uploading a voice clip.
 */
package com.valbevio.bjss.view.home.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterXunSiDetail;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.component.GuideView;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.keyboard.KeyBoardUtil;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.RecordVoiceUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.DragFloatActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 寻思详情
 */
public class FragmentDetailXunSi extends BaseFragment {
    private ImageView include_userinfo_xunsi_icon;
    private ImageView fragment_guandian_shoucangicon;
    private ImageView fragment_guandian_zanicon;

    private RecyclerView fragment_detail_xunsi_rv;
    private CommentView fragment_detail_xunsi_commentView;

    private AudioPlayerView fragment_detail_xunsi_audioPlayerview;
    private GuideView gvShare;
    // 顶部标题
    private BaseTextView ui_header_titleBar_midtv, fragment_xunsi_commit_num, fragment_xunsi_zan_num, fragment_xunsi_coll_num, fragment_oper_zhuanfanum;
    private LinearLayout fragment_oper_comm, fragment_oper_zanll, fragment_detail_oper_money_ll, fragment_oper_zhuanfall, fragment_oper_shoucang, ll_xun_all, fragment_oper_voice;
    private RelativeLayout fragment_detail_xunsi_back, fragment_detail_xunsi_menu, rl_share_ovel,rl_double_zan;
    private DragFloatActionButton darg_fab;
    //关注
    private BaseTextView fragment_detail_xunsi_title_guanzhu;
    //用户名
    private BaseTextView fragment_detail_xunsi_title_nickName;
    private RelativeLayout rl_discuss, rl_ice_oper;
    //评论列表
    private CommentListView fragment_detail_xunsi_commentlistview;
    private ImageView activity_xunsi_bg, img_double_zan;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private AppBarLayout activity_buluo_detail_appBarLayout;
    private TextView ui_header_titleBar_lefttv;
    private TextView activity_buluo_detail_title_bg;
    private TextView activity_buluo_detail_menu;
    private FrameLayout above_fl;
    private AdapterXunSiDetail adapterXunSiDetail;
    /**
     * Backing rows shared by adapterXunSiDetail and the audio player. Index 0 is the content map
     * itself; after it come marker maps keyed by replaytype "-3" and "-2" (added in setData) and
     * "-1" (added in setRelate).
     */
    private List list;
    /**
     * Detail map from the last successful load, null until setData runs, which is why most
     * handlers return early on null. It is the same object stored at index 0 of list, so a put
     * here reaches the adapter row on the next notifyDataSetChanged.
     */
    private Map contentMap = null;
    /**
     * Copied from the loaded data in setData and read by setRelate, so the related-topics row only
     * sees it because getRelate is started after the assignment.
     */
    private boolean showPushThesisBtn = false;
    private ImageView img_bi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before super.onCreateView runs, since initView and every later method
        // look up child views through it.
        mView = inflater.inflate(R.layout.fragment_detail_xunsi, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_xunsi_statusbar));
        darg_fab = mView.findViewById(R.id.darg_fab);
        rl_discuss = mView.findViewById(R.id.rl_discuss);
        fragment_oper_comm = mView.findViewById(R.id.fragment_oper_comm);
        fragment_oper_zanll = mView.findViewById(R.id.fragment_oper_zanll);
        fragment_guandian_zanicon = mView.findViewById(R.id.fragment_guandian_zanicon);
        fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
        fragment_detail_oper_money_ll = mView.findViewById(R.id.fragment_detail_oper_money_ll);
        fragment_oper_zhuanfall = mView.findViewById(R.id.fragment_oper_zhuanfall);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);
        fragment_oper_voice = mView.findViewById(R.id.fragment_oper_voice);
        rl_ice_oper = mView.findViewById(R.id.rl_ice_oper);
        above_fl = mView.findViewById(R.id.above_fl);
        fragment_xunsi_commit_num = mView.findViewById(R.id.fragment_xunsi_commit_num);
        fragment_xunsi_zan_num = mView.findViewById(R.id.fragment_xunsi_zan_num);
        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);
        fragment_oper_zhuanfanum = mView.findViewById(R.id.fragment_oper_zhuanfanum);
        img_double_zan = mView.findViewById(R.id.img_double_zan);
        include_userinfo_xunsi_icon = mView.findViewById(R.id.include_userinfo_xunsi_icon);
        img_bi = mView.findViewById(R.id.img_bi);


        fragment_detail_xunsi_commentView = mView.findViewById(R.id.fragment_detail_xunsi_commentView);
        fragment_detail_xunsi_commentView.init(activity);

        fragment_detail_xunsi_audioPlayerview = mView.findViewById(R.id.fragment_detail_xunsi_audioPlayerview);
        fragment_detail_xunsi_rv = mView.findViewById(R.id.fragment_detail_xunsi_rv);
        ((SimpleItemAnimator) fragment_detail_xunsi_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        fragment_detail_xunsi_rv.setLayoutManager(new LinearLayoutManager(activity));
        activity_xunsi_bg = mView.findViewById(R.id.activity_xunsi_bg);

        fragment_detail_xunsi_back = mView.findViewById(R.id.fragment_detail_xunsi_back);
        fragment_detail_xunsi_menu = mView.findViewById(R.id.fragment_detail_xunsi_menu);
        rl_share_ovel = mView.findViewById(R.id.rl_share_ovel);
        fragment_detail_xunsi_title_nickName = mView.findViewById(R.id.fragment_detail_xunsi_title_nickName);
        fragment_detail_xunsi_title_guanzhu = mView.findViewById(R.id.fragment_detail_xunsi_title_guanzhu);
        fragment_detail_xunsi_commentlistview = mView.findViewById(R.id.fragment_detail_xunsi_commentlistview);
        rl_double_zan = mView.findViewById(R.id.rl_double_zan);

        activity_buluo_detail_coll = mView.findViewById(R.id.activity_buluo_detail_coll);
        activity_buluo_detail_appBarLayout = mView.findViewById(R.id.activity_buluo_detail_appBarLayout);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);
        // Same view as fragment_detail_xunsi_title_nickName, so text color set through either
        // field affects one TextView.
        ui_header_titleBar_midtv = mView.findViewById(R.id.fragment_detail_xunsi_title_nickName);
        activity_buluo_detail_title_bg = mView.findViewById(R.id.activity_buluo_detail_title_bg);
        activity_buluo_detail_menu = mView.findViewById(R.id.activity_buluo_detail_menu);
        ll_xun_all = mView.findViewById(R.id.ll_xun_all);

        final RelativeLayout mTitleRl = mView.findViewById(R.id.activity_buluo_detail_title);
        ViewGroup.LayoutParams layoutParams = mTitleRl.getLayoutParams();
        // Title height is the status bar plus the title bar. For example, a 60 px status bar with
        // dp2dx(titleBarHeight) giving 132 makes the title 192 high.
        layoutParams.height = statusBarHeight + (int) dp2dx(titleBarHeight);
        mTitleRl.setLayoutParams(layoutParams);
        // The collapsing layout's minimum is 7 dp shorter than the title bar. With the same
        // numbers and dp2dx(titleBarHeight - 7) giving 111, it can shrink down to 171.
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(titleBarHeight - 7));

        // A non-daily item hides the cover image, so the header starts in its collapsed look: dark
        // back and menu icons, an opaque title background and dark status bar text. A daily item
        // keeps white status bar text over the cover and hides the comment input.
        boolean isDaily = getArguments().getBoolean("isDaily");
        if (!isDaily) {
            activity_xunsi_bg.setVisibility(View.GONE);
            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
            activity_buluo_detail_title_bg.setAlpha(1.0f);
            setStatusBarTextColorBlack();
        } else {
            setStatusBarTextColorWhite();
            fragment_detail_xunsi_commentView.setVisibility(View.GONE);
        }
        // The voice-comment button is shown for both kinds of item.
        fragment_oper_voice.setVisibility(View.VISIBLE);

    }

    //指引
    public void showGuideView() {
        // Highlights rl_share_ovel with a circular guide, using layout_mb_share as the hint.
        // gvShare is kept in a field so the click listener can hide the guide before it opens the
        // share menu.
        View hintView = View.inflate(activity, R.layout.layout_mb_share, null);
        gvShare = new GuideView.Builder(activity)
                .setTargetView(rl_share_ovel)
                .setHintView(hintView)
                .setHintViewDirection(12)
                .setmForm(GuideView.FORM_CIRCLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gvShare.hide();
                        showMenu();
                    }
                })
                .create();
        gvShare.show();
    }

    //设置事件
    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // The views registered here are the ids handled by the switch in onClick.
        setClickListener(fragment_detail_xunsi_back, true);
        setClickListener(fragment_detail_xunsi_menu, true);
        setClickListener(fragment_detail_xunsi_title_guanzhu, true);
        setClickListener(rl_discuss, true);
        setClickListener(fragment_oper_comm, true);
        setClickListener(fragment_oper_zanll, true);
        setClickListener(fragment_detail_oper_money_ll, true);
        setClickListener(fragment_oper_zhuanfall, true);
        setClickListener(fragment_oper_shoucang, true);
        setClickListener(darg_fab, true);
        setClickListener(include_userinfo_xunsi_icon, true);
        setClickListener(fragment_oper_voice, true);
        // A touch on the area above closes the comment input, restores the operation bar when flag
        // is "1" and hides the keyboard. Returning false leaves the touch unconsumed, so the views
        // underneath still get it.
        above_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                fragment_detail_xunsi_commentView.setVisibility(View.GONE);
                if (contentMap != null && "1".equals(contentMap.get("flag") + "")) {
                    rl_ice_oper.setVisibility(View.VISIBLE);
                }
                new InputManager(activity).hideSoftInput();
                return false;
            }
        });
        fragment_detail_xunsi_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the user starts dragging, an open audio player is collapsed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_xunsi_audioPlayerview != null && !fragment_detail_xunsi_audioPlayerview.isClose()) {
                        fragment_detail_xunsi_audioPlayerview.showPlayer(false);
                    }
                }
            }
        });


        // After a comment is posted, the new entry is added to the comment list and the cached
        // commentCount in contentMap goes up by one, so the adapter's row picks it up.
        fragment_detail_xunsi_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map data) {
                fragment_detail_xunsi_commentlistview.commentSuccess(data);
                fragment_detail_xunsi_commentlistview.refreshCommentIndex0();

                String commentCount = contentMap.get("commentCount") + "";
                // Parsing is guarded because an absent count concatenates to the string "null".
                // parseInt then throws and the count stays as it was.
                try {
                    int count = Integer.parseInt(commentCount) + 1;
                    contentMap.put("commentCount", count);
                    adapterXunSiDetail.notifyDataSetChanged();
                } catch (Exception e) {

                }
                fragment_detail_xunsi_commentView.setVisibility(View.GONE);
                // The operation bar comes back only for flag "1"; setData hides it for flag "0".
                if (contentMap != null && "1".equals(contentMap.get("flag") + "")) {
                    rl_ice_oper.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Map data) {

            }
        });

        fragment_detail_xunsi_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onCommentDel(Map map, int index) {
                // Mirrors the success path: a deleted comment lowers the cached commentCount by
                // one, for example 5 to 4, and refreshes the adapter. A non-numeric count is left
                // unchanged.
                String commentCount = contentMap.get("commentCount") + "";
                try {
                    int count = Integer.parseInt(commentCount) - 1;
                    contentMap.put("commentCount", count);
                    adapterXunSiDetail.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void onBtnClick(int data, int type, boolean isOpen) {

            }

            @Override
            public void onZhiyiClick(Object object) {

            }

            @Override
            public void onCommentClick(Map map) {
                // The operation bar is hidden while the comment input is open. The tapped
                // comment's map and the input view are handed to AppUtil.onCommentClick.
                rl_ice_oper.setVisibility(View.GONE);
                AppUtil.onCommentClick(map, fragment_detail_xunsi_commentView);
            }
        });


        // Heights are only known after layout, so measuring the collapsing layout is posted to run
        // after it has been laid out.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // Distance the header can scroll before the title bar is fully showing. For
                // example, a layout 600 high with a 60 status bar and a 132 title bar gives 408.
                final int canMoveHeight = activity_buluo_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(titleBarHeight);
                activity_buluo_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // The offset is zero or negative while collapsing, so its absolute value
                        // over canMoveHeight gives progress. With 408, an offset of -204 gives 0.5
                        // and -500 gives about 1.23, which the next line clamps to 1.
                        final float percent = Math.abs(i) * 1.0f / canMoveHeight;
                        final float percent1 = percent > 1.0f ? 1.0f : percent;
                        // Past the halfway point the header switches to the dark icons and black
                        // text of the collapsed look, and the name and avatar fade in with the
                        // progress.
                        if (percent1 > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            ui_header_titleBar_midtv.setTextColor(activity.getResources().getColor(R.color.textblack));
                            fragment_detail_xunsi_title_nickName.setAlpha(percent1);
                            include_userinfo_xunsi_icon.setAlpha(percent1);
                            setStatusBarTextColorBlack();
                        } else {
                            // Below halfway, only a daily item switches back to white icons and
                            // status bar text, because a non-daily item has no cover behind the
                            // header.
                            boolean isDaily = getArguments().getBoolean("isDaily");
                            if (isDaily) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                            }
                            fragment_detail_xunsi_title_nickName.setAlpha(percent1);
                            include_userinfo_xunsi_icon.setAlpha(percent1);
                        }
                        L.i("percent=========" + percent1);
                        boolean isDaily = getArguments().getBoolean("isDaily");
                        // For daily items, the title background and follow button also fade with
                        // the scroll. Non-daily items keep the opaque background set in initView.
                        if (isDaily) {
                            activity_buluo_detail_title_bg.setAlpha(percent1);
                            fragment_detail_xunsi_title_guanzhu.setAlpha(percent1);
                            fragment_detail_xunsi_title_nickName.setAlpha(percent1);
                            include_userinfo_xunsi_icon.setAlpha(percent1);
                        }

                    }
                });
            }
        });


    }

    //数据
    @Override
    protected void initData(Bundle savedInstanceState) {

        // The list is created once and handed to both the adapter and the audio player, so both
        // see the rows that setData and setRelate add later. The adapter also gets this fragment.
        list = new ArrayList();
        adapterXunSiDetail = new AdapterXunSiDetail(activity, list);
        adapterXunSiDetail.setFragmentDetailXunSi(this);
        fragment_detail_xunsi_rv.setAdapter(adapterXunSiDetail);
        if (getArguments() != null) {
            // An absent id becomes the string "null" through concatenation, and that string is
            // what the comment list and input receive.
            String id = getArguments().getString("id") + "";
            fragment_detail_xunsi_commentlistview.setAid(id);
            fragment_detail_xunsi_commentView.setArticalId(id);
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }
        fragment_detail_xunsi_commentlistview.init(mContext, this, 0);
        fragment_detail_xunsi_audioPlayerview.setFragment(this);
        fragment_detail_xunsi_audioPlayerview.setList(list);
        fragment_detail_xunsi_audioPlayerview.setFragmentAudioIn_initData(new FragmentAudio());

        KeyBoardUtil.setKeyboard(activity, new KeyBoardUtil.KeyboardListener() {
            @Override
            public void keyboardShow(int height) {

            }

            @Override
            public void keyboardHidden(int height) {

            }
        }, false);
        // The load is started last, after the adapter, comment views and audio player it fills
        // have been set up.
        getXunSiData();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment_detail_xunsi_commentlistview.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the comment input, the comment list and AppUtil,
        // whatever its request code.
        fragment_detail_xunsi_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_xunsi_commentlistview.handleOnActivityResult(requestCode, resultCode, data);
        AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);
        // Request code 100 with RESULT_OK reloads the whole detail through getXunSiData.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getXunSiData();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            try {
                int quoteCount = Integer.parseInt(contentMap.get("relayCount") + "");
                quoteCount = quoteCount + 1;
                contentMap.put("relayCount", quoteCount);
                adapterXunSiDetail.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        // The comment input is closed after any result. It is reopened only when returning from
        // CommentView's image request, so the user can finish that comment; otherwise the
        // operation bar is restored for flag "1".
        fragment_detail_xunsi_commentView.setVisibility(View.GONE);
        if (contentMap != null) {
            if (requestCode == CommentView.COMMENT_VIEW_REQUEST_IMG) {
                fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
            } else {
                if ("1".equals(contentMap.get("flag") + "")) {
                    rl_ice_oper.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_detail_xunsi_back:
                getActivity().finish();

                break;
            case R.id.fragment_detail_xunsi_menu:
                showMenu();

                break;
            case R.id.fragment_detail_xunsi_title_guanzhu:
                handleGuanZhu();
                break;
            case R.id.rl_discuss:
                // If secretSettingStatus is present and false, the server's secretSettingMsg is
                // shown and no input opens. A missing key allows commenting. The value is cast to
                // boolean, so it must arrive as a Boolean.
                if (contentMap != null) {
                    if (contentMap.get("secretSettingStatus") != null) {
                        if (!(boolean) contentMap.get("secretSettingStatus")) {
                            ToastUtil.showToast(contentMap.get("secretSettingMsg") + "");
                            return;
                        }
                    }
                    rl_ice_oper.setVisibility(View.GONE);
                    onArticalCommentButtonClick(contentMap, null);
                }
                break;
            case R.id.fragment_oper_comm:
                // Collapsing the app bar scrolls the page past the header, toward the content and
                // comments.
                activity_buluo_detail_appBarLayout.setExpanded(false);
                break;
            case R.id.fragment_oper_zanll:
                if (contentMap != null) {
                    // ZanUtil receives contentMap and the adapter. On success, the label is
                    // rebuilt from the heatCount held in contentMap at that moment, and the icon
                    // follows the isLike value in the returned data ("0" shows unliked).
                    ZanUtil.handleZan(activity, contentMap, 0, adapterXunSiDetail, AppUtil.getOuterId(contentMap), new ZanUtil.OnResultListenre() {
                        @Override
                        public void onSuccess(Map data) {
                            onZanChanged(data);
                            String isLike = data.get("isLike") + "";
                            int heat = 0;
                            if (contentMap != null) {
                                heat = TypeConvertUtil.stringToInt(contentMap.get("heatCount") + "");
                            }
                            if (isLike.equals("0")) {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
                            } else {
                                fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
                            }
                            fragment_xunsi_zan_num.setText(heat + "");
                        }

                        @Override
                        public void onFail() {

                        }
                    });

                }
                break;
            case R.id.fragment_detail_oper_money_ll:
                zanShang();
                break;
            case R.id.fragment_oper_shoucang:
                //执行收藏和取消收藏
                if (contentMap != null) {
                    // execType "yes" takes the cancel path and anything else takes the collect
                    // path. Each success flips execType and moves collectCount by one in both the
                    // label and the map, for example 7 to 6 on cancel.
                    String status = contentMap.get("execType") + "";
                    if ("yes".equals(status)) {
                        AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {

                            }

                            @Override
                            public void cancelSuccess() {
                                fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                                contentMap.put("execType", "no");
                                int sc = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                fragment_xunsi_coll_num.setText((sc - 1) + "");
                                contentMap.put("collectCount", sc - 1);
                            }
                        });
                    } else {
                        AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {

                                fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                                contentMap.put("execType", "yes");
                                int sc = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                fragment_xunsi_coll_num.setText((sc + 1) + "");
                                contentMap.put("collectCount", sc + 1);
                            }

                            @Override
                            public void cancelSuccess() {

                            }
                        });
                    }
                }
                break;
            case R.id.fragment_oper_zhuanfall:
                //执行一个转发
                if (contentMap != null) {
                    // Request code 10 ties the relay result to the relayCount update in
                    // onActivityResult.
                    ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 10);
                }
                break;
            case R.id.include_userinfo_xunsi_icon:
                //头像
                if (contentMap == null) {
                    return;
                }
                // The avatar opens the author's home page only when AppUtil.canInUserInfo allows
                // it for this content.
                boolean canInUserInfo = AppUtil.canInUserInfo(contentMap);
                if (!canInUserInfo) {
                    return;
                }
                ActivityHomePage.show(activity, contentMap.get("userId") + "");
                break;
            case R.id.darg_fab:
                if (contentMap == null) {
                    return;
                }
                AppUtil.createLuntiByXunsi(getActivity(), contentMap);
                break;
            case R.id.fragment_oper_voice:
                // Uses the same secretSettingStatus gate as rl_discuss before hiding the operation
                // bar and starting recording.
                if (contentMap != null) {
                    if (contentMap.get("secretSettingStatus") != null) {
                        if (!(boolean) contentMap.get("secretSettingStatus")) {
                            ToastUtil.showToast(contentMap.get("secretSettingMsg") + "");
                            return;
                        }
                    }
                    rl_ice_oper.setVisibility(View.GONE);
                    recordAudio();
                }
                break;
        }

    }



    public void recordAudio() {
        // The keyboard is hidden first, and recording starts only if the record-audio and both
        // storage permissions are granted; a refusal shows a toast.
        new InputManager(activity).hideSoftInput();
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                RecordVoiceUtil recordVoiceUtil = new RecordVoiceUtil();
                recordVoiceUtil.showVoiceDialog(activity, new RecordVoiceUtil.OnVoiceResult() {
                    @Override
                    public void onResult(final String path, final int duration) {
                        // Clips shorter than 10 are rejected and the operation bar comes back. For
                        // example, 9 stops here and 10 goes on to upload.
                        if (duration < 10) {
                            rl_ice_oper.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("录音时间必须大于10秒");
                            return;
                        }
                        Upload.uploadAudio(activity, path, new QiNiuYunUploadHelper.OSSListResultListener() {
                            @Override
                            public void onSuccess(java.util.List<Map> files) {
                                // Continues only when exactly one uploaded file comes back; any
                                // other count ends silently.
                                if (!(files.size() == 1)) {
                                    return;
                                }
                                Map fileInfo = files.get(0);
                                Map audioInfo = new HashMap();
                                // The comment's audio info holds the remote URL (audio domain plus
                                // the returned url), the length and the local path. It is wrapped
                                // as type "type_audio" and passed to the Map overload of
                                // onArticalCommentButtonClick to open the input.
                                audioInfo.put("audio_url", Upload.getAudioDomain() + fileInfo.get("url"));
                                audioInfo.put("audio_length", duration);
                                audioInfo.put("audio_path", path);
                                Map otherMap = new HashMap();
                                otherMap.put("type", "type_audio");
                                otherMap.put("audio_info", audioInfo);
                                onArticalCommentButtonClick(contentMap, otherMap);

                            }

                            @Override
                            public void onFail(java.util.List<Map> files, List<Map> errors) {
                                ToastUtil.showToast("上传失败:" + errors);
                            }

                            @Override
                            public void onGetTokenError() {

                                ToastUtil.showToast("上传失败:获取token错误");
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                });

            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {

                ToastUtil.showToast("请开启录音权限和读写内存卡权限");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //关注该作者
    private void handleGuanZhu() {
        if (contentMap == null) {
            return;
        }
        // The follow action goes through the adapter with position 0, the content row.
        adapterXunSiDetail.onGuanZhuClick(contentMap, 0, adapterXunSiDetail);
    }


    //显示分享菜单
    private void showMenu() {
        if (contentMap == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = fragment_detail_xunsi_rv.getLayoutManager();
        View view = layoutManager.findViewByPosition(0);
        // The show_tilunti entry is written into contentMap itself and stays there after sharing.
        // contentMap is then wrapped under "data" and shared along with the list view.
        contentMap.put("show_tilunti", "1001");
        Map shareData = new HashMap();
        shareData.put("data", contentMap);

        AppUtil.share(activity, fragment_detail_xunsi_rv, shareData);
    }

    private void getXunSiData() {
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        // The request body starts from askServer.getUserId() and adds picId and notesId. dailyId
        // is added only for daily items. Missing arguments are sent as the string "null".
        Map postMap = askServer.getUserId();
        postMap.put("picId", id);
        postMap.put("notesId", getArguments().getString("noteId") + "");
        boolean isDaily = getArguments().getBoolean("isDaily");
        if (isDaily) {
            postMap.put("dailyId", getArguments().getString("dailyId") + "");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/xunsidetail/getXunSiDetailInfo",
                postMap, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {

                        ApiResultEntity entity = (ApiResultEntity) obj;
                        // Only an OK status reaches setData. Any other status goes to apiNotDone,
                        // and network failures go to onFailer, so contentMap keeps its previous
                        // value in those cases.
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            setData(map);
                        } else {
                            apiNotDone(entity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    private void setData(Map data) {
        if (data == null) {
            return;
        }
        // Flag "0" marks the adapter as daily and hides the operation bar. Other handlers bring
        // the bar back only for flag "1".
        if ("0".equals(data.get("flag") + "")) {
            adapterXunSiDetail.setDaily(true);
            rl_ice_oper.setVisibility(View.GONE);
        }
        this.contentMap = data;
        // Only "0" shows the unliked icon. Any other value, including a missing one that
        // concatenates to "null", shows liked.
        String isLike = data.get("isLike") + "";
        if (isLike.equals("0")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        }
        int commentCount = TypeConvertUtil.stringToInt(data.get("commentCount") + "");
        int zan = TypeConvertUtil.stringToInt(data.get("heatCount") + "");
        int shoucang = TypeConvertUtil.stringToInt(data.get("collectCount") + "");
        int zhuanfa = TypeConvertUtil.stringToInt(data.get("relayCount") + "");
        fragment_xunsi_commit_num.setText(commentCount + "");
        fragment_xunsi_zan_num.setText(zan + "");
        fragment_xunsi_coll_num.setText(shoucang + "");
        fragment_oper_zhuanfanum.setText(zhuanfa + "");

        // isFollow is read before AppUtil.changeIsFollowToNull receives the map, and this captured
        // value decides the follow button below.
        String isFollow = data.get("isFollow") + "";
        AppUtil.changeIsFollowToNull(data);

        //执行是否可以评论
        if (data.get("secretSettingStatus") != null) {
            L.i("详情是不是可以评论444" + (boolean) data.get("secretSettingStatus"));
            // A false secretSettingStatus disables the comment input and gives it the server's
            // message to show.
            if (!(boolean) data.get("secretSettingStatus")) {
                fragment_detail_xunsi_commentView.setIsComment(false, data.get("secretSettingMsg") + "");

            }
        }


        String dailyCastCover = data.get("dailyCastCover") + "";
        GlideUtil.setCornerBmp_centerCrop(activity, dailyCastCover, activity_xunsi_bg, 0, false);
        // The input is set up for a top-level reply to the author, using the content map, the
        // author's id and name, replaytype and the inner id from AppUtil.
        fragment_detail_xunsi_commentView.setType("0");
        fragment_detail_xunsi_commentView.setArticalMap(data);
        fragment_detail_xunsi_commentView.setNeedCheckArticalMap(true);
        fragment_detail_xunsi_commentView.setReplayUserId(data.get("userId") + "");
        fragment_detail_xunsi_commentView.setReplayUserName(AppUtil.getNickName(data));
        fragment_detail_xunsi_commentView.setReplaytype(data.get("replaytype") + "");
        fragment_detail_xunsi_commentView.setReplayXunsiId(AppUtil.getInnerId(data));
        fragment_detail_xunsi_commentView.setShowState(false, data.get("userId") + "", AppUtil.getNickName(data));
        // The follow button is hidden for anonymous content, for the user's own content, and when
        // the author is already followed.
        if (AppUtil.isAnon(data) || spUtil.getUserId().equals(data.get("userId") + "") || isFollow.equals("yes")) {
            fragment_detail_xunsi_title_guanzhu.setVisibility(View.GONE);
        } else {
            fragment_detail_xunsi_title_guanzhu.setVisibility(View.VISIBLE);
        }
        fragment_detail_xunsi_title_nickName.setText(AppUtil.getNickName(data));
        GlideUtil.setRoundBmp_centerCrop(activity, data.get("headphoto"), include_userinfo_xunsi_icon, true);

        Object imgUrl = spUtil.getHeadImgUrl();
        GlideUtil.setRoundBmp_centerCrop(activity, imgUrl, img_bi, true);

        setTitleBarGuanZhu(contentMap);
        // These keys are flags for the adapter's content row: detail only for xunSiContType "0",
        // the operation row and user info always, and isSelf when the logged-in user is the
        // author.
        if ((data.get("xunSiContType") + "").equals("0")) {
            data.put("detail", true);
        }
        data.put("showOperll", true);
        data.put("showUserInfo", true);
        data.put("isSelf", SPUtil.getInstance(activity).getUserId().equals(data.get("userId") + ""));
        // Clearing first lets a reload replace the rows rather than append to them. It also drops
        // any earlier "-1" row, so setRelate's duplicate check passes again.
        list.clear();
        list.add(data);

        if (spUtil.getUserId().equals(data.get("userId"))) {
            // The ZanShang option is turned off when the author is the logged-in user.
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }


        String whisperSetting = contentMap.get("whisperSetting") + "";
        // whisperSetting "1" adds a replaytype "-3" row copying the whisper fields from
        // contentMap, but only when the viewer is not the author.
        if ("1".equals(whisperSetting)) {
            L.i("whisperSetting=====" + whisperSetting);
            Map map = new HashMap();
            map.put("replaytype", "-3");
            map.put("whisperConnId", contentMap.get("whisperConnId"));
            map.put("notDialogueMsg", contentMap.get("notDialogueMsg"));
            map.put("dialogueStatus", contentMap.get("dialogueStatus"));
            map.put("whisperSetting", contentMap.get("whisperSetting"));
            map.put("userId", contentMap.get("userId"));
            //如果不是自己就添加进去
            if (!spUtil.getUserId().equals(data.get("userId"))) {
                list.add(map);
                L.i("whisperSetting===add==" + whisperSetting);
            }
        }

        // isCyber "yes" with flag "1" adds a replaytype "-2" row with the reward list and count,
        // again only for other users. In every other case, the ZanShang option in the comment
        // input is turned off.
        if ((data.get("isCyber") + "").equals("yes") && "1".equals(data.get("flag") + "")) {
            Map map = new HashMap();
            map.put("replaytype", "-2");
            map.put("rewardUserList", contentMap.get("rewardUserList"));
            map.put("rewardCount", contentMap.get("rewardCount"));
            if (!spUtil.getUserId().equals(data.get("userId"))) {
                list.add(map);
            }
        } else {
            fragment_detail_xunsi_commentView.setShowZanShang(false);
        }
        adapterXunSiDetail.notifyDataSetChanged();
        // The reply must carry showPushThesisBtn as a Boolean, because the cast unboxes it here
        // before getRelate is started.
        showPushThesisBtn = (boolean) data.get("showPushThesisBtn");
        fragment_detail_xunsi_commentlistview.setArticalMap(data);
        getRelate();
        getShouCangStatus();
    }

    public void getShouCangStatus() {
        if (contentMap == null) {
            return;
        }
        // AppUtil decides whether the collect button shows and what status it has. Status "yes"
        // gets the collected icon and any other status the plain one.
        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
            @Override
            public void btnStatus(boolean show, String status) {
                if (show) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (status.equals("yes")) {
                        //已收藏---
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    } else {
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                    }
                } else {
                    fragment_oper_shoucang.setVisibility(View.GONE);
                }

            }
        });
    }

    private void scrollUp() {
        String toComment = getArguments().getString("toComment") + "";
    }

    public void setTitleBarGuanZhu(Map contentMap) {
        if (contentMap == null) {
            return;
        }
        // The follow state is also kept as the name view's tag. "yes" shows 已关注 with the setYGZ
        // style; "no", a missing value and anything else show 关注 with setWGZ.
        String isFollow = contentMap.get("isFollow") + "";
        fragment_detail_xunsi_title_nickName.setTag(isFollow);
        if (isFollow.equals("yes")) {
            fragment_detail_xunsi_title_guanzhu.setText("已关注");
            AppUtil.setYGZ(activity, fragment_detail_xunsi_title_guanzhu);
        } else if (isFollow.equals("no")) {
            fragment_detail_xunsi_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xunsi_title_guanzhu);
        } else {
            fragment_detail_xunsi_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xunsi_title_guanzhu);
        }
    }


    //寻思相关联的论题
    private void getRelate() {
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        Map postMap = askServer.getUserId();
        postMap.put("picId", id);
        // Only the first page of two related topics is requested. The total from the reply is
        // stored in the row so the adapter can show how many there are.
        postMap.put("currentPage", 1);
        postMap.put("pageSize", 2);
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/xunsidetail/getXunsiThesisDetailByPage", postMap, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object obj) {
                        ApiResultEntity entity = (ApiResultEntity) obj;
                        if (entity.getStatus() == AskServer.OK) {
                            Map map = objToMap(entity.getData());
                            setRelate(map);
                        } else {
                            apiNotDone(entity);
                            scrollUp();
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                        scrollUp();
                    }

                    @Override
                    public void complete() {
                        // The comment list becomes visible in complete, after the related request
                        // has finished, whichever way it ended.
                        fragment_detail_xunsi_commentlistview.setVisibility(View.VISIBLE);
                    }
                }, 0);
    }

    private void setRelate(Map map) {
        if (map == null) {
            return;
        }
        //执行是不是已经存在
        for (int i = 0; i < list.size(); i++) {
            Map map1 = (Map) list.get(i);
            if ((map1.get("replaytype") + "").equals("-1")) {
                return;
            }
        }
        List rows = (List) map.get("rows");
        if (rows == null) {
            return;
        }
        // The row is added only when rows is non-empty. It carries showPushThesisBtn from the
        // current load, the rows and the total.
        if (rows.size() > 0) {
            Map itemMap = new HashMap();
            itemMap.put("replaytype", "-1");
            itemMap.put("showPushThesisBtn", showPushThesisBtn);
            itemMap.put("list", rows);
            itemMap.put("total", map.get("total"));
            list.add(itemMap);
        }


        adapterXunSiDetail.notifyDataSetChanged();
        scrollUp();

    }

    public void moreLunTi(Map data, int position) {
        if (getArguments() == null) {
            return;
        }
        String id = getArguments().getString("id") + "";
        // Opens the full related-topics screen for the id from the arguments.
        ActivityRelate.show(mContext, id);
    }

    public void zanShang() {
        // Opens the ZanShang state of the comment input, the same action as the money button in
        // onClick.
        fragment_detail_xunsi_commentView.stateAppreciates();
    }

    public void createLuntiByXunsi(Map noteInfo, int position) {
        if (contentMap == null) {
            return;
        }
        AppUtil.createLuntiByXunsi(getActivity(), contentMap);
    }

    //参请思想
    public void createReference(String r) {
        // Uses the same secretSettingStatus gate as the comment button, then opens the input
        // prefilled with the reference text r.
        if (contentMap != null) {
            if (contentMap.get("secretSettingStatus") != null) {
                if (!(boolean) contentMap.get("secretSettingStatus")) {
                    ToastUtil.showToast(contentMap.get("secretSettingMsg") + "");
                    return;
                }
            }
            rl_ice_oper.setVisibility(View.GONE);
            onArticalCommentButtonClick(contentMap, 0, r);
        }
    }

    /**
     * Each overload first asks AppUtil.checkOperatePermission and returns if it refuses. Clearing
     * the first-level and parent comment ids makes the comment a top-level one on the content
     * rather than a reply. This one also sets the audio map, and a null otherMap clears any
     * earlier audio.
     */
    public void onArticalCommentButtonClick(Map articalMap, Map otherMap) {
        if (!AppUtil.checkOperatePermission(activity, articalMap, -1)) {
            return;
        }
        fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
        fragment_detail_xunsi_commentView.setFirstLevelCommentId("");
        fragment_detail_xunsi_commentView.setParentCommentId("");
        fragment_detail_xunsi_commentView.setAudioMap(otherMap);
        fragment_detail_xunsi_commentView.setShowState(true, articalMap.get("userId") + "", articalMap.get("nickName") + "");
    }

    /**
     * Same as the audio overload but leaves the audio map untouched. The index argument is not
     * read.
     */
    public void onArticalCommentButtonClick(Map articalMap, int index) {
        if (!AppUtil.checkOperatePermission(activity, articalMap, -1)) {
            return;
        }
        fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
        fragment_detail_xunsi_commentView.setFirstLevelCommentId("");
        fragment_detail_xunsi_commentView.setParentCommentId("");
        fragment_detail_xunsi_commentView.setShowState(true, articalMap.get("userId") + "", articalMap.get("nickName") + "");
    }

    /**
     * Same as the index overload, plus the reference text shown in the input.
     */
    public void onArticalCommentButtonClick(Map articalMap, int index, String r) {
        if (!AppUtil.checkOperatePermission(activity, articalMap, -1)) {
            return;
        }
        fragment_detail_xunsi_commentView.setVisibility(View.VISIBLE);
        fragment_detail_xunsi_commentView.setFirstLevelCommentId("");
        fragment_detail_xunsi_commentView.setParentCommentId("");
        fragment_detail_xunsi_commentView.setReferenceText(r);
        fragment_detail_xunsi_commentView.setShowState(true, articalMap.get("userId") + "", articalMap.get("nickName") + "");
    }

    public void playVoice(Map item, String audioUrl, AdapterXunSiDetail adapterXunSiDetail, int position) {
        // Audio playback from adapter rows goes through the one shared player view, which receives
        // the row's map, the adapter and the position.
        fragment_detail_xunsi_audioPlayerview.playAudio(audioUrl, item, adapterXunSiDetail, position);
    }

    public void updateData() {
        // Public entry for reloading the detail from outside this fragment.
        getXunSiData();
    }

    public Map getReturnData() {
        // A summary of the counters for whoever closes this screen, all as strings. Missing values
        // become "null", and type "0" is set even when no data was loaded.
        Map map = new HashMap();
        if (contentMap != null) {
            map.put("id", contentMap.get("targetXunSiId") + "");
            map.put("heatCount", contentMap.get("heatCount") + "");
            map.put("commentCount", contentMap.get("commentCount") + "");
            map.put("targetQuoteThesisCount", contentMap.get("targetQuoteThesisCount") + "");
            map.put("relayCount", contentMap.get("relayCount") + "");
            map.put("isLike", contentMap.get("isLike") + "");
        }
        map.put("type", "0");
        return map;
    }

    public void onZanChanged(Map data) {
        fragment_detail_xunsi_commentlistview.onZanChanged(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The audio player is closed and all video players released when the fragment is
        // destroyed.
        fragment_detail_xunsi_audioPlayerview.closePlayer();
        PlayerView.releaseAllVideos();

    }

    /**
     * Two taps closer together than this many milliseconds of uptime count as a double tap.
     */
    private static final long CLICK_INTERVAL_TIME = 300;
    /**
     * Static, so the timestamp is shared by every instance of this fragment.
     */
    private static long lastClickTime;


    public void doubleLike() {

        // Uptime is not affected by wall-clock changes. Example: a tap at 5000 is stored, and a
        // tap at 5200 is 200 apart and triggers zanDouble. The stored time is not updated on a
        // double, so a tap at 5250 (250 after 5000) triggers again.
        long currentTime = SystemClock.uptimeMillis();

        if (currentTime - lastClickTime < CLICK_INTERVAL_TIME) {
            zanDouble();
        } else {
            //不是双击，设置时间
            lastClickTime = currentTime;
        }
    }

    private void zanDouble() {
        if (contentMap != null) {
            // Acts only when isLike is "0", so a double tap can like but never unlike. The heart
            // animation plays once and hides itself when done.
            if ("0".equals(contentMap.get("isLike") + "")) {
                img_double_zan.setVisibility(View.VISIBLE);
                GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                    @Override
                    public void gifPlayComplete() {
                        img_double_zan.setVisibility(View.GONE);
                    }
                });
                ZanUtil.handleZan(activity, contentMap, 0, adapterXunSiDetail, AppUtil.getOuterId(contentMap), new ZanUtil.OnResultListenre() {
                    @Override
                    public void onSuccess(Map data) {
                        onZanChanged(data);
                        String isLike = data.get("isLike") + "";
                        // On success the icon follows isLike, and the counter label is refreshed
                        // from contentMap only when the result is liked.
                        if (isLike.equals("0")) {
                            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
                        } else {
                            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);

                            int heat = 0;
                            if (contentMap != null) {
                                heat = TypeConvertUtil.stringToInt(contentMap.get("heatCount") + "");
                            }
                            fragment_xunsi_zan_num.setText(heat + "");
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
    }
}
