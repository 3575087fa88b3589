package com.ralmero.yr;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Finding and tapping what a user sees, for the gift, recharge and earnings tests. */
final class PayScreens {
    /** A screen tall enough that each list the tests read is laid out whole. */
    static final String TALL = "w480dp-h2400dp";

    private PayScreens() {
    }

    /** Turns the home screen to its tab of the given type (its Me tab, for one), as a tap on the tab bar does. */
    static <T extends Fragment> T tab(FragmentActivity home, Class<T> type) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.main_vp);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            if (type.isInstance(f)) {
                pager.setCurrentItem(i);
                AppRig.idle();
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view under root that shows exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's nearest clickable view, as a finger on the text would (a list row, a button). */
    static void tap(View root, String text) throws InterruptedException {
        View v = text(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRig.idle();
    }
}
