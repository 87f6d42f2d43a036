/*
 * Holds one table cell's geometry, style and text renderer, and draws it onto a Canvas. setBounds
 * stores the cell's position and size, then derives two rectangles in the cell's own coordinates:
 * an outer one for the whole cell and an inner one inset by the margins. draw, layoutTextInRect
 * and hitTest all read those rectangles, so setBounds must run before any of them. Until then both
 * rectangles stay all zero. When drawing, style settings take priority and tableStyle fills any
 * gaps.
 */
package com.tencent.tbs.license.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.xlsxreader.txtext.TextRenderer;

public class CellShape {
    /**
     * Position and size of the cell in the parent's coordinates; setBounds copies left and top
     * into originX and originY as well.
     */
    public ShapeBounds bounds = new ShapeBounds();
    private TextRenderer textRenderer = null;
    /**
     * Cell-local rectangles rebuilt by computeRects; hitTest subtracts bounds.left and bounds.top
     * before testing innerRect, which shows both start at 0,0 rather than at the cell position.
     */
    public RectF innerRect = new RectF();
    public RectF outerRect = new RectF();

    /**
     * Per-property settings from style win; tableStyle is consulted in draw only for a fill or
     * border that style leaves null.
     */
    public CellStyle style = null;
    public CellFillAndBorders tableStyle = null;
    public CellDefaults cellDefaults = null;

    public int rowSpan = 1;
    public int colSpan = 1;
    public boolean selectable = false;
    public boolean wrapped = false;
    /**
     * Result of the latest hitTest that had a renderer to test against.
     */
    boolean hit = false;
    /**
     * Holds the renderer's text, copied in when hitTest lands inside the cell.
     */
    String text = ""; //$NON-NLS-1$

    // outer rect covers the whole cell, inner rect is inset by the cell margins
    private void computeRects() {
        // Default margins used when no style is set. Example: a 100 by 40 cell gives an inner rect
        // from 9.6 to 90.4 across and 4.8 to 35.2 down. Margins wider than the cell give an inner
        // rect whose right is left of its left.
        float leftMargin = 9.6f;
        float rightMargin = 9.6f;
        float topMargin = 4.8f;
        float bottomMargin = 4.8f;
        if (style != null) {
            leftMargin = style.leftMargin;
            rightMargin = style.rightMargin;
            topMargin = style.topMargin;
            bottomMargin = style.bottomMargin;
        }

        outerRect.left = 0;
        outerRect.right = bounds.width;
        outerRect.bottom = bounds.height;
        outerRect.top = 0;

        innerRect.left = outerRect.left + leftMargin;
        innerRect.right = outerRect.right - rightMargin;
        innerRect.top = outerRect.top + topMargin;
        innerRect.bottom = outerRect.bottom - bottomMargin;
    }

    public void setTextRenderer(TextRenderer txtext) {
        this.textRenderer = txtext;
    }

    /**
     * Does nothing without a renderer; any exception from the renderer is swallowed, so layout
     * failures leave the text as it was.
     */
    public void layoutText(float width) {
        try {
            if (textRenderer != null) {
                textRenderer.layoutToWidth(width, cellDefaults);
            }
        } catch (Exception e) {
        }
    }

    public boolean isHit() {
        return hit;
    }

