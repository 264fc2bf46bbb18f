// Stand-in for MagicIndicator's ...commonnavigator.abs.IMeasurablePagerTitleView (not served by any registry):
// a title that tells where its content lies, so a WRAP_CONTENT indicator can fit it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
