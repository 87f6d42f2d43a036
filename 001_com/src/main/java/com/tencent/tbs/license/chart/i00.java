package com.tencent.tbs.license.chart;

import android.text.TextPaint;

/** Text measuring. */
public class i00 {
    /** The width of text at the given text size and the height of one line of it. */
    public static f00 a(String text, int size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        f00 metrics = new f00();
        metrics.a = text == null ? 0 : paint.measureText(text);
        metrics.b = paint.descent() - paint.ascent();
        return metrics;
    }
}
