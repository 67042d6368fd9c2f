/*
 * Static helpers for the player UI. They scale pixel sizes from a 1920-wide design to the real
 * screen, build rounded background drawables and an asset logo, read the locale, manifest
 * meta-data and version info, describe the active network and Wi-Fi band, compare dotted version
 * strings, and save settings to the default SharedPreferences. Some setters also push the value
 * into the PlaybackState singleton. SCREEN_WIDTH and SCREEN_HEIGHT are shared state written only
 * by getScreenWidth and getScreenHeight. Until one of those runs, getRelativeWidth returns its
 * input unchanged, so layout code should measure the screen first.
 */
package com.hpplay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class UIUtils {
    private static final String TAG = "UIUtils";
    /**
     * Screen size in pixels, where -1 means not measured yet. Both fields are written together by
     * getScreenWidth or getScreenHeight, and getRelativeWidth reads the width.
     */
    public static int SCREEN_WIDTH = -1;
    public static int SCREEN_HEIGHT = -1;

    /**
     * add logo view
     *
     * @param context
     * @param parentView
     * @return
     */
    public static View addLogoViw(Context context, ViewGroup parentView) {
        // The logo box is 308x84 design units with 30-unit margins. On a 1280-wide screen that
        // gives 205x56 pixels with 20-pixel margins.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (getRelativeWidth(308), getRelativeWidth(84));
            // A logoPosition of 1 puts the logo top-right, and any other value puts it top-left.
            if (PlaybackState.getInstance().logoPosition == 1) {
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.rightMargin = getRelativeWidth(30);
                params.topMargin = getRelativeWidth(30);
            } else {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = getRelativeWidth(30);
                params.topMargin = getRelativeWidth(30);
            }
            image.setLayoutParams(params);
        } else if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (getRelativeWidth(308), getRelativeWidth(84));
            if (PlaybackState.getInstance().logoPosition == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.rightMargin = getRelativeWidth(30);
                params.topMargin = getRelativeWidth(30);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.leftMargin = getRelativeWidth(30);
                params.topMargin = getRelativeWidth(30);
            }
            image.setLayoutParams(params);
        } else {
            // Other parent types get only a size and no placement, so the parent decides where the
            // logo sits.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getRelativeWidth(308),
                    getRelativeWidth(84));
            image.setLayoutParams(params);
        }
        // The asset name follows getLanguageDes, giving video_logo_zh.png, video_logo_zhhk.png or
        // video_logo_en.png.
        String ln = getLanguageDes(context);
        if (TextUtils.isEmpty(ln)) {
            ln = "zh";
        }
        image.setImageBitmap(getImageFromAssetsFile(context, "video_logo_" + ln + ".png"));
        // The view is added even when the logo is switched off, so a caller can later toggle it
        // through the returned view.
        parentView.addView(image);
        if (PlaybackState.getInstance().showLogo) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        return image;
    }

    /**
     * 根据传入参数设置Drawable
     *
     * @param rnum
     * @param color
     * @return
     */
    public static GradientDrawable getBgDrawable(int rnum, int color) {
        // The one-pixel border uses the fill colour, so the border blends into the background.
        return getBgDrawable(rnum, color, 1, color);
    }

    /**
     * rnum is the corner radius and borderWidth the stroke width, both in pixels.
     */
    public static GradientDrawable getBgDrawable(int rnum, int bgColor, int borderWidth,
                                                 int borderColor) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);
        bgDrawable.setCornerRadius(rnum);
        bgDrawable.setStroke(borderWidth, borderColor);
        return bgDrawable;
    }

    /**
     * Returns null when the asset cannot be opened. A returned stream belongs to the caller, who
     * must close it.
     */
    public static InputStream getFileInpustream(Context context, String assetsPath) {
        //返回一个AssetManager实例
        AssetManager assetManager = context.getAssets();
        //with AssetManager 使用读取流读取内容
        InputStream is = null;
        try {
            is = assetManager.open(assetsPath);
        } catch (IOException e) {
            LeLog.w(TAG, e);
        }
        return is;
    }


    public static String getHostIP() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // The outer loop stops once an address is found; the inner break only leaves the
            // current interface.
            while (hostIp == null && nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;  // skip ipv6
                    }
                    String strIp = ia.getHostAddress();
                    if (!"127.0.0.1".equals(strIp)) {
                        hostIp = strIp;
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            LeLog.i(TAG, "SocketException");
            LeLog.w(TAG, e);
        }
        return hostIp;
    }


    /**
     * assets图片转bitmap
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Returns null when the asset cannot be opened or BitmapFactory cannot decode it.
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            LeLog.w(TAG, e);
        }
        return image;
    }

    public static String getInstallChannel(Context context) {
        // Falls back to "sdk" when the InstallChannel meta-data entry is absent or empty.
        return UIUtils.getMetaDataValue(context, "InstallChannel", "sdk");
    }

    /**
     * Maps the locale to "zhhk" for Chinese with country HK or TW, "zh" for other Chinese, and
     * "en" for every other language, so the result is never empty.
     */
    public static String getLanguageDes(Context context) {
        String languageDes = "";
        Configuration cfg = context.getResources().getConfiguration();
        String lg = cfg.locale.getLanguage();
        String language = "";
        if (lg.endsWith("zh")) {
            language = cfg.locale.getCountry();
            if (language.equals("HK") || language.equals("TW"))
                languageDes = "zhhk";
            else
                languageDes = "zh";
        } else {
            languageDes = "en";
        }
        return languageDes;
    }

    /**
     * Returns "" when the package lookup fails or the key is missing. Non-string meta-data, such
     * as integers, is returned through toString.
     */
    public static String getMetaDataValue(Context ctx, String metaKey) {
        Object value = null;
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(metaKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.w(TAG, e);
            return "";
        }
        return value == null ? "" : value.toString();
    }

    /**
     * An empty stored value counts as missing and yields defaultValue.
     */
    public static String getMetaDataValue(Context ctx, String metaKey, String defaultValue) {
        String value = getMetaDataValue(ctx, metaKey);
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * 获取网络名称
     *
     * @param context
     * @return
     */
    public static String getNetWorkName(Context context) {
        // The result is the wired-network label for Ethernet and for any other connected type that
        // is not WIFI. It is the error label when nothing is connected or an exception occurs. For
        // Wi-Fi it is the SSID, or the type name when the SSID cannot be read.
        String netName = ResourceUtil.getString("wirenet");// 有线网络
        String fail = ResourceUtil.getString("net_error"); //网络错误
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connManager.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                String name = ni.getTypeName();
                if (name.equalsIgnoreCase("Ethernet")) {
                    // wired network keeps the default name
                } else if (name.equalsIgnoreCase("WIFI")) {
                    String ssid = getWifiSSID(context);
                    // a Wi-Fi whose name the system hides keeps its type name, not the wired label
                    netName = name;
                    // SSIDs that contain "unknown" or "0x" are treated as unreadable, leaving
                    // netName as the type name.
                    if (ssid != null && !ssid.contains("unknown") && !ssid.contains("0x")) {
                        netName = ssid;
                    }
                }
            } else {
                netName = fail;
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
            netName = fail;
        }
        return netName;
    }

    public static GradientDrawable getRelativeBgDrawable(int rnum, int color) {
        // The radius is scaled like a width, so 20 design units become 13 pixels on a 1280-wide
        // screen.
        return getBgDrawable((int) getRelativeWidth(rnum), color);
    }

    public static GradientDrawable getRelativeBgDrawable(int rnum, String bgColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading '#'.
        int color = Color.parseColor(bgColor);
        return getRelativeBgDrawable(rnum, color);
    }

    /**
     * Scales a 1920-based design size to the measured screen width and truncates toward zero. For
     * example, 40 becomes 80 on a 3840-wide screen and 26 on a 1280-wide one.
     */
    public static int getRelativeWidth(int width) {
        if (SCREEN_WIDTH > 0) {
            return (int) (SCREEN_WIDTH * width / (float) 1920);
        } else {
            return width;
        }
    }

    /**
     * Also refreshes SCREEN_WIDTH, so calling either this or getScreenWidth is enough before using
     * getRelativeWidth.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        return SCREEN_HEIGHT;
    }

    /**
     * Updates both cached dimensions, just like getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        return SCREEN_WIDTH;
    }

    /**
     * Returns 1 when the connected network's SSID appears in the last scan results at a frequency
     * between 4900 and 5900 MHz (the 5 GHz band). Otherwise, including on any exception, it
     * returns 0.
     */
    public static int getTypeUnder21(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        try {
            String ssId = info.getSSID();
            // getSSID wraps the name in quotes, so a length of 2 or less means there is no usable
            // name.
            if (ssId == null || ssId.length() <= 2)
                return 0;
            // Strips the surrounding quotes, for example "\"home\"" becomes home, so it can be
            // compared with ScanResult.SSID.
            ssId = ssId.substring(1, ssId.length() - 1);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (null != scanResults) {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(ssId)) {
                        int frequency = scanResult.frequency;
                        if (frequency > 4900 && frequency < 5900) {
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return 0;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context mContext) {
        int version = 0;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return version;
    }

    /**
     * Returns null when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return versionName;
    }

    /**
     * Returns null when the system reports no SSID. Otherwise every double quote is removed, not
     * only the outer pair.
     */
    private static String getWifiSSID(Context context) {
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (TextUtils.isEmpty(info.getSSID())) {
            //the getSSID method may return null
        } else {
            ssid = info.getSSID();
            if (ssid.contains("\"")) {
                ssid = ssid.replace("\"", "");
            }
        }
        return ssid;
    }

    /**
     * Returns 1 for a 5 GHz connection and 0 otherwise. On API 21 and later it calls
     * WifiInfo.is5GHz through reflection, because that method is not public API. If reflection
     * fails, or on older releases, it falls back to the scan-frequency check in getTypeUnder21.
     */
    public static int getWifiType(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int networkType = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Method method;
            try {
                String className = WifiInfo.class.getName();
                Class classz = Class.forName(className);
                method = classz.getDeclaredMethod("is5GHz");
                boolean res = (boolean) method.invoke(info);
                LeLog.i(TAG, "true 5G");
                return res ? 1 : 0;
            } catch (Exception e) {
                LeLog.w(TAG, e);
                LeLog.i(TAG, "exception " + e.toString());
                networkType = getTypeUnder21(context);
            }
        } else {
            networkType = getTypeUnder21(context);
        }
        return networkType;
    }


    /**
     * Builds a full-screen light-grey layout with centred dark text, whose size is 40 design units
     * scaled by getRelativeWidth.
     */
    public static View getXiaomiIJKLoadingView(Context context) {
        LinearLayout loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setBackgroundColor(Color.parseColor("#dddddd"));
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView infoTxt = new TextView(context);
        infoTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRelativeWidth(40));
        infoTxt.setText("正在切换播放器...");
        infoTxt.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingLayout.addView(infoTxt, txtParams);
        return loadingLayout;
    }

    /**
     * Returns true for any language code ending in "zh", without the country split that
     * getLanguageDes makes.
     */
    public static boolean isChinese(Context context) {
        boolean is = false;
        Configuration cfg = context.getResources().getConfiguration();
        String lg = cfg.locale.getLanguage();
        if (lg.endsWith("zh")) {
            is = true;
        }
        return is;
    }

    /**
     * Compares the wired label with getNetWorkName, so this is also true for any connected
     * non-WIFI type that keeps that label. A null context gives false.
     */
    public static boolean isEntherNet(Context context) {
        String name = ResourceUtil.getString("wirenet");// 有线网络
        boolean is = false;
        if (context != null) {
            is = TextUtils.equals(name, UIUtils.getNetWorkName(context));
        }
        return is;
    }


    /**
     * 判断version1是否大于version2
     *
     * @param version1
     * @param version2
     * @return
     */
    public static boolean isGreaterThanCurrent(String version1, String version2) {
        // Compares dotted versions numerically, segment by segment, and is true only when version1
        // is strictly greater. "1.10" against "1.9" is true because 10 > 9. "1.0.1" against "1.0"
        // is true because the extra segment 1 is above 0. Equal versions, "1.0" against "1.0.1", a
        // null argument or a non-numeric segment all give false.
        boolean result = false;
        try {
            String[] arr1 = version1.split("\\.");
            String[] arr2 = version2.split("\\.");
            // Guards against inputs such as "." that split into an empty array.
            if (arr1.length > 0 && arr2.length > 0) {
                for (int i = 0; i < arr1.length; i++) {
                    int val1 = Integer.valueOf(arr1[i]);
                    if (arr2.length > i) {
                        int val2 = Integer.valueOf(arr2[i]);
                        if (val1 > val2) {
                            result = true;
                            break;
                        } else if (val1 < val2) {
                            break;
                        }
                    } else if (val1 > 0) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return result;
    }


    /**
     * 设置播放帧率
     */
    public static void setMaxFps(Context mcontext, int maxFps) {
        // Each setter writes synchronously with commit and does nothing for a null context.
        if (mcontext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("Fps_Max", maxFps);
            editor.commit();
            editor.clear();
            // Also updates the live PlaybackState, so the running session sees the new limit
            // without rereading preferences.
            PlaybackState.getInstance().maxFps = maxFps;
        }
    }


    /**
     * 镜像设置分辨率
     */
    public static void setMirrorPX(Context mcontext, String px) {
        // Stores the raw string under "mirrorpx", then parses it into separate width and height
        // keys.
        if (mcontext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("mirrorpx", px);
            editor.commit();
            editor.clear();
            setMirrorResolution(mcontext, px);
        }
    }


    /**
     * 保存镜像分辨率
     */
    public static boolean setMirrorResolution(Context mcontext, String px) {
        // Expects "WIDTH*HEIGHT": "1920*1080" stores 1920 and 1080 and returns true. Any other
        // number of parts stores nothing and returns false. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException, which this method does not catch.
        boolean res = false;
        if (mcontext != null) {
            String[] arr = px.split("\\*");
            if (arr.length == 2) {
                int width = Integer.valueOf(arr[0]);
                int height = Integer.valueOf(arr[1]);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("mirror_resolution_width", width);
                editor.putInt("mirror_resolution_height", height);
                editor.commit();
                res = true;
            }
        }
        return res;
    }

    /**
     * 设置播放质量
     */
    public static void setQuality(Context mcontext, int max) {
        if (mcontext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("mirrorhq", max);
            editor.commit();
            editor.clear();
            // The quality value is saved and also applied to the live PlaybackState.
            PlaybackState.getInstance().setQuality(max);
        }
    }


    /**
     * 设置小图标是否显示
     */
    public static void setRemind(Context mcontext, int max) {
        // Only saves the value; no in-memory state is updated here.
        if (mcontext != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("mirror_btn_remind", max);
            editor.commit();
            editor.clear();
        }
    }

    /**
     * 设置是否进行镜像的白名单判断
     */
    public static void setWhiteListMirrorSwitch(Context context, boolean is) {
        // WhiteList.isWhiteListMirror reads this key and treats an absent key as true.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("whitelist_mirror_switch", is);
            editor.commit();
            editor.clear();
        }
    }

    /**
     * 设置是否进行白名单判断
     */
    public static void setWhiteListSwitch(Context context, boolean is) {
        // WhiteList.isWhiteList reads this key and treats an absent key as false, meaning every
        // URL is allowed.
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("whitelist_switch", is);
            editor.commit();
            editor.clear();
        }
    }

    /**
     * WhiteList.DownLoadFile downloads the host list from this URL; an empty value means no
     * download.
     */
    public static void setWhiteListUrl(Context context, String url) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("whitelist_url", url);
            editor.commit();
            editor.clear();
        }
    }

    /**
     * 设置白名单最新版本的版本号
     */
    public static void setWhiteListVersion(Context context, String version) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("whitelist_version", version);
            editor.commit();
            editor.clear();
        }
    }

}
