/*
 * Fills one RecyclerView row from a map taken out of a list it shares with its adapter, and turns
 * taps on that row into navigation, dialogs or listener callbacks. The constructor finds every
 * view, sets up the media grid, and attaches click handlers that look up the current adapter
 * position and read the row map at click time. handleZhiYi binds a row by running release or
 * zhuanfa (chosen by xunSiContType) and then common. useInType switches between mode 0 and mode 1
 * for some bindings and clicks. Comment, like, follow, recommend, quote and voice taps go to
 * ZhiYiListener.
 */
package com.valbevio.bjss.vh;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.home.detail.ActivityDetailZhiYi;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.CenterImageSpan;
import com.valbevio.bjss.widget.EllipsizeEndTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智移_Item ViewHolder
 */
public class VH_ZhiYi extends RecyclerView.ViewHolder {

    /**
     * Collect button, icon and count. common writes them through this holder's own fields, and the
     * click handler below flips execType and collectCount in the row map.
     */
    public LinearLayout fragment_oper_zhiyi_shoucang;
    public ImageView fragment_zhiyi_shoucangicon;
    public BaseTextView fragment_zhiyi_coll_num;
    public ImageView img_top_active;//动态图标
    public ImageView img_top_creator;//个人图标
    public ImageView item_img_user_pendant;
    /**
     * Text shown only when isTjpl is "true". AppUtil.setTjpl fills it together with
     * item_zhiyi_zf_userName.
     */
    public EllipsizeEndTextView item_zhiyi_tjpl_content;
    public LinearLayout item_zhiyi_zf_bg_ll;
    public BaseTextView item_zhiyi_zf_userName;
    public LinearLayout item_zhiyi_bottom_ll;
    /**
     * Pin marker, shown only when the row's homePageTopType is "1".
     */
    public TextView item_self_zhiding;

    /**
     * Placeholder shown instead of the content block when replayflag is "0"; its text comes from
     * replaydelContent.
     */
    public BaseTextView item_xunsi_del_tv;
    public LinearLayout item_xunsi_delbg_ll;
    /**
     * Its top margin is changed in place by release and zhuanfa, depending on showOperll, dataType
     * and isTjpl.
     */
    public TextView item_zhiyi_line;
    public TextView item_zhiyi_line2;
    /**
     * Group label. It shows "来自" plus groupName and opens the group page for groupId when tapped.
     */
    BaseTextView item_zhiyi_buluo;

    /**
     * Row shown when showZanLl is "true". Tapping it calls AppUtil.cancelZan for the row.
     */
    public LinearLayout item_zan_ll;
    public BaseTextView item_zan_time;
    public LinearLayout item_collection_ll;
    public BaseTextView item_collection_time;
    public BaseTextView item_self_time;
    /**
     * Edit menu inside item_self_rl, shown only for dataType "12" rows whose selfMode is "true".
     */
    public RelativeLayout item_self_menu;
    public RelativeLayout item_self_rl;
    public RelativeLayout include_userinfo_rl;
    public ImageView include_userinfo_icon;
    public BaseTextView include_userinfo_nickName;
    public BaseTextView include_userinfo_level;
    public TextView include_userinfo_renzheng;
    public BaseTextView include_userinfo_unit;
    public BaseTextView include_userinfo_oper_guanzhu;
    public BaseTextView include_userinfo_oper_time;
    public RelativeLayout include_userinfo_oper_menu;
    /**
     * Pin marker in the user header. Only dataType "8" rows with topType "1" show it.
     */
    public RelativeLayout include_userinfo_oper_zhiding;
    /**
     * Right-hand container. It is hidden only when both the menu and the pin marker inside it are
     * hidden.
     */
    public RelativeLayout rl_right_zd;
    /**
     * Recommend bar. It is shown only in mode 1, and common disables it when the row's ca is
     * "false".
     */
    RelativeLayout item_zhiyi_tuijian_rl;
    BaseTextView item_zhiyi_tuijian_info;
    public RelativeLayout item_zhiyi_tuijian_btn;
    BaseTextView item_zhiyi_tuijian_tv;
    LinearLayout item_zhiyi_contentbg_ll;
    BaseTextView item_zhiyi_zf_nickName;
    BaseTextView item_zhiyi_zf_title;
    BaseTextView item_zhiyi_zf_tv;
    BaseTextView item_zhiyi_users;
    BaseTextView item_zhiyi_title;
    RelativeLayout item_zhiyi_voice_rl;
    ImageView item_zhiyi_voice_img;
    BaseTextView item_zhiyi_voice_time;
    /**
     * Text of the content block. In mode 0 it is filled through AppUtil.setContentInfo; in mode 1
     * it is set directly.
     */
    private EllipsizeEndTextView item_zhiyi_content;
    public LinearLayout item_zhiyi_operll;
    private LinearLayout item_zhiyi_zanll;
    private ImageView item_zhiyi_zanicon;
    private BaseTextView item_zhiyi_zannum;
    private LinearLayout item_zhiyi_pinglunll;
    private ImageView item_zhiyi_pinglunicon;
    private BaseTextView item_zhiyi_pinglunnum;
    private LinearLayout item_zhiyi_luntill;
    private ImageView item_zhiyi_luntiicon;
    private BaseTextView item_zhiyi_luntinum;
    private LinearLayout item_zhiyi_zhuanfall;
    private ImageView item_zhiyi_zhuanfaicon;
    private BaseTextView item_zhiyi_zhuanfanum;
    /**
     * Media grid. The constructor configures it once, and setMedia fills it on every bind.
     */
    MediaContainer item_zhiyi_mc;
    PlayerView item_zhiyi_playerview;
    /**
     * Cast to Activity or FragmentActivity in the constructor and in many handlers, so it must be
     * an activity of that kind or those casts throw.
     */
    private Context context;
    /**
     * Same list the adapter displays. Handlers index it with getAdapterPosition, so the two must
     * stay in step.
     */
    private List list;
    /**
     * Used to refresh the row after a local map change and passed to AppUtil helpers that change
     * the list.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Optional. When it is null, the comment, follow, like, zhuanfa, quote, recommend and voice
     * taps do nothing.
     */
    private ZhiYiListener zhiYiListener;
    /**
     * Label passed through to AppUtil.setMedia on each bind.
     */
    private String TAG = "";

    private int useInType = 0;//0-消息 1-智移智库
    public int getUseInType() {
        return useInType;
    }

    /**
     * Read on each bind and again inside some click handlers, so set it before the first bind; a
     * change only shows on rows that are bound again.
     */
    public void setUseInType(int useInType) {
        this.useInType = useInType;
    }

    public ZhiYiListener getZhiYiListener() {
        return zhiYiListener;
    }

