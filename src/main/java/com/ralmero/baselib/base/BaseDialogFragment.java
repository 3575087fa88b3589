/*
 * Base of the app's dialog fragments. onCreateView inflates the subclass layout and keeps the
 * ButterKnife binding, and onActivityCreated optionally registers on the EventBus and starts
 * ImmersionBar before it calls onInitView. onDestroyView undoes the binding and the registration.
 * shouldBindEvent is asked separately at registration and at unregistration, so a subclass must
 * give the same answer for the whole life of the view.
 */
package com.ralmero.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog fragment that inflates and binds its layout, then calls onInitView once its dialog
 * exists; with shouldBindEvent it is registered on the EventBus while its view lives.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    /**
     * Set in onCreateView; it stays null if no view was ever created, which is why onDestroyView
     * checks it.
     */
    private Unbinder mUnBinder;

    public abstract int getContentViewLayoutID();

    public abstract void onInitView();

    public boolean shouldBindEvent() {
        return false;
    }

    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws on register when the class has no @Subscribe method, so only subclasses
        // that declare one should return true.
        if (shouldBindEvent()) {
            EventBus.getDefault().register(this);
        }
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).init();
        }
        // Runs last, so the views are bound and any event subscription is active by the time the
        // subclass initialises.
        onInitView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        // Must match the answer given in onActivityCreated, or registration and unregistration
        // fall out of step.
        if (shouldBindEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
