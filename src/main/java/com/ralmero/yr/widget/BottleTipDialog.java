/*
 * Shows a top-of-screen prompt with a hint text and a take button for one bottle; the button asks
 * the presenter to fetch that bottle, and the presenter answers through the success or failure
 * callback. The bean given to newInstance travels in the arguments bundle and is read in onCreate
 * into content and bottleId, which onInitView and takeBottle then use. Failure codes open a
 * follow-up dialog on the current top activity, and two of those can retry with takeBottle(1).
 * Every outcome, including a 10-second timer started in onInitView, ends in dismissDialog, which
 * also clears the shared showing flag in AppCache.
 */
package com.ralmero.yr.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.BaseDialogFragment;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.BottleAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.bean.BottleTipBean;
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GetBottleFromTipPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * describe: 捡瓶子弹窗
 */
public class BottleTipDialog extends BaseDialogFragment implements AppContract.GetBottleFromTipView {

    @BindView(R.id.tv_hint)
    public AutofitTextView tvHint;
    @BindView(R.id.tv_take_bottle)
    public TextView tvTakeBottle;

    public static final String TAG = BottleTipDialog.class.getSimpleName();

    public static final String KEY_BOTTLE_TIP = "bottle_tip";
    /**
     * Filled in onCreate from the arguments; when the bundle entry is null, content keeps "" and
     * bottleId keeps 0.
     */
    public BottleTipBean bottleTipBean;
    public String content = "";
    /**
     * Handle of the auto-close timer, set in onSubscribe so that onDestroy can cancel it.
     */
    public Disposable disposable;
    /**
     * Created and attached to this view in onCreate through initPresenter, so it exists before any
     * click can reach takeBottle.
     */
    public GetBottleFromTipPresenterImpl presenter;
    public long bottleId = 0;

