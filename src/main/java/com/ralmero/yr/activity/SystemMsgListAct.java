/*
 * Shows a paged list of system messages in a vertical RecyclerView, fetching pages through
 * SysMsgPresenterImpl and getting results back through the SysMsgView callbacks. initData creates
 * and attaches the presenter, and initView then builds the adapter and requests the first page, so
 * initView depends on initData having run first. Load more stays off until a first page with items
 * arrives. Each scroll-triggered load raises pageIndex, and the callbacks then append the page,
 * mark the end, or roll the page back.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.SysMsgListAdapter;
import com.ralmero.yr.bean.SysMsgResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.SysMsgPresenterImpl;

import java.util.List;

public class SystemMsgListAct extends BaseActivity implements AppContract.SysMsgView {

	@BindView(R.id.rv_sys)
	public RecyclerView rv_sys;

	public SysMsgListAdapter adapter;

	public SysMsgPresenterImpl presenter;

	/**
	 * Zero-based page to request; it starts at 0, and only load more and a failed later page
	 * change it.
	 */
	public int pageIndex;

	@Override
	public int getLayoutId() {
		return R.layout.act_sys_msg_list;
	}

	@Override
	public String getTitleText() {
		return "系统消息";
	}

	@Override
	public boolean isToolbarShown() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
	}

	@Override
	public void initData() {
		presenter = new SysMsgPresenterImpl();
		presenter.attachView(this);
	}

	@Override
	public void initView() {
		adapter = new SysMsgListAdapter();
		rv_sys.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		rv_sys.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

			}
		});
		setupLoadMore();
		presenter.getSysMsg(pageIndex);
	}

	public final void setupLoadMore() {
		adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreData();
			}
		});
		adapter.getLoadMoreModule().setAutoLoadMore(true);
		// Disabled here so the load-more footer cannot fire before the first page is shown;
		// onGetSysMsgSuccess turns it on once that page has items.
		adapter.getLoadMoreModule().setEnableLoadMore(false);
	}

	public final void loadMoreData() {
		pageIndex++;
		presenter.getSysMsg(pageIndex);
	}

	@Override
	public void onGetSysMsgFailure(int code, String msg) {
		// A first-page failure changes nothing, while a later failure undoes the increment: if
		// page 2 fails, pageIndex returns to 1 and the next load more asks for page 2 again.
		if (pageIndex > 0) {
			pageIndex--;
			adapter.getLoadMoreModule().loadMoreFail();
		}
	}

	@Override
	public void onGetSysMsgSuccess(List<SysMsgResponseBean> beans) {
		if (pageIndex == 0) {
			if (beans != null && beans.size() > 0) {
				adapter.setList(beans);
				adapter.getLoadMoreModule().setEnableLoadMore(true);
			}
			else {
				adapter.setEmptyView(R.layout.layout_common_empty_view);
			}
		}
		else {
			if (beans != null && beans.size() > 0) {
				adapter.addData(beans);
				adapter.getLoadMoreModule().loadMoreComplete();
			}
			else {
				// An empty later page marks the list as ended, so the footer stops asking for more
				// pages.
				adapter.getLoadMoreModule().loadMoreEnd();
			}
		}
	}
}
