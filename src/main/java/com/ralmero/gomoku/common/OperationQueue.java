/*
 * Keeps points in an ArrayList used as a stack: add appends, peek returns the newest point or
 * null, and removeLast pops it.
 */
package com.ralmero.gomoku.common;

import com.ralmero.gomoku.bean.Point;

import java.util.ArrayList;
import java.util.List;

public class OperationQueue {
    public List<Point> points = new ArrayList<>();

    public void add(Point point) {
        points.add(point);
    }

    public void clear() {
        points.clear();
    }

    public Point peek() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so check peek() for null first.
     */
    public void removeLast() {
        points.remove(points.size() - 1);
    }
}
