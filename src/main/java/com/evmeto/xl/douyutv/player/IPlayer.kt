package com.evmeto.xl.douyutv.player

/**
 * The player screen as its layers see it: they read the playback position through it.
 */
interface IPlayer {
    val currentPosition: Long
}
