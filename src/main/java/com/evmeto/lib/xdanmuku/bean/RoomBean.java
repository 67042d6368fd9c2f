/*
 * Carries the login answer; DanmukuClient takes receiving one as a successful login, joins the
 * room's group and starts the heartbeat. Its fields are set by MessagePack.fill from the decoded
 * map and begin as "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Answer to the login: the room's grouping. Tagged LOGINRES.
 */
public class RoomBean extends Response implements Serializable {
    private String pg = "";
    private String roomGroup = "";
    private String is_illegal = "";

    public RoomBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LOGINRES;
        MessagePack.fill(this, map);
    }

    public String getPg() {
        return pg;
    }

    public String getRoomGroup() {
        return roomGroup;
    }

    public String getIs_illegal() {
        return is_illegal;
    }

    @Override
    public String toString() {
        // Text form for logging, showing all three fields.
        return "RoomBean{pg='" + pg + "', roomGroup='" + roomGroup + "', is_illegal='" + is_illegal + "'}";
    }
}
