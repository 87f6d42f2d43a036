/*
 * Breaks a reader's paragraphs into positioned lines, packs those lines into pages, and paints the
 * pages onto an Android Canvas. layoutItem picks one of four strategies for a paragraph and stores
 * the resulting ParagraphLine array back on it. layoutPage walks lines from a page's start
 * position and calls layoutBorders between paragraphs to add margins, padding and borders and to
 * collect StyleArea rectangles. renderPage paints those areas, then each stored line through
 * drawLine, while findPosByY maps a vertical coordinate back to a text position. The TextPosition
 * fields are scratch state reused across calls, and the layout and render methods are synchronized
 * on the engine.
 */
package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.PurchaseRenderer;
import com.tencent.tbs.license.chart.AreaPainter;
import com.tencent.tbs.license.chart.BlockGroup;
import com.tencent.tbs.license.chart.ColumnBlock;
import com.tencent.tbs.license.chart.ImageBlock;
import com.tencent.tbs.license.chart.RenderStyle;

import java.util.ArrayList;
import java.util.Iterator;

public class ReaderLayoutEngine {
    private static final String TAG = "ReaderLayoutEngine";
    /**
     * Supplies the config, chapters, paragraphs, page size, dp conversion and logging used
     * throughout.
     */
    private ReaderContext reader;
    private Canvas canvas;
    private PageConfig pageConfig;
    /**
     * Snapshot of a page's start taken when renderPage begins; it is compared again after drawing
     * to detect that the page was re-targeted meanwhile.
     */
    private TextPosition startPos;
    /**
     * Walking position during layoutPage; its value when the walk stops is what the page receives
     * as its end position.
     */
    private TextPosition cursor;
    /**
     * Result object handed out by findPosByY, so each call overwrites what an earlier caller
     * received.
     */
    private TextPosition foundPos;
    private TextPosition previousPos;
    /**
     * Used only to draw debug text in renderPage.
     */
    private Paint paint;

    public ReaderLayoutEngine(ReaderContext reader) {
        this.foundPos = new TextPosition();
        this.previousPos = new TextPosition();
        this.reader = reader;
        // Read once here, so later replacement of reader.config is not seen by this engine.
        this.pageConfig = reader.config;
        this.startPos = new TextPosition();
        this.cursor = new TextPosition();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(24.0f);
    }

    /**
     * Builds one line that holds item 0 only, spanning the content rect's left and right edges,
     * with the item's current height as ascent; the item is not measured here, so its height must
     * already be valid.
     */
    private synchronized int layoutSingleLine(Paragraph paragraph) {
        Rect contentRect = this.pageConfig.getContentRect();
        float[] values = new float[]{contentRect.left, contentRect.right};
        ParagraphLine[] lines = new ParagraphLine[1];
        RenderItem item = paragraph.getItems()[0];
        lines[0] = new ParagraphLine(0, 1, values, paragraph, item.getHeight(), 0.0f);
        paragraph.setLines(lines);
        paragraph.setLaidOut(true);
        return 0;
    }

    /**
     * Gives each item its own line with the same left and right edges. Column blocks are laid out
     * first because layoutColumns sets the block height that the line then reads.
     */
    private synchronized int layoutBlocks(Paragraph paragraph, RectF rcPara) {
        ArrayList<ParagraphLine> lines = new ArrayList<>();
        RenderItem[] items = paragraph.getItems();
        for (int i = 0; i < items.length; i++) {
            RenderItem item = items[i];
            if (item instanceof ColumnBlock) {
                layoutColumns((ColumnBlock) item, rcPara);
            }
            lines.add(new ParagraphLine(i, i + 1, new float[]{rcPara.left, rcPara.right}, paragraph, item.getHeight(), 0.0f));
        }
        paragraph.setLaidOut(true);
        paragraph.setLines(lines.toArray(new ParagraphLine[lines.size()]));
        return 0;
    }

    public void log(String tag, String info) {
        // Logging is a no-op when the engine has no reader.
        if (this.reader != null) {
            this.reader.log(tag, info);
        }
    }

    /**
     * The standalone single-image test comes first, so such a paragraph is centered whatever its
     * layout mode. Every branch returns 0, so callers learn of success only through isLaidOut.
     */
    public int layoutItem(Paragraph paragraph, RectF rcPara) {
        if (paragraph.isStandalone(this.pageConfig) && paragraph.getItemCount() == 1 && (paragraph.getItems()[0] instanceof ImageBlock)) {
            return layoutCenteredImage(paragraph);
        }
        if (paragraph.getLayoutMode() == 1) {
            return layoutBlocks(paragraph, rcPara);
        }
        if (paragraph.getLayoutMode() == 2) {
            return layoutSingleLine(paragraph);
        }
        return layoutWrapped(paragraph, rcPara);
    }

