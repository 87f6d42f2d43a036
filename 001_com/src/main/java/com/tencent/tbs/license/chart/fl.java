package com.tencent.tbs.license.chart;

/**
 * Carries a result code out of the workbook loaders.
 */
public class fl extends RuntimeException {
    public final el a;

    public fl(el a, String message) {
        super(message);
        this.a = a;
    }
}
