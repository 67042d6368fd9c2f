package com.evmeto.tv.android.api;

import android.content.Context;

import com.evmeto.tv.android.common.AppConfig;
import com.evmeto.tv.android.common.DeviceCodeManager;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.net.callback.AdRequestListener;
import com.evmeto.tv.android.utils.DeviceInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import tv.douyu.android.rxvolleylibrary.RxVolley;
import tv.douyu.android.rxvolleylibrary.client.HttpCallback;
import tv.douyu.android.rxvolleylibrary.client.HttpParams;

/**
 * The splash screen's ad requests: which ads to show (config) and the app's own ads. Each returns
 * the request's tag (its url), with which RxVolley's queue cancels it. The legacy forms ask the older version
 * of the same answer.
 */
public class AdApi {

    /** The error an answer carries when the user's login has expired. */
    private static final int ERROR_LOGIN_INVALID = 1004;

    private static final AdApi INSTANCE = new AdApi();

    public static AdApi getInstance() {
        return INSTANCE;
    }

    public String requestAdConfig(Context context, HttpCallback callback) {
        return post(context, AppConfig.API_HOST + "/api/v1/ad_config", "2", callback);
    }

    public String requestAdConfigLegacy(Context context, HttpCallback callback) {
        return post(context, AppConfig.API_HOST + "/api/v1/ad_config", "1", callback);
    }

    public String requestOwnAd(Context context, AdRequestListener listener) {
        return post(context, AppConfig.API_HOST + "/api/v1/own_ad", "2", adapt(listener));
    }

    public String requestOwnAdLegacy(Context context, AdRequestListener listener) {
        return post(context, AppConfig.API_HOST + "/api/v1/own_ad", "1", adapt(listener));
    }

    private String post(Context context, String url, String version, HttpCallback callback) {
        HttpParams params = new HttpParams();
        params.put("v", version);
        params.put("app_version", DeviceInfo.getVersionName(context));
        params.put("token", LoginManager.getInstance().getToken());
        params.putHeaders("User-Device", DeviceCodeManager.getInstance().getDeviceCode(context));
        RxVolley.post(url, params, callback);
        return url;
    }

    /** error 0 with ads is a success, 0 without any a skip; an expired login and other errors fail. */
    private HttpCallback adapt(final AdRequestListener listener) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    JsonObject answer = new JsonParser().parse(t).getAsJsonObject();
                    int error = answer.has("error") ? answer.get("error").getAsInt() : 0;
                    if (error == ERROR_LOGIN_INVALID) {
                        listener.onLoginInvalid();
                    } else if (error != 0) {
                        listener.onFailure(error, String.valueOf(answer.get("data")));
                    } else if (!answer.has("data") || answer.get("data").isJsonNull()
                            || (answer.get("data").isJsonArray() && answer.getAsJsonArray("data").size() == 0)) {
                        listener.onSkip();
                    } else {
                        listener.onNewSuccess(t);
                    }
                } catch (RuntimeException e) {
                    listener.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                listener.onFailure(errorNo, strMsg);
            }
        };
    }
}
