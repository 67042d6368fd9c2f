package com.evmeto.tv.android.delay;

import com.evmeto.tv.android.common.AppConfig;

/** How long the live player plays before it shows the room's countdown QR code, in ms. */
public class DelayConfig {

    public static long getDelay() {
        return AppConfig.getQrCodeDelay();
    }
}
