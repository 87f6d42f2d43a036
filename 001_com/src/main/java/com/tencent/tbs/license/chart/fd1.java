package com.tencent.tbs.license.chart;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the spreadsheet page's views: the cell grid and the sheet tabs.
 */
public class fd1 extends FrameLayout {
    /** The host's title height, kept for the scroll position (the grid starts under it). */
    int scrollInitHeight;

    public fd1(Context context) {
        super(context);
    }

    /** Lets the views go. */
    public void a() {
        removeAllViews();
    }

    /** True when the views are in. */
    public boolean b() {
        return getChildCount() > 0;
    }

    public void setScrollInitHeight(int height) {
        scrollInitHeight = height;
    }
}
