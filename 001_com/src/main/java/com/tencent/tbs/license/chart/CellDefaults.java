package com.tencent.tbs.license.chart;

/**
 * The text defaults of a table cell: text colour (0 = unset) and horizontal and vertical alignment;
 * also the three states of the on/off text toggles (b, i).
 */
public class CellDefaults {
    public static final int UNSET = 0;
    public static final int ALIGN_START = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_END = 3;
    public static final int TOGGLE_UNSET = 0;
    public static final int TOGGLE_ON = 1;
    public static final int TOGGLE_OFF = 2;

    /**
     * The text colour. 0 doubles as UNSET, so a colour whose int value is 0 reads as unset.
     */
    public int fill;
    public int horizontalAlign = UNSET;
    public int verticalAlign = UNSET;
}
