/*
 * Keeps one device id per install, mirrored in the "device_info" shared preferences and in
 * deviceid.txt at the external storage root, and cached in a static field. getDeviceId loads both
 * copies once, prefers the file copy, copies whichever exists to the other store, and generates
 * and saves a random UUID when neither has one. ensureDeviceIdSaved replaces an id that does not
 * look like a UUID. The remaining helpers build a Base64 header from the id, read a model value
 * from a content provider, and join build fields.
 */
package com.evmeto.xl.douyutv.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.evmeto.lib.utils.AppInfoUtils;
import com.evmeto.lib.utils.FileUtils;
import com.evmeto.xl.douyutv.base.TVApplication;

import app.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * ====================================================
 * 描    述：保存deviceId的工具
 * ====================================================
 */
public class DeviceIdHelper {

    /**
     * An empty value means the id has not been loaded yet in this process.
     */
    private static String deviceId = "";
    private static final Uri deviceTokenUri = Uri.parse("content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken");

    private static String readDeviceId(Context context) {
        // Returns "" when no id has been saved to preferences.
        String spDeviceId = context.getSharedPreferences("device_info", Context.MODE_PRIVATE).getString("device_info_uuid", "");
        String sdcDeviceId = "";

        Logger2.info("vic-devid", "spDeviceId = " + spDeviceId);
        try {
            // Without available storage, the file step is skipped and the preferences value is
            // returned without reconciling.
            if (FileUtils.isStorageAvailable()) {
                StringBuffer str = new StringBuffer("");
                File deviceId_txt = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/deviceid.txt");
                Logger2.info("SDC", "sdcard exist read from");
                if (deviceId_txt.exists()) {
                    FileInputStream inStream = new FileInputStream(deviceId_txt);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                    String line = null;
                    // Lines are joined with no separator; saveDeviceId writes no newline, so the
                    // id it stored reads back unchanged.
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    inStream.close();
                    sdcDeviceId = str.toString();
                    Logger2.info("vic-devid", "sdcard devid = " + sdcDeviceId);
                    // Reconciling before returning leaves both stores holding the id that is
                    // returned.
                    reconcileDeviceIds(context, sdcDeviceId, spDeviceId);
                    //以sd卡中uuid为标准
                    return !TextUtils.isEmpty(sdcDeviceId) ? sdcDeviceId : spDeviceId;
                } else {
                    // There is no file, so a non-empty preferences id is written out, which
                    // creates the file.
                    reconcileDeviceIds(context, "", spDeviceId);
                }
            }
        } catch (Exception ex) {
            // Any read failure falls back to the preferences value.
            ex.printStackTrace();
        }
        return spDeviceId;
    }

    /**
     * 对比SharePref和sdCard中的deviceId，确保SharePref和SDCard都有deviceId备份
     * 这样不管用户是否有sdcard权限都能通过shareP和sdcard中的一个取到deviceId
     */
    private static void reconcileDeviceIds(Context context, String sdcDeviceId, String spDeviceId) {
        // When both copies are empty nothing is written; getDeviceId then generates a new id.
        if (TextUtils.isEmpty(sdcDeviceId) && TextUtils.isEmpty(spDeviceId)) {
            Logger2.info("vic-devid", "both null");
        } else if (TextUtils.isEmpty(sdcDeviceId) && !TextUtils.isEmpty(spDeviceId)) {
            Logger2.info("vic-devid", "sdcDeviceId = nil && spDeviceId = " + spDeviceId);
            saveDeviceId(context, spDeviceId);
        } else if (!TextUtils.isEmpty(sdcDeviceId) && TextUtils.isEmpty(spDeviceId)) {
            Logger2.info("vic-devid", "spDeviceId = nil && sdcDeviceId = " + sdcDeviceId);
            saveDeviceId(context, sdcDeviceId);

        } else if (!TextUtils.isEmpty(sdcDeviceId) && !TextUtils.isEmpty(spDeviceId)) {
            // When the copies differ, the file copy wins and saveDeviceId overwrites the
            // preferences with it.
            if (!sdcDeviceId.equals(spDeviceId)) {
                Logger2.info("vic-devid", "spDeviceId = " + spDeviceId + " && sdcDeviceId = " + sdcDeviceId);
                saveDeviceId(context, sdcDeviceId);
            }
        }
    }

