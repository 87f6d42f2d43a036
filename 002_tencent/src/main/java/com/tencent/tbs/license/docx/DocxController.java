package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.os.Bundle;

public class DocxController implements ViewCallback, RenderCallback {
    private static final String TAG = "DocxController";
    private EditorModel editorModel;
    private DocxReaderImpl m_Controller;
    private DocumentHost m_Host;
    private PageBitmapRenderer m_PageBitmapRender;
    private PageModel m_PageModel;
    private DocxPageView pageView = null;

    public DocxController(DocumentHost documentHost, DocxReaderImpl docxReaderImpl) {
        m_Host = documentHost;
        m_Controller = docxReaderImpl;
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
        if (m_Host.isCancelled()) {
            m_Host.getListener().reportEventWithMessage(ErrorCode.SHOW_CANCELLED, "show:ui cancel");
            m_Host.getListener().reportEvent(ErrorCode.SHOW_CANCELLED);
            return;
        }
        DocxPageView layoutPageView = pageView;
        if (layoutPageView != null) {
            layoutPageView.showContent();
        }
        m_Host.getListener().reportEvent(ErrorCode.SHOW_COMPLETED);
        m_Host.getListener().onUiShown();
    }

    private void postShowUi() {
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

    public boolean isRenderReady() {
        return m_PageModel.isRenderReady();
    }

    public void closeDocument() {
        m_Controller.closeDocument();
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

    public float getPageWidth(int i) {
        return m_PageModel.getPageWidth(i);
    }

    public float getPageHeight(int i) {
        return m_PageModel.getPageHeight(i);
    }

    public void findText(String str) {
        editorModel.clearSelection();
        editorModel.setPassword(str);
    }

    public void highlightText(String str) {
        editorModel.highlightText(str);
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
        PageBitmapRenderer pageBitmapRender = m_PageBitmapRender;
        if (pageBitmapRender != null) {
            pageBitmapRender.release();
            m_PageBitmapRender = null;
        }
        editorModel.destroy();
        m_PageModel.release();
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

    public int getCurrentPage() {
        return m_PageModel.getCurrentPage();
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
        if (!m_Host.isStateRestored() && !m_Host.isRestoreDisabled()) {
            Bundle bundle = m_Host.getSavedState();
            if (bundle != null && m_Host.getSavedPageIndex() < getCurrentPage()) {
                applyViewState(bundle);
                m_Host.setSavedState((Bundle) null);
            }
        }
    }

    public boolean isScrolling() {
        DocxPageView pageView = this.pageView;
        if (pageView != null) {
            return pageView.isScrolling();
        }
        return false;
    }

    public boolean canEdit() {
        return m_PageModel.canEdit();
    }

    public int openDocument(String str, int i) throws Throwable {
        if (m_PageModel.open(str, i)) {
            m_PageModel.load((String) null);
            return 0;
        }
        return 1;
    }

    public void setPassword(String str) {
        editorModel.setPassword(str);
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

    public void zoomTo(int i) {
        pageView.zoomTo(i);
    }

    private void applyViewState(Bundle bundle) {
        if (bundle != null) {
            float scale = bundle.getFloat("Scale", pageView.getScale());
            int x = bundle.getInt("PositionX", 0);
            int y = bundle.getInt("PositionY", 0);
            if (bundle.getInt("Orientation", 0) != bundle.getInt("CurrentOrientation", 0)) {
                scale = pageView.getScale();
                y = Math.round(m_PageModel.getPageTop(bundle.getInt("PageIndex", 0)));
                x = Math.round(pageView.getScrollX() / scale);
            }
            float scrollY = Math.round(y * scale);
            postScrollTo(scale, Math.round(Math.round(x * scale)), Math.round(scrollY));
        }
    }

    public void unlock(String str, String str2) throws Throwable {
        if (m_PageModel.open(str, 1)) {
            m_PageModel.load(str2);
        }
    }

    public void setDocumentTitle(String str) {
        m_Controller.setDocumentTitle(str);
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

    public void renderTile(int left, int top, int right, int bottom, boolean highQuality) {
        if (m_PageBitmapRender == null) {
            m_PageBitmapRender = new PageBitmapRenderer(m_PageModel, this, "Page2BitmapRender");
            m_PageBitmapRender.start();
        }
        m_PageBitmapRender.setHighQuality(highQuality);
        m_PageBitmapRender.render(left, top, right, bottom);
    }

    @Override
    public void onBitmapRendered(int i, Bitmap bitmap) {
        m_Host.getListener().onBitmapRendered(bitmap);
    }

    public void setProperty(String str, String str2, boolean value) {
        m_PageModel.setProperty(str, str2, value);
    }

    public void loadState(Bundle bundle) {
        editorModel.loadState(bundle);
    }

    public void insertText(String str) {
        editorModel.insertPicture(str);
    }

    private void postScrollTo(final float scale, final int x, final int y) {
        m_Host.post(new Runnable() {
            public void run() {
                DocxController.this.setScaleAndScroll(scale, x, y);
            }
        });
    }

    private void setScaleAndScroll(float scale, int x, int y) {
        if (m_Host.isCancelled()) {
            m_Host.getListener().reportEventWithMessage(ErrorCode.SHOW_CANCELLED, "show:ui cancel");
            return;
        }
        DocxPageView pageView = this.pageView;
        if (pageView != null) {
            pageView.setScale(scale);
            this.pageView.scrollTo(x, y);
            m_Host.getListener().onScrollRestored(true);
        }
    }

    @Override
    public void onSaveRequested() {
        saveDocument();
    }

    @Override
    public void onPageLoaded(int i) {
        postShowUi();
        restoreState();
        pageView.onPageLoaded(i);
        if (m_PageModel.getCurrentPage() == i) {
            editorModel.onAllPagesLoaded(i);
        }
        editorModel.onPageLoaded(i);
    }

    @Override
    public void onLayoutFinished() {
        pageView.onLayoutFinished();
    }

    @Override
    public void onPageProgress(boolean finished, int i, boolean redraw) {
        m_Host.getListener().onPageProgress(i, m_PageModel.getCurrentPage(), finished);
        if (redraw) {
            invalidatePageView();
        }
        m_Host.getListener().onLoadStateChanged(finished);
    }

    @Override
    public void onAnnotationChanged(Annotation annotation, boolean modified) {
        if (annotation != null) {
            editorModel.addAnnotation(annotation);
        }
        getPageView().refreshAnnotations();
        getPageView().postInvalidate();
        m_Host.getListener().onAnnotationsChanged(modified, modified);
        m_Host.getListener().onContentModified(modified);
    }

    @Override
    public void onEditEvent(int i, String str) {
        editorModel.onEditEvent(i, str);
    }
}
