/*
 * Runs a search screen that pairs an on-screen TV keyboard with two fragments sharing one
 * container. The hot fragment is shown while the query is empty and the guess fragment while a
 * query is typed. The activity listens to the keyboard's text changes, passes the query to the
 * guess fragment and shows either the query or a styled hint. Each resume resets the keyboard,
 * restores the hint and the hot fragment, and focuses the first key.
 */
package com.evmeto.xl.douyutv.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import butterknife.BindView
import com.evmeto.tv.frame.kit.FrameKit
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.extension.log
import com.evmeto.xl.douyutv.fragment.search.SearchGuessFragment
import com.evmeto.xl.douyutv.fragment.search.SearchHotFragment
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.view.TvKeyBoardView
import com.trello.rxlifecycle2.components.support.RxFragmentActivity

class SearchActivity : RxFragmentActivity(), TvKeyBoardView.OnTextChangedListener {


    /**
     * The keyboard and text view are filled in by FrameKit.bind in onCreate, so they can be used
     * only after that call.
     */
    @BindView(R.id.keyboard)
    lateinit var mKeyBoard: TvKeyBoardView
    @BindView(R.id.search_content_tv)
    lateinit var mSearchContentTv: TextView

    var mGuessIsShow = false

    private lateinit var mSearchHotFragment: SearchHotFragment
    private lateinit var mSearchGuessFragment: SearchGuessFragment
    /**
     * Hint text; its spans are set once in initView, and it is reused whenever the query becomes
     * empty.
     */
    private lateinit var msp: SpannableString


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    /**
     * Runs at construction, before onCreate, so these lateinit fields are ready for initView and
     * the fragment transactions.
     */
    init {
        mSearchHotFragment = SearchHotFragment()
        mSearchGuessFragment = SearchGuessFragment()
        msp = SpannableString("输入直播间主播的首字母或全拼")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        FrameKit.bind(this)
        initView()
        // After recreation, the fragment manager already holds fragments under these tags. Reusing
        // them keeps the fields pointing at the attached instances instead of adding a second copy
        // to the container.
        val restoredHot = supportFragmentManager.findFragmentByTag("search_hot") as? SearchHotFragment
        if (restoredHot != null) mSearchHotFragment = restoredHot
        else supportFragmentManager.beginTransaction().add(R.id.frame_search, mSearchHotFragment, "search_hot").commit()
        val restoredGuess = supportFragmentManager.findFragmentByTag("search_guess") as? SearchGuessFragment
        if (restoredGuess != null) mSearchGuessFragment = restoredGuess
        else supportFragmentManager.beginTransaction().add(R.id.frame_search, mSearchGuessFragment, "search_guess").commit()
    }

    private fun initView() {
        // The 14-character hint splits into the ranges 0..8, 8..11, 11..12 and 12..14. The grey
        // ranges get a 28 px size, and 8..11 (首字母) and 12..14 (全拼) get the lighter color. Every
        // character carries a color span, so the orange set in onAfterChanged never tints the
        // hint.
        msp.setSpan(AbsoluteSizeSpan(28), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(AbsoluteSizeSpan(28), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(ForegroundColorSpan(Color.parseColor("#a5a6b5")), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(ForegroundColorSpan(Color.parseColor("#eeeeee")), 8, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(ForegroundColorSpan(Color.parseColor("#a5a6b5")), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(ForegroundColorSpan(Color.parseColor("#eeeeee")), 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mKeyBoard.setOnTextChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onResume(this)
        // Clears any earlier query so the hint and the hot fragment shown next match the keyboard.
        mKeyBoard.reset()
        mSearchContentTv.text = msp
        refreshKeyBoardFocus()
        supportFragmentManager.beginTransaction().show(mSearchHotFragment).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(mSearchGuessFragment).commitAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPause(this)
    }

    fun refreshKeyBoardFocus() {
        // getChildAt returns null when the keyboard has no children, so focus is requested only if
        // a first key exists.
        val v = mKeyBoard.getChildAt(0)
        v?.requestFocus()
    }

    override fun onAfterChanged(content: String) {
        if (TextUtils.isEmpty(content)) {
            mSearchContentTv.text = msp
            supportFragmentManager.beginTransaction().show(mSearchHotFragment).commit()
            supportFragmentManager.beginTransaction().hide(mSearchGuessFragment).commit()
            // clear guess data when text is empty
            mSearchGuessFragment.bridgeAdapter?.a()
        } else if (content.length <= 20) {
            // Only queries of up to 20 characters update the display and the guess fragment; a
            // longer query leaves the previous text and fragment as they were.
            mSearchContentTv.text = content
            mSearchContentTv.setTextColor(Color.parseColor("#ec692f"))
            mSearchGuessFragment.setKeyWord(content)
            supportFragmentManager.beginTransaction().show(mSearchGuessFragment).commit()
            supportFragmentManager.beginTransaction().hide(mSearchHotFragment).commit()
        }
    }

    /**
     * Each change is only logged; onAfterChanged updates the display.
     */
    override fun onChanged(content: String) {
        "alex".log(content)
    }
}
