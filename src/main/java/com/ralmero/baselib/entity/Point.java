package com.ralmero.baselib.entity;

/**
 * One point of a drawn path in draw and guess, as sent between the players.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
