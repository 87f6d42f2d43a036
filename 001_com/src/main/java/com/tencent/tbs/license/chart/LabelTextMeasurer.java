package com.tencent.tbs.license.chart;

import android.text.TextPaint;

/** Text measuring. */
public class LabelTextMeasurer {
    /** The width of text at the given text size and the height of one line of it. */
    public static LabelTextMetrics measure(String text, int size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        LabelTextMetrics metrics = new LabelTextMetrics();
        // Null text measures as zero width but still gets a line height.
        metrics.width = text == null ? 0 : paint.measureText(text);
        // Ascent is negative, so this difference is positive.
        metrics.lineHeight = paint.descent() - paint.ascent();
        return metrics;
    }
}
