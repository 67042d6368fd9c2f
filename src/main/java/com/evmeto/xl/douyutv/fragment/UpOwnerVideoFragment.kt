/*
 * Shows one up owner's videos in a paged grid for remote-control navigation, and opens the player
 * when a card is clicked. onCreate reads up_id and list_type from the arguments that newInstance
 * stores, then builds the grid presenter and an ArrayObjectAdapter of VodDetailBean cards.
 * onViewCreatedLoad asks the presenter for the first page. Later pages are requested when the
 * grid's load-more listener fires or when selection reaches the last row; the presenter answers
 * through appendVideoList or appendLastVideoList. Key presses come from the host through
 * MainFragmentAdapter: back scrolls to the top, and up on the first row moves focus out to the
 * host.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.binding.VideoGridContract
import com.evmeto.xl.douyutv.bean.VodDetailBean
import com.evmeto.xl.douyutv.presenter.UpOwnerVideoPresenter
import com.evmeto.xl.douyutv.presenter.VodDetailPresenter
import com.evmeto.xl.douyutv.fragment.base.BaseGridLazyFragment
import com.evmeto.xl.douyutv.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.BaseGridView
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

class UpOwnerVideoFragment : BaseGridLazyFragment<UpOwnerVideoPresenter>(), UpOwnerSupportFragment.MainFragmentAdapterProvider {
    private var gridPresenter: VideoGridContract.Presenter2? = null
    private var upId: String? = null
    private var listType: String? = null
    private var mainFragmentAdapter: MainFragmentAdapter? = null

    /**
     * Forwards key presses from the host to the fragment's own onKeyDown.
     */
    class MainFragmentAdapter(fragment: UpOwnerVideoFragment) : UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerVideoFragment>(fragment) {
        override fun onKeyDown(keyCode: Int): Boolean {
            return fragment.onKeyDown(keyCode)
        }

    }

    /**
     * Creates the adapter once and reuses it; showHeader and keyInterceptListener read the field
     * directly, so they reach the host only after this method has run.
     */
    override fun getMainFragmentAdapter(): MainFragmentAdapter {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    override fun createPresenter(): UpOwnerVideoPresenter {
        return UpOwnerVideoPresenter()
    }

    /**
     * Does nothing while presenter is null; upId and listType are passed as stored, even if null.
     */
    private fun loadVideoList(){
        if (presenter != null) {
            val presenter = presenter as UpOwnerVideoPresenter
            presenter.loadVideoList(upId, listType)
        }
    }

    /**
     * Handles a page when more remain: items go to the end of the adapter, and notifyMoreLoaded
     * lets the grid ask for the next page.
     */
    fun appendVideoList(data: List<VodDetailBean>) {
        hideEmpty2()
        hideProgress2()
        if (adapter != null) {
            adapter!!.addAll(adapter!!.size(), data)
        }
        if (gridViewHolder != null) {
            gridViewHolder!!.gridView.notifyMoreLoaded()
        }
    }

    /**
     * Handles the final page: an empty list adds nothing, but notifyAllLoaded still runs so the
     * grid stops asking for more.
     */
    fun appendLastVideoList(data: List<VodDetailBean>) {
        hideEmpty2()
        hideProgress2()
        if (adapter != null && data.size > 0) {
            adapter!!.addAll(adapter!!.size(), data)
        }
        if (gridViewHolder != null) {
            gridViewHolder!!.gridView.notifyAllLoaded()
        }
    }

    /**
     * Shows the empty state until the first page arrives; the !! calls throw if the arguments
     * lacked up_id or list_type.
     */
    override fun onViewCreatedLoad(savedInstanceState: Bundle?) {
        showEmpty2()
        val presenter = presenter
        presenter.loadVideoList(upId!!, listType!!)
    }

    override fun bindViews(root: View) {
        super.bindViews(root)

        // gridViewHolder is expected to be set by super.bindViews, which runs just before this
        // line.
        val gridView = gridViewHolder!!.gridView
        if (gridView != null) {
            gridView.setCanLoadMore(true)
            gridView.setLoadMoreListener(loadMoreListener)
            gridView.onKeyInterceptListener = keyInterceptListener
        }

        onItemViewClickedListener = object : OnItemViewClickedListener {
            override fun onItemClicked(viewHolder: Presenter.ViewHolder, item: Any?,
                                       rowViewHolder: RowPresenter.ViewHolder, row: Row) {
                launchPlayer(viewHolder, item, rowViewHolder, row)
            }

            private fun launchPlayer(viewHolder: Presenter.ViewHolder, item: Any?,
                                     rowViewHolder: RowPresenter.ViewHolder, row: Row) {
                // Items that are not VodDetailBean are ignored, and a null hashId throws.
                if (item is VodDetailBean) {
                    val activity = activity
                    if (activity != null) {
                        VodPlayerActivity.launch(activity, item.hashId!!)
                    }
                }
            }
        }
    }

    override fun showHeader(show: Boolean) {
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.fragmentHost!!.showHeaderView(show)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // Arguments are read before setupGridAdapter, so the ids are in place before any load; the
        // adapter is built here, before the views exist.
        if (arguments != null) {
            upId = arguments.getString("up_id")
            listType = arguments.getString("list_type")
        }
        setupGridAdapter()
    }

    /**
     * 设置Grid
     */
    private fun setupGridAdapter() {
        gridPresenter = VideoGridContract.Presenter2(4)
        // COLUMNS also sets the first-row limit in keyInterceptListener, so both stay in step.
        gridPresenter!!.setColumns(COLUMNS)
        gridPresenter!!.setTopPadding(DisplayUtils.dpToPx(context, GRID_TOP_PADDING))
        setGridPresenter(gridPresenter)

        val cardPresenterSelector = ClassPresenterSelector()
        cardPresenterSelector.addClassPresenter(VodDetailBean::class.java, VodDetailPresenter())
        adapter = ArrayObjectAdapter(cardPresenterSelector)
        updateAdapter(adapter!!)
    }

    override fun setSelectedPosition2(position: Int) {
        super.setSelectedPosition2(position)
        // Prefetches when the row below would run past the end: with 3 columns and 12 items,
        // position 9 gives 12 >= 12, so loadMoreData runs, while position 8 gives 11 and does not.
        val nextPos = position + gridPresenter!!.column
        if (nextPos >= adapter!!.size()) {
            val holder = gridViewHolder
            if (holder != null) {
                val gridView = holder.gridView
                if (gridView != null) {
                    gridView.loadMoreData()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        // Back is always consumed here, and the grid scrolls to position 0 when it exists, so
        // super never sees this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val holder = gridViewHolder
            if (holder != null) {
                val gridView = holder.gridView
                if (gridView != null) {
                    gridView.scrollToPosition(0)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode)
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onResume(UpOwnerVideoFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPause(UpOwnerVideoFragment::class.java)
    }

    private val keyInterceptListener = object : BaseGridView.OnKeyInterceptListener {
        override fun onInterceptKeyEvent(event: KeyEvent): Boolean {
            // Pressing up on the first row moves focus out of the grid to the host
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Positions 0 to COLUMNS-1 form the first row: with 3 columns, position 2 passes
                // this check and position 3 does not.
                if (selectedPosition2 < COLUMNS) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mainFragmentAdapter != null) {
                            mainFragmentAdapter!!.fragmentHost!!.requestFocusInner(View.FOCUS_UP)
                        }
                        // Returns true even when no adapter exists, so the up key is still
                        // swallowed.
                        return true
                    }
                }
            }
            return false
        }
    }

    companion object {
        private const val TAG = "UpOwnerVideoFragment"
        private var COLUMNS = 3
        private var GRID_TOP_PADDING = 170

        /**
         * The bundle keys must match the ones onCreate reads.
         */
        fun newInstance(upId: String, listType: String): UpOwnerVideoFragment {
            val fragment = UpOwnerVideoFragment()
            val bundle = Bundle()
            bundle.putString("up_id", upId)
            bundle.putString("list_type", listType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 底部加载更多
     */
    private val loadMoreListener = object : OnLoadMoreListener {
        // Called by the grid when it wants the next page; the results come back through
        // appendVideoList or appendLastVideoList.
        override fun loadMore() {
            loadVideoList()
        }

        override fun showMsgLoading() {
            Toast.makeText(context, "加载数据中...", Toast.LENGTH_SHORT).show()
        }

        override fun showMsgAllLoaded() {
            Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show()
        }
    }


}
