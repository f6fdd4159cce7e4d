/*
 * Runs each kernel command as one HTTP round trip off the caller's thread. sendData builds the
 * request envelope on the caller's thread and queues a task on a shared pool. That task posts the
 * envelope, reads the reply and sorts it by status. It then hands the result to exactly one
 * callback method. A non-2xx reply whose body is not a JSON object is replaced by an {errCode,
 * err} object, so OnNetError always receives JSON text.
 */
package com.ralbenex.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the kernel's commands to the kernel server (address: BLNetwork.SERVER_PROPERTY, read by BLNetwork.init).
 *
 * A request is an HTTP POST to {@code <server>/kernel} of the JSON object {"cmd": command index, "action": action
 * number, "body": the caller's JSON}. The server answers with a JSON object carrying errCode and err, plus the
 * payload: a 2xx answer goes to OnNetRecv, anything else (error status, no address, no connection) to OnNetError
 * with a JSON object {errCode, err}. Exactly one of the two runs per request, on a background thread.
 */
public class NetProcesser {

    private static final String TAG = "NetProcesser";
    private static final NetProcesser instance = new NetProcesser();

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. The threads
     * are daemons, so a request still in flight does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "kernel-net");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile String languadge;

    public static NetProcesser getInstance() {
        return instance;
    }

    public String getLanguadge() {
        return languadge;
    }

    public void setLanguadge(String languadge) {
        this.languadge = languadge;
    }

    /**
     * The caller's json is parsed here, before anything is queued. Malformed text throws
     * JSONException to the caller, and then no callback ever runs.
     */
    public void sendData(final NetProCmd.CMD cmd, final int action, String json, final NetProcCallBack callBack) throws JSONException {
        final JSONObject request = new JSONObject();
        request.put("cmd", cmd.getIndex());
        request.put("action", action);
        request.put("body", new JSONObject(json));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String body;
                try {
                    String server = BLNetwork.getServer();
                    if (server == null) {
                        throw new IOException("no kernel server address (" + BLNetwork.SERVER_PROPERTY + ")");
                    }
                    // The address is read on every send, so an address set by a later
                    // BLNetwork.init applies to requests sent after it.
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + "/kernel").openConnection();
                    try {
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                        out.close();
                        int status = conn.getResponseCode();
                        // Only 200 to 299 count as success. For example, a 404 whose body is a
                        // JSON object goes to OnNetError unchanged.
                        ok = status >= 200 && status < 300;
                        // getErrorStream can be null. read then returns "", which is not a JSON
                        // object, so the body becomes error(status, "HTTP " + status).
                        body = read(ok ? conn.getInputStream() : conn.getErrorStream());
                        if (!ok && !isJsonObject(body)) {
                            body = error(status, "HTTP " + status);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // This also catches failures from getResponseCode and from reading. A null
                    // exception message becomes the text "null" through String.valueOf.
                    Log.d(TAG, cmd + "/" + action + " failed: " + e);
                    ok = false;
                    body = error(-1, String.valueOf(e.getMessage()));
                }
                // The callback runs outside the network try block. If OnNetRecv throws, the
                // exception is only logged here, and OnNetError is never called as a second
                // outcome.
                try {
                    if (ok) {
                        callBack.OnNetRecv(cmd.getIndex(), action, body);
                    } else {
                        callBack.OnNetError(cmd.getIndex(), action, body);
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, cmd + "/" + action + " callback threw", e);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        try {
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        // The reply is always decoded as UTF-8, whatever charset the server declares.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("errCode", code).put("err", message).toString();
        } catch (JSONException e) {
            // This fallback still gives callers a JSON object to parse.
            return "{}";
        }
    }
}