    /**
     * Greedy line breaking: items are measured and placed left to right, and when one overflows
     * the line is closed at the last allowed break point and the rest carried over. The offsets
     * array is sized len + 1 and reused for every line, holding offsets relative to the line's
     * first item. If allocation or layout throws, the trace is printed and the paragraph stays not
     * laid out.
     */
    private synchronized int layoutWrapped(Paragraph paragraph, RectF rcPara) {
        int len = paragraph.getItemCount();
        byte[] breakFlags = paragraph.getBreakFlags();
        RenderItem[] items = paragraph.getItems();
        ArrayList<ParagraphLine> lines = new ArrayList<>();
        float[] values;
        try {
            values = new float[len + 1];
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        // Already laid-out paragraphs keep their lines; nothing is recomputed.
        if (paragraph.isLaidOut()) {
            return 0;
        }
        try {
            RenderStyle style = paragraph.getStyle();
            if (style == null) {
                log("Reader" + TAG, "paragraph without a style, laid out in the default style");
                style = this.pageConfig.getStyle(0);
                paragraph.setStyle(style);
            }
            RectF innerPara = new RectF(rcPara);
            // Line pitch is the style's fixed spacing plus a font-relative part: spacing 6, scale
            // 0.5 and font size 20 give 16.
            float lineSpace = style.getLineSpacing() + this.pageConfig.getLineSpacingScale() * style.getFontSize();
            int indentFirst;
            // A continued paragraph carries on from an earlier one, so it gets no first-line
            // indent.
            if (paragraph.isContinued()) {
                indentFirst = 0;
            } else {
                indentFirst = style.getIndent();
            }
            byte styleAlign = style.getAlign();
            int leftPadding = 0;
            int rightPadding = 0;
            // sum the horizontal insets of the style and all of its parents
            RenderStyle curStyle = style;
            do {
                int offsetLeft = curStyle.getInt(2, 0);
                int offsetRight = curStyle.getInt(3, 0);
                int insetLeft = curStyle.getInt(0, 0);
                int insetRight = curStyle.getInt(1, 0);
                int borderLeft = curStyle.getBorderWidth(23);
                int borderRight = curStyle.getBorderWidth(21);
                // Insets accumulate along the whole chain, so a child offset of 10 inside a parent
                // inset of 5 pads the left by 15.
                leftPadding = leftPadding + offsetLeft + insetLeft + borderLeft;
                rightPadding = rightPadding + offsetRight + insetRight + borderRight;
                curStyle = curStyle.getParent();
            } while (curStyle != null);
            // Overwritten per item in the loop; after the loop it holds the last item's style,
            // which the final line's flag test reads.
            RenderStyle itemStyle = paragraph.getStyle();
            innerPara.left += leftPadding;
            innerPara.right -= rightPadding;
            float x = innerPara.left;
            float blockHeight = 0.0f;
            float maxAscent = 0.0f;
            // Only set when item 0 is type 0, so paragraphs starting with another item type never
            // mark a first line.
            boolean firstLine = false;
            int lineStart = 0;
            // -1 means no break point has been recorded on the current line yet.
            int breakIndex = -1;
            float maxDescent = 0.0f;
            float breakX = 0.0f;
            for (int k = 0; k < len; k++) {
                itemStyle = this.pageConfig.getStyle(items[k].getStyleId());
                Paint paint = itemStyle.getPaint();
                // Measuring must come before getWidth and getHeight, against the inner width and
                // one pixel less than the inner height.
                items[k].measure(itemStyle, innerPara.width(), innerPara.height() - 1.0f);
                float height;
                float ascent;
                float descent;
                // Items other than types 0 and 5 have a fixed height and no font metrics; types 0
                // and 5 take ascent and descent from their style's paint, whose ascent is negative
                // and is therefore negated.
                if (items[k].getType() != 0 && items[k].getType() != 5) {
                    height = items[k].getHeight();
                    ascent = 0.0f;
                    descent = 0.0f;
                } else {
                    ascent = -paint.ascent();
                    descent = paint.descent();
                    height = 0.0f;
                }
                // The indent shifts only item 0, and only when it is type 0.
                if (k == 0 && items[k].getType() == 0) {
                    x = indentFirst + innerPara.left;
                    firstLine = true;
                }
                float width = items[k].getWidth(itemStyle.getMeasureHelper());
                // Offsets are stored relative to the first item of the current line, so values[0]
                // always belongs to item lineStart.
                values[k - lineStart] = x;
                x += width;
                // An item fits when its right edge does not pass innerPara.right; a type 5 item
                // always closes the line even when it fits.
                if (!(x > innerPara.right) && items[k].getType() != 5) {
                    // Items with break flag 2 record no break point after themselves, so the line
                    // cannot be split right after them.
                    if (breakFlags[k] != 2) {
                        breakIndex = k + 1;
                        breakX = x;
                    }
                    maxAscent = Math.max(ascent, maxAscent);
                    maxDescent = Math.max(descent, maxDescent);
                    // Together with the assignment at the end of the loop this keeps blockHeight
                    // as the tallest fixed height placed on the current line.
                    height = Math.max(height, blockHeight);
                } else {
                    // the item does not fit: close the line at the last break point
                    if (breakIndex == -1) {
                        // When no break point was recorded on this line, the line ends just before
                        // the item that overflowed, so breakX is the right edge of the previous
                        // item.
                        breakX = x - width;
                        breakIndex = k;
                    }
                    // Fixed-height items sit wholly above the baseline, so the line's ascent is
                    // the larger of the font ascent and that height.
                    ParagraphLine line = new ParagraphLine(lineStart, breakIndex, values, paragraph, Math.max(maxAscent, blockHeight), maxDescent);
                    // The gap added below the line is what lineSpace leaves after the tallest
                    // content, clamped at zero so a tall image never yields a negative gap.
                    line.spacing = Math.max(0.0f, lineSpace - Math.max(blockHeight, maxAscent + maxDescent));
                    line.firstLine = firstLine;
                    line.lastLine = false;
                    byte align;
                    // Alignment 2 is used when the line starts with a type 1 item whose style has
                    // flag 25, alignment 1 when a type 5 item closed the line, and the style's own
                    // alignment otherwise.
                    if (items[lineStart].getType() == 1 && itemStyle.getFlag(25)) {
                        align = 2;
                    } else if (items[k].getType() == 5) {
                        align = 1;
                    } else {
                        align = styleAlign;
                    }
                    line.align(breakX, innerPara.right, align);
                    lines.add(line);
                    // move the remaining items to the start of the next line
                    for (int i = breakIndex; i <= k; i++) {
                        // Rebases the carried-over items so the first one after the break point
                        // starts at innerPara.left; for example, with breakX 300 and left 20, an
                        // item at x 310 moves to 30.
                        values[i - breakIndex] = values[i - lineStart] - breakX + innerPara.left;
                    }
                    // The type 5 item itself is left out of the next line, which starts after it.
                    if (items[k].getType() == 5) {
                        breakIndex++;
                    }
                    // The running x is rebased the same way as the carried offsets.
                    x = x - breakX + innerPara.left;
                    lineStart = breakIndex;
                    // The new line's metrics restart from the carried item, and blockHeight below
                    // takes that item's own height rather than the old line's maximum.
                    maxAscent = ascent;
                    maxDescent = descent;
                    breakIndex = -1;
                    firstLine = false;
                }
                blockHeight = height;
            }
            // Emits the last, unfilled line; lastLine marks it as the paragraph's final line.
            if (lineStart < len) {
                ParagraphLine line = new ParagraphLine(lineStart, len, values, paragraph, Math.max(maxAscent, blockHeight), maxDescent);
                line.spacing = Math.max(0.0f, lineSpace - Math.max(blockHeight, maxAscent + maxDescent));
                line.firstLine = firstLine;
                line.lastLine = true;
                byte align = styleAlign;
                if (items[lineStart].getType() == 1 && itemStyle.getFlag(25)) {
                    align = 2;
                }
                line.align(x, innerPara.right, align);
                lines.add(line);
            }
            // Stored only on success; on an exception the paragraph keeps its old lines and is not
            // marked laid out.
            paragraph.setLines(lines.toArray(new ParagraphLine[lines.size()]));
            paragraph.setLaidOut(true);
        } catch (Throwable e2) {
            e2.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Measures the image against the full page and centers it horizontally: page width 720 and
     * image width 400 put its left edge at 160. The centered flag makes layoutPage and renderPage
     * give this line the whole page.
     */
    private synchronized int layoutCenteredImage(Paragraph paragraph) {
        float[] values = new float[]{0.0f, this.pageConfig.getRightEdge()};
        ParagraphLine[] lines = new ParagraphLine[1];
        RenderItem item = paragraph.getItems()[0];
        item.measure(this.pageConfig.getStyle(item.getStyleId()), this.pageConfig.getPageWidth(), this.pageConfig.getPageHeight());
        values[0] = (this.pageConfig.getPageWidth() - item.getWidth(null)) / 2.0f;
        lines[0] = new ParagraphLine(0, 1, values, paragraph, item.getHeight(), 0.0f);
        lines[0].centered = true;
        paragraph.setLines(lines);
        paragraph.setLaidOut(true);
        return 0;
    }

    /**
     * Every paragraph of the group is laid out in the same rectangle and the group's height is the
     * sum of the line heights, so paragraphs stack vertically; a paragraph that fails to lay out
     * adds nothing.
     */
    private synchronized void layoutBlockGroup(BlockGroup group, RectF rect) {
        group.setWidth(rect.width());
        float groupHeight = 0.0f;
        // Reaching layoutItem here lets block paragraphs inside a column lay out nested columns in
        // turn.
        for (int i = 0; i < group.getParagraphCount(); i++) {
            Paragraph paragraph = group.getParagraph(i);
            layoutItem(paragraph, rect);
            if (paragraph.isLaidOut()) {
                for (ParagraphLine line : paragraph.getLines()) {
                    groupHeight = groupHeight + line.ascent + line.descent + line.spacing;
                }
            }
        }
        group.setHeight(groupHeight);
    }

    /**
     * Splits the rectangle's width among the columns, lays each out as a block group in its strip
     * from left to right, and gives the block the tallest column's height. With width 600 and
     * column widths 1 and 2 the strips are 200 and 400; if any width is zero or less, three
     * columns get 200 each.
     */
    private synchronized void layoutColumns(ColumnBlock columns, RectF rect) {
        float width = rect.width();
        float maxHeight = 0.0f;
        float equalWidth = width / columns.getColumnCount();
        // Columns that come with widths (a table's grid) share it in their proportions instead,
        // unless one of them comes without (a cell past the grid).
        float total = 0.0f;
        boolean everyWidth = true;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            total += columns.getColumn(i).getWidth();
            everyWidth &= columns.getColumn(i).getWidth() > 0;
        }
        columns.setWidth(width);
        float x = 0.0f;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            BlockGroup column = columns.getColumn(i);
            float left = rect.left;
            float columnWidth = everyWidth ? width * column.getWidth() / total : equalWidth;
            layoutBlockGroup(column, new RectF(x + left, rect.top, left + x + columnWidth, rect.bottom));
            x += columnWidth;
            maxHeight = Math.max(maxHeight, column.getHeight());
        }
        // With no columns the loops do nothing and the height stays 0.
        columns.setHeight(maxHeight);
    }

    /**
     * Returns the chain root first and the given style last, so a style C with parent B and
     * grandparent A yields A, B, C; null gives null.
     */
    public RenderStyle[] flattenChain(RenderStyle style) {
        if (style == null) {
            return null;
        }
        ArrayList<RenderStyle> list = new ArrayList<>();
        do {
            list.add(0, style);
            style = style.getParent();
        } while (style != null);
        return list.toArray(new RenderStyle[list.size()]);
    }

    /**
     * Advances y past the space between two paragraphs: it closes the previous style chain from
     * the innermost style down to the first differing level, then opens the current chain from
     * there. Boxed styles push open StyleAreas on pureAreas and pop and finish them on close,
     * adding finished ones to the front of areas. With null lists it only measures spacing, which
     * is how layoutPage sizes the closing space.
     */
    public float layoutBorders(RenderStyle preStyle, RenderStyle curStyle, float y, ArrayList<StyleArea> areas, ArrayList<StyleArea> pureAreas) {
        RenderStyle[] preChain = flattenChain(preStyle);
        RenderStyle[] curChain = flattenChain(curStyle);
        int level;
        // When either chain is null, level 0 closes the whole previous chain or opens the whole
        // current one.
        if (preChain != null && curChain != null) {
            if (preChain.length < 1 || curChain.length < 1) {
                log(TAG, "list length error");
            }
            if (TextUtils.equals(preStyle.name, curStyle.name)) {
                // Paragraphs with equally named styles close and reopen only the innermost style.
                level = preChain.length - 1;
            } else {
                // skip the ancestors both chains share
                for (level = 1; level < preChain.length && level < curChain.length
                        && preChain[level] == curChain[level]; level++) {
                }
                // If one chain is a prefix of the other, the last shared style is closed and
                // reopened as well: previous A, B with current A, B, D gives level 1. Index 0 is
                // never compared, so the roots are treated as shared.
                if (level == preChain.length || level == curChain.length) {
                    level--;
                }
            }
        } else {
            level = 0;
        }
        int pendingMargin;
        if (preChain != null) {
            if (level >= preChain.length) {
                log(TAG, "error");
            }
            pendingMargin = 0;
            // close the areas of the styles that end with the previous paragraph
            for (int depth = preChain.length - 1; depth >= level; depth--) {
                RenderStyle renderStyle = preChain[depth];
                int marginBottom = renderStyle.getInt(6, 0);
                int paddingBottom = renderStyle.getInt(8, 0);
                RenderStyle.Border[] borders = renderStyle.getBorders();
                RenderStyle.Border leftBorder = borders[0];
                RenderStyle.Border topBorder = borders[1];
                RenderStyle.Border rightBorder = borders[2];
                RenderStyle.Border bottomBorder = borders[3];
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBgImg = renderStyle.getBackgroundImage() != null;
                boolean forceBorder = renderStyle.getFlag(24);
                // A style with no bottom padding, border, background image or flag 24 only
                // collapses its margin: bottom margins 8 and 12 leave 12 pending.
                if (paddingBottom == 0 && !hasBorder && !hasBgImg && !forceBorder) {
                    pendingMargin = Math.max(marginBottom, pendingMargin);
                } else {
                    y = y + pendingMargin + paddingBottom;
                    if ((forceBorder || hasBorder) && pureAreas != null) {
                        // Border areas are popped before background areas, the reverse of the
                        // order in which the opening loop pushes them.
                        StyleArea area = pureAreas.remove(pureAreas.size() - 1);
                        if (TextUtils.equals(area.style.name, renderStyle.name)) {
                            area.rect.bottom = y;
                            // An area that never received a visible line is discarded.
                            if (!area.empty) {
                                areas.add(0, area);
                            }
                            y += (bottomBorder.isVisible() ? renderStyle.getBorderWidth(22) : 0);
                        } else {
                            log(TAG, "area stack not match border");
                        }
                    }
                    if (hasBgImg && pureAreas != null) {
                        StyleArea area = pureAreas.remove(pureAreas.size() - 1);
                        if (TextUtils.equals(area.style.name, renderStyle.name)) {
                            RectF rect = area.rect;
                            rect.bottom = y;
                            // Background mode 1 stretches the background to the bottom of the
                            // page.
                            if (renderStyle.backgroundMode == 1) {
                                rect.bottom = this.reader.pageHeight;
                            }
                            areas.add(0, area);
                        } else {
                            log(TAG, "area stack not match BGImg");
                        }
                    }
                    // Margin below a boxed style waits, so it can collapse with the next top
                    // margin.
                    pendingMargin = marginBottom;
                }
            }
        } else {
            pendingMargin = 0;
        }
        if (curChain != null) {
            if (level >= curChain.length) {
                log(TAG, "error");
            }
            Rect contentRect = this.pageConfig.getContentRect();
            int areaLeft = contentRect.left;
            int areaRight = contentRect.right;
            // open the areas of the styles that begin with the next paragraph
            for (; level < curChain.length; level++) {
                RenderStyle childStyle = curChain[level];
                int marginTop = childStyle.getInt(5, 0);
                int offsetLeft = childStyle.getInt(2, 0);
                int offsetRight = childStyle.getInt(3, 0);
                int insetLeft = childStyle.getInt(0, 0);
                int paddingTop = childStyle.getInt(7, 0);
                int insetRight = childStyle.getInt(1, 0);
                RenderStyle.Border[] borders = childStyle.getBorders();
                RenderStyle.Border leftBorder = borders[0];
                RenderStyle.Border topBorder = borders[1];
                RenderStyle.Border rightBorder = borders[2];
                RenderStyle.Border bottomBorder = borders[3];
                // Margins collapse across the boundary: a pending bottom margin of 12 and a top
                // margin of 8 leave a gap of 12.
                pendingMargin = Math.max(marginTop, pendingMargin);
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBgImg = childStyle.getBackgroundImage() != null;
                boolean forceBorder = childStyle.getFlag(24);
                if (paddingTop != 0 || hasBorder || hasBgImg || forceBorder) {
                    // The background area starts at y before the margin and spans the current
                    // content width, or the whole page in background mode 1; bottom -1 marks the
                    // area as still open.
                    if (hasBgImg && pureAreas != null) {
                        StyleArea backgroundArea = new StyleArea();
                        RectF rect = backgroundArea.rect;
                        rect.left = areaLeft;
                        rect.top = y;
                        rect.right = areaRight;
                        rect.bottom = -1.0f;
                        backgroundArea.style = childStyle;
                        if (childStyle.backgroundMode == 1) {
                            rect.left = 0.0f;
                            rect.top = 0.0f;
                            rect.right = this.reader.pageWidth;
                        }
                        pureAreas.add(backgroundArea);
                    }
                    float areaTop = y + pendingMargin;
                    int innerLeft = areaLeft + offsetLeft;
                    int innerRight = areaRight - offsetRight;
                    // The border area starts after the margin and any visible top border and is
                    // narrowed by the style's offsets; it starts empty until a line lands inside.
                    if ((forceBorder || hasBorder) && pureAreas != null) {
                        areaTop += (topBorder.isVisible() ? childStyle.getBorderWidth(20) : 0);
                        StyleArea borderArea = new StyleArea();
                        RectF rect = borderArea.rect;
                        rect.left = innerLeft;
                        rect.top = areaTop;
                        rect.right = innerRight;
                        rect.bottom = -1.0f;
                        borderArea.style = childStyle;
                        borderArea.empty = true;
                        pureAreas.add(borderArea);
                    }
                    y = areaTop + paddingTop;
                    // Later, nested styles open inside this style's offsets and insets.
                    areaLeft = innerLeft + insetLeft;
                    areaRight = innerRight - insetRight;
                    pendingMargin = 0;
                }
            }
            // Margin left by unboxed styles is applied once at the end.
            y += pendingMargin;
        }
        return y;
    }

    /**
     * Fills the layout with lines starting at its start position until the next line plus the
     * closing space of its style chain no longer fits, the chapter ends, or a style forces a page
     * break. It records each visible line's baseline and position, the finished style areas, the
     * used height and the end position.
     */
    public synchronized void layoutPage(PageLayout layout) {
        Rect contentRect = this.pageConfig.getContentRect();
        int y = contentRect.top;
        int areaBottom = contentRect.bottom;
        ArrayList<ParagraphLine> lines = new ArrayList<>();
        ArrayList<StyleArea> areas = new ArrayList<>();
        ArrayList<StyleArea> pureAreas = new ArrayList<>();
        ArrayList<TextPosition> linePositions = new ArrayList<>();
        // The walk works on the cursor copy, so the layout's own start position stays unchanged
        // for the progress test below.
        this.cursor.copyFrom(layout.getStartPos());
        Chapter chapter = this.reader.getChapter(this.cursor.chapter);
        if (chapter == null) {
            return;
        }
        PurchaseRenderer purchaseView;
        int panelTop;
        Bitmap purchaseBitmap;
        // paywall: the chapter shows the purchase panel. hiding: set once a line lies under the panel;
        // from there on every line of the chapter is hidden, and only the chapter's end ends the page.
        boolean paywall = false;
        boolean hiding = false;
        if (chapter.isPurchase() && (purchaseView = chapter.purchaseView) != null) {
            paywall = true;
            purchaseView.prepare(chapter.viewWidth, chapter.viewHeight);
            purchaseBitmap = chapter.purchaseView.getBitmap();
            // Otherwise the panel sits as low as it fits but no lower than 400dp above the page
            // bottom and never above the content top: bottom 1800, panel 600, page 1920 and 400dp
            // of 1200 give a top of 720.
            if (this.reader.isPurchaseTop()) {
                panelTop = contentRect.top;
            } else {
                panelTop = Math.max(contentRect.top, Math.min(contentRect.bottom - chapter.purchaseView.getHeight(), this.reader.pageHeight - this.reader.dp2px(400)));
            }
        } else {
            purchaseBitmap = null;
            panelTop = areaBottom;
        }
        Paragraph paragraph = this.reader.getParagraph(chapter, this.cursor.paragraph);
        // A missing paragraph ends the page at its start without setting any lines.
        if (paragraph == null) {
            layout.setEndPos(this.cursor);
            return;
        }
        ParagraphLine line = paragraph.getLine(this.cursor.line);
        // A missing line skips to the next paragraph and ends the page there, again with no lines.
        if (line == null) {
            this.cursor.paragraph++;
            this.cursor.line = 0;
            layout.setEndPos(this.cursor);
            return;
        }
        float lineTop = y;
        float lineHeight = (line.ascent + line.descent) + line.spacing;
        // A type 2 paragraph with a panel bitmap stretches its line to the area bottom and centers
        // the bitmap below panelTop: panelTop 720, bottom 1800 and bitmap 600 place it at 959.
        if (paragraph.getType() == 2 && purchaseBitmap != null) {
            chapter.setPurchaseOffset(0, (int) (panelTop + ((float) (areaBottom - panelTop - 1) - purchaseBitmap.getHeight()) / 2.0f));
            lineHeight = areaBottom - 1 - lineTop;
        } else {
            // The first paragraph's whole style chain is opened from the top of the content.
            lineTop = layoutBorders(null, paragraph.getStyle(), lineTop, areas, pureAreas);
        }
        // Space needed to close this paragraph's chain, measured from 0 without touching any area
        // list and kept free below the last line.
        float bottomSpace = layoutBorders(paragraph.getStyle(), null, 0.0f, null, null);
        float lastSpacing;
        // A centered line is a standalone image: it uses the whole page height with no top
        // offset or closing space.
        if (line.centered) {
            panelTop = this.reader.pageHeight;
            lastSpacing = 0.0f;
            lineTop = 0.0f;
            areaBottom = panelTop;
            bottomSpace = 0.0f;
        } else {
            lastSpacing = 0.0f;
        }
        float pageBottom;
        page:
        while (true) {
            float nextY = lineTop + lineHeight;
            pageBottom = areaBottom;
            hiding = hiding || (paywall && nextY > panelTop);
            // The page ends when the line plus closing space reaches the bottom, except for the
            // page's first line, which is always placed so each page makes progress, and except
            // while hiding.
            if (!(nextY + bottomSpace < pageBottom) && !this.cursor.equals(layout.getStartPos()) && !hiding) {
                break;
            }
            line.baseline = lineTop + line.ascent;
            // Lines under the panel are marked invisible and take no vertical space, but the
            // cursor still passes them; type 2 paragraphs are never hidden.
            if ((nextY > panelTop || hiding) && paragraph.getType() != 2) {
                line.visible = false;
            } else {
                line.visible = true;
                lastSpacing = line.spacing;
                lines.add(line);
                linePositions.add(new TextPosition(this.cursor));
                // Each area open around a visible line is now non-empty and will be kept when
                // closed.
                Iterator<StyleArea> iterator = pureAreas.iterator();
                while (iterator.hasNext()) {
                    iterator.next().empty = false;
                }
                lineTop = nextY;
            }
            this.cursor.line++;
            // Repeats past paragraphs that have no lines.
            while (this.cursor.line >= paragraph.getLineCount()) {
                this.cursor.paragraph++;
                this.cursor.line = 0;
                // The cursor has already moved, so a break here leaves the end position at the
                // start of the next paragraph.
                if (chapter.isParagraphEnd(this.cursor.paragraph) || (!hiding && paragraph.getStyle().breaksAfter())) {
                    break page;
                }
                Paragraph nextParagraph = this.reader.getParagraph(chapter, this.cursor.paragraph);
                if (nextParagraph == null) {
                    log(TAG, "para null :" + this.cursor);
                    break page;
                }
                // Moves lineTop past the space that closes the old style chain and opens the new
                // one.
                lineTop = layoutBorders(paragraph.getStyle(), nextParagraph.getStyle(), lineTop, areas, pureAreas);
                bottomSpace = layoutBorders(nextParagraph.getStyle(), null, 0.0f, null, null);
                if (!hiding && nextParagraph.getStyle().breaksBefore()) {
                    // The next paragraph is kept so the final close below balances the chain that
                    // was just opened for it.
                    paragraph = nextParagraph;
                    break page;
                }
                paragraph = nextParagraph;
            }
            line = paragraph.getLine(this.cursor.line);
            if (line == null) {
                log(TAG, "line null :" + this.cursor);
                break;
            }
            lineHeight = line.ascent + line.descent + line.spacing;
            if (paragraph.getType() == 2 && purchaseBitmap != null) {
                chapter.setPurchaseOffset(0, (int) (panelTop + ((float) (areaBottom - panelTop - 1) - purchaseBitmap.getHeight()) / 2.0f));
                lineHeight = areaBottom - 1 - lineTop;
            } else if (paragraph.isContinued()) {
                lineTop = lineTop - lastSpacing + this.reader.getTypeSpacing(paragraph.getType());
                line.spacing = this.reader.dp2px(10);
            }
        }
        // Closing every still-open style may push past the page, so the used bottom is clamped to
        // it.
        int usedBottom = (int) Math.min(pageBottom, layoutBorders(paragraph.getStyle(), null, lineTop, areas, pureAreas));
        layout.setLines(lines.toArray(new ParagraphLine[lines.size()]));
        layout.setLinePositions(linePositions.toArray(new TextPosition[linePositions.size()]));
        layout.setAreas(areas.toArray(new StyleArea[areas.size()]));
        // Fixed-height pages report the full page height; others report the space used below the
        // content top.
        layout.setHeight(layout.isFixedHeight() ? this.pageConfig.getPageHeight() : usedBottom - y);
        layout.setEndPos(this.cursor);
        log(TAG, "layoutPage end start rlp [(" + layout.getStartPos() + ")-(" + this.cursor + ")], title:" + chapter.title);
    }

    /**
     * Paints the page's style areas first so backgrounds lie beneath the text, then draws each
     * stored line at its baseline. It returns false if the page, its canvas or its chapter is
     * missing, or if the page's start position changed while drawing, in which case the page is
     * also marked aborted.
     */
    public synchronized boolean renderPage(ReaderPage page) {
        int y = this.reader.contentRect.top;
        if (page == null || page.getCanvas() == null) {
            return false;
        }
        this.startPos.copyFrom(page.getStartPos());
        if (this.reader.getChapter(page.getStartPos().chapter) == null) {
            return false;
        }
        PageLayout layout = page.getLayout();
        ParagraphLine[] lines = layout.getLines();
        TextPosition[] linePositions = layout.getLinePositions();
        StyleArea[] areas = layout.getAreas();
        Canvas canvas = page.getCanvas();
        this.canvas = canvas;
        boolean nightMode = this.reader.nightMode;
        // Debug mode marks the content top in red and the bottom of the laid-out height in blue.
        if (ReaderDebug.enabled) {
            Paint debugPaint = new Paint();
            debugPaint.setColor(Color.RED);
            canvas.drawLine(0.0f, y, canvas.getWidth(), y, debugPaint);
            debugPaint.setColor(Color.BLUE);
            canvas.drawLine(0.0f, layout.getHeight() + y - 1, canvas.getWidth(), layout.getHeight() + y - 1, debugPaint);
        }
        for (int i = 0; areas != null && i < areas.length; i++) {
            AreaPainter.draw(this.reader.getRenderContext(), canvas, areas[i].style, areas[i].rect, nightMode);
        }
        log(TAG, "renderPage start rlp:" + page + ", pageId:" + page.pageId + ", startPos:" + page.getStartPos() + ", endPos" + page.getEndPos() + ", rpi:" + page.getLayout() + ", rpiLineList:" + lines);
        for (int j = 0; lines != null && j < lines.length; j++) {
            ParagraphLine line = lines[j];
            TextPosition pos = linePositions[j];
            // Type 2 paragraph lines are not drawn here; paragraphs other than type 0 are prepared
            // before their items draw.
            if (line.paragraph.getType() != 2) {
                if (line.paragraph.getType() != 0) {
                    line.paragraph.prepare();
                }
                if (line.centered) {
                    // A centered line gets a baseline that centers it vertically: page height
                    // 1000, ascent 400 and descent 0 give 700, so the image spans 300 to 700.
                    drawLine(canvas, pos, line, (this.pageConfig.getPageHeight() + line.ascent - line.descent) / 2.0f, nightMode);
                } else {
                    drawLine(canvas, pos, line, line.baseline, nightMode);
                }
                if (ReaderDebug.enabled && line.firstLine) {
                    this.paint.setColor(Color.BLUE);
                    this.paint.setStyle(Paint.Style.FILL);
                    RenderStyle style = line.paragraph.getStyle();
                    canvas.drawText(style.name + "," + ((int) style.getFontSize()) + ", paintFontSize:" + style.getPaint().getTextSize() + ", helperW:" + style.getMeasureHelper().width, this.pageConfig.getContentRect().left, line.baseline - line.ascent, this.paint);
                }
            }
        }
        if (!this.startPos.equals(page.getStartPos())) {
            page.aborted = true;
            log("Reader", "ReaderLayoutEngine startpos changed exit, mStartPos:" + this.startPos + ", rlp startpos:" + page.getStartPos() + ", rlp:" + page);
            return false;
        }
        log(TAG, "renderPage end startpos:" + page.getStartPos());
        return true;
    }

    /**
     * Draws the chapter's purchase bitmap onto the given canvas at the chapter's purchaseTop. It
     * returns true whenever the page, its canvas, the given canvas and the chapter exist, even if
     * nothing was drawn.
     */
    public boolean refreshPurchaseView(Canvas canvas, ReaderPage page) {
        if (page == null || page.getCanvas() == null || canvas == null) {
            return false;
        }
        Chapter chapter = this.reader.getChapter(page.getStartPos().chapter);
        if (chapter == null) {
            return false;
        }
        if (chapter.isPurchase()) {
            PurchaseRenderer purchaseView = chapter.purchaseView;
            if (purchaseView != null) {
                purchaseView.prepare(chapter.viewWidth, chapter.viewHeight);
                Bitmap bitmap = chapter.purchaseView.getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0.0f, chapter.purchaseTop, null);
                }
            }
        }
        log(TAG, "refreshPurchaseView end");
        return true;
    }

    public TextPosition findPosByY(ReaderPage page, int dy, boolean forward) {
        log(TAG, "findPosByY start");
        this.foundPos.set(-1, -1, -1);
        this.previousPos.copyFrom(page.getStartPos());
        Chapter chapter = this.reader.getChapter(page.getStartPos().chapter);
        if (chapter == null) {
            return null;
        }
        if (chapter.isPurchase()) {
            if (chapter.purchaseView == null) {
                return null;
            }
            chapter.purchaseView.prepare(chapter.viewWidth, chapter.viewHeight);
            Bitmap bitmap = chapter.purchaseView.getBitmap();
            int purchaseTop = chapter.purchaseTop;
            // The band includes one extra pixel below the bitmap.
            if (bitmap != null && dy >= purchaseTop && dy < purchaseTop + bitmap.getHeight() + 1) {
                this.foundPos.set(this.previousPos.chapter, chapter.getParagraphs().size() - 1, 0);
                return this.foundPos;
            }
            return null;
        }
        PageLayout layout = page.getLayout();
        ParagraphLine[] lines = layout.getLines();
        TextPosition[] linePositions = layout.getLinePositions();
        ParagraphLine line = null;
        int i;
        for (i = 0; lines != null && i < lines.length; i++) {
            line = lines[i];
            TextPosition pos = linePositions[i];
            // A line spans from its top (baseline minus ascent) to below its baseline plus descent and
            // spacing.
            if (dy >= line.baseline - line.ascent && dy < (line.baseline + line.descent) + line.spacing) {
                this.foundPos.copyFrom(pos);
                break;
            }
            // previousPos trails one line behind the scan; for a hit on the page's first line it
            // is still the page start.
            this.previousPos.copyFrom(pos);
        }
        if (lines != null && line != null && i != lines.length) {
            try {
                // Searching backward into a continued paragraph, and any hit on a paragraph
                // holding a single type 5 item, returns the previous line's position instead.
                if (line.paragraph.isContinued() && !forward) {
                    this.foundPos.copyFrom(this.previousPos);
                }
                if (line.paragraph.getItemCount() == 1 && line.paragraph.getItems()[0].getType() == 5) {
                    this.foundPos.copyFrom(this.previousPos);
                }
            } catch (Throwable th) {
                return null;
            }
            log(TAG, "findPosByY end");
            return this.foundPos;
        }
        return null;
    }

    /**
     * Draws the line's items at their stored x offsets, indexed relative to startIndex; each item
     * is attached to the reader first, and an item that throws is skipped so the rest of the line
     * still draws.
     */
    public void drawLine(Canvas canvas, TextPosition pos, ParagraphLine line, float baseline, boolean nightMode) {
        if (canvas == null) {
            return;
        }
        Paragraph paragraph = line.paragraph;
        for (int i = line.startIndex; i < line.endIndex; i++) {
            try {
                paragraph.getItems()[i].attach(this.reader);
                paragraph.getItems()[i].draw(this.pageConfig, canvas, line.xPositions.get(i - line.startIndex).intValue(), baseline, nightMode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
