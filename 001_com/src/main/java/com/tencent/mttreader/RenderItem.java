package com.tencent.mttreader;

import android.graphics.Canvas;

import com.tencent.tbs.license.chart.RenderStyle;

/** One thing a line holds: a word or character, a picture or a block. Types: 0 text, 1 picture, 5 line break. */
public abstract class RenderItem {
    protected final int styleId;
    /**
     * Null until attach is called.
     */
    protected ReaderContext reader;

    protected RenderItem(int styleId) {
        this.styleId = styleId;
    }

    public int getStyleId() {
        return styleId;
    }

    public abstract int getType();

    /** Sizes the item in its style, within maxWidth by maxHeight. */
    public abstract void measure(RenderStyle style, float maxWidth, float maxHeight);

    public abstract float getWidth(MeasureHelper helper);

    public abstract int getHeight();

    public void attach(ReaderContext reader) {
        this.reader = reader;
    }

    /** Draws the item with its left edge at x, standing on the baseline. */
    public abstract void draw(PageConfig config, Canvas canvas, int x, float baseline, boolean nightMode);

    /**
     * Non-text items give an empty string, so ParagraphLine.describe prints only their positions.
     */
    public String getText() {
        return "";
    }
}
