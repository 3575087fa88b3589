/*
 * Shows one image full screen, taken from a path passed in the launching intent under "key_path".
 * initParams stores the path, and initView then loads it as a bitmap and fills the preview view
 * with it, so initView depends on the path already being set. Tapping either the image or the back
 * button closes the screen.
 */
package com.dalmelia.ui.primsg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.imuikit.R;
import com.example.imuikit.R2;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;

public class PriMsgPreviewPicAct extends BaseActivity {
    @BindView(R2.id.iv_back)
    public ImageView iv_back;
    @BindView(R2.id.iv_preview)
    public ImageView iv_preview;
    /**
     * This is null when the intent carries no "key_path" extra.
     */
    public String imagePath;
    @BindView(R2.id.view_status)
    public View viewStatus;

    /**
     * The path travels under "key_path", the same key initParams reads.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PriMsgPreviewPicAct.class);
        intent.putExtra("key_path", path);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pri_msg_preview_pic;
    }

    @Override
    public void initImmersionBar() {
        // Status bar styling is skipped while the activity is finishing or before the status view
        // is bound.
        if (!isFinishing() && this.viewStatus != null) {
            ImmersionBar.with(this).statusBarView(this.viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The whole picture acts as a close target, not just the back button.
        this.iv_preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PriMsgPreviewPicAct.this.finish();
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PriMsgPreviewPicAct.this.finish();
            }
        });
    }

    @Override
    public void initParams() {
        this.imagePath = getIntent().getStringExtra("key_path");
    }

    @Override
    public void initView() {
        setFullScreen(true);
        // Loading asBitmap into a custom target, rather than straight into the view, lets the
        // scale type and layout be changed before the image is shown.
        GlideApp.with(this).asBitmap().load(this.imagePath).into(new SimpleTarget<Bitmap>() {
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // If the view field has been cleared by the time the load finishes, the result is
                // dropped.
                if (bitmap != null && PriMsgPreviewPicAct.this.iv_preview != null) {
                    PriMsgPreviewPicAct.this.iv_preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Both -1 values are MATCH_PARENT, so the image view fills its
                    // ConstraintLayout parent in width and height.
                    PriMsgPreviewPicAct.this.iv_preview.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
                    PriMsgPreviewPicAct.this.iv_preview.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }
}
