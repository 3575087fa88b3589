/*
 * Decides gomoku wins on a board stored as record[x][y], where equal values mark the same player's
 * stones. countInDirection walks from a cell in both directions along one of four lines, counting
 * contiguous cells equal to the start cell, and stops at five. checkWin asks all four lines and
 * reports a win when any of them reaches five. Both axes are bounded by record.length, so the
 * board is treated as square, and x and y must lie inside it.
 */
package com.ralmero.gomoku.common;

public class GameJudger {

    /**
     * The four lines checked: VERTICAL varies y, HORIZONTAL varies x, LEFT_TILT moves x and y
     * together, and RIGHT_TILT moves them in opposite directions.
     */
    public enum DIRECT {
        VERTICAL,

        HORIZONTAL,

        LEFT_TILT,

        RIGHT_TILT
    }

    /**
     * @param x      x坐标
     * @param y      y坐标
     * @return 指定坐标方向上的连子数
     */
    public static int countInDirection(int[][] record, int x, int y, DIRECT direct) {
        // Each direction first scans backward including the start cell, then forward from its
        // neighbour, so the start cell is counted once. Returning at 5 caps the result, so a run
        // of six also yields 5. Example: stones at x=3,4,5 on row y=5, starting at x=4: the
        // backward scan counts 4 and 3, the forward scan counts 5 and stops at 6, and the result
        // is 3.
        int count = 0;
        int checkX, checkY;
        switch (direct) {
            case VERTICAL:
                for (checkY = y; checkY >= 0; checkY--) {
                    if (record[x][checkY] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                //从 y+1 开始循环, 不然 count 就加了2
                for (checkY = y; checkY < record.length - 1; checkY++) {
                    if (record[x][checkY + 1] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                break;
            case HORIZONTAL:
                for (checkX = x; checkX >= 0; checkX--) {
                    if (record[checkX][y] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                for (checkX = x; checkX < record.length - 1; checkX++) {
                    if (record[checkX + 1][y] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                break;
            case LEFT_TILT:
                for (checkX = x, checkY = y; checkX >= 0 && checkY >= 0; checkX--, checkY--) {
                    if (record[checkX][checkY] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                for (checkX = x, checkY = y; checkX < record.length - 1 && checkY < record.length - 1; checkX++, checkY++) {
                    if (record[checkX + 1][checkY + 1] == record[x][y]) {
                        count++;
                    } else {
                        break;
                    }
                    if (count == 5) {
                        return count;
                    }
                }
                break;
            case RIGHT_TILT:
                // Here x rises as y falls; the second loop moves x down as y rises and reads the
                // neighbour at (x-1, y+1).
                for (checkX = x, checkY = y; checkX < record.length && checkY >= 0; checkX++, checkY--) {
                    if (record[checkX][checkY] == record[x][y]) {
                        count++;
                        if (count == 5) {
                            return count;
                        }
                    } else {
                        break;
                    }
                }
                for (checkX = x, checkY = y; checkX > 0 && checkY < record.length - 1; checkY++, checkX--) {
                    if (record[checkX - 1][checkY + 1] == record[x][y]) {
                        count++;
                        if (count == 5) {
                            return count;
                        }
                    } else {
                        break;
                    }
                }
                break;
        }
        return count;
    }

    /**
     * @param x      x坐标
     * @param y      y坐标
     * @return 指定坐标是否有五子
     */
    public static boolean checkWin(int[][] record, int x, int y) {
        // Short-circuits at the first direction that reaches five, so the remaining directions are
        // not scanned.
        return countInDirection(record, x, y, DIRECT.VERTICAL) == 5 ||
                countInDirection(record, x, y, DIRECT.HORIZONTAL) == 5 ||
                countInDirection(record, x, y, DIRECT.LEFT_TILT) == 5 ||
                countInDirection(record, x, y, DIRECT.RIGHT_TILT) == 5;
    }
}
