package com.tencent.tbs.license.docx;

import android.graphics.Canvas;

/** The open document: read from its package, laid out into pages, drawn page by page. */
public class PageModel {
    private final DocumentHost host;
    private final ViewCallback callback;

    public PageModel(DocumentHost host, ViewCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public boolean open(String path, int type) throws Exception {
        return false;
    }

    public void load(String password) throws Exception {
    }

    /** The number of pages laid out. */
    public int getCurrentPage() {
        return 0;
    }

    public float getPageWidth(int page) {
        return 0;
    }

    public float getPageHeight(int page) {
        return 0;
    }

    public float getPageTop(int page) {
        return 0;
    }

    public String getTitle() {
        return host.getTitle();
    }

    public void drawPage(Canvas canvas, int page, float scale) {
    }

    /** Whether the document was modified. */
    public boolean canEdit() {
        // Filled by the editing job (issue 10).
        return false;
    }

    /** Whether the document has no content. */
    public boolean isRenderReady() {
        return getCurrentPage() == 0;
    }

    /** Saves the document as dest, copying the original to backup when given. */
    public void setProperty(String dest, String backup, boolean clearRevert) {
        // Filled by the save job (issue 10).
    }

    public void release() {
    }
}
