package com.tencent.tbs.license.docx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tbs.license.chart.TextWatermark;

/** Shows the pages one under another, fitted to the view's width, and scrolls through them. */
public class DocxPageView extends View {
    /** The grey space around and between pages, in pixels. */
    private static final int GAP = 12;
    private final DocumentHost host;
    private final PageModel pageModel;
    private final EditorModel editorModel;
    private final Paint pagePaint = new Paint();
    private float lastTouchY;

    public DocxPageView(DocumentHost host, PageModel pageModel, EditorModel editorModel) {
        super(host.getActivity());
        this.host = host;
        this.pageModel = pageModel;
        this.editorModel = editorModel;
    }

    /** The scale from the page's points to the view's pixels: the page fills the view's width. */
    private float fitScale(int page) {
        return (getWidth() - 2 * GAP) / pageModel.getPageWidth(page);
    }

    private int documentHeight() {
        float height = GAP;
        for (int i = 0; i < pageModel.getCurrentPage(); i++) {
            height += pageModel.getPageHeight(i) * fitScale(i) + GAP;
        }
        return (int) height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFDDDDDD);
        pagePaint.setColor(0xFFFFFFFF);
        float top = GAP;
        for (int i = 0; i < pageModel.getCurrentPage(); i++) {
            float scale = fitScale(i);
            float height = pageModel.getPageHeight(i) * scale;
            if (top < getScrollY() + getHeight() && top + height > getScrollY()) {
                canvas.save();
                canvas.translate(GAP, top);
                canvas.drawRect(0, 0, getWidth() - 2 * GAP, height, pagePaint);
                pageModel.drawPage(canvas, i, scale);
                canvas.restore();
            }
            top += height + GAP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int y = getScrollY() + (int) (lastTouchY - event.getY());
            scrollTo(0, Math.max(0, Math.min(y, documentHeight() - getHeight())));
        }
        lastTouchY = event.getY();
        return true;
    }

    /** Called from the open thread. */
    public void onPageLoaded(int pages) {
        postInvalidate();
    }

    /** Called from the open thread. */
    public void onLayoutFinished() {
        postInvalidate();
    }

    public void showContent() {
        invalidate();
    }

    public void updateLayout() {
        invalidate();
    }

    public void refreshAnnotations() {
        // Filled by the editing job (issue 10).
    }

    /** Whether the view shows the top of the document. */
    public boolean isScrolling() {
        return getScrollY() <= 0;
    }

    public void updateState(Bundle state) {
        // Filled by the view state job (issue 11).
    }

    public float getScale() {
        // Filled by the zoom job (issue 11).
        return 1f;
    }

    public void setScale(float scale) {
        // Filled by the zoom job (issue 11).
    }

    public void zoomTo(int percent) {
        // Filled by the zoom job (issue 11).
    }

    public void setScrollInitHeight(int height) {
        // Filled by the host chrome job (issue 11).
    }

    public void setScrollBottomHeight(int height) {
        // Filled by the host chrome job (issue 11).
    }

    public void setProgress(int progress) {
        // Filled by the host chrome job (issue 11).
    }

    public void setWatermark(TextWatermark watermark) {
        // Filled by the watermark job (issue 11).
    }

    public void destroy() {
    }
}
