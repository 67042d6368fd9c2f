/*
 * Carries one download's fixed inputs (key, file name, request, listener) together with its
 * changing state, progress and current HTTP call. The download thread writes the state and lengths
 * while the main thread reads them in listener callbacks, so those fields are volatile.
 */
package com.evmeto.lib.okserver.download;

import com.evmeto.lib.okserver.listener.DownloadListener;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One download: what is fetched, where it goes and how far it got.
 */
public class DownloadInfo {
    /**
     * Set by DownloadManager as a task moves from queued, to running, to finished, failed or
     * cancelled; REMOVED marks a task that must not start or report.
     */
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int FINISH = 3;
    public static final int ERROR = 4;
    public static final int REMOVED = 5;

    private final String taskKey;
    private final String fileName;
    private final Request request;
    private final DownloadListener listener;
    private volatile int state = WAITING;
    /**
     * -1 means the server sent no length, which makes getProgress report 0.
     */
    private volatile long totalLength = -1;
    private volatile long downloadLength;
    /**
     * Set only while the task is not REMOVED, so a later cancel can abort the request in flight.
     */
    private volatile Call call;

    public DownloadInfo(String taskKey, String fileName, Request request, DownloadListener listener) {
        this.taskKey = taskKey;
        this.fileName = fileName;
        this.request = request;
        this.listener = listener;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getFileName() {
        return fileName;
    }

    public Request getRequest() {
        return request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The two values are written one after the other, so a reader may briefly see a new downloaded
     * length with the previous total.
     */
    public void setLengths(long downloadLength, long totalLength) {
        this.downloadLength = downloadLength;
        this.totalLength = totalLength;
    }

    /** 0..1; 0 while the length is unknown. */
    public float getProgress() {
        // E.g. 512 of 2048 bytes gives 0.25; a total of -1 or 0 gives 0 instead of dividing by it.
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }
}
