/*
 * Wraps a response body so that reading through source() passes each read through ProgressSource.
 * ProgressSource keeps a running byte count and reports it, with the content length, to the
 * listeners. Progress is reported only as the caller consumes the body. Read failures are reported
 * through notifyError and then rethrown.
 */
package com.evmeto.tv.frame.net.progress;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private Set<WeakReference<ProgressListener>> listeners;

    public ProgressResponseBody(ResponseBody responseBody, Set<WeakReference<ProgressListener>> listener) {
        this.responseBody = responseBody;
        this.listeners = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The source is cached so that every caller shares one buffered source and one running
        // count; a new wrapper on each call would restart counting.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    final class ProgressSource extends ForwardingSource {
        private long bytesRead = 0;
        private long totalBytes = -1;

        public ProgressSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            try {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                if (totalBytes < 0) {
                    // contentLength can be -1 when the length is unknown, and in that case it is
                    // asked again on each read.
                    totalBytes = ProgressResponseBody.this.contentLength();
                }

                // At end of stream read returns -1, so 0 is added instead. Listeners then get one
                // last call with the unchanged total.
                this.bytesRead += bytesRead != -1 ? bytesRead : 0;
                ProgressManager.notifyProgress(listeners, this.bytesRead, totalBytes);
                return bytesRead;
            } catch (IOException e) {
                ProgressManager.notifyError(listeners, e);
                throw e;
            }
        }
    }

}
