/*
 * Keeps a map from dot key to a sampling value and uses it to drop or thin out events before they
 * are queued. The map is fetched from the config's base URL 5000 ms after each foreground event,
 * parsed with fastjson, and also stored as raw JSON in a key-value store, so isAllowed can rebuild
 * it from that cache when no fetch has finished yet. The field is volatile because the fetch
 * callback writes it while the dispatch thread reads it.
 */
package com.evmeto.sdk.dot2;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.KeyValueStore;
import com.evmeto.sdk.dot2.http.HttpCallback;
import com.evmeto.sdk.dot2.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class BlacklistManager implements LifecycleListener {
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds this
     * object, and the delayed fetch runs there.
     */
    private Handler handler = new Handler();
    private DotConfig config;
    private volatile Map<String, Object> blacklist;

    public BlacklistManager(DotConfig config) {
        this.config = config;
    }

    @Override
    public void onForeground() {
        // Each return to the foreground queues another fetch 5000 ms later.
        scheduleRequest(5000);
    }

    @Override
    public void onStart() {
    }

    private void scheduleRequest(int delayMillis) {
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HttpCallback callback = new HttpCallback() {
                        @Override
                        public void onFailure(int statusCode, String content) {
                            config.log("dy_dot_new", "request blacklist onFailure: " + statusCode + ", msg:" + content);
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                config.log("dy_dot_new", "request blacklist onSuccess: " + response);
                                // A successful response replaces the whole map; if parsing throws,
                                // the catch keeps the previous map and skips the cache write
                                // below.
                                blacklist = JSON.parseObject(response).getInnerMap();
                                // save data as a cache
                                KeyValueStore.getInstance("DYPointManager").putString("black_list", response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    HttpRequest.get(config.getBaseUrl(), callback);
                }
            }, delayMillis);
    }

    /**
     * A listed key with value 0 is always dropped; a value n keeps about one dot in n.
     */
    public boolean isAllowed(Dot dot) {
        try {
            // Loads lazily on first use; an empty cache stores an empty map, so later calls skip
            // the store and every dot passes until a fetch succeeds.
            if (null == blacklist) {
                String str = KeyValueStore.getInstance("DYPointManager").getString("black_list");
                if (TextUtils.isEmpty(str))
                    return (blacklist = new HashMap<String, Object>()) != null;
                else
                    blacklist = JSON.parseObject(str).getInnerMap();
            }
            // Entries are scanned one by one and the first matching key decides; a value that is
            // not an integer or is negative makes parseInt or nextInt throw, and the empty catch
            // lets the dot through, as it does for any other exception.
            for (Map.Entry<String, Object> mapEntry : blacklist.entrySet()) {
                if ((mapEntry.getKey()).equals(dot.getKey())) {
                    int value = Integer.parseInt(mapEntry.getValue().toString());
                    if (value == 0) return false;
                    int index = new Random().nextInt(value);
                    return index == 0;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onBackground() {

    }
}
