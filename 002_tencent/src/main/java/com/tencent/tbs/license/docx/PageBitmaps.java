package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/** The bitmaps the host hands in (actions 31, 345-347, 11005, 11006). */
public class PageBitmaps {
    private Bitmap baseBitmap;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    /**
     * DEFAULT_VALUE means no page was given.
     */
    private int primaryPage = Constants.DEFAULT_VALUE;
    private int secondaryPage = Constants.DEFAULT_VALUE;
    private int pageIndex = Constants.DEFAULT_VALUE;

    public void setBaseBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
    }

    public void setPrimaryBitmap(Bitmap bitmap) {
        primaryBitmap = bitmap;
    }

    public void setPrimaryPage(int page) {
        primaryPage = page;
    }

    public void setSecondaryBitmap(Bitmap bitmap) {
        secondaryBitmap = bitmap;
    }

    public void setSecondaryPage(int page) {
        secondaryPage = page;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public void setStartBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    /** Drawn in the place of the pages not laid out yet. */
    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    /** Drawn as the selection's start handle. */
    public Bitmap getStartBitmap() {
        return startBitmap;
    }

    /** Drawn as the selection's end handle. */
    public Bitmap getEndBitmap() {
        return endBitmap;
    }

    /** Draws the primary, then the secondary bitmap over the page rect when it is theirs; one given no page stands on pageIndex. */
    public void drawOver(Canvas canvas, int page, RectF rect) {
        // Order matters: the secondary is drawn last, so it covers the primary where both fall on
        // the page.
        drawOver(canvas, primaryBitmap, primaryPage, page, rect);
        drawOver(canvas, secondaryBitmap, secondaryPage, page, rect);
    }

    private void drawOver(Canvas canvas, Bitmap bitmap, int bitmapPage, int page, RectF rect) {
        if (bitmap != null && (bitmapPage != Constants.DEFAULT_VALUE ? bitmapPage : pageIndex) == page) {
            // Stretched over the whole rect (null source), whatever the bitmap's aspect.
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }
}
