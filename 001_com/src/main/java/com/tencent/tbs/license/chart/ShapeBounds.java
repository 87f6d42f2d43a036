package com.tencent.tbs.license.chart;

import android.graphics.Canvas;

/** Where a shape sits in its parent: its top-left corner, origin and size. */
public class ShapeBounds {
    public float left;
    public float top;
    public float originX;
    public float originY;
    public float width;
    public float height;

    /** Moves the canvas so that the shape's own coordinates start at its top-left corner. */
    public void applyTo(Canvas canvas) {
        // Only left and top move the canvas; origin, width and height are not used here.
        canvas.translate(left, top);
    }
}
