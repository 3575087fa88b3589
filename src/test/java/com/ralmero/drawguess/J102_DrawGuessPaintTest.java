/*
 * Draws a stroke by touch on a 200x100 DrawView with a swatch chosen from a
 * ColorHorizontalScrollView, and captures the PaintData passed to the draw-complete listener. It
 * checks that data's handle, size, points and colour. It then hands a copy to a 400x200 GuessView,
 * renders it into a bitmap and reads pixels: the stroke colour on the scaled line, white elsewhere
 * and white again after clear. NATIVE graphics mode makes Robolectric rasterize real pixels for
 * these reads.
 */
package com.ralmero.drawguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.ralmero.drawguess.bean.PaintData;
import com.ralmero.drawguess.widget.ColorHorizontalScrollView;
import com.ralmero.drawguess.widget.DrawView;
import com.ralmero.drawguess.widget.GuessView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rule J102 (draw and guess in the call screen) rests on: a stroke drawn on the drawer's
 * DrawView yields the PaintData that DrawGuessFg sends, and the guesser's GuessView, given that
 * PaintData as DrawGuessFg.handleGuessGameData hands it on, draws the same stroke scaled to its size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J102_DrawGuessPaintTest {

    /**
     * Exact measure specs give the view precisely w x h, the size DrawView reports in its
     * PaintData and the size GuessView scales to.
     */
    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0. Each event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokeOnDrawViewIsReplayedByGuessView() {
        Application app = ApplicationProvider.getApplicationContext();
        DrawView drawView = new DrawView(app);
        layout(drawView, 200, 100);
        ColorHorizontalScrollView colors = new ColorHorizontalScrollView(app);
        // Binds the swatches to the draw view, so a swatch click changes the colour it draws with.
        colors.setDrawView(drawView);
        final AtomicReference<PaintData> sent = new AtomicReference<>();
        drawView.setOnDrawCompleteListener(new DrawView.OnDrawCompleteListener() {
            @Override
            public void onDrawComplete(PaintData data) {
                sent.set(data);
            }
        });
        // PEN is selected so the touches draw a stroke.
        drawView.setCurrentState(DrawView.State.PEN);
        // the second swatch (red) instead of the default black
        ((ViewGroup) colors.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0xFFE53935, colors.getCurrentColor());
        // a horizontal line across the middle
        touch(drawView, MotionEvent.ACTION_DOWN, 20, 50);
        touch(drawView, MotionEvent.ACTION_MOVE, 100, 50);
        touch(drawView, MotionEvent.ACTION_UP, 180, 50);

        // Set by the listener during ACTION_UP, so it is still null if lifting the finger
        // completed nothing.
        PaintData data = sent.get();
        assertNotNull("lifting the finger completes the stroke", data);
        assertEquals(PaintData.DRAW, data.getHandle());
        assertEquals(200, data.getWidth());
        assertEquals(100, data.getHeight());
        // One point per touch: down at x 20, move at x 100 and up at x 180, all at y 50.
        assertEquals(3, data.getPaths().size());
        assertEquals(20f, data.getPaths().get(0).x, 0f);
        assertEquals(180f, data.getPaths().get(2).x, 0f);
        // The colour is sent without its alpha byte: 0xFFE53935 & 0xFFFFFF gives 0xE53935.
        assertEquals(colors.getCurrentColor() & 0xFFFFFF, data.getColor());

        // the guesser's view is twice as large: the replayed line lies at its middle too
        PaintData received = new PaintData();
        // Only colour, size, line width and points are copied; the handle is left as a new
        // PaintData has it.
        received.setColor(data.getColor());
        received.setWidth(data.getWidth());
        received.setHeight(data.getHeight());
        received.setLineWidth(data.getLineWidth());
        received.setPaths(data.getPaths());
        GuessView guessView = new GuessView(app);
        // Scaling 200x100 to 400x200 doubles every coordinate: y 50 becomes 100, and x 20 to 180
        // becomes 40 to 360, so the line passes through (200, 100).
        layout(guessView, 400, 200);
        guessView.addPaintData(received);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        guessView.draw(new Canvas(bitmap));
        // The expected pixel is the full opaque colour, although the data carried only its 24
        // colour bits.
        assertEquals(colors.getCurrentColor(), bitmap.getPixel(200, 100));
        // At y 20 the pixel lies 80 pixels above the line, on the white background.
        assertEquals(Color.WHITE, bitmap.getPixel(200, 20));

        guessView.clear();
        // The same bitmap is drawn over again, so white at the line's point shows that the cleared
        // view painted its background over the old stroke.
        guessView.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(200, 100));
    }
}
