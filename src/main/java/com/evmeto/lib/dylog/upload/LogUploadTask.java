/*
 * Runs on the shared executor to upload the archives kept in the zipDYLog directory, optionally
 * zipping recent logs into it first. For each archive, the handler's code decides the outcome. A
 * 0, or an age over five days, deletes the archive. A 1003 deletes it and zips again, leaving out
 * retryCount more of the oldest logs. Any other code keeps it for a later run.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.dylog.DyLog;
import com.evmeto.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUploadTask implements Runnable {
    private final FileUploadHandler uploadCallback;
    private final boolean zipFirst;
    /**
     * Number of 1003 answers so far in this task; passed to ZipUtils.zipRecentLogs as the count of
     * oldest logs to skip.
     */
    private int retryCount = 0;

    public LogUploadTask(boolean zipFirst, FileUploadHandler callback) {
        this.zipFirst = zipFirst;
        this.uploadCallback = callback;
    }

    /**
     * Without a handler, every file counts as the failure code 1002, so a file is deleted only
     * when it is too old.
     */
    private int invokeCallback(File file) {
        if (uploadCallback != null) {
            return uploadCallback.handle(file);
        }
        return 1002;
    }

    private void scanAndUpload(String path, boolean shouldZip) {
        if (shouldZip) {
            zipLogs(path);
        }
        File zipDir = new File(path);
        if (zipDir.exists()) {
            for (File target : zipDir.listFiles()) {
                int code = invokeCallback(target);

                // older than 5 days
                boolean tooOld = System.currentTimeMillis() - target.lastModified() > 432000000L;
                // The age check uses the time after the upload attempt, so an old archive is still
                // sent once before it is deleted, whatever the code.
                if (code == 0 || tooOld) {
                    target.delete();
                } else if (code == 1003) {
                    target.delete();
                    retryCount++;
                    // The rezip replaces the same-day DYLog_ zip with retryCount of the oldest
                    // logs skipped; returning stops the loop over the listing taken before the
                    // rezip.
                    scanAndUpload(path, true);
                    return;
                }
            }
        }
    }

    /**
     * Logging is disabled for the whole zip step and enabled again at the end, also after an
     * IOException, which is caught here.
     */
    private void zipLogs(String path) {
        DyLog.setLogEnabled(false);
        String storageDir = FileUtils.getStorageDir().getAbsolutePath();
        String packageName = DyLog.getContext().getPackageName();
        String logDirPath = storageDir + "/appdir/info/" + packageName;
        File logDir = new File(logDirPath);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The name is based on the date, so a second zip on the same day first deletes and
        // replaces the earlier one.
        String fileName = "DYLog_" + format.format(new Date()) + ".zip";
        File file = new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (logDir.exists() && logDir.listFiles().length != 0) {
            try {
                ZipUtils.zipRecentLogs(logDir, file, retryCount);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed zip is removed so that the scan does not upload a partial archive.
                file.delete();
            }
        } else {
            logDir = new File(logDirPath);
            if (logDir.exists() && logDir.listFiles().length != 0) {
                try {
                    ZipUtils.zipRecentLogs(logDir, file, retryCount);
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
        DyLog.setLogEnabled(true);
    }

    @Override
    public void run() {
        // Background priority keeps zipping and uploading from competing with foreground threads.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        String path = FileUtils.getStorageDir().getAbsolutePath() + "/appdir/zipDYLog";
        scanAndUpload(path, zipFirst);
    }
}
