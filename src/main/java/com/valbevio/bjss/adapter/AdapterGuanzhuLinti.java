/*
 * Shows followed theses in a RecyclerView, one Map per row, read straight from the list the caller
 * passes in. The adapter keeps a reference to that list, not a copy. onBindViewHolder sets the
 * title and a stats line chosen by thesisType. The click listener, set once per holder in VH,
 * reads the same list at the current adapter position and opens the thesis detail screen. If the
 * caller changes the list, it must notify the adapter so positions stay in step.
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
import com.valbevio.bjss.view.home.detail.ActivityDetailLunti;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.wode.FragmentGuanzhuLunti;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterGuanzhuLinti extends RecyclerView.Adapter{

    private Context context;
    /**
     * Every element is cast to Map here and in the click handler, so any other element type throws
     * ClassCastException.
     */
    private List list;
    private FragmentGuanzhuLunti fragmentGuanzhuLunti;

    public AdapterGuanzhuLinti(Context context, List list, FragmentGuanzhuLunti fragmentGuanzhuLunti) {
        this.context = context;
        this.list = list;
        this.fragmentGuanzhuLunti = fragmentGuanzhuLunti;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_guanzhu_lunti,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map map=(Map)list.get(position);
        VH vh=(VH)holder;
        // String concatenation turns a missing or null title into the text "null" instead of
        // throwing.
        vh.item_guanzhu_lunti_title.setText(""+map.get("title"));
        String thesisType=""+map.get("thesisType");
        // thesisType is compared as text, so the number 0 and the string "0" both match. A missing
        // key becomes "null" and falls through to the placeholder.
        if(thesisType.equals("0")){
            vh.item_guanzhu_lunti_info.setText(""+map.get("commentCount")+"观点 · "+map.get("concernCount")+"关注");
        }else if(thesisType.equals("1")||thesisType.equals("2")){
            // For leftCount 5, rightCount 3 and concernCount 12 this reads "5正方 · 3反方 · 12关注".
            vh.item_guanzhu_lunti_info.setText(""+map.get("leftCount")+"正方 · "+map.get("rightCount")+"反方 · "+map.get("concernCount")+"关注");
        }else{
            vh.item_guanzhu_lunti_info.setText("暂无信息");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder{

        BaseTextView item_guanzhu_lunti_title,item_guanzhu_lunti_info;

        public VH(View itemview) {
            super(itemview);

            item_guanzhu_lunti_title=itemview.findViewById(R.id.item_guanzhu_lunti_title);
            item_guanzhu_lunti_info=itemview.findViewById(R.id.item_guanzhu_lunti_info);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so
                    // rows inserted or removed since the last bind still map to the right element.
                    // NO_POSITION (-1) means the row is being removed or awaiting layout, and
                    // list.get(-1) would throw.
                    int pos=getAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    Map map=(Map)list.get(pos);

                    // The cast requires context to be an Activity. LuntiUtil takes the id, title
                    // and type from the same map this row was bound from.
                    ActivityDetailLunti.show((Activity)context, LuntiUtil.getThesisId(map),LuntiUtil.getThesisTitle(map),LuntiUtil.getThesisType(map));
                }
            });

        }
    }

}
