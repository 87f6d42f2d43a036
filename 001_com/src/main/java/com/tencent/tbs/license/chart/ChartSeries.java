package com.tencent.tbs.license.chart;

/** A chart series as a whole: its number of points and its series-level label settings. */
public class ChartSeries {
    /**
     * Public fields, returned as set; labels is null until set.
     */
    public int pointCount;
    public DataLabelSettings labels;

    public int getPointCount() {
        return pointCount;
    }

    public DataLabelSettings getLabels() {
        return labels;
    }
}
