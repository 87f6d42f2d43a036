/*
 * Sits between a document host, the page model and the editor model. It forwards editing, search
 * and page queries to those models and reacts to their callbacks. The page model reports loading
 * progress, layout and annotation changes back through the callback interfaces, and the controller
 * turns these into host notifications and page view updates. Work on the view is posted through
 * the host rather than run inline. The host's cancelled flag stops both showing the UI and
 * restoring the scroll. The page view is set separately and must be present before pages load,
 * since several callbacks use it without a null check.
 */
package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.os.Bundle;

public class DocxController implements ViewCallback, RenderCallback {
    private static final String TAG = "DocxController";
    /**
     * Built in the constructor around the same page model, so editing works on the document this
     * controller loads.
     */
    private EditorModel editorModel;
    private DocxReaderImpl m_Reader;
    private DocumentHost m_Host;
    /**
     * Created lazily by renderPages, then released and cleared by destroy.
     */
    private PageBitmapRenderer m_PageBitmapRender;
    private PageModel m_PageModel;
    /**
     * Null until setPageView is called; methods that check it skip view work while it is unset.
     */
    private DocxPageView pageView = null;

    public DocxController(DocumentHost host, DocxReaderImpl reader) {
        m_Host = host;
        m_Reader = reader;
        // The page model is created first because the editor model takes it as an argument.
        m_PageModel = new PageModel(m_Host, this);
        editorModel = new EditorModel(m_Host, m_PageModel, this);
    }

    private void updatePageView() {
        DocxPageView layoutPageView = pageView;
        if (layoutPageView != null) {
            layoutPageView.updateLayout();
        }
    }

    private void finishShowUi() {
        // On cancel, SHOW_CANCELLED is reported twice, once with a message and once without, and
        // neither the content nor the completion events are shown.
        if (m_Host.isCancelled()) {
            m_Host.callbacks().reportEventWithMessage(ErrorCode.SHOW_CANCELLED, "show:ui cancel");
            m_Host.callbacks().reportEvent(ErrorCode.SHOW_CANCELLED);
            return;
        }
        DocxPageView layoutPageView = pageView;
        if (layoutPageView != null) {
            layoutPageView.showContent();
        }
        m_Host.callbacks().reportEvent(ErrorCode.SHOW_COMPLETED);
        m_Host.callbacks().onUiShown();
    }

    private void postShowUi() {
        // The host's showScheduled flag makes this one-shot: once a show has been posted, later
        // page loads return here while the flag stays set.
        if (m_Host.isShowScheduled()) {
            return;
        }
        m_Host.post(new Runnable() {
            public void run() {
                DocxController.this.finishShowUi();
            }
        });
        m_Host.setShowScheduled(true);
    }

    public boolean isEmpty() {
        return m_PageModel.isEmpty();
    }

    public void closeDocument() {
        m_Reader.closeDocument();
    }

    public void startEditing() {
        editorModel.startEditing();
    }

    public void stopEditing() {
        editorModel.stopEditing();
    }

    public void finishEditing(boolean keep) {
        editorModel.finishEditing(keep);
    }

    public void selectAll() {
        editorModel.selectAll();
    }

    public void undo() {
        editorModel.undo();
    }

    public void redo() {
        editorModel.redo();
    }

    public void resetEditing() {
        editorModel.resetEditing();
    }

    @Deprecated
    public void setPageView(DocxPageView layoutPageView) {
        pageView = layoutPageView;
    }

    public float getPageWidth(int page) {
        return m_PageModel.getPageWidth(page);
    }

    public float getPageHeight(int page) {
        return m_PageModel.getPageHeight(page);
    }

    public void findText(String text) {
        // Unlike setFindKeyword, this drops the current selection before setting the keyword.
        editorModel.clearSelection();
        editorModel.setFindKeyword(text);
    }

    public void highlightText(String text) {
        editorModel.highlightText(text);
    }

    @Override
    public void invalidatePageView() {
        DocxPageView pageView = this.pageView;
        if (pageView != null) {
            pageView.postInvalidate();
        }
    }

    public void resetSelection() {
        editorModel.resetSelection();
    }

    public void nextMatch() {
        editorModel.nextMatch();
    }

    public void previousMatch() {
        editorModel.previousMatch();
    }

    public void copySelection() {
        editorModel.copySelection();
    }

