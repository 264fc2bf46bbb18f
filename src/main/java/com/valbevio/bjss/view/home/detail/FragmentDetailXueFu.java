/*
 * Shows one article's detail screen with a collapsing header, a scrolling list of content rows, a
 * bottom action bar and an inline comment box. initData sets up the adapter and calls
 * getXueFuData, whose result setData uses to fill contentMap and to rebuild the shared list as
 * typed row maps. onResume calls the same endpoint through getXueFuPayStatus, which refreshes only
 * the paywall overlay, the action bar and the reward label. Like, comment, repost and collect
 * actions change contentMap counters in place instead of reloading, and most of them do nothing
 * until contentMap has been loaded.
 */
package com.valbevio.bjss.view.home.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.adapter.AdapterXueFuDetail;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.qiniuyun.QiNiuYunUploadHelper;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.RecordVoiceUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.widget.AudioPlayerView;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;
import com.valbevio.bjss.widget.CommentView;
import com.valbevio.bjss.widget.DragChildRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentDetailXueFu extends BaseFragment {
    private RecyclerView fragment_detail_xuefu_rv;
    private CommentListView fragment_detail_xuefu_commentlistview;
    private RelativeLayout fragment_detail_xuefu_fufei_rl, fragment_detail_xuefu_back,
            fragment_detail_xuefu_menu;
    private BaseTextView fragment_detail_xuefu_fufei_money,
            fragment_detail_xuefu_fufei_pay, fragment_detail_xuefu_money_tv,
            fragment_detail_xuefu_title_nickName, fragment_detail_xuefu_title_guanzhu,
            fragment_xuefu_zannum, fragment_xuefu_pinglunnum, fragment_xuefu_zhuanfanum, fragment_xunsi_coll_num;
    private LinearLayout fragment_xuefu_detail_oper_ll,
            fragment_detail_xuefu_money_ll,
            fragment_xuefu_zanll,
            fragment_xuefu_pinglunll,
            fragment_oper_xuefu_voice,
            fragment_xuefu_zhuanfall,
            fragment_xuefu_operll, fragment_oper_shoucang;
    private ImageView fragment_xuefu_zanicon, fragment_xuefu_pinglunicon,
            fragment_xuefu_zhuanfaicon, fragment_guandian_shoucangicon, include_userinfo_xuefu_icon;
    private ImageView activity_xunfu_detail_bg;
    private CommentView fragment_detail_xuefu_commentView;
    private AdapterXueFuDetail adapterXueFuDetail;
    /**
     * Backing list shared with AdapterXueFuDetail and the audio player view. setData clears and
     * refills this same instance, so both see each rebuild without being handed a new list.
     */
    private List list;
    private ImageView img_double_zan;
    private FrameLayout above_fl;
    private ImageView img_bi;
    /**
     * Holds the article map from the last successful full load. It stays null until then, so
     * actions that read it return early. Local counter updates write back into it.
     */
    private Map contentMap = null;
    /**
     * The TYPE_XUEFU_USERINFO row built by setData, kept so that handleGuanZhu can follow the
     * author from the title bar and update that same row.
     */
    private Map userInfoMap = null;
    private RelativeLayout rl_discuss;
    private AudioPlayerView fragment_detail_xuefu_audioPlayerview;
    private AppBarLayout activity_xufu_detail_appBarLayout;
    private AppBarLayout fragment_detail_appbarLayout;
    private DragChildRelativeLayout fragment_detail_xuefu_dcrl;
    private CollapsingToolbarLayout activity_xuefu_detail_coll;
    private RelativeLayout ui_header_titleBar;
    private RelativeLayout activity_xufu_detail_title;
    private TextView activity_xufu_detail_title_bg;
    private TextView activity_xufu_detail_menu;
    private TextView ui_header_titleBar_lefttv;

    /**
     * Starts true. setData sets it to false when secretSettingStatus is false and nothing here
     * sets it back, so a later reload cannot re-enable commenting.
     */
    private boolean isComment = true;
    /**
     * Toast text shown in place of opening the comment box or recorder while isComment is false.
     */
    private String secretSettingMsg = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied at inflation
        // time.
        mView = inflater.inflate(R.layout.fragment_detail_xuefu, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_xuefu_statusbar));
        rl_discuss = mView.findViewById(R.id.rl_discuss);
        fragment_detail_xuefu_fufei_rl = mView.findViewById(R.id.fragment_detail_xuefu_fufei_rl);
        fragment_detail_xuefu_fufei_money = mView.findViewById(R.id.fragment_detail_xuefu_fufei_money);
        fragment_detail_xuefu_fufei_pay = mView.findViewById(R.id.fragment_detail_xuefu_fufei_pay);
        fragment_detail_xuefu_money_tv = mView.findViewById(R.id.fragment_detail_xuefu_money_tv);

        fragment_detail_xuefu_money_ll = mView.findViewById(R.id.fragment_detail_xuefu_money_ll);
        // The reward row starts hidden, and no code here makes it visible again, although its
        // click case still exists in onClick.
        fragment_detail_xuefu_money_ll.setVisibility(View.GONE);
        fragment_xuefu_detail_oper_ll = mView.findViewById(R.id.fragment_xuefu_detail_oper_ll);

        fragment_detail_xuefu_commentView = mView.findViewById(R.id.fragment_detail_xuefu_commentView);
        // The comment box gets the host activity before any listener or setter is used on it.
        fragment_detail_xuefu_commentView.init(activity);
        fragment_xuefu_zanll = mView.findViewById(R.id.fragment_xuefu_zanll);
        fragment_xuefu_zanicon = mView.findViewById(R.id.fragment_xuefu_zanicon);
        fragment_xuefu_zannum = mView.findViewById(R.id.fragment_xuefu_zannum);
        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);
        fragment_xuefu_pinglunll = mView.findViewById(R.id.fragment_xuefu_pinglunll);
        fragment_xuefu_pinglunicon = mView.findViewById(R.id.fragment_xuefu_pinglunicon);
        fragment_xuefu_pinglunnum = mView.findViewById(R.id.fragment_xuefu_pinglunnum);
        fragment_xuefu_zhuanfall = mView.findViewById(R.id.fragment_xuefu_zhuanfall);
        fragment_xuefu_zhuanfaicon = mView.findViewById(R.id.fragment_xuefu_zhuanfaicon);
        fragment_guandian_shoucangicon = mView.findViewById(R.id.fragment_guandian_shoucangicon);
        fragment_xuefu_zhuanfanum = mView.findViewById(R.id.fragment_xuefu_zhuanfanum);
        img_double_zan = mView.findViewById(R.id.img_double_zan);
        above_fl = mView.findViewById(R.id.above_fl);
        img_bi = mView.findViewById(R.id.img_bi);
        fragment_oper_xuefu_voice = mView.findViewById(R.id.fragment_oper_xuefu_voice);
        fragment_detail_xuefu_audioPlayerview = mView.findViewById(R.id.fragment_detail_xuefu_audioPlayerview);

        fragment_detail_xuefu_rv = mView.findViewById(R.id.fragment_detail_xuefu_rv);
        // Change animations are turned off so that notifyItemChanged calls, such as tuiJian
        // toggling the "ca" flag on one row, redraw the row without a cross-fade. The cast assumes
        // the default item animator is a SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) fragment_detail_xuefu_rv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        fragment_detail_xuefu_rv.setLayoutManager(new LinearLayoutManager(activity));

        fragment_detail_xuefu_back = mView.findViewById(R.id.fragment_detail_xuefu_back);
        fragment_detail_xuefu_menu = mView.findViewById(R.id.fragment_detail_xuefu_menu);
        fragment_detail_xuefu_title_nickName = mView.findViewById(R.id.fragment_detail_xuefu_title_nickName);
        fragment_detail_xuefu_title_guanzhu = mView.findViewById(R.id.fragment_detail_xuefu_title_guanzhu);
        fragment_detail_xuefu_commentlistview = mView.findViewById(R.id.fragment_detail_xuefu_commentlistview);

        fragment_xuefu_operll = mView.findViewById(R.id.fragment_xuefu_operll);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);
        include_userinfo_xuefu_icon = mView.findViewById(R.id.include_userinfo_xuefu_icon);

        activity_xunfu_detail_bg = mView.findViewById(R.id.activity_xunfu_detail_bg);
        fragment_detail_appbarLayout = mView.findViewById(R.id.fragment_detail_appbarLayout);


        fragment_detail_xuefu_dcrl = mView.findViewById(R.id.fragment_detail_xuefu_dcrl);
        // The floating audio player is registered as a draggable child and can be moved in both
        // directions.
        fragment_detail_xuefu_dcrl.addDragView(fragment_detail_xuefu_audioPlayerview);
        fragment_detail_xuefu_dcrl.setCanDragHorizontal(true);
        fragment_detail_xuefu_dcrl.setCanDragVertical(true);
        fragment_detail_xuefu_dcrl.setDrag_mode(1);
        activity_xuefu_detail_coll = mView.findViewById(R.id.activity_xuefu_detail_coll);
        activity_xufu_detail_appBarLayout = mView.findViewById(R.id.activity_xufu_detail_appBarLayout);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);
        activity_xufu_detail_menu = mView.findViewById(R.id.activity_xufu_detail_menu);
        activity_xufu_detail_title_bg = mView.findViewById(R.id.activity_xufu_detail_title_bg);
        activity_xufu_detail_title = mView.findViewById(R.id.activity_xufu_detail_title);
        ui_header_titleBar = mView.findViewById(R.id.ui_header_titleBar);
        // Title area height is the status bar plus the title bar converted from dp. For example, a
        // 72 px status bar and a title bar that converts to 132 px give 204 px.
        int realBarHeight = statusBarHeight + (int) dp2dx(titleBarHeight);
        ViewGroup.LayoutParams layoutParams = activity_xufu_detail_title.getLayoutParams();
        layoutParams.height = realBarHeight;
        activity_xufu_detail_title.setLayoutParams(layoutParams);
        // The paywall begins where this title area ends, so the title bar above it stays whole.
        ((ViewGroup.MarginLayoutParams) fragment_detail_xuefu_fufei_rl.getLayoutParams()).topMargin = realBarHeight;

        //统一将这个大问题设计绘制区域【工具栏区域】的高和标题栏的高都增加状态栏的高
        activity_xuefu_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(titleBarHeight - 7));

        // Non-daily articles hide the cover image and start with dark icons and a fully opaque
        // title row, because they have no picture behind the bar. Daily articles keep white status
        // bar text, and their title elements fade in through the offset listener in bindListener.
        if (!getArguments().getBoolean("isDaily")) {//判断文章是精选还是日更
            activity_xunfu_detail_bg.setVisibility(View.GONE);
            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
            activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
            fragment_detail_xuefu_title_nickName.setAlpha(1.0f);
            activity_xufu_detail_title_bg.setAlpha(1.0f);
            fragment_detail_xuefu_title_guanzhu.setAlpha(1.0f);
            setStatusBarTextColorBlack();
        } else
            setStatusBarTextColorWhite();


    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_detail_xuefu_money_ll, true);
        setClickListener(fragment_xuefu_zanll, true);
        setClickListener(fragment_xuefu_pinglunll, true);
        setClickListener(fragment_xuefu_zhuanfall, true);
        setClickListener(fragment_detail_xuefu_fufei_pay, true);
        setClickListener(fragment_detail_xuefu_back, true);
        setClickListener(fragment_detail_xuefu_menu, true);
        setClickListener(rl_discuss, true);
        setClickListener(fragment_oper_xuefu_voice, true);
        setClickListener(fragment_detail_xuefu_title_guanzhu, true);
        setClickListener(fragment_oper_shoucang, true);

        // When the user starts dragging the list, an open audio player is collapsed so it does not
        // cover the content. A player that is already closed is left alone.
        fragment_detail_xuefu_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment_detail_xuefu_audioPlayerview != null && !fragment_detail_xuefu_audioPlayerview.isClose())
                    fragment_detail_xuefu_audioPlayerview.showPlayer(false);
            }
        });

        // A successful post inserts the new comment at the top of the list, closes the input and
        // restores the action bar. It then raises commentCount by one in contentMap and on screen.
        fragment_detail_xuefu_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map comment) {
                fragment_detail_xuefu_commentlistview.commentSuccess(comment);
                fragment_detail_xuefu_commentlistview.refreshCommentIndex0();
                fragment_detail_xuefu_commentView.setVisibility(View.GONE);
                fragment_xuefu_detail_oper_ll.setVisibility(View.VISIBLE);
                // A missing count becomes the string "null". parseInt then throws and the catch
                // leaves the count unchanged, so a bad count never reaches the label.
                String str_commentNum = "" + contentMap.get("commentCount");
                try {
                    int commentNum = Integer.parseInt(str_commentNum);
                    contentMap.put("commentCount", commentNum + 1);
                    fragment_xuefu_pinglunnum.setText("" + contentMap.get("commentCount"));
                } catch (Exception e) {
                }


            }

            @Override
            public void onFail(Map comment) {

            }
        });

        // Touching the area above the input closes the comment box and hides the keyboard. The
        // action bar comes back only when the loaded article has flag "1". Returning false lets
        // the touch reach the views underneath as well.
        above_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fragment_detail_xuefu_commentView.setVisibility(View.GONE);
                if (contentMap != null && "1".equals("" + contentMap.get("flag")))
                    fragment_xuefu_operll.setVisibility(View.VISIBLE);
                InputManager inputManager = new InputManager(activity);
                inputManager.hideSoftInput();
                return false;
            }
        });


        fragment_detail_xuefu_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onCommentClick(Map comment) {
                // The bottom bar is hidden while replying to a listed comment. keyboardHidden is
                // the public hook that shows it again.
                fragment_xuefu_detail_oper_ll.setVisibility(View.GONE);
                AppUtil.onCommentClick(comment, fragment_detail_xuefu_commentView);
            }

            @Override
            public void onCommentDel(Map comment, int success) {
                // Lowers the local comment count by one on every delete callback without looking
                // at the success argument. Unparsable counts are skipped the same way as in
                // onSuccess.
                String str_commentNum = "" + contentMap.get("commentCount");
                try {
                    int commentNum = Integer.parseInt(str_commentNum);
                    contentMap.put("commentCount", commentNum - 1);
                    fragment_xuefu_pinglunnum.setText("" + contentMap.get("commentCount"));
                } catch (Exception e) {

                }
            }

            @Override
            public void onZhiyiClick(Object dataMap) {

            }

            @Override
            public void onBtnClick(int type, int postion, boolean uesrClose) {

            }
        });

        // Posted so that the collapsing layout has been measured before its height is read.
        // Otherwise getHeight would return 0 and the scroll range would be wrong.
        activity_xuefu_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // The scroll range is the part of the header above the pinned title area. For
                // example, a 600 px header with a 72 px status bar and a 132 px title bar gives
                // 396 px.
                int canMoveHeight = activity_xuefu_detail_coll.getHeight() - statusBarHeight - (int) dp2dx(titleBarHeight);
                activity_xufu_detail_appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        //计算阈值，起始值为扣去toolbar的初始显示区域
                        float percent = (Math.abs(verticalOffset)) * 1.0F / canMoveHeight;
                        // Progress is clamped to 1. In the 396 px example, an offset of -198 gives
                        // 0.5, -300 gives about 0.76, and anything past -396 gives 1.
                        float max = percent > 1 ? 1 : percent;
                        // Past the halfway point the icons and nickname switch to dark with black
                        // status text. At or below halfway, only daily articles switch back to
                        // white icons; non-daily ones keep the dark look set in initView.
                        if (max > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            fragment_detail_xuefu_title_nickName.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            if (getArguments().getBoolean("isDaily")) {//判断文章是精选还是日更
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_xufu_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                            }
                        }
                        L.i("percent=========" + max);
                        // Nickname, avatar and follow button fade in with the collapse progress,
                        // from 0 when fully expanded to 1 when collapsed.
                        fragment_detail_xuefu_title_nickName.setAlpha(max);
                        include_userinfo_xuefu_icon.setAlpha(max);
                        fragment_detail_xuefu_title_guanzhu.setAlpha(max);
                        // Only daily articles fade the title background. Non-daily ones set it to
                        // full opacity in initView and keep it there.
                        if (getArguments().getBoolean("isDaily"))//判断文章是精选还是日更
                            activity_xufu_detail_title_bg.setAlpha(max);
                    }
                });


            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter and the audio player are given it, since both
        // keep this same reference.
        list = new ArrayList();
        adapterXueFuDetail = new AdapterXueFuDetail(activity, list);
        adapterXueFuDetail.setFragmentDetailXueFu(this);
        adapterXueFuDetail.setUseType("1");
        adapterXueFuDetail.setOnReferenceListener(new AdapterRichShow.OnReferenceListener() {
            @Override
            public void longText(String content) {
                // A long press on text quotes it as the reference for a new comment, unless
                // commenting is blocked for this article.
                if (isComment)
                    comment(content, null);
                else ToastUtil.showToast(secretSettingMsg);
            }
        });
        adapterXueFuDetail.setOnTitleListener(new AdapterRichShow.OnTitleClickListener() {
            @Override
            public void titleClick() {
                // Each title tap goes to the double-tap detector; only a second tap within the
                // interval likes the article.
                likeDouble();
            }
        });
        adapterXueFuDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
            @Override
            public void playAudil(Map data, int position) {
                Map audio_info = (Map) data.get("audio_info");
                if (audio_info == null) return;
                String audio_url = "" + audio_info.get("audio_url");
                if (!audio_url.startsWith("http")) {
                    audio_url = Upload.getAudioDomain() + audio_url;
                }
                fragment_detail_xuefu_audioPlayerview.playAudio(audio_url, data, adapterXueFuDetail, position);
            }

            @Override
            public void onImgClick(List urls, Map data, int position) {
                // Opens the media viewer on the tapped image's position within the URL list
                // supplied by the adapter.
                ActivityScanMedia.show(activity, urls, position);
            }
        });
        fragment_detail_xuefu_rv.setAdapter(adapterXueFuDetail);
        if (getArguments() != null) {
            // The id argument is concatenated, so a missing id becomes the text "null" rather than
            // a null reference.
            String aid = "" + getArguments().getString("id");
            fragment_detail_xuefu_commentlistview.setAid(aid);
            fragment_detail_xuefu_commentView.setArticalId(aid);
        }

        fragment_detail_xuefu_commentlistview.init(mContext, this, 3);

        fragment_detail_xuefu_audioPlayerview.setFragment(this);
        // The player receives the same list, so it works with the rows the adapter shows.
        fragment_detail_xuefu_audioPlayerview.setList(list);

        FragmentAudio fragmentAudio = new FragmentAudio();
        fragment_detail_xuefu_audioPlayerview.setFragmentAudioIn_initData(fragmentAudio);


        // First full load; updateData repeats it later.
        getXueFuData();
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // Each resume asks the server for the article again to refresh the paywall and action bar,
        // for example after returning from the pay screen. The row list is not rebuilt.
        super.onResume();
        fragment_detail_xuefu_commentlistview.onResume();
        getXueFuPayStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed in turn to the comment box, the comment list and AppUtil before the
        // repost check below.
        fragment_detail_xuefu_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_xuefu_commentlistview.handleOnActivityResult(requestCode, resultCode, data);
        AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);
        // Request code 10 is the one zhuanFa passes when it opens the repost screen. A successful
        // repost bumps replayCount locally instead of reloading the article.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            try {
                // If contentMap is still null or the count does not parse, the exception is caught
                // and nothing changes.
                int replayCount = Integer.parseInt("" + contentMap.get("replayCount"));
                contentMap.put("replayCount", replayCount + 1);
                adapterXueFuDetail.notifyDataSetChanged();
                setOperData(contentMap);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Pay, like, comment and collect taps all go through this switch. Comment and voice
            // taps check isComment first.
            case R.id.fragment_detail_xuefu_fufei_pay:
                // Amount and id are passed as text taken from the loaded article.
                ZanShangUtil.payXueFu(activity, "" + contentMap.get("articleId"), "" + contentMap.get("payAmount"));
                break;
            case R.id.rl_discuss:
                if (isComment)
                    comment("", null);
                else ToastUtil.showToast(secretSettingMsg);
                break;
            case R.id.fragment_xuefu_zanll:
                zan();
                break;
            case R.id.fragment_xuefu_zhuanfall:
                zhuanFa();
                break;
            case R.id.fragment_xuefu_pinglunll:
                // Tapping the comment count collapses the app bar, which brings the comment list
                // up under the title area.
                activity_xufu_detail_appBarLayout.setExpanded(false);
                break;
            case R.id.fragment_detail_xuefu_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.fragment_detail_xuefu_menu:
                showMenu();
                break;
            case R.id.fragment_detail_xuefu_title_guanzhu:
                handleGuanZhu();
                break;
            case R.id.fragment_oper_shoucang:
                shouCang();
                break;
            case R.id.fragment_detail_xuefu_money_ll:
                ZanShangUtil.zanShang(activity, "" + contentMap.get("articleId"), "4", "" + contentMap.get("headphoto"));
                break;
            case R.id.fragment_oper_xuefu_voice:
                if (isComment)
                    recordAudio();
                else ToastUtil.showToast(secretSettingMsg);
                break;

        }
    }

    /**
     * Hides the keyboard, then asks for the audio recording and storage read/write permissions. If
     * they are granted, it opens the recording dialog and uploads the clip; if they are refused,
     * it shows a toast.
     */
    public void recordAudio() {
        InputManager inputManager = new InputManager(activity);
        inputManager.hideSoftInput();

        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                RecordVoiceUtil recordVoiceUtil = new RecordVoiceUtil();
                recordVoiceUtil.showVoiceDialog(activity, new RecordVoiceUtil.OnVoiceResult() {
                    @Override
                    public void onResult(String path, int tmpSecond) {
                        // Recordings shorter than 10 seconds are rejected: 9 seconds shows the
                        // toast, while 10 seconds goes on to upload.
                        if (tmpSecond < 10) {
                            ToastUtil.showToast("录音时间必须大于10秒");
                        } else
                            Upload.uploadAudio(activity, path, new QiNiuYunUploadHelper.OSSListResultListener() {
                                @Override
                                public void onGetTokenError() {
                                    ToastUtil.showToast("上传失败:" + "获取token错误");
                                }

                                @Override
                                public void onSuccess(List<Map> successPaths) {
                                    // Only a single uploaded file becomes a comment. Any other
                                    // number of results is dropped without a message.
                                    if (successPaths.size() == 1) {
                                        Map urlMap = successPaths.get(0);
                                        Map audioMap = new HashMap();
                                        // The comment's audio map carries the full remote URL, the
                                        // length in seconds and the local file path. It is wrapped
                                        // as a "type_audio" item.
                                        audioMap.put("audio_url", Upload.getAudioDomain() + urlMap.get("url"));
                                        audioMap.put("audio_length", tmpSecond);
                                        audioMap.put("audio_path", path);
                                        Map dataMapSearch = new HashMap();
                                        dataMapSearch.put("type", "type_audio");
                                        dataMapSearch.put("audio_info", audioMap);
                                        // Opens the comment box with the audio attached, so the
                                        // null check and permission check in comment still apply.
                                        comment("", dataMapSearch);
                                    }
                                }

                                @Override
                                public void onFail(List<Map> sucessPaths, List<Map> failPaths) {
                                    ToastUtil.showToast("上传失败:" + failPaths);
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
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Toggles collection based on execType. When it is "yes", the collection is cancelled;
     * otherwise the collection picker is shown. Each success callback updates the icon, flips
     * execType and moves collectCount by one, for example from 5 to 6 when collecting.
     */
    private void shouCang() {
        if (contentMap == null) return;
        if ("yes".equals("" + contentMap.get("execType"))) {
            AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
                @Override
                public void collectionSuccess() {

                }

                @Override
                public void cancelSuccess() {
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                    contentMap.put("execType", "no");
                    // The count is read from contentMap, not from the label, so the label and
                    // contentMap stay in step after each change.
                    int collectCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount"));
                    fragment_xunsi_coll_num.setText("" + (collectCount - 1));
                    contentMap.put("collectCount", collectCount - 1);
                }
            });
        } else {
            AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
                @Override
                public void collectionSuccess() {
                    fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    contentMap.put("execType", "yes");
                    int collectCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount"));
                    fragment_xunsi_coll_num.setText("" + (collectCount + 1));
                    contentMap.put("collectCount", collectCount + 1);

                }

                @Override
                public void cancelSuccess() {

                }
            });
        }
    }

    /**
     * Public entry to the reward flow with the same arguments as the reward row click, but guarded
     * against an unloaded article.
     */
    public void zanShang() {
        if (contentMap == null) return;
        ZanShangUtil.zanShang(activity, "" + contentMap.get("articleId"), "4", "" + contentMap.get("headphoto"));
    }

    //    1轉帖
    private void zhuanFa() {
        // Request code 10 is the value onActivityResult matches to count a finished repost.
        if (contentMap == null) return;
        ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 10);
    }

    /**
     * Opens the inline comment box as a new top-level comment on the article. It first needs a
     * loaded article and a passing permission check, and the action bar is hidden while the box is
     * open.
     */
    private void comment(String referenceText, Map audioMap) {
        if (contentMap == null) return;
        if (!AppUtil.checkOperatePermission(activity, contentMap, 0))
            return;
        fragment_detail_xuefu_commentView.setVisibility(View.VISIBLE);
        fragment_xuefu_operll.setVisibility(View.GONE);
        // Clearing both ids makes the comment top level rather than a reply to an earlier comment.
        fragment_detail_xuefu_commentView.setFirstLevelCommentId("");
        fragment_detail_xuefu_commentView.setParentCommentId("");
        // The quoted text is set only when it is non-empty. The audio map is passed through even
        // when it is null.
        if (!TextUtils.isEmpty(referenceText)) fragment_detail_xuefu_commentView.setReferenceText(referenceText);
        fragment_detail_xuefu_commentView.setAudioMap(audioMap);
        // The article author's id and display name are handed to the comment box as the target.
        fragment_detail_xuefu_commentView.setShowState(true, contentMap.get("userId") + "", AppUtil.getNickName(contentMap));
    }

    private void zan() {
        if (contentMap == null) return;
        // ZanUtil receives the article map and adapter. Its success result refreshes the counters
        // and icon, and tells the comment list that the like state changed.
        ZanUtil.handleZan(activity, contentMap, 0, adapterXueFuDetail, "" + contentMap.get("articleId"), new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map newData) {
                setOperData(newData);
                fragment_detail_xuefu_commentlistview.onZanChanged(newData);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void handleGuanZhu() {
        // Finds the user info row's position so the follow change can refresh that exact row. If
        // no such row exists, nothing happens.
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            if (("" + map.get("type")).equals("TYPE_XUEFU_USERINFO")) {
                userGuanZhu(userInfoMap, i);
                break;
            }
        }
    }

    /**
     * Shares the loaded article, wrapped under the "data" key, through AppUtil, using the list as
     * the anchor view.
     */
    private void showMenu() {
        RecyclerView.LayoutManager lm = fragment_detail_xuefu_rv.getLayoutManager();
        View firstView = lm.findViewByPosition(0);
        Map shareMap = new HashMap();
        shareMap.put("data", contentMap);
        AppUtil.share(activity, fragment_detail_xuefu_rv, shareMap);
    }


    /**
     * Uses the same endpoint and parameters as getXueFuData, but sends the result to
     * setXueFuPayStatus. That updates the paywall, action bar and reward label without rebuilding
     * rows.
     */
    private void getXueFuPayStatus() {
        if (getArguments() == null) return;
        String url = askServer.url_pro + "/ArticleInfo/getArticleDetailInfoById";
        String articleId = "" + getArguments().getString("id");
        Map paramsMap = askServer.getUserId();
        paramsMap.put("articleId", articleId);
        paramsMap.put("notesId", "" + getArguments().getString("noteId"));
        // dailyId is sent only for daily articles.
        if (getArguments().getBoolean("isDaily"))
            paramsMap.put("dailyId", "" + getArguments().getString("dailyId"));
        askServer.request_content(activity, "POST_CONTENT", "api", url, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException fail, Response response) {
                onFailer(call, fail, response);

            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(resultEntity.getData());
                    setXueFuPayStatus(dataMap);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Applies a fresh copy of the article to the state that can change between visits: deletion,
     * review status, paywall and reward label.
     */
    private void setXueFuPayStatus(Map dataMap) {
        if (dataMap == null) return;

        String isfree = "" + dataMap.get("isfree");
        String status = "" + dataMap.get("verifystatus");
        // flag "0" marks the article as deleted in the adapter. The deleted mark is never cleared
        // here.
        if ("0".equals("" + dataMap.get("flag"))) {
            adapterXueFuDetail.setDel(true);
        }
        // The action bar appears only when verifystatus is "1", the fresh flag is not "0" and the
        // earlier full load had flag "1". If contentMap is still null, the bar is left as it is;
        // every other case hides it.
        if (status.equals("1") && !"0".equals("" + dataMap.get("flag"))) {
            if (contentMap != null && "1".equals("" + contentMap.get("flag")))
                fragment_xuefu_operll.setVisibility(View.VISIBLE);

        } else {
            fragment_xuefu_operll.setVisibility(View.GONE);
        }
        // For a paid article the overlay shows the price, for example payAmount 30 becomes
        // "(30)麦芒". Its touch listener returns true, so it swallows every touch and the content
        // beneath cannot be used.
        if (isfree.equals("1")) {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.VISIBLE);
            fragment_detail_xuefu_fufei_rl.setAlpha(1f);
            fragment_detail_xuefu_fufei_money.setText("(" + dataMap.get("payAmount") + ")麦芒");
            fragment_detail_xuefu_fufei_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.GONE);
        }

        // The reward label is updated only when the viewer is not the author and isCyber is "yes".
        // It reads "已赞赏" when hasReward is "1" and "赞赏" otherwise.
        if (!spUtil.getUserId().equals(dataMap.get("userId"))) {
            String isCyber = "" + dataMap.get("isCyber");
            if (isCyber.equals("yes")) {
                String hasReward = "" + dataMap.get("hasReward");
                if (hasReward.equals("1")) {
                    fragment_detail_xuefu_money_tv.setText("已赞赏");
                } else {
                    fragment_detail_xuefu_money_tv.setText("赞赏");
                }
            }
        }
    }

    /**
     * Loads the full article for initData and updateData and passes it to setData. Errors go to
     * the base class's failure handlers.
     */
    private void getXueFuData() {
        if (getArguments() == null) return;

        String url = askServer.url_pro + "/ArticleInfo/getArticleDetailInfoById";
        String articleId = "" + getArguments().getString("id");
        Map paramsMap = askServer.getUserId();
        paramsMap.put("articleId", articleId);
        paramsMap.put("notesId", "" + getArguments().getString("noteId"));
        if (getArguments().getBoolean("isDaily"))
            paramsMap.put("dailyId", "" + getArguments().getString("dailyId"));
        askServer.request_content(activity, "POST_CONTENT", "api", url, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException fail, Response response) {
                onFailer(call, fail, response);

            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Map dataMap = objToMap(resultEntity.getData());
                    setData(dataMap);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * Rebuilds the whole screen from a loaded article: comment permission, paywall, cover, title
     * bar, comment box target, counters, the ordered row list, the follow state and finally the
     * collect button.
     */
    private void setData(final Map dataMap) {
        if (dataMap == null) return;

        // 该条数据 是否可以编辑评论  ture 可以  false 不能
        boolean secretSettingStatus = (boolean) dataMap.get("secretSettingStatus");
        // 该条数据 false不能 评论
        if (!secretSettingStatus) {
            // Once commenting is blocked it stays blocked, because only the false case writes
            // these fields.
            isComment = false;
            secretSettingMsg = "" + dataMap.get("secretSettingMsg");
        }
        //未支付时显示的数据
        String isfree = "" + dataMap.get("isfree");
        // Same paywall handling as setXueFuPayStatus, so a first load and a resume refresh agree.
        if (isfree.equals("1")) {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.VISIBLE);
            fragment_detail_xuefu_fufei_rl.setAlpha(1f);
            fragment_detail_xuefu_fufei_money.setText("(" + dataMap.get("payAmount") + ")麦芒");
            fragment_detail_xuefu_fufei_rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            fragment_detail_xuefu_fufei_rl.setVisibility(View.GONE);
        }

        String dailyCastCover = "" + dataMap.get("dailyCastCover");
        // The cover loads for every article, though for non-daily ones initView has already hidden
        // the view.
        GlideUtil.setCornerBmp_centerCrop(activity, dailyCastCover, activity_xunfu_detail_bg, 0, false);

        // The old rows are cleared before contentMap is replaced. Every row below is built from
        // the new data.
        list.clear();
        contentMap = dataMap;
        // isFollow is read before AppUtil.changeIsFollowToNull is handed the same map, so this
        // value is the one the server sent.
        String isFollow = "" + dataMap.get("isFollow");
        AppUtil.changeIsFollowToNull(dataMap);
        String nickName = "匿名必友";
        // Anonymous posts, the viewer's own posts and followed authors all show "匿名必友" as the
        // reply name; other authors show their nickName. The title follow button is hidden in both
        // branches.
        if (AppUtil.isAnon(dataMap) || spUtil.getUserId().equals("" + dataMap.get("userId")) || isFollow.equals("yes")) {
            nickName = "匿名必友";
            fragment_detail_xuefu_title_guanzhu.setVisibility(View.GONE);
        } else {
            nickName = dataMap.get("nickName") + "";
            fragment_detail_xuefu_title_guanzhu.setVisibility(View.GONE);
        }
        // img_bi shows the signed-in user's avatar from preferences, not the author's.
        GlideUtil.setRoundBmp_centerCrop(activity, spUtil.getHeadImgUrl(), img_bi, true);

        fragment_detail_xuefu_commentView.setType("3");
        fragment_detail_xuefu_commentView.setReplayUserId(dataMap.get("userId") + "");
        fragment_detail_xuefu_commentView.setReplayUserName(nickName);

        // The repost button is hidden whether or not the article has a groupId.
        if (StringUtil.isEmpty("" + dataMap.get("groupId"))) {
            fragment_xuefu_zhuanfall.setVisibility(View.GONE);
        } else
            fragment_xuefu_zhuanfall.setVisibility(View.GONE);

        fragment_detail_xuefu_commentlistview.setArticalMap(dataMap);
        // "detail" is added to the map before it is used as the counter source and as contentMap.
        dataMap.put("detail", true);
        setOperData(dataMap);
        String articleTitle = "" + dataMap.get("articleTitle");
        //标题
        {
            // Rows are appended in a fixed order: title, author info, pushed content items,
            // optional book shadow and creative rows, labels, then topic or official-choice row,
            // release time, whispers and reward list. Each row is a map whose "type" value names
            // its kind.
            Map titleMap = new HashMap();
            titleMap.put("type", "type_title");
            titleMap.put("title_content", articleTitle);
            list.add(titleMap);
        }

        // This local map shadows the field until it is stored near the end of setData.
        Map userInfoMap = new HashMap();
        {
            userInfoMap.put("type", "TYPE_XUEFU_USERINFO");
            userInfoMap.put("userId", "" + dataMap.get("userId"));
            userInfoMap.put("headphoto", "" + dataMap.get("headphoto"));
            userInfoMap.put("nickname", "" + dataMap.get("nickName"));
            userInfoMap.put("authtype", "" + dataMap.get("authtype"));
            userInfoMap.put("authname", "" + dataMap.get("authname"));
            userInfoMap.put("isanon", "" + dataMap.get("isanon"));
            userInfoMap.put("isFollow", "" + dataMap.get("isFollow"));
            userInfoMap.put("level", "" + dataMap.get("level"));
            userInfoMap.put("officialChoice", "" + dataMap.get("officialChoice"));//yes显示官方，no不显示官方
            userInfoMap.put("activeLevelIcon", dataMap.get("activeLevelIcon"));//勋章墙图标
            userInfoMap.put("hopeList", dataMap.get("hopeList"));//我的期待
            // isSelf is a real boolean, while the other fields in this row are strings.
            userInfoMap.put("isSelf", SPUtil.getInstance(activity).getUserId().equals("" + dataMap.get("userId")));
            list.add(userInfoMap);
        }

        // Every pushed content item is stamped with the author's id and photo in place before
        // being appended, so the adapter can show the author on each item.
        List pushContent = (List) dataMap.get("pushContent");
        if (pushContent != null) {
            for (int i = 0; i < pushContent.size(); i++) {
                Map map = (Map) pushContent.get(i);
                map.put("userId", dataMap.get("userId") + "");
                map.put("headphoto", dataMap.get("headphoto") + "");
            }
            list.addAll(pushContent);
        }

        Map bookShadow = (Map) dataMap.get("bookShadow");
        if (bookShadow != null) {
            Map shuYingMap = new HashMap();
            shuYingMap.put("type", "type_shuying");
            shuYingMap.put("shuying_info", bookShadow);
            list.add(shuYingMap);
        }

        Map wenYouMap = (Map) dataMap.get("creative");
        if (wenYouMap != null) {
            Map wenYou = new HashMap();
            wenYou.put("type", "type_chuangzuoji");
            wenYou.put("chuangzuoji_info", wenYouMap);
            list.add(wenYou);
        }

        //标签,话题
        String labels = "" + dataMap.get("labelnames");
        // Concatenating a missing value gives "null", so both the empty and missing cases are
        // skipped. "a,b" becomes two marker maps named "a" and "b".
        if (!labels.equals("") && !labels.equals("null")) {
            String[] labelArray = labels.split(",");
            List markerList = new ArrayList();
            for (int i = 0; i < labelArray.length; i++) {
                Map labelDataMap = new HashMap();
                labelDataMap.put("name", "" + labelArray[i]);
                markerList.add(labelDataMap);
            }

            {
                Map labelMap = new HashMap();
                labelMap.put("type", "type_marker");
                labelMap.put("markers", markerList);
                list.add(labelMap);
            }
        }

        // A topic row is added when topicname is present. Otherwise a "jj" row is added, but only
        // when officialChoice is "1".
        String topic = "" + dataMap.get("topicname");
        if (!topic.equals("") && !topic.equals("null")) {
            Map topicMap = new HashMap();
            topicMap.put("type", "type_topic");
            topicMap.put("topic_content", topic);

            topicMap.put("topicname", "" + dataMap.get("topicname"));
            topicMap.put("topicId", "" + dataMap.get("topicId"));
            topicMap.put("topicImg", "" + dataMap.get("topicImg"));
            topicMap.put("topicContextCount", "" + dataMap.get("topicContextCount"));
            topicMap.put("logUserIsFollowTopic", "" + dataMap.get("logUserIsFollowTopic"));
            topicMap.put("choiceType", "" + dataMap.get("choiceType"));
            topicMap.put("officialChoice", "" + dataMap.get("officialChoice"));

            list.add(topicMap);

        } else {
            String officialChoice = "" + dataMap.get("officialChoice");
            if (officialChoice.equals("1")) {//必友精选
                Map jingJianMap = new HashMap();
                jingJianMap.put("type", "jj");
                list.add(jingJianMap);
            }

        }

        {
            // The release time row is always added and carries the group, featured and reprint
            // fields, which tuiJian later updates.
            Map timeMap = new HashMap();
            timeMap.put("type", "TYPE_RELEASE_TIME");
            timeMap.put("ptime", "" + dataMap.get("ptime"));
            timeMap.put("groupId", "" + dataMap.get("groupId"));
            timeMap.put("groupName", "" + dataMap.get("groupName"));

            timeMap.put("isRelease", "" + dataMap.get("isRelease"));
            timeMap.put("isFeatured", "" + dataMap.get("isFeatured"));
            timeMap.put("featured", dataMap.get("featured"));
            timeMap.put("articleId", "" + dataMap.get("articleId"));
            timeMap.put("rewardCount", "" + dataMap.get("rewardCount"));
            timeMap.put("isCyber", "" + dataMap.get("isCyber"));
            timeMap.put("settingReprint", "" + dataMap.get("settingReprint"));
            list.add(timeMap);
        }

        if (spUtil.getUserId().equals(dataMap.get("userId"))) {

        }
        // The whispers row is added only when whisperSetting is "1" and the viewer is not the
        // author. contentMap already points at dataMap here, so both read the same values.
        String whisperSetting = "" + contentMap.get("whisperSetting"); //0 关闭私信，1打开私信
        if ("1".equals(whisperSetting)) {
            L.i("whisperSetting=====" + whisperSetting);
            Map whispersMap = new HashMap();
            whispersMap.put("type", "TYPE_XUEFU_WHISPERS");
            whispersMap.put("whisperConnId", contentMap.get("whisperConnId"));
            whispersMap.put("notDialogueMsg", contentMap.get("notDialogueMsg"));
            whispersMap.put("dialogueStatus", contentMap.get("dialogueStatus"));
            whispersMap.put("whisperSetting", contentMap.get("whisperSetting"));
            whispersMap.put("userId", contentMap.get("userId"));
            if (!spUtil.getUserId().equals(dataMap.get("userId"))) {
                list.add(whispersMap);
                L.i("whisperSetting===add==" + whisperSetting);
            }

        }


        // Rewards apply only when isCyber is "yes" and flag is "1". The label is always set then,
        // but the reward list row is added only for viewers other than the author.
        String isCyber = "" + dataMap.get("isCyber");
        if (isCyber.equals("yes") && "1".equals("" + dataMap.get("flag"))) {
            String hasReward = "" + dataMap.get("hasReward");
            if (hasReward.equals("1")) {
                fragment_detail_xuefu_money_tv.setText("已赞赏");
            } else {
                fragment_detail_xuefu_money_tv.setText("赞赏");
            }
            // 赞赏列表
            {
                Map zanShangListMap = new HashMap();
                zanShangListMap.put("type", "TYPE_XUEFU_ZANSHANG");
                zanShangListMap.put("rewardUserList", contentMap.get("rewardUserList"));
                zanShangListMap.put("rewardCount", contentMap.get("rewardCount"));
                if (!spUtil.getUserId().equals(dataMap.get("userId")))
                    list.add(zanShangListMap);
            }
        }


        // Stored for handleGuanZhu, then used to fill the title bar's nickname, avatar and follow
        // button.
        this.userInfoMap = userInfoMap;
        setUserGuanZhu(userInfoMap);
        // Every row, including the pushed content maps, gets the article id as text.
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            map.put("articleId", "" + dataMap.get("articleId"));
        }
        adapterXueFuDetail.notifyDataSetChanged();
        fragment_detail_xuefu_commentlistview.setVisibility(View.VISIBLE);
        // When opened with toComment "true", the app bar is offset by its full height after
        // layout, so the screen opens collapsed with the comments in view. Posting ensures
        // getHeight is no longer 0.
        String toComment = "" + getArguments().getString("toComment");
        if (toComment.equals("true")) {
            fragment_detail_appbarLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.setAppBarLayoutOffset(fragment_detail_appbarLayout, -fragment_detail_appbarLayout.getHeight());
                }
            });
        }
        // Deleted articles are marked in the adapter and lose the action bar after the rows are in
        // place.
        if ("0".equals("" + dataMap.get("flag"))) {
            adapterXueFuDetail.setDel(true);
            fragment_xuefu_operll.setVisibility(View.GONE);

        }

        // The collect button state is fetched separately after each full load.
        getShouCangStatus();
    }

    /**
     * Shows or hides the collect button as AppUtil reports, with the filled icon when the status
     * is "yes". Returns early until an article is loaded.
     */
    public void getShouCangStatus() {
        if (contentMap == null) return;
        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
            @Override
            public void btnStatus(boolean show, String status) {//status no yes
                if (show) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (status.equals("yes"))
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                    else
                        fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                } else {
                    fragment_oper_shoucang.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Follows the author of the given row. When isFollow is "yes", the method returns before any
     * request is sent; otherwise it sends operationType "yes".
     */
    public void userGuanZhu(final Map orgDataMap, final int position) {
        Map paramsMap = askServer.getUserId();
        String aimUserId = "" + orgDataMap.get("userId");
        paramsMap.put("aimUserId", aimUserId);
        final String isFollow = "" + orgDataMap.get("isFollow");
        if (isFollow.equals("yes")) {
            paramsMap.put("operationType", "no");
            return;
        } else paramsMap.put("operationType", "yes");
        String url = askServer.url_pro + "/mycenter/addOrCancelConnWith";
        askServer.request_content(activity, "POST_CONTENT", "api", url, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException fail, Response response) {
                onFailer(call, fail, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    // On success isFollow is flipped locally, the given row is redrawn and the
                    // title bar follow button is updated.
                    if (isFollow.equals("yes"))
                        orgDataMap.put("isFollow", "no");
                    else orgDataMap.put("isFollow", "yes");

                    adapterXueFuDetail.notifyItemChanged(position);
                    setUserGuanZhu(orgDataMap);
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);

    }

    /**
     * Reads "nickname" in lower case, the key used in the user info row, not the article's
     * "nickName". Any isFollow value other than "yes" gets the unfollowed text and style.
     */
    private void setUserGuanZhu(Map userDataMap) {
        fragment_detail_xuefu_title_nickName.setText("" + userDataMap.get("nickname"));
        GlideUtil.setRoundBmp_centerCrop(activity, userDataMap.get("headphoto"), include_userinfo_xuefu_icon, true);
        String isfollow = "" + userDataMap.get("isFollow");
        if (isfollow.equals("yes")) {
            fragment_detail_xuefu_title_guanzhu.setText("已关注");
            AppUtil.setYGZ(activity, fragment_detail_xuefu_title_guanzhu);
        } else if (isfollow.equals("no")) {
            fragment_detail_xuefu_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xuefu_title_guanzhu);
        } else {//我自己
            fragment_detail_xuefu_title_guanzhu.setText("关注");
            AppUtil.setWGZ(activity, fragment_detail_xuefu_title_guanzhu);

        }
    }

    /**
     * Fills the four counters from the map. The like icon is filled only when isLike is "1"; "0",
     * missing or any other value shows the empty icon.
     */
    private void setOperData(Map dataMap) {
        {
            fragment_xuefu_zannum.setText("" + dataMap.get("heatCount"));
            fragment_xuefu_pinglunnum.setText("" + dataMap.get("commentCount"));
            fragment_xuefu_zhuanfanum.setText("" + dataMap.get("replayCount"));
            fragment_xunsi_coll_num.setText("" + dataMap.get("collectCount"));
            String isLike = "" + dataMap.get("isLike");
            if (isLike.equals("0")) {
                fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.unzan);
            } else if (isLike.equals("1")) {
                fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.zan);
            } else {
                fragment_xuefu_zanicon.setBackgroundResource(R.mipmap.unzan);
            }

        }
    }

    /**
     * Builds a summary of the current counts and like state as text, always with type "3". With no
     * article loaded it holds only the type, and missing fields come out as "null".
     */
    public Map getReturnData() {
        Map returnMap = new HashMap();
        if (contentMap != null) {
            returnMap.put("id", contentMap.get("articleId") + "");
            returnMap.put("heatCount", contentMap.get("heatCount") + "");
            returnMap.put("commentCount", contentMap.get("commentCount") + "");
            returnMap.put("readCount", contentMap.get("readCount") + "");
            returnMap.put("isLike", contentMap.get("isLike") + "");
        }
        returnMap.put("type", "3");
        return returnMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            // Stops this screen's audio player and releases all video players held by PlayerView.
            fragment_detail_xuefu_audioPlayerview.closePlayer();
            PlayerView.releaseAllVideos();
        }
    }

    public void updateData() {
        // Reruns the full load, which clears and rebuilds every row.
        getXueFuData();
    }

    public void keyboardHidden() {
        // Restores the bar that onCommentClick hid.
        fragment_xuefu_detail_oper_ll.setVisibility(View.VISIBLE);
    }

    //推荐
    public void tuiJian(Map dataMap, int position) {
        // "ca" is set to false and the row redrawn before anything else, then set back to true in
        // complete or on the early return, so the row sees it false only while the request is
        // pending.
        dataMap.put("ca", false);
        adapterXueFuDetail.notifyItemChanged(position);
        Map paramsMap = askServer.getUserId();
        String isFeatured = "" + dataMap.get("isFeatured");
        // Already featured articles get a toast and no request.
        if (isFeatured.equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            dataMap.put("ca", true);
            adapterXueFuDetail.notifyItemChanged(position);
            return;
        }
        // The article id comes from the fragment arguments, not from the row map.
        String aid = "" + getArguments().getString("id");
        paramsMap.put("articleId", aid);
        String url = askServer.url_pro + "/ArticleInfo/pushArticleUpFeaturedById";
        askServer.request_content(activity, "POST_CONTENT", "api", url, paramsMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException fail, Response response) {
                onFailer(call, fail, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    try {
                        // featured is raised by one, for example 4 to 5. A value that does not
                        // parse is left as it was, but isFeatured still becomes "yes".
                        int featureNum = Integer.parseInt("" + dataMap.get("featured"));
                        dataMap.put("featured", featureNum + 1);
                    } catch (Exception e) {

                    }
                    dataMap.put("isFeatured", "yes");
                    adapterXueFuDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void complete() {
                dataMap.put("ca", true);
                adapterXueFuDetail.notifyItemChanged(position);
            }
        }, 0);
    }

    /**
     * Two title taps closer than 300 ms count as a double tap.
     */
    private static final long CLICK_INTERVAL_TIME = 300;
    /**
     * Static, so the last tap time is shared by every instance of this fragment.
     */
    private static long lastClickTime = 0;

    public void likeDouble() {
        final long current = SystemClock.uptimeMillis();
        // A tap at 1000 ms followed by one at 1200 ms is 200 ms apart and triggers zanDouble. The
        // stored time is not updated on a match, so another tap at 1250 ms is measured from 1000
        // ms and triggers again.
        if (current - lastClickTime < CLICK_INTERVAL_TIME) {
            zanDouble();
        } else {
            lastClickTime = current;
        }
    }

    /**
     * Double tap only likes, never unlikes. It acts only when isLike is "0", playing the heart
     * animation once, hiding it when done, and calling zan.
     */
    private void zanDouble() {
        if (contentMap == null) return;
        String isLike = "" + contentMap.get("isLike");
        if ("0".equals(isLike)) {
            img_double_zan.setVisibility(View.VISIBLE);
            GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                @Override
                public void gifPlayComplete() {
                    img_double_zan.setVisibility(View.GONE);
                }
            });
            zan();
        }
    }


}
