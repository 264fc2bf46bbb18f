// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.FragmentContainerHelper (not served by any
// registry): moves a MagicIndicator to a page chosen in code, at once (the app never asks for the smooth move).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class FragmentContainerHelper {

    private final MagicIndicator mMagicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        mMagicIndicator.onPageSelected(selectedIndex);
        mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        mMagicIndicator.onPageScrolled(selectedIndex, 0f, 0);
    }
}
