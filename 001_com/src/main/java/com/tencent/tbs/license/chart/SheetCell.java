package com.tencent.tbs.license.chart;

/**
 * One cell: its sheet, format index (xf), shown text, hyperlink, formula (when hasFormula is
 * set), and for a number its value.
 */
public class SheetCell {
    public int sheet;
    public int xf;
    public String text;
    public String hyperlink;
    public String formula;
    public boolean hasFormula;
    /**
     * When the format gives no alignment, a numeric cell is right-aligned in the grid and any
     * other cell left-aligned.
     */
    public boolean numeric;
    public double value;
    /**
     * Fixed for the cell's life: they must match its keys in Sheet.rows.
     */
    final int row;
    final int col;

    public SheetCell(int sheet, int row, int col) {
        this.sheet = sheet;
        this.row = row;
        this.col = col;
    }

    /** The row, from 0. */
    public int getRow() {
        return row;
    }

    /** The column, from 0. */
    public int getColumn() {
        return col;
    }
}
