/*
 * Horizontal layout manager that places items column by column, rowCount per column, columns left
 * to right. onLayoutChildren measures every item once in computeFrames and stores each rectangle
 * in content coordinates in frames, then clamps scrollOffset and calls fill, which attaches only
 * items whose rectangles overlap the visible strip, shifted left by scrollOffset. Scrolling only
 * changes scrollOffset and refills; the frames stay until the next layout pass.
 */
package com.valbevio.bjss.widget.recyclerviewpager;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片墙布局：项目按列排，每列 rowCount 个(从上到下)，列从左到右，可左右滚动。
 * 每项在自己的格子里居中，列宽取本列最宽的项。stagger 为 true 时单数列下移半格，形成错落的墙。
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Forced to at least 1 so the column loop always advances.
     */
    private final int rowCount;
    private final boolean stagger;
    /**
     * Item rectangles by position, in unscrolled content coordinates.
     */
    private final SparseArray<Rect> frames = new SparseArray<>();
    /**
     * Horizontal distance in pixels from the content start to the view's left edge, kept between 0
     * and totalWidth minus the view width.
     */
    private int scrollOffset;
    /**
     * Full content width including both horizontal paddings.
     */
    private int totalWidth;

    public CardLayoutManager(int rowCount, boolean stagger) {
        this.rowCount = Math.max(1, rowCount);
        this.stagger = stagger;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes for item animations are skipped, so no predictive positions are
        // computed.
        if (state.isPreLayout()) return;
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            frames.clear();
            scrollOffset = 0;
            totalWidth = 0;
            return;
        }
        computeFrames(recycler);
        // Keeps the offset valid after the content shrank; when the content is narrower than the
        // view the offset becomes 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - getWidth()));
        fill(recycler);
    }

    private void computeFrames(RecyclerView.Recycler recycler) {
        frames.clear();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With stagger the height holds half an extra cell so shifted columns still fit: height
        // 900 with 3 rows gives cells of about 257 and a shift of about 128.
        float cellHeight = height / (rowCount + (stagger ? 0.5f : 0f));
        int x = getPaddingLeft();
        int count = getItemCount();
        for (int columnStart = 0; columnStart < count; columnStart += rowCount) {
            int column = columnStart / rowCount;
            int columnEnd = Math.min(count, columnStart + rowCount);
            int[] widths = new int[columnEnd - columnStart];
            int[] heights = new int[columnEnd - columnStart];
            int columnWidth = 0;
            for (int p = columnStart; p < columnEnd; p++) {
                // Each item is fetched, attached, measured and recycled again only to learn its
                // decorated size.
                View view = recycler.getViewForPosition(p);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                widths[p - columnStart] = getDecoratedMeasuredWidth(view);
                heights[p - columnStart] = getDecoratedMeasuredHeight(view);
                columnWidth = Math.max(columnWidth, widths[p - columnStart]);
                removeAndRecycleView(view, recycler);
            }
            // Odd columns (the second, fourth and so on) move down by half a cell when staggered.
            float shift = stagger && column % 2 == 1 ? cellHeight / 2 : 0;
            for (int p = columnStart; p < columnEnd; p++) {
                int row = p - columnStart;
                // Centered horizontally in the column width and vertically in its cell.
                int left = x + (columnWidth - widths[row]) / 2;
                int top = (int) (getPaddingTop() + row * cellHeight + shift + (cellHeight - heights[row]) / 2);
                frames.put(p, new Rect(left, top, left + widths[row], top + heights[row]));
            }
            // The next column starts right after this one, with no gap between columns.
            x += columnWidth;
        }
        totalWidth = x + getPaddingRight();
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped and the visible ones re-added; scraps that were not
        // reused are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int visibleLeft = scrollOffset;
        int visibleRight = scrollOffset + getWidth();
        for (int p = 0; p < getItemCount(); p++) {
            Rect frame = frames.get(p);
            // An item is skipped only when it lies wholly left or wholly right of the visible
            // strip; touching an edge still counts as visible.
            if (frame == null || frame.right < visibleLeft || frame.left > visibleRight) continue;
            View view = recycler.getViewForPosition(p);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Frames are in content coordinates, so only x is shifted by the scroll offset.
            layoutDecorated(view, frame.left - scrollOffset, frame.top, frame.right - scrollOffset, frame.bottom);
        }
        // Copied because recycling a view changes the scrap list while it is being walked.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 && getItemCount() == 0) return 0;
        // The return value is the distance actually scrolled, which tells RecyclerView when an
        // edge is reached: offset 100 with dx -150 stops at 0 and returns -100.
        int maxOffset = Math.max(0, totalWidth - getWidth());
        int newOffset = Math.max(0, Math.min(scrollOffset + dx, maxOffset));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler);
        return consumed;
    }
}
