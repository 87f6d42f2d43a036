package com.tencent.tbs.license.chart;

import com.tencent.mttreader.Paragraph;

import java.util.List;

/** One column of a ColumnBlock (a table cell): its paragraphs and the size the layout gives it (a width given before shares out the row). */
public class BlockGroup {
    private final int styleId;
    /**
     * The list is stored as passed, not copied, so later changes to it show through
     * getParagraphCount and getParagraph.
     */
    private final List<Paragraph> paragraphs;
    /**
     * Width and height stay 0 until the layout sets them.
     */
    private float width;
    private float height;

    public BlockGroup(int styleId, List<Paragraph> paragraphs) {
        this.styleId = styleId;
        this.paragraphs = paragraphs;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getParagraphCount() {
        return paragraphs.size();
    }

    public Paragraph getParagraph(int index) {
        return paragraphs.get(index);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
