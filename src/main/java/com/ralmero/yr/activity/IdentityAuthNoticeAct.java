/*
 * Shows the identity-verification notice. On start it fetches a notice bean from the server and
 * fills three title and content pairs from its aim, explain and warn texts. A pair is hidden
 * whenever its text is null or empty, so the screen shows only the sections the server supplied.
 * Network errors go to the observer's default handling and are also reported for analytics.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.IdentityAuthNoticeBean;

public class IdentityAuthNoticeAct extends BaseActivity {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tv_title1)
    public TextView tvTitle1;
    @BindView(R.id.tv_content1)
    public TextView tvContent1;
    @BindView(R.id.tv_title2)
    public TextView tvTitle2;
    @BindView(R.id.tv_content2)
    public TextView tvContent2;
    @BindView(R.id.tv_title3)
    public TextView tvTitle3;
    @BindView(R.id.tv_content3)
    public TextView tvContent3;


    @Override
    public String getTitleText() {
        return "身份认证须知";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_auth_notice;
    }

    @Override
    public void initView() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IdentityAuthNoticeAct.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // The request runs through the remote and lifecycle transformers, which tie the response
        // to this activity; the result arrives in onCatchNext.
        ServiceFactory.createDefaultService(AppApiService.class).getIdentityAuthNotice().compose(new RemoteTransformer<>(this))
                .compose(new LifeCycleTransformer<>(this)).subscribe(new ToastObserver<IdentityAuthNoticeBean>(this) {
            @Override
            public void onCatchNext(IdentityAuthNoticeBean identityAuthNoticeBean) throws Exception {
                // Skips updating the views if the activity is already closing when the reply
                // arrives; a null bean leaves the layout as it was inflated.
                if (!isFinishing()) {
                    if (identityAuthNoticeBean!=null){
                        String aim = identityAuthNoticeBean.getAim();
                        // Title and content share one emptiness check, so they appear or disappear
                        // together; an empty warn, for example, hides tvTitle3 and tvContent3
                        // while the other two sections still show.
                        tvTitle1.setVisibility(TextUtils.isEmpty(aim)?View.GONE:View.VISIBLE);
                        tvContent1.setVisibility(TextUtils.isEmpty(aim)?View.GONE:View.VISIBLE);
                        tvContent1.setText(aim);
                        String explain = identityAuthNoticeBean.getExplain();
                        tvTitle2.setVisibility(TextUtils.isEmpty(explain)?View.GONE:View.VISIBLE);
                        tvContent2.setVisibility(TextUtils.isEmpty(explain)?View.GONE:View.VISIBLE);
                        tvContent2.setText(explain);
                        String warn = identityAuthNoticeBean.getWarn();
                        tvTitle3.setVisibility(TextUtils.isEmpty(warn)?View.GONE:View.VISIBLE);
                        tvContent3.setVisibility(TextUtils.isEmpty(warn)?View.GONE:View.VISIBLE);
                        tvContent3.setText(warn);
                    }
                }
            }

            @Override
            public void onError(ErrorException e) {
                // Default error handling runs first, then the failing endpoint is reported.
                super.onError(e);
                ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/auth/getAuthInfos");
            }
        });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Status-bar styling through viewStatus is applied only when that view is bound and the
        // activity is not finishing.
        if (!isFinishing()&&viewStatus!=null)
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public boolean isRegisterEventBus() {
        // This screen does not subscribe to EventBus.
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public void initListener() {

    }
}
