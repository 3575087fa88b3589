/*
 * Wires DrawGuessDialog's views in ButterKnife style. The constructor looks up each required view
 * by id in the source view, stores it in the dialog's fields, and sends clicks on the
 * invitee-confirm, inviter-cancel and invitee-cancel views to the dialog's btnClick. The three
 * clickable views are also kept here so unbind can detach their listeners. Build one binding per
 * inflated layout and call unbind exactly once when those views go away.
 */
package com.ralmero.drawguess.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralmero.drawguess.R;

public class DrawGuessDialog_ViewBinding implements Unbinder {
    public DrawGuessDialog target;

    /**
     * Held only so unbind can clear this view's click listener; the same applies to the two fields
     * below.
     */
    public View viewInviteeConfirm;

    public View viewInviterCancel;

    public View viewInviteeCancel;

    @UiThread
    public DrawGuessDialog_ViewBinding(final DrawGuessDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted string names the field in that error.
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_invitee_confirm, "field 'tvInviteeConfirm' and method 'btnClick'");
        target.tvInviteeConfirm = Utils.castView(view, R.id.tv_invitee_confirm, "field 'tvInviteeConfirm'", TextView.class);
        viewInviteeConfirm = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one is
        // handled, then passes the clicked view on so btnClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        target.groupInvitee = Utils.findRequiredViewAsType(source, R.id.group_invitee, "field 'groupInvitee'", Group.class);
        view = Utils.findRequiredView(source, R.id.tv_inviter_cancel, "field 'tvInviterCancel' and method 'btnClick'");
        target.tvInviterCancel = Utils.castView(view, R.id.tv_inviter_cancel, "field 'tvInviterCancel'", TextView.class);
        viewInviterCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.matchingImage = Utils.findRequiredViewAsType(source, R.id.svga_img, "field 'matchingImage'", SVGAImageView.class);
        // This view has no dialog field, only the click handler, so it is looked up without a
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_invitee_cancel, "method 'btnClick'");
        viewInviteeCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawGuessDialog target = this.target;
        // A second unbind throws instead of doing nothing, because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivAvatar = null;
        target.tvNickname = null;
        target.tvInviteeConfirm = null;
        target.groupInvitee = null;
        target.tvInviterCancel = null;
        target.tvTitle = null;
        target.matchingImage = null;

        // Removing the listeners releases the anonymous handlers, which still hold the dialog
        // captured in the constructor.
        viewInviteeConfirm.setOnClickListener(null);
        viewInviteeConfirm = null;
        viewInviterCancel.setOnClickListener(null);
        viewInviterCancel = null;
        viewInviteeCancel.setOnClickListener(null);
        viewInviteeCancel = null;
    }
}
