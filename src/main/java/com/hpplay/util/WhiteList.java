/*
 * Keeps a static list of allowed hosts, read from a comma-separated UTF-8 whitename.txt file in
 * the app's private "download" directory, and decides whether a playback URL may play. The
 * constructor stores a context shared by every instance and the static methods, and Init and
 * DownLoadFile need it set first. Init loads the saved file. DownLoadFile loads and deletes any
 * saved copy, then, if whitelist_url is set, runs a DownloadTask thread that writes a fresh file,
 * which is reloaded when the task reports success. isWhiteList and isWhiteListMirror reread their
 * switches from the default SharedPreferences that UIUtils writes, whenever a context is set.
 */
package com.hpplay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.hpplay.common.utils.LeLog;
import com.hpplay.happyplay.PlaybackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class WhiteList {

    private static final String TAG = "WhiteList";
    private static boolean String = false;
    /**
     * Holds the last switch value read. It keeps its previous value when no context has been set.
     */
    private static boolean isWhiteListSwitch = false;
    private static boolean isWhiteListSwitchMirror = true;
    /**
     * Shared statically, so the last non-null context passed to any constructor wins.
     */
    static Context mContext = null;
    /**
     * Arrays.asList returns a fixed-size list, so each reload replaces the whole reference rather
     * than mutating the list.
     */
    static List whiteList = new ArrayList();
    private String whiteListUrl = "";
    /**
     * Lets each instance start at most one download thread; later DownLoadFile calls on the same
     * instance load the file but start no new download.
     */
    private Thread DownWhiteList = null;

    public WhiteList(Context mContext) {
        super();
        if (mContext != null) {
            WhiteList.mContext = mContext;
        }
    }

    public static boolean isWhiteList(String url) {
        if (mContext != null) {
            SharedPreferences prefs_whitelist = PreferenceManager.getDefaultSharedPreferences(mContext);
            isWhiteListSwitch = prefs_whitelist.getBoolean("whitelist_switch", false);
        }
        Log.e(TAG, "isWhiteListSwitch = " + isWhiteListSwitch);
        if (isWhiteListSwitch == false) {
            return true;
        } else {
            String reg = "http://"
                    + "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"
                    + ":" + "([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])"
                    + "/" + "\\d+" + "/" + "[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}"
                    + "\\.[0-9a-z]+";
            Pattern pattern = Pattern.compile(reg);// 比较
            Matcher matcher = pattern.matcher(url);
            boolean airplay = matcher.matches();
            if (airplay == true) {
                // airplay镜像生成的路径名不包含在白名单里，默认为白名单
                Log.e(TAG, "airpay local...");
                return true;
            }
            if ("127.0.0.1".equals(Uri.parse(url).getHost())) {
                // changemodel镜像生成的路径名不包含在白名单里，默认为白名单
                Log.e(TAG, "change local...");
                return true;
            }
            // lelink和dlna不经过白名单
            if (url.contains(PlaybackState.getInstance().localAddress) && !PlaybackState.getInstance().localAddress.equals("")) {
                Log.e(TAG, "lelink and dlna local...");
                return true;
            }
            if (whiteList != null) {
                String[] strarr = (String[]) whiteList.toArray(new String[whiteList.size()]);  // 数组
                if (strarr != null) {
                    String host = Uri.parse(url).getHost();
                    for (String str : strarr) {
                        Log.e(TAG, "str=" + str);
                        String entry = str.trim();
                        // Entries are trimmed and empty ones skipped. Host video.example.com
                        // matches entry example.com through the ".example.com" suffix, but
                        // badexample.com does not. A URL without a parsable host never matches.
                        if (host != null && !entry.equals("") && (host.equals(entry) || host.endsWith("." + entry))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the stored mirror switch, which defaults to true when the key is absent.
     */
    public static boolean isWhiteListMirror() {
        if (mContext != null) {
            SharedPreferences prefs_whitelist_mirror = PreferenceManager.getDefaultSharedPreferences(mContext);
            isWhiteListSwitchMirror = prefs_whitelist_mirror.getBoolean("whitelist_mirror_switch", true);
        }
        Log.e(TAG, "isWhiteListSwitchMirror = " + isWhiteListSwitchMirror);
        if (isWhiteListSwitchMirror == false) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * The saved list is loaded into memory before the file is deleted, so the previous list stays
     * in use while a new one downloads.
     */
    public void DownLoadFile() {
        File filesDir2 = mContext.getDir("download", Context.MODE_PRIVATE);
        LeLog.w(TAG, filesDir2.getPath() + "   " + filesDir2.getAbsolutePath());
        File savefile = new File(filesDir2.getAbsolutePath() + File.separator + "whitename.txt");
        if (savefile.exists()) {
            try {
                FileInputStream fs = new FileInputStream(savefile);
                // available() sizes the buffer to the whole local file, so a single read fills it.
                byte[] b = new byte[fs.available()];
                fs.read(b);
                String res1 = EncodingUtils.getString(b, "UTF-8");
                Log.e(TAG, "res1 = " + res1);
                whiteList = Arrays.asList(res1.split("\\,"));
                fs.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            savefile.delete();
        }

        SharedPreferences prefs_whitelist = PreferenceManager.getDefaultSharedPreferences(mContext);
        String whiteListUrl = prefs_whitelist.getString("whitelist_url", "");

        if (whiteListUrl == null || whiteListUrl.equals("")) {
            return;
        }

        // The task writes to the same whitename.txt path that the listener and Init read.
        final DownloadTask task = new DownloadTask(whiteListUrl, filesDir2.getAbsolutePath() + File.separator + "whitename.txt");

        task.setDownloadListener(new DownloadTask.DownloadListener() {
            @Override
            public void onDownLoad(int msg, long progress, long max, int err) {
                // 下载成功
                if (err == 1) {
                    File filesDir2 = mContext.getDir("download", Context.MODE_PRIVATE);
                    File savefile = new File(filesDir2.getAbsolutePath() + File.separator + "whitename.txt");
                    if (savefile.exists()) {
                        try {
                            FileInputStream fs = new FileInputStream(savefile);
                            byte[] b = new byte[fs.available()];
                            fs.read(b);
                            String res = EncodingUtils.getString(b, "UTF-8");
                            Log.e(TAG, "res = " + res);
                            String whitelistname[] = res.split("\\,");

                            whiteList = Arrays.asList(whitelistname);
                            fs.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                }
                // 下载失败删除文件
                else if (err == 2) {
                    File filesDir2 = mContext.getDir("download", Context.MODE_PRIVATE);
                    File savefile = new File(filesDir2.getAbsolutePath() + File.separator + "whitename.txt");
                    if (savefile.exists()) {
                        savefile.delete();
                    }
                }
            }
        });
        if (DownWhiteList == null) {
            DownWhiteList = new Thread(task);
            DownWhiteList.start();
        }
    }

    /**
     * Loads the saved list without deleting the file, unlike DownLoadFile. If no file exists, the
     * current list is kept.
     */
    public void Init() {
        File filesDir2 = mContext.getDir("download", Context.MODE_PRIVATE);
        LeLog.w(TAG, filesDir2.getPath() + "   " + filesDir2.getAbsolutePath());
        File savefile = new File(filesDir2.getAbsolutePath() + File.separator + "whitename.txt");
        if (savefile.exists()) {
            try {
                FileInputStream fs = new FileInputStream(savefile);
                byte[] b = new byte[fs.available()];
                fs.read(b);
                String res1 = EncodingUtils.getString(b, "UTF-8");
                Log.e(TAG, "res11 = " + res1);
                whiteList = Arrays.asList(res1.split("\\,"));
                fs.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
