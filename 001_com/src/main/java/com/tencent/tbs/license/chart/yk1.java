package com.tencent.tbs.license.chart;

/**
 * Finding text in the workbook (filled by the find issue).
 */
public class yk1 {
    /** Which match a find goes to: a new search, the previous or the next match. */
    public enum a {
        NONE, PREV, NEXT
    }
}
