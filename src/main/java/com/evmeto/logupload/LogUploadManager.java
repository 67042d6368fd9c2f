/*
 * Turns a PlayerReporter into Bugly user data attached to a reported exception. upload hands the
 * work to a shared thread pool, where processReporter serialises each of the seven beans with Gson
 * and cuts each string with COUNT_LIMIT. The result goes as a message to UploadHandler, which
 * calls report on the thread whose Looper was current when init ran. That step attaches the seven
 * strings and posts a caught Throwable. init must run first, because it creates the handler and
 * stores the Application that report reads. release drops pending messages and the Application
 * reference, after which report does nothing.
 */
package com.evmeto.logupload;

import android.app.Application;
import android.os.Message;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.evmeto.logupload.model.PlayerReporter;
import com.evmeto.logupload.model.UploadBean;
import com.evmeto.dotlibrary.LogUtil;
import com.evmeto.logupload.utils.StringUtils;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LogUploadManager {

    private static final String TAG = LogUploadManager.class.getSimpleName();

    /**
     * Message code that UploadHandler matches to route a processed UploadBean into report.
     */
    private static final int MSG_PROCESS_REPORTER = 100;

    // 每个上报字段的最大长度
    private static final int COUNT_LIMIT = 200;
    // 核心数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 闲置线程存活时间
    private static final long KEEP_ALIVE = 10L;
    // 核心线程池数量，表示能够同时执行的任务数量。
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // 最大线程池数量
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Threads are numbered from 1 in creation order, so the thread name printed in the
            // Step.2 log tells pool threads apart.
            return new Thread(runnable, "Douyu_" + "LogUpload#" + mCount.getAndIncrement());
        }
    };

    /**
     * Tasks beyond the running core threads wait in the unbounded queue. For example, on 4 cores
     * up to 5 threads run at once, and threads above the core count stop after 10 idle seconds.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), mThreadFactory);

    /**
     * Weak, so the singleton does not keep the Application alive. getApplication returns null
     * before init and after release.
     */
    private WeakReference<Application> mApplicationWeakReference;
    /**
     * Null until init, and upload then throws away the built bean. It is bound to the Looper of
     * the thread that called init.
     */
    private UploadHandler mHandler;

    private static LogUploadManager mInstance = null;

    private LogUploadManager() {
        LogUtil.d(TAG, ">>> LogUploadManager <<<");
    }

    public static LogUploadManager getInstance() {
        if (mInstance == null) {
            synchronized (LogUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new LogUploadManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Application application) {
        mApplicationWeakReference = new WeakReference<>(application);
        mHandler = new UploadHandler(this);
    }

    /**
     * Drops queued report messages. The handler stays set, so later uploads still post messages,
     * but report returns early because the Application reference is cleared.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mApplicationWeakReference != null) {
            mApplicationWeakReference.clear();
        }
    }

    public Application getApplication() {
        return mApplicationWeakReference != null ? mApplicationWeakReference.get() : null;
    }

    /**
     * Returns immediately. A null reporter queues nothing, and all conversion and delivery happen
     * later on other threads.
     */
    public void upload(final PlayerReporter reporter, final long startTime) {
        if (reporter != null) {
            THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    long step2 = System.currentTimeMillis();
                    UploadBean bean = processReporter(reporter, startTime);

                    // Read on the pool thread. A null bean from a failed conversion is still
                    // posted and is ignored by disposeMessage.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(MSG_PROCESS_REPORTER, bean);
                        mHandler.sendMessage(msg);
                        LogUtil.d(TAG, "Step.2: " + (System.currentTimeMillis() - step2) + "ms" + " Thread: " + Thread.currentThread().getName());
                    }
                }
            });
        }
    }

    /**
     * Each bean becomes JSON through Gson, then passes through StringUtils.subString with
     * COUNT_LIMIT 200. A bean field set to null serialises as the text null. If any field's
     * subString throws UnsupportedEncodingException, the whole bean is abandoned and null is
     * returned.
     */
    @WorkerThread
    private UploadBean processReporter(PlayerReporter reporter, long startTime) {
        UploadBean bean = null;
        if (reporter != null) {
            bean = new UploadBean();
            bean.setStartTime(startTime);
            Gson gson = new Gson();
            try {
                bean.setHardware(StringUtils.subString(gson.toJson(reporter.mHardwareBean), COUNT_LIMIT));
                bean.setOsInfo(StringUtils.subString(gson.toJson(reporter.mOSBean), COUNT_LIMIT));
                bean.setAppInfo(StringUtils.subString(gson.toJson(reporter.mAppBean), COUNT_LIMIT));
                bean.setVideoErrorInfo(StringUtils.subString(gson.toJson(reporter.mVideoErrorBean), COUNT_LIMIT));
                bean.setVideoCdnInfo(StringUtils.subString(gson.toJson(reporter.mVideoCdnBean), COUNT_LIMIT));
                bean.setVideoRtmpInfo(StringUtils.subString(gson.toJson(reporter.mVideoInfoBean), COUNT_LIMIT));
                bean.setNetworkInfo(StringUtils.subString(gson.toJson(reporter.mNetworkBean), COUNT_LIMIT));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            // Logs every truncated field at info level before the bean leaves the pool thread.
            LogUtil.i(TAG, "PlayerReporter: " + bean.toString());
        }
        return bean;
    }

    /**
     * Runs on the handler's thread. It stores the seven strings under fixed user-data keys, then
     * posts a caught Throwable so Bugly sends an exception record carrying that data.
     */
    @AnyThread
    private void report(UploadBean bean) {
        // Skips silently when init never ran, when release has run, or when processReporter
        // returned null.
        if (getApplication() != null && bean != null) {
            long step3 = System.currentTimeMillis();
            CrashReport.putUserData(getApplication(), "Hardware", bean.getHardware());
            CrashReport.putUserData(getApplication(), "OSInfo", bean.getOsInfo());
            CrashReport.putUserData(getApplication(), "AppInfo", bean.getAppInfo());
            CrashReport.putUserData(getApplication(), "VideoErrorInfo", bean.getVideoErrorInfo());
            CrashReport.putUserData(getApplication(), "VideoCdnInfo", bean.getVideoCdnInfo());
            CrashReport.putUserData(getApplication(), "VideoRtmpInfo", bean.getVideoRtmpInfo());
            CrashReport.putUserData(getApplication(), "NetworkInfo", bean.getNetworkInfo());
            CrashReport.postCatchedException(new Throwable("播放器异常"));
            LogUtil.d(TAG, "Step.3: " + (System.currentTimeMillis() - step3) + "ms" + " Thread: " + Thread.currentThread().getName());
        }
    }

    /**
     * Static, so it holds no implicit reference to the manager. BaseHandler's weak reference is
     * its only link.
     */
    private static class UploadHandler extends BaseHandler<LogUploadManager> {

        UploadHandler(LogUploadManager uploadManager) {
            super(uploadManager);
        }

        @Override
        public void disposeMessage(LogUploadManager uploadManager, Message msg) {
            switch (msg.what) {
                case MSG_PROCESS_REPORTER:
                    UploadBean bean = (UploadBean) msg.obj;
                    // uploadManager is non-null here, because BaseHandler calls this only while
                    // the referent exists. bean can be null after a conversion failure.
                    if (uploadManager != null && bean != null) {
                        uploadManager.report(bean);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
