/*
 * Hosts UpOwnerSupportFragment for the up id passed in the "up_id" string extra. Only initFragment
 * does work: it reads the extra and puts the fragment in the container. The companion starts the
 * screen either plainly or for a result, and launch is another name for startForResult. onPause
 * and onResume report the screen to AnalyticsHelper.
 */
package com.evmeto.xl.douyutv.componet.upowner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerSupportFragment
import com.evmeto.xl.douyutv.utils.AnalyticsHelper

class UpOwnerActivity : TVBaseActivity() {
    /**
     * Null when the intent has no "up_id" extra; the value is passed to newInstance unchanged.
     */
    private var upId: String? = null

    override fun loadData() {

    }

    override fun initListeners() {
    }

    override fun getLayoutId(): Int = R.layout.activity_up_owner

    override fun initData() {
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initFragment() {
        upId = intent.getStringExtra(EXTRA_UP_ID)
        // replace rather than add, so whatever fragment is already in the container is swapped out
        // instead of stacked.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment_up_owner, UpOwnerSupportFragment.newInstance(upId))
                .commit()
    }


    companion object UpOwnerLauncher {
        private val EXTRA_UP_ID = "up_id"
        /**
         * Exposes the private key so callers can build or read the same extra.
         */
        val extraKey: String
            get() = EXTRA_UP_ID

        fun start(activity: Activity, up_id: String) {
            val starter = Intent(activity, UpOwnerActivity::class.java)
            starter.putExtra(extraKey, up_id)
            activity.startActivity(starter)
        }

        fun launch(activity: Activity, up_id: String, requestCode: Int) = startForResult(activity, up_id, requestCode)

        /**
         * The result comes back to the calling activity's onActivityResult tagged with
         * requestCode.
         */
        fun startForResult(activity: Activity, up_id: String, requestCode: Int) {
            val starter = Intent(activity, UpOwnerActivity::class.java)
            starter.putExtra(extraKey, up_id)
            activity.startActivityForResult(starter, requestCode)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses and resumes are reported in pairs, matching the activity lifecycle.
        AnalyticsHelper.onPauseContext(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onResumeContext(this)
    }
}
