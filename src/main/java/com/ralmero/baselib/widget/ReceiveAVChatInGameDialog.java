package com.ralmero.baselib.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.R;
import com.ralmero.baselib.R2;
import com.ralmero.baselib.base.BaseDialogFragment;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Prompt with a title, cancel and confirm buttons, and a 10-second countdown that ends in the
 * cancel listener.
 */
public class ReceiveAVChatInGameDialog extends BaseDialogFragment {

    public static final String TAG = ReceiveAVChatInGameDialog.class.getSimpleName();

    /**
     * Create it through this factory: onCreate reads "key_title" from getArguments() without a
     * null check.
     */
    public static ReceiveAVChatInGameDialog newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        ReceiveAVChatInGameDialog dialog = new ReceiveAVChatInGameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tv_content)
    public TextView tvContent;

    private CommonConfirmClickListener confirmListener;
    private CommonCancelClickListener cancelListener;
    private String title;
    private Disposable timer;


    public void setCancelListener(CommonCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_receive_avchat_in_game;
    }

    public void setConfirmListener(CommonConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void setCountdownText(String s) {
        if (tvContent != null) {
            tvContent.setText(s);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
        title = getArguments().getString("key_title");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeTimer();
    }

    @Override
    public void onInitView() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 73% of ScreenUtils.getScreenWidth(), truncated: 1000 gives 730.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.73);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        tvTitle.setText(title);
        // Matches the first tick, which also shows "10s".
        setCountdownText("10s");
        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so back press and outside touches do not close the prompt.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @OnClick({R2.id.tv_cancel, R2.id.tv_confirm})
    public void onViewClicked(View view) {
        // Fast repeat taps are dropped before the timer is touched, so only the first tap acts.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        int id1 = view.getId();
        // The timer is disposed before any listener runs, so the countdown cannot also call the
        // cancel listener after a choice.
        disposeTimer();
        if (id1 == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancelClick();
            }
        } else if (id1 == R.id.tv_confirm) {
            if (confirmListener != null) {
                disposeTimer();
                confirmListener.onConfirmClick();

            }
        }
        // Both buttons dismiss, with or without a listener set.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismiss = cls.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.set(this, false);
            Field mShownByMe = cls.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added through a transaction built here rather than through super.show.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 开启10S倒计时
     */
    public final void startTimer() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(11L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        timer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Tick n shows 10 − n seconds: tick 0 shows "10s" and tick 10 shows "0s".
                        setCountdownText("" + (10 - aLong) + "s");
                        // At 0 the call is declined automatically with a toast and the cancel
                        // listener. Closing is left to onComplete.
                        if (10 - aLong <= 0) {
                            ToastUtils.showShort("已为您" + "拒接");
                            if(cancelListener != null) {
                                cancelListener.onCancelClick();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the timer is dropped and the prompt stays open.
                        disposeTimer();
                    }

                    @Override
                    public void onComplete() {
                        // When the timer ends, the reference is cleared and the prompt dismissed,
                        // so onDestroyView finds nothing to dispose.
                        timer = null;
                        dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * The null check and reset make repeat calls from clicks, errors and onDestroyView no-ops.
     */
    private void disposeTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    public interface CommonCancelClickListener {
        void onCancelClick();
    }

}
