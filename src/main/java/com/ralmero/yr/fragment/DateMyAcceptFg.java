/*
 * Shows the dates the current user has accepted, loaded in one request with no paging. A divider
 * goes between rows, and tapping one of three thumbnails opens that picture full screen.
 * onInitView builds the adapter, presenter and click listener, and onInitLazyData then requests
 * the data. The success callback fills the adapter, or shows the empty view when nothing came
 * back.
 */
package com.ralmero.yr.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lxj.xpopup.XPopup;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.DateMyAcceptAdapter;
import com.ralmero.yr.bean.MyDateBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.MyDateAcceptPresenterImpl;
import com.ralmero.yr.widget.XpopImageLoader;

import java.util.List;

public class DateMyAcceptFg extends BaseFragment implements AppContract.MyDateAcceptView {

    @BindView(R.id.rv_date)
    public RecyclerView rvDate;

    public DateMyAcceptAdapter adapter;
    public MyDateAcceptPresenterImpl presenter;

    public static DateMyAcceptFg newInstance() {
        Bundle args = new Bundle();
        DateMyAcceptFg fragment = new DateMyAcceptFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each thumbnail id maps to one picture index: iv_1 to 0, iv_2 to 1, iv_3 to 2. The tapped
     * row's pics list must hold at least that many entries. iv_avatar is registered for clicks in
     * onInitView but has no case here, so its taps do nothing.
     */
    public final void initImageClickListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the fragment's adapter data, which is the list shown on screen.
                MyDateBean bean = DateMyAcceptFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_1:
                        // The viewer starts from the tapped ImageView. findViewById on a view
                        // whose own id matches returns that same view.
                        new XPopup
                                .Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_1),
                                        bean.getPics().get(0).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                    case R.id.iv_2:
                        new XPopup
                                .Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_2),
                                        bean.getPics().get(1).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                    case R.id.iv_3:
                        new XPopup
                                .Builder(getContext())
                                .asImageViewer((ImageView) view.findViewById(R.id.iv_3),
                                        bean.getPics().get(2).getPic(), new XpopImageLoader())
                                .isShowSaveButton(false)
                                .show();
                        break;
                }
            }
        });
    }

    public final void initPresenter() {
        presenter = new MyDateAcceptPresenterImpl();
        presenter.attachView(this);
    }

    public final void loadData() {
        presenter.getMyDateAccept();
    }

    /**
     * A failed load changes nothing on screen.
     */
    @Override
    public void onGetMyDateAcceptFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onGetMyDateAcceptSuccess(List<MyDateBean> beans) {
        // Guards against a response that arrives before onInitView has created the adapter, or
        // after unbinding has cleared rvDate.
        if (rvDate == null || adapter == null) {
            return;
        }
        if (beans != null && beans.size() > 0) {
            // The adapter's data is replaced with the returned list.
            adapter.setNewInstance(beans);
        } else {
            adapter.setEmptyView(R.layout.layout_common_empty_view);
        }
    }

    @Override
    public void onInitLazyData() {
        loadData();
    }

    @Override
    public void onInitView() {
        rvDate.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DateMyAcceptAdapter();
        // These ids must be registered for the listener in initImageClickListener to receive their
        // taps.
        adapter.addChildClickViewIds(R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_avatar);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_divider);
        mDividerItemDecoration.setDrawable(drawable);
        rvDate.addItemDecoration(mDividerItemDecoration);
        rvDate.setAdapter(adapter);
        // Both calls come after the adapter exists, because initImageClickListener sets its
        // listener on that adapter.
        initPresenter();
        initImageClickListener();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_date_my_accept;
    }
}
