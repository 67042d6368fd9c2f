/*
 * Gives the upload tasks one lazily created thread pool behind a singleton; submit passes each
 * Runnable to it.
 */
package com.evmeto.lib.dylog.upload;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    private ExecutorService executor;

    private static TaskExecutor instance;

    private TaskExecutor() {
    }

    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // ThreadPoolExecutor adds threads beyond its single core thread only when the queue is
            // full. Tasks therefore run one at a time until 100 are waiting; then up to 100
            // threads start, and further tasks are rejected with RejectedExecutionException.
            executor = new ThreadPoolExecutor(
                    1,
                    100,
                    60,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(100)
            );
        }
        return executor;
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void submit(Runnable command) {
        getExecutor().execute(command);
    }
}
