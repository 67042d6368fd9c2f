package com.evmeto.lib.okserver.download.manager;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The process's download settings: the folder downloads go to and the pool that runs them.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private String downloadDir;
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setDownloadDir(String dir) {
        downloadDir = dir;
        new File(dir).mkdirs();
        return this;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    /**
     * Drops the downloads still waiting; running ones finish.
     */
    public void release() {
        threadPool.getQueue().clear();
    }
}
