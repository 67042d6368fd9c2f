package com.intowow.sdk;

/**
 * Stand-in for the intowow ad SDK (a vendor SDK, not served; ads are not rebuilt):  an ad's failure.
 */
public class AdError {
    public static final int NO_FILL = 1001;
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
