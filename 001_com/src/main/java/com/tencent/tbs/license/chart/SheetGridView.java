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
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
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
public class SheetGridView extends View implements SheetSelectListener {
    /** Column widths count the default font's digit widths; the default holds 8.43 and padding. */
    private static final float DEFAULT_WIDTH = 9.14f;
    /**
     * In points; the grid draws 4/3 px per point times density, so 15 pt at density 2 is 40 px.
     */
    private static final float DEFAULT_HEIGHT = 15f;
    private WorkbookController workbook;
    private final float density;
    private final float digitWidth;
    private TextWatermark watermark;
    private final GestureDetector gestures;
    private final Paint linePaint = new Paint();
    private final Paint background = new Paint();
    private final Paint selection = new Paint();
    /** The cell framed: the one a find went to or a double tap chose. */
    volatile SheetCell selected;
    /** The grid is drawn here first: cells draw on a Canvas. */
    private Bitmap buffer;
    float offsetX;
    float offsetY;
    private int width;
    private int height;

    public SheetGridView(Context context, WorkbookController workbook, float density) {
        super(context);
        this.workbook = workbook;
        this.density = density;
        linePaint.setColor(Color.rgb(0xD4, 0xD4, 0xD4));
        // An 11 pt default font: 11 * 4/3 ≈ 14.67 px per density unit.
        linePaint.setTextSize(11 * 4 / 3f * density);
        // Measured once, so every column width is a multiple of this digit width.
        digitWidth = linePaint.measureText("0");
        background.setColor(Color.WHITE);
        selection.setColor(Color.rgb(0x21, 0x73, 0x46));
        selection.setStyle(Paint.Style.STROKE);
        selection.setStrokeWidth(2 * density);
        setFocusableInTouchMode(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector report the scrolls and double
                // taps that follow.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                WorkbookController book = SheetGridView.this.workbook;
                if (book != null && book.current() != null) {
                    SheetCell cell = cellAt(e.getX(), e.getY());
                    // the cell is marked where the grid stands; only a find scrolls to its cell
                    selected = cell;
                    invalidate();
                    // the back key comes here while the panel is open
                    requestFocus();
                    // The cell may be a fresh empty one that is not in the sheet (see cellAt).
                    book.edit(cell);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Clamped so the view never scrolls left of column 0 or above topOffset.
                offsetX = Math.max(0, offsetX + dx);
                offsetY = Math.max(SheetGridView.this.workbook.topOffset, offsetY + dy);
                invalidate();
                return true;
            }
        });
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void release() {
        workbook = null;
        watermark = null;
        if (buffer != null) {
            // The next onDraw makes a new buffer when this one is gone.
            buffer.recycle();
            buffer = null;
        }
    }

    public void handleCommand(Bundle command) {
        // Action 319: nothing shows what the host's grid command asks for; accepted and ignored.
    }

    /** The back key goes to the page: it closes the edit panel, and is used up when one was open. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        WorkbookController book = workbook;
        // The key is used up only when the page reports it handled it; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && book != null && book.page != null && book.page.onBackPressed()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setWatermark(TextWatermark watermark) {
        this.watermark = watermark;
        invalidate();
    }

    @Override
    public void onSheetSelected(int index) {
        // A newly chosen sheet starts at its top-left corner, under topOffset.
        workbook.sheet = index;
        offsetX = 0;
        offsetY = workbook.topOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The sizes from setSize are wishes; the parent's spec may cap them.
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    float columnWidth(Sheet sheet, int col) {
        Float chars = sheet.columnWidths.get(col);
        // A column of 10 characters is 10 * digitWidth px; one with no width set is 9.14 *
        // digitWidth px.
        return (chars == null ? DEFAULT_WIDTH : chars) * digitWidth;
    }

    float rowHeight(Sheet sheet, int row) {
        Float points = sheet.rowHeights.get(row);
        return (points == null ? DEFAULT_HEIGHT : points) * 4 / 3 * density;
    }

    /** The left (or top) edge of each column (or row) from first on, up to past the end. */
    private float[] edges(Sheet sheet, boolean columns, int first, float start, float end) {
        // Starts at 64 entries and doubles when full.
        float[] result = new float[64];
        int n = 0;
        float at = start;
        for (int i = first; ; i++) {
            if (n == result.length) {
                result = java.util.Arrays.copyOf(result, n * 2);
            }
            result[n++] = at;
            // The last entry is always the first edge past end, so the array holds one edge more
            // than the columns (or rows) at least partly shown.
            if (at > end) {
                return java.util.Arrays.copyOf(result, n);
            }
            at += size(sheet, columns, i);
        }
    }

