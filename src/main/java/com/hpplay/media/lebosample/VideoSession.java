package com.hpplay.media.lebosample;

import android.net.Uri;

/**
 * What the video player now plays, shared by the player and IcontrolService, which
 * answers the sender's position and state queries from it. Times are in milliseconds.
 */
public class VideoSession {
    private static final VideoSession INSTANCE = new VideoSession();

    public static VideoSession getInstance() {
        return INSTANCE;
    }

    public Uri mUri;
    public String mCurrentSessionID;
    public int mCurrentDuration;
    public int mCurrentPosition;
    public boolean isPlaying;
    public boolean isActive;
}