    /**
     * 确保保存好了deviceId
     */
    public static void ensureDeviceIdSaved(Context context){
        // getDeviceId already returns a non-empty id; this step replaces one that fails the UUID
        // pattern, updating the cache and both stores.
        String deviceId = getDeviceId(context);
        if(!isValidUuid(deviceId)){
            saveDeviceId(context, DeviceIdHelper.deviceId = UUID.randomUUID().toString());
        }
    }

    /**
     * check uuid valid or not
     */
    private static boolean isValidUuid(String uuid) {
        TextUtils.isEmpty(uuid);

        // Matches the whole string against groups of 8, 4, 4, 4 and 12 word characters joined by
        // hyphens, the 36-character shape of UUID.randomUUID().toString(); \w also accepts letters
        // beyond hex and underscores.
        String regex = "(\\w{8}(-\\w{4}){3}-\\w{12}?)";
        return uuid.matches(regex);
    }

    public static String buildDvHeader(Context context) {
        // The header is "<deviceId>|v<versionName>", Base64-encoded with NO_WRAP so it stays on
        // one line.
        String DVData = getDeviceId(context) + "|v" + AppInfoUtils.getVersionName();
        Logger2.info("HEADER", "DVData is " + DVData);
        String base64DV = new String(Base64.encode(DVData.getBytes(), Base64.NO_WRAP));
        Logger2.info("HEADER", "Base64 DVData is " + base64DV);
        return base64DV;
    }

    public static String getTclDeviceId() {
        String deviceId = null;
        // A fixed column list is requested, but only "devicemodel" is read below.
        String[] projections = new String[]{"activeflag", "deviceid", "dum", "devicemodel", "activekey", "didtoken", "token", "huanid", "license_type", "license_data"};
        Cursor cursor = TVApplication.getAppInstance().getContentResolver().query(
                deviceTokenUri, projections, null, null, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                // Every row is visited, so the value from the last row is the one kept.
                do {
                    deviceId = cursor.getString(cursor
                            .getColumnIndex("devicemodel"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Log.e("tcl_device_id", TextUtils.isEmpty(deviceId) ? "null" : deviceId);
        // Returns the literal string "null", not a Java null, when no value is found.
        return TextUtils.isEmpty(deviceId) ? "null" : deviceId;
    }


    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(context);
        }
        // Reached when neither store had an id or reading failed; the new UUID is cached and
        // written to both stores.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            Logger2.info("vic-devid", "UUID.randomUUID() = " + deviceId);
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static String getDeviceModelInfo() {
        String brand = Build.MANUFACTURER;
        String device = Build.PRODUCT;
        String model = Build.MODEL;
        StringBuffer sbuffer = new StringBuffer();
        // Produces "MANUFACTURER_PRODUCT_MODEL", joined by underscores.
        sbuffer.append(brand);
        sbuffer.append("_");
        sbuffer.append(device);
        sbuffer.append("_");
        sbuffer.append(model);
        return sbuffer.toString() != null ? sbuffer.toString() : "null";
    }

    /**
     * Writes preferences with apply() (asynchronous), then writes the file when storage is
     * available; an empty id is ignored, and the static cache is left untouched.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            Logger2.info("vic-devid", "DeviceId = " + deviceId);
            context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().putString("device_info_uuid", deviceId).apply();
            if (FileUtils.isStorageAvailable()) {
                File file = Environment.getExternalStorageDirectory();
                // FileOutputStream truncates any existing file, so the file holds only the latest
                // id.
                fileOutputStream = new FileOutputStream(file.getCanonicalPath() + "/deviceid.txt");
                fileOutputStream.write(deviceId.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released even when the write throws.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
