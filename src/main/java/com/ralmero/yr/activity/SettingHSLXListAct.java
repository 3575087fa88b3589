/*
 * Shows the user's list of scripted messages for one type (1 auto greeting, 2 auto reply, read
 * from the launching intent) and lets the user add, edit or delete entries. initParams reads the
 * type and attaches two presenters, initView builds the adapter with a tip header, and initData
 * asks the list presenter for data, which onGetHSLXListSuccess puts into the header and rows. Row
 * taps pass a state check before they open the detail screen or send a delete, and pendingDeletes
 * matches the delete result back to its row. initView must run before initListener, because the
 * listener setup uses the adapter.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.HSLXListAdapter;
import com.ralmero.yr.bean.HSLXListBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshHSLXListEvent;
import com.ralmero.yr.presenter.DeleteHSLXPresenterImpl;
import com.ralmero.yr.presenter.HSLXListPresenterImpl;
import com.ralmero.yr.widget.SelectHSLXDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Function:话术列表
 */
public class SettingHSLXListAct extends BaseActivity implements AppContract.HSLXListView, AppContract.DeleteHSLXView {

    @BindView(R.id.view_status)
    View viewStatus;  //状态栏
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    //自动回复类型:1.自动打招呼，2.自动回复
    private int type;

    //防止重复点击
    private boolean busy;

    //列表适配器
    private HSLXListAdapter adapter;

    /**
     * Inflated by initHeader and added to the adapter as its header; headerHintText points into
     * it, so each list result can rewrite the tip text.
     */
    private View headerView;

    //header提醒
    private TextView headerHintText;

    //获取话术
    private HSLXListPresenterImpl hslxListPresenter;

    //删除话术
    private DeleteHSLXPresenterImpl deleteHSLXPresenter;

    //待删除话术: 请求时的行号 -> 话术id
    private final Map<Integer, Long> pendingDeletes = new HashMap<>();

    /**
     * 跳到话术列表界面
     *
     * @param context
     * @param type    1.自动打招呼 2.自动回复
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SettingHSLXListAct.class);
        // The key must match the one initParams reads; if the extra is missing, type is 0, the
        // title is empty and the list is requested with type 0.
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_setting_hslx_list;
    }

    /**
     * Function:获取初始化参数
     */
    @Override
    public void initParams() {
        //获取选中的类别
        type = getIntent().getIntExtra("key_type", 0);
        // The presenters are created here, so loadData and requestDelete work only after
        // initParams has run.
        initPresenter();
    }

    private void initPresenter() {
        hslxListPresenter = new HSLXListPresenterImpl();
        // Registers this activity to receive the list presenter's success and failure callbacks.
        hslxListPresenter.attachView(this);

        deleteHSLXPresenter = new DeleteHSLXPresenterImpl();
        deleteHSLXPresenter.attachView(this);
    }

