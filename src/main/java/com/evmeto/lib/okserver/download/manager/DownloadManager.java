/*
 * Runs downloads on a pool of three threads, keyed by task key, into a single target folder.
 * addTask stores a new DownloadInfo under its key, cancels any task it replaces, then queues it.
 * The worker marks the task running, streams the body to the file and posts start, throttled
 * progress, finish or error to the listener on the main thread. Cancelling sets REMOVED under the
 * task's lock and aborts its call. Every posted event is dropped unless the task is still the one
 * mapped to its key, so a replaced or removed task stays silent.
 */
package com.evmeto.lib.okserver.download.manager;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.okserver.download.DownloadInfo;
import com.evmeto.lib.okserver.listener.DownloadListener;
import com.evmeto.lib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into one folder, one task per key. Listeners hear of each task on the main
 * thread; a task that fails may be restarted.
 */
public class DownloadManager {
    private static final long PROGRESS_INTERVAL_MS = 300;
    private static DownloadManager instance;

    private final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<>();
    /**
     * Core and max size are both 3 with an unbounded queue, so at most three downloads run at once
     * and the rest wait in WAITING.
     */
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Listener callbacks are posted here, so listeners may touch the UI.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private String downloadDir;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    public String getTargetFolder() {
        // Without a folder set, files go to FileUtils' download folder.
        return downloadDir != null ? downloadDir : FileUtils.getDownloadDir().getAbsolutePath();
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        return tasks.get(taskKey);
    }

    public void addTask(String fileName, String taskKey, okhttp3.Request request, DownloadListener listener) {
        DownloadInfo info = new DownloadInfo(taskKey, fileName, request, listener);
        // The new task is mapped before the old one is cancelled, so the old task's queued events
        // fail post's identity check and are dropped.
        DownloadInfo old = tasks.put(taskKey, info);
        if (old != null) {
            cancel(old);
        }
        start(info);
    }

    public void restartTask(String taskKey) {
        DownloadInfo old = tasks.get(taskKey);
        if (old != null) {
            cancel(old);
            // Builds a new DownloadInfo from the old inputs, so progress starts from zero and the
            // file is rewritten from the beginning.
            addTask(old.getFileName(), taskKey, old.getRequest(), old.getListener());
        }
    }

    /** Stops the task and deletes what it wrote. */
    public void removeTask(String taskKey) {
        DownloadInfo info = tasks.remove(taskKey);
        if (info != null) {
            cancel(info);
            // Deleted only after cancel, but a write already in flight on the worker thread may
            // still be finishing.
            new File(getTargetFolder(), info.getFileName()).delete();
        }
    }

    /** Stops every task, for when the app exits. */
    public void release() {
        for (DownloadInfo info : tasks.values()) {
            cancel(info);
        }
        tasks.clear();
    }

    private void cancel(DownloadInfo info) {
        // Locks on the task, like download does, so the REMOVED flag and the call are seen
        // together: either download sees REMOVED and stops, or the call is already set and gets
        // cancelled here.
        synchronized (info) {
            info.setState(DownloadInfo.REMOVED);
            Call call = info.getCall();
            if (call != null) {
                call.cancel();
            }
        }
    }

    private void start(final DownloadInfo info) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(final DownloadInfo info) {
        // A task cancelled while still queued stops here without ever reporting onStart.
        synchronized (info) {
            if (info.getState() == DownloadInfo.REMOVED) {
                return;
            }
            info.setState(DownloadInfo.DOWNLOADING);
        }
        post(info, new Runnable() {
            @Override
            public void run() {
                info.getListener().onStart(info);
            }
        });
        File folder = new File(getTargetFolder());
        File target = new File(folder, info.getFileName());
        Call call = client.newCall(info.getRequest());
        // Checked again because a cancel may have come while the call was being built; without
        // this the request would run after being cancelled.
        synchronized (info) {
            if (info.getState() == DownloadInfo.REMOVED) {
                return;
            }
            info.setCall(call);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // A non-2xx answer or a missing body is an error that fails the task before any file
            // is created.
            if (!response.isSuccessful() || body == null) {
                fail(info, "HTTP " + response.code(), null);
                return;
            }
            folder.mkdirs();
            long total = body.contentLength();
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    info.setLengths(done, total);
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first chunk reports at once; after that a
                    // report goes out at most every 300 ms, e.g. reads at 0, 100 and 350 ms report
                    // at 0 and 350.
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        post(info, new Runnable() {
                            @Override
                            public void run() {
                                info.getListener().onProgress(info);
                            }
                        });
                    }
                }
            }
            // With an unknown length (-1) the total becomes the bytes read, so the final progress
            // is 1; e.g. 5000 bytes read gives 5000 of 5000.
            info.setLengths(done, total > 0 ? total : done);
            info.setState(DownloadInfo.FINISH);
            post(info, new Runnable() {
                @Override
                public void run() {
                    info.getListener().onProgress(info);
                    info.getListener().onFinish(info);
                }
            });
        } catch (IOException e) {
            fail(info, String.valueOf(e.getMessage()), e);
        }
    }

    private void fail(final DownloadInfo info, final String message, final Exception e) {
        // A cancel aborts the call, which surfaces as an IOException; this check stops that from
        // being reported as an error.
        if (info.getState() == DownloadInfo.REMOVED) {
            return;
        }
        info.setState(DownloadInfo.ERROR);
        post(info, new Runnable() {
            @Override
            public void run() {
                info.getListener().onError(info, message, e);
            }
        });
    }

    /** Drops the event once the task was removed or replaced. */
    private void post(final DownloadInfo info, final Runnable event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Identity, not equality: a task with the same key that was replaced or removed no
                // longer matches, so its late events are dropped.
                if (tasks.get(info.getTaskKey()) == info && info.getListener() != null) {
                    event.run();
                }
            }
        });
    }
}
