package com.tencent.tbs.license.chart;

/**
 * One cell: its sheet (e), format index (f), shown text (g), hyperlink (i), formula (j, when k is
 * set), and for a number its value.
 */
public class qs1 {
    public int e;
    public int f;
    public String g;
    public String i;
    public String j;
    public boolean k;
    public boolean numeric;
    public double value;
    final int row;
    final int col;

    public qs1(int sheet, int row, int col) {
        this.e = sheet;
        this.row = row;
        this.col = col;
    }

    /** The row, from 0. */
    public int c() {
        return row;
    }

    /** The column, from 0. */
    public int b() {
        return col;
    }
}
