/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (com.github.hackware1993:MagicIndicator,
 * not served): the app's source of tab titles and of the indicator for a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
