/*
 * On the executor thread, zips a given list of file paths into a fixed attach.zip under the
 * storage directory. If the archive has content, it passes the archive to the FileReadyCallback,
 * which uploads and deletes it.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ZipAttachTask implements Runnable {

    private final FileReadyCallback callback;
    /**
     * Paths may name directories or missing files; ZipUtils.zipFiles skips anything that is not an
     * existing regular file.
     */
    List<String> filePaths;

    public ZipAttachTask(FileReadyCallback callback, List<String> filePaths) {
        this.callback = callback;
        this.filePaths = filePaths;
    }

    private void zipAndNotify() {
        String filePath = FileUtils.getStorageDir().getAbsolutePath() + "/appdir/zipAttach/attach.zip";
        File file = new File(filePath);
        // Deleting the old archive first means a failed zip leaves no earlier attach.zip behind
        // for the size check below.
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // A partial zip from a failed run is removed. The existence and size check below decides
        // whether the callback runs.
        try {
            ZipUtils.zipFiles(filePaths, file);
        } catch (IOException e) {
            file.delete();
        }

        if (file.exists() && file.length() > 0 && callback != null) {
            callback.onReady(file);
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        zipAndNotify();
    }
}
