/*
 * Lazily creates one Retrofit proxy per service interface, each bound to a base URL from
 * APIHelper, except ExampleService, which has its own URL. Every getter uses double-checked
 * locking on the ApiFactory.class monitor with a volatile field. As a result, first-time creations
 * of different services are serialized, while later calls take no lock. The base URL is read only
 * on the first call, so later changes to APIHelper fields do not reach a service that has already
 * been built.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.NetManager;

public class ApiFactory {
    /**
     * Kept here rather than in APIHelper, so the douyutv.host override does not rewrite it.
     */
    private static final String EXAMPLE_BASE_URL = "http://gank.io/api/";

    /**
     * Volatile is what makes the unlocked first check sound: without it, another thread could see
     * a reference whose proxy is not yet fully published.
     */
    private static volatile ExampleService exampleService;
    private static volatile VideoService videoService;
    private static volatile AdService adService;
    private static volatile MobileService mobileService;
    private static VideoService mockService;
    private static volatile LoginService loginService;
    private static volatile CustomService customService;
    private static volatile PlayerDotService playerDotService;
    private static volatile RtmpDotService rtmpDotService;
    private static volatile DouyuXLService douyuXLService;
    private static volatile SearchService searchService;
    private static volatile MainRecommendService mainRecommendService;
    private static volatile PlayerConfigService playerConfigService;
    private static volatile SignService signService;
    private static volatile UpdateService updateService;
    private static volatile HeaderService headerService;
    private static volatile DotService dotService;


    /**
     * 获取ExampleService
     */
    public static ExampleService getExampleService() {
        // The unlocked check is the fast path. The recheck under the lock stops two racing first
        // callers from each creating a proxy.
        if (exampleService == null) {
            synchronized (ApiFactory.class) {
                if (exampleService == null) {
                    exampleService = NetManager.getInstance().getRetrofit(EXAMPLE_BASE_URL).create(ExampleService.class);
                }
            }
        }
        return exampleService;
    }

    /**
     * 获取VideoService
     */
    public static VideoService getVideoService() {
        if (videoService == null) {
            synchronized (ApiFactory.class) {
                if (videoService == null) {

                    // Reading an APIHelper field triggers APIHelper's static initializer first, so
                    // any douyutv.host override is already applied here.
                    videoService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_TV).create(VideoService.class);
                }
            }
        }
        return videoService;
    }

    /**
     * 获取AdService
     */
    public static AdService getAdService() {
        if (adService == null) {
            synchronized (ApiFactory.class) {
                if (adService == null) {
                    // AdService paths are root-relative, so only the scheme and host of this URL
                    // matter.
                    adService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_AD).create(AdService.class);
                }
            }
        }
        return adService;
    }

    /**
     * 获取DotService (PointManager's fish2 posts)
     */
    public static DotService getDotService() {
        if (dotService == null) {
            synchronized (ApiFactory.class) {
                if (dotService == null) {
                    // Bound to HOST_DOT, whose value carries a path segment.
                    dotService = NetManager.getInstance().getRetrofit(APIHelper.HOST_DOT).create(DotService.class);
                }
            }
        }
        return dotService;
    }

    /**
     * 获取HeaderService
     */
    public static HeaderService getHeaderService() {
        if (headerService == null) {
            synchronized (ApiFactory.class) {
                if (headerService == null) {
                    // HOST_URL_SEARCH is shared by five services: header, player config, search,
                    // recommend and sign. Each still gets its own proxy and field.
                    headerService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_SEARCH).create(HeaderService.class);
                }
            }
        }
        return headerService;
    }

    /**
     * 获取MobileService
     */
    public static MobileService getMobileService() {
        if (mobileService == null) {
            synchronized (ApiFactory.class) {
                if (mobileService == null) {
                    // CustomService uses the same host but is built separately.
                    mobileService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_MOBILE).create(MobileService.class);
                }
            }
        }
        return mobileService;
    }

    /**
     * 获取playerConfigService配置
     */
    public static PlayerConfigService getPlayerConfigService() {
        if (playerConfigService == null) {
            synchronized (ApiFactory.class) {
                if (playerConfigService == null) {
                    playerConfigService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_SEARCH).create(PlayerConfigService.class);
                }
            }
        }
        return playerConfigService;
    }


    /**
     * 获取登陆service
     */
    public static LoginService getLoginService() {
        if (loginService == null) {
            synchronized (ApiFactory.class) {
                if (loginService == null) {
                    // Bound to BASE_SSO_URL, the single SSO field the override can rewrite.
                    loginService = NetManager.getInstance().getRetrofit(APIHelper.BASE_SSO_URL).create(LoginService.class);
                }
            }
        }
        return loginService;
    }

    public static CustomService getCustomService() {
        if (customService == null) {
            synchronized (ApiFactory.class) {
                if (customService == null) {
                    // Most CustomService methods pass a full @Url, so this base matters only for
                    // its fixed-path call.
                    customService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_MOBILE).create(CustomService.class);
                }
            }
        }
        return customService;
    }


    public static PlayerDotService getPlayerDotService() {
        if (playerDotService == null) {
            synchronized (ApiFactory.class) {
                if (playerDotService == null) {
                    // Bound to HOST_DOT_VIDEO.
                    playerDotService = NetManager.getInstance().getRetrofit(APIHelper.HOST_DOT_VIDEO).create(PlayerDotService.class);
                }
            }
        }
        return playerDotService;
    }

    public static DouyuXLService getDouyuXLService() {
        if (douyuXLService == null) {
            synchronized (ApiFactory.class) {
                if (douyuXLService == null) {
                    // Bound to HOST_URL_RESOURCE.
                    douyuXLService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_RESOURCE).create(DouyuXLService.class);
                }
            }
        }
        return douyuXLService;
    }

    /**
     * SearchService 接口
     */
    public static SearchService getSearchService() {
        if (searchService == null) {
            synchronized (ApiFactory.class) {
                if (searchService == null) {
                    searchService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_SEARCH).create(SearchService.class);
                }
            }
        }
        return searchService;
    }


    /**
     * MainRecommendService 接口
     */
    public static MainRecommendService getRecommendService() {
        if (mainRecommendService == null) {
            synchronized (ApiFactory.class) {
                if (mainRecommendService == null) {
                    mainRecommendService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_SEARCH).create(MainRecommendService.class);
                }
            }
        }
        return mainRecommendService;
    }

    /**
     * getRtmpDotService 接口
     */
    public static RtmpDotService getRtmpDotService() {
        if (rtmpDotService == null) {
            synchronized (ApiFactory.class) {
                if (rtmpDotService == null) {
                    // Bound to HOST_DOT_RTMP.
                    rtmpDotService = NetManager.getInstance().getRetrofit(APIHelper.HOST_DOT_RTMP).create(RtmpDotService.class);
                }
            }
        }
        return rtmpDotService;
    }

    public static SignService getSignService() {
        if (signService == null) {
            synchronized (ApiFactory.class) {
                if (signService == null) {
                    signService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_SEARCH).create(SignService.class);
                }
            }
        }
        return signService;
    }

    public static UpdateService getUpdateService() {
        if (updateService == null) {
            synchronized (ApiFactory.class) {
                if (updateService == null) {
                    // Bound to HOST_URL_UPDATE.
                    updateService = NetManager.getInstance().getRetrofit(APIHelper.HOST_URL_UPDATE).create(UpdateService.class);
                }
            }
        }
        return updateService;
    }
}
