/*
 * Shows a promotion page with a day, hour, minute and second countdown, a description line and two
 * scrolling award lists, and can open a payment sheet. initParams attaches the presenter, initData
 * requests the gift content, and the success callback fills the text, starts the countdown and
 * builds both marquees. The end time survives restarts: onDestroy writes it to AppCache and the
 * next startCountdown reads it back. The timer subscription is held in timerDisposable so
 * onDestroy can dispose it.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.RechargeInfoPresenterImpl;
import com.ralmero.baselib.entity.RechargeDetailResponseBean;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;
import com.ralmero.yr.R;
import com.ralmero.yr.widget.GetZfTypeSheet;
import com.xiaweizi.marquee.MarqueeTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CoinAtySupplyAct extends BaseActivity
        implements CommonContact.RechargeInfoView {

    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.time3)
    TextView time3;
    @BindView(R.id.time4)
    TextView time4;
    @BindView(R.id.marquee1)
    MarqueeTextView marquee1;
    @BindView(R.id.marquee2)
    MarqueeTextView marquee2;
    @BindView(R.id.go)
    TextView go;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Created in initParams and first used by initData, so initParams must run before initData.
     */
    RechargeInfoPresenterImpl presenter;
    /**
     * 起始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 剩余时间
     */
    private long remainingMillis;
    /**
     * 总时间
     */
    private long totalMillis;

    /**
     * 剩余天数
     */
    private int days;
    /**
     * 剩余小时
     */
    private int hours;
    /**
     * 剩余分钟
     */
    private int minutes;
    /**
     * 剩余秒数
     */
    private int seconds;

    /**
     * 启动页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CoinAtySupplyAct.class);
        context.startActivity(starter);
    }

    @Override
    public void initParams() {
        presenter = new RechargeInfoPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        presenter.getCoinGiftContent();
    }

    @Override
    public void initView() {
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_coin_aty_supply;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Returns early when the activity is finishing or the status view is not bound, so
        // ImmersionBar is never handed a null status view.
        if (isFinishing() || viewStatus == null) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }


    @Override
    public void onDestroy() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Stores the end time, and startCountdown reads it back as the next end time. If no
        // countdown ever started, 0 is stored, which startCountdown treats as no saved time.
        AppCache.setCountTime(endTime);
        super.onDestroy();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(int dateStart, int dateEnd) {
        // Both arguments are day counts: dateStart is the length of a fresh countdown, and dateEnd
        // is the threshold below which a saved countdown is replaced.
        startTime = System.currentTimeMillis();

        if (AppCache.getCountTime() == 0) {
            endTime = startTime + dateStart * 24 * 60 * 60 * 1000;
        } else {
            endTime = AppCache.getCountTime();
        }

        totalMillis = (endTime - startTime);

        // totalMillis / 3.6E06 is the remaining time in hours, compared with dateEnd converted to
        // hours. Example with dateStart 3 and dateEnd 1: a saved end 10 hours away gives 10 <= 24,
        // so a fresh 72-hour countdown replaces it. A saved end 30 hours away is kept. A saved end
        // already past gives a negative value and is also replaced.
        if (totalMillis / 3.6E06 <= dateEnd * 24) {
            endTime = startTime + dateStart * 24 * 60 * 60 * 1000;
            totalMillis = (endTime - startTime);
        }


        // Emits tick 0 at once, then one tick per second. Each tick derives the display from
        // totalMillis and the tick count rather than from the clock.
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<Long>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setTimerDisposable(disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each unit is what remains after subtracting the larger units, divided by
                        // that unit's length. Example: 90061000 ms is 1 day (86400000), leaving
                        // 3661000, which is 1 hour, leaving 61000, which is 1 minute and 1 second.
                        remainingMillis = totalMillis - (aLong * 1000);
                        days = (int) (remainingMillis / (24 * 60 * 60 * 1000));
                        hours = (int) ((remainingMillis - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000));
                        minutes = (int) ((remainingMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000));
                        seconds = (int) ((remainingMillis - days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000);
                        time1.setText("" + days);
                        time2.setText("" + hours);
                        time3.setText("" + minutes);
                        time4.setText("" + seconds);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        setTimerDisposable(null);
                    }
                });
    }


    /**
     * Set in onSubscribe, cleared on completion, and disposed and cleared in onDestroy.
     */
    private Disposable timerDisposable;

    private void setTimerDisposable(Disposable timerDisposable) {
        this.timerDisposable = timerDisposable;
    }


    /**
     * Null until the first successful response; onViewClicked checks it before opening the payment
     * sheet.
     */
    RechargeDetailResponseBean rechargeInfo;

    @Override
    public void onGetRechargeInfoSuccess(RechargeDetailResponseBean dataBean) {
        rechargeInfo = dataBean;
        tv3.setText(rechargeInfo.getCaseInfo());

        startCountdown(dataBean.getDateStart(), dataBean.getDateEnd());

        // The StringBuilders mirror the span builders' text and are used only for their lengths,
        // which give the end offset of the segment just appended when each color span is placed.
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();

        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        for (int i = 0; i < dataBean.getAward().size(); i++) {
            String content = dataBean.getAward().get(i).getContent();
            String present = dataBean.getAward().get(i).getPresent();
            // Integer division splits the awards. With 5 entries, size / 2 is 2, so indices 0 and
            // 1 go to the first marquee and indices 2 to 4 to the second. With a single entry,
            // everything goes to the second marquee.
            if (i < dataBean.getAward().size() / 2) {
                sb1.append(content);
                ssb1.append(content);
                // Colors the last six characters of the content just appended, or all of a shorter
                // one, with #FF9D03.
                ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")), sb1.length() - Math.min(6, content.length()), sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A non-empty present is appended after a "+" and colored over exactly its own
                // characters. Every entry then ends with three uncolored spaces that separate it
                // from the next.
                if (!TextUtils.isEmpty(present)) {
                    sb1.append("+");
                    ssb1.append("+");
                    sb1.append(present);
                    ssb1.append(present);
                    ssb1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")), sb1.length() - present.length(), sb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb1.append("   ");
                ssb1.append("   ");
            } else {
                sb2.append(content);
                ssb2.append(content);
                ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")), sb2.length() - Math.min(6, content.length()), sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(present)) {
                    sb2.append("+");
                    ssb2.append("+");
                    sb2.append(present);
                    ssb2.append(present);
                    ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")), sb2.length() - present.length(), sb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb2.append("   ");
                ssb2.append("   ");
            }
        }
        marquee1.setText(ssb1);
        marquee1.startScroll();
        marquee2.setText(ssb2);
        marquee2.startScroll();
    }

    /**
     * Failure is ignored: no countdown starts and rechargeInfo stays null, so the go view does
     * nothing.
     */
    @Override
    public void onGetRechargeInfoFailure(int code, String msg) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    GetZfTypeSheet payTypeSheet;

    /**
     * One handler serves both views and switches on the clicked id. Back delegates to
     * onBackPressed, and go shows the payment sheet for the loaded rechargeInfo under the
     * "recharge" tag.
     */
    @OnClick({R.id.back, R.id.go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.go:
                if (rechargeInfo != null) {
                    payTypeSheet = GetZfTypeSheet.newInstance(rechargeInfo, 2);
                    payTypeSheet.show(getSupportFragmentManager(), "recharge");
                }
                break;
        }
    }
}