    @Override
    protected void onDraw(Canvas view) {
        // Reused between draws and remade only when the view's size changes. Creating a bitmap
        // needs at least 1 x 1, hence the Math.max.
        if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
            buffer = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        WorkbookController book = workbook;
        // With no workbook or no current sheet, the grid is drawn blank white.
        drawSheet(new Canvas(buffer), book == null ? null : book.current(), offsetX, offsetY, getWidth(), getHeight());
        view.drawBitmap(buffer, 0, 0, null);
        // The watermark goes on the view after the buffer, so it is never under a cell.
        if (watermark != null && watermark.visible) {
            watermark.drawWatermark(view, new RectF(0, 0, getWidth(), getHeight()), density);
        }
    }

    /** Draws the sheet from the offset on into a width x height area, with the selected cell framed. */
    private void drawSheet(Canvas canvas, Sheet sheet, float offsetX, float offsetY, int width, int height) {
        canvas.drawColor(Color.WHITE);
        WorkbookController book = workbook;
        if (sheet != null) {
            // the first column and row shown, and where they start on the view
            int col = 0;
            float x = -offsetX;
            // Skips columns lying wholly left of the view. x ends at or below 0: the left edge of
            // the first column shown, which may be partly hidden.
            while (x + size(sheet, true, col) <= 0) {
                x += size(sheet, true, col++);
            }
            int row = 0;
            float y = -offsetY;
            while (y + size(sheet, false, row) <= 0) {
                y += size(sheet, false, row++);
            }
            float[] xs = edges(sheet, true, col, x, width);
            float[] ys = edges(sheet, false, row, y, height);
            for (float at : xs) {
                canvas.drawLine(at, Math.max(0, y), at, height, linePaint);
            }
            for (float at : ys) {
                canvas.drawLine(Math.max(0, x), at, width, at, linePaint);
            }
            // ys holds one edge more than the rows shown, hence - 2 for the last row's index.
            int lastRow = row + ys.length - 2;
            int lastCol = col + xs.length - 2;
            // merged ranges first, as one cell each, then the cells outside them: all fills and
            // borders, then the texts, which may run over the cells next to them
            for (boolean text : new boolean[]{false, true}) {
                for (int[] m : sheet.merges) {
                    // Ranges wholly outside the rows and columns shown are skipped.
                    if (m[2] < row || m[0] > lastRow || m[3] < col || m[1] > lastCol) {
                        continue;
                    }
                    RectF rect = new RectF(edge(sheet, true, m[1], col, xs), edge(sheet, false, m[0], row, ys),
                            edge(sheet, true, m[3] + 1, col, xs), edge(sheet, false, m[2] + 1, row, ys));
                    if (!text) {
                        // Inset by one pixel at the left and top to keep the grid lines on those
                        // edges while hiding the inner lines.
                        canvas.drawRect(rect.left + 1, rect.top + 1, rect.right, rect.bottom, background);
                    }
                    // A range is drawn with its top-left cell, and its text may not run past the
                    // range.
                    drawCell(canvas, book.styles(), sheet.cell(m[0], m[1]), rect, text, rect.left, rect.right);
                }
                // Both ends inclusive; rows with no cells are not in the map and draw nothing.
                for (Map.Entry<Integer, TreeMap<Integer, SheetCell>> line : sheet.rows.subMap(row, true, lastRow, true).entrySet()) {
                    int r = line.getKey();
                    TreeMap<Integer, SheetCell> cells = line.getValue();
                    // text that does not wrap runs on over the empty cells up to the nearest cell with
                    // text, so it may come from the nearest such cell outside the view on either side
                    Integer first = text ? filled(cells, col, false) : null;
                    Integer last = text ? filled(cells, lastCol, true) : null;
                    for (SheetCell cell : cells.subMap(first == null ? col : first, true, last == null ? lastCol : last, true).values()) {
                        // Cells inside a merged range are drawn by the range. In the text pass,
                        // cells without text are skipped.
                        if (sheet.mergeAt(r, cell.getColumn()) == null && (!text || !TextUtils.isEmpty(cell.text))) {
                            // Text runs on up to the nearest text cell on each side, or to the
                            // view's edges (0 and width) when there is none.
                            Integer previous = filled(cells, cell.getColumn(), false);
                            Integer next = filled(cells, cell.getColumn(), true);
                            drawCell(canvas, book.styles(), cell, new RectF(edge(sheet, true, cell.getColumn(), col, xs), ys[r - row],
                                    edge(sheet, true, cell.getColumn() + 1, col, xs), ys[r - row + 1]), text,
                                    previous == null ? 0 : edge(sheet, true, previous + 1, col, xs), next == null ? width : edge(sheet, true, next, col, xs));
                        }
                    }
                }
            }
            SheetCell shown = selected;
            // The frame is drawn only when the selected cell belongs to the sheet shown.
            if (shown != null && shown.sheet == sheet.index) {
                canvas.drawRect(edge(sheet, true, shown.getColumn(), col, xs), edge(sheet, false, shown.getRow(), row, ys),
                        edge(sheet, true, shown.getColumn() + 1, col, xs), edge(sheet, false, shown.getRow() + 1, row, ys), selection);
            }
        }
    }

