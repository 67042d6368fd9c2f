package com.intowow.sdk;

/**
 * Stand-in for the intowow ad SDK (a vendor SDK, not served; ads are not rebuilt):  the ad's callbacks.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdMute(Ad ad);

    void onAdUnmute(Ad ad);

    void onVideoStart(Ad ad);

    void onVideoEnd(Ad ad);

    void onVideoProgress(Ad ad, int progress, int duration);

    void b(Ad ad);
}
