/*
 * Shows a list of pictures as a grid of thumbnails. setAdapter rebuilds one ImageView child per
 * picture, up to nine, and hands each child to the image loader. onMeasure chooses a cell size
 * from the width and the child count, and onLayout places the children row by row with that size.
 * cellSize is state shared between the two passes, written in onMeasure and read in onLayout.
 * setImageLoader must come before setAdapter, because the loader is used only while the children
 * are created.
 */
package com.ralmero.yr.widget.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmero.yr.bean.Illustration;

import java.util.List;

/**
 * Up to nine thumbnails: a single one at two thirds of the width, more in rows of three. Child i
 * is the ImageView of picture i; a tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    public static final int MAX_COUNT = 9;
    public static final int COLUMNS = 3;

    /**
     * Fetches a picture URL into a thumbnail; this class calls only onDisplayImage.
     */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    public ImageLoader imageLoader;
    public NineGridViewClickAdapter adapter;
    public int gap;
    public int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4dp in pixels; for example, it is 12 px at density 3.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        // Old children are removed first, so calling this again replaces the grid instead of
        // adding to it.
        removeAllViews();
        final List<Illustration> infos = adapter.getImageInfo();
        // A null list gives no children. Pictures past the ninth get no cell, but the click
        // callback still receives the whole list.
        int count = infos == null ? 0 : Math.min(infos.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), NineGridView.this, index, infos));
            addView(imageView);
            Illustration info = infos.get(i);
            // The thumbnail URL is preferred; the full URL is used when the thumbnail URL is null
            // or empty.
            String url = TextUtils.isEmpty(info.getThumUrl()) ? info.getUrl() : info.getThumUrl();
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, url);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        // With no children the height stays 0, and cellSize keeps its old value, though no child
        // uses it.
        int height = 0;
        if (count == 1) {
            // Example: a content width of 900 gives one 600 px square.
            cellSize = width * 2 / 3;
            height = cellSize;
        } else if (count > 1) {
            // Example: width 900, gap 12 and five pictures give cells of (900-24)/3 = 292, two
            // rows, and a height of 2*292+12 = 596.
            cellSize = (width - gap * (COLUMNS - 1)) / COLUMNS;
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows * cellSize + (rows - 1) * gap;
        }
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The width is taken straight from the spec whatever its mode; only the height is
        // computed.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i%3 and row is i/3, so a single picture sits at the top left with its
            // 2/3-width cell.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
