/*
 * Shows the game channels fetched from the remote API and opens a screen chosen by the tapped
 * channel's publish type. When lazy data loading runs, loadChannels requests the list, filters it
 * by show type and the user's membership state, and hands the result to the shared adapter; on
 * error the list is emptied. onInitView attaches that adapter to the bound RecyclerView and routes
 * taps: pubType "1" opens PwActivity, and any other value opens BfActivity with channel extras.
 * The bound status-bar view is sized by ImmersionBar and can be hidden or shown by callers.
 */
package com.ralmero.yr.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseFragment;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.GameChannelBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.LifeCycleTransformer;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.yr.R;
import com.ralmero.yr.activity.BfActivity;
import com.ralmero.yr.activity.PwActivity;
import com.ralmero.yr.apiservice.AppApiService;

import java.util.ArrayList;
import java.util.List;

/**
 *   频道
 */
public class ChannelFragment extends BaseFragment {

    @BindView(R.id.listChannel)
    public RecyclerView listChannel;

    @BindView(value = R.id.view_status)
    public View viewStatus;

    /**
     * Each row inflates item_channel and shows the channel name and icon; the icon shows gray7
     * while loading and if loading fails.
     */
    public BaseQuickAdapter<GameChannelBean, BaseViewHolder> adapter = new BaseQuickAdapter<GameChannelBean, BaseViewHolder>(R.layout.item_channel) {
        @Override
        public void convert(@NonNull BaseViewHolder helper, GameChannelBean item) {
            TextView mTvName = helper.getView(R.id.tvName);
            ImageView mIvIcon = helper.getView(R.id.ivIcon);
            mTvName.setText(item.getName());
            // Integer.MIN_VALUE is Glide's original-size marker, so the icon is decoded at its
            // source dimensions rather than the view's size.
            GlideApp.with(mIvIcon).load(item.getSourceUrl()).override(Integer.MIN_VALUE).error(R.color.gray7).placeholder(R.color.gray7).into(mIvIcon);
        }
    };

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onInitView() {
        listChannel.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener parameter hides the field of the same name, so the fragment's
                // adapter is named explicitly to read the tapped item.
                GameChannelBean item = ChannelFragment.this.adapter.getData().get(position);
                if(item.getPubType().equals("1")){
                    Intent intent = new Intent(getContext(), PwActivity.class);
                    startActivity(intent);

                }
                else if(item.getPubType().equals("3")){
                    // pubType "3" sends channelType "1"; every other value except "1" falls to the
                    // else branch and sends channelType "2", with the same other extras.
                    Intent intent = new Intent(getContext(), BfActivity.class);
                    intent.putExtra("channelId",item.getChannelId());
                    intent.putExtra("channelType","1");
                    intent.putExtra("pubType",item.getPubType());
                    intent.putExtra("TitleName",item.getName());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(),BfActivity.class);
                    intent.putExtra("channelId",item.getChannelId());
                    intent.putExtra("channelType","2");
                    intent.putExtra("pubType",item.getPubType());
                    intent.putExtra("TitleName",item.getName());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Configures the bars only while the host activity is alive and the status view is bound;
        // otherwise this step is skipped.
        if (getActivity() != null && !getActivity().isFinishing() && viewStatus != null){
            ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white).autoNavigationBarDarkModeEnable(true, 0.0f).statusBarDarkFont(true, 0.2f).init();
        }
    }
    /**
     * Requires the view to be bound, since viewStatus is null before binding and after unbind.
     */
    public void hideStatus(){
        viewStatus.setVisibility(View.GONE);
    }
    public void showStatus(){
        viewStatus.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onInitLazyData() {
        // Loads the channel list as this fragment's lazy data step.
        loadChannels();
    }

    /**
     *   获取频道
     */
    public final void loadChannels() {
        // The request passes through RemoteTransformer with the context, then LifeCycleTransformer
        // with the fragment's root view, before the observer receives the list.
        ServiceFactory.createDefaultService(AppApiService.class).getChannelType()
                .compose(new RemoteTransformer<>(getContext()))
                .compose(new LifeCycleTransformer<>(getView()))
                .subscribe(new ToastObserver<ArrayList<GameChannelBean>>(getContext()){
                    @Override
                    public void onCatchNext(ArrayList<GameChannelBean> items) throws Exception {
                        List<GameChannelBean> beans = new ArrayList<>();
                        // Keeps input order. showType "3" is dropped, "2" is kept only for VIP or
                        // no-bother users, and "1" or any other value is kept; for types 1, 2, 3,
                        // 4 and a non-VIP user the result is 1 and 4.
                        if(items != null && items.size() > 0){
                            for (int i = 0; i < items.size(); i++) {
                                GameChannelBean gameChannelBean = items.get(i);
                                if(gameChannelBean.getShowType().equals("3")){
                                    //do nothing
                                }else {
                                    if(gameChannelBean.getShowType().equals("1")){
                                        beans.add(gameChannelBean);
                                    }else if(gameChannelBean.getShowType().equals("2")){
                                        if(UserManager.isVip() || UserManager.isNoBother()){
                                            beans.add(gameChannelBean);
                                        }
                                    }else {
                                        beans.add(gameChannelBean);
                                    }
                                }
                            }
                        }
                        // Replaces the whole adapter list, so a null or empty response clears the
                        // shown channels.
                        adapter.setList(beans);
                    }

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // Clears the list after the default error handling, so channels from an
                        // earlier load are not left on screen.
                        adapter.setList(new ArrayList<>());
                    }
                });
    }

}
