/*
 * Drives the up-owner header: author details, closed live-room info, follow state and toggling
 * follow. Each request sends its result to the view only while a view is attached. The one
 * exception is the logged-out branch of loadFollowState, which needs an attached view. setFollowed
 * chooses unfollow or follow from the state the caller passes in. The second argument of
 * updateFollowState is true after a user action and false when state is only loaded. Failures are
 * ignored except in loadAuthorInfo, which resets the view's loading state.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean
import com.evmeto.xl.douyutv.bean.IsFollowModel
import com.evmeto.xl.douyutv.bean.VideoAuthorBean
import com.evmeto.xl.douyutv.bean.VideoRemindBean
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerHeaderFragment
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class UpOwnerHeaderPresenter : BasePresenter<UpOwnerHeaderFragment>() {
    companion object {
        /**
         * Compared with the status string returned by isFollowUp; any other value, including null,
         * is shown as not followed.
         */
        val FOLLOWED_STATUS = "1"
    }

    /**
     * On success it sets the state to not followed and shows a fixed toast text; a failure leaves
     * the view unchanged.
     */
    private fun unfollow(up_id: String) {
        TVApi.cancelfollowUp(up_id)
                .subscribe(object : NetObserver<Any>() {
                    override fun onNext(o: Any) {
                        getView()?.let {
                            it.updateFollowState(false, true)
                            it.showToast("取消成功")
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {}
                })
    }

    /**
     * The toast shows the message text from the server response, not a fixed string.
     */
    private fun follow(up_id: String) {
        TVApi.followUp(up_id)
                .subscribe(object : NetObserver<VideoRemindBean>() {
                    override fun onNext(model: VideoRemindBean) {
                        getView()?.let {
                            it.updateFollowState(true, true)
                            it.showToast(model.msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {}
                })
    }

    /**
     * isFollowed is the current state, so true unfollows and false follows.
     */
    fun setFollowed(up_id: String, isFollowed: Boolean) {
        if (isFollowed) unfollow(up_id) else follow(up_id)
    }

    fun loadAuthorInfo(up_id: String) {
        TVApi.getAuthorInfo(up_id)
                .subscribe(object : NetObserver<VideoAuthorBean>() {
                    override fun onNext(model: VideoAuthorBean) {
                        getView()?.bindVideoAuthor(model)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        getView()?.resetLoadingState()
                    }
                })
    }

    fun loadRoomInfo(rid: String) {
        TVApi.getLiveRoomInfo(rid)
                .subscribe(object : NetObserver<ClosedRoomRecoBean>() {
                    override fun onNext(model: ClosedRoomRecoBean) {
                        getView()?.showClosedRoomInfo(model)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {}
                })
    }

    fun loadFollowState(up_id: String) {
        // A logged-out user is shown as not followed without any request.
        if (!UserInfoManager.instance.isLoggedIn()) {
            getView()!!.updateFollowState(false, false)
            return
        }
        TVApi.isFollowUp(up_id)
                .subscribe(object : NetObserver<IsFollowModel>() {
                    override fun onNext(isFollowModel: IsFollowModel) {
                        getView()?.let {
                            if (isFollowModel.status == FOLLOWED_STATUS) it.updateFollowState(true, false) else it.updateFollowState(false, false)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {}
                })
    }
}
