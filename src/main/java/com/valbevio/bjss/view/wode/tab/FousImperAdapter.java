/*
 * Shows each Map row's "impName" value as a plain text tag. There are no listeners and no
 * selection state; the rows come straight from the list given to the constructor.
 */
package com.valbevio.bjss.view.wode.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;

import java.util.List;
import java.util.Map;

/**
 * 希望设置那个模块的希望,需要输入希望的模块名称adapter
 *
 */
public class FousImperAdapter extends RecyclerView.Adapter<FousImperAdapter.ViewHolder> {

    public FousImperAdapter(Context context, List listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    private Context mContext;
    private List mListData;

    @Override
    public FousImperAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 声明一个视图对象
        if(mContext == null) mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fouce_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FousImperAdapter.ViewHolder holder, int position) {
        // Every element must be a Map. A missing "impName" key is shown as the text "null" because
        // the value is joined with an empty string.
        Map map=(Map)mListData.get(position);
        holder.typeTv.setText(map.get("impName")+"");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return mListData != null ? mListData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv;
        CheckableLayout rootLayout;

        public ViewHolder(View view) {
            super(view);

            typeTv = view.findViewById(R.id.alive_type_tv);
            rootLayout = view.findViewById(R.id.root_layout);
        }
    }
}
