/*
 * Public entry point that looks up an Activity from its Context and forwards tasks to the
 * ScheduleManager singleton. schedule and execute use the cached pool, and scheduleRepeating uses
 * the bounded pool.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Description : 任务管理器,此执行任务便捷的地方
 */

public class TaskScheduler {
    private Context context;

    TaskScheduler(Context context) {
        this.context = context;
    }

    private TaskHandle scheduleInternal(@NonNull NamedTask task, long delay, long interval, boolean bounded) {

        // If this yields null, the task is still scheduled but its handle is not filed under any
        // Activity.
        Activity activity = DebugUtils.getActivity(context);
        return ScheduleManager.getInstance().schedule(activity, task, delay, interval, bounded);
    }

    /**
     * 执行定时任务,任务提交到动态线程池
     */
    public TaskHandle schedule(@NonNull NamedTask task, long delay, long interval) {
       return scheduleInternal(task, delay, interval, false);
    }


    /**
     * 立即执行定时任务
     */
    public void execute(@NonNull NamedTask task) {
        // Delay 0 and interval 0 give one immediate run on the cached pool; the returned handle is
        // discarded.
        schedule(task, 0, 0);
    }

    /**
     * 执行定时任务,任务提交到有界线程池
     */
    public TaskHandle scheduleRepeating(@NonNull NamedTask task, long initialDelay, long period) {

        return scheduleInternal(task, initialDelay, period, true);
    }
}
