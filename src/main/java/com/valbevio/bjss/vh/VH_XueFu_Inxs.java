/*
 * Shows one feed entry, held as a Map of server fields, in a RecyclerView row and routes taps on
 * that row to detail screens, AppUtil helpers or an optional callback. The constructor looks up
 * every child view once and attaches listeners; each listener reads the adapter position at tap
 * time, takes the Map at that index from the shared list, and acts on it. handleXueFu is called on
 * each bind and sets visibility, text and images from string-compared Map fields, choosing between
 * two header layouts by useInType. The list, adapter and context given to the constructor are also
 * handed to AppUtil calls, which receive the same list and adapter along with the position.
 * setUseInType needs to be called before handleXueFu to affect a bind, while the listener is
 * checked only when a tap happens.
 */
package com.valbevio.bjss.vh;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.http.JsonHelper;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.util.listener.ZanUtilListener;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityShuYingContent;
import com.valbevio.bjss.view.home.detail.ActivityXiaoBiJingXuan;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView row holder whose public view fields are also written by the caller-side code
 * through handleXueFu's holder parameter; fields without a modifier are only reachable inside the
 * package.
 */
public class VH_XueFu_Inxs extends RecyclerView.ViewHolder {
    /**
     * Empty until the constructor stores the caller's tag; its only shown use is being passed on
     * to AppUtil.setMedia in the setMedia wrapper.
     */
    private String TAG = "";
    View item_xuefuinxs_gfjx;
    LinearLayout item_xuefu_sy_czj_ll;
    TextView item_xuefu_sy_czj_shuying_icon;
    TextView item_xuefu_sy_czj_czj_icon;
    public LinearLayout fragment_oper_inxs_shoucang;
    public ImageView fragment_inxs_shoucangicon;
    public BaseTextView fragment_inxs_coll_num;
    public ImageView item_img_user_pendant;
    BaseTextView item_xuefu_sy_czj_tv;
    public TextView item_xuefu_insx_title;
    public EllipsizeEndTextView item_xuefu_inxs_tjpl_content;
    public LinearLayout item_xuefu_inxs_zf_bg_ll;
    public BaseTextView item_xuefu_inxs_zf_userName;
    public LinearLayout item_xuefu_insx_bottom_ll;
    public TextView item_self_zhiding;
    public BaseTextView item_xunsi_del_tv;
    public LinearLayout item_xunsi_delbg_ll;
    public TextView item_xuefu_line;
    public TextView item_xuefu_line2;
    ImageView item_xuefu_inxs_img;
    public LinearLayout item_zan_ll;
    public BaseTextView item_zan_time;
    public LinearLayout item_collection_ll;
    public BaseTextView item_collection_time;
    public BaseTextView item_self_time;
    public RelativeLayout item_self_menu;
    public RelativeLayout item_self_rl;
    public RelativeLayout include_userinfo_rl;
    public ImageView include_userinfo_icon;
    public TextView include_userinfo_renzheng;
    public BaseTextView include_userinfo_nickName;
    public BaseTextView include_userinfo_level;
    public BaseTextView include_userinfo_unit;
    public BaseTextView include_userinfo_oper_time;
    public BaseTextView include_userinfo_oper_guanzhu;
    public RelativeLayout include_userinfo_oper_menu;
    public RelativeLayout include_userinfo_oper_zhiding;
    public RelativeLayout rl_right_zd;
    LinearLayout item_xuefu_inxs_bg_ll;
    public LinearLayout item_xuefu_oper_ll;
    RelativeLayout item_xuefu_tuijian_rl;
    BaseTextView item_xuefu_tuijian_info;
    public RelativeLayout item_xuefu_tuijian_btn;
    BaseTextView item_xuefu_tuijian_tv;
    BaseTextView item_xunsi_yinyon;
    BaseTextView item_xuefu_inxs_content;
    BaseTextView item_xuefu_inxs_zfContent;
    BaseTextView item_xuefu_inxs_zfNickName;
    public LinearLayout include_show_info_zanll;
    public ImageView include_show_info_zanicon;
    public BaseTextView include_show_info_zannum;
    public LinearLayout include_show_info_pinglunll;
    public ImageView include_show_info_pinglunicon;
    public BaseTextView include_show_info_pinglunnum;
    public LinearLayout include_show_info_luntill;
    public ImageView include_show_info_luntiicon;
    public BaseTextView include_show_info_luntinum;
    public LinearLayout include_show_info_zhuanfall;
    public ImageView include_show_info_zhuanfaicon;
    public BaseTextView include_show_info_zhuanfanum;
    public ImageView img_top_active;
    public ImageView img_top_creator;
    public LinearLayout ll_hide_con;
    public RelativeLayout item_xuefu_voice_rl;
    public ImageView item_xuefu_voice_img;
    public BaseTextView item_xuefu_voice_time;

