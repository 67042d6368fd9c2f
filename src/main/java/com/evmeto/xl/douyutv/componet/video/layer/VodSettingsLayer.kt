/*
 * Drives the settings and progress panel of the on-demand video player as a player layer.
 * createView builds a PlayerSettingsView, and layer events and player callbacks feed it progress,
 * play state and video details; the panel's user actions come back through the listener methods
 * and leave as events via notifyCallback. A VideoLoadedEvent starts coroutine loads of
 * recommendations and lookback videos plus an RxJava follow-status query, and each result is
 * pushed into the view. Follow and favorite requests go through TVApi, with their subscriptions
 * collected in one CompositeDisposable. On completion the next video id comes from the shared
 * queue, else the lookback list, else the recommendations.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.bean.IsFollowModel
import com.evmeto.xl.douyutv.bean.VideoLookbackBean
import com.evmeto.xl.douyutv.bean.VideoRemindBean
import com.evmeto.xl.douyutv.bean.VodRecomBean
import com.evmeto.xl.douyutv.bean.player.VideoInfoResp
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.componet.video.event.BooleanSignalEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuSettingsEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuSettingsFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.EmptyEvent
import com.evmeto.xl.douyutv.componet.video.event.IdleEvent
import com.evmeto.xl.douyutv.componet.video.event.IntPairEvent
import com.evmeto.xl.douyutv.componet.video.event.MemberInfoEvent
import com.evmeto.xl.douyutv.componet.video.event.SettingsEvent
import com.evmeto.xl.douyutv.componet.video.event.SettingsFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.StringPairEvent
import com.evmeto.xl.douyutv.componet.video.event.TripleLongEvent
import com.evmeto.xl.douyutv.componet.video.event.UpIdEvent
import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.await
import com.evmeto.xl.douyutv.extension.formatDuration
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.Apikt
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.PlayerSettingsView
import com.evmeto.xl.douyutv.widget.PlayerSeekBar
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * settingsView stays null until createView runs, so every view update before then is skipped by
 * the safe calls.
 */
class VodSettingsLayer : PlayerLayer(), PlayerSettingsView.PlayerSettingsListener {

    companion object {
        /**
         * Shared by every instance through the companion and held by reference: onPlayerComplete
         * removes from its front, so the list handed to setVodList is itself shortened.
         */
        private var vodList: MutableList<AuthorShowListBean.ReplayVideoBean>? = null
        fun setVodList(list: MutableList<AuthorShowListBean.ReplayVideoBean>?) {
            vodList = list
        }
    }

    /**
     * Kept so onPlayerComplete can pick the next video once playback ends.
     */
    private var recomList: List<VodRecomBean>? = null
    /**
     * Set on each VideoLoadedEvent; follow and favorite requests read upId, authorId and pointId
     * from it and do nothing while it or those fields are empty.
     */
    private var videoInfo: VideoInfoResp? = null
    private var lookbackList: List<VideoLookbackBean>? = null

    /**
     * Last known follow state, compared in updateFollowState so BooleanSignalEvent is sent only on
     * a change.
     */
    private var isFollowing = false
    private var settingsView: PlayerSettingsView? = null
    private var compositeDisposable = CompositeDisposable()

    /**
     * Gates showing the panel in SettingsFlagEvent and onRenderingStart; the only call to
     * setPanelEnabled passes false, so after a SettingsEvent the panel is not shown by those paths
     * again.
     */
    private var panelEnabled = true

