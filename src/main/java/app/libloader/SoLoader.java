/*
 * Loads a native library, preferring a copy in the app's private lib/compose directory. That copy
 * is used only when a stored flag allows it and the file's MD5 equals the digest saved in the same
 * preferences under its file name. Otherwise it falls back to the normal system lookup.
 */
package app.libloader;

import android.content.Context;
import android.content.SharedPreferences;

import app.global.AppHolder;

import com.evmeto.lib.utils.Md5Utils;

import java.io.File;

public class SoLoader {

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("huskar_key", Context.MODE_PRIVATE);
    }

    /**
     * Throws on a null or empty name. A failed cache attempt, including one where
     * AppHolder.application is not yet set, quietly falls through to System.loadLibrary.
     */
    public static void loadLibrary(String libName) {

        if (libName != null && libName.length() != 0) {
            if (!loadFromCache(libName)) {
                System.loadLibrary(libName);
            }
        } else {
            throw new RuntimeException("libName is null");
        }
    }

    // Loads the library from app_lib/compose when its MD5 matches the one stored in the prefs.
    private static boolean loadFromCache(String libName) {
        // Builds the file name, so "player" becomes "libplayer.so" while "libplayer.so" stays as
        // is; that name is also the preferences key for the digest.
        if (!libName.startsWith("lib")) {
            libName = "lib" + libName;
        }

        if (!libName.endsWith("so")) {
            libName = libName + ".so";
        }

        try {
            // The cache is skipped entirely unless "so_load_result" is true.
            boolean soLoadResult = getPrefs(AppHolder.application).getBoolean("so_load_result", false);
            if (soLoadResult) {
                File parentDir = new File(AppHolder.application.getDir("lib", Context.MODE_PRIVATE), "compose");
                if (parentDir.exists() && parentDir.isDirectory()) {
                    File[] soFiles = parentDir.listFiles();
                    if (soFiles != null) {
                        for (File soFile : soFiles) {
                            if (soFile.getName().equals(libName)) {
                                String soFileMd5 = Md5Utils.getFileMd5(soFile);
                                String cachedMd5 = getPrefs(AppHolder.application).getString(libName, "");
                                if (soFileMd5.equals(cachedMd5)) {
                                    System.load(soFile.getPath());
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // any failure falls back to System.loadLibrary
        }

        return false;
    }
}
