/*
 * Draws one chart marker at a point: the constructor fixes its centre, kind, size and styles, and
 * draw() builds a Path for the kind and paints it. Closed shapes are filled with the fill colour
 * and then outlined. The x, plus and star kinds are built from open segments and are only stroked.
 * Unknown kinds, NONE among them, draw nothing.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One marker symbol centred on a point, size wide: filled with the fill's colour and outlined with
 * the line. Symbols drawn as strokes only (x, plus, star) use the fill's colour when there is no
 * line. Up is +y, as in the charts' flipped coordinates.
 */
public class MarkerSymbol {
    /**
     * NONE matches no case in draw(), so it reaches the default branch and returns before anything
     * is painted.
     */
    public static final int NONE = -1;
    public static final int SQUARE = 0;
    public static final int DIAMOND = 1;
    public static final int TRIANGLE = 2;
    public static final int X = 3;
    public static final int STAR = 4;
    public static final int CIRCLE = 5;
    public static final int DOT = 6;
    public static final int DASH = 7;
    public static final int PLUS = 8;

    private final float x;
    private final float y;
    private final int symbol;
    private final FillStyle fill;
    private final LineStyle line;
    private final float size;

    public MarkerSymbol(float x, float y, int symbol, FillStyle fill, LineStyle line, float size) {
        this.x = x;
        this.y = y;
        this.symbol = symbol;
        this.fill = fill;
        this.line = line;
        this.size = size;
    }

    public void draw(Canvas canvas) {
        // h is half the size, so every shape spans x - h to x + h. For example, size 8 gives a box
        // from x - 4 to x + 4.
        float h = size / 2;
        Path path = new Path();
        boolean strokesOnly = false;
        switch (symbol) {
            case SQUARE: path.addRect(x - h, y - h, x + h, y + h, Path.Direction.CW); break;
            case CIRCLE: path.addCircle(x, y, h, Path.Direction.CW); break;
            // A dot is a circle with a third of the marker's radius; a dash is a bar that is the
            // full width and half the radius tall.
            case DOT: path.addCircle(x, y, h / 3, Path.Direction.CW); break;
            case DASH: path.addRect(x - h, y - h / 4, x + h, y + h / 4, Path.Direction.CW); break;
            case DIAMOND: polygon(path, x, y + h, x + h, y, x, y - h, x - h, y); break;
            // The apex is at y + h, which points up in the charts' flipped y axis, and the base
            // runs along y - h.
            case TRIANGLE: polygon(path, x, y + h, x + h, y - h, x - h, y - h); break;
            case X:
            case PLUS:
            case STAR:
                strokesOnly = true;
                // X and STAR get the two diagonals, and PLUS and STAR get the horizontal and
                // vertical bars, so a star is made of four segments.
                if (symbol != PLUS) {
                    segment(path, x - h, y - h, x + h, y + h);
                    segment(path, x - h, y + h, x + h, y - h);
                }
                if (symbol != X) {
                    segment(path, x - h, y, x + h, y);
                    segment(path, x, y - h, x, y + h);
                }
                break;
            default:
                return;
        }
        // A line whose fill is missing or set to no fill returns a null paint, so such a line adds
        // no outline.
        Paint outline = line == null ? null : line.getPaint();
        if (fill != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(fill.color);
            // Open segments have no area to fill, so the fill colour becomes a 2-pixel stroke. It
            // is used only when the line gives no outline paint.
            if (strokesOnly) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                if (outline == null) outline = paint;
            } else {
                canvas.drawPath(path, paint);
            }
        }
        // The outline is drawn after the fill so that it sits on top of it.
        if (outline != null) {
            canvas.drawPath(path, outline);
        }
    }

    /**
     * Takes x, y pairs; an odd count would read past the array. The path is closed back to the
     * first point.
     */
    private static void polygon(Path path, float... xy) {
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
    }

    /**
     * Each segment starts with a new moveTo, so it does not join onto the segment before it.
     */
    private static void segment(Path path, float x1, float y1, float x2, float y2) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }
}
