/*
 * Lays out a table row as a fixed array of BlockGroup columns whose width and height come in
 * through the setters, since measure computes nothing. draw walks the columns left to right: it
 * paints each column's cell area from the style of its styleId, then draws that column's paragraph
 * lines top down. The sizes must therefore be set before the block is drawn.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.tencent.mttreader.MeasureHelper;
import com.tencent.mttreader.PageConfig;
import com.tencent.mttreader.Paragraph;
import com.tencent.mttreader.ParagraphLine;
import com.tencent.mttreader.RenderItem;

/** Columns side by side (a table row); ReaderLayoutEngine sizes it, and it draws its columns' lines. */
public class ColumnBlock extends RenderItem {
    private final BlockGroup[] columns;
    private float width;
    private float height;

    public ColumnBlock(int styleId, BlockGroup[] columns) {
        super(styleId);
        this.columns = columns;
    }

    @Override
    public int getType() {
        return 3;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public BlockGroup getColumn(int index) {
        return columns[index];
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void measure(RenderStyle style, float maxWidth, float maxHeight) {
        // ReaderLayoutEngine.layoutColumns sets the size from the columns' lines.
    }

    /**
     * Ignores the helper and returns the width last given to setWidth, which is 0 until then.
     */
    @Override
    public float getWidth(MeasureHelper helper) {
        return width;
    }

    /**
     * Rounds up, so a height of 20.3 reports 21; draw measures the row's top from this rounded
     * value.
     */
    @Override
    public int getHeight() {
        return (int) Math.ceil(height);
    }

    /** Each column's area, then its lines stacked from the block's top; the lines keep their laid-out x. */
    @Override
    public void draw(PageConfig config, Canvas canvas, int x, float baseline, boolean nightMode) {
        float top = baseline - getHeight();
        float left = x;
        for (BlockGroup column : columns) {
            RectF cell = new RectF(left, top, left + column.getWidth(), baseline);
            AreaPainter.draw(reader.getRenderContext(), canvas, config.getStyle(column.getStyleId()), cell, nightMode);
            left += column.getWidth();
            // Each column restarts at the row's top. A line's baseline is y plus its ascent, and y
            // then moves down by ascent, descent and spacing. With ascent 10, descent 3 and
            // spacing 2, the second line's baseline is at top + 25.
            float y = top;
            for (int i = 0; i < column.getParagraphCount(); i++) {
                Paragraph paragraph = column.getParagraph(i);
                for (int j = 0; j < paragraph.getLineCount(); j++) {
                    ParagraphLine line = paragraph.getLine(j);
                    reader.getEngine().drawLine(canvas, null, line, y + line.ascent, nightMode);
                    y += line.ascent + line.descent + line.spacing;
                }
            }
        }
    }
}
