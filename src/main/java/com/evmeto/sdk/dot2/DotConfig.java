/*
 * Settings the host app supplies: endpoints, identity and version stamped on each dot, a clock, a
 * log sink, filters and an optional OkHttp client.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.sdk.dot2.filter.DotFilter;

import java.util.List;

import okhttp3.OkHttpClient;

public interface DotConfig {

    String getBaseUrl();

    String getUploadUrl();

    String getDeviceId();

    long getTimestamp();

    String getUserId();

    String getAppVersion();

    void log(String tag, String msg);

    List<DotFilter> getFilters();
    OkHttpClient getHttpClient();
}