    @Override
    public void initView() {
        adapter = new HSLXListAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        // initHeader must run before addHeaderView below, because that call needs headerView.
        initHeader();
        rvData.setAdapter(adapter);
        adapter.addHeaderView(headerView);
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Function:头部标题
     */
    @Override
    public String getTitleText() {
        // Only types 1 and 2 have a title; any other value from the intent gives an empty string.
        if (type == 1) {
            return "自动打招呼设置";
        } else if (type == 2) {
            return "自动回复设置";
        }
        return "";
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        // Runs on first load and again on each matching refresh event; the result arrives in
        // onGetHSLXListSuccess or onGetHSLXListFailure.
        hslxListPresenter.getHSLXList(UserManager.getUid(), type);
    }

    /**
     * Function:初始化状态栏
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status bar setup while the activity is finishing or before viewStatus is
        // bound, because the bar is attached to that view.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();

        }
    }

    private void initHeader() {
        // Inflating with rvData as the parent and attachToRoot false lets the header's layout
        // params resolve against the list without attaching the header twice.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_hslx_list_header, rvData, false);
        headerHintText = headerView.findViewById(R.id.tv_hint);
    }

    private void showSelectDialog() {
        SelectHSLXDialog dialog = SelectHSLXDialog.newInstance(type);
        dialog.setHSLXClickListener(new SelectHSLXDialog.HSLXClickListener() {
            @Override
            public void onHslxClick(long id, String content) {
                // Picking an entry opens the detail screen for the current type with the chosen
                // id; the content argument is not used.
                HSLXDetailActivity.start(SettingHSLXListAct.this, type, id);
            }
        });
        dialog.show(getSupportFragmentManager(), "SelectHSLXDialog");
    }

    /**
     * action 1 means edit and 2 means delete, the same codes handleItemAction passes; only state-1
     * entries reach this dialog, and nothing happens unless the user confirms.
     */
    private void showConfirmDialog(final HSLXListBean.HSLXLIST hslxlist, final int position, final int action) {
        String hints;
        if (action == 1) {
            hints = "您的此类话术已审核通过，您确认要进行再次编辑";
        } else {
            hints = "您的此类话术已审核通过，您确认要进行删除";
        }
        new CommonHintDialog.Builder(this)
                .setCancelable(false)
                .setContent(hints)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (action == 1) {
                            //编辑
                            openDetail(hslxlist);
                        } else if (action == 2) {
                            requestDelete(hslxlist, position);
                        }
                    }
                }).create().show();
    }

    /**
     * 跳到编辑页面
     */
    private void openDetail(HSLXListBean.HSLXLIST hslxlist) {
        HSLXDetailActivity.start(this, type, hslxlist.getChatTypeId());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only these two child ids fire the listener below, and its switch handles exactly these
        // two.
        adapter.addChildClickViewIds(R.id.tv_edit, R.id.tv_delete);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Returns at once when CheckClickUtils reports a fast click, so rapid repeat taps
                // do nothing.
                if (CheckClickUtils.isFastClick()) return;

                HSLXListBean.HSLXLIST hslxlist = (HSLXListBean.HSLXLIST) SettingHSLXListAct.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_delete:
                        //删除
                        handleItemAction(hslxlist, position, 2);
                        break;
                    case R.id.tv_edit:
                        //编辑
                        handleItemAction(hslxlist, position, 1);
                        break;
                }

            }
        });
    }

    private void handleItemAction(HSLXListBean.HSLXLIST hslxlist, int position, int action) {
        if (busy) return;
        busy = true;
        // States 0 and 3 block both actions with a toast, state 1 asks for confirmation first, and
        // any other state acts at once; for example, tapping delete on a state-2 entry goes
        // straight to requestDelete.
        if (hslxlist.getState() == 0 || hslxlist.getState() == 3) {
            ToastUtils.showShort("审核状态下不能操作");
        } else if (hslxlist.getState() == 1) {
            showConfirmDialog(hslxlist, position, action);
        } else {
            if (action == 1) {
                //编辑
                openDetail(hslxlist);
            } else if (action == 2) {
                //删除
                requestDelete(hslxlist, position);
            }
        }
        busy = false;
    }

    /**
     * 删除话术
     */
    private void requestDelete(HSLXListBean.HSLXLIST hslxlist, int position) {
        // The row position travels with the request and is mapped to the item id, so
        // onDeleteHSLXSuccess knows which item to remove.
        pendingDeletes.put(position, hslxlist.getChatTypeId());
        deleteHSLXPresenter.deleteHSLX(UserManager.getUid(), hslxlist.getChatTypeId(), type, position);
    }

    @OnClick({R.id.tv_add})
    public void btnClick(View v) {
        // tv_add is the only id bound to this method, so the switch has a single case.
        switch (v.getId()) {
            case R.id.tv_add:
                //新增
                showSelectDialog();
                break;
        }
    }

    @Subscribe
    public void onRefreshHSLXListEvent(RefreshHSLXListEvent event) {
        // Events for the other type are ignored, so a change to greetings does not reload a reply
        // list.
        if (event.getType() == type) {
            loadData();
        }
    }

    /**
     * Left empty: after a failure the list keeps whatever it already showed.
     */
    @Override
    public void onGetHSLXListFailure(int code, String msg) {

    }

    /**
     * 话术列表成功
     */
    @Override
    public void onGetHSLXListSuccess(HSLXListBean data) {
        // A null result leaves both the header and the rows unchanged.
        if (data != null) {
            if (headerHintText != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("提示:\n");
                // Tips are joined one per line after the fixed prefix line, with no trailing
                // newline; for example, tips a and b give the prefix, then a, then b on separate
                // lines. getTips() must not be null here.
                for (int i = 0; i < data.getTips().size(); i++) {
                    sb.append(data.getTips().get(i));
                    if (i < data.getTips().size() - 1) {
                        sb.append("\n");
                    }
                }
                headerHintText.setText(sb.toString());
            }

            List<HSLXListBean.HSLXLIST> list = data.getChatTypeList();
            if (list != null) {
                // Replaces the rows with the returned list; a null list keeps the old rows.
                adapter.setNewInstance(list);
            }
        }
    }

    /**
     * 删除话术错误
     */
    @Override
    public void onDeleteHSLXFailure(int code, String msg) {

    }

    @Override
    public void onDeleteHSLXSuccess(int position) {
        // The position was captured when the delete was sent and maps to the deleted item's id.
        // If that item is no longer in the list, nothing is removed and no toast is shown.
        Long id = pendingDeletes.remove(position);
        if (id == null) return;
        List<HSLXListBean.HSLXLIST> data = adapter.getData();
        // The row is found by its id rather than by the old position, so the right item is removed
        // even if the rows have shifted since the request was sent.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getChatTypeId() == id) {
                ToastUtils.showShort("删除成功");
                // removeAt takes the data index i found by this loop.
                adapter.removeAt(i);
                return;
            }
        }
    }


}
