/*
 * Extends the rich-content adapter with four extra row kinds for a detail page: a publish-info
 * row, an author row, a tip (赞赏) row and a whispers row. Each list entry is a Map whose "type"
 * string picks a view type in getItemViewType, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder reads fields from the same Map, while unrecognised types fall through to
 * AdapterRichShow. Taps on recommend, follow and tip go to whichever detail fragment was set, and
 * group, profile and whisper taps open pages directly. Holders look up their entry by adapter
 * position in the inherited list and use the inherited context.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.view.home.detail.FragmentDetailXueFu;
import com.valbevio.bjss.view.home.detail.FragmentDetailXueFuType;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.wode.ActivityWhisperMyDetail;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.listener.WhispersListener;

import java.util.List;
import java.util.Map;

public class AdapterXueFuDetail extends AdapterRichShow {

    /**
     * Receivers for recommend, follow and tip taps; when both are set fragmentDetailXueFu is used,
     * and when neither is set those taps do nothing.
     */
    private FragmentDetailXueFu fragmentDetailXueFu = null;
    private FragmentDetailXueFuType fragmentDetailXueFuType = null;

    /**
     * Delete-page mode, set through setDel; when true the recommend row is hidden while binding
     * the publish-info row.
     */
    private boolean isDel = false;

    public AdapterXueFuDetail(Context context, List list) {
        super(context, list);
    }

    /**
     * 设置如果是删除页面，则隐藏部分数据
     * @param isDel
     */
    public void setDel(boolean isDel){
        this.isDel = isDel;
    }

    /**
     * Maps the view-type numbers from getItemViewType back to layouts, so both methods must use
     * the same numbers (32, 33, -2, -3); any other number is built by the base class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 32) {
            return new VH_ReleaseTime(LayoutInflater.from(context).inflate(R.layout.item_xuefu_releasetime, null));
        } else if (viewType == 33) {
            return new AdapterXueFuDetail.VH_UserInfo(LayoutInflater.from(context).inflate(R.layout.item_xuefu_userinfo, null));
        } else if (viewType == -2) {
            return new AdapterXueFuDetail.VH_Zan(LayoutInflater.from(context).inflate(R.layout.item_appreciates_all, null));
        } else if (viewType == -3) {
            return new AdapterXueFuDetail.VH_Whispers(LayoutInflater.from(context).inflate(R.layout.item_whispers_detail, null));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first for every holder; the branches below only add data for this
        // adapter's own holder types.
        super.onBindViewHolder(holder, position);
        Map item = (Map) list.get(position);
        if(holder instanceof VH_ReleaseTime){
            VH_ReleaseTime vh = (VH_ReleaseTime) holder;
            // Only the exact string "false" disables the recommend row; a missing key becomes
            // "null" through string concatenation and leaves it enabled.
            if((""+item.get("ca")).equals("false")){
                vh.item_rich_show_releasetime_tuijian_rl.setEnabled(false);
            } else {
                vh.item_rich_show_releasetime_tuijian_rl.setEnabled(true);
            }

            // isRelease "yes" gives the 发布于 prefix, "no" gives 编辑于, and any other value gives no
            // prefix.
            String isRelease = ""+item.get("isRelease");
            String isreleaseStr = "";
            if(isRelease.equals("yes")){
                isreleaseStr = "发布于";
            } else if(isRelease.equals("no")){
                isreleaseStr = "编辑于";
            }
            try {
                Integer.parseInt(""+item.get("featured"));
            } catch (Exception e){}
            // The tip part appears only when rewardCount is non-empty and isCyber is "yes"; for
            // example rewardCount "5" gives "5赞赏".
            String rewardCount = StringUtil.formatNull(""+item.get("rewardCount"), "", true);
            String zanConunt = "";
            if(!StringUtil.isEmpty(rewardCount) && ("" + item.get("isCyber")).equals("yes") ){
                zanConunt = rewardCount + "赞赏";
            }
            boolean repost = "1".equals(""+item.get("settingReprint"));
            // Example: isRelease "no", rewardCount "5", isCyber "yes", settingReprint "1" yields
            // 著作权归作者所有, a newline, then 编辑于 + ptime + " · 5赞赏 · 转载"; without a tip part the " · "
            // after ptime still appears.
            vh.item_rich_show_releasetime_tv.setText("著作权归作者所有\n" + isreleaseStr + item.get("ptime") + " · "+ zanConunt + (repost? " · 转载":""));
            // Only "yes" shows the grey 已推荐 state; "no" and every other value show the orange 推荐
            // state.
            String isFeatured = ""+item.get("isFeatured");
            if(isFeatured.equals("yes")){
                vh.item_rich_show_releasetime_tuijian_tv.setText("已推荐");
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_gray_tuijian);
                vh.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.gray999999));
            } else if(isFeatured.equals("no")){
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_rich_show_releasetime_tuijian_tv.setText("推荐");
                vh.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            } else {
                vh.tv_tuijian_img.setBackgroundResource(R.mipmap.ic_orange_tuijian);
                vh.item_rich_show_releasetime_tuijian_tv.setText("推荐");
                vh.item_rich_show_releasetime_tuijian_tv.setTextColor(context.getResources().getColor(R.color.cheng));
            }

            // The group label is hidden when groupId is empty or absent (a missing key turns into
            // "null") or when groupName is empty; otherwise it reads 来自 plus the group name.
            String groupId = ""+item.get("groupId");
            if(groupId.equals("") || groupId.equals("null")){
                vh.item_rich_show_releasetime_buluo.setVisibility(View.GONE);
            } else {
                String groupName = ""+item.get("groupName");
                if(StringUtil.isEmpty(groupName)){
                    vh.item_rich_show_releasetime_buluo.setVisibility(View.GONE);
                } else {
                    vh.item_rich_show_releasetime_buluo.setVisibility(View.VISIBLE);
                    vh.item_rich_show_releasetime_buluo.setText("来自"+groupName);
                }
            }

            // Delete mode hides the recommend row after its state above has been applied.
            if(isDel){
                vh.item_rich_show_releasetime_tuijian_rl.setVisibility(View.GONE);
            }

        } else if(holder instanceof VH_UserInfo){
            VH_UserInfo vh = (VH_UserInfo) holder;
            // AppUtil.setUserInfo fills the avatar, badge, nickname, unit, level and marker views
            // from the same Map.
            AppUtil.setUserInfo(context, item, vh.item_rich_show_userinfo_icon, vh.item_rich_show_userinfo_renzheng, vh.item_rich_show_userinfo_nickName, vh.item_rich_show_userinfo_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator,true, false);
            String officialChoice = ""+item.get("officialChoice");
            if(officialChoice.equals("1")){
                vh.item_detail_xuefu_gfjx.setVisibility(View.GONE);
            } else {
                vh.item_detail_xuefu_gfjx.setVisibility(View.GONE);
            }

            String isFollow = ""+item.get("isFollow");
            String isSelf = ""+item.get("isSelf");
            // The follow button is shown only when the author is not anonymous, isSelf is not
            // "true" and isFollow is exactly "no"; the anonymous, own, already-followed and
            // unknown cases all hide it.
            if(AppUtil.isAnon(item)){
                vh.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
            } else if(isSelf.equals("true")){
                vh.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
            } else if(isFollow.equals("yes")){
                vh.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
                vh.item_rich_show_userinfo_guanzhu.setText("已关注");
                AppUtil.setYGZ(context, vh.item_rich_show_userinfo_guanzhu);
            } else if(isFollow.equals("no")){
                vh.item_rich_show_userinfo_guanzhu.setVisibility(View.VISIBLE);
                vh.item_rich_show_userinfo_guanzhu.setText("关注");
                AppUtil.setWGZ(context, vh.item_rich_show_userinfo_guanzhu);
            } else {
                vh.item_rich_show_userinfo_guanzhu.setVisibility(View.GONE);
            }
        } else if(holder instanceof VH_Zan){
            VH_Zan vh = (VH_Zan) holder;
            // rewardUserList must be a List or null; a non-empty list gets a fresh avatar adapter
            // on each bind and a count such as "12人已赞赏" for rewardCount 12, while an empty list
            // leaves the avatar row and count text as they were.
            List rewardUserList = (List) item.get("rewardUserList");
            if(rewardUserList!=null) {
                if(rewardUserList.size()>0) {
                    // This cast requires the adapter's context to be an Activity.
                    SameItemImageAdapter adapter = new SameItemImageAdapter((Activity) context, rewardUserList);
                    vh.fragment_zs_imgrv.setAdapter(adapter);
                    vh.btv_txt_num.setText(item.get("rewardCount")+"人已赞赏");
                }
                vh.btv_zan_null.setVisibility(View.GONE);
            } else {
                // A null list shows the invitation to become the first tipper.
                vh.btv_txt_num.setText("还没有人赞赏，成为第一个赞赏的人吧");
                vh.btv_zan_null.setVisibility(View.GONE);
            }
        } else if(holder instanceof VH_Whispers){
            VH_Whispers vh = (VH_Whispers) holder;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Translates the entry's "type" string into this adapter's view-type numbers; a missing
        // type becomes "null" and, like any unknown string, is handed to the base class.
        Map itemMap = (Map) list.get(position);
        String type = ""+itemMap.get("type");
        switch (type){
            case "TYPE_RELEASE_TIME":
                return 32;
            case "TYPE_XUEFU_USERINFO":
                return 33;
            case "TYPE_XUEFU_ZANSHANG":
                return -2;
            case "TYPE_XUEFU_WHISPERS":
                return -3;
            default:
                return super.getItemViewType(position);
        }
    }

    private class VH_ReleaseTime extends RecyclerView.ViewHolder {
        TextView tv_tuijian_img;
        BaseTextView item_rich_show_releasetime_tv,item_rich_show_releasetime_tuijian_tv,item_rich_show_releasetime_buluo;
        RelativeLayout item_rich_show_releasetime_tuijian_rl;
        public VH_ReleaseTime(View itemView) {
            super(itemView);
            tv_tuijian_img = itemView.findViewById(R.id.tv_tuijian_img);
            item_rich_show_releasetime_tv = itemView.findViewById(R.id.item_rich_show_releasetime_tv);
            item_rich_show_releasetime_tuijian_rl = itemView.findViewById(R.id.item_rich_show_releasetime_tuijian_rl);
            item_rich_show_releasetime_tuijian_tv = itemView.findViewById(R.id.item_rich_show_releasetime_tuijian_tv);
            item_rich_show_releasetime_buluo = itemView.findViewById(R.id.item_rich_show_releasetime_buluo);
            item_rich_show_releasetime_tuijian_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is -1, so this guard keeps list.get from throwing when the
                    // holder has been removed or not yet laid out; the other handlers use the same
                    // guard.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map itemMap = (Map) list.get(position);
                    // The recommend tap passes the entry and its position to the detail fragment,
                    // which decides what to do; fragmentDetailXueFu is tried first.
                    if(fragmentDetailXueFu != null){
                        fragmentDetailXueFu.tuiJian(itemMap, position);
                    } else if(fragmentDetailXueFuType != null){
                        fragmentDetailXueFuType.tuiJian(itemMap, position);
                    }
                }
            });

            item_rich_show_releasetime_buluo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    // Opens the group page by groupId; the label is only visible when a groupId
                    // and groupName were present at bind time.
                    ActivityBuluoDetail.show(context, ""+item.get("groupId"));
                }
            });
        }
    }

    /**
     * Author row: avatar, badge and name open the author's home page, and the follow button is
     * forwarded to the fragment.
     */
    private class VH_UserInfo extends RecyclerView.ViewHolder {
        ImageView item_rich_show_userinfo_icon,img_active,img_creator;
        TextView item_rich_show_userinfo_renzheng;
        BaseTextView item_rich_show_userinfo_nickName,item_rich_show_userinfo_unit, item_rich_show_userinfo_guanzhu,include_userinfo_level;
        View item_detail_xuefu_gfjx;
        public VH_UserInfo(View itemView) {
            super(itemView);
            item_detail_xuefu_gfjx = itemView.findViewById(R.id.item_detail_xuefu_gfjx);
            include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
            item_rich_show_userinfo_icon = itemView.findViewById(R.id.item_rich_show_userinfo_icon);
            item_rich_show_userinfo_renzheng = itemView.findViewById(R.id.item_rich_show_userinfo_renzheng);
            item_rich_show_userinfo_nickName = itemView.findViewById(R.id.item_rich_show_userinfo_nickName);
            item_rich_show_userinfo_unit = itemView.findViewById(R.id.item_rich_show_userinfo_unit);
            item_rich_show_userinfo_guanzhu = itemView.findViewById(R.id.item_rich_show_userinfo_guanzhu);
            img_active = itemView.findViewById(R.id.img_active);
            img_creator = itemView.findViewById(R.id.img_creator);
            // One listener is shared by avatar, badge and name, and AppUtil.canInUserInfo can stop
            // the jump for an entry.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map item = (Map) list.get(position);
                    if(!AppUtil.canInUserInfo(item)) return;
                    ActivityHomePage.show(context, ""+item.get("userId"));
                }
            };
            item_rich_show_userinfo_icon.setOnClickListener(onClickListener);
            item_rich_show_userinfo_nickName.setOnClickListener(onClickListener);
            item_rich_show_userinfo_renzheng.setOnClickListener(onClickListener);

            // Follow taps go to the fragment with the entry and its position, with the same
            // fragment precedence as recommend.
            item_rich_show_userinfo_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Map itemMap = (Map) list.get(position);
                    if(fragmentDetailXueFu != null){
                        fragmentDetailXueFu.userGuanZhu(itemMap, position);
                    } else if(fragmentDetailXueFuType != null){
                        fragmentDetailXueFuType.userGuanZhu(itemMap, position);
                    } else {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Whispers row; binding adds nothing, and all behaviour sits in the click handler, driven by
     * the entry's dialogueStatus.
     */
    private class VH_Whispers extends RecyclerView.ViewHolder {
        RelativeLayout item_whispers;

        public VH_Whispers(View itemView) {
            super(itemView);
            item_whispers = itemView.findViewById(R.id.item_whispers);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    final Map itemMap = (Map) list.get(position);
                    L.i("dialogueStatus===========" + itemMap.get("userId"));
                    if (itemMap != null) {
                        //未有悄悄话
                        if ("0".equals("" + itemMap.get("dialogueStatus"))) {
                            // Status "0" asks AppUtil.sendWhispers to start a conversation; its
                            // listener writes the returned id into whisperConnId and moves the
                            // entry to status "3" in the shared Map.
                            AppUtil.sendWhispers((FragmentActivity) context, "" + itemMap.get("userId"), new WhispersListener() {
                                @Override
                                public void onClick(String data) {
                                    itemMap.put("whisperConnId", data);
                                    itemMap.put("dialogueStatus", "3");
                                }
                            });
                        }

                        //不能发送对话状态
                        if ("1".equals("" + itemMap.get("dialogueStatus"))) {
                            // Status "1" only shows the entry's notDialogueMsg and stops.
                            ToastUtil.showToast("" + itemMap.get("notDialogueMsg"));
                            return;
                        }

                        //能发送对话状态
                        //跳转至私信详情页
                        if ("3".equals("" + itemMap.get("dialogueStatus"))) {
                            // Status "3" opens the conversation by whisperConnId; the status is
                            // read again after the "0" branch, so if the listener has already
                            // moved the entry to "3" the page opens now, otherwise on a later tap.
                            ActivityWhisperMyDetail.showDetail(context, "" + itemMap.get("whisperConnId"), false);
                        }

                    }
                }
            });
        }
    }

    /**
     * Tip row: tip button, count text and a horizontal avatar strip.
     */
    private class VH_Zan extends RecyclerView.ViewHolder {
        BaseTextView btv_zanshang,btv_txt_num,btv_zan_null;
        RecyclerView fragment_zs_imgrv;
        public VH_Zan(View itemView) {
            super(itemView);
            btv_zanshang = itemView.findViewById(R.id.btv_zanshang);
            btv_txt_num = itemView.findViewById(R.id.btv_txt_num);
            fragment_zs_imgrv = itemView.findViewById(R.id.fragment_zs_imgrv);
            btv_zan_null = itemView.findViewById(R.id.btv_zan_null);

            // Horizontal layout stacked from the end, so the avatars line up against the trailing
            // edge.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            layoutManager.setStackFromEnd(true);
            fragment_zs_imgrv.setLayoutManager(layoutManager);

            // The tip button needs no row data, so it skips the position lookup and just calls
            // zanShang on the set fragment.
            btv_zanshang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fragmentDetailXueFu != null){
                        fragmentDetailXueFu.zanShang();
                    } else if(fragmentDetailXueFuType != null){
                        fragmentDetailXueFuType.zanShang();
                    } else {
                        return;
                    }
                }
            });
        }
    }

    /**
     * These setters are only read inside click handlers, so one must be set before those taps are
     * expected to do anything.
     */
    public void setFragmentDetailXueFu(FragmentDetailXueFu fragmentDetailXueFu) {
        this.fragmentDetailXueFu = fragmentDetailXueFu;
    }

    public void setFragmentDetailXueFuType(FragmentDetailXueFuType fragmentDetailXueFuType) {
        this.fragmentDetailXueFuType = fragmentDetailXueFuType;
    }
}
