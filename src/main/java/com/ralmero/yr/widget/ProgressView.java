/*
 * Draws a horizontal gradient progress bar with a label above it showing "progress/maxProgress".
 * XML attributes are read once in the constructor. onSizeChanged fixes the drawing bounds and
 * calls layoutTrack, which places the track and border and then calls updateProgressBar to place
 * the filled part, the label and their shaders. onDraw only paints these precomputed shapes, so
 * each change to progress or maxProgress must rerun layout before invalidating. The two setters do
 * this, deferring through post while no bounds exist yet.
 */
package com.ralmero.yr.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralmero.yr.R;

/**
 * 带指示标的渐变进度条，指示标显示"进度/总进度"
 */
public class ProgressView extends View {
    public static final String TAG = "ProgressView";

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes and paints are set here so that textPaint exists before onMeasure measures text
     * with it.
     */
    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    //进度
    public long progress;
    //总进度
    public long maxProgress;
    //进度渐变色颜色
    public int progressStartColor;
    public int progressEndColor;
    //指示标渐变颜色
    public int indicatorStartColor;
    public int indicatorEndColor;
    //底条高度
    public int trackHeight;
    //底条及进度条圆角
    public int cornerRadius;
    //底条及进度条边框厚度
    public int borderWidth;
    //指示标垂直padding
    public int verticalPadding;
    //指示标水平padding
    public int horizontalPadding;
    //指示标底部箭头宽度
    public int arrowWidth;
    //指示标圆角
    public int indicatorRadius;
    //指示标和轨道间距
    public int indicatorMargin;
    public int arrowSpacing;

    //绘制区域
    public Rect bounds;
    //底条-矩形
    public RectF trackRect;
    //底条边框-矩形
    public RectF borderRect;
    //进度条-矩形
    public RectF progressRect;
    //指示标-矩形
    public RectF indicatorRect;
    //底边的箭头路径
    public Path arrowPath;

    public Paint indicatorPaint;
    public Paint textPaint;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint borderPaint;
    //绘制文字，计算基线y坐标【Baseline和top值最常用】
    public float textBaseline;


    /**
     * Half the label width, or 0 before updateProgressBar has placed the label.
     */
    public int getEdgePadding() {
        if (indicatorRect == null) {
            return 0;
        }
        return (int) (indicatorRect.width() / 2f);
    }

    //获取底部箭头高度
    private int getArrowHeight() {
        // Always 0. The label's bottom therefore sits exactly indicatorMargin above the track, and
        // the arrow triangle built in updateProgressBar has no height.
        return 0;
    }

    private int getArrowWidth() {
        return arrowWidth;
    }

    private int getIndicatorHeight() {
        // Text height plus three vertical paddings, while the width uses two horizontal ones. For
        // example, 12 px text with 3 px padding gives a 21 px label.
        return getTextHeight() + 3 * getIndicatorVerticalPadding() + getArrowHeight();
    }


    private int getIndicatorVerticalPadding() {
        return verticalPadding;
    }


    private int getIndicatorWidth() {
        return getTextWidth() + 2 * getIndicatorHorizontalPadding();
    }


    private int getIndicatorHorizontalPadding() {
        return horizontalPadding;
    }

    /**
     * Label plus gap plus track. onMeasure uses this as the height when the height spec is not
     * EXACTLY.
     */
    private int getMinAreaHeight() {
        return getIndicatorHeight() + trackHeight + indicatorMargin;
    }

    /**
     * Measured from the current digits. The label size, the track insets and the default height
     * therefore change when progress or maxProgress gains or loses digits.
     */
    private int getTextHeight() {
        Rect rect = new Rect();
        String text = progress + "/" + maxProgress;
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private int getTextWidth() {
        String text = progress + "/" + maxProgress;
        return (int) textPaint.measureText(text);
    }

    /**
     * 读取自定属性
     */
    @SuppressLint("CustomViewStyleable")
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserProgressView);

