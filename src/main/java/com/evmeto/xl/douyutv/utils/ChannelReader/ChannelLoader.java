/*
 * Resolves the distribution channel of an APK. readChannel finds the installed package's APK path,
 * and readChannelFromPath checks that the file exists. readChannelFromFile then gets a map from
 * readChannelMap, which parses as a JSON object the UTF-8 text that readFileText takes from one
 * signing-block entry. The "channel" key becomes the channel name and the remaining keys become
 * parameters. A missing file or entry, invalid JSON or an empty channel yields defaultChannel,
 * "market" with channelId "517".
 */
package com.evmeto.xl.douyutv.utils.ChannelReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取渠道
 */

public final class ChannelLoader {
    /**
     * 读取渠道信息
     *
     * @param context 当前上下文
     * @param name    apk文件名称
     * @return 返回渠道信息
     */
    public static ChannelInfo readChannel(Context context, String name) {
        final String apkPath = findInstalledApkPath(context, name);
        return readChannelFromPath(apkPath);
    }

    public static ChannelInfo readChannelFromFile(File file) {
        final Map<String, String> map = readChannelMap(file);
        if (map == null) return defaultChannel();
        final String channel = map.get("channel");
        // Removing the key leaves only the other entries as params; the map is a new one built by
        // readChannelMap on each call.
        map.remove("channel");
        if (TextUtils.isEmpty(channel)) return defaultChannel();
        return new ChannelInfo(channel, map);
    }

    public static ChannelInfo readChannelFromPath(String apkPath) {
        // An unmatched package gives an empty path, for which exists() is false, so the default
        // channel is returned.
        final File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            return readChannelFromFile(apkFile);
        }
        return defaultChannel();
    }

    /**
     * Returns the apk path of the installed app whose package name equals name, system apps
     * included.
     */
    public static String findInstalledApkPath(Context context, String name) {
        final PackageManager pm = context.getPackageManager();
        // Linear scan over every installed application; the first exact package-name match wins.
        final List<ApplicationInfo> appList = pm.getInstalledApplications(
                PackageManager.GET_META_DATA);
        for (ApplicationInfo info : appList) {
            if (name.equals(info.packageName)) {
                return info.publicSourceDir;
            }
        }

        // Empty rather than null, so readChannelFromPath can build a File from it without a null
        // check.
        return "";
    }

    public static ChannelInfo defaultChannel() {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", "517");
        return new ChannelInfo("market", params);
    }

    public static Map<String, String> readChannelMap(File apkFile) {
        try {
            String value = readFileText(apkFile);
            if (value == null) return null;
            // Throws JSONException when the text is not a JSON object; that is caught below and
            // becomes null, which readChannelFromFile turns into the default channel.
            final JSONObject jsonObject = new JSONObject(value);
            Iterator<?> keys = jsonObject.keys();
            Map<String, String> rs = new HashMap<>();
            while (keys.hasNext()) {
                final String key = keys.next().toString();
                String value1 = jsonObject.getString(key);
                rs.put(key, value1);
            }
            return rs;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileText(File apkFile) {
        // ID of the signing-block entry that holds the channel JSON
        byte[] data = ApkSignatureReader.readSignatureBlockEntry(apkFile, 1903654775);
        if (data == null) return null;
        try {
            // The entry bytes are decoded as UTF-8, so the channel JSON must be stored in that
            // encoding.
            return new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
