package com.tencent.tbs.license.chart;

import android.util.Log;

/**
 * The spreadsheet reader's log.
 */
public class hl {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
