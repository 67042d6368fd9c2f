/*
 * Each server type supplies the values that DanmuManager.doConnect passes to
 * DanmukuClient.setParaments: a client type, a three-entry switch array, and an eleven-entry
 * string array built from the room, the current user and the connect type.
 */
package com.evmeto.xl.douyutv.manager.danmu;

import com.evmeto.xl.douyutv.base.TVApplication;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.utils.DeviceIdHelper;

/**
 * 弹幕Server的类型
 */
public enum ServerType {
    VIDEO,
    LIVE,
    LIVETOOL,
    DANMUHELPER,
    FLOAT,
    AUDIO,
    SMALL_VIDEO;

    private static final String TAG = "ServerType";

    private static final int CLIENT_TYPE = 1;
    private static final int CLIENT_TYPE_LIVETOOL = 3;

    private static final int ROOM_DANMU_SWITCH_OPEN = 0;
    private static final int ROOM_DANMU_SWITCH_CLOSE = 1;

    /**
     * LIVETOOL gets 3; every other type gets 1.
     */
    int clientType() {
        switch (this) {
            case LIVETOOL:
                return CLIENT_TYPE_LIVETOOL;
        }
        return CLIENT_TYPE;
    }

    /**
     * FLOAT gets all three switches closed (1); every other type, LIVE included, gets all three
     * open (0).
     */
    int[] forbiddens() {
        if (this == LIVE) {
            return new int[]{ROOM_DANMU_SWITCH_OPEN, ROOM_DANMU_SWITCH_OPEN, ROOM_DANMU_SWITCH_OPEN};
        }

        if (this == FLOAT) {
            return new int[]{ROOM_DANMU_SWITCH_CLOSE, ROOM_DANMU_SWITCH_CLOSE, ROOM_DANMU_SWITCH_CLOSE};
        }

        return new int[] {ROOM_DANMU_SWITCH_OPEN, ROOM_DANMU_SWITCH_OPEN, ROOM_DANMU_SWITCH_OPEN};
    }

    String[] paraments(String roomId, int connectType) {
        String userName = "";
        String longTokenId = "";
        String biztype = "";
        String justLogin = "";
        // DANMUHELPER connects without the user's name and tokens, sending empty strings in their
        // place.
        if (this != DANMUHELPER) {
            userName = UserInfoManager.getInstance().getUsername();
            longTokenId = UserInfoManager.getInstance().getLongTokenId();
            biztype = UserInfoManager.getInstance().getBizType();
            justLogin = UserInfoManager.getInstance().getShortToken();
        }

        String closeAnchorDanmu = "";
        if (this == VIDEO || this == SMALL_VIDEO) {
            closeAnchorDanmu = "1";
        }

        String timeinval = "5";
        String state = "5";
        // Connect type 3 is DanmuManager's barrage type, which changes the interval and state
        // fields from 5 and 5 to 1 and 100.
        if (connectType == 3) {
            timeinval = "1";
            state = "100";
        }
        // The fields are positional: device id, user name, an empty field, room id, long token,
        // biz type, short token, anchor switch, a fixed 3, interval, state.
        return new String[]{
                DeviceIdHelper.getDeviceId(TVApplication.getAppInstance()),
                userName,
                "",
                roomId,
                longTokenId,
                biztype,
                justLogin,
                closeAnchorDanmu,
                "3",
                timeinval,
                state,
        };
    }
}
