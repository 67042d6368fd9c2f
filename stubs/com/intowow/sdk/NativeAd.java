package com.intowow.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the intowow ad SDK (a vendor SDK, not served; ads are not rebuilt):  a native (video) ad. No ad is ever served: loadAd answers
 * onError with NO_FILL on the main looper.
 */
public class NativeAd implements Ad {
    private final String placement;
    private AdListener listener;

    public NativeAd(Context context, String placement) {
        this.placement = placement;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError(AdError.NO_FILL));
            }
        });
    }

    public void setIsAutoControllVolume(boolean auto) {
    }

    public String getAdTitle() {
        return placement;
    }

    /** The view an ad plays in: an empty frame here. */
    public static class MediaView extends FrameLayout {

        public MediaView(Context context) {
            super(context);
        }

        public void setNativeAd(NativeAd ad) {
        }

        public void setAutoplay(boolean autoplay) {
        }

        public void unmute() {
        }

        public void play() {
        }

        public void stop() {
        }

        public void destroy() {
        }
    }
}
