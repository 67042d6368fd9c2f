/*
 * Runs NamedTasks on one timer thread, and at each firing passes the work to the Dispatcher's
 * cached or bounded pool. The timer thread therefore only hands work off. A single lazily made
 * instance owns the timer, the Dispatcher and a ThreadMonitor that shares that Dispatcher.
 * schedule attaches the timing listener, wraps the task and picks a one-shot or fixed-rate
 * schedule. When an Activity is given, it also files the handle under that Activity's hash code.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Description : 定时轮询管理器：
 * 1、定时、持续轮询任务的调度
 * 2、按Activity登记任务句柄
 * 3、定时、持续轮询任务的线程调度
 * 4、调试模式下的耗时监控
 */
class ScheduleManager {
    /**
     * Keyed by Activity.hashCode(); written only through registerHandle while lock is held.
     */
    private final SparseArray<List<TaskHandle>> handlesByActivity = new SparseArray();//任务放到数组容器中
    private static volatile ScheduleManager instance;
    private final Object lock = new Object();
    private ScheduledExecutorService scheduler;
    private Dispatcher dispatcher;
    ThreadMonitor monitor;

    private ScheduleManager() {
        scheduler = Executors.newSingleThreadScheduledExecutor();//返回单线程执行器,循环任务
        dispatcher = new Dispatcher();
        monitor = new ThreadMonitor(dispatcher);
    }

    /**
     * Uses double-checked locking on a volatile field, with creation locked on
     * WorkManagerFactory.class rather than on lock.
     */
    static ScheduleManager getInstance() {
        if (instance == null) {
            synchronized (WorkManagerFactory.class) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized itself; schedule calls it inside lock. Creates the list for a hash on first
     * use.
     */
    void registerHandle(int activityHash, TaskHandle handle) {
        List<TaskHandle> handleList = handlesByActivity.get(activityHash);//以Activity的hash为索引
        if (handleList == null) {
            handleList = new ArrayList();
            handlesByActivity.put(activityHash, handleList);
        }
        handleList.add(handle);
    }

    TaskHandle schedule(@Nullable Activity activity, @NonNull NamedTask task, long initialDelay, long period, boolean bounded) {
        // bounded is passed on as the listener's logEnabled flag, so only bounded tasks log
        // timings.
        synchronized (lock) {
            //绑定状态监控
            monitor.attachListener(task, bounded);
            //调度代理,线程调度方式初始化--动态或者死绑
            ScheduleManager.ScheduledTask scheduledTask = new ScheduleManager.ScheduledTask(task, bounded);

            //Activity已销毁或正在结束时不调度
            if (activity != null) {
                // Returns a handle with no future, so the task never runs, though its listener was
                // already attached.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return new ScheduledHandle(null, null, bounded);
                }

                ScheduledFuture scheduledFuture;
                // Both values are milliseconds, and a period of 0 or less means a single run. For
                // example, delay 500 with period 0 fires once after half a second, and delay 0
                // with period 1000 fires every second from now.
                if (period > 0) {
                    scheduledFuture = this.scheduler.scheduleAtFixedRate(scheduledTask, initialDelay, period, TimeUnit.MILLISECONDS);
                } else {
                    scheduledFuture = this.scheduler.schedule(scheduledTask, initialDelay, TimeUnit.MILLISECONDS);
                }

                ScheduledHandle scheduledHandle = new ScheduledHandle(scheduledFuture, scheduledTask, bounded);
                registerHandle(activity.hashCode(), scheduledHandle);
                return scheduledHandle;
            } else {
                ScheduledFuture scheduledFuture;
                if (period > 0) {
                    scheduledFuture = this.scheduler.scheduleAtFixedRate(scheduledTask, initialDelay, period, TimeUnit.MILLISECONDS);
                } else {
                    scheduledFuture = this.scheduler.schedule(scheduledTask, initialDelay, TimeUnit.MILLISECONDS);
                }

                return new ScheduledHandle(scheduledFuture, scheduledTask, bounded);

            }

        }

    }

    /**
     * 调度代理
     */
    private class ScheduledTask implements Runnable {

        /**
         * Each firing only submits a wrapper and returns, so fixed-rate runs are not spaced by the
         * work. If doWork outlasts the period, runs of one NamedTask can overlap on different pool
         * threads.
         */
        Runnable task;
        /**
         * 线程调度方式设定为死绑
         */
        boolean bounded = false;

        ScheduledTask(@NonNull NamedTask task, boolean bounded) {
            this.task = task;
            this.bounded = bounded;
        }

        void runTask() {
            if (task != null)
                task.run();
        }

        @Override
        public void run() {
            //按调度方式提交到对应线程池
            if (bounded) {
                dispatcher.executeBounded(new Runnable() {
                    @Override
                    public void run() {
                        runTask();
                    }
                });
            } else {
                dispatcher.executeCached(new Runnable() {
                    @Override
                    public void run() {
                        runTask();
                    }
                });
            }
        }
    }

    private class ScheduledHandle implements TaskHandle {

        /**
         * Receives the future, wrapper and mode but stores none of them.
         */
        ScheduledHandle(ScheduledFuture future, Runnable runnable, boolean bounded) {


        }
    }
}
