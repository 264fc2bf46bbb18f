/*
 * Callbacks for dragging a list item from one position to another and for dismissing the item at a
 * position.
 */
package com.valbevio.bjss.widget.listener;

/**
 * 列表项拖动换位与滑动删除
 */
public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
