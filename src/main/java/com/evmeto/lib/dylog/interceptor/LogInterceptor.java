package com.evmeto.lib.dylog.interceptor;

import com.evmeto.lib.dylog.DyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes each request of the log upload client and its answer's status to the log.
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DyLog.debug("LogInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        DyLog.debug("LogInterceptor", response.code() + " " + request.url());
        return response;
    }
}
