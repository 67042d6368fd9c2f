/*
 * Creates and reuses the fragment for each main-page row, holding every created fragment only
 * through a weak reference so the garbage collector may drop it and a later call rebuilds it. A
 * row's cateId picks a fixed fragment type for the named pages, and any other cateId picks a
 * primary or secondary category fragment by cateLevel. Rows are the cache keys, so a row that
 * equals an earlier one gets the cached fragment back.
 */
package com.evmeto.xl.douyutv.componet.main

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evmeto.xl.douyutv.componet.main.fragment.AllLiveFragment
import com.evmeto.xl.douyutv.componet.main.fragment.FollowFragment
import com.evmeto.xl.douyutv.componet.main.fragment.LiveCategoryFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainBeautyFaceFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainCatePrimaryFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateSecondaryFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainRecommendFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainVideoFragment
import com.evmeto.xl.douyutv.componet.main.fragment.WatchHistoryFragment
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.utils.fragmentcache.WeakFragmentCache
import com.orhanobut.logger.Logger
import java.lang.ref.WeakReference

class MainFragmentFactory : WeakFragmentCache<LvOnePageRow, Fragment>() {

    /**
     * Returns null for a null row; otherwise returns the cached fragment if its weak reference
     * still holds one, or builds, caches and returns a new one. cateName must be non-null on a
     * miss, because the error log dereferences it with !!.
     */
    override fun createFragment(row: LvOnePageRow?): Fragment? {
        if (row == null) {
            return null
        }
        Logger.t(TAG).d("mFragmentMap.size():" + fragments.size)
        // Null here either when the row was never seen or when the fragment it pointed to has been
        // collected; both take the rebuild path below.
        var baseFragment = fragments[row]?.get()
        if (baseFragment == null) {
            Logger.t(TAG).e(row.cateName!! + " fragment is NULL !")
            baseFragment = when (row.cateId) {
                "main_page_follow" -> FollowFragment.newInstance()
                "main_page_beauty" -> MainBeautyFaceFragment.newInstance(row.index, row.cateName, row.cateId, row.tabId, row.cateLevel)
                "main_page_history" -> WatchHistoryFragment.newInstance(row.index, row.cateName, row.cateId)
                "main_page_reco" -> MainRecommendFragment.newInstance()
                "main_page_live" -> AllLiveFragment.Factory.create()
                "main_page_video" -> MainVideoFragment.newInstance(row.index, row.cateName, row.cateId)
                "main_page_cate" -> LiveCategoryFragment.create()
                else -> {
                    // Reached for any cateId not listed above. TextUtils.equals treats a null
                    // cateLevel as unequal to "1", so for example cateLevel "1" gives
                    // MainCatePrimaryFragment while "2" or null gives MainCateSecondaryFragment.
                    if (TextUtils.equals(row.cateLevel, "1")) {
                        MainCatePrimaryFragment.newInstance(row.index, row.cateName, row.cateId, row.tabId, row.cateLevel)
                    } else {
                        MainCateSecondaryFragment.newInstance(row.index, row.cateName, row.cateId, row.tabId, row.cateLevel)
                    }
                }
            }
            // Replaces any stale entry for this row, so a collected fragment is rebuilt once and
            // then served from the cache again.
            fragments[row] = WeakReference(baseFragment!!)
        }

        return baseFragment
    }

    companion object {
        private const val TAG = "MainFragmentFactory"
    }
}
