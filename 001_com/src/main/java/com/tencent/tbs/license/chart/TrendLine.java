package com.tencent.tbs.license.chart;

/** A line drawn over a series through all its points (a trendline): straight or smooth. */
public class TrendLine {
    public static final int j = 1;
    public static final int m = 2;
    /** j for a straight line, m for a smooth one. */
    public int a;
    public LineStyle line;
}
