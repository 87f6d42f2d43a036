package com.tencent.tbs.license.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One sheet: its cells by row and column (from 0), column widths in characters, row heights in
 * points, and merged ranges as {first row, first column, last row, last column}.
 */
public class Sheet {
    public final String name;
    public final int index;
    /**
     * TreeMaps keep rows and columns sorted, which the grid needs for its subMap ranges, lastKey
     * and nearest-key lookups.
     */
    public final TreeMap<Integer, TreeMap<Integer, SheetCell>> rows = new TreeMap<>();
    public final Map<Integer, Float> columnWidths = new HashMap<>();
    public final Map<Integer, Float> rowHeights = new HashMap<>();
    /**
     * Bounds are inclusive on both ends, as mergeAt tests them. When ranges overlap, the one added
     * first wins.
     */
    public final List<int[]> merges = new ArrayList<>();
    /** The sheet's part in an .xlsx package, which a save rewrites. */
    public String part;

    public Sheet(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public SheetCell cell(int row, int col) {
        TreeMap<Integer, SheetCell> cells = rows.get(row);
        return cells == null ? null : cells.get(col);
    }

    /** The cell at row and column, made when it is not there yet. */
    public SheetCell put(int row, int col) {
        TreeMap<Integer, SheetCell> cells = rows.get(row);
        if (cells == null) {
            cells = new TreeMap<>();
            rows.put(row, cells);
        }
        SheetCell cell = cells.get(col);
        if (cell == null) {
            // The cell takes this sheet's index, which the grid compares to decide whether the
            // selected cell belongs to the sheet shown.
            cell = new SheetCell(index, row, col);
            cells.put(col, cell);
        }
        return cell;
    }

    /** The merged range holding the cell, or null. */
    public int[] mergeAt(int row, int col) {
        // A linear scan over all ranges on every call; the grid calls this for each cell it draws.
        for (int[] m : merges) {
            if (row >= m[0] && row <= m[2] && col >= m[1] && col <= m[3]) {
                return m;
            }
        }
        return null;
    }
}
