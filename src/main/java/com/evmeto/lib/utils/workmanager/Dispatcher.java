/*
 * Keeps two thread pools, each built on first use, and hands runnables to them. executeCached uses
 * an unbounded pool with direct handoff. executeBounded uses a capped pool with a small queue that
 * drops its oldest waiting task when full. Creation and submission all synchronize on the
 * Dispatcher instance. Threads for both pools come from DYTimerFactory, which numbers them and
 * lowers their priority.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description : 线程调度分类:
 * cached :直接交接队列,线程数不限,空闲线程存活70秒;
 * bounded:有界任务队列,有最大线程数,队列满时丢弃最早的任务.
 */
class Dispatcher {

    /**
     * Stays null until the matching getter first runs; ThreadMonitor reads both fields directly
     * and so can see null.
     */
    ThreadPoolExecutor cachedExecutor;
    ThreadPoolExecutor boundedExecutor;

    synchronized void executeCached(Runnable runnable) {
        getCachedExecutor().execute(runnable);
    }

    synchronized void executeBounded(Runnable runnable) {
        getBoundedExecutor().execute(runnable);
    }

    /**
     * 获取有界线程池
     * 相较于getCachedExecutor池，此池增加了队列缓冲策略和最大线程数
     */
    synchronized ExecutorService getBoundedExecutor() {
        if (boundedExecutor == null) {
            // With core 1, max 50 and a queue of 20, a second concurrent task waits in the queue.
            // Extra threads start only once 20 tasks are queued, and idle extras exit after 10
            // seconds.
            boundedExecutor = new ThreadPoolExecutor(1, 50, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(20), new DYTimerFactory(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // Once 50 threads run and 20 tasks wait, the queue head is discarded so the
                    // newest task takes its slot.
                    if (!executor.isShutdown()) {
                        executor.getQueue().poll(); //弹出队列头元素
                        executor.getQueue().add(r); //尝试添加任务
                    }
                }
            });
        }
        return boundedExecutor;
    }

    /**
     * 获取动态线程池
     */
    synchronized ExecutorService getCachedExecutor() {
        // Core 0 with a SynchronousQueue means each submit reuses an idle thread or starts a new
        // one, without limit; idle threads exit after 70 seconds.
        if (cachedExecutor == null) {
            //TimeThread ThreadPool通用线程池,线程具备初始id递增的可识别性
            //使用直接交接的队列,且是非核心线程,有存活时间的线程池
            //超过存活时间,无任务的线程被丢弃,延迟出列==>丢弃
            cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 70, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), new DYTimerFactory());
        }
        return cachedExecutor;
    }

    private static class DYTimerFactory extends AtomicLong implements ThreadFactory {

        private int threadNum;
        /**
         * 调度线程优先级
         */
        private static final int DEFAULT_PRIORITY = 9;


        /**
         * 调用pool创建线程
         */
        @Override
        public Thread newThread(@NonNull Runnable r) {
            // threadNum starts at 0, so each pool names its own threads DYTimerFactory-0, -1 and
            // so on.
            Thread dyTimer = new Thread(r, "DYTimerFactory-" + threadNum) {
                @Override
                public void run() {
                    // Runs on the new thread itself; on Android's scale a larger value means lower
                    // priority.
                    Process.setThreadPriority(DEFAULT_PRIORITY);//线程优先级
                    // In debug mode a throwable escapes to the thread's uncaught handler;
                    // otherwise it is printed and dropped.
                    if(DebugUtils.debug) {
                        super.run();
                    } else {
                        try {
                            super.run();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            };

            ++threadNum;
            return dyTimer;
        }
    }
}
