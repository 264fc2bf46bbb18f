/*
 * Binds one RecyclerView row for a thesis item whose data is an untyped Map held in the shared
 * list, and turns taps on that row into navigation, server calls or listener callbacks. The
 * constructor looks up every view once and attaches all click handlers; each handler re-reads the
 * row's Map from the list at tap time through the holder's adapter position. On bind, handleLunTi
 * picks the original or forwarded layout (release or zhuanfa) and then applies the shared part
 * through common. Votes and collections write their results back into the same Map and ask the
 * adapter to rebind that position, so the Map is the state that binding and clicks share. The
 * externally set useInType switches parts of both binding and click handling.
 */
package com.valbevio.bjss.vh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.ApiResultEntity;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The holder keeps every view of the row plus the context, list, adapter and tag it was built
 * with. RecyclerView reuses it for different positions, so each bind has to set the visibility,
 * text and background of every view it touches, or values from an earlier row stay on screen.
 */
public class VH_LunTi extends RecyclerView.ViewHolder {
    private String TAG = "";
    private Context context;
    /**
     * This is the list the adapter displays, read here by position and cast to Map. Handlers
     * change those Maps in place, so a later rebind of the same position shows the change without
     * reloading anything.
     */
    private List list;
    /**
     * Used to rebind a single position after a local change to its Map, and passed on to AppUtil
     * helpers that may change the list themselves.
     */
    private RecyclerView.Adapter adapter;
    RelativeLayout item_lunti_common;
    //普通问题的界面样式改版
    BaseTextView btv_common_message;

    //重要--辩论板块
    LinearLayout ll_debate;
    RelativeLayout ll_littl_progress;
    BaseTextView btv_debate_is;
    BaseTextView btv_debate_the;
    BaseTextView btv_little_is;
    BaseTextView btv_little_the;
    BaseTextView btv_progress_is;
    BaseTextView btv_progress_the;
    BaseTextView btv_middle;
    BaseTextView btv_debate_zheng_status;
    BaseTextView btv_debate_fan_status;
    /**
     * Public so outside code can reach it; common shows it only when the row has a userOrnaments
     * value and is not anonymous, and hides it otherwise.
     */
    public ImageView item_img_user_pendant;
    RelativeLayout rl_debate_is;
    RelativeLayout rl_debate_the;

    //组模块--收藏
    public LinearLayout fragment_oper_lunti_shoucang;
    public ImageView fragment_lunti_shoucangicon;
    public BaseTextView fragment_lunti_coll_num;
    //第一部分，新增几个小标识
    ImageView img_top_active;
    ImageView img_top_creator;//创建者标识
    //头部模块
    View item_lunti_gfjx;
    LinearLayout item_lunti_ingflag;//进行中
    LinearLayout item_lunti_endflag;//已结束
    BaseTextView item_lunti_suo;
    BaseTextView item_lunti_startTime;
    public LinearLayout item_lunti_bottom_ll;//除去操作、个人信息模块，得上部分区域
    //推荐评论
    public EllipsizeEndTextView item_lunti_tjpl_content;
    public LinearLayout item_lunti_zf_bg_ll;
    public BaseTextView item_lunti_zf_userName;

    public TextView item_self_zhiding;//置顶

    //已删除模块
    public BaseTextView item_xunsi_del_tv;
    public LinearLayout item_xunsi_delbg_ll;


    TextView item_lunti_line;
    TextView item_lunti_line2;
    //赞的卡片
    LinearLayout item_zan_ll;
    BaseTextView item_zan_time;
    //收藏的卡片
    LinearLayout item_collection_ll;
    BaseTextView item_collection_time;
    //个人观点卡片
    BaseTextView item_self_time;//个人观点显示时间
    RelativeLayout item_self_menu;//个人观点菜单
    RelativeLayout item_self_rl;//个人观点显示卡片
    //操作模块
    public LinearLayout item_lunti_oper_ll;
    //用户信息模块
    RelativeLayout include_userinfo_rl;
    ImageView include_userinfo_icon;
    BaseTextView include_userinfo_nickName;
    BaseTextView include_userinfo_level;
    TextView include_userinfo_renzheng;
    BaseTextView include_userinfo_unit;
    BaseTextView include_userinfo_oper_guanzhu;
    BaseTextView include_userinfo_oper_time;
    RelativeLayout include_userinfo_oper_menu;//操作的菜单
    public RelativeLayout include_userinfo_oper_zhiding;//更多操作的置顶标识
    public RelativeLayout rl_right_zd;//右上角一坨
    //推荐模块
    RelativeLayout item_lunti_tuijian_rl;
    BaseTextView item_lunti_tuijian_info;
    public RelativeLayout item_lunti_tuijian_btn;
    BaseTextView item_lunti_tuijian_tv;
    TextView tv_tuijian_img;
    //转发模块
    BaseTextView item_lunti_zflunti_tv;
    BaseTextView item_lunti_title;//标题
    LinearLayout item_lunti_contentbg_ll;
    RelativeLayout rl_lunti_top;
    LinearLayout item_lunti_title_ll;
    BaseTextView item_lunti_title_black;
    BaseTextView item_lunti_title_gray;
    BaseTextView item_lunti_buluo;
    BaseTextView item_lunti_content;
    //工具栏操作模块
    LinearLayout item_lunti_zanll;
    ImageView item_lunti_zanicon;
    BaseTextView item_lunti_zannum;
    LinearLayout item_lunti_guandianll;
    ImageView item_lunti_guandianicon;
    BaseTextView item_lunti_guandiannum;
    LinearLayout item_lunti_pinglunll;
    ImageView item_lunti_pinglunicon;
    BaseTextView item_lunti_pinglunnum;
    LinearLayout item_lunti_luntill;
    ImageView item_lunti_luntiicon;
    BaseTextView item_lunti_luntinum;
    LinearLayout item_lunti_zhuanfall;
    ImageView item_lunti_zhuanfaicon;
    BaseTextView item_lunti_zhuanfanum;


    /**
     * 使用场景类型：0 或 1
     */
    private int useInType = 0;

    /**
     * Several click handlers read useInType when the tap happens, not when the row was bound. A
     * change therefore affects taps at once, while the bound views follow it only after
     * handleLunTi runs again.
     */
    public int getUseInType() {
        return useInType;
    }

    /**
     * Set this before the first bind, because common uses the value to choose which user-info,
     * recommend and follow views are shown.
     */
    public void setUseInType(int useInType) {
        this.useInType = useInType;
    }

