package com.tencent.tbs.license.chart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An opened workbook: its sheets in order and its styles.
 */
public class Workbook {
    public final List<Sheet> sheets = new ArrayList<>();
    public final WorkbookStyles styles = new WorkbookStyles();
    /** The file read (an .xlsx package, a .csv or an .xls), which a save copies from. */
    public File source;

    /** The sheet names, in order. */
    public List<String> getSheetNames() {
        // A new list is built on each call, so changing it does not rename or reorder sheets.
        List<String> names = new ArrayList<>();
        for (Sheet sheet : sheets) {
            names.add(sheet.name);
        }
        return names;
    }
}
