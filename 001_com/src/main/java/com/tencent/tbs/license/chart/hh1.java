package com.tencent.tbs.license.chart;

/** A solid fill: one colour. */
public class hh1 extends FillStyle {
    public int a() {
        return color;
    }
}
