/*
 * Shows a limited-time supply page with a day/hour/minute/second countdown, two scrolling award
 * marquees and a button that opens a payment-type sheet. initParams attaches a
 * RechargeInfoPresenterImpl with this activity as its view, requestData asks it for the gift
 * content, and onGetRechargeInfoSuccess stores the result, fills tv3, starts the countdown and
 * builds the marquees. The deadline lives in endTime and is written to AppCache in onDestroy, so a
 * later launch can resume it. The go button acts only once rechargeInfo holds a result.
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
import android.widget.ImageView;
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

/**
 * Acts as the presenter's RechargeInfoView, so results arrive through onGetRechargeInfoSuccess and
 * onGetRechargeInfoFailure.
 */
public class GuizuAtySupplyAct extends BaseActivity implements CommonContact.RechargeInfoView {

    /**
     * Spacer that ImmersionBar sizes to the status bar in initImmersionBar.
     */
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.time1)
    public TextView time1;
    @BindView(R.id.iv1)
    public ImageView iv1;
    @BindView(R.id.iv2)
    public ImageView iv2;
    @BindView(R.id.time2)
    public TextView time2;
    @BindView(R.id.time3)
    public TextView time3;
    @BindView(R.id.time4)
    public TextView time4;
    @BindView(R.id.marquee1)
    public MarqueeTextView marquee1;
    @BindView(R.id.marquee2)
    public MarqueeTextView marquee2;
    @BindView(R.id.go)
    public TextView go;
    @BindView(R.id.tv3)
    public TextView tv3;

    /**
     * startTime is when startCountdown ran, endTime the deadline in epoch milliseconds, and
     * durationMillis the gap between them that each tick counts down from.
     */
    public long startTime;
    public long endTime;
    public long durationMillis;
    /**
     * Handle to the running one-second interval, kept so onDestroy can stop it.
     */
    public Disposable disposable;
    public long remainingMillis;
    /**
     * Parts of remainingMillis, recomputed on every tick.
     */
    public int days, hours, minutes, seconds;
    public RechargeInfoPresenterImpl rechargePresenter;
    /**
     * Null until the first successful response; the go button checks it.
     */
    public RechargeDetailResponseBean rechargeInfo;
    public GetZfTypeSheet payTypeSheet;

    /**
     * Starts the page with no extras; all its data comes from requestData.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GuizuAtySupplyAct.class));
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isStatusBarDark() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_vip_aty_supply;
    }

    @Override
    public void initParams() {
        // Must run before requestData, which calls this presenter.
        rechargePresenter = new RechargeInfoPresenterImpl();
        rechargePresenter.attachView(this);
    }

    @Override
    public void initView() {
        iv1.setImageResource(R.mipmap.ic_top_bug_zu);
        iv2.setImageResource(R.mipmap.ic_top_bug_gz);
    }

    /***
     * 设置结束时间
     * @param startDay 开始时间
     * @param endDay   结束时间
     */
    public final void startCountdown(int startDay, int endDay) {
        startTime = System.currentTimeMillis();
        // A stored value of 0 means no saved deadline, so a fresh one is set startDay days from
        // now; otherwise the deadline saved by onDestroy is reused.
        if (AppCache.getCountTime() == 0) {
            endTime = startTime + (long) startDay * 24 * 60 * 60 * 1000;
        } else {
            endTime = AppCache.getCountTime();
        }
        // 获取倒计时时长（毫秒）
        durationMillis = endTime - startTime;
        double onHour = (double) durationMillis / (1000 * 60 * 60);
        // When at most endDay days are left, which includes a saved deadline already passed, the
        // deadline restarts at startDay days from now. Example: startDay 3, endDay 1, saved
        // deadline 20 h away gives 20 <= 24, so endTime becomes now + 72 h; a deadline 40 h away
        // is kept.
        if (onHour <= endDay * 24) {
            endTime = startTime + (long) startDay * 24 * 60 * 60 * 1000;
            durationMillis = endTime - startTime;
        }
        // Emits 0, 1, 2 and so on, the first at once and then one per second; tick n means n
        // seconds have passed since durationMillis was fixed.
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(new SchedulerTransformer<>())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GuizuAtySupplyAct.this.disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each unit is found by subtracting the whole larger units first. Example:
                        // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                        remainingMillis = durationMillis - aLong * 1000;
                        days = (int) (remainingMillis / (24 * 60 * 60 * 1000));
                        hours = (int) ((remainingMillis - (long) days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000));
                        minutes = (int) ((remainingMillis - (long) days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000));
                        seconds = (int) ((remainingMillis - (long) days * 24 * 60 * 60 * 1000 - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000);
                        // Numbers are shown without zero padding, so 5 minutes shows as "5".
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
                        disposable = null;
                    }
                });
    }

    @Override
    public void onGetRechargeInfoSuccess(RechargeDetailResponseBean result) {
        // Kept for the go button, which hands it to the payment sheet.
        rechargeInfo = result;
        tv3.setText(rechargeInfo.getCaseInfo());
        startCountdown(result.getDateStart(), result.getDateEnd());
        // str1 and str2 receive the same appends as the two spannable builders, so their lengths
        // give the end offset of each span.
        StringBuilder str1 = new StringBuilder(), str2 = new StringBuilder();
        SpannableStringBuilder marquee1SpannableStr = new SpannableStringBuilder();
        SpannableStringBuilder marquee2SpannableStr = new SpannableStringBuilder();
        for (int i = 0; i < result.getAward().size(); i++) {
            String name = result.getAward().get(i).getContent();
            String content = result.getAward().get(i).getPresent();
            // Integer halving sends the first size/2 awards to marquee1 and the rest to marquee2;
            // with 5 awards, indices 0–1 go to the first and 2–4 to the second, and a single award
            // lands only in marquee2.
            if (i < (result.getAward().size() / 2)) {
                str1.append(name);
                marquee1SpannableStr.append(name);
                // Colours the last 6 characters of the name just appended, or all of a shorter one.
                marquee1SpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")), str1.length() - Math.min(6, name.length()), str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The "+" and the present text are added only when present is non-empty, and the
                // whole present is coloured.
                if (!TextUtils.isEmpty(content)) {
                    str1.append("+");
                    marquee1SpannableStr.append("+");
                    str1.append(content);
                    marquee1SpannableStr.append(content);
                    marquee1SpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")),
                            str1.length() - content.length(), str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Three spaces separate entries in the scrolling line.
                str1.append("   ");
                marquee1SpannableStr.append("   ");
            } else {
                // Same layout as the first branch, built into the second marquee.
                str2.append(name);
                marquee2SpannableStr.append(name);
                marquee2SpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D03")),
                        str2.length() - Math.min(6, name.length()), str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!TextUtils.isEmpty(content)) {
                    str2.append("+");
                    marquee2SpannableStr.append("+");
                    str2.append(content);
                    marquee2SpannableStr.append(content);
                    marquee2SpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF127C")), str2.length() - content.length(),
                            str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                str2.append("   ");
                marquee2SpannableStr.append("   ");
            }
        }
        marquee1.setText(marquee1SpannableStr);
        marquee1.startScroll();
        marquee2.setText(marquee2SpannableStr);
        marquee2.startScroll();
    }

    /**
     * Failures are ignored, so before any success the go button stays inert because rechargeInfo
     * is still null.
     */
    @Override
    public void onGetRechargeInfoFailure(int code, String message) {
    }

    @Override
    public void requestData() {
        rechargePresenter.getGuizuGiftContent();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips styling when the activity is finishing or viewStatus is not bound.
        if (!isFinishing()) {
            if (viewStatus != null) {
                // statusBarDarkFont(false, …) keeps light status-bar text, matching
                // isStatusBarDark returning false.
                ImmersionBar.with(this).
                        statusBarView(viewStatus).
                        statusBarDarkFont(false, 0.2f).
                        init();
            }
        }

    }

    @Override
    public void onDestroy() {
        // 检查是否有定时任务，如果有则停止定时器
        if (disposable != null) {
            // Disposing first stops the ticks before the end time is saved.
            disposable.dispose(); // 停止定时任务
            disposable = null;
        }
        // If no response ever arrived, endTime is still 0, which startCountdown reads as no saved
        // deadline.
        AppCache.setCountTime(endTime);
        super.onDestroy();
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
                // Before the first successful response the tap does nothing.
                if (rechargeInfo != null) {
                    payTypeSheet = GetZfTypeSheet.newInstance(rechargeInfo, 1);
                    // Shown under the tag "recharge" in this activity's fragment manager.
                    payTypeSheet.show(getSupportFragmentManager(), "recharge");
                }
                break;
        }
    }
}
