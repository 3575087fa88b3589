/*
 * Shows the categories in a four-column grid. Tapping one opens either the publish screen or that
 * category's list screen, depending on a boolean Intent extra. The presenter is attached in
 * initData, requestData asks it for the categories, and the success callback replaces the
 * adapter's list; a failure leaves the grid as it was.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.PeiWanTypeAdapter;
import com.ralmero.yr.bean.PeiWanTypeBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.PeiWanTypePresenterImpl;

import java.util.List;

/**
 * @Description: 分类列表页，选中分类后进入发布页或该分类的列表页
 */
public class PlayTypeLIstAct extends BaseActivity implements AppContract.PeiWanTypeView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_type)
    public RecyclerView rvType;

    public PeiWanTypePresenterImpl typePresenter;
    public PeiWanTypeAdapter typeAdapter;
    /**
     * Read once from the Intent, false when the extra is missing. It decides where a tapped
     * category leads.
     */
    public boolean clickPublish;

    public static void start(Context context, boolean clickPublish) {
        Intent vIntent = new Intent(context, PlayTypeLIstAct.class);
        vIntent.putExtra("key_is_click_publish", clickPublish);
        context.startActivity(vIntent);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && null != viewStatus) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .autoNavigationBarDarkModeEnable(true, 0.0f)
                    .init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_peiwan_type;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData() {
        clickPublish = getIntent().getBooleanExtra("key_is_click_publish", false);
        initPresenter();
    }

    @Override
    public void initView() {
        // Four categories per row.
        rvType.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new PeiWanTypeAdapter();
        rvType.setAdapter(typeAdapter);
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Quick repeated taps are dropped so one tap cannot open the target screen twice.
                if (CheckClickUtils.isFastClick()) return;
                PeiWanTypeBean beanAll = typeAdapter.getData().get(position);
                if (clickPublish) {
                    // The argument order differs between the two targets: PlayAndDateAct2.start
                    // takes the title first and then the id, while PlaySubListAct.start takes the
                    // id first and then the title.
                    PlayAndDateAct2.start(PlayTypeLIstAct.this, beanAll.getMeetType(), beanAll.getMeetTypeId());
                } else {
                    PlaySubListAct.start(PlayTypeLIstAct.this, beanAll.getMeetTypeId(), beanAll.getMeetType());
                }
            }
        });
    }

    public final void initPresenter() {
        typePresenter = new PeiWanTypePresenterImpl();
        typePresenter.attachView(this);
    }

    @Override
    public void requestData() {
        super.requestData();
        loadTypes();
    }

    public final void loadTypes() {
        typePresenter.getPeiWanType();
    }

    @Override
    public void onGetPeiWanTypeSuccess(List<PeiWanTypeBean> beanList) {
        // A null list is ignored so the grid keeps what it had, while an empty list clears it.
        if (beanList != null) {
            typeAdapter.setList(beanList);
        }
    }

    @Override
    public void onGetPeiWanTypeFailure(int code, String msg) {

    }
}
