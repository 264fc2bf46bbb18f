// Stand-in for MagicIndicator's ...commonnavigator.abs.IPagerTitleView (not served by any registry):
// one tab title, told when it is selected, deselected, and how far a swipe has left or entered it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
