/*
 * Shows video categories as one leanback row per top-level category, with its sub-categories as
 * cards, and opens a result screen when a sub-category is clicked. The rows adapter is built at
 * construction; initData asks CategoryPresenter to load only while it is empty, and the
 * presenter's result comes back through loadCategories. The host main screen gets a lazily created
 * CategoryAdapter, which reports empty and scrolling state and forwards key-downs here. Row
 * selection turns the host's header navigation on only at the first row.
 */
package com.evmeto.xl.douyutv.componet.main.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.contract.CategoryCardContract
import com.evmeto.xl.douyutv.presenter.CategoryPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper

class CategoryFragment : WizardRowLazyFragment<CategoryPresenter>(), MainFragment.MainFragmentAdapterProvider {

    private var categoryAdapter: CategoryAdapter? = null
    private val presenter: CategoryPresenter = CategoryPresenter()

    init {
        initAdapter()
    }

    /**
     * Only CategoryCardContract.Row items have a presenter, so loadCategories must wrap each
     * category in that Row type.
     */
    private fun initAdapter() {
        val rowPresenter = CategoryCardContract.CateCardRowPresenter()
        val adapter = ArrayObjectAdapter(ClassPresenterSelector()
                .addClassPresenter(CategoryCardContract.Row::class.java, rowPresenter))
        rowsAdapter = adapter
    }

    /**
     * BACK scrolls the grid back to the top and is consumed; other keys go to the base class.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gridView!!.scrollToPosition(0)
            return true
        } else {
            return super.shouldInterceptKey(keyCode)
        }
    }

    /**
     * Created once on first request and reused, so the host and initView see the same instance.
     */
    override fun getMainFragmentAdapter(): MainFragment.FragmentAdapter<*> {
        if (categoryAdapter == null) {
            categoryAdapter = CategoryAdapter(this)
        }
        return categoryAdapter!!
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        gridView!!.windowAlignmentOffset = resources.getDimensionPixelSize(R.dimen.dp_50)
        // Only when the host has already requested the adapter; getHost() must then be non-null or
        // !! throws.
        if (categoryAdapter != null) {
            categoryAdapter!!.getHost()!!.onAdapterAttached(categoryAdapter!!)
        }
        setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
            if (item is VideoCate2Bean) {
                // Copies the ids and sub-category name into a LiveCate2Bean, the type
                // CateResultActivity.startVideo takes; other item types are ignored.
                val bean = LiveCate2Bean()
                bean.cate1Id = item.cate1Id
                bean.cate2Id = item.cate2Id
                bean.cate2Name = item.getCate2Name()
                CateResultActivity.startVideo(requireActivity(), bean, true)
            }
        })
        setAdapter(rowsAdapter)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Skips loading when rows already exist, so a rebuilt view does not add the categories a
        // second time.
        if (rowsAdapter!!.size() <= 0) {
            markVisible()
            presenter.loadCategories()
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
        AnalyticsHelper.onPageEnd(CategoryFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(CategoryFragment::class.java)
    }

    override fun onRowSelected(parent: RecyclerView, viewHolder: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
        super.onRowSelected(parent, viewHolder, position, subposition)
        // Positions 0 and below show the host navigation; any lower row hides it.
        setNavigationVisible(position <= 0)
    }

    override fun onFragmentDetached() {
        presenter.detachView()
    }

    /**
     * Each row's header id is its list index. A category with 12 or more sub-categories gets two
     * card rows, for example 12 gives numRows 2 while 11 keeps the default. childCate2 must be
     * non-null for every entry, and the grid is marked idle once all rows are added.
     */
    fun loadCategories(cateList: List<VideoCate1Bean>) {
        cateList.forEachIndexed { index, videoCate1Bean ->
            val childCate2 = videoCate1Bean.childCate2
            val cardPresenter = CategoryCardContract.Presenter()
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            for (video2Bean in childCate2!!) {
                listRowAdapter.add(video2Bean)
            }
            val headerItem = HeaderItem(index.toLong(), videoCate1Bean.cateName)
            val listRow = CategoryCardContract.Row(headerItem, listRowAdapter)
            if (childCate2.size >= 12) {
                listRow.numRows = 2
            }
            rowsAdapter!!.add(listRow)
        }
        gridView!!.markIdle()
    }

    /**
     * Does nothing until getMainFragmentAdapter has created the adapter; after that the host must
     * be set.
     */
    protected fun setNavigationVisible(visible: Boolean) {
        if (categoryAdapter != null) {
            categoryAdapter!!.getHost()!!.onHeaderVisibility(visible)
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_main_category
    }

    /**
     * Headers may take focus only while there is no data; scroll state and key-downs come from the
     * wrapped fragment.
     */
    class CategoryAdapter(fragment: CategoryFragment) : MainFragment.FragmentAdapter<CategoryFragment>(fragment) {

        override fun canFocusHeaders(): Boolean {
            return fragment.isDataEmpty()
        }

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun handleKeyDown(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }
}
