/*
 * Finds and creates the app's storage folders: a base folder from getDouyuDir, cache and download
 * folders under it, and the internal files folder. The subfolders are made only when
 * isStorageAvailable reports that both storage permissions are granted and external storage is
 * mounted. The base folder is made without that check. A .nomedia marker is written on a
 * background task from WorkManagerFactory. This happens for the base folder when mkdirs creates
 * it, and for the cache folder on every call while storage is available.
 */
package com.evmeto.lib.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.global.AppHolder;

import com.evmeto.lib.utils.workmanager.NamedTask;
import com.evmeto.lib.utils.workmanager.WorkManagerFactory;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private static void createNoMediaFile(File dir) {
        // The file is created off the calling thread. If it already exists nothing is written, and
        // an IOException is only printed.
        WorkManagerFactory.create(AppHolder.application).execute(new NamedTask("DYFileUtil") {
            @Override
            protected void doWork() {
                Logger.t("DYFileUtil").d("createNoMediaFile");
                File noMediaFile = new File(dir, ".nomedia");
                try {
                    if (!noMediaFile.exists())
                        noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Returns the File even when storage is unavailable, in which case the folder may not exist.
     */
    public static File getCacheDir() {
        File result = new File(getDouyuDir(), "cache");
        if (isStorageAvailable()) {
            if (!result.exists())
                result.mkdirs();
            createNoMediaFile(result);
        }
        return result;
    }

    public static File getDownloadDir() {
        File result = new File(getDouyuDir(), "download");
        if (isStorageAvailable()) {
            if (!result.exists())
                result.mkdirs();
        }
        return result;
    }

    public static File getDouyuDir() {
        File result = null;
        // Below Lollipop the base folder sits in the internal cache directory. From Lollipop on it
        // sits in the app's external files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                result = new File(AppContext.getContext().getCacheDir(), "douyu");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = new File(AppContext.getContext().getExternalFilesDir(null), "douyu");
        }
        // The .nomedia task is queued only when mkdirs creates the folder here, not when the
        // folder already exists.
        if (!result.exists())
            if (result.mkdirs()) {
                createNoMediaFile(result);
            }
        return result;
    }

    /**
     * The app's own files folder: the log files and the log upload's zips lie under it.
     */
    public static File getStorageDir() {
        return AppContext.getContext().getFilesDir();
    }

    /**
     * Returns false when either permission is missing, when the state is not mounted, or when a
     * check throws.
     */
    public static boolean isStorageAvailable() {
        boolean result = false;
        try {
            if (hasStoragePermission()) {
                String state = Environment.getExternalStorageState();
                if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                    result = true;
                }
            }
        } catch (Exception ex) {

        }
        return result;
    }

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppHolder.application, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(AppHolder.application, "android.permission.READ_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED;
    }


}
