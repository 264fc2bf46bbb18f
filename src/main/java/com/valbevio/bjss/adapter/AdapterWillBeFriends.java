/*
 * Shows a scrolling set of cards from a list of maps: a friend card for ordinary rows and an
 * entrance tile for rows whose "bubblestype" is "1" or "2". getItemViewType picks the view type
 * from that key and onCreateViewHolder inflates the matching holder. Both holder kinds size their
 * views from the imgHeight passed to the constructor. Click handlers read the row again by adapter
 * position. Tapping the curiosity icon or text goes to the fragment given by
 * setWillBeFriendsFragment, and tapping a card opens ActivityVirtualIntroduce. Tapping a tile
 * opens the bubble screen after a status check (type 1) or the room list (type 2).
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.im.activity.ActivityAirBubbles;
import com.valbevio.bjss.im.fragment.VirtualFragment;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.view.wode.ActivityRoomList;
import com.valbevio.bjss.view.wode.ActivityVirtualIntroduce;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterWillBeFriends extends RecyclerView.Adapter {
    /**
     * Raw maps shared by binding and every click handler; handlers look rows up again at click
     * time, so they act on the current entry at that position.
     */
    private List list;
    private Activity context;
    /**
     * Pixel size used as width and height of the card image, as the width of the card container
     * and as the width of the entrance tile background.
     */
    private int imgHeight;
    /**
     * Optional; while it is null, taps on the curiosity icon or text do nothing.
     */
    private VirtualFragment willBeFriendsFragment;

    /**
     * Must be set before the user taps a card for the curiosity click to reach the fragment.
     */
    public void setWillBeFriendsFragment(VirtualFragment willBeFriendsFragment) {
        this.willBeFriendsFragment = willBeFriendsFragment;
    }

    public AdapterWillBeFriends(Activity context, List list, int imgHeight){
        this.context = context;
        this.list = list;
        this.imgHeight = imgHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //引用布局
        if (viewType == 0) {
            // Types 1 and 2 use the same layout; they differ only in the text and background
            // applied in onBindViewHolder.
            return new VH(LayoutInflater.from(context).inflate(R.layout.swipe_friend_item, null));
        } else if (viewType == 1) {
            return new ViewOther(LayoutInflater.from(context).inflate(R.layout.item_bubble_entrance, null));
        } else if (viewType == 2) {
            return new ViewOther(LayoutInflater.from(context).inflate(R.layout.item_bubble_entrance, null));
        }
        // Any other view type falls back to the friend card.
        return new VH(LayoutInflater.from(context).inflate(R.layout.swipe_friend_item, null));
    }

    @Override
    public int getItemViewType(int position) {
        // The value is turned into a string before comparing, so an Integer 2 gives "2" and type
        // 2, and a missing key gives "null" and type 0.
        Map map = (Map) list.get(position);
        if ("1".equals(map.get("bubblestype") + "")) {
            return 1;
        } else if ("2".equals(map.get("bubblestype") + "")) {
            return 2;
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);

        if (holder instanceof VH) {
            VH vh = (VH) holder;
            vh.item_fr_name.setText(map.get("biyouName") + "");
            StringBuffer sb=new StringBuffer();
            // Age is shown only when it is non-empty and parses to a non-zero number; for example
            // "25" appends "25岁  ".
            if(!StringUtil.isEmpty(map.get("biyouAge")+"") && TypeConvertUtil.stringToInt(map.get("biyouAge")+"")!=0){
                sb.append(map.get("biyouAge")+"岁  ");
            }
            // Region follows the age in the same text, so age 25 with a region gives "25岁  " plus
            // the region.
            if(!StringUtil.isEmpty(map.get("biyouRigion")+"")){
                sb.append(map.get("biyouRigion")+"");
            }
            String logUserCuriousType = map.get("logUserCuriousType") + "";//当前用户与此人之间的好奇状态
            // States 0 and 2 show the not-yet-curious icon and text, and states 1 and 3 show the
            // already-curious ones. Any other value sets neither, so a recycled holder keeps what
            // its previous binding showed.
            if ("0".equals(logUserCuriousType) || "2".equals(logUserCuriousType)) {
                vh.img_haoqi_head.setBackgroundResource(R.drawable.ic_virtual_hqn);
                vh.img_haoqi_txt.setText("好奇TA");
            }
            if ("1".equals(logUserCuriousType) || "3".equals(logUserCuriousType)) {
                vh.img_haoqi_txt.setText("已好奇");
                vh.img_haoqi_head.setBackgroundResource(R.drawable.ic_virtual_hqy);
            }
            vh.item_fr_age.setText(sb);
            // The head image is loaded round and centre-cropped; the cartoon is fit-centred with
            // corner radius 0.
            GlideUtil.setRoundBmp_centerCrop(context, "" + map.get("biyouHeadImage"), vh.img_biyou_head, true);
            GlideUtil.setCornerBmp_fitCenter(context, "" + map.get("biyouCartoon"), vh.img_biyou, 0, true);
        } else if (holder instanceof ViewOther) {
            ViewOther vh = (ViewOther) holder;
            if ("1".equals(map.get("bubblestype") + "")) {
                // Type 1 tiles show the count from "number"; a value of 12 gives "12人已捞过".
                vh.item_other_content.setText(map.get("number") + "人已捞过");
                vh.rl_b_bg.setBackgroundResource(R.drawable.ic_bubbles_list);
            } else if ("2".equals(map.get("bubblestype") + "")) {
                vh.item_other_content.setText("必友热聊中...");
                vh.rl_b_bg.setBackgroundResource(R.drawable.ic_ysj);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for a friend card; its click listeners are attached once here rather than on every
     * bind.
     */
    class VH extends RecyclerView.ViewHolder {
        ImageView img_biyou_head, img_biyou, img_haoqi_head;
        BaseTextView img_haoqi_txt, item_fr_name, item_fr_age;
        LinearLayout ll_item;

        public VH(@NonNull View itemView) {
            super(itemView);
            img_biyou_head = itemView.findViewById(R.id.img_biyou_head);
            img_biyou = itemView.findViewById(R.id.img_biyou);
            img_haoqi_head = itemView.findViewById(R.id.img_haoqi_head);
            img_haoqi_txt = itemView.findViewById(R.id.img_haoqi_txt);
            item_fr_name = itemView.findViewById(R.id.item_fr_name);
            item_fr_age = itemView.findViewById(R.id.item_fr_age);
            ll_item = itemView.findViewById(R.id.ll_item);

            // Makes the image a square of imgHeight by imgHeight and gives the container the same
            // width, so the card is exactly as wide as its image.
            ViewGroup.LayoutParams lpImg = img_biyou.getLayoutParams();
            lpImg.height = imgHeight;
            lpImg.width = imgHeight;
            img_biyou.setLayoutParams(lpImg);

            ViewGroup.LayoutParams lpll = ll_item.getLayoutParams();
            lpll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpll.width = imgHeight;
            ll_item.setLayoutParams(lpll);

            // One listener serves both the icon and its label. It passes the row map, its position
            // and the icon view so the fragment can update that row.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time; NO_POSITION means the holder no longer
                    // maps to a row (for example while it is being removed), so the tap is
                    // dropped.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    if (null != willBeFriendsFragment)
                        willBeFriendsFragment.setInquisitiveness(map, pos, img_haoqi_head);
                }
            };
            img_haoqi_head.setOnClickListener(onClickListener);
            img_haoqi_txt.setOnClickListener(onClickListener);

            // Tapping anywhere else on the card opens the introduction screen for the row's
            // "biyouId".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(pos);
                    ActivityVirtualIntroduce.show(context, map.get("biyouId") + "");
                }
            });
        }
    }

    /**
     * Holder for the entrance tiles of types 1 and 2.
     */
    private class ViewOther extends RecyclerView.ViewHolder {
        BaseTextView item_other_content;
        LinearLayout rl_b_bg;

        public ViewOther(@NonNull View itemView) {
            super(itemView);
            item_other_content = itemView.findViewById(R.id.item_other_content);
            rl_b_bg = itemView.findViewById(R.id.rl_b_bg);
            ViewGroup.LayoutParams layoutParams = rl_b_bg.getLayoutParams();
            // The fixed height of 246 dp is converted to pixels, and the width follows imgHeight
            // so tiles line up with friend cards.
            layoutParams.height = ScreenUtil.dp2dx(context, 246);
            layoutParams.width = imgHeight;
            rl_b_bg.setLayoutParams(layoutParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nowPos = getAdapterPosition();
                    if (nowPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(nowPos);
                    if ("1".equals(map.get("bubblestype") + "")) {
                        // The context is cast to FragmentActivity here, so the constructor must
                        // have been given one or this tap throws ClassCastException. The status
                        // check reports back through btnStatus.
                        AppUtil.getUserBubbleStatus((FragmentActivity) context, new AppUtil.RoomStatusListener() {
                            @Override
                            public void btnStatus(boolean b) {
                                // When the status is true the bubble screen opens; otherwise the
                                // user only sees a toast.
                                if (b) {
                                    ActivityAirBubbles.show(context);
                                } else {
                                    ToastUtil.showToast("您暂时不能使用该功能哦");
                                }
                            }
                        });
                    } else if ("2".equals(map.get("bubblestype") + "")) {
                        ActivityRoomList.show(context);
                    }
                }
            });
        }
    }
}
