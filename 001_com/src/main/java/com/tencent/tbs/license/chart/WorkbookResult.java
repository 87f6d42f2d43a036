package com.tencent.tbs.license.chart;

/**
 * The result of opening a workbook, sent to the host with event 19: OK; PASSWORD_REQUIRED a
 * password is needed (the workbook asks the host itself with event 19 and PASSWORD_REQUIRED, so
 * openBook does not send it again); FILE_NOT_FOUND the file is missing or empty; REFUSED the file
 * or the open mode is refused (not a workbook); FAILED the open failed.
 */
public enum WorkbookResult {
    /**
     * isFailure is true for everything but OK, including PASSWORD_REQUIRED.
     */
    OK, PASSWORD_REQUIRED, FILE_NOT_FOUND, REFUSED, FAILED;

    /** True when the workbook was not opened. */
    public boolean isFailure() {
        return this != OK;
    }
}
