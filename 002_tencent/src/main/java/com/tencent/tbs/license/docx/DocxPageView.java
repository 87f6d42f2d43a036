package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tbs.license.chart.TextWatermark;

import java.util.List;

/**
 * Shows the pages one under another at one scale (pixels a point; at first the widest page fills
 * the view's width), and scrolls through them. A page's top is GAP pixels and its PageModel.getPageTop
 * at the scale under the view's top, so that a position in points is one in the view. Below the host's title bar and above its bottom bar
 * it leaves the heights the host gives.
 */
public class DocxPageView extends View {
    /** The grey space around the pages, in pixels. */
    private static final int GAP = 12;
    private final DocumentHost host;
    private final PageModel pageModel;
    private final EditorModel editorModel;
    private final Paint pagePaint = new Paint();
    /** The line between two pages. */
    private final Paint edgePaint = new Paint();
    private final GestureDetector gestures;
    /** Pixels a point; 0 while the pages fit the width. */
    private float scale;
    private int topSpace;
    private int bottomSpace;
    private volatile boolean layoutFinished;
    private TextWatermark watermark;
    /** The radius of a selection handle, in pixels. */
    private static final int HANDLE = 12;
    private final Paint markPaint = new Paint();
    /** The handle being dragged: 0 none, 1 the selection's start, 2 its end. */
    private int draggedHandle;

