package com.tencent.tbs.license.chart;

/** A line drawn over a series through all its points (a trendline): straight or smooth. */
public class TrendLine {
    /**
     * The values start at 1, so a kind left at 0 matches neither.
     */
    public static final int STRAIGHT = 1;
    public static final int SMOOTH = 2;
    /** STRAIGHT or SMOOTH. */
    public int kind;
    public LineStyle line;
}
