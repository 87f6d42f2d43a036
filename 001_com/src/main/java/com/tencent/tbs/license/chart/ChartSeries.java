package com.tencent.tbs.license.chart;

/** A chart series as a whole: its number of points and its series-level label settings. */
public class ChartSeries {
    public int pointCount;
    public p2 labels;

    public int e() {
        return pointCount;
    }

    public p2 i() {
        return labels;
    }
}
