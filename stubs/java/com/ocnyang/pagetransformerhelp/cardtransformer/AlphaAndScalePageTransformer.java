// Stand-in for PageTransformerHelp's com.ocnyang.pagetransformerhelp.cardtransformer.AlphaAndScalePageTransformer
// (not served by any registry): pages beside the current one of a ViewPager are shrunk and faded; the current
// page is full size and opaque, with a linear change in between.
package com.ocnyang.pagetransformerhelp.cardtransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_MAX = 0.8f;
    private static final float ALPHA_MAX = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - SCALE_MAX) * offset;
        float alpha = 1f - (1f - ALPHA_MAX) * offset;
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alpha);
    }
}
