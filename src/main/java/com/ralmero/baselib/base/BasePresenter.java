/*
 * Holds the attached view weakly, so a presenter that outlives its screen does not keep that
 * screen in memory, and collects RxJava subscriptions for disposal. attachView and detachView
 * bracket its use, and every accessor returns null once the view is detached or collected.
 */
package com.ralmero.baselib.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<T extends BaseView> implements IPresenter<T> {

    //弱引用 View
    public Reference<T> mView;

    public CompositeDisposable mCompositeDisposable;

    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(T v) {
        mView = new WeakReference<>(v);
    }

    @Override
    public void detachView() {
        if (mView != null) {
            // Clearing first drops the referent even if other code still holds this public
            // Reference.
            mView.clear();
            mView = null;
        }
        unSubscribe();
    }

    public boolean isViewAttached() {
        return mView != null && mView.get() != null;
    }

    @Override
    public T getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * 获取 Context
     */
    public Context getContext() {
        // Resolves a Context from either an Activity view or a Fragment view; any other view type
        // gives null.
        if (!isViewAttached()) {
            return null;
        } else {
            if (getView() instanceof Activity)
                return (Context) getView();
            if (getView() instanceof Fragment)
                return (Context) ((Fragment) getView()).getContext();
            else return null;
        }
    }

    public BaseActivity getBaseActivity(){

        if (!isViewAttached()) {
            return null;
        } else {

            if (getView() instanceof BaseActivity){
                return (BaseActivity) getView();
            }

            if (getView() instanceof BaseFragment){
                return (BaseActivity) ((BaseFragment) getView()).getActivity();
            }
            return null;
        }
    }

    public void unSubscribe() {
        // clear, unlike dispose, leaves the container usable, so subscriptions added after
        // detachView are still tracked.
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
    }


}
