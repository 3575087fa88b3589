/*
 * Fans each engine callback out to the registered delegates. Every method of NERTCCallingDelegate
 * loops over the same list and forwards its arguments unchanged, so adding an event means adding
 * one such loop here. The list is the only state; addDelegate and removeDelegate change it, and
 * they may be called from inside a callback.
 */
package com.netease.nim.avchatkit2.model.impl;

import com.netease.nim.avchatkit2.model.NERTCCallingDelegate;
import com.netease.nim.avchatkit2.model.bean.ControlBean;
import com.ralmero.avchatbiz.msg.entity.CallOverBean;
import com.ralmero.avchatbiz.msg.entity.InviteParam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each call event of NERTCVideoCallImpl on to every delegate added (the call screens and
 * the call service), in the order they were added. A delegate may remove itself while an event is
 * handed on.
 */
public class NERTCInternalDelegateManager implements NERTCCallingDelegate {
    /**
     * A copy-on-write list, so each loop walks a snapshot. A delegate removed during dispatch can
     * still get the current event, one added during dispatch gets only later events, and no
     * ConcurrentModificationException arises.
     */
    private final List<NERTCCallingDelegate> delegates = new CopyOnWriteArrayList<>();

    public void addDelegate(NERTCCallingDelegate delegate) {
        // Null is ignored, and so is a delegate equal to one already present, so a screen that
        // registers twice is still called once per event.
        if (delegate != null && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(NERTCCallingDelegate delegate) {
        // Removing a delegate that is not present does nothing.
        delegates.remove(delegate);
    }

    @Override
    public void afterHangup(int time) {
        // A delegate that throws ends the loop, so the delegates after it miss that event; the
        // same holds for every method below.
        for (NERTCCallingDelegate d : delegates) d.afterHangup(time);
    }

    @Override
    public void onUserBusy(long uid) {
        for (NERTCCallingDelegate d : delegates) d.onUserBusy(uid);
    }

    @Override
    public void onRejectByUserId(long uid) {
        for (NERTCCallingDelegate d : delegates) d.onRejectByUserId(uid);
    }

    @Override
    public void onCancelByUserId(long uid) {
        for (NERTCCallingDelegate d : delegates) d.onCancelByUserId(uid);
    }

    @Override
    public void onInvitedByUser(InviteParam inviteParam) {
        // Every delegate receives the same InviteParam instance.
        for (NERTCCallingDelegate d : delegates) d.onInvitedByUser(inviteParam);
    }

    @Override
    public void onUserEnter(long uid) {
        for (NERTCCallingDelegate d : delegates) d.onUserEnter(uid);
    }

    @Override
    public void onUserHangup(long uid) {
        for (NERTCCallingDelegate d : delegates) d.onUserHangup(uid);
    }

    @Override
    public void onCallOverNotify(CallOverBean overBean) {
        for (NERTCCallingDelegate d : delegates) d.onCallOverNotify(overBean);
    }

    @Override
    public void onAudioAvailable(long uid, boolean available) {
        for (NERTCCallingDelegate d : delegates) d.onAudioAvailable(uid, available);
    }

    @Override
    public void onCameraAvailable(long uid, boolean available) {
        for (NERTCCallingDelegate d : delegates) d.onCameraAvailable(uid, available);
    }

    @Override
    public void timeOut(int reason) {
        for (NERTCCallingDelegate d : delegates) d.timeOut(reason);
    }

    @Override
    public void onError(int code, String errorMsg) {
        for (NERTCCallingDelegate d : delegates) d.onError(code, errorMsg);
    }

    @Override
    public void onCallOverComment() {
        for (NERTCCallingDelegate d : delegates) d.onCallOverComment();
    }

    @Override
    public void onControlCommand(ControlBean bean) {
        for (NERTCCallingDelegate d : delegates) d.onControlCommand(bean);
    }

    @Override
    public void onLeaveChannel(int status) {
        for (NERTCCallingDelegate d : delegates) d.onLeaveChannel(status);
    }

    @Override
    public void onJoinChannel(int status, long cId, long uid) {
        for (NERTCCallingDelegate d : delegates) d.onJoinChannel(status, cId, uid);
    }

    @Override
    public void onLogout(int status) {
        for (NERTCCallingDelegate d : delegates) d.onLogout(status);
    }
}
