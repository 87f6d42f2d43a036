package com.tencent.tbs.license.docx;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The one background thread licence requests and usage reports are sent on, in turn. */
public final class HttpExecutor {
    /**
     * One thread: tasks run one at a time, in the order submitted.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
