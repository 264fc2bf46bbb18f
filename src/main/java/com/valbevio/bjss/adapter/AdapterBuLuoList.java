/*
 * Lists tribes from a list of Maps with the item_buluo_list layout, showing a rounded icon, the
 * group name and a member-and-content summary. Tapping a row opens ActivityBuluoDetail for that
 * row's groupId, looked up by adapter position at tap time.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoDetail;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuLuoList extends RecyclerView.Adapter {
	private Context context;
	private List list;

	public AdapterBuLuoList(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_list, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Map map = (Map) list.get(position);
		VH vh = (VH) holder;
		// The corner value 15 is passed as is, not converted from dp.
		GlideUtil.setCornerBmp_centerCrop(context, map.get("icon") + "", vh.item_buluo_list_img, 15, true);
		vh.item_buluo_list_name.setText(map.get("groupName") + "");
		String type = map.get("type") + "";
		// Type "0" ends the summary with 内容 and type "1" with 更新; joinCount 12 and contentCount 5
		// with type "0" give "12人加入 · 5内容". For any other type the info text is not set, so it
		// keeps what this holder showed before.
		if (type.equals("0")) {
			vh.item_buluo_list_info.setText(map.get("joinCount") + "人加入" + " · " + map.get("contentCount") + "内容");
		} else if (type.equals("1")) {
			vh.item_buluo_list_info.setText(map.get("joinCount") + "人加入" + " · " + map.get("contentCount") + "更新");
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	private class VH extends RecyclerView.ViewHolder {
		ImageView item_buluo_list_img;
		BaseTextView item_buluo_list_name, item_buluo_list_info;

		public VH(View itemView) {
			super(itemView);
			item_buluo_list_img = itemView.findViewById(R.id.item_buluo_list_img);
			item_buluo_list_name = itemView.findViewById(R.id.item_buluo_list_name);
			item_buluo_list_info = itemView.findViewById(R.id.item_buluo_list_info);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// Guards against taps on a row being removed, when no adapter position exists.
					if (position == RecyclerView.NO_POSITION) return;
					Map itemMap = (Map) list.get(position);
					ActivityBuluoDetail.show(context, itemMap.get("groupId") + "");
				}
			});
		}
	}
}
