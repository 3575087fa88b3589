/*
 * Shows a feed of dynamic items in a pull-to-refresh RecyclerView, in one of two modes picked by
 * the KEY_TYPE argument. onInitView wires three presenters, which call back into this fragment
 * through the AppContract view methods. The list callbacks replace the whole adapter data. The
 * praise callback and the EventBus PraiseEvent each patch one row in place. The banner callbacks
 * fill a header that only the TYPE_RECOMMEND mode inflates. Row child clicks either open other
 * screens or send a praise toggle, and a refresh gesture refetches the full list, since load-more
 * is switched off.
 */
package com.ralmero.yr.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.AlbumVideoPlayAct;
import com.ralmero.yr.activity.DynamicDetailAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserSendTrendsAct;
import com.ralmero.yr.adapter.DynamicAdapter;
import com.ralmero.yr.adapter.MaleBannerImageAdapter;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.bean.MaleBannerBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.PraiseEvent;
import com.ralmero.yr.presenter.DynamicListPresenterImpl;
import com.ralmero.yr.presenter.MaleBannerPresenterImpl;
import com.ralmero.yr.presenter.PraiseDynamicPresenterImpl;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseFragment implements AppContract.DynamicListView, AppContract.PraiseDynamicView, AppContract.MaleBannerView {

    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final String KEY_TYPE = "key_type";

    @BindView(R.id.rv_dynamic)
    public RecyclerView rvDynamic;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    public DynamicListPresenterImpl dynamicListPresenter;
    public PraiseDynamicPresenterImpl praisePresenter;
    public DynamicAdapter adapter;
    /**
     * Either TYPE_RECOMMEND or TYPE_FOLLOW, read once from the arguments in onInitView; it decides
     * whether a banner header exists and is passed to the adapter.
     */
    public int type;//动态类型

    public MaleBannerPresenterImpl maleBannerPresenter;
    /**
     * Header view holding the banner; it stays null in TYPE_FOLLOW mode because addBannerHeader
     * only inflates it for TYPE_RECOMMEND, and it starts GONE until banner data arrives.
     */
    public View bannerLayout;
    public Banner banner;

    @Override
    public void onInitView() {
        // type must be read before the adapter and the banner header are built, because both
        // depend on it.
        type = getArguments().getInt(KEY_TYPE);
        // Presenters are attached before fetchDynamicList and loadBannerIfHidden run, since those
        // calls go straight to them.
        initPresenter();
        adapter = new DynamicAdapter(type);
        rvDynamic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDynamic.setAdapter(adapter);
        // Paging is off: the feed is fetched as a single list and only pull-to-refresh reloads it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        ((SimpleItemAnimator) rvDynamic.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header is added before loadBannerIfHidden, which reads bannerLayout's visibility to
        // decide whether to request banners.
        addBannerHeader();
        bindListeners();
        fetchDynamicList();
        loadBannerIfHidden();
    }

    @Override
    public boolean shouldBindEvent() {
        return true;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fg_dynamic;
    }

    @Override
    public void onInitLazyData() {

    }

    @Override
    public void onGetDynamicListSuccess(List<DynamicItemBean> list) {
        // Responses can arrive after the host activity has gone or is finishing; the callback then
        // returns without touching the views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A null or empty result clears the rows and shows the shared empty layout; in both
        // branches the refresh is closed as successful.
        if (list == null || list.size() == 0) {
            adapter.setNewInstance(null);
            adapter.setEmptyView(R.layout.layout_common_empty_view);
            refreshLayout.finishRefresh();
        }else {
            adapter.setNewInstance(list);
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onGetDynamicListFailure(int code, String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Existing rows are kept; the empty layout is set and the refresh is closed as failed.
        adapter.setEmptyView(R.layout.layout_common_empty_view);
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onPraiseDynamicSuccess(int type, int position) {
        // position is the row index passed to praiseDynamic by the click handler. Type 1 adds a
        // praise and any other type removes one: for praiseNum 5 and type 1 the row shows 6 with
        // hasPraised 1, and for type 2 it shows 4 with hasPraised 2.
        DynamicItemBean item = adapter.getData().get(position);
        int praiseNum = item.getPraiseNum();
        item.setPraiseNum(type == 1 ? (praiseNum + 1) : (praiseNum - 1));
        item.setHasPraised(type);
        // Writing the item back through setData refreshes just that row.
        adapter.setData(position, item);
    }

    @Override
    public void onPraiseDynamicFailure(int code, String msg) {

    }

    /**
     * Each presenter gets this fragment as its view, so results come back through the matching
     * AppContract callbacks.
     */
    public final void initPresenter() {
        dynamicListPresenter = new DynamicListPresenterImpl();
        dynamicListPresenter.attachView(this);
        praisePresenter = new PraiseDynamicPresenterImpl();
        praisePresenter.attachView(this);
        maleBannerPresenter = new MaleBannerPresenterImpl();
        maleBannerPresenter.attachView(this);
    }

    public final void fetchDynamicList() {
        dynamicListPresenter.getDynamicList();
    }

    public final void addBannerHeader() {
        // Only the recommend mode gets a banner header; it is inflated against rvDynamic without
        // attaching, then hidden until showMaleBanners receives a non-empty list.
        if (type == TYPE_RECOMMEND) {
            bannerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, rvDynamic, false);
            banner = bannerLayout.findViewById(R.id.banner);
            bannerLayout.setVisibility(View.GONE);
            adapter.addHeaderView(bannerLayout);
        }
    }

    /**
     * A non-empty list makes the header visible and configures the banner with a 4dp circle
     * indicator bound to this fragment's lifecycle; a null or empty list hides the header.
     */
    public final void showMaleBanners(List<MaleBannerBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            banner.addBannerLifecycleObserver(DynamicFragment.this)
                    .setAdapter(new MaleBannerImageAdapter(beanList))
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setIndicatorSelectedColorRes(R.color.white)
                    .setIndicatorNormalColorRes(R.color.color_1E1E1E)
                    .setIndicatorWidth(SizeUtils.dp2px(4), SizeUtils.dp2px(4))
                    .setIndicatorHeight(SizeUtils.dp2px(4))
                    .setIndicatorGravity(1)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            MaleBannerBean bean = (MaleBannerBean) data;
                            // Only entries whose type is 1 react to a click, by opening their url;
                            // other entries do nothing.
                            if (bean.getType() == 1) {
                                openBrowser(bean.getUrl());
                            }

                        }
                    })
                    .start();

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * First asks a fixed browser component to open the url. If starting it throws, for example
     * when that activity is not installed, it retries with a plain ACTION_VIEW intent so the
     * system picks a handler, and a second failure is only printed.
     */
    public final void openBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
        } catch (Throwable t) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindListeners() {
        // Only these child ids are routed to the listener below; taps on other views in a row are
        // not reported.
        adapter.addChildClickViewIds(R.id.cl_parent, R.id.riv_avatar, R.id.ll_praise, R.id.ll_comment, R.id.riv_video_cover);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Rapid repeat taps are dropped, so one tap cannot open a screen twice or send two
                // praise toggles.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }

                // The row is read from the fragment's adapter, not the listener's parameter, which
                // shadows the field name.
                DynamicItemBean bean = getAdapter(DynamicFragment.this).getData().get(position);
                int id = view.getId();
                switch (id) {
                    case R.id.cl_parent:
                    case R.id.ll_comment:
                        DynamicDetailAct.start(getContext(), bean.getId(), position, 1);
                        break;
                    case R.id.ll_praise:
                        // Sends the opposite of the current state: an item with hasPraised 1 is
                        // sent type 2, anything else type 1. The row only changes when
                        // onPraiseDynamicSuccess comes back.
                        int type = bean.getHasPraised() == 1 ? 2 : 1;
                        praisePresenter.praiseDynamic(type, bean.getId(), position);
                        break;
                    case R.id.riv_avatar:
                        UserDetailAct.startByUid(getContext(), bean.getUid());
                        break;
                    case R.id.riv_video_cover:
                        // The video cover plays the first entry of pics; an item with no pics
                        // ignores the tap.
                        if (bean.getPics() != null && bean.getPics().size() > 0) {
                            AlbumVideoPlayAct.start(getContext(), bean.getPics().get(0).getSourceUrl());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Pull-to-refresh refetches the entire list, which replaces the adapter data on success.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchDynamicList();
            }
        });
    }

    /**
     * Banners are requested only outside TYPE_FOLLOW and only while the header is not yet visible,
     * so once a non-empty banner list has been shown, later calls skip the request.
     */
    public final void loadBannerIfHidden() {
        if (type == TYPE_FOLLOW) {
            return;
        }
        if (bannerLayout.getVisibility() != View.VISIBLE) {
            maleBannerPresenter.loadMaleBanner(3);
        }
    }

    @Override
    public void onMaleBannerSuccess(List<MaleBannerBean> beanList) {
        showMaleBanners(beanList);
    }

    @Override
    public void onMaleBannerFailure(int code, String msg) {

    }

    @Override
    public void onRepeatLoad() {
        super.onRepeatLoad();
        loadBannerIfHidden();
    }

    /**
     * Applies praise state posted through EventBus on the main thread. Only type 1 events apply,
     * and only when the item at that position still has the same id. Events whose position is out
     * of range for this list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseEvent(PraiseEvent event) {
        if (event.getPosition() < 0 || event.getPosition() >= adapter.getData().size()) {
            return;
        }
        DynamicItemBean item = adapter.getData().get(event.getPosition());
        // The id comparison matters because a refresh replaces the list, so the same position can
        // now hold a different item.
        if (event.getType() == 1
                && item.getId() == event.getId()) {
            item.setPraiseNum(event.getPraiseNum());
            item.setHasPraised(event.getHasPraised());
            adapter.setData(event.getPosition(), item);
        }

    }


    /**
     * Stores the mode under KEY_TYPE, which onInitView reads back.
     */
    public static DynamicFragment newInstance(int type) {

        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the publish screen; the click reaches here through the generated binding's debounced
     * listener.
     */
    @OnClick(R.id.iv_publish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                startActivity(new Intent(getContext(), UserSendTrendsAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * Static helpers that forward to the instance's fields and methods; the row click listener
     * uses getAdapter to reach this fragment's adapter.
     */
    public static DynamicAdapter getAdapter(DynamicFragment d) {
        return d.adapter;
    }

    public static PraiseDynamicPresenterImpl getPraisePresenter(DynamicFragment d) {
        return d.praisePresenter;
    }

    public static void reloadDynamicList(DynamicFragment d) {
        d.fetchDynamicList();
    }

    public static void openLink(DynamicFragment d, String url) {
        d.openBrowser(url);
    }
}