    /**
     * The bean is kept in the arguments bundle rather than only in a field, so the fragment can
     * read it again in onCreate after the system recreates it.
     */
    public static BottleTipDialog newInstance(BottleTipBean bottleTipBean) {
        BottleTipDialog bottleTipDialog=new BottleTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BOTTLE_TIP,bottleTipBean);
        bottleTipDialog.setArguments(bundle);
        return bottleTipDialog;
    }

    /**
     * Dismisses even after the host state has been saved, and catches any exception so the
     * AppCache flag is reset in every case; the timer, success and failure paths all call this, so
     * it can run more than once for one dialog.
     */
    public void dismissDialog(){
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppCache.setBottleTipShowing(false);
    }

    @OnClick({R.id.tv_take_bottle})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_bottle: {
                // Taps that CheckClickUtils judges too close to the previous one are dropped.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                // The direct button tap passes 0; only the follow-up dialogs below pass 1.
                takeBottle(0);
            }
            break;
            default: {
            }
            break;
        }
    }

    public final void showChatCoinNotEnoughDialog(Context context) {
        new CommonHintDialog.Builder(context)
                .setContent("您的聊币余额不足，请充值")
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //跳转到聊币充值
                        RechargeChatCoinAct.start(context);
                    }
                })
                .create()
                .show();
    }

    public final void showDiamondNotEnoughDialog(Context context) {
        new CommonHintDialog.Builder(context)
                .setContent("您的钻石余额不足，请充值")
                .setCancelText("取消")
                .setConfirmText("充值")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //跳转去充值钻石
                        RechargeDiamondAct.start(context);
                    }
                })
                .create()
                .show();
    }

    public final void showFreeTimesUsedDialog(Context context) {
        new CommonHintDialog.Builder(context)
                .setContent("您今天10次免费打捞次数用尽，可消耗2钻石打捞")
                .setCancelText("取消")
                .setConfirmText("付费打捞")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming retries the same bottle with 1; cancelling only closes the
                        // hint dialog.
                        takeBottle(1);
                    }
                })
                .create()
                .show();
    }

    /**
     * The roles are split here: confirm opens VIP recharge, while the cancel button retries with
     * takeBottle(1).
     */
    public final void showVipDialog(Context context) {
        new CommonVipDialog.Builder(context)
                .setContent("您的三次免费打捞次数用尽，可消耗2钻石打捞")
                .setConfirmText("领取会员，免费打捞")
                .setCancelText("付费打捞")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //跳转去VIP充值
                        VipRechargeAct.start(context);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        takeBottle(1);
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends bottleId and the given flag to the presenter only while the network is connected;
     * otherwise it only shows a toast. The button is disabled after sending and re-enabled in both
     * result callbacks, which blocks repeat requests while one is pending.
     */
    public void takeBottle(int i) {
        if (NetworkUtils.isConnected()) {
            presenter.getBottleFromTip(bottleId,i);
            //防止重复点击
            if (tvTakeBottle != null) {
                tvTakeBottle.setClickable(false);
            }
        } else {
            ToastUtils.showShort( "网络连接失败，请检查你的网络设置");
        }
    }

    public final void initPresenter() {
        presenter = new GetBottleFromTipPresenterImpl();
        presenter.attachView(this);
    }

    /**
     * Runs after the dialog exists, so its window can be adjusted here. The assignment to flags
     * replaces any window flags already set with FLAG_NOT_FOCUSABLE alone, the width becomes the
     * full screen width, gravity pins the dialog to the top edge, and touching outside does not
     * close it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(false);
        // 获取Window的LayoutParams
        WindowManager.LayoutParams attrParams = window.getAttributes();
        //窗口不获取焦点
        attrParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置窗口宽度为充满全屏
        attrParams.width = ScreenUtils.getScreenWidth();
        //窗口显示在顶部
        attrParams.gravity= Gravity.TOP;
        //将属性设置给窗口
        window.setAttributes(attrParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottleTipDialDialog);

        initPresenter();

        // getArguments() is expected to have been set by newInstance; a null bean leaves the
        // defaults for content and bottleId in place.
        bottleTipBean = (BottleTipBean) getArguments().getSerializable(KEY_BOTTLE_TIP);
        if (bottleTipBean == null) {
            return;
        }
        content = bottleTipBean.getContent();
        bottleId = bottleTipBean.getBottleId();

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_bottle_tip;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Maps the result code to a follow-up: 520 opens the VIP dialog, 521 the paid-retry dialog,
     * 502 and 511 the recharge prompts, 523 a toast chosen by payTip, and any other code shows
     * desc. Follow-up dialogs use the current top activity as their context, and in every branch
     * this dialog re-enables its button and then dismisses itself.
     */
    @Override
    public void onGetBottleFromTipFailure(int resultCode,String desc,int payTip) {
        AppCompatActivity activity = (AppCompatActivity) BaseAppManager.getInstance().getTopActivity();
        if (resultCode == 520 ) {
            showVipDialog(activity);
        } else if (resultCode == 521 ) {
            showFreeTimesUsedDialog(activity);
        } else if (resultCode == 502) {
            //钻石不足
            showDiamondNotEnoughDialog(activity);
        } else if (resultCode == 511) {
            //聊币不足
            showChatCoinNotEnoughDialog(activity);
        } else if (resultCode == 523) {
            // For 523, a payTip other than 0 or 1 shows no message at all.
            if (payTip==0) {
                ToastUtils.showShort("当前没瓶子可捞哦");
            } else if (payTip==1) {
                ToastUtils.showShort("当前没瓶子可捞，本次不扣钻石哦");
            }
        } else {
            ToastUtils.showShort(desc);
        }
        //恢复可点击
        if (tvTakeBottle != null) {
            tvTakeBottle.setClickable(true);
        }
        dismissDialog();
    }

    @Override
    public void onGetBottleFromTipSuccess(TakeBottleResBean takeBottleResBean, int payTip) {
        //恢复可点击
        if (tvTakeBottle != null) {
            tvTakeBottle.setClickable(true);
        }

        // Opens the bottle screen from the top activity with the result; when payTip is 1 a
        // RefreshDiamondEvent is also posted to its subscribers.
        BottleAct.start((AppCompatActivity) BaseAppManager.getInstance().getTopActivity(), takeBottleResBean);
        if (payTip==1){
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }

        dismissDialog();
    }

    @Override
    public void onInitView() {

        // An empty content keeps the hint text defined in the layout.
        if (!TextUtils.isEmpty(content)) {
            tvHint.setText(content);
        }

        //倒计时关闭框
        Observable.timer(10, TimeUnit.SECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping this handle lets onDestroy stop the timer so it cannot dismiss
                        // after the fragment is destroyed.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        // With no result within 10 seconds the dialog closes itself; an error from
                        // the timer also closes it.
                        dismissDialog();
                    }
                });
    }

    /**
     * 反射设置 DialogFragment 的状态字段后，直接提交添加事务
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the private mDismissed and mShownByMe fields of the androidx DialogFragment by
        // reflection before adding; if either field is not found, the exception is printed and the
        // add still goes ahead.
        try {
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");
            final Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            final Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allows committing even after the host state is saved, where commit() would throw; such
        // an add can be lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
    }
}
