package com.tencent.tbs.license.chart;

/** The text style of a data label. */
public class jh1 {
    public int color;
    public float textSize;
}