    /**
     * Runs on the activity's lifecycle scope on the main thread, so it is dropped if the activity
     * is null or destroyed, and the view is updated on the UI thread after await.
     */
    private fun loadLiveVideo(vid: String, upId: String, showId: String) {
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            val lookBackInfo = Apikt.VIDEO_SERVICE.getOmnOrLiveVodData(vid, upId, showId).await()
            var lookbackList: List<VideoLookbackBean>? = null
            // Any non-Ok result leaves the list null, which also clears lookback entries shown for
            // the previous video.
            if (lookBackInfo is Result.Ok) {
                lookbackList = lookBackInfo.value.videoLookbackListBean?.videoLoobackList
            }
            setLookbackList(lookbackList)
        }
    }

    /**
     * Same pattern as loadLiveVideo; a failed request passes null and clears the recommendation
     * list.
     */
    private fun loadRecoVideo(vid: String) {
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            val info = Apikt.VIDEO_SERVICE.getPlayRecom(vid).await()
            var list: List<VodRecomBean>? = null
            if (info is Result.Ok) {
                list = info.value
            }
            setRecomList(list)
        }
    }

    /**
     * Only queries when a token key exists and the video has an upId; a failure leaves the current
     * follow state unchanged.
     */
    private fun checkFollowStatus() {
        if (!TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            val upId = videoInfo?.upId
            if (!TextUtils.isEmpty(upId)) {
                TVApi.isFollowUp(upId!!).subscribe(object : NetObserver<IsFollowModel>() {
                    override fun onFail(error: NetError?) {
                    }

                    override fun onNext(t: IsFollowModel) {
                        // A status of "1" counts as following; null is treated as "0", so it and
                        // any other value count as not following.
                        val following =
                            TextUtils.equals(t.status ?: "0", "1")
                        isFollowing = following
                        updateFollowState(following)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
            }
        }
    }

    /**
     * When enabled is true the view is also hidden.
     */
    private fun setPanelEnabled(enabled: Boolean) {
        panelEnabled = enabled
        if (enabled) {
            settingsView?.hide()
        }
    }

    override fun onResolutionChanged(resolutionName: String, resolutionId: String?) {
        notifyCallback(
            StringPairEvent(resolutionName, resolutionId)
        )
    }

    override fun onLoginRequired() {
        notifyCallback(IdleEvent())
    }

    override fun onPlayRequested() {
        notifyCallback(EmptyEvent())
    }

    override fun onRecommendSelected(vid: String?) {
        notifyCallback(VodIdEvent(vid ?: ""))
    }

    override fun onAuthorSelected(upId: String) {
        notifyCallback(UpIdEvent(upId))
    }

    /**
     * The argument is the current state, so an unfavorited video gets collected and a favorited
     * one gets cancelled.
     */
    override fun onFavoriteToggled(isFavorite: Boolean) {
        if (!isFavorite){
            collectVideo()
        }else{
            cancelCollect()
        }
    }

    /**
     * As with favorites, the argument is the current state: not followed leads to followAuthor,
     * followed to cancelFollow.
     */
    override fun onFollowToggled(isFollowed: Boolean) {
        if (!isFollowed){
            followAuthor()
        }else{
            cancelFollow()
        }
    }

    private fun setLookbackList(list: List<VideoLookbackBean>?) {
        lookbackList = list
        settingsView?.updateHistoryList(list)
    }

    private fun setRecomList(list: List<VodRecomBean>?) {
        recomList = list
        settingsView?.updateRecommendList(list)
    }

    override fun isActiveLayer(): Boolean = settingsView?.isShown ?: false

    /**
     * Hides a shown panel and returns true, so the caller treats the event as consumed; returns
     * false when the panel is hidden or not yet created.
     */
    override fun isDisplayed(): Boolean {
        return settingsView?.let {
            if (it.isShown) {
                it.hide()
                return true
            }
            return false
        } ?: false
    }

    override fun createView(rootView: ViewGroup): View? {
        // attachToRoot is false, so the returned view is not yet in rootView and the caller adds
        // it.
        val contentView = LayoutInflater.from(rootView.context).inflate(
            R.layout.layout_ply_settings,
            rootView,
            false
        )

        // requireViewById throws if the layout lacks this id, instead of returning null.
        contentView.requireViewById<RelativeLayout>(R.id.ply_settings_content).let {
            settingsView = PlayerSettingsView(it).apply {
                this.setCallback(this@VodSettingsLayer)
                this.setSeekListener(object :PlayerSeekBar.OnKeyListener{
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }

                    // Left and right keys on the seek bar are passed on as IntPairEvent(action,
                    // keyCode) for both down and up actions, and the panel's hide timer is
                    // restarted; other keys return false and get default handling.
                    override fun onKey(keyCode: Int, event: KeyEvent): Boolean {

                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                notifyCallback(IntPairEvent(event.action, KeyEvent.KEYCODE_DPAD_LEFT))
                                settingsView?.scheduleHide()
                                return true
                            }

                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                notifyCallback(IntPairEvent(event.action, KeyEvent.KEYCODE_DPAD_RIGHT))
                                settingsView?.scheduleHide()
                                return true
                            }
                            else -> {}
                        }
                        return false
                    }

                })
            }
        }

        return contentView
    }

    override fun handleEvent(event: LayerEvent) {
        when (event) {
            is VideoLoadedEvent -> {
                settingsView?.bindVideoInfo(
                    event.videoInfo,
                    event.videoStream.thumbVideo
                )
                // handleVideoInfo reads the event directly, but checkFollowStatus reads the
                // videoInfo field, so the assignment must come before that call.
                handleVideoInfo(event)
                videoInfo = event.videoInfo
                checkFollowStatus()
            }
            is TripleLongEvent -> {
                //1:currentPosition 2:buffer，3: duration
                val mDuration = event.third
                val mCurTime = event.first
                // Scales position to the seek bar range VodPlayerActivity.getMaxProgress(). If rate were 1000,
                // 30000 ms of 120000 ms gives 250. A zero or negative duration gives 0.
                val mProgress = if(mDuration > 0) (mCurTime.toDouble() * 1f* VodPlayerActivity.getMaxProgress()/mDuration.toDouble()).toInt() else 0
                // Buffer position scaled the same way: 60000 ms buffered of 120000 ms gives half
                // of getMaxProgress().
                val bufferProgress = if (mDuration > 0) (event.second.toDouble() / mDuration.toDouble()* VodPlayerActivity.getMaxProgress()).toInt() else 0
                settingsView?.setProgress(mProgress)
                settingsView?.setBufferProgress(bufferProgress)
                settingsView?.updateTimeDisplay(mDuration, mCurTime)
                // formatDuration turns the millisecond values into the text shown for current and
                // total time.
                settingsView?.playerCurTime = mCurTime.formatDuration()
                settingsView?.playerTolTime = mDuration.formatDuration()
            }
            is SettingsFlagEvent -> {
                // Shows the panel only if it is allowed and this layer is not already active; a
                // true flag also moves focus to the seek bar.
                if (panelEnabled && !isActive()) {
                    settingsView?.show()
                    if (event.enabled) {
                        settingsView?.focusSeekBar()
                    }
                }
            }
            is SettingsEvent -> {
                // Disables the panel; with false, setPanelEnabled does not hide a panel already on
                // screen.
                setPanelEnabled(false)
            }
            is DanmuSettingsFlagEvent -> {
                // Re-reads the follow state when the flag is true, picking up changes made
                // elsewhere.
                if (event.enabled) {
                    checkFollowStatus()
                }
            }
            is MemberInfoEvent -> {
                //是否收藏：0-没收藏；1-收藏
                settingsView?.setFavorite(event.memberInfo?.getIcl()=="1")
            }
        }
    }

    /**
     * Hides this panel first, then hands control to the tagged layers with a DanmuSettingsEvent.
     */
    override fun onQualityRequested() {
        settingsView?.hide()
        dispatchToTaggedLayers(DanmuSettingsEvent())
    }

    /**
     * On first frame the view is marked playing and, if allowed and not active, shown.
     */
    override fun onRenderingStart() {
        super.onRenderingStart()
        if (panelEnabled) {
            settingsView?.setPlaying(true)
            if (!isActive()) settingsView?.show()
        }
    }

    override fun onPlayerStart() {
        super.onPlayerStart()
        settingsView?.setPlaying(true)
    }

    override fun onPlayerPause() {
        super.onPlayerPause()
        settingsView?.setPlaying(false)
    }

    override fun onPlayerComplete() {
        super.onPlayerComplete()
        settingsView?.setPlaying(false)
        Logger.d("mVodList = $vodList")
        // With no queue, the first lookback entry's hashId wins; if that is missing or null, the
        // first recommendation's is used; with neither, "" is sent. Example: empty queue, lookback
        // [A, B], recommendations [C] sends A.
        if (vodList == null  || vodList?.size==0){
            var vid:String? = null
            if (!lookbackList.isNullOrEmpty()){
                vid = lookbackList?.get(0)?.hashId
            }
            if (vid == null&&!recomList.isNullOrEmpty()){
                vid = recomList?.get(0)?.hashId ?: ""
            }
            if (vid == null)vid = ""
            notifyCallback(VodIdEvent(vid))
        }else{
            // With a queue, its head is removed and sent, so each completion advances one entry; a
            // null hash_id still consumes the entry and sends "".
            var vid = vodList?.removeAt(0)?.hash_id
            if (vid == null) vid = ""
            notifyCallback(VodIdEvent(vid))
            Logger.d("vid = $vid")
        }
    }

    override fun onPlayerFailed(errorCode: Int, extra: Int) {
        super.onPlayerFailed(errorCode, extra)
        settingsView?.setPlaying(false)
    }

    /**
     * Always sets the view, but notifies listeners only when the value differs from the stored
     * one.
     */
    private fun updateFollowState(isFollowing: Boolean) {
        settingsView?.setFollowed(isFollowing)
        if (this.isFollowing != isFollowing) {
            this.isFollowing = isFollowing
            notifyCallback(BooleanSignalEvent(isFollowing))
        }
    }

    /**
     * Recommendations need only hashId; lookback videos also need both authorId and showId,
     * otherwise only recommendations load.
     */
    private fun handleVideoInfo(event: VideoLoadedEvent) {
        if (!TextUtils.isEmpty(event.videoInfo.hashId)) {
            loadRecoVideo(event.videoInfo.hashId!!)
            if (!TextUtils.isEmpty(event.videoInfo.authorId) && !TextUtils.isEmpty(event.videoInfo.showId)) {
                loadLiveVideo(event.videoInfo.hashId!!, event.videoInfo.authorId!!, event.videoInfo.showId!!)
            }
        }
    }

    private fun followAuthor() {
        val uid = UserInfoManager.peekInstance().getUid()
        // TextUtils.equals treats two nulls as equal, so a missing uid with a missing authorId
        // also stops here with the toast; the follow itself uses upId, not authorId.
        if (TextUtils.equals(uid, videoInfo?.authorId)) {
            showToast("不能关注自己哦")
            return
        }

        if (!TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            val upId = videoInfo?.upId
            if (!TextUtils.isEmpty(upId)) {
                TVApi.followUp(upId!!).subscribe(object : NetObserver<VideoRemindBean>() {
                    override fun onFail(error: NetError?) {
                        // Error 240028 is handled like success and sets the followed state,
                        // without the success toast.
                        if (error!!.error == 240028) {
                            updateFollowState(true)
                        }
                    }

                    override fun onNext(t: VideoRemindBean) {
                        updateFollowState(true)
                        showToast("关注成功")
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
            }
        }
    }

    private fun cancelFollow() {
        if (!TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            val upId = videoInfo?.upId
            if (!TextUtils.isEmpty(upId)) {
                TVApi.cancelfollowUp(upId!!).subscribe(object : NetObserver<Any>() {
                    override fun onFail(error: NetError?) {
                        // Error 240028 likewise sets the unfollowed state without the toast.
                        if (error!!.error == 240028) {
                            updateFollowState(false)
                        }
                    }

                    override fun onNext(t: Any) {
                        updateFollowState(false)
                        showToast("取消成功")
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
            }
        }
    }

    private fun collectVideo() {
        if (!TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            val pid = videoInfo?.pointId
            if (!TextUtils.isEmpty(pid)) {
                // collect is called with "1" here and with "2" in cancelCollect; the pointId must
                // be non-empty.
                TVApi.collect(pid!!, "1").subscribe(object :NetObserver<String>(){
                    override fun onFail(error: NetError?) {
                        // For 20030 the star is also set to favorite, so the view matches the
                        // server; other codes only show a toast, falling back to the given text
                        // when the error has no message.
                        when(error!!.error){
                            20029 -> showToast("视频不存在")
                            20030 ->{
                                settingsView?.setFavorite(true)
                                showToast("视频已经收藏")
                            }
                            20032 -> showToast("收藏夹已满，先去清理一下吧~")
                            else -> showToast(error.getMessage("收藏失败, 请检查网络"))
                        }

                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: String) {
                        settingsView?.setFavorite(true)
                        showToast("收藏成功")
                    }
                })
            }
        }
    }

    private fun cancelCollect() {
        if (!TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            val pid = videoInfo?.pointId
            if (!TextUtils.isEmpty(pid)) {
                TVApi.collect(pid!!, "2").subscribe(object :NetObserver<String>(){
                    override fun onFail(error: NetError?) {
                        // For 20031 the star is cleared to match the server; 20029 and other codes
                        // only show a toast.
                        when(error!!.error){
                            20029 -> showToast("视频不存在")
                            20031 ->{
                                settingsView?.setFavorite(false)
                                showToast("视频还未收藏")
                            }
                            else -> showToast(error.getMessage("取消收藏失败, 请检查网络"))
                        }

                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)

                    }

                    override fun onNext(t: String) {
                        settingsView?.setFavorite(false)
                        showToast("取消收藏成功")
                    }
                })
            }
        }
    }
}
