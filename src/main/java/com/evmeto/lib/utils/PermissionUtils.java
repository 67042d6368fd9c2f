/*
 * Groups runtime permissions into fixed arrays, maps integer request codes to those arrays, and
 * checks or requests them. requestPermissionsIfNeeded looks up the array for a code, and if
 * anything is missing it launches the system prompt with that same code. The activity's result
 * callback can then pass grantResults to allGranted. On refusal, isPermissionPermanentlyDenied
 * tells whether showPermissionDialog should use its go-to-settings form. Before API 23 every check
 * reports granted and nothing counts as permanently denied.
 */
package com.evmeto.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static final String[] phoneStoragePermissions = new String[]
            {Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] cameraPermissions = new String[]
            {Manifest.permission.CAMERA};

    public static final String[] cameraAudioPermissions = new String[]
            {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};

    /**
     * cameraAudioPermissions, cameraAudioPermissionsSecondary and cameraAudioPermissionsThird hold
     * the same two permissions as separate arrays, reached through request codes 19, 21 and 18.
     */
    public static final String[] cameraAudioPermissionsSecondary = new String[]
            {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};

    public static final String[] cameraAudioStoragePermissions = new String[]
            {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] locationPermissions = new String[]
            {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] settingsPermissions = new String[]
            {Manifest.permission.WRITE_SETTINGS};

    public static final String[] cameraAudioPermissionsThird = new String[]
            {Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};

    public static final String[] audioPermissions = new String[]
            {Manifest.permission.RECORD_AUDIO};

    public static final String[] storagePermissions = new String[]
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Runtime permissions arrived in API 23 (M) and earlier releases grant at install, so
        // everything counts as granted here; this also keeps Settings.System.canWrite, an API 23
        // call, from running on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String permission : permissions) {
            // A null context or a null entry is skipped and counts as granted. An empty array also
            // yields true. WRITE_SETTINGS is a special-access permission and is checked separately.
            if (context != null && Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                if (!Settings.System.canWrite(context)) return false;
                continue;
            }
            if (context != null && permission != null && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check that all permissions have been granted, and request them if not.
     *
     * @return true if permissions has granted.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, int request) {
        // Codes with no mapping yield null, and null or empty arrays count as granted without a
        // prompt, so an unmapped code such as 17 returns true.
        String[] permissions = PermissionUtils.getPermissionsForRequest(request);
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        boolean hasPermissions = hasPermissions(activity, permissions);

        if (!hasPermissions) {
            // The request is asynchronous: this method returns false at once, and the outcome
            // reaches the activity's onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(activity, permissions, request);
        }
        return hasPermissions;
    }

    /**
     * 当前权限是否被永久deny，包含询问后deny和App安装后第一次调用就deny两种情况。
     */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // Returns true at the first permission that is not granted and for which the system would
        // not show a rationale; granted entries are skipped, so an all-granted array gives false.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                if (!activity.shouldShowRequestPermissionRationale(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String[] getPermissionsForRequest(int request) {

        String[] permissions = null;
        // Codes 13 and 14 both map to camera, audio and storage; 17 and any code not listed fall
        // to default and leave permissions null.
        switch (request) {
            case 11:
                permissions = phoneStoragePermissions;
                break;
            case 12:
                permissions = cameraPermissions;
                break;
            case 13:
                permissions = cameraAudioStoragePermissions;
                break;
            case 14:
                permissions = cameraAudioStoragePermissions;
                break;
            case 15:
                permissions = locationPermissions;
                break;
            case 16:
                permissions = settingsPermissions;
                break;
            case 18:
                permissions = cameraAudioPermissionsThird;
                break;
            case 19:
                permissions = cameraAudioPermissions;
                break;
            case 20:
                permissions = audioPermissions;
                break;
            case 21:
                permissions = cameraAudioPermissionsSecondary;
                break;
            case 22:
                permissions = storagePermissions;
                break;
            default:
        }
        return permissions;
    }

    /**
     * 权限缺失提示弹窗
     *
     * @param showGoToPermissionSetings 是否显示跳转到设置
     */
    public static void showPermissionDialog(boolean showGoToPermissionSetings
            , Activity activity, DialogInterface.OnClickListener goToPermissionSettingListener
            , DialogInterface.OnClickListener exitListener) {
        // Returns without showing when the activity is already finishing, since its window is
        // going away.
        if (activity != null && activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, StyleIdRes.Base_Theme_AppCompat_Light_Dialog_Alert);
        // The flag only swaps the button label and message; both variants put
        // goToPermissionSettingListener on the negative button and exitListener on the positive
        // one.
        if (showGoToPermissionSetings) {
            builder.setNegativeButton("去开启", goToPermissionSettingListener);
            builder.setMessage("星河无法获取启动应用需要的相关权限，请前往应用设置开启权限");
        } else {
            builder.setNegativeButton("去允许", goToPermissionSettingListener);
            builder.setMessage("为保证您正常、安全的使用星河，需要获取相关权限，请允许");
        }
        builder.setPositiveButton("退出", exitListener);
        // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick one
        // of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 权限请求回调权限是否全部开启
     *
     * @param grantResults 申请权限的数组
     * @return true{全部授权},false{未全部授权}
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as not granted, so a request that returns no results is
        // treated as refused.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
