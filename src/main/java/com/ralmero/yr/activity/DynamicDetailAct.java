/*
 * Shows one post's detail screen: the post is rendered as a header above its comment list, and the
 * user can praise it, comment on it, or reply to a comment. start() puts the post id, list
 * position and type into the Intent. initData reads them and creates three presenters, and
 * requestData asks for the detail. onGetDynamicDetailSuccess stores the bean, fills the adapter
 * and builds the header. Header taps, list taps and the send button all change shared state:
 * isReplying follows the soft keyboard, replyCommentId holds the reply target, and
 * dynamicDetailBean holds the loaded post.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.KeyBordStateUtil;
import com.ralmero.baselib.utils.StringUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.CommentAdapter;
import com.ralmero.yr.bean.CommentBean;
import com.ralmero.yr.bean.CommentDynamicRequestBean;
import com.ralmero.yr.bean.DynamicDetailBean;
import com.ralmero.yr.bean.Illustration;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.PraiseEvent;
import com.ralmero.yr.presenter.CommentDynamicPresenterImpl;
import com.ralmero.yr.presenter.DynamicDetailPresenterImpl;
import com.ralmero.yr.presenter.PraiseDynamicPresenterImpl;
import com.ralmero.yr.widget.NineGridGlideImageLoader;
import com.ralmero.yr.widget.ninegrid.NineGridView;
import com.ralmero.yr.widget.ninegrid.NineGridViewClickAdapter;
import com.ralmero.yr.widget.previewlibrary.GPreviewBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 动态详情页
 */
