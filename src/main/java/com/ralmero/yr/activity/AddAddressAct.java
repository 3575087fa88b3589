/*
 * Collects a recipient name, an 11-digit phone number and an address, checks them in that order,
 * and hands a SaveAddressBean to a presenter created in initParams. The presenter reports back
 * through onSaveAddressSuccess, which returns RESULT_OK to the screen that opened this one with a
 * request code. Live counters beside the name and address fields show each field's current length.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.SaveAddressBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.SaveAddressPresenterImpl;

import java.util.regex.Pattern;

public class AddAddressAct extends BaseActivity implements AppContract.SaveAddressView{

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.tv_name_num)
    public TextView tvNameNum;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_address)
    public EditText etAddress;
    @BindView(R.id.tv_address_num)
    public TextView tvAddressNum;

    public SaveAddressPresenterImpl presenter;

    /**
     * Started for a result, so the caller receives the given code in onActivityResult once a save
     * succeeds.
     */
    public static void start(Activity activity, int code) {
        Intent intent = new Intent(activity, AddAddressAct.class);
        activity.startActivityForResult(intent, code);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_add_address;
    }

    @Override
    public void initParams() {
        // Must run before any click, since submit calls the presenter without a null check.
        initPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        super.initListener();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tvNameNum != null) {
                    // Shows the untrimmed length against ten, e.g. three typed characters give
                    // "3/10"; the null check skips the update if the binding has been cleared.
                    tvNameNum.setText(editable.length() + "/10");
                }

            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (tvAddressNum != null) {
                    // Same counter for the address field, measured against fifty.
                    tvAddressNum.setText(editable.length() + "/50");
                }

            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                // Besides the status placeholder, paints the navigation bar white and asks for
                // dark navigation icons where the system allows it.
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .navigationBarColor(R.color.white)
                        .autoNavigationBarDarkModeEnable(true, 0)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    public final void initPresenter() {
        presenter = new SaveAddressPresenterImpl();
        presenter.attachView(this);
    }

    @OnClick({R.id.tv_add})
    public void btnClick(View view) {
        // Drops rapid repeat taps before any validation, in addition to the binding's own
        // debounced listener.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_add:
                submit();
                break;
            default:
        }
    }

    public final void submit() {

        // Values are trimmed, so a field holding only spaces counts as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入收货人");
            return;
        }

        // Requires exactly eleven digits starting with 1: "13800000000" passes, while
        // "23800000000" and the ten-digit "1380000000" both fail.
        if (TextUtils.isEmpty(phone) || !Pattern.matches("^[1]\\d{10}$", phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort("请输入收货地址");
            return;
        }

        // Reached only when all three checks pass; each failure shows one toast and stops at the
        // first bad field.
        SaveAddressBean bean = new SaveAddressBean(name, phone, address);
        presenter.saveAddress(bean);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "添加收货地址";
    }

    @Override
    public void onSaveAddressSuccess() {
        ToastUtils.showShort("保存成功");
        // RESULT_OK before finish lets the caller tell a save apart from a back press, which
        // leaves the default canceled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveAddressFailure(int errCode, String errMsg) {

    }
}
