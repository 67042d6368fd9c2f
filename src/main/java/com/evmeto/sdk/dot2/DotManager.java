/*
 * Entry point for tracking. init wires the lifecycle listeners to the foreground and background
 * source and creates, but does not start, a single dispatch thread; the first getInstance builds
 * the HTTP client and starts that thread. track and the cache calls each fill a pooled
 * DispatchMessage and put it on a blocking queue. The thread takes messages one at a time and
 * calls DotUploader, so messages are handled in queue order on that one background thread.
 * getInstance throws until init has run.
 */
package com.evmeto.sdk.dot2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.sdk.dot2.http.HttpRequest;

import java.util.concurrent.LinkedBlockingQueue;

import app.global.AppHolder;
import okhttp3.OkHttpClient;

public final class DotManager {

    private DispatchThread dispatchThread;
    /**
     * Pooled request to the dispatch thread; eventKey and ext are read only by types 1 and 8.
     */
    private static class DispatchMessage {

        // 1 enqueue, 2 save cache, 4 restore cache, 8 upload at once, 16 flush cache
        int type;
        DotExt ext;
        String eventKey;

        DispatchMessage() {
        }
    }

    private static DotConfig config;
    private static volatile DotManager instance;
    private static volatile boolean initialized;
    /**
     * Either a default OkHttpClient or the result of HttpRequest.createClient applied to the
     * host's client.
     */
    public OkHttpClient httpClient;

    private static class DispatchThread extends Thread {
        /**
         * Capacity is Integer.MAX_VALUE, so offer from producer threads does not block; take in
         * run blocks this thread while the queue is empty.
         */
        private LinkedBlockingQueue<DispatchMessage> queue = new LinkedBlockingQueue<>();
        /**
         * Keeps up to ten used messages for reuse; further releases are left to the garbage
         * collector.
         */
        private Pools.SynchronizedPool<DispatchMessage> messagePool = new Pools.SynchronizedPool<>(10);
        private SessionTracker sessionTracker;
        private DotUploader dotUploader;
        private DotConfig config;
        /**
         * Set by start and read by getInstance; each init call replaces it with a new, unstarted
         * thread.
         */
        private static DispatchThread instance;
        public DispatchThread(DotConfig config, SessionTracker sessionTracker, BlacklistManager blacklistManager) {
            this.config = config;
            this.sessionTracker = sessionTracker;
            this.dotUploader = new DotUploader(this.config, blacklistManager);
        }

        private void enqueue(DispatchMessage message) {
            this.queue.offer(message);
        }

        public static DispatchThread getInstance() {
            if (instance == null) {
                throw new RuntimeException("you should init DispatchThread.init() fisrt");
            } else {
                return instance;
            }
        }

        /**
         * Only constructs the thread; Thread.start is called from the DotManager constructor, so
         * no message is handled until getInstance has run once.
         */
        public static void start(@NonNull DotConfig config, SessionTracker sessionTracker, BlacklistManager blacklistManager) {
            instance = new DispatchThread(config, sessionTracker, blacklistManager);
            instance.setPriority(Thread.MIN_PRIORITY);
        }

        private DispatchMessage obtainMessage() {
            DispatchMessage message = this.messagePool.acquire();
            return message == null ? new DispatchMessage() : message;
        }

        /**
         * Clears references so a pooled message does not keep a DotExt or key alive; type falls
         * back to 1.
         */
        private void recycleMessage(DispatchMessage message) {
            message.ext = null;
            message.eventKey = null;
            message.type = 1;
            this.messagePool.release(message);
        }

        @Override
        public void run() {
            // The thread has no Runnable target, so this call does nothing; the loop below never
            // exits, and an interrupt while waiting only resumes waiting.
            super.run();
            // Lowers the OS thread priority as well, on top of Thread.MIN_PRIORITY set in start.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                DispatchMessage message = null;
                try {
                    message = this.queue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                int msgType = message.type;
                switch (msgType) {
                    // Type 8 builds the dot and uploads it alone right away, skipping the
                    // blacklist and batching.
                    case 8:
                        // send an immediate upload request
                        if (AppHolder.initialized) {
                            String key = (message.eventKey == null ? "null" : message.eventKey);
                            String ext = (message.ext == null ? "null" : message.ext.toString());
                            this.config.log("dy_dot_new", "Track Event: "
                                    + "Key(" + key + ")" + "   "
                                    + "Ext:(" + ext + ")");
                        }

                        // A malformed key makes getDot return null and the message is dropped
                        // silently; getDot also recycles message.ext, and recycleMessage then
                        // clears the reference.
                        Dot dot = Dot.getDot(this.sessionTracker,
                                message.eventKey,
                                message.ext,
                                this.config.getDeviceId(),
                                this.config.getUserId(),
                                this.config.getAppVersion(),
                                this.config.getTimestamp());

                        if (null != dot) {
                            this.dotUploader.upload(dot);
                        }
                        break;
                    // Type 1, sent by track, goes through DotUploader.addDot: blacklist check, pac
                    // chaining and batches of ten.
                    case 1:
                        // enqueue the dot and wait for a batch upload
                        if (AppHolder.initialized) {
                            String key = (message.eventKey == null ? "null" : message.eventKey);
                            String ext = (message.ext == null ? "null" : message.ext.toString());
                            this.config.log("dy_dot_new", "Track Event: "
                                    + "Key(" + key + ")" + "   "
                                    + "Ext:(" + ext + ")");
                        }

                        // Reads the config's timestamp here on the dispatch thread, so a dot
                        // carries the time it was handled, not the time track was called.
                        Dot dotNew = Dot.getDot(this.sessionTracker,
                                message.eventKey,
                                message.ext,
                                this.config.getDeviceId(),
                                this.config.getUserId(),
                                this.config.getAppVersion(),
                                this.config.getTimestamp());

                        if (null != dotNew) {
                            this.dotUploader.addDot(dotNew);
                        }
                        break;
                    case 16:
                        // flush cache
                        this.dotUploader.flushCache();
                        break;
                    case 4:
                        // restore dot queue from sp
                        this.dotUploader.restoreCache();
                        break;
                    case 2:
                        // save dot queue into sp
                        this.dotUploader.saveCache();
                        break;
                }
                // clear and recycle one message inside a event loop
                this.recycleMessage(message);
            }
        }
    }

