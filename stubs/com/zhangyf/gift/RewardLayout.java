/*
 * Stand-in for the gift RewardLayout (the library is not served): a vertical column of gift rows.
 * Each row is the layout item_reward_gift bound by the GiftAdapter. A gift that the adapter finds
 * the same as a shown one updates that row (a combo) and keeps it up for the gift's stay time
 * again; another gift gets a new row, and when the column is full the row refreshed longest ago
 * is kicked out first. A row that stays unrefreshed for its stay time plays the out animation and
 * goes (combo end).
 */
package com.zhangyf.gift;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zhangyf.gift.bean.GiftIdentify;

import java.util.ArrayList;
import java.util.List;

public class RewardLayout extends LinearLayout {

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

    private static final int MAX_GIFT = 3;

    private GiftAdapter adapter;
    private final List<Row> rows = new ArrayList<>();

    /** One shown gift: its view, its bean and the pending end of its stay. */
    private static final class Row {
        View view;
        GiftIdentify bean;
        Runnable end;
    }

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void put(GiftIdentify bean) {
        if (adapter == null || bean == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (Row row : rows) {
            if (adapter.checkUnique(row.bean, bean)) {
                adapter.onUpdate(row.view, row.bean, bean);
                row.bean.setTheLatestRefreshTime(now);
                scheduleEnd(row);
                return;
            }
        }
        if (rows.size() >= MAX_GIFT) {
            Row oldest = rows.get(0);
            for (Row row : rows) {
                if (row.bean.compareTo(oldest.bean) < 0) {
                    oldest = row;
                }
            }
            removeCallbacks(oldest.end);
            rows.remove(oldest);
            oldest.view.clearAnimation();
            removeView(oldest.view);
            adapter.onKickEnd(oldest.bean);
        }
        Row row = new Row();
        row.bean = adapter.generateBean(bean);
        if (row.bean == null) {
            return;
        }
        row.bean.setTheLatestRefreshTime(now);
        row.bean.setTheCurrentIndex(rows.size());
        int layout = getResources().getIdentifier("item_reward_gift", "layout", getContext().getPackageName());
        row.view = adapter.onInit(LayoutInflater.from(getContext()).inflate(layout, this, false), row.bean);
        rows.add(row);
        addView(row.view);
        adapter.addAnim(row.view);
        scheduleEnd(row);
    }

    @SuppressWarnings("unchecked")
    private void scheduleEnd(Row row) {
        removeCallbacks(row.end);
        row.end = () -> {
            if (!rows.remove(row)) {
                return;
            }
            AnimationSet out = adapter.outAnim();
            if (out == null) {
                removeView(row.view);
                adapter.onComboEnd(row.bean);
                return;
            }
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    post(() -> removeView(row.view));
                    adapter.onComboEnd(row.bean);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            row.view.startAnimation(out);
        };
        postDelayed(row.end, row.bean.getTheGiftStay());
    }
}
