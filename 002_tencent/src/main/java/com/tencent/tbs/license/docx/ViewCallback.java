package com.tencent.tbs.license.docx;

/** What PageModel and EditorModel report to the controller that owns the view. */
public interface ViewCallback {
    void invalidatePageView();

    void requestPageViewUpdate();

    void onContentChanged();

    int getEditState();

    void onSaveRequested();

    /** Called on the open thread each time a page is laid out; pages is how many are laid out now. */
    void onPageLoaded(int pages);

    void onLayoutFinished();

    void onPageProgress(boolean finished, int pages, boolean redraw);

    void onAnnotationChanged(Annotation annotation, boolean modified);

    void onEditEvent(int event, String info);
}
