/*
 * Configures a SwipeRecyclerView for two interactions. setDrag installs listeners for drag
 * feedback and swipe-to-remove against a caller-supplied list and adapter. setDel turns off
 * item-view swiping and instead adds a red 80 dp delete button to each item's right-hand menu,
 * reporting taps to an OnDelListener. Both methods set independent listeners on the same view.
 */
package com.valbevio.bjss.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.List;

/**
 * 描述：swipeRv类
 */
public class SwipeRvHelper {
    /**
     * The list and adapter must be the ones backing swipeRecyclerView, since a dismissal removes
     * from list by adapter position and then notifies adapter.
     */
    public void setDrag(List list, RecyclerView.Adapter adapter, SwipeRecyclerView swipeRecyclerView) {
        OnItemMoveListener mOnItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Returning true tells the library the move was accepted.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition();
                // The entry is removed before notifyItemRemoved so the adapter's count already
                // matches when the removal is animated; e.g. dismissing position 2 of 5 leaves 4
                // items.
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
        };

        OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Dragging lifts the item to 80% opacity and 110% scale, idle restores it, and a
                // swipe changes nothing.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // 拖拽中：半透明并放大
                    viewHolder.itemView.setAlpha(0.8f);
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 松开后还原
                    viewHolder.itemView.setAlpha(1.0f);
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                }
            }
        };

        swipeRecyclerView.setOnItemMoveListener(mOnItemMoveListener);
        swipeRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }



    /**
     * Static, unlike setDrag; the activity supplies the screen density for the button width and
     * the context for the menu item.
     */
    public static void setDel(Activity activity, SwipeRecyclerView swipeRecyclerView, OnDelListener onDelListener) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        swipeRecyclerView.setItemViewSwipeEnabled(false);
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                // 80 dp in pixels, e.g. 240 px at density 3; a height of MATCH_PARENT keeps the
                // button as tall as the item.
                int width = (int) (80 * dm.density);

                // 添加右侧的，如果不添加，则右侧不会出现菜单。
                {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(activity) // 各种文字和图标属性设置。
                            .setText("删除").setTextColor(Color.WHITE).setTextSize(14)
                            .setBackgroundColor(Color.RED).setHeight(height).setWidth(width);
                    rightMenu.addMenuItem(deleteItem); // 在Item右侧添加一个菜单。
                }
            }
        };
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        // 菜单点击监听。
        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first, then only the item's adapter position is passed on;
                // the menu has a single button, so which one was tapped does not matter.
                menuBridge.closeMenu();
                int menuPosition = menuBridge.getPosition();
                int direction = menuBridge.getDirection();
                if (onDelListener != null) {
                    onDelListener.onDel(adapterPosition);
                }
            }
        };
        swipeRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
    }

    /**
     * Gets the adapter position of the row whose delete button was tapped; removing the data is
     * left to the listener.
     */
    public interface OnDelListener {
        void onDel(int position);
    }

}
