/*
 * A full-screen, bottom-anchored dialog that shows one BoardBean and, when its card is clicked,
 * queues a download of the bean's jump link. newInstance puts the bean into the arguments and
 * onCreate reads it back. onCreateView inflates the layout and sizes the window, then
 * onViewCreated fills the card and sets the click handler. startDownload accepts only links ending
 * in ".apk" or ".APK", replaces any existing task with the same app name and dismisses the dialog
 * on every path. showSafely and dismissSafely log exceptions instead of throwing them.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.log.Logger2
import app.image.ImageLoader2
import com.evmeto.lib.okserver.download.DownloadUtils
import com.evmeto.lib.okserver.download.manager.DownloadManager
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.BoardBean
import com.evmeto.xl.douyutv.framework.AppDownloadListener
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.BoardCardView
import okhttp3.Request

/**
 * 应用下载推荐弹窗
 */
class BoardDialogFragment : DialogFragment() {
    private var cardView: BoardCardView? = null

    private var board: BoardBean? = null
    /**
     * Read only in onCreateView, where animStyle is applied to the window when useAnimation is
     * true.
     */
    private var useAnimation = true
    private var animStyle = R.style.AnimSlideUpToBottom

    private fun startDownload(board: BoardBean?) {
        // A missing bean or an empty app name ends the attempt with a toast, and nothing is
        // queued.
        if (board == null || TextUtils.isEmpty(board.appName)) {
            ToastUtils.showToast("下载信息为空！")
            dismissSafely()
            return
        }
        // The suffix check is case-sensitive, so only ".apk" or ".APK" pass; ".Apk" reaches the
        // error toast.
        if (!TextUtils.isEmpty(board.jump) && (board.jump!!.endsWith(".apk") || board.jump!!.endsWith(".APK"))) {
            val appName = board.appName
            // Tasks are keyed by app name, so an earlier task under the same name is removed
            // before the new one is added; the file name comes from the URL.
            val downloadInfo = DownloadManager.getInstance().getDownloadInfo(appName)
            if (downloadInfo != null) {
                DownloadManager.getInstance().removeTask(appName)
            }
            DownloadManager.getInstance().addTask(DownloadUtils.getUrlFileName(board.jump!!),
                    appName, Request.Builder().url(board.jump!!).build(),
                    AppDownloadListener(board.title, appName))
            dismissSafely()
        } else {
            ToastUtils.showToast("下载链接错误！")
            dismissSafely()
        }

    }

    fun dismissSafely() {
        try {
            // Unlike dismiss, this can close the dialog after the host has saved its state; any
            // exception is only logged.
            dismissAllowingStateLoss()
        } catch (ex: Exception) {
            Logger2.error(logTag, "e:$ex")
        }

    }

    val isDialogShowing: Boolean
        get() = dialog!!.isShowing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments the board stays null, and onViewCreated then leaves the card empty
            // with no click handler.
            board = requireArguments().getParcelable(BOARD_ARG_KEY)
        }
    }

    /**
     * Shows only for a FragmentActivity that is neither finishing nor destroyed, and only if this
     * fragment is not already added; any other context is silently ignored.
     */
    fun showSafely(context: Context, fragmentManager: FragmentManager, tag: String) {
        if (context is FragmentActivity) {
            val activity = context as Activity?
            if (activity!!.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                if (!isAdded) {
                    show(fragmentManager, tag)
                }
            } catch (ex: Exception) {
                Logger2.error(logTag, "e:$ex")
            }

        }
    }

    /**
     * 设置背景灰度 0.0f代表全透明 1.0f表示全黑
     */
    fun setDimAmount(amount: Float): BoardDialogFragment {
        // Does nothing until the dialog and its window exist, and returns this for chaining.
        if (dialog != null && dialog!!.window != null) {
            val window = if (dialog == null) null else dialog!!.window
            window!!.setDimAmount(amount)
        }
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must be called before super.onCreateDialog, because the dialog is built with
        // the theme set here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialog)
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_board_dialog, container)

        cardView = root.findViewById<View>(R.id.card_view) as BoardCardView

        val that: Dialog? = dialog
        var window: Window? = null
        if (that != null) {
            window = dialog!!.window
        }
        // Removing the decor padding and using MATCH_PARENT with bottom gravity lets the card
        // layout fill the screen from the bottom.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
            if (useAnimation) {
                window.setWindowAnimations(animStyle)
            }
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            setDimAmount(0f)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Ends the page record opened in onResume, so the analytics track the time the dialog is
        // in the foreground.
        AnalyticsHelper.onPageEnd(BoardDialogFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(BoardDialogFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (cardView != null) {
            val item = board
            if (item != null) {
                ImageLoader2.instance.loadSized(view.context, cardView!!.getCover(),
                        UrlUtils.toHttp(item.pic), R.drawable.img_default, R.drawable.img_default)
                cardView!!.setName(item.title)
                cardView!!.setDescription(item.appDesc)
                // The click reads the board field, so it uses the same bean that was parsed in
                // onCreate.
                cardView!!.setOnBoardClickListener { v -> startDownload(board) }
            }
        }
    }

    companion object Companion {
        private val logTag: String = "BoardDialogFragment"
        private val BOARD_ARG_KEY = "board_key"
        val tag: String
            get() = logTag

        /**
         * Keeping the bean in the arguments lets a recreated fragment read it again in onCreate.
         */
        fun newInstance(item: BoardBean): BoardDialogFragment {
            val arguments = Bundle()
            arguments.putParcelable(BOARD_ARG_KEY, item)
            val fragment = BoardDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
