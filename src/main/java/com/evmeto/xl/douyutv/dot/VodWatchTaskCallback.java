/*
 * Player lifecycle hooks: path set, start, stop with a reason, pause, completion, buffering start
 * and end, play failure with player level, and load failure.
 */
package com.evmeto.xl.douyutv.dot;

public interface VodWatchTaskCallback {
    void onSetVideoPath(String url);

    void onStart(String url);

    void onPlayStop(String stopWhy);

    void onPause();

    void onComplete();

    void onBufferingStart();

    void onBufferingEnd();

    void onPlayFailCallback(String url, int playerLevel);

    void onLoadingFail();
}
