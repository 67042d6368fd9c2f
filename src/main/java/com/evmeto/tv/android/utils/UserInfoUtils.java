package com.evmeto.tv.android.utils;

import android.content.Context;

import com.evmeto.tv.android.manager.LoginManager;

/**
 * The signed-out user's watched rooms ("ids": the latest first, "id,id,...,") and the user's kind.
 */
public class UserInfoUtils {

    /** 0 for a logged-in user, whose history the server keeps; 1 for a guest. */
    public static int getUserType(Context context, String key) {
        return LoginManager.getInstance().isLogin() ? 0 : 1;
    }

    /** Puts the room ("id,") first in the saved ids, once. */
    public static void addRecent(Context context, String roomIdWithComma) {
        String ids = PreferenceUtils.get(context, "ids", "");
        ids = ("," + ids).replace("," + roomIdWithComma, ",").substring(1);
        PreferenceUtils.putString(context, "ids", roomIdWithComma + ids);
    }

    public static void addRecentRoom(Context context, String roomIdWithComma) {
        addRecent(context, roomIdWithComma);
    }

    public static void saveHistoryRoom(Context context, String roomIdWithComma) {
        addRecent(context, roomIdWithComma);
    }
}
