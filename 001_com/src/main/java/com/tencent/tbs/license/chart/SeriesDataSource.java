package com.tencent.tbs.license.chart;

import java.util.HashMap;

/**
 * The data of one chart series as the drawing components read it: x, y and bubble-size values keyed
 * by point index (both as strings, as the chart part's caches hold them), the series fill and line
 * with per-point overrides (c:dPt), group-level labels, smoothing and marker.
 */
public class SeriesDataSource {
    /**
     * Keys are point indices as strings, such as "0" and "1", while the per-point style maps use
     * Integer keys.
     */
    public HashMap<String, String> xValues = new HashMap<String, String>();
    public HashMap<String, String> yValues = new HashMap<String, String>();
    public HashMap<String, String> bubbleSizes = new HashMap<String, String>();
    public FillStyle fill;
    public LineStyle line;
    /**
     * Holds only the points that override the series style.
     */
    public HashMap<Integer, FillStyle> pointFills = new HashMap<Integer, FillStyle>();
    public HashMap<Integer, LineStyle> pointLines = new HashMap<Integer, LineStyle>();
    public DataLabelSettings groupLabels;
    /** 0 draws straight segments, any other value a spline. */
    public int smooth;
    public SeriesMarker marker;

    public HashMap<String, String> getXValues() {
        return xValues;
    }

    public HashMap<String, String> getYValues() {
        return yValues;
    }

    public HashMap<String, String> getBubbleSizes() {
        return bubbleSizes;
    }

    /** The fill of the point at index, or the series fill when the point has none of its own. */
    public FillStyle getPointFill(int index) {
        // Returns null when neither the point nor the series has a fill.
        FillStyle pointFill = pointFills.get(index);
        return pointFill != null ? pointFill : fill;
    }

    /** The line of the point at index, or the series line when the point has none of its own. */
    public LineStyle getPointLine(int index) {
        // Returns null when neither the point nor the series has a line.
        LineStyle pointLine = pointLines.get(index);
        return pointLine != null ? pointLine : line;
    }

    public DataLabelSettings getGroupLabels() {
        return groupLabels;
    }

    public int getSmooth() {
        return smooth;
    }

    public SeriesMarker getMarker() {
        return marker;
    }
}
