/*
 * Draws a row of sheet tabs, one per name, each as wide as its text plus 16 dp of padding on each
 * side, laid left to right from x = 0. The selected tab is the one whose index equals
 * workbook.sheet. On a tap release, onTouchEvent adds up tab widths the same way onDraw does to
 * find the tab under the finger, then reports its index to the listener. The constructor registers
 * the strip on the workbook. Names may be replaced from another thread by swapping the volatile
 * list reference.
 */
package com.tencent.tbs.license.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet tabs under the grid: one tab per sheet name, the shown one white and bold; a tap on a
 * tab shows its sheet.
 */
public class SheetTabStrip extends View {
    /** The strip's height in pixels (48 dp). */
    public static float stripHeight;
    /** The density, for the text size and the tab padding. */
    public float density = 1;
    private final WorkbookController workbook;
    private volatile List<String> names = new ArrayList<>();
    private SheetSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public SheetTabStrip(Context context, WorkbookController workbook) {
        super(context);
        this.workbook = workbook;
        // Stores this strip in the workbook's tabs field so the workbook can reach it.
        workbook.tabs = this;
    }

    public void setSheetSelectInterface(SheetSelectListener listener) {
        this.listener = listener;
    }

    /** Shows these sheet names; may be called off the UI thread. */
    public void setSheetNames(List<String> names) {
        this.names = names;
        postInvalidate();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void release() {
        listener = null;
        // An empty list rather than null lets onDraw and onTouchEvent loop over zero tabs after
        // release.
        names = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Until setSize is called, width and height are 0, so the view asks for no space.
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    private float tabWidth(String name) {
        // The measured text width depends on the paint's current typeface, so a bold tab comes out
        // wider; for example, at density 2 a 60 px label gives 60 + 64 = 124 px.
        return paint.measureText(name) + 32 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xDD, 0xDD, 0xDD));
        paint.setTextSize(14 * density);
        float x = 0;
        List<String> shown = names;
        for (int i = 0; i < shown.size(); i++) {
            boolean selected = i == workbook.sheet;
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float w = tabWidth(shown.get(i));
            paint.setColor(selected ? Color.WHITE : Color.rgb(0xEE, 0xEE, 0xEE));
            // Ending the fill one dp short leaves a gap where the grey background shows as a
            // divider.
            canvas.drawRect(x, 0, x + w - density, getHeight(), paint);
            paint.setColor(selected ? Color.rgb(0x21, 0x73, 0x46) : Color.DKGRAY);
            // The baseline centres the text vertically because ascent is negative; for example,
            // with height 96, ascent -26 and descent 7 the baseline is (96 + 26 - 7) / 2 = 57.5.
            canvas.drawText(shown.get(i), x + 16 * density, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
            x += w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = 0;
            List<String> shown = names;
            for (int i = 0; i < shown.size(); i++) {
                // This matches onDraw's typeface so hit widths equal drawn widths; the text size
                // is still the one onDraw last set on the shared paint.
                paint.setTypeface(i == workbook.sheet ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                x += tabWidth(shown.get(i));
                // A release to the right of the last tab matches no tab, and nothing is reported.
                if (event.getX() < x) {
                    if (listener != null) {
                        listener.onSheetSelected(i);
                    }
                    invalidate();
                    break;
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP reach
        // this view.
        return true;
    }
}
