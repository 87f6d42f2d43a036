package com.tencent.tbs.license.chart;

/** A table style's fill and borders for a cell: what the cell's own style leaves null. */
public class CellFillAndBorders {
    /**
     * Every field starts null. The two diagonals are descBorder and ascBorder.
     */
    public FillStyle fill;
    public LineStyle leftBorder;
    public LineStyle rightBorder;
    public LineStyle topBorder;
    public LineStyle bottomBorder;
    public LineStyle descBorder;
    public LineStyle ascBorder;
}
