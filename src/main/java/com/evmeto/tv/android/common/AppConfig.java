package com.evmeto.tv.android.common;

/**
 * The older Java app's hosts and switches. The system property douyutv.host (e.g.
 * http://127.0.0.1:8080), when set, takes the place of the scheme and host of every host below;
 * paths stay.
 */
public class AppConfig {

    /** Rooms, lists and search. */
    public static String API_HOST = "https://apitv.stream-cdn.example";
    /** User info. */
    public static String USER_BASE_URL = "http://capi.stream-cdn.example/api/v1";
    /** Login and the QR-code login. */
    public static String SSO_HOST = "https://passport.portal.example";
    /** Room web pages. */
    public static String WEB_HOST = "http://www.portal.example";
    /** Usage dots ("fish2?" is appended). */
    public static String DOT_BASE_URL = "https://dotcounter.stream-cdn.example/deliver/";

    /** Whether DOWN on the home page's first row opens the full list. */
    public static boolean recoDownEnabled = true;

    /** How long the player waits before showing the countdown QR code, in ms. */
    private static long qrCodeDelay = 60_000L;

    static {
        init();
    }

    /** Points the hosts at douyutv.host when it is set. */
    public static void init() {
        String host = System.getProperty("douyutv.host");
        if (host != null) {
            API_HOST = API_HOST.replaceFirst("^https?://[^/]+", host);
            USER_BASE_URL = USER_BASE_URL.replaceFirst("^https?://[^/]+", host);
            SSO_HOST = SSO_HOST.replaceFirst("^https?://[^/]+", host);
            WEB_HOST = WEB_HOST.replaceFirst("^https?://[^/]+", host);
            DOT_BASE_URL = DOT_BASE_URL.replaceFirst("^https?://[^/]+", host);
        }
    }

    public static long getQrCodeDelay() {
        return qrCodeDelay;
    }
}