    /**
     * The constructor looks up the views and installs every listener exactly once per holder.
     * Handlers cast context to FragmentActivity or Activity, so the context passed in has to be an
     * activity of that kind, or the first tap on such a control fails on the cast.
     */
    public VH_LunTi(View convertView, Context context, List list, RecyclerView.Adapter adapter, String tag_) {
        super(convertView);
        this.context = context;
        this.list = list;
        this.adapter = adapter;
        this.TAG = tag_;

        item_lunti_common = convertView.findViewById(R.id.item_lunti_common);
        btv_common_message = convertView.findViewById(R.id.btv_common_message);

        //重要
        ll_debate = convertView.findViewById(R.id.ll_debate);
        ll_littl_progress = convertView.findViewById(R.id.ll_littl_progress);
        btv_debate_is = convertView.findViewById(R.id.btv_debate_is);
        btv_debate_the = convertView.findViewById(R.id.btv_debate_the);
        btv_little_is = convertView.findViewById(R.id.btv_little_is);
        btv_little_the = convertView.findViewById(R.id.btv_little_the);
        btv_progress_is = convertView.findViewById(R.id.btv_progress_is);
        btv_progress_the = convertView.findViewById(R.id.btv_progress_the);
        btv_middle = convertView.findViewById(R.id.btv_middle);
        btv_debate_zheng_status = convertView.findViewById(R.id.btv_debate_zheng_status);
        btv_debate_fan_status = convertView.findViewById(R.id.btv_debate_fan_status);
        item_img_user_pendant = convertView.findViewById(R.id.item_img_user_pendant);

        rl_debate_is = convertView.findViewById(R.id.rl_debate_is);
        rl_debate_the = convertView.findViewById(R.id.rl_debate_the);

        fragment_oper_lunti_shoucang = convertView.findViewById(R.id.fragment_oper_lunti_shoucang);
        fragment_lunti_shoucangicon = convertView.findViewById(R.id.fragment_lunti_shoucangicon);
        fragment_lunti_coll_num = convertView.findViewById(R.id.fragment_lunti_coll_num);

        //第一部分，新增
        img_top_active = convertView.findViewById(R.id.img_top_active);
        img_top_creator = convertView.findViewById(R.id.img_top_creator);
        item_lunti_gfjx = convertView.findViewById(R.id.item_lunti_gfjx);
        item_lunti_ingflag = convertView.findViewById(R.id.item_lunti_ingflag);
        item_lunti_endflag = convertView.findViewById(R.id.item_lunti_endflag);
        item_lunti_suo = convertView.findViewById(R.id.item_lunti_suo);
        item_lunti_startTime = convertView.findViewById(R.id.item_lunti_startTime);
        item_lunti_bottom_ll = convertView.findViewById(R.id.item_lunti_bottom_ll);

        item_lunti_tjpl_content = convertView.findViewById(R.id.item_lunti_tjpl_content);

        item_lunti_zf_bg_ll = convertView.findViewById(R.id.item_lunti_zf_bg_ll);
        item_lunti_zf_userName = convertView.findViewById(R.id.item_lunti_zf_userName);

        item_self_zhiding = convertView.findViewById(R.id.item_self_zhiding);
        item_xunsi_del_tv = convertView.findViewById(R.id.item_xunsi_del_tv);
        item_xunsi_delbg_ll = convertView.findViewById(R.id.item_xunsi_delbg_ll);
        item_lunti_line = convertView.findViewById(R.id.item_lunti_line);
        item_lunti_line2 = convertView.findViewById(R.id.item_lunti_line2);

        item_zan_ll = convertView.findViewById(R.id.item_zan_ll);
        item_zan_time = convertView.findViewById(R.id.item_zan_time);

        item_collection_ll = convertView.findViewById(R.id.item_collection_ll);
        item_collection_time = convertView.findViewById(R.id.item_collection_time);

        item_self_time = convertView.findViewById(R.id.item_self_time);
        item_self_menu = convertView.findViewById(R.id.item_self_menu);
        item_self_rl = convertView.findViewById(R.id.item_self_rl);

        item_lunti_oper_ll = convertView.findViewById(R.id.item_lunti_oper_ll);

        include_userinfo_rl = convertView.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = convertView.findViewById(R.id.include_userinfo_icon);
        include_userinfo_nickName = convertView.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = convertView.findViewById(R.id.include_userinfo_level);
        include_userinfo_renzheng = convertView.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_unit = convertView.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_guanzhu = convertView.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_time = convertView.findViewById(R.id.include_userinfo_oper_time);
        include_userinfo_oper_menu = convertView.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = convertView.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = convertView.findViewById(R.id.rl_right_zd);

        item_lunti_tuijian_rl = convertView.findViewById(R.id.item_lunti_tuijian_rl);
        item_lunti_tuijian_info = convertView.findViewById(R.id.item_lunti_tuijian_info);
        item_lunti_tuijian_btn = convertView.findViewById(R.id.item_lunti_tuijian_btn);
        item_lunti_tuijian_tv = convertView.findViewById(R.id.item_lunti_tuijian_tv);
        tv_tuijian_img = convertView.findViewById(R.id.tv_tuijian_img);

        item_lunti_zflunti_tv = convertView.findViewById(R.id.item_lunti_zflunti_tv);
        item_lunti_title = convertView.findViewById(R.id.item_lunti_title);

        item_lunti_contentbg_ll = convertView.findViewById(R.id.item_lunti_contentbg_ll);
        rl_lunti_top = convertView.findViewById(R.id.rl_lunti_top);

        item_lunti_title_ll = convertView.findViewById(R.id.item_lunti_title_ll);
        item_lunti_title_black = convertView.findViewById(R.id.item_lunti_title_black);
        item_lunti_title_gray = convertView.findViewById(R.id.item_lunti_title_gray);

        item_lunti_buluo = convertView.findViewById(R.id.item_lunti_buluo);
        item_lunti_content = convertView.findViewById(R.id.item_lunti_content);
        item_lunti_zanll = convertView.findViewById(R.id.item_lunti_zanll);
        item_lunti_zanicon = convertView.findViewById(R.id.item_lunti_zanicon);
        item_lunti_zannum = convertView.findViewById(R.id.item_lunti_zannum);
        item_lunti_guandianll = convertView.findViewById(R.id.item_lunti_guandianll);
        item_lunti_guandianicon = convertView.findViewById(R.id.item_lunti_guandianicon);
        item_lunti_guandiannum = convertView.findViewById(R.id.item_lunti_guandiannum);
        item_lunti_pinglunll = convertView.findViewById(R.id.item_lunti_pinglunll);
        item_lunti_pinglunicon = convertView.findViewById(R.id.item_lunti_pinglunicon);
        item_lunti_pinglunnum = convertView.findViewById(R.id.item_lunti_pinglunnum);
        item_lunti_luntill = convertView.findViewById(R.id.item_lunti_luntill);
        item_lunti_luntiicon = convertView.findViewById(R.id.item_lunti_luntiicon);
        item_lunti_luntinum = convertView.findViewById(R.id.item_lunti_luntinum);
        item_lunti_zhuanfall = convertView.findViewById(R.id.item_lunti_zhuanfall);
        item_lunti_zhuanfaicon = convertView.findViewById(R.id.item_lunti_zhuanfaicon);
        item_lunti_zhuanfanum = convertView.findViewById(R.id.item_lunti_zhuanfanum);


        fragment_oper_lunti_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
                // detached or its position is pending an update; the handler then does nothing
                // rather than index the list with -1.
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map contentMap = (Map) list.get(posi);
                if (contentMap != null) {
                    // execType "yes" marks the row as already collected, so a tap here cancels it.
                    // Only cancelSuccess changes local state; the empty collectionSuccess means
                    // this branch never marks anything as collected.
                    if ("yes".equals(contentMap.get("execType") + "")) {
                        //已收藏
                        AppUtil.collection((FragmentActivity) context, contentMap, "", new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                            }

                            @Override
                            public void cancelSuccess() {
                                contentMap.put("execType", "no");
                                // Example: collectCount "4" with execType "yes" becomes execType
                                // "no" and collectCount 3 (stored as an Integer), and the rebind
                                // in common shows the unfilled icon with "3".
                                int comment_num = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                comment_num--;
                                contentMap.put("collectCount", comment_num);
                                // posi is captured when the tap happens, so if rows move before
                                // the server answers, this call rebinds whatever now sits at that
                                // old position.
                                adapter.notifyItemChanged(posi);
                            }
                        });
                    } else {
                        // Any execType other than "yes" ends here, including the text "null" that
                        // a missing key yields. Only collectionSuccess updates the Map, mirroring
                        // the cancel branch: "2" becomes 3 and execType becomes "yes".
                        AppUtil.getShowCollectionList((FragmentActivity) context, contentMap, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                                contentMap.put("execType", "yes");
                                int comment_num = TypeConvertUtil.stringToInt(contentMap.get("collectCount") + "");
                                comment_num++;
                                contentMap.put("collectCount", comment_num);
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


        item_lunti_zf_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // The user to open sits two levels deep, under followUserInfo and then
                // myFollowUser; a missing level at either step ends the tap silently.
                Map myFollowUser = (Map) map.get("followUserInfo");
                if (myFollowUser == null) {
                    return;
                }
                myFollowUser = (Map) myFollowUser.get("myFollowUser");
                if (myFollowUser == null) return;
                // Rows flagged isOnClickAnon "yes" never open a profile, and AppUtil.canInUserInfo
                // can still veto the jump after that.
                if ("yes".equals(map.get("isOnClickAnon") + "")) {
                    return;
                }
                if (AppUtil.canInUserInfo(myFollowUser) == false) {
                    return;
                }
                ActivityHomePage.show(context, myFollowUser.get("userId") + "");
            }
        });


        include_userinfo_oper_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // dataType "11" rows get the collection-list dialog, which receives the list and
                // adapter so it can change the row; all other rows get the article settings dialog
                // with the same arguments.
                if ("11".equals(map.get("dataType") + "")) {
                    AppUtil.getShowCollectionList((FragmentActivity) context, map, posi, list, adapter);
                } else {
                    AppUtil.showSetArticalDialog((FragmentActivity) context, map, posi, list, adapter);
                }
            }
        });

        //辩论区---正方
        View.OnClickListener topikListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler serves both the compact pro button and the simple-layout pro area,
                // so the two behave the same.
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                Map thesistypeMap;
                // An original row ("0") keeps its thesis under replayThesisContent; a forwarded
                // row keeps it one level down under replayInfo. The same lookup is repeated in the
                // con handler, the progress handlers and common.
                if ((map.get("xunSiContType") + "").equals("0")) {
                    thesistypeMap = (Map) map.get("replayThesisContent");
                } else {
                    Map replayInfo = (Map) map.get("replayInfo");
                    if (replayInfo != null) {
                        thesistypeMap = (Map) replayInfo.get("replayThesisContent");
                    } else {
                        thesistypeMap = null;
                    }
                }
                // The vote state is read as text, so a missing voteType key reads as "null" and
                // falls into the last branch, which casts a pro vote the same way as "". "left"
                // means the user already backs the pro side, so the tap withdraws it; "right" only
                // shows a toast asking the user to cancel the con vote first, and no request is
                // sent.
                String voteType = thesistypeMap.get("voteType") + "";
                if (voteType.equals("")) {
                    //没有投票
                    vote(thesistypeMap, posi, "zheng", true, adapter);
                } else if (voteType.equals("left")) {
                    //客户端取消选中
                    vote(thesistypeMap, posi, "zheng", false, adapter);

                } else if (voteType.equals("right")) {
                    ToastUtil.showToast("您已经投了反方，请先取消反方投票");
                } else {
                    vote(thesistypeMap, posi, "zheng", true, adapter);
                }
            }
        };
        // The same listener object goes on both pro targets, so changing the pro vote rules here
        // covers both layouts.
        btv_little_is.setOnClickListener(topikListener);

        //辩论简洁版本
        rl_debate_is.setOnClickListener(topikListener);

        btv_progress_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pro percentage bar opens the voter list for that side instead of voting.
                // thesistypeMap stays null when a forwarded row has no replayInfo, and it is
                // handed to the listener as null in that case.
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                Map thesistypeMap = null;
                if ((map.get("xunSiContType") + "").equals("0")) {
                    thesistypeMap = (Map) map.get("replayThesisContent");
                } else {
                    Map replayInfo = (Map) map.get("replayInfo");
                    if (replayInfo != null) {
                        thesistypeMap = (Map) replayInfo.get("replayThesisContent");
                    }
                }
                if (lunTiListener != null) {
                    // true selects the pro side in lunTi_RelateLunti_User; the con bar passes
                    // false. With no listener set, the tap does nothing.
                    lunTiListener.lunTi_RelateLunti_User(thesistypeMap, posi, true);
                }
            }
        });


        //辩论区---反方
        View.OnClickListener topikAgainstListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                Map thesistypeMap;
                if ((map.get("xunSiContType") + "").equals("0")) {
                    thesistypeMap = (Map) map.get("replayThesisContent");
                } else {
                    Map replayInfo = (Map) map.get("replayInfo");
                    if (replayInfo != null) {
                        thesistypeMap = (Map) replayInfo.get("replayThesisContent");
                    } else {
                        thesistypeMap = null;
                    }
                }
                // Mirror of the pro rules: "" or any other value casts a con vote; "right"
                // withdraws the user's own con vote; "left" shows a toast asking the user to
                // cancel the pro vote first and sends nothing.
                String voteType = thesistypeMap.get("voteType") + "";
                if (voteType.equals("")) {
                    //没有投票
                    vote(thesistypeMap, posi, "fan", true, adapter);
                } else if (voteType.equals("left")) {
                    ToastUtil.showToast("您已经投了正方，请先取消正方投票");
                } else if (voteType.equals("right")) {
                    //客户端取消选中
                    vote(thesistypeMap, posi, "fan", false, adapter);
                } else {
                    vote(thesistypeMap, posi, "fan", true, adapter);
                }
            }
        };
        btv_little_the.setOnClickListener(topikAgainstListener);
        // The con listener is shared between the compact con button and the simple-layout con
        // area, just as on the pro side.
        rl_debate_the.setOnClickListener(topikAgainstListener);
        btv_progress_the.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                Map thesistypeMap = null;
                if ((map.get("xunSiContType") + "").equals("0")) {
                    thesistypeMap = (Map) map.get("replayThesisContent");
                } else {
                    Map replayInfo = (Map) map.get("replayInfo");
                    if (replayInfo != null) {
                        thesistypeMap = (Map) replayInfo.get("replayThesisContent");
                    }
                }
                if (lunTiListener != null) {
                    lunTiListener.lunTi_RelateLunti_User(thesistypeMap, posi, false);
                }
            }
        });

        item_collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // The collection card's tap cancels the collection through
                // AppUtil.cancelCollection, which receives the list and adapter so it can update
                // or remove the row itself.
                AppUtil.cancelCollection((Activity) context, map, posi, adapter, list);
            }
        });


        //个人观点的菜单--编辑
        item_self_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // The edit dialog gets the trailing true flag; whether the menu is visible at all
                // is decided in common from dataType "12" and selfMode.
                AppUtil.showEditArticalDialog((FragmentActivity) context, map, posi, list, adapter, true);
            }
        });

        item_lunti_gfjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                // The row's content is not used here; the position check only keeps a detached
                // holder from reacting.
                ActivityXiaoBiJingXuan.showLunTi(context);
            }
        });
        // The user-info block gets its click handling from AppUtil, which receives this holder and
        // the list so it can resolve the row when tapped.
        AppUtil.setHomePageListener(context, include_userinfo_rl, this, list);
        item_lunti_buluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                //跳转到部落详情页面
                ActivityBuluoDetail.show(context, map.get("groupId") + "");
            }
        });
        item_lunti_guandianll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the opinion-count button does nothing; in mode 0 it opens the thesis
                // detail. Because the value is read at tap time, a mode change applies to the next
                // tap.
                if (useInType == 1) {
                    return;
                }
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // This always reads the top-level replayThesisContent, unlike the content area,
                // which also follows replayInfo for forwarded rows; release shows this button only
                // for original rows.
                Map thesistypeMap = (Map) map.get("replayThesisContent");
                //跳转到详情
                ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(thesistypeMap), LuntiUtil.getThesisTitle(thesistypeMap), LuntiUtil.getThesisType(thesistypeMap));
            }
        });
        item_lunti_luntill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    // Related-thesis, follow, recommend, like, forward and comment taps are all
                    // handed to the LunTiListener with the row Map and position. With no listener
                    // set, each of them does nothing.
                    lunTiListener.lunTi_RelateLunti_Click(map, posi);
                }
            }
        });
        include_userinfo_oper_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    lunTiListener.lunTi_GuanZhu_Click(map, posi, adapter);
                }
            }
        });
        item_lunti_tuijian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    lunTiListener.lunTi_Tuijian_Click(map, posi, adapter);
                }
            }
        });

        item_lunti_zanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    lunTiListener.lunTi_Zan_Click((Activity) context, map, posi, adapter);
                }
            }
        });
        item_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // The like card removes the like through AppUtil.cancelZan, which gets the list
                // and adapter to update the row itself.
                AppUtil.cancelZan((Activity) context, map, posi, adapter, list);
            }
        });
        item_lunti_zhuanfall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    lunTiListener.lunTi_ZhuanFa_Click(map, posi);
                }
            }
        });
        item_lunti_pinglunll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                if (lunTiListener != null) {
                    lunTiListener.lunTi_Comment_Click(map, posi);
                }
            }
        });

        item_lunti_zflunti_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // In mode 1, taps on the forward text of a row that AppUtil.isZhuanFa reports as a
                // forward are ignored; otherwise the detail page for targetXunSiId opens, with
                // "null" passed when that key is missing.
                if (useInType == 1 && AppUtil.isZhuanFa(map)) {
                    return;
                }
                String pid = map.get("targetXunSiId") + "";
                ActivityDetailXunSi.show((Activity) context, pid);
            }
        });
        item_lunti_contentbg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi = getAdapterPosition();
                if (posi == -1) return;
                Map map = (Map) list.get(posi);
                // The opposite of the forward-text rule: in mode 1 only rows that isZhuanFa
                // reports as forwards react to a tap on the content area, while mode 0 lets every
                // row through.
                if (useInType == 1 && AppUtil.isZhuanFa(map) == false) {
                    return;
                }
                //正常和被转发时，都要进入论题详情
                if ((map.get("xunSiContType") + "").equals("0")) {
                    Map thesistypeMap = (Map) map.get("replayThesisContent");
                    //跳转到详情A
                    ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(thesistypeMap), LuntiUtil.getThesisTitle(thesistypeMap), LuntiUtil.getThesisType(thesistypeMap));
                } else {
                    // A forwarded row without replayInfo ignores the tap, while an original row
                    // always reaches the detail page through the top-level thesis Map.
                    Map replayInfo = (Map) map.get("replayInfo");
                    if (replayInfo != null) {
                        Map thesistypeMap = (Map) replayInfo.get("replayThesisContent");
                        //跳转到详情B
                        ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(thesistypeMap), LuntiUtil.getThesisTitle(thesistypeMap), LuntiUtil.getThesisType(thesistypeMap));
                    }
                }
            }
        });
    }

    //投票
    private void vote(Map texttypeMap, int posi, String lr, boolean isSelect, RecyclerView.Adapter adapter) {
        // vote checks canVote locally, posts one vote or unvote request for the given side, and
        // only after the server reports OK updates voteType and the vote counts in texttypeMap,
        // then rebinds posi. lr must be "zheng" or "fan"; any other value shows a toast and sends
        // nothing.
        AskServer askServer = AskServer.getInstance(context);
        String canVote = texttypeMap.get("canVote") + "";
        // Voting is allowed when canVote is empty, "null" (key missing) or "1"; any other value
        // blocks it with a toast saying an opinion has already been posted and the vote cannot be
        // changed.
        if (canVote.equals("") || canVote.equals("null") || canVote.equals("1")) {

        } else {
            ToastUtil.showToast("已经发表了观点不可以操作");
            return;
        }

        // The request body starts from AskServer's user-id Map, then gets the thesis id, the side
        // as cons "left" or "right", and voteType 0 to vote or 1 to withdraw.
        Map map = askServer.getUserId();
        map.put("thesisId", LuntiUtil.getThesisId(texttypeMap));
        if (lr.equals("zheng")) {
            map.put("cons", "left");
        } else if (lr.equals("fan")) {
            map.put("cons", "right");
        } else {
            ToastUtil.showToast("参数错误");
            return;
        }
        if (isSelect) {
            map.put("voteType", 0);
        } else {
            map.put("voteType", 1);
        }
        // The call goes to the thesisVoteOrCancelVote path under AskServer.url_pro; the callback
        // runs with the parsed ApiResultEntity, and nothing in the Map changes until it does.
        askServer.request_content((FragmentActivity) context, "POST_CONTENT", "api",
                AskServer.url_pro + "/thesisdetail/thesisVoteOrCancelVote", map, null, new AskServer.OnResult() {
                    @Override
                    public void success(Object dataObj) {
                        ApiResultEntity apiResultEntity = (ApiResultEntity) dataObj;
                        if (apiResultEntity.getStatus() == AskServer.OK) {
                            // Example of a pro vote: voteType becomes "left" and leftVoteCount "7"
                            // becomes 8. If the count cannot be parsed as an int, voteType still
                            // changes and the count stays as it was.
                            if (isSelect) {
                                if (lr.equals("zheng")) {
                                    texttypeMap.put("voteType", "left");
                                    try {
                                        int leftVoteCount = Integer.parseInt(texttypeMap.get("leftVoteCount") + "");
                                        texttypeMap.put("leftVoteCount", leftVoteCount + 1);
                                    } catch (Exception ee) {
                                    }
                                } else if (lr.equals("fan")) {
                                    texttypeMap.put("voteType", "right");
                                    try {
                                        int rightVoteCount = Integer.parseInt(texttypeMap.get("rightVoteCount") + "");
                                        texttypeMap.put("rightVoteCount", rightVoteCount + 1);
                                    } catch (Exception ee) {
                                    }
                                }
                            } else {
                                // Withdrawing always clears voteType to "". The side's count goes
                                // down by one only while it is above zero, so a stale 0 stays 0
                                // and never goes negative.
                                texttypeMap.put("voteType", "");
                                if (lr.equals("zheng")) {
                                    try {
                                        int leftVoteCount = Integer.parseInt(texttypeMap.get("leftVoteCount") + "");
                                        if (leftVoteCount > 0) {
                                            texttypeMap.put("leftVoteCount", leftVoteCount - 1);
                                        }
                                    } catch (Exception ee) {

                                    }
                                } else if (lr.equals("fan")) {
                                    try {
                                        int rightVoteCount = Integer.parseInt(texttypeMap.get("rightVoteCount") + "");
                                        if (rightVoteCount > 0) {
                                            texttypeMap.put("rightVoteCount", rightVoteCount - 1);
                                        }
                                    } catch (Exception ee) {

                                    }
                                }

                            }
                            // The rebind makes common redraw the vote status labels and progress
                            // bars from the updated counts.
                            if (adapter != null) {
                                adapter.notifyItemChanged(posi);
                            }
                        } else {
                            // A non-OK status shows the server's message and leaves texttypeMap
                            // unchanged, so the row keeps showing its old vote.
                            ToastUtil.showToast(apiResultEntity.getMsg());
                        }
                    }

                    @Override
                    public void fail(Call call, IOException e, Response response) {

                    }

                    @Override
                    public void complete() {

                    }
                }, 0);
    }

    /**
     * Null until the host calls setLunTiListener; every handler that uses it checks for null
     * first, so taps on those controls do nothing while it is unset.
     */
    private LunTiListener lunTiListener;

    public LunTiListener getLunTiListener() {
        return lunTiListener;
    }

    public void setLunTiListener(LunTiListener lunTiListener) {
        this.lunTiListener = lunTiListener;
    }

    /**
     * The host implements these callbacks for actions this holder does not carry out itself. Each
     * receives the row Map and the tapped adapter position, and some also receive the adapter or
     * activity so the host can update and rebind the row.
     */
    public interface LunTiListener {
        //评论
        void lunTi_Comment_Click(Map map, int posi);

        //转发
        void lunTi_ZhuanFa_Click(Map map, int posi);

        //关联论题
        void lunTi_RelateLunti_Click(Map map, int posi);

        //观点主人，推荐图标点击
        void lunTi_Tuijian_Click(Map map, int posi, RecyclerView.Adapter adapter);

        //观点主人，关注图标点击
        void lunTi_GuanZhu_Click(Map map, int posi, RecyclerView.Adapter adapter);

        //论题赞操作
        void lunTi_Zan_Click(Activity activity, Map map, int posi, RecyclerView.Adapter adapter);

        //关联论题状态文字，点击，跳转到投票用户列表
        void lunTi_RelateLunti_User(Map map, int posi, boolean isZhengFang);
    }


    /**
     * The adapter calls this on bind. It reads the row from this holder's list, chooses the layout
     * by xunSiContType ("0" means an original post, anything else a forward) and then always runs
     * common. common also writes to this instance's own fields, so holder should be this same
     * instance for all views to be set.
     */
    public void handleLunTi(RecyclerView.ViewHolder holder, int posi) {
        final Map map = (Map) list.get(posi);
        final VH_LunTi vh = (VH_LunTi) holder;
        if ((map.get("xunSiContType") + "").equals("0")) {
            //正常
            release(map, vh);
            // Only the original branch resets these two containers here; zhuanfa sets both itself
            // depending on replayflag, so a reused holder never keeps the deleted-content panel
            // from a forwarded row.
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_lunti_contentbg_ll.setVisibility(View.VISIBLE);
        } else {
            //转发
            zhuanfa(map, vh);
        }
        //公共部分
        common(map, vh, posi);
    }

    /**
     * release binds a row showing an original thesis: backgrounds and padding chosen by dataType
     * and isTjpl, the title line, thesis text, toolbar buttons, tribe label and the like, opinion
     * and forward counts. It reads replayThesisContent without a null check, so original rows need
     * that key.
     */
    private void release(Map map, VH_LunTi vh) {
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";
        Map texttypeMap = (Map) map.get("replayThesisContent");
        vh.item_lunti_zflunti_tv.setVisibility(View.GONE);
        String isTjpl = map.get("isTjpl") + "";
        // Three background cases: a recommended-comment row with dataType "0" gets a gray card on
        // a white parent and a divider; dataType "3" makes both layers gray and hides the divider;
        // every other row is white on white with the divider.
        if (dataType.equals("0") && isTjpl.equals("true")) {
            //如果是推荐评论
            vh.item_lunti_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) (vh.item_lunti_contentbg_ll.getParent())).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_lunti_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            // This padding is in raw pixels, not dp, so its visible size depends on screen
            // density.
            rl_lunti_top.setPadding(0, 35, 0, 0);
        } else if (dataType.equals("3")) {
            vh.item_lunti_line2.setVisibility(View.GONE);
            ((ViewGroup) (vh.item_lunti_contentbg_ll.getParent())).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_lunti_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
        } else {
            vh.item_lunti_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) (vh.item_lunti_contentbg_ll.getParent())).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_lunti_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (isTjpl.equals("true")) {
            // Recommended-comment rows get 10dp of bottom padding converted through ScreenUtil;
            // all others have their padding reset to zero, which clears what a recycled forward
            // row set.
            vh.item_lunti_contentbg_ll.setPadding(0, 0, 0, ScreenUtil.dp2dx(context, 10));
        } else {
            vh.item_lunti_contentbg_ll.setPadding(0, 0, 0, 0);
        }

        if (dataType.equals("0")) {
            // The title shows the fixed text "创建比赛" only when the value under the "待确定" key,
            // turned to text, is not empty according to StringUtil.isEmpty. Every row with another
            // dataType hides it.
            if (StringUtil.isEmpty(map.get("待确定") + "")) {
                vh.item_lunti_title.setVisibility(View.GONE);
            } else {
                vh.item_lunti_title.setVisibility(View.VISIBLE);
                vh.item_lunti_title.setText("创建比赛");
            }
        } else {
            vh.item_lunti_title.setVisibility(View.GONE);
        }

        // Original rows show the opinion-count button and hide the comment and related-thesis
        // buttons; zhuanfa does the reverse.
        vh.item_lunti_guandianll.setVisibility(View.VISIBLE);
        vh.item_lunti_pinglunll.setVisibility(View.GONE);
        vh.item_lunti_luntill.setVisibility(View.GONE);

        // The visible text is the thesistitle inside replayThesisContent; zhuanfa replaces this
        // with the title from replayUserInfo.
        vh.item_lunti_content.setText(texttypeMap.get("thesistitle") + "");
        String groupId = map.get("groupId") + "";
        // groupId counts as missing when it is empty or "null", the text a missing key produces.
        // In that case the forward button and the tribe label are hidden; otherwise the forward
        // button shows.
        if (groupId.equals("") || groupId.equals("null")) {
            vh.item_lunti_zhuanfall.setVisibility(View.GONE);
            vh.item_lunti_buluo.setVisibility(View.GONE);
        } else {
            vh.item_lunti_zhuanfall.setVisibility(View.VISIBLE);
            String groupName = map.get("groupName") + "";
            if (StringUtil.isEmpty(groupName)) {
                vh.item_lunti_buluo.setVisibility(View.GONE);
            } else {
                vh.item_lunti_buluo.setVisibility(View.VISIBLE);
                // Example: groupName "书友会" shows "来自书友会" ("from 书友会"). An empty name hides the
                // label even though the forward button stays visible.
                vh.item_lunti_buluo.setText("来自" + groupName);
            }
        }

        // These counts are shown as plain text of the raw values, without the formatNull default
        // of "0" that zhuanfa applies.
        vh.item_lunti_zannum.setText(map.get("heatCount") + "");
        vh.item_lunti_guandiannum.setText(map.get("speechCount") + "");
        vh.item_lunti_zhuanfanum.setText(map.get("relayThesisCount") + "");

    }

    /**
     * zhuanfa binds a forwarded row: it either shows the deleted-content notice or the forwarded
     * card, always hides the forward button and tribe label, fills title and content from
     * replayInfo, and shows the comment, related-thesis, like and forward counts.
     */
    private void zhuanfa(Map map, VH_LunTi vh) {
        String replayflag = map.get("replayflag") + "";
        // replayflag "0" marks the forwarded source as deleted, so the card is replaced by the
        // text in replaydelContent; any other value, including a missing key, shows the card.
        if (replayflag.equals("0")) {
            //整体展示被删除的文案
            vh.item_xunsi_delbg_ll.setVisibility(View.VISIBLE);
            vh.item_lunti_contentbg_ll.setVisibility(View.GONE);
            String txt = map.get("replaydelContent") + "";
            vh.item_xunsi_del_tv.setText(txt);
        } else {
            vh.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh.item_lunti_contentbg_ll.setVisibility(View.VISIBLE);
        }
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";
        vh.item_lunti_zhuanfall.setVisibility(View.GONE);
        vh.item_lunti_buluo.setVisibility(View.GONE);
        vh.item_lunti_zflunti_tv.setVisibility(View.VISIBLE);


        // The card always uses the rounded bg_friends_cor12 background; only the parent color and
        // the divider depend on dataType "3".
        if (dataType.equals("3")) {
            vh.item_lunti_line2.setVisibility(View.GONE);
            ((ViewGroup) (vh.item_lunti_contentbg_ll.getParent())).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_lunti_contentbg_ll.setBackgroundResource(R.drawable.bg_friends_cor12);
        } else {
            vh.item_lunti_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) (vh.item_lunti_contentbg_ll.getParent())).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.item_lunti_contentbg_ll.setBackgroundResource(R.drawable.bg_friends_cor12);
        }
        // Symmetric 5dp top and bottom padding overrides whatever release or a previous bind left
        // on the card.
        vh.item_lunti_contentbg_ll.setPadding(0, ScreenUtil.dp2dx((Activity) context, 5),
                0, ScreenUtil.dp2dx((Activity) context, 5));

        Map replayInfo = (Map) map.get("replayInfo");
        Map thesistypeMap = null;
        if (replayInfo != null) {
            thesistypeMap = (Map) replayInfo.get("replayThesisContent");
            Map userInfo = (Map) replayInfo.get("replayUserInfo");
            if (userInfo != null) {
                // thesistypeMap is dereferenced here whenever replayUserInfo exists, so forwarded
                // data that carries replayUserInfo is expected to carry replayThesisContent too.
                String titleFlag = thesistypeMap.get("flag") + "";
                // A thesis flag of "-1" hides the title line; otherwise AppUtil builds the title
                // with a tappable user name.
                if (titleFlag.equals("-1")) {
                    //删除不现实标题
                    vh.item_lunti_title.setVisibility(View.GONE);
                } else {
                    vh.item_lunti_title.setVisibility(View.VISIBLE);
                    setTitleWithClickableUsername(context, userInfo, "", vh.item_lunti_title);
                }
                vh.item_lunti_content.setText(userInfo.get("title") + "");
            }
        }
        if (thesistypeMap != null) {
            String thesisFromCont = thesistypeMap.get("thesisFromCont") + "";
            // The gray source line shows thesisFromCont and is hidden when that value is empty,
            // missing ("null") or when no thesis Map was found.
            if (thesisFromCont.equals("") || thesisFromCont.equals("null")) {
                vh.item_lunti_title_ll.setVisibility(View.GONE);
            } else {
                vh.item_lunti_title_ll.setVisibility(View.VISIBLE);
                vh.item_lunti_title_gray.setText(thesisFromCont);
            }
        } else {
            vh.item_lunti_title_ll.setVisibility(View.GONE);
        }

        // The forwarder's own text comes from replayContentList and is drawn by AppUtil with mode
        // "1" and the current useInType.
        setZhuanFaContent((List) map.get("replayContentList"), vh.item_lunti_zflunti_tv, "1");


        vh.item_lunti_guandianll.setVisibility(View.GONE);
        vh.item_lunti_pinglunll.setVisibility(View.VISIBLE);
        vh.item_lunti_luntill.setVisibility(View.VISIBLE);
        // StringUtil.formatNull is given "0" as a fallback, so missing counts are meant to show as
        // 0 instead of the text "null".
        vh.item_lunti_zannum.setText(StringUtil.formatNull(map.get("heatCount") + "", "0", true));
        vh.item_lunti_pinglunnum.setText(StringUtil.formatNull(map.get("commentCount") + "", "0", true));
        vh.item_lunti_luntinum.setText(StringUtil.formatNull(map.get("targetQuoteThesisCount") + "", "0", true));
        vh.item_lunti_zhuanfanum.setText(StringUtil.formatNull(map.get("relayCount") + "", "0", true));
    }

    /**
     * common binds what both layouts share: collect state, badges, status flags, the top-right
     * menu, recommended-comment styling, the toolbar margin, personal, like and collection cards,
     * the user block for either useInType, the pendant and either the plain body or the debate
     * section with vote bars. The debate section depends on the thesis Map, located the same way
     * as in the click handlers.
     */
    private void common(Map map, VH_LunTi vh, int posi) {
        String ca = map.get("ca") + "";
        // ca only toggles the enabled state of the recommend area; whether it is visible is
        // decided further down by useInType.
        if (ca.equals("false")) {
            vh.item_lunti_tuijian_rl.setEnabled(false);
        } else {
            vh.item_lunti_tuijian_rl.setEnabled(true);
        }

        //新增，收藏相关
        String execType = map.get("execType") + "";
        // Both branches show the same count; only the icon differs between collected ("yes") and
        // not collected.
        int comment_num = TypeConvertUtil.stringToInt(map.get("collectCount") + "");
        if ("yes".equals(execType)) {
            fragment_lunti_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
            fragment_lunti_coll_num.setText(comment_num + "");
        } else {
            fragment_lunti_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
            fragment_lunti_coll_num.setText(comment_num + "");
        }

        String officialChoice = map.get("officialChoice") + "";
        // The official-pick badge appears only when officialChoice is "1" and useInType is not 0.
        if (officialChoice.equals("1")) {
            if (useInType == 0) {
                vh.item_lunti_gfjx.setVisibility(View.GONE);
            } else {
                vh.item_lunti_gfjx.setVisibility(View.VISIBLE);
            }
        } else {
            vh.item_lunti_gfjx.setVisibility(View.GONE);
        }


        // texttypeMap stays null for a forwarded row without replayInfo; the debate section later
        // treats null like a plain thesis and shows the simple layout.
        Map texttypeMap = null;
        if ((map.get("xunSiContType") + "").equals("0")) {
            texttypeMap = (Map) map.get("replayThesisContent");
        } else {
            Map replayInfo = (Map) map.get("replayInfo");
            if (replayInfo != null) {
                texttypeMap = (Map) replayInfo.get("replayThesisContent");
            }
        }

        //gameEndStatus游戏状态	0未开始	1进行中	2已结束
        String gameEndStatus = map.get("gameEndStatus") + "";

        // Only "1" (running) and "2" (ended) show a flag; "0" and any unknown or missing value
        // hide both.
        if (gameEndStatus.equals("0")) {
            vh.item_lunti_ingflag.setVisibility(View.GONE);
            vh.item_lunti_endflag.setVisibility(View.GONE);
        } else if (gameEndStatus.equals("1")) {
            vh.item_lunti_ingflag.setVisibility(View.VISIBLE);
            vh.item_lunti_endflag.setVisibility(View.GONE);
        } else if (gameEndStatus.equals("2")) {
            vh.item_lunti_ingflag.setVisibility(View.GONE);
            vh.item_lunti_endflag.setVisibility(View.VISIBLE);
        } else {
            vh.item_lunti_ingflag.setVisibility(View.GONE);
            vh.item_lunti_endflag.setVisibility(View.GONE);
        }


        String homePageTopType = map.get("homePageTopType") + "";
        if (homePageTopType.equals("1")) {
            //置顶
            vh.item_self_zhiding.setVisibility(View.VISIBLE);
        } else {
            vh.item_self_zhiding.setVisibility(View.GONE);
        }
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";
        //锁定状态
        String lockStatus = map.get("lockStatus") + "";
        // lockStatus must be the exact text "true"; a Boolean true also prints as "true", so
        // either form shows the lock.
        if (lockStatus.equals("true")) {
            vh.item_lunti_suo.setVisibility(View.VISIBLE);
        } else {
            vh.item_lunti_suo.setVisibility(View.GONE);
        }

        String startTime = map.get("gameStartStr") + "";
        if (StringUtil.isEmpty(startTime)) {
            vh.item_lunti_startTime.setVisibility(View.GONE);
        } else {
            vh.item_lunti_startTime.setVisibility(View.VISIBLE);
            vh.item_lunti_startTime.setText(startTime);
        }

        // The pinned marker in the top-right area applies only to dataType "8" or "33" with
        // topType "1".
        if (dataType.equals("8") || dataType.equals("33")) {
            String topType = map.get("topType") + "";
            if (topType.equals("1")) {
                include_userinfo_oper_zhiding.setVisibility(View.VISIBLE);
            } else {
                include_userinfo_oper_zhiding.setVisibility(View.GONE);
            }
        } else {
            include_userinfo_oper_zhiding.setVisibility(View.GONE);
        }
        //非个人，才有可能出现菜单
        if ((dataType.equals("1") || dataType.equals("2")) && SPUtil.getInstance(context).getUserId().equals(map.get("userId") + "") == false) {
            vh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        } else {
            vh.include_userinfo_oper_menu.setVisibility(View.GONE);
        }

        // Menu visibility is settled by three rules in order, each able to override the one
        // before: first it is shown for dataType "1" or "2" when the row's userId differs from the
        // signed-in user; then dataType "11" always shows it; finally for "8" or "33" it follows
        // pushtopType.
        if (dataType.equals("11")) {
            vh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }

        if (dataType.equals("8") || dataType.equals("33")) {
            boolean pushtopType = TypeConvertUtil.stringToBoolean(map.get("pushtopType") + "");
            if (pushtopType) {
                vh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
            } else {
                if (dataType.equals("8") || dataType.equals("33")) {
                    vh.include_userinfo_oper_menu.setVisibility(View.GONE);
                }
            }
        }

        // This has to run after the menu and pinned rules above: the top-right container is hidden
        // only when both of its children ended up GONE.
        if (include_userinfo_oper_menu.getVisibility() == View.GONE
                && include_userinfo_oper_zhiding.getVisibility() == View.GONE) {
            rl_right_zd.setVisibility(View.GONE);
        } else {
            rl_right_zd.setVisibility(View.VISIBLE);
        }
        String isTjpl = map.get("isTjpl") + "";
        // Recommended-comment rows turn both the forward background and the lower area gray and
        // let AppUtil.setTjpl fill the comment text and user name; the name is hidden when the
        // thesis flag is "-1" and stays visible otherwise.
        if (isTjpl.equals("true")) {
            //如果是推荐评论
            vh.item_lunti_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_lunti_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh.item_lunti_tjpl_content.setVisibility(View.VISIBLE);
            //标题解析
            AppUtil.setTjpl(context, vh.item_lunti_tjpl_content, vh.item_lunti_zf_userName, map, posi, adapter);

            // With no thesis Map the flag counts as empty, so the user name stays visible.
            String replayflag = texttypeMap == null ? "" : texttypeMap.get("flag") + "";

            if (replayflag.equals("-1")) {
                vh.item_lunti_zf_userName.setVisibility(View.GONE);
            } else {
                vh.item_lunti_zf_userName.setVisibility(View.VISIBLE);
            }

        } else {
            vh.item_lunti_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Outside recommended comments, only dataType "3" keeps the lower area gray, matching
            // the gray parent that release and zhuanfa choose for that type.
            if (dataType.equals("3")) {
                vh.item_lunti_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            } else {
                vh.item_lunti_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            vh.item_lunti_tjpl_content.setVisibility(View.GONE);
            vh.item_lunti_zf_userName.setVisibility(View.GONE);
        }

        //左侧第一条竖线的位置
        String showOperll = map.get("showOperll") + "";
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.item_lunti_line.getLayoutParams();
        // showOperll "true" shows the action bar with no top margin on the left line, except
        // recommended comments on dataType "0", which hide the bar. Any other value hides the bar
        // and moves the line down by 10dp.
        if (showOperll.equals("true")) {
            if (dataType.equals("0") && isTjpl.equals("true")) {
                //评论
                vh.item_lunti_oper_ll.setVisibility(View.GONE);
                layoutParams.topMargin = ScreenUtil.dp2dx((Activity) context, 0);
            } else {
                vh.item_lunti_oper_ll.setVisibility(View.VISIBLE);
                layoutParams.topMargin = 0;
            }
        } else {

            vh.item_lunti_oper_ll.setVisibility(View.GONE);
            layoutParams.topMargin = ScreenUtil.dp2dx((Activity) context, 10);
        }


        String selfMode = map.get("selfMode") + "";

        // Personal-opinion rows (dataType "12") show their own time line: verifystatus "0" adds
        // the under-review suffix, "-1" the rejected suffix, and both hide the action bar; any
        // other status shows ptime alone. The edit menu appears only when selfMode is "true".
        if (dataType.equals("12")) {
            vh.item_self_rl.setVisibility(View.VISIBLE);
            String verifystatus = map.get("verifystatus") + "";
            if (verifystatus.equals("0")) {
                vh.item_self_time.setText(map.get("ptime") + "(审核中)");
                vh.item_lunti_oper_ll.setVisibility(View.GONE);
            } else if (verifystatus.equals("-1")) {
                vh.item_self_time.setText(map.get("ptime") + "(审核未通过)");
                vh.item_lunti_oper_ll.setVisibility(View.GONE);
            } else {
                vh.item_self_time.setText(map.get("ptime") + "");
            }
            if (selfMode.equals("true")) {
                //个人进入，那么可以编辑
                vh.item_self_menu.setVisibility(View.VISIBLE);
            } else {
                //如果非个人，不可以编辑
                vh.item_self_menu.setVisibility(View.GONE);
            }
        } else {
            //不显示个删板块
            vh.item_self_rl.setVisibility(View.GONE);
        }

        String showZanLl = map.get("showZanLl") + "";
        if (showZanLl.equals("true")) {
            vh.item_zan_ll.setVisibility(View.VISIBLE);
            // Like-history cards show "点赞于" ("liked at") followed by heatPtime; a missing time
            // prints as "null" because the value is appended directly.
            vh.item_zan_time.setText("点赞于" + map.get("heatPtime"));
        } else {
            vh.item_zan_ll.setVisibility(View.GONE);
        }
        String showCollectionLl = map.get("showCollectionLl") + "";
        if (showCollectionLl.equals("true")) {
            vh.item_collection_ll.setVisibility(View.VISIBLE);
            // Collection-history cards show collectPtime as the time text; the card's tap cancels
            // the collection in the constructor's handler.
            vh.item_collection_time.setText(map.get("collectPtime") + "");
        } else {
            vh.item_collection_ll.setVisibility(View.GONE);
        }


        // Mode 0 shows the post time for dataType "0" and "23", lets showUserInfo, flag and the
        // dataType list decide the user block, and always hides follow and recommend. Mode 1
        // always shows recommend and shows the user block unless flag is "-1".
        if (useInType == 0) {
            if (dataType.equals("0") || dataType.equals("23")) {
                vh.include_userinfo_oper_time.setVisibility(View.VISIBLE);
                String usageType = map.get("usageType") + "";
                if (usageType.equals("1")) {
                    Map followUserInfo = (Map) map.get("followUserInfo");
                    // With usageType "1", a missing followUserInfo is treated as an empty Map so
                    // the time line falls back to ptime with no tip appended.
                    if (followUserInfo == null) followUserInfo = new HashMap();
                    String showTip = followUserInfo.get("showTip") == null ? "" : followUserInfo.get("showTip") + "";
                    vh.include_userinfo_oper_time.setText(map.get("ptime") + showTip);
                } else {
                    vh.include_userinfo_oper_time.setText(map.get("ptime") + "");
                }
            } else {
                vh.include_userinfo_oper_time.setVisibility(View.GONE);
            }
            String showUserInfo = map.get("showUserInfo") + "";
            if (showUserInfo.equals("true")) {
                String flag = map.get("flag") + "";
                if (flag.equals("-1")) {
                    vh.include_userinfo_rl.setVisibility(View.GONE);
                } else {
                    // The user block shows only for the listed dataType values or when dataRange
                    // is "1"; every other type hides it even when showUserInfo is "true".
                    if (dataType.equals("0")
                            || dataType.equals("1")
                            || dataType.equals("2")
                            || dataType.equals("3")
                            || dataType.equals("5")
                            || dataType.equals("7")
                            || dataType.equals("8")
                            || dataType.equals("9")
                            || dataType.equals("10")
                            || dataType.equals("11")
                            || dataType.equals("14")
                            || dataType.equals("15")
                            || dataType.equals("17")
                            || dataType.equals("19")
                            || dataType.equals("23")
                            || dataRange.equals("1")
                            || dataType.equals("30")
                            || dataType.equals("31")
                            || dataType.equals("32")
                            || dataType.equals("33")) {
                        vh.include_userinfo_rl.setVisibility(View.VISIBLE);
                    } else {
                        vh.include_userinfo_rl.setVisibility(View.GONE);
                    }
                }

            } else {
                vh.include_userinfo_rl.setVisibility(View.GONE);
            }
            vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            vh.item_lunti_tuijian_rl.setVisibility(View.GONE);
        } else if (useInType == 1) {
            vh.include_userinfo_oper_time.setVisibility(View.GONE);
            String flag = map.get("flag") + "";
            if (flag.equals("-1")) {
                vh.include_userinfo_rl.setVisibility(View.GONE);
            } else {
                vh.include_userinfo_rl.setVisibility(View.VISIBLE);
            }
            vh.item_lunti_tuijian_rl.setVisibility(View.VISIBLE);
            // Anonymous rows and the user's own rows never show the follow button. Otherwise the
            // raw isFollow text is stored as the button's tag, so the follow callback can read the
            // state the row was bound with.
            if (AppUtil.isAnon(map)) {
                //匿名状态
                vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            } else {
                String isSelf = map.get("isSelf") + "";
                if (isSelf.equals("true")) {
                    vh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                } else {
                    //isFollow ，关注状态,是否关注:yes|no
                    String isFollow = map.get("isFollow") + "";
                    vh.include_userinfo_oper_guanzhu.setTag(isFollow);
                    // "yes" draws the followed style, "no" the follow call-to-action; any other
                    // value hides the button and clears its text.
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


            //isFeatured	推荐状态	yes|no
            String isFeatured = map.get("isFeatured") + "";
            // The recommend label also keeps isFeatured as its tag. Only "yes" shows the gray
            // already-recommended state, and any other value looks like "no".
            vh.item_lunti_tuijian_tv.setTag(isFeatured);
            if (isFeatured.equals("yes")) {
                vh.item_lunti_tuijian_tv.setText("已推荐");
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_gray_tuijian);
                vh.item_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.gray999999));
            } else if (isFeatured.equals("no")) {
                vh.item_lunti_tuijian_tv.setText("推荐");
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            } else {
                vh.item_lunti_tuijian_tv.setText("推荐");
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_lunti_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }

        }


        // AppUtil fills avatar, verification badge, nickname, unit, level and the two top badges
        // from the row. This must run before the pendant check below, which may hide the
        // verification badge again.
        AppUtil.setUserInfo(context, map,
                vh.include_userinfo_icon,
                vh.include_userinfo_renzheng,
                vh.include_userinfo_nickName,
                vh.include_userinfo_unit,
                vh.include_userinfo_level,
                vh.img_top_active,
                vh.img_top_creator,
                true, false);

        // When a pendant is shown, the verification badge is hidden so the two do not show
        // together; rows without a pendant leave the badge as setUserInfo set it.
        if (!StringUtil.isEmpty(map.get("userOrnaments") + "") && !AppUtil.isAnon(map)) {
            //如果有挂件地址，且不是匿名，要显示挂件
            GlideUtil.setCornerBmp_centerCrop(context, map.get("userOrnaments") + "", item_img_user_pendant, 0, true);

            if (include_userinfo_renzheng.getVisibility() == View.VISIBLE) {
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        } else {
            item_img_user_pendant.setVisibility(View.GONE);
        }


        String voiceGameType = map.get("voiceGameType") + "";
        //普通论题，不显示辩论区
        if (texttypeMap == null || (texttypeMap.get("thesistype") + "").equals("0")) {
            // Plain theses build a five-slot list of placeholder avatars and put each left-side
            // user Map into its slot. The list has five slots, so leftuserInfo needs five entries
            // or fewer.
            List<Object> leftheadList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                leftheadList.add(R.mipmap.zuowei7_13);
            }
            List<Map> userinfo = texttypeMap == null ? null : (List<Map>) texttypeMap.get("leftuserInfo");
            if (userinfo != null) {
                for (int i = 0; i < userinfo.size(); i++) {
                    Map map2 = userinfo.get(i);
                    // Anonymous voters get their headphoto replaced inside the shared row data, so
                    // the change stays in the list for later binds.
                    if (AppUtil.isAnon(map2)) {
                        //匿名的情况下进行头像变化
                        map2.put("headphoto", "http://images.example/anonhead.png");
                    }
                    leftheadList.set(i, map2);
                }
            }

            // The plain layout hides every debate view, including the status labels and bars, so a
            // recycled debate row leaves nothing behind, and limits the thesis text to one line.
            ll_debate.setVisibility(View.GONE);
            btv_common_message.setVisibility(View.VISIBLE);
            item_lunti_common.setVisibility(View.VISIBLE);
            ll_littl_progress.setVisibility(View.GONE);
            ll_littl_progress.setVisibility(View.GONE);
            btv_debate_fan_status.setVisibility(View.GONE);
            btv_debate_zheng_status.setVisibility(View.GONE);
            item_lunti_content.setMaxLines(1);

        } else {
            // Debate theses lift the line limit set by the plain layout and show the pro and con
            // statements from leftSpeech and rightSpeech.
            item_lunti_content.setMaxLines(Integer.MAX_VALUE);
            ll_debate.setVisibility(View.VISIBLE);
            btv_common_message.setVisibility(View.GONE);
            item_lunti_common.setVisibility(View.GONE);
            btv_debate_is.setText(texttypeMap.get("leftSpeech") + "");
            btv_debate_the.setText(texttypeMap.get("rightSpeech") + "");
            int leftVoteCount = TypeConvertUtil.stringToInt(texttypeMap.get("leftVoteCount") + "");
            int rightVoteCount = TypeConvertUtil.stringToInt(texttypeMap.get("rightVoteCount") + "");
            // Each side's share is formatted with at most two fraction digits using the default
            // locale, e.g. 2 of 3 votes gives "0.67" and 1 of 3 gives "0.33".
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            String result_left = numberFormat.format((float) leftVoteCount /
                    (float) (leftVoteCount + rightVoteCount));
            String result_right = numberFormat.format((float) rightVoteCount /
                    (float) (leftVoteCount + rightVoteCount));

            L.i("leftVoteCount==" + leftVoteCount);
            L.i("rightVoteCount==" + rightVoteCount);

            L.i("layoutParams==left==" + Math.round((getScreenWidth((FragmentActivity) context) - 100) * TypeConvertUtil.stringToDouble(result_left)));
            L.i("layoutParams==result_right==" + Math.round((getScreenWidth((FragmentActivity) context) - 100) * TypeConvertUtil.stringToDouble(result_right)));

            // Bar widths are the screen width minus a fixed inset times the share: left uses 90
            // px, right 100 px. Example: a 1080 px screen with 3 pro and 1 con votes gives
            // round(990*0.75)=743 and round(980*0.25)=245, when stringToDouble reads "0.75" and
            // "0.25" back.
            long leftwidth_ = Math.round((getScreenWidth((FragmentActivity) context) - 90) * TypeConvertUtil.stringToDouble(result_left));
            long rightwidth_ = Math.round((getScreenWidth((FragmentActivity) context) - 100) * TypeConvertUtil.stringToDouble(result_right));

            //votetype	投票类型 left-正方 right-反方 null空
            String voteType = texttypeMap.get("voteType") + "";
            // The bars and status labels appear only after the user has voted; with voteType empty
            // the whole progress area stays hidden.
            if (StringUtil.isEmpty(voteType)) {
                //没有发表意见
                ll_littl_progress.setVisibility(View.GONE);
                btv_debate_fan_status.setVisibility(View.GONE);
                btv_debate_zheng_status.setVisibility(View.GONE);
            } else {
                ll_littl_progress.setVisibility(View.VISIBLE);
                // A side's bar is shown only when it has votes. When both sides have votes the
                // middle divider appears and each bar gets its one-sided rounded background; with
                // one side alone its bar uses the fully rounded background and the divider is
                // hidden.
                if (leftVoteCount > 0) {
                    //有票，正方设置宽度
                    ViewGroup.LayoutParams progressParams = btv_progress_is.getLayoutParams();
                    progressParams.width = TypeConvertUtil.longToInt(leftwidth_);
                    if (rightVoteCount > 0) {
                        //反方也有票
                        btv_middle.setVisibility(View.VISIBLE);
                        btv_progress_is.setBackgroundResource(R.drawable.bg_chengse_left_cor60);
                    } else {
                        //反方没票
                        btv_middle.setVisibility(View.GONE);
                        btv_progress_is.setBackgroundResource(R.drawable.bg_chengse_cor60);
                    }
                    btv_progress_is.setLayoutParams(progressParams);
                    // The label is TypeConvertUtil.doubleToInt of the share times 100 followed by
                    // "%", e.g. "75%" for a share of 0.75.
                    btv_progress_is.setText(TypeConvertUtil.doubleToInt(TypeConvertUtil.stringToDouble(result_left) * 100.0) + "%");
                    btv_progress_is.setVisibility(View.VISIBLE);
                } else {
                    //正方没票
                    btv_progress_is.setVisibility(View.GONE);
                    btv_middle.setVisibility(View.GONE);
                }
                if (rightVoteCount > 0) {
                    //反方有票，设置宽度
                    ViewGroup.LayoutParams progressParams = btv_progress_the.getLayoutParams();
                    progressParams.width = TypeConvertUtil.longToInt(rightwidth_);
                    if (leftVoteCount > 0) {
                        //正方有票
                        btv_progress_the.setBackgroundResource(R.drawable.bg_lanse_right_cor60);
                        btv_middle.setVisibility(View.VISIBLE);
                    } else {
                        //正方没票
                        btv_progress_the.setBackgroundResource(R.drawable.bg_lanse_cor60);
                        btv_middle.setVisibility(View.GONE);
                    }
                    btv_progress_the.setLayoutParams(progressParams);
                    btv_progress_the.setText(TypeConvertUtil.doubleToInt(TypeConvertUtil.stringToDouble(result_right) * 100.0) + "%");
                    vh.btv_progress_the.setVisibility(View.VISIBLE);
                } else {
                    //反方没票
                    btv_progress_the.setVisibility(View.GONE);
                    btv_middle.setVisibility(View.GONE);
                }
                // Only "left" or "right" change the status labels here; any other non-empty value
                // leaves them as they were.
                String votetype = texttypeMap.get("voteType") + "";
                //正方，那么是选中状态
                if (votetype.equals("left")) {
                    btv_debate_zheng_status.setVisibility(View.VISIBLE);
                    btv_debate_fan_status.setVisibility(View.GONE);
                } else if (votetype.equals("right")) {
                    //反方，那么是选中状态
                    btv_debate_zheng_status.setVisibility(View.GONE);
                    btv_debate_fan_status.setVisibility(View.VISIBLE);
                }
            }

            // Same five-slot avatar fill as the plain branch, done for both sides; each of
            // leftuserInfo and rightuserInfo needs five entries or fewer, and anonymous entries
            // get their headphoto replaced in place.
            List<Object> leftheadList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                leftheadList.add(R.mipmap.zuowei7_13);

            }
            List<Object> rightheadList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                rightheadList.add(R.mipmap.zuowei7_13);
            }

            List<Map> leftuserinfo = (List<Map>) texttypeMap.get("leftuserInfo");
            List<Map> rightuserinfo = (List<Map>) texttypeMap.get("rightuserInfo");
            if (leftuserinfo != null) {
                for (int i = 0; i < leftuserinfo.size(); i++) {
                    Map map2 = leftuserinfo.get(i);
                    if (AppUtil.isAnon(map2)) {
                        //匿名的情况下进行头像变化
                        map2.put("headphoto", "http://images.example/anonhead.png");
                    }
                    leftheadList.set(i, map2);
                }
            }
            if (rightuserinfo != null) {
                for (int i = 0; i < rightuserinfo.size(); i++) {
                    Map map2 = rightuserinfo.get(i);
                    if (AppUtil.isAnon(map2)) {
                        //匿名的情况下进行头像变化
                        map2.put("headphoto", "http://images.example/anonhead.png");
                    }
                    rightheadList.set(i, map2);
                }
            }
        }

        String isLike = map.get("isLike") + "";
        // isLike "0" shows the empty like icon; any other value, including a missing key, shows
        // the filled icon.
        if (isLike.equals("0")) {//0--未点赞  1--点赞
            vh.item_lunti_zanicon.setBackgroundResource(R.mipmap.unzan);
        } else {
            vh.item_lunti_zanicon.setBackgroundResource(R.mipmap.zan);
        }
    }

    /**
     * Returns the width in pixels of the activity's default display as reported by
     * Display.getSize; the debate bar widths above are computed from it.
     */
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }


    /**
     * setIcon draws one avatar slot. A Map loads its headphoto as a round image and opens a
     * profile or an opinion when tapped; an Integer is treated as a drawable resource placeholder,
     * and its click listener is cleared so a recycled slot keeps no handler from a previous row.
     */
    private void setIcon(Object object, ImageView imageView) {
        if (object instanceof Map) {
            Map map = (Map) object;
            GlideUtil.setRoundBmp_centerCrop(context, map.get("headphoto") + "", imageView, true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.isAnon(map);
                    //判断频道，进入观点或者用户
                    String speechId = map.get("speechId") + "";
                    String userId = map.get("userId") + "";
                    String voiceGameType = map.get("voiceGameType") + "";
                    // voiceGameType "1" opens the home page, passing speechId, but only when
                    // userId is not empty and AppUtil.canInUserInfo allows it; any other type
                    // opens the opinion detail when speechId is not empty. An empty id leaves the
                    // tap without effect.
                    if (voiceGameType.equals("1")) {
                        //用户策画
                        if (StringUtil.isEmpty(userId)) {

                        } else {
                            if (AppUtil.canInUserInfo(map) == false) {
                                return;
                            }
                            ActivityHomePage.show((Activity) context, speechId);
                        }
                    } else {
                        //观点进入
                        if (StringUtil.isEmpty(speechId)) {

                        } else {
                            ActivityDetailGuanDian.show((Activity) context, speechId);
                        }
                    }
                }
            });
        } else if (object instanceof Integer) {
            GlideUtil.setRoundBmp_centerCrop(context, object, imageView, true);
            imageView.setOnClickListener(null);
        }
    }

    //转发模块，设置发布意见的内容
    private void setZhuanFaContent(List replayContentList, BaseTextView baseTextView, String fansxiu) {
        // Delegates to AppUtil with this holder's context and current useInType, so the forward
        // text shows according to the mode at bind time.
        AppUtil.setZhuanFaContent(context, replayContentList, baseTextView, fansxiu, useInType);
    }

    /**
     * Thin wrapper that hands the user Map and target view to AppUtil, which builds the title with
     * a tappable user name; parma is passed through unchanged.
     */
    private void setTitleWithClickableUsername(Context context, Map map, String parma, BaseTextView zanTv) {
        AppUtil.setTitleWithClickableUsername(context, map, parma, zanTv);
    }

}
