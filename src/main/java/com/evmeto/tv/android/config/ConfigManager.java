package com.evmeto.tv.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.tv.android.common.AppConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older Java app's switches from its server: whether the app runs paused ("enabled"), and the
 * player's room QR code, its countdown QR code and the QR tip. requestConfig fetches them and keeps
 * them for the next start; until then the kept values hold (all off at first).
 */
public class ConfigManager {

    private static ConfigManager sInstance;

    private final SharedPreferences prefs;
    private final OkHttpClient client = new OkHttpClient();
    private Call pending;

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("switch_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager(context);
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean isQrCodeEnabled() {
        return prefs.getBoolean("qrcode", false);
    }

    public boolean isQrCodeCountEnabled() {
        return prefs.getBoolean("qrcode_count", false);
    }

    public boolean isQrCountEnabled() {
        return isQrCodeCountEnabled();
    }

    public boolean isQrTipEnabled() {
        return prefs.getBoolean("qr_tip", false);
    }

    /** Fetches the switches ({"error":0,"data":{"enabled":..,"qrcode":..,...}}) and keeps them. */
    public synchronized void requestConfig() {
        pending = client.newCall(new Request.Builder().url(AppConfig.API_HOST + "/api/v1/tv_switch").build());
        pending.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                try {
                    JsonObject data = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String key : new String[]{"enabled", "qrcode", "qrcode_count", "qr_tip"}) {
                        if (data.has(key)) {
                            editor.putBoolean(key, "1".equals(data.get(key).getAsString()) || "true".equals(data.get(key).getAsString()));
                        }
                    }
                    editor.apply();
                } catch (RuntimeException e) {
                    // not the expected answer: the kept switches stay
                }
            }
        });
    }

    /** Cancels a fetch still running. */
    public synchronized void release() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
