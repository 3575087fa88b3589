/*
 * Lets the user claim an item and shows how many days remain before it can be claimed. A tap
 * disables the button and starts verification. Verify success leads to the claim request, and
 * claim success shows a toast and closes the screen. A failure with code 6001 from either step
 * opens BindPhoneDialog, whose success retries the claim directly. Other failures show the
 * message, and both failure paths re-enable the button.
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
 * 情趣娃娃
 */
public class QqwwAct extends BaseActivity implements AppContract.VerifyBillView, AppContract.GetBillView{

    @BindView(R.id.tv_get)
    public TextView tvGet;
    @BindView(R.id.tvDays)
    public TextView tvDays;
    /**
     * Both presenters are created and attached in initData.
     */
    public VerifyBillPresenterImpl verifyBillPresenter;
    public GetBillPresenterImpl getBillPresenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, QqwwAct.class);
        context.startActivity(starter);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2F).init();
    }

    @OnClick(R.id.tv_get)
    public void btnClick(View view){
        switch (view.getId()){
            case R.id.tv_get:
                startVerifyBill();
                break;
            default:
                break;
        }
    }

    public final void startVerifyBill() {
        // Disabled so a second tap cannot start another verification while one is pending. Only
        // the failure callbacks enable it again.
        tvGet.setEnabled(false);
        verifyBillPresenter.verifyBillBySexDoll();
    }

    public final void showBindPhoneDialog() {
        BindPhoneDialog bindPhoneBillDialog = BindPhoneDialog.newInstance();
        bindPhoneBillDialog.setBindResultListener(new BindPhoneDialog.BindResultListener(){
            @Override
            public void onBindSuccessListener() {
                // After a successful bind, verification is skipped and the claim is requested
                // directly.
                requestGetBill();
            }

            @Override
            public void onBindFailureListener(int code, String msg) {

            }
        });
        bindPhoneBillDialog.show(getSupportFragmentManager(), BindPhoneDialog.TAG);
    }

    public final void requestGetBill() {
        getBillPresenter.getSexDoll();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Asks for the remaining-day count. onGetDays sets the text when a LastDayBean event
        // arrives.
        verifyBillPresenter.loadRemainingDays();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_phone_wawa;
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

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "情趣娃娃领取";
    }

    @Override
    public void initView() {
    }

    @Override
    public void onVerifyBillSuccess() {
        requestGetBill();

    }

    @Override
    public void onVerifyBillFailure(int code, String msg) {
        // Code 6001 opens BindPhoneDialog instead of showing the message. In either case the
        // button is re-enabled for another try.
        if(code==6001){
            showBindPhoneDialog();
        }else {
            ToastUtils.showShort(msg);
        }
        tvGet.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDays(LastDayBean b){
        if(b!=null&&!TextUtils.isEmpty(b.getSexDoll())){
            tvDays.setText("倒数"+b.getSexDoll()+"天可领取");
        }else {
            tvDays.setText("");
        }
    }

    @Override
    public void onGetBillSuccess() {
        // Finishing here leaves tvGet disabled, which has no effect once the screen closes.
        ToastUtils.showShort("情趣娃娃申领成功，请耐心等待工作人员处理");
        finish();
    }

    @Override
    public void onGetBillFailure(int code, String msg) {
        if(code==6001){
            showBindPhoneDialog();
        }else {
            ToastUtils.showShort(msg);
        }
        tvGet.setEnabled(true);
    }

}
