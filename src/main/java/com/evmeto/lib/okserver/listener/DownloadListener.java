package com.evmeto.lib.okserver.listener;

import com.evmeto.lib.okserver.download.DownloadInfo;

/**
 * What a download tells, on the main thread.
 */
public abstract class DownloadListener {
    public abstract void onStart(DownloadInfo task);

    public abstract void onProgress(DownloadInfo task);

    public abstract void onFinish(DownloadInfo task);

    public abstract void onError(DownloadInfo task, String errorMsg, Exception e);
}
