package com.evmeto.tv.android.manager.stat;

/** The playing figures that the watch statistics read from the vertical-room player (MobilePlayerActivity) and the preview (FollowCallback). */
public interface PlayerStatProvider {

    /** Stalls since the last report. */
    int getCatonTimes();

    void resetCatonTimes();

    String getCurrrentVideoUrl();

    String getCurrentVideoLine();

    /** Time stalled in the last minute, in ms. */
    long getOneMinDurTime();
}
