/*
 * Mutable board coordinate whose x and y are set together through setPosition.
 */
package com.ralmero.gomoku.bean;

public class Point {
    public int x;
    public int y;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
