/*
 * Fills the sliding player overlay with one RTMP room's details and passes stream data, selections
 * and listeners through to the VideoSettingView it holds. bindRoom writes the title, category,
 * room or vip number, a heat and follow count of 0, and the anchor details. setHot and
 * setFollowNum later replace those 0 placeholders. The slide callbacks from SlidingOverlay are
 * left empty, and bottomOffset is 0, which SlidingOverlay uses as both the slide-out target and
 * the container's bottom margin.
 */
package com.evmeto.xl.douyutv.utils

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.bean.player.RtmpStream
import com.evmeto.xl.douyutv.widget.videosetting.VideoSettingView
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackAction
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackHolder
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingCallback
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingListener
import com.evmeto.xl.douyutv.widget.videosetting.control.VideoSettingListener

class RtmpPlayerOverlay(viewGroup: ViewGroup) : SlidingOverlay(viewGroup) {
    /**
     * Each of these views is required: the !! makes construction throw if the layout passed in
     * lacks any of the ids.
     */
    private val videoSettingView: VideoSettingView = viewGroup.findViewById(R.id.mVideoSettingView)!!
    private val titleTv: TextView = viewGroup.findViewById(R.id.mPlayerTitleTv)!!
    private val cateNameTv: TextView = viewGroup.findViewById(R.id.mPlayerCateNameTv)!!
    private val roomNumTv: TextView = viewGroup.findViewById(R.id.mRoomNumTv)!!
    private val hotTv: TextView = viewGroup.findViewById(R.id.mPlayerHotTv)!!
    private val playLoopTv: TextView = viewGroup.findViewById(R.id.tv_play_loop)!!
    fun setLine(line: String) {
        videoSettingView.selectLine(line)
    }

    fun setRate(rate: String) {
        videoSettingView.selectRate(rate)
    }

    override val bottomOffset: Int
        get() = 0

    fun bindRoom(roomInfo: RtmpRoom) {

        // The !! on roomName, cate2Name, ownerAvatar and nickname makes bindRoom throw if any of
        // them is null.
        titleTv.text = "" + roomInfo.roomName!!
        cateNameTv.text = "分区：" + roomInfo.cate2Name!!
        // A non-empty vipId is shown in place of roomId. When vipId is null or empty, roomId is
        // shown instead.
        if(TextUtils.isEmpty(roomInfo.vipId)){
            roomNumTv.text = "房间号：" + roomInfo.roomId!!
        }else{
            roomNumTv.text = "靓号：" + roomInfo.vipId!!
        }
        // Heat and follow count start at 0 here, and setHot and setFollowNum overwrite them later.
        hotTv.text = "热度：" + 0
        videoSettingView.setRtmpInfo(roomInfo)
        videoSettingView.setAnchorAvatar(roomInfo.ownerAvatar!!)
        videoSettingView.setAnchorFollowNum("关注数：" + 0)
        videoSettingView.setAnchorNickName(roomInfo.nickname!!)
        videoSettingView.upId=roomInfo.upId.toString()
        // The loop label is shown only when rst1 is "3" and rst2 is "3005" together. Any other
        // pair hides it with GONE.
        if("3"==roomInfo.rst1 && "3005"==roomInfo.rst2){
            playLoopTv.visibility= View.VISIBLE
        }else{
            playLoopTv.visibility= View.GONE
        }

    }

    fun setFollowed(followed: Boolean) {
        videoSettingView.setFollowedState(followed)
    }

    fun setFollowNum(follow: String) {
        videoSettingView.setAnchorFollowNum("关注数：$follow")
    }

    fun setHot(hot: String) {
        hotTv.text = "热度：$hot"
    }

    fun setAnchorSettingListener(listener: SettingListener) {
        videoSettingView.setOnAnchorSettingListener(listener)
    }

    fun setDanmuSettingListener(listener: SettingCallback) {
        videoSettingView.setOnDanmuSettingListener(listener)
    }

    fun setLineSettingListener(listener: PlaybackHolder) {
        videoSettingView.setOnLineSettingListener(listener)
    }

    fun setRateSettingListener(listener: PlaybackAction) {
        videoSettingView.setOnRateSettingListener(listener)
    }

    fun setVideoSettingListener(listener: VideoSettingListener) {
        videoSettingView.setOnVideoSettingListener(listener)
    }

    override fun onSlideProgress(progress: Float) {

    }

    override fun onHidden() {

    }

    override fun onShown() {

    }

    fun resetSettings() {
        videoSettingView.refreshDanmuSetting()
    }

    fun showStream(stream: RtmpStream) {
        // A null rate or line list reaches the view as null. A non-null list is copied into a
        // mutable list first.
        videoSettingView.setRatesData(stream.rateBeanList?.toMutableList(), stream.rate)
        videoSettingView.setLinesData(stream.lineBeans?.toMutableList())

    }

    fun showSettings() {
        // Each call advances the view to its next line, and no overlay visibility changes here.
        videoSettingView.selectNextLine()
    }

    fun hideSettings() {
        // Calls switchVideoType on the view, and the overlay itself stays as it is.
        videoSettingView.switchVideoType()
    }
}
