package com.hpplay.media.lebosample;

import android.net.Uri;

/**
 * What the music player now plays, shared by the player and IcontrolService, which
 * answers the sender's position and state queries from it. Times are in milliseconds.
 */
public class MusicSession {
    private static final MusicSession INSTANCE = new MusicSession();

    public static MusicSession getInstance() {
        return INSTANCE;
    }

    public Uri mUri;
    public String mCurrentSessionID;
    public int mCurrentDuration;
    public int mCurrentPosition;
    public boolean isPlaying;
    public float mStartPosition;
}
