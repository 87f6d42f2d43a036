package com.tencent.tbs.license.chart;

import java.util.HashMap;

/**
 * The data of one chart series as the drawing components read it: x, y and bubble-size values keyed
 * by point index (both as strings, as the chart part's caches hold them), the series fill and line
 * with per-point overrides (c:dPt), group-level labels, smoothing and marker.
 */
public class SeriesDataSource {
    public HashMap<String, String> xValues = new HashMap<String, String>();
    public HashMap<String, String> yValues = new HashMap<String, String>();
    public HashMap<String, String> bubbleSizes = new HashMap<String, String>();
    public FillStyle fill;
    public LineStyle line;
    public HashMap<Integer, FillStyle> pointFills = new HashMap<Integer, FillStyle>();
    public HashMap<Integer, LineStyle> pointLines = new HashMap<Integer, LineStyle>();
    public DataLabelSettings groupLabels;
    /** 0 draws straight segments, any other value a spline. */
    public int smooth;
    public SeriesMarker marker;

    public HashMap<String, String> q() {
        return xValues;
    }

    public HashMap<String, String> p() {
        return yValues;
    }

    public HashMap<String, String> b() {
        return bubbleSizes;
    }

    /** The fill of the point at index, or the series fill when the point has none of its own. */
    public FillStyle b(int index) {
        FillStyle pointFill = pointFills.get(index);
        return pointFill != null ? pointFill : fill;
    }

    /** The line of the point at index, or the series line when the point has none of its own. */
    public LineStyle c(int index) {
        LineStyle pointLine = pointLines.get(index);
        return pointLine != null ? pointLine : line;
    }

    public DataLabelSettings f() {
        return groupLabels;
    }

    public int m() {
        return smooth;
    }

    public SeriesMarker i() {
        return marker;
    }
}
