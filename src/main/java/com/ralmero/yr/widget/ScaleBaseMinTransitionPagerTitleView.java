package com.ralmero.yr.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title that grows from its normal size (scale 1) to mMaxScale and blends from the normal to
 * the selected colour as its page comes in, and back as the page leaves.
 */
public class ScaleBaseMinTransitionPagerTitleView extends SimplePagerTitleView {
    public float mMaxScale = 1.2f;
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public ScaleBaseMinTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setmMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        apply(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        apply(1f - leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        apply(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        apply(0f);
    }

    /**
     * percent 0 is the normal look, 1 the selected one.
     */
    public final void apply(float percent) {
        float scale = 1f + (mMaxScale - 1f) * percent;
        setScaleX(scale);
        setScaleY(scale);
        setTextColor((Integer) argbEvaluator.evaluate(percent, getNormalColor(), getSelectedColor()));
    }
}
