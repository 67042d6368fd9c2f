/*
 * Returns one fragment per LvTwoPageRow and keeps it through a WeakReference in the inherited
 * fragments map. A hit returns the fragment that is still reachable. A miss, or a fragment that
 * has been collected, builds a new fragment from the row's name, type and id and stores a fresh
 * reference. A fragment no longer held elsewhere is therefore rebuilt on the next request.
 */
package com.evmeto.xl.douyutv.componet.cate

import androidx.fragment.app.Fragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateLiveFragment
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateVideoFragment
import com.evmeto.xl.douyutv.componet.main.row.LvTwoPageRow
import com.evmeto.xl.douyutv.utils.fragmentcache.WeakFragmentCache
import com.orhanobut.logger.Logger
import java.lang.ref.WeakReference

class CateFragmentFactory : WeakFragmentCache<LvTwoPageRow, Fragment>() {





    /** 创建并缓存Fragment */
    override fun createFragment(row: LvTwoPageRow?): Fragment? {
        if (row == null) return null

        Logger.d(TAG, "mFragmentMap.size():" + fragments.size)

        // 尝试从缓存中获取
        var cachedFragment: Fragment? = fragments[row]?.get()

        // 缓存中不存在则创建新实例
        if (cachedFragment == null) {
            // Only "视频" selects the video fragment; "直播" and any other name get the live fragment.
            cachedFragment = when (row.cateName) {
                "直播" -> MainCateLiveFragment.newInstance(row.cateName, row.cateType, row.cateId)
                "视频" -> MainCateVideoFragment.newInstance(row.cateName, row.cateType, row.cateId)
                else -> MainCateLiveFragment.newInstance(row.cateName, row.cateType, row.cateId)
            }

            // 缓存新创建的Fragment
            fragments[row] = WeakReference(cachedFragment!!)
        }

        return cachedFragment
    }

    companion object {
        private val TAG = "CateFragmentFactory"
    }
}
