/*
 * Shows one thesis in detail: each time the fragment resumes, getData posts to the server, and
 * setData turns the reply into contentMap plus a list of row maps that AdapterLunTiDetail renders,
 * each row typed by its "itemType" value. contentMap is the state most methods share; the click
 * handlers, vote and invite helpers and payment steps read it, and most of them return early while
 * it is still null. The collapsing header, the bottom action bar and the autoplaying videos react
 * to scrolling through offset and scroll listeners, and updateRv swaps one of those listeners on
 * each reload. Paying for a user runs as a chain: paying checks the payment password setup,
 * showPayMaiMangDialog picks an amount, showInputPwdDialog collects six digits, and payingPost
 * sends them. Each step hands its values on to the next, either through arguments or through
 * friednMap and friednPosi.
 */
package com.valbevio.bjss.view.home.detail.lunti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.valbevio.bjss.R;
import com.valbevio.bjss.adapter.AdapterMaiMang;
import com.valbevio.bjss.adapter.AdapterVoteUser;
import com.valbevio.bjss.base.BaseFragment;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.keyboard.InputManager;
import com.valbevio.bjss.permission.PermissionHelper;
import com.valbevio.bjss.refresh.RefreshLoadmoreLayout;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.util.ZanUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.video.VideoConfig;
import com.valbevio.bjss.view.home.release_content.release_guandian.ActivityReleaseGuanDian;
import com.valbevio.bjss.view.home.zhuanfa.ActivityInfoZhuanFa;
import com.valbevio.bjss.view.rule.ActivityRule;
import com.valbevio.bjss.view.shetuan.ActivityAskSheTuan;
import com.valbevio.bjss.view.wode.ActivityInviteFriends;
import com.valbevio.bjss.view.wode.ActivityMyCount;
import com.valbevio.bjss.view.wode.ActivityZhiFuPwd;
import com.valbevio.bjss.widget.BaseEditText;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CommentListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The fragment relies on BaseFragment for mView, activity, askServer, spUtil, statusBarHeight,
 * titleBarHeight and helpers such as objToMap, apiNotDone, onFailer and dp2dx. Adapters call back
 * into its public methods, such as vote, tuijian, paying and onLunTiGuanZhuClick, passing the row
 * map and its adapter position so that a change can be written back into that map and redrawn with
 * notifyItemChanged.
 */
public class FragmentDetailLunti extends BaseFragment {
    private RecyclerView fragment_detail_lunti_rv;
    private RelativeLayout fragment_detail_lunti_create, fragment_detail_lunti_back, fragment_detail_lunti_menu, fragment_detail_lunti_rule;
    private BaseTextView fragment_detail_lunti_title, fragment_detail_lunti_zannum;
    private LinearLayout fragment_detail_lunti_zhuanfall, fragment_detail_lunti_revite_ll, fragment_detail_lunti_enterroom,fragment_oper_shoucang,
            fragment_detail_lunti_oper_ll, fragment_detail_lunti_money_ll,fragment_detail_lunti_zanll,fragment_detail_lunti_playback;
    private BaseTextView fragment_detail_lunti_money_tv, item_detail_lunti_zhuanfanum,fragment_xunsi_coll_num;
    private AppBarLayout fragment_detail_lunti_appbarlayout;
    private ImageView img_bi,fragment_detail_lunti_zanicon,fragment_guandian_shoucangicon,img_double_zan;
    private CommentListView fragment_detail_lunti_commentlistview;
    /**
     * This list holds the rows shown by adapterLunTiDetail. setData rebuilds it in place: row 0 is
     * the content map (itemType "0"), then optional rows of type "-3" (whisper), "-2" (reward
     * users), "2" (voice game) or "1" (honor list). The same list object is handed to the adapter
     * in initData, so it must be cleared and refilled, never replaced.
     */
    private List list;
    private AdapterLunTiDetail adapterLunTiDetail;
    /**
     * Holds the latest detail map from getThesisDetailInfo. It is the same Map instance as row 0
     * of list, so handlers that change it, such as changing the collect count, also change what
     * the adapter draws.
     */
    private Map contentMap = null;
    /**
     * adapterVoteUser is created each time showVoteDialog builds its sheet. askXieGuanDianInDialog
     * and payingPost notify it by position, so they expect the vote dialog to have been opened
     * first.
     */
    private AdapterVoteUser adapterVoteUser;
    private ImageView activity_lunti_bg;
    private CollapsingToolbarLayout activity_buluo_detail_coll;
    private RelativeLayout activity_buluo_detail_title;
    private TextView ui_header_titleBar_lefttv, activity_buluo_detail_title_bg, activity_buluo_detail_menu;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into mView before the base call, and every later findViewById in
        // this class goes through mView. With a null parent, the root's layout_ params from the
        // XML are not applied by the inflater.
        mView = inflater.inflate(R.layout.fragment_detail_lunti, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status-bar spacer is sized first, because the title bar height below adds the same
        // statusBarHeight.
        setStatusBarHeight(mView.findViewById(R.id.fragment_detail_lunti_statusbar));

        fragment_detail_lunti_zannum = mView.findViewById(R.id.fragment_detail_lunti_zannum);
        fragment_detail_lunti_zanll = mView.findViewById(R.id.fragment_detail_lunti_zanll);
        fragment_detail_lunti_zanicon= mView.findViewById(R.id.fragment_detail_lunti_zanicon);
        fragment_detail_lunti_playback = mView.findViewById(R.id.fragment_detail_lunti_playback);
        fragment_oper_shoucang = mView.findViewById(R.id.fragment_oper_shoucang);

        fragment_detail_lunti_appbarlayout = mView.findViewById(R.id.activity_lunti_detail_appBarLayout);
        fragment_detail_lunti_oper_ll = mView.findViewById(R.id.fragment_detail_lunti_oper_ll);
        fragment_detail_lunti_revite_ll = mView.findViewById(R.id.fragment_detail_lunti_revite_ll);
        fragment_detail_lunti_money_ll = mView.findViewById(R.id.fragment_detail_lunti_money_ll);
        fragment_detail_lunti_money_ll.setVisibility(View.GONE);
        fragment_detail_lunti_money_tv = mView.findViewById(R.id.fragment_detail_lunti_money_tv);
        fragment_detail_lunti_enterroom = mView.findViewById(R.id.fragment_detail_lunti_enterroom);
        fragment_detail_lunti_rule = mView.findViewById(R.id.fragment_detail_lunti_rule);
        fragment_detail_lunti_zhuanfall = mView.findViewById(R.id.fragment_detail_lunti_zhuanfall);
        fragment_detail_lunti_create = mView.findViewById(R.id.fragment_detail_lunti_create);
        fragment_guandian_shoucangicon= mView.findViewById(R.id.fragment_guandian_shoucangicon);
        img_double_zan = mView.findViewById(R.id.img_double_zan);

        fragment_detail_lunti_rv = mView.findViewById(R.id.fragment_detail_lunti_rv);
        ((SimpleItemAnimator) fragment_detail_lunti_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        fragment_detail_lunti_rv.setLayoutManager(new LinearLayoutManager(activity));
        fragment_detail_lunti_back = mView.findViewById(R.id.fragment_detail_lunti_back);
        fragment_detail_lunti_menu = mView.findViewById(R.id.fragment_detail_lunti_menu);
        fragment_detail_lunti_title = mView.findViewById(R.id.fragment_detail_lunti_title);

        item_detail_lunti_zhuanfanum = mView.findViewById(R.id.item_detail_lunti_zhuanfanum);
        fragment_xunsi_coll_num = mView.findViewById(R.id.fragment_xunsi_coll_num);
        fragment_detail_lunti_commentlistview = mView.findViewById(R.id.fragment_detail_lunti_commentlistview);
        activity_lunti_bg = mView.findViewById(R.id.activity_lunti_bg);
        img_bi = mView.findViewById(R.id.img_bi);
        activity_buluo_detail_coll = mView.findViewById(R.id.activity_buluo_detail_coll);
        ui_header_titleBar_lefttv = mView.findViewById(R.id.ui_header_titleBar_lefttv);
        activity_buluo_detail_title_bg = mView.findViewById(R.id.activity_buluo_detail_title_bg);
        activity_buluo_detail_menu = mView.findViewById(R.id.activity_buluo_detail_menu);
        activity_buluo_detail_title = mView.findViewById(R.id.activity_buluo_detail_title);
        // The pinned title bar covers the status bar plus titleBarHeight dp. The collapsing
        // layout's minimum is 7 dp shorter. For example, with a status bar of 60 px,
        // titleBarHeight 44 and a density of 3, the bar is 60 + 132 = 192 px and the collapse
        // stops at 60 + 111 = 171 px.
        ViewGroup.LayoutParams layoutParams = activity_buluo_detail_title.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) dp2dx(titleBarHeight);
        activity_buluo_detail_title.setLayoutParams(layoutParams);
        activity_buluo_detail_coll.setMinimumHeight(statusBarHeight + (int) dp2dx(titleBarHeight-7));
        // A missing "isDaily" argument reads as false. Without a daily cover image, the header
        // starts in its collapsed look: the image is hidden, the icons are dark, the title and its
        // background are fully opaque, and the status bar text is black. Daily topics start with
        // white status bar text over the image and let the offset listener fade the title in.
        boolean isDaily = getArguments().getBoolean("isDaily");
        if (!isDaily) {
            activity_lunti_bg.setVisibility(View.GONE);
            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
            fragment_detail_lunti_title.setAlpha(1);
            activity_buluo_detail_title_bg.setAlpha(1);
            setStatusBarTextColorBlack();
        } else {
            setStatusBarTextColorWhite();
        }
    }

