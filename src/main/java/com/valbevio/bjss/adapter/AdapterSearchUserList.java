/*
 * Shows user search results in which a row whose "more" entry equals the text "more" acts as a
 * load-more marker instead of a user. Binding and clicks both read that entry from the same shared
 * list by position. Marker rows show only the more label, and a tap on one asks the hosting
 * ActivitySearch for more results. Ordinary rows show user info, and a tap opens that user's home
 * page.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.view.search.ActivitySearch;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterSearchUserList extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterSearchUserList(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_search_useritem, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Map map = (Map) list.get(i);
        VH holder = (VH) viewHolder;

        // A missing key becomes the text "null", so ordinary user maps need no "more" entry at
        // all.
        String more = ""+map.get("more");
        if(more.equals("more")){
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the row's
            // size is set the same way in both branches.
            holder.item_search_useritem_ll.setVisibility(View.INVISIBLE);
            holder.item_search_useritem_more.setVisibility(View.VISIBLE);
        }else{
            holder.item_search_useritem_ll.setVisibility(View.VISIBLE);
            holder.item_search_useritem_more.setVisibility(View.INVISIBLE);
            // The slot after the nickname view is passed as null, since this row has no unit view
            // of its own.
            AppUtil.setUserInfo(context, map, holder.item_search_useritem_icon, holder.item_search_useritem_renzheng, holder.item_search_useritem_nickName, null, false,false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        ImageView item_search_useritem_icon;
        BaseTextView item_search_useritem_renzheng;
        BaseTextView item_search_useritem_nickName;
        LinearLayout item_search_useritem_ll;
        BaseTextView item_search_useritem_more;

        public VH(View view) {
            super(view);
            item_search_useritem_icon = view.findViewById(R.id.item_search_useritem_icon);
            item_search_useritem_renzheng = view.findViewById(R.id.item_search_useritem_renzheng);
            item_search_useritem_nickName = view.findViewById(R.id.item_search_useritem_nickName);
            item_search_useritem_ll = view.findViewById(R.id.item_search_useritem_ll);
            item_search_useritem_more = view.findViewById(R.id.item_search_useritem_more);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap can arrive while the holder is detached or the data is changing, when
                    // the position is NO_POSITION and list.get would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Map map = (Map) list.get(position);
                    String more = ""+map.get("more");
                    if(more.equals("more")){
                        // The instanceof check makes a tap on a marker row do nothing, instead of
                        // throwing, when the adapter is hosted by any other screen.
                        if (context instanceof ActivitySearch) {
                            ActivitySearch userActivity = (ActivitySearch)context;
                            userActivity.more();
                        }
                    }else{
                        // A false result from AppUtil.canInUserInfo makes the tap do nothing.
                        boolean fl = AppUtil.canInUserInfo(map);
                        if(!fl)return;
                        ActivityHomePage.show(context,""+map.get("userId"));
                    }
                }
            });
        }
    }
}
