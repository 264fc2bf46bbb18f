/*
 * Lists server base addresses taken from each map's "url". Tapping one assigns it to the static
 * AskServer.url_pro, so any later code that reads that field uses the new address. The tap then
 * dismisses the dialog given through setDiyDialog and shows a success toast. Without a dialog the
 * address still changes, but nothing closes and no toast appears.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.dialog.DiyDialog;
import com.valbevio.bjss.http.AskServer;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterDomain extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Optional dialog that hosts this list; it must be set before taps for the list to close after
     * a choice.
     */
    private DiyDialog diyDialog;

    public AdapterDomain(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public DiyDialog getDiyDialog() {
        return diyDialog;
    }

    public void setDiyDialog(DiyDialog diyDialog) {
        this.diyDialog = diyDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_domain, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map map = (Map) list.get(position);
        VH vh = (VH) holder;
        // A missing "url" displays as "null", and tapping that row would store "null" as the
        // address.
        vh.item_domain_tv.setText("" + map.get("url"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_domain_tv;

        public VH(View view) {
            super(view);
            item_domain_tv = view.findViewById(R.id.item_domain_tv);
            item_domain_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String url = ((Map) list.get(pos)).get("url") + "";
                    // The field is static, so the change applies app-wide and not only to this
                    // adapter.
                    AskServer.url_pro = url;
                    // The toast sits inside the null check, so success is only announced when
                    // there is a dialog to close.
                    if(diyDialog!=null){
                        diyDialog.dismiss();
                        ToastUtil.showToast("切换成功！");
                    }
                }
            });
        }
    }
}
