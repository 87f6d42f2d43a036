package com.tencent.mttreader;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Owns the chapters and the PageConfig, and hands out paragraphs laid out on first use. */
public class ReaderContext {
    public PageConfig config;
    public int pageWidth;
    public int pageHeight;
    public Rect contentRect;
    public boolean nightMode;
    /** Puts the purchase panel at the content top, so a paid chapter shows none of its text. */
    public boolean purchaseTop;
    private final Context context;
    private final List<Chapter> chapters = new ArrayList<>();
    private final ReaderLayoutEngine engine;

    public ReaderContext(Context context, PageConfig config) {
        this.context = context;
        this.config = config;
        // Copied from config once; assigning a new config later leaves these fields as they were.
        this.pageWidth = config.getPageWidth();
        this.pageHeight = config.getPageHeight();
        this.contentRect = config.getContentRect();
        this.engine = new ReaderLayoutEngine(this);
    }

    public ReaderLayoutEngine getEngine() {
        return engine;
    }

    /** Adds a chapter; its purchase panel gets the page's size to lay itself out in. */
    public void addChapter(Chapter chapter) {
        chapter.viewWidth = pageWidth;
        chapter.viewHeight = pageHeight;
        chapters.add(chapter);
    }

    public Chapter getChapter(int index) {
        // Returns null for an index out of range.
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }

    public Paragraph getParagraph(Chapter chapter, int index) {
        List<Paragraph> paragraphs = chapter.getParagraphs();
        if (index < 0 || index >= paragraphs.size()) {
            return null;
        }
        Paragraph paragraph = paragraphs.get(index);
        // Lays the paragraph out on first request. It passes a fresh RectF copy, so the engine can
        // change it without touching config's Rect.
        if (!paragraph.isLaidOut()) {
            engine.layoutItem(paragraph, new RectF(config.getContentRect()));
        }
        return paragraph;
    }

    public boolean isPurchaseTop() {
        return purchaseTop;
    }

    public int dp2px(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The gap before a continued paragraph: none between text, 10 dp before other types. */
    public float getTypeSpacing(int type) {
        return type == 0 ? 0 : dp2px(10);
    }

    public Context getRenderContext() {
        return context;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
