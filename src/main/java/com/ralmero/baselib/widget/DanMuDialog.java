/*
 * Shows a non-focusable strip near the top of the screen in which queued DanMuBean items scroll
 * from right to left, one or two at a time. enqueue adds an item to beanQueue, and showNext polls
 * it, builds its row with createItemView, adds the row to llContainer and moves it with a
 * translationX animator. The animators list counts the items on screen and limits how many run at
 * once. When an animation ends, the row is removed and the next queued item starts, or the dialog
 * dismisses itself once nothing is queued or running. beanQueue, animators and llContainer are all
 * set in onViewCreated, so enqueue and showNext must not run before it.
 */
package com.ralmero.baselib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.R;
import com.ralmero.baselib.R2;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.entity.DanMuBean;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LevelUtils;
import com.ralmero.baselib.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DanMuDialog extends DialogFragment {
    public static final String TAG = DanMuDialog.class.getSimpleName();
    /**
     * Inflated in onCreateView; onViewCreated binds ButterKnife fields against it.
     */
    public View rootView;
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView, after which
     * llContainer is null.
     */
    public Unbinder unbinder;
    @BindView(R2.id.ll_container)
    public RelativeLayout llContainer;
    /**
     * Read once at construction; it is both the starting X of every row and the animator's start
     * value.
     */
    public int screenWidth;
    /**
     * Kept as a float so that play time divided by it gives a fraction, e.g. 4000 ms / 8000 = 0.5.
     */
    public final float durationMs = 8000; // 动画速度（每8秒1个）
    /**
     * When null, clicks on rows are ignored after the fast-click check.
     */
    public DanMuClickListener clickListener;

    /**
     * FIFO of items waiting to scroll; null until onViewCreated creates it.
     */
    public LinkedBlockingQueue<DanMuBean> beanQueue;
    /**
     * Animators that have been registered by showNext and not yet ended; its size is the number of
     * rows on screen or about to start, and showNext uses it as the concurrency count.
     */
    public List<Animator> animators;

    public DanMuDialog() {
        this.screenWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * The bean stored under "key_bean" becomes the first item shown, through enqueueFromArguments
     * in onViewCreated.
     */
    public static DanMuDialog newInstance(DanMuBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("key_bean", bean);
        DanMuDialog danMuDialog = new DanMuDialog();
        danMuDialog.setArguments(args);
        return danMuDialog;
    }

    /**
     * The item always joins the queue, but it only starts now if nothing is animating; otherwise
     * it waits for a running row to pass halfway or to end.
     */
    public void enqueue(DanMuBean bean) {
        beanQueue.add(bean);
        showNext(false);
    }

    /**
     * @param triggerByAnimationUpdate true: 由当前正在执行的弹幕通过动画播放进度触发的
     */
    public final void showNext(boolean triggerByAnimationUpdate) {
        // Nothing to show, or the view has not been created yet.
        if (beanQueue == null || beanQueue.size() <= 0) {
            return;
        }

        if (animators == null) {
            return;
        }
        // 限制弹幕个数，至多2个
        if (triggerByAnimationUpdate) {
            // A call from a running row's progress may add a second row, e.g. one row past halfway
            // gives size 1 < 2, so it proceeds.
            if (animators.size() >= 2) {
                return;
            }
        } else {
            // Calls from enqueue or from an animation end start a row only when the screen is
            // empty, so rapid enqueues do not stack rows at once.
            if (animators.size() >= 1) {
                return;
            }
        }

        // poll returns null on an empty queue, so this guard covers a queue emptied since the size
        // check.
        DanMuBean bean = beanQueue.poll();
        if (bean == null) {
            return;
        }
        View view = createItemView(bean);
        llContainer.addView(view);
        // Registered before the post so it counts toward the two-item limit at once and
        // pauseAnimators can reach it. The end value is set once the width is known.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", screenWidth, screenWidth);
        animators.add(anim);
        // Deferred until after layout so that view.getWidth() is measured; the end value -width
        // carries the whole row past the left edge, e.g. on a 1080 px screen a 600 px row goes
        // from 1080 to -600.
        view.post(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone, the animator is removed without starting, which frees
                // its slot in animators.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LogUtils.logDebug("ccc1012", "width = " + view.getWidth());
                    anim.setFloatValues(screenWidth, -view.getWidth());
                    anim.setDuration((long) durationMs);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            LogUtils.logDebug("ccc1013", "onAnimationUpdate = " + animation.getCurrentPlayTime());
                            // 当前playtime
                            float position = animation.getCurrentPlayTime() / durationMs;
                            if (position > 0.5) {
                                // Once a second row is registered, the size is 2, so later frames
                                // of this row stop calling showNext.
                                if (animators != null && animators.size() <= 1) {
                                    if (beanQueue != null && beanQueue.size() > 0) {
                                        showNext(true);
                                    }
                                }
                            }
                        }
                    });
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The animator is removed before the queue check so that
                            // showNext(false) sees one fewer running row and can start the next
                            // item.
                            super.onAnimationEnd(animator);
                            LogUtils.logDebug("ccc1012", "animation = " + animator);
                            LogUtils.logDebug("ccc1012", "view = " + view);
                            if (animators != null) {
                                animators.remove(animator);
                            }
                            if (llContainer != null) {
                                llContainer.removeView(view);
                            }

                            // 队列中还有弹幕
                            if (beanQueue != null && beanQueue.size() > 0) {
                                // 设置新的动画
                                showNext(false);
                                // Returning here keeps the dialog open while queued items remain.
                                return;
                            }
                            // 动画队列中是否还有动画未完成
                            if (animators == null || animators.size() <= 0) {
                                // If another row is still running, its own end callback reaches
                                // this check later and dismisses the dialog then.
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                    anim.start();
                } else {
                    animators.remove(anim);
                }
            }
        });
    }

    /**
     * Pauses a copy of the list; paused animators stay in animators and fire no end callback, so
     * their rows stay in place.
     */
    public final void pauseAnimators() {
        if (animators != null && animators.size() > 0) {
            List<Animator> temps = new ArrayList<>();
            temps.addAll(animators);
            for (Animator animator : temps) {
                animator.pause();
            }
        }
    }

    /**
     * Emptying the queue first ensures no new row is started; the running rows are then paused.
     * onDestroyView calls this.
     */
    public final void clearAll() {
        if (beanQueue != null && beanQueue.size() > 0) {
            beanQueue.clear();
        }
        pauseAnimators();
    }

    public final View createItemView(DanMuBean danMuBean) {
        // llContainer is passed only for layout params; the row is attached later by showNext.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dan_mu, llContainer, false);
        ConstraintLayout clParent = view.findViewById(R.id.cl_parent);
        RoundedImageView rivAvatar = view.findViewById(R.id.riv_avatar);
        TextView tvNickName = view.findViewById(R.id.tv_nickname);
        ImageView ivLevel = view.findViewById(R.id.iv_level);
        TextView tvIntimacy = view.findViewById(R.id.tv_intimate);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        loadAvatar(rivAvatar, danMuBean.getAvatar());
        tvNickName.setText(danMuBean.getNickname());
        // Sex code 1 gets one hint text, and any other value gets the other.
        if (danMuBean.getSex() == 1) {
            tvHint.setText("上线了，点击撩他");
        } else {
            tvHint.setText("上线了，点击撩她");
        }
        // 男性用户才显示等级
        if (danMuBean.getSex() == 2 || danMuBean.getGrade() <= 0) {
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            LevelUtils.setLevelIcon(getContext(), danMuBean.getGrade(), ivLevel);
        }
        tvIntimacy.setText(danMuBean.getIntimacy());
        // Places the row past the right edge so it stays off screen during the post delay before
        // the animator takes over.
        view.setX(screenWidth);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped; an accepted tap reports the item's imId.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onDanMuClick(danMuBean.getImId());
                }
            }
        });
        return view;
    }

    public void setClickListener(DanMuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void loadAvatar(ImageView view, String url) {
        // The gray7 colour shows while the image loads and when loading fails; with(this) ties the
        // request to this fragment.
        GlideApp.with(this).load(url).error(R.color.gray7).placeholder(R.color.gray7).into(view);
    }

    /**
     * Requires arguments set by newInstance, with a bean under "key_bean".
     */
    public final void enqueueFromArguments() {
        Bundle args = getArguments();
        DanMuBean bean = (DanMuBean) args.getSerializable("key_bean");
        enqueue(bean);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so getDialog() is non-null here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 给window添加flag，使得dialog不遮挡点击区域
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.TOP;
        // With TOP gravity, y pushes the strip 162 dp down from the top edge.
        params.y = SizeUtils.dp2px(162f);
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LoveDialDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dan_mu, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued items are dropped and running rows paused before the unbind that nulls
        // llContainer; the end callbacks check llContainer for null.
        clearAll();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the host stops, so it does not survive going to the
        // background.
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: llContainer, beanQueue and animators must all exist before
        // enqueueFromArguments starts the first row.
        unbinder = ButterKnife.bind(this, rootView);
        beanQueue = new LinkedBlockingQueue<>();
        animators = new ArrayList<>();
        enqueueFromArguments();
    }

    /**
     * 反射修改 mDismissed 和 mShownByMe
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The reflection sets both private DialogFragment flags to false; any failure is printed
        // and the add still goes ahead.
        try {
            Class<?> clz = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = clz.getDeclaredField("mDismissed");//mDismissed是DialogFragment类的成员变量名
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = clz.getDeclaredField("mShownByMe");//mShownByMe是DialogFragment类的成员变量名
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment is added directly instead of through super.show, and
        // commitAllowingStateLoss keeps the commit from throwing after the host's state is saved.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Receives the imId of the tapped row.
     */
    public interface DanMuClickListener {

        void onDanMuClick(long imId);

    }

}
