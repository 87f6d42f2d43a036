/*
 * Gets its Paint and height from measure, takes its width from a MeasureHelper, and draws at a
 * given baseline.
 */
package com.tencent.mttreader;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.tbs.license.chart.RenderStyle;

/** A word, or one CJK character, drawn with its style's Paint. */
public class TextItem extends RenderItem {
    private final String text;
    private Paint paint;
    private int height;

    public TextItem(String text, int styleId) {
        super(styleId);
        this.text = text;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void measure(RenderStyle style, float maxWidth, float maxHeight) {
        paint = style.getPaint();
        // Ascent is negative, so ascent -30.2 and descent 7.9 give 38.1, which rounds up to 39.
        height = (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    public float getWidth(MeasureHelper helper) {
        // A single ideographic character skips measuring; all other text goes through the helper's
        // cache.
        if (text.length() == 1 && Character.isIdeographic(text.codePointAt(0))) {
            return helper.width;
        }
        return helper.measure(text);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(PageConfig config, Canvas canvas, int x, float baseline, boolean nightMode) {
        // Until measure sets paint, this uses the Paint of the style with this item's id.
        Paint drawPaint = paint != null ? paint : config.getStyle(styleId).getPaint();
        if (nightMode) {
            // Copies the Paint first, so the grey night colour leaves the shared style Paint
            // unchanged.
            drawPaint = new Paint(drawPaint);
            drawPaint.setColor(0xFFB0B0B0);
        }
        canvas.drawText(text, x, baseline, drawPaint);
    }

    @Override
    public String getText() {
        return text;
    }
}
