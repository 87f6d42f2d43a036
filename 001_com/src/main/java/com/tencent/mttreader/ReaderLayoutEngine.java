package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
    private ReaderContext reader;
    private Canvas canvas;
    private PageConfig pageConfig;
    private TextPosition startPos;
    private TextPosition cursor;
    private TextPosition foundPos;
    private TextPosition tmpPos;
    private Paint paint;

    public ReaderLayoutEngine(ReaderContext reader) {
        this.foundPos = new TextPosition();
        this.tmpPos = new TextPosition();
        this.reader = reader;
        this.pageConfig = reader.config;
        this.startPos = new TextPosition();
        this.cursor = new TextPosition();
        new TextPosition();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(24.0f);
    }

    /**
     * Places the paragraph's first item on a single line spanning the content width.
     */
    private synchronized int layoutSingleLine(Paragraph rpi) {
        Rect rcPara = this.pageConfig.getContentRect();
        float[] values = new float[]{(float) rcPara.left, (float) rcPara.right};
        ValueSpan[] lines = new ValueSpan[1];
        RenderItem rpb = rpi.getItems()[0];
        lines[0] = new ValueSpan(0, 1, values, rpi, (float) rpb.getHeight(), 0.0f);
        rpi.setLines(lines);
        rpi.setLaidOut(true);
        return 0;
    }

    private synchronized int layoutBlocks(Paragraph rpi, RectF rcPara) {
        rpi.getStyle();
        ArrayList<ValueSpan> lines = new ArrayList<>();
        RenderItem[] items = rpi.getItems();
        for (int i = 0; i < items.length; i++) {
            RenderItem rpb = items[i];
            if (rpb instanceof ColumnBlock) {
                layoutColumns((ColumnBlock) rpb, rcPara);
            }
            // Each block item forms one full-width line of its own.
            lines.add(new ValueSpan(i, i + 1, new float[]{rcPara.left, rcPara.right}, rpi, (float) rpb.getHeight(), 0.0f));
        }
        rpi.setLaidOut(true);
        rpi.setLines((ValueSpan[]) lines.toArray(new ValueSpan[lines.size()]));
        return 0;
    }

    public void log(String tag, String info) {
        if (this.reader != null) {
            this.reader.log(tag, info);
        }
    }

    public int layoutItem(Paragraph rpi, RectF rcPara) {
        if (rpi.isStandalone(this.pageConfig) && rpi.getItemCount() == 1 && (rpi.getItems()[0] instanceof ImageBlock)) {
            return layoutCenteredImage(rpi);
        }
        if (rpi.getLayoutMode() == 1) {
            return layoutBlocks(rpi, rcPara);
        }
        if (rpi.getLayoutMode() == 2) {
            return layoutSingleLine(rpi);
        }
        return layoutWrapped(rpi, rcPara);
    }

    private synchronized int layoutWrapped(Paragraph rpi, RectF rcPara) {
        int len = rpi.getItemCount();
        byte[] softRet = rpi.getBreakFlags();
        RenderItem[] items = rpi.getItems();
        ArrayList<ValueSpan> lines = new ArrayList<>();
        float[] values;
        try {
            values = new float[len + 1];
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        // Layout is done once per paragraph; later calls return without rebuilding the lines.
        if (rpi.isLaidOut()) {
            return 0;
        }
        try {
            RenderStyle style = rpi.getStyle();
            if (style == null) {
                log("Reader" + TAG, "paragraph without a style, laid out in the default style");
                style = this.pageConfig.getStyle(0);
                rpi.setStyle(style);
            }
            RectF innerPara = new RectF(rcPara);
            style.getPaint();
            float LINESPACE = style.getLineSpacing() + this.pageConfig.getLineSpacingScale() * style.getFontSize();
            int indentFirst;
            if (rpi.isContinued()) {
                indentFirst = 0;
            } else {
                indentFirst = style.getIndent();
            }
            byte ALIGN = style.getAlign();
            int leftPadding = 0;
            int rightPading = 0;
            // sum the horizontal insets of the style and all of its parents
            RenderStyle curStyle = style;
            // Walks from the paragraph style up through every parent, so nested blocks accumulate
            // padding, margin and border widths on both sides.
            do {
                int left = curStyle.getInt(2, 0);
                int right = curStyle.getInt(3, 0);
                int margeLeft = curStyle.getInt(0, 0);
                int margeRight = curStyle.getInt(1, 0);
                int borderLeft = curStyle.getBorderWidth(23);
                int borderRight = curStyle.getBorderWidth(21);
                leftPadding = leftPadding + left + margeLeft + borderLeft;
                rightPading = rightPading + right + margeRight + borderRight;
                curStyle = curStyle.getParent();
            } while (curStyle != null);
            RenderStyle itemStyle = rpi.getStyle();
            innerPara.left += (float) leftPadding;
            innerPara.right -= (float) rightPading;
            float residual = innerPara.left;
            float itemTop = 0.0f;
            float curTop = 0.0f;
            boolean processBullet = false;
            int gingerList = 0;
            int bulletTop = -1;
            float curBottom = 0.0f;
            float related = 0.0f;
            for (int k = 0; k < len; k++) {
                itemStyle = this.pageConfig.getStyle(items[k].getStyleId());
                Paint paint = itemStyle.getPaint();
                items[k].measure(itemStyle, innerPara.width(), innerPara.height() - 1.0f);
                float h;
                float preAscent;
                float preDescent;
                // Only types 0 and 5 take their height from font ascent and descent; all others
                // use their measured height.
                if (items[k].getType() != 0 && items[k].getType() != 5) {
                    h = items[k].getHeight();
                    preAscent = 0.0f;
                    preDescent = 0.0f;
                } else {
                    preAscent = -paint.ascent();
                    preDescent = paint.descent();
                    h = 0.0f;
                }
                // A leading text item starts the first line at the indent; continued paragraphs
                // use an indent of 0.
                if (k == 0 && items[k].getType() == 0) {
                    residual = indentFirst + innerPara.left;
                    processBullet = true;
                }
                float vw = items[k].getWidth(itemStyle.getMeasureHelper());
                // Offsets are stored relative to the first item of the current line, so values[0]
                // always belongs to item gingerList.
                values[k - gingerList] = residual;
                residual += vw;
                // Type 5 items always end the current line, even when they would fit.
                if (!(residual > innerPara.right) && items[k].getType() != 5) {
                    // A break flag of 2 marks a position where the line may not be broken, so only
                    // other positions update the last break point and its x.
                    if (softRet[k] != 2) {
                        bulletTop = k + 1;
                        related = residual;
                    }
                    curTop = Math.max(preAscent, curTop);
                    curBottom = Math.max(preDescent, curBottom);
                    h = Math.max(h, itemTop);
                } else {
                    // the item does not fit: close the line at the last break point
                    if (bulletTop == -1) {
                        // When no break point was recorded on this line, the line ends just before
                        // the item that overflowed, so related is the right edge of the previous
                        // item.
                        related = residual - vw;
                        bulletTop = k;
                    }
                    ValueSpan val = new ValueSpan(gingerList, bulletTop, values, rpi, Math.max(curTop, itemTop), curBottom);
                    // The gap added below the line is what LINESPACE leaves after the tallest
                    // content, clamped at zero so a tall image never yields a negative gap.
                    val.scale = Math.max(0.0f, LINESPACE - Math.max(itemTop, curTop + curBottom));
                    val.changed = processBullet;
                    val.reversed = false;
                    byte align;
                    if (items[gingerList].getType() == 1 && itemStyle.getFlag(25)) {
                        align = (byte) 2;
                    } else if (items[k].getType() == 5) {
                        align = (byte) 1;
                    } else {
                        align = ALIGN;
                    }
                    val.interpolate(related, innerPara.right, align);
                    lines.add(val);
                    // move the remaining items to the start of the next line
                    for (int i = bulletTop; i <= k; i++) {
                        // Rebases the carried-over items so the first one after the break point
                        // starts at innerPara.left; for example, with related 300 and left 20, an
                        // item at x 310 moves to 30.
                        values[i - bulletTop] = values[i - gingerList] - related + innerPara.left;
                    }
                    // A type 5 item is consumed by the line it closed and is not carried into the
                    // next line.
                    if (items[k].getType() == 5) {
                        bulletTop++;
                    }
                    // Moves the running x by the same amount as the carried items, so the next
                    // item continues right after them.
                    residual = residual - related + innerPara.left;
                    gingerList = bulletTop;
                    curTop = preAscent;
                    curBottom = preDescent;
                    bulletTop = -1;
                    processBullet = false;
                }
                itemTop = h;
            }
            // Emits the last, unfilled line; reversed marks it as the paragraph's final line.
            if (gingerList < len) {
                ValueSpan val2 = new ValueSpan(gingerList, len, values, rpi, Math.max(curTop, itemTop), curBottom);
                val2.scale = Math.max(0.0f, LINESPACE - Math.max(itemTop, curTop + curBottom));
                val2.changed = processBullet;
                val2.reversed = true;
                byte align2 = ALIGN;
                if (items[gingerList].getType() == 1 && itemStyle.getFlag(25)) {
                    align2 = (byte) 2;
                }
                val2.interpolate(residual, innerPara.right, align2);
                lines.add(val2);
            }
            rpi.setLines((ValueSpan[]) lines.toArray(new ValueSpan[lines.size()]));
            rpi.setLaidOut(true);
        } catch (Throwable e2) {
            e2.printStackTrace();
            return 0;
        }
        return 0;
    }

    private synchronized int layoutCenteredImage(Paragraph rpi) {
        float[] values = new float[]{0.0f, this.pageConfig.getRightEdge()};
        ValueSpan[] lines = new ValueSpan[1];
        RenderItem rpb = rpi.getItems()[0];
        rpb.measure(this.pageConfig.getStyle(rpb.getStyleId()), this.pageConfig.getPageWidth(), this.pageConfig.getPageHeight());
        // Centers the image horizontally on the full page width, ignoring the content margins.
        values[0] = (((float) this.pageConfig.getPageWidth()) - rpb.getWidth((MeasureHelper) null)) / 2.0f;
        lines[0] = new ValueSpan(0, 1, values, rpi, (float) rpb.getHeight(), 0.0f);
        lines[0].locked = true;
        rpi.setLines(lines);
        rpi.setLaidOut(true);
        return 0;
    }

    private synchronized void layoutBlockGroup(BlockGroup bg, RectF rect) {
        this.pageConfig.getStyle(bg.getStyleId());
        bg.setWidth(rect.width());
        float bgHeight = 0.0f;
        for (int i = 0; i < bg.getParagraphCount(); i++) {
            Paragraph rpi = bg.getParagraph(i);
            layoutItem(rpi, rect);
            if (rpi.isLaidOut()) {
                for (ValueSpan line : rpi.getLines()) {
                    // Group height is the sum of every line's height plus its spacing.
                    bgHeight = bgHeight + line.maxY + line.offset + line.scale;
                }
            }
        }
        bg.setHeight(bgHeight);
    }

    private synchronized void layoutColumns(ColumnBlock cs, RectF rect) {
        float width = rect.width();
        float maxHeight = 0.0f;
        // Columns share the width equally; for example, 600 wide with 3 columns gives 200 each.
        float earyWidth = width / cs.getColumnCount();
        // Columns that come with widths (a table's grid) share it in their proportions instead,
        // unless one of them comes without (a cell past the grid).
        float total = 0.0f;
        boolean everyWidth = true;
        for (int i = 0; i < cs.getColumnCount(); i++) {
            total += cs.getColumn(i).getWidth();
            everyWidth &= cs.getColumn(i).getWidth() > 0;
        }
        cs.setWidth(width);
        float x = 0.0f;
        for (int i = 0; i < cs.getColumnCount(); i++) {
            BlockGroup column = cs.getColumn(i);
            float left = rect.left;
            float columnWidth = everyWidth ? width * column.getWidth() / total : earyWidth;
            layoutBlockGroup(column, new RectF(x + left, rect.top, left + x + columnWidth, rect.bottom));
            x += columnWidth;
            // The column block is as tall as its tallest column.
            maxHeight = Math.max(maxHeight, column.getHeight());
        }
        cs.setHeight(maxHeight);
    }

    public RenderStyle[] flattenChain(RenderStyle style) {
        if (style == null) {
            return null;
        }
        ArrayList<RenderStyle> list = new ArrayList<>();
        do {
            // Prepends, so the result runs from the root ancestor down to the given style.
            list.add(0, style);
            style = style.getParent();
        } while (style != null);
        return (RenderStyle[]) list.toArray(new RenderStyle[list.size()]);
    }

    public float layoutBorders(RenderStyle preStyle, RenderStyle curStyle, float y, ArrayList<StyleArea> areas, ArrayList<StyleArea> pureAreas) {
        RenderStyle[] classesPre = flattenChain(preStyle);
        RenderStyle[] classesCur = flattenChain(curStyle);
        int parentsPre;
        if (classesPre != null && classesCur != null) {
            if (classesPre.length < 1 || classesCur.length < 1) {
                log(TAG, "list length error");
            }
            // Styles with the same name are treated as one block: only the innermost level is
            // closed and reopened.
            if (TextUtils.equals(preStyle.name, curStyle.name)) {
                parentsPre = classesPre.length - 1;
            } else {
                // skip the ancestors both chains share
                for (parentsPre = 1; parentsPre < classesPre.length && parentsPre < classesCur.length
                        && classesPre[parentsPre] == classesCur[parentsPre]; parentsPre++) {
                }
                // When one chain is a prefix of the other, steps back one level so at least the
                // deepest shared style is closed and reopened.
                if (parentsPre == classesPre.length || parentsPre == classesCur.length) {
                    parentsPre--;
                }
            }
        } else {
            parentsPre = 0;
        }
        int maxMBottom;
        if (classesPre != null) {
            if (parentsPre >= classesPre.length) {
                log(TAG, "error");
            }
            maxMBottom = 0;
            // close the areas of the styles that end with the previous paragraph
            for (int m_top = classesPre.length - 1; m_top >= parentsPre; m_top--) {
                RenderStyle renderStyle = classesPre[m_top];
                int m_bottom = renderStyle.getInt(6, 0);
                int stylePadding = renderStyle.getInt(8, 0);
                RenderStyle.Border[] borders = renderStyle.getBorders();
                RenderStyle.Border leftBorder = borders[0];
                RenderStyle.Border topBorder = borders[1];
                RenderStyle.Border rightBorder = borders[2];
                RenderStyle.Border bottomBorder = borders[3];
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBgImg = renderStyle.getBackgroundImage() != null;
                boolean forceBorder = renderStyle.getFlag(24);
                if (stylePadding == 0 && !hasBorder && !hasBgImg && !forceBorder) {
                    maxMBottom = Math.max(m_bottom, maxMBottom);
                } else {
                    y = y + maxMBottom + stylePadding;
                    if ((forceBorder || hasBorder) && pureAreas != null) {
                        // pureAreas works as a stack; the area removed must belong to the style
                        // being closed, because areas were pushed in the same nesting order when
                        // opened.
                        StyleArea area = pureAreas.remove(pureAreas.size() - 1);
                        if (TextUtils.equals(area.style.name, renderStyle.name)) {
                            area.rect.bottom = y;
                            // Bordered areas that never received a visible line are dropped
                            // instead of being drawn.
                            if (!area.empty) {
                                // Inserting at the front keeps outer areas after inner ones in the
                                // list that renderPage draws in order.
                                areas.add(0, area);
                            }
                            y += (float) (bottomBorder.isVisible() ? renderStyle.getBorderWidth(22) : 0);
                        } else {
                            log(TAG, "area stack not match border");
                        }
                    }
                    if (hasBgImg && pureAreas != null) {
                        StyleArea area = pureAreas.remove(pureAreas.size() - 1);
                        if (TextUtils.equals(area.style.name, renderStyle.name)) {
                            RectF rect = area.rect;
                            rect.bottom = y;
                            // Background mode 1 stretches the area over the whole page height.
                            if (renderStyle.backgroundMode == 1) {
                                rect.bottom = this.reader.pageHeight;
                            }
                            areas.add(0, area);
                        } else {
                            log(TAG, "area stack not match BGImg");
                        }
                    }
                    maxMBottom = m_bottom;
                }
            }
        } else {
            maxMBottom = 0;
        }
        if (classesCur != null) {
            if (parentsPre >= classesCur.length) {
                log(TAG, "error");
            }
            Rect cRect = this.pageConfig.getContentRect();
            int areaLeft = cRect.left;
            int areaRight = cRect.right;
            // open the areas of the styles that begin with the next paragraph
            for (; parentsPre < classesCur.length; parentsPre++) {
                RenderStyle childStyle = classesCur[parentsPre];
                int m_top2 = childStyle.getInt(5, 0);
                int leftPadding = childStyle.getInt(2, 0);
                int rightPadding = childStyle.getInt(3, 0);
                int childMLeft = childStyle.getInt(0, 0);
                int childMBottom = childStyle.getInt(7, 0);
                int childMRight = childStyle.getInt(1, 0);
                RenderStyle.Border[] borders = childStyle.getBorders();
                RenderStyle.Border leftBorder = borders[0];
                RenderStyle.Border topBorder = borders[1];
                RenderStyle.Border rightBorder = borders[2];
                RenderStyle.Border bottomBorder = borders[3];
                // Top margins of consecutive openings collapse to the largest one until a style
                // with spacing, border or background consumes them.
                maxMBottom = Math.max(m_top2, maxMBottom);
                boolean hasBorder = leftBorder.isVisible() || topBorder.isVisible() || rightBorder.isVisible() || bottomBorder.isVisible();
                boolean hasBgImg = childStyle.getBackgroundImage() != null;
                boolean forceBorder = childStyle.getFlag(24);
                if (childMBottom != 0 || hasBorder || hasBgImg || forceBorder) {
                    if (hasBgImg && pureAreas != null) {
                        StyleArea area2 = new StyleArea();
                        RectF rect = area2.rect;
                        rect.left = areaLeft;
                        rect.top = y;
                        rect.right = areaRight;
                        rect.bottom = -1.0f;
                        area2.style = childStyle;
                        // Background mode 1 covers the full page width from the top-left corner
                        // instead of the content area.
                        if (childStyle.backgroundMode == 1) {
                            rect.left = 0.0f;
                            rect.top = 0.0f;
                            rect.right = this.reader.pageWidth;
                        }
                        pureAreas.add(area2);
                    }
                    float areaTop = y + maxMBottom;
                    int innerLeft = areaLeft + leftPadding;
                    int innerRight = areaRight - rightPadding;
                    if ((forceBorder || hasBorder) && pureAreas != null) {
                        areaTop += (float) (topBorder.isVisible() ? childStyle.getBorderWidth(20) : 0);
                        StyleArea area3 = new StyleArea();
                        RectF rect = area3.rect;
                        rect.left = innerLeft;
                        rect.top = areaTop;
                        rect.right = innerRight;
                        rect.bottom = -1.0f;
                        area3.style = childStyle;
                        area3.empty = true;
                        pureAreas.add(area3);
                    }
                    y = areaTop + childMBottom;
                    areaLeft = innerLeft + childMLeft;
                    areaRight = innerRight - childMRight;
                    maxMBottom = 0;
                }
            }
            // Any top margin still pending after the last opened style is added before the first
            // line.
            y += (float) maxMBottom;
        }
        return y;
    }

    public synchronized void layoutPage(PageLayout rlp) {
        Rect ppc = this.pageConfig.getContentRect();
        int y = ppc.top;
        int AREA_WIDTH = ppc.bottom;
        ArrayList<ValueSpan> rpiLineList = new ArrayList<>();
        ArrayList<StyleArea> areas = new ArrayList<>();
        ArrayList<StyleArea> pureAreas = new ArrayList<>();
        ArrayList<TextPosition> rpiPosList = new ArrayList<>();
        this.cursor.copyFrom(rlp.getStartPos());
        Chapter rpc = this.reader.getChapter(this.cursor.chapter);
        if (rpc == null) {
            return;
        }
        PurchaseRenderer purchaseView;
        int height;
        Bitmap purchaseBitmap;
        // paywall: the chapter shows the purchase panel. hiding: set once a line lies under the panel;
        // from there on every line of the chapter is hidden, and only the chapter's end ends the page.
        boolean paywall = false;
        boolean hiding = false;
        if (rpc.isPurchase() && (purchaseView = rpc.purchaseView) != null) {
            paywall = true;
            purchaseView.prepare(rpc.viewWidth, rpc.viewHeight);
            purchaseBitmap = rpc.purchaseView.getBitmap();
            if (this.reader.isPurchaseTop()) {
                height = ppc.top;
            } else {
                // The purchase view is placed as low as it fits, but never above the content top
                // nor below 400 dp from the page bottom.
                height = Math.max(ppc.top, Math.min(ppc.bottom - rpc.purchaseView.getHeight(), this.reader.pageHeight - this.reader.dp2px(400)));
            }
        } else {
            purchaseBitmap = null;
            height = AREA_WIDTH;
        }
        Paragraph rpi = this.reader.getParagraph(rpc, this.cursor.paragraph);
        if (rpi == null) {
            rlp.setEndPos(this.cursor);
            return;
        }
        ValueSpan line = rpi.getLine(this.cursor.line);
        if (line == null) {
            this.cursor.paragraph++;
            this.cursor.line = 0;
            rlp.setEndPos(this.cursor);
            return;
        }
        float top2 = (float) y;
        float lineHeight = (line.maxY + line.offset) + line.scale;
        if (rpi.getType() == 2 && purchaseBitmap != null) {
            // Centers the purchase bitmap in the space between its top and the content bottom.
            rpc.setPurchaseOffset(0, (int) (height + ((float) (AREA_WIDTH - height - 1) - purchaseBitmap.getHeight()) / 2.0f));
            lineHeight = AREA_WIDTH - 1 - top2;
        } else {
            top2 = layoutBorders(null, rpi.getStyle(), top2, areas, pureAreas);
        }
        // Space the current style chain needs below its last line, computed with a zero origin and
        // no area lists so only the height is measured.
        float bottomSpace = layoutBorders(rpi.getStyle(), null, 0.0f, null, null);
        float lastScale;
        // A locked line is a centered standalone image: it uses the whole page height with no top
        // offset or closing space.
        if (line.locked) {
            height = this.reader.pageHeight;
            lastScale = 0.0f;
            top2 = 0.0f;
            AREA_WIDTH = height;
            bottomSpace = 0.0f;
        } else {
            lastScale = 0.0f;
        }
        float pageBottom;
        page:
        while (true) {
            float nextY = top2 + lineHeight;
            pageBottom = AREA_WIDTH;
            hiding = hiding || (paywall && nextY > height);
            // The first line is always placed, even if it overflows, so every page advances the
            // cursor.
            if (!(nextY + bottomSpace < pageBottom) && !this.cursor.equals(rlp.getStartPos()) && !hiding) {
                break;
            }
            line.minY = top2 + line.maxY;
            float limitY = height;
            // Lines that would cross the purchase view top are kept off the page but still advance
            // the cursor.
            if ((nextY > limitY || hiding) && rpi.getType() != 2) {
                line.enabled = false;
            } else {
                line.enabled = true;
                lastScale = line.scale;
                rpiLineList.add(line);
                rpiPosList.add(new TextPosition(this.cursor));
                // Any open bordered area now contains a visible line and must be drawn.
                Iterator<StyleArea> iterator = pureAreas.iterator();
                while (iterator.hasNext()) {
                    iterator.next().empty = false;
                }
                top2 = nextY;
            }
            this.cursor.line++;
            // Repeats past paragraphs that have no lines.
            while (this.cursor.line >= rpi.getLineCount()) {
                this.cursor.paragraph++;
                this.cursor.line = 0;
                // Stops at the chapter end or after a style that forces a break.
                if (rpc.isParagraphEnd(this.cursor.paragraph) || (!hiding && rpi.getStyle().breaksAfter())) {
                    break page;
                }
                Paragraph nextRpi = this.reader.getParagraph(rpc, this.cursor.paragraph);
                if (nextRpi == null) {
                    log(TAG, "para null :" + this.cursor);
                    break page;
                }
                top2 = layoutBorders(rpi.getStyle(), nextRpi.getStyle(), top2, areas, pureAreas);
                bottomSpace = layoutBorders(nextRpi.getStyle(), null, 0.0f, null, null);
                // A style that breaks before it ends the page once its borders are opened, leaving
                // the paragraph for the next page.
                if (!hiding && nextRpi.getStyle().breaksBefore()) {
                    rpi = nextRpi;
                    break page;
                }
                rpi = nextRpi;
            }
            line = rpi.getLine(this.cursor.line);
            if (line == null) {
                log(TAG, "line null :" + this.cursor);
                break;
            }
            lineHeight = line.maxY + line.offset + line.scale;
            if (rpi.getType() == 2 && purchaseBitmap != null) {
                rpc.setPurchaseOffset(0, (int) (limitY + ((float) (AREA_WIDTH - height - 1) - purchaseBitmap.getHeight()) / 2.0f));
                lineHeight = AREA_WIDTH - 1 - top2;
            } else if (rpi.isContinued()) {
                top2 = top2 - lastScale + this.reader.getTypeSpacing(rpi.getType());
                line.scale = this.reader.dp2px(10);
            }
        }
        // The page height is capped at the content bottom even when the closing borders extend
        // further.
        int usedBottom = (int) Math.min(pageBottom, layoutBorders(rpi.getStyle(), null, top2, areas, pureAreas));
        rlp.setLines((ValueSpan[]) rpiLineList.toArray(new ValueSpan[rpiLineList.size()]));
        rlp.setLinePositions((TextPosition[]) rpiPosList.toArray(new TextPosition[rpiPosList.size()]));
        rlp.setAreas((StyleArea[]) areas.toArray(new StyleArea[areas.size()]));
        // Fixed-height pages ignore the measured content height.
        rlp.setHeight(rlp.isFixedHeight() ? this.pageConfig.getPageHeight() : usedBottom - y);
        rlp.setEndPos(this.cursor);
        log(TAG, "layoutPage end start rlp [(" + rlp.getStartPos() + ")-(" + this.cursor + ")], title:" + rpc.title);
    }

    public synchronized boolean renderPage(ReaderPage rlp) {
        int y = this.reader.contentRect.top;
        if (rlp == null || rlp.getCanvas() == null) {
            return false;
        }
        this.startPos.copyFrom(rlp.getStartPos());
        if (this.reader.getChapter(rlp.getStartPos().chapter) == null) {
            return false;
        }
        PageLayout rpi = rlp.getLayout();
        ValueSpan[] rpiLineList = rpi.getLines();
        TextPosition[] rpiPosList = rpi.getLinePositions();
        StyleArea[] areas = rpi.getAreas();
        Canvas canvas = rlp.getCanvas();
        this.canvas = canvas;
        boolean nightMode = this.reader.nightMode;
        if (ReaderDebug.enabled) {
            Paint debugPaint = new Paint();
            debugPaint.setColor(-65536);
            canvas.drawLine(0.0f, (float) y, (float) canvas.getWidth(), (float) y, debugPaint);
            debugPaint.setColor(-16776961);
            canvas.drawLine(0.0f, rpi.getHeight() + y - 1, (float) canvas.getWidth(), rpi.getHeight() + y - 1, debugPaint);
        }
        for (int i = 0; areas != null && i < areas.length; i++) {
            AreaPainter.draw(this.reader.getRenderContext(), canvas, areas[i].style, areas[i].rect, nightMode);
        }
        log(TAG, "renderPage start rlp:" + rlp + ", pageId:" + rlp.pageId + ", startPos:" + rlp.getStartPos() + ", endPos" + rlp.getEndPos() + ", rpi:" + rlp.getLayout() + ", rpiLineList:" + rpiLineList);
        for (int j = 0; rpiLineList != null && j < rpiLineList.length; j++) {
            ValueSpan line = rpiLineList[j];
            TextPosition pos = rpiPosList[j];
            // Type 2 paragraphs are drawn by the purchase view, not line by line.
            if (line.table.getType() != 2) {
                if (line.table.getType() != 0) {
                    line.table.prepare();
                }
                if (line.locked) {
                    // Locked lines are centered vertically on the page instead of using their
                    // laid-out position.
                    drawLine(canvas, pos, line, (this.pageConfig.getPageHeight() + line.maxY - line.offset) / 2.0f, nightMode);
                } else {
                    drawLine(canvas, pos, line, line.minY, nightMode);
                }
                if (ReaderDebug.enabled && line.changed) {
                    this.paint.setColor(-16776961);
                    this.paint.setStyle(Paint.Style.FILL);
                    RenderStyle style = line.table.getStyle();
                    canvas.drawText(style.name + "," + ((int) style.getFontSize()) + ", paintFontSize:" + style.getPaint().getTextSize() + ", helperW:" + style.getMeasureHelper().width, (float) this.pageConfig.getContentRect().left, line.minY - line.maxY, this.paint);
                }
            }
        }
        // If another thread changed the start position while drawing, the page is flagged as
        // aborted and the render reports failure.
        if (!this.startPos.equals(rlp.getStartPos())) {
            rlp.aborted = true;
            log("Reader", "ReaderLayoutEngine startpos changed exit, mStartPos:" + this.startPos + ", rlp startpos:" + rlp.getStartPos() + ", rlp:" + rlp);
            return false;
        }
        log(TAG, "renderPage end startpos:" + rlp.getStartPos());
        return true;
    }

    public boolean refreshPurchaseView(Canvas canvas, ReaderPage rlp) {
        if (rlp == null || rlp.getCanvas() == null || canvas == null) {
            return false;
        }
        Chapter rpc = this.reader.getChapter(rlp.getStartPos().chapter);
        if (rpc == null) {
            return false;
        }
        if (rpc.isPurchase()) {
            PurchaseRenderer purchaseView = rpc.purchaseView;
            if (purchaseView != null) {
                purchaseView.prepare(rpc.viewWidth, rpc.viewHeight);
                Bitmap bitmap = rpc.purchaseView.getBitmap();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0.0f, rpc.purchaseTop, null);
                }
            }
        }
        log(TAG, "refreshPurchaseView end");
        return true;
    }

    public TextPosition findPosByY(ReaderPage rlp, int dy, boolean DIR_NEXT) {
        log(TAG, "findPosByY start");
        this.foundPos.set(-1, -1, -1);
        this.tmpPos.copyFrom(rlp.getStartPos());
        Chapter rpc = this.reader.getChapter(rlp.getStartPos().chapter);
        if (rpc == null) {
            return null;
        }
        if (rpc.isPurchase()) {
            if (rpc.purchaseView == null) {
                return null;
            }
            rpc.purchaseView.prepare(rpc.viewWidth, rpc.viewHeight);
            Bitmap bitmap = rpc.purchaseView.getBitmap();
            int purchaseTop = rpc.purchaseTop;
            // In a purchase chapter only a tap on the bitmap maps to a position, the last
            // paragraph's first line.
            if (bitmap != null && dy >= purchaseTop && dy < purchaseTop + bitmap.getHeight() + 1) {
                this.foundPos.set(this.tmpPos.chapter, rpc.getParagraphs().size() - 1, 0);
                return this.foundPos;
            }
            return null;
        }
        PageLayout rpi = rlp.getLayout();
        ValueSpan[] rpiLineList = rpi.getLines();
        TextPosition[] rpiPosList = rpi.getLinePositions();
        ValueSpan line = null;
        int i;
        for (i = 0; rpiLineList != null && i < rpiLineList.length; i++) {
            line = rpiLineList[i];
            TextPosition pos = rpiPosList[i];
            // A line spans from its top (minY minus maxY) to below its baseline plus offset and
            // spacing.
            if (((float) dy) >= line.minY - line.maxY && ((float) dy) < (line.minY + line.offset) + line.scale) {
                this.foundPos.copyFrom(pos);
                break;
            }
            // Remembers the previous line's position for the backward and type 5 cases below.
            this.tmpPos.copyFrom(pos);
        }
        if (rpiLineList != null && line != null && i != rpiLineList.length) {
            try {
                // Going backwards in a continued paragraph, selects the line before the hit line.
                if (line.table.isContinued() && !DIR_NEXT) {
                    this.foundPos.copyFrom(this.tmpPos);
                }
                if (line.table.getItemCount() == 1 && line.table.getItems()[0].getType() == 5) {
                    this.foundPos.copyFrom(this.tmpPos);
                }
            } catch (Throwable th) {
                return null;
            }
            log(TAG, "findPosByY end");
            return this.foundPos;
        }
        return null;
    }

    public void drawLine(Canvas canvas, TextPosition pos, ValueSpan line, float lineBottom, boolean nightMode) {
        if (canvas == null) {
            return;
        }
        Paragraph rpi = line.table;
        for (int i = line.startIndex; i < line.endIndex; i++) {
            try {
                rpi.getItems()[i].attach(this.reader);
                rpi.getItems()[i].draw(this.pageConfig, canvas, line.values.get(i - line.startIndex).intValue(), lineBottom, nightMode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
