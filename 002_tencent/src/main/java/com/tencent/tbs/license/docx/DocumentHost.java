package com.tencent.tbs.license.docx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The state the DOCX plug-in's parts share: the open file, its flags, the Activity, the view, the
 * host's bitmaps and saved state, the callbacks to the host, and posting to the main thread.
 */
public class DocumentHost {
    /**
     * Bound to the main looper, so post and postDelayed run on the main thread whichever thread
     * calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ReaderCallbacks callbacks = new ReaderCallbacks(this);
    private PageBitmaps pageBitmaps = new PageBitmaps();
    private Activity activity;
    private DocxPageView pageView;
    private String path;
    /**
     * The volatile fields are written on the open thread and read on the main thread.
     */
    private volatile int fileType;
    private String password;
    private String title;
    private String libsRoot;
    private String libsName;
    private volatile boolean failed;
    private volatile boolean closing;
    private volatile boolean passwordEntered;
    private volatile boolean showScheduled;
    /** Editing is allowed until the host says otherwise (action 316). */
    private boolean editable = true;
    private boolean advanceSupported;
    private boolean doubleTapOrLongPressEnabled = true;
    private boolean fitScreen;
    private boolean stateRestored;
    private boolean restoreDisabled;
    private Bundle savedState;
    private int savedPageIndex;

    public ReaderCallbacks callbacks() {
        return callbacks;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Called on the open thread before each open. */
    public void prepare() {
        // Only the open's own results are reset; closing, the password and the host's flags carry
        // over to the next open.
        failed = false;
        showScheduled = false;
        fileType = 0;
    }

    public void clearCache() {
        // Replaced, not emptied: a draw that already holds the old PageBitmaps finishes with it.
        pageBitmaps = new PageBitmaps();
    }

    public PageBitmaps pageBitmaps() {
        return pageBitmaps;
    }

    public String getFilePath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getPassword() {
        return password;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOpenFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /** Set while the plug-in closes; a running open stops at its next step. */
    public boolean isCancelled() {
        return closing;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public void setPasswordEntered(boolean entered) {
        passwordEntered = entered;
    }

    /** Only a document that asked for a password has one entered. */
    public boolean isEncrypted() {
        return passwordEntered;
    }

    /** A decrypted copy exists only after a password was entered. */
    public boolean isTempMode() {
        return passwordEntered;
    }

    public boolean isShowScheduled() {
        return showScheduled;
    }

    public void setShowScheduled(boolean scheduled) {
        showScheduled = scheduled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setAdvanceSupported(boolean supported) {
        advanceSupported = supported;
    }

    public void setDoubleTapOrLongPressEnabled(boolean enabled) {
        doubleTapOrLongPressEnabled = enabled;
    }

    public boolean isFitScreen() {
        return fitScreen;
    }

    public void setFitScreen(boolean fitScreen) {
        this.fitScreen = fitScreen;
    }

    public boolean isDoubleTapOrLongPressEnabled() {
        return doubleTapOrLongPressEnabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLibsRoot(String libsRoot) {
        this.libsRoot = libsRoot;
    }

    public void setLibsName(String libsName) {
        this.libsName = libsName;
    }

    public void setPageView(DocxPageView pageView) {
        this.pageView = pageView;
    }

    public DocxPageView getPageView() {
        return pageView;
    }

    /** Keeps a state the host saved, with the orientation the screen has now. */
    public void applyState(Bundle state) {
        // The bundle is kept, not copied, so the CurrentOrientation put below also shows in
        // getSavedState.
        savedState = state;
        // A bundle without PageIndex restores to page 0; state must not be null.
        savedPageIndex = state.getInt("PageIndex", 0);
        // Without an Activity no orientation is added.
        if (activity != null) {
            state.putInt("CurrentOrientation", activity.getResources().getConfiguration().orientation);
        }
    }

    public Bundle getSavedState() {
        return savedState;
    }

    public void setSavedState(Bundle state) {
        savedState = state;
    }

    public int getSavedPageIndex() {
        return savedPageIndex;
    }

    public boolean isStateRestored() {
        return stateRestored;
    }

    public boolean isRestoreDisabled() {
        return restoreDisabled;
    }
}
