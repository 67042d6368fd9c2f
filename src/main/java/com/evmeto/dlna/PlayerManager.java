package com.evmeto.dlna;

import com.evmeto.dlna.model.PlayFrame;

/**
 * Holds the player that the DLNA bridge's commands go to; in this program no player registers
 * with the bridge, so its commands are dropped.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private volatile PlayController playController;

    /** What a player does for the bridge; each call names the session or URL it is for. */
    public interface PlayController {
        void setDataSource(String url, String coverUrl, String title, PlayFrame frame);

        void play(String sessionId);

        void pause(String sessionId);

        void stop(String sessionId);

        void setMute(String sessionId, boolean mute);

        void setVolume(String sessionId, int volume);
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayController getPlayController() {
        return playController;
    }
}