        // 以下数字为 R.styleable.UserProgressView 中的属性下标
        maxProgress = ta.getInt(8, 100);
        progress = ta.getInt(9, 50);

        progressStartColor = ta.getColor(15, 0xffff0000);
        progressEndColor = ta.getColor(18, 0xffffff00);
        //底条颜色
        int trackColor = ta.getColor(0, 0xffcccccc);
        indicatorStartColor = ta.getColor(6, 0xffffff00);
        // The end colour defaults to the start colour, so setting only the start gives a solid
        // label.
        indicatorEndColor = ta.getColor(3, indicatorStartColor);
        //文字颜色
        int textColor = ta.getColor(16, 0xff0000ff);

        //文字大小
        int textSize = ta.getDimensionPixelSize(17, spToPx(10));

        trackHeight = ta.getDimensionPixelSize(12, dpToPx(10));
        cornerRadius = ta.getDimensionPixelSize(14, dpToPx(2));
        indicatorRadius = ta.getDimensionPixelSize(5, dpToPx(5));

        borderWidth = ta.getDimensionPixelSize(11, 0);
        //底条及进度条边框颜色
        int borderColor = ta.getColor(10, 0);

        indicatorMargin = ta.getDimensionPixelSize(13, 0);

        horizontalPadding = ta.getDimensionPixelSize(4, dpToPx(5));
        verticalPadding = ta.getDimensionPixelSize(7, dpToPx(3));

        arrowWidth = ta.getDimensionPixelSize(2, dpToPx(5));
        arrowSpacing = ta.getDimensionPixelSize(1, dpToPx(3));

        // All values have been copied into fields by this point, so the typed array is not read
        // after recycling.
        ta.recycle();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(textColor);
        //设置文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }


    //将dp转换为px
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 将sp转换为px sp用于设置文本
     */
    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public final void layoutTrack() {
        // Track背景矩形
        int left = bounds.left + getIndicatorWidth() / 2;
        int top = bounds.top + getIndicatorHeight() + indicatorMargin;
        int right = bounds.right - getIndicatorWidth() / 2;
        int bottom = top + trackHeight;

        trackRect = new RectF(left, top, right, bottom);
        // 绘制边框区域的矩形，边框的颜色和宽度可以自定义
        borderRect = new RectF(trackRect.left + borderWidth / 2,
                trackRect.top + borderWidth / 2,
                trackRect.right - borderWidth / 2,
                trackRect.bottom - borderWidth / 2);

        // 首次打开时数据并没有赋值，所以进行首次布局的时候需要刷新
        updateProgressBar();
    }

