/*
 * While the finger is down, a stroke lives in path and points; onDraw paints the bitmap of
 * finished strokes and then the live path. On lift, finishStroke draws the path into the bitmap,
 * resets it, builds the PaintData from points and hands that list over. currentState and the two
 * widths decide both the live preview and the committed stroke, through strokeColor and
 * strokeWidth.
 */
package com.ralmero.drawguess.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralmero.baselib.entity.Point;
import com.ralmero.drawguess.bean.PaintData;
import com.ralmero.drawguess.utils.ColorUtils;

import java.util.ArrayList;

/**
 * The drawer's canvas in draw and guess. A finger stroke is drawn as it moves; when it lifts, the
 * stroke goes to the OnDrawCompleteListener as PaintData (handle DRAW, this view's size, the colour
 * as 0xRRGGBB, the line width and the points in view pixels), which GuessView replays on the
 * guesser's side. The eraser draws in the background colour, so its strokes replay the same way.
 */
public class DrawView extends View {

    public enum State {
        PEN,
        ERASER
    }

    public interface OnDrawCompleteListener {
        void onDrawComplete(PaintData data);
    }

    public static final int BACKGROUND = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Touch points of the stroke in progress. The list is replaced on each down and after each
     * finish, so a sent PaintData keeps its own list.
     */
    private ArrayList<Point> points = new ArrayList<>();
    /**
     * Holds the finished strokes at view size; null until onSizeChanged sees a positive size.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private State currentState = State.PEN;
    private int penColor = Color.BLACK;
    /**
     * The pen and eraser widths are kept apart, so switching state brings back each one's own
     * width.
     */
    private float penWidth = 8f;
    private float eraserWidth = 30f;
    private OnDrawCompleteListener onDrawCompleteListener;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setBackgroundColor(BACKGROUND);
    }

    public void setOnDrawCompleteListener(OnDrawCompleteListener onDrawCompleteListener) {
        this.onDrawCompleteListener = onDrawCompleteListener;
    }

    public void setCurrentState(State state) {
        this.currentState = state;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    /** Sets the width of the pen or of the eraser, whichever is in use. */
    public void setStrokeWidth(float width) {
        // Order matters: call setCurrentState(ERASER) before setStrokeWidth to change the eraser's
        // width.
        if (currentState == State.ERASER) {
            eraserWidth = width;
        } else {
            penWidth = width;
        }
    }

    private int strokeColor() {
        return currentState == State.ERASER ? BACKGROUND : penColor;
    }

    private float strokeWidth() {
        return currentState == State.ERASER ? eraserWidth : penWidth;
    }

    public void clear() {
        path.reset();
        points = new ArrayList<>();
        if (bitmap != null) {
            // Erased to transparent rather than white, so the white background set in the
            // constructor shows through. No listener call is made here.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            // A new bitmap with the old one copied at the top-left: growing leaves the new area
            // transparent over the white background, and shrinking crops the right and bottom.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            if (old != null) {
                bitmapCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Returning true for the down event is what makes the view receive the move and up
            // events that follow.
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                points = new ArrayList<>();
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                points.add(new Point(x, y));
                finishStroke();
                break;
            // Other actions, such as a second pointer or a cancel, are not handled and return
            // false without a redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void finishStroke() {
        // paint is shared with onDraw, so colour and width are set right before each use; the
        // committed stroke uses the state at the moment of lift.
        paint.setColor(strokeColor());
        paint.setStrokeWidth(strokeWidth());
        // Before the first size change there is no bitmap; the stroke is then not kept on screen
        // but is still reported.
        if (bitmapCanvas != null) {
            bitmapCanvas.drawPath(path, paint);
        }
        path.reset();
        PaintData data = new PaintData();
        data.setHandle(PaintData.DRAW);
        // The view size travels with the points so a receiver of another size can scale the pixel
        // coordinates; for example, x 540 in a 1080 px wide view is the middle.
        data.setWidth(getWidth());
        data.setHeight(getHeight());
        data.setColor(ColorUtils.stripAlpha(strokeColor()));
        data.setLineWidth(strokeWidth());
        data.setPaths(points);
        points = new ArrayList<>();
        if (onDrawCompleteListener != null) {
            onDrawCompleteListener.onDrawComplete(data);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints the white background, then the bitmap of finished strokes goes over
        // it, then the live path on top.
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        paint.setColor(strokeColor());
        paint.setStrokeWidth(strokeWidth());
        canvas.drawPath(path, paint);
    }
}
