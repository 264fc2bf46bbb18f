/*
 * Photo grid that builds one ImageView per map in setDatas and starts loading each map's small
 * photo URL into it. onMeasure and onLayout both call columns(), which picks the column count from
 * the child count, so they agree on the grid. Cells are square except a lone photo, which is 4:3,
 * and cells are separated by a 3 dp gap.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbevio.bjss.glide.GlideUtil;

import java.util.List;
import java.util.Map;

/**
 * 自适应照片宫格：1张占满宽度(4:3)，2张或4张每行2张，其余每行3张；图片取 photoUrlSmall
 */
public class FitnessGridPhotoView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private final int gap;

    public FitnessGridPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 3 dp in pixels; for example, 9 px at density 3.
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<Map> datas) {
        // Old cells are dropped on every call; null data leaves an empty grid that measures to 0
        // height.
        removeAllViews();
        if (datas == null) {
            requestLayout();
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(com.valbevio.bjss.R.color.lightlightgray);   // the cell shows while its photo loads
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            });
            addView(iv);
            Map map = datas.get(i);
            // The URL is the key's value turned into a string with + ""; a null map passes null.
            GlideUtil.setCornerBmp_centerCrop(getContext(), map == null ? null : map.get("photoUrlSmall") + "", iv, 0, true);
        }
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        if (count == 1) return 1;
        // For example, 3 photos give one row of 3, 4 give a 2x2 grid, and 5 give a row of 3 and a
        // row of 2.
        if (count == 2 || count == 4) return 2;
        return 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int columns = columns();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Content width minus the gaps, split evenly; for example, 300 px with 3 columns and a 9
        // px gap gives (300-18)/3 = 94.
        int cellWidth = (contentWidth - gap * (columns - 1)) / columns;
        int cellHeight = count == 1 ? cellWidth * 3 / 4 : cellWidth;
        // Rows rounded up; for example, 5 photos in 3 columns need 2 rows.
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, hSpec);
        // Height is the rows of cells, the gaps between rows and the vertical padding; the height
        // spec passed in is not used.
        setMeasuredDimension(width, rows * cellHeight + gap * (rows - 1) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int columns = columns();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child has the same measured size, so the column and row index times cell size
            // plus gap give each offset.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
