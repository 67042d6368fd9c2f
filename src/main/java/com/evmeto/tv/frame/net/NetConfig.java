package com.evmeto.tv.frame.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * What the app gives NetManager for the clients it builds: cookies, timeouts (0 keeps OkHttp's
 * default), a handler around each request, https setup, extra interceptors and error handling.
 */
public interface NetConfig {
    CookieJar configCookie();

    RequestHandler configHandler();

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    long configWriteTimeoutMills();

    void configHttps(OkHttpClient.Builder builder);

    Interceptor[] configInterceptors();

    boolean dispatchProgressEnable();

    /**
     * @return true when the error is taken care of here, so the observer's onFail is not called.
     */
    boolean handleError(NetError error);
}
