/*
 * Keeps process-wide lists of live activities and services so they can be looked up or all closed
 * together. Screens and services register themselves with the add methods and unregister with the
 * remove methods. The most recently added activity counts as the top one. The mutating methods and
 * getTopActivity lock on the singleton instance, while the lists themselves are static.
 */
package com.evmeto.xl.douyutv.framework;

import android.app.Activity;
import android.app.Service;

import java.util.LinkedList;
import java.util.List;

public class AppManager {
    private static AppManager instance;
    /**
     * Ordered oldest first; the last element is treated as the top activity.
     */
    private static List<Activity> activities = new LinkedList<Activity>();
    private static List<Service> services = new LinkedList<>();

    private AppManager() {
        // 构造器私有，必须通过 getInstance 来获取！
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }

            }
        }
        return instance;
    }

    /**
     * Readies the manager for the screen that calls it. Its activity and service stacks are made
     * when the class loads, so getInstance has left nothing more to set up.
     */
    public void init() {
    }

    public synchronized void addActivity(Activity act) {
        activities.add(act);
    }

    public synchronized void addService(Service service) {
        services.add(service);
    }

    public synchronized void finishAll() {
        // 清理，结束所有 Activity 和 Service
        for (int i = activities.size() - 1; i > -1; i--) {
            Activity activity = activities.get(i);
            if (activity != null) {
                removeActivity(activity);
                activity.finish();
                i = activities.size();
            }
        }

        for (int i = services.size() - 1; i > -1; i--) {
            Service service = services.get(i);
            if (service != null) {
                removeService(service);
                service.stopSelf();
                i = services.size();
            }
        }
    }

    public synchronized Activity getTopActivity() {
        // Returns null when nothing is registered.
        return getActivityCount() > 0 ? activities.get(getActivityCount() - 1) : null;
    }

    public synchronized void removeActivity(Activity act) {
        // Only the first matching entry is removed, so an activity added twice stays registered
        // once.
        if (activities.contains(act)) {
            activities.remove(act);
        }
    }

    public synchronized void removeService(Service service) {
        if (services.contains(service)) {
            services.remove(service);
        }
    }

    /**
     * Not synchronized, so a concurrent add or remove may not be seen.
     */
    public int getActivityCount(){
        return activities.size();
    }
}
