package com.quaviza.xlsxreader.txtext;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.tencent.tbs.license.chart.CellDefaults;

/** The text of one cell, wrapped to a width (or kept on one line) and drawn aligned in a rect. */
public class TextRenderer {
    private final String text;
    private final TextPaint paint;
    /** The whole line's width for text that does not wrap (one line however narrow the width; the cell clips what runs past it), else 0. */
    private final float singleLineWidth;
    private StaticLayout layout;

    public TextRenderer(String text, TextPaint paint) {
        this(text, paint, false);
    }

    public TextRenderer(String text, TextPaint paint, boolean singleLine) {
        this.text = text;
        this.paint = paint;
        // Rounded up so the layout width is never below the measured text, which would make it
        // wrap.
        this.singleLineWidth = singleLine ? (float) Math.ceil(paint.measureText(text)) : 0;
    }

    /** The width the text is laid out in: the width given, or the whole line's when that is wider and it does not wrap. */
    private int lineWidth(float width) {
        // Clamped at 0 so a negative rect width still builds a layout.
        return Math.max(0, (int) Math.max(width, singleLineWidth));
    }

    public String getText() {
        return text;
    }

    public void layoutToWidth(float width, CellDefaults defaults) {
        int horizontal = defaults == null ? CellDefaults.UNSET : defaults.horizontalAlign;
        // Only CENTER and END are mapped; START, UNSET or any other value lays out as normal.
        Layout.Alignment alignment = horizontal == CellDefaults.ALIGN_CENTER ? Layout.Alignment.ALIGN_CENTER
                : horizontal == CellDefaults.ALIGN_END ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, lineWidth(width))
                .setAlignment(alignment).build();
    }

    public void layoutInRect(RectF rect, CellDefaults defaults) {
        layoutToWidth(rect.width(), defaults);
    }

    /** The height of the text wrapped to width. */
    public float measureHeight(float width) {
        // Builds a throwaway layout on each call and leaves the cached one alone.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, lineWidth(width)).build().getHeight();
    }

    /** Draws the text in rect, at the top, middle or bottom as the defaults say; lays it out first if needed. */
    public void draw(Canvas canvas, RectF rect, CellDefaults defaults) {
        // The cached layout is reused while its width matches, even if these defaults align
        // differently.
        if (layout == null || layout.getWidth() != lineWidth(rect.width())) {
            layoutInRect(rect, defaults);
        }
        // This changes the paint given to the constructor, and the colour stays for later draws.
        if (defaults != null && defaults.fill != 0) {
            paint.setColor(defaults.fill);
        }
        int vertical = defaults == null ? CellDefaults.UNSET : defaults.verticalAlign;
        float top = rect.top;
        if (vertical == CellDefaults.ALIGN_CENTER) {
            // Text taller than the rect gets a negative offset and spills above and below alike.
            top += (rect.height() - layout.getHeight()) / 2;
        } else if (vertical == CellDefaults.ALIGN_END) {
            top += rect.height() - layout.getHeight();
        }
        // Save and restore keep the translation from reaching the caller's later drawing.
        canvas.save();
        canvas.translate(rect.left, top);
        layout.draw(canvas);
        canvas.restore();
    }

    public void recycle() {
        layout = null;
    }
}
