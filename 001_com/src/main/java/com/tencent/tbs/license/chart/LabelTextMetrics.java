package com.tencent.tbs.license.chart;

/** Measured text: its width and line height. */
public class LabelTextMetrics {
    /**
     * Zero when the measured text was null.
     */
    public float width;
    /**
     * Descent minus ascent for one line.
     */
    public float lineHeight;
}
