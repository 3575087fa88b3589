/*
 * Shows one order's details: buyer contact, product image and name, price, order number and, when
 * present, a logistics number. start puts the order id in the intent, and initParams reads it and
 * attaches the presenter. requestData then asks that presenter for the order, and the result comes
 * back through onGetMyOrderDetailSuccess, which fills the bound views. The failure callback leaves
 * the screen as laid out.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyOrderDetailBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyOrderDetailPresenterImpl;

/**
 * 订单详情
 */
public class MyOrderDetailAct extends BaseActivity implements AppContract.MyOrderDetailView {
    @BindView(R.id.view_status)
    public View viewStatus;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_address)
    public TextView tvAddress;

    @BindView(R.id.riv_pic)
    public RoundedImageView rivPic;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_order_num)
    public TextView tvOrderNum;
    @BindView(R.id.tv_express_num)
    public TextView tvExpressNum;
    @BindView(R.id.group_express)
    public Group groupExpress;

    public MyOrderDetailPresenterImpl presenter;
    /**
     * Order id from the launch intent; 0 when the extra is missing.
     */
    public long orderId;

    /**
     * Callers pass the order id that the presenter will later look up.
     */
    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, MyOrderDetailAct.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_order_detail;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public String getTitleText() {
        return "订单详情";
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    /**
     * Key shared by start and initParams; changing it on only one side would make every opened
     * screen read order id 0.
     */
    public static final String EXTRA_ORDER_ID = "order_id";

    @Override
    public void initParams() {
        // A missing extra gives 0, and requestData still sends that 0 to the presenter.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        presenter = new MyOrderDetailPresenterImpl();
        // The presenter must be attached here before requestData runs, because requestData calls
        // it without a null check.
        presenter.attachView(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void requestData() {
        super.requestData();

        // Sends the id that initParams read.
        presenter.getMyOrderDetail(orderId);
    }

    // Converts a price in cents to text, without decimals when it is a whole amount
    public final String formatPrice(int score) {
        // Float division keeps the fraction and the integer division below drops it. For 1250 this
        // gives 12.5 against 12, so the result is "12.5"; for 1200 it gives 12.0 against 12, so
        // the result is "12" rather than "12.0".
        float maneyScorp = (float) score / 100;
        int y = score / 100;

        String price = "";
        if (maneyScorp == y) {
            price = y + "";
        } else {
            price = maneyScorp + "";
        }
        return price;
    }

    @Override
    public void onGetMyOrderDetailSuccess(final MyOrderDetailBean myOrderDetailBean) {
        // The result may arrive after the user has left; a finishing activity skips the view
        // updates and the Glide load.
        if (!isFinishing()) {
            // A null result leaves every field as it was.
            if (myOrderDetailBean != null) {
                tvName.setText(myOrderDetailBean.getUserName());
                tvPhone.setText(myOrderDetailBean.getMobile());
                tvAddress.setText(myOrderDetailBean.getAddress());
                // The same gray color shows while the image loads and when loading fails.
                GlideApp.with(this)
                        .load(myOrderDetailBean.getPic())
                        .error(R.color.gray7)
                        .placeholder(R.color.gray7)
                        .into(rivPic);
                tvProductName.setText(myOrderDetailBean.getGoodsName());
                // Price arrives in cents and is shown after a currency sign: 1990 gives 19.9
                // against 19, so the text ends in "19.9".
                tvPrice.setText("¥" + formatPrice(myOrderDetailBean.getPrice()));
                tvOrderNum.setText(myOrderDetailBean.getOrderNum());
                // A Group toggles all the views it references at once, so the whole express row
                // hides when the logistics number is null or empty.
                if (!TextUtils.isEmpty(myOrderDetailBean.getLogisticsNum())) {
                    tvExpressNum.setText(myOrderDetailBean.getLogisticsNum());
                    groupExpress.setVisibility(View.VISIBLE);
                } else {
                    groupExpress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onGetMyOrderDetailFailure(int errorCode, String msg) {

    }
}
