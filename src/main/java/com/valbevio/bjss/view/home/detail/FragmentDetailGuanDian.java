/*
 * Shows one speech's detail page: getGuanDianData posts the speech id to the server, and setData
 * turns the reply into a flat list of row maps, keyed by "type", for AdapterGuanDianDetail, plus
 * the like, comment, question and forward counts in the bottom bar. contentMap holds the last
 * reply and is shared state for every action; the click handlers return early until a load has
 * stored it. Public methods such as vote, votIng, tuijian, paopiao and onGuanZhuClick take a row
 * map and its position, post a request, patch that same map on success and redraw only that row.
 * onResume drives loading, and each comment, like or activity result triggers a quiet reload so
 * the counts stay current.
 */
package com.valbevio.bjss.view.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterGuanDianDetail;
import com.valbevio.bjss.adapter.AdapterRichShow;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.component.GuideView;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.media_scan.ActivityScanMedia;
import com.valbevio.bjss.qiniuyun.Upload;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.video.FragmentAudio;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityAskFriend;
import com.valbevio.bjss.view.home.release_content.release_zhiyi.ActivityReleaseZhiYi;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.shetuan.ActivityAskSheTuan;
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

/**
 *<b>说点详情列表</b>
 */
public class FragmentDetailGuanDian extends BaseFragment {

    private LinearLayout fragment_detail_guandian_oper_ll;
    private ImageView fragment_guandian_zanicon;
    private ImageView fragment_guandian_pinglunicon;
    private ImageView fragment_guandian_zhuanfaicon;
    private BaseTextView fragment_guandian_zannum;
    private BaseTextView fragment_guandian_pinglunnum;
    private BaseTextView fragment_guandian_zhuanfanum;
    private CommentView fragment_detail_guandian_commentView;
    private RecyclerView fragment_detail_guandian_rv;
    private AdapterGuanDianDetail adapterGuanDianDetail;
    /**
     * Row maps shown by the adapter. The same instance is handed to the audio player view in
     * initData, and setData clears and refills it in place, so both see each reload without being
     * re-bound.
     */
    private List list;
    private CommentListView fragment_detail_guandian_commentlistview;
    /**
     * Latest speech detail map, assigned in setData. It is null until the first successful load,
     * and the handlers reached from onClick check it and do nothing while it is null.
     */
    private Map contentMap = null;
    private AudioPlayerView fragment_detail_guandian_audioPlayerview;
    private DragChildRelativeLayout fragment_detail_guandian_dcrl;
    private LinearLayout fragment_detail_guandian_money_ll;
    private BaseTextView fragment_detail_guandian_money_tv;
    private AppBarLayout fragment_detail_appbarLayout;
    /**
     * Header row that setData builds last; setData's local variable of the same name shadows this
     * field until the final assignment.
     */
    private Map userInfoMap = null;
    /**
     * Lets onResume ask for the browse record and the jump to comments on the first resume only;
     * later resumes only refresh.
     */
    private boolean isFirst = true;
    private LinearLayout fragment_guandian_zhuanfall;
    private LinearLayout fragment_guandian_zanll;
    private LinearLayout fragment_guandian_pinglunll;
    private String lastIndex = "0";
    private GuideView gvGuanDian;
    /**
     * Starts true. setData sets it to false when secretSettingStatus is false, and onClick then
     * shows secretSettingMsg instead of opening the comment input.
     */
    private boolean isComment = true;
    private LinearLayout fragment_guandian_zhiyill;
    private ImageView fragment_guandian_zhiyiicon;
    private BaseTextView fragment_guandian_zhiyinum;
    private String secretSettingMsg = "";
    private RelativeLayout rl_discuss;
    /**
     * Copy of the server's flag, read in votIng before the request and rewritten from its
     * response; it decides whether the next stance tap sends "cancel" or "vote".
     */
    private boolean speechPositionIsCancel;
    private boolean isShowMb = true;

