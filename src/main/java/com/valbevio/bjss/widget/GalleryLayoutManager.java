/*
 * Linear layout manager for a single row or column in which the item nearest the middle becomes
 * the selected one. attach installs it together with a snap helper and a scroll listener that
 * selects the snapped item when scrolling stops. After each layout, onLayoutCompleted pads both
 * sides of the list by half the free space so the end items can reach the middle, then scrolls to
 * the starting or current selection. After each layout and each scroll step, every child's
 * distance from the centre is passed to the transformer.
 */
package com.valbevio.bjss.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊布局：一行(或一列)项目，停下时最靠近中间的项滚到正中并成为选中项(OnItemSelectedListener)。
 * 首尾项也能滚到中间(两侧留出内边距)。ItemTransformer 按每项离中心的距离(-1..1)变换项目。
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public interface ItemTransformer {
        /**
         * @param fraction 项中心离列表中心的距离，以项宽(高)为单位，限制在 -1..1；0 为正中
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private RecyclerView recyclerView;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Position to centre first; attach stores it, raised to 0 if negative.
     */
    private int initialPosition;
    /**
     * NO_POSITION until the first selection; select ignores a position equal to this one.
     */
    private int curSelectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * Puts this manager on the list; selectedPosition is centred and selected once items exist.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        this.initialPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        // With clipToPadding false, items lying in the side padding are still drawn.
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap view is the child the snap helper centres, the one nearest the
                    // middle.
                    View snapView = snapHelper.findSnapView(GalleryLayoutManager.this);
                    if (snapView != null) select(snapView, getPosition(snapView));
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Records position as the selected one (no callback).
     */
    public void setPosition(int position) {
        // Since select ignores the current position, a later snap to this position fires no
        // callback.
        curSelectedPosition = position;
    }

    private void select(View view, int position) {
        // Repeated snaps to the same item are reported only once.
        if (position == RecyclerView.NO_POSITION || position == curSelectedPosition) return;
        curSelectedPosition = position;
        if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(recyclerView, view, position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView == null || getChildCount() == 0) return;
        View first = getChildAt(0);
        // Treats every item as the first child's size: for example, a 1080-wide list with a
        // 600-wide item gives 240 on each side, so an item starting at the padding sits in the
        // centre.
        int side = getOrientation() == HORIZONTAL
                ? (getWidth() - first.getWidth()) / 2 : (getHeight() - first.getHeight()) / 2;
        side = Math.max(0, side);
        boolean paddingChanged = getOrientation() == HORIZONTAL
                ? recyclerView.getPaddingLeft() != side || recyclerView.getPaddingRight() != side
                : recyclerView.getPaddingTop() != side || recyclerView.getPaddingBottom() != side;
        final int padding = side;
        final boolean firstSelection = curSelectedPosition == RecyclerView.NO_POSITION;
        // Posted so padding and scroll changes start a new layout after this one rather than
        // inside it. It runs only when the padding differs or nothing is selected yet.
        if (paddingChanged || firstSelection) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (getOrientation() == HORIZONTAL) {
                        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
                    } else {
                        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
                    }
                    int count = getItemCount();
                    if (count == 0) return;
                    // The target is clamped to the last item; for example, initialPosition 7 with
                    // 5 items centres item 4.
                    int target = curSelectedPosition == RecyclerView.NO_POSITION
                            ? Math.min(initialPosition, count - 1) : Math.min(curSelectedPosition, count - 1);
                    // 首项贴着内边距时正好在中间
                    scrollToPositionWithOffset(target, 0);
                    if (firstSelection) {
                        // Posted again so the scrolled layout has run and the target's view exists
                        // before it is selected.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                View view = findViewByPosition(target);
                                if (view != null) select(view, target);
                            }
                        });
                    }
                }
            });
        }
        // Transforms run after every layout, whether or not work was posted.
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (itemTransformer == null) return;
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float size = horizontal ? child.getWidth() : child.getHeight();
            // For example, a 200-wide item whose centre is 100 px right of the list centre gives
            // 0.5. Anything beyond one item size is clamped to 1, and a zero-size child gives 0.
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            fraction = Math.max(-1f, Math.min(1f, fraction));
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    /**
     * Smooth scrolling ends with the item in the middle.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Signed distance from the view's centre to the box centre; for example, a box of
                // 0..1000 and a view at 700..900 give 500 - 800 = -300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel in ms is 60 over densityDpi; at 480 dpi that is 0.125 ms, so a
                // 1000 px scroll takes about 125 ms.
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
