/*
 * Draws a trend line as a stroked path through screen points that the caller has already put in
 * order. Drawing uses one paint, chosen once from the spec. Points can be joined straight, or
 * smoothed with quadratic segments.
 */
package com.quaviza.cchart.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.tencent.tbs.license.chart.TrendLine;

/** Draws a line over a series (TrendLine) through points ordered by x: straight, or smooth. */
public class TrendLineRenderer {
    private final Paint paint;

    public TrendLineRenderer(TrendLine spec) {
        // The default paint is used both when the spec has no line and when the line yields no
        // paint.
        Paint line = spec.line == null ? null : spec.line.getPaint();
        if (line == null) {
            line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(Color.BLACK);
            line.setStrokeWidth(2);
        }
        paint = line;
    }

    public void drawLine(Canvas canvas, PointF[] points) {
        Path path = new Path();
        for (int i = 0; i < points.length; i++) {
            // The first point starts the path and each later point extends it. An empty array
            // draws an empty path.
            if (i == 0) path.moveTo(points[i].x, points[i].y);
            else path.lineTo(points[i].x, points[i].y);
        }
        canvas.drawPath(path, paint);
    }

    /** A quadratic curve through the midpoints between the points, with each point as control. */
    public void drawCurve(Canvas canvas, PointF[] points) {
        // Curving needs at least one interior point. With two points or fewer, a straight polyline
        // is drawn instead.
        if (points.length < 3) {
            drawLine(canvas, points);
            return;
        }
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length - 1; i++) {
            // For example, with points (0,0), (10,10) and (20,0), this step adds a quad with
            // control point (10,10) that ends at the midpoint (15,5).
            path.quadTo(points[i].x, points[i].y, (points[i].x + points[i + 1].x) / 2, (points[i].y + points[i + 1].y) / 2);
        }
        // The last half segment, from the final midpoint to the last point, is drawn straight. In
        // the example above, it runs from (15,5) to (20,0).
        path.lineTo(points[points.length - 1].x, points[points.length - 1].y);
        canvas.drawPath(path, paint);
    }
}
