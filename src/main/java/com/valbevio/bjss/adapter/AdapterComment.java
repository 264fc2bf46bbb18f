/*
 * Supplies one row per list element, each inflated from the comment item layout, and looks up that
 * layout's views by id into fields of a holder. Only the list's size is used: it decides how many
 * rows appear. The contents of the list are not read, so what each row shows comes from the layout
 * itself.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;

public class AdapterComment extends RecyclerView.Adapter{


    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List list;

    public AdapterComment(Context context, List list){
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same type, so one layout and one holder class serve the whole list.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_release_comment,null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH item = (VH) holder;
    }

    /**
     * A null list gives an empty RecyclerView instead of a NullPointerException.
     */
    @Override
    public int getItemCount() {
        // The row count follows the size of the list.
        return list == null ? 0 : list.size();
    }

    /**
     * Fields are filled once, when the holder is created, so the id lookups happen per holder
     * rather than on every bind.
     */
    private class VH extends RecyclerView.ViewHolder{

        ImageView item_release_comment_icon;
        TextView item_release_comment_renzheng;
        BaseTextView item_release_comment_nickName;
        BaseTextView item_release_comment_time;
        BaseTextView item_release_comment_content;
        LinearLayout item_release_comment_zanll;
        ImageView item_release_comment_zanicon;
        BaseTextView item_release_comment_zannum;

        LinearLayout item_release_comment_pinglunll;
        ImageView item_release_comment_pinglunicon;
        BaseTextView item_release_comment_pinglunnum;
        LinearLayout item_release_comment_zhuanfall;
        ImageView item_release_comment_zhuanfaicon;
        BaseTextView item_release_comment_zhuanfanum;

        /**
         * Each field is looked up in this row's own view, so holders never share views.
         */
        public VH(View itemView) {
            super(itemView);

            item_release_comment_icon = itemView.findViewById(R.id.item_release_comment_icon);
            item_release_comment_renzheng = itemView.findViewById(R.id.item_release_comment_renzheng);
            item_release_comment_nickName = itemView.findViewById(R.id.item_release_comment_nickName);
            item_release_comment_time = itemView.findViewById(R.id.item_release_comment_time);
            item_release_comment_content = itemView.findViewById(R.id.item_release_comment_content);
            item_release_comment_zanll = itemView.findViewById(R.id.item_release_comment_zanll);
            item_release_comment_zanicon = itemView.findViewById(R.id.item_release_comment_zanicon);
            item_release_comment_zannum = itemView.findViewById(R.id.item_release_comment_zannum);

            // The remaining three groups each pair a container layout with an icon view and a
            // number text view.
            item_release_comment_pinglunll = itemView.findViewById(R.id.item_release_comment_pinglunll);
            item_release_comment_pinglunicon = itemView.findViewById(R.id.item_release_comment_pinglunicon);
            item_release_comment_pinglunnum = itemView.findViewById(R.id.item_release_comment_pinglunnum);
            item_release_comment_zhuanfall = itemView.findViewById(R.id.item_release_comment_zhuanfall);
            item_release_comment_zhuanfaicon = itemView.findViewById(R.id.item_release_comment_zhuanfaicon);
            item_release_comment_zhuanfanum = itemView.findViewById(R.id.item_release_comment_zhuanfanum);
        }
    }
}
