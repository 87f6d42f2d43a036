package com.quaviza.cchart.component;

import com.tencent.tbs.license.chart.LabelTextStyle;

/** The label of one data point (c:dLbl). */
public class DataLabel {
    /**
     * Which of the series' points this label belongs to.
     */
    public int pointIndex;
    /**
     * When false the label is not drawn, whatever its text.
     */
    public boolean visible;
    /** Own text; when empty the value is shown. */
    public String text;
    public double value;
    public LabelTextStyle style;
    /** DataLabelSettings.CENTER on the point, DataLabelSettings.BELOW below it; a curve draws any other value above it. */
    public int position;
    /** Manual offset as a fraction of the plot's width and height, to the right and down. */
    public float offsetX;
    public float offsetY;
}
