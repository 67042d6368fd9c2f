package com.evmeto.tv.android.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.tv.android.bean.AdvertiseBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What an ad does: type "0" reports that it was shown (its show url is fetched); any other type is
 * a click, which opens the ad's link.
 */
public class AdClickHandler {

    private static AdClickHandler sInstance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized AdClickHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdClickHandler();
        }
        return sInstance;
    }

    public void handleAdClick(Activity activity, AdvertiseBean ad, String type) {
        if (ad == null) {
            return;
        }
        if ("0".equals(type)) {
            if (!TextUtils.isEmpty(ad.getShowUrl())) {
                client.newCall(new Request.Builder().url(ad.getShowUrl()).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, java.io.IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
            }
        } else if (!TextUtils.isEmpty(ad.getLink())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
            } catch (ActivityNotFoundException e) {
                // no app on the device opens the link
            }
        }
    }
}
