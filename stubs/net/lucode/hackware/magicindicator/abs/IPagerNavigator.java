/*
 * Stand-in for MagicIndicator's IPagerNavigator (com.github.hackware1993:MagicIndicator, not
 * served): what a MagicIndicator shows and drives with the pager's events.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
