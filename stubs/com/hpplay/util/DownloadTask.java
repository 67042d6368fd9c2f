package com.hpplay.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the cast-receiver SDK's file download task (not in the tree, not served): fetches
 * a URL into a file on the thread that runs it and reports progress (status 0), success (1) or
 * failure (2) with the task code.
 */
public class DownloadTask implements Runnable {

    public interface DownloadListener {
        void onDownLoad(int taskCode, long currentSize, long totalSize, int status);
    }

    private final String url;
    private final String destPath;
    private DownloadListener listener;
    private int taskCode;
    private volatile boolean shutDown;

    public DownloadTask(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public void shutDown() {
        shutDown = true;
    }

    @Override
    public void run() {
        File dest = new File(destPath);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (shutDown) {
                        throw new java.io.InterruptedIOException("shut down");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    notify(done, total, 0);
                }
            }
            notify(done, total, 1);
        } catch (Exception e) {
            dest.delete();
            notify(0, 0, 2);
        }
    }

    private void notify(long current, long total, int status) {
        DownloadListener l = listener;
        if (l != null) {
            l.onDownLoad(taskCode, current, total, status);
        }
    }
}
