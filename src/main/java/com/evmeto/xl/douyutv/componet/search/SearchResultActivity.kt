/*
 * Search results screen with four tabs, each paired with a fragment stacked in one container: All,
 * Anchor, and two tabs backed by SearchVideoFragment with searchType 1 and 2. The keyword arrives
 * as an Intent extra through start and is pushed into all four fragments in initView. Focus on a
 * tab shows its fragment through onFocusChange and showFragment. Key presses rebuild the tab
 * highlight: resetTabs clears every tab, and a right D-pad press marks the tab it came from when
 * that tab's fragment has data. The focus*Tab methods let callers jump to a tab and, after a 100
 * ms delay, into the first item of its grid.
 */
package com.evmeto.xl.douyutv.componet.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.kit.ButterKnifeUtils
import com.evmeto.tv.frame.mvp.LazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.componet.search.fragment.SearchAllFragment
import com.evmeto.xl.douyutv.componet.search.fragment.SearchAnchorFragment
import com.evmeto.xl.douyutv.componet.search.fragment.SearchVideoFragment
import com.evmeto.xl.douyutv.utils.TimerObservables

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchResultActivity : TVBaseActivity(), View.OnFocusChangeListener, View.OnKeyListener {

    @BindView(R.id.tv_1)
    lateinit var mAllTv: TextView

    @BindView(R.id.tv_2)
    lateinit var mAnchorTv: TextView

    @BindView(R.id.tv_3)
    lateinit var mLiveTv: TextView

    @BindView(R.id.tv_3_1)
    lateinit var mVideoTv: TextView

    @BindView(R.id.searchResult_chooseAll_view)
    lateinit var mAllIcon: View

    @BindView(R.id.searchResult_chooseAnchor_view)
    lateinit var mAnchorIcon: View

    @BindView(R.id.searchResult_chooseLive_view)
    lateinit var mLiveIcon: View

    @BindView(R.id.searchResult_chooseVideo_view)
    lateinit var mVideoIcon: View

    private val allFragment = SearchAllFragment()
    private val anchorFragment = SearchAnchorFragment()
    private val videoFragment = SearchVideoFragment()
    /**
     * Same fragment class as videoFragment, but a separate instance with searchType 2 behind the
     * fourth tab.
     */
    private val secondVideoFragment = SearchVideoFragment()

    /**
     * Index order 0–3 matches the tab order used by selectTab, showFragment and onFocusChange; the
     * slots are filled in initView, and showFragment skips any slot still null.
     */
    private val fragments = arrayOfNulls<LazyFragment>(4)

    private var keyword: String = ""

    companion object {
        fun start(context: Context, keyword: String) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initState(savedInstanceState: Bundle?) {

    }

    override fun initExtras(extras: Bundle?) {

    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initView() {
        ButterKnifeUtils.bind(this)

        // A missing extra becomes an empty keyword rather than null, so every fragment gets a
        // string.
        keyword = intent.getStringExtra("keyword") ?: ""
        allFragment.setKeyword(keyword)
        anchorFragment.setKeyword(keyword)
        videoFragment.keyword = keyword
        secondVideoFragment.keyword = keyword

        // The two video fragments differ only in searchType: 1 for the tab at index 2 and 2 for
        // the tab at index 3.
        videoFragment.searchType = 1
        secondVideoFragment.searchType = 2

        fragments[0] = allFragment
        fragments[1] = anchorFragment
        fragments[2] = videoFragment
        fragments[3] = secondVideoFragment

        // A screen re-created from saved state first drops the pages it got back, which show/hide
        // would never reach.
        val restored = supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }
        // The removal is committed before the new instances are added, so the container holds only
        // the four fragments this activity refers to.
        if (restored.isNotEmpty()) supportFragmentManager.beginTransaction().apply { restored.forEach { remove(it) } }.commit()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, allFragment)
            .commit()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, anchorFragment)
            .commit()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, videoFragment)
            .commit()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, secondVideoFragment)
            .commit()

        // Showing index 0 hides the other three, so after setup only the All results are visible.
        showFragment(0)

        mAllTv.onFocusChangeListener = this
        mAnchorTv.onFocusChangeListener = this
        mLiveTv.onFocusChangeListener = this
        mVideoTv.onFocusChangeListener = this

        mAllTv.setOnKeyListener(this)
        mAnchorTv.setOnKeyListener(this)
        mLiveTv.setOnKeyListener(this)
        mVideoTv.setOnKeyListener(this)

        // Focusing the All tab also fires onFocusChange, which shows fragment 0 again.
        selectTab(0)
    }

    /**
     * Indices 1–3 focus their tab and also clear the All tab's highlight, leaving other tabs'
     * highlights as they are. Index 0 only focuses, and any other index does nothing.
     */
    fun selectTab(index: Int) {
        when (index) {
            0 -> {
                mAllTv.requestFocus()
            }

            1 -> {
                mAnchorTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }

            2 -> {
                mLiveTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }

            3 -> {
                mVideoTv.requestFocus()
                mAllTv.setTextColor(Color.parseColor("#f6f6f6"))
                mAllTv.paint.isFakeBoldText = false
                mAllIcon.visibility = View.GONE
            }
        }
    }

    // Shows the fragment at the given index and hides all others
    fun showFragment(index: Int) {
        // Each fragment gets its own transaction with commitAllowingStateLoss, so this also runs
        // after state is saved. Example: index 2 shows videoFragment and hides the other three,
        // while an index outside 0–3 hides all four.
        for (i in 0..(fragments.size - 1)) {
            val f = fragments[i] ?: continue
            if (index == i) {
                supportFragmentManager.beginTransaction().show(f)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction().hide(f)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun loadData() {

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only gaining focus switches pages and losing it is ignored, so the last focused tab's
        // page stays visible when focus leaves the tab bar.
        if (hasFocus) {
            when (v?.id) {
                R.id.tv_1 -> {
                    showFragment(0)
                }

                R.id.tv_2 -> {
                    showFragment(1)
                }

                R.id.tv_3 -> {
                    showFragment(2)
                }

                R.id.tv_3_1 -> {
                    showFragment(3)
                }

                else -> {

                }
            }
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Runs for every key and for both down and up events on a tab, so any key other than right
        // leaves all tabs unmarked.
        resetTabs()

        // A right press marks its source tab in orange and bold with its icon, but only if that
        // tab's fragment has data; with an empty page all tabs stay cleared.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            when (v?.id) {
                R.id.tv_1 -> {
                    if (allFragment.hasData()) {
                        mAllTv.setTextColor(Color.parseColor("#ec692f"))
                        mAllTv.paint.isFakeBoldText = true
                        mAllIcon.visibility = View.VISIBLE
                    }
                }

                R.id.tv_2 -> {
                    if (anchorFragment.hasData()) {
                        mAnchorTv.setTextColor(Color.parseColor("#ec692f"))
                        mAnchorTv.paint.isFakeBoldText = true
                        mAnchorIcon.visibility = View.VISIBLE
                    }
                }

                R.id.tv_3 -> {
                    if (videoFragment.hasData()) {
                        mLiveTv.setTextColor(Color.parseColor("#ec692f"))
                        mLiveTv.paint.isFakeBoldText = true
                        mLiveIcon.visibility = View.VISIBLE
                    }
                }

                R.id.tv_3_1 -> {
                    if (secondVideoFragment.hasData()) {
                        mVideoTv.setTextColor(Color.parseColor("#ec692f"))
                        mVideoTv.paint.isFakeBoldText = true
                        mVideoIcon.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Returning false never consumes the key, so the default focus navigation still runs after
        // the highlight change.
        return false
    }

    fun resetTabs() {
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
     * Marks only the All tab without clearing the others, so a single highlight needs resetTabs
     * first.
     */
    fun highlightAllTab() {
        mAllTv.setTextColor(Color.parseColor("#ec692f"))
        mAllTv.paint.isFakeBoldText = true
        mAllIcon.visibility = View.VISIBLE
    }

    fun focusAnchorTab() {
        // Requesting focus on the tab shows the anchor page through onFocusChange; with no data
        // the method stops there and focus stays on the tab.
        mAnchorTv.requestFocus()

        if (!anchorFragment.hasData()) {
            return
        }

        // A one-shot 100 ms timer delays the highlight and the move into the grid; its
        // subscription is handed to addDisposable, and timer errors are ignored.
        TimerObservables.startDelayedTimer(100L).subscribe(object : Observer<Long> {
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Long) {
                resetTabs()
                mAnchorTv.setTextColor(Color.parseColor("#ec692f"))
                mAnchorTv.paint.isFakeBoldText = true
                mAnchorIcon.visibility = View.VISIBLE

                // getChildAt(0) returns null when the grid has no child views, in which case focus
                // stays on the tab even though the highlight is already set.
                val focusView = anchorFragment.mGridView.getChildAt(0)
                focusView?.requestFocus()
            }

            override fun onComplete() {

            }
        })
    }

    fun focusLiveTab() {
        // Same flow as focusAnchorTab, for the tab at index 2 and videoFragment.
        mLiveTv.requestFocus()

        if (!videoFragment.hasData()) {
            return
        }

        TimerObservables.startDelayedTimer(100L).subscribe(object : Observer<Long> {
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Long) {
                resetTabs()
                mLiveTv.setTextColor(Color.parseColor("#ec692f"))
                mLiveTv.paint.isFakeBoldText = true
                mLiveIcon.visibility = View.VISIBLE

                val focusView = videoFragment.mGridView.getChildAt(0)
                focusView?.requestFocus()
            }

            override fun onComplete() {

            }
        })
    }

    fun focusVideoTab() {
        // Same flow for the tab at index 3 and secondVideoFragment; only the order of the bold and
        // colour calls differs, with the same visible result.
        mVideoTv.requestFocus()

        if (!secondVideoFragment.hasData()) {
            return
        }

        TimerObservables.startDelayedTimer(100L).subscribe(object : Observer<Long> {
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Long) {
                resetTabs()

                mVideoTv.paint.isFakeBoldText = true
                mVideoTv.setTextColor(Color.parseColor("#ec692f"))
                mVideoIcon.visibility = View.VISIBLE


                val focusView = secondVideoFragment.mGridView.getChildAt(0)
                focusView?.requestFocus()
            }

            override fun onComplete() {

            }
        })
    }
}
