package com.tencent.tbs.license.chart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Finding text in the workbook: the cells of every sheet, in sheet, row and column order, whose
 * shown text holds the text (case aside), and the match gone to.
 */
public class WorkbookFinder {
    /** Which match a find goes to: a new search, the previous or the next match. */
    public enum Direction {
        NONE, PREV, NEXT
    }

    final List<SheetCell> matches = new ArrayList<>();
    /** The match gone to, from 0; -1 when there is none. */
    int index = -1;

    public WorkbookFinder(Workbook book, String text) {
        // Lower-cased with Locale.ROOT on both sides, so matching doesn't depend on the device's
        // locale.
        String query = text.toLowerCase(Locale.ROOT);
        for (Sheet sheet : book.sheets) {
            // Matches are collected once. Edits made after the search don't change them.
            for (TreeMap<Integer, SheetCell> row : sheet.rows.values()) {
                for (SheetCell cell : row.values()) {
                    if (cell.text != null && cell.text.toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(cell);
                    }
                }
            }
        }
    }

    /** Goes to the first match (NONE), or the previous or next one, round the ends; null when none. */
    SheetCell step(Direction direction) {
        int n = matches.size();
        if (n == 0) {
            return null;
        }
        // Adding n-1 instead of subtracting 1 keeps the sum non-negative. With 3 matches, NEXT
        // from 2 gives 0 and PREV from 0 gives 2.
        index = direction == Direction.NONE ? 0 : (index + (direction == Direction.NEXT ? 1 : n - 1)) % n;
        return matches.get(index);
    }
}
