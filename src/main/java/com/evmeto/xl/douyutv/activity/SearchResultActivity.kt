/*
 * Shows search results for one keyword as four pages (all, anchor, live, video) that the user
 * switches between with D-pad focus on the tab row. onCreate reads the keyword from the launching
 * intent, gives it to all four fragments, stacks them in one container and then focuses the first
 * tab. Giving a tab focus shows its page and hides the others. Pressing right on a tab whose page
 * allows it highlights the tab in orange, bold text with its marker visible. The public choose*Tab
 * methods focus a tab, then after 100 ms highlight it and focus the first grid cell; onDestroy
 * disposes any of these timers still pending.
 */
package com.evmeto.xl.douyutv.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.kit.FrameKit
import com.evmeto.tv.frame.mvp.LazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.fragment.search.SearchAllFragment
import com.evmeto.xl.douyutv.fragment.search.SearchAnchorFragment
import com.evmeto.xl.douyutv.fragment.search.SearchVideoFragment
import com.evmeto.xl.douyutv.utils.DelayUtils
import com.trello.rxlifecycle2.components.support.RxFragmentActivity

import io.reactivex.disposables.Disposable

/**
 * Acts as the focus and key listener for all four tab TextViews itself, so each callback
 * dispatches on the view id.
 */
class SearchResultActivity : RxFragmentActivity(), View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * 全部
     */
    @BindView(R.id.tv_all_tab)
    lateinit var mAllTv: TextView
    /**
     * Marker view for the All tab, visible only while that tab is highlighted; the other three
     * marker fields work the same way.
     */
    @BindView(R.id.view_all_tab)
    lateinit var mAllIcon: View
    /**
     * 主播
     */
    @BindView(R.id.tv_anchor_tab)
    lateinit var mAnchorTv: TextView
    @BindView(R.id.view_anchor_tab)
    lateinit var mAnchorIcon: View
    /**
     * 直播
     */
    @BindView(R.id.tv_live_tab)
    lateinit var mLiveTv: TextView
    @BindView(R.id.view_live_tab)
    lateinit var mLiveIcon: View
    /**
     * 视频
     */
    @BindView(R.id.tv_video_tab)
    lateinit var mVideoTv: TextView
    @BindView(R.id.view_video_tab)
    lateinit var mVideoIcon: View

    //全部结果
    private val mAllFragment = SearchAllFragment()
    //主播结果
    private val mAnchorFragment = SearchAnchorFragment()
    //直播结果
    private val mLiveFragment = SearchVideoFragment()
    //视频结果
    private val mVideoFragment = SearchVideoFragment()
    /**
     * Index order 0 All, 1 Anchor, 2 Live, 3 Video is the numbering used by showFragment and
     * requestFocus; entries are null only until initFragments fills them.
     */
    private val fragments: Array<LazyFragment?> = arrayOfNulls(4)
    /**
     * Stays empty when the intent carries no "keyword" extra.
     */
    private var keyword: String = ""

    /**
     * The steps run in order: the layout is set first, then the fragments, then the listeners, and
     * requestFocus(0) comes last so focusing the All tab fires onFocusChange and shows page 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        FrameKit.init(this)

        // getStringExtra returns null when the extra is missing, and the elvis fallback keeps
        // setKeyword from receiving null.
        keyword = intent.getStringExtra("keyword") ?: ""

        initFragments()
        initListener()
        requestFocus(0)
    }

    private fun initFragments() {

        // Each fragment receives the keyword before it is added to the manager.
        mAllFragment.setKeyword(keyword)
        mAnchorFragment.setKeyword(keyword)
        mLiveFragment.setKeyword(keyword)
        mVideoFragment.setKeyword(keyword)

        // result type: 1 = live, 2 = video
        mLiveFragment.setResultType(1)
        mVideoFragment.setResultType(2)

        // Fills the array in the fixed index order that showFragment relies on.
        fragments[0] = mAllFragment
        fragments[1] = mAnchorFragment
        fragments[2] = mLiveFragment
        fragments[3] = mVideoFragment

        // A screen re-created from saved state first drops the pages it got back, which show/hide
        // would never reach.
        val restored = supportFragmentManager.fragments.filter { it.id == R.id.frame_result }
        if (restored.isNotEmpty()) supportFragmentManager.beginTransaction().apply { restored.forEach { remove(it) } }.commit()
        // All four pages go into the same container, so they overlap, and only the show/hide calls
        // in showFragment decide which one is seen.
        supportFragmentManager.beginTransaction()
                .add(R.id.frame_result, mAllFragment)
                .commit()
        supportFragmentManager.beginTransaction()
                .add(R.id.frame_result, mAnchorFragment)
                .commit()
        supportFragmentManager.beginTransaction()
                .add(R.id.frame_result, mLiveFragment)
                .commit()
        supportFragmentManager.beginTransaction()
                .add(R.id.frame_result, mVideoFragment)
                .commit()

        // Hides pages 1–3 right away so only the All page is visible before any tab takes focus.
        showFragment(0)
    }

    private fun initListener() {
        mAllTv.onFocusChangeListener = this
        mAnchorTv.onFocusChangeListener = this
        mLiveTv.onFocusChangeListener = this
        mVideoTv.onFocusChangeListener = this

        mAllTv.setOnKeyListener(this)
        mAnchorTv.setOnKeyListener(this)
        mLiveTv.setOnKeyListener(this)
        mVideoTv.setOnKeyListener(this)
    }

    /**
     * Only a gain of focus switches pages; a loss does nothing, so when focus moves down into a
     * page that page stays visible.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        if (hasFocus) {
            when (v?.id) {
                R.id.tv_all_tab -> {
                    //全部
                    showFragment(0)
                }
                R.id.tv_anchor_tab -> {
                    //主播
                    showFragment(1)
                }
                R.id.tv_live_tab -> {
                    //直播
                    showFragment(2)
                }
                R.id.tv_video_tab -> {
                    //视频
                    showFragment(3)
                }
            }
        }
    }

    /**
     * Resets every tab to the plain look (light text, normal weight, marker gone), so a later
     * highlight leaves exactly one tab marked.
     */
    fun initTabs() {
        mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
        mAnchorTv.setTextColor(Color.parseColor("#f6f6f6"))
        mLiveTv.setTextColor(Color.parseColor("#f6f6f6"))
        mVideoTv.setTextColor(Color.parseColor("#f6f6f6"))

        mAllTv.paint.isFakeBoldText = false
        mAnchorTv.paint.isFakeBoldText = false
        mLiveTv.paint.isFakeBoldText = false
        mVideoTv.paint.isFakeBoldText = false

        mAllIcon.visibility = View.GONE
        mAnchorIcon.visibility = View.GONE
        mLiveIcon.visibility = View.GONE
        mVideoIcon.visibility = View.GONE
    }

    /**
     * Runs for every key event on a tab, both down and up, and clears all highlights first; only
     * DPAD_RIGHT re-highlights the tab, and only when its page reports getFocusCanRight(). For
     * example, right on Anchor with that true clears all tabs and then marks Anchor, while any
     * other key leaves all four plain. Returning false lets the default focus search still move
     * focus.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        initTabs()
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            when (v?.id) {
                R.id.tv_all_tab -> {
                    // The All tab reuses chooseAllTab, while the other three repeat the same
                    // styling inline.
                    if (mAllFragment.getFocusCanRight()) {
                        //全部
                        chooseAllTab()
                    }
                }
                R.id.tv_anchor_tab -> {
                    //主播
                    if (mAnchorFragment.getFocusCanRight()) {
                        mAnchorTv.setTextColor(Color.parseColor("#ec692f"))
                        mAnchorTv.paint.isFakeBoldText = true
                        mAnchorIcon.visibility = View.VISIBLE
                    }
                }
                R.id.tv_live_tab -> {
                    //直播
                    if (mLiveFragment.getFocusCanRight()) {
                        mLiveTv.setTextColor(Color.parseColor("#ec692f"))
                        mLiveTv.paint.isFakeBoldText = true
                        mLiveIcon.visibility = View.VISIBLE
                    }
                }
                R.id.tv_video_tab -> {
                    //视频
                    if (mVideoFragment.getFocusCanRight()) {
                        mVideoTv.setTextColor(Color.parseColor("#ec692f"))
                        mVideoTv.paint.isFakeBoldText = true
                        mVideoIcon.visibility = View.VISIBLE
                    }
                }
            }
        }

        return false
    }

    /**
     * Focuses the tab at index num, which shows its page through onFocusChange; for 1–3 it also
     * clears the All tab's highlight. A value outside 0..3 changes nothing.
     */
    fun requestFocus(num: Int) {
        when (num) {
            0 -> {
                //全部
                mAllTv.requestFocus()
            }
            1 -> {
                //主播
                mAnchorTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }
            2 -> {
                //直播
                mLiveTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }
            3 -> {
                //视频
                mVideoTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Handles from DelayUtils.delay, kept so onDestroy can dispose a highlight timer that has not
     * fired yet.
     */
    private var anchorDisposable: Disposable? = null
    private var liveDisposable: Disposable? = null
    private var videoDisposable: Disposable? = null

    /**
     * Only applies the highlight style; it neither moves focus nor schedules a delay.
     */
    fun chooseAllTab() {
        mAllTv.setTextColor(Color.parseColor("#ec692f"))
        mAllTv.paint.isFakeBoldText = true
        mAllIcon.visibility = View.VISIBLE
    }

    /**
     * Focusing the tab first shows the anchor page through onFocusChange. If that page allows
     * moving right, the highlight and the focus move into the grid wait 100 ms.
     */
    fun chooseAnchorTab() {
        mAnchorTv.requestFocus()

        if (mAnchorFragment.getFocusCanRight()) {
            anchorDisposable = DelayUtils.delay(100,
                    object : DelayUtils.TimerCallback {
                        override fun onDelay(time: Long) {
                            // Clears the other tabs before marking this one, so exactly one tab
                            // ends up highlighted.
                            initTabs()
                            mAnchorTv.setTextColor(Color.parseColor("#ec692f"))
                            mAnchorTv.paint.isFakeBoldText = true
                            mAnchorIcon.visibility = View.VISIBLE
                            // getChildAt(0) gives null when the grid has no children, for example
                            // with no results, and the ?. call then skips the focus request.
                            val childAt = mAnchorFragment.mGridView.getChildAt(0)
                            childAt?.requestFocus()
                        }
                    }
            )
        }
    }

    /**
     * Same sequence as chooseAnchorTab, applied to the live tab and its page.
     */
    fun chooseLiveTab() {
        mLiveTv.requestFocus()

        if (mLiveFragment.getFocusCanRight()) {
            liveDisposable = DelayUtils.delay(100,
                    object : DelayUtils.TimerCallback {
                        override fun onDelay(time: Long) {
                            initTabs()
                            mLiveTv.setTextColor(Color.parseColor("#ec692f"))
                            mLiveTv.paint.isFakeBoldText = true
                            mLiveIcon.visibility = View.VISIBLE
                            val childAt = mLiveFragment.mGridView.getChildAt(0)
                            childAt?.requestFocus()
                        }
                    }
            )
        }
    }

    /**
     * Same sequence as chooseAnchorTab, applied to the video tab and its page.
     */
    fun chooseVideoTab() {
        mVideoTv.requestFocus()
        if (mVideoFragment.getFocusCanRight()) {
            videoDisposable = DelayUtils.delay(100,
                    object : DelayUtils.TimerCallback {
                        override fun onDelay(time: Long) {
                            initTabs()

                            mVideoTv.paint.isFakeBoldText = true
                            mVideoTv.setTextColor(Color.parseColor("#ec692f"))
                            mVideoIcon.visibility = View.VISIBLE
                            val childAt = mVideoFragment.mGridView.getChildAt(0)
                            childAt?.requestFocus()
                        }
                    }
            )
        }
    }

    /**
     * Uses one transaction per fragment: id 2 shows index 2 and hides 0, 1 and 3, while an id
     * outside 0..3 hides all four. commitAllowingStateLoss keeps a call made after the state is
     * saved from throwing.
     */
    fun showFragment(id: Int) {
        fragments.indices.forEach {
            if (id == it) {
                fragments[it]?.let { supportFragmentManager.beginTransaction().show(it).commitAllowingStateLoss() }
            } else {
                fragments[it]?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
            }
        }
    }

    companion object {

        /**
         * Puts the keyword under the same "keyword" key that onCreate reads back.
         */
        fun start(context: Context, keyword: String) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }

    /**
     * Each handle is null if its choose method never scheduled a delay; the isDisposed check skips
     * timers that are already finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        anchorDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        liveDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        videoDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }
}
