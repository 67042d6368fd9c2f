package com.evmeto.dlna.model;

/**
 * What a cast from the app's own sender names: the room (or video) id, the resolution (rate) and
 * the line; line "11111" means a video on demand.
 */
public class PlayFrame {
    public String mRoomId = "";
    public String mResolution = "";
    public String mLine = "";

    @Override
    public String toString() {
        return "PlayFrame{roomId=" + mRoomId + ", resolution=" + mResolution + ", line=" + mLine + "}";
    }
}