    /** A sheet's used range in pixels: up to its last row and the last column that holds a cell. */
    float[] pageSize(Sheet sheet) {
        int lastCol = 0;
        for (TreeMap<Integer, SheetCell> cells : sheet.rows.values()) {
            // One past the highest column holding a cell, so cells in columns 0 to 4 give the
            // width of 5 columns.
            lastCol = Math.max(lastCol, cells.isEmpty() ? 0 : cells.lastKey() + 1);
        }
        return new float[]{position(sheet, true, lastCol), position(sheet, false, sheet.rows.isEmpty() ? 0 : sheet.rows.lastKey() + 1)};
    }

    /**
     * The sheet's used range drawn into a width x height bitmap, with the watermark: at the scale
     * given, or fitted when it is NaN, inside a margin unless withoutPadding.
     */
    Bitmap drawPage(Sheet sheet, boolean withoutPadding, float scale, int width, int height) {
        float padding = withoutPadding ? 0 : 8 * density;
        float[] size = pageSize(sheet);
        // Fits the used range inside the page less padding on both sides. Math.max(1, …) keeps an
        // empty sheet from dividing by zero. Example: padding 16, page width 1032, area 2000 px
        // gives (1032 - 32) / 2000 = 0.5.
        if (Float.isNaN(scale) || scale <= 0) {
            scale = Math.min((width - 2 * padding) / Math.max(1, size[0]), (height - 2 * padding) / Math.max(1, size[1]));
        }
        int areaWidth = (int) Math.ceil(size[0]);
        int areaHeight = (int) Math.ceil(size[1]);
        Bitmap area = Bitmap.createBitmap(Math.max(1, areaWidth), Math.max(1, areaHeight), Bitmap.Config.ARGB_8888);
        // The area is drawn at its own size from offset 0, then scaled as a bitmap with filtering.
        // The selected cell is framed here too when it is on this sheet.
        drawSheet(new Canvas(area), sheet, 0, 0, areaWidth, areaHeight);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.translate(padding, padding);
        canvas.scale(scale, scale);
        canvas.drawBitmap(area, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only the page is handed back; the caller owns it.
        area.recycle();
        // Resets the transform so the watermark covers the whole page in unscaled page pixels.
        canvas.setMatrix(null);
        if (watermark != null && watermark.visible) {
            watermark.drawWatermark(canvas, new RectF(0, 0, width, height), density);
        }
        return page;
    }

    /** The left (or top) edge of a column (or row) from the sheet's start. */
    private float position(Sheet sheet, boolean columns, int index) {
        // Sums every size before index, so the cost grows with the index.
        float at = 0;
        for (int i = 0; i < index; i++) {
            at += size(sheet, columns, i);
        }
        return at;
    }

    /** Shows the cell's sheet with the cell framed at the top left. */
    void select(SheetCell cell) {
        selected = cell;
        WorkbookController book = workbook;
        if (book == null) {
            return;
        }
        // Switches to the cell's sheet first, so position measures the right sheet.
        book.sheet = cell.sheet;
        Sheet sheet = book.current();
        offsetX = position(sheet, true, cell.getColumn());
        // topOffset is added as in onScroll, so the row lands right below the top area.
        offsetY = position(sheet, false, cell.getRow()) + book.topOffset;
        // postInvalidate, because select may run off the UI thread; selected is volatile for the
        // same reason.
        postInvalidate();
    }

    /** The cell under a point of the view (an empty one when nothing is there; a merged range's first). */
    private SheetCell cellAt(float x, float y) {
        Sheet sheet = workbook.current();
        int col = 0;
        // Stops at the first column whose right edge passes x. A point left of the grid gives
        // column 0.
        for (float at = size(sheet, true, 0) - offsetX; at <= x; at += size(sheet, true, ++col)) {
        }
        int row = 0;
        for (float at = size(sheet, false, 0) - offsetY; at <= y; at += size(sheet, false, ++row)) {
        }
        int[] merge = sheet.mergeAt(row, col);
        if (merge != null) {
            row = merge[0];
            col = merge[1];
        }
        SheetCell cell = sheet.cell(row, col);
        // A missing cell gets a placeholder that is not put into the sheet.
        return cell != null ? cell : new SheetCell(sheet.index, row, col);
    }

    private float size(Sheet sheet, boolean columns, int index) {
        return columns ? columnWidth(sheet, index) : rowHeight(sheet, index);
    }

    /** The left (or top) edge of a column (or row), also for one outside those shown. */
    private float edge(Sheet sheet, boolean columns, int index, int first, float[] edges) {
        // Starts from the nearest known edge, then adds the sizes of columns past it or subtracts
        // those before first. Example: first 5 and index 3 starts at edges[0] and subtracts the
        // sizes of columns 3 and 4.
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
        // A colour of 0 means no border.
        if (color == 0) {
            return null;
        }
        LineStyle line = new LineStyle();
        line.fill = new LineFill();
        line.fill.color = color;
        line.width = density;
        return line;
    }

    /** The column of the nearest cell with text after (or before) col in the row, or null. */
    private static Integer filled(TreeMap<Integer, SheetCell> cells, int col, boolean after) {
        Integer key = after ? cells.higherKey(col) : cells.lowerKey(col);
        // Cells whose text is null or empty are passed over.
        while (key != null && TextUtils.isEmpty(cells.get(key).text)) {
            key = after ? cells.higherKey(key) : cells.lowerKey(key);
        }
        return key;
    }

    /**
     * Draws a cell through CellShape: its format's fill and borders, or (text) its text in its font
     * and alignment; a text wider than the cell that does not wrap runs on between left and right.
     */
    private void drawCell(Canvas canvas, WorkbookStyles styles, SheetCell cell, RectF rect, boolean text, float left, float right) {
        // A merged range whose top-left cell does not exist gets only the background.
        if (cell == null) {
            return;
        }
        WorkbookStyles.CellFormat format = styles.format(cell.xf);
        CellStyle style = new CellStyle();
        // Margins in pixels: 3 dp at the sides and 1 dp at the top and bottom.
        style.leftMargin = style.rightMargin = 3 * density;
        style.topMargin = style.bottomMargin = density;
        style.clipText = true;
        CellShape shape = new CellShape();
        shape.style = style;
        canvas.save();
        if (!text) {
            // A fill of 0 means no fill.
            if (format.fill != 0) {
                style.fill = new FillStyle();
                style.fill.color = format.fill;
            }
            // borders holds left, top, right and bottom, in that order.
            style.leftBorder = border(format.borders[0]);
            style.topBorder = border(format.borders[1]);
            style.rightBorder = border(format.borders[2]);
            style.bottomBorder = border(format.borders[3]);
        } else if (cell.text != null && !cell.text.isEmpty()) {
            WorkbookStyles.Font font = styles.font(cell.xf);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // The size is in points; with no font, 11 pt is used, as for the digit width.
            paint.setTextSize((font == null ? 11 : font.size) * 4 / 3 * density);
            if (font != null) {
                paint.setColor(font.color);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0)));
                paint.setUnderlineText(font.underline);
                paint.setStrikeThruText(font.strike);
            }
            CellDefaults defaults = new CellDefaults();
            // An alignment other than center or right is treated as left.
            String align = format.align == null ? (cell.numeric ? "right" : "left") : format.align;
            defaults.horizontalAlign = align.equals("center") ? CellDefaults.ALIGN_CENTER
                    : align.equals("right") ? CellDefaults.ALIGN_END : CellDefaults.ALIGN_START;
            defaults.verticalAlign = CellDefaults.ALIGN_CENTER;
            shape.cellDefaults = defaults;
            shape.setTextRenderer(new TextRenderer(cell.text, paint, !format.wrap));
            // The width counts both margins plus one pixel.
            float width = paint.measureText(cell.text) + style.leftMargin + style.rightMargin + 1;
            if (!format.wrap && width > rect.width()) {
                // right-aligned text runs on to the left, centred text to both sides
                float start = align.equals("right") ? rect.right - width : align.equals("center") ? rect.centerX() - width / 2 : rect.left;
                rect = new RectF(start, rect.top, start + width, rect.bottom);
                // The clip keeps the run-on text between the nearest text cells on either side.
                canvas.clipRect(left, rect.top, right, rect.bottom);
            }
        }
        shape.setBounds(rect);
        shape.draw(canvas);
        shape.recycle();
        // Undoes the clip before the next cell is drawn.
        canvas.restore();
    }
}
