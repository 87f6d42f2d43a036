package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.tencent.mttreader.MeasureHelper;

import java.util.HashMap;

/**
 * A paragraph or block style of the page layout engine, inheriting from its parent. Integer keys:
 * 0/1 left/right inset inside the border, 2/3 left/right offset outside it, 5/6 margin top/bottom,
 * 7/8 padding top/bottom, 24 (flag) always make a border area, 25 (flag) centre a picture line.
 * Align: 0 justify, 1 left, 2 centre, 3 right.
 */
public class RenderStyle {
    public String name;
    /** 1: the background image covers the whole page. */
    public int backgroundMode;
    private final RenderStyle parent;
    private final Paint paint;
    private final HashMap<Integer, Integer> values = new HashMap<>();
    /**
     * All four sides start with width 0, so none is visible until setBorder replaces it.
     */
    private final Border[] borders = {new Border(0, 0), new Border(0, 0), new Border(0, 0), new Border(0, 0)};
    private float lineSpacing;
    private int indent;
    /**
     * Starts left-aligned (1).
     */
    private byte align = 1;
    private Bitmap backgroundImage;
    private boolean breakBefore;
    private boolean breakAfter;
    private MeasureHelper measureHelper;

    public RenderStyle(String name, RenderStyle parent, Paint paint) {
        this.name = name;
        this.parent = parent;
        this.paint = paint;
    }

    /** One side of a style's border. */
    public static class Border {
        public final int color;
        public final int width;

        public Border(int color, int width) {
            this.color = color;
            this.width = width;
        }

        public boolean isVisible() {
            return width > 0;
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public float getFontSize() {
        return paint.getTextSize();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public RenderStyle setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public int getIndent() {
        return indent;
    }

    public RenderStyle setIndent(int indent) {
        this.indent = indent;
        return this;
    }

    public byte getAlign() {
        return align;
    }

    public RenderStyle setAlign(int align) {
        // Narrowed to a byte; the codes 0..3 fit.
        this.align = (byte) align;
        return this;
    }

    /**
     * Reads only this style's own values; the parent is not consulted here.
     */
    public int getInt(int key, int defaultValue) {
        Integer value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public RenderStyle setInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public boolean getFlag(int key) {
        return getInt(key, 0) != 0;
    }

    /** Border widths by key: 20 top, 21 right, 22 bottom, 23 left. */
    public int getBorderWidth(int key) {
        // (key - 19) % 4 maps 20→1 top, 21→2 right, 22→3 bottom and 23→0 left, matching the
        // getBorders order.
        return borders[(key - 19) % 4].width;
    }

    /** The borders as [left, top, right, bottom]. */
    public Border[] getBorders() {
        // The array itself is returned, so changes made through it change this style.
        return borders;
    }

    public RenderStyle setBorder(int side, Border border) {
        // side uses the same order: 0 left, 1 top, 2 right, 3 bottom.
        borders[side] = border;
        return this;
    }

    public RenderStyle getParent() {
        return parent;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public RenderStyle setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public boolean breaksBefore() {
        return breakBefore;
    }

    public boolean breaksAfter() {
        return breakAfter;
    }

    public RenderStyle setPageBreaks(boolean before, boolean after) {
        this.breakBefore = before;
        this.breakAfter = after;
        return this;
    }

    public MeasureHelper getMeasureHelper() {
        // Made on first use with this style's paint and reused afterwards.
        if (measureHelper == null) {
            measureHelper = new MeasureHelper(paint);
        }
        return measureHelper;
    }
}
