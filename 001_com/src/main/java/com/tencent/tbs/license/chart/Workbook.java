package com.tencent.tbs.license.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * An opened workbook: its sheets in order and its styles.
 */
public class Workbook {
    public final List<Sheet> sheets = new ArrayList<>();
    public final hl1 styles = new hl1();

    /** The sheet names, in order. */
    public List<String> d() {
        List<String> names = new ArrayList<>();
        for (Sheet sheet : sheets) {
            names.add(sheet.name);
        }
        return names;
    }
}
