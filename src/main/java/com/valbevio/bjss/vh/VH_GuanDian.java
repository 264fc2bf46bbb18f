/*
 * Binds one row of a shared list of Maps to the views of a list-item layout and turns taps on
 * those views into screen launches, collection changes or callbacks. The constructor looks up
 * every view, configures the media grid, and installs click handlers; each handler resolves the
 * holder's current adapter position and reads that row's Map from the same list the adapter uses.
 * handleGuanDian is the binding entry: it picks release or zhuanfa from the row's xunSiContType,
 * then always runs common, which can override what either of them set. Two pieces of mutable state
 * steer both binding and clicks: useInType, which switches between a normal mode (0) and a search
 * mode, and guanDianListener, which receives the taps this class does not handle itself. Some
 * handlers edit the row Map in place and call adapter.notifyItemChanged, so the next bind redraws
 * from the edited values.
 */
package com.valbevio.bjss.vh;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View holder for one list item; it keeps the adapter's own List and adapter, so any insert or
 * removal in that list must be reported to the adapter, or handlers will read the wrong row.
 */
public class VH_GuanDian extends RecyclerView.ViewHolder {

    /**
     * Used for resources, view creation and screen launches; the constructor casts it to Activity
     * and several handlers cast it to FragmentActivity, so it must be an instance of both.
     */
    private Context context;
    /**
     * The adapter's row list; every element is expected to be a Map, because handlers and
     * handleGuanDian cast list.get(position) to Map without checking.
     */
    private List list;
    /**
     * Passed to AppUtil helpers and listener callbacks and used directly for notifyItemChanged
     * after a collection change.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Handed to AppUtil.setMedia only, through the setMedia wrapper.
     */
    private String TAG = "";
    /**
     * 用在哪种类型里
     * 0 正常观点类（包括了我的观点，个人空间等等）
     * 1 搜索观点类
     */
    private int useInType = 0;
    /**
     * Receiver for zan, comment, zhuanfa, lunti, follow, recommend and voice taps; while it is
     * null those taps are checked for position and then ignored.
     */
    private GuanDianListener guanDianListener;

    /**
     * Both images are passed into AppUtil.setUserInfo in common, which decides how they look.
     */
    ImageView img_top_active;
    ImageView img_top_creator;
    /**
     * Shown only when the row's officialChoice is "1"; tapping it opens
     * ActivityXiaoBiJingXuan.showGuanDian regardless of which row it is in.
     */
    View item_guandian_gfjx;
    public BaseTextView item_guandian_invite_num;
    public ImageView item_img_user_pendant;
    public LinearLayout fragment_oper_guandian_shoucang;
    public ImageView fragment_guandian_shoucangicon;
    public BaseTextView fragment_guandian_coll_num;
    /**
     * Inner list inside the content area; its ACTION_UP events are forwarded as clicks on
     * item_guandian_contentbg_ll.
     */
    public RecyclerView item_guandian_content_rv;
    public BaseTextView item_guandian_title2;
    public EllipsizeEndTextView item_guandian_tjpl_content;
    /**
     * Background of this block and of item_guandian_bottom_ll switch to lightlightgray when isTjpl
     * is "true" and to white otherwise.
     */
    public LinearLayout item_guandian_zf_bg_ll;
    public BaseTextView item_guandian_zf_userName;
    public LinearLayout item_guandian_bottom_ll;
    /**
     * Visible when the row's homePageTopType is "1".
     */
    public TextView item_self_zhiding;
    public BaseTextView item_xunsi_del_tv;
    /**
     * Shown by zhuanfa in place of the content block when replayflag is "0", carrying
     * replaydelContent as its text.
     */
    public LinearLayout item_xunsi_delbg_ll;
    /**
     * Its top margin is rewritten on every bind by both release and zhuanfa depending on
     * showOperll.
     */
    public TextView item_guandian_line;
    public TextView item_guandian_line2;
    /**
     * Visible only when showZanLl is "true"; tapping it calls AppUtil.cancelZan for that row.
     */
    public LinearLayout item_zan_ll;
    public BaseTextView item_zan_time;
    /**
     * Visible only when showCollectionLl is "true"; tapping it calls AppUtil.cancelCollection for
     * that row.
     */
    public LinearLayout item_collection_ll;
    public BaseTextView item_collection_time;
    public BaseTextView item_self_time;
    public RelativeLayout item_self_menu;
    /**
     * Shown only for dataType "12", where it carries ptime and, when selfMode is "true", the edit
     * menu.
     */
    public RelativeLayout item_self_rl;

    /**
     * Whole user-info block; common shows it only when showUserInfo is "true", and
     * AppUtil.setHomePageListener attaches its tap handling.
     */
    public RelativeLayout include_userinfo_rl;//用户信息
    public ImageView include_userinfo_icon;
    public BaseTextView include_userinfo_nickName;
    public BaseTextView include_userinfo_level;
    public TextView include_userinfo_renzheng;
    public BaseTextView include_userinfo_unit;
    public BaseTextView include_userinfo_oper_guanzhu;
    public BaseTextView include_userinfo_oper_time;
    public RelativeLayout include_userinfo_oper_menu;
    /**
     * Visible only when dataType is "8" and topType is "1".
     */
    public RelativeLayout include_userinfo_oper_zhiding;
    /**
     * Container for the menu and zhiding views; common hides it when both of them are GONE.
     */
    public RelativeLayout rl_right_zd;

    BaseTextView item_guandian_buluo;
    /**
     * Shown only in search mode; common disables it when the row's ca is "false".
     */
    RelativeLayout item_guandian_tuijian_rl;
    BaseTextView item_guandian_tuijian_info;
    RelativeLayout item_guandian_tuijian_btn;
    BaseTextView item_guandian_tuijian_tv;
    BaseTextView item_guandian_luntinum;
    BaseTextView item_guandian_info;
    /**
     * Operation bar; set by release or zhuanfa, then forced GONE by common whenever useInType is
     * not 0.
     */
    LinearLayout item_guandian_operll;
    LinearLayout item_guandian_luntill;
    //转发观点所添加的
    BaseTextView item_guandian_zf_nickName;
    BaseTextView item_guandian_zf_title;
    /**
     * Main clickable content area; taps open ActivityDetailGuanDian, and its padding and
     * background differ between release and zhuanfa rows.
     */
    LinearLayout item_guandian_contentbg_ll;
    BaseTextView item_guandian_zfguandian_tv;
    //原始观点
    BaseTextView item_guandian_title;//标题
    RelativeLayout item_guandian_voice_rl;
    ImageView item_guandian_voice_img;
    BaseTextView item_guandian_voice_time;
    EllipsizeEndTextView item_guandian_content;//内容
    /**
     * Media grid configured once in the constructor with auto display, no add button, no delete
     * icon and rounded corners.
     */
    MediaContainer item_guandian_mc;
    PlayerView item_guandian_playerview;
    LinearLayout item_guandian_zanll;
    ImageView item_guandian_zanicon;
    BaseTextView item_guandian_zannum;
    LinearLayout item_guandian_pinglunll;
    ImageView item_guandian_pinglunicon;
    BaseTextView item_guandian_pinglunnum;
    LinearLayout item_guandian_zhiyill;
    ImageView item_guandian_zhiyiicon;
    BaseTextView item_guandian_zhiyinum;
    LinearLayout item_guandian_zhuanfall;
    ImageView item_guandian_zhuanfaicon;
    BaseTextView item_guandian_zhuanfanum;

