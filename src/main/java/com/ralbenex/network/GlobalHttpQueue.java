package com.ralbenex.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.net.URI;

/**
 * The kernel's shared Volley queue, created by BLNetwork.init (getInstance is null before that). Every request's
 * scheme, host and port are replaced by the kernel server's address (BLNetwork.SERVER_PROPERTY), so URLs taken
 * from resources reach the same server as the kernel commands; the path and query stay.
 */
public class GlobalHttpQueue {

    private static volatile GlobalHttpQueue instance;

    private final RequestQueue queue;

    private GlobalHttpQueue(Context context) {
        // What Volley.newRequestQueue builds, without the Volley class, whose pre-Gingerbread branch names
        // Apache's HttpClient, which is not on the platform any more.
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String originalUrl) {
                        return rewrite(originalUrl);
                    }
                })));
        queue.start();
    }

    static synchronized void create(Context context) {
        if (instance == null) {
            instance = new GlobalHttpQueue(context);
        }
    }

    public static GlobalHttpQueue getInstance() {
        return instance;
    }

    public <T> Request<T> addRequest(Request<T> request, String tag) {
        request.setTag(tag);
        return queue.add(request);
    }

    static String rewrite(String url) {
        String server = BLNetwork.getServer();
        if (server == null) {
            return url;
        }
        URI uri = URI.create(url);
        StringBuilder sb = new StringBuilder(server);
        if (uri.getRawPath() != null) {
            sb.append(uri.getRawPath());
        }
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        return sb.toString();
    }
}
