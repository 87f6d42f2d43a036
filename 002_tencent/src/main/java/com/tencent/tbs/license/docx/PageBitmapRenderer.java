package com.tencent.tbs.license.docx;

import android.os.HandlerThread;

/** Draws pages of a PageModel into bitmaps on its own thread and hands each to a RenderCallback. */
public class PageBitmapRenderer extends HandlerThread {
    private final PageModel pageModel;
    private final RenderCallback callback;

    public PageBitmapRenderer(PageModel pageModel, RenderCallback callback, String name) {
        super(name);
        this.pageModel = pageModel;
        this.callback = callback;
    }

    /** Draw no crop marks (the host's deletecropmask). */
    public void setHighQuality(boolean highQuality) {
        // Filled by the page bitmap job (issue 11).
    }

    public void render(int startPage, int pageCount, int width, int height) {
        // Filled by the page bitmap job (issue 11).
    }

    public void release() {
        quit();
    }
}
