/*
 * Every GET goes through one shared loopj client, and each call joins the headerjunction.server
 * property to the path. Each request runs with its own HttpContext layered over the shared one.
 * The caller's handler is wrapped in a proxy that loopj calls in its place; the proxy forwards
 * each callback unchanged and, once the finish message has passed, posts a main-thread message
 * that still refers to the handler.
 */
package com.teltefen.headerjunction.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The one client for the app's REST server. Its base URL is the system property
 * headerjunction.server, by default the server replacement on this machine (stubs/server).
 */
public class NetworkClient {

    /**
     * This client is static, so every caller shares its thread pool and settings for the life of
     * the process.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * loopj hands its one HttpContext to every request, and HttpClient keeps each request's
         * connection in it, so two requests at once could run on the other's released connection
         * and fail. Each request gets its own context over the shared one.
         */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // BasicHttpContext(parent) reads attributes through to the shared context but stores
            // new ones locally, so settings on the shared context still apply while per-request
            // state stays apart.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static void get(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The property is read on every call, so a test can change it between requests. Base and
        // path are joined as given, with no slash added between them.
        client.get(System.getProperty("headerjunction.server", "http://localhost:8080/") + path, params, keepUntilFinished(responseHandler));
    }

    /**
     * The handler's own main-thread Handler refers to it only weakly, so a garbage collection
     * after the request ends would drop its callbacks. The request keeps this proxy, the proxy
     * keeps the handler, and a last message on the main thread keeps it until its callbacks ran.
     */
    private static ResponseHandlerInterface keepUntilFinished(final AsyncHttpResponseHandler responseHandler) {
        return (ResponseHandlerInterface) Proxy.newProxyInstance(NetworkClient.class.getClassLoader(),
                new Class<?>[] {ResponseHandlerInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Every method, sendFinishMessage included, reaches the wrapped
                            // handler with the same arguments.
                            return method.invoke(responseHandler, args);
                        } catch (InvocationTargetException e) {
                            // This unwraps reflection's wrapper, so loopj sees the handler's own
                            // exception, just as if it had called the handler directly.
                            throw e.getCause();
                        } finally {
                            // The finally block runs even when the forwarded call throws, so the
                            // hold is posted in either case.
                            if (method.getName().equals("sendFinishMessage")) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The result is unused. The call is there so that this
                                        // Runnable captures responseHandler and keeps it reachable
                                        // until the main looper runs the message.
                                        responseHandler.getUseSynchronousMode();
                                    }
                                });
                            }
                        }
                    }
                });
    }
}
