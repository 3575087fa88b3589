/*
 * Fetches the current user's script types for the kind passed to newInstance and lists them for
 * picking. onCreateView builds a RecyclerView with an HSLXAdapter, attaches an HSLXPresenterImpl
 * and requests the list by UserManager's uid and the stored kind. onGetHSLXSuccess fills the
 * adapter when the response arrives. A tap dismisses the dialog and passes the tapped bean's id
 * and name to the listener.
 */
package com.ralmero.yr.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.adapter.HSLXAdapter;
import com.ralmero.yr.bean.HSLXBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.HSLXPresenterImpl;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.List;

/**
 * Lists the script types of one kind (1 greeting, 2 auto reply); a tap closes the dialog and hands
 * the type's id and name to the listener.
 */
public class SelectHSLXDialog extends RxDialogFragment implements AppContract.HSLXView {
    public static final String KEY_TYPE = "key_type";

    public interface HSLXClickListener {
        void onHslxClick(long id, String content);
    }

    public HSLXClickListener hslxClickListener;
    public HSLXAdapter adapter;
    public HSLXPresenterImpl presenter;

    public static SelectHSLXDialog newInstance(int type) {
        SelectHSLXDialog dialog = new SelectHSLXDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setHSLXClickListener(HSLXClickListener hslxClickListener) {
        this.hslxClickListener = hslxClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        // Keeps a visible 120 dp height while the list is still empty, before the request returns.
        recyclerView.setMinimumHeight(SizeUtils.dp2px(120));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HSLXAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // Read before dismissing, from the adapter's current data at the tapped position.
            HSLXBean bean = adapter.getData().get(position);
            dismissAllowingStateLoss();
            if (hslxClickListener != null) {
                hslxClickListener.onHslxClick(bean.getId(), bean.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new HSLXPresenterImpl();
        presenter.attachView(this);
        presenter.getHSLX(UserManager.getUid(), getArguments().getInt(KEY_TYPE));
        return recyclerView;
    }

    @Override
    public void onGetHSLXSuccess(List<HSLXBean> hslxBeanList) {
        // setList replaces the whole list, so a repeated response does not duplicate rows.
        adapter.setList(hslxBeanList);
    }

    /**
     * A failed request leaves the list empty and shows no message.
     */
    @Override
    public void onGetHSLXFailure(int status, String message) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView(this) call made in onCreateView.
        presenter.detachView();
    }
}
