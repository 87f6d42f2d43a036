package com.tencent.tbs.license.chart;

/**
 * Told by the sheet tabs which sheet was tapped.
 */
public interface SheetSelectListener {
    /**
     * index is the tab's position from 0, which the grid uses as the workbook's sheet number.
     */
    void onSheetSelected(int index);
}
