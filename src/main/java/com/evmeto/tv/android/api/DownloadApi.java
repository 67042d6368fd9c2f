/*
 * Streams a file over OkHttp on its background thread, writes it to path and reports the bytes
 * written as it goes. onPreStart, then the outcome, then onFinish are posted to the main thread in
 * that order, while progress is called on the download thread. Failures of the connection, the
 * HTTP status or the writing all end in onFailure, with the status code or -1.
 */
package com.evmeto.tv.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.douyu.android.rxvolleylibrary.client.HttpCallback;
import tv.douyu.android.rxvolleylibrary.client.ProgressListener;

/**
 * Downloads the app's update package to a file.
 */
public class DownloadApi {

    private static final DownloadApi INSTANCE = new DownloadApi();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadApi getInstance() {
        return INSTANCE;
    }

    /**
     * Saves url to path. Progress is reported as it is written; the callback hears the start, then
     * onSuccess(path) or onFailure(code, message), then onFinish, all on the main thread.
     */
    public void download(String url, final String path, final ProgressListener progress, final HttpCallback callback) {
        // Posted before the call is queued, so it runs ahead of the outcome posted later to the
        // same main queue.
        main.post(callback::onPreStart);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    // The body is closed even on failure so the connection is released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    finish(response.code(), response.message());
                    return;
                }
                // -1 when the server sends no length, and progress then receives -1 as the total.
                long total = response.body().contentLength();
                long written = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(path))) {
                    // Reads until end of stream, at most 8 KB per read; e.g. a 20000-byte file
                    // read in full buffers reports 8192, 16384 and 20000.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        if (progress != null) {
                            // Called on the download thread, not the main one.
                            progress.onProgress(written, total);
                        }
                    }
                } catch (IOException e) {
                    // A partly written file is left at path.
                    finish(-1, e.toString());
                    return;
                }
                // A null error marks success; code 0 is then not used.
                finish(0, null);
            }

            private void finish(final int code, final String error) {
                main.post(() -> {
                    // The outcome is chosen by whether error is null, not by code.
                    if (error == null) {
                        callback.onSuccess(path);
                    } else {
                        callback.onFailure(code, error);
                    }
                    // Runs after either outcome.
                    callback.onFinish();
                });
            }
        });
    }
}
