package com.tencent.tbs.license.chart;

/** The value range of an axis: the values drawn at the two ends of the plot. */
public class t2 {
    public float minimum;
    public float maximum;

    public t2(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public float b() {
        return maximum;
    }

    public float c() {
        return minimum;
    }
}
