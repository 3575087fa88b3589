/*
 * Runs a drift-bottle screen where the user throws or takes bottles through three presenters,
 * which call back into the view methods here. The counts of remaining throws and takes are fetched
 * on each resume and shown as badges, and each success lowers the local count instead of fetching
 * again. A take or throw request first disables the two buttons (and the throw dialog's send
 * control), and each callback path turns them back on, either directly or when an animation dialog
 * finishes. Failure codes open hint dialogs whose buttons retry with type 1 or open other screens.
 * Audio bottles are uploaded through an Rx chain first, then thrown with the returned object key.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.event.RefreshDiamondEvent;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.BottleNumberBean;
import com.ralmero.yr.bean.TakeBottleResBean;
import com.ralmero.yr.bean.ThrowBottleReqBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.ThrowBackBottleEvent;
import com.ralmero.yr.presenter.GetBottleNumPresenterImpl;
import com.ralmero.yr.presenter.TakeBottlePresenterImpl;
import com.ralmero.yr.presenter.ThrowBottlePresenterImpl;
import com.ralmero.yr.utils.PausedAction;
import com.ralmero.yr.widget.BottleAnimDialog;
import com.ralmero.yr.widget.TakeBottleDialog;
import com.ralmero.yr.widget.ThrowBottleDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements three presenter view contracts, so presenter results arrive through the onXxxSuccess
 * and onXxxFailure methods below.
 */
