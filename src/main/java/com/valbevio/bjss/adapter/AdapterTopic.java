/*
 * Renders a topic-picker list in which each row is a Map whose "itemType" value picks one of five
 * row layouts: a no-topic row, two text headers, and two kinds of topic row that bind the same
 * way. getItemViewType turns that value into a view type, and onCreateViewHolder builds the
 * matching holder. onBindViewHolder then fills that holder from the same row map. The search
 * field, set from outside, switches topic rows between a card with image and counts and a plain
 * name line. Row clicks and switch taps are reported by casting the context to ActivityAddTopic,
 * so the adapter must be built with that activity or a click throws ClassCastException.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.release_content.ActivityAddTopic;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.SwitchHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterTopic extends RecyclerView.Adapter {

    /**
     * Backing rows, each cast to Map<String, Object> when read; the adapter holds the caller's
     * list reference, so changes to that list show only after the caller notifies the adapter.
     */
    private List list;
    /**
     * Used for inflating rows, loading images, and as the ActivityAddTopic that receives
     * onItemClick and onSwChanged.
     */
    private Context context;
    /**
     * An empty string selects the card layout for topic rows, and any other value selects the
     * plain search layout; it starts as "" so the first binds show cards.
     */
    private String search = "";

    public String getSearch() {
        return search;
    }

    /**
     * Only stores the value, so rows already on screen keep their layout until the caller notifies
     * the adapter; a null here makes the next topic-row bind throw at search.equals.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public AdapterTopic(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 3 share one text layout, and types 2 and 4 share the topic layout; the
        // holder class is what decides how a row binds and which clicks it handles, and any other
        // type falls through to the no-topic row.
        if (viewType == 0) {
            //未选择话题
            return new VH_No(LayoutInflater.from(context).inflate(R.layout.item_no_topic, null));
        } else if (viewType == 1) {
            //最近参与
            return new VH_Recently(LayoutInflater.from(context).inflate(R.layout.item_topic_txt, null));
        } else if (viewType == 2) {
            //热门话题和搜索
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_topic, null));
        } else if (viewType == 3) {
            //猜你想发
            return new VH_HotText(LayoutInflater.from(context).inflate(R.layout.item_topic_txt, null));
        } else if (viewType == 4) {
            //猜你想发的话题
            return new VH_Two(LayoutInflater.from(context).inflate(R.layout.item_topic, null));
        }

        //默认 未选择
        return new VH_No(LayoutInflater.from(context).inflate(R.layout.item_no_topic, null));
    }

    @Override
    public int getItemViewType(int position) {

        // The value is turned into text before matching, so an Integer 2 and a String "2" both
        // give type 2, while a missing key becomes "null" and takes the default branch.
        switch (((Map<String, Object>) list.get(position)).get("itemType") + "") {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;

            case "3":
                return 3;
            case "4":
                return 4;
            default:
                // RecyclerView.Adapter's own implementation returns 0, so an unknown or absent
                // itemType renders as the no-topic row.
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Read for every holder type, although the no-topic and header branches do not use it.
        Map<String, Object> map = (Map<String, Object>) list.get(position);

        // The VH and VH_Two branches below run identical binding code, so a change to one needs
        // the same change in the other to keep both row kinds alike.
        if (holder instanceof VH_No) {

        } else if (holder instanceof VH_Recently) {//最近参与
            VH_Recently vh = (VH_Recently) holder;

            // The header label is fixed here rather than taken from the map, and tv_cai is shown
            // for both header kinds.
            vh.item_topic_tv.setText("最近参与");
            vh.tv_cai.setVisibility(View.VISIBLE);

        } else if (holder instanceof VH) {//热门话题列表
            VH vh = (VH) holder;
            // Card mode reads topicImg, name, lastMonthUpdateCount and contentCount; each is
            // concatenated into text, so a missing key shows as "null", e.g. a row with no
            // contentCount ends its line with "null内容".
            if (search.equals("")) {//热门话题
                vh.item_topic_tv.setVisibility(View.GONE);
                vh.item_topic_ll.setVisibility(View.VISIBLE);
                GlideUtil.setCornerBmp_centerCrop(context, map.get("topicImg") + "", vh.item_topic_list_img, 20, true);
                vh.item_topic_list_content.setText("#  " + map.get("name") + "  #");
                vh.item_topic_list_num.setText("近一月内" + map.get("lastMonthUpdateCount") + "更新 · " + map.get("contentCount") + "内容");
                vh.item_topic_line.setVisibility(View.VISIBLE);
            } else {//搜索话题
                // Search mode shows only the name line and hides both the card and the separator.
                vh.item_topic_tv.setVisibility(View.VISIBLE);
                vh.item_topic_ll.setVisibility(View.GONE);
                vh.item_topic_tv.setText(map.get("name") + "");
                vh.item_topic_line.setVisibility(View.GONE);
            }
            //是否超级话题
            if ((map.get("superTopic") + "").equals("1")) {
                ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);

                // Only super topics (superTopic "1") get here. The switch row stays visible only
                // when showJuJiao reads exactly "true" or "false", with the checked state
                // matching. Any other value, including a missing key read as "null", hides the row
                // again and overrides the VISIBLE set just above.
                String showJuJiao = map.get("showJuJiao") + "";
                if (showJuJiao.equals("true")) {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);
                    vh.iem_topic_sw.setChecked(true);
                } else if (showJuJiao.equals("false")) {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);
                    vh.iem_topic_sw.setChecked(false);
                } else {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.GONE);
                }
                //是否可以点击
                if ((map.get("enable") + "").equals("true")) {
                    // Only the text "true" (a Boolean true or the string) enables the switch, and
                    // anything else disables it; setting it in both branches stops a recycled
                    // holder from keeping the previous row's state.
                    vh.iem_topic_sw.setEnabled(true);
                } else {
                    vh.iem_topic_sw.setEnabled(false);
                }

            } else {
                ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.GONE);
            }

            // exclusiveStatus "1" shows the exclusive badge; both branches set visibility so that
            // recycled rows reset.
            if ("1".equals("" + map.get("exclusiveStatus"))) {
                vh.item_topic_exclusive.setVisibility(View.VISIBLE);
            } else {
                vh.item_topic_exclusive.setVisibility(View.GONE);
            }
        } else if (holder instanceof VH_HotText) {

            // Same fixed-header pattern as the recent row, with a different label.
            VH_HotText vh = (VH_HotText) holder;
            vh.item_topic_tv.setText("猜你想发");
            vh.tv_cai.setVisibility(View.VISIBLE);

        } else if (holder instanceof VH_Two) {

            // Bound line for line like the VH branch above; only the holder type differs.
            VH_Two vh = (VH_Two) holder;
            if (search.equals("")) {//热门话题
                vh.item_topic_tv.setVisibility(View.GONE);
                vh.item_topic_ll.setVisibility(View.VISIBLE);
                GlideUtil.setCornerBmp_centerCrop(context, map.get("topicImg") + "", vh.item_topic_list_img, 20, true);
                vh.item_topic_list_content.setText("#  " + map.get("name") + "  #");
                vh.item_topic_list_num.setText("近一月内" + map.get("lastMonthUpdateCount") + "更新 · " + map.get("contentCount") + "内容");
                vh.item_topic_line.setVisibility(View.VISIBLE);
            } else {//搜索话题
                vh.item_topic_tv.setVisibility(View.VISIBLE);
                vh.item_topic_ll.setVisibility(View.GONE);
                vh.item_topic_tv.setText(map.get("name") + "");
                vh.item_topic_line.setVisibility(View.GONE);
            }
            //是否超级话题
            if ((map.get("superTopic") + "").equals("1")) {
                ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);

                String showJuJiao = map.get("showJuJiao") + "";
                if (showJuJiao.equals("true")) {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);
                    vh.iem_topic_sw.setChecked(true);
                } else if (showJuJiao.equals("false")) {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.VISIBLE);
                    vh.iem_topic_sw.setChecked(false);
                } else {
                    ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.GONE);
                }
                //是否可以点击
                if ((map.get("enable") + "").equals("true")) {
                    vh.iem_topic_sw.setEnabled(true);
                } else {
                    vh.iem_topic_sw.setEnabled(false);
                }

            } else {
                ((ViewGroup) vh.iem_topic_sw.getParent()).setVisibility(View.GONE);
            }
            if ("1".equals("" + map.get("exclusiveStatus"))) {
                vh.item_topic_exclusive.setVisibility(View.VISIBLE);
            } else {
                vh.item_topic_exclusive.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public int getItemCount() {
        // One row per list entry, headers included, because headers are ordinary maps carrying
        // their own itemType.
        return list.size();
    }


    /**
     * 未选择
     */
    private class VH_No extends RecyclerView.ViewHolder {

        /**
         * Takes no child views; the whole row is the click target.
         */
        public VH_No(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is leaving or the data changed before a layout
                    // pass, so the tap is dropped rather than acted on with a stale index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    // Sends a newly built map to onItemClick instead of a list row: id "-1", with
                    // the label text as name.
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", "-1");
                    map.put("name", "未选择话题 >");

                    ((ActivityAddTopic) context).onItemClick(map);
                }
            });
        }
    }


    /**
     * 最近参与
     */
    private class VH_Recently extends RecyclerView.ViewHolder {
        TextView tv_cai;
        BaseTextView item_topic_tv;

        public VH_Recently(@NonNull View itemView) {
            super(itemView);
            // Caches the label and the tv_cai view that onBindViewHolder fills.
            tv_cai = itemView.findViewById(R.id.tv_cai);
            item_topic_tv = itemView.findViewById(R.id.item_topic_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(getAdapterPosition());
                }
            });
        }
    }

    /**
     * 猜你想发话题
     */
    private class VH_HotText extends RecyclerView.ViewHolder {

        BaseTextView item_topic_tv;
        TextView tv_cai;

        public VH_HotText(@NonNull View itemView) {
            super(itemView);
            item_topic_tv = itemView.findViewById(R.id.item_topic_tv);
            tv_cai = itemView.findViewById(R.id.tv_cai);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(getAdapterPosition());


                }
            });

        }
    }

    /**
     * 猜你想发话题列表
     */
    private class VH_Two extends RecyclerView.ViewHolder {

        TextView item_topic_line;
        SwitchCompat iem_topic_sw;
        BaseTextView item_topic_tv;

        LinearLayout item_topic_ll;
        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        ImageView item_topic_exclusive;

        /**
         * Looks every view up once, so that binding only sets their state; the switch is styled
         * and wired once per holder, not on every bind.
         */
        public VH_Two(@NonNull View itemView) {
            super(itemView);

            item_topic_line = itemView.findViewById(R.id.item_topic_line);
            iem_topic_sw = itemView.findViewById(R.id.iem_topic_sw);
            item_topic_tv = itemView.findViewById(R.id.item_topic_tv);

            item_topic_ll = itemView.findViewById(R.id.item_topic_ll);
            item_topic_list_img = itemView.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = itemView.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = itemView.findViewById(R.id.item_topic_list_num);
            item_topic_exclusive = itemView.findViewById(R.id.item_topic_exclusive);


            SwitchHelper switchHelper = new SwitchHelper(iem_topic_sw);
            switchHelper.setClassicalStyle();
            // The listener runs after the switch has toggled, so isChecked() is already the new
            // state; the activity gets the adapter position and row map along with it.
            iem_topic_sw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(position);

                    ((ActivityAddTopic) context).onSwChanged(position, map, iem_topic_sw.isChecked());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(getAdapterPosition());
                    // userChooseTopic "0" blocks selection with a toast; any other value,
                    // including a missing key read as "null", goes on to onItemClick.
                    if ("0".equals(("" + map.get("userChooseTopic")))) {
                        //不可以选择
                        ToastUtil.showToast("别人的专属话题哦~");
                        return;
                    }

                    ((ActivityAddTopic) context).onItemClick(map);
                }
            });

        }
    }

    /**
     * 普通热门
     */
    private class VH extends RecyclerView.ViewHolder {
        TextView item_topic_line;
        SwitchCompat iem_topic_sw;
        BaseTextView item_topic_tv;

        LinearLayout item_topic_ll;
        ImageView item_topic_list_img;
        BaseTextView item_topic_list_content;
        BaseTextView item_topic_list_num;
        ImageView item_topic_exclusive;

        /**
         * Same views and listeners as VH_Two, so clicks behave the same for both topic row kinds.
         */
        public VH(@NonNull View itemView) {
            super(itemView);
            item_topic_line = itemView.findViewById(R.id.item_topic_line);
            iem_topic_sw = itemView.findViewById(R.id.iem_topic_sw);
            item_topic_tv = itemView.findViewById(R.id.item_topic_tv);

            item_topic_ll = itemView.findViewById(R.id.item_topic_ll);
            item_topic_list_img = itemView.findViewById(R.id.item_topic_list_img);
            item_topic_list_content = itemView.findViewById(R.id.item_topic_list_content);
            item_topic_list_num = itemView.findViewById(R.id.item_topic_list_num);
            item_topic_exclusive = itemView.findViewById(R.id.item_topic_exclusive);

            SwitchHelper switchHelper = new SwitchHelper(iem_topic_sw);
            switchHelper.setClassicalStyle();
            iem_topic_sw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(position);


                    ((ActivityAddTopic) context).onSwChanged(position, map, iem_topic_sw.isChecked());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    Map<String, Object> map = (Map<String, Object>) list.get(getAdapterPosition());

                    if ("0".equals(("" + map.get("userChooseTopic")))) {
                        //不可以选择
                        ToastUtil.showToast("别人的专属话题哦~");
                        return;
                    }

                    ((ActivityAddTopic) context).onItemClick(map);
                }
            });


        }
    }


}
