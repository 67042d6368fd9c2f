/*
 * Sends the dot SDK's GET and form POST requests asynchronously through one static OkHttpClient
 * that createClient can replace. get and post check the url and build a Request, and enqueue runs
 * it and turns the OkHttp result into exactly one HttpCallback call: onSuccess with the body for a
 * 2xx status, onFailure with the status and body otherwise, or status 0 with the exception text
 * when the call itself fails.
 */
package com.evmeto.sdk.dot2.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The dot SDK's HTTP calls, made asynchronously on one shared OkHttp client.
 */
public class HttpRequest {

    /**
     * Shared by every request; enqueue reads it on each call, so a client set by createClient
     * applies to requests made after it.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * Makes the given client the one every request uses, and returns it.
     */
    public static OkHttpClient createClient(OkHttpClient httpClient) {
        client = httpClient;
        return client;
    }

    public static void get(String url, HttpCallback callback) {
        if (url == null) {
            // A null url fails at once on the caller's thread with status 0, and no request is
            // made.
            callback.onFailure(0, "no url");
            return;
        }
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /**
     * Posts params as a form, with headers added to the request.
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        if (url == null) {
            callback.onFailure(0, "no url");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty string, so the key still appears in the form.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        enqueue(request.build(), callback);
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(0, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            }
        });
    }
}
