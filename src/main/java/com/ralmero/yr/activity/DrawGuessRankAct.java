/*
 * Shows a draw-and-guess ranking screen and lets the user challenge a ranked player or open a
 * match dialog. The presenter loads ranks for game type 2 and reports back through
 * onGetGameRankSuccess; bindRankList puts the first three entries in a header and up to seventeen
 * more in the list adapter. A challenge stores the invitee in currentBean, creates a game through
 * CheckChatUtils, then sends an IM invite. The reply arrives in gameInviteCallback, which opens
 * the dialog with the stored invitee. The dialog and currentBean are shared by both receiver
 * callbacks and the EventBus handlers, and the callbacks are registered in initParams and removed
 * in onDestroy.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivovia.im.sdk.IMClient;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.avchatbiz.msg.game.GameInviteTask;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.BaseAppManager;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.event.GameOverEvent;
import com.ralmero.baselib.event.GameStartEvent;
import com.ralmero.baselib.event.GomokuMatchAuthEvent;
import com.ralmero.baselib.event.GomokuMatchRechargeDiamondEvent;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.drawguess.widget.dialog.DrawGuessDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.DrawguessRankAdapter;
import com.ralmero.yr.bean.GomokuRankBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GameRankPresenterImpl;
import com.ralmero.yr.utils.CheckChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pb_msg_game_scene.GameScene;

/**
 * Implements the presenter's view contract, so rank results come back through onGetGameRankSuccess
 * and onGetGameRankFailure.
 */
