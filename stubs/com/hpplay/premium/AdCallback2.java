package com.hpplay.premium;

/**
 * Stand-in for the cast-receiver SDK's ad callback (not in the tree, not served): how a player
 * showing an ad tells the ad service what happens, and how the service stops the ad.
 */
public interface AdCallback2 {
    void onAdComplete();

    void onBackKey();

    void onProgress();

    void notifyError();

    void stopAd();
}
