package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;

/** Hears each page bitmap PageBitmapRenderer makes. */
public interface RenderCallback {
    /**
     * Called once for each page bitmap, with that page's number.
     */
    void onBitmapRendered(int page, Bitmap bitmap);
}
