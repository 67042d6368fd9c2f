/*
 * Supplies the session id stamped on each dot and replaces it after a long enough stay in the
 * background.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.text.TextUtils;

class SessionTracker implements LifecycleListener {

    private String sessionId = "";
    private boolean paused = false;
    private Handler handler = new Handler();
    private Runnable pausedRunnable = new Runnable() {
        @Override
        public void run() {
            paused = true;
        }
    };

    public SessionTracker() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId();
        }
    }

    private String generateSessionId() {
        // Four random digits from 1000 to 9999 followed by epoch seconds: a random part of 4821
        // and a time part of 123456 give "4821123456".
        return String.valueOf((int)(Math.random() * 9000) + 1000) + (System.currentTimeMillis() / 1000);
    }

    @Override
    public void onStart() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId();
        }
    }

    @Override
    public void onForeground() {
        // Cancels a pending timer so that a short stay leaves paused false and keeps the id;
        // paused is reset only in onBackground.
        if (pausedRunnable != null) {
            handler.removeCallbacks(pausedRunnable);
        }
        // a new session starts once the pause lasted longer than a minute
        if (paused) {
            sessionId = generateSessionId();
        }
    }

    @Override
    public void onBackground() {
        // Clears any flag left from an earlier background stay before the timer is armed again.
        paused = false;
        // Arms the one-minute timer when the app goes to the background; onForeground cancels it.
        handler.postDelayed(pausedRunnable, 60_000L);
    }

    public String getSessionId() {
        return sessionId;
    }
}
