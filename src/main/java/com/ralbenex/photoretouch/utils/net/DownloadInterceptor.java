/*
 * Wraps the response body so that every read through it reports the cumulative bytes read, as a
 * percentage of the declared content length, to the listener; the new body keeps the original type
 * and length.
 */
package com.ralbenex.photoretouch.utils.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports how much of the response body has been read, in percent.
 */
public class DownloadInterceptor implements Interceptor {
    private final ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        // With no body or no listener, the response goes back untouched.
        if (body == null || listener == null) {
            return response;
        }
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                long total = body.contentLength();
                // End of stream returns -1, which is not added to the count.
                if (n != -1) {
                    read += n;
                }
                // Unknown length (-1) or zero gives no report; otherwise e.g. 250 of 1000 bytes
                // reports 25.
                if (total > 0) {
                    listener.onProgress(read * 100f / total);
                }
                return n;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
