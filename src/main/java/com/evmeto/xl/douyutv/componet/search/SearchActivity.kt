/*
 * Search entry screen for the TV app. An on-screen TvKeyBoardView feeds text into onTextChanged,
 * which echoes it in a text view and switches between a hot-search fragment and a guess fragment
 * stacked in one container. Empty text shows the styled hint and the hot list. Non-empty text of
 * up to 20 characters becomes the guess fragment's keyword, and that fragment is shown instead.
 * onResume puts everything back to the empty state and moves focus onto the keyboard, so returning
 * to the screen starts from a blank search.
 */
package com.evmeto.xl.douyutv.componet.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.kit.ButterKnifeUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.componet.search.fragment.SearchGuessFragment
import com.evmeto.xl.douyutv.componet.search.fragment.SearchHotFragment
import com.evmeto.xl.douyutv.extension.logWarning
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.widget.TvKeyBoardView

class SearchActivity : TVBaseActivity(), TvKeyBoardView.OnTextChangedListener {

    @BindView(R.id.search_ll_keyboard)
    lateinit var mKeyBoard: TvKeyBoardView

    @BindView(R.id.search_tv_content)
    lateinit var mSearchContentTv: TextView

    /**
     * A var rather than a val so initView can swap in the instance restored by the fragment
     * manager; all later show and hide calls go through these fields.
     */
    private var hotFragment = SearchHotFragment()
    private var guessFragment = SearchGuessFragment()

    /**
     * Spans are added to this one instance in initView, so the styling is built once and reused
     * each time the hint is shown.
     */
    private val hintText = SpannableString("输入直播间主播的首字母或全拼")

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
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
        // Index ranges over the 14-character hint: characters 0–8 and 11–12 get the smaller size
        // and the grey #a5a6b5, while 8–11 and 12–14 keep the normal size in #eeeeee. End indices
        // must stay within the hint's length.
        hintText.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.search_hint_small_text_size), false), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintText.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.search_hint_small_text_size), false), 11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        hintText.setSpan(ForegroundColorSpan(Color.parseColor("#a5a6b5")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintText.setSpan(ForegroundColorSpan(Color.parseColor("#eeeeee")), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintText.setSpan(ForegroundColorSpan(Color.parseColor("#a5a6b5")), 11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        hintText.setSpan(ForegroundColorSpan(Color.parseColor("#eeeeee")), 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mKeyBoard.setOnTextChangedListener(this)
        // Both fragments go into the same container; onTextChanged and onResume decide which one
        // is visible. A screen re-created from saved state gets them back and reuses them.
        val restoredHot = supportFragmentManager.findFragmentByTag("search_hot") as? SearchHotFragment
        if (restoredHot != null) hotFragment = restoredHot
        else supportFragmentManager.beginTransaction().add(R.id.fragment_container_hot, hotFragment, "search_hot")
            .commit()
        val restoredGuess = supportFragmentManager.findFragmentByTag("search_guess") as? SearchGuessFragment
        if (restoredGuess != null) guessFragment = restoredGuess
        else supportFragmentManager.beginTransaction().add(R.id.fragment_container_hot, guessFragment, "search_guess")
            .commit()
    }

    override fun loadData() {

    }

    override fun onTextInput(text: String) {
        logWarning("jia", text)
    }

    override fun onTextChanged(text: String) {
        // Clearing the text also empties the guess list, so old suggestions are not shown the next
        // time the guess fragment appears.
        if (TextUtils.isEmpty(text)) {
            mSearchContentTv.text = hintText
            supportFragmentManager.beginTransaction().show(hotFragment)
                .commit()
            supportFragmentManager.beginTransaction().hide(guessFragment)
                .commit()

            guessFragment?.guessRowAdapter?.clear()
        } else if (text.length <= 20) {
            mSearchContentTv.text = text
            // This orange text colour is never reset, but the hint's colour spans cover all 14 of
            // its characters, so the hint still shows its own colours.
            mSearchContentTv.setTextColor(Color.parseColor("#ec692f"))

            // Set on every accepted change, so the guess fragment holds the latest text whenever
            // it becomes visible.
            guessFragment.keyword = text

            supportFragmentManager.beginTransaction().show(guessFragment)
                .commit()
            supportFragmentManager.beginTransaction().hide(hotFragment)
                .commit()
        }
    }


    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPauseContext(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onResumeContext(this)
        // The keyboard is reset and the display set to the hint directly, then the hot fragment is
        // shown and the guess fragment hidden, so every resume starts from a blank search.
        mKeyBoard.reset()
        mSearchContentTv.text = hintText
        focusKeyBoard()
        // commitAllowingStateLoss lets these transactions go through even after the fragment
        // manager's state has been saved, at the cost of losing the change if the activity is then
        // re-created.
        supportFragmentManager.beginTransaction().show(hotFragment)
            .commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(guessFragment)
            .commitAllowingStateLoss()
    }

    fun updateSearchState(show: Boolean) {
    }

    fun focusKeyBoard() {
        // Focus goes to the keyboard's first child; a keyboard with no children leaves focus where
        // it was.
        val keyBoardChild = mKeyBoard.getChildAt(0)
        if (keyBoardChild != null) {
            keyBoardChild.requestFocus()
        }
    }
}
