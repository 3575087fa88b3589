/*
 * Bottom-anchored picker that shows the cached gift list at once, refreshes it from the server,
 * and spends diamonds on the selected gift for the user given by uid. initView loads the cached
 * list and fires the gift-list request, and onActivityCreated sizes the window and adds a
 * GiftMarketFg child built from gifts. A server list that differs from the cache replaces both the
 * cache and the child. EventBus item clicks set the selection, and sendGift reserves the gift's
 * price in AppCache's pending gift diamonds before the consume request; both consume callbacks
 * release that reservation. The spendable balance everywhere is total diamonds minus chatted
 * diamonds minus that pending amount.
 */
package com.ralmero.baselib.widget.gift;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.R;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.GetGiftListPresenterImpl;
import com.ralmero.baselib.common.PropConsumePresenterImpl;
import com.ralmero.baselib.entity.PropConsumeRequestBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;
import com.ralmero.baselib.event.GiftItemClickEvent;
import com.ralmero.baselib.event.UpdatePropDialogDiamondEvent;
import com.ralmero.baselib.utils.ConvertUtils;
import com.ralmero.baselib.utils.GiftUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.GiftGuideDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GiftsPopDialog extends DialogFragment implements CommonContact.GetGiftListView,CommonContact.PropConsumeView {

    private static final String TAG = GiftsPopDialog.class.getSimpleName();
    private CommonHintDialog hintDialog = null;

    private View rootView;
    private ShoppingGiftCallback giftCallback;
    private PropConsumePresenterImpl propConsumePresenter;
    private GetGiftListPresenterImpl giftListPresenter;//获取礼物列表
    private long uid;

    private Button sendGiftButton;
    private TextView goChargeView;
    private TextView diamondLeftView;

    private ArrayList<ZhiLiaoGiftBean> gifts = new ArrayList<>();
    private GiftMarketFg marketFragment;
    private int selectedIndex = 0;//选择的商品索引
    private String selectedGiftId = "";

    private ValueAnimator animator;
    private float animProgress = 0;

    private View.OnClickListener outerClickListener;
    private String consumeType = "giftsConsume";

    private int maxCount = 30;

    /**
     * Receives each successful consume with the prop id as a string, the gift looked up again by
     * that id, and the server response; onPropConsumeSuccess calls it directly, so setGiftCallback
     * must be called before a gift can be sent.
     */
    public interface ShoppingGiftCallback {

        void doSendGift(String src, ZhiLiaoGiftBean zhiLiaoGiftBean, PropConsumeResBean res);

    }

    /**
     * The uid travels in the arguments Bundle under "key_uid", so it is restored with the
     * fragment; initView reads it back.
     */
    public static GiftsPopDialog newInstance(long uid) {
        Bundle bundle = new Bundle();
        GiftsPopDialog giftsPopDialog = new GiftsPopDialog();
        bundle.putLong("key_uid", uid);
        giftsPopDialog.setArguments(bundle);
        return giftsPopDialog;
    }

    public String getSelectedGiftId() {
        return selectedGiftId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public View.OnClickListener getOuterClickListener() {
        return outerClickListener;
    }

    public ShoppingGiftCallback getGiftCallback() {
        return giftCallback;
    }

    /**
     * Checks run in order: a gift is selected, its id resolves through GiftUtils, and the
     * spendable balance covers the price; the first failing check shows a toast and sends nothing.
     */
    private void sendGift() {
        if (TextUtils.isEmpty(selectedGiftId)) {
            ToastUtils.showShort("请选择礼物");
            return;
        }

        ZhiLiaoGiftBean zhiLiaoGiftBean = GiftUtils.getGiftById(selectedGiftId);
        if (zhiLiaoGiftBean == null) {
            ToastUtils.showShort("礼物信息获取失败，请重试");
            return;
        }
        int propValue = zhiLiaoGiftBean.getPropValue();
        // Example: 100 total, 10 chatted and 20 already pending leave 70, so an 80-diamond gift is
        // refused while a 50-diamond gift passes.
        int leftDiamon = AppCache.getDiamond() - UserManager.getChatedDiamond() - AppCache.getGiftsDiamond();

        if (leftDiamon - propValue < 0) {
            ToastUtils.showShort("钻石余额不足，请充值");
            return;
        }
        // Reserving the price before the request lowers the shown and checked balance for a second
        // tap made before the response; both consume callbacks subtract the same propValue to undo
        // it.
        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond += propValue;
        AppCache.setGiftsDiamond(giftDiamond);

        // The selected id must be numeric or Integer.valueOf throws NumberFormatException; the
        // instruction dialog passes 2 in the second slot where this passes 1.
        PropConsumeRequestBean propConsumeRequestBean = new PropConsumeRequestBean(uid, 1, Integer.valueOf(selectedGiftId), 1);
        propConsumePresenter.propConsume(propConsumeRequestBean);
    }

    public void setOuterClickListener(View.OnClickListener outerClickListener) {
        this.outerClickListener = outerClickListener;
    }

    /**
     * Presenters are attached before any request is made, so their callbacks reach this dialog.
     */
    private void initView(View view) {

        uid = getArguments().getLong("key_uid");
        propConsumePresenter = new PropConsumePresenterImpl();
        propConsumePresenter.attachView(this);

        giftListPresenter = new GetGiftListPresenterImpl();
        giftListPresenter.attachView(this);

        sendGiftButton = view.findViewById(R.id.btn_send_gift);
        goChargeView = view.findViewById(R.id.tv_go_charge);
        diamondLeftView = view.findViewById(R.id.tv_diamon_left);
        sendGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendGift();
            }
        });

        // The charge link hands its click to the host's listener, if any, and then always closes
        // the dialog.
        goChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outerClickListener != null) {
                    outerClickListener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });

        // Loading the cache before the network request means the child created in
        // onActivityCreated already has gifts to show.
        loadData();

        giftListPresenter.getGiftList();

        refreshDiamondText();
    }

    public void setGiftCallback(ShoppingGiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    /**
     * Shows the guide at most once: the flag is stored before showing, and only a list containing
     * a gift of type 2 triggers it; a null list or one without such a gift leaves the flag unset
     * for a later list.
     */
    private void showGuideIfNeeded(List<ZhiLiaoGiftBean> giftBeans)
    {
        if (!AppCache.isHasShowGiftGuide()&& giftBeans!=null) {
            boolean hasAdvanceGift = false;
            for (ZhiLiaoGiftBean giftBean : giftBeans) {
                if(giftBean.getType() == 2)
                {
                    hasAdvanceGift = true;
                    break;
                }
            }
            if(hasAdvanceGift)
            {
                AppCache.setHasShowGiftGuide(true);
                showGiftGuide();
            }
        }
    }

    private void showGiftGuide()
    {
        GiftGuideDialog.newInstance().show(getChildFragmentManager(), GiftGuideDialog.TAG);
    }

    /**
     * The cache text from AppCache is passed through ConvertUtils.stringToObject and cast to a gift list.
     * Either caught exception leaves the list null.
     */
    private void loadData() {
        List<ZhiLiaoGiftBean> logins = null;
        try {
            logins = (List<ZhiLiaoGiftBean>) ConvertUtils.stringToObject(AppCache.getGiftsList());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // An empty or unreadable cache leaves gifts and selectedGiftId as they were, so on a first
        // open the id stays "" and sendGift asks the user to pick a gift; otherwise the first gift
        // is preselected, matching the index 0 given to GiftMarketFg.
        if (logins != null && logins.size() > 0) {
            gifts.clear();
            gifts.addAll(logins);

            gifts.get(0).setSelected(true);
            selectedGiftId = gifts.get(0).getId();

        }
    }

    /**
     * Example: 100 stored diamonds, cost 30 and 5 returned give 95; the label then still subtracts
     * chatted and pending diamonds.
     */
    private void updateDiamondBalance(int costDiamon, int giftDiamon) {
        //预测钻石余额：扣除消耗，加上返还

        int leftDiamon = AppCache.getDiamond() - costDiamon + giftDiamon;

        AppCache.setDiamond(leftDiamon);

        refreshDiamondText();
    }

    public void refreshDiamondText() {
        if (diamondLeftView != null) {
            int leftDiamon = AppCache.getDiamond() - UserManager.getChatedDiamond() - AppCache.getGiftsDiamond();
            diamondLeftView.setText(leftDiamon + "钻石");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The null check keeps the child from being added twice if onActivityCreated runs again,
        // and commitAllowingStateLoss lets the add go through after state has been saved.
        if (marketFragment == null) {
            marketFragment = GiftMarketFg.newInstance(gifts, 0, uid);
            fragmentTransaction.add(R.id.fl_gift, marketFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.GiftDialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gift_layout, container, false);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        giftListPresenter.detachView();
    }

    @Override
    public void onGetGiftListSuccess(List<ZhiLiaoGiftBean> giftBeanList) {
        // Lists are serialized with ConvertUtils and compared as strings, ignoring case; only a
        // different list rewrites the cache, reloads gifts (resetting the selection to the first
        // gift) and swaps the child, so an unchanged list keeps the user's pick.
        if (giftBeanList != null && giftBeanList.size() > 0) {
            try {
                String giftBeanListString = ConvertUtils.objectToString(giftBeanList);
                String localString = AppCache.getGiftsList();
                showGuideIfNeeded(giftBeanList);
                if (!giftBeanListString.equalsIgnoreCase(localString)) {
                    AppCache.setGiftsList(giftBeanListString);
                    loadData();
                    // If the response arrives before onActivityCreated there is no child yet, and
                    // the one created there is built from the refreshed gifts.
                    if (marketFragment != null) {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.remove(marketFragment);
                        marketFragment = GiftMarketFg.newInstance(gifts, 0, uid);
                        fragmentTransaction.add(R.id.fl_gift, marketFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetGiftListFailure(int code, String msg) {

    }

    /**
     * GiftMarketFg item clicks arrive here while the view exists, since registration lasts from
     * onCreateView to onDestroyView.
     */
    @Subscribe
    public void onGiftItemClickEvent(GiftItemClickEvent giftItemClickEvent) {
        selectedGiftId = giftItemClickEvent.gift.getId();
    }


    @Override
    public void onPropConsumeSuccess(PropConsumeRequestBean req, PropConsumeResBean res) {

        // The gift is found from the request's prop id rather than the current selection, so a
        // pick changed during the request does not alter the release.
        ZhiLiaoGiftBean zhiLiaoGiftBean = GiftUtils.getGiftById("" + req.getPropId());

        int giftumDiamond = 0;

        // Returned diamonds count only when the response has propType 2 and a positive propGive.
        if (res != null) {
            if (res.getPropType() == 2 && res.getPropGive() > 0) {
                giftumDiamond = res.getPropGive();
            }
        }

        // Releasing the reservation and then lowering the stored total makes the label count the
        // price exactly once.
        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond -= zhiLiaoGiftBean.getPropValue();
        AppCache.setGiftsDiamond(giftDiamond);
        updateDiamondBalance(zhiLiaoGiftBean.getPropValue(), giftumDiamond);


        giftCallback.doSendGift("" + req.getPropId(), zhiLiaoGiftBean, res);
    }


    @Override
    public void onPropConsumeFailure(int code, String msg, PropConsumeRequestBean req) {

        ZhiLiaoGiftBean zhiLiaoGiftBean = GiftUtils.getGiftById("" + req.getPropId());
        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond -= zhiLiaoGiftBean.getPropValue();
        AppCache.setGiftsDiamond(giftDiamond);

        // getContext() is cast to Activity, so the host must be an Activity; code 502 shows the
        // charge prompt while that activity is not finishing and a toast otherwise, 524 shows a
        // fixed toast, and any other code shows the server message.
        if (code == 502) {
            if (getContext() == null || (getContext() != null && ((Activity) getContext()).isFinishing())) {
                ToastUtils.showShort("您的钻石余额不足，请充值");
            } else if (getContext() == null || (getContext() != null && !((Activity) getContext()).isFinishing())) {
                // The prompt is built on the first 502 and reused afterwards; its confirm button
                // acts like the charge link, passing goChargeView to the outer listener and
                // closing this dialog.
                if (hintDialog == null) {
                    hintDialog = new CommonHintDialog.Builder(getContext())
                            .setContent("您的钻石余额不足，请充值")
                            .setCancelText("取消")
                            .setConfirmText("去充值")
                            .setCancelable(false)
                            .setCancelClickListener(new CommonHintDialog.CommonCancelClickListener() {
                                @Override
                                public void onCancelClick() {

                                }
                            })
                            .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                                @Override
                                public void onConfirmClick() {

                                    if (outerClickListener != null) {
                                        outerClickListener.onClick(goChargeView);
                                    }
                                    dismissAllowingStateLoss();
                                }
                            })
                            .create();
                }
                hintDialog.show();
            }
        } else if (code == 524) {
            ToastUtils.showShort("对方已被封号");
        } else {
            ToastUtils.showShort(msg);
        }


    }

    /**
     * Lets other screens make an open dialog redraw its balance after they change the cached
     * values.
     */
    @Subscribe
    public void onUpdatePropDialogDiamodEvent(UpdatePropDialogDiamondEvent updatePropDialogDiamondEvent) {
        refreshDiamondText();
    }
}
