/*
 * Adapts the host's reader interface to a spreadsheet page. One workbook controller and one
 * presenter are created with each instance and linked to each other. The host is expected to give
 * a root view (which receives the presenter's views), a listener, and then call openBook. Opening
 * runs on a separate thread. Actions from the host go to the presenter until toFinish destroys it.
 * Events the presenter raises are posted back to the host's listener on the main looper.
 */
package com.IxraNia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.tbs.license.chart.WorkbookResult;
import com.tencent.tbs.license.chart.WorkbookController;

import dalvik.system.DexClassLoader;

/**
 * Entry point of the spreadsheet reader (.xlsx, .xlsm, .csv, .xls). The host drives it through
 * its API; it builds the workbook and the presenter, puts the presenter's views into the host's
 * root view, opens on its own thread, forwards actions, and hands the presenter's events to the
 * host's listener on the main thread.
 */
public class XlsxReaderImpl implements com.tencent.mtt.external.reader.c, ReaderHost {
    static final String TAG = "XLSXReaderImpl";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WorkbookController workbook = new WorkbookController(this);
    private XlsxReaderPresenter presenter = new XlsxReaderPresenter(this);
    {
        // Java runs field initializers and instance initializers in the order they appear, so at
        // this point both the workbook and the presenter already exist. This step makes the
        // presenter the workbook's page.
        workbook.page = presenter;
    }
    private Activity activity;
    private FrameLayout container;
    /**
     * The field is volatile because setListener may run on one thread while the runnable posted by
     * notifyEvent reads it on the main thread.
     */
    private volatile IReaderCallbackListener listener;
    private String path;
    private String fileType;
    /** The thread of the last openBook. */
    public Thread openThread;

    @Override
    public void addPlugin(DexClassLoader loader, String dexFileName) {
    }

    @Override
    public void doAction(int action, Object arg1, Object arg2) {
        // Once toFinish has nulled the presenter, host actions are dropped silently.
        if (presenter != null) {
            presenter.processAction(action, arg1, arg2);
        }
    }

    @Override
    public boolean isDocumentTop() {
        return false;
    }

    @Override
    public void openBook(final String path, final String ext) {
        this.path = path;
        this.fileType = ext;
        // The thread uses the presenter as it is at call time, through this final local, even if
        // toFinish later sets the field to null.
        final XlsxReaderPresenter page = presenter;
        openThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The presenter gets open mode 0 when no extension was given (TextUtils.isEmpty is
                // true for both null and ""), and 2 otherwise.
                page.openBook(TextUtils.isEmpty(ext) ? 0 : 2);
            }
        }, "OpenThread");
        openThread.start();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLibsPath(String libsRoot, String libsName) {
    }

    @Override
    public void setMainView(View view) {
    }

    @Override
    public void setListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNightMode(boolean mode) {
    }

    @Override
    public void setRootView(View root) {
        // The root must be a FrameLayout, or the cast throws ClassCastException. The presenter's
        // views are added to it right away.
        container = (FrameLayout) root;
        presenter.addToLayout(container);
    }

    @Override
    public void toFinish() {
        if (presenter != null) {
            // Destroys the presenter once. Setting the field to null makes later toFinish and
            // doAction calls do nothing.
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public WorkbookController getWorkbook() {
        return workbook;
    }

    @Override
    public Context getContext() {
        // The activity is preferred. Without one, the context comes from the root view, so
        // setActivity or setRootView must have been called first.
        return activity != null ? activity : container.getContext();
    }

    @Override
    public float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public int getWidth() {
        // Before the first layout pass the container's width is 0, so the screen width in pixels
        // is used instead. For example, a container whose getWidth is 0 reports
        // displayMetrics.widthPixels.
        return container != null && container.getWidth() > 0 ? container.getWidth() : getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return container != null && container.getHeight() > 0 ? container.getHeight() : getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public String getFilePath() {
        return path;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public void notifyEvent(final int event, final Object data, final Object result) {
        // Events can arrive from the open thread. Posting them delivers each one to the listener
        // on the main thread, in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The volatile field is read once, so the null check and the call both see the
                // same listener.
                IReaderCallbackListener l = listener;
                if (l != null) {
                    l.onCallBackAction(event, data, result);
                }
            }
        });
    }

    @Override
    public void reportError(WorkbookResult result, String message, Throwable error) {
        // Errors are only logged here; the host's listener is not told about them.
        Log.e(TAG, message + ": " + result, error);
    }

    @Override
    public boolean isEditEnabled() {
        return true;
    }
}
