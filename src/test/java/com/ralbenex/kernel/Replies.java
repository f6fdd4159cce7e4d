/*
 * Records calls to kernel callback interfaces. as builds a dynamic proxy of any interface over
 * this one handler, invoke queues each call's method name and its two JSON arguments as a Reply,
 * and poll hands the replies out in arrival order, waiting up to a timeout.
 */
package com.ralbenex.kernel;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A kernel callback of any type that records each call it gets: the method's name and its two arguments. */
final class Replies implements InvocationHandler {

    /**
     * One recorded call; status and data are the callback's first and second arguments.
     */
    static final class Reply {
        final String method;
        final JSONObject status, data;

        Reply(String method, JSONObject status, JSONObject data) {
            this.method = method;
            this.status = status;
            this.data = data;
        }
    }

    private final BlockingQueue<Reply> replies = new LinkedBlockingQueue<>();

    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object methods such as toString or equals run on the handler itself and are not
        // recorded.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // Every callback method is assumed to take two JSONObject arguments; poll returns null if
        // none arrives in time.
        replies.add(new Reply(method.getName(), (JSONObject) args[0], (JSONObject) args[1]));
        return null;
    }

    Reply poll(long millis) throws InterruptedException {
        return replies.poll(millis, TimeUnit.MILLISECONDS);
    }
}
