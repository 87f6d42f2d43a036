package com.tencent.tbs.license.chart;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the spreadsheet page's views: the cell grid and the sheet tabs.
 */
public class SheetContentLayout extends FrameLayout {
    /** The host's title height, kept for the scroll position (the grid starts under it). */
    int scrollInitHeight;

    public SheetContentLayout(Context context) {
        super(context);
    }

    /** Lets the views go. */
    public void release() {
        // Only removes the children; hasViews is false afterwards.
        removeAllViews();
    }

    /** True when the views are in. */
    public boolean hasViews() {
        return getChildCount() > 0;
    }

    public void setScrollInitHeight(int height) {
        scrollInitHeight = height;
    }
}