    /**
     * Runs once, from the first getInstance; it reads the static config, so init must have set it,
     * and DispatchThread.getInstance throws if start has not run yet.
     */
    private DotManager() {
        if (config.getHttpClient() == null) {
            httpClient = new OkHttpClient.Builder().build();
        } else {
            httpClient = HttpRequest.createClient(config.getHttpClient());
        }
        dispatchThread = DispatchThread.getInstance();
        dispatchThread.start();
    }

    /**
     * Double-checked locking; instance is volatile, so other threads see a fully built manager.
     */
    public static DotManager getInstance() {
        if (config == null) {
            throw new RuntimeException("sDotInterface has not been initialized!");
        }
        if (instance == null) {
            synchronized (DotManager.class) {
                if (instance == null) {
                    instance = new DotManager();
                }
            }
        }
        return instance;
    }

    /**
     * A second call only logs a message and then repeats the setup below with fresh objects; a
     * manager already built by getInstance keeps the dispatch thread it started.
     */
    public static void init(@NonNull Application application, @NonNull DotConfig config) {

        if (null == config || null == application) {
            throw new NullPointerException("args must not be null");
        }
        if (initialized) {
            com.orhanobut.logger.Logger.t("dy_dot_new").d("DYPointManager has already been initialized!");
        } else {
            initialized = true;
        }

        DotManager.config = config;
        // add listeners for session, blacklist and dot cache
        DotLifecycleDispatcher lifecycleDispatcher = new DotLifecycleDispatcher("DotLifecycleCallback");
        SessionTracker sessionTracker = new SessionTracker();
        lifecycleDispatcher.addListener(sessionTracker);
        BlacklistManager blackListManager = new BlacklistManager(DotManager.config);
        lifecycleDispatcher.addListener(blackListManager);
        DotCacheObserver dotCacheObserver = new DotCacheObserver();
        lifecycleDispatcher.addListener(dotCacheObserver);

        // Fires onStart before the foreground source is attached; the periodic flush that
        // DotCacheObserver schedules calls getInstance, which needs both the config set above and
        // the DispatchThread created at the end of this method.
        lifecycleDispatcher.notifyStart();

        // lifecycleDispatcher is an observer of ForebackManager
        ForebackManager.getInstance().addListener(lifecycleDispatcher);

        // The thread shares this SessionTracker for sid values and passes this BlacklistManager to
        // its DotUploader.
        DispatchThread.start(DotManager.config, sessionTracker, blackListManager);
    }

    void dispatchRestoreCache() {
        DispatchMessage msg = this.dispatchThread.obtainMessage();
        msg.type = 4;
        this.dispatchThread.enqueue(msg);
    }

    /**
     * Returns at once and the dot is built later on the dispatch thread; ext is recycled into the
     * DotExt pool there, so the caller must not touch it afterwards.
     */
    public void track(@NonNull String key, DotExt ext) {
        DispatchMessage msg = this.dispatchThread.obtainMessage();
        msg.eventKey = key;
        msg.ext = ext;
        msg.type = 1;
        this.dispatchThread.enqueue(msg);
    }

    /**
     * Save, restore and flush are plain typed messages and run in queue order after any earlier
     * track calls, so a save sees the dots those calls added.
     */
    void dispatchSaveCache() {
        DispatchMessage msg = this.dispatchThread.obtainMessage();
        msg.type = 2;
        this.dispatchThread.enqueue(msg);
    }

    void dispatchCacheFlush() {
        DispatchMessage msg = this.dispatchThread.obtainMessage();
        msg.type = 16;
        this.dispatchThread.enqueue(msg);
    }

}
