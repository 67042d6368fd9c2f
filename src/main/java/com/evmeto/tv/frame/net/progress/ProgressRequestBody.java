/*
 * Wraps a request body so that every chunk it writes passes through CountingSink. CountingSink
 * adds up the bytes and, after each write, reports the running total and the content length to the
 * listeners. An IOException while writing is reported through notifyError and then rethrown, so
 * the call still fails.
 */
package com.evmeto.tv.frame.net.progress;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private RequestBody requestBody;
    private Set<WeakReference<ProgressListener>> listeners;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody requestBody, Set<WeakReference<ProgressListener>> listener) {
        this.requestBody = requestBody;
        this.listeners = listener;
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (Exception e) {
            e.printStackTrace();
            // OkHttp treats -1 as an unknown length, and listeners then receive -1 as the total.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is made on each writeTo, so a repeated write starts counting again
        // from zero.
        this.sink = Okio.buffer(new CountingSink(sink));
        try {
            requestBody.writeTo(this.sink) ;
            // Flushing pushes the last buffered bytes through CountingSink so the final chunk is
            // counted before writeTo returns.
            this.sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ProgressManager.notifyError(listeners, e);
            throw e;
        }
    }


    final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        private long totalBytes = -1;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // A failed write ends the upload here; writeTo tells the listeners.
            super.write(source, byteCount);
            // The length is looked up on the first write and then kept. If it is -1, it is asked
            // again on each write.
            if (totalBytes < 0) {
                totalBytes = ProgressRequestBody.this.contentLength();
            }
            bytesWritten += byteCount;
            ProgressManager.notifyProgress(listeners, bytesWritten, totalBytes);
        }
    }
}
