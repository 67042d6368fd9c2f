/*
 * Adds resume-from-position, source switching and a once-per-second progress callback on top of
 * PlayerLayerActivity's player. switchSource and reloadCurrent both go through playVideo, which
 * stops playback, re-registers listeners and loads a URL. When the player is prepared, it seeks to
 * the position saved for getVideoKey() and starts the progress loop. Positions are kept per video
 * id in memory only: they are saved on pause and when switching sources for the same id, and
 * cleared on destroy.
 */
package com.evmeto.xl.douyutv.componet.video

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evmeto.xl.douyutv.componet.PlayerLayerActivity
import com.evmeto.xl.douyutv.extension.parseDuration

abstract class VodBaseActivity : PlayerLayerActivity() {

    private var lastVideoId: String? = null
    private val savedPositions = mutableMapOf<String, Long>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var autoPlayEnabled = true

    /**
     * Reposts itself every 1000 ms until playback completes. The start, schedule and stop methods
     * remove it before posting, so at most one copy is queued.
     */
    private var progressTask: Runnable? = object : Runnable {
        override fun run() {
            dispatchProgress(
                position = currentPosition,
                playableDuration = playableDuration,
                videoDuration = videoDuration
            ) { position, playable, duration ->
                onProgressUpdate(position, playable, duration)
            }
            if (!isPlaybackCompleted) {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    abstract fun getVideoKey(): String

    abstract fun onProgressUpdate(position: Long, playableDuration: Long, videoDuration: Long)

    override fun startVideo() {
        // Once playback has completed, starting again reloads the current URL instead of calling
        // the parent's start.
        if (isPlaybackCompleted) {
            reloadCurrent()
        } else {
            super.startVideo()
        }
    }

    override fun onPlayerFailed(what: Int, extra: Int) {
        // For this error code, autoplay is switched off for this load and all later ones, and the
        // current URL is reloaded before the parent's handling runs.
        if (what == -101010) {
            autoPlayEnabled = false
            reloadCurrent()
        }
        super.onPlayerFailed(what, extra)
    }

    /**
     * Parses each value, floors the duration at 1 and clamps position and buffer to it. For
     * example, parsed values 5000, 7000 and 6000 are passed on as 5000, 6000 and 6000. A parsed
     * duration of 0 becomes 1, which caps the other two at 1.
     */
    fun dispatchProgress(
        position: Long,
        playableDuration: Long,
        videoDuration: Long,
        call: (Long, Long, Long) -> Unit
    ) {
        val safePosition = position.parseDuration()
        val safeBuffer = playableDuration.parseDuration()
        val safeDuration = videoDuration.parseDuration().coerceAtLeast(1L)

        call.invoke(
            safePosition.coerceAtMost(safeDuration),
            safeBuffer.coerceAtMost(safeDuration),
            safeDuration
        )
    }

    /**
     * The old position is saved only when the incoming id equals the last one. A null URL changes
     * nothing, not even lastVideoId.
     */
    open fun switchSource(cdnUrl: String?, videoId: String?) {
        cdnUrl?.let {
            if (videoId != null && TextUtils.equals(lastVideoId, videoId)) {
                savePosition(videoId)
            }
            lastVideoId = videoId
            playVideo(it)
        }
    }

    fun reloadCurrent() {
        videoUrl?.let { playVideo(it) }
    }

    private fun playVideo(cdnUrl: String) {
        stop()
        setPlayerListeners()
        setVideoPathWithDefaults(cdnUrl, autoPlayEnabled, null)
    }

    /**
     * Stores only a positive position of an unfinished video under a non-empty id. A completed
     * video therefore keeps its earlier saved position.
     */
    private fun savePosition(videoId: String) {
        val pos = currentPosition
        if (!TextUtils.isEmpty(videoId) && pos > 0 && !isPlaybackCompleted) {
            savedPositions[videoId] = pos
        }
    }
    private fun clearPositions() {
        savedPositions.clear()
    }

    private fun startProgressUpdates() {
        progressTask?.let(handler::removeCallbacks)
        progressTask?.let(handler::post)
    }

    fun scheduleProgressUpdates() {
        progressTask?.let(handler::removeCallbacks)
        progressTask?.let { handler.postDelayed(it, 1000L) }
    }

    fun stopProgressUpdates() {
        progressTask?.let(handler::removeCallbacks)
    }

    override fun onPlayerPrepared() {
        super.onPlayerPrepared()
        // Seeks to 0 when no position is saved for the current key.
        seekVideo(getSavedPosition(getVideoKey()))
        startProgressUpdates()
    }
    private fun getSavedPosition(videoId: String): Long {
        return savedPositions[videoId] ?: 0L
    }

    override fun onPause() {
        super.onPause()
        savePosition(getVideoKey())
    }

    override fun onDestroy() {
        super.onDestroy()
        stopProgressUpdates()
        clearPositions()
        // Clearing the task after removing it means a later start or schedule call has nothing to
        // post.
        progressTask = null
    }
}
