package com.tencent.tbs.license.chart;

/** The value range of an axis: the values drawn at the two ends of the plot. */
public class AxisRange {
    /**
     * Public and mutable; nothing keeps minimum below maximum.
     */
    public float minimum;
    public float maximum;

    public AxisRange(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public float getMaximum() {
        return maximum;
    }

    public float getMinimum() {
        return minimum;
    }
}
