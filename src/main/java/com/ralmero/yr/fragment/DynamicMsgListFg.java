/*
 * Lists dynamic messages page by page, starting from page 0 when the base class triggers lazy
 * loading. Page 0 fills the list or shows the empty layout, and later pages are appended through
 * the adapter's load-more module. The page counter is advanced before each load-more request and
 * stepped back when that request fails. Row taps open the sender's profile or the related
 * dynamic's detail.
 */
package com.ralmero.yr.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.DynamicDetailAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.adapter.DynamicMsgListAdapter;
import com.ralmero.yr.bean.DynamicMsgResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.DynamicMsgPresenterImpl;

import java.util.List;

public class DynamicMsgListFg extends BaseFragment implements AppContract.DynamicMsgView {

    @BindView(R.id.rv_dynamic)
    public RecyclerView rv_dynamic;

    public DynamicMsgPresenterImpl presenter;

    public DynamicMsgListAdapter adapter;

    /**
     * Index of the last requested page; it starts at 0 by default and only loadPage and the
     * failure callback change it.
     */
    public int page;

    @Override
    public void onInitView() {
        presenter = new DynamicMsgPresenterImpl();
        presenter.attachView(this);
        adapter = new DynamicMsgListAdapter();
        rv_dynamic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_dynamic.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.avatar, R.id.tv_go_detail);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(CheckClickUtils.isFastClick()){
                    return;
                }
                DynamicMsgResponseBean item = DynamicMsgListFg.this.adapter.getData().get(position);
                if(view.getId() == R.id.avatar){
                    // The profile opens only when the message's sex differs from the current
                    // user's sex; otherwise the avatar tap does nothing.
                    if(item.getSex() != UserManager.getSex()){
                        UserDetailAct.startByUid(getContext(), item.getUid());
                    }
                }else if(view.getId() == R.id.tv_go_detail){
                    //跳转到动态详情
                    DynamicDetailAct.start(getContext(), item.getDid(), 0, -1);
                }
            }
        });
        setupLoadMore();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_dynamic_msg_list;
    }

    @Override
    public void onInitLazyData() {
        // Requests the first page, since page is still 0 here.
        presenter.getDynamicMsg(page);
    }

    @Override
    public void onGetDynamicMsgSuccess(List<DynamicMsgResponseBean> beanList) {
        // For page 0, load-more is enabled only when rows came back; an empty first page shows the
        // empty layout and keeps load-more off.
        if(page == 0){
            if(beanList != null && beanList.size() > 0){
                adapter.setList(beanList);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }else {
                adapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        }else {
            // For later pages, an empty result ends paging with loadMoreEnd; otherwise the rows
            // are appended and the load-more footer is reset for the next page.
            if(beanList != null && beanList.size() > 0){
                adapter.addData(beanList);
                adapter.getLoadMoreModule().loadMoreComplete();
            }else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }

    }

    @Override
    public void onGetDynamicMsgFailure(int code, String msg) {
        // Only load-more failures are handled: the counter goes back, for example from 3 to 2, so
        // the next load-more asks for page 3 again. A failed first page changes nothing.
        if(page > 0){
            page --;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    public final void setupLoadMore(){
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        // Auto load-more is configured here but stays disabled until a non-empty first page
        // arrives.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
    }

    public final void loadPage(){
        // Advances before the request; a failed request steps it back so it can be retried.
        page ++;
        presenter.getDynamicMsg(page);
    }

    public static DynamicMsgListFg newInstance() {

        Bundle args = new Bundle();
        DynamicMsgListFg fragment = new DynamicMsgListFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static forwarder to loadPage, which advances to the next page.
     */
    public static void loadMore(DynamicMsgListFg d){
        d.loadPage();
    }
}
