/*
 * Shows a tribe's linked creative items from a list of Maps with the item_buluo_ascj layout, where
 * a row whose isAll value is true acts as a "more" entry. Binding shows either the more label
 * alone or the cover, subscription count and name. Tapping a more row opens
 * ActivityAssociatedMoreList for the groupId the host set through setGroupId; tapping any other
 * row opens ActivityCzjContent with that row's id. The context must be an Activity, since it is
 * cast both for the dp conversion and for the more-list launch.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.view.home.detail.ActivityCzjContent;
import com.valbevio.bjss.view.wode.ActivityAssociatedMoreList;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBuluoAsCJ extends RecyclerView.Adapter {
	private List list;
	private Context context;
	/**
	 * Starts as an empty string and is sent as is to ActivityAssociatedMoreList if the host never
	 * calls setGroupId.
	 */
	private String groupId = "";

	public AdapterBuluoAsCJ(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_ascj, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Map map = (Map) list.get(position);
		if (holder instanceof VH) {
			VH vh = (VH) holder;
			// Every map needs a Boolean isAll; a missing key unboxes null and throws
			// NullPointerException, here and in the click handler.
			if ((Boolean) map.get("isAll")) {
				vh.item_shuying_item_more.setVisibility(View.VISIBLE);
				vh.item_buluo_bit_name.setVisibility(View.GONE);
				vh.item_buluo_bit_info.setVisibility(View.GONE);
			} else {
				vh.item_shuying_item_more.setVisibility(View.GONE);
				vh.item_buluo_bit_name.setVisibility(View.VISIBLE);
				vh.item_buluo_bit_info.setVisibility(View.VISIBLE);
				// The corner radius is 5 dp converted to pixels; the cover value is passed without
				// string conversion.
				GlideUtil.setCornerBmp_centerCrop(context, map.get("creativeCover"), vh.item_buluo_bit_img, ScreenUtil.dp2dx((Activity) context, 5), true);
				vh.item_buluo_bit_name.setText(map.get("topicCount") + "订阅");
				vh.item_buluo_bit_info.setText(map.get("creativeName") + "");
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the base class default, so every row uses the single VH layout.
		return super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	private class VH extends RecyclerView.ViewHolder {
		ImageView item_buluo_bit_img;
		BaseTextView item_buluo_bit_name, item_shuying_item_more, item_buluo_bit_info;

		public VH(View itemView) {
			super(itemView);
			item_buluo_bit_img = itemView.findViewById(R.id.item_buluo_bit_img);
			item_buluo_bit_name = itemView.findViewById(R.id.item_buluo_bit_name);
			item_buluo_bit_info = itemView.findViewById(R.id.item_buluo_bit_info);
			item_shuying_item_more = itemView.findViewById(R.id.item_shuying_item_more);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return;
					Map itemMap = (Map) list.get(position);
					if ((Boolean) itemMap.get("isAll")) {
						ActivityAssociatedMoreList.show((Activity) context, getGroupId());
					} else {
						ActivityCzjContent.show(context, itemMap.get("id") + "");
					}
				}
			});
		}
	}
}
