package com.tencent.tbs.license.chart;

/**
 * Carries a result code out of the workbook loaders.
 */
public class WorkbookException extends RuntimeException {
    /**
     * The code the host is told. open() acts on PASSWORD_REQUIRED.
     */
    public final WorkbookResult result;

    public WorkbookException(WorkbookResult result, String message) {
        super(message);
        this.result = result;
    }
}
