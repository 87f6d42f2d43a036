package com.tencent.tbs.license.chart;

/** Measured text: its width a and line height b. */
public class f00 {
    public float a;
    public float b;
}
