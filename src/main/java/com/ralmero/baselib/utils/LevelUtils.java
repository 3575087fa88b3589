/*
 * Builds small badge images at runtime by decoding a bundled mipmap as a mutable bitmap, drawing
 * on it with a Canvas, and returning it as a Drawable or putting it into an ImageView. Level
 * badges pick a background for each five-level band and draw "LV." plus the level. Star badges
 * draw a caller-supplied name. Combo images place digit bitmaps side by side behind a leading
 * glyph. Rank icons are loaded through Glide from a fixed table, and the setter helpers simply
 * pair a creator with ImageView.setImageDrawable.
 */
package com.ralmero.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.R;
import com.ralmero.baselib.base.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态加载Drawable工具
 */

public class LevelUtils {

    /**
     * Text size 10 is the neutral size: it makes the canvas scale below exactly 1.
     */
    public static Drawable createLevelDrawable(Context context, int index) {
        return createLevelDrawableSized(context, index, 10);
    }

    /**
     * Levels are grouped in steps of five. 0–4, and any negative index, use ic_level_bg_1; 5–9 use
     * ic_level_bg_5; and so on up to 95–99, while 100 and above all share ic_level_bg_100.
     */
    public static Drawable createLevelDrawableSized(Context context, int index, int textSize) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoded bitmap must be mutable because a Canvas is built on it below, and Canvas
        // rejects immutable bitmaps.
        options.inMutable = true;