    public final void updateProgressBar() {
        //进度
        float progressWidth = (progress * 1.0f / maxProgress) * 1.0f;
        float progressRight = trackRect.width() * progressWidth + trackRect.left;
        progressRect = new RectF(trackRect.left, trackRect.top, progressRight, trackRect.bottom);
        //进度绘制并设置渐变色
        int[] progressGradientColors = new int[]{progressStartColor, progressEndColor};
        // The gradient spans only the filled width, so the full start-to-end colour range shows at
        // any progress.
        LinearGradient progressLinearGradient = new LinearGradient(progressRect.left, progressRect.top, progressRect.right, progressRect.top, progressGradientColors, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(progressLinearGradient);

        //指示标
        if ((progressRect.right + getIndicatorWidth()) > getWidth()) {
            indicatorRect = new RectF(progressRect.right - getIndicatorWidth(), bounds.top, progressRect.right, progressRect.top - getArrowHeight() - indicatorMargin);
        } else {
            indicatorRect = new RectF(progressRect.right, bounds.top, progressRect.right + getIndicatorWidth(), progressRect.top - getArrowHeight() - indicatorMargin);
        }
        //指示标绘制并设置渐变色
        int[] indicatorGradientColors = new int[]{indicatorStartColor, indicatorEndColor};
        LinearGradient indicatorLinearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.top, indicatorGradientColors, null, Shader.TileMode.CLAMP);
        indicatorPaint.setShader(indicatorLinearGradient);

        //绘制文字，Baseline和top值是部分情况用的最多的
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so with ascent -10 and descent 3 the
        // baseline sits 3.5 px below the label's centre.
        textBaseline = indicatorRect.top + indicatorRect.height() / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2;


        //下方箭头
        if (arrowPath != null) {
            arrowPath.reset();
        } else {
            arrowPath = new Path();
        }
        arrowPath.moveTo(indicatorRect.centerX(), indicatorRect.bottom + getArrowHeight());
        arrowPath.lineTo(indicatorRect.centerX() - getArrowWidth() / 2, indicatorRect.bottom);
        arrowPath.lineTo(indicatorRect.centerX() + getArrowWidth() / 2, indicatorRect.bottom);
        arrowPath.close();
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {

            // 绘制底色矩形
            canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
            //绘制进度
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
            // 绘制边框矩形
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);



            /*绘制指示标*/
            float[] radii;

            // Same overflow test as in updateProgressBar, so the square corner (a radii pair of 0)
            // is the one touching the progress end. Radii pairs are ordered top-left, top-right,
            // bottom-right, bottom-left.
            if ((progressRect.right + getIndicatorWidth()) > getWidth()) { //右侧没有空间
                radii = new float[]{indicatorRadius, indicatorRadius, indicatorRadius, indicatorRadius, 0, 0, indicatorRadius, indicatorRadius};
            } else {
                radii = new float[]{indicatorRadius, indicatorRadius, indicatorRadius, indicatorRadius, indicatorRadius, indicatorRadius, 0, 0};
            }



            // arrowPath is reset here and rebuilt as the rounded label rectangle only. The next
            // updateProgressBar resets it again.
            if (arrowPath != null) {
                arrowPath.reset();
            } else {
                arrowPath = new Path();
            }
            arrowPath.addRoundRect(indicatorRect, radii, Path.Direction.CW);
            canvas.drawPath(arrowPath, indicatorPaint);


            //绘制文字
            canvas.drawText(progress + "/" + maxProgress, indicatorRect.centerX(), textBaseline, textPaint);



        } catch (Exception exception) {
            // Any exception is printed and the rest of this frame's drawing is skipped instead of
            // propagating out of onDraw.
            exception.printStackTrace();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽度的测量模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //获取希望的宽度
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        //获取高度的测量模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取希望的高度
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);

        // Defaults are 150 dp wide and the minimum area height. Only EXACTLY specs override them,
        // so AT_MOST and UNSPECIFIED both get the defaults.
        int width = dpToPx(150), height = getMinAreaHeight();
        if (widthSpecMode == MeasureSpec.EXACTLY) { //使用exact进行设置固定宽度或match_parent
            width = widthSpec;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpec;
        }

        setMeasuredDimension(width, height);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //在View大小改变时，调整内部绘制的大小
        bounds = new Rect(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());

        layoutTrack();

    }

    //以下方法提供给外部调用，传入值时利用了post调用刷新UI的方法，以避免调用时机不正确而异常
    public void setMaxProgress(long maxProgress) {
        // maxProgress changes the label's text width, and so the track insets, so the whole track
        // layout is redone.
        this.maxProgress = maxProgress;
        if (bounds != null) {
            layoutAndInvalidate();
        } else {
            // Before the first size change bounds is null and layoutTrack would dereference it, so
            // the work is queued with post.
            post(this::layoutAndInvalidate);
        }
    }


    private void layoutAndInvalidate() {
        layoutTrack();
        invalidate();
    }

    public void setProgress(long progress) {
        // Only the progress end and the label move. The track insets from the last layout are kept
        // even if the label's text width changes.
        this.progress = progress;
        if (bounds != null) {
            updateAndInvalidate();
        } else {
            post(this::updateAndInvalidate);
        }
    }

    private void updateAndInvalidate() {
        updateProgressBar();
        invalidate();
    }

}
