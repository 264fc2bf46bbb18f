/*
 * Draws a horizontal tab menu whose items share the screen width, each showing a "name" and a
 * "num" from its map. Selection is stored in the maps themselves as the "c" flag. A click marks
 * only the tapped map true, rebinds every row, then forwards the map and position to the
 * FragmentHomePageJx given through setFragmentHomePageJx, if one is set. setLock and setIsSelf
 * decide which tabs may be picked.
 */
package com.valbevio.bjss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.bjss.R;
import com.valbevio.bjss.base.ScreenUtil;
import com.valbevio.bjss.base.ToastUtil;
import com.valbevio.bjss.view.homepage.FragmentHomePageJx;
import com.valbevio.bjss.widget.BaseTextView;

import java.util.List;
import java.util.Map;

public class AdapterHomepageMenu extends RecyclerView.Adapter {
    private Context context;
    private List list;
    /**
     * Compared as text, and only the exact string "true" unlocks. Any other value, such as "True"
     * or null, leaves tabs past the first locked unless isSelf is true.
     */
    private String isLock = "true";
    private boolean isSelf = false;

    public void setLock(String isLock) {
        this.isLock = isLock;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public FragmentHomePageJx getFragmentHomePageJx() {
        return fragmentHomePageJx;
    }

    public void setFragmentHomePageJx(FragmentHomePageJx fragmentHomePageJx) {
        this.fragmentHomePageJx = fragmentHomePageJx;
    }

    private FragmentHomePageJx fragmentHomePageJx;

    public AdapterHomepageMenu(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_homepage_menu, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        Map map = (Map) list.get(position);
        vh.item_homepage_menu_content.setText(map.get("name") + "");
        vh.item_homepage_menu_num.setText(map.get("num") + "");

        boolean check = false;
        // A missing "c" counts as not selected; a present one must be a Boolean for the cast.
        if(map.get("c")!=null) check = (boolean) map.get("c");
        // The selected tab's text uses the cheng color and the others use gray888888. The
        // separator view is hidden in both cases.
        if (check) {
            vh.item_homepage_menu_content.setTextColor(context.getResources().getColor(R.color.cheng));
            vh.item_homepage_menu_line.setVisibility(View.GONE);
        } else {
            vh.item_homepage_menu_content.setTextColor(context.getResources().getColor(R.color.gray888888));
            vh.item_homepage_menu_line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        BaseTextView item_homepage_menu_content,item_homepage_menu_line,item_homepage_menu_num;
        LinearLayout item_homepage_menu_ll;

        public VH(@NonNull View itemView) {
            super(itemView);
            item_homepage_menu_content = itemView.findViewById(R.id.item_homepage_menu_content);
            item_homepage_menu_line = itemView.findViewById(R.id.item_homepage_menu_line);
            item_homepage_menu_num = itemView.findViewById(R.id.item_homepage_menu_num);
            item_homepage_menu_ll = itemView.findViewById(R.id.item_homepage_menu_ll);
            // The width is fixed once per holder from the item count at creation time, and later
            // size changes do not resize existing holders. Example: a 1080 px screen, 4 items and
            // 10 dp equal to 30 px give 1080 * 1.0 / 4 - 30 = 240 px per tab.
            ViewGroup.LayoutParams linearParams = item_homepage_menu_ll.getLayoutParams();
            // 按条目数平分屏幕宽度
            linearParams.width = (int) (ScreenUtil.getScreenWidth((Activity) context)*1.0/list.size()-ScreenUtil.dp2dx(context,10));
            item_homepage_menu_ll.setLayoutParams(linearParams);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // A click passes when isLock is "true", on the first tab, or when isSelf is
                    // true; otherwise a toast is shown and the selection stays. For example,
                    // isLock "false", pos 2 and isSelf false are blocked, while pos 0 is allowed.
                    if(!"true".equals(isLock)&&pos!=0&&!isSelf) {
                        ToastUtil.showToast("还没解锁哦~");
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Map map = (Map) list.get(i);
                        if (i == pos) {
                            map.put("c", true);
                        } else {
                            map.put("c", false);
                        }
                    }
                    // The flags are set before notifyDataSetChanged so that the rebind colors
                    // every tab from the new flags, and the listener then receives the already
                    // updated map.
                    notifyDataSetChanged();
                    Map map = (Map) list.get(pos);
                    if (fragmentHomePageJx != null) fragmentHomePageJx.onItemClick(map, pos);
                }
            });
        }
    }
}
