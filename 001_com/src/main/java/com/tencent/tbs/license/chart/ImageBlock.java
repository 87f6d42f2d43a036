package com.tencent.tbs.license.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mttreader.MeasureHelper;
import com.tencent.mttreader.PageConfig;
import com.tencent.mttreader.RenderItem;

/** A picture in a line: a Bitmap drawn scaled into its box, shrunk to fit where it is laid out. */
public class ImageBlock extends RenderItem {
    private final Bitmap bitmap;
    private final int boxWidth;
    private final int boxHeight;
    private float width;
    private float height;

    /** boxWidth by boxHeight is the picture's size on the page before it is fitted. */
    public ImageBlock(Bitmap bitmap, int boxWidth, int boxHeight, int styleId) {
        super(styleId);
        this.bitmap = bitmap;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        // Until measure runs, the block keeps its unfitted size.
        this.width = boxWidth;
        this.height = boxHeight;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void measure(RenderStyle style, float maxWidth, float maxHeight) {
        // The scale stops at 1, so a picture is never enlarged. A 400 by 200 box in 200 by 300
        // gets 0.5, giving 200 by 100.
        float scale = Math.min(1.0f, Math.min(maxWidth / boxWidth, maxHeight / boxHeight));
        width = boxWidth * scale;
        height = boxHeight * scale;
    }

    @Override
    public float getWidth(MeasureHelper helper) {
        return width;
    }

    @Override
    public int getHeight() {
        // Truncated to whole pixels. draw uses this value for the top edge, while the width stays
        // fractional.
        return (int) height;
    }

    @Override
    public void draw(PageConfig config, Canvas canvas, int x, float baseline, boolean nightMode) {
        // Filtering smooths the bitmap when it is scaled.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect takes the whole bitmap, stretched into a box standing on the
        // baseline.
        canvas.drawBitmap(bitmap, null, new RectF(x, baseline - getHeight(), x + width, baseline), paint);
    }
}
