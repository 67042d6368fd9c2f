/*
 * Base for category browse pages: onCreate copies the category index, name, id, tab id and level
 * out of the fragment arguments. onResume hands the page tag to TagManager unless the fragment
 * sits inside another fragment of this type. Subclasses drive three flags through mark and clear
 * pairs. A FragmentHandler routes message 1 to onHandlerTick, and onDestroy purges every pending
 * message.
 */
package com.evmeto.xl.douyutv.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.View

import com.evmeto.xl.douyutv.manager.TagManager

import com.evmeto.logupload.BaseHandler

abstract class BaseBrowseLazyFragment<T> @SuppressLint("HandlerLeak") constructor() : TVBaseFragment<T>() {
    private var cateIndex = 0
    protected var cateName: String? = null
        private set
    private var cateId: String? = null
    private var tabId: String? = null
    protected var cateLevel: String? = null
        private set
    protected var visible = false
    protected var resumed = false
    protected var paused = false
    protected var initialized = false

    @SuppressLint("HandlerLeak")
    protected val handler: FragmentHandler = FragmentHandler(this)
    /**
     * Missing keys get the Bundle defaults, 0 for cateIndex and null for the strings; with no
     * arguments at all the fields keep their initial values.
     */
    protected fun readArguments() {
        val args = arguments
        if (args != null) {
            cateIndex = args.getInt("cateIndex")
            cateName = args.getString("cateName")
            cateId = args.getString("cateId")
            tabId = args.getString("tabId")
            cateLevel = args.getString("cateLevel")
        }
    }

    /**
     * Each mark and clear method returns early when the flag already has the target value, so
     * repeated calls change nothing.
     */
    open fun markPaused() {
        if (paused) return
        if (visible) clearVisible()
        paused = true
    }

    open fun clearPaused() {
        if (!paused) {
            return
        }
        paused = false
    }

    /**
     * Marking resumed clears visible first, and markVisible clears resumed, so through these base
     * methods the two flags are never both true.
     */
    open fun markResumed() {
        if (resumed) return
        if (visible) clearVisible()
        resumed = true
    }

    open fun clearResumed() {
        if (!resumed) {
            return
        }
        resumed = false
    }

    fun onHandlerTick(isFirst: Boolean) {
        //nop
    }

    open fun markVisible() {
        if (visible) return
        if (resumed) clearResumed()
        visible = true
    }

    open fun clearVisible() {
        if (!visible) {
            return
        }
        visible = false
    }

    /**
     * Default answers for subclasses to override: no key interception, not scrolling, no current
     * view, and data treated as present.
     */
    open fun shouldInterceptKey(keyCode: Int): Boolean {
        return false
    }

    open fun isScrolling(): Boolean {
        return false
    }

    open val currentView: View?
        get() = null

    open fun isDataEmpty(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every queued callback and message, including any pending tick.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        val pageName = javaClass.simpleName
        // The tag uses the runtime subclass name. cateName may be null when no arguments were
        // given. A page nested in another (a category's live or video page) leaves the tag to the
        // page that holds it, the one the user is on.
        if (parentFragment !is BaseBrowseLazyFragment<*>) TagManager.getInstance().setPageTag(pageName, cateName)
    }

    protected fun getCateId(): String? {
        return cateId
    }

    override fun toString(): String {
        return "BaseBrowseLazyFragment{" +
                "mCateIndex=" + cateIndex +
                ", mCateName='" + cateName + '\''.toString() +
                ", mCateId='" + cateId + '\''.toString() +
                ", mTabId='" + tabId + '\''.toString() +
                ", mCateLevel='" + cateLevel + '\''.toString() +
                '}'.toString()
    }

    protected fun getTabIdValue(): String? {
        return tabId
    }

    class FragmentHandler(fragment: BaseBrowseLazyFragment<*>) :
        BaseHandler<BaseBrowseLazyFragment<*>>(fragment) {
        override fun disposeMessage(fragment: BaseBrowseLazyFragment<*>, msg: Message) {
            when (msg.what) {
                1 -> fragment.onHandlerTick(true)
            }
        }
    }
}
