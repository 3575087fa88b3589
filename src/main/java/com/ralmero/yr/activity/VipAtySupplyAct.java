/*
 * Shows a recharge offer page with a countdown to a deadline, two scrolling lines of award text,
 * and a button that opens a payment sheet. The presenter is attached in initParams and asked for
 * the offer in initData. Its success callback stores the data, fills the text, starts the
 * countdown and starts both marquees. The deadline persists across launches through AppCache:
 * onDestroy writes it, and startCountdown reads it back and resets it when too little time is
 * left.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class VipAtySupplyAct extends BaseActivity implements CommonContact.RechargeInfoView {

    public RechargeInfoPresenterImpl rechargePresenter;
    /**
     * Countdown state: endTime is an absolute wall-clock deadline in ms, totalMillis the time left
     * when counting began, and days to seconds the breakdown shown on each tick.
     */
    public long totalMillis;
    public long startTime, endTime;
    /**
     * Handle to the one-second ticker, disposed in onDestroy so it stops updating the views.
     */
    public Disposable countdownTimer;
    public long remainingMillis;
    public int days, hours, minutes, seconds;
    @BindView(R.id.marquee1)
    public MarqueeTextView marquee1;
    @BindView(R.id.marquee2)
    public MarqueeTextView marquee2;
    @BindView(R.id.time1)
    public TextView time1;
    @BindView(R.id.time2)
    public TextView time2;
    @BindView(R.id.time3)
    public TextView time3;
    @BindView(R.id.time4)
    public TextView time4;
    @BindView(R.id.go)
    public TextView go;
    public RechargeDetailResponseBean rechargeInfo;
    public GetZfTypeSheet zfTypeSheet;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tv3)
    public TextView tv3;

    public static void launch(Context context) {
        Intent intent = new Intent(context, VipAtySupplyAct.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_vip_aty_supply;
    }

    @Override
    public void initParams() {
        rechargePresenter = new RechargeInfoPresenterImpl();
        rechargePresenter.attachView(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        rechargePresenter.getGiftContent();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                // Pads the status bar area with viewStatus and uses light status bar text; skipped
                // when the activity is finishing or the view is not bound.
                ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, 0.2f).init();
            }
        }
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onGetRechargeInfoSuccess(RechargeDetailResponseBean data) {
        rechargeInfo = data;
        tv3.setText(data.getCaseInfo());
        startCountdown(data.getDateStart(), data.getDateEnd());
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        SpannableStringBuilder sp1 = new SpannableStringBuilder();
        SpannableStringBuilder sp2 = new SpannableStringBuilder();
        // Awards are split by index: the first size/2 go to the first marquee and the rest to the
        // second. With five awards, 0 and 1 go to line one and 2 to 4 to line two; with a single
        // award, line one stays empty.
        for (int i = 0; i < data.getAward().size(); i++) {
            String s1 = data.getAward().get(i).getContent();
            String s2 = data.getAward().get(i).getPresent();
            if (i < data.getAward().size() / 2) {
                sb1.append(s1);
                sp1.append(s1);
                // sb1 mirrors sp1's text only to measure lengths. The last six characters of each
                // content, or all of a shorter one, are coloured.
                sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")), sb1.length() - Math.min(6, s1.length()), sb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A present is appended after a plus sign and coloured in full; an empty or null
                // present adds nothing. Each award then ends with three spaces to keep it apart in
                // the scroll.
                if (!TextUtils.isEmpty(s2)) {
                    sb1.append("+");
                    sp1.append("+");
                    sb1.append(s2);
                    sp1.append(s2);
                    sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")), sb1.length() - s2.length(), sb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb1.append("   ");
                sp1.append("   ");
            } else {
                sb2.append(s1);
                sp2.append(s1);
                sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")), sb2.length() - Math.min(6, s1.length()), sb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(s2)) {
                    sb2.append("+");
                    sp2.append("+");
                    sb2.append(s2);
                    sp2.append(s2);
                    sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")), sb2.length() - s2.length(), sb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                sb2.append("   ");
                sp2.append("   ");
            }
        }
        marquee1.setText(sp1);
        marquee1.startScroll();
        marquee2.setText(sp2);
        marquee2.startScroll();
    }

    @Override
    public void onGetRechargeInfoFailure(int code, String message) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.back, R.id.go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.go:
                // The payment sheet opens only after the offer has loaded; before that, a tap is
                // ignored.
                if (rechargeInfo != null) {
                    zfTypeSheet = GetZfTypeSheet.newInstance(rechargeInfo, 1);
                    zfTypeSheet.show(getSupportFragmentManager(), "recharge");
                }
                break;
        }
    }

    public final void startCountdown(int dateStart, int dateEnd) {
        startTime = System.currentTimeMillis();
        // A cached value of 0 means no saved deadline, so a new one is set dateStart days from
        // now; 24L widens the product to long so it cannot overflow int.
        if (AppCache.getCountTime() == 0) {
            endTime = startTime + dateStart * 24L * 60 * 60 * 1000;
        } else {
            endTime = AppCache.getCountTime();
        }
        totalMillis = endTime - startTime;
        // If the time left, in hours, is at most dateEnd days, the deadline restarts at dateStart
        // days from now. Example: with dateStart 3 and dateEnd 1, a saved deadline 20 hours away
        // gives 20 ≤ 24 and resets to 72 hours, while one 48 hours away is kept. A deadline
        // already past gives a negative value and also resets.
        if (totalMillis / (1000 * 60 * 60.0) <= dateEnd * 24) {
            endTime = startTime + dateStart * 24L * 60 * 60 * 1000;
            totalMillis = endTime - startTime;
        }
        // Ticks at once and then every second. The time left comes from the tick count, not the
        // clock, so tick n shows totalMillis minus n seconds.
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        remainingMillis = totalMillis - (long) aLong * 1000;
                        // Breaks the remainder down by successive subtraction. Example: 90,061,000
                        // ms gives 1 day, leaving 3,661,000 ms, then 1 hour, 1 minute and 1
                        // second.
                        days = (int) (remainingMillis / (1000 * 60 * 60 * 24));
                        hours = (int) ((remainingMillis - days * 24L * 60 * 60 * 1000) / (1000 * 60 * 60));
                        minutes = (int) ((remainingMillis - days * 24L * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (1000 * 60));
                        seconds = (int) ((remainingMillis - days * 24L * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000);
                        time1.setText(days + "");
                        time2.setText(hours + "");
                        time3.setText(minutes + "");
                        time4.setText(seconds + "");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        countdownTimer = null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposing first stops the ticker from writing to views that are being torn down.
        if (countdownTimer != null) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        // Saves the absolute deadline so the next launch continues it. With no countdown started,
        // it saves 0, which the next launch treats as no cached deadline.
        AppCache.setCountTime(endTime);
        super.onDestroy();
    }

}
