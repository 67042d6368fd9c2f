package com.hpplay.android.vod;

/**
 * Stand-in for the cast-receiver SDK's video-on-demand manager (not in the tree, not served): it
 * keeps the listeners and, when a page (an episode) has played out, tells the event listener.
 */
public class VodManager {

    public interface StateListener {
        void onStateChanged(String state);
    }

    public interface EventListener {
        void onPageCompleted(String pageUrl);
    }

    private static StateListener stateListener;
    private static EventListener eventListener;

    public static void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void notifyPageCompleted(String pageUrl) {
        if (stateListener != null) {
            stateListener.onStateChanged("completed");
        }
        if (eventListener != null) {
            eventListener.onPageCompleted(pageUrl);
        }
    }
}
