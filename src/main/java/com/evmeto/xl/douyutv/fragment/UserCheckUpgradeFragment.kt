/*
 * Fragment showing the app's version with a button that starts an update check, and reporting page
 * start and end to analytics while resumed. Clicking the button creates an AppUpdateController,
 * binds its download service and shows the update dialog. The controller reference is kept so
 * onDestroyView can unbind the service.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.tv.frame.mvp.BasePresenter as Presenter
import com.evmeto.xl.douyutv.R
import com.evmeto.lib.utils.AppInfoUtils
import com.evmeto.xl.douyutv.framework.update.AppUpdateController
import com.evmeto.xl.douyutv.utils.AnalyticsHelper

class UserCheckUpgradeFragment : BaseLazyFragment<Presenter<*>>(), View.OnClickListener {

    override fun initData(bundle: Bundle?) {

        // getView() is null before the view hierarchy exists, in which case the click listener is
        // simply not attached.
        val view = getView()?.findViewById<TextView>(R.id.tv_check_upgrade_btn)
        if (view != null) {
            view.setOnClickListener(this)
        }


        // 版本
        val tvVersion = getView()?.findViewById<TextView>(R.id.tv_version)
        if (tvVersion != null) {
            // The version name fills the placeholder in the user_check_upgrade_version string
            // resource.
            val content = String.format(getString(R.string.user_check_upgrade_version), AppInfoUtils.getVersionName())
            tvVersion!!.text = content
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_check_upgrade
    }

    fun newPresenter(): Presenter<*>? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so analytics timing covers only the resumed span.
        AnalyticsHelper.onPageStart(UserCheckUpgradeFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(UserCheckUpgradeFragment::class.java)
    }

    override fun onClick(v: View?) {
        // Only the upgrade button's id is handled; any other id, or a null view, does nothing.
        when (v?.id) {
            R.id.tv_check_upgrade_btn -> {
                // 检查版本更新
                initCheckAppUpdate()
            }
        }

    }

    private var checkApp: AppUpdateController? = null

    private fun initCheckAppUpdate() {
        checkApp = AppUpdateController(requireActivity())
        // The download service is bound before the dialog is shown.
        checkApp!!.bindDownloadService()     //检查更新版本
        checkApp!!.showUpdateDialog(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // checkApp stays null until the button has been clicked, so there is nothing to unbind
        // otherwise.
        if (checkApp != null)
            checkApp!!.unbindDownloadService()
    }

    companion object {

        private val TAG = UserCheckUpgradeFragment::class.java.simpleName

        fun newInstance(cateIndex: Int, cateName: String, cateId: String): UserCheckUpgradeFragment {
            // The three values are stored under the keys cateIndex, cateName and cateId in the
            // fragment's arguments.
            val args = Bundle()
            args.putInt("cateIndex", cateIndex)
            args.putString("cateName", cateName)
            args.putString("cateId", cateId)
            val fragment = UserCheckUpgradeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
