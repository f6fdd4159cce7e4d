/*
 * Passes each request on unchanged, then logs its method, URL and response status at info level; a
 * call that throws never reaches the log line.
 */
package com.ralbenex.photoretouch.utils.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the code it was answered with.
 */
public class CommonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.i("CommonInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
