/*
 * Shows the user's withdrawable diamond balance, cash amount, instructions and bound bank card,
 * and submits withdrawals. requestData asks GetWithdrawInfoPresenterImpl for the info;
 * onGetWithdrawInfoSuccess caches it in withdrawBean and renders the labels, card area and button
 * state. Every click depends on withdrawBean: taps are ignored while it is null, and a
 * BindCardEvent clears it and fetches again. A withdraw tap sends the cached diamond count and the
 * first card's id through WithdrawPresenterImpl, and both the success and failure callbacks
 * re-enable the button.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.MyWithDrawBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.BindCardEvent;
import com.ralmero.yr.event.RefreshEarningsEvent;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.presenter.GetWithdrawInfoPresenterImpl;
import com.ralmero.yr.presenter.WithdrawPresenterImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawAct extends BaseActivity implements AppContract.GetWithdrawInfoView, AppContract.WithdrawView {

    @BindView(R.id.tv_diamond)
    public TextView tvDiamond;
    @BindView(R.id.tv_description)
    public TextView tvDescription;
    @BindView(R.id.tv_withdraw_num)
    public TextView tvWithdrawNum;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(R.id.group_no_card)
    public Group groupNoCard;
    @BindView(R.id.iv_card_bg)
    public ImageView ivCardBg;
    @BindView(R.id.tv_card_num)
    public TextView tvCardNum;
    @BindView(R.id.tv_card_name)
    public TextView tvCardName;
    @BindView(R.id.group_card)
    public Group groupCard;
    @BindView(R.id.tv_card_state)
    public TextView tvCardState;

    /**
     * initPresenter, called from initData, creates both presenters. requestData and
     * onBindCardEvent use getWithdrawInfoPresenter, so they depend on initPresenter having run
     * first.
     */
    public GetWithdrawInfoPresenterImpl getWithdrawInfoPresenter;
    public WithdrawPresenterImpl withdrawPresenter;
    /**
     * Holds the last info received from the server. It is null before the first response and again
     * after a BindCardEvent.
     */
    public MyWithDrawBean withdrawBean;

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initData() {
        initPresenter();
    }

    @Override
    public void requestData() {
        super.requestData();
        getWithdrawInfoPresenter.getWithdrawInfo();
    }

    public final void initPresenter() {
        getWithdrawInfoPresenter = new GetWithdrawInfoPresenterImpl();
        getWithdrawInfoPresenter.attachView(this);

        withdrawPresenter = new WithdrawPresenterImpl();
        withdrawPresenter.attachView(this);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_withdraw;
    }

    @Override
    public String getTitleText() {
        return "提现";
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * A bank card has been bound. Nulling the bean blocks clicks until fresh info arrives with the
     * new card state.
     */
    @Subscribe
    public void onBindCardEvent(BindCardEvent bindCardEvent) {
        if (isFinishing()) return;
        withdrawBean = null;
        getWithdrawInfoPresenter.getWithdrawInfo();
    }

    @OnClick({R.id.tv_withdraw, R.id.view_no_card_bg})
    public void onViewClicked(View view) {
        // Both the withdraw button and the empty-card area ignore rapid repeat taps and do nothing
        // until info has loaded, so the add-card screen cannot open before the first response.
        if (CheckClickUtils.isFastClick() || withdrawBean == null) return;
        switch (view.getId()) {
            case R.id.tv_withdraw:
                requestWithdraw(withdrawBean);
                break;
            case R.id.view_no_card_bg:
                AddCardAct.start(this);
                break;
        }
    }

    public final void requestWithdraw(MyWithDrawBean withDrawBean) {
        if (withDrawBean == null) return;
        // bindBankCardState 0 means no card and 2 means a card under review; both only show a
        // toast. Only state 1 sends a request, and only when the card list is non-empty.
        int bindBankCardState = withDrawBean.getBindBankCardState();
        int diamond = withDrawBean.getDiamond();
        if (bindBankCardState == 0) {
            ToastUtils.showShort("绑定银行卡后方可提现");
        } else if (bindBankCardState == 1) {
            List<MyWithDrawBean.CardBean> bankCardBindRecordList = withDrawBean.getBankCardBindRecordList();
            if (bankCardBindRecordList != null && bankCardBindRecordList.size() > 0) {
                // The button stays disabled until onWithdrawSuccess or onWithdrawFailure
                // re-enables it, so no second request can be sent while one is pending.
                tvWithdraw.setEnabled(false);
                MyWithDrawBean.CardBean cardBean = bankCardBindRecordList.get(0);
                // The whole cached diamond balance goes to the first listed card. For example,
                // diamond 500 with cards [A, B] calls withdraw(500, A's id).
                withdrawPresenter.withdraw(diamond, cardBean.getId());
            }
        } else if (bindBankCardState == 2) {
            ToastUtils.showShort("您的银行卡还在审核状态，暂不能提现，请耐心等待");
        }
    }


    /**
     * State 1 shows the first card on the normal background and hides the status label; state 2
     * shows it on the gray background with the label visible. Either state with a null or empty
     * card list falls back to the no-card layout, as does state 0. Any other value leaves the
     * views unchanged.
     */
    public final void updateCardView(MyWithDrawBean withDrawBean) {
        if (withDrawBean.getBindBankCardState() == 0) {
            groupNoCard.setVisibility(View.VISIBLE);
            groupCard.setVisibility(View.GONE);

            tvCardState.setVisibility(View.GONE);
        } else if (withDrawBean.getBindBankCardState() == 1) {
            List<MyWithDrawBean.CardBean> bankCardBindRecordList = withDrawBean.getBankCardBindRecordList();
            if (bankCardBindRecordList != null && bankCardBindRecordList.size() > 0) {
                MyWithDrawBean.CardBean cardBean = bankCardBindRecordList.get(0);
                tvCardNum.setText(cardBean.getBankCard());
                tvCardName.setText(cardBean.getRealName());
                ivCardBg.setImageResource(R.mipmap.icon_card_bg);
                tvCardState.setVisibility(View.GONE);

                groupNoCard.setVisibility(View.GONE);
                groupCard.setVisibility(View.VISIBLE);
            } else {
                groupNoCard.setVisibility(View.VISIBLE);
                groupCard.setVisibility(View.GONE);
                tvCardState.setVisibility(View.GONE);
            }
        } else if (withDrawBean.getBindBankCardState() == 2) {
            List<MyWithDrawBean.CardBean> bankCardBindRecordList = withDrawBean.getBankCardBindRecordList();
            if (bankCardBindRecordList != null && bankCardBindRecordList.size() > 0) {
                MyWithDrawBean.CardBean cardBean = bankCardBindRecordList.get(0);
                tvCardNum.setText(cardBean.getBankCard());
                tvCardName.setText(cardBean.getRealName());
                ivCardBg.setImageResource(R.mipmap.icon_card_bg_gray);
                tvCardState.setVisibility(View.VISIBLE);

                groupNoCard.setVisibility(View.GONE);
                groupCard.setVisibility(View.VISIBLE);
            } else {
                groupNoCard.setVisibility(View.VISIBLE);
                groupCard.setVisibility(View.GONE);
                tvCardState.setVisibility(View.GONE);
            }
        }
    }

    public void onReserved() {

    }

    /**
     * The button is marked selected only for state 1; the null check skips the update when
     * tvWithdraw is not bound.
     */
    public final void updateWithdrawButton(int bindBankCardState) {
        if (tvWithdraw != null) {
            if (bindBankCardState == 1) {
                tvWithdraw.setSelected(true);
            } else {
                tvWithdraw.setSelected(false);
            }
        }

    }

    @Override
    public void onGetWithdrawInfoSuccess(MyWithDrawBean body) {
        if (isFinishing() || body == null) return;
        this.withdrawBean = body;

        // The int diamond count becomes text by concatenation, and the amount gets a "¥ " prefix;
        // for example, 12.5 shows as "¥ 12.5".
        tvDiamond.setText(body.getDiamond() + "");
        tvWithdrawNum.setText("¥ " + body.getAmount());
        tvDescription.setText("提现说明：\n" + body.getDescription());
        updateCardView(body);
        updateWithdrawButton(body.getBindBankCardState());
    }

    @Override
    public void onGetWithdrawInfoFailure(int code, String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onWithdrawSuccess() {
        ToastUtils.showShort("提现申请成功，请耐心等待工作人员处理");
        // The full balance was requested, so the cached bean and both labels are zeroed locally
        // without a refetch. The two events let other screens reload their figures.
        if (withdrawBean != null) {
            withdrawBean.setDiamond(0);
            withdrawBean.setAmount(0.0);
        }
        tvDiamond.setText("0");
        tvWithdrawNum.setText("¥ 0");
        EventBus.getDefault().post(new RefreshEarningsEvent());
        EventBus.getDefault().post(new RefreshMineDataEvent());
        tvWithdraw.setEnabled(true);
    }

    @Override
    public void onWithdrawFailure(int code, String message) {
        // Only the button is restored here; the failure message is not shown to the user.
        tvWithdraw.setEnabled(true);
    }
}
