package com.tencent.tbs.license.chart;

/** The text style of a data label. */
public class LabelTextStyle {
    public int color;
    /**
     * A float, unlike the int size LabelTextMeasurer.measure takes.
     */
    public float textSize;
}
