package com.tencent.tbs.license.chart;

/** A series marker (c:marker): its kind as MarkerKinds reads it, its fill and its outline. */
public class SeriesMarker {
    /**
     * Kept as read; MarkerKinds gives the meaning of each value.
     */
    public int kind;
    public FillStyle fill;
    public LineStyle line;
}
