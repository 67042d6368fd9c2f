/*
 * Serves UI text and image file names in Chinese or English from one eagerly created singleton.
 * The constructor fills four hash maps once, giving each key constant a Chinese entry and an
 * English entry. The static getString and getImageName calls go through the instance. On every
 * lookup it points strMap and imgMap at the maps for the current language flag, so a setChinese
 * call takes effect on the next lookup without rebuilding anything. A key with no entry yields
 * null.
 */
package com.hpplay.util;

import java.util.HashMap;
import java.util.Map;

public class ResourceUtil {

    /**
     * These values are the keys of the string maps. They only need to be unique and need not match
     * the field name: KEY_titletip, for example, is "title_tip".
     */
    public static final String KEY_toupingyanshi = "toupingyanshi";
    public static final String KEY_zhenlv = "zhenlv";
    public static final String KEY_zhen = "zhen";
    public static final String KEY_titletip = "title_tip";
    public static final String KEY_beat_pre = "beat_pre";
    public static final String KEY_beat_after = "beat_after";
    public static final String KEY_best_cast_time = "best_cast_time";
    public static final String KEY_mirror_net_tip_pre = "mirror_net_tip_pre";
    public static final String KEY_mirror_net_tip_enter = "mirror_net_tip_enter";
    public static final String KEY_mirror_net_tip_after = "mirror_net_tip_after";
    public static final String KEY_downijk_tip = "donw_ijk_tip";


    public static final String KEY_toupinghuanjing = "toupinghuanjing";
    public static final String KEY_currentwifi = "current_wifi";
    public static final String KEY_best_wifi = "best_wifi";
    public static final String KEY_current_netdelay = "current_netdelay";
    public static final String KEY_best_netdelay = "best_netdelay";

    public static final String KEY_GOOD = "good";
    public static final String KEY_NORMAL = "normal";
    public static final String KEY_BAD = "bad";
    public static final String KEY_wirenet = "wirenet";


    public static final String KEY_net_error = "net_error";
    public static final String KEY_VIDEO_UNSEEK = "video_unseek";
    public static final String KEY_BACK_MORE_EXIT = "back_more_exit";
    public static final String KEY_SOFTWARE_DECODING = "software_decode";
    public static final String KEY_HARDWARE_DECODING = "hardware_decode";
    public static final String KEY_NEW_DEVICE_TIP = "new_device_tip";
    public static final String KEY_NEW_DEVICE_TIP_2 = "new_device_tip_2";

    /**
     * Image keys index chineseImgMap and enImgMap. The IMG_buttom key equals its Chinese file
     * name, while its English entry names a different file.
     */
    public static final String IMG_buttom = "buttom.png";
    public static final String IMG_jc_1 = "jaocheng_1";
    public static final String IMG_jc_2 = "jaocheng_2";
    public static final String IMG_net_1 = "net_1";
    public static final String IMG_net_2 = "net_2";


    // single
    private static ResourceUtil instance;

    static {
        // Built in the static initializer, so the instance and its filled maps exist as soon as
        // the class is loaded, and getInstance never returns null.
        instance = new ResourceUtil();
    }


    /**
     * The instance is only assigned at class load, so the lock only serializes callers and never
     * guards creation.
     */
    public static synchronized ResourceUtil getInstance() {
        return instance;
    }


    /**
     * Defaults to Chinese, and only setChinese or setmChinese change it.
     */
    private boolean isChinese = true;

    private Map chineseStrMap = new HashMap();
    private Map enStrMap = new HashMap();
    /**
     * imgMap and strMap start as null and are assigned only by checkForResource, so they must not
     * be read before a lookup has run it.
     */
    private Map imgMap;
    private Map strMap;
    private Map chineseImgMap = new HashMap();
    private Map enImgMap = new HashMap();

    /**
     * Instance field initializers run before this body, so the four language maps already exist
     * when initResource fills them.
     */
    private ResourceUtil() {
        initResource();

    }


    /**
     * Selecting here on every call, instead of in a setter, keeps lookups in line with the flag
     * whichever setter changed it. With isChinese false, getString(KEY_GOOD) reads enStrMap and
     * returns "excellent".
     */
    private void checkForResource() {
        strMap = isChinese ? chineseStrMap : enStrMap;
        imgMap = isChinese ? chineseImgMap : enImgMap;
    }


    private String getmString(String key) {
        checkForResource();
        return (String) strMap.get(key);
    }

    private String getmImageName(String key) {
        checkForResource();
        return (String) imgMap.get(key);
    }


    /**
     * Returns null for an unknown key, so a caller passing a literal string must use the exact key
     * value, not the constant's name.
     */
    public static String getString(String key) {
        return getInstance().getmString(key);
    }

    public static String getImageName(String key) {
        return getInstance().getmImageName(key);
    }