    @Override
    protected void setFieldData(Bundle intent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into mView before super.onCreateView runs, and the method returns
        // whatever super returns; initView later looks up every child view through mView.
        mView = inflater.inflate(R.layout.fragment_detail_guandian, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_guandian_statusbar));
        fragment_detail_guandian_money_tv = mView.findViewById(R.id.fragment_detail_guandian_money_tv);
        fragment_detail_guandian_money_ll = mView.findViewById(R.id.fragment_detail_guandian_money_ll);
        fragment_detail_guandian_commentView = mView.findViewById(R.id.fragment_detail_guandian_commentView);
        fragment_detail_guandian_commentView.init(activity);
        fragment_detail_guandian_oper_ll = mView.findViewById(R.id.fragment_detail_guandian_oper_ll);
        fragment_guandian_zanll = mView.findViewById(R.id.fragment_guandian_zanll);
        fragment_guandian_zanicon = mView.findViewById(R.id.fragment_guandian_zanicon);
        fragment_guandian_zannum = mView.findViewById(R.id.fragment_guandian_zannum);
        fragment_guandian_pinglunll = mView.findViewById(R.id.fragment_guandian_pinglunll);
        fragment_guandian_pinglunicon = mView.findViewById(R.id.fragment_guandian_pinglunicon);
        fragment_guandian_pinglunnum = mView.findViewById(R.id.fragment_guandian_pinglunnum);
        fragment_guandian_zhiyill = mView.findViewById(R.id.fragment_guandian_zhiyill);
        // The question button starts hidden and nothing in this class shows it again. Its listener
        // is still bound, and the rl_discuss area opens the same zhiyi flow.
        fragment_guandian_zhiyill.setVisibility(View.GONE);
        fragment_guandian_zhiyiicon = mView.findViewById(R.id.fragment_guandian_zhiyiicon);
        fragment_guandian_zhiyinum = mView.findViewById(R.id.fragment_guandian_zhiyinum);
        fragment_guandian_zhuanfall = mView.findViewById(R.id.fragment_guandian_zhuanfall);
        fragment_guandian_zhuanfaicon = mView.findViewById(R.id.fragment_guandian_zhuanfaicon);
        fragment_guandian_zhuanfanum = mView.findViewById(R.id.fragment_guandian_zhuanfanum);
        rl_discuss = mView.findViewById(R.id.rl_discuss);
        fragment_detail_guandian_audioPlayerview = mView.findViewById(R.id.fragment_detail_guandian_audioPlayerview);
        fragment_detail_guandian_rv = mView.findViewById(R.id.fragment_detail_guandian_rv);
        ((SimpleItemAnimator) fragment_detail_guandian_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        fragment_detail_guandian_rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        fragment_detail_guandian_commentlistview = mView.findViewById(R.id.fragment_detail_guandian_commentlistview);
        fragment_detail_appbarLayout = mView.findViewById(R.id.fragment_detail_appbarLayout);
        fragment_detail_guandian_dcrl = mView.findViewById(R.id.fragment_detail_guandian_dcrl);
        // The floating audio player is registered as a draggable child of this layout and may be
        // moved both horizontally and vertically.
        fragment_detail_guandian_dcrl.addDragView(fragment_detail_guandian_audioPlayerview);
        fragment_detail_guandian_dcrl.setCanDragHorizontal(true);
        fragment_detail_guandian_dcrl.setCanDragVertical(true);
        fragment_detail_guandian_dcrl.setDrag_mode(1);
        SPUtil.getInstance(mContext).getValue("gv_left_guandian", true);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        // All six areas send their clicks to onClick below, which switches on the view id.
        setClickListener(fragment_detail_guandian_money_ll, true);
        setClickListener(fragment_guandian_zanll, true);
        setClickListener(fragment_guandian_pinglunll, true);
        setClickListener(fragment_guandian_zhiyill, true);
        setClickListener(fragment_guandian_zhuanfall, true);
        setClickListener(rl_discuss, true);
        fragment_detail_appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse ratio is the scrolled distance divided by the status bar height
                // plus 45 converted by dp2dx, capped at 1. For example, with sc = 200 px an offset
                // of -100 gives 0.5, and an offset of -300 gives 1.5, which is clamped to 1.
                int sc = (int) (statusBarHeight + dp2dx(45));
                float rate = Math.abs(verticalOffset) * 1.0f / sc;
                if (rate > 1) {
                    rate = 1;
                }
                switch (Float.valueOf(rate).compareTo(0f)) {
                    case 1:

                        break;
                    case 0:
                        break;
                    case -1:
                        break;
                }
            }
        });
        fragment_detail_guandian_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a finger drag reacts: it calls showPlayer(false) on the audio
                // player unless the player is already closed. Settling and idle states leave the
                // player alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (fragment_detail_guandian_audioPlayerview != null) {
                        if (!fragment_detail_guandian_audioPlayerview.isClose()) {
                            fragment_detail_guandian_audioPlayerview.showPlayer(false);
                        }
                    }
                }
            }
        });
        fragment_detail_guandian_commentView.setOnCommentResultListener(new CommentView.OnCommentResultListener() {
            @Override
            public void onSuccess(Map data) {
                // After a comment is posted, it is added to the visible comment list, the input is
                // swapped back for the operation bar, and the detail is reloaded quietly (no
                // scroll, no browse record) so the comment count updates.
                fragment_detail_guandian_commentlistview.commentSuccess(data);
                fragment_detail_guandian_commentView.setVisibility(View.GONE);
                fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
                getGuanDianData(false, false);

            }

            @Override
            public void onFail(Map data) {

            }
        });
        fragment_detail_guandian_commentlistview.setOnOperResultListener(new CommentListView.OnOperResultListener() {
            @Override
            public void onBtnClick(int num, int type, boolean success) {
                if (success) {
                    // A like or other button action inside the comment list triggers a reload only
                    // when it succeeded.
                    getGuanDianData(false, false);
                }
            }

            @Override
            public void onZhiyiClick(Object o) {
                // Posting defers the work until after the pending layout pass, so getHeight
                // returns the measured bar height. Passing minus that height collapses the app bar
                // fully and brings the comment area to the top.
                fragment_detail_appbarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.setAppBarLayoutOffset(fragment_detail_appbarLayout, -fragment_detail_appbarLayout.getHeight());
                    }
                });
            }

            @Override
            public void onCommentClick(Map map) {
                // Replying to an existing comment shows the input and the bar, and
                // AppUtil.onCommentClick configures the input from the tapped comment's map.
                fragment_detail_guandian_commentView.setVisibility(View.VISIBLE);
                fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
                AppUtil.onCommentClick(map, fragment_detail_guandian_commentView);
            }

            @Override
            public void onCommentDel(Map contents, int position) {
                // Deleting a comment reloads the detail so the comment count drops.
                getGuanDianData(false, false);
            }
        });
    }

    /**
     * Returns the field itself, so callers share and may change the live detail map; it is null
     * before the first load.
     */
    public Map getContentMap() {
        return contentMap;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter and the audio player receive it, because both
        // keep this reference and setData only refills it.
        list = new ArrayList();
        adapterGuanDianDetail = new AdapterGuanDianDetail(activity, list);
        adapterGuanDianDetail.setUseType("0");
        adapterGuanDianDetail.setOnItemClickListener(new AdapterRichShow.OnItemClickListener() {
            @Override
            public void playAudil(Map data, int posi) {
                // Rows without audio_info do nothing. A relative address is prefixed with
                // Upload.getAudioDomain(), so "voice/a.mp3" becomes domain + "voice/a.mp3", while
                // anything starting with "http" is kept as is. A missing audio_url becomes the
                // text "null" and is prefixed the same way.
                Map audio_infMap = (Map) data.get("audio_info");
                if (audio_infMap == null) {
                    return;
                }
                String audioUrl = "" + audio_infMap.get("audio_url");
                if (!audioUrl.startsWith("http")) {
                    audioUrl = Upload.getAudioDomain() + audioUrl;
                }
                fragment_detail_guandian_audioPlayerview.playAudio(audioUrl, data, adapterGuanDianDetail, posi);
            }

            @Override
            public void onImgClick(List imgsList, Map curData, int position) {
                ActivityScanMedia.show(activity, imgsList, position);
            }
        });
        fragment_detail_guandian_rv.setAdapter(adapterGuanDianDetail);
        // The "id" argument is the speech id used by both comment views. Without arguments they
        // get no id, and getGuanDianData also returns early, so nothing loads.
        if (getArguments() != null) {
            String audilUrl = "" + getArguments().getString("id");
            fragment_detail_guandian_commentlistview.setAid(audilUrl);
            fragment_detail_guandian_commentView.setArticalId(audilUrl);
        }
        fragment_detail_guandian_commentlistview.init(mContext, this, 2);
        // The player gets this fragment and the same row list as the adapter, plus a fresh
        // FragmentAudio instance.
        fragment_detail_guandian_audioPlayerview.setFragment(this);
        fragment_detail_guandian_audioPlayerview.setList(list);
        FragmentAudio fragmentAudioIn = new FragmentAudio();
        fragment_detail_guandian_audioPlayerview.setFragmentAudioIn_initData(fragmentAudioIn);

    }

    @Override
    public void onResume() {
        super.onResume();
        fragment_detail_guandian_commentlistview.onResume();
        // The first resume loads with the browse flag and may jump to the comments. Every later
        // resume, such as returning from another activity, reloads quietly so counts changed
        // elsewhere show up.
        if (isFirst) {
            getGuanDianData(true, true);
            isFirst = false;
        } else {
            getGuanDianData(false, false);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopVoice() {
        // Called possibly before the views exist; the null check on the player covers that case,
        // since both views are looked up together in initView.
        if (fragment_detail_guandian_audioPlayerview == null) {
            return;
        }
        fragment_detail_guandian_audioPlayerview.closePlayer();
        fragment_detail_guandian_commentlistview.closeVoiceInZhiyi();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child views see every result first so they can handle their own request codes. This
        // fragment then reacts to codes 100, 11 and 6630.
        fragment_detail_guandian_commentView.handleOnActivityResult(requestCode, resultCode, data);
        fragment_detail_guandian_commentlistview.handleOnActivityResult(requestCode, resultCode, data);
        // Code 100 with RESULT_OK switches the comment list to its question section and refreshes
        // it, then reloads the detail.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            fragment_detail_guandian_commentlistview.toZhiYiInGuanDianAndRefresh();
            getGuanDianData(false, false);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            //转发
            try {
                // Code 11 is the one zhuanFa passes. The forward count is raised locally (for
                // example "3" becomes 4) and the bar is redrawn. A null contentMap or an
                // unparsable count is swallowed, and the old count stays.
                int i = Integer.parseInt("" + contentMap.get("relaySpeechCount"));
                contentMap.put("relaySpeechCount", i + 1);
                setOperData(contentMap);
            } catch (Exception e) {

            }
        } else if (requestCode == 6630 && resultCode == Activity.RESULT_OK) {
            getGuanDianData(false, false);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_detail_guandian_money_ll:
                // Opens the reward flow for this speech, passing the speech id, the fixed type "3"
                // and the author's photo.
                if (contentMap == null) return;
                ZanShangUtil.zanShang(activity, "" + contentMap.get("speechId"), "3", "" + contentMap.get("headphoto"));
                break;
            case R.id.fragment_guandian_zanll:
                onArticalZanButtonClick();
                break;
            case R.id.fragment_guandian_pinglunll:
                // isComment comes from the last setData. When it is false, the server's message is
                // shown in place of the input.
                if (isComment) {
                    onArticalCommentButtonClick();
                } else {
                    ToastUtil.showToast(secretSettingMsg);
                }
                break;
            case R.id.fragment_guandian_zhiyill:
                zhiyi();
                break;
            case R.id.fragment_guandian_zhuanfall:
                zhuanFa();
                break;
            // The discussion area and the hidden question button both open the same question flow.
            case R.id.rl_discuss:
                zhiyi();
                break;
        }
    }

    /**
     * 说一说
     */
    public void zhiyi() {
        if (contentMap == null) {
            return;
        }
        // "isAnon" is read first. If it is absent (it stringifies to "null") or empty, the
        // lowercase "isanon" key is used.
        String isAnon = "" + contentMap.get("isAnon");
        if (isAnon.equals("null") || isAnon.equals("")) {
            isAnon = "" + contentMap.get("isanon");
        }

        String speechPositionStatus = "" + contentMap.get("speechPositionStatus");
        // speechPositionIsCancel is unboxed from contentMap, so it must hold a Boolean there;
        // votIng keeps it updated from each vote response. The push list is passed as the raw list
        // from contentMap.
        ActivityReleaseZhiYi.showInGuandian(activity, (List) contentMap.get("speechPushcount"), "" + contentMap.get("speechId"), "" + contentMap.get("nickName"), "" + contentMap.get("userId"), isAnon, speechPositionStatus, (boolean) contentMap.get("speechPositionIsCancel"));
    }

    /**
     * 转发
     */

    private void zhuanFa() {
        if (contentMap == null) {
            return;
        }

        // Request code 11 links to onActivityResult, which bumps the forward count when the
        // forward screen returns RESULT_OK.
        ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 11);
    }

    /**
     * 评论
     */
    private void onArticalCommentButtonClick() {
        if (contentMap == null) {
            return;
        }
        // AppUtil.checkOperatePermission may refuse the action for this speech, in which case no
        // input is shown.
        if (!AppUtil.checkOperatePermission(activity, contentMap, 0)) {
            return;
        }
        fragment_detail_guandian_commentView.setVisibility(View.VISIBLE);
        fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);//确保 操作布局正常显示
        // Empty first-level and parent ids clear any reply target a previous comment tap may have
        // set. The input is then aimed at the author's user id and the name from
        // AppUtil.getNickName.
        fragment_detail_guandian_commentView.setFirstLevelCommentId("");
        fragment_detail_guandian_commentView.setParentCommentId("");
        fragment_detail_guandian_commentView.setShowState(true, "" + contentMap.get("userId"), AppUtil.getNickName(contentMap));
    }

    /**
     * 赞
     */
    private void onArticalZanButtonClick() {
        if (contentMap == null) {
            return;
        }
        // ZanUtil performs the like or unlike. On success its result map refreshes the bottom bar
        // and the comment list's copy of the speech.
        ZanUtil.handleZan(activity, contentMap, 0, adapterGuanDianDetail, "" + contentMap.get("speechId"), new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map data) {
                //说点详情的赞
                setOperData(data);
                fragment_detail_guandian_commentlistview.onZanChanged(data);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 获取说点详情数据
     */
    private void getGuanDianData(boolean ldScrollBottom, boolean first) {
        // Without fragment arguments no request is made. A missing noteId argument is sent as the
        // text "null".
        if (getArguments() == null) {
            return;
        }
        String speechId = "" + getArguments().getString("id");
        Map dataMap = askServer.getUserId();
        dataMap.put("speechId", speechId);
        dataMap.put("notesId", "" + getArguments().getString("noteId"));//此处需要传递noteId
        // browseStatus "1" is only sent on the first load, so a browse is recorded once per
        // fragment instance and not on each refresh.
        if (first) {
            //首次进入时记录浏览
            dataMap.put("browseStatus", "1");
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/getSpeechDetailInfo", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                // Only an OK status reaches setData. Other statuses go to apiNotDone, transport
                // failures go to onFailer, and the current rows stay as they were.
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map map = objToMap(apiResultEntity.getData());
                    setData(map, ldScrollBottom, first);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * @param data    说点详情数据
     * @param ldScrollBottom 是否定位到评论区
     * @param first   是否第一次 首次进来
     */
    private void setData(Map data, boolean ldScrollBottom, boolean first) {
        // A null reply leaves the old rows untouched. Otherwise the rows are rebuilt in a fixed
        // order: user info, each push entry, an optional "jj" row, the release time row, then the
        // vote row. For example, flag "1", two pushes and officialChoice "1" give 6 rows.
        if (data == null) {
            return;
        }
        list.clear();
        contentMap = data;
        String flag = "" + contentMap.get("flag");
        // A flag of "0" puts the adapter into its deleted mode, hides the operation bar, and also
        // drops the vote row further down.
        if ("0".equals(flag)) {
            adapterGuanDianDetail.setDel(true);
            fragment_detail_guandian_oper_ll.setVisibility(View.GONE);
        }
        // The cast requires secretSettingStatus to be present as a Boolean in the reply.
        boolean secretSettingStatus = (boolean) data.get("secretSettingStatus");//判断评论权限
        if (!secretSettingStatus) {
            //不允许评论
            isComment = false;
            secretSettingMsg = "" + data.get("secretSettingMsg");
        }
        // The cast requires the host activity to be ActivityDetailGuanDian. Only when this speech
        // is the one the activity was opened with are its counts handed back. browserCount is
        // raised by one to include this visit (for example "41" becomes 42), and an unparsable
        // value yields 0.
        ActivityDetailGuanDian atvEnter = (ActivityDetailGuanDian) getActivity();
        if (atvEnter != null) {
            if (atvEnter.getEnterGuanDianId().equals("" + data.get("speechId"))) {
                Map returnMap = new HashMap();
                returnMap.put("heatCount", data.get("heatCount"));
                returnMap.put("commentCount", data.get("commentCount"));
                returnMap.put("speechQuesCount", data.get("speechQuesCount"));
                returnMap.put("runTicketCount", data.get("runTicketCount"));
                int browserCount = 0;
                try {
                    browserCount = Integer.parseInt("" + data.get("browserCount")) + 1;
                } catch (Exception e) {

                }
                returnMap.put("browserCount", browserCount);

                atvEnter.setReturnMap(returnMap);
            }
        }

        AppUtil.changeIsFollowToNull(data);
        fragment_detail_guandian_commentlistview.setArticalMap(data);
        // The stored user id String is compared with the raw userId value, so a match needs the
        // server to send the same String. Authors never see the reward entry. Others see it only
        // when isCyber is "yes", labelled by whether hasReward is "1".
        if (spUtil.getUserId().equals(data.get("userId"))) {
            fragment_detail_guandian_money_ll.setVisibility(View.GONE);
        } else {
            if (("" + data.get("isCyber")).equals("yes")) {
                if (("" + data.get("hasReward")).equals("1")) {
                    fragment_detail_guandian_money_tv.setText("已赞赏");
                } else {
                    fragment_detail_guandian_money_tv.setText("赞赏");
                }
                fragment_detail_guandian_money_ll.setVisibility(View.VISIBLE);
            } else {
                fragment_detail_guandian_money_ll.setVisibility(View.GONE);
            }
        }
        // The lookup order here is "isanon" then "isAnon", the reverse of zhiyi, and only the
        // exact value "yes" counts. An anonymous speech shows a fixed display name to the comment
        // input, while the reply target keeps the author's real user id.
        boolean isanon = false;
        String isanon1 = "" + data.get("isanon");
        if (isanon1.equals("null")) {
            isanon1 = "" + data.get("isAnon");
        }
        if (isanon1.equals("yes")) {
            isanon = true;
        }
        String nickName = "";
        if (isanon) {
            nickName = "匿名必友";
        } else {
            nickName = "" + data.get("nickName");
        }
        fragment_detail_guandian_commentView.setType("2");
        fragment_detail_guandian_commentView.setReplayUserId("" + data.get("userId"));
        fragment_detail_guandian_commentView.setReplayUserName(nickName);

        // The detail map is marked detail=true before setOperData, whose
        // AppUtil.setButtonInGroupVisibility call receives this same map.
        data.put("detail", true);
        setOperData(data);//设置操作计数
        Map userInfoMap = new HashMap();
        // Most header fields are stringified, so missing keys become the text "null". isSelf stays
        // a Boolean, and the two list-like fields are copied unchanged.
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
        userInfoMap.put("type", "TYPE_USER_INFO");
        this.userInfoMap = userInfoMap;
        list.add(userInfoMap);

        // The push entries are the server's own maps, changed in place to carry the author's id
        // and photo, so contentMap's speechPushcount list, which zhiyi passes on, sees the same
        // additions.
        List<Map> speechPushcount = (List<Map>) data.get("speechPushcount");
        if (speechPushcount != null) {
            for (int i = 0; i < speechPushcount.size(); i++) {
                Map map = speechPushcount.get(i);
                map.put("userId", "" + data.get("userId"));
                map.put("headphoto", "" + data.get("headphoto"));

            }
            list.addAll(speechPushcount);
        }

        // The featured marker row carries only its type, plus the speechId added below.
        if (("" + data.get("officialChoice")).equals("1")) {
            //精选标记项 手动加的
            Map map = new HashMap();
            map.put("type", "jj");
            list.add(map);
        }
        Map timeMap = new HashMap();
        timeMap.put("ptime", "" + data.get("ptime"));
        timeMap.put("featured", "" + data.get("featured"));
        timeMap.put("isFeatured", "" + data.get("isFeatured"));
        timeMap.put("isRelease", "" + data.get("isRelease"));
        timeMap.put("rewardCount", "" + data.get("rewardCount"));
        // isCyber is copied raw, while the other time-row fields become strings.
        timeMap.put("isCyber", data.get("isCyber"));
        timeMap.put("type", "TYPE_RELEASE_TIME");
        list.add(timeMap);
        Map vote = new HashMap();
        vote.put("supporter", "" + data.get("supporter"));
        vote.put("opponent", "" + data.get("opponent"));
        vote.put("speechPositionStatus", "" + data.get("speechPositionStatus"));
        // speechPositionIsCancel is kept raw so votIng can unbox it as a Boolean when this row is
        // tapped.
        vote.put("speechPositionIsCancel", data.get("speechPositionIsCancel"));
        vote.put("type", "TYPE_PROGRESS");
        if (!"0".equals(flag)) {
            list.add(vote);
        }


        // Every row gets the speech id, including the push entries, which are shared with
        // contentMap.
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            map.put("speechId", "" + data.get("speechId"));
        }
        adapterGuanDianDetail.notifyDataSetChanged();
        fragment_detail_guandian_commentlistview.setVisibility(View.VISIBLE);
        // The jump to comments happens only on the first load and only when the toComment argument
        // is "true". The posted runnable first hands the pageIndex argument (default 0) to the
        // comment list, then collapses the app bar once its height is measured.
        if (ldScrollBottom) {
            if (("" + getArguments().getString("toComment")).equals("true")) {
                fragment_detail_appbarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int pageIndex = getArguments().getInt("pageIndex", 0);
                        fragment_detail_guandian_commentlistview.setGuanDianPageIndex(pageIndex);
                        AppUtil.setAppBarLayoutOffset(fragment_detail_appbarLayout, -fragment_detail_appbarLayout.getHeight());
                    }
                });
            }
        }
    }

    /**
     * Counts are shown as strings, so a missing key appears as the text null. An isLike of "1"
     * selects the filled icon; "0" or any other value selects the empty one.
     */
    private void setOperData(Map data) {
        fragment_guandian_zannum.setText("" + data.get("heatCount"));
        fragment_guandian_pinglunnum.setText("" + data.get("commentCount"));
        fragment_guandian_zhiyinum.setText("" + data.get("speechQuesCount"));
        fragment_guandian_zhuanfanum.setText("" + data.get("relaySpeechCount"));
        String islike = "" + data.get("isLike");
        if (islike.equals("0")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else if (islike.equals("1")) {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        } else {
            fragment_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        }
        // The forward button's visibility is decided by AppUtil from the same map.
        AppUtil.setButtonInGroupVisibility(fragment_guandian_zhuanfall, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides closing this page's audio player, every video held by PlayerView is released,
        // not only those on this page.
        fragment_detail_guandian_audioPlayerview.closePlayerOndestroy();
        PlayerView.releaseAllVideos();
    }

    /**
     * 关注取关
     *
     * @param map
     * @param position
     */

    public void onGuanZhuClick(final Map map, int position) {
        // The current state is captured before the request and decides both the concernType sent
        // and the local update. "yes" sends 1 and, on success, flips to "no" with followCount
        // minus one (10 becomes 9). "no" sends 0 and adds one. Any other value shows a toast and
        // sends nothing.
        String isfollowThesis = "" + map.get("isfollowThesis");
        Map dataMap = askServer.getUserId();
        dataMap.put("thesisId", "" + map.get("thesisId"));
        if (isfollowThesis.equals("yes")) {
            //取关
            dataMap.put("concernType", 1);
        } else if (isfollowThesis.equals("no")) {
            //关注
            dataMap.put("concernType", 0);
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/followThesisById", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    if (isfollowThesis.equals("yes")) {
                        //取关
                        map.put("isfollowThesis", "no");
                        // An unparsable followCount is ignored; the flag still flips and the row
                        // is redrawn with the old count.
                        try {
                            int num = Integer.parseInt("" + map.get("followCount"));
                            map.put("followCount", num - 1);
                        } catch (Exception e) {

                        }
                    } else if (isfollowThesis.equals("no")) {
                        //关注
                        map.put("isfollowThesis", "yes");

                        try {
                            int num = Integer.parseInt("" + map.get("followCount"));
                            map.put("followCount", num + 1);
                        } catch (Exception e) {

                        }
                    }
                    adapterGuanDianDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * 邀请必友
     *
     * @param map
     */
    public void invite(Map map) {
        if (map == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (contentMap == null) {
            return;
        }
        // A pushPermissionType of "4" opens the club invite screen, anything else opens the friend
        // invite screen. Both use request code 1, for which onActivityResult has no branch of its
        // own; only the comment views receive it.
        if (("" + contentMap.get("pushPermissionType")).equals("4")) {
            Intent intent = new Intent(activity, ActivityAskSheTuan.class);
            intent.putExtra("type", 2);
            intent.putExtra("thesisId", "" + map.get("thesisId"));
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(activity, ActivityAskFriend.class);
            intent.putExtra("type", 2);
            intent.putExtra("thesisId", "" + map.get("thesisId"));
            startActivityForResult(intent, 1);
        }

    }

    /**
     * 观点投票
     *
     * @param map
     */
    public void vote(final Map map, int position, final String consType, final boolean isAdd) {

        // "zheng" maps to cons "left" and "fan" to "right"; any other type shows a toast and sends
        // nothing. voteType is 0 to add a vote and 1 to withdraw one.
        Map dataMap = askServer.getUserId();
        dataMap.put("thesisId", "" + map.get("thesisId"));
        if (consType.equals("zheng")) {
            dataMap.put("cons", "left");
        } else if (consType.equals("fan")) {
            dataMap.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isAdd) {
            dataMap.put("voteType", 0);
        } else {
            dataMap.put("voteType", 1);
        }
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // Adding records the chosen side and raises that side's count by one.
                    // Withdrawing clears voteType and lowers the count only while it is above 0,
                    // so 0 stays 0. Parse failures leave the count as it was.
                    if (isAdd) {
                        if (consType.equals("zheng")) {
                            map.put("voteType", "left");
                            try {
                                int voteNUm = Integer.parseInt("" + map.get("leftVoteCount"));
                                map.put("leftVoteCount", voteNUm + 1);
                            } catch (Exception e) {

                            }
                        } else if (consType.equals("fan")) {
                            map.put("voteType", "right");
                            try {
                                int voteNUm = Integer.parseInt("" + map.get("rightVoteCount"));
                                map.put("rightVoteCount", voteNUm + 1);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        map.put("voteType", "");
                        if (consType.equals("zheng")) {
                            try {
                                int voteNUm = Integer.parseInt("" + map.get("leftVoteCount"));
                                if (voteNUm > 0) {
                                    map.put("leftVoteCount", voteNUm - 1);
                                }
                            } catch (Exception e) {

                            }
                        } else if (consType.equals("fan")) {
                            try {
                                int voteNUm = Integer.parseInt("" + map.get("rightVoteCount"));
                                if (voteNUm > 0) {
                                    map.put("rightVoteCount", voteNUm - 1);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    adapterGuanDianDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * 说点投票 正方 反方
     *
     * @param map
     */
    public void votIng(final Map map, final int position, final int positionStatus) {
        // The request is chosen from the row's stance. With no stance (empty or "null") it sends
        // "vote". With a stance it sends "cancel" only if the server marked it cancellable, and
        // otherwise "vote" again with the new positionStatus.
        Map dataMap = askServer.getUserId();
        dataMap.put("speechId", "" + getArguments().getString("id"));

        final String stance = "" + map.get("speechPositionStatus");
        speechPositionIsCancel = (boolean) map.get("speechPositionIsCancel");

        final int voteType;//取消还是投票
        // voteType is remembered locally, 1 for vote and 0 for cancel, so the response handler
        // knows which fields to rewrite.
        if ("null".equals(stance) || TextUtils.isEmpty(stance)) {
            voteType = 1;
            dataMap.put("voteType", "vote");
        } else {
            if (speechPositionIsCancel) {
                voteType = 0;
                dataMap.put("voteType", "cancel");
            } else {
                voteType = 1;
                dataMap.put("voteType", "vote");
            }
        }

        dataMap.put("positionStatus", positionStatus);
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/voteSpeechById", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    Map returnData = objToMap(apiResultEntity.getData());
                    // After a vote, the server's supportStr and opponentStr replace the row's
                    // supporter and opponent text and the chosen status is stored. After a cancel,
                    // the status is cleared. Both paths copy the stance into contentMap so zhiyi
                    // passes the current one on.
                    if (voteType == 1) {
                        map.put("supporter", "" + returnData.get("supportStr"));
                        map.put("opponent", "" + returnData.get("opponentStr"));
                        map.put("speechPositionStatus", positionStatus);
                        map.put("speechPositionIsCancel", returnData.get("speechPositionIsCancel"));
                        speechPositionIsCancel = (boolean) returnData.get("speechPositionIsCancel");
                        contentMap.put("speechPositionIsCancel", returnData.get("speechPositionIsCancel"));
                        contentMap.put("speechPositionStatus", positionStatus);
                    } else {
                        map.put("speechPositionStatus", "");
                        map.put("speechPositionIsCancel", returnData.get("speechPositionIsCancel"));
                        speechPositionIsCancel = (boolean) returnData.get("speechPositionIsCancel");
                        contentMap.put("speechPositionStatus", "");
                        contentMap.put("speechPositionIsCancel", returnData.get("speechPositionIsCancel"));
                    }

                    adapterGuanDianDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
            }
        }, 0);
    }


    /**
     * 推荐
     *
     * @param map1
     */

    public void tuijian(final Map map1, final int position) {
        // The "ca" flag is cleared and the row redrawn before any request. It is set back to true
        // either right away when already recommended, or in complete after the request.
        map1.put("ca", false);
        adapterGuanDianDetail.notifyItemChanged(position);
        Map dataMap = askServer.getUserId();
        // An isFeatured value of "yes" ends here with a toast and no request.
        if (("" + map1.get("isFeatured")).equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            map1.put("ca", true);
            adapterGuanDianDetail.notifyItemChanged(position);
            return;
        }
        dataMap.put("speechId", "" + getArguments().getString("id"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/pushSpeechUpFeaturedById", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // On success the featured count is raised by one (an unparsable value is
                    // skipped) and the row is marked recommended.
                    try {
                        int featured = Integer.parseInt("" + map1.get("featured"));
                        map1.put("featured", featured + 1);
                    } catch (Exception e) {

                    }
                    map1.put("isFeatured", "yes");
                    adapterGuanDianDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(apiResultEntity);
                }
            }

            @Override
            public void complete() {
                map1.put("ca", true);
                adapterGuanDianDetail.notifyItemChanged(position);
            }
        }, 0);
    }

    /**
     * 跑票
     *
     * @param map1
     */
    public void paopiao(final Map map1, final int position) {
        if (contentMap == null) {
            return;
        }
        Map dataMap = askServer.getUserId();
        dataMap.put("speechId", "" + contentMap.get("speechId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/speechdetail/runTicketByUserId", dataMap, null, new AskServer.OnResult() {
            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void success(Object data) {
                ApiResultEntity apiResultEntity = (ApiResultEntity) data;
                if (apiResultEntity.getStatus() == AskServer.OK) {
                    // Only when this fragment sits inside FragmentDetailGuanDianOuter does a
                    // success notify that parent and update the row. runTicketCount goes up by
                    // one, or is set to 1 if unparsable. A non-OK status shows the server message
                    // directly rather than going through apiNotDone.
                    if (getParentFragment() instanceof FragmentDetailGuanDianOuter) {
                        ((FragmentDetailGuanDianOuter) getParentFragment()).paoPiaoSuccess();
                        map1.put("isRunningTickets", "0");
                        map1.put("runningTicketNickName", spUtil.getNickname());
                        try {
                            int numberPaoPiao = Integer.parseInt("" + map1.get("runTicketCount"));
                            map1.put("runTicketCount", numberPaoPiao + 1);
                        } catch (Exception e) {
                            map1.put("runTicketCount", 1);
                        }
                        adapterGuanDianDetail.notifyItemChanged(position);
                        ToastUtil.showToast("跑票成功");
                    }
                } else {
                    ToastUtil.showToast(apiResultEntity.getMsg());
                }
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Public entry for other screens to trigger the same quiet reload used after comments and
        // likes.
        getGuanDianData(false, false);
    }

    /**
     * 隐藏键盘
     */
    public void keyboardHidden() {
        // Views may not exist yet, hence the null checks. While isChooseGifBiaoqing() is true, the
        // input stays shown when the keyboard hides; otherwise the input is swapped for the
        // operation bar.
        if (fragment_detail_guandian_commentView == null || fragment_detail_guandian_oper_ll == null) {
            return;
        }
        if (fragment_detail_guandian_commentView.isChooseGifBiaoqing()){
            return;
        }
        fragment_detail_guandian_commentView.setVisibility(View.GONE);
        fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 键盘展开
     */
    public void keyboardShow() {
        if (fragment_detail_guandian_commentView == null || fragment_detail_guandian_oper_ll == null) {
            return;
        }
        // The opening keyboard shows the comment input and the operation bar together.
        fragment_detail_guandian_commentView.setVisibility(View.VISIBLE);
        fragment_detail_guandian_oper_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the detail RecyclerView typed as a plain View.
     */
    public View getRv() {
        return fragment_detail_guandian_rv;
    }
}
