/*
 * Coordinates a loading indicator and an error tip so that they never compete: showing the error
 * hides the loading view first and notifies the listener, and while the error is visible every
 * loading call is ignored, so callers must call hideError before loading can show again.
 */
package com.evmeto.xl.douyutv.utils

import androidx.annotation.DrawableRes
import com.evmeto.xl.douyutv.R

class LoadingStateController(
    private val loadingView: PlayerLoadingView,
    private val errorView: TipView
) {
    private var listener: Listener? = null

    /**
     * Used as the gate in showLoading, setLoadingText and setLoadingIcon.
     */
    private fun isErrorShowing(): Boolean {
        return errorView.isShowing
    }

    val isLoading: Boolean
        get() = loadingView.isShowing

    fun hideError() {
        errorView.hide()
    }

    fun hideLoading() {
        loadingView.hide()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The defaults cover the common case of a network failure, so callers can pass nothing.
     */
    fun showError(
        message: String = "网络出错，无法加载视频",
        @DrawableRes errorIcon: Int = R.drawable.ic_error_loading
    ) {
        hideLoading()
        errorView.show(message, errorIcon)
        // Only one listener is held; a later setListener replaces the earlier one.
        if (listener != null) {
            listener!!.onErrorShown()
        }
    }

    fun showLoading(withText: Boolean = true) {
        if (!isErrorShowing()) {
            loadingView.showLoading(withText)
        }
    }

    fun setLoadingText(text: String?) {
        if (!isErrorShowing()) {
            loadingView.showComingSoon(text)
        }
    }

    fun setLoadingIcon(icon: Int) {
        if (!isErrorShowing()) {
            loadingView.showSpeed(icon)
        }
    }

    interface Listener {
        fun onErrorShown()
    }
}
