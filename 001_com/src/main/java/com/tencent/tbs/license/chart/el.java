package com.tencent.tbs.license.chart;

/**
 * The result of opening a workbook, sent to the host with event 19: OK; q waiting for a password
 * the host was asked for (not sent); s the file is missing or empty; u the file or the open mode
 * is refused (not a workbook); n0 the open failed.
 */
public enum el {
    OK, q, s, u, n0;

    /** True when the workbook was not opened. */
    public boolean c() {
        return this != OK;
    }
}
