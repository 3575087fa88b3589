/*
 * Phone-credit claim screen. requestData asks verifyBillPresenter for the remaining days, and the
 * count is displayed when a LastDayBean arrives over EventBus. The claim button runs a verify step
 * and then the claim itself: verifyBill disables the button, a verify success calls requestBill,
 * and a claim success shows a toast and closes the screen. Either failure with code 6001 opens
 * BindPhoneDialog, whose success goes straight to requestBill; other failures show the message,
 * and both failure callbacks re-enable the button.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.LastDayBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GetBillPresenterImpl;
import com.ralmero.yr.presenter.VerifyBillPresenterImpl;
import com.ralmero.yr.widget.BindPhoneDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话费领取
 */
public class PhoneBillAct extends BaseActivity implements AppContract.VerifyBillView, AppContract.GetBillView {
    @BindView(R.id.tv_get)
    public TextView tvGet;
    @BindView(R.id.tvDays)
    public TextView tvDays;

    /**
     * Both presenters are created and attached in initPresenter; requestData and the button use
     * them, so they must exist before either runs.
     */
    public VerifyBillPresenterImpl verifyBillPresenter;

    public GetBillPresenterImpl getBillPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneBillAct.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_get)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get:
                // This screen has no fast-click check; instead, verifyBill disables the button so
                // repeated presses do not stack requests.
                verifyBill();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // Needs initPresenter to have run first, otherwise verifyBillPresenter is null.
        verifyBillPresenter.loadRemainingDays();
    }

    public final void verifyBill() {
        // Stays disabled until a failure callback re-enables it; on success the screen finishes
        // instead.
        tvGet.setEnabled(false);
        verifyBillPresenter.verifyBill();
    }

    @Override
    public void onVerifyBillSuccess() {
        requestBill();
    }

    @Override
    public void onVerifyBillFailure(int code, String failureMsg) {
        // Code 6001 opens the bind-phone dialog instead of showing the message.
        if (code == 6001) {
            showBindPhoneDialog();
        } else {
            ToastUtils.showShort(failureMsg);
        }
        tvGet.setEnabled(true);
    }

    @Override
    public void onGetBillSuccess() {
        ToastUtils.showShort("话费申领成功，请耐心等待工作人员处理");
        // Closes after a successful claim, so the button is never re-enabled on this path.
        finish();
    }

    @Override
    public void onGetBillFailure(int code, String failureMsg) {
        if (code == 6001) {
            showBindPhoneDialog();
        } else {
            ToastUtils.showShort(failureMsg);
        }
        tvGet.setEnabled(true);
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_phone_bill;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    public String getTitleText() {
        return "话费领取";
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        initPresenter();
    }

    public final void initPresenter() {
        verifyBillPresenter = new VerifyBillPresenterImpl();
        verifyBillPresenter.attachView(this);

        getBillPresenter = new GetBillPresenterImpl();
        getBillPresenter.attachView(this);
    }

    public final void showBindPhoneDialog() {
        BindPhoneDialog dialog = BindPhoneDialog.newInstance();
        dialog.setBindResultListener(new BindPhoneDialog.BindResultListener() {
            @Override
            public void onBindSuccessListener() {
                // A successful bind skips the verify step and claims directly.
                requestBill();
            }

            @Override
            public void onBindFailureListener(int failureCode, String failureMsg) {
            }
        });
        dialog.show(getSupportFragmentManager(), BindPhoneDialog.TAG);
    }

    public final void requestBill() {
        getBillPresenter.getBill();
    }

    /**
     * Delivered on the main thread because it updates tvDays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDays(LastDayBean bean) {
        // The value from getPhone is placed in the days sentence, e.g. "3" gives "倒数3天可领取"; a null
        // bean or an empty value clears the text.
        if (bean != null && !TextUtils.isEmpty(bean.getPhone())) {
            tvDays.setText("倒数" + bean.getPhone() + "天可领取");
        } else {
            tvDays.setText("");
        }
    }
}
