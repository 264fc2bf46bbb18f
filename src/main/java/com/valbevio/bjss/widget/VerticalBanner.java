/*
 * Cycles a list of items vertically as a timed ViewFlipper banner. init inflates one child view
 * per data item, hands each view to the caller's OnGetViewListener to fill, and builds the in and
 * out animations from the flip interval. start and stop then toggle the automatic flipping. init
 * stops any running flip and does not restart it, so start must be called after every init.
 */
package com.valbevio.bjss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class VerticalBanner  extends ViewFlipper {


    private List<Object> data;
    private OnGetViewListener onGetViewListener;
    private float percent = 0.5f;
    private int animDuration;

    public VerticalBanner(Context context) {
        super(context);
    }

    public VerticalBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Single-layout overload: wraps the id in a one-element list, so every item uses that layout.
     */
    public void init(List<Object> data, int layoutId, OnGetViewListener onGetViewListener, int flipInterval, int animDuration, boolean hasAlpha, boolean hasTranslate) {

        List<Integer> list = new ArrayList<>();
        list.add(layoutId);
        init(data, list, onGetViewListener, flipInterval, animDuration, hasAlpha, hasTranslate);
    }

    public void init(List<Object> data, List<Integer> layoutIds, OnGetViewListener onGetViewListener, int flipInterval, int animDuration, boolean hasAlpha, boolean hasTranslate) {

        // Null or empty data, a null listener or no layouts leave the banner exactly as it was.
        if (data == null || data.size() == 0 || onGetViewListener == null || layoutIds.size() == 0)
            return;

        if (isFlipping()) {
            stop();
        }


        this.data = data;
        this.onGetViewListener = onGetViewListener;
        // Stored before setAnimParams because that method reads this field.
        this.animDuration = animDuration;

        setFlipInterval(flipInterval);

        setAnimParams(flipInterval, hasAlpha, hasTranslate);

        removeAllViews();


        for (int i = 0; i < data.size(); i++) {

            // Each item gets its own layout, tagged with its id, only when there are exactly as
            // many layouts as items; otherwise every item uses the first layout and no tag is set.
            if (data.size() == layoutIds.size()) {

                View view = LayoutInflater.from(getContext()).inflate(layoutIds.get(i), null);
                view.setTag(layoutIds.get(i));
                onGetViewListener.onGetView(data, i, view);

                addView(view);
            } else {

                View view = LayoutInflater.from(getContext()).inflate(layoutIds.get(0), null);
                onGetViewListener.onGetView(data, i, view);

                addView(view);
            }


        }


    }


    /**
     * Both animations last the smaller of animDuration and half the flip interval. For example, an
     * interval of 3000 with animDuration 2000 gives 1500 ms, so a transition never spans more than
     * half the time a view is shown.
     */
    private void setAnimParams(int flipInterval, boolean hasAlpha, boolean hasTranslate) {


        int duration2 = (int) (flipInterval * 0.5);

        duration2 = Math.min(animDuration, duration2);
        long duration = duration2;

        AnimationSet in = new AnimationSet(true);
        in.setDuration(duration);

        AnimationSet out = new AnimationSet(true);
        out.setDuration(duration);


        // The incoming view slides up into place from one of its own heights below, while the
        // outgoing view slides up one height out of view.
        if (hasTranslate) {
            in.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
            out.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f));

        }
        if (hasAlpha) {
            in.addAnimation(new AlphaAnimation(0f, 1.0f));
            out.addAnimation(new AlphaAnimation(1.0f, 0.0f));

        }

        setInAnimation(in);

        setOutAnimation(out);

        setClipToOutline(false);
    }

    public void start() {
        startFlipping();
    }

    public void stop() {
        stopFlipping();
    }

    public interface OnGetViewListener {
        /**
         * Called once per item during init with the full list, the item index and that item's
         * freshly inflated view.
         */
        void onGetView(List<Object> data, int position, View currentView);
    }
}