public class BottleAct extends BaseActivity

    implements AppContract.GetBottleNumView, AppContract.TakeBottleView, AppContract.ThrowBottleView {

  /**
   * Extra key for a Serializable TakeBottleResBean, read by both initParams and onNewIntent.
   */
  public static final String BOTTLE_DATA_KEY = "key_bottle_data";

  /**
   * A null bean still opens the screen; only a non-null bean makes the take dialog appear on
   * arrival.
   */
  public static void start(Context context, TakeBottleResBean bean) {
    Intent intent = new Intent(context, BottleAct.class);
    intent.putExtra(BOTTLE_DATA_KEY, bean);
    context.startActivity(intent);
  }

  @BindView(R.id.iv_throw) public ImageView ivThrow;
  @BindView(R.id.view_status) public View viewStatus;
  @BindView(R.id.iv_take) public ImageView ivTake;
  @BindView(R.id.iv_bottle_shine) public ImageView ivShine;
  @BindView(R.id.tv_throw_num) public TextView tvThrowNum;
  @BindView(R.id.tv_take_num) public TextView tvTakeNum;

  public GetBottleNumPresenterImpl getBottleNumPresenter;
  public TakeBottlePresenterImpl takeBottlePresenter;
  public ThrowBottlePresenterImpl throwBottlePresenter;
  /**
   * Null until the first throw dialog opens and replaced by each one after that, which is why the
   * enable and dismiss helpers null-check it.
   */
  public ThrowBottleDialog throwBottleDialog;
  public TakeBottleResBean takeBottleRes;
  /**
   * Local copies of the server counts: lowered by one on each success so the badges update without
   * a fetch, and overwritten by the next refreshBottleNum.
   */
  public int takeCount;
  public int throwCount;
  /**
   * Set in onSubscribe and cleared after onNext, so onDestroy can dispose of an upload that is
   * still running.
   */
  public Disposable uploadDisposable;
  /**
   * Receives the deferred take-dialog show in showTakeAnimation and is resumed in onResume.
   */
  public PausedAction pausedAction = new PausedAction();

  @Override public int getLayoutId() {
    return R.layout.act_bottle;
  }

  @Override public boolean isSwipeBackEnabled() {
    return true;
  }

  @Override public void onPreCreate() {
    super.onPreCreate();
  }

  @Override public void initData() {
    initPresenter();
  }

  /**
   * refreshBottleNum dereferences getBottleNumPresenter, so this must have run before onResume, or
   * that call fails with a NullPointerException.
   */
  public final void initPresenter() {
    getBottleNumPresenter = new GetBottleNumPresenterImpl();
    getBottleNumPresenter.attachView(this);
    takeBottlePresenter = new TakeBottlePresenterImpl();
    takeBottlePresenter.attachView(this);
    throwBottlePresenter = new ThrowBottlePresenterImpl();
    throwBottlePresenter.attachView(this);
  }

  @Override public void initParams() {
    Intent intent = getIntent();
    takeBottleRes = (TakeBottleResBean) intent.getSerializableExtra(BOTTLE_DATA_KEY);
    if (takeBottleRes != null) {
      TakeBottleDialog.newInstance(takeBottleRes, true).show(getSupportFragmentManager(), "take_bottle");
    }
  }

  @Override public boolean useTransparentStatusBar() {
    return true;
  }

  @Override public int getStatusBarColor() {
    return R.color.transparent;
  }

  /**
   * Applies the ImmersionBar setup only when the activity is alive and viewStatus is bound,
   * because viewStatus serves as the status-bar spacer.
   */
  @Override public void initImmersionBar() {
    super.initImmersionBar();
    if (!isFinishing() && viewStatus != null) {
      ImmersionBar.with(this)
          .statusBarView(viewStatus)
          .navigationBarColor(R.color.white)
          .autoNavigationBarDarkModeEnable(true, 0.0F)
          .statusBarDarkFont(true, 0.2F)
          .init();
    }
  }

  @Override public String getTitleText() {
    return "漂流瓶";
  }

  /**
   * Disposing stops a pending upload from reaching onNext and sending a throw request after the
   * activity is gone.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (uploadDisposable != null) {
      uploadDisposable.dispose();
      uploadDisposable = null;
    }
  }

  /**
   * The throw button only opens the dialog and its listener sends the request, while take requests
   * at once with type 0, the first, unpaid attempt.
   */
  @OnClick({ R.id.iv_take, R.id.iv_throw }) public void btnClick(View view) {
    if (CheckClickUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.iv_throw:
        showThrowBottleDialog();
        break;
      case R.id.iv_take:
        requestTakeBottle(0);
        break;
    }
  }

  /**
   * Counts are fetched again on each resume, so the badges match the server after the user returns
   * from other screens.
   */
  @Override public void onResume() {
    super.onResume();
    refreshBottleNum();
    pausedAction.resume();
  }

  /**
   * Replaces takeBottleRes with the new intent's bean. The take dialog opens only when that extra
   * is present, as in initParams.
   */
  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    takeBottleRes = (TakeBottleResBean) intent.getSerializableExtra(BOTTLE_DATA_KEY);
    if (takeBottleRes != null) {
      TakeBottleDialog.newInstance(takeBottleRes, true).show(getSupportFragmentManager(), "take_bottle");
    }
  }

  public final void refreshBottleNum() {
    getBottleNumPresenter.getBottleNum();
  }

  @Override public void onGetBottleNumSuccess(BottleNumberBean numberBean) {
    takeCount = numberBean.getTakeCount();
    throwCount = numberBean.getThrowCount();
    updateBottleNumViews();
  }

  /**
   * Both badges are hidden on failure instead of showing counts that may be stale.
   */
  @Override public void onGetBottleNumFailure(int code, String msg) {
    tvThrowNum.setVisibility(View.GONE);
    tvTakeNum.setVisibility(View.GONE);
  }

  /**
   * A badge shows only for a count above zero; for example, a throwCount of 1 shows "1", and after
   * one successful throw it drops to 0 and the badge hides. Negative values also hide it.
   */
  public final void updateBottleNumViews() {
    if (throwCount > 0) {
      tvThrowNum.setText(throwCount + "");
      tvThrowNum.setVisibility(View.VISIBLE);
    } else {
      tvThrowNum.setVisibility(View.GONE);
    }

    if (takeCount > 0) {
      tvTakeNum.setText(takeCount + "");
      tvTakeNum.setVisibility(View.VISIBLE);
    } else {
      tvTakeNum.setVisibility(View.GONE);
    }
  }

  /**
   * Changes only clickability, so the buttons look the same while a request or animation is in
   * progress.
   */
  public final void setThrowTakeEnabled(boolean enabled) {
    ivThrow.setClickable(enabled);
    ivTake.setClickable(enabled);
  }

  public final void setThrowDialogEnabled(boolean enabled) {
    if (throwBottleDialog != null) {
      throwBottleDialog.setThrowEnabled(enabled);
    }
  }

  public final void showThrowBottleDialog() {
    throwBottleDialog = ThrowBottleDialog.newInstance();
    throwBottleDialog.setThrowBottleListener(new ThrowBottleDialog.ThrowBottleListener() {
      @Override public void onCancelClicked() {
        setThrowTakeEnabled(true);
      }

      @Override public void onThrowTextClicked(String text) {
        if (CheckClickUtils.isFastClick()) {
          return;
        }
        // Text that is empty or only whitespace is rejected, but the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(text.trim())) {
          ToastUtils.showShort("请输入瓶子内容");
          return;
        }
        if (NetworkUtils.isConnected()) {
          setThrowTakeEnabled(false);
          // The second constructor argument is 1 for text here and 2 for the audio object key in
          // uploadAndThrowAudio.
          requestThrowBottle(0, new ThrowBottleReqBean(text, 1));
        } else {
          ToastUtils.showShort(R.string.network_is_not_available);
        }
      }

      @Override public void onThrowAudioClicked(String path, long duration) {
        if (CheckClickUtils.isFastClick()) {
          return;
        }
        if (TextUtils.isEmpty(path)) {
          ToastUtils.showShort("请说一段话");
          return;
        }

        if (NetworkUtils.isConnected()) {
          uploadAndThrowAudio(path);
        } else {
          ToastUtils.showShort(R.string.network_is_not_available);
        }
      }
    });
    throwBottleDialog.show(getSupportFragmentManager(), "throw_bottle");
  }

  /**
   * Wraps the callback-based OssService upload in an Observable that subscribes on the io
   * scheduler and delivers on the main thread. A null or empty result list counts as an error, and
   * tryOnError does not throw once the stream is disposed.
   */
  public final void uploadAndThrowAudio(final String audioPath) {
    final List<String> paths = new ArrayList<>();
    paths.add(audioPath);
    Observable.create(new ObservableOnSubscribe<List<OssService.ObjectBean>>() {
      @Override public void subscribe(final ObservableEmitter<List<OssService.ObjectBean>> emitter)
          throws Exception {
        // 3: upload type used for audio files
        OssService service = new OssService(3, BottleAct.this);
        service.putAllFiles(paths, new OssService.Callback() {
          @Override public void onSuccess(List<OssService.ObjectBean> beans) {
            if (beans != null && beans.size() > 0) {
              emitter.onNext(beans);
            } else {
              emitter.tryOnError(new Exception());
            }
          }

          @Override public void onError() {
            emitter.tryOnError(new Exception());
          }
        });
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<OssService.ObjectBean>>() {
          @Override public void onSubscribe(Disposable disposable) {
            uploadDisposable = disposable;
          }

          @Override public void onNext(List<OssService.ObjectBean> imageUrlBeans) {
            if (!BottleAct.this.isFinishing()) {
              if (imageUrlBeans != null && imageUrlBeans.size() > 0) {
                // Only the first object key is thrown, and nothing is sent if the activity is
                // finishing.
                requestThrowBottle(0,
                    new ThrowBottleReqBean(imageUrlBeans.get(0).getObjectKey(), 2));
              }
            }

            uploadDisposable = null;
          }

          // An upload failure only shows a toast; no throw request is sent.
          @Override public void onError(Throwable e) {
            ToastUtils.showShort("扔瓶子失败");
          }

          @Override public void onComplete() {

          }
        });
  }

  /**
   * Type is 0 for the first attempt and 1 when the user accepts the paid retry from a hint dialog.
   */
  public final void requestTakeBottle(int type) {
    setThrowTakeEnabled(false);
    takeBottlePresenter.getBottleInfo(type);
  }

  /**
   * The type is written into reqBean, overwriting any earlier value, so the same bean can be
   * resent with type 1 from a hint dialog.
   */
  public final void requestThrowBottle(int type, ThrowBottleReqBean reqBean) {
    setThrowDialogEnabled(false);
    reqBean.setType(type);
    throwBottlePresenter.throwBottleInfo(reqBean);
  }

  /**
   * takeCount drops even when the result carries no imId and the empty-bottle animation plays. A
   * fakeCount of 1 posts RefreshDiamondEvent so subscribers can reload the balance.
   */
  @Override public void onGetBottleSuccess(TakeBottleResBean result, int fakeCount) {
    if (isFinishing()) {
      return;
    }
    showTakeAnimation(result, fakeCount);
    takeCount--;
    updateBottleNumViews();

    if (fakeCount == 1) {
      EventBus.getDefault().post(new RefreshDiamondEvent());
    }
  }

  /**
   * Code 523 plays the empty-bottle animation with fakeComeCount as its code. The buttons are
   * turned back on after every code, and in that case the animation turns them on again when it
   * ends.
   */
  @Override public void onGetBottleFailure(int code, String msg, int fakeComeCount) {
    if (code == 520) {
      showThrowVipHint(1, null);
    } else if (code == 521) {
      showThrowFreeHint(1, null);
    } else if (code == 502) {
      showRechargeHint(code);
    } else if (code == 511) {
      showRechargeHint(code);
    } else if (code == 523) {
      showTakeAnimation(null, fakeComeCount);
    } else {
      ToastUtils.showShort(msg);
    }

    setThrowTakeEnabled(true);
  }

  /**
   * A bottle counts as received only when result is non-null with a non-zero imId; that case plays
   * animation 1 and then the take dialog. Otherwise animation 2 plays and code picks the toast: 0
   * and 1 show different messages, and any other value shows none. For example, failure 523 with
   * fakeComeCount 1 gives a null result, so the second toast appears.
   */
  public final void showTakeAnimation(final TakeBottleResBean result, final int code) {
    if (result != null && result.getImId() != 0) {
      //收到瓶子
      BottleAnimDialog.newInstance(1)
          .setAnimationListener(new BottleAnimDialog.AnimationListener() {
            @Override public void onFinished() {
              ivShine.setVisibility(View.VISIBLE);
              setThrowTakeEnabled(true);

              // isStateSaved is passed because DialogFragment.show after state is saved throws
              // IllegalStateException; pausedAction.resume in onResume is the matching call.
              pausedAction.execute(BottleAct.this.getSupportFragmentManager().isStateSaved(),
                  new PausedAction.ActionCallback() {
                    @Override public void call() {
                      TakeBottleDialog.newInstance(result, true)
                          .show(BottleAct.this.getSupportFragmentManager(), "take_bottle");
                    }
                  });
            }

            @Override public void onStartAnimation() {
              ivShine.setVisibility(View.GONE);
            }
          })
          .show(getSupportFragmentManager(), BottleAnimDialog.TAG);
    } else {
      //没收到瓶子
      BottleAnimDialog.newInstance(2)
          .setAnimationListener(new BottleAnimDialog.AnimationListener() {
            @Override public void onFinished() {
              ivShine.setVisibility(View.VISIBLE);
              setThrowTakeEnabled(true);

              if (code == 0) {
                ToastUtils.showShort("当前没瓶子可捞哦");
              } else if (code == 1) {
                ToastUtils.showShort("当前没瓶子可捞，本次不扣钻石哦");
              }
            }

            @Override public void onStartAnimation() {
              ivShine.setVisibility(View.GONE);
            }
          })
          .show(getSupportFragmentManager(), BottleAnimDialog.TAG);
    }
  }

  /**
   * Animation 3 is also used for the throw-back event. throwCount is lowered after the animation
   * is shown.
   */
  @Override public void onThrowBottleSuccess(int fakeCount) {
    if (isFinishing()) {
      return;
    }
    dismissThrowDialog();

    BottleAnimDialog.newInstance(3)
        .setAnimationListener(new BottleAnimDialog.AnimationListener() {
          @Override public void onFinished() {
            setThrowTakeEnabled(true);
            ivShine.setVisibility(View.VISIBLE);
          }

          @Override public void onStartAnimation() {
            ivShine.setVisibility(View.GONE);
          }
        })
        .show(getSupportFragmentManager(), "anim_throw_bottle");

    throwCount--;
    updateBottleNumViews();

    if (fakeCount == 1) {
      EventBus.getDefault().post(new RefreshDiamondEvent());
    }
  }

  /**
   * Both codes show the same text and differ only in the confirm target: 502 opens
   * RechargeDiamondAct and 511 opens RechargeChatCoinAct.
   */
  public final void showRechargeHint(int code) {
    String hintText = "";
    if (code == 502) {
      hintText = "您的钻石余额不足，请充值";
    } else if (code == 511) {
      hintText = "您的钻石余额不足，请充值";
    }

    new CommonHintDialog.Builder(this).setContent(hintText)
        .setCancelText("取消")
        .setConfirmText("充值")
        .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
          @Override public void onConfirmClick() {
            if (code == 502) {
              RechargeDiamondAct.start(BottleAct.this);
            } else if (code == 511) {
              RechargeChatCoinAct.start(BottleAct.this);
            }
          }
        })
        .create()
        .show();
  }

  /**
   * Type 1 is the take path and type 2 the throw path; any other type returns without a dialog.
   * Confirm opens VipRechargeAct and cancel is the paid retry. For type 1 the null reqBean is
   * never read.
   */
  public final void showThrowVipHint(int type, final ThrowBottleReqBean reqBean) {
    String hintText = "";
    String confirmText = "";
    String cancelText = "";
    if (type == 1) {
      hintText = "您的三次免费打捞次数用尽，可消耗2钻石打捞";
      confirmText = "领取会员，免费打捞";
      cancelText = "付费打捞";
    } else if (type == 2) {
      hintText = "每次扔瓶子需消耗2钻石";
      confirmText = "领取会员，免费扔";
      cancelText = "付费扔";
    }

    if (TextUtils.isEmpty(hintText)) {
      return;
    }

    final int finalType = type;
    new CommonVipDialog.Builder(this).setContent(hintText)
        .setConfirmText(confirmText)
        .setCancelText(cancelText)
        .setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
          @Override public void onConfirmClick() {
            VipRechargeAct.start(BottleAct.this);
          }
        })
        .setCancelClickListener(new CommonVipDialog.CancelClickListener() {
          @Override public void onCancelClick() {
            if (finalType == 1) {
              BottleAct.this.requestTakeBottle(1);
            } else if (finalType == 2) {
              BottleAct.this.requestThrowBottle(1, reqBean);
            }
          }
        })
        .create()
        .show();
  }

  /**
   * Unlike the VIP hint, confirm here is the paid retry and cancel only closes the dialog.
   */
  public final void showThrowFreeHint(int type, final ThrowBottleReqBean reqBean) {
    String hintText = "";
    String confirmText = "";
    String cancelText = "取消";
    if (type == 1) {
      hintText = "您今天10次免费打捞次数用尽，可消耗2钻石打捞";
      confirmText = "付费打捞";
    } else if (type == 2) {
      hintText = "您今天10次免费扔瓶子次数用尽，可消耗2钻石扔瓶子";
      confirmText = "付费扔";
    }

    if (TextUtils.isEmpty(hintText)) {
      return;
    }

    final int finalType = type;
    new CommonHintDialog.Builder(this).setContent(hintText)
        .setCancelText(cancelText)
        .setConfirmText(confirmText)
        .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
          @Override public void onConfirmClick() {
            if (finalType == 1) {
              BottleAct.this.requestTakeBottle(1);
            } else if (finalType == 2) {
              BottleAct.this.requestThrowBottle(1, reqBean);
            }
          }
        })
        .create()
        .show();
  }

  //扔瓶子失败
  @Override public void onThrowBottleFailure(int code, String msg, ThrowBottleReqBean reqBean) {
    // Only code 1012 uses tip. After any code both the dialog and the buttons are turned back on,
    // and a retry from a hint disables them again through requestThrowBottle.
    String tip = "";
    if (code == 1002) {
      showThrowVipHint(2, reqBean);
    } else if (code == 522) {
      showThrowFreeHint(2, reqBean);
    } else if (code == 502) {
      showRechargeHint(code);
    } else if (code == 511) {
      showRechargeHint(code);
    } else if (code == 505) {
      showAuthHint("真人认证，方可扔瓶子");
    } else if (code == 1012) {
      tip = "每天只能丢10个哦";
      ToastUtils.showShort(tip);
    } else {
      ToastUtils.showShort(msg);
    }
    setThrowDialogEnabled(true);
    setThrowTakeEnabled(true);
  }

  /**
   * EventBus subscriber. It plays the throw animation while the buttons stay disabled until the
   * animation finishes.
   */
  @Subscribe public void onThrowBackClicked(ThrowBackBottleEvent event) {
    setThrowTakeEnabled(false);
    //扔回去的动画
    BottleAnimDialog.newInstance(3)
        .setAnimationListener(new BottleAnimDialog.AnimationListener() {
          @Override public void onFinished() {
            setThrowTakeEnabled(true);
            ivShine.setVisibility(View.VISIBLE);
          }

          @Override public void onStartAnimation() {
            ivShine.setVisibility(View.GONE);
          }
        })
        .show(getSupportFragmentManager(), BottleAnimDialog.TAG);
  }

  /**
   * A VIP change can alter the counts, so they are fetched again.
   */
  @Subscribe public void onVipStatusChangeEvent(VipStatusChangeEvent event) {
    refreshBottleNum();
  }

  /**
   * Allows state loss because onThrowBottleSuccess may arrive after the activity's state is saved.
   */
  public final void dismissThrowDialog() {
    if (throwBottleDialog != null) {
      throwBottleDialog.dismissAllowingStateLoss();
    }
  }

  /**
   * Confirm opens AuthAct; cancel only closes the dialog.
   */
  public final void showAuthHint(String hintText) {
    new CommonHintDialog.Builder(this).setContent(hintText)
        .setCancelText("取消")
        .setConfirmText("去认证")
        .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
          @Override public void onConfirmClick() {
            AuthAct.start(BottleAct.this);
          }
        })
        .create()
        .show();
  }
}
