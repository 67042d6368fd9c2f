package com.evmeto.tv.android.manager.stat;

/** The playing figures that the watch statistics read from the live player (PlayerActivity). */
public interface PlayerStatCallback {

    /** Stalls since the last report. */
    int getCatonTimes();

    void resetCatonCount();

    String getCurrrentVideoUrl();

    String getCurrentVideoLine();

    /** Time stalled in the last minute, in ms. */
    long getOneMinDurTime();
}
