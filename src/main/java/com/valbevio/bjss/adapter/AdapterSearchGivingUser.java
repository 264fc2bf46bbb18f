/*
 * Shows user search results in a RecyclerView, where each list element is a Map holding one user's
 * fields. onBindViewHolder reads the "more" key to choose between a user row and a "more" row. The
 * click listener, set up once in VH, reads the same list at the clicked position. It then either
 * asks the search activity for more results or opens that user's home page. The list is shared
 * with the caller and read at bind and click time, so changes to it must go with the matching
 * notify calls.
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

/**
 * 搜索
 */
public class AdapterSearchGivingUser extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, fill user info and start activities; the "more" row can act only when
     * this is an ActivitySearch.
     */
    private Context context;
    /**
     * Holds Map elements that are read by position in getItemCount, in bind and in click.
     */
    private List list;

    public AdapterSearchGivingUser(Context context, List list) {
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
        VH vh = (VH) viewHolder;
        // Joining to "" turns a missing key into the text "null", so no null check is needed; only
        // an entry whose "more" value prints as "more" becomes the more row.
        if (("" + map.get("more")).equals("more")) {
            // INVISIBLE rather than GONE keeps the user layout's space, so the more text sits in a
            // row of the same size.
            vh.item_search_useritem_ll.setVisibility(View.INVISIBLE);
            vh.item_search_useritem_more.setVisibility(View.VISIBLE);
        } else {
            vh.item_search_useritem_ll.setVisibility(View.VISIBLE);
            vh.item_search_useritem_more.setVisibility(View.INVISIBLE);
            AppUtil.setUserInfo(context, map, vh.item_search_useritem_icon, vh.item_search_useritem_renzheng, vh.item_search_useritem_nickName, null, false, false);
        }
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
                public void onClick(View view) {
                    int i = getAdapterPosition();
                    // A click can arrive while the item is being removed or before layout is
                    // recomputed; then there is no valid index into list.
                    if (i == RecyclerView.NO_POSITION) return;
                    Map map = (Map) list.get(i);
                    if (("" + map.get("more")).equals("more")) {
                        // With any other context the more row does nothing when clicked.
                        if (context instanceof ActivitySearch) {
                            ((ActivitySearch) context).more();
                        }
                    } else {
                        // The map decides whether opening this user's page is allowed; if it is
                        // not, the click is dropped.
                        if(!AppUtil.canInUserInfo(map)){
                            return;
                        }
                        ActivityHomePage.show(context, "" + map.get("userId"));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
