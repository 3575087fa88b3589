/*
 * Shows a level-up notice in a full-width, centred window: a text, a pet image, and one item
 * image. The item's type picks which view shows the image and what size it has. start passes the
 * LevelUpgradeBean as a Serializable extra under "key_data". initView reads it back and finishes
 * at once if it is missing. Otherwise it sizes ivIcon, loads the item image and then the pet
 * image. The confirm button closes the screen without a transition animation.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.LevelUpgradeBean;

public class LevelUpgradeAct extends BaseActivity {
    public static final String TAG = "LevelUpgradeAct";
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.iv_pet)
    public ImageView ivPet;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.iv_clothes)
    public ImageView ivClothes;
    public LevelUpgradeBean bean;

    public static void start(Context context, LevelUpgradeBean bean) {
        Intent intent = new Intent(context, LevelUpgradeAct.class);
        // The key must match the one initView reads with getSerializableExtra, and the bean has to
        // be Serializable for that to work.
        intent.putExtra("key_data", bean);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes this finish happen with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_level_upgrade;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_confirm})
    public void btnClick(View view) {
        // Taps that come too soon after the previous one are ignored, on top of the debounce in
        // the click binding.
        if (CheckClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_confirm:
                finish();
                break;
        }
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // 设置窗口宽度并居中显示
        Window window = getWindow();
        // The width is set to the full screen width and the window is centred. setAttributes must
        // run afterwards for the change to take effect.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        bean = (LevelUpgradeBean) getIntent().getSerializableExtra("key_data");
        // Without a bean there is nothing to show. The return keeps the code below from
        // dereferencing null.
        if (null == bean) {
            finish();
            return;
        }
        tvContent.setText(bean.getContent());
        // The icon is sized before its image loads, so types 1 and 2 already have their final
        // bounds.
        updateIconLayout(bean);
        loadImage(bean);
        // Transparent placeholder and error images leave the pet area empty while it loads or if
        // loading fails.
        GlideApp.with(this)
                .load(bean.getMyPetUrl())
                .error(R.color.transparent)
                .placeholder(R.color.transparent)
                .into(ivPet);
    }

    /**
     * 加载图片
     */
    public final void loadImage(LevelUpgradeBean bean) {
        // Types 1 and 2 draw into ivIcon and type 3 into ivClothes. The unused view is set
        // INVISIBLE, so it still takes up its layout space. Any other type loads nothing and
        // leaves visibility as it was.
        switch (bean.getType()) {
            case 1:
            case 2:
                GlideApp.with(this)
                        .load(bean.getImgUrl())
                        .error(R.color.gray7)
                        .placeholder(R.color.gray7)
                        .into(ivIcon);
                ivIcon.setVisibility(View.VISIBLE);
                ivClothes.setVisibility(View.INVISIBLE);
                break;
            case 3:
                GlideApp.with(this)
                        .load(bean.getImgUrl())
                        .error(R.color.gray7)
                        .placeholder(R.color.gray7)
                        .into(ivClothes);
                ivIcon.setVisibility(View.INVISIBLE);
                ivClothes.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 根据类型更改ivIcon布局宽高
     */
    public final void updateIconLayout(LevelUpgradeBean bean) {
        // The cast assumes ivIcon sits in a ConstraintLayout; any other parent would throw
        // ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIcon.getLayoutParams();
        switch (bean.getType()) {
            case 1:
                // A size of 0 means match-constraint. Width becomes 18.6% of the parent, and
                // height follows the 70:58 ratio. For a 1000px parent that gives 186px wide and
                // 186×58/70 ≈ 154px high.
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.matchConstraintPercentWidth = 0.186f;
                layoutParams.dimensionRatio = "h, 70:58";
                break;
            case 2:
                layoutParams.width = 0;
                layoutParams.height = 0;
                // Type 2 is 16% wide at 60:15. On a 1000px parent that gives 160px wide and 40px
                // high.
                layoutParams.matchConstraintPercentWidth = 0.16f;
                layoutParams.dimensionRatio = "h, 60:15";
                break;
        }
        // Type 3 and other types keep their existing params. Setting them back still triggers a
        // new layout pass.
        ivIcon.setLayoutParams(layoutParams);
    }
}
