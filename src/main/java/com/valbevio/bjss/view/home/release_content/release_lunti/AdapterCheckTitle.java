/*
 * Adapter for the list of existing lunti titles that resemble the text being typed. Each row is a
 * Map. onBindViewHolder shows the row's thesistitle, with the text held in content colored #f95f36
 * by TVHelper, followed by its comment and follow counts. Tapping a row opens ActivityDetailLunti
 * for that item, so the Context given must be an Activity.
 */
package com.valbevio.bjss.view.home.release_content.release_lunti;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.StringUtil;
import com.valbevio.bjss.util.TVHelper;
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterCheckTitle extends RecyclerView.Adapter{

    private Context context;
    private List list;
    private String content;

    public AdapterCheckTitle(Context context,List list){
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater does not apply layout params from the item's root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_title,null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map needMap = (Map) list.get(position);
        VH vh = (VH) holder;
        vh.item_check_title_tv.setText(""+needMap.get("thesistitle"));
        // content stays null until the owner calls setContent, which it does before each
        // notifyDataSetChanged.
        TVHelper.setTextColor(vh.item_check_title_tv,content,"#f95f36");
        // A missing count reaches StringUtil.formatNull as the string "null", with "0" passed as
        // the fallback.
        vh.item_check_title_info.setText(StringUtil.formatNull(""+needMap.get("commentcount"),"0",true)+"观点 · "+StringUtil.formatNull(""+needMap.get("followcount"),"0",true)+"关注");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder{

        BaseTextView item_check_title_info;
        BaseTextView item_check_title_tv;

        public VH(View itemView) {
            super(itemView);
            item_check_title_tv = itemView.findViewById(R.id.item_check_title_tv);
            item_check_title_info = itemView.findViewById(R.id.item_check_title_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nowPosition = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, returned while a row is being removed or is
                    // not yet laid out; the tap is ignored then.
                    if (nowPosition == -1){
                        return;
                    }
                    Map needMap = (Map) list.get(nowPosition);
                    ActivityDetailLunti.show((Activity) context, LuntiUtil.getThesisId(needMap),LuntiUtil.getThesisTitle(needMap),LuntiUtil.getThesisType(needMap));
                }
            });

        }
    }

    public String getContent() {
        return content;
    }

    /**
     * This only stores the text. The highlight changes once the owner calls notifyDataSetChanged.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
