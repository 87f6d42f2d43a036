package com.tencent.tbs.license.chart;

/** Data label settings (c:dLbls) and the label positions. */
public class DataLabelSettings {
    /** Label centred on the point (dLblPos ctr). */
    public static final int CENTER = 1;
    /** Label below the point (dLblPos b). */
    public static final int BELOW = 2;
    /** Whether the labels are shown. */
    public boolean visible;
}
