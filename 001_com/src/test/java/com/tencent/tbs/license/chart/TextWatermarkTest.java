/*
 * Draws TextWatermark into a white 400 by 300 bitmap under Robolectric and counts red pixels
 * inside and outside RECT. This shows that both the centred and the tiled layouts are clipped to
 * the given rectangle, and that degenerate rectangles draw without failing.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextWatermarkTest {
    private static final RectF RECT = new RectF(50, 40, 350, 240);

    /** Counts the red pixels inside and outside RECT, as {inside, outside}. */
    private static int[] draw(TextWatermark watermark, RectF rect) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        watermark.drawWatermark(new Canvas(bitmap), rect, 1.0f);
        int[] counts = new int[2];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // White has green 255 and is never counted, while red text and the mostly red
                // blended pixels at its edges, with green under 200, are.
                if (Color.red(p) > 128 && Color.green(p) < 200) {
                    // The pixel centre decides inside or outside, and RECT is used even when the
                    // watermark was drawn into another rectangle.
                    counts[RECT.contains(x + 0.5f, y + 0.5f) ? 0 : 1]++;
                }
            }
        }
        return counts;
    }

    @Test
    public void centredAndTiledTextStayInsideTheRectangle() {
        int[] centred = draw(new TextWatermark("CONFIDENTIAL", Color.RED, 30, 0, true, false), RECT);
        assertTrue("centred text drawn", centred[0] > 50);
        assertEquals(0, centred[1]);
        int[] tiled = draw(new TextWatermark("DRAFT", Color.RED, 24, -30, true, true), RECT);
        assertTrue("tiled text drawn", tiled[0] > 50);
        assertEquals(0, tiled[1]);
        // A zero-width rectangle lying on RECT's left edge gets no text inside RECT.
        assertEquals(0, draw(new TextWatermark("DRAFT", Color.RED, 24, 0, true, true), new RectF(50, 40, 50, 240))[0]);
        // a rectangle whose diagonal is under two pixels draws without failing
        draw(new TextWatermark("DRAFT", Color.RED, 24, 0, true, true), new RectF(50, 40, 51, 41));
        new WatermarkText("DRAFT", Color.RED, 24, 0, true, true).drawWatermark(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), new RectF(1, 1, 2, 2), 1.0f);
    }
}
