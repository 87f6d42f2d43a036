package com.tencent.tbs.license.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/** Paints a style's area on a page: its background image stretched over the area, then its visible borders. */
public class AreaPainter {
    /**
     * Reads borders[0] to borders[3], so getBorders() must hold at least four entries, ordered
     * left, top, right, bottom.
     */
    public static void draw(Context context, Canvas canvas, RenderStyle style, RectF rect, boolean nightMode) {
        if (style.getBackgroundImage() != null) {
            BitmapDrawable background = new BitmapDrawable(context.getResources(), style.getBackgroundImage());
            // The bounds are cut to whole pixels, so an area whose left edge is at 10.7 draws its
            // image from 10.
            background.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            // Night mode dims the background so light text stays readable on it.
            background.setAlpha(nightMode ? 96 : 255);
            background.draw(canvas);
        }
        RenderStyle.Border[] borders = style.getBorders();
        // One Paint serves all four sides; only its colour changes between them.
        Paint paint = new Paint();
        // [left, top, right, bottom]: the layout keeps the side borders inside the rect and the top
        // and bottom borders just outside it.
        float[][] bands = {
                {rect.left, rect.top, rect.left + borders[0].width, rect.bottom},
                {rect.left, rect.top - borders[1].width, rect.right, rect.top},
                {rect.right - borders[2].width, rect.top, rect.right, rect.bottom},
                {rect.left, rect.bottom, rect.right, rect.bottom + borders[3].width}};
        for (int side = 0; side < 4; side++) {
            if (borders[side].isVisible()) {
                // In night mode every visible border is drawn the same grey, whatever its own
                // colour.
                paint.setColor(nightMode ? 0xFF808080 : borders[side].color);
                canvas.drawRect(bands[side][0], bands[side][1], bands[side][2], bands[side][3], paint);
            }
        }
    }
}
