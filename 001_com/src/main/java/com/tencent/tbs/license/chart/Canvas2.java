package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The canvas that cells and chart fills are drawn on. */
public class Canvas2 extends Canvas {
    public Canvas2() {
    }

    public Canvas2(Bitmap bitmap) {
        super(bitmap);
    }
}
