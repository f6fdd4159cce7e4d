package com.ralbenex.kernel;

import org.json.JSONObject;

/**
 * The pending request of a kernel service: its callback (non-null while a request is in flight) and the request
 * JSON. Most services fill json, GoodsApi, UserInfo and UserRegister fill params; CmdRequest sends params and
 * hands them to the Failed callback.
 */
public class Cookie<T> {

    public T callback;
    public JSONObject json;
    public JSONObject params;

    public Cookie() {
    }

    public Cookie(Cookie<T> other) {
        this.callback = other.callback;
        this.json = other.json;
        this.params = other.params;
    }

    public void clear() {
        callback = null;
        json = null;
        params = null;
    }

    public void reset() {
        clear();
    }
}
