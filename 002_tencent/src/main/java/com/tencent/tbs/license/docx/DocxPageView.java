package com.tencent.tbs.license.docx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tbs.license.chart.TextWatermark;

import java.util.List;

/** Shows the pages one under another, fitted to the view's width, and scrolls through them. */
public class DocxPageView extends View {
    /** The grey space around and between pages, in pixels. */
    private static final int GAP = 12;
    private final DocumentHost host;
    private final PageModel pageModel;
    private final EditorModel editorModel;
    private final Paint pagePaint = new Paint();
    private float lastTouchY;
    /** The radius of a selection handle, in pixels. */
    private static final int HANDLE = 12;
    private final Paint markPaint = new Paint();
    private GestureDetector gestures;
    /** The handle being dragged: 0 none, 1 the selection's start, 2 its end. */
    private int draggedHandle;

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
                drawMarks(canvas, i, scale);
                pageModel.drawPage(canvas, i, scale);
                canvas.restore();
            }
            top += height + GAP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onSelectionTouch(event)) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int y = getScrollY() + (int) (lastTouchY - event.getY());
            scrollTo(0, Math.max(0, Math.min(y, documentHeight() - getHeight())));
        }
        lastTouchY = event.getY();
        return true;
    }

    /** Draws the find matches (the current one in orange), the selection and its handles under the page's text. */
    private void drawMarks(Canvas canvas, int page, float scale) {
        List<int[]> matches = editorModel.getMatches();
        for (int m = 0; m < matches.size(); m++) {
            markPaint.setColor(m == editorModel.getMatchIndex() ? 0xFFFF9933 : 0xFFFFFF66);
            drawRects(canvas, pageModel.getTextRects(page, matches.get(m)[0], matches.get(m)[1]), scale);
        }
        markPaint.setColor(0xFFB0C8FF);
        drawRects(canvas, pageModel.getTextRects(page, editorModel.getSelectionStart(), editorModel.getSelectionEnd()), scale);
        markPaint.setColor(0xFF3070FF);
        for (int end = 0; end < 2; end++) {
            PointF handle = handle(end == 1);
            if (handle != null && pageModel.getPageOf(end == 1 ? editorModel.getSelectionEnd() - 1 : editorModel.getSelectionStart()) == page) {
                canvas.drawCircle(handle.x - GAP, handle.y + getScrollY() - pageTop(page), HANDLE, markPaint);
            }
        }
    }

    private void drawRects(Canvas canvas, List<RectF> rects, float scale) {
        for (RectF r : rects) {
            canvas.drawRect(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale, markPaint);
        }
    }

    private float pageTop(int page) {
        float top = GAP;
        for (int i = 0; i < page; i++) {
            top += pageModel.getPageHeight(i) * fitScale(i) + GAP;
        }
        return top;
    }

    /** Where a handle of the selection is in the view, null when nothing is selected. */
    private PointF handle(boolean end) {
        int start = editorModel.getSelectionStart();
        int stop = editorModel.getSelectionEnd();
        int page = pageModel.getPageOf(end ? stop - 1 : start);
        List<RectF> rects = start < stop ? pageModel.getTextRects(page, start, stop) : null;
        if (rects == null || rects.isEmpty()) {
            return null;
        }
        RectF r = rects.get(end ? rects.size() - 1 : 0);
        float scale = fitScale(page);
        return new PointF(GAP + (end ? r.right : r.left) * scale, pageTop(page) + r.bottom * scale + HANDLE - getScrollY());
    }

    /** The text offset at a point of the view, -1 below the pages. */
    private int offsetAt(float x, float y) {
        for (int i = 0; i < pageModel.getCurrentPage(); i++) {
            float scale = fitScale(i);
            if (y + getScrollY() < pageTop(i) + pageModel.getPageHeight(i) * scale + GAP) {
                return pageModel.getOffsetAt(i, (x - GAP) / scale, (y + getScrollY() - pageTop(i)) / scale);
            }
        }
        return -1;
    }

    /** A long press selects the word under it and asks for the toolbar; dragging a handle extends the selection. */
    private boolean onSelectionTouch(MotionEvent event) {
        if (gestures == null) {
            gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    int offset = offsetAt(e.getX(), e.getY());
                    if (offset >= 0) {
                        editorModel.selectWord(offset);
                        editorModel.showToolbar();
                    }
                }
            });
        }
        gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggedHandle = 0;
            for (int end = 0; end < 2; end++) {
                PointF handle = handle(end == 1);
                if (handle != null && Math.hypot(handle.x - event.getX(), handle.y - event.getY()) < 3 * HANDLE) {
                    draggedHandle = end + 1;
                }
            }
        } else if (draggedHandle != 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int offset = offsetAt(event.getX(), event.getY() - 2 * HANDLE);
            if (offset >= 0) {
                editorModel.setSelection(draggedHandle == 1 ? offset : editorModel.getSelectionStart(),
                        draggedHandle == 2 ? offset : editorModel.getSelectionEnd());
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean dragged = draggedHandle != 0;
            draggedHandle = 0;
            return dragged;
        }
        return draggedHandle != 0;
    }

    /** Scrolls so that the text from start to end shows a third of the way down. */
    public void scrollToText(int start, int end) {
        int page = pageModel.getPageOf(start);
        List<RectF> rects = pageModel.getTextRects(page, start, end);
        float y = pageTop(page) + (rects.isEmpty() ? 0 : rects.get(0).top * fitScale(page));
        scrollTo(getScrollX(), (int) Math.max(0, Math.min(y - getHeight() / 3f, documentHeight() - getHeight())));
        postInvalidate();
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

    /** This engine makes no annotations; the next draw shows the page as it is. */
    public void refreshAnnotations() {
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
