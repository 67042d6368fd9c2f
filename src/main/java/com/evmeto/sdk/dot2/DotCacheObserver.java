/*
 * Ties the dot cache to the app lifecycle: start schedules a repeating flush, going to the
 * background saves pending dots, and coming back restores them. Each of these only enqueues a
 * typed message on DotManager's dispatch thread.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.utils.workmanager.NamedTask;
import com.evmeto.lib.utils.workmanager.WorkManagerFactory;

import app.global.AppHolder;

class DotCacheObserver implements LifecycleListener {

    @Override
    public void onStart() {
        WorkManagerFactory.create(AppHolder.application)
            .scheduleRepeating(new NamedTask("DotCacheObserver") {
                    @Override
                    protected void doWork() {
                        DotManager.getInstance().dispatchCacheFlush();
                    }
                }, 15_000L, 120_000L);
    }

    @Override
    public void onForeground() {
        DotManager.getInstance().dispatchRestoreCache();
    }

    @Override
    public void onBackground() {
        DotManager.getInstance().dispatchSaveCache();
    }
}
