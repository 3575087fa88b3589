/*
 * Mutable bean describing one drawing operation: an int handle, an int width and height, an int
 * color, a float line width and a list of points. It has only getters and setters, with no
 * validation or copying, so setPaths keeps the caller's list itself.
 */
package com.ralmero.drawguess.bean;

import com.ralmero.baselib.entity.Point;

import java.util.ArrayList;

public class PaintData {

    /**
     * DRAW and CLEAR are the two named int codes declared here; nothing in this class limits
     * handle to them.
     */
    public static final int DRAW = 1;
    public static final int CLEAR = 2;
    private int handle;
    private int width;
    private int height;
    private int color;
    private float lineWidth;
    /**
     * paths is null until setPaths is called, and getPaths returns that same list, so changes made
     * through it affect this object.
     */
    private ArrayList<Point> paths;

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public ArrayList<Point> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<Point> paths) {
        this.paths = paths;
    }
}
