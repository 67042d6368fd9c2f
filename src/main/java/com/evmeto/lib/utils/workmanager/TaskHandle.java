package com.evmeto.lib.utils.workmanager;

/**
 * A scheduled task, as ScheduleManager keeps it per activity.
 */
public interface TaskHandle {
}
