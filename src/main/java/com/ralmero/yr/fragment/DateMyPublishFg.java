/*
 * Lists the dates the current user has published, each with a delete button. Two presenters split
 * the work: one loads the whole list in a single request, and the other deletes one date per
 * request. A delete tap stores the row under a fresh key in pendingDeletes and sends the date id
 * with that key. onDeleteDateSuccess uses the returned key to find the row again and remove it
 * wherever it now sits, then shows the empty view once the list is empty. Both presenters come
 * from initPresenter in onInitView, so deletes only work after that.
 */
package com.ralmero.yr.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.DateMyPublishAdapter;
import com.ralmero.yr.bean.MyDateBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.DeleteDatePresenterImpl;
import com.ralmero.yr.presenter.MyDatePublishPresenterImpl;

import java.util.List;

public class DateMyPublishFg extends BaseFragment implements AppContract.MyDatePublishView, AppContract.DeleteDateView {

    @BindView(R.id.rv_date)
    public RecyclerView rvDate;

    public DateMyPublishAdapter adapter;
    public MyDatePublishPresenterImpl publishPresenter;
    public DeleteDatePresenterImpl deletePresenter;

    /**
     * Counter for request keys. Each delete request takes the next value, so keys are not reused
     * within one fragment instance.
     */
    private int nextDeleteKey;
    /**
     * Maps each request key to the row it deletes. Entries leave the map in onDeleteDateSuccess.
     */
    private final SparseArray<MyDateBean> pendingDeletes = new SparseArray<>();

    private void requestDelete(MyDateBean bean) {
        // Example: the first tap gets key 0, the second gets key 1, and nextDeleteKey is then 2.
        int key = nextDeleteKey++;
        pendingDeletes.put(key, bean);
        // deletePresenter must already be set by initPresenter, which onInitView calls before any
        // tap can arrive.
        deletePresenter.deleteDate(bean.getId(), key);
    }

    public static DateMyPublishFg newInstance() {
        Bundle args = new Bundle();
        DateMyPublishFg fragment = new DateMyPublishFg();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initItemChildClickListener() {
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row comes from the fragment's typed adapter field, not the callback
                // parameter of the same name.
                MyDateBean bean = DateMyPublishFg.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_del:
                        // A request key travels with the request and comes back in
                        // onDeleteDateSuccess to pick the row to remove.
                        requestDelete(bean);
                        break;
                }
            }
        });
    }

    public final void initPresenter() {
        publishPresenter = new MyDatePublishPresenterImpl();
        publishPresenter.attachView(this);
        deletePresenter = new DeleteDatePresenterImpl();
        deletePresenter.attachView(this);
    }

    public final void loadData() {
        publishPresenter.getMyDatePublish();
    }

    @Override
    public void onGetMyDatePublishFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onGetMyDatePublishSuccess(List<MyDateBean> beans) {
        // Returns early if a response arrives before the adapter is created or after rvDate was
        // cleared by unbinding.
        if (rvDate == null || adapter == null) {
            return;
        }
        if (beans != null && beans.size() > 0) {
            // setList replaces any rows already shown.
            adapter.setList(beans);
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
        adapter = new DateMyPublishAdapter();
        adapter.addChildClickViewIds(R.id.iv_del);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_divider);
        mDividerItemDecoration.setDrawable(drawable);
        rvDate.addItemDecoration(mDividerItemDecoration);
        rvDate.setAdapter(adapter);
        // initItemChildClickListener sets a listener again at the end of onInitView, and both send
        // the tapped row to requestDelete the same way.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        requestDelete(DateMyPublishFg.this.adapter.getData().get(position));
                        break;
                }
            }
        });
        initPresenter();
        initItemChildClickListener();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_date_my_publish;
    }

    /**
     * A failed delete leaves the row on screen.
     */
    @Override
    public void onDeleteDateFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onDeleteDateSuccess(int key) {
        // An unknown key, or a second success for a key already handled, gives null, and then
        // nothing is removed.
        MyDateBean bean = pendingDeletes.get(key);
        pendingDeletes.remove(key);
        if (adapter != null) {
            List<MyDateBean> datas = adapter.getData();
            // key is the one given when the delete was requested; the row is looked up by
            // its bean, and if it is no longer in the list, nothing is removed.
            int index = bean == null ? -1 : datas.indexOf(bean);
            if (index < 0) {
                return;
            }
            // datas is the list the adapter holds, so after removeAt its size already excludes the
            // deleted row. Example: deleting the only row leaves size 0, and the empty view is
            // shown.
            adapter.removeAt(index);
            if (datas.size() == 0) {
                adapter.setEmptyView(R.layout.layout_common_empty_view);
            }
        }
    }
}
