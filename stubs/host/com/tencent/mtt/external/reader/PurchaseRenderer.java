package com.tencent.mtt.external.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the host app's purchase view: it draws a plain "purchase required" panel into a
 * bitmap for the reader to show over a chapter that is not paid. It unlocks nothing.
 */
public class PurchaseRenderer {
    private Bitmap bitmap;

    /** Draws the panel for a view of width by height: the full width, a third of the height. */
    public void prepare(int width, int height) {
        int panelHeight = height / 3;
        if (width <= 0 || panelHeight <= 0) {
            bitmap = null;
            return;
        }
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == panelHeight) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, panelHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFE0B2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF4E342E);
        paint.setTextSize(Math.min(panelHeight / 4f, width / 12f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Purchase required", width / 2f, panelHeight / 2f, paint);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
