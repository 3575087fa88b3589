/*
 * Stand-in for XPopup's ImageViewerPopupView (com.github.li-xiaojun:XPopup, not served): a
 * full-screen black viewer that pages through its pictures (one, or a list from a start
 * position), each loaded by the XPopupImageLoader into a zoomable PhotoView; a tap closes it. With
 * several pictures it shows "n/N" and tells the OnSrcViewUpdateListener each page change. Its
 * save button (shown unless isShowSaveButton(false)) gets the picture's file from the loader
 * and adds it to the device's pictures.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    protected ImageView srcView;
    protected List<Object> urls = new ArrayList<>();
    protected int position;
    protected XPopupImageLoader imageLoader;
    protected OnSrcViewUpdateListener srcViewUpdateListener;
    protected boolean isShowSaveButton = true;
    private TextView mIndicator;

    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        urls.clear();
        urls.add(url);
        return setSrcView(srcView, 0);
    }

    /**
     * Only the view and the start page are stored here, and the stub shows and closes at once;
     * XPopup also measures where this view sits on screen, so that its viewer opens by growing out
     * of the thumbnail and closes by shrinking back into it.
     */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener srcViewUpdateListener) {
        this.srcViewUpdateListener = srcViewUpdateListener;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        isShowSaveButton = isShow;
        return this;
    }

    /** The thumbnail the current picture stands for; its picture shows until the full one loads. */
    public void updateSrcView(ImageView srcView) {
        // Only the field changes here; in XPopup this also moves the place the viewer shrinks back
        // into when it closes.
        this.srcView = srcView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(container.getContext());
                Drawable thumbnail = index == position && srcView != null ? srcView.getDrawable() : null;
                if (thumbnail != null && thumbnail.getConstantState() != null) {
                    photoView.setImageDrawable(thumbnail.getConstantState().newDrawable());
                }
                if (imageLoader != null) {
                    imageLoader.loadImage(index, urls.get(index), photoView);
                }
                photoView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dismiss();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, index);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        mIndicator = new TextView(getContext());
        mIndicator.setTextColor(Color.WHITE);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorLp.bottomMargin = margin;
        addView(mIndicator, indicatorLp);
        showIndicator();

        if (isShowSaveButton) {
            TextView save = new TextView(getContext());
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
            save.setBackgroundColor(0x66FFFFFF);
            save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            LayoutParams saveLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            saveLp.bottomMargin = margin;
            saveLp.rightMargin = margin;
            addView(save, saveLp);
        }
    }

    private void showIndicator() {
        mIndicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        mIndicator.setText((position + 1) + "/" + urls.size());
    }

    /** Fetches the current picture's file off the main thread and adds it to the pictures. */
    private void save() {
        // The stub starts writing the file straight away, while XPopup's viewer first asks for
        // storage permission before it saves to the album.
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        final Context context = getContext();
        final Object url = urls.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    File file = imageLoader.getImageFile(context, url);
                    if (file != null) {
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved != null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
