/*
 * Shows a vertical list of command entries fetched from the app's API and opens an edit screen for
 * the tapped entry. initView sets up the RecyclerView and adapter, then calls loadData, whose
 * result either fills the adapter or shows an empty layout. Every delivered
 * RefreshMineCommandListEvent runs loadData again, so the list can pick up changes made on other
 * screens. loadData and the click handler share the adapter field, so initView must create it
 * before any load result arrives.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.CommandStoreAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.CommandStoreListBean;
import com.ralmero.yr.event.RefreshMineCommandListEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 指令库
 */
public class CommandStoreAct extends BaseActivity {
    /**
     * Bound by CommandStoreAct_ViewBinding from R.id.rv_command; it is null before binding runs
     * and again after unbind.
     */
    @BindView(R.id.rv_command)
    public RecyclerView rvCommand;
    public CommandStoreAdapter adapter;
    /**
     * Opens this screen from any Context; no extras are needed because the list is fetched once
     * the screen is set up.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CommandStoreAct.class));
    }

    /**
     * Requests the list through a RemoteTransformer tied to this activity and hands the outcome to
     * a ToastObserver, whose onCatchNext gets the result and whose onError gets failures.
     */
    public final void loadData() {
        ServiceFactory.createDefaultService(AppApiService.class)
                .getCommandStoreList()
                .compose(new RemoteTransformer<>(CommandStoreAct.this))
                .subscribe(new ToastObserver<List<CommandStoreListBean>>(this) {
                    @Override
                    public void onCatchNext(List<CommandStoreListBean> commandStoreListBeans) throws Exception {
                        // A null or zero-size result shows the shared empty layout instead of
                        // calling setList.
                        if (commandStoreListBeans != null && commandStoreListBeans.size() > 0) {
                            adapter.setList(commandStoreListBeans);
                        }else {
                            adapter.setEmptyView(R.layout.layout_common_empty_view);
                        }
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        // The base observer's error handling runs first, and then the failure is
                        // reported as a network error keyed by the endpoint path.
                        super.onError(errorException);
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/getPropCommandList");
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Pads R.id.toolbar below the status bar and asks for dark status-bar icons; ImmersionBar
        // applies the 0.2f as a fallback darkening where dark icons are not supported.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
    /**
     * EventBus handler that fetches the whole list again rather than patching a single row.
     */
    @Subscribe
    public void onRefresh(RefreshMineCommandListEvent event) {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_command_store;
    }

    @Override
    public String getTitleText() {
        return "指令库";
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        // Created before loadData is called, so the result callback always has an adapter to fill.
        adapter = new CommandStoreAdapter();
        rvCommand.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with R.drawable.shape_divider between rows.
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_divider);
        decoration.setDrawable(divider);
        rvCommand.addItemDecoration(decoration);
        rvCommand.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's current data, so the row is read from this
                // activity's adapter field, which is the same instance the listener is attached
                // to. The row's id, value bounds, name and icon URL are then passed to
                // CommandEditAct along with a fixed 1.
                CommandStoreListBean item = CommandStoreAct.this.adapter.getData().get(position);
                CommandEditAct.launch(CommandStoreAct.this,item.getId(),item.getLowValue(),item.getHighValue(),item.getName(),item.getIconUrl(),1);
            }
        });
        // First load of the list; in this class, later loads come only from refresh events.
        loadData();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }
}
