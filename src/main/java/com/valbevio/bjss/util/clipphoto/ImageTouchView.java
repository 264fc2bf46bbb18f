/*
 * Keeps one Matrix that maps the drawable into the view, and shares it between dragging, pinching
 * and cropping. onTouchEvent gives every event to a scale detector, which scales the matrix about
 * the pinch focus. It also translates the matrix by the movement of the pointers' average
 * position. After each change, keepFrameCovered corrects the matrix before it is applied. Until
 * autoFillClipFrame stores a frame, drags and pinches are not limited. getBitmap inverts the same
 * matrix to map the frame back into picture pixels.
 */
package com.valbevio.bjss.util.clipphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用的图片：单指拖动、双指缩放图片，getBitmap 取出裁剪框下的那块图。
 * 图片始终铺满裁剪框（缩放和拖动都不会让框里露出空白）。
 */
public class ImageTouchView extends ImageView {

    /**
     * The only transform for the picture; a change shows on screen only once it is passed to
     * setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleGestureDetector;
    private ClipFrameView clipFrameView;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MATRIX makes the view draw with imageMatrix instead of fitting the picture itself.
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A new picture starts untransformed, at its own size from the top-left corner, until
        // autoFillClipFrame runs again.
        imageMatrix.reset();
        setImageMatrix(imageMatrix);
    }

    /**
     * Scales the picture so it just covers the frame and centres it on the frame. Later drags and
     * pinches keep it covering this frame.
     */
    public void autoFillClipFrame(ClipFrameView frame) {
        clipFrameView = frame;
        Drawable drawable = getDrawable();
        // The frame is stored before this early return, so later drags and pinches still keep it
        // covered.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frameRect = getFrameRect(frame);
        // Taking the larger ratio makes both sides cover the frame. For example, a 300x300 frame
        // over a 600x400 picture gives max(0.5, 0.75) = 0.75, so the picture shows at 450x300.
        float scale = Math.max(frameRect.width() / drawable.getIntrinsicWidth(), frameRect.height() / drawable.getIntrinsicHeight());
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // Centres the scaled picture on the frame; in the example above, the x offset is the
        // frame's centre x minus 225.
        imageMatrix.postTranslate(frameRect.centerX() - drawable.getIntrinsicWidth() * scale / 2f,
                frameRect.centerY() - drawable.getIntrinsicHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * The part of the picture under the frame, at the picture's own resolution; null when there is
     * no picture or the frame lies outside it.
     */
    public Bitmap getBitmap(ClipFrameView frame) {
        Drawable drawable = getDrawable();
        if (drawable == null || frame == null) {
            return null;
        }
        // For a BitmapDrawable this is the drawable's own bitmap, so the crop is taken in its
        // pixels.
        Bitmap source = toBitmap(drawable);
        if (source == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // A matrix with a zero scale has no inverse, and then nothing is cropped.
        if (!imageMatrix.invert(inverse)) {
            return null;
        }
        RectF rect = getFrameRect(frame);
        // Maps the frame from view coordinates into picture coordinates. For example, with scale
        // 0.5 and translation (10, 20), a 100x100 frame at (60, 70) becomes (100, 100) to (300,
        // 300).
        inverse.mapRect(rect);
        // The rounded edges are clamped to the bitmap, so createBitmap never reads outside it.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(source.getWidth(), Math.round(rect.right));
        int bottom = Math.min(source.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees moves too, so a two-finger gesture both scales and moves by the shift
        // of the fingers' average position.
        scaleGestureDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Average of all pointers; with one finger this is simply its position.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in the number of fingers restarts the drag from the new focus point.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves by the shift since the last event, then corrects the matrix before showing
                // it.
                imageMatrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                setImageMatrix(imageMatrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A count of 0 makes the next touch, with one pointer, restart from its own
                // position instead of jumping.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Frame rectangle in this view's coordinates.
     */
    private RectF getFrameRect(ClipFrameView frame) {
        int[] location = new int[2];
        // The frame position and this view's location are both in window coordinates, so the frame
        // may belong to another view.
        getLocationInWindow(location);
        PointF position = frame.getFramePosition();
        float left = position.x - location[0];
        float top = position.y - location[1];
        return new RectF(left, top, left + frame.getFrameWidth(), top + frame.getFrameHeight());
    }

    /**
     * Grows and moves the picture back so that the frame set by autoFillClipFrame stays covered.
     */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (clipFrameView == null || drawable == null) {
            return;
        }
        RectF frameRect = getFrameRect(clipFrameView);
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        // If the mapped picture is narrower or shorter than the frame, it grows about the frame
        // centre by the larger ratio. For example, a 240x400 picture under a 300x300 frame grows
        // by max(1.25, 0.75) = 1.25 to 300x500. The rect is then mapped again, because scaling
        // moved its edges.
        if (imageRect.width() < frameRect.width() || imageRect.height() < frameRect.height()) {
            float grow = Math.max(frameRect.width() / imageRect.width(), frameRect.height() / imageRect.height());
            imageMatrix.postScale(grow, grow, frameRect.centerX(), frameRect.centerY());
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(imageRect);
        }
        float dx = 0;
        float dy = 0;
        // The picture is now at least as large as the frame, so only one check of each pair can
        // apply. That check pulls the gap closed; for example, a picture left edge at 20 against a
        // frame left at 10 gives dx = -10.
        if (imageRect.left > frameRect.left) dx = frameRect.left - imageRect.left;
        if (imageRect.right < frameRect.right) dx = frameRect.right - imageRect.right;
        if (imageRect.top > frameRect.top) dy = frameRect.top - imageRect.top;
        if (imageRect.bottom < frameRect.bottom) dy = frameRect.bottom - imageRect.bottom;
        imageMatrix.postTranslate(dx, dy);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour, cannot be drawn at a picture
        // size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Any other drawable is drawn into a new bitmap of its intrinsic size, so the crop
        // coordinates match the matrix's picture space.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
