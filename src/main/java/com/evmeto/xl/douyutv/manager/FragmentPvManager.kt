/*
 * Reports a page-view dot for the fragment on screen, debounced. setFragment records the fragment
 * name and category, and after 3 seconds on the main thread the latest pair is mapped to a dot
 * code and tracked with the channel id. Rapid switches cancel earlier pending reports, so only a
 * selection that stays for 3 seconds is sent.
 */
package com.evmeto.xl.douyutv.manager

import android.os.Handler
import android.os.Looper
import com.evmeto.sdk.dot2.DotExt
import com.evmeto.sdk.dot2.DotManager
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.orhanobut.logger.Logger

class FragmentPvManager private constructor(){
    var currentFragment: String ?= null
        private set
    var currentCate :String ?= null
        private set
    private val handler = Handler(Looper.getMainLooper())
    companion object {
        private const val TAG = "FragmentPvManager"
        private const val MAIN_RECOMMEND_FRAGMENT = "MainRecommendFragment"
        private const val MAIN_CATE_SECONDARY_FRAGMENT = "MainCateSecondaryFragment"
        private const val MAIN_CATE_PRIMARY_FRAGMENT = "MainCatePrimaryFragment"
        private const val FOLLOW_FRAGMENT = "FollowFragment"
        private const val MAIN_VIDEO_FRAGMENT = "MainVideoFragment"
        private const val DOT_RECOMMEND = "170K001.2.1"
        private const val DOT_CATE_SECONDARY = "170K00101.2.1"
        private const val DOT_FOLLOW = "170K002.2.1"
        private const val DOT_MAIN_VIDEO = "170K003.2.1"
        private const val DOT_ESPORTS = "170K004.2.1"
        private const val DOT_SINGLE_GAME = "170K005.2.1"
        private const val DOT_MOBILE = "170K006.2.1"
        private const val DOT_ENTERTAINMENT = "170K007.2.1"
        private const val DOT_TECH = "170K008.2.1"
        private const val CATE_ESPORTS = "网游竞技"
        private const val CATE_SINGLE_GAME = "单机热游"
        private const val CATE_MOBILE = "手游休闲"
        private const val CATE_ENTERTAINMENT = "娱乐天地"
        private const val CATE_TECH = "科技文化"

        fun getInstance() = instance

        // Created eagerly when the companion loads, and getInstance returns this one object.
        private var instance = FragmentPvManager()
    }
    /**
     * Primary-category pages get their code from the category name, and any unlisted fragment
     * name, including null, yields an empty string.
     */
    private fun pvCode(currentFragment :String?,cate:String? ): String {

        when(currentFragment){
            MAIN_RECOMMEND_FRAGMENT ->{
                return DOT_RECOMMEND
            }
            MAIN_CATE_SECONDARY_FRAGMENT ->{
                return DOT_CATE_SECONDARY
            }
            MAIN_CATE_PRIMARY_FRAGMENT ->{
                return cateCode(cate)
            }
            FOLLOW_FRAGMENT ->{
                return DOT_FOLLOW
            }
            MAIN_VIDEO_FRAGMENT ->{
                return DOT_MAIN_VIDEO
            }
            else ->{
                return ""
            }
        }
    }
    /**
     * Only the five listed category names map to codes, and null or any other name yields an empty
     * string.
     */
    private fun cateCode(cate:String?) : String{
        when(cate){
            CATE_ESPORTS ->{
                return DOT_ESPORTS
            }
            CATE_SINGLE_GAME ->{
                return DOT_SINGLE_GAME
            }
            CATE_MOBILE ->{
                return DOT_MOBILE
            }
            CATE_ENTERTAINMENT ->{
                return DOT_ENTERTAINMENT
            }
            CATE_TECH ->{
                return DOT_TECH
            }
            else-> {
                return ""
            }
        }
    }

    /**
     * Reads currentFragment and currentCate when it runs rather than when it is posted, so it
     * reports the last values set; an empty code is still passed to track.
     */
    private val reportRunnable = Runnable {
        val dotStr = pvCode(currentFragment, currentCate)
        val ext = DotExt.obtain()
        // The channel id is sent both as the cha field and as the _app_chan extra.
        ext.cha = ChannelInfo.getChannelId()
        ext.putExt("_app_chan",ChannelInfo.getChannelId())
        DotManager.getInstance().track(dotStr,ext)
        Logger.t(TAG).d("dotStr = $dotStr")
    }
    fun setFragment(fragmentName: String,cate:String?){
        currentFragment = fragmentName
        currentCate = cate
        // Removing first cancels any pending report, so switching at 0 s and again at 1 s reports
        // only the second, at 4 s.
        handler.removeCallbacks(reportRunnable)
        handler.postDelayed(reportRunnable,3000)
    }
}
