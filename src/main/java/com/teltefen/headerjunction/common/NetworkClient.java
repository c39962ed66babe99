package com.teltefen.headerjunction.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The one client for the app's REST server. Its base URL is the system property
 * headerjunction.server, by default the server replacement on this machine (stubs/server).
 */
public class NetworkClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(System.getProperty("headerjunction.server", "http://localhost:8080/") + path, params, responseHandler);
    }
}
