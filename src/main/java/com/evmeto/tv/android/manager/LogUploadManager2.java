package com.evmeto.tv.android.manager;

import com.evmeto.lib.dylog.upload.LogUploadManager;

/**
 * The feedback page's log upload: asks the log server for its settings, then hands the logs
 * waiting on the device to the log library's upload (com.evmeto.lib.dylog), which sends them.
 */
public class LogUploadManager2 {

    public interface OnLogUploadListener {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    private static final LogUploadManager2 INSTANCE = new LogUploadManager2();

    public static LogUploadManager2 getInstance() {
        return INSTANCE;
    }

    public void startUploadLog(final OnLogUploadListener listener) {
        try {
            LogUploadManager.getInstance().fetchConfig(new LogUploadManager.UploadCallback() {
                @Override
                public void onSuccess(boolean autoUploadCrashLog) {
                    LogUploadManager.getInstance().uploadPendingLogs();
                    listener.onSuccess();
                }

                @Override
                public void onFailure(String errorMsg) {
                    listener.onFailure(errorMsg);
                }
            });
        } catch (RuntimeException e) {
            // The log library was not set up in this app's start.
            listener.onFailure(String.valueOf(e));
        }
    }
}
