package com.tencent.tbs.license.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quaviza.xlsxreader.txtext.TextRenderer;

import java.util.Map;
import java.util.TreeMap;

/**
 * The cell grid: shows the workbook's current sheet from the scroll offset on, the cells in their
 * widths and heights, merged ranges as one cell, each cell with its format's fill, borders,
 * alignment and font, then the watermark.
 */
public class km1 extends View implements SheetSelectListener {
    /** Column widths count the default font's digit widths; the default holds 8.43 and padding. */
    private static final float DEFAULT_WIDTH = 9.14f;
    private static final float DEFAULT_HEIGHT = 15f;
    private ik1 workbook;
    private final float density;
    private final float digitWidth;
    private TextWatermark watermark;
    private final GestureDetector gestures;
    private final Paint linePaint = new Paint();
    private final Paint background = new Paint();
    /** The grid is drawn here first: cells draw on a Canvas2. */
    private Bitmap buffer;
    float offsetX;
    float offsetY;
    private int width;
    private int height;

    public km1(Context context, ik1 workbook, float density) {
        super(context);
        this.workbook = workbook;
        this.density = density;
        linePaint.setColor(Color.rgb(0xD4, 0xD4, 0xD4));
        linePaint.setTextSize(11 * 4 / 3f * density);
        digitWidth = linePaint.measureText("0");
        background.setColor(Color.WHITE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX = Math.max(0, offsetX + dx);
                offsetY = Math.max(km1.this.workbook.topOffset, offsetY + dy);
                invalidate();
                return true;
            }
        });
    }

    public void d(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void g() {
        workbook = null;
        watermark = null;
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    public void b(Bundle command) {
        // A grid command from the host (filled by the issue of action 319).
    }

    public void setWatermark(TextWatermark watermark) {
        this.watermark = watermark;
        invalidate();
    }

    @Override
    public void onSheetSelected(int index) {
        workbook.sheet = index;
        offsetX = 0;
        offsetY = workbook.topOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    float columnWidth(Sheet sheet, int col) {
        Float chars = sheet.columnWidths.get(col);
        return (chars == null ? DEFAULT_WIDTH : chars) * digitWidth;
    }

    float rowHeight(Sheet sheet, int row) {
        Float points = sheet.rowHeights.get(row);
        return (points == null ? DEFAULT_HEIGHT : points) * 4 / 3 * density;
    }

    /** The left (or top) edge of each column (or row) from first on, up to past the end. */
    private float[] edges(Sheet sheet, boolean columns, int first, float start, float end) {
        float[] result = new float[64];
        int n = 0;
        float at = start;
        for (int i = first; ; i++) {
            if (n == result.length) {
                result = java.util.Arrays.copyOf(result, n * 2);
            }
            result[n++] = at;
            if (at > end) {
                return java.util.Arrays.copyOf(result, n);
            }
            at += size(sheet, columns, i);
        }
    }

    @Override
    protected void onDraw(Canvas view) {
        if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
            buffer = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        Canvas2 canvas = new Canvas2(buffer);
        canvas.drawColor(Color.WHITE);
        ik1 book = workbook;
        Sheet sheet = book == null ? null : book.current();
        if (sheet != null) {
            // the first column and row shown, and where they start on the view
            int col = 0;
            float x = -offsetX;
            while (x + size(sheet, true, col) <= 0) {
                x += size(sheet, true, col++);
            }
            int row = 0;
            float y = -offsetY;
            while (y + size(sheet, false, row) <= 0) {
                y += size(sheet, false, row++);
            }
            float[] xs = edges(sheet, true, col, x, getWidth());
            float[] ys = edges(sheet, false, row, y, getHeight());
            for (float at : xs) {
                canvas.drawLine(at, Math.max(0, y), at, getHeight(), linePaint);
            }
            for (float at : ys) {
                canvas.drawLine(Math.max(0, x), at, getWidth(), at, linePaint);
            }
            int lastRow = row + ys.length - 2;
            int lastCol = col + xs.length - 2;
            // merged ranges first, as one cell each, then the cells outside them
            for (int[] m : sheet.merges) {
                if (m[2] < row || m[0] > lastRow || m[3] < col || m[1] > lastCol) {
                    continue;
                }
                RectF rect = new RectF(edge(sheet, true, m[1], col, xs), edge(sheet, false, m[0], row, ys),
                        edge(sheet, true, m[3] + 1, col, xs), edge(sheet, false, m[2] + 1, row, ys));
                canvas.drawRect(rect.left + 1, rect.top + 1, rect.right, rect.bottom, background);
                drawCell(canvas, book.styles(), sheet.cell(m[0], m[1]), rect, rect.right);
            }
            for (Map.Entry<Integer, TreeMap<Integer, qs1>> line : sheet.rows.subMap(row, true, lastRow, true).entrySet()) {
                int r = line.getKey();
                for (qs1 cell : line.getValue().subMap(col, true, lastCol, true).values()) {
                    if (sheet.mergeAt(r, cell.b()) == null) {
                        int c = cell.b() - col;
                        // text that does not wrap runs on over the empty cells to its right
                        Integer next = line.getValue().higherKey(cell.b());
                        float limit = next == null ? getWidth() : edge(sheet, true, next, col, xs);
                        drawCell(canvas, book.styles(), cell, new RectF(xs[c], ys[r - row], xs[c + 1], ys[r - row + 1]), limit);
                    }
                }
            }
        }
        view.drawBitmap(buffer, 0, 0, null);
        if (watermark != null && watermark.visible) {
            watermark.drawWatermark(view, new RectF(0, 0, getWidth(), getHeight()), density);
        }
    }

    private float size(Sheet sheet, boolean columns, int index) {
        return columns ? columnWidth(sheet, index) : rowHeight(sheet, index);
    }

    /** The left (or top) edge of a column (or row), also for one outside those shown. */
    private float edge(Sheet sheet, boolean columns, int index, int first, float[] edges) {
        int known = Math.min(Math.max(index - first, 0), edges.length - 1);
        float at = edges[known];
        for (int i = first + known; i < index; i++) {
            at += size(sheet, columns, i);
        }
        for (int i = index; i < first; i++) {
            at -= size(sheet, columns, i);
        }
        return at;
    }

    private LineStyle border(int color) {
        if (color == 0) {
            return null;
        }
        LineStyle line = new LineStyle();
        line.fill = new LineFill();
        line.fill.color = color;
        line.width = density;
        return line;
    }

    /** Draws a cell through CellShape: its format's fill and borders, and its text in its font and alignment. */
    private void drawCell(Canvas2 canvas, hl1 styles, qs1 cell, RectF rect, float limit) {
        if (cell == null) {
            return;
        }
        hl1.CellFormat format = styles.format(cell.f);
        CellStyle style = new CellStyle();
        style.leftMargin = style.rightMargin = 3 * density;
        style.topMargin = style.bottomMargin = density;
        style.clipText = true;
        if (format.fill != 0) {
            style.fill = new FillStyle();
            style.fill.color = format.fill;
        }
        style.leftBorder = border(format.borders[0]);
        style.topBorder = border(format.borders[1]);
        style.rightBorder = border(format.borders[2]);
        style.bottomBorder = border(format.borders[3]);
        CellShape shape = new CellShape();
        shape.style = style;
        if (cell.g != null && !cell.g.isEmpty()) {
            hl1.i font = styles.font(cell.f);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize((font == null ? 11 : font.y2) * 4 / 3 * density);
            if (font != null) {
                paint.setColor(font.D2);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, (font.x ? Typeface.BOLD : 0) | (font.y1 ? Typeface.ITALIC : 0)));
                paint.setUnderlineText(font.x1);
                paint.setStrikeThruText(font.y);
            }
            CellDefaults defaults = new CellDefaults();
            String align = format.align == null ? (cell.numeric ? "right" : "left") : format.align;
            defaults.horizontalAlign = align.equals("center") ? CellDefaults.ALIGN_CENTER
                    : align.equals("right") ? CellDefaults.ALIGN_END : CellDefaults.ALIGN_START;
            defaults.verticalAlign = CellDefaults.ALIGN_CENTER;
            shape.cellDefaults = defaults;
            shape.setTextRenderer(new TextRenderer(cell.g, paint));
            float width = paint.measureText(cell.g) + style.leftMargin + style.rightMargin + 1;
            if (!format.wrap && width > rect.width()) {
                rect = new RectF(rect.left, rect.top, Math.max(rect.right, Math.min(limit, rect.left + width)), rect.bottom);
            }
        }
        shape.setBounds(rect);
        shape.draw(canvas);
        shape.recycle();
    }
}
