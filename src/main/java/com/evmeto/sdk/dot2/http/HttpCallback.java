package com.evmeto.sdk.dot2.http;

/**
 * The answer to one HttpRequest: the body on a 2xx status, else the status (0 when no answer came)
 * and the body or error.
 */
public interface HttpCallback {
    void onFailure(int statusCode, String content);

    void onSuccess(String response);
}
