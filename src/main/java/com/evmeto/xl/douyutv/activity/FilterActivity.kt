/*
 * Shows a filter screen for either a video or a live category. Each companion launcher stores its
 * category bean under the extra key of the matching fragment, and onCreate checks which key is
 * present to put that fragment into the container. The video key is checked first, so an intent
 * carrying both extras shows the video filter. Resume and pause are reported to the tracker with
 * this activity.
 */
package com.evmeto.xl.douyutv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.fragment.FilterFragment
import com.evmeto.xl.douyutv.fragment.VideoFilterFragment
import com.evmeto.xl.douyutv.utils.AnalyticsHelper as ActivityTracker

class FilterActivity : FragmentActivity() {

    companion object {
        fun launchVideo(activity: Activity, videoCate2Bean: VideoCate2Bean) {
            val intent = Intent(activity, FilterActivity::class.java)
            // onCreate reads the bean back with getSerializableExtra under this same key, so the
            // two must match.
            intent.putExtra(VideoFilterFragment.extraKey(), videoCate2Bean)
            activity.startActivity(intent)
        }

        fun launchLive(activity: Activity, liveCate2Bean: LiveCate2Bean) {
            val intent = Intent(activity, FilterActivity::class.java)
            intent.putExtra(FilterFragment.extraKey(), liveCate2Bean)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain fragmentContainer, which both fragment transactions below
        // replace into.
        setContentView(R.layout.activity_up_owner)
        // If neither extra is present, nothing is added and the container stays empty.
        if (intent.hasExtra(VideoFilterFragment.extraKey())) {
            // The cast is unchecked, so a value of another type under this key throws.
            val videoCate2Bean: VideoCate2Bean =
                intent.getSerializableExtra(VideoFilterFragment.extraKey()) as VideoCate2Bean
            // The fragment is only added on first creation; after a restore it is already there
            if (savedInstanceState == null) {
                val fragment: Fragment = VideoFilterFragment.newInstance(videoCate2Bean)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment).commit()
            }
        } else if (intent.hasExtra(FilterFragment.extraKey())) {
            val liveCate2Bean: LiveCate2Bean =
                intent.getSerializableExtra(FilterFragment.extraKey()) as LiveCate2Bean
            if (savedInstanceState == null) {
                val fragment: Fragment = FilterFragment.newInstance(liveCate2Bean)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment).commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The tracker calls on resume and pause wrap the visible period of this activity.
        ActivityTracker.onResumeContext(this)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.onPauseContext(this)
    }
}
