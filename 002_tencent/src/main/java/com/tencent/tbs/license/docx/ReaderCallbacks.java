package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

/**
 * Turns every report of the plug-in into one IReaderCallbackListener.onCallBackAction(event, arg,
 * result) call, posted to the main thread. The listener is taken when the report is made, and
 * nothing is sent once setFinished(true) was called.
 */
public class ReaderCallbacks {
    /** arg: a message or null; result: the ErrorCode. */
    public static final int EVENT_REPORT = 19;
    /** result: an ErrorCode's code. */
    public static final int EVENT_STATUS = 20;
    public static final int EVENT_FINISH = 21;
    /** arg: a Bundle of results. */
    public static final int EVENT_RESULT = 22;
    public static final int EVENT_OPENING = 23;
    public static final int EVENT_OPENED = 24;
    public static final int EVENT_CLOSING = 25;
    public static final int EVENT_CLOSED = 26;
    public static final int EVENT_UI_SHOWN = 27;
    /** arg: pages laid out; result: whether the layout is finished. */
    public static final int EVENT_PAGE_PROGRESS = 28;
    /** result: whether the layout is finished. */
    public static final int EVENT_LOAD_STATE = 29;
    /** result: whether the password was accepted. */
    public static final int EVENT_PASSWORD_ACCEPTED = 30;
    /** arg: the page Bitmap. */
    public static final int EVENT_BITMAP = 31;
    /** result: whether the saved position was restored. */
    public static final int EVENT_SCROLL_RESTORED = 32;
    /** arg, result: whether annotations changed, whether the document is modified. */
    public static final int EVENT_ANNOTATIONS = 33;
    /** result: whether the document is modified. */
    public static final int EVENT_MODIFIED = 34;
    /** The host is asked to show the document full screen (action 322). */
    public static final int EVENT_FULL_SCREEN = 35;
    /** The host is asked to hide its toolbar (action 323). */
    public static final int EVENT_HIDE_TOOLBAR = 36;
    /** arg: the selected text; result: whether the host shows its toolbar for it. */
    public static final int EVENT_TOOLBAR = 37;
    /** arg: a Bundle with find_curIdx and find_total. */
    public static final int EVENT_FIND_RESULT = 101;

    private final DocumentHost host;
    private volatile IReaderCallbackListener listener;
    private volatile boolean finished;

    public ReaderCallbacks(DocumentHost host) {
        this.host = host;
    }

    public void setListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * True only while a listener is set; it does not look at finished.
     */
    public boolean hasUi() {
        return listener != null;
    }

    public void send(final int event, final Object arg, final Object result) {
        // The listener is read once, so the null check and the posted call use the same one even
        // if setListener runs in between.
        final IReaderCallbackListener target = listener;
        // finished is checked when the report is made, not when the post runs, so a report made
        // just before setFinished(true) is still delivered.
        if (finished || target == null) {
            return;
        }
        // Primitive arguments arrive boxed, so the listener gets Integer or Boolean objects.
        host.post(() -> target.onCallBackAction(event, arg, result));
    }

    public void reportEvent(ErrorCode code) {
        send(EVENT_REPORT, null, code);
    }

    public void reportEventWithMessage(ErrorCode code, String message) {
        send(EVENT_REPORT, message, code);
    }

    public void reportError(ErrorCode code) {
        reportEvent(code);
    }

    public void reportError(ErrorCode code, String message) {
        reportEventWithMessage(code, message);
    }

    public void reportError(Throwable e) {
        reportError(e, "");
    }

    public void reportError(Throwable e, String message) {
        // Every Throwable is reported as OPEN_FAILED, with its toString() followed by the message;
        // reportError(e) passes "" so only e's text is sent.
        reportEventWithMessage(ErrorCode.OPEN_FAILED, e + message);
    }

    public void notifyStatus(int code) {
        send(EVENT_STATUS, null, code);
    }

    public void onOpening() {
        send(EVENT_OPENING, null, null);
    }

    public void onOpened() {
        send(EVENT_OPENED, null, null);
    }

    public void onClosing() {
        send(EVENT_CLOSING, null, null);
    }

    public void onClosed() {
        send(EVENT_CLOSED, null, null);
    }

    public void sendFinish() {
        send(EVENT_FINISH, null, null);
    }

    public void sendResult(Bundle bundle) {
        send(EVENT_RESULT, bundle, null);
    }

    public void reportPasswordAccepted(boolean accepted) {
        send(EVENT_PASSWORD_ACCEPTED, null, accepted);
    }

    public void onUiShown() {
        send(EVENT_UI_SHOWN, null, null);
    }

    public void onBitmapRendered(Bitmap bitmap) {
        send(EVENT_BITMAP, bitmap, null);
    }

    public void onScrollRestored(boolean restored) {
        send(EVENT_SCROLL_RESTORED, null, restored);
    }

    public void onPageProgress(int loaded, int total, boolean finished) {
        // total is not sent; only loaded and finished reach the listener.
        send(EVENT_PAGE_PROGRESS, loaded, finished);
    }

    public void onLoadStateChanged(boolean finished) {
        send(EVENT_LOAD_STATE, null, finished);
    }

    public void onAnnotationsChanged(boolean changed, boolean modified) {
        send(EVENT_ANNOTATIONS, changed, modified);
    }

    public void onContentModified(boolean modified) {
        send(EVENT_MODIFIED, null, modified);
    }
}
