/*
 * Holds the live and video history lists, set by setters that return the model for chaining. A
 * list that is null or empty counts as absent. equals and hashCode compare only whether both lists
 * are absent, not their contents.
 */
package com.evmeto.xl.douyutv.model

import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoBean

class MainHistoryModel : BaseModel<Any>() {
    private var mLiveList:List<LiveBean>? = null
    private var mVideoList:List<VideoBean>? = null

    /**
     * True only when both lists are null or empty; one non-empty list makes it false.
     */
    override fun isNull():Boolean{
        return (mLiveList == null || mLiveList!!.size == 0)
                && (mVideoList == null || mVideoList!!.size == 0)
    }

    fun isLiveNull():Boolean{
        return mLiveList == null || mLiveList!!.size == 0
    }

    fun isVideoNull():Boolean{
        return mVideoList == null || mVideoList!!.size == 0
    }

    fun getLiveList(): List<LiveBean>? {
        return mLiveList
    }

    fun setLiveList(liveList: List<LiveBean>): MainHistoryModel {
        this.mLiveList = liveList
        return this
    }

    fun getVideoList(): List<VideoBean>? {
        return mVideoList
    }

    fun setVideoList(videoList: List<VideoBean>): MainHistoryModel {
        this.mVideoList = videoList
        return this
    }

    /**
     * Compares only emptiness: a model with three lives equals one with five videos, since both
     * give isNull() false.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        return if (o !is MainHistoryModel) false else isNull() == o.isNull()

    }

    /**
     * Hashes the same flag equals compares, so equal models share a hash.
     */
    override fun hashCode(): Int {
        return isNull().hashCode()
    }

    override fun toString(): String {
        return "MainHistoryModel{" +
                "mLiveList=" + mLiveList +
                ", mVideoList=" + mVideoList +
                '}'
    }
}
