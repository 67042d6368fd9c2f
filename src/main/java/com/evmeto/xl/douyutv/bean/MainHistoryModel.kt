/*
 * Bundles a list of live entries and a list of video entries. The setters return the same instance
 * so they can be chained, and the read-only properties expose the lists.
 */
package com.evmeto.xl.douyutv.bean

class MainHistoryModel {
    private var mLiveList: List<LiveBean>? = null
    private var mVideoList: List<VideoBean>? = null

    /**
     * Keeps the caller's list reference without copying it.
     */
    fun setLiveList(liveList: List<LiveBean>): MainHistoryModel {
        this.mLiveList = liveList
        return this
    }

    fun setVideoList(videoList: List<VideoBean>): MainHistoryModel {
        this.mVideoList = videoList
        return this
    }

    /**
     * Compares emptiness only, so one model with three live entries equals another with one video
     * entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MainHistoryModel) {
            return false
        }
        return this.isNull == other.isNull
    }

    override fun hashCode(): Int {
        return this.isNull.hashCode()
    }

    val liveList: List<LiveBean>?
        get() = this.mLiveList

    val videoList: List<VideoBean>?
        get() = this.mVideoList

    val isLiveNull: Boolean
        get() = this.mLiveList == null || this.mLiveList!!.size == 0

    val isVideoNull: Boolean
        get() = this.mVideoList == null || this.mVideoList!!.size == 0

    /**
     * True only when both lists are null or of size 0.
     */
    val isNull: Boolean
        get() = (this.mLiveList == null || this.mLiveList!!.size == 0) && (this.mVideoList == null || this.mVideoList!!.size == 0)

    override fun toString(): String {
        return "MainHistoryModel{mLiveList=" + this.mLiveList + ", mVideoList=" + this.mVideoList + '}'.toString()
    }
}
