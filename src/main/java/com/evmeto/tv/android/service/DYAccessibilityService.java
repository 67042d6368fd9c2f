/*
 * Accessibility service whose only effect is to stop the DLNA daemon service through TVApplication
 * when Home is pressed. Events from this app's own package are matched, but the switch on event
 * type has only a default branch, so they just produce log lines.
 */
package com.evmeto.tv.android.service;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.tvframe.log.Logger;

public class DYAccessibilityService extends AccessibilityService {
    private static final String TAG = DYAccessibilityService.class.getSimpleName();


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        handleEvent(event);
    }

    @Override
    public void onInterrupt() {

    }

    private void handleEvent(AccessibilityEvent event) {
        // Events without a source node are dropped before anything is logged.
        AccessibilityNodeInfo accessibilityNodeInfo = event.getSource();
        if (accessibilityNodeInfo == null) {
            return;
        }


        CharSequence packageName = accessibilityNodeInfo.getPackageName();

        Logger.verbose(TAG, String.valueOf(packageName));
        Logger.debug(TAG, getPackageName());

        if (TextUtils.equals(getPackageName(), packageName)) {
            switch (event.getEventType()) {
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        Logger.verbose(TAG, event.toString());
        // Only the ACTION_DOWN of KEYCODE_HOME acts; the up event and all other keys fall through.
        // The base class result is returned, so this code never consumes a key itself.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                    //用户点击Home键
                    TVApplication.getInstance().stopDlnaDaemonService();
                }
                break;
            default:
                break;
        }
        return super.onKeyEvent(event);
    }

}
