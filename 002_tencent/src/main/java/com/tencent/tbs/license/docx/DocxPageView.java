package com.tencent.tbs.license.docx;

import android.os.Bundle;
import android.view.View;

import com.tencent.tbs.license.chart.TextWatermark;

/** Shows the pages one under another, fitted to the view's width, and scrolls through them. */
public class DocxPageView extends View {
    private final DocumentHost host;
    private final PageModel pageModel;
    private final EditorModel editorModel;

    public DocxPageView(DocumentHost host, PageModel pageModel, EditorModel editorModel) {
        super(host.getActivity());
        this.host = host;
        this.pageModel = pageModel;
        this.editorModel = editorModel;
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
