/*
 * Builds the prompts that send a user to a recharge screen. Each shows the given text and button
 * label, falling back to defaults when either is null or empty, and its confirm button opens the
 * recharge screen. The first two use CommonVipDialog and differ only in the default label and the
 * target screen. The third uses CommonHintDialog and adds a cancel button.
 */
package com.ralmero.yr.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.VipRechargeAct;

/**
 * The prompts that send a user without the needed membership to the recharge screens: the text,
 * then a button (given, or the default) that opens VIP or noble recharge.
 */
public class DialogUtils {
    /**
     * Shared default body of all three dialogs, used whenever content is null or empty.
     */
    public static final String DEFAULT_CONTENT = "开通会员即可使用此功能";

    public static void showVipDialog(Context context, String content, String confirmText) {
        new CommonVipDialog.Builder(context)
                .setContent(TextUtils.isEmpty(content) ? DEFAULT_CONTENT : content)
                .setConfirmText(TextUtils.isEmpty(confirmText) ? "领取会员" : confirmText)
                .setConfirmClickListener(() -> VipRechargeAct.start(context))
                .create()
                .show();
    }

    public static void showNobleDialog(Context context, String content, String confirmText) {
        new CommonVipDialog.Builder(context)
                .setContent(TextUtils.isEmpty(content) ? DEFAULT_CONTENT : content)
                .setConfirmText(TextUtils.isEmpty(confirmText) ? "领取贵族" : confirmText)
                .setConfirmClickListener(() -> GuizuiRechargeAct.start(context))
                .create()
                .show();
    }

    /**
     * Confirming opens noble recharge, the same target as showNobleDialog; only the dialog class
     * and the extra cancel button differ.
     */
    public static void showHintDialog(Context context, String content, String confirmText) {
        new CommonHintDialog.Builder(context)
                .setContent(TextUtils.isEmpty(content) ? DEFAULT_CONTENT : content)
                .setConfirmText(TextUtils.isEmpty(confirmText) ? "领取贵族" : confirmText)
                .setCancelText("取消")
                .setConfirmClickListener(() -> GuizuiRechargeAct.start(context))
                .create()
                .show();
    }
}
