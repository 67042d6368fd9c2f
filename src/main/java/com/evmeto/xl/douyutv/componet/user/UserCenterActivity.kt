/*
 * Hosts UserCenterFragment in the content container and reads a tab index from the
 * "focus_position" extra. The index is clamped to 0..MAX_TAB_INDEX before the fragment is added;
 * for example 5 or -1 become 0, and 3 stays 3. start launches the screen from any Context, adding
 * a new-task flag when the context is not an Activity. onPause and onResume report the screen to
 * AnalyticsHelper.
 */
package com.evmeto.xl.douyutv.componet.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.utils.AnalyticsHelper

class UserCenterActivity : TVBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_center

    override fun initData() {
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
    }

    override fun initFragment() {
        // A missing extra defaults to 0.
        focusPosition = intent.getIntExtra(EXTRA_FOCUS_POSITION, 0)
        // An out-of-range index falls back to the first tab instead of being capped at the limit,
        // so 4 becomes 0, not 3.
        if (focusPosition < 0 || focusPosition > MAX_TAB_INDEX) {
            focusPosition = 0
        }
        val fragment = UserCenterFragment.createInstance()
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.fl_fragment_user_center_content, fragment)
        transaction.commit()
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPauseContext(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onResumeContext(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Holds the clamped tab index from initFragment, in the range 0..3.
     */
    private var focusPosition: Int = 0

    companion object UserCenterLauncher {
        private val MAX_TAB_INDEX = 3
        private val EXTRA_FOCUS_POSITION = "focus_position"
        val extraKey: String
            get() = EXTRA_FOCUS_POSITION

        fun start(context: Context, position: Int) {
            val starter = Intent(context, UserCenterActivity::class.java)
            starter.putExtra(extraKey, position)
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as an application or service context.
            if (context !is Activity) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }


}
