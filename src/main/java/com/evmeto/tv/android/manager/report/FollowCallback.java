package com.evmeto.tv.android.manager.report;

import com.evmeto.tv.android.manager.stat.PlayerStatProvider;

/** The playing figures that the watch statistics read from the home page's preview player (PreVideoView). */
public interface FollowCallback extends PlayerStatProvider {
}
