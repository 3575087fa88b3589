/*
 * Shows another user's profile, loaded by user id or by IM id, and lets the viewer follow them,
 * send a DaShan greeting or open a chat, invite them to a voice or video call, pay to see a WeChat
 * id, and browse an album grid. initParams reads the extras and attaches six presenters. Each
 * action sends a request through a presenter, and the result comes back to one of the view
 * callbacks here. A successful profile load stores userDetail, sets dataLoaded and then fetches
 * the album. Until that happens, every button except back only shows a toast, because the handlers
 * read userDetail. Error codes from the presenters become dialogs whose buttons retry as a paid
 * request or open recharge, VIP or verification screens. EventBus carries diamond, follow and
 * DaShan changes out of this screen and brings VIP changes in, which reload the album.
 */
package com.ralmero.yr.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.AudioInviteAttachment;
import com.dalmelia.ui.primsg.attachment.VideoInviteAttachment;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.avchatbiz.msg.constant.ChannelType;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.UserDetailPresenterImpl;
import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.entity.UserAlbumResponseBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonItemDecoration;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.UserAlbumAdapter;
import com.ralmero.yr.bean.AccountConsumeBean;
import com.ralmero.yr.bean.DaShanBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.DaShanStateEvent;
import com.ralmero.yr.event.RefreshFollowStateEvent;
import com.ralmero.yr.presenter.AccountConsumePresenterImpl;
import com.ralmero.yr.presenter.BuyAlbumPresenterImpl;
import com.ralmero.yr.presenter.DaShanPresenterImpl;
import com.ralmero.yr.presenter.FollowUserPresenterImpl;
import com.ralmero.yr.presenter.OtherAlbumPresenterImpl;
import com.ralmero.yr.utils.CheckChatUtils;
import com.ralmero.yr.utils.DialogUtils;
import com.ralmero.yr.widget.ContactResultDialog;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements every view contract of the six presenters, so a single activity receives all of their
 * success and failure callbacks.
 */
