/*
 * Lists the posts of one channel, fetched by the channel id from the launching intent, in a
 * RecyclerView. One of two row adapters is chosen by channelType. initParams must run before
 * initView, which picks currentAdapter, starts loadContent and attaches the adapter; the load
 * callbacks then fill whichever adapter was chosen. Each row shows either a video cover or an
 * image grid, and the post's resourceLimit together with the user's VIP or isNoBother status
 * decides what is shown or played. Each row's contact icon calls callMe and caches the post
 * through ChannelCallMeUtils.
 */
package com.ralmero.yr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.ChannelContentBean;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.ChanneImageAdapter;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.utils.ChannelCallMeUtils;

import java.util.ArrayList;

public class BfActivity extends BaseActivity {
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.listContent)
    public RecyclerView listContent;
    @BindView(R.id.ivCallme)
    public ImageView ivCallme;
    /**
     * Compared against "1" and "2" in initView to choose the row adapter.
     */
    public String channelType;
    /*频道id*/
    public String channelId;
    /*标题名*/
    public String titleName;
    public String pubType;
    /**
     * Row binder for channelType "1", using item_bf. Its gating logic matches typeTwoAdapter, so
     * both layouts must contain the same view ids.
     */
    public BaseQuickAdapter<ChannelContentBean, BaseViewHolder> typeOneAdapter = new BaseQuickAdapter<ChannelContentBean, BaseViewHolder>(R.layout.item_bf) {
        @Override
        public void convert(@NonNull BaseViewHolder holder, final ChannelContentBean item) {
            ImageView ivTop = holder.getView(R.id.ivTj);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvName = holder.getView(R.id.tvName);
            RecyclerView listImages = holder.getView(R.id.listImages);
            FrameLayout fraVideos = holder.getView(R.id.fraVideos);
            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageView ivIcons = holder.getView(R.id.ivIcons);
            ImageView ivLx = holder.getView(R.id.ivLx);
            // Shows the top badge only for posts with isTop set.
            if (item.getIsTop()) {
                ivTop.setVisibility(View.VISIBLE);
            } else {
                ivTop.setVisibility(View.GONE);
            }
            // Videos take precedence: if a post has any video, the image grid is hidden even when
            // image URLs exist, and only the first video is ever played.
            if (item.getVideos() != null && item.getVideos().size() > 0) {
                fraVideos.setVisibility(View.VISIBLE);
                listImages.setVisibility(View.GONE);
                loadImage(ivCover, item.getBackgroundUrl());
                // The listener is reassigned on every bind because row views are recycled; each
                // listener captures the current row's item.
                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "1" plays with no check, "2" needs VIP, "3" needs isNoBother. For any
                        // other value the tap does nothing.
                        if (item.getResourceLimit().equals("1")) {
                            Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                            intent.putExtra("videoUrl", item.getVideos().get(0));
                            startActivity(intent);
                        } else if (item.getResourceLimit().equals("2")) {
                            if (UserManager.isVip()) {
                                Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", item.getVideos().get(0));
                                startActivity(intent);
                            } else {
                                showVipDialog();
                            }
                        } else if (item.getResourceLimit().equals("3")) {
                            if (UserManager.isNoBother()) {
                                Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", item.getVideos().get(0));
                                startActivity(intent);
                            } else {
                                showNobleDialog();
                            }
                        }
                    }
                });
            } else {
                fraVideos.setVisibility(View.GONE);
                if (item.getImgUrls() != null && item.getImgUrls().size() > 0) {
                    listImages.setVisibility(View.VISIBLE);
                    // A new image adapter is built on every bind. Unlike videos, images treat
                    // every limit other than "1" the same: users who are neither VIP nor
                    // isNoBother get getDimUrls, and all others get the full URLs.
                    BaseQuickAdapter adapter = new ChanneImageAdapter(item);
                    listImages.setAdapter(adapter);
                    if (item.getResourceLimit().equals("1")) {
                        adapter.setList(item.getImgUrls());
                    } else {
                        if (!UserManager.isVip() && !UserManager.isNoBother()) {
                            adapter.setList(item.getDimUrls());
                        } else {
                            adapter.setList(item.getImgUrls());
                        }
                    }
                } else {
                    // With no videos and no images, both media views are hidden and only the text
                    // remains.
                    listImages.setVisibility(View.GONE);
                }
            }
            // Requests contact with the post's owner, then saves the post under its IM id turned
            // into a string, e.g. id 42 becomes the key "42".
            ivLx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMe(item.getChannelOwnerId());
                    ChannelCallMeUtils.saveChannelContent(item.getImId() + "", item);
                }
            });
            // The default header image shows both while the avatar loads and if it fails.
            loadImage(ivIcons, item.getAvatar(), R.mipmap.ic_default_header);
            tvName.setText(item.getName());
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            tvTime.setText(item.getTime());
        }
    };
    /**
     * Row binder for channelType "2", using item_zq_channel. It binds the avatar and contact icon
     * before the media, but otherwise applies the same video and image gating as typeOneAdapter.
     */
    public BaseQuickAdapter<ChannelContentBean, BaseViewHolder> typeTwoAdapter = new BaseQuickAdapter<ChannelContentBean, BaseViewHolder>(R.layout.item_zq_channel) {
        @Override
        public void convert(@NonNull BaseViewHolder holder, final ChannelContentBean item) {
            ImageView ivTop = holder.getView(R.id.ivTj);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvName = holder.getView(R.id.tvName);
            RecyclerView listImages = holder.getView(R.id.listImages);
            FrameLayout fraVideos = holder.getView(R.id.fraVideos);
            ImageView ivCover = holder.getView(R.id.ivCover);
            ImageView ivIcons = holder.getView(R.id.ivIcons);
            ImageView ivLx = holder.getView(R.id.ivLx);
            if (item.getIsTop()) {
                ivTop.setVisibility(View.VISIBLE);
            } else {
                ivTop.setVisibility(View.GONE);
            }
            loadImage(ivIcons, item.getAvatar(), R.mipmap.ic_default_header);
            ivLx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMe(item.getChannelOwnerId());
                    ChannelCallMeUtils.saveChannelContent(item.getImId() + "", item);
                }
            });
            // Same rule as typeOneAdapter: any video hides the image grid, and only the first
            // video is played.
            if (item.getVideos() != null && item.getVideos().size() > 0) {
                fraVideos.setVisibility(View.VISIBLE);
                listImages.setVisibility(View.GONE);
                loadImage(ivCover, item.getBackgroundUrl());
                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getResourceLimit().equals("1")) {
                            Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                            intent.putExtra("videoUrl", item.getVideos().get(0));
                            startActivity(intent);
                        } else if (item.getResourceLimit().equals("2")) {
                            if (UserManager.isVip()) {
                                Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", item.getVideos().get(0));
                                startActivity(intent);
                            } else {
                                showVipDialog();
                            }
                        } else if (item.getResourceLimit().equals("3")) {
                            if (UserManager.isNoBother()) {
                                Intent intent = new Intent(BfActivity.this, VideoPlayActivity.class);
                                intent.putExtra("videoUrl", item.getVideos().get(0));
                                startActivity(intent);
                            } else {
                                showNobleDialog();
                            }
                        }
                    }
                });
            } else {
                fraVideos.setVisibility(View.GONE);
                // Same image gating as typeOneAdapter: for limits other than "1", users without
                // VIP or isNoBother see getDimUrls.
                if (item.getImgUrls() != null && item.getImgUrls().size() > 0) {
                    listImages.setVisibility(View.VISIBLE);
                    BaseQuickAdapter adapter = new ChanneImageAdapter(item);
                    listImages.setAdapter(adapter);
                    if (item.getResourceLimit().equals("1")) {
                        adapter.setList(item.getImgUrls());
                    } else {
                        if (!UserManager.isVip() && !UserManager.isNoBother()) {
                            adapter.setList(item.getDimUrls());
                        } else {
                            adapter.setList(item.getImgUrls());
                        }
                    }
                } else {
                    listImages.setVisibility(View.GONE);
                }
            }
            tvName.setText(item.getName());
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
            tvTime.setText(item.getTime());
        }
    };
    public BaseQuickAdapter<ChannelContentBean, BaseViewHolder> currentAdapter;

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bf;
    }

    @Override
    public void initParams() {
        // Extra keys are case-sensitive; the title uses "TitleName". A missing extra leaves its
        // field null.
        Intent intent = getIntent();
        channelId = intent.getStringExtra("channelId");
        channelType = intent.getStringExtra("channelType");
        titleName = intent.getStringExtra("TitleName");
        pubType = intent.getStringExtra("pubType");
    }

    @Override
    public void initView() {
        toolbarTitle.setText(titleName);
        // Any value other than "1" or "2" leaves currentAdapter null.
        if (channelType.equals("1")) {
            currentAdapter = typeOneAdapter;
        } else if (channelType.equals("2")) {
            currentAdapter = typeTwoAdapter;
        }
        loadContent();
        // The contact button is hidden here. Its handler below uses the first loaded post, so it
        // relies on the list having at least one item.
        ivCallme.setVisibility(View.GONE);
        listContent.setAdapter(currentAdapter);
        ivCallme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMe(currentAdapter.getData().get(0).getChannelOwnerId());
                ChannelCallMeUtils.saveChannelContent(currentAdapter.getData().get(0).getImId() + "", currentAdapter.getData().get(0));
            }
        });
        // The layout supplies its own title bar, since isToolbarShown returns false, so its left
        // icon closes the screen.
        findViewById(R.id.toolbarLeftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows a loading dialog and dismisses it on both success and error; the returned string is
     * ignored.
     */
    public final void callMe(String id) {
        MLoadingDialog.showDefault(BfActivity.this);
        AppApiService callMeService = ServiceFactory.createDefaultService(AppApiService.class);
        callMeService.callMe(id).compose(new RemoteTransformer<String>(BfActivity.this))
                .subscribe(new ToastObserver<String>(BfActivity.this) {
                    @Override
                    public void onCatchNext(String s) throws Exception {
                        MLoadingDialog.dismissFor(BfActivity.this);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        MLoadingDialog.dismissFor(BfActivity.this);
                    }
                });
    }

    /**
     * Fills currentAdapter, so initView must choose it first. On error the list is set to empty
     * rather than left with old rows.
     */
    public final void loadContent() {
        AppApiService service = ServiceFactory.createDefaultService(AppApiService.class);
        service.getChannelContent(channelId).compose(new RemoteTransformer<ArrayList<ChannelContentBean>>(BfActivity.this))
                .subscribe(new ToastObserver<ArrayList<ChannelContentBean>>(BfActivity.this) {
                    @Override
                    public void onCatchNext(ArrayList<ChannelContentBean> list) throws Exception {
                        currentAdapter.setList(list);
                    }

                    @Override
                    public void onError(ErrorException errorException) {
                        super.onError(errorException);
                        currentAdapter.setList(new ArrayList<ChannelContentBean>());
                    }
                });
    }

    /**
     * The two-argument form passes R.color.gray7 to both error and placeholder.
     */
    public final void loadImage(ImageView imageView, String data) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is not scaled down to
        // the view before decoding.
        GlideApp.with(imageView).load(data).override(Integer.MIN_VALUE)
                .error(R.color.gray7).placeholder(R.color.gray7).into(imageView);
    }

    /**
     * Same as the two-argument form, but the given resource goes to both error and placeholder; rows use it for
     * avatars with ic_default_header.
     */
    public final void loadImage(ImageView imageView, String data, int placeHolderId) {
        GlideApp.with(imageView).load(data).override(Integer.MIN_VALUE)
                .error(placeHolderId).placeholder(placeHolderId).into(imageView);
    }

    /**
     * Confirm opens GuizuiRechargeAct; no cancel listener is set. Shown from a video tap when
     * resourceLimit is "3" and isNoBother is false.
     */
    public final void showNobleDialog() {
        new CommonVipDialog.Builder(BfActivity.this).setContent("需要贵族才能查看").setCancelText("取消").setConfirmText("领取贵族").setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                GuizuiRechargeAct.start(BfActivity.this);
            }
        }).create().show();
    }

    /**
     * Confirm opens VipRechargeAct. Shown from a video tap when resourceLimit is "2" and the user
     * is not VIP.
     */
    public final void showVipDialog() {
        new CommonVipDialog.Builder(BfActivity.this).setContent("需要VIP才能查看").setCancelText("取消").setConfirmText("领取VIP").setConfirmClickListener(new CommonVipDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                VipRechargeAct.start(BfActivity.this);
            }
        }).create().show();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView gives viewStatus the status bar's height. The navigation bar is white, and
        // its dark-icon mode is switched on automatically.
        ImmersionBar.with(this).statusBarView(viewStatus).navigationBarColor(R.color.white)
                .autoNavigationBarDarkModeEnable(true, 0.0f)
                .statusBarDarkFont(true, 0.2f).init();
    }
}
