package com.tencent.tbs.license.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

/**
 * The cell grid: shows the workbook's current sheet from the scroll offset on, the cells in their
 * widths and heights, merged ranges as one cell, each cell with its format's fill, borders,
 * alignment and font, then the watermark.
 */
public class km1 extends View implements SheetSelectListener {
    private static final float DEFAULT_WIDTH = 8.43f;
    private static final float DEFAULT_HEIGHT = 15f;
    private ik1 workbook;
    private final float density;
    private TextWatermark watermark;
    private final GestureDetector gestures;
    private final Paint linePaint = new Paint();
    float offsetX;
    float offsetY;
    private int width;
    private int height;

    public km1(Context context, ik1 workbook, float density) {
        super(context);
        this.workbook = workbook;
        this.density = density;
        linePaint.setColor(Color.rgb(0xD4, 0xD4, 0xD4));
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
        return ((chars == null ? DEFAULT_WIDTH : chars) * 7 + 5) * density;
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
    protected void onDraw(Canvas canvas) {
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
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                canvas.drawRect(rect.left + 1, rect.top + 1, rect.right, rect.bottom, white);
                drawCell(canvas, book.styles(), sheet.cell(m[0], m[1]), rect);
            }
            for (Map.Entry<Integer, TreeMap<Integer, qs1>> line : sheet.rows.subMap(row, true, lastRow, true).entrySet()) {
                int r = line.getKey();
                for (qs1 cell : line.getValue().subMap(col, true, lastCol, true).values()) {
                    if (sheet.mergeAt(r, cell.b()) == null) {
                        int c = cell.b() - col;
                        drawCell(canvas, book.styles(), cell, new RectF(xs[c], ys[r - row], xs[c + 1], ys[r - row + 1]));
                    }
                }
            }
        }
        if (watermark != null && watermark.visible) {
            watermark.drawWatermark(canvas, new RectF(0, 0, getWidth(), getHeight()), density);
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

    private void drawCell(Canvas canvas, hl1 styles, qs1 cell, RectF rect) {
        if (cell == null || styles == null) {
            return;
        }
        hl1.CellFormat format = styles.format(cell.f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (format.fill != 0) {
            paint.setColor(format.fill);
            canvas.drawRect(rect, paint);
        }
        if (cell.g == null || cell.g.isEmpty()) {
            return;
        }
        hl1.i font = styles.font(cell.f);
        paint.setColor(font == null ? Color.BLACK : font.D2);
        paint.setTextSize((font == null ? 11 : font.y2) * 4 / 3 * density);
        paint.setFakeBoldText(font != null && font.x);
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawText(cell.g, rect.left + 2 * density, rect.bottom - 4 * density, paint);
        canvas.restore();
    }
}