    /**
     * Every key gets a Chinese entry and an English entry in the paired maps. A new key needs
     * both, or lookups return null in the language that lacks it.
     */
    private void initResource() {
        chineseStrMap.put(KEY_toupingyanshi, "投屏延时");
        enStrMap.put(KEY_toupingyanshi, "Cast delay");

        chineseStrMap.put(KEY_zhenlv, "帧率");
        enStrMap.put(KEY_zhenlv, "Frame rate ");

        chineseStrMap.put(KEY_zhen, "帧");
        enStrMap.put(KEY_zhen, " frame");

        chineseStrMap.put(KEY_titletip, "正在检测您的投屏环境，请稍后...");
        enStrMap.put(KEY_titletip, "Checking your cast environment, please wait...");

        chineseStrMap.put(KEY_beat_pre, "您打败了全国");
        enStrMap.put(KEY_beat_pre, "You have beaten ");

        chineseStrMap.put(KEY_beat_after, "%的投屏用户，继续加油~\n");
        chineseStrMap.put(KEY_best_cast_time, "");
        enStrMap.put(KEY_beat_after, "% percent users!\n");
        enStrMap.put(KEY_best_cast_time, "");

        chineseStrMap.put(KEY_mirror_net_tip_pre, "");
        enStrMap.put(KEY_mirror_net_tip_pre, "");
        chineseStrMap.put(KEY_mirror_net_tip_enter, "“确认键”");
        enStrMap.put(KEY_mirror_net_tip_enter, "“Enter”");
        chineseStrMap.put(KEY_mirror_net_tip_after, " 查看详情    ");
        enStrMap.put(KEY_mirror_net_tip_after, " View details    ");

        chineseStrMap.put(KEY_downijk_tip, "正在加载视频解码器，请稍候...");
        enStrMap.put(KEY_downijk_tip, "Video decoder is loading, please wait...");


        chineseStrMap.put(KEY_toupinghuanjing, "投屏环境");
        enStrMap.put(KEY_toupinghuanjing, "projection environment");

        chineseStrMap.put(KEY_currentwifi, "当前网络状态");
        enStrMap.put(KEY_currentwifi, "Network Status");

        chineseStrMap.put(KEY_best_wifi, "（最佳为5G WiFi）");
        enStrMap.put(KEY_best_wifi, "（5G WiFi is the best）");
        chineseStrMap.put(KEY_current_netdelay, "当前网络延时");
        enStrMap.put(KEY_current_netdelay, "network delay");

        chineseStrMap.put(KEY_best_netdelay, "（最佳为 < 100ms）");
        enStrMap.put(KEY_best_netdelay, "（it is the best < 100ms）");


        chineseStrMap.put(KEY_GOOD, "优秀");
        enStrMap.put(KEY_GOOD, "excellent");
        chineseStrMap.put(KEY_NORMAL, "一般");
        enStrMap.put(KEY_NORMAL, "general");
        chineseStrMap.put(KEY_BAD, "不佳");
        enStrMap.put(KEY_BAD, "bad");
        chineseStrMap.put(KEY_wirenet, "有线网络");
        enStrMap.put(KEY_wirenet, "Wired Network");


        chineseStrMap.put(KEY_net_error, "网络错误");
        enStrMap.put(KEY_net_error, "Net Error");
        chineseStrMap.put(KEY_VIDEO_UNSEEK, "该视频不支持进度调节");
        enStrMap.put(KEY_VIDEO_UNSEEK, "This video no support seek");
        chineseStrMap.put(KEY_BACK_MORE_EXIT, "再按一次退出");
        enStrMap.put(KEY_BACK_MORE_EXIT, "Back once again to exit");

        chineseStrMap.put(KEY_SOFTWARE_DECODING, "已切换为软解");
        enStrMap.put(KEY_SOFTWARE_DECODING, "Software decoding");

        chineseStrMap.put(KEY_HARDWARE_DECODING, "已切换为硬解");
        enStrMap.put(KEY_HARDWARE_DECODING, "Hardware decoding");

        chineseStrMap.put(KEY_NEW_DEVICE_TIP, "发现一台可投屏的手机，点击查看详情");
        enStrMap.put(KEY_NEW_DEVICE_TIP, "Find a new phone, press'OK' check detail");

        chineseStrMap.put(KEY_NEW_DEVICE_TIP_2, "发现一台可投屏的手机\n点击查看详情");
        enStrMap.put(KEY_NEW_DEVICE_TIP_2, "Find a new phone\npress'OK' check detail");

        chineseImgMap.put(IMG_buttom, "buttom.png");
        enImgMap.put(IMG_buttom, "en_buttom.png");

        chineseImgMap.put(IMG_jc_1, "jiaocheng1.webp");
        enImgMap.put(IMG_jc_1, "en_jiaocheng1.webp");

        chineseImgMap.put(IMG_jc_2, "jiaocheng2.webp");
        enImgMap.put(IMG_jc_2, "en_jiaocheng2.webp");

        // Both net images use the same file name in both languages.
        chineseImgMap.put(IMG_net_1, "net_1.png");
        enImgMap.put(IMG_net_1, "net_1.png");

        chineseImgMap.put(IMG_net_2, "net_2.png");
        enImgMap.put(IMG_net_2, "net_2.png");
    }

    /**
     * Static wrapper that changes the flag on the singleton. The language maps are chosen again on
     * the next lookup.
     */
    public static void setChinese(boolean isChinese) {
        getInstance().setmChinese(isChinese);
    }

    public boolean isChinese() {
        return isChinese;
    }

    public void setmChinese(boolean chinese) {
        isChinese = chinese;
    }


}
