package com.ralmero.gomoku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralmero.gomoku.bean.Point;
import com.ralmero.gomoku.common.GameJudger;

import java.util.ArrayList;
import java.util.List;

/**
 * The gomoku board: a square grid of LINES x LINES crossings. A stone is put on a crossing with
 * putChess (the owner turns a tap into a crossing with getTouchPoint), each placed stone is reported
 * to the PutChessListener with the board record, and moveBackTo takes back the newest moves.
 * The record holds 0 for an empty crossing, WHITE or BLACK, indexed record[x][y].
 */
public class GoBangBoard extends View {

    public interface PutChessListener {
        /**
         * @param board the record after the stone, record[x][y]
         * @param byOur the flag putChess was given
         */
        void onPutChess(int[][] board, int x, int y, boolean byOur);

        /** The board is full and the last stone won nothing. */
        void onStaleMate();
    }

    public static final int LINES = 15;
    public static final int BLACK = 1;
    public static final int WHITE = 2;

    private final int[][] record = new int[LINES][LINES];
    private final List<Point> moves = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PutChessListener putChessListener;

    public GoBangBoard(Context context) {
        this(context, null);
    }

    public GoBangBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#5A3A1A"));
        linePaint.setStrokeWidth(2f);
        setBackgroundColor(Color.parseColor("#E8C38A"));
    }

    public void setPutChessListener(PutChessListener putChessListener) {
        this.putChessListener = putChessListener;
    }

    /** Distance between two lines; the grid is centred in the smaller side. */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / (float) LINES;
    }

    private float left() {
        return (getWidth() - cell() * LINES) / 2f + cell() / 2f;
    }

    private float top() {
        return (getHeight() - cell() * LINES) / 2f + cell() / 2f;
    }

    /** The crossing nearest to a touch, clamped to the board. */
    public Point getTouchPoint(float x, float y) {
        float cell = cell();
        Point point = new Point();
        if (cell <= 0) {
            return point;
        }
        int col = Math.round((x - left()) / cell);
        int row = Math.round((y - top()) / cell);
        point.setPosition(Math.max(0, Math.min(LINES - 1, col)), Math.max(0, Math.min(LINES - 1, row)));
        return point;
    }

    /**
     * Puts a stone and reports it. Returns false (and reports nothing) for a crossing outside the
     * board or already taken.
     */
    public boolean putChess(boolean white, int x, int y, boolean byOur) {
        if (x < 0 || y < 0 || x >= LINES || y >= LINES || record[x][y] != 0) {
            return false;
        }
        record[x][y] = white ? WHITE : BLACK;
        Point point = new Point();
        point.setPosition(x, y);
        moves.add(point);
        invalidate();
        if (putChessListener != null) {
            putChessListener.onPutChess(record, x, y, byOur);
            if (moves.size() == LINES * LINES && !GameJudger.checkWin(record, x, y)) {
                putChessListener.onStaleMate();
            }
        }
        return true;
    }

    /** Stones of one colour on the board. */
    public int getStepCount(boolean white) {
        int colour = white ? WHITE : BLACK;
        int count = 0;
        for (Point move : moves) {
            if (record[move.x][move.y] == colour) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes back every move made after the last move at {@code point}; null empties the board.
     */
    public void moveBackTo(Point point) {
        while (!moves.isEmpty()) {
            Point last = moves.get(moves.size() - 1);
            if (point != null && last.x == point.x && last.y == point.y) {
                break;
            }
            record[last.x][last.y] = 0;
            moves.remove(moves.size() - 1);
        }
        invalidate();
    }

    public void clearBoard() {
        moveBackTo(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        float left = left();
        float top = top();
        float length = cell * (LINES - 1);
        for (int i = 0; i < LINES; i++) {
            canvas.drawLine(left, top + i * cell, left + length, top + i * cell, linePaint);
            canvas.drawLine(left + i * cell, top, left + i * cell, top + length, linePaint);
        }
        for (int i = 0; i < moves.size(); i++) {
            Point move = moves.get(i);
            float cx = left + move.x * cell;
            float cy = top + move.y * cell;
            stonePaint.setStyle(Paint.Style.FILL);
            stonePaint.setColor(record[move.x][move.y] == WHITE ? Color.WHITE : Color.BLACK);
            canvas.drawCircle(cx, cy, cell * 0.42f, stonePaint);
            if (i == moves.size() - 1) {
                // the newest stone gets a red mark
                stonePaint.setColor(Color.RED);
                canvas.drawCircle(cx, cy, cell * 0.12f, stonePaint);
            }
        }
    }
}
