/*
 * Shows the gomoku leaderboard and starts games against listed players. Ranking data from the
 * presenter arrives in onGetGameRankSuccess, and bindRankData puts the first three entries into
 * fixed header slots and hands the rest to the list adapter. A start button, in the header or on a
 * row, calls inviteOpponent, which remembers the chosen player and sends an invite once the game
 * is created. The invite response and answer callbacks then read and clear that remembered player
 * and open or close the battle dialog. The match button opens the dialog directly when the diamond
 * balance is at least 10, otherwise a recharge prompt. topRanks and adapter, created in
 * initParams, must exist before initView and bindRankData run.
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
import com.netease.nim.avchatkit2.model.bean.InviteGomokuBean;
import com.netease.nim.avchatkit2.widget.BattleGomokuDialog;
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
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.GomokuRankAdapter;
import com.ralmero.yr.bean.GomokuRankBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GameRankPresenterImpl;
import com.ralmero.yr.utils.CheckChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pb_msg_game_scene.GameScene;

public class GomokuRankAct extends BaseActivity implements AppContract.GameRankView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public GameRankPresenterImpl presenter;
    public GomokuRankAdapter adapter;
    /**
     * The last battle dialog shown. It stays referenced after dismissal, so the checks below also
     * test isAdded or getType rather than only null.
     */
    public BattleGomokuDialog battleDialog;
    /**
     * The player picked by inviteOpponent. inviteCallback reads it to fill the opponent side of
     * the dialog, and both callbacks reset it to null.
     */
    public GomokuRankBean selectedBean;


    /**
     * Holds at most three entries, the top of the latest ranking; index 0 maps to the rank-1
     * header slot, and so on. The button handlers check its size before indexing.
     */
    public List<GomokuRankBean> topRanks;
    /**
     * These header views are looked up once in initHeaderView and reused by every bindRankData
     * call.
     */
    public View headerView;
    public TextView nameRank1;
    public TextView nameRank2;
    public TextView nameRank3;
    public TextView dataRank1;
    public TextView dataRank2;
    public TextView dataRank3;
    public TextView startGameRank1;
    public TextView startGameRank2;
    public TextView startGameRank3;
    public TextView stateRank1;
    public TextView stateRank2;
    public TextView stateRank3;
    public RoundedImageView avatarRank1;
    public RoundedImageView avatarRank2;
    public RoundedImageView avatarRank3;
    public Group infoGroup1;
    public Group infoGroup2;
    public Group infoGroup3;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GomokuRankAct.class));
    }

    /**
     * Stores rank in selectedBean before creating the game, so a later invite response can show
     * who was invited. The invite message goes to the opponent's IM id only after the game is
     * created. On failure nothing is sent, and selectedBean stays set until a callback clears it.
     */
    public final void inviteOpponent(GomokuRankBean rank) {
        selectedBean = rank;
        CheckChatUtils.createGomokuGame(this, rank.getUid(), false, 1, new CheckChatUtils.CreateGameListener() {
            @Override
            public void onCreteGameSuccess(long gameId) {
                //发送邀请消息
                IMClient.getInstance().sendMsg(new GameInviteTask(rank.getImId(), UserManager.getImId(), 1));
            }

            @Override
            public void onCreteGameFailure() {
            }
        });
    }

    /**
     * Inflates the header with rvData as parent for layout params but does not attach it, because
     * the adapter adds it as its header. The three start buttons share btnClick, which tells them
     * apart by view id.
     */
    public final void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_gomoku_rank_header, rvData, false);
        nameRank1 = headerView.findViewById(R.id.tv_name_rank_1);
        nameRank2 = headerView.findViewById(R.id.tv_name_rank_2);
        nameRank3 = headerView.findViewById(R.id.tv_name_rank_3);
        dataRank1 = headerView.findViewById(R.id.tv_data_rank_1);
        dataRank2 = headerView.findViewById(R.id.tv_data_rank_2);
        dataRank3 = headerView.findViewById(R.id.tv_data_rank_3);
        startGameRank1 = headerView.findViewById(R.id.tv_start_game_rank_1);
        startGameRank2 = headerView.findViewById(R.id.tv_start_game_rank_2);
        startGameRank3 = headerView.findViewById(R.id.tv_start_game_rank_3);
        startGameRank1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });
        startGameRank2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });
        startGameRank3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClick(view);
            }
        });
        stateRank1 = headerView.findViewById(R.id.tv_state_rank_1);
        stateRank2 = headerView.findViewById(R.id.tv_state_rank_2);
        stateRank3 = headerView.findViewById(R.id.tv_state_rank_3);
        avatarRank1 = headerView.findViewById(R.id.riv_avatar_rank_1);
        avatarRank2 = headerView.findViewById(R.id.riv_avatar_rank_2);
        avatarRank3 = headerView.findViewById(R.id.riv_avatar_rank_3);
        infoGroup1 = headerView.findViewById(R.id.group_info_rank1);
        infoGroup2 = headerView.findViewById(R.id.group_info_rank2);
        infoGroup3 = headerView.findViewById(R.id.group_info_rank3);

        adapter.setHeaderView(headerView);
    }


    /**
     * Splits the ranking: indices 0-2 go to topRanks, indices 3-19 go to the list with a local
     * position counted from 0, and index 20 onward is dropped. For example, 25 entries give 3
     * header players, 17 rows at positions 0 to 16, and 5 dropped. A null or empty input hides all
     * three header groups and empties the list.
     */
    public final void bindRankData(List<GomokuRankBean> allDatas) {
        // Cleared first so that stale top players from a previous load cannot remain when the new
        // ranking is shorter.
        topRanks.clear();


        List<GomokuRankBean> dataList = new ArrayList<>();

        if (allDatas != null && allDatas.size() > 0) {
            for (int i = 0; i < allDatas.size(); i++) {
                if (i < 3) {
                    topRanks.add(allDatas.get(i));
                } else if (i < 20) {
                    GomokuRankBean data = allDatas.get(i);
                    data.setLocalAdapterPosition(i - 3);
                    dataList.add(data);
                }
            }
        }
        // topRanks never holds more than three entries, so these branches cover every size. Each
        // branch shows the groups it fills and hides the rest; for example, two entries leave the
        // rank-3 group hidden.
        if (topRanks.size() <= 0) {
            infoGroup1.setVisibility(View.GONE);
            infoGroup2.setVisibility(View.GONE);
            infoGroup3.setVisibility(View.GONE);
        } else if (topRanks.size() == 1) {
            GomokuRankBean bean = topRanks.get(0);
            bindNickname(nameRank1, bean);
            loadAvatar(avatarRank1, bean);
            bindRecord(dataRank1, bean);
            bindState(stateRank1, bean);
            infoGroup1.setVisibility(View.VISIBLE);
            infoGroup2.setVisibility(View.GONE);
            infoGroup3.setVisibility(View.GONE);
        } else if (topRanks.size() == 2) {
            {
                GomokuRankBean bean = topRanks.get(0);
                bindNickname(nameRank1, bean);
                loadAvatar(avatarRank1, bean);
                bindRecord(dataRank1, bean);
                bindState(stateRank1, bean);
                infoGroup1.setVisibility(View.VISIBLE);
            }
            {
                GomokuRankBean bean = topRanks.get(1);
                bindNickname(nameRank2, bean);
                loadAvatar(avatarRank2, bean);
                bindRecord(dataRank2, bean);
                bindState(stateRank2, bean);
                infoGroup2.setVisibility(View.VISIBLE);
            }
            infoGroup3.setVisibility(View.GONE);
        } else if (topRanks.size() == 3) {
            {
                GomokuRankBean bean = topRanks.get(0);
                bindNickname(nameRank1, bean);
                loadAvatar(avatarRank1, bean);
                bindRecord(dataRank1, bean);
                bindState(stateRank1, bean);
                infoGroup1.setVisibility(View.VISIBLE);
            }
            {
                GomokuRankBean bean = topRanks.get(1);
                bindNickname(nameRank2, bean);
                loadAvatar(avatarRank2, bean);
                bindRecord(dataRank2, bean);
                bindState(stateRank2, bean);
                infoGroup2.setVisibility(View.VISIBLE);
            }
            {
                GomokuRankBean bean = topRanks.get(2);
                bindNickname(nameRank3, bean);
                loadAvatar(avatarRank3, bean);
                bindRecord(dataRank3, bean);
                bindState(stateRank3, bean);
                infoGroup3.setVisibility(View.VISIBLE);
            }
        }
        // Replaces the rows from any previous load rather than appending to them.
        adapter.setList(dataList);
    }

    public final void bindRecord(TextView textView, GomokuRankBean rank) {
        // Shows total games and wins on two lines. For example, 12 played and 5 won gives 对弈12局,
        // then 赢5局 on the next line.
        textView.setText("对弈" + rank.getAllNum() + "局\n赢" + rank.getVictoryNum() + "局");
    }

    public final void bindState(TextView textView, GomokuRankBean rank) {
    }

    public final void loadAvatar(ImageView imageView, GomokuRankBean rank) {
        // The gray7 color is used both while the avatar loads and when loading fails.
        GlideApp.with(imageView).load(rank.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into((imageView));
    }

    public final void bindNickname(TextView textView, GomokuRankBean rank) {
        textView.setText(rank.getNickname());
    }

    /**
     * Handles the match button, bound by the click annotation, and the three header start buttons
     * wired in initHeaderView, choosing the action by view id.
     */
    @OnClick(R.id.iv_match_btn)
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_match_btn:
                // With at least 10 diamonds, opens the type 3 dialog with only the player's own
                // side filled. With 9 or fewer, shows the recharge prompt instead.
                if (UserManager.getDiamond() >= 10L) {
                    InviteGomokuBean inviteGomokuBean = new InviteGomokuBean();
                    inviteGomokuBean.setLeftAvatar(UserManager.getAvatar());
                    inviteGomokuBean.setLeftNickname(UserManager.getUserName());
                    battleDialog = BattleGomokuDialog.newInstance(3, inviteGomokuBean);
                    battleDialog.show(getSupportFragmentManager(), "BattleGomokuDialog");
                } else {
                    showRechargeDialog();
                }
                break;
            case R.id.tv_start_game_rank_1:
                // Size checks keep a header button from indexing past the players actually loaded.
                // For example, with two ranked players the rank-3 button does nothing.
                if (topRanks.size() > 0) {
                    inviteOpponent(topRanks.get(0));
                }
                break;
            case R.id.tv_start_game_rank_2:
                if (topRanks.size() > 1) {
                    inviteOpponent(topRanks.get(1));
                }
                break;
            case R.id.tv_start_game_rank_3:
                if (topRanks.size() > 2) {
                    inviteOpponent(topRanks.get(2));
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the presenter for the ranking with argument 1; the result comes back through
        // onGetGameRankSuccess.
        presenter.getGameRank(1);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "决战五子棋";
    }

    /**
     * Only the confirm button has an action attached, and it opens the diamond recharge screen.
     */
    public final void showRechargeDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("你的钻石余额不足请充值")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        RechargeDiamondAct.start(GomokuRankAct.this);
                    }
                }).create().show();
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_gomoku_rank;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Row start buttons must be registered as child click ids; otherwise the child click
        // listener below is never called for them.
        adapter.addChildClickViewIds(R.id.tv_start_game);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_start_game) {
                    // Looks the row up in the adapter's own data so that the invite targets the
                    // player shown in that row.
                    GomokuRankBean rank = GomokuRankAct.this.adapter.getData().get(position);
                    inviteOpponent(rank);
                }
            }
        });
    }

    @Override
    public void initParams() {
        // Both must exist before initView and initHeaderView use the adapter and before
        // bindRankData fills topRanks.
        topRanks = new ArrayList<>();
        adapter = new GomokuRankAdapter();
        // Registered here and unregistered in onDestroy, so invite responses and answers reach
        // this screen only between those two points.
        GameMsgReceiver.register(inviteCallback);
        GameMsgReceiver.register(answerCallback);
        initPresenter();
    }

    @Override
    public int getTitleBarColorRes() {
        return R.color.transparent;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // viewStatus is filled by view binding and may still be null. The status bar is tied to it
        // only once it is bound and while the activity is not finishing.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(false, .2f).init();
        }
    }

    @Override
    public int getTitleTextColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public int getBackIconRes() {
        return R.mipmap.nav_icon_white;
    }

    @Override
    public void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
        initHeaderView();
    }

    /**
     * True when no dialog exists yet or the last one is no longer attached.
     */
    public boolean canShowDialog() {
        return battleDialog == null || !battleDialog.isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameOverNotifyEvent(GameOverEvent eo) {
        // A game-over event closes the dialog unless it is the type 3 dialog opened from the match
        // button.
        if (battleDialog != null && battleDialog.getType() != 3) {
            battleDialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameStartNotifyEvent(GameStartEvent gameStartEvent) {
        // Any battle dialog is closed once a game starts, whatever its type.
        if (battleDialog != null) {
            battleDialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe
    public void onGomokuMatchAuthEvent(GomokuMatchAuthEvent eo) {
        AuthAct.start(this);
    }

    @Subscribe
    public void onGomokuMatchRechargeDiamondEvent(GomokuMatchRechargeDiamondEvent eo) {
        RechargeDiamondAct.start(this);
    }

    @Override
    public void onGetGameRankSuccess(List<GomokuRankBean> datas) {
        bindRankData(datas);
    }

    @Override
    public void onGetGameRankFailure(int status, String msg) {
    }

    public final void initPresenter() {
        presenter = new GameRankPresenterImpl();
        presenter.attachView(this);
    }


    public GameMsgReceiver.GameAnswerReqback answerCallback = new GameMsgReceiver.GameAnswerReqback() {
        @Override
        public void onGameAnswerReq(GameScene.GAME_ANSWER_TYPE answerScore) {
            // While a type 3 dialog is attached, answers are ignored and selectedBean is left as
            // it is.
            if (battleDialog != null && battleDialog.isAdded() && battleDialog.getType() == 3) {
                return;
            }
            // A refusal shows a toast and closes the dialog only when this activity is on top; any
            // other answer just clears the selection.
            if (BaseAppManager.getInstance().getTopActivity() == GomokuRankAct.this
                    && answerScore == GameScene.GAME_ANSWER_TYPE.REFUSE) {
                ToastUtils.showShort("对方已拒绝");
                if (battleDialog != null) {
                    battleDialog.dismissAllowingStateLoss();
                }
            }
            selectedBean = null;
        }
    };

    public GameMsgReceiver.GameInviteRspback inviteCallback = new GameMsgReceiver.GameInviteRspback() {

        @Override
        public void onGameInviteRsp(int gameInviteRsp) {
            // Applies the same type 3 guard as answerCallback.
            if (battleDialog != null && battleDialog.isAdded() && battleDialog.getType() == 3) {
                return;
            }
            // Response 0 opens the type 1 dialog with both players when this screen is on top; any
            // other value shows an invite-failed toast. If selectedBean was already cleared, only
            // the player's own side is filled.
            if (gameInviteRsp == 0) {
                if (BaseAppManager.getInstance().getTopActivity() == GomokuRankAct.this) {
                    InviteGomokuBean inviteGomokuBean = new InviteGomokuBean();
                    inviteGomokuBean.setLeftAvatar(UserManager.getAvatar());
                    inviteGomokuBean.setLeftNickname(UserManager.getUserName());
                    if (selectedBean != null) {
                        inviteGomokuBean.setRightAvatar(selectedBean.getAvatar());
                        inviteGomokuBean.setRightNickname(selectedBean.getNickname());
                        inviteGomokuBean.setInviteeId(selectedBean.getImId());
                    }
                    battleDialog = BattleGomokuDialog.newInstance(1, inviteGomokuBean);
                    battleDialog.show(getSupportFragmentManager(), "BattleGomokuDialog");
                }
            } else {
                ToastUtils.showShort("邀请失败");
            }
            // Cleared whatever the outcome, so a later response cannot reuse a stale opponent.
            selectedBean = null;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callbacks registered in initParams. As anonymous inner instances, they refer
        // to this activity and call into its dialog and fields.
        GameMsgReceiver.unregister(inviteCallback);
        GameMsgReceiver.unregister(answerCallback);
    }
}
