/*
 * Downloads a URL to a file with an asynchronous OkHttp call, so the listener is called on
 * OkHttp's callback thread rather than the caller's. One shared instance, made lazily under a
 * lock, reuses one client. A connection failure reports failure directly. After a response, a
 * non-success status, an absent body or any read or write error deletes the file and reports
 * failure; only a fully copied body reports success.
 */
package com.evmeto.xl.douyutv.net;

import androidx.annotation.NonNull;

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
import okhttp3.ResponseBody;

/**
 * Fetches a file over HTTP into a given path on OkHttp's thread, telling the listener the percent
 * read and then success or failure. A failed or cut-off download leaves no file behind.
 */
public class DownloadUtil {

    private static DownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(String url, final String filePath, final OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                File file = new File(filePath);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported at all.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                // Percent of the declared length: 4096 of 8192 bytes read gives
                                // 50. Multiplying before dividing keeps small reads from rounding
                                // down to 0.
                                listener.onDownloading((int) (read * 100 / total));
                            }
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both try blocks have closed the streams and the body without
                // an error.
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