    public void pasteSelection() {
        editorModel.pasteSelection();
    }

    public void clearSelection() {
        editorModel.clearSelection();
    }

    public void destroy() {
        // The renderer is nulled after release so a later renderPages call would build and start a
        // new one.
        PageBitmapRenderer pageBitmapRender = m_PageBitmapRender;
        if (pageBitmapRender != null) {
            pageBitmapRender.release();
            m_PageBitmapRender = null;
        }
        editorModel.destroy();
        m_PageModel.release();
        // The page view is destroyed last, but the field keeps its reference.
        DocxPageView layoutPageView = pageView;
        if (layoutPageView != null) {
            layoutPageView.destroy();
        }
    }

    public void showToolbar() {
        editorModel.showToolbar();
    }

    public void hideToolbar() {
        editorModel.hideToolbar();
    }

    public void enterFullScreen() {
        editorModel.enterFullScreen();
    }

    public void saveDocument() {
        editorModel.saveDocument();
    }

    public String getSelectedText() {
        return editorModel.getSelectedText();
    }

    public int getPageCount() {
        return m_PageModel.getPageCount();
    }

    @Deprecated
    public PageModel getPageModel() {
        return m_PageModel;
    }

    public DocxPageView getPageView() {
        return pageView;
    }

    @Deprecated
    public EditorModel getEditorModel() {
        return editorModel;
    }

    public String getPageTitle() {
        return m_PageModel.getTitle();
    }

    public void restoreState() {
        // Called on every page load, so the saved bundle is applied only once the saved page index
        // is below the loaded page count. For example, with a saved page 5 it waits until at least
        // 6 pages exist.
        if (!m_Host.isStateRestored() && !m_Host.isRestoreDisabled()) {
            Bundle bundle = m_Host.getSavedState();
            if (bundle != null && m_Host.getSavedPageIndex() < getPageCount()) {
                applyViewState(bundle);
                // Clearing the saved state keeps later page loads from applying it a second time.
                m_Host.setSavedState(null);
            }
        }
    }

    public boolean isAtTop() {
        DocxPageView pageView = this.pageView;
        if (pageView != null) {
            return pageView.isAtTop();
        }
        // Reports false when no page view is set.
        return false;
    }

    public boolean isModified() {
        return m_PageModel.isModified();
    }

    public int openDocument(String path, int type) throws Throwable {
        // Returns 0 after opening and starting a load with no password, or 1 when the page model
        // refuses to open the path.
        if (m_PageModel.open(path, type)) {
            m_PageModel.load(null);
            return 0;
        }
        return 1;
    }

    public void setFindKeyword(String keyword) {
        editorModel.setFindKeyword(keyword);
    }

    public void setEditable(boolean editable) {
        editorModel.setEditable(editable);
    }

    @Override
    public void onContentChanged() {
        resetEditing();
        invalidatePageView();
    }

    public void setReadOnly(boolean readOnly) {
        editorModel.setReadOnly(readOnly);
    }

    @Override
    @Deprecated
    public int getEditState() {
        return editorModel.getEditState();
    }

    public void zoomTo(int percent) {
        // Uses the page view without a null check, so it must already be set.
        pageView.zoomTo(percent);
    }

    private void applyViewState(Bundle bundle) {
        // Saved positions are unscaled and get multiplied by the scale: with Scale 2 and PositionX
        // 100, the view scrolls to x 200. The default scale reads the page view, so the view must
        // be set.
        if (bundle != null) {
            float scale = bundle.getFloat("Scale", pageView.getScale());
            int x = bundle.getInt("PositionX", 0);
            int y = bundle.getInt("PositionY", 0);
            // When the saved orientation differs from the current one, the saved scale and
            // position are dropped. The current scale is kept, y becomes the top of the saved
            // page, and x is the current scroll converted back to unscaled units.
            if (bundle.getInt("Orientation", 0) != bundle.getInt("CurrentOrientation", 0)) {
                scale = pageView.getScale();
                y = Math.round(m_PageModel.getPageTop(bundle.getInt("PageIndex", 0)));
                x = Math.round(pageView.getScrollX() / scale);
            }
            postScrollTo(scale, Math.round(x * scale), Math.round(y * scale));
        }
    }

    public void unlock(String path, String password) throws Throwable {
        // Always opens with type 1 and hands the password to load; when open fails, nothing
        // happens and, unlike openDocument, no code is returned.
        if (m_PageModel.open(path, 1)) {
            m_PageModel.load(password);
        }
    }

