/*
 * Shows bubble items from a list of maps as square text tiles. Each tile is sized by its text
 * length and styled by its "c" flag, and items flagged hotBubble or scopeBubble get an icon in
 * front of the text. A tap toggles "c" under two rules: at most two items may be checked, and a
 * scopeBubble item can only be checked on its own. After an accepted tap the adapter rebinds every
 * row and calls setStatusList on the host, so the context must be an ActivityAirBubbles. The flags
 * are written into the maps of the list passed to the constructor, so the caller reads the same
 * selection.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.im.activity.ActivityAirBubbles;
import com.valbevio.bjss.span.MyImageSpan;
import com.valbevio.bjss.util.TypeConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AdapterCheckBubbles extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Starts at -1 so position 0 animates on its first bind; it only ever grows, so a row animates
     * once and not again when scrolled back into view.
     */
    private int lastPosition = -1;

    public AdapterCheckBubbles(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_bubbles, null));
    }

    private void setAnimation(View viewToAnimate, int position) {
        // 如果当前位置大于最后一个显示的位置，给view添加一个动画
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.example_anims);
            viewToAnimate.startAnimation(animation);
            // 将最后一个的位置设置为当前位置
            lastPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        setAnimation(holder.itemView, position);
        //计算长度
        ViewGroup.LayoutParams p = vh.tv_name.getLayoutParams();
        // The tile size depends on this length, while the text shown below is built separately
        // from the raw map value.
        String bubbleContent = TypeConvertUtil.nullOfString("" + map.get("bubbleContent"));
        int length = bubbleContent.length();
        int pxhigh;
        // Worked cases: an 8-character text gives a 100dp tile with 16sp text, a 5-character text
        // gives 90dp at 16sp, and a 2-character text gives 75dp at 13sp.
        if (length > 7) {
            pxhigh = UIUtil.dip2px(context, 100);
            vh.tv_name.setTextSize(16);
        } else if (length <= 7 && length >= 5) {
            pxhigh = UIUtil.dip2px(context, 90);
            vh.tv_name.setTextSize(16);
        } else {
            pxhigh = UIUtil.dip2px(context, 75);
            vh.tv_name.setTextSize(13);
        }
        // Width and height are both set to the same value, so the tile stays square; this runs on
        // every bind because recycled holders keep the previous row's size.
        p.height = pxhigh;
        p.width = pxhigh;
        vh.tv_name.setLayoutParams(p);

        vh.tv_name.setText("" + map.get("bubbleContent"));
        // A missing "c" counts as unchecked; a present value must be a Boolean or the cast fails.
        boolean checked = map.get("c") != null ? (boolean) map.get("c") : false;
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the other state's look.
        if (checked) {
            vh.tv_name.setBackgroundResource(R.drawable.ic_bubbles_checkbg);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.white_bubbles_txt));
        } else {
            vh.tv_name.setBackgroundResource(R.drawable.ic_bubbles_bg);
            vh.tv_name.setTextColor(context.getResources().getColor(R.color.textblack_b2));
        }
        // The icon goes before the text through a placeholder string, "edit", which is covered
        // entirely by an image span.
        if ("1".equals("" + map.get("hotBubble")) || "1".equals("" + map.get("scopeBubble"))) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // This re-reads the plain text that was just set above, so the span is built on top of
            // the bubbleContent text.
            SpannableString text = new SpannableString(vh.tv_name.getText().toString() + "");
            SpannableString spannableString = new SpannableString("edit");
            Drawable drawable = null;
            if ("1".equals("" + map.get("hotBubble"))) {
                drawable = context.getResources().getDrawable(R.drawable.ic_bubbles_hot);
            }
            // When both flags are "1", this assignment runs second and the scope icon replaces the
            // hot icon.
            if ("1".equals("" + map.get("scopeBubble"))) {
                drawable = context.getResources().getDrawable(R.drawable.ic_bubbles_dx);
            }
            // The bounds are raw pixels, not dp, so the icon's visible size varies with screen
            // density.
            drawable.setBounds(0, 0, 60, 60);
            MyImageSpan imageSpan = new MyImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
            ssb.append(text);
            vh.tv_name.setText(ssb);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView tv_name;

        public VH(View inflate) {
            super(inflate);
            tv_name = inflate.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to a valid item, for example
                    // while a layout is pending, so the tap is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(adapterPosition);
                    boolean checked = TypeConvertUtil.stringToBoolean("" + map.get("c"));
                    if (checked) {
                        // Unchecking is always allowed and skips the selection rules.
                        map.put("c", false);
                    } else {
                        boolean isDx=false;
                        // Collects the items that were checked before this tap, and the rules
                        // below count them.
                        List blList = new ArrayList();
                        for (int i = 0; i < list.size(); i++) {
                            Map item = (Map) list.get(i);
                            boolean itemChecked = TypeConvertUtil.stringToBoolean("" + item.get("c"));
                            if (itemChecked) blList.add(item);
                        }
                        for (int i = 0; i < blList.size(); i++) {
                            if("1".equals(""+((Map)blList.get(i)).get("scopeBubble")))isDx=true;
                        }
                        // Example: if one ordinary item is already checked, tapping a scopeBubble
                        // item is refused. If a scopeBubble item is already checked, tapping any
                        // other item is refused.
                        if ("1".equals(""+map.get("scopeBubble"))){
                            if (blList.size()>0){
                                ToastUtil.showToast("定向气泡只能单独选择哦～");
                                return;
                            }
                        }else{
                            if (isDx){
                                if (blList.size()>0){
                                    ToastUtil.showToast("定向气泡只能单独选择哦～");
                                    return;
                                }
                            }
                        }
                        // With zero or one item already checked, this item becomes checked. With
                        // two already checked, a toast is shown and nothing changes.
                        if (blList.size() < 2) {
                            map.put("c", true);
                        } else {
                            ToastUtil.showToast("只能选择两个哦～");
                            return;
                        }
                    }
                    // The whole list is rebound, and then the activity is told that the selection
                    // changed; refused taps return before reaching this point.
                    notifyDataSetChanged();
                    ((ActivityAirBubbles)context).setStatusList();
                }

            });
        }
    }
}
