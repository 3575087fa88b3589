/*
 * Lazily loads a fragment's data once its view exists and it is shown to the user.
 * onActivityCreated marks the view prepared, setUserVisibleHint records visibility, and lazyLoad
 * runs onInitLazyData when both hold, then onRepeatLoad on later visible calls. Around that it
 * inflates and binds the subclass's layout, can register with EventBus, owns a CompositeDisposable
 * cleared in onDestroyView, and reports page start and end to MobclickAgent.
 */
package com.ralmero.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {

    public boolean mIsImmersion;

    /**
     * One-shot gate for the first load: set in onActivityCreated, cleared by that load or by
     * onDestroyView.
     */
    public boolean isPrepared = false;

    private boolean isVisible = false;

    /**
     * Never reset, so after the first load each visible call without a new prepare goes to
     * onRepeatLoad.
     */
    private boolean isDataLoaded = false;

    public View contentView = null;

    private Unbinder mUnBinder;

    public boolean isInIt = false;

    public CompositeDisposable mCompositeDisposable;

    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public boolean isLazyLoadEnable() {
        return true;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    /**
     * Either order reaches exactly one load. A visible hint before onActivityCreated finds
     * isPrepared false and does nothing; onActivityCreated then sets it and calls here. Or the
     * view is prepared first, and setUserVisibleHint(true) triggers the load.
     */
    public void lazyLoad() {
        if (isPrepared && isVisible) {
            isPrepared = false;
            isDataLoaded = true;
            onInitLazyData();
        } else if (!isPrepared && isDataLoaded) {
            onRepeatLoad();
        }

        if (isVisible && mIsImmersion && isImmersionBarEnabled())
            initImmersionBar();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws for a subscriber with no subscribe methods, so returning true needs one.
        // The unregister in onDestroyView keeps one registration per view.
        if (shouldBindEvent()) {
            EventBus.getDefault().register(this);
        }
        isInIt = true;

        onInitView();
        mIsImmersion = true;

        if (isLazyLoadEnable()) {
            isPrepared = true;
            lazyLoad();
        } else {
            if (isImmersionBarEnabled())
                initImmersionBar();
        }
    }

    private void onFragmentCreate() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreate();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            // Inflated with no parent, so root layout_ attributes are dropped. Binding comes
            // before initBeforeCreateView, so bound fields are usable there.
            contentView = inflater.inflate(getContentViewLayoutID(), null);
            mUnBinder = ButterKnife.bind(this, contentView);
            initBeforeCreateView();
            return contentView;
        } else {
            // A zero id binds nothing, leaving mUnBinder null.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }


    public void initBeforeCreateView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 是否可以进行沉浸式管理，返回false后需要自己完成沉浸式
     *
     * @return true/false
     */
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            // isPrepared is only true before the first load, so onInVisible fires only for a page
            // hidden before it loaded.
            if (isPrepared) {
                onInVisible();
            }
        }
    }

    public void onVisible() {
        lazyLoad();
    }

    public void onInVisible() {


    }


    public void onRepeatLoad() {

    }

    /**
     * 获取布局 id
     */
    public abstract int getContentViewLayoutID();

    /**
     * 初始化view
     */
    public abstract void onInitView();

    /**
     * 加载数据
     */
    public abstract void onInitLazyData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null)
            mUnBinder.unbind();
        isInIt = false;
        // Keeps a late visible hint from loading into a destroyed view until the next
        // onActivityCreated.
        isPrepared = false;
        if (shouldBindEvent())
            EventBus.getDefault().unregister(this);
        unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isImmersionBarEnabled())
            ImmersionBar.destroy(this);
    }

    public void unSubscribe() {
        // Nulling lets addSubscribe start a fresh container for a recreated view.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public boolean shouldBindEvent() {
        return false;
    }


    /**
     * FLAG_SECURE applies to the host activity's whole window, so it affects every fragment shown
     * there; a detached fragment changes nothing.
     */
    public void setStopScreenshot(boolean isStopScreenshot) {
        if (getActivity() == null)  return;
        final Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (isStopScreenshot) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyed by simple class name, so subclasses sharing a simple name are counted as one page.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 统计页面

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
    }

}