    public void setDocumentTitle(String title) {
        m_Reader.setDocumentTitle(title);
    }

    @Override
    public void requestPageViewUpdate() {
        m_Host.post(new Runnable() {
            public void run() {
                DocxController.this.updatePageView();
            }
        });
    }

    public void setAutoSave(boolean autoSave) {
        editorModel.setAutoSave(autoSave);
    }

    public void renderPages(int startPage, int pageCount, int width, int height, boolean noCropMarks) {
        // The renderer is built and started on the first call, then reused. The crop-mark flag is
        // set before each render, so every request uses its own value; bitmaps come back through
        // onBitmapRendered.
        if (m_PageBitmapRender == null) {
            m_PageBitmapRender = new PageBitmapRenderer(m_PageModel, this, "Page2BitmapRender");
            m_PageBitmapRender.start();
        }
        m_PageBitmapRender.setNoCropMarks(noCropMarks);
        m_PageBitmapRender.render(startPage, pageCount, width, height);
    }

    @Override
    public void onBitmapRendered(int page, Bitmap bitmap) {
        // The page number is dropped; the host receives only the bitmap.
        m_Host.callbacks().onBitmapRendered(bitmap);
    }

    public void saveAs(String destPath, String backupPath, boolean clearRevert) {
        m_PageModel.saveAs(destPath, backupPath, clearRevert);
    }

    public void applyEditAction(Bundle bundle) {
        editorModel.applyEditAction(bundle);
    }

    public void insertPicture(String path) {
        editorModel.insertPicture(path);
    }

    private void postScrollTo(final float scale, final int x, final int y) {
        m_Host.post(new Runnable() {
            public void run() {
                DocxController.this.setScaleAndScroll(scale, x, y);
            }
        });
    }

    private void setScaleAndScroll(float scale, int x, int y) {
        // Skips the scroll if showing was cancelled in the meantime. onScrollRestored(true) is
        // sent only when a page view exists to scroll.
        if (m_Host.isCancelled()) {
            m_Host.callbacks().reportEventWithMessage(ErrorCode.SHOW_CANCELLED, "show:ui cancel");
            return;
        }
        DocxPageView pageView = this.pageView;
        if (pageView != null) {
            // The scale is set before scrolling because x and y are already in scaled units.
            pageView.setScale(scale);
            this.pageView.scrollTo(x, y);
            m_Host.callbacks().onScrollRestored(true);
        }
    }

    @Override
    public void onSaveRequested() {
        saveDocument();
    }

    @Override
    public void onPageLoaded(int pages) {
        // Order matters here. The UI show is scheduled first, then saved state is restored, which
        // compares against the current page count, and only then is the page view told.
        postShowUi();
        restoreState();
        pageView.onPageLoaded(pages);
        // onAllPagesLoaded fires only when this load brings the count up to the model's total; the
        // editor's onPageLoaded follows in every case.
        if (m_PageModel.getPageCount() == pages) {
            editorModel.onAllPagesLoaded(pages);
        }
        editorModel.onPageLoaded(pages);
    }

    @Override
    public void onLayoutFinished() {
        pageView.onLayoutFinished();
    }

    @Override
    public void onPageProgress(boolean finished, int pages, boolean redraw) {
        // Progress goes to the host along with the model's total page count. The view is
        // invalidated only when redraw is requested, but the load-state change is reported on
        // every call.
        m_Host.callbacks().onPageProgress(pages, m_PageModel.getPageCount(), finished);
        if (redraw) {
            invalidatePageView();
        }
        m_Host.callbacks().onLoadStateChanged(finished);
    }

    @Override
    public void onAnnotationChanged(Annotation annotation, boolean modified) {
        // A null annotation still refreshes and redraws the view and notifies the host; only
        // adding it to the editor model is skipped.
        if (annotation != null) {
            editorModel.addAnnotation(annotation);
        }
        getPageView().refreshAnnotations();
        getPageView().postInvalidate();
        // The same modified flag fills both arguments of onAnnotationsChanged.
        m_Host.callbacks().onAnnotationsChanged(modified, modified);
        m_Host.callbacks().onContentModified(modified);
    }

    @Override
    public void onEditEvent(int event, String info) {
        editorModel.onEditEvent(event, info);
    }
}
