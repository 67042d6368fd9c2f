/*
 * Callback for transfer progress in bytes and for a failed transfer.
 */
package com.evmeto.tv.frame.net.progress;

/**
 * 下载/上传进度监听
 */

public interface ProgressListener {

    void onProgress(long progress, long total);

    void onError(Throwable e);

}
