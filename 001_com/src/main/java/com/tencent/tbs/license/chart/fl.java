package com.tencent.tbs.license.chart;

/**
 * Carries a result code out of the workbook loaders.
 */
public class fl extends RuntimeException {
    public final WorkbookResult a;

    public fl(WorkbookResult a, String message) {
        super(message);
        this.a = a;
    }
}
