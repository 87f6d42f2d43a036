package com.IxraNia;

import android.widget.FrameLayout;

import com.tencent.tbs.license.chart.SheetCell;

/**
 * A spreadsheet reader page as its start (XlsxReaderImpl) drives it: put into the host's layout,
 * opened, sent the host's actions, and destroyed.
 */
public abstract class ReaderPage {
    public abstract void addToLayout(FrameLayout host);

    public abstract void destroy();

    public abstract void closeEditPanel();

    public abstract boolean hasContent();

    public abstract void onResume();

    public abstract boolean onBackPressed();

    public abstract void onPause();

    /**
     * XlsxReaderImpl calls this on its own thread, with 0 when no extension was given and 2
     * otherwise.
     */
    public abstract void openBook(int open_mode);

    /**
     * The host's doAction arguments, passed on unchanged.
     */
    public abstract void processAction(int actionID, Object data, Object extraData);

    public abstract void onStart();

    public abstract void showEditPanel(SheetCell cell, boolean activeEdit);
}
