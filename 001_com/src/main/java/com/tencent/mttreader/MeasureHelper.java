package com.tencent.mttreader;

import android.graphics.Paint;

import java.util.HashMap;

/** Measures text in one style's Paint, keeping the widths it has measured. */
public class MeasureHelper {
    /** The width of one em, the width of a full-width (CJK) character. */
    public float width;
    private final Paint paint;
    private final HashMap<String, Float> widths = new HashMap<>();

    public MeasureHelper(Paint paint) {
        this.paint = paint;
        // Taken from the Paint once; a later change to the Paint's text size does not update it.
        this.width = paint.getTextSize();
    }

    /**
     * Each distinct string is measured once and its width kept. The map is never cleared here, so
     * it grows with every new string measured through this helper.
     */
    public float measure(String text) {
        Float w = widths.get(text);
        if (w == null) {
            w = paint.measureText(text);
            widths.put(text, w);
        }
        return w;
    }
}
