/*
 * Tip dialog as wide as the screen less 96 dp that can be left only through its buttons. Setting
 * opens YouthDescriptionActivity with the youth mode flag set, and cancel dismisses the dialog.
 */
package com.ralmero.live.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ralmero.live.R;
import com.ralmero.live.R2;
import com.ralmero.live.activity.YouthDescriptionActivity;

public class YouthTipDialog extends BaseDialogFragmentV2 {

    public static YouthTipDialog newInstance() {
        return new YouthTipDialog();
    }

    @Override
    public int getWidth() {
        // For example, a 1080 px screen at density 3 gives 1080 - 288 = 792 px.
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(96);
    }

    @Override
    public int getGravity() {
        // Returning 0 makes the base class skip gravity, so the theme's gravity applies.
        return 0;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_youth_tip;
    }

    @Override
    public void parseArguments(Bundle arguments) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getDialogTheme() {
        return R.style.CommonYouthTipDialogStyle;
    }

    @Override
    public void applyWindowParams() {
        // After this, a back press or a tap outside no longer dismisses the dialog, which leaves
        // tv_cancel as the way out.
        super.applyWindowParams();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @OnClick({R2.id.tv_setting, R2.id.tv_cancel})
    public void btnClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_setting) {
            Intent intent = new Intent(getContext(), YouthDescriptionActivity.class);
            intent.putExtra("enable_youth_model", true);
            // The dialog stays open while the activity starts.
            startActivity(intent);
        } else if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        }
    }
}
