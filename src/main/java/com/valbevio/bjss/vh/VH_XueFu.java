/*
 * Renders one article card in a RecyclerView from a loosely typed map and sends taps on its parts
 * to detail screens, menus and AppUtil helpers. The constructor looks up every child view once and
 * attaches the click listeners. Each listener reads the map at getAdapterPosition() from the
 * shared list when the tap happens, so it always acts on the list's current item. The adapter must
 * call handleXueFu on each bind; it sets visibility, text and images from the map, and most of its
 * branches depend on the string forms of dataType, usageType and isTjpl. Taps on the voice row go
 * to an optional XueFuListener set through setXueFuListener.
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

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.media_scan.MediaContainer;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.video.PlayerView;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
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
 * Keeps references to the adapter's own list and adapter and passes both to AppUtil helpers, so
 * the holder, the helpers and the adapter all work on the same data.
 */
public class VH_XueFu extends RecyclerView.ViewHolder {
    private List list;
    private Context context;
    private RecyclerView.Adapter adapter;
    private VH_XueFu.XueFuListener xueFuListener;
    /**
     * Passed only to AppUtil.setMedia. It starts empty and the constructor always replaces it with
     * the tag the caller supplies.
     */
    private String TAG = "";

    /**
     * context is cast to Activity or FragmentActivity inside the listeners, so it must be a
     * FragmentActivity or those taps throw ClassCastException. Every element of list must be a
     * Map, because each listener casts list.get(pos) to Map.
     */
    public VH_XueFu(View itemView, Context context, List list, RecyclerView.Adapter adapter, String tag) {
        super(itemView);
        this.context = context;
        this.list = list;
        this.adapter = adapter;
        this.TAG = tag;
        // All view lookups happen here, before any listener is attached. The fields they fill are
        // declared after the constructor.
        item_xuefu_voice_rl = itemView.findViewById(R.id.item_xuefu_voice_rl);
        item_xuefu_voice_img = itemView.findViewById(R.id.item_xuefu_voice_img);
        item_xuefu_voice_time = itemView.findViewById(R.id.item_xuefu_voice_time);
        img_top_active = itemView.findViewById(R.id.img_top_active);
        img_top_creator = itemView.findViewById(R.id.img_top_creator);
        item_xuefu_gfjx = itemView.findViewById(R.id.item_xuefu_gfjx);
        rl_yc_shuyin = itemView.findViewById(R.id.rl_yc_shuyin);
        rl_yc_czj = itemView.findViewById(R.id.rl_yc_czj);
        item_img_user_pendant = itemView.findViewById(R.id.item_img_user_pendant);
        item_xuefu_zf_bg_ll = itemView.findViewById(R.id.item_xuefu_zf_bg_ll);
        item_xuefu_sy_czj_ll = itemView.findViewById(R.id.item_xuefu_sy_czj_ll);
        item_xuefu_sy_czj_shuying_icon = itemView.findViewById(R.id.item_xuefu_sy_czj_shuying_icon);
        item_xuefu_sy_czj_czj_icon = itemView.findViewById(R.id.item_xuefu_sy_czj_czj_icon);
        item_xuefu_sy_czj_tv = itemView.findViewById(R.id.item_xuefu_sy_czj_tv);
        item_xuefu_zf_userName = itemView.findViewById(R.id.item_xuefu_zf_userName);
        item_xuefu_tjpl_content = itemView.findViewById(R.id.item_xuefu_tjpl_content);
        item_self_zhiding = itemView.findViewById(R.id.item_self_zhiding);
        item_xuefu_line = itemView.findViewById(R.id.item_xuefu_line);
        item_xuefu_line2 = itemView.findViewById(R.id.item_xuefu_line2);
        item_xuefu_contentbg_ll = itemView.findViewById(R.id.item_xuefu_contentbg_ll);
        item_zan_ll = itemView.findViewById(R.id.item_zan_ll);
        item_zan_time = itemView.findViewById(R.id.item_zan_time);
        item_collection_ll = itemView.findViewById(R.id.item_collection_ll);
        item_collection_time = itemView.findViewById(R.id.item_collection_time);
        item_xuefu_content = itemView.findViewById(R.id.item_xuefu_content);
        item_self_time = itemView.findViewById(R.id.item_self_time);
        item_self_menu = itemView.findViewById(R.id.item_self_menu);
        item_self_rl = itemView.findViewById(R.id.item_self_rl);
        item_xuefu_buluo = itemView.findViewById(R.id.item_xuefu_buluo);
        item_xuefu_title = itemView.findViewById(R.id.item_xuefu_title);
        item_xuefu_title_info = itemView.findViewById(R.id.item_xuefu_title_info);
        item_xuefu_title_img = itemView.findViewById(R.id.item_xuefu_title_img);
        include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
        include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
        include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
        include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
        include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
        include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
        include_userinfo_oper_time = itemView.findViewById(R.id.include_userinfo_oper_time);
        include_userinfo_oper_guanzhu = itemView.findViewById(R.id.include_userinfo_oper_guanzhu);
        include_userinfo_oper_menu = itemView.findViewById(R.id.include_userinfo_oper_menu);
        include_userinfo_oper_zhiding = itemView.findViewById(R.id.include_userinfo_oper_zhiding);
        rl_right_zd = itemView.findViewById(R.id.rl_right_zd);
        btv_the_chief = itemView.findViewById(R.id.btv_the_chief);
        btv_shuying_name = itemView.findViewById(R.id.btv_shuying_name);
        /*显示三个点的menu*/
        include_userinfo_oper_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned while the holder is unbound or its
                // position is pending. Without this guard, list.get(-1) would throw.
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                // Building the key as a string matches both the Integer 11 and the String "11".
                // Those collection items get the collection list dialog instead of the article
                // settings dialog.
                if ("11".equals("" + cm.get("dataType"))) {
                    AppUtil.getShowCollectionList((FragmentActivity) context, cm, pos, list, adapter);
                    return;
                }
                AppUtil.showSetArticalDialog((FragmentActivity) context, cm, pos, list, adapter);
            }
        });
        /*语音的全部点击事件*/
        item_xuefu_voice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                // With no listener set, the tap is ignored.
                if (xueFuListener != null) {
                    xueFuListener.xueFuRelease_Voice_Click(cm, pos);
                }
            }
        });
        /*底部的书影创作的点击*/
        item_xuefu_sy_czj_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                Map czj_info = (Map) cm.get("creative");
                Map sy_info = (Map) cm.get("bookShadow");
                // When an item has both "creative" and "bookShadow", the creative page wins and
                // the book-shadow page is never opened from here.
                if (czj_info != null) {
                    ActivityCzjContent.show(context, czj_info.get("id") + "");
                } else if (sy_info != null) {
                    String shadowId = sy_info.get("id") + "";
                    // Falls back to the "shadowId" key when "id" produces an empty string
                    // according to StringUtil.isEmpty.
                    if (StringUtil.isEmpty(shadowId)) {
                        shadowId = sy_info.get("shadowId") + "";
                    }
                    ActivityShuYingContent.show(context, shadowId);
                }
            }
        });
        /*转发人的点击*/
        item_xuefu_zf_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map item = (Map) list.get(pos);
                Map followUserInfo = (Map) item.get("followUserInfo");
                // Each missing level of the followUserInfo → myFollowUser chain ends the tap
                // quietly, and AppUtil.canInUserInfo can still refuse entry to the home page.
                if (followUserInfo == null) return;
                Map myFollowUser_info = (Map) followUserInfo.get("myFollowUser");
                if (myFollowUser_info == null) return;
                if (!AppUtil.canInUserInfo(myFollowUser_info)) return;
                ActivityHomePage.show(context, myFollowUser_info.get("userId") + "");
            }
        });
        /*推荐评论区域的点击事件*/
        ((ViewGroup) item_xuefu_tjpl_content.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                // Only usageType "2" reacts to this tap. A missing xunSiContType becomes the
                // string "null", which is not "0", so such items open the XunSi detail page.
                if (("" + cm.get("usageType")).equals("2")) {
                    //xunSiContType 不为 0 时进入寻思详情页
                    if (("" + cm.get("xunSiContType")).equals("0")) {
                        ActivityDetailXueFu.showToComment((Activity) context, AppUtil.getOuterId(cm));
                    } else {
                        ActivityDetailXunSi.showToComment((Activity) context, AppUtil.getOuterId(cm));
                    }
                }
            }
        });

        /*官方精选的点击*/
        item_xuefu_gfjx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                // The position check only confirms the holder is bound; the item's data is not
                // used, and the same match-history page opens for every card.
                ActivityXiaoBiJingXuan.showMatchHistory(context);
            }
        });

        /*底部的收藏点击事件*/
        item_collection_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map item = (Map) list.get(pos);
                // Gets the position, adapter and list so the helper can act on this exact row.
                AppUtil.cancelCollection((Activity) context, item, pos, adapter, list);
            }
        });
        /*底部的点赞事件*/
        item_zan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map item = (Map) list.get(pos);
                // Same argument set as the collection handler, for the like shown at the bottom of
                // the card.
                AppUtil.cancelZan((Activity) context, item, pos, adapter, list);
            }
        });
        /*自己的menu*/
        item_self_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                // The last argument is false here, and the menu itself is visible only for
                // dataType 12 items in self mode, as set in handleXueFu.
                AppUtil.showEditArticalDialog((FragmentActivity) context, cm, pos, list, adapter, false);
            }
        });
        /*头像的点击事件*/
        AppUtil.setHomePageListener(context, include_userinfo_rl, this, list);
        /*部落的点击*/
        item_xuefu_buluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                ActivityBuluoDetail.show(context, cm.get("groupId") + "");
            }
        });
        /*itemclick*/
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getAdapterPosition();
                if (pos == -1) return;
                Map cm = (Map) list.get(pos);
                ActivityDetailXueFu.show((Activity) context, cm.get("articleId") + "");
            }
        });
    }

    RelativeLayout item_xuefu_voice_rl;
    ImageView item_xuefu_voice_img;
    BaseTextView item_xuefu_voice_time;
    ImageView img_top_active, img_top_creator;//前两个标志
    View item_xuefu_gfjx;
    RelativeLayout rl_yc_shuyin, rl_yc_czj;
    ImageView item_img_user_pendant;
    public LinearLayout item_xuefu_zf_bg_ll;
    LinearLayout item_xuefu_sy_czj_ll;
    TextView item_xuefu_sy_czj_shuying_icon, item_xuefu_sy_czj_czj_icon;
    BaseTextView item_xuefu_sy_czj_tv;
    public BaseTextView item_xuefu_zf_userName;
    public EllipsizeEndTextView item_xuefu_tjpl_content;
    public TextView item_self_zhiding;
    TextView item_xuefu_line;
    TextView item_xuefu_line2;
    LinearLayout item_xuefu_contentbg_ll;
    public LinearLayout item_zan_ll;
    public BaseTextView item_zan_time;
    public LinearLayout item_collection_ll;
    public BaseTextView item_collection_time;
    BaseTextView item_xuefu_content;
    public BaseTextView item_self_time;
    public RelativeLayout item_self_menu, item_self_rl;
    BaseTextView item_xuefu_buluo;
    BaseTextView item_xuefu_title;
    BaseTextView item_xuefu_title_info;
    ImageView item_xuefu_title_img;
    public RelativeLayout include_userinfo_rl;
    public ImageView include_userinfo_icon;
    public BaseTextView include_userinfo_nickName, include_userinfo_level;
    public TextView include_userinfo_renzheng;
    public BaseTextView include_userinfo_unit;
    public BaseTextView include_userinfo_oper_time, include_userinfo_oper_guanzhu;
    public RelativeLayout include_userinfo_oper_menu, include_userinfo_oper_zhiding, rl_right_zd;
    BaseTextView btv_the_chief, btv_shuying_name;


    /**
     * Callers pass this holder itself as holder. Some views are set through norVh and others
     * through this object's own fields, and both must refer to the same views. Holders are
     * recycled, so each branch sets visibility both ways and leaves nothing over from a previous
     * item.
     */
    public void handleXueFu(RecyclerView.ViewHolder holder,
                            int position, int actionType) {
        Map cm = (Map) list.get(position);
        VH_XueFu norVh = (VH_XueFu) holder;
        if (("" + cm.get("officialChoice")).equals("1")) {
            norVh.item_xuefu_gfjx.setVisibility(View.VISIBLE);
        } else {
            norVh.item_xuefu_gfjx.setVisibility(View.GONE);
        }
        String dataType = "" + cm.get("dataType");
        String dataRange = "" + cm.get("dataRange");
        String isTjpl = "" + cm.get("isTjpl");
        // Three background schemes. dataType 0 with a recommended comment gets a white outer area
        // and a light-gray inner block. dataType 3 gets light gray for both and hides the second
        // divider. Every other case is white on white.
        if (dataType.equals("0") && isTjpl.equals("true")) {
            norVh.item_xuefu_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) norVh.item_xuefu_contentbg_ll.getParent()).
                    setBackgroundColor(context.getResources().getColor(R.color.white));
            norVh.item_xuefu_contentbg_ll.setBackgroundColor(
                    context.getResources().getColor(R.color.lightlightgray));
        } else if (dataType.equals("3")) {
            norVh.item_xuefu_line2.setVisibility(View.GONE);
            /*高升item的背景颜色*/
            ((ViewGroup) norVh.item_xuefu_contentbg_ll.getParent()).
                    setBackgroundColor(
                            context.getResources().getColor(R.color.lightlightgray));
            norVh.item_xuefu_contentbg_ll.setBackgroundColor(
                    context.getResources().getColor(R.color.lightlightgray));
        } else {
            norVh.item_xuefu_line2.setVisibility(View.VISIBLE);
            ((ViewGroup) norVh.item_xuefu_contentbg_ll.getParent()).
                    setBackgroundColor(
                            context.getResources().getColor(R.color.white));
            norVh.item_xuefu_contentbg_ll.setBackgroundColor(
                    context.getResources().getColor(R.color.white));
        }
        /*转发气泡的显示隐藏*/
        if (isTjpl.equals("true")) {
            norVh.item_xuefu_zf_bg_ll.setVisibility(View.VISIBLE);
            AppUtil.setTjpl(context, norVh.item_xuefu_tjpl_content, norVh.item_xuefu_zf_userName,
                    cm, position, adapter);
            item_xuefu_contentbg_ll.setPadding(item_xuefu_contentbg_ll.getPaddingLeft()
                    , ScreenUtil.dp2dx(context, 0), item_xuefu_contentbg_ll.getPaddingRight()
                    , ScreenUtil.dp2dx(context, 10));
        } else {
            norVh.item_xuefu_zf_bg_ll.setVisibility(View.GONE);
            item_xuefu_contentbg_ll.setPadding(item_xuefu_contentbg_ll.getPaddingLeft()
                    , 0, item_xuefu_contentbg_ll.getPaddingRight()
                    , 0);
        }
        /*根据类型来隐藏或显示头像*/
        if (dataType.equals("20") || dataType.equals("12")) {
            norVh.include_userinfo_rl.setVisibility(View.GONE);
        } else {
            norVh.include_userinfo_rl.setVisibility(View.VISIBLE);
        }
        /*关注的logo显示隐藏*/
        if (dataType.equals("8") || dataType.equals("7")) {
            // Unboxing requires dataType 7 and 8 items to carry a Boolean groupCreator. A missing
            // value would throw NullPointerException here.
            if ((Boolean) cm.get("groupCreator")) {
                btv_the_chief.setVisibility(View.VISIBLE);
            } else {
                btv_the_chief.setVisibility(View.GONE);
            }
            norVh.include_userinfo_oper_time.setVisibility(View.GONE);
            norVh.include_userinfo_oper_menu.setVisibility(View.GONE);
            norVh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            /*如果是置顶的就显示置顶的图标*/
            if (("" + cm.get("topType")).equals("1")) {
                include_userinfo_oper_zhiding.setVisibility(View.VISIBLE);
            } else {
                include_userinfo_oper_zhiding.setVisibility(View.GONE);
            }
        } else if (dataType.equals("0")) {
            norVh.include_userinfo_oper_time.setVisibility(View.VISIBLE);
            String usageType = "" + cm.get("usageType");
            // Forwarded (1) and recommended-comment (2) items add the follower's showTip text
            // after the publish time. Missing maps are replaced with empty ones so the lookups
            // below cannot hit null.
            if (usageType.equals("1") || usageType.equals("2")) {
                /*转发或者推荐评论的需要显示备注信息*/
                Map followUserInfo = (Map) cm.get("followUserInfo");
                if (followUserInfo == null) followUserInfo = new HashMap();
                if (usageType.equals("2")) {
                    Map followUserComment_info = (Map) followUserInfo.get("followUserComment");
                    if (followUserComment_info == null) {
                        followUserComment_info = new HashMap();
                    }
                    List pushContent_list = (List) followUserComment_info.get("pushContent");
                    if (pushContent_list == null) pushContent_list = new ArrayList();
                    List<Map> push_audio_list = new ArrayList<>();
                    // Audio entries are collected only to count them. setMedia receives the
                    // follower comment's full pushContent list, not just its audio entries.
                    for (int i = 0; i < pushContent_list.size(); i++) {
                        Map contentItem = (Map) pushContent_list.get(i);
                        String type = contentItem.get("type") + "";
                        if (type.equals("type_audio")) {
                            push_audio_list.add(contentItem);
                        }
                    }
                    L.i("语音显示====" + push_audio_list.size());
                    if (push_audio_list.size() > 0)
                        setMedia(cm, pushContent_list, position, null, null, norVh.item_xuefu_voice_rl, norVh.item_xuefu_voice_img, norVh.item_xuefu_voice_time);
                    // The voice row is visible only when the follower comment holds at least one
                    // type_audio entry. For example, a list of one text entry and one audio entry
                    // gives a count of 1 and shows the row.
                    norVh.item_xuefu_voice_rl.setVisibility(
                            push_audio_list.size() > 0 ? View.VISIBLE : View.GONE);
                }
                // An absent showTip becomes "" so the time shows alone. For example, ptime "10:00"
                // with showTip " shared" gives "10:00 shared".
                String showTip = followUserInfo.get("showTip") == null ? "" : "" + followUserInfo.get("showTip");
                norVh.include_userinfo_oper_time.setText(cm.get("ptime") + showTip);
            } else {
                norVh.include_userinfo_oper_time.setText("" + cm.get("ptime"));
            }
            norVh.include_userinfo_oper_menu.setVisibility(View.GONE);
            norVh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            norVh.include_userinfo_oper_zhiding.setVisibility(View.GONE);
        } else {
            // All remaining types hide the time, menu, follow and pin controls.
            norVh.include_userinfo_oper_time.setVisibility(View.GONE);
            norVh.include_userinfo_oper_menu.setVisibility(View.GONE);
            norVh.include_userinfo_oper_guanzhu.setVisibility(View.GONE);
            norVh.include_userinfo_oper_zhiding.setVisibility(View.GONE);
            String showUserInfo = "" + cm.get("showUserInfo");
            if (showUserInfo.equals("true")) {
            } else {
            }
        }
        // Runs after the dataType chain, so it overrides the GONE that the final else set for
        // dataType 11 and shows the menu.
        if (dataType.equals("11")) {
            norVh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }
        // For dataType 1 and 2, the menu appears only when the item's userId differs from the
        // logged-in user id stored in SPUtil.
        if ((dataType.equals("1") || dataType.equals("2")) && !SPUtil.getInstance(context).
                getUserId().equals("" + cm.get("userId"))) {
            /*不是自己发布的就显示菜单*/
            norVh.include_userinfo_oper_menu.setVisibility(View.VISIBLE);
        }

        // Must run after every menu and pin visibility change above. The right-hand container is
        // hidden only when both of its children are GONE.
        if (include_userinfo_oper_menu.getVisibility() == View.GONE && include_userinfo_oper_zhiding.getVisibility() == View.GONE) {
            rl_right_zd.setVisibility(View.GONE);
        } else {
            rl_right_zd.setVisibility(View.VISIBLE);
        }

        /*个人主页是否显示置顶的标志*/
        if (("" + cm.get("homePageTopType")).equals("1")) {
            //个人主页的置顶
            norVh.item_self_zhiding.setVisibility(View.VISIBLE);
        } else {
            norVh.item_self_zhiding.setVisibility(View.GONE);
        }
        // Fills the avatar, name, unit, level, badges and verification mark. It runs before the
        // pendant block so that block sees the verification visibility set here.
        AppUtil.setUserInfo(context, cm, norVh.include_userinfo_icon, norVh.include_userinfo_renzheng,
                norVh.include_userinfo_nickName, norVh.include_userinfo_unit, norVh.include_userinfo_level,
                norVh.img_top_active, norVh.img_top_creator, true, false);

        /*是否展示用户的个人挂件*/
        String img_url = "" + cm.get("userOrnaments");
        // A pendant is shown only for a non-empty userOrnaments URL on a non-anonymous item. When
        // shown, it replaces the verification mark.
        if (!StringUtil.isEmpty(img_url) && !AppUtil.isAnon(cm)) {
            GlideUtil.setCornerBmp_centerCrop(context, img_url, item_img_user_pendant, 0, true);
            if (include_userinfo_renzheng.getVisibility() == View.VISIBLE) {
                include_userinfo_renzheng.setVisibility(View.GONE);
            }
            item_img_user_pendant.setVisibility(View.VISIBLE);
        } else {
            item_img_user_pendant.setVisibility(View.GONE);
        }
        Map czj_info = (Map) cm.get("creative");
        Map sy_info = (Map) cm.get("bookShadow");
        // The creative/book-shadow row is hidden when the item has neither entry, and always for
        // dataType 20 and 14.
        if ((czj_info == null && sy_info == null) || dataType.equals("20") || dataType.equals("14")) {
            norVh.item_xuefu_sy_czj_ll.setVisibility(View.GONE);
        } else {
            norVh.item_xuefu_sy_czj_ll.setVisibility(View.VISIBLE);
            if (czj_info != null && sy_info == null) {
                rl_yc_czj.setVisibility(View.VISIBLE);
                rl_yc_shuyin.setVisibility(View.GONE);
                norVh.item_xuefu_sy_czj_tv.setText("" + czj_info.get("creativeName"));
            } else if (czj_info == null && sy_info != null) {
                rl_yc_czj.setVisibility(View.GONE);
                rl_yc_shuyin.setVisibility(View.VISIBLE);
                norVh.btv_shuying_name.setText("" + sy_info.get("shadowName"));
            } else if (czj_info != null && sy_info != null) {
                rl_yc_czj.setVisibility(View.VISIBLE);
                rl_yc_shuyin.setVisibility(View.VISIBLE);
                norVh.item_xuefu_sy_czj_tv.setText("" + czj_info.get("creativeName"));
                norVh.btv_shuying_name.setText("" + sy_info.get("shadowName"));
                // Two labels side by side stack vertically once their combined length reaches 21.
                // For example, 12 + 9 characters gives vertical, and 12 + 8 gives horizontal.
                if (("" + sy_info.get("shadowName")).length() + ("" + czj_info.get("creativeName")).length() >= 21) {
                    item_xuefu_sy_czj_ll.setOrientation(LinearLayout.VERTICAL);
                } else {
                    item_xuefu_sy_czj_ll.setOrientation(LinearLayout.HORIZONTAL);
                }

            }
        }

        /*head*/
        norVh.item_xuefu_title.setText(StringUtil.formatNull("" + cm.get("articleTitle"), "这个学富的标题走丢了", true));
        // This is the article's own content list, separate from the follower comment's list read
        // above. It is replaced by an empty list when missing, so it is never null below.
        List pushContent_list = (List) cm.get("pushContent");
        if (pushContent_list == null) pushContent_list = new ArrayList();
        String content = AppUtil.getStringContent(pushContent_list);
        norVh.item_xuefu_content.setText(content);
        // Missing counts fall back to "0". For example, heat 5, comments 2 and reads 100 give "5赞
        // · 2评论 · 100阅读".
        String heatCount = StringUtil.formatNull("" + cm.get("heatCount"), "0", true);
        String commentCount = StringUtil.formatNull("" + cm.get("commentCount"), "0", true);
        String readCount = StringUtil.formatNull("" + cm.get("readCount"), "0", true);
        norVh.item_xuefu_title_info.setText(heatCount + "赞 · " + commentCount + "评论 · " + readCount + "阅读");
        String groupId = "" + cm.get("groupId");
        // Concatenating a null groupId yields "null", so both "" and "null" mean no tribe. A
        // groupId with an empty groupName also hides the label.
        if (groupId.equals("") || groupId.equals("null")) {
            norVh.item_xuefu_buluo.setVisibility(View.GONE);
        } else {
            String groupName = "" + cm.get("groupName");
            if (StringUtil.isEmpty(groupName)) {
                norVh.item_xuefu_buluo.setVisibility(View.GONE);
            } else {
                norVh.item_xuefu_buluo.setVisibility(View.VISIBLE);
                norVh.item_xuefu_buluo.setText("来自" + groupName);
            }
        }
        String selfMode = "" + cm.get("selfMode");
        // Only dataType 12 shows the self row. verifystatus "0" appends the in-review suffix and
        // "-1" the rejected suffix; any other value, including a missing one, shows the bare time.
        if (dataType.equals("12")) {
            norVh.item_self_rl.setVisibility(View.VISIBLE);
            String verifystatus = "" + cm.get("verifystatus");
            // verifystatus is compared as a string, so numeric 0 and the text "0" both match here.
            if (verifystatus.equals("0")) {
                norVh.item_self_time.setText(cm.get("ptime") + "(审核中)");
            } else if (verifystatus.equals("-1")) {
                norVh.item_self_time.setText(cm.get("ptime") + "(审核未通过)");
            } else {
                norVh.item_self_time.setText("" + cm.get("ptime"));
            }
            // The edit menu in the self row appears only when selfMode is the string "true".
            if (selfMode.equals("true")) {
                norVh.item_self_menu.setVisibility(View.VISIBLE);
            } else {
                norVh.item_self_menu.setVisibility(View.GONE);
            }
        } else {
            norVh.item_self_rl.setVisibility(View.GONE);
        }

        /*zan*/
        String showZanLl = "" + cm.get("showZanLl");
        // The like and collection rows are driven by explicit "true" flags on the map, and each
        // shows its own timestamp.
        if (showZanLl.equals("true")) {
            norVh.item_zan_ll.setVisibility(View.VISIBLE);
            norVh.item_zan_time.setText("点赞于" + cm.get("heatPtime"));
        } else {
            norVh.item_zan_ll.setVisibility(View.GONE);
        }
        String showCollectionLl = "" + cm.get("showCollectionLl");
        // Any value other than the string "true", including a missing key, hides the collection
        // row.
        if (showCollectionLl.equals("true")) {
            norVh.item_collection_ll.setVisibility(View.VISIBLE);
            norVh.item_collection_time.setText("" + cm.get("collectPtime"));
        } else {
            norVh.item_collection_ll.setVisibility(View.GONE);
        }
        /*preview 只取content list里面找到第一个图片，和视频*/
        if (pushContent_list != null && pushContent_list.size() != 0) {
            Map img_map = null;
            Map video_map = null;
            for (int i = 0; i < pushContent_list.size(); i++) {
                Map map = (Map) pushContent_list.get(i);
                String type = "" + map.get("type");
                if (type.equals("type_img") && img_map == null) {
                    img_map = map;
                }
                if (type.equals("type_video") && video_map == null) {
                    video_map = map;
                }
            }
            if (img_map == null) {
                if (video_map == null) {
                    norVh.item_xuefu_title_img.setVisibility(View.GONE);
                } else {
                    norVh.item_xuefu_title_img.setVisibility(View.VISIBLE);
                    Map video_info = (Map) video_map.get("video_info");
                    // The thumbnail is loaded only when the video entry carries a video_info map.
                    // The image view has already been made visible either way.
                    if (video_info != null) {
                        String video_thumb = "" + video_info.get("video_thumb");
                        GlideUtil.setCornerBmp_centerCrop(context, video_thumb, norVh.item_xuefu_title_img, 20, true);
                    }
                }
            } else {
                norVh.item_xuefu_title_img.setVisibility(View.VISIBLE);
                Map img_info = (Map) img_map.get("img_info");
                if (img_info != null) {
                    String img_url_small = "" + img_info.get("img_url_small");

                    // Loads the small variant of the first image with a corner value of 20, while
                    // the pendant above uses 0.
                    GlideUtil.setCornerBmp_centerCrop(context, img_url_small, norVh.item_xuefu_title_img, 20, true);
                }
            }
        } else {
            norVh.item_xuefu_title_img.setVisibility(View.GONE);
        }

        // Only the dataType 0, usageType 2 branch can show the voice row, so every other usageType
        // hides it here at the end of the bind.
        if (!("" + cm.get("usageType")).equals("2")) {
            norVh.item_xuefu_voice_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the item map and the adapter position at the time of the tap, both read in the
     * voice row's click listener.
     */
    public interface XueFuListener {
        void xueFuRelease_Voice_Click(Map map, int position);
    }

    public VH_XueFu.XueFuListener getXueFuListener() {
        return xueFuListener;
    }

    /**
     * Setting null makes voice row taps do nothing.
     */
    public void setXueFuListener(VH_XueFu.XueFuListener xueFuListener) {
        this.xueFuListener = xueFuListener;
    }

    /**
     * Forwards to AppUtil.setMedia with this holder's context and TAG. handleXueFu passes null for
     * the media container and player, so only the voice views are supplied.
     */
    private void setMedia(Map cm, List pushContent_list, int position, MediaContainer media_container, PlayerView temp_gsyVideoPlayer, RelativeLayout item_xuefu_voice_rl,
                          ImageView voice_img, TextView voice_time) {
        AppUtil.setMedia(context, TAG, cm, pushContent_list, position, media_container, temp_gsyVideoPlayer, item_xuefu_voice_rl,
                voice_img, voice_time);
    }
}
