package com.evmeto.tv.android.common;

/** How long the preview player plays in full screen before it shows the room's QR code, in ms. */
public class ReportConfig {

    public static long getQrShowDelay() {
        return AppConfig.getQrCodeDelay();
    }
}
