package com.evmeto.xl.douyutv.componet.video

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import com.evmeto.lib.player.IMediaPlayer
import com.evmeto.xl.douyutv.event.layer.Layer
import com.evmeto.xl.douyutv.event.layer.LayerActivity
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.layer.LayerManager
import com.evmeto.xl.douyutv.event.lm.player.PlayerEventListener
import com.evmeto.xl.douyutv.player.DYMediaPlayer
import com.evmeto.xl.douyutv.player.IPlayer

/**
 * Base of the player screens: one player (the decoder library's, through DYMediaPlayer) on the
 * layout's render view, its events handed on as the PlayerEventListener calls, and the layer
 * manager built from either set of hooks (createLayerManager/createLayers/onLayerManagerEvent, or
 * LayerActivity's createManager/getLayers/onEvent).
 */
abstract class VideoActivity<LY : Layer, LM : LayerManager<LY>> : LayerActivity<LY, LM>(), IPlayer,
    PlayerEventListener {

    enum class PlayType { RTMP, VOD }

    companion object {
        /** App-config key of the player source: 0 default, 1 system player, 2 stream player. */
        const val videoSourceKey = "videoSourceId"
        const val videoSourceIdKey = videoSourceKey
    }

    var videoUrl: String? = null
        private set

    /** Set when the source played to its end, cleared when a source is opened or started. */
    var isPlaybackCompleted = false
        private set

    private var mediaPlayer: DYMediaPlayer? = null
    private var renderView: View? = null
    private var autoStart = true
    private var streamPlayer = false

    abstract fun getPlayType(): PlayType

    /**
     * LayerActivity builds the screen in place of TVBaseActivity's set-up, so the hooks that
     * screens override are called from here and from onInitFinished.
     */
    override fun initView(savedInstanceState: Bundle?) {
        onPreInit(savedInstanceState)
        initParams(savedInstanceState)
        initViews()
    }

    override fun createManager(): LM = createLayerManager()

    override fun getLayers(): List<LY> = createLayers()

    override fun onInitFinished(savedInstanceState: Bundle?) {
        initListeners()
        initObservers()
        initData(savedInstanceState)
        loadData()
        onCreated()
    }

    override fun onEvent(event: LayerEvent) {
        onLayerManagerEvent(event)
    }

    open fun onPreInit(savedInstanceState: Bundle?) {}

    open fun initObservers() {}

    open fun onCreated() {}

    open fun onShown() {}

    open fun onHidden() {}

    open fun onDetached() {}

    /** Screens that override createManager need not give this. */
    open fun createLayerManager(): LM = throw UnsupportedOperationException("createManager")

    open fun createLayers(): MutableList<LY> = mutableListOf()

    open fun onLayerManagerEvent(event: LayerEvent) {}

    /** The id of the view the video is shown on. */
    open fun getPlayerViewId(): Int = getVideoLayoutId()

    open fun getVideoLayoutId(): Int = View.NO_ID

    /** Called when the first frame shows. */
    open fun onPlayStarted() {}

    fun getLayerManager(): LM? = manager

    fun layerManager(): LM? = manager

    @Suppress("UNCHECKED_CAST")
    fun <T> getManager(): T? = manager as T?

    fun sendLayerEvent(event: LayerEvent) = forwardEvent(event)

    open fun initPlayer() {
        renderView = findViewById(getPlayerViewId())
    }

    fun getPlayerInterface(): IPlayer {
        initPlayer()
        return this
    }

    fun getSurfaceView(): SurfaceView? = renderView as? SurfaceView

    fun getVideoFrame(): FrameLayout? = renderView?.parent as? FrameLayout

    fun getVideoContainer(): View? = getVideoFrame()

    fun setVideoSize(width: Int, height: Int) {
        val view = renderView ?: return
        view.layoutParams = view.layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    /**
     * Opens the source on the decoder library's player, or on the system player, with hardware or
     * software decoding; it starts once prepared unless setVideoPathWithDefaults asked otherwise.
     */
    fun openVideoPath(url: String, hardware: Boolean, options: Map<String, String>?, systemPlayer: Boolean) {
        val player = if (systemPlayer) DYMediaPlayer.ANDROID else DYMediaPlayer.IJK
        if (mediaPlayer != null && mediaPlayer != player) {
            mediaPlayer?.release()
        }
        mediaPlayer = player
        player.create(getPlayType() == PlayType.RTMP, false, hardware, options)
        attachListeners(player)
        getSurfaceView()?.holder?.let { player.setDisplay(it) }
        videoUrl = url
        isPlaybackCompleted = false
        player.setDataSource(url)
        player.prepareAsync()
        onPlayerSetVideoPath(url)
    }

    fun setVideoPathWithDefaults(url: String, autoPlay: Boolean, options: Map<String, String>?) {
        autoStart = autoPlay
        streamPlayer = false
        openVideoPath(url, true, options, false)
    }

    /** Plays on the stream player (source 2); its end is reported as onExoPlayerEnd. */
    fun playUrl(url: String) {
        autoStart = true
        streamPlayer = true
        openVideoPath(url, false, null, true)
    }

    fun releaseExoPlayerView() {
        if (streamPlayer) {
            releasePlayer()
            streamPlayer = false
        }
    }

    fun enterSourceTwo() = releasePlayer()

    fun leaveSourceTwo() = releaseExoPlayerView()

    fun setPlayerListeners() {
        mediaPlayer?.let { attachListeners(it) }
    }

    private fun attachListeners(player: DYMediaPlayer) {
        player.setOnPreparedListener {
            onPlayerPrepared()
            if (autoStart) startVideo()
        }
        player.setOnInfoListener { _, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    onRenderingStart()
                    onPlayStarted()
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> onPlayerBufferingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> onPlayerBufferingEnd()
            }
            onPlayerInfo(what, extra)
            true
        }
        player.setOnErrorListener { _, what, extra ->
            onPlayerFailed(what, extra)
            true
        }
        player.setOnCompletionListener {
            isPlaybackCompleted = true
            onPlayerComplete()
            if (streamPlayer) onExoPlayerEnd()
        }
    }

    open fun startVideo() {
        isPlaybackCompleted = false
        mediaPlayer?.start()
    }

    open fun pauseVideo() {
        mediaPlayer?.pause()
    }

    fun stopVideo() {
        mediaPlayer?.stop()
    }

    fun stop() = stopVideo()

    fun stopPlayer() = stopVideo()

    fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun seekVideo(position: Long) {
        mediaPlayer?.seekTo(position)
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying ?: false

    val isVideoPlaying: Boolean
        get() = isPlaying()

    override val currentPosition: Long
        get() = mediaPlayer?.currentPosition ?: 0L

    val playableDuration: Long
        get() = mediaPlayer?.playableDuration ?: 0L

    val videoDuration: Long
        get() = mediaPlayer?.duration ?: 0L

    override fun onPlayerBufferingStart() {}

    override fun onPlayerFailed(what: Int, extra: Int) {}

    override fun onExoPlayerEnd() {}

    override fun onPlayerBufferingSpeed(extra: Int) {}

    override fun onPlayerPrepared() {}

    override fun onPlayerBufferingEnd() {}

    override fun onRenderingStart() {}

    override fun onPlayerComplete() {}

    override fun onPlayerProgressChanged() {}

    override fun onPlayerSetVideoPath(url: String) {}

    override fun onPlayerInfo(what: Int, extra: Int) {}

    override fun onResume() {
        super.onResume()
        onShown()
    }

    override fun onPause() {
        super.onPause()
        onHidden()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
        onDetached()
    }
}
