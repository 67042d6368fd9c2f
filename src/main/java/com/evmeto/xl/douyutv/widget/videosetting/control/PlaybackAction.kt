/*
 * Single-method callback taking a string command, with an empty companion named Instance.
 */
package com.evmeto.xl.douyutv.widget.videosetting.control

interface PlaybackAction {

    companion object Instance

    fun onCommand(command: String)
}