    /**
     * Lays text out in innerRect, so it depends on setBounds having computed that rect first.
     */
    public void layoutTextInRect() {
        try {
            if (textRenderer != null) {
                textRenderer.layoutInRect(innerRect, cellDefaults);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the stored origin and size and immediately recomputes both rectangles, so they
     * never lag behind the bounds.
     */
    public void setBounds(RectF rect) {
        bounds.left = bounds.originX = rect.left;
        bounds.top = bounds.originY = rect.top;
        bounds.width = rect.width();
        bounds.height = rect.height();
        computeRects();
    }

    public String getText() {
        return text;
    }

    /**
     * With a renderer this returns the text height at the width minus the side margins (80.8 for
     * width 100 and default margins) plus the top and bottom margins. Without a renderer it
     * returns only top plus bottom, 9.6 by default.
     */
    public float measureHeight(float width) {
        float leftMargin = 9.6f;
        float rightMargin = 9.6f;
        float topMargin = 4.8f;
        float bottomMargin = 4.8f;
        if (style != null) {
            leftMargin = style.leftMargin;
            rightMargin = style.rightMargin;
            topMargin = style.topMargin;
            bottomMargin = style.bottomMargin;
        }
        if (textRenderer != null) {
            float innerWidth = width - leftMargin - rightMargin;
            return textRenderer.measureHeight(innerWidth) + topMargin + bottomMargin;
        }
        return topMargin + bottomMargin;
    }

    public void draw(Canvas pane) {
        // The restore sits outside the try so the canvas state saved here is always popped, even
        // when a draw step throws and the catch swallows it.
        pane.save();
        try {
            bounds.applyTo(pane);

            FillStyle fill = null;
            LineStyle leftBorder = null;
            LineStyle rightBorder = null;
            LineStyle topBorder = null;
            LineStyle bottomBorder = null;
            LineStyle descBorder = null;
            LineStyle ascBorder = null;
            boolean clip = false;

            if (style != null) {
                fill = style.fill;
                leftBorder = style.leftBorder;
                rightBorder = style.rightBorder;
                topBorder = style.topBorder;
                bottomBorder = style.bottomBorder;
                descBorder = style.descBorder;
                ascBorder = style.ascBorder;
                clip = style.clipText;
            }
            if (tableStyle != null) {
                if (fill == null) fill = tableStyle.fill;
                if (leftBorder == null) leftBorder = tableStyle.leftBorder;
                if (rightBorder == null) rightBorder = tableStyle.rightBorder;
                if (topBorder == null) topBorder = tableStyle.topBorder;
                if (bottomBorder == null) bottomBorder = tableStyle.bottomBorder;
                if (descBorder == null) descBorder = tableStyle.descBorder;
                if (ascBorder == null) ascBorder = tableStyle.ascBorder;
            }

            // Fill goes first so borders paint over it, and text is drawn last, on top of both.
            if (fill != null) {
                fill.draw(pane, outerRect);
            }
            if (leftBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.left, outerRect.bottom);
                path.lineTo(outerRect.left, outerRect.top);
                leftBorder.draw(pane, path);
            }
            if (topBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.left, outerRect.top);
                path.lineTo(outerRect.right, outerRect.top);
                topBorder.draw(pane, path);
            }
            if (rightBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.right, outerRect.top);
                path.lineTo(outerRect.right, outerRect.bottom);
                rightBorder.draw(pane, path);
            }
            if (bottomBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.left, outerRect.bottom);
                path.lineTo(outerRect.right, outerRect.bottom);
                bottomBorder.draw(pane, path);
            }
            // The descending diagonal runs top-left to bottom-right; the ascending one runs
            // bottom-left to top-right.
            if (descBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.left, outerRect.top);
                path.lineTo(outerRect.right, outerRect.bottom);
                descBorder.draw(pane, path);
            }
            if (ascBorder != null) {
                Path path = new Path();
                path.moveTo(outerRect.left, outerRect.bottom);
                path.lineTo(outerRect.right, outerRect.top);
                ascBorder.draw(pane, path);
            }

            if (textRenderer != null) {
                // Clipping uses the outer rect while text is placed in the inner rect, so text may
                // spill into the margins but not past the cell edge; restore later removes the
                // clip.
                if (clip) {
                    pane.clipRect(outerRect);
                }
                textRenderer.draw(pane, innerRect, cellDefaults);
            }

        } catch (Exception e) {
        }
        pane.restore();
    }

    public void recycle() {
        if (textRenderer != null) {
            textRenderer.recycle();
        }
    }

    /**
     * x and y arrive in parent coordinates. Example: bounds at 50,20 and a point at 60,30 become
     * 10,10, inside the default inner rect, so hit is set. The path receives the whole cell in
     * parent coordinates, but only points inside the margins count. Without a renderer, hit keeps
     * its previous value.
     */
    public void hitTest(Path path, float x, float y) {
        if (textRenderer != null) {
            x -= bounds.left;
            y -= bounds.top;

            if (innerRect.contains(x, y)) {
                path.addRect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height, Path.Direction.CW);
                path.close();
                hit = true;
                this.text = textRenderer.getText();
            }
            else {
                hit = false;
            }
        }
    }
}
