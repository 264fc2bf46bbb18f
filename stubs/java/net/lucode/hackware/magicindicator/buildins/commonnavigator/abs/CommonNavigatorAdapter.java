// Stand-in for MagicIndicator's ...commonnavigator.abs.CommonNavigatorAdapter (not served by any registry):
// supplies the count, the title views and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
