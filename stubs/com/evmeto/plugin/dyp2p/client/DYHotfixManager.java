// Stand-in for the P2P plugin's hotfix manager, whose update server can't be had: an update is a
// directory named by its hash under the app's files holding the plugin's libraries; none is ever
// fetched, so only what is already on the device is found and loaded.
package com.evmeto.plugin.dyp2p.client;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Random;

public class DYHotfixManager {
    private static final String TAG = "DYHotfixManager";
    private final File root;
    private String[] libraryNames = new String[0];

    public DYHotfixManager(Context context, DYP2PClient client) {
        root = new File(context.getFilesDir(), "dyp2p_hotfix");
    }

    public void prepareLibraryName(String[] names) {
        libraryNames = names;
    }

    /** Whether every library of the update with this hash is on the device. */
    public boolean haveUpdate(String appVersion, String jniVersion, String hash) {
        File dir = new File(root, hash);
        for (String name : libraryNames) {
            if (!new File(dir, name).isFile()) {
                return false;
            }
        }
        return libraryNames.length > 0;
    }

    /** Loads the libraries found in path (or the update directory of that hash), in order. */
    public boolean loadUpdateLibraryOnce(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir = new File(root, dir.getName());
        }
        try {
            for (String name : libraryNames) {
                System.load(new File(dir, name).getAbsolutePath());
            }
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "load update failed", e);
            return false;
        }
    }

    public void requestStorageFile() {
        if (!root.isDirectory() && !root.mkdirs()) {
            Log.w(TAG, "cannot make " + root);
        }
    }

    public void checkUpdate(String module, String packageName, String appVersion, String jniVersion,
                            String libVersion, String arch, String channel, String did) {
        Log.i(TAG, "no update server: " + module + " " + libVersion + " stays");
    }

    public int getRandomWaitSec(int maxSec) {
        return maxSec > 0 ? new Random().nextInt(maxSec) : 0;
    }
}
