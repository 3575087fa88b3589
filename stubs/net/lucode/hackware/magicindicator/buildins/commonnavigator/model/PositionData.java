/*
 * Stand-in for MagicIndicator's PositionData (com.github.hackware1993:MagicIndicator, not
 * served): where one title sits in the navigator, and where its text sits inside it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
