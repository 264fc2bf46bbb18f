package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout whose registered children can be dragged with ViewDragHelper. On release, a
 * child's position is written into its layout params so the next layout pass keeps it where it was
 * dropped.
 */
public class DragChildRelativeLayout extends RelativeLayout {

    /**
     * 任意方向拖动
     */
    public static final int DRAG_MODE_ANY = 0;
    /**
     * 在父view内拖动
     */
    public static final int DRAG_MODE_INPARENT = 1;
    /**
     * 锁定底部
     */
    public static final int DRAG_MODE_KEEPBOTTOM = 2;
    /**
     * 锁定顶部
     */
    public static final int DRAG_MODE_KEEPTOP = 3;
    /**
     * 锁定左边
     */
    public static final int DRAG_MODE_KEEPLEFT = 4;
    /**
     * 锁定右边
     */
    public static final int DRAG_MODE_KEEPRIGHT = 5;

    private ViewDragHelper dragHelper;

    private ViewDragHelper.Callback cb = new ViewDragHelperCallBack();

    private OnViewReleasedListener onViewReleasedListener;

    private int drag_mode = DRAG_MODE_ANY;

    private boolean canDragHorizontal = true;
    private boolean canDragVertical = true;

    private boolean moveToOriginalPosition = false;

    private List<View> canDragViews = new ArrayList<>();

    private int dragViewLeft=Integer.MIN_VALUE;

    private int dragViewTop=Integer.MIN_VALUE;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public DragChildRelativeLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public DragChildRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public DragChildRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A sensitivity of 1.0 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, cb);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the layout receiving the rest of the gesture after ACTION_DOWN.
        // Without it, the helper would never see the move and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Drives the settle animation started by settleCapturedViewAt, redrawing every frame until
        // it finishes.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public OnViewReleasedListener getOnViewReleasedListener() {
        return onViewReleasedListener;
    }

    public void addDragView(View v) {
        // Null is ignored. Adding the same view twice stores it twice.
        if (v == null) return;
        canDragViews.add(v);
    }

    public void setCanDragHorizontal(boolean canDragHorizontal) {
        this.canDragHorizontal = canDragHorizontal;
    }

    public void setCanDragVertical(boolean canDragVertical) {
        this.canDragVertical = canDragVertical;
    }

    private class ViewDragHelperCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only views passed to addDragView can be captured.
            return canDragViews.contains(child);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper only detects a drag when a view reports a nonzero range. Returning
            // the touch slop lets drags start even on clickable children that consume touches.
            return dragHelper.getTouchSlop();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragHelper.getTouchSlop();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if(!canDragVertical){//如果不能垂直移动，则保持就位
                // A locked axis stays at the position recorded when this view was captured.
                return dragViewTop;
            }
            switch (drag_mode) {
                case DRAG_MODE_INPARENT:
                    // The lower bound is applied first. If the child is taller than the padded
                    // space, the upper bound wins and the child lines up with the bottom padding.
                    if (top < 0 + getPaddingTop()) top = 0 + getPaddingTop();
                    if (top > getHeight() - child.getHeight() - getPaddingBottom())
                        top = getHeight() - child.getHeight() - getPaddingBottom();
                    return top;

                case DRAG_MODE_KEEPTOP:
                    int MARGIN_TOP_KEEP = 0;
                    // The top edge never goes below the parent's top, so the child can only move
                    // upward past it.
                    if (top > 0 + MARGIN_TOP_KEEP) top = (0 + MARGIN_TOP_KEEP);
                    return top;

                case DRAG_MODE_KEEPBOTTOM:
                    int MARGIN_BOTTOM_KEEP = 0;
                    // The bottom edge never rises above the parent's bottom.
                    if (top < 0 + getHeight() - child.getHeight() - MARGIN_BOTTOM_KEEP)
                        top = (0 + getHeight() - child.getHeight() - MARGIN_BOTTOM_KEEP);
                    return top;
                case DRAG_MODE_ANY:
                default:
                    return top;
            }

        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if(!canDragHorizontal){//如果不能水平移动，则保持就位
                return dragViewLeft;
            }
            switch (drag_mode) {
                case DRAG_MODE_INPARENT:
                    if (left < 0 + getPaddingLeft()) left = 0 + getPaddingLeft();
                    if (left > getWidth() - child.getWidth() - getPaddingRight())
                        left = getWidth() - child.getWidth() - getPaddingRight();
                    return left;

                case DRAG_MODE_KEEPRIGHT:
                    int RIGHT_KEEP = 0;
                    // The right edge never moves left of the parent's right edge.
                    if (left < 0 + getWidth() - child.getWidth() - RIGHT_KEEP)
                        left = 0 + getWidth() - child.getWidth() - RIGHT_KEEP;
                    return left;

                case DRAG_MODE_KEEPLEFT:
                    int LEFT_KEEP = 0;
                    // The left edge never moves right of the parent's left edge.
                    if (left > 0 + LEFT_KEEP) left = (0 + LEFT_KEEP);
                    return left;
                case DRAG_MODE_ANY:
                default:
                    return left;
            }
        }
        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            // The origin is recorded on every capture, from the view captured now, so a locked axis
            // keeps that view where it was when this drag began.
            dragViewLeft = capturedChild.getLeft();
            dragViewTop = capturedChild.getTop();
        }


        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // The current position becomes the margins, and rules that would recenter or realign
            // the child are removed. Otherwise the next layout would snap it back. The child must
            // use RelativeLayout.LayoutParams.
            LayoutParams params = (LayoutParams) releasedChild.getLayoutParams();
            params.leftMargin = releasedChild.getLeft();
            params.topMargin = releasedChild.getTop();
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            releasedChild.setLayoutParams(params);
            if (onViewReleasedListener != null) {
                // The listener runs before any settle animation starts.
                onViewReleasedListener.onViewReleased(DragChildRelativeLayout.this, releasedChild, xvel, yvel);
            }
            if(moveToOriginalPosition){
                dragHelper.settleCapturedViewAt(dragViewLeft, dragViewTop);
                invalidate();
            }
        }
    }

    public void setDrag_mode(int drag_mode) {
        this.drag_mode = drag_mode;
    }

    public ViewDragHelper getDragHelper() {
        return dragHelper;
    }

    public void setOnViewReleasedListener(OnViewReleasedListener onViewReleasedListener) {
        this.onViewReleasedListener = onViewReleasedListener;
    }

    public interface OnViewReleasedListener {

        void onViewReleased(DragChildRelativeLayout parent, View releasedChild, float xvel, float yvel);
    }

}
