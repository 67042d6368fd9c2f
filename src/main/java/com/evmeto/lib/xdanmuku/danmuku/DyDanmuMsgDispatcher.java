/*
 * Keeps a duplicate-free list of DanmuListener objects behind a lazily created shared instance. It
 * only stores listeners: code that delivers messages reads the list through getListDanmuListener
 * and calls each entry itself.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import java.util.ArrayList;
import java.util.List;

public class DyDanmuMsgDispatcher {

    private static final String TAG = "DanmuMsgDispatcher";

    private List<DanmuListener> listDanmuListener;

    private static volatile DyDanmuMsgDispatcher instance = null;

    /**
     * Double-checked locking: the field is volatile and is checked again inside the lock, so two
     * threads racing here end up with the same fully built instance.
     */
    public static DyDanmuMsgDispatcher getInstance() {
        if (instance == null) {
            synchronized (DyDanmuMsgDispatcher.class) {
                if (instance == null) {
                    instance = new DyDanmuMsgDispatcher();
                }
            }
        }
        return instance;
    }

    public DyDanmuMsgDispatcher() {
        if (listDanmuListener == null) {
            listDanmuListener = new ArrayList<>();
        }
    }

    public void addDanmuListener(DanmuListener listener) {
        if (listDanmuListener == null) return;
        // contains compares with equals, so adding the same listener twice leaves one entry, and
        // one remove takes it out.
        if (!listDanmuListener.contains(listener)) {
            listDanmuListener.add(listener);
        }
    }

    public void removeDanmuListener(DanmuListener listener) {
        if (listDanmuListener == null) return;
        if (listDanmuListener.contains(listener)) {
            listDanmuListener.remove(listener);
        }
    }

    /**
     * Returns the live list rather than a copy, so whatever a caller adds or clears here changes
     * what later dispatches see.
     */
    public List<DanmuListener> getListDanmuListener() {
        return listDanmuListener;
    }

    public void removeAllListeners() {
        if (listDanmuListener == null) return;
        if (listDanmuListener.size() > 0) {
            listDanmuListener.clear();
        }
    }
}
