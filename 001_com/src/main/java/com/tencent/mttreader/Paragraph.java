package com.tencent.mttreader;

import com.tencent.tbs.license.chart.RenderStyle;

/**
 * A paragraph of render items and, once ReaderLayoutEngine has laid it out, its lines. Types: 0 text,
 * 2 the placeholder a purchase panel covers, others non-text. Layout modes: 1 one line per block
 * item, 2 a single line, else wrapped.
 */
public class Paragraph {
    private final RenderItem[] items;
    private final byte[] breakFlags;
    private RenderStyle style;
    private int type;
    private int layoutMode;
    private boolean continued;
    private ParagraphLine[] lines;
    private boolean laidOut;

    /** breakFlags holds one flag per item; 2 means the line may not break after that item. */
    public Paragraph(RenderStyle style, RenderItem[] items, byte[] breakFlags) {
        this.style = style;
        this.items = items;
        this.breakFlags = breakFlags;
    }

    public RenderItem[] getItems() {
        return items;
    }

    public int getItemCount() {
        return items.length;
    }

    public byte[] getBreakFlags() {
        return breakFlags;
    }

    public RenderStyle getStyle() {
        return style;
    }

    public void setStyle(RenderStyle style) {
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public boolean isContinued() {
        return continued;
    }

    /** Marks a paragraph that goes on from the one before it: no first-line indent. */
    public void setContinued(boolean continued) {
        this.continued = continued;
    }

    /** A paragraph of one item taller than the content area is shown on a page of its own. */
    public boolean isStandalone(PageConfig config) {
        // Only a one-item paragraph qualifies. An item exactly as tall as the content area still
        // fits and is not standalone. An empty items array gives false instead of throwing.
        return items.length == 1 && items[0].getHeight() > config.getContentRect().height();
    }

    /** Non-text items are built ready to draw, so there is nothing to load before drawing. */
    public void prepare() {
    }

    public ParagraphLine[] getLines() {
        return lines;
    }

    public void setLines(ParagraphLine[] lines) {
        this.lines = lines;
    }

    public ParagraphLine getLine(int index) {
        // Gives null before lines are set or for an index out of range, instead of throwing.
        return lines == null || index < 0 || index >= lines.length ? null : lines[index];
    }

    public int getLineCount() {
        return lines == null ? 0 : lines.length;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    /**
     * Kept apart from lines: ReaderContext.getParagraph lays the paragraph out only while this is
     * false.
     */
    public void setLaidOut(boolean laidOut) {
        this.laidOut = laidOut;
    }
}
