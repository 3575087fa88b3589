/*
 * Shows the user's saved commands in a vertical list, fetched from AppApiService when the screen
 * starts and again whenever a RefreshMineCommandListEvent arrives. Each row offers delete and
 * edit. Delete calls the server and then drops the matching row, and edit opens CommandEditAct
 * with that row's values. The toolbar's right button opens CommandStoreAct. Network failures go
 * through ToastObserver and also report the endpoint path.
 */
package com.ralmero.yr.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.MineCommandAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.CommandListBean;
import com.ralmero.yr.event.RefreshMineCommandListEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MineCommandAct extends BaseActivity {

    @BindView(R.id.rv_command)
    RecyclerView rvCommand;

    private MineCommandAdapter adapter;

    @Override
    public void onPostDestroy() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mine_command;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "我的指令";
    }

    @Override
    public String getRightText() {
        return "添加";
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * EventBus delivers this event only to registered subscribers, and returning true from
     * isRegisterEventBus() asks for that registration. Each event triggers a full reload that
     * replaces the list.
     */
    @Subscribe
    public void onRefresh(RefreshMineCommandListEvent myEvent) {
        loadData();
    }

    @Override
    public void initView() {
        adapter = new MineCommandAdapter();
        // Child clicks reach the listener below only for the ids registered here.
        adapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_edit);
        rvCommand.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider));
        rvCommand.addItemDecoration(itemDecoration);
        rvCommand.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The outer adapter field is used because the callback's own adapter parameter has
                // wildcard types and shadows it.
                CommandListBean data = MineCommandAct.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_delete:
                        deleteCommand(data.getMyCommandId(), position);
                        break;
                    case R.id.tv_edit:
                        // Edits happen in CommandEditAct using this row's command id, low and high
                        // values, name and icon URL. The list here changes only when a refresh
                        // event or a new load arrives.
                        CommandEditAct.launch(MineCommandAct.this, data.getCommandId(), data.getLowValue(), data.getHighValue(), data.getName(), data.getIconUrl(), 2);
                        break;
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandStoreAct.start(MineCommandAct.this);
            }
        });
        // The first load runs after the adapter is attached, so its result has a list to fill.
        loadData();
    }

    /**
     * The row is removed locally only after the server call succeeds, looked up by its command id
     * at that time.
     */
    private void deleteCommand(long myCommandId, int position) {
        AppApiService apiService = ServiceFactory.createDefaultService(AppApiService.class);
        apiService.removeCommand(myCommandId)
                .compose(new RemoteTransformer<>(this))
                .subscribe(new ToastObserver<Void>(this) {
                    @Override
                    public void onError(ErrorException e) {
                        // super.onError runs first so ToastObserver's error handling is kept, and
                        // then the failing endpoint is reported.
                        super.onError(e);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/deleteMyCommand");
                    }

                    @Override
                    public void onCatchNext(Void aVoid) throws Exception {
                        // Scanning by id keeps the removal right if a reload replaced or reordered
                        // the list while the request was in flight. If no row matches, nothing is
                        // removed, and break stops after the first match.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getMyCommandId() == myCommandId) {
                                adapter.removeAt(i);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Each call builds a fresh service and replaces the whole list with the response, so calls
     * from initView and onRefresh do not pile up rows.
     */
    private void loadData() {
        AppApiService apiService = ServiceFactory.createDefaultService(AppApiService.class);
        apiService.getCommandList()
                .compose(new RemoteTransformer<>(this))
                .subscribe(new ToastObserver<List<CommandListBean>>(this) {
                    @Override
                    public void onCatchNext(List<CommandListBean> commandListBeans) throws Exception {
                        // A null or empty response clears the list and shows the shared empty
                        // layout.
                        if (commandListBeans != null && commandListBeans.size() > 0) {
                            adapter.setList(commandListBeans);
                        } else {
                            adapter.setList(null);
                            // The empty view is set after clearing so it shows for the now-empty
                            // data; a later non-empty load replaces the list and hides it again.
                            adapter.setEmptyView(R.layout.layout_common_empty_view);
                        }
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getMyCommandList");
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // titleBar(R.id.toolbar) pads the toolbar below the status bar. statusBarDarkFont(true,
        // 0.2f) asks for dark status-bar icons, with 0.2 as the bar alpha where dark icons are
        // unsupported.
        ImmersionBar.with(this).titleBar(R.id.toolbar).statusBarDarkFont(true, 0.2f).init();
    }
}
