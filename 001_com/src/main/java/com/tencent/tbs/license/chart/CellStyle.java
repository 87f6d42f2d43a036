package com.tencent.tbs.license.chart;

/**
 * The style of one table cell (a:tcPr): margins (defaults 0.1 and 0.05 inch, as DrawingML's), fill,
 * the four borders and the two diagonals, and whether its text is clipped to the cell.
 */
public class CellStyle extends CellFillAndBorders {
    /**
     * At 96 units per inch, 0.1 inch gives 9.6 and 0.05 inch gives 4.8.
     */
    public float leftMargin = 9.6f;
    public float rightMargin = 9.6f;
    public float topMargin = 4.8f;
    public float bottomMargin = 4.8f;
    public boolean clipText;
}
