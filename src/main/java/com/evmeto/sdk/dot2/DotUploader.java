/*
 * Batches allowed dots and posts them as JSON to the upload URL, and keeps unsent dots in a
 * PrefsStore string across backgrounding. addDot filters through BlacklistManager, chains pac and
 * appends to pending; once ten are pending and no upload is running, flushIfReady sends ten. The
 * uploading flag allows one batch in flight: uploadBatch sets it, the HTTP callback clears it, and
 * success calls flushIfReady again. saveCache, restoreCache and flushCache move pending to and
 * from the "new_dot_cache" entry.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.CollectionUtils;
import com.evmeto.sdk.dot2.filter.DotCacheStore;
import com.evmeto.sdk.dot2.http.HttpCallback;
import com.evmeto.sdk.dot2.http.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.storage.PrefsStore;

public class DotUploader {
    private DotConfig config;
    private BlacklistManager blacklist;
    /**
     * A synchronized list, yet compound steps such as a size check followed by subList, or a copy
     * followed by clear, are also wrapped in lock.
     */
    private List<Dot> pending;
    private DotCacheStore cacheStore;
    /**
     * Last dot whose event code is in the chained set; read and written only in addDot.
     */
    private Dot lastDot;
    private volatile boolean uploading = false;
    private final Object lock = new Object();
    DotUploader(@NonNull DotConfig config, BlacklistManager blacklist) {
        this.config = config;
        this.blacklist = blacklist;
        pending = Collections.synchronizedList(new ArrayList<Dot>());
        cacheStore = new DotCacheStore(config);
    }

    private void clearCache() {
        new PrefsStore().putString("new_dot_cache", "");
    }

    private List<Dot> loadCache() {
        String cachedData = new PrefsStore().getString("new_dot_cache");
        if (TextUtils.isEmpty(cachedData)) {
            return null;
        }
        try {
            return JSON.parseArray(cachedData, Dot.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void flushIfReady() {
        synchronized (lock) {
            if (uploading) {
                return;
            }
            // Example: with 9 pending nothing is sent; with 23 pending the first ten go out and 13
            // wait until this runs again after the batch succeeds or another dot is added.
            if (pending.isEmpty() || pending.size() < 10) {
                return;
            }
            List<Dot> sub = pending.subList(0, Math.min(pending.size(), 10));
            // Copies the ten before removal because subList is a view of pending; removeAll then
            // drops every element equal to one of them, so an equal dot later in the list goes
            // too.
            List<Dot> product = new ArrayList<Dot>(sub);
            // remove those dots
            pending.removeAll(product);
            uploadBatch(product);
        }
    }


    public void addDot(Dot dot) {
        if (!blacklist.isAllowed(dot)) {
            this.config.log("dy_dot_new", "missed hit, dot " + dot.getKey());
            return;
        }

        // Only event codes 1, 2, 4, 5, 6 and 7 take part in pac chaining, and for them the pac
        // copied from DotExt is overwritten; other codes keep their DotExt value.
        switch (dot.e) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                dot.pac = lastDot != null ? lastDot.getKey() : null; // key of the previous dot of these events
                lastDot = dot;
                break;
        }

        cacheStore.record(this, dot);

        synchronized (lock) {
            pending.add(dot);
        }

        // Called outside the block because flushIfReady takes the lock itself.
        flushIfReady();
    }

    public void upload(Dot dot) {
        final String url = this.config.getUploadUrl();
        uploadToEndpoint(dot, url);
    }

    /**
     * Posts one dot as a JSON object rather than an array; both callbacks only log, so the dot is
     * not queued again.
     */
    public void uploadToEndpoint(Dot dot, final String url) {
        Map<String,String> params = new HashMap<>();
        final String msg = JSON.toJSONString(dot);
        params.put("m",msg);
        params.put("v", "1.5");
        Map<String,String> headerExtras = new HashMap<>();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                config.log("dy_dot_new","upload onFailure: " + statusCode + ", msg:" + content);
            }

            @Override
            public void onSuccess(String response) {
                config.log("dy_dot_new","upload success: " + msg +",url:" + url);
            }
        };
        HttpRequest.post(url, params, headerExtras,  callback);
        this.config.log("dy_dot_new", "start upload: " + msg);
    }

    public void restoreCache() {
        List<Dot> cachedDots = loadCache();
        // Cached dots are appended to whatever is pending and sent in batches of ten; the
        // preference is not cleared here, so a later flushCache merges the same dots and collapses
        // equal ones.
        if (CollectionUtils.isNotEmpty(cachedDots) && pending!=null) {
            synchronized (lock) {
                pending.addAll(cachedDots);
            }

            flushIfReady();
        }
    }

    public void saveCache() {
        synchronized (lock) {
            // With more than 100 pending, nothing is saved and the dots stay in memory; saving
            // clears pending so that restoreCache can add them back without doubling.
            if (null != pending && !pending.isEmpty() && pending.size() <= 100) {
                try {
                    String cachedDotsJson = JSON.toJSONString(pending);
                    new PrefsStore().putString("new_dot_cache", cachedDotsJson);
                    pending.clear();
                } catch (Throwable throwable) {
                    //no-op
                }
            }
        }
    }

    void uploadBatch(List<Dot> dots) {
        // Set before the post so that flushIfReady and flushCache skip while this batch is in
        // flight.
        uploading = true;
        HttpCallback callback;

        final Map<String,String> params = new HashMap<>();
        final String msg = JSON.toJSONString(dots);
        params.put("m", msg);
        params.put("v", "1.5");

        final HashMap<String,String> headerExtras = new HashMap<>();
        callback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                config.log("dy_dot_new","upload onFailure: " + statusCode + ", msg:" + content);
                uploading = false;
            }

            // Runs on the HTTP callback's thread and may send the next ten at once; onFailure only
            // clears the flag, so the failed batch is not queued again.
            @Override
            public void onSuccess(String response) {
                config.log("dy_dot_new","upload success: " + response);
                uploading = false;

                // check pending status after upload is done
                flushIfReady();
            }
        };

        HttpRequest.post(this.config.getUploadUrl(), params, headerExtras,  callback);
        this.config.log("dy_dot_new", "start upload: " + msg);
    }

    void flushCache() {
        // Read outside the lock, then merged into pending under it: pending dots equal to a cached
        // one are replaced by the cached copy at the end. Above 100 the merged list stays pending
        // and nothing is sent; otherwise all of it goes as one batch, pending is emptied and the
        // preference cleared.
        List<Dot> cached = loadCache();
        synchronized (lock) {
            if (uploading) {
                return;
            }
            if (null == cached && pending.isEmpty()) {
                return;
            }
            if (null != cached) {
                DotListMerger.mergeDots(cached, pending);
            }
            if (pending.size() > 100) {
                return;
            }

            List<Dot> forUpload = new ArrayList<>(pending);
            uploadBatch(forUpload);
            pending.clear();
            clearCache();
        }
    }
}
