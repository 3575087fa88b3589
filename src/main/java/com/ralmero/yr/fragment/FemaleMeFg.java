/*
 * Shows the user's own profile page: a header with avatar, nickname, ID and age, a three-column
 * grid of menu entries that open other screens, and header and footer rows with earnings,
 * sugar-bean balance and a certification link. onInitView builds the adapter and menu, inflates
 * and attaches the header and footer, wires clicks, creates both presenters and sends the profile
 * and task requests. The presenters answer through onLoadMineDataSuccess and onGetMyTaskSuccess.
 * Profile values are stored in UserManager before the views are filled, so the sex icon is chosen
 * after setSex has stored the loaded sex. The profile is also reloaded on lazy init, on repeat
 * loads and on RefreshMineDataEvent.
 */
package com.ralmero.yr.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.MinePresenterImpl;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.EditInfoAct;
import com.ralmero.yr.activity.MineCommandAct;
import com.ralmero.yr.activity.MyAlbumAct;
import com.ralmero.yr.activity.MyDynamicAct;
import com.ralmero.yr.activity.MyBeansAct;
import com.ralmero.yr.activity.MyDateAct;
import com.ralmero.yr.activity.MyEarningsAct;
import com.ralmero.yr.activity.MyOrderAct;
import com.ralmero.yr.activity.ShopAct;
import com.ralmero.yr.activity.MyTaskAct;
import com.ralmero.yr.activity.SettingAct;
import com.ralmero.yr.adapter.MeAdapter;
import com.ralmero.yr.bean.MeItemBean;
import com.ralmero.yr.bean.MyTaskBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.presenter.GetMyTaskPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FemaleMeFg extends BaseFragment implements CommonContact.MineView,
        AppContract.GetMyTaskView {

    @BindView(R.id.view_status)
    public View viewStatus;

    @BindView(R.id.riv_avatar)
    public RoundedImageView rivAvatar;

    @BindView(R.id.tv_nickname)
    public TextView tvNickname;

    @BindView(R.id.tv_id)
    public TextView tvId;

    @BindView(R.id.tv_sex_and_age)
    public TextView tvSexAndAge;

    @BindView(R.id.rv_female)
    public RecyclerView rvFemale;

    /**
     * Inflated in onInitView and handed to the adapter. bindExtraViews searches inside them for
     * the earning, bean and certification views, so it can only run after inflation.
     */
    public View headerView;
    public View footerView;
    public ImageView earningIcon;
    public TextView earningText;
    public ImageView candyBeanIcon;
    public TextView candyBeanText;
    public TextView certificationCenterText;

    public MeAdapter meAdapter;
    public MinePresenterImpl minePresenter;

    /**
     * Holds the task entry created in buildMenuItems so that onGetMyTaskSuccess can update its
     * count. It stays null until the menu is built.
     */
    public MeItemBean taskItem;
    public GetMyTaskPresenterImpl getMyTaskPresenter;

    /**
     * The argument bundle is empty, and nothing in this class reads it back.
     */
    public static FemaleMeFg newInstance() {
        Bundle args = new Bundle();
        FemaleMeFg fragment = new FemaleMeFg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getMyTaskPresenter is null until initPresenter runs, so calling this earlier throws
     * NullPointerException.
     */
    public final void requestMyTask() {
        getMyTaskPresenter.getMyTask();
    }

    /**
     * The header and footer children sit outside the annotated bindings, so they are looked up by
     * hand. Their clicks are routed to the same onViewClicked switch as the edit button.
     */
    public final void bindExtraViews() {
        earningIcon = headerView.findViewById(R.id.iv_earning);
        earningText = headerView.findViewById(R.id.tv_earning);

        candyBeanIcon = headerView.findViewById(R.id.iv_candy_bean);
        candyBeanText = headerView.findViewById(R.id.tv_candy_bean);

        bindClick(earningIcon);
        bindClick(candyBeanIcon);
        certificationCenterText = footerView.findViewById(R.id.tv_certification_center);

        bindClick(certificationCenterText);
    }

    /**
     * Each entry pairs an icon and a label with the activity class that an item click opens. List
     * order is display order, so the eight entries fill two full rows of the three-column grid
     * plus two cells of a third. The first entry is also kept in taskItem.
     */
    public final List<MeItemBean> buildMenuItems() {
        List<MeItemBean> meList = new ArrayList<>();
        meList.add(taskItem = new MeItemBean(R.mipmap.icon_me_task, "我的任务",
                MyTaskAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_album, "我的相册",
                MyAlbumAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_instruction, "我的指令",
                MineCommandAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_date, "我的陪玩",
                MyDateAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_order, "我的订单",
                MyOrderAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_order, "商城", ShopAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_me_setting, "设置",
                SettingAct.class));
        meList.add(new MeItemBean(R.mipmap.icon_dynamic_praise, "我的动态", MyDynamicAct.class));
        return meList;
    }

    public final void requestMineData() {
        minePresenter.loadMineData();
    }

    /**
     * Clicks attached here are not debounced, unlike the iv_edit click set up by the binding
     * class.
     */
    public final void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    /**
     * Styling is skipped when the activity is missing or finishing, or when viewStatus is not
     * bound yet. Otherwise viewStatus stands in for the status bar, with dark status-bar text and
     * a white navigation bar.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (getActivity() == null || getActivity().isFinishing() || viewStatus == null) {
            return;
        }

        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.0f)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Both presenters get this fragment as their view. This must run before requestMineData or
     * requestMyTask.
     */
    public final void initPresenter() {
        minePresenter = new MinePresenterImpl();
        minePresenter.attachView(this);
        getMyTaskPresenter = new GetMyTaskPresenterImpl();
        getMyTaskPresenter.attachView(this);
    }

    /**
     * Sets the unfinished-task count on the task entry and redraws the whole grid. Nothing happens
     * if the menu is not built yet or the response is null.
     */
    @Override
    public void onGetMyTaskSuccess(MyTaskBean bean) {
        if (taskItem == null || bean == null) {
            return;
        }

        taskItem.setMsgNum(bean.getUnFinishedAmount());
        meAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMyTaskFailure(int code, String msg) {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_female_me;
    }

    /**
     * Order matters here: the adapter and menu come first, then the header and footer, then the
     * lookups inside them, then the presenters, and only then the first two requests.
     */
    @Override
    public void onInitView() {
        meAdapter = new MeAdapter();
        rvFemale.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFemale.setAdapter(meAdapter);

        meAdapter.setNewInstance(buildMenuItems());

        // rvFemale is passed only so the inflated views get matching layout params. attachToRoot
        // is false because the adapter adds them itself.
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_female_me_header, rvFemale, false);
        footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_female_me_footer, rvFemale, false);

        meAdapter.setHeaderView(headerView);
        meAdapter.setFooterView(footerView);

        // This must follow inflation, since it searches headerView and footerView.
        bindExtraViews();

        meAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps that CheckClickUtils reports as too quick are dropped.
                if(CheckClickUtils.isFastClick()){
                    return;
                }

                Intent intent = new Intent();

                MeItemBean bean = meAdapter.getData().get(position);

                intent.setClass(getContext(), bean.getCls());

                // The task entry is blocked with a toast until identity verification passes. The
                // intent is built before this check but only started when the check passes.
                if (bean.getCls() == MyTaskAct.class && !UserManager.isIdentityVerified()) {
                    ToastUtils.showShort("身份认证后方可查看");
                    return;
                }

                startActivity(intent);
            }
        });

        initPresenter();

        requestMineData();
        requestMyTask();
    }

    /**
     * Receives RefreshMineDataEvent through EventBus (shouldBindEvent returns true). It reloads
     * only the profile, not the task count.
     */
    @Subscribe
    public void onRefreshMineData(RefreshMineDataEvent event) {
        requestMineData();
    }

    /**
     * onInitView has already requested both the profile and the tasks, so the lazy load repeats
     * only the profile request.
     */
    @Override
    public void onInitLazyData() {
        requestMineData();
    }

    /**
     * A repeat load refreshes both the profile and the task count.
     */
    @Override
    public void onRepeatLoad() {
        super.onRepeatLoad();
        requestMineData();
        requestMyTask();
    }

    /**
     * The result is dropped when the host activity is gone or finishing, or when the data is null.
     * Otherwise id, sex, avatar, name, auth states, call prices and the mobile-binding flag are
     * stored in UserManager, and then the header is filled.
     */
    @Override
    public void onLoadMineDataSuccess(MineResponseBean info) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (info == null) {
            return;
        }

        UserManager.setUid(info.getId());
        UserManager.setSex(info.getSex());
        UserManager.setAvatar(info.getAvatar());
        UserManager.setUserName(info.getNickname());
        UserManager.setVideoAuthStatus(info.getVideoAuth());
        UserManager.setIdentityAuthStatus(info.getIdentityAuth());
        UserManager.setVideoPrice(info.getVideoPrice());
        UserManager.setAudioPrice(info.getAudioPrice());
        UserManager.setUserMobile(info.isIfBindMobile());

        // The gray colour is shown while the avatar loads and stays if loading fails.
        GlideApp.with(getContext())
                .load(info.getAvatar())
                .error(R.color.gray7)
                .placeholder(R.color.gray7)
                .into(rivAvatar);

        tvNickname.setText(info.getNickname());
        // %d formats the numeric ID; for example, 1024 is shown as the ID label followed by 1024.
        tvId.setText(String.format("ID：%d", info.getId()));
        // Only the age appears as text. Sex is shown by the compound icon set below.
        tvSexAndAge.setText(""+info.getAge());

        Drawable drawable;
        if (UserManager.isMale()) {
            drawable = getResources().getDrawable(R.mipmap.icon_male);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_female);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here. The icon
        // is 10dp square, for example 30px at density 3.
        drawable.setBounds(0, 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f));
        tvSexAndAge.setCompoundDrawables(drawable, null, null, null);
        tvSexAndAge.setVisibility(View.VISIBLE);

        // earningText and candyBeanText come from bindExtraViews, so this relies on onInitView
        // having already run.
        earningText.setText(info.getIncome() + "");
        candyBeanText.setText(info.getSugarBean() + "");
    }

    @Override
    public void onLoadMineDataFailed(int code, String msg) {

    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Handles the edit button (annotation binding) and the earning, bean and certification views
     * (bindClick). The bean screen opens only after video authentication; otherwise a toast is
     * shown. Any other id does nothing.
     */
    @OnClick(R.id.iv_edit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                EditInfoAct.start(getActivity());
                break;
            case R.id.iv_earning:
                MyEarningsAct.start(getContext());
                break;
            case R.id.iv_candy_bean:
                if (UserManager.isVideoAuthed()) {
                    MyBeansAct.start(getContext());
                } else {
                    ToastUtils.showShort("视频认证后方可使用");
                }
                break;
            case R.id.tv_certification_center:
                AuthAct.start(getContext());
                break;
        }
    }
}
