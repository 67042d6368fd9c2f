/*
 * Keeps the I2WAPI ad SDK in step with the activity lifecycle and holds an optional interstitial
 * ad. onCreate initializes the SDK, restores whether an interstitial existed and opens its own
 * preference file. onStart and onResume report a resume, onPause and onStop report a pause, each
 * reported once per change. Subclasses call setupAdTargeting to pass audience tags and a URL
 * listener from those preferences, and requestDestroyAd to free the interstitial.
 */
package com.hpplay.premium;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends Activity {

    private static final String KEY_HAS_INTERSTITIAL_AD_KEY = "KEY_HAS_INTERSTITIAL_AD";

    protected boolean isResumed = false;
    protected boolean isPaused = false;

    protected InterstitialAd interstitialAd = null;
    protected boolean hasInterstitialAd = false;
    private boolean adPendingDestroy = false;

    protected SharedPreferences prefs = null;

    private AdUrlListener adUrlListener = null;

    /**
     * onStart and onResume both call this, and the flag sends onActivityResume once: onStart
     * reports it and the following onResume is skipped. Resetting isPaused lets the next pause
     * report again.
     */
    private void notifyResumed() {
        if (!isResumed) {
            this.isResumed = true;
            I2WAPI.onActivityResume(this);
        }
        this.isPaused = false;
    }

    /**
     * Mirror of notifyResumed: onPause reports the pause and the following onStop is skipped.
     */
    private void notifyPaused() {
        if (!isPaused) {
            this.isPaused = true;
            I2WAPI.onActivityPause(this);
        }
        this.isResumed = false;
    }

    protected boolean hasInterstitial() {
        return hasInterstitialAd;
    }

    /**
     * Sets the pending flag first, since destroyInterstitial does nothing without it; the same
     * guard keeps onDestroy from freeing an ad that was not requested.
     */
    protected void requestDestroyAd() {
        adPendingDestroy = true;
        destroyInterstitial();
    }

    protected void destroyInterstitial() {
        if (adPendingDestroy) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            adPendingDestroy = false;
            hasInterstitialAd = false;
        }
    }

    protected void setupAdTargeting() {

        // Tell I2WAPI the audience tags of current activity
        List<String> audiences = new ArrayList<String>();

        boolean handleAdUrl = false;
        if (prefs != null) {
            // Tags are comma-separated with no trimming of spaces, and an empty setting splits
            // into one empty tag.
            String audiencesString = prefs.getString("audience_targeting_tags", "");
            audiences.addAll(Arrays.asList(audiencesString.split(",")));
            handleAdUrl = prefs.getBoolean("IS_HANDLE_AD_URL_LOADING", false);
        }
        I2WAPI.setAudienceTargetingTags(this, audiences);

        // Set custom advertiser url loading listener
        if (handleAdUrl) {
            adUrlListener = new AdUrlListener(getApplicationContext());
            I2WAPI.setAdUrlLoadingListener(getApplicationContext(), adUrlListener);
        } else {
            I2WAPI.setAdUrlLoadingListener(getApplicationContext(), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("release".equals("debuge")) {
            I2WAPI.init(this, true);
        }else{
            I2WAPI.init(this, false);
        }
        getApplicationContext();

        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_HAS_INTERSTITIAL_AD_KEY)) {
            // Restore whether an interstitial ad existed before
            hasInterstitialAd = savedInstanceState.getBoolean(KEY_HAS_INTERSTITIAL_AD_KEY);
            savedInstanceState.remove(KEY_HAS_INTERSTITIAL_AD_KEY);
        }

        // Get an instance of the Preferences interface
        prefs = this.getSharedPreferences("appdemo_preferences", MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        destroyInterstitial();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        notifyPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keep track user's Activity explicitly
        notifyResumed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stores whether an ad object exists now; onCreate reads it back into hasInterstitialAd
        // and removes the key.
        outState.putBoolean(KEY_HAS_INTERSTITIAL_AD_KEY, interstitialAd != null);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        notifyResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        notifyPaused();
    }
}
