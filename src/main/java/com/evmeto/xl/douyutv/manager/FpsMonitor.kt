/*
 * Samples the display frame rate through Choreographer frame callbacks and raises
 * AppSettings.refreshInterval to the highest snapped rate seen; start begins sampling and stop
 * ends it.
 */
package com.evmeto.xl.douyutv.manager

import android.view.Choreographer
import com.evmeto.xl.douyutv.constant.AppSettings

class FpsMonitor {
    private var running = false
    private var lastFrameTime = 0L
    private var frameCount = 0
    private val thresholdMs = 160L // 采样周期（毫秒）

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // The first frame of each sampling period only sets the start time, and because dt is
            // then 0 that frame is counted.
            if (lastFrameTime == 0L) { lastFrameTime = frameTimeNanos }

            val dt = (frameTimeNanos - lastFrameTime) / 1_000_000f
            if (dt > thresholdMs) {
                // 采样周期结束，按档位记录最高帧率
                val fps = (frameCount * 1000.0 / dt).toInt()
                // For example, 10 frames over 166.7 ms gives 59, which snaps to 60; maxOf means
                // this code only ever raises the setting.
                AppSettings.refreshInterval = maxOf(AppSettings.refreshInterval, snapFps(fps))
                frameCount = 0
                lastFrameTime = 0L
            } else {
                frameCount++
            }
            // Reposting on every frame keeps sampling going until stop removes the callback.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    fun start() {
        running = true
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }
    fun stop() {
        if (running) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
        running = false
    }
    /**
     * Maps to the tier at or above fps: 91 and up to 120, 61–90 to 90, 31–60 to 60, and the rest
     * to 30.
     */
    fun snapFps(fps: Int): Int = when {
        fps > 90 -> 120
        fps > 60 -> 90
        fps > 30 -> 60
        else -> 30
    }
}
