/*
 * Replaces the request body with a wrapper that writes the original through a counting sink,
 * reporting the cumulative bytes sent as a percentage of the body length to the listener, then
 * proceeds with the same method.
 */
package com.ralbenex.photoretouch.utils.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports how much of the request body has been sent, in percent.
 */
public class UpLoadProInterceptor implements Interceptor {
    private final ProgressListener listener;

    public UpLoadProInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final RequestBody body = request.body();
        // Requests without a body, or with no listener, are passed on as they are.
        if (body == null || listener == null) {
            return chain.proceed(request);
        }
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per write; an unknown length (-1) means no progress is reported.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        // Counted after the downstream write succeeds, e.g. 512 of 2048 bytes
                        // reports 25.
                        written += byteCount;
                        if (total > 0) {
                            listener.onProgress(written * 100f / total);
                        }
                    }
                });
                body.writeTo(counting);
                // The buffered wrapper holds bytes until flushed; without this the tail would not
                // reach the real sink or be counted before writeTo returns.
                counting.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counted).build());
    }
}
