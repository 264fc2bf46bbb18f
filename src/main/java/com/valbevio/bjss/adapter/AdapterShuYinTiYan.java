/*
 * Shows score rows, each with a name, a progress bar and the percentage text taken from
 * scorePercent. getItemCount exposes the whole list by default. After setShowAll(false) it exposes
 * at most the first five entries.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.TypeConvertUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.valbevio.bjss.widget.LineTextView;

import java.util.List;
import java.util.Map;

public class AdapterShuYinTiYan extends RecyclerView.Adapter {

    private Context context;
    private List<Map> list;
    private boolean isBook = false;
    private boolean isShowAll = true;

    public AdapterShuYinTiYan(Context context, List<Map> list){
        this.context = context;
        this.list = list;
    }

    public void setBookIs(boolean is){
        this.isBook=is;
    }

    /**
     * The new limit is read by getItemCount, so the caller needs to notify the adapter after
     * changing it.
     */
    public void setShowAll(boolean showAll){
        this.isShowAll = showAll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_shuyin_experience, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map = list.get(position);
        VH vh = (VH)holder;
        int type = TypeConvertUtil.stringToInt(""+map.get("scoreType"));
        vh.btv_vw_xiyue.setText(""+map.get("scoreName"));
        // scorePercent must be present and be an integer with an optional percent sign. "75%"
        // becomes 75 for the bar, while a missing value throws NullPointerException and "12.5%"
        // throws NumberFormatException.
        String percent = map.get("scorePercent").toString();
        int percentr = Integer.parseInt(percent.replace("%",""));
        vh.pb_bar.setProgress(percentr);
        // The text shows the raw value, percent sign included.
        vh.btv_vw_jindu.setText(""+map.get("scorePercent"));

    }

    @Override
    public int getItemCount() {
        // With showAll off, a list of 8 returns 5 and a list of 3 returns 3.
        if (isShowAll)return list.size();
        if (list.size()>=5)return 5;
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        ImageView img_vw_xiyue;
        LineTextView btv_vw_xiyue;
        ProgressBar pb_bar;
        BaseTextView btv_vw_jindu;

        public VH(View view){
            super(view);

            img_vw_xiyue = view.findViewById(R.id.img_vw_xiyue);
            btv_vw_xiyue = view.findViewById(R.id.btv_vw_xiyue);
            pb_bar = view.findViewById(R.id.pb_bar);

            pb_bar = view.findViewById(R.id.pb_bar);

            btv_vw_jindu = view.findViewById(R.id.btv_vw_jindu);
        }

    }

}
