/*
 * Shows a rotating tag cloud of match candidates fetched from the server, and lets the user start
 * a video matching call from a button. initView calls loadMatches. Its success callback stores the
 * list in matches and only then attaches a ViewTagsAdapter, which reads that shared list for its
 * count, items and views. The match button checks in order: users who are not VIP get the VIP
 * dialog, VIPs with fewer than 30 diamonds get the recharge dialog, and everyone else starts an
 * outgoing matching call unless a call is already in progress.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.moxun.tagcloudlib.view.TagsAdapter;
import com.netease.nim.avchatkit2.biz.AVChatKit2;
import com.netease.nim.avchatkit2.biz.AVChatProfile2;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.MatchListBean;

import java.util.List;

public class AvChatMatchAct extends BaseActivity {
    @BindView(R.id.tag)
    public TagCloudView tag;
    @BindView(R.id.tip)
    public TextView tip;
    @BindView(R.id.match)
    public TextView match;
    public ViewTagsAdapter adapter;
    /**
     * Holds the last server response. ViewTagsAdapter reads this field directly instead of keeping
     * its own copy, so reassigning it changes what the attached adapter reports.
     */
    public List<MatchListBean> matches;

    /**
     * Uses a plain intent with no extras, which fits initParams reading nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AvChatMatchAct.class);
        context.startActivity(intent);
    }


    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_avchat_matching;
    }

    @Override
    public String getTitleText() {
        return "视频闪配";
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // The cloud has no adapter until the request below succeeds with a non-empty list.
        loadMatches();
    }

    /**
     * An inner class, so it reads the activity's matches field. It is only created after a
     * non-empty list arrives, so getCount is at least 1 when it is first attached.
     */
    public class ViewTagsAdapter extends TagsAdapter {

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public Object getItem(int i) {
            return matches.get(i);
        }

        @Override
        public int getPopularity(int i) {
            // Popularity cycles through 0 to 4 by position and ignores the match data: items 0 to
            // 6 get 0, 1, 2, 3, 4, 0, 1.
            return i % 5;
        }

        @Override
        public View getView(Context context, int i, ViewGroup viewGroup) {
            // Inflated with attachToRoot false; the returned view is handed back to the cloud
            // rather than added to viewGroup here.
            View view = LayoutInflater.from(context).inflate(R.layout.tag_item_view, viewGroup, false);
            RoundedImageView avatar = view.findViewById(R.id.avatar);
            TextView name = view.findViewById(R.id.name);
            GlideApp.with(context).load(matches.get(i).getAvatar()).into(avatar);
            name.setText(matches.get(i).getName());
            return view;
        }

        @Override
        public void onThemeColorChanged(View view, int i, float v) {
            ImageView avatar = view.findViewById(R.id.avatar);
            // The white overlay's alpha is 255 * (1 - v), truncated: v = 0 gives 255, v = 0.5
            // gives 127 (127.5 truncated) and v = 1 gives 0.
            int percent = (int) (255 * (1 - v));
            int argb = Color.argb(percent, 255, 255, 255);
            avatar.setColorFilter(argb);
        }
    }

    public final void loadMatches() {
        // Each load creates a new service instance. The response passes through RemoteTransformer
        // and then LifeCycleTransformer, both bound to this activity, before it is subscribed.
        AppApiService service = ServiceFactory.createDefaultService(AppApiService.class);
        service.getmtList().compose(new RemoteTransformer<>(this)).compose(new LifeCycleTransformer<>(this))
                .subscribe(new ToastObserver<List<MatchListBean>>(this) {
                    @Override
                    public void onCatchNext(List<MatchListBean> matchListBeans) throws Exception {
                        matches = matchListBeans;
                        // A null or empty response creates no adapter, so the cloud stays empty;
                        // matches may then be null.
                        if (matches != null && matches.size() > 0) {
                            adapter = new ViewTagsAdapter();
                            tag.setAdapter(adapter);
                        }
                    }


                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        // After the base error handling, reports this endpoint path as a network
                        // error.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/index/mtList");
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips setting up the bar when the activity is already finishing.
        if (isFinishing()) return;
        // titleBar offsets the toolbar below the status bar; 0.21f is the darkening applied where
        // dark status-bar icons are not supported.
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.21f).init();
    }

    @OnClick({R.id.match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.match:
                // Order matters. VIP is checked first, then the diamond balance (30 passes, 29
                // does not), then whether a call is already active. If a call is active, the click
                // does nothing and shows no message.
                if (UserManager.isVip()) {
                    if (UserManager.getDiamond() >= 30) {
                        if (!AVChatProfile2.getInstance().isAVChatting()) {
                            AVChatKit2.getInstance().outgoingCallMatching(this);
                        }
                    } else {
                        // 充值提示
                        showRechargeDialog();
                    }
                } else {
                    // vip提示
                    showVipDialog();
                }
                break;
        }
    }

    /**
     * Confirm opens RechargeDiamondAct. No cancel listener is set.
     */
    public final void showRechargeDialog() {
        new CommonHintDialog.Builder(this).setContent("视频需消耗钻石，您的钻石不足请充值").setConfirmText("充值").setCancelText("取消").setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                RechargeDiamondAct.start(AvChatMatchAct.this);
            }
        }).create().show();
    }

    /**
     * Confirm opens VipRechargeAct. The cancel listener is empty.
     */
    public final void showVipDialog() {
        new CommonVipDialog.Builder(this).setContent("领取vip才能视频闪配哦").setConfirmText("领取会员").setCancelText("取消").setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                VipRechargeAct.start(AvChatMatchAct.this);
            }
        }).setCancelClickListener(new CommonVipDialog.CancelClickListener() {
            @Override
            public void onCancelClick() {

            }
        }).create().show();
    }
}
