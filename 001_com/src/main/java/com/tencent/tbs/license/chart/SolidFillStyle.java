package com.tencent.tbs.license.chart;

/** A solid fill: one colour. */
public class SolidFillStyle extends FillStyle {
    public int getColor() {
        return color;
    }
}
