package com.intowow.sdk;

/**
 * Stand-in for the intowow ad SDK (a vendor SDK, not served; ads are not rebuilt):  an interstitial ad.
 */
public class InterstitialAd implements Ad {

    public void destroy() {
    }
}
