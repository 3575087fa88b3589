/*
 * Stand-in for the gift RewardLayout library (not served): a vertical list of gift banners. put()
 * adds a banner built from the item layout given by the gift_item_layout attribute, or updates the
 * banner of the same gift (the adapter's checkUnique) as a combo; a banner leaves after its gift's
 * stay time.
 */
package com.zhangyf.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zhangyf.gift.bean.GiftIdentify;

import java.util.LinkedHashMap;
import java.util.Map;

public class RewardLayout extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final long DEFAULT_STAY_MS = 3000;

    public interface GiftAdapter<T extends GiftIdentify> {
        View onInit(View view, T bean);

        View onUpdate(View view, T exist, T update);

        boolean checkUnique(T first, T second);

        T generateBean(T origin);

        void onComboEnd(T bean);

        void onKickEnd(T bean);

        void addAnim(View view);

        AnimationSet outAnim();
    }

    private final int itemLayout;
    private final Map<View, GiftIdentify> shown = new LinkedHashMap<>();
    @SuppressWarnings("rawtypes")
    private GiftAdapter adapter;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "gift_item_layout", 0);
    }

    public <T extends GiftIdentify> void setGiftAdapter(GiftAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void put(GiftIdentify gift) {
        if (adapter == null || itemLayout == 0) {
            return;
        }
        for (Map.Entry<View, GiftIdentify> e : shown.entrySet()) {
            if (adapter.checkUnique(e.getValue(), gift)) {
                adapter.onUpdate(e.getKey(), e.getValue(), gift);
                e.getValue().setTheLatestRefreshTime(System.currentTimeMillis());
                scheduleRemoval(e.getKey(), e.getValue());
                return;
            }
        }
        GiftIdentify bean = (GiftIdentify) adapter.generateBean(gift);
        if (bean == null) {
            return;
        }
        bean.setTheLatestRefreshTime(System.currentTimeMillis());
        View view = adapter.onInit(LayoutInflater.from(getContext()).inflate(itemLayout, this, false), bean);
        shown.put(view, bean);
        addView(view);
        adapter.addAnim(view);
        scheduleRemoval(view, bean);
    }

    private void scheduleRemoval(View view, GiftIdentify bean) {
        long stay = bean.getTheGiftStay() > 0 ? bean.getTheGiftStay() : DEFAULT_STAY_MS;
        long refreshed = bean.getTheLatestRefreshTime();
        postDelayed(() -> {
            if (shown.get(view) == bean && bean.getTheLatestRefreshTime() == refreshed) {
                remove(view, bean);
            }
        }, stay);
    }

    @SuppressWarnings("unchecked")
    private void remove(View view, GiftIdentify bean) {
        shown.remove(view);
        adapter.onComboEnd(bean);
        AnimationSet out = adapter.outAnim();
        if (out != null) {
            view.startAnimation(out);
        }
        removeView(view);
        adapter.onKickEnd(bean);
    }
}
