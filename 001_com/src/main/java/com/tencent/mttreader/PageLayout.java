/*
 * Stores the layout result for one page. The start and end positions are TextPosition objects
 * owned by this layout: the start is copied when the layout is built and the end is copied in by
 * setEndPos, so later moves of the caller's cursor leave both unchanged. Lines, line positions,
 * areas and height are kept exactly as handed in, with no copy and no check.
 */
package com.tencent.mttreader;

/** What ReaderLayoutEngine.layoutPage puts on one page: lines, their positions, areas and height. */
public class PageLayout {
    private final TextPosition startPos;
    /**
     * Reads 0,0,0 until setEndPos copies a position in.
     */
    private final TextPosition endPos = new TextPosition();
    private final boolean fixedHeight;
    /**
     * Null until setLines is called; getLines then returns this same array, not a copy.
     */
    private ParagraphLine[] lines;
    private TextPosition[] linePositions;
    private StyleArea[] areas;
    private int height;

    public PageLayout(TextPosition startPos, boolean fixedHeight) {
        this.startPos = new TextPosition(startPos);
        this.fixedHeight = fixedHeight;
    }

    public TextPosition getStartPos() {
        return startPos;
    }

    /** Keeps a copy: the engine hands in its own cursor, which moves on with the next page. */
    public void setEndPos(TextPosition pos) {
        endPos.copyFrom(pos);
    }

    public TextPosition getEndPos() {
        return endPos;
    }

    public ParagraphLine[] getLines() {
        return lines;
    }

    public void setLines(ParagraphLine[] lines) {
        this.lines = lines;
    }

    public TextPosition[] getLinePositions() {
        return linePositions;
    }

    public void setLinePositions(TextPosition[] linePositions) {
        this.linePositions = linePositions;
    }

    public StyleArea[] getAreas() {
        return areas;
    }

    public void setAreas(StyleArea[] areas) {
        this.areas = areas;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isFixedHeight() {
        return fixedHeight;
    }
}
