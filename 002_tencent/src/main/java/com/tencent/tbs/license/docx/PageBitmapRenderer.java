package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

/** Draws pages of a PageModel into bitmaps on its own thread and hands each to a RenderCallback. */
public class PageBitmapRenderer extends HandlerThread {
    /** The length of a crop mark, in points. */
    private static final float CROP_MARK = 18;
    private final PageModel pageModel;
    private final RenderCallback callback;
    private volatile boolean noCropMarks;
    private Handler handler;

    public PageBitmapRenderer(PageModel pageModel, RenderCallback callback, String name) {
        super(name);
        this.pageModel = pageModel;
        this.callback = callback;
    }

    /** Draw no crop marks (the host's deletecropmask). */
    public void setNoCropMarks(boolean noCropMarks) {
        this.noCropMarks = noCropMarks;
    }

    /** Draws the laid-out pages of startPage.. (pageCount of them), each fitted and centred in a width x height bitmap. */
    public void render(final int startPage, final int pageCount, final int width, final int height) {
        // Read when render is called, so a later setNoCropMarks does not change renders already
        // queued.
        final boolean noCropMarks = this.noCropMarks;
        synchronized (this) {
            // start() must come first, because getLooper returns null for a thread not started.
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }
        handler.post(() -> {
            // Pages below 0 are skipped. The count is checked again for each page, since loading
            // may still be adding pages. A zero width or height renders nothing.
            for (int page = Math.max(0, startPage); page < startPage + pageCount && page < pageModel.getPageCount() && width > 0 && height > 0; page++) {
                callback.onBitmapRendered(page, draw(page, width, height, noCropMarks));
            }
        });
    }

    private Bitmap draw(int page, int width, int height, boolean noCropMarks) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float pageWidth = pageModel.getPageWidth(page);
        float pageHeight = pageModel.getPageHeight(page);
        // Fit the page inside the bitmap. A 595x842 page in 1080x1920 gives scale min(1.815,
        // 2.280) = 1.815, so the page is 1528 high and is offset (1920 - 1528) / 2 = 196 down.
        float scale = Math.min(width / pageWidth, height / pageHeight);
        canvas.translate((width - pageWidth * scale) / 2, (height - pageHeight * scale) / 2);
        pageModel.drawPage(canvas, page, scale);
        if (!noCropMarks) {
            // an L at each corner of the text area, pointing into the margins
            Rect text = pageModel.getContentRect(page);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            // Scaled after drawPage, which restores the canvas, so the marks are in the same
            // points as the content rect; the centring translate still applies.
            canvas.scale(scale, scale);
            for (int x : new int[]{text.left, text.right}) {
                for (int y : new int[]{text.top, text.bottom}) {
                    // Each mark points outward: the left edge's mark goes further left and the top
                    // edge's mark further up.
                    canvas.drawLine(x, y, x == text.left ? x - CROP_MARK : x + CROP_MARK, y, paint);
                    canvas.drawLine(x, y, x, y == text.top ? y - CROP_MARK : y + CROP_MARK, paint);
                }
            }
        }
        return bitmap;
    }

    public void release() {
        quit();
    }
}
