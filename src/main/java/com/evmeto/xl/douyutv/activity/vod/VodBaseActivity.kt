/*
 * Plays on-demand video through the inherited player, keeps an in-memory position per video id and
 * reports progress once a second. playerVideo and restart reload through loadVideoUrl;
 * onPlayerPrepared then seeks to the saved position for playerVideoId and starts the tick, which
 * calls onPlayerUpdateProgress until playback completes. onDestroy stops the tick and drops saved
 * positions.
 */
package com.evmeto.xl.douyutv.activity.vod

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evmeto.xl.douyutv.activity.PlayerLayerActivity
import com.evmeto.xl.douyutv.extension.convertTime

abstract class VodBaseActivity : PlayerLayerActivity(){
    private var lastVideoId: String? = null
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Maps video id to last position, filled by saveProgress on pause or on a replay of the same
     * id.
     */
    private var videoAsyncProgress: MutableMap<String, Long> = mutableMapOf()
    private var updateProgress: Runnable? = object : Runnable {
        override fun run() {
            calTime(currentPosition, playableDuration, duration) {
                positionDuration, playableDuration, duration ->
                onPlayerUpdateProgress(positionDuration, playableDuration, duration)
            }

            // Reposting only while playback is unfinished makes this a one-second loop that ends
            // at completion.
            if (!isPlaybackCompleted) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun calTime(position: Long, playable: Long, duration: Long, call: (position: Long, playable: Long, duration: Long) -> Unit) {
        val positionTime = convertTime(position)
        val playableTime = convertTime(playable)
        // Duration is kept at least 1, and position and playable are capped by it: converted
        // values 90, 40, 60 become 60, 40, 60.
        val durationTime = Math.max(convertTime(duration), 1L)

        val clampedPosition = Math.min(positionTime, durationTime)
        val clampedPlayable = Math.min(playableTime, durationTime)

        call(clampedPosition, clampedPlayable, durationTime)
    }

    private var isHardDecode = true

    override fun onPause() {
        super.onPause()
        saveProgress(playerVideoId)
    }

    open fun playerVideo(url: String?,id: String?) {
        if (url == null) return
        // Only a repeat of the last id saves its position before reloading.
        if (id != null && TextUtils.equals(lastVideoId, id)) saveProgress(id)

        lastVideoId = id
        loadVideoUrl(url)
    }

    override fun start() {
        if (isPlaybackCompleted) restart() else super.start()
    }

    fun restart() {
        loadVideoUrl(getUrl() ?: return)
    }

    private fun loadVideoUrl(url: String) {
        stopPlayback()
        addPlayerListeners()
        setVideoPath(url, isHardDecode, null)
    }

    abstract val playerVideoId: String


    abstract fun onPlayerUpdateProgress(positionDuration: Long, playableDuration: Long, duration: Long)

    override fun onPlayerFailed(what: Int, extra: Int) {
        // Switches to software decoding and reloads; isHardDecode stays false for later loads in
        // this activity.
        if (what == -101010) {
            // 切换为软解后重新播放
            isHardDecode = false
            restart()
        }
        super.onPlayerFailed(what, extra)
    }

    private fun saveProgress(vid: String) {
        val position = this.currentPosition
        // Empty ids, zero positions and completed playback are not saved, so a finished video
        // starts again from 0.
        if (!TextUtils.isEmpty(vid) && position > 0 && !isPlaybackCompleted)
            videoAsyncProgress[vid] = position
    }

    private fun getSaveProgress(vid: String): Long = videoAsyncProgress[vid] ?: 0

    private fun clearSaveProgress() {
        videoAsyncProgress.clear()
    }

    private fun startProgressTick() {
        // Removing first keeps only one tick loop queued.
        handler.removeCallbacks(updateProgress)
        handler.post(updateProgress)
    }

    fun startDelayedProgressTick() {
        handler.removeCallbacks(updateProgress)
        handler.postDelayed(updateProgress, 1000)
    }
    fun stopProgressTick() {
        handler.removeCallbacks(updateProgress)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopProgressTick()
        clearSaveProgress()
        updateProgress = null
    }

    override fun onPlayerPrepared() {
        super.onPlayerPrepared()
        // Seeks to 0 when nothing is saved for this id.
        seekTo(getSaveProgress(playerVideoId))
        startProgressTick()
    }
}
