/*
 * Shows hot search keywords and the saved search history, each in a two-column vertical grid, and
 * opens the search result screen when a keyword in either grid is clicked. The fragment creates
 * its presenter when attached and drops it when detached; on resume it asks the presenter for
 * history and hot keywords, and on being shown again it asks for history only. showHotKeywords,
 * hideHotSearch and showHistory are the public methods that change the views and adapters. The
 * clear button empties history through SearchHistory and hides the history section when that
 * succeeds, and it scales up while focused.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.SearchHistoryAdapter
import com.evmeto.xl.douyutv.adapter.SearchHotAdapter
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.presenter.search.SearchHotPresenter
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.SearchHistory

class SearchHotFragment : TVBaseFragment<SearchHotPresenter>(), View.OnClickListener, View.OnFocusChangeListener, SearchHotAdapter.OnHotKeywordClickListener, SearchHistoryAdapter.OnHistoryKeywordClickListener {
    override fun getLayoutId(): Int = R.layout.fragment_search_hot

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Set in onFragmentAttached and reset to null in onFragmentDetached; every use goes through ?.
     * so lifecycle calls outside that window do nothing.
     */
    private var presenter: SearchHotPresenter? = null

    @BindView(R.id.rv_hot_search)
    lateinit var mHotSearchRv: RecyclerView
    @BindView(R.id.rl_history)
    lateinit var mHistoryRv: RecyclerView
    @BindView(R.id.rl_clear_history)
    lateinit var mClearHistory: RelativeLayout
    @BindView(R.id.rl_search_history)
    lateinit var mHistoryContent: RelativeLayout
    @BindView(R.id.tv_hot_search_title)
    lateinit var mHotTitle: TextView

    /**
     * Both adapters stay null until initView runs; bindListeners and the show methods dereference
     * them with !!, so calling those earlier throws NullPointerException.
     */
    private var hotAdapter: SearchHotAdapter? = null
    private var historyAdapter: SearchHistoryAdapter? = null

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Two spans with vertical orientation gives two columns that grow downward; the history
        // grid below uses the same layout and decoration.
        val hotLayoutManager = GridLayoutManager(context, 2).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mHotSearchRv.layoutManager = hotLayoutManager
        mHotSearchRv.addItemDecoration(DividerGridItemDecoration(13))
        val historyLayoutManager = GridLayoutManager(context, 2).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mHistoryRv.layoutManager = historyLayoutManager
        mHistoryRv.addItemDecoration(DividerGridItemDecoration(13))
        hotAdapter = SearchHotAdapter(requireContext())
        mHotSearchRv.adapter = hotAdapter
        historyAdapter = SearchHistoryAdapter(requireContext())
        mHistoryRv.adapter = historyAdapter
        // Must come after both adapters are assigned, because bindListeners dereferences them with
        // !!.
        bindListeners()
    }

    /**
     * Both keyword callbacks open the same result screen with the clicked keyword as the query.
     */
    override fun onKeywordClick(keyword: String) {
        SearchResultActivity.start(requireContext(), keyword)
    }

    override fun onKeywordClick2(keyword: String) {
        SearchResultActivity.start(requireContext(), keyword)
    }

    override fun onFragmentAttached() {
        presenter = SearchHotPresenter()
        presenter?.attachView(this)
    }

    // Only the "clear history" button is registered for clicks
    override fun onClick(v: View?) {
        // On success the history section is hidden and a success toast is shown; on failure it is
        // kept visible and a failure toast is shown.
        if (SearchHistory.clearSearchHistory()) {
            mHistoryContent.visibility = View.GONE
            showToast("清除成功")
        } else {
            mHistoryContent.visibility = View.VISIBLE
            showToast("失败了")
        }
    }


    /**
     * v is forced non-null; the clear-history layout is the only view this listener is registered
     * on. Focus scales it to 110% over 300 ms, and losing focus scales it back to 100%.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            v!!.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300)
        } else {
            v!!.animate().scaleX(1f).scaleY(1f).setDuration(300)
        }
    }

    /**
     * Hiding and showing a fragment does not trigger onResume, so history is refreshed here when
     * the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            presenter?.showSearchHistory()
    }


    /**
     * Reloads both sections each time the fragment resumes, so history saved on another screen
     * appears on return.
     */
    override fun onResume() {
        super.onResume()
        presenter?.showSearchHistory()
        presenter?.loadHotSearch()
    }

    override fun onFragmentDetached() {
        presenter?.detachView()
        presenter = null
    }

    fun bindListeners() {
        mClearHistory.setOnClickListener(this)
        mClearHistory.onFocusChangeListener = this
        hotAdapter!!.setListener(this)
        historyAdapter!!.setListener(this)
    }

    /**
     * Hides both the title and the grid; the info argument is ignored.
     */
    fun hideHotSearch(
            @Suppress("UNUSED_PARAMETER")
            info: String) {
        mHotTitle.visibility = View.GONE
        mHotSearchRv .visibility = View.GONE
    }

    fun showHotKeywords(list: List<String>) {
        mHotTitle.visibility = View.VISIBLE
        mHotSearchRv .visibility = View.VISIBLE
        // Replaces the hot grid's keywords with the given list after making the section visible.
        hotAdapter!!.setKeywords(list)
    }

    /**
     * A null or empty list hides the whole history section and leaves the adapter's previous
     * keywords unchanged.
     */
    fun showHistory(list: MutableList<String>?) {
        if (null == list || list.size == 0) {
            mHistoryContent.visibility = View.GONE
        } else {
            mHistoryContent.visibility = View.VISIBLE
            historyAdapter!!.setKeywords(list)
        }
    }
}
