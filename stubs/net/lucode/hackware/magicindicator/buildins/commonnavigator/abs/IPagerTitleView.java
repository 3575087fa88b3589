/*
 * Stand-in for MagicIndicator's IPagerTitleView (com.github.hackware1993:MagicIndicator, not
 * served): a tab title that CommonNavigator tells when its page is selected, deselected, or
 * scrolling in (enter) or out (leave), with the fraction of the way.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
