/*
 * Loads live rooms or videos for one second-level category, page by page, and passes each page to
 * CateResultActivity. Both loaders share offset and pageSize. A non-empty page moves offset
 * forward by pageSize, and an empty page after the first tells the view there is no more. An empty
 * or missing first page shows a message instead. The activity can read or overwrite offset, and
 * reset returns to offset 0 and a page size of 15.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.constant.ActionType
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class CateResultPresenter : BasePresenter<CateResultActivity>() {
    private var offset = 0
    //可配置
    private var pageSize = 15

    fun getOffset(): Int {
        return offset
    }

    fun getPageSize(): Int {
        return pageSize
    }
    private val defaultCateId="0"
    fun loadLiveRooms(cate2_id: String, isRefresh: Boolean) {

        // When cate2_id equals defaultCateId the first argument is "0", and for any other id it is
        // "2". Example: cate2_id "12" at offset 30 asks for getAllLiveList("2", "12", 30, 15).
        TVApi.getAllLiveList(if (cate2_id == defaultCateId) "0" else "2", cate2_id, offset, pageSize)
            .subscribe(object : NetObserver<AllLiveModel>() {
                override fun onNext(results: AllLiveModel) {
                    val list = results.list
                    if (!list.isNullOrEmpty()) {
                        offset += pageSize
                        view!!.appendLiveList(list, isRefresh, true)
                    } else {
                        // A non-null empty list past the first page is passed on with the last
                        // argument false. A null list, or an empty first page, falls through to
                        // the message.
                        if (list != null && offset != 0) {
                            view!!.appendLiveList(list, isRefresh, false)
                        } else {
                            view!!.showMessage("找不到相关直播~")
                            return
                        }
                    }
                }

                override fun onFail(e: NetError?) {
                    view!!
                        .showMessage(e!!.getMessage("网络错误~"))
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun loadVideos(cate2_id: String, isRefresh: Boolean) {
        // Unlike loadLiveRooms, the type here is an Int, and the id is compared with "0" directly.
        val type = if (cate2_id=="0") 0 else 2
        TVApi.getVideoListV2(type,cate2_id,ActionType.HOT.value,offset,pageSize)
            .subscribe(object : NetObserver<VideoModel>() {
                override fun onFail(e: NetError?) {
                    view!!.showMessage("网络错误~")
                }

                override fun onNext(model: VideoModel) {
                    val videoList = model.list
                    if (!videoList.isNullOrEmpty()) {
                        offset += pageSize
                        view!!.appendVideoList(videoList as MutableList<VideoModel.DataBean>, isRefresh, true)
                    } else {
                        // A null list gets its own message, separate from the message for an empty
                        // first page below.
                        if (videoList == null) {
                            view!!.showMessage("没有相关视频~")
                        } else if (offset != 0) {
                            view!!.appendVideoList(videoList as MutableList<VideoModel.DataBean>, isRefresh, false)
                        } else {
                            view!!.showMessage("找不到相关视频~")
                        }
                    }

                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    fun reset() {
        offset = 0
        pageSize = 15
    }
}
