/*
 * Shows a grid of video categories, with one row per top-level category holding that category's
 * subcategory items. Clicking a subcategory opens a result screen for it. The row adapter is built
 * in the constructor. initData then asks the presenter for the catalog, but only while that
 * adapter is empty, and showData appends the returned rows. A host MainFragment talks to this
 * fragment through two lazily created adapter objects. It uses them to learn whether data is
 * ready, to forward key presses, and to receive calls that show or hide its header view.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.CateResultActivity
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.binding.CatalogPresenters
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.CatalogPresenter
import com.evmeto.xl.douyutv.fragment.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.HeaderItem
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

class CategoryFragment : WizardRowLazyFragment<CatalogPresenter>(), MainFragment.MainFragmentAdapterProvider, MainFragment.MainFragmentRowsAdapterProvider {

    /**
     * newPresenter hands back this one instance instead of building a new presenter on each call.
     */
    internal val mCatalogPresenter = CatalogPresenter()
    private var mMainFragmentAdapter: CategoryMainFragmentAdapter? = null
    private var mMainFragmentRowsAdapter: CategoryMainFragmentRowsAdapter? = null

    companion object {
        private val TAG = "CategoryFragment"
    }

    /**
     * Runs at construction, so getAdapter() is already set when initData and bindUI dereference it
     * with !!.
     */
    init {
        setupAdapter()
    }

    override fun newPresenter(): CatalogPresenter {
        return mCatalogPresenter
    }

    /**
     * Created on first request and reused afterwards. Until a host asks for it, the field stays
     * null, and bindUI and showHeader then skip every call to the host.
     */
    override fun getMainFragmentAdapter(): MainFragment.MainFragmentAdapter<*> {
        if (mMainFragmentAdapter == null) {
            mMainFragmentAdapter = CategoryMainFragmentAdapter(this)
        }
        return mMainFragmentAdapter as CategoryMainFragmentAdapter
    }

    override fun getMainFragmentRowsAdapter(): MainFragment.MainFragmentRowsAdapter<*> {
        if (mMainFragmentRowsAdapter == null) {
            mMainFragmentRowsAdapter = CategoryMainFragmentRowsAdapter(this)
        }
        return mMainFragmentRowsAdapter as CategoryMainFragmentRowsAdapter
    }

    override fun onRowSelected(parent: RecyclerView?, selectedChildViewHolder: RecyclerView.ViewHolder?,
                               position: Int, subposition: Int) {
        super.onRowSelected(parent, selectedChildViewHolder, position, subposition)
        // The header is only shown while the first row is selected
        showHeader(position <= 0)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_category
    }

    /**
     * Back does not leave the fragment; it jumps the grid to the first row and returns true, so
     * super.onKeyDown never sees it.
     */
    override fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getGridView()!!.scrollToPosition(0)
            return true
        }
        return super.onKeyDown(keyCode)
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        getGridView()!!.setWindowAlignmentOffset(DisplayUtils.dpToPx(context, 40f))
        // Tells the host the fragment is ready only if the host has already fetched the adapter;
        // otherwise there is no fragmentHost to notify.
        if (mMainFragmentAdapter != null) {
            mMainFragmentAdapter!!.fragmentHost!!.notifyDataReady(mMainFragmentAdapter!!)
        }
        setOnItemViewClickedListener(object : OnItemViewClickedListener {
            override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?,
                                       item: Any?,
                                       rowViewHolder: RowPresenter.ViewHolder?,
                                       row: Row?) {
                handleCateClick(itemViewHolder, item, rowViewHolder, row)
            }

            fun handleCateClick(itemViewHolder: Presenter.ViewHolder?,
                                item: Any?,
                                rowViewHolder: RowPresenter.ViewHolder?,
                                row: Row?) {
                // Only VideoCate2Bean items react to clicks. The ids and name are copied into a
                // LiveCate2Bean for CateResultActivity, and the cate2 name must not be null.
                if (item is VideoCate2Bean) {
                    val bean = LiveCate2Bean()
                    bean.setCate1Id(item.getCate1Id())
                    bean.setCate2Id(item.getCate2Id())
                    bean.setCate2Name(item.getCate2Name()!!)
                    CateResultActivity.startActivity(activity!!, bean, true)
                }
            }
        })
        bindAdapter(getAdapter())
    }

    /**
     * Only CatalogRow objects get a presenter here, so every row added to the adapter must be a
     * CatalogRow.
     */
    private fun setupAdapter() {
        val listRowPresenter = ClassPresenterSelector()
                .addClassPresenter(CatalogPresenters.CatalogRow::class.java, CatalogPresenters.CatalogRowPresenter())
        setAdapter(ArrayObjectAdapter(listRowPresenter))
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val adapter = getAdapter()!!
        // Skips the request when rows already exist, so initData running again after data arrived
        // does not reload or append duplicates.
        if (adapter.size() <= 0) {
            showLoading()
            getPresenter().requestCatalog()
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageStart(CategoryFragment::class.java)
    }

    override fun onStartLazy() {
        super.onStartLazy()
        PointManager.getInstance().addDot("click_page_cate|page_home")
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(CategoryFragment::class.java)
    }

    /**
     * Rows are appended to the existing adapter and never replace it. Each header id is the
     * category's index in data, so three categories get ids 0, 1 and 2. A category whose child
     * list is null throws at the !! below.
     */
    fun showData(data: List<VideoCate1Bean>) {
        for (i in data.indices) {
            val bean = data[i]
            val childCate2 = bean.getChildCate2()
            val adapter = ArrayObjectAdapter(CatalogPresenters.ItemPresenter())
            for (j in childCate2!!.indices) {
                adapter.add(childCate2[j])
            }
            val item = HeaderItem(i.toLong(), bean.getCateName())
            val catalogRow = CatalogPresenters.CatalogRow(item, adapter)
            // A category with 12 or more subcategories is laid out over two rows; one with 11
            // keeps the row presenter's default.
            if (childCate2.size >= 12) {
                catalogRow.setRowCount(2)
            }
            getAdapter()!!.add(catalogRow)
        }
        // Called once after all rows are added, not once per row.
        getGridView()!!.notifyMoreLoaded()
    }

    /**
     * Does nothing unless the host has already created the main fragment adapter.
     */
    override fun showHeader(show: Boolean) {
        if (mMainFragmentAdapter != null) {
            mMainFragmentAdapter!!.fragmentHost!!.showHeaderView(show)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Exposes the fragment's loaded and scrolling state to the host as properties. It also
     * forwards key presses, so the back-key handling above applies when the host dispatches keys.
     */
    class CategoryMainFragmentAdapter(fragment: CategoryFragment) : MainFragment.MainFragmentAdapter<CategoryFragment>(fragment) {
        override val isDataReady: Boolean
            get() = fragment.isDataLoaded()

        override val isScrolling: Boolean
            get() = fragment.isScrolling()

        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }
    }

    /**
     * Adds nothing to the base rows adapter beyond binding it to this fragment.
     */
    class CategoryMainFragmentRowsAdapter(fragment: CategoryFragment) : MainFragment.MainFragmentRowsAdapter<CategoryFragment>(fragment)
}