    /**
     * Stays 0 unless setUseInType changes it; handleXueFu has one header branch for 0 and another
     * for 1, so any other value leaves that header state as the recycled row last had it. In mode
     * 1 the two detail-opening taps also require AppUtil.isZhuanFa to accept the entry.
     */
    private int useInType = 0;
    private Context context;
    /**
     * Raw list of Map entries shared with the adapter and indexed by adapter position; every tap
     * handler casts the element at that index to Map.
     */
    private List list;
    /**
     * Kept so the collect callbacks can call notifyItemChanged, and passed to AppUtil helpers and
     * the like callback.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Fields are assigned before any listener is wired because AppUtil.setHomePageListener further
     * down already receives the list during construction.
     */
    public VH_XueFu_Inxs(View itemView, Context context, List mList, RecyclerView.Adapter adapter, String tag) {
        super(itemView);
        this.context=context;
        list=mList;
        this.adapter=adapter;
        TAG=tag;
        fragment_oper_inxs_shoucang = itemView.findViewById(R.id.fragment_oper_inxs_shoucang);
        fragment_inxs_shoucangicon = itemView.findViewById(R.id.fragment_inxs_shoucangicon);
        fragment_inxs_coll_num = itemView.findViewById(R.id.fragment_inxs_coll_num);
        item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);

        item_xuefuinxs_gfjx = itemView.findViewById(R.id.item_xuefuinxs_gfjx);
        item_xuefu_sy_czj_ll = itemView.findViewById(R.id.item_xuefu_sy_czj_ll);
        item_xuefu_sy_czj_shuying_icon = itemView.findViewById(R.id.item_xuefu_sy_czj_shuying_icon);
        item_xuefu_sy_czj_czj_icon = itemView.findViewById(R.id.item_xuefu_sy_czj_czj_icon);
        item_xuefu_sy_czj_tv = itemView.findViewById(R.id.item_xuefu_sy_czj_tv);
        item_xuefu_insx_title = itemView.findViewById(R.id.item_xuefu_insx_title);
        item_xuefu_inxs_tjpl_content = itemView.findViewById(R.id.item_xuefu_inxs_tjpl_content);
        item_xuefu_inxs_zf_bg_ll = itemView.findViewById(R.id.item_xuefu_inxs_zf_bg_ll);
        item_xuefu_inxs_zf_userName = itemView.findViewById(R.id.item_xuefu_inxs_zf_userName);
        item_xuefu_insx_bottom_ll = itemView.findViewById(R.id.item_xuefu_insx_bottom_ll);
        item_self_zhiding = itemView.findViewById(R.id.item_self_zhiding);
        item_xunsi_del_tv = itemView.findViewById(R.id.item_xunsi_del_tv);
        item_xunsi_delbg_ll = itemView.findViewById(R.id.item_xunsi_delbg_ll);
        item_xuefu_line = itemView.findViewById(R.id.item_xuefu_line);
        item_xuefu_line2 = itemView.findViewById(R.id.item_xuefu_line2);
        item_xuefu_inxs_img = itemView.findViewById(R.id.item_xuefu_inxs_img);
        item_zan_ll = itemView.findViewById(R.id.item_zan_ll);
        item_zan_time = itemView.findViewById(R.id.item_zan_time);
        item_collection_ll = itemView.findViewById(R.id.item_collection_ll);
        item_collection_time = itemView.findViewById(R.id.item_collection_time);
        item_self_time = itemView.findViewById(R.id.item_self_time);
        item_self_menu = itemView.findViewById(R.id.item_self_menu);
        item_self_rl = itemView.findViewById(R.id.item_self_rl);
        include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
        include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
        include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_time = itemView.findViewById(R.id.include_userinfo_oper_time);
        include_userinfo_oper_guanzhu = itemView.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_menu = itemView.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = itemView.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = itemView.findViewById(R.id.rl_right_zd);
        item_xuefu_inxs_bg_ll = itemView.findViewById(R.id.item_xuefu_inxs_bg_ll);
        item_xuefu_oper_ll = itemView.findViewById(R.id.item_xuefu_oper_ll);
        item_xuefu_tuijian_rl = itemView.findViewById(R.id.item_xuefu_tuijian_rl);
        item_xuefu_tuijian_info = itemView.findViewById(R.id.item_xuefu_tuijian_info);
        item_xuefu_tuijian_btn = itemView.findViewById(R.id.item_xuefu_tuijian_btn);
        item_xuefu_tuijian_tv = itemView.findViewById(R.id.item_xuefu_tuijian_tv);
        item_xunsi_yinyon = itemView.findViewById(R.id.item_xunsi_yinyon);
        item_xuefu_inxs_content = itemView.findViewById(R.id.item_xuefu_inxs_content);
        item_xuefu_inxs_zfContent = itemView.findViewById(R.id.item_xuefu_inxs_zfContent);
        item_xuefu_inxs_zfNickName = itemView.findViewById(R.id.item_xuefu_inxs_zfNickName);
        include_show_info_zanll = itemView.findViewById(R.id.include_show_info_zanll);
        include_show_info_zanicon = itemView.findViewById(R.id.include_show_info_zanicon);
        include_show_info_zannum = itemView.findViewById(R.id.include_show_info_zannum);
        include_show_info_pinglunll = itemView.findViewById(R.id.include_show_info_pinglunll);
        include_show_info_pinglunicon = itemView.findViewById(R.id.include_show_info_pinglunicon);
        include_show_info_pinglunnum = itemView.findViewById(R.id.include_show_info_pinglunnum);
        include_show_info_luntill = itemView.findViewById(R.id.include_show_info_luntill);
        include_show_info_luntiicon = itemView.findViewById(R.id.include_show_info_luntiicon);
        include_show_info_luntinum = itemView.findViewById(R.id.include_show_info_luntinum);
        include_show_info_zhuanfall = itemView.findViewById(R.id.include_show_info_zhuanfall);
        include_show_info_zhuanfaicon = itemView.findViewById(R.id.include_show_info_zhuanfaicon);
        include_show_info_zhuanfanum = itemView.findViewById(R.id.include_show_info_zhuanfanum);
        img_top_active = itemView.findViewById(R.id.img_top_active);
        img_top_creator = itemView.findViewById(R.id.img_top_creator);
        ll_hide_con = itemView.findViewById(R.id.ll_hide_con);
        item_xuefu_voice_rl = itemView.findViewById(R.id.item_xuefu_voice_rl);
        item_xuefu_voice_img = itemView.findViewById(R.id.item_xuefu_voice_img);
        item_xuefu_voice_time = itemView.findViewById(R.id.item_xuefu_voice_time);

