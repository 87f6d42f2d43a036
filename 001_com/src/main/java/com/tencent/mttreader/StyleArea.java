package com.tencent.mttreader;

import android.graphics.RectF;

import com.tencent.tbs.license.chart.RenderStyle;

/** A border or background box of a style on a page; empty while no visible line lies in it. */
public class StyleArea {
    /**
     * Final and changed in place; the RectF object is never replaced.
     */
    public final RectF rect = new RectF();
    public RenderStyle style;
    public boolean empty;
}