public class DrawGuessRankAct extends BaseActivity implements AppContract.GameRankView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    /**
     * Holds only the top three entries, which btnClick reads by index 0 to 2; later ranks live in
     * the adapter instead.
     */
    public List<GomokuRankBean> rankList;
    public DrawguessRankAdapter adapter;
    /**
     * One reference shared by the match button and the invite reply; callbacks test getType() == 3
     * so the match dialog is left alone.
     */
    public DrawGuessDialog dialog;
    /**
     * Set by inviteRankUser before the async game creation and cleared by both receiver callbacks,
     * so it bridges the request and the reply.
     */
    public GomokuRankBean currentBean; //被邀请人
    public GameRankPresenterImpl presenter;


    /**
     * Inflated against rvData without attaching, then given to the adapter as a header so it
     * scrolls with the list.
     */
    public View headerView;

    //第1名
    public TextView tvNameRank1;
    public TextView tvDataRank1;
    public TextView tvStateRank1;
    public TextView tvStartGameRank1;
    public RoundedImageView rivAvatarRank1;
    public Group groupInfoRank1;

    //第2名
    public TextView tvNameRank2;
    public TextView tvDataRank2;
    public TextView tvStateRank2;
    public TextView tvStartGameRank2;
    public RoundedImageView rivAvatarRank2;
    public Group groupInfoRank2;

    //第3名
    public TextView tvNameRank3;
    public TextView tvDataRank3;
    public TextView tvStateRank3;
    public TextView tvStartGameRank3;
    public RoundedImageView rivAvatarRank3;
    public Group groupInfoRank3;


    public static void start(Context context) {
        context.startActivity(new Intent(context, DrawGuessRankAct.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_drawguess_rank;
    }

    @Override
    public String getTitleText() {
        return "你画我猜";
    }

    @Override
    public int getBackIconRes() {
        return R.mipmap.nav_icon_white;
    }

    @Override
    public int getTitleBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public int getTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public void initData() {
        super.initData();
        // Requests ranks for game type 2, which needs the presenter built in initParams; the
        // result arrives through onGetGameRankSuccess.
        presenter.getGameRank(2);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status-bar setup when the activity is finishing or the status view was not
        // bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, .2f).init();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // BaseQuickAdapter only reports child clicks for ids registered here, so without this line
        // the list buttons do nothing.
        adapter.addChildClickViewIds(R.id.tv_start_game);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_start_game) {
                    // Reads from the adapter's own data, which holds rank four onward, not from
                    // rankList.
                    GomokuRankBean bean = DrawGuessRankAct.this.adapter.getData().get(position);
                    inviteRankUser(bean);
                }
            }
        });
    }

    @Override
    public void initParams() {
        // Builds the adapter and presenter that initView, initListener and initData later use, so
        // it must run before them.
        rankList = new ArrayList<>();
        adapter = new DrawguessRankAdapter();
        // Registered here and paired with the unregister calls in onDestroy.
        GameMsgReceiver.register(gameInviteCallback);
        GameMsgReceiver.register(gameAnswerCallback);
        initPresenter();
    }

    @Override
    public void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
        initHeaderView();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    public final void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_drawguess_rank_header, rvData, false);
        tvNameRank1 = headerView.findViewById(R.id.tv_name_rank_1);
        tvNameRank2 = headerView.findViewById(R.id.tv_name_rank_2);
        tvNameRank3 = headerView.findViewById(R.id.tv_name_rank_3);
        tvDataRank1 = headerView.findViewById(R.id.tv_data_rank_1);
        tvDataRank2 = headerView.findViewById(R.id.tv_data_rank_2);
        tvDataRank3 = headerView.findViewById(R.id.tv_data_rank_3);
        tvStartGameRank1 = headerView.findViewById(R.id.tv_start_game_rank_1);
        tvStartGameRank2 = headerView.findViewById(R.id.tv_start_game_rank_2);
        tvStartGameRank3 = headerView.findViewById(R.id.tv_start_game_rank_3);

        // Each header button is routed to btnClick so the header buttons share one switch with the
        // bound match button.
        tvStartGameRank1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick(v);
            }
        });

        tvStartGameRank2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick(v);
            }
        });

        tvStartGameRank3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick(v);
            }
        });

        tvStateRank1 = headerView.findViewById(R.id.tv_state_rank_1);
        tvStateRank2 = headerView.findViewById(R.id.tv_state_rank_2);
        tvStateRank3 = headerView.findViewById(R.id.tv_state_rank_3);
        rivAvatarRank1 = headerView.findViewById(R.id.riv_avatar_rank_1);
        rivAvatarRank2 = headerView.findViewById(R.id.riv_avatar_rank_2);
        rivAvatarRank3 = headerView.findViewById(R.id.riv_avatar_rank_3);
        groupInfoRank1 = headerView.findViewById(R.id.group_info_rank1);
        groupInfoRank2 = headerView.findViewById(R.id.group_info_rank2);
        groupInfoRank3 = headerView.findViewById(R.id.group_info_rank3);

        adapter.setHeaderView(headerView);
    }

    @OnClick({R.id.iv_match_btn})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_game_rank_1:
                // Each size check skips the click when that rank slot is empty; with two loaded
                // ranks, for example, the third button does nothing.
                if (rankList.size() > 0) {
                    GomokuRankBean bean = rankList.get(0);
                    inviteRankUser(bean);
                }
                break;
            case R.id.tv_start_game_rank_2:
                if (rankList.size() > 1) {
                    GomokuRankBean bean = rankList.get(1);
                    inviteRankUser(bean);
                }
                break;
            case R.id.tv_start_game_rank_3:
                if (rankList.size() > 2) {
                    GomokuRankBean bean = rankList.get(2);
                    inviteRankUser(bean);
                }
                break;
            case R.id.iv_match_btn:
                // The match dialog needs a balance of at least 10; a balance of 9 shows the
                // recharge prompt instead.
                if (UserManager.getDiamond() >= 10) {
                    // Type 3 is the type that the receiver callbacks and the game-over handler
                    // check for and leave untouched.
                    dialog = DrawGuessDialog.newInstance(3, 0);
                    dialog.show(getSupportFragmentManager(), "DrawGuessDialog");
                } else {
                    showRechargeHint();
                }
                break;
        }
    }

    public final void showRechargeHint() {
        // Confirming opens RechargeDiamondAct.
        new CommonHintDialog.Builder(this)
                .setContent("你的钻石余额不足请充值")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        RechargeDiamondAct.start(DrawGuessRankAct.this);
                    }
                }).create()
                .show();
    }

    public final void inviteRankUser(GomokuRankBean bean) {
        // Stored before the game is created so gameInviteCallback can read the invitee when the IM
        // reply comes back.
        currentBean = bean;
        CheckChatUtils.createGomokuGame(this, bean.getUid(), false, 2, new CheckChatUtils.CreateGameListener() {
            @Override
            public void onCreteGameSuccess(long gameId) {
                // The invite goes out only after the game was created; it carries the invitee's IM
                // id, the current user's IM id and game type 2.
                IMClient.getInstance().sendMsg(new GameInviteTask(bean.getImId(), UserManager.getImId(), 2));
            }

            @Override
            public void onCreteGameFailure() {
            }
        });
    }

    public final void initPresenter() {
        presenter = new GameRankPresenterImpl();
        presenter.attachView(this);
    }


    /**
     * Splits the server list by index: a list of 25 puts entries 0 to 2 in rankList, entries 3 to
     * 19 in the adapter with local positions 0 to 16, and drops entries 20 to 24. A null or empty
     * list hides all three header groups and empties the adapter.
     */
    public final void bindRankList(List<GomokuRankBean> list) {
        // Cleared first so a reload replaces the header entries instead of appending to them.
        rankList.clear();
        List<GomokuRankBean> adapterList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < 3) {
                    rankList.add(list.get(i));
                } else if (i < 20) {
                    GomokuRankBean bean = list.get(i);
                    bean.setLocalAdapterPosition(i - 3);
                    adapterList.add(bean);
                }
            }
        }

        // Each branch fills the filled slots and hides the rest, so stale header data from an
        // earlier load never stays visible.
        if (rankList.size() <= 0) {
            groupInfoRank1.setVisibility(View.GONE);
            groupInfoRank2.setVisibility(View.GONE);
            groupInfoRank3.setVisibility(View.GONE);
        } else if (rankList.size() == 1) {
            GomokuRankBean bean = rankList.get(0);

            bindNickname(tvNameRank1, bean);
            loadAvatar(rivAvatarRank1, bean);
            bindPlayStats(tvDataRank1, bean);
            bindStateText(tvStateRank1, bean);
            groupInfoRank1.setVisibility(View.VISIBLE);
            groupInfoRank2.setVisibility(View.GONE);
            groupInfoRank3.setVisibility(View.GONE);
        } else if (rankList.size() == 2) {
            GomokuRankBean bean = rankList.get(0);

            bindNickname(tvNameRank1, bean);
            loadAvatar(rivAvatarRank1, bean);
            bindPlayStats(tvDataRank1, bean);
            bindStateText(tvStateRank1, bean);
            groupInfoRank1.setVisibility(View.VISIBLE);

            bean = rankList.get(1);

            bindNickname(tvNameRank2, bean);
            loadAvatar(rivAvatarRank2, bean);
            bindPlayStats(tvDataRank2, bean);
            bindStateText(tvStateRank2, bean);
            groupInfoRank2.setVisibility(View.VISIBLE);
            groupInfoRank3.setVisibility(View.GONE);
        } else if (rankList.size() == 3) {
            GomokuRankBean bean = rankList.get(0);

            bindNickname(tvNameRank1, bean);
            loadAvatar(rivAvatarRank1, bean);
            bindPlayStats(tvDataRank1, bean);
            bindStateText(tvStateRank1, bean);
            groupInfoRank1.setVisibility(View.VISIBLE);

            bean = rankList.get(1);

            bindNickname(tvNameRank2, bean);
            loadAvatar(rivAvatarRank2, bean);
            bindPlayStats(tvDataRank2, bean);
            bindStateText(tvStateRank2, bean);
            groupInfoRank2.setVisibility(View.VISIBLE);

            bean = rankList.get(2);

            bindNickname(tvNameRank3, bean);
            loadAvatar(rivAvatarRank3, bean);
            bindPlayStats(tvDataRank3, bean);
            bindStateText(tvStateRank3, bean);
            groupInfoRank3.setVisibility(View.VISIBLE);
        }

        // Replaces the adapter data on every call, including with an empty list.
        adapter.setList(adapterList);
    }

    public final void bindStateText(TextView textView,GomokuRankBean bean){

    }

    public final void bindNickname(TextView textView, GomokuRankBean bean) {
        textView.setText(bean.getNickname());
    }

    public final void bindPlayStats(TextView textView, GomokuRankBean bean) {
        // Shows the total games and the correct-guess count on two lines.
        textView.setText("玩" + bean.getAllNum() + "局\n猜中" + bean.getVictoryNum() + "次");

    }

    public final void loadAvatar(ImageView view, GomokuRankBean bean) {
        // Uses the gray color both while loading and when loading fails.
        GlideApp.with(view).
                load(bean.getAvatar()).
                error(R.color.gray7).
                placeholder(R.color.gray7).
                into(view);
    }

    ///监听事件

    public GameMsgReceiver.GameAnswerReqback gameAnswerCallback = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE type) {
            // While a type 3 dialog is added, the answer is ignored and currentBean is kept.
            if (dialog != null && dialog.isAdded() && dialog.getType() == 3) {
                return;
            }
            // The refusal toast and the dialog dismissal happen only while this activity is on
            // top.
            if (BaseAppManager.getInstance().getTopActivity() == DrawGuessRankAct.this) {
                if (type == GameScene.GAME_ANSWER_TYPE.REFUSE) {
                    ToastUtils.showShort("对方已拒绝");

                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }

            // Cleared for any answer type that gets past the type 3 check.
            currentBean = null;
        }
    };

    public GameMsgReceiver.GameInviteRspback gameInviteCallback = new GameMsgReceiver.GameInviteRspback() {
        @Override
        public void onGameInviteRsp(int errCode) {
            // Uses the same type 3 guard as the answer callback, so a reply that arrives while the
            // match dialog is open is dropped.
            if (dialog != null && dialog.isAdded() && dialog.getType() == 3) {
                return;
            }
            // An error code of 0 means success; any other code shows a failure toast and drops the
            // stored invitee.
            if (errCode == 0) {
                if (BaseAppManager.getInstance().getTopActivity() == DrawGuessRankAct.this && currentBean != null) {
                    // Reads the invitee stored by inviteRankUser; without one no dialog opens.
                    // Both branches clear it afterwards.
                    dialog = DrawGuessDialog.newInstance(1, currentBean.getImId());
                    dialog.show(getSupportFragmentManager(), "DrawSomethingDialog");
                }

                currentBean = null;
            } else {
                ToastUtils.showShort("邀请失败");
                currentBean = null;
            }
        }
    };

    @Override
    public void onGetGameRankSuccess(List<GomokuRankBean> list) {
        // Only the success path updates the screen; a failed load leaves the current header and
        // list as they are.
        bindRankList(list);
    }

    @Override
    public void onGetGameRankFailure(int code, String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callbacks registered in initParams so the receiver stops calling into a
        // destroyed activity.
        GameMsgReceiver.unregister(gameInviteCallback);
        GameMsgReceiver.unregister(gameAnswerCallback);
    }

    /**
     * Returns true when no dialog was ever made or the last one is no longer added to a fragment
     * manager.
     */
    public boolean isDialogNotShowing() {
        if (dialog == null) {
            return true;
        }
        if (!dialog.isAdded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a threadMode, EventBus runs this on the posting thread; it only opens AuthAct.
     */
    @Subscribe
    public void onGomokuMatchAuthEvent(GomokuMatchAuthEvent e) {
        AuthAct.start(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent event) {
        // Game over closes any dialog except type 3, while game start below closes every type.
        if (dialog != null) {
            if (dialog.getType() == 3) {
                return;
            }
            dialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStartNotifyEvent(GameStartEvent event) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Opens the recharge screen on the posting thread.
     */
    @Subscribe
    public void onGomokuMatchRechargeDiamondEvent(GomokuMatchRechargeDiamondEvent e) {
        RechargeDiamondAct.start(this);
    }
}