    public DocxPageView(DocumentHost host, PageModel pageModel, EditorModel editorModel) {
        super(host.getActivity());
        this.host = host;
        this.pageModel = pageModel;
        this.editorModel = editorModel;
        pagePaint.setColor(Color.WHITE);
        edgePaint.setColor(0xFFAAAAAA);
        // The scale starts at 0, which means fitting the width.
        host.setFitScreen(true);
        gestures = new GestureDetector(host.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the distance from the last event to this one, opposite to
                // the finger, so adding it moves the content with the finger.
                scrollWithin(getScrollX() + distanceX, getScrollY() + distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (host.isDoubleTapOrLongPressEnabled()) {
                    // 100 is the fit scale itself, which setScale treats as fitting again.
                    zoomTo(host.isFitScreen() ? 200 : 100);
                }
                return true;
            }

            /** Selects the word under the press and asks for the toolbar. */
            @Override
            public void onLongPress(MotionEvent e) {
                int offset = offsetAt(e.getX(), e.getY());
                // A press where no text is (offset -1) selects nothing.
                if (host.isDoubleTapOrLongPressEnabled() && offset >= 0) {
                    editorModel.selectWord(offset);
                    editorModel.showToolbar();
                }
            }
        });
    }

    /** The scale at which the widest page fills the view's width. */
    private float fitScale() {
        float widest = widestPage();
        // Before the first layout the width is 0, and with no pages widest is 0; both fall back to
        // 1. A view 1080 wide and a 612-point page give (1080 - 24) / 612, about 1.73.
        return widest > 0 && getWidth() > 2 * GAP ? (getWidth() - 2 * GAP) / widest : 1f;
    }

    private float widestPage() {
        float widest = 0;
        for (int i = 0; i < pageModel.getPageCount(); i++) {
            widest = Math.max(widest, pageModel.getPageWidth(i));
        }
        return widest;
    }

    /** The page's place in the view's content, its top at top; narrower pages are centred. */
    private RectF pageRect(int page, float top, float scale) {
        float width = pageModel.getPageWidth(page) * scale;
        // A page wider than the view starts at GAP rather than off the left edge.
        float left = Math.max(GAP, (getWidth() - width) / 2);
        return new RectF(left, top, left + width, top + pageModel.getPageHeight(page) * scale);
    }

    /** The page's place in the view's content at the scale. */
    private RectF pageRect(int page) {
        return pageRect(page, firstTop() + pageModel.getPageTop(page) * getScale(), getScale());
    }

    /** The top of the first page; each next page starts where the one before ends. */
    private float firstTop() {
        return topSpace + GAP;
    }

    private float documentHeight() {
        // Gaps above the first page and below the last, plus the host's bars; pages touch with no
        // gap between.
        float height = firstTop() + GAP + bottomSpace;
        for (int i = 0; i < pageModel.getPageCount(); i++) {
            height += pageModel.getPageHeight(i) * getScale();
        }
        return height;
    }

    private float documentWidth() {
        return widestPage() * getScale() + 2 * GAP;
    }

    private void scrollWithin(float x, float y) {
        // The outer max(0, …) wins when the document is smaller than the view, pinning the scroll
        // at 0.
        scrollTo(Math.round(Math.max(0, Math.min(x, documentWidth() - getWidth()))),
                Math.round(Math.max(0, Math.min(y, documentHeight() - getHeight()))));
    }

    /** The page that shows at the view's content height y. */
    private int pageAt(float y) {
        float top = firstTop();
        int count = pageModel.getPageCount();
        for (int i = 0; i < count; i++) {
            top += pageModel.getPageHeight(i) * getScale();
            if (y < top) {
                return i;
            }
        }
        // A y below the last page gives the last page, and 0 when there are none.
        return Math.max(0, count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFDDDDDD);
        float scale = getScale();
        PageBitmaps bitmaps = host.pageBitmaps();
        float top = firstTop();
        for (int i = 0; i < pageModel.getPageCount(); i++) {
            RectF page = pageRect(i, top, scale);
            // Only pages crossing the visible band are drawn; top still advances past the others.
            if (page.top < getScrollY() + getHeight() && page.bottom > getScrollY()) {
                canvas.drawRect(page, pagePaint);
                if (i > 0) {
                    canvas.drawLine(page.left, page.top, page.right, page.top, edgePaint);
                }
                canvas.save();
                canvas.translate(page.left, page.top);
                // Marks go before drawPage so the text is drawn over them, in points from the
                // page's corner.
                drawMarks(canvas, i, scale);
                pageModel.drawPage(canvas, i, scale);
                canvas.restore();
                // After restore, so the host's bitmaps are placed in the view's content
                // coordinates.
                bitmaps.drawOver(canvas, i, page);
                if (watermark != null) {
                    watermark.drawWatermark(canvas, page, scale);
                }
            }
            top = page.bottom;
        }
        drawHandles(canvas, bitmaps);
        Bitmap base = bitmaps.getBaseBitmap();
        if (!layoutFinished && base != null) {
            // the pages still to come
            float width = getWidth() - 2 * GAP;
            // Kept to the bitmap's aspect ratio: a 100x140 base on a width of 1056 is 1478.4
            // pixels high.
            canvas.drawBitmap(base, null, new RectF(GAP, top, GAP + width, top + width * base.getHeight() / base.getWidth()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a handle is dragged the gestures see nothing, so the view does not scroll with it.
        return onHandleTouch(event) || gestures.onTouchEvent(event);
    }

    /** Draws the find matches (the current one in orange) and the selection under the page's text. */
    private void drawMarks(Canvas canvas, int page, float scale) {
        List<int[]> matches = editorModel.getMatches();
        for (int m = 0; m < matches.size(); m++) {
            markPaint.setColor(m == editorModel.getMatchIndex() ? 0xFFFF9933 : 0xFFFFFF66);
            drawRects(canvas, pageModel.getTextRects(page, matches.get(m)[0], matches.get(m)[1]), scale);
        }
        markPaint.setColor(0xFFB0C8FF);
        drawRects(canvas, pageModel.getTextRects(page, editorModel.getSelectionStart(), editorModel.getSelectionEnd()), scale);
    }

    private void drawRects(Canvas canvas, List<RectF> rects, float scale) {
        for (RectF r : rects) {
            // Text rects are in points; scaling puts them in pixels.
            canvas.drawRect(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale, markPaint);
        }
    }

    /** Draws the selection's handles: the host's start and end bitmaps hanging under the text, else circles. */
    private void drawHandles(Canvas canvas, PageBitmaps bitmaps) {
        markPaint.setColor(0xFF3070FF);
        for (int end = 0; end < 2; end++) {
            PointF handle = handle(end == 1);
            Bitmap bitmap = end == 1 ? bitmaps.getEndBitmap() : bitmaps.getStartBitmap();
            if (handle != null && bitmap != null) {
                // The bitmap's top meets the text's bottom, centred on the handle.
                canvas.drawBitmap(bitmap, handle.x - bitmap.getWidth() / 2f, handle.y - HANDLE, null);
            } else if (handle != null) {
                canvas.drawCircle(handle.x, handle.y, HANDLE, markPaint);
            }
        }
    }

    /** Where a handle of the selection is in the view's content, null when nothing is selected. */
    private PointF handle(boolean end) {
        int start = editorModel.getSelectionStart();
        int stop = editorModel.getSelectionEnd();
        // The end is exclusive, so the end handle belongs to the page of the last selected
        // character.
        int page = pageModel.getPageOf(end ? stop - 1 : start);
        List<RectF> rects = start < stop ? pageModel.getTextRects(page, start, stop) : null;
        if (rects == null || rects.isEmpty()) {
            return null;
        }
        RectF r = rects.get(end ? rects.size() - 1 : 0);
        RectF shown = pageRect(page);
        // In the view's content, HANDLE pixels below the text's bottom.
        return new PointF(shown.left + (end ? r.right : r.left) * getScale(), shown.top + r.bottom * getScale() + HANDLE);
    }

    /** The text offset at a point of the view, -1 where no page shows text. */
    private int offsetAt(float x, float y) {
        if (pageModel.getPageCount() == 0) {
            return -1;
        }
        int page = pageAt(y + getScrollY());
        RectF shown = pageRect(page);
        // Turns view coordinates into points on that page.
        return pageModel.getOffsetAt(page, (x + getScrollX() - shown.left) / getScale(), (y + getScrollY() - shown.top) / getScale());
    }

    /** A press on a handle drags it, extending the selection; true while it does. */
    private boolean onHandleTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            draggedHandle = 0;
            for (int end = 0; end < 2; end++) {
                PointF handle = handle(end == 1);
                // A press within 3 * HANDLE pixels grabs a handle; the end is tried second, so it
                // wins when both are in reach.
                if (handle != null && Math.hypot(handle.x - getScrollX() - event.getX(), handle.y - getScrollY() - event.getY()) < 3 * HANDLE) {
                    draggedHandle = end + 1;
                }
            }
        } else if (draggedHandle != 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The offset is taken 2 * HANDLE pixels above the finger, near the text the handle
            // hangs under.
            int offset = offsetAt(event.getX(), event.getY() - 2 * HANDLE);
            if (offset >= 0) {
                // Only the dragged end moves; the other keeps its offset.
                editorModel.setSelection(draggedHandle == 1 ? offset : editorModel.getSelectionStart(),
                        draggedHandle == 2 ? offset : editorModel.getSelectionEnd());
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean dragged = draggedHandle != 0;
            draggedHandle = 0;
            // True on the up that ends a drag, so the gestures never see it.
            return dragged;
        }
        return draggedHandle != 0;
    }

    /** Scrolls so that the text from start to end shows a third of the way down. */
    public void scrollToText(int start, int end) {
        int page = pageModel.getPageOf(start);
        List<RectF> rects = pageModel.getTextRects(page, start, end);
        float y = pageRect(page).top + (rects.isEmpty() ? 0 : rects.get(0).top * getScale());
        // Clamped like any scroll, so text near either end of the document may sit higher or lower
        // than a third.
        scrollWithin(getScrollX(), y - getHeight() / 3f);
        postInvalidate();
    }

    /** Called from the open thread. */
    public void onPageLoaded(int pages) {
        layoutFinished = false;
        // postInvalidate, not invalidate, since this runs off the main thread.
        postInvalidate();
    }

    /** Called from the open thread. */
    public void onLayoutFinished() {
        layoutFinished = true;
        postInvalidate();
    }

    public void showContent() {
        // invalidate, so call this only on the main thread.
        invalidate();
    }

    public void updateLayout() {
        invalidate();
    }

    /** This engine makes no annotations; the next draw shows the page as it is. */
    public void refreshAnnotations() {
    }

    /** Whether the view shows the top of the document. */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /** Saves the scale, the position in points at that scale, the orientation and the top page. */
    public void updateState(Bundle state) {
        float scale = getScale();
        state.putFloat("Scale", scale);
        // Positions are saved in points so they hold at another scale: scroll 900 at scale 1.5
        // saves 600.
        state.putInt("PositionX", Math.round(getScrollX() / scale));
        state.putInt("PositionY", Math.round(getScrollY() / scale));
        state.putInt("Orientation", getResources().getConfiguration().orientation);
        // The page at the view's top edge.
        state.putInt("PageIndex", pageAt(getScrollY()));
    }

    public float getScale() {
        // A set scale wins; 0 or less follows the view's width.
        return scale > 0 ? scale : fitScale();
    }

    /** Pixels a point; 0 or less fits the pages to the width again. */
    public void setScale(float scale) {
        float before = getScale();
        this.scale = scale;
        // A scale within 0.001 of the fit scale counts as fitting, so zoomTo(100) sets the flag.
        host.setFitScreen(scale <= 0 || Math.abs(scale - fitScale()) < 0.001f);
        float ratio = getScale() / before;
        // The scroll keeps its place in proportion: 400 at scale 1.5 becomes 800 at 3.
        scrollWithin(getScrollX() * ratio, getScrollY() * ratio);
        invalidate();
    }

    /** Zooms to a percentage of the scale at which the pages fit the width; 0 fits them again. */
    public void zoomTo(int percent) {
        setScale(fitScale() * percent / 100f);
    }

    /** The height of the host's title bar over the view's top. */
    public void setScrollInitHeight(int height) {
        topSpace = height;
        invalidate();
    }

    /** The height of the host's bar over the view's bottom. */
    public void setScrollBottomHeight(int height) {
        bottomSpace = height;
        invalidate();
    }

    /** Scrolls to a percentage of the document's height, from the host's scroll bar. */
    public void setProgress(int progress) {
        // Progress 50 puts the view's top halfway down the scrollable height.
        scrollWithin(getScrollX(), (documentHeight() - getHeight()) * progress / 100f);
    }

    /** Drawn over every page. */
    public void setWatermark(TextWatermark watermark) {
        this.watermark = watermark;
        postInvalidate();
    }

    public void destroy() {
    }
}
