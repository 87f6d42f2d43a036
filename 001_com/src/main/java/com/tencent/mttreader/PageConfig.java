package com.tencent.mttreader;

import android.graphics.Rect;

import com.tencent.tbs.license.chart.RenderStyle;

import java.util.HashMap;

/** The page size, its content area, the line spacing and the table of styles by id. */
public class PageConfig {
    private final int pageWidth;
    private final int pageHeight;
    private final Rect contentRect;
    private final float lineSpacingScale;
    private final RenderStyle defaultStyle;
    /**
     * addStyle with an id already present replaces the earlier style.
     */
    private final HashMap<Integer, RenderStyle> styles = new HashMap<>();

    /** lineSpacingScale times the font size is added to a style's own line spacing. */
    public PageConfig(int pageWidth, int pageHeight, Rect contentRect, float lineSpacingScale, RenderStyle defaultStyle) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.contentRect = contentRect;
        this.lineSpacingScale = lineSpacingScale;
        this.defaultStyle = defaultStyle;
    }

    public void addStyle(int id, RenderStyle style) {
        styles.put(id, style);
    }

    /** The style of that id, or the default style for an id that has none. */
    public RenderStyle getStyle(int id) {
        // An id stored with a null style also falls back to the default, since get returns null
        // for it as for a missing id.
        RenderStyle style = styles.get(id);
        return style != null ? style : defaultStyle;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public float getLineSpacingScale() {
        return lineSpacingScale;
    }

    /**
     * The content area's right edge, not the page width.
     */
    public float getRightEdge() {
        return contentRect.right;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }
}
