/*
 * Single-method callback taking a string action, with an empty companion named Instance.
 */
package com.evmeto.xl.douyutv.widget.videosetting.control

interface PlaybackHolder {

    companion object Instance

    fun onAction(action: String)
}
