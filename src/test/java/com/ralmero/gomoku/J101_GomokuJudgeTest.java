package com.ralmero.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ralmero.gomoku.common.GameJudger;
import com.ralmero.gomoku.widget.GoBangBoard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rule J101 (gomoku in the call screen) rests on: each stone the board takes is judged with
 * GameJudger.checkWin, as NetGameFragment2.onPutChess does; five in a row wins on rows, columns and
 * both diagonals, four does not, and a stone of the other colour breaks a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J101_GomokuJudgeTest {

    private GoBangBoard board;
    private final List<Boolean> wins = new ArrayList<>();

    @Before
    public void setUp() {
        board = new GoBangBoard(ApplicationProvider.getApplicationContext());
        board.setPutChessListener(new GoBangBoard.PutChessListener() {
            @Override
            public void onPutChess(int[][] record, int x, int y, boolean byOur) {
                wins.add(GameJudger.checkWin(record, x, y));
            }

            @Override
            public void onStaleMate() {
            }
        });
    }

    /** Puts five white stones from (x, y) along (dx, dy), the middle one last. */
    private boolean fiveAlong(int x, int y, int dx, int dy) {
        int[] order = {0, 1, 3, 4, 2};
        for (int i : order) {
            assertTrue(board.putChess(true, x + i * dx, y + i * dy, false));
        }
        for (int i = 0; i < 4; i++) {
            assertFalse("four must not win", wins.get(i));
        }
        return wins.get(4);
    }

    @Test
    public void fiveInARowWinsOnEachLine() {
        assertTrue("row", fiveAlong(2, 7, 1, 0));
        board.clearBoard();
        wins.clear();
        assertTrue("column", fiveAlong(7, 2, 0, 1));
        board.clearBoard();
        wins.clear();
        assertTrue("diagonal down", fiveAlong(3, 3, 1, 1));
        board.clearBoard();
        wins.clear();
        assertTrue("diagonal up", fiveAlong(3, 11, 1, -1));
        board.clearBoard();
        wins.clear();
        // lines that touch the board's edges
        assertTrue("edge row", fiveAlong(10, 14, 1, 0));
        board.clearBoard();
        wins.clear();
        assertTrue("corner diagonal", fiveAlong(14, 0, -1, 1));
    }

    @Test
    public void otherColourOrATakenCrossingBreaksTheRow() {
        for (int x = 0; x < 4; x++) {
            board.putChess(true, x, 5, false);
        }
        board.putChess(false, 4, 5, true);
        board.putChess(true, 5, 5, false);
        assertEquals(6, wins.size());
        assertFalse(wins.contains(true));
        assertFalse("a taken crossing is refused", board.putChess(false, 5, 5, true));
        assertEquals(5, board.getStepCount(true));
        assertEquals(1, board.getStepCount(false));
    }
}
