package com.tencent.tbs.license.docx;

import android.os.HandlerThread;

/** The one started thread the report dispatcher's messages run on. */
public final class HandlerThreadHolder {
    private static HandlerThread handlerThread;

    /**
     * Synchronized so that racing first callers share one thread; it is started once and never
     * quit here.
     */
    public static synchronized HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("license-report");
            handlerThread.start();
        }
        return handlerThread;
    }
}
