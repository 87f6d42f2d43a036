package com.tencent.tbs.license.chart;

/** Measured text: its width a and line height b. */
public class LabelTextMetrics {
    public float a;
    public float b;
}