public class UserDetailAct extends BaseActivity implements CommonContact.UserDetailView, AppContract.OtherAlbumView, AppContract.AccountConsume,
        AppContract.DaShanView, AppContract.BuyAlbumView, AppContract.FollowUserView {
    /**
     * Made visible only in showUserDetail, so the bottom action bar appears once a profile has
     * been rendered.
     */
    @BindView(R.id.cl_bottom)
    public ConstraintLayout clBottom;
    @BindView(R.id.iv_anchor)
    public ImageView ivAnchor;
    @BindView(R.id.iv_auth)
    public ImageView ivAuth;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.iv_sex)
    public ImageView ivSex;
    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;
    @BindView(R.id.rv_pic)
    public RecyclerView rvPic;
    @BindView(R.id.iv_start_chat)
    public ImageView ivStartChat;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_id)
    public TextView tvId;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.cl_distance)
    public ConstraintLayout clDistance;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    /**
     * Although it is a TextView, it is handled like the icon it is named for: showUserDetail makes
     * it visible together with the distance row.
     */
    @BindView(R.id.iv_location_state)
    public TextView ivLocationState;
    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.iv_wx)
    public ImageView ivWx;
    @BindView(R.id.tv_marry)
    public TextView tvMarry;
    @BindView(R.id.tv_signature)
    public TextView tvSignature;
    @BindView(R.id.tv_hobby)
    public TextView tvHobby;
    @BindView(R.id.tv_auth_hint)
    public TextView tvAuthHint;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tv_attention)
    public TextView tvAttention;
    /**
     * Shown only when the signed-in user is not male, and then filled with the profile's medal
     * image.
     */
    @BindView(R.id.iv_badge)
    public ImageView ivbadge;
    /**
     * Read from the key_uid extra and defaults to 0. loadData uses it only when isFromImId is
     * false.
     */
    public long uid;
    public boolean isFromImId;
    /**
     * Read from the key_imid extra and used by loadData only when isFromImId is true.
     */
    public long imId;

    public UserAlbumAdapter albumAdapter;
    /**
     * Guards every click action that reads userDetail. It is set true only after a profile has
     * been loaded and rendered, and reset to false when a load fails.
     */
    public boolean dataLoaded;
    /**
     * Null until the first successful load. The follow, DaShan and call handlers read and mutate
     * this same object in place.
     */
    public UserDetailBean userDetail;

    /**
     * All six presenters are created and attached in initPresenter, which initParams calls.
     */
    public UserDetailPresenterImpl userDetailPresenter;
    public OtherAlbumPresenterImpl otherAlbumPresenter;
    public AccountConsumePresenterImpl accountConsumePresenter;
    public DaShanPresenterImpl daShanPresenter;
    public BuyAlbumPresenterImpl buyAlbumPresenter;
    public FollowUserPresenterImpl followUserPresenter;

    /**
     * Does nothing when uid is the signed-in user's own id, so this screen never shows your own
     * profile. No key_is_from_imid extra is added, so loadData takes the uid branch.
     */
    public static void startByUid(Context context, long uid) {
        if (uid != UserManager.getUid()) {
            Intent intent = new Intent(context, UserDetailAct.class);
            intent.putExtra("key_uid", uid);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing for the signed-in user's own IM id. The flag is stored as key_is_from_imid and
     * is what makes loadData look the profile up by IM id.
     */
    public static void startByImId(Context context, long imId, boolean isFromImId) {
        if (imId != UserManager.getImId()) {
            Intent intent = new Intent(context, UserDetailAct.class);
            intent.putExtra("key_imid", imId);
            intent.putExtra("key_is_from_imid", isFromImId);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_detail;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Binds the status bar to viewStatus with dark icons. This is skipped while the activity
        // is finishing or when viewStatus isn't bound.
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 and false. Either lookup key can therefore be absent,
        // depending on which start method built the intent.
        uid = intent.getLongExtra("key_uid", 0L);
        imId = intent.getLongExtra("key_imid", 0L);
        isFromImId = intent.getBooleanExtra("key_is_from_imid", false);

        // loadData and every click path call these presenters, so they have to be attached before
        // either runs.
        initPresenter();
    }


    /**
     * attachView links each presenter to this activity. That link is how its results come back
     * through the matching callback methods of this class.
     */
    public final void initPresenter() {
        userDetailPresenter = new UserDetailPresenterImpl();
        userDetailPresenter.attachView(this);

        otherAlbumPresenter = new OtherAlbumPresenterImpl();
        otherAlbumPresenter.attachView(this);

        accountConsumePresenter = new AccountConsumePresenterImpl();
        accountConsumePresenter.attachView(this);

        daShanPresenter = new DaShanPresenterImpl();
        daShanPresenter.attachView(this);

        buyAlbumPresenter = new BuyAlbumPresenterImpl();
        buyAlbumPresenter.attachView(this);

        followUserPresenter = new FollowUserPresenterImpl();
        followUserPresenter.attachView(this);
    }

    @Override
    public void initView() {
        albumAdapter = new UserAlbumAdapter();
        // The grid has 4 columns with 4dp gaps. Because showAlbums caps the list at 8 items, the
        // grid holds at most two rows.
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.addItemDecoration(new CommonItemDecoration(4, SizeUtils.dp2px(4), false));
        rvPic.setAdapter(albumAdapter);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Opts this screen into EventBus registration, which onVipStatusChangeEvent needs in order
        // to receive VIP changes.
        return true;
    }

    @OnClick({R.id.iv_back, R.id.iv_start_voice, R.id.iv_start_video, R.id.iv_wx, R.id.iv_start_chat, R.id.tv_attention})
    public void btnClick(View view) {
        // Back always works. Every other button first checks dataLoaded, because its handler
        // dereferences userDetail, and while loading it shows a "requesting data" toast instead.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start_voice:
                if (dataLoaded) {
                    requestAudioChat();
                } else {
                    ToastUtils.showShort("正在请求数据");
                }
                break;
            case R.id.iv_start_video:
                if (dataLoaded) {
                    requestVideoChat();
                } else {
                    ToastUtils.showShort("正在请求数据");
                }
                break;
            case R.id.iv_wx:
                if (dataLoaded) {
                    // The first attempt uses type 0. If the server replies with 1005, the confirm
                    // dialog retries through viewWxId(1).
                    viewWxId(0);
                } else {
                    ToastUtils.showShort("正在请求数据");
                }
                break;
            case R.id.iv_start_chat:
                if (dataLoaded) {
                    // When a greeting was already sent, the chat opens directly by IM id.
                    // Otherwise male viewers go through sendDaShan(0) and others through
                    // sendNormalDaShan. Both send doDaShan with type 0 and the same ids.
                    if (UserManager.isMale()) {
                        if (userDetail.isIfSayHello()) {
                            UserMessageAct.startChat(this, userDetail.getImId());
                        } else {
                            sendDaShan(0);
                        }
                    } else {
                        if (userDetail.isIfSayHello()) {
                            UserMessageAct.startChat(this, userDetail.getImId());
                        } else {
                            sendNormalDaShan();
                        }
                    }
                } else {
                    ToastUtils.showShort("正在请求数据");
                }
                break;
            case R.id.tv_attention:
                if (dataLoaded) {
                    toggleFollow();
                } else {
                    ToastUtils.showShort("正在请求数据");
                }
                break;
        }

    }

    /**
     * 关注
     */
    public final void toggleFollow() {
        // The second argument is 0 to unfollow and 1 to follow. onFollowUserSuccess receives that
        // value back as result and updates the button from it.
        if (userDetail.isFollow()) { //取消关注
            followUserPresenter.followUser(userDetail.getId(), 0);
        } else {
            followUserPresenter.followUser(userDetail.getId(), 1);
        }
    }

    /**
     * 查看微信
     */
    public final void viewWxId(int type) {
        // Type 0 is the first request and type 1 is the paid retry that showRechargeDialog sends
        // after confirmation. The result arrives in onAccountConsumeSuccess or
        // onAccountConsumeFailure.
        accountConsumePresenter.accountConsume(userDetail.getId(), type);
    }

    public final void copyWxId(String wxNum) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Places the id on the clipboard as plain text under the label wx_id.
        ClipData clip = ClipData.newPlainText("wx_id", wxNum);
        myClipboard.setPrimaryClip(clip);
        ToastUtils.showShort("复制成功");
    }

    /**
     * 搭讪，type=1表示付费搭讪
     */
    public final void sendDaShan(int type) {
        // Type 0 comes from the chat button and type 1 from the paid dialogs after free attempts
        // fail. The third argument is always 0, and the IM id travels with the request.
        daShanPresenter.doDaShan(userDetail.getId(), type, 0, userDetail.getImId());
    }

    /**
     * 普通打招呼
     */
    public final void sendNormalDaShan() {
        daShanPresenter.doDaShan(userDetail.getId(), 0, 0, userDetail.getImId());
    }


    public final void requestAudioChat() {
        // A target whose state is 1 gets a banned toast and nothing more. Calls to your own IM id
        // are ignored as well.
        if (userDetail.getState() == 1) {
            ToastUtils.showShort("对方已被封号");
            return;
        }

        if (UserManager.isMale()) {
            if (userDetail.getImId() == UserManager.getImId()) {
                return;
            }
            // Male viewers first check the target's block state and call only when blackState is
            // false.
            CheckChatUtils.checkBlackState(this, userDetail.getImId(), ChannelType.AUDIO, new CheckChatUtils.BlackStateListener() {
                @Override
                public void onBlackState(boolean blackState) {
                    if (!blackState) {
                        startAudioCall();
                    }
                }
            });
        } else {
            if (userDetail.getImId() == UserManager.getImId()) {
                return;
            }
            // Non-male viewers don't place a call. Instead they send an invite as a custom IM
            // message, which requires identity verification and otherwise opens auth dialog type
            // 2.
            if (UserManager.isIdentityVerified()) {
                AudioInviteAttachment attachment = new AudioInviteAttachment();
                attachment.setPrice(UserManager.getAudioPrice());
                // The deadline is in epoch seconds, 180 seconds from now. For example, 1,000,000
                // ms becomes 1000 s, and the deadline is 1180.
                attachment.setDeadline((System.currentTimeMillis() / 1000) + 180);
                ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), userDetail.getImId()));
                ToastUtils.showShort("发送成功");
            } else {
                showAuthDialog(2);
            }
        }
    }

    public final void startAudioCall() {
        // A direct call happens only when the target's identityAuth is 2, and it is priced at the
        // target's audio price. If the target is offline, a match prompt appears unless the
        // activity is finishing. For any other auth value, a tip message carrying that value is
        // sent to the target instead.
        if (userDetail.getIdentityAuth() == 2) {
            CheckChatUtils.checkAndCall(UserDetailAct.this, userDetail.getYxId(), ChannelType.AUDIO, userDetail.getId(), userDetail.getImId(), 1, userDetail.getAudioPrice(), true, new CheckChatUtils.NotOnlineListener() {
                @Override
                public void onNotOnline(int chatCallId) {
                    if (isFinishing()) {
                        return;
                    }
                    CheckChatUtils.showMatchPromptDialog(UserDetailAct.this);
                }
            });
        } else {
            CheckChatUtils.sendAvChatTipMsg(userDetail.getImId(), ChannelType.AUDIO.getValue(), userDetail.getIdentityAuth());
        }
    }

    /**
     * Mirrors requestAudioChat for video. It gates on isVideoAuthed, uses the viewer's video price
     * in the invite, and opens auth dialog type 3.
     */
    public final void requestVideoChat() {
        if (userDetail.getState() == 1) {
            ToastUtils.showShort("对方已被封号");
            return;
        }

        if (UserManager.isMale()) {
            if (userDetail.getImId() == UserManager.getImId()) {
                return;
            }
            CheckChatUtils.checkBlackState(this, userDetail.getImId(), ChannelType.VIDEO, new CheckChatUtils.BlackStateListener() {
                @Override
                public void onBlackState(boolean blackState) {
                    if (!blackState) {
                        startVideoCall();
                    }
                }
            });
        } else {
            if (userDetail.getImId() == UserManager.getImId()) {
                return;
            }
            if (UserManager.isVideoAuthed()) {
                VideoInviteAttachment attachment = new VideoInviteAttachment();
                attachment.setPrice(UserManager.getVideoPrice());
                attachment.setDeadline((System.currentTimeMillis() / 1000) + 180);
                ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), userDetail.getImId()));

                ToastUtils.showShort("发送成功");
            } else {
                showAuthDialog(3);
            }
        }
    }

    public final void startVideoCall() {
        // Calls only when the target's videoAuth is 2. Any other value sends the video tip message
        // carrying that value.
        if (userDetail.getVideoAuth() == 2) {
            CheckChatUtils.checkAndCall(UserDetailAct.this, userDetail.getYxId(), ChannelType.VIDEO, userDetail.getId(), userDetail.getImId(), 1, userDetail.getVideoPrice(), true, new CheckChatUtils.NotOnlineListener() {
                @Override
                public void onNotOnline(int chatCallId) {
                    if (isFinishing()) {
                        return;
                    }
                    CheckChatUtils.showMatchPromptDialog(UserDetailAct.this);
                }
            });
        } else {
            CheckChatUtils.sendAvChatTipMsg(userDetail.getImId(), ChannelType.VIDEO.getValue(), userDetail.getVideoAuth());
        }
    }

    public final void loadAlbum(long uid) {
        otherAlbumPresenter.getOtherAlbum(uid);
    }

    /**
     * Any type other than 1, 2 or 3 leaves the hint empty. The confirm button always opens the
     * verification screen.
     */
    public final void showAuthDialog(int type) { //1 搭讪  2 语音聊天  3 视频聊天
        String hint = "";
        switch (type) {
            case 1:
                hint = "真人认证才能搭讪";
                break;
            case 2:
                hint = "真人认证后方能主动向对方发起语音邀请";
                break;
            case 3:
                hint = "视频认证后方能主动向对方发起视频邀请";
                break;
        }

        new CommonHintDialog.Builder(this)
                .setContent(hint)
                .setCancelText("取消")
                .setConfirmText("去认证")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        AuthAct.start(UserDetailAct.this);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void initListener() {
        super.initListener();
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tile with MorNum above 0 is the capped last tile from showAlbums and opens the
                // full album by profile id. An ifBuy of 0 or 1 previews the item, and any other
                // ifBuy value shows the noble dialog.
                UserAlbumBean bean = albumAdapter.getData().get(position);
                if (bean.getMorNum() > 0) {
                    //查看更多的逻辑
                    UserAlbumAct.launchForUser(UserDetailAct.this, userDetail.getId());
                } else {
                    if (bean.getIfBuy() == 0 || bean.getIfBuy() == 1) {
                        previewAlbum(view, bean);
                    } else {
                        DialogUtils.showNobleDialog(UserDetailAct.this, "", "领取贵族，免费查看");
                    }
                }
            }
        });
    }

    public final void previewAlbum(View view, UserAlbumBean bean) {
        // sourceType 2 plays the source URL as a video. Any other type opens an XPopup viewer
        // animated from the tile's iv_pic, with saving turned off.
        if (bean.getSourceType() == 2) {
            //视频
            AlbumVideoPlayAct.start(this, bean.getSourceUrl());
        } else {
            //图片
            new XPopup.Builder(this)
                    .asImageViewer((ImageView) view.findViewById(R.id.iv_pic), bean.getPicUrl(), new XpopImageLoader())
                    .isShowSaveButton(false)
                    .show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    public final void loadData() {
        // The flag set by startByImId chooses between the IM-id lookup and the uid lookup. Both
        // report to onGetUserDetailSuccess or onGetUserDetailFailure.
        if (isFromImId) {
            userDetailPresenter.getUserDetailByImId(imId);
        } else {
            userDetailPresenter.getUserDetailByUid(uid);
        }
    }

    @Override
    public void onGetUserDetailSuccess(UserDetailBean userDetailBean) {
        // userDetail must be assigned before showUserDetail, because that method reads
        // userDetail.isIfSayHello(). dataLoaded turns on only after rendering has finished.
        userDetail = userDetailBean;
        showUserDetail(userDetailBean);
        dataLoaded = true;
        // The album is keyed by the loaded profile's id, so it also works for IM-id entry, where
        // uid stays 0.
        loadAlbum(userDetailBean.getId());
    }

    @Override
    public void onGetUserDetailFailure(int errCode, String errMsg) {
        dataLoaded = false;
    }

    public final void showUserDetail(UserDetailBean bean) {
        // The avatar URL fills both the round avatar and the background image.
        setImg(rivAvatar, bean.getAvatar());
        setImg(ivBg, bean.getAvatar());

        if (!UserManager.isMale()) {
            ivbadge.setVisibility(View.VISIBLE);
            // Transparent placeholder and error images leave the badge blank when no medal loads.
            GlideApp.with(this)
                    .load(bean.getMedal())
                    .error(R.color.transparent)
                    .placeholder(R.color.transparent)
                    .into(ivbadge);
        } else {
            ivbadge.setVisibility(View.GONE);
        }

        tvNickname.setText(bean.getNickname());
        tvId.setText("ID：" + bean.getId());
        // Only a sex value of 1 selects the male icons. Every other value gets the female icons
        // and auth selector.
        if (bean.getSex() == 1) { //   1-男
            ivSex.setImageResource(R.mipmap.icon_male);
            ivAuth.setImageResource(R.drawable.selector_male_auth_status);
        } else {
            ivSex.setImageResource(R.mipmap.icon_female);
            ivAuth.setImageResource(R.drawable.selector_female_auth_status);
        }

        StringBuilder sb = new StringBuilder();
        // For age 25, height 170 and profession Designer, this gives "25·170cm·Designer". With an
        // empty profession it gives "25·170cm".
        sb.append(bean.getAge()).append("·").append(bean.getHeight()).append("cm");
        if (!TextUtils.isEmpty(bean.getProfession())) {
            sb.append("·").append(bean.getProfession());
        }
        tvInfo.setText(sb.toString());

        StringBuilder distanceSB = new StringBuilder();
        // distanceSB starts empty, so it ends up holding exactly getDistanceString(). The distance
        // row is hidden when that string is empty.
        if (!TextUtils.isEmpty(bean.getDistanceString())) {
            if (distanceSB.length() <= 0) {
                distanceSB.append(bean.getDistanceString());
            } else {
                distanceSB.append("·").append(bean.getDistanceString());
            }
        }

        if (TextUtils.isEmpty(distanceSB.toString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            clDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(distanceSB.toString());
            ivLocationState.setVisibility(View.VISIBLE);
        }

        // An identityAuth of 2 selects the auth icon's selector state and shows the reassuring
        // hint. Any other value shows the caution hint.
        if (bean.getIdentityAuth() == 2) {
            ivAuth.setSelected(true);
            tvAuthHint.setText("可放心与ta聊天");
        } else {
            ivAuth.setSelected(false);
            tvAuthHint.setText("对方未认证聊天需谨慎");
        }

        tvEducation.setText(bean.getEducation());
        // Marital values 1, 2 and 3 show married, single and divorced. Any other value, including
        // 0, shows "secret".
        if (bean.getMarital() == 1) {
            tvMarry.setText("已婚");
        } else if (bean.getMarital() == 2) {
            tvMarry.setText("未婚");
        } else if (bean.getMarital() == 3) {
            tvMarry.setText("离异");
        } else {
            tvMarry.setText("保密");
        }


        updateFollowState(bean.isFollow());

        // An empty signature or empty hobbies falls back to fixed placeholder text.
        tvSignature.setText(TextUtils.isEmpty(bean.getSignature()) ? "TA很懒，什么都没说" : bean.getSignature());
        tvHobby.setText(TextUtils.isEmpty(bean.getHobbies()) ? "保密" : bean.getHobbies());

        // Reads userDetail rather than bean. When called from onGetUserDetailSuccess, they are the
        // same object.
        updateChatIcon(userDetail.isIfSayHello());

        clBottom.setVisibility(View.VISIBLE);
        // The anchor icon is shown only when ifAnchor is 1.
        ivAnchor.setVisibility(bean.getIfAnchor() == 1 ? View.VISIBLE : View.GONE);
    }

    public final void updateFollowState(boolean isAttention) {
        // The null check makes this a no-op if the view isn't bound. The selected state lets the
        // button style follow the follow status.
        if (tvAttention == null) {
            return;
        }

        tvAttention.setSelected(isAttention);
        if (isAttention) { //已关注
            tvAttention.setText("已关注");
        } else { //未关注
            tvAttention.setText("关注");
        }
    }

    public final void updateChatIcon(boolean hasSayHello) {
        // After a greeting has been sent, the button shows the chat icon. Before that, it shows
        // the DaShan icon.
        if (hasSayHello) {
            ivStartChat.setImageResource(R.mipmap.icon_start_chat);
        } else {
            ivStartChat.setImageResource(R.mipmap.icon_start_dashan);
        }
    }

    public final void setImg(ImageView imageView, String url) {
        // Both avatar targets get the gray7 colour while loading and when loading fails.
        GlideApp.with(this)
                .load(url)
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(imageView);
    }

    @Override
    public void onGetOtherAlbumSuccess(UserAlbumResponseBean responseBean) {
        showAlbums(responseBean);
    }

    @Override
    public void onGetOtherAlbumFailure(int errCode, String errMsg) {

    }

    public final void showAlbums(UserAlbumResponseBean responseBean) {
        List<UserAlbumBean> list = responseBean.getAlbums();
        // A null or empty album hides the grid. With more than 8 items, only the first 8 are kept,
        // and item index 7 records how many were cut. For example, 11 albums give a subList of 8
        // and MorNum 3 on the eighth tile.
        if (list != null && list.size() > 0) {
            rvPic.setVisibility(View.VISIBLE);
            if (list.size() > 8) {
                int total = list.size();
                list = list.subList(0, 8);
                list.get(7).setMorNum(total - 8);
            }
            albumAdapter.setNewInstance(list);
        } else {
            rvPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountConsumeSuccess(AccountConsumeBean bean) {
        // Type 1 shows the WeChat id with a copy button. Male viewers also post
        // RefreshDiamondEvent so balances elsewhere refresh.
        showContactResultDialog(1, bean.getWxId());
        if (UserManager.isMale()) {
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }
    }

    @Override
    public void onAccountConsumeFailure(int errCode, String errMsg) {
        // 1002 opens the VIP dialog. 1005 asks for confirmation before viewWxId(1). 1007 shows an
        // info dialog without copying. 502 leads to the diamond recharge route (type 2) and 511 to
        // the chat-coin route (type 8). 524 shows a toast, and any other code shows the server's
        // message.
        if (errCode == 1002) { //非VIP会员，查看微信，弹出开通会员弹窗
            showVipWxDialog(errCode);
        } else if (errCode == 1005) {
            showRechargeDialog(1, "本次查看需消耗1000钻石，确认要查看吗");
        } else if (errCode == 1007) {
            showContactResultDialog(2, UserManager.isMale() ? "对方没有上传微信，本次查看不扣钻石哦" : "对方没有上传微信");
        } else if (errCode == 502) { //钻石不足
            showRechargeDialog(2, "本次查看需消耗1000钻石，您的钻石余额不足请充值");
        } else if (errCode == 511) { //聊豆不足
            showRechargeDialog(8, "本次查看需消耗1000钻石，您的钻石余额不足请充值");
        } else if (errCode == 524) {
            ToastUtils.showShort("对方已被封号,不可查看");
        } else {
            ToastUtils.showShort(errMsg);
        }
    }

    public final void showContactResultDialog(int type, String showContent) {
        String confirmText = "";
        // Only type 1 offers copying. Other types get a "got it" button that does nothing, and
        // setHasContent is false for them.
        if (type == 1) {
            confirmText = "复制";
        } else {
            confirmText = "知道了";
        }

        String content = showContent;
        // The dialog can't be dismissed by cancelling. For type 1, confirming copies the displayed
        // content to the clipboard.
        ContactResultDialog dialog = new ContactResultDialog.Builder(this)
                .setContent(content)
                .setCancelable(false)
                .setCancelText("取消")
                .setConfirmText(confirmText)
                .setHasContent(type == 1)
                .setConfirmListener(new ContactResultDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (type == 1) { //复制微信号
                            copyWxId(content);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public final void showBuyAlbumDialog(int payType, int position, UserAlbumBean bean) {
        // sourceType 1 and 2 show their own prices, and other types show empty content. The cancel
        // button is the paid path: it calls buyAlbum with payType and position, which come back in
        // onBuyAlbumSuccess. Confirming opens the VIP screen.
        CommonVipDialog dialog = new CommonVipDialog.Builder(this)
                .setContent(bean.getSourceType() == 1 ? "本次查看需消耗9钻石"
                        : bean.getSourceType() == 2 ? "本次查看需消耗19钻石" : "")
                .setCancelText("付费查看")
                .setConfirmText("领取会员，免费查看")
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        buyAlbumPresenter.buyAlbum(bean.getId(), payType, position);
                    }
                })
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(UserDetailAct.this);
                    }
                })
                .create();

        dialog.show();
    }

    public final void showVipWxDialog(int errCode) {
        String showContent = "";
        String cancelText = "";
        String confirmText = "";
        // Only 1002 sets any text. For every other code the content stays empty and the method
        // returns without showing a dialog.
        switch (errCode) {
            case 1002:
                showContent = "领取VIP才能查看TA的微信";
                cancelText = "取消";
                confirmText = "领取VIP";
                break;
        }

        if (TextUtils.isEmpty(showContent)) {
            return;
        }

        CommonVipDialog dialog = new CommonVipDialog.Builder(this)
                .setContent(showContent)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(UserDetailAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {

                    }
                })
                .create();

        dialog.show();
    }

    public final void showRechargeDialog(int type, String showContent) {
        // Empty content shows nothing.
        if (TextUtils.isEmpty(showContent)) {
            return;
        }

        CommonHintDialog commonHintDialog = new CommonHintDialog.Builder(this)
                .setCancelable(false)
                .setContent(showContent)
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Type 1 retries the WeChat view as paid. Types 2 to 5 open diamond
                        // recharge, and types 6 to 8 open chat-coin recharge. Any other type just
                        // closes the dialog.
                        if (type == 1) {
                            //确认消耗钻石查看微信
                            viewWxId(1);
                        } else if (type == 2 || type == 3 || type == 4 || type == 5) {
                            //钻石不足跳转充值钻石
                            RechargeDiamondAct.start(UserDetailAct.this);
                        } else if (type == 6 || type == 7 || type == 8) {
                            //跳转充值聊豆
                            RechargeChatCoinAct.start(UserDetailAct.this);
                        }
                    }
                })
                .create();

        commonHintDialog.show();
    }

    @Override
    public void onDaShanFailure(int errCode, String errMsg, int type) {
        // 1002 opens the VIP dialog, whose cancel button sends a paid DaShan. 1008 opens the
        // paid-DaShan dialog. 502 and 511 open recharge types 5 and 7. 505 asks for verification,
        // 524 shows a toast, 1014 shows the noble dialog, and any other code shows the server's
        // message.
        if (errCode == 1002) { //非VIP会员
            showVipDaShanDialog();
        } else if (errCode == 1008) { //免费次数用完
            showPaidDaShanDialog();
        } else if (errCode == 502) { //钻石不足
            showRechargeDialog(5, "本次搭讪需消耗2钻，您的钻石余额不足");
        } else if (errCode == 511) { //聊豆不足
            showRechargeDialog(7, "本次搭讪需消耗2钻石，您的钻石余额不足");
        } else if (errCode == 505) {
            showAuthDialog(1);
        } else if (errCode == 524) {
            ToastUtils.showShort("对方已被封号,不可搭讪");
        } else if(errCode==1014){
            DialogUtils.showNobleDialog(this, "", "领取贵族，免费搭讪");
        } else {
            ToastUtils.showShort(errMsg);
        }
    }

    /**
     * Confirming opens VIP recharge. The cancel button labelled "pay to greet" sends
     * sendDaShan(1).
     */
    public final void showVipDaShanDialog() {
        CommonVipDialog dialog = new CommonVipDialog.Builder(this)
                .setContent("每次搭讪需要消耗2钻石哦")
                .setConfirmText("领取会员，免费搭讪")
                .setCancelText("付费搭讪")
                .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        VipRechargeAct.start(UserDetailAct.this);
                    }
                })
                .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        sendDaShan(1);
                    }
                })
                .create();

        dialog.show();
    }

    public final void showPaidDaShanDialog() {
        // The only action is confirming, which resends the greeting as a paid DaShan of type 1.
        CommonHintDialog hintDialog = new CommonHintDialog.Builder(this)
                .setContent("您今天10次免费搭讪次数已用完，可消耗2钻石搭讪")
                .setCancelText("取消")
                .setConfirmText("付费搭讪")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        sendDaShan(1);
                    }
                })
                .create();

        hintDialog.show();
    }

    @Override
    public void onDaShanSuccess(DaShanBean msgBean, int type, long imId) {
        // Marking the hello as sent makes the next tap on the chat button open the chat directly.
        // The server-supplied greeting text is then sent over IM to the target.
        userDetail.setIfSayHello(true);
        updateChatIcon(true);
        ToastUtils.showShort("搭讪成功");
        //新打招呼
        ChatHelper.sendMessage(ChatHelper.createTextMessage(msgBean.getMsg(), userDetail.getImId()));

        if (UserManager.isMale()) {
            EventBus.getDefault().post(new RefreshDiamondEvent());
        }

        // The event carries userDetail's IM id rather than the imId callback parameter, so other
        // screens can update that conversation's greeting state.
        EventBus.getDefault().post(new DaShanStateEvent(true, userDetail.getImId()));
    }

    @Override
    public void onFollowUserFailure(int errCode, String errMsg) {

    }

    @Override
    public void onFollowUserSuccess(int result) {
        // A result of 1 or 0 sets the follow flag and broadcasts the change with the profile id.
        // Any other value leaves the flag alone, but the button is still redrawn from it.
        if (result == 1) { //关注
            userDetail.setFollow(true);
            ToastUtils.showShort("关注成功");
            EventBus.getDefault().post(new RefreshFollowStateEvent(userDetail.getId(), 1));
        } else if (result == 0) {
            userDetail.setFollow(false);
            ToastUtils.showShort("取消关注成功");
            EventBus.getDefault().post(new RefreshFollowStateEvent(userDetail.getId(), 0));
        }

        updateFollowState(userDetail.isFollow());
    }

    @Override
    public void onBuyAlbumFailure(int errCode, String errMsg) {
        // Every failure, whatever its code, shows the noble dialog.
        DialogUtils.showNobleDialog(this, "", "领取贵族，免费查看");
    }

    @Override
    public void onBuyAlbumSuccess(int albumId, int position) {
        // Positions outside the current data skip the update. Otherwise the item is marked bought
        // (ifBuy 1), which makes later taps preview it directly, and it opens at once from its
        // cl_parent view.
        if (position >= 0 && position < albumAdapter.getData().size()) {
            UserAlbumBean bean = albumAdapter.getData().get(position);
            bean.setIfBuy(1);
            albumAdapter.notifyItemChanged(position);
            View view = albumAdapter.getViewByPosition(position, R.id.cl_parent);
            previewAlbum(view, bean);
        }

        // Posted even when the position check fails, so the diamond balance refreshes after every
        // successful purchase.
        EventBus.getDefault().post(new RefreshDiamondEvent());
    }

    /**
     * 监听vip状态的改变消息
     */
    @Subscribe
    public void onVipStatusChangeEvent(VipStatusChangeEvent event) {
        // Reloads the album of the current profile so that its ifBuy and MorNum state is fetched
        // again. Nothing happens while finishing or before any profile has loaded.
        if (isFinishing()) {
            return;
        }

        if (userDetail != null) {
            loadAlbum(userDetail.getId());
        }
    }
}
