/*
 * Returns a new TaskScheduler for the given context on each call; all of them share the
 * ScheduleManager singleton.
 */
package com.evmeto.lib.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Description :
 * 本地线程管理的工厂容器获取处
 */

public class WorkManagerFactory {

    public static TaskScheduler create(@NonNull Context context){
        return new TaskScheduler(context);
    }
}
