/*
 * Lists tribe members from a list of Maps with the item_buluo_jinyan layout, filling each row
 * through AppUtil.setUserInfo with avatar, badge, nickname, unit, level and two marker images.
 * Tapping the row opens that user's home page when AppUtil.canInUserInfo allows it, while tapping
 * the operation label hands the row map to the host ActivityBuluoJinyanList.jiejin. Both handlers
 * look up the row by adapter position at tap time rather than keeping the map from bind.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.view.buluo.ActivityBuluoJinyanList;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBlJinyan extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Shared with the caller by reference; getItemCount reads its size live, so the owner must
	 * notify the adapter after changing it.
	 */
	private List list;

	public AdapterBlJinyan(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VH(LayoutInflater.from(context).inflate(R.layout.item_buluo_jinyan, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Map map = (Map) list.get(position);
		VH vh = (VH) holder;
		// Seven views go to setUserInfo here, including the level label and the two marker images;
		// the trailing true, false flags are passed through unchanged.
		AppUtil.setUserInfo(context, map, vh.item_buluo_jinyan_icon, vh.item_buluo_jinyan_renzheng, vh.item_buluo_jinyan_nickName, vh.item_buluo_jinyan_unit, vh.include_userinfo_level, vh.img_active, vh.img_creator, true, false);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	private class VH extends RecyclerView.ViewHolder {
		BaseTextView item_buluo_jinyan_oper_circle, item_buluo_jinyan_nickName, item_buluo_jinyan_unit, include_userinfo_level;
		ImageView item_buluo_jinyan_icon, img_active, img_creator;
		TextView item_buluo_jinyan_renzheng;
		RelativeLayout item_buluo_jinyan_oper_point;

		public VH(View itemView) {
			super(itemView);
			include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
			item_buluo_jinyan_icon = itemView.findViewById(R.id.item_buluo_jinyan_icon);
			item_buluo_jinyan_renzheng = itemView.findViewById(R.id.item_buluo_jinyan_renzheng);
			item_buluo_jinyan_nickName = itemView.findViewById(R.id.item_buluo_jinyan_nickName);
			item_buluo_jinyan_unit = itemView.findViewById(R.id.item_buluo_jinyan_unit);
			item_buluo_jinyan_oper_circle = itemView.findViewById(R.id.item_buluo_jinyan_oper_circle);
			img_active = itemView.findViewById(R.id.img_active);
			img_creator = itemView.findViewById(R.id.img_creator);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// Skips taps on a row that is being removed or has not been laid out yet.
					if (position == RecyclerView.NO_POSITION) return;
					Map map = (Map) list.get(position);
					if (!AppUtil.canInUserInfo(map)) return;
					// Concatenating with "" turns a missing userId into the text "null" instead of
					// throwing.
					ActivityHomePage.show(context, map.get("userId") + "");
				}
			});

			item_buluo_jinyan_oper_circle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return;
					// Requires the context to be an ActivityBuluoJinyanList, since the map is
					// handed to its jiejin method; any other host throws ClassCastException on
					// this tap.
					Map map = (Map) list.get(position);
					((ActivityBuluoJinyanList) context).jiejin(map);
				}
			});

		}
	}
}