    @Override
    protected void bindListener(Bundle savedInstanceState) {
        setClickListener(fragment_detail_lunti_rule, true);
        setClickListener(fragment_detail_lunti_money_ll, true);
        setClickListener(fragment_detail_lunti_zanll, true);
        setClickListener(fragment_detail_lunti_revite_ll, true);
        setClickListener(fragment_detail_lunti_zhuanfall, true);
        setClickListener(fragment_detail_lunti_create, true);
        setClickListener(fragment_detail_lunti_back, true);
        setClickListener(fragment_detail_lunti_menu, true);
        setClickListener(fragment_detail_lunti_enterroom, true);
        setClickListener(fragment_detail_lunti_playback, true);
        setClickListener(fragment_oper_shoucang, true);
        // A single VideoConfig is created here and captured by the scroll listener, so each scroll
        // event reuses the same instance.
        VideoConfig videoConfig = new VideoConfig();
        fragment_detail_lunti_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step asks VideoConfig to manage playback for the visible rows,
                // tagged with the adapter's simple class name. updateRv checks that same tag
                // before releasing videos.
                videoConfig.mMode_1_1_setIn_onScrolled(activity, recyclerView, AdapterLunTiDetail.class.getSimpleName());
            }
        });
        // The listener is installed from a posted runnable so the collapsing layout has been
        // measured. Read before layout, getHeight would be 0 and the scroll range below would be
        // wrong.
        activity_buluo_detail_coll.post(new Runnable() {
            @Override
            public void run() {
                // This is the distance the header can travel before it is fully collapsed: total
                // height minus the status bar minus the title bar. For example, 900 − 60 − 132 =
                // 708 px.
                int canMoveHeight = activity_buluo_detail_coll.getHeight()
                        - statusBarHeight;
                canMoveHeight = canMoveHeight - (int) dp2dx(titleBarHeight);
                final int realCanMoveHeight = canMoveHeight;
                fragment_detail_lunti_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // percent is the collapsed fraction, capped at 1. An offset of −354 with a
                        // range of 708 gives 0.5, which still takes the light branch, because only
                        // values strictly above 0.5 switch to dark icons.
                        float percent = Math.abs(verticalOffset) * 1f / realCanMoveHeight;
                        if (percent > 1) {
                            percent = 1;
                        }
                        // Past halfway, the back and menu icons turn dark and the title turns
                        // black. Below halfway, only daily topics switch back to white icons;
                        // non-daily topics keep the dark icons set in initView.
                        if (percent > 0.5) {
                            ui_header_titleBar_lefttv.setBackgroundResource(R.drawable.fanhui);
                            activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedian12_11);
                            fragment_detail_lunti_title.setTextColor(getResources().getColor(R.color.textblack));
                            setStatusBarTextColorBlack();
                        } else {
                            boolean isDaily = getArguments().getBoolean("isDaily");
                            if (isDaily) {
                                ui_header_titleBar_lefttv.setBackgroundResource(R.mipmap.fanhui8_13);
                                activity_buluo_detail_menu.setBackgroundResource(R.mipmap.sangedianbai12_11);
                                setStatusBarTextColorWhite();
                            }
                        }
                        L.i("percent=========" + percent);
                        // Only daily topics fade the title and its background with the scroll
                        // fraction. Non-daily topics keep the alpha of 1 set in initView.
                        boolean isDaily = getArguments().getBoolean("isDaily");
                        if (isDaily) {
                            activity_buluo_detail_title_bg.setAlpha(percent);
                            fragment_detail_lunti_title.setAlpha(percent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setFieldData(Bundle savedInstanceState) {
        // Arguments may be absent here. In that case the title stays as laid out until setData
        // fills it from the server.
        if (getArguments() == null) {
            return;
        }
        // Concatenating with "" turns a missing title into the text "null". That value is filtered
        // out, so the title is only preset from a real argument; setData later replaces it with
        // thesistitle.
        if (!"null".equals("" + getArguments().getString("title"))) {
            fragment_detail_lunti_title.setText("" + getArguments().getString("title"));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter keeps a reference to this exact list, which is why setData only clears and
        // refills it.
        list = new ArrayList();
        adapterLunTiDetail = new AdapterLunTiDetail(activity, list);
        // The adapter gets a reference to this fragment and one to itself before any data arrives,
        // so rows created later can call back into both.
        adapterLunTiDetail.setFragmentDetailLunti(FragmentDetailLunti.this);
        fragment_detail_lunti_rv.setAdapter(adapterLunTiDetail);
        adapterLunTiDetail.setAdapterLunTiDetail(adapterLunTiDetail);

        if (getArguments() != null) {
            // Ids are stringified the same way as elsewhere, so a missing id reaches the comment
            // list as "null".
            String aid = "" + getArguments().getString("id");
            String thesistype = "" + getArguments().getString("thesistype");
            fragment_detail_lunti_commentlistview.setAid(aid);
            fragment_detail_lunti_commentlistview.setThesistype(thesistype);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment_detail_lunti_commentlistview.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case in the click dispatch needs contentMap except back and rule; those that use it
        // return early, or pass null on to invite and zhuanFa, which show an error toast.
        switch (v.getId()) {
            case R.id.fragment_detail_lunti_back:
                getActivity().finish();
                break;
            case R.id.fragment_detail_lunti_create:
                createGuanDian();
                break;
            case R.id.fragment_detail_lunti_enterroom:
                enterVoiceRoom();
                break;
            case R.id.fragment_detail_lunti_menu:
                showMenu();
                break;
            case R.id.fragment_detail_lunti_money_ll:
                zanshang();
                break;
            case R.id.fragment_detail_lunti_playback:
                playback();
                break;
            case R.id.fragment_detail_lunti_revite_ll:
                invite(contentMap);
                break;
            case R.id.fragment_detail_lunti_rule:
                ActivityRule.show(activity, "11");
                break;
            case R.id.fragment_detail_lunti_zanll:
                // zanType 0 is passed both by the like button and by the double-tap path in
                // zanDouble.
                if (contentMap != null) {
                    onZanChanged(contentMap, 0);
                }
                break;
            case R.id.fragment_detail_lunti_zhuanfall:
                zhuanFa(contentMap);
                break;
            case R.id.fragment_oper_shoucang:
                if (contentMap == null) {
                    break;
                }
                // "yes" in execType means the content is currently collected. Each branch updates
                // the icon, flips execType and adjusts collectCount by one only in its own success
                // callback. The count is stored back as an Integer. For example, "5" becomes 4
                // after a cancel, and the next read parses "" + 4 again.
                String execType = "" + contentMap.get("execType");
                if ("yes".equals(execType)) {
                    //already collected: cancel the collection
                    AppUtil.collection(activity, contentMap, "", new ZanUtilListener() {
                        @Override
                        public void cancelSuccess() {
                            fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
                            contentMap.put("execType", "no");
                            int collectCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount")) - 1;
                            fragment_xunsi_coll_num.setText("" + collectCount);
                            contentMap.put("collectCount", collectCount);
                        }

                        @Override
                        public void collectionSuccess() {
                        }
                    });
                } else {
                    AppUtil.getShowCollectionList(activity, contentMap, new ZanUtilListener() {
                        @Override
                        public void collectionSuccess() {
                            fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
                            contentMap.put("execType", "yes");
                            int collectCount = TypeConvertUtil.stringToInt("" + contentMap.get("collectCount")) + 1;
                            fragment_xunsi_coll_num.setText("" + collectCount);
                            contentMap.put("collectCount", collectCount);
                        }

                        @Override
                        public void cancelSuccess() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void playback() {
        if(contentMap==null) return;
    }

    private void enterVoiceRoom() {
        // The request is for RECORD_AUDIO. The second result callback, registered for the refused
        // case, shows a toast about the recording permission.
        if(contentMap==null) return;
        PermissionHelper.requestRuntimePermission(activity, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
            }
        }, new PermissionHelper.PermissionResult() {
            @Override
            public void onResult(Object data) {
                ToastUtil.showToast("请开启录音权限");
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    public void zanshang() {
        if (contentMap == null) {
            return;
        }
        // The thesis id and the author's head photo come from contentMap as strings, so a missing
        // key is sent as "null".
        ZanShangUtil.zanShang(getActivity(), "" + contentMap.get("thesisId"), "2", "" + contentMap.get("headphoto"));
    }

    public void createGuanDian() {
        if (contentMap == null) return;

        // Posting is allowed only when the server sends pushSpeechBtn as exactly "true". Otherwise
        // the server's own speechNotPushMsg is shown as the toast.
        String pushSpeechBtn = "" + contentMap.get("pushSpeechBtn");
        if (!pushSpeechBtn.equals("true")) {
            ToastUtil.showToast("" + contentMap.get("speechNotPushMsg"));
            return;
        }

        String thesisId = "" + contentMap.get("thesisId");
        String title = "" + contentMap.get("thesistitle");
        String type = LuntiUtil.getThesisType(contentMap);
        String flag = "";

        // Thesis type "0" posts with an empty flag. Other types use the side the user already
        // voted for ("left" or "right"), and fall back to speechflag when no vote is recorded. For
        // example, type "1" with voteType "right" gives flag "right".
        if (!type.equals("0")) {
            String voteType = "" + contentMap.get("voteType");
            if (voteType.equals("left")) {
                flag = "left";
            } else if (voteType.equals("right")) {
                flag = "right";
            } else {
                flag = "" + contentMap.get("speechflag");
            }
        }

        String voiceGameType = "" + contentMap.get("voiceGameType");
        // Voice-game topics, where voiceGameType is "1", open the voice variant of the release
        // screen. Everything else uses the regular one with the same arguments.
        if (voiceGameType.equals("1")) {
            ActivityReleaseGuanDian.showVoice(activity, thesisId, title, type, flag,
                    "" + contentMap.get("groupId"), 2);
            return;
        }

        ActivityReleaseGuanDian.show(activity, thesisId, title, type, flag,
                "" + contentMap.get("groupId"), 2);
    }

    private void showMenu() {
        // Locked topics only show the lock toast. Otherwise, sharing receives contentMap wrapped
        // under the "data" key, with the list as the anchor view.
        if(!LuntiUtil.canOperInLunti(contentMap)){
            ToastUtil.showToast("该论题已锁定，不可操作");
            return;
        }
        View view = fragment_detail_lunti_rv.getLayoutManager().findViewByPosition(0);
        Map map = new HashMap();
        map.put("data", contentMap);
        AppUtil.share(activity, fragment_detail_lunti_rv, map);
    }

    private void getData() {
        if (getArguments() == null) return;
        // The request body starts from askServer.getUserId(). It then adds the thesis id as
        // queryId, the fixed idType "thesis", and the dailyId argument for daily topics. A
        // successful reply is converted to a map and rendered by setData; a non-OK status goes to
        // apiNotDone.
        String id = "" + getArguments().getString("id");
        Map map = askServer.getUserId();
        map.put("queryId", id);
        map.put("idType", "thesis");
        boolean isDaily = getArguments().getBoolean("isDaily");
        if(isDaily){
            String dailyId = "" + getArguments().getString("dailyId");
            map.put("dailyId",dailyId);
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/getThesisDetailInfo", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setData(map);
                        } else {
                            apiNotDone(resultEntity);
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

    private void setData(Map map) {
        // setData runs on every successful load. It rebuilds list from scratch and resets every
        // visibility it controls, so it can safely run again on each resume.
        if(map==null) return;
        AppUtil.changeIsFollowToNull(map);
        fragment_detail_lunti_title.setText("" + map.get("thesistitle"));

        String dailyCastCover = "" + map.get("dailyCastCover");
        GlideUtil.setCornerBmp_centerCrop(activity, dailyCastCover, activity_lunti_bg, 0, false);

        // When the topic cannot be operated on, a blocking text view becomes visible, and tapping
        // it shows the lock toast. Otherwise it is hidden again, which matters when a topic
        // becomes unlocked between reloads.
        boolean canOperInLunti = LuntiUtil.canOperInLunti(map);
        TextView pertv = mView.findViewById(R.id.fragment_detail_lunti_pertv);
        if (!canOperInLunti) {
            pertv.setVisibility(View.VISIBLE);
            pertv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("该论题已锁定，不可操作");
                }
            });
        }else {
            pertv.setVisibility(View.GONE);
        }

        // The voice room and replay buttons appear only for the exact string "true". A missing key
        // concatenates to "null" and hides them.
        String voiceBtnStatus = ""+map.get("voiceBtnStatus");
        if(voiceBtnStatus.equals("true")){
            fragment_detail_lunti_enterroom.setVisibility(View.VISIBLE);
        }else {
            fragment_detail_lunti_enterroom.setVisibility(View.GONE);
        }

        String replayBtnStatus = ""+map.get("replayBtnStatus");
        if(replayBtnStatus.equals("true")){
            fragment_detail_lunti_playback.setVisibility(View.VISIBLE);
        }else {
            fragment_detail_lunti_playback.setVisibility(View.GONE);
        }

        // The small avatar next to the comment box shows the logged-in user's photo from
        // preferences, not the author's.
        Object headPhotoHttp = spUtil.getHeadImgUrl();
        GlideUtil.setRoundBmp_centerCrop(activity, headPhotoHttp, img_bi, true);

        // Only "0" and "1" change the like icon. Any other value leaves whatever icon was shown
        // before.
        String isLike = "" + map.get("isLike");
        if (isLike.equals("0")) {
            fragment_detail_lunti_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else if (isLike.equals("1")) {
            fragment_detail_lunti_zanicon.setBackgroundResource(R.mipmap.zan);
        }

        String isanon = "" + map.get("isanon");
        if (isanon.equals("null")) {
            isanon = "" + map.get("isAnon");
        }
        boolean isAnon = isanon.equals("yes");

        // contentMap is assigned before the row flags are written, so the handlers and row 0 of
        // the adapter share one map. itemType "0" selects the main content row, and isSelf is a
        // Boolean comparing the stored user id with the author's.
        contentMap = map;
        map.put("xunSiContType", "0");
        map.put("replaytype", "1");
        map.put("itemType", "0");
        map.put("isSelf", SPUtil.getInstance(activity).getUserId().equals("" + map.get("userId")));
        // The list is cleared so that repeated loads from onResume replace the rows instead of
        // adding duplicates.
        list.clear();
        list.add(map);
        if(spUtil.getUserId().equals(map.get("userId"))){
            map.put("showZanShang", false);
        }

        // A whisper row (itemType "-3") copies the connection and dialogue fields out of
        // contentMap. It is added only when whisperSetting is "1" and the viewer is not the
        // author.
        String whisperSetting = ""+contentMap.get("whisperSetting");
        if("1".equals(whisperSetting)){
            L.i("whisperSetting====="+whisperSetting);
            Map whisperMap = new HashMap();
            whisperMap.put("itemType","-3");
            whisperMap.put("whisperConnId",contentMap.get("whisperConnId"));
            whisperMap.put("notDialogueMsg",contentMap.get("notDialogueMsg"));
            whisperMap.put("dialogueStatus",contentMap.get("dialogueStatus"));
            whisperMap.put("whisperSetting",contentMap.get("whisperSetting"));
            whisperMap.put("userId",this.contentMap.get("userId"));
            if(!spUtil.getUserId().equals(map.get("userId"))){
                list.add(whisperMap);
                L.i("whisperSetting===add=="+whisperSetting);
            }
        }

        String isCyber = ""+map.get("isCyber");
        String flag = ""+map.get("flag");
        // The reward section applies only when isCyber is "yes" and flag is "1". The label depends
        // on hasReward being "1", and showZanShang is set true. The reward row (itemType "-2")
        // with rewardUserList and rewardCount is added only for viewers who are not the author. In
        // every other case showZanShang is false.
        if (isCyber.equals("yes")&&"1".equals(flag)) {
            String hasReward = ""+map.get("hasReward");
            if(hasReward.equals("1")){
                fragment_detail_lunti_money_tv.setText("已赞赏");
            }else {
                fragment_detail_lunti_money_tv.setText("赞赏");
            }
            map.put("showZanShang", true);

            Map map1 = new HashMap();
            map1.put("rewardUserList", contentMap.get("rewardUserList"));
            map1.put("rewardCount", contentMap.get("rewardCount"));
            map1.put("itemType", "-2");
            if(!spUtil.getUserId().equals(map.get("userId"))){
                list.add(map1);
            }
        }else {
            map.put("showZanShang", false);
        }

        // Forward and heat counts are shown as raw strings, so a missing field displays as "null".
        item_detail_lunti_zhuanfanum.setText("" + map.get("relayCount"));
        fragment_detail_lunti_zannum.setText("" + map.get("heatCount"));

        int collectCount = TypeConvertUtil.stringToInt("" + map.get("collectCount"));
        fragment_xunsi_coll_num.setText(""+collectCount);

        // Voice-game topics show the rule button, switch the comment list to mode 5, and append a
        // voice row of type "2". That row merges voiceThesisInfo with several top-level fields.
        // HashMap.putAll throws on a null map, so this branch expects voiceThesisInfo to be
        // present. This branch refreshes the adapter directly instead of going through updateRv.
        String voiceGameType = "" + map.get("voiceGameType");
        if (voiceGameType.equals("1")) {
            fragment_detail_lunti_rule.setVisibility(View.VISIBLE);
            // The comment list is initialised only when its mode changes, so ordinary reloads keep
            // its state.
            if (fragment_detail_lunti_commentlistview.getUseIn() != 5) {
                fragment_detail_lunti_commentlistview.init(mContext, FragmentDetailLunti.this, 5);
            }

            Map map1 = new HashMap();
            map1.put("itemType", "2");
            map1.putAll((Map) map.get("voiceThesisInfo"));
            map1.put("thesisId", map.get("thesisId"));
            map1.put("thesistitle", map.get("thesistitle"));
            map1.put("voctoryType", map.get("voctoryType"));
            map1.put("voiceAnchor", map.get("voiceAnchor"));
            map1.put("masterTaskPost", "" + map.get("masterTaskPost"));
            map1.put("debaterTaskPost", "" + map.get("debaterTaskPost"));
            list.add(map1);
            adapterLunTiDetail.notifyDataSetChanged();

        } else {
            fragment_detail_lunti_rule.setVisibility(View.GONE);
            if (fragment_detail_lunti_commentlistview.getUseIn() != 1) {
                fragment_detail_lunti_commentlistview.init(mContext, FragmentDetailLunti.this, 1);
            }

            // gameType "1" hides the invite button and loads the honor list first; setRongyuBang
            // then calls updateRv. Other game types keep both buttons and refresh immediately.
            String gameType = "" + map.get("gameType");
            if (gameType.equals("1")) {
                fragment_detail_lunti_zanll.setVisibility(View.VISIBLE);
                fragment_detail_lunti_revite_ll.setVisibility(View.GONE);
                getRongYuBang();

            } else {
                fragment_detail_lunti_zanll.setVisibility(View.VISIBLE);
                fragment_detail_lunti_revite_ll.setVisibility(View.VISIBLE);
                updateRv();
            }
        }

        String verifyStatus = "" + contentMap.get("verifyStatus");
        // The bottom action bar is hidden for verifyStatus "0" or flag "0". The offset listener
        // from updateRv checks the same two values and returns early, so it will not show the bar
        // again for these topics.
        if (verifyStatus.equals("0")) {
            fragment_detail_lunti_oper_ll.setVisibility(View.GONE);
        }

        if ((""+map.get("flag")).equals("0")){
            fragment_detail_lunti_oper_ll.setVisibility(View.GONE);
        }
        // The collect button state comes from a separate request, made only after contentMap is
        // set, because getShouCangStatus returns early while contentMap is null.
        getShouCangStatus();
    }

    /**
     * Remembers the offset listener added by the last updateRv, so the next call can remove it.
     * Without this, each reload would stack one more listener on the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener lastOffsetChangedListener;

    /**
     * updateRv refreshes the rows, shows the comment list, and installs a fresh app bar listener.
     * The posted runnable swaps it in after pending layout, and removing the previous listener
     * keeps exactly one active across reloads.
     */
    private void updateRv() {
        adapterLunTiDetail.notifyDataSetChanged();
        fragment_detail_lunti_commentlistview.setVisibility(View.VISIBLE);
        AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Once the app bar has moved more than 80% of the list's height, any video playing
                // under this adapter's tag is released. Other tags are left alone. For example,
                // with a list 1000 px tall, an offset of −850 gives 0.85 and stops playback.
                float v = Math.abs(i) * 1f /fragment_detail_lunti_rv.getHeight();
                if (v > 0.8) {
                    if (GSYVideoManager.instance().getPlayTag().equals(AdapterLunTiDetail.class.getSimpleName())) {
                        PlayerView.releaseAllVideos();
                    }
                }
                int appBarLayoutHeight = fragment_detail_lunti_appbarlayout.getHeight();

                int offset = Math.abs(i);
                // The action bar becomes visible when the offset passes the app bar height minus
                // 100 dp. For example, with a 1500 px app bar at density 3, the threshold is 1500
                // − 300 = 1200 px.
                if (offset > appBarLayoutHeight - ScreenUtil.dp2dx(activity, 100)) {
                    String flag = "" + contentMap.get("flag");
                    String verifyStatus = "" + contentMap.get("verifyStatus");

                    if(flag.equals("0") || verifyStatus.equals("0")){
                        return;
                    }

                    if(fragment_detail_lunti_oper_ll.getVisibility()!=View.VISIBLE){
                        fragment_detail_lunti_oper_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment_detail_lunti_oper_ll.getVisibility();
                }

            }
        };
        fragment_detail_lunti_rv.post(new Runnable() {
            @Override
            public void run() {
                fragment_detail_lunti_appbarlayout.removeOnOffsetChangedListener(lastOffsetChangedListener);
                lastOffsetChangedListener = mOnOffsetChangedListener;
                fragment_detail_lunti_appbarlayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
            }
        });
    }

    public void getShouCangStatus() {
        if (contentMap == null) {
            return;
        }
        // AppUtil decides both whether the collect button is shown and which icon it uses. "yes"
        // selects the collected icon; anything else selects the empty one.
        AppUtil.getBtnStatus(activity, contentMap, new AppUtil.ZanBtnStatusListener() {
            @Override
            public void btnStatus(boolean showCollectionBtn, String collectType) {
                if (showCollectionBtn) {
                    fragment_oper_shoucang.setVisibility(View.VISIBLE);
                    if (collectType.equals("yes")) {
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

    public void showVoteDialog(final Map propsObj, final boolean isZheng) {
        // Nothing opens when pushPermissionType is "4" or the row's voteType is empty. isZheng
        // chooses the left side (true) or the right side (false) for the whole dialog.
        String voteType = "" + propsObj.get("voteType");
        if(contentMap!=null){
            if(("" + contentMap.get("pushPermissionType")).equals("4")){
                return;
            }
        }
        if (StringUtil.isEmpty(voteType)) {
            return;
        }
        // A one-element array lets the view callback assign the list view and the sheet callback
        // read it later, because anonymous classes can only capture effectively final locals. page
        // and isRefresh use the same trick so the refresh and load-more listeners can update them.
        RecyclerView[] dialog_vote_users_rv = new RecyclerView[1];

        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_vote_users, ScreenUtil.dp2dx(activity, 680),
                true, true, true, true, true,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View rootView) {
                        final List users = new ArrayList();
                        final int[] page = {1};
                        final boolean[] isRefresh = {false};
                        final BaseTextView dialog_vote_users_chifang = rootView.findViewById(R.id.dialog_vote_users_chifang);
                        final RelativeLayout dialog_vote_users_close = rootView.findViewById(R.id.dialog_vote_users_close);
                        final BaseTextView dialog_vote_users_oneKey = rootView.findViewById(R.id.dialog_vote_users_oneKey);
                        RefreshLoadmoreLayout dialog_vote_users_refreshLayout = rootView.findViewById(R.id.dialog_vote_users_refreshLayout);

                        // For gameType "1", the one-key invite button is shown and the adapter is
                        // told to use its alternate mode through setBisao.
                        boolean isbisao = false;
                        if(contentMap!=null && ("" + contentMap.get("gameType")).equals("1")){
                            isbisao = true;
                            dialog_vote_users_oneKey.setVisibility(View.VISIBLE);
                        }

                        dialog_vote_users_rv[0] = rootView.findViewById(R.id.dialog_vote_users_rv);
                        dialog_vote_users_rv[0].setLayoutManager(new LinearLayoutManager(activity));
                        adapterVoteUser = new AdapterVoteUser(activity, users, FragmentDetailLunti.this);
                        adapterVoteUser.setBisao(isbisao);
                        dialog_vote_users_rv[0].setAdapter(adapterVoteUser);
                        if (isZheng) {
                            dialog_vote_users_chifang.setText("正方");
                        } else {
                            dialog_vote_users_chifang.setText("反方");
                        }

                        //下拉刷新
                        dialog_vote_users_refreshLayout.addOnRefreshListener(new RefreshLoadmoreLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLoadmoreLayout refreshLayout) {
                                page[0] = 1;
                                isRefresh[0] = true;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, users);
                            }
                        });

                        //上拉加载
                        dialog_vote_users_refreshLayout.addOnLoadMoreListener(new RefreshLoadmoreLayout.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLoadmoreLayout refreshLayout) {
                                page[0]++;
                                isRefresh[0] = false;
                                getVoteUsers(isZheng, page[0], isRefresh[0], dialog_vote_users_refreshLayout, adapterVoteUser, users);
                            }
                        });

                        // autoRefresh starts the first load through the refresh listener above, so
                        // page 1 is fetched without a separate call.
                        dialog_vote_users_refreshLayout.autoRefresh();
                        dialog_vote_users_oneKey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                                Map map = new HashMap<>();
                                if(isZheng){
                                    map.put("votersflag","left");
                                }else {
                                    map.put("votersflag","right");
                                }
                                askXieGuanDianInDialog(map,0,true,adapterVoteUser,bottomSheetDialogHelper);
                            }
                        });
                        dialog_vote_users_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Swiping the sheet away dismisses the dialog. When fully expanded, the
                        // peek height is set to 480 dp and nested scrolling on the list is turned
                        // off.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetDialogHelper.getBottomSheetBehavior().setPeekHeight((int) dp2dx(480));
                            dialog_vote_users_rv[0].setNestedScrollingEnabled(false);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }

    private void getVoteUsers(boolean isZheng, int page, boolean isRefresh, RefreshLoadmoreLayout dialog_vote_users_refreshLayout, RecyclerView.Adapter adapterVoteUser, List users) {
        // Each page asks for 20 voters of the chosen side for this thesis. complete() ends both
        // the refresh and the load-more animation whichever of the two started the request.
        Map map = askServer.getUserId();
        String id = "" + getArguments().getString("id");
        map.put("thesisId", id);

        if (isZheng) {
            map.put("votersflag", "left");
        } else {
            map.put("votersflag", "right");
        }
        map.put("currentPage", page);
        map.put("pageSize", 20);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/getInviteVoteUserList", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map map = objToMap(resultEntity.getData());
                            setVoteUsers(map, isRefresh, users, adapterVoteUser, isZheng);
                        } else {
                            apiNotDone(resultEntity);
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {
                        onFailer(call, e, response);
                    }

                    @Override
                    public void complete() {
                        dialog_vote_users_refreshLayout.finishRefresh();
                        dialog_vote_users_refreshLayout.finishLoadMore();
                    }
                }, 0);
    }

    /**
     * On refresh the shared users list is emptied before the new page is appended. For example,
     * page 2 with 20 rows grows it from 20 to 40. The reply must contain a "rows" list, since its
     * size is read without a null check.
     */
    private void setVoteUsers(Map map, boolean isRefresh, List users, RecyclerView.Adapter adapterVoteUser, boolean isZheng) {
        if (map == null) {
            return;
        }
        List rows = (List) map.get("rows");
        if (isRefresh) {
            users.clear();
        }
        for (int i = 0; i < rows.size(); i++) {
            // Anonymous voters get a replacement head photo. Every row is stamped with the
            // dialog's side so a later single invite knows which votersflag to send.
            Map item = (Map) rows.get(i);
            boolean isAnon = AppUtil.isAnon(item);
            if (isAnon) {
                item.put("headphoto", "http://test.original.image.example/anonhead.png");
            }
            if (isZheng) {
                item.put("votersflag", "left");
            } else {
                item.put("votersflag", "right");
            }
        }

        users.addAll(rows);
        adapterVoteUser.notifyDataSetChanged();
    }

    /**
     * Invite-all sends inviteType "all" with an empty list. A single invite sends "user" with the
     * row's userId as a string. The helper is used only on the invite-all path; a single invite
     * instead marks its row at posi as invited.
     */
    public void askXieGuanDianInDialog(Map item, int posi, boolean isAskAll, RecyclerView.Adapter adapterVoteUser,
                                       BottomSheetDialogHelper bottomSheetDialogHelper) {
        String thesisId = "" + getArguments().getString("id");
        Map map = askServer.getUserId();
        map.put("thesisId", thesisId);
        map.put("votersflag", "" + item.get("votersflag"));

        if (isAskAll) {
            map.put("inviteType", "all");
            map.put("inviteUserId", new ArrayList());
        } else {
            map.put("inviteType", "user");
            map.put("inviteUserId", "" + item.get("userId"));
        }

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/inviteVoteThesisUser", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            // The toast and the local updates happen for invite-all, or when
                            // the item's inviteStatus was "0".
                            String inviteStatus = "" + item.get("inviteStatus");
                            if (isAskAll || inviteStatus.equals("0")) {
                                ToastUtil.showToast(resultEntity.getMsg());
                                if (isAskAll) {
                                    bottomSheetDialogHelper.dismiss();
                                } else {
                                    item.put("inviteStatus", "2");
                                    adapterVoteUser.notifyItemChanged(posi);
                                }
                            }
                        } else {
                            apiNotDone(resultEntity);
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

    /**
     * The honor list is requested only for gameType "1" topics. setRongyuBang adds it as a row and
     * then calls updateRv.
     */
    private void getRongYuBang() {
        if (getArguments() == null) return;

        String thesisId = "" + getArguments().getString("id");
        Map map = askServer.getUserId();
        map.put("thesisId", thesisId);

        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisGame/getGameHonors", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    setRongyuBang(objToList(resultEntity.getData()));
                } else {
                    apiNotDone(resultEntity);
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

    /**
     * These hold the user row and adapter position that paying was called for, so payingPost,
     * reached two dialogs later, can mark that row and redraw it.
     */
    private Map friednMap;
    private int friednPosi;

    /**
     * paying first asks whether a payment password is set up. If setupCyberPwd is "true", the
     * amount dialog opens with the returned balance; otherwise the set-password dialog is shown. A
     * reply whose data is not a Map does nothing.
     */
    public void paying(Map friednMap, int posi) {
        this.friednMap = friednMap;
        this.friednPosi = posi;
        Map map = new HashMap();

        AskServer.getInstance(activity).request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/cyberPay/checkCyberIsSetUp", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    Object objData = resultEntity.getData();
                    if (objData != null && (objData instanceof Map)) {
                        Map map = (Map) objData;
                        String setupCyberPwd = "" + map.get("setupCyberPwd");
                        String cyberMoney = "" + map.get("cyberMoney");
                        if (setupCyberPwd.equals("true")) {
                            showPayMaiMangDialog(cyberMoney);
                        } else {
                            ZanShangUtil.showSetPwdDialog(activity);
                        }
                    }
                } else {
                    ToastUtil.showToast(resultEntity.getMsg());
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void complete() {

            }
        }, 0);
    }

    public void showPayMaiMangDialog(String leftMoney) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        bottomSheetDialogHelper.show(activity, R.layout.dialog_pay_luntimaimang, ScreenUtil.dp2dx(activity, 580),
                true, true, true, false, false,
                new BottomSheetDialogHelper.OnGetViewListener() {
                    @Override
                    public void onGetView(View rootView) {
                        BaseTextView dialog_zanshang_leftMoney = rootView.findViewById(R.id.dialog_zanshang_leftMoney);
                        RelativeLayout dialog_chongzhi_close = rootView.findViewById(R.id.dialog_chongzhi_close);
                        BaseTextView dialog_chongzhi_ok = rootView.findViewById(R.id.dialog_chongzhi_ok);
                        RecyclerView dialog_chongzhi_rv = rootView.findViewById(R.id.dialog_chongzhi_rv);
                        BaseEditText dialog_chongzhi_et = rootView.findViewById(R.id.dialog_chongzhi_et);
                        BaseTextView btn_new_ok = rootView.findViewById(R.id.btn_new_ok);
                        // The pattern accepts whole numbers or decimals with at most two places.
                        // For example, "25", "25.5" and "0.50" match, but "25.505" does not.
                        dialog_chongzhi_et.setPattern("(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)", null, false);
                        dialog_zanshang_leftMoney.setText("您的麦芒余额：" + leftMoney);

                        // The second confirm button stays hidden. btn_new_ok is the visible
                        // confirm button and also checks the balance.
                        dialog_chongzhi_ok.setVisibility(View.GONE);
                        List list = new ArrayList();
                        setZanShangMoney(list);
                        AdapterMaiMang adapterMaiMang = new AdapterMaiMang(activity, list);
                        dialog_chongzhi_rv.setLayoutManager(new GridLayoutManager(activity, 2));
                        dialog_chongzhi_rv.setAdapter(adapterMaiMang);

                        // The watcher clears a lone "0", ignores an empty field, and otherwise
                        // deselects every preset so that a typed amount and a highlighted preset
                        // never disagree. Calling setText("") from inside the watcher re-enters it
                        // with an empty string, which returns at once.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                String text = dialog_chongzhi_et.getText().toString();
                                if (text.equals("0")) {
                                    dialog_chongzhi_et.setText("");
                                } else if (text.equals("")) {
                                    return;
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        Map map = (Map) list.get(i);
                                        map.put("c", false);
                                    }
                                    adapterMaiMang.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The button label switches to the shortage message when the typed
                                // amount exceeds the balance. leftMoney must parse as a number
                                // here. For example, balance "35" with input "40" shows the
                                // shortage text, and "30" shows the confirm text.
                                if (!TextUtils.isEmpty(s)) {
                                    String string = s.toString();
                                    double v = Double.parseDouble(string);
                                    double v11 = Double.parseDouble(leftMoney);
                                    if (v > v11) {
                                        btn_new_ok.setText("当前麦芒不足请先充值");
                                    } else {
                                        btn_new_ok.setText("确定");
                                    }
                                }
                            }
                        };
                        dialog_chongzhi_et.addTextChangedListener(textWatcher);

                        // Choosing a preset detaches the watcher while writing the amount, so the
                        // watcher does not clear the preset's own selection. It then moves the
                        // cursor to the end and repeats the balance check.
                        adapterMaiMang.setOnMoneyChangedListener(maiMangMap -> {
                            dialog_chongzhi_et.removeTextChangedListener(textWatcher);
                            String maimang = "" + maiMangMap.get("maimang");
                            dialog_chongzhi_et.setText(maimang);
                            dialog_chongzhi_et.setSelection(maimang.length());
                            dialog_chongzhi_et.addTextChangedListener(textWatcher);
                            double v = Double.parseDouble(maimang);
                            double v11 = Double.parseDouble(leftMoney);
                            if (v > v11) {
                                btn_new_ok.setText("当前麦芒不足请先充值");
                            } else {
                                btn_new_ok.setText("确定");
                            }
                        });

                        dialog_chongzhi_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                            }
                        });
                        dialog_chongzhi_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String trim = dialog_chongzhi_et.getText().toString().trim();
                                if (trim.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }
                                double amount = Double.parseDouble(trim);
                                // Amounts below 20 are rejected here, the same minimum as
                                // btn_new_ok enforces.
                                if (amount < 20) {
                                    ToastUtil.showToast("最少20麦芒");
                                    return;
                                }
                                new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                bottomSheetDialogHelper.dismiss();
                                showInputPwdDialog(trim);
                            }
                        });

                        btn_new_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming requires a non-empty amount of at least 20. An amount
                                // above the balance opens the account screen and leaves the sheet
                                // open. Otherwise the keyboard and sheet close and the password
                                // step receives the amount as typed. For example, with a balance
                                // of 35, entering 30 proceeds and entering 40 opens the account
                                // screen.
                                String trim = dialog_chongzhi_et.getText().toString().trim();
                                if (trim.equals("")) {
                                    ToastUtil.showToast("请输入赞赏麦芒");
                                    return;
                                }
                                double amount = Double.parseDouble(trim);
                                if (amount < 20) {
                                    ToastUtil.showToast("最少20麦芒");
                                    return;
                                }
                                double v1 = Double.parseDouble(leftMoney);
                                double v11 = Double.parseDouble(trim);
                                if (v11 > v1) {
                                    ActivityMyCount.show(activity);
                                } else {
                                    new InputManager(activity).hideSoftInputInDialog(bottomSheetDialogHelper.getBottomSheetDialog());
                                    bottomSheetDialogHelper.dismiss();
                                    showInputPwdDialog(trim);
                                }
                            }
                        });
                    }
                }, new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet to hidden dismisses the dialog, so the helper does
                        // not keep a hidden sheet.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialogHelper.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }

    /**
     * The password step mirrors the typed digits onto six dot views and submits automatically when
     * the sixth digit arrives. The amount string passed in is shown in the dialog and forwarded
     * unchanged to payingPost.
     */
    public void showInputPwdDialog(final String money) {
        DiyDialog.show(activity, R.layout.dialog_input_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View rootView, DiyDialog diyDialog) {
                RelativeLayout dialog_input_pwd_close = rootView.findViewById(R.id.dialog_input_pwd_close);
                BaseTextView dialog_input_pwd_show = rootView.findViewById(R.id.dialog_input_pwd_show);
                BaseEditText dialog_input_pwd_et = rootView.findViewById(R.id.dialog_input_pwd_et);
                LinearLayout dialog_input_pwd_ll = rootView.findViewById(R.id.dialog_input_pwd_ll);
                BaseTextView dialog_input_pwd_errmsg = rootView.findViewById(R.id.dialog_input_pwd_errmsg);
                BaseTextView dialog_input_pwd_forgetpwd = rootView.findViewById(R.id.dialog_input_pwd_forgetpwd);

                dialog_input_pwd_show.setText(money + "麦芒");
                TextView dialog_input_pwd_1 = rootView.findViewById(R.id.dialog_input_pwd_1);
                TextView dialog_input_pwd_2 = rootView.findViewById(R.id.dialog_input_pwd_2);
                TextView dialog_input_pwd_3 = rootView.findViewById(R.id.dialog_input_pwd_3);
                TextView dialog_input_pwd_4 = rootView.findViewById(R.id.dialog_input_pwd_4);
                TextView dialog_input_pwd_5 = rootView.findViewById(R.id.dialog_input_pwd_5);
                TextView dialog_input_pwd_6 = rootView.findViewById(R.id.dialog_input_pwd_6);

                List pwdList = new ArrayList();
                pwdList.add(dialog_input_pwd_1);
                pwdList.add(dialog_input_pwd_2);
                pwdList.add(dialog_input_pwd_3);
                pwdList.add(dialog_input_pwd_4);
                pwdList.add(dialog_input_pwd_5);
                pwdList.add(dialog_input_pwd_6);

                dialog_input_pwd_forgetpwd.setText("忘记密码");
                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityZhiFuPwd.showEditPwd(activity,2);
                    }
                });

                // Focus and the soft keyboard are requested after layout through post, because
                // before that the field cannot take focus. Tapping the dot row does the same, for
                // when the keyboard has been closed.
                dialog_input_pwd_et.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String trim = dialog_input_pwd_et.getText().toString();
                        if (trim.length() != 0) {
                            dialog_input_pwd_et.setSelection(trim.length());
                        }
                    }
                });
                dialog_input_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_input_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_input_pwd_et);
                        String trim = dialog_input_pwd_et.getText().toString();
                        if (trim.length() != 0) {
                            dialog_input_pwd_et.setSelection(trim.length());
                        }
                    }
                });
                dialog_input_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String pwd = dialog_input_pwd_et.getText().toString();
                        // The first n dots are shown for n typed digits. For example, "123" shows
                        // dots 1 to 3 and hides 4 to 6. When payingPost clears the field after an
                        // error, this hides every dot again.
                        for (int i = 0; i < pwdList.size(); i++) {
                            View v = (View) pwdList.get(i);
                            if (i < pwd.length()) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.GONE);
                            }
                        }

                        // The sixth digit hides the keyboard and sends the payment. The field is
                        // not cleared on success, because the dialog is dismissed.
                        if (pwd.length() == 6) {
                            String trim = dialog_input_pwd_et.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            payingPost(money, trim, diyDialog, dialog_input_pwd_errmsg,dialog_input_pwd_forgetpwd,dialog_input_pwd_et);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                dialog_input_pwd_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Appends four preset amounts (20, 30, 50, 100) as Integer "maimang" entries. It then sets "c"
     * to false on every element of the list, including any that were already there. An empty list
     * ends with exactly four unselected presets.
     */
    public static void setZanShangMoney(List list) {
        int[] ms = new int[]{20, 30, 50, 100};
        for (int i = 0; i < ms.length; i++) {
            Map map = new HashMap();
            map.put("maimang", ms[i]);
            list.add(map);
        }
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            map.put("c", false);
        }
    }

    public void payingPost(String money, String pwd, DiyDialog diyDialog,
                           BaseTextView dialog_input_pwd_errmsg,BaseTextView dialog_input_pwd_forgetpwd,
                           BaseEditText dialog_input_pwd_et) {

        // payingPost expects paying to have set friednMap, whose userId becomes applyUserId. The
        // amount and password are sent as the strings received.
        String id = "" + getArguments().getString("id");
        Map map = askServer.getUserId();

        map.put("applyUserId", "" + friednMap.get("userId"));
        map.put("cyberAmount", money);
        map.put("thesisId", id);
        map.put("cyberPwd", pwd);

        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/payApplyUserPushSpeech", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            // On success the dialog closes and the remembered row is marked
                            // inviteStatus "2" and redrawn at friednPosi in the vote dialog's
                            // adapter.
                            diyDialog.dismiss();

                            friednMap.put("inviteStatus", "2");
                            adapterVoteUser.notifyItemChanged(friednPosi);
                        } else {
                            // On failure the typed password is cleared and the server message is
                            // shown. Status 579 turns the link under the field into a link to the
                            // payment password screen, and 577 turns it into a link to the account
                            // screen. Any other status hides the link.
                            dialog_input_pwd_et.setText("");

                            dialog_input_pwd_errmsg.setText(resultEntity.getMsg());
                            if(resultEntity.getStatus()==579){
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("忘记密码");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityZhiFuPwd.showEditPwd(activity,2);
                                    }
                                });
                            }else if(resultEntity.getStatus()==577){
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setText("充值");
                                dialog_input_pwd_forgetpwd.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityMyCount.show(activity);
                                    }
                                });
                            }else {
                                dialog_input_pwd_errmsg.setVisibility(View.VISIBLE);
                                dialog_input_pwd_forgetpwd.setVisibility(View.GONE);
                            }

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

    private void setRongyuBang(List list) {
        // A null honor list still refreshes the rows through updateRv, so the screen is redrawn
        // either way.
        if (list == null) {
            updateRv();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            // Anonymous entries get the placeholder head photo. isAnon is read first and falls
            // back to isanon, the reverse of the order used in setData.
            String isAnon = "" + item.get("isAnon");
            if (isAnon.equals("null")) {
                isAnon = "" + item.get("isanon");
            }
            if (isAnon.equals("yes")) {
                item.put("headphoto", "http://test.original.image.example/anonhead.png");
            }
        }

        Map map = new HashMap<>();
        map.put("itemType", "1");
        map.put("list", list);

        boolean isContain = false;
        // Only one honor row (itemType "1") is kept. If two loads overlap, the second reply finds
        // the first row and does not add another.
        synchronized (FragmentDetailLunti.this) {
            for (int i = 0; i < this.list.size(); i++) {
                Map item = (Map) this.list.get(i);
                String itemType = "" + item.get("itemType");
                if (itemType.equals("1")) {
                    isContain = true;
                    break;
                }
            }
            if (isContain == false) {
                this.list.add(map);
            }
        }
        updateRv();
    }

    public void onLunTiGuanZhuClick(Map item, int posi) {
        // "yes" sends concernType 1 and "no" sends 0. Any other value shows a toast and sends
        // nothing.
        String isfollowThesis = "" + item.get("isfollowThesis");
        Map map = askServer.getUserId();
        map.put("thesisId", "" + item.get("thesisId"));
        if (isfollowThesis.equals("yes")) {
            map.put("concernType", 1);
        } else if (isfollowThesis.equals("no")) {
            map.put("concernType", 0);
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/followThesisById", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            Map dataMap = objToMap(resultEntity.getData());
                            List followUserHeadPhoto = (List) item.get("followUserHeadPhoto");
                            // On success the flag flips before the count changes, so the flag
                            // sticks even if followCount fails to parse; that exception is
                            // swallowed. Unfollowing removes the first head photo whose userId
                            // matches the one returned. Following appends the returned photo. For
                            // example, followCount "7" becomes 8 when following.
                            if (isfollowThesis.equals("yes")) {
                                item.put("isfollowThesis", "no");
                                try {
                                    int followCount = Integer.parseInt("" + item.get("followCount"));
                                    item.put("followCount", followCount - 1);
                                    if (dataMap != null) {
                                        for (int i = 0; i < followUserHeadPhoto.size(); i++) {
                                            Map photoData = (Map) followUserHeadPhoto.get(i);
                                            if (("" + photoData.get("userId")).equals("" + dataMap.get("userId"))) {
                                                followUserHeadPhoto.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else if (isfollowThesis.equals("no")) {
                                item.put("isfollowThesis", "yes");
                                try {
                                    int followCount = Integer.parseInt("" + item.get("followCount"));
                                    item.put("followCount", followCount + 1);
                                    if (dataMap != null) {
                                        Map photoData = new HashMap<>();
                                        photoData.put("headphoto", "" + dataMap.get("headphoto"));
                                        photoData.put("userId", "" + dataMap.get("userId"));
                                        followUserHeadPhoto.add(photoData);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            adapterLunTiDetail.notifyItemChanged(posi);
                        } else {
                            apiNotDone(resultEntity);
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

    public void vote(Map item, int posi, String type, boolean isAdd) {
        if (contentMap == null) {
            return;
        }
        String gameType = "" + contentMap.get("gameType");

        String canVote = "" + item.get("canVote");
        // Voting is allowed when canVote is empty, missing ("null") or "1". Any other value shows
        // a toast, because the user has already posted a view.
        if (canVote.equals("") || canVote.equals("null") || canVote.equals("1")) {

        } else {
            ToastUtil.showToast("已经发表了观点不可以操作");
            return;
        }

        Map map = askServer.getUserId();
        map.put("thesisId", "" + item.get("thesisId"));
        // type "zheng" maps to cons "left" and "fan" to "right". isAdd sends voteType 0 to add a
        // vote and 1 to cancel it.
        if (type.equals("zheng")) {
            map.put("cons", "left");
        } else if (type.equals("fan")) {
            map.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isAdd) {
            map.put("voteType", 0);
        } else {
            map.put("voteType", 1);
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            // Adding records the chosen side in the row's voteType and increments
                            // that side's count. Cancelling clears voteType and decrements the
                            // count only above 0, so "0" stays 0. Parse failures are swallowed and
                            // leave the counts as they were.
                            if (isAdd) {
                                if (type.equals("zheng")) {
                                    item.put("voteType", "left");
                                    try {
                                        int leftVoteCount = Integer.parseInt("" + item.get("leftVoteCount"));
                                        item.put("leftVoteCount", leftVoteCount + 1);
                                    } catch (Exception e) {
                                    }
                                } else if (type.equals("fan")) {
                                    item.put("voteType", "right");
                                    try {
                                        int rightVoteCount = Integer.parseInt("" + item.get("rightVoteCount"));
                                        item.put("rightVoteCount", rightVoteCount + 1);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                item.put("voteType", "");
                                if (type.equals("zheng")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt("" + item.get("leftVoteCount"));
                                        if (leftVoteCount > 0) {
                                            item.put("leftVoteCount", leftVoteCount - 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (type.equals("fan")) {
                                    try {
                                        int rightVoteCount = Integer.parseInt("" + item.get("rightVoteCount"));
                                        if (rightVoteCount > 0) {
                                            item.put("rightVoteCount", rightVoteCount - 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            adapterLunTiDetail.notifyItemChanged(posi);
                        } else {
                            apiNotDone(resultEntity);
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

    /**
     * "ca" is set to false for the duration of the request and restored to true in complete(), or
     * right away when the thesis is already featured, so the row's flag is false only while a
     * request is running.
     */
    public void tuijian(Map map, int position) {
        map.put("ca", false);
        adapterLunTiDetail.notifyItemChanged(position);

        Map params = askServer.getUserId();
        String isFeatured = "" + map.get("isFeatured");
        if (isFeatured.equals("yes")) {
            ToastUtil.showToast("已经推荐过了");
            map.put("ca", true);
            adapterLunTiDetail.notifyItemChanged(position);
            return;
        }
        params.put("thesisId", "" + map.get("thesisId"));
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/thesisdetail/pushThesisUpFeaturedById", params, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    try {
                        // The cast succeeds only when featured is stored as an Integer. For any
                        // other stored type the exception is swallowed and only isFeatured changes
                        // to "yes".
                        int featured = (int) map.get("featured");
                        map.put("featured", featured + 1);
                    } catch (Exception e) {

                    }
                    map.put("isFeatured", "yes");
                    adapterLunTiDetail.notifyItemChanged(position);
                } else {
                    apiNotDone(resultEntity);
                }
            }

            @Override
            public void fail(Call call, IOException e, Response response) {
                onFailer(call, e, response);
            }

            @Override
            public void complete() {
                map.put("ca", true);
                adapterLunTiDetail.notifyItemChanged(position);
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment list and AppUtil see every result before the branches below, so their own
        // request codes are handled whatever happens here.
        fragment_detail_lunti_commentlistview.handleOnActivityResult(requestCode, resultCode, data);
        AppUtil.handleChangeInDetail(getActivity(), requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;

            fragment_detail_lunti_commentlistview.toGuanDianInLuntiAndRefresh();

            getData();
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            //转发
            try {
                // Request 20 is the forward screen started by zhuanFa. An OK result adds one to
                // relayCount locally and updates the label. Any exception, from a non-numeric
                // count or a null contentMap, is swallowed.
                int relayCount = Integer.parseInt("" + contentMap.get("relayCount"));
                contentMap.put("relayCount", relayCount + 1);
                adapterLunTiDetail.notifyDataSetChanged();
                item_detail_lunti_zhuanfanum.setText("" + contentMap.get("relayCount"));
            } catch (Exception e) {
            }
        }
    }

    public void invite(Map item) {
        if (item == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        if(contentMap==null) return;

        // pushPermissionType "4" opens the group invite screen with type 2. Otherwise the friend
        // invite screen opens. Both start with request code 1 and pass the thesis id from the
        // item.
        String pushPermissionType = ""+contentMap.get("pushPermissionType");
        if(pushPermissionType.equals("4")){
            Intent intent = new Intent(activity, ActivityAskSheTuan.class);
            intent.putExtra("type", 2);
            intent.putExtra("thesisId", "" + item.get("thesisId"));
            startActivityForResult(intent,1);
        }else {
            Intent intent = new Intent(activity, ActivityInviteFriends.class);
            intent.putExtra("thesisId", "" + item.get("thesisId"));
            startActivityForResult(intent, 1);
        }
    }


    /**
     * getReturnData builds a summary map of the current counts. When contentMap is null it holds
     * only "type" = "1". relayCount is returned under relayThesisCount, and the left and right
     * speech counts are nested under replayThesisContent. Every value is stringified, so missing
     * fields come back as "null".
     */
    public Map getReturnData() {
        Map map = new HashMap();
        if (contentMap != null) {
            map.put("id", "" + contentMap.get("thesisId"));
            map.put("heatCount", "" + contentMap.get("heatCount"));
            map.put("speechCount", "" + contentMap.get("speechCount"));
            map.put("relayThesisCount", "" + contentMap.get("relayCount"));
            Map item = new HashMap();
            item.put("leftSpeechCount", "" + contentMap.get("leftSpeechCount"));
            item.put("rightSpeechCount", "" + contentMap.get("rightSpeechCount"));
            map.put("replayThesisContent", item);
        }
        map.put("type", "1");
        return map;
    }

    public void onUserGuanZhuClick(Map item, int posi) {
        Map map = askServer.getUserId();
        map.put("aimUserId", "" + item.get("userId"));
        String isFollow = "" + item.get("isFollow");
        // The request asks for the opposite of the current state. "yes" sends "no"; anything else,
        // including a missing value, sends "yes". Non-OK replies show the server message directly
        // instead of going through apiNotDone.
        if (isFollow.equals("yes")) {
            map.put("operationType", "no");
        } else {
            map.put("operationType", "yes");
        }
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/mycenter/addOrCancelConnWith", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            if (isFollow.equals("yes")) {
                                item.put("isFollow", "no");
                            } else {
                                item.put("isFollow", "yes");
                            }
                            adapterLunTiDetail.notifyItemChanged(posi);
                            setUserGuanZhu(item);

                        } else {
                            ToastUtil.showToast(resultEntity.getMsg());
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


    private void setUserGuanZhu(Map item) {
        if (item == null) {
            return;
        }
        String isFollow = "" + item.get("isFollow");
        boolean isAttention = isFollow.equals("yes");
    }

    public void updateData() {
        getData();
    }

    public void zhuanFa(Map map) {
        if (map == null) {
            ToastUtil.showToast("参数错误");
            return;
        }

        Map config = new HashMap();
        List thesisContent = (List) map.get("thesisContent");
        String thesistitle = "" + map.get("thesistitle");
        // The share text is the title, or the first text block of thesisContent when the title is
        // empty or "null".
        config.put("textContent", thesistitle.equals("") || thesistitle.equals("null")
                ? "" + AppUtil.getFirstTextContent(thesisContent) : thesistitle);

        String nickName = "" + map.get("nickName");
        String isAnon = "" + map.get("isAnon");
        String userName1 = isAnon.equals("yes") ? "匿名必友" : nickName;

        String flag = "" + map.get("flag");
        // An author flag of "-1" sets userName to the text "null"; otherwise anonymous authors get
        // a fixed alias in place of their nickname. The image is the small image of the first
        // image block or the thumbnail of the first video block, whichever comes first.
        config.put("userName", !flag.equals("-1") ? userName1 : "null");
        config.put("isAnon", isAnon);

        if (thesisContent != null) {
            for (int i = 0; i < thesisContent.size(); i++) {
                Map contentItem = (Map) thesisContent.get(i);
                String type = "" + contentItem.get("type");
                if (type.equals("type_img")) {
                    Map imgObj = (Map) contentItem.get("img_info");
                    config.put("imageUrl", imgObj.get("img_url_small"));
                    break;
                } else if (type.equals("type_video")) {
                    Map videoMap = (Map) contentItem.get("video_info");
                    config.put("imageUrl", videoMap.get("video_thumb"));
                    break;
                }
            }
        }

        // The forward screen gets its target type and id from contentMap, not from the map
        // argument. Request code 20 matches the branch in onActivityResult that increments
        // relayCount.
        ActivityInfoZhuanFa.show(activity, AppUtil.getOuterType(contentMap), AppUtil.getOuterId(contentMap), 20);
    }

    public void onZanChanged(Map item, int zanType) {
        if (item == null) {
            ToastUtil.showToast("参数错误");
            return;
        }
        // ZanUtil performs the like request with this adapter and the item's thesis id. On success
        // the icon follows the returned isLike, but the number shown is read from contentMap's
        // heatCount. It falls back to 0 when contentMap is null. The item is then forwarded to the
        // comment list.
        ZanUtil.handleZan(activity, item, zanType, adapterLunTiDetail, LuntiUtil.getThesisId(item), new ZanUtil.OnResultListenre() {
            @Override
            public void onSuccess(Map map) {
                String isLike = "" + map.get("isLike");
                int zanNum = 0;
                if(contentMap!=null){
                    zanNum = TypeConvertUtil.stringToInt(""+contentMap.get("heatCount"));
                }
                if (isLike.equals("0")) {
                    fragment_detail_lunti_zanicon.setBackgroundResource(R.mipmap.unzan);
                } else if (isLike.equals("1")) {
                    fragment_detail_lunti_zanicon.setBackgroundResource(R.mipmap.zan);
                }
                fragment_detail_lunti_zannum.setText(""+zanNum);

                fragment_detail_lunti_commentlistview.onZanChanged(item);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void share() {
        // This share sends no data map and anchors on the coordinator layout rather than on the
        // list used by showMenu.
        AppUtil.share(activity, mView.findViewById(R.id.fragment_detail_lunti_coor), null);
    }

    public void enterOnlineSign(Map userMap, String chifang) {
        // contentMap must be loaded before this is called, because it is read without a null
        // check. When enterPassword is "true", the room password dialog runs first and carries the
        // same arguments. Without a password, "zhuchi" applies for the host role directly.
        String enterPassword = ""+contentMap.get("enterPassword");
        if (enterPassword.equals("true")) {
            showPwdDialog(userMap,chifang);
            return;
        }
        if(chifang.equals("0")){

        }else if(chifang.equals("1")){

        }else if(chifang.equals("zhuchi")){
            applyVoiceZhuChi();
        }
    }

    private void showPwdDialog(Map userMap, String chifang) {
        // The room password step works like the payment password dialog but with four digits: it
        // submits automatically at the fourth digit. The OK button also submits whatever was
        // typed, if it is not empty.
        DiyDialog.show(activity, R.layout.dialog_voiceroom_pwd, new DiyDialog.OnGetViewListener() {
            @Override
            public void getView(View rootView, DiyDialog diyDialog) {
                BaseEditText dialog_voiceroom_pwd_et = rootView.findViewById(R.id.dialog_voiceroom_pwd_et);
                BaseTextView dialog_voiceroom_pwd_no = rootView.findViewById(R.id.dialog_voiceroom_pwd_no);
                BaseTextView dialog_voiceroom_pwd_ok = rootView.findViewById(R.id.dialog_voiceroom_pwd_ok);
                LinearLayout dialog_voiceroom_pwd_ll = rootView.findViewById(R.id.dialog_voiceroom_pwd_ll);

                TextView dialog_voiceroom_pwd_1 = rootView.findViewById(R.id.dialog_voiceroom_pwd_1);
                TextView dialog_voiceroom_pwd_2 = rootView.findViewById(R.id.dialog_voiceroom_pwd_2);
                TextView dialog_voiceroom_pwd_3 = rootView.findViewById(R.id.dialog_voiceroom_pwd_3);
                TextView dialog_voiceroom_pwd_4 = rootView.findViewById(R.id.dialog_voiceroom_pwd_4);

                List pwdList = new ArrayList();
                pwdList.add(dialog_voiceroom_pwd_1);
                pwdList.add(dialog_voiceroom_pwd_2);
                pwdList.add(dialog_voiceroom_pwd_3);
                pwdList.add(dialog_voiceroom_pwd_4);

                dialog_voiceroom_pwd_et.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog_voiceroom_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_voiceroom_pwd_et);
                        String trim = dialog_voiceroom_pwd_et.getText().toString();
                        if (trim.length() != 0) {
                            dialog_voiceroom_pwd_et.setSelection(trim.length());
                        }
                    }
                });
                dialog_voiceroom_pwd_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_voiceroom_pwd_et.requestFocus();
                        new InputManager(activity).showSoftInput(dialog_voiceroom_pwd_et);
                        String trim = dialog_voiceroom_pwd_et.getText().toString();
                        if (trim.length() != 0) {
                            dialog_voiceroom_pwd_et.setSelection(trim.length());
                        }
                    }
                });
                dialog_voiceroom_pwd_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String pwd = dialog_voiceroom_pwd_et.getText().toString();
                        for (int i = 0; i < pwdList.size(); i++) {
                            View v = (View) pwdList.get(i);
                            if (i < pwd.length()) {
                                v.setVisibility(View.VISIBLE);
                            } else {
                                v.setVisibility(View.GONE);
                            }
                        }

                        if (pwd.length() == 4) {
                            String trim = dialog_voiceroom_pwd_et.getText().toString().trim();
                            new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());
                            roomPwdCheck(userMap, chifang, trim, diyDialog);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                dialog_voiceroom_pwd_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diyDialog.dismiss();
                    }
                });
                dialog_voiceroom_pwd_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new InputManager(activity).hideSoftInputInDialog(diyDialog.getDialog());

                        String str = dialog_voiceroom_pwd_et.getText().toString();
                        if (str.equals("")) {
                            ToastUtil.showToast("密码不能为空");
                            return;
                        }
                        roomPwdCheck(userMap, chifang, str, diyDialog);
                    }
                });
            }
        }, true);
    }

    private void roomPwdCheck(Map userMap, String chifang, String password, DiyDialog diyDialog) {
        // The check sends only the password and the thesis id, without the user id map that the
        // other requests start from. On success the dialog closes, and "zhuchi" goes on to apply
        // for the host role.
        Map map = new HashMap();
        map.put("password",password);
        map.put("thesisId", LuntiUtil.getThesisId(contentMap));
        askServer.request_content(activity, "POST_CONTENT", "api",
                AskServer.url_pro + "/vioceThesis/checkVoiceThesisRoomPassord", map, null,
                new AskServer.OnResult() {
                    @Override
                    public void success(Object data) {
                        ApiResultEntity resultEntity = (ApiResultEntity) data;
                        if (resultEntity.getStatus() == AskServer.OK) {
                            diyDialog.dismiss();
                            if(chifang.equals("0")){

                            }else if(chifang.equals("1")){

                            }else if(chifang.equals("zhuchi")){
                                applyVoiceZhuChi();
                            }
                        } else {
                            apiNotDone(resultEntity);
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

    private void applyVoiceZhuChi() {
        Map map = new HashMap();
        map.put("thesisId", LuntiUtil.getThesisId(contentMap));
        // After a successful host application the whole detail is reloaded, so the voice row and
        // buttons reflect the new state.
        askServer.request_content(activity, "POST_CONTENT", "api", AskServer.url_pro + "/vioceThesis/forestallingAnchorByThesisId", map, null, new AskServer.OnResult() {
            @Override
            public void success(Object data) {
                ApiResultEntity resultEntity = (ApiResultEntity) data;
                if (resultEntity.getStatus() == AskServer.OK) {
                    getData();
                } else {
                    apiNotDone(resultEntity);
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


    /**
     * lastClickTime is static, so the last tap time is shared by every instance of this fragment
     * and outlives any one of them. uptimeMillis is unaffected by changes to the wall clock.
     */
    private static long lastClickTime;
    private static final long CLICK_INTERVAL_TIME = 300;

    /**
     * A call within 300 ms of the last recorded tap counts as a double tap. The timestamp is not
     * moved on a double tap, so several taps within 300 ms of the first tap each trigger
     * zanDouble. For example, taps at 1000, 1200 and 1250 ms record 1000, then trigger it twice.
     */
    public void likeDouble() {
        long now = SystemClock.uptimeMillis();
        long timeInterval = now - lastClickTime;
        if (timeInterval < CLICK_INTERVAL_TIME) {
            zanDouble();
            return;
        }
        lastClickTime = now;
    }

    private void zanDouble() {
        if (contentMap == null) {
            return;
        }
        // The double tap only ever likes: it acts only when isLike is "0". It shows the one-shot
        // animation overlay, hides it when the animation completes, and sends the same like
        // request as the like button.
        String isLike = "" + contentMap.get("isLike");
        if ("0".equals(isLike)) {
            img_double_zan.setVisibility(View.VISIBLE);
            GlideUtil.loadOneTimeGif(activity, R.drawable.ic_like_double, img_double_zan, new GlideUtil.GifListener() {
                @Override
                public void gifPlayComplete() {
                    img_double_zan.setVisibility(View.GONE);
                }
            });
            onZanChanged(contentMap, 0);
        }
    }
}
