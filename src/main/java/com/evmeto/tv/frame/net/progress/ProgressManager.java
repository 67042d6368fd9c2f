/*
 * Keeps maps from URL string to sets of weakly referenced progress listeners, one map for uploads
 * and one for downloads. It supplies a single OkHttp interceptor. When the exact URL string has
 * listeners, the interceptor swaps the request or response body for a counting wrapper. The
 * wrappers call the static notifyProgress and notifyError. These post every callback to the main
 * looper, so listeners run on the UI thread. A listener held only through its WeakReference can be
 * collected and is then skipped. The singleton is created lazily through a holder class.
 */
package com.evmeto.tv.frame.net.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.evmeto.tv.frame.kit.CheckUtils;

/**
 * 监听上传进度
 */

public class ProgressManager {

    /**
     * Keys are the full string from request.url().toString() and lookup is exact, so a different
     * query string or trailing slash gives no match. WeakHashMap drops an entry once nothing else
     * strongly references its key string.
     */
    private final Map<String, Set<WeakReference<ProgressListener>>> requestListeners = new WeakHashMap<>();
    private final Map<String, Set<WeakReference<ProgressListener>>> responseListeners = new WeakHashMap<>();

    private Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request is wrapped before proceed so the upload is counted as it is written. The
            // response is wrapped afterwards so the download is counted as the caller reads the
            // body.
            return wrapResponse(chain.proceed(wrapRequest(chain.request())));
        }
    };

    private ProgressManager() {

    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void notifyError(final Set<WeakReference<ProgressListener>> listeners, final Throwable throwable) {
        if (CheckUtils.isEmptySet(listeners)) return;
        for (final WeakReference<ProgressListener> listener : listeners) {
            // Collected listeners are skipped before posting. The runnable checks again because
            // the referent can be cleared before the main thread runs it.
            if(listener.get() == null) continue;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressListener target = listener.get();
                    if (target != null) target.onError(throwable);
                }
            });
        }
    }

    public static void notifyProgress(final Set<WeakReference<ProgressListener>> listeners, final long bytesRead, final long totalBytes) {
        if (CheckUtils.isEmptySet(listeners)) return;
        for (final WeakReference<ProgressListener> listener : listeners) {
            if(listener.get() == null) continue;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressListener target = listener.get();
                    if (target != null) target.onProgress(bytesRead, totalBytes);
                }
            });
        }
    }

    public static ProgressManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created only when getInstance first touches this class, and the JVM makes that
     * class initialization thread-safe.
     */
    private static class SingletonHolder {
        private static ProgressManager INSTANCE = new ProgressManager();
    }

    private Request wrapRequest(Request request) {
        // A request without a body, such as a GET, has nothing to upload and passes through
        // unchanged.
        if (null == request || null == request.body()) return request;
        String url = request.url().toString();
        if (requestListeners.containsKey(url)) {
            Set<WeakReference<ProgressListener>> listeners = requestListeners.get(url);
            // newBuilder keeps the URL and headers, and method with the same verb swaps in only
            // the counting body.
            return request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), listeners)).build();
        }
        return request;
    }

    private Response wrapResponse(Response response) {
        // Without a body there is nothing to read, so the response is returned as it came.
        if (null == response || null == response.body()) {
            return response;
        }
        Request request = response.request();
        String url = request.url().toString();
        if (responseListeners.containsKey(url)) {
            Set<WeakReference<ProgressListener>> listeners = responseListeners.get(url);
            // Only the body is replaced, and the status and headers stay as received.
            return response.newBuilder().body(new ProgressResponseBody(response.body(), listeners)).build();
        }
        return response;
    }



    public Interceptor getInterceptor() {
        return interceptor;
    }
}
