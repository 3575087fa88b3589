/*
 * Builds a phone-binding form in code and drives two presenters: one sends the SMS code, the other
 * submits phone and code. Get-code validates the number, asks sendCodePresenter for a code and
 * starts a countdown that disables the button; a send failure stops the countdown and re-enables
 * the button. Confirm validates both fields, disables itself and calls bindPhone. A subclass may
 * route that call to another presenter by overriding createBindPresenter and bindPhone together.
 * Bind results arrive through view callbacks, which funnel into onBindSuccess or onBindFailure.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.bean.SendCodeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.FemaleBindPhonePresenterImpl;
import com.ralmero.yr.presenter.SendCodePresenterImpl;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Binds a phone number: the number, "get code" (a 60 s countdown once sent) and the SMS code. A
 * bound number closes the dialog and tells the listener; a refusal is shown and passed on.
 */
public class BindPhoneDialog extends RxDialogFragment implements AppContract.SendCodeView,
        AppContract.FemaleBindPhoneView {
    public static final String TAG = "BindPhoneDialog";
    /**
     * Length of the get-code countdown in seconds; while it runs, the button shows
     * COUNTDOWN_SECONDS minus the tick number.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    public interface BindResultListener {
        void onBindSuccessListener();

        void onBindFailureListener(int failureCode, String failureMsg);
    }

    /**
     * Null until set; both result paths check for null before calling it.
     */
    public BindResultListener bindResultListener;
    public EditText etPhone;
    public EditText etCode;
    public TextView tvGetCode;
    public TextView tvConfirm;
    public SendCodePresenterImpl sendCodePresenter;
    public FemaleBindPhonePresenterImpl bindPhonePresenter;
    /**
     * Countdown subscription, kept so that a send failure or view destruction can stop it.
     */
    public Disposable timerDisposable;

    public static BindPhoneDialog newInstance() {
        return new BindPhoneDialog();
    }

    public void setBindResultListener(BindResultListener bindResultListener) {
        this.bindResultListener = bindResultListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenters are created here, so they exist only once a view has been built;
        // onDestroyView detaches sendCodePresenter.
        sendCodePresenter = new SendCodePresenterImpl();
        sendCodePresenter.attachView(this);
        // Overridable hook: the base class attaches FemaleBindPhonePresenterImpl here, and a
        // subclass may attach its own presenter instead.
        createBindPresenter();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = SizeUtils.dp2px(16);
        root.setPadding(pad, pad, pad, pad);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("绑定手机号");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        etPhone = new EditText(getContext());
        etPhone.setHint("请输入手机号");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(etPhone);
        LinearLayout codeRow = new LinearLayout(getContext());
        etCode = new EditText(getContext());
        etCode.setHint("请输入验证码");
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Zero width with weight 1 lets the code field take all the row space left beside the
        // get-code button.
        codeRow.addView(etCode, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvGetCode = new TextView(getContext());
        tvGetCode.setText("获取验证码");
        tvGetCode.setTextColor(Color.rgb(0x4A, 0x7B, 0xF7));
        tvGetCode.setPadding(pad, pad / 2, 0, pad / 2);
        codeRow.addView(tvGetCode);
        root.addView(codeRow);
        tvConfirm = new TextView(getContext());
        tvConfirm.setText("确定");
        tvConfirm.setTextColor(Color.WHITE);
        tvConfirm.setBackgroundColor(Color.rgb(0x4A, 0x7B, 0xF7));
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(tvConfirm);
        tvGetCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!isValidPhone(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            // The countdown starts as soon as the request is issued, not on success;
            // onSendCodeFailure undoes it.
            sendCodePresenter.sendCode(phone);
            startTimer();
        });
        tvConfirm.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (!isValidPhone(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            // Disabled to block repeat submits while the request is pending; onBindFailure
            // re-enables it, and success closes the dialog.
            tvConfirm.setEnabled(false);
            bindPhone(new BindPhoneRequestBean(phone, code));
        });
        return root;
    }

    public void createBindPresenter() {
        bindPhonePresenter = new FemaleBindPhonePresenterImpl();
        bindPhonePresenter.attachView(this);
    }

    /**
     * Paired with createBindPresenter: an override must call the presenter that its own
     * createBindPresenter attached.
     */
    public void bindPhone(BindPhoneRequestBean bean) {
        bindPhonePresenter.femaleBindPhone(bean);
    }

    public final boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits that start with 1: e.g. "12345678901" passes, while a 10-digit
        // number or one starting with 2 fails.
        return !TextUtils.isEmpty(phone) && phone.matches("^[1]\\d{10}$");
    }

    public final void startTimer() {
        tvGetCode.setEnabled(false);
        // intervalRange(1, 60, 0, 1 s) emits 1 to 60, the first at once, so the label runs 59s,
        // 58s … 0s over about a minute. On completion or error, resetGetCode restores the button.
        // Ticks are observed on the main thread because they update the view.
        timerDisposable = Observable.intervalRange(1, COUNTDOWN_SECONDS, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> tvGetCode.setText((COUNTDOWN_SECONDS - second) + "s"),
                        error -> resetGetCode(), this::resetGetCode);
    }

    public final void resetGetCode() {
        // The null check lets this run even when no view was ever created.
        if (tvGetCode != null) {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    }

    /**
     * Nothing to do on success, because the countdown already started when the button was tapped.
     */
    @Override
    public void onSendCodeSuccess(SendCodeBean sendCodeBean) {
    }

    @Override
    public void onSendCodeFailure(int status, String message) {
        // Disposing stops further ticks, which would otherwise overwrite the restored label.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        resetGetCode();
        ToastUtils.showShort(message);
    }

    /**
     * Shared success path for the base and the recharge bind callbacks: it toasts, dismisses, then
     * notifies.
     */
    public final void onBindSuccess() {
        ToastUtils.showShort("绑定成功");
        dismissAllowingStateLoss();
        if (bindResultListener != null) {
            bindResultListener.onBindSuccessListener();
        }
    }

    /**
     * Shared failure path: it re-enables confirm so the user can retry, shows the server message
     * and forwards the status and message.
     */
    public final void onBindFailure(int status, String message) {
        tvConfirm.setEnabled(true);
        ToastUtils.showShort(message);
        if (bindResultListener != null) {
            bindResultListener.onBindFailureListener(status, message);
        }
    }

    @Override
    public void onFemaleBindPhoneSuccess() {
        onBindSuccess();
    }

    @Override
    public void onFemaleBindPhoneFailure(int status, String message) {
        onBindFailure(status, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer writes to views of a destroyed layout.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        sendCodePresenter.detachView();
    }
}
