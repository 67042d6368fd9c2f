/*
 * Wraps attachment zipping and log upload into Runnable tasks and submits both to the shared
 * TaskExecutor; each call returns before its task runs.
 */
package com.evmeto.lib.dylog.upload;

import java.util.List;

public class UploadTaskLauncher {

    public static void startAttachUpload(final FileReadyCallback callback, List<String> files) {
        ZipAttachTask task = new ZipAttachTask(callback, files);
        TaskExecutor.getInstance().submit(task);
    }

    public static void startLogUpload(boolean zipFirst, FileUploadHandler callback) {
        LogUploadTask task = new LogUploadTask(zipFirst, callback);
        TaskExecutor.getInstance().submit(task);
    }
}
