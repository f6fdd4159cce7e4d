package com.ralbenex.network;

import android.content.Context;

/**
 * Starts the kernel's network: keeps the application context (DesignTemplet reads the kernel's strings from it),
 * reads the kernel server's address and creates the shared Volley queue. init may be called any number of times.
 *
 * The server's address is the system property {@value #SERVER_PROPERTY} ("host:port", e.g. 127.0.0.1:8080, or a
 * full "http://host:port" URL), read on each init. Both the kernel commands (NetProcesser) and the Volley requests
 * (GlobalHttpQueue) go to it. Without it every request ends in OnNetError / the Volley error listener.
 */
public class BLNetwork {

    public static final String SERVER_PROPERTY = "ralbenex.kernel.server";

    private static final BLNetwork instance = new BLNetwork();
    private static volatile Context context;
    private static volatile String server;

    public static BLNetwork getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The kernel server's base URL ("http://host:port"), or null when no address is set. */
    static String getServer() {
        return server;
    }

    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        String address = System.getProperty(SERVER_PROPERTY);
        if (address != null && !address.trim().isEmpty()) {
            address = address.trim().replaceAll("/+$", "");
            server = address.contains("://") ? address : "http://" + address;
        }
        GlobalHttpQueue.create(context);
    }
}
