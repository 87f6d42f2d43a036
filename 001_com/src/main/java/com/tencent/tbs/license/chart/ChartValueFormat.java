package com.tencent.tbs.license.chart;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Label value formatting. */
public class ChartValueFormat {
    /** The value rounded to at most the given decimals, followed by the unit when there is one. */
    public static String format(double value, int decimals, String unit) {
        // With 2 decimals and unit "%", 2.345 gives "2.35%" and 2.5 gives "2.5%". NaN or infinity
        // throws NumberFormatException.
        String text = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return unit == null ? text : text + unit;
    }
}
