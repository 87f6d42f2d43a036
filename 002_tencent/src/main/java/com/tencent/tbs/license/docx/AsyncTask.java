package com.tencent.tbs.license.docx;

/** A job for TaskQueue: execute() runs on the queue's worker, then the callback hears the result. */
public abstract class AsyncTask {
    protected boolean cancelable;
    protected Callback callback;

    /**
     * Does the whole job before returning; the callback is heard only after execute() ends.
     */
    protected abstract void execute();

    public interface Callback {
        /** error is 0 when the task ran, 1 when it was cancelled before it ran. */
        int onResult(int error, AsyncTask task);
    }
}
