package com.IxraNia;

import android.content.Context;

import com.tencent.tbs.license.chart.WorkbookResult;
import com.tencent.tbs.license.chart.WorkbookController;

/**
 * What the spreadsheet page needs from its start: the workbook, the view's context and size, the
 * file, and the way back to the host's listener.
 */
public interface ReaderHost {
    /**
     * The workbook the page reads into and draws from.
     */
    WorkbookController getWorkbook();

    Context getContext();

    /**
     * Display density, the factor from dp to pixels.
     */
    float getDensity();

    int getWidth();

    int getHeight();

    String getFilePath();

    /** The file's extension as the host gave it ("xlsx", "xls", "csv", "xlsm"), or null. */
    String getFileType();

    /**
     * May be called off the main thread; the host's listener gets it later.
     */
    void notifyEvent(int event, Object data, Object result);

    void reportError(WorkbookResult result, String message, Throwable error);

    boolean isEditEnabled();

    /** Opens the file again, as the host's openBook does (after a password was given). */
    void openBook(String path, String ext);
}
