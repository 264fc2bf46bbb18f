/*
 * RecyclerView paged by a PagerSnapHelper, which settles each fling on one item. The current
 * position is read from the snapped view whenever scrolling goes idle and after every layout done
 * while idle, and scrollToPosition sets it directly; each change reaches every registered listener
 * with the old and the new position.
 */
package com.valbevio.bjss.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页翻动的列表：一次滑过一项并停在该项上，停下的项变了就通知 OnPageChangedListener(旧位置, 新位置)
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0 even before an adapter is set; listeners hear only real changes.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentPosition();
                }
            }
        });
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void updateCurrentPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm == null) return;
        // The snap view is the child the helper would center on; none is found when there are no
        // children.
        View snapView = snapHelper.findSnapView(lm);
        if (snapView == null) return;
        setCurrentPosition(lm.getPosition(snapView));
    }

    private void setCurrentPosition(int position) {
        // An unknown position or a repeat of the current one notifies nobody.
        if (position == NO_POSITION || position == currentPosition) return;
        int old = currentPosition;
        currentPosition = position;
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners)) {
            listener.OnPageChanged(old, position);
        }
    }

    /** After the data changed (e.g. the current item was deleted) the page shown is the current one. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped during scrolling so intermediate layouts report no page before the scroll
        // settles.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentPosition();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        Adapter adapter = getAdapter();
        // The superclass scroll happens first; with no adapter or an out-of-range position the
        // current position stays unchanged.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            setCurrentPosition(position);
        }
    }
}
