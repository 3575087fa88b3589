/*
 * Lets the user pick friends from a searchable list, then places one batch order for the product
 * and delivery address from the launching intent. Each paying friend is then sent a chat message
 * carrying their order. initParams reads the extras and attaches both presenters, initView sets up
 * the list and search box, and initData loads the unfiltered list. Typing is debounced through
 * searchHandler into loadPayFriends, and the presenter's answers replace the list and reset the
 * selection. Confirm builds the request from selectedFriends, and a successful order response
 * drives sendProductMessages, which broadcasts FinishOrderConfirmEvent and closes the screen.
 */
package com.ralmero.yr.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.SelectPayFriendsAdapter;
import com.ralmero.yr.bean.PayFriendBean;
import com.ralmero.yr.bean.ProductDetailBean;
import com.ralmero.yr.bean.ShopBatchPayReqInfoBean;
import com.ralmero.yr.bean.ShopBatchPayRequestBean;
import com.ralmero.yr.bean.ShopBatchPayResponseBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.FinishOrderConfirmEvent;
import com.ralmero.yr.presenter.GetPayFriendsPresenterImpl;
import com.ralmero.yr.presenter.OrderBatchPresenterImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SelectPayFriendsAct extends BaseActivity implements AppContract.GetPayFriendsView, AppContract.OrderBatchView {
    public static final String EXTRA_GOODS_DETAIL = "goods_detail";
    public static final String EXTRA_ADDRESS_ID = "address_id";
    public static final int SEARCH_MSG_WHAT = 341;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public SelectPayFriendsAdapter adapter;
    public View emptyView;
    public GetPayFriendsPresenterImpl getPayFriendsPresenter;
    public OrderBatchPresenterImpl orderBatchPresenter;

    public long addressId;
    public ProductDetailBean goodsDetail;

    /**
     * Passes the product as a Serializable extra and the address id as a long; initParams reads
     * them back under the same keys.
     */
    public static void launch(Context context, long addressId, ProductDetailBean detailBean) {
        Intent intent = new Intent(context, SelectPayFriendsAct.class);
        intent.putExtra(EXTRA_ADDRESS_ID, addressId);
        intent.putExtra(EXTRA_GOODS_DETAIL, detailBean);
        context.startActivity(intent);
    }

    /**
     * Holds the friends currently ticked in the list. It follows each item's selected flag and is
     * what submitBatchOrder sends; every reload or load failure empties it.
     */
    public Set<PayFriendBean> selectedFriends = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_select_pay_friends;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void initParams() {
        // addressId defaults to -1 when the extra is missing, and getSerializableExtra returns
        // null for a missing product.
        addressId = getIntent().getLongExtra(EXTRA_ADDRESS_ID, -1);
        goodsDetail = (ProductDetailBean) getIntent().getSerializableExtra(EXTRA_GOODS_DETAIL);
        getPayFriendsPresenter = new GetPayFriendsPresenterImpl();
        getPayFriendsPresenter.attachView(this);
        orderBatchPresenter = new OrderBatchPresenterImpl();
        orderBatchPresenter.attachView(this);
    }

    @Override
    public void initView() {
        adapter = new SelectPayFriendsAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
        ((SimpleItemAnimator) rvData.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.addChildClickViewIds(R.id.view_select_bg);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the activity's adapter rather than the callback parameter. The size check
                // skips a position that no longer exists, for example after the list was replaced.
                List<PayFriendBean> data = SelectPayFriendsAct.this.adapter.getData();
                if (data.size() > position) {
                    PayFriendBean item = data.get(position);
                    if (item != null) {
                        // The flag is flipped first, then the set follows the new value: a tap on
                        // an unselected friend selects and adds it, and a second tap clears and
                        // removes it.
                        item.setSelected(!item.isSelected());
                        SelectPayFriendsAct.this.adapter.notifyItemChanged(position);
                        if (item.isSelected()) {
                            selectedFriends.add(item);
                        } else {
                            selectedFriends.remove(item);
                        }
                    }
                }
            }
        });


        // The empty view is inflated once and reused; onGetPayFriendsSuccess attaches it only when
        // the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.layout_common_empty_view, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty_content);
        textView.setText("您暂无亲密热恋好友");

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing pending messages before queueing restarts the 500 ms delay on every
                // edit. Typing three letters quickly therefore triggers one search, with the full
                // text, 500 ms after the last keystroke. searchHandler is null after onDestroy,
                // which the check covers.
                Message msg = Message.obtain();
                msg.what = SEARCH_MSG_WHAT;
                msg.obj = s.toString();
                if (searchHandler != null) {
                    searchHandler.removeMessages(SEARCH_MSG_WHAT);
                    searchHandler.sendMessageDelayed(msg, 500);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // An empty key requests the full, unfiltered friend list.
        loadPayFriends("");
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                submitBatchOrder();
                break;
        }
    }

    public final void submitBatchOrder() {
        // Requires at least one selected friend, a product with a non-zero goods id and a non-zero
        // address id. Otherwise it shows a toast and sends nothing.
        if (selectedFriends == null || selectedFriends.size() <= 0) {
            ToastUtils.showShort("请选择好友");
            return;
        }

        if (goodsDetail == null || goodsDetail.getGoodsId() == 0 || addressId == 0) {
            ToastUtils.showShort("商品或地址信息不全");
            return;
        }

        // Confirm stays disabled while the request is in flight; onOrderBatchFailure turns it back
        // on.
        tvConfirm.setEnabled(false);
        ShopBatchPayRequestBean requestBean = new ShopBatchPayRequestBean();
        requestBean.setGoodsId(goodsDetail.getGoodsId());
        requestBean.setAddressId(addressId);
        List<ShopBatchPayReqInfoBean> userList = new ArrayList<>();
        // Each selected friend becomes one entry pairing their uid with their IM id.
        for (PayFriendBean item : selectedFriends) {
            userList.add(new ShopBatchPayReqInfoBean(item.getUid(), item.getImId()));
        }
        requestBean.setUserList(userList);
        orderBatchPresenter.orderBatch(requestBean);
    }

    public final void loadPayFriends(String key) {
        getPayFriendsPresenter.getPayFriends(key);
    }

    // Debounces search input: the query is sent 500 ms after the last edit
    @SuppressLint("HandlerLeak")
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_MSG_WHAT) {
                String key = (String) msg.obj;
                loadPayFriends(key);
            }
        }
    };

    @Override
    public void onGetPayFriendsSuccess(List<PayFriendBean> list, String authStr) {
        if (isFinishing()) {
            return;
        }

        // The list is being replaced, so the old selection is dropped to keep the set matching the
        // rows shown. With an empty result, the empty view is attached only when authStr is empty.
        selectedFriends.clear();
        if (list == null || list.size() == 0) {
            adapter.setList(new ArrayList<>());
            if (TextUtils.isEmpty(authStr)) {
                adapter.setEmptyView(emptyView);
            }
        } else {
            adapter.setList(list);
        }
    }

    @Override
    public void onGetPayFriendsFailure(int code, String msg) {
        if (isFinishing()) {
            return;
        }

        // On failure the current rows stay, but every selection flag and the set are cleared and
        // the whole list is redrawn.
        selectedFriends.clear();
        for (PayFriendBean item : adapter.getData()) {
            if (item != null) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderBatchSuccess(List<ShopBatchPayResponseBean> payInfo) {
        ToastUtils.showShort("发送成功");

        sendProductMessages(payInfo);
    }

    public final void sendProductMessages(List<ShopBatchPayResponseBean> payInfo) {
        String title = goodsDetail.getName();
        String picUrl = goodsDetail.getPic();
        // The price is narrowed to int, so a fractional price such as 9.9 becomes 9.
        int priceLevel = (int) goodsDetail.getPrice();
        // Sends one custom chat message per returned order, with state 0, to that entry's pay IM
        // id. The event and finish run only after all of them have been handed to ChatHelper.
        for (ShopBatchPayResponseBean item : payInfo) {
            ShoppingAttachment attachment = new ShoppingAttachment();
            attachment.setTitle(title);
            attachment.setPicUrl(picUrl);
            attachment.setState(0);
            attachment.setPriceLevel(priceLevel);
            attachment.setOrderId(item.getOrderId());
            ChatHelper.sendMessage(ChatHelper.createCustomMessage(attachment.toJson(false), item.getPayImid()));
        }

        EventBus.getDefault().post(new FinishOrderConfirmEvent());
        finish();
    }

    @Override
    public void onOrderBatchFailure(int code, String msg) {
        tvConfirm.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending search message so none reaches loadPayFriends after destroy, then
        // nulls the handler, which the search watcher checks.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler = null;
        }
    }
}
