/*
 * Shows the user's saved shipping addresses and hands the one tapped back to the calling screen.
 * The caller passes the currently chosen address id through start(). initData reads that id and
 * creates the presenter and the adapter, initView attaches the adapter, and requestData asks the
 * presenter for the list. The presenter's callbacks fill the adapter and show or hide the empty
 * hint. Tapping a row finishes with RESULT_OK and the bean under "key_address_bean". The add
 * button opens AddAddressAct with request code 1002, and a successful return reloads the list.
 * initListener and initView both use the adapter built in initData, so initData must run before
 * them.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.AddressListAdapter;
import com.ralmero.yr.bean.AddressBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.AddressListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址
 */
public class AddressListAct extends BaseActivity implements AppContract.AddressListView {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;
    @BindView(R.id.tv_no_address)
    public TextView tvNoAddress;

    public AddressListAdapter adapter;
    /**
     * Id of the address the caller treats as current; it is 0 when the extra is absent, so then
     * only an address whose id is 0 would be marked.
     */
    public long addressId;

    public AddressListPresenterImpl presenter;

    @Override
    public int getLayoutId() {
        return R.layout.act_address_list;
    }

    @Override
    public String getTitleText() {
        return "我的收货地址";
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing()) {
            if (viewStatus != null) {
                ImmersionBar.with(this)
                        .statusBarView(viewStatus)
                        .navigationBarColor(R.color.white)
                        .autoNavigationBarDarkModeEnable(true, 0.0f)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
            }
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        loadData();
    }

    @Override
    public void initData() {
        addressId = getIntent().getLongExtra("key_address_id", 0);
        initPresenter();

        adapter = new AddressListAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        // The chosen address goes back to the caller as an activity result, not through a callback
        // or an event.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Skipping rapid repeat taps keeps a second tap from setting the result again on
                // an activity that is already finishing.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }

                // The position indexes straight into the adapter's data, because that data is the
                // list passed to setList.
                AddressBean addressBean = adapter.getData().get(i);
                Intent intent = new Intent();
                intent.putExtra("key_address_bean", addressBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
    }

    @OnClick(R.id.tv_add)
    public void btnClick(View view) {
        if (CheckClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.tv_add:
                // The request code must match the 1002 checked in onActivityResult, or a new
                // address will not trigger a reload.
                AddAddressAct.start(this, 1002);
                break;
        }
    }

    public final void initPresenter() {
        presenter = new AddressListPresenterImpl();
        presenter.attachView(this);
    }

    public final void loadData() {
        presenter.getAddressList();
    }

    @Override
    public void onGetAddressListSuccess(List<AddressBean> addressList) {
        // A null or empty result still clears the adapter, so rows from an earlier load do not
        // remain next to the empty hint.
        if (addressList == null || addressList.size() == 0) {
            adapter.setList(new ArrayList<>());
            tvNoAddress.setVisibility(View.VISIBLE);
            return;
        }

        // Every bean's flag is set, not only the match, so flags from a previous load cannot
        // linger. Example: addressId 7 and ids [3, 7, 9] mark only the middle row.
        for (AddressBean bean : addressList) {
            if (bean.getId() == addressId) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }

        adapter.setList(addressList);
        tvNoAddress.setVisibility(View.GONE);
    }

    @Override
    public void onGetAddressListFailure(int code, String message) {
        // On failure the hint is shown, but the adapter keeps whatever rows it already held.
        tvNoAddress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed add triggers a reload; a cancelled add screen leaves the list as it
        // was.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * The caller picks the request code and receives the chosen AddressBean in its own
     * onActivityResult.
     */
    public static void start(Activity activity, int requestCode, long addressId) {
        Intent intent = new Intent(activity, AddressListAct.class);
        intent.putExtra("key_address_id", addressId);
        activity.startActivityForResult(intent, requestCode);
    }
}
