/*
 * Shows live categories as Leanback rows, one row of cards per top-level category that has
 * subcategories. On lazy load, rows come from the list cached in CategoryManager, or the presenter
 * is asked to load it. Clicking a subcategory card opens CateResultActivity and sets
 * refreshPending, so onResume restores header visibility from the last selected row. StateIndex
 * events on the bus clear the rows and reload them. LiveCategoryAdapter passes header focus,
 * scrolling state and key handling to the host MainFragment.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.contract.LiveCategoryCardContract
import com.evmeto.xl.douyutv.manager.CategoryManager
import com.evmeto.xl.douyutv.presenter.CategoryPresenter2
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import app.state.StateIndex
import app.bus.RxBusHolder

class LiveCategoryFragment : WizardRowLazyFragment<CategoryPresenter2>(), MainFragment.MainFragmentAdapterProvider {

    private var mainFragmentAdapter: LiveCategoryAdapter? = null
    private var categories: ArrayList<LiveCate1Bean>? = null

    /**
     * Set when a subcategory is opened, and cleared in onResume, so header visibility is restored
     * once per return.
     */
    var refreshPending = false
    /**
     * Last row position reported by onRowSelected; zero or below means the first row, where the
     * header is shown.
     */
    private var selectedRowPosition = 0


    
    /**
     * Created with the fragment, attached in onFragmentAttached and detached in
     * onFragmentDetached.
     */
    val presenter = CategoryPresenter2()

    /**
     * Index 1 reloads at once, index 2 scrolls to the top and reloads after 300 ms, and other
     * indexes are ignored; rows are cleared first so a reload does not append to the old rows.
     */
    private fun handleRefreshEvent(event: StateIndex) {
       when(event.index){
           1->{
               markVisible()
               rowsAdapter?.clear()
               presenter.loadCategories()
           }
           2->{
               gridView!!.scrollToPosition(0)
               handler.postDelayed({
                   markVisible()
                   rowsAdapter?.clear()
                   presenter.loadCategories()
                }, 300)
           }
       }
    }

    private fun onCateItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        // Only second-level category items open results; clicks on any other item do nothing.
        if (item is LiveCate2Bean) {
            refreshPending = true
            CateResultActivity.startLive(requireActivity(), item)
        }
    }

    private fun initAdapter() {
        // Only LiveCategoryCardContract.Row is mapped to a presenter, so every row added to this
        // adapter must be of that class.
        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(
            LiveCategoryCardContract.Row::class.java, LiveCategoryCardContract.CateCardRowPresenter()
        )
        setAdapter(ArrayObjectAdapter(presenterSelector))
    }



    /**
     * Back is consumed after scrolling to the first position, so it does not reach the base
     * handling; other keys go to the base class.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                gridView!!.scrollToPosition(0)
                return true
            }
        }
        return super.shouldInterceptKey(keyCode)
    }
    override fun getLayoutResourceId(): Int = R.layout.fragment_categories

    companion object Factory {

        fun create() : LiveCategoryFragment {
            val args = Bundle()

            val fragment = LiveCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun markResumed() {
        super.markResumed()
        clearVisible()
    }

    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        // Created once and reused, so the host always gets the same adapter instance.
        if(mainFragmentAdapter == null){
            mainFragmentAdapter = LiveCategoryAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    class LiveCategoryAdapter(fragment: LiveCategoryFragment)
        : MainFragment.FragmentAdapter<LiveCategoryFragment>(fragment) {

        override fun canFocusHeaders(): Boolean {
            // Headers can take focus only while the fragment reports no data.
            return fragment.isDataEmpty()
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(keyCode: Int) : Boolean{
            return fragment.shouldInterceptKey(keyCode)
        }
    }

    override fun initListeners() {
        addDisposable(RxBusHolder.getBus().observe(this, StateIndex::class.java).subscribe { event -> handleRefreshEvent(event) })
    }
    override fun initView(rootView: View) {
        super.initView(rootView)
        gridView!!.windowAlignmentOffset = resources.getDimensionPixelSize(R.dimen.global_padding_start)

        // If the host already asked for the adapter, it is told the adapter is attached once the
        // views exist.
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.getHost()!!.onAdapterAttached(mainFragmentAdapter!!)
        }

        setOnItemViewClickedListener {
                itemViewHolder, item, rowViewHolder, row ->
            onCateItemClicked(itemViewHolder, item, rowViewHolder, row)
        }
        setAdapter(rowsAdapter)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun lazyLoad(){
        super.lazyLoad()
            // Loads only when no rows exist, so a repeat lazy load does not duplicate rows; the
            // cached categories are used before asking the presenter.
            if (rowsAdapter!!.size() <= 0) {
                markVisible()
                categories = CategoryManager.instance.categories
                if (categories != null) {
                    populateRows(categories!!)
                } else {
                    presenter.loadCategories()
                }
            }
    }


    override fun onFragmentAttached() {
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(this@LiveCategoryFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (refreshPending) {
            refreshPending = false
            setTitleVisible(selectedRowPosition <= 0)
        }
        AnalyticsHelper.onPageStart(this@LiveCategoryFragment::class.java)
    }

    override fun onRowSelected(
        parent: RecyclerView,
        itemView: RecyclerView.ViewHolder?,
        selectedPosition: Int,
        selectedSubPosition: Int
    ) {
        super.onRowSelected(parent, itemView, selectedPosition, selectedSubPosition)
        // For example, selecting row 3 hides the header, and returning to row 0 shows it again.
        selectedRowPosition = selectedPosition
        setTitleVisible(selectedPosition <= 0)
    }

    override fun onFragmentDetached() {
        presenter.detachView()
    }


    override fun isEventBusEnabled(): Boolean = true

    fun populateRows(list: List<LiveCate1Bean>) {
        clearVisible()
        // The category index i is used as the header id even when categories are skipped, so ids
        // can have gaps: categories A (3 subcategories), B (none) and C (12) give rows with ids 0
        // and 2.
        for (i in 0 until list.size) {
            val cate1 = list[i]
            val cate2List = cate1.cate2List
            // The row adapter is created before the emptiness check, and a skipped category
            // discards it.
            val rowAdapter = ArrayObjectAdapter(LiveCategoryCardContract.Presenter())
            if (cate2List == null || cate2List.size == 0) {
                continue
            }
            for (j in 0 until cate2List.size) {
                rowAdapter.add(cate2List[j])
            }
            val header = HeaderItem(i.toLong(), cate1.cateName) //分类标题
            val row =  LiveCategoryCardContract.Row(header, rowAdapter)
            // Twelve or more subcategories are laid out in two lines of cards.
            if (cate2List.size >= 12) {
                row.setNumRows(2)
            }
            rowsAdapter!!.add(row)
        }
        // Called after all rows are added, so the grid stops expecting more data.
        gridView!!.markNoMoreData()
    }

    protected fun setTitleVisible(visible: Boolean) {
        // Does nothing until the host has asked for the adapter.
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.getHost()!!.onHeaderVisibility(visible)
        }
    }


    /**
     * The row adapter is installed at construction, before any view exists.
     */
    init {
        initAdapter()
    }
}