public class DynamicDetailAct extends BaseActivity
        implements AppContract.DynamicDetailView, AppContract.PraiseDynamicView, AppContract.CommentDynamicView {

    /**
     * Intent extra keys, written by start() and read back in initData; a missing extra reads as 0.
     */
    public static final String EXTRA_ID = "key_id";
    public static final String EXTRA_POSITION = "key_position";
    public static final String EXTRA_TYPE = "key_type";

    /**
     * Bound by ButterKnife from act_dynamic_detail, because isBindButterKnife returns true.
     */
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_comment)
    public RecyclerView rvComment;
    @BindView(R.id.ll_send_comment)
    public LinearLayout llSendComment;
    @BindView(R.id.et_enter_comment)
    public EditText etEnterComment;
    @BindView(R.id.tv_send_comment)
    public TextView tvSendComment;
    /**
     * These header views are not bound by ButterKnife: they live in the header layout inflated by
     * bindDynamicDetail and are looked up by bindHeaderViews, so they are null until the first
     * successful detail load.
     */
    public View headerView;
    public RoundedImageView ivAvatar;
    public ImageView ivBadge;
    public TextView tvNickname;
    public ImageView ivCertified;
    public TextView tvAgeAndHeight;
    public TextView tvContent;
    public NineGridView nineGridView;
    public ConstraintLayout clVideo;
    public RoundedImageView rivVideoCover;
    public TextView tvDate;
    public LinearLayout llPraise;
    public ImageView ivPraiseIcon;
    public TextView tvPraiseCount;
    public TextView tvCommentCount;
    public TextView tvCommentTitle;

    /**
     * The three presenters are created and attached in initPresenter, which runs from initData.
     */
    public CommentAdapter commentAdapter;
    public KeyBordStateUtil keyBordStateUtil;
    public DynamicDetailPresenterImpl dynamicDetailPresenter;
    public PraiseDynamicPresenterImpl praiseDynamicPresenter;
    public CommentDynamicPresenterImpl commentDynamicPresenter;
    /**
     * Upper limit enforced by onTextChanged; for example, typed text of 105 characters is cut back
     * to 100.
     */
    public int maxCommentLength = 100;
    /**
     * True while the soft keyboard is showing: the keyboard listener sets it on show and clears it
     * on hide. It follows keyboard visibility; the reply target itself is kept in replyCommentId.
     */
    public boolean isReplying = false;
    public TextView tvCity;
    public String replayName;
    public ConstraintLayout clDistance;
    public TextView tvLocationState;
    /**
     * Holds the last value given to setKeyboardVisible, so initView can apply it to
     * keyBordStateUtil if it was set before the util existed.
     */
    public boolean isKeyboardVisible;
    /**
     * Filled from the Intent extras; position and dynamicType are only passed back out, in praise
     * requests and in the PraiseEvent.
     */
    public int dynamicId, position, dynamicType;
    /**
     * 回复的评论ID
     */
    public String replyCommentId;
    /**
     * The last successfully loaded post. It is null until then, which is why the click handlers
     * check it before use.
     */
    public DynamicDetailBean dynamicDetailBean;
    /**
     * Moves the comment input bar with the soft keyboard by using the keyboard height as the bar's
     * bottom margin, and resets the margin to 0 when the keyboard hides; the null check covers
     * callbacks that arrive before or after the views are bound.
     */
    public KeyBordStateUtil.onKeyBordStateListener keyBoardListener = new KeyBordStateUtil.onKeyBordStateListener() {
        @Override
        public void onSoftKeyBoardHide() {
            isReplying = false;
            if (llSendComment != null) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) llSendComment.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                llSendComment.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onSoftKeyBoardShow(int softkeywidth) {
            isReplying = true;
            if (llSendComment != null) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) llSendComment.getLayoutParams();
                // softkeywidth is used as the bottom margin, so the bar rises by that many pixels
                // and stays above the keyboard.
                layoutParams.setMargins(0, 0, 0, softkeywidth);
                llSendComment.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Entry point for opening this screen; id selects the post, while position and type are
     * carried through to praise results.
     */
    public static void start(Context context, int id, int position, int type) {
        Intent intent = new Intent(context, DynamicDetailAct.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * From index i onward, stores in each picture the on-screen rectangle of the matching child of
     * the header's nine_grid view, so the preview opened next has a position for every picture.
     * The loop advances the parameter i itself. If parentView is null, or a picture has no child
     * view, an empty Rect is stored instead.
     */
    public final void setPicBounds(int i, List<Illustration> pics, View parentView) {
        for (; i < pics.size(); i++) {
            Rect bounds = new Rect();
            if (parentView != null) {
                NineGridView ngPics = parentView.findViewById(R.id.nine_grid);
                // getChildAt returns null for an index past the last child, which the next check
                // handles.
                ImageView thumbView = (ImageView) ngPics.getChildAt(i);
                if (thumbView != null) {
                    thumbView.getGlobalVisibleRect(bounds);
                }
            }
            pics.get(i).setBounds(bounds);
        }
    }

    public final void bindHeaderViews() {
        ivAvatar = headerView.findViewById(R.id.riv_avatar);
        ivBadge = headerView.findViewById(R.id.iv_badge);
        ConstraintLayout clParent = headerView.findViewById(R.id.cl_parent);

        tvNickname = headerView.findViewById(R.id.tv_nickname);
        ivCertified = headerView.findViewById(R.id.iv_certified);
        tvAgeAndHeight = headerView.findViewById(R.id.tv_age_and_height);

        tvContent = headerView.findViewById(R.id.tv_content);
        nineGridView = headerView.findViewById(R.id.nine_grid);
        clVideo = headerView.findViewById(R.id.cl_video);
        rivVideoCover = headerView.findViewById(R.id.riv_video_cover);

        tvDate = headerView.findViewById(R.id.tv_date);
        llPraise = headerView.findViewById(R.id.ll_praise);
        ivPraiseIcon = headerView.findViewById(R.id.iv_praise_icon);
        tvPraiseCount = headerView.findViewById(R.id.tv_praise_count);
        tvCommentCount = headerView.findViewById(R.id.tv_comment_count);
        tvCommentTitle = headerView.findViewById(R.id.tv_comment_title);
        tvCity = headerView.findViewById(R.id.tv_city);
        clDistance = headerView.findViewById(R.id.cl_distance);
        tvLocationState = headerView.findViewById(R.id.iv_location_state);

        setClickListener(clParent);
        setClickListener(rivVideoCover);
        setClickListener(llPraise);
        setClickListener(ivAvatar);
    }

    /**
     * Sends header clicks through onViewClicked, so they share its switch and its fast-click
     * guard.
     */
    public final void setClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    /**
     * 绑定动态详情
     */
    public final void bindDynamicDetail(DynamicDetailBean dynamicDetailBean) {
        // Each call inflates a new header and replaces the headerView field.
        // setHeaderWithEmptyEnable keeps the header visible while the adapter shows its empty
        // view, so a post with no comments still shows its content.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_comment_header, rvComment, false);
        commentAdapter.setHeaderView(headerView);
        commentAdapter.setHeaderWithEmptyEnable(true);
        bindHeaderViews();

        // The builder is new at this point, so the length check takes its first branch and the
        // distance string is appended alone; for example, "3km" stays "3km".
        StringBuilder cityDistanceText = new StringBuilder();
        if (!TextUtils.isEmpty(dynamicDetailBean.getDistanceString())) {
            if (cityDistanceText.length() <= 0) {
                cityDistanceText.append(dynamicDetailBean.getDistanceString());
            } else {
                cityDistanceText.append("·").append(dynamicDetailBean.getDistanceString());
            }
        }
        // The medal badge is shown only when UserManager reports the current user as not male. A
        // null medal is loaded as an empty string, with transparent placeholder and error images.
        if (!UserManager.isMale()) {
            ivBadge.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(dynamicDetailBean.getMedal() == null ? "" : dynamicDetailBean.getMedal()).error(R.color.transparent).placeholder(R.color.transparent).into(ivBadge);
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        // The whole distance row is hidden when there is no distance text.
        if (TextUtils.isEmpty(cityDistanceText.toString())) {
            clDistance.setVisibility(View.GONE);
        } else {
            tvCity.setText(cityDistanceText.toString());
            tvLocationState.setVisibility(View.VISIBLE);
            clDistance.setVisibility(View.VISIBLE);
        }

        GlideApp.with(this).load(dynamicDetailBean.getAvatar()).error(R.color.gray7).placeholder(R.color.gray7).into(ivAvatar);
        tvNickname.setText(dynamicDetailBean.getNickName());
        // A sex value of 2 picks the female resources and any other value picks the male ones; an
        // identityAuth of 2 puts the selector into its selected state.
        ivCertified.setImageResource(dynamicDetailBean.getSex() == 2 ? R.drawable.selector_female_auth_status : R.drawable.selector_male_auth_status);
        ivCertified.setSelected(dynamicDetailBean.getIdentityAuth() == 2);

        // Joins age and height with a dot and a "cm" suffix; for example, age 25 and height 170
        // give "25·170cm".
        tvAgeAndHeight.setText(String.format("%1$s·%2$scm", dynamicDetailBean.getAge(), dynamicDetailBean.getHeight()));
        Drawable drawable = getDrawable(dynamicDetailBean.getSex() == 2 ? R.mipmap.icon_female : R.mipmap.icon_male);
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized here to
        // a 10dp square.
        drawable.setBounds(0, 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        tvAgeAndHeight.setCompoundDrawables(drawable, null, null, null);

        // The count, text colour and icon all depend on hasPraised == 1. The same three lines are
        // repeated in onPraiseDynamicSuccess, and both places must be kept in step.
        tvPraiseCount.setText(StringUtils.formatCount(dynamicDetailBean.getPraiseNum()));
        tvPraiseCount.setTextColor(dynamicDetailBean.getHasPraised() == 1 ? getResources().getColor(R.color.color_FF335B) : getResources().getColor(R.color.color_1E1E1E));
        ivPraiseIcon.setImageResource(dynamicDetailBean.getHasPraised() == 1 ? R.mipmap.icon_dynamic_praise : R.mipmap.icon_dynamic_un_praise);

        // The comment count appears twice: once in the counter and once in the section title.
        tvCommentCount.setText(StringUtils.formatCount(dynamicDetailBean.getCommentNum()));
        tvCommentTitle.setText("评论 " + StringUtils.formatCount(dynamicDetailBean.getCommentNum()));
        tvDate.setText(dynamicDetailBean.getPushTime());

        if (TextUtils.isEmpty(dynamicDetailBean.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dynamicDetailBean.getContent());
        }
        // The post type chooses the media: 1 shows none, 2 shows the picture grid, 3 shows the
        // video cover. Any other value leaves both views as the layout defines them.
        switch (dynamicDetailBean.getType()) {
            case 1:
                nineGridView.setVisibility(View.GONE);
                clVideo.setVisibility(View.GONE);
                break;
            case 2:
                List<Illustration> pics = dynamicDetailBean.getPics();
                if (pics == null || pics.size() == 0) {
                    nineGridView.setVisibility(View.GONE);
                } else {
                    // On a picture tap, runs the default handling, then records the bounds of
                    // every picture from index 0 and opens the preview at the tapped index with a
                    // dot indicator. Bounds are taken at tap time because the screen positions
                    // change as the list scrolls.
                    NineGridViewClickAdapter nineGridAdapter = new NineGridViewClickAdapter(this, pics) {
                        @Override
                        public void onImageItemClick(Context context, NineGridView nineGridView, int imageIndex, List<Illustration> list) {
                            super.onImageItemClick(context, nineGridView, imageIndex, list);
                            // Reads the headerView field, which is the most recently inflated
                            // header.
                            setPicBounds(0, pics, DynamicDetailAct.this.headerView);

                            GPreviewBuilder.from(DynamicDetailAct.this)
                                    .setData(list)
                                    .setCurrentIndex(imageIndex)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();
                        }
                    };

                    nineGridView.setVisibility(View.VISIBLE);
                    nineGridView.setImageLoader(new NineGridGlideImageLoader());
                    nineGridView.setAdapter(nineGridAdapter);
                }
                clVideo.setVisibility(View.GONE);
                break;
            case 3:
                nineGridView.setVisibility(View.GONE);

                List<Illustration> picList = dynamicDetailBean.getPics();
                if (picList == null || picList.size() == 0) {
                    clVideo.setVisibility(View.GONE);
                } else {
                    clVideo.setVisibility(View.VISIBLE);
                    // Only the first element's cover is shown; the same element's source URL is
                    // played when the cover is tapped.
                    GlideApp.with(this).load(picList.get(0).getCoverUrl()).error(R.mipmap.default_video_pic).placeholder(R.mipmap.default_video_pic).into(rivVideoCover);
                }
                break;
        }
    }

    /**
     * Stores the flag and passes it to keyBordStateUtil if that exists yet; if not, initView
     * applies the stored flag when it creates the util.
     */
    public void setKeyboardVisible(boolean visible) {
        if (keyBordStateUtil != null) {
            keyBordStateUtil.setRecordFullHeight(visible);
        }
        isKeyboardVisible = visible;
    }

    /**
     * 显示评论弹窗
     */
    public final void showCommentHintDialog(int code, CommentDynamicRequestBean requestBean) {
        String dialogMsg = "";
        String btn = "";
        switch (code) {
            case 511:
                // 余额不足
                dialogMsg = "您的钻石余额不足，请充值";
                btn = "充值";
                break;
            case 505:
                // 需真人认证
                dialogMsg = "真人认证方可使用";
                btn = "去认证";
                break;
            case 1:
                // 评论需消耗钻石
                dialogMsg = "每次评论需要消耗2钻石,确认继续评论吗";
                btn = "继续评论";
                break;
        }
        if (TextUtils.isEmpty(dialogMsg)) return;
        new CommonHintDialog.Builder(this)
                .setContent(dialogMsg)
                .setCancelText("取消")
                .setConfirmText(btn)
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (code == 1) {
                            //继续回复
                            commentDynamicPresenter.commentDynamic(requestBean);
                        } else if (code == 511) {
                            //跳转充值界面
                            RechargeChatCoinAct.start(DynamicDetailAct.this);
                        } else if (code == 505) {
                            //真人认证
                            AuthAct.start(DynamicDetailAct.this);
                        }
                    }
                })
                .create().show();
    }

    /**
     * The result arrives in onGetDynamicDetailSuccess or onGetDynamicDetailFailure; dynamicId was
     * set earlier in initData.
     */
    @Override
    public void requestData() {
        super.requestData();
        dynamicDetailPresenter.getDynamicDetail(dynamicId);
    }

    /**
     * This screen only posts PraiseEvent, and posting to EventBus needs no registration.
     */
    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isBindButterKnife() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dynamic_detail;
    }

    @Override
    public void initData() {
        // The extras are read before the presenters are built, because requestData and every
        // comment request use dynamicId.
        dynamicId = getIntent().getIntExtra(EXTRA_ID, 0);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        dynamicType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        commentAdapter = new CommentAdapter();
        initPresenter();
    }

    /**
     * Each presenter is attached to this activity as its view, so its results come back through
     * the AppContract callback methods below.
     */
    public final void initPresenter() {
        dynamicDetailPresenter = new DynamicDetailPresenterImpl();
        dynamicDetailPresenter.attachView(this);

        praiseDynamicPresenter = new PraiseDynamicPresenterImpl();
        praiseDynamicPresenter.attachView(this);

        commentDynamicPresenter = new CommentDynamicPresenterImpl();
        commentDynamicPresenter.attachView(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Gives the status-bar spacer view its height and switches to dark status icons, then sets
        // the keyboard flag. All of this is skipped while finishing or before viewStatus is bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            setKeyboardVisible(true);
        }
    }

    @Override
    public void initView() {
        rvComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComment.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Drops taps that come too soon after the previous one.
                if (CheckClickUtils.isFastClick()) return;

                // If the keyboard is already up with a reply hint, tapping a comment hides it;
                // otherwise the keyboard is shown and the input is focused. In both cases the
                // reply target then switches to the tapped comment; for example, tapping a comment
                // by Ann sets the hint to "回复 Ann：" and stores that comment's id as a string.
                if (isReplying) {
                    if (etEnterComment.getHint().toString().contains("回复")) {
                        KeyboardUtils.hideSoftInput(DynamicDetailAct.this);
                    }
                } else {
                    KeyboardUtils.showSoftInput();
                    etEnterComment.requestFocus();
                }

                // The listener's position parameter hides the field of the same name; here it
                // indexes the adapter data.
                CommentBean commentBean = commentAdapter.getData().get(position);
                etEnterComment.setHint("回复 " + commentBean.getNickName() + "：");
                replyCommentId = commentBean.getCommentId() + "";
                replayName = commentBean.getReplayName();
            }
        });

        // The util is released in onDestroy; the stored flag is applied first, and then the
        // listener that moves the input bar.
        keyBordStateUtil = new KeyBordStateUtil(this, false);
        keyBordStateUtil.setRecordFullHeight(isKeyboardVisible);
        keyBordStateUtil.setListener(keyBoardListener);
    }

    @Override
    public void onGetDynamicDetailSuccess(DynamicDetailBean dynamicDetailBean) {
        // Results arriving after the screen started finishing, or with no bean, are ignored.
        if (isFinishing()) return;
        if (dynamicDetailBean == null) return;
        this.dynamicDetailBean = dynamicDetailBean;

        List<CommentBean> commentList = dynamicDetailBean.getComments();
        // No comments gives the common empty view, otherwise the list. The header is built
        // afterwards, and the header-with-empty setting keeps it visible above that empty view.
        if (commentList == null || commentList.size() == 0) {
            commentAdapter.setEmptyView(R.layout.layout_common_empty_view);
        } else {
            commentAdapter.setList(commentList);
        }
        bindDynamicDetail(dynamicDetailBean);
    }

    @Override
    public void onGetDynamicDetailFailure(int errorCode, String errorMessage) {
        if (isFinishing()) return;
        llSendComment.setVisibility(View.GONE);
        if (errorCode == 1010) {
            commentAdapter.setEmptyView(R.layout.layout_common_empty_view);
        }
    }

    @Override
    public void onPraiseDynamicSuccess(int hasPraised, int position) {
        if (dynamicDetailBean != null) {
            int praiseNum = dynamicDetailBean.getPraiseNum();
            if (hasPraised == 1) {
                dynamicDetailBean.setPraiseNum(praiseNum + 1);
            } else {
                dynamicDetailBean.setPraiseNum(praiseNum - 1);
            }
            dynamicDetailBean.setHasPraised(hasPraised);

            tvPraiseCount.setText(StringUtils.formatCount(dynamicDetailBean.getPraiseNum()));
            tvPraiseCount.setTextColor(dynamicDetailBean.getHasPraised() == 1 ? getResources().getColor(R.color.color_FF335B) : getResources().getColor(R.color.color_1E1E1E));
            ivPraiseIcon.setImageResource(dynamicDetailBean.getHasPraised() == 1 ? R.mipmap.icon_dynamic_praise : R.mipmap.icon_dynamic_un_praise);
            EventBus.getDefault().post(new PraiseEvent(dynamicDetailBean.getId(), position, dynamicDetailBean.getHasPraised(), dynamicDetailBean.getPraiseNum(), dynamicType));
        }
    }

    @Override
    public void onPraiseDynamicFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void onCommentDynamicSuccess() {
        etEnterComment.setText("");
        etEnterComment.setHint("发表评论");
        this.replyCommentId = "";

        ToastUtils.showShort("评论成功，请耐心等待审核");
    }

    @Override
    public void onCommentDynamicFailure(int errorCode, String errorMessage) {
        if (errorCode == 511) {
            showCommentHintDialog(511, null);
        } else if (errorCode == 505) {
            showCommentHintDialog(505, null);
        } else {
            ToastUtils.showShort(errorMessage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onDestroy() {
        // Releases the keyboard util before the activity is torn down.
        if (keyBordStateUtil != null) {
            keyBordStateUtil.release();
        }
        super.onDestroy();
    }

    /**
     * After each change, text longer than maxCommentLength gets a toast, is cut to its first
     * maxCommentLength characters, and the cursor is restored, clamped to the new length. For
     * example, a paste that reaches 120 characters with the cursor at 120 leaves 100 characters
     * with the cursor at 100, while a cursor at 50 stays at 50. setText calls this method again,
     * but the text is now within the limit, so nothing more happens.
     */
    @OnTextChanged(value = R.id.et_enter_comment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        Editable etEditable = etEnterComment.getText();
        int len = etEditable.length();
        if (len > maxCommentLength) {
            ToastUtils.showShort("超过" + maxCommentLength + "字限制");
            int selEndIndex = Selection.getSelectionEnd(etEditable);
            String str = etEditable.toString();
            String newStr = str.substring(0, maxCommentLength);
            etEnterComment.setText(newStr);
            etEditable = etEnterComment.getText();
            int newLen = etEditable.length();
            if (selEndIndex > newLen) {
                selEndIndex = etEditable.length();
            }
            Selection.setSelection(etEditable, selEndIndex);
        }
    }

    @OnClick({R.id.et_enter_comment, R.id.tv_send_comment})
    public void onViewClicked(View view) {
        if (CheckClickUtils.isFastClick()) return;
        switch (view.getId()) {
            // Tapping the post body switches to a plain comment: if the keyboard is up with the
            // general hint it is hidden, otherwise it is shown and focused; then the reply target
            // is cleared.
            case R.id.cl_parent:

                if (isReplying) {
                    if (etEnterComment.getHint().toString().contains("发表评论")) {
                        KeyboardUtils.hideSoftInput(DynamicDetailAct.this);
                    }
                } else {
                    KeyboardUtils.showSoftInput();
                    etEnterComment.requestFocus();
                }
                etEnterComment.setHint("发表评论");
                replyCommentId = "";
                break;
            // Plays the source URL of the first picture entry in full screen.
            case R.id.riv_video_cover:
                //全屏观看视频
                if (this.dynamicDetailBean != null && this.dynamicDetailBean.getPics().size() > 0) {
                    Illustration illustration = dynamicDetailBean.getPics().get(0);
                    AlbumVideoPlayAct.start(this, illustration.getSourceUrl());
                }
                break;
            case R.id.riv_avatar:
                if (dynamicDetailBean != null) {
                    UserDetailAct.startByUid(DynamicDetailAct.this, dynamicDetailBean.getUid());
                }
                break;
            // Sends 2 when the post is currently praised and 1 otherwise, together with the post
            // id and the list position from the Intent.
            case R.id.ll_praise:
                //点赞
                if (dynamicDetailBean != null) {
                    praiseDynamicPresenter.praiseDynamic(dynamicDetailBean.getHasPraised() == 1 ? 2 : 1, dynamicDetailBean.getId(), position);
                }
                break;
            // Blank or whitespace-only text is rejected, and the keyboard is hidden if it is up.
            // Male users first see the code 1 confirmation dialog, which carries the prepared
            // request; everyone else sends it directly. replyCommentId is null before any reply
            // target is chosen, and empty after a post tap or a successful send.
            case R.id.tv_send_comment:
                //回复对话
                if (TextUtils.isEmpty(etEnterComment.getText().toString().trim())) {
                    ToastUtils.showShort("评论内容不能为空哦！");
                    return;
                }
                if (isReplying) {
                    KeyboardUtils.hideSoftInput(this);
                }

                if (UserManager.isMale()) {
                    showCommentHintDialog(1, new CommentDynamicRequestBean(dynamicId, this.replyCommentId, etEnterComment.getText().toString().trim()));
                } else {
                    commentDynamicPresenter.commentDynamic(new CommentDynamicRequestBean(dynamicId, this.replyCommentId, etEnterComment.getText().toString().trim()));
                }
                break;
        }
    }
}
