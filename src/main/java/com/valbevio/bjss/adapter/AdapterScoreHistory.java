/*
 * Renders a read-only points history, one item_score_history row per Map, with no click handling.
 * Each row shows remark, a signed change built from type and value, ptime, and the total from
 * totalpoints.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterScoreHistory extends RecyclerView.Adapter {
    private Context context;
    private List list;

    public AdapterScoreHistory(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_score_history, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map itemInfo = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_score_history_oper.setText("" + itemInfo.get("remark"));
        String type = "" + itemInfo.get("type");
        // type "0" adds a + and type "1" adds a -, so type "1" with value 20 shows -20; any other
        // type shows value unchanged, and a missing value shows null.
        if (type.equals("0"))
            vh.item_score_history_addScore.setText("+" + itemInfo.get("value"));
        else if (type.equals("1"))
            vh.item_score_history_addScore.setText("-" + itemInfo.get("value"));
        else
            vh.item_score_history_addScore.setText("" + itemInfo.get("value"));
        vh.item_score_history_time.setText("" + itemInfo.get("ptime"));
        // totalpoints is passed through StringUtil.formatNull with "0" as the fallback argument
        // before it is shown.
        String score = StringUtil.formatNull("" + itemInfo.get("totalpoints"), "0", true);
        vh.item_score_history_score.setText(score);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static because the rows need nothing from the adapter; it only holds the four text views.
     */
    static class VH extends RecyclerView.ViewHolder {
        BaseTextView item_score_history_oper, item_score_history_addScore, item_score_history_time, item_score_history_score;

        public VH(View view) {
            super(view);
            item_score_history_oper = view.findViewById(R.id.item_score_history_oper);
            item_score_history_addScore = view.findViewById(R.id.item_score_history_addScore);
            item_score_history_time = view.findViewById(R.id.item_score_history_time);
            item_score_history_score = view.findViewById(R.id.item_score_history_score);
        }
    }
}
