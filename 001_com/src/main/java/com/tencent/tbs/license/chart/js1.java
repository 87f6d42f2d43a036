package com.tencent.tbs.license.chart;

import android.os.Bundle;

/**
 * One task for the workbook: save, apply an edit, or revert (run by the edit and save issue).
 */
public class js1 {
    public enum a {
        SAVE_FILE, HANDLE_MODIFICATION, HANDLE_REVERT
    }

    final ik1 workbook;
    final Bundle data;
    final a kind;

    public js1(ik1 workbook, Bundle data, a kind) {
        this.workbook = workbook;
        this.data = data;
        this.kind = kind;
    }
}
