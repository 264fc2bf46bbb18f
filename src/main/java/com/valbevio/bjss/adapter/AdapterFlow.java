/*
 * Shows a mixed list of transaction rows in two card layouts: a short one with only an amount and
 * a date, and a longer one that adds a title and content text. getItemViewType turns each row's
 * "type" string into a view type, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills whichever holder class it receives. Tapping the content text of the
 * longer card reads contType from the row and opens the matching detail screen, so the context
 * passed in must be an Activity.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.home.detail.ActivityDetailGuanDian;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.ActivityDetailXueFu;
import com.valbevio.bjss.view.home.detail.ActivityDetailXunSi;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterFlow extends RecyclerView.Adapter {


    private Context context;
    private List list;

    public AdapterFlow(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0 and 1 share the longer layout, and 2 and 3 share the short one;
        // getItemViewType in this adapter only ever returns 0, 1 or 2.
        if (viewType == 2) {
            return new VH_Chongzhi(LayoutInflater.from(context).inflate(R.layout.item_flow_chongzhi, null));
        } else if (viewType == 0) {
            return new VH_Zanshang(LayoutInflater.from(context).inflate(R.layout.item_flow_zanshang, null));
        } else if (viewType == 1) {
            return new VH_Zanshang(LayoutInflater.from(context).inflate(R.layout.item_flow_zanshang, null));
        } else if (viewType == 3) {
            return new VH_Chongzhi(LayoutInflater.from(context).inflate(R.layout.item_flow_chongzhi, null));
        } else return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        // The branch goes by holder class rather than by view type, so both type codes that share
        // a layout are bound the same way.
        if (holder instanceof VH_Chongzhi) {
            VH_Chongzhi vh_chongzhi = (VH_Chongzhi) holder;
            // The amount is followed by a fixed unit suffix; a missing cyberAmount shows as "null"
            // in front of it.
            vh_chongzhi.item_flow_chongzhi_money.setText(map.get("cyberAmount") + "麦芒");
            vh_chongzhi.item_flow_chongzhi_time.setText(map.get("payDate") + "");
        } else if (holder instanceof VH_Zanshang) {
            VH_Zanshang vh_zanshang = (VH_Zanshang) holder;
            vh_zanshang.item_flow_zanshang_name.setText(map.get("cyberTitle") + "");
            String content = map.get("contContent") + "";
            vh_zanshang.item_flow_zanshang_content.setText(content);
            vh_zanshang.item_flow_zanshang_money.setText(map.get("cyberAmount") + "麦芒");
            vh_zanshang.item_flow_zanshang_time.setText(map.get("payDate") + "");
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Maps the item's "type" field to a view type.
     */
    @Override
    public int getItemViewType(int position) {
        Map map = (Map) list.get(position);
        // Comparing as text treats numeric and string values of "type" alike, since both print the
        // same way; a row with no type yields "null".
        String type = map.get("type") + "";
        if (type.equals("0")) {
            return 0;
        } else if (type.equals("1")) {
            return 1;
        } else if (type.equals("2")) {
            return 2;
        } else return super.getItemViewType(position);
    }


    class VH_Chongzhi extends RecyclerView.ViewHolder {
        BaseTextView item_flow_chongzhi_money;
        BaseTextView item_flow_chongzhi_time;

        public VH_Chongzhi(@NonNull View view) {
            super(view);
            item_flow_chongzhi_money = view.findViewById(R.id.item_flow_chongzhi_money);
            item_flow_chongzhi_time = view.findViewById(R.id.item_flow_chongzhi_time);
        }
    }

    class VH_Zanshang extends RecyclerView.ViewHolder {

        BaseTextView item_flow_zanshang_name;
        BaseTextView item_flow_zanshang_time;
        BaseTextView item_flow_zanshang_content;
        BaseTextView item_flow_zanshang_money;

        public VH_Zanshang(@NonNull View view) {
            super(view);
            item_flow_zanshang_name = view.findViewById(R.id.item_flow_zanshang_name);
            item_flow_zanshang_time = view.findViewById(R.id.item_flow_zanshang_time);
            item_flow_zanshang_money = view.findViewById(R.id.item_flow_zanshang_money);
            item_flow_zanshang_content = view.findViewById(R.id.item_flow_zanshang_content);
            // The listener is set once per holder and looks up the row at click time through
            // getAdapterPosition, so it stays correct after the holder is recycled for another
            // row.
            item_flow_zanshang_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getAdapterPosition();
                    if (p == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(p);
                    // Every branch below casts context to Activity, so an adapter built with any
                    // other Context throws ClassCastException on a tap.
                    String contType = map.get("contType") + "";
                    // opens the detail page matching the content type
                    switch (contType) {
                        case "1":
                            ActivityDetailXunSi.show((Activity) context, map.get("contId") + "");
                            break;
                        case "2":
                            // Types 2, 8, 9 and 14 all open the same thesis detail screen, passing
                            // thesisTitle and thesisType along with contId.
                            ActivityDetailLunti.show((Activity) context, map.get("contId") + "", map.get("thesisTitle") + "", map.get("thesisType") + "");
                            break;
                        case "3":
                            ActivityDetailGuanDian.show((Activity) context, map.get("contId") + "");
                            break;
                        case "4":
                            ActivityDetailXueFu.show((Activity) context, map.get("contId") + "");
                            break;
                        case "5":
                            ActivityCzjContent.show((Activity) context, map.get("contId") + "");
                            break;
                        case "7":
                            // Type 7 chooses between the article and creative screens based on
                            // creativecontIdType; any other value opens nothing.
                            String type = map.get("creativecontIdType") + "";
                            if ("article".equals(type)) {
                                ActivityDetailXueFu.show((Activity) context, map.get("contId") + "");
                            } else if ("creative".equals(type)) {
                                ActivityCzjContent.show((Activity) context, map.get("contId") + "");
                            }
                            break;
                        case "8":
                        case "9":
                            ActivityDetailLunti.show((Activity) context, map.get("contId") + "", map.get("thesisTitle") + "", map.get("thesisType") + "");
                            break;
                        case "14":
                            ActivityDetailLunti.show((Activity) context, map.get("contId") + "",
                                    map.get("thesisTitle") + "",
                                    map.get("thesisType") + "");
                            break;
                        case "15":
                            // Type 15 hands contId itself to the home page screen, not a userId
                            // field.
                            ActivityHomePage.show((Activity) context, map.get("contId") + "");
                            break;
                        // Unlisted content types ignore the tap.
                        default:
                            break;
                    }
                }
            });
        }
    }
}