        Bitmap bitmap;
        if (index < 5) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_1, options);

        } else if (index < 10) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_5, options);

        } else if (index < 15) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_10, options);

        } else if (index < 20) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_15, options);
            /**
             * 20-24
             */
        } else if (index < 25) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_20, options);
            /**
             * 25-29
             */
        } else if (index < 30) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_25, options);
            /**
             * 30-34
             */
        } else if (index < 35) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_30, options);
            /**
             * 35-39
             */
        } else if (index < 40) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_35, options);
            /**
             * 40-44
             */
        } else if (index < 45) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_40, options);
            /**
             * 45-49
             */
        } else if (index < 50) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_45, options);
            /**
             * 50-54
             */
        } else if (index < 55) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_50, options);
            /**
             * 55-59
             */
        } else if (index < 60) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_55, options);
            /**
             * 60-64
             */
        } else if (index < 65) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_60, options);
            /**
             * 65-69
             */
        } else if (index < 70) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_65, options);
            /**
             * 70-74
             */
        } else if (index < 75) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_70, options);
            /**
             * 75-79
             */
        } else if (index < 80) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_75, options);
            /**
             * 80-84
             */
        } else if (index < 85) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_80, options);
            /**
             * 85-89
             */
        } else if (index < 90) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_85, options);
            /**
             * 90-94
             */
        } else if (index < 95) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_90, options);
            /**
             * 95-99
             */
        } else if (index < 100) {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_95, options);
            /**
             * >=100
             */
        } else {

            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_level_bg_100, options);
        }

        Paint originPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        originPaint.setFilterBitmap(true);
        originPaint.setDither(true);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(bitmap);

        // Every later drawing step is multiplied by textSize/10 (textSize 15 gives 1.5). This
        // scaling applies on top of the sp text size and the dp x offset that are both computed
        // from textSize below.
        canvas.scale(textSize / 10f, textSize / 10f);

        // The left offset shrinks as the number gains digits, so longer labels still fit. With
        // textSize 10, one digit starts at 9dp, two digits at 6dp, and three or more at 3dp.
        int x;
        if (index < 10) {
            /**
             * 1-9
             */
            x = SizeUtils.dp2px(textSize - 1);
            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        } else if (index < 100) {
            /**
             * 10-99
             */
            x = SizeUtils.dp2px((textSize - 1) * 2f / 3f);
            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        } else {
            /**
             * >=100
             */
            x = SizeUtils.dp2px((textSize - 1) * 1f / 3f);
            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        }
        textPaint.setTextSize(SizeUtils.sp2px(textSize));
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Centres the text vertically: top is negative and bottom positive relative to the
        // baseline. For example, height 40, top -10 and bottom 3 give 20 + 5 - 1.5 = 23.5, which
        // truncates to 23; the height halving itself is integer division.
        int baseLineY = (int) (bitmap.getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText("LV." + index, 0, ("LV." + index).length(), x, baseLineY, textPaint);

        // Each call decodes its own bitmap, so badges drawn here never overwrite one another.
        return ImageUtils.bitmap2Drawable(bitmap);
    }

    /**
     * Draws name in 10sp dark text at a fixed 28dp left offset on ic_star_3, centred vertically
     * the same way as the level badge. name must be non-null because its length is read.
     */
    public static Drawable createStarDrawable(Context context, int index, String name) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_star_3, options);

        Paint originPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        originPaint.setFilterBitmap(true);
        originPaint.setDither(true);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(bitmap);
        int x;
        x = SizeUtils.dp2px(28f);

        textPaint.setTextSize(SizeUtils.sp2px(10));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_1E1E1E));
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        int baseLineY = (int) (bitmap.getHeight() / 2 - top / 2 - bottom / 2);

        canvas.drawText(name, 0, name.length(), x, baseLineY, textPaint);

        return ImageUtils.bitmap2Drawable(bitmap);
    }

    /**
     * Applies a freshly built level badge at the default text size.
     */
    public static void setLevelIcon(Context context, int index, ImageView imageView) {
        Drawable drawable = createLevelDrawable(context, index);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Applies a freshly built star badge carrying the given name.
     */
    public static void setStarIcon(Context context, int index, String name, ImageView imageView) {
        Drawable drawable = createStarDrawable(context, index, name);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Returns null for zero or negative quantities. Otherwise it returns a new ARGB_8888 bitmap,
     * 22dp tall, showing combo_x followed by the decimal digits of quantity.
     */
    public static Bitmap createComboBitmap(int quantity) {

        if (quantity <= 0) {
            return null;
        }

        // Indexes 0–9 hold the digit images and index 10 the leading glyph, so a digit d maps
        // directly to ids[d].
        int[] ids = new int[]{
                R.mipmap.combo_0, R.mipmap.combo_1, R.mipmap.combo_2,
                R.mipmap.combo_3, R.mipmap.combo_4, R.mipmap.combo_5,
                R.mipmap.combo_6, R.mipmap.combo_7, R.mipmap.combo_8,
                R.mipmap.combo_9, R.mipmap.combo_x,
        };

        List<Bitmap> bitmapList = new ArrayList<>();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        Bitmap bitmap;

        int i = quantity;
        // Takes digits least significant first and inserts each at the front, so the list ends up
        // most significant first. For 305 the list goes 5, then 0,5, then 3,0,5.
        while (i > 0) {
            bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), ids[i % 10], options);
            bitmapList.add(0, bitmap);
            i = i / 10;
        }
        bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), ids[10], options);
        // The glyph goes in front of all the digits, giving x,3,0,5 for 305.
        bitmapList.add(0, bitmap);

        int w = 0;
        for (Bitmap bitmap1 : bitmapList) {
            // Reserves 2dp after every bitmap. For four bitmaps that is 8dp, which exactly covers
            // the 4dp first gap plus the two 2dp gaps used when drawing.
            w = w + bitmap1.getWidth() + SizeUtils.dp2px(2f);
        }

        // The height is fixed whatever size the decoded pieces are, so anything taller than 22dp
        // is cut off at the bottom.
        int h = SizeUtils.dp2px(22f);

        Bitmap bgBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bgBmp);

        i = 0;
        int x = 0;
        while (i < bitmapList.size()) {
            if (i == 0) {
                x = 0;
            } else {
                // Each x is the previous x plus the previous piece's width plus a gap: 4dp after
                // the leading glyph and 2dp between digits.
                x = x + bitmapList.get(i - 1).getWidth() + (i == 1 ? SizeUtils.dp2px(4f) : SizeUtils.dp2px(2f));
            }

            canvas.drawBitmap(bitmapList.get(i), x, 0, null);

            i++;
        }

        // The pieces are recycled only after all of them have been drawn into bgBmp, which holds
        // its own pixels.
        for (Bitmap bitmap1 : bitmapList) {
            bitmap1.recycle();
        }

        return bgBmp;
    }

    /**
     * Does nothing for a null view, a negative rank, or a rank of 17 or more.
     */
    public static void loadRankIcon(ImageView imageViewRankIcon, int categoryRank) {

        if (imageViewRankIcon == null || categoryRank < 0){
            return;
        }

        // Entry i is ic_rank(i+4), so rank 0 shows ic_rank4 and rank 16 shows ic_rank20.
        int[] rankIcons = new int[]{
                R.mipmap.ic_rank4,
                R.mipmap.ic_rank5,
                R.mipmap.ic_rank6,
                R.mipmap.ic_rank7,
                R.mipmap.ic_rank8,
                R.mipmap.ic_rank9,
                R.mipmap.ic_rank10,
                R.mipmap.ic_rank11,
                R.mipmap.ic_rank12,
                R.mipmap.ic_rank13,
                R.mipmap.ic_rank14,
                R.mipmap.ic_rank15,
                R.mipmap.ic_rank16,
                R.mipmap.ic_rank17,
                R.mipmap.ic_rank18,
                R.mipmap.ic_rank19,
                R.mipmap.ic_rank20,
        };
        if (categoryRank < rankIcons.length) {
            GlideApp.with(imageViewRankIcon)
                    .load(rankIcons[categoryRank])
                    .into(imageViewRankIcon);
        }
    }
}
