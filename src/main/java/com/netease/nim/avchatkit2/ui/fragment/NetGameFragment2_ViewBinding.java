/*
 * Looks up the child views of an inflated layout by id, checks each view's type, and stores it in
 * the matching field of a NetGameFragment2. All lookups happen eagerly in the constructor, so any
 * one missing or wrongly typed view stops the whole bind. unbind later sets every one of those
 * fields back to null and drops the fragment reference. The fragment may use the fields only
 * between construction and unbind.
 */
package com.netease.nim.avchatkit2.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.ralmero.gomoku.R;
import com.ralmero.gomoku.widget.GoBangBoard;

/**
 * Binds the views of the given source into NetGameFragment2 fields; its clicks are set by the
 * fragment itself. One instance serves one bind and unbind cycle.
 */
public class NetGameFragment2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null here means the bindings are already
     * released; unbind checks this to reject a repeat call.
     */
    private NetGameFragment2 target;

    /**
     * Each call to Utils.findRequiredViewAsType throws if source has no view with that id or the
     * view is not of the given class. The quoted field name only goes into that error message. So
     * source must contain all 23 ids listed below.
     */
    @UiThread
    public NetGameFragment2_ViewBinding(NetGameFragment2 target, View source) {
        this.target = target;

        target.mBoard = Utils.findRequiredViewAsType(source, R.id.board, "field 'mBoard'", GoBangBoard.class);
        target.mMoveBack = Utils.findRequiredViewAsType(source, R.id.iv_move_back, "field 'mMoveBack'", ImageView.class);
        // Both video fields are bound as NERtcVideoView, so the layout views with these ids must
        // be of that class or the cast check fails.
        target.llVideoLeft = Utils.findRequiredViewAsType(source, R.id.ll_video_left, "field 'llVideoLeft'", NERtcVideoView.class);
        target.llVideoRight = Utils.findRequiredViewAsType(source, R.id.ll_video_right, "field 'llVideoRight'", NERtcVideoView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.ivChangeCamera = Utils.findRequiredViewAsType(source, R.id.iv_change_camera, "field 'ivChangeCamera'", ImageView.class);
        target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'ivMic'", ImageView.class);
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        target.ivHangUp = Utils.findRequiredViewAsType(source, R.id.iv_hang_up, "field 'ivHangUp'", ImageView.class);
        // A ConstraintLayout Group is a helper that draws nothing itself; changing its visibility
        // changes the visibility of the views it references.
        target.groupNormal = Utils.findRequiredViewAsType(source, R.id.group_normal, "field 'groupNormal'", Group.class);
        target.ivStartAudio = Utils.findRequiredViewAsType(source, R.id.iv_start_audio, "field 'ivStartAudio'", ImageView.class);
        target.ivStartVideo = Utils.findRequiredViewAsType(source, R.id.iv_start_video, "field 'ivStartVideo'", ImageView.class);
        target.ivRenShu = Utils.findRequiredViewAsType(source, R.id.iv_ren_shu, "field 'ivRenShu'", ImageView.class);
        target.viewStatus = Utils.findRequiredViewAsType(source, R.id.view_status, "field 'viewStatus'", View.class);
        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
        target.tvNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tvNameLeft'", TextView.class);
        target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tvNameRight'", TextView.class);
        target.rivAvatarLeft = Utils.findRequiredViewAsType(source, R.id.riv_avatar_left, "field 'rivAvatarLeft'", RoundedImageView.class);
        target.rivAvatarRight = Utils.findRequiredViewAsType(source, R.id.riv_avatar_right, "field 'rivAvatarRight'", RoundedImageView.class);
        target.ivLeftKuang = Utils.findRequiredViewAsType(source, R.id.iv_left_kuang, "field 'ivLeftKuang'", ImageView.class);
        target.ivRightKuang = Utils.findRequiredViewAsType(source, R.id.iv_right_kuang, "field 'ivRightKuang'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are nulled. A
        // second call then sees null and throws instead of clearing the fields again.
        NetGameFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once every field is null, the fragment no longer holds references into the view tree.
        // Fragment code that reads these fields after this point gets null.
        target.mBoard = null;
        target.mMoveBack = null;
        target.llVideoLeft = null;
        target.llVideoRight = null;
        target.ivGift = null;
        target.tvInput = null;
        target.ivCamera = null;
        target.ivChangeCamera = null;
        target.ivMic = null;
        target.ivVoice = null;
        target.ivHangUp = null;
        target.groupNormal = null;
        target.ivStartAudio = null;
        target.ivStartVideo = null;
        target.ivRenShu = null;
        target.viewStatus = null;
        target.rvMsg = null;
        target.tvNameLeft = null;
        target.tvNameRight = null;
        target.rivAvatarLeft = null;
        target.rivAvatarRight = null;
        target.ivLeftKuang = null;
        target.ivRightKuang = null;
    }
}
