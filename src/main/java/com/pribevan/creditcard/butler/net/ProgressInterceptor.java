/*
 * Reports download progress for HTTP responses. The interceptor swaps each response body for a
 * wrapper whose source counts bytes as they are read. It passes the running total, the declared
 * length and an end flag to a listener. Counting happens while the caller consumes the body, not
 * when the response arrives, so progress follows reading speed.
 */
package com.pribevan.creditcard.butler.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressInterceptor implements Interceptor {
    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged. Only the response body is replaced, so status and headers
        // pass through as received.
        Response originalResponse = chain.proceed(chain.request());

        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached. Repeated source() calls therefore share
            // one buffer and one running total instead of starting a new count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {

                long totalBytes = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytes += bytesRead != -1 ? bytesRead : 0;
                    // Example: a 3000-byte body read as 2048 bytes and then 952 bytes reports
                    // (2048, 3000, false), then (3000, 3000, false), then (3000, 3000, true) on
                    // the final -1 read. The total is -1 when the body length is unknown.
                    if (listener != null) {
                        listener.onProgress(totalBytes, responseBody.contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Called on the thread that reads the body, once per read call, including the last call where
     * done is true.
     */
    public interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }
}
