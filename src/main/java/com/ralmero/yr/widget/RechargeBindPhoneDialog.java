/*
 * Reuses BindPhoneDialog's form and flow but swaps the bind step. createBindPresenter attaches a
 * RechargeBindPhonePresenterImpl, bindPhone submits through it, and its result callbacks feed the
 * base class's shared onBindSuccess and onBindFailure.
 */
package com.ralmero.yr.widget;

import com.ralmero.yr.bean.BindPhoneRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.RechargeBindPhonePresenterImpl;

/**
 * The bind-phone dialog that a recharge notification opens: the same form, sent to the recharge
 * bind endpoint.
 */
public class RechargeBindPhoneDialog extends BindPhoneDialog implements AppContract.RechargeBindPhoneView {
    public static final String TAG = "RechargeBindPhoneDialog";

    public RechargeBindPhonePresenterImpl rechargeBindPhonePresenter;

    public static RechargeBindPhoneDialog newInstance() {
        return new RechargeBindPhoneDialog();
    }

    /**
     * Called from the base onCreateView in place of the base hook, so the base bind presenter is
     * never created for this subclass.
     */
    @Override
    public void createBindPresenter() {
        rechargeBindPhonePresenter = new RechargeBindPhonePresenterImpl();
        rechargeBindPhonePresenter.attachView(this);
    }

    @Override
    public void bindPhone(BindPhoneRequestBean bean) {
        rechargeBindPhonePresenter.rechargeBindPhone(bean);
    }

    @Override
    public void onRechargeBindPhoneSuccess() {
        onBindSuccess();
    }

    @Override
    public void onRechargeBindPhoneFailure(int status, String message) {
        onBindFailure(status, message);
    }
}
