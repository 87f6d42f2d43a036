package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;

/** The bitmaps the host hands in (actions 31, 345-347, 11005, 11006). */
public class PageBitmaps {
    private Bitmap baseBitmap;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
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
}
