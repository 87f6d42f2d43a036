/*
 * Draws a single table cell onto a Robolectric bitmap and checks fill, border precedence and text
 * clipping by sampling pixels. The test also checks that measured cell height adds the cell's
 * margins to the text height. drawCell builds the same cell each time and differs only in the clip
 * flag. It returns a count of dark pixels below the cell.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;
import com.quaviza.xlsxreader.txtext.TextRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellShapeTest {
    private static LineStyle border(int color) {
        LineStyle line = new LineStyle();
        line.fill = new LineFill();
        line.fill.color = color;
        // A width of 2 makes each border line cover the sampled edge pixels.
        line.width = 2;
        return line;
    }

    /** Draws a 100 x 40 cell at 50,50 with long wrapping text; returns the dark pixels below the cell. */
    private static int drawCell(Bitmap bitmap, boolean clip) {
        // The bitmap is reused across calls, so it is cleared before each draw.
        bitmap.eraseColor(Color.WHITE);
        CellShape cell = new CellShape();
        cell.style = new CellStyle();
        cell.style.fill = new FillStyle();
        cell.style.fill.color = Color.YELLOW;
        cell.style.leftBorder = border(Color.BLUE);
        cell.style.clipText = clip;
        cell.tableStyle = new CellFillAndBorders();
        cell.tableStyle.leftBorder = border(Color.GREEN);
        cell.tableStyle.bottomBorder = border(Color.RED);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        cell.setTextRenderer(new TextRenderer("WWWWWWWWWWWWWWWWWWWW", paint));
        // The bounds span 50 to 150 across and 50 to 90 down. Twenty 24-point W's cannot fit on
        // one line, so the text wraps into several lines.
        cell.setBounds(new RectF(50, 50, 150, 90));
        cell.layoutTextInRect();
        cell.draw(new Canvas(bitmap));

        assertEquals(Color.YELLOW, bitmap.getPixel(146, 60));
        // The cell style's blue left border is drawn in place of the table style's green one.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 70));
        // The cell style sets no bottom border, so the table style's red one shows at y 90.
        assertEquals(Color.RED, bitmap.getPixel(120, 90));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 48));
        int inside = 0, below = 0;
        for (int y = 50; y < 200; y++)
            for (int x = 0; x < 200; x++)
                if (Color.red(bitmap.getPixel(x, y)) < 60 && Color.green(bitmap.getPixel(x, y)) < 60) {
                    if (y < 88) inside++;
                    else if (y > 92) below++;
                }
        assertTrue("text drawn in the cell", inside > 100);
        return below;
    }

    @Test
    public void cellDrawsFillBordersAndTextClippedToTheCell() {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // With clipping, nothing escapes below the cell. Without it, the wrapped lines run on
        // downward.
        assertEquals(0, drawCell(bitmap, true));
        assertTrue("unclipped text runs on below the cell", drawCell(bitmap, false) > 100);
    }

    @Test
    public void measuredHeightTakesInTheTopAndBottomMargins() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(24);
        TextRenderer text = new TextRenderer("WWWWWWWWWWWWWWWWWWWW", paint);
        CellShape cell = new CellShape();
        cell.setTextRenderer(text);
        // Text is measured at 80.8 for a 100-wide cell, so horizontal margins take 19.2. The
        // height adds 9.6 for the top and bottom margins.
        assertEquals(text.measureHeight(80.8f) + 9.6f, cell.measureHeight(100), 0.01f);
    }
}
