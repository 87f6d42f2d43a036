/*
 * Pairs a page id and its PageLayout with the Canvas it is drawn on. The start and end positions
 * are read live from the layout.
 */
package com.tencent.mttreader;

import android.graphics.Canvas;

/** A laid-out page and the Canvas ReaderLayoutEngine.renderPage draws it on. */
public class ReaderPage {
    public int pageId;
    /**
     * Volatile, so a value written on one thread is seen by another thread that reads it.
     */
    public volatile boolean aborted;
    private final PageLayout layout;
    private final Canvas canvas;

    public ReaderPage(int pageId, PageLayout layout, Canvas canvas) {
        this.pageId = pageId;
        this.layout = layout;
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public PageLayout getLayout() {
        return layout;
    }

    public TextPosition getStartPos() {
        return layout.getStartPos();
    }

    public TextPosition getEndPos() {
        return layout.getEndPos();
    }
}
