/*
 * Base class for tasks that run under their own thread name. run renames the current thread to
 * "dywm-" plus the given name and calls the optional listener around doWork. It then restores the
 * old name even if doWork throws.
 */
package com.evmeto.lib.utils.workmanager;

import androidx.annotation.NonNull;

/**
 * Description : 具备线程名字的可执行Runnable
 */
public abstract class NamedTask implements Runnable {

    public final String threadName;
    TaskListener listener;

    public NamedTask(@NonNull String threadName) {
        this.threadName = "dywm-" + threadName;
    }

    /**
     * 任务监听器
     */
    interface TaskListener {

        void onStart();

        void onEnd();
    }

    void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String orgThreadName = Thread.currentThread().getName();
        // The name is changed on a shared pool thread, so the finally block must put the original
        // back.
        Thread.currentThread().setName(threadName);
        try {

            if (listener != null) {
                listener.onStart();
            }

            doWork();

            // If doWork throws, onEnd is skipped and the exception propagates after the name is
            // restored.
            if (listener != null) {
                listener.onEnd();
            }
        } finally {
            Thread.currentThread().setName(orgThreadName);
        }
    }

    protected abstract void doWork();
}
