/*
 * Replays strokes received as PaintData on a view that takes no touches. addPaintData keeps each
 * accepted stroke in arrival order and asks for a redraw, and clear empties the list. onDraw
 * rebuilds every stroke as a polyline on each pass, scaling x by this view's width over the
 * stroke's recorded width and y likewise, so a point at x=540 recorded on a 1080-wide view lands
 * at x=360 on a 720-wide one.
 */
package com.ralmero.drawguess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralmero.baselib.entity.Point;
import com.ralmero.drawguess.bean.PaintData;
import com.ralmero.drawguess.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The guesser's canvas in draw and guess: replays the strokes the drawer's DrawView sent, scaled
 * from the drawer's view size to this one. It takes no touches.
 */
public class GuessView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PaintData> paintDataList = new ArrayList<>();

    public GuessView(Context context) {
        this(context, null);
    }

    public GuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setBackgroundColor(DrawView.BACKGROUND);
    }

    public void addPaintData(PaintData data) {
        // Null or empty point lists are dropped here, which is what lets onDraw read points.get(0)
        // without a check.
        if (data == null || data.getPaths() == null || data.getPaths().isEmpty()) {
            return;
        }
        paintDataList.add(data);
        invalidate();
    }

    public void clear() {
        paintDataList.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PaintData data : paintDataList) {
            // A recorded size of 0 or less leaves that axis unscaled, with a factor of 1.
            float sx = data.getWidth() > 0 ? getWidth() / (float) data.getWidth() : 1f;
            float sy = data.getHeight() > 0 ? getHeight() / (float) data.getHeight() : 1f;
            Path path = new Path();
            ArrayList<Point> points = data.getPaths();
            path.moveTo(points.get(0).x * sx, points.get(0).y * sy);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x * sx, points.get(i).y * sy);
            }
            // The one shared paint gets its colour and width reset for every stroke, so nothing
            // carries over from the previous stroke.
            paint.setColor(ColorUtils.withOpaqueAlpha(data.getColor()));
            // The width follows the smaller factor. For example, a 10 px line recorded at
            // 1080x1920 and shown at 540x1440 (sx 0.5, sy 0.75) is drawn 5 px wide.
            paint.setStrokeWidth(data.getLineWidth() * Math.min(sx, sy));
            canvas.drawPath(path, paint);
        }
    }
}
