package com.evmeto.sdk.dot2.filter;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KeyValueStore;
import com.evmeto.sdk.dot2.Dot;
import com.evmeto.sdk.dot2.DotConfig;

/**
 * Keeps the latest dot that an uploader took in, so it outlives the process.
 */
public class DotCacheStore {

    private final DotConfig config;

    public DotCacheStore(DotConfig config) {
        this.config = config;
    }

    public void record(Object uploader, Dot dot) {
        KeyValueStore.getInstance("DYPointManager").putString("last_dot", JSON.toJSONString(dot));
        config.log("dy_dot_new", "recorded dot of " + uploader.getClass().getSimpleName());
    }
}
