/*
 * Keeps one process-wide record of the room being played and its stream, reached through INSTANCE.
 * setRoomInfo and its alias saveRoomInfo replace both fields in one locked call. Each getter takes
 * the same lock, so a read never lands halfway through a replacement. Both getters return null
 * until the first set.
 */
package com.evmeto.tv.android.manager;

import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;

/**
 * The room being played and its stream, for the player's overlays to read.
 */
public class RoomInfoManager {

    private static final RoomInfoManager INSTANCE = new RoomInfoManager();

    private RoomInfoBean roomInfo;
    private RoomRtmpInfo rtmpInfo;

    public static RoomInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRoomInfo(RoomInfoBean roomInfo, RoomRtmpInfo rtmpInfo) {
        this.roomInfo = roomInfo;
        this.rtmpInfo = rtmpInfo;
    }

    public void saveRoomInfo(RoomInfoBean roomInfo, RoomRtmpInfo rtmpInfo) {
        setRoomInfo(roomInfo, rtmpInfo);
    }

    public synchronized RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public synchronized RoomRtmpInfo getRtmpInfo() {
        return rtmpInfo;
    }
}
