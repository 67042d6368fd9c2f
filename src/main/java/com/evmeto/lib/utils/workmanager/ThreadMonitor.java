/*
 * Adds debug-mode checks to the Dispatcher's pools. attachListener gives each task a
 * TimingListener that measures a run. For bounded tasks the listener logs the time, and past ten
 * seconds it also shows a toast and dumps state. startWatcher posts, one minute after
 * construction, a repeating bounded task that checks the thread group's active count every ten
 * minutes. The dump methods read the executor fields directly and list every live thread's name.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Handler;

import app.global.AppHolder;

import com.evmeto.lib.utils.BackgroundThread;
import com.evmeto.lib.utils.ToastUtils;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

class ThreadMonitor {

    Dispatcher dispatcher;

    ThreadMonitor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Called from ScheduleManager's constructor; the watcher is only posted here, so
        // getInstance is not re-entered while that constructor runs.
        startWatcher();
    }

    class TimingListener implements NamedTask.TaskListener {

        /**
         * Stays 0 until onStart runs; onEnd skips the slow-task warning while it is still 0.
         */
        long startTime = 0;
        NamedTask task;
        boolean logEnabled = true;

        public TimingListener(NamedTask task, boolean logEnabled) {
            this.task = task;
            this.logEnabled = logEnabled;
        }

        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onEnd() {
            long timeConsume = System.currentTimeMillis() - startTime;

            if (logEnabled) {
                DebugUtils.log("threadName:" + task.threadName + ", hashCode:" + task.hashCode() + ", timeConsume:" + timeConsume);

                // The threshold is 10000 ms: a 12000 ms run logs, toasts and dumps state, while an
                // 800 ms run only logs.
                if (startTime != 0 && timeConsume > 1000 * 10) {
                    //执行时间过长的任务，容易阻塞线程
                    ToastUtils.showShort(task.threadName + " takes " + timeConsume + "ms is too long, please use fun 'schedule' instead");
                    DebugUtils.log("getThreadInfo: " + dumpState());
                }
            }
        }
    }

    /**
     * Quotes and comma-joins the names of all threads from Thread.getAllStackTraces(), e.g.
     * AllThreadInfo->["main","DYTimerFactory-0"].
     */
    String dumpAllThreads() {
        StringBuilder builder = new StringBuilder();
        builder.append("AllThreadInfo->[");
        Map<Thread, StackTraceElement[]> threadStackTraceElementsMap = Thread.getAllStackTraces();
        for (Thread thread : threadStackTraceElementsMap.keySet()) {
            builder.append("\"").append(thread.getName()).append("\"").append(",");
        }

        // Removes the comma after the last name.
        builder.delete(builder.lastIndexOf(","), builder.length());

        builder.append("]");

        return builder.toString();
    }

    String dumpExecutorInfo() {
        StringBuilder builder = new StringBuilder();

        // Uses the raw fields rather than the getters, so a pool not yet built prints empty values
        // instead of being created.
        ThreadPoolExecutor executorQueueService = dispatcher.boundedExecutor;
        ThreadPoolExecutor executorService = dispatcher.cachedExecutor;
        builder.append("executorQueueServiceInfo-> ").append("queueSize:").append(executorQueueService == null ? "" : executorQueueService.getQueue().size()).append(",")
                .append("activeCount:").append(executorQueueService == null ? "" : executorQueueService.getActiveCount()).append(",")
                .append("completedTaskCount:").append(executorQueueService == null ? "" : executorQueueService.getCompletedTaskCount()).append(",")
                .append("taskCount:").append(executorQueueService == null ? "" : executorQueueService.getTaskCount());


        builder.append(";   ").append("executorServiceInfo->").append(executorService == null ? "" : executorService.getQueue().size()).append(",")
                .append("activeCount:").append(executorService == null ? "" : executorService.getActiveCount()).append(",")
                .append("completedTaskCount:").append(executorService == null ? "" : executorService.getCompletedTaskCount()).append(",")
                .append("taskCount:").append(executorService == null ? "" : executorService.getTaskCount());
        return builder.toString();

    }

    String dumpState() {
        return dumpExecutorInfo() + ";   " + dumpAllThreads();
    }

    void startWatcher() {
        if (DebugUtils.debug) {
            // Runs on BackgroundThread's looper after 60000 ms. The task then fires immediately
            // and every 600000 ms, that is every ten minutes.
            new Handler(BackgroundThread.get().getLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //创建本地线程管理的工厂容器
                    TaskScheduler taskScheduler = WorkManagerFactory.create(AppHolder.application);
                    //执行定时线程任务--命名
                    taskScheduler.scheduleRepeating(new NamedTask("Watcher") {
                        @Override
                        protected void doWork() {
                            //获取Thread的活跃线程数,超过400则提醒用户
                            int count = Thread.currentThread().getThreadGroup().activeCount();//应用级别的活动数量(可识别的线程总量)
                            // activeCount() is an estimate for the pool thread's group; above 400
                            // a toast is shown and the dump is logged.
                            if (count > 400) {
                                ToastUtils.showShort("线程数已超" + count + ",Logcat查看dump信息");
                                DebugUtils.log(dumpState());
                            }
                        }
                    }, 0, 1000 * 60 * 10);
                }
            }, 1000*60);

        }
    }

    /**
     * 调试模式下绑定耗时监听
     */
    void attachListener(NamedTask task, boolean logEnabled) {
        // Outside debug mode no listener is set, so NamedTask.run skips both callbacks.
        if (DebugUtils.debug) {
            task.setListener(new TimingListener(task, logEnabled));
        }
    }
}
