/*
 * Asks a server for the current release of this app and, when the reported version name differs
 * from the installed one, shows a VersionUpdateDialog through DialogQueue. checkAppVersion packs
 * channel, package and version details into a request map and subscribes an UpdateObserver, which
 * builds the dialog and hands the apk URL to the AppUpdateController through UpdateDialogListener.
 * A force flag of "1" keeps the dialog up during the download and turns the back key into a
 * press-twice-to-exit gesture, timed with lastBackPressTime, which checkAppVersion resets to -1
 * before each check. Silent checks skip a version stored as ignored and stay quiet when the app is
 * current.
 */
package com.evmeto.xl.douyutv.presenter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.KeyEvent
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.mvp.LayoutProvider
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.bean.UpdateBean
import com.evmeto.xl.douyutv.framework.update.AppUpdateController
import com.evmeto.xl.douyutv.manager.DialogQueue
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.evmeto.xl.douyutv.utils.ConfigStore
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.VersionUpdateDialog
import io.reactivex.disposables.Disposable
import java.util.HashMap

class AppUpdatePresenter(private val context: Context) : BasePresenter<LayoutProvider?>() {
    /**
     * Set by UpdateObserver.onNext to the server fileUrl, or to an empty string when that is null,
     * just before the dialog listener is built from it.
     */
    var apkUrl: String?= null
    /**
     * A value of -1 means no back press has been recorded yet. Any other value is the
     * SystemTimeManager time of the last back press on a forced dialog.
     */
    private var lastBackPressTime: Long = 0

    /**
     * @param silent 自动更新不提示信息
     */
    fun checkAppVersion(controller: AppUpdateController, silent: Boolean) { //每次进来退出时间置为－1
        // With the value reset, the first back press on a new forced dialog can only arm the exit
        // and can never close the app at once.
        lastBackPressTime = -1
        // Falls back to the fixed channel "507" when ChannelInfo returns null.
        val channelId = ChannelInfo.getChannelId()?: "507"
        val packageName = context.packageName
        var versionCode = ""
        var versionName = ""
        try {
            // If the package lookup throws NameNotFoundException, versionCode and versionName stay
            // empty strings and the request is still sent.
            versionCode = "" + context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).versionCode
            versionName = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val map = HashMap<String, String>()
        map["channelId"] = channelId
        map["packageName"] = packageName
        map["versionCode"] = versionCode
        map["versionName"] = versionName
        // The presenter itself goes to the observer so that it can reach context and
        // lastBackPressTime.
        TVApi.getAppInfo(UPDATE_URL, map).subscribe(UpdateObserver(silent, this, controller))
    }

    companion object {
        private const val UPDATE_URL = "/venus/release/android/checkUpdate"
    }

    /**
     * On confirm it shows a toast, dismisses the dialog only when forceFlag is not "1", and then
     * starts the download. A forced dialog therefore stays on screen while the apk downloads.
     */
    class UpdateDialogListener(private val forceFlag: String?, private val apkDownloadUrl: String?, private val checkAppVersionCallback: AppUpdateController, private val dialog: VersionUpdateDialog) : VersionUpdateDialog.ConfirmCallback {
        override fun onConfirm() {
            ToastUtils.showToast("当前正在下载安装包,请耐心等待!!!")
            if ("1" != forceFlag) {
                DialogQueue.getInstance().dismissDialog(dialog)
            }
            checkAppVersionCallback.downloadApk(apkDownloadUrl)
        }
    }

    internal class UpdateObserver constructor(private val silent: Boolean, private val presenter: AppUpdatePresenter, private val controller: AppUpdateController) : NetObserver<UpdateBean>() {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onFail(e: NetError?) {
            // The network toast is shown whether or not the check is silent.
            ToastUtils.showToast("请检查您的网络")
        }

        override fun onNext(appBean: UpdateBean) {
            val versionName = appBean.versionName?: ""
            // Example: if the stored ignoreVersionUpdate is "3.2.0" and the server reports
            // "3.2.0", a silent check ends here. A manual check with the same values still goes on
            // to show the dialog.
            if (ConfigStore.getDouyuTvConfig("ignoreVersionUpdate", "null") == versionName && silent) {
                return
            }
            val changelog = appBean.changelog?: ""
            presenter.apkUrl = appBean.fileUrl ?: ""
            // Stays empty unless the server sends beForceUpdateAll. Only the exact value "1" is
            // treated as forced.
            var forceFlag: String ?= ""
            if (appBean.beForceUpdateAll != null) {
                forceFlag = appBean.beForceUpdateAll
            }
            val curVersionName = presenter.context.packageManager.getPackageInfo(presenter.context.packageName, PackageManager.GET_SIGNATURES).versionName
            // This compares for inequality only, not for order. A server "3.1.0" against an
            // installed "3.2.0" still opens the dialog. An empty server name falls through to the
            // up-to-date branch.
            if (!TextUtils.isEmpty(versionName) && curVersionName != versionName) {
                val dialog = VersionUpdateDialog(presenter.context, silent)
                dialog.setMessage(changelog)
                // The dialog cannot be cancelled or closed by touching outside it, so only the key
                // listener or the confirm path can close it.
                dialog.setCancelable(false)
                dialog.setVersion(versionName)
                dialog.setCanceledOnTouchOutside(false)
                if ("1" != forceFlag) {
                    // On a non-forced dialog, back closes it through the queue. On a forced
                    // dialog, back goes through the two-press exit.
                    dialog.setOnKeyListener { di, i, event -> dismissOnBack(dialog, di, i, event) }
                } else {
                    dialog.setOnKeyListener { di, i, event -> exitOnBack(presenter, di, i, event) }
                }
                dialog.setCallBack(UpdateDialogListener(forceFlag, presenter.apkUrl, controller, dialog))
                if ("1" == forceFlag) {
                    dialog.centerMessage()
                }
                // The context must be an Activity because of this cast. No dialog is queued while
                // that Activity is finishing.
                if (!(presenter.context as Activity).isFinishing()) {
                    DialogQueue.getInstance().showDialog(dialog)
                }
            } else {
                // The up-to-date toast appears only for manual checks.
                if (!silent) {
                    ToastUtils.showToast("您的版本已是最新")
                }
            }
        }

        companion object {
            @JvmStatic
            private fun dismissOnBack(dialog: VersionUpdateDialog, di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                //返回键取消更新弹窗
                if (event.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                    DialogQueue.getInstance().dismissDialog(dialog)
                }
                // Returns false even after dismissing, so the key event is left unconsumed.
                return false
            }

            @JvmStatic
            private fun exitOnBack(presenter: AppUpdatePresenter, di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK) {
                    // Example: a first press at 10000 ms stores 10000 and shows the hint. A second
                    // press at 11500 is 1500 ms later, under 2000, so the app exits. A second
                    // press at 12500 is 2500 ms later, so it stores 12500 and shows the hint
                    // again.
                    if (presenter.lastBackPressTime.toInt() != -1 && SystemTimeManager.currentTimeMillis() - presenter.lastBackPressTime < 2000) {
                        TVApplication.getAppInstance().logPackageName()
                        DialogQueue.getInstance().dismissDialog(di as Dialog?)
                        (presenter.context as Activity).finishAffinity()
                        return true
                    } else {
                        presenter.lastBackPressTime = SystemTimeManager.currentTimeMillis()
                    }
                    ToastUtils.showToast(presenter.context.resources.getString(R.string.one_more_click_exit))

                    // The back press is consumed in both branches, so the dialog never handles it
                    // itself.
                    return true
                }
                // Keys other than back-down are left to the dialog.
                return false
            }
        }
    }
}
