/*
 * Shows a list of user rows, each a Map, in a RecyclerView using the item_bianshou layout. Binding
 * hands the row map plus the avatar, badge, nickname and unit views to AppUtil.setUserInfo. Each
 * view holder wires two taps: the user header opens that user's home page when
 * AppUtil.canInUserInfo allows it, and the other block calls ZanShangUtil.zanShangUser for that
 * row. The adapter and both click handlers share the caller's list and read it at tap time by
 * adapter position, so a tap acts on the row currently shown.
 */
package com.valbevio.bjss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.util.AppUtil;
import com.valbevio.bjss.util.ZanShangUtil;
import com.valbevio.bjss.view.home.detail.lunti.LuntiUtil;
import com.valbevio.bjss.view.homepage.ActivityHomePage;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterBianShou extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Kept by reference, not copied; getItemCount reads its size live, so the owner must notify
	 * the adapter after changing it.
	 */
	private List list;

	public AdapterBianShou(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new VH(LayoutInflater.from(context).inflate(R.layout.item_bianshou, null));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Every list element must be a Map; any other type fails here with ClassCastException.
		Map map = (Map) list.get(position);
		VH vh = (VH) holder;
		AppUtil.setUserInfo(context, map,
				vh.include_userinfo_icon,
				vh.include_userinfo_renzheng,
				vh.include_userinfo_nickName,
				vh.include_userinfo_unit,
				true, false);

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class VH extends RecyclerView.ViewHolder {
		RelativeLayout include_userinfo_rl;
		ImageView include_userinfo_icon;
		TextView include_userinfo_renzheng, include_userinfo_level;
		BaseTextView include_userinfo_nickName, include_userinfo_unit;
		LinearLayout item_bianshou_zanshang_ll;

		public VH(@NonNull View itemView) {
			super(itemView);
			include_userinfo_rl = itemView.findViewById(R.id.include_userinfo_rl);
			include_userinfo_icon = itemView.findViewById(R.id.include_userinfo_icon);
			include_userinfo_nickName = itemView.findViewById(R.id.include_userinfo_nickName);
			include_userinfo_renzheng = itemView.findViewById(R.id.include_userinfo_renzheng);
			include_userinfo_unit = itemView.findViewById(R.id.include_userinfo_unit);
			include_userinfo_level = itemView.findViewById(R.id.include_userinfo_level);
			// Hidden once when the holder is built; no bind path shows it again, so recycled
			// holders keep it hidden.
			itemView.findViewById(R.id.include_userinfo_operll).setVisibility(View.GONE);
			item_bianshou_zanshang_ll = itemView.findViewById(R.id.item_bianshou_zanshang_ll);

			include_userinfo_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// getAdapterPosition gives NO_POSITION while the row is being removed or
					// before layout has placed it; returning here avoids list.get(-1).
					if (position == RecyclerView.NO_POSITION) return;
					Map userMap = (Map) list.get(position);
					if (!AppUtil.canInUserInfo(userMap)) return;
					// Concatenating with "" turns a missing userId into the text "null" instead of
					// throwing.
					ActivityHomePage.show(context, userMap.get("userId") + "");
				}
			});

			item_bianshou_zanshang_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) return;
					Map userMap = (Map) list.get(position);
					// The context must be a FragmentActivity. The second argument joins the thesis
					// id and the user id with a comma, so thesis 12 and user 34 give "12,34"; a
					// missing key yields the text "null" in its place.
					ZanShangUtil.zanShangUser((FragmentActivity) context,
							LuntiUtil.getThesisId(userMap) + "," + userMap.get("userId"),
							"8", userMap.get("headphoto") + "");
				}
			});
		}
	}
}
