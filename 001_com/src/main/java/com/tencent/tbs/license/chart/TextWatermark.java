/*
 * Draws a text watermark inside a rectangle on a Canvas, rotated about the rectangle's center. It
 * draws either one centered copy of text or, when tiled is set, rows of the text repeated across
 * the area. The tiled rows are built once and cached in tiledText, so later calls reuse them even
 * if text or scale change, until tiledText is emptied again.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

public class TextWatermark {
    public int color;
    public float rotation;
    public String text;
    public float textSize;
    public boolean tiled;
    public String tiledText;
    public boolean visible;

    public TextWatermark(final String text, final int color, final float textSize, final float rotation, final boolean visible, final boolean tiled) {
        this.tiledText = "";
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.rotation = rotation;
        this.visible = visible;
        this.tiled = tiled;
    }

    public void drawWatermark(final Canvas canvas, final RectF rectF, final float scale) {
        // A rectangle with zero width or height draws nothing and leaves the canvas state
        // untouched.
        if (rectF.width() != 0.0f && rectF.height() != 0.0f) {
            canvas.save();
            // The clip is set before the rotation, so it stays axis-aligned to rectF while the
            // text is drawn rotated.
            canvas.clipRect(rectF);
            canvas.rotate(this.rotation, rectF.centerX(), rectF.centerY());
            final Paint paint = new Paint();
            paint.setColor(this.color);
            paint.setTextSize(this.textSize * scale);
            paint.setAntiAlias(true);
            final int diagonal = (int)Math.sqrt(rectF.width() * rectF.width() + rectF.height() * rectF.height());
            // Half the diagonal, floored at 1 so the row count below never divides by zero; a 300
            // by 400 rect gives diagonal 500, lineHeight 250 and two rows.
            final int lineHeight = Math.max(1, diagonal / 2);
            if (this.tiled) {
                if (TextUtils.isEmpty(this.tiledText)) {
                    // Build rows of the text repeated with 16-space gaps, wide enough to cover the rotated area
                    String spaces = "";
                    for (int i = 0; i < 16; ++i) {
                        spaces += " ";
                    }
                    final float spacesWidth = paint.measureText(spaces);
                    final float textWidth = paint.measureText(this.text);
                    final String unit = this.text + spaces;
                    final float unitWidth = textWidth + spacesWidth;
                    String rows = "";
                    for (int lineCount = diagonal / lineHeight, line = 0; line < lineCount; ++line) {
                        String lineText = unit;
                        // Starts two units to the left and adds units until x reaches the
                        // diagonal; with unitWidth 100 and diagonal 500, x runs from -200 to 400,
                        // adding seven units, eight in all.
                        for (float x = -2.0f * unitWidth; x < diagonal; x += unitWidth) {
                            lineText += unit;
                        }
                        rows = rows + lineText + "\n";
                    }
                    this.tiledText = rows;
                }
                final String[] split = this.tiledText.split("\n");
                for (int row = 0; row < split.length; ++row) {
                    int index = 0;
                    float offsetX = 0.0f;
                    while (index < split[row].length()) {
                        final int next = index + 1;
                        final String ch = split[row].substring(index, index + 1);
                        canvas.drawText(ch, offsetX + rectF.left, rectF.top + (row + 1) * lineHeight, paint);
                        // Each character advances by a set step: the full text size when its
                        // unscaled width is within 1 of textSize, a quarter of it when near
                        // textSize/4, and otherwise its measured width.
                        if (Math.abs(paint.measureText(ch) / scale - this.textSize) < 1.0f) {
                            offsetX += this.textSize * scale;
                            index = next;
                        }
                        else if (Math.abs(paint.measureText(ch) / scale - this.textSize / 4.0f) < 1.0f) {
                            offsetX += this.textSize * scale / 4.0f;
                            index = next;
                        }
                        else {
                            offsetX += paint.measureText(ch);
                            index = next;
                        }
                    }
                }
            }
            else {
                // Centered horizontally by measured width; the y value is the baseline, computed
                // from the text size rather than the glyph bounds.
                canvas.drawText(this.text, (rectF.width() - paint.measureText(this.text)) / 2.0f + rectF.left, (rectF.height() - paint.getTextSize()) / 2.0f + rectF.top, paint);
            }
            canvas.restore();
        }
    }
}
