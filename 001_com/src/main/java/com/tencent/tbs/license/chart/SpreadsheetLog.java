/*
 * Sends debug messages to Android's Log.d under the caller's tag.
 */
package com.tencent.tbs.license.chart;

import android.util.Log;

/**
 * The spreadsheet reader's log.
 */
public class SpreadsheetLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
