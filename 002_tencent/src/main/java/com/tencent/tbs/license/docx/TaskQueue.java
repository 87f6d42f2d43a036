package com.tencent.tbs.license.docx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs tasks one after another on one worker thread. */
public class TaskQueue {
    private final LinkedBlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
    /**
     * One thread and an unbounded queue, so execute never rejects and tasks run in the order
     * enqueued.
     */
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, pending, runnable -> {
        Thread thread = new Thread(runnable, "TaskQueue");
        thread.setDaemon(true);
        return thread;
    });

    public TaskQueue() {
        // The idle thread ends after 1 second; the next enqueue starts a new one.
        worker.allowCoreThreadTimeOut(true);
    }

    public void enqueue(AsyncTask task) {
        worker.execute(new Job(task));
    }

    /** Tasks that have not started yet: cancelable ones hear error 1, the others still run. */
    public void cancel() {
        List<Runnable> jobs = new ArrayList<>();
        // Takes only tasks not yet started; a running task goes on.
        pending.drainTo(jobs);
        for (Runnable job : jobs) {
            AsyncTask task = ((Job) job).task;
            if (task.cancelable) {
                // This callback runs on the thread calling cancel, not the worker.
                task.callback.onResult(1, task);
            } else {
                // Requeued at the end, behind anything enqueued since the drain.
                worker.execute(job);
            }
        }
    }

    private static class Job implements Runnable {
        final AsyncTask task;

        Job(AsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.execute();
            // If execute throws, onResult is not called.
            task.callback.onResult(0, task);
        }
    }
}
