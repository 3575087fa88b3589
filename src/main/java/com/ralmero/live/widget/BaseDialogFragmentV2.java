/*
 * Base class for dialog fragments whose window is anchored to the bottom unless a subclass changes
 * it; subclasses set the layout, theme, window size, gravity and background by overriding hooks. A
 * Builder packs int, string and long values into a Bundle and creates the subclass reflectively
 * with that bundle as its arguments. onCreate applies the theme, onCreateView inflates the layout
 * and binds views with ButterKnife, onViewCreated passes the arguments to parseArguments before
 * initView and onViewInflated, and onActivityCreated sizes the window. onDestroyView unbinds,
 * leaves the default EventBus, drops the dismiss listener and sets the destroyed flag, which
 * onViewCreated clears again.
 */
package com.ralmero.live.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralmero.live.R;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragmentV2 extends RxDialogFragment {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Bundle arguments = new Bundle();

        public Builder putInt(String name, int value) {
            arguments.putInt(name, value);
            return this;
        }

        public Builder putString(String name, String value) {
            arguments.putString(name, value);
            return this;
        }

        public Builder putLong(String name, long value) {
            arguments.putLong(name, value);
            return this;
        }

        /**
         * Needs a public no-argument constructor on cls; if instantiation throws, the trace is
         * printed and null is returned. On success the bundle goes to the fragment and the field
         * is cleared, so each Builder yields one fragment and later put calls on it fail.
         */
        public <T extends BaseDialogFragmentV2> T build(Class<T> cls) {
            T target = null;
            try {
                target = cls.newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
            if (target == null) {
                return null;
            }
            target.setArguments(arguments);
            arguments = null;
            return target;
        }
    }

    public Unbinder binding;
    public DismissListener dismissListener;
    public boolean destroyed;

    /**
     * The class's simple name is the tag, so a dialog of the same class that is already added is
     * removed first and this one takes its place. Both commits allow state loss, so showing after
     * the host has saved state does not throw, and any exception is printed rather than passed on.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(getClass().getSimpleName());
            if (fragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            ft.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();

    public abstract void parseArguments(Bundle arguments);

    public abstract void initView(View view);

    /**
     * A width or height of 0 keeps the theme's size; any nonzero value, including a LayoutParams
     * constant such as WRAP_CONTENT, is written into the window attributes.
     */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public boolean useTransparentBackground() {
        return true;
    }

    public int getDialogTheme() {
        return R.style.CommonFromBottomDialogStyle;
    }

    public BaseDialogFragmentV2 setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Does nothing unless the width or height override is nonzero, so the transparent background
     * is also skipped when both are 0. A gravity of 0 leaves the theme's gravity in place.
     */
    public void applyWindowParams() {
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (useTransparentBackground()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        if (getWidth() != 0) {
            attributes.width = getWidth();
        }

        if (getHeight() != 0) {
            attributes.height = getHeight();
        }
        if (getGravity() != 0) {
            attributes.gravity = getGravity();
        }
        window.setAttributes(attributes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyWindowParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getDialogTheme();
        setStyle(STYLE_NORMAL, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (binding != null) {
            binding.unbind();
        }
        dismissListener = null;
        destroyed = true;
    }

    /**
     * The listener runs before the framework's dismiss handling. It is null after onDestroyView,
     * so a dismiss after that point notifies no one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        //Parse bundle arguments.
        // View initialization.
        Bundle arguments = getArguments();
        // Arguments are parsed before initView, so initView can use any fields that parseArguments
        // has set.
        if (arguments != null) {
            parseArguments(arguments);
        }
        initView(view);
        onViewInflated();
    }

    public void onViewInflated() {

    }

    public interface DismissListener {
        void onDismiss();
    }
}