    /**
     * Wires the holder once; view must contain every id looked up here, and list and adapter must
     * be the same objects the adapter binds from, since handlers read rows by adapter position at
     * tap time rather than capturing row data.
     */
    public VH_GuanDian(View view, Context context, List list, RecyclerView.Adapter adapter, String TAG) {
        super(view);
        this.context = context;
        this.list = list;
        this.adapter = adapter;
        this.TAG = TAG;

        img_top_active = view.findViewById(R.id.img_top_active);
        img_top_creator = view.findViewById(R.id.img_top_creator);
        item_guandian_gfjx = view.findViewById(R.id.item_guandian_gfjx);
        item_guandian_invite_num = view.findViewById(R.id.item_guandian_invite_num);
        item_img_user_pendant = view.findViewById(R.id.item_img_user_pendant);
        fragment_oper_guandian_shoucang = view.findViewById(R.id.fragment_oper_guandian_shoucang);
        fragment_guandian_shoucangicon = view.findViewById(R.id.fragment_guandian_shoucangicon);
        fragment_guandian_coll_num = view.findViewById(R.id.fragment_guandian_coll_num);


        item_guandian_content_rv = view.findViewById(R.id.item_guandian_content_rv);
        // Each holder creates its own LinearLayoutManager because a RecyclerView layout manager
        // can be attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        item_guandian_content_rv.setLayoutManager(layoutManager);
        item_guandian_title2 = view.findViewById(R.id.item_guandian_title2);
        item_guandian_tjpl_content = view.findViewById(R.id.item_guandian_tjpl_content);
        item_guandian_zf_bg_ll = view.findViewById(R.id.item_guandian_zf_bg_ll);
        item_guandian_zf_userName = view.findViewById(R.id.item_guandian_zf_userName);
        item_guandian_bottom_ll = view.findViewById(R.id.item_guandian_bottom_ll);
        item_self_zhiding = view.findViewById(R.id.item_self_zhiding);
        item_xunsi_del_tv = view.findViewById(R.id.item_xunsi_del_tv);
        item_xunsi_delbg_ll = view.findViewById(R.id.item_xunsi_delbg_ll);
        item_guandian_line = view.findViewById(R.id.item_guandian_line);
        item_guandian_line2 = view.findViewById(R.id.item_guandian_line2);
        item_zan_ll = view.findViewById(R.id.item_zan_ll);
        item_zan_time = view.findViewById(R.id.item_zan_time);
        item_collection_ll = view.findViewById(R.id.item_collection_ll);
        item_collection_time = view.findViewById(R.id.item_collection_time);
        item_self_time = view.findViewById(R.id.item_self_time);
        item_self_menu = view.findViewById(R.id.item_self_menu);
        item_self_rl = view.findViewById(R.id.item_self_rl);
        include_userinfo_rl = view.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = view.findViewById(R.id.include_userinfo_icon);
        include_userinfo_nickName = view.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = view.findViewById(R.id.include_userinfo_level);
        include_userinfo_renzheng = view.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_unit = view.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_guanzhu = view.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_time = view.findViewById(R.id.include_userinfo_oper_time);
        include_userinfo_oper_menu = view.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = view.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = view.findViewById(R.id.rl_right_zd);
        item_guandian_buluo = view.findViewById(R.id.item_guandian_buluo);
        item_guandian_tuijian_rl = view.findViewById(R.id.item_guandian_tuijian_rl);
        item_guandian_tuijian_info = view.findViewById(R.id.item_guandian_tuijian_info);
        item_guandian_tuijian_btn = view.findViewById(R.id.item_guandian_tuijian_btn);
        item_guandian_tuijian_tv = view.findViewById(R.id.item_guandian_tuijian_tv);
        item_guandian_luntinum = view.findViewById(R.id.item_guandian_luntinum);
        item_guandian_info = view.findViewById(R.id.item_guandian_info);
        item_guandian_operll = view.findViewById(R.id.item_guandian_operll);
        item_guandian_luntill = view.findViewById(R.id.item_guandian_luntill);

        item_guandian_zf_nickName = view.findViewById(R.id.item_guandian_zf_nickName);
        item_guandian_zf_title = view.findViewById(R.id.item_guandian_zf_title);
        item_guandian_contentbg_ll = view.findViewById(R.id.item_guandian_contentbg_ll);
        item_guandian_zfguandian_tv = view.findViewById(R.id.item_guandian_zfguandian_tv);

        item_guandian_title = view.findViewById(R.id.item_guandian_title);
        item_guandian_voice_rl = view.findViewById(R.id.item_guandian_voice_rl);
        item_guandian_voice_img = view.findViewById(R.id.item_guandian_voice_img);
        item_guandian_voice_time = view.findViewById(R.id.item_guandian_voice_time);
        item_guandian_content = view.findViewById(R.id.item_guandian_content);
        item_guandian_mc = view.findViewById(R.id.item_guandian_mc);
        item_guandian_mc.setAutoDiaplay(true);
        item_guandian_mc.setShowAdd(false);
        item_guandian_mc.setShowDelIcon(false);
        item_guandian_mc.setImgCorner(20);
        // The context cast to Activity fails with ClassCastException for a non-Activity context;
        // the listener shows media at the tapped position on item click, removes the item on
        // delete, and does nothing on long press.
        item_guandian_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer mcView, List mList, int position, Map obj) {
                mcView.showMedia(mList, position, obj);
            }

            @Override
            public void onDelete(MediaContainer mcView, List mList, Map obj) {
                mcView.delMedia(mList, obj);
            }

