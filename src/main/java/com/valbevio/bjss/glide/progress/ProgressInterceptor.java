/*
 * OkHttp interceptor that wraps each response body in a ProgressResponseBody tagged with the
 * request's full URL, alongside a static URL-to-listener map that callers fill before a load and
 * clear after it. The request is proceeded once; if that throws any Exception, the thread waits
 * 100 ms and proceeds exactly once more, and a second failure reaches the caller.
 */
package com.valbevio.bjss.glide.progress;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
    /**
     * Keyed by the full URL string, so a later addListener for the same URL replaces the earlier
     * listener, and removeListener for an unknown URL does nothing.
     */
    public static final Map<String, GlideProgressListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String url, GlideProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
            String url = request.url().toString();
            ResponseBody body = response.body();
            return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
        } catch (Exception e) {
            try {
                // If interrupted, the wait ends early and no retry is made.
                Thread.sleep(100);
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
                // Rethrown as InterruptedIOException to stay within the IOException signature of
                // intercept, after the interrupt flag is restored for code further up.
                InterruptedIOException interruptedIo = new InterruptedIOException();
                interruptedIo.initCause(interruptedException);
                throw interruptedIo;
            }
            // Second and last attempt; nothing catches an exception thrown here.
            response = chain.proceed(request);
            String url = request.url().toString();
            ResponseBody body = response.body();
            return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
        }
    }
}
