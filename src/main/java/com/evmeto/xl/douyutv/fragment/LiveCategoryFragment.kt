/*
 * Shows a grid of category rows: each first-level category becomes a titled row of second-level
 * category cards, built from cached data or, when none is cached, from the presenter's load. The
 * fragment plugs into a host MainFragment through two lazily created adapters. The main adapter
 * forwards key presses and readiness to the fragment, and it is the channel through which the
 * header is shown or hidden. Row selection and returning from a clicked card both decide header
 * visibility from the selected row position. Refresh events from the event bus clear the rows and
 * reload, either at once or after scrolling to the top.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.event.RefreshEvent
import com.evmeto.xl.douyutv.fragment.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.manager.LiveCategoryManager
import com.evmeto.xl.douyutv.presenter.LiveCategoryPresenter
import com.evmeto.xl.douyutv.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.widget.LiveCategoryItems
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.HeaderItem
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * 分类页
 */

class LiveCategoryFragment : WizardRowLazyFragment<LiveCategoryPresenter>(),
        MainFragment.MainFragmentAdapterProvider,
        MainFragment.MainFragmentRowsAdapterProvider {

    /**
     * Created on the first getMainFragmentAdapter call. While it is null, bindUI skips notifying
     * the host and showHeader does nothing.
     */
    private var mainFragmentAdapter: MainFragmentAdapter? = null

    private var mainFragmentRowsAdapter: MainFragmentRowsAdapter? = null

    /**
     * Holds the cached list when initData found one; otherwise it stays null.
     */
    private var allTypeCateBean: ArrayList<LiveCate1Bean>? = null

    /**
     * Last selected row position, kept so onResume can restore header visibility after a card
     * click.
     */
    private var rowPosition = 0

    /**
     * Set when a card opens the result screen; onResume consumes it once.
     */
    private var click = false

    /**
     * Created with the fragment and returned by newPresenter, so the same instance is handed out
     * on every call.
     */
    internal val liveCategoryPresenter = LiveCategoryPresenter()

    override fun newPresenter(): LiveCategoryPresenter {
        return liveCategoryPresenter
    }

    /**
     * Registers the row presenter at construction, before any lifecycle callback runs.
     */
    init {
        setupAdapter()
    }

    fun setClick(click: Boolean) {
        this.click = click
    }

    /**
     * Creates the adapter on first use and returns the same one on later calls.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (mainFragmentRowsAdapter == null) {
            mainFragmentRowsAdapter = MainFragmentRowsAdapter(this)
        }
        return mainFragmentRowsAdapter!!
    }

    /**
     * The header shows only while the first row (position 0) or no row (a negative position) is
     * selected; for example, selecting row 3 hides it.
     */
    override fun onRowSelected(
            row: RecyclerView?,
            parent: RecyclerView.ViewHolder?,
            position: Int,
            childPosition: Int
    ) {
        super.onRowSelected(row, parent, position, childPosition)
        this.rowPosition = position
        this.showHeader(position <= 0)
    }

    /**
     * CategoryRow is the only class with a presenter in this selector, so showCateList adds only
     * that row type.
     */
    private fun setupAdapter() {
        val rowPresenters = ClassPresenterSelector()
                .addClassPresenter(LiveCategoryItems.CategoryRow::class.java,
                        LiveCategoryItems.CategoryRowPresenter())

        this.initAdapter(ArrayObjectAdapter(rowPresenters))
    }

    /**
     * Back jumps to the first row and consumes the key instead of passing it on.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

            getGridView()!!.scrollToPosition(0)
            return true
        }
        return super.onKeyDown(keyCode)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_category
    }

    /**
     * Offsets window alignment by 40dp and tells the host data is ready if its adapter already
     * exists. It then installs the click listener before binding lastAdapter.
     */
    override fun bindUI(view: View) {
        super.bindUI(view)
        val gridView = getGridView()
        gridView!!.windowAlignmentOffset = DisplayUtils.dp2px(context, 40f)
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.fragmentHost!!.notifyDataReady(mainFragmentAdapter!!)
        }
        // Only LiveCate2Bean cards react. The click flag is set so onResume can restore the
        // header, the result activity opens, and a click dot records the card's cate2Id as tid.
        setOnItemViewClickedListener(OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            if (item is LiveCate2Bean) {
                setClick(true)
                CateResultActivity.startActivity(activity!!, item)
                PointManager.getInstance().addDot("click_classify_tag|page_classify", PointManager.getExtString("tid", item.cate2Id.toString() + ""))
            }
        })
        bindAdapter(lastAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        PointManager.getInstance().addDot("init_page_classify|page_classify", PointManager.getExtString())
        // Loads only when no rows are bound, so existing rows are kept. The cache is tried first,
        // and the presenter load is the fallback.
        if (lastAdapter!!.size() <= 0) {
            showEmpty2()
            this.allTypeCateBean = LiveCategoryManager.getInstance().getCacheData()
            if (this.allTypeCateBean != null) {
                showCateList(this.allTypeCateBean!!)
            } else {
                presenter.loadData()//加载分类数据接口
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // After returning from a card click, header visibility is reapplied from the saved row
        // position. The flag is cleared so later resumes skip this step.
        if (click) {
            click = false
            showHeader(if (rowPosition <= 0) true else false)
        }
        PageTracker.onPageStart(LiveCategoryFragment::class.java)
    }

    override fun onStartLazy() {
        super.onStartLazy()
        PointManager.getInstance().addDot("click_page_cate|page_home")
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(LiveCategoryFragment::class.java)
    }

    /**
     * Rebuilds all rows. Each category with a non-empty cate2List becomes one row whose header id
     * is the category's index in the list, so ids skip the dropped empty categories. For example,
     * categories with 5, 0 and 14 entries give rows with ids 0 and 2, and the second of these gets
     * ratio 2.
     */
    fun showCateList(list: List<LiveCate1Bean>) {
        clearRows()
        val size = list.size
        for (i1 in 0 until size) {
            val oneTypeCate = list[i1]

            val listRowAdapter2 = ArrayObjectAdapter(LiveCategoryItems.CategoryCardPresenter())//内层adapter设置item样式
            val listRowHeader2 = HeaderItem(i1.toLong(), oneTypeCate.cateName)//左侧导航（菜单）
            val cate2s = oneTypeCate.cate2List
            if (cate2s == null || cate2s.size == 0) {
                continue
            }

            val size1 = cate2s.size
            run {
                var i = 0
                while (i < size1) {
                    listRowAdapter2.add(cate2s[i])
                    i++
                }
            }
            val listRow2 = LiveCategoryItems.CategoryRow(listRowHeader2, listRowAdapter2)//外层（cellList）adapter设置Row
            // Rows with 12 or more cards get ratio 2; smaller rows keep the row's default ratio.
            if (cate2s.size >= 12) {
                listRow2.ratio = 2
            }
            lastAdapter!!.add(listRow2)

        }
        // Runs after the loop even when every category was skipped.
        getGridView()!!.notifyAllLoaded()
    }

    class MainFragmentAdapter(fragment: LiveCategoryFragment) : MainFragment.MainFragmentAdapter<LiveCategoryFragment>(fragment) {

        /**
         * Readiness comes from the fragment's isCate1Level, not from whether any rows exist.
         */
        override val isDataReady: Boolean
            get() = fragment.isCate1Level

        override val isScrolling: Boolean
            get() = fragment.isScrolling

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }
    }

    class MainFragmentRowsAdapter(fragment: LiveCategoryFragment) : MainFragment.MainFragmentRowsAdapter<LiveCategoryFragment>(fragment)


    /**
     * Does nothing until the main adapter has been created.
     */
    override fun showHeader(isShow: Boolean) {
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.fragmentHost!!.showHeaderView(isShow)
        }
    }

    /**
     * Type 1 reloads at once; type 2 first scrolls to the top and reloads 300 ms later; other
     * types are ignored. Both paths show the empty view and clear the rows before loading.
     */
    override fun bindEvent() {
        EventBus.getInstance().toObservable(this, RefreshEvent::class.java).subscribe(object : Consumer<RefreshEvent> {
            override fun accept(event: RefreshEvent) {
                when (event.type) {
                    1-> {
                        showEmpty2()
                        lastAdapter?.clear()
                        presenter.loadData()//加载分类数据接口
                    }
                    2-> {
                        getGridView()!!.scrollToPosition(0)
                        mHandler.postDelayed({
                            showEmpty2()
                            lastAdapter?.clear()
                            presenter.loadData()//加载分类数据接口
                        }, 300)
                    }
                }
            }
        })
    }

    /**
     * Clears rows after the base error handling so no previous categories stay listed.
     */
    override fun showError() {
        super.showError()
        clearRows()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {

        private val TAG = "LiveCategoryFragment"

        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun newInstance(): LiveCategoryFragment {
            val args = Bundle()
            val fragment = LiveCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
