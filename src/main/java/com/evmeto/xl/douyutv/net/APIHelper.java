/*
 * Holds the run-mode codes and the base URLs for each server, per environment. ApiFactory reads
 * the unsuffixed host fields when it first builds each Retrofit service. The static block can
 * repoint every non-final public String field at one host through a system property. getSingleton
 * lazily builds one instance, whose constructor logs the active build values and turns off
 * AppConfig.debugEnabled.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.lib.dylog.upload.LogUploadManager;

import app.settings.AppConfig;
import app.log.Logger2;

public class APIHelper {
    public static final String BUILD_TYPE_RELEASE = "release";
    public static final String BUILD_TYPE_DEV = "dev";
    public static final String BUILD_TYPE_LIVE = "live";
    public static final String BUILD_TYPE_DEBUG = "debug";
    public static final String BUILD_TYPE_PRERELEASE = "prerelease";

    /**
     * Run-mode codes. RUN_MODE is a compile-time constant fixed to RELEASE (0).
     */
    public static final int DEBUG = 1;
    public static final int PRESSURE_TEST = 4;
    public static final int PHP_TEST = 5;
    public static final int TEST = 2;
    public static final int RELEASE = 0;
    public static final int ONLINE_TEST = 3;
    public static final int RUN_MODE = RELEASE;
    public static boolean saveLog = false;
    public static boolean saveCrashLog = false;
    public static final int SLIDE_SIZE = 6;

    /**
     * ApiFactory binds LoginService to this field.
     */
    public static String BASE_SSO_URL = "https://passport.portal.example";

    public static String AUTHORIZATION_BASE_URL = "http://out.internal.example:90/api/v1";

    public static int DANMU_SERVER_TYPE = 0;

    public static String PHP_NAME = "phpdev";

    @Deprecated
    public static String BASE_OCEAN_ONLINE = "http://tvapp.pre.internal.example";//预发布服务器
    @Deprecated
    public static String BASE_OCEAN_TEST = "http://tvapp.live.internal.example"; //测试服务器
    @Deprecated
    public static String HOST_OCEAN = "https://apitv.stream-cdn.example";

    /**
     * Per-environment variants. ApiFactory reads only the unsuffixed fields such as HOST_URL_AD,
     * HOST_URL_MOBILE, HOST_URL_SEARCH and HOST_URL_UPDATE.
     */
    public static String BASE_SSO_URL_ONLINE = "https://passport.internal.example";
    public static String BASE_SSO_URL_TEST = "https://passportlive.internal.example";
    public static String BASE_SSO_URL_DEBUG = "https://passportdev.internal.example";

    public static String BASE_UPLOAD_LOG = "https://tower.stream-cdn.example";
    public static String BASE_UPLOAD_LOG_DEV = "https://tower-dev.internal.example";

    public static String BASE_UPLOAD_LOG_LIVE = "https://tower-live.internal.example";

    public static String BASE_URL_ONLINE_TEST = "http://www.internal.example/api/v1";
    public static String BASE_URL_DEBUG = "http://www.dev.internal.example/api/v1";
    public static String BASE_URL_PRESSURE_TEST = "http://www.test.internal.example/api/v1";
    public static String BASE_URL_TEST = "http://live.internal.example/api/v1";


    public static String BASE_URL_DOU_YU = "http://www.portal.example/api/v1";
    public static String UC_HOST_URL = "http://uc.tvportal.example";
    public static String HOST_URL_DOU_YU_TV = "http://www.tvportal.example";
    public static String HOST_URL_DOU_YU = "http://www.portal.example";
    public static String HOST_URL_TEST = "http://live.internal.example";
    public static String HOST_URL_ONLINE_TEST = "http://www.internal.example";
    public static String HOST_URL_PRESSURE_TEST = "http://www.test.internal.example";
    public static String HOST_URL_DEBUG = "http://www.dev.internal.example";
    /**
     * Logged by the constructor along with BASE_URL.
     */
    public static String HOST_URL = "http://capi.stream-cdn.example";
    public static String HOST_URL_AD = "https://rtbapi.stream-cdn.example";
    public static String HOST_URL_AD_ONLINE = "https://rtbapi.stream-cdn.example";
    public static String HOST_URL_AD_PRELEASE = "https://adx-gateway-pre.internal.example";
    public static String HOST_URL_AD_LIVE = "https://adx-gateway-live.internal.example";
    public static String HOST_URL_AD_DEBUG = "https://adx-gateway-dev.internal.example";

    public static String HOST_URL_MOBILE = "https://apiv2.stream-cdn.example";
    public static String HOST_URL_MOBILE_ONLINE = "https://mobiletrunk.internal.example";
    public static String HOST_URL_MOBILE_DEV = "https://mobiledev.internal.example";
    public static String HOST_URL_MOBILE_LIVE = "https://mobilelive.internal.example";

    public static String HOST_URL_RESOURCE = "https://mconf.stream-cdn.example";
    public static String HOST_URL_RESOURCE_ONLINE = "https://webconftrunk.internal.example";
    public static String HOST_URL_RESOURCE_DEV = "https://webconf.internal.example";
    public static String HOST_URL_RESOURCE_LIVE = "https://webconflive.internal.example";

    public static String HOST_URL_SEARCH = "https://apitv.stream-cdn.example";
    public static String HOST_URL_SEARCH_ONLINE = "https://apitv.stream-cdn.example";
    public static String HOST_URL_SEARCH_LIVE = "http://tvapp.live.internal.example";
    public static String HOST_URL_SEARCH_PRELEASE = "http://tvapp.pre.internal.example";
    public static String HOST_URL_SEARCH_DEBUG = "http://tvapp.live.internal.example";

    public static String HOST_URL_TV = "https://apitv.stream-cdn.example";
    public static String HOST_URL_TV_ONLINE = "http://tvapp.pre.internal.example";
    public static String HOST_URL_TV_LIVE = "http://tvapp.live.internal.example";

    public static String HOST_URL_UPDATE = "https://venus.stream-cdn.example";
    public static String HOST_URL_UPDATE_ONLINE = "https://venus.internal.example";
    public static String HOST_URL_UPDATE_DEBUG = "http://venusdev.internal.example";
    public static String HOST_URL_UPDATE_TEST = "https://venuslive.internal.example";


    /**
     * This value carries a path; the host override swaps only the scheme and host, so the path
     * survives.
     */
    public static String BASE_URL = "http://capi.stream-cdn.example/api/v1";

    public static String bizType = "31";
    public static int serverType = 9;

    /**
     * This field is non-final and follows the host override. The final variants below are left
     * alone by the static block.
     */
    public static String HOST_NEW_VIDEO = "https://playclient.stream-cdn.example";
    public static final String HOST_DEBUG_NEW_VIDEO = "https://playclient-dev.internal.example";
    public static final String HOST_ONLINE_NEW_VIDEO = "https://playclient.internal.example";
    public static final String HOST_LIVE_NEW_VIDEO = "https://playclient-live.internal.example";
    public static final String HOST_RELEASE_NEW_VIDEO = "https://playclient.stream-cdn.example";

    public static String HOST_DOT = "https://dotcounter.stream-cdn.example/deliver/";
    public static String HOST_DOT_LIVE = "https://dot.internal.example/deliver/";
    public static String HOST_DOT_PIVOTAL = "https://ucp.stream-cdn.example/ucp.do";
    /**
     * The override regex stops at the first slash, so a host with a port loses the port as well.
     * Here only the path is kept.
     */
    public static String HOST_DOT_PIVOTAL_LIVE = "http://203.0.113.16:8086/ucp.do";
    public static String HOST_DOT_RTMP = "https://dotbeats.stream-cdn.example/";
    public static String HOST_DOT_RTMP_LIVE = "http://203.0.113.44:6999/";
    public static String HOST_DOT_RTMP_RELEASE = "https://dotbeats.stream-cdn.example/";
    public static String HOST_DOT_VIDEO = "https://vdot.stream-cdn.example/";
    public static String HOST_DOT_VIDEO_LIVE = "http://203.0.113.13:7580/";
    public static String HOST_NEW_DOT = "https://dotserver.stream-cdn.example/fish3/app";
    public static String HOST_NEW_DOT_LIVE = "http://dotcollect.internal.example:6689/fish3/app";

    public static String SYN_TIME_URL = "http://pcapi.stream-cdn.example/v2/tool";
    public static String DataCount_URL = "http://www.tvsite.example/member/mobile_stat/mobile/login/1";


    /*
     * The system property douyutv.host (e.g. http://127.0.0.1:8080), when set, takes the place of
     * the scheme and host of every URL above; paths stay.
     */
    static {
        // Read once, during class initialisation, so the property must be set before APIHelper is
        // first touched.
        String host = System.getProperty("douyutv.host");
        if (host != null) {
            // getFields returns only public fields. Final constants, such as the BUILD_TYPE
            // strings and the final video hosts, and non-String fields, such as the ints and
            // singleton, are skipped.
            for (java.lang.reflect.Field field : APIHelper.class.getFields()) {
                try {
                    if (field.getType() == String.class && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                        // The pattern matches the scheme plus everything up to the first slash, so
                        // the property value must include its own scheme. As a replaceFirst
                        // replacement string, any dollar sign or backslash in the property value
                        // is treated specially.
                        field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+", host));
                    }
                } catch (IllegalAccessException e) {
                    // Thrown from a static initializer, this surfaces as
                    // ExceptionInInitializerError and leaves APIHelper unusable.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Public and non-final. getSingleton fills it lazily, but callers can also overwrite it.
     */
    public static APIHelper singleton;

    /**
     * Constructing an instance sets global debug state as a side effect. It also logs the URLs
     * after any host override.
     */
    public APIHelper() {
        Logger2.debug("kiko", "BuildConfig.DEBUG == : " + false);

        Logger2.debug("arrow", "The version is " + BUILD_TYPE_RELEASE);

        AppConfig.debugEnabled = false;

        Logger2.debug("kiko", "BUILD_TYPE: " + BUILD_TYPE_RELEASE);
        Logger2.debug("kiko", "BASE_URL: " + BASE_URL);
        Logger2.debug("kiko", "HOST_URL: " + HOST_URL);

    }

    /**
     * Synchronized so that concurrent first callers still create only one instance.
     */
    public static synchronized APIHelper getSingleton() {
        if (singleton == null) {
            singleton = new APIHelper();
        }
        return singleton;
    }
}
