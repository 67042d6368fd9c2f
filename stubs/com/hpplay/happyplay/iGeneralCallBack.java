package com.hpplay.happyplay;

/**
 * Stand-in for the cast-receiver SDK's interface of the general event callback (not in the tree, not
 * served): AllCast only keeps it in PlaybackState, so it has no members here.
 */
public interface iGeneralCallBack {
}
