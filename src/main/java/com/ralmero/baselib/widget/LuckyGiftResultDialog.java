/*
 * Briefly shows a lucky-gift result and then closes itself. The diamond count comes through
 * fragment arguments: onCreate reads it, onCreateView inflates the layout, and initView() picks
 * the "none" image for 0 or the result group with text otherwise, then starts a timer. When the
 * timer completes it calls dismissAllowingStateLoss, and onDestroyView disposes the subscription
 * if the view goes away first. onActivityCreated makes the window full screen width, left-gravity
 * and non-focusable.
 */
package com.ralmero.baselib.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralmero.baselib.R;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LuckyGiftResultDialog extends DialogFragment {
    public static final String TAG = LuckyGiftResultDialog.class.getSimpleName();

    private static final String KEY_NUM = "key_num";
    private Disposable timerDisposable;
    private int num;
    private ImageView hasImage;
    private TextView hasNumText;
    private Group hasGroup;
    private ImageView noImage;

    public LuckyGiftResultDialog() {

    }

    /**
     * The count travels in the arguments Bundle, so onCreate reads it back when the fragment is
     * re-created from saved state. That is why the empty public constructor is needed.
     */
    public static LuckyGiftResultDialog newInstance(int num) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NUM, num);
        LuckyGiftResultDialog dialog = new LuckyGiftResultDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Depends on num already set by onCreate, which runs before onCreateView calls this.
     */
    public final void initView(View rootView) {
        hasImage = rootView.findViewById(R.id.iv_has);
        hasNumText = rootView.findViewById(R.id.tv_has_num);
        hasGroup = rootView.findViewById(R.id.group_has);
        noImage = rootView.findViewById(R.id.iv_no);
        // Only exactly 0 takes the "none" branch; any other value, negative included, shows the
        // count text.
        if (num == 0) {
            noImage.setVisibility(View.VISIBLE);
            hasGroup.setVisibility(View.GONE);
        } else {
            noImage.setVisibility(View.GONE);
            hasGroup.setVisibility(View.VISIBLE);
            hasNumText.setText("恭喜您，获得" + num + "钻");

        }
        startTimer();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Plain assignment replaces every flag already on the window with FLAG_NOT_FOCUSABLE
        // alone, so the window does not take input focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.LEFT;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the LuckyDialog theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LuckyDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            num = bundle.getInt(KEY_NUM, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lacky_gift_result, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its onComplete cannot call dismiss after the view is gone.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    public final void startTimer() {
        // interval(0, 1 s) emits 0, 1, 2, 3 at 0 s, 1 s, 2 s and 3 s, and take(4) completes right
        // after the fourth emission. The dialog therefore closes about 3 seconds after it opens.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(4L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifeCycleTransformer<>(this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only drops the reference; the stream has already completed at this
                        // point.
                        if (timerDisposable != null && !timerDisposable.isDisposed()) {
                            timerDisposable = null;
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
