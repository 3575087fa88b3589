/*
 * Connects a BattleGomokuDialog's view fields to views found by resource id in a source view, and
 * sends clicks on the cancel, refuse and start images to the dialog's onViewClicked. The
 * constructor does every lookup and attaches every listener in one pass. unbind reverses this by
 * nulling the same fields and detaching the three listeners. Between these two calls the binding
 * holds the dialog and the three clickable views, and unbind may run only once.
 */
package com.netease.nim.avchatkit2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.avchatkit.R;
import com.opensource.svgaplayer.SVGAImageView;

public class BattleGomokuDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind, so a null here means the binding has
     * already been unbound.
     */
    private BattleGomokuDialog target;

    /**
     * The three clickable views are kept apart from the dialog's fields so unbind can still remove
     * their listeners after it has nulled those fields.
     */
    private View viewCancel;
    private View viewRefuse;
    private View viewStart;

    @UiThread
    public BattleGomokuDialog_ViewBinding(final BattleGomokuDialog target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing from source or the view is not of the
        // given class; the quoted text names the field in that failure's message.
        target.ivLeftAvatar = Utils.findRequiredViewAsType(source, R.id.iv_left_avatar, "field 'ivLeftAvatar'", RoundedImageView.class);
        target.tvLeftNickname = Utils.findRequiredViewAsType(source, R.id.tv_left_nickname, "field 'tvLeftNickname'", TextView.class);
        target.ivRightAvatar = Utils.findRequiredViewAsType(source, R.id.iv_right_avatar, "field 'ivRightAvatar'", RoundedImageView.class);
        target.matchingImage = Utils.findRequiredViewAsType(source, R.id.svga_img, "field 'matchingImage'", SVGAImageView.class);
        target.tvRightNickname = Utils.findRequiredViewAsType(source, R.id.tv_right_nickname, "field 'tvRightNickname'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // Found once as a plain View and then cast, so the same instance both fills ivCancel and
        // receives the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
        target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        viewCancel = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
        // a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so that one dialog method can serve all three
                // buttons.
                target.onViewClicked(v);
            }
        });
        target.tvCancelCountdown = Utils.findRequiredViewAsType(source, R.id.tv_cancel_countdown, "field 'tvCancelCountdown'", TextView.class);
        target.groupInviter = Utils.findRequiredViewAsType(source, R.id.group_inviter, "field 'groupInviter'", Group.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_refuse, "field 'ivRefuse' and method 'onViewClicked'");
        target.ivRefuse = Utils.castView(view2, R.id.iv_refuse, "field 'ivRefuse'", ImageView.class);
        viewRefuse = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
        target.ivStart = Utils.castView(view3, R.id.iv_start, "field 'ivStart'", ImageView.class);
        viewStart = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStartCountdown = Utils.findRequiredViewAsType(source, R.id.tv_start_countdown, "field 'tvStartCountdown'", TextView.class);
        target.groupInvitee = Utils.findRequiredViewAsType(source, R.id.group_invitee, "field 'groupInvitee'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BattleGomokuDialog target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeftAvatar = null;
        target.tvLeftNickname = null;
        target.ivRightAvatar = null;
        target.matchingImage = null;
        target.tvRightNickname = null;
        target.tvHint = null;
        target.ivCancel = null;
        target.tvCancelCountdown = null;
        target.groupInviter = null;
        target.ivRefuse = null;
        target.ivStart = null;
        target.tvStartCountdown = null;
        target.groupInvitee = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, which
        // refer to the dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewRefuse.setOnClickListener(null);
        viewRefuse = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
    }
}