    /**
     * Can be replaced or cleared at any time, because each handler reads the field when the tap
     * happens rather than capturing it.
     */
    public void setZhiYiListener(ZhiYiListener zhiYiListener) {
        this.zhiYiListener = zhiYiListener;
    }

    /**
     * Stores the shared list, adapter and context, finds every child view, configures the media
     * grid, and attaches all click handlers. No row data is read here: handlers look up the row
     * only when tapped, so a recycled holder acts on whichever row it currently shows.
     */
    public VH_ZhiYi(View itemView, final Context context, final List list, final RecyclerView.Adapter adapter, String TAG) {
        super(itemView);
        this.context = context;
        this.list = list;
        this.adapter = adapter;
        this.TAG = TAG;
        fragment_oper_zhiyi_shoucang = itemView.findViewById(R.id.fragment_oper_zhiyi_shoucang);
        fragment_zhiyi_shoucangicon = itemView.findViewById(R.id.fragment_zhiyi_shoucangicon);
        fragment_zhiyi_coll_num = itemView.findViewById(R.id.fragment_zhiyi_coll_num);
        img_top_active = itemView.findViewById(R.id.img_top_active);
        img_top_creator = itemView.findViewById(R.id.img_top_creator);
        item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
        item_zhiyi_tjpl_content = itemView.findViewById(R.id.item_zhiyi_tjpl_content);
        item_zhiyi_zf_bg_ll = itemView.findViewById(R.id.item_zhiyi_zf_bg_ll);
        item_zhiyi_zf_userName = itemView.findViewById(R.id.item_zhiyi_zf_userName);
        item_zhiyi_bottom_ll = itemView.findViewById(R.id.item_zhiyi_bottom_ll);
        item_self_zhiding = itemView.findViewById(R.id.item_self_zhiding);

        item_xunsi_del_tv = itemView.findViewById(R.id.item_xunsi_del_tv);
        item_xunsi_delbg_ll = itemView.findViewById(R.id.item_xunsi_delbg_ll);
        item_zhiyi_line = itemView.findViewById(R.id.item_zhiyi_line);
        item_zhiyi_line2 = itemView.findViewById(R.id.item_zhiyi_line2);

        item_zhiyi_buluo = itemView.findViewById(R.id.item_zhiyi_buluo);

        //点赞
        item_zan_ll = itemView.findViewById(R.id.item_zan_ll);
        item_zan_time = itemView.findViewById(R.id.item_zan_time);
        //收藏
        item_collection_ll = itemView.findViewById(R.id.item_collection_ll);
        item_collection_time = itemView.findViewById(R.id.item_collection_time);
        //自己发布时间
        item_self_time = itemView.findViewById(R.id.item_self_time);
        item_self_menu = itemView.findViewById(R.id.item_self_menu);
        item_self_rl = itemView.findViewById(R.id.item_self_rl);
        //用户
        include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
        include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
        include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_guanzhu = itemView.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_time = itemView.findViewById(R.id.include_userinfo_oper_time);//发布于...
        include_userinfo_oper_menu = itemView.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = itemView.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = itemView.findViewById(R.id.rl_right_zd);
        //推荐
        item_zhiyi_tuijian_rl = itemView.findViewById(R.id.item_zhiyi_tuijian_rl);
        item_zhiyi_tuijian_info = itemView.findViewById(R.id.item_zhiyi_tuijian_info);
        item_zhiyi_tuijian_btn = itemView.findViewById(R.id.item_zhiyi_tuijian_btn);
        item_zhiyi_tuijian_tv = itemView.findViewById(R.id.item_zhiyi_tuijian_tv);

        item_zhiyi_contentbg_ll = itemView.findViewById(R.id.item_zhiyi_contentbg_ll);
        item_zhiyi_zf_nickName = itemView.findViewById(R.id.item_zhiyi_zf_nickName);
        item_zhiyi_zf_title = itemView.findViewById(R.id.item_zhiyi_zf_title);
        item_zhiyi_zf_tv = itemView.findViewById(R.id.item_zhiyi_zf_tv);
        item_zhiyi_users = itemView.findViewById(R.id.item_zhiyi_users);
        item_zhiyi_title = itemView.findViewById(R.id.item_zhiyi_title);

        item_zhiyi_voice_rl = itemView.findViewById(R.id.item_zhiyi_voice_rl);
        item_zhiyi_voice_img = itemView.findViewById(R.id.item_zhiyi_voice_img);
        item_zhiyi_voice_time = itemView.findViewById(R.id.item_zhiyi_voice_time);


        item_zhiyi_content = itemView.findViewById(R.id.item_zhiyi_content);
        item_zhiyi_operll = itemView.findViewById(R.id.item_zhiyi_operll);

        item_zhiyi_zanll = itemView.findViewById(R.id.item_zhiyi_zanll);
        item_zhiyi_zanicon = itemView.findViewById(R.id.item_zhiyi_zanicon);
        item_zhiyi_zannum = itemView.findViewById(R.id.item_zhiyi_zannum);
        item_zhiyi_pinglunll = itemView.findViewById(R.id.item_zhiyi_pinglunll);
        item_zhiyi_pinglunicon = itemView.findViewById(R.id.item_zhiyi_pinglunicon);
        item_zhiyi_pinglunnum = itemView.findViewById(R.id.item_zhiyi_pinglunnum);
        item_zhiyi_luntill = itemView.findViewById(R.id.item_zhiyi_luntill);
        item_zhiyi_luntiicon = itemView.findViewById(R.id.item_zhiyi_luntiicon);
        item_zhiyi_luntinum = itemView.findViewById(R.id.item_zhiyi_luntinum);
        item_zhiyi_zhuanfall = itemView.findViewById(R.id.item_zhiyi_zhuanfall);
        item_zhiyi_zhuanfaicon = itemView.findViewById(R.id.item_zhiyi_zhuanfaicon);
        item_zhiyi_zhuanfanum = itemView.findViewById(R.id.item_zhiyi_zhuanfanum);
        item_zhiyi_mc = itemView.findViewById(R.id.item_zhiyi_mc);

        // Grid settings: media shows without a tap, there is no add tile and no delete icon, and
        // the image corner value is 20.
        item_zhiyi_mc.setAutoDiaplay(true);
        item_zhiyi_mc.setShowAdd(false);
        item_zhiyi_mc.setShowDelIcon(false);
        item_zhiyi_mc.setImgCorner(20);
        // The (Activity) cast here means the holder cannot be built with a non-Activity context.
        item_zhiyi_mc.init((Activity) context, 5, 3, new MediaContainer.MediaContainerListener() {
            @Override
            public void onItemClick(MediaContainer container, List mediaItems, int position, Map mediaMap) {
                container.showMedia(mediaItems, position, mediaMap);
            }

            @Override
            public void onLongItemClick(MediaContainer container, List mediaItems, int position, Map mediaMap) {

            }

            @Override
            public void onDelete(MediaContainer container, List mediaItems, Map mediaMap) {
                container.delMedia(mediaItems, mediaMap);
            }
        });

        item_zhiyi_playerview = itemView.findViewById(R.id.item_zhiyi_playerview);

        // Opens the home page of followUserInfo.myFollowUser. It stops quietly when either map is
        // missing or when AppUtil.canInUserInfo refuses that user.
        item_zhiyi_zf_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition gives NO_POSITION while the holder is not tied to a row (for
                // example just after removal). Every handler returns early in that case so that
                // list.get never receives -1.
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }

                Map map = (Map) list.get(position);
                Map followUserInfo = (Map)map.get("followUserInfo");
                if(followUserInfo == null){
                    return;
                }
                Map myFollowUser = (Map)followUserInfo.get("myFollowUser");
                if(myFollowUser == null){
                    return;
                }
                if(!AppUtil.canInUserInfo(myFollowUser)){
                    return;
                }
                // String concatenation turns a missing userId into the text "null" rather than
                // null.
                ActivityHomePage.show(context, myFollowUser.get("userId")+"");
            }
        });
        // Toggles the collected state. A row whose execType is "yes" goes through
        // AppUtil.collection; any other row goes through AppUtil.getShowCollectionList. Only the
        // callback matching the toggle direction updates the map.
        fragment_oper_zhiyi_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured as final for the async callbacks, which refresh this index even if the
                // list has shifted by the time they run.
                final int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                final Map map = (Map)list.get(position);
                if(map != null){
                    String execType = map.get("execType")+"";
                    final String collIdenty = "";
                    if("yes".equals(execType)){
                        // Only cancelSuccess acts in this branch. For example, collectCount 5
                        // becomes 4 and execType becomes "no", and the row is then rebound so
                        // common redraws the icon and the number.
                        AppUtil.collection((FragmentActivity) context, map, collIdenty, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {

                            }

                            @Override
                            public void cancelSuccess() {
                                map.put("execType", "no");
                                int collectCount = TypeConvertUtil.stringToInt(""+map.get("collectCount"));
                                map.put("collectCount", collectCount -1);

                                adapter.notifyItemChanged(position);
                            }
                        });
                    }else{
                        // Only collectionSuccess acts here. It sets execType to "yes" and raises
                        // collectCount by one (for example 5 to 6) before the row is rebound.
                        AppUtil.getShowCollectionList((FragmentActivity) context, map, new ZanUtilListener() {
                            @Override
                            public void collectionSuccess() {
                                map.put("execType", "yes");
                                int collectCount = TypeConvertUtil.stringToInt(""+map.get("collectCount"));
                                map.put("collectCount", collectCount +1);
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void cancelSuccess() {

                            }
                        });
                    }

                }
            }
        });
        // Header menu. A dataType "11" row gets AppUtil.getShowCollectionList with the list and
        // adapter; every other row gets AppUtil.showSetArticalDialog.
        include_userinfo_oper_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                String dataType = map.get("dataType")+"";
                // dataType is already a String, so the extra concatenation does not change the
                // comparison.
                if("11".equals(""+dataType)){
                    AppUtil.getShowCollectionList((FragmentActivity) context, map, position, list, adapter);
                }else{
                    AppUtil.showSetArticalDialog((FragmentActivity) context, map, position, list, adapter);
                }
            }
        });
        //摘要
        item_zhiyi_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // Content text always opens the ActivityDetailZhiYi page for AppUtil.getInnerId of
                // the row, whatever the mode or xunSiContType.
                String pushId = AppUtil.getInnerId(map);
                ActivityDetailZhiYi.show((Activity) context, pushId);
            }
        });
        item_zhiyi_buluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // A row without groupId passes the text "null". release normally hides this label
                // in that case, so the tap is not reachable there.
                ActivityBuluoDetail.show(context, ""+map.get("groupId"));
            }
        });
        //标题
        item_zhiyi_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // Opens the ActivityDetailLunti page using the id, title and type that LuntiUtil
                // reads from the row map itself.
                ActivityDetailLunti.show((Activity)context, LuntiUtil.getThesisId(map), LuntiUtil.getThesisTitle(map), LuntiUtil.getThesisType(map));
            }
        });
        item_zhiyi_zf_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // Same target as the title tap, but the LuntiUtil values are read from
                // replayInfo.replayUserInfo. Nothing happens if either map is absent.
                Map replayInfo = (Map)map.get("replayInfo");
                if(replayInfo == null){
                    return;
                }
                Map replayUserInfo = (Map)replayInfo.get("replayUserInfo");
                if(replayUserInfo == null){
                    return;
                }
                ActivityDetailLunti.show((Activity)context, LuntiUtil.getThesisId(replayUserInfo), LuntiUtil.getThesisTitle(replayUserInfo), LuntiUtil.getThesisType(replayUserInfo));
            }
        });
        item_zhiyi_pinglunll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // This handler and the similar ones below only resolve the row and delegate; the
                // listener decides what the action does.
                if(zhiYiListener != null){
                    zhiYiListener.zhiYi_Comment_Click(map, position);
                }
            }
        });
        item_zhiyi_zhuanfall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    zhiYiListener.zhiYi_ZhuanFa_Click(map, position);
                }
            }
        });
        item_zhiyi_zanll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点赞
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    // Passes the adapter as well, so the listener can refresh the row after
                    // changing like data.
                    zhiYiListener.zhiYi_Zan_Click((Activity)context, map, position, adapter);
                }
            }
        });
        item_collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//取消收藏
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // Passes the list and the position, so AppUtil.cancelCollection can change or
                // refresh the list for this row.
                AppUtil.cancelCollection((Activity)context, map, position, adapter, list);
            }
        });
        item_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//取消点赞
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                AppUtil.cancelZan((Activity)context, map, position, adapter, list);
            }
        });
        item_self_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//编辑菜单
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // The false argument is passed unchanged to AppUtil.showEditArticalDialog.
                AppUtil.showEditArticalDialog((FragmentActivity)context, map, position, list, adapter, false);
            }
        });

        //用户头像
        AppUtil.setHomePageListener(context, include_userinfo_rl, this, list);
        //转发内容
        item_zhiyi_zf_nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home page of replayInfo.replayUserInfo, if both maps exist and
                // AppUtil.canInUserInfo allows it; otherwise nothing happens.
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                Map replayInfo = (Map)map.get("replayInfo");
                if(replayInfo != null){
                    Map replayUserInfo = (Map)replayInfo.get("replayUserInfo");
                    if(replayUserInfo != null){
                        if(!AppUtil.canInUserInfo(replayUserInfo)){
                            return;
                        }
                        ActivityHomePage.show(context, replayUserInfo.get("userId")+"");
                    }
                }
            }
        });
        item_zhiyi_zf_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 ignores this tap before touching the list. In mode 0 it opens the
                // ActivityDetailXunSi page for AppUtil.getOuterId of the row.
                if(useInType == 1){
                    return;
                }
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                ActivityDetailXunSi.show((Activity)context, AppUtil.getOuterId(map));
            }
        });
        //会话片段
        item_zhiyi_contentbg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                // In mode 1 only rows that AppUtil.isZhuanFa accepts are opened; other rows ignore
                // the tap.
                if(useInType == 1 && !AppUtil.isZhuanFa(map)){
                    //纯消息
                    return;
                }
                String xunSiContType = map.get("xunSiContType")+"";//0-摘要
                String pushId = "";
                // Rows with xunSiContType "0" open by challengeId. Any other value uses
                // replayInfo.replayUserInfo.replayPushId, and pushId keeps its initial value if
                // either nested map is missing.
                if((""+xunSiContType).equals("0")){
                    pushId = ""+map.get("challengeId");
                }else{
                    Map replayInfo = (Map)map.get("replayInfo");
                    if(replayInfo != null){
                        Map replayUserInfo = (Map)replayInfo.get("replayUserInfo");
                        if(replayUserInfo != null){
                            pushId = ""+replayUserInfo.get("replayPushId");
                        }
                    }
                }
                ActivityDetailZhiYi.show((Activity)context, pushId);
            }
        });
        item_zhiyi_luntill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//引用论题
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    // Quote count tap; the listener gets the row map and position.
                    zhiYiListener.zhiyi_RelateLunti_Click(map, position);
                }
            }
        });
        include_userinfo_oper_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    // Follow button tap. common stores the displayed isFollow value as this view's
                    // tag.
                    zhiYiListener.zhiYi_GuanZhu_Click(map, position, adapter);
                }
            }
        });
        item_zhiyi_tuijian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    // Recommend button tap. common stores isFeatured as the tag of
                    // item_zhiyi_tuijian_tv.
                    zhiYiListener.zhiYi_Tuijian_Click(map, position, adapter);
                }
            }
        });

        item_zhiyi_voice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if(position == RecyclerView.NO_POSITION){
                    return;
                }
                Map map = (Map)list.get(position);
                if(zhiYiListener != null){
                    // Voice block tap; the listener gets the row map and position.
                    zhiYiListener.zhiYi_Voice_Click(map, position);
                }
            }
        });
    }


    /**
     * Binds the row at position. The map is read from this holder's list while views are written
     * through the cast holder, and common also writes some views through this holder's fields.
     * Callers therefore pass this same holder. Every visibility and color is set on each path, so
     * a recycled holder keeps nothing from its previous row.
     */
    public void handleZhiYi(final RecyclerView.ViewHolder holder, final int position){
        Map map = (Map)list.get(position);
        VH_ZhiYi vh_zhiYi = (VH_ZhiYi)holder;

        // xunSiContType "0" selects release; any other value, including a missing key (which
        // becomes "null"), selects zhuanfa.
        if((""+map.get("xunSiContType")).equals("0")){//0-摘要
            release(vh_zhiYi, map, position);

            // release does not touch the deletion placeholder, so it is reset here; zhuanfa sets
            // both views itself from replayflag.
            vh_zhiYi.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh_zhiYi.item_zhiyi_contentbg_ll.setVisibility(View.VISIBLE);
        }else{
            zhuanfa(vh_zhiYi, map, position);
        }
        // common runs last, so its settings win over the branch. In mode 1, for example, it shows
        // item_zhiyi_operll even though release hid it.
        common(vh_zhiYi, map, position);
    }

    /**
     * Binds a row with xunSiContType "0": background colors, title, summary text, group label,
     * media and the time-and-likes line. It also resets the views that zhuanfa changes
     * differently.
     */
    private void release(VH_ZhiYi vh_zhiYi, Map map, int position){
        String dataType = map.get("dataType") + "";
        String dataRange = map.get("dataRange") + "";
        String isTjpl = map.get("isTjpl") + "";

        // Three background schemes. dataType "0" with isTjpl "true" gives a white outer area and a
        // light gray block. dataType "3" gives light gray for both and hides line2. Every other
        // row is white on white.
        if(dataType.equals("0") && isTjpl.equals("true")){
            vh_zhiYi.item_zhiyi_line2.setVisibility(View.VISIBLE);
            ((ViewGroup)vh_zhiYi.item_zhiyi_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh_zhiYi.item_zhiyi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
        }else if(dataType.equals("3")){
            vh_zhiYi.item_zhiyi_line2.setVisibility(View.GONE);
            ((ViewGroup)vh_zhiYi.item_zhiyi_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh_zhiYi.item_zhiyi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
        }else{
            vh_zhiYi.item_zhiyi_line2.setVisibility(View.VISIBLE);
            ((ViewGroup)vh_zhiYi.item_zhiyi_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh_zhiYi.item_zhiyi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Clears the 5 dp vertical padding that zhuanfa may have left on this recycled view.
        vh_zhiYi.item_zhiyi_contentbg_ll.setPadding(0, 0, 0, 0);

        vh_zhiYi.item_zhiyi_zf_tv.setVisibility(View.GONE);
        vh_zhiYi.item_zhiyi_title.setVisibility(View.VISIBLE);
        vh_zhiYi.item_zhiyi_zf_title.setVisibility(View.GONE);
        vh_zhiYi.item_zhiyi_zf_nickName.setVisibility(View.GONE);
        vh_zhiYi.item_zhiyi_users.setVisibility(View.VISIBLE);
        // Hidden here. In mode 1, common shows it again afterwards.
        vh_zhiYi.item_zhiyi_operll.setVisibility(View.GONE);

        //标题
        String thesisTitle = map.get("thesisTitle") + "";
        // Concatenating a missing value gives "null", so both the empty text and "null" hide the
        // title.
        if(thesisTitle.equals("") || thesisTitle.equals("null")){
            vh_zhiYi.item_zhiyi_title.setVisibility(View.GONE);
        }else{
            vh_zhiYi.item_zhiyi_title.setVisibility(View.VISIBLE);
            vh_zhiYi.item_zhiyi_title.setText(thesisTitle);
        }

        //摘要
        List pushContent = (List)map.get("pushContent");
        // The summary is shown only when AppUtil.getFirstTextContent returns a non-empty string;
        // otherwise the content view is hidden.
        String pushTextContent = AppUtil.getFirstTextContent(pushContent);
        if(pushTextContent.equals("")){
            vh_zhiYi.item_zhiyi_content.setVisibility(View.GONE);
        }else{
            vh_zhiYi.item_zhiyi_content.setVisibility(View.VISIBLE);

            List firstTextSpans = AppUtil.getFirstTextSpans(pushContent);
            String stringContent = AppUtil.getStringContent(pushContent);

            SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, firstTextSpans, pushTextContent, vh_zhiYi.item_zhiyi_content);
            SpannableString imgSpannableString = AppUtil.getImgSpannableString(context, pushContent, vh_zhiYi.item_zhiyi_content);

            // The image part goes before the text part, so any image span from pushContent leads
            // the text.
            SpannableStringBuilder s = new SpannableStringBuilder();
            s.append(imgSpannableString);
            s.append(spannableString);
            // When both parts are empty but pushContent has a first image map, "[表情]" is appended
            // so the mode 1 text is not blank.
            if(StringUtil.isEmpty(imgSpannableString.toString()) && StringUtil.isEmpty(spannableString.toString())){
                Map imgMap = AppUtil.getFirstImgMap(pushContent);
                if(imgMap != null){
                    s.append("[表情]");
                }
            }

            // The SpannableStringBuilder is only used in mode 1. Mode 0 hands the plain string
            // from AppUtil.getStringContent, with the value 4, to AppUtil.setContentInfo.
            if(getUseInType() == 0){
                AppUtil.setContentInfo(context, adapter, map, position, vh_zhiYi.item_zhiyi_content, stringContent, 4);
            }else{
                vh_zhiYi.item_zhiyi_content.setText(s);
            }
        }

        //显示来自某部落
        String groupId = map.get("groupId")+"";
        // The label needs a groupId that is neither empty nor "null" and a groupName that
        // StringUtil.isEmpty does not reject.
        if(groupId.equals("") || groupId.equals("null")){
            vh_zhiYi.item_zhiyi_buluo.setVisibility(View.GONE);
        }else{
            String groupName = map.get("groupName")+"";
            if(StringUtil.isEmpty(groupName)){
                vh_zhiYi.item_zhiyi_buluo.setVisibility(View.GONE);
            }else{
                vh_zhiYi.item_zhiyi_buluo.setVisibility(View.VISIBLE);
                vh_zhiYi.item_zhiyi_buluo.setText("来自"+groupName);
            }
        }

        //设置附件
        setMedia(map, pushContent, position, vh_zhiYi.item_zhiyi_mc, vh_zhiYi.item_zhiyi_playerview,
                vh_zhiYi.item_zhiyi_voice_rl, vh_zhiYi.item_zhiyi_voice_img, vh_zhiYi.item_zhiyi_voice_time);


        //显示操作面板
        String showOperll = map.get("showOperll")+"";
        // Changes the existing layout params of item_zhiyi_line in place rather than setting new
        // ones.
        ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams)vh_zhiYi.item_zhiyi_line.getLayoutParams();
        // With showOperll "true": a dataType "0" row with isTjpl "true" hides the users line and
        // gets a top margin of dp2dx(0); every other row shows it with margin 0. With any other
        // showOperll, the users line is hidden and the margin is dp2dx(10).
        if(showOperll.equals("true")){
            if(dataType.equals("0") && isTjpl.equals("true")){
                vh_zhiYi.item_zhiyi_users.setVisibility(View.GONE);
                rl.topMargin = ScreenUtil.dp2dx((Activity)context, 0);
            }else{
                vh_zhiYi.item_zhiyi_users.setVisibility(View.VISIBLE);
                StringUtil.formatNull(""+map.get("browserCount"), "0", true);
                String challengeUserIsAnon = map.get("challengeUserIsAnon")+"";
                if(challengeUserIsAnon.equals("yes")){
                    // For example ptime "3小时前" and heatCount 12 give "3小时前 · 12赞"; a missing
                    // heatCount shows as "null赞". Both anon branches build the same text.
                    vh_zhiYi.item_zhiyi_users.setText(map.get("ptime") + " · " + map.get("heatCount") + "赞");
                }else{
                    vh_zhiYi.item_zhiyi_users.setText(map.get("ptime") + " · " + map.get("heatCount") + "赞");
                }
                rl.topMargin = 0;
            }
        }else{
            vh_zhiYi.item_zhiyi_users.setVisibility(View.GONE);
            rl.topMargin = ScreenUtil.dp2dx((Activity)context, 10);
        }
    }

    /**
     * Binds a row whose xunSiContType is not "0". It shows either the deletion placeholder or a
     * green content block, the header from replayInfo.replayUserInfo, the text and media from
     * replayInfo.replayContent, and the multi-user text from replayContentList.
     */
    private void zhuanfa(VH_ZhiYi vh_zhiYi, Map map, int position){
        String replayflag = map.get("replayflag")+"";
        String isTjpl = map.get("isTjpl") + "";
        // Only replayflag "0" shows the placeholder. Any other value, including a missing key,
        // shows the content block.
        if(replayflag.equals("0")){//已删除
            vh_zhiYi.item_xunsi_delbg_ll.setVisibility(View.VISIBLE);
            vh_zhiYi.item_zhiyi_contentbg_ll.setVisibility(View.GONE);

            String replaydelContent = map.get("replaydelContent")+"";
            vh_zhiYi.item_xunsi_del_tv.setText(replaydelContent);
        }else{
            vh_zhiYi.item_xunsi_delbg_ll.setVisibility(View.GONE);
            vh_zhiYi.item_zhiyi_contentbg_ll.setVisibility(View.VISIBLE);
        }

        String dataType = map.get("dataType")+"";
        String dataRange = map.get("dataRange")+"";
        // The inner block is always bg_lightgreen here. Only the outer color and line2 depend on
        // dataType: "3" gives light gray with no line2, any other value gives white with line2.
        if(dataType.equals("3")){
            vh_zhiYi.item_zhiyi_line2.setVisibility(View.GONE);
            ((ViewGroup)vh_zhiYi.item_zhiyi_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh_zhiYi.item_zhiyi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_lightgreen));
        }else{
            vh_zhiYi.item_zhiyi_line2.setVisibility(View.VISIBLE);
            ((ViewGroup)vh_zhiYi.item_zhiyi_contentbg_ll.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));
            vh_zhiYi.item_zhiyi_contentbg_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_lightgreen));
        }
        // Adds 5 dp of vertical padding that release resets to zero.
        vh_zhiYi.item_zhiyi_contentbg_ll.setPadding(0, ScreenUtil.dp2dx((Activity)context, 5), 0, ScreenUtil.dp2dx((Activity)context, 5));

        // Swaps in the zhiyi views for this layout and hides the title, users line and group label
        // that release uses.
        vh_zhiYi.item_zhiyi_zf_tv.setVisibility(View.VISIBLE);
        vh_zhiYi.item_zhiyi_title.setVisibility(View.GONE);
        vh_zhiYi.item_zhiyi_zf_nickName.setVisibility(View.VISIBLE);
        vh_zhiYi.item_zhiyi_users.setVisibility(View.GONE);
        vh_zhiYi.item_zhiyi_buluo.setVisibility(View.GONE);

        //显示操作面板
        String showOperll = map.get("showOperll")+"";
        ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams)vh_zhiYi.item_zhiyi_line.getLayoutParams();
        // Same three-way choice as release, but applied to item_zhiyi_operll. The isTjpl "0" case
        // and the showOperll-not-"true" case both hide it and use a dp2dx(10) margin.
        if(showOperll.equals("true")){
            if(dataType.equals("0") && isTjpl.equals("true")){
                vh_zhiYi.item_zhiyi_operll.setVisibility(View.GONE);
                rl.topMargin = ScreenUtil.dp2dx((Activity)context, 10);
            }else{
                vh_zhiYi.item_zhiyi_operll.setVisibility(View.VISIBLE);
                rl.topMargin = 0;
            }
        }else{
            vh_zhiYi.item_zhiyi_operll.setVisibility(View.GONE);
            rl.topMargin = ScreenUtil.dp2dx((Activity)context, 10);
        }

        // With no replayInfo, the nickname, title, content text and media keep whatever the view
        // held before.
        Map replayInfo = (Map)map.get("replayInfo");
        if(replayInfo != null){
            Map replayUserInfo = (Map)replayInfo.get("replayUserInfo");
            if(replayUserInfo != null){
                String nickName = replayUserInfo.get("nickName")+"";
                // The colon is always appended, so a missing nickName shows as "null:".
                nickName += ":";
                String title = StringUtil.formatNull(""+replayUserInfo.get("title"), "", true);
                vh_zhiYi.item_zhiyi_zf_nickName.setText(nickName);
                // The title row is hidden when StringUtil.formatNull returns an empty string for
                // replayUserInfo.title.
                if(title.equals("")){
                    vh_zhiYi.item_zhiyi_zf_title.setVisibility(View.GONE);
                }else{
                    vh_zhiYi.item_zhiyi_zf_title.setVisibility(View.VISIBLE);
                    vh_zhiYi.item_zhiyi_zf_title.setText(title);
                }
            }

            //转发内容
            List replayContent = (List)replayInfo.get("replayContent");
            //设置会话片段内容
            String firstTextContent = AppUtil.getFirstTextContent(replayContent);
            // The content view is shown only when the first text of replayContent is non-empty. In
            // mode 0 the spanned text goes through AppUtil.setContentInfo with the value 4; in
            // mode 1 it is set directly.
            if(firstTextContent.equals("")){
                vh_zhiYi.item_zhiyi_content.setVisibility(View.GONE);
            }else{
                vh_zhiYi.item_zhiyi_content.setVisibility(View.VISIBLE);
                List firstTextSpans = AppUtil.getFirstTextSpans(replayContent);

                SpannableString spannableString = AppUtil.getSpannableStringBySpans(context, firstTextSpans, firstTextContent, vh_zhiYi.item_zhiyi_content);
                if(useInType == 0){
                    AppUtil appUtil = new AppUtil();
                    AppUtil.setContentInfo(context, adapter, map, position, vh_zhiYi.item_zhiyi_content, spannableString, 4);
                }else{
                    vh_zhiYi.item_zhiyi_content.setText(spannableString);
                }
            }

            //设置附件
            setMedia(map, replayContent, position, vh_zhiYi.item_zhiyi_mc, vh_zhiYi.item_zhiyi_playerview,
                    vh_zhiYi.item_zhiyi_voice_rl, vh_zhiYi.item_zhiyi_voice_img, vh_zhiYi.item_zhiyi_voice_time);
        }

        //多人转发
        List replayContentList = (List)map.get("replayContentList");
        // Fills item_zhiyi_zf_tv from replayContentList with type "4". The value can be null if
        // the map lacks the key.
        setZhuanFaContent(replayContentList, vh_zhiYi.item_zhiyi_zf_tv, "4");
    }

    /**
     * Sets the parts shared by both row kinds: collect state, pin and menu markers, user header,
     * pendant, position icon, isTjpl styling, the self-post bar, optional rows, the mode-specific
     * header and recommend bar, the four counters and the like icon.
     */
    private void common(VH_ZhiYi vh_zhiYi, Map map, int position){
        //禁止提问
        String ca = ""+map.get("ca");
        // Only the exact text "false" disables the recommend bar; any other value, including a
        // missing key, enables it.
        if(ca.equals("false")){
            vh_zhiYi.item_zhiyi_tuijian_rl.setEnabled(false);
        }else{
            vh_zhiYi.item_zhiyi_tuijian_rl.setEnabled(true);
        }

        //显示是否收藏 yes/no
        String execType = map.get("execType")+"";
        // The count is shown in both states; only the icon changes, pingfen8_10 when execType is
        // "yes" and ic_newshoucang otherwise.
        int collectCount = TypeConvertUtil.stringToInt(""+map.get("collectCount"));
        if("yes".equals(execType)){//已收藏
            fragment_zhiyi_shoucangicon.setBackgroundResource(R.mipmap.pingfen8_10);
            fragment_zhiyi_coll_num.setText(""+collectCount);
        }else{
            fragment_zhiyi_shoucangicon.setBackgroundResource(R.mipmap.ic_newshoucang);
            fragment_zhiyi_coll_num.setText(""+collectCount);
        }

        String dataType = map.get("dataType")+"";
        String dataRange = map.get("dataRange")+"";

        //显示用户信息
        if(dataType.equals("8")){
            // The pin marker needs both dataType "8" and topType "1".
            String topType = map.get("topType")+"";
            if(topType.equals("1")){//置顶
                include_userinfo_oper_zhiding.setVisibility(View.VISIBLE);
            }else{
                include_userinfo_oper_zhiding.setVisibility(View.GONE);
            }
        }else{
            include_userinfo_oper_zhiding.setVisibility(View.GONE);
        }
        //非自己的 dataType 1、2、11 右边显示菜单
        boolean replyFlag = dataType.equals("1") || dataType.equals("2");
        if(replyFlag ||dataType.equals("11")){
            // For dataType "1", "2" or "11", the menu is hidden when the row's userId equals the
            // stored user id from SPUtil and shown otherwise. All other data types hide it.
            if(SPUtil.getInstance(context).getUserId().equals(map.get("userId")+"")){
                vh_zhiYi.include_userinfo_oper_menu.setVisibility(View.GONE);
            }else{
                vh_zhiYi.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
            }
        }else{
            vh_zhiYi.include_userinfo_oper_menu.setVisibility(View.GONE);
        }
        // Must run after both the menu and the pin marker have been set, because it reads their
        // current visibility to decide whether the container is shown.
        if(include_userinfo_oper_menu.getVisibility() == View.GONE && include_userinfo_oper_zhiding.getVisibility() == View.GONE){
            rl_right_zd.setVisibility(View.GONE);
        }else{
            rl_right_zd.setVisibility(View.VISIBLE);
        }
        String homePageTopType = ""+map.get("homePageTopType");
        if(homePageTopType.equals("1")){
            vh_zhiYi.item_self_zhiding.setVisibility(View.VISIBLE);
        }else{
            vh_zhiYi.item_self_zhiding.setVisibility(View.GONE);
        }
        // Fills the header views from the row. The pendant and position-icon steps below then read
        // and override what this call produced, so it has to come first.
        AppUtil.setUserInfo(context, map, vh_zhiYi.include_userinfo_icon, vh_zhiYi.include_userinfo_renzheng,
                vh_zhiYi.include_userinfo_nickName, vh_zhiYi.include_userinfo_unit, vh_zhiYi.include_userinfo_level,
                vh_zhiYi.img_top_active, vh_zhiYi.img_top_creator, true, false);

        String propUrl = ""+map.get("userOrnaments");
        // The pendant image is loaded only for rows that AppUtil.isAnon does not report as
        // anonymous and whose userOrnaments text passes StringUtil.isEmpty. Loading it also hides
        // the certification view that setUserInfo may have shown.
        if(!StringUtil.isEmpty(propUrl) && !AppUtil.isAnon(map)){
            GlideUtil.setCornerBmp_centerCrop(context, ""+map.get("userOrnaments"), item_img_user_pendant, 0, true);
            if(include_userinfo_renzheng.getVisibility() == View.VISIBLE){
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        }else{
            item_img_user_pendant.setVisibility(View.GONE);
        }

        //add imgspan userTypeInfo positionStatus
        CharSequence unitText = include_userinfo_unit.getText();
        // The unit text set by setUserInfo is read back here, so this step depends on running
        // after that call.
        StringBuffer stringBuffer = new StringBuffer();
        // equals is called on the raw map value, so only a String "1" or "2" matches; an Integer 1
        // adds no icon.
        if("1".equals(map.get("positionStatus")) || "2".equals(map.get("positionStatus"))){
            stringBuffer.append("imgreplace");
            stringBuffer.append(" ");
        }
        stringBuffer.append(""+unitText);

        SpannableString spannableString = new SpannableString(stringBuffer);
        if("1".equals(map.get("positionStatus"))){
            SpannableString spanString;
            spanString = new SpannableString("imgreplace");
            // The span covers the first 10 characters, the length of "imgreplace", and draws the
            // icon in their place. For example unit "某单位" with status "1" becomes "imgreplace
            // 某单位", shown as the support icon, a space, then the unit.
            spannableString.setSpan(new CenterImageSpan(context, R.mipmap.ic_taolun_zhichi), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if("2".equals(map.get("positionStatus"))){
            SpannableString spanString;
            spanString = new SpannableString("imgreplace");
            spannableString.setSpan(new CenterImageSpan(context, R.mipmap.ic_taolun_fandui), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        vh_zhiYi.include_userinfo_unit.setText(spannableString);

        String isTjpl = map.get("isTjpl")+"";
        // With isTjpl "true", both background areas turn light gray and AppUtil.setTjpl fills the
        // extra content and user name. Otherwise those two views are hidden and only dataType "3"
        // keeps the bottom area light gray.
        if(isTjpl.equals("true")){
            vh_zhiYi.item_zhiyi_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh_zhiYi.item_zhiyi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            vh_zhiYi.item_zhiyi_tjpl_content.setVisibility(View.VISIBLE);
            vh_zhiYi.item_zhiyi_zf_userName.setVisibility(View.VISIBLE);
            AppUtil.setTjpl(context, vh_zhiYi.item_zhiyi_tjpl_content, vh_zhiYi.item_zhiyi_zf_userName, map, position, adapter);
        }else{
            vh_zhiYi.item_zhiyi_zf_bg_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            if(dataType.equals("3")){
                vh_zhiYi.item_zhiyi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.lightlightgray));
            }else {
                vh_zhiYi.item_zhiyi_bottom_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            vh_zhiYi.item_zhiyi_tjpl_content.setVisibility(View.GONE);
            vh_zhiYi.item_zhiyi_zf_userName.setVisibility(View.GONE);
        }

        String selfMode = ""+map.get("selfMode");
        // The self-post bar is used only for dataType "12". It shows ptime, and its menu appears
        // only when selfMode is "true".
        if(dataType.equals("12")){
            vh_zhiYi.item_self_rl.setVisibility(View.VISIBLE);
            vh_zhiYi.item_self_time.setText(""+map.get("ptime"));
            if(selfMode.equals("true")){
                vh_zhiYi.item_self_menu.setVisibility(View.VISIBLE);
            }else{
                vh_zhiYi.item_self_menu.setVisibility(View.GONE);
            }
        }else{
            vh_zhiYi.item_self_rl.setVisibility(View.GONE);
        }

        String showUserInfo = ""+map.get("showUserInfo");
        // These three flags each compare with the exact text "true"; a missing key becomes "null"
        // and hides the view.
        if(showUserInfo.equals("true")){
            vh_zhiYi.include_userinfo_rl.setVisibility(View.VISIBLE);
        }else{
            vh_zhiYi.include_userinfo_rl.setVisibility(View.GONE);
        }
        String showZanLl = ""+map.get("showZanLl");
        if(showZanLl.equals("true")){
            vh_zhiYi.item_zan_ll.setVisibility(View.VISIBLE);
            vh_zhiYi.item_zan_time.setText("点赞于"+map.get("heatPtime"));
        }else{
            vh_zhiYi.item_zan_ll.setVisibility(View.GONE);
        }
        String showCollectionLl = ""+map.get("showCollectionLl");
        if(showCollectionLl.equals("true")){
            vh_zhiYi.item_collection_ll.setVisibility(View.VISIBLE);
            vh_zhiYi.item_collection_time.setText(map.get("collectPtime")+"");
        }else{
            vh_zhiYi.item_collection_ll.setVisibility(View.GONE);
        }

        // Mode 0 shows the time line only for dataType "0" rows and always hides the follow button
        // and the recommend bar.
        if(useInType == 0){
            //设置上下关系
            if(dataType.equals("0")){
                vh_zhiYi.include_userinfo_oper_time.setVisibility(View.VISIBLE);
                // With usageType "1", the showTip of followUserInfo is appended to ptime. A
                // missing followUserInfo is replaced by an empty map, so showTip then adds
                // nothing.
                String usageType = map.get("usageType")+"";
                if(usageType.equals("1")){
                    Map followUserInfo = (Map)map.get("followUserInfo");
                    if(followUserInfo == null){
                        followUserInfo = new HashMap();
                    }
                    String showTip = followUserInfo.get("showTip")==null ? "" : followUserInfo.get("showTip")+"";
                    vh_zhiYi.include_userinfo_oper_time.setText(map.get("ptime")+showTip);
                }else{
                    vh_zhiYi.include_userinfo_oper_time.setText(map.get("ptime")+"");
                }
            }else{
                vh_zhiYi.include_userinfo_oper_time.setVisibility(View.GONE);
            }

            vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            vh_zhiYi.item_zhiyi_tuijian_rl.setVisibility(View.GONE);
        }else if(useInType == 1){
            // Mode 1 hides the time line and shows the operation panel and recommend bar,
            // overriding release or zhuanfa.
            vh_zhiYi.include_userinfo_oper_time.setVisibility(View.GONE);
            vh_zhiYi.item_zhiyi_operll.setVisibility(View.VISIBLE);
            vh_zhiYi.item_zhiyi_tuijian_rl.setVisibility(View.VISIBLE);

            // isRelease "yes" gives the prefix "发布于" and "no" gives "编辑于"; any other value gives
            // no prefix.
            String isRelease = map.get("isRelease")+"";
            String editInfo = "";
            if(isRelease.equals("yes")){//发布
                editInfo = "发布于";
            }else if(isRelease.equals("no")){
                editInfo = "编辑于";
            }

            String rewardCount = ""+map.get("rewardCount");
            rewardCount = StringUtil.formatNull(rewardCount, "", true);
            String zanshang = "";
            // The reward part is added only when formatNull leaves a non-empty rewardCount and
            // isCyber is "yes".
            if(!StringUtil.isEmpty(rewardCount) && (""+map.get("isCyber")).equals("yes")){
                zanshang = " · " + rewardCount + "赞赏";
            }
            String settingReprint = ""+map.get("settingReprint");//设置是否转载 1-是

            String userUnit = "";
            if("1".equals(settingReprint)){
                userUnit = " · 转载";
            }
            // For example isRelease "yes", ptime "昨天", featured 3, rewardCount 2 with isCyber
            // "yes", and settingReprint "1" give "发布于昨天 · 3推荐 · 2赞赏 · 转载".
            vh_zhiYi.item_zhiyi_tuijian_info.setText(editInfo + map.get("ptime")+" · "+ map.get("featured") + "推荐"
                    + zanshang + userUnit);

            // When the lowercase key isanon is missing, the camel-case key isAnon is tried
            // instead.
            String isanon = map.get("isanon")+"";
            if(isanon.equals("null")){
                isanon = map.get("isAnon")+"";
            }
            if(isanon.equals("yes")){//匿名
                vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            }else{
                if((""+map.get("isSelf")).equals("true")){
                    vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                }else{
                    String isFollow = ""+map.get("isFollow");
                    // The isFollow text is stored as the button's tag. "yes" and "no" each get
                    // their own text, color and background; any other value hides the button.
                    vh_zhiYi.include_userinfo_oper_guanzhu.setTag(isFollow);
                    if(isFollow.equals("yes")){
                        vh_zhiYi.include_userinfo_oper_guanzhu.setText("已关注");
                        vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        vh_zhiYi.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.cheng));
                        vh_zhiYi.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse10_cor15);
                    }else if(isFollow.equals("no")){
                        vh_zhiYi.include_userinfo_oper_guanzhu.setText("+ 关注");
                        vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.VISIBLE);
                        vh_zhiYi.include_userinfo_oper_guanzhu.setTextColor(context.getResources().getColor(R.color.white_night));
                        vh_zhiYi.include_userinfo_oper_guanzhu.setBackgroundResource(R.drawable.bg_chengse_cor15);
                    }else{
                        vh_zhiYi.include_userinfo_oper_guanzhu.setText("");
                        vh_zhiYi.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
                    }
                }
            }

            // The isFeatured text is stored as the tag. Only "yes" shows "已推荐"; every other value
            // shows "推荐".
            String isFeatured = ""+map.get("isFeatured");
            vh_zhiYi.item_zhiyi_tuijian_tv.setTag(isFeatured);
            if(isFeatured.equals("yes")){
                vh_zhiYi.item_zhiyi_tuijian_tv.setText("已推荐");
            }else if(isFeatured.equals("no")){
                vh_zhiYi.item_zhiyi_tuijian_tv.setText("推荐");
            }else{
                vh_zhiYi.item_zhiyi_tuijian_tv.setText("推荐");
            }
        }
        //点赞
        vh_zhiYi.item_zhiyi_zannum.setText(StringUtil.formatNull(""+map.get("heatCount"), "0", true));
        //评论
        vh_zhiYi.item_zhiyi_pinglunnum.setText(StringUtil.formatNull(""+map.get("commentCount"), "0", true));
        //引用论题
        vh_zhiYi.item_zhiyi_luntinum.setText(StringUtil.formatNull(""+map.get("targetQuoteThesisCount"), "0", true));
        //转发
        vh_zhiYi.item_zhiyi_zhuanfanum.setText(StringUtil.formatNull(""+map.get("relayCount"), "0", true));

        String isLike = ""+map.get("isLike");//是否点赞
        // Only isLike "0" shows the unliked icon; any other value, including a missing key
        // ("null"), shows the liked icon.
        if(isLike.equals("0")){//0-未点赞
            vh_zhiYi.item_zhiyi_zanicon.setBackgroundResource(R.mipmap.unzan);
        }else{
            vh_zhiYi.item_zhiyi_zanicon.setBackgroundResource(R.mipmap.zan);
        }
    }

    /**
     * Adds the context and TAG, then hands the media list and views to AppUtil.setMedia.
     */
    private void setMedia(Map map, List list, int position, MediaContainer mc, PlayerView playerView,
                          RelativeLayout voiceRl, ImageView voiceImg, TextView voiceTime){
        AppUtil.setMedia(context, TAG, map, list, position, mc, playerView, voiceRl, voiceImg, voiceTime);
    }

    /**
     * Adds the context and the current useInType, then hands the list, view and type to
     * AppUtil.setZhuanFaContent.
     */
    private void setZhuanFaContent(List list, BaseTextView textview, String type){
        AppUtil.setZhuanFaContent(context, list, textview, type, useInType);
    }

    /**
     * Receives the row taps that this holder does not handle itself. Each call gets the row map
     * and its adapter position; some also get the adapter or an activity so the receiver can
     * refresh the row.
     */
    public interface ZhiYiListener{
        void zhiYi_Comment_Click(Map map, int position);
        void zhiYi_GuanZhu_Click(Map map, int position, RecyclerView.Adapter adapter);
        void zhiYi_Zan_Click(Activity activity, Map map, int position, RecyclerView.Adapter adapter);
        void zhiYi_ZhuanFa_Click(Map map, int position);
        void zhiyi_RelateLunti_Click(Map map, int position);
        void zhiYi_Tuijian_Click(Map map, int position, RecyclerView.Adapter adapter);
        void zhiYi_Voice_Click(Map map, int position);
    }

}
