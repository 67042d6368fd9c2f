/*
 * Returns the fragment shown for an UpOwnerRow. Each fragment is built on first request and cached
 * in the inherited fragments map keyed by the row, so later requests for an equal row get the same
 * instance.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment

import androidx.fragment.app.Fragment
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerRow
import com.evmeto.xl.douyutv.utils.fragmentcache.FragmentCache
import java.util.LinkedHashMap

class UpOwnerRowFragmentFactory() : FragmentCache<UpOwnerRow?, Fragment?>() {

    fun getFragment(row: UpOwnerRow?): Fragment? {
        if (row == null) {
            return null
        }
        // The inherited map may start out null, so it is created on first use.
        if (fragments == null) {
            fragments = LinkedHashMap()
        }
        var fragment = fragments!![row]
        if (fragment == null) {
            when (row.type) {
                "up_owner_video" -> {
                    fragment = UpOwnerVideoFragment.FACTORY.newInstance(row.up_id!!, "list_type_video")
                }
                "up_owner_relate" -> {
                    fragment = UpOwnerVideoFragment.FACTORY.newInstance(row.up_id!!, "list_type_relate")
                }
                "up_owner_replay" -> {
                    fragment = UpOwnerReplayFragment.newInstance(row.up_id!!)
                }
                else -> {
                }
            }
            // An unrecognised row type stores null here, so every later call for that row repeats
            // the lookup and returns null again.
            fragments!![row] = fragment
        }
        return fragment
    }
}
