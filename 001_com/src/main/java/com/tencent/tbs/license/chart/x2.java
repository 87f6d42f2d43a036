package com.tencent.tbs.license.chart;

/** A series marker (c:marker): its kind as dg1 reads it, its fill and its outline. */
public class x2 {
    public int a;
    public FillStyle c;
    public LineStyle d;
}
