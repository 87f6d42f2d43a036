package com.tencent.tbs.license.chart;

/**
 * The result of opening a workbook, sent to the host with event 19: OK; q a password is needed
 * (the workbook asks the host itself with event 19 and q, so openBook does not send it again); s
 * the file is missing or empty; u the file or the open mode is refused (not a workbook); n0 the
 * open failed.
 */
public enum el {
    OK, q, s, u, n0;

    /** True when the workbook was not opened. */
    public boolean c() {
        return this != OK;
    }
}