            @Override
            public void onLongItemClick(MediaContainer mcView, List mList, int position, Map obj) {

            }
        });
        item_guandian_playerview = view.findViewById(R.id.item_guandian_playerview);
        item_guandian_line = view.findViewById(R.id.item_guandian_line);
        item_guandian_zanll = view.findViewById(R.id.item_guandian_zanll);
        item_guandian_zanicon = view.findViewById(R.id.item_guandian_zanicon);
        item_guandian_zannum = view.findViewById(R.id.item_guandian_zannum);
        item_guandian_pinglunll = view.findViewById(R.id.item_guandian_pinglunll);
        item_guandian_pinglunicon = view.findViewById(R.id.item_guandian_pinglunicon);
        item_guandian_pinglunnum = view.findViewById(R.id.item_guandian_pinglunnum);
        item_guandian_zhiyill = view.findViewById(R.id.item_guandian_zhiyill);
        item_guandian_zhiyiicon = view.findViewById(R.id.item_guandian_zhiyiicon);
        item_guandian_zhiyinum = view.findViewById(R.id.item_guandian_zhiyinum);
        item_guandian_zhuanfall = view.findViewById(R.id.item_guandian_zhuanfall);
        item_guandian_zhuanfaicon = view.findViewById(R.id.item_guandian_zhuanfaicon);
        item_guandian_zhuanfanum = view.findViewById(R.id.item_guandian_zhuanfanum);


        //点击推荐理由
        ((ViewGroup) item_guandian_tjpl_content.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the holder is being removed or
                // before layout catches up; returning early here prevents list.get(-1) from
                // throwing. The same guard opens every handler below.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Map obj = (Map) list.get(position);
                String usageType = obj.get("usageType") + "";
                if (usageType.equals("2")) {
                    String isRelay = obj.get("xunSiContType") + "";
                    // xunSiContType "0" marks a release-style row and opens the comment view of
                    // ActivityDetailGuanDian; any other value, including a missing key read as
                    // "null", opens ActivityDetailXunSi instead, both keyed by AppUtil.getOuterId.
                    if (isRelay.equals("0")) {
                        ActivityDetailGuanDian.showToComment((Activity) context, AppUtil.getOuterId(obj));
                    } else {
                        ActivityDetailXunSi.showToComment((Activity) context, AppUtil.getOuterId(obj));
                    }
                }
            }
        });

        //点击收藏按钮
        fragment_oper_guandian_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int posi = getAdapterPosition();
                if (posi == RecyclerView.NO_POSITION) {
                    return;
                }
                Map contentMap = (Map) list.get(posi);
                if (contentMap != null) {
                    // The position captured as posi at tap time is the one notified when the
                    // asynchronous callback returns.
                    if ("yes".equals(contentMap.get("execType") + "")) {
                        //已收藏，点击取消收藏
                        AppUtil.collection((FragmentActivity) context, contentMap, "", new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                            }

                            @Override
                            public void cancelSuccess() {
                                // Example: collectCount 4 with execType "yes"; after cancelSuccess
                                // the Map holds execType "no" and collectCount 3, and the next
                                // bind shows the ic_newshoucang icon with "3".
                                contentMap.put("execType", "no");
                                int col_num = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                contentMap.put("collectCount", col_num - 1);
                                adapter.notifyItemChanged(posi);
                            }
                        });
                    } else {
                        //未收藏,点击收藏
                        AppUtil.getShowCollectionList((FragmentActivity) context, contentMap, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                                contentMap.put("execType", "yes");
                                int col_num = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                // Example: collectCount 4 with execType "no"; after
                                // collectionSuccess the Map holds execType "yes" and collectCount
                                // 5, redrawn with the pingfen8_10 icon.
                                contentMap.put("collectCount", col_num + 1);
                                adapter.notifyItemChanged(posi);
                            }

                            @Override
                            public void cancelSuccess() {

                            }
                        });
                    }
                }
            }
        });

        //点击某人
        item_guandian_zf_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Map obj = (Map) list.get(position);
                Map followUserInfo = (Map) obj.get("followUserInfo");

                if (followUserInfo == null) {
                    return;
                }
                Map myFollowUser = (Map) followUserInfo.get("myFollowUser");
                if (myFollowUser == null) {
                    return;
                }

                //是否匿名对话，判断
                String isanon = obj.get("isOnClickAnon") + "";
                if ("yes".equals(isanon)) {
                    return;
                }

                if (!AppUtil.canInUserInfo(myFollowUser)) {
                    return;
                }
                ActivityHomePage.show(context, myFollowUser.get("userId") + "");
            }
        });

        //点击部落
        item_guandian_buluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Map map = (Map) list.get(position);
                ActivityBuluoDetail.show(context, map.get("groupId") + "");
            }
        });

        //点击官方精选
        item_guandian_gfjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = getAdapterPosition();
                // -1 is the value of RecyclerView.NO_POSITION, so this is the same stale-holder
                // guard as elsewhere.
                if (adapterPosition == -1) {
                    return;
                }
                ActivityXiaoBiJingXuan.showGuanDian(context);
            }
        });

        // Row menu: dataType "11" goes to the collection-list flow, every other type to the
        // article settings dialog; common makes this button visible for dataType "11" and for
        // types "1" and "2" published by someone other than the current user.
        include_userinfo_oper_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                Map map = (Map) list.get(adapterPosition);
                if ("11".equals(map.get("dataType") + "")) {
                    AppUtil.getShowCollectionList((FragmentActivity) context, map, adapterPosition, list, adapter);
                } else {
                    AppUtil.showSetArticalDialog((FragmentActivity) context, map, adapterPosition, list, adapter);
                }
            }
        });

        ////点击转发观点的标题
        item_guandian_zf_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Map obj = (Map) list.get(position);
                Map replayInfo = (Map) obj.get("replayInfo");
                if (replayInfo == null) {
                    return;
                }
                Map replayUserInfo = (Map) replayInfo.get("replayUserInfo");
                if (replayUserInfo == null) {
                    return;
                }
                ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(replayUserInfo), LuntiUtil.getThesisTitle(replayUserInfo), LuntiUtil.getThesisType(replayUserInfo));
            }
        });

        //点击赞
        item_guandian_zanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_Zan_Click((Activity) context, object, position, adapter);
                }
            }
        });

        //点击取消收藏
        item_collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                Map obj = (Map) list.get(adapterPosition);
                AppUtil.cancelCollection((Activity) context, obj, adapterPosition, adapter, list);
            }
        });

        //点击取消赞
        item_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                Map obj = (Map) list.get(adapterPosition);
                AppUtil.cancelZan((Activity) context, obj, adapterPosition, adapter, list );
            }
        });

        //点击编辑
        item_self_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                AppUtil.showEditArticalDialog((FragmentActivity) context, object, position, list, adapter, true);
            }
        });

        //点击用户信息，进入主页
        AppUtil.setHomePageListener(context, include_userinfo_rl, this, list);

        ////点击转发观点的昵称
        item_guandian_zf_nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                Map obj = (Map) list.get(position);
                Map replayInfo = (Map) obj.get("replayInfo");
                if (replayInfo == null) {
                    return;
                }
                Map replayUserInfo = (Map) replayInfo.get("replayUserInfo");
                if (replayUserInfo == null) {
                    return;
                }

                if (!AppUtil.canInUserInfo(replayUserInfo)) {
                    return;
                }
                ActivityHomePage.show(context, replayUserInfo.get("userId") + "");
            }
        });

        //点击立题理题
        item_guandian_luntill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_RelateLunti_Click(object, position);
                }
            }
        });

        //点击关注
        include_userinfo_oper_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_GuanZhu_Click(object, position, adapter);
                }
            }
        });

        //点击推荐按钮
        item_guandian_tuijian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_Tuijian_Click(object, position, adapter);
                }
            }
        });

        //点击转发
        item_guandian_zhuanfall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_ZhuanFa_Click(object, position);
                }
            }
        });

        //点击评论
        item_guandian_pinglunll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_Comment_Click(object, position);
                }
            }
        });

        //点击原始观点的标题
        item_guandian_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useInType == 1) {
                    //在搜索时，原始观点的标题不能点击全文
                    return;
                }

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map obj = (Map) list.get(position);
                ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(obj), LuntiUtil.getThesisTitle(obj), LuntiUtil.getThesisType(obj));
            }
        });

        //点击转发观点
        item_guandian_zfguandian_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useInType == 1) {
                    //在搜索时，转发观点不能点击去原观点
                    return;
                }

                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map dataMap = (Map) list.get(position);
                String id = dataMap.get("targetXunSiId") + "";
                ActivityDetailXunSi.show((Activity) context, id);
            }
        });

        //点击item_guandian_content_rv
        item_guandian_content_rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    item_guandian_contentbg_ll.performClick();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        //点击item_guandian_contentbg_ll
        item_guandian_contentbg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map map = (Map) list.get(position);

                if (useInType == 1) {
                    //搜索状态下，点击文章，
                    //如果是转发，转发的文章内容跳转到被转发的内容，其他跳转到原始的文章
                    //如果不是转发，那么不能跳转
                    if (!AppUtil.isZhuanFa(map)) {
                        return;
                    }
                }

                String id = AppUtil.getInnerId(map);
                ActivityDetailGuanDian.show((Activity) context, id);
            }
        });

        //点击语音按钮
        item_guandian_voice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Map object = (Map) list.get(position);
                if (guanDianListener != null) {
                    guanDianListener.guanDian_Voice_Click(object, position);
                }
            }
        });


    }

    /**
     * Returns the current mode flag; 0 is normal and 1 is search per the field doc.
     */
    public int getUseInType() {
        return useInType;
    }

    /**
     * Read both when binding and when tapping, so rows must be re-bound after a change for
     * visibility to match. Binding treats every value other than 0 as search, while tap handlers
     * block only on exactly 1; a value of 2 binds as search yet allows the normal-mode jumps.
     */
    public void setUseInType(int useInType) {
        this.useInType = useInType;
    }

    public GuanDianListener getGuanDianListener() {
        return guanDianListener;
    }

    /**
     * Replaces the callback target; handlers read the field at tap time, so a listener set after
     * construction still takes effect.
     */
    public void setGuanDianListener(GuanDianListener guanDianListener) {
        this.guanDianListener = guanDianListener;
    }

    /**
     * Binding entry for one row: the position indexes the shared list, and viewHolder is cast to
     * VH_GuanDian. Parts of common write this holder's own fields instead of vh's, so viewHolder
     * is expected to be this holder.
     */
    public void handleGuanDian(RecyclerView.ViewHolder viewHolder, int position) {
        Map map = (Map) list.get(position);
        VH_GuanDian vh = (VH_GuanDian) viewHolder;

        String xunSiContType = map.get("xunSiContType") + "";
        // Only "0" selects release; any other value, a missing key included, takes the zhuanfa
        // path, which shows or hides the delete block itself.
        if (xunSiContType.equals("0")) {
            release(map, vh, position);
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_guandian_contentbg_ll.setVisibility(View.VISIBLE);
        } else {
            zhuanfa(map, vh, position);
        }
        // common runs last on purpose: its choices, such as hiding item_guandian_operll in search
        // mode, override what release or zhuanfa set.
        common(map, vh, position);
    }

    /**
     * Binds a release-style row (xunSiContType "0"): backgrounds, title, content, media, invite
     * count and the operation area's spacing, all from the row Map.
     */
    private void release(Map mapData, VH_GuanDian vh, int position) {
        String dataTypeStr = mapData.get("dataType") + "";
        String dataRangeStr = mapData.get("dataRange") + "";
        String isTjpl = mapData.get("isTjpl") + "";
        // Example: dataType "0" with isTjpl "true" gives line2 visible, a white outer area and a
        // lightlightgray content block; dataType "3" makes both lightlightgray with line2 hidden;
        // any other combination makes both white.
        if (dataTypeStr.equals("0") && isTjpl.equals("true")) {
            vh.item_guandian_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) vh.item_guandian_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_guandian_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
        } else if (dataTypeStr.equals("3")) {
            vh.item_guandian_line2.setVisibility(View.GONE);
            ((ViewGroup) vh.item_guandian_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_guandian_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
        } else {
            vh.item_guandian_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) vh.item_guandian_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_guandian_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Padding is reset to zero because zhuanfa sets 5dp top and bottom padding on the same
        // view, and a recycled holder may have been used for a zhuanfa row.
        vh.item_guandian_contentbg_ll.setPadding(0, 0, 0, 0);
        //正常的观点，隐藏转发观点的布局
        vh.item_guandian_zfguandian_tv.setVisibility(View.GONE);
        vh.item_guandian_zf_title.setVisibility(View.GONE);
        vh.item_guandian_zf_nickName.setVisibility(View.GONE);
        vh.item_guandian_operll.setVisibility(View.VISIBLE);
        vh.item_guandian_info.setVisibility(View.VISIBLE);

        //邀请人数
        String beInvigtePushSpeechCountStr = StringUtil.formatNull(mapData.get("beInvigtePushSpeechCount") + "", "0", true);//被邀请人人数
        if (beInvigtePushSpeechCountStr.equals("0")) {
            vh.item_guandian_invite_num.setVisibility(View.GONE);
        } else {
            //匿名不显示邀请人数
            if (!AppUtil.isAnon(mapData)) {
                vh.item_guandian_invite_num.setVisibility(View.VISIBLE);
            } else {
                vh.item_guandian_invite_num.setVisibility(View.GONE);
            }
            vh.item_guandian_invite_num.setText("被" + beInvigtePushSpeechCountStr + "人邀请");
        }

        //标题
        String thesisTitle = mapData.get("thesisTitle") + "";
        // A missing thesisTitle arrives as the string "null" through concatenation, so both "" and
        // "null" count as no title.
        if (thesisTitle.equals("") || thesisTitle.equals("null")) {
            //标题为空，隐藏标题
            vh.item_guandian_title.setVisibility(View.GONE);
            vh.item_guandian_title2.setVisibility(View.GONE);
        } else {
            // Recommended rows (isTjpl "true") use the second title view; all others use
            // item_guandian_title, which is the one with the click handler.
            if (isTjpl.equals("true")) {
                //推荐点评，用item_guandian_title2
                vh.item_guandian_title.setVisibility(View.GONE);
                vh.item_guandian_title2.setVisibility(View.VISIBLE);
                vh.item_guandian_title2.setText(thesisTitle);
            } else {
                //标题不为空
                vh.item_guandian_title.setVisibility(View.VISIBLE);
                vh.item_guandian_title2.setVisibility(View.GONE);
                vh.item_guandian_title.setText(thesisTitle);
            }
        }

        //内容
        List contentList = (List) mapData.get("speechPushcount");
        String contentStr = AppUtil.getStringContent(contentList);
        if (StringUtil.isEmpty(contentStr)) {
            //内容为空，隐藏内容
            vh.item_guandian_content.setVisibility(View.GONE);
        } else {
            //设置内容
            vh.item_guandian_content.setVisibility(View.VISIBLE);
            // In normal mode AppUtil.setContentInfo handles the text with a limit argument of 3
            // and the inner content list; in any other mode the full text is set as it is.
            if (useInType == 0) {
                AppUtil.setContentInfo(context, adapter, mapData, position, vh.item_guandian_content, contentStr, 3, vh.item_guandian_content_rv);
            } else {
                //搜索时直接显示内容，不展开全文
                vh.item_guandian_content.setText(contentStr);
            }
        }

        //部落
        String groupId = mapData.get("groupId") + "";
        // item_guandian_zhuanfall is hidden on both branches, so rows bound by release never show
        // that entry.
        if (groupId.equals("") || groupId.equals("null")) {
            //部落id为空
            vh.item_guandian_zhuanfall.setVisibility(View.GONE);
            vh.item_guandian_buluo.setVisibility(View.GONE);
        } else {
            //显示部落
            vh.item_guandian_zhuanfall.setVisibility(View.GONE);
            vh.item_guandian_buluo.setVisibility(View.VISIBLE);
            vh.item_guandian_buluo.setText("来自" + mapData.get("groupName"));
            vh.item_guandian_buluo.setVisibility(View.GONE);
        }


        //多媒体展示
        setMedia(mapData, contentList, position, vh.item_guandian_mc, vh.item_guandian_playerview, vh.item_guandian_voice_rl, vh.item_guandian_voice_img, vh.item_guandian_voice_time);

        String zanCount = mapData.get("heatCount") + "";//点赞数
        zanCount = StringUtil.formatNull(zanCount, "0", true);
        String commentCount = mapData.get("commentCount") + "";//评论数
        commentCount = StringUtil.formatNull(commentCount, "0", true);
        String luntiCount = mapData.get("speechQuesCount") + "";//相关理题数
        luntiCount = StringUtil.formatNull(luntiCount, "0", true);
        String zhuanfaCount = mapData.get("runTicketCount") + "";
        zhuanfaCount = StringUtil.formatNull(zhuanfaCount, "0", true);
        String yueduCount = mapData.get("browserCount") + "";//阅读数
        yueduCount = StringUtil.formatNull(yueduCount, "0", true);

        //操作菜单
        String showOperll = mapData.get("showOperll") + "";
        // The LayoutParams object is edited in place, so the new topMargin belongs to whatever
        // layout pass next measures the view.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) vh.item_guandian_line.getLayoutParams();
        // item_guandian_info ends GONE on every branch; only the top margin of item_guandian_line
        // really changes: 0 when showOperll is "true", 10dp otherwise.
        if (showOperll.equals("true")) {
            if (dataTypeStr.equals("0") && isTjpl.equals("true")) {
                vh.item_guandian_info.setVisibility(View.GONE);
                linearParams.topMargin = ScreenUtil.dp2dx((Activity) context, 0);
            } else {
                //设置点赞和讨论数
                vh.item_guandian_info.setVisibility(View.GONE);
                vh.item_guandian_info.setText(zanCount + "赞 · " + luntiCount + "讨论");
                linearParams.topMargin = 0;
            }
        } else {
            vh.item_guandian_info.setVisibility(View.GONE);
            linearParams.topMargin = ScreenUtil.dp2dx((Activity) context, 10);
        }
    }

    /**
     * Binds a zhuanfa row: the outer row supplies layout flags and the replayContentList text,
     * while replayInfo supplies the nested author, content, invite count and media.
     */
    private void zhuanfa(Map mapData, VH_GuanDian vh, int position) {
        String replayflagStr = mapData.get("replayflag") + "";
        // replayflag "0" swaps the content block for the delete block with replaydelContent as its
        // text; any other value, a missing key included, shows the content block.
        if (replayflagStr.equals("0")) {
            //转发灰色不可用
            //显示删除
            vh.item_xunsi_delbg_ll.setVisibility(View.VISIBLE);
            vh.item_guandian_contentbg_ll.setVisibility(View.GONE);
            String replaydelContentStr = mapData.get("replaydelContent") + "";
            vh.item_xunsi_del_tv.setText(replaydelContentStr);
        } else {
            //可用的数据
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_guandian_contentbg_ll.setVisibility(View.VISIBLE);
        }

        String dataTypeStr = mapData.get("dataType") + "";
        String dataRangeStr = mapData.get("dataRange") + "";
        String isTjpl = mapData.get("isTjpl") + "";

        //处理转发观点
        if (dataTypeStr.equals("3")) {
            vh.item_guandian_line2.setVisibility(View.GONE);
            ((ViewGroup) vh.item_guandian_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_guandian_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_lightgreen));
        } else {
            vh.item_guandian_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) vh.item_guandian_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_guandian_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_lightgreen));
        }

        // 5dp converted to pixels and used as top and bottom padding; release resets this to zero.
        int itemHeadMargin = ScreenUtil.dp2dx((Activity) context, 5);
        vh.item_guandian_contentbg_ll.setPadding(0, itemHeadMargin, 0, itemHeadMargin);

        //捆扎转发观点布局
        //标题
        vh.item_guandian_title2.setVisibility(View.GONE);
        vh.item_guandian_zfguandian_tv.setVisibility(View.VISIBLE);
        vh.item_guandian_title.setVisibility(View.GONE);
        vh.item_guandian_zf_title.setVisibility(View.VISIBLE);
        vh.item_guandian_zf_nickName.setVisibility(View.VISIBLE);
        vh.item_guandian_info.setVisibility(View.GONE);
        vh.item_guandian_buluo.setVisibility(View.GONE);

        // item_guandian_zhiyill is hidden and item_guandian_luntill shown for zhuanfa rows.
        vh.item_guandian_zhiyill.setVisibility(View.GONE);
        vh.item_guandian_luntill.setVisibility(View.VISIBLE);

        //操作
        String showOperll = mapData.get("showOperll") + "";
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) vh.item_guandian_line.getLayoutParams();
        // Same showOperll rule as release, but it toggles item_guandian_operll; the recommended
        // dataType "0" case gets 10dp of top margin rather than 0.
        if (showOperll.equals("true")) {
            if (dataTypeStr.equals("0") && isTjpl.equals("true")) {
                vh.item_guandian_operll.setVisibility(View.GONE);
                linearParams.topMargin = ScreenUtil.dp2dx((Activity) context, 10);
            } else {
                vh.item_guandian_operll.setVisibility(View.VISIBLE);
                linearParams.topMargin = 0;
            }
        } else {
            vh.item_guandian_operll.setVisibility(View.GONE);
            linearParams.topMargin = ScreenUtil.dp2dx((Activity) context, 10);
        }

        // When replayInfo is present, its replayUserInfo supplies the nickname and title, and its
        // replayContent list supplies the text and media.
        Map replayInfo = (Map) mapData.get("replayInfo");
        if (replayInfo != null) {
            Map replayUserInfo = (Map) replayInfo.get("replayUserInfo");
            if (replayUserInfo != null) {
                String nickName = replayUserInfo.get("nickName") + ":";
                String isanon = replayUserInfo.get("isanon") + "";
                //是否匿名，匿名的时候
                if (!isanon.equals("no")) {
                    nickName = "匿名必友";
                }

                // A missing title becomes an empty string through formatNull.
                String title = StringUtil.formatNull(replayUserInfo.get("title") + "", "", true);

                vh.item_guandian_zf_nickName.setText(nickName);
                vh.item_guandian_zf_title.setText(title);
            }

            List contentList = (List) replayInfo.get("replayContent");
            String contentStr = AppUtil.getStringContent(contentList);

            //邀请人数
            String beInvigtePushSpeechCountStr = StringUtil.formatNull(replayInfo.get("beInvigtePushSpeechCount") + "", "0", true);//被邀请人人数
            if (beInvigtePushSpeechCountStr.equals("0")) {
                vh.item_guandian_invite_num.setVisibility(View.GONE);
            } else {
                //匿名不显示邀请人数
                if (!AppUtil.isAnon(mapData)) {
                    vh.item_guandian_invite_num.setVisibility(View.VISIBLE);
                } else {
                    vh.item_guandian_invite_num.setVisibility(View.GONE);
                }
                vh.item_guandian_invite_num.setText("被" + beInvigtePushSpeechCountStr + "人邀请");
            }

            //内容
            if (StringUtil.isEmpty(contentStr)) {
                vh.item_guandian_content.setVisibility(View.GONE);
            } else {
                vh.item_guandian_content.setVisibility(View.VISIBLE);

                if (useInType == 0) {
                    // This call passes no inner content list, unlike the one in release.
                    AppUtil.setContentInfo(context, adapter, mapData, position, vh.item_guandian_content, contentStr, 3);
                } else {
                    //搜索时直接显示内容，不展开全文
                    vh.item_guandian_content.setText(contentStr);
                }
            }

            //多媒体展示
            setMedia(mapData, contentList, position, vh.item_guandian_mc, vh.item_guandian_playerview, vh.item_guandian_voice_rl, vh.item_guandian_voice_img, vh.item_guandian_voice_time);
        }

        // The text of item_guandian_zfguandian_tv comes from the outer row's replayContentList
        // with a limit argument of "2".
        List contentList = (List) mapData.get("replayContentList");

        setZhuanFaContent(contentList, vh.item_guandian_zfguandian_tv, "2");
    }

    /**
     * Applies settings shared by both row kinds: collection state, badges, the top-right menu,
     * user info, mode-specific time, follow and recommend views, counts and the zan icon.
     */
    private void common(Map mapData, VH_GuanDian vh, int position) {

        String ca = mapData.get("ca") + "";
        // Only the exact string "false" disables the recommend area; any other value, a missing
        // key included, enables it.
        if (ca.equals("false")) {
            vh.item_guandian_tuijian_rl.setEnabled(false);
        } else {
            vh.item_guandian_tuijian_rl.setEnabled(true);
        }
        String execType = mapData.get("execType") + "";//执行类型(yes标识已收藏，no标识未收藏)
        // Example: execType "yes" and collectCount "7" give the pingfen8_10 icon and "7"; with
        // execType "no" the same count shows beside ic_newshoucang. The count text is the same in
        // both branches.
        int collNum = TypeConvertUtil.stringToInt(mapData.get("collectCount") + "");//收藏数

        //设置收藏图标
        if ("yes".equals(execType)) {
            fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
            fragment_guandian_coll_num.setText(collNum + "");
        } else {
            fragment_guandian_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
            fragment_guandian_coll_num.setText(collNum + "");
        }


        String dataTypeStr = mapData.get("dataType") + "";
        String dataRangeStr = mapData.get("dataRange") + "";

        //设置官方精选角标
        if ((mapData.get("officialChoice") + "").equals("1")) {
            vh.item_guandian_gfjx.setVisibility(View.VISIBLE);
        } else {
            vh.item_guandian_gfjx.setVisibility(View.GONE);
        }

        //设置一些右上角显示的
        if (dataTypeStr.equals("8")) {
            String topType = mapData.get("topType") + "";
            if (topType.equals("1")) {
                //是置顶
                include_userinfo_oper_zhiding.setVisibility(View.VISIBLE);
            } else {
                include_userinfo_oper_zhiding.setVisibility(View.GONE);
            }
        } else {
            include_userinfo_oper_zhiding.setVisibility(View.GONE);
        }

        //设置展示效果
        String isTjpl = mapData.get("isTjpl") + "";
        // For recommended rows AppUtil.setTjpl fills both the recommendation text and the user
        // name view; other rows hide both, with the bottom bar staying gray for dataType "3".
        if (isTjpl.equals("true")) {
            vh.item_guandian_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_guandian_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));

            vh.item_guandian_tjpl_content.setVisibility(View.VISIBLE);
            vh.item_guandian_zf_userName.setVisibility(View.VISIBLE);
            AppUtil.setTjpl(context, vh.item_guandian_tjpl_content, vh.item_guandian_zf_userName, mapData, position, adapter);
        } else {
            vh.item_guandian_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (dataTypeStr.equals("3")) {
                vh.item_guandian_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            } else {
                vh.item_guandian_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            vh.item_guandian_tjpl_content.setVisibility(View.GONE);
            vh.item_guandian_zf_userName.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so the menu hides when dataType is neither "1" nor "2", or
        // when the row's userId equals the signed-in id. Example: dataType "1" from another user
        // shows it; dataType "1" from yourself or dataType "5" hides it.
        if (!dataTypeStr.equals("1") && !dataTypeStr.equals("2") || SPUtil.getInstance(context).getUserId().equals(mapData.get("userId") + "")) {
            //不是问题和意见，或是自己发布的，隐藏右上角的按钮
            vh.include_userinfo_oper_menu.setVisibility(View.GONE);
        } else {
            //别人的问题和意见显示右上角的按钮
            vh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }

        // dataType "11" forces the menu visible after the rule above, even for the user's own
        // rows.
        if (dataTypeStr.equals("11")) {
            vh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }

        //右侧整体布局控制
        if (include_userinfo_oper_menu.getVisibility() == View.GONE && include_userinfo_oper_zhiding.getVisibility() == View.GONE) {
            rl_right_zd.setVisibility(View.GONE);
        } else {
            rl_right_zd.setVisibility(View.VISIBLE);
        }

        String homePageTopType = mapData.get("homePageTopType") + "";
        if (homePageTopType.equals("1")) {
            //是置顶
            vh.item_self_zhiding.setVisibility(View.VISIBLE);
        } else {
            vh.item_self_zhiding.setVisibility(View.GONE);
        }

        //设置用户信息
        AppUtil.setUserInfo(context, mapData, vh.include_userinfo_icon, vh.include_userinfo_renzheng, vh.include_userinfo_nickName, vh.include_userinfo_unit, vh.include_userinfo_level, vh.img_top_active, img_top_creator, true, false);

        //设置头像挂件
        String pendantPic = mapData.get("userOrnaments") + "";
        // Anonymous rows never show a pendant; otherwise the image is loaded through GlideUtil and
        // the verification view is hidden so the two do not show together.
        if (StringUtil.isEmpty(pendantPic) || AppUtil.isAnon(mapData)) {
            item_img_user_pendant.setVisibility(View.GONE);
        } else {
            GlideUtil.setCornerBmp_centerCrop(context, pendantPic, item_img_user_pendant, 0, true);
            if (include_userinfo_renzheng.getVisibility() == View.VISIBLE) {
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        }


        String selfModeFlag = mapData.get("selfMode") + "";//自己的空间里，可以编辑
        // dataType "12" rows show the self area with ptime; the edit menu inside it appears only
        // when selfMode is "true".
        if (dataTypeStr.equals("12")) {
            vh.item_self_rl.setVisibility(View.VISIBLE);
            vh.item_self_time.setText(mapData.get("ptime") + "");

            if (selfModeFlag.equals("true")) {
                //自己的主页
                vh.item_self_menu.setVisibility(View.VISIBLE);
            } else {
                //别的用户主页
                vh.item_self_menu.setVisibility(View.GONE);
            }
        } else {
            vh.item_self_rl.setVisibility(View.GONE);
        }

        //是否显示用户信息
        String showUserInfo = mapData.get("showUserInfo") + "";
        // These three flags are compared with the string "true", so a missing key hides its view.
        if (showUserInfo.equals("true")) {
            vh.include_userinfo_rl.setVisibility(View.VISIBLE);
        } else {
            vh.include_userinfo_rl.setVisibility(View.GONE);
        }

        String showZanLl = mapData.get("showZanLl") + "";
        if (showZanLl.equals("true")) {
            vh.item_zan_ll.setVisibility(View.VISIBLE);
            // The zan line reads "点赞于" plus heatPtime, and the collection line shows collectPtime
            // as given.
            vh.item_zan_time.setText("点赞于" + mapData.get("heatPtime"));
        } else {
            vh.item_zan_ll.setVisibility(View.GONE);
        }

        String showCollectionLl = mapData.get("showCollectionLl") + "";
        if (showCollectionLl.equals("true")) {
            vh.item_collection_ll.setVisibility(View.VISIBLE);
            vh.item_collection_time.setText(mapData.get("collectPtime") + "");
        } else {
            vh.item_collection_ll.setVisibility(View.GONE);
        }

        // Normal mode shows the time only for dataType "0" and hides the follow and recommend
        // views; every other useInType value goes to the search branch.
        if (useInType == 0) {
            //非搜索
            if (dataTypeStr.equals("0")) {
                vh.include_userinfo_oper_time.setVisibility( View.VISIBLE);
                String usageType = mapData.get("usageType") + "";
                // For usageType "1" the time is followed by followUserInfo.showTip; a missing
                // followUserInfo is replaced by an empty map and a missing showTip adds nothing.
                // Example: ptime "10:00" with showTip "X" shows "10:00X".
                if (usageType.equals("1")) {
                    Map followUserInfoForNiming = (Map) mapData.get("followUserInfo");
                    if (followUserInfoForNiming == null) {
                        followUserInfoForNiming = new HashMap();
                    }
                    String articalStatus = followUserInfoForNiming.get("showTip") == null ? "" : followUserInfoForNiming.get("showTip") + "";
                    vh.include_userinfo_oper_time.setText(mapData.get("ptime") + articalStatus);
                } else {
                    vh.include_userinfo_oper_time.setText("" + mapData.get("ptime"));
                }
            } else {
                vh.include_userinfo_oper_time.setVisibility(View.GONE);
            }
            vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            vh.item_guandian_tuijian_rl.setVisibility(View.GONE);
        } else {
            //搜索状态下

            //隐藏操作栏和时间的布局
            vh.include_userinfo_oper_time.setVisibility(View.GONE);
            vh.item_guandian_operll.setVisibility(View.GONE);

            vh.item_guandian_tuijian_rl.setVisibility(View.VISIBLE);

            String isRelease = mapData.get("isRelease") + "";//是否发布yes no
            String releaseStatus = "";//发布于或者编辑于
            // isRelease selects the prefix; any value other than "yes" or "no" leaves it empty.
            if (isRelease.equals("yes")) {
                releaseStatus = "发布于";
            } else if (isRelease.equals("no")) {
                releaseStatus = "编辑于";
            }

            //赞赏数
            String heatCount = StringUtil.formatNull(mapData.get("rewardCount") + "", "", true);
            String heatCountTip = "";
            // The reward part is added only when rewardCount is non-empty and isCyber is "yes".
            // Example: isRelease "yes", rewardCount 12 and isCyber "yes" give "发布于" + ptime + " ·
            // " + featured + "推荐 · 12赞赏".
            if (!StringUtil.isEmpty(heatCount) && (mapData.get("isCyber") + "").equals("yes")) {
                heatCountTip = " · " + heatCount + "赞赏";
            }

            vh.item_guandian_tuijian_info.setText(releaseStatus + mapData.get("ptime") + " · " + mapData.get("featured") + "推荐" + heatCountTip);

            String isanon = mapData.get("isanon") + "";
            // The lower-case key isanon is tried first; if it is missing, the camel-case key
            // isAnon is used.
            if (isanon.equals("null")) {
                isanon = mapData.get("isAnon") + "";
            }
            if (isanon.equals("yes")) {
                //匿名不显示
                vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            } else {
                String mySelf = mapData.get("isSelf") + "";
                if (mySelf.equals("true")) {
                    //自己不显示关注
                    vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                } else {
                    //显示关注
                    String isFollow = mapData.get("isFollow") + "";
                    // The tag stores isFollow so whoever handles the follow tap can read the state
                    // back from the view; a value other than "yes" or "no" hides the button.
                    vh.include_userinfo_oper_guanzhu.setTag(isFollow);

                    if (isFollow.equals("yes")) {
                        vh.include_userinfo_oper_guanzhu.setText("已关注");
                        vh.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        vh.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.cheng));
                        vh.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse10_cor15);
                    } else if (isFollow.equals("no")) {
                        vh.include_userinfo_oper_guanzhu.setText("+ 关注");
                        vh.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        vh.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.white_night));
                        vh.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse_cor15);
                    } else {
                        vh.include_userinfo_oper_guanzhu.setText("");
                        vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                    }
                }
            }


            String isFeatured = mapData.get("isFeatured") + "";
            // Any value other than "yes" shows the plain recommend label; the tag keeps the raw
            // value.
            vh.item_guandian_tuijian_tv.setTag(isFeatured);
            if (isFeatured.equals("yes")) {
                vh.item_guandian_tuijian_tv.setText("已推荐");
            } else if (isFeatured.equals("no")) {
                vh.item_guandian_tuijian_tv.setText("推荐");
            } else {
                vh.item_guandian_tuijian_tv.setText("推荐");
            }
        }

        //数据信息（num）
        String zanCount = mapData.get("heatCount") + "";//点赞数
        zanCount = StringUtil.formatNull(zanCount, "0", true);
        String commentCount = mapData.get("commentCount") + "";//评论数
        commentCount = StringUtil.formatNull(commentCount, "0", true);
        String luntiCount = mapData.get("speechQuesCount") + "";//相关理题数
        luntiCount = StringUtil.formatNull(luntiCount, "0", true);
        String zhuanfaCount = mapData.get("relayCount") + "";//转发数
        zhuanfaCount = StringUtil.formatNull(zhuanfaCount, "0", true);

        vh.item_guandian_zannum.setText(zanCount);
        vh.item_guandian_pinglunnum.setText(commentCount);
        vh.item_guandian_luntinum.setText(luntiCount);
        vh.item_guandian_zhuanfanum.setText(zhuanfaCount);

        //设置赞的点赞图标
        String isLike = mapData.get("isLike") + "";
        //0是未点赞
        if (isLike.equals("0")) {
            vh.item_guandian_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else {
            vh.item_guandian_zanicon.setBackgroundResource(R.mipmap.zan);
        }
    }


    /**
     * Adds context and TAG and passes everything else unchanged to AppUtil.setMedia.
     */
    private void setMedia(Map obj, List contentArray, int position, MediaContainer mc, PlayerView playerView, RelativeLayout item_guandian_voice_rl, ImageView item_guandian_voice_img, TextView item_guandian_voice_time) {
        AppUtil.setMedia(context, TAG, obj, contentArray, position, mc, playerView, item_guandian_voice_rl, item_guandian_voice_img, item_guandian_voice_time);
    }

    //设置转发的内容
    private void setZhuanFaContent(List list, BaseTextView item_guandian_zfguandian_tv, String limitLine) {
        AppUtil.setZhuanFaContent(context, list, item_guandian_zfguandian_tv, limitLine, useInType);
    }


    //定义了当有点击等事件时候的回调接口
    public interface GuanDianListener {

        //点击关注
        void guanDian_GuanZhu_Click(Map obj, int position, RecyclerView.Adapter adapter);

        //点击推荐
        void guanDian_Tuijian_Click(Map obj, int position, RecyclerView.Adapter adapter);

        //点击点赞
        void guanDian_Zan_Click(Activity activity, Map obj, int position, RecyclerView.Adapter adapter);

        //点击转发
        void guanDian_ZhuanFa_Click(Map obj, int position);

        //点击评论
        void guanDian_Comment_Click(Map obj, int position);

        //点击相关理题
        void guanDian_RelateLunti_Click(Map obj, int position);

        //点击播放语音按钮
        void guanDian_Voice_Click(Map obj, int position);
    }
}
