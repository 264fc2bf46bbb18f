/*
 * Draws a dimmed layer over a whole activity window, with a clear hole over one target view and an
 * optional hint view beside it. Builder fills the private fields, and create() adds the hint as a
 * child; show() then attaches the view to the activity's decor view. Each layout pass works out
 * the target's rectangle relative to this view. onLayout uses that rectangle to place the hint,
 * and onDraw uses it to cut the hole. A click calls the listener given to the builder, or hides
 * the view when none was given.
 */
package com.valbevio.bjss.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导遮罩：盖住整个页面的半透明黑色层，在目标控件处挖出圆形(mForm 0)或矩形(其他)的亮洞，
 * 提示控件(hintView)放在目标旁边。hintViewDirection 为两位数：十位 1 提示在目标下方、2 在上方；
 * 个位 1 与目标左边对齐、2 与目标右边对齐。点击遮罩任意处回调点击监听，没有监听则关闭。
 */
public class GuideView extends FrameLayout {

    public static final int FORM_CIRCLE = 0;

    /**
     * ARGB black at alpha 0xB3, so the page below stays faintly visible.
     */
    private static final int MASK_COLOR = 0xB3000000;

    private View targetView;
    private View hintView;
    private int hintViewDirection = 11;
    private int mForm = FORM_CIRCLE;
    /**
     * Target bounds in this view's coordinates; empty means no hole is cut and the hint is not
     * moved.
     */
    private final RectF targetRect = new RectF();
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        // A FrameLayout skips onDraw unless this is cleared, and the mask is drawn there.
        setWillNotDraw(false);
        // The CLEAR eraser paints into this view's own software layer, so it removes only the mask
        // pixels and the page below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setColor(Color.TRANSPARENT);
        setClickable(true);
        // This is the default click behaviour. Builder.setOnClickListener replaces it, so a custom
        // listener has to hide the view itself.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public static class Builder {
        private final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        public Builder setHintView(View hintView) {
            guideView.hintView = hintView;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            guideView.hintViewDirection = direction;
            return this;
        }

        public Builder setmForm(int form) {
            guideView.mForm = form;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            guideView.setOnClickListener(onClickListener);
            return this;
        }

        public GuideView create() {
            // The hint is added once here and wraps its content; onLayout later moves it next to
            // the target.
            if (guideView.hintView != null) {
                guideView.addView(guideView.hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return guideView;
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. An application context gives null,
     * and show() then does nothing.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show() {
        // A view that is already attached is not added a second time.
        if (getParent() != null) return;
        Activity activity = activityOf(getContext());
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void locateTarget() {
        targetRect.setEmpty();
        if (targetView == null) return;
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Both positions are on screen, so the difference is the target's offset inside this view,
        // which fills the window.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        targetRect.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateTarget();
        // With no hint or a zero-size target, the hint keeps the position FrameLayout gave it.
        if (hintView == null || targetRect.isEmpty()) return;
        int w = hintView.getMeasuredWidth();
        int h = hintView.getMeasuredHeight();
        int vertical = hintViewDirection / 10;
        int horizontal = hintViewDirection % 10;
        // Example: direction 21, target (100, 400, 300, 500) and a 150 x 80 hint give x = 100
        // (left aligned) and y = 400 - 80 = 320 (above). Direction 22 would give x = 300 - 150 =
        // 150.
        int x = horizontal == 2 ? (int) targetRect.right - w : (int) targetRect.left;
        int y = vertical == 2 ? (int) targetRect.top - h : (int) targetRect.bottom;
        // Clamped so the hint stays inside this view; a hint wider than the view starts at 0.
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        hintView.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
        if (targetRect.isEmpty()) return;
        if (mForm == FORM_CIRCLE) {
            // The circle spans the larger side: a 200 x 100 target gets radius 100 around its
            // centre, reaching 50 past its top and bottom.
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2;
            canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, eraser);
        } else {
            canvas.drawRect(targetRect, eraser);
        }
    }
}
