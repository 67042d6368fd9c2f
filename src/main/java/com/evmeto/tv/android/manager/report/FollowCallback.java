package com.evmeto.tv.android.manager.report;

/** The playing figures that the watch statistics read from the home page's preview player (PreVideoView). */
public interface FollowCallback {

    /** Stalls since the last report. */
    int getCatonTimes();

    void resetCatonTimes();

    String getCurrrentVideoUrl();

    String getCurrentVideoLine();

    /** Time stalled in the last minute, in ms. */
    long getOneMinDurTime();
}
