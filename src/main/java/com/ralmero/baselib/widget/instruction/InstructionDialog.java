/*
 * Bottom-anchored dialog that sends a paid instruction to the user given by uid, reusing the gift
 * dialog's layout. initView attaches the consume and instruction presenters and requests the list
 * from the server. The first non-empty response fills instructions, preselects its first entry and
 * adds the InstructionMarketFg child. Item clicks arrive over EventBus, and sendInstruction
 * reserves the price in AppCache's pending gift diamonds before the consume request; both consume
 * callbacks release it. A successful send lowers the stored total, notifies the
 * SendInstructionListener and closes the dialog.
 */
package com.ralmero.baselib.widget.instruction;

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
import com.ralmero.baselib.common.InstructionPresenterImpl;
import com.ralmero.baselib.common.PropConsumePresenterImpl;
import com.ralmero.baselib.entity.InstructionBean;
import com.ralmero.baselib.entity.PropConsumeRequestBean;
import com.ralmero.baselib.entity.PropConsumeResBean;
import com.ralmero.baselib.event.InstructionitemClickEvent;
import com.ralmero.baselib.event.UpdatePropDialogDiamondEvent;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.CommonHintDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InstructionDialog extends DialogFragment  implements CommonContact.PropConsumeView, CommonContact.InstructionView{

    private static final String TAG = InstructionDialog.class.getSimpleName();

    private Button sendButton;

    private TextView diamondLeftView;
    private TextView goChargeView;
    private InstructionMarketFg marketFragment;// 指令列表视图
    private View.OnClickListener outerClickListener;

    //指令列表信息
    private ArrayList<InstructionBean> instructions= new ArrayList<>();
    private int selectedIndex = 0;//选择的商品索引
    private long uid;//用户uid
    /**
     * Starts at "-1", which is not empty, so a send before the list loads passes the first check
     * and stops at the lookup with the fetch-failed toast, unless some instruction has that id.
     */
    private String selectedInstructionId = "-1";//选择的指令id
    private PropConsumePresenterImpl propConsumePresenter;//发送指令
    private InstructionPresenterImpl instructionPresenter;//获取指令列表
    /**
     * Optional; onPropConsumeSuccess skips it when null.
     */
    private SendInstructionListener sendListener;//发送指令回调

    public static InstructionDialog newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_uid", uid);
        InstructionDialog instructionDialog = new InstructionDialog();
        instructionDialog.setArguments(bundle);
        return instructionDialog;
    }

    public void setOuterClickListener (View.OnClickListener listener){
        this.outerClickListener = listener;
    }

    public void setSendInstructionListener(SendInstructionListener sendListener){
        this.sendListener = sendListener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.gift_layout, container, false);
        initView(rootView);
        EventBus.getDefault().register(this);
        LogUtils.logDebug("ccc0813","onCreateView");
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.GiftDialogStyle);
        LogUtils.logDebug("ccc0813","onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Unlike the gift dialog, the child list is not added here but once the instruction list
        // arrives.
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        LogUtils.logDebug("ccc0813","onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; EventBus rejects registering the same
        // subscriber twice, so a re-created view relies on this unregister.
        EventBus.getDefault().unregister(this);
        instructionPresenter.detachView();
    }

    /**
     * 根据指令id找对应指令bean
     *
     * @param instructionId 指令id
     * @return 对应的指令，找不到时为null
     */
    private InstructionBean findInstructionById(String instructionId){
        // Linear scan with equals, so the argument must not be null; if ids repeat, the first
        // match wins.
        if(instructions != null && instructions.size()> 0){
            for(InstructionBean instructionBean : instructions){
                if(instructionId.equals(instructionBean.getId())){
                    return instructionBean;
                }
            }
        }
        return null;
    }

    private void sendInstruction(){
        if (TextUtils.isEmpty(selectedInstructionId)) {
            ToastUtils.showShort("请选择指令");
            return;
        }

        InstructionBean instructionBean = findInstructionById(selectedInstructionId);
        if (instructionBean == null) {
            ToastUtils.showShort("指令信息获取失败，请重试");
            return;
        }

        int propValue = instructionBean.getAmount();
        // Example: 50 total, 5 chatted and 0 pending leave 45, so a 45-diamond instruction passes
        // (45 - 45 = 0) and a 46-diamond one is refused.
        int leftDiamon = AppCache.getDiamond() - UserManager.getChatedDiamond() - AppCache.getGiftsDiamond();

        if (leftDiamon - propValue < 0) {
            ToastUtils.showShort("钻石余额不足，请充值");
            return;
        }
        // The reservation lowers the shown and checked balance until a response arrives; both
        // consume callbacks subtract the same amount.
        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond += propValue;
        AppCache.setGiftsDiamond(giftDiamond);

        //类型2–指令
        PropConsumeRequestBean propConsumeRequestBean = new PropConsumeRequestBean(uid, 2, Integer.valueOf(selectedInstructionId), 1);
        propConsumePresenter.propConsume(propConsumeRequestBean);
    }

    /**
     * 更新钻石余额
     */
    private void updateDiamondText(){
        if (diamondLeftView != null) {
            int leftDiamon = AppCache.getDiamond() - UserManager.getChatedDiamond() - AppCache.getGiftsDiamond();
            diamondLeftView.setText(leftDiamon + "钻");
        }
    }

    /**
     * 初始化视图
     * @param rootView 弹窗根视图
     */
    private void initView(View rootView){
        uid = getArguments().getLong("key_uid");
        propConsumePresenter = new PropConsumePresenterImpl();
        propConsumePresenter.attachView(this);

        instructionPresenter = new InstructionPresenterImpl();
        instructionPresenter.attachView(this);

        sendButton = rootView.findViewById(R.id.btn_send_gift);
        goChargeView = rootView.findViewById(R.id.tv_go_charge);
        diamondLeftView = rootView.findViewById(R.id.tv_diamon_left);
        // Runs after the TextView lookup; before it, updateDiamondText would find no view and do
        // nothing.
        updateDiamondText();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInstruction();
            }
        });

        goChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outerClickListener != null) {
                    outerClickListener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });
        loadData();
    }

    /**
     * 获取指令列表
     */
    private void loadData(){
        // The list comes only from the server on each view creation; nothing is cached locally.
        instructionPresenter.getInstruction(uid);
    }

    //获取选择事件
    @Subscribe
    public void onInstructionitemClickEvent(InstructionitemClickEvent instructionitemClickEvent) {
        selectedInstructionId = instructionitemClickEvent.instruction.getId();
    }

    @Override
    public void onGetInstructionSuccess(List<InstructionBean> instructionBeanList, long uid) {
        // A null or empty response changes nothing; a later non-empty one replaces the list and
        // resets the selection to the first entry but keeps the existing child fragment.
        if(instructionBeanList != null && instructionBeanList.size() > 0) {
            instructions.clear();
            instructions.addAll(instructionBeanList);

            //默认选中第一个指令
            instructions.get(0).setSelected(true);
            selectedInstructionId = instructions.get(0).getId();

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (marketFragment == null) {
                marketFragment = InstructionMarketFg.newInstance(instructions, 0, uid);
                fragmentTransaction.add(R.id.fl_gift, marketFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onGetInstructionFailed(int code, String msg) {
    }

    @Override
    public void onPropConsumeSuccess(PropConsumeRequestBean req, PropConsumeResBean res) {

        // The lookup searches the current instructions, so the sent instruction must still be in
        // the list when the response arrives.
        InstructionBean instructionBean = findInstructionById("" + req.getPropId());

        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond -= instructionBean.getAmount();
        AppCache.setGiftsDiamond(giftDiamond);

        // No returned diamonds are considered here: with 100 total, a 20-diamond instruction and
        // 20 pending, pending drops to 0 and the total to 80.
        int totalDiamon = AppCache.getDiamond() - instructionBean.getAmount();
        AppCache.setDiamond(totalDiamon);

        updateDiamondText();

        if(sendListener != null) {
            sendListener.onSendInstructionSuccess(req, instructionBean);
        }
        // The dialog closes after each successful send.
        dismissAllowingStateLoss();
    }

    @Override
    public void onPropConsumeFailure(int code, String msg, PropConsumeRequestBean req) {

        //更新本地diamon余额
        InstructionBean instructionBean = findInstructionById("" + req.getPropId());
        int giftDiamond = AppCache.getGiftsDiamond();
        giftDiamond -= instructionBean.getAmount();
        AppCache.setGiftsDiamond(giftDiamond);

        // The context is cast to Activity; 502 shows a toast when the host activity is finishing
        // and otherwise a new charge prompt each time, whose confirm passes goChargeView to the
        // outer listener and closes this dialog.
        if (code == 502) {
            if (getContext() == null || (getContext() != null && ((Activity) getContext()).isFinishing())) {
                ToastUtils.showShort("您的钻石余额不足，请充值");
            } else if (getContext() == null || (getContext() != null && !((Activity) getContext()).isFinishing())) {
                new CommonHintDialog.Builder(getContext())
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
                        .create()
                        .show();
            }
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Subscribe
    public void onUpdatePropDialogDiamodEvent(UpdatePropDialogDiamondEvent updatePropDialogDiamondEvent) {
        updateDiamondText();
    }

    //发送指令成功后回调
    public interface SendInstructionListener{
        /**
         * Called only after a successful consume, just before the dialog dismisses itself, with
         * the request and the matching local instruction.
         */
        void onSendInstructionSuccess(PropConsumeRequestBean req, InstructionBean instructionBean);
    }
}