        // Opens the linked item of the reply: the creative entry when present, otherwise the
        // book-shadow entry, the same priority handleXueFu uses when it labels this bar.
        item_xuefu_sy_czj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or the
                // data change is not yet laid out; returning keeps list.get away from index -1.
                // Every handler below repeats this guard.
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                Map replayInfo= (Map) map.get("replayInfo");
                if(replayInfo==null) return;
                Map creative= (Map) replayInfo.get("creative");
                Map bookShadow= (Map) replayInfo.get("bookShadow");
                if(creative!=null){
                    // String concatenation turns a missing id into the text "null" rather than a
                    // null reference.
                    String czjId=""+creative.get("id");
                    ActivityCzjContent.show(context,czjId);
                }else {
                    if(bookShadow!=null){
                        String shadowId=""+bookShadow.get("id");
                        // Falls back to the shadowId key only when StringUtil.isEmpty reports the
                        // id string empty.
                        if(StringUtil.isEmpty(shadowId)){
                            shadowId=""+bookShadow.get("shadowId");
                        }
                        ActivityShuYingContent.show(context,shadowId);
                    }
                }
            }
        });

        // Collect toggle. execType "yes" takes the AppUtil.collection path and only its
        // cancelSuccess changes state; any other value takes getShowCollectionList and only its
        // collectionSuccess changes state. Casting context to FragmentActivity means this holder
        // has to be built with a FragmentActivity context.
        fragment_oper_inxs_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(map!=null){
                    String execType=""+map.get("execType");
                    if("yes".equals(execType)){
                        AppUtil.collection((FragmentActivity) context, map, "", new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {

                            }

                            @Override
                            public void cancelSuccess() {
                                // The callbacks update the shared Map in place and notify the
                                // position captured at tap time, so the rebind redraws the icon
                                // and count from the new values. Example: collectCount 5 and
                                // execType "yes"; cancelling stores "no" and 4.
                                map.put("execType","no");
                                int coll_num=TypeConvertUtil.stringToInt(""+ map.get("collectCount"));
                                map.put("collectCount",coll_num-1);
                                adapter.notifyItemChanged(posi);
                            }
                        });
                    }else {
                        AppUtil.getShowCollectionList((FragmentActivity) context, map, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                                // Mirror of the cancel path: collectCount 5 becomes 6 and execType
                                // "yes", so handleXueFu switches to the pingfen8_10 icon on the
                                // rebind.
                                map.put("execType","yes");
                                int coll_num=TypeConvertUtil.stringToInt(""+ map.get("collectCount"));
                                map.put("collectCount",coll_num+1);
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


        // Opens the home page of followUserInfo.myFollowUser.userId. Each missing level ends the
        // tap silently, and so does a user that AppUtil.canInUserInfo rejects.
        item_xuefu_inxs_zf_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                Map followUserInfo= (Map) map.get("followUserInfo");
                if(followUserInfo==null) return;
                Map myFollowUser= (Map) followUserInfo.get("myFollowUser");
                if(myFollowUser==null) return;
                if(!AppUtil.canInUserInfo(myFollowUser)) return;
                String userId=""+myFollowUser.get("userId");
                ActivityHomePage.show(context,userId);
            }
        });

        // Only needs a valid position; the entry itself is not read before opening the history
        // screen.
        item_xuefuinxs_gfjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                ActivityXiaoBiJingXuan.showMatchHistory(context);
            }
        });

        // dataType "11" goes to the collection-list overload of getShowCollectionList that takes
        // position, list and adapter, and everything else goes to showSetArticalDialog.
        // handleXueFu forces this menu visible for "11".
        include_userinfo_oper_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                String dataType=""+map.get("dataType");
                if("11".equals(dataType)){
                    AppUtil.getShowCollectionList((FragmentActivity) context, map, posi, list, adapter);
                }else {
                    AppUtil.showSetArticalDialog((FragmentActivity) context, map, posi, list, adapter);
                }
            }
        });
        // This row is visible only when showCollectionLl is "true"; the cancel is delegated with
        // the position, adapter and list.
        item_collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                AppUtil.cancelCollection((Activity) context, map, posi, adapter, list);
            }
        });

        // Visible only for dataType "12" with selfMode "true". The trailing true is passed through
        // to showEditArticalDialog unchanged.
        item_self_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                AppUtil.showEditArticalDialog((FragmentActivity) context, map, posi, list, adapter, true);
            }
        });
        // Wired once here with this holder and the shared list instead of a Map, because no entry
        // is bound yet at construction time.
        AppUtil.setHomePageListener(context,include_userinfo_rl,this,list);
        // Opens the home page of the reply's author from replayInfo.replayUserInfo.userId, gated
        // by AppUtil.canInUserInfo. A missing replayInfo or replayUserInfo does nothing.
        item_xuefu_inxs_zfNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                Map replayInfo= (Map) map.get("replayInfo");
                if(replayInfo!=null){
                    Map replayUserInfo= (Map) replayInfo.get("replayUserInfo");
                    if(replayUserInfo!=null){
                        if(!AppUtil.canInUserInfo(replayUserInfo)) return;
                        String userId=""+replayUserInfo.get("userId");
                        ActivityHomePage.show(context,userId);
                    }
                }
            }
        });

        // Opens the reply detail with the id stored as replayPushId inside replayUserInfo, not in
        // replayInfo itself. In mode 1 AppUtil.isZhuanFa has to accept the entry first.
        item_xuefu_inxs_bg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(useInType==1){
                    if(!AppUtil.isZhuanFa(map)) return;
                }
                Map replayInfo= (Map) map.get("replayInfo");
                if(replayInfo!=null){
                    Map replayUserInfo= (Map) replayInfo.get("replayUserInfo");
                    if(replayUserInfo!=null){
                        String replayPushId=""+replayUserInfo.get("replayPushId");
                        ActivityDetailXueFu.show((Activity) context,replayPushId);
                    }
                }
            }
        });

        // Opens the target detail using targetXunSiId; a missing key is passed on as the text
        // "null".
        item_xuefu_inxs_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(useInType==1) {
                    if (!AppUtil.isZhuanFa(map)) return;
                }
                String replayId=""+map.get("targetXunSiId");
                ActivityDetailXunSi.show((Activity) context,replayId);
            }
        });
        // Comment, voice, topic and forward taps are forwarded to xueFuListener with the Map and
        // position, and are dropped when no listener is set.
        include_show_info_pinglunll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(xueFuListener!=null){
                    xueFuListener.xueFu_Comment_Click(map,posi);
                }
            }
        });
        item_xuefu_voice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(xueFuListener!=null){
                    xueFuListener.xueFu_Voice_Click(map,posi);
                }
            }
        });

        include_show_info_luntill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(xueFuListener!=null){
                    xueFuListener.xueFu_RelateLunti_Click(map,posi);
                }
            }
        });
        // Cancels an existing like from the like-history row; the toggle in the stats bar goes
        // through the listener instead.
        item_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                AppUtil.cancelZan((Activity) context, map, posi, adapter, list);
            }
        });
        // Unlike the other forwarded taps, this one also passes the Activity and the adapter, so
        // the listener can refresh the row itself.
        include_show_info_zanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(xueFuListener!=null){
                    // A context that is not an Activity fails this cast whenever a listener is
                    // present.
                    xueFuListener.xueFu_Zan_Click((Activity) context,map,posi,adapter);
                }
            }
        });

        include_show_info_zhuanfall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posi=getAdapterPosition();
                if(posi==RecyclerView.NO_POSITION) return;
                Map map= (Map) list.get(posi);
                if(xueFuListener!=null){
                    xueFuListener.xueFu_ZhuanFa_Click(map,posi);
                }
            }
        });

    }

    public int getUseInType() {
        return useInType;
    }

    /**
     * Read on each bind and on each detail-opening tap, so a change affects the next bind and the
     * next tap.
     */
    public void setUseInType(int useInType) {
        this.useInType = useInType;
    }

    public XueFuListener getXueFuListener() {
        return xueFuListener;
    }

    /**
     * May be set at any time, because handlers read the field when a tap happens rather than
     * capturing it at construction.
     */
    public void setXueFuListener(XueFuListener xueFuListener) {
        this.xueFuListener = xueFuListener;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setXueFuListener is
     * called.
     */
    private XueFuListener xueFuListener;
    /**
     * Each callback gets the tapped entry's Map and the adapter position read at tap time.
     */
    public interface XueFuListener{
        void xueFu_Comment_Click(Map map,int posi);
        void xueFu_Voice_Click(Map map,int posi);
        void xueFu_RelateLunti_Click(Map map,int posi);
        void xueFu_Zan_Click(Activity activity,Map map,int posi,RecyclerView.Adapter adapter);
        void xueFu_ZhuanFa_Click(Map map,int posi);

    }


    /**
     * Recycled holders keep the state of the previous row, so nearly every view is set in both
     * branches of its condition. Several views are written through this holder's own fields rather
     * than through xueFuHolder, so the holder passed in needs to be this object.
     */
    public void handleXueFu(RecyclerView.ViewHolder holder, int position) {
        // Uses the bind position supplied by the caller, not getAdapterPosition.
        Map map= (Map) list.get(position);
        VH_XueFu_Inxs xueFuHolder = (VH_XueFu_Inxs) holder;
        // A missing key becomes the text "null", which matches none of the compared values and
        // therefore takes the else branch. The same holds for every field read this way below.
        String officialChoice=""+map.get("officialChoice");
        if(officialChoice.equals("1")){
            xueFuHolder.item_xuefuinxs_gfjx.setVisibility(View.VISIBLE);
        }else {
            xueFuHolder.item_xuefuinxs_gfjx.setVisibility(View.GONE);
        }
        String replayflag=""+map.get("replayflag");
        // replayflag "0" replaces the reply block with a notice showing replaydelContent; any
        // other value shows the block and hides the notice.
        if(replayflag.equals("0")){
            xueFuHolder.item_xunsi_delbg_ll.setVisibility(View.VISIBLE);
            xueFuHolder.item_xuefu_inxs_bg_ll.setVisibility(View.GONE);
            String replaydelContent=""+map.get("replaydelContent");
            xueFuHolder.item_xunsi_del_tv.setText(replaydelContent);
        }else {
            xueFuHolder.item_xunsi_delbg_ll.setVisibility(View.GONE);
            xueFuHolder.item_xuefu_inxs_bg_ll.setVisibility(View.VISIBLE);
        }

        // The count text is set the same way in both branches; only the icon differs with
        // execType.
        String execType=""+map.get("execType");
        int collNum=TypeConvertUtil.stringToInt(""+ map.get("collectCount"));
        if("yes".equals(execType)){
            fragment_inxs_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
            fragment_inxs_coll_num.setText(""+collNum);
        }else {
            fragment_inxs_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
            fragment_inxs_coll_num.setText(""+collNum);
        }
        String homePageTopType=""+map.get("homePageTopType");
        if(homePageTopType.equals("1")){
            xueFuHolder.item_self_zhiding.setVisibility(View.VISIBLE);
        }else {
            xueFuHolder.item_self_zhiding.setVisibility(View.GONE);
        }
        String dataType=""+map.get("dataType");
        String dataRange=""+map.get("dataRange");
        // Without replayInfo both the reply image and the creative/shadow bar are hidden, and the
        // nickname, title and reply text keep whatever the recycled row last showed.
        Map replayInfo= (Map)map.get("replayInfo");
        if(replayInfo!=null){
            Map replayUserInfo= (Map)replayInfo.get("replayUserInfo");
            if(replayUserInfo!=null){
                String nickName=replayUserInfo.get("nickName")+":";
                xueFuHolder.item_xuefu_inxs_zfNickName.setText(nickName);
                String title=""+replayUserInfo.get("title");
                xueFuHolder.item_xuefu_insx_title.setText(title);
                // A null replayContent becomes an empty list so the AppUtil helpers always receive
                // a list.
                List replayContent= (List) replayInfo.get("replayContent");
                if(replayContent==null)replayContent=new ArrayList();
                String contentStr = AppUtil.getStringContent(replayContent);
                xueFuHolder.item_xuefu_inxs_zfContent.setText(contentStr);
            }

            // Read again outside the replayUserInfo check, so the image is still resolved when
            // replayUserInfo is missing.
            List replayContent= (List) replayInfo.get("replayContent");
            if(replayContent==null)replayContent=new ArrayList();
            Map imgMap = AppUtil.getFirstImgMap(replayContent);
            if(imgMap==null){
                xueFuHolder.item_xuefu_inxs_img.setVisibility(View.GONE);
            }else {
                xueFuHolder.item_xuefu_inxs_img.setVisibility(View.VISIBLE);
             // Loads the img_url_small entry of the first image map with a corner value of 15.
             String img_url=""+imgMap.get("img_url_small");
             GlideUtil.setCornerBmp_centerCrop(context,img_url,xueFuHolder.item_xuefu_inxs_img,15,true);
            }

            Map creative= (Map) replayInfo.get("creative");
            Map bookShadow= (Map) replayInfo.get("bookShadow");
            // The bar needs at least one of the two linked items, and dataType "20" hides it even
            // then. Creative wins over book shadow for the icon and label, matching the tap
            // handler.
            if(creative!=null||bookShadow!=null){
                if(dataType.equals("20")){
                    xueFuHolder.item_xuefu_sy_czj_ll.setVisibility(View.GONE);
                }else {
                    xueFuHolder.item_xuefu_sy_czj_ll.setVisibility(View.VISIBLE);
                    if(creative!=null){
                        xueFuHolder.item_xuefu_sy_czj_czj_icon.setVisibility(View.VISIBLE);
                        xueFuHolder.item_xuefu_sy_czj_shuying_icon.setVisibility(View.GONE);
                        xueFuHolder.item_xuefu_sy_czj_tv.setText(""+creative.get("creativeName"));
                    }else if(creative==null&&bookShadow!=null){
                        xueFuHolder.item_xuefu_sy_czj_czj_icon.setVisibility(View.GONE);
                        xueFuHolder.item_xuefu_sy_czj_shuying_icon.setVisibility(View.VISIBLE);
                        xueFuHolder.item_xuefu_sy_czj_tv.setText(""+bookShadow.get("shadowName"));
                    }
                }

            }else {
                xueFuHolder.item_xuefu_sy_czj_ll.setVisibility(View.GONE);
            }
        }else {
            xueFuHolder.item_xuefu_sy_czj_ll.setVisibility(View.GONE);
            xueFuHolder.item_xuefu_inxs_img.setVisibility(View.GONE);
        }

        //是否为通荐评论
        String isTjpl=""+map.get("isTjpl");
        // dataType "3" paints the outer parent light grey and the reply block light green and
        // hides the second divider; otherwise it uses white and the bg_friends_cor12 drawable. The
        // parent is recolored in both branches because it is recycled too.
        if(dataType.equals("3")){
            xueFuHolder.item_xuefu_line2.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) xueFuHolder.item_xuefu_inxs_bg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            xueFuHolder.item_xuefu_inxs_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_lightgreen));
        }else {
            xueFuHolder.item_xuefu_line2.setVisibility(View.VISIBLE);
            ViewGroup parent = (ViewGroup) xueFuHolder.item_xuefu_inxs_bg_ll.getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.white));
            xueFuHolder.item_xuefu_inxs_bg_ll.setBackgroundResource(R.drawable.bg_friends_cor12);
        }
        // A Boolean true stored in the Map also concatenates to "true", so either representation
        // enables the recommended-comment block.
        if(isTjpl.equals("true")){
            xueFuHolder.item_xuefu_inxs_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            xueFuHolder.item_xuefu_insx_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            xueFuHolder.item_xuefu_inxs_tjpl_content.setVisibility(View.VISIBLE);
            xueFuHolder.item_xuefu_inxs_zf_userName.setVisibility(View.VISIBLE);
            AppUtil.setTjpl(context, xueFuHolder.item_xuefu_inxs_tjpl_content, xueFuHolder.item_xuefu_inxs_zf_userName, map, position, adapter);

        }else {
            xueFuHolder.item_xuefu_inxs_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Outside the recommended-comment case, the bottom bar follows the same dataType "3"
            // grey as the parent set above.
            if(dataType.equals("3")){
                xueFuHolder.item_xuefu_insx_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            }else {
                xueFuHolder.item_xuefu_insx_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            xueFuHolder.item_xuefu_inxs_tjpl_content.setVisibility(View.GONE);
            xueFuHolder.item_xuefu_inxs_zf_userName.setVisibility(View.GONE);
        }


        // The divider's top margin is changed directly on its existing layout params object. The
        // operation bar hides with a 10dp margin when showOperll is not "true", and hides with 0dp
        // when dataType is "0" and isTjpl is "true".
        String showOperll=""+map.get("showOperll");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)  xueFuHolder.item_xuefu_line.getLayoutParams();
        if(showOperll.equals("true")){
            if(dataType.equals("0")&&isTjpl.equals("true")){
                xueFuHolder.item_xuefu_oper_ll.setVisibility(View.GONE);
                layoutParams.topMargin = ScreenUtil.dp2dx((Activity) context,0);
            }else {
                xueFuHolder.item_xuefu_oper_ll.setVisibility(View.VISIBLE);
                layoutParams.topMargin = 0;
            }
        }else {
            xueFuHolder.item_xuefu_oper_ll.setVisibility(View.GONE);
            layoutParams.topMargin = ScreenUtil.dp2dx((Activity) context,10);
        }

        // The entry has to hold a List under replayContentList, since the audio loop below calls
        // size() on it directly.
        List replayContentList=(List)map.get("replayContentList");


        // The length limit is passed as the string "4" together with the current useInType.
        setZhuanFaContent(replayContentList,xueFuHolder.item_xuefu_inxs_content,"4");

        //获取音频格式
        Map audioMap=null;
        // Takes the first item whose audio text is non-empty, unescapes it with unescapeCsv,
        // parses it to a Map and stops; later audio items are ignored.
        for (int i = 0; i < replayContentList.size(); i++) {
            Map item = (Map)replayContentList.get(i);
            String audio = ""+item.get("audio");
            if(!StringUtil.isEmpty(audio)){
                audioMap = JsonHelper.getInstance().jsonToMap(StringUtil.unescapeCsv(""+item.get("audio")));
                break;
            }else {
                audioMap=null;
            }
        }
        // The parsed audio is wrapped as a type_audio entry with an audio_info map so
        // AppUtil.setMedia can find it in the same list as images and video.
        if(audioMap!=null){
            Map audio_map=new HashMap<>();
            audio_map.put("type","type_audio");
            audio_map.put("audio_info",audioMap);
            L.i("audioMap===="+new Gson().toJson(audio_map));
            // Copying first keeps the Map's own replayContentList unchanged; appending to it
            // directly would add one more audio entry on every rebind.
            replayContentList=new ArrayList(replayContentList);
            replayContentList.add(audio_map);
        }

        // No media container or player is passed, so only the voice row views are handed to
        // AppUtil.setMedia.
        setMedia(map,replayContentList,position,null,null,xueFuHolder.item_xuefu_voice_rl,xueFuHolder.item_xuefu_voice_img,xueFuHolder.item_xuefu_voice_time);

        AppUtil.setUserInfo(context, map, xueFuHolder.include_userinfo_icon, xueFuHolder.include_userinfo_renzheng, xueFuHolder.include_userinfo_nickName,
                xueFuHolder.include_userinfo_unit, xueFuHolder.include_userinfo_level,xueFuHolder.img_top_active,xueFuHolder.img_top_creator, true, false);
        // Runs after AppUtil.setUserInfo because it may hide the renzheng badge that call shows.
        // The pendant appears only with a non-empty userOrnaments and a non-anonymous entry.
        if (!StringUtil.isEmpty("" + map.get("userOrnaments")) && !AppUtil.isAnon(map)) {
            String userOrnaments = "" + map.get("userOrnaments");
            GlideUtil.setCornerBmp_centerCrop(context, userOrnaments, item_img_user_pendant, 0, true);
            if (include_userinfo_renzheng.getVisibility() == View.VISIBLE) {
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        } else {
            item_img_user_pendant.setVisibility(View.GONE);
        }

        // Only dataType "12" shows the self row with ptime; its menu also needs selfMode "true".
        String selfMode=""+map.get("selfMode");
        if(dataType.equals("12")){
            xueFuHolder.item_self_rl.setVisibility(View.VISIBLE);
            xueFuHolder.item_self_time.setText(""+map.get("ptime"));
            if(selfMode.equals("true")){
                xueFuHolder.item_self_menu.setVisibility(View.VISIBLE);
            }else {
                xueFuHolder.item_self_menu.setVisibility(View.GONE);
            }
        }else {
            xueFuHolder.item_self_rl.setVisibility(View.GONE);
        }

        String showUserInfo=""+map.get("showUserInfo");
        if(showUserInfo.equals("true")){
            xueFuHolder.include_userinfo_rl.setVisibility(View.VISIBLE);
        }else {
            xueFuHolder.include_userinfo_rl.setVisibility(View.GONE);
        }



        // The like-history row shows the like time from heatPtime behind a fixed prefix.
        String showZanLl=""+map.get("showZanLl");
        if(showZanLl.equals("true")){
            xueFuHolder.item_zan_ll.setVisibility(View.VISIBLE);
            xueFuHolder.item_zan_time.setText("点赞于"+map.get("heatPtime"));
        }else {
            xueFuHolder.item_zan_ll.setVisibility(View.GONE);
        }

        String showCollectionLl=""+map.get("showCollectionLl");
        if(showCollectionLl.equals("true")){
            xueFuHolder.item_collection_ll.setVisibility(View.VISIBLE);
            xueFuHolder.item_collection_time.setText(""+map.get("collectPtime"));
        }else {
            xueFuHolder.item_collection_ll.setVisibility(View.GONE);
        }


        // Mode 0 shows the time line only for dataType "0" and always hides the follow button and
        // the recommendation row.
        if(useInType==0){
            if(dataType.equals("0")){
                xueFuHolder.include_userinfo_oper_time.setVisibility(View.VISIBLE);

            String usageType=""+map.get("usageType");
            // usageType "1" or "2" appends followUserInfo.showTip to ptime; a missing
            // followUserInfo or showTip adds an empty string, so the line becomes just ptime.
            if(usageType.equals("1")||usageType.equals("2")){
                Map followUserInfo= (Map) map.get("followUserInfo");
                if(followUserInfo==null)followUserInfo=new HashMap();
                String showTip = followUserInfo.get("showTip")==null ? "" : ""+followUserInfo.get("showTip");
                xueFuHolder.include_userinfo_oper_time.setText(map.get("ptime")+showTip);
            }else {
                xueFuHolder.include_userinfo_oper_time.setText(""+map.get("ptime"));
            }

            }else {
                xueFuHolder.include_userinfo_oper_time.setVisibility(View.GONE);
            }
            xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            xueFuHolder.item_xuefu_tuijian_rl.setVisibility(View.GONE);
        }
        //useInType 1:表示在推荐页面中使用
        else if(useInType==1){
            xueFuHolder.include_userinfo_oper_time.setVisibility(View.GONE);
            xueFuHolder.item_xuefu_tuijian_rl.setVisibility(View.VISIBLE);
            String isRelease=""+map.get("isRelease");
            String flagText="";
            // flagText stays empty when isRelease is neither "yes" nor "no", so the info line then
            // starts directly with ptime.
            if(isRelease.equals("yes")){
                flagText="发布于";
            }else if(isRelease.equals("no")){
                flagText="编辑于";
            }


            // The reward part needs both a non-empty formatted rewardCount and isCyber "yes".
            // Example: rewardCount 3 gives " · 3赞赏".
            String rewardCount= StringUtil.formatNull(""+map.get("rewardCount"),"",true);
            String isCyberText="";
            String isCyber=""+map.get("isCyber");
            if(!StringUtil.isEmpty(rewardCount)&&isCyber.equals("yes")){
                isCyberText=" · "+rewardCount+"赞赏";
            }
            String settingReprint=""+map.get("settingReprint");
            String reprintText="";
            if("1".equals(settingReprint)){
                reprintText=" · 转载";
            }

            // Example: isRelease "yes", ptime P, featured F, settingReprint "1" and no reward
            // build "发布于P · F推荐 · 转载".
            xueFuHolder.item_xuefu_tuijian_info.setText(flagText+map.get("ptime")+" · "+map.get("featured")+"推荐"+isCyberText+reprintText);

            // A missing isanon key concatenates to "null", so the isAnon spelling is checked in
            // that case.
            String isanon=""+map.get("isanon");
            if(isanon.equals("null")){
                isanon= ""+map.get("isAnon");
            }
            if(isanon.equals("yes")){
                xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            }else {
                String isSelf=""+map.get("isSelf");
                if(isSelf.equals("true")){
                    xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                }else {
                    String isFollow=""+map.get("isFollow");
                    // The raw isFollow value is stored as the view's tag. Values other than "yes"
                    // or "no" blank and hide the button.
                    xueFuHolder.include_userinfo_oper_guanzhu.setTag(isFollow);
                    if(isFollow.equals("yes")){
                        xueFuHolder.include_userinfo_oper_guanzhu.setText("已关注");
                        xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        xueFuHolder.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.cheng));
                        xueFuHolder.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse10_cor15);
                    }else if(isFollow.equals("no")){
                        xueFuHolder.include_userinfo_oper_guanzhu.setText("关注");
                        xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        xueFuHolder.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.white_night));
                        xueFuHolder.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse_cor15);
                    }else {
                        xueFuHolder.include_userinfo_oper_guanzhu.setText("");
                        xueFuHolder.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                    }
                }
            }

            String isFeatured=""+map.get("isFeatured");
            // The raw isFeatured value is kept as the tag; only "yes" shows the
            // already-recommended text, and every other value shows the plain label.
            xueFuHolder.item_xuefu_tuijian_tv.setTag(isFeatured);
            if(isFeatured.equals("yes")){
                xueFuHolder.item_xuefu_tuijian_tv.setText("已推荐");
            }else if(isFeatured.equals("no")){
                xueFuHolder.item_xuefu_tuijian_tv.setText("推荐");
            }else {
                xueFuHolder.item_xuefu_tuijian_tv.setText("推荐");
            }

        }
        //如果是置顶文章  则显示置顶标志
        if(dataType.equals("8")){
            // The pin mark inside the user header is shown only for dataType "8" with topType "1".
            String topType=""+map.get("topType");
            if(topType.equals("1")){
               include_userinfo_oper_zhiding.setVisibility(View.VISIBLE);
            }else {
               include_userinfo_oper_zhiding.setVisibility(View.GONE);
            }
        }else {
            include_userinfo_oper_zhiding.setVisibility(View.GONE);
        }

        // For dataType "1" or "2", the menu appears only when the entry's userId differs from the
        // user id stored in SPUtil.
        if((dataType.equals("1")||dataType.equals("2")) &&!SPUtil.getInstance(context).getUserId().equals(""+map.get("userId"))){
            xueFuHolder.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }else {
            xueFuHolder.include_userinfo_oper_menu.setVisibility(View.GONE);
        }

        // Runs after the previous check so that dataType "11" always ends with the menu visible.
        if(dataType.equals("11")){
            xueFuHolder.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }
        // Has to follow both visibility decisions above: the right-hand container is hidden only
        // when both the menu and the pin mark are gone.
        if( include_userinfo_oper_menu.getVisibility()==View.GONE&&include_userinfo_oper_zhiding.getVisibility()==View.GONE){
            rl_right_zd.setVisibility(View.GONE);
        }else {
            rl_right_zd.setVisibility(View.VISIBLE);
        }

        //点赞数
        xueFuHolder.include_show_info_zannum.setText(StringUtil.formatNull(""+map.get("heatCount"),"0",true));
        //评论数
        xueFuHolder.include_show_info_pinglunnum.setText(StringUtil.formatNull(""+map.get("commentCount"),"0",true));
        //论题数
        xueFuHolder.include_show_info_luntinum.setText(StringUtil.formatNull(""+map.get("targetQuoteThesisCount"),"0",true));
        //转发数
        xueFuHolder.include_show_info_zhuanfanum.setText(StringUtil.formatNull(""+map.get("relayCount"),"0",true));
        // Counts default to "0" through formatNull. Only isLike "0" shows the unliked icon, so a
        // missing isLike, which reads "null", shows the liked one.
        String isLike=""+map.get("isLike");
        if(isLike.equals("0")){
            xueFuHolder.include_show_info_zanicon.setBackgroundResource(R.mipmap.unzan);
        }else {
            xueFuHolder.include_show_info_zanicon.setBackgroundResource(R.mipmap.zan);
        }

        //设置引用内容
        if(map.get("quoteUserId")!=null){
            // An entry with quoteUserId shows the quote text with a clickable user name and hides
            // the reply nickname and ll_hide_con; otherwise the quote view is hidden and both are
            // shown again.
            String quoteText = StringUtil.formatNull("" + map.get("quoteText"), "", true);
            AppUtil.setTitleWithClickableUsernameYinyon(context,map,quoteText, xueFuHolder.item_xunsi_yinyon);
            item_xuefu_inxs_zfNickName.setVisibility(View.GONE);
            ll_hide_con.setVisibility(View.GONE);
        }else {
            xueFuHolder.item_xunsi_yinyon.setVisibility(View.GONE);
            item_xuefu_inxs_zfNickName.setVisibility(View.VISIBLE);
            ll_hide_con.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds this holder's context and TAG and forwards everything else unchanged.
     */
    private void setMedia(Map map, List imgsAndVideoList, int posi, MediaContainer mediaContainer, PlayerView playerView, RelativeLayout item_xuefu_voice_rl, ImageView item_xuefu_voice_img, TextView item_xuefu_voice_time){
        AppUtil.setMedia(context, TAG, map, imgsAndVideoList, posi, mediaContainer, playerView, item_xuefu_voice_rl, item_xuefu_voice_img, item_xuefu_voice_time);
    }
    /**
     * The list parameter hides the shared list field inside this method; the current useInType is
     * added before forwarding.
     */
    private void setZhuanFaContent(List list,BaseTextView tv, String maxLen){
        AppUtil.setZhuanFaContent(context,list,tv,maxLen,useInType);
    }
    /**
     * Forwards to AppUtil.setContentInfo; the useInType passed on is this parameter, not the
     * field.
     */
    private void setContentInfo(RecyclerView.Adapter adapter,Map map,int posi,TextView textView, String textColor, int useInType){
        AppUtil.setContentInfo(context,adapter,map,posi,textView,textColor,useInType);
    }




}
